/*
 * Holds a count and a list of draft entries, each a nested ListBean with an id, a name, a picture,
 * the picture's size and a selection flag. Both the outer class and ListBean are Parcelable: the
 * outer writeToParcel writes count, then the list as a typed list, and its Parcel constructor
 * reads the list back through ListBean.CREATOR, so that nested creator is needed for the outer
 * class to unparcel.
 */
package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CaseDraftData implements Parcelable {

    /**
     * count is stored and parcelled on its own; nothing here keeps it equal to list.size().
     */
    private int count;
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        // A null list is written as a count of -1 and comes back as null; an empty list comes back
        // as an empty ArrayList.
        dest.writeTypedList(this.list);
    }

    public CaseDraftData() {
    }

    protected CaseDraftData(Parcel in) {
        this.count = in.readInt();
        this.list = in.createTypedArrayList(ListBean.CREATOR);
    }

    public static final Creator<CaseDraftData> CREATOR = new Creator<CaseDraftData>() {
        @Override
        public CaseDraftData createFromParcel(Parcel source) {
            return new CaseDraftData(source);
        }

        @Override
        public CaseDraftData[] newArray(int size) {
            return new CaseDraftData[size];
        }
    };

    public static class ListBean implements Parcelable {

        private String case_id;
        private String case_name;
        private String case_pic;
        /**
         * Width and height are ints, 0 until set.
         */
        private int case_pic_width;
        private int case_pic_height;
        /**
         * Public as well as reachable through its getter and setter, so it can be changed
         * directly; it is parcelled like the other fields.
         */
        public int isSelect;


        public String getCase_id() {
            return case_id;
        }

        public String getCase_name() {
            return case_name;
        }

        public String getCase_pic() {
            return case_pic;
        }

        public int getCase_pic_height() {
            return case_pic_height;
        }

        public int getCase_pic_width() {
            return case_pic_width;
        }

        public int getIsSelect() {
            return isSelect;
        }

        public void setCase_id(String case_id) {
            this.case_id = case_id;
        }

        public void setCase_name(String case_name) {
            this.case_name = case_name;
        }

        public void setCase_pic(String case_pic) {
            this.case_pic = case_pic;
        }

        public void setCase_pic_height(int case_pic_height) {
            this.case_pic_height = case_pic_height;
        }

        public void setCase_pic_width(int case_pic_width) {
            this.case_pic_width = case_pic_width;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.case_id);
            dest.writeString(this.case_name);
            dest.writeString(this.case_pic);
            dest.writeInt(this.case_pic_width);
            dest.writeInt(this.case_pic_height);
            dest.writeInt(this.isSelect);
        }

        public ListBean() {
        }

        /**
         * Reads string, string, string, int, int, int, matching writeToParcel; swapping the width
         * and height reads would silently exchange the two sizes.
         */
        protected ListBean(Parcel in) {
            this.case_id = in.readString();
            this.case_name = in.readString();
            this.case_pic = in.readString();
            this.case_pic_width = in.readInt();
            this.case_pic_height = in.readInt();
            this.isSelect = in.readInt();
        }

        /**
         * Used by the outer class's Parcel constructor, through createTypedArrayList, to build
         * each entry.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
