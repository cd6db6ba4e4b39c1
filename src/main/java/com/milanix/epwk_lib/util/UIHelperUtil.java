/*
 * Static helpers for starting and finishing activities, for showing or hiding the soft keyboard
 * through InputMethodManager, and for toggling a vendor-specific dark status-bar flag by
 * reflection. The class also holds link strings for membership, rules and one other page.
 */
package com.milanix.epwk_lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

public class UIHelperUtil {
    /**
     * 开通会员链接
     * 美国版 / 内版
     */
    public static String US_VIP_LINK="https://m.market-us.example/vip/?source=android";
    public static String COM_VIP_LINK="https://m.market-cn.example/vip/?source=android";

    /**
     * 规则中心
     * 美国版 / 内版
     */
    public static String US_REG_LINK="https://m.market-us.example/rules/rules-view.html?rule_id=701";
    public static String COM_REG_LINK="https://m.market-cn.example/rules/rules-view.html?rule_id=701";

    public static String CHENG_XIN_LINK="https://zt.market-cn.example/1910chengxin/";


    /**
     * Private, so the class is used only through its static members.
     */
    private UIHelperUtil() {
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the new activity first and then finishes, so the intent is sent from an activity that
     * has not yet been finished.
     */
    public static void startAndFinishActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.finish();
    }

    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * Builds an explicit intent to the given class with no extras.
     */
    public static void startActivity(Context context, Class t) {
        context.startActivity(new Intent(context, t));
    }

    public static void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static boolean isSoftInputShow(View view) {
        // 判断输入法是否处于激活状态
        InputMethodManager im = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() without a view asks whether any view is active for input, so the result is
        // not tied to the view passed in.
        if (im.isActive()) {
            return true;
        }
        return false;
    }

    public static void hideSoftInput(View view) {
        // 虚拟键盘隐藏
        InputMethodManager im = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im.isActive()) {
            // The application window token lets any view of the window hide the keyboard.
            im.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 设置状态栏字体图标颜色
     *
     * @param dark 状态栏字体是否为深色
     */
    public static void setStatusBarDarkMode(boolean dark, Activity activity) {
        //通过反射设置MIUI的状态栏深色模式属性
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            // On devices without this class, forName throws and the catch turns the whole call
            // into a no-op.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask. The mask limits the change to the dark-mode
            // bit, and the value sets that bit when dark is true or clears it when false.
            extraFlagField.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
