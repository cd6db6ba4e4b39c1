/*
 * Shows a bottom-sheet dialog with a contact's WeChat, QQ, email and phone, plus VIP upsell, chat
 * and baobei entries. Its layout depends on whether ContactData was supplied, on the VIP and chat
 * flags stored in SharedManager, and on the im flag. Callers set the data, the baobei hints and an
 * OnSendMsgListener, and then show the dialog; onCreateView binds the views, and setUiBeforShow
 * decides which rows are visible and what they say. A click either copies a value, opens the chat
 * purchase dialog, or forwards to the listener and dismisses. The im flag is fixed at construction
 * and decides whether the email row shows and whether the VIP upsell is forced in.
 */
package com.milanix.epwk_lib.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.dialog.BuyWeiLiaoDialog;
import com.milanix.epwk_lib.listener.OnSendMsgListener;
import com.milanix.epwk_lib.model.ContactData;
import com.milanix.epwk_lib.model.TaskDetailData;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.flyco.dialog.widget.base.BottomBaseDialog;

/**
 * 联系方式window
 */
public class ContactPopupWindow extends BottomBaseDialog<ContactPopupWindow> implements View.OnClickListener {

    private View view;
    private ImageButton iv_close;
    private RelativeLayout line_wechat;
    private TextView wechatT, btnCopyWechat;
    private String wechat;
    private RelativeLayout line_qq;
    private TextView qqT, btnCopyQQ;
    private String qq;
    private RelativeLayout line_email;
    private TextView emailT;
    private String email;
    private String phone;
    private Context context;
    private ContactData data;
    private TextView lib_contact_send;
    private TextView tv_join_vip;
    private ImageView iv_once_valid;
    private RelativeLayout rl_vip;
    private TextView tv_jrvip;
    private TextView tv_content;
    private LinearLayout ll_baobie;
    private TextView tv_dtb_xs;
    /**
     * This flag is set by setIsShowBaobei and is read only while a non-empty data object is laid
     * out, to show or hide ll_baobie, whose two lines are filled from hint1 and hint2.
     */
    private boolean isShowBaobei = false;
    private String hint1, hint2;
    private TextView tv1, tv2;

    private OnSendMsgListener msgListener;
    /**
     * This is the default text; setUiBeforShow replaces it when the data carries a non-empty
     * message of its own.
     */
    private String no_online_chat_msg = "抱歉，您当前不是V客优享不能发起微聊";

    public void setTaskDetailData(TaskDetailData taskDetailData) {
        this.taskDetailData = taskDetailData;
    }

    private TaskDetailData taskDetailData;
    /**
     * When true the email row is shown; when false the email row is hidden and the VIP upsell
     * block is brought in.
     */
    private boolean im = false;
    private RelativeLayout lib_phone_call;
    private TextView tv_phone_call;
    private TextView tv_phone;

    public ContactPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    public ContactPopupWindow(Context context, boolean im) {
        super(context);
        this.im = im;
        this.context = context;
    }


