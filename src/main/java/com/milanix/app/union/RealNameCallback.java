/*
 * Final step of the requestDeposit chain: with the summary, card and real-name responses in hand,
 * it decides where the user goes next. It closes the progress dialog and copies realnameNewReview,
 * ifEqual and message into the activity. It then picks a branch from the supervised balance and
 * the card's default flag, so that either handleAuthStatus runs or an inline switch on auth_status
 * picks the dialog, the real-name screen or bank verification. A false status on either response
 * ends the chain with nothing shown.
 */
package com.milanix.app.union;

import com.milanix.app.union.dialog.AccountHintDialog;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CardBean;
import com.milanix.networklib.bean.RealNameBean;
import com.milanix.networklib.bean.SummaryBean;
import com.hjq.toast.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class RealNameCallback implements Function1<BaseBean<RealNameBean>, Unit> {
        final BaseBean cardBean;
        final CardCallback cardCallback;

        RealNameCallback(CardCallback cardCallback, BaseBean cardBean) {
            this.cardCallback=cardCallback;
            this.cardBean = cardBean;
        }

        @Override
        public Unit invoke(BaseBean<RealNameBean> responseData) {
            // Closed first, so every branch below, including the ones that show nothing, ends with
            // the dialog gone.
            cardCallback.summaryCallback.activity.dissprogressDialog();
            // Stays -1 when the payload is absent, which selects the real-name dialog in the
            // inline switch.
            int auth_status = -1;
            if (responseData.getStatus()) {
                if (responseData.getData() != null) {
                    auth_status = responseData.getData().getAuth_status();
                    // Stored on the activity for handleAuthStatus, and updated only when the
                    // payload exists.
                    cardCallback.summaryCallback.activity.realnameNewReview = responseData.getData().getRealname_new_review();
                }
                if (cardBean.getStatus()) {
                    // i_wh is 1 when the summary's supervised balance parses above zero, so
                    // "12.50" gives 1 and "0" or "-3" gives 0. A null or non-numeric value makes
                    // Float.valueOf throw.
                    int i_wh = 0;
                    if (Float.valueOf(((SummaryBean) cardCallback.summaryBean.getData()).getSupervise_balance()) > 0) {
                        i_wh = 1;
                    }
                    // Written here so that handleAuthStatus can pass them to
                    // WithdrawMoneyActivity.launch.
                    cardCallback.summaryCallback.activity.ifEqual = ((SummaryBean) cardCallback.summaryBean.getData()).getIf_equal();
                    cardCallback.summaryCallback.activity.message = cardCallback.summaryBean.getMsg();
                    switch (i_wh) {
                        default:
                            break;
                        case 0:
                            // With no supervised balance, the regular checks in handleAuthStatus
                            // apply.
                            cardCallback.summaryCallback.activity.handleAuthStatus(auth_status, ((CardBean) cardBean.getData()).getAuth_bank(), ((CardBean) cardBean.getData()).getBank_card(), cardBean.getMsg());
                            break;
                        case 1:
                            // With a supervised balance, only a default card of 1 reaches
                            // handleAuthStatus; otherwise the switch below decides without looking
                            // at auth_bank.
                            if (((CardBean) cardBean.getData()).getDefault_card() == 1) {
                                cardCallback.summaryCallback.activity.handleAuthStatus(auth_status, ((CardBean) cardBean.getData()).getAuth_bank(), ((CardBean) cardBean.getData()).getBank_card(), cardBean.getMsg());
                            } else {
                                switch (auth_status) {
                                    default:
                                        break;
                                    case -1:
                                        final AccountHintDialog dialog = new AccountHintDialog(cardCallback.summaryCallback.activity, "尊敬的用户：\n" +
                                                "应相关部门要求，保障资金安全性和合规性，所有涉及资金都要实名认证。", 1);
                                        dialog.setConfirmListener(new RealNameDialogListener(this, dialog));
                                        dialog.show();
                                        break;
                                    case 0:
                                    case 2:
                                        cardCallback.summaryCallback.activity.openRealNameActivity();
                                        break;
                                    case 1:
                                        // Caches the identity: "personal" stores the real name,
                                        // and any other identity is stored as company, with the
                                        // leader and the real name saved as the company name.
                                        if (responseData != null && responseData.getData().getIdentity().equals("personal")) {
                                            cardCallback.summaryCallback.activity.sharedManager.set_Realname_Type("personal");
                                            cardCallback.summaryCallback.activity.sharedManager.set_Realname(responseData.getData().getRealname());
                                        } else {
                                            cardCallback.summaryCallback.activity.sharedManager.set_Realname_Type("company");
                                            cardCallback.summaryCallback.activity.sharedManager.setLeader(responseData.getData().getLeader());
                                            cardCallback.summaryCallback.activity.sharedManager.setCompanyName(responseData.getData().getRealname());
                                        }
                                        // In this branch a review value of 0 blocks bank
                                        // verification, shows the review toast and reopens the
                                        // real-name flow.
                                        if (responseData.getData().getRealname_new_review() != 0) {
                                            cardCallback.summaryCallback.activity.openBankAuth();
                                        } else {
                                            ToastUtils.show("实名认证复核中,请先进行复核操作");
                                            cardCallback.summaryCallback.activity.openRealNameActivity();
                                        }
                                        break;
                                }
                            }
                            break;
                    }
                }
            }
            return null;
        }
    }
