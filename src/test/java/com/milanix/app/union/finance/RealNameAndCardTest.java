/*
 * Drives RealNameAndBankAuthActivity through ScreenText taps, as a person would, and checks both
 * the form's state and what the server routes wrote into the logged-in user's map. fromPromotion
 * reaches the form from HomeActivity by way of PromotActivity's web page. The tests then chain
 * fill, pick and save. Inside pick the steps must run in order: sample dialog, then chooser popup,
 * then album result, because each one appears only after the previous tap. sent counts calls
 * recorded in ApiStandIn.received, so a test can tell a refusal on the device from one by the
 * server.
 */
package com.milanix.app.union.finance;

import static com.milanix.app.union.account.Accounts.await;
import static com.milanix.app.union.finance.FinanceJobsTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milanix.app.union.HomeActivity;
import com.milanix.app.union.PromotActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.RealNameAndBankAuthActivity;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.points.PromotionTest;
import com.milanix.epwk_lib.AlbumGridActivity;
import com.milanix.epwk_lib.cache.SharedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import javax.imageio.ImageIO;

import apistub.ApiStandIn;

/**
 * The real-name-and-card form (RealNameAndBankAuthActivity) of a user without a verified name,
 * opened by the promotion page's withdrawal: name, ID number, card, bank and area, the two ID photos picked
 * from the album, then the submission, which the stand-in keeps under review. Then the form's
 * rules, and the ID photos sent again for a verified user the server asks to re-check.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameAndCardTest {
    /**
     * The server's record of this user. Submission and review results are asserted by reading its
     * keys after the routes have changed them.
     */
    private Map<String, Object> user;

    @Before
    public void setUp() {
        // The returned map is the one the routes later update, which is why the tests read their
        // outcomes from it rather than from the screen alone.
        user = Accounts.loggedIn(Accounts.phone("137"));
        // the media the album and the camera need, as a person grants them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO);
    }

    /**
     * Home -> 任务推广 -> the page's 提现, of a user whom the server checks by the new real-name form
     * (auth_new, as the user's info leaves it on the device).
     */
    static RealNameAndBankAuthActivity fromPromotion() throws Exception {
        // Stored before any page opens, so the whole path below runs with the new real-name form
        // selected.
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).set_Is_new_auth(1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home's entries arrive asynchronously, and a tap made before the label shows would find
        // nothing to tap.
        await(() -> ScreenText.of(home).contains("任务推广"));
        ScreenText.tap(home, "任务推广");
        PromotActivity page = opened(home, PromotActivity.class);
        // Acts as if the web page called gotoWithdrawal with an empty argument; that call is what
        // leads PromotActivity to open the form.
        PromotionTest.pageCalls(page.findViewById(R.id.webView), "gotoWithdrawal", "");
        return opened(page, RealNameAndBankAuthActivity.class);
    }

    /** The photo button, its sample's "got it", the album of the chooser, and a picture picked there. */
    private static void pick(RealNameAndBankAuthActivity form, int button, String name) throws Exception {
        ScreenText.tap(form.findViewById(button));
        // Each photo button first shows a sample dialog. The chooser popup exists only after that
        // dialog's 我知道了 is tapped.
        Dialog sample = ShadowDialog.getLatestDialog();
        ScreenText.tap(sample.getWindow().getDecorView(), "我知道了");
        // Flushes pending main-thread work, so the popup the dialog leads to is showing before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ScreenText.tap(chooser.getContentView(), "从相册选择");
        // The album is started for a result, so the picture comes back through receiveResult with
        // that same intent, not from the album activity itself.
        ShadowActivity.IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(AlbumGridActivity.class.getName(), album.intent.getComponent().getClassName());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Writes a real 8x5 JPEG to disk because the form is handed a file path. The server later
        // holds values ending in this file name, which the tests check by suffix.
        ImageIO.write(new BufferedImage(8, 5, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        // The result code RESULT_PHOTO and the path list under the photo extra are what the form
        // reads as a chosen picture.
        shadowOf(form).receiveResult(album.intent, AlbumGridActivity.RESULT_PHOTO, new Intent().putExtra("photo", picked));
    }

    /** Name, ID number, card, bank and the first area of the picker (once its tables are read). */
    private static void fill(RealNameAndBankAuthActivity form, String name, String idCard, String card) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_id_no)).setText(idCard);
        ((EditText) form.findViewById(R.id.et_bankno)).setText(card);
        ((EditText) form.findViewById(R.id.get_valid)).setText("中国工商银行");
        // The area picker's tables load in the background, and until they do, tapping
        // re_bank_region throws NullPointerException. The await loop retries the tap until it goes
        // through.
        await(() -> {
            try {
                ScreenText.tap(form.findViewById(R.id.re_bank_region));
                return true;
            } catch (NullPointerException areasStillLoading) {
                return false;
            }
        });
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // 确定 accepts the picker's initial selection, the first area. That is why the tests read
        // the area shown on screen instead of assuming one.
        ScreenText.tap(picker.getContentView(), "确定");
    }

    private static void save(RealNameAndBankAuthActivity form) {
        ScreenText.tap(form, "保存");
    }

    private static long sent(String route) {
        // Counts recorded calls whose key ends in the route. The count is shared across tests, so
        // callers compare it with a baseline they took earlier: for example, a baseline of 3
        // becomes 4 after one submission.
        return ApiStandIn.received.stream().filter(c -> c.key.endsWith(route)).count();
    }

    @Test
    public void aPersonFillsTheFormPicksBothPhotosAndTheSubmissionWaitsForReview() throws Exception {
        RealNameAndBankAuthActivity form = fromPromotion();
        // With no realandbank extra, the form starts empty, as it does for a user who is not yet
        // verified.
        assertNull(form.getIntent().getParcelableExtra("realandbank"));
        TextView button = form.findViewById(R.id.nav_right3);
        assertEquals("保存", button.getText().toString());

        fill(form, "李四", "11010519491231002X", "6222020200112233445");
        // The card field groups the digits in fours as they are typed, so 19 digits show as
        // 4+4+4+4+3 with spaces. The server still receives them without spaces, as the bank_num
        // check below shows.
        assertEquals("6222 0202 0011 2233 445", ((EditText) form.findViewById(R.id.et_bankno)).getText().toString());
        String area = ((TextView) form.findViewById(R.id.bank_region)).getText().toString();
        assertFalse(area.isEmpty());
        pick(form, R.id.ib_front, "front.jpg");
        pick(form, R.id.ib_back, "back.jpg");
        save(form);

        // auth_status 2 is what the submit route writes for a submission under review. Awaiting it
        // covers the asynchronous photo upload and the submit call.
        await(() -> Integer.valueOf(2).equals(user.get("auth_status")));
        assertEquals("李四", user.get("realname"));
        assertEquals("11010519491231002X", user.get("id_card"));
        assertEquals("6222020200112233445", user.get("bank_num"));
        assertEquals("中国工商银行", user.get("bank_code"));
        // The area is shown with '-' between its parts, while area_code stores the same parts
        // joined by commas, possibly with one trailing comma. So 'x-y' on screen must match 'x,y,'
        // as stored.
        assertEquals(area.replace("-", ","), String.valueOf(user.get("area_code")).replaceAll(",$", ""));
        assertTrue(String.valueOf(user.get("id_pic")).endsWith("front.jpg"));
        assertTrue(String.valueOf(user.get("id_pic_back")).endsWith("back.jpg"));
        // nothing is verified by the submission
        assertEquals("0", String.valueOf(user.getOrDefault("auth_realname", "0")));

        await(() -> "认证审核中".equals(((TextView) form.findViewById(R.id.statusDescTv)).getText().toString()));
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // After a successful submission the save button hides and the fields lock, so the pending
        // submission cannot be edited.
        assertEquals(View.GONE, button.getVisibility());
        assertFalse(form.findViewById(R.id.et_name).isEnabled());
        assertFalse(form.findViewById(R.id.ib_front).isEnabled());
    }

    @Test
    public void theFormSendsNothingWithoutANameAnIdNumberAWellFormedCardOrBothPhotos() throws Exception {
        // Opened directly rather than through fromPromotion, because these checks concern only the
        // form's own validation.
        RealNameAndBankAuthActivity form = Robolectric.buildActivity(RealNameAndBankAuthActivity.class).setup().get();
        // Baseline count of earlier submit calls. None of the refusals made on the device below
        // may change it.
        long submitted = sent("submit_realname_bank");
        // Each fill re-enters every field and picks the area again, so each save tests exactly one
        // bad field. The toasts show the order of checks: name, then card, then ID number, then
        // the front photo, then the back photo.
        fill(form, "", "11010519491231002X", "6222020200112233445");
        save(form);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

        // '6222 0202' holds only 8 digits, and the form rejects it before anything is sent.
        fill(form, "李四", "11010519491231002X", "6222 0202");
        save(form);
        assertEquals("银行卡号不正确", ShadowToast.getTextOfLatestToast());

        fill(form, "李四", "", "6222020200112233445");
        save(form);
        assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());

        fill(form, "李四", "11010519491231002X", "6222020200112233445");
        save(form);
        assertEquals("上传身份证正面照", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.ib_front, "front.jpg");
        save(form);
        assertEquals("上传身份证反面照", ShadowToast.getTextOfLatestToast());
        // None of the five refusals above reached the server.
        assertEquals(submitted, sent("submit_realname_bank"));

        // a card number of the right length but not of digits: the server refuses it
        pick(form, R.id.ib_back, "back.jpg");
        // These 16 characters pass the device's checks, which the call count rising by one proves.
        // The refusal 银行卡号格式不正确 then comes back from the route.
        fill(form, "李四", "11010519491231002X", "6222abcd00112233");
        save(form);
        await(() -> sent("submit_realname_bank") == submitted + 1);
        await(() -> "银行卡号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // A refused submission writes nothing to the user and leaves the form editable, with 保存
        // still showing.
        assertNull(user.get("realname"));
        assertEquals("保存", ((TextView) form.findViewById(R.id.nav_right3)).getText().toString());
        assertTrue(form.findViewById(R.id.et_name).isEnabled());
    }

    @Test
    public void aVerifiedUserAskedToReCheckSendsTheIdPhotosAgain() throws Exception {
        // what the server holds for a verified user whose ID photos it asks to be sent again
        user.put("realname", "李四");
        user.put("id_card", "11010519491231002X");
        user.put("bank_num", "6222020200112233445");
        // The combination of auth_status 1 and realname_new_review 2 makes the form offer 提交复核 and
        // hide re_4o5.
        user.put("auth_status", 1);
        user.put("realname_new_review", 2);
        long submitted = sent("submit_realname_bank");
        RealNameAndBankAuthActivity form = fromPromotion();
        TextView button = form.findViewById(R.id.nav_right3);
        assertEquals("提交复核", button.getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.re_4o5).getVisibility());

        pick(form, R.id.ib_front, "front2.jpg");
        pick(form, R.id.ib_back, "back2.jpg");
        ScreenText.tap(form, "提交复核");

        // The re-check goes through a different route than submit_realname_bank.
        // realname_new_review moves to 1 and id_pic_back is replaced, while the submit count stays
        // at its baseline.
        await(() -> Integer.valueOf(1).equals(user.get("realname_new_review")));
        assertTrue(String.valueOf(user.get("id_pic_back")).endsWith("back2.jpg"));
        assertEquals(submitted, sent("submit_realname_bank"));
        await(() -> "等待审核".equals(((TextView) form.findViewById(R.id.statusDescTv)).getText().toString()));
        assertEquals(View.GONE, button.getVisibility());
    }
}
