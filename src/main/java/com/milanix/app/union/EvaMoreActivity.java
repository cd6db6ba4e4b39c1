/*
 * Lets the user evaluate several submitted works of one task in a single submission. The task id,
 * mold id, task status and the list of work items come from the launching intent and are handed to
 * MoreEvalluateView, which shows them. On submit, the edited items are read back from that view.
 * Items the user has not rated produce a warning that needs confirmation before sending. All items
 * are then sent as one JSON array through TaskApi.submitWorkEvaluations, and a success status
 * returns result code 100 to the caller and closes the screen.
 */
package com.milanix.app.union;

import android.os.Bundle;
import android.view.View;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.widget.MoreEvalluateView;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.model.EvalusateData;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.WKToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaMoreActivity extends BaseAsyncActivity implements View.OnClickListener {
    private ArrayList<EvalusateData> taskDatas;
    private int moldId, taskStatus;
    private MoreEvalluateView evaluateView;
    /**
     * resultMessage collects the warning text for unrated items and is rebuilt from empty on every
     * submit click.
     */
    private String taskId, resultMessage;
    /**
     * marks holds the JSON array from the latest submit click. The confirm dialog's ok callback
     * reads this field when it is pressed, not when the dialog is built.
     */
    private JSONArray marks;
    private boolean hasUnmarked = false;

    @Override
    protected int setContentView() {
        return 2131493290;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        taskDatas = new ArrayList<>();
        moldId = getIntent().getIntExtra("mold_id", -1);
        taskStatus = getIntent().getIntExtra("task_status", -1);
        taskId = getIntent().getStringExtra("task_id");
        // This replaces the empty list created above with the list passed by the caller; it is
        // null if the extra is absent.
        taskDatas = getIntent().getParcelableArrayListExtra("task_datalist");
    }

    @Override
    protected void initView() {
        setTitleText(getString(2131690334));
        findViewById(R.id.btn_ok).setOnClickListener(this);
        evaluateView = (MoreEvalluateView) findViewById(R.id.view_task_eva);
        evaluateView.bindData(taskDatas, taskId, moldId, taskStatus);
    }

    @Override
    public void onBackPressed() {
        // Leaving asks for confirmation, so that unsaved ratings are not lost by accident. Cancel
        // just closes the dialog and keeps the screen open.
        EpDialog dialog = new EpDialog(this, getString(2131690331), getString(2131691002), new EpDialog.CommonDialogListener() {
            @Override
            public void ok() {
                finish();
            }

            @Override
            public void cancel(EpDialog dialog) {

            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:   //提交评价
                taskDatas = evaluateView.getDatas();
                // A null or empty list from the view makes the click do nothing.
                if (taskDatas != null && taskDatas.size() > 0) {
                    int count = taskDatas.size();
                    resultMessage = "";
                    hasUnmarked = false;
                    for (int i = 0; i < count; i++) {
                        // Any item with isDo false marks the batch as unrated, even when its
                        // word_status is outside 1–5 and adds no text. The first matching item
                        // uses the opening message and each later one appends a follow-on message.
                        if (!taskDatas.get(i).isDo) {
                            hasUnmarked = true;
                            switch (taskDatas.get(i).getWord_status()) {
                                case 1:
                                    if (resultMessage.equals("")) {
                                        resultMessage = getString(2131690326);
                                    } else {
                                        resultMessage = resultMessage + getString(2131690327);
                                    }
                                    break;
                                case 2:
                                    if (resultMessage.equals("")) {
                                        resultMessage = getString(2131690332);
                                    } else {
                                        resultMessage = resultMessage + getString(2131690333);
                                    }
                                    break;
                                case 3:
                                    if (resultMessage.equals("")) {
                                        resultMessage = getString(2131690328);
                                    } else {
                                        resultMessage = resultMessage + getString(2131690329);
                                    }
                                    break;
                                case 4:
                                    if (resultMessage.equals("")) {
                                        resultMessage = getString(2131690324);
                                    }else{
                                        resultMessage = resultMessage + getString(2131690325);
                                    }
                                    break;
                                case 5:
                                    if (resultMessage.equals("")) {
                                        resultMessage = getString(2131690322);
                                    }else{
                                        resultMessage = resultMessage + getString(2131690323);
                                    }
                                    break;
                            }
                        }
                    }

                    // The array includes every item, rated or not, so confirming the warning still
                    // sends the unrated items.
                    marks = new JSONArray();
                    for (int i = 0; i < count; i++) {
                        JSONObject work = new JSONObject();
                        try {
                            work.put("mark_status", String.valueOf(taskDatas.get(i).getMark_status()));
                            work.put("content", taskDatas.get(i).getContent());
                            work.put("work_id", taskDatas.get(i).getWork_id());
                            work.put("aid", "1,2,3");
                            // The three star values become one comma-separated string that follows
                            // the order of aid "1,2,3". For example, stars 4, 5 and 3 give
                            // "4.0,5.0,3.0".
                            work.put("aid_star", taskDatas.get(i).getOne_star() + ".0," + taskDatas.get(i).getTwo_star() + ".0," + taskDatas.get(i).getThree_star() + ".0");
                            marks.put(work);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (hasUnmarked) {
                        EpDialog dialog = new EpDialog(this, resultMessage + getString(2131690330), getString(2131691002), new EpDialog.CommonDialogListener() {
                            @Override
                            public void ok() {
                                showLoadingProgressDialog();
                                // Request code 100 is passed, but onRequestSuccess handles any
                                // code the same way.
                                TaskApi.submitWorkEvaluations(taskId, marks.toString(), 100, EvaMoreActivity.this.hashCode());
                            }

                            @Override
                            public void cancel(EpDialog dialog) {

                            }
                        });
                        dialog.show();
                    } else {
                        showLoadingProgressDialog();
                        TaskApi.submitWorkEvaluations(taskId, marks.toString(), 100, hashCode());
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestFail(int reqCode, HttpResult.HttpResultStatus statusCode, HttpResult.HttpResultLoadState bodyCode, String responseError) {
        dissprogressDialog();
        WKToast.show(this, responseError);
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
     * The server "msg" is always shown. Only status 1 sets result 100 and closes the screen; a
     * reply without status or msg is only logged.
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
}