    private void initView() {
        tv_dtb_xs = view.findViewById(R.id.tv_dtb_lx);
        rl_vip = view.findViewById(R.id.rl_vip);

        tv_jrvip = view.findViewById(R.id.tv_jrvip);
        tv_content = view.findViewById(R.id.tv_content);

        line_wechat = view.findViewById(R.id.line_wechat);
        wechatT = view.findViewById(R.id.lib_contact_wechat_t);
        btnCopyWechat = view.findViewById(R.id.tv_copy_wechat);

        line_qq = view.findViewById(R.id.line_qq);
        qqT = view.findViewById(R.id.lib_contact_qq_t);
        btnCopyQQ = view.findViewById(R.id.tv_copy_qq);

        line_email = view.findViewById(R.id.line_email);
        emailT = view.findViewById(R.id.lib_contact_email_t);

        lib_phone_call = view.findViewById(R.id.lib_phone_call);
        tv_phone_call = view.findViewById(R.id.tv_phone_call);
        iv_once_valid = view.findViewById(R.id.iv_once_valid);
        lib_contact_send = view.findViewById(R.id.lib_contact_send);
        tv_join_vip = view.findViewById(R.id.tv_join_vip);

        tv_phone = view.findViewById(R.id.lib_contact_phone_t);

        iv_close = view.findViewById(R.id.lib_contact_close);
        iv_close.setOnClickListener(this);
        btnCopyWechat.setOnClickListener(this);
        btnCopyQQ.setOnClickListener(this);
        lib_phone_call.setOnClickListener(this);
        lib_contact_send.setOnClickListener(this);
        tv_join_vip.setOnClickListener(this);

        ll_baobie = view.findViewById(R.id.ll_baobie);
        tv1 = view.findViewById(R.id.tv_1);
        tv2 = view.findViewById(R.id.tv_2);
        ll_baobie.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The copy branches return early, so the dialog stays open; every other click falls
        // through to the dismiss at the end.
        if (id == R.id.tv_copy_wechat) {
            DeviceUtil.copyString2Clipbord(context, wechat);
            WKToast.show(context, "微信账号复制成功");
            return;
        } else if (id == R.id.tv_copy_qq) {
            DeviceUtil.copyString2Clipbord(context, qq);
            WKToast.show(context, "QQ账号复制成功");
            return;
        } else if (id == R.id.lib_contact_close) {
        } else if (id == R.id.lib_phone_call) {
            if (msgListener != null) msgListener.onCallPhone();
        } else if (id == R.id.lib_contact_send) {
            // When the stored chat flag is anything other than 1, a BuyWeiLiaoDialog opens
            // instead. Confirming it calls onWeiliao and closes that dialog, and the return keeps
            // this dialog open underneath. When the flag is 1, onSendMsg is called and this dialog
            // is dismissed.
            if (SharedManager.getInstance(context).getImIsShow() != 1) {
                BuyWeiLiaoDialog dialog = new BuyWeiLiaoDialog(context, "");
                dialog.setOnConfirmBtnClickListener(new BuyWeiLiaoDialog.IOnConfirmBtnClickListener() {
                    @Override
                    public void onConfirm(String nickName) {
                        if (msgListener != null) msgListener.onWeiliao();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                return;
            } else {
                if (msgListener != null) msgListener.onSendMsg();
            }
        } else if (id == R.id.tv_join_vip) {
            if (msgListener != null) msgListener.onGotoVip();
        } else if (id == R.id.rl_vip) {
            if (msgListener != null) msgListener.onGotoVip();
        }
        // This is a separate if rather than an else-if, but because the ids differ, at most one
        // branch acts before the dismiss.
        if (id == R.id.ll_baobie) {
            if (msgListener != null) msgListener.onBaobei();
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        view = LayoutInflater.from(context).inflate(R.layout.layout_lib_contact, null);
        initView();
        return view;
    }

    /**
     * Null is allowed and selects the no-data layout in setUiBeforShow.
     */
    public void setData(ContactData data) {
        this.data = data;
    }

    public void setIsShowBaobei(boolean isShowBaobei, String hint1, String hint2) {
        this.isShowBaobei = isShowBaobei;
        this.hint1 = hint1;
        this.hint2 = hint2;
    }

    public void setOnSendMsgListener(OnSendMsgListener msgListener) {
        this.msgListener = msgListener;
    }

    @Override
    public void setUiBeforShow() {
        // Without data the WeChat, QQ and phone rows are hidden. A VIP user outside im mode gets
        // the upgrade banner with the close button hidden; everyone else has the VIP entries made
        // clickable.
        if (data == null) {
            line_wechat.setVisibility(View.GONE);
            line_qq.setVisibility(View.GONE);
            lib_phone_call.setVisibility(View.GONE);
            if (SharedManager.getInstance(context).getIs_Vip() == 1 && !im) {
                iv_close.setVisibility(View.GONE);
                rl_vip.setVisibility(View.VISIBLE);
                tv_jrvip.setText("升级高版本V客优享");
                tv_content.setText("可查看更高金额任务的雇主联系方式");
            } else {
                rl_vip.setOnClickListener(this);
                tv_join_vip.setOnClickListener(this);
            }
        } else {
            if (!TextUtils.isEmpty(data.getNo_online_chat_msg()))//微聊落单说明
                no_online_chat_msg = data.getNo_online_chat_msg();
            // The join button hidden here may be shown again by the VIP and im checks at the end.
            tv_join_vip.setVisibility(View.GONE);
            wechat = data.getWechat();
            qq = data.getQq();
            email = data.getMail();
            phone = data.getPhone();

            // Each row is hidden for null, blank, the literal null or NULL, or exactly -1 or -2.
            // Otherwise it is shown with a prefix; for example, wechat "abc" becomes "微信：abc".
            if (TextUtils.isEmpty(wechat) || TextUtils.isEmpty(wechat.trim()) || "null".equals(wechat) || "NULL".equals(wechat)) {
                line_wechat.setVisibility(View.GONE);
            } else {
                if ("-1".equals(wechat)) {
                    line_wechat.setVisibility(View.GONE);
                } else if ("-2".equals(wechat)) {
                    line_wechat.setVisibility(View.GONE);
                } else {
                    line_wechat.setVisibility(View.VISIBLE);
                    wechatT.setText("微信：" + wechat);
                }
            }

            if (TextUtils.isEmpty(qq) || TextUtils.isEmpty(qq.trim()) || "null".equals(qq) || "NULL".equals(qq)) {
                line_qq.setVisibility(View.GONE);
            } else {
                if ("-1".equals(qq)) {
                    line_qq.setVisibility(View.GONE);
                } else if ("-2".equals(qq)) {
                    line_qq.setVisibility(View.GONE);
                } else {
                    line_qq.setVisibility(View.VISIBLE);
                    qqT.setText("QQ：" + qq);
                }
            }
            // Email uses the same rules but shows the bare value, and the im check at the end
            // overrides its visibility.
            if (TextUtils.isEmpty(email) || TextUtils.isEmpty(email.trim()) || "null".equals(email) || "NULL".equals(email)) {
                line_email.setVisibility(View.GONE);
            } else {
                if ("-1".equals(email)) {
                    line_email.setVisibility(View.GONE);
                } else if ("-2".equals(email)) {
                    line_email.setVisibility(View.GONE);
                } else {
                    line_email.setVisibility(View.VISIBLE);
                    emailT.setText(email);
                }
            }
            // An empty phone hides the call row, the baobei entry follows isShowBaobei, and
            // phone_msg is shown in tv_dtb_xs only when it is non-empty.
            if (TextUtils.isEmpty(phone)) {
                if (isShowBaobei) {
                    ll_baobie.setVisibility(View.VISIBLE);
                } else {
                    ll_baobie.setVisibility(View.GONE);
                }
                tv1.setText(hint1);
                tv2.setText(hint2);

                lib_phone_call.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(data.getPhone_msg())) {
                    tv_dtb_xs.setVisibility(View.VISIBLE);
                    tv_dtb_xs.setText(data.getPhone_msg());
                } else {
                    tv_dtb_xs.setVisibility(View.GONE);
                }
            } else {
                lib_phone_call.setVisibility(View.VISIBLE);

                // A phone longer than 11 characters takes the baobei path, shows the once-valid
                // icon and leaves tv_phone untouched. One of 11 or fewer characters, such as an
                // 11-digit mobile number, is shown through WKStringUtil.encryptPhoneNum, and both
                // the baobei entry and the icon are hidden.
                if (phone.length() > 11) {
                    if (isShowBaobei) {
                        ll_baobie.setVisibility(View.VISIBLE);
                    } else {
                        ll_baobie.setVisibility(View.GONE);
                    }
                    tv1.setText(hint1);
                    tv2.setText(hint2);
                    iv_once_valid.setVisibility(View.VISIBLE);
                } else {
                    ll_baobie.setVisibility(View.GONE);
                    tv_phone.setText(WKStringUtil.encryptPhoneNum(phone));
                    iv_once_valid.setVisibility(View.GONE);
                }

                if ("1".equals(phone)) {
                    tv_phone_call.setText("立即拨号");
                } else {
                    tv_phone_call.setText("立即拨号");
                }
            }
        }

        // The first VIP rule for the join button hides it for VIP users (flag 1) and shows it
        // otherwise.
        if (SharedManager.getInstance(context).getIs_Vip() == 1) {
            tv_join_vip.setVisibility(View.GONE);
        } else {
            tv_join_vip.setVisibility(View.VISIBLE);
        }


        // im mode forces the email row visible even when the checks above hid it.
        if (im) {
            line_email.setVisibility(View.VISIBLE);
        } else {
            line_email.setVisibility(View.GONE);

            // Outside im mode the join button is shown regardless of the VIP check just above. A
            // VIP user also gets the upgrade banner without a close button, while a non-VIP user
            // has the VIP entries made clickable.
            tv_join_vip.setVisibility(View.VISIBLE);
            if (SharedManager.getInstance(context).getIs_Vip() == 1) {
                iv_close.setVisibility(View.GONE);
                rl_vip.setVisibility(View.VISIBLE);
                tv_jrvip.setText("升级高版本V客优享");
                tv_content.setText("可查看更高金额任务的雇主联系方式");
            } else {
                rl_vip.setOnClickListener(this);
                tv_join_vip.setOnClickListener(this);
            }

        }
    }

    /**
     * Shows the dialog without dimming the screen behind it.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

}
