package com.milanix.app.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.milanix.app.union.service.PushMessageService;
import com.milanix.epwk_lib.util.YSPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pushes: a tapped one opens the screen of its type at once; the WeChat tip push is kept, not shown (a push's notification: MessagesTest). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The extras of a push as the push server sends them. */
    private static String extra(int type, String title, String content) throws Exception {
        return new JSONObject().put("type", type).put("msg_id", "9").put("uid", 0).put("username", "系统")
                .put("icon", "").put("creat_time", 1700000000).put("title", title).put("msg_content", content).toString();
    }

    private static Intent push(String action, String extra) {
        return new Intent(action).putExtra("cn.jpush.android.MESSAGE", "您有一条新消息")
                .putExtra("cn.jpush.android.EXTRA", extra);
    }

    private void deliver(String extra) {
        Robolectric.buildService(PushMessageService.class, push("cn.jpush.android.intent.MESSAGE_RECEIVED", extra))
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationManager notifications() {
        return app.getSystemService(NotificationManager.class);
    }

    @Test
    public void tappedNoticePushShowsItsText() throws Exception {
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", extra(14, "平台公告", "春节期间客服时间调整"))
                .setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowPushInfoActivity.class.getName(), next.getComponent().getClassName());
        ShowPushInfoActivity page = Robolectric.buildActivity(ShowPushInfoActivity.class, next).setup().get();
        assertTrue(ScreenText.of(page).contains("平台公告"));
        assertTrue(ScreenText.of(page).contains("春节期间客服时间调整"));
    }

    @Test
    public void weChatTipPushIsKeptAndNotShown() throws Exception {
        deliver(new JSONObject().put("type", 200).put("web_url", "https://m.example/wx").put("is_force", "1")
                .put("txt1", "关注公众号").put("txt2", "及时接收任务通知").put("txt3", "去关注").toString());

        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertTrue(YSPUtils.getBoolean("isShowWXTS"));
        assertEquals("https://m.example/wx", YSPUtils.getString("web_url"));
    }
}
