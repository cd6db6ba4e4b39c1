/*
 * Runs a three-page swipe-through guide and then opens HomeActivity. The pages are
 * GuidePageFragment instances built up front from guideImages and served by GuidePagerAdapter,
 * with a CirclePageIndicator attached to the pager. onPageScrollStateChanged uses the isSettled
 * flag to tell a drag past the last page from an ordinary swipe, and only the drag past the last
 * page finishes the guide. When started with show_ad 1 and a stored ad link, an ad page opens on
 * top at once.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.milanix.app.union.fragment.GuidePageFragment;
import com.milanix.app.union.widget.PageTransformer;
import com.milanix.epwk_lib.BaseActivity;
import com.milanix.epwk_lib.cache.OtherManager;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.CirclePageIndicator;
import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private HashMap<Integer, GuidePageFragment> fragments;

    private GuidePagerAdapter pagerAdapter;

    /**
     * Drives the page count, since GuidePagerAdapter.getCount returns this array's length, so each
     * index needs a fragment in the map.
     */
    public static int[] guideImages = new int[]{
            R.mipmap.icon_guide_1,
            R.mipmap.icon_guide_2,
            R.mipmap.icon_guide_3,
    };

    private CirclePageIndicator indicator;

    /**
     * True once the pager has settled or gone idle since the last drag began; a drag that ends
     * idle without settling leaves it false.
     */
    boolean isSettled = false;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_guide);

        viewPager = (ViewPager) findViewById(R.id.vp_content);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        fragments = new HashMap<>();
        // Keys are page positions, which getItem uses to look up each fragment.
        fragments.put(0, GuidePageFragment.newInstance(guideImages[0], 0));
        fragments.put(1, GuidePageFragment.newInstance(guideImages[1], 1));
        fragments.put(2, GuidePageFragment.newInstance(guideImages[2], 2));
        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(), guideImages, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new PageTransformer());

        indicator.setViewPager(viewPager);
        // Page events are received through the indicator.
        indicator.setOnPageChangeListener(this);

        int show_ad = getIntent().getIntExtra("show_ad", 0);

        // The ad page opens only when show_ad is 1 and OtherManager holds a non-empty link; the
        // guide stays underneath it.
        if (show_ad == 1) {
            if (!WKStringUtil.isEmpty(OtherManager.getInstance(this).getAdLink())) {
                Intent intent = new Intent(this, RestrictionActivity.class);
                intent.putExtra("url", OtherManager.getInstance(this).getAdLink());
                intent.putExtra("title", OtherManager.getInstance(this).getAdName());
                intent.putExtra("isHtml", "1");
                intent.putExtra("share_data_flag", "sharescratch");
                startActivity(intent);
            }
        }
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Example: swiping from page 2 to page 3 goes DRAGGING, SETTLING, IDLE, so isSettled is
        // true at idle and nothing happens. On page 3, a drag further left cannot move the pager,
        // so it goes DRAGGING then IDLE with isSettled false, and HomeActivity opens while finish
        // removes the guide.
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                isSettled = false;
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                // Leaving the last page by a drag opens the home screen
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isSettled) {
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                }
                isSettled = true;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                isSettled = true;
                break;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_guide;
    }


    /**
     * Serves the prebuilt fragments by position; the count comes from imageIds rather than from
     * the map size.
     */
    public class GuidePagerAdapter extends FragmentPagerAdapter {
        private int[] imageIds;
        private HashMap<Integer, GuidePageFragment> fragments;

        public GuidePagerAdapter(FragmentManager fm, int[] imageIds, HashMap<Integer, GuidePageFragment> fragments) {
            super(fm);
            this.imageIds = imageIds;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return imageIds.length;
        }
    }


    @Override
    protected void initImmersionBar() {
        // Enables keyboard handling and, where dark navigation icons are supported, sets a white
        // navigation bar with dark icons before applying the bar.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

}
