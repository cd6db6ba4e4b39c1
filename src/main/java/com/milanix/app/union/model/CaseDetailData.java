/*
 * Holds one case entry (ids, title, links, text, several int flags, a cover position and a list of
 * PhotoWallModel images) and carries it all through an Android Parcel. writeToParcel writes the
 * fields in declaration order with the image list as a typed list in the middle, and the Parcel
 * constructor reads them back in the same order, using PhotoWallModel.CREATOR for the list; the
 * two methods must be edited together.
 */
package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.milanix.epwk_lib.model.PhotoWallModel;

import java.util.ArrayList;

public class CaseDetailData implements Parcelable {

    private String case_id;
    private String cate_id;
    private String title;
    private String caseNameIndex;
    private String url;
    private String picurl;
    private String context;
    /**
     * editFlag, is_draft, check_status, coverPos and is_close are ints, so each reads as 0 until
     * set or unparcelled.
     */
    private int editFlag;
    /**
     * Parcelled as a typed list of PhotoWallModel, so it can be null, empty or filled and keeps
     * that state across a Parcel.
     */
    private ArrayList<PhotoWallModel> imgDatas;
    private String cate_name;
    private int is_draft;
    private int check_status;
    private String case_pic;
    private String avatar;
    private int coverPos;
    private int is_close;

    public String getAvatar() {
        return avatar;
    }

    public String getCaseNameIndex() {
        return caseNameIndex;
    }

    public String getCase_id() {
        return case_id;
    }

    public String getCase_pic() {
        return case_pic;
    }

    public String getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public int getCheck_status() {
        return check_status;
    }

    public String getContext() {
        return context;
    }

    public int getCoverPos() {
        return coverPos;
    }

    public int getEditFlag() {
        return editFlag;
    }

    /**
     * Returns the live list, not a copy, so callers that add or remove images change this object.
     */
    public ArrayList<PhotoWallModel> getImgDatas() {
        return imgDatas;
    }

    public int getIs_close() {
        return is_close;
    }

    public int getIs_draft() {
        return is_draft;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCaseNameIndex(String caseNameIndex) {
        this.caseNameIndex = caseNameIndex;
    }

    public void setCase_id(String case_id) {
        this.case_id = case_id;
    }

    public void setCase_pic(String case_pic) {
        this.case_pic = case_pic;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setCoverPos(int coverPos) {
        this.coverPos = coverPos;
    }

    public void setEditFlag(int editFlag) {
        this.editFlag = editFlag;
    }

    /**
     * Keeps the caller's list reference as is; later changes to that list show up here.
     */
    public void setImgDatas(ArrayList<PhotoWallModel> imgDatas) {
        this.imgDatas = imgDatas;
    }

    public void setIs_close(int is_close) {
        this.is_close = is_close;
    }

    public void setIs_draft(int is_draft) {
        this.is_draft = is_draft;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.case_id);
        dest.writeString(this.cate_id);
        dest.writeString(this.title);
        dest.writeString(this.caseNameIndex);
        dest.writeString(this.url);
        dest.writeString(this.picurl);
        dest.writeString(this.context);
        dest.writeInt(this.editFlag);
        // writeTypedList writes the item count, then each PhotoWallModel's own fields; a null list
        // is recorded as a count of -1.
        dest.writeTypedList(this.imgDatas);
        dest.writeString(this.cate_name);
        dest.writeInt(this.is_draft);
        dest.writeInt(this.check_status);
        dest.writeString(this.case_pic);
        dest.writeString(this.avatar);
        dest.writeInt(this.coverPos);
        dest.writeInt(this.is_close);
    }

    public CaseDetailData() {
    }

    /**
     * Reads every field in exactly the order writeToParcel writes them; for example, moving the
     * cate_name read before imgDatas would hand cate_name bytes that belong to the list.
     */
    protected CaseDetailData(Parcel in) {
        this.case_id = in.readString();
        this.cate_id = in.readString();
        this.title = in.readString();
        this.caseNameIndex = in.readString();
        this.url = in.readString();
        this.picurl = in.readString();
        this.context = in.readString();
        this.editFlag = in.readInt();
        // createTypedArrayList reads that count and builds each item with PhotoWallModel.CREATOR,
        // returning null when the count was -1 and an empty list when it was 0.
        this.imgDatas = in.createTypedArrayList(PhotoWallModel.CREATOR);
        this.cate_name = in.readString();
        this.is_draft = in.readInt();
        this.check_status = in.readInt();
        this.case_pic = in.readString();
        this.avatar = in.readString();
        this.coverPos = in.readInt();
        this.is_close = in.readInt();
    }

    /**
     * Public static CREATOR used by Android to rebuild a CaseDetailData from a Parcel.
     */
    public static final Creator<CaseDetailData> CREATOR = new Creator<CaseDetailData>() {
        @Override
        public CaseDetailData createFromParcel(Parcel source) {
            return new CaseDetailData(source);
        }

        @Override
        public CaseDetailData[] newArray(int size) {
            return new CaseDetailData[size];
        }
    };
}
