package com.milanix.epwk_lib.util;

/**
 * Alipay payments: the outcome a paying screen is told.
 */
public class AlipayUtil {

    public interface OnAlipayListener {
        void paySuccess();

        void payFaile();

        /** Whether the user agreed to the payment terms. */
        void check(boolean isChecked);

        /** The payment is not confirmed yet. */
        void payWait();
    }
}
