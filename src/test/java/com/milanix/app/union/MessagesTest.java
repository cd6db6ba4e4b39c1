/*
 * Robolectric tests that reach each message screen from HomeActivity's message tab and check what
 * it lists, opens and sends. setUp adds two server users, me (with a phone) and other, and logs in
 * as me; tests switch with Accounts.logIn to act as the other side, then switch back before the
 * screens are built. Server data is created through TaskApi calls run by Accounts.call, and
 * through Tasks and RetrofitProtocol. The chat tests call keepUserInfo first, since RongManager
 * connects with the IM token it saves. The push tests start PushMessageService with a message
 * intent and follow the broadcast or the notification it produces.
 */
package com.milanix.app.union;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.account.AppLoginActivity;
import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.account.AppPhoneLoginActivity;
import com.milanix.app.union.adapter.MessageAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.chatui.RongManager;
import com.milanix.app.union.finance.FinanceJobsTest;
import com.milanix.app.union.model.MessageInsideListData;
import com.milanix.app.union.parser.UserInfoHelper;
import com.milanix.app.union.payrelated.PayOrderDetailActivity;
import com.milanix.app.union.rongim.activity.ConversationActivity;
import com.milanix.app.union.rongim.activity.ReportRongIMMessageActivity;
import com.milanix.app.union.tools.PaidOrdersTest;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import apistub.FinanceRoutes;
import apistub.RetrofitProtocol;
import apistub.Tasks;

