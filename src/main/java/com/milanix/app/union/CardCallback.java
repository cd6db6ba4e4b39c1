package com.milanix.app.union;

import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CardBean;

import k.s;
import k.y.c.l_2;

/**
 * Second step. It keeps the summary and fetches real-name status; a failure there only hides the
 * progress dialog.
 */
class CardCallback implements l_2<BaseBean<CardBean>, s> {
        final BaseBean summaryBean;
        final SummaryCallback summaryCallback;
        CardCallback(SummaryCallback summaryCallback, BaseBean summaryBean) {
            this.summaryCallback=summaryCallback;
            this.summaryBean = summaryBean;
        }
        @Override
        public s invoke(BaseBean<CardBean> cardBean) {
            summaryCallback.activity.myRepository.getRealNameStatus("", new RealNameCallback(this, cardBean), new ProgressErrorCallback(this));
            return null;
        }
    }
