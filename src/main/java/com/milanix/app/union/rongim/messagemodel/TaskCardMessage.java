/*
 * Carries a task or service card as Rong IM message content, as six Strings kept under JSON keys
 * of the same names. The byte constructor and encode convert between the fields and UTF-8 JSON.
 * The Parcel path writes the encode bytes and rebuilds the card through the byte constructor.
 */
package com.milanix.app.union.rongim.messagemodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Chat card of a task (type "1") or a service (any other type): its id, title and detail line,
 * and for a service the shop. The content travels as the UTF-8 bytes of a JSON object with these
 * keys.
 */
@MessageTag(value = "app:TaskCardMsg")
public class TaskCardMessage extends MessageContent {
    /**
     * extra and shopId travel with the card but have no getter here; the other four fields are
     * read through theirs.
     */
    private String extra;
    private String type;
    private String taskServiceId;
    private String taskServiceTitle;
    private String taskServiceDetail;
    private String shopId;

    public TaskCardMessage(byte[] data) {
        try {
            // Text that is not a JSON object leaves all six fields null; a missing key gives "".
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            extra = json.optString("extra");
            type = json.optString("type");
            taskServiceId = json.optString("taskServiceId");
            taskServiceTitle = json.optString("taskServiceTitle");
            taskServiceDetail = json.optString("taskServiceDetail");
            shopId = json.optString("shopId");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Null fields are left out of the JSON, so a card whose decode failed encodes as "{}".
            json.put("extra", extra);
            json.put("type", type);
            json.put("taskServiceId", taskServiceId);
            json.put("taskServiceTitle", taskServiceTitle);
            json.put("taskServiceDetail", taskServiceDetail);
            json.put("shopId", shopId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel and the chat payload use the same bytes, so a field added to encode must also
        // be read in the byte constructor.
        dest.writeByteArray(encode());
    }

    public static final Parcelable.Creator<TaskCardMessage> CREATOR = new Parcelable.Creator<TaskCardMessage>() {
        @Override
        public TaskCardMessage createFromParcel(Parcel source) {
            return new TaskCardMessage(source.createByteArray());
        }

        @Override
        public TaskCardMessage[] newArray(int size) {
            return new TaskCardMessage[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getTaskServiceId() {
        return taskServiceId;
    }

    public String getTaskServiceTitle() {
        return taskServiceTitle;
    }

    public String getTaskServiceDetail() {
        return taskServiceDetail;
    }
}
