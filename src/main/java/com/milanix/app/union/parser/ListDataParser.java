package com.milanix.app.union.parser;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milanix.app.union.model.HistoryListData;
import com.milanix.app.union.model.MyFavoriteListData;
import com.milanix.app.union.model.OpenHonestyData;
import com.milanix.app.union.model.SpeedDatingTaskListData;
import com.milanix.app.union.model.TaskRowData;
import com.milanix.app.union.model.ToolManagerData;
import com.milanix.app.union.model.ToolManagerUsedRecordData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the lists of replies {status, msg, data}. Task rows carry task_id, task_title, task_cash,
 * time_desc, join_desc, servicetag (array of ints) and task_model_id; the history and the matched
 * tasks come newest first with a visit_time / match_time, and a header row (type 2) goes before
 * the first task of each time. Tool, order, record and honesty objects carry their models' field
 * names. A reply that is not JSON gives null.
 */
public class ListDataParser {

    public static ArrayList<HistoryListData> parseHistory(Context context, String json) {
        return timedTasks(json, "visit_time", (type, time) -> {
            HistoryListData row = new HistoryListData();
            row.setType(type);
            row.setVisit_time(time);
            return row;
        });
    }

    public static ArrayList<SpeedDatingTaskListData> parseSpeedDatingTasks(Context context, String json) {
        return timedTasks(json, "match_time", (type, time) -> {
            SpeedDatingTaskListData row = new SpeedDatingTaskListData();
            row.setType(type);
            row.setMatch_time(time);
            return row;
        });
    }

    /** Makes a row of a list grouped by time: type 1 a task, type 2 the header of its time. */
    private interface TimedRow<T extends TaskRowData> {
        T make(int type, String time);
    }

    private static <T extends TaskRowData> ArrayList<T> timedTasks(String json, String timeKey, TimedRow<T> rows) {
        try {
            JSONArray data = new JSONObject(json).optJSONArray("data");
            ArrayList<T> list = new ArrayList<>();
            String lastTime = null;
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.getJSONObject(i);
                String time = row.optString(timeKey);
                if (!time.equals(lastTime)) {
                    list.add(rows.make(2, time));
                    lastTime = time;
                }
                T item = rows.make(1, time);
                task(item, row);
                list.add(item);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ArrayList<MyFavoriteListData> parseFavoriteList(Context context, String json) {
        try {
            JSONArray rows = new JSONObject(json).optJSONArray("data");
            ArrayList<MyFavoriteListData> list = new ArrayList<>();
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                MyFavoriteListData item = new MyFavoriteListData();
                item.setTaskID(row.optString("task_id"));
                item.setTitle(row.optString("task_title"));
                item.setSub_time(row.optLong("sub_time"));
                item.setIs_open_remain(row.optInt("is_open_remain"));
                item.setHave_open_remain(row.optInt("have_open_remain"));
                list.add(item);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Records of a tool's use; dataFor tells the record list which kind of tool they are of. */
    public static ArrayList<ToolManagerUsedRecordData> parseToolUsedRecords(String json, int dataFor) {
        ArrayList<ToolManagerUsedRecordData> records = parseToolUsedRecords(json);
        if (records != null) {
            for (ToolManagerUsedRecordData record : records) {
                record.setDataFor(dataFor);
            }
        }
        return records;
    }

    public static ArrayList<ToolManagerUsedRecordData> parseToolUsedRecords(String json) {
        return dataList(json, new TypeToken<ArrayList<ToolManagerUsedRecordData>>() {
        });
    }

    public static ArrayList<ToolManagerUsedRecordData> parseUsedRecords(String json) {
        return parseToolUsedRecords(json);
    }

    public static ArrayList<ToolManagerData> parseToolManagerList(String json) {
        return dataList(json, new TypeToken<ArrayList<ToolManagerData>>() {
        });
    }

    public static OpenHonestyData parseOpenHonestyData(String json) {
        return dataObject(json, OpenHonestyData.class);
    }

    /** The order created for a tool purchase; its order_no is what the payment needs. */
    public static ToolManagerData parseOrder(String json) {
        return dataObject(json, ToolManagerData.class);
    }

    /** Copies the prices, limits and texts of the bid-count cards into toolData. */
    public static void parseTenderOppInfo(String json, ToolManagerData toolData) {
        ToolManagerData info = dataObject(json, ToolManagerData.class);
        if (info == null) {
            return;
        }
        toolData.setTimes_price(info.getTimes_price());
        toolData.setTimes_limit(info.getTimes_limit());
        toolData.setMonth_price(info.getMonth_price());
        toolData.setMonth_limit(info.getMonth_limit());
        toolData.setMonth_description(info.getMonth_description());
        toolData.setSeason_price(info.getSeason_price());
        toolData.setSeason_limit(info.getSeason_limit());
        toolData.setSeason_description(info.getSeason_description());
        toolData.setHalf_year_price(info.getHalf_year_price());
        toolData.setHalf_year_limit(info.getHalf_year_limit());
        toolData.setHalf_year_description(info.getHalf_year_description());
        toolData.setYear_price(info.getYear_price());
        toolData.setYear_limit(info.getYear_limit());
        toolData.setYear_description(info.getYear_description());
        toolData.setContent(info.getContent());
    }

    /** Copies the prices and limits of the no-commission month, season and year cards into toolData. */
    public static void parseFreeRakeInfo(String json, ToolManagerData toolData) {
        ToolManagerData info = dataObject(json, ToolManagerData.class);
        if (info == null) {
            return;
        }
        toolData.setMonth_price(info.getMonth_price());
        toolData.setMonth_limit(info.getMonth_limit());
        toolData.setSeason_price(info.getSeason_price());
        toolData.setSeason_limit(info.getSeason_limit());
        toolData.setYear_price(info.getYear_price());
        toolData.setYear_limit(info.getYear_limit());
    }

    /** The task fields of a task row. */
    static void task(TaskRowData item, JSONObject row) {
        item.setTaskID(row.optString("task_id"));
        item.setTitle(row.optString("task_title"));
        item.setMoney(row.optString("task_cash"));
        item.setTime(row.optString("time_desc"));
        item.setJoin(row.optString("join_desc"));
        item.setServicetag(tags(row));
        item.setTask_model_id(row.optInt("task_model_id"));
    }

    /** The task row's servicetag array of ints. */
    static ArrayList<Integer> tags(JSONObject row) {
        ArrayList<Integer> tags = new ArrayList<>();
        JSONArray array = row.optJSONArray("servicetag");
        for (int i = 0; array != null && i < array.length(); i++) {
            tags.add(array.optInt(i));
        }
        return tags;
    }

    private static <T> ArrayList<T> dataList(String json, TypeToken<ArrayList<T>> type) {
        try {
            JSONArray data = new JSONObject(json).optJSONArray("data");
            if (data == null) {
                return new ArrayList<>();
            }
            return new Gson().fromJson(data.toString(), type.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static <T> T dataObject(String json, Class<T> clazz) {
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            if (data == null || TextUtils.isEmpty(data.toString())) {
                return null;
            }
            return new Gson().fromJson(data.toString(), clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
