/*
 * Shows a two-column grid of example courses fetched page by page from CourseApi.getExampleList.
 * mStart is the offset of the next page and PAGE_LIMIT the page size. The first page drives the
 * full-screen LoadingStatusLayout through its loading, empty, content and error states. Later
 * pages come from the recycler's load-more callback or the footer's retry, and they report their
 * state through the footer view. mWeikeExampleList is shared with the adapter, so it is appended
 * in place and the adapter notified. Tapping an item opens the student info page for that course
 * and reports a tracking event.
 */
package com.quavivik.ralnotor.weike.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.widget.LoadMoreFooterView;
import com.quavivik.ralnotor.course.common.remote.api.CourseApi;
import com.quavivik.ralnotor.course.common.remote.model.vo.ExampleListVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.ExampleVo;
import com.quavivik.ralnotor.course.common.remote.rxjava.consumer.BusinessConsumer;
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteResultFilter;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.weike.adapter.WeikeExampleAdapter;
import com.quavivik.ralnotor.weike.utils.WeikeErrorUtil;
import com.quavivik.ralnotor.widget.LoadingStatusLayout;
import com.quavivik.ralnotor.widget.recyclerview.LoadMoreRecyclerView;
import com.quavivik.ralnotor.widget.recyclerview.listener.OnLoadMoreListener;
import com.quavivik.common.util.ArrayUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class WeikeExampleActivity extends BaseActivity implements View.OnClickListener, LoadMoreFooterView.OnRetryListener, OnLoadMoreListener, WeikeExampleAdapter.OnRecyclerClickListener {

    private LoadMoreRecyclerView mWeikeExampleRecyclerView;
    /**
     * Page size sent with each request. mStart advances by the number of items actually received,
     * not by this value.
     */
    private final int PAGE_LIMIT = 10;
    private LoadingStatusLayout mLoadingStatusLayout;
    /**
     * This same list instance is handed to the adapter in initView, so pages are added to it in
     * place rather than by assigning a new list.
     */
    private List<ExampleVo> mWeikeExampleList = new ArrayList<>();
    private WeikeExampleAdapter mWeikeExampleAdapter;
    private LoadMoreFooterView mLoadMoreFooterView;

    private CourseApi mCourseApi = CCRetrofit.createServiceWithTokenInterceptor(CourseApi.class);
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Offset of the next page. It stays 0 until a first page with items arrives, and the callbacks
     * use that to tell a first load from a load-more.
     */
    private int mStart = 0;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WeikeExampleActivity.class));
        // The slide-in animation is applied only when the caller is an Activity.
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_weike_activity_example);
        initView();
        initData();
    }

    private void initView() {
        ((TextView)findViewById(R.id.actionbar_title)).setText(R.string.cc_weike_example);
        findViewById(R.id.image_back).setOnClickListener(this);
        mLoadingStatusLayout = (LoadingStatusLayout) findViewById(R.id.cc_weike_example_loading_status_view);
        // The full-screen retry runs the first-page load again. mStart is still 0 after a
        // first-page failure, so the same offset is requested.
        mLoadingStatusLayout.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });

        mWeikeExampleRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.cc_weike_example_list);
        mWeikeExampleRecyclerView.getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The position equal to the data size is the footer row, which spans both columns.
                // For example, with 10 items, positions 0 to 9 take one span each and position 10
                // takes 2.
                if (position == mWeikeExampleList.size()) {
                    return gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
        mWeikeExampleRecyclerView.setLayoutManager(gridLayoutManager);
        mWeikeExampleAdapter = new WeikeExampleAdapter(mWeikeExampleList);
        mLoadMoreFooterView = new LoadMoreFooterView(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mLoadMoreFooterView.setLayoutParams(layoutParams);
        mLoadMoreFooterView.setOnRetryListener(this);
        mWeikeExampleAdapter.setFooterView(mLoadMoreFooterView);
        mWeikeExampleAdapter.setOnRecyclerClickListener(this);
        mWeikeExampleRecyclerView.setAdapter(mWeikeExampleAdapter);
        mWeikeExampleRecyclerView.setOnLoadMoreListener(this);
    }

    private void initData() {
        mLoadingStatusLayout.showLoading();
        getWeikeExampleData();
    }

    private void getWeikeExampleData() {
        // observeOn comes before map, so RemoteResultFilter and both callbacks run on the main
        // thread.
        mCompositeDisposable.add(mCourseApi.getExampleList(mStart, PAGE_LIMIT)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new RemoteResultFilter<ExampleListVo>())
                .subscribe(new Consumer<ExampleListVo>() {
                    @Override
                    public void accept(ExampleListVo exampleListVo) throws Exception {
                        if (mStart == 0) {
                            // A null or empty first page shows the empty state with its own text,
                            // and mStart stays 0.
                            if (exampleListVo == null || ArrayUtils.isEmpty(exampleListVo.getItems())) {
                                mLoadingStatusLayout.showEmpty();
                                mLoadingStatusLayout.setEmptyText(R.id.cc_weike_empty_text, getResources().getString(R.string.cc_weike_no_example));
                            } else {
                                mLoadingStatusLayout.showContent();
                                mWeikeExampleList.addAll(exampleListVo.getItems());
                                mWeikeExampleAdapter.notifyDataSetChanged();
                                // Advances by the number of items received. For example, a first
                                // page of 10 moves mStart from 0 to 10, so the next request starts
                                // at 10.
                                mStart += exampleListVo.getItems().size();

                                // isNextPage decides whether load-more stays enabled and whether
                                // the footer shows loading or no-more.
                                mWeikeExampleRecyclerView.setHasMore(exampleListVo.isNextPage());
                                mLoadMoreFooterView.setFooterStatus(exampleListVo.isNextPage() ? LoadMoreFooterView.LoadStatus.LOADING
                                        : LoadMoreFooterView.LoadStatus.NO_MORE);
                            }
                        } else {
                            // Resets the recycler's loading flag for this load-more request before
                            // the page is applied.
                            mWeikeExampleRecyclerView.setLoading(false);
                            if (exampleListVo != null && !ArrayUtils.isEmpty(exampleListVo.getItems())) {
                                // The inserted range starts at the old size. For example, 10
                                // existing items plus 10 new ones notifies positions 10 to 19. An
                                // empty page adds nothing and leaves mStart unchanged.
                                int oldPosition = mWeikeExampleList.size();
                                mWeikeExampleList.addAll(exampleListVo.getItems());
                                mWeikeExampleAdapter.notifyItemRangeInserted(oldPosition, exampleListVo.getItems().size());
                                mStart += exampleListVo.getItems().size();
                            }

                            mWeikeExampleRecyclerView.setHasMore(exampleListVo.isNextPage());
                            mLoadMoreFooterView.setFooterStatus(exampleListVo.isNextPage() ?
                                    LoadMoreFooterView.LoadStatus.LOADING : LoadMoreFooterView.LoadStatus.NO_MORE);
                        }
                    }
                }, new BusinessConsumer() {
                    @Override
                    public void onFail(int reason, String message) {
                        // WeikeErrorUtil handles the code first. A failed first page then switches
                        // to the full error view, and a failed later page puts the footer in its
                        // retry state. Tapping retry reaches onRetry with mStart unchanged, so the
                        // same page is requested again.
                        WeikeErrorUtil.handleErrorCode(WeikeExampleActivity.this, reason, message);
                        if (mStart == 0) {
                            mLoadingStatusLayout.showError();
                        } else {
                            mWeikeExampleRecyclerView.setLoading(false);
                            mLoadMoreFooterView.setFooterStatus(LoadMoreFooterView.LoadStatus.RETRY);
                        }
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_back) {
            finish();
        }
    }

    @Override
    public void onRetry() {
        // Retry and load-more both request the page at the current mStart after showing the
        // footer's loading state.
        mLoadMoreFooterView.setFooterStatus(LoadMoreFooterView.LoadStatus.LOADING);
        getWeikeExampleData();
    }

    @Override
    public void onLoadMore() {
        mLoadMoreFooterView.setFooterStatus(LoadMoreFooterView.LoadStatus.LOADING);
        getWeikeExampleData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing disposes pending requests, so their callbacks no longer run against this
        // destroyed activity.
        mCompositeDisposable.clear();
    }

    @Override
    public void onItemClick(int position) {
        if(FastClickLimitUtil.isFastClick()){
            return;
        }
        // Opens the course first, then reports the event with the course id and name.
        ExampleVo exampleVo = mWeikeExampleList.get(position);
        WeikeInfoForStudentActivity.start(this, exampleVo.getCourseId());
        BIReportHammer.create().buildEvent(this, "WeikeMake_sample_list")
                .addExtData("weikeid", exampleVo.getCourseId())
                .addExtData("weiketitle", exampleVo.getCourseName())
                .commit();
    }
}
