/*
 * Turns a JSON array of filter menus into a tree of ChoiceData. myJoinTaskChoiceData parses the
 * text and hands the array to parse, which reads each entry's name and type and recurses into its
 * child array to any depth. An entry without child gets an empty list. Any error makes the whole
 * result null instead of a partial tree.
 */
package com.milanix.epwk_lib.jsonencode;

import com.milanix.epwk_lib.model.ChoiceData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads filter menus: [{"name","type","child":[{"name","type"}, ...]}, ...].
 */
public class ChoiceDataJson {

    /** The filters of the joined-tasks list, or null when the text can't be read. */
    public static ArrayList<ChoiceData> myJoinTaskChoiceData(String json) {
        try {
            return parse(new JSONArray(json));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static ArrayList<ChoiceData> parse(JSONArray array) throws Exception {
        ArrayList<ChoiceData> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            ChoiceData data = new ChoiceData();
            data.setName(JsonFormat.getJSONString(o, "name"));
            data.setType(JsonFormat.getJSONString(o, "type"));
            JSONArray child = o.optJSONArray("child");
            // Recursion here also lets children carry children of their own.
            data.setChildChoiceData(child == null ? new ArrayList<ChoiceData>() : parse(child));
            list.add(data);
        }
        return list;
    }
}
