/*
 * Holds one slogan and its explanation as two plain strings, with getters and setters and no other
 * logic.
 */
package com.milanix.epwk_lib.model;

/**
 * An advertising-slogan work: the slogan and its explanation.
 */
public class TaskDetailAdData {
    private String ad;
    private String desc;

    public TaskDetailAdData() {
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
