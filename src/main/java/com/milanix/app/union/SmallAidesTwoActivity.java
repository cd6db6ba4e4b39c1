/*
 * Presents profile-completion rows that route the user to the step each row names: profile info,
 * phone, real name, bank card, skill labels and shop. refreshAuthStatusViews hides rows whose step
 * the cached sharedManager state already marks complete, and it runs again whenever a launched
 * activity returns a result. Each click first needs an access token, otherwise it goes to login.
 * Results come back two ways: as repository callbacks for shop state and real-name status, or
 * through TaskApi replies matched by request code in onRequestSuccess. The repository is a
 * lifecycle observer from initData until onDestroy.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.dialog.AccountHintDialog;
import com.milanix.app.union.parser.BankInfoParser;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.model.AuthShop;
import com.milanix.app.union.model.RealnameAndBank;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.JumpHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.model.BankInfo;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.RealNameBean;
import com.milanix.networklib.bean.ShopCheck1;
import com.milanix.networklib.bean.ShopStateBean;
import com.milanix.networklib.error.ApiException;
import com.hjq.toast.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * 接单小助手2
 */
public class SmallAidesTwoActivity extends BaseAsyncActivity implements View.OnClickListener {
    //资料管理
    private MyRepository repository = new MyRepository();
    /**
     * Assigned in initData and read by refreshAuthStatusViews and the click and parse paths, so
     * initData must run before initView.
     */
    private SharedManager sharedManager;

