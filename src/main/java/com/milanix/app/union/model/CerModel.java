/*
 * Holds one certificate's fields as strings, plus the int row type that the certificate list uses.
 * It is Serializable, so a certificate can travel whole in an Intent or Bundle extra.
 */
package com.milanix.app.union.model;

import java.io.Serializable;

/**
 * One certificate (honour) of the user's profile, as the user info's "honor" list holds it; itemType
 * is the row type the profile's certificate list shows it as (1012 a certificate, 1013 the add entry).
 */
public class CerModel implements Serializable {
    /**
     * Every certificate field is a String, the time included, so no date parsing happens here.
     */
    private String ext_id;
    private String cert_name;
    private String cert_company;
    private String cert_time;
    private String cert_desc;
    private String cert_pic;
    private String file_id;
    /**
     * Not a certificate field: it defaults to 0, which is neither 1012 nor 1013, so each row needs
     * setItemType before the list can tell its kind.
     */
    private int itemType;

    public String getExt_id() {
        return ext_id;
    }

    public void setExt_id(String ext_id) {
        this.ext_id = ext_id;
    }

    public String getCert_name() {
        return cert_name;
    }

    public void setCert_name(String cert_name) {
        this.cert_name = cert_name;
    }

    public String getCert_company() {
        return cert_company;
    }

    public void setCert_company(String cert_company) {
        this.cert_company = cert_company;
    }

    public String getCert_time() {
        return cert_time;
    }

    public void setCert_time(String cert_time) {
        this.cert_time = cert_time;
    }

    public String getCert_desc() {
        return cert_desc;
    }

    public void setCert_desc(String cert_desc) {
        this.cert_desc = cert_desc;
    }

    public String getCert_pic() {
        return cert_pic;
    }

    public void setCert_pic(String cert_pic) {
        this.cert_pic = cert_pic;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
