/*
 * Shows a monthly sign-in calendar. initView shows the credit total from the "credit" extra and
 * sends the calendar request with request code 1. onRequestSuccess turns the response into a flat
 * list of SigninModel cells (weekday headers, leading blanks, then one cell per day), marks the
 * signed days and hands the list to CalendarsAdapter in a 7-column grid. The WkRelativeLayout
 * shows loading until the response arrives, and a failure state on a zero status, unparsable JSON
 * or a failed request.
 */
package com.milanix.app.union;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.adapter.CalendarsAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.SigninModel;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.widget.GridSpacingDecoration;
import com.milanix.app.union.widget.ItemGridLayoutManager;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonFormat;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.MediaPlayUtil;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SigninActivity extends BaseAsyncActivity {

    private ArrayList<SigninModel> signModels;
    private String days, week;
    private String[] signList;
    private RecyclerView signinRecycler;
    private CalendarsAdapter calendarAdapter;
    private WkRelativeLayout signinLayout;
    private TextView creditText;

    @Override
    protected int setContentView() {
        return R.layout.activity_signin;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        calendarAdapter = new CalendarsAdapter(this);
    }

    @Override
    protected void initView() {
        signinRecycler = findViewById(R.id.signin_recycler);
        signinLayout = findViewById(R.id.signin_layout);
        // Puts the container in its loading state until the response switches it to success or
        // fail.
        signinLayout.loadState();
        initLoadState();
        setTitleText(getString(R.string.sign_title));
        String credit = getIntent().getStringExtra("credit");
        creditText = findViewById(R.id.sign_credit);
        creditText.setText(Html.fromHtml(getString(R.string.total_credit,
                "<font color=\"#f84e4e\">" + credit + "</font>")));
        requestSigninData();
    }

    private void initLoadState() {
    }

    private void requestSigninData() {
        // Request code 1 is the value onRequestSuccess checks for, and hashCode() is passed as the
        // second argument.
        TaskApi.requestSigninCalendar(1, hashCode());
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String url, HttpResult.HttpResultLoadState state, String postData) {
        int status = JsonUtil.getStatus(data);
        String msg = JsonUtil.getMsg(data);
        if (requestCode == 1) {
            // A zero status shows the server message and leaves the layout in its failed state.
            if (status == 0) {
                WKToast.show(this, msg);
                signinLayout.loadFail();
            } else {
                try {
                    signModels = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject object = jsonObject.getJSONObject("data");
                    days = JsonFormat.getJSONString(object, "days");
                    week = JsonFormat.getJSONString(object, "week");
                    String signStr = JsonFormat.getJSONString(object, "sign_list");
                    // sign_list is a comma-separated list of signed day numbers. For example,
                    // "1,5" gives {"1","5"} and a single "3" gives {"3"}, while an empty string
                    // leaves signList unset.
                    if (signStr.length() > 0) {
                        if (signStr.contains(",")) {
                            signList = signStr.split(",");
                        } else {
                            signList = new String[]{signStr};
                        }
                    }
                    // 星期
                    String[] weekList = getResources().getStringArray(R.array.week_list);
                    for (String week : weekList) {
                        signModels.add(new SigninModel(week));
                    }

                    // week is the number of blank cells before day 1, so day 1 falls under its
                    // weekday column. For example, week 3 and days 30 give 7 header cells, 3
                    // blanks and 30 numbered cells, 40 in all. A value of 7 or more adds no
                    // blanks.
                    if (TypeConversionUtil.stringToInteger(week) < 7) {
                        for (int j = 0; j < TypeConversionUtil.stringToInteger(week); j++) {
                            signModels.add(new SigninModel());
                        }
                    }

                    for (int i = 0; i < TypeConversionUtil.stringToInteger(days); i++) {
                        SigninModel model = new SigninModel();
                        model.setDay(String.valueOf(i + 1));
                        signModels.add(model);
                    }

                    // 是否签到
                    if (signList != null) {
                        // Each signed day number is compared with the day text of every cell, and
                        // each match is marked as signed.
                        for (String aSignList : signList) {
                            for (int i = 0; i < signModels.size(); i++) {
                                if (aSignList.equals(signModels.get(i).getDay())) {
                                    signModels.get(i).setSignin(true);
                                }
                            }
                        }
                    }
                    int point = 0;
                    // The message is read as the points earned. If the conversion throws
                    // NumberFormatException, point stays 0 and no reward notice is given.
                    try {
                        point = TypeConversionUtil.stringToInteger(msg);
                    } catch (NumberFormatException e) {

                    }
                    // 语音播报
                    if (point > 0 && SharedManager.getInstance(this).get_Auth_mobile() == 1) {
                        WKToast.show(this, getString(R.string.get_sign_credit, msg));
                        MediaPlayUtil.getInstance(this).playAssetsMedia("epwk.mp3");
                    }
                    calendarAdapter.addSignins(signModels);
                    signinRecycler.setAdapter(calendarAdapter);
                    // The grid layout manager gets 7 columns and the total cell count, including
                    // the header and blank cells.
                    signinRecycler.setLayoutManager(new ItemGridLayoutManager(this, 7,
                            calendarAdapter.getItemCount(), signinRecycler));
                    signinRecycler.addItemDecoration(new GridSpacingDecoration(this, calendarAdapter.getItemCount(),
                            0));
                    signinLayout.loadSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                    signinLayout.loadFail();
                }
            }
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String url) {
        signinLayout.loadFail();
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
