/*
 * Press-and-hold voice recorder shown in a bottom, full-width dialog that writes an MP3 to
 * external storage. Pressing the button starts the recorder and a chronometer. Each tick updates
 * elapsedMillis and stops everything at three minutes. Releasing stops recording and dismisses the
 * dialog, then calls onRecordFinished only if the last measured duration reaches 3000 ms;
 * otherwise it shows a toast.
 */
package com.milanix.app.union.pop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.czt.mp3recorder.MP3Recorder;
import com.milanix.app.union.R;
import com.milanix.epwk_lib.util.DeviceUtil;
import com.milanix.epwk_lib.widget.WKToast;

import java.io.File;
import java.io.IOException;

public class MinDurationRecordPopup implements View.OnTouchListener, Chronometer.OnChronometerTickListener {

    private ImageButton recordButton;
    private Dialog dialog;
    private View contentView;
    private LinearLayout recordingLayout;
    private Chronometer timer;
    private MP3Recorder recorder;
    private MinDurationRecordCallback callback;
    /**
     * Guards against starting a second recording while a press is still active.
     */
    private boolean recording;
    private TextView hintView;
    private Context context;
    /**
     * Only chronometer ticks update this. It therefore holds the time of the last tick, not of the
     * release.
     */
    private long elapsedMillis = 0;

    /**
     * The dialog and its view are created once and reused across calls. Each call replaces the
     * callback and builds a new recorder for the given file name.
     */
    public void show(View anchorView, Activity activity, String fileName, MinDurationRecordCallback listener) {
        this.context = activity;
        this.callback = listener;
        if (dialog == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.popup_record_txt, null);
            dialog = new Dialog(activity, R.style.Dialog_NoDim_Transparent);
        }
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//设置dialog底部居中显示
        params.width = DeviceUtil.getWindowWidth(activity);//此处设置dialog宽度
        window.setAttributes(params);
        recordButton = (ImageButton) contentView.findViewById(R.id.voice_iv);
        recordButton.setOnTouchListener(this);
        recordingLayout = (LinearLayout) contentView.findViewById(R.id.voice_state_layout);
        timer = (Chronometer) contentView.findViewById(R.id.voice_timer);
        hintView = (TextView) contentView.findViewById(R.id.record_hint);

        // Target is <external storage>/norreza_document/<fileName>.mp3.
        File file = new File(Environment.getExternalStorageDirectory() + "/norreza_document", fileName + ".mp3");
        recorder = new MP3Recorder(file);

        timer.setFormat("%s");
        timer.setOnChronometerTickListener(this);//需要设置此回调，否则无法结束计时
        dialog.show();
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Time since the base set on the last press, e.g. base 10,000 and now 13,200 gives 3,200
        // ms.
        elapsedMillis = SystemClock.elapsedRealtime()
                - timer.getBase();
        // 1000 * 60 * 3 = 180,000 ms, i.e. recording stops automatically at three minutes.
        if (elapsedMillis >= 1000 * 60 * 3) {
            timer.stop();
            if (recorder != null) {
                recorder.stop();
            }
            elapsedMillis = 0;
            recording = false;
            // Here the dismiss sits inside the callback check, so the dialog closes at the cap
            // only when a callback is set.
            if (callback != null) {
                callback.stop();
                dialog.dismiss();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!recording) {
                    recording = true;
                    elapsedMillis = 0;
                    recordingLayout.setVisibility(View.VISIBLE);
                    hintView.setVisibility(View.GONE);
                    // The base is reset before starting, so the tick count measures from this
                    // press.
                    timer.setBase(SystemClock.elapsedRealtime());
                    try {
                        recorder.start();
                        timer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                recordingLayout.setVisibility(View.GONE);
                hintView.setVisibility(View.VISIBLE);
                recording = false;
                timer.stop();
                dialog.dismiss();
                if (recorder != null) {
                    recorder.stop();
                }
                // Compared at the last tick, so the value can trail the real hold time by up to
                // about a second, e.g. a 3.4 s hold measured at the 3 s tick.
                if (elapsedMillis >= 3000) {
                    if (callback != null) {
                        callback.onRecordFinished();
                    }
                } else {
                    WKToast.show(context, "语音至少3秒以上");
                }
                break;
            // A cancelled gesture stops and closes without calling back, and it leaves the
            // recording layout as it was.
            case MotionEvent.ACTION_CANCEL:
                recording = false;
                timer.stop();
                if (recorder != null) {
                    recorder.stop();
                }
                dialog.dismiss();
                break;
        }
        // Returning false leaves the event unconsumed for the button's own handling.
        return false;
    }

    public interface MinDurationRecordCallback {

        void onRecordFinished();

        void stop();

    }
}
