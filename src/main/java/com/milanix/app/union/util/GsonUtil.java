/*
 * Static helpers that turn JSON text into typed objects with Gson; they catch parse exceptions and
 * return a fallback instead of throwing.
 */
package com.milanix.app.union.util;

import android.text.TextUtils;

import com.milanix.epwk_lib.util.L;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GsonUtil {
    public static <T> List<T> parseList(String jsons, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try {
            // Parses the array into generic JsonObject items first, then maps each one to clazz.
            // When a later item fails, the items already added are still returned.
            Type type = new TypeToken<ArrayList<JsonObject>>() {
            }.getType();
            ArrayList<JsonObject> jsonObjects = new Gson().fromJson(jsons, type);
            for (JsonObject jsonObject : jsonObjects) {
                list.add(new Gson().fromJson(jsonObject, clazz));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static <T> List<T> parseListByType(String content, Type type) {
        // Starts as an empty list, so empty content or a thrown parse error returns an empty list.
        List<T> list = new ArrayList<T>();
        Gson gson = new Gson();
        try {
            if (!TextUtils.isEmpty(content)) {
                list = gson.fromJson(content, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static <T> T parseObject(String jsons, Class<T> clazz) {
        // Stays null for empty input or a parse error, which is logged through L.e, so callers
        // must check for null.
        T obj = null;
        Gson gson = new Gson();
        try {
            if (!TextUtils.isEmpty(jsons)) {
                obj = gson.fromJson(jsons, clazz);
            }
        } catch (Exception e) {
            L.e(e.toString());
        }
        return obj;
    }
}
