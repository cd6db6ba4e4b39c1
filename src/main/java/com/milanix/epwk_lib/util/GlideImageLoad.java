package com.milanix.epwk_lib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.b;
import com.bumptech.glide.load.n_2;
import com.bumptech.glide.load.p.q;
import com.bumptech.glide.load.resource.bitmap.r;
import com.bumptech.glide.o.g_2;
import com.bumptech.glide.o.h_2;
import com.bumptech.glide.o.l.i_2;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.myapplication.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Static helpers for image loading, plus a file download whose result is delivered through
 * handler.
 */
public class GlideImageLoad {

    /**
     * Only one listener is kept. Each getSDcardPath call replaces it, and every result delivered
     * afterwards goes to the latest one, including results from requests started earlier.
     */
    private static OnImageDownListener imgListener;//监听
    /**
     * Maps a URL to its downloaded file. It is created on the first getSDcardPath call, and an
     * entry is reused only while its file still exists.
     */
    private static HashMap<String, File> cachePaths;
    /**
     * Holds the URLs being fetched. A URL found here makes getSDcardPath return without any
     * callback.
     */
    private static ArrayList<String> downImgList = new ArrayList<>();


    /**
     * The int and Drawable overloads build the same chain and differ only in the second call: U
     * with an id, or V with a Drawable.
     */
    private static h_2 centerCropOptions(int smallIcon, int bg_load) {
        return new h_2()
                .d()
                .U(smallIcon)
                .j(bg_load);
    }

    private static h_2 centerCropOptions(Drawable placeDrawable, int bg_load) {
        return new h_2()
                .d()
                .V(placeDrawable)
                .j(bg_load);
    }

    private static h_2 centerOptions(Drawable placeDrawable, int bg_load) {
        return new h_2()
                .k()
                .V(placeDrawable)
                .j(bg_load);
    }

    private static h_2 centerOptions(int smallIcon, int bg_load) {
        return new h_2()
                .k()
                .U(smallIcon)
                .j(bg_load);
    }

    private static h_2 circleOptions(int smallIcon, int bg_load) {
        return new h_2()
                .e()
                .U(smallIcon)
                .j(bg_load);
    }

    /**
     * dpvalue is converted with DensityUtil.dp2px using the application context, so no caller
     * context is needed. margin is passed through unchanged.
     */
    private static h_2 radiusOptions(int smallIcon, int bg_load, float dpvalue, int margin) {
        n_2[] transformations = new n_2[]{new com.bumptech.glide.load.resource.bitmap.i_2(),
                new jp.wasabeef.glide.transformations.b(DensityUtil.dp2px(BaseApplication.getContext(), dpvalue), margin)};
        com.bumptech.glide.load.h_2 multi = new com.bumptech.glide.load.h_2(transformations);
        return new h_2()
                .g0(multi)
                .U(smallIcon)
                .j(bg_load);
    }

    /**
     * The first call runs on the caller's thread and the second on a new thread. Message 2 is sent
     * only after the second call returns.
     */
    public static void clear(Context context) {
        b.d(context).c();
        new Thread() {
            @Override
            public void run() {
                b.d(BaseApplication.getInstance().getApplicationContext()).b();
                handler.sendEmptyMessage(2);
            }
        }.start();

    }

