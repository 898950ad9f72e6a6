/*
 * Shows a full-screen vertical video feed of discover posts inside a fragment, built on the VOD
 * ShortVideoSceneView and its ShortVideoPageView. Data enters along two paths: getDynamicDetail
 * fetches one post by dynamicId and puts it into the list, and loadData fetches numbered pages of
 * the recommended list. loadData replaces the items on a first load or refresh and appends them on
 * load-more. The fields dynamicId, pageNum, listData, isLoadMore and isInitializing are shared by
 * the listeners, the network callbacks and setDynamicId, and they decide which path runs next.
 * Event-bus observers patch follow state and comment counts in listData and push each change to
 * the page view.
 */
package com.quavivik.ralnotor.module.discover.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.bytedance.volc.vod.scenekit.data.model.ListData;
import com.bytedance.volc.vod.scenekit.data.model.UserInfo;
import com.bytedance.volc.vod.scenekit.data.model.VideoItem;
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.ShortVideoSceneView;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.bytedance.volc.vod.scenekit.ui.widgets.load.LoadMoreAble;
import com.bytedance.volc.vod.scenekit.ui.widgets.load.RefreshAble;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.module.vo.DiscoverRecommendVideoList;
import com.quavivik.ralnotor.remote.DynamicApi;
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem;
import com.quavivik.ralnotor.square.remote.model.FollowUpdate;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版 Discover 页：使用 VOD 的 ShortVideoSceneView / ShortVideoPageView 组件。
 */
public class NewDiscoverFragment extends Fragment {

    private static final String TAG = "NewDiscoverFragment";

    /**
     * Same object as mContainerView once onCreateView returns; it is the value handed back to the
     * framework.
     */
    private View mRootView;

    /**
     * Created in onCreateView. Later code checks it for null because setDynamicId can be called
     * from outside before the view has been built.
     */
    private ShortVideoSceneView mSceneView;
    private FrameLayout mContainerView;   // Fragment 根容器
    private View mEmptyView;              // 空态视图（关注空态/无数据）
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the fragment. Its pending callbacks are dropped in onDestroyView.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds every in-flight request from loadData and getDynamicDetail. clear() in onDestroyView
     * disposes them so no callback reaches a destroyed view, and the container stays usable for
     * requests after the view is rebuilt.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    
    /**
     * Built once in onCreate with the token interceptor from RetrofitConfig and shared by the
     * discover and detail requests.
     */
    private DynamicApi dynamicApi;
    /**
     * 1-based page of the recommended list. initData, getDynamicDetail and the load-more switch
     * reset it to 1. It advances only after a page with at least one item arrives, so an empty or
     * failed page is requested again next time. Example: the first load asks for 1 and moves it to
     * 2, so the next load-more asks for 2.
     */
    private long pageNum = 1;  // 页码，从1开始
    /**
     * Items per recommend request, sent unchanged with every page.
     */
    private long pageSize = 18;
    /**
     * Model copy of what the page view shows. Event handlers edit its entries in place and then
     * hand a fresh copy to the page view. loadData appends to it for load-more and rebuilds it on
     * a first load or refresh.
     */
    private List<Item> listData = new ArrayList<>();
    /**
     * When non-empty, the feed is in single-post mode: loadData refuses to run, and the next
     * refresh or load-more clears it to move to the recommended list.
     */
    private String dynamicId;
    private boolean showBackButton = false;  // 是否显示返回按钮
    private boolean fromFollowList = false;  // 是否从关注列表跳转过来
    /**
     * Mode of the most recent loadData call, or false after setDynamicId. getDynamicDetail reads
     * it to choose between finishing a load-more and dismissing a refresh, and between appending
     * and replacing.
     */
    private boolean isLoadMore = false;  // 是否是加载更多
    /**
     * Set in onCreate and setDynamicId. It is cleared when a loadData response or error arrives,
     * or when getDynamicDetail succeeds. While it is set, the scene view's load-more listener only
     * closes its spinner.
     */
    private boolean isInitializing = false;  // 是否正在初始化，加载更多时需要跳过后续操作
    
    /**
     * No arguments bundle is attached, so onCreate leaves dynamicId null and both flags false, and
     * the first load goes to the recommended list.
     */
    public static NewDiscoverFragment newInstance() {
        return new NewDiscoverFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 从 Fragment arguments 获取参数
        Bundle args = getArguments();
        // Arguments are optional, and missing keys fall back to null for dynamicId and false for
        // the flags. fromFollowList may later be overwritten from the activity Intent in onResume.
        if (args != null) {
            this.dynamicId = args.getString("dynamicId");
            this.showBackButton = args.getBoolean("showBackButton", false);
            this.fromFollowList = args.getBoolean("fromFollowList", false);
        }
        // 初始化API
        dynamicApi = CCRetrofit.createService(DynamicApi.class, RetrofitConfig.getRetrofitConfig().getTokenInterceptor());
        Log.d(TAG, "onCreate: dynamicApi created");
        
        // 标记正在初始化
        isInitializing = true;
        Log.d(TAG, "onCreate: isInitializing set to true");
    }
    
