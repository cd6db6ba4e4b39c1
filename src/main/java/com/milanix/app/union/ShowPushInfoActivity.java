/*
 * Displays a pushed message full-screen. A tap on the confirm button or anywhere on the root
 * layout closes it.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.epwk_lib.BaseActivity;

public class ShowPushInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private RelativeLayout rootLayout;
    /**
     * The starting 12 is replaced in initData by the "push" extra, which defaults to 0 when
     * missing.
     */
    private int pushType = 12;

    @Override
    protected int setContentView() {
        return R.layout.activity_show_push_info;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        pushType = intent.getIntExtra("push", 0);
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_view);
        contentView = findViewById(R.id.content_view);
        confirmButton = findViewById(R.id.confirm_button);
        rootLayout = findViewById(R.id.root_layout);
        confirmButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        // Only push type 1 fills the title and content. Any other type leaves the layout's
        // defaults.
        if (pushType == 1) {
            // 显示站内消息
            pushType = 0;
            String title = getIntent().getStringExtra("title");
            String content = getIntent().getStringExtra("content");
            titleView.setText(title);
            // The content extra is rendered as HTML, left-aligned and tinted.
            contentView.setText(Html.fromHtml(content));
            contentView.setGravity(Gravity.LEFT);
            contentView.setTextColor(getResources().getColor(R.color.color_3D3D3D));
        }
    }

    @Override
    public void onClick(View v) {
        // Both registered views end up here, so any of these taps finishes the activity.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
