/*
 * Handles a card-info failure in the requestDeposit chain by closing the activity's progress
 * dialog and toasting the error message. It returns null as the Unit result.
 */
package com.milanix.app.union;

import com.milanix.networklib.error.ApiException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class ToastErrorCallback implements Function1<ApiException, Unit> {
        final SummaryCallback summaryCallback;
        ToastErrorCallback(SummaryCallback summaryCallback) {
            this.summaryCallback=summaryCallback;
        }
        @Override
        public Unit invoke(ApiException error) {
            summaryCallback.activity.dissprogressDialog();
            summaryCallback.activity.showToast(error.getErrorMessage());
            return null;
        }
    }