    @Override
    public void onAttach(android.app.Activity activity) {
        super.onAttach(activity);
        Log.d(TAG, "onAttach(Activity): called");
    }
    
    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        Log.d(TAG, "onAttach(Context): called");
    }

    /**
     * Builds the view tree in code: a full-size FrameLayout holding the scene view and, above it,
     * an optional empty-state view. Refresh and load-more are enabled here, and their listeners
     * route to getDynamicDetail or loadData depending on dynamicId. No data is requested here;
     * onViewCreated starts the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: started");
        // 1. 创建根容器
        mContainerView = new FrameLayout(requireContext());
        mContainerView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        Log.d(TAG, "onCreateView: container view created");

        // 2. 创建 ShortVideoSceneView（VOD 的列表容器）
        mSceneView = new ShortVideoSceneView(getActivity());
        //是否支持下拉刷新
        mSceneView.setRefreshEnabled(true);
        //是否支持上拉加载更多
        mSceneView.setLoadMoreEnabled(true);
        Log.d(TAG, "onCreateView: scene view created and configured");
        
        // 设置下拉刷新监听
        mSceneView.setOnRefreshListener(new RefreshAble.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pending dynamicId wins once: the post is fetched again and the id is dropped.
                // The refresh after that reloads page 1 of the recommended list through initData.
                Log.d(TAG, "onRefresh: called");
                // 刷新时，优先使用 dynamicId 重新获取动态详情
                if (dynamicId != null && !dynamicId.isEmpty()) {
                    Log.e(TAG, "onRefresh: has dynamicId: " + dynamicId);
                    // 重新获取动态详情
                    getDynamicDetail(dynamicId);
                    // 获取后清空 dynamicId，后续刷新走推荐列表
                    dynamicId = null;
                } else {
                    // 没有 dynamicId 的情况，刷新推荐列表
                    Log.d(TAG, "onRefresh: refreshing recommend list");
                    // initData(true) resets pageNum and listData and passes isRefresh=true through
                    // to the discover request.
                    initData(true);
                }
            }
        });
        Log.d(TAG, "onCreateView: refresh listener set");
        
        // 设置上拉加载更多监听
        mSceneView.setOnLoadMoreListener(new LoadMoreAble.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Two listeners can ask for more: this one on the scene view, which honours
                // isInitializing, and the page view's own listener set further down, which calls
                // loadData directly.
                Log.d(TAG, "onLoadMore: called, isInitializing=" + isInitializing);
                // 如果正在初始化，忽略加载更多请求
                if (isInitializing) {
                    // The spinner must still be closed here, since no request will close it.
                    Log.e(TAG, "onLoadMore: initializing, ignoring and finishing load more");
                    if (mSceneView != null) {
                        mSceneView.finishLoadingMore();
                    }
                    return;
                }
                
                // Leaving single-post mode: dynamicId is cleared before loadData so its guard lets
                // the request through. Page 1 of the recommended list is then appended after the
                // shown post. The spinner is closed at once, and the response closes it again.
                if (dynamicId != null && !dynamicId.isEmpty()) {
                    // 如果有 dynamicId，切换到推荐列表
                    Log.e(TAG, "onLoadMore: has dynamicId, switching to recommend: " + dynamicId);
                    // 切换到推荐列表模式
                    dynamicId = null;
                    pageNum = 1;
                    // pageNum is 1 here, so the first recommended page arrives as a load-more and
                    // moves pageNum to 2 on success.
                    loadData(true, false);  // 第一个参数 true 表示加载更多
                    // 完成加载更多
                    if (mSceneView != null) {
                        mSceneView.finishLoadingMore();
                    }
                } else {
                    // 正常加载更多
                    Log.e(TAG, "onLoadMore: loading more, pageNum=" + pageNum);
                    // Appends page pageNum; the response or error callback closes the spinner.
                    loadData(true, false);  // 第一个参数 true 表示加载更多
                }
            }
        });
        Log.d(TAG, "onCreateView: load more listener set");
        
        mSceneView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        // Playback is tied to the fragment's lifecycle rather than the view's.
        mSceneView.pageView().setLifeCycle(this.getLifecycle());
        // Starts empty so the page view has a list before any response arrives.
        mSceneView.pageView().setItems(new ArrayList<Item>());
        // 设置页面的加载更多监听（ShortVideoPageView 级别）
        mSceneView.pageView().setLoadMoreListener(new com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.ShortVideoPageView.LoadMoreListener() {
            // Called by the page view itself. It skips the isInitializing check, and loadData
            // still returns early while dynamicId is set.
            @Override
            public void onLoadMore() {
                Log.d(TAG, "onLoadMore: triggered by ShortVideoPageView");
                // 调用加载更多逻辑
                loadData(true, false);
            }
        });
        Log.d(TAG, "onCreateView: scene view layout, lifecycle, and load more listener set");
        
        // 启用自动播放下一个视频功能
        mSceneView.pageView().setAutoPlayNext(true);
        Log.d(TAG, "onCreateView: auto play next video feature enabled");
        
        // 将 SceneView 添加到容器
        mContainerView.addView(mSceneView);
        Log.d(TAG, "onCreateView: scene view added to container");
        
        // 3. 创建空态视图（关注空态布局）
        LayoutInflater inflaterForEmpty = LayoutInflater.from(requireContext());
        // The empty-state layout is looked up by name in the given package rather than through R.
        // A missing layout gives id 0 and leaves mEmptyView null, and the show and hide helpers
        // handle that null.
        try {
            // 空态布局：ralnotor_item_follow_empty
            int emptyLayoutId = getResources().getIdentifier("ralnotor_item_follow_empty", "layout", "com.quavivik.ralnotor.square");
            if (emptyLayoutId > 0) {
                mEmptyView = inflaterForEmpty.inflate(emptyLayoutId, mContainerView, false);
                mEmptyView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                // Added after the scene view, so when visible it covers the scene view in the
                // FrameLayout.
                mContainerView.addView(mEmptyView);
                // Stays hidden until showEmptyView runs after an empty or failed first page.
                mEmptyView.setVisibility(View.GONE); // 默认隐藏
                Log.d(TAG, "onCreateView: empty view created and added");
            } else {
                Log.w(TAG, "onCreateView: empty view layout not found");
            }
        } catch (Exception e) {
            Log.e(TAG, "onCreateView: error creating empty view", e);
        }

        // 返回根容器，使 SceneView 填充整个 Fragment 区域
        mRootView = mContainerView;
        Log.d(TAG, "onCreateView: root view set, finished");
        return mRootView;
    }

    /**
     * Subscribes to three event-bus channels through the view lifecycle owner, so the observers
     * stop with the view and are added again if the view is recreated. It then starts the first
     * load, either one post or the recommended list.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated: started");
        
        // 监听关注状态更新事件，同步更新列表中的数据
        ClassXDataBus.INSTANCE.<FollowUpdate>with("event_follow_update").observe(getViewLifecycleOwner(), new Observer<FollowUpdate>() {
            @Override
            public void onChanged(FollowUpdate followUpdate) {
                // Nothing to sync without an event, a list or a page view.
                if (followUpdate == null || listData == null || mSceneView == null || mSceneView.pageView() == null) {
                    return;
                }
                String userId = followUpdate.getUserId();
                int status = followUpdate.getStatus();
                // Events without a user id are ignored, since matching is done on the id string.
                if (userId == null || userId.isEmpty()) {
                    return;
                }
                boolean hasChanged = false;
                // 更新列表中所有 userId 匹配的数据
                for (Item item : listData) {
                    // Every post by that author is updated, not just the first. Inside this block,
                    // listData names the cast item and shadows the field; the loop and the copy
                    // below use the field.
                    if (item instanceof ListData) {
                        ListData listData = (ListData) item;
                        // User ids are compared as strings: the event carries a String and the int
                        // from getUserId is turned into one, so 42 matches "42".
                        if (listData.getCreateUserInfo() != null 
                                && userId.equals(String.valueOf(listData.getCreateUserInfo().getUserId()))) {
                            listData.setFollow(status);
                            // Same rule as convertDynamicCommonItemToListData: status 1 or 2 means
                            // followed, and any other value means not followed.
                            listData.setFollowed(status == 1 || status == 2);
                            hasChanged = true;
                        }
                    }
                }
                // 如果有变化，刷新 UI
                if (hasChanged) {
                    // The page view gets a new copy only when something changed, so events about
                    // authors who are not in the feed cause no rebinding.
                    List<Item> newItems = new ArrayList<>(listData);
                    mSceneView.pageView().setItems(newItems);
                    Log.d(TAG, "已同步关注状态: userId=" + userId + ", status=" + status);
                }
            }
        });
        
        // 监听评论添加事件，更新对应动态的评论数量
        ClassXDataBus.INSTANCE.<String>with("event_comment_add").observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String dynamicId) {
                // The parameter dynamicId shadows the field of the same name; it is the id of the
                // post that received a comment.
                if (dynamicId == null || dynamicId.isEmpty() || listData == null || mSceneView == null) {
                    return;
                }
                
                // 查找对应的动态，更新评论数量
                int matchedPosition = -1;
                // Stops at the first post whose id, written as a string, equals the event id, and
                // raises its count by one. matchedPosition remembers where that post sits.
                for (int i = 0; i < listData.size(); i++) {
                    Item item = listData.get(i);
                    if (item instanceof ListData) {
                        ListData listData = (ListData) item;
                        if (String.valueOf(listData.getId()).equals(dynamicId)) {
                            // 更新评论数量（+1）
                            long currentCount = listData.getCommentCount();
                            long newCount = currentCount + 1;
                            listData.setCommentCount(newCount);
                            matchedPosition = i;
                            Log.d(TAG, "评论数量已更新: dynamicId=" + dynamicId + ", newCount=" + newCount);
                            break;
                        }
                    }
                }
                
                // 如果找到匹配的动态，优先直接更新当前显示的 ViewHolder 中的评论数量显示，避免闪烁
                if (matchedPosition >= 0 && mSceneView.pageView() != null) {
                    // Only the post on screen gets a visible update; for any other position only
                    // the model changes and no UI call is made. The outer try also catches
                    // failures from the fallback setItems call.
                    try {
                        // 检查是否是当前显示的 item
                        if (mSceneView.pageView().getCurrentItem() == matchedPosition) {
                            // 通过反射访问 ViewHolder 的 tvCommentCount
                            try {
                                // 获取 ViewHolder 并更新评论数量显示
                                com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.ShortVideoPageView pageView = mSceneView.pageView();
                                // getCurrentViewHolder and the tvCommentCount field are reached by
                                // reflection. getMethod and getField find only public members, and
                                // a missing member throws, which sends control to the list-reset
                                // fallback below.
                                java.lang.reflect.Method getCurrentViewHolderMethod = pageView.getClass().getMethod("getCurrentViewHolder");
                                Object viewHolder = getCurrentViewHolderMethod.invoke(pageView);
                                
                                if (viewHolder != null) {
                                    // 通过反射更新 tvCommentCount
                                    java.lang.reflect.Field tvCommentCountField = viewHolder.getClass().getField("tvCommentCount");
                                    android.widget.TextView tvCommentCount = (android.widget.TextView) tvCommentCountField.get(viewHolder);
                                    // A null field also falls through to the fallback.
                                    if (tvCommentCount != null) {
                                        ListData data = (ListData) listData.get(matchedPosition);
                                        long count = data.getCommentCount();
                                        // The long count is cast to int for formatCount; for
                                        // example, 1234 shows as 1k+.
                                        tvCommentCount.setText(formatCount((int) count));
                                        Log.d(TAG, "已直接更新 ViewHolder 中的评论数量显示: " + formatCount((int) count));
                                        // Returning here skips the setItems fallback, which would
                                        // rebind the whole list.
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                Log.d(TAG, "无法通过反射直接更新 ViewHolder，将刷新列表: " + e.getMessage());
                            }
                            // 无法直接更新时，重新设置列表
                            List<Item> newItems = new ArrayList<>(listData);
                            // Fallback: a copy of listData is passed so the page view rebinds with
                            // the new count.
                            mSceneView.pageView().setItems(newItems);
                            Log.d(TAG, "已通过刷新列表更新评论数量显示");
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "更新评论数量UI失败", e);
                    }
                }
            }
        });
        
        // 监听评论删除事件，减少对应动态的评论数量
        ClassXDataBus.INSTANCE.<String>with("event_comment_delete").observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String dynamicId) {
                // Mirror of the comment-add handler, subtracting one instead of adding one.
                if (dynamicId == null || dynamicId.isEmpty() || listData == null || mSceneView == null) {
                    return;
                }
                
                // 查找对应的动态，更新评论数量
                int matchedPosition = -1;
                for (int i = 0; i < listData.size(); i++) {
                    Item item = listData.get(i);
                    if (item instanceof ListData) {
                        ListData listData = (ListData) item;
                        if (String.valueOf(listData.getId()).equals(dynamicId)) {
                            // 更新评论数量（-1）
                            long currentCount = listData.getCommentCount();
                            // The count never goes below zero: a delete event for a post showing 0
                            // leaves it at 0. The post still counts as matched and still takes the
                            // UI update path below.
                            if (currentCount > 0) {
                                listData.setCommentCount(currentCount - 1);
                            }
                            matchedPosition = i;
                            Log.d(TAG, "评论数量已更新: dynamicId=" + dynamicId + ", newCount=" + listData.getCommentCount());
                            break;
                        }
                    }
                }
                
                // 如果找到匹配的动态，优先直接更新当前显示的 ViewHolder 中的评论数量显示，避免闪烁
                if (matchedPosition >= 0 && mSceneView.pageView() != null) {
                    // Same direct-update-then-fallback sequence as the add handler.
                    try {
                        // 检查是否是当前显示的 item
                        if (mSceneView.pageView().getCurrentItem() == matchedPosition) {
                            // 通过反射访问 ViewHolder 的 tvCommentCount
                            try {
                                // 获取 ViewHolder 并更新评论数量显示
                                com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.ShortVideoPageView pageView = mSceneView.pageView();
                                java.lang.reflect.Method getCurrentViewHolderMethod = pageView.getClass().getMethod("getCurrentViewHolder");
                                Object viewHolder = getCurrentViewHolderMethod.invoke(pageView);
                                
                                if (viewHolder != null) {
                                    // 通过反射更新 tvCommentCount
                                    java.lang.reflect.Field tvCommentCountField = viewHolder.getClass().getField("tvCommentCount");
                                    android.widget.TextView tvCommentCount = (android.widget.TextView) tvCommentCountField.get(viewHolder);
                                    if (tvCommentCount != null) {
                                        ListData data = (ListData) listData.get(matchedPosition);
                                        long count = data.getCommentCount();
                                        tvCommentCount.setText(formatCount((int) count));
                                        Log.d(TAG, "已直接更新 ViewHolder 中的评论数量显示: " + formatCount((int) count));
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                Log.d(TAG, "无法通过反射直接更新 ViewHolder，将刷新列表: " + e.getMessage());
                            }
                            // 无法直接更新时，重新设置列表
                            List<Item> newItems = new ArrayList<>(listData);
                            mSceneView.pageView().setItems(newItems);
                            Log.d(TAG, "已通过刷新列表更新评论数量显示");
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "更新评论数量UI失败", e);
                    }
                }
            }
        });
        
        // 直接使用当前 arguments 中的 dynamicId
        if (dynamicId != null && !dynamicId.isEmpty()) {
            // A dynamicId from the arguments is fetched once and cleared straight away, so later
            // refresh and load-more calls use the recommended list. isLoadMore is false at this
            // point, so the post replaces the list.
            Log.e(TAG, "onViewCreated: has dynamicId: " + dynamicId);
            // 获取动态详情
            getDynamicDetail(dynamicId);
            dynamicId = null;
        } else {
            // Without an id, the first page of recommendations loads with isRefresh false.
            Log.d(TAG, "onViewCreated: calling initData");
            // 初始化数据
            initData(false);
        }
        Log.d(TAG, "onViewCreated: finished");
    }

    // ------------------- Demo 数据（占位） ------------------- //

    private static List<VideoItem> createItems() {
        // 创建两个 demo 视频
        List<VideoItem> items = new ArrayList<>();
        items.add(VideoItem.createUrlItem("https://vjs.zencdn.net/v/oceans.mp4",
                "https://qcloud.dpfile.com/pc/6Ljiwu9Xs9AewrUlA24MKo79Ye7lCzQt7M_Da9avvLkSbbdlKrEaC88E1ikouo7PY0q73sB2DyQcgmKUxZFQtw.jpg"));
        items.add(VideoItem.createUrlItem("https://media.w3.org/2010/05/sintel/trailer.mp4",
                "https://copyright.bdstatic.com/vcg/creative/f692ad582014d11afb26bfbe7fce64fd.jpg"));
        return items;
    }

    // ------------------- 初始化 & 数据 ------------------- //

    private void initView() {
        if (mSceneView != null) {
            mSceneView.setLoadMoreEnabled(true);
        }
    }

    /**
     * 初始化数据并加载数据
     */
    private void initData(boolean isRefresh)
    {
        // Resets paging and the model, restores load-more (which showNoMoreData may have turned
        // off) and shows the loading state. It then asks for page 1 unless a dynamicId is pending.
        // isRefresh is only forwarded to the discover request.
        Log.d(TAG, "initData: started, isRefresh=" + isRefresh + ", dynamicId=" + dynamicId);
        // 重置页码为1（页码从1开始）
        pageNum = 1;
        // 清空列表数据
        listData.clear();
        Log.d(TAG, "initData: listData cleared, pageNum reset to 1");
        // 确保 SceneView 和 PageView 已初始化
        if (mSceneView != null) {
            Log.d(TAG, "initData: configuring scene view");
            // 设置 SceneView 的加载更多状态
            mSceneView.showNoMoreData(false);
            mSceneView.setLoadMoreEnabled(true);
            mSceneView.setRefreshEnabled(true);
            // 数据还未加载，显示加载状态
            mSceneView.showLoading();
            Log.d(TAG, "initData: scene view configured and loading shown");
        } else {
            Log.e(TAG, "initData: mSceneView is null!");
        }
        // 如果没有 dynamicId，才加载推荐列表数据
        if (dynamicId != null && !dynamicId.isEmpty()) {
            // In single-post mode the list is left cleared, with loading shown, until
            // getDynamicDetail fills it.
            Log.d(TAG, "initData: has dynamicId, skipping recommend list: " + dynamicId);
        } else {
            Log.d(TAG, "initData: calling loadData");
            // 加载推荐列表数据
            loadData(false, isRefresh);
        }
    }

    /**
     * Requests page pageNum of the recommended list. isBottom picks the mode: true appends to
     * listData and the page view, false replaces both. isRefresh is passed to the API unchanged.
     * Nothing happens while dynamicId is set. Both callbacks clear isInitializing, whatever the
     * outcome.
     */
    private void loadData(boolean isBottom, boolean isRefresh) {
        Log.d(TAG, "loadData: started, isLoadMore=" + isBottom + ", isRefresh=" + isRefresh + ", dynamicId=" + dynamicId);
        // 如果有 dynamicId，不应该调用发现接口
        if (dynamicId != null && !dynamicId.isEmpty()) {
            Log.d(TAG, "loadData: has dynamicId, skipping recommend list: " + dynamicId);
            return;
        }
        
        // 记录是否是加载更多操作
        this.isLoadMore = isBottom;
        // 获取用户ID
        String userId = String.valueOf(CCAccountDataManager.getInstance().getRegisterId());
        // 判断是否为注册用户
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            // For users who are not registered, the anonymous id replaces the register id read
            // just above. Either id is sent to the API in string form.
            userId = String.valueOf(CCAccountDataManager.getInstance().getAnonymousId());
        }
        Log.d(TAG, "loadData: userId=" + userId + ", pageNum=" + pageNum + ", pageSize=" + pageSize);
        
        // 构建查询参数
        Observable<BaseResponseSingleData<DiscoverRecommendVideoList>> observable = 
                dynamicApi.getDiscoverRecommend(userId, pageNum, pageSize, isRefresh);
        Log.d(TAG, "loadData: API call created");
        
        // Subscribed on HJExecutorManager's scheduler and observed on the Android main thread, so
        // both consumers may touch views. The Disposable goes into mDisposables so onDestroyView
        // can cancel it.
        mDisposables.add(observable.subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseSingleData<DiscoverRecommendVideoList>>() {
                    @Override
                    public void accept(BaseResponseSingleData<DiscoverRecommendVideoList> response) throws Exception {
                        Log.d(TAG, "loadData accept: received response, success=" + response.isSuccess());
                        
                        // 输出发现接口的 JSON 内容
                        try {
                            // The whole response is serialised with Gson only for the debug log. A
                            // serialisation failure is logged and does not stop the handling
                            // below.
                            String json = new com.google.gson.Gson().toJson(response);
                            Log.d(TAG, "loadData accept: discover response JSON = " + json);
                        } catch (Exception e) {
                            Log.e(TAG, "loadData accept: serialize discover response error", e);
                        }
                        // 停止刷新或加载更多状态
                        if (mSceneView != null) {
                            Log.d(TAG, "loadData accept: scene view available, ending refresh/loadmore");
                            // The spinner that started this call is closed first, whatever the
                            // result: the refresh indicator for a first page, the load-more footer
                            // for an appended one.
                            if (!isBottom) {
                                mSceneView.dismissRefreshing();
                                Log.d(TAG, "loadData accept: refresh dismissed");
                            } else {
                                mSceneView.finishLoadingMore();
                                Log.d(TAG, "loadData accept: loadmore finished");
                            }
                        } else {
                            Log.e(TAG, "loadData accept: mSceneView is null!");
                        }
                        
                        // A success flag with null data is handled like a failure.
                        if (response.isSuccess() && response.getData() != null) {
                            List<ListData> itemList = response.getData().getmList();
                            Log.d(TAG, "loadData accept: data received, item count=" + (itemList != null ? itemList.size() : 0));
                            // On load-more an empty page ends paging. On a first load it means
                            // there is nothing to show, so the empty view replaces the feed.
                            // pageNum is not advanced in either case.
                            if (itemList == null || itemList.isEmpty()) {
                                Log.d(TAG, "loadData accept: no more data available");
                                // 没有更多数据
                                if (isBottom) {
                                    showNoMoreData();
                                    Log.d(TAG, "loadData accept: no more data shown for loadMore");
                                } else {
                                    // 首次加载时没有数据，显示空态
                                    showEmptyView();
                                    Log.d(TAG, "loadData accept: empty view shown for initial load");
                                }
                            } else {
                                // 将数据转换为List<Item>
                                List<Item> items = new ArrayList<>(itemList);
                                Log.d(TAG, "loadData accept: items created, count=" + items.size());

                                // 首次加载时显示数据视图
                                if (!isBottom) {
                                    // A first page swaps the empty view back out for the feed;
                                    // appended pages leave visibility as it is.
                                    showDataView();
                                    Log.d(TAG, "loadData accept: data view shown");
                                }

                                if (isBottom) {
                                    // 加载更多时追加数据
                                    Log.d(TAG, "loadData accept: adding more items");
                                    // Appended pages go into listData, and only the new items go
                                    // to appendItems, so earlier items keep their positions.
                                    listData.addAll(items);
                                    // 使用 appendItems 方法，只追加新数据
                                    mSceneView.pageView().appendItems(items);
                                    Log.d(TAG, "loadData accept: items appended, total=" + listData.size());
                                } else {
                                    Log.d(TAG, "loadData accept: replacing items");
                                    // 首次加载或refresh，加载的是最新数据，替换之前的内容
                                    listData.clear();
                                    // Replacement drops whatever listData held, including a single
                                    // post from getDynamicDetail.
                                    listData.addAll(items);
                                    // 使用 setItems 方法，替换数据
                                    Log.d(TAG, "loadData accept: setting items to pageView, count=" + listData.size());
                                    // Here the listData field itself goes to setItems, whereas the
                                    // event handlers and getDynamicDetail pass a new ArrayList.
                                    mSceneView.pageView().setItems(listData);
                                    Log.d(TAG, "loadData accept: items set to pageView");
                                }

                                // 更新页码
                                pageNum++;
                                Log.d(TAG, "loadData accept: pageNum incremented to " + pageNum);

                                // 设置加载更多启用状态
                                mSceneView.setLoadMoreEnabled(true);
                                Log.d(TAG, "loadData accept: loadMore enabled");
                            }
                        } else {
                            // A failed first page shows the empty view. A failed load-more keeps
                            // the current feed and pageNum, so the same page is requested again
                            // next time.
                            Log.e(TAG, "loadData accept: API call failed, success=" + response.isSuccess() + ", message=" + response.getMessage());
                            // API返回失败，显示空态
                            if (!isBottom) {
                                showEmptyView();
                                Log.d(TAG, "loadData accept: empty view shown for API failure");
                            }
                        }
                        // 重置初始化标志
                        isInitializing = false;
                        Log.d(TAG, "loadData accept: finished, isInitializing reset to false");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and conversion errors follow the same rules as a failed
                        // response: the spinner is closed, the empty view appears only for a first
                        // page, and pageNum stays unchanged.
                        Log.e(TAG, "loadData error: " + throwable.getMessage(), throwable);
                        // 停止刷新或加载更多状态
                        if (mSceneView != null) {
                            if (!isBottom) {
                                mSceneView.dismissRefreshing();
                            } else {
                                mSceneView.finishLoadingMore();
                            }
                        }
                        // 请求失败，显示空态
                        if (!isBottom) {
                            showEmptyView();
                        }
                        // 重置初始化标志
                        isInitializing = false;
                        Log.d(TAG, "loadData error: finished, isInitializing reset to false");
                    }
                }));
    }

    /**
     * 显示无更多数据状态
     */
    private void showNoMoreData() {
        // End state for paging: closes the footer, turns load-more off and shows the no-more-data
        // hint. Only initData, setDynamicId or a later successful page turns load-more back on.
        Log.d(TAG, "showNoMoreData: ");
        if (mSceneView != null) {
            // 完成加载更多
            mSceneView.finishLoadingMore();
            // 禁用加载更多
            mSceneView.setLoadMoreEnabled(false);
            // 显示无更多数据提示
            mSceneView.showNoMoreData(true);
        }
    }

    @Override
    public void onResume() {
        // Each time the fragment resumes, it picks up a dynamicId carried by the host activity's
        // Intent.
        super.onResume();

        if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                // 检查 Intent extras 中的 dynamicId
                String newDynamicId = intent.getStringExtra("dynamicId");
                intent.getBooleanExtra("showBackButton", false);
                // Read before the extras are removed, and used only when a dynamicId is present.
                boolean newFromFollowList = intent.getBooleanExtra("fromFollowList", false);
                
                // Only a non-empty id triggers a switch; otherwise the extras stay untouched.
                if (newDynamicId != null && !newDynamicId.isEmpty()) {
                    // 清除 Intent 中的数据，避免重复处理
                    intent.removeExtra("dynamicId");
                    // The extras are removed before setDynamicId runs, so the same id is not
                    // loaded again on the next resume.
                    intent.removeExtra("showBackButton");
                    intent.removeExtra("fromFollowList");
                    // 更新参数并设置 dynamicId
                    this.fromFollowList = newFromFollowList;
                    setDynamicId(newDynamicId);
                }
            }
        }
    }
    
    @Override
    public void onPause() {
        // Pauses the page view's playback whenever the fragment pauses.
        super.onPause();
        if (mSceneView != null && mSceneView.pageView() != null) {
            // 暂停播放，避免切到后台还在播放
            mSceneView.pageView().pause();
        }
    }
    
    @Override
    public void onDestroyView() {
        // Drops pending handler posts and disposes all requests so no callback reaches the view
        // after it is gone. clear() rather than dispose() keeps mDisposables accepting new
        // requests if the view is created again.
        super.onDestroyView();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mDisposables.clear();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 对外暴露的「刷新」入口。
     */
    public void refreshContent() {
        // 延迟 500ms 后检查 Fragment 状态
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    getActivity();
                }
            }
        }, 500);
    }

    // ---------------------- 供外部调用的公共方法 ---------------------- //

    /**
     * 设置要展示的 dynamicId，切换到相关内容
     * @param dynamicId 动态ID
     */
    public void setDynamicId(String dynamicId) {
        // Switches the feed to one post and ignores a null or empty id. Unlike onViewCreated, it
        // leaves dynamicId set after the fetch, so loadData stays blocked until the next refresh
        // or load-more clears it. isLoadMore is reset so the detail replaces rather than appends.
        // isInitializing blocks the scene view's load-more until the detail succeeds.
        if (dynamicId != null && !dynamicId.isEmpty()) {
            Log.d(TAG, "setDynamicId: 更新dynamicId, old=" + this.dynamicId + ", new=" + dynamicId);
            
            // 更新 dynamicId
            this.dynamicId = dynamicId;
            // 重置加载更多标志，避免误触发
            this.isLoadMore = false;
            // 设置初始化标志，防止在初始化过程中触发加载更多
            this.isInitializing = true;
            // 清空列表数据，防止旧数据干扰
            this.listData.clear();
            
            // 确保 SceneView 的刷新和加载更多功能已启用，支持刷新当前动态内容和加载更多相关内容
            if (mSceneView != null) {
                // Both gestures are re-enabled because showNoMoreData may have turned load-more
                // off in the previous mode.
                mSceneView.setRefreshEnabled(true);
                mSceneView.setLoadMoreEnabled(true);
                Log.d(TAG, "setDynamicId: 已启用刷新和加载更多，支持刷新当前动态内容和加载更多相关内容");
            }
            
            // 清空 mSceneView 中的旧数据
            if (mSceneView != null && mSceneView.pageView() != null) {
                // The page view is emptied at once so old videos do not stay on screen while the
                // detail loads.
                mSceneView.pageView().setItems(new ArrayList<Item>());
                Log.d(TAG, "setDynamicId: 已清空mSceneView中的旧数据");
            }
            
            // 获取动态详情
            Log.e(TAG, "set-dynamicId: " + dynamicId);
            getDynamicDetail(dynamicId);
        }
    }
    
    /**
     * 转换 DynamicCommonItem 为 ListData
     */
    private ListData convertDynamicCommonItemToListData(DynamicCommonItem item) {
        // Maps the square module's post model onto the VOD ListData used by the page view. The
        // string id goes through Long.parseLong, so a non-numeric or null id throws
        // NumberFormatException. Thrown inside the success consumer, RxJava 2 passes it to the
        // error consumer of getDynamicDetail.
        ListData listData = new ListData();
        // 设置基本信息：id, type
        listData.setId(Long.parseLong(item.getId()));
        listData.setType(item.getType());
        // 设置动态信息
        listData.setTitle(item.getTitle());
        listData.setContent(item.getRawContent());
        listData.setCommentCount(item.getCommentCount());  // 评论数量
        listData.setPraiseCount(item.getPraiseCount());
        listData.setShareCount(item.getShareCount());
        listData.setCollectCount(item.getCollectCount());
        listData.setPraise(item.isPraise());
        listData.setCollect(item.isCollect());
        
        // 转换 CreateUserInfo
        com.quavivik.ralnotor.square.remote.model.CreateUserInfo createUserInfo = item.getCreateUserInfo();
        if (createUserInfo != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setAvatar(createUserInfo.getAvatar());
            userInfo.setNickName(createUserInfo.getNickName());
            // The creator's user id is parsed with Integer.parseInt, so ids that are non-numeric
            // or beyond the int range throw. The follow-update handler later compares this int as
            // a string.
            userInfo.setUserId(Integer.parseInt(createUserInfo.getUserId()));
            userInfo.setUserName(createUserInfo.getUserName());
            listData.setCreateUserInfo(userInfo);
        }
        
        // 设置关注状态和封面
        listData.setFollow(item.getFollow());
        // Follow status 1 or 2 counts as followed. The raw value is kept too, so the follow-update
        // handler can apply the same rule.
        listData.setFollowed(item.getFollow() == 1 || item.getFollow() == 2);
        listData.setCover(item.getCover());  // 封面
        
        // 转换 VideoRspList：将 com.quavivik.ralnotor.square.remote.model.VideoRsp 转换为 com.bytedance.volc.vod.scenekit.data.model.VideoRspList
        List<com.quavivik.ralnotor.square.remote.model.VideoRsp> videoRspList = item.getVideoRspList();
        // Each video keeps only its duration and URL. A null or empty list leaves the ListData's
        // video list unset.
        if (videoRspList != null && !videoRspList.isEmpty()) {
            List<com.bytedance.volc.vod.scenekit.data.model.VideoRspList> vodVideoRspList = new ArrayList<>();
            for (com.quavivik.ralnotor.square.remote.model.VideoRsp videoRsp : videoRspList) {
                com.bytedance.volc.vod.scenekit.data.model.VideoRspList vodVideoRsp = new com.bytedance.volc.vod.scenekit.data.model.VideoRspList();
                vodVideoRsp.setDuration(videoRsp.getDuration());
                vodVideoRsp.setVideoUrl(videoRsp.getVideoUrl());
                vodVideoRspList.add(vodVideoRsp);
            }
            listData.setVideoRspList(vodVideoRspList);
        }
        
        // 转换 SmallGroupInfo
        com.quavivik.ralnotor.square.remote.model.SmallGroupInfo smallGroupInfo = item.getSmallGroupInfo();
        // Group info and the product list are copied field by field in the same way, and are left
        // unset when absent.
        if (smallGroupInfo != null) {
            com.bytedance.volc.vod.scenekit.data.model.SmallGroupInfo vodSmallGroupInfo = new com.bytedance.volc.vod.scenekit.data.model.SmallGroupInfo();
            vodSmallGroupInfo.setSmallGroupId(smallGroupInfo.getSmallGroupId());
            vodSmallGroupInfo.setTitle(smallGroupInfo.getTitle());
            vodSmallGroupInfo.setAvatar(smallGroupInfo.getAvatar());
            vodSmallGroupInfo.setMemberCount(smallGroupInfo.getMemberCount());
            vodSmallGroupInfo.setIsJoin(smallGroupInfo.isJoin());
            listData.setSmallGroupInfo(vodSmallGroupInfo);
        }
        
        // 转换 Spu
        List<com.quavivik.ralnotor.square.remote.model.Spu> spuList = item.getSpuList();
        if (spuList != null && !spuList.isEmpty()) {
            List<com.bytedance.volc.vod.scenekit.data.model.SpuList> vodSpuList = new ArrayList<>();
            for (com.quavivik.ralnotor.square.remote.model.Spu spu : spuList) {
                com.bytedance.volc.vod.scenekit.data.model.SpuList vodSpu = new com.bytedance.volc.vod.scenekit.data.model.SpuList();
                vodSpu.setProductId(spu.getProductId());
                vodSpu.setProductName(spu.getProductName());
                vodSpu.setCategoryName(spu.getCategoryName());
                vodSpu.setMemberCount(spu.getMemberCount());
                vodSpuList.add(vodSpu);
            }
            listData.setSpuList(vodSpuList);
        }
        
        return listData;
    }
    
    /**
     * 获取动态详情
     */
    private void getDynamicDetail(String dynamicId) {
        // 先重置页码
        pageNum = 1;
        // 显示加载状态
        if (mSceneView != null) {
            mSceneView.showLoading();
        }
        // Fetches one post by id, passing the id for both parameters of
        // getDynamicDetailObservable, after resetting pageNum to 1 and showing the loading state.
        // Success puts the post into listData and the page view, then clears isInitializing. Both
        // kinds of failure fall back to page 1 of the recommended list.
        mDisposables.add(dynamicApi.getDynamicDetailObservable(dynamicId, dynamicId)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseSingleData<DynamicCommonItem>>() {
                    @Override
                    public void accept(BaseResponseSingleData<DynamicCommonItem> response) throws Exception {
                        // 先结束刷新或加载更多状态
                        if (mSceneView != null) {
                            // isLoadMore here is whatever the last loadData call or setDynamicId
                            // left, and it decides which spinner to close.
                            if (!isLoadMore) {
                                mSceneView.dismissRefreshing();
                            } else {
                                mSceneView.finishLoadingMore();
                            }
                        }
                        
                        if (response.isSuccess() && response.getData() != null) {
                            DynamicCommonItem dynamicItem = response.getData();
                            // 转换为 ListData
                            ListData listData = convertDynamicCommonItemToListData(dynamicItem);
                            
                            List<Item> items = new ArrayList<>();
                            items.add(listData);
                            
                            // In append mode the post joins the current items; otherwise it
                            // becomes the only item. Both paths hand the page view a new copy of
                            // listData.
                            if (isLoadMore) {
                                // 加载更多时追加
                                NewDiscoverFragment.this.listData.addAll(items);
                                List<Item> newItems = new ArrayList<>(NewDiscoverFragment.this.listData);
                                mSceneView.pageView().setItems(newItems);
                            } else {
                                NewDiscoverFragment.this.listData.clear();
                                NewDiscoverFragment.this.listData.addAll(items);
                                List<Item> newItems = new ArrayList<>(NewDiscoverFragment.this.listData);
                                mSceneView.pageView().setItems(newItems);
                            }
                            
                            // 显示数据视图
                            showDataView();
                            
                            // 初始化完成，重置标志
                            isInitializing = false;
                        } else {
                            // API 返回失败，作为错误处理：走刷新逻辑
                            Log.e(TAG, "getDynamicDetail failed: " + response.getMessage());
                            // 显示加载状态，为刷新做准备
                            if (mSceneView != null) {
                                // A failed response is treated as a refresh: loading state, page
                                // 1, an empty model, then loadData with isRefresh true.
                                mSceneView.showLoading();
                            }
                            // 刷新：重置页码，获取推荐列表
                            pageNum = 1;
                            NewDiscoverFragment.this.listData.clear();
                            // 加载数据（刷新而非加载更多）
                            loadData(false, true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A thrown error, including a parse failure in the conversion, takes the
                        // same fallback as a failed response.
                        Log.e(TAG, "getDynamicDetail error: " + throwable.getMessage());
                        // 先结束刷新或加载更多状态
                        if (mSceneView != null) {
                            if (!isLoadMore) {
                                mSceneView.dismissRefreshing();
                            } else {
                                mSceneView.finishLoadingMore();
                            }
                        }
                        // 错误处理：走刷新逻辑
                        // 显示加载状态，为刷新做准备
                        if (mSceneView != null) {
                            mSceneView.showLoading();
                        }
                        // 刷新：重置页码，获取推荐列表
                        pageNum = 1;
                        NewDiscoverFragment.this.listData.clear();
                        // 加载数据（刷新而非加载更多）
                        loadData(false, true);
                    }
                }));
    }

    // ---------------------- 公共方法供外部调用 ---------------------- //

    /**
     * 处理搜索结束事件
     */
    public void searchEnd() {
    }

    /* -------------------- 内部逻辑 -------------------- */

    /**
     * 显示空态视图（隐藏视频列表，显示关注空态）
     */
    private void showEmptyView() {
        // Hides the feed and shows the empty-state view. When the layout was not found, only the
        // hide takes effect and the container is left blank.
        Log.d(TAG, "showEmptyView: started");
        if (mEmptyView != null) {
            Log.d(TAG, "showEmptyView: showing empty view");
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            Log.w(TAG, "showEmptyView: mEmptyView is null");
        }
        if (mSceneView != null) {
            Log.d(TAG, "showEmptyView: hiding scene view");
            mSceneView.setVisibility(View.GONE);
        } else {
            Log.w(TAG, "showEmptyView: mSceneView is null");
        }
        Log.d(TAG, "showEmptyView: finished");
    }

    /**
     * 显示数据视图（隐藏空态视图，显示视频列表）
     */
    private void showDataView() {
        // Makes the feed visible and switches the scene view from its loading state to its
        // content, then hides the empty view if it exists.
        Log.d(TAG, "showDataView: started");
        if (mSceneView != null) {
            Log.d(TAG, "showDataView: showing scene view");
            mSceneView.setVisibility(View.VISIBLE);
            mSceneView.showContent();
            Log.d(TAG, "showDataView: scene view content shown");
        } else {
            Log.e(TAG, "showDataView: mSceneView is null!");
        }
        if (mEmptyView != null) {
            Log.d(TAG, "showDataView: hiding empty view");
            mEmptyView.setVisibility(View.GONE);
        }
        Log.d(TAG, "showDataView: finished");
    }

    /**
     * 格式化数量显示
     */
    private String formatCount(int count) {
        // Compact label for counts, rounding down: 999 stays "999", 1500 becomes "1k+", 9999
        // becomes "9k+" and 25000 becomes "2w+". Negative values take the first branch unchanged.
        if (count < 1000) {
            return String.valueOf(count);
        } else if (count < 10000) {
            return (count / 1000) + "k+";
        } else {
            return (count / 10000) + "w+";
        }
    }

}
