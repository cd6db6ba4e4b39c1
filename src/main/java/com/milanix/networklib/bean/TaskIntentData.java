/*
 * Carries the parameters for starting a task flow between Android components as a Parcelable. type
 * picks one of the two constants below and defaults to TYPE_NORMAL_RELEASE. The other fields
 * identify the hired provider, the skill, the source entry, the task and its model. The Parcel
 * constructor and writeToParcel must read and write the same eight values in the same order,
 * because a Parcel stores no field names. The String getters other than getTypeName turn null into
 * an empty string.
 */
package com.milanix.networklib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskIntentData implements Parcelable {


    public static final int TYPE_NORMAL_RELEASE = 0;//直接发布任务
    public static final int TYPE_HIRE = 1;//需求直接雇佣

    public TaskIntentData() {
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them: type, tuId, indus_pid,
     * indus_id, service_id, task_id, task_model_id, typeName. A new field must be inserted at the
     * same position in both places, or every later value shifts.
     */
    protected TaskIntentData(Parcel in) {
        type = in.readInt();
        tuId = in.readString();
        indus_pid = in.readString();
        indus_id = in.readString();
        service_id = in.readString();
        task_id = in.readString();
        task_model_id = in.readInt();
        typeName = in.readString();
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances from a Parcel. newArray
     * only allocates an array whose slots are all null.
     */
    public static final Creator<TaskIntentData> CREATOR = new Creator<TaskIntentData>() {
        @Override
        public TaskIntentData createFromParcel(Parcel in) {
            return new TaskIntentData(in);
        }

        @Override
        public TaskIntentData[] newArray(int size) {
            return new TaskIntentData[size];
        }
    };

    public String getIndus_id() {
        return indus_id == null ? "" : indus_id;
    }

    public String getIndus_pid() {
        return indus_pid == null ? "" : indus_pid;
    }

    public String getService_id() {
        return service_id == null ? "" : service_id;
    }

    public String getTask_id() {
        return task_id == null ? "" : task_id;
    }

    public int getTask_model_id() {
        return task_model_id;
    }

    public String getTuId() {
        return tuId == null ? "" : tuId;
    }

    public int getType() {
        return type;
    }

    /**
     * Unlike the other String getters, this returns null when typeName was never set or was
     * written as null.
     */
    public String getTypeName() {
        return typeName;
    }

    public void setIndus_id(String indus_id) {
        this.indus_id = indus_id;
    }

    public void setIndus_pid(String indus_pid) {
        this.indus_pid = indus_pid;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public void setTask_model_id(int task_model_id) {
        this.task_model_id = task_model_id;
    }

    public void setTuId(String tuId) {
        this.tuId = tuId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    private int type = TYPE_NORMAL_RELEASE;
    private String tuId;//雇佣的服务商uid
    private String indus_pid,indus_id;//雇佣的服务商，技能
    private String service_id;//需求大厅需求数据id
    private String task_id;
    private int task_model_id;//任务模式id
    private String typeName;//类型，用于区分流程

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(type);
        parcel.writeString(tuId);
        parcel.writeString(indus_pid);
        parcel.writeString(indus_id);
        parcel.writeString(service_id);
        parcel.writeString(task_id);
        parcel.writeInt(task_model_id);
        parcel.writeString(typeName);
    }
}
