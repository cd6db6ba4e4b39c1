/*
 * Shows and edits the user's profile: avatar, nickname, account, residency, contact fields, a
 * business-card hint and a list of certificates. refreshUserInfo fills the views from the
 * SharedManager cache and then builds the certificate list through setupCertList. A user-info
 * request under REQUEST_MY_CERT replaces that list and the cache when it succeeds. Each row click
 * opens an edit screen for a result, and onActivityResult refreshes the matching part of the
 * screen. Avatar changes run from the camera-row click through two permission listeners and a
 * picker pop-up to pick or shoot, crop and upload, with network results arriving in
 * onRequestSuccess and onRequestFail keyed by task id.
 */
package com.milanix.app.union;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.CerModel;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.widget.Custom1Dialog;
import com.milanix.epwk_lib.AlbumGridActivity;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.qrcode.TextUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.OpenCamera;
import com.milanix.epwk_lib.util.SDCardUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.WKToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.hjq.permissions.XXPermissions;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModifInfomationActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * REQUEST_DELETE_CERT and REQUEST_MY_CERT are also passed to TaskApi as task ids and come back
     * as taskId in the request callbacks; the add and edit codes are used only for certificate
     * screens.
     */
    private static final int REQUEST_ADD_CERT = 10014;
    private static final int REQUEST_EDIT_CERT = 10015;
    private static final int REQUEST_DELETE_CERT = 10016;
    private static final int REQUEST_MY_CERT = 10017;
    /**
     * Every ModifDetailActivity launch uses this code as well as the residency screen, so
     * returning from any of them reloads the whole profile from the cache.
     */
    private static final int REQUEST_AREA_DETAIL = 987;
    private static final int REQUEST_NICKNAME = 3333;
    private static final int REQUEST_BUSINESS_CARD = 5555;
    /**
     * Matched only in onActivityResult; no call in this class starts a request with these two
     * codes.
     */
    private static final int REQUEST_CAMERA = 9999;
    private static final int REQUEST_CROP = 9998;
    /**
     * Package-visible so AvatarPickerCallback can open the album picker under it.
     */
    static final int REQUEST_SELECT_PIC = 100;
    /**
     * Sent as the "type" extra to ModifDetailActivity to say which field is being edited.
     */
    private static final int TYPE_MOBILE = 1;
    private static final int TYPE_QQ = 2;
    private static final int TYPE_EMAIL = 3;
    private static final int TYPE_WECHAT = 6;
    private static final int TYPE_USERNAME = 7;

    private View cameraButton;
    private ImageView avatarView;
    private TextView nickNameText;
    private TextView accountText;
    private TextView residencyText;
    private TextView phoneText;
    private TextView wechatText;
    private TextView qqText;
    private TextView emailText;
    private RelativeLayout accountRow;
    private RelativeLayout wechatRow;
    private View wechatMark;
    private View busCardArrow;
    private RecyclerView certRecycler;
    private View usernameEditMark;
    private TextView busCardHint;
    /**
     * Replaced on every click in onClick; AvatarPickerCallback.album() later fills and launches
     * this same instance, so the album path relies on the camera-row click having set it.
     */
    Intent intent;

    private SharedManager sharedManager;
    private String photoPath;
    /**
     * Path of the cropped avatar: it is uploaded and previewed, then deleted after a successful
     * upload and again in onDestroy.
     */
    private String cropPath;
    private CertAdapter certAdapter;
    /**
     * Kept index-aligned with the adapter's list, which holds the same objects in the same order
     * followed by one add entry, so delete and edit use one index for both.
     */
    private List<CerModel> certList;
    private String residency;
    /**
     * Both are saved when an edit screen is opened or a delete is confirmed, and read when the
     * result or the delete response arrives.
     */
    private int editingIndex;
    private int deletingIndex;

    /**
     * Lists certificates (item type 1012) followed by a single add entry (type 1013); each row's
     * view type is its model's item type.
     */
    class CertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<CerModel> certs = new ArrayList<>();

        public CertAdapter() {
        }

        @Override
        public int getItemCount() {
            return certs.size();
        }

        @Override
        public int getItemViewType(int position) {
            return getCert(position).getItemType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any type other than 1012 gets the add-entry layout.
            if (viewType == 1012) {
                return new CertHolder(getLayoutInflater().inflate(R.layout.item_cvmycertficate, parent, false));
            }
            return new AddCertHolder(getLayoutInflater().inflate(R.layout.item_cvaddcertification, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int itemType = getItemViewType(position);
            if (itemType == 1012) {
                bindCert((CertHolder) holder, getCert(position), position);
            } else if (itemType == 1013) {
                ((AddCertHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivityForResult(new Intent(ModifInfomationActivity.this, EditUserCerActivity.class), REQUEST_ADD_CERT);
                    }
                });
            }
        }

        private void bindCert(CertHolder holder, final CerModel cert, final int position) {
            holder.certNameText.setText(cert.getCert_name());
            holder.certDescText.setText(cert.getCert_desc());
            holder.certTimeText.setText(cert.getCert_time());
            GlideImageLoad.loadDefault(ModifInfomationActivity.this, cert.getCert_pic(), holder.certImage);
            // position is captured at bind time; removeCert calls notifyDataSetChanged, so the
            // remaining rows are rebound with their new positions.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    confirmDeleteCert(position);
                }
            });
            holder.certLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Remembered so the REQUEST_EDIT_CERT result is written back into this row.
                    editingIndex = position;
                    Intent intent = new Intent(ModifInfomationActivity.this, EditUserCerActivity.class);
                    intent.putExtra("data", cert);
                    startActivityForResult(intent, REQUEST_EDIT_CERT);
                }
            });
        }

        private void confirmDeleteCert(final int position) {
            Custom1Dialog.Builder builder = new Custom1Dialog.Builder(ModifInfomationActivity.this);
            builder.setMessage("是否确认删除证书");
            builder.setTitle("");
            builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showLoadingProgressDialog();
                    // Set before the request so onRequestSuccess knows which row to remove; the
                    // lists change only when the server reports status 1.
                    deletingIndex = position;
                    TaskApi.deleteCert(getCert(position).getExt_id(), REQUEST_DELETE_CERT, ModifInfomationActivity.this.hashCode());
                }
            });
            builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.create().show();
        }

        public void appendCerts(List<CerModel> certs) {
            // the "add certificate" entry (type 1013) always stays last
            for (CerModel cert : this.certs) {
                // Breaking right after the remove keeps the for-each iterator from advancing over
                // a list that has just changed.
                if (cert.getItemType() == 1013) {
                    this.certs.remove(cert);
                    break;
                }
            }
            // Example: with [A, B, add], appending [C] gives [A, B, C, add].
            this.certs.addAll(certs);
            CerModel addCert = new CerModel();
            addCert.setItemType(1013);
            this.certs.add(addCert);
            notifyDataSetChanged();
        }

        /**
         * Single-item form of appendCerts, so a new certificate lands just before the add entry.
         */
        public void addCert(CerModel cert) {
            List<CerModel> wrapper = new ArrayList<>();
            wrapper.add(cert);
            appendCerts(wrapper);
        }

        public void removeCert(int position) {
            certs.remove(position);
            notifyDataSetChanged();
        }

        public CerModel getCert(int position) {
            return certs.get(position);
        }

        /**
         * Clearing first leaves exactly the given certificates plus one fresh add entry.
         */
        public void setCerts(List<CerModel> certs) {
            this.certs.clear();
            appendCerts(certs);
        }

        /**
         * Copies the edited fields into the existing object instead of replacing it; the adapter
         * and certList hold the same objects, so certList sees the change too.
         */
        public void updateCert(int editingIndex, CerModel edited) {
            CerModel cert = certs.get(editingIndex);
            cert.setCert_name(edited.getCert_name());
            cert.setCert_company(edited.getCert_company());
            cert.setCert_desc(edited.getCert_desc());
            cert.setCert_time(edited.getCert_time());
            cert.setCert_pic(edited.getCert_pic());
            notifyItemChanged(editingIndex);
        }
    }

    class CertHolder extends RecyclerView.ViewHolder {
        ImageView certImage;
        ImageView deleteButton;
        TextView certNameText;
        TextView certDescText;
        TextView certTimeText;
        View certLayout;

        public CertHolder(View itemView) {
            super(itemView);
            certImage = itemView.findViewById(R.id.img_cert);
            deleteButton = itemView.findViewById(R.id.img_delete);
            certNameText = itemView.findViewById(R.id.tv_name);
            certDescText = itemView.findViewById(R.id.tv_desc);
            certTimeText = itemView.findViewById(R.id.tv_time);
            certLayout = itemView.findViewById(R.id.layout);
        }
    }

    class AddCertHolder extends RecyclerView.ViewHolder {
        View layout;

        public AddCertHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
        }
    }

    /**
     * Returns false and sends a user-info request when no list is known yet; that response sets
     * certList and calls refreshUserInfo again, which then reaches the adapter setup. Each
     * successful call builds a new adapter.
     */
    private boolean setupCertList() {
        try {
            if (certList == null) {
                showLoadingProgressDialog();
                TaskApi.requestUserInfo(REQUEST_MY_CERT, hashCode());
                return false;
            }

            certRecycler.setLayoutManager(new LinearLayoutManager(this));
            certAdapter = new CertAdapter();
            certRecycler.setAdapter(certAdapter);

            // Every loaded certificate is forced to the row type, because the adapter chooses
            // views by item type and adds the add entry itself.
            for (CerModel cert : certList) {
                cert.setItemType(1012);
            }
            certAdapter.setCerts(certList);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Caches the whole response and its data object only on status 1; parse errors are printed and
     * ignored.
     */
    private void saveUserInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.getInt("status") == 1) {
                sharedManager.setUserInfoJson(json);
                UserInfoHelper.saveUserInfo(this, object.getJSONObject("data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On status 1 the data object updates the stored user icon; otherwise the server's msg is
     * shown.
     */
    private void handleProfileUpdate(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.getInt("status") == 1) {
                UserInfoHelper.updateUserIcon(this, object.getJSONObject("data"));
            } else {
                WKToast.show(this, object.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false if the certificate list is not ready or any step throws, which tells initView
     * not to send its own request.
     */
    private boolean refreshUserInfo() {
        try {
            GlideImageLoad.loadCircleImage(this, sharedManager.getUser_Icon(), avatarView);
            residency = sharedManager.get_residency();
            residencyText.setText(residency);
            wechatText.setText(sharedManager.get_weixin());
            qqText.setText(sharedManager.get_qq());
            // An unverified address (auth 0) longer than 20 characters is shown through
            // encryptEmail4Point and a shorter one in full, while one ending with the noemail
            // string leaves the text as it was; a verified address is masked with encryptEmail.
            if (sharedManager.get_Auth_email() == 0) {
                if (!sharedManager.get_email().endsWith(getString(R.string.noemail))) {
                    if (sharedManager.get_email().length() > 20) {
                        emailText.setText(WKStringUtil.encryptEmail4Point(sharedManager.get_email()));
                    } else {
                        emailText.setText(sharedManager.get_email());
                    }
                }
            } else {
                emailText.setText(WKStringUtil.encryptEmail(sharedManager.get_email()));
            }
            // The phone number is masked only when auth_mobile is non-zero.
            if (sharedManager.get_Auth_mobile() == 0) {
                phoneText.setText(sharedManager.get_phone());
            } else {
                phoneText.setText(WKStringUtil.encryptPhoneNum(sharedManager.get_phone()));
            }
            accountText.setText(sharedManager.getUser_Account());
            // The edit mark is hidden when username editing is off; onClick ignores the account
            // row in that case too.
            if (sharedManager.getIs_username_edit() == 0) {
                usernameEditMark.setVisibility(View.INVISIBLE);
            }
            busCardHint.setVisibility(sharedManager.getCreatedBusCard() == 0 ? View.VISIBLE : View.INVISIBLE);
            // Nicknames over 14 characters are cut to 14 plus "...", so a 20-character name shows
            // as 17 characters.
            String nickname = sharedManager.getNick_name().length() > 14
                    ? sharedManager.getNick_name().substring(0, 14) + "..."
                    : sharedManager.getNick_name();
            nickNameText.setText(nickname);
            if (!setupCertList()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void initData(Bundle bundle) {
        sharedManager = SharedManager.getInstance(this);
        sharedManager.get_province();
        sharedManager.get_city();
        sharedManager.get_area();
        // A list passed by the caller lets the certificates show without waiting; when it is
        // absent, setupCertList requests them.
        certList = (List<CerModel>) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.str_personl_information));
        avatarView = (ImageView) findViewById(R.id.img_avatar);
        usernameEditMark = findViewById(R.id.img_username_edit);
        certRecycler = (RecyclerView) findViewById(R.id.ry_certficate);
        wechatMark = findViewById(2131298169);
        busCardHint = (TextView) findViewById(R.id.tv_bus_card_hint);
        busCardArrow = findViewById(R.id.iv_arror);
        findViewById(R.id.re_addres).setOnClickListener(this);
        cameraButton = findViewById(R.id.re_camera);
        cameraButton.setOnClickListener(this);
        findViewById(R.id.re_qq).setOnClickListener(this);
        findViewById(R.id.re_tel).setOnClickListener(this);
        findViewById(R.id.re_enmail).setOnClickListener(this);
        findViewById(R.id.re_nickname).setOnClickListener(this);
        findViewById(R.id.re_bus_card).setOnClickListener(this);
        residencyText = (TextView) findViewById(R.id.tv_addres);
        qqText = (TextView) findViewById(R.id.tv_qq);
        phoneText = (TextView) findViewById(R.id.tv_tel);
        emailText = (TextView) findViewById(R.id.tv_enmail);
        accountText = (TextView) findViewById(R.id.tv_account);
        nickNameText = (TextView) findViewById(R.id.tv_nickname);
        wechatRow = (RelativeLayout) findViewById(R.id.re_weixin);
        wechatRow.setOnClickListener(this);
        wechatText = (TextView) findViewById(R.id.tv_weixin);
        accountRow = (RelativeLayout) findViewById(R.id.re_account);
        accountRow.setOnClickListener(this);
        // Even when the cache and passed-in certificates were shown, a user-info request runs to
        // refresh them; when this returns false, setupCertList may already have sent that request.
        if (refreshUserInfo()) {
            TaskApi.requestUserInfo(REQUEST_MY_CERT, hashCode());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The first path in the returned list becomes photoPath and goes to cropPhoto, which
            // returns the crop file's path.
            case REQUEST_SELECT_PIC:
                if (resultCode == AlbumGridActivity.RESULT_PHOTO) {
                    List<String> list = (List<String>) data.getSerializableExtra("photo");
                    photoPath = list.get(0);
                    cropPath = OpenCamera.getInstance().cropPhoto(list.get(0), this, 200);
                }
                break;
            case REQUEST_CAMERA:
                photoPath = OpenCamera.getInstance().savePhoto(this, resultCode, data);
                // A null saved path skips cropping.
                if (photoPath != null) {
                    cropPath = OpenCamera.getInstance().cropPhoto(photoPath, this, 200);
                }
                break;
            case REQUEST_CROP:
                // -1 is Activity.RESULT_OK. The upload uses task id 1, which onRequestSuccess
                // matches. The local file is shown as the avatar at once, and onRequestFail
                // reloads the cached icon if the upload fails.
                if (resultCode == -1) {
                    cropPath = OpenCamera.getInstance().cropPhoto(cropPath);
                    showLoadingProgressDialog();
                    TaskApi.uploadAvatar(cropPath, 1, hashCode());
                    GlideImageLoad.loadCircleImage(this, "file://" + cropPath, avatarView);
                }
                break;
            case REQUEST_AREA_DETAIL:
                refreshUserInfo();
                break;
            case REQUEST_NICKNAME:
                // Only result code 100 refreshes the nickname, with the same 14-character cut as
                // refreshUserInfo. It then sets result 123 for this activity's caller, the same
                // code set after an avatar upload.
                if (resultCode == 100) {
                    String nickname = sharedManager.getNick_name().length() > 14
                            ? sharedManager.getNick_name().substring(0, 14) + "..."
                            : sharedManager.getNick_name();
                    nickNameText.setText(nickname);
                    setResult(123);
                }
                break;
            case REQUEST_BUSINESS_CARD:
                // Rechecks for a card whatever the result code, hiding the hint once one exists.
                busCardHint.setVisibility(sharedManager.getCreatedBusCard() == 0 ? View.VISIBLE : View.INVISIBLE);
                break;
            case REQUEST_ADD_CERT:
                // A cancelled or empty result leaves the lists untouched. The new certificate goes
                // to the end of certList and just before the add entry in the adapter, keeping
                // both index-aligned.
                if (data == null) {
                    return;
                }
                CerModel newCert = (CerModel) data.getSerializableExtra("data");
                if (newCert == null) {
                    return;
                }
                certList.add(newCert);
                certAdapter.addCert(newCert);
                break;
            case REQUEST_EDIT_CERT:
                if (data == null) {
                    return;
                }
                CerModel editedCert = (CerModel) data.getSerializableExtra("data");
                if (editedCert == null) {
                    return;
                }
                // editingIndex was saved when the row was clicked.
                certAdapter.updateCert(editingIndex, editedCert);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        intent = new Intent();
        switch (view.getId()) {
            case R.id.re_camera:
                // The usage hint appears only when the camera is not yet granted; the request runs
                // either way and starts the chain in CameraPermissionListener.
                if (!XXPermissions.isGranted(this, "android.permission.CAMERA")) {
                    toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
                }
                XXPermissions permissionHelper = XXPermissions.with(this);
                permissionHelper.permission("android.permission.CAMERA");
                permissionHelper.permission("android.permission.READ_MEDIA_IMAGES");
                permissionHelper.permission("android.permission.READ_MEDIA_VIDEO");
                permissionHelper.permission("android.permission.READ_MEDIA_AUDIO");
                permissionHelper.request(new CameraPermissionListener(this, view));
                break;
            case R.id.re_addres:
                intent.setClass(this, ModifAreaDetailActivity.class);
                startActivityForResult(intent, REQUEST_AREA_DETAIL);
                break;
            case R.id.re_tel:
                intent.setClass(this, ModifDetailActivity.class);
                intent.putExtra("type", TYPE_MOBILE);
                intent.putExtra("value", sharedManager.get_phone());
                startActivityForResult(intent, REQUEST_AREA_DETAIL);
                break;
            case R.id.re_qq:
                intent.setClass(this, ModifDetailActivity.class);
                intent.putExtra("type", TYPE_QQ);
                intent.putExtra("value", sharedManager.get_qq());
                startActivityForResult(intent, REQUEST_AREA_DETAIL);
                break;
            case R.id.re_enmail:
                intent.setClass(this, ModifDetailActivity.class);
                intent.putExtra("type", TYPE_EMAIL);
                // An address ending with the noemail string is sent as empty, so the edit screen
                // starts blank.
                if (!sharedManager.get_email().endsWith(getString(R.string.noemail))) {
                    intent.putExtra("value", sharedManager.get_email());
                } else {
                    intent.putExtra("value", "");
                }
                startActivityForResult(intent, REQUEST_AREA_DETAIL);
                break;
            case R.id.re_nickname:
                startActivityForResult(new Intent(this, ModifiedNicknameActivity.class), REQUEST_NICKNAME);
                break;
            case R.id.re_weixin:
                intent.setClass(this, ModifDetailActivity.class);
                intent.putExtra("type", TYPE_WECHAT);
                intent.putExtra("value", sharedManager.get_weixin());
                startActivityForResult(intent, REQUEST_AREA_DETAIL);
                break;
            case R.id.re_account:
                // Ignored when getIs_username_edit() is 0, matching the hidden edit mark.
                if (sharedManager.getIs_username_edit() == 0) {
                    return;
                }
                intent.setClass(this, ModifDetailActivity.class);
                intent.putExtra("type", TYPE_USERNAME);
                intent.putExtra("value", sharedManager.getUser_Account());
                startActivityForResult(intent, REQUEST_AREA_DETAIL);
                break;
            case R.id.re_bus_card:
                // With no card yet, a confirmation dialog comes first: its ok button opens the
                // card screen and cancel does nothing. An existing card opens the screen directly.
                if (sharedManager.getCreatedBusCard() == 0) {
                    new EpDialog(this).setRootView(R.layout.del_order_dialog).setOnButtonsClickListener(
                            R.id.tv_del, R.id.tv_cancel, new EpDialog.CommonDialogListener1() {
                                @Override
                                public void ok() {
                                    startActivityForResult(
                                            new Intent(ModifInfomationActivity.this, BusinessCardActivity.class),
                                            REQUEST_BUSINESS_CARD);
                                }

                                @Override
                                public void cancel() {
                                }
                            }).show();
                } else {
                    startActivityForResult(new Intent(this, BusinessCardActivity.class), REQUEST_BUSINESS_CARD);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Removes any cropped file still left; errors are only printed.
            SDCardUtil.deleteFile(cropPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFail(int taskId, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState,
            String message) {
        try {
            dissprogressDialog();
            // A failed certificate fetch shows a toast only when nothing is listed yet. Any other
            // failed task, such as the avatar upload, reloads the cached icon to undo the local
            // preview and shows the message.
            if (taskId == REQUEST_MY_CERT) {
                if (certList == null) {
                    WKToast.show(this, message);
                }
            } else {
                GlideImageLoad.loadCircleImage(this, sharedManager.getUser_Icon(), avatarView);
                WKToast.show(this, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuccess(int taskId, String json, String dataKey, HttpResult.HttpResultLoadState loadState,
            String message) {
        dissprogressDialog();
        // Task id 1 is the avatar upload sent from the REQUEST_CROP branch. It acts only while
        // cropPath names a file containing "crop.", and clearing cropPath afterwards keeps a
        // repeat from matching.
        if (taskId == 1) {
            // avatar upload finished
            if (!TextUtil.isEmpty(cropPath) && cropPath.contains("crop.")) {
                WKToast.show(this, JsonUtil.getMsg(json));
                SDCardUtil.deleteFile(cropPath);
                cropPath = "";
                handleProfileUpdate(json);
                GlideImageLoad.loadCircleImage(this, sharedManager.getUser_Icon(), avatarView);
                setResult(123);
            }
        } else if (taskId == REQUEST_DELETE_CERT) {
            // On status 1 the same index is removed from certList and from the adapter; the server
            // message is shown either way.
            if (JsonUtil.getStatus(json) == 1) {
                certList.remove(deletingIndex);
                certAdapter.removeCert(deletingIndex);
            }
            showToast(JsonUtil.getMsg(json));
        } else if (taskId == REQUEST_MY_CERT) {
            dissprogressDialog();
            // certList is replaced before refreshUserInfo runs, so setupCertList finds it non-null
            // and builds the adapter instead of requesting again. A missing or empty honor array,
            // or a parse error, leaves an empty list that still shows the add entry.
            certList = new ArrayList<>();
            try {
                if (JsonUtil.getStatus(json) == 1) {
                    JSONObject data = new JSONObject(json).optJSONObject("data");
                    if (data.has("honor")) {
                        JSONArray honorArray = data.optJSONArray("honor");
                        if (honorArray != null && honorArray.length() > 0) {
                            List<CerModel> models = new Gson().fromJson(
                                    honorArray.toString(),
                                    new TypeToken<List<CerModel>>() {}.getType());
                            if (models != null && models.size() > 0) {
                                certList.addAll(models);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The response is cached first so that refreshUserInfo reads the new values.
            saveUserInfo(json);
            refreshUserInfo();
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_modifinfomation;
    }
}