    /**
     * Without a token, every row except the profile row rel1 is hidden. With a token, rows are
     * only ever hidden, never made visible again, and rel6 is never hidden. Example: real-name
     * flag 1, is_Shop "12" and shop_status "1" hide both rel3 and rel7.
     */
    private void refreshAuthStatusViews() {
        String strToken = sharedManager.getUser_Access_Token();
        if (TextUtil.isEmpty(strToken)) {
            findViewById(R.id.smallaides_rel3).setVisibility(View.GONE);
            findViewById(R.id.smallaides_rel2).setVisibility(View.GONE);
            findViewById(R.id.create_shop_bank_img).setVisibility(View.GONE);
            findViewById(R.id.smallaides_rel7).setVisibility(View.GONE);
            findViewById(R.id.smallaides_rel6).setVisibility(View.GONE);
            findViewById(R.id.smallaides_rel1).setVisibility(View.VISIBLE);
            return;
        }

        // The real-name row is hidden only when the flag is exactly 1, while the phone and bank
        // rows below are hidden for any value above 0.
        if (sharedManager.get_Auth_realname() == 1) {
            findViewById(R.id.smallaides_rel3).setVisibility(View.GONE);
        }
        if (sharedManager.get_Auth_mobile() > 0) {//手机认证
            findViewById(R.id.smallaides_rel2).setVisibility(View.GONE);
        }
        if (sharedManager.get_Auth_bank() > 0) {
            findViewById(R.id.create_shop_bank_img).setVisibility(View.GONE);
        }
        // The shop row is hidden only when real name is verified, is_Shop is not "0" and
        // shop_status converts to 1.
        if (sharedManager.get_Auth_realname() == 1 && !sharedManager.getIs_Shop().equals("0")) {
            int nShopStatus = TypeConversionUtil.stringToInteger(sharedManager.getShop_status());
            //已开店
            if (nShopStatus == 1) {
                findViewById(R.id.smallaides_rel7).setVisibility(View.GONE);
            }
        }

        // The profile row is hidden only when residency, phone, QQ and email are all non-empty; if
        // any one is empty, the empty branch leaves the row as it is.
        if (sharedManager.get_residency().equals("") || sharedManager.get_phone().equals("")
                || sharedManager.get_qq().equals("") || sharedManager.get_email().equals("")) {
        } else {
            findViewById(R.id.smallaides_rel1).setVisibility(View.GONE);
        }
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_smallaides_two;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registered here and removed in onDestroy, so the repository follows this activity's
        // lifecycle.
        getLifecycle().addObserver(repository);
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.small_aides_title));
        // Reads sharedManager, so it depends on initData having already assigned it.
        refreshAuthStatusViews();

        findViewById(R.id.smallaides_rel1).setOnClickListener(this);
        findViewById(R.id.smallaides_rel2).setOnClickListener(this);
        findViewById(R.id.smallaides_rel3).setOnClickListener(this);
        findViewById(R.id.create_shop_bank_img).setOnClickListener(this);
        findViewById(R.id.smallaides_rel6).setOnClickListener(this);
        findViewById(R.id.smallaides_rel7).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-evaluates the rows after any activity returns a result here, so steps finished
        // elsewhere hide their rows.
        refreshAuthStatusViews();
    }

    @Override
    public void onClick(View v) {
        // Every row needs a logged-in user, so without a token the click only opens the phone
        // login screen.
        if (!hasAccessToken()) {
            gotoLogin();
            return;
        }
        Intent intent = new Intent();
        switch (v.getId()) {
            // rel1, rel2 and rel6 open their screen and finish this one; the real-name, bank and
            // shop paths keep this screen open unless a later parse step finishes it.
            case R.id.smallaides_rel1:
                intent.setClass(this, ModifInfomationActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.smallaides_rel2:
                intent.setClass(this, PhoneAuthenticationActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.smallaides_rel3:
                openRealNameActivity();
                break;
            case R.id.create_shop_bank_img:
                // A bank card can be added only after real-name verification (flag exactly 1);
                // otherwise a hint toast is shown and the real-name flow starts.
                if (sharedManager.get_Auth_realname() != 1) {
                    WKToast.show(this, getString(R.string.auth_realname_tips));
                    openRealNameActivity();
                    return;
                }
                requestBankInfo();
                break;
            case R.id.smallaides_rel6:
                intent.setClass(this, SkillLabelActivity.class);
                startActivity(intent);
                finish();
                break;
            // The shop row checks shop state first. If shop_info exists, the user goes to shop
            // management, sees the audit message, or goes to shop auth. If shop_info is missing, a
            // second "open" check decides between opening a new shop and the verification dialog.
            case R.id.smallaides_rel7:
                //店铺检查
                showLoadingProgressDialog();
                repository.getShopState(new Function1<BaseBean<ShopStateBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<ShopStateBean> shopCheckBeanBaseBean) {
                        // When the status is false the dialog is dismissed and nothing else
                        // happens, with no message shown.
                        if (shopCheckBeanBaseBean.getStatus()) {
                            if (shopCheckBeanBaseBean.getData().getShop_info() != null) {
                                dissprogressDialog();
                                // When is_ok is -1, the shop id is cached as is_Shop (so
                                // refreshAuthStatusViews no longer sees "0") and shop management
                                // opens with the shop id and URL.
                                if (shopCheckBeanBaseBean.getData().getShop_info().is_ok() == -1) {
                                    sharedManager.setIs_Shop(
                                            shopCheckBeanBaseBean.getData().getShop_info().getShop_id() + "");
                                    Intent intent = new Intent(SmallAidesTwoActivity.this, ShopManagerActivity.class);
                                    intent.putExtra("shop_id", shopCheckBeanBaseBean.getData().getShop_info().getShop_id());
                                    intent.putExtra("url", shopCheckBeanBaseBean.getData().getShop_info().getUrl());
                                    startActivity(intent);
                                } else {
                                    if (shopCheckBeanBaseBean.getData().getShop_info().is_close() == 1) {
                                        ToastUtils.show(shopCheckBeanBaseBean.getData().getShop_info().getAudit_msg());
                                    } else {
                                        // identity stays empty when the response has no auth_info,
                                        // so ShopAuthActivity always gets a non-null "type" extra.
                                        String identity="";
                                        if(shopCheckBeanBaseBean.getData().getAuth_info()!=null){
                                           identity = shopCheckBeanBaseBean.getData().getAuth_info().getIdentity();
                                        }
                                        Intent intent = new Intent(SmallAidesTwoActivity.this, ShopAuthActivity.class);
                                        intent.putExtra("shopType",shopCheckBeanBaseBean.getData().getShop_info().is_close());
                                        intent.putExtra("type", identity);
                                        intent.putExtra("shopInfo",shopCheckBeanBaseBean.getData().getShop_info());
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                // The loading dialog stays up across this nested request and is
                                // dismissed only in its callbacks.
                                repository.checkShopType("open", new Function1<BaseBean<ShopCheck1>, Unit>() {
                                    @Override
                                    public Unit invoke(BaseBean<ShopCheck1> checkResult) {
                                        dissprogressDialog();
                                        if (checkResult.getStatus()) {
                                            // Auth status must equal the string "1"; any other
                                            // value, or no auth_info, falls through to the hint
                                            // dialog.
                                            if (checkResult.getData().getAuth_info()!=null && checkResult.getData().getAuth_info().getAuth_status().equals("1")) {//已认证
                                                Intent intent = new Intent(SmallAidesTwoActivity.this, ShopOpenNewActivity.class);
                                                intent.putExtra("type", checkResult.getData().getAuth_info().getIdentity());
                                                startActivity(intent);
                                            } else {
                                                // On confirm, if auth_info exists, a status of "1"
                                                // opens the new-shop screen and any other status
                                                // starts the real-name lookup; without auth_info,
                                                // RealNameActivity opens directly with no lookup.
                                                // Both branches dismiss the dialog.
                                                AccountHintDialog dialog = new AccountHintDialog(SmallAidesTwoActivity.this,
                                                        checkResult.getData().getMsg_info().getMsg(),3);
                                                dialog.setConfirmListener(new AccountHintDialog.ConfirmListener() {
                                                    @Override
                                                    public void onConfirm(String pwd) {
                                                        if(checkResult.getData().getAuth_info()!=null) {
                                                            if (checkResult.getData().getAuth_info().getAuth_status().equals("1")){
                                                                Intent intent = new Intent(SmallAidesTwoActivity.this, ShopOpenNewActivity.class);
                                                                intent.putExtra("type", checkResult.getData().getAuth_info().getIdentity());
                                                                startActivity(intent);
                                                            }else {
                                                                //去认证
                                                                openRealNameActivity();
                                                            }
                                                           dialog.dismiss();
                                                        }else {
                                                            //实名认证
                                                            Intent intent = new Intent(SmallAidesTwoActivity.this, RealNameActivity.class);
                                                            startActivity(intent);
                                                            dialog.dismiss();
                                                        }
                                                    }

                                                });
                                                dialog.show();
                                            }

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
                        }else{
                            dissprogressDialog();
                        }
                        return null;
                    }
                }, new Function1<ApiException, Unit>() {
                    // A failed shop-state request dismisses the dialog and shows the error text,
                    // like the nested request's failure path.
                    @Override
                    public Unit invoke(ApiException apiException) {
                        dissprogressDialog();
                        showToast(apiException.getErrorMessage());
                        return null;
                    }
                });
                
                break;
        }
    }

    /**
     * The reply comes back to onRequestSuccess with request code 3, which dismisses the dialog and
     * passes it to parseBankInfo.
     */
    private void requestBankInfo() {
        showLoadingProgressDialog();
        TaskApi.getBankInfo(3, hashCode());
    }

    /**
     * On success, RealNameActivity opens with the "real" extra only when a non-empty real name
     * came back. Otherwise the cached real name and real-name flag are reset to "" and 0, so later
     * flag checks treat the user as unverified. When the status is false, only the dialog is
     * dismissed.
     */
    private void openRealNameActivity() {
        showLoadingProgressDialog();
        repository.getRealNameStatus("",  new Function1<BaseBean<RealNameBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<RealNameBean> result) {
                dissprogressDialog();
                if (result.getStatus()) {
                    RealNameBean realNameBean = result.getData();
                    Intent intent = new Intent();
                    intent.setClass(SmallAidesTwoActivity.this, RealNameActivity.class);
                    if (realNameBean != null && !TextUtil.isEmpty(realNameBean.getRealname())) {
                        intent.putExtra("real", realNameBean);
                    } else {
                        SharedManager.getInstance(SmallAidesTwoActivity.this).set_Realname("");
                        SharedManager.getInstance(SmallAidesTwoActivity.this).set_Auth_realname(0);
                    }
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

    private boolean hasAccessToken() {
        String strToken = sharedManager.getUser_Access_Token();
        return !TextUtil.isEmpty(strToken);
    }

    @Override
    public void onRequestSuccess(int requestCode, String result, String msg, HttpResult.HttpResultLoadState listState, String functionName) {
        // Code 7 goes to parseRealNameAndBank, code 3 to parseBankInfo, and other codes just
        // dismiss the dialog. Code 2 is the only case that leaves dismissal to its parser.
        switch (requestCode) {
            case 7://实名认证
                dissprogressDialog();
                parseRealNameAndBank(result);
                break;
            case 2: //店铺认证
                // parseShopAuth dismisses the dialog itself on each of its exit paths, including a
                // JSON error.
                parseShopAuth(result);
                break;
            case 3:
                dissprogressDialog();
                parseBankInfo(result);
                break;
            default:
                dissprogressDialog();
                break;

        }
    }

    /**
     * A status of 1 turns "data" into a BankInfo, opens bank authentication and finishes this
     * screen; any other status shows the reply's "msg". JSON errors are only printed, because the
     * caller has already dismissed the dialog.
     */
    private void parseBankInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                BankInfo bankInfo = BankInfoParser.parseBankInfo(jsonObject.getJSONObject("data"));
                Intent intent = new Intent();
                intent.setClass(this, BankAuthenticationActivity.class);
                intent.putExtra("bankinfo", bankInfo);
                startActivity(intent);
                finish();
            } else {
                WKToast.show(this, jsonObject.getString("msg"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The real-name-and-bank screen opens on any status-1 reply. If the data fails to parse or has
     * an empty real name, the extra is omitted and the cached real name, real-name flag, bank flag
     * and bank are all cleared first.
     */
    private void parseRealNameAndBank(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                RealnameAndBank realnameAndBank = null;
                try {
                    realnameAndBank = UserInfoHelper.parseRealnameAndBank(jsonObject.getJSONObject("data"));
                } catch (Exception e) {

                }
                Intent intent = new Intent();
                intent.setClass(this, RealNameAndBankAuthActivity.class);
                if (realnameAndBank != null && realnameAndBank.getRealname() != null && !realnameAndBank.getRealname().isEmpty()) {
                    intent.putExtra("realandbank", realnameAndBank);
                } else {
                    sharedManager.set_Realname("");
                    sharedManager.set_Auth_realname(0);
                    sharedManager.set_Auth_bank(0);
                    sharedManager.set_Bank("");
                }
                startActivity(intent);
                finish();
            } else {
                WKToast.show(this, jsonObject.getString("msg"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status -10086 only dismisses the dialog. With status 1, auth_status -1 opens
     * ShopOpenActivity. auth_status 1 opens ShopManagerActivity when upstatus is 0 or 1, otherwise
     * it opens ShopOpenActivity with the "shop" extra. Any other auth_status starts the real-name
     * lookup without finishing. Example: auth_status 1 and upstatus 2 open ShopOpenActivity with
     * the AuthShop.
     */
    private void parseShopAuth(String result) {
        try {
            Intent intent = new Intent();
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            String msg = jsonObject.getString("msg");
            if (status == -10086) {
                dissprogressDialog();
                return;
            }
            if (status == 1) {
                AuthShop authShop = null;
                try {
                    authShop = UserInfoHelper.parseAuthShop(jsonObject.getJSONObject("data"));
                    // If parsing succeeds but a cache write throws, authShop stays non-null and
                    // the branches below still use it.
                    sharedManager.set_Realname(authShop.getRealname());
                    sharedManager.set_Realname_Type(authShop.getIdentity());
                    sharedManager.setShop_status(authShop.getUpstatus() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (authShop != null) {
                    if (authShop.getAuth_status() == -1) {//无实名认证
                        intent.setClass(this, ShopOpenActivity.class);
                        startActivity(intent);
                    } else if (authShop.getAuth_status() == 1) {//有实名认证
                        if (authShop.getUpstatus() == 0 || authShop.getUpstatus() == 1) {
                            intent.setClass(this, ShopManagerActivity.class);
                            startActivity(intent);
                        } else {
                            intent.setClass(this, ShopOpenActivity.class);
                            intent.putExtra("shop", authShop);
                            startActivity(intent);
                        }
                    } else {
                        dissprogressDialog();
                        openRealNameActivity();
                        return;
                    }
                } else {
                    // A parse failure leaves authShop null, which sends the user to
                    // ShopOpenActivity with no extras.
                    intent.setClass(this, ShopOpenActivity.class);
                    startActivity(intent);
                }
                dissprogressDialog();
                finish();
            } else {
                dissprogressDialog();
                WKToast.show(this, msg);
            }

        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus requestStatus, HttpResult.HttpResultLoadState listState, String message) {
        // Every failed request, whatever its code, dismisses the loading dialog.
        dissprogressDialog();
        // The toast text is the failure message.
        WKToast.show(this, message);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    public void gotoLogin() {
        JumpHelper.startPhoneLogin(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal comes after super.onDestroy and matches the registration in initData.
        getLifecycle().removeObserver(repository);
    }
}
