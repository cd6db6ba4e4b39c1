/*
 * Builds JPush-style intents that carry a JSON extra and checks what each push leads to. A tapped
 * notice goes out as an opened-notification broadcast and should start ShowPushInfoActivity. Other
 * pushes go to PushMessageService as received messages, and the test follows the intent of the
 * notification the service posts. The JSON type field chooses the screen, and msg_content carries
 * the id or link that screen loads. Type 200 is checked to leave no notification and to store its
 * fields in YSPUtils.
 */
package com.milanix.app.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.service.PushMessageService;
import com.milanix.epwk_lib.util.YSPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import apistub.RetrofitProtocol;
import apistub.Tasks;

/** Pushes: each opens the screen of its type (a tapped one at once); the WeChat tip push is kept, not shown (a notice's push: MessagesTest). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The extras of a push as the push server sends them. */
    private static String extra(int type, String title, String content) throws Exception {
        // The push JSON: type picks the target screen, and title and msg_content are the parts the
        // tests vary; the other fields are fixed.
        return new JSONObject().put("type", type).put("msg_id", "9").put("uid", 0).put("username", "系统")
                .put("icon", "").put("creat_time", 1700000000).put("title", title).put("msg_content", content).toString();
    }

    /**
     * Wraps an extra in an intent with the given JPush action and the message and extra keys that
     * the receiver and service read.
     */
    private static Intent push(String action, String extra) {
        return new Intent(action).putExtra("cn.jpush.android.MESSAGE", "您有一条新消息")
                .putExtra("cn.jpush.android.EXTRA", extra);
    }

    private void deliver(String extra) {
        // Creates the service and starts it with flags 0 and start id 1. The looper is then idled
        // so any work it posted runs and its notification appears.
        Robolectric.buildService(PushMessageService.class, push("cn.jpush.android.intent.MESSAGE_RECEIVED", extra))
                .create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationManager notifications() {
        return app.getSystemService(NotificationManager.class);
    }

    @Test
    public void tappedNoticePushShowsItsText() throws Exception {
        // Limited to the app's package, so only the app's own receiver gets the broadcast; type 14
        // is a notice.
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", extra(14, "平台公告", "春节期间客服时间调整"))
                .setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        // The receiver starts the screen from the application, so the started intent is read from
        // the application's shadow.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowPushInfoActivity.class.getName(), next.getComponent().getClassName());
        ShowPushInfoActivity page = Robolectric.buildActivity(ShowPushInfoActivity.class, next).setup().get();
        assertTrue(ScreenText.of(page).contains("平台公告"));
        assertTrue(ScreenText.of(page).contains("春节期间客服时间调整"));
    }

    @Test
    public void eachPushOpensTheScreenOfItsType() throws Exception {
        Accounts.useStandIn();
        Map<String, Object> owner = RetrofitProtocol.addUser("o" + System.nanoTime(), "secret1", "13800138000");
        // The shop id is "9" followed by the uid, so a uid of 5 gives "95"; it differs for each
        // new user.
        owner.put("shop_id", "9" + owner.get("uid"));
        Map<String, Object> shop = new HashMap<>();
        shop.put("shop_name", "小林设计" + owner.get("uid"));
        owner.put("shop", shop);
        Accounts.logIn(owner);
        // Accounts.call runs the TaskApi request and returns the raw JSON answer; the new
        // service's id sits under data.service_id.
        String service = new JSONObject(Accounts.call(s -> TaskApi.releaseService("1", "11", "111", "品牌标志设计", "标志设计三稿，满意为止",
                "300", "1", "13800138000", "", null, 0, "", "", "", "", 1, s))).getJSONObject("data").getString("service_id");
        Map<String, Object> fields = new HashMap<>();
        fields.put("task_title", "宣传册排版");
        fields.put("uid", owner.get("uid"));
        fields.put("status", Tasks.PUBLISHED);
        String task = (String) Tasks.add(fields).get("task_id");
        // The pushes are then opened by a second, newly made user rather than by the owner of the
        // task, shop and service.
        Accounts.logIn(RetrofitProtocol.addUser("v" + System.nanoTime(), "secret1", ""));

        // Each row holds the push type, the value sent as msg_content, the screen expected to
        // open, and a text that screen must show. Type 11 sends a link, and its expected text is
        // the "春季活动" title that every push in the loop uses.
        Object[][] pushes = {{12, task, TaskDetailsActivity.class, "宣传册排版"},
                {13, owner.get("shop_id"), ShopHomepageActivity.class, "小林设计" + owner.get("uid")},
                {15, service, ServiceDetailActivity.class, "品牌标志设计"},
                {11, "https://m.example/activity", RestrictionActivity.class, "春季活动"}};
        for (Object[] push : pushes) {
            // Clears earlier notifications, so index 0 below is always the notification of this
            // push.
            notifications().cancelAll();
            deliver(extra((int) push[0], "春季活动", String.valueOf(push[1])));
            // Reads the intent saved in the notification's content PendingIntent, which is what a
            // tap on it would start.
            Intent opens = shadowOf(shadowOf(notifications()).getAllNotifications().get(0).contentIntent).getSavedIntent();
            assertEquals(((Class<?>) push[2]).getName(), opens.getComponent().getClassName());
            Activity page = Robolectric.buildActivity(((Class<? extends Activity>) push[2]), opens).setup().get();
            Accounts.await(() -> ScreenText.of(page).contains(push[3]));
        }
    }

    @Test
    public void weChatTipPushIsKeptAndNotShown() throws Exception {
        deliver(new JSONObject().put("type", 200).put("web_url", "https://m.example/wx").put("is_force", "1")
                .put("txt1", "关注公众号").put("txt2", "及时接收任务通知").put("txt3", "去关注").toString());

        // No notification is posted for type 200; instead the flag and the link are stored in
        // YSPUtils for later use.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertTrue(YSPUtils.getBoolean("isShowWXTS"));
        assertEquals("https://m.example/wx", YSPUtils.getString("web_url"));
    }
}
