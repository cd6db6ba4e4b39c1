/*
 * Base for list view holders: it registers itself as the root view's tag and offers a typed
 * findViewById shortcut.
 */
package com.milanix.app.union.adapter;

import android.view.View;

/**
 * ViewHolder基类
 */
public class ViewHolderBase {
	protected View rootView;
	
	public ViewHolderBase(View rootView) {
		rootView.setTag(this);
		this.rootView = rootView;
	}
	
	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		return (T) rootView.findViewById(id);
	}
}
