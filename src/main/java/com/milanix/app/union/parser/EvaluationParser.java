/*
 * Turns the JSON of a shop's evaluation screen into models. parseEvaluations builds one
 * Shop_Evaluation, with its pin rank, for each row of the "list" array. parseTab reads a filter
 * tab's count, and parseShopInfo reads the shop header. The methods share no state; each takes a
 * JSON object and returns a new model.
 */
package com.milanix.app.union.parser;

import com.milanix.app.union.model.EvaluatioTab;
import com.milanix.app.union.model.Shop_Evaluation;
import com.milanix.app.union.model.Shop_info;
import com.milanix.epwk_lib.jsonencode.JsonFormat;
import com.milanix.epwk_lib.model.Pin_Rank;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationParser {

    /**
     * The rows of one page of a shop's evaluations, under "list" of the response data. A missing
     * list gives an empty one; a row without task_id or by_uid throws.
     */
    public static ArrayList<Shop_Evaluation> parseEvaluations(JSONObject data) throws JSONException {
        ArrayList<Shop_Evaluation> evaluations = new ArrayList<Shop_Evaluation>();
        JSONArray array = JsonFormat.getJSONArray(data, "list");
        if (array == null) {
            return evaluations;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Shop_Evaluation evaluation = new Shop_Evaluation();
            // Required keys use getString so that the JSONException reaches the caller and no
            // partial list is returned; the other keys go through JsonFormat.
            evaluation.setTask_id(object.getString("task_id"));
            evaluation.setTask_type(JsonFormat.getJSONInt(object, "task_type"));
            evaluation.setTask_title(JsonFormat.getJSONString(object, "task_title"));
            evaluation.setMoney(JsonFormat.getJSONString(object, "money"));
            evaluation.setBy_uid(object.getString("by_uid"));
            evaluation.setShopname(JsonFormat.getJSONString(object, "shopname"));
            evaluation.setPic(JsonFormat.getJSONString(object, "pic"));
            evaluation.setW_level_txt(JsonFormat.getJSONString(object, "w_level_txt"));
            evaluation.setMark_content(JsonFormat.getJSONString(object, "mark_content"));
            // optLong gives 0 when mark_time is missing or is not a number.
            evaluation.setMark_time(object.optLong("mark_time"));
            // The three pin_ico counts go into a new Pin_Rank: zuanshi becomes diamond, huangguan
            // becomes tiara, and wanguan becomes tiara_star.
            JSONObject pin = JsonFormat.getJSONObject(object, "pin_ico");
            Pin_Rank rank = new Pin_Rank();
            rank.setDiamond(JsonFormat.getJSONInt(pin, "zuanshi"));
            rank.setTiara(JsonFormat.getJSONInt(pin, "huangguan"));
            rank.setTiara_star(JsonFormat.getJSONInt(pin, "wanguan"));
            evaluation.setPin_ico(rank);
            evaluations.add(evaluation);
        }
        // Rows keep the order the server sent them in.
        return evaluations;
    }

    /**
     * One filter tab's count ("total"); a missing count reads "0".
     */
    public static EvaluatioTab parseTab(JSONObject object) {
        EvaluatioTab tab = new EvaluatioTab();
        tab.setTotal(object.optString("total", "0"));
        return tab;
    }

    /**
     * Reads the shop header from the response data. shop_id and uid are required and throw
     * JSONException when absent; is_close is stored through setIsclose.
     */
    public static Shop_info parseShopInfo(JSONObject data) throws JSONException {
        Shop_info info = new Shop_info();
        info.setShop_id(data.getString("shop_id"));
        info.setShop_name(JsonFormat.getJSONString(data, "shop_name"));
        info.setUid(data.getString("uid"));
        info.setUsername(JsonFormat.getJSONString(data, "username"));
        info.setIsclose(JsonFormat.getJSONInt(data, "is_close"));
        return info;
    }
}
