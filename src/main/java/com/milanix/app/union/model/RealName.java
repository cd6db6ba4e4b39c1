/*
 * Holds real-name verification data: a name, a card number, a zone and an identity, a leader's
 * name, card and zone, a company name, an end time, and image references for front, back and
 * hand-held pictures of both the person and the leader. It also holds int status and flag fields.
 * Apart from one overloaded setter, members only store and return values. It implements
 * Parcelable: writeToParcel writes all 21 fields in declaration order, strings and ints mixed, and
 * the Parcel constructor reads them back in that same order, so the two lists must change
 * together.
 */
package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;

public class RealName implements Parcelable {

    private String zone;
    private String identity;
    private String leader;
    private String realname;
    private String id_card;
    private String id_pic;
    private String id_pic_back;
    private String leader_pic_hand;
    private String id_pic_hand;
    /**
     * The status and flag fields are ints and read as 0 when never set. The String setter for
     * realname_new_review also stores 0 for empty input, so the two cases look the same.
     */
    private int auth_status;
    private int auth_new;
    private int is_close;
    private int realname_new_review;
    private String leader_pic;
    private String leader_pic_back;
    private String leader_card;
    private String end_time;
    private String companyName;
    private int is_long;
    private int is_new;
    private String leader_zone;

    public int getAuth_new() {
        return auth_new;
    }

    public int getAuth_status() {
        return auth_status;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getId_card() {
        return id_card;
    }

    public String getId_pic() {
        return id_pic;
    }

    public String getId_pic_back() {
        return id_pic_back;
    }

    public String getId_pic_hand() {
        return id_pic_hand;
    }

    public String getIdentity() {
        return identity;
    }

    public int getIs_close() {
        return is_close;
    }

    public int getIs_long() {
        return is_long;
    }

    public int getIs_new() {
        return is_new;
    }

    public String getLeader() {
        return leader;
    }

    public String getLeader_card() {
        return leader_card;
    }

    public String getLeader_pic() {
        return leader_pic;
    }

    public String getLeader_pic_back() {
        return leader_pic_back;
    }

    public String getLeader_pic_hand() {
        return leader_pic_hand;
    }

    public String getLeader_zone() {
        return leader_zone;
    }

    public String getRealname() {
        return realname;
    }

    public int getRealname_new_review() {
        return realname_new_review;
    }

    public String getZone() {
        return zone;
    }

    public void setAuth_new(int auth_new) {
        this.auth_new = auth_new;
    }

    public void setAuth_status(int auth_status) {
        this.auth_status = auth_status;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setId_pic(String id_pic) {
        this.id_pic = id_pic;
    }

    public void setId_pic_back(String id_pic_back) {
        this.id_pic_back = id_pic_back;
    }

    public void setId_pic_hand(String id_pic_hand) {
        this.id_pic_hand = id_pic_hand;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIs_close(int is_close) {
        this.is_close = is_close;
    }

    public void setIs_long(int is_long) {
        this.is_long = is_long;
    }

    public void setIs_new(int is_new) {
        this.is_new = is_new;
    }

    public void setLeader(String leader) {
        this.leader = leader;
    }

    public void setLeader_card(String leader_card) {
        this.leader_card = leader_card;
    }

    public void setLeader_pic(String leader_pic) {
        this.leader_pic = leader_pic;
    }

    public void setLeader_pic_back(String leader_pic_back) {
        this.leader_pic_back = leader_pic_back;
    }

    public void setLeader_pic_hand(String leader_pic_hand) {
        this.leader_pic_hand = leader_pic_hand;
    }

    public void setLeader_zone(String leader_zone) {
        this.leader_zone = leader_zone;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setRealname_new_review(int realname_new_review) {
        this.realname_new_review = realname_new_review;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * Explicit no-argument constructor, needed because the Parcel constructor is declared.
     */
    public RealName() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in RealName(Parcel) field for field. For example, moving
        // leader_zone ahead of is_new would make the reader call readInt on string data and shift
        // every value after it.
        dest.writeString(this.zone);
        dest.writeString(this.identity);
        dest.writeString(this.leader);
        dest.writeString(this.realname);
        dest.writeString(this.id_card);
        dest.writeString(this.id_pic);
        dest.writeString(this.id_pic_back);
        dest.writeString(this.leader_pic_hand);
        dest.writeString(this.id_pic_hand);
        // The ints sit between the strings in place and are not grouped together, so the reader
        // must interleave readString and readInt in the same pattern.
        dest.writeInt(this.auth_status);
        dest.writeInt(this.auth_new);
        dest.writeInt(this.is_close);
        dest.writeInt(this.realname_new_review);
        dest.writeString(this.leader_pic);
        dest.writeString(this.leader_pic_back);
        dest.writeString(this.leader_card);
        dest.writeString(this.end_time);
        dest.writeString(this.companyName);
        dest.writeInt(this.is_long);
        dest.writeInt(this.is_new);
        dest.writeString(this.leader_zone);
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. It is protected, so other code
     * gets instances through CREATOR.
     */
    protected RealName(Parcel in) {
        this.zone = in.readString();
        this.identity = in.readString();
        this.leader = in.readString();
        this.realname = in.readString();
        this.id_card = in.readString();
        this.id_pic = in.readString();
        this.id_pic_back = in.readString();
        this.leader_pic_hand = in.readString();
        this.id_pic_hand = in.readString();
        this.auth_status = in.readInt();
        this.auth_new = in.readInt();
        this.is_close = in.readInt();
        this.realname_new_review = in.readInt();
        this.leader_pic = in.readString();
        this.leader_pic_back = in.readString();
        this.leader_card = in.readString();
        this.end_time = in.readString();
        this.companyName = in.readString();
        this.is_long = in.readInt();
        this.is_new = in.readInt();
        this.leader_zone = in.readString();
    }

    /**
     * Android finds this field by name when reading a RealName from a Parcel. Its two methods only
     * hand off to the Parcel constructor or allocate an array of nulls.
     */
    public static final Parcelable.Creator<RealName> CREATOR = new Parcelable.Creator<RealName>() {
        @Override
        public RealName createFromParcel(Parcel source) {
            return new RealName(source);
        }

        @Override
        public RealName[] newArray(int size) {
            return new RealName[size];
        }
    };

    /**
     * Overloads the int setter so text values can feed the same field. Text that TextUtil.isEmpty
     * reports as empty stores 0, and any other text is converted by
     * TypeConversionUtil.stringToInteger.
     */
    public void setRealname_new_review(String realname_new_review) {
        if (TextUtil.isEmpty(realname_new_review)) {
            this.realname_new_review = 0;
        } else{
            this.realname_new_review = TypeConversionUtil.stringToInteger(realname_new_review);
        }
    }

    /**
     * 0 because no written field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
