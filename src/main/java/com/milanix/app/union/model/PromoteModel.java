/*
 * Serves both as the parsed reply to a request and as each item in that reply's list. parseJson
 * builds an outer PromoteModel that holds msg, status and datas, and one inner PromoteModel for
 * each array element that holds the relation and auth fields. Each instance fills only the fields
 * for its role; the rest keep their defaults of null or 0.
 */
package com.milanix.app.union.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoteModel {
    private String msg;
    private int status;
    /**
     * Package-private, unlike the other fields; parseJson fills it only on the outer model.
     */
    List<PromoteModel> datas;
    private String relation_id;
    private int relation_status;
    private String username;
    private String on_time;

    private int auth_mobile;
    private int auth_realname;
    private int auth_email;
    private int auth_bank;

    /**
     * Parses a reply string with org.json. Missing keys give empty strings or 0 through the opt
     * methods. The result is never null: on any JSONException the stack trace is printed and the
     * partly filled model is returned.
     */
    public static PromoteModel parseJson(String data){
        PromoteModel model = new PromoteModel();
        try {
            JSONObject object = new JSONObject(data);
            model.setMsg(object.optString("msg"));
            model.setStatus(object.optInt("status"));
            // Status 1 is the only value that goes on to read the list. For example, a status of 0
            // returns msg and status with datas still null.
            if (model.getStatus() != 1) return model;
            // optString turns a nested JSON array back into its text, which is parsed again here.
            // A missing data key gives an empty string, which JSONArray rejects with a
            // JSONException caught below.
            JSONArray array = new JSONArray(object.optString("data"));

            // An empty array leaves datas null, not an empty list, so callers must check for null
            // in both the failure case and the empty case.
            if (array.length()>0){
                List<PromoteModel> models = new ArrayList<>();
                for (int i=0;i<array.length();i++){
                    JSONObject itemObj = array.optJSONObject(i);
                    PromoteModel itemModel = new PromoteModel();
                    itemModel.setAuth_bank(itemObj.optInt("auth_bank"));
                    itemModel.setAuth_email(itemObj.optInt("auth_email"));
                    itemModel.setAuth_mobile(itemObj.optInt("auth_mobile"));
                    itemModel.setAuth_realname(itemObj.optInt("auth_realname"));
                    itemModel.setOn_time(itemObj.optString("on_time"));
                    itemModel.setRelation_id(itemObj.optString("relation_id"));
                    itemModel.setRelation_status(itemObj.optInt("relation_status"));
                    itemModel.setUsername(itemObj.optString("username"));
                    models.add(itemModel);
                }
                model.setDatas(models);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }


    public int getAuth_bank() {
        return auth_bank;
    }

    public int getAuth_email() {
        return auth_email;
    }

    public int getAuth_mobile() {
        return auth_mobile;
    }

    public int getAuth_realname() {
        return auth_realname;
    }

    public List<PromoteModel> getDatas() {
        return datas;
    }

    public String getMsg() {
        return msg;
    }

    public String getOn_time() {
        return on_time;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public int getRelation_status() {
        return relation_status;
    }

    public int getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public void setAuth_bank(int auth_bank) {
        this.auth_bank = auth_bank;
    }

    public void setAuth_email(int auth_email) {
        this.auth_email = auth_email;
    }

    public void setAuth_mobile(int auth_mobile) {
        this.auth_mobile = auth_mobile;
    }

    public void setAuth_realname(int auth_realname) {
        this.auth_realname = auth_realname;
    }

    public void setDatas(List<PromoteModel> datas) {
        this.datas = datas;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOn_time(String on_time) {
        this.on_time = on_time;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public void setRelation_status(int relation_status) {
        this.relation_status = relation_status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
