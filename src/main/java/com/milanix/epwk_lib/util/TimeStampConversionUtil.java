/*
 * Converts between formatted date strings and epoch milliseconds with SimpleDateFormat, using the
 * default time zone and locale.
 */
package com.milanix.epwk_lib.util;

import com.milanix.epwk_lib.qrcode.TextUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeStampConversionUtil {
    public static long getLong(String time,String formatStr) {
        // An empty pattern is replaced by the full date-and-time pattern below.
        if (TextUtil.isEmpty(formatStr)){
            formatStr = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr);
        // Pre-set to now, so a string that fails to parse yields the current time instead of an
        // error.
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 把一个long型的时间数转化成yyyy-MM-dd HH:mm:ss的日期格式
     * @param timestamp
     * @return
     */
    public static String getData(long timestamp) {

        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }


    public static String getData(long timestamp,String partten) {
        try {
            Date date = new Date(timestamp);
            SimpleDateFormat sdf = new SimpleDateFormat(partten);
            return sdf.format(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached when SimpleDateFormat rejects the pattern, for example one with an unknown
        // letter, so the caller gets the empty string.
        return "";

    }
}
