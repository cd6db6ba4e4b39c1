/*
 * Opens MyPromoActivity for a logged-in promoter and checks its list against users added directly
 * through RetrofitProtocol. promoted creates a user that points back at the promoter's uid. A user
 * without that link is added as well and must not appear in the list. The list is read through its
 * adapter, skipping items that are not PromoteModel. With no promoted users, the page must show
 * promo_empty_view instead.
 */
package com.milanix.app.union.points;

import static com.milanix.app.union.account.Accounts.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.milanix.app.union.MyPromoActivity;
import com.milanix.app.union.R;
import com.milanix.app.union.account.Accounts;
import com.milanix.app.union.model.PromoteModel;
import com.milanix.epwk_lib.myapplication.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import apistub.RetrofitProtocol;

/** The users a user has promoted (MyPromoActivity), listed from the stand-in's promotion relations. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyPromoTest.App.class)
public class MyPromoTest {
    /**
     * Runs the page under BaseApplication itself, with nothing added to it.
     */
    public static class App extends BaseApplication {
    }

    private Map<String, Object> promoter;

    @Before
    public void setUp() {
        promoter = Accounts.loggedIn("");
    }

    private Map<String, Object> promoted(String mobile) {
        // nanoTime makes each username unique, so repeated calls never reuse one.
        Map<String, Object> user = RetrofitProtocol.addUser("f" + System.nanoTime(), "secret1", mobile);
        user.put("promoter", promoter.get("uid"));
        user.put("promote_time", "2026-12-01");
        return user;
    }

    @Test
    public void promotedUsersAreListedWithTheirRelationInEffectOnceVerified() {
        Map<String, Object> verified = promoted("13800000001");
        verified.put("realname", "张三");
        Map<String, Object> fresh = promoted("");
        RetrofitProtocol.addUser("other" + System.nanoTime(), "secret1", "13800000002");

        MyPromoActivity page = Robolectric.buildActivity(MyPromoActivity.class).setup().get();
        ListView list = page.findViewById(R.id.promo_list_view);
        // Counts only data rows. The check is at least two, not exactly two, because the loop
        // below rejects any row that is neither user.
        await(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= 2);

        Adapter adapter = list.getAdapter();
        int found = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (!(item instanceof PromoteModel)) {
                continue;
            }
            PromoteModel row = (PromoteModel) item;
            if (row.getUsername().equals(verified.get("username"))) {
                // The promoted user who has a realname and a phone shows relation_status 1 and
                // auth_mobile 1. The fresh user, with neither, shows relation_status 0.
                assertEquals(1, row.getRelation_status());
                assertEquals(1, row.getAuth_mobile());
                found++;
            } else {
                assertEquals(fresh.get("username"), row.getUsername());
                assertEquals(0, row.getRelation_status());
                found++;
            }
        }
        // Exactly two matches, so neither user is missing or listed twice.
        assertEquals(2, found);
        assertEquals(View.GONE, page.findViewById(R.id.promo_empty_view).getVisibility());
    }

    @Test
    public void noPromotedUsersShowsTheEmptyView() {
        MyPromoActivity page = Robolectric.buildActivity(MyPromoActivity.class).setup().get();
        // The view becomes visible only after the empty answer arrives, so its visibility is
        // awaited.
        await(() -> page.findViewById(R.id.promo_empty_view).getVisibility() == View.VISIBLE);
    }
}
