/*
 * Records user behaviour events (user, kind, entry and exit times, operation, shop, service,
 * search text and time, case) and queues them as JSON in the app's shared storage.
 * addNewUserBehavior turns a model into a JSONObject through getModelJson, appends it to the array
 * kept by SharedManager, writes the array back and then clears the per-event fields. An instance
 * made with the no-argument constructor registers itself as a network result listener, and every
 * success reported to it replaces the stored array with an empty one. toJson builds the same keys
 * as getModelJson but returns text.
 */
package com.milanix.app.union.model;

import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.AsyncHttpClient;
import com.milanix.epwk_lib.net.HttpResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBehaviorModel implements AsyncHttpClient.OnLoadResultListener {


    private String uid;//用户id
    private   String type;//行为类型
    private String time_in;//行为进入时间
    private String time_out;//行为离开时间
    private String operation;//操作
    private String shop_id;//商户id
    private String service_id;//服务id
    private String search_content;//搜索内容
    private String search_time;//点击搜索按钮的时间
    private String case_id;//帖子id


    /**
     * This constructor does not register the listener, so an instance built here never receives
     * onRequestSuccess. case_id is left null.
     */
    public UserBehaviorModel(String uid, String type, String time_in, String time_out, String operation, String shop_id, String service_id, String search_content, String search_time) {
        this.uid = uid;
        this.type = type;
        this.time_in = time_in;
        this.time_out = time_out;
        this.operation = operation;
        this.shop_id = shop_id;
        this.service_id = service_id;
        this.search_content = search_content;
        this.search_time = search_time;
    }

    /**
     * Serialises the given model, appends it to the stored array and saves the array back, then
     * blanks its per-event fields.
     */
    public void addNewUserBehavior(UserBehaviorModel userBehaviorModel) {
        // Serialises the model passed in, not this instance; the two can be different objects.
        JSONObject jsonObject = userBehaviorModel.getModelJson();
        SharedManager sm = SharedManager.getInstance(BaseApplication.getContext());
        JSONArray jsonArray = sm.getUserBehaviorArr();
        jsonArray.put(jsonObject);
        sm.setUserBehaviorArr(jsonArray);
        // Clearing runs after the save, so the stored JSON keeps this event's operation and search
        // values while the object is reset for the next event. uid, type, times, shop and service
        // ids are left as they were.
        clearEvent(userBehaviorModel);
    }

    public void clearEvent(UserBehaviorModel userBehaviorModel) {
        userBehaviorModel.setOperation("");
        userBehaviorModel.setSearch_content("");
        // Goes through the long setter, so search_time becomes the string "0", not an empty string
        // like the other two fields.
        userBehaviorModel.setSearch_time(0);
    }

    @Override
    public void loadResult(HttpResult httpResult) {

    }

    @Override
    public void onRequestSuccess(int counter, String url, String result, HttpResult.HttpResultLoadState loadState, String tag) {
        SharedManager sm = SharedManager.getInstance(BaseApplication.getContext());
        JSONArray jsonArray = new JSONArray();
        // Ignores counter, url, result and tag, so any success delivered to this listener empties
        // the stored queue, including events queued before the request was sent.
        sm.setUserBehaviorArr(jsonArray);
    }

    @Override
    public void onRequestFail(int counter, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String tag) {

    }

    /**
     * Returns null if a put throws, whereas toJson still returns whatever was built. org.json
     * removes a key whose value is null, so unset fields are absent from the object rather than
     * present as null.
     */
    public JSONObject getModelJson() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("uid", uid);
            jsonObject.put("type", type);
            jsonObject.put("time_in", time_in);
            jsonObject.put("time_out", time_out);
            jsonObject.put("operation", operation);
            jsonObject.put("shop_id", shop_id);
            jsonObject.put("service_id", service_id);
            jsonObject.put("search_content", search_content);
            jsonObject.put("search_time", search_time);
            jsonObject.put("case_id", case_id);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return jsonObject;
    }

    /**
     * Registers this object with BaseApplication as an OnLoadResultListener, using its hashCode as
     * the key.
     */
    public UserBehaviorModel() {
        // 添加网络请求回调监听

        BaseApplication.addOnLoadResultListener(this,
                this.hashCode());
    }


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime_in() {
        return time_in;
    }

    /**
     * The time setters take a long and store its decimal text; for example, setTime_in(1700)
     * stores "1700", and getTime_in returns that string.
     */
    public void setTime_in(long time_in) {
        this.time_in = time_in + "";
    }

    public String getTime_out() {
        return time_out;
    }

    public void setTime_out(long time_out) {
        this.time_out = time_out + "";
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getSearch_content() {
        return search_content;
    }

    public void setSearch_content(String search_content) {
        this.search_content = search_content;
    }

    public String getSearch_time() {
        return search_time;
    }

    public void setSearch_time(long search_time) {
        this.search_time = search_time + "";
    }

    public String getCase_id() {
        return case_id;
    }

    public void setCase_id(String case_id) {
        this.case_id = case_id;
    }

    /**
     * Uses the same keys and values as getModelJson, but on a JSONException it still returns the
     * text of whatever was put before the failure.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", uid);
            jsonObject.put("type", type);
            jsonObject.put("time_in", time_in);
            jsonObject.put("time_out", time_out);
            jsonObject.put("operation", operation);
            jsonObject.put("shop_id", shop_id);
            jsonObject.put("service_id", service_id);
            jsonObject.put("search_content", search_content);
            jsonObject.put("search_time", search_time);
            jsonObject.put("case_id", case_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
