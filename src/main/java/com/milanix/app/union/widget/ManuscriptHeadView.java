/*
 * Builds the header shown above a manuscript's detail. It inflates one layout into this vertical
 * LinearLayout, keeps references to the child views, and fills them from a ManuscriptData in
 * setData. The host configures it first through setType, setModelId, setTaskUid, setTask_staus,
 * setTaskType and setBk, because setData reads those fields when it picks visibility, adapters and
 * the prize image. Clicks on the registered children are forwarded to one ManuHeadClickListener.
 * File downloads, image previews and audio playback are handled here: a file tap starts
 * FileDownloadServer after a confirmation dialog, an image tap requests storage permission and
 * opens a PhotoWallPopWindow, and togglePlayback drives the MediaPlayUtil.
 */
package com.milanix.app.union.widget;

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

import androidx.annotation.StringRes;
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
 * Implements OnClickListener only to forward each click of a registered child to clickListener,
 * and the host tells the children apart by view id.
 */
public class ManuscriptHeadView extends LinearLayout implements View.OnClickListener {
    /**
     * The inflated ep_head_manu_view layout is the single child added to this view, so lookups
     * through this and through rootView reach the same views.
     */
    private View rootView;
    private Context context;
    private ImageView userIconView;
    private ImageView certifiedImage;
    private TextView nameText;
    private TextView xyText;
    private TextView hpText;
    private TextView contentText;
    // 文件
    private LinearGrid imageGrid;
    // 广告
    private LinearGrid adGrid;
    private FileAdapter fileAdapter;
    private TaskDetailAdListAdapter adListAdapter;
    private TextView moneyText;
    private TextView zqText;
    private TextView dqText;
    private TextView timeText;
    private TextView numText;
    private TextView statusText;
    private TextView levelText;
    private TextView workNumText;
    private ImageView prizeImage;
    /**
     * Only read when a file download is confirmed, where it goes into the service intent as the id
     * extra; it stays null until setTaskId is called.
     */
    private String taskId;
    /**
     * taskUid and taskStatus only feed PrizeUtil.getPrize at the end of setData, and taskType 3
     * hides the attention area for type 1 headers.
     */
    private String taskUid;
    private int taskStatus;
    private int taskType;
    /**
     * Built on the first image tap whose permission request is fully granted, then reused, so the
     * bk mode it was built with stays fixed for later taps.
     */
    private PhotoWallPopWindow photoPopWindow;
    // 是否关闭
    private int isClose;
    // 0 文件稿件头部 1 录音稿件头部
    private int type = -1;
    /**
     * Values 1, 2 and 3 hide the play container after every other visibility rule in setData has
     * run; the value is also passed to PrizeUtil.
     */
    private int modelId;

    /**
     * Obtained once in initMediaPlayer; its play-over callback resets the play icon.
     */
    private MediaPlayUtil mediaPlayUtil;
    /**
     * URL of the first imgArray entry, set only by setData for type 1 headers that have at least
     * one image; togglePlayback plays it when nothing is paused or playing.
     */
    private String audioUrl;
    private ImageButton playButton;
    private LinearLayout playLayout;
    private ConstraintLayout playContainer;
    /**
     * Shown instead of the work's media and text when getHide_work() returns 1.
     */
    private LinearLayoutCompat hiddenLayout;

    /**
     * Receives every click handled by onClick, with the clicked View passed on unchanged.
     */
    public interface ManuHeadClickListener {
        void manuHeadClick(View v);
    }

    public void setOnManuClickListener(ManuHeadClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * onClick uses this without a null check, so setOnManuClickListener must be called before any
     * registered child can be clicked.
     */
    private ManuHeadClickListener clickListener;
    /**
     * upWorkId and nextWorkId come from the data; an empty string disables the matching arrow
     * button and swaps in its alternate icon.
     */
    private String upWorkId;
    private String nextWorkId;
    private ImageView upButton;
    private ImageView nextButton;
    private LinearLayout attentionLayout;
    private String shopId;
    private ImageView shopLevelImage;

    public ManuscriptHeadView(Context context) {
        this(context, null);
    }

    public ManuscriptHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so init runs exactly once per instance.
     */
    public ManuscriptHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * rootView is added before initViews so that findViewById on this view already finds its
     * children. Because inflate gets no parent, addView gives the root default params: full width
     * and wrap-content height in this vertical layout.
     */
    private void init(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.ep_head_manu_view, null, false);
        setOrientation(LinearLayout.VERTICAL);
        addView(rootView);
        initViews();
        initMediaPlayer();
    }

