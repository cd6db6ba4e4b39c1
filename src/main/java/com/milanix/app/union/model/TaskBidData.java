/*
 * Extends the submit data with the fields of one bid. writeToParcel first has the parent write its
 * fields, then appends the bid's own fields and the image list. The parcel constructor reads them
 * back in that same order, first through super(in) and then field by field. The text fields start
 * as empty strings, and hide_work starts as "0", so a bid built with new holds no null text before
 * anything is set.
 */
package com.milanix.app.union.model;

import android.os.Parcel;

import com.milanix.epwk_lib.model.PhotoWallModel;

import java.util.ArrayList;

/**
 * A bid already handed in, as the bid screen edits it (get_tender_data): the submit data of
 * TaskDeliveryData plus the work's id, quote, cycle, description, hide flag, place and its
 * attachments (images).
 */
public class TaskBidData extends TaskDeliveryData {
    /**
     * These defaults apply only to objects built with new. An object rebuilt from a Parcel gets
     * whatever was written, which includes null if null text was written.
     */
    private String work_id = "";
    private String quote = "";
    private String cycle = "";
    private String work_desc = "";
    private String hide_work = "0";
    /**
     * The three place ids start at 0, which stands for no place set. They travel beside the place
     * names, and nothing here keeps the ids and the names in step.
     */
    private int work_province_id;
    private int work_city_id;
    private int work_area_id;
    private String work_province = "";
    private String work_city = "";
    private String work_area = "";
    /**
     * The image list starts empty. getImgArray returns this same list rather than a copy, so
     * adding to it changes the bid directly. setImgArray replaces the list, and that can include
     * null.
     */
    private ArrayList<PhotoWallModel> imgArray = new ArrayList<>();

    /**
     * Builds a bid with the defaults above and the parent's defaults.
     */
    public TaskBidData() {
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getWork_desc() {
        return work_desc;
    }

    public void setWork_desc(String work_desc) {
        this.work_desc = work_desc;
    }

    public String getHide_work() {
        return hide_work;
    }

    public void setHide_work(String hide_work) {
        this.hide_work = hide_work;
    }

    public int getWork_province_id() {
        return work_province_id;
    }

    public void setWork_province_id(int work_province_id) {
        this.work_province_id = work_province_id;
    }

    public int getWork_city_id() {
        return work_city_id;
    }

    public void setWork_city_id(int work_city_id) {
        this.work_city_id = work_city_id;
    }

    public int getWork_area_id() {
        return work_area_id;
    }

    public void setWork_area_id(int work_area_id) {
        this.work_area_id = work_area_id;
    }

    public String getWork_province() {
        return work_province;
    }

    public void setWork_province(String work_province) {
        this.work_province = work_province;
    }

    public String getWork_city() {
        return work_city;
    }

    public void setWork_city(String work_city) {
        this.work_city = work_city;
    }

    public String getWork_area() {
        return work_area;
    }

    public void setWork_area(String work_area) {
        this.work_area = work_area;
    }

    public ArrayList<PhotoWallModel> getImgArray() {
        return imgArray;
    }

    public void setImgArray(ArrayList<PhotoWallModel> imgArray) {
        this.imgArray = imgArray;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes its fields first, so they take the front of the parcel. The bid's
        // fields follow in the order the parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(work_id);
        dest.writeString(quote);
        dest.writeString(cycle);
        dest.writeString(work_desc);
        dest.writeString(hide_work);
        dest.writeInt(work_province_id);
        dest.writeInt(work_city_id);
        dest.writeInt(work_area_id);
        dest.writeString(work_province);
        dest.writeString(work_city);
        dest.writeString(work_area);
        // Writes the images as a typed list of Parcelables. A null list is written as a marker and
        // comes back null.
        dest.writeTypedList(imgArray);
    }

    protected TaskBidData(Parcel in) {
        // super(in) must come first so that the parent's part is used up before the bid's own
        // fields are read.
        super(in);
        work_id = in.readString();
        quote = in.readString();
        cycle = in.readString();
        work_desc = in.readString();
        hide_work = in.readString();
        work_province_id = in.readInt();
        work_city_id = in.readInt();
        work_area_id = in.readInt();
        work_province = in.readString();
        work_city = in.readString();
        work_area = in.readString();
        // Builds a new list from the parcel through PhotoWallModel's creator. It replaces the
        // empty default list.
        imgArray = in.createTypedArrayList(PhotoWallModel.CREATOR);
    }

    /**
     * This CREATOR hides the parent's. Android picks the CREATOR of the concrete class, so a bid
     * rebuilt from a Parcel is a TaskBidData and not just a TaskDeliveryData.
     */
    public static final Creator<TaskBidData> CREATOR = new Creator<TaskBidData>() {
        @Override
        public TaskBidData createFromParcel(Parcel in) {
            return new TaskBidData(in);
        }

        @Override
        public TaskBidData[] newArray(int size) {
            return new TaskBidData[size];
        }
    };
}
