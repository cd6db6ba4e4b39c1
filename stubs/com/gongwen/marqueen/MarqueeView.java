// Stands for com.gongwen.marqueen.MarqueeView of gongwen's MarqueeView (SunnyMarqueeView), which
// no registry serves: a ViewFlipper that shows a MarqueeFactory's item views in turn, every 3 s
// once startFlipping is called, sliding each new one in from below.
package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.animation.Animation;
import android.widget.ViewFlipper;

import com.gongwen.marqueen.util.OnItemClickListener;

import java.util.List;

public class MarqueeView<T extends View, E> extends ViewFlipper {

    private static final int INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    private MarqueeFactory<T, E> factory;
    private OnItemClickListener<T, E> onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The interval and both slide animations are fixed in this stub; a flipInterval set in the
        // layout, which ViewFlipper's constructor reads from attrs, is overwritten by this call.
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener == null || factory == null || getChildCount() == 0) {
                    return;
                }
                int position = getDisplayedChild();
                List<E> data = factory.getData();
                @SuppressWarnings("unchecked")
                T view = (T) getCurrentView();
                onItemClickListener.onItemClickListener(view, position < data.size() ? data.get(position) : null, position);
            }
        });
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    public void setMarqueeFactory(MarqueeFactory<T, E> factory) {
        this.factory = factory;
        factory.attach(this);
        removeAllViews();
        for (T view : factory.getMarqueeViews()) {
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