    /**
     * The Handler is created with no Looper argument, so it binds to the thread that first loads
     * this class. That thread must have a Looper, and all results are delivered on it.
     */
    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 carries a download result from getSDcardPath, and what 2 marks clear()
            // finishing.
            switch (msg.what) {
                case 1:
                    // A failed download sends a null obj, so the listener is only called when a
                    // file was obtained.
                    if (msg.obj != null) {
                        imgListener.onDownEnd((File) msg.obj);
                    }
                    break;
                case 2:
                    L.e("清除缓存成功");
                    break;
            }
        }
    };

    /**
     * 加载圆形图片
     */
    public static void loadCircleImage(Context context, String url, ImageView iv) {
        // This builds the same options as circleOptions(default_head, default_head), which
        // loadInHead uses.
        h_2 options = new h_2()
                .e()
                .U(R.mipmap.default_head)
                .j(R.mipmap.default_head);
        b.u(context).n(url).b(options).y0(iv);

    }

    /**
     * 加载圆形图片
     */
    public static void loadCircleImage(Context context, int id, ImageView iv) {
        h_2 options = new h_2()
                .e()
                .U(R.mipmap.default_head)
                .j(R.mipmap.default_head);
        b.u(context).l(id).b(options).y0(iv);

    }

    public static void loadLocalImage(Context context, int id, ImageView iv) {
        h_2 options = new h_2().U(R.drawable.bg_load).j(R.drawable.bg_load);
        b.u(context).l(id).b(options).y0(iv);

    }

    /**
     * 加载圆形图片 头像载入
     */
    public static void loadInHead(Context context, String url, ImageView iv) {
        b.u(context).n(url).b(circleOptions(R.mipmap.default_head, R.mipmap.default_head)).y0(iv);
    }

    /**
     * 加载圆角图片(默认0dp)
     */
    public static void loadInRound(Context context, String url, ImageView iv) {
        // Delegates with a radius of 0 dp.
        loadInRound(context, url, iv, 0, 0);
    }

    /**
     * 加载圆角图片
     */
    public static void loadInRound(Context context, String url, ImageView iv, int dp, int margin) {
        b.u(context).n(url).b(radiusOptions(R.drawable.bg_load, R.drawable.bg_load, dp, 0)).y0(iv);
    }

    /**
     * 加载圆角图片, 并设置占位图和错误图
     */
    public static void loadInRound(Context context, String url, ImageView iv, int dp, int smallIcon, int bg_load) {
        b.u(context).n(url).b(radiusOptions(smallIcon, bg_load, dp, 0)).y0(iv);
    }

    /**
     * 加载默认图片
     */
    public static void loadDefault(Context context, String url, ImageView iv) {
        loadDefault(context, url, iv, R.drawable.bg_load);
    }

    /**
     * 加载默认图片
     */
    public static void loadDefault(Context context, String url, ImageView iv, int smallIcon) {
        loadDefault(context, url, iv, smallIcon, R.drawable.bg_load);
    }

    /**
     * 加载默认图片
     */
    public static void loadDefault(Context context, String url, ImageView iv, int smallIcon, int bg_load) {
        b.u(context).n(url).b(centerOptions(smallIcon, bg_load)).y0(iv);
    }

    /**
     * 加载默认图片(以控件当前图片作为占位图)
     */
    public static void loadDontAnimateDefault(Context context, String url, ImageView iv) {
        // The drawable is read from iv at the moment of the call, and is null if iv shows nothing.
        b.u(context).n(url).b(centerOptions(iv.getDrawable(), R.drawable.bg_load)).y0(iv);
    }

    /**
     * 加载图片(不论图片大小都会居中显示，超出部分裁掉)
     */
    public static void loadCenterCrop(Context context, String url, ImageView iv) {
        b.u(context).n(url).b(centerCropOptions(R.drawable.bg_load, R.drawable.bg_load)).y0(iv);
    }

    /**
     * 加载图片(不论图片大小都会居中显示，超出部分裁掉)
     */
    public static void loadCenterCrop(Context context, String url, ImageView iv, int smallIcon, int bg_load) {
        b.u(context).n(url).b(centerCropOptions(smallIcon, bg_load)).y0(iv);
    }

    /**
     * 加载图片(不论图片大小都会居中显示，超出部分裁掉)
     */
    public static void loadCenterCropImage(Context context, String url, ImageView iv) {
        h_2 options = new h_2()
                .d()
                .U(R.drawable.bg_load)
                .j(R.drawable.bg_load);
        b.u(context).n(url).b(options).y0(iv);
    }

    /**
     * 加载图片(不论图片大小都会居中显示，超出部分裁掉)
     */
    public static void loadCenterCropImage(Context context, String url, ImageView iv, int smallIcon) {
        h_2 options = new h_2()
                .d()
                .U(smallIcon)
                .j(smallIcon);
        b.u(context).n(url).b(options).y0(iv);
    }

    /**
     * 加载图片(不论图片大小都会居中显示，超出部分裁掉)
     */
    public static void loadCenterCropImage(Context context, int id, ImageView iv) {
        h_2 options = new h_2()
                .d()
                .U(R.drawable.bg_load)
                .j(R.drawable.bg_load);
        b.u(context).l(id).b(options).y0(iv);
    }

    /**
     * 加载图片(不论图片大小都会居中显示，超出部分裁掉)
     */
    public static void loadCenterCropImage(Context context, Uri uri, ImageView iv) {
        h_2 options = new h_2()
                .d()
                .U(R.drawable.bg_load)
                .j(R.drawable.bg_load);
        b.u(context).j(uri).b(options).y0(iv);
    }


    /**
     * 加载圆形图片
     */
    public static void loadCircleImage(Context context, String url, ImageView iv, int smallIcon) {
        h_2 options = new h_2()
                .e()
                .U(smallIcon)
                .j(smallIcon);
        b.u(context).n(url).b(options).y0(iv);
    }

    /**
     * 加载适合图片(根据图片大小来适配)
     */
    public static void loadFitCenterImage(Context context, String url, ImageView iv) {
        h_2 options = new h_2()
                .k()
                .U(R.drawable.bg_load)
                .j(R.drawable.bg_load);
        b.u(context).n(url).b(options).y0(iv);
    }

    /**
     * 加载适合图片(根据图片大小来适配)
     */
    public static void loadFitCenterImage(Context context, String url, ImageView iv, int smallIcon) {
        h_2 options = new h_2()
                .k()
                .U(smallIcon)
                .j(smallIcon);
        b.u(context).n(url).b(options).y0(iv);
    }

    /**
     * 加载适合图片(根据图片大小来适配)并加圆角
     */
    public static void loadRoundFitCenterImage(Context context, String url, ImageView iv, int round) {

        com.bumptech.glide.load.h_2 multi =
                new com.bumptech.glide.load.h_2(
                        new r(), new jp.wasabeef.glide.transformations.b(DensityUtil.dp2px(context, round), 0));
        h_2 options = new h_2()
                .g0(multi)
                .U(R.drawable.bg_load)
                .j(R.drawable.bg_load);
        b.u(context).n(url).b(options).y0(iv);
    }


    /**
     * 加载圆角图片(默认3dp)
     */
    public static void loadRoundImage(Context context, String url, ImageView iv) {

        com.bumptech.glide.load.h_2 multi =
                new com.bumptech.glide.load.h_2(
                        new com.bumptech.glide.load.resource.bitmap.i_2(),
                        new jp.wasabeef.glide.transformations.b(DensityUtil.dp2px(context, 3), 0));
        h_2 options = new h_2()
                .g0(multi)
                .U(R.drawable.bg_load)
                .j(R.drawable.bg_load);

        b.u(context).n(url).b(options).y0(iv);
    }

    /**
     * 加载圆角图片
     *
     * @param round 圆角的角度
     */
    public static void loadRoundImage(Context context, String url, ImageView iv, int round) {

        com.bumptech.glide.load.h_2 multi =
                new com.bumptech.glide.load.h_2(
                        new com.bumptech.glide.load.resource.bitmap.i_2(),
                        new jp.wasabeef.glide.transformations.b(DensityUtil.dp2px(context, round), 0));
        h_2 options = new h_2()
                .g0(multi)
                .U(R.drawable.bg_load)
                .j(R.drawable.bg_load);

        b.u(context).n(url).b(options).y0(iv);
    }

    /**
     * 加载圆角图片, 加载失败时按类型显示不同的默认图
     *
     * @param round 圆角的角度
     * @param type  0、1、2 分别对应不同的错误图，其它值不设置
     */
    public static void loadRoundImageNew(Context context, String url, ImageView iv, int round, int type) {

        com.bumptech.glide.load.h_2 multi =
                new com.bumptech.glide.load.h_2(
                        new com.bumptech.glide.load.resource.bitmap.i_2(),
                        new jp.wasabeef.glide.transformations.b(DensityUtil.dp2px(context, round), 0));
        // Any type other than 0, 1 or 2 leaves errorIcon at 0, which is passed to j as is.
        int errorIcon = 0;
        if (type == 0) {
            errorIcon = R.mipmap.ic_zb_gr;
        } else if (type == 1) {
            errorIcon = R.mipmap.ic_zb_gzs;
        } else if (type == 2) {
            errorIcon = R.mipmap.ic_zb_gs;
        }
        h_2 options = new h_2()
                .g0(multi)
                .U(R.drawable.bg_load)
                .j(errorIcon);

        b.u(context).n(url).b(options).y0(iv);
    }

    /**
     * 加载圆角图片, 并设置默认图
     *
     * @param round 圆角的角度
     */
    public static void loadRoundImageWithPlaceHolder(Context context, String url, ImageView iv, int round, int smallIcon) {

        com.bumptech.glide.load.h_2 multi =
                new com.bumptech.glide.load.h_2(new com.bumptech.glide.load.resource.bitmap.i_2(),
                        new jp.wasabeef.glide.transformations.b(DensityUtil.dp2px(context, round), 0));
        h_2 options =
                new h_2()
                        .g0(multi)
                        .U(smallIcon)
                        .j(smallIcon);
        b.u(context).n(url).b(options).y0(iv);

    }

    /**
     * 加载圆角图片(圆角3dp), 并设置默认图
     */
    public static void loadRoundImageWithPlaceHolder(Context context, String url, ImageView iv, int smallIcon) {

        com.bumptech.glide.load.h_2 multi =
                new com.bumptech.glide.load.h_2(new com.bumptech.glide.load.resource.bitmap.i_2(),
                        new jp.wasabeef.glide.transformations.b(DensityUtil.dp2px(context, 3), 0));
        h_2 options =
                new h_2()
                        .g0(multi)
                        .U(smallIcon)
                        .j(smallIcon);

        b.u(context).n(url).b(options).y0(iv);

    }

    /**
     * 加载缩略图
     */
    public static void loadThumbnailImage(Context context, String url, ImageView iv) {
        loadThumbnailImage(context, url, iv, R.drawable.bg_load, R.drawable.bg_load);
    }

    /**
     * 加载缩略图
     */
    public static void loadThumbnailImage(Context context, String url, ImageView iv, int smallIcon) {
        loadThumbnailImage(context, url, iv, smallIcon, R.drawable.bg_load);
    }

    /**
     * 加载缩略图
     */
    public static void loadThumbnailImage(Context context, String url, ImageView iv, int smallIcon, int bg_load) {
        loadFitXY(context, url, iv, smallIcon, bg_load);
    }

    /**
     * 按fitCenter加载图片，并设置占位图和错误图
     */
    public static void loadFitXY(Context context, String url, ImageView iv, int smallIcon, int bg_load) {
        // Uses centerOptions, the same as loadDefault(context, url, iv, smallIcon, bg_load).
        // loadThumbnailImage and loadPhotoWall both end here.
        b.u(context).n(url).b(centerOptions(smallIcon, bg_load)).y0(iv);
    }


    /**
     * 加载相册中图像
     */
    public static void loadPhotoWall(Context context, String url, ImageView iv) {
        loadFitXY(context, url, iv, R.drawable.bg_load, R.drawable.bg_load);
    }

    /**
     * 按路径加载图片到控件中
     */
    public static void loadSDCard(Context context, String file, ImageView view) {
        b.u(context).n(file).y0(view);
    }

    /**
     * 加载图片，加载完成后以高度54等比设置控件的宽度和高度
     */
    public static void loadImage(final Context context, String url, final ImageView iv) {
        b.u(context).n(url).A0(new g_2<Drawable>() {
            @Override
            public boolean onLoadFailed(q e, Object model, i_2<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, i_2<Drawable> target, com.bumptech.glide.load.a dataSource, boolean isFirstResource) {
                // FIT_XY stretches the image to the size set below, so the shown aspect ratio
                // comes only from that size.
                if (iv.getScaleType() != ImageView.ScaleType.FIT_XY) {
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ViewGroup.LayoutParams para = iv.getLayoutParams();
                // The width keeps the image's aspect ratio at a height of 54 px. For example,
                // 300×150 gives 300*54/150 = 108, and 100×70 gives 5400/70, truncated to 77. A
                // drawable with an intrinsic height of 0 makes this division throw.
                para.width = resource.getIntrinsicWidth() * 54 / resource.getIntrinsicHeight();
                para.height = 54;
                iv.setLayoutParams(para);
                return false;
            }
        }).y0(iv);

    }

    public interface OnImageDownListener {
        void onDownEnd(File file);
    }

    /**
     * Fetches url to a file on a new thread and reports it through handler. A null listener throws
     * NullPointerException before any download begins.
     */
    public static void getSDcardPath(final Context context, final String url, OnImageDownListener imgListener) {
        GlideImageLoad.imgListener = imgListener;
        Objects.requireNonNull(GlideImageLoad.imgListener, "OnImageDownListener 不能为空");
        // A repeat request for a URL still in flight is dropped. Only the first request reports
        // back, to whichever listener is current when its result arrives.
        if (downImgList.contains(url)) {
            //正在下载
            return;
        }
        downImgList.add(url);

        final Message message = Message.obtain();
        message.what = 1;
        if (cachePaths == null) {
            cachePaths = new HashMap<>();
        }
        // A cached entry is used only if its file is still on disk. Otherwise the URL is fetched
        // again and the entry is overwritten.
        if (cachePaths.containsKey(url) && cachePaths.get(url).exists()) {
            message.obj = cachePaths.get(url);
            handler.sendMessage(message);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Any failure leaves file null, and the exception is discarded.
                    File file = null;
                    try {
                        file = b.u(context)
                                .n(url)
                                .r0(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                        //记录 避免重复获取
                        cachePaths.put(url, file);

                    } catch (Exception e) {
                    }
                    message.obj = file;
                    handler.sendMessage(message);
                    // The URL is removed even after a failure, so it can be requested again.
                    downImgList.remove(url);//移除正在下载的
                }
            }).start();
        }
    }

    /**
     * 截取文件名最后一个"."之后的后缀
     */
    private static String getLastType(String originalPath) {
        // Returns "" for null, for empty input, when there is no dot, or when the dot is last. For
        // example, "a.tar.GZ" gives "gz".
        if (originalPath == null || originalPath.equals("")) {
            return "";
        }
        String result = "";
        int endIndex = originalPath.lastIndexOf(".");
        if (endIndex != -1) {
            result = originalPath.substring(endIndex + 1).toLowerCase();//转换为小写，保证之后比较准确
        }
        return result;
    }


}
