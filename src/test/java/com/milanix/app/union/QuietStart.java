package com.milanix.app.union;

import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.net.AsyncHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import okhttp3.OkHttpClient;

/**
 * Test helper: each test starts once the calls of the screens of the tests before it have
 * finished, and their answers, posted to the main looper, are then dropped with its messages
 * instead of reaching the new test's screens and toasts.
 * Counts the background tasks of RxJava (the Retrofit calls) running, the legacy client's calls and
 * the picture loader's jobs.
 * Each test also gets a new event bus, its own device settings and no home tab or page chosen by an
 * earlier test.
 */
public final class QuietStart implements TestEnvironmentLifecyclePlugin {
    private static final AtomicInteger running = new AtomicInteger();

    static {
        RxJavaPlugins.setScheduleHandler(task -> () -> {
            running.incrementAndGet();
            try {
                task.run();
            } finally {
                running.decrementAndGet();
            }
        });
    }

    @Override
    public void onSetupApplicationState() {
        long end = System.currentTimeMillis() + 10000;
        while ((running.get() > 0 || legacyCalls() > 0 || pictureJobs() > 0) && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        // answers that came in meanwhile, posted to the main looper after Robolectric reset it
        ShadowPausedLooper.resetLoopers();
        // the tab and the page a screen of an earlier test chose for the next home screen
        WkApplication.currentTab = -1;
        WkApplication.lastTab = -1;
        // the screens of earlier tests, never destroyed, stay registered with the old bus
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // the device settings of the first test's application, kept by the singleton
            Field shared = SharedManager.class.getDeclaredField("instance");
            shared.setAccessible(true);
            shared.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Glide's jobs running or waiting, in its four pools (none before its first picture). */
    private static int pictureJobs() {
        try {
            Field instance = com.bumptech.glide.Glide.class.getDeclaredField("glide");
            instance.setAccessible(true);
            Object glide = instance.get(null);
            if (glide == null) {
                return 0;
            }
            Object jobs = field(field(glide, "engine"), "engineJobFactory");
            int count = 0;
            for (String pool : new String[]{"diskCacheExecutor", "sourceExecutor", "sourceUnlimitedExecutor", "animationExecutor"}) {
                java.util.concurrent.ThreadPoolExecutor threads = (java.util.concurrent.ThreadPoolExecutor) field(field(jobs, pool), "delegate");
                count += threads.getActiveCount() + threads.getQueue().size();
            }
            return count;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static int legacyCalls() {
        try {
            Field instance = AsyncHttpClient.class.getDeclaredField("instance");
            instance.setAccessible(true);
            Object legacy = instance.get(null);
            if (legacy == null) {
                return 0;
            }
            Field client = AsyncHttpClient.class.getDeclaredField("client");
            client.setAccessible(true);
            return ((OkHttpClient) client.get(legacy)).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
