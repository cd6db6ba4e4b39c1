/*
 * Base fragment that caches its inflated layout, registers with the event bus, and shows a shared
 * privacy-notice HintDialog when a stored flag asks for it. onCreateView runs createView, initData
 * and initView once, then on later calls detaches and returns the same view. onResume and
 * onHiddenChanged check the "isShowWXTS" preference. showWXTSDialog uses the static
 * BaseApplication.isShowDialog flag so that only one notice is open at a time across fragments,
 * and either button clears both flags. toastHint shows a top-aligned QxsmDialog that replaces any
 * earlier one.
 */
package com.milanix.epwk_lib.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.WebActivity;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.dialog.HintDialog;
import com.milanix.epwk_lib.dialog.QxsmDialog;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.util.YSPUtils;
import com.milanix.epwk_lib.util.eventbus.EventBusConfig;
import com.milanix.epwk_lib.util.eventbus.EventBusEvent;
import com.milanix.epwk_lib.util.eventbus.EventBusUtils;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment {

	/**
	 * This is a static field, so changing it affects every subclass.
	 */
	protected static int PAGE_SIZE = 10;

	private View baseLayout;
	protected boolean bPrepare;

	protected Context mContext;
	protected ImmersionBar mImmersionBar;

	/**
	 * 初始化重要提示弹窗
	 */
	HintDialog ruleDialog = null;
	QxsmDialog qxsmDialog = null;

	/**
	 * Dark navigation icons on a white bar are applied only where ImmersionBar supports them.
	 * After that, the window is asked to lay out behind the status bar with dark status icons.
	 * getActivity must be non-null, so call this only while attached.
	 */
	protected void initImmersionBar() {
		mImmersionBar = ImmersionBar.with(this);
		mImmersionBar.keyboardEnable(true);
		if (ImmersionBar.isSupportNavigationIconDark()) {
			mImmersionBar.navigationBarColor(R.color.white);
			mImmersionBar.navigationBarDarkIcon(true);
		}
		mImmersionBar.init();
		getActivity().getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

	}

	/**
	 * Any non-empty stored access token counts as logged in.
	 */
	protected boolean isLogin() {
		return !TextUtils.isEmpty(SharedManager.getInstance(mContext).getUser_Access_Token());

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	protected abstract void initView(View v);

	protected abstract void initData(Bundle savedInstanceState);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		EventBusUtils.register(this);
		// The layout is built and initialized only on the first call. On later calls, the cached
		// view is removed from its current parent, if any, before it is returned again.
		if (baseLayout == null) {
			baseLayout = createView(inflater, container);

			// initData runs before initView, so data prepared there is ready when views are bound.
			// Both run only on the first creation.
			initData(savedInstanceState);
			initView(baseLayout);
		} else {
			// A View can have only one parent, and the container would throw if the cached view
			// were added again while still attached elsewhere.
			ViewGroup nameLayout = (ViewGroup) baseLayout.getParent();
			if (nameLayout != null) {
				nameLayout.removeView(baseLayout);
			}
		}
		return baseLayout;
	}

	protected abstract View createView(LayoutInflater inflater,
									   ViewGroup container);

	protected void toastHint(String str) {
		// Dismissing the previous dialog first keeps at most one open from this fragment.
		// Confirming dismisses the dialog and clears the reference.
		if(qxsmDialog!=null){
			qxsmDialog.dismiss();
			qxsmDialog = null;
		}

		qxsmDialog = new QxsmDialog(getContext(), str);
		qxsmDialog.getWindow().setGravity(Gravity.TOP);
		qxsmDialog.setOnConfirmBtnClickListener(new QxsmDialog.IOnConfirmBtnClickListener() {
			@Override
			public void onConfirm(String msg) {
				qxsmDialog.dismiss();
				qxsmDialog=null;
			}
		});
		qxsmDialog.show();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusUtils.unregister(this);
		// The global flag is reset only when the notice is still showing, which lets another
		// fragment show it later.
		if (ruleDialog != null && ruleDialog.isShowing()) {
			ruleDialog.dismiss();
			BaseApplication.isShowDialog = false;
		}
	}

	/**
	 * 接收事件
	 *
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EventBusEvent event) {
		Log.i("mylog", "BaseActivity Bus");
		// The only recognized code is WXTS, and it only logs.
		switch (event.getCode()) {
			case EventBusConfig.WXTS:
				Log.i("mylog", "BaseActivity Bus 极光");
				break;
			default:
				break;
		}
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.i("mylog", "base fragment onHiddenChanged");
		// This runs on both hide and show, and the same check applies to both.
		if(YSPUtils.getBoolean("isShowWXTS",false)){

			showWXTSDialog();
		}
	}
	@Override
	public void onResume() {
		Log.i("mylog", "base fragment onResume");
		super.onResume();
		if(YSPUtils.getBoolean("isShowWXTS",false)){

			showWXTSDialog();
		}

	}
	public void showWXTSDialog(){
		// The flag is set before the dialog is built, so repeated calls from resume or hide
		// changes do not open a second notice.
		if(!BaseApplication.isShowDialog){
			BaseApplication.isShowDialog=true;

			ruleDialog=new HintDialog(getContext());
			ruleDialog.setTitle("隐私政策");
			ruleDialog.setType("yinsixieyi");
			ruleDialog.setCancelable(false);
			ruleDialog.setCanceledOnTouchOutside(false);
			ruleDialog.setClickListener(new HintDialog.OnClickListener() {

						@Override
						public void onNoClick() {
							// Both buttons clear the global flag and the stored preference, so the
							// notice does not come back on the next resume.
							BaseApplication.isShowDialog=false;
							YSPUtils.putBoolean("isShowWXTS",false);
						}

						@Override
						public void onYesClick() {
							BaseApplication.isShowDialog=false;
							YSPUtils.putBoolean("isShowWXTS",false);
						}
						@Override
						public void web(String title,String url) {
							// Opens WebActivity with the given title and URL. The notice itself
							// stays open.
							Intent intent = new Intent(getContext(), WebActivity.class);
							intent.putExtra("title",title);
							intent.putExtra("web_url", url);
							startActivity(intent);

						}
					}
			);

			ruleDialog.show();
			Log.i("mylog", "show");
		}
		Log.i("mylog", "no show");
	}
}
