/*
 * Holds the pre-submit data of a bid or delivery and carries it between screens as a Parcelable.
 * Every field has a default, so a new object reads as nothing hidden and no service on. The
 * free-commission data is a nested Parcelable written inside this one. TaskBidData appends its own
 * fields after these, so this class's write order is also the start of every bid parcel.
 */
package com.milanix.app.union.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a bid or delivery screen needs before anything is sent (get_submit_data): whether the
 * employer hides the works (g_hide "true"/"false") and the witkey may hide his (allow_work_hide),
 * the hiding service's price text (show_desc) and price list (hideservice, kept as JSON text for
 * PriceInfoParser), the free-commission service, and which services the work already has
 * (control_freerake_control, control_hide_work: 1 when on).
 */
public class TaskDeliveryData implements Parcelable {
    /**
     * The flags are kept as text. g_hide compares as "true" or "false", and allow_work_hide starts
     * at "0". hideserviceJson starts as "{}", an empty JSON object, so a parser has valid JSON
     * even before the server's list is stored.
     */
    private String g_hide = "false";
    private String allow_work_hide = "0";
    private String show_desc = "";
    private String hideserviceJson = "{}";
    /**
     * Both service flags start at 0, which means off under the class comment's codes.
     */
    private int control_freerake_control;
    private int control_hide_work;
    /**
     * freeRake starts as a fresh object, so it is not null unless setFreeRake stores null or a
     * null is read back from a parcel.
     */
    private FreeRake freeRake = new FreeRake();

    public TaskDeliveryData() {
    }

    public String getG_hide() {
        return g_hide;
    }

    public void setG_hide(String g_hide) {
        this.g_hide = g_hide;
    }

    public String getAllow_work_hide() {
        return allow_work_hide;
    }

    public void setAllow_work_hide(String allow_work_hide) {
        this.allow_work_hide = allow_work_hide;
    }

    public String getShow_desc() {
        return show_desc;
    }

    public void setShow_desc(String show_desc) {
        this.show_desc = show_desc;
    }

    public String getHideserviceJson() {
        return hideserviceJson;
    }

    public void setHideserviceJson(String hideserviceJson) {
        this.hideserviceJson = hideserviceJson;
    }

    public int getControl_freerake_control() {
        return control_freerake_control;
    }

    public void setControl_freerake_control(int control_freerake_control) {
        this.control_freerake_control = control_freerake_control;
    }

    public int getControl_hide_work() {
        return control_hide_work;
    }

    public void setControl_hide_work(int control_hide_work) {
        this.control_hide_work = control_hide_work;
    }

    public FreeRake getFreeRake() {
        return freeRake;
    }

    public void setFreeRake(FreeRake freeRake) {
        this.freeRake = freeRake;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the order the parcel constructor reads them. A subclass writes its
        // own fields after this, so adding a field here means changing both this method and the
        // parcel constructor.
        dest.writeString(g_hide);
        dest.writeString(allow_work_hide);
        dest.writeString(show_desc);
        dest.writeString(hideserviceJson);
        dest.writeInt(control_freerake_control);
        dest.writeInt(control_hide_work);
        // writeParcelable stores the object's class name with its content, so readParcelable can
        // pick the matching creator.
        dest.writeParcelable(freeRake, flags);
    }

    /**
     * The constructor is protected so that a subclass can call super(in) to read this front part
     * of the parcel first.
     */
    protected TaskDeliveryData(Parcel in) {
        g_hide = in.readString();
        allow_work_hide = in.readString();
        show_desc = in.readString();
        hideserviceJson = in.readString();
        control_freerake_control = in.readInt();
        control_hide_work = in.readInt();
        // FreeRake's class loader lets readParcelable resolve the class name written by
        // writeParcelable. A null that was written comes back null.
        freeRake = in.readParcelable(FreeRake.class.getClassLoader());
    }

    /**
     * Android uses this CREATOR to rebuild a plain TaskDeliveryData. A subclass supplies its own.
     */
    public static final Creator<TaskDeliveryData> CREATOR = new Creator<TaskDeliveryData>() {
        @Override
        public TaskDeliveryData createFromParcel(Parcel in) {
            return new TaskDeliveryData(in);
        }

        @Override
        public TaskDeliveryData[] newArray(int size) {
            return new TaskDeliveryData[size];
        }
    };
}
