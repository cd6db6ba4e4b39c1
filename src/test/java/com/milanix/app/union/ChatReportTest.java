/*
 * Robolectric tests of the chat report screen, which sends a report against another user with a
 * type picked from a server-loaded dialog, a reason of 5 to 200 characters, evidence pictures and
 * optionally chosen chat records. Setup logs in a fresh user, adds the user to be reported and
 * grants the camera and media permissions; helpers open the screen as the chat does, pick the 广告骚扰
 * type, and add a picture through the album popup and a hand-delivered album result. Whether the
 * report reached the server is read back through TaskApi.checkReported.
 */
package com.milanix.app.union;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.rongim.activity.ReportRongIMMessageActivity;
import com.milanix.epwk_lib.AlbumGridActivity;
import com.milanix.epwk_lib.myapplication.BaseApplication;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import apistub.LegacyProtocol;
import apistub.RetrofitProtocol;

/** Private chat: reporting the other side of a chat, with a type from the server and a picture as evidence. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatReportTest.App.class)
public class ChatReportTest {
    public static class App extends BaseApplication {
    }

    private Map<String, Object> other;

    @Before
    public void setUp() {
        Accounts.loggedIn("");
        // The user to report gets a name made unique by nanoTime, so repeated runs do not clash.
        other = RetrofitProtocol.addUser("he" + System.nanoTime(), "secret1", "");
        // Granted beforehand so that permission checks made on the picture path pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO);
    }

    /** The report screen as the chat screen opens it. */
    private ReportRongIMMessageActivity open() {
        // The extras are those the chat screen passes; the report type and the history message
        // start empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportRongIMMessageActivity.class)
                .putExtra("to_uid", (String) other.get("uid"))
                .putExtra("to_username", (String) other.get("username"))
                .putExtra("report_type", "")
                .putExtra("histroy_msg", "");
        return Robolectric.buildActivity(ReportRongIMMessageActivity.class, intent).setup().get();
    }

    private boolean reported() throws Exception {
        String answer = Accounts.call(s -> TaskApi.checkReported((String) other.get("uid"), 3, s));
        // checkReported answers with JSON whose data field is 1 once this user has reported the
        // other.
        return new JSONObject(answer).getInt("data") == 1;
    }

    /** A picture chosen in the album, through the add tile and the album/camera popup. */
    private void addPicture(ReportRongIMMessageActivity report) throws Exception {
        RecyclerView photos = report.findViewById(R.id.photo_recycler);
        // The add tile is the R.id.icon view inside the photo list, and tapping it opens the
        // album/camera popup.
        ScreenText.tap(photos.findViewById(R.id.icon));
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ScreenText.tap(popup.getContentView(), "从相册选择");
        // The album must have been started for a result; its intent is reused below to deliver
        // that result.
        Intent album = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(AlbumGridActivity.class.getName(), album.getComponent().getClassName());

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "evidence.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 40 JPEG in the cache directory is the picture the album hands back.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add("file://" + picture.getPath());
        shadowOf(report).receiveResult(album, 1, new Intent().putExtra("photo", chosen));
        // The photo list reaching 2 items is taken as the picture having been added.
        await(() -> photos.getAdapter().getItemCount() == 2);
    }

    private void chooseFirstType(ReportRongIMMessageActivity report) {
        ScreenText.tap(report, "举报类型");
        // the types come from the server; the dialog of types follows the loading dialog
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view) != null);
        Dialog types = ShadowDialog.getLatestDialog();
        ScreenText.tap(types.findViewById(R.id.recycler_view), "广告骚扰");
        // Choosing a type must close its dialog.
        assertFalse(types.isShowing());
    }

    @Test
    public void chatPartnerIsReportedWithTypeReasonAndPicture() throws Exception {
        ReportRongIMMessageActivity report = open();
        chooseFirstType(report);
        assertEquals("广告骚扰", ((TextView) report.findViewById(R.id.tv_report_type)).getText().toString());
        addPicture(report);
        ((EditText) report.findViewById(R.id.reasonEdit)).setText("反复发送广告链接");
        // The counter shows the reason's length, 8 characters, against the 200 limit.
        assertEquals("8/200", ((TextView) report.findViewById(R.id.wordCountText)).getText().toString());

        ScreenText.tap(report, "提交");
        await(report::isFinishing);
        // A sent report finishes the screen with result code 102.
        assertEquals(102, shadowOf(report).getResultCode());
        assertTrue(reported());
    }

    @Test
    public void chatRecordsChosenGoWithTheReport() throws Exception {
        // A second fresh user replaces the one from setup as the reporter, kept as me so the
        // session can be switched back to it.
        Map<String, Object> me = Accounts.loggedIn("");
        Accounts.logIn(other);
        // Logged in as the other user, a site message is sent to me, and its id comes back in
        // data.
        String answer = Accounts.call(s -> TaskApi.sendSiteMessage("加我私聊", Integer.parseInt((String) me.get("uid")), (String) me.get("username"), 1, s));
        int sent = new JSONObject(answer).getInt("data");
        Accounts.logIn(me);
        ReportRongIMMessageActivity report = open();

        ScreenText.tap(report, "聊天记录");
        org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(MessageSiteSelectActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(101, next.requestCode);
        MessageSiteSelectActivity select = Robolectric.buildActivity(MessageSiteSelectActivity.class, next.intent).setup().get();
        ListView list = select.findViewById(R.id.site_select_lv);
        // Exactly the one message sent must be listed, so header and footer views are taken off
        // the count.
        await(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        ScreenText.tap(list, "加我私聊");
        // img_right confirms the choice and sets the select screen's result.
        ScreenText.tap(select.findViewById(R.id.img_right));
        // That result code and intent are handed back to the report screen by hand.
        shadowOf(report).receiveResult(next.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("1条记录", ((TextView) report.findViewById(R.id.charRecordText)).getText().toString());

        chooseFirstType(report);
        addPicture(report);
        ((EditText) report.findViewById(R.id.reasonEdit)).setText("反复发送广告链接");
        ScreenText.tap(report, "提交");
        await(report::isFinishing);
        // The chosen record goes out as the id sent earlier, in chat_ids of the last
        // report_message call.
        assertEquals(String.valueOf(sent), LegacyProtocol.param(RulePagesTest.last(LegacyProtocol.key("report_message")), "chat_ids"));
    }

    @Test
    public void reasonUnderFiveCharactersIsNotSent() throws Exception {
        ReportRongIMMessageActivity report = open();
        chooseFirstType(report);
        addPicture(report);
        ((EditText) report.findViewById(R.id.reasonEdit)).setText("广告 ");
        // 广告 with its trailing space is three characters, below the 5 minimum.
        ScreenText.tap(report, "提交");
        // Idling runs what the tap posted before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请填写举报原因，5~200字", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());
        // reported() asks the server, which shows the refused report sent nothing.
        assertFalse(reported());
    }

    @Test
    public void noEvidencePictureNoReport() throws Exception {
        ReportRongIMMessageActivity report = open();
        chooseFirstType(report);
        ((EditText) report.findViewById(R.id.reasonEdit)).setText("反复发送广告链接");
        ScreenText.tap(report, "提交");
        shadowOf(Looper.getMainLooper()).idle();

        // With type and reason valid, the missing picture alone stops the report.
        assertEquals("请选择举报证据图片", ShadowToast.getTextOfLatestToast());
        assertFalse(reported());
    }
}
