package com.milanix.app.union.qrcode_new;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The scan screen of the home feed ("扫一扫"). It returns what it read as RESULT_OK with the
 * extra "result"; with no camera image to decode here, it waits and returns nothing (back gives
 * RESULT_CANCELED).
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setText("将二维码放入框内，即可自动扫描");
        setContentView(hint);
        setResult(RESULT_CANCELED);
    }
}
