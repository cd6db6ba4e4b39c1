/*
 * Base fragment for screens that send requests through AsyncHttpClient. In onCreate it registers
 * with BaseApplication as a load-result listener under its hashCode. In onDestroy it unregisters,
 * calls stopInHashcodeClient with the same key, and closes its progress dialog. loadResult checks
 * each response's status, and for four specific codes it shows the login dialog with the server
 * message and calls the subclass's singleLogin. A single lazily created Progress_Dialog is reused
 * by every show method.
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
import com.milanix.epwk_lib.widget.WKToast;

/***
 *
 * 有网络请求的Fragment
 *
 * 可以适当实现：
 *               OnLoadResultListener接口，加载异步网络请求数据
 *
 * */
public abstract class  BaseAsyncFragment extends BaseFragment implements AsyncHttpClient.OnLoadResultListener {
	protected abstract void singleLogin();


	private Progress_Dialog progressDialog;
	/**
	 * Stored so that onDestroy passes exactly the key that was used at registration.
	 */
	private int hashCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.addOnLoadResultListener(this, hashCode = hashCode());
	}

	public void dissprogressDialog() {
		// Any exception thrown while dismissing is printed and ignored, so teardown continues.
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
				// The dialog is created on first use and reused after that. A null message falls
				// back to the default loading string.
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
	public void showToast(String toast) {
		WKToast.show(getActivity(),toast);
	}
	@Override
	public void loadResult(HttpResult result) {
		// The four statuses -10086, -10085, -10084 and -10087 are handled the same way, and any
		// other status does nothing. A subclass that overrides this without calling super loses
		// the handling.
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

			// A value of 0 selects the default loading string. Any other value is treated as a
			// string resource id, so an invalid id throws and is caught below.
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
