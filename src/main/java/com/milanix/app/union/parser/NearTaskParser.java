package com.milanix.app.union.parser;

import com.milanix.app.union.model.NearTask;
import com.milanix.app.union.model.TaskJoinData;
import com.milanix.app.union.model.TaskListData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads task rows from a reply {status, msg, data}. data is an array of rows, or one row for
 * parseTask. A row: task_id, task_title, task_cash, time_desc, join_desc, model_name, task_type,
 * servicetag (array of ints), model_id, task_model_id, task_status, work_id, indus_id, indus_pid,
 * g_id and, for a joined task,
 * join_data {btn_one_text, btn_one_value, btn_two_text, btn_two_value, uid, model_id,
 * task_status, work_status}; a nearby task adds distance, skill_name, lat and lng.
 * Missing keys read as "" or 0. A reply that is not JSON gives null (an empty list for the
 * two-argument parseTaskList).
 */
public class NearTaskParser {

    public static ArrayList<NearTask> parseList(String json) {
        try {
            JSONArray rows = new JSONObject(json).optJSONArray("data");
            ArrayList<NearTask> tasks = new ArrayList<>();
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                NearTask task = new NearTask();
                fill(task, row);
                task.setDistance(row.optString("distance"));
                task.setSkill_name(row.optString("skill_name"));
                task.setTaskLat(row.optDouble("lat", 0));
                task.setTaskLng(row.optDouble("lng", 0));
                tasks.add(task);
            }
            return tasks;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ArrayList<TaskListData> parseTaskList(String json) {
        try {
            JSONArray rows = new JSONObject(json).optJSONArray("data");
            ArrayList<TaskListData> tasks = new ArrayList<>();
            for (int i = 0; rows != null && i < rows.length(); i++) {
                TaskListData task = new TaskListData();
                fill(task, rows.getJSONObject(i));
                tasks.add(task);
            }
            return tasks;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void parseTaskList(String json, ArrayList<TaskListData> out) {
        ArrayList<TaskListData> tasks = parseTaskList(json);
        if (tasks != null) {
            out.addAll(tasks);
        }
    }

    public static TaskListData parseTask(String json) {
        try {
            JSONObject row = new JSONObject(json).optJSONObject("data");
            if (row == null) {
                return null;
            }
            TaskListData task = new TaskListData();
            fill(task, row);
            return task;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void fill(TaskListData task, JSONObject row) {
        ListDataParser.task(task, row);
        task.setType(row.optString("model_name"));
        task.setTask_type(row.optString("task_type"));
        task.setModel_id(row.optInt("model_id"));
        task.setTask_status(row.optInt("task_status"));
        task.setWork_id(row.optString("work_id"));
        task.setIndus_id(row.optString("indus_id"));
        task.setIndus_pid(row.optString("indus_pid"));
        task.setG_id(row.optString("g_id"));
        JSONObject join = row.optJSONObject("join_data");
        if (join != null) {
            TaskJoinData joinData = new TaskJoinData();
            joinData.setBtnOneText(join.optString("btn_one_text"));
            joinData.setBtnOneValue(join.optInt("btn_one_value"));
            joinData.setBtnTwoText(join.optString("btn_two_text"));
            joinData.setBtnTwoValue(join.optInt("btn_two_value"));
            joinData.setUid(join.optString("uid"));
            joinData.setModel_id(join.optInt("model_id"));
            joinData.setTask_status(join.optInt("task_status"));
            joinData.setWork_status(join.optInt("work_status"));
            task.setJoinData(joinData);
        }
    }
}
