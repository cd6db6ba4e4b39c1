/*
 * Builds the header view once, fills it from a task's data in setData, and turns taps on its links
 * into calls to three optional listeners. One click listener serves all seven clickable views, and
 * onLinkClick tells them apart by identity. setData decides which links show from the stored
 * access token, the page's button state and the task's flags. It also picks the recording URL that
 * a later media tap plays. The description's fold state lives in opened, which setData respects,
 * and each toggle reports the change in height so the host can resize the list header.
 */
package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.lib_interface.OnLoginListener;
import com.milanix.epwk_lib.listener.OnMediaListener;
import com.milanix.epwk_lib.model.TaskDetailButtonState;
import com.milanix.epwk_lib.model.TaskDetailData;
import com.milanix.epwk_lib.model.TaskDetailFile;
import com.milanix.epwk_lib.util.WebTextFormat;

/**
 * The head of a task's detail page (the header of its works list): title, reward, type and
 * time, publisher, description (folded to a few lines until opened), the recording if there is
 * one, and the links the page acts on (log in, buy bids, my tasks, skill setting, task hall).
 */
public class TaskDetialHeadView {

    /** What the page does for the head's links. */
    public interface ToSettingOnclickListener {
        void toBuyBid();

        void toMyJoinTask();

        void toRwdt();

        /**
         * height is the change in the description's height in pixels, never negative; isAdd is
         * true when the text was unfolded and grew, false when it was folded back.
         */
        void toSetHeadviewHeight(int height, boolean isAdd);

        void toSetting();
    }

    /**
     * Line limit of the description while folded; unfolding lifts it to Integer.MAX_VALUE.
     */
    private static final int FOLDED_LINES = 6;

    private final Context context;
    private final View rootView;
    private final TextView title, money, type, time, user, content, more, num;
    private final TextView login, buyBid, myJoin, setting, rwdt;
    private final ImageView media;
    private OnLoginListener loginListener;
    private OnMediaListener mediaListener;
    private ToSettingOnclickListener settingListener;
    /**
     * URL of the recording found by the latest setData, or null when there is none; a media tap
     * does nothing while it is null.
     */
    private String mediaUrl;
    /**
     * Fold state of the description; it outlives setData calls, so refilling the head keeps the
     * text as the user left it.
     */
    private boolean opened;

