/*
 * Collects an evaluation with three star ratings, a good, normal or bad mark and a comment, for
 * one task. The mark can be preselected from a satisfaction value passed by the caller. The three
 * rating listeners share one rule: submit is enabled only when all three ratings are above zero.
 * Submitting sends the task id, the fixed aid list "1,2,3", the comment, the mark and the three
 * stars through TaskApi.submitEvaluation. A reply with status 1 returns result code 100 and closes
 * the screen.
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
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.widget.EvaluateLinear;
import com.milanix.epwk_lib.widget.WKToast;

import io.rong.imkit.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivityGz extends BaseAsyncActivity implements View.OnClickListener, TextWatcher {

    private TextView wordCountView;
    private int maxCommentLength = 100, serviceRating, workRating,deliveryRating;
    private EditText commentInput;
    private Button submitButton;
    private EvaluateLinear serviceRatingView, workRatingView,deliveryRatingView;
    private String taskId;
    private RadioGroup markGroup;
    /**
     * satisfaction defaults to 5 and is replaced by the intent value in initData if the conversion
     * succeeds.
     */
    private int markStatus = 1,satisfaction = 5;

    @Override
    protected int setContentView() {
        return 2131493152;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        taskId = getIntent().getStringExtra("task_id");
        try{
            // If converting the "satisfaction" extra throws, the exception is only logged and
            // satisfaction stays at 5, which later preselects good.
            satisfaction = TypeConversionUtil.stringToInteger(getIntent().getStringExtra("satisfaction"));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void initView() {
        setTitleText(getString(2131690334));
        wordCountView = (TextView) findViewById(R.id.text);
        commentInput = (EditText) findViewById(R.id.comments_et);
        commentInput.addTextChangedListener(this);
        submitButton = (Button) findViewById(R.id.submit_bt);
        submitButton.setOnClickListener(this);
        markGroup = (RadioGroup) findViewById(R.id.mark);
        serviceRatingView = (EvaluateLinear) findViewById(R.id.rat_1);
        workRatingView = (EvaluateLinear) findViewById(R.id.rat_2);
        deliveryRatingView = (EvaluateLinear) findViewById(R.id.rat_3);
        serviceRatingView.setData(5, getString(2131689878));
        workRatingView.setData(5, getString(2131691386));
        deliveryRatingView.setData(5, getString(2131689858));
        serviceRatingView.setOnItemClickListener(new EvaluateLinear.OnEvaluateClickListener() {
            @Override
            public void OnEvaluateClickListener(View view, int position) {
                serviceRating = position;
                // Each of the three listeners repeats this all-above-zero test after storing its
                // own value. Rating only two of the three keeps submit disabled.
                if (serviceRating > 0 && workRating > 0&& deliveryRating > 0) {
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
                if (serviceRating > 0 && workRating > 0&& deliveryRating > 0) {
                    submitButton.setBackgroundResource(com.milanix.epwk_lib.R.drawable.btn_red);
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setBackgroundResource(2131099813);
                    submitButton.setEnabled(false);
                }
            }
        });
        deliveryRatingView.setOnItemClickListener(new EvaluateLinear.OnEvaluateClickListener() {
            @Override
            public void OnEvaluateClickListener(View view, int position) {
                deliveryRating = position;
                if (serviceRating > 0 && workRating > 0&& deliveryRating > 0) {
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
                // The checked view id is replaced by 1, 2 or 3 for the known buttons. That number
                // is sent as mark_status.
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
        // This preselection runs after the listener is registered, so check() also sets
        // markStatus. For example, satisfaction 2 selects bad and sets markStatus to 3. A value
        // outside 1–5 checks nothing and leaves markStatus at 1.
        if(satisfaction<=2&&satisfaction>=1){   //不满意
            markGroup.check(R.id.bad);
        }else if(satisfaction==3){   //一般
            markGroup.check(R.id.normal);
        }else if(satisfaction<=5&&satisfaction>=4){  //满意
            markGroup.check(R.id.good);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_bt:
                HashMap<String, String> map = new HashMap<>();
                map.put("task_id", taskId);
                map.put("aid", "1,2,3");
                map.put("content", commentInput.getText().toString());
                map.put("mark_status", String.valueOf(markStatus));
                // The three stars follow the order of aid "1,2,3". For example, ratings 5, 4 and 3
                // give "5.0,4.0,3.0".
                map.put("aid_star", serviceRating + ".0," + workRating + ".0,"+deliveryRating+".0");
                showLoadingProgressDialog();
                TaskApi.submitEvaluation(map, 1, hashCode());
                break;
        }
    }

    @Override
    public void onRequestFail(int reqCode, HttpResult.HttpResultStatus statusCode, HttpResult.HttpResultLoadState bodyCode, String responseError) {
        // A failure only closes the loading dialog; no message is shown and the ratings stay in
        // place for another try.
        dissprogressDialog();
    }

    @Override
    public void onRequestSuccess(int reqCode, String json, String msg, HttpResult.HttpResultLoadState loadCode, String status) {
        dissprogressDialog();
        handeResult(json);
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    /**
     * The server "msg" is shown in every case; status 1 also sets result 100 and closes the
     * screen. A reply that fails to parse is only logged.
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
        // The remaining count is 100 minus the current length. For example, 12 typed characters
        // display 88.
        wordCountView.setText(String.valueOf(maxCommentLength - s.toString().length()));
    }
}
