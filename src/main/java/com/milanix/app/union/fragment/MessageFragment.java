/*
 * Shows the message centre page: a vertical list backed by ChildAdapter plus five entry views that
 * each open a message screen. initView builds the whole screen and marks the state layout as
 * loaded right away, so no loading or error view appears. onClick maps the tapped entry id to a
 * target activity. Failed requests only surface as a toast with the given message, and initData
 * and onRequestSuccess do nothing, so this fragment fetches nothing itself.
 */
package com.milanix.app.union.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.ImMsgActivity;
import com.milanix.app.union.MessageInsideListActivity;
import com.milanix.app.union.OtherMsgActivity;
import com.milanix.app.union.SystemMsgActivity;
import com.milanix.app.union.adapter.ChildAdapter;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.fragment.BaseAsyncFragment;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.util.L;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.Child;

import java.util.ArrayList;

public class MessageFragment extends BaseAsyncFragment implements View.OnClickListener {
	// 列表
	private RecyclerView messageList;
	private ChildAdapter adapter;
	//列表数据
	private ArrayList<Child> items = new ArrayList<>();

	//空白缺省，网络不好，加载失败，显示转圈
	private WkRelativeLayout stateLayout;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.activity_message, container, false);
	}

	@Override
	protected void initView(View view) {

		stateLayout = view.findViewById(R.id.wkRelativeLayout);
		stateLayout.loadSuccess();
		messageList = view.findViewById(R.id.rb_msg_list);
		// The entries container is forced visible and each of the five entry ids gets this
		// fragment as its click listener; onClick relies on only these ids reaching it.
		view.findViewById(R.id.msg_entries).setVisibility(View.VISIBLE);
		for (int entry : new int[]{R.id.msg_entry_chat, R.id.msg_entry_site, R.id.msg_entry_system, R.id.msg_entry_service, R.id.msg_entry_match}) {
			view.findViewById(entry).setOnClickListener(this);
		}

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		messageList.setLayoutManager(linearLayoutManager);

		// The anonymous ChildActionListener overrides nothing, so row actions add no behaviour
		// here.
		adapter = new ChildAdapter(R.layout.item_message, items, new ChildAdapter.ChildActionListener(){


		});

		messageList.setAdapter(adapter);

		// Ten null entries are appended before setList, so the list shows ten rows whose content
		// depends on how ChildAdapter binds a null Child.
		for (int i = 0; i < 10; i++) {
			items.add( null);
		}
		adapter.setList(items);


	}

	@Override
	protected void initData(Bundle arg0) {

	}

	/**
	 * Hands a single-login event to SingleLoginHelper with the host activity.
	 */
	@Override
	protected void singleLogin() {
		SingleLoginHelper.handleSingleLogin(getActivity(), "");
	}


	@Override
	public void onAttach(@NonNull Context c) {
		super.onAttach(c);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		int id = v.getId();
		if (id == R.id.msg_entry_chat) {
			intent.setClass(getContext(), ImMsgActivity.class);
		} else if (id == R.id.msg_entry_site) {
			intent.setClass(getContext(), MessageInsideListActivity.class);
		} else if (id == R.id.msg_entry_system) {
			intent.setClass(getContext(), SystemMsgActivity.class);
		} else {
			// Any id other than chat, site and system lands here, which leaves the service and
			// match entries. Type is 1 for service and 2 otherwise, and the title follows the same
			// choice: a tap on msg_entry_match sends type 2 with the msg_match title.
			intent.setClass(getContext(), OtherMsgActivity.class);
			intent.putExtra("type", id == R.id.msg_entry_service ? 1 : 2);
			intent.putExtra("title", getString(id == R.id.msg_entry_service ? R.string.msg_service : R.string.msg_match));
		}
		startActivity(intent);
	}

	@Override
	public void onRequestSuccess(int whatTag, String response, String totalnumber, HttpResult.HttpResultLoadState loadmore, String Tag) {

	}

	@Override
	public void onRequestFail(int whatTag, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadmore, String message) {
		// The message is shown for every failed request, whatever its tag.
		WKToast.show(getContext(), message);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onResume() {
		L.e("MessageFragment onResume");
		super.onResume();
	}

}
