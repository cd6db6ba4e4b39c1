/*
 * Carries a business card as Rong IM message content, with one String for each card field. The
 * byte constructor reads those fields from JSON text, and encode writes them back under the same
 * keys. The Parcel path reuses both: writeToParcel writes the encode bytes, and CREATOR passes
 * them back to the byte constructor. The getters only hand out the stored strings.
 */
package com.milanix.app.union.rongim.messagemodel;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Chat business card: the sender's contact details and either the witkey block (roleType "1":
 * wk number, task count, price) or the credit block (trading times and money, credit points,
 * rate, credit icons). The content travels as the UTF-8 bytes of a JSON object with these keys.
 */
@MessageTag(value = "app:BusCardMsg")
public class BusCardMessage extends MessageContent {
    /**
     * Each field matches its JSON key by name; a key missing from the received JSON leaves the
     * field as "" through optString.
     */
    private String name;
    private String phone;
    private String wxNum;
    private String mailAddress;
    private String roleType;
    private String wkNum;
    private String taskNum;
    private String price;
    private String tradingTimes;
    private String tradingMoney;
    private String creditPoints;
    private String rateNum;
    private String originalIcon;
    private String completeIcon;
    private String afterSalesIcon;

    public BusCardMessage(byte[] data) {
        try {
            // If the bytes are not a JSON object, the exception is printed and every field stays
            // null, because parsing fails before any assignment.
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            name = json.optString("name");
            phone = json.optString("phone");
            wxNum = json.optString("wxNum");
            mailAddress = json.optString("mailAddress");
            roleType = json.optString("roleType");
            wkNum = json.optString("wkNum");
            taskNum = json.optString("taskNum");
            price = json.optString("price");
            tradingTimes = json.optString("tradingTimes");
            tradingMoney = json.optString("tradingMoney");
            creditPoints = json.optString("creditPoints");
            rateNum = json.optString("rateNum");
            originalIcon = json.optString("originalIcon");
            completeIcon = json.optString("completeIcon");
            afterSalesIcon = json.optString("afterSalesIcon");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // A null field is left out of the JSON rather than written as null, so after a failed
            // decode encode gives "{}".
            json.put("name", name);
            json.put("phone", phone);
            json.put("wxNum", wxNum);
            json.put("mailAddress", mailAddress);
            json.put("roleType", roleType);
            json.put("wkNum", wkNum);
            json.put("taskNum", taskNum);
            json.put("price", price);
            json.put("tradingTimes", tradingTimes);
            json.put("tradingMoney", tradingMoney);
            json.put("creditPoints", creditPoints);
            json.put("rateNum", rateNum);
            json.put("originalIcon", originalIcon);
            json.put("completeIcon", completeIcon);
            json.put("afterSalesIcon", afterSalesIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the same UTF-8 as the constructor, so Chinese names and other non-ASCII text
        // survive a round trip.
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The whole card is one byte array, so createFromParcel must read it back with
        // createByteArray.
        dest.writeByteArray(encode());
    }

    public static final Parcelable.Creator<BusCardMessage> CREATOR = new Parcelable.Creator<BusCardMessage>() {
        @Override
        public BusCardMessage createFromParcel(Parcel source) {
            return new BusCardMessage(source.createByteArray());
        }

        @Override
        public BusCardMessage[] newArray(int size) {
            // Only allocates the slots; the entries stay null.
            return new BusCardMessage[size];
        }
    };

    /**
     * These getters return "" for keys the sender left out, and null only after a failed decode.
     */
    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getWxNum() {
        return wxNum;
    }

    public String getMailAddress() {
        return mailAddress;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getWkNum() {
        return wkNum;
    }

    public String getTaskNum() {
        return taskNum;
    }

    public String getPrice() {
        return price;
    }

    public String getTradingTimes() {
        return tradingTimes;
    }

    public String getTradingMoney() {
        return tradingMoney;
    }

    public String getCreditPoints() {
        return creditPoints;
    }

    public String getRateNum() {
        return rateNum;
    }

    public String getOriginalIcon() {
        return originalIcon;
    }

    public String getCompleteIcon() {
        return completeIcon;
    }

    public String getAfterSalesIcon() {
        return afterSalesIcon;
    }
}
