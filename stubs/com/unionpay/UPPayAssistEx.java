/*
 * Stand-in for UnionPay's UPPayAssistEx (payment SDK, not served). Paying goes through UnionPay's
 * payment plug-in, which is not installed here: startPay starts nothing, answers PLUGIN_NOT_FOUND and
 * the order stays unpaid.
 */
package com.unionpay;

import android.content.Context;
import android.util.Log;

public class UPPayAssistEx {
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        Log.i("UPPay", "payment plug-in not installed; order " + orderInfo + " not paid");
        return PLUGIN_NOT_FOUND;
    }
}
