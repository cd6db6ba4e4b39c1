/*
 * Collects and shows a user's real-name and bank card verification: name, bank card number, ID
 * number, two ID photos, region and a code field. initData reads any existing record and review
 * state, then starts a thread that loads the region lists; that thread hands off to dataHandler,
 * which builds the region picker. initView binds the views, picks the full form (mode 4) or the
 * photos-only form (mode 5), and calls updateAuthView to render the current status. Photos travel
 * from the sample dialog through a permission check, the album-or-camera popup, and
 * onActivityResult into frontPath and backPath. The top-right button either unlocks editing or
 * validates and submits through TaskApi, and onRequestSuccess routes each reply by the request id
 * given at the call.
 */
package com.milanix.app.union;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.parser.BankInfoParser;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.model.RealName;
import com.milanix.app.union.model.RealnameAndBank;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.widget.Custom2Dialog;
import com.milanix.epwk_lib.AlbumGridActivity;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.OtherManager;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.database.CityDB;
import com.milanix.epwk_lib.model.BankInfo;
import com.milanix.epwk_lib.model.database.City;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.HeadPopWindow;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.BitMapUtil;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.OpenCamera;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.pickerview.OptionsPopupWindow;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名信息及银行卡认证信息页面
 */
public class RealNameAndBankAuthActivity extends BaseAsyncActivity implements View.OnClickListener {
    //姓名
    private EditText nameEdit;
    //身份证号
    private EditText idCardEdit;
    /**
     * Both photo buttons show the chosen or stored ID image and open the photo flow when tapped;
     * updateAuthView and onR3BtnClick toggle whether they are enabled.
     */
    private ImageButton frontButton;
    private ImageButton backButton;
    /**
     * Shows the picked region as "province-city-district", or "province-city" when the city has no
     * district; submission requires it to be non-empty in mode 4.
     */
    private TextView regionText;
    /**
     * 传给实名页面的 flag：1 来自实名提示，2 来自实名帮助链接
     */
    private int authType = 0;
    private TextView realNameTip;
    private TextView bankTip;
    //实名认证帮助连接
    private TextView realNameHelpLink;
    //银行卡认证帮助连接
    private TextView bankHelpLink;

    /**
     * Card container whose background switches between the gray read-only look and the white
     * editable look.
     */
    private LinearLayout cardRoot;
    //真实姓名布局
    private LinearLayout nameSection;
    //银行卡布局
    private LinearLayout bankSection;
    //身份证布局
    private LinearLayout idSection;
    //身份证照布局
    private LinearLayout photoSection;


    /**
     * Status header views (title, badge, explanatory tip, service phone) set per verification
     * state in updateAuthView.
     */
    private TextView statusTitle;
    private ImageView statusIcon;
    private TextView tipText;
    private TextView servicePhoneView;

    /**
     * Extra hint line shown only while a photo re-review is pending or required.
     */
    private TextView reviewHint;

    /**
     * Album-or-camera chooser, created once in initData and anchored to the tapped photo button in
     * checkPhotoPermissionAndShow.
     */
    private HeadPopWindow headPopWindow;

    /**
     * Existing verification record passed in as the "realandbank" extra; null means a first-time
     * submission, and a successful submit replaces it with the server's parsed record.
     */
    private RealnameAndBank authInfo;
    //地区选择条目
    private RelativeLayout regionRow;
    // 正面/反面身份证图片路径（复制到应用目录后），raw 为选取或拍摄时的原始路径
    private String frontPath, rawFrontPath;
    /**
     * Like the front pair: the copied path is what gets submitted and what cropping rewrites,
     * while the raw path keeps where the image was picked or shot.
     */
    private String backPath, rawBackPath;
    /**
     * Which photo the current album/camera/crop result belongs to: 0 for front, 1 for back. It is
     * set in the sample dialog's confirm button before the permission flow starts, and it is read
     * in onActivityResult.
     */
    private int photoTarget;

    /**
     * Passed to submitRealNameAndBank; it starts at "0" and becomes "2" once a record exists, on
     * entering edit mode, when entryFlag is 1, or after a rejected submit or re-review.
     */
    private String submitState = "0";
    /**
     * Review state cached in SharedManager; non-zero together with an existing record selects the
     * photos-only mode, and for a verified record it picks which of three status views
     * updateAuthView shows.
     */
    private int reviewStatus;
    //4：填写全部认证信息，5：只重新上传证件照
    private int layoutMode;
    /**
     * The "flag" intent extra; a value of 1 forces submitState to "2", and the value is also
     * forwarded to resubmitIdPhotos.
     */
    private int entryFlag = 0;

    /**
     * Extra block made visible only in mode 4 (full form).
     */
    private RelativeLayout modeLayer;

    private String inputName, inputBankNum, inputIdCard;
    /**
     * True only after updateAuthView renders a record with status 0; while true, the top-right
     * button enters edit mode instead of submitting, and entering edit mode clears it again.
     */
    private boolean editable = false;

