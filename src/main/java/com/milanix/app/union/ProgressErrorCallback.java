package com.milanix.app.union;

import com.milanix.networklib.error.ApiException;

import k.s;
import k.y.c.l_2;

/**
 * Real-name fetch failure in the deposit chain. It only hides the progress dialog and shows no
 * message.
 */
class ProgressErrorCallback implements l_2<ApiException, s> {
        final CardCallback cardCallback;
        ProgressErrorCallback(CardCallback cardCallback) {
            this.cardCallback=cardCallback;
        }
        @Override
        public s invoke(ApiException a) {
            cardCallback.summaryCallback.activity.dissprogressDialog();
            return null;
        }
    }
