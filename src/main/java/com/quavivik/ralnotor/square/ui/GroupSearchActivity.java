/*
 * Runs a search over one group's posts: a keyboard search stores the trimmed keywords and calls
 * searchGroups, which asks the group dynamic-list endpoint for pages of PAGE_SIZE and fills
 * searchResultList, the list the feed adapter draws. Pull-to-refresh and load-more start disabled.
 * After the first non-empty search they call searchGroups again with the stored keywords,
 * currentPage and hasMore. isLoading and searchDisposable keep one request in flight, and a new
 * keyboard search cancels the old one. Like and collect taps update the tapped item in place after
 * a successful response. Comment add and delete events on the data bus change the matching item's
 * comment count.
 */
package com.quavivik.ralnotor.square.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper;
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.square.R;
import com.quavivik.ralnotor.square.remote.api.DynamicApi;
import com.quavivik.ralnotor.square.remote.model.BooleanResult;
import com.quavivik.ralnotor.square.remote.model.CollectRequest;
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem;
import com.quavivik.ralnotor.square.remote.model.GroupDynamicResponse;
import com.quavivik.ralnotor.square.remote.model.PraiseRequest;
import com.quavivik.ralnotor.square.remote.model.SearchGroupItem;
import com.quavivik.ralnotor.square.ui.view.SquarePullToRefreshHeader;
import com.quavivik.ralnotor.square.utils.LoginUtils;
import com.quavivik.ralnotor.square.utils.ShareDynamicUtils;
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout;
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 小组消息搜索结果页面
 *
 */
public class GroupSearchActivity extends AppCompatActivity {

    private static final String TAG = "GroupSearchActivity";
    /**
     * Sent as the page size and also used as the full-page threshold: a page with fewer than 20
     * items sets hasMore to false.
     */
    private static final int PAGE_SIZE = 20;

    private EditText etSearch;
    private TextView tvCancel;
    private PullRefreshLayout pullRefreshLayout;
    private RecyclerView rvContent;
    private View emptyLayout;

    /**
     * Page number for the next request, starting at 1. A refresh resets it to 1, and each
     * non-empty page adds one.
     */
    private int currentPage = 1;
    /**
     * Set when a request starts and cleared only in onError, onComplete or doOnDispose. While it
     * is set, searchGroups returns without doing anything.
     */
    private boolean isLoading = false;
    /**
     * Becomes false after a short or empty page. onLoading then only closes the footer, and
     * updateEmptyLayout turns load-more off.
     */
    private boolean hasMore = true;
    private String groupId;
    /**
     * Trimmed text of the last search action; empty until one happens. Refresh and load-more only
     * close their indicators while it is empty.
     */
    private String keywords = "";
    /**
     * Handle of the running search, captured in onSubscribe. It is disposed when a new keyboard
     * search starts while one is loading.
     */
    private Disposable searchDisposable;

    private DynamicApi dynamicApi;
    private GroupGroupDetailActivity.FeedAdapter searchResultAdapter;
    /**
     * This same list object is given to the adapter and only changed with clear and addAll, never
     * reassigned. Adapter notifications after each change are what refresh the screen.
     */
    private List<DynamicCommonItem> searchResultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置状态栏
        getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        setContentView(R.layout.activity_group_search);

        // 初始化 API
        dynamicApi = CCRetrofit.createServiceWithTokenInterceptor(DynamicApi.class);

        // 获取小组 ID
        groupId = getIntent().getStringExtra("group_id");

        // 初始化视图
        initViews();
        // The order matters: initAdapter uses rvContent and setSearchListener uses etSearch and
        // pullRefreshLayout, and initViews assigns all three.
        initAdapter();
        setSearchListener();

