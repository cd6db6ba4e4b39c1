// Stands for com.haibin.calendarview.Calendar of huanghaibin's CalendarView, which no registry
// serves: one day of the calendar view (month 1 to 12).
package com.haibin.calendarview;

import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public final class Calendar implements Serializable {

    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** The lunar date as text. */
    public String getLunar() {
        return LunarCalendar.getLunarText(year, month, day);
    }

    /** Days from calendar to this day: positive when this day is later. */
    public int differ(Calendar calendar) {
        if (calendar == null) {
            return Integer.MIN_VALUE;
        }
        return (int) TimeUnit.MILLISECONDS.toDays(utcMillis() - calendar.utcMillis());
    }

    long utcMillis() {
        GregorianCalendar c = new GregorianCalendar(java.util.TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) {
            return false;
        }
        Calendar other = (Calendar) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    /** yyyyMMdd, the key of a scheme date. */
    @Override
    public String toString() {
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }
}
