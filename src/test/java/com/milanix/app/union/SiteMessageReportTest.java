/*
 * Drives the site-message report flow on Robolectric: two fresh users are added, one writes to the
 * other through TaskApi, and the report screen is opened for the recipient against the sender. The
 * helpers run in order. conversationReport keeps the sent message ids in sent, chooseRecords opens
 * the record picker from the report screen and waits for both messages, and reported asks the
 * server whether the sender is now reported. The tests check the chosen ids, the 20-record cap,
 * the empty-reason check and the 200-character cut. They read results from result codes, intents,
 * toasts and recorded requests.
 */
package com.milanix.app.union;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.MessageInsideListData;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.jsonencode.JsonUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import apistub.LegacyProtocol;
import apistub.RetrofitProtocol;

/** Site messages: reporting the other side of a conversation, with chat records chosen from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SiteMessageReportTest.App.class)
public class SiteMessageReportTest {
    public static class App extends BaseApplication {
    }

    /**
     * The two accounts of each test are maps returned by RetrofitProtocol.addUser; their "uid" and
     * "username" entries are read below.
     */
    private Map<String, Object> me;
    private Map<String, Object> other;
    /** The ids of the other user's messages, oldest first. */
    private final ArrayList<Integer> sent = new ArrayList<>();

    /**
     * JUnit builds a new instance for each test, so sent starts empty each time: index 0 holds the
     * first message sent and index 1 the second. Names carry System.nanoTime() so each test adds
     * users with distinct names.
     */
    @Before
    public void setUp() {
        Accounts.useStandIn();
        me = RetrofitProtocol.addUser("me" + System.nanoTime(), "secret1", "");
        other = RetrofitProtocol.addUser("he" + System.nanoTime(), "secret1", "");
    }

    /**
     * Reads the user's "uid" string as an int, the form TaskApi takes here; a non-numeric uid
     * throws NumberFormatException.
     */
    private int uid(Map<String, Object> user) {
        return Integer.parseInt((String) user.get("uid"));
    }

    /** The other user writes to me twice; the report screen is opened on him. */
    private ReportMessageSiteActivity conversationReport() throws Exception {
        // Logging in as the sender first matters, because the messages must come from other and be
        // addressed to me.
        Accounts.logIn(other);
        for (String text : new String[]{"加我私聊", "先付款再做"}) {
            // Each send targets me by uid and username. The answer JSON must carry status 1, and
            // its "data" is the new message's id, kept in sending order.
            String answer = Accounts.call(s -> TaskApi.sendSiteMessage(text, uid(me), (String) me.get("username"), 1, s));
            assertEquals(1, JsonUtil.getStatus(answer));
            sent.add(new JSONObject(answer).getInt("data"));
        }
        // Switches to me after sending, so the report screen and its record picker act as the
        // recipient.
        Accounts.logIn(me);
        // The conversation entry names the other user as "he", which is whom the report is about.
        MessageInsideListData siteMsg = new MessageInsideListData();
        siteMsg.setHe_id(uid(other));
        siteMsg.setHe_username((String) other.get("username"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportMessageSiteActivity.class)
                .putExtra("siteMsg", siteMsg);
        return Robolectric.buildActivity(ReportMessageSiteActivity.class, intent).setup().get();
    }

    private MessageSiteSelectActivity chooseRecords(ReportMessageSiteActivity report) {
        // The button starts the picker through an intent, so the started intent is read back from
        // the shadow and used to build the picker.
        ScreenText.tap(report, "选择聊天记录");
        Intent next = shadowOf(report).getNextStartedActivity();
        assertEquals(MessageSiteSelectActivity.class.getName(), next.getComponent().getClassName());
        MessageSiteSelectActivity select = Robolectric.buildActivity(MessageSiteSelectActivity.class, next).setup().get();
        ListView list = select.findViewById(R.id.site_select_lv);
        // The ListView count includes header and footer views; subtracting them leaves the message
        // rows, which must be the two sent.
        await(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        return select;
    }

    private boolean reported() throws Exception {
        // Asks whether the other user is reported, with type 2; a "data" of 1 means yes and any
        // other value means no.
        String answer = Accounts.call(s -> TaskApi.checkReported(String.valueOf(uid(other)), 2, s));
        return new JSONObject(answer).getInt("data") == 1;
    }

    @Test
    public void chosenRecordGoesWithTheReport() throws Exception {
        ReportMessageSiteActivity report = conversationReport();
        MessageSiteSelectActivity select = chooseRecords(report);
        ListView list = select.findViewById(R.id.site_select_lv);
        // the latest message is at the bottom: choose it
        ScreenText.tap(list, "先付款再做");
        // img_right confirms the choice and ends the picker with its result.
        ScreenText.tap(select.findViewById(R.id.img_right));

        // The report screen reads result code 2 and the extras charNum (the count) and charIdList
        // (the ids). Here that is one record, the id of the second message sent.
        assertEquals(2, shadowOf(select).getResultCode());
        Intent chosen = shadowOf(select).getResultIntent();
        assertEquals(1, chosen.getIntExtra("charNum", 0));
        assertEquals(sent.get(1), chosen.getIntegerArrayListExtra("charIdList").get(0));
        // Robolectric does not route the picker's result back by itself, so the test delivers it
        // to the report screen by hand.
        shadowOf(report).receiveResult(new Intent(report, MessageSiteSelectActivity.class), 2, chosen);
        assertEquals("1条记录", ((TextView) report.findViewById(R.id.tv_record_count)).getText().toString());

        ((EditText) report.findViewById(R.id.et_content)).setText("骗子，要求线下付款");
        ScreenText.tap(report, "提交");
        // Submitting is asynchronous; waiting until the screen is finishing lets the request
        // return before result code 102 is checked.
        await(report::isFinishing);
        assertEquals(102, shadowOf(report).getResultCode());
        assertTrue(reported());
        // The last recorded report_message request must carry the chosen id as its chat_ids
        // parameter, as the id's decimal string.
        assertEquals(String.valueOf(sent.get(1)), RulePagesTest.last(LegacyProtocol.key("report_message")).param("chat_ids"));
    }

    @Test
    public void emptyReasonIsNotSent() throws Exception {
        ReportMessageSiteActivity report = conversationReport();
        ((EditText) report.findViewById(R.id.et_content)).setText("   ");
        // A reason made only of spaces counts as empty. Idling the main looper lets the toast post
        // before it is read.
        ScreenText.tap(report, "提交");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());
        // No result was set, so the code stays RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(report).getResultCode());
        assertTrue(!reported());
    }

    @Test
    public void atMostTwentyRecordsAreChosen() throws Exception {
        ReportMessageSiteActivity report = conversationReport();
        // Ids 100001 to 100020, twenty in all, fill the limit before the picker opens.
        ArrayList<Integer> twenty = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            twenty.add(100000 + i);
        }
        ScreenText.tap(report, "选择聊天记录");
        // as the report screen opens it once 20 records are chosen
        Intent next = shadowOf(report).getNextStartedActivity().putIntegerArrayListExtra("charIdList", twenty);
        // The picker is built from the started intent with the twenty ids added, so it starts at
        // the cap.
        MessageSiteSelectActivity select = Robolectric.buildActivity(MessageSiteSelectActivity.class, next).setup().get();
        ListView list = select.findViewById(R.id.site_select_lv);
        await(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // A 21st pick is refused with a toast, and charNum stays 20 when confirmed.
        ScreenText.tap(list, "加我私聊");

        assertEquals("最多选择20条聊天记录", ShadowToast.getTextOfLatestToast());
        ScreenText.tap(select.findViewById(R.id.img_right));
        assertEquals(20, shadowOf(select).getResultIntent().getIntExtra("charNum", 0));
    }

    @Test
    public void reasonIsCutAtTwoHundredCharacters() throws Exception {
        ReportMessageSiteActivity report = conversationReport();
        StringBuilder pasted = new StringBuilder();
        // 205 characters, 5 over the limit, are pasted in one setText.
        for (int i = 0; i < 205; i++) {
            pasted.append('字');
        }
        EditText reason = report.findViewById(R.id.et_content);
        reason.setText(pasted);
        shadowOf(Looper.getMainLooper()).idle();

        // The field keeps the first 200 and shows the limit toast.
        assertEquals(200, reason.getText().length());
        assertEquals("举报内容最多200个字", ShadowToast.getTextOfLatestToast());
    }
}
