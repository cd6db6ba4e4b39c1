/*
 * Holds one contact row of the site-message list. A parser fills the message fields through the
 * setters, a list reads them, and the row travels as a Parcelable. writeToParcel and the Parcel
 * constructor move the twelve message fields in one fixed order, so a field added to one must be
 * added at the same place in the other. The two check-box flags are public fields that are read
 * and written directly and are not parcelled.
 */
package com.milanix.app.union.model;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One contact of the site-message list: the latest message with him (he_id / he_username) and how many are
 * unread; passed to the chat screen as the "siteMsg" extra. isCheckShow / isCheck: the edit mode's check box.
 */
public class MessageInsideListData implements Parcelable {
    private String message_title;
    private String message_content;
    private String message_time;
    private String message_logo;
    private String view_status;
    private int to_uid;
    private int uid;
    private String to_username;
    private String username;
    private int he_id;
    private String he_username;
    /**
     * The unread count as an int; it is 0 both when nothing is unread and when no value was set.
     */
    private int msg_count;
    /**
     * Not written to the Parcel, so a copy rebuilt on the receiving side always starts with both
     * flags false, whatever they were in the list.
     */
    public boolean isCheckShow;
    public boolean isCheck;

    public String getMessage_title() {
        return message_title;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public String getMessage_content() {
        return message_content;
    }

    public void setMessage_content(String message_content) {
        this.message_content = message_content;
    }

    public String getMessage_time() {
        return message_time;
    }

    public void setMessage_time(String message_time) {
        this.message_time = message_time;
    }

    public String getMessage_logo() {
        return message_logo;
    }

    public void setMessage_logo(String message_logo) {
        this.message_logo = message_logo;
    }

    public String getView_status() {
        return view_status;
    }

    public void setView_status(String view_status) {
        this.view_status = view_status;
    }

    public int getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(int to_uid) {
        this.to_uid = to_uid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getTo_username() {
        return to_username;
    }

    public void setTo_username(String to_username) {
        this.to_username = to_username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getHe_id() {
        return he_id;
    }

    public void setHe_id(int he_id) {
        this.he_id = he_id;
    }

    public String getHe_username() {
        return he_username;
    }

    public void setHe_username(String he_username) {
        this.he_username = he_username;
    }

    public int getMsg_count() {
        return msg_count;
    }

    public void setMsg_count(int msg_count) {
        this.msg_count = msg_count;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: five strings, two ints, two
     * strings, an int, a string and an int. Skipping or reordering one read, such as view_status,
     * would shift every later field onto the wrong value.
     */
    protected MessageInsideListData(Parcel in) {
        message_title = in.readString();
        message_content = in.readString();
        message_time = in.readString();
        message_logo = in.readString();
        view_status = in.readString();
        to_uid = in.readInt();
        uid = in.readInt();
        to_username = in.readString();
        username = in.readString();
        he_id = in.readInt();
        he_username = in.readString();
        msg_count = in.readInt();
    }

    /**
     * Leaves every field null, 0 or false, for a parser to fill through the setters.
     */
    public MessageInsideListData() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message_title);
        dest.writeString(message_content);
        dest.writeString(message_time);
        dest.writeString(message_logo);
        dest.writeString(view_status);
        dest.writeInt(to_uid);
        dest.writeInt(uid);
        dest.writeString(to_username);
        dest.writeString(username);
        dest.writeInt(he_id);
        dest.writeString(he_username);
        dest.writeInt(msg_count);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android looks up this field by name to rebuild rows, or arrays of them, from a Parcel.
     */
    public static final Creator<MessageInsideListData> CREATOR = new Creator<MessageInsideListData>() {
        @Override
        public MessageInsideListData createFromParcel(Parcel in) {
            return new MessageInsideListData(in);
        }

        @Override
        public MessageInsideListData[] newArray(int size) {
            return new MessageInsideListData[size];
        }
    };
}
