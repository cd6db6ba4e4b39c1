/*
 * Stand-in for ShareSDK's Platform (Mob's share/sign-in SDK, not served). Sharing and signing in go
 * through the platform's client app: isClientValid answers whether it is installed on the device
 * (WeChat and its Moments: com.tencent.mm, QQ: com.tencent.mobileqq, Weibo: com.sina.weibo). No
 * client app answers here, installed or not: a share or an authorisation reports an error to the
 * listener (on the main thread), never an account.
 */
package cn.sharesdk.framework;

import android.app.ActivityThread;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true: sign in on the web instead of through the client app. */
    public void SSOSetting(boolean disable) {
        ssoDisabled = disable;
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    /** Whether the platform's client app is installed. */
    public boolean isClientValid() {
        String app = getName().startsWith("Wechat") ? "com.tencent.mm" : getName().equals("QQ") ? "com.tencent.mobileqq" : "com.sina.weibo";
        try {
            ActivityThread.currentApplication().getPackageManager().getPackageInfo(app, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void isClientValid(ShareSDKCallback<Boolean> callback) {
        final boolean valid = isClientValid();
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(valid));
    }

    public void authorize() {
        fail(ACTION_AUTHORIZING, ssoDisabled ? getName() + ": web sign-in is not reachable" : noClient());
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE, noClient());
    }

    private String noClient() {
        return getName() + (isClientValid() ? ": client app does not answer" : ": client app is not installed");
    }

    private void fail(int action, String reason) {
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onError(this, action, new Throwable(reason)));
        }
    }

    /** What to share: title, text, links, image and the kind of share. */
    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String titleUrl;
        private String imageUrl;
        private String imagePath;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
