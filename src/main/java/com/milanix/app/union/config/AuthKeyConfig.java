/*
 * Holds app-wide static credentials and keys. switchEnvironment fills them from one of two fixed
 * sets chosen by its flag, and also writes the authCodeKey fields of UCenter and UCenterUtil. All
 * of this is static state shared by every reader in the process, so the switch must run before any
 * code reads these values.
 */
package com.milanix.app.union.config;

import com.milanix.epwk_lib.uc.UCenter;
import com.milanix.epwk_lib.util.UCenterUtil;

public class AuthKeyConfig {
    public static int rongUserBlocked;
    public static boolean isMessageLongPressed;
    public static String apiAccount = "";
    public static String apiSecret = "";
    public static String signSalt = "";
    public static String rongAppKey = "";

    // Sets the service credentials and auth keys for the chosen environment
    public static void switchEnvironment(boolean isProduction) {
        // Only apiAccount, rongAppKey and the two authCodeKey fields differ between the branches;
        // apiSecret and signSalt get the same values either way.
        if (isProduction) {
            apiAccount = "YOUR_API_ACCOUNT_PROD";
            apiSecret = "YOUR_API_SECRET";
            signSalt = "YOUR_SIGN_SALT";
            rongAppKey = "YOUR_RONG_APP_KEY_PROD";
            UCenter.authCodeKey = "YOUR_UCENTER_KEY_PROD";
            UCenterUtil.authCodeKey = "YOUR_UCENTER_UTIL_KEY_PROD";
        } else {
            apiAccount = "YOUR_API_ACCOUNT_TEST";
            apiSecret = "YOUR_API_SECRET";
            signSalt = "YOUR_SIGN_SALT";
            rongAppKey = "YOUR_RONG_APP_KEY_TEST";
            UCenter.authCodeKey = "YOUR_UCENTER_KEY_TEST";
            UCenterUtil.authCodeKey = "YOUR_UCENTER_UTIL_KEY_TEST";
        }
    }
}
