/*
 * First step of the requestDeposit chain: on a summary response it requests card info, passing
 * itself and the summary to CardCallback. Card errors go to ToastErrorCallback, and the summary's
 * status is not checked here.
 */
package com.milanix.app.union;

import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.SummaryBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class SummaryCallback implements Function1<BaseBean<SummaryBean>, Unit> {
        final MyFinanceActivity activity;
        SummaryCallback(MyFinanceActivity activity) {
            this.activity=activity;
        }
        @Override
        public Unit invoke(BaseBean<SummaryBean> summaryBean) {
            activity.myRepository.getCardInfo(new CardCallback(this, summaryBean), new ToastErrorCallback(this));
            return null;
        }
    }
