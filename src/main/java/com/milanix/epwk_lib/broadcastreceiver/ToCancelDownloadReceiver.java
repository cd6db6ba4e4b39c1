/*
 * Forwards one broadcast action to a listener: onReceive calls toCancelDownload only for
 * ACTION_TO_CANCEL_DOWNLOAD, and only once a listener has been set.
 */
package com.milanix.epwk_lib.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the "cancel" of a download notification and tells the download service.
 */
public class ToCancelDownloadReceiver extends BroadcastReceiver {

    public static final String ACTION_TO_CANCEL_DOWNLOAD = "com.milanix.epwk_lib.ACTION_TO_CANCEL_DOWNLOAD";

    public interface OnToCancelDownloadListener {
        void toCancelDownload();
    }

    private OnToCancelDownloadListener listener;

    public void setOnToCancelDownloadListener(OnToCancelDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and broadcasts that arrive before a listener is set, are dropped, not
        // queued.
        if (ACTION_TO_CANCEL_DOWNLOAD.equals(intent.getAction()) && listener != null) {
            listener.toCancelDownload();
        }
    }
}
