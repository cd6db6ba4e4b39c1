/*
 * Lists the current user's shop services in a paged swipe-menu list, where the user can open,
 * delete or edit an entry, and the title-bar button adds a new one. The async callbacks handle
 * three request codes, each in its own switch case: 1 loads a list page, 2 deletes a service and 3
 * fetches edit data. pageNumber is reset to 0 on a first load and advanced only after a successful
 * load-more reply. selectedIndex and willDeleteServiceSelectedIndex remember which row a pending
 * edit or delete refers to until its reply arrives. Adding and editing both open
 * ReleaseServiceActivity with request code 66, and a result of 100 from it reloads the list from
 * page 0.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.milanix.app.union.adapter.MyServiceListAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.MyServiceListData;
import com.milanix.app.union.parser.MyServiceParser;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.jsonencode.ServiceDetailDataJson;
import com.milanix.epwk_lib.model.ServiceDetailData;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.SwipeMenuCreatorUtile;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.util.WKStringUtil;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.epwk_lib.widget.swipemenulistview.SwipeMenu;
import com.milanix.epwk_lib.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;

/**
 * 「我的服务」界面
 */
public class MyServiceListActivity extends BaseAsyncActivity implements
		SwipeMenuListView.OnMenuItemClickListener, WkListView.OnWkListViewListener,
		AdapterView.OnItemClickListener, WkRelativeLayout.OnReTryListener {

	private WkRelativeLayout loadView;

	private SwipeMenuListView swipeMenuList;

	// 个人的所有服务菜单
	private ArrayList<MyServiceListData> serviceList;

	private MyServiceListAdapter serviceAdapter;

	/**
	 * Zero-based index of the last page loaded; onLoadMore asks for pageNumber + 1.
	 */
	private int pageNumber = 0;

	/**
	 * Adapter position of the row being edited; it is read when the edit request is sent and again
	 * when its reply builds the intent.
	 */
	private int selectedIndex;

	/**
	 * Adapter position of the row awaiting delete confirmation; it is set to -1 when the dialog is
	 * cancelled.
	 */
	private int willDeleteServiceSelectedIndex;
	
	@Override
	protected void singleLogin() {
		SingleLoginHelper.handleSingleLogin(this,"");
		
	}
	@Override
	protected int setContentView() {
		return 2131493306;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		serviceAdapter = new MyServiceListAdapter(this,true);
	}

	@Override
	protected void initView() {
		setTitleText("商铺服务");
		setR2BtnImage(2131231470);
		loadView = (WkRelativeLayout) findViewById(R.id.loadview);
		loadView.setOnReTryListener(this);
		swipeMenuList = (SwipeMenuListView) findViewById(2131298035);
		swipeMenuList.setAdapter(serviceAdapter);
		// The two array entries define the swipe buttons, and their order must match
		// onMenuItemClick, where index 0 deletes and index 1 edits.
		swipeMenuList.setMenuCreator(SwipeMenuCreatorUtile.swipeStringMenu(
				this,
				new int[] { 2131099813, 2131100008 },
				new int[] { 2131690205, 2131690207 },2131100086,87,15));
		swipeMenuList.setOnMenuItemClickListener(this);
		swipeMenuList.setOnWkListViewListener(this);
		swipeMenuList.setOnItemClickListener(this);
		loadServiceList(0, HttpResult.HttpResultLoadState.FISTLOAD);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 在编辑或者添加商铺服务之后返回
		if (requestCode == 66
				&& resultCode == 100) {
			loadServiceList(0, HttpResult.HttpResultLoadState.FISTLOAD);
		}
	}


	/**
	 * 进入服务详情界面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is shifted down by one before the adapter lookup, so position 3 opens
		// adapter item 2.
		ServiceDetailActivity.newInstance(this, "", serviceAdapter.getServiceData(position-1).getService_id());
	}

	@Override
	public void onLoadMore() {
		// pageNumber itself is not advanced here but only when the reply succeeds, so a failed
		// load-more asks for the same page next time.
		loadServiceList(pageNumber + 1, HttpResult.HttpResultLoadState.LOADMORE);
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		// 点击进行删除
		case 0:
			// The index is kept in a field because both the dialog's ok callback and the later
			// delete reply need it.
			willDeleteServiceSelectedIndex = position;
			EpDialog dialog = new EpDialog(this, getString(2131690926),
					getString(R.string.lib_ok),
					new EpDialog.CommonDialogListener() {

						@Override
						public void ok() {
							// 执行删除网络请求
							showLoadingProgressDialog();
							TaskApi.deleteService(serviceAdapter.getServiceData(willDeleteServiceSelectedIndex).getService_id(), 2,
									MyServiceListActivity.this.hashCode());
						}

						@Override
						public void cancel(EpDialog dialog) {
							willDeleteServiceSelectedIndex = -1;
						}
					});
			dialog.show();
			break;
		// 点击进行编辑
		case 1:
			MyServiceListData selectedServiceData = serviceAdapter
					.getServiceData(position);
			// With an edit flag of 0, only an informational dialog is shown and no edit request is
			// sent.
			if (selectedServiceData.getEditFlag() == 0) {
				new EpDialog(this, getString(2131690210),
						getString(2131690209),
						getString(R.string.know)).show();
			} else {
				selectedIndex = position;
				// 执行编辑任务
				showLoadingProgressDialog();
					TaskApi.getServiceEditData(serviceAdapter.getServiceData(selectedIndex).getService_id(), 3,
							this.hashCode());
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onR2BtnClick() {
		Intent intent = new Intent();
		intent.setClass(this, ReleaseServiceActivity.class);
		// An is_change of 0 opens the form for a new service; the edit path sends 1 together with
		// the loaded data and the service id.
		intent.putExtra("is_change", 0);
		startActivityForResult(intent, 66);
	}

	@Override
	public void onReTryClick() {
		loadServiceList(0, HttpResult.HttpResultLoadState.FISTLOAD);
	}

	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus state,
			HttpResult.HttpResultLoadState resultLoadState, String msg) {
		switch (requestCode) {
		case 1:
			// A failed first load fills the screen with the network-error state, while a failed
			// load-more only stops the footer and shows a toast.
			if (resultLoadState == HttpResult.HttpResultLoadState.FISTLOAD) {
				loadView.loadNetError();
			} else {
				swipeMenuList.stopLoadMore();
				WKToast.show(this, msg);
			}
			break;

		case 2:
			dissprogressDialog();
			WKToast.show(this, msg);
			break;
			
		case 3:
			dissprogressDialog();
			WKToast.show(this, msg);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestSuccess(int requestCode, String content,
			String content_array, HttpResult.HttpResultLoadState resultLoadState, String url) {

		// status and msg are read from the raw reply for every request code before the switch.
		int status = JsonUtil.getStatus(content);
		String msg = JsonUtil.getMsg(content);

		switch (requestCode) {
		case 1:
			ArrayList<MyServiceListData> serviceListDatas = MyServiceParser
					.parseMyServiceList(content);
			// serviceList holds only the page just received; the adapter accumulates the full list
			// across pages.
			serviceList = serviceListDatas;
			if (status == 1 && serviceList != null && serviceList.size() > 0) {
				int totalCount = -1;
				try {
					// For the list request, msg is read as the total item count; if the conversion
					// throws NumberFormatException, totalCount stays -1.
					totalCount = TypeConversionUtil.stringToInteger(msg);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (resultLoadState == HttpResult.HttpResultLoadState.FISTLOAD) {
					pageNumber = 0;
					loadView.loadSuccess();
					serviceAdapter.setDataList(serviceList);
					swipeMenuList.setSelection(0);
				} else {
					// 加载更多
					serviceAdapter.addDataList(serviceList);
					pageNumber++;
				}
				swipeMenuList.stopLoadMore();
				swipeMenuList.setLoadEnable(WKStringUtil.canLoadMore(
						serviceAdapter.getCount(), totalCount));
			} else {
				// On a first load, an empty page and a non-1 status both end in the no-data state.
				if (resultLoadState == HttpResult.HttpResultLoadState.FISTLOAD) {
					loadView.loadNoData();
				} else {
					swipeMenuList.stopLoadMore();
					// On load-more, a non-1 status shows the server message, while a successful
					// but empty page shows a fixed string instead.
					if (status != 1) {
						WKToast.show(this, msg);
					} else {
						WKToast.show(this, getString(2131690032));
					}
				}
			}
			break;

		case 2:
			dissprogressDialog();
			// 删除某一个商铺服务的结果
			WKToast.show(this, msg);
			// The row is removed only on status 1, using the index stored when its delete button
			// was clicked.
			if (status == 1) {
				serviceAdapter.removeData(willDeleteServiceSelectedIndex);
			}
			break;

		case 3:
			dissprogressDialog();
			WKToast.show(this, msg);
			if (status == 1) {
				ServiceDetailData data = ServiceDetailDataJson
						.editServiceDetailData(content);
				if (data != null) {
					Intent intent = new Intent();
					intent.putExtra("is_change", 1);
					intent.putExtra("serviceDetailData", data);
					// selectedIndex still names the row chosen in onMenuItemClick, provided the
					// adapter has not changed since the edit request was sent.
					intent.putExtra("service_id", serviceAdapter.getServiceData(selectedIndex)
							.getService_id());
					intent.setClass(this, ReleaseServiceActivity.class);
					startActivityForResult(intent,
							66);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 返回界面时刷新列表显示
		serviceAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取服务列表，刷新
	 * 
	 * @param index
	 */
	private void loadServiceList(int index, HttpResult.HttpResultLoadState loadState) {
		// Only a first load switches the whole view to the loading state; load-more keeps the list
		// visible.
		if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
			loadView.loadState();
		}

		TaskApi.getMyServiceList(index, 1, loadState,
				this.hashCode());
	}

}
