/*
 * Exercises the choice of industries and a main skill on SkillLabelActivity, the skill chooser
 * ChooseIndustryThirdActivity it opens, and the separate industry picker
 * ChooseIndustryFirstActivity, for a user registered and logged in during setUp. open builds the
 * screen and waits for the industry list to fill. mainSkills and chosenIndustries read the choices
 * back from the view tree, so calling open again after a save checks what came back from the
 * server. designWithLogoAsMainSkill drives the chooser and hands its result back by hand, because
 * Robolectric does not route results between activities built separately.
 */
package com.milanix.app.union.account;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.ChooseIndustryFirstActivity;
import com.milanix.app.union.ChooseIndustryThirdActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.SkillLabelActivity;
import com.milanix.app.union.model.IndustryFirstData;
import com.hjq.toast.ToastUtils;
import com.milanix.epwk_lib.myapplication.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Setting one's industries and skills (SkillLabelActivity, ChooseIndustryThirdActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(application = SkillsTest.App.class)
public class SkillsTest {
    /**
     * Besides the base start-up, initialises ToastUtils after super.onCreate, so the screens under
     * test can show their toasts.
     */
    public static class App extends BaseApplication {
        @Override
        public void onCreate() {
            super.onCreate();
            // as WkApplication does
            ToastUtils.init(this);
        }
    }

    @Before
    public void setUp() throws Exception {
        Accounts.useStandIn();
        Accounts.registerAndLogIn("secret1");
    }

    private static SkillLabelActivity open() {
        SkillLabelActivity screen = Robolectric.buildActivity(SkillLabelActivity.class).setup().get();
        RecyclerView industries = screen.findViewById(R.id.industryList);
        // The wait ends only when the adapter exists and holds at least two items, so that the
        // taps by name find industries on screen.
        await(() -> industries.getAdapter() != null && industries.getAdapter().getItemCount() > 1);
        return screen;
    }

    /** The names the main-skill grid shows after its "主营技能" entry. */
    private static List<String> mainSkills(SkillLabelActivity screen) {
        List<String> names = new ArrayList<>();
        collect(screen.findViewById(R.id.mainSkillGrid), names);
        // List.remove(Object) drops only the first occurrence, here the grid's header entry, which
        // leaves just the skill names.
        names.remove("主营技能");
        return names;
    }

    /**
     * A depth-first walk that adds the text of every view with the id tv_grid, in layout order, so
     * the result follows the order of the grid.
     */
    private static void collect(View view, List<String> names) {
        if (view.getId() == R.id.tv_grid) {
            names.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), names);
            }
        }
    }

    @Test
    public void chosenIndustryAndMainSkillAreSaved() {
        SkillLabelActivity screen = open();
        designWithLogoAsMainSkill(screen);
        assertEquals(List.of("Logo设计"), mainSkills(screen));

        ScreenText.tap(screen.getWindow().getDecorView(), "保存");
        // The screen finishes only after the save has been answered, so the test waits on
        // isFinishing before reading the toast.
        await(screen::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // opened again: the saved skill is the main skill
        assertEquals(List.of("Logo设计"), mainSkills(open()));
    }

    @Test
    public void confirmingWithoutAMainSkillIsRefused() {
        SkillLabelActivity screen = open();
        ScreenText.tap(screen, "设计");
        ScreenText.tap(screen, "保存");

        // The refusal is checked without any wait, and the screen stays open.
        assertEquals("请选择主营技能", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anIndustryChosenAfterTheMainSkillIsSaved() {
        SkillLabelActivity screen = open();
        designWithLogoAsMainSkill(screen);
        // a second industry, chosen after the chooser was closed
        ScreenText.tap(screen, "开发");

        ScreenText.tap(screen.getWindow().getDecorView(), "保存");
        await(screen::isFinishing);
        // chosenIndustries reads the reopened list, so both industries must come back from the
        // server marked as chosen, in list order.
        assertEquals(List.of("设计", "开发"), chosenIndustries(open()));
    }

    /** The first industry group, then the main-skill entry, which opens the skill chooser; its first industry's first skill is picked. */
    private static void designWithLogoAsMainSkill(SkillLabelActivity screen) {
        ScreenText.tap(screen, "设计");
        ScreenText.tap(screen, "主营技能");
        // Tapping the main-skill entry starts the chooser instead of changing a selection; the
        // intent is taken so the chooser can be built from it.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChooseIndustryThirdActivity.class.getName(), chooser.getComponent().getClassName());

        ChooseIndustryThirdActivity choose = Robolectric.buildActivity(ChooseIndustryThirdActivity.class, chooser).setup().get();
        ExpandableListView groups = choose.findViewById(R.id.expand_list);
        // The groups fill asynchronously, and taps by name before then would find nothing.
        await(() -> groups.getExpandableListAdapter().getGroupCount() > 0);
        ScreenText.tap(choose, "平面设计");
        ScreenText.tap(choose, "Logo设计");
        ScreenText.tap(choose, "保存");
        // The chooser must end with result code 101; the same code and its result intent go to
        // receiveResult, so SkillLabelActivity gets what a real return would deliver.
        assertEquals(101, shadowOf(choose).getResultCode());
        shadowOf(screen).receiveResult(chooser, 101, shadowOf(choose).getResultIntent());
    }

    /** The industries the list shows as chosen. */
    private static List<String> chosenIndustries(SkillLabelActivity screen) {
        List<String> names = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.industryList);
        // A RecyclerView's getChildCount counts only the rows laid out, so only industries on
        // screen are checked.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.nameText);
            // A row counts as chosen when its nameText is selected; rows without a nameText view
            // are skipped.
            if (name != null && name.isSelected()) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void confirmingWithoutAnIndustryIsRefused() {
        SkillLabelActivity screen = open();
        ScreenText.tap(screen, "保存");

        assertEquals("请选择技能", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // A refused save must also leave no main skill in the grid.
        assertTrue(mainSkills(screen).isEmpty());
    }

    @Test
    public void industryGroupsAreListedAndTwoPickedComeBack() {
        // as a caller limits the choice to two
        ChooseIndustryFirstActivity screen = Robolectric.buildActivity(ChooseIndustryFirstActivity.class,
                new Intent().putExtra("select_num", 2)).setup().get();
        // Accounts.shown gives the texts the grid displays: three groups, in this order.
        assertEquals(List.of("设计", "开发", "文案"), Accounts.shown(screen.findViewById(R.id.gv)));

        ScreenText.tap(screen, "设计");
        ScreenText.tap(screen, "文案");
        // The confirm action is tapped as a view, not found by its text.
        ScreenText.tap(screen.findViewById(R.id.nav_right2));

        assertEquals(101, shadowOf(screen).getResultCode());
        List<String> picked = new ArrayList<>();
        // The picks come back as a parcelable list under arrayList, and only their names are kept
        // for the comparison.
        for (IndustryFirstData industry : shadowOf(screen).getResultIntent().<IndustryFirstData>getParcelableArrayListExtra("arrayList")) {
            picked.add(industry.getName());
        }
        assertEquals(List.of("设计", "文案"), picked);
    }
}
