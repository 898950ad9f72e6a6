/*
 * Shows one post, chosen by the "dynamicId" intent extra: an image pager, title and text, an
 * author bar with a follow button, like, collect and comment counters, linked goods and group
 * cards, a comment fragment, and a two-column list of related posts with pull-to-refresh and
 * paging. onCreate looks up views and registers observers, then starts three requests through
 * DynamicDetailViewModel: the post detail, the first page of related posts and a hot comment
 * query. Results come back through LiveData observers. These store the post in the shared
 * dynamicData field and call updateUI, which rebinds the whole screen from it. Like, collect and
 * follow taps go to the view model. When it answers, the observers adjust counts locally by one
 * and post events on ClassXDataBus, while comment count changes arrive from that bus. The paging
 * fields currentPage, isLoading and hasMore are shared between the refresh listener,
 * fetchRelatedRecommendations and the recommendation observer.
 */
package com.quavivik.ralnotor.square.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.google.android.material.appbar.AppBarLayout;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCoreRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.square.R;
import com.quavivik.ralnotor.square.local.CollectEventBean;
import com.quavivik.ralnotor.square.local.CollectNewEvent;
import com.quavivik.ralnotor.square.local.PraiseEventBean;
import com.quavivik.ralnotor.square.remote.api.DynamicApi;
import com.quavivik.ralnotor.square.remote.model.BehaviorResult;
import com.quavivik.ralnotor.square.remote.model.CommentBean;
import com.quavivik.ralnotor.square.remote.model.CommentListBean;
import com.quavivik.ralnotor.square.remote.model.DynamicBehavior;
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem;
import com.quavivik.ralnotor.square.remote.model.FollowUpdate;
import com.quavivik.ralnotor.square.remote.model.Image;
import com.quavivik.ralnotor.square.remote.model.PageData;
import com.quavivik.ralnotor.square.remote.model.PraiseNewEvent;
import com.quavivik.ralnotor.square.remote.model.SmallGroupInfo;
import com.quavivik.ralnotor.square.remote.model.Spu;
import com.quavivik.ralnotor.square.ui.view.CommentInputDialog;
import com.quavivik.ralnotor.square.ui.view.ExpandableTextView;
import com.quavivik.ralnotor.square.ui.view.dialog.CommonDialog;
import com.quavivik.ralnotor.square.ui.view.tag.TagUtils;
import com.quavivik.ralnotor.square.ui.web.viewmodel.DynamicDetailViewModel;
import com.quavivik.ralnotor.square.utils.RalnoTorModuleUtils;
import com.quavivik.ralnotor.square.utils.CountParseUtil;
import com.quavivik.ralnotor.square.utils.DisplayUtil;
import com.quavivik.ralnotor.square.utils.DynamicBI;
import com.quavivik.ralnotor.square.utils.GroupUtils;
import com.quavivik.ralnotor.square.utils.LoginUtils;
import com.quavivik.ralnotor.square.utils.ShareDynamicUtils;
import com.quavivik.ralnotor.square.utils.TimeUtils;
import com.quavivik.ralnotor.square.utils.ViewExtensionsKt;
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout;
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter;
import com.quavivik.ralnotor.support.pullrefreshlayout.header.PullToRefreshHeader;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.CircleImageView;
import com.quavivik.common.util.DeviceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;

public class GraphicDetailActivity extends AppCompatActivity {
    private AnimationDrawable loadMoreLoadingAnim;
    private ViewPager2 viewPager;
    private FrameLayout viewPagerContainer;
    private ImageAdapter imageAdapter;
    private TextView tvImageIndicator;
    private LinearLayout dotIndicatorContainer;
    private TextView tvTitle;
    private TextView tvContentTitle;
    private TextView tvContent;
    private ExpandableTextView tvContentDescription;
    private TextView tvPublishInfo;
    /**
     * Pager image URLs, cleared and refilled in place by updateUI on every rebind. ImageAdapter
     * reads this list for its item count and for binding, and the whole list is handed to the
     * photo viewer when a page is tapped.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Image models that line up with imageUrls by position, so ImageAdapter can size page N from
     * entry N. updateUI replaces this reference rather than clearing it, and sets it to a new
     * empty list when the post has no images or is type 4.
     */
    private List<Image> detailImageList = new ArrayList<>();
    private ImageView imgAvatarTop;
    private TextView btnFollowTop;
    private TextView tvUserNameTop;

    private LinearLayout mLikeLayout;
    private LinearLayout mCollectLayout;
    private LinearLayout mCommentLayout;
    private ImageView mLikeIcon;
    private ImageView mCollectIcon;

    private TextView tvComment;

    private ImageView imgInputAvatar;
    private TextView tvInput;
    private CommentInputDialog commentInputDialog;

    /**
     * Receives the same total as tvCommentCount, formatted through CountParseUtil, in updateUI and
     * in both comment bus observers.
     */
    private TextView tvChildCommentCount; // 子评论数（展示一条评论）

    private TextView tvCommentCount;
    private TextView tvLikeCount;
    private TextView tvCollectCount;

    private View groupCard;
    private ImageView ivGroupAvatar;
    private TextView tvGroupName;
    private TextView tvGroupDesc1;
    private TextView btnJoinGroup;
    private View goodsCard;
    private ImageView ivGoodsImage;
    private TextView tvGoodsTitle;
    private TextView tvGoodsPrice;
    private Button tvGoodsCollectionCount;

    private PullRefreshLayout pullRefreshLayout;
    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    private WaterfallAdapter waterfallAdapter;
    private View loadMoreView;
    private View loadMoreLoadingView;
    private View loadMoreNoMoreView;
    private View loadMoreEmptyView;
    private View loadMoreRetryView;
    /**
     * Backing list shared by reference with WaterfallAdapter. It must only be changed in place
     * (clear, addAll, element updates) and then followed by a notify call, or the adapter would
     * keep showing stale rows.
     */
    private List<DynamicCommonItem> relatedDataList = new ArrayList<>();
    /**
     * One-based page index of related posts. onRefresh resets it to 1 and onLoading increments it
     * before fetching. The recommendation observer reads it to choose between replacing and
     * appending.
     */
    private int currentPage = 1;
    /**
     * Set by fetchRelatedRecommendations and cleared only when the recommendation LiveData fires.
     * While it is true, any further fetch call returns without sending a request.
     */
    private boolean isLoading = false;
    /**
     * Turns false when a page returns fewer than 15 items, or when a later page comes back empty.
     * After that, onLoading only closes the footer.
     */
    private boolean hasMore = true;

    /**
     * Retrofit service built with the token interceptor. In this screen it is used only to record
     * the goods-card click before the goods page opens.
     */
    private DynamicApi dynamicApi = CCRetrofit.createService(DynamicApi.class, RetrofitConfig.getRetrofitConfig().getTokenInterceptor());

    private DynamicDetailViewModel viewModel;
    /**
     * The post on screen, set by the detail observer and null until the first result arrives,
     * which is why handlers check it. Praise, collect, follow and comment events change its fields
     * in place before the UI is redrawn.
     */
    private DynamicCommonItem dynamicData;
    /**
     * Last non-empty hot comment result. Only its first entry is read or changed here, by
     * handleCommentLike and by type 2 praise events.
     */
    private CommentBean commentData;
    private String dynamicId;
    private int commentLikeCount;
    private boolean isCommentLiked;
    private boolean fromFollowList;

    // 判断是顶部用户样式还是拼团样式（从动态详情接口获取）
    private boolean useGroupDisplayForTopBar = false;
    /**
     * Set just before the first detail request. The pager's page-selected callback ignores one
     * call while this is true, then clears it.
     */
    private boolean firstCreated = false;

    /**
     * Order matters here. Views and adapters are created before the observers that use them, and
     * the observers are registered before any request is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // White status bar with dark icons from Android M on. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only
        // takes effect from API 23, so on Lollipop the bar is black, which keeps the light icons
        // readable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? android.R.color.white : android.R.color.black));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_graphic_detail);

        Intent intent = getIntent();
        dynamicId = intent.getStringExtra("dynamicId");
        fromFollowList = intent.getBooleanExtra("fromFollowList", false);

        // Without an id nothing can be requested. The return stops the remaining setup, which
        // depends on dynamicId.
        if (TextUtils.isEmpty(dynamicId)) {
            Toast.makeText(this, "Invalid dynamic ID", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The view model is scoped to this activity, so it outlives configuration changes.
        // Observers registered later receive its current values.
        viewModel = new ViewModelProvider(this).get(DynamicDetailViewModel.class);

        // initViews uses its own local reference to the pager. The viewPager and
        // viewPagerContainer fields are assigned only after it, and updateUI relies on those
        // fields being set.
        initViews();

        viewPager = findViewById(R.id.view_pager_images);
        viewPagerContainer = findViewById(R.id.view_pager_container);
        imageAdapter = new ImageAdapter();
        viewPager.setAdapter(imageAdapter);

        // Must run before setupObservers has any data to deliver, because the recommendation
        // observer calls waterfallAdapter and pullRefreshLayout directly.
        setupRelatedRecommendations();

        setupObservers();

        // Set immediately before the detail request, so that the first page-selected callback
        // after the pager gets data is skipped.
        firstCreated = true;
        viewModel.dynamicDetailRequest(dynamicId, false);

        // First page of related posts with a page size of 15. The observer's hasMore test compares
        // against the same 15, so both values must change together.
        fetchRelatedRecommendations(currentPage, 15, true, null);

        // Its result only lands in commentData through the comment observer and is not drawn by
        // this activity.
        viewModel.queryHotComment(1, dynamicId, null, true, 1);
    }

    /**
     * Replaces whatever sits in fl_comment with a new CommentFragment, so repeated calls leave a
     * single fragment. updateUI calls this on every rebind, so the fragment is rebuilt after each
     * detail result and each local praise or collect change. The comment count passed in is the
     * value at that moment. The author id falls back to an empty string when author info or its id
     * is missing.
     */
    private void setUpComment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        String authorId = "";
        if (dynamicData.getCreateUserInfo() != null && dynamicData.getCreateUserInfo().getUserId() != null) {
            authorId = dynamicData.getCreateUserInfo().getUserId();
        }

