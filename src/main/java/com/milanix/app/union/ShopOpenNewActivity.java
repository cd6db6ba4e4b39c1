/*
 * Lets the user open a shop through a form of name, description, identity type, region and street
 * address, sent through MyRepository. At start, loadShopStatus pre-fills identity, region and
 * address from the server. Meanwhile loadThread reads the province, city and area lists from
 * CityDB off the main thread and posts to handler, which builds the three-level cityPicker. The
 * identity popup and the picker write the shared fields shopType, provinceId, cityId and areaId,
 * which submitShop sends. Picking the company identity starts a verification check that can lead
 * to StoreUpActivity or RealNameActivity, and a successful submit leads to ShopAuthActivity.
 */
package com.milanix.app.union;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.app.union.dialog.AccountHintDialog;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.adapter.PopAdapter;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.database.CityDB;
import com.milanix.epwk_lib.model.database.City;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.PublicPopWindows;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.pickerview.OptionsPopupWindow;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.MyShopInfo;
import com.milanix.networklib.bean.RealNameBean;
import com.milanix.networklib.bean.ShopCheck;
import com.milanix.networklib.bean.ShopCheck1;
import com.milanix.networklib.bean.ShopInfo;
import com.milanix.networklib.error.ApiException;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Taps on the identity row and both region views come through onClick; the submit button has its
 * own listener instead.
 */
public class ShopOpenNewActivity extends BaseAsyncActivity implements View.OnClickListener {


    private RelativeLayout companyLayout;
    private PopAdapter popAdapter;
    private TextView shopTypeView;
    private EditText shopNameEdit;
    private EditText shopDescEdit;
    TextView submitButton;
    private PublicPopWindows popWindow;
    private String[] identityNames;
    /**
     * Keyed by index into identityNames, true for the entry that starts checked in the identity
     * popup; it is filled once, the first time the popup opens.
     */
    private HashMap<Integer, Boolean> checkedMap;
    EditText areaEdit;

    private WkApplication app;

    private CityDB cityDb;
    private OptionsPopupWindow cityPicker;
    /**
     * The three lists are nested the same way as the picker's wheels: cities is indexed by
     * province position, and areas by province position then city position.
     */
    private ArrayList<City> provinces;
    private ArrayList<ArrayList<City>> cities;
    private ArrayList<ArrayList<ArrayList<City>>> areas;
    /**
     * Names of the last region picked, kept so the area text can be rebuilt and each name saved to
     * SharedManager.
     */
    private String provinceName;
    private String cityName;
    private String areaName;
    private EditText addressEdit;
    /**
     * Registered as a lifecycle observer in initData and removed again in onDestroy.
     */
    private MyRepository repository = new MyRepository();

    @Override
    protected int setContentView() {
        return R.layout.activity_shop_open_new;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(repository);
        Intent intent = getIntent();
        int yuopen = intent.getIntExtra("yuopen", 0);
        MyShopInfo data = (MyShopInfo) getIntent().getSerializableExtra("data");
        // Starts the server query that pre-fills the form. Its callback writes into views that
        // initView looks up.
        loadShopStatus();
        // The order matters: the popup maps index 0 to shopType "1", index 1 to "2" and index 2 to
        // "3", and the texts are matched against shopTypeView when the popup is first built.
        identityNames = new String[]{"个人", "工作室", "企业"};
        app = WkApplication.getInstance2();
        cityDb = app.getCityDB();
        // The progress dialog stays up until handler receives the loaded region lists and
        // dismisses it.
        showLoadingProgressDialog();
        loadThread.start();
    }



