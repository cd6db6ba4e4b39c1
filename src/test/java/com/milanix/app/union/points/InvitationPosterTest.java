package com.milanix.app.union.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.milanix.app.union.InvitationPosterActivity;
import com.milanix.app.union.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.cache.SplashManager;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.networklib.config.ApiHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.function.BooleanSupplier;

import apistub.ApiStandIn;
import apistub.RetrofitProtocol;

/** The invitation posters: one banner page per poster the server offers, each with the user's QR code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = InvitationPosterTest.App.class)
public class InvitationPosterTest {
    public static class App extends BaseApplication {
    }

    @Before
    public void setUp() {
        String root = ApiStandIn.start();
        SplashManager.getInstance(RuntimeEnvironment.getApplication()).saveRootUrl(root);
        ApiHolder.INSTANCE.setBaseUrl(root + RetrofitProtocol.BASE_PATH);
        Map<String, Object> user = RetrofitProtocol.addUser("u" + System.nanoTime(), "secret1", "");
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        shared.setUser_Access_Token(RetrofitProtocol.login(user));
        shared.setUser_Id((String) user.get("uid"));
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static ViewPager pager(ViewGroup banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager) {
                return (ViewPager) banner.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void everyOfferedPosterBecomesABannerPage() {
        InvitationPosterActivity page = Robolectric.buildActivity(InvitationPosterActivity.class).setup().get();
        ViewPager pager = pager(page.findViewById(R.id.banner));
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertEquals(3, pager.getAdapter().getCount());
    }
}
