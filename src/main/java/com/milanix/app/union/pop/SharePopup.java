/*
 * Builds a bottom share panel in code and sends the page to one social platform through ShareSDK.
 * show creates the PopupWindow once, and refresh then hides the platforms whose client app is
 * missing. A tap dismisses the panel and calls shareToPlatform, which fills ShareParams for that
 * platform and hands them to share. share checks the client again, records the platform in
 * sharingPlatform and registers this object for the result, which onComplete and onError post back
 * to the main thread. Every constructor ends in the private one, and the one with an int also sets
 * shareType.
 */
package com.milanix.app.union.pop;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milanix.epwk_lib.widget.WKToast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Share panel at the bottom of the screen: WeChat, Moments, QQ and Weibo share the page (title,
 * text, picture, link) through ShareSDK; with an OnImageClickListener a "picture" choice hands
 * over to the caller. A platform whose app is not installed is hidden (refresh() looks again,
 * e.g. when the screen resumes). The result goes to the ShareSpeakListener when there is one,
 * else to the ShareListener. shareSpeak(text) shares to Weibo with text the user wrote.
 */
public class SharePopup implements PlatformActionListener {

    /** Told of a share's result; both methods may be left as they are. */
    public interface ShareListener {
        default void shareSuccess(String platformName) {
        }

        default void shareError() {
        }
    }

    public interface ShareSpeakListener {
        void shareSuccess(String platformName);

        void shareError();
    }

    public interface OnImageClickListener {
        void onImageClick();
    }

