/*
 * Handles a real-name status failure in the requestDeposit chain by closing the activity's
 * progress dialog only. No message is shown.
 */
package com.milanix.app.union;

import com.milanix.networklib.error.ApiException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class ProgressErrorCallback implements Function1<ApiException, Unit> {
        final CardCallback cardCallback;
        ProgressErrorCallback(CardCallback cardCallback) {
            this.cardCallback=cardCallback;
        }
        @Override
        public Unit invoke(ApiException error) {
            cardCallback.summaryCallback.activity.dissprogressDialog();
            return null;
        }
    }
