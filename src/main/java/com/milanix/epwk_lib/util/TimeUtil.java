/*
 * Reads the current year, month and day from a fresh Calendar in the default time zone.
 */
package com.milanix.epwk_lib.util;

import java.util.Calendar;

public class TimeUtil {

    /**
     * 获取年
     *
     * @return
     */
    public static int getCurYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 获取月份
     *
     * @return
     */
    public static int getCurMonth() {
        // Calendar.MONTH is zero-based, so January returns 0 and December returns 11.
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    /**
     * 获取日
     *
     * @return
     */
    public static int getCurDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
