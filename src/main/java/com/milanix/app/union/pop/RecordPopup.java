/*
 * Press-and-hold voice recorder in a bottom, full-width dialog that saves an MP3 and supports
 * slide-up-to-cancel. Press starts the recorder and chronometer. Moving the finger above the
 * button marks the take cancelled. A release that is not cancelled calls onRecordFinished when the
 * last tick passed one second, then dismisses. Ticks stop recording, call stop() and dismiss at
 * three minutes.
 */
package com.milanix.app.union.pop;

import android.app.Activity;
import android.app.Dialog;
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

import java.io.File;
import java.io.IOException;

public class RecordPopup implements View.OnTouchListener, Chronometer.OnChronometerTickListener {

    private ImageButton recordButton;
    private Dialog dialog;
    private View contentView;
    private LinearLayout recordingLayout;
    private Chronometer timer;
    private MP3Recorder recorder;
    private RecordCallback callback;
    private boolean recording;
    private TextView hintView;
    /**
     * True while the finger is above the button's top edge. It is cleared on each new press and
     * recomputed on every move.
     */
    private boolean cancelled;
    /**
     * Updated only on chronometer ticks, so it reflects the last tick rather than the moment of
     * release.
     */
    private long elapsedMillis = 0;

    /**
     * The dialog and its view are built once and reused. Each call creates a new recorder for
     * <external storage>/norreza_document/<fileName>.mp3 and replaces the callback.
     */
    public void show(View anchorView, Activity activity, String fileName, RecordCallback listener) {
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

        File file = new File(Environment.getExternalStorageDirectory() + "/norreza_document", fileName + ".mp3");
        recorder = new MP3Recorder(file);

        timer.setFormat("%s");
        timer.setOnChronometerTickListener(this);//需要设置此回调，否则无法结束计时
        dialog.show();
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // Milliseconds since the base set on the press, e.g. base 5,000 and now 6,400 gives 1,400.
        elapsedMillis = SystemClock.elapsedRealtime()
                - timer.getBase();
        // 180,000 ms is three minutes. At the cap the dialog is dismissed whether or not a
        // callback is set.
        if (elapsedMillis >= 1000 * 60 * 3) {
            timer.stop();
            if (recorder != null) {
                recorder.stop();
            }
            elapsedMillis = 0;
            recording = false;
            if (callback != null) {
                callback.stop();
            }
            dialog.dismiss();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A repeated down while recording is ignored, so one press maps to one recorder
                // start.
                if (!recording) {
                    recording = true;
                    cancelled = false;
                    elapsedMillis = 0;
                    recordingLayout.setVisibility(View.VISIBLE);
                    hintView.setVisibility(View.GONE);
                    timer.setBase(SystemClock.elapsedRealtime());
                    try {
                        recorder.start();
                        timer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed start clears the flag, so the next press can try again.
                        recording = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                recordingLayout.setVisibility(View.GONE);
                hintView.setVisibility(View.VISIBLE);
                recording = false;
                timer.stop();
                if (recorder != null) {
                    recorder.stop();
                }
                // A cancelled release stops the recorder but skips the callback and keeps the
                // dialog open for another try.
                if (!cancelled) {
                    // Strictly more than 1000 ms, so a tick at exactly 1000 does not count. A
                    // shorter take just closes the dialog with no callback.
                    if (elapsedMillis > 1000) {
                        if (callback != null) {
                            callback.onRecordFinished();
                        }
                    }
                    dialog.dismiss();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // getY is relative to the button, so a negative value means the finger is above
                // its top edge, e.g. -20 cancels and sliding back to 15 uncancels.
                if (event.getY() < 0) {
                    cancelled = true;
                } else {
                    cancelled = false;
                }
                break;
            // Resets the UI like a release but never calls back. The dialog stays open if the
            // gesture was cancelled.
            case MotionEvent.ACTION_CANCEL:
                recordingLayout.setVisibility(View.GONE);
                hintView.setVisibility(View.VISIBLE);
                recording = false;
                timer.stop();
                if (recorder != null) {
                    recorder.stop();
                }
                if (!cancelled) {
                    dialog.dismiss();
                }
                break;
        }
        return false;
    }

    public interface RecordCallback {

        void onRecordFinished();

        void stop();

    }
}