        CommentFragment commentFragment = CommentFragment.newInstance(dynamicId, dynamicData.getCommentCount(), authorId, false, "graphic_detail");

        transaction.replace(R.id.fl_comment, commentFragment).commit();
    }

    /**
     * Registers every observer this screen uses, all tied to this activity's lifecycle, so they
     * are removed when it is destroyed. Most of them change dynamicData in place and then either
     * call updateUI or redraw a few views.
     */
    private void setupObservers() {
        viewModel.getDynamicDetailLiveData().observe(this, new Observer<DynamicCommonItem>() {
            @Override
            public void onChanged(DynamicCommonItem data) {
                // A null detail only shows a toast. Whatever the screen already showed stays as it
                // was.
                if (data != null) {
                    dynamicData = data;
                    updateUI();
                } else {
                    Toast.makeText(GraphicDetailActivity.this, "Failed to load dynamic detail", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // 评论（一级、二级）
        ClassXDataBus.INSTANCE.<String>with("event_comment_add").observe(this, new Observer<String>() {
            @Override
            public void onChanged(String id) {
                // The bus carries the id of the post that received a comment. Only a match with
                // the shown post adds one to the count, and only the two count labels are
                // rewritten, not the whole screen. For example, 7 becomes 8.
                if (dynamicData != null && dynamicData.getId() != null && dynamicData.getId().equals(id)) {
                    dynamicData.setCommentCount(dynamicData.getCommentCount() + 1);
                    if (tvCommentCount != null) {
                        tvCommentCount.setText(String.format("共 %d 条评论", dynamicData.getCommentCount()));
                    }
                    if (tvChildCommentCount != null) {
                        CountParseUtil.INSTANCE.setCount(tvChildCommentCount, dynamicData.getCommentCount(), getResources().getString(R.string.cc_square_pinglun));
                    }
                }
            }
        });
        // Same id match as for added comments, but the count goes down.
        ClassXDataBus.INSTANCE.<String>with("event_comment_delete").observe(this, new Observer<String>() {
            @Override
            public void onChanged(String id) {
                if (dynamicData != null && dynamicData.getId() != null && dynamicData.getId().equals(id)) {
                    // Keeps the count from going below zero, for example when deletions arrive for
                    // comments counted before the detail loaded.
                    if (dynamicData.getCommentCount() > 0) {
                        dynamicData.setCommentCount(dynamicData.getCommentCount() - 1);
                    }
                    if (tvCommentCount != null) {
                        tvCommentCount.setText(String.format("共 %d 条评论", dynamicData.getCommentCount()));
                    }
                    if (tvChildCommentCount != null) {
                        CountParseUtil.INSTANCE.setCount(tvChildCommentCount, dynamicData.getCommentCount(), getResources().getString(R.string.cc_square_pinglun));
                    }
                }
            }
        });

        // The value is the new follow status from the follow request. It is stored on dynamicData
        // and drawn by updateFollowButtonState. A FollowUpdate with the author id and status is
        // posted as sticky bus data so that other screens can apply the same change.
        viewModel.getFollowLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer data) {
                if (data != null && dynamicData != null) {
                    dynamicData.setFollow(data);
                    updateFollowButtonState();

                    // 发送关注更新事件通知其他页面
                    if (dynamicData.getCreateUserInfo() != null && !TextUtils.isEmpty(dynamicData.getCreateUserInfo().getUserId())) {
                        ClassXDataBus.INSTANCE.with("event_follow_update").postStickyData(new FollowUpdate(dynamicData.getCreateUserInfo().getUserId(), data));
                    }
                }
            }
        });

        // Mirror of the follow observer for the cancel-follow request. The status code it stores
        // also drives the button and the FollowUpdate broadcast.
        viewModel.getCancelFollowLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer data) {
                if (data != null && dynamicData != null) {
                    dynamicData.setFollow(data);
                    updateFollowButtonState();

                    // 发送关注更新事件通知其他页面
                    if (dynamicData.getCreateUserInfo() != null && !TextUtils.isEmpty(dynamicData.getCreateUserInfo().getUserId())) {
                        ClassXDataBus.INSTANCE.with("event_follow_update").postStickyData(new FollowUpdate(dynamicData.getCreateUserInfo().getUserId(), data));
                    }
                }
            }
        });

        // Handles every related-posts result, whether from the first load, a refresh or paging.
        // currentPage decides between replacing and appending, and the refresh layout is told
        // which gesture has ended.
        viewModel.getImageTextRecommendLiveData().observe(this, new Observer<PageData<DynamicCommonItem>>() {
            @Override
            public void onChanged(PageData<DynamicCommonItem> data) {
                // Cleared first whatever the result, so an empty or null page still lets the next
                // fetch through.
                isLoading = false;
                if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                    List<DynamicCommonItem> newItems = data.getList();
                    // Page 1 replaces the list and ends the pull-to-refresh. Later pages append
                    // and end the load-more.
                    if (currentPage == 1) {
                        relatedDataList.clear();
                        relatedDataList.addAll(newItems);
                        pullRefreshLayout.refreshComplete(true);
                    } else {
                        relatedDataList.addAll(newItems);
                        pullRefreshLayout.loadMoreComplete(true);
                    }
                    // A full page suggests more may follow. For example, 15 items keep paging on
                    // and 9 items stop it. If the last page has exactly 15 items, one more request
                    // is made, comes back empty and then sets hasMore to false in the else branch.
                    hasMore = newItems.size() == 15;
                    waterfallAdapter.notifyDataSetChanged();
                    updateLoadMoreView(false);
                } else {
                    // Empty or null result. On page 1 the list is emptied and the empty footer
                    // state is requested. On a later page, paging stops and the existing rows
                    // stay.
                    if (currentPage == 1) {
                        relatedDataList.clear();
                        waterfallAdapter.notifyDataSetChanged();
                        pullRefreshLayout.refreshComplete(true);
                        updateLoadMoreView(true);
                    } else {
                        hasMore = false;
                        pullRefreshLayout.loadMoreComplete(true);
                        updateLoadMoreView(false);
                    }
                }
            }
        });

        // Praise events carry a type: 1 for a post, 2 for a comment. The branches are tested in
        // order, so a type 1 event for the shown post updates dynamicData and is not also looked
        // up in the related list.
        viewModel.getPraiseLiveData().observe(this, new Observer<PraiseEventBean>() {
            @Override
            public void onChanged(PraiseEventBean praiseEventBean) {
                if (praiseEventBean != null) {
                    String id = praiseEventBean.getDynamicId();
                    if (praiseEventBean.getType() == 1 && dynamicData != null && id.equals(dynamicData.getId())) {
                        dynamicData.setPraise(praiseEventBean.isPraise());
                        if (praiseEventBean.isPraise()) {
                            // The count is adjusted locally by one instead of being fetched again.
                            // For example, 10 becomes 11 on praise and goes back to 10 on cancel.
                            dynamicData.setPraiseCount(dynamicData.getPraiseCount() + 1);
                        } else {
                            dynamicData.setPraiseCount(dynamicData.getPraiseCount() - 1);
                        }

                        // Full rebind, which also rebuilds the comment fragment. A PraiseNewEvent
                        // with the updated post is then posted for other screens.
                        updateUI();
                        // 新的点赞事件
                        ClassXDataBus.INSTANCE.with("event_dynamic_new_praise_update").postStickyData(new PraiseNewEvent(dynamicData));
                    } else if (praiseEventBean.getType() == 2 && dynamicData != null && id.equals(dynamicData.getId())) {
                        // Comment praise only changes the first stored hot comment's flag and
                        // count. Nothing is redrawn here.
                        if (commentData != null && commentData.getList() != null && !commentData.getList().isEmpty()) {
                            commentData.getList().get(0).setPraise(praiseEventBean.isPraise());
                            if (praiseEventBean.isPraise()) {
                                commentData.getList().get(0).setPraiseCount(commentData.getList().get(0).getPraiseCount() + 1);
                            } else {
                                commentData.getList().get(0).setPraiseCount(commentData.getList().get(0).getPraiseCount() - 1);
                            }
                        }
                    } else if (praiseEventBean.getType() == 1) {
                        // Type 1 event for another post: find it among the related items by id and
                        // refresh only that cell. The "like" payload sends the adapter down its
                        // updateLikeUI path instead of a full bind, and the loop stops at the
                        // first match.
                        for (int i = 0; i < relatedDataList.size(); i++) {
                            DynamicCommonItem item = relatedDataList.get(i);
                            if (item.getId().equals(id)) {
                                item.setPraise(praiseEventBean.isPraise());
                                if (praiseEventBean.isPraise()) {
                                    item.setPraiseCount(item.getPraiseCount() + 1);
                                } else {
                                    item.setPraiseCount(item.getPraiseCount() - 1);
                                }
                                if (waterfallAdapter != null) {
                                    waterfallAdapter.notifyItemChanged(i, "like");
                                }
                                break;
                            }
                        }
                    }
                }
            }
        });

        viewModel.getCollectLiveData().observe(this, new Observer<CollectEventBean>() {
            @Override
            public void onChanged(CollectEventBean collectEventBean) {
                // Same pattern as post praise: match by id, set the flag, change the count by one,
                // rebind, then post a CollectNewEvent. Unlike praise, related items are not
                // updated here.
                if (collectEventBean != null && dynamicData != null && collectEventBean.getDynamicId().equals(dynamicData.getId())) {
                    dynamicData.setCollect(collectEventBean.isCollect());
                    if (collectEventBean.isCollect()) {
                        dynamicData.setCollectCount(dynamicData.getCollectCount() + 1);
                    } else {
                        dynamicData.setCollectCount(dynamicData.getCollectCount() - 1);
                    }

                    updateUI();
                    ClassXDataBus.INSTANCE.with("event_dynamic_new_collect_update").postStickyData(new CollectNewEvent(dynamicData));
                }
            }
        });

        viewModel.getCommentBeanLiveData().observe(this, new Observer<CommentBean>() {
            @Override
            public void onChanged(CommentBean data) {
                // Empty or null results are ignored, so an earlier non-empty comment list is kept.
                if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                    commentData = data;
                }
            }
        });
    }

    private void setupRelatedRecommendations() {
        recyclerView = findViewById(R.id.recycler_view_related);
        pullRefreshLayout = findViewById(R.id.pull_refresh_layout);
        // Two vertical columns. GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS lets the manager move items
        // between columns to close gaps left by covers of uneven height.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            // 2dp on every side of every item, so neighbouring cells end up 4dp apart and cells on
            // the outer edges sit 2dp from the border.
            private final int spacing = DensityUtil.dip2px(GraphicDetailActivity.this, 2);

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.top = spacing;
                outRect.bottom = spacing;
            }
        });
        // The adapter keeps relatedDataList itself, not a copy.
        waterfallAdapter = new WaterfallAdapter(relatedDataList);
        recyclerView.setAdapter(waterfallAdapter);

        pullRefreshLayout.setHeaderView(new PullToRefreshHeader(this));
        pullRefreshLayout.setFooterView(new LoadMoreFooter(this));
        pullRefreshLayout.setHeaderShowGravity(6);
        pullRefreshLayout.setFooterShowGravity(6);
        pullRefreshLayout.setRefreshEnable(true);
        pullRefreshLayout.setLoadMoreEnable(true);
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts at page 1. If a request is still running, the fetch
                // below is skipped, and the pending result is then handled as page 1 because
                // currentPage has already been reset.
                currentPage = 1;
                fetchRelatedRecommendations(currentPage, 15, true, null);
            }

            @Override
            public void onLoading() {
                // The page number is raised only when a request will really be made. Otherwise the
                // footer is closed at once so it does not stay in its loading state.
                if (hasMore && !isLoading) {
                    currentPage++;
                    fetchRelatedRecommendations(currentPage, 15, false, null);
                } else {
                    pullRefreshLayout.loadMoreComplete(true);
                }
            }
        });
    }

    /**
     * Allows one request at a time: isLoading is set here and cleared only by the recommendation
     * observer, so a second call made while a request is running is dropped. extInfo is passed
     * through unchanged, and isRefresh goes to the view model as given.
     */
    private void fetchRelatedRecommendations(int page, int size, boolean isRefresh, String extInfo) {
        if (isLoading) return;
        isLoading = true;
        viewModel.getImageTextRecommend(page, size, isRefresh, extInfo);
    }

    /**
     * Picks one of three footer states. isEmpty shows the empty view; otherwise a false hasMore
     * shows the no-more view; otherwise all are hidden. The loading view and its animation are
     * hidden or stopped in every case, and each view is null-checked and left alone when absent.
     */
    private void updateLoadMoreView(boolean isEmpty) {
        if (isEmpty) {
            if (loadMoreEmptyView != null) {
                loadMoreEmptyView.setVisibility(View.VISIBLE);
            }
            if (loadMoreLoadingView != null) {
                loadMoreLoadingView.setVisibility(View.GONE);
            }
            if (loadMoreLoadingAnim != null) {
                loadMoreLoadingAnim.stop();
            }
            if (loadMoreNoMoreView != null) {
                loadMoreNoMoreView.setVisibility(View.GONE);
            }
            if (loadMoreRetryView != null) {
                loadMoreRetryView.setVisibility(View.GONE);
            }
        } else if (!hasMore) {
            if (loadMoreNoMoreView != null) {
                loadMoreNoMoreView.setVisibility(View.VISIBLE);
            }
            if (loadMoreLoadingView != null) {
                loadMoreLoadingView.setVisibility(View.GONE);
            }
            if (loadMoreLoadingAnim != null) {
                loadMoreLoadingAnim.stop();
            }
            if (loadMoreEmptyView != null) {
                loadMoreEmptyView.setVisibility(View.GONE);
            }
            if (loadMoreRetryView != null) {
                loadMoreRetryView.setVisibility(View.GONE);
            }
        } else {
            if (loadMoreLoadingView != null) {
                loadMoreLoadingView.setVisibility(View.GONE);
            }
            if (loadMoreLoadingAnim != null) {
                loadMoreLoadingAnim.stop();
            }
            if (loadMoreNoMoreView != null) {
                loadMoreNoMoreView.setVisibility(View.GONE);
            }
            if (loadMoreEmptyView != null) {
                loadMoreEmptyView.setVisibility(View.GONE);
            }
            if (loadMoreRetryView != null) {
                loadMoreRetryView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks up views and attaches listeners only. Content is filled in later by updateUI, once
     * dynamicData is set. The one exception is setCommentInputAvatar, which may load the user's
     * avatar straight away.
     */
    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        imgAvatarTop = findViewById(R.id.img_avatar_top);
        btnFollowTop = findViewById(R.id.btn_follow_top);
        tvUserNameTop = findViewById(R.id.tv_user_name_top);

        // 监听AppBarLayout滚动位置，切换顶部展示样式
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        // Switches the top bar between the author row and the more-recommendations title as the
        // app bar collapses. verticalOffset is 0 when fully expanded and minus getTotalScrollRange
        // when fully collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 计算内容标题占被滚动区域的高度，如果verticalOffset绝对值小于总滚动范围，说明内容标题还未滚出
                View moreRecommendations = findViewById(R.id.tv_more_recommendations);
                // A layout without the recommendations title turns this toggle off entirely.
                if (moreRecommendations == null) return;

                // Example: with a 900px scroll range, offsets of 800 or more show the
                // recommendations title and hide the author row and share icon. Anything less
                // brings them back.
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                int offset = Math.abs(verticalOffset);

                // 当滚动接近总范围时，认为内容标题要滚出去了，显示更多推荐标题
                if (offset >= totalScrollRange - 100) { // 留出100px的缓冲
                    moreRecommendations.setVisibility(View.VISIBLE);
                    // 隐藏其他标题内容
                    findViewById(R.id.img_avatar_top).setVisibility(View.GONE);
                    findViewById(R.id.tv_user_name_top).setVisibility(View.GONE);
                    findViewById(R.id.btn_follow_top).setVisibility(View.GONE);
                    findViewById(R.id.iv_share).setVisibility(View.GONE);
                } else {
                    moreRecommendations.setVisibility(View.GONE);
                    // 显示其他标题内容
                    findViewById(R.id.img_avatar_top).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_user_name_top).setVisibility(View.VISIBLE);

                    // 关注按钮控制规则：仅当标题为用户样式（非拼团）时显示；为拼团或自己的动态时隐藏
                    if (useGroupDisplayForTopBar || (dynamicData != null && dynamicData.getCreateUserInfo() != null
                            && String.valueOf(CCAccountSDK.getInstance().getUserId()).equals(dynamicData.getCreateUserInfo().getUserId()))) {
                        // This branch restores views, so the follow button is hidden again for
                        // group-style bars or when the account id, as a string, equals the author
                        // id. The same own-post rule is applied in updateFollowButtonState.
                        findViewById(R.id.btn_follow_top).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.btn_follow_top).setVisibility(View.VISIBLE);
                    }
                    findViewById(R.id.iv_share).setVisibility(View.VISIBLE);
                }
            }
        });

        tvContentTitle = findViewById(R.id.tv_content_title);
        tvContent = findViewById(R.id.tv_content);
        tvContentDescription = findViewById(R.id.tv_content_description);
        // Opens SquareDetailActivity with the post id, the account id as a string, -1, the loaded
        // dynamicData and 5. The post passed is whatever has arrived so far and may still be null.
        tvContentDescription.setOnClickListener(v -> {
            SquareDetailActivity.Companion.start(this,dynamicId, CCAccountSDK.getInstance()
                    .getUserId()+"",-1,dynamicData,5);
        });
        tvPublishInfo = findViewById(R.id.tv_publish_info);
        tvImageIndicator = findViewById(R.id.tv_image_indicator);
        dotIndicatorContainer = findViewById(R.id.dot_indicator_container);
        imgInputAvatar = findViewById(R.id.img_input_avatar);

        tvInput = findViewById(R.id.tv_input);
        // Logs a bottom-bar click, then opens a top-level comment dialog. The post id is passed as
        // both the target id and the dynamic id, with type 1 and an empty tip and hint.
        tvInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicBI.Companion.getInstance(GraphicDetailActivity.this).execClick("bottom", "tocomment", "", null);
                showCommentPop(dynamicId, dynamicId, "", 1, "");
            }
        });
        // Runs now because it needs only the logged-in account, not the post.
        setCommentInputAvatar();

        // Local reference to the same pager the viewPager field will later hold.
        ViewPager2 viewPager = findViewById(R.id.view_pager_images);
        viewPager.setUserInputEnabled(true); // 允许用户滑动切换图片
        // A ViewPager2's first child is its internal RecyclerView. Turning off its overscroll glow
        // and attaching the touch listener has to go through that child.
        viewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.getChildAt(0).setOnTouchListener((v, event) -> {
            // 当ViewPager2接收到触摸事件时，阻止父容器拦截
            viewPager.getParent().requestDisallowInterceptTouchEvent(true);
            return false; // 返回false让事件继续传递给ViewPager2处理
        });

        // 监听页面切换，更新指示器
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The first selection callback after creation is dropped. updateUI itself sets the
                // text to 1/n and draws the dots for position 0 when the images arrive.
                if (firstCreated) {
                    firstCreated = false;
                    return;
                }
                if (tvImageIndicator != null && imageUrls.size() > 0) {
                    // Shown one-based. For example, position 2 of 5 images reads 3/5.
                    tvImageIndicator.setText(String.format("%d/%d", position + 1, imageUrls.size()));
                }
                updateDotIndicators(position);
            }
        });

        // The group and goods cards reuse child ids such as btn_action, so their children are
        // looked up inside each card rather than from the activity.
        groupCard = findViewById(R.id.group_card_container);
        if (groupCard != null) {
            ivGroupAvatar = groupCard.findViewById(R.id.img_cover);
            tvGroupName = groupCard.findViewById(R.id.tv_name);
            tvGroupDesc1 = groupCard.findViewById(R.id.tv_status);
            btnJoinGroup = groupCard.findViewById(R.id.btn_action);
        }

        goodsCard = findViewById(R.id.goods_card_container);
        if (goodsCard != null) {
            ivGoodsImage = goodsCard.findViewById(R.id.iv_course_cover);
            tvGoodsTitle = goodsCard.findViewById(R.id.tv_course_title);
            tvGoodsPrice = goodsCard.findViewById(R.id.tv_course_price);
            // Action button inside the goods card. bindGoodsInfo gives it the same click handling
            // as the card itself.
            tvGoodsCollectionCount = goodsCard.findViewById(R.id.btn_action);
        }

        tvCommentCount = findViewById(R.id.text_view_comment_count);
        tvLikeCount = findViewById(R.id.text_view_like_count);
        tvCollectCount = findViewById(R.id.text_view_collect_number);
        tvChildCommentCount = findViewById(R.id.tv_child_comment_count);

        tvComment = findViewById(R.id.tv_comment);
        // Same action as the input box: log the click and open the top-level comment dialog.
        // mCommentLayout below repeats it.
        tvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicBI.Companion.getInstance(GraphicDetailActivity.this).execClick("bottom", "tocomment", "", null);
                showCommentPop(dynamicId, dynamicId, "", 1, "");
            }
        });

        mLikeLayout = findViewById(R.id.ll_like_layout);
        mLikeIcon = findViewById(R.id.iv_like_icon);
        mCollectLayout = findViewById(R.id.ll_collect_layout);
        mCollectIcon = findViewById(R.id.iv_collect_icon);
        mCommentLayout = findViewById(R.id.ll_comment_layout);

        // Like and collect only send requests. The icons and counts change when the praise or
        // collect LiveData answers.
        mLikeLayout.setOnClickListener(v -> handleLike());
        mCollectLayout.setOnClickListener(v -> handleCollect());
        mCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicBI.Companion.getInstance(GraphicDetailActivity.this).execClick("bottom", "tocomment", "", null);
                showCommentPop(dynamicId, dynamicId, "", 1, "");
            }
        });
    }

    /**
     * Any earlier dialog is dismissed if showing, then cancelled and dropped before a new one is
     * built. Only one dialog exists at a time, and its arguments always match the latest call.
     */
    private void showCommentPop(String id, String dynamicId, String tip, int type, String hintText) {
        if (commentInputDialog != null) {
            if (commentInputDialog.isShowing()) {
                commentInputDialog.dismiss();
            }
            commentInputDialog.cancel();
            commentInputDialog = null;
        }

        commentInputDialog = new CommentInputDialog(this, id, dynamicId, tip, type, hintText, new CommentInputDialog.OnCommentListener() {
            @Override
            public void onSendClick(String parentId, String id, String content, int type, String topicId) {
                // The listener hands over parentId, id, content, type and topicId in that order.
                // They are reordered to match commentSubmit's parentId, id, topicId, type,
                // content. Comment counts on this screen change only through the event_comment_add
                // bus observer.
                viewModel.commentSubmit(parentId, id, topicId, type, content);
            }
        });
        commentInputDialog.show();
    }

    private void setCommentInputAvatar() {
        if (imgInputAvatar != null) {
            int myUserId = CCAccountSDK.getInstance().getUserId();
            // Only for a logged-in account, meaning an id above 0. Otherwise the avatar view keeps
            // its layout default.
            if (myUserId > 0) {
                // Reads the avatar through the user head cache proxy. A null result, a null URL
                // and a failure all fall back to displaying with an empty URL, so the view always
                // gets a display call.
                ProxyFactory.getInstance().getUserHeadCacheProxy().getUserHeadInfo(myUserId, 0, true, new ProxyCallBack<UserHeadInfoVo>() {

                    @Override
                    public void onSuccess(UserHeadInfoVo userHeadInfoVo) {
                        if (userHeadInfoVo != null) {
                            String url = userHeadInfoVo.getAvatarUrl();
                            CCImageViewDisplayExtKt.displayAvatarImage(imgInputAvatar, url != null ? url : "");
                        } else {
                            CCImageViewDisplayExtKt.displayAvatarImage(imgInputAvatar, "");
                        }
                    }

                    @Override
                    public void onFailure(Integer integer, String s) {
                        Log.d("GraphicDetailActivity", "Updating input avatar onFailure " + s);
                        CCImageViewDisplayExtKt.displayAvatarImage(imgInputAvatar, "");

                    }
                });
            }
        }
    }

    /**
     * Full rebind from dynamicData, called on each detail result and after local praise and
     * collect changes. The order is: author bar and follow button, share, title and text, publish
     * info, image pager size and indicators, counters and icons, goods and group cards, and
     * finally a new comment fragment.
     */
    private void updateUI() {
        if (dynamicData == null) return;

        // 默认按用户样式处理（待动态数据回来后再判断是否切换为拼团样式）
        useGroupDisplayForTopBar = false;

        // An empty avatar or nickname leaves the view's previous content in place rather than
        // clearing it.
        if (dynamicData.getCreateUserInfo() != null) {
            if (!TextUtils.isEmpty(dynamicData.getCreateUserInfo().getAvatar())) {
                CCImageViewDisplayExtKt.displayAvatarImage(imgAvatarTop, dynamicData.getCreateUserInfo().getAvatar());
            }

            if (!TextUtils.isEmpty(dynamicData.getCreateUserInfo().getUserId())) {
                // The listener reads dynamicData when clicked, so it always opens the author of
                // the post currently shown.
                imgAvatarTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RalnoTorModuleUtils.INSTANCE.goToUser(imgAvatarTop.getContext(),
                                dynamicData.getCreateUserInfo().getUserId(), "");
                    }
                });
            }

            if (!TextUtils.isEmpty(dynamicData.getCreateUserInfo().getNickName())) {
                tvUserNameTop.setText(dynamicData.getCreateUserInfo().getNickName());
            }
        }
        updateFollowButtonState();
        ImageView shareView = findViewById(R.id.iv_share);
        if (shareView != null) {
            // Own-post mode for sharing is decided by comparing the account id, as a string, with
            // the author id. A missing author gives null, which never matches.
            shareView.setOnClickListener(v -> {
                ShareDynamicUtils shareDynamicUtils = new ShareDynamicUtils();
                String authorId = dynamicData.getCreateUserInfo() != null ? dynamicData.getCreateUserInfo()
                        .getUserId() : null;
                shareDynamicUtils.goToShare(v, String.valueOf(CCAccountSDK.getInstance()
                        .getUserId()).equals(authorId), dynamicData, true);
            });
        }
        if (!TextUtils.isEmpty(dynamicData.getTitle())) {
            tvContentTitle.setText(dynamicData.getTitle());
            tvContentTitle.setVisibility(View.VISIBLE);
            // 确保完整显示标题，不要省略号
            tvContentTitle.setSingleLine(false);
            tvContentTitle.setMaxLines(Integer.MAX_VALUE);
            tvContentTitle.setEllipsize(null);
        } else {
            tvContentTitle.setVisibility(View.GONE);
        }
        // 图文内容描述：如有图片则下沉并折叠；否则固定在标题下方
        if (!TextUtils.isEmpty(dynamicData.getContent())) {
            // 生成带话题样式的文本
            SpannableStringBuilder spannableText = TagUtils.INSTANCE.generateTagDisplayText(
                    tvContentDescription.getContext(),
                    dynamicData.getContent(),
                    R.drawable.flippin_app_icon_topic_blue,
                    R.color.cc_square_tag_color,
                    (text) -> {
                        // The tag-click callback does nothing. It returns Unit.INSTANCE because it
                        // implements a Kotlin function type that must return Unit.
                        return Unit.INSTANCE;
                    }
            );

            // Type 4 posts are treated as having no images even if imageList is filled. The image
            // collection below follows the same rule, so the text layout and the pager always
            // agree.
            boolean text = dynamicData.getType() == 4;
            boolean hasImages = !text && !(dynamicData.getImageList() == null || dynamicData.getImageList()
                    .isEmpty());
            if (hasImages) {
                // 有图片：显示折叠的描述文本（可展开/收起），隐藏固定的短文本
                tvContentDescription.setExpandState(1); // 折叠状态
                // setText is posted so that it runs after the pending layout pass, when the
                // ExpandableTextView has a measured width to fold the text against.
                tvContentDescription.post(new Runnable() {
                    @Override
                    public void run() {
                        // 设置处理后的带话题样式的文本
                        tvContentDescription.setText(spannableText);
                    }
                });
                tvContentDescription.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.GONE);
            } else {
                // 无图片：显示固定文本，隐藏描述区域
                tvContent.setText(spannableText);
                tvContent.setVisibility(View.VISIBLE);
                tvContentDescription.setVisibility(View.GONE);
            }
        } else {
            tvContentDescription.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
        }

        StringBuilder publishInfo = new StringBuilder();
        // The UTC create time is formatted as yyyy-MM-dd HH:mm. The IP city follows after one
        // space, only when present.
        publishInfo.append("发布于").append(TimeUtils.INSTANCE.formatUtcTime(dynamicData.getCreateTime(), "yyyy-MM-dd HH:mm"));
        if (!TextUtils.isEmpty(dynamicData.getIpCity())) {
            publishInfo.append(" ");
            publishInfo.append(dynamicData.getIpCity());
        }
        tvPublishInfo.setText(publishInfo.toString());

        // 收集图片URL列表
        imageUrls.clear();
        // These hold the first image's size only. The condition inside the loop is true just for
        // index 0, and both values stay 0 when that image reports no size.
        int maxImageWidth = 0;
        int maxImageHeight = 0;
        // Fills imageUrls and detailImageList together so that they stay aligned by position for
        // ImageAdapter.
        if (dynamicData.getType() != 4 && dynamicData.getImageList() != null && !dynamicData.getImageList().isEmpty()) {
            detailImageList = dynamicData.getImageList();
            for (int i = 0; i < dynamicData.getImageList().size(); i++) {
                Image image = dynamicData.getImageList().get(i);
                imageUrls.add(image.getImage());
                if (i == 0 && maxImageWidth == 0 && maxImageHeight == 0) {
                    maxImageWidth = image.getWidth();
                    maxImageHeight = image.getHeight();
                }
            }
        } else {
            detailImageList = new ArrayList<>();
        }

        // 设置ViewPager基于内容的高度（考虑最大高度限制）
        if (imageUrls.isEmpty()) {
            // 没有图片时隐藏包裹容器，避免占位
            viewPagerContainer.setVisibility(View.GONE);
            // Both the container and the pager are hidden, so the empty pager takes no space.
            viewPager.setVisibility(View.GONE);
            // 调整标题的top margin为占位区域的高度（16dp）
            LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) tvContentTitle.getLayoutParams();
            titleLayoutParams.topMargin = DensityUtil.dip2px(this, 16);
            tvContentTitle.setLayoutParams(titleLayoutParams);
        } else {
            viewPagerContainer.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);

            // 调整标题的top margin，保持原有的间距（8dp）
            LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) tvContentTitle.getLayoutParams();
            titleLayoutParams.topMargin = DensityUtil.dip2px(this, 8);
            tvContentTitle.setLayoutParams(titleLayoutParams);

            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int imageHeight;

            if (maxImageWidth > 0 && maxImageHeight > 0) {
                // 根据第一张图片的实际尺寸计算高度，高宽比最大为16:9
                float aspectRatio = (float) maxImageHeight / maxImageWidth;
                // Height is the screen width times the first image's height-to-width ratio, capped
                // at 16:9. On a 1080px screen, an 800x600 image gives 0.75 and 810px. A 600x1600
                // image gives 2.67, which is capped to 1.78, so 1920px. With no size information
                // the cap itself is used, also 1920px.
                imageHeight = (int) (screenWidth * (aspectRatio > 16.0f / 9.0f ? 16.0f / 9.0f : aspectRatio));
            } else {
                // 如果没有图片尺寸信息，使用固定高度
                imageHeight = (int) (screenWidth * 16.0f / 9.0f);
            }

            // The pager and its container get the same explicit height. Afterwards
            // notifyDataSetChanged is needed because imageUrls was changed in place and the
            // adapter has no other way to learn of it.
            ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = imageHeight;
                viewPager.setLayoutParams(layoutParams);
            }
            ViewGroup.LayoutParams containerParams = viewPagerContainer.getLayoutParams();
            if (containerParams != null) {
                containerParams.height = imageHeight;
                viewPagerContainer.setLayoutParams(containerParams);
            }

            // 强制刷新ViewPager2的数据
            imageAdapter.notifyDataSetChanged();
        }

        // 设置图片指示器
        if (imageUrls.size() > 1) {
            // Indicators appear only for two or more images. The text starts at 1/n, and
            // updateDotIndicators(0) draws the dots with the first one selected.
            tvImageIndicator.setVisibility(View.VISIBLE);
            tvImageIndicator.setText(String.format("%d/%d", 1, imageUrls.size()));

            // 显示点点指示器
            dotIndicatorContainer.setVisibility(View.VISIBLE);
            updateDotIndicators(0);
        } else {
            tvImageIndicator.setVisibility(View.GONE);
            dotIndicatorContainer.setVisibility(View.GONE);

            // 如果没有图片，隐藏整个图片容器
            if (imageUrls.isEmpty()) {
                viewPagerContainer.setVisibility(View.GONE);
            }
        }

        if (dynamicData != null) {
            if (tvCommentCount != null) {
                // The comment total here is written without the spaces used by the bus observers.
                tvCommentCount.setText(String.format("共%d条评论", dynamicData.getCommentCount()));
            }

            if (tvChildCommentCount != null) {
                CountParseUtil.INSTANCE.setCount(tvChildCommentCount, dynamicData.getCommentCount(), getResources().getString(R.string.cc_square_pinglun));
            }

            if (tvLikeCount != null) {
                CountParseUtil.INSTANCE.setCount(tvLikeCount, dynamicData.getPraiseCount(), getResources().getString(R.string.cc_square_dianzan));
                boolean isInitPraised = dynamicData.isPraise();

                if (mLikeIcon != null) {
                    // Both the icon and the count take the selected state, and the icon drawable
                    // is also swapped explicitly between the favor and favor_selected resources.
                    mLikeIcon.setSelected(isInitPraised);
                    tvLikeCount.setSelected(isInitPraised);
                    if (isInitPraised) {
                        mLikeIcon.setImageResource(R.drawable.cc_square_favor_selected);
                    } else {
                        mLikeIcon.setImageResource(R.drawable.cc_square_favor);
                    }
                }
            }

            if (tvCollectCount != null) {
                CountParseUtil.INSTANCE.setCount(tvCollectCount, dynamicData.getCollectCount(), getResources().getString(R.string.cc_square_shoucang));
                boolean isCollected = dynamicData.isCollect();

                if (mCollectIcon != null) {
                    mCollectIcon.setSelected(isCollected);
                    tvCollectCount.setSelected(isCollected);

                    if (isCollected) {
                        mCollectIcon.setImageResource(R.drawable.cc_square_collect_selected);
                    } else {
                        mCollectIcon.setImageResource(R.drawable.cc_square_collect);
                    }
                }
            }
        }

        // 绑定关联的商品或拼团信息
        bindGoodsInfo();
        // Both binders read dynamicData without their own null check at first use. They rely on
        // updateUI having returned early when it is null.
        bindGroupInfo();

        // Rebuilds the comment fragment with the current comment count.
        setUpComment();
    }

    /**
     * Shows the first SPU of the post in the goods card, or hides the card when the list is null
     * or empty or the card is missing. It starts by logging every SPU's id, name, category and
     * member count.
     */
    private void bindGoodsInfo() {
        Log.d("GraphicDetailActivity", "=== bindGoodsInfo 开始 ===");
        Log.d("GraphicDetailActivity", "dynamicData: " + (dynamicData != null ? "not null" : "null"));
        if (dynamicData != null) {
            Log.d("GraphicDetailActivity", "spuList: " + (dynamicData.getSpuList() != null ? "not null, size=" + dynamicData.getSpuList().size() : "null"));
            if (dynamicData.getSpuList() != null && !dynamicData.getSpuList().isEmpty()) {
                for (int i = 0; i < dynamicData.getSpuList().size(); i++) {
                    Spu item = dynamicData.getSpuList().get(i);
                    Log.d("GraphicDetailActivity", "spu[" + i + "]: productId=" + item.getProductId() + ", productName=" + item.getProductName() + ", categoryName=" + item.getCategoryName() + ", memberCount=" + item.getMemberCount());
                }
            }
        }

        // dynamicData is dereferenced here directly, so callers must ensure it is set, as updateUI
        // does.
        if (dynamicData.getSpuList() == null || dynamicData.getSpuList().isEmpty() || goodsCard == null) {
            if (goodsCard != null) {
                goodsCard.setVisibility(View.GONE);
            }
            return;
        }

        // Only the first SPU is shown. Any further entries appear only in the log above.
        Spu goodsItem = dynamicData.getSpuList().get(0);
        goodsCard.setVisibility(View.VISIBLE);

        if (ivGoodsImage != null && !TextUtils.isEmpty(goodsItem.getAvatar())) {
            ivGoodsImage.setBackground(null);
            CCImageViewDisplayExtKt.displayRoundImage(ivGoodsImage, goodsItem.getAvatar(), DisplayUtil.dp2px(8),
                    R.drawable.ralnotor_app_placeholder_40, R.drawable.ralnotor_app_placeholder_40);
        }

        // 设置课程类型标签
        TextView categoryTagView = goodsCard.findViewById(R.id.tv_category_tag);
        if (categoryTagView != null) {
            String categoryName = goodsItem.getCategoryName();
            Log.d("GraphicDetailActivity", "=== 课程类型调试 ===");
            Log.d("GraphicDetailActivity", "goodsItem: " + goodsItem);
            Log.d("GraphicDetailActivity", "categoryName: " + categoryName);
            Log.d("GraphicDetailActivity", "productName: " + goodsItem.getProductName());
            Log.d("GraphicDetailActivity", "productId: " + goodsItem.getProductId());

            if (!TextUtils.isEmpty(categoryName)) {
                categoryTagView.setText(categoryName);
                categoryTagView.setVisibility(View.VISIBLE);
                Log.d("GraphicDetailActivity", "课程类型标签已显示: " + categoryName);
            } else {
                categoryTagView.setVisibility(View.GONE);
                Log.d("GraphicDetailActivity", "课程类型为空，标签已隐藏");
            }
            // 隐藏课程类型
            categoryTagView.setVisibility(View.GONE);
        } else {
            Log.e("GraphicDetailActivity", "tv_category_tag 为 null!");
        }

        if (tvGoodsTitle != null) {
            if (!TextUtils.isEmpty(goodsItem.getProductName())) {
                tvGoodsTitle.setText(goodsItem.getProductName());
            }
        }

        if (tvGoodsPrice != null) {
            // Zero or negative prices show the free label, and so does anything under 0.005 that
            // would print as 0.00. Example: 0.004 is shown as free, while 12.5 prints as ￥12.50.
            double price = goodsItem.getPrice();
            // 判断是否为免费课程：price == 0 或 price == 0.00
            if (price <= 0 || Math.abs(price) < 0.005) {
                tvGoodsPrice.setText("免费");
            } else {
                tvGoodsPrice.setText(String.format("￥%.2f", price));
            }
        }

        // 绑定购买人数
        TextView tvCourseCount = goodsCard.findViewById(R.id.tv_course_count);
        if (tvCourseCount != null) {
            // getMemberCount returns a boxed Integer, so the null test must come before the
            // comparison or unboxing would throw.
            if (goodsItem.getMemberCount() != null && goodsItem.getMemberCount() > 0) {
                tvCourseCount.setText(String.format("%d人已购买", goodsItem.getMemberCount()));
                tvCourseCount.setVisibility(View.VISIBLE);
                // 按需求隐藏购买人数
                tvCourseCount.setVisibility(View.GONE);
            } else {
                tvCourseCount.setVisibility(View.GONE);
            }
        }

        // 添加商品卡片点击事件
        goodsCard.setOnClickListener(v -> {
            // Login is required first. dynamicId and the author id must be numeric strings, since
            // Long.parseLong throws otherwise. A missing author id becomes 0.
            if (!checkLoginStatus()) return;
            long postId = Long.parseLong(dynamicId);
            long userId = dynamicData.getCreateUserInfo() != null && dynamicData.getCreateUserInfo().getUserId() != null ? Long.parseLong(dynamicData.getCreateUserInfo().getUserId()) : 0;
            long goodsId = goodsItem.getProductId();
            //埋点
            handleGoodsClick(postId, userId, goodsId);
        });

        // The card's action button repeats the card's click handling. goodsItem is captured from
        // this bind, so a later rebind installs fresh listeners with the new item.
        tvGoodsCollectionCount.setOnClickListener((v -> {
            if (!checkLoginStatus()) return;
            long postId = Long.parseLong(dynamicId);
            long userId = dynamicData.getCreateUserInfo() != null && dynamicData.getCreateUserInfo().getUserId() != null ? Long.parseLong(dynamicData.getCreateUserInfo().getUserId()) : 0;
            long goodsId = goodsItem.getProductId();
            //埋点
            handleGoodsClick(postId, userId, goodsId);
        }));
    }

    /**
     * Shows the group card only when the post has small group info and the card exists; otherwise
     * the card is hidden. The card opens GroupGroupDetailActivity with the group id under
     * "group_id", and the action button goes through handleJoinGroup.
     */
    private void bindGroupInfo() {
        if (dynamicData.getSmallGroupInfo() != null && groupCard != null) {
            groupCard.setVisibility(View.VISIBLE);
            SmallGroupInfo groupInfo = dynamicData.getSmallGroupInfo();

            groupCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GraphicDetailActivity.this, GroupGroupDetailActivity.class);
                    intent.putExtra("group_id", groupInfo.getSmallGroupId());
                    startActivity(intent);
                }
            });

            if (ivGroupAvatar != null && !TextUtils.isEmpty(groupInfo.getAvatar())) {
                CCImageViewDisplayExtKt.displayRoundImage(ivGroupAvatar, groupInfo.getAvatar(), DisplayUtil.dp2px(8),
                        R.drawable.ralnotor_app_placeholder_40, R.drawable.ralnotor_app_placeholder_40);
            }
            if (tvGroupName != null && !TextUtils.isEmpty(groupInfo.getTitle())) {
                tvGroupName.setText(groupInfo.getTitle());
            }
            if (tvGroupDesc1 != null) {
                // The member count is written with a fixed suffix, with no formatting of large
                // numbers.
                tvGroupDesc1.setText(groupInfo.getMemberCount() + "人加入");
            }

            if (btnJoinGroup != null) {
                // Button style follows isJoin at bind time. handleJoinGroup restyles it again
                // after a successful change.
                if (groupInfo.isJoin()) {
                    btnJoinGroup.setText(getResources().getString(R.string.cc_square_btn_joined));
                    btnJoinGroup.setTextColor(getResources().getColor(R.color.cc_square_text_primary_blue));
                    btnJoinGroup.setBackgroundResource(R.drawable.cc_square_btn_action_false);
                } else {
                    btnJoinGroup.setText(getResources().getString(R.string.cc_square_btn_join));
                    btnJoinGroup.setTextColor(getResources().getColor(R.color.white));
                    btnJoinGroup.setBackgroundResource(R.drawable.cc_square_btn_action_true);
                }
                btnJoinGroup.setOnClickListener(v -> {
                    handleJoinGroup();
                });
            }
        } else {
            if (groupCard != null) {
                groupCard.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Records a click behaviour, then opens the goods web page. The record holds a random UUID,
     * fixed event names, the post id, author id and device id. The page opens on both success and
     * error, with the traceId added only on success. The subscription is bound to this activity
     * through RXExtensionsKt.bind.
     */
    private void handleGoodsClick(long postId, long userId, long productId) {
        String deviceId = DeviceUtils.getDeviceID(GraphicDetailActivity.this);
        DynamicBehavior dynamicBehavior = new DynamicBehavior(UUID.randomUUID()
                .toString(), "click", "community_detail", "detail_goods_card", "text", postId, userId, deviceId);

        // The request runs on the shared executor scheduler, and the result is delivered on the
        // main thread because it starts an activity.
        RXExtensionsKt.bind(dynamicApi.getDynamicBehavior(dynamicBehavior)
                        .subscribeOn(HJExecutorManager.executeScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<BaseResponseSingleData<BehaviorResult>>() {
                            @Override
                            public void accept(BaseResponseSingleData<BehaviorResult> behaviorResultBaseResponseSingleData) throws Exception {
                                // A null response or null data opens no page at all. Only the
                                // error path has a fallback.
                                if (behaviorResultBaseResponseSingleData != null && behaviorResultBaseResponseSingleData.getData() != null) {
                                    BehaviorResult behaviorResult = behaviorResultBaseResponseSingleData.getData();
                                    String traceId = behaviorResult.getTraceId();
                                    String webSite = AppConfigContext.getInstance()
                                            .getConfigValue("ct_web_browser_url_v6");
                                    // The configured base URL is followed by
                                    // group/<productId>?traceId=<traceId>. For product 42 and
                                    // trace t1, base + "group/42?traceId=t1" is opened.
                                    String url = "group/" + productId + "?traceId=" + traceId;
                                    webSite += url;
                                    GroupUtils.gotoWeb(webSite, GraphicDetailActivity.this, productId);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.e("GraphicDetailActivity", "goods click tracking failed", throwable);
                                String webSite = AppConfigContext.getInstance()
                                        .getConfigValue("ct_web_browser_url_v6");
                                // Same page without the traceId parameter, so a failed record
                                // still lets the user reach the goods page.
                                GroupUtils.gotoWeb(webSite + "group/" + productId, GraphicDetailActivity.this, productId);
                            }
                        }), this);
    }

    /**
     * Sends join or leave to GroupUtils, based on the current isJoin flag. Failures are ignored,
     * and the button keeps its look.
     */
    private void handleJoinGroup() {
        if (dynamicData != null && dynamicData.getSmallGroupInfo() != null) {
            boolean isJoin = dynamicData.getSmallGroupInfo().isJoin();
            GroupUtils.handleGroupOperation(this, dynamicData.getSmallGroupInfo()
                    .getSmallGroupId(), isJoin, new GroupUtils.GroupOperationCallback() {
                @Override
                public void onSuccess(boolean isJoined) {
                    if (isJoined) {
                        btnJoinGroup.setText(getResources().getString(R.string.cc_square_btn_joined));
                        btnJoinGroup.setTextColor(getResources().getColor(R.color.cc_square_text_primary_blue));
                        btnJoinGroup.setBackgroundResource(R.drawable.cc_square_btn_action_false);
                    } else {
                        btnJoinGroup.setText(getResources().getString(R.string.cc_square_btn_join));
                        btnJoinGroup.setTextColor(getResources().getColor(R.color.white));
                        btnJoinGroup.setBackgroundResource(R.drawable.cc_square_btn_action_true);
                    }
                    // The detail is fetched again so that dynamicData's group info matches the new
                    // state. The resulting rebind also restyles the button from server data.
                    viewModel.dynamicDetailRequest(dynamicId, false);
                }

                @Override
                public void onFailure(String error) {
                }
            });
        }
    }

    /**
     * Draws the top follow button from dynamicData. It hides the button on the user's own post,
     * maps the follow status code to text, background and text colour, and attaches the click
     * handler only for a real author id. Callers must make sure dynamicData is not null.
     */
    private void updateFollowButtonState() {
        dynamicData.getSmallGroupInfo();

        int followStatus = dynamicData.getFollow();
        String createUserId = "";
        if (dynamicData.getCreateUserInfo() != null) {
            createUserId = dynamicData.getCreateUserInfo().getUserId();
        }

        // The account id is an int, so it is turned into a string for comparison with the String
        // author id. With no author info, createUserId stays empty and the button is shown.
        String myUserId = String.valueOf(CCAccountSDK.getInstance().getUserId());
        Log.d("updateFollowButtonState", "myUserId: " + myUserId);
        Log.d("updateFollowButtonState", "createUserId: " + createUserId);

        if (myUserId.equals(createUserId)) {
            Log.d("updateFollowButtonState", "btnFollowTop: g");
            btnFollowTop.setVisibility(View.GONE);
        } else {
            Log.d("updateFollowButtonState", "btnFollowTop: v");
            btnFollowTop.setVisibility(View.VISIBLE);
        }

        // Inside case 0, isFollowed is always false, so case 0 resolves to the add-follow text,
        // follow background and white text, the same result as the default branch.
        boolean isFollowed = followStatus == 1 || followStatus == 3;

        String text;
        int bg;
        int color;

        // 设置文案
        int square_bg_follow_btn = R.drawable.cc_square_bg_follow_btn;
        int white = getResources().getColor(R.color.white);

        // Status codes: 0 not following, 1 following, 2 mutual, 3 can follow back. Any other value
        // falls to the default, which is styled like 0.
        switch (followStatus) {
            case 0: // 没有关注
                text = getResources().getString(isFollowed ? R.string.cc_square_btn_follow : R.string.cc_square_btn_add_follow);
                bg = isFollowed ? R.drawable.cc_square_bg_unfollow_btn : R.drawable.cc_square_bg_follow_btn;
                color = getResources().getColor(isFollowed ? R.color.cc_square_text_primary_blue : R.color.white);
                break;
            case 1: // 已关注
                text = getResources().getString(R.string.cc_square_btn_follow);
                bg = R.drawable.cc_square_bg_unfollow_btn;
                color = getResources().getColor(R.color.cc_square_text_primary_blue);
                break;
            case 2: // 相互关注
                text = getResources().getString(R.string.cc_square_btn_follow_both);
                bg = R.drawable.cc_square_bg_unfollow_btn;
                color = getResources().getColor(R.color.cc_square_text_primary_blue);
                break;
            case 3: // 可回关
                text = getResources().getString(R.string.cc_square_btn_follow_back);
                bg = square_bg_follow_btn;
                color = getResources().getColor(R.color.white);
                break;
            default:
                text = getResources().getString(R.string.cc_square_btn_add_follow);
                bg = R.drawable.cc_square_bg_follow_btn;
                color = white;
                break;
        }

        btnFollowTop.setText(text);
        btnFollowTop.setBackgroundResource(bg);
        btnFollowTop.setTextColor(color);

        // Clicks go to handleFollow only for a non-empty author id other than "0". Otherwise the
        // button is made non-clickable.
        if (dynamicData.getCreateUserInfo() != null && !TextUtils.isEmpty(dynamicData.getCreateUserInfo()
                .getUserId()) && !dynamicData.getCreateUserInfo()
                .getUserId()
                .equals("0")) {
            // setOnClickListener also makes the view clickable again, which undoes an earlier
            // setClickable(false) from a previous rebind.
            btnFollowTop.setOnClickListener(v -> {
                handleFollow();
            });
        } else {
            btnFollowTop.setClickable(false);
        }
    }

    private void handleFollow() {
        if (dynamicData == null || dynamicData.getCreateUserInfo() == null) {
            return;
        }

        if (!checkLoginStatus()) return;

        String targetUserId = dynamicData.getCreateUserInfo().getUserId();
        // Here only 1 and 2 count as followed. Those ask for confirmation before cancelling, while
        // 0, 3 and any other code send a follow straight away.
        boolean isFollowed = dynamicData.getFollow() == 1 || dynamicData.getFollow() == 2;

        if (isFollowed) {
            // 已关注，弹窗确认是否取消关注
            CommonDialog menuDialog = new CommonDialog(this, 1314);

            menuDialog.setTitleText("取消关注")
                    .setDescription("确定要取消关注该用户吗？")
                    .setRightBtnText("确定")
                    .setRightButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request goes out before the dialog closes. The button changes
                            // only when cancelFollowLiveData emits.
                            viewModel.cancelFollow(targetUserId);
                            menuDialog.dismiss();
                        }
                    })
                    .setLeftBtnText("取消")
                    .setLeftButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuDialog.dismiss();
                        }
                    }).show();
        } else {
            // 未关注，关注用户
            viewModel.follow(targetUserId);
        }
    }

    /**
     * Toggles praise on the shown post with type 1, based on its current flag. The post id is
     * passed as both the target and author arguments. Counts change only when praiseLiveData
     * reports back.
     */
    private void handleLike() {
        if (dynamicData == null) return;

        if (!checkLoginStatus()) return;

        boolean isPraised = dynamicData.isPraise();
        String targetId = dynamicData.getId();
        String authorId = dynamicData.getId();

        if (isPraised) {
            viewModel.praiseCancel(1, targetId, authorId);
        } else {
            viewModel.praiseSubmit(1, targetId, authorId);
        }
    }

    /**
     * Toggles collect with the post id as both target and author arguments. The collect observer
     * applies the result.
     */
    private void handleCollect() {
        if (dynamicData == null) return;

        if (!checkLoginStatus()) return;

        boolean isCollected = dynamicData.isCollect();
        String targetId = dynamicData.getId();
        String authorId = dynamicData.getId();

        if (isCollected) {
            viewModel.collectCancel(targetId, authorId);
        } else {
            viewModel.collectSubmit(targetId, authorId);
        }
    }

    /**
     * 检查登录状态
     */
    private boolean checkLoginStatus() {
        return LoginUtils.checkLoginStatus(this);
    }

    private void handleShare() {
        Toast.makeText(this, "Share functionality to be implemented", Toast.LENGTH_SHORT).show();
    }

    /**
     * 更新点点指示器：使用LinearLayout动态创建View作为指示器
     */
    private void updateDotIndicators(int currentPosition) {
        if (dotIndicatorContainer == null || imageUrls == null) {
            return;
        }

        dotIndicatorContainer.removeAllViews();
        int imgSize = imageUrls.size();

        // Fewer than two images means no dots at all, matching the rule in updateUI.
        if (imgSize <= 1) {
            dotIndicatorContainer.setVisibility(View.GONE);
            return;
        } else {
            dotIndicatorContainer.setVisibility(View.VISIBLE);
        }

        // 创建与图片数量相同的View作为指示器
        for (int i = 0; i < imgSize; i++) {
            View dotView = new View(this);
            int dotSize = DensityUtil.dip2px(this, 4); // 4dp宽度
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
            int margin = dotSize / 2;
            layoutParams.setMargins(margin, 0, margin, 0);
            dotView.setLayoutParams(layoutParams);

            // 当前页对应的View设为选中状态
            if (i == currentPosition) {
                dotView.setBackgroundResource(R.drawable.cc_square_dot_select);
            } else {
                dotView.setBackgroundResource(R.drawable.cc_square_dot_unselect);
            }
            dotIndicatorContainer.addView(dotView);
        }
    }

    /**
     * 处理评论点赞
     */
    private void handleCommentLike() {
        if (commentData == null || commentData.getList() == null || commentData.getList().isEmpty())
            return;

        if (!checkLoginStatus()) return;

        CommentListBean firstComment = commentData.getList().get(0);
        boolean isPraised = firstComment.isPraise();
        String targetId = firstComment.getDynamicId();
        String authorId = firstComment.getId();

        if (isPraised) {
            viewModel.praiseCancel(2, targetId, authorId);
        } else {
            viewModel.praiseSubmit(2, targetId, authorId);
        }
    }

    /**
     * 瀑布流 Adapter
     */
    private class WaterfallAdapter extends RecyclerView.Adapter<WaterfallAdapter.WaterfallViewHolder> {
        private final List<DynamicCommonItem> dataList;

        public WaterfallAdapter(List<DynamicCommonItem> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public WaterfallViewHolder onCreateViewHolder(@NonNull android.view.ViewGroup parent, int viewType) {
            android.view.LayoutInflater inflater = android.view.LayoutInflater.from(parent.getContext());
            android.view.View view = inflater.inflate(R.layout.item_related_post, parent, false);
            return new WaterfallViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull WaterfallViewHolder holder, int position) {
            if (position < dataList.size()) {
                holder.bind(dataList.get(position), position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull WaterfallViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Empty payloads go to the full bind through the base class. Any non-empty payload,
            // such as "like" from the praise observer, only redraws the like state.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                if (position < dataList.size()) {
                    holder.updateLikeUI(dataList.get(position));
                }
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        /**
         * Holds the views of one related-post cell. Any view may be missing from the layout, so
         * every use below is null-checked.
         */
        class WaterfallViewHolder extends RecyclerView.ViewHolder {
            View root;
            ImageView ivCover;
            CircleImageView ivUserAvatar;
            TextView tvTitle;
            TextView tvUserName;
            TextView tvLikes;
            ImageView ivLike;
            LinearLayout layoutLikes;

            public WaterfallViewHolder(@NonNull android.view.View itemView) {
                super(itemView);
                root = itemView.findViewById(R.id.root);
                ivCover = itemView.findViewById(R.id.iv_cover);
                ivUserAvatar = itemView.findViewById(R.id.iv_user_avatar);
                tvTitle = itemView.findViewById(R.id.tv_related_title);
                tvUserName = itemView.findViewById(R.id.tv_user_name);
                tvLikes = itemView.findViewById(R.id.tv_likes);
                ivLike = itemView.findViewById(R.id.iv_like_icon);
                layoutLikes = itemView.findViewById(R.id.ll_like_layout);
                // Clips the cell to rounded corners with a 4dp radius, once per holder.
                ViewExtensionsKt.setRoundRect(root, DensityUtil.dip2px(root.getContext(), 4));

            }

            /**
             * Fields with null values keep whatever a recycled holder showed before. The
             * exceptions are the title, which is set to an empty string, and the cover, which is
             * cleared first.
             */
            void bind(DynamicCommonItem item, int position) {
                if (tvTitle != null) {
                    tvTitle.setText(item.getTitle() != null ? item.getTitle() : "");
                }
                if (tvUserName != null && item.getCreateUserInfo() != null && item.getCreateUserInfo().getNickName() != null) {
                    tvUserName.setText(item.getCreateUserInfo().getNickName());
                }
                if (tvLikes != null) {
                    tvLikes.setText(String.valueOf(item.getPraiseCount()));
                }
                if (ivUserAvatar != null && item.getCreateUserInfo() != null && item.getCreateUserInfo().getAvatar() != null) {
                    CCImageViewDisplayExtKt.displayAvatarImage(ivUserAvatar, item.getCreateUserInfo().getAvatar());
                }

                if (ivCover != null) {
                    // Cleared first so that a recycled cell does not show the previous item's
                    // cover while the new one loads, or at all when the item has no cover.
                    ivCover.setImageDrawable(null);
                    if (item.getImageList() != null && !item.getImageList().isEmpty()) {
                        Image imageObj = item.getImageList().get(0);
                        String imageData = imageObj.getImage();
                        int width = imageObj.getWidth();
                        int height = imageObj.getHeight();
                        // 封面高宽比最大为4:3，无尺寸信息时使用4:3
                        float ratio = 4.0f / 3.0f;
                        // The cover height ratio is capped at 4:3. On a 1080px screen the column
                        // width is (1080-12)/2 = 534. A 600x400 image gives 0.67 and 356px, and a
                        // 600x1200 image gives 2.0, which is capped to 1.33 and 712px.
                        if (width > 0 && height > 0) {
                            float imageRatio = (float) height / width;
                            if (imageRatio <= 4.0f / 3.0f) {
                                ratio = imageRatio;
                            }
                        }
                        ViewGroup.LayoutParams layoutParams = ivCover.getLayoutParams();
                        if (layoutParams != null) {
                            int screenWidth = itemView.getContext()
                                    .getResources()
                                    .getDisplayMetrics().widthPixels;
                            layoutParams.height = (int) ((screenWidth - 12) / 2 * ratio);
                            ivCover.setLayoutParams(layoutParams);
                        }
                        CCImageViewDisplayExtKt.displayImage(ivCover, imageData);
                    } else if (item.getVideoRspList() != null && !item.getVideoRspList().isEmpty()) {
                        String imageData = item.getVideoRspList().get(0).getFirstFrame();
                        if (!TextUtils.isEmpty(imageData)) {
                            ViewGroup.LayoutParams layoutParams = ivCover.getLayoutParams();
                            if (layoutParams != null) {
                                int screenWidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
                                // Video items use their first frame at a fixed 4:3 height. If
                                // there is no frame, the cover stays cleared and its height
                                // unchanged.
                                layoutParams.height = (int) ((screenWidth - 12) / 2 * 4.0f / 3.0f);
                                ivCover.setLayoutParams(layoutParams);
                            }
                            CCImageViewDisplayExtKt.displayImage(ivCover, imageData);
                        }
                    }
                }

                if (ivLike != null) {
                    boolean isPraised = item.isPraise();
                    ivLike.setSelected(isPraised);
                    if (isPraised) {
                        ivLike.setImageResource(R.drawable.cc_square_favor_light_selected);
                    } else {
                        ivLike.setImageResource(R.drawable.cc_square_favor_light);
                    }
                }

                if (layoutLikes != null) {
                    layoutLikes.setOnClickListener(v -> {
                        // isPraise is read when clicked, so it reflects local updates from the
                        // praise observer. The item id is passed as both the target and author
                        // arguments.
                        if (checkLoginStatus()) {
                            boolean isPraised = item.isPraise();
                            String targetId = item.getId();
                            String authorId = item.getId();
                            if (!isPraised) {
                                viewModel.praiseSubmit(1, targetId, authorId);
                            } else {
                                viewModel.praiseCancel(1, targetId, authorId);
                            }
                        }
                    });
                }

                // Items with videos open VideoDetailActivity under the "dynamic_id" extra. Others
                // open a new instance of this activity under "dynamicId". Items without an id
                // ignore the tap.
                itemView.setOnClickListener(v -> {
                    String dynamicId = item.getId();
                    if (dynamicId == null) return;

                    if (item.getVideoRspList() != null && !item.getVideoRspList()
                            .isEmpty()) {
                        Intent intent = new Intent(itemView.getContext(), VideoDetailActivity.class);
                        intent.putExtra("dynamic_id", dynamicId);
                        itemView.getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(itemView.getContext(), GraphicDetailActivity.class);
                        intent.putExtra("dynamicId", dynamicId);
                        itemView.getContext().startActivity(intent);
                    }
                });
            }

            /**
             * Partial redraw for payload binds. It touches only the count text and the heart icon,
             * leaving the cover and listeners as they are.
             */
            void updateLikeUI(DynamicCommonItem item) {
                if (tvLikes != null) {
                    tvLikes.setText(String.valueOf(item.getPraiseCount()));
                }
                if (ivLike != null) {
                    boolean isPraised = item.isPraise();
                    ivLike.setSelected(isPraised);
                    if (isPraised) {
                        ivLike.setImageResource(R.drawable.cc_square_favor_light_selected);
                    } else {
                        ivLike.setImageResource(R.drawable.cc_square_favor_light);
                    }
                }
            }
        }
    }

    /**
     * Pager adapter over imageUrls. Each page is a FrameLayout holding a single ImageView built in
     * code, and page sizing reads detailImageList at the same position.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        private int screenWidth;
        private int maxImageHeight;

        public ImageAdapter() {
            // Width is read once when the adapter is built. maxImageHeight is width times 16/9,
            // for example 1920px on a 1080px screen.
            this.screenWidth = getResources().getDisplayMetrics().widthPixels;
            // 最大高度为屏幕宽度的 16:9 比例
            this.maxImageHeight = (int) (this.screenWidth * 16.0f / 9.0f);
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // 创建FrameLayout容器
            FrameLayout container = new FrameLayout(parent.getContext());
            // ViewPager2 throws if its pages do not fill it, so both the container and the image
            // use MATCH_PARENT.
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // 在容器内创建ImageView
            ImageView imageView = new ImageView(parent.getContext());
            FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageLayoutParams.gravity = android.view.Gravity.CENTER; // 设置gravity为center（CENTER）
            imageView.setLayoutParams(imageLayoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER); // 居中缩放，避免被截断
            imageView.setAdjustViewBounds(false); // 不自动调整边界，使用ScaleType控制
            // White placeholder until the real image is displayed.
            imageView.setImageResource(R.color.white);

            container.addView(imageView);

            return new ImageViewHolder(container);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
            if (position < imageUrls.size()) {
                String imageUrl = imageUrls.get(position);
                FrameLayout container = (FrameLayout) holder.itemView;
                ImageView imageView = (ImageView) container.getChildAt(0);

                // 确保imageView不为null
                if (imageView == null) {
                    return;
                }

                // 等待布局完成后按容器宽度设置图片尺寸，再加载图片
                container.post(() -> {
                    // 获取container的实际宽度
                    int containerWidth = container.getWidth();

                    // This runs inside container.post, after layout, so getWidth returns the real
                    // width rather than 0. Example with a 1080px container: a 1000x500 image gets
                    // height 540 and FIT_CENTER. A 500x1000 image has a ratio of 2.0, above 16:9,
                    // so it gets height 2160 and CENTER_CROP, and the pager's shorter height shows
                    // only part of it.
                    if (position < detailImageList.size()) {
                        Image imageObj = detailImageList.get(position);
                        if (imageObj.getWidth() > 0 && imageObj.getHeight() > 0) {
                            int imageWidth = imageObj.getWidth();
                            int imageHeight = imageObj.getHeight();
                            float aspectRatio = (float) imageHeight / imageWidth;

                            // 设置图片尺寸为容器宽度，高度按比例缩放
                            FrameLayout.LayoutParams imageLayoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
                            imageLayoutParams.width = containerWidth;
                            imageLayoutParams.height = (int) (containerWidth * aspectRatio);
                            // gravity已经在创建时设置为center，这里不需要重复设置
                            imageView.setLayoutParams(imageLayoutParams);

                            // 根据图片比例设置 ScaleType
                            if (aspectRatio > 16.0f / 9.0f) {
                                // 极窄/极高图片，裁剪填充容器
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            } else {
                                // 正常比例，可以完整显示（宽图、方图）
                                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                        } else {
                            // 如果没有尺寸信息，使用默认的居中显示
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        }
                    } else {
                        // 如果没有尺寸信息，使用默认的居中显示
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }

                    CCImageViewDisplayExtKt.displayImage(imageView, imageUrl);
                });

                // 点击事件：跳转到图片查看界面
                container.setOnClickListener(v -> {
                    // Opens the photo viewer with the full URL list and the URL of the tapped
                    // page. The position is the one captured at bind time. If no router service is
                    // registered, the tap does nothing.
                    if (imageUrls != null && !imageUrls.isEmpty()) {
                        CCCoreRouter router = BridgeServiceManager.getInstance()
                                .getService(CCCoreRouter.class);
                        if (router != null) {
                            String currentImageUrl = imageUrls.get(position);
                            router.gotoPhotoViewActivity(GraphicDetailActivity.this, currentImageUrl, imageUrls, false);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Follows imageUrls directly. The count therefore changes only when updateUI refills
            // that list and calls notifyDataSetChanged.
            return imageUrls.size();
        }

        class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
