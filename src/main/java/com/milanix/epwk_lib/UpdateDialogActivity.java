/*
 * Opens a progress dialog over its own screen and follows update events on the main thread.
 * Progress events redraw the dialog, and a cancel event closes the screen, which unregisters and
 * dismisses the dialog. Back is ignored, so the screen stays up until that cancel event arrives.
 */
package com.milanix.epwk_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.milanix.epwk_lib.model.EventBusUpdateProgressEntity;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.milanix.epwk_lib.widget.UpdateDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the progress of a forced update that UpdateService downloads: event 115 carries the
 * progress, event 116 ends the download (done or failed) and closes this screen.
 */
public class UpdateDialogActivity extends Activity {

    private UpdateDialog dialog;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, UpdateDialogActivity.class);
        // Needed when the caller's context is not an activity, such as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new UpdateDialog(this);
        dialog.show();
        dialog.updateView(0);
        // Registered only after the dialog exists, since the event handler uses it.
        EventBusUtils.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        if (event.getCode() == EventBusConfig.UPDATE_PROGRESS) {
            // A progress event is expected to carry an EventBusUpdateProgressEntity.
            EventBusUpdateProgressEntity entity = (EventBusUpdateProgressEntity) event.getData();
            dialog.updateView(entity.progress);
        } else if (event.getCode() == EventBusConfig.UPDATE_CANCEL) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // A forced update cannot be left.
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        // Dismissing before the activity goes away keeps its window from leaking.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
