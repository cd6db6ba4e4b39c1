/*
 * Shows one case article with its title, view count, publish time, formatted body, links to the
 * previous and next article and a list of related articles. articleId, read from the "id" extra,
 * is the only input to loadArticle; the previous/next buttons rewrite it and reload in place,
 * while a related row opens a new instance of this screen. Each successful load scrolls to the top
 * and replaces the content of every view, and the repository is added as a lifecycle observer in
 * initData and removed in onDestroy.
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

import com.milanix.app.union.adapter.CgnlAdapter;
import com.milanix.app.union.repository.MyRepository;
import com.milanix.epwk_lib.BaseActivity;
import com.milanix.epwk_lib.util.WebTextFormat;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CgnlItem;
import com.milanix.networklib.bean.GznlXqBean;
import com.milanix.networklib.error.ApiException;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GznlXqActivity extends BaseActivity implements View.OnClickListener {
    private NestedScrollView scrollView;
    private SmartRefreshLayout refreshLayout;
    private TextView titleView, viewCountView, timeView;
    private TextView contentText;
    private RecyclerView recyclerView;
    private TextView prevButton, nextButton;
    CgnlAdapter adapter;

    private ArrayList<CgnlItem> relatedItems = new ArrayList<>();

    private MyRepository repository = new MyRepository();

    /**
     * prev and next are only overwritten when the response has that neighbour; otherwise the
     * matching button is made invisible, so it no longer takes taps.
     */
    String articleId = "" ,prevArticleId="",nextArticleId="";

    /**
     * page is changed by the refresh and load-more listeners but is not sent with the request,
     * which only uses articleId.
     */
    int page = 1;


    @Override
    protected int setContentView() {
        return R.layout.activity_gznl_xq;
    }

    @Override
    protected void initView() {
        setTitleText("雇主案例详情");
        articleId = getIntent().getStringExtra("id");


        scrollView=findViewById(R.id.scrollView);
        titleView = findViewById(io.rong.imkit.R.id.tv_title);
        viewCountView = findViewById(R.id.tv_view_count);
        timeView = findViewById(com.milanix.epwk_lib.R.id.tv_time);
        prevButton = findViewById(R.id.btn_prev_article);
        nextButton = findViewById(R.id.btn_next_article);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads the current article.
                page = 1;
                loadArticle();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                loadArticle();
            }
        });
        // Load-more is switched off, so only pull-to-refresh and the article buttons trigger
        // reloads.
        refreshLayout.setNoMoreData(false);
        refreshLayout.setEnableLoadMore(false);


        contentText=findViewById(R.id.text_label);


        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CgnlAdapter(R.layout.item_cgnl, relatedItems, new CgnlAdapter.OnCgnlClickListener() {
            @Override
            public void onCgnlItemClick(CgnlItem cgnlItem) {
                // A related article opens in a new instance of this screen on top, so back returns
                // to the article it was picked from.
                Intent intent = new Intent(GznlXqActivity.this, GznlXqActivity.class);
                intent.putExtra("id", cgnlItem.getArtId()+"");
                startActivity(intent);
            }

            @Override
            public void onCgnlTitleClick(CgnlItem cgnlItem) {

            }
        });
        recyclerView.setAdapter(adapter);

        showLoadingProgressDialog();
        loadArticle();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getLifecycle().addObserver(repository);
    }

    /**
     * Fetches the article for articleId; both callbacks dismiss the dialog and end the refresh
     * animation, and the scroll to the top happens on any response, even one whose status is
     * false.
     */
    public void loadArticle() {
        repository.getGznlDetail(articleId, new Function1<BaseBean<GznlXqBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<GznlXqBean> bean) {
                dissprogressDialog();
                refreshLayout.finishRefresh();
                scrollView.smoothScrollTo(0, 0);
                if (bean.getStatus()) {
                    // A missing neighbour hides its button with INVISIBLE rather than GONE, so the
                    // layout keeps its space and the other button does not shift.
                    if (bean.getData().getPrev()!=null) {
                        prevArticleId = bean.getData().getPrev().getArt_id();
                        prevButton.setText("上一篇：" + bean.getData().getPrev().getArtTitle());
                        prevButton.setVisibility(View.VISIBLE);
                    } else{
                        prevButton.setVisibility(View.INVISIBLE);

                    }
                    if (bean.getData().getNext()!=null) {
                        nextArticleId = bean.getData().getNext().getArt_id();
                        nextButton.setText("下一篇：" + bean.getData().getNext().getArtTitle());
                        nextButton.setVisibility(View.VISIBLE);
                    } else{
                        nextButton.setVisibility(View.INVISIBLE);
                    }
                    // The body is formatted into contentText by WebTextFormat rather than set as
                    // plain text.
                    WebTextFormat.getInstance().setWebText(GznlXqActivity.this,bean.getData().getInfo().getContent(), contentText);
                    titleView.setText(bean.getData().getInfo().getArtTitle());
                    viewCountView.setText("阅读数："+bean.getData().getInfo().getViews());
                    // A null publish time clears the view so no earlier article's date remains.
                    if (bean.getData().getInfo().getPubTime()!=null){
                        timeView.setText(bean.getData().getInfo().getPubTime());
                    } else {
                        timeView.setText("");
                    }

                    // Related items replace the previous list on each load rather than being
                    // appended, so switching articles never mixes their lists.
                    relatedItems.clear();
                    relatedItems.addAll(bean.getData().getAbout());
                    adapter.setList(relatedItems);

                }
                return null;
            }
        }, new Function1<ApiException, Unit>() {
            @Override
            public Unit invoke(ApiException e) {
                dissprogressDialog();
                refreshLayout.finishRefresh();
                ToastUtils.show(e.getErrorMessage());
                return null;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_prev_article:
                // An empty id, as before any response with a previous article, makes the tap do
                // nothing; otherwise the current article is swapped in place and the same
                // loadArticle path reloads the whole view.
                if (TextUtils.isEmpty(prevArticleId)) {
                    return;
                }
                articleId = prevArticleId;
               showLoadingProgressDialog();
                loadArticle();
                break;
            case R.id.btn_next_article:
                if (TextUtils.isEmpty(nextArticleId)) {
                    return;
                }
                articleId = nextArticleId;
                showLoadingProgressDialog();
                loadArticle();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);
    }
}
