/*
 * Holds one manuscript of a task's list, filled by a parser through the setters and read by a list
 * screen. Only the two lists start non-null, as empty ArrayLists. A row with no pictures or files
 * can therefore be iterated without a null check, unless a setter was passed null.
 */
package com.milanix.app.union.model;

import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.model.TaskDetailFile;

import java.util.ArrayList;

/**
 * One manuscript (work) of a task's manuscript list (ManuscriptDataParser.parseManuscriptList):
 * its id, the witkey's name, the text, the time, the price and its pictures and files.
 */
public class ManuscriptListData {
    private String manuscriptID;
    private String shopName;
    private String context;
    private String date;
    /**
     * Held as a number here, while ManuscriptData keeps its prices as text, so a value moved
     * between the two must be parsed or formatted.
     */
    private double work_price;
    private ArrayList<PhotoWallModel> imgUrls = new ArrayList<>();
    private ArrayList<TaskDetailFile> files = new ArrayList<>();

    public String getManuscriptID() {
        return manuscriptID;
    }

    public void setManuscriptID(String manuscriptID) {
        this.manuscriptID = manuscriptID;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getWork_price() {
        return work_price;
    }

    public void setWork_price(double work_price) {
        this.work_price = work_price;
    }

    /**
     * Returns the list itself, so adding to it changes this object's pictures.
     */
    public ArrayList<PhotoWallModel> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(ArrayList<PhotoWallModel> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public ArrayList<TaskDetailFile> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<TaskDetailFile> files) {
        this.files = files;
    }
}
