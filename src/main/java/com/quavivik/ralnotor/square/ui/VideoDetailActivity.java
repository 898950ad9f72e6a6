/*
 * Shows one dynamic (a community post) whose id arrives as the "dynamicId" intent extra, with a
 * top video player, a like/collect/share bar, an optional course card, and a pull-to-refresh list
 * of recommended videos that can be switched for a comment fragment. On create, the activity
 * builds the API service and views, attaches LiveData observers, then asks DynamicDetailViewModel
 * for the detail. Each detail result lands in dynamicData and is rendered by updateUI, which binds
 * the player once per video URL; the first result also starts the recommendation paging. The page,
 * hasMoreData and isLoading fields are shared by refresh, load-more and the request callbacks.
 * Like, collect and follow changes come back through the ViewModel observers and are re-posted as
 * sticky events on ClassXDataBus.
 */
package com.quavivik.ralnotor.square.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.volc.vod.scenekit.data.model.VideoItem;
import com.bytedance.volc.vod.scenekit.ui.video.layer.GestureLayer;
import com.bytedance.volc.vod.scenekit.ui.video.scene.feedvideo.FeedVideoPageView;
import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus;
import com.quavivik.ralnotor.core.widget.LoadMoreFooterView;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.square.R;
import com.quavivik.ralnotor.square.local.CollectNewEvent;
import com.quavivik.ralnotor.square.remote.api.DynamicApi;
import com.quavivik.ralnotor.square.remote.model.BehaviorResult;
import com.quavivik.ralnotor.square.remote.model.DynamicBehavior;
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem;
import com.quavivik.ralnotor.square.remote.model.FollowUpdate;
import com.quavivik.ralnotor.square.remote.model.PageData;
import com.quavivik.ralnotor.square.remote.model.PraiseNewEvent;
import com.quavivik.ralnotor.square.remote.model.SmallGroupInfo;
import com.quavivik.ralnotor.square.remote.model.Spu;
import com.quavivik.ralnotor.square.remote.model.VideoRsp;
import com.quavivik.ralnotor.square.ui.adapter.VideoDetailAdapter;
import com.quavivik.ralnotor.square.ui.view.dialog.CommonDialog;
import com.quavivik.ralnotor.square.ui.web.viewmodel.DynamicDetailViewModel;
import com.quavivik.ralnotor.square.utils.CountParseUtil;
import com.quavivik.ralnotor.square.utils.DisplayUtil;
import com.quavivik.ralnotor.square.utils.GroupUtils;
import com.quavivik.ralnotor.square.utils.LoginUtils;
import com.quavivik.ralnotor.square.utils.ShareDynamicUtils;
import com.quavivik.ralnotor.square.utils.VideoPlayerManager;
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout;
import com.quavivik.ralnotor.support.pullrefreshlayout.header.PullToRefreshHeader;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.common.util.DeviceUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 视频详情页 Activity
 * 使用 ByteDance 视频播放 SDK 进行视频播放
 */
public class VideoDetailActivity extends BaseActivity {

    // RecyclerView related fields
    private RecyclerView recyclerView;
    private PullRefreshLayout pullRefreshLayout;
    private VideoDetailAdapter adapter;
    private LoadMoreFooterView loadMoreFooterView;
    /**
     * The activity's copy of the recommended videos; setupObservers only starts the first
     * recommendation load while this is empty, and a refresh clears and refills it before handing
     * it to the adapter.
     */
    private List<VideoRelatedItem> relatedItems = new ArrayList<>();
    /**
     * Read in onCreate before setupRecyclerView runs, because setupRecyclerView passes it to the
     * adapter once and never updates it afterwards.
     */
    private boolean fromFollowList = false; // 标记是否从关注列表进入

    // Pagination related fields
    private int page = 1;
    /**
     * Serves both as the request size and as the threshold for hasMoreData: a response with fewer
     * than 5 raw items marks the list as ended.
     */
    private int pageSize = 5;
    /**
     * Reset to true by refreshData and recomputed after each successful page; loadMoreData refuses
     * to request a page while it is false.
     */
    private boolean hasMoreData = true;
    /**
     * Set true when a recommendation request starts and back to false in every completion path, so
     * loadMoreData will not stack a second page request on a pending one.
     */
    private boolean isLoading = false;

    // Existing fields
    private FeedVideoPageView videoPageView;
    private ImageView ivTopCover;
    private TextView tvVideoLabel;
    private TextView tvCommentCountLabel;
    private View tvVideoLabelTag;
    private View tvCommentCountLabelTag;
    private View commentLayout;
    private View lCourseCard;
    private TextView tvViewStat;
    private ImageView ivDianzan;
    private ImageView ivShoucang;
    private TextView tvLikeStat;
    private CommentFragment commentFragment;
    
    // ViewModel 相关
    private DynamicDetailViewModel viewModel;
    /**
     * Null until the first detail result arrives; every handler that reads it (share, like,
     * collect, follow, comment tab, bus events) returns early or skips work while it is null.
     */
    private DynamicCommonItem dynamicData;
    private String dynamicId;
    /**
     * Built in onCreate and used directly for the recommendation feed and the goods-click behavior
     * report, while detail, like, collect and follow requests go through the ViewModel instead.
     */
    private DynamicApi dynamicApi;
    
    // 空状态视图
    private View emptyStateView;
    
    // 标记是否当前正在播放已展示的视频
    private boolean isCurrentPlayingVideo = false;

    // 已绑定到播放器的视频地址
    private String boundVideoUrl;

    private static final long HIDE_DELAY = 3000; // 3秒后隐藏
    private static final long CHECK_CONTROLLER_STATUS_DELAY = 500; // 检查状态间隔
    /**
     * Created lazily in initViews and shared by the repeating controller check and the one-shot
     * hide timer; onDestroy clears all its pending callbacks.
     */
    private Handler mHandler;
    
    /**
     * Attached to the player's current video view after playback starts in updateUI; on a tap it
     * looks up the layer registered under "gesture" and queries whether the controller is showing.
     */
    private VideoView.VideoViewListener videoViewListener = new VideoView.VideoViewListener() {
        @Override
        public void onVideoViewClick(VideoView videoView) {
            VideoLayerHost layerHost = videoView.layerHost();
            if (layerHost != null) {
                GestureLayer layer = (GestureLayer) layerHost.findLayer("gesture");
                if (layer != null) {
                    layer.isControllerShowing();
                }
            }
        }
    };
    
