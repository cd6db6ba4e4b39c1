/*
 * Starts the pay and web screens for a result. Each method fills an intent with its own extra keys
 * and passes the caller's requestCode through to startActivityForResult. openPayByChannel routes
 * by the pay_mode string, and openAlipayOrFallback first tries to read the url argument as JSON
 * into AlipayData. PayLoadDataOrUrlActivity is reached three ways, told apart only by which extras
 * are set.
 */
package com.milanix.app.union.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.milanix.app.union.PayActivity;
import com.milanix.app.union.PayLoadDataOrUrlActivity;
import com.milanix.app.union.WebLoadUrlActivity;
import com.milanix.app.union.model.AlipayData;
import com.unionpay.UPPayAssistEx;

/**
 * 支付跳转
 *
 */
public class PayHelper {

    public static void openHtmlData(Activity activity, String url, String title, int requestCode) {
        Intent intent = new Intent();
        // Unlike openPayUrl, the url goes under htmlData with htmlType 1, to the same activity.
        intent.putExtra("htmlType", 1);
        intent.putExtra("htmlData", url);
        intent.putExtra("title", title);
        intent.setClass(activity, PayLoadDataOrUrlActivity.class);
        // The requestCode comes back to the caller's onActivityResult when the started screen
        // finishes.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openWebUrl(Activity activity, String url, String title, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("htmlUrl", url);
        intent.putExtra("title", title);
        intent.setClass(activity, WebLoadUrlActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openPayUrl(Activity activity, String url, String title, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("htmlUrl", url);
        intent.putExtra("title", title);
        intent.setClass(activity, PayLoadDataOrUrlActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openWxPayUrl(Activity activity, String url, String title, int requestCode) {
        Intent intent = new Intent();
        intent.putExtra("htmlUrl", url);
        intent.putExtra("title", title);
        // Same as openPayUrl except for the isWx flag.
        intent.putExtra("isWx", true);
        intent.setClass(activity, PayLoadDataOrUrlActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openPayActivity(Activity activity, String url, String title, String urlBack, int requestCode) {
        Intent payIntent = new Intent();
        payIntent.putExtra("url", url);
        payIntent.putExtra("title", title);
        payIntent.putExtra("urlBack", urlBack);
        payIntent.setClass(activity, PayActivity.class);
        activity.startActivityForResult(payIntent, requestCode);
    }

    public static void openAlipayOrFallback(Activity activity, String url, String title, int requestCode) {
        // parseObject returns null for empty or unparsable text, which sends the raw url to
        // openPayActivity below.
        AlipayData alipayData = GsonUtil.parseObject(url, AlipayData.class);
        if (alipayData != null) {
            String pay_mode = alipayData.getPay_mode();
            String info = alipayData.getInfo();
            if ("adapay".equals(pay_mode)) {
                // info is appended unchanged as the qrcode value. When parsing succeeds, only the
                // adapay mode launches anything.
                String schemeUrl = "alipays://platformapi/startapp?saId=10000007&qrcode="
                        + info;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(schemeUrl));
                activity.startActivityForResult(intent, requestCode);
            }
        } else {
            openPayActivity(activity, url, title, "aaaa", requestCode);
        }
    }

    public static void openPayByChannel(Activity activity, String pay_mode, String url, String title, int requestCode) {
        // huifu and adapay both go to openHtmlData, and any other mode, including null, starts
        // nothing.
        if ("yop".equals(pay_mode)) {
            openPayUrl(activity, url, title, requestCode);
        } else if ("huifu".equals(pay_mode)) {
            openHtmlData(activity, url, title, requestCode);
        } else if ("adapay".equals(pay_mode)) {
            openHtmlData(activity, url, title, requestCode);
        }
    }

    // 启动银联支付
    public static void startUnionPay(Activity context, String tn, String sequence, int requestCode) {
        // 调用UPPayAssistEx.startPay方法进行支付
        UPPayAssistEx.startPay(context, null, null, tn, "00");
    }
}
