/*
 * Collects a supplementary task description of up to 500 characters, with attached photos and at
 * most one audio recording. It submits them through TaskApi.submitDescription under action code 16
 * and closes with result 100 when the reply status is 1. Attachments live in four lists kept in
 * step: paths and names hold upload paths and file names with any recording first, photoLoowllp
 * holds photo preview models only, and permWalls feeds the grid with an add tile fixed at slot 0.
 * Camera and album results arrive in onActivityResult and append to every list. Removals from the
 * grid, the preview window and the long-press dialog each convert their index using hasRecord.
 * Audio entries play through a stop, running and pause state machine in togglePlayback, and every
 * camera, album or record action first requests runtime permissions through XXPermissions.
 */
package com.milanix.app.union;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.adapter.PhotoWallAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.pop.MinDurationRecordPopup;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.AlbumGridActivity;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.PhotoWallPopWindow;
import com.milanix.epwk_lib.popup.PopDeleteWindow;
import com.milanix.epwk_lib.popup.PublicPopWindows;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.util.MediaPlayUtil;
import com.milanix.epwk_lib.util.OpenCamera;
import com.milanix.epwk_lib.util.SDCardPaths;
import com.milanix.epwk_lib.widget.Mp3AndImgView;
import com.milanix.epwk_lib.widget.PhotoWallLayout;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.weike.android.dialog.PhotoDialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.Permission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own click listener for the submit and media buttons, the photo wall listener
 * for the preview window, so deletions there come back through onDelClick, and the click target
 * for Mp3AndImgView tiles.
 */
public class SupplyTaskAcitvity extends BaseAsyncActivity implements View.OnClickListener, PhotoWallLayout.OnPhotoWallListener, Mp3AndImgView.OnImageViewClick {
    /**
     * inputNumTV shows how many of the 500 allowed characters remain. It is updated on every text
     * change.
     */
    private TextView taskNameTV, taskIdTV, inputNumTV;
    private Button submitBT;
    /**
     * Handler on the main thread, used to run the scroll-down after the layout pass that reported
     * the keyboard has finished.
     */
    private Handler handler = new Handler();
    private EditText descET;
    private MediaPlayUtil mediaPlayUtil;
    /**
     * Holds one of PLAY_STOP, PLAY_RUNING or PLAY_PAUSE. It starts at 0, which is PLAY_STOP, and
     * the recording callbacks set it back to PLAY_STOP.
     */
    private int playState;
    /**
     * Set only in onImageViewClick. togglePlayback gives it the stop icon, and the play-over
     * listener resets its icon.
     */
    private ImageView currentImgView;
    /**
     * Timestamp name chosen just before the recording popup opens. The callbacks read it to build
     * the recording's path and name.
     */
    private String recordFileName;
    /**
     * True once a recording has been put in front of paths and names. Every index conversion
     * between the wall, the preview list and paths depends on it.
     */
    private boolean hasRecord = false;
    /**
     * Parallel lists in which index i of paths and index i of names describe the same attachment.
     * paths is the list uploaded on submit.
     */
    private ArrayList<String> paths, names;
    /**
     * Each audio click in onImageViewClick appends its view, so the same view can be listed more
     * than once. The loops in togglePlayback reset or highlight every entry.
     */
    private ArrayList<ImageView> playStateViews;
    private PhotoWallPopWindow popWallWindow;
    /**
     * Menu labels from R.array.task_add_file. Their order matches the positions handled by
     * RecordMenuClickListener: 0 camera, 1 album, 2 record.
     */
    private String[] strItem;
    /**
     * Recreated on every add click in onImageViewClick. The menu listener dismisses it before
     * acting on the chosen item.
     */
    private PublicPopWindows shareWindow;

