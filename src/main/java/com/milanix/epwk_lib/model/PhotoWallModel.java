/*
 * Carries one picture's address, id, name, kind and pixel size, and lets Android pass it between
 * components as a Parcelable. The protected Parcel constructor reads the six fields in exactly the
 * order writeToParcel writes them. CREATOR is the hook Android uses to rebuild single objects and
 * arrays from a Parcel.
 */
package com.milanix.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture of a photo wall (task, work, case or service pictures): its URL, the server's file id, its name and its kind (1 image, 2 gif).
 */
public class PhotoWallModel implements Parcelable {
    private String photoUrl;
    private String photoId;
    private String photoName;
    /**
     * type, width and height are 0 on a new object until set.
     */
    private int type;
    private int width;
    private int height;

    public PhotoWallModel() {
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Reads url, id and name, then type, width and height. This order must match writeToParcel, or
     * values land in the wrong fields: swapping the last two reads would turn an 800 wide, 600
     * high picture into 600 by 800.
     */
    protected PhotoWallModel(Parcel in) {
        photoUrl = in.readString();
        photoId = in.readString();
        photoName = in.readString();
        type = in.readInt();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photoUrl);
        dest.writeString(photoId);
        dest.writeString(photoName);
        dest.writeInt(type);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR, so it must stay public, static and so
     * named.
     */
    public static final Creator<PhotoWallModel> CREATOR = new Creator<PhotoWallModel>() {
        @Override
        public PhotoWallModel createFromParcel(Parcel in) {
            return new PhotoWallModel(in);
        }

        @Override
        public PhotoWallModel[] newArray(int size) {
            return new PhotoWallModel[size];
        }
    };
}
