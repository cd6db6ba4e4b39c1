/*
 * Robolectric tests of writing a portfolio case in CaseEditActivity and reading it in
 * CaseDetailActivity. Before each test a fresh user is logged in through Accounts; a case gets its
 * name and description typed, a picture handed back through onActivityResult, and is sent by
 * tapping 提交. A successful submit finishes the editor and starts the detail screen with the new
 * case_id, whose title load the tests wait for, while refusals are read from the latest toast.
 */
package com.milanix.app.union;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milanix.app.union.account.Accounts;
import com.milanix.epwk_lib.myapplication.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import javax.imageio.ImageIO;

import apistub.RetrofitProtocol;

/** Portfolio cases: a case written with a picture is submitted and opens its detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CaseTest.App.class)
public class CaseTest {
    public static class App extends BaseApplication {
    }

    private Map<String, Object> user;

    @Before
    public void setUp() {
        // Accounts.loggedIn gives each test its own signed-in user.
        user = Accounts.loggedIn("");
    }

    private CaseEditActivity newCase(String name, String desc) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CaseEditActivity.class);
        start.putExtra("cate_id", "0");
        // setup() takes the activity through create, start and resume, so its views are ready for
        // typing.
        CaseEditActivity page = Robolectric.buildActivity(CaseEditActivity.class, start).setup().get();
        ((EditText) page.findViewById(R.id.et_case_name)).setText(name);
        ((EditText) page.findViewById(R.id.et_case_desc)).setText(desc);
        return page;
    }

    /** The album screen hands back the picked picture as CaseEditActivity asks for it. */
    static void pickPicture(CaseEditActivity page) throws Exception {
        File png = File.createTempFile("case", ".png");
        // A blank 40 by 30 PNG written to a temp file is picture enough for the editor.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        ArrayList<String> photos = new ArrayList<>();
        photos.add("file://" + png.getAbsolutePath());
        page.onActivityResult(1000, 1, new Intent().putExtra("photo", photos));
    }

    private CaseDetailActivity openDetail(Intent intent) {
        CaseDetailActivity detail = Robolectric.buildActivity(CaseDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.case_title_txt);
        // The detail counts as loaded once its title text is non-empty.
        await(() -> title.getText().length() > 0);
        return detail;
    }

    @Test
    public void submittedCaseOpensItsDetailWhichItsAuthorMayEdit() throws Exception {
        CaseEditActivity page = newCase("品牌标志设计", "为一家咖啡店设计的标志");
        pickPicture(page);
        ScreenText.tap(page, "提交");

        // A successful submit finishes the editor; the wait ends once isFinishing is true.
        await(page::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(CaseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertNotNull(opened.getStringExtra("case_id"));

        // The same intent is opened again below for another user, each time as a new activity.
        CaseDetailActivity detail = openDetail(opened);
        assertEquals("品牌标志设计", ((TextView) detail.findViewById(R.id.case_title_txt)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.edit_button_layout).getVisibility());

        // Another user sees the same case without the edit button.
        Accounts.logIn(RetrofitProtocol.addUser("v" + System.nanoTime(), "secret1", ""));
        CaseDetailActivity other = openDetail(opened);
        assertEquals(View.GONE, other.findViewById(R.id.edit_button_layout).getVisibility());
    }

    @Test
    public void caseWithoutPictureIsRefusedBeforeSending() {
        CaseEditActivity page = newCase("品牌标志设计", "为一家咖啡店设计的标志");
        ScreenText.tap(page, "提交");
        // Idling lets anything the tap posted run, so a request started by it would show before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("至少上传一张图片", ShadowToast.getTextOfLatestToast());
        // Without a picture the editor stays open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void anEditRefusedForItsShortNameStillAsksBeforeLeaving() throws Exception {
        CaseEditActivity page = newCase("品牌标志设计", "为一家咖啡店设计的标志");
        pickPicture(page);
        ScreenText.tap(page, "提交");
        await(page::isFinishing);
        CaseDetailActivity detail = openDetail(shadowOf(page).getNextStartedActivity());
        // the edit button (an empty layout here, 0 px high)
        detail.findViewById(R.id.edit_button_layout).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(CaseEditActivity.class.getName(), opened.getComponent().getClassName());
        CaseEditActivity edit = Robolectric.buildActivity(CaseEditActivity.class, opened).setup().get();
        EditText name = edit.findViewById(R.id.et_case_name);
        // The editor opened from the detail comes filled with the case's saved name.
        assertEquals("品牌标志设计", name.getText().toString());

        name.setText("标");
        ScreenText.tap(edit, "提交");
        // The one-character name fails the 2 to 50 character rule at once, with no request waited
        // for.
        assertEquals("请输入2-50字的案例名称", ShadowToast.getTextOfLatestToast());
        // the changed name is not dropped without asking
        edit.onBackPressed();
        // Back does not finish the editor; it asks in a dialog instead.
        assertFalse(edit.isFinishing());
        assertTrue(ScreenText.of(ShadowDialog.getLatestDialog()).contains("内容尚未保存，确定离开吗？"));
    }
}
