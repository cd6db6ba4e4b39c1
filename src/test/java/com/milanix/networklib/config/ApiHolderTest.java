package com.milanix.networklib.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.FileBean;
import com.milanix.networklib.bean.TimeStampBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import apistub.ApiStandIn;
import apistub.RetrofitProtocol;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApiHolderTest.App.class)
public class ApiHolderTest {
    public static class App extends BaseApplication {
    }

    /**
     * Thread-safe list, because the events can be posted from a thread other than the test's while
     * the test reads the list.
     */
    private final List<Integer> events = new CopyOnWriteArrayList<>();

    /**
     * This is the default subscriber mode, so it runs on the posting thread; only event codes are
     * recorded.
     */
    @Subscribe
    public void onEvent(EventBusEvent<?> event) {
        events.add(event.getCode());
    }

    @Before
    public void pointAtStandIn() {
        ApiHolder.INSTANCE.setBaseUrl(ApiStandIn.start() + RetrofitProtocol.BASE_PATH);
    }

    @Test
    public void requestGoesEncodedAndSignedAndComesBackAsTheBean() {
        BaseBean<TimeStampBean> bean = ApiHolder.INSTANCE.getApiService().getServerTime().blockingFirst();

        assertTrue(bean.getStatus());
        // The timestamp is in seconds, so the local clock is divided by 1000; it must lie within
        // 60 s of local time.
        assertTrue(Math.abs(bean.getData().getTimestemp() - System.currentTimeMillis() / 1000) < 60);
        ApiStandIn.Call call = ApiStandIn.received.get(ApiStandIn.received.size() - 1);
        assertEquals("/epwk/v1/index/time/", call.key);
        // The request must reach the route /epwk/v1/index/time/ while its do parameter does not
        // carry the plain path.
        assertFalse(call.param("do").contains("epwk"));
        assertTrue(RetrofitProtocol.signed(call));
    }

    @Test
    public void unknownAccessTokenLogsTheUserOut() {
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setUser_Access_Token("no-such-token");
        EventBus.getDefault().register(this);
        RequestBody type = RequestBody.create(MediaType.get("multipart/form-data"), "att");
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "a.txt",
                RequestBody.create(MediaType.get("text/plain"), "hello"));

        // The upload is refused for the token, yet the answer still comes back as a bean, not an
        // error.
        BaseBean<FileBean> bean = ApiHolder.INSTANCE.getApiService().uploadFile(type, type, file).blockingFirst();

        EventBus.getDefault().unregister(this);
        assertFalse(bean.getStatus());
        assertEquals(RetrofitProtocol.SESSION_EXPIRED, bean.getCode());
        assertTrue(events.contains(20000));
        // Even a call with a bad token is signed.
        assertTrue(RetrofitProtocol.signed(ApiStandIn.received.get(ApiStandIn.received.size() - 1)));
    }

    @Test
    public void refusalComesBackAsTheBeanAndItsMessageIsToasted() {
        // A real user and token, so the refusal is about the missing file and not about the
        // session.
        Map<String, Object> user = RetrofitProtocol.addUser("toaster", "secret", "13800000000");
        SharedManager.getInstance(RuntimeEnvironment.getApplication()).setUser_Access_Token(RetrofitProtocol.login(user));
        RequestBody type = RequestBody.create(MediaType.get("multipart/form-data"), "att");
        MultipartBody.Part notAFile = MultipartBody.Part.createFormData("note", "no file");

        // on a background thread, as the repositories run their calls
        BaseBean<FileBean> bean = ApiHolder.INSTANCE.getApiService().uploadFile(type, type, notAFile)
                .subscribeOn(Schedulers.io()).blockingFirst();

        assertFalse(bean.getStatus());
        assertEquals("文件不能为空", bean.getMsg());
        // Idling the main looper runs the toast posted from the io thread before ShadowToast is
        // read; without this the toast would not yet have been shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("文件不能为空", ShadowToast.getTextOfLatestToast());
    }
}
