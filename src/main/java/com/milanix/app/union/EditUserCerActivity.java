/*
 * Edits or creates one certificate entry. The form is prefilled from a CerModel passed under
 * "data", and the user can pick an image from the camera or the album and choose a date no later
 * than today. Submitting goes through submitCert. It either saves right away (request 10012) or
 * first uploads a newly picked local image (request 10011), whose success handler stores the
 * returned file id and calls submitCert again. The 10012 success handler copies the form values
 * into the model and returns it as the activity result under "data". The cert* fields are shared
 * between onClick and the upload callback, so the second submitCert call sends the same values.
 */
package com.milanix.app.union;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.CerModel;
import com.milanix.app.union.model.UploadFileModel;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.CalendarUtil;
import com.milanix.epwk_lib.AlbumGridActivity;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsonencode.JsonFormat;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.HeadPopWindow;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.OpenCamera;
import com.milanix.epwk_lib.widget.EpDialog;
import com.google.gson.Gson;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditUserCerActivity extends BaseAsyncActivity implements View.OnClickListener {


    private ImageView certPicView;
    private EditText certNameInput;
    private EditText companyInput;
    private EditText descInput;
    private TextView certTimeView;
    /**
     * Path of a picked image that is not uploaded yet. It is cleared to "" after a successful
     * upload, and a value containing "http" is treated as already remote, so neither case uploads
     * again.
     */
    private String localPicPath;

    private String certName;
    private String certCompany;
    private String certDesc;
    private String certTime;
    private String extId;
    /**
     * Server-side id of the image sent with the save request. It starts from the passed model and
     * is replaced by the id that an upload returns.
     */
    private String fileId;
    private CerModel cerModel;
    /**
     * Kept after an upload so the 10012 handler can copy its url and file id into the returned
     * model. While it is null, the model keeps its previous picture and file id.
     */
    private UploadFileModel uploadResult;

    @Override
    protected int setContentView() {
        return R.layout.activity_edit_user_cer;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A null model means the screen was started without "data" and creates a new entry, so
        // extId stays null for the save request.
        cerModel = (CerModel) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void initView() {
        setTitleText("\u8363\u8a89\u4e0e\u8bc1\u4e66");
        certPicView = (ImageView) findViewById(R.id.cer_pic);
        certNameInput = (EditText) findViewById(R.id.cer_name_input);
        companyInput = (EditText) findViewById(R.id.cer_company_input);
        descInput = (EditText) findViewById(R.id.cer_desc_input);
        certTimeView = (TextView) findViewById(R.id.cer_time_view);
        findViewById(R.id.cer_time_container).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);
        certPicView.setOnClickListener(this);
        // Only when editing an existing entry are the member fields and inputs prefilled; in
        // create mode the inputs start empty.
        if (cerModel != null) {
            certName = cerModel.getCert_name();
            certDesc = cerModel.getCert_desc();
            certCompany = cerModel.getCert_company();
            certTime = cerModel.getCert_time();
            extId = cerModel.getExt_id();
            fileId = cerModel.getFile_id();
            GlideImageLoad.loadDefault(this, cerModel.getCert_pic(), certPicView);
            certNameInput.setText(certName);
            companyInput.setText(certCompany);
            descInput.setText(certDesc);
            certTimeView.setText(certTime);
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.cer_time_container:
                showDatePicker();
                break;
            case R.id.cer_pic:
                // The explanatory hint appears only when the camera is not granted yet, but the
                // request below runs in every case.
                if (!XXPermissions.isGranted(this, Manifest.permission.CAMERA)) {
                    toastHint("\u5a92\u4f53\u3001\u76f8\u673a\u6743\u9650\u4f7f\u7528\u8bf4\u660e\n\u7528\u4e8e\u62cd\u7167,\u5f55\u5236\u89c6\u9891,\u5b58\u53d6\u56fe\u7247\u89c6\u9891\u573a\u666f");
                }
                XXPermissions helper = XXPermissions.with(this);
                helper.permission(Manifest.permission.CAMERA);
                helper.permission(Manifest.permission.READ_MEDIA_IMAGES);
                helper.permission(Manifest.permission.READ_MEDIA_VIDEO);
                helper.permission(Manifest.permission.READ_MEDIA_AUDIO);
                helper.request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The camera/album popup is offered only when every requested permission
                        // was granted; a partial grant just shows a toast.
                        if (all) {
                            new HeadPopWindow().initPopuWindow(view, EditUserCerActivity.this,
                                    new HeadPopWindow.HeadPopCallBack() {

                                        @Override
                                        public void camera() {
                                            OpenCamera.getInstance().openCamera(EditUserCerActivity.this);
                                        }

                                        @Override
                                        public void album() {
                                            Intent intent = new Intent();
                                            intent.setClass(EditUserCerActivity.this, AlbumGridActivity.class);
                                            // Asks the album screen for a single picture. The
                                            // chosen path comes back in onActivityResult under
                                            // request code 100.
                                            intent.putExtra("size", 1);
                                            startActivityForResult(intent, 100);
                                        }
                                    });
                        } else {
                            showToast("\u83b7\u53d6\u6743\u9650\u6210\u529f\uff0c\u90e8\u5206\u6743\u9650\u672a\u6b63\u5e38\u6388\u4e88");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // When the denial is permanent, the user is sent to the permission
                        // settings for the denied permissions, since asking again would not show a
                        // prompt.
                        if (never) {
                            showToast("\u88ab\u6c38\u4e45\u62d2\u7edd\u6388\u6743\uff0c\u8bf7\u624b\u52a8\u6388\u4e88\u62cd\u7167\u5b58\u50a8\u6743\u9650");
                            XXPermissions.startPermissionActivity(EditUserCerActivity.this, permissions);
                        } else {
                            showToast("\u83b7\u53d6\u62cd\u7167\u5b58\u50a8\u6743\u9650\u5931\u8d25");
                        }
                    }
                });

                break;
            case R.id.tv_send:
                // The form values are copied into member fields rather than passed only as
                // arguments, because the upload callback calls submitCert again with these fields.
                certName = certNameInput.getText().toString();
                certCompany = companyInput.getText().toString();
                certDesc = descInput.getText().toString();
                certTime = certTimeView.getText().toString();
                // Only the name is required; company, description and date may be empty strings.
                if (TextUtil.isEmpty(certName)) {
                    showToast("\u8bf7\u8f93\u5165\u8bc1\u4e66\u540d\u79f0");
                    return;
                }
                submitCert(certName, certCompany, certTime, certDesc, fileId);
                break;
        }
    }

    // A local picture is uploaded first; the certificate is saved once the upload returns a file id
    private void submitCert(String cer_name, String cer_Company_name, String cer_time, String cer_desc, String cer_pic_id) {
        showLoadingProgressDialog();
        // This branch runs with no local image, or with one whose path contains "http". Editing
        // without picking a new picture leaves localPicPath null, so the save goes out at once
        // with the fileId taken from the model.
        if (TextUtil.isEmpty(localPicPath) ||
                (!TextUtil.isEmpty(localPicPath) && localPicPath.contains("http"))) {
            TaskApi.editCert(extId, cer_name, cer_Company_name,
                    cer_time, cer_desc, cer_pic_id, 10012, hashCode());
        } else {
            if (localPicPath.startsWith("file://")) {
                localPicPath = localPicPath.replace("file://", "");
            }
            TaskApi.uploadFile(localPicPath, 10011, hashCode());
        }
    }

    @Override
    public void onRequestSuccess(final int code, String result, String mothed,
                                 HttpResult.HttpResultLoadState loadState, String extra) {
        // The progress dialog closes on each response; on the upload path, the follow-up
        // submitCert shows it again.
        dissprogressDialog();
        switch (code) {
            case 10011:
                int status = JsonUtil.getStatus(result);
                if (status == 1) {
                    try {
                        uploadResult = new Gson().fromJson(result, UploadFileModel.class);
                        if (uploadResult != null) {
                            // The first element of the returned data list is taken as the uploaded
                            // file.
                            fileId = uploadResult.getData().get(0).getFile_id();
                            // Clearing the path makes the next submitCert take the save branch
                            // instead of uploading the same image again.
                            localPicPath = "";
                            submitCert(certName, certCompany, certTime, certDesc, fileId);
                        }
                    } catch (Exception e) {
                        // Any parse failure lands here, including an empty data list where get(0)
                        // throws, so no save request is sent.
                        showToast("\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
                    }
                } else {
                    showToast(JsonUtil.getMsg(result));
                }
                break;
            case 10012:
                if (JsonUtil.getStatus(result) == 1) {
                    Intent it = new Intent();
                    // Create mode has no model yet, so one is built to carry the saved values back
                    // to the caller.
                    if (cerModel == null) {
                        cerModel = new CerModel();
                    }
                    try {
                        JSONObject jAllRes = new JSONObject(result);
                        JSONObject j = jAllRes.optJSONObject("data");
                        // The ext_id the server returns for the saved entry is stored in the
                        // model, so a newly created entry carries its id back to the caller. A
                        // parse failure keeps the old value.
                        String ext_id = JsonFormat.getJSONString(j, "ext_id");
                        cerModel.setExt_id(ext_id);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // If an upload happened on this screen, the returned url and file id replace
                    // the model's picture; otherwise the old ones stay.
                    cerModel.setCert_pic(uploadResult == null ? cerModel.getCert_pic() :
                            uploadResult.getData().get(0).getUrl());
                    cerModel.setFile_id(uploadResult == null ? cerModel.getFile_id() :
                            uploadResult.getData().get(0).getFile_id());
                    cerModel.setCert_name(certName);
                    cerModel.setCert_company(certCompany);
                    cerModel.setCert_desc(certDesc);
                    cerModel.setCert_time(certTime);
                    cerModel.setItemType(1012);
                    it.putExtra("data", cerModel);
                    setResult(RESULT_OK, it);
                    finish();
                }
                // The server message is shown whether or not the status was 1, so a failed save
                // keeps the screen open with that message.
                showToast(JsonUtil.getMsg(result));
                break;
        }
    }

    @Override
    public void onRequestFail(int code, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState, String desc) {
        dissprogressDialog();
        showToast(desc);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:// 本地相册
                if (resultCode == AlbumGridActivity.RESULT_PHOTO) {
                    // Only the first path of the returned "photo" list is used, matching the size
                    // 1 asked for.
                    List<String> local = (List<String>) data
                            .getSerializableExtra("photo");
                    localPicPath = local.get(0);
                    GlideImageLoad.loadDefault(this, localPicPath, certPicView);
                }
                break;
            case OpenCamera.REQUEST_CAMERA:
                // The camera result is turned into a saved file path by OpenCamera, which then
                // feeds the preview and the next submit.
                localPicPath = OpenCamera.getInstance().savePhoto(EditUserCerActivity.this, resultCode, data);
                GlideImageLoad.loadDefault(this, localPicPath, certPicView);
                break;
            default:
                break;
        }
    }

    private void showDatePicker() {
        int current_year = 0;
        int current_month = 0;
        int current_day = 0;
        // The picker opens on the model's stored date, parsed as yyyy.MM.dd, or on today.
        // Calendar.MONTH is zero-based, which matches the month argument DatePickerDialog expects.
        if (cerModel != null && !TextUtil.isEmpty(cerModel.getCert_time())) {
            String timestr = cerModel.getCert_time();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(CalendarUtil.parseDate(timestr, "yyyy.MM.dd"));
            current_year = calendar.get(Calendar.YEAR);
            current_month = calendar.get(Calendar.MONTH);
            current_day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            current_year = Calendar.getInstance().get(Calendar.YEAR);
            current_month = Calendar.getInstance().get(Calendar.MONTH);
            current_day = Calendar.getInstance().get(Calendar.DATE);
        }
        DatePickerDialog dp = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker reports zero-based months, so 1 is added before the date string is
                // built, e.g. (2020, 2, 15) gives "2020.3.15".
                month = month + 1;
                long timeSpend = CalendarUtil.parseTime(
                        year + "." + month + "." + day, "yyyy.MM.dd");
                long currentMills = System.currentTimeMillis();
                // A date later than now is rejected, and the view is reset to today's date in the
                // same format.
                if (timeSpend > currentMills) {
                    showToast("\u4e0d\u80fd\u8d85\u8fc7\u5f53\u524d\u65f6\u95f4");
                    certTimeView.setText(CalendarUtil.formatNow("yyyy.MM.dd"));
                } else {
                    // The month is padded to two digits, e.g. (2020, 2, 15) shows "2020.03.15".
                    certTimeView.setText(year + "." + (month < 10 ? "0" + month : month) + "." + day);
                }
            }
        }, current_year, current_month, current_day);
        dp.show();
    }

    @Override
    public void onBackPressed() {
        // The cancel callback closes the screen without setting a result. The ok callback does
        // nothing, so that choice leaves the user on the form.
        EpDialog dialog = new EpDialog("\u662f\u5426\u653e\u5f03\u7f16\u8f91\u4fee\u6539", "\u653e\u5f03", "\u7ee7\u7eed\u7f16\u8f91", this, new EpDialog.CommonDialogListener() {
            @Override
            public void ok() {

            }

            @Override
            public void cancel(EpDialog dialog) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }
}
