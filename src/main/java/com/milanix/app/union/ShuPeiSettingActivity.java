/*
 * Shows and edits notification contact settings: a phone list and an email list, each in its own
 * SzAdapter, plus three on/off switches. loadSettings fetches everything from MyRepository and
 * rebuilds both lists, the remaining-slot text, the add rows and the switch images and flags. Each
 * successful add, edit, delete or toggle calls loadSettings again, so the screen is rebuilt from
 * server data after a change. The repository is registered as a lifecycle observer in initData and
 * removed in onDestroy. Each request shows the progress dialog first and dismisses it in both the
 * success and the error callback.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.weike.android.dialog.ConfirmDialog;
import com.norreza.weike.android.dialog.InputDialog;
import com.norreza.weike.android.dialog.SpDelHintDialog;
import com.milanix.app.union.adapter.SzAdapter;
import com.milanix.app.union.listener.OnSelectionListener;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.networklib.bean.SpszListBean;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

public class ShuPeiSettingActivity extends BaseAsyncActivity implements View.OnClickListener {

    private RecyclerView mobileRecycler;
    private RecyclerView emailRecycler;

    /**
     * Backing lists handed to the adapters. loadSettings clears and refills them in place, so the
     * adapters keep the same list objects.
     */
    private ArrayList<SpszListBean.SZ> mobileList = new ArrayList<>();
    private ArrayList<SpszListBean.SZ> emailList = new ArrayList<>();
    private MyRepository repository = new MyRepository();

    private TextView usernameText;
    private TextView vipInfoText;

    private ImageView msgSwitch;
    private ImageView mobileSwitch;
    private ImageView emailSwitch;

    private LinearLayout addMobileLayout;
    private LinearLayout addEmailLayout;

    /**
     * Local copies of the switch states, set from the server by loadSettings. onClick flips
     * mobileOpen and emailOpen before sending its request, so the next tap sends the opposite
     * value. msgOpen is only ever written, because the station switch cannot be turned off.
     */
    boolean msgOpen;
    boolean mobileOpen = false;
    boolean emailOpen = false;

    private SzAdapter mobileAdapter;
    private SzAdapter emailAdapter;

    @Override
    protected int setContentView() {
        return R.layout.activity_shupei_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers the repository to follow this activity's lifecycle; onDestroy removes it
        // again.
        getLifecycle().addObserver(repository);
    }

    @Override
    protected void initView() {
        setTitleText("速配设置");
        mobileRecycler = findViewById(R.id.mobile_recycler);
        emailRecycler = findViewById(R.id.email_recycler);
        vipInfoText = findViewById(R.id.vip_info);
        usernameText = findViewById(R.id.shupei_name);
        msgSwitch = findViewById(R.id.station_switch);
        mobileSwitch = findViewById(R.id.mobile_switch);
        emailSwitch = findViewById(R.id.email_switch);
        msgSwitch.setOnClickListener(this);
        mobileSwitch.setOnClickListener(this);
        emailSwitch.setOnClickListener(this);
        addMobileLayout = findViewById(R.id.add_mobile);
        addEmailLayout = findViewById(R.id.add_email);
        addEmailLayout.setOnClickListener(this);
        addMobileLayout.setOnClickListener(this);
        LinearLayoutManager mobileManager = new LinearLayoutManager(this);
        mobileManager.setOrientation(RecyclerView.VERTICAL);
        mobileRecycler.setLayoutManager(mobileManager);
        LinearLayoutManager emailManager = new LinearLayoutManager(this);
        emailManager.setOrientation(RecyclerView.VERTICAL);
        emailRecycler.setLayoutManager(emailManager);

        // Phone entries: onSelect asks for confirmation and then deletes by extId, while onRemove
        // either redirects or opens an editor, depending on the contact type.
        mobileAdapter = new SzAdapter(R.layout.sz_item, mobileList, new SzAdapter.OnSzActionListener() {
            @Override
            public void onSelect(final SpszListBean.SZ contact) {
                SpDelHintDialog dialog = new SpDelHintDialog(ShuPeiSettingActivity.this);
                dialog.setListener(new OnSelectionListener() {
                    @Override
                    public void onSelected(int position) {
                        deleteContact(contact.getExtId() + "");
                    }
                });
                dialog.show();
                dialog.setTitle("确定删除该手机号码");
            }

            @Override
            public void onRemove(final SpszListBean.SZ contact) {
                // A contact of type "default" cannot be edited here. Confirming the dialog opens
                // the phone authentication screen instead.
                if (contact.getType().equals("default")) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(ShuPeiSettingActivity.this, "");
                    confirmDialog.setListener(new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String value) {
                            Intent intent = new Intent(ShuPeiSettingActivity.this, PhoneAuthenticationActivity.class);
                            startActivity(intent);
                        }
                    });
                    confirmDialog.show();
                    confirmDialog.setContent("此手机号码默认您的认证手机，\n如需修改，请前往认证手机页面修改。");
                } else {
                    // Mode 1 is used for every phone input dialog in this file and 2 for every
                    // email one. The current value is prefilled, so the user edits it instead of
                    // retyping it.
                    InputDialog inputDialog = new InputDialog(ShuPeiSettingActivity.this, 1);
                    inputDialog.setListener(new InputDialog.OnInputListener() {
                        @Override
                        public void onConfirm(String value) {
                            updateContact(contact.getExtId() + "", value);
                        }
                    });
                    inputDialog.show();
                    inputDialog.setText(contact.getValue());
                }
            }
        });

        mobileRecycler.setAdapter(mobileAdapter);
        // Same flow as the phone adapter, except that the default email goes to
        // CheckEmailActivity, with type 2 and the current address as extras.
        emailAdapter = new SzAdapter(R.layout.sz_item, emailList, new SzAdapter.OnSzActionListener() {
            @Override
            public void onSelect(final SpszListBean.SZ contact) {
                SpDelHintDialog dialog = new SpDelHintDialog(ShuPeiSettingActivity.this);
                dialog.setListener(new OnSelectionListener() {
                    @Override
                    public void onSelected(int position) {
                        deleteContact(contact.getExtId() + "");
                    }
                });
                dialog.show();
                dialog.setTitle("确定删除该邮箱");
            }

            @Override
            public void onRemove(final SpszListBean.SZ contact) {
                if (contact.getType().equals("default")) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(ShuPeiSettingActivity.this, "");
                    confirmDialog.setListener(new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String value) {
                            Intent intent = new Intent(ShuPeiSettingActivity.this, CheckEmailActivity.class);
                            intent.putExtra("type", 2);
                            intent.putExtra("email", contact.getValue());
                            startActivity(intent);
                        }
                    });
                    confirmDialog.show();
                    confirmDialog.setContent("此邮箱默认为您的认证邮箱，\n如需修改，请前往认证邮箱页面修改。");
                } else {
                    InputDialog inputDialog = new InputDialog(ShuPeiSettingActivity.this, 2);
                    inputDialog.setListener(new InputDialog.OnInputListener() {
                        @Override
                        public void onConfirm(String value) {
                            updateContact(contact.getExtId() + "", value);
                        }
                    });
                    inputDialog.show();
                    inputDialog.setText(contact.getValue());
                }
            }
        });
        emailRecycler.setAdapter(emailAdapter);
        // The first load runs only after both adapters exist, because the success callback calls
        // setList on them.
        loadSettings();
    }

    /**
     * Fetches the whole settings snapshot. On a false status the dialog is dismissed and nothing
     * on screen changes; on an error the message is toasted.
     */
    private void loadSettings() {
        showLoadingProgressDialog();
        repository.getSpszList((bean) -> {
            dissprogressDialog();
            if (bean.getStatus()) {
                // Cleared before refilling so that repeated reloads do not duplicate entries.
                mobileList.clear();
                emailList.clear();
                usernameText.setText(bean.getData().getUsername());
                // Builds HTML with the VIP name and remaining counts highlighted. The <br> gives
                // the line break, because Html.fromHtml treats the newline as plain whitespace.
                vipInfoText.setText(Html.fromHtml("您当前V客优享版本：" + "<font color=\"#F4880A\">" + SharedManager.getInstance(this).getVipName() + "</font>" +
                        "\n<br>您还可以增设" + "<font color=\"#F4880A\">" + bean.getData().getLeftemail() + "</font>" + "个邮件、" + "<font color=\"#F4880A\">" +
                        bean.getData().getLeftemobile() + "</font>" + "个手机短信接收账号。"));

                // Each add row is hidden once no slots remain. For example, a leftemobile of 0
                // hides the add-phone row, while a leftemail of 2 keeps the add-email row visible.
                if (bean.getData().getLeftemobile() <= 0) {
                    addMobileLayout.setVisibility(View.GONE);
                } else {
                    addMobileLayout.setVisibility(View.VISIBLE);
                }
                if (bean.getData().getLeftemail() <= 0) {
                    addEmailLayout.setVisibility(View.GONE);
                } else {
                    addEmailLayout.setVisibility(View.VISIBLE);
                }

                // Only the exact string "no" means off; any other value turns the switch image and
                // the flag on.
                if (bean.getData().getMsgOpen().equals("no")) {
                    msgSwitch.setImageResource(R.drawable.btn_off);
                    msgOpen = false;
                } else {
                    msgSwitch.setImageResource(R.drawable.btn_on);
                    msgOpen = true;
                }

                if (bean.getData().getMobileOpen().equals("no")) {
                    mobileSwitch.setImageResource(R.drawable.btn_off);
                    mobileOpen = false;
                } else {
                    mobileSwitch.setImageResource(R.drawable.btn_on);
                    mobileOpen = true;
                }

                if (bean.getData().getEmailOpen().equals("no")) {
                    emailSwitch.setImageResource(R.drawable.btn_off);
                    emailOpen = false;
                } else {
                    emailSwitch.setImageResource(R.drawable.btn_on);
                    emailOpen = true;
                }


                //手机
                if (bean.getData().getMobiles() != null) {
                    // A null mobile list from the server leaves mobileList empty, and setList then
                    // shows an empty list.
                    for (int i = 0; i < bean.getData().getMobiles().size(); i++) {
                        mobileList.add(bean.getData().getMobiles().get(i));
                    }
                }
                mobileAdapter.setList(mobileList);

                //邮箱
                if (bean.getData().getEmails() != null) {
                    for (int i = 0; i < bean.getData().getEmails().size(); i++) {
                        emailList.add(bean.getData().getEmails().get(i));
                    }
                }
                emailAdapter.setList(emailList);
                return null;
            } else {
                return null;
            }
        }, (exception) -> {
            dissprogressDialog();
            ToastUtils.show(exception.getErrorMessage());
            return null;
        });
    }

    /**
     * Adds a new contact of the given type ("email" or "mobile" from the add rows) through
     * addMatchConfig. On success it toasts the message and reloads, which also refreshes the
     * remaining counts and whether the add rows are shown.
     */
    public void updateNotifyType(String type, String value) {
        showLoadingProgressDialog();
        repository.addMatchConfig(type, value, (bean)->{
            dissprogressDialog();
            if (bean.getStatus()) {
                ToastUtils.show(bean.getMsg());
                loadSettings();
            }
            return null;
        }, (exception)->{
            dissprogressDialog();
            ToastUtils.show(exception.getErrorMessage());
            return null;
        });

    }

    /**
     * The contact is removed through deleteMatchConfig with its extId. On success the lists are reloaded
     * before the toast.
     */
    public void deleteContact(String extId) {
        showLoadingProgressDialog();
        repository.deleteMatchConfig(extId,
                (bean) -> {
                    dissprogressDialog();
                    if (bean.getStatus()) {
                        loadSettings();
                        ToastUtils.show(bean.getMsg());
                    }
                    return null;
                }, (exception) -> {
                    dissprogressDialog();
                    ToastUtils.show(exception.getErrorMessage());
                    return null;
                });
    }


    /**
     * Saves the edited value of an existing contact by extId. Like deleteContact, it reloads
     * before the toast on success, and on a false status it only dismisses the dialog.
     */
    public void updateContact(String extId, String content) {
        showLoadingProgressDialog();
        repository.editMatchConfig(extId, content,
                (bean) -> {
                    dissprogressDialog();
                    if (bean.getStatus()) {
                        loadSettings();
                        ToastUtils.show(bean.getMsg());
                    }
                    return null;
                }, (exception) -> {
                    dissprogressDialog();
                    ToastUtils.show(exception.getErrorMessage());
                    return null;
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.station_switch:
                // The station-message switch only shows a toast; tapping it never sends a request.
                ToastUtils.show("站内信暂不支持关闭");
                break;
                case R.id.mobile_switch:
                // The flag is flipped before the request is sent. The switch image is not changed
                // here; it only updates when the follow-up loadSettings succeeds.
                if (mobileOpen) {
                    mobileOpen = false;
                    updateOpenState("no", "mobile");
                } else {
                    mobileOpen = true;
                    updateOpenState("yes", "mobile");
                }
                break;
            case R.id.email_switch:
                if (emailOpen) {
                    emailOpen = false;
                    updateOpenState("no", "email");
                } else {
                    emailOpen = true;
                    updateOpenState("yes", "email");
                }
                break;
            case R.id.add_email:
                InputDialog inputDialog = new InputDialog(ShuPeiSettingActivity.this, 2);
                inputDialog.setListener(new InputDialog.OnInputListener() {
                    @Override
                    public void onConfirm(String value) {
                        updateNotifyType("email", value);
                    }
                });
                inputDialog.show();
                break;
            case R.id.add_mobile:
                InputDialog inputDialog1 = new InputDialog(ShuPeiSettingActivity.this, 1);
                inputDialog1.setListener(new InputDialog.OnInputListener() {
                    @Override
                    public void onConfirm(String value) {
                        updateNotifyType("mobile", value);
                    }
                });
                inputDialog1.show();
                break;
        }
    }

    /**
     * Sends the new on/off state for one channel. On success the settings reload; on a false
     * status or an error, revertOpenState undoes the flip made in onClick.
     */
    public void updateOpenState(String state, String type) {
        showLoadingProgressDialog();
        repository.updateOpenState(state, type, (bean) -> {
            dissprogressDialog();
            if (bean.getStatus()) {
                ToastUtils.show(bean.getMsg());
                loadSettings();
            } else {
                revertOpenState(state, type);
            }
            return null;
        }, (exception) -> {
            dissprogressDialog();
            revertOpenState(state, type);
            ToastUtils.show(exception.getErrorMessage());
            return null;
        });
    }

    /**
     * Restores the flag to its value before the tap, since a request that sent "no" means the
     * channel was open. For example, mobileOpen is true, the tap sets it false and sends "no", and
     * a failure sets it back to "no".equals("no"), which is true.
     */
    private void revertOpenState(String state, String type) {
        if ("mobile".equals(type)) {
            mobileOpen = "no".equals(state);
        } else if ("email".equals(type)) {
            emailOpen = "no".equals(state);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);
    }

    /**
     * Left empty because this screen gets its results through the repository callbacks.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState,
            String url) {
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String url, HttpResult.HttpResultLoadState state, String postData) {
    }

    /**
     * This screen does nothing on single-login events.
     */
    @Override
    protected void singleLogin() {
    }
}