        // 监听评论添加事件
        ClassXDataBus.INSTANCE.<String>with("event_comment_add")
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String dynamicId) {
                        // The observer is tied to this activity's lifecycle. The first item whose
                        // id equals the event's dynamicId gets one more comment, and only that row
                        // is redrawn. Ids not in the current results change nothing, for example
                        // before any search.
                        if (searchResultAdapter != null && searchResultList != null) {
                            Log.d("GroupFeedFragment", "Feed 列表大小: " + searchResultList.size());
                            for (int i = 0; i < searchResultList.size(); i++) {
                                DynamicCommonItem item = searchResultList.get(i);
                                if (item != null && item.getId() != null) {
                                    Log.d("GroupFeedFragment", "对比 dynamicId: " + item.getId() + " vs " + dynamicId);
                                    if (item.getId().equals(dynamicId)) {
                                        // 更新评论数
                                        item.setCommentCount(item.getCommentCount() + 1);
                                        searchResultAdapter.notifyItemChanged(i);
                                        Log.d("GroupFeedFragment", "评论添加事件处理成功: dynamicId=" + dynamicId + ", 评论数=" + item.getCommentCount());
                                        break;
                                    }
                                }
                            }
                        } else {
                            Log.d("GroupFeedFragment", "feedAdapter 或 feedItems 为 null");
                        }
                    }
                });

        // 监听评论删除事件
        ClassXDataBus.INSTANCE.<String>with("event_comment_delete")
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String dynamicId) {
                        if (searchResultAdapter != null && searchResultList != null) {
                            Log.d("GroupFeedFragment", "Feed 列表大小: " + searchResultList.size());
                            for (int i = 0; i < searchResultList.size(); i++) {
                                DynamicCommonItem item = searchResultList.get(i);
                                if (item != null && item.getId() != null) {
                                    Log.d("GroupFeedFragment", "对比 dynamicId: " + item.getId() + " vs " + dynamicId);
                                    // On a match the count goes down only while it is above zero,
                                    // so an item at 0 stays at 0. The row is redrawn in both
                                    // cases.
                                    if (item.getId().equals(dynamicId)) {
                                        // 更新评论数
                                        if (item.getCommentCount() > 0) {
                                            item.setCommentCount(item.getCommentCount() - 1);
                                        }
                                        searchResultAdapter.notifyItemChanged(i);
                                        Log.d("GroupFeedFragment", "评论删除事件处理成功: dynamicId=" + dynamicId + ", 评论数=" + item.getCommentCount());
                                        break;
                                    }
                                }
                            }
                        } else {
                            Log.d("GroupFeedFragment", "feedAdapter 或 feedItems 为 null");
                        }
                    }
                });
    }

    private void initViews() {
        // 返回按钮
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        // 搜索输入框
        etSearch = findViewById(R.id.et_search);

        // 取消按钮
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(v -> finish());

        // 下拉刷新布局
        pullRefreshLayout = findViewById(R.id.pull_refresh_layout);
        rvContent = findViewById(R.id.rv_content);
        emptyLayout = findViewById(R.id.empty_layout);

        // 配置下拉刷新
        pullRefreshLayout.setHeaderView(new SquarePullToRefreshHeader(this));
        pullRefreshLayout.setFooterView(new LoadMoreFooter(this));
        pullRefreshLayout.setHeaderShowGravity(6);
        pullRefreshLayout.setFooterShowGravity(6);
        // Both gestures start disabled because there are no keywords to search yet. The search
        // listener turns them on after the first non-empty query.
        pullRefreshLayout.setRefreshEnable(false);
        pullRefreshLayout.setLoadMoreEnable(false);

        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads page 1 for the stored keywords. Without keywords it only closes the
                // header, so the spinner does not stay open.
                if (!keywords.isEmpty()) {
                    searchGroups(true);
                } else {
                    pullRefreshLayout.refreshComplete(true);
                }
            }

            @Override
            public void onLoading() {
                // Fetches currentPage while more pages exist. Otherwise it closes the footer at
                // once.
                if (!keywords.isEmpty() && hasMore) {
                    searchGroups(false);
                } else {
                    pullRefreshLayout.loadMoreComplete(true);
                }
            }
        });

        rvContent.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initAdapter() {
        searchResultAdapter = new GroupGroupDetailActivity.FeedAdapter(searchResultList, true);
        rvContent.setAdapter(searchResultAdapter);

        searchResultAdapter.setOnItemClickListener(new GroupGroupDetailActivity.FeedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DynamicCommonItem item) {
                // Opens the detail screen for the tapped post, passing its id as "dynamicId".
                Intent intent = new Intent(GroupSearchActivity.this, GraphicDetailActivity.class);
                intent.putExtra("dynamicId", item.getId());
                startActivity(intent);
            }
        });

        searchResultAdapter.setOnLikeClickListener(new GroupGroupDetailActivity.FeedAdapter.OnLikeClickListener() {
            @Override
            public void onLikeClick(DynamicCommonItem item, int position) {
                handleLike(item, position);
            }
        });

        searchResultAdapter.setOnCollectClickListener(new GroupGroupDetailActivity.FeedAdapter.OnCollectClickListener() {
            @Override
            public void onCollectClick(DynamicCommonItem item, int position) {
                handleCollect(item, position);
            }
        });

        searchResultAdapter.setOnCommentClickListener(new GroupGroupDetailActivity.FeedAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(DynamicCommonItem item) {
                handleComment(item);
            }
        });

        searchResultAdapter.setOnShareClickListener(new GroupGroupDetailActivity.FeedAdapter.OnShareClickListener() {
            @Override
            public void onShareClick(DynamicCommonItem item) {
                handleShare(item);
            }
        });
    }

    private void setSearchListener() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Other actions return false, so
                // default handling goes on. A blank query is consumed too, but it sets keywords to
                // "" and starts nothing, so the old results stay on screen.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keywords = v.getText().toString().trim();
                    if (!keywords.isEmpty()) {
                        // Disposing runs the doOnDispose block in searchGroups, which clears
                        // isLoading. Without this step the new search would be dropped by the
                        // isLoading check.
                        if (isLoading && searchDisposable != null) {
                            searchDisposable.dispose();
                        }
                        searchGroups(true);
                        // The gestures are enabled only after a non-empty search, so the refresh
                        // and load-more listeners always have keywords here.
                        pullRefreshLayout.setRefreshEnable(true);
                        pullRefreshLayout.setLoadMoreEnable(true);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 检查登录状态
     * @return true 表示已登录
     */
    private boolean checkLoginStatus() {
        return LoginUtils.checkLoginStatus(this);
    }

    /**
     * Ignores null items, positions outside the list and users who are not logged in. It calls
     * cancel or submit depending on isPraise at tap time. Only on a successful response does it
     * flip the flag and change praiseCount by one, for example liked with 5 becomes unliked with
     * 4. Errors are only logged and leave the item unchanged.
     */
    private void handleLike(DynamicCommonItem item, int position) {
        if (item == null || position < 0 || position >= searchResultList.size()) {
            return;
        }

        if (!checkLoginStatus()) {
            return;
        }

        boolean isLiked = item.isPraise();

        PraiseRequest request = new PraiseRequest(item.getId(), 1, "" + item.getId());
        io.reactivex.Observable<BaseResponseSingleData<BooleanResult>> api =
                isLiked ? dynamicApi.cancelPraiseObservable(request) : dynamicApi.submitPraiseObservable(request);
        api.subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseSingleData<BooleanResult>>() {
                    @Override
                    public void accept(BaseResponseSingleData<BooleanResult> response) throws Exception {
                        // isLiked is the state captured at tap time, so both the new flag and the
                        // count change are worked out from that value and not re-read.
                        if (response != null && response.isSuccess()) {
                            item.setPraise(!isLiked);
                            item.setPraiseCount(isLiked ? item.getPraiseCount() - 1 : item.getPraiseCount() + 1);
                            searchResultAdapter.notifyItemChanged(position);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        Log.e("GroupFeedFragment", "Like failed: " + error.getMessage());
                    }
                });
    }

    /**
     * Works like handleLike for collections: it chooses cancel or submit from isCollect and, on
     * success, flips the flag and changes collectCount by one. A failure only logs.
     */
    private void handleCollect(DynamicCommonItem item, int position) {
        if (item == null || position < 0 || position >= searchResultList.size()) {
            return;
        }

        if (!checkLoginStatus()) {
            return;
        }

        boolean isCollected = item.isCollect();

        CollectRequest request = new CollectRequest(item.getId(), 0);
        io.reactivex.Observable<BaseResponseSingleData<BooleanResult>> api =
                isCollected ? dynamicApi.cancelCollectObservable(request) : dynamicApi.submitCollectObservable(request);
        api.subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseSingleData<BooleanResult>>() {
                    @Override
                    public void accept(BaseResponseSingleData<BooleanResult> response) throws Exception {
                        if (response != null && response.isSuccess()) {
                            item.setCollect(!isCollected);
                            item.setCollectCount(isCollected ? item.getCollectCount() - 1 : item.getCollectCount() + 1);
                            searchResultAdapter.notifyItemChanged(position);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        Log.e("GroupFeedFragment", "Collect failed: " + error.getMessage());
                    }
                });
    }

    /**
     * Requires login, then opens the comment sheet with the post id, its current comment count and
     * the creator's user id, or "" when there is no creator info. The list's count is not changed
     * here; the comment event observers in onCreate change it.
     */
    private void handleComment(DynamicCommonItem item) {
        if (item == null) {
            return;
        }

        if (!checkLoginStatus()) {
            return;
        }

        Intent intent = new Intent(this, CommentBottomActivity.class);
        intent.putExtra("dynamicId", item.getId());
        intent.putExtra("commentCount", item.getCommentCount());
        intent.putExtra("userId", item.getCreateUserInfo() != null ? item.getCreateUserInfo().getUserId() : "");
        intent.putExtra("isCollection", false);
        startActivity(intent);
    }

    /**
     * Unlike like, collect and comment, sharing needs no login check. tvCancel is passed to
     * ShareDynamicUtils as the view argument.
     */
    private void handleShare(DynamicCommonItem item) {
        if (item == null) {
            return;
        }

        ShareDynamicUtils shareUtils = new ShareDynamicUtils();
        shareUtils.goToShare(tvCancel, false, item, false);
    }

    /**
     * 搜索小组消息（调用小组动态列表接口，传 keywords）
     */
    private void searchGroups(boolean isRefresh) {
        // Only one search request runs at a time. A refresh or load-more asked for while one is in
        // flight is dropped, not queued; a new keyboard search first cancels it. isLoading is
        // cleared only in onError, onComplete or on that cancel, so the flag covers onNext as well.
        if (isLoading) {
            return;
        }

        // A refresh resets paging before the request. For example, after three pages currentPage
        // is 4, and the refresh asks for page 1.
        if (isRefresh) {
            currentPage = 1;
            hasMore = true;
        }

        isLoading = true;

        // 调用小组动态列表接口，传 keywords 参数
        dynamicApi.getGroupDynamicList(currentPage, PAGE_SIZE, "", groupId, keywords)
                .compose(RxJavaHelper.HJ_MAIN())
                .doOnDispose(() -> {
                    // Runs only when searchDisposable is disposed. In that case onComplete never
                    // comes, so this block clears the flag and closes the header or footer.
                    isLoading = false;
                    if (isRefresh) {
                        pullRefreshLayout.refreshComplete(true);
                    } else {
                        pullRefreshLayout.loadMoreComplete(true);
                    }
                })
                .subscribe(new io.reactivex.Observer<BaseResponseSingleData<GroupDynamicResponse<DynamicCommonItem>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(TAG, "onSubscribe");
                        // Kept so that setSearchListener can cancel this request when a newer
                        // search arrives.
                        searchDisposable = d;
                    }

                    @Override
                    public void onNext(BaseResponseSingleData<GroupDynamicResponse<DynamicCommonItem>> response) {
                        Log.d(TAG, "onNext: " + response);
                        if (response != null && response.isSuccess()) {
                            // 从 data.list 中获取列表
                            GroupDynamicResponse<DynamicCommonItem> data = response.getData();
                            // A successful response with no data leaves the list, the adapter and
                            // the empty view unchanged.
                            if (data != null) {
                                List<DynamicCommonItem> newList = data.getList();

                                // Old results are cleared only when the new page arrives, so they
                                // stay visible while a refresh is loading.
                                if (isRefresh) {
                                    searchResultList.clear();
                                    currentPage = 1;
                                }

                                if (newList == null) {
                                    newList = new ArrayList<>();
                                }

                                // Example: 20 items on page 1 move currentPage to 2 and keep
                                // hasMore true. Then 7 items move it to 3 and set hasMore false.
                                // An empty page leaves currentPage as it is and sets hasMore
                                // false.
                                if (newList != null && !newList.isEmpty()) {
                                    searchResultList.addAll(newList);
                                    currentPage++;
                                    hasMore = newList.size() >= PAGE_SIZE;
                                } else {
                                    hasMore = false;
                                }

                                // 更新对应的 adapter
                                searchResultAdapter.notifyDataSetChanged();
                                // Also sets load-more from the new hasMore.
                                updateEmptyLayout();
                            }
                        } else {
                            // A failed response keeps the current list, so a failed refresh still
                            // shows the earlier results.
                            Log.e(TAG, "search failed: " + (response != null ? response.getMessage() : "unknown error"));
                            updateEmptyLayout();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e.getMessage());
                        // Closes the indicator with false, the failure result, and then shows the
                        // empty view if nothing has been loaded.
                        isLoading = false;

                        if (isRefresh) {
                            pullRefreshLayout.refreshComplete(false);
                        } else {
                            pullRefreshLayout.loadMoreComplete(false);
                        }

                        updateEmptyLayout();
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete");
                        // Closes with true even when onNext got a response that was not a success;
                        // only onError passes false.
                        isLoading = false;

                        if (isRefresh) {
                            pullRefreshLayout.refreshComplete(true);
                        } else {
                            pullRefreshLayout.loadMoreComplete(true);
                        }
                    }
                });
    }

    /**
     * An empty list shows emptyLayout, hides the RecyclerView and disables load-more. Otherwise
     * the list is shown, and load-more is enabled only while hasMore is true.
     */
    private void updateEmptyLayout() {
        if (searchResultList.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            rvContent.setVisibility(View.GONE);
            pullRefreshLayout.setLoadMoreEnable(false);
        } else {
            emptyLayout.setVisibility(View.GONE);
            rvContent.setVisibility(View.VISIBLE);
            pullRefreshLayout.setLoadMoreEnable(hasMore);
        }
    }

    /**
     * SearchGroupItem 包装类
     */
    private class SearchGroupItemWrapper {
        private SearchGroupItem item;
        private boolean isPraise;
        private boolean isCollect;
        private int praiseCount;
        private int collectCount;
        private int commentCount;

        /**
         * Every flag starts false and every count at zero, whatever the wrapped item holds. The
         * item is stored as given.
         */
        public SearchGroupItemWrapper(SearchGroupItem item) {
            this.item = item;
            this.isPraise = false;
            this.isCollect = false;
            this.praiseCount = 0;
            this.collectCount = 0;
            this.commentCount = 0;
        }

        public SearchGroupItem getItem() {
            return item;
        }

        public boolean isPraise() {
            return isPraise;
        }

        public void setPraise(boolean praise) {
            isPraise = praise;
        }

        public boolean isCollect() {
            return isCollect;
        }

        public void setCollect(boolean collect) {
            isCollect = collect;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public int getCollectCount() {
            return collectCount;
        }

        public void setCollectCount(int collectCount) {
            this.collectCount = collectCount;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }
    }
}
