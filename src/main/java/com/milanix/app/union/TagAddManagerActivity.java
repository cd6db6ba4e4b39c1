/*
 * Lists industry tags and lets the user change the selected skills through a popup, then saves the
 * selection. initView calls loadTags. Its response (request code 100) fills the adapter, stores
 * the current skills in originalSkills and builds the popup, and tapping a row opens the popup for
 * that row. hasChanges compares the popup's checked skills with originalSkills; the back key and
 * the tick button use it to prompt or to save. saveTags sends the ids as a comma-joined list
 * (request code 101) and on success returns the selection as the result and finishes.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.milanix.app.union.adapter.IndustryTagAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.parser.TagManagerParser;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.R;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.networklib.bean.SkillData;
import com.milanix.epwk_lib.model.TagManagerData;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.popup.TagAddPopupWindow;
import com.milanix.epwk_lib.widget.EpDialog;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;

public class TagAddManagerActivity extends BaseAsyncActivity implements
		AdapterView.OnItemClickListener, WkRelativeLayout.OnReTryListener {

	private WkRelativeLayout loadLayout;
	private WkListView listView;
	private IndustryTagAdapter tagAdapter;

	private TagAddPopupWindow popupWindow;

	/**
	 * originalSkills is taken from TagManagerParser.skills after a successful load. selectedSkills
	 * is refreshed from the popup each time hasChanges runs, and saveTags reads it.
	 */
	private ArrayList<SkillData> originalSkills;
	private ArrayList<SkillData> selectedSkills;

	@Override
	protected void initData(Bundle savedInstanceState) {
		tagAdapter = new IndustryTagAdapter(this);
	}

	@Override
	protected void initView() {
		setTitleText(getString(2131691233));

		loadLayout = (WkRelativeLayout) findViewById(com.milanix.epwk_lib.R.id.loadview);
		listView = (WkListView) findViewById(R.id.lv_tag_add_listview);
		loadLayout.setOnReTryListener(this);
		listView.setAdapter(tagAdapter);
		listView.setLoadEnable(false);
		listView.setOnItemClickListener(this);

		loadTags();
	}

	/**
	 * Built only after a successful load, so popupWindow stays null until then. Its listener just
	 * redraws the tag list.
	 */
	private void showPopupWindow() {
		popupWindow = new TagAddPopupWindow(this, originalSkills);
		popupWindow.setOnTagAddClickListener(new TagAddPopupWindow.OnTagAddClickListener() {
			@Override
			public void onTagAddClick() {

				tagAdapter.notifyDataSetChanged();
			}
		});
	}

	private boolean hasChanges() {
		// the tags were never loaded, so nothing can have changed
		if (popupWindow == null) {
			return false;
		}

		selectedSkills = popupWindow.getCheckSkillDatas();

		// Ids are compared position by position, so the same ids in a different order count as a
		// change. A difference in size is always a change.
		if (originalSkills.size() == selectedSkills.size()) {

			int length = originalSkills.size();
			if (length == 0) {
				return false;
			} else {
				for (int i = 0; i < length; i++) {
					if (!TextUtils.equals(originalSkills.get(i).getIndus_id(), selectedSkills
							.get(i).getIndus_id())) {
						return true;
					}
				}
				return false;
			}
		} else {
			return true;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		popupWindow.show(tagAdapter.getSkills(position - 1));
	}

	private void loadTags() {
		loadLayout.loadState();
		// The response returns as request code 100 to onRequestSuccess or onRequestFail.
		TaskApi.getIndustryTags(100, hashCode());
	}

	public void saveTags() {
		showLoadingProgressDialog();
		// Joins the ids with commas, so ids "3" and "7" become "3,7". An empty selection is sent
		// as "-1". selectedSkills must already be set by hasChanges, which onR1BtnClick calls
		// before this.
		String indus_ids = "";
		for (SkillData data : selectedSkills) {
			if (indus_ids.equals("")) {
				indus_ids = data.getIndus_id();
			} else {
				indus_ids = indus_ids + "," + data.getIndus_id();
			}
		}
		if (selectedSkills.size() <= 0) {
			indus_ids = "-1";
		}
		TaskApi.saveIndustryTags(indus_ids, 101, hashCode());
	}

	@Override
	public void onBackPressed() {
		if (hasChanges()) {
			showExitDialog();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Saves only when hasChanges reports a difference; otherwise a toast is shown.
	 */
	@Override
	protected void onR1BtnClick() {
		if (!hasChanges()) {
			WKToast.show(TagAddManagerActivity.this, getString(2131691237));
		} else {
			saveTags();
		}
	}

	private void showExitDialog() {

		// OK goes through onR1BtnClick, which checks hasChanges again before saving. Cancel closes
		// the screen without saving.
		new EpDialog(getString(2131691238),
				getString(2131689613),
				getString(2131689617), this,
				new EpDialog.CommonDialogListener() {
					@Override
					public void ok() {
						onR1BtnClick();
					}

					@Override
					public void cancel(EpDialog dialog) {
						finish();
					}
				}).show();
	}

	@Override
	protected int setContentView() {
		return 2131493414;
	}

	@Override
	protected void singleLogin() {
		SingleLoginHelper.handleSingleLogin(this, "");
	}

	@Override
	public void onRequestSuccess(int requestCode, String url,
			String jsonString, HttpResult.HttpResultLoadState loadState, String attachResult) {
		int status = JsonUtil.getStatus(jsonString);
		String msg = JsonUtil.getMsg(jsonString);
		switch (requestCode) {
		case 100:
			ArrayList<TagManagerData> list = TagManagerParser.parse(jsonString);
			// Only status 1 with a non-empty list counts as loaded, and only then is the popup
			// built and the tick button shown. Anything else shows the no-data state.
			if (status == 1 && list != null && list.size() > 0) {

				originalSkills = TagManagerParser.skills;
				showPopupWindow();

				setR1BtnImage(R.drawable.btn_tick);
				tagAdapter.addTags(list);
				loadLayout.loadSuccess();
			} else {
				loadLayout.loadNoData();
			}
			break;
		case 101:
			dissprogressDialog();
			WKToast.show(TagAddManagerActivity.this, msg);
			// On success, the selected skills are returned under "skills" with result code 101.
			if (status == 1) {
				Intent intent = new Intent();
				intent.putExtra("skills", selectedSkills);
				setResult(101, intent);
				finish();
			}
			break;
		}
	}

	@Override
	public void onRequestFail(int requestCode, HttpResult.HttpResultStatus failStatus,
			HttpResult.HttpResultLoadState loadState, String msg) {
		switch (requestCode) {
		// A failed load shows the network error state, whose retry calls loadTags again.
		case 100:
			loadLayout.loadNetError();
			break;
		case 101:
			dissprogressDialog();
			WKToast.show(TagAddManagerActivity.this, msg);
			break;
		}
	}

	@Override
	public void onReTryClick() {
		loadTags();
	}

}
