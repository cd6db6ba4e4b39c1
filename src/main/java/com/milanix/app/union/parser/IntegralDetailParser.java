/*
 * Reads the points record and the points exchange list from the top-level data array of a reply.
 * Both parsers use data(), which parses the text and returns null for malformed JSON or a missing
 * array. Each parser then maps every element's keys with optString.
 */
package com.milanix.app.union.parser;

import com.milanix.app.union.model.IntegralDetailData;
import com.milanix.app.union.model.IntegralUseData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the points answers: the record entries and the exchange list, each the "data" array of the
 * answer; null when the answer holds no such array.
 */
public class IntegralDetailParser {

    public static ArrayList<IntegralDetailData> parse(String json) {
        JSONArray array = data(json);
        // Returns null rather than an empty list, so callers can tell a bad reply from a reply
        // with no entries.
        if (array == null) {
            return null;
        }
        ArrayList<IntegralDetailData> details = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            IntegralDetailData detail = new IntegralDetailData();
            // optString gives "" for a missing key, so each field is a string even when the server
            // leaves it out.
            detail.setRemark(item.optString("remark"));
            detail.setOntime(item.optString("ontime"));
            detail.setCredit(item.optString("credit"));
            detail.setLeft_credit(item.optString("left_credit"));
            detail.setType(item.optString("type"));
            details.add(detail);
        }
        return details;
    }

    public static ArrayList<IntegralUseData> parseIntegralUseList(String json) {
        JSONArray array = data(json);
        if (array == null) {
            return null;
        }
        ArrayList<IntegralUseData> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            IntegralUseData use = new IntegralUseData();
            use.setType(item.optString("type"));
            use.setTitle(item.optString("title"));
            // decribe is the key spelled exactly as the reply carries it.
            use.setDecribe(item.optString("decribe"));
            use.setPoint(item.optString("point"));
            items.add(use);
        }
        return items;
    }

    private static JSONArray data(String json) {
        try {
            return new JSONObject(json).optJSONArray("data");
        } catch (JSONException e) {
            return null;
        }
    }
}
