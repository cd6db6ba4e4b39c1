/*
 * Renders HTML into a TextView as spanned text, then walks every link span and swaps it for a
 * click handler bound to whichever listener the shared singleton held at that moment. Task links
 * whose address carries a numeric id go to the task listener; any other link goes to the screen
 * listener. A link matching neither keeps its own span. Images are fetched by UrlImageGetter,
 * which returns an empty drawable at once, fills it when Glide delivers the bitmap, and then
 * re-sets the text so the TextView lays itself out again with the picture's size.
 */
package com.milanix.epwk_lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows server HTML (descriptions, messages, feedback) in a TextView, images included. A link to a
 * task tells the OnTaskUrlClickListener the task id; other links, when an OnToActivityListener is
 * set, open that screen instead of the browser. A link calls the listener set when its text was
 * formatted; a screen that sets one clears it when it closes.
 */
public class WebTextFormat {

    public interface OnTaskUrlClickListener {
        void onUrlClick(String id);
    }

    public interface OnToActivityListener {
        void toActivity();
    }

    /**
     * Finds the digits after "task_id=", "taskid=", "/task/" or "/task/detail/", in any letter
     * case and anywhere in the address; for example ".../Task/Detail/123?x=1" yields "123".
     */
    private static final Pattern TASK_LINK = Pattern.compile("(?:task_?id=|/task/(?:detail/)?)(\\d+)", Pattern.CASE_INSENSITIVE);

    private static WebTextFormat instance;
    /**
     * Held on the singleton and shared by every caller, so the last screen to set a listener
     * receives all later link taps.
     */
    private OnTaskUrlClickListener taskUrlClickListener;
    private OnToActivityListener toActivityListener;

    public static synchronized WebTextFormat getInstance() {
        if (instance == null) {
            instance = new WebTextFormat();
        }
        return instance;
    }

    public void setOnTaskUrlClickListener(OnTaskUrlClickListener listener) {
        taskUrlClickListener = listener;
    }

    public void setOnToActivityListener(OnToActivityListener listener) {
        toActivityListener = listener;
    }

    public void setWebText(Context context, String html, TextView textView) {
        setWebText(context, html, textView, new UrlImageGetter(context, textView));
    }

    /** imageGetter null leaves the images out. */
    public void setWebText(Context context, String html, TextView textView, Html.ImageGetter imageGetter) {
        Spanned spanned = Html.fromHtml(html == null ? "" : html, imageGetter, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        // Copied into finals so each span keeps the listener set when this text was formatted;
        // setting or clearing a listener later does not change links already shown.
        final OnTaskUrlClickListener taskListener = taskUrlClickListener;
        final OnToActivityListener activityListener = toActivityListener;
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            final String url = span.getURL();
            final Matcher m = TASK_LINK.matcher(url);
            ClickableSpan replacement = null;
            // A task link formatted while no task listener is set falls to the next branch and
            // goes to the screen listener if there is one.
            if (m.find() && taskListener != null) {
                final String id = m.group(1);
                replacement = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        taskListener.onUrlClick(id);
                    }
                };
            } else if (activityListener != null) {
                replacement = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        activityListener.toActivity();
                    }
                };
            }
            // With neither listener set, the original URLSpan stays, and a tap on it opens the
            // address in the usual way.
            if (replacement != null) {
                // The bounds are read before removeSpan, because a span no longer attached reports
                // -1 for its start and end.
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                text.removeSpan(span);
                text.setSpan(replacement, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(text);
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans, so no link
        // would respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Loads each image of the HTML with Glide and shows it once it is there. */
    private static class UrlImageGetter implements Html.ImageGetter {
        private final Context context;
        private final TextView textView;

        UrlImageGetter(Context context, TextView textView) {
            this.context = context;
            this.textView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            final URLDrawable drawable = new URLDrawable();
            // Zero bounds make the placeholder take no space until the bitmap arrives.
            drawable.setBounds(0, 0, 0, 0);
            try {
                Glide.with(context).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        // The width the text can fill inside the padding; it is 0 before the view
                        // is laid out, so no scaling then. Example: a 1080x720 image with 540 px
                        // free becomes 540x360.
                        int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                        if (max > 0 && width > max) {
                            height = height * max / width;
                            width = max;
                            resource = Bitmap.createScaledBitmap(resource, width, height, true);
                        }
                        drawable.bitmap = resource;
                        drawable.setBounds(0, 0, width, height);
                        // Setting the same text again makes the TextView measure the drawable's
                        // new bounds; otherwise the picture would stay at size zero.
                        textView.setText(textView.getText());
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            } catch (Exception e) {
                // A failure while starting the load is only logged; the empty drawable is still
                // returned, so that image shows nothing.
                e.printStackTrace();
            }
            return drawable;
        }
    }
}
