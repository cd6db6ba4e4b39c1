/*
 * Unwraps a bid or delivery reply to its data object and copies that object into a
 * TaskDeliveryData, a Cunnar or a FreeRake. Every public parse calls data() first, so text that is
 * not JSON and a reply without a data object both end as null before any model is built. read
 * fills the fields a delivery and a bid share, and TaskBidParser calls it too. freeRake builds the
 * FreeRake for both read and parseFreeRake.
 */
package com.milanix.app.union.parser;

import com.milanix.app.union.model.Cunnar;
import com.milanix.app.union.model.FreeRake;
import com.milanix.app.union.model.TaskDeliveryData;

import org.json.JSONObject;

/**
 * Reads the submit data of a bid or delivery (get_submit_data, get_tender_data):
 * {status, msg, data: {g_hide, allow_work_hide, show_desc, hideservice: {...},
 * control_freerake_control, control_hide_work, freerake: {allow_freerake, freerake_price:
 * {month_price}}, cunnar: {allow_work_cunnar, work_cunnar_desc, g_cunnar, cunar_status,
 * cunnar_price: {time_price}}}}. A missing key keeps the model's default; a reply that is not
 * JSON or has no data object gives null.
 */
public class TaskDataParser {

    /**
     * Holds only the shared fields that read copies; the bid-only fields are filled by
     * TaskBidParser.
     */
    public static TaskDeliveryData parseDeliveryData(String json) {
        JSONObject data = data(json);
        if (data == null) {
            return null;
        }
        TaskDeliveryData delivery = new TaskDeliveryData();
        read(data, delivery);
        return delivery;
    }

    public static Cunnar parseCunnar(String json) {
        JSONObject data = data(json);
        if (data == null) {
            return null;
        }
        Cunnar cunnar = new Cunnar();
        // A data object without cunnar still gives a Cunnar, left at its defaults; null comes only
        // from data().
        JSONObject obj = data.optJSONObject("cunnar");
        if (obj != null) {
            cunnar.setAllow_work_cunnar(obj.optInt("allow_work_cunnar"));
            cunnar.setWork_cunnar_desc(obj.optString("work_cunnar_desc"));
            cunnar.setG_cunnar(obj.optBoolean("g_cunnar"));
            cunnar.setCunar_status(obj.optInt("cunar_status"));
            JSONObject price = obj.optJSONObject("cunnar_price");
            if (price != null) {
                cunnar.getCunnar_price().setTime_price(price.optString("time_price", "0"));
            }
        }
        return cunnar;
    }

    public static FreeRake parseFreeRake(String json) {
        JSONObject data = data(json);
        return data == null ? null : freeRake(data);
    }

    /** The fields TaskDeliveryData and TaskBidData share. */
    static void read(JSONObject data, TaskDeliveryData delivery) {
        // These two take text defaults set here, so a missing g_hide reads as "false" and a
        // missing allow_work_hide reads as "0".
        delivery.setG_hide(data.optString("g_hide", "false"));
        delivery.setAllow_work_hide(data.optString("allow_work_hide", "0"));
        delivery.setShow_desc(data.optString("show_desc"));
        JSONObject hideService = data.optJSONObject("hideservice");
        // hideservice is kept as JSON text, or "{}" when it is absent, so later code can always
        // parse it as an object.
        delivery.setHideserviceJson(hideService == null ? "{}" : hideService.toString());
        delivery.setControl_freerake_control(data.optInt("control_freerake_control"));
        delivery.setControl_hide_work(data.optInt("control_hide_work"));
        delivery.setFreeRake(freeRake(data));
    }

    static JSONObject data(String json) {
        try {
            // optJSONObject gives null when data is missing or is not an object, for example an
            // array; the catch covers text that is not a JSON object.
            return new JSONObject(json).optJSONObject("data");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static FreeRake freeRake(JSONObject data) {
        FreeRake freeRake = new FreeRake();
        JSONObject obj = data.optJSONObject("freerake");
        if (obj != null) {
            freeRake.setAllow_freerake(obj.optInt("allow_freerake"));
            JSONObject price = obj.optJSONObject("freerake_price");
            if (price != null) {
                freeRake.getFreerake_price().setMonth_price(price.optDouble("month_price", 0));
            }
        }
        return freeRake;
    }
}
