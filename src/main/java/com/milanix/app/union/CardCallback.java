/*
 * Receives the card-info response in the chain started by MyFinanceActivity.requestDeposit. It
 * keeps that response together with the earlier summary response and then asks the repository for
 * the real-name status, handing both on to RealNameCallback.
 */
package com.milanix.app.union;

import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CardBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class CardCallback implements Function1<BaseBean<CardBean>, Unit> {
        final BaseBean summaryBean;
        final SummaryCallback summaryCallback;
        CardCallback(SummaryCallback summaryCallback, BaseBean summaryBean) {
            this.summaryCallback=summaryCallback;
            this.summaryBean = summaryBean;
        }
        @Override
        public Unit invoke(BaseBean<CardBean> cardBean) {
            // A failure at this step only closes the progress dialog, through
            // ProgressErrorCallback. No toast is shown.
            summaryCallback.activity.myRepository.getRealNameStatus("", new RealNameCallback(this, cardBean), new ProgressErrorCallback(this));
            return null;
        }
    }
