/*
 * Lazy-loading fragment for screens that send requests through AsyncHttpClient. In onCreate it
 * registers as a load-result listener under its hashCode. In onDestroy it unregisters, stops
 * clients under that key, and closes its progress dialog. loadResult shows the login dialog and
 * calls singleLogin for four server status codes. The show methods share one lazily created
 * Progress_Dialog.
 */
package com.milanix.epwk_lib.fragment;

import android.os.Bundle;

import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.myapplication.BaseApplication;
import com.milanix.epwk_lib.net.AsyncHttpClient;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.OneLoginUtil;
import com.milanix.epwk_lib.widget.Progress_Dialog;

/***
 *
 * 有网络请求的Fragment
 *
 * 可以适当实现：
 *               OnLoadResultListener接口，加载异步网络请求数据
 *
 * */
public abstract class  BaseRxLazyFragment extends BaseLazyFragment implements AsyncHttpClient.OnLoadResultListener {
	protected abstract void singleLogin();


	private Progress_Dialog progressDialog;
	/**
	 * Kept so that teardown uses the same key that registration used.
	 */
	private int hashCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.addOnLoadResultListener(this, hashCode = hashCode());
	}

	public void dissprogressDialog() {
		// An exception thrown during dismissal is printed and swallowed, so onDestroy still
		// completes.
		try {
			if (progressDialog!=null&&progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 取消网络请求
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		BaseApplication.removeLoadResultListener(this);
		BaseApplication.stopInHashcodeClient(hashCode);
		dissprogressDialog();
	}

	/**
	 * 开启对话对
	 */
	public void showProgressDialog(String value) {
			try {
				// Created once and reused. A null message means the default loading string.
				if (progressDialog==null){
					progressDialog = new Progress_Dialog(getActivity());
				}

				if (value==null){
					progressDialog.setMessage(getString(R.string.loading_value));
				}else {
					progressDialog.setMessage(value);
				}
				progressDialog.show();

			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	public void showLoadingProgressDialog(){
		showProgressDialog(null);
	}

	@Override
	public void loadResult(HttpResult result) {
		// Statuses -10086, -10085, -10084 and -10087 each trigger the login dialog with the
		// response message, followed by singleLogin. Any other status passes through unhandled.
		if (JsonUtil.getStatus(result.getUnCoderData()) ==  -10086){
			OneLoginUtil.getInstance().showLoginDilog(getActivity(), JsonUtil.getMsg(result.getUnCoderData()));
			singleLogin();
		}else if (JsonUtil.getStatus(result.getUnCoderData()) == -10085){
			OneLoginUtil.getInstance().showLoginDilog(getActivity(), JsonUtil.getMsg(result.getUnCoderData()));
			singleLogin();
		} else if (JsonUtil.getStatus(result.getUnCoderData()) == -10084){
			OneLoginUtil.getInstance().showLoginDilog(getActivity(), JsonUtil.getMsg(result.getUnCoderData()));
			singleLogin();
		}else if (JsonUtil.getStatus(result.getUnCoderData()) == -10087){
			OneLoginUtil.getInstance().showLoginDilog(getActivity(), JsonUtil.getMsg(result.getUnCoderData()));
			singleLogin();
		}
	}

	public void showLoadingProgressDialog(String value) {
		showProgressDialog(value);
	}
	public void showLoadingProgressDialog(int value) {
		showProgressDialog(value);
	}
	public void showProgressDialog(int value) {
		try {
			if (progressDialog==null){
				progressDialog = new Progress_Dialog(getActivity());
			}

			// A value of 0 means the default loading string. Any other value must be a valid
			// string resource id, otherwise getString throws and the exception is printed.
			if (value==0){
				progressDialog.setMessage(getString(R.string.loading_value));
			}else {
				progressDialog.setMessage(getString(value));
			}
			progressDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
