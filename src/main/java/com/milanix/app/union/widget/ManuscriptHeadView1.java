/*
 * A vertical LinearLayout that inflates a header layout and fills it from one ManuscriptData
 * record: user and shop info, an image list, a file grid, an ad grid or HTML text, audio playback,
 * previous/next arrows, prize and reading badges. setType, setModelId, setTaskUid, setTask_staus
 * and setTaskType are only read inside setData, so they must be called before it for their values
 * to take effect. setData then runs three passes over view visibility: one per type, one for
 * hidden works, and a final per-type override. Clicks on the bound header views go to a
 * ManuHeadClickListener, file taps start a download service after a confirm dialog, and image taps
 * open a photo wall popup after a storage-permission request.
 */
package com.milanix.app.union.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.milanix.app.union.R;
import com.milanix.app.union.adapter.WorkFileAdapter;
import com.milanix.app.union.model.ManuscriptData;
import com.milanix.epwk_lib.adapter.FileAdapter;
import com.milanix.epwk_lib.adapter.TaskDetailAdListAdapter;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.model.PhotoWallModel;
import com.milanix.epwk_lib.popup.PhotoWallPopWindow;
import com.milanix.epwk_lib.service.FileDownloadServer;
import com.milanix.epwk_lib.util.DensityUtil;
import com.milanix.epwk_lib.util.GlideImageLoad;
import com.milanix.epwk_lib.util.MediaPlayUtil;
import com.milanix.epwk_lib.util.PrizeUtil;
import com.milanix.epwk_lib.util.SDCardUtil;
import com.milanix.epwk_lib.util.WebTextFormat;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.LinearGrid;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.xxpermissions.PermissionInterceptor;
import com.milanix.networklib.bean.workFile;

import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.OnPermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the record, neighbour ids and badge flag from the most recent setData call, so the getters
 * below reflect that last record.
 */
public class ManuscriptHeadView1 extends LinearLayout implements View.OnClickListener {

    /**
     * Stays -1 until setType is called; with -1 neither per-type switch in setData matches, so no
     * type-specific text, title or visibility is applied.
     */
    private int type = -1;
    /**
     * Read by setData to hide the content block for values 1 to 3, and passed to PrizeUtil to pick
     * the prize badge.
     */
    private int modelId;
    // 稿件数据
    private ManuscriptData data;
    /**
     * Obtained once in initPlayer; togglePlay, stopAudio and resetPlayButton all drive this same
     * player.
     */
    private MediaPlayUtil audioPlayer;
    private FileAdapter fileAdapter;
    private TaskDetailAdListAdapter adListAdapter;
    private PhotoWallPopWindow photoWallPopWindow;
    private Context context;
    // 任务ID
    private String taskId;
    /**
     * These task fields are only consumed during setData (prize lookup and, for type 1, the user
     * action row), so later changes need another setData call to show.
     */
    private int taskStatus;
    private String taskUid;
    private int taskType;
    /**
     * Set only in the type 1 branch of setData, from the first image entry's URL; togglePlay
     * passes it to the player.
     */
    private String audioUrl;

    // 上一篇、下一篇稿件ID
    private String upWorkId, nextWorkId, shopId;

    private View rootView;
    private TextView titleView;
    private LinearLayout userActionLayout;
    private ImageView shareIcon, shopLevelImage;
    private ConstraintLayout contentLayout;
    private TextView userNameView, levelView, introView, hpView, timeView, contentView, numView, moneyView, periodView, deadlineView, workNumberText;
    private ImageView userIconView, certifiedIcon, prizeIcon, prevImage, nextImage, cunnarIcon;
    private ImageButton playButton;
    private String selectedFileName;
    private String selectedFileUrl;
    private LinearGrid imageGrid, adGrid;
    private LinearLayout audioLayout;
    RecyclerView imageList;
    /**
     * Rebuilt on every setData call so the click callback captures the current record and the
     * current cunnar value.
     */
    WorkFileAdapter imageAdapter;
    private ManuHeadClickListener clickListener;
    LinearLayoutCompat hiddenWorkLayout;
    /**
     * The same list object is handed to each new WorkFileAdapter, then cleared and refilled from
     * the record's image array.
     */
    ArrayList<workFile> imageFiles = new ArrayList<>();
    /**
     * Becomes 1 when a record reports work_cunnar 1; nothing here sets it back to 0, so it stays 1
     * for later setData calls on this view.
     */
    int cunnar = 0;


