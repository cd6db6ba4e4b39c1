/*
 * Changes a TextView's text decoration by editing the flags on its Paint. Some helpers OR a flag
 * into the current set, while others overwrite the whole set.
 */
package com.milanix.epwk_lib.util;

import android.graphics.Paint;
import android.widget.TextView;

public class TextViewUtil {
    public static void addButtomLine(TextView textView){
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
    public static void addCenterLine(TextView textView){
        // Overwrites every flag with strike-through alone, so anti-alias or underline set earlier
        // is dropped.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }
    public static void addLine(TextView textView){
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
    }
    public static void removeLine(TextView textView){
        textView.getPaint().setFlags(textView.getPaint().getFlags() & ~(Paint.UNDERLINE_TEXT_FLAG | Paint.STRIKE_THRU_TEXT_FLAG));
    }
    public static void addjuchiLine(TextView textView){
        textView.getPaint().setAntiAlias(true);//抗锯齿

    }
}