/**
 * Messages as a person reaches them from the message tab of the main screen: site messages, the
 * notices of the site, the chat list, and a private chat with its report.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * The app's SharedManager, read for the IM token, phone and chat flags, and written to log out
     * or set the token.
     */
    private SharedManager shared;
    /**
     * User maps returned by RetrofitProtocol.addUser; uid and username are read from them as
     * Strings.
     */
    private Map<String, Object> me;
    private Map<String, Object> other;

    @Before
    public void setUp() {
        Accounts.useStandIn();
        shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        // with a phone, as taking part in a task asks
        me = RetrofitProtocol.addUser("me" + System.nanoTime(), "secret1", String.format("139%08d", System.nanoTime() % 100000000));
        other = RetrofitProtocol.addUser("he" + System.nanoTime(), "secret1", "");
        Accounts.logIn(me);
    }

    /** The main screen on its message tab. */
    private HomeActivity messageTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling after the tap lets the tab switch complete before the selected state is checked.
        ScreenText.tap(home, "消息");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.tab_message).isSelected());
        return home;
    }

    /** Taps an entry of the message tab and opens the screen it starts. */
    private <T extends Activity> T open(HomeActivity home, String entry, Class<T> screen) {
        ScreenText.tap(home, entry);
        // getNextStartedActivity removes the intent, so a second open on the same home sees only
        // the next tap's intent; it is null if the tap started nothing, and the assertion then
        // fails on it.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static int rows(ListView list) {
        // Data rows only: an adapter count of 3 with one header and one footer gives 1.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void siteMessageIsReadAndAnsweredFromTheMessageTab() throws Exception {
        Accounts.logIn(other);
        // Sent while logged in as other, addressed to me's uid and username, so me has exactly one
        // incoming conversation.
        String sent = Accounts.call(s -> TaskApi.sendSiteMessage("您好，想请您设计一个标志", Integer.parseInt((String) me.get("uid")),
                (String) me.get("username"), 1, s));
        // A status of 1 marks a successful send.
        assertEquals(1, JsonUtil.getStatus(sent));
        Accounts.logIn(me);

        MessageInsideListActivity list = open(messageTab(), "站内信", MessageInsideListActivity.class);
        ListView conversations = list.findViewById(R.id.message_inside_list);
        await(() -> rows(conversations) == 1);
        ScreenText.tap(conversations, (String) other.get("username"));
        // The conversation is opened for a result, and its parcelable siteMsg extra carries the
        // partner's id as he_id.
        Intent next = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(MessageSiteActivity.class.getName(), next.getComponent().getClassName());
        MessageInsideListData conversation = next.getParcelableExtra("siteMsg");
        assertEquals(Integer.parseInt((String) other.get("uid")), conversation.getHe_id());

        MessageSiteActivity chat = Robolectric.buildActivity(MessageSiteActivity.class, next).setup().get();
        await(() -> ScreenText.of(chat).contains("您好，想请您设计一个标志"));

        ScreenText.tap(chat, "发送");
        // Sending with the input still empty only shows a toast and sends nothing.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) chat.findViewById(R.id.et_input)).setText("可以，请发一下需求");
        ScreenText.tap(chat, "发送");
        // Switching to other and polling other's site message list confirms that the reply reached
        // the server, not just the screen.
        Accounts.logIn(other);
        await(() -> Accounts.call(s -> TaskApi.getSiteMessageList(Integer.parseInt((String) me.get("uid")), 0, 1, s))
                .contains("可以，请发一下需求"));
    }

    @Test
    public void siteMessagePushOnTheMainScreenPopsUpAndItsTapOpensTheSiteMessages() throws Exception {
        Accounts.logIn(other);
        Accounts.call(s -> TaskApi.sendSiteMessage("请问标志什么时候交稿", Integer.parseInt((String) me.get("uid")),
                (String) me.get("username"), 1, s));
        Accounts.logIn(me);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // as on a device, an intent that no screen takes is refused
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The push extra is a JSON object naming the sender's uid and username, the title and the
        // message text.
        String extra = new JSONObject().put("type", 0).put("msg_id", "1").put("uid", Integer.parseInt((String) other.get("uid")))
                .put("username", other.get("username")).put("icon", "").put("creat_time", 1700000000).put("title", "站内信")
                .put("msg_content", "请问标志什么时候交稿").toString();
        // Starts the push service with the JPush message-received action, the alert text and the
        // JSON extra, as a push arrives on a device.
        Robolectric.buildService(com.milanix.app.union.service.PushMessageService.class,
                new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "您有一条新消息")
                        .putExtra("cn.jpush.android.EXTRA", extra)).create().startCommand(0, 1);
        // the app in the foreground is told; on a device the receiver a screen registered gets it with
        // that screen as its context (Robolectric hands in another, on which no popup can show)
        Intent told = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Keeps the last broadcast whose action is BaseActivity.MSG_ACTION; told stays null if
            // the service sent none.
            told = com.milanix.epwk_lib.BaseActivity.MSG_ACTION.equals(sent.getAction()) ? sent : told;
        }
        for (android.content.BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(told)) {
            receiver.onReceive(home, told);
        }

        View popup = null;
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            // Searches every window root for a shown view carrying the popup text; the last match
            // wins.
            popup = root.isShown() && ScreenText.of(root).contains("您有一条新消息，点击查看") ? root : popup;
        }
        ScreenText.tap(popup, "您有一条新消息，点击查看");
        Intent next = shadowOf(home).getNextStartedActivity();
        // Resolved through the package manager rather than read from getComponent, so the check
        // holds whether the intent names its screen by component or by action.
        assertEquals(MessageInsideListActivity.class.getName(), home.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        MessageInsideListActivity list = Robolectric.buildActivity(MessageInsideListActivity.class, next).setup().get();
        ListView conversations = list.findViewById(R.id.message_inside_list);
        await(() -> rows(conversations) == 1);
        // Renders the first data row, which sits after the header views, and checks that it names
        // the sender.
        assertTrue(ScreenText.of(conversations.getAdapter().getView(conversations.getHeaderViewsCount(), null, conversations))
                .contains(other.get("username")));
    }

    /** The other user publishes a task, I hand in a work, he chooses it: the site tells me. */
    private void chosenWorkNotice() throws Exception {
        String taskId = task("logo设计", other);
        // A three-byte temporary file stands in the images0 field, which submitWork sends as the
        // work's image.
        File image = File.createTempFile("work", ".png");
        Files.write(image.toPath(), new byte[]{9, 9, 9});
        HashMap<String, String> work = new HashMap<>();
        work.put("task_id", taskId);
        work.put("work_desc", "设计稿");
        work.put("images0", image.getPath());
        // The submit response is JSON whose data object holds the new work_id that other then
        // selects.
        String workId = new JSONObject(Accounts.call(s -> TaskApi.submitWork(work, 10, 1, s)))
                .getJSONObject("data").getString("work_id");
        Accounts.logIn(other);
        // Selecting the work as other, who published the task, is what creates the notice for me;
        // status 1 marks success.
        assertEquals(1, JsonUtil.getStatus(Accounts.call(s -> TaskApi.selectWorkBid(taskId, workId, "", 102, s))));
        Accounts.logIn(me);
    }

    @Test
    public void noticeOfAChosenWorkIsListedUnderSystemMessagesAndOpens() throws Exception {
        chosenWorkNotice();

        SystemMsgActivity notices = open(messageTab(), "系统消息", SystemMsgActivity.class);
        ListView list = notices.findViewById(R.id.listView);
        await(() -> list.getAdapter() != null && rows(list) == 1);
        // The ListView wraps its adapter in a HeaderViewListAdapter, so the MessageAdapter is
        // unwrapped and its row 0 is the first data row, with no header offset.
        MessageAdapter adapter = (MessageAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View row = adapter.getView(0, null, list);
        assertTrue(ScreenText.of(row).contains("中标通知"));
        ScreenText.tap(list, "中标通知");
        Intent next = shadowOf(notices).getNextStartedActivity();
        assertEquals(MessageTaskSystemActivity.class.getName(), next.getComponent().getClassName());
        // The notice opens its detail screen with msg_type 3.
        assertEquals(3, next.getIntExtra("msg_type", 0));

        MessageTaskSystemActivity notice = Robolectric.buildActivity(MessageTaskSystemActivity.class, next).setup().get();
        // The shown texts are joined so that a match can span separate text entries.
        await(() -> String.join("", ScreenText.of(notice)).contains("已中标"));
    }

    /** The user's info as the settings screen fetches and keeps it, the chat token with it. */
    private void keepUserInfo() throws Exception {
        String info = Accounts.call(s -> TaskApi.getUserInfo(1, s));
        // The data object of the user info response is saved as the settings screen saves it; this
        // is what fills the IM token checked in chatListConnectsWithTheImTokenOfTheUser.
        UserInfoHelper.saveUserInfo(RuntimeEnvironment.getApplication(), new JSONObject(info).getJSONObject("data"));
    }

    @Test
    public void serviceAndMatchMessagesOpenUnderTheirTitles() {
        HomeActivity home = messageTab();
        String[] entries = {"服务消息", "速配消息"};
        String[] titles = {"服务消息", "速配消息"};
        // Each entry label is paired with the title expected at the same index; both screens are
        // opened from the same home, one after the other.
        for (int i = 0; i < entries.length; i++) {
            OtherMsgActivity notices = open(home, entries[i], OtherMsgActivity.class);
            assertEquals(titles[i], ((android.widget.TextView) notices.findViewById(R.id.title)).getText().toString());
            // no such notices for a new user: the list ends in its empty state
            String noData = "暂无数据";
            // Either the empty-state view is shown or the screen text contains the no-data label;
            // either one ends the wait.
            await(() -> notices.findViewById(R.id.item_null).isShown() || ScreenText.of(notices).contains(noData));
        }
    }

    @Test
    public void chatListConnectsWithTheImTokenOfTheUser() throws Exception {
        keepUserInfo();
        assertFalse(shared.getRong_Token().isEmpty());
        ImMsgActivity chats = open(messageTab(), "聊天消息", ImMsgActivity.class);
        // The conversation list fragment is attached only once the screen has loaded it; the
        // connection check follows that wait.
        await(() -> chats.getSupportFragmentManager().findFragmentById(R.id.conversationlist) != null);
        assertTrue(RongManager.getInstance().isConnected());
    }

    /** A private chat with the other user, as a screen's chat button opens it. */
    private ConversationActivity openChat(Activity from) {
        // startPrivateChat returns true when it starts a chat;
        // noChatWithOneselfAndNoneWithoutAnImToken shows the false cases.
        assertTrue(RongManager.getInstance().startPrivateChat(from, (String) other.get("uid"), (String) other.get("username")));
        // peek leaves the intent in place, so the get on the next line still returns it.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ConversationActivity.class, next).setup().get();
    }

    @Test
    public void chatWrittenShowsInTheChatListUnderThePartnersName() throws Exception {
        keepUserInfo();
        HomeActivity home = messageTab();
        ConversationActivity chat = openChat(home);
        android.view.ViewGroup conversation = (android.view.ViewGroup) chat.getSupportFragmentManager()
                .findFragmentById(R.id.conversation).getView();
        // The input row is found by position, as the first child of the conversation view's second
        // child, with the EditText as its first child, so this depends on the chat library's view
        // order.
        android.view.ViewGroup inputRow = (android.view.ViewGroup) ((android.view.ViewGroup) conversation.getChildAt(1)).getChildAt(0);
        ((android.widget.EditText) inputRow.getChildAt(0)).setText("在吗？想咨询一下报价");
        ScreenText.tap(inputRow, "发送");
        shadowOf(Looper.getMainLooper()).idle();

        ImMsgActivity chats = open(home, "聊天消息", ImMsgActivity.class);
        await(() -> chats.getSupportFragmentManager().findFragmentById(R.id.conversationlist) != null);
        RecyclerView list = (RecyclerView) chats.getSupportFragmentManager().findFragmentById(R.id.conversationlist).getView();
        // the partner's name comes from the server (RongManager's user info provider)
        await(() -> {
            // Measured and laid out on every poll, since the rows change once the partner's name
            // arrives from the server.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return ScreenText.of(list).contains(other.get("username"));
        });
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Picks the row that names the partner; the last such row wins, and row stays null if
            // none does.
            row = ScreenText.of(list.getChildAt(i)).contains(other.get("username")) ? list.getChildAt(i) : row;
        }
        assertTrue(ScreenText.of(row).contains("在吗？想咨询一下报价"));
        ScreenText.tap(list, (String) other.get("username"));
        Intent next = shadowOf(chats).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        // The list reopens the conversation with the partner's uid as targetId.
        assertEquals(other.get("uid"), next.getStringExtra("targetId"));
    }

    @Test
    public void privateChatOpensAndItsPartnerIsReported() throws Exception {
        keepUserInfo();
        ConversationActivity chat = openChat(messageTab());
        assertTrue(ScreenText.of(chat).contains(other.get("username")));

        ScreenText.tap(chat.findViewById(R.id.nav_right2));
        // Waits until the latest dialog is showing and holds the view the report types are picked
        // from; that view's id is used by number.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(2131298494) != null);
        Dialog types = ShadowDialog.getLatestDialog();
        ScreenText.tap(types.findViewById(2131298494), "广告骚扰");
        await(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        // The report screen is started for a result and receives the reported user's uid as
        // to_uid.
        Intent report = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(ReportRongIMMessageActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(other.get("uid"), report.getStringExtra("to_uid"));
    }

    @Test
    public void businessCardIsSentIntoTheChat() throws Exception {
        // the card as BusinessCardActivity saves it: the phone shown in full
        HashMap<String, String> card = new HashMap<>();
        card.put("card_status", "1");
        card.put("card_hide_phone", "2");
        // The card is saved on the server before keepUserInfo, so the saved info already includes
        // it.
        assertEquals(1, JsonUtil.getStatus(Accounts.call(s -> TaskApi.updateUserInfo(card, 1, s))));
        keepUserInfo();
        ConversationActivity chat = openChat(messageTab());

        ScreenText.tap(chat, "我的名片");
        shadowOf(Looper.getMainLooper()).idle();
        View conversation = chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
        // The conversation is laid out so its message rows exist before their text is searched for
        // the phone saved by keepUserInfo.
        conversation.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        conversation.layout(0, 0, 1080, 1920);
        assertTrue(ScreenText.of(conversation).toString(), ScreenText.of(conversation).contains(shared.get_phone()));
    }

    /** A task of this publisher's, published; its id. */
    private static String task(String title, Map<String, Object> publisher) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("task_title", title);
        fields.put("uid", publisher.get("uid"));
        fields.put("status", Tasks.PUBLISHED);
        // Tasks.add returns the stored task, whose task_id is returned.
        return (String) Tasks.add(fields).get("task_id");
    }

    /** The task's page, opened from the hall of the main screen. */
    private static TaskDetailsActivity taskPage(String title) {
        // Each call builds a new home screen and waits until the hall lists the title before
        // tapping it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView tasks = TaskHallFromHomeTest.openTaskHall(home).findViewById(R.id.task_recycler);
        await(() -> TaskHallFromHomeTest.titles(tasks).contains(title));
        ScreenText.tap(tasks, title);
        TaskDetailsActivity page = FinanceJobsTest.opened(home, TaskDetailsActivity.class);
        await(() -> ScreenText.of(page).contains(title));
        return page;
    }

    /** A new start of the app, nobody logged in: the task's page, where 发消息 asks the user to log in first. */
    private TaskDetailsActivity loggedInOnTheTaskPage(String title, Map<String, Object> user) {
        shared.setUser_Access_Token("");
        // Disconnecting the IM client as well, so the page behaves as after a fresh start with
        // nobody logged in.
        RongManager.getInstance().disconnect();
        TaskDetailsActivity page = taskPage(title);
        ScreenText.tap(page, "发消息");
        AppPhoneLoginActivity phoneLogin = FinanceJobsTest.opened(page, AppPhoneLoginActivity.class);
        // Switches from the phone login to the username and password login.
        ScreenText.tap(phoneLogin, "账号密码登录");
        AppLoginActivity login = FinanceJobsTest.opened(phoneLogin, AppLoginActivity.class);
        ((android.widget.EditText) login.findViewById(R.id.cet_username)).setText((String) user.get("username"));
        ((android.widget.EditText) login.findViewById(R.id.cet_password)).setText("secret1");
        ScreenText.tap(login.findViewById(R.id.iv_check));
        ScreenText.tap(login, "登录");
        // The login screen finishes once the login succeeds; the task page it was started from is
        // returned and reads the new login.
        await(login::isFinishing);
        return page;
    }

    /** 发消息 on the task's page: the chat it opens with the publisher, laid out. */
    private static View chat(TaskDetailsActivity page, Map<String, Object> publisher) {
        ScreenText.tap(page, "发消息");
        ConversationActivity chat = FinanceJobsTest.opened(page, ConversationActivity.class);
        // The chat must be addressed to the task's publisher.
        assertEquals(publisher.get("uid"), chat.getIntent().getStringExtra("targetId"));
        View conversation = chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
        conversation.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        conversation.layout(0, 0, 1080, 1920);
        // Laid out first so the message rows exist; no row may show the send-failed label.
        assertFalse(ScreenText.of(conversation).contains("发送失败"));
        return conversation;
    }

    @Test
    public void vipChatsWithPublishersFromTheirTaskPagesAndANonVipIsToldWhyNot() throws Exception {
        String brochure = task("宣传册排版", other);
        // Accounts.phone("137") gives the third user a phone, as the phone login screen needs.
        Map<String, Object> third = RetrofitProtocol.addUser("she" + System.nanoTime(), "secret1", Accounts.phone("137"));
        String card = task("名片设计", third);
        // a device with its shared storage, whose phone state the app may read (the phone login screen asks for both)
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // logged in as no VIP; then a VIP month (30.00) bought through 我的 from the balance with the code sent to the phone
        loggedInOnTheTaskPage("宣传册排版", me);
        // Gives me 30 in the balance, exactly the price of the month card paid below.
        FinanceRoutes.paid(me, "30");
        VipBuyActivity vip = FinanceJobsTest.fromMyAccount(R.id.pc_vip, VipBuyActivity.class);
        await(() -> ScreenText.of(vip).contains("V客优享月卡"));
        ScreenText.tap(vip, "V客优享月卡");
        ScreenText.tap(vip, "VIP服务协议");
        ScreenText.tap(vip, "立即支付    ¥30.00");
        PayOrderDetailActivity order = FinanceJobsTest.opened(vip, PayOrderDetailActivity.class);
        PaidOrdersTest.payFromTheBalance(order, (String) me.get("mobile"));
        await(order::isFinishing);
        // The order screen's result is handed back to the VIP screen by hand, since Robolectric
        // does not return it when the order screen finishes.
        shadowOf(vip).receiveResult(order.getIntent(), shadowOf(order).getResultCode(), shadowOf(order).getResultIntent());
        FinanceJobsTest.next(vip, VipBuyResultActivity.class);
        // the result screen keeps the user's info again, now a VIP's
        await(() -> shared.getImIsShow() == 1);

        View chat = chat(taskPage("宣传册排版"), other);
        // The chat with each publisher carries the number of the task it was started from.
        assertTrue(ScreenText.of(chat).toString(), ScreenText.of(chat).contains("任务编号：" + brochure));
        chat = chat(taskPage("名片设计"), third);
        assertTrue(ScreenText.of(chat).toString(), ScreenText.of(chat).contains("任务编号：" + card));

        // the other publisher is no VIP: 发消息, greyed on the page she logged in on, tells her how to chat
        TaskDetailsActivity page = loggedInOnTheTaskPage("宣传册排版", third);
        // The 发消息 view is looked up by its numeric id; its grey text colour shows the page has
        // marked the button unavailable.
        TextView send = page.findViewById(2131299397);
        await(() -> send.getCurrentTextColor() == android.graphics.Color.parseColor("#CECECE"));
        ScreenText.tap(page, "发消息");
        assertEquals("开通V客优享后可发起微聊", ShadowToast.getTextOfLatestToast());
        // The tap shows only a toast and starts no screen.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void cardButtonWithoutACardAsksForOne() throws Exception {
        keepUserInfo();
        ConversationActivity chat = openChat(messageTab());
        ScreenText.tap(chat, "我的名片");

        assertEquals("请先生成您的专属名片", ShadowToast.getTextOfLatestToast());
        // Without a saved card the button sends the user to the info editing screen to create one.
        assertEquals(ModifInfomationActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noChatWithOneselfAndNoneWithoutAnImToken() {
        HomeActivity home = messageTab();
        // A token is set so that the only reason for refusal here is the chat with oneself.
        shared.setRong_Token("im-token-of-me");
        assertFalse(RongManager.getInstance().startPrivateChat(home, (String) me.get("uid"), "me"));
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        shared.setRong_Token("");
        // Without an IM token the chat is refused and the phone login screen is opened instead.
        assertFalse(RongManager.getInstance().startPrivateChat(home, (String) other.get("uid"), "he"));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AppPhoneLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noticePushOpensTheMessageList() throws Exception {
        chosenWorkNotice();
        // A push with type 3 and a notice title, sent after chosenWorkNotice has created the
        // notice on the server.
        String extra = new JSONObject().put("type", 3).put("msg_id", "1").put("uid", 0).put("username", "系统")
                .put("icon", "").put("creat_time", 1700000000).put("title", "中标通知").put("msg_content", "").toString();
        Robolectric.buildService(com.milanix.app.union.service.PushMessageService.class,
                new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.MESSAGE", "您有一条新通知")
                        .putExtra("cn.jpush.android.EXTRA", extra)).create().startCommand(0, 1);
        // The push is shown as a system notification; its content intent, read from the shadow, is
        // the one a tap would send.
        android.app.Notification shown = shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(android.app.NotificationManager.class)).getAllNotifications().get(0);
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MessageListActivity.class.getName(), opens.getComponent().getClassName());

        MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class, opens).setup().get();
        ListView rows = list.findViewById(R.id.menuListView);
        await(() -> rows(rows) == 1);
        // The first data row after the headers shows the chosen-work notice.
        assertTrue(ScreenText.of(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)).contains("中标通知"));
    }
}
