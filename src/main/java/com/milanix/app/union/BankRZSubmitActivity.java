/*
 * Collects a bank card's holder name, card number, bank, region, branch name and phone, checks
 * that each is present, and sends them through the repository's add-card call before routing the
 * user by the server's reply. Bank names are fetched each time the bank field is tapped and shown
 * in a searchable bottom dialog. The three-level region picker is built on the main thread from
 * lists that a background thread reads out of the city database. When opened for a rejected card,
 * the form is prefilled from the card in the intent, including its auth id, which the submit call
 * sends back. Success paths open the next screen and broadcast an event whose handler here
 * finishes this screen.
 */
package com.milanix.app.union;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.milanix.app.union.dialog.BankOpenHintDialog;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.util.PayHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.adapter.PopAdapter;
import com.milanix.epwk_lib.adapter.Searche_Select_Dialog_Adapter;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.database.CityDB;
import com.milanix.epwk_lib.model.Bank;
import com.milanix.epwk_lib.model.database.City;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.PublicPopWindows;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.YSPUtils;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.pickerview.OptionsPopupWindow;
import com.milanix.epwk_lib.xxpermissions.PermissionInterceptor;
import com.milanix.networklib.bean.BankAddBean;
import com.milanix.networklib.bean.BankBean;
import com.milanix.networklib.bean.BankNewBean;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.OpenHintBean;
import com.milanix.networklib.error.ApiException;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.litepal.util.LogUtil;

/**
 * Form state lives in plain fields. Bank and region ids and names are set by the dialogs and
 * pickers. The text values are read from the edit fields only when the confirm button is pressed,
 * just before validation, so a field edited after a failed submit is read fresh on the next press.
 */
public class BankRZSubmitActivity extends BaseAsyncActivity implements View.OnClickListener {
    EditText nameEdit;
    EditText bankAccountEdit;
    EditText bankNameEdit;
    EditText areaEdit;
    EditText depositNameEdit;
    EditText phoneEdit;
    CheckBox defaultCardCheckBox;
    ConstraintLayout checkBoxContainer;
    /**
     * Shows the server's rejection reason; it is only filled on the rejected-card path in
     * initView.
     */
    TextView reasonText;
    /**
     * 须上传字段：
     * 姓名real_name：
     * 银行卡号
     */
    String realName = "";//姓名real_name：
    String bankAccountNumber = "";//银行卡号
    String bankId = "";//开户银行id
    String bankNameInput = "";//开户银行名称
    /**
     * The three region ids stay empty until the picker reports a selection or a rejected card
     * prefills them. Only provinceId is required by the confirm check, so cityId and areaId may be
     * sent empty.
     */
    String provinceId = "";//地区id(省)
    String cityId = "";//地区id（市）
    String areaId = "";//地区id（区县）
    String depositName = "";//开户行网点名称
    String mobile = "";//预留手机号码mobile：
    /**
     * Set to "Yes" or "No" from the checkbox on each confirm press and empty before the first
     * press.
     */
    String isDefault = "";//是否设为默认结算卡（Yes是;No否）
    SharedManager sharedManager;
    private PublicPopWindows popWindow;
    private PopAdapter popAdapter;
    /**
     * Maps each index of realNames to whether that name equals the name field's text; it is built
     * once, when the name popup is first created.
     */
    private HashMap<Integer, Boolean> checkedMap;

    private WkApplication app;
    private OptionsPopupWindow optionsPicker;
    private CityDB cityDB;
    /**
     * These three lists are parallel and indexed by picker position: cities.get(p) holds the
     * cities of province p, and areas.get(p).get(c) holds the areas of city c in that province.
     * They are filled by loadCityThread.
     */
    private ArrayList<City> provinces;
    private ArrayList<ArrayList<City>> cities;
    private ArrayList<ArrayList<ArrayList<City>>> areas;
    private String provinceName;
    private String cityName;
    private String areaName;
    Intent nextIntent;

    private Dialog bankDialog;
    private View dialogView;

    private List<Bank> bankList = new ArrayList<>();
    /**
     * After a load this points to the same array as allBankNames. While a search term is typed it
     * points to a fresh filtered array instead. List positions and selectedBankIndex refer to
     * whichever array is current.
     */
    private String[] bankNames = null;//选中所需要显示的银行名称list
    private String[] allBankNames = null;//所有银行名
    /**
     * Stays -1 until a bank is tapped, then holds the tapped position in bankNames as it was at
     * that moment.
     */
    private int selectedBankIndex = -1;
    boolean isJsk = false;
    boolean isFail = false;
    /**
     * True after the entry named 其他银行 is picked, which makes the bank field editable. The confirm
     * check then requires its typed text in bankNameInput.
     */
    boolean isOtherBank = false;
    boolean isSyb =false;