    public TaskDetialHeadView(Context context) {
        this.context = context;
        // Inflated without a parent, so the XML root's layout params are dropped and whatever adds
        // this view supplies them.
        rootView = LayoutInflater.from(context).inflate(R.layout.lib_task_detail_head, null);
        title = (TextView) rootView.findViewById(R.id.head_task_title);
        money = (TextView) rootView.findViewById(R.id.head_task_money);
        type = (TextView) rootView.findViewById(R.id.head_task_type);
        time = (TextView) rootView.findViewById(R.id.head_task_time);
        user = (TextView) rootView.findViewById(R.id.head_task_user);
        content = (TextView) rootView.findViewById(R.id.head_task_content);
        more = (TextView) rootView.findViewById(R.id.head_task_more);
        num = (TextView) rootView.findViewById(R.id.head_task_num);
        media = (ImageView) rootView.findViewById(R.id.head_task_media);
        login = (TextView) rootView.findViewById(R.id.head_task_login);
        buyBid = (TextView) rootView.findViewById(R.id.head_task_buy_bid);
        myJoin = (TextView) rootView.findViewById(R.id.head_task_my_join);
        setting = (TextView) rootView.findViewById(R.id.head_task_setting);
        rwdt = (TextView) rootView.findViewById(R.id.head_task_rwdt);
        // One shared listener; onLinkClick compares the tapped view with each field to choose the
        // action.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLinkClick(v);
            }
        };
        for (View v : new View[]{login, buyBid, myJoin, setting, rwdt, more, media}) {
            v.setOnClickListener(click);
        }
    }

    public View getView() {
        return rootView;
    }

    public void setOnLoginListener(OnLoginListener listener) {
        this.loginListener = listener;
    }

    public void setOnMediaListener(OnMediaListener listener) {
        this.mediaListener = listener;
    }

    public void setToSettingOnclickListener(ToSettingOnclickListener listener) {
        this.settingListener = listener;
    }

    /** The play-state image of the recording. */
    public void setMediaResource(int resId) {
        media.setImageResource(resId);
    }

    /** The line above the works list (how many works, and what they are). */
    public void setNumText(String text) {
        num.setText(text);
    }

    /**
     * buttonState: the page's action; while bids can be made (SUBMIT_TENDER_BID) the head offers
     * buying more, once the user has joined (EDIT_TENDER_*) it links to the user's tasks.
     */
    public void setData(TaskDetailData data, String buttonState) {
        title.setText(data.getTitle());
        // Prefers show_pay_price and falls back to money only when it is null or empty.
        money.setText(TextUtils.isEmpty(data.getShow_pay_price()) ? data.getMoney() : data.getShow_pay_price());
        type.setText(data.getTask_type_name());
        time.setText(data.getHead4());
        user.setText(data.getUsername());
        if (!TextUtils.isEmpty(data.getContent())) {
            WebTextFormat.getInstance().setWebText(context, data.getContent(), content);
        } else {
            content.setText("");
        }
        // Applies the current fold state, so data set after an unfold stays unfolded.
        content.setMaxLines(opened ? Integer.MAX_VALUE : FOLDED_LINES);
        // Cleared first so a task without a recording does not keep the previous task's URL.
        mediaUrl = null;
        if (data.getFileDatas() != null) {
            for (TaskDetailFile file : data.getFileDatas()) {
                // The first file whose URL ends in .mp3, in any letter case, wins; a.MP3 matches,
                // a.mp3.zip does not.
                if (file.getFileUrl() != null && file.getFileUrl().toLowerCase().endsWith(".mp3")) {
                    mediaUrl = file.getFileUrl();
                    break;
                }
            }
        }
        media.setVisibility(mediaUrl == null ? View.GONE : View.VISIBLE);
        // Logged in means a non-empty stored access token; without one the login link shows and
        // the buy-bid, my-tasks and skill links stay hidden.
        boolean loggedIn = !TextUtils.isEmpty(SharedManager.getInstance(context).getUser_Access_Token());
        login.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        buyBid.setVisibility(loggedIn && TaskDetailButtonState.BUTTON_STATE_SUBMIT_TENDER_BID.equals(buttonState) ? View.VISIBLE : View.GONE);
        // Matches any state that begins with EDIT_TENDER; a null state hides the link.
        myJoin.setVisibility(loggedIn && buttonState != null && buttonState.startsWith("EDIT_TENDER") ? View.VISIBLE : View.GONE);
        setting.setVisibility(loggedIn && data.getIs_can_edit_skill() == 1 ? View.VISIBLE : View.GONE);
        // The skill link's text is formatted with indus_id_name only while the link shows.
        if (setting.getVisibility() == View.VISIBLE) {
            setting.setText(context.getString(R.string.lib_task_skill_setting, data.getIndus_id_name()));
        }
    }

    private void onLinkClick(View v) {
        if (v == login) {
            if (loginListener != null) {
                loginListener.OnLogin();
            }
        } else if (v == media) {
            if (mediaListener != null && mediaUrl != null) {
                mediaListener.onPlay(0, 0, mediaUrl);
            }
        } else if (settingListener == null) {
            return;
        } else if (v == buyBid) {
            settingListener.toBuyBid();
        } else if (v == myJoin) {
            settingListener.toMyJoinTask();
        } else if (v == setting) {
            settingListener.toSetting();
        } else if (v == rwdt) {
            settingListener.toRwdt();
        } else if (v == more) {
            // Height as laid out before the toggle, read first so the change can be reported.
            int before = content.getHeight();
            opened = !opened;
            content.setMaxLines(opened ? Integer.MAX_VALUE : FOLDED_LINES);
            more.setText(opened ? R.string.lib_fold : R.string.lib_unfold);
            // Measures at the current width with unlimited height to get the new height before the
            // next layout pass; 300 px before and 780 px after gives toSetHeadviewHeight(480,
            // true).
            content.measure(View.MeasureSpec.makeMeasureSpec(content.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            settingListener.toSetHeadviewHeight(Math.abs(content.getMeasuredHeight() - before), opened);
        }
    }
}