    /**
     * Created lazily on the first add-tile click and reused afterwards, with its listener replaced
     * on each show.
     */
    PhotoDialog photoDialog;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Extras are read here and the lists created here. initView and every callback dereference
        // them without null checks.
        taskId = getIntent().getStringExtra("task_id");
        taskName = getIntent().getStringExtra("task_name");
        names = new ArrayList<>();
        paths = new ArrayList<>();
        playStateViews = new ArrayList<>();
        photoLoowllp = new ArrayList<>();
        // Loaded once here and reloaded in onImageViewClick whenever no recording exists, which
        // restores the full menu after an earlier truncation.
        strItem = getResources().getStringArray(R.array.task_add_file);
    }

    @Override
    protected int setContentView() {
        return R.layout.supply_task_activity;
    }

    @Override
    protected void initView() {
        setTitleText("描述补充");
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        taskNameTV = (TextView) findViewById(R.id.taskNameTV);
        taskNameTV.setText(taskName);
        taskIdTV = (TextView) findViewById(R.id.taskIdTV);
        taskIdTV.setText(taskId);
        submitBT = (Button) findViewById(R.id.btn_reward);
        submitBT.setOnClickListener(this);
        // Infers the soft keyboard state from how much shorter the ScrollView is than the root
        // view. For example, a root height of 2340 and a ScrollView height of 1100 give a
        // difference of 1240, which is over 1000, so the keyboard counts as open.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //判断软键盘的状态
                int screenHeight = scrollView.getRootView().getHeight();//获取屏幕的高度
                int heightDifference = screenHeight - scrollView.getHeight();
                if (heightDifference > 1000) {//软键盘打开
                    // Posting defers fullScroll until the current layout has completed, so the
                    // scroll uses the shrunken height. It only scrolls while the description field
                    // holds focus.
                    handler.post(new Runnable() {
                        public void run() {
                            if (mIsNeedScrollDown) {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        }
                    });

                } else {//软键盘关闭
                    // Once the keyboard closes the flag stays false until focus changes again. If
                    // the field keeps focus while the keyboard reopens, no scroll happens.
                    mIsNeedScrollDown = false;
                }
            }
        });
        inputNumTV = (TextView) findViewById(R.id.number_tip);
        descET = (EditText) findViewById(R.id.task_desc_view);
        descET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent chain, including the ScrollView, from intercepting the gesture,
                // so the multi-line field can scroll its own text.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;//这句话说的是不消费触摸事件，也就是子view并没有处理事件而是只处理了焦点的改变，这个事件还会传递下去
            }
        });
        // Focus changes drive mIsNeedScrollDown, which the layout listener reads to decide whether
        // to scroll down.
        descET.setOnFocusChangeListener(new MyFocusChangeListener());
        pwlTaskLayout = (RecyclerView)findViewById(R.id.rv_photos);
        // Five thumbnails per row. The grid reads permWalls, whose slot 0 is the add tile.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,5);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pwlTaskLayout.setLayoutManager(gridLayoutManager);
        adapter = new PhotoWallAdapter(R.layout.item_user_detail_photo, permWalls, new PhotoWallAdapter.PhotoActionListener() {

           @Override
           public void onRemove(int position) {
               //删除view

               if (permWalls.get(position).getType() == 1) {
                   // Subtracting one skips the add tile at slot 0. For example, the first photo is
                   // wall position 1 and preview index 0.
                   photoLoowllp.remove(position - 1);
                   paths.remove(hasRecord ? position : position - 1);
                   names.remove(hasRecord ? position : position - 1);
               } else {
                   // For any entry that is not type 1, only the flag is cleared. paths, names and
                   // photoLoowllp are left as they are here.
                   hasRecord = false;
               }

               permWalls.remove(position);

               // Pushes the shortened list to the adapter so the grid redraws without the removed
               // tile.
               adapter.setList(permWalls);

           }

           @Override
           public void onPhotoClick(PhotoWallModel model, int index) {
               // Index 0 is the add tile seeded in initView. Every other index is an attachment.
               if(index == 0){
                   // The cap is size, which is 3, and paths also holds the recording. A recording
                   // plus two photos therefore already blocks adding more.
                   if (paths.size() >= size) {
                       WKToast.show(SupplyTaskAcitvity.this, getString(R.string.remind_five_photo_choice));
                       return;
                   }
                   if (photoDialog == null) {
                       photoDialog = new PhotoDialog(SupplyTaskAcitvity.this);
                   }
                   photoDialog.setListener(new PhotoDialog.OnTypeSelectListener() {
                       @Override
                       public void onTypeSelected(int type) {
                           // Type 1 chooses the camera flow. Any other value opens the album
                           // picker.
                           if (type == 1) {
                               openCameraWithPermission();
                           } else {
                               openAlbumWithPermission();
                           }
                       }
                   });
                   photoDialog.show();
                  return;
               }else {

                   if(model.getType() != 1){
                       // Audio tiles pass their wall index straight to togglePlayback, which reads
                       // paths at that index.
                       togglePlayback(index);
                   }else {
                       // Created once with this activity as listener, so deleting inside the
                       // preview reaches onDelClick.
                       if (popWallWindow == null) {
                           popWallWindow = new PhotoWallPopWindow(SupplyTaskAcitvity.this, 0, 0);
                           popWallWindow.setOnPhotoWallListener(SupplyTaskAcitvity.this);
                       }

                       if (hasRecord) {
                           // The recording is not on the wall, so the preview index also
                           // subtracts 1.
                           popWallWindow.setDatas(photoLoowllp, index - 1);//加了一个录音选项
                       } else {
                           // Without a recording, wall position 2 opens photoLoowllp entry 1, the
                           // second photo.
                           popWallWindow.setDatas(photoLoowllp, index - 1);
                       }
                   }
               }
           }
       });
        pwlTaskLayout.setAdapter(adapter);
        // A default model becomes the add tile. It must stay at slot 0 because onRemove,
        // onPhotoClick and onDelClick all offset indexes by one for it.
        PhotoWallModel mModel=new PhotoWallModel();
        permWalls.add(mModel);
        adapter.setList(permWalls);
        descET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows 500 minus the current length. For example, 120 characters show 380, and an
                // over-long paste shows a negative count until afterTextChanged trims it.
                if (s.toString().isEmpty()) {
                    inputNumTV.setText(String.valueOf(500));
                } else {
                    inputNumTV.setText(String.valueOf(500 - s.toString().length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims to the first 500 characters. setText re-enters this watcher, but the
                // second pass sees exactly 500 and stops. setSelection moves the cursor back to
                // the end.
                if (s.length() > 500) {
                    String temp = s.subSequence(0, 500).toString();
                    descET.setText(temp);
                    descET.setSelection(temp.length());
                    WKToast.show(SupplyTaskAcitvity.this, getString(R.string.remain_five_discription));
                }
            }
        });
    }

    private void startRecordWithPermission() {

        // The usage hint appears only while all-files access is missing. The request below runs in
        // either case.
        if (!XXPermissions.isGranted(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            toastHint("存储权限使用说明\n用于缓存数据信息");
        }


        // Audio and all-files storage are requested together. isAllGranted must be true for the
        // popup to open.
        XXPermissions mRecordAudioPermission = XXPermissions.with(this);
        mRecordAudioPermission.permission(Manifest.permission.RECORD_AUDIO);
        mRecordAudioPermission.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);

        mRecordAudioPermission.request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> deniedPermissions, boolean isAlwaysDenied) {
                if (isAlwaysDenied) {
                    showToast("被永久拒绝授权，请手动授予录音存储权限");
                    XXPermissions.startPermissionActivity(SupplyTaskAcitvity.this, deniedPermissions);
                } else {
                    showToast("获取录音存储权限失败");
                }
            }

            @Override
            public void onGranted(List<String> grantedPermissions, boolean isAllGranted) {
                if (isAllGranted) {
                    // The name is an eight-digit day stamp, so recordings made on the same day
                    // share one name. The menu path in RecordMenuClickListener adds the time of
                    // day.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                    Date date = new Date();
                    recordFileName = sdf.format(date);
                    // A null anchor is passed here. The menu path passes the clicked item view
                    // instead.
                    MinDurationRecordPopup recordPopup = new MinDurationRecordPopup();
                    recordPopup.show(null, SupplyTaskAcitvity.this, recordFileName, new MinDurationRecordPopup.MinDurationRecordCallback() {
                        @Override
                        public void onRecordFinished() {
                            ArrayList<String> temp1 = new ArrayList<>();
                            ArrayList<String> temp2 = new ArrayList<>();
                            temp1.add(documentDir + recordFileName + ".mp3");
                            temp2.add(recordFileName + ".mp3");
                            for (String s : paths) {
                                temp1.add(s);
                            }

                            for (String s : names) {
                                temp2.add(s);
                            }

                            paths.clear();
                            names.clear();

                            names = temp2;
                            paths = temp1;
                            hasRecord = true;
                            // The new recording starts in the stopped state, so the next tap on it
                            // begins playback.
                            playState = PLAY_STOP;
                        }

                        @Override
                        public void stop() {
                            WKToast.show(SupplyTaskAcitvity.this, getString(R.string.view_recording_time_nothing_or_short));
                            ArrayList<String> temp1 = new ArrayList<>();
                            ArrayList<String> temp2 = new ArrayList<>();
                            temp1.add(documentDir + recordFileName + ".mp3");
                            temp2.add(recordFileName + ".mp3");
                            for (String s : paths) {
                                temp1.add(s);
                            }

                            for (String s : names) {
                                temp2.add(s);
                            }
                            names = temp2;

                            paths.clear();
                            paths = temp1;
                            hasRecord = true;
                            playState = PLAY_STOP;
                        }
                    });


                } else {
                    showToast("获取权限成功，部分权限未正常授予");
                }
            }
        });


    }

    //指向上传的文件夹
    public static final String documentDir = SDCardPaths.root + "epwkzb_document/";

    /**
     * Cycles stop to running, running to pause, and pause to running. The play-over listener is
     * the only way back to stop.
     */
    private void togglePlayback(int index) {
        switch (playState) {
            case PLAY_STOP:
                // playState becomes running before playMedia is called. If playback fails, the
                // toast shows and the state stays running.
                playState = PLAY_RUNING;
                for (int i = 0; i < playStateViews.size(); i++) {
                    if (currentImgView == playStateViews.get(i)) {
                        playStateViews.get(i).setImageResource(R.mipmap.stop_btn);
                    } else {
                        playStateViews.get(i).setImageResource(R.mipmap.short_audio_play);
                    }
                }
                // The player comes from MediaPlayUtil.getInstance on first use and gets its
                // play-over listener only once, so later plays reuse that listener.
                if (mediaPlayUtil == null) {
                    mediaPlayUtil = MediaPlayUtil.getInstance(this);
                    mediaPlayUtil.setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
                        @Override
                        public void playOver(MediaPlayer mp) {
                            playState = PLAY_STOP;
                            currentImgView.setImageResource(R.mipmap.short_audio_play);
                        }
                    });
                }
                // index is read as a paths index, and playMedia reports failure with false.
                if (!mediaPlayUtil.playMedia(paths.get(index))) {
                    WKToast.show(this, getString(R.string.view_rcord_error));
                }
                break;
            case PLAY_RUNING:
                // Pauses and resets every listed icon, including currentImgView, to the play
                // image.
                playState = PLAY_PAUSE;
                mediaPlayUtil.pause();
                currentImgView.setImageResource(R.mipmap.short_audio_play);
                for (int i = 0; i < playStateViews.size(); i++) {
                    playStateViews.get(i).setImageResource(R.mipmap.short_audio_play);
                }
                break;
            case PLAY_PAUSE:
                playState = PLAY_RUNING;
                // Resumes whatever was paused. index is ignored in this case, so tapping another
                // audio tile while paused continues the old file.
                mediaPlayUtil.reStart();
                for (int i = 0; i < playStateViews.size(); i++) {
                    if (currentImgView == playStateViews.get(i)) {
                        playStateViews.get(i).setImageResource(R.mipmap.stop_btn);
                    } else {
                        playStateViews.get(i).setImageResource(R.mipmap.short_audio_play);
                    }
                }
                break;
        }
    }

    @Override
    protected void onR1BtnClick() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before any button action so popups and pickers are not covered.
        DeviceUtil.closeKeyBoard(SupplyTaskAcitvity.this);
        switch (v.getId()) {
            case R.id.cameraBtn:

                // This button checks a literal 5, while the add-tile path checks size, which is 3.
                if (paths.size() < 5) {

                    // The hint shows only when the camera is not granted. Camera and media read
                    // permissions are then requested as one group, and isAllGranted must be true
                    // to proceed.
                    if (!XXPermissions.isGranted(SupplyTaskAcitvity.this, Manifest.permission.CAMERA)) {
                        toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
                    }
                    XXPermissions mCameraPermission = XXPermissions.with(SupplyTaskAcitvity.this);
                    mCameraPermission.permission(Manifest.permission.CAMERA);
                    mCameraPermission.permission(Manifest.permission.READ_MEDIA_IMAGES);
                    mCameraPermission.permission(Manifest.permission.READ_MEDIA_VIDEO);
                    mCameraPermission.permission(Manifest.permission.READ_MEDIA_AUDIO);
                    mCameraPermission.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> deniedPermissions, boolean isAlwaysDenied) {
                            if (isAlwaysDenied) {
                                showToast("被永久拒绝授权，请手动授予拍照存储权限");
                                // After a permanent denial, the system settings page opens for the
                                // denied permissions.
                                XXPermissions.startPermissionActivity(SupplyTaskAcitvity.this, deniedPermissions);
                            } else {
                                showToast("获取拍照存储权限失败");
                            }
                        }

                        @Override
                        public void onGranted(List<String> grantedPermissions, boolean isAllGranted) {
                            if (isAllGranted) {

                                OpenCamera.getInstance().openCamera(SupplyTaskAcitvity.this);
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }
                    });

                } else {
                    WKToast.show(SupplyTaskAcitvity.this, getString(R.string.remain_five_photo));
                }
                break;
            case R.id.albumBtn:
                if (paths.size() < 5) {
                    if (!XXPermissions.isGranted(SupplyTaskAcitvity.this, Manifest.permission.CAMERA)) {
                        toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
                    }
                    XXPermissions mAlbumPermission = XXPermissions.with(SupplyTaskAcitvity.this);
                    mAlbumPermission.permission(Manifest.permission.CAMERA);
                    mAlbumPermission.permission(Manifest.permission.READ_MEDIA_IMAGES);
                    mAlbumPermission.permission(Manifest.permission.READ_MEDIA_VIDEO);
                    mAlbumPermission.permission(Manifest.permission.READ_MEDIA_AUDIO);
                    mAlbumPermission.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> deniedPermissions, boolean isAlwaysDenied) {
                            if (isAlwaysDenied) {
                                showToast("被永久拒绝授权，请手动授予拍照存储权限");
                                XXPermissions.startPermissionActivity(SupplyTaskAcitvity.this, deniedPermissions);
                            } else {
                                showToast("获取拍照存储权限失败");
                            }
                        }

                        @Override
                        public void onGranted(List<String> grantedPermissions, boolean isAllGranted) {
                            if (isAllGranted) {
                                Intent intent = new Intent();
                                intent.setClass(SupplyTaskAcitvity.this, AlbumGridActivity.class);
                                // The picker receives the remaining count. Two paths give 3.
                                // Request code 15 is matched in onActivityResult.
                                intent.putExtra("size", 5 - paths.size());
                                startActivityForResult(intent, 15);
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }
                    });

                } else {
                    WKToast.show(SupplyTaskAcitvity.this, getString(R.string.remain_five_photo));
                }
                break;
            case R.id.btn_reward:
                String desc = descET.getText().toString().trim();
                // Trimmed text shorter than 5 characters is rejected before any request or dialog
                // starts.
                if (desc.length() < 5) {
                    showToast("需求描述内容不得少于5个字");
                    return;
                }
                showLoadingProgressDialog();
                // Action code 16 is the value onRequestSuccess switches on. paths goes up whole,
                // including any recording at index 0. The activity's hashCode is passed as the
                // last argument.
                TaskApi.submitDescription(taskId, desc, paths, 16,
                        SupplyTaskAcitvity.this.hashCode());
                break;
            case R.id.recordBtn:
                // A second recording is refused. When paths is full and a recording exists, the
                // recording message takes precedence over the capacity message.
                if (paths.size() < 5) {
                    if (hasRecord) {
                        WKToast.show(SupplyTaskAcitvity.this, getString(R.string.remind_audio_just_once));
                    } else {
                        startRecordWithPermission();
                    }
                } else {
                    if (hasRecord) {
                        WKToast.show(SupplyTaskAcitvity.this, getString(R.string.remind_audio_just_once));
                    } else {
                        WKToast.show(SupplyTaskAcitvity.this, getString(R.string.remain_five_photo));
                    }
                }
                break;
        }
    }


    /**
     * Handles the add menu built in onImageViewClick. Positions 0, 1 and 2 follow the order of
     * strItem, and a truncated two-item menu never reaches position 2.
     */
    class RecordMenuClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            switch (position) {
                case 0:
                    shareWindow.dismiss();
                    if (!XXPermissions.isGranted(SupplyTaskAcitvity.this, Manifest.permission.CAMERA)) {
                        toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
                    }
                    XXPermissions mCameraPermission = XXPermissions.with(SupplyTaskAcitvity.this);
                    mCameraPermission.permission(Manifest.permission.CAMERA);
                    mCameraPermission.permission(Manifest.permission.READ_MEDIA_IMAGES);
                    mCameraPermission.permission(Manifest.permission.READ_MEDIA_VIDEO);
                    mCameraPermission.permission(Manifest.permission.READ_MEDIA_AUDIO);
                    mCameraPermission.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> deniedPermissions, boolean isAlwaysDenied) {
                            if (isAlwaysDenied) {
                                showToast("被永久拒绝授权，请手动授予拍照存储权限");
                                XXPermissions.startPermissionActivity(SupplyTaskAcitvity.this, deniedPermissions);
                            } else {
                                showToast("获取拍照存储权限失败");
                            }
                        }

                        @Override
                        public void onGranted(List<String> grantedPermissions, boolean isAllGranted) {
                            if (isAllGranted) {

                                OpenCamera.getInstance().openCamera(SupplyTaskAcitvity.this);
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }
                    });
                    break;
                case 1:
                    shareWindow.dismiss();
                    // The album item checks and requests CAMERA too, with the same group used for
                    // the camera item.
                    if (!XXPermissions.isGranted(SupplyTaskAcitvity.this, Manifest.permission.CAMERA)) {
                        toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
                    }
                    XXPermissions mCamera = XXPermissions.with(SupplyTaskAcitvity.this);
                    mCamera.permission(Manifest.permission.CAMERA);
                    mCamera.permission(Manifest.permission.READ_MEDIA_IMAGES);
                    mCamera.permission(Manifest.permission.READ_MEDIA_VIDEO);
                    mCamera.permission(Manifest.permission.READ_MEDIA_AUDIO);
                    mCamera.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> deniedPermissions, boolean isAlwaysDenied) {
                            if (isAlwaysDenied) {
                                showToast("被永久拒绝授权，请手动授予拍照存储权限");
                                XXPermissions.startPermissionActivity(SupplyTaskAcitvity.this, deniedPermissions);
                            } else {
                                showToast("获取拍照存储权限失败");
                            }
                        }

                        @Override
                        public void onGranted(List<String> grantedPermissions, boolean isAllGranted) {
                            if (isAllGranted) {
                                Intent intent = new Intent();
                                intent.setClass(SupplyTaskAcitvity.this, AlbumGridActivity.class);
                                intent.putExtra("size", 5 - paths.size());
                                startActivityForResult(intent, 15);
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }
                    });
                    break;
                case 2:
                    shareWindow.dismiss();
                    // Unlike startRecordWithPermission, this path shows no usage hint before the
                    // request.
                    XXPermissions mRecordAudioPermission = XXPermissions.with(SupplyTaskAcitvity.this);
                    mRecordAudioPermission.permission(Manifest.permission.RECORD_AUDIO);
                    mRecordAudioPermission.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    mRecordAudioPermission.request(new OnPermissionCallback() {
                        @Override
                        public void onDenied(List<String> deniedPermissions, boolean isAlwaysDenied) {
                            if (isAlwaysDenied) {
                                showToast("被永久拒绝授权，请手动授予录音存储权限");
                                XXPermissions.startPermissionActivity(SupplyTaskAcitvity.this, deniedPermissions);
                            } else {
                                showToast("获取录音存储权限失败");
                            }
                        }

                        @Override
                        public void onGranted(List<String> grantedPermissions, boolean isAllGranted) {
                            if (isAllGranted) {

                                // Seconds are included, so each recording from the menu gets its
                                // own name.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                                Date date = new Date();
                                recordFileName = sdf.format(date);
                                MinDurationRecordPopup recordPopup = new MinDurationRecordPopup();
                                // v is the clicked menu row and anchors the recording popup.
                                recordPopup.show(v, SupplyTaskAcitvity.this, recordFileName, new MinDurationRecordPopup.MinDurationRecordCallback() {
                                    @Override
                                    public void onRecordFinished() {
                                        ArrayList<String> temp1 = new ArrayList<>();
                                        ArrayList<String> temp2 = new ArrayList<>();
                                        temp1.add(documentDir + recordFileName + ".mp3");
                                        temp2.add(recordFileName + ".mp3");
                                        for (String s : paths) {
                                            temp1.add(s);
                                        }

                                        for (String s : names) {
                                            temp2.add(s);
                                        }

                                        paths.clear();
                                        names.clear();

                                        names = temp2;
                                        paths = temp1;
                                        hasRecord = true;
                                        playState = PLAY_STOP;
                                    }

                                    @Override
                                    public void stop() {
                                        WKToast.show(SupplyTaskAcitvity.this, getString(R.string.view_recording_time_nothing_or_short));
                                        ArrayList<String> temp1 = new ArrayList<>();
                                        ArrayList<String> temp2 = new ArrayList<>();
                                        temp1.add(documentDir + recordFileName + ".mp3");
                                        temp2.add(recordFileName + ".mp3");
                                        for (String s : paths) {
                                            temp1.add(s);
                                        }

                                        for (String s : names) {
                                            temp2.add(s);
                                        }
                                        names = temp2;

                                        paths.clear();
                                        paths = temp1;
                                        hasRecord = true;
                                        playState = PLAY_STOP;
                                    }
                                });
                            } else {
                                showToast("获取权限成功，部分权限未正常授予");
                            }
                        }
                    });
                    break;
            }
        }
    }


    class MyFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // True while the description field holds focus. The keyboard listener scrolls to the
            // bottom only then.
            mIsNeedScrollDown = hasFocus;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 15://相册回传的值
                // The photo list is read only when the picker returns RESULT_PHOTO. Any other
                // result leaves every list unchanged.
                if (resultCode == AlbumGridActivity.RESULT_PHOTO) {
                    List<String> photos = (List<String>) data.getSerializableExtra("photo");
                    if (photos != null) {
                        int size = photos.size();
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                String str = photos.get(i);
                                // The file name is the last segment after a slash. For example,
                                // /storage/x/IMG_1.jpg gives IMG_1.jpg.
                                String[] strs = str.split("/");
                                if (strs != null) {
                                    names.add(strs[strs.length - 1]);
                                }
                                // Each selected path goes to paths, photoLoowllp and permWalls in
                                // the same iteration, keeping the lists aligned. No cap is
                                // enforced here beyond the count given to the picker.
                                paths.add(str);
                                addPhotoUrl(str);
                                PhotoWallModel model = new PhotoWallModel();
                                model.setPhotoId(str);
                                model.setType(1);
                                model.setPhotoUrl(str);
                                permWalls.add(model);


                            }
                            // The adapter is refreshed once after the whole batch rather than once
                            // per photo.
                            adapter.setList(permWalls);
                        }
                    }

                }

                break;
            case OpenCamera.REQUEST_CAMERA://拍照回传的值
                if (resultCode == RESULT_OK) {
                    String photoPath = "file://" + OpenCamera.getInstance().savePhoto(this, resultCode, data);
                    paths.add(photoPath);
                    addPhotoUrl(photoPath);
                    String[] strs = photoPath.split("/");
                    if (strs != null) {
                        names.add(strs[strs.length - 1]);
                    }
                    PhotoWallModel model = new PhotoWallModel();
                    model.setPhotoId(photoPath);
                    model.setType(1);
                    model.setPhotoUrl(photoPath);
                    permWalls.add(model);
                    adapter.setList(permWalls);

                }
                break;
            default:
                break;

        }

    }

    /**
     * States of togglePlayback. PLAY_STOP is 0, so the uninitialised field starts stopped.
     */
    private static final int PLAY_STOP = 0;//未播放
    private static final int PLAY_RUNING = 1;//播放中
    private static final int PLAY_PAUSE = 2;//暂停

    @Override
    public void onDownClick(View view, int index) {
    }

    /**
     * index is the position in photoLoowllp reported by the preview window. With a recording at
     * paths[0], the matching paths/names entry is index + 1 and the wall entry is index + 1, as
     * the recording is not on the wall. Without one, paths/names use index and the wall uses
     * index + 1, skipping only the add
     * tile.
     */
    @Override
    public void onDelClick(View view, int index) {
        if (hasRecord) {//有录音
            paths.remove(index + 1);
            names.remove(index + 1);
            permWalls.remove(index + 1);
        } else {
            paths.remove(index);
            names.remove(index);
            permWalls.remove(index + 1);
        }

        // The preview list holds photos only, so its index is used unchanged.
        photoLoowllp.remove(index);
        adapter.setList(permWalls);
    }

    @Override
    public void onOkClick(View view, ArrayList<PhotoWallModel> photoloast) {

    }


    @Override
    protected void onDestroy() {
        // A running or paused player is stopped here.
        if (playState == PLAY_RUNING || playState == PLAY_PAUSE) {
            // mediaPlayUtil is non-null here, because only togglePlayback moves playState off
            // PLAY_STOP and it creates the player first.
            mediaPlayUtil.playStop();
        }
        super.onDestroy();
    }

    @Override
    public void onImageViewClick(View imgView, int type, int position) {
        DeviceUtil.closeKeyBoard(SupplyTaskAcitvity.this);
        currentImgView = (ImageView) imgView;
        switch (type) {
            case 100:
                shareWindow = new PublicPopWindows();
                if (!hasRecord) {
                    // Without a recording, the full menu is reloaded, including the record item.
                    strItem = getResources().getStringArray(R.array.task_add_file);
                    shareWindow.initPopuWindow(imgView, this, strItem, new RecordMenuClickListener());
                } else {
                    // With a recording, only the first two labels, camera and album, are kept. A
                    // three-item array becomes two, and the record position disappears.
                    String[] str = new String[2];
                    System.arraycopy(strItem, 0, str, 0, str.length);
                    strItem = str;
                    shareWindow.initPopuWindow(imgView, this, strItem, new RecordMenuClickListener());
                }
                break;
            default:

                // A .mp3 suffix marks the recording. Its view is remembered so togglePlayback can
                // swap its icon.
                if (paths.get(position).endsWith(".mp3")) {
                    playStateViews.add((ImageView) imgView);
                    togglePlayback(position);
                } else {
                    if (popWallWindow == null) {
                        popWallWindow = new PhotoWallPopWindow(this, 0, 0);
                        popWallWindow.setOnPhotoWallListener(this);
                    }
                    // Looks up the preview entry whose URL equals the path. The loop does not stop
                    // at a match, so with duplicate URLs the last match is what the window ends up
                    // showing.
                    for (int i = 0; i < photoLoowllp.size(); i++) {
                        if (photoLoowllp.get(i).getPhotoUrl().equals(paths.get(position))) {
                            popWallWindow.setDatas(photoLoowllp, i);
                        }

                    }
                }
                break;
        }
    }

    /**
     * Written by a long-press and read when the delete is confirmed. A second long-press before
     * confirming changes which entry is removed.
     */
    private int index = 0;

    @Override
    public void onImageViewLongClick(View imgView, int type, final int position) {
        final ImageView ivDel = (ImageView) imgView;
        // The position is stored in the field so the confirm callback can read it.
        index = position;
        new PopDeleteWindow(ivDel, this, new PopDeleteWindow.HeadPopCallBack() {
            @Override
            public void check_ok() {
                // The paths entry is removed by value and the names entry by position. hasRecord
                // is cleared only when the recording is deleted.
                boolean isRecord = paths.get(index).endsWith(".mp3");
                paths.remove(paths.get(index));
                names.remove(index);
                if (isRecord) {
                    hasRecord = false;
                } else {
                    // hasRecord still holds here, so with paths [rec, A, B] a long-press at 2
                    // removes preview entry 1, which is B. permWalls is not changed by this
                    // dialog.
                    photoLoowllp.remove(hasRecord ? index - 1 : index);
                }
                // Only a running player is stopped. A paused one stays paused.
                if (playState == PLAY_RUNING) {
                    mediaPlayUtil.playStop();
                }
            }
        });
    }

    /**
     * Written by the focus listener and cleared when the keyboard closes.
     */
    private boolean mIsNeedScrollDown = false;
    private ScrollView scrollView;
    private String taskId;
    private String taskName;
    private RecyclerView pwlTaskLayout;
    @Override
    public void onRequestFail(int action, HttpResult.HttpResultStatus hrstatus, HttpResult.HttpResultLoadState loadState, String msg) {
        // Dismisses the loading dialog for any failed action and shows the server or network
        // message.
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    /**
     * Appends one preview model per photo, with empty id and name. Called alongside every
     * paths.add of a photo so the preview order matches the photo order.
     */
    private void addPhotoUrl(String photoPath){
        PhotoWallModel model1 = new PhotoWallModel();
        model1.setPhotoId("");
        model1.setType(1);
        model1.setPhotoUrl(photoPath);
        model1.setPhotoName("");
        photoLoowllp.add(model1);
    }

    /**
     * Photo-only preview list that backs PhotoWallPopWindow. Its indexes exclude both the add tile
     * and the recording.
     */
    private ArrayList<PhotoWallModel> photoLoowllp;

    @Override
    public void onRequestSuccess(int action, String json, String data, HttpResult.HttpResultLoadState loadState, String msg) {
        // Status and message are parsed before the switch. Only action 16 is handled.
        int response = JsonUtil.getStatus(json);
        String message = JsonUtil.getMsg(json);
        switch (action) {
            case 16:
                dissprogressDialog();
                showToast(message);
                // Only status 1 sets result 100 and leaves the screen. Any other status keeps the
                // form open after the message, so the user can resubmit.
                if (response == 1) {
                    setResult(100);
                    onBackPressed();
                }
                break;
        }
    }
    public void openCameraWithPermission() {
        // Uses the cap size, 3, counted over paths including any recording.
        if (paths.size() < size) {
            if (!XXPermissions.isGranted(SupplyTaskAcitvity.this, Manifest.permission.CAMERA)) {
                toastHint("媒体、相机权限使用说明\n用于拍照,录制视频,存取图片视频场景");
            }
            XXPermissions mCameraPermission = XXPermissions.with(SupplyTaskAcitvity.this);
            mCameraPermission.permission(Manifest.permission.CAMERA);
            mCameraPermission.permission(Manifest.permission.READ_MEDIA_IMAGES);
            mCameraPermission.permission(Manifest.permission.READ_MEDIA_VIDEO);
            mCameraPermission.permission(Manifest.permission.READ_MEDIA_AUDIO);
            mCameraPermission.request(new OnPermissionCallback() {
                @Override
                public void onDenied(final List<String> deniedPermissions, boolean isAlwaysDenied) {
                    if (isAlwaysDenied) {
                        showToast("被永久拒绝授权，请手动授予拍照存储权限");
                        // After a permanent denial, the settings page opens 2000 ms after the
                        // toast. It is posted on inputNumTV's handler.
                        inputNumTV.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                XXPermissions.startPermissionActivity(SupplyTaskAcitvity.this, deniedPermissions);
                            }
                        }, 2000);
                    } else {
                        showToast("获取拍照存储权限失败");
                    }
                }

                @Override
                public void onGranted(List<String> grantedPermissions, final boolean isAllGranted) {
                    if (isAllGranted) {
                        // A second request for all-files access starts only after the camera and
                        // media group is fully granted. If it is denied, the camera never opens.
                        XXPermissions mCameraPermission = XXPermissions.with(SupplyTaskAcitvity.this);
                        mCameraPermission.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                        mCameraPermission.request(new OnPermissionCallback() {
                            @Override
                            public void onDenied(final List<String> deniedPermissions, boolean isAlwaysDenied) {
                                if (isAlwaysDenied) {
                                    showToast("被永久拒绝授权，请手动授予所有文件存储权限");
                                    inputNumTV.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            XXPermissions.startPermissionActivity(SupplyTaskAcitvity.this, deniedPermissions);
                                        }
                                    }, 2000);
                                } else {
                                    showToast("获取所有文件存储权限失败");
                                }
                            }

                            @Override
                            public void onGranted(List<String> grantedPermissions, boolean allFilesGranted) {
                                // 依据第一次授权的结果打开相机
                                if (isAllGranted) {

                                    OpenCamera.getInstance().openCamera(SupplyTaskAcitvity.this);
                                }
                            }
                        });
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }
            });


        } else {
            WKToast.show(SupplyTaskAcitvity.this, getString(R.string.remind_five_photo_choice));
        }
    }

    public void openAlbumWithPermission() {
        // This path requests only the media read permissions, with no CAMERA and no usage hint.
        if (paths.size() < size) {
            XXPermissions mCameraPermission = XXPermissions.with(SupplyTaskAcitvity.this);

            mCameraPermission.permission(Manifest.permission.READ_MEDIA_IMAGES);
            mCameraPermission.permission(Manifest.permission.READ_MEDIA_VIDEO);
            mCameraPermission.permission(Manifest.permission.READ_MEDIA_AUDIO);
            mCameraPermission.request(new OnPermissionCallback() {
                @Override
                public void onDenied(final List<String> deniedPermissions, boolean isAlwaysDenied) {
                    if (isAlwaysDenied) {
                        showToast("被永久拒绝授权，请手动授予拍照存储权限");
                        inputNumTV.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                XXPermissions.startPermissionActivity(SupplyTaskAcitvity.this, deniedPermissions);
                            }
                        }, 2000);
                    } else {
                        showToast("获取拍照存储权限失败");
                    }
                }

                @Override
                public void onGranted(List<String> grantedPermissions, boolean isAllGranted) {
                    if (isAllGranted) {
                        Intent intent = new Intent();
                        intent.setClass(SupplyTaskAcitvity.this, AlbumGridActivity.class);
                        // The picker gets size minus the current count. One existing path leaves
                        // room for 2.
                        intent.putExtra("size", size - paths.size());
                        startActivityForResult(intent, 15);
                    } else {
                        showToast("获取权限成功，部分权限未正常授予");
                    }
                }
            });

        } else {
            WKToast.show(SupplyTaskAcitvity.this, getString(R.string.remind_five_photo_choice));
        }
    }

    @Override
    protected void singleLogin() {//单点登陆
        // Hands single-login handling to SingleLoginHelper, passing an empty string.
        SingleLoginHelper.handleSingleLogin(this, "");
    }

    private PhotoWallAdapter adapter;
    /**
     * Grid data. Slot 0 is the add tile, and photos follow in the order they were added. The
     * recording is never added here.
     */
    private ArrayList<PhotoWallModel> permWalls = new ArrayList<>();
    /**
     * Attachment cap of 3 used by the add-tile camera and album flows. The older buttons and menu
     * check a literal 5 instead.
     */
    private int size = 3;
}
