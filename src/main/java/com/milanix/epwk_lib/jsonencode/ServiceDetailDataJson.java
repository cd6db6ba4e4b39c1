/*
 * Builds a ServiceDetailData from the answer used when a service is edited. editServiceDetailData
 * parses the root and checks its status. It then copies each field of data through JsonFormat, so
 * absent fields become empty text or 0, and collects the pic entries as ImageData items. Any
 * exception, such as a missing data object or malformed text, gives null instead of a partial
 * service.
 */
package com.milanix.epwk_lib.jsonencode;

import com.milanix.epwk_lib.model.ImageData;
import com.milanix.epwk_lib.model.ServiceDetailData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a service for editing: {"status":1,"data":{service_id, title, content, g_id, indus_pid,
 * indus_id, indus_name, price, unite_price, unit_price_name, is_phone_price, mobile_price,
 * mobile_price_unit, mobile_price_unit_name, phone, qq, service_province, service_city,
 * "pic":[{"file_id","save_name"}]}}.
 */
public class ServiceDetailDataJson {

    /** The service, or null when the answer is not a success or can't be read. */
    public static ServiceDetailData editServiceDetailData(String json) {
        try {
            JSONObject root = new JSONObject(json);
            // getJSONInt accepts the status as a number or as numeric text, so both 1 and "1"
            // pass; any other value, including a missing status, returns null.
            if (JsonFormat.getJSONInt(root, "status") != 1) {
                return null;
            }
            // Unlike the optional reads, getJSONObject throws when data is missing or is not an
            // object, and the catch turns that into null.
            JSONObject d = root.getJSONObject("data");
            ServiceDetailData data = new ServiceDetailData();
            data.setService_id(JsonFormat.getJSONString(d, "service_id"));
            data.setTitle(JsonFormat.getJSONString(d, "title"));
            data.setContent(JsonFormat.getJSONString(d, "content"));
            data.setG_id(JsonFormat.getJSONString(d, "g_id"));
            data.setIndus_pid(JsonFormat.getJSONString(d, "indus_pid"));
            data.setIndus_id(JsonFormat.getJSONString(d, "indus_id"));
            data.setIndus_name(JsonFormat.getJSONString(d, "indus_name"));
            data.setPrice(JsonFormat.getJSONString(d, "price"));
            data.setUnite_price(JsonFormat.getJSONString(d, "unite_price"));
            data.setUnit_price_name(JsonFormat.getJSONString(d, "unit_price_name"));
            // This flag is the only field read as an int, 0 when absent; the prices and their
            // units stay as text.
            data.setIs_phone_price(JsonFormat.getJSONInt(d, "is_phone_price"));
            data.setMobile_price(JsonFormat.getJSONString(d, "mobile_price"));
            data.setMobile_price_unit(JsonFormat.getJSONString(d, "mobile_price_unit"));
            data.setMobile_price_unit_name(JsonFormat.getJSONString(d, "mobile_price_unit_name"));
            data.setPhone(JsonFormat.getJSONString(d, "phone"));
            data.setQq(JsonFormat.getJSONString(d, "qq"));
            data.setService_province(JsonFormat.getJSONString(d, "service_province"));
            data.setService_city(JsonFormat.getJSONString(d, "service_city"));
            JSONArray pics = d.optJSONArray("pic");
            for (int i = 0; pics != null && i < pics.length(); i++) {
                // A pic element that is not an object makes getJSONObject throw, and then the
                // whole service comes back null.
                JSONObject p = pics.getJSONObject(i);
                ImageData image = new ImageData();
                image.setImgId(JsonFormat.getJSONString(p, "file_id"));
                image.setImgUrl(JsonFormat.getJSONString(p, "save_name"));
                data.getImageDatas().add(image);
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
