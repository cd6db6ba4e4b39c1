package com.milanix.app.union.model;

import com.milanix.networklib.bean.SelectCouponData;

import java.util.ArrayList;

/**
 * Data carried by an EventBusEvent between screens: a renamed case album, a request to go back
 * to the home screen, or the coupons chosen for a task being published.
 */
public class EventBusEntity {
    public String albumName;
    public boolean bToHome;
    public ArrayList<SelectCouponData> selectCouponDataArrayList;
}
