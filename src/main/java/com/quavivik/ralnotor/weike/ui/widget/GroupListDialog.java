/*
 * Bottom-docked dialog listing the signed-in user's groups from CourseApi.getMyGroupList, fetched
 * LIMIT items per page. initData loads page 0 and replaces the list. After that, reaching the end
 * of the list or tapping the footer's retry calls loadNextPageData, which appends the next page.
 * mPageNo advances only after a non-empty page arrives, and onLoadSuccess and onLoadFail keep the
 * recycler's loading flag and the footer state in step. Tapping a row notifies
 * GroupListActionListener, moves the adapter's selection highlight and closes the dialog; an empty
 * first page, or a failure with no rows loaded, also closes it.
 */
package com.quavivik.ralnotor.weike.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.core.widget.LoadMoreFooterView;
import com.quavivik.ralnotor.course.common.remote.api.CourseApi;
import com.quavivik.ralnotor.course.common.remote.model.vo.GroupListItemVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.GroupListVo;
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteResultFilter;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.weike.adapter.GroupListAdapter;
import com.quavivik.ralnotor.widget.RecyclerItemClickListener;
import com.quavivik.ralnotor.widget.recyclerview.LoadMoreRecyclerView;
import com.quavivik.ralnotor.widget.recyclerview.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class GroupListDialog extends Dialog {

    private LoadMoreRecyclerView mRecyclerView;
    private GroupListAdapter mGroupListAdapter;
    private LoadMoreFooterView mLoadMoreFooterView;
    /**
     * The same list instance is handed to GroupListAdapter's constructor, and each change to it
     * here is followed by a notify call on the adapter.
     */
    private List<GroupListItemVo> mGroupList = new ArrayList<>();

    // 数据加载指示器
    private AnimationDrawable mLoadingDrawable;
    private ImageView mLoadingView;

    // 分页参数
    private int mPageNo = 0;
    /**
     * Page size sent with every request.
     */
    private final int LIMIT = 20;

    private GroupListActionListener mGroupListActionListener;

    private CourseApi mCourseApi;

    /**
     * Counts loaded groups only; the footer row is not included.
     */
    public int getItemCount() {
        return mGroupList.size();
    }

    public void setGroupListActionListener(GroupListActionListener groupListActionListener) {
        mGroupListActionListener = groupListActionListener;
    }

    public GroupListDialog(Context context) {
        super(context);
        init();
        mCourseApi = CCRetrofit.createServiceWithTokenInterceptor(CourseApi.class);
    }

    @Override
    public void show() {
        super.show();
        // Scrolls to the remembered selection; position 0 is skipped because the list already
        // opens at the top.
        if (mGroupListAdapter.getSelectedPosition() > 0) {
            mRecyclerView.scrollToPosition(mGroupListAdapter.getSelectedPosition());
        }
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cc_weike_dialog_group_list);

        Window window = getWindow();

        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.cc_uikit_popup_window_from_bottom);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.group_list);
        mLoadingView = (ImageView) findViewById(R.id.loading_bar);
        // The animation is started and stopped only around loadInitialData; later pages use the
        // footer instead.
        mLoadingDrawable = (AnimationDrawable) mLoadingView.getDrawable();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(),
                LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(layoutManager);
        mGroupListAdapter = new GroupListAdapter(mGroupList);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLoadMoreFooterView = new LoadMoreFooterView(this.getContext());
        mLoadMoreFooterView.setLayoutParams(layoutParams);
        // The footer is appended to the list through the adapter and shows the loading, retry or
        // no-more state.
        mGroupListAdapter.setFooterView(mLoadMoreFooterView);
        mRecyclerView.setAdapter(mGroupListAdapter);

        // Load-more and footer retry share loadNextPageData, so a retry requests the same mPageNo
        // that failed.
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPageData();
            }
        });

        mLoadMoreFooterView.setOnRetryListener(new LoadMoreFooterView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadNextPageData();
            }
        });

        // 列表点击监听事件
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(GroupListDialog.this.getContext()) {
            @Override
            protected void onItemClick(View view, int position) {
                // Positions outside mGroupList are ignored. Without a listener nothing happens:
                // the selection does not move and the dialog stays open.
                if (position >= 0 && position < mGroupList.size()) {
                    if (mGroupListActionListener != null) {
                        mGroupListActionListener.onItemSelected(mGroupList.get(position));

                        // The previously selected row is redrawn only if there was one (index
                        // above -1), then the new row is redrawn.
                        int prePosition = mGroupListAdapter.getSelectedPosition();
                        mGroupListAdapter.setSelectedPosition(position);
                        if (prePosition > -1) {
                            mGroupListAdapter.notifyItemChanged(prePosition);
                        }

                        mGroupListAdapter.notifyItemChanged(position);

                        GroupListDialog.this.dismiss();
                    }

                }
            }
        });
    }

    /**
     * The constructor loads nothing, so this must be called to fill the list.
     */
    public void initData() {
        loadInitialData();
    }


    private void loadInitialData() {
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingDrawable.start();
        // Paging restarts at page 0 on every initial load.
        mPageNo = 0;
        mCourseApi.getMyGroupList(CCAccountSDK.getInstance().getUserId(), mPageNo, LIMIT)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(new RemoteResultFilter<GroupListVo>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GroupListVo>() {
            @Override
            public void accept(GroupListVo result) throws Exception {
                mLoadingView.setVisibility(View.GONE);
                mLoadingDrawable.stop();
                if (result != null && result.getItems() != null && result.getItems().size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mGroupList.clear();
                    mGroupList.addAll(result.getItems());
                    mGroupListAdapter.notifyDataSetChanged();
                    onLoadSuccess(result.isMorePage());

                    // Example: after page 0 arrives, mPageNo is 1, so the next load-more requests
                    // page 1.
                    mPageNo++;
                } else {
                    // An empty first page closes the dialog; the listener is still told the
                    // current mGroupList.size().
                    GroupListDialog.this.dismiss();
                }

                if (mGroupListActionListener != null) {
                    mGroupListActionListener.onInitialDataFinish(mGroupList.size());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mLoadingView.setVisibility(View.GONE);
                mLoadingDrawable.stop();
                onLoadFail();

                if (mGroupListActionListener != null) {
                    // On error the listener is given 0, whatever rows are already in the list.
                    mGroupListActionListener.onInitialDataFinish(0);
                }
            }
        });
    }

    private void loadNextPageData() {

        // The recycler is flagged as loading and the footer shows the loading state until
        // onLoadSuccess or onLoadFail clears it.
        mRecyclerView.setLoading(true);
        mLoadMoreFooterView.setFooterStatus(LoadMoreFooterView.LoadStatus.LOADING);

        mCourseApi.getMyGroupList(CCAccountSDK.getInstance().getUserId(), mPageNo, LIMIT)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(new RemoteResultFilter<GroupListVo>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GroupListVo>() {
            @Override
            public void accept(GroupListVo result) throws Exception {

                if (result != null && result.getItems() != null && result.getItems().size() > 0) {
                    // Example: with 20 rows loaded and a page of 20 returned, rows 20 to 39 are
                    // reported as inserted.
                    int insertStart = mGroupList.size();
                    mGroupList.addAll(result.getItems());
                    mGroupListAdapter.notifyItemRangeInserted(insertStart, result.getItems().size());
                    onLoadSuccess(result.isMorePage());
                    mPageNo++;
                } else {
                    // An empty page is handled as a failure, so the footer offers retry and
                    // mPageNo is not advanced.
                    onLoadFail();
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                onLoadFail();
            }
        });
    }

    private void onLoadSuccess(boolean hasMore) {
        mRecyclerView.setLoading(false);
        mRecyclerView.setHasMore(hasMore);

        // When more pages remain the footer stays in LOADING ready for the next fetch; otherwise
        // it switches to NO_MORE.
        mLoadMoreFooterView.setFooterStatus(hasMore ? LoadMoreFooterView.LoadStatus.LOADING
                : LoadMoreFooterView.LoadStatus.NO_MORE);
    }

    private void onLoadFail() {
        mRecyclerView.setLoading(false);
        // With rows already shown, the footer offers retry; with none, the dialog closes.
        if (mGroupList.size() > 0) {
            mLoadMoreFooterView.setFooterStatus(LoadMoreFooterView.LoadStatus.RETRY);
        } else {
            this.dismiss();
        }
    }

    public interface GroupListActionListener {
        void onItemSelected(GroupListItemVo groupListItemVo);
        /**
         * Called once per loadInitialData, with the number of loaded groups or 0 on error.
         */
        void onInitialDataFinish(int groupCount);
    }

}
