/*
 * Extends TaskListData with a distance text, a skill name, and a latitude and longitude for the
 * task, each kept as a plain field with a getter and setter.
 */
package com.milanix.app.union.model;

public class NearTask extends TaskListData{

    /**
     * 距离任务距离
     * */
    private String distance;

    /**
     * 任务技能名称
     * */
    private String skill_name;

    /**
     * 任务纬度
     * */
    private double taskLat;

    /**
     * 任务经度
     * */
    private double taskLng;

    public String getDistance() {
        return distance;
    }

    public String getSkill_name() {
        return skill_name;
    }

    /**
     * Defaults to 0.0 when never set, which cannot be told apart from a real coordinate of zero.
     */
    public double getTaskLat() {
        return taskLat;
    }

    public double getTaskLng() {
        return taskLng;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setSkill_name(String skill_name) {
        this.skill_name = skill_name;
    }

    public void setTaskLat(double taskLat) {
        this.taskLat = taskLat;
    }

    public void setTaskLng(double taskLng) {
        this.taskLng = taskLng;
    }
}
