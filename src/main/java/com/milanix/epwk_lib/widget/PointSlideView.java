/*
 * Shows a list of ImageData pictures in a ViewPager, with a CirclePageIndicator laid over its
 * bottom edge; both are fed from the one datas list. Every change to datas goes through changed,
 * which refreshes the pager adapter and asks the indicator to lay out and redraw. Autoplay is a
 * Runnable on a main-thread Handler that advances one page and re-posts itself every 3 seconds for
 * as long as playing is true.
 */
package com.milanix.epwk_lib.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.milanix.epwk_lib.model.ImageData;

import java.util.ArrayList;
import java.util.List;

/**
 * Slideshow of pictures with a dot per picture; play() turns to the next picture every few
 * seconds until stop().
 */
public class PointSlideView extends FrameLayout {

    /**
     * Delay between automatic page turns, in milliseconds.
     */
    private static final long INTERVAL = 3000;

    private final ViewPager pager;
    private final CirclePageIndicator indicator;
    private final List<ImageData> datas = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean playing;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (playing && datas.size() > 1) {
                // Wraps to the first picture after the last: with 3 pictures, index 2 goes to (2 +
                // 1) % 3 = 0. With one picture or none the page stays put, but the Runnable keeps
                // rescheduling.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % datas.size());
            }
            // Checked again so that a stop between posts ends the chain instead of re-posting it.
            if (playing) {
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each page is a new ImageView loaded through Glide from its item's URL.
            Glide.with(container.getContext()).load(datas.get(position).getImgUrl()).into(image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged,
            // so removals and replacements show up, not only appends.
            return POSITION_NONE;
        }
    };

    public PointSlideView(Context context) {
        this(context, null);
    }

    public PointSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new CirclePageIndicator(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM);
        lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(indicator, lp);
        indicator.setViewPager(pager);
    }

    public void setDatas(List<ImageData> items) {
        datas.clear();
        datas.addAll(items);
        changed();
        // Goes back to the first picture without animation, since the old index may not exist in
        // the new list.
        pager.setCurrentItem(0, false);
    }

    public void addDatas(List<ImageData> items) {
        datas.addAll(items);
        changed();
    }

    /** Index of the picture shown. */
    public int getPosition() {
        return pager.getCurrentItem();
    }

    /** Removes the picture shown. */
    public void remove() {
        int position = pager.getCurrentItem();
        // An index out of range, as on an empty list, removes nothing.
        if (position >= 0 && position < datas.size()) {
            datas.remove(position);
            changed();
        }
    }

    public void play() {
        // The guard stops a second play from posting a second chain, which would turn pages twice
        // as often.
        if (!playing) {
            playing = true;
            handler.postDelayed(next, INTERVAL);
        }
    }

    public void stop() {
        playing = false;
        // Removing the pending callback stops the next turn at once, rather than after one more
        // interval.
        handler.removeCallbacks(next);
    }

    private void changed() {
        adapter.notifyDataSetChanged();
        indicator.requestLayout();
        indicator.invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach keeps the Handler from turning pages after the view has left the
        // window.
        stop();
        super.onDetachedFromWindow();
    }
}