    private EditText bankNumEdit, codeEdit;
    /**
     * Region data source, taken from the application in initData before loadThread starts, because
     * the thread reads it.
     */
    private CityDB cityDb;
    /**
     * Index-aligned lists filled on loadThread: cities.get(i) are the cities of provinces.get(i),
     * and regionTree.get(i).get(j) are the districts of that city, matching how the picker
     * listener indexes them.
     */
    private ArrayList<City> provinces;

    private ArrayList<ArrayList<City>> cities;
    private ArrayList<ArrayList<ArrayList<City>>> regionTree;

    /**
     * Stays null until dataHandler receives message 1, so the region row depends on the background
     * load having finished.
     */
    private OptionsPopupWindow regionPicker;

    /**
     * Names from the last picker selection, joined with commas into the address sent in mode 4;
     * districtName becomes "" when the chosen city has no districts.
     */
    private String provinceName;
    private String cityName;
    private String districtName;

    @Override
    protected int setContentView() {
        return R.layout.activity_auth_realname_and_bank;
    }

    /**
     * Runs the region queries off the main thread, stores the three lists in fields, then posts a
     * what=1 message so the picker is built on the UI thread; the thread object can be started
     * only once, which initData does.
     */
    Thread loadThread = new Thread(new Runnable() {
        @Override
        public void run() {

            cityDb.getProvince(1);
            provinces = cityDb.getAllprovince();
            cities = cityDb.getAllcity();
            regionTree = cityDb.getAllarea();
            Message msg = new Message();
            msg.what = 1;
            dataHandler.sendMessage(msg);
        }
    });

