/*
 * Shows the user's feedback grouped two ways: a horizontal row of categories loaded from the
 * server, and three tabs over a ViewPager for all, pending and handled items. initView wires the
 * views and calls loadFeedbackList. Its reply, tagged 99, fills the category row with a leading
 * "全部" entry and then builds one MyFeedbackFragment per tab for that category. Tapping another
 * category rebuilds the three fragments for its id and swaps them into the existing pager adapter.
 * The tab bar and the pager keep each other in step through their select listeners.
 */
package com.milanix.app.union;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.milanix.app.union.adapter.FragmentTabsAdapter;
import com.milanix.app.union.api.TaskApi;
import com.milanix.app.union.fragment.MyFeedbackFragment;
import com.milanix.app.union.model.MyFeedbackData;
import com.milanix.app.union.service.SingleLoginHelper;
import com.milanix.app.union.util.GsonUtil;
import com.milanix.epwk_lib.BaseAsyncActivity;
import com.milanix.epwk_lib.jsonencode.JsonUtil;
import com.milanix.epwk_lib.model.TabEntity;
import com.milanix.epwk_lib.net.HttpResult;
import com.milanix.epwk_lib.widget.WkRelativeLayout;
import com.flyco.tablayout.CommonTabLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class MyFeedbackActivity extends BaseAsyncActivity {

    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Tab order fixes the category each fragment gets in loadFragments, which is the index minus
     * one, so -1, 0 and 1.
     */
    private String[] tabTitles = {"全部", "待处理", "已处理"};


    /**
     * 分类
     */
    private RecyclerView categoryRecycler;
    /**
     * Categories shown in the row; index 0 is the synthetic "全部" entry with cate_id "-1", added
     * after each successful load.
     */
    private List<MyFeedbackData> feedbackList = new ArrayList<>();
    private CommonAdapter<MyFeedbackData> f;
    private WkRelativeLayout stateLayout;

    private FragmentTabsAdapter pagerAdapter;

    private int currentPage;
    /**
     * Tells loadFragments to reuse the existing pager adapter; it is set just before the call from
     * a category tap and cleared inside that call.
     */
    private boolean fromCategoryClick = false;
    /**
     * Position of the selected category; it starts at 0 to match the "全部" entry, which is added
     * already selected.
     */
    private int selectedCategory = 0;


    @Override
    protected int setContentView() {
        return R.layout.layout_myfeedback;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


    }

    private void initTabs() {
        ArrayList<com.flyco.tablayout.listener.CustomTabEntity> tabs = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            tabs.add(new TabEntity(tabTitles[i], 0, 0));
        }
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {

            }

            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }
        });

    }

    private void initCategoryList() {
        categoryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        f = new CommonAdapter<MyFeedbackData>(this, R.layout.item_myfeedback_category, feedbackList) {
            @Override
            protected void convert(ViewHolder holder, MyFeedbackData feedbackData, final int position) {
                // 给控件进行赋值
                // 进行选中判断
                if (feedbackData.getIsSelected() == 1) {
                    // 改成选中
                    holder.setTextColor(R.id.txt_itemcate, Color.parseColor("#f84e4e"));
                    holder.setBackgroundRes(R.id.txt_itemcate, R.drawable.icon_shape_black);
                } else {
                    // 改成未选中
                    holder.setTextColor(R.id.txt_itemcate, Color.parseColor("#7e7e7e"));
                    holder.setBackgroundRes(R.id.txt_itemcate, R.drawable.icon_shape_gray);
                }
                holder.setText(R.id.txt_itemcate, feedbackData.getCate_name());

                // The listener captures this row's position; tapping the category that is already
                // selected does nothing.
                holder.getView(R.id.txt_itemcate).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //item单击事件
                        if (selectedCategory != position) {
                            //刷新选中状态
                            for (int i = 0; i < feedbackList.size(); i++) {
                                // After this loop exactly one item has isSelected 1, which convert
                                // uses to draw the red highlight.
                                if (i == position) {
                                    feedbackList.get(i).setIsSelected(1);
                                } else {
                                    feedbackList.get(i).setIsSelected(0);
                                }
                            }
                            int preSelectedCategory = selectedCategory;
                            selectedCategory = position;
                            //当前选中的与之前选中不同
                            //判断是在当前recyclerview的左边还是右边
                            if (preSelectedCategory == -1 && position == 0) {
                                //全部

                            } else {
                                // The row is nudged toward the tapped side, 130 px left or 120 px
                                // right; e.g. moving from position 3 to 1 scrolls by -130.
                                if (preSelectedCategory > position) {
                                    //在左边
                                    categoryRecycler.scrollBy(-130, 0);
                                } else {
                                    //在右边
                                    categoryRecycler.scrollBy(120, 0);
                                }
                            }

                            // The row is redrawn so the new highlight shows, then the flag is set
                            // so loadFragments swaps fragments instead of creating a new adapter.
                            notifyDataSetChanged();
                            fromCategoryClick = true;
                            //刷新viewpager
                            loadFragments(feedbackList.get(position).getCate_id());
                        }

                    }
                });
            }


        };
        categoryRecycler.setAdapter(f);
    }


    /**
     * Builds three fresh fragments for cateId, one per tab. The first call creates the pager
     * adapter and page listener, while a call after a category tap replaces the adapter's
     * fragments in place.
     */
    private void loadFragments(String cateId) {
        fragments.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            MyFeedbackFragment fragment = new MyFeedbackFragment();
            // Tab 0 gets category -1, tab 1 gets 0 and tab 2 gets 1, and the selected category id
            // is passed as the keyword.
            fragment.setCategory(i - 1);
            fragment.setKeyword(cateId);
            fragments.add(fragment);
        }

        if (fromCategoryClick) {
            fromCategoryClick = false;
            pagerAdapter.replaceFragments(fragments);
        } else {
            pagerAdapter = new FragmentTabsAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Moving the pager updates the tab bar, mirroring onTabSelect, which moves the
                    // pager.
                    currentPage = position;
                    tabLayout.setCurrentTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }


    }

    /**
     * Shows the loading state, then requests categories tagged 99, the tag that onRequestSuccess
     * and onRequestFail check.
     */
    private void loadFeedbackList() {
        stateLayout.loadState();

        TaskApi.getFeedbackCategories(0, "", 99, this.hashCode());

    }

    @Override
    protected void initView() {
        setTitleText("我的反馈");

        stateLayout = findViewById(R.id.wkRelativeLayout);
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadFeedbackList();
            }
        });

        TagFlowLayout tagLayout = findViewById(R.id.flayout_category);
        categoryRecycler = findViewById(R.id.recyclerView_manager);
        initCategoryList();

        tabLayout = findViewById(R.id.tabLayout);
        initTabs();

        viewPager = findViewById(R.id.viewPager);


        loadFeedbackList();

    }

    @Override
    public void onRequestSuccess(int what, String data, String hintMsg, HttpResult.HttpResultLoadState dataLoadState, String httpUrl) {
        // Status and message are read for any tag but used only for tag 99.
        int status = JsonUtil.getStatus(data);
        String msg = JsonUtil.getMsg(data);
        if (what == 99) {
            if (status == 1) {
                //数据请求完毕
                List<MyFeedbackData> myFeedbackDataList = GsonUtil.parseList(JsonUtil.getDataArrayJson(data), MyFeedbackData.class);
                // An empty or null list shows the no-data state and leaves the row and pager as
                // they were.
                if (myFeedbackDataList != null && myFeedbackDataList.size() > 0) {
                    stateLayout.loadSuccess();
                    feedbackList.clear();
                    // The "全部" entry goes first, already selected, with cate_id "-1", which
                    // loadFragments then receives.
                    MyFeedbackData feedbackData = new MyFeedbackData();
                    feedbackData.setIsSelected(1);
                    feedbackData.setCate_id("-1");
                    feedbackData.setCate_name("全部");
                    feedbackList.add(feedbackData);
                    feedbackList.addAll(myFeedbackDataList);

                    f.notifyDataSetChanged();


                    //刷新viewpager
                    loadFragments(feedbackData.getCate_id());
                } else {
                    stateLayout.loadNoData();
                }
            } else {
                showToast(msg);
                stateLayout.loadNoData();
            }
        }

    }

    @Override
    public void onRequestFail(int what, HttpResult.HttpResultStatus netStatus, HttpResult.HttpResultLoadState dataLoadState, String errorMesg) {
        // A failed category request shows the network-error state, whose retry calls
        // loadFeedbackList again.
        if (what == 99) {
            stateLayout.loadNetError();
        }
    }

    @Override
    protected void singleLogin() {
        //单点登录显示
        SingleLoginHelper.handleSingleLogin(MyFeedbackActivity.this, "");
    }
}
