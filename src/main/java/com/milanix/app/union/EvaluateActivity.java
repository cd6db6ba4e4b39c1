/*
 * Collects an evaluation of the employer for one task: two star ratings, a good, normal or bad
 * mark, and a free-text comment with a remaining-character counter. Each rating listener stores
 * its value and enables the submit button only when both ratings are above zero. The submit click
 * packs the task id, the fixed aid list "4,5", the comment, the mark and the stars into a map for
 * TaskApi.submitEvaluation. On a status of 1 in the reply, the screen returns result code 100 and
 * closes.
 */
package com.milanix.app.union;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.widget.EvaluateLinear;
import com.milanix.epwk_lib.widget.WKToast;

import io.rong.imkit.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends BaseAsyncActivity implements View.OnClickListener, TextWatcher {
    private TextView wordCountView;
    /**
     * maxCommentLength is the base for the remaining-character counter only; nothing here limits
     * the input to it. Both ratings start at 0, which counts as not yet rated.
     */
    private int maxCommentLength = 100, serviceRating, workRating;
    private EditText commentInput;
    private Button submitButton;
    private EvaluateLinear serviceRatingView, workRatingView;
    private String taskId;
    private RadioGroup markGroup;
    /**
     * markStatus stays 1 (good) until the user picks another radio button.
     */
    private int markStatus = 1;

    @Override
    protected int setContentView() {
        return 2131493151;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        taskId = getIntent().getStringExtra("task_id");
    }

    @Override
    protected void initView() {
        setTitleText("评价雇主");
        wordCountView = (TextView) findViewById(R.id.text);
        commentInput = (EditText) findViewById(R.id.comments_et);
        commentInput.addTextChangedListener(this);
        submitButton = (Button) findViewById(R.id.submit_bt);
        submitButton.setOnClickListener(this);
        markGroup = (RadioGroup) findViewById(R.id.mark);
        serviceRatingView = (EvaluateLinear) findViewById(R.id.rat_1);
        workRatingView = (EvaluateLinear) findViewById(R.id.rat_2);
        serviceRatingView.setData(5, getString(2131689837));
        workRatingView.setData(5, getString(2131689897));
        serviceRatingView.setOnItemClickListener(new EvaluateLinear.OnEvaluateClickListener() {
            @Override
            public void OnEvaluateClickListener(View view, int position) {
                // Both rating listeners run the same check, so the button state always reflects
                // the latest pair of values whichever rating changed last.
                serviceRating = position;
                if (serviceRating > 0 && workRating > 0) {
                    submitButton.setBackgroundResource(com.milanix.epwk_lib.R.drawable.btn_red);
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setBackgroundResource(2131099813);
                    submitButton.setEnabled(false);
                }
            }
        });
        workRatingView.setOnItemClickListener(new EvaluateLinear.OnEvaluateClickListener() {
            @Override
            public void OnEvaluateClickListener(View view, int position) {
                workRating = position;
                if (serviceRating > 0 && workRating > 0) {
                    submitButton.setBackgroundResource(com.milanix.epwk_lib.R.drawable.btn_red);
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setBackgroundResource(2131099813);
                    submitButton.setEnabled(false);
                }
            }
        });
        markGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked view id is replaced by 1, 2 or 3 for the three known buttons. That
                // number is what gets sent as mark_status.
                markStatus = checkedId;
                switch (checkedId) {
                    case R.id.good:
                        markStatus = 1;
                        break;
                    case R.id.normal:
                        markStatus = 2;
                        break;
                    case R.id.bad:
                        markStatus = 3;
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_bt:
                HashMap<String, String> map = new HashMap<>();
                map.put("task_id", taskId);
                map.put("aid", "4,5");
                map.put("content", commentInput.getText().toString());
                map.put("mark_status", String.valueOf(markStatus));
                // The star values follow the order of aid "4,5". For example, a service rating of
                // 3 and a work rating of 5 give "3.0,5.0".
                map.put("aid_star", serviceRating + ".0," + workRating + ".0");
                showLoadingProgressDialog();
                TaskApi.submitEvaluation(map, 1, hashCode());
                break;
        }
    }

    @Override
    public void onRequestFail(int reqCode, HttpResult.HttpResultStatus statusCode, HttpResult.HttpResultLoadState loadState, String responseError) {
        // A failure only closes the loading dialog; no message is shown and the screen stays open.
        dissprogressDialog();
    }

    @Override
    public void onRequestSuccess(int reqCode, String json, String data, HttpResult.HttpResultLoadState loadState, String message) {
        dissprogressDialog();
        handeResult(json);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    /**
     * The server "msg" is always shown; only status 1 sets result 100 and closes the screen. A
     * malformed reply is only logged.
     */
    private void handeResult(String result) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            WKToast.show(this, jsonObject.getString("msg"));
            if (status == 1) {
                setResult(100);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter shows 100 minus the current length. For example, 37 typed characters display
        // 63.
        wordCountView.setText(String.valueOf(maxCommentLength - s.toString().length()));
    }
}
