package com.milanix.app.union;

import com.milanix.networklib.error.ApiException;

import k.s;
import k.y.c.l_2;

/**
 * Card-info failure in the deposit chain. It hides the progress dialog and shows the API error
 * message as a toast.
 */
class ToastErrorCallback implements l_2<ApiException, s> {
        final SummaryCallback summaryCallback;
        ToastErrorCallback(SummaryCallback summaryCallback) {
            this.summaryCallback=summaryCallback;
        }
        @Override
        public s invoke(ApiException a1) {
            summaryCallback.activity.dissprogressDialog();
            summaryCallback.activity.showToast(a1.getErrorMessage());
            return null;
        }
    }
