/*
 * Lets the user fill in a shop's name, description, region and address and submit them for review.
 * initData reads a ShopInfo ("shopInfo") and a MyShopInfo ("data") from the intent, then starts
 * loadThread, which reads every province, city and area from the city database off the main thread
 * and posts message 1 to handler. handler then builds the three-level region picker, whose
 * selection writes the region ids and the area text. initView prefills the form from those two
 * objects and sets the button and status views from the shop's is_close and audit fields, so it
 * depends on initData having set them first. submit validates the form, calls createShop and, on
 * success, shows an under-review status.
 */
package com.milanix.app.union;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.ClickSpanUtil;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.database.CityDB;
import com.milanix.epwk_lib.model.database.City;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.KeyBoardUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.epwk_lib.widget.pickerview.OptionsPopupWindow;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.MyShopInfo;
import com.milanix.networklib.bean.ShopInfo;
import com.milanix.networklib.error.ApiException;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ShopAuthActivity extends BaseAsyncActivity {

    /**
     * Hidden until the shop has an audit status message or a submit succeeds; title and message
     * are then filled from shopInfo or with the under-review text.
     */
    LinearLayoutCompat statusLayout;
    TextView statusTitle;
    TextView statusMessage;
    private CityDB cityDB;
    private WkApplication app = null;
    private OptionsPopupWindow optionsPopup;
    /**
     * The three lists are parallel: cities.get(p) holds the cities of provinces.get(p), and
     * areas.get(p).get(c) holds the areas of that city, so the picker's three indices address all
     * of them together.
     */
    private ArrayList<City> provinces;
    private ArrayList<ArrayList<City>> cities;
    private ArrayList<ArrayList<ArrayList<City>>> areas;
    /**
     * Names of the last picker selection; they are also written to SharedManager and joined with
     * "-" into the area field.
     */
    private String provinceName;
    private String cityName;
    private String areaName;
    WkRelativeLayout loadView;
    TextView shopTypeText;
    TextView submitButton;
    TextView auditMsgText;
    EditText shopNameEdit;
    EditText shopDescEdit;
    TextView homepageLink;
    int initialShopType = 0;
    /**
     * Sent to createShop as text, e.g. 2 becomes "2"; stays 1 unless initView copies shop_type
     * from shopInfo (1 personal, 2 studio, 3 enterprise, going by the labels it sets).
     */
    int authShopType = 1;
    /**
     * Registered as a lifecycle observer in initData and removed in onDestroy.
     */
    private MyRepository repository = new MyRepository();

    private EditText areaEdit;

    private EditText addressEdit;

    @Override
    protected int setContentView() {
        return 2131492935;
    }

    /**
     * Left empty, like onRequestSuccess: this screen sends its request through MyRepository
     * callbacks rather than this path.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus requestResultCode, HttpResult.HttpResultLoadState httpResultLoadState, String errorMessage) {

    }

    @Override
    public void onRequestSuccess(int requestCode, String msg, String json, HttpResult.HttpResultLoadState httpResultLoadState, String dataTag) {

    }

    /**
     * Checks run in order and the first failure shows a toast and returns, so at most one message
     * appears per tap.
     */
    private void submit() {
        String name = shopNameEdit.getText().toString();
        // Bounds are inclusive and count Java chars: a 3-character name is rejected, a 4- or
        // 40-character one passes.
        if (TextUtil.isEmpty(name) || name.length() < 4 || name.length() > 40) {
            WKToast.show(this, "商铺名称限制4-40个字");
            return;
        }

        if (!ClickSpanUtil.isSafeText(name)) {
            WKToast.show(this, "商铺名称违规，请修改商铺名称");
            return;
        }

        String desc = shopDescEdit.getText().toString();
        // Same rule as the name with inclusive bounds 20 to 500, e.g. a 19-character description
        // is rejected.
        if (TextUtil.isEmpty(desc) || desc.length() < 20 || desc.length() > 500) {
            WKToast.show(this, "商铺简介限制20-500个字");
            return;
        }

        // The area text comes either from the picker selection or from the myShopInfo prefill in
        // initView.
        String area = areaEdit.getText().toString().trim();
        if (TextUtil.isEmpty(area)) {
            WKToast.show(this, "请选择地区");
            return;
        }
        String address = addressEdit.getText().toString().trim();
        if (TextUtil.isEmpty(address)) {
            WKToast.show(this, "请输入详细地址");
            return;
        }
        // The dialog is dismissed in both the success and the error callback.
        showLoadingProgressDialog();
        // Region ids are those set by the picker or by the myShopInfo prefill, and stay "" if
        // neither happened.
        repository.createShop(name, desc, authShopType + "",provinceId,cityId,areaId,address,  new Function1<BaseBean<Void>, Unit>() {
            @Override
            public Unit invoke(BaseBean<Void> baseBean) {
                dissprogressDialog();
                // A false status only dismisses the dialog; the form stays editable and no message
                // is shown.
                if (baseBean.getStatus()) {
                    statusLayout.setVisibility(View.VISIBLE);
                    submitButton.setSelected(false);
                    submitButton.setEnabled(false);
                    statusTitle.setText("审核中");
                    statusMessage.setText("您的商铺资料正在审核中，审核通过后才可展示在商铺前台。");
                }

                // Kotlin Function1 expects Unit; returning null satisfies the Java signature.
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                dissprogressDialog();
                WKToast.show(ShopAuthActivity.this, e.getErrorMessage());
                return null;
            }
        });
    }


    /**
     * Region ids default to empty strings; initView fills them from myShopInfo and each picker
     * selection overwrites them.
     */
    String provinceId="";
    String cityId="";
    String areaId="";
    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(repository);
        String[] area = getResources().getStringArray(R.array.real_area);
        String[] shopTypeStr = getResources().getStringArray(R.array.shop_type);
        initialShopType = getIntent().getIntExtra("shopType", 0);
        shopInfo = getIntent().getParcelableExtra("shopInfo");
        myShopInfo=(MyShopInfo) getIntent().getSerializableExtra("data");
        app = WkApplication.getInstance2();
        cityDB = app.getCityDB();
        showLoadingProgressDialog();
        // loadThread is a single Thread object, so this start must run only once per activity; a
        // second start throws IllegalThreadStateException.
        loadThread.start();

    }

    @Override
    protected void initView() {
        setTitleText("商铺资料");

        SharedManager.getInstance(this);

        homepageLink = (TextView) findViewById(2131299527);
        LinearLayout moreLayout = (LinearLayout) findViewById(2131297740);
        TextView shoptypeHint = (TextView) findViewById(2131299266);
        TextView onlyPCOrderText = (TextView) findViewById(2131299388);
        statusLayout = (LinearLayoutCompat) findViewById(2131297830);
        statusTitle = (TextView) findViewById(2131299582);
        statusMessage = (TextView) findViewById(2131299581);
        shopTypeText = (TextView) findViewById(2131299588);
        TextView shopName = (TextView) findViewById(2131299173);
        submitButton = (TextView) findViewById(2131299209);
        auditMsgText = (TextView) findViewById(2131299172);
        TextView tipText = (TextView) findViewById(2131299157);
        TextView labelText = (TextView) findViewById(2131299431);
        TextView noteText = (TextView) findViewById(2131299432);
        shopNameEdit = (EditText) findViewById(2131297030);
        shopDescEdit = (EditText) findViewById(2131297029);
        ImageView arrowBack = (ImageView) findViewById(2131297459);

        loadView = (WkRelativeLayout) findViewById(R.id.loadview);
        loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {


            }
        });
        findViewById(2131299209).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        areaEdit = (EditText) findViewById(2131299178);
        areaEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before the picker is shown at the bottom of the window;
                // the view below opens the same picker.
                KeyBoardUtil.closeKeyBoard(ShopAuthActivity.this);
                optionsPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });

        findViewById(2131296732).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.closeKeyBoard(ShopAuthActivity.this);
                optionsPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            }
        });
        addressEdit = (EditText) findViewById(2131298756);
        int initType=initialShopType;
        // Prefill from the "data" extra; the cursor is placed after the last character of the
        // address.
        if (myShopInfo != null) {
            provinceId=myShopInfo.getProvId();
            cityId=myShopInfo.getCityId();
            areaId=myShopInfo.getDistId();
            areaEdit.setText(myShopInfo.getDiqu());
            addressEdit.setText(myShopInfo.getAddress());
            addressEdit.setSelection(myShopInfo.getAddress().length());
        }


        // Starts selected; it is unselected and disabled below for is_close -2 or -4, or after a
        // successful submit.
        submitButton.setSelected(true);
        if (shopInfo != null) {
            shopId = "" + shopInfo.getShop_id();
            shopNameEdit.setText(shopInfo.getShop_name());
            shopDescEdit.setText(shopInfo.getShop_desc());
            auditMsgText.setText(shopInfo.getAudit_msg());
            // Any shop_type other than 1, 2 or 3 leaves the type text unchanged.
            switch (shopInfo.getShop_type()) {
                case 1:
                    shopTypeText.setText("个人");
                    break;
                case 2:
                    shopTypeText.setText("工作室");
                    break;
                case 3:
                    shopTypeText.setText("企业");
                    break;
            }


            authShopType=shopInfo.getShop_type();
            // is_close -2 or -4 disables submitting; -4 also shows the homepage link below, so
            // that one value both locks the form and exposes the link.
            if (shopInfo.is_close() == -2 || shopInfo.is_close() == -4) {
                submitButton.setSelected(false);
                submitButton.setEnabled(false);
            }
            // The status block is shown only when the shop carries a non-empty audit status
            // message.
            if (!TextUtil.isEmpty(shopInfo.getAudit_status_msg())) {
                statusLayout.setVisibility(View.VISIBLE);
                statusTitle.setText(shopInfo.getAudit_status_msg());
                statusMessage.setText(shopInfo.getAudit_msg());
            }
            if (shopInfo.is_close() == 0 || shopInfo.is_close() == -4) {
                homepageLink.setVisibility(View.VISIBLE);
            }

        }
        homepageLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shopId is "" unless shopInfo was passed.
                ShopHomepageActivity.start(ShopAuthActivity.this, shopId);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the observer here pairs with the registration in initData.
        getLifecycle().removeObserver(repository);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this,"");
    }

    ShopInfo shopInfo = null;
    MyShopInfo myShopInfo = null;
    String shopId = "";

    // Builds the region picker once the city data has been loaded
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1, sent by loadThread, is the only one handled. The Handler is created with
            // the activity on the main thread, so the picker is built on that thread.
            if (msg.what == 1) {
                dissprogressDialog();
                optionsPopup = new OptionsPopupWindow(ShopAuthActivity.this);
                optionsPopup.setPicker(provinces, cities, areas, true);
                optionsPopup.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int option3) {

                        // The indices address the parallel lists, e.g. options1 = 2, option2 = 0
                        // picks provinces.get(2) and cities.get(2).get(0).
                        provinceId = provinces.get(options1).getId()+"";
                        cityId = cities.get(options1).get(option2).getId()+"";
                        provinceName = provinces.get(options1).getName();
                        cityName = cities.get(options1).get(option2).getName();
                        SharedManager.getInstance(ShopAuthActivity.this).set_province(provinceName);
                        SharedManager.getInstance(ShopAuthActivity.this).set_city(cityName);
                        // If the selected city has no area at option3, get throws, and the catch
                        // clears areaId and areaName and shows only "province-city".
                        try {
                            areaId = areas.get(options1).get(option2)
                                    .get(option3).getId()+"";
                            areaName = areas.get(options1).get(option2)
                                    .get(option3).getName();
                            SharedManager.getInstance(ShopAuthActivity.this).set_area(areaName);
                            areaEdit.setText(provinceName + "-"
                                    + cityName + "-" + areaName);
                        } catch (Exception e) {
                            areaId = "";
                            areaName = "";
                            areaEdit.setText(provinceName + "-"
                                    + cityName);
                        }

                    }
                });
            }
            super.handleMessage(msg);
        }

    };


    Thread loadThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // The three lists are assigned before message 1 is sent, so handler reads them only
            // after they are loaded.
            cityDB.getProvince(1);
            provinces = cityDB.getAllprovince();
            cities = cityDB.getAllcity();
            areas = cityDB.getAllarea();
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        }
    });
}
