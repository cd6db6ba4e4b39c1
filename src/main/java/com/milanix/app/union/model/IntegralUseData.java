package com.milanix.app.union.model;

/**
 * One thing the points can be exchanged for (IntegralUseActivity): its type (sent back to exchange
 * it), title, description and price in points.
 */
public class IntegralUseData {
    private String type;
    private String title;
    private String decribe;
    private String point;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDecribe() {
        return decribe;
    }

    public void setDecribe(String decribe) {
        this.decribe = decribe;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
