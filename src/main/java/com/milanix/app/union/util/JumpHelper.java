/*
 * Maps a numeric page type to the screen it opens and starts that screen from the given activity.
 * Types 1 to 7 each open one screen, and any other value opens nothing. taskId is used only by
 * type 4 and taskUrl only by types 5 and 6, so callers may pass placeholders for the rest.
 */
package com.milanix.app.union.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.milanix.app.union.RealNameActivity;
import com.milanix.app.union.SkillLabelActivity;
import com.milanix.app.union.SmallAidesActivity;
import com.milanix.app.union.TaskDetailsActivity;
import com.milanix.app.union.ToolManagerActivity;
import com.milanix.app.union.WitkeyDetailActivity;
import com.milanix.app.union.account.AppPhoneLoginActivity;
import com.milanix.epwk_lib.util.UIHelperUtil;

public class JumpHelper {
    public static void startPhoneLogin(Context context) {
        AppPhoneLoginActivity.Companion.start(context);
    }

    public static void openPage(Activity activity, int type, int taskId, String taskUrl) {
        switch (type) {
            case 1:
                SmallAidesActivity.newInstance(activity);
                break;

            case 2:
                UIHelperUtil.startActivity(activity, new Intent(activity, SkillLabelActivity.class));
                break;
            case 3:
                UIHelperUtil.startActivity(activity, new Intent(activity, RealNameActivity.class));
                break;
            case 4:
                Intent intent = new Intent(activity, TaskDetailsActivity.class);
                // Passed as a string under the taskid key, for example 42 becomes "42".
                intent.putExtra("taskid", taskId + "");
                UIHelperUtil.startActivity(activity, intent);
                break;
            case 5:
                Intent intent1 = new Intent(activity, ToolManagerActivity.class);
                // Types 5 and 6 both take taskUrl but store it under different keys: from here,
                // and detail_url below.
                intent1.putExtra("from", taskUrl);
                UIHelperUtil.startActivity(activity, intent1);
                break;
            case 6:
                Intent intent2 = new Intent(activity, WitkeyDetailActivity.class);
                intent2.putExtra("detail_url", taskUrl);
                UIHelperUtil.startActivity(activity, intent2);
                break;
            case 7:
                // Type 7 opens the phone login screen through its companion start rather than
                // UIHelperUtil.
                startPhoneLogin(activity);
                break;
        }
    }
}
