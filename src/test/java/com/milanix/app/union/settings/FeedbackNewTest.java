/*
 * Checks the feedback and complaint screens reached from the settings screen; feedback is stored
 * where FeedBackTest.sent reads it. openFromSettings goes from the "my account" tab to settings
 * and taps an entry. It asserts which activity starts, builds that activity with the started
 * intent and waits until its list of kinds has loaded. Tests pick a kind by its text, type content
 * and submit, waiting for the screen to finish before checking stored fields, the toast or the
 * next activity. One test sends task feedback directly through TaskApi and reads its time on
 * WantFeedbackActivity.
 */
package com.milanix.app.union.settings;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.milanix.app.union.AboutActivity;
import com.milanix.app.union.FeedbackNewActivity;
import com.milanix.app.union.MyFeedbackActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.ToushuNewActivity;
import com.milanix.app.union.WantFeedbackActivity;
import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.finance.FinanceJobsTest;
import com.milanix.app.union.api.TaskApi;
import com.milanix.epwk_lib.AlbumGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import javax.imageio.ImageIO;

/** Feedback and complaints from the settings screen: a kind is picked, the text sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackNewTest {
    private Map<String, Object> user;

    @Before
    public void setUp() {
        user = Accounts.loggedIn("");
    }

    /** Opens the screen the settings entry ("my account" tab -> settings) starts and waits for the kinds. */
    private static <T extends android.app.Activity> T openFromSettings(String entry, Class<T> screen, int list) {
        AboutActivity settings = FinanceJobsTest.fromMyAccount(R.id.pc_settings, AboutActivity.class);
        ScreenText.tap(settings, entry);
        Intent next = shadowOf(settings).getNextStartedActivity();
        // Checking the started class first makes a wrong entry fail with both class names, not
        // with a wait that never ends.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T page = Robolectric.buildActivity(screen, next).setup().get();
        ListView kinds = page.findViewById(list);
        // The kinds load asynchronously, so the screen is returned only once its list has at least
        // one entry.
        await(() -> kinds.getAdapter().getCount() > 0);
        return page;
    }

    /**
     * The kind is tapped by its text, so it must be one of the rows the list currently shows.
     */
    private static void pick(ListView kinds, String kind) {
        ScreenText.tap(kinds, kind);
    }

    @Test
    public void feedbackOfAPickedKindIsSentAndTheUsersFeedbackOpens() {
        FeedbackNewActivity page = openFromSettings("意见反馈", FeedbackNewActivity.class, R.id.listview);
        pick(page.findViewById(R.id.listview), "界面体验：页面、操作不方便的地方");
        ((EditText) page.findViewById(R.id.edit_content)).setText("希望任务列表能按截止时间排序");
        ScreenText.tap(page, "提交");

        await(page::isFinishing);
        assertEquals(1, FeedBackTest.sent(user).size());
        // The picked kind must be stored as type_id "12" under cate_id "1".
        assertEquals("12", FeedBackTest.sent(user).get(0).get("type_id"));
        assertEquals("1", FeedBackTest.sent(user).get(0).get("cate_id"));
        assertEquals(MyFeedbackActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tooShortADescriptionIsNotSent() {
        FeedbackNewActivity page = openFromSettings("意见反馈", FeedbackNewActivity.class, R.id.listview);
        pick(page.findViewById(R.id.listview), "功能建议：希望增加或改进的功能");
        ((EditText) page.findViewById(R.id.edit_content)).setText(" 太慢 ");
        ScreenText.tap(page, "提交");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("请输入5字以上的问题或意见描述", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertTrue(FeedBackTest.sent(user).isEmpty());
    }

    @Test
    public void feedbackOnATaskShowsWhenItWasSent() {
        Map<String, Object> fields = new java.util.HashMap<>();
        fields.put("task_title", "宣传册排版");
        fields.put("status", apistub.Tasks.PUBLISHED);
        String task = (String) apistub.Tasks.add(fields).get("task_id");
        // Taken just before sending, at minute precision, in the same pattern as the row's time
        // text.
        String sentAt = new java.text.SimpleDateFormat("yyyy.MM.dd HH:mm").format(new java.util.Date());
        TaskApi.submitFeedback("31", "3", task, "交稿后雇主一直没有回复", null, 100, 0);
        await(() -> FeedBackTest.sent(user).size() == 1);

        WantFeedbackActivity page = Robolectric.buildActivity(WantFeedbackActivity.class,
                new Intent().putExtra("task_id", task)).setup().get();
        ListView rows = page.findViewById(R.id.lv_feedback);
        // The adapter is null until set and its count includes header and footer views, so the
        // wait needs at least one row beyond them.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        // The first data row comes right after the header views.
        android.widget.TextView time = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.tv_time);
        // The pattern is fixed-width and runs from year to minute, so string order matches time
        // order; for example 10:05 compares greater than 10:04. The length check makes sure the
        // text uses the same pattern.
        assertTrue(time.getText().toString().compareTo(sentAt) >= 0);
        assertEquals(sentAt.length(), time.getText().length());
    }

    @Test
    public void aComplaintIsKeptUnderTheComplaintKind() {
        // No kind is picked here, yet the complaint must be stored with cate_name "投诉".
        ToushuNewActivity page = openFromSettings("投诉/举报", ToushuNewActivity.class, R.id.type_list_view);
        ((EditText) page.findViewById(R.id.et_content)).setText("雇主在交稿后一直联系不上");
        ScreenText.tap(page, "提交");

        await(page::isFinishing);
        assertEquals(1, FeedBackTest.sent(user).size());
        assertEquals("投诉", FeedBackTest.sent(user).get(0).get("cate_name"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoAddedToAComplaintCanBeTappedBeforeSending() throws Exception {
        ToushuNewActivity page = openFromSettings("投诉/举报", ToushuNewActivity.class, R.id.type_list_view);
        // The permissions are granted before the add button is tapped, so the photo popup opens
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        android.widget.GridView photos = page.findViewById(R.id.photo_grid);
        ScreenText.tap(photos.getChildAt(0).findViewById(R.id.btn_add));
        shadowOf(Looper.getMainLooper()).idle();
        ScreenText.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "从相册选择");
        // The album request is captured so it can be answered with a result below.
        Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "complaint.jpg");
        // Writes a real 8x5 JPEG so the picked path points to a readable image.
        ImageIO.write(new BufferedImage(8, 5, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        // Answers the album request as the album would, with RESULT_PHOTO and the picked paths in
        // the "photo" extra.
        shadowOf(page).receiveResult(album, AlbumGridActivity.RESULT_PHOTO, new Intent().putExtra("photo", picked));

        // Tapping the added photo must not stop the complaint from being sent afterwards.
        ScreenText.tap(photos.getChildAt(0).findViewById(R.id.iv_photo));
        ((EditText) page.findViewById(R.id.et_content)).setText("雇主在交稿后一直联系不上");
        ScreenText.tap(page, "提交");
        await(page::isFinishing);
        assertEquals(1, FeedBackTest.sent(user).size());
    }
}
