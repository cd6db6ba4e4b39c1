/*
 * Carries one industry group between the skill screens. The screens fill it through the setters,
 * set choose when it is picked, and pass it on as a Parcelable. writeToParcel flattens the six
 * fields, and CREATOR rebuilds them through the Parcel constructor. Both sides must keep the same
 * field order and the same types, or every later field is read from the wrong slot.
 */
package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A first-level industry (an industry group) on the skill screens: its id and name, its icon as a
 * drawable id or as picture addresses, and whether the user picked it. Passed between the skill
 * screens as a Parcelable.
 */
public class IndustryFirstData implements Parcelable {
    private String id;
    private String name;
    private int drawble;
    private String img;
    private String img_select;
    private boolean choose;

    public IndustryFirstData() {
    }

    protected IndustryFirstData(Parcel in) {
        id = in.readString();
        name = in.readString();
        drawble = in.readInt();
        img = in.readString();
        img_select = in.readString();
        // The boolean is stored as one byte, 1 for true and 0 for false, to match the last write
        // in writeToParcel; any non-zero byte reads back as true.
        choose = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by name to rebuild single objects, or arrays of
     * them, from a Parcel.
     */
    public static final Creator<IndustryFirstData> CREATOR = new Creator<IndustryFirstData>() {
        @Override
        public IndustryFirstData createFromParcel(Parcel in) {
            return new IndustryFirstData(in);
        }

        @Override
        public IndustryFirstData[] newArray(int size) {
            return new IndustryFirstData[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrawble() {
        return drawble;
    }

    public void setDrawble(int drawble) {
        this.drawble = drawble;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg_select() {
        return img_select;
    }

    public void setImg_select(String img_select) {
        this.img_select = img_select;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(drawble);
        dest.writeString(img);
        dest.writeString(img_select);
        dest.writeByte((byte) (choose ? 1 : 0));
    }
}