    /**
     * PLATFORMS and PLATFORM_TITLES are read by the same index, and platformViews is sized from
     * PLATFORMS, so all three must keep the same length and order.
     */
    private static final String[] PLATFORMS = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME};
    private static final String[] PLATFORM_TITLES = {"微信", "朋友圈", "QQ", "微博"};

    private final Activity activity;
    private final String url;
    private final String picUrl;
    private final String title;
    private final String desc;
    private final ShareListener shareListener;
    private final ShareSpeakListener speakListener;
    private final OnImageClickListener imageClickListener;
    /**
     * Listener calls are posted through this Handler, so they run on the main thread whichever
     * thread ShareSDK reports from.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int shareType = Platform.SHARE_WEBPAGE;
    /**
     * Set by share just before each request and read in onComplete to name the platform.
     */
    private String sharingPlatform;
    private PopupWindow popupWindow;
    private final TextView[] platformViews = new TextView[PLATFORMS.length];

    public SharePopup(Activity activity, String url, String picUrl, String title, String desc,
                      ShareListener shareListener) {
        this(activity, url, picUrl, title, desc, shareListener, null, null);
    }

    public SharePopup(Activity activity, String url, String picUrl, String title, String desc,
                      ShareListener shareListener, ShareSpeakListener speakListener) {
        this(activity, url, picUrl, title, desc, shareListener, speakListener, null);
    }

    public SharePopup(Activity activity, String url, String picUrl, String title, String desc,
                      OnImageClickListener imageClickListener, ShareListener shareListener) {
        this(activity, url, picUrl, title, desc, shareListener, null, imageClickListener);
    }

    public SharePopup(Activity activity, String url, String picUrl, String title, String desc,
                      ShareListener shareListener, ShareSpeakListener speakListener, int shareType) {
        // Passes no image listener, so a panel built this way has no picture choice. shareType is
        // set after the delegation because the private constructor leaves it at
        // Platform.SHARE_WEBPAGE.
        this(activity, url, picUrl, title, desc, shareListener, speakListener, null);
        this.shareType = shareType;
    }

    private SharePopup(Activity activity, String url, String picUrl, String title, String desc,
                       ShareListener shareListener, ShareSpeakListener speakListener,
                       OnImageClickListener imageClickListener) {
        this.activity = activity;
        this.url = url;
        this.picUrl = picUrl;
        this.title = title;
        this.desc = desc;
        this.shareListener = shareListener;
        this.speakListener = speakListener;
        this.imageClickListener = imageClickListener;
    }

    /** The ShareSDK content type of the share (Platform.SHARE_WEBPAGE unless set). */
    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void show(View anchor) {
        // The panel is built on the first show only; later shows reuse the same views.
        if (popupWindow == null) {
            popupWindow = createPopup();
        }
        // Refreshing on each show catches a client that was installed or removed since the panel
        // was last open.
        refresh();
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void showAtView(View anchor) {
        show(anchor);
    }

    public void showPopup(View anchor) {
        show(anchor);
    }

    /** Shows only the platforms whose app is installed. */
    public void refresh() {
        for (int i = 0; i < PLATFORMS.length; i++) {
            // The views are null until the first show builds them, so a refresh before that does
            // nothing.
            if (platformViews[i] != null) {
                platformViews[i].setVisibility(ShareSDK.getPlatform(PLATFORMS[i]).isClientValid()
                        ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void onResume() {
        refresh();
    }

    public void resume() {
        refresh();
    }

    public void onHostResume() {
        refresh();
    }

    public void onActivityResume() {
        refresh();
    }

    /** Shares to Weibo with the text the user wrote. */
    public void shareSpeak(String text) {
        // The Weibo post carries only the user's text and the picture; title, link and shareType
        // are not set here.
        Platform.ShareParams params = new Platform.ShareParams();
        params.setText(text);
        params.setImageUrl(picUrl);
        share(SinaWeibo.NAME, params);
    }

    public void speak(String text) {
        shareSpeak(text);
    }

    public void shareTo(String text) {
        shareSpeak(text);
    }

    public void shareToSina(String text) {
        shareSpeak(text);
    }

    public void setShareSpeak(String text) {
        shareSpeak(text);
    }

    private void shareToPlatform(String platformName) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        // Weibo gets the link inside the text: desc "Hi" and url "u" give "Hi u". QQ takes the
        // link as titleUrl, and the other platforms take it as url.
        if (SinaWeibo.NAME.equals(platformName)) {
            params.setText(desc + " " + url);
        } else {
            params.setText(desc);
        }
        if (QQ.NAME.equals(platformName)) {
            params.setTitleUrl(url);
        } else {
            params.setUrl(url);
        }
        params.setImageUrl(picUrl);
        params.setShareType(shareType);
        share(platformName, params);
    }

    private void share(String platformName, Platform.ShareParams params) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // A client removed after the panel was shown is caught here: a toast asks the user to
        // install it, and nothing is shared or reported.
        if (!platform.isClientValid()) {
            WKToast.show(activity, "请安装客户端后再分享");
            return;
        }
        sharingPlatform = platformName;
        // This object is set as the listener on each share, so its callbacks answer whichever
        // platform was used last.
        platform.setPlatformActionListener(this);
        platform.share(params);
    }

    private PopupWindow createPopup() {
        float density = activity.getResources().getDisplayMetrics().density;
        // The padding is 16 dp in pixels, so 32 px at density 2.0; the cast drops any fraction.
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(0, pad, 0, pad);
        for (int i = 0; i < PLATFORMS.length; i++) {
            final String platformName = PLATFORMS[i];
            // popupWindow is assigned when createPopup returns, which is before any tap, so the
            // dismiss inside the click finds it set.
            platformViews[i] = item(PLATFORM_TITLES[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    shareToPlatform(platformName);
                }
            });
            row.addView(platformViews[i]);
        }
        // The picture choice exists only with an OnImageClickListener; it dismisses the panel and
        // leaves the rest to the caller.
        if (imageClickListener != null) {
            row.addView(item("图片", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    imageClickListener.onImageClick();
                }
            }));
        }
        root.addView(row);
        TextView cancel = item("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        cancel.setPadding(0, pad, 0, pad);
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        PopupWindow popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // With a background drawable set, and the popup both outside-touchable and focusable, a
        // tap outside the panel or the back key closes it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        return popup;
    }

    private TextView item(String text, View.OnClickListener listener) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(14);
        view.setTextColor(Color.parseColor("#333333"));
        view.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 shares the row equally among the visible items, and a platform set
        // to GONE gives its space to the rest.
        view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        view.setOnClickListener(listener);
        return view;
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // The platform name is read now, before posting. The speak listener wins over the share
        // listener when both exist.
        final String platformName = sharingPlatform;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (speakListener != null) {
                    speakListener.shareSuccess(platformName);
                } else if (shareListener != null) {
                    shareListener.shareSuccess(platformName);
                }
            }
        });
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Errors go to the same listener that onComplete would use, also on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (speakListener != null) {
                    speakListener.shareError();
                } else if (shareListener != null) {
                    shareListener.shareError();
                }
            }
        });
    }

    /**
     * A cancelled share reaches neither listener.
     */
    @Override
    public void onCancel(Platform platform, int action) {
    }
}
