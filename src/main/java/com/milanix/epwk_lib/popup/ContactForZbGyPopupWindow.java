/*
 * Shows a bottom-sheet dialog that lists the WeChat, QQ and email contacts from a ContactData and
 * lets the user copy each one to the clipboard. onCreateView inflates the layout and binds the
 * views. setUiBeforShow then reads the three values from the data given to setData, hides each row
 * whose value is unusable and shows the bare value otherwise. The copy buttons read the values
 * cached by setUiBeforShow, so setData has to be called before the dialog is shown. Each copy also
 * notifies the OnCopyListener, which is called without a null check, and then shows a confirmation
 * toast.
 */
package com.milanix.epwk_lib.popup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.model.ContactData;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.flyco.dialog.widget.base.BottomBaseDialog;

/**
 * 联系方式的弹窗
 */
public class ContactForZbGyPopupWindow extends BottomBaseDialog<ContactForZbGyPopupWindow> implements View.OnClickListener {
    private View view;
    private RelativeLayout line_wechat;
    private TextView wechatT, btnCopyWechat;
    private String wechat;
    private RelativeLayout line_qq;
    private TextView qqT, btnCopyQQ;
    private String qq;
    private RelativeLayout line_email;
    private TextView emailT, btnCopyEmail;
    private String email;
    private Context context;
    private ContactData data;
    private OnCopyListener listener;

    public ContactForZbGyPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    private void initView() {

        line_wechat = view.findViewById(R.id.line_wechat);
        wechatT = view.findViewById(R.id.lib_contact_wechat_t);
        btnCopyWechat = view.findViewById(R.id.tv_copy_wechat);

        line_qq = view.findViewById(R.id.line_qq);
        qqT = view.findViewById(R.id.lib_contact_qq_t);
        btnCopyQQ = view.findViewById(R.id.tv_copy_qq);

        line_email = view.findViewById(R.id.line_email);
        emailT = view.findViewById(R.id.lib_contact_email_t);
        btnCopyEmail = view.findViewById(R.id.tv_copy_email);

        view.findViewById(R.id.lib_contact_close).setOnClickListener(this);
        btnCopyWechat.setOnClickListener(this);
        btnCopyQQ.setOnClickListener(this);
        btnCopyEmail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Copy taps leave the dialog open; only the close button and the final else branch dismiss
        // it.
        if (id == R.id.lib_contact_close) {
            dismiss();
        } else if (id == R.id.tv_copy_wechat) {
            // The order is clipboard, then listener callback, then toast; the callback needs
            // setOnCopyListener to have been called first.
            DeviceUtil.copyString2Clipbord(context, wechat);
            listener.wechat();
            WKToast.show(context, "微信账号复制成功");
        } else if (id == R.id.tv_copy_qq) {
            DeviceUtil.copyString2Clipbord(context, qq);
            listener.qq();
            WKToast.show(context, "QQ账号复制成功");
        } else if (id == R.id.tv_copy_email) {
            DeviceUtil.copyString2Clipbord(context, email);
            listener.email();
            WKToast.show(context, "邮箱账号复制成功");
        } else {
            dismiss();
        }
    }

    @Override
    public View onCreateView() {
        view = LayoutInflater.from(context).inflate(R.layout.layout_lib_contact_for_zbgy, null);
        initView();
        return view;
    }

    /**
     * This only stores the reference; the views are filled from it in setUiBeforShow.
     */
    public void setData(ContactData data) {
        this.data = data;
    }

    public void setOnCopyListener(OnCopyListener listener) {
        this.listener = listener;
    }

    @Override
    public void setUiBeforShow() {
        // Without data every row keeps its layout's default visibility, and the cached strings
        // stay null.
        if (data == null) return;
        wechat = data.getWechat();
        qq = data.getQq();
        email = data.getMail();

        // A row is hidden when its value is null, empty, whitespace only, the literal text null or
        // NULL, or exactly -1 or -2. For example, "  " trims to empty and hides the WeChat row,
        // while "abc" shows the row with "abc".
        if (TextUtils.isEmpty(wechat) || TextUtils.isEmpty(wechat.trim()) || "null".equals(wechat) || "NULL".equals(wechat)) {
            line_wechat.setVisibility(View.GONE);
        } else {
            if ("-1".equals(wechat)) {
                line_wechat.setVisibility(View.GONE);
            } else if ("-2".equals(wechat)) {
                line_wechat.setVisibility(View.GONE);
            } else {
                line_wechat.setVisibility(View.VISIBLE);
                wechatT.setText(wechat);
            }
        }

        // The QQ row here and the email row below use the same hiding rules as WeChat.
        if (TextUtils.isEmpty(qq) || TextUtils.isEmpty(qq.trim()) || "null".equals(qq) || "NULL".equals(qq)) {
            line_qq.setVisibility(View.GONE);
        } else {
            if ("-1".equals(qq)) {
                line_qq.setVisibility(View.GONE);
            } else if ("-2".equals(qq)) {
                line_qq.setVisibility(View.GONE);
            } else {
                line_qq.setVisibility(View.VISIBLE);
                qqT.setText(qq);
            }
        }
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

    }

    /**
     * dimEnabled(false) turns off the darkened backdrop before showing, so the screen behind stays
     * visible.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }


    /**
     * Each callback fires after its value has been copied and before the toast appears.
     */
    public interface OnCopyListener {
        void wechat();

        void qq();

        void email();
    }
}
