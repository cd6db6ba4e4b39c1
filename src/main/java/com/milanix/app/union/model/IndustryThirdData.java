package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * An industry or skill on the skill screens: its id (indus_id), its parent (indus_pid) and group
 * (g_id), its name, flag "1" for a main skill and "2" for another one, whether it is picked; a
 * group also holds its children (datas) and how many of them are picked (num). Passed between
 * the skill screens as a Parcelable.
 */
public class IndustryThirdData implements Parcelable {
    private String id;
    private String indus_pid;
    private String g_id;
    private String name;
    private String flag;
    private boolean choose;
    private int num;
    private ArrayList<IndustryThirdData> datas = new ArrayList<>();

    public IndustryThirdData() {
    }

    protected IndustryThirdData(Parcel in) {
        id = in.readString();
        indus_pid = in.readString();
        g_id = in.readString();
        name = in.readString();
        flag = in.readString();
        choose = in.readByte() != 0;
        num = in.readInt();
        datas = in.createTypedArrayList(CREATOR);
    }

    public static final Creator<IndustryThirdData> CREATOR = new Creator<IndustryThirdData>() {
        @Override
        public IndustryThirdData createFromParcel(Parcel in) {
            return new IndustryThirdData(in);
        }

        @Override
        public IndustryThirdData[] newArray(int size) {
            return new IndustryThirdData[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndus_pid() {
        return indus_pid;
    }

    public void setIndus_pid(String indus_pid) {
        this.indus_pid = indus_pid;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public ArrayList<IndustryThirdData> getDatas() {
        return datas;
    }

    public void setDatas(ArrayList<IndustryThirdData> datas) {
        this.datas = datas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(indus_pid);
        dest.writeString(g_id);
        dest.writeString(name);
        dest.writeString(flag);
        dest.writeByte((byte) (choose ? 1 : 0));
        dest.writeInt(num);
        dest.writeTypedList(datas);
    }
}
