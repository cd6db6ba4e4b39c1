/*
 * Turns setUserVisibleHint calls into onVisible and onInvisible callbacks, and onVisible calls the
 * subclass's lazyLoad. isVisible always holds the most recent hint, and mContext is set on attach.
 */
package com.milanix.epwk_lib.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

/***
 *
 * 懒加载的Fragment
 *
 * */
public abstract class BaseLazyFragment extends Fragment {
	/**
	 * 是否对用户可见
	 */
	protected boolean isVisible;
	/**
	 * 是否加载完成
	 */
	protected boolean isPrepared;

	protected boolean mHasLoadedOnce;

	protected Context mContext;

	protected String TAG;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.mContext = context;
	}

	protected abstract void lazyLoad();


	protected void onInvisible() {
	}

	/**
	 * setUserVisibleHint()有可能在fragment的生命周期外被调用
	 *
	 * @param isVisibleToUser
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint is read back after super stores it. lazyLoad runs on every visible hint, not
		// only the first one, so a subclass must guard against repeated loading itself.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		lazyLoad();
	}

}
