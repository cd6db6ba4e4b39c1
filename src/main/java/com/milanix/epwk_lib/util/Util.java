/*
 * Does arithmetic on doubles through BigDecimal values built from Double.toString, so decimal
 * inputs like 0.1 are taken as written. It also rounds to two places and trims money strings. Each
 * arithmetic method catches exceptions and prints them, then falls back to 0.0, or to plain
 * division in doubleDivide.
 */
package com.milanix.epwk_lib.util;

import java.math.BigDecimal;
import java.math.MathContext;

public class Util {
    private Util(){

    }
    /**
     * 提供除法运算。除不尽时按double精度舍入，除数为0时按double除法返回结果。
     *
     * @param v1    被除数
     * @param v2    除数
     * @return 两个参数的商
     */
    public static double doubleDivide(double v1, double v2) {
        double douResult=0.0;
        try {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            // DECIMAL64 keeps 16 significant digits, so 1 / 3 gives 0.3333333333333333.
            douResult=b1.divide(b2, MathContext.DECIMAL64).doubleValue();
        }catch (Exception e){
            e.printStackTrace();
            // Reached when v2 is 0 (ArithmeticException) or when an input is NaN or infinite,
            // whose Double.toString is not a valid BigDecimal. Plain division then gives Infinity
            // or NaN.
            douResult=v1/v2;
        }
        return douResult;
    }
    /**
     * 提供精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double doubleSubtract(double v1, double v2) {
        double douResult=0.0;
        try {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            // 0.3 - 0.1 gives 0.2 here, where plain doubles give 0.19999999999999998.
            douResult=b1.subtract(b2).doubleValue();
        }catch (Exception e){
            e.printStackTrace();
        }
        return douResult;
    }
    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @return 两个参数的积
     */
    public static double doubleMultiply(double v1, double v2) {
        double douResult=0.0;
        try {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            // 1.1 * 3 gives 3.3 instead of 3.3000000000000003. A NaN or infinite input returns
            // 0.0.
            douResult=b1.multiply(b2).doubleValue();
        }catch (Exception e){
            e.printStackTrace();
        }
        return douResult;
    }
    /**
     * 提供精确的加法运算
     *
     * @param v1
     *            被加数
     * @param v2
     *            加数
     * @return 两个参数的和
     */
    public static double doubleAdd(double v1, double v2) {
        double douResult=0.0;
        try {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            douResult=b1.add(b2).doubleValue();
        }catch (Exception e){
            e.printStackTrace();
        }
        return douResult;
    }
    /**
     * double值进行四舍五入
     *
     * @param values,数字
     * @return 四舍五入后的数字
     */
    public static double formatDoubleBigDecimal(double values) {
        double douResult=0.0;
        try {
            BigDecimal b1 = new BigDecimal(Double.toString(values));
            // HALF_UP rounds ties away from zero, so 2.345 becomes 2.35 and -2.345 becomes -2.35.
            douResult=b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }catch (Exception e){
            e.printStackTrace();
        }
        return douResult;
    }

    //保留两位小数，对不足两位的小数位补0
    public static String formatDoubleTwo(double d){
        // String.format uses the default locale, so the decimal separator can be a comma. 1.5
        // becomes "1.50".
        return String.format("%.2f",formatDoubleBigDecimal(d));
    }

    /**
     * 精度转换
     * double --> String，d不能为NaN、Infinity、-Infinity，如果一旦传进来会出现异常
     */
    public static String formatDoubleToString(double d){
        String result="";
        try {
            BigDecimal b = new BigDecimal(Double.toString(d));
            // Double.toString may use exponent form, which BigDecimal keeps: 1.0E7 comes out as
            // "1.0E+7", while 100.0 stays "100.0".
            result= b.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static String formatMoney(String s){
        if (s==null) s="";
        // The symbol is added only if it appears nowhere in the string. Both null and "" end up as
        // "¥" alone.
        if (!s.contains("¥")){
            s="¥"+s;
        }
        // replace removes every occurrence, not just the trailing one. "10.0" becomes "10", while
        // "1.50" is left as is.
        if (s.endsWith(".0")){
            s=s.replace(".0","");
        }else if (s.endsWith(".00")){
            s=s.replace(".00","");
        }else if (s.endsWith(".000")){
            s=s.replace(".000","");
        }
        return s;
    }
    public static String formatMoneyNotUnit(String s){
        if (s==null) s="";
        String  str=s;
        // Same trimming, without the currency symbol: "100.00" becomes "100".
        if (s.endsWith(".0")){
            str=s.replace(".0","");
        }else if (s.endsWith(".00")){
            str=s.replace(".00","");
        }else if (s.endsWith(".000")){
            str=s.replace(".000","");
        }
        return str;
    }
}
