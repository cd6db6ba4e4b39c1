/*
 * Turns a list response into CaseItemData objects, one for each element of the top-level "data"
 * array. Each field is read with an optX call, so an absent key yields 0 or empty text rather than
 * an error. Any exception, including a malformed top-level string, is printed, and the items built
 * so far are returned, so callers always get a list, possibly empty.
 */
package com.milanix.app.union.parser;

import com.milanix.app.union.model.CaseItemData;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.WKStringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaseListParser {
    public static List<CaseItemData> parseCaseList(String json){
        List<CaseItemData> dataList = new ArrayList<>();
        try {
            // optJSONArray gives null when "data" is missing or is not an array, and that case
            // returns the empty list.
            JSONArray array = new JSONObject(json).optJSONArray("data");
            if (array != null&&array.length()>0) {
                int size = array.length();
                for (int i = 0;i<size;i++){
                    JSONObject json1 = array.optJSONObject(i);
                    CaseItemData data = new CaseItemData();
                    data.setCase_id(json1.optInt("case_id"));
                    data.setCase_name(json1.optString("case_name"));
                    data.setCase_pic(json1.optString("case_pic"));
                    data.setCate_name(json1.optString("cate_name"));
                    // on_time is in seconds and is multiplied by 1000 into milliseconds before
                    // formatting. For example, 1500000000 becomes 1500000000000.
                    data.setCate_date(WKStringUtil.timeFormatPoint(json1.optLong("on_time")*1000));
                    // check_status is read as text and then converted to an int.
                    data.setCheck_status(TypeConversionUtil.stringToInteger(json1.optString("check_status")));
                    data.setCase_desc(json1.optString("case_desc"));
                    data.setCate_id(json1.optInt("cate_id"));
                    data.setCase_pic_width(json1.optInt("case_pic_width"));
                    data.setCase_pic_height(json1.optInt("case_pic_height"));
                    dataList.add(data);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return dataList;
    }
}
