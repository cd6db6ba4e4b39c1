/*
 * Describes one image or ad slot and makes it Parcelable: id, height and width, image URL, ad
 * title and link data, app_ad_id, and an int status. The width and height setters accept only
 * positive numbers. Status can be set either as an int or by parsing a String through
 * TypeConversionUtil, with -1 standing for a parse that threw. CREATOR rebuilds instances through
 * the protected constructor, which reads fields in the order writeToParcel writes them.
 */
package com.milanix.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.milanix.epwk_lib.util.TypeConversionUtil;

public class ImageData implements Parcelable {

    private String imgId;
    /**
     * Height and width start at 0 and can change through the setters only to values above zero, so
     * 0 means no positive value was ever set.
     */
    private int imgHeight = 0;
    private int imgWidth = 0;
    private String imgUrl;
    private String ad_title;
    private int is_other = 0;
    private int ad_link_content;
    private String ad_link_address;

    private String app_ad_id;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * status is declared below its accessors and defaults to 0; it is the last value written to
     * and read from the Parcel.
     */
    private int status;

    public ImageData() {
    }

    public String getAd_link_address() {
        return ad_link_address;
    }

    public int getAd_link_content() {
        return ad_link_content;
    }

    public String getAd_title() {
        return ad_title;
    }

    public String getApp_ad_id() {
        return app_ad_id;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public String getImgId() {
        return imgId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public int getIs_other() {
        return is_other;
    }

    public void setAd_link_address(String ad_link_address) {
        this.ad_link_address = ad_link_address;
    }

    public void setAd_link_content(int ad_link_content) {
        this.ad_link_content = ad_link_content;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public void setApp_ad_id(String app_ad_id) {
        this.app_ad_id = app_ad_id;
    }

    /**
     * Ignores zero and negative input: setImgHeight(300) stores 300, and a following
     * setImgHeight(0) or setImgHeight(-5) leaves 300 in place.
     */
    public void setImgHeight(int imgHeight) {
        if (imgHeight > 0) {
            this.imgHeight = imgHeight;
        }
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Same rule as height: values that are not above zero are dropped and the previous width
     * stays.
     */
    public void setImgWidth(int imgWidth) {
        if (imgWidth > 0) {
            this.imgWidth = imgWidth;
        }
    }

    public void setIs_other(int is_other) {
        this.is_other = is_other;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is imgId, imgHeight, imgWidth, imgUrl, ad_title, is_other, ad_link_content,
        // ad_link_address, app_ad_id, status; the Parcel constructor depends on it.
        dest.writeString(this.imgId);
        dest.writeInt(this.imgHeight);
        dest.writeInt(this.imgWidth);
        dest.writeString(this.imgUrl);
        dest.writeString(this.ad_title);
        dest.writeInt(this.is_other);
        dest.writeInt(this.ad_link_content);
        dest.writeString(this.ad_link_address);
        dest.writeString(this.app_ad_id);
        dest.writeInt(this.status);
    }

    /**
     * Any Exception thrown by TypeConversionUtil.stringToInteger is caught and sets status to -1,
     * so such failures do not reach the caller; a successfully parsed value replaces status as it
     * is.
     */
    public void setStatus(String result) {
        try {
            status = TypeConversionUtil.stringToInteger(result);
        } catch (Exception e) {
            status = -1;
        }
    }

    /**
     * Assigns straight to the fields, so the positive-only checks of setImgHeight and setImgWidth
     * are not applied to values read from a Parcel.
     */
    protected ImageData(Parcel in) {
        this.imgId = in.readString();
        this.imgHeight = in.readInt();
        this.imgWidth = in.readInt();
        this.imgUrl = in.readString();
        this.ad_title = in.readString();
        this.is_other = in.readInt();
        this.ad_link_content = in.readInt();
        this.ad_link_address = in.readString();
        this.app_ad_id = in.readString();
        this.status = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild one instance and newArray to allocate an empty
     * typed array of the requested size.
     */
    public static final Creator<ImageData> CREATOR = new Creator<ImageData>() {
        @Override
        public ImageData createFromParcel(Parcel source) {
            return new ImageData(source);
        }

        @Override
        public ImageData[] newArray(int size) {
            return new ImageData[size];
        }
    };
}
