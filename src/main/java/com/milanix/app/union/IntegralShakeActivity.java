/*
 * Runs a shake-to-open treasure box. Accelerometer readings above a threshold play a shake
 * animation on the box, and when the animation ends a shakeBox request (action 1) is sent while a
 * loading view shows. The requesting flag is set when the animation starts and cleared by either
 * request callback, so further shakes cannot restart it mid-request. A successful reply slides up
 * the result panel with a prize or empty image and a two-part message, vibrates, and marks the
 * session so back navigation returns result 100. The sensor listener is held only between onResume
 * and onPause.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.widget.WKToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宝箱摇一摇
 */

public class IntegralShakeActivity extends BaseAsyncActivity implements SensorEventListener {
    private SensorManager sensorManager;
    private Vibrator vibrator;
    private ImageView shakeImage,resultImage;
    private TextView titleText,descText;
    private Animation shakeAnimation;
    private TranslateAnimation translateAnimation;
    private View resultLayout;
    private View loadingView;
    /**
     * True from the start of the shake animation until a response or failure arrives. While it is
     * set, startShakeAnimation ignores shakes.
     */
    private boolean requesting = false;
    /**
     * Conversion record page with the stored access token appended as a query parameter. It is
     * built once in initData and opened from the top-right button.
     */
    private String convertUrl;
    /**
     * Set once a result has been shown, so that onBackPressed reports result code 100 to the
     * caller.
     */
    private boolean hasWon = false;

    @Override
    protected int setContentView() {
        return R.layout.integral_shake_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        convertUrl = "https://m.points.example/point/convert_record?source=android" + "&access_token=" + SharedManager.getInstance(this).getUser_Access_Token();
    }

    @Override
    protected void initView() {
        setTitleText(getString(R.string.integral_shake_title));
        setR2BtnImage(R.mipmap.integral_shake_order);
        shakeImage = findViewById(R.id.img_box);
        resultLayout = findViewById(R.id.result_layout);
        titleText = findViewById(R.id.gift_name);
        descText = findViewById(R.id.gift_desc);
        resultImage = findViewById(R.id.img_gift);
        loadingView = findViewById(R.id.shake_loading_view);
        initTranslateAnimation();
    }

    public void initTranslateAnimation(){
        // Moves the result panel up from one parent height below its place (Y goes from 1.0 to 0
        // relative to the parent) to its final position, with no horizontal movement.
        translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f
        );
        translateAnimation.setDuration(1000);
        translateAnimation.setInterpolator(AnimationUtils.loadInterpolator(this,
                android.R.anim.accelerate_decelerate_interpolator));
        // Ties the request to the shake. The animation's start blocks new shakes, and only its end
        // shows the loading view and sends shakeBox with action id 1, which onRequestSuccess
        // matches.
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                requesting = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loadingView.setVisibility(View.VISIBLE);
                TaskApi.shakeBox(1,IntegralShakeActivity.this.hashCode());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onRequestFail(int actionId, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String msg) {
        // Clearing the flag and hiding the loading view lets the user shake again after a failure.
        requesting = false;
        loadingView.setVisibility(View.GONE);
        WKToast.show(IntegralShakeActivity.this, msg);
    }

    @Override
    public void onRequestSuccess(int actionId, String msg, String data, HttpResult.HttpResultLoadState loadState, String pager) {
        requesting = false;
        int status = JsonUtil.getStatus(msg);
        String description = JsonUtil.getMsg(msg);
        if (actionId == 1){
            if (status == 1){
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                    int isWin = dataJsonObject.getInt("is_win");
                    resultLayout.setVisibility(View.VISIBLE);
                    // is_win 0 shows the empty-box image and 1 shows the gift image. Any other
                    // value keeps whatever image was set before.
                    if (isWin == 0){
                        resultImage.setImageResource(R.mipmap.integral_empty);
                    }else if(isWin == 1){
                        resultImage.setImageResource(R.mipmap.integral_gift);
                    }
                    // The server message holds a title and a detail separated by <br/>. For
                    // example, "You won 10 points<br/>See your records" gives that title and
                    // detail. A message with no <br/> becomes the whole title with an empty
                    // detail.
                    String [] descriptions = description.split("<br/>");
                    titleText.setText(descriptions[0]);
                    descText.setText(descriptions.length > 1 ? descriptions[1] : "");
                    resultLayout.startAnimation(translateAnimation);
                    loadingView.setVisibility(View.GONE);
                    vibrator.vibrate(300);
                    hasWon = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                // A status other than 1 shows the server's message as a toast and leaves the
                // result panel hidden, since startShakeAnimation already hid it.
                loadingView.setVisibility(View.GONE);
                WKToast.show(IntegralShakeActivity.this, description);
            }
        }
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(this,"");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on resume and removed on pause, so shakes are read only while this screen is
        // in front.
        sensorManager.registerListener(this,sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                ,SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onR2BtnClick() {
        Intent intent = new Intent(IntegralShakeActivity.this,RestrictionActivity.class);
        intent.putExtra("url",convertUrl);
        intent.putExtra("title",getString(R.string.restriction_title));
        intent.putExtra("isHtml","1");
        startActivity(intent);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] value = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER){
            // Readings are in m/s² and include gravity, which is why the Z axis gets the higher
            // limit. A phone lying still reads about 9.8 on Z and does not trigger, while a jolt
            // reading 12 on X does.
            if (Math.abs(value[0])> 10 || Math.abs(value[1])> 10 || Math.abs(value[2])> 17){
                startShakeAnimation();
            }
        }
    }

    public void startShakeAnimation(){
        // One physical shake fires many sensor events, and this check makes them start the
        // animation at most once per request.
        if (requesting){
            return;
        }
        // Hides the previous result so the panel can slide in again for the new one.
        resultLayout.setVisibility(View.GONE);
        shakeImage.startAnimation(shakeAnimation);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onBackPressed() {
        // Result code 100 tells the launching screen that a shake result was shown. With no
        // result, the activity simply finishes.
        if (hasWon){
            setResult(100);
        }
        finish();
    }
}