    /**
     * The rejected card passed as the data extra when isFail is set; it stays null otherwise.
     */
    BankBean bankBean = null;
    //真实姓名选择
    boolean isPersonal = true;
    private String[] realNames = null;


    @Override
    protected int setContentView() {
        return R.layout.activity_bank_rz_submit;
    }

    @Override
    protected void singleLogin() {
    }

    /**
     * Registered as a lifecycle observer in initData and removed in onDestroy, so the repository
     * is bound to this activity's lifecycle.
     */
    private MyRepository repository = new MyRepository();

    @Override
    protected void initData(Bundle bundle) {
        getLifecycle().addObserver(repository);
        sharedManager = SharedManager.getInstance(this);

    }

    @Override
    protected void initView() {
        setTitleText("银行卡认证");
        YSPUtils.getBoolean("isHk", false);
        // isFail selects the rejected-card branch below. isJsk and isSyb only change what that
        // branch hides.
        isJsk = getIntent().getBooleanExtra("isJsk", false);
        isFail = getIntent().getBooleanExtra("isFail", false);
        isSyb = getIntent().getBooleanExtra("isSyb", false);
        nameEdit = findViewById(R.id.bank_submit_name);
        bankAccountEdit = findViewById(R.id.bank_submit_accountnumber);

        depositNameEdit = findViewById(R.id.bank_submit_depositname);
        phoneEdit = findViewById(R.id.bank_submit_phone);
        bankNameEdit = findViewById(R.id.bank_submit_select);
        areaEdit = findViewById(R.id.set_area_edit);
        defaultCardCheckBox = findViewById(R.id.bank_submit_defaultcheckbox);
        checkBoxContainer = findViewById(R.id.bank_submit_checkboxcontainer);
        TextView markTextView = findViewById(R.id.mark);
        reasonText = findViewById(R.id.bank_submit_rejectreason);

        // Until 其他银行 is chosen, the bank field acts as a picker trigger rather than a text box.
        // Keeping it unfocusable stops a tap from opening the keyboard, so the tap goes to onClick
        // instead.
        bankNameEdit.setFocusable(false);
        bankNameEdit.setFocusableInTouchMode(false);

        // The bank row and the bank field open the same list. The two area views both open the
        // region picker.
        findViewById(R.id.bank_select).setOnClickListener(this);
        findViewById(R.id.bank_submit_select).setOnClickListener(this);
        findViewById(R.id.set_area_device_select_confirm).setOnClickListener(this);
        findViewById(R.id.set_area_edit).setOnClickListener(this);
        findViewById(R.id.bank_submit_confirm).setOnClickListener(this);

        app = WkApplication.getInstance2();
        cityDB = app.getCityDB();
        // The loading dialog stays up until pickerHandler gets message 1 from loadCityThread. That
        // is also the moment optionsPicker stops being null.
        showLoadingProgressDialog();
        // 后台加载省市区数据
        loadCityThread.start();

        // A company identity fills in the company name and marks the card as non-personal. Any
        // other identity value fills in the personal real name.
        if (YSPUtils.getString("identity", "").equals("company")) {
            nameEdit.setText(sharedManager.getCompanyName());
            isPersonal = false;
        } else {
            nameEdit.setText(sharedManager.getRealname());
        }

        // With no card under review and no existing default, the box is checked and hidden. With
        // an existing default it starts unchecked. While a card is under review, every tap
        // unchecks it again and shows a toast.
        if (!YSPUtils.getBoolean("SHFZT", false)) {//不在审核中
            if (!YSPUtils.getBoolean("MRK")) {//不存在默认，设为默认
                defaultCardCheckBox.setChecked(true);
                defaultCardCheckBox.setVisibility(View.GONE);
            } else {//存在默认
                defaultCardCheckBox.setChecked(false);
            }
        } else {//审核中
            defaultCardCheckBox.setChecked(false);
            defaultCardCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    defaultCardCheckBox.setChecked(false);
                    showToast("您目前有默认结算卡正在认证中");
                }
            });
        }

        // Rejected-card path: bankBean must be non-null here because its reason is read at once.
        // The ids and the name, account, bank and area text are copied so the user can correct
        // them and resubmit. authBankId is carried over so the add call refers to the same
        // application. isOtherBank stays false, so bankNameInput is not read from the field.
        if (isFail) {
            //银行卡开通申请被拒绝跳转
            bankBean = getIntent().getParcelableExtra("data");
            // With isSyb the whole checkbox row is hidden; otherwise the row is shown.
            if(isSyb){
                checkBoxContainer.setVisibility(View.GONE);
            }else{
                checkBoxContainer.setVisibility(View.VISIBLE);
            }
            reasonText.setText(bankBean.getReason());
            // Without isJsk the checkbox itself is hidden and unchecked, even though its row may
            // be visible.
            if (!isJsk) {
                defaultCardCheckBox.setVisibility(View.GONE);
                defaultCardCheckBox.setChecked(false);
            }

            nameEdit.setText(bankBean.getReal_name());
            bankAccountEdit.setText(bankBean.getBank_account());
            bankNameEdit.setText(bankBean.getBank_name_cn());

            areaEdit.setText(bankBean.getDeposit_area());
            provinceId = bankBean.getProv_id();
            cityId = bankBean.getCity_id();
            areaId = bankBean.getArea_id();

            depositNameEdit.setText(bankBean.getDeposit_name());
            // bankId takes the getBank_name value. This is the value the confirm check needs to be
            // non-empty before submitting.
            bankId = bankBean.getBank_name();

            phoneEdit.setText(bankBean.getMobile());
            mobile = bankBean.getMobile();
            authBankId = bankBean.getBank_a_id();
        }
        // These two calls run on every path, so after initView the checkbox is checked and hidden
        // whatever the branches above set. Each confirm press therefore sends isDefault as Yes and
        // fetches the open-hint notice before submitting.
        defaultCardCheckBox.setChecked(true);
        defaultCardCheckBox.setVisibility(View.GONE);
    }

    /**
     * Builds a new full-width dialog anchored to the bottom of the window each time it is called,
     * listing bankNames. Typing in the search box filters the list by substring, and tapping an
     * entry sets bankId by matching the tapped name against bankList. bankNames and bankList must
     * already be loaded by the bank-list callback in onClick.
     */
    private void showBankSearchDialog(){
        dialogView = View.inflate(this, R.layout.dialog_bank_select, null);
        EditText searchEdit = dialogView.findViewById(R.id.dialog_bank_search_edit);
        bankDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //将布局设置给Dialog
        bankDialog.setContentView(dialogView);
        bankDialog.setCancelable(true);
        bankDialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = bankDialog.getWindow();
        if (dialogWindow != null) {
            //设置Dialog从窗体底部弹出
            dialogWindow.setGravity(Gravity.BOTTOM);
        }

        //获得窗体的属性
        WindowManager.LayoutParams lp = bankDialog.getWindow().getAttributes();
        //设置窗口宽度为充满全屏
        lp.width = getResources().getDisplayMetrics().widthPixels;
        //将属性设置给窗体
        bankDialog.getWindow().setAttributes(lp);
        bankDialog.show();

        ListView bankListView = dialogView.findViewById(R.id.select_recycleview);
        Searche_Select_Dialog_Adapter adapter = new Searche_Select_Dialog_Adapter(this,bankNames);
        bankListView.setAdapter(adapter);
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A filtered array can hold null slots after its matches. isEmpty catches those,
                // so tapping such a row does nothing and the dialog stays open.
                if (bankNames.length >= 1) {
                    if (!TextUtils.isEmpty(bankNames[position])) {
                        // For 其他银行 the field is cleared, enabled and focused for typing. Its click
                        // listener is removed so that taps place the cursor instead of fetching
                        // the list again.
                        if (bankNames[position].equals("其他银行")) {
                            isOtherBank = true;
                            //其他银行
                            bankNameEdit.setText("");
                            bankNameEdit.setHint("请输入所属银行名称");
                            bankNameEdit.setEnabled(true);
                            bankNameEdit.setFocusable(true);
                            bankNameEdit.setFocusableInTouchMode(true);
                            bankNameEdit.requestFocus();
                            bankNameEdit.setOnClickListener(null);
                            selectedBankIndex = position;
                            // The id lookup compares names rather than positions, so it finds the
                            // right id even when bankNames is a filtered array. The loop does not
                            // stop at the first match, so if two entries share a name, the last
                            // entry's id wins.
                            for (int i = 0; i < bankList.size(); i++) {
                                if (bankList.get(i).getName().equals(bankNames[selectedBankIndex])) {
                                    bankId = bankList.get(i).getId();
                                }
                            }
                        } else {
                            isOtherBank = false;
                            // Re-attaching the activity as listener and removing focus turns the
                            // field back into a picker trigger after an earlier 其他银行 choice.
                            bankNameEdit.setOnClickListener(BankRZSubmitActivity.this);
                            bankNameEdit.setFocusable(false);
                            bankNameEdit.setFocusableInTouchMode(false);
                            bankNameEdit.setHint("请选择所属银行");
                            selectedBankIndex = position;
                            bankNameEdit.setText(bankNames[position]);
                            // Puts the cursor after the last non-blank character of the chosen
                            // name.
                            bankNameEdit.setSelection(bankNameEdit.getText().toString().trim().length());
                            for (int i = 0; i < bankList.size(); i++) {
                                if (bankList.get(i).getName().equals(bankNames[selectedBankIndex])) {
                                    bankId = bankList.get(i).getId();
                                }
                            }
                        }
                        bankDialog.dismiss();
                    }

                }

            }
        });
        //设置文本变化监听
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //编辑搜索框为空时
                if (TextUtils.isEmpty(s.toString())) {
                    // An empty search restores the full list by pointing bankNames back at
                    // allBankNames.
                    bankNames = allBankNames;
                    adapter.setData(bankNames);
                } else {
                    if (allBankNames != null && allBankNames.length >= 1) {
                        if (!TextUtils.isEmpty(allBankNames[0])) {
                            // Matches are packed from index 0, in list order, into a fixed
                            // 500-slot array, and the unused slots stay null. For example, with
                            // names A, B and AB and the input "A", the result is A, AB followed by
                            // nulls.
                            String[] searchArray = new String[500];
                            int position = 0;
                            for (int i = 0; i < allBankNames.length; i++) {
                                //如果匹配键中包含用户输入的字符则符合条件
                                if (allBankNames[i].contains(s.toString())) {
                                    searchArray[position] = allBankNames[i];
                                    position++;
                                }
                            }
                            bankNames = null;
                            bankNames = searchArray;
                            adapter.setData(bankNames);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        bankDialog.show();
    }

    /**
     * Handles a pick in the name popup. It moves the check mark, writes the chosen name into
     * nameEdit, treats index 0 as personal and any other index as non-personal, then closes the
     * popup.
     */
    class RealNameSelectListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //真实姓名选择
            popAdapter.cleanCheck();
            popAdapter.setChecke(position);
            nameEdit.setText(realNames[position]);
            if (position == 0) {
                isPersonal = true;
            } else {
                isPersonal = false;
            }
            popWindow.dismiss();
        }
    }

    /**
     * Empty for a new card and prefilled for a rejected one. After each successful add call it is
     * replaced by the server's value, so a repeat submit sends that value back.
     */
    String authBankId = "";//开卡认证id

    /**
     * Sends the field values captured by the last confirm press, and each callback first dismisses
     * the loading dialog. A reply with status false shows no message and leaves the screen as it
     * is.
     */
    public void submitBankInfo() {
        showLoadingProgressDialog();
        repository.addBankCard(realName, bankAccountNumber, bankId, bankNameInput, provinceId, cityId,
                areaId, depositName, mobile, isDefault, authBankId, new Function1<BaseBean<BankAddBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<BankAddBean> bankAddBeanBaseBean) {
                        dissprogressDialog();
                        if (bankAddBeanBaseBean.getStatus()) {
                            authBankId = bankAddBeanBaseBean.getData().getAuthBankId();
                            // When new_zone is 2 or 3, the scene string decides the route, and a
                            // scene other than the four listed does nothing. Any other new_zone
                            // goes straight to the default navigation below.
                            switch (bankAddBeanBaseBean.getData().getSceneinfo().getNew_zone()) {
                                case 2:
                                case 3:
                                    //这个接口是提示信息 jump 跳转 fail_or_exam 错误信息
                                    switch (bankAddBeanBaseBean.getData().getSceneinfo().getScene()) {
                                        case "fail_or_exam":
                                            //审核中或者失败
                                            showToast(bankAddBeanBaseBean.getMsg());
                                            break;
                                        case "reg":
                                        case "add":
                                            //注册提交银行卡信息，跳转开户页面
                                            if (defaultCardCheckBox.isChecked()) {

                                                nextIntent = new Intent(BankRZSubmitActivity.this, BankRZActivity.class);
                                                nextIntent.putExtra("name", realName);
                                                nextIntent.putExtra("bank_num", bankAccountNumber);
                                                nextIntent.putExtra("phone", mobile);
                                                nextIntent.putExtra("type", isPersonal);
                                                nextIntent.putExtra("authBankId", authBankId + "");
                                                nextIntent.putExtra("isScene", true);
                                                // onMessageEvent matches this code and finishes this
                                                // screen, which is how the checked-card path closes,
                                                // since it never calls finish itself.
                                                EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.RZCG));
                                                // Builds a placeholder card from the form values and
                                                // the returned auth id, with two text fields set to
                                                // 待审核. The next screen receives it as the data
                                                // extra.
                                                BankBean pendingCard = new BankBean(0, 2, 0,
                                                        "待审核", "待审核", bankAddBeanBaseBean.getData().getAuthBankId(),
                                                        bankAccountNumber, bankId, bankNameEdit.getText().toString().trim(), areaEdit.getText().toString(),
                                                        bankNameEdit.getText().toString(), mobile, realName, 0, 0, 2, authBankId, 0, provinceId, cityId, areaId, "", 0, null, "", "");
                                                nextIntent.putExtra("data", pendingCard);
                                                // The leading number in each of these log lines
                                                // tells which of the four navigation branches built
                                                // the card.
                                                LogUtil.d("ysjjobs", "1:" + pendingCard.getXmgh_added_status() + ":" + pendingCard.getAuth_plat() + ":" + pendingCard.getAuth_status());
                                                startActivity(nextIntent);
                                            } else {
                                                nextIntent = new Intent(BankRZSubmitActivity.this, BankInfoActivity.class);
                                                nextIntent.putExtra("isJSK", false);
                                                EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.RZCG));
                                                // Unlike the other three placeholders, this one
                                                // passes 0 where they pass 2, in its second and
                                                // sixteenth arguments.
                                                BankBean pendingCard = new BankBean(0, 0, 0,
                                                        "待审核", "待审核", bankAddBeanBaseBean.getData().getAuthBankId(),
                                                        bankAccountNumber, bankId, bankNameEdit.getText().toString().trim(), areaEdit.getText().toString(),
                                                        bankNameEdit.getText().toString(), mobile, realName, 0, 0, 0, authBankId, 0, provinceId, cityId, areaId, "", 0, null, "", "");
                                                nextIntent.putExtra("data", pendingCard);
                                                LogUtil.d("ysjjobs", "4:" + pendingCard.getXmgh_added_status() + ":" + pendingCard.getAuth_plat() + ":" + pendingCard.getAuth_status());
                                                startActivity(nextIntent);
                                                finish();
                                            }
                                            break;
                                        case "jump":
                                            // The camera rationale is shown only when camera
                                            // permission is missing. The permission request below
                                            // runs either way.
                                            String cunqianguan = "媒体、相机权限使用说明\n" + "用于拍照,录制视频,存取图片视频场景";
                                            if (!XXPermissions.isGranted(BankRZSubmitActivity.this, "android.permission.CAMERA")) {
                                                //未授予相机权限时先提示权限用途
                                                toastHint(cunqianguan);
                                            }

                                            // The page from getRetUrl opens only when all four
                                            // permissions are granted. A partial grant just shows
                                            // a toast, and a permanent denial opens the system
                                            // permission settings for the denied ones.
                                            XXPermissions h = XXPermissions.with(BankRZSubmitActivity.this)
                                                    .permission("android.permission.CAMERA")
                                                    .permission("android.permission.READ_MEDIA_IMAGES")
                                                    .permission("android.permission.READ_MEDIA_VIDEO")
                                                    .permission("android.permission.READ_MEDIA_AUDIO")
                                                    .interceptor(new PermissionInterceptor());
                                            h.request(new OnPermissionCallback() {
                                                @Override
                                                public void onGranted(List<String> permissions, boolean all) {
                                                    if (all) {
                                                        PayHelper.openWebUrl(BankRZSubmitActivity.this, bankAddBeanBaseBean.getData().getSceneinfo().getRetUrl(), "注册", 0);
                                                    } else {
                                                        showToast("获取权限成功，部分权限未正常授予");
                                                    }
                                                }

                                                @Override
                                                public void onDenied(List<String> permissions, boolean never) {
                                                    if (never) {
                                                        showToast("被永久拒绝授权，请手动授予拍照存储权限");
                                                        XXPermissions.startPermissionActivity(BankRZSubmitActivity.this, permissions);
                                                    } else {
                                                        showToast("获取拍照存储权限失败");
                                                    }
                                                }
                                            });
                                            break;
                                    }
                                    break;
                                default: {
                                    String scene = bankAddBeanBaseBean.getData().getSceneinfo().getScene();
                                    //仅reg场景不标记isScene
                                    boolean isScene = scene.equals("add") || !scene.equals("reg");
                                    if (defaultCardCheckBox.isChecked()) {

                                        nextIntent = new Intent(BankRZSubmitActivity.this, BankRZActivity.class);
                                        nextIntent.putExtra("name", realName);
                                        nextIntent.putExtra("bank_num", bankAccountNumber);
                                        nextIntent.putExtra("phone", mobile);
                                        nextIntent.putExtra("type", isPersonal);
                                        nextIntent.putExtra("authBankId", authBankId + "");
                                        nextIntent.putExtra("isScene", isScene);
                                        EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.RZCG));
                                        BankBean pendingCard = new BankBean(0, 2, 0,
                                                "待审核", "待审核", bankAddBeanBaseBean.getData().getAuthBankId(),
                                                bankAccountNumber, bankId, bankNameEdit.getText().toString().trim(), areaEdit.getText().toString(),
                                                bankNameEdit.getText().toString(), mobile, realName, 0, 0, 2, authBankId, 0, provinceId, cityId, areaId, "", 0, null, "", "");
                                        nextIntent.putExtra("data", pendingCard);
                                        LogUtil.d("ysjjobs", "2:" + pendingCard.getXmgh_added_status() + ":" + pendingCard.getAuth_plat() + ":" + pendingCard.getAuth_status());
                                        startActivity(nextIntent);
                                    } else {
                                        nextIntent = new Intent(BankRZSubmitActivity.this, BankInfoActivity.class);
                                        nextIntent.putExtra("isJSK", false);
                                        EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.RZCG));
                                        BankBean pendingCard = new BankBean(0, 2, 0,
                                                "待审核", "待审核", bankAddBeanBaseBean.getData().getAuthBankId(),
                                                bankAccountNumber, bankId, bankNameEdit.getText().toString().trim(), areaEdit.getText().toString(),
                                                bankNameEdit.getText().toString(), mobile, realName, 0, 0, 2, authBankId, 0, provinceId, cityId, areaId, "", 0, null, "", "");
                                        nextIntent.putExtra("data", pendingCard);
                                        LogUtil.d("ysjjobs", "3:" + pendingCard.getXmgh_added_status() + ":" + pendingCard.getAuth_plat() + ":" + pendingCard.getAuth_status());
                                        startActivity(nextIntent);
                                        EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.RZCG));
                                        finish();
                                    }
                                    break;
                                }
                            }

                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException e) {// 添加银行卡接口异常
                        dissprogressDialog();
                        Log.i("mylog", "添加银行卡异常" + e);
                        WKToast.show(BankRZSubmitActivity.this, e.getErrorMessage());
                        return null;
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in a fixed order: name, card number, bank id, the typed name for 其他银行,
            // province id, branch name, phone. The first empty value stops the chain with its own
            // toast, so one problem is reported per press. Texts are trimmed first, so
            // whitespace-only input counts as empty. Each value is tested only for emptiness.
            case R.id.bank_submit_confirm:
                //提交开通申请，网络请求，请求需要参数检查非空
                //姓名
                realName = nameEdit.getText().toString().trim();
                bankAccountNumber = bankAccountEdit.getText().toString().trim();
                depositName = depositNameEdit.getText().toString().trim();
                mobile = phoneEdit.getText().toString().trim();
                if (defaultCardCheckBox.isChecked()) {
                    isDefault = "Yes";
                } else {
                    isDefault = "No";
                }
                if (!TextUtils.isEmpty(realName)) {
                    if (!TextUtils.isEmpty(bankAccountNumber)) {
                        // bankId comes only from the bank dialog or from a rejected-card prefill;
                        // typing in the bank field never sets it.
                        if (!TextUtils.isEmpty(bankId)) {
                            if (isOtherBank) {
                                //其他银行需要有银行名称
                                bankNameInput = bankNameEdit.getText().toString().trim();
                                if (TextUtils.isEmpty(bankNameInput)) {
                                    //其他银行需要有银行名称
                                    WKToast.show(this, "请输入所属银行名称");
                                    return;
                                }
                            }
                            // Only the province id is required. The city and area ids may be
                            // empty, for example after the area lookup in the picker fails.
                            if (!TextUtils.isEmpty(provinceId)) {
                                if (!TextUtils.isEmpty(depositName)) {
                                    if (!TextUtils.isEmpty(mobile)) {
                                        // With the box checked, the open-hint notice is fetched
                                        // first. Submission waits for the user to confirm the
                                        // dialog when close equals "1". It happens right away for
                                        // any other close value, a false status, or an error.
                                        if (defaultCardCheckBox.isChecked()) {
                                            showLoadingProgressDialog();
                                            repository.getOpenHint(new Function1<BaseBean<? extends OpenHintBean>, Unit>() {
                                                @Override
                                                public Unit invoke(BaseBean<? extends OpenHintBean> bean) {
                                                    dissprogressDialog();
                                                    if (bean.getStatus()) {
                                                        if (bean.getData().getClose().equals("1")){
                                                            BankOpenHintDialog dialog = new BankOpenHintDialog(BankRZSubmitActivity.this,bean.getData().getTips(),1);
                                                            dialog.setListener(new BankOpenHintDialog.ConfirmListener() {
                                                                @Override
                                                                public void onConfirm(String content) {
                                                                    dialog.dismiss();
                                                                    submitBankInfo();
                                                                }
                                                            });
                                                            dialog.show();
                                                        }else{
                                                            submitBankInfo();
                                                        }
                                                    }else {
                                                        submitBankInfo();
                                                    }
                                                    return null;
                                                }
                                            }, new Function1<ApiException, Unit>() {
                                                @Override
                                                public Unit invoke(ApiException exception) {
                                                    dissprogressDialog();
                                                    // On an error the submission still goes out, and the
                                                    // error message is shown as a toast.
                                                    submitBankInfo();
                                                    ToastUtils.show(exception.getErrorMessage());
                                                    return null;
                                                }
                                            });
                                        }else {
                                            submitBankInfo();
                                        }
                                    } else {
                                        WKToast.show(this, "请输入预留的手机号码");
                                    }
                                } else {
                                    WKToast.show(this, "请输入开户行名称");
                                }
                            } else {
                                WKToast.show(this, "请选择所在地区");
                            }
                        } else {
                            WKToast.show(this, "请选择所属银行");
                        }


                    } else {
                        WKToast.show(this, "请输入12-25位银行卡号");
                    }
                } else {
                    WKToast.show(this, "请输入真实姓名");
                }

                break;
            // Only accounts whose real-name type is not personal can switch names, and only once
            // realNames is set. The popup and its check map are built on the first tap and reused
            // on later taps.
            case R.id.bank_submit_name_select:
            case R.id.bank_submit_name:
                if (!SharedManager.getInstance(this).getRealname_Typ().equals("personal")) {
                    //非个人账户才可切换姓名
                    if (realNames == null) {
                        break;
                    }
                    DeviceUtil.closeKeyBoard(this);

                    if (popWindow == null) {
                        //标记当前选中的姓名
                        checkedMap = new HashMap<Integer, Boolean>();
                        for (int i = 0; i < realNames.length; i++) {
                            try {
                                // A null entry in realNames throws here and is recorded as
                                // unchecked, so the loop still goes on to the remaining names.
                                if (realNames[i].equals(nameEdit.getText().toString())) {
                                    checkedMap.put(i, true);
                                } else {
                                    checkedMap.put(i, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                checkedMap.put(i, false);
                            }

                        }
                        popAdapter = new PopAdapter(BankRZSubmitActivity.this);
                        popAdapter.setTextRed();
                        popWindow = new PublicPopWindows();
                        popWindow.setbShow(false);
                        popWindow.initPopuWindow(v, BankRZSubmitActivity.this, realNames, checkedMap, new RealNameSelectListener(), popAdapter, null);
                    }
                    popWindow.show();
                }
                break;
            // The bank list is fetched again on every tap. A successful reply replaces bankList,
            // bankNames and allBankNames and opens the dialog. A false status changes nothing and
            // opens no dialog.
            case R.id.bank_select:
            case R.id.bank_submit_select:
                //银行信息列表
                showLoadingProgressDialog();
                repository.getNewBankList(new Function1<BaseBean<? extends ArrayList<BankNewBean>>, Unit>() {
                                              @Override
                                              public Unit invoke(BaseBean<? extends ArrayList<BankNewBean>> arrayListBaseBean) {
                                                  dissprogressDialog();
                                                  if (arrayListBaseBean.getStatus()) {
                                                      //清空当前数据
                                                      bankNames = null;
                                                      allBankNames = null;
                                                      bankList.clear();
                                                      ArrayList<BankNewBean> bankNew = arrayListBaseBean.getData();
                                                      for (int i = 0; i < bankNew.size(); i++) {
                                                          Bank bank = new Bank();
                                                          // Each entry's getSelf_code becomes the Bank id that
                                                          // is later sent as bankId. getSelf_name becomes the
                                                          // name shown in the list.
                                                          bank.setId(bankNew.get(i).getSelf_code());
                                                          bank.setName(bankNew.get(i).getSelf_name());
                                                          bankList.add(bank);
                                                      }
                                                      //转成list选择
                                                      bankNames = new String[bankList.size()];
                                                      for (int i = 0; i < bankList.size(); i++) {
                                                          bankNames[i] = bankList.get(i).getName();
                                                      }
                                                      // Both fields share one array here. A later search
                                                      // assigns a new array to bankNames and leaves
                                                      // allBankNames unchanged.
                                                      allBankNames = bankNames;
                                                      showBankSearchDialog();
                                                  }
                                                  return null;
                                              }
                                          }
                        , new Function1<ApiException, Unit>() {
                            @Override
                            public Unit invoke(ApiException e) {
                                dissprogressDialog();
                                WKToast.show(BankRZSubmitActivity.this, e.getErrorMessage());
                                return null;
                            }
                        });
                break;
            case R.id.set_area_edit:
            case R.id.set_area_device_select_confirm:
                KeyBoardUtil.closeKeyBoard(this);
                // 弹出地区编辑
                optionsPicker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Removes the repository observer before the base class finishes its own teardown.
        getLifecycle().removeObserver(repository);
        super.onDestroy();
    }


    /**
     * Reads all province, city and area lists on a worker thread, then posts message 1 so the
     * picker is built on the main thread. It is started once in initView, and a Thread can only be
     * started once.
     */
    Thread loadCityThread = new Thread(new Runnable() {
        @Override
        public void run() {
            cityDB.getProvince(1);
            provinces = cityDB.getAllprovince();
            cities = cityDB.getAllcity();
            areas = cityDB.getAllarea();
            Message msg = new Message();
            msg.what = 1;
            pickerHandler.sendMessage(msg);
        }
    });

    /**
     * The no-argument constructor binds this handler to the looper of the thread that builds the
     * activity, which is the main thread, so the picker is created there. Only what == 1 is
     * handled.
     */
    public Handler pickerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                dissprogressDialog();
                optionsPicker = new OptionsPopupWindow(BankRZSubmitActivity.this);
                optionsPicker.setPicker(provinces, cities, areas, true);
                optionsPicker.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // Picker positions index the parallel lists: options1 picks the province,
                        // option2 the city within it, and options3 the area within that city. The
                        // ids are turned into strings for the request.
                        provinceId = provinces.get(options1).getId() + "";
                        cityId = cities.get(options1).get(option2).getId() + "";

                        provinceName = provinces.get(options1).getName();
                        cityName = cities.get(options1).get(option2).getName();
                        // If the area lookup throws, areaId and areaName are cleared and the field
                        // shows only province-city, e.g. "A-B" instead of "A-B-C".
                        try {
                            areaId = areas.get(options1).get(option2).get(options3).getId() + "";
                            areaName = areas.get(options1).get(option2).get(options3).getName();
                            areaEdit.setText(provinceName + "-" + cityName + "-" + areaName);

                        } catch (Exception e) {
                            areaId = "";
                            areaName = "";
                            areaEdit.setText(provinceName + "-" + cityName);
                        }

                    }
                });

            }
            super.handleMessage(msg);
        }
    };

    /**
     * Requests here go through repository callbacks, so these base-class request hooks are left
     * empty.
     */
    @Override
    public void onRequestSuccess(int what, String tag, String result, HttpResult.HttpResultLoadState loadState, String msg) {
    }

    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String msg) {
    }


    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        if (event.getCode() == EventBusConfig.RZCG) {
            BankRZSubmitActivity.this.finish();
        }
    }
}
