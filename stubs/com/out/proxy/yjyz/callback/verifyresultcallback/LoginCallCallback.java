/*
 * Stand-in for the YJYZ one-tap login SDK's LoginCallCallback (not served): the handlers of the
 * sign-in page: result, error, cancel, other sign-in and other page events.
 */
package com.out.proxy.yjyz.callback.verifyresultcallback;

import com.out.proxy.yjyz.YJYZResult;
import com.out.proxy.yjyz.callback.oauthactivityeventcallback.AuthActivityOtherCallback;
import com.out.proxy.yjyz.callback.resultcallback.Callback;

public class LoginCallCallback extends Callback<YJYZResult> {
    private CancelCallback cancel;
    private OtherLoginCallback otherLogin;
    private AuthActivityOtherCallback other;

    public void onCancel(CancelCallback handler) {
        cancel = handler;
    }

    public void onOtherLogin(OtherLoginCallback handler) {
        otherLogin = handler;
    }

    public void authActivityOtherCallback(AuthActivityOtherCallback handler) {
        other = handler;
    }
}
