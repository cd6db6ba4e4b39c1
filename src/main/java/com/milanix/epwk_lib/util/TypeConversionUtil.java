/*
 * Parses strings into numbers. Whenever parsing throws, the stack trace is printed and zero is
 * returned, so callers get 0 rather than an exception.
 */
package com.milanix.epwk_lib.util;

import com.alibaba.android.arouter.utils.TextUtils;

public class TypeConversionUtil {

    public static int stringToInteger(String str,int radix){
        int num = 0;
        try {
            // The radix picks the base: ("ff", 16) gives 255, while ("12", 2) fails and returns 0.
            num = Integer.valueOf(str, radix);
        }catch (Exception e){
            e.printStackTrace();
        }
        return num;
    }
    public static double stringToDouble(String str){
        Double num = 0.0;
        try {
            // Empty input returns 0.0 without attempting a parse. Other bad input, such as "abc",
            // also ends at 0.0 through the catch.
            if (TextUtils.isEmpty(str)){
                return num;
            }
            num = Double.valueOf(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        return num;
    }
    public static long stringToLong(long value){
        long num = 0;
        try {
            // Only boxes and unboxes the long argument, so the result always equals the input.
            num = Long.valueOf(value);
        }catch (Exception e){
            e.printStackTrace();
        }
        return num;
    }

    public static int stringToInteger(int value){
        int num = 0;
        try {
            num = Integer.valueOf(value);
        }catch (Exception e){
            e.printStackTrace();
        }
        return num;
    }
    /**
     * String类型转int类型
     * @param str
     * @return
     */
    public static int stringToInteger(String str){
        int num = 0;
        try {
            // "" is mapped to "0" explicitly. null makes equals throw, and the catch turns that
            // into 0. "3.5" cannot be parsed as an int and also yields 0.
            if(str.equals("")) {
                str="0";
            }
            num = Integer.valueOf(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        return num;
    }
    public static long stringToLong(String str){
        long num = 0;
        try {
            num = Long.valueOf(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        return num;
    }
    public static float stringToFloat(String str){
        float num = 0;
        try {
            num = Float.valueOf(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        return num;
    }
}