    /**
     * The null check keeps a single listener registration per view. The callback only swaps the
     * icon back to play while the button is showing.
     */
    private void initMediaPlayer() {
        if (mediaPlayUtil == null) {
            mediaPlayUtil = MediaPlayUtil.getInstance(context);
            mediaPlayUtil.setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
                @Override
                public void playOver(MediaPlayer mp) {
                    if (playButton.getVisibility() == VISIBLE) {
                        playButton.setImageResource(R.mipmap.play_btn);
                    }
                }
            });
        }
    }

    /**
     * gridItemClickListener is a field initializer, which runs before the constructor body calls
     * init, so it is already set when it is passed to the file grid here.
     */
    private void initViews() {
        TextView rule = findViewById(R.id.tv_rule);
        // The rule text is HTML markup stored in a string resource and rendered through
        // Html.fromHtml.
        rule.setText(Html.fromHtml(context.getString(R.string.ep_wor_detail_rule)));
        statusText = findViewById(R.id.tv_status);
        attentionLayout = findViewById(R.id.ll_attention);
        attentionLayout.setOnClickListener(this);
        workNumText = rootView.findViewById(R.id.tv_work_number);
        nameText = rootView.findViewById(R.id.tv_name);
        xyText = rootView.findViewById(R.id.tv_xy);
        hpText = rootView.findViewById(R.id.tv_hp);
        userIconView = rootView.findViewById(R.id.icon_user);
        certifiedImage = rootView.findViewById(2131297920);
        levelText = rootView.findViewById(R.id.tv_pin);
        shopLevelImage = rootView.findViewById(R.id.image_shop_pin);
        playContainer = rootView.findViewById(R.id.cl_play);
        imageRecycler = rootView.findViewById(R.id.recy_image);
        imageGrid = rootView.findViewById(R.id.grid_image);
        contentText = rootView.findViewById(R.id.tv_content);
        adGrid = rootView.findViewById(R.id.grid_ad);
        playButton = rootView.findViewById(R.id.mIvPlay);
        moneyText = rootView.findViewById(R.id.tv_money);
        zqText = rootView.findViewById(R.id.tv_zq);
        dqText = rootView.findViewById(R.id.tv_dqsj);
        timeText = rootView.findViewById(R.id.tv_time);
        numText = rootView.findViewById(R.id.tv_num);
        hiddenLayout = rootView.findViewById(R.id.mainLayout);
        prizeImage = rootView.findViewById(R.id.image_prize);
        upButton = rootView.findViewById(R.id.iv_left);
        nextButton = rootView.findViewById(R.id.iv_right);
        playLayout = rootView.findViewById(R.id.ll_record);
        userIconView.setOnClickListener(this);
        upButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        nameText.setOnClickListener(this);
        playButton.setOnClickListener(this);
        rootView.findViewById(R.id.report_btn).setOnClickListener(this);
        // The file grid gets setLine(2) with a 20dp divider converted to pixels; the ad grid below
        // gets setLine(1).
        imageGrid.setLine(2);
        imageGrid.setDividerWidth(DensityUtil.dp2px(context, 20.0F));
        fileAdapter = new FileAdapter(context, imageGrid);
        imageGrid.setAdapter(fileAdapter, 0);
        imageGrid.setOnLinearGridItemClickListener(gridItemClickListener);
        adGrid.setLine(1);
        adListAdapter = new TaskDetailAdListAdapter(context, adGrid);
        adGrid.setAdapter(adListAdapter, 0);


    }

    /**
     * Returns the last object passed to setData, or null before the first call.
     */
    public ManuscriptData getData() {
        return data;
    }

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
     * Stops playback without touching the icon; resetPlayer also restores the play icon.
     */
    public void stopMedia() {
        mediaPlayUtil.playStop();
    }

    @Override
    public void onClick(View v) {
        clickListener.manuHeadClick(v);
    }

    /**
     * Chooses one of three actions by querying the player: paused resumes and shows the stop icon,
     * playing pauses, and idle starts audioUrl. If playMedia returns false, a toast reports the
     * recording error and the icon stays on play.
     */
    public void togglePlayback() {
        if (mediaPlayUtil.isPause()) {
            mediaPlayUtil.reStart();
            playButton.setImageResource(com.milanix.epwk_lib.R.mipmap.stop_btn);
        } else if (mediaPlayUtil.isPlaying()) {
            mediaPlayUtil.pause();
            playButton.setImageResource(2131559490);
        } else {
            if (!mediaPlayUtil.playMedia(audioUrl)) {
                WKToast.show(context, context.getString(com.milanix.epwk_lib.R.string.view_rcord_error));
                playButton.setImageResource(R.mipmap.play_btn);
            } else {
                playButton.setImageResource(com.milanix.epwk_lib.R.mipmap.stop_btn);
            }
        }
    }

    public void resetPlayer() {
        mediaPlayUtil.playStop();
        playButton.setImageResource(R.mipmap.play_btn);
    }

    private String fileUrl;
    private String fileName;

    /**
     * fileName and fileUrl are stored in fields at tap time, so the dialog's ok callback downloads
     * the entry that was actually tapped.
     */
    public LinearGrid.OnLinearGridItemClickListener_L gridItemClickListener = new LinearGrid.OnLinearGridItemClickListener_L() {
        @Override
        public void onLinearGridClickListener(View v, int position) {
            fileName = fileAdapter.getFileName(position);
            fileUrl = fileAdapter.getFileUrl(position);
            new EpDialog(context, context.getString(R.string.ep_downloadtip, fileName), new EpDialog.CommonDialogListener() {
                @Override
                public void ok() {
                    // The download runs in FileDownloadServer, whose extras carry the url, the
                    // display name, the launcher icon resource, taskId and a target directory
                    // created from the package name.
                    Intent service = new Intent(context, FileDownloadServer.class);
                    service.putExtra("url", fileUrl);
                    service.putExtra("name", fileName);
                    service.putExtra("logo", R.mipmap.ic_launcher);
                    service.putExtra("id", taskId);
                    service.putExtra("paths", SDCardUtil.createSDDir(context.getPackageName()).getPath());
                    context.startService(service);
                }

                @Override
                public void cancel(EpDialog dialog) {

                }
            }).show();
        }
    };

    /**
     * Must be called before setData to take effect there, since setData can only raise bk to 1 and
     * never lowers it.
     */
    public void setBk(int bk) {
        this.bk = bk;
    }

    /**
     * bk is passed to WorkFileAdapter and also picks the PhotoWallPopWindow constructor: 1 selects
     * the variant built with true, 8, 0.
     */
    int bk = 0;
    RecyclerView imageRecycler;
    WorkFileAdapter imageAdapter;
    /**
     * Backing list shared with imageAdapter; setData refills it with one entry per imgArray
     * element in the same order, so its indices match imgArray.
     */
    ArrayList<workFile> workFiles = new ArrayList<workFile>();

    /**
     * Fills every child from the data, then settles visibility in passes: a first switch on type,
     * then the hide_work block, then a second switch on type that narrows what the hide_work else
     * branch made visible, and last the modelId rule. Later passes override earlier ones, so any
     * visibility change must be checked against all of them. type, modelId, taskType, bk, taskUid
     * and taskStatus must already be set.
     */
    public void setData(ManuscriptData data) {
        this.data = data;
        if (data.getWork_cunnar_status() == 1) {
            findViewById(R.id.card_save).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.card_save).setVisibility(GONE);
        }
        Log.i("mylog", "bk:" + bk);
        // A work_cunnar of 1 forces bk to 1; any other value keeps what setBk or an earlier call
        // stored.
        if (data.getWork_cunnar() == 1) {
            bk = 1;
        }
        Log.i("mylog", "bk:" + bk + ":   " + data.getWork_cunnar());
        // A new adapter and click listener are made on each setData call and attached to the
        // recycler below; the listener closes over this call's data.
        imageAdapter = new WorkFileAdapter(R.layout.item_work_file, workFiles, bk, new WorkFileAdapter.OnWorkFileClickListener() {
            @Override
            public void onWorkFileClick(workFile text, int position) {
                // When the permission is not yet granted, the toast explains it before the
                // request. The request runs either way, with PermissionInterceptor attached.
                if (!XXPermissions.isGranted(getContext(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    WKToast.show(getContext(), "存储权限使用说明\n用于缓存数据信息");
                }
                XXPermissions permissionRequest = XXPermissions.with(getContext());
                permissionRequest.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
                permissionRequest.interceptor(new PermissionInterceptor());
                permissionRequest.request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // all is false when only some permissions were granted, and then no
                        // preview opens.
                        if (!all) {
                            ToastUtils.showShort("获取权限成功，部分权限未正常授予");
                            return;
                        }
                        // Only entries of type 1 go to the photo wall. recno counts the other
                        // entries before the tapped one, and position - recno is the start index
                        // handed to the popup.
                        ArrayList<PhotoWallModel> photoList = data.getImgArray();
                        PhotoWallModel photo = photoList.get(position);
                        // fileNum is the size of workFiles, which was built from imgArray.
                        // Example: types 1, 0, 1, 1 with a tap at position 3 give models m0, m2,
                        // m3 and recno 1, so the popup starts at index 2, which is m3, the tapped
                        // image.
                        int fileNum = ManuscriptHeadView.this.workFiles.size();
                        int recno = 0;
                        ArrayList<PhotoWallModel> models = new ArrayList<>();
                        for (int i = 0; i < fileNum; i++) {
                            PhotoWallModel model = photoList.get(i);
                            if (model.getType() == 1) {
                                models.add(model);
                            } else if (i < position) {
                                recno++;
                            }
                        }
                        // Casting getContext() to Activity requires this view to live in an
                        // Activity context.
                        if (photoPopWindow == null) {
                            if (bk == 1) {

                                photoPopWindow = new PhotoWallPopWindow(((Activity) getContext()), true, 8, 0);
                            } else {

                                photoPopWindow = new PhotoWallPopWindow(((Activity) getContext()));
                            }
                        }
                        photoPopWindow.setDatas(models, position - recno);
                    }

                    @Override
                    public void onDenied(List permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);
                    }


                });
            }
        });
        // Images appear in a 3-column vertical staggered grid.
        imageRecycler.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        imageRecycler.setAdapter(imageAdapter);

        // Clearing after the adapter is built is fine, because setList below hands it the
        // refilled list.
        workFiles.clear();
        for (int i = 0; i < data.getImgArray().size(); i++) {
            workFile workFile = new workFile(0, data.getImgArray().get(i).getPhotoName(), 0, data.getImgArray().get(i).getPhotoUrl(), 0);
            workFiles.add(workFile);
        }
        imageAdapter.setList(workFiles);
        shopId = data.getShopId();
        workNumText.setText("稿件编号：" + data.getWork_id());
        GlideImageLoad.loadInRound(this.context, data.getUserIcon(), userIconView, 5, 65);
        nameText.setText(data.getUserName());

        // getIsC() == 1 shows the certified badge; any other value hides it.
        if (data.getIsC() == 1) {
            certifiedImage.setVisibility(VISIBLE);
        } else {
            certifiedImage.setVisibility(GONE);
        }
        levelText.setText("品级" + data.getPin());
        // The xy text is HTML rendered with Html.fromHtml, while hp and time are set as plain
        // text.
        xyText.setText(Html.fromHtml(data.getXy()));
        hpText.setText(data.getHp());
        timeText.setText(data.getTime());
        upWorkId = data.getUpWorkId();
        nextWorkId = data.getNexWorkId();
        // equals is called on the returned ids, so the data must supply non-null up and next ids;
        // an empty string means there is no neighbouring work.
        if (upWorkId.equals("")) {
            upButton.setEnabled(false);
            upButton.setImageResource(R.mipmap.ic_bk_left1);
        } else {
            upButton.setEnabled(true);
            upButton.setImageResource(com.milanix.epwk_lib.R.mipmap.ic_bk_left);
        }
        if (nextWorkId.equals("")) {
            nextButton.setEnabled(false);
            nextButton.setImageResource(R.mipmap.ic_bk_right1);
        } else {
            nextButton.setEnabled(true);
            nextButton.setImageResource(com.milanix.epwk_lib.R.mipmap.ic_bk_right);
        }
        // The attention area is hidden when the work's uid matches the stored user id, or when
        // hide_work is nonzero.
        if (data.getUid().equals(SharedManager.getInstance(this.context).getUser_Id()) || data.getHide_work() != 0) {
            attentionLayout.setVisibility(GONE);
        } else {
            attentionLayout.setVisibility(VISIBLE);
        }
        Log.i("mylog", data.getShop_level_imageurl() + "dengyu" + data.getShop_level());
        // A non-empty level image URL takes precedence over the numeric shop level: the image is
        // loaded with Glide and resized once it is ready.
        if (!TextUtils.isEmpty(data.getShop_level_imageurl())) {
            shopLevelImage.setVisibility(VISIBLE);
            RequestBuilder<Drawable> builder = Glide.with(this.getContext()).load(data.getShop_level_imageurl());
            // 设置网络图片加载进来后的回调接口
            builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false from both callbacks lets Glide go on with its default
                    // handling, so the image is still set on the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // 根据当前图片的大小动态设置适配方式和控件高度
                    if (shopLevelImage.getScaleType() != ImageView.ScaleType.FIT_XY)
                        shopLevelImage.setScaleType(ImageView.ScaleType.FIT_XY);

                    ViewGroup.LayoutParams layoutParams = shopLevelImage.getLayoutParams();
                    // The height is fixed at 54 pixels and the width keeps the aspect ratio with
                    // integer division; a 120 by 40 image gives 120 * 54 / 40 = 162.
                    int height = 54;
                    layoutParams.width = resource.getIntrinsicWidth() * height / resource.getIntrinsicHeight();
                    layoutParams.height = height;
                    shopLevelImage.setLayoutParams(layoutParams);
                    return false;
                }
            });
            builder.into(shopLevelImage);
        } else {
            // Without a URL, the numeric level picks a bundled icon: levels 2 to 10 and 25 show
            // one, while level 1 and any other value end up hidden.
            shopLevelImage.setVisibility(VISIBLE);
            switch (data.getShop_level()) {
                case 1:
                    shopLevelImage.setImageResource(R.mipmap.ic_blue_indoor);
                    shopLevelImage.setVisibility(GONE);
                    break;
                case 2:
                    shopLevelImage.setImageResource(R.mipmap.ic_red_indoor);
                    break;
                case 3:
                    shopLevelImage.setImageResource(R.mipmap.ic_purple_indoor);
                    break;
                case 4:
                    shopLevelImage.setImageResource(R.mipmap.ic_gold_indoor);
                    break;
                case 5:
                    shopLevelImage.setImageResource(R.mipmap.ic_diamond_indoor);
                    break;
                case 6:
                    shopLevelImage.setImageResource(R.mipmap.ic_master_indoor);
                    break;
                case 7:
                    shopLevelImage.setImageResource(R.mipmap.ic_king_indoor);
                    Log.i("mylog", "dengyu77");
                    break;
                case 8:
                    shopLevelImage.setImageResource(R.mipmap.ic_goddes_indoor);
                    break;
                case 9:
                    shopLevelImage.setImageResource(R.mipmap.ic_Immortal_indoor);
                    break;
                case 10:
                    shopLevelImage.setImageResource(R.mipmap.ic_genilman_indoor);
                    break;
                case 25:
                    shopLevelImage.setImageResource(R.mipmap.ic_guan_fang);
                    break;
                default:
                    shopLevelImage.setVisibility(GONE);
                    break;
            }
        }

        // In the first pass for type 0, a flag of "1" or "2" shows the ad grid in place of the
        // content text; otherwise the content is rendered as web text. A type other than 0 or 1
        // matches neither case in both switches.
        switch (type) {
            case 0:
                if (data.getImgArray().size() <= 0) {
                    imageRecycler.setVisibility(View.GONE);
                } else {
                    imageRecycler.setVisibility(View.VISIBLE);
                }

                // getFlag() is compared with equals, so it must not be null here.
                if (data.getFlag().equals("1") || data.getFlag().equals("2")) {
                    contentText.setVisibility(View.GONE);
                    adGrid.setVisibility(View.VISIBLE);
                    adListAdapter.setFlag(data.getFlag());
                    adListAdapter.setFromWhere(1);
                    adListAdapter.setDatas(data.getAdDataArray());
                } else {
                    adGrid.setVisibility(View.GONE);
                    contentText.setVisibility(View.VISIBLE);
                    WebTextFormat.getInstance().setWebText((Activity) context, data.getContent(), contentText);
                }
                if (data.getFileArray().size() <= 0) {
                    imageGrid.setVisibility(View.GONE);
                } else {
                    imageGrid.setVisibility(View.VISIBLE);
                }
                fileAdapter.setDatas(data.getFileArray());
                // Each type uses its own count string, and setNumText lets the host replace the
                // text later.
                numText.setText(context.getString(R.string.ep_wor_detail_num1, data.getNum()));
                statusText.setText(R.string.ep_wor_detail_txt);
                break;
            case 1:
                WebTextFormat.getInstance().setWebText((Activity) context, data.getContent(), contentText);
                // Each hyphen in the money text is followed by a line break, so "100-500" shows as
                // "100-" above "500".
                moneyText.setText(data.getMoney().replace("-", "-\n"));
                zqText.setText(context.getString(R.string.ep_task_detail_zq, data.getZq()));
                dqText.setText(data.getDq());
                numText.setText(context.getString(R.string.work_detail_right_num, data.getNum()));
                // Only the first imgArray entry is used as the audio. Without entries the play
                // button is hidden and audioUrl keeps any earlier value.
                if (data.getImgArray().size() <= 0) {
                    playButton.setVisibility(GONE);
                } else {
                    // 仅仅获取第一项
                    audioUrl = data.getImgArray().get(0).getPhotoUrl();
                    playButton.setVisibility(VISIBLE);
                }
                statusText.setText(R.string.view_details);
                // Task type 3 hides the attention area even when the ownership check above showed
                // it.
                if (taskType == 3) {
                    attentionLayout.setVisibility(View.GONE);
                }
                break;
        }

        // A hidden work shows hiddenLayout and hides all media, text and grids. Otherwise the play
        // controls are hidden and the three lists made visible, leaving the second switch to
        // narrow them per type.
        if (data.getHide_work() == 1) {
            hiddenLayout.setVisibility(VISIBLE);
            playButton.setVisibility(GONE);
            playLayout.setVisibility(GONE);
            playContainer.setVisibility(GONE);
            contentText.setVisibility(GONE);
            imageRecycler.setVisibility(GONE);
            imageGrid.setVisibility(GONE);
            adGrid.setVisibility(GONE);
        } else {
            hiddenLayout.setVisibility(GONE);
            playButton.setVisibility(View.GONE);
            playLayout.setVisibility(View.GONE);
            imageRecycler.setVisibility(View.VISIBLE);
            imageGrid.setVisibility(View.VISIBLE);
            adGrid.setVisibility(View.VISIBLE);
        }
        // The second pass reapplies the per-type rules because the else branch above made every
        // list visible. For type 1, the play container shows only for works that are not hidden,
        // and the play button only when there is audio.
        switch (type) {
            case 0:
                playButton.setVisibility(View.GONE);
                playContainer.setVisibility(View.GONE);
                if (data.getImgArray().size() <= 0) {
                    imageRecycler.setVisibility(View.GONE);
                }
                if (data.getFileArray().size() <= 0) {
                    imageGrid.setVisibility(View.GONE);
                }
                if (!data.getFlag().equals("1") && !data.getFlag().equals("2")) {
                    adGrid.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (data.getHide_work() != 1) {
                    playContainer.setVisibility(View.VISIBLE);
                    if (data.getImgArray().size() > 0) {
                        playButton.setVisibility(View.VISIBLE);
                    }
                }
                imageRecycler.setVisibility(View.GONE);
                imageGrid.setVisibility(View.GONE);
                adGrid.setVisibility(View.GONE);
                break;
        }
        // Applied last so it overrides both passes.
        if (modelId == 1 || modelId == 2 || modelId == 3) {
            playContainer.setVisibility(View.GONE);
        }
        // The prize icon resource comes from PrizeUtil, using the task fields and this work's
        // status.
        prizeImage.setImageResource(PrizeUtil.getPrize(context, taskUid, modelId, taskStatus, data.getWork_status()));
    }

    /**
     * This and the other task setters below only store values, which take effect on the next
     * setData call.
     */
    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setTaskUid(String taskUid) {
        this.taskUid = taskUid;
    }

    public void setTask_staus(int task_status) {
        this.taskStatus = task_status;
    }

    public void setType(int type) {
        this.type = type;
    }

    private ManuscriptData data;

    /**
     * Replaces the count text with a format string resource given one int argument.
     */
    public void setNumText(@StringRes int id, int max) {
        numText.setText(context.getString(id, max));
    }
}
