/*
 * Carries three strings with no @SerializedName, so a reflective JSON mapper binds them only to
 * keys spelled exactly like the fields.
 */
package com.milanix.networklib.bean;

public class FaceBean {

    private String flowId;
    private String shortLink;
    private String url;

    public String getFlowId() {
        return flowId;
    }

    public String getShortLink() {
        return shortLink;
    }

    public String getUrl() {
        return url;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setShortLink(String shortLink) {
        this.shortLink = shortLink;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
