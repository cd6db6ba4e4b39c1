/*
 * Wraps Glide so a screen can load a URL, resource id, Uri or path into an ImageView with one
 * call. The overloads differ only in the crop (center-crop, fit-center, circle or rounded corners)
 * and in which placeholder and error images they set. Each builds its RequestOptions inline or
 * through the private option factories, then ends in
 * Glide.with(context).load(...).apply(...).into(iv). Two parts keep static state. getSDcardPath
 * downloads an image to a File on a worker thread, caches it per URL and reports back through the
 * handler. clear empties both Glide caches, doing the disk part off the main thread.
 */
package com.milanix.epwk_lib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.myapplication.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class GlideImageLoad {

    /**
     * Shared by all callers and overwritten by each getSDcardPath call, so results of earlier
     * pending downloads go to the latest listener.
     */
    private static OnImageDownListener imgListener;//监听
    /**
     * Maps a URL to its downloaded file and is created on the first getSDcardPath call; an entry
     * is reused only while its file still exists on disk.
     */
    private static HashMap<String, File> cachePaths;
    /**
     * URLs whose download is running; a second request for one of them returns without any
     * callback.
     */
    private static ArrayList<String> downImgList = new ArrayList<>();


    /**
     * The placeholder shows while loading and the error image if the load fails; the Drawable
     * overloads let a caller pass an existing drawable as the placeholder.
     */
    private static RequestOptions centerCropOptions(int smallIcon, int bg_load) {
        return new RequestOptions()
                .centerCrop()
                .placeholder(smallIcon)
                .error(bg_load);
    }

    private static RequestOptions centerCropOptions(Drawable placeDrawable, int bg_load) {
        return new RequestOptions()
                .centerCrop()
                .placeholder(placeDrawable)
                .error(bg_load);
    }

    private static RequestOptions centerOptions(Drawable placeDrawable, int bg_load) {
        return new RequestOptions()
                .fitCenter()
                .placeholder(placeDrawable)
                .error(bg_load);
    }

    private static RequestOptions centerOptions(int smallIcon, int bg_load) {
        return new RequestOptions()
                .fitCenter()
                .placeholder(smallIcon)
                .error(bg_load);
    }

    private static RequestOptions circleOptions(int smallIcon, int bg_load) {
        return new RequestOptions()
                .circleCrop()
                .placeholder(smallIcon)
                .error(bg_load);
    }

    /**
     * CenterCrop runs before the rounding, so corners are cut on the cropped bitmap and land on
     * the view's visible edges. dpvalue is converted through DensityUtil.dp2px with the
     * application context.
     */
    private static RequestOptions radiusOptions(int smallIcon, int bg_load, float dpvalue, int margin) {
        Transformation[] transformations = new Transformation[]{new CenterCrop(),
                new RoundedCornersTransformation(DensityUtil.dp2px(BaseApplication.getContext(), dpvalue), margin)};
        MultiTransformation multi = new MultiTransformation(transformations);
        return new RequestOptions()
                .transform(multi)
                .placeholder(smallIcon)
                .error(bg_load);
    }

    /**
     * Glide requires clearMemory on the main thread and clearDiskCache off it. The disk part
     * therefore runs on a new thread and reports completion to the handler as message 2, so this
     * must be called from the main thread.
     */
    public static void clear(Context context) {
        Glide.get(context).clearMemory();
        new Thread() {
            @Override
            public void run() {
                Glide.get(BaseApplication.getInstance().getApplicationContext()).clearDiskCache();
                handler.sendEmptyMessage(2);
            }
        }.start();

    }

    @SuppressLint("HandlerLeak")
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A null obj means the download failed, and in that case the listener gets no
                    // call at all.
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
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.default_head)
                .error(R.mipmap.default_head);
        Glide.with(context).load(url).apply(options).into(iv);

    }

    /**
     * 加载圆形图片
     */
    public static void loadCircleImage(Context context, int id, ImageView iv) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.default_head)
                .error(R.mipmap.default_head);
        Glide.with(context).load(id).apply(options).into(iv);

    }

    public static void loadLocalImage(Context context, int id, ImageView iv) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_load).error(R.drawable.bg_load);
        Glide.with(context).load(id).apply(options).into(iv);

    }

    /**
     * 加载圆形图片 头像载入
     */
    public static void loadInHead(Context context, String url, ImageView iv) {
        // Same circle crop and default head image as loadCircleImage, built through circleOptions.
        Glide.with(context).load(url).apply(circleOptions(R.mipmap.default_head, R.mipmap.default_head)).into(iv);
    }

    /**
     * 加载圆角图片(默认0dp)
     */
    public static void loadInRound(Context context, String url, ImageView iv) {
        // Passes 0 dp, so RoundedCornersTransformation gets a zero radius and the image is only
        // center-cropped.
        loadInRound(context, url, iv, 0, 0);
    }

    /**
     * 加载圆角图片
     */
    public static void loadInRound(Context context, String url, ImageView iv, int dp, int margin) {
        Glide.with(context).load(url).apply(radiusOptions(R.drawable.bg_load, R.drawable.bg_load, dp, 0)).into(iv);
    }

    /**
     * 加载圆角图片, 并设置占位图和错误图
     */
    public static void loadInRound(Context context, String url, ImageView iv, int dp, int smallIcon, int bg_load) {
        Glide.with(context).load(url).apply(radiusOptions(smallIcon, bg_load, dp, 0)).into(iv);
    }

    /**
     * 加载默认图片
     */
    public static void loadDefault(Context context, String url, ImageView iv) {
        // The loadDefault overloads fill in bg_load for any image not given and all end in
        // fitCenter through centerOptions.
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
        Glide.with(context).load(url).apply(centerOptions(smallIcon, bg_load)).into(iv);
    }

    /**
     * 加载默认图片(以控件当前图片作为占位图)
     */
    public static void loadDontAnimateDefault(Context context, String url, ImageView iv) {
        // The view's current drawable is the placeholder, so an image already shown stays visible
        // until the new one is ready; if the view has none, the placeholder is null.
        Glide.with(context).load(url).apply(centerOptions(iv.getDrawable(), R.drawable.bg_load)).into(iv);
    }

    /**
     * 加载图片(不论图片大小都会居中显示，超出部分裁掉)
     */
    public static void loadCenterCrop(Context context, String url, ImageView iv) {
        Glide.with(context).load(url).apply(centerCropOptions(R.drawable.bg_load, R.drawable.bg_load)).into(iv);
    }

    /**
     * 加载图片(不论图片大小都会居中显示，超出部分裁掉)
     */
    public static void loadCenterCrop(Context context, String url, ImageView iv, int smallIcon, int bg_load) {
        Glide.with(context).load(url).apply(centerCropOptions(smallIcon, bg_load)).into(iv);
    }

    /**
     * 加载图片(不论图片大小都会居中显示，超出部分裁掉)
     */
    public static void loadCenterCropImage(Context context, String url, ImageView iv) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.bg_load)
                .error(R.drawable.bg_load);
        Glide.with(context).load(url).apply(options).into(iv);
    }

    /**
     * 加载图片(不论图片大小都会居中显示，超出部分裁掉)
     */
    public static void loadCenterCropImage(Context context, String url, ImageView iv, int smallIcon) {
        // The same image serves as both placeholder and error image.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(smallIcon)
                .error(smallIcon);
        Glide.with(context).load(url).apply(options).into(iv);
    }

    /**
     * 加载图片(不论图片大小都会居中显示，超出部分裁掉)
     */
    public static void loadCenterCropImage(Context context, int id, ImageView iv) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.bg_load)
                .error(R.drawable.bg_load);
        Glide.with(context).load(id).apply(options).into(iv);
    }

    /**
     * 加载图片(不论图片大小都会居中显示，超出部分裁掉)
     */
    public static void loadCenterCropImage(Context context, Uri uri, ImageView iv) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.bg_load)
                .error(R.drawable.bg_load);
        Glide.with(context).load(uri).apply(options).into(iv);
    }


    /**
     * 加载圆形图片
     */
    public static void loadCircleImage(Context context, String url, ImageView iv, int smallIcon) {
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .placeholder(smallIcon)
                .error(smallIcon);
        Glide.with(context).load(url).apply(options).into(iv);
    }

    /**
     * 加载适合图片(根据图片大小来适配)
     */
    public static void loadFitCenterImage(Context context, String url, ImageView iv) {
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.bg_load)
                .error(R.drawable.bg_load);
        Glide.with(context).load(url).apply(options).into(iv);
    }

    /**
     * 加载适合图片(根据图片大小来适配)
     */
    public static void loadFitCenterImage(Context context, String url, ImageView iv, int smallIcon) {
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .placeholder(smallIcon)
                .error(smallIcon);
        Glide.with(context).load(url).apply(options).into(iv);
    }

    /**
     * 加载适合图片(根据图片大小来适配)并加圆角
     */
    public static void loadRoundFitCenterImage(Context context, String url, ImageView iv, int round) {

        // FitCenter scales the whole image to fit before the corners are rounded, so the rounding
        // follows the scaled image's edges rather than the view's.
        MultiTransformation multi =
                new MultiTransformation(
                        new FitCenter(), new RoundedCornersTransformation(DensityUtil.dp2px(context, round), 0));
        RequestOptions options = new RequestOptions()
                .transform(multi)
                .placeholder(R.drawable.bg_load)
                .error(R.drawable.bg_load);
        Glide.with(context).load(url).apply(options).into(iv);
    }


    /**
     * 加载圆角图片(默认3dp)
     */
    public static void loadRoundImage(Context context, String url, ImageView iv) {

        // 3 dp is converted to pixels for the current density before the corners are rounded.
        MultiTransformation multi =
                new MultiTransformation(
                        new CenterCrop(),
                        new RoundedCornersTransformation(DensityUtil.dp2px(context, 3), 0));
        RequestOptions options = new RequestOptions()
                .transform(multi)
                .placeholder(R.drawable.bg_load)
                .error(R.drawable.bg_load);

        Glide.with(context).load(url).apply(options).into(iv);
    }

    /**
     * 加载圆角图片
     *
     * @param round 圆角的角度
     */
    public static void loadRoundImage(Context context, String url, ImageView iv, int round) {

        MultiTransformation multi =
                new MultiTransformation(
                        new CenterCrop(),
                        new RoundedCornersTransformation(DensityUtil.dp2px(context, round), 0));
        RequestOptions options = new RequestOptions()
                .transform(multi)
                .placeholder(R.drawable.bg_load)
                .error(R.drawable.bg_load);

        Glide.with(context).load(url).apply(options).into(iv);
    }

    /**
     * 加载圆角图片, 加载失败时按类型显示不同的默认图
     *
     * @param round 圆角的角度
     * @param type  0、1、2 分别对应不同的错误图，其它值不设置
     */
    public static void loadRoundImageNew(Context context, String url, ImageView iv, int round, int type) {

        MultiTransformation multi =
                new MultiTransformation(
                        new CenterCrop(),
                        new RoundedCornersTransformation(DensityUtil.dp2px(context, round), 0));
        int errorIcon = 0;
        if (type == 0) {
            errorIcon = R.mipmap.ic_zb_gr;
        } else if (type == 1) {
            errorIcon = R.mipmap.ic_zb_gzs;
        } else if (type == 2) {
            errorIcon = R.mipmap.ic_zb_gs;
        }
        RequestOptions options = new RequestOptions()
                .transform(multi)
                .placeholder(R.drawable.bg_load)
                .error(errorIcon);

        Glide.with(context).load(url).apply(options).into(iv);
    }

    /**
     * 加载圆角图片, 并设置默认图
     *
     * @param round 圆角的角度
     */
    public static void loadRoundImageWithPlaceHolder(Context context, String url, ImageView iv, int round, int smallIcon) {

        MultiTransformation multi =
                new MultiTransformation(new CenterCrop(),
                        new RoundedCornersTransformation(DensityUtil.dp2px(context, round), 0));
        RequestOptions options =
                new RequestOptions()
                        .transform(multi)
                        .placeholder(smallIcon)
                        .error(smallIcon);
        Glide.with(context).load(url).apply(options).into(iv);

    }

    /**
     * 加载圆角图片(圆角3dp), 并设置默认图
     */
    public static void loadRoundImageWithPlaceHolder(Context context, String url, ImageView iv, int smallIcon) {

        MultiTransformation multi =
                new MultiTransformation(new CenterCrop(),
                        new RoundedCornersTransformation(DensityUtil.dp2px(context, 3), 0));
        RequestOptions options =
                new RequestOptions()
                        .transform(multi)
                        .placeholder(smallIcon)
                        .error(smallIcon);

        Glide.with(context).load(url).apply(options).into(iv);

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
        // All thumbnail overloads end here, so a thumbnail is a normal fitCenter load with no
        // separate thumbnail request.
        loadFitXY(context, url, iv, smallIcon, bg_load);
    }

    /**
     * 按fitCenter加载图片，并设置占位图和错误图
     */
    public static void loadFitXY(Context context, String url, ImageView iv, int smallIcon, int bg_load) {
        Glide.with(context).load(url).apply(centerOptions(smallIcon, bg_load)).into(iv);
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
        // No options are applied, so Glide's defaults hold and no placeholder or error image is
        // set.
        Glide.with(context).load(file).into(view);
    }

    /**
     * 加载图片，加载完成后以高度54等比设置控件的宽度和高度
     */
    public static void loadImage(final Context context, String url, final ImageView iv) {
        // The height is fixed at 54 px in the layout params and the width scales to keep the
        // aspect ratio. For a 200x100 drawable the width is 200*54/100 = 108. Integer division
        // truncates, and a positive intrinsic height is assumed.
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // FIT_XY fills the resized bounds exactly, which distorts nothing because the
                // bounds already match the image's ratio.
                if (iv.getScaleType() != ImageView.ScaleType.FIT_XY) {
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ViewGroup.LayoutParams para = iv.getLayoutParams();
                para.width = resource.getIntrinsicWidth() * 54 / resource.getIntrinsicHeight();
                para.height = 54;
                iv.setLayoutParams(para);
                // Returning false lets Glide still set the drawable on the view after the params
                // change.
                return false;
            }
        }).into(iv);

    }

    public interface OnImageDownListener {
        void onDownEnd(File file);
    }

    /**
     * The listener is stored first and then null-checked, so passing null throws
     * NullPointerException. This method is synchronized on the class, like the worker's blocks
     * below, so the in-flight list and cache change from one thread at a time.
     */
    public static synchronized void getSDcardPath(final Context context, final String url, OnImageDownListener imgListener) {
        GlideImageLoad.imgListener = imgListener;
        Objects.requireNonNull(GlideImageLoad.imgListener, "OnImageDownListener 不能为空");
        // A duplicate URL already in flight gets no message; its pending result will reach the
        // listener stored above.
        if (downImgList.contains(url)) {
            //正在下载
            return;
        }
        downImgList.add(url);

        // One message per request, filled on whichever path runs and delivered to the handler as
        // what 1.
        final Message message = Message.obtain();
        message.what = 1;
        if (cachePaths == null) {
            cachePaths = new HashMap<>();
        }
        // Cache hit: the stored file is sent at once and the URL leaves the in-flight list in the
        // same call. An entry whose file was deleted falls through to a new download.
        if (cachePaths.containsKey(url) && cachePaths.get(url).exists()) {
            message.obj = cachePaths.get(url);
            handler.sendMessage(message);
            downImgList.remove(url);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File file = null;
                    try {
                        // get() blocks until the download finishes, which is why this runs on its
                        // own thread. Integer.MIN_VALUE for both sides is Glide's SIZE_ORIGINAL,
                        // so the file is the source image, not a resized copy.
                        file = Glide.with(context)
                                .load(url)
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                        //记录 避免重复获取
                        synchronized (GlideImageLoad.class) {
                            cachePaths.put(url, file);
                        }

                    } catch (Exception e) {
                    }
                    // On any failure file is still null and is sent anyway, so the handler skips
                    // the callback. The URL is freed below so a later call can retry.
                    message.obj = file;
                    handler.sendMessage(message);
                    synchronized (GlideImageLoad.class) {
                        downImgList.remove(url);//移除正在下载的
                    }
                }
            }).start();
        }
    }

    /**
     * 截取文件名最后一个"."之后的后缀
     */
    private static String getLastType(String originalPath) {
        // Null or empty input gives an empty suffix, as does a name with no dot such as "readme",
        // while "a.PNG" gives "png".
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
