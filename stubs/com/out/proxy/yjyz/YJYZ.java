/*
 * Stand-in for the YJYZ one-tap login SDK (carrier number sign-in service, not served). Its number
 * lookup and sign-in go through the carrier's servers, which can't be reached here: pre-login and
 * login report an error to the registered callbacks and never sign anyone in.
 */
package com.out.proxy.yjyz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.out.proxy.yjyz.callback.LoginResultCallback;
import com.out.proxy.yjyz.callback.ResultCallback;
import com.out.proxy.yjyz.callback.oauthactivityeventcallback.AuthActivityOtherCallback;
import com.out.proxy.yjyz.callback.resultcallback.Callback;
import com.out.proxy.yjyz.callback.resultcallback.CompleteCallback;
import com.out.proxy.yjyz.callback.resultcallback.ErrorCallback;
import com.out.proxy.yjyz.callback.verifyresultcallback.CancelCallback;
import com.out.proxy.yjyz.callback.verifyresultcallback.LoginCallCallback;
import com.out.proxy.yjyz.callback.verifyresultcallback.OtherLoginCallback;
import com.out.proxy.yjyz.entity.UiConfig;

public class YJYZ {
    private static Context context;
    private static boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static void init(Context ctx, String appKey, String appSecret) {
        context = ctx.getApplicationContext();
    }

    /** The application context given to init; null before it. */
    public static Context getContext() {
        return context;
    }

    public static PreLogin preLogin() {
        return new PreLogin();
    }

    public static Login login() {
        return new Login();
    }

    static void reportUnavailable(Callback<?> callback) {
        String reason = policyGranted ? "一键登录服务不可用" : "未同意隐私协议，一键登录不可用";
        new Handler(Looper.getMainLooper()).post(() -> callback.fail(new Exception(reason)));
    }

    /** Fetches the number of the SIM in advance. */
    public static class PreLogin {
        public PreLogin defaultImpl() {
            return this;
        }

        public PreLogin setDebug(boolean debug) {
            return this;
        }

        public PreLogin disableOperator(boolean mobile, boolean unicom, boolean telecom) {
            return this;
        }

        public void getToken(ResultCallback<Void> resultCallback) {
            Callback<Void> callback = new Callback<>();
            resultCallback.register(callback);
            reportUnavailable(callback);
        }
    }

    /** Opens the sign-in page for the SIM's number. */
    public static class Login {
        public Login defaultImpl() {
            return this;
        }

        public Login setUiConfig(UiConfig portrait, UiConfig landscape) {
            return this;
        }

        public void openAuth(LoginResultCallback resultCallback) {
            LoginCallCallback callback = new LoginCallCallback();
            resultCallback.register(callback);
            reportUnavailable(callback);
        }
    }
}
