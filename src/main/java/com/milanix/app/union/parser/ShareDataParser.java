package com.milanix.app.union.parser;

import com.milanix.app.union.model.ShareData;

import org.json.JSONObject;

/**
 * Reads the share data of a reply {status, msg, data: {task_title, task_title_index, task_desc,
 * picurl, url}}. A key that is missing reads as "". Returns null when the reply is not JSON or
 * has no data object.
 */
public class ShareDataParser {

    public static ShareData parse(String json) {
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            if (data == null) {
                return null;
            }
            ShareData shareData = new ShareData();
            shareData.setTask_title(data.optString("task_title"));
            shareData.setTask_title_index(data.optString("task_title_index"));
            shareData.setTask_desc(data.optString("task_desc"));
            shareData.setPicurl(data.optString("picurl"));
            shareData.setUrl(data.optString("url"));
            return shareData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ShareData parseShareData(String json) {
        return parse(json);
    }
}
