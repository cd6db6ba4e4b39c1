package com.milanix.app.union.parser;

import com.milanix.epwk_lib.model.database.HistoryCity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the hot cities of the get_hot_cities answer: data {"list": [{"id": city id, "name": city
 * name}, ...]}. A missing list gives none.
 */
public class HotCityParser {

    public static List<HistoryCity> parse(JSONObject data) {
        List<HistoryCity> cities = new ArrayList<>();
        JSONArray list = data == null ? null : data.optJSONArray("list");
        if (list == null) {
            return cities;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject city = list.optJSONObject(i);
            if (city != null) {
                cities.add(new HistoryCity(city.optInt("id"), city.optString("name")));
            }
        }
        return cities;
    }
}
