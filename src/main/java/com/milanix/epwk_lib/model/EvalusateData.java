/*
 * Holds one evaluation entry and makes it Parcelable: work id, shop name, a nested Pin_Rank, level
 * text, status values, content, three star counts and an isDo flag. The nested Pin_Rank is written
 * as its own Parcelable and read back with Pin_Rank's class loader, so Pin_Rank must itself
 * implement Parcelable. CREATOR rebuilds instances through the protected constructor, which reads
 * the eleven values in the order writeToParcel writes them.
 */
package com.milanix.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @desc 进度评价条目信息
 */

public class EvalusateData implements Parcelable {

    private String work_id ;
    private String shopname ;
    /**
     * A nested object whose own writeToParcel and CREATOR decide how it is stored inside this one.
     */
    private Pin_Rank pin_ico ;
    private String level_txt ;
    /**
     * word_status is an int while mark_status is a String; their Parcel calls must keep matching
     * these types.
     */
    private int word_status ;
    private String content ;
    private String mark_status ;
    /**
     * Three separate int star counts, each 0 until set; nothing here bounds them or relates them
     * to one another.
     */
    private int one_star ;
    private int two_star ;
    private int three_star ;

    /**
     * This field is public and is also exposed through isDo() and setIsDo, so callers can change
     * it directly. It is the only boolean and travels through the Parcel as one byte.
     */
    public boolean isDo ;//是否已评论

    public EvalusateData() {

    }

    public String getContent() {
        return content;
    }

    public String getLevel_txt() {
        return level_txt;
    }

    public String getMark_status() {
        return mark_status;
    }

    public int getOne_star() {
        return one_star;
    }

    public Pin_Rank getPin_ico() {
        return pin_ico;
    }

    public String getShopname() {
        return shopname;
    }

    public int getThree_star() {
        return three_star;
    }

    public int getTwo_star() {
        return two_star;
    }

    public int getWord_status() {
        return word_status;
    }

    public String getWork_id() {
        return work_id;
    }

    public boolean isDo() {
        return isDo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsDo(boolean isDo) {
        this.isDo = isDo;
    }

    public void setLevel_txt(String level_txt) {
        this.level_txt = level_txt;
    }

    public void setMark_status(String mark_status) {
        this.mark_status = mark_status;
    }

    public void setOne_star(int one_star) {
        this.one_star = one_star;
    }

    public void setPin_ico(Pin_Rank pin_ico) {
        this.pin_ico = pin_ico;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public void setThree_star(int three_star) {
        this.three_star = three_star;
    }

    public void setTwo_star(int two_star) {
        this.two_star = two_star;
    }

    public void setWord_status(int word_status) {
        this.word_status = word_status;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.work_id);
        dest.writeString(this.shopname);
        // Passes 0 as flags to the nested write instead of forwarding this method's own flags
        // argument.
        dest.writeParcelable(this.pin_ico, 0);
        dest.writeString(this.level_txt);
        dest.writeInt(this.word_status);
        dest.writeString(this.content);
        dest.writeString(this.mark_status);
        dest.writeInt(this.one_star);
        dest.writeInt(this.two_star);
        dest.writeInt(this.three_star);
        // The boolean goes as a byte: true becomes 1 and false becomes 0. The reader treats any
        // nonzero byte as true, so 1 reads back as true and 0 as false.
        dest.writeByte(this.isDo ? (byte) 1 : (byte) 0);
    }

    protected EvalusateData(Parcel in) {
        this.work_id = in.readString();
        this.shopname = in.readString();
        // Pin_Rank's class loader is passed so the Parcel can locate the nested class when
        // rebuilding it.
        this.pin_ico = in.readParcelable(Pin_Rank.class.getClassLoader());
        this.level_txt = in.readString();
        this.word_status = in.readInt();
        this.content = in.readString();
        this.mark_status = in.readString();
        this.one_star = in.readInt();
        this.two_star = in.readInt();
        this.three_star = in.readInt();
        this.isDo = in.readByte() != 0;
    }

    /**
     * Android calls createFromParcel to rebuild one entry and newArray to allocate an empty typed
     * array of the requested size.
     */
    public static final Creator<EvalusateData> CREATOR = new Creator<EvalusateData>() {
        @Override
        public EvalusateData createFromParcel(Parcel source) {
            return new EvalusateData(source);
        }

        @Override
        public EvalusateData[] newArray(int size) {
            return new EvalusateData[size];
        }
    };
}
