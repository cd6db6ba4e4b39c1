/*
 * Forwards CountDownTimer's tick and finish callbacks to the listener given at construction; the
 * caller runs it with the inherited start(), and a null listener makes a silent timer.
 */
package com.milanix.epwk_lib.util;

import android.os.CountDownTimer;

/**
 * A CountDownTimer that reports to a listener (the verification-code buttons count down with it).
 */
public class MyCountDownTimer extends CountDownTimer {

    public interface onCountDownTimerListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final onCountDownTimerListener listener;

    /**
     * Both values are in milliseconds: 60000 and 1000 tick about once a second for a minute.
     */
    public MyCountDownTimer(long millisInFuture, long countDownInterval, onCountDownTimerListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null) {
            listener.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }
}
