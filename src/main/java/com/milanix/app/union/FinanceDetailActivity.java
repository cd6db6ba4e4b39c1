/*
 * Displays one finance record, either straight from the intent or after loading it from the
 * server. If the intent's "type" extra is "money", the Parcelable "finance" record is rendered at
 * once. Otherwise the layout shows its loading state, and requestDetail asks TaskApi for the
 * record named by the "id" extra under request code 1. onRequestSuccess passes that response to
 * parseDetailResponse, which replaces financeDetail and calls showDetail. financeDetail is the
 * shared state read by both display paths and by onClick, which opens TaskDetailsActivity for the
 * record's task id.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.app.union.model.FinanceDetailModel;
import com.milanix.app.union.parser.FinanceDetailParser;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceDetailActivity extends BaseAsyncActivity implements View.OnClickListener {

    private TextView moneyView, typeView, detailView, timeView, titleView, taskView;
    /**
     * Holds the record from the intent until a successful detail response replaces it; onClick
     * reads its task id, so a tap depends on whichever record is current.
     */
    private FinanceDetailModel financeDetail;
    private ImageView statusImage;
    private WkRelativeLayout loadLayout;
    /**
     * type selects the display path; id is used only to build the detail request.
     */
    private String type, id;

    @Override
    protected int setContentView() {
        return 2131493162;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        financeDetail = intent.getParcelableExtra("finance");
        type = intent.getStringExtra("type");
        id = intent.getStringExtra("id");
    }

    @Override
    protected void initView() {
        moneyView = (TextView) findViewById(R.id.money);
        typeView = (TextView) findViewById(R.id.type);
        taskView = (TextView) findViewById(R.id.task_id);
        detailView = (TextView) findViewById(R.id.title);
        taskView.setOnClickListener(this);
        timeView = (TextView) findViewById(io.rong.imkit.R.id.time);
        titleView = (TextView) findViewById(R.id.title_view);
        statusImage = (ImageView) findViewById(R.id.status_image);
        loadLayout = (WkRelativeLayout) findViewById(R.id.load_layout);
        // The layout starts in its loading state, and each branch below ends it: the money branch
        // calls loadSuccess directly, and the remote path ends in loadSuccess or loadNoData.
        loadLayout.loadState();
        // A null or any other type value takes the remote path.
        if (type != null && type.equals("money")) {
            setTitleText(getString(2131691283));
            // The pattern ".00" forces two fraction digits and no minimum integer digit, so 12.5
            // becomes "12.50" and 0.5 becomes ".50".
            DecimalFormat decimalFormat = new DecimalFormat(".00");
            moneyView.setText(decimalFormat.format(TypeConversionUtil.stringToDouble(financeDetail.getMoney())));
            moneyView.setTextColor(getResources().getColor(2131099815));
            typeView.setText(Html.fromHtml(financeDetail.getDetail()));
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The record's time is in seconds and is multiplied by 1000L because the formatter
            // expects milliseconds; the long literal keeps the product in long arithmetic. The
            // pattern is applied in the device's default time zone.
            String time = formatter.format(financeDetail.getTime() * 1000L);
            timeView.setText(time);
            // The task line is hidden when there is no task name; unlike showDetail, this path
            // shows the name untrimmed.
            if (financeDetail.getTask_name() == null || financeDetail.getTask_name().isEmpty()) {
                taskView.setVisibility(View.GONE);
            } else {
                taskView.setText("#" + financeDetail.getTask_id() + "(" + financeDetail.getTask_name() + ")");
            }
            statusImage.setImageResource(2131559658);
            titleView.setText(getString(2131691223));
            loadLayout.loadSuccess();
        } else {
            setTitleText(getString(2131690287));
            requestDetail();
        }

    }

    /**
     * Renders a record parsed from the server, so it must run only after financeDetail has been
     * replaced. The money text is shown as received, without the two-decimal formatting. Its
     * colour follows the sign of that text: "-20.00" gets the same colour as the money path, and
     * any other text gets green.
     */
    private void showDetail() {
        moneyView.setText(financeDetail.getMoney());
        if (moneyView.getText().toString().startsWith("-")) {
            moneyView.setTextColor(getResources().getColor(2131099815));
        } else {
            moneyView.setTextColor(getResources().getColor(R.color.green));
        }
        detailView.setText(financeDetail.getDetail());
        // The task name and remark labels become visible only when the task id is neither "" nor
        // "0", for example "57". getTask_id must be non-null here because equals is called on it
        // directly.
        if (!financeDetail.getTask_id().equals("") && !financeDetail.getTask_id().equals("0")) {
            findViewById(R.id.task_name).setVisibility(View.VISIBLE);
            findViewById(R.id.task_remark).setVisibility(View.VISIBLE);
        }
        typeView.setText(Html.fromHtml(financeDetail.getType()));
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = formatter.format(financeDetail.getTime() * 1000L);
        timeView.setText(time);
        if (financeDetail.getTask_name() == null || financeDetail.getTask_name().isEmpty()) {
            taskView.setVisibility(View.GONE);
        } else {
            taskView.setText("#" + financeDetail.getTask_id() + "(" + financeDetail.getTask_name().trim() + ")");
        }
        // Statuses 0, 1 and 2 each pick an image; any other value leaves the image the layout
        // already shows.
        switch (financeDetail.getStatus()) {
            case 0:
                statusImage.setImageResource(2131559658);
                break;
            case 1:
                statusImage.setImageResource(2131559659);
                break;
            case 2:
                statusImage.setImageResource(2131559657);
                break;
        }
        titleView.setText(financeDetail.getTitle());
    }

    private void requestDetail() {
        // Request code 1 is the value onRequestSuccess matches to send the response to
        // parseDetailResponse.
        com.milanix.app.union.api.TaskApi.getFinanceDetail(id, 1, hashCode());
    }

    @SuppressWarnings("all")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.task_id:
                Intent intent = new Intent();
                intent.setClass(this, TaskDetailsActivity.class);
                intent.putExtra("taskid", financeDetail.getTask_id());
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus httpResultStatus,
                              HttpResult.HttpResultLoadState httpResultLoadState, String msg) {
        // On any failed request the layout shows no data and the message is toasted.
        loadLayout.loadNoData();
        WKToast.show(this, msg);
    }

    @Override
    public void onRequestSuccess(int requestCode, String raw, String msg,
                                 HttpResult.HttpResultLoadState httpResultLoadState, String url) {
        // Only request code 1 is handled; responses with other codes are ignored.
        switch (requestCode) {
            case 1:
                parseDetailResponse(raw);
                break;
        }
    }

    /**
     * On status 1 the parsed data replaces financeDetail before showDetail reads it. On a
     * JSONException the error is logged and the layout moves to the no-data state.
     */
    private void parseDetailResponse(String raw) {
        try {
            JSONObject jsonObject = new JSONObject(raw);
            // A status other than 1 shows no data plus the server's "msg". A missing "status",
            // "data" or "msg" key throws JSONException, which lands in the catch below.
            int status = jsonObject.getInt("status");
            if (status == 1) {
                financeDetail = FinanceDetailParser.parse(jsonObject.getJSONObject("data"));
                showDetail();
                loadLayout.loadSuccess();
            } else {
                loadLayout.loadNoData();
                WKToast.show(this, jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadLayout.loadNoData();
        }
    }

    @Override
    protected void singleLogin() {
        // Delegates single-login handling to SingleLoginHelper with an empty string.
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