    @Override
    protected void initView() {
        setTitleText(getString(2131690264));
        companyLayout = findViewById(R.id.company_layout);
        ImageView shopIcon = findViewById(R.id.shop_icon);
        shopTypeView = findViewById(R.id.shop_type_text);
        shopNameEdit = findViewById(R.id.shop_name_edit);
        shopDescEdit = findViewById(R.id.shop_desc_edit);
        // loadShopStatus or event 222222 can disable this row, which stops the identity popup from
        // opening.
        companyLayout.setOnClickListener(this);
        areaEdit = findViewById(R.id.area_name);
        // Both the location and area views open the same region picker.
        findViewById(R.id.location_name).setOnClickListener(this);
        findViewById(R.id.area_name).setOnClickListener(this);
        addressEdit = (EditText) findViewById(R.id.address_edit);

        initPlaceholder();
        submitButton = findViewById(R.id.submit_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitShop();
            }
        });
    }

    private void initPlaceholder() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * shopType is the identity code sent to createShop and starts as personal ("1"). The region
     * ids stay empty until loadShopStatus or the picker fills them.
     */
    String shopType = "1";
    String provinceId = "";
    String cityId = "";
    String areaId = "";

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The identity popup is built lazily on the first tap and reused afterwards. Later opens
        // keep whatever check state the adapter was given by cleanCheck and setChecke.
        if (id == R.id.company_layout) {
            DeviceUtil.closeKeyBoard(this);
            // 用户选择身份
            if (popWindow == null) {
                checkedMap = new HashMap<>();
                // For example, if shopTypeView reads "企业", entry 2 is stored true and entries 0
                // and 1 false. Any exception during the comparison marks that entry unchecked.
                for (int i = 0; i < identityNames.length; i++) {
                    try {
                        if (identityNames[i].equals(shopTypeView.getText().toString())) {
                            checkedMap.put(i, true);
                        } else {
                            checkedMap.put(i, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        checkedMap.put(i, false);
                    }
                }
                popAdapter = new PopAdapter(this);
                popAdapter.setTextRed();
                popWindow = new PublicPopWindows();
                popWindow.setbShow(false);


                popWindow.initPopuWindow(v, this, identityNames, checkedMap, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        popAdapter.cleanCheck();
                        popAdapter.setChecke(position);
                        String name = identityNames[position];
                        // Only the company choice triggers checkAuthState. Its text and shopType
                        // are set before the check answers, and declining in that dialog reverts
                        // both to personal.
                        if (position == 0) {
                            shopType = "1";
                        } else if (position == 1) {
                            shopType = "2";
                        } else {
                            shopType = "3";
                            checkAuthState("3");
                        }
                        shopTypeView.setText(name);
                        popWindow.dismiss();
                    }
                }, popAdapter, null);
            }
            popWindow.show();
        } else if (id == R.id.location_name || id == R.id.area_name) {
            KeyBoardUtil.closeKeyBoard(this);
            // cityPicker stays null until handler has built it from the loaded lists, so taps
            // before then do nothing.
            if (cityPicker != null) {
                cityPicker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    /**
     * Holds whichever dialog loadShopStatus or checkAuthState showed last, so onMessageEvent can
     * dismiss it.
     */
    AccountHintDialog messageDialog;

    /**
     * 每次打开页面  直接获取该接口  展示请求结果在页面显示
     */
    public void loadShopStatus() {
        showLoadingProgressDialog();
        // On a true status, a "company" identity locks the row to company with shopType "3". Any
        // other identity shows personal and unlocks the row but leaves shopType as it was. A false
        // status changes nothing beyond hiding the progress dialog.
        repository.checkShopType("open", new Function1<BaseBean<ShopCheck1>, Unit>() {
            @Override
            public Unit invoke(BaseBean<ShopCheck1> shopCheck1BaseBean) {
                dissprogressDialog();
                if (shopCheck1BaseBean.getStatus()) {

                    if (shopCheck1BaseBean.getData().getAuth_info().getIdentity().equals("company")) {
                        companyLayout.setEnabled(false);
                        shopTypeView.setText("企业");
                        shopType = "3";
                    } else {
                        shopTypeView.setText("个人");
                        companyLayout.setEnabled(true);
                    }
                    // Ids become strings by concatenation. The region text here joins province,
                    // city and area with no separator, unlike the dash-separated text the picker
                    // writes.
                    provinceId = shopCheck1BaseBean.getData().getProvinceId() + "";
                    cityId = shopCheck1BaseBean.getData().getCityId() + "";
                    areaId = shopCheck1BaseBean.getData().getAreaId() + "";
                    areaEdit.setText(shopCheck1BaseBean.getData().getProvince() + shopCheck1BaseBean.getData().getCity() + shopCheck1BaseBean.getData().getArea());

                    addressEdit.setText(shopCheck1BaseBean.getData().getAddress());
                    // Moves the cursor to the end of the pre-filled address.
                    addressEdit.setSelection(addressEdit.length());

                    // Shows the server's message. Closing and confirming both only dismiss it.
                    messageDialog = new AccountHintDialog(ShopOpenNewActivity.this, shopCheck1BaseBean.getData().getMsg_info().getMsg(), 3);
                    messageDialog.setCloseListener(new AccountHintDialog.CloseConfirmListener() {
                        @Override
                        public void close() {
                            messageDialog.dismiss();
                        }

                        @Override
                        public void onConfirm(String content) {
                            messageDialog.dismiss();
                        }
                    });
                    messageDialog.show();
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException apiException) {
                // Any API failure hides the progress dialog and toasts the error message.
                dissprogressDialog();
                ToastUtils.show(apiException.getErrorMessage());
                return null;
            }
        });
    }

    /**
     * @param identity 身份类型   1个人  2工作室  3企业
     */
    public void checkAuthState(String identity) {
        showLoadingProgressDialog();
        repository.checkShop(identity, new Function1<BaseBean<ShopCheck>, Unit>() {
            @Override
            public Unit invoke(BaseBean<ShopCheck> shopCheckBaseBean) {
                dissprogressDialog();

                if (shopCheckBaseBean.getStatus()) {
                    // Shown only when the check's status is true. Closing it undoes the company
                    // choice: text, shopType "1" and the popup's check all go back to row 0.
                    messageDialog = new AccountHintDialog(ShopOpenNewActivity.this, shopCheckBaseBean.getData().getMsg_info().getMsg(), 5);
                    messageDialog.setCloseListener(new AccountHintDialog.CloseConfirmListener() {
                        @Override
                        public void close() {
                            shopTypeView.setText("个人");
                            shopType = "1";
                            popAdapter.cleanCheck();
                            popAdapter.setChecke(0);
                            messageDialog.dismiss();
                        }

                        @Override
                        public void onConfirm(String content) {
                            // Confirming asks for the real-name status using the state value
                            // returned by checkShop.
                            showLoadingProgressDialog();
                            repository.getRealNameStatus(shopCheckBaseBean.getData().getState(), new Function1<BaseBean<RealNameBean>, Unit>() {
                                @Override
                                public Unit invoke(BaseBean<RealNameBean> realNameBean) {
                                    dissprogressDialog();
                                    // A false status opens nothing. A missing data object, or
                                    // auth_status 1, opens StoreUpActivity with both flags set.
                                    // Any other auth_status opens RealNameActivity.
                                    if (realNameBean.getStatus()){
                                        if (realNameBean.getData()!= null){
                                            if (realNameBean.getData().getAuth_status() == 1){
                                                Intent intent = new Intent(ShopOpenNewActivity.this, StoreUpActivity.class);
                                                intent.putExtra("shopGoTo",true);
                                                intent.putExtra("shopGl",true);

                                                startActivity(intent);
                                            }else {
                                                //去修改开通企业认证
                                                RealNameBean realNameBean1 = realNameBean.getData();
                                                // 没有认证过 需要开通企业认证
                                                Intent intent1 = new Intent();
                                                intent1.setClass(ShopOpenNewActivity.this,RealNameActivity.class);
                                                // An empty real name clears the stored real name,
                                                // sets the stored auth flag to 0 and passes
                                                // updateQy. Otherwise the whole bean goes along
                                                // under "real".
                                                if (realNameBean1 == null || TextUtil.isEmpty(realNameBean1.getRealname())){
                                                    SharedManager.getInstance(ShopOpenNewActivity.this).set_Realname("");
                                                    SharedManager.getInstance(ShopOpenNewActivity.this).set_Auth_realname(0);
                                                    intent1.putExtra("updateQy",true);
                                                }else {
                                                    intent1.putExtra("real",realNameBean1);
                                                }
                                                startActivity(intent1);
                                            }
                                        }else {
                                            Intent intent = new Intent(ShopOpenNewActivity.this, StoreUpActivity.class);
                                            intent.putExtra("shopGoTo",true);
                                            intent.putExtra("shopGl",true);
                                            startActivity(intent);
                                        }

                                    }
                                    return null;
                                }
                            }, new Function1<ApiException, Unit>() {
                                @Override
                                public Unit invoke(ApiException apiException) {
                                    dissprogressDialog();
                                    ToastUtils.show(apiException.getErrorMessage());
                                    return null;
                                }
                            });
                        }
                    });
                    messageDialog.show();
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException apiException) {
                dissprogressDialog();
                showToast(apiException.getErrorMessage());
                return null;
            }
        });
    }

    /**
     * 提交认证  展示成功后跳转到认证页面
     */
    public void submitShop() {
        // Name must be 4–40 characters and description 20–150. Lengths count the trimmed text,
        // which is also the text sent.
        String trimmedName = shopNameEdit.getText().toString().trim();
        String trimmedDesc = shopDescEdit.getText().toString().trim();
        if (trimmedName.length() < 4 || trimmedName.length() > 40) {
            WKToast.show(this, getString(2131690976));
            return;
        }
        if (trimmedDesc.length() < 20 || trimmedDesc.length() > 150) {
            WKToast.show(this, getString(2131690973));
            return;
        }

        // Only the region text is checked here, not the ids, so ids pre-filled by loadShopStatus
        // count as a chosen region.
        if (TextUtil.isEmpty(areaEdit.getText().toString().trim())) {
            WKToast.show(this, "请选择地区");
            return;
        }
        String address = addressEdit.getText().toString().trim();
        if (TextUtil.isEmpty(address)) {
            WKToast.show(this, "请输入详细地址");
            return;
        }

        showLoadingProgressDialog();

        // Sends the same trimmed name and description that passed the length checks, plus the
        // shared shopType and region ids.
        repository.createShop(shopNameEdit.getText().toString().trim(), shopDescEdit.getText().toString().trim(), shopType, provinceId, cityId, areaId, address, new Function1<BaseBean<Void>, Unit>() {
            @Override
            public Unit invoke(BaseBean<Void> submitShopBean) {
                dissprogressDialog();
                // When createShop reports a false status, the progress dialog closes and nothing
                // else happens.
                if (submitShopBean.getStatus()) {
                    // After a successful create, the open state is fetched again so the next
                    // screen receives the server's own shop and region values.
                    repository.checkShopType("open", new Function1<BaseBean<ShopCheck1>, Unit>() {
                        @Override
                        public Unit invoke(BaseBean<ShopCheck1> shopCheckBaseBean) {
                            dissprogressDialog();
                            if (shopCheckBaseBean.getStatus()) {
                                dissprogressDialog();
                                String aAddress = "";
                                // A null address from the server becomes an empty string.
                                if (shopCheckBaseBean.getData().getAddress() != null) {
                                    aAddress = shopCheckBaseBean.getData().getAddress();
                                }

                                // Built from the server response: ids and shop type as strings,
                                // and region text as province, city and area joined without a
                                // separator.
                                MyShopInfo dataInfo = new MyShopInfo(shopCheckBaseBean.getData().getShopInfo().getUrl(), shopCheckBaseBean.getData().getShopInfo().getShopName(), shopCheckBaseBean.getData().getProvinceId() + "", shopCheckBaseBean.getData().getCityId() + "", shopCheckBaseBean.getData().getAreaId() + "", shopCheckBaseBean.getData().getProvince() + shopCheckBaseBean.getData().getCity() + shopCheckBaseBean.getData().getArea(), shopCheckBaseBean.getData().getShopInfo().getShopDesc(), shopCheckBaseBean.getData().getShopInfo().getShopType() + "", aAddress);

                                // Built from the local form instead. shopType parses cleanly
                                // because the popup and callbacks only ever set "1", "2" or "3".
                                // The same -2 is also passed as the shopType extra.
                                ShopInfo shopInfo = new ShopInfo(shopNameEdit.getText().toString().trim(), -2, "您的商铺资料正在审核中，审核通过后才可展示在商铺前台。", "审核中", shopDescEdit.getText().toString().trim(), Integer.valueOf(shopType), "", "", 1);
                                Intent intent = new Intent(ShopOpenNewActivity.this, ShopAuthActivity.class);
                                intent.putExtra("shopType", -2);
                                intent.putExtra("shopInfo", shopInfo);
                                intent.putExtra("data", dataInfo);
                                startActivity(intent);
                            }
                            return null;
                        }
                    }, new Function1<ApiException, Unit>() {
                        @Override
                        public Unit invoke(ApiException apiException) {
                            dissprogressDialog();
                            showToast(apiException.getErrorMessage());
                            return null;
                        }
                    });
                }

                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException apiException) {
                dissprogressDialog();
                WKToast.show(ShopOpenNewActivity.this, apiException.getErrorMessage());
                return null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Detaches the repository before the base class tears the activity down.
        getLifecycle().removeObserver(repository);
        super.onDestroy();
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    /**
     * Reads the database on a worker thread; the lists are only used after handler receives the
     * message, so the picker is built on the main thread. getProvince(1) is called before the
     * three lists are read.
     */
    Thread loadThread = new Thread(new Runnable() {


        @Override
        public void run() {

            //解析省份数据
            cityDb.getProvince(1);
            provinces = cityDb.getAllprovince();
            cities = cityDb.getAllcity();
            areas = cityDb.getAllarea();
            Message msg = new Message();
            // 1 is the only code handleMessage acts on.
            msg.what = 1;
            handler.sendMessage(msg);

        }
    });

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                dissprogressDialog();
                cityPicker = new OptionsPopupWindow(ShopOpenNewActivity.this);
                // The final true argument turns on the three-level linkage described below.
                cityPicker.setPicker(provinces, cities, areas, true);
                //三级联动效果

                cityPicker.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    // For example, options 2, 0, 1 take provinceId from provinces[2], cityId from
                    // cities[2][0] and the area from areas[2][0][1]. The text then reads
                    // "province-city-area".
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        //返回的分别是三个级别的选中位置
                        provinceId = "" + provinces.get(options1).getId();
                        cityId = "" + cities.get(options1).get(option2).getId();

                        provinceName = provinces.get(options1).getName();
                        cityName = cities.get(options1).get(option2).getName();
                        SharedManager.getInstance(ShopOpenNewActivity.this).set_province(provinceName);
                        SharedManager.getInstance(ShopOpenNewActivity.this).set_city(cityName);
                        // If reading the area throws, areaId and areaName are cleared and the text shows
                        // only province-city.
                        try {
                            areaId = "" + areas.get(options1).get(option2).get(options3).getId();
                            areaName = areas.get(options1).get(option2).get(options3).getName();
                            SharedManager.getInstance(ShopOpenNewActivity.this).set_area(areaName);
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

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        // USER_INFO_UPDATE or 111111 dismisses any open dialog and closes the screen. 222222 locks
        // the identity row and dismisses the dialog but keeps the screen open.
        if (event.getCode() == EventBusConfig.USER_INFO_UPDATE || event.getCode() == 111111) {

            if (messageDialog != null) {
                messageDialog.dismiss();
            }

            finish();
        }else if (event.getCode() == 222222){
            companyLayout.setEnabled(false);
            if (messageDialog != null) {
                messageDialog.dismiss();
            }
        }
    }

    /**
     * Requests on this screen go through repository callbacks, so these base-class hooks take no
     * action.
     */
    @Override
    public void onRequestSuccess(int type, String tag, String result, HttpResult.HttpResultLoadState loadState, String operation_id) {

    }

    @Override
    public void onRequestFail(int reqType, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String operation_id) {

    }


}
