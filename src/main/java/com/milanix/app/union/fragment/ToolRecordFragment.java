/*
 * Shows tool-usage records in a sticky-header list, filtered by a tool type chosen from a list at
 * the top. initView calls loadTypes (request code 2). When that succeeds, parseTypes selects the
 * first type, loads page 0 of records (request code 1) and fills the type list. Replies arrive
 * through onRequestSuccess and onRequestFail, which switch on the request code. recordType, set
 * through setRecordType, chooses the TaskApi endpoint and the parser mode, while selectedType is
 * the filter sent with each request. loadingMore and staleLoadMore keep overlapping load-more
 * requests and type changes from mixing their results.
 */
package com.milanix.app.union.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.milanix.epwk_lib.R;
import com.milanix.app.union.adapter.CommonViewHolder;
import com.milanix.app.union.adapter.ToolManagerUsedRecordAdapter;
import com.milanix.app.union.adapter.WKBaseAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.model.ToolManagerUsedRecordData;
import com.milanix.app.union.parser.ListDataParser;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.epwk_lib.fragment.BaseAsyncFragment;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.net.HttpResult.HttpResultLoadState;
import com.milanix.epwk_lib.net.HttpResult.HttpResultStatus;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.milanix.epwk_lib.widget.WkListView;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.milanix.epwk_lib.widget.headerlsitview.listheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolRecordFragment extends BaseAsyncFragment {

    /**
     * Switches between the loading, network-error, no-data and success states. Its retry button is
     * handled in initView.
     */
    private WkRelativeLayout loadView;
    private StickyListHeadersListView listView;
    private ToolManagerUsedRecordAdapter recordAdapter;
    private WkListView recordListView; // 顶部指定的工具类型
    private RecordTypeAdapter typeAdapter;
    private RelativeLayout footerView;
    private TextView footerText;
    private View footerLoading;

    /**
     * Holds only the page parsed from the latest records reply and is overwritten on each one; the
     * full list is kept by recordAdapter.
     */
    private ArrayList<ToolManagerUsedRecordData> records;

    /**
     * Zero-based index of the last page shown; load-more asks for pageIndex + 1. For example,
     * after page 0 and two more pages have loaded it is 2, so the next request asks for page 3.
     */
    private int pageIndex = 0;
    /**
     * Cleared by every records reply, success or failure, including a reply that is dropped as
     * stale.
     */
    private boolean loadingMore = false;//是列表否正在加载更多数据，解决连续多次加载更多会执行多次

    /**
     * Set when the type changes while a load-more request is pending; that reply belongs to the
     * previous type and is dropped.
     */
    private boolean staleLoadMore = false;

    /**
     * "1" selects getToolUsedRecords and any other value selects getOtherToolUsedRecords. The
     * value is also converted to an int for the parser.
     */
    private String recordType = "1";//记录类型

    /**
     * Set at the start of parseTypes even when the array is empty or fails to parse, so a later
     * retry repeats the records load rather than the types load.
     */
    private boolean hasLoaded = false;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_tool_record, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        recordAdapter = new ToolManagerUsedRecordAdapter(getContext());
    }

    @Override
    protected void initView(View contentView) {
        loadView = contentView.findViewById(com.milanix.epwk_lib.R.id.loadview);
        loadView.setAllviewColor();
        loadView.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Types are reloaded only if they never arrived; their arrival then loads records.
                // Otherwise only the records load is repeated.
                loadView.loadState();
                if(!hasLoaded) {
                    loadTypes();
                } else {
                    loadRecords(0, HttpResultLoadState.FISTLOAD);
                }
            }
        });

        loadTypes();

        recordListView = contentView.findViewById(R.id.recordtype_listview);
        recordListView.setLoadEnableAndHide(false);
        typeAdapter = new RecordTypeAdapter(mContext);
        recordListView.setAdapter(typeAdapter);

        listView = contentView.findViewById(R.id.recordlistview);

        listView.setLoadingMoreListener(new StickyListHeadersListView.OnLoadingMoreLinstener() {
            @Override
            public void OnLoadingMore() {
                // The footer is shown every time the list asks for more, even when the request is
                // skipped because one is already pending.
                footerLoading.setVisibility(View.VISIBLE);
                footerText.setVisibility(View.VISIBLE);
                // 加载更多
                if (!loadingMore) {
                    loadingMore = true;
                    // pageIndex itself is not changed here; it advances only when a non-empty page
                    // comes back.
                    loadRecords(pageIndex + 1, HttpResultLoadState.LOADMORE);
                }
            }
        });
        // Turned off when a load-more returns nothing and turned back on by the next non-empty
        // reply.
        listView.setLoadable(true);
        footerView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(com.milanix.epwk_lib.R.layout.layout_common_listview_footer, null);
        footerLoading = footerView.findViewById(R.id.listview_foot_progress);
        footerText = footerView.findViewById(R.id.listview_foot_more);
        footerText.setText(getString(R.string.wkloadlistviewfooter));
        listView.addFooterView(footerView);

        listView.setAdapter(recordAdapter);
    }

    private String selectedType;

    /**
     * 获取使用记录. page:页号，首次加载为0，加载更多时递增.
     */
    private void loadRecords(int page, HttpResultLoadState lstate) {
        // A first load shows the loading state and scrolls back to the top before the request goes
        // out.
        if (lstate == HttpResultLoadState.FISTLOAD) {
            loadView.loadState();
            listView.smoothScrollToPosition(0);
        }
        if ("1".equals(recordType)) {
            TaskApi.getToolUsedRecords(
                    page, selectedType, 1, lstate, hashCode());
        } else {
            TaskApi.getOtherToolUsedRecords(page, selectedType, 1, lstate, hashCode());
        }
    }

    private final static int GET_TOOL_TYPES = 2;

    /**
     * 获取工具类型列表.
     */
    private void loadTypes() {
        // The request code 2 matches GET_TOOL_TYPES in the reply handlers.
        TaskApi.getToolTypes(2, hashCode());
    }

    /**
     * Reads the response's data array; each object supplies type and body. An empty array shows
     * no-data and starts no records load. On a parse error it also shows no-data. Otherwise the
     * first type is selected and its records are requested before the type adapter receives the
     * list.
     */
    private void parseTypes(String model) {
        hasLoaded = true;
        List<RecordType> types = new ArrayList<RecordType>();
        String data = JsonUtil.getDataArrayJson(model);//json字符串格式 data : 数组
        JSONArray jsonarray = null;
        try {
            jsonarray = new JSONArray(data);
            if (jsonarray.length() <= 0) {
                loadView.loadNoData();
            } else {
                JSONObject jsonObj;
                for (int i = 0; i < jsonarray.length(); i++) {
                    jsonObj = jsonarray.optJSONObject(i);
                    RecordType type = new RecordType(jsonObj.optInt("type"), jsonObj.optString("item_code"),
                            jsonObj.optString("body"), false);
                    types.add(type);
                }
                // For example, if the array holds types 5 and 7, type 5 is marked selected and
                // selectedType becomes "5".
                types.get(0).setSelected2(true);
                selectedType = String.valueOf(types.get(0).getType());
                loadRecords(0, HttpResultLoadState.FISTLOAD);
                typeAdapter.setItems(types);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadView.loadNoData();
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResultStatus status, HttpResultLoadState loadState, String msg) {
        switch (requestCode) {
            case 1:
                loadingMore = false;
                // A load-more that was pending when the type changed belongs to the old type; it
                // is dropped, the flag is cleared and no error is shown.
                if (loadState == HttpResultLoadState.LOADMORE && staleLoadMore) {
                    staleLoadMore = false;
                    break;
                }
                // A first-load failure replaces the list with the error page, which offers retry;
                // a load-more failure only shows a toast and leaves the rows already shown.
                if (loadState == HttpResultLoadState.FISTLOAD) {
                    loadView.loadNetError();
                } else {
                    WKToast.show(getContext(), msg);
                }
                break;
            case GET_TOOL_TYPES:
                // A failed types load shows the error page. Since hasLoaded is still false, retry
                // then requests the types again.
                loadView.loadNetError();
                break;
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String model, String msg, HttpResultLoadState loadState, String tag) {
        // The footer is hidden for every reply, including the types reply.
        footerLoading.setVisibility(View.GONE);
        footerText.setVisibility(View.GONE);

        int status = JsonUtil.getStatus(model);
        // The message passed in is replaced by the one parsed from the response body.
        msg = JsonUtil.getMsg(model);
        switch (requestCode) {
            case 1:
                loadingMore = false;
                if (loadState == HttpResultLoadState.LOADMORE && staleLoadMore) {
                    staleLoadMore = false;
                    break;
                }
                // The parser receives recordType as an integer; for example, "1" becomes 1.
                records = ListDataParser.parseToolUsedRecords(model, TypeConversionUtil.stringToInteger(recordType));
                // Success needs status 1 and a non-empty list. Otherwise a first load shows
                // no-data, while a load-more turns off further loading and shows the end-of-list
                // text.
                if (status == 1 && records != null && records.size() > 0) {
                    footerText.setText(getString(R.string.wkloadlistviewfooter));
                    listView.setLoadable(true);
                    if (loadState == HttpResultLoadState.FISTLOAD) {
                        // Reset to 0 so that the next load-more after a fresh or type-changed load
                        // asks for page 1.
                        pageIndex = 0;
                        loadView.loadSuccess();
                        recordAdapter.setRecords(records);
                        listView.setSelection(0);
                    } else {
                        recordAdapter.addRecords(records);
                        pageIndex += 1;
                    }
                } else {
                    if (loadState == HttpResultLoadState.FISTLOAD) {
                        loadView.loadNoData();
                    } else {
                        listView.setLoadable(false);
                        footerText.setVisibility(View.VISIBLE);
                        footerText.setText(R.string.wkloadlistviewload_nodata);
                    }
                }
                break;
            // As the last case it needs no break. Type parsing also starts the first records load.
            case GET_TOOL_TYPES:
                parseTypes(model);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the record rows on each resume without requesting new data.
        recordAdapter.notifyDataSetChanged();
    }

    @Override
    protected void singleLogin() {
        SingleLoginHelper.handleSingleLogin(getActivity(), "");
    }


    class RecordViewHolder extends CommonViewHolder {
        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class RecordTypeAdapter extends WKBaseAdapter<RecordType> {
        public RecordTypeAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecordViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ToolRecordFragment.this.mContext).inflate(R.layout.item_tooltype, parent, false);
                holder = new RecordViewHolder(convertView);
            } else {
                holder = (RecordViewHolder) convertView.getTag();
            }
            holder.setText(R.id.iteng_phonerecord_item_type, getItem(position).getBody());
            TextView tv = (TextView) holder.findChildView(R.id.iteng_phonerecord_item_type);
            // The item's selected flag drives the TextView's selected state, which marks the
            // current type.
            tv.setSelected(getItem(position).selected);
            holder.setClickListener(R.id.iteng_phonerecord_item_type, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectType(position);
                }
            });
            return convertView;
        }

        /**
         * Unselects every type, selects the tapped one and reloads page 0 for it. If a load-more
         * is pending, staleLoadMore is set so that its reply is dropped. For example, if page 3 of
         * type A is loading when type B is tapped, the A reply is discarded and B's first-load
         * reply is applied. The flag stays set until a load-more reply clears it.
         */
        private void selectType(int pos) {
            for (RecordType type : items) {
                type.selected = false;
            }
            items.get(pos).setSelected2(true);
            notifyDataSetChanged();

            selectedType = String.valueOf(items.get(pos).getType());
            staleLoadMore = staleLoadMore || loadingMore;
            loadRecords(0, HttpResultLoadState.FISTLOAD);
        }
    }

    /**
     * Holds the numeric type sent as the filter, the label shown and the selection flag that
     * RecordTypeAdapter reads and writes directly. The itemCode argument is not stored.
     */
    class RecordType {
        int type;
        String body;
        boolean selected = false;

        public RecordType(int type, String itemCode, String body, boolean selected) {
            this.type = type;
            this.body = body;
            this.selected = selected;
        }

        public String getBody() {
            return body;
        }

        public int getType() {
            return type;
        }

        public void setSelected2(boolean selected2) {
            this.selected = selected2;
        }
    }

    /**
     * Takes effect on the next records request and in the parsing of its reply; it does not start
     * a reload.
     */
    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }
}
