package com.milanix.app.union.parser;

import com.milanix.app.union.model.TaskBidData;
import com.milanix.epwk_lib.model.PhotoWallModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a bid handed in, for editing (get_tender_data): the submit data TaskDataParser reads,
 * plus work_id, quote, cycle, work_desc, hide_work, work_province_id/work_city_id/work_area_id,
 * work_province/work_city/work_area and work_file [{file_id, file_name, save_name}]. A reply that
 * is not JSON or has no data object gives null.
 */
public class TaskBidParser {

    public static TaskBidData parse(String json) {
        JSONObject data = TaskDataParser.data(json);
        if (data == null) {
            return null;
        }
        TaskBidData bid = new TaskBidData();
        TaskDataParser.read(data, bid);
        bid.setWork_id(data.optString("work_id"));
        bid.setQuote(data.optString("quote"));
        bid.setCycle(data.optString("cycle"));
        bid.setWork_desc(data.optString("work_desc"));
        bid.setHide_work(data.optString("hide_work", "0"));
        bid.setWork_province_id(data.optInt("work_province_id"));
        bid.setWork_city_id(data.optInt("work_city_id"));
        bid.setWork_area_id(data.optInt("work_area_id"));
        bid.setWork_province(data.optString("work_province"));
        bid.setWork_city(data.optString("work_city"));
        bid.setWork_area(data.optString("work_area"));
        JSONArray files = data.optJSONArray("work_file");
        for (int i = 0; files != null && i < files.length(); i++) {
            JSONObject file = files.optJSONObject(i);
            PhotoWallModel photo = new PhotoWallModel();
            photo.setPhotoId(file.optString("file_id"));
            photo.setPhotoName(file.optString("file_name"));
            photo.setPhotoUrl(file.optString("save_name"));
            bid.getImgArray().add(photo);
        }
        return bid;
    }

    public static TaskBidData parseTaskBid(String json) {
        return parse(json);
    }

    public static TaskBidData parseTaskBidData(String json) {
        return parse(json);
    }
}
