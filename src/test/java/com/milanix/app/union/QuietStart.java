package com.milanix.app.union;

import android.app.Activity;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.net.AsyncHttpClient;
import com.out.proxy.yjyz.YJYZ;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import okhttp3.OkHttpClient;

/**
 * Test helper: the screens the tests before it opened are closed, so that none of their listeners
 * and picture loads acts in the next test. Each test starts once the calls of those screens have
 * finished, and their answers, posted to the main looper, are then dropped with its messages
 * instead of reaching the new test's screens and toasts.
 * Counts the background tasks of RxJava (the Retrofit calls) running, and the legacy client's calls.
 * Each test also gets a new event bus, its own device settings and no home tab or page chosen, nor
 * privacy policy agreed to, by an earlier test.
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
        closeScreens();
        long end = System.currentTimeMillis() + 10000;
        while ((running.get() > 0 || legacyCalls() > 0) && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        // answers that came in meanwhile, posted to the main looper after Robolectric reset it
        ShadowPausedLooper.resetLoopers();
        // the tab and the page a screen of an earlier test chose for the next home screen
        WkApplication.currentTab = -1;
        WkApplication.lastTab = -1;
        // the privacy policy an earlier test's application agreed to, kept by the one-tap login SDK
        YJYZ.submitPolicyGrantResult(false);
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

    private static void closeScreens() {
        ActivityLifecycleMonitor screens;
        try {
            screens = ActivityLifecycleMonitorRegistry.getInstance();
        } catch (IllegalStateException e) {
            return; // the first test: no screen was opened before it
        }
        try {
            Field controller = ShadowActivity.class.getDeclaredField("controller");
            controller.setAccessible(true);
            Field windowAdded = Activity.class.getDeclaredField("mWindowAdded");
            windowAdded.setAccessible(true);
            for (Stage stage : Stage.values()) {
                for (Activity screen : screens.getActivitiesInStage(stage)) {
                    // its window is left to the window manager of its own test: the device of the
                    // next test has no display yet to remove it from
                    windowAdded.setBoolean(screen, false);
                    ((ActivityController<?>) controller.get(Shadow.extract(screen))).close();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
