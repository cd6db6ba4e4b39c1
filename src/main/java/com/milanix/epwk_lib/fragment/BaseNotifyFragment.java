package com.milanix.epwk_lib.fragment;

/**
 * BaseAsyncFragment for a page of a ViewPager: lazyLoad runs when the page becomes visible (the
 * page checks isPrepared and mHasLoadedOnce itself), and the host calls notifyData to have the
 * page refresh what it shows.
 */
public abstract class BaseNotifyFragment extends BaseAsyncFragment {

    /** Whether the page is visible to the user. */
    protected boolean isVisible;
    /** Whether initView has run. */
    protected boolean isPrepared;
    /** Whether the first load has been made. */
    protected boolean mHasLoadedOnce;

    public abstract void notifyData();

    protected abstract void lazyLoad();

    protected void onInvisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }
}
