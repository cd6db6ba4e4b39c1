package com.milanix.app.union;

import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.SummaryBean;

import k.s;
import k.y.c.l_2;

/**
 * First step of requestDeposit. It passes the summary on unchecked while it fetches card info.
 */
class SummaryCallback implements l_2<BaseBean<SummaryBean>, s> {
        final MyFinanceActivity activity;
        SummaryCallback(MyFinanceActivity activity) {
            this.activity=activity;
        }
        @Override
        public s invoke(BaseBean<SummaryBean> a1) {
            activity.myRepository.getCardInfo(new CardCallback(this, a1), new ToastErrorCallback(this));
            return null;
        }
    }
