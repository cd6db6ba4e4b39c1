/*
 * Stand-in for Baidu Location's LocationClientOption (location SDK, not served): how to locate: how
 * often (scan span, ms; below 1000 one fix only) and whether with the address. Mode, GPS and
 * coordinate type choose among positioning sources, of which the stand-in has one (its setting).
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    int scanSpan;
    boolean needAddress;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }
}
