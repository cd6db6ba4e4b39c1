/*
 * Shows one article, chosen by the string extra "id", with its title, view count, publish time,
 * formatted content, prev and next links and a list of related items. loadArticle fetches the
 * detail for the current artId and fills the views from the reply. onClick swaps artId for the
 * stored prev or next id and calls loadArticle again, so the screen moves between articles in
 * place. A tap on a related item starts a new instance of this same activity. myRepository
 * observes the lifecycle from initData until onDestroy.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.app.union.adapter.WitkeyAdapter2;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.epwk_lib.BaseActivity;
import com.milanix.epwk_lib.util.WebTextFormat;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.WitkeyItem;
import com.milanix.networklib.bean.YzfwsXqBean;
import com.milanix.networklib.error.ApiException;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.rong.imkit.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class YzfwsXqActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private NestedScrollView scrollView;
    private TextView titleText, viewsText,timeText, prevButton, nextButton;
    private TextView contentText;
    private RecyclerView aboutRecycler;
    private ArrayList<WitkeyItem> aboutItems = new ArrayList<>();
    private MyRepository myRepository = new MyRepository();
    WitkeyAdapter2 aboutAdapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(myRepository);
    }

    /**
     * artId is the article on screen. prevArtId and nextArtId hold the neighbours' ids from the
     * last successful reply; they start empty, and they keep their old values when a reply has no
     * neighbour, while the matching button is hidden.
     */
    String artId = "",prevArtId="",nextArtId="";
    int page = 1;

    @Override
    protected void initView() {
        setTitleText("优质服务详情");
        // getStringExtra returns null when no "id" extra was put, and artId is passed to
        // getYzfwsDetail as it is.
        artId = getIntent().getStringExtra("id");
        scrollView = findViewById(com.milanix.app.union.R.id.scrollView);
        titleText = findViewById(R.id.tv_title);
        viewsText = findViewById(com.milanix.app.union.R.id.tv_views);
        timeText = findViewById(com.milanix.epwk_lib.R.id.tv_time);
        prevButton = findViewById(com.milanix.app.union.R.id.tv_prev);
        nextButton = findViewById(com.milanix.app.union.R.id.tv_next);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        refreshLayout = findViewById(com.milanix.app.union.R.id.refreshLayout);
        // A pull to refresh reloads the article for the current artId.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadArticle();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                loadArticle();
            }
        });
        refreshLayout.setNoMoreData(false);
        // Load more is turned off, so after the first load only pull to refresh and the prev and
        // next buttons call loadArticle.
        refreshLayout.setEnableLoadMore(false);
        contentText = findViewById(com.milanix.app.union.R.id.tv_content);
        aboutRecycler = findViewById(com.milanix.app.union.R.id.list_recycler);
        LinearLayoutManager aboutLayoutManager = new LinearLayoutManager(this);
        aboutLayoutManager.setOrientation(RecyclerView.VERTICAL);
        aboutRecycler.setLayoutManager(aboutLayoutManager);
        // Each related item tap starts a fresh YzfwsXqActivity on top of this one, so going back
        // returns to this article.
        aboutAdapter = new WitkeyAdapter2(this, com.milanix.app.union.R.layout.item_witkey, aboutItems, new WitkeyAdapter2.OnWitkeyClickListener() {
            @Override
            public void onWitkeyClick(WitkeyItem item) {
                Intent intent = new Intent(YzfwsXqActivity.this, YzfwsXqActivity.class);
                intent.putExtra("id", item.getArtId() + "");
                startActivity(intent);
            }
        });
        aboutRecycler.setAdapter(aboutAdapter);
        showLoadingProgressDialog();
        loadArticle();
    }

    /**
     * Fetches the detail for artId. Both callbacks dismiss the progress dialog and end the
     * refresh, and any reply scrolls to the top. Only a true status fills the prev and next links,
     * content, title, views, time and related list.
     */
    public void loadArticle() {

        myRepository.getYzfwsDetail(artId, new Function1<BaseBean<YzfwsXqBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<YzfwsXqBean> listYxfwsInfoBaseBean) {
                dissprogressDialog();
                refreshLayout.finishRefresh();
                scrollView.smoothScrollTo(0, 0);
                if (listYxfwsInfoBaseBean.getStatus()) {
                    // A missing neighbour hides its button with INVISIBLE, which keeps the
                    // button's space in the layout.
                    if (listYxfwsInfoBaseBean.getData().getPrev() != null) {
                        prevArtId = listYxfwsInfoBaseBean.getData().getPrev().getArtId();
                        prevButton.setText("上一篇：" + listYxfwsInfoBaseBean.getData().getPrev().getArtTitle());
                        prevButton.setVisibility(View.VISIBLE);
                    } else {
                        prevButton.setVisibility(View.INVISIBLE);
                    }
                    if (listYxfwsInfoBaseBean.getData().getNext() != null) {
                        nextArtId = listYxfwsInfoBaseBean.getData().getNext().getArtId();
                        nextButton.setText("下一篇：" + listYxfwsInfoBaseBean.getData().getNext().getArtTitle());
                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        nextButton.setVisibility(View.INVISIBLE);
                    }
                    // The content goes through WebTextFormat rather than being set as plain text.
                    WebTextFormat.getInstance().setWebText(
                            YzfwsXqActivity.this,
                            listYxfwsInfoBaseBean.getData().getInfo().getContent(),
                            contentText);
                    titleText.setText(listYxfwsInfoBaseBean.getData().getInfo().getArtTitle());
                    viewsText.setText("阅读数：" + listYxfwsInfoBaseBean.getData().getInfo().getViews());
                    // With no publish time, the time field is cleared so no earlier article's
                    // time stays on screen after moving with prev or next.
                    if (listYxfwsInfoBaseBean.getData().getInfo().getPubTime() != null){
                        timeText.setText(listYxfwsInfoBaseBean.getData().getInfo().getPubTime());
                    } else {
                        timeText.setText("");
                    }
                    // The related list is replaced on every load, not appended to.
                    aboutItems.clear();
                    aboutItems.addAll(listYxfwsInfoBaseBean.getData().getAbout());
                    aboutAdapter.setList(aboutItems);
                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException apiException) {
                dissprogressDialog();
                refreshLayout.finishRefresh();
                ToastUtils.show(apiException.getErrorMessage());
                return null;
            }
        });
    }

    @Override
    protected int setContentView() {
        return com.milanix.app.union.R.layout.activity_yzfws_xq;
    }


    @Override
    public void onClick(View v) {
        // Each button ignores taps while its stored id is empty, which holds until a reply has
        // supplied one. Otherwise artId switches to that id and the article reloads with the
        // dialog shown.
        switch (v.getId()) {
            case com.milanix.app.union.R.id.tv_prev:
                if (TextUtils.isEmpty(prevArtId)){
                    return;
                }
                artId = prevArtId;
                showLoadingProgressDialog();
                loadArticle();
                break;
            case com.milanix.app.union.R.id.tv_next:
                if (TextUtils.isEmpty(nextArtId)){
                    return;
                }
                artId = nextArtId;
                showLoadingProgressDialog();
                loadArticle();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer added in initData.
        getLifecycle().removeObserver(myRepository);
    }



}
