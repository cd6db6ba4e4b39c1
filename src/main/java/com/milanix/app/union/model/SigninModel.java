package com.milanix.app.union.model;

/**
 * One cell of the sign-in calendar (SigninActivity): a week-name header, a blank cell before day 1,
 * or a day of the month, marked when the user signed in that day.
 */
public class SigninModel {
    private String week;
    private String day;
    private boolean signin;

    public SigninModel() {
    }

    public SigninModel(String week) {
        this.week = week;
    }

    public String getWeek() {
        return week;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isSignin() {
        return signin;
    }

    public void setSignin(boolean signin) {
        this.signin = signin;
    }
}
