/*
 * Tests the task hall's filter widgets on their own: the sort popup, the price input dialog, the
 * filter sheet's price fields and the follow-up dialog. Each test builds its widget directly in a
 * blank activity, with hand-made model objects. It taps text through ScreenText and idles the main
 * looper so shows and dismissals take effect. It then checks what the listener recorded and the
 * flags the widgets set in place on those model objects. Popups live in their own windows, so they
 * are found by searching WindowManagerGlobal's window roots.
 */
package com.milanix.app.union.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.R;
import com.milanix.app.union.ScreenText;
import com.milanix.app.union.dialog.FeedbackFollowUpDialog;
import com.milanix.app.union.dialog.SjInputDialog;
import com.milanix.app.union.model.FollowData;
import com.milanix.app.union.model.TaskListSortEntity;
import com.milanix.epwk_lib.LibTestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The task hall's filters: the sort menu, the price input and the follow-up dialog of a matched task. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class TaskHallFiltersTest {
    /**
     * Host activity; its bare LinearLayout content view provides android.R.id.content as the
     * anchor for popups.
     */
    private Activity activity;

    @Before
    public void screen() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(new LinearLayout(activity));
    }

    @Test
    public void sortRowWithoutIdTogglesItsDirectionAndAPlainRowClearsIt() {
        // The first row has an id and starts selected; the second has no id, only ids for its two
        // directions.
        List<TaskListSortEntity> sorts = new ArrayList<>();
        sorts.add(sort("0", "综合排序", null, null));
        sorts.add(sort(null, "赏金", "3", "4"));
        sorts.get(0).setIsSelect(1);
        TaskListSortPopup popup = new TaskListSortPopup(activity, sorts);
        // Positions reported through onSortSelected, in the order of the taps.
        List<Integer> picked = new ArrayList<>();
        popup.setListener(new TaskListSortPopup.SortListener() {
            @Override
            public void onSortSelected(int position) {
                picked.add(position);
            }

            @Override
            public void onDismiss() {
            }
        });
        View anchor = activity.findViewById(android.R.id.content);

        tapRow(popup, anchor, "赏金");
        // The first tap on "赏金" sets its direction to 1 and clears the selection of "综合排序". Later
        // taps flip it to 2 and back to 1. The popup closes after each tap, which is why tapRow
        // shows it again every time.
        assertEquals(1, sorts.get(1).getDescAscSort());
        assertEquals(0, sorts.get(0).getIsSelect());
        assertFalse(popup.isShowing());
        tapRow(popup, anchor, "赏金");
        assertEquals(2, sorts.get(1).getDescAscSort());
        tapRow(popup, anchor, "赏金");
        assertEquals(1, sorts.get(1).getDescAscSort());
        // Tapping the row with an id selects it and resets the other row's direction to 0.
        tapRow(popup, anchor, "综合排序");
        assertEquals(1, sorts.get(0).getIsSelect());
        assertEquals(0, sorts.get(1).getDescAscSort());
        // Three taps on position 1, then one on position 0.
        assertEquals("[1, 1, 1, 0]", picked.toString());
    }

    @Test
    public void anEmptyPriceIsRefusedAndTheDialogStaysOpen() {
        SjInputDialog dialog = new SjInputDialog(activity);
        List<String> prices = new ArrayList<>();
        // Records each confirmed price.
        dialog.setConfirmListener(prices::add);
        dialog.show();
        idle();

        // Confirms with the input still empty.
        ScreenText.tap(dialog.getWindow().getDecorView(), "确定");
        assertEquals("请输入赏金", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(prices.isEmpty());

        ((EditText) dialog.findViewById(R.id.cet_code)).setText("500");
        ScreenText.tap(dialog.getWindow().getDecorView(), "确定");
        // The listener receives the text as typed, and the dialog closes.
        assertEquals("[500]", prices.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theMinimumPriceOpensEmptyAfterAMaximumWasEntered() {
        View bar = activity.findViewById(android.R.id.content);
        // The popup is built with empty lists, since only its price fields are used here.
        new FilterPopup(activity, new LinearLayout(activity), new ArrayList<>(), new ArrayList<>()).showPopup(bar);
        idle();
        View sheet = null;
        // Keeps the last window root that is shown and holds the et_min field, which is the filter
        // sheet.
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(R.id.et_min) != null && root.isShown()) {
                sheet = root;
            }
        }

        // Opens the maximum-price dialog, types 500 and confirms it.
        ScreenText.tap(sheet, "最高赏金");
        idle();
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.cet_code)).setText("500");
        ScreenText.tap(amount.getWindow().getDecorView(), "确定");
        // Then opens the minimum-price dialog from the same sheet.
        ScreenText.tap(sheet, "最低赏金");
        idle();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The new dialog is showing and does not carry the 500 typed for the maximum.
        assertFalse(ScreenText.of(ShadowDialog.getLatestDialog()).contains("500"));
    }

    @Test
    public void followUpReportsTheChosenReasonAndATrimmedRemark() {
        List<FollowData> reasons = new ArrayList<>();
        reasons.add(reason(1, "已联系"));
        reasons.add(reason(2, "已报价"));
        FeedbackFollowUpDialog dialog = new FeedbackFollowUpDialog(activity);
        dialog.setReasons(reasons, 0);
        List<String> reported = new ArrayList<>();
        // Records the reported id, name and remarks joined by colons.
        dialog.setReasonListener((id, name, remarks) -> reported.add(id + ":" + name + ":" + remarks));
        dialog.show();
        idle();

        ScreenText.tap(dialog.findViewById(R.id.rv_reason), "已报价");
        ((EditText) dialog.findViewById(R.id.et_remarks)).setText("  明天再联系 ");
        ScreenText.tap(dialog.getWindow().getDecorView(), "确定");

        // The remark is trimmed of its surrounding spaces before it is reported.
        assertEquals("[2:已报价:明天再联系]", reported.toString());
        // Choosing the second reason clears the first one's flag in the same list that was passed
        // in.
        assertEquals(0, reasons.get(0).getSelect());
        assertEquals(1, reasons.get(1).getSelect());
        assertFalse(dialog.isShowing());
    }

    /**
     * Shows the popup at the anchor and takes the RecyclerView from the last shown window root
     * that has one under R.id.recyclerview. It taps the row's text and idles, so the dismissal and
     * the listener call have run.
     */
    private void tapRow(TaskListSortPopup popup, View anchor, String row) {
        popup.show(anchor);
        idle();
        RecyclerView list = null;
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            View found = root.findViewById(R.id.recyclerview);
            if (found instanceof RecyclerView && root.isShown()) {
                list = (RecyclerView) found;
            }
        }
        ScreenText.tap(list, row);
        idle();
    }

    /**
     * Runs everything queued on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a sort row from its id, its name and the ids for its two directions.
     */
    private static TaskListSortEntity sort(String id, String name, String idDesc, String idAsc) {
        TaskListSortEntity entity = new TaskListSortEntity();
        entity.setId(id);
        entity.setName(name);
        entity.setIdDesc(idDesc);
        entity.setIdAsc(idAsc);
        return entity;
    }

    private static FollowData reason(int id, String name) {
        FollowData data = new FollowData();
        data.setId(id);
        data.setName(name);
        return data;
    }
}