    /**
     * Created in a field initializer, so with no Looper argument it binds to the thread
     * constructing the activity, the main thread; that makes UI work in handleMessage legal.
     */
    public Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the only one posted, by loadThread, and it closes the progress dialog
            // opened in initData.
            if (msg.what == 1) {
                dissprogressDialog();
                regionPicker = new OptionsPopupWindow(RealNameAndBankAuthActivity.this);
                // 三级联动效果
                regionPicker.setPicker(provinces, cities, regionTree, true);

                regionPicker.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // 返回的分别是三个级别的选中位置
                        provinceName = provinces.get(options1).getName();
                        // options1 picks the province, option2 the city within it, and options3
                        // the district within that city.
                        cityName = cities.get(options1).get(option2).getName();
                        // When the selected city has no district list entry, the lookup throws and
                        // the text falls back to two parts; for example, a municipality with an
                        // empty district list shows "Province-City" with districtName "".
                        try {
                            districtName = regionTree.get(options1).get(option2).get(options3).getName();
                            regionText.setText(provinceName + "-" + cityName + "-" + districtName);
                        } catch (Exception e) {
                            districtName = "";
                            regionText.setText(provinceName + "-" + cityName);
                        }
                    }
                });
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Keeps the bank number grouped as blocks of four digits separated by spaces.
     * beforeTextChanged clears the buffer and counts the old spaces, onTextChanged copies the new
     * text and decides whether to reformat, and afterTextChanged strips the spaces, reinserts
     * them, writes the text back and moves the cursor. Calling setText inside afterTextChanged
     * re-enters the watcher, and the toggle of formatting in onTextChanged makes that nested pass
     * see false, which stops the recursion.
     */
    class CardNumberWatcher implements TextWatcher {

        /**
         * Text lengths before and after the change; equal lengths or a result of three characters
         * or fewer leave the text untouched.
         */
        int prevLength = 0;
        int newLength = 0;
        /**
         * True only between a qualifying onTextChanged and the matching afterTextChanged pass.
         */
        boolean formatting = false;
        /**
         * Cursor position read before reformatting, then shifted by the number of spaces added.
         */
        int cursorPos = 0;
        private char[] charBuffer;
        /**
         * Holds a copy of the changed text, which afterTextChanged rewrites in place.
         */
        private StringBuffer digitsBuffer = new StringBuffer();

        int spaceCount = 0;    // 修改前文本中的空格数

        @Override
        public void afterTextChanged(Editable s) {
            // 格式化文本
            if (formatting) {
                cursorPos = bankNumEdit.getSelectionEnd();
                int i = 0;
                // Removes every space first, so repeated passes never add spaces twice; the index
                // only advances when nothing was deleted.
                while (i < digitsBuffer.length()) {
                    // 去除已有空格
                    if (digitsBuffer.charAt(i) == ' ') {
                        digitsBuffer.deleteCharAt(i);
                    } else {
                        i++;
                    }
                }

                // Because each insert shifts the buffer, positions 4, 9, 14, 19 and 24 fall after
                // every four digits: "123456789" becomes "1234 5678 9", while "12345678" stops at
                // "1234 5678" because j reaches the length first.
                int newSpaceCount = 0;
                for (int j = 0; j < digitsBuffer.length(); j++) {
                    // 每4位插入一个空格
                    if (j == 4 || j == 9 || j == 14 || j == 19 || j == 24) {
                        digitsBuffer.insert(j, ' ');
                        newSpaceCount++;
                    }
                }
                // 判断空格数是否增长
                if (newSpaceCount > spaceCount) {
                    cursorPos += (newSpaceCount - spaceCount);
                }
                charBuffer = new char[digitsBuffer.length()];
                digitsBuffer.getChars(0, digitsBuffer.length(), charBuffer, 0);

                String result = digitsBuffer.toString();

                // 光标定位
                if (cursorPos > result.length()) {
                    cursorPos = result.length();
                } else if (cursorPos < 0) {
                    cursorPos = 0;
                }
                bankNumEdit.setText(result);
                Editable etable = bankNumEdit.getText();
                // If the position is still rejected, the fallback places the cursor one character
                // earlier.
                try {
                    Selection.setSelection(etable, cursorPos);
                } catch (Exception e) {
                    Selection.setSelection(etable, cursorPos - 1);
                }
                formatting = false;
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Records the old length and space count; the buffer is emptied here so onTextChanged
            // appends only the new text.
            prevLength = s.toString().length();

            if (digitsBuffer.length() > 0) digitsBuffer.delete(0, digitsBuffer.length());
            spaceCount = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    spaceCount++;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            newLength = s.toString().length();
            digitsBuffer.append(s.toString());
            // A second call while formatting is still true (from the nested setText) flips it back
            // to false, so the nested afterTextChanged does nothing.
            if (newLength != prevLength && newLength > 3) {
                if (!formatting) {
                    formatting = true;
                } else {
                    formatting = false;
                }
            } else {
                formatting = false;
            }

        }

    }

    /**
     * 请求银行卡信息
     */
    private void requestBankInfo() {
        // Request id 1 and this activity's hash code tag the call; the reply lands in
        // onRequestSuccess case 1, which closes the progress dialog.
        this.showLoadingProgressDialog();
        TaskApi.getBankInfo(1, this.hashCode());
    }

    /**
     * 请求实名
     */
    private void requestRealName() {
        // Request id 2; the reply opens RealNameActivity with authType as its flag.
        this.showLoadingProgressDialog();
        TaskApi.getRealNameInfo(2, this.hashCode());
    }

    /**
     * 复制图片到指定目录
     *
     * @param imgPath 图片路径
     */
    private String copyImageToAppFolder(String imgPath) {
        //判断SD卡中是否有此图片
        if (TextUtil.isEmpty(imgPath)) {
            return null;
        }
        String imgLocapath = imgPath.replace("file://", "");
        File f = new File(imgLocapath);
        if (!f.exists()) {
            return null;
        }
        // Both decodes run for their side effects only; their bitmaps are not kept.
        BitMapUtil.getBitmapCompressFromFile(imgLocapath);
        BitmapFactory.decodeFile(imgLocapath);
        // Images outside OpenCamera's folder are copied in under the same file name; the copy's
        // path is returned only when copySdcardFile yields 0, and any other result keeps the
        // original path.
        if (!f.getParent().equals(OpenCamera.getInstance().fileFolder.getAbsolutePath())) {
            int result = OpenCamera.getInstance().copySdcardFile(imgLocapath, (OpenCamera.getInstance().fileFolder.getAbsolutePath() + "/" + f.getName()));
            if (result == 0) {
                imgLocapath = OpenCamera.getInstance().fileFolder.getAbsolutePath() + "/" + f.getName();
            }
        }
        return imgLocapath;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // initView reads authInfo and reviewStatus, so both must be set here first. If reading the
        // extra throws, authInfo is treated as absent, and reviewStatus keeps its last value (0 if
        // nothing was read).
        headPopWindow = new HeadPopWindow();
        try {
            authInfo = this.getIntent().getParcelableExtra("realandbank");
            reviewStatus = SharedManager.getInstance(this).get_realname_review();
        } catch (Exception e) {
            authInfo = null;
        }
        // cityDb must be assigned before loadThread starts, since the thread uses it right away;
        // the progress dialog shown here is closed by dataHandler.
        cityDb = WkApplication.getInstance2().getCityDB();
        this.showLoadingProgressDialog();
        loadThread.start();
        entryFlag = this.getIntent().getIntExtra("flag", 0);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.auth_real_login_account));
        nameEdit = (EditText) findViewById(R.id.et_name);
        codeEdit = (EditText) findViewById(R.id.get_valid);
        bankNumEdit = (EditText) findViewById(R.id.et_bankno);
        regionText = (TextView) findViewById(R.id.bank_region);
        // The formatter watcher is attached before any text is set, so stored numbers set later by
        // updateAuthView also pass through it.
        bankNumEdit.addTextChangedListener(new CardNumberWatcher());
        idCardEdit = (EditText) findViewById(R.id.et_id_no);
        frontButton = (ImageButton) findViewById(R.id.ib_front);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        realNameTip = (TextView) findViewById(R.id.tv_real_name_tip);
        bankTip = (TextView) findViewById(R.id.tv_bank_tip);
        reviewHint = (TextView) findViewById(R.id.tv_re_reviews);
        bankHelpLink = (TextView) findViewById(R.id.bank_help);
        realNameHelpLink = (TextView) findViewById(R.id.tv_real_name_help);
        cardRoot = (LinearLayout) findViewById(R.id.layout);
        nameSection = (LinearLayout) findViewById(R.id.linearusername);
        bankSection = (LinearLayout) findViewById(R.id.linearBankno);
        idSection = (LinearLayout) findViewById(R.id.linearIdno);
        photoSection = (LinearLayout) findViewById(R.id.ll_photo);
        modeLayer = (RelativeLayout) findViewById(R.id.re_4o5);
        regionRow = (RelativeLayout) findViewById(R.id.re_bank_region);
        regionRow.setOnClickListener(this);

        statusTitle = (TextView) findViewById(R.id.statusDescTv);
        statusIcon = (ImageView) findViewById(R.id.statusIv);
        tipText = (TextView) findViewById(R.id.is_auth_tip);
        servicePhoneView = (TextView) findViewById(R.id.service_phone);
        servicePhoneView.setText(OtherManager.getInstance(this).getServicePhoneNum());
        servicePhoneView.setOnClickListener(this);

        realNameTip.setOnClickListener(this);
        bankTip.setOnClickListener(this);
        bankHelpLink.setOnClickListener(this);
        realNameHelpLink.setOnClickListener(this);
        frontButton.setOnClickListener(this);
        backButton.setOnClickListener(this);


        // An existing record with a non-zero review state uses photos-only mode 5; every other
        // case uses full-form mode 4 and reveals the extra block and region row. For example, a
        // record with reviewStatus 1 gives mode 5.
        if (authInfo != null && reviewStatus != 0) {
            layoutMode = 5;
        } else {
            layoutMode = 4;
            modeLayer.setVisibility(View.VISIBLE);
            regionRow.setVisibility(View.VISIBLE);
        }

        this.updateAuthView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Album results arrive under request code 1000, the code used in
            // checkPhotoPermissionAndShow, and only the first returned path is used.
            case 1000:     //相册选择结果
                if (resultCode == AlbumGridActivity.RESULT_PHOTO) {
                    List<String> imgPaths = (List<String>) data.getSerializableExtra("photo");
                    if (imgPaths != null && imgPaths.size() > 0) {
                        switch (photoTarget) {
                            case 0:
                                rawFrontPath = imgPaths.get(0);
                                frontPath = copyImageToAppFolder(rawFrontPath);
                                GlideImageLoad.loadDefault(RealNameAndBankAuthActivity.this, frontPath, frontButton);
                                break;
                            case 1:
                                rawBackPath = imgPaths.get(0);
                                backPath = copyImageToAppFolder(rawBackPath);
                                GlideImageLoad.loadDefault(RealNameAndBankAuthActivity.this, backPath, backButton);
                                break;
                        }
                    }
                }
                break;
            // The photo is saved through OpenCamera and then copied into its folder; photoTarget
            // decides which side is updated.
            case OpenCamera.REQUEST_CAMERA:     //拍照结果
                if (resultCode == Activity.RESULT_OK) {
                    switch (photoTarget) {
                        case 0: {
                            rawFrontPath = OpenCamera.getInstance().savePhoto(RealNameAndBankAuthActivity.this, resultCode, data);
                            frontPath = copyImageToAppFolder(rawFrontPath);
                            GlideImageLoad.loadDefault(RealNameAndBankAuthActivity.this, frontPath, frontButton);
                        }
                        break;
                        case 1: {
                            rawBackPath = OpenCamera.getInstance().savePhoto(RealNameAndBankAuthActivity.this, resultCode, data);
                            backPath = copyImageToAppFolder(rawBackPath);
                            GlideImageLoad.loadDefault(RealNameAndBankAuthActivity.this, rawBackPath, backButton);
                        }
                        break;
                    }
                }
                break;

            case OpenCamera.REQUEST_CROP:     //裁剪图片结果
                if (resultCode == Activity.RESULT_OK) {
                    switch (photoTarget) {
                        case 0:
                            frontPath = OpenCamera.getInstance().cropPhoto(frontPath);
                            GlideImageLoad.loadDefault(this, "file://" + frontPath, frontButton);
                            break;
                        case 1:
                            backPath = OpenCamera.getInstance().cropPhoto(backPath);
                            GlideImageLoad.loadDefault(this, "file://" + backPath, backButton);
                            break;
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both bank links fetch the bank rules; the two real-name links differ only in the
            // authType they set, which is passed on as "flag".
            case R.id.bank_help://银行卡帮助识别链接
                this.requestBankInfo();
                break;
            case R.id.tv_bank_tip://银行卡帮助识别链接
                this.requestBankInfo();
                break;
            case R.id.tv_real_name_help://实名识别帮助链接
                authType = 2;
                this.requestRealName();
                break;
            case R.id.tv_real_name_tip://实名识别帮助链接
                authType = 1;
                this.requestRealName();
                break;
            // The sample dialog comes first; only its confirm button records the target side and
            // starts the permission flow, while the empty-labelled negative button does nothing.
            case R.id.ib_front://正面
                DeviceUtil.closeKeyBoard(this);
                Custom2Dialog.Builder mBuilder = new Custom2Dialog.Builder(this);
                mBuilder.setTitle("证件上传示例");
                mBuilder.setMessage("");
                mBuilder.setImage(R.drawable.img_rep);
                mBuilder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        photoTarget = 0;
                        checkPhotoPermissionAndShow(v);
                    }
                });

                mBuilder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                mBuilder.create().show();
                break;
            case R.id.ib_back://背面
                DeviceUtil.closeKeyBoard(this);
                Custom2Dialog.Builder mBuilderBack = new Custom2Dialog.Builder(this);
                mBuilderBack.setTitle("证件上传示例");
                mBuilderBack.setMessage("");
                mBuilderBack.setImage(R.drawable.img_rep_back);
                mBuilderBack.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        photoTarget = 1;
                        checkPhotoPermissionAndShow(v);
                    }
                });

                mBuilderBack.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                mBuilderBack.create().show();
                break;
            // Depends on regionPicker having been built by dataHandler after the background load.
            case R.id.re_bank_region://选择地区
                KeyBoardUtil.closeKeyBoard(RealNameAndBankAuthActivity.this);
                regionPicker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.service_phone://联系客服
                // Without a stored service number only a toast is shown; otherwise the usage hint
                // appears only while CALL_PHONE is not yet granted, and the request runs either
                // way.
                if (!TextUtils.isEmpty(OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum())) {
                    if (!XXPermissions.isGranted(this, Manifest.permission.CALL_PHONE)) {
                        toastHint("打电话权限使用说明\n用于拨打电话号码联系客服");
                    }
                    XXPermissions permissionHelper = XXPermissions.with(this);
                    permissionHelper.permission(Manifest.permission.CALL_PHONE);
                    permissionHelper.request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> grantedPermission, boolean isAllGranted) {
                            if (isAllGranted) {
                                DeviceUtil.callphone(RealNameAndBankAuthActivity.this, null, OtherManager.getInstance(BaseApplication.getContext()).getServicePhoneNum());
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }

                        @Override
                        public void onDenied(List<String> deniedPermission, boolean isPermanentlyDenied) {
                            // A permanent denial sends the user to the system permission page,
                            // because the dialog can no longer be shown.
                            if (isPermanentlyDenied) {
                                showToast("被永久拒绝授权，请手动授予拨打电话权限");
                                XXPermissions.startPermissionActivity(RealNameAndBankAuthActivity.this, deniedPermission);
                            } else {
                                showToast("获取拨打电话权限失败");
                            }
                        }
                    });
                } else {
                    showToast("暂无客服电话");
                }
                break;
            default:
                break;
        }
    }

    private void checkPhotoPermissionAndShow(final View showView) {
        // Requests camera and media read permissions together; the album/camera popup opens only
        // when every one is granted, and a partial grant just shows a toast.
        if (!XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
            toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
        }
        XXPermissions permissionHelper = XXPermissions.with(this);
        permissionHelper.permission(Manifest.permission.CAMERA);
        permissionHelper.permission(Manifest.permission.READ_MEDIA_IMAGES);
        permissionHelper.permission(Manifest.permission.READ_MEDIA_VIDEO);
        permissionHelper.permission(Manifest.permission.READ_MEDIA_AUDIO);
        permissionHelper.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> grantedPermission, boolean isAllGranted) {
                if (isAllGranted) {
                    headPopWindow.initPopuWindow(showView, RealNameAndBankAuthActivity.this, new HeadPopWindow.HeadPopCallBack() {
                        @Override
                        public void album() {
                            // Album picks are limited to one image and return under request code
                            // 1000.
                            Intent intent = new Intent();
                            intent.setClass(RealNameAndBankAuthActivity.this, AlbumGridActivity.class);
                            intent.putExtra("size", 1);
                            startActivityForResult(intent, 1000);
                        }

                        @Override
                        public void camera() {
                            // Its result comes back under OpenCamera.REQUEST_CAMERA.
                            OpenCamera.getInstance().openCamera(RealNameAndBankAuthActivity.this);
                        }
                    });
                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission, boolean isPermanentlyDenied) {
                if (isPermanentlyDenied) {
                    showToast("被永久拒绝授权，请手动授予拍照存储权限");
                    XXPermissions.startPermissionActivity(RealNameAndBankAuthActivity.this, deniedPermission);
                } else {
                    showToast("获取拍照存储权限失败");
                }
            }
        });
    }

    @Override
    protected void onR3BtnClick() {

        // First branch: for a failed record (status 0) whose view set editable, this clears both
        // photo paths, restores placeholder images, reopens every section and relabels the button
        // "save". Because editable turns false, the next tap validates and submits instead.
        if (authInfo != null && authInfo.getAuth_status() == 0 && editable) {
            frontPath = "";
            backPath = "";
            frontButton.setImageResource(R.drawable.rep_id_fron);
            backButton.setImageResource(R.drawable.rep_id_back);
            cardRoot.setBackgroundResource(R.drawable.layer_white_radius);
            nameSection.setVisibility(View.VISIBLE);
            bankSection.setVisibility(View.VISIBLE);
            idSection.setVisibility(View.VISIBLE);
            photoSection.setVisibility(View.VISIBLE);
            nameEdit.setEnabled(true);
            bankNumEdit.setEnabled(true);
            idCardEdit.setEnabled(true);
            frontButton.setEnabled(true);
            backButton.setEnabled(true);
            nameEdit.requestFocus();
            nameEdit.setSelection(nameEdit.getText().toString().length());
            setR3BtnText(getString(R.string.save));
            editable = false;
            submitState = "2";
        } else {
            //姓名
            inputName = nameEdit.getText().toString().trim();
            //身份证号
            inputIdCard = idCardEdit.getText().toString().trim();
            //银行卡号
            inputBankNum = bankNumEdit.getText().toString().trim();
            String reCode = codeEdit.getText().toString().trim();
            String regionDesc = regionText.getText().toString();
            // In mode 4: name length 2–10, a non-empty bank number with 12–25 characters once
            // spaces are removed, and an ID number of exactly 15 or 18 characters. For example,
            // "6222 0212 3456 7890" has 16 digits and passes; the number is still sent with its
            // spaces.
            if (layoutMode == 4) {
                if (inputName.length() < 2 || inputName.length() > 10) {
                    WKToast.show(this, getString(R.string.real_name_error));
                    return;
                } else if (inputBankNum == null || inputBankNum.isEmpty()) {
                    WKToast.show(this, getString(R.string.hint_bank_num));
                    return;
                } else if (inputBankNum.replace(" ", "").length() < 12 || inputBankNum.replace(" ", "").length() > 25) {
                    WKToast.show(this, getString(R.string.bank_num_error));
                    return;
                } else if (inputIdCard != null && (inputIdCard.length() == 15 || inputIdCard.length() == 18)) {

                } else {
                    WKToast.show(this, getString(R.string.id_card_error));
                    return;
                }
            }

            // Both photo paths are required in either mode, and are checked only after the mode 4
            // field checks.
            if (frontPath == null || frontPath.isEmpty()) {
                WKToast.show(this, getString(R.string.upload_front_photo));
                return;
            } else if (backPath == null || backPath.isEmpty()) {
                WKToast.show(this, getString(R.string.upload_back_photo));
                return;
            } else {
                if (entryFlag == 1) {
                    submitState = "2";
                }
                // The progress dialog is shown before the code and region check, so that failure
                // path has to close it again.
                this.showLoadingProgressDialog();
                if (layoutMode == 4) {
                    if (TextUtil.isEmpty(reCode) || TextUtil.isEmpty(regionDesc)) {
                        WKToast.show(this, getString(R.string.check_information));
                        dissprogressDialog();
                        return;
                    }
                    // If no region was ever picked these names are still null; the check above
                    // only requires the region text to be non-empty.
                    String address_repcode = provinceName + "," + cityName + "," + districtName;
                    TaskApi.submitRealNameAndBank(
                            inputName, inputBankNum, inputIdCard, frontPath, backPath, submitState,
                            reCode, address_repcode, 3, this.hashCode());
                } else {
                    // Mode 5 sends only the two photos under request id 5.
                    TaskApi.resubmitIdPhotos(frontPath, backPath, "", entryFlag, 5, this.hashCode());
                }

            }
        }
    }

    /**
     * 改变认证后的界面描述
     */
    public void updateAuthView() {
        // Any existing record starts in read-only form: a gray card showing only the photos,
        // disabled inputs and editable false. Each status then fills in its own values, button
        // label and badge.
        if (this.authInfo != null) {
            submitState = "2";
            cardRoot.setBackgroundResource(R.drawable.layer_gray_radius);
            nameSection.setVisibility(View.GONE);
            bankSection.setVisibility(View.GONE);
            idSection.setVisibility(View.GONE);
            photoSection.setVisibility(View.VISIBLE);
            nameEdit.setEnabled(false);
            bankNumEdit.setEnabled(false);
            idCardEdit.setEnabled(false);
            frontButton.setEnabled(false);
            backButton.setEnabled(false);
            editable = false;
            switch (authInfo.getAuth_status()) {
                // Status 0 (failed): shows the unmasked values, labels the button "modify" and
                // sets editable, so onR3BtnClick can switch to edit mode.
                case 0://未认证
                    GlideImageLoad.loadDefault(this, authInfo.getId_pic(), frontButton);

                    GlideImageLoad.loadDefault(this, authInfo.getId_pic_back(), backButton);
                    nameEdit.setText(authInfo.getRealname());

                    bankNumEdit.setText(authInfo.getBank_num());

                    idCardEdit.setText(authInfo.getId_card());
                    setR3BtnText(getString(R.string.modify));
                    editable = true;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    photoSection.setLayoutParams(layoutParams);
                    statusIcon.setImageResource(R.drawable.status_badge_failure);
                    statusTitle.setText(getString(R.string.authentication_status_of_failure));
                    tipText.setVisibility(View.VISIBLE);
                    servicePhoneView.setVisibility(View.VISIBLE);
                    break;
                case 1://已认证
                    // Status 1 (verified): shows masked values, then reviewStatus picks verified
                    // (0), awaiting photo re-review (1), or re-upload required with the photo
                    // buttons re-enabled (any other value).
                    nameEdit.setText(WKStringUtil.encryptReanName(authInfo.getRealname()));

                    bankNumEdit.setText(WKStringUtil.encryptBankNum(authInfo.getBank_num()));

                    idCardEdit.setText(WKStringUtil.encryptIdCARD(authInfo.getId_card()));

                    switch (reviewStatus) {
                        case 0:
                            GlideImageLoad.loadDefault(this, authInfo.getId_pic(), frontButton);

                            GlideImageLoad.loadDefault(this, authInfo.getId_pic_back(), backButton);
                            setR3BtnText("");
                            // The photo area is fixed at 114 dp here and 132 dp for pending
                            // records; other states let it wrap its content.
                            LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 114));
                            photoSection.setLayoutParams(layoutParams0);
                            statusIcon.setImageResource(R.drawable.status_badge_success);
                            statusTitle.setText(getString(R.string.verified));
                            tipText.setVisibility(View.GONE);
                            servicePhoneView.setVisibility(View.GONE);
                            break;
                        case 1:
                            GlideImageLoad.loadDefault(this, authInfo.getId_pic(), frontButton);
                            GlideImageLoad.loadDefault(this, authInfo.getId_pic_back(), backButton);
                            setR3BtnText("");

                            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            photoSection.setLayoutParams(layoutParams1);
                            statusIcon.setImageResource(R.drawable.status_badge_right);
                            statusTitle.setText(getString(R.string.wait_for_review));
                            reviewHint.setVisibility(View.VISIBLE);
                            reviewHint.setText(getString(R.string.bank_picture_error));
                            break;
                        default:
                            frontButton.setEnabled(true);
                            backButton.setEnabled(true);
                            setR3BtnText("提交复核");
                            reviewHint.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            photoSection.setLayoutParams(layoutParams2);
                            reviewHint.setText(getString(R.string.hint_auth_re));
                            statusIcon.setImageResource(R.drawable.status_fazal);
                            statusTitle.setText(getString(R.string.authentication_status_of_failure2));
                            break;
                    }
                    break;
                // Status 2 (pending) has no break, so it runs on into default, which only breaks.
                case 2://待审核
                    GlideImageLoad.loadDefault(this, authInfo.getId_pic(), frontButton);

                    GlideImageLoad.loadDefault(this, authInfo.getId_pic_back(), backButton);

                    nameEdit.setText(authInfo.getRealname());

                    bankNumEdit.setText(authInfo.getBank_num());

                    idCardEdit.setText(authInfo.getId_card());
                    setR3BtnText("");

                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 132));
                    photoSection.setLayoutParams(layoutParams2);
                    statusIcon.setImageResource(R.drawable.status_badge_trail);
                    statusTitle.setText(getString(R.string.auditing_of_authentication_status));
                    tipText.setVisibility(View.VISIBLE);
                    servicePhoneView.setVisibility(View.VISIBLE);
                default:
                    break;
            }
            // For every status, the stored images are loaded again with placeholder and error
            // images, so branches that skip loading still show them.
            GlideImageLoad.loadDefault(this, authInfo.getId_pic(), frontButton, R.drawable.rep_id_fron, R.drawable.rep_id_fron);

            GlideImageLoad.loadDefault(this, authInfo.getId_pic_back(), backButton, R.drawable.rep_id_back, R.drawable.rep_id_back);
        } else {
            // No record: an empty form with the button labelled "save".
            setR3BtnText(getString(R.string.save));
            nameEdit.requestFocus();
        }

    }

    @Override
    public void onRequestFail(int requestId, HttpResult.HttpResultStatus recode, HttpResult.HttpResultLoadState state, String message) {
        // Any failed request, whatever its id, closes the progress dialog and shows the server
        // message.
        this.dissprogressDialog();
        WKToast.show(this, message);
    }

    @Override
    public void onRequestSuccess(int requestId, String resultc, String resultmsg, HttpResult.HttpResultLoadState state, String url) {
        this.dissprogressDialog();
        // The ids match those passed to TaskApi: 1 bank rules, 2 real-name rules, 3 full submit, 5
        // photo re-review.
        switch (requestId) {
            case 1://查询银行卡信息规则
                this.handleBankInfoResponse(resultc);
                break;
            case 2://查询实名规则
                this.handleRealNameResponse(resultc);
                break;
            case 3://提交实名和银行卡认证
                this.handleSubmitResponse(resultc);
                break;
            case 5://重新提交实名和银行卡认证
                this.handleReviewResponse(resultc);
                break;
            default:
                break;
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    private void handleBankInfoResponse(String resultc) {
        // On status 1 this parses "data" into BankInfo, opens BankAuthenticationActivity with it
        // and closes this screen; any other status shows "msg". Malformed JSON is only printed.
        try {
            JSONObject result = new JSONObject(resultc);
            if (result.getInt("status") == 1) {
                BankInfo bankinfo = BankInfoParser.parseBankInfo(result.getJSONObject("data"));
                Intent rulesIntent = new Intent();
                rulesIntent.setClass(this, BankAuthenticationActivity.class);
                rulesIntent.putExtra("bankinfo", bankinfo);
                this.startActivity(rulesIntent);
                this.finish();
            } else {
                WKToast.show(this, result.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleSubmitResponse(String resultc) {
        try {
            // The server message is shown whatever the status. On success the record is replaced
            // and redrawn through updateAuthView, and only an auth status of 1 caches the verified
            // flags, name and bank number. On failure submitState becomes "2" for the next
            // attempt.
            JSONObject result = new JSONObject(resultc);
            int status = result.getInt("status");
            WKToast.show(this, result.getString("msg"));
            if (status == 1) {
                JSONObject data = result.getJSONObject("data");
                authInfo = UserInfoHelper.parseRealnameAndBank(data);
                SharedManager.getInstance(this).set_Is_new_auth(1);
                if (authInfo.getAuth_status() == 1) {
                    SharedManager.getInstance(this).set_Auth_realname_bank(1);
                    SharedManager.getInstance(this).set_Auth_realname(1);
                    SharedManager.getInstance(this).set_Realname(authInfo.getRealname());
                    SharedManager.getInstance(this).set_Auth_bank(1);
                    SharedManager.getInstance(this).set_Bank(authInfo.getBank_num());
                }
                this.updateAuthView();
            } else {
                submitState = "2";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleReviewResponse(String resultc) {
        try {
            // On success the review flag is stored as 1, so initData on a later visit picks mode 5
            // and the "awaiting review" view; the same view is applied here directly rather than
            // by calling updateAuthView.
            JSONObject result = new JSONObject(resultc);
            int status = result.getInt("status");
            WKToast.show(this, result.getString("msg"));
            if (status == 1) {
                setR3BtnText("");
                SharedManager.getInstance(this).set_realname_review(1);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                photoSection.setLayoutParams(layoutParams);
                statusIcon.setImageResource(R.drawable.status_badge_right);
                statusTitle.setText(getString(R.string.wait_for_review));
                reviewHint.setVisibility(View.VISIBLE);
                reviewHint.setText(getString(R.string.bank_picture_error));
            } else {
                submitState = "2";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleRealNameResponse(String resultc) {
        try {
            // A parse failure is treated as having no record. Only a non-empty real name is
            // forwarded as "real"; otherwise the cached name and real-name flag are cleared.
            // authType goes along as "flag" and this screen closes.
            JSONObject result = new JSONObject(resultc);
            if (result.getInt("status") == 1) {
                RealName realName = null;
                try {
                    realName = UserInfoHelper.parseRealName(result.getJSONObject("data"));
                } catch (Exception e) {
                    realName = null;
                }
                Intent rulesIntent = new Intent();
                rulesIntent.setClass(this, RealNameActivity.class);
                if (realName != null && null != realName.getRealname() && !realName.getRealname().isEmpty()) {
                    rulesIntent.putExtra("real", realName);
                } else {
                    SharedManager.getInstance(this).set_Realname("");
                    SharedManager.getInstance(this).set_Auth_realname(0);
                }
                rulesIntent.putExtra("flag", authType);
                this.startActivity(rulesIntent);
                this.finish();
            } else {
                WKToast.show(this, result.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