    // 定期检查状态的Runnable
    private Runnable checkControllerStatusRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the main-thread handler; when the page view has no current video view yet,
            // for example before updateUI has bound a video, the lookup is skipped but the
            // runnable still reschedules itself.
            VideoView currentVideoView = videoPageView.getCurrentVideoView();
            if (currentVideoView != null) {
                VideoLayerHost layerHost = currentVideoView.layerHost();
                if (layerHost != null) {
                    GestureLayer layer = (GestureLayer) layerHost.findLayer("gesture");
                    if (layer != null) {
                        layer.isControllerShowing();
                    }
                }
            }
            // Reposts itself every CHECK_CONTROLLER_STATUS_DELAY (500 ms), so the loop keeps
            // running until onDestroy removes it with removeCallbacksAndMessages.
            mHandler.postDelayed(this, CHECK_CONTROLLER_STATUS_DELAY);
        }
    };
    
    /**
     * Schedules a single check of the gesture layer HIDE_DELAY (3000 ms) after initViews; the
     * anonymous runnable is not kept, so onDestroy's blanket removal is the only way to cancel it.
     */
    private void startHideTimer() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoView currentVideoView = videoPageView.getCurrentVideoView();
                if (currentVideoView != null) {
                    VideoLayerHost layerHost = currentVideoView.layerHost();
                    if (layerHost != null) {
                        GestureLayer layer = (GestureLayer) layerHost.findLayer("gesture");
                        if (layer != null) {
                            layer.isControllerShowing();
                        }
                    }
                }
            }
        }, HIDE_DELAY);
    }
    
    @Override
    protected boolean isConfigTransparencyBar() {
        // Sets a white navigation bar with light-mode icons as a side effect and returns false to
        // the base class.
        setNavigationBarColor(Color.WHITE);
        StatusBarUtils.setNavigationBarLightMode(this);
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        
        // 从Intent获取动态ID和来源页面标记
        Intent intent = getIntent();
        // The id string is later passed to Long.parseLong for the goods-click report, and compared
        // with dynamicData.getId() by no observer here; the observers compare dynamicData's own id
        // instead.
        dynamicId = intent.getStringExtra("dynamicId");
        fromFollowList = intent.getBooleanExtra("fromFollowList", false);
        
        // A missing or empty id ends the activity before any view, API or ViewModel is set up, so
        // nothing later needs to handle a null dynamicId.
        if (TextUtils.isEmpty(dynamicId)) {
            Toast.makeText(this, "Invalid dynamic ID", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        
        // 从Intent获取是否当前播放视频的标记
        isCurrentPlayingVideo = intent.getBooleanExtra("isCurrentPlayingVideo", false);
        
        // 初始化 DynamicApi
        dynamicApi = CCRetrofit.createService(DynamicApi.class, 
            RetrofitConfig.getRetrofitConfig().getTokenInterceptor());
        
        // initViews must run before setupRecyclerView and setupPullRefreshLayout, since both use
        // the recyclerView and pullRefreshLayout fields it looks up.
        initViews();
        setupRecyclerView();
        setupPullRefreshLayout();

        // 初始化 DynamicViewModel
        viewModel = new ViewModelProvider(this).get(DynamicDetailViewModel.class);
        // Observers are attached before dynamicDetailRequest is issued, so the first detail result
        // drives updateUI and the first recommendation load.
        setupObservers();
        
        // 加载动态详情
        viewModel.dynamicDetailRequest(dynamicId, false);
    }

    /**
     * Looks up all views, sets the info tab as the default selection, wires the two tab labels,
     * the like/collect/share buttons and the touch logging, and starts both handler timers.
     */
    private void initViews() {
        // RecyclerView related
        recyclerView = findViewById(R.id.recycler_view);
        pullRefreshLayout = findViewById(R.id.pull_refresh_layout);
        emptyStateView = findViewById(R.id.empty_state_view);
        
        // Existing views
        ivTopCover = findViewById(R.id.iv_top_cover);
        videoPageView = findViewById(R.id.player_top);
        videoPageView.setFullScreen(true);
        tvVideoLabel = findViewById(R.id.tv_video_label);
        tvCommentCountLabel = findViewById(R.id.tv_comment_count_label);
        tvVideoLabelTag = findViewById(R.id.tv_video_label_tag);
        tvCommentCountLabelTag = findViewById(R.id.tv_comment_label_tag);
        commentLayout = findViewById(R.id.fl_comment);
        tvViewStat = findViewById(R.id.tv_view_stat);
        ivDianzan = findViewById(R.id.iv_dianzan);
        ivShoucang = findViewById(R.id.iv_shoucang);
        tvLikeStat = findViewById(R.id.tv_like_stat);
        lCourseCard = findViewById(R.id.l_course_card);

        // 默认显示视频信息
        pullRefreshLayout.setVisibility(View.VISIBLE);
        // The info list and the comment container are kept mutually exclusive: each tab click
        // shows one and hides the other.
        commentLayout.setVisibility(View.GONE);
        
        // 设置默认样式：信息项文字加粗，同时显示下划线
        tvVideoLabel.setTypeface(null, Typeface.BOLD);
        tvVideoLabelTag.setVisibility(View.VISIBLE);
        tvCommentCountLabel.setTypeface(null, Typeface.NORMAL);
        tvCommentCountLabelTag.setVisibility(View.GONE);
        
        // Info tab: bolds its label and shows its underline tag, resets the comment label, and
        // shows the recommendation list in place of the comments.
        tvVideoLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 切换到视频信息（点亮状态）
                tvVideoLabel.setTypeface(null, Typeface.BOLD);
                tvVideoLabelTag.setVisibility(View.VISIBLE);
                tvCommentCountLabel.setTypeface(null, Typeface.NORMAL);
                tvCommentCountLabelTag.setVisibility(View.GONE);
                
                pullRefreshLayout.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.GONE);
            }
        });
        // Comment tab: swaps the label styles, then shows the comment container, creating the
        // fragment on first use.
        tvCommentCountLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 切换到评论信息（点亮状态）
                tvVideoLabel.setTypeface(null, Typeface.NORMAL);
                tvVideoLabelTag.setVisibility(View.GONE);
                tvCommentCountLabel.setTypeface(null, Typeface.BOLD);
                tvCommentCountLabelTag.setVisibility(View.VISIBLE);
                
                // The fragment is created once, and only after the detail has loaded; a click
                // before that shows the comment container empty, and a later click will create it.
                if (commentFragment == null && dynamicData != null) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Falls back to an empty string when the creator info or its user id is
                    // missing, so CommentFragment.newInstance never receives a null creator id.
                    String createUserId = dynamicData.getCreateUserInfo() != null 
                        && dynamicData.getCreateUserInfo().getUserId() != null 
                        ? dynamicData.getCreateUserInfo().getUserId() : "";
                    commentFragment = CommentFragment.newInstance(dynamicId, dynamicData.getCommentCount(), createUserId, false, "video_detail");
                    fragmentTransaction.replace(R.id.fl_comment, commentFragment).commit();
                }
                commentLayout.setVisibility(View.VISIBLE);
                pullRefreshLayout.setVisibility(View.GONE);
            }
        });

        // 启动定期检查控制栏状态
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Starts the 500 ms controller-check loop; it runs for the whole life of the activity.
        mHandler.postDelayed(checkControllerStatusRunnable, CHECK_CONTROLLER_STATUS_DELAY);

        // 点赞按钮点击事件
        ivDianzan.setOnClickListener(v -> handleLike());
        // 收藏按钮点击事件
        ivShoucang.setOnClickListener(v -> handleCollect());
        ImageView btnShare = findViewById(R.id.btn_share);
        // Replay is enabled here but switched off in updateUI when a video is actually bound to
        // the player.
        videoPageView.setReplayVideo(true);
        // Sharing waits for the detail; the owner flag is true only when the logged-in user id, as
        // a string, equals the creator id, and a missing creator gives null, so the flag is false.
        btnShare.setOnClickListener(v -> {
            if(dynamicData != null){
                ShareDynamicUtils shareUtil = new ShareDynamicUtils();
                String shareDynamicUserId = dynamicData.getCreateUserInfo() != null
                    ? dynamicData.getCreateUserInfo().getUserId() : null;
                shareUtil.goToShare(v, String.valueOf(CCAccountSDK.getInstance().getUserId()).equals(shareDynamicUserId), dynamicData,true);
            }
        });
        
        // 为视频播放容器添加触摸事件监听，但不阻止事件传递给视频控制器
        videoPageView.setOnTouchListener(new View.OnTouchListener() {
            // Only logs ACTION_DOWN and returns false, so the touch is not consumed and still
            // reaches the player's own controls.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.d("VideoDetailActivity", "Video player touched");
                }
                // 返回false，让事件继续传递给视频控制器
                return false;
            }
        });
        
        // 为视频播放的父布局也添加触摸事件监听，确保捕获所有触摸事件
        View videoPlayerContainer = findViewById(R.id.layout_video_player);
        // The container id may be absent from the layout, so its listener is attached only when
        // the lookup succeeds; it also returns false to pass touches on.
        if (videoPlayerContainer != null) {
            videoPlayerContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        Log.d("VideoDetailActivity", "Video player container touched");
                    }
                    return false;
                }
            });
        }
        
        // 启动隐藏计时器
        startHideTimer();
    }

    /**
     * Creates the adapter bound to the activity lifecycle and wires its callbacks: item clicks
     * open another detail page, like and collect toggle locally and call the ViewModel, follow and
     * group joins go to the handlers, and scrolling controls which player runs.
     */
    private void setupRecyclerView() {
        // 创建适配器
        adapter = new VideoDetailAdapter(getLifecycle());
        
        // 设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null); // 禁用默认 ItemAnimator，避免动画冲突
        
        recyclerView.setHasFixedSize(true); // 如果item高度固定，可以提高性能
        
        // 设置item点击事件
        adapter.setOnItemClickListener(item -> {
            // 根据类型跳转到不同的详情页
            Intent intent = null;
            // Type 2 is handled as video and reopens this activity for the clicked dynamic; any
            // other type opens GraphicDetailActivity, and only the dynamicId extra is passed.
            if (item.getType() == 2) {
                // 视频类型
                intent = new Intent(this, VideoDetailActivity.class);
            } else {
                // 图文类型或其他
                intent = new Intent(this, GraphicDetailActivity.class);
            }
            intent.putExtra("dynamicId", item.getDynamicId());
            startActivity(intent);
        });
        
        // 设置折叠状态变化监听
        adapter.setOnExpandCollapseListener(isExpanded -> {
        });
        
        // 设置关注按钮点击事件
        adapter.setOnFollowClickListener(isFollowing -> {
            // The adapter reports the current following state; true means the user already
            // follows, which handleFollow treats as a request to unfollow.
            handleFollow(isFollowing);
        });
        
        // 设置点赞按钮点击事件
        adapter.setOnLikeClickListener(item -> {
            // A failed login check stops here, before any request or local change.
            if (!checkLoginStatus()) {
                return;
            }
            boolean currentLiked = item.isLiked();
            String dynamicId = item.getDynamicId();
            
            // Related items send the praise request with an empty third argument; the resulting
            // praise LiveData event carries that item's id, which the detail's praise observer
            // ignores unless it matches the current dynamic.
            if (currentLiked) {
                viewModel.praiseCancel(1, dynamicId, "");
            } else {
                viewModel.praiseSubmit(1, dynamicId, "");
            }
            
            // 更新本地数据并刷新UI
            item.setLiked(!currentLiked);
            // The item is updated optimistically without waiting for the server, for example 10
            // likes while liked becomes 9 and not liked, or 10 while not liked becomes 11 and
            // liked.
            int newLikeCount = currentLiked ? item.getLikeCount() - 1 : item.getLikeCount() + 1;
            item.setLikeCount(newLikeCount);
            // A full data-set refresh is used, which rebinds every row, including the detail row
            // at position 0.
            adapter.notifyDataSetChanged();
        });
        
        // 设置收藏按钮点击事件
        adapter.setOnCollectClickListener(item -> {
            if (!checkLoginStatus()) {
                return;
            }
            // Same optimistic toggle as the like button: the request goes out and the local
            // collected flag and star count change at once, for example 4 collected becomes 3
            // uncollected.
            boolean currentCollected = item.isCollected();
            String dynamicId = item.getDynamicId();
            
            if (currentCollected) {
                viewModel.collectCancel(dynamicId, "");
            } else {
                viewModel.collectSubmit(dynamicId, "");
            }
            
            // 更新本地数据并刷新UI
            item.setCollected(!currentCollected);
            int newCollectCount = currentCollected ? item.getStarCount() - 1 : item.getStarCount() + 1;
            item.setStarCount(newCollectCount);
            adapter.notifyDataSetChanged();
        });
        
        // 设置评论按钮点击事件
        adapter.setOnCommentClickListener(item -> {
            // Opens the comment sheet as its own activity for the related item, passing its id,
            // comment count and creator id.
            CommentBottomActivity.start(this, item.getDynamicId(), item.getCommentCount(), item.getUserId(), false);
        });
        
        // 设置加入群组按钮点击事件
        adapter.setOnJoinGroupClickListener(smallGroup -> {
            // Delegated so that a successful join or leave reloads the whole detail and refreshes
            // the group state.
            handleJoinGroup(smallGroup);
        });
        
        // 设置是否从关注列表进入
        adapter.setFromFollowList(fromFollowList);
        
        // 添加滚动监听器，控制视频播放
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // On every scroll step, stops and releases the players in visible rows other than
            // position 0, and restarts the top player whenever position 0 is the first visible row
            // and the dynamic has a playable source.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;
                
                // 获取第一个可见的item位置
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Both positions come from the layout manager; when nothing is laid out they are
                // -1, the loop does not run, and the position-0 test below is false.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                
                // 停止并释放除 position=0 以外可见项中的视频
                for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                    // 跳过position=0（固定高度板位置）
                    if (i == 0) {
                        continue;
                    }
                    // findViewByPosition can return null for rows not yet laid out, so those rows
                    // are skipped.
                    View view = layoutManager.findViewByPosition(i);
                    if (view != null) {
                        // This local videoPageView shadows the top-player field only inside the
                        // loop; the view it finds is the row's own player.
                        FeedVideoPageView videoPageView = view.findViewById(R.id.video_view);
                        if (videoPageView != null) {
                            VideoPlayerManager.INSTANCE.stopAndReleaseVideo(videoPageView);
                        }
                    }
                }
                
                // 检查position=0（固定高度板位置）是否可见
                boolean isPosition0Visible = (firstVisibleItemPosition == 0);
                // 检查是否有可播放的视频
                boolean hasVideoOrCover = (dynamicData != null && 
                                         ((dynamicData.getVideoRspList() != null && !dynamicData.getVideoRspList().isEmpty()) ||
                                          (dynamicData.getOriginalVideo() != null && 
                                           (dynamicData.getOriginalVideo().startsWith("http://") || 
                                            dynamicData.getOriginalVideo().startsWith("https://")))));
                // 当position=0可见且有视频时，自动播放视频
                if (isPosition0Visible && hasVideoOrCover) {
                    // 自动播放视频
                    VideoPlayerManager.INSTANCE.playVideo(videoPageView);
                    // This runs on each scroll callback while position 0 is first visible, with a
                    // video list or an http(s) original_video as the source, matching the sources
                    // updateUI accepts. The name refers again to the top-player field, since the
                    // loop's local is out of scope here.
                    videoPageView.setMute(false);
                }
            }
        });
    }
    
    /**
     * Installs the refresh header and load-more footer and routes the two gestures: pull-down
     * reloads page 1 of recommendations only, pull-up asks for the next page.
     */
    private void setupPullRefreshLayout() {
        // 设置下拉刷新头部
        pullRefreshLayout.setHeaderView(new PullToRefreshHeader(this));
        
        // 设置上拉加载更多底部
        loadMoreFooterView = new LoadMoreFooterView(this);
        pullRefreshLayout.setFooterView(loadMoreFooterView);
        
        // 设置头部和底部的显示方式
        pullRefreshLayout.setHeaderShowGravity(6);
        pullRefreshLayout.setFooterShowGravity(6);
        
        // 启用下拉刷新和上拉加载
        pullRefreshLayout.setRefreshEnable(true);
        pullRefreshLayout.setLoadMoreEnable(true);
        
        // 设置刷新监听
        pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            // A refresh does not call dynamicDetailRequest again, so the detail area keeps its
            // current data.
            @Override
            public void onRefresh() {
                // 下拉刷新：只刷新推荐视频数据，不重新加载动态详情
                refreshData();
            }
            
            // Guarded inside loadMoreData, which completes the gesture at once when no request is
            // allowed.
            @Override
            public void onLoading() {
                // 上拉加载更多
                loadMoreData();
            }
        });
    }

    /**
     * Binds all ViewModel results and the comment bus events to dynamicData and the views; each
     * observer is tied to this activity's lifecycle.
     */
    private void setupObservers() {
        // 监听动态详情数据
        viewModel.getDynamicDetailLiveData().observe(this, dynamicCommonItem -> {
            android.util.Log.d("VideoDetailActivity", "setupObservers: onChanged, item=" + (dynamicCommonItem != null ? dynamicCommonItem.getTitle() : "null"));
            // A null detail result only shows a toast; dynamicData keeps any previous value, so an
            // earlier successful result stays on screen.
            if (dynamicCommonItem != null) {
                dynamicData = dynamicCommonItem;
                android.util.Log.d("VideoDetailActivity", "setupObservers: dynamicData set, title=" + dynamicCommonItem.getTitle());
                // Later detail results, such as the reload after a group join, re-render the page
                // but skip the recommendation load because relatedItems is already filled.
                updateUI();
                // 加载完成后，检查relatedItems是否为空，只有为空时才加载推荐视频数据
                if (relatedItems.isEmpty()) {
                    android.util.Log.d("VideoDetailActivity", "setupObservers: relatedItems is empty, calling loadRecommendedData");
                    loadRecommendedData();
                } else {
                    android.util.Log.d("VideoDetailActivity", "setupObservers: relatedItems is not empty, skipping loadRecommendedData");
                }
            } else {
                // 显示错误提示
                android.util.Log.e("VideoDetailActivity", "setupObservers: Failed to load dynamic detail");
                // Failure surfaces only as a toast; no retry is scheduled.
                Toast.makeText(this, "Failed to load dynamic detail", Toast.LENGTH_SHORT).show();
            }
        });
        
        // 监听关注数据
        viewModel.getFollowLiveData().observe(this, state -> {
            // The new follow state is stored on the dynamic and re-rendered, then broadcast as a
            // sticky FollowUpdate keyed by the creator's user id so other pages showing that user
            // can match it.
            if (state != null && dynamicData != null) {
                dynamicData.setFollow(state);
                updateUI();

                // 发射事件更新所有依赖follow字段的页面
                if (dynamicData.getCreateUserInfo() != null && !TextUtils.isEmpty(dynamicData.getCreateUserInfo().getUserId())) {
                    // The broadcast is skipped when the creator id is empty, since a FollowUpdate
                    // without a user id could not be matched by listeners.
                    ClassXDataBus.INSTANCE.with("event_follow_update").postStickyData(
                            new FollowUpdate(dynamicData.getCreateUserInfo().getUserId(), state));
                }
            }
        });

        // 监听取消关注数据
        viewModel.getCancelFollowLiveData().observe(this, state -> {
            // Mirrors the follow observer: the state from the unfollow call is written to the
            // dynamic, the page is redrawn, and the same sticky event is posted.
            if (state != null && dynamicData != null) {
                dynamicData.setFollow(state);
                updateUI();

                // 发射事件更新所有依赖follow字段的页面
                if (dynamicData.getCreateUserInfo() != null && !TextUtils.isEmpty(dynamicData.getCreateUserInfo().getUserId())) {
                    ClassXDataBus.INSTANCE.with("event_follow_update").postStickyData(
                            new FollowUpdate(dynamicData.getCreateUserInfo().getUserId(), state));
                }
            }
        });

        // 监听点赞数据
        viewModel.getPraiseLiveData().observe(this, praiseEventBean -> {
            // Only praise events for this page's dynamic are applied; events from the related-item
            // like buttons carry other ids and are skipped because those items already updated
            // themselves.
            if (praiseEventBean != null && dynamicData != null &&
                    praiseEventBean.getDynamicId().equals(dynamicData.getId())) {
                // 更新本地数据
                dynamicData.setPraise(praiseEventBean.isPraise());
                // The count moves by one in the direction of the new state, for example 7 becomes
                // 8 on praise and 6 on cancel; the count is not re-read from the server.
                if (praiseEventBean.isPraise()) {
                    dynamicData.setPraiseCount(dynamicData.getPraiseCount() + 1);
                } else {
                    dynamicData.setPraiseCount(dynamicData.getPraiseCount() - 1);
                }

                // 更新UI
                if (ivDianzan != null) {
                    ivDianzan.setSelected(dynamicData.isPraise());
                    if (dynamicData.isPraise()) {
                        ivDianzan.setImageResource(R.drawable.cc_square_favor_selected);
                    } else {
                        ivDianzan.setImageResource(R.drawable.cc_square_favor);
                    }
                }
                if (tvViewStat != null) {
                    // tvViewStat shows the praise count with the cc_square_dianzan label; only the
                    // praise views are redrawn here rather than the whole page through updateUI.
                    CountParseUtil.INSTANCE.setCount(tvViewStat, dynamicData.getPraiseCount(), getResources().getString(R.string.cc_square_dianzan));
                }
                
                // 发射事件更新所有依赖点赞状态的页面
                ClassXDataBus.INSTANCE.with("event_dynamic_new_praise_update")
                        .postStickyData(new PraiseNewEvent(dynamicData));
            }
        });

        // 监听收藏数据
        viewModel.getCollectLiveData().observe(this, collectEventBean -> {
            // Same pattern as praise: only events whose id matches this dynamic update the
            // collected flag, shift the collect count by one, refresh the collect icon and count,
            // and post a sticky CollectNewEvent.
            if (collectEventBean != null && dynamicData != null &&
                    collectEventBean.getDynamicId().equals(dynamicData.getId())) {
                // 更新本地数据
                dynamicData.setCollect(collectEventBean.isCollect());
                if (collectEventBean.isCollect()) {
                    dynamicData.setCollectCount(dynamicData.getCollectCount() + 1);
                } else {
                    dynamicData.setCollectCount(dynamicData.getCollectCount() - 1);
                }

                // 更新UI
                if (ivShoucang != null) {
                    ivShoucang.setSelected(dynamicData.isCollect());
                    if (dynamicData.isCollect()) {
                        ivShoucang.setImageResource(R.drawable.cc_square_collect_selected);
                    } else {
                        ivShoucang.setImageResource(R.drawable.cc_square_collect);
                    }
                }
                if (tvLikeStat != null) {
                    CountParseUtil.INSTANCE.setCount(tvLikeStat, dynamicData.getCollectCount(), getResources().getString(R.string.cc_square_shoucang));
                }
                
                // 发射事件更新所有依赖收藏状态的页面
                ClassXDataBus.INSTANCE.with("event_dynamic_new_collect_update")
                        .postStickyData(new CollectNewEvent(dynamicData));
            }
        });

        // 监听评论添加事件，更新当前 VideoDetailActivity 的评论数
        ClassXDataBus.INSTANCE.<String>with("event_comment_add").observe(this, newCommentDynamicId -> {
            // The bus carries only a dynamic id; a match adds one to the comment count and
            // updateUI redraws the comment tab label, for example 12 becomes 13.
            if (dynamicData != null && dynamicData.getId() != null &&
                    dynamicData.getId().equals(newCommentDynamicId)) {
                // 更新当前 dynamicData 的评论数
                dynamicData.setCommentCount(dynamicData.getCommentCount() + 1);
                // 更新UI
                updateUI();
            }
        });

        // 监听评论删除事件，更新当前 VideoDetailActivity 的评论数
        ClassXDataBus.INSTANCE.<String>with("event_comment_delete").observe(this, deleteDynamicId -> {
            // A deletion for this dynamic lowers the count only while it is above zero, so a count
            // of 0 stays at 0.
            if (dynamicData != null && dynamicData.getId() != null &&
                    dynamicData.getId().equals(deleteDynamicId)) {
                // 更新当前 dynamicData 的评论数
                if (dynamicData.getCommentCount() > 0) {
                    dynamicData.setCommentCount(dynamicData.getCommentCount() - 1);
                }
                // 更新UI
                updateUI();
            }
        });
    }

    /**
     * 更新UI显示
     */
    private void updateUI() {
        // Re-renders everything from dynamicData and is called after every detail, follow and
        // comment change. The player is rebound only when the video URL differs from
        // boundVideoUrl, so repeated calls do not restart playback.
        android.util.Log.d("VideoDetailActivity", "updateUI: called, dynamicData=" + (dynamicData != null ? dynamicData.getTitle() : "null"));
        if (dynamicData == null) {
            return;
        }

        // 更新RecyclerView数据
        android.util.Log.d("VideoDetailActivity", "updateUI: calling adapter.setDynamicDetail, title=" + dynamicData.getTitle());
        // The adapter receives the whole dynamic for its detail row at position 0 on every call.
        adapter.setDynamicDetail(dynamicData);

        // 更新标题栏
        if (dynamicData.getTitle() != null && !dynamicData.getTitle().isEmpty()) {
            android.util.Log.d("VideoDetailActivity", "updateUI: setting title to=" + dynamicData.getTitle());
            setTitle(dynamicData.getTitle());
        }

        // 更新封面图
        if (ivTopCover != null) {
            // Cover fallback order: the dynamic's cover, then the first frame of the first
            // videoRspList entry, then an empty string, which leaves the image view untouched.
            String cover = dynamicData.getCover();
            if (cover == null || cover.isEmpty()) {
                // 尝试从videoRspList获取
                if (dynamicData.getVideoRspList() != null && !dynamicData.getVideoRspList().isEmpty()) {
                    cover = dynamicData.getVideoRspList().get(0).getFirstFrame();
                    if (cover == null || cover.isEmpty()) {
                        cover = "";
                    }
                } else {
                    cover = "";
                }
            }
            if (!cover.isEmpty()) {
                CCImageViewDisplayExtKt.displayImage(ivTopCover, cover);
            }
        }

        // 初始化视频播放
        String videoUrl = null;
        String videoCoverUrl = null;
        
        // 优先从 videoRspList 获取（多视频情况）
        if (dynamicData.getVideoRspList() != null && !dynamicData.getVideoRspList().isEmpty()) {
            VideoRsp videoRsp = dynamicData.getVideoRspList().get(0);
            videoUrl = videoRsp.getVideoUrl();
            videoCoverUrl = videoRsp.getFirstFrame();
        } 
        // 如果没有 videoRspList，检查 original_video 字段（单视频情况）
        else if (dynamicData.getOriginalVideo() != null && !dynamicData.getOriginalVideo().isEmpty()) {
            // For original_video the cover comes from the cover field, and from the first frame
            // only when cover is null; an empty but non-null cover is passed through as it is.
            String originalVideo = dynamicData.getOriginalVideo();
            if (originalVideo.startsWith("http://") || originalVideo.startsWith("https://")) {
                videoUrl = originalVideo;
                // 封面图可以从 cover 字段获取，如果没有则从 video.firstFrame 获取
                videoCoverUrl = dynamicData.getCover() != null ? dynamicData.getCover() : dynamicData.getFirstFrame();
            }
        }

        // The guard keeps later updateUI calls, such as after a new comment or a follow change,
        // from rebinding and restarting the same video; a null or empty URL binds nothing.
        if (videoUrl != null && !videoUrl.isEmpty() && !videoUrl.equals(boundVideoUrl)) {
            // The URL is recorded before binding; the VideoItem id is videoInfo's videoId when
            // videoInfo exists, otherwise the dynamic id.
            boundVideoUrl = videoUrl;
            // 创建 VideoItem
            VideoItem videoItem = VideoItem.createUrlItem(
                dynamicData.getVideoInfo() != null ? dynamicData.getVideoInfo().getVideoId() : dynamicData.getId(),
                videoUrl, videoCoverUrl
            );
            
            videoPageView.setVideoItem(videoItem);
            // Replay turns off once a real video is bound, overriding the setReplayVideo(true)
            // made in initViews.
            videoPageView.setReplayVideo(false);
            // The player's close button finishes the whole activity, not just the player.
            videoPageView.setOnCloseClickListener(new FeedVideoPageView.OnCloseClickListener() {
                @Override
                public void onCloseClick() {
                    finish(); // Close the entire VideoDetailActivity
                }
            });
            // Playback start is posted to the view's queue so it runs after this UI update; the
            // listener is attached only if a current video view exists when the posted runnable
            // runs.
            videoPageView.post(new Runnable() {
                @Override
                public void run() {
                    VideoPlayerManager.INSTANCE.playVideo(videoPageView);
                    videoPageView.setMute(false);
                    VideoView currentVideoView = videoPageView.getCurrentVideoView();
                    if (currentVideoView != null) {
                        currentVideoView.addVideoViewListener(videoViewListener);
                    }
                }
            });
            
            // 隐藏封面图（视频会有自己的封面）
            if (ivTopCover != null) {
                // The separate top cover is hidden only when a video is bound; without a playable
                // source it stays visible with whatever cover was loaded above.
                ivTopCover.setVisibility(View.GONE);
            }
        }

        // 更新信息项文字显示
        if (tvCommentCountLabel != null) {
            // The label reads as the tab_comment string, a space and the count, and is refreshed
            // by each comment add or delete event through updateUI.
            tvCommentCountLabel.setText(getString(R.string.tab_comment) + " " + dynamicData.getCommentCount());
        }

        // 更新浏览按钮（点赞）状态
        if (tvViewStat != null) {
            // tvViewStat carries the praise count, and tvLikeStat below carries the collect count,
            // each formatted by CountParseUtil with its label string.
            CountParseUtil.INSTANCE.setCount(tvViewStat, dynamicData.getPraiseCount(), getResources().getString(R.string.cc_square_dianzan));
        }
        if (ivDianzan != null) {
            ivDianzan.setSelected(dynamicData.isPraise());
            if (dynamicData.isPraise()) {
                ivDianzan.setImageResource(R.drawable.cc_square_favor_selected);
            } else {
                ivDianzan.setImageResource(R.drawable.cc_square_favor);
            }
        }

        // 更新点赞按钮（收藏）状态
        if (ivShoucang != null) {
            ivShoucang.setSelected(dynamicData.isCollect());
            if (dynamicData.isCollect()) {
                ivShoucang.setImageResource(R.drawable.cc_square_collect_selected);
            } else {
                ivShoucang.setImageResource(R.drawable.cc_square_collect);
            }
        }
        if (tvLikeStat != null) {
            CountParseUtil.INSTANCE.setCount(tvLikeStat, dynamicData.getCollectCount(), getResources().getString(R.string.cc_square_shoucang));
        }

        // 处理课程卡片显示
        if (lCourseCard != null) {
            // The course card shows only when spuList is non-empty and is hidden otherwise.
            boolean hasSpu = dynamicData.getSpuList() != null && !dynamicData.getSpuList().isEmpty();
            lCourseCard.setVisibility(hasSpu ? View.VISIBLE : View.GONE);
            if (hasSpu) {
                // 绑定课程数据
                try {
                    // Only the first Spu is shown; any exception while binding is logged by the
                    // catch below and leaves the card visible with whatever was already set.
                    Spu spu = dynamicData.getSpuList().get(0); // 获取第一个Spu
                    
                    // 获取课程信息
                    ImageView ivCourseCover = lCourseCard.findViewById(R.id.iv_course_cover);
                    TextView tvCourseTitle = lCourseCard.findViewById(R.id.tv_course_title);
                    TextView tvCoursePrice = lCourseCard.findViewById(R.id.tv_course_price);
                    TextView btnAction = lCourseCard.findViewById(R.id.btn_action);

                    // 加载课程封面
                    if (ivCourseCover != null && !TextUtils.isEmpty(spu.getAvatar())) {
                        // 清除占位图背景
                        ivCourseCover.setBackground(null);
                        // The placeholder background is cleared first so it does not show behind
                        // the rounded cover; the same placeholder drawable is used for loading and
                        // error.
                        CCImageViewDisplayExtKt.displayRoundImage(
                            ivCourseCover,
                            spu.getAvatar(),
                            DisplayUtil.dp2px(8f),
                            R.drawable.ralnotor_app_placeholder_40,
                            R.drawable.ralnotor_app_placeholder_40
                        );
                    }

                    // 显示分类标签
                    TextView tvCategoryTag = lCourseCard.findViewById(R.id.tv_category_tag);
                    if (tvCategoryTag != null) {
                        if (!TextUtils.isEmpty(spu.getCategoryName())) {
                            // 有分类名称，显示实际分类
                            tvCategoryTag.setText(spu.getCategoryName());
                            tvCategoryTag.setVisibility(View.VISIBLE);
                        } else {
                            // categoryName为空，不显示标签
                            tvCategoryTag.setVisibility(View.GONE);
                        }
                    }

                    // 设置课程标题
                    if (tvCourseTitle != null && !TextUtils.isEmpty(spu.getProductName())) {
                        tvCourseTitle.setText(spu.getProductName());
                    }

                    // 设置课程价格
                    if (tvCoursePrice != null) {
                        // Prices at or below zero, or within half a cent of zero, show "免费";
                        // otherwise two decimals are shown, for example 19.9 becomes "￥19.90" and
                        // 0.004 shows as free.
                        double price = spu.getPrice();
                        if (price <= 0.0 || Math.abs(price) < 0.005) {
                            tvCoursePrice.setText("免费");
                        } else {
                            tvCoursePrice.setText(String.format("￥%.2f", price));
                        }
                    }

                    // 设置购买人数
                    TextView tvCourseCount = lCourseCard.findViewById(R.id.tv_course_count);
                    if (tvCourseCount != null) {
                        Integer memberCount = spu.getMemberCount();
                        if (memberCount != null && memberCount > 0) {
                            // The buyer count line appears only for a non-null count above zero,
                            // for example 35 gives "35人已购买".
                            tvCourseCount.setText(String.format("%d人已购买", memberCount));
                            tvCourseCount.setVisibility(View.VISIBLE);
                        } else {
                            tvCourseCount.setVisibility(View.GONE);
                        }
                    }

                    // A missing creator id gives 0; a non-numeric id throws NumberFormatException,
                    // which the catch logs, and then the click listeners below are not attached.
                    long creatorUserId = dynamicData.getCreateUserInfo() != null && dynamicData.getCreateUserInfo().getUserId() != null
                            ? Long.parseLong(dynamicData.getCreateUserInfo().getUserId())
                            : 0L;

                    // 设置点击事件
                    btnAction.setOnClickListener(view -> handleGoodsClick(Long.parseLong(dynamicId), creatorUserId, spu.getProductId()));
                    // Both the action button and the whole card report the click with the page's
                    // dynamic id, the creator id and the product id, then open the product page.
                    lCourseCard.setOnClickListener(view -> handleGoodsClick(Long.parseLong(dynamicId), creatorUserId,spu.getProductId()));
                    
                    android.util.Log.d("VideoDetailActivity", "Binding course data: " + spu.getProductName());
                } catch (Exception e) {
                    android.util.Log.e("VideoDetailActivity", "Failed to bind course data", e);
                }
            }
        }

    }

    /**
     * Builds a behavior record with a random UUID and fixed event labels, sends it on the executor
     * scheduler, and opens the group web page on the main thread once the call finishes.
     */
    private void handleGoodsClick(long dynamicId, long creatorUserId, long goodsId) {
        DynamicBehavior parma = new DynamicBehavior(
                UUID.randomUUID().toString(),
                "click",
                "community_detail",
                "detail_goods_card",
                "horizontal_video",
                dynamicId,
                creatorUserId,
                DeviceUtils.getDeviceID(VideoDetailActivity.this)
        );
        // Success opens the page with the returned traceId, for example base +
        // "group/42?traceId=…"; an error opens the same page without the traceId, and a success
        // with no data opens nothing.
        RXExtensionsKt.bind(dynamicApi.getDynamicBehavior(parma)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseSingleData<BehaviorResult>>() {
                    @Override
                    public void accept(BaseResponseSingleData<BehaviorResult> ret) throws Exception {
                        if (ret != null && ret.getData() != null) {
                            // The base URL comes from the ct_web_browser_url_v6 config value and
                            // is joined directly with "group/", the goods id and the traceId.
                            String url = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6");
                            GroupUtils.gotoWeb(url + "group/" + goodsId + "?traceId=" + ret.getData().getTraceId(), VideoDetailActivity.this, goodsId);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("VideoDetailActivity", "handleGoodsClick error", throwable);
                        String url = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6");
                        GroupUtils.gotoWeb(url + "group/" + goodsId, VideoDetailActivity.this, goodsId);
                    }
                }), this);
    }
    
    /**
     * 处理加入群组点击事件
     */
    private void handleJoinGroup(SmallGroupInfo smallGroup) {
        // A null group from the adapter is ignored.
        if (smallGroup == null) {
            return;
        }
        
        boolean isCurrentlyJoined = smallGroup.isJoin();
        
        // The current joined flag decides whether GroupUtils performs a join or a leave; success
        // re-requests the detail so the adapter shows the new group state, and failure leaves the
        // page as it is.
        GroupUtils.handleGroupOperation(this, smallGroup.getSmallGroupId(), isCurrentlyJoined, new GroupUtils.GroupOperationCallback() {
            @Override
            public void onSuccess(boolean isJoined) {
                // 群组操作成功后，重新请求动态详情以刷新群组状态
                viewModel.dynamicDetailRequest(dynamicId, false);
            }
            
            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }
    
    /**
     * 加载推荐视频数据（使用当前页码，非加载更多）
     */
    private void loadRecommendedData() {
        // Uses the current page field, which is 1 for the first load; refresh and load-more
        // instead pass an explicit page.
        loadRecommendedData(page, false);
    }
    
    /**
     * 加载推荐视频数据（刷新时请求第一页，加载更多时请求对应页）
     * @param currentPage 当前页码
     * @param isLoadMore 是否为加载更多操作
     */
    private void loadRecommendedData(int currentPage, boolean isLoadMore) {
        android.util.Log.d("VideoDetailActivity", "loadRecommendedData: called, currentPage=" + currentPage + ", isLoadMore=" + isLoadMore);
        // Marked busy before the request so a pull-up during this request is completed by
        // loadMoreData without a second call.
        isLoading = true;
        
        // 仅在非加载更多的第一页请求时标记为首页
        boolean isFirstPage = (currentPage == 1 && !isLoadMore);
        
        // firstPage is true only for a page-1 load that is not a load-more, that is the first load
        // and refreshes.
        Observable<BaseResponseSingleData<PageData<DynamicCommonItem>>> observable =
            dynamicApi.getDiscoverRecommendObservable(
                currentPage,    // page
                pageSize,       // pageSize
                isFirstPage,    // firstPage
                null,
                1
            );
        
        // Subscribes on the shared executor and delivers on the main thread; the subscription is
        // bound through RXExtensionsKt.bind with this activity.
        RXExtensionsKt.bind(observable
            .subscribeOn(HJExecutorManager.executeScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<BaseResponseSingleData<PageData<DynamicCommonItem>>>() {
                @Override
                public void accept(BaseResponseSingleData<PageData<DynamicCommonItem>> response) throws Exception {
                    android.util.Log.d("VideoDetailActivity", "loadRecommendedData: API response received, success=" + response.isSuccess() + ", data=" + (response.getData() != null ? "not null" : "null"));
                    // A failed or data-less response takes the else branch: a toast, a failed
                    // completion of the gesture, and isLoading cleared.
                    if (response.isSuccess() && response.getData() != null) {
                        List<DynamicCommonItem> items = response.getData().getList();
                        android.util.Log.d("VideoDetailActivity", "loadRecommendedData: API returned " + items.size() + " items");
                        
                        // 将 DynamicCommonItem 转换为 VideoRelatedItem
                        List<VideoRelatedItem> relatedItemsList = new ArrayList<>();
                        for (DynamicCommonItem item : items) {
                            // Only type 2 entries become related items; all other types in the
                            // page are dropped, though they still count toward hasMoreData below.
                            if (item.getType() == 2) { // 只处理视频类型
                                // 优先尝试cover字段（可能是视频封面图URL），如果没有则尝试从videoRspList获取
                                String cover = item.getCover();
                                // The card cover uses the item's cover, falling back to the first
                                // frame of its first video; if both are empty the cover stays an
                                // empty string.
                                if (cover == null || cover.isEmpty()) {
                                    cover = "";
                                }
                                // 如果cover为空，尝试从videoRspList的第一个视频项获取firstFrame
                                if (cover.isEmpty() && item.getVideoRspList() != null && !item.getVideoRspList().isEmpty()) {
                                    VideoRsp firstVideo = item.getVideoRspList().get(0);
                                    String firstFrame = firstVideo.getFirstFrame();
                                    if (firstFrame != null && !firstFrame.isEmpty()) {
                                        cover = firstFrame;
                                    }
                                }
                                
                                // Missing creator info gives empty strings for name, avatar and
                                // user id.
                                String userName = item.getCreateUserInfo() != null ? item.getCreateUserInfo().getNickName() : "";
                                String userAvatar = item.getCreateUserInfo() != null ? item.getCreateUserInfo().getAvatar() : "";
                                
                                // 获取 userId
                                String userId = item.getCreateUserInfo() != null ? item.getCreateUserInfo().getUserId() : "";
                                
                                // The constructor takes dynamicId, cover, title, user name,
                                // avatar, praise, collect and comment counts, the liked and
                                // collected flags, the type and the user id, in that order.
                                VideoRelatedItem relatedItem = new VideoRelatedItem(
                                    item.getId(),                    // dynamicId
                                    cover,                          // videoCoverUrl
                                    item.getTitle(),                // title
                                    userName,                       // userName
                                    userAvatar,                     // userAvatar
                                    item.getPraiseCount(),          // likeCount
                                    item.getCollectCount(),         // starCount
                                    item.getCommentCount(),         // commentCount
                                    item.isPraise(),                // isLiked
                                    item.isCollect(),               // isCollected
                                    item.getType(),                 // type
                                    userId                          // userId
                                );
                                
                                // 从video信息中获取视频URL和ID
                                if (item.getVideoRspList() != null && !item.getVideoRspList().isEmpty()) {
                                    // Only entries with a video list get a URL, video id and
                                    // duration; the video id prefers videoInfo's videoId and
                                    // otherwise the dynamic id.
                                    VideoRsp videoRsp = item.getVideoRspList().get(0);
                                    relatedItem.setVideoUrl(videoRsp.getVideoUrl());
                                    // 优先使用videoInfo中的videoId，如果没有则使用dynamicId
                                    String videoId = item.getVideoInfo() != null ? item.getVideoInfo().getVideoId() : item.getId();
                                    relatedItem.setVideoId(videoId);
                                    relatedItem.setDuration(videoRsp.getDuration());
                                }
                                
                                relatedItemsList.add(relatedItem);
                            }
                        }
                        
                        android.util.Log.d("VideoDetailActivity", "loadRecommendedData: converted to " + relatedItemsList.size() + " VideoRelatedItem items");
                        
                        // 根据操作类型更新数据
                        if (isLoadMore) {
                            // 加载更多：追加数据
                            android.util.Log.d("VideoDetailActivity", "loadRecommendedData: adding " + relatedItemsList.size() + " items to relatedItems");
                            // Load-more appends to both the activity list and the adapter, so they
                            // stay the same length.
                            relatedItems.addAll(relatedItemsList);
                            android.util.Log.d("VideoDetailActivity", "loadRecommendedData: calling adapter.addItems, adding " + relatedItemsList.size() + " items");
                            adapter.addItems(relatedItemsList);
                        } else {
                            // 刷新：替换数据
                            android.util.Log.d("VideoDetailActivity", "loadRecommendedData: replacing data with " + relatedItemsList.size() + " items");
                            // Refresh empties relatedItems and refills it before passing it to
                            // setItems.
                            relatedItems.clear();
                            relatedItems.addAll(relatedItemsList);
                            android.util.Log.d("VideoDetailActivity", "loadRecommendedData: calling adapter.setItems, total items=" + relatedItems.size());
                            adapter.setItems(relatedItems);
                        }
                        // hasMoreData below is taken from the raw response size, not the filtered
                        // list: with pageSize 5, a page of 5 entries holding 3 videos appends 3
                        // rows and still allows another page, while a page of 4 ends paging.
                        android.util.Log.d("VideoDetailActivity", "loadRecommendedData: relatedItems size after update=" + relatedItems.size());
                        
                        // 判断是否还有更多数据
                        hasMoreData = items.size() >= pageSize;
                        android.util.Log.d("VideoDetailActivity", "loadRecommendedData: hasMoreData=" + hasMoreData + ", items.size()=" + items.size() + ", pageSize=" + pageSize);
                        
                        // 完成刷新或加载更多
                        if (pullRefreshLayout.isRefreshing()) {
                            // Which gesture is completed depends on the layout's state; the first
                            // load, which comes from neither gesture, completes nothing and only
                            // clears isLoading.
                            pullRefreshLayout.refreshComplete(true);
                        } else if (pullRefreshLayout.isLoading()) {
                            // 如果没有更多数据，重置loadMoreFooterView状态（确保不显示加载状态）
                            if (!hasMoreData && loadMoreFooterView != null) {
                                // When this load-more page was the last, the footer is switched to
                                // NO_MORE before completion so it does not keep showing a loading
                                // state.
                                loadMoreFooterView.setFooterStatus(LoadMoreFooterView.LoadStatus.NO_MORE);
                            }
                            pullRefreshLayout.loadMoreComplete(true);
                        }
                        
                        // Cleared last so the next pull-up can request another page.
                        isLoading = false;
                    } else {
                        // page was already increased by loadMoreData before this request, and it
                        // stays increased here.
                        android.util.Log.e("VideoDetailActivity", "loadRecommendedData: API failed, success=" + response.isSuccess() + ", message=" + response.getMessage());
                        Toast.makeText(VideoDetailActivity.this, "Failed to load recommended videos", Toast.LENGTH_SHORT).show();
                        
                        // 完成刷新或加载更多（失败）
                        if (pullRefreshLayout.isRefreshing()) {
                            pullRefreshLayout.refreshComplete(false);
                        } else if (pullRefreshLayout.isLoading()) {
                            pullRefreshLayout.loadMoreComplete(false);
                        }
                        
                        isLoading = false;
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Network or parsing errors get the same toast and failed completion as an
                    // unsuccessful response, and isLoading is cleared.
                    android.util.Log.e("VideoDetailActivity", "loadRecommendedData error: " + throwable.getMessage());
                    Toast.makeText(VideoDetailActivity.this, "Failed to load recommended videos", Toast.LENGTH_SHORT).show();
                    
                    // 完成刷新或加载更多（失败）
                    if (pullRefreshLayout.isRefreshing()) {
                        pullRefreshLayout.refreshComplete(false);
                    } else if (pullRefreshLayout.isLoading()) {
                        pullRefreshLayout.loadMoreComplete(false);
                    }
                    
                    isLoading = false;
                }
            }), this);
    }

    /**
     * 刷新数据（只刷新推荐视频数据，重置为第一页）
     * 不重新请求动态详情接口
     */
    private void refreshData() {
        // Resets paging to the first page and re-enables load-more before requesting, so a list
        // that had reached NO_MORE can page again after a pull-down.
        android.util.Log.d("VideoDetailActivity", "refreshData: called");
        // 重置分页状态
        page = 1;
        hasMoreData = true;
        
        // 确保 loadMoreFooterView 可用
        pullRefreshLayout.setLoadMoreEnable(true);
        if (loadMoreFooterView != null) {
            // The footer goes back to LOADING so it no longer shows the NO_MORE state from the
            // previous round.
            loadMoreFooterView.setFooterStatus(LoadMoreFooterView.LoadStatus.LOADING);
        }
        
        // 只刷新推荐视频数据，不重新请求动态详情
        android.util.Log.d("VideoDetailActivity", "refreshData: reset page=1, hasMoreData=true, calling loadRecommendedData");
        // isLoadMore false makes the response replace the list rather than append to it.
        loadRecommendedData(page, false);
    }
    
    /**
     * 加载更多数据（根据page查询）
     * 如果hasMoreData为false或正在加载，不进行请求
     */
    private void loadMoreData() {
        // Runs on each pull-up; either requests the next page or completes the gesture at once so
        // the footer never stays stuck in loading.
        android.util.Log.d("VideoDetailActivity", "loadMoreData: called, hasMoreData=" + hasMoreData + ", isLoading=" + isLoading);
        // 检查hasMoreData和isLoading，不满足则不请求
        if (hasMoreData && !isLoading) {
            // The page number increases before the request, for example from 1 to 2 on the first
            // pull-up.
            page++; // 页码加1
            android.util.Log.d("VideoDetailActivity", "loadMoreData: hasMoreData is true, incrementing page to " + page + ", calling loadRecommendedData");
            // 加载更多时，根据page查询
            loadRecommendedData(page, true);
        } else {
            android.util.Log.d("VideoDetailActivity", "loadMoreData: hasMoreData is false or isLoading is true, finishing load more");
            // 不进行请求，只完成加载状态
            // 确保loadMoreFooterView显示NO_MORE状态，而不是一直显示加载中
            if (!hasMoreData && loadMoreFooterView != null) {
                loadMoreFooterView.setFooterStatus(LoadMoreFooterView.LoadStatus.NO_MORE);
            }
            // Completed as successful even when no request was made, so the pull gesture is always
            // finished.
            pullRefreshLayout.loadMoreComplete(true);
        }
    }
    
    /**
     * 检查登录状态
     */
    private boolean checkLoginStatus() {
        // Used by like, collect and follow; a false result stops the action.
        return LoginUtils.checkLoginStatus(this);
    }
    
    /**
     * 处理关注/取消关注
     */
    private void handleFollow(boolean setCancelFollow) {
        // Needs the loaded detail and its creator, since the follow target is the creator's user
        // id.
        if (dynamicData == null || dynamicData.getCreateUserInfo() == null) {
            return;
        }
        
        // 检查登录状态
        if (!checkLoginStatus()) {
            return;
        }
        
        String userId = dynamicData.getCreateUserInfo().getUserId();
        
        // True means the user already follows, so unfollowing asks for confirmation first, while
        // following is sent immediately.
        if (setCancelFollow) {
            // 取消关注
            CommonDialog dialog = new CommonDialog(this, 1314);
            // Only the right-hand confirm button calls cancelFollow; both buttons dismiss the
            // dialog, and the result arrives through the cancel-follow observer.
            dialog.setTitleText("取消关注")
                    .setDescription("确定要取消关注该用户吗？")
                    .setRightBtnText("确定")
                    .setRightButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewModel.cancelFollow(userId);
                            dialog.dismiss();
                        }
                    })
                    .setLeftBtnText("取消")
                    .setLeftButtonOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            // 关注
            viewModel.follow(userId);
        }
    }
    
    /**
     * 处理点赞
     */
    private void handleLike() {
        // Unlike the related-item buttons, this does not change dynamicData locally; the icon and
        // count change only when the praise LiveData observer receives the result.
        if (dynamicData == null) {
            return;
        }
        
        // 检查登录状态
        if (!checkLoginStatus()) {
            return;
        }
        
        boolean currentPraise = dynamicData.isPraise();
        String postBusinessId = dynamicData.getId();
        String dynamicId = dynamicData.getId();
        
        // The dynamic id is passed as both the business id and the dynamic id, and the current
        // praise state picks cancel or submit.
        if (currentPraise) {
            viewModel.praiseCancel(1, postBusinessId, dynamicId);
        } else {
            viewModel.praiseSubmit(1, postBusinessId, dynamicId);
        }
    }
    
    /**
     * 处理收藏
     */
    private void handleCollect() {
        // Same flow as handleLike: it picks cancel or submit from the current collect state, and
        // the UI waits for the collect observer.
        if (dynamicData == null) {
            return;
        }
        
        // 检查登录状态
        if (!checkLoginStatus()) {
            return;
        }
        
        boolean currentCollect = dynamicData.isCollect();
        String dynamicId = dynamicData.getId();
        
        if (currentCollect) {
            viewModel.collectCancel(dynamicId, "");
        } else {
            viewModel.collectSubmit(dynamicId, "");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onDestroy() {
        // Removing all handler callbacks stops the self-rescheduling controller check and any
        // pending hide timer, which would otherwise keep running and holding this activity after
        // it is destroyed.
        super.onDestroy();
        // 清理Handler
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }
    
    /**
     * Logs each ACTION_DOWN at the window level and always passes the event on unchanged, so touch
     * handling is not altered.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 只记录按下事件，不拦截，让事件继续传递给视频控制器
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d("VideoDetailActivity", "Touch event captured by dispatchTouchEvent");
        }
        return super.dispatchTouchEvent(ev);
    }
}