    public ManuscriptHeadView1(Context context) {
        this(context, null);
    }

    public ManuscriptHeadView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManuscriptHeadView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so the layout is inflated and the player set up before
        // any setter can be called.
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with a null parent means the layout's own root layout_ attributes are not
        // applied; addView then gives it default LinearLayout params.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_manuscript_data1, null, false);
        setOrientation(VERTICAL);
        addView(rootView);
        bindViews();
        initPlayer();
    }

    private void initPlayer() {
        if (audioPlayer == null) {
            audioPlayer = MediaPlayUtil.getInstance(context);
            audioPlayer.setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
                @Override
                public void playOver(MediaPlayer mp) {
                    // The end-of-playback callback only resets the icon while the button is shown,
                    // since type 0 and hidden works keep it gone.
                    if (playButton.getVisibility() == View.VISIBLE) {
                        playButton.setImageResource(R.mipmap.play_btn);
                    }
                }
            });
        }
    }

    private void bindViews() {
        // These two lookups search this view, not rootView, so they only succeed because rootView
        // was added as a child just before bindViews runs.
        titleView = findViewById(R.id.title);
        userActionLayout = findViewById(R.id.ll_user_action);
        userActionLayout.setOnClickListener(this);
        contentLayout = rootView.findViewById(R.id.item_content);
        // 稿件
        workNumberText = rootView.findViewById(R.id.tv_alias1);
        userNameView = rootView.findViewById(R.id.user_name);
        shareIcon = rootView.findViewById(R.id.icon_share);
        introView = rootView.findViewById(R.id.user_intro);
        hpView = rootView.findViewById(R.id.tv_hp);
        userIconView = rootView.findViewById(R.id.user_icon);
        certifiedIcon = rootView.findViewById(R.id.certified_icon);
        levelView = rootView.findViewById(R.id.icon_shop_level1);
        imageList = rootView.findViewById(R.id.grid_img);
        imageGrid = rootView.findViewById(R.id.grid_files);
        adGrid = rootView.findViewById(R.id.grid_ad);
        contentView = rootView.findViewById(R.id.tv_content);
        playButton = rootView.findViewById(R.id.play_button);
        moneyView = rootView.findViewById(R.id.money);
        periodView = rootView.findViewById(R.id.period);
        deadlineView = rootView.findViewById(R.id.deadline);
        timeView = rootView.findViewById(R.id.time);
        numView = rootView.findViewById(R.id.num);
        hiddenWorkLayout = rootView.findViewById(R.id.rl_hidden_work);
        prizeIcon = rootView.findViewById(R.id.icon_prize);

        prevImage = rootView.findViewById(R.id.icon_pre);
        nextImage = rootView.findViewById(R.id.icon_next);
        audioLayout = rootView.findViewById(R.id.audio_layout);

        cunnarIcon = rootView.findViewById(R.id.icon_is_reading);

        // 绑定点击事件
        userIconView.setOnClickListener(this);
        prevImage.setOnClickListener(this);
        nextImage.setOnClickListener(this);
        audioLayout.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        // 初始化图片和文件组件
        // 两行显示
        imageGrid.setLine(2);
        // 设置item的间距
        imageGrid.setDividerWidth(DensityUtil.dp2px(context, 20));
        // The file adapter renders into imageGrid, and taps on its items open the download dialog
        // in fileItemClickListener.
        fileAdapter = new FileAdapter(context, imageGrid);
        imageGrid.setAdapter(fileAdapter, 0);
        imageGrid.setOnLinearGridItemClickListener(fileItemClickListener);
        // The ad grid uses a single row, unlike the two-row file grid above.
        adGrid.setLine(1);
        adListAdapter = new TaskDetailAdListAdapter(context, adGrid);
        adGrid.setAdapter(adListAdapter, 0);

        shopLevelImage = rootView.findViewById(R.id.icon_shop_level);
    }

    /**
     * 设置数据
     */
    public void setData(ManuscriptData data) {
        this.data = data;
        shopId = data.getShopId();
        workNumberText.setText("稿件编号：" + data.getWork_id());
        //载入用户头像
        GlideImageLoad.loadInRound(context, data.getUserIcon(), userIconView, 5, 65);
        //载入用户名
        userNameView.setText(data.getUserName());
        Log.i("mylog","bk:"+cunnar);
        // Only raises the flag; a record with work_cunnar 0 leaves an earlier 1 in place.
        if (data.getWork_cunnar()==1){
            cunnar=1;
        }
        Log.i("mylog","bk:"+cunnar+":   "+data.getWork_cunnar());

        // Passing cunnar here means the adapter sees the flag as it stands after this record is
        // read.
        imageAdapter = new WorkFileAdapter(R.layout.item_work_file, imageFiles, cunnar, new WorkFileAdapter.OnWorkFileClickListener() {
            @Override
            public void onWorkFileClick(workFile workFile, int position) {
                // The explanatory toast appears only when the permission is missing, but the
                // request below is made on every tap either way.
                if (!XXPermissions.isGranted(getContext(), Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                    WKToast.show(getContext(), "存储权限使用说明\n用于缓存数据信息");
                }
                XXPermissions permissionHelper = XXPermissions.with(getContext());
                permissionHelper.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                permissionHelper.interceptor(new PermissionInterceptor());
                permissionHelper.request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissionsName, boolean all) {
                                // With a partial grant only a toast is shown and no popup opens;
                                // the photo wall needs the all flag to be true.
                                if (!all) {
                                    ToastUtils.showShort("获取权限成功，部分权限未正常授予");
                                } else {
                                    // position indexes the raw image array, which works because
                                    // imageFiles is filled from that same array in the same order.
                                    ArrayList<PhotoWallModel> imgArray = data.getImgArray();
                                    PhotoWallModel item=imgArray.get(position);
                                    int num = imageFiles.size();

                                    ArrayList<PhotoWallModel> imageData = new ArrayList<PhotoWallModel>();
                                    // Counts the entries before the tapped position that are not
                                    // type 1, then subtracts that count from that position.
                                    // For example, types [2,1,1] tapped at position 2 give 2-1 =
                                    // 1, the second entry of imageData.
                                    int start_position=0;
                                    for (int j = 0; j < num; j++) {
                                        PhotoWallModel model = imgArray.get(j);
                                        if (model.getType() == 1) {
                                            imageData.add(model);
                                        }else if (j < position){
                                            start_position+=1;
                                        }
                                    }

                                    // The popup is built on the first granted tap and then reused,
                                    // so the cunnar choice made then sticks even if later records
                                    // differ.
                                    if (photoWallPopWindow == null) {
                                        if (cunnar==1) {
                                            photoWallPopWindow = new PhotoWallPopWindow((Activity) getContext(), true, 8, 0);
                                        } else {
                                            photoWallPopWindow = new PhotoWallPopWindow((Activity) getContext());
                                        }
                                    }
                                    // The adjusted index points into imageData, which holds only
                                    // type 1 entries.
                                    photoWallPopWindow.setDatas(imageData, position-start_position);
                                }
                            }
                        });
            }
        });

        // Three columns with staggered heights, scrolling vertically.
        StaggeredGridLayoutManager sgl = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);

        imageList.setLayoutManager(sgl);
        imageList.setAdapter(imageAdapter);

        // Refilled after the adapter is created; each image entry becomes a workFile with its name
        // and URL and zeros for the other fields.
        imageFiles.clear();
        for (int i = 0; i < data.getImgArray().size(); i++) {
            workFile vod_file = new workFile(0, data.getImgArray().get(i).getPhotoName(), 0,
                    data.getImgArray().get(i).getPhotoUrl(), 0);
            imageFiles.add(vod_file);
        }

        imageAdapter.setList(imageFiles);


        if (data.getIsC() == 1) {
            certifiedIcon.setVisibility(View.VISIBLE);
        } else {
            certifiedIcon.setVisibility(View.GONE);
        }
        // Stored for getIsClose; it stays 0 until a record is set.
        isClose = data.getIs_close();
        // The xy text is parsed as HTML before display.
        introView.setText(Html.fromHtml(data.getXy()));

        hpView.setText(data.getHp());

        timeView.setText(data.getTime());

        upWorkId = data.getUpWorkId();
        nextWorkId = data.getNexWorkId();

        levelView.setText("品级" + data.getPin());
        // An empty previous id disables the left arrow and swaps in a different icon; the same
        // rule applies to the next id below.
        if (upWorkId.equals("")) {
            prevImage.setEnabled(false);
            prevImage.setImageResource(R.mipmap.btn_x);
        } else {
            prevImage.setEnabled(true);
            prevImage.setImageResource(com.milanix.epwk_lib.R.mipmap.ic_bk_left);
        }
        if (nextWorkId.equals("")) {
            nextImage.setEnabled(false);
            nextImage.setImageResource(R.mipmap.btn_l);
        } else {
            nextImage.setEnabled(true);
            nextImage.setImageResource(com.milanix.epwk_lib.R.mipmap.ic_bk_right);
        }
        // The follow/action row is hidden when the work belongs to the logged-in user.
        if (data.getUid().equals(SharedManager.getInstance(context).getUser_Id())) {
            userActionLayout.setVisibility(GONE);
        } else {
            userActionLayout.setVisibility(VISIBLE);
        }

        // A server image URL takes priority; the numeric shop level is used only when the URL is
        // empty.
        if (!TextUtils.isEmpty(data.getShop_level_imageurl())) {
            shopLevelImage.setVisibility(VISIBLE);
            // 获取网络加载器
            RequestBuilder<Drawable> builder = Glide.with(getContext()).load(data.getShop_level_imageurl());
// 设置事件监听
            builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model,
                                            Target<Drawable> target, boolean isFirstResource) {
                    // 显示失败
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                               DataSource dataSource, boolean isFirstResource) {
                // 显示成功, 这里的resource就是下载好的图片的 Drawable
                if (shopLevelImage.getScaleType()!= ImageView.ScaleType.FIT_XY){
                    shopLevelImage.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ViewGroup.LayoutParams params = shopLevelImage.getLayoutParams();
                // Scales width to a 54-pixel height keeping the aspect ratio, with integer
                // division; a 108 by 36 image gives 108*54/36 = 162 wide.
                params.width = ((resource.getIntrinsicWidth())*54/resource.getIntrinsicHeight());
                params.height = 54;
                shopLevelImage.setLayoutParams(params);
                // Returning false lets Glide still place the drawable into shopLevelImage.
                return false;
                }
            }).into(shopLevelImage);
        } else {
            // Shown by default here, then hidden again for level 1 and for any level outside 2 to
            // 10 and 25.
            shopLevelImage.setVisibility(VISIBLE);
            switch (data.getShop_level()) {
                // Level 1 sets an icon but then hides it, so no badge appears for that level.
                case 1:shopLevelImage.setImageResource(R.mipmap.ic_dpbq_dj1);
                shopLevelImage.setVisibility(GONE);
                    break;
                case 2:shopLevelImage.setImageResource(R.mipmap.ic_dpbq_dj2);
                    break;
                case 3:shopLevelImage.setImageResource(R.mipmap.ic_dpbq_dj3);
                    break;
                case 4:shopLevelImage.setImageResource(R.mipmap.ic_dpbq_dj4);
                    break;
                case 5:shopLevelImage.setImageResource(R.mipmap.ic_dpbq_dj5);
                    break;
                case 6:shopLevelImage.setImageResource(R.mipmap.ic_dpbq_dj6);
                    break;
                case 7:shopLevelImage.setImageResource(R.mipmap.ic_dpbq_dj7);
                    break;
                case 8:shopLevelImage.setImageResource(R.mipmap.ic_dpbq_dj8);
                    break;
                case 9:shopLevelImage.setImageResource(R.mipmap.ic_dpbq_dj9);
                    break;
                case 10:shopLevelImage.setImageResource(R.mipmap.ic_dpbq_dj10);
                    break;
                case 25:shopLevelImage.setImageResource(R.mipmap.ic_dpbq_dj25);
                    break;
                default:shopLevelImage.setVisibility(GONE);
            }
        }

        // First visibility pass, by type: type 0 shows work content, type 1 shows task details.
        switch (type) {
            case 0:
                if (data.getImgArray().size() <= 0) {
                    imageList.setVisibility(GONE);
                } else {
                    imageList.setVisibility(View.VISIBLE);
                }
                // Flags "1" and "2" replace the text body with the ad list; any other flag shows
                // the web-formatted content instead.
                if (data.getFlag().equals("1") || data.getFlag().equals("2")) {
                    contentView.setVisibility(View.GONE);
                    adGrid.setVisibility(VISIBLE);
                    adListAdapter.setFlag(data.getFlag());
                    adListAdapter.setFromWhere(1);
                    adListAdapter.setDatas(data.getAdDataArray());
                } else {
                    adGrid.setVisibility(GONE);
                    contentView.setVisibility(VISIBLE);
                    WebTextFormat.getInstance().setWebText((Activity) context, data.getContent(), contentView);
                }
                // The grid is hidden when there are no files, but the adapter still gets the list,
                // empty or not.
                if (data.getFileArray().size() <= 0) {
                    imageGrid.setVisibility(GONE);
                } else {
                    imageGrid.setVisibility(VISIBLE);
                }
                fileAdapter.setDatas(data.getFileArray());
                numView.setText(context.getString(R.string.manuscript_works, data.getNum()));
                titleView.setText(R.string.works_data);
                break;
            case 1:
                WebTextFormat.getInstance().setWebText((Activity) context, data.getContent(), contentView);

                // Long money strings get a line break after each hyphen; "1000-200000" (11
                // characters) shows as "1000-" over "200000".
                if (data.getMoney().length() > 10) {
                    moneyView.setText(data.getMoney().replace("-", "-\n"));
                } else {
                    moneyView.setText(data.getMoney());
                }
                periodView.setText(context.getString(R.string.period_data, data.getZq()));
                deadlineView.setText(data.getDq());
                numView.setText(context.getString(R.string.manuscript_works2, data.getNum()));
                // In type 1 the first image entry is treated as the audio clip; with no entries
                // the play button is hidden.
                if (data.getImgArray().size() <= 0) {
                    playButton.setVisibility(GONE);
                } else {

                    audioUrl = data.getImgArray().get(0).getPhotoUrl();
                    playButton.setVisibility(VISIBLE);
                }
                titleView.setText(R.string.task_info);
                // Task type 3 also hides the user action row, overriding the owner check above.
                if (taskType == 3) {
                    userActionLayout.setVisibility(GONE);
                }
        }

        // 稿件被隐藏时，不显示稿件内容
        if (data.getHide_work() == 1) {
            hiddenWorkLayout.setVisibility(VISIBLE);
            playButton.setVisibility(GONE);
            audioLayout.setVisibility(GONE);
            contentLayout.setVisibility(GONE);
            contentView.setVisibility(GONE);
            imageList.setVisibility(GONE);
            imageGrid.setVisibility(GONE);
            adGrid.setVisibility(GONE);
        } else {
            // Not hidden: except for type 0, which keeps the empty-size checks from the first type
            // switch, the lists are reset to visible here, and type 1 keeps its play button. The
            // type switch below then re-hides views per type.
            hiddenWorkLayout.setVisibility(GONE);
            if (type != 1) {
                playButton.setVisibility(GONE);
            }
            audioLayout.setVisibility(GONE);
            if (type != 0) {
                imageList.setVisibility(VISIBLE);
                imageGrid.setVisibility(VISIBLE);
                adGrid.setVisibility(VISIBLE);
            }


            // Model ids 1 to 3 never show the content block when the work is visible.
            switch (modelId) {
                case 1:
                case 2:
                case 3:
                    contentLayout.setVisibility(GONE);
                    break;
            }
        }




        // Final per-type override: type 0 never shows the play button and type 1 never shows the
        // image, file or ad lists, even after the branch above made them visible.
        switch (type) {
            case 0:
                playButton.setVisibility(GONE);
                break;

            case 1:
                imageList.setVisibility(GONE);
                imageGrid.setVisibility(GONE);
                adGrid.setVisibility(GONE);
                break;
        }

        // A return of 0 means no prize badge applies for this task and work status.
        int resource = PrizeUtil.getPrize(context, taskUid, modelId, taskStatus, data.getWork_status());
        if (resource == 0) {
            prizeIcon.setVisibility(GONE);
        } else {
            prizeIcon.setVisibility(VISIBLE);
            prizeIcon.setImageResource(resource);
        }

        // The reading badge needs both the record flag and a visible work, so it reads the record,
        // not the sticky cunnar field.
        if (data.getWork_cunnar() == 1 && data.getHide_work() != 1) {
            cunnarIcon.setVisibility(VISIBLE);
        } else {
            cunnarIcon.setVisibility(GONE);
        }
    }

    public interface ManuHeadClickListener {
        void manuHeadClick(View view);
    }

    public void setOnManuClickListener(ManuHeadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskUid(String uid) {
        this.taskUid = uid;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setTask_staus(int status) {
        this.taskStatus = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTaskType(int type) {
        this.taskType = type;
    }

    public ManuscriptData getData() {
        return data;
    }

    /**
     * Replaces the count text that setData wrote, using any format string that takes one integer.
     */
    public void setNumberText(int string_id, int num) {
        numView.setText(context.getString(string_id, num));
    }

    int isClose=0;

    /**
     * Reflects is_close from the last setData call, or 0 before the first one.
     */
    public int getIsClose() {
        return isClose;
    }

    public String getNextWork_id() {
        return nextWorkId;
    }

    public String getShopId() {
        return shopId;
    }

    public int getType() {
        return type;
    }

    public String getUpWork_id() {
        return upWorkId;
    }

    /**
     * Reads from the stored record, so setData must have been called first.
     */
    public int getWorkStatus() {
        return data.getWork_status();
    }

    /**
     * Stops playback without touching the play icon; resetPlayButton also restores the icon.
     */
    public void stopAudio() {
        audioPlayer.playStop();
    }

    @Override
    public void onClick(View v) {
        // Every view registered in bindViews reaches here, so a listener must be set before the
        // header can be clicked; the caller tells views apart by the view passed on.
        clickListener.manuHeadClick(v);
    }

    // 文件项单击事件
    public LinearGrid.OnLinearGridItemClickListener_L fileItemClickListener = new LinearGrid.OnLinearGridItemClickListener_L() {

        @Override
        public void onLinearGridClickListener(View v, int position) {
            // Name and URL are saved in fields so the dialog's ok callback can read them after the
            // dialog is shown.
            selectedFileName = fileAdapter.getFileName(position);
            selectedFileUrl = fileAdapter.getFileUrl(position);
            EpDialog epDialog = new EpDialog(context, context.getString(R.string.dialog_file_download, selectedFileName), new EpDialog.CommonDialogListener() {
                @Override
                public void ok() {
                    // The download runs in FileDownloadServer, driven only by these extras: URL,
                    // file name, logo resource, task id and target folder.
                    Intent intent = new Intent(context, FileDownloadServer.class);
                    intent.putExtra("url", selectedFileUrl);
                    intent.putExtra("name", selectedFileName);
                    intent.putExtra("logo", R.mipmap.app_logo);
                    intent.putExtra("id", taskId);
                    // The target folder is a directory named after the app package, created
                    // through SDCardUtil.
                    intent.putExtra("paths", SDCardUtil.createSDDir(context.getPackageName()).getPath());
                    context.startService(intent);
                }

                @Override
                public void cancel(EpDialog dialog) {

                }
            });
            epDialog.show();
        }
    };

    /**
     * Cycles three states: paused resumes, playing pauses, and anything else starts a fresh play
     * of audioUrl.
     */
    public void togglePlay() {
        if (audioPlayer.isPause()) {
            audioPlayer.reStart();
            playButton.setImageResource(com.milanix.epwk_lib.R.mipmap.stop_btn);
        } else if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
            playButton.setImageResource(R.mipmap.btn_ls);
        } else {
            // When starting fails, a toast is shown and the icon goes back to the play image so
            // the next tap tries again.
            if (!audioPlayer.playMedia(audioUrl)) {
                WKToast.show(context, context.getString(com.milanix.epwk_lib.R.string.view_rcord_error));
                playButton.setImageResource(R.mipmap.play_btn);
            } else {
                playButton.setImageResource(com.milanix.epwk_lib.R.mipmap.stop_btn);
            }
        }

    }

    /**
     * Stops the player and restores the play icon in one step, unlike stopAudio.
     */
    public void resetPlayButton() {
        audioPlayer.playStop();
        playButton.setImageResource(R.mipmap.play_btn);
    }

    public void setShareVisibility(int visibility) {
        shareIcon.setVisibility(visibility);
    }
}
