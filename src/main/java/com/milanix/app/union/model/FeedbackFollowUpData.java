package com.milanix.app.union.model;

import java.util.List;

/**
 * The follow-up data of a matched task: all track types to choose from and the records made so far. A record (an item of track_record) carries its text, the reply, the time and the name of its track type.
 */
public class FeedbackFollowUpData {
    private List<FollowData> all_track_type;
    private List<FeedbackFollowUpData> track_record;
    private String content;
    private String reply;
    private String update_time;
    private String t_type_name;

    public List<FollowData> getAll_track_type() {
        return all_track_type;
    }

    public void setAll_track_type(List<FollowData> all_track_type) {
        this.all_track_type = all_track_type;
    }

    public List<FeedbackFollowUpData> getTrack_record() {
        return track_record;
    }

    public void setTrack_record(List<FeedbackFollowUpData> track_record) {
        this.track_record = track_record;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getT_type_name() {
        return t_type_name;
    }

    public void setT_type_name(String t_type_name) {
        this.t_type_name = t_type_name;
    }
}
