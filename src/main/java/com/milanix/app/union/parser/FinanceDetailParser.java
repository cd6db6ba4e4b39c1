/*
 * Maps the finance detail answer's data object onto a FinanceDetailModel, one field at a time.
 */
package com.milanix.app.union.parser;

import com.milanix.app.union.model.FinanceDetailModel;

import org.json.JSONObject;

/**
 * Reads one transaction-log entry ("data" of the finance detail answer).
 */
public class FinanceDetailParser {

    /**
     * Every key is read with an opt method, so a missing key gives an empty string or 0 instead of
     * throwing; data itself must not be null.
     */
    public static FinanceDetailModel parse(JSONObject data) {
        FinanceDetailModel model = new FinanceDetailModel();
        model.setTitle(data.optString("title"));
        model.setType(data.optString("type"));
        model.setMoney(data.optString("money"));
        model.setDetail(data.optString("detail"));
        model.setTask_id(data.optString("task_id"));
        model.setTask_name(data.optString("task_name"));
        model.setTime(data.optLong("time"));
        model.setStatus(data.optInt("status"));
        return model;
    }
}
