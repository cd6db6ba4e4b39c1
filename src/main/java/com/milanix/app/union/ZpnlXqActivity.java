/*
 * Shows one article in detail: its title, view count, publish time and body, links to the previous
 * and next articles, and a two-column grid of related entries. initView binds the views and
 * listeners, reads the article id from the launching intent and calls loadArticle. loadArticle
 * asks the repository for the detail and fills every view from the success callback. Previous and
 * next taps swap articleId for the stored neighbour id and reload in place, while tapping a
 * related entry opens a new copy of this screen and closes this one.
 */
package com.milanix.app.union;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.milanix.app.union.adapter.ZpnlListAdapter;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.epwk_lib.BaseActivity;
import com.milanix.epwk_lib.util.WebTextFormat;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.ZpnlDoc;
import com.milanix.networklib.bean.ZpnlXqBean;
import com.milanix.networklib.error.ApiException;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ZpnlXqActivity extends BaseActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private NestedScrollView scrollView;
    private TextView prevView, nextView, titleView, viewsView, timeView;
    private RecyclerView recyclerView;
    private TextView contentView;
    ZpnlListAdapter adapter;
    /**
     * The same list instance goes to the adapter when it is built and again to setList after each
     * load, so it is refilled in place rather than replaced.
     */
    private ArrayList<ZpnlDoc> aboutList = new ArrayList<>();
    private MyRepository repository = new MyRepository();
    /**
     * prevId and nextId hold the neighbour ids from the last successful load; while one is empty,
     * onClick ignores taps on that link.
     */
    String articleId = "", prevId = "", nextId = "";
    int page = 1;

    public void loadArticle() {
        repository.getZpnlDetail(articleId, new Function1<BaseBean<ZpnlXqBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<ZpnlXqBean> articleDetailBeanBaseBean) {
                        // Both the dialog and the refresh indicator are stopped before the status
                        // check, so they end even when the response reports failure. The scroll
                        // resets to the top so a newly loaded article starts at its title.
                        dissprogressDialog();
                        refreshLayout.finishRefresh();
                        scrollView.smoothScrollTo(0, 0);
                        // On a false status nothing on screen changes, so the previously shown
                        // article stays in place.
                        if (articleDetailBeanBaseBean.getStatus()) {
                            // A missing neighbour makes its link INVISIBLE rather than GONE, so it
                            // still holds its layout space and the other link does not shift.
                            if (articleDetailBeanBaseBean.getData().getPrev() != null) {
                                prevView.setVisibility(View.VISIBLE);
                                prevId = articleDetailBeanBaseBean.getData().getPrev().getArt_id();
                                prevView.setText("上一篇：" + articleDetailBeanBaseBean.getData().getPrev().getArtTitle());
                            } else prevView.setVisibility(View.INVISIBLE);
                            if (articleDetailBeanBaseBean.getData().getNext() != null) {
                                nextView.setVisibility(View.VISIBLE);
                                nextId = articleDetailBeanBaseBean.getData().getNext().getArt_id();
                                nextView.setText("下一篇：" + articleDetailBeanBaseBean.getData().getNext().getArtTitle());
                            } else nextView.setVisibility(View.INVISIBLE);
                            // The raw body content is passed to WebTextFormat, which writes the
                            // formatted text into contentView.
                            WebTextFormat.getInstance().setWebText(ZpnlXqActivity.this, articleDetailBeanBaseBean.getData().getInfo().getContent(), contentView);
                            titleView.setText(articleDetailBeanBaseBean.getData().getInfo().getArtTitle());
                            viewsView.setText("阅读数：" + articleDetailBeanBaseBean.getData().getInfo().getViews());
                            // A null publish time clears the field, so the time of the previously
                            // shown article does not stay on screen.
                            if (articleDetailBeanBaseBean.getData().getInfo().getPubTime() != null)
                                timeView.setText(articleDetailBeanBaseBean.getData().getInfo().getPubTime());
                            else timeView.setText("");
                            // Clearing before addAll replaces the related entries instead of
                            // appending them to the last article's entries.
                            aboutList.clear();
                            aboutList.addAll(articleDetailBeanBaseBean.getData().getAbout());
                            adapter.setList(aboutList);

                        }
                        return null;
                    }
                },
                new Function1<ApiException, Unit>() {
                    @Override
                    public Unit invoke(ApiException apiException) {
                        // Failure does the same cleanup as success and then shows the error
                        // message; the views keep whatever was shown before.
                        dissprogressDialog();
                        refreshLayout.finishRefresh();
                        ToastUtils.show(apiException.getErrorMessage());
                        return null;
                    }
                });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registering the repository lets it follow this activity's lifecycle; onDestroy removes
        // it again.
        getLifecycle().addObserver(repository);
    }

    @Override
    protected void initView() {
        setTitleText("作品案例");
        scrollView = findViewById(R.id.scroll_view);
        // If the launcher omitted the extra, this is null and is passed to the repository as is.
        articleId = getIntent().getStringExtra("id");
        titleView = findViewById(io.rong.imkit.R.id.tv_title);
        viewsView = findViewById(R.id.tv_site_views);
        timeView = findViewById(com.milanix.epwk_lib.R.id.tv_time);
        contentView = findViewById(R.id.tv_content);

        prevView = findViewById(R.id.tv_prev);
        nextView = findViewById(R.id.tv_next);
        prevView.setOnClickListener(this);
        nextView.setOnClickListener(this);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                loadArticle();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                loadArticle();
            }
        });
        // With load-more turned off and marked as having no more data, only pull-to-refresh
        // triggers a reload by gesture.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setNoMoreData(true);

        contentView = findViewById(R.id.tv_content);
        recyclerView = findViewById(R.id.rv_zpnl);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter = new ZpnlListAdapter(R.layout.item_zwzp, aboutList, new ZpnlListAdapter.OnZpnlClickListener() {
            @Override
            public void onItemClick(ZpnlDoc aboutDoc) {
                // A related entry opens a fresh copy of this screen with that entry's id, and
                // finish() closes the current one so they do not pile up in the back stack.
                // Prefixing "" turns the id into the String extra that initView reads.
                Intent intent = new Intent(ZpnlXqActivity.this, ZpnlXqActivity.class);
                intent.putExtra("id", "" + aboutDoc.getArtId());
                startActivity(intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setList(aboutList);

        loadArticle();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_zpnlxq;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_prev:
                if (TextUtils.isEmpty(prevId)) return;
                articleId = prevId;
                // The dialog is shown before loading because both callbacks of loadArticle dismiss
                // it.
                showLoadingProgressDialog();
                loadArticle();
                break;
            case R.id.tv_next:
                if (TextUtils.isEmpty(nextId)) return;
                articleId = nextId;
                showLoadingProgressDialog();
                loadArticle();
                break;
        }
    }
}
