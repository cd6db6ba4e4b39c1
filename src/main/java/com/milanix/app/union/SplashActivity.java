/*
 * Runs the launch screen: it points the network layer at a server, syncs a server timestamp, asks
 * for privacy-policy consent, may show an ad, and then opens the guide or home screen. initData
 * builds the repository and storage managers and turns a deep-link URI into static tab and channel
 * fields on WkApplication. initView then calls initServerUrls, which leads to checkPrivacyRule and
 * showAdThenProceed. Navigation happens in goToHomeOrGuide, reached from a delayed handler
 * message, a tap on skip or on the ad, or a HOME event. A tap sets skipped, so the pending handler
 * message and any later taps do nothing.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milanix.app.union.dialog.RuleCommonDialog;
import com.milanix.app.union.dialog.RuleDialog;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.app.union.repository.CommonRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.OtherManager;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.YSPUtils;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.networklib.config.ApiHolder;
import com.milanix.networklib.config.UrlConfig;
import com.gyf.immersionbar.ImmersionBar;
import com.mcxiaoke.packer.helper.PackerNg;
import com.umeng.commonsdk.UMConfigure;

public class SplashActivity extends BaseAsyncActivity implements View.OnClickListener{

    boolean shouldCleanAll=false;
    /**
     * Set to true by initServerUrls once the URLs are stored. The handler and onClick use it to
     * pick the path that turns UMeng logging off.
     */
    boolean serverConfigured=false;
    /**
     * Set only by onClick. The handler checks it so that a skip or ad tap and the timer do not
     * both navigate.
     */
    boolean skipped=false;//是否已处理点击事件

    /**
     * Stores the server time in BaseApplication. It falls back to the device clock when the reply
     * has no data or the request fails.
     */
    private void syncTimestamp(){
        commonRepository.fetchTimeStamp(bean -> {
            if(bean.getStatus()&&bean.getData()!=null){
                BaseApplication.updateTimestamp(bean.getData().getTimestemp());
            }else{
                // The device clock is converted from milliseconds to seconds to match the server
                // value, so 5000 ms becomes 5.
                BaseApplication.updateTimestamp(System.currentTimeMillis()/1000);
            }
            return null;
        },throwable -> {
            BaseApplication.updateTimestamp(System.currentTimeMillis()/1000);
            return null;
        });
    }

    /**
     * Stays 0 unless the ad image is tapped. It is then 1 and is passed to the next screen as the
     * "show_ad" extra.
     */
    private int showAdFlag=0;
    ImageView adImage ;
    /**
     * Fires once the ad or plain delay ends. It proceeds only if no tap has already done so, and
     * may show the risk-notice dialog instead when that preference is set.
     */
    private Handler splashHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if(!skipped) {
                if(serverConfigured){
                    if(YSPUtils.getBoolean("isShowWXTS",false)){
                        //微信风险提示
                        showWXTSDialog();
                    }else{
                        disableLogAndProceed();
                    }
                }else{
                    if(YSPUtils.getBoolean("isShowWXTS",false)){
                        //微信风险提示
                        showWXTSDialog();
                    }else{
                        enableLogAndProceed();
                    }
                }
            }
            return false;

        }
    });

    /**
     * Waits 1000 ms with no ad. When an ad URL is stored, it shows the image and the skip button
     * and waits 4000 ms, and a tap on either one can cut the wait short.
     */
    private void showAdThenProceed(){
        adImage =  findViewById(R.id.iv_add);

        int delay=1000;
        String adUrl=otherManager.getAdUrl();
        if(!TextUtils.isEmpty(adUrl)){
            adImage.setVisibility(View.VISIBLE);
            GlideImageLoad.loadFitCenterImage(this,adUrl, adImage,R.drawable.img_loading_bg2);
            skipLayout.setVisibility(View.VISIBLE);
            delay=4000;
            adImage.setOnClickListener(this);
        }
        splashHandler.sendEmptyMessageDelayed(0, delay);
    }

    private RuleDialog ruleDialog;
    private RuleCommonDialog ruleCommonDialog;
    private CommonRepository commonRepository;

    /**
     * Stores the first environment, or the "api.host" override, as root and API base URL, then
     * syncs the time. It marks the server as configured before checkPrivacyRule, so every later
     * handler message or tap takes the log-disabling path.
     */
    private void initServerUrls(){
        splashManager.saveDebug(UrlConfig.envNames[0]);
        // The setting "api.host" points the app at another server of the same shape (the API
        // stand-in on this machine); without it the first environment is used.
        String host = System.getProperty("api.host");
        splashManager.saveRootUrl(host == null ? UrlConfig.apiHosts[0] : host);
        ApiHolder.INSTANCE.setBaseUrl(host == null ? UrlConfig.apiUrls[0] : host + "platform/v1/app_api/");
        splashManager.saveWitkeyListUrl(getString(R.string.witkey_list_url,"com"));
        syncTimestamp();
        serverConfigured=true;
        checkPrivacyRule();
    }

    /**
     * Built once and reused. "Yes" returns to the privacy dialog, and "no" kills the app and exits
     * the process.
     */
    private void showQuitDialog() {
        if (ruleCommonDialog == null) {
            ruleCommonDialog = new RuleCommonDialog(this);
            ruleCommonDialog.setListener(new RuleCommonDialog.RuleChoiceListener() {
                @Override
                public void onYesClick() {
                    checkPrivacyRule();
                }
                @Override
                public void onNoClick() {
                    BaseApplication.getInstance().KillApp();
                    System.exit(0);
                }
            });

        }
        ruleCommonDialog.show();
    }

    /**
     * Shows the privacy dialog only while consent is still pending; otherwise it goes straight to
     * the ad or delay step.
     */
    private void checkPrivacyRule(){
        if (splashManager.loadIsShowRule()) {
            if (ruleDialog == null) {
                ruleDialog = new RuleDialog(this);
                ruleDialog.setRepository(commonRepository);
                ruleDialog.setTitle("隐私政策");
                ruleDialog.setRuleCode("yinsixieyi");
                ruleDialog.setActionListener(new RuleDialog.RuleActionListener() {
                    @Override
                    public void onYesClick() {
                        // Saving consent first means later launches skip this dialog, and
                        // singleLogin is then allowed to auto-login.
                        splashManager.saveIsShowRule(false);
                        showAdThenProceed();

                        // UMeng, other third-party SDKs and ARouter are set up only after the user
                        // accepts, using the market channel read from the package.
                        String market=PackerNg.getMarket(SplashActivity.this);
                        // 初始化友盟
                        UMConfigure.init(SplashActivity.this, "YOUR_UMENG_APPKEY",market, UMConfigure.DEVICE_TYPE_PHONE, "");
                        WkApplication.getInstance2().initThirdParty();
                        BaseApplication.getInstance().initARouter();
                    }

                    @Override
                    public void onNoClick() {
                        showQuitDialog();
                    }
                });
            }
            ruleDialog.show();
        } else {
            showAdThenProceed();
        }
    }

    private LinearLayout skipLayout;

    @Override
    protected int setContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.color_title_select);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    private SharedManager sharedManager;
    private SplashManager splashManager;
    private OtherManager otherManager;
    @Override
    protected void initData(Bundle savedInstanceState) {
        commonRepository=new CommonRepository();
        // Registered against this activity's lifecycle and removed again in onDestroy.
        getLifecycle().addObserver(commonRepository);

        splashManager=SplashManager.getInstance(this);
        sharedManager=SharedManager.getInstance(this);
        otherManager=OtherManager.getInstance(this);
        try {
            // Parses an optional deep link. Any exception is caught and printed, so a malformed
            // link just falls through to a normal launch.
            Intent intent = getIntent();
            String action0 = intent.getScheme();

            Uri uri = intent.getData();
            if (uri == null) {
                return;
            }

            String host = uri.getHost();
            String url = intent.getDataString();
            String id = uri.getQueryParameter("id");
            String path0 = uri.getPath();

            String path = uri.getEncodedPath();
            String query = uri.getQuery();

            // With no host, a path such as "/123" gives request id 123, which selects tab 1 with
            // lastTab 4. An id of 0 or less sets nothing.
            if (TextUtil.isEmpty(host)&&!TextUtil.isEmpty(path0)) {
                // 无 host，按路径中的 id 处理
                String id0 = path0.substring(1, path0.length());
                int i0 = 0;
                try {
                    i0 = TypeConversionUtil.stringToInteger(id0);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if(i0>0) {
                    WkApplication.currentTab = 1;
                    WkApplication.lastTab = 4;
                    WkApplication.lastRequest = i0;
                }
                return;}
            // Links that lack a host or a path set nothing.
            if(TextUtil.isEmpty(host) || TextUtil.isEmpty(path0)) return;
            String id0 = path0.substring(1, path0.length());
            int i0 = 0;
            try {
                i0 = TypeConversionUtil.stringToInteger(id0);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if("witkey".equals(host)){
                String channel = id0;
                try {
                    channel = url.substring(url.indexOf("/",url.indexOf("/",url.indexOf("/") + 1)+1)+1, url.length());
                } catch (Exception e) {
                    e.printStackTrace();
                    if(!TextUtil.isEmpty(query)) {
                        channel = channel + "?";
                        channel = channel + query;
                    }
                }
                WkApplication.currentTab=0;
                WkApplication.lastTab=6;
                WkApplication.channel=channel;

            }else if("managertool".equals(host)){
                String channel = id0;
                try {
                    channel = url.substring(url.indexOf("/",url.indexOf("/",url.indexOf("/") + 1)+1)+1, url.length());
                } catch (Exception e) {
                    e.printStackTrace();
                    if(!TextUtil.isEmpty(query)) {
                        channel = channel + "?";
                        channel = channel + query;
                    }
                }
                //保存 channel
                if("epws".equals(channel)){
                    WkApplication.currentTab=3;
                    WkApplication.lastTab=5;
                    WkApplication.channel=channel;
                }else if("cxws".equals(channel)){
                    WkApplication.currentTab=3;
                    WkApplication.lastTab=5;
                    WkApplication.channel=channel;
                }
            }else{
                // Any other host is treated like the no-host case: a positive numeric path id
                // opens tab 1.
                if(i0>0) {
                    WkApplication.currentTab = 1;
                    WkApplication.lastTab = 4;
                    WkApplication.lastRequest = i0;
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        //清空消息标记
        sharedManager.setMsgState(0);

        skipLayout = findViewById(R.id.ll_skip);
        skipLayout.setOnClickListener(this);
        skipLayout.setVisibility(View.GONE);
        otherManager.setLatitude("");
        otherManager.setLongitude("");

        initServerUrls();
        // When the app is already running and the launcher starts it again, this extra splash
        // closes itself. onDestroy then drops its pending handler message.
        if (!isTaskRoot()) {//判断当前activity是不是所在任务栈的根
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores taps once one has been handled. Both views set skipped before navigating.
        if(skipped) return;
        switch (v.getId()) {
            case R.id.ll_skip:
                skipped=true;
                if(serverConfigured){
                    disableLogAndProceed();
                }else{
                    enableLogAndProceed();
                }
                break;
            case R.id.iv_add:
                skipped=true;
                // Marks that the user tapped the ad, so the next screen receives show_ad = 1.
                showAdFlag=1;
                if(serverConfigured){
                    disableLogAndProceed();
                }else{
                    enableLogAndProceed();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        getLifecycle().removeObserver(commonRepository);
        // Removing pending messages keeps the delayed proceed from firing after the activity is
        // gone.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void setWindowsBackground() {
        super.setWindowsBackground();
    }

    @Override
    protected void singleLogin(){
        // Auto-login is held back until privacy consent has been saved.
        if(!splashManager.loadIsShowRule()) {//已通过隐私审核
            SingleLoginHelper.autoLogin(this, "");//处理已有登录状态，免密登录
        }
    }

    /**
     * Left empty so the back key cannot leave the splash screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Returns the installed version code as a string, or "0" if the package lookup throws.
     */
    public String getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            return String.valueOf(versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    private void goToHomeOrGuide(){

        // If an access token is stored, the saved user is logged in again before moving on.
        if(!TextUtils.isEmpty(sharedManager.getUser_Access_Token())){
            SingleLoginHelper.autoLogin(this, sharedManager.getUser_Id());
        }
        String oldVersion=splashManager.loadVersionNum();
        // The guide is shown on the first launch or after any change in version code. For example,
        // stored "12" and installed "13" opens the guide and saves "13"; a later launch with "13"
        // goes home.
        if(splashManager.loadIsFistLoading()||(!oldVersion.equals(getVersionCode()))) {//判断是否第一次启动
            splashManager.saveIsFistLoading(false);
            splashManager.saveVersionNum(getVersionCode());
            Intent intent = new Intent();
            intent.setClass(this, GuideActivity.class);
            intent.putExtra("show_ad",showAdFlag);
            startActivity(intent);
        }else {
            Intent mIntent = new Intent();
            mIntent.setClass(this, HomeActivity.class);
            mIntent.putExtra("show_ad",showAdFlag);
            startActivity(mIntent);

            // Clears the stored service send data only on the home path.
            sharedManager.clearServiceSendData();
        }
        // The splash always finishes after starting the next screen, so it is not left in the back
        // stack.
        finish();
    }

    private void enableLogAndProceed(){
        // All shared data is wiped first only when shouldCleanAll is true.
        if(shouldCleanAll){
            sharedManager.cleanAll();
        }

        try{
            //开启日志
            UMConfigure.setLogEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }
        goToHomeOrGuide();
    }

    private void disableLogAndProceed(){
        try{
            //关闭日志
            UMConfigure.setLogEnabled(false);
        }catch (Exception e){
            e.printStackTrace();
        }
        goToHomeOrGuide();
    }

    @Override
    public void onRequestSuccess(int apiType, String tag, String data, HttpResult.HttpResultLoadState loadState, String timeTag) {

    }

    @Override
    public void onRequestFail(int apiType, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String timeTag) {

    }

    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        // A HOME event navigates directly, without checking skipped.
        if(event.getCode()==EventBusConfig.HOME){
            goToHomeOrGuide();
        }
    }
}
