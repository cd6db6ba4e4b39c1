/*
 * Holds the editable fields of one shop service: title and text, industry placement, normal and
 * mobile price with their units, phone and qq, province and city, and a list of images. Apart from
 * getters and setters, its only logic is Parcelable. writeToParcel and the protected Parcel
 * constructor move the fields in one fixed sequence, and CREATOR lets Android rebuild the object,
 * so a filled-in service can be handed to another screen intact. The image list is shared, not
 * copied: getImageDatas returns it and setImageDatas replaces it with the caller's list.
 */
package com.milanix.epwk_lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A service of the user's shop as the edit screen loads it (ServiceDetailDataJson reads it).
 */
public class ServiceDetailData implements Parcelable {
    private String service_id;
    private String title;
    private String content;
    private String g_id;
    private String indus_pid;
    private String indus_id;
    private String indus_name;
    /**
     * Prices and price units are strings kept as received; nothing here checks or converts them.
     */
    private String price;
    private String unite_price;
    private String unit_price_name;
    /**
     * An int flag that defaults to 0; this class gives it no meaning beyond carrying and parceling
     * it.
     */
    private int is_phone_price;
    private String mobile_price;
    private String mobile_price_unit;
    private String mobile_price_unit_name;
    private String phone;
    private String qq;
    private String service_province;
    private String service_city;
    /**
     * Starts empty, so a new service has no images rather than a null list, unless setImageDatas
     * is later passed null.
     */
    private ArrayList<ImageData> imageDatas = new ArrayList<>();

    public ServiceDetailData() {
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getIndus_pid() {
        return indus_pid;
    }

    public void setIndus_pid(String indus_pid) {
        this.indus_pid = indus_pid;
    }

    public String getIndus_id() {
        return indus_id;
    }

    public void setIndus_id(String indus_id) {
        this.indus_id = indus_id;
    }

    public String getIndus_name() {
        return indus_name;
    }

    public void setIndus_name(String indus_name) {
        this.indus_name = indus_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnite_price() {
        return unite_price;
    }

    public void setUnite_price(String unite_price) {
        this.unite_price = unite_price;
    }

    public String getUnit_price_name() {
        return unit_price_name;
    }

    public void setUnit_price_name(String unit_price_name) {
        this.unit_price_name = unit_price_name;
    }

    public int getIs_phone_price() {
        return is_phone_price;
    }

    public void setIs_phone_price(int is_phone_price) {
        this.is_phone_price = is_phone_price;
    }

    public String getMobile_price() {
        return mobile_price;
    }

    public void setMobile_price(String mobile_price) {
        this.mobile_price = mobile_price;
    }

    public String getMobile_price_unit() {
        return mobile_price_unit;
    }

    public void setMobile_price_unit(String mobile_price_unit) {
        this.mobile_price_unit = mobile_price_unit;
    }

    public String getMobile_price_unit_name() {
        return mobile_price_unit_name;
    }

    public void setMobile_price_unit_name(String mobile_price_unit_name) {
        this.mobile_price_unit_name = mobile_price_unit_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getService_province() {
        return service_province;
    }

    public void setService_province(String service_province) {
        this.service_province = service_province;
    }

    public String getService_city() {
        return service_city;
    }

    public void setService_city(String service_city) {
        this.service_city = service_city;
    }

    public ArrayList<ImageData> getImageDatas() {
        return imageDatas;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show here too.
     */
    public void setImageDatas(ArrayList<ImageData> imageDatas) {
        this.imageDatas = imageDatas;
    }

    /**
     * Reads ten strings, then is_phone_price, then seven strings, then the image list, mirroring
     * writeToParcel. A field added on one side must go in the same slot on the other, or every
     * later value shifts by one.
     */
    protected ServiceDetailData(Parcel in) {
        service_id = in.readString();
        title = in.readString();
        content = in.readString();
        g_id = in.readString();
        indus_pid = in.readString();
        indus_id = in.readString();
        indus_name = in.readString();
        price = in.readString();
        unite_price = in.readString();
        unit_price_name = in.readString();
        is_phone_price = in.readInt();
        mobile_price = in.readString();
        mobile_price_unit = in.readString();
        mobile_price_unit_name = in.readString();
        phone = in.readString();
        qq = in.readString();
        service_province = in.readString();
        service_city = in.readString();
        // ImageData must provide a CREATOR. A list that was written as null comes back as null
        // rather than empty.
        imageDatas = in.createTypedArrayList(ImageData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written with a null marker and read back as null.
        dest.writeString(service_id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(g_id);
        dest.writeString(indus_pid);
        dest.writeString(indus_id);
        dest.writeString(indus_name);
        dest.writeString(price);
        dest.writeString(unite_price);
        dest.writeString(unit_price_name);
        dest.writeInt(is_phone_price);
        dest.writeString(mobile_price);
        dest.writeString(mobile_price_unit);
        dest.writeString(mobile_price_unit_name);
        dest.writeString(phone);
        dest.writeString(qq);
        dest.writeString(service_province);
        dest.writeString(service_city);
        // Writes the list size, then each image through ImageData's own writeToParcel.
        dest.writeTypedList(imageDatas);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServiceDetailData> CREATOR = new Creator<ServiceDetailData>() {
        @Override
        public ServiceDetailData createFromParcel(Parcel in) {
            return new ServiceDetailData(in);
        }

        @Override
        public ServiceDetailData[] newArray(int size) {
            return new ServiceDetailData[size];
        }
    };
}
