/*
 * Handles confirmation of the real-name hint dialog shown by RealNameCallback. It reaches the
 * activity through the callback chain, starts RealNameActivity for a result with request code 1000
 * and then dismisses the dialog, matching the inline listeners in MyFinanceActivity.
 */
package com.milanix.app.union;

import android.content.Intent;

import com.milanix.app.union.dialog.AccountHintDialog;

class RealNameDialogListener implements AccountHintDialog.ConfirmListener {
        final AccountHintDialog dialog;
        final RealNameCallback realNameCallback;

        RealNameDialogListener(RealNameCallback realNameCallback, AccountHintDialog dialog) {
            this.realNameCallback=realNameCallback;
            this.dialog = dialog;
        }

        @Override
        public void onConfirm(String msg) {
            Intent intent = new Intent();
            intent.setClass(realNameCallback.cardCallback.summaryCallback.activity, RealNameActivity.class);
            realNameCallback.cardCallback.summaryCallback.activity.startActivityForResult(intent, 1000);
            dialog.dismiss();
        }
    }
