/*
 * Shows one group's page: a collapsing header with the group's avatar, name, member count, join
 * button and a blurred avatar backdrop, above three tabs that each list the group's posts in a
 * different order. The activity reads the group id from its intent, fetches the group detail, and
 * pushes it through updateGroupInfo, which keeps the expanded and collapsed header copies in step.
 * GroupPagerAdapter builds one GroupFeedFragment per tab. Each fragment pages posts from the API
 * into a list it shares with a FeedAdapter, which lays out video, multi-image or single-cover
 * rows. Like, collect and comment-count changes are patched into the shared list items and redrawn
 * by position, and the fragment starts or pauses each visible video depending on whether it covers
 * the list's vertical centre.
 */
package com.quavivik.ralnotor.square.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.volc.vod.scenekit.data.model.VideoItem;
import com.bytedance.volc.vod.scenekit.ui.video.scene.feedvideo.FeedVideoPageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.imageloader.CCImageLoader;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.imageloader.RequestOptionsConfig;
import com.quavivik.ralnotor.imageloader.bridge.IImageRequestManager;
import com.quavivik.ralnotor.square.R;
import com.quavivik.ralnotor.square.remote.api.DynamicApi;
import com.quavivik.ralnotor.square.remote.model.BooleanResult;
import com.quavivik.ralnotor.square.remote.model.CollectRequest;
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem;
import com.quavivik.ralnotor.square.remote.model.GroupDynamicResponse;
import com.quavivik.ralnotor.square.remote.model.Image;
import com.quavivik.ralnotor.square.remote.model.PraiseRequest;
import com.quavivik.ralnotor.square.remote.model.SearchGroupItem;
import com.quavivik.ralnotor.square.remote.model.VideoRsp;
import com.quavivik.ralnotor.square.ui.adapter.ImageAdapter;
import com.quavivik.ralnotor.square.ui.view.ExpandableTextView;
import com.quavivik.ralnotor.square.ui.view.SquarePullToRefreshHeader;
import com.quavivik.ralnotor.square.ui.view.XyPullLayout;
import com.quavivik.ralnotor.square.ui.view.viewpager.CustomScrollViewPager;
import com.quavivik.ralnotor.square.utils.CountParseUtil;
import com.quavivik.ralnotor.square.utils.DisplayUtil;
import com.quavivik.ralnotor.square.utils.GroupUtils;
import com.quavivik.ralnotor.square.utils.LoginUtils;
import com.quavivik.ralnotor.square.utils.ShareDynamicUtils;
import com.quavivik.ralnotor.square.utils.TimeUtils;
import com.quavivik.ralnotor.square.utils.VideoPlayerManager;
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout;
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Every handler reads the loaded group from groupDetail. Until the detail request succeeds, the
 * join taps do nothing, and so do info taps from users who cannot edit.
 */
public class GroupGroupDetailActivity extends BaseActivity {

    /**
     * Null until the detail request returns. It is replaced wholesale by updateGroupInfo, and by a
     * fresh copy after each successful join or leave.
     */
    private SearchGroupItem groupDetail;

    /**
     * Set before a join or leave request and cleared in both callbacks, so taps on either join
     * button are ignored while one request is pending.
     */
    private boolean isJoinLoading = false; // 加入/退出小组loading状态

    // UI组件
    private LinearLayout layoutGroupHeaderCollapsed; // 折叠头部布局
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appBarLayout;
    private LinearLayout collapsingContent; // 展开内容布局
    /**
     * Swapped in for the tab bar and pager while showIntro is true, and swapped back out by the
     * back button.
     */
    private View introLayout;
    private View layoutTabBar;

    /**
     * Expanded-header views. Each has a collapsed twin that updateGroupInfo fills with the same
     * content.
     */
    private ImageView ivGroupAvatar;
    private ImageView ivGroupAvatarCollapsed; // 折叠状态头像
    private TextView tvGroupName;        // 小组名称
    private TextView tvGroupNameCollapsed; // 折叠状态小组名称
    private TextView tvGroupMemberCount; // 成员数量
    private TextView tvGroupMemberCountCollapsed; // 折叠状态成员数量
    private TextView btnJoin;           // 加入/退出按钮
    private TextView btnJoinCollapsed;  // 折叠状态的加入/退出按钮
    private TextView tvGroupDescription;
    private ImageView ivGroupArrow;

    private String groupId;

    /**
     * True while the intro panel replaces the tabs. The back button reads it to decide between
     * restoring the tabs and finishing the activity.
     */
    private boolean showIntro = false;


    private CustomScrollViewPager viewPager;
    /**
     * Created in onCreate with the Retrofit config's token interceptor and used for the group
     * detail request.
     */
    private DynamicApi dynamicApi; // API实例
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);


        // When the status bar can be made transparent, the app bar is padded down by the status
        // bar height so its content starts below the bar while its background extends under it.
        if (StatusBarUtils.isSupportSetiing()){
            StatusBarUtils.setTransparencyBar(this);
            View appbar = findViewById(R.id.app_bar);
            appbar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }



        // Back first undoes showGroupIntroDialog step by step: it re-expands the app bar and swaps
        // the tab bar and pager back in for the intro panel. Only a press with the intro already
        // closed finishes the activity.
        findViewById(R.id.btn_back).setOnClickListener(v -> {
            if (showIntro){
                showIntro = false;
                appBarLayout.setExpanded(true, true);
                layoutTabBar.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                introLayout.setVisibility(View.GONE);
            }else {
                finish();
            }
        });

        // 初始化UI组件
        layoutGroupHeaderCollapsed = findViewById(R.id.layout_group_header_collapsed);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        appBarLayout = findViewById(R.id.app_bar);
        introLayout = findViewById(R.id.intro_layout);
        layoutTabBar = findViewById(R.id.layout_tab_bar);

        ivGroupAvatar = findViewById(R.id.iv_group_avatar);
        ivGroupAvatarCollapsed = findViewById(R.id.iv_group_avatar_collapsed);
        tvGroupName = findViewById(R.id.tv_group_name);
        tvGroupNameCollapsed = findViewById(R.id.tv_group_name_collapsed);
        tvGroupMemberCount = findViewById(R.id.tv_group_member_count);
        tvGroupMemberCountCollapsed = findViewById(R.id.tv_group_member_count_collapsed);
        btnJoin = findViewById(R.id.btn_join);
        btnJoinCollapsed = findViewById(R.id.btn_join_collapsed);
        tvGroupDescription = findViewById(R.id.tv_intro);
        ivGroupArrow = findViewById(R.id.iv_group_arrow);

        // 初始化API
        dynamicApi = CCRetrofit.createService(DynamicApi.class, RetrofitConfig.getRetrofitConfig().getTokenInterceptor());

        // 获取传参的小组ID
        groupId = getIntent().getStringExtra("group_id");
        // Without a group id there is nothing to load, so the activity closes before any listener
        // is set or the pager is created.
        if (groupId == null) {
            finish();
            return;
        }

        // 加载小组详情
        loadGroupDetail();

        // 设置加入按钮点击事件
        View.OnClickListener joinClickListener = v -> handleJoinGroup();
        // One listener serves both the expanded and the collapsed button, so the isJoinLoading
        // guard in handleJoinGroup covers taps on either of them.
        btnJoin.setOnClickListener(joinClickListener);
        btnJoinCollapsed.setOnClickListener(joinClickListener);

        collapsingContent = findViewById(R.id.layout_collapsing_content);
        // 设置AppBarLayout滚动监听器
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // verticalOffset is 0 when the app bar is fully expanded and minus the total scroll
            // range when fully collapsed. With a range of 500 px the threshold is (int)(500 * 0.9)
            // = 450, so from an offset of -450 onward the compact header row and its join button
            // replace the large content. Above that, the large content shows and the compact row
            // is made invisible but still keeps its space.
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // 当滚动超过阈值时显示折叠状态
                if (Math.abs(verticalOffset) >= (int)(appBarLayout.getTotalScrollRange() * 0.9f)) {
                    collapsingContent.setVisibility(View.INVISIBLE);
                    layoutGroupHeaderCollapsed.setVisibility(View.VISIBLE);
                    btnJoinCollapsed.setVisibility(View.VISIBLE);
                } else {
                    collapsingContent.setVisibility(View.VISIBLE);
                    layoutGroupHeaderCollapsed.setVisibility(View.INVISIBLE);
                    btnJoinCollapsed.setVisibility(View.INVISIBLE);
                }
            }
        });

        // 小组信息点击事件
        View.OnClickListener groupInfoClickListener = v -> {
            // Users allowed to edit go to CreateGroupActivity in edit mode with the current
            // groupDetail attached. Everyone else gets the read-only intro panel. While
            // groupDetail is still null, the click falls through to showGroupIntroDialog, which
            // returns at once.
            if (groupDetail != null && groupDetail.getCanEdit()) {
                // 跳转到编辑页
                Intent intent = new Intent(GroupGroupDetailActivity.this, CreateGroupActivity.class);
                intent.putExtra("operation_key", "operation_value_edit");
                intent.putExtra("operation_key_item", groupDetail);
                startActivity(intent);
            } else {
                showGroupIntroDialog();
            }
        };
        ivGroupArrow.setOnClickListener(groupInfoClickListener);
        findViewById(R.id.layout_description).setOnClickListener(groupInfoClickListener);

        // 搜索按钮点击事件
        findViewById(R.id.iv_search).setOnClickListener(v -> {
            // The search screen receives the same group id under the same extra key this activity
            // reads.
            Intent intent = new Intent(GroupGroupDetailActivity.this, GroupSearchActivity.class);
            intent.putExtra("group_id", groupId);
            startActivity(intent);
        });

        // 初始化标签页
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        // 设置ViewPager适配器
        viewPager.setAdapter(new GroupPagerAdapter(getSupportFragmentManager(), groupId));



        // Registered before setupWithViewPager below, so it is in place when the pager's titles
        // become tabs. Every selection change re-styles all tabs, not just the two involved.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                applyTabStyles(tabLayout);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                applyTabStyles(tabLayout);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 不需要处理
            }
        });

        // 然后设置ViewPager
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 应用标签样式
     */
    private void applyTabStyles(TabLayout tabLayout) {
        // Walks every tab and fake-bolds the label's paint when that tab is selected, un-bolding
        // it otherwise. The selected tab's label ends up bold and the rest regular. Tabs whose
        // view holds no TextView are skipped.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            TextView tabTextView = findTextViewInView(tab.view);
            if (tabTextView != null) {
                if (tab.isSelected()) {
                    // 选中状态下文本加粗
                    tabTextView.getPaint().setFakeBoldText(true);
                } else {
                    tabTextView.getPaint().setFakeBoldText(false);
                }
            }
        }
    }

    /**
     * 查找视图中的TextView
     */
    private TextView findTextViewInView(View view) {
        // Depth-first search that returns the first TextView met in child order, counting the view
        // itself. A plain View or a group with no TextView anywhere below it yields null.
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                TextView textView = findTextViewInView(viewGroup.getChildAt(i));
                if (textView != null) {
                    return textView;
                }
            }
        }
        return null;
    }

    /**
     * 加载小组详情
     */
    private void loadGroupDetail() {
        // 调用API获取小组详情
        dynamicApi.getGroupDetail(groupId)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A response without data is dropped and the header keeps its layout defaults.
                    // Errors are only logged, so a failed load leaves groupDetail null and the
                    // join button inert.
                    if (response.getData() != null) {
                        SearchGroupItem group = response.getData();
                        updateGroupInfo(group);
                    }
                }, throwable -> {
                    Log.e("GroupGroupDetailActivity", "loadGroupDetail error: " + throwable.getMessage());
                });
    }

    /**
     * 处理加入/退出小组
     */
    private void handleJoinGroup() {
        // Ignored until the detail has loaded, and while an earlier join or leave request is still
        // pending.
        if (groupDetail == null || isJoinLoading) {
            return;
        }

        // 使用公共工具类处理加入/退出逻辑
        isJoinLoading = true;
        // The current join state is passed in, and the callback reports the resulting state as
        // newJoinStatus.
        GroupUtils.handleGroupOperation(
            this,
            groupDetail.getId(),
            groupDetail.isJoin(),
            new GroupUtils.GroupOperationCallback() {
                // Builds a new SearchGroupItem that copies every field except the join flag, which
                // takes newJoinStatus; the member count is carried over unchanged. updateGroupInfo
                // then redraws both headers and reloads the backdrop before the loading guard is
                // released.
                @Override
                public void onSuccess(boolean newJoinStatus) {
                    // 更新UI状态
                    groupDetail = new SearchGroupItem(
                        groupDetail.getId(),
                        groupDetail.getTitle(),
                        groupDetail.getAvatar(),
                        groupDetail.getDescription(),
                        groupDetail.getRules(),
                        groupDetail.getTheme(),
                        groupDetail.getMemberCount(),
                        newJoinStatus,
                        groupDetail.getCanEdit(),
                        groupDetail.getCategoryId()
                    );
                    // 更新UI显示
                    updateGroupInfo(groupDetail);
                    isJoinLoading = false;
                }

                @Override
                public void onFailure(String errorMessage) {
                    // On failure only the guard is released. Both buttons keep their previous
                    // label and style.
                    isJoinLoading = false;
                }
            }
        );
    }

    /**
     * 更新小组信息
     */
    private void updateGroupInfo(SearchGroupItem group) {
        // groupDetail is set first because loadAppBarBackground, called at the end of this method,
        // reads the avatar from the field rather than from the argument.
        groupDetail = group;

        // One label serves both the expanded and the collapsed header: for 128 members it is 128
        // followed by the join suffix.
        String memerText = group.getMemberCount()+"人加入";

        tvGroupName.setText(group.getTitle());
        tvGroupMemberCount.setText(memerText);
        tvGroupNameCollapsed.setText(group.getTitle());
        tvGroupMemberCountCollapsed.setText(memerText);

        // Without an avatar URL, both image views keep what they showed before. Otherwise both get
        // the same image with 8 dp rounded corners, converted to pixels for this screen.
        if (group.getAvatar() != null) {
            CCImageViewDisplayExtKt.displayRoundImage(ivGroupAvatar,
                    group.getAvatar(),
                    DensityUtil.dip2px(this,8f),
                    null,
                    null);
            CCImageViewDisplayExtKt.displayRoundImage(ivGroupAvatarCollapsed,
                    group.getAvatar(),
                    DensityUtil.dip2px(this,8f),
                    null,
                    null);
        }

        tvGroupDescription.setText("简介："+group.getDescription());

        // Editors see an edit icon beside the info row and others an arrow, matching the two
        // outcomes of the info click listener set in onCreate.
        if (group.getCanEdit()) {
            ivGroupArrow.setImageResource(R.drawable.cc_square_group_edit);
        } else {
            ivGroupArrow.setImageResource(R.drawable.cc_square_group_arrow);
        }

        // 更新加入按钮状态
        if (group.isJoin()) {
            // Joined state uses the joined label on the outlined background, and the else branch
            // uses the join label on the filled background. Both branches use white text and style
            // the collapsed button identically to the expanded one.
            btnJoin.setText(getResources().getString(R.string.cc_square_btn_joined));
            btnJoin.setTextColor(getResources().getColor(R.color.white));
            btnJoin.setBackgroundResource(R.drawable.cc_square_btn_action_false_white);
            btnJoinCollapsed.setText(getResources().getString(R.string.cc_square_btn_joined));
            btnJoinCollapsed.setTextColor(getResources().getColor(R.color.white));
            btnJoinCollapsed.setBackgroundResource(R.drawable.cc_square_btn_action_false_white);
        } else {
            btnJoin.setText(getResources().getString(R.string.cc_square_btn_join));
            btnJoin.setTextColor(getResources().getColor(R.color.white));
            btnJoin.setBackgroundResource(R.drawable.cc_square_btn_action_true);
            btnJoinCollapsed.setText(getResources().getString(R.string.cc_square_btn_join));
            btnJoinCollapsed.setTextColor(getResources().getColor(R.color.white));
            btnJoinCollapsed.setBackgroundResource(R.drawable.cc_square_btn_action_true);
        }

        // 加载背景图
        loadAppBarBackground();
    }

    /**
     * 加载背景图
     */
    private void loadAppBarBackground() {
        // 通过Glide加载模糊后的头像作为背景

        IImageRequestManager iImageRequestManager = CCImageLoader.Companion.getMIImageRequestManager();

        // The backdrop is optional. With no image request manager registered, or none for this
        // activity, the method returns and the app bar keeps its current background.
        if (iImageRequestManager == null){
            return;
        }
        RequestManager mRequestManager = iImageRequestManager.getRequestManager(this);

        if (mRequestManager == null){
            return;
        }
        // The avatar is decoded at only 100 by 100 pixels and blurred. onResourceReady then scales
        // that small result up to the app bar's width.
        mRequestManager
                .load(groupDetail.getAvatar())
                .override(100, 100)
                .transform(new BlurTransformation(12))
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Only bitmap-backed results are used. Any other Drawable type is ignored
                        // and the background stays unchanged.
                        if (resource instanceof BitmapDrawable) {
                            Bitmap originalBitmap = ((BitmapDrawable) resource).getBitmap();

                            // Height of the header above the tab bar. It is read when the image
                            // arrives, so it reflects the app bar's laid-out size at that moment.
                            int toolbarHeight = appBarLayout.getHeight() - layoutTabBar.getHeight();

                            // The blurred square is scaled to width by width, and a band
                            // toolbarHeight rows tall is cut from its vertical middle. For an app
                            // bar 1080 px wide and 600 px high over a 100 px tab bar,
                            // toolbarHeight is 500, the square is 1080 by 1080, and the band runs
                            // from row (1080 - 500) / 2 = 290 to 790. The band must fit inside the
                            // square, so toolbarHeight has to lie between 1 and the width.
                            Bitmap resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, appBarLayout.getWidth(), appBarLayout.getWidth(), true);
                            Bitmap topCropBitmap = Bitmap.createBitmap(resizedBitmap,0,(appBarLayout.getWidth()-toolbarHeight)/2,appBarLayout.getWidth(),toolbarHeight);

                            Canvas canvas = new Canvas(topCropBitmap);
                            canvas.drawBitmap(topCropBitmap,0,0,null);

                            Bitmap newBitmap = Bitmap.createBitmap(appBarLayout.getWidth(), toolbarHeight, Bitmap.Config.ARGB_8888);
                            newBitmap.eraseColor(getResources().getColor(R.color.group_bg));

                            canvas.drawBitmap(newBitmap,0,0,null);

                            // 设置到AppBarLayout
                            appBarLayout.setBackground(new BitmapDrawable(getResources(), topCropBitmap));
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /**
     * 显示小组简介
     */
    private void showGroupIntroDialog() {
        // Needs groupDetail, so it does nothing before the detail loads. It fills the intro panel
        // with the full description and rules, hides the tab bar and pager, shows the panel and
        // collapses the app bar with animation. showIntro lets the back button reverse each step.
        if (groupDetail == null) {
            return;
        }
        TextView groupDescription = findViewById(R.id.tv_intro2);
        groupDescription.setText(groupDetail.getDescription());
        TextView groupRules = findViewById(R.id.tv_rules);
        groupRules.setText(groupDetail.getRules());

        showIntro = true;

        layoutTabBar.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        introLayout.setVisibility(View.VISIBLE);
        appBarLayout.setExpanded(false, true);
    }

    @Override
    protected boolean isConfigPadding() {
        return false;
    }

    /**
     * Feed内容适配器
     */
    public static class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedViewHolder> {
        /**
         * Kept by reference, not copied. The owning fragment clears and refills this same list and
         * then notifies the adapter, so positions here match the caller's list.
         */
        private final List<DynamicCommonItem> feedItems;
        /**
         * When true, type 2 posts skip the video layout and are drawn through the image-list or
         * cover branches instead.
         */
        private boolean isGroupSearch = false;

        public FeedAdapter(List<DynamicCommonItem> feedItems, boolean isGroupSearch) {
            this.feedItems = feedItems;
            this.isGroupSearch = isGroupSearch;
        }

        // 添加点击监听接口
        public interface OnItemClickListener {
            void onItemClick(DynamicCommonItem item);
        }

        // 添加点赞点击监听接口
        public interface OnLikeClickListener {
            void onLikeClick(DynamicCommonItem item, int position);
        }

        // 添加收藏点击监听接口
        public interface OnCollectClickListener {
            void onCollectClick(DynamicCommonItem item, int position);
        }

        // 添加评论点击监听接口
        public interface OnCommentClickListener {
            void onCommentClick(DynamicCommonItem item);
        }

        // 添加分享点击监听接口
        public interface OnShareClickListener {
            void onShareClick(DynamicCommonItem item);
        }

        /**
         * Each listener may stay null. Every click handler in onBindViewHolder checks for null
         * first, so an unset callback makes that click do nothing.
         */
        private OnItemClickListener onItemClickListener;
        private OnLikeClickListener onLikeClickListener;
        private OnCollectClickListener onCollectClickListener;
        private OnCommentClickListener onCommentClickListener;
        private OnShareClickListener onShareClickListener;

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
        }

        public void setOnLikeClickListener(OnLikeClickListener listener) {
            this.onLikeClickListener = listener;
        }

        public void setOnCollectClickListener(OnCollectClickListener listener) {
            this.onCollectClickListener = listener;
        }

        public void setOnCommentClickListener(OnCommentClickListener listener) {
            this.onCommentClickListener = listener;
        }

        public void setOnShareClickListener(OnShareClickListener listener) {
            this.onShareClickListener = listener;
        }

        /**
         * 获取指定位置的Feed项
         */
        public DynamicCommonItem getItem(int position) {
            // Returns null for out-of-range positions, including -1, which
            // holder.getAdapterPosition() gives for a holder with no current position. The
            // gallery's pull and snap listeners rely on this null.
            if (position >= 0 && position < feedItems.size()) {
                return feedItems.get(position);
            }
            return null;
        }

        @NonNull
        @Override
        public FeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.feed_item, parent, false);
            return new FeedViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FeedViewHolder holder, int position) {
            // Every bind rewrites the holder's views and most listeners, because holders are
            // recycled between posts. Listeners set here capture this item and this position as
            // they are at bind time.
            DynamicCommonItem item = feedItems.get(position);

            // 使用动态数据填充UI
            // 设置用户信息
            if (item.getCreateUserInfo() != null) {
                holder.tvUsername.setText(item.getCreateUserInfo().getNickName());

                // 设置用户头像
                if (item.getCreateUserInfo().getAvatar() != null) {
                    CCImageViewDisplayExtKt.displayAvatarImage(holder.ivUserAvatar,item.getCreateUserInfo().getAvatar());
                }
            } else {
                // Without user info, the raw user id stands in for the nickname and the avatar
                // view keeps its previous image.
                holder.tvUsername.setText(item.getUserId());
            }

            // Builds the label prefix, then the creation time formatted as year-month-day
            // hour:minute, then a space and the IP city when one is present. Without a city, the
            // label ends at the time.
            StringBuffer sbContent = new StringBuffer();
            sbContent.append("发布于");
            sbContent.append(TimeUtils.INSTANCE.formatUtcTime(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
            if (!TextUtils.isEmpty(item.getIpCity())) {
                sbContent.append(" ");
                sbContent.append(item.getIpCity());
            }
            holder.tvTimeLocation.setText(sbContent);

            // 设置内容
            holder.tvFeedTitle.setText(item.getTitle());
            holder.tvFeedContent.setText(item.getContent());

            // 点击标题，跳转图文详情
            holder.tvFeedTitle.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            });

            // 点击内容，跳转图文详情
            holder.tvFeedContent.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            });

            // Branch order decides the layout. A type 2 post outside group search gets the video
            // player. Otherwise a non-empty image list gets the swipeable gallery. Otherwise a
            // non-empty cover gets a one-image gallery. Otherwise the media area is hidden.
            if ((!isGroupSearch && item.getType() == 2)) { // 视频
                holder.frameMedia.setVisibility(View.VISIBLE);
                holder.frameImage.setVisibility(View.GONE);
                holder.frameVideo.setVisibility(View.VISIBLE);

                // 计算适合的显示尺寸 - 考虑内容边距
                int screenWidth = getDisplayWidthInPx(holder.itemView.getContext());
                // Player width is the screen width less 32 dp of side padding. On a 1080 px screen
                // at density 3 that is 1080 - 96 = 984 px. A type 1 post then gets 984 * 9 / 16 =
                // 553 px of height, and any other type gets 984 * 4 / 3 = 1312 px.
                int contentPadding = dp2px(32); // 16dp左右边距，总计32dp
                int itemWidth = screenWidth - contentPadding;

                // 根据视频类型计算合适的播放容器尺寸
                int playerWidth, playerHeight;
                if (item.getVideoType() == 1) { // 横视频
                    // 使用16:9比例 - 因为横视频的宽度应该大于高度
                    playerWidth = itemWidth;
                    playerHeight = (int) (itemWidth * 9.0 / 16.0);
                } else { // 其他类型（竖视频）
                    // 使用3:4比例 - 因为竖视频的高度应该大于宽度
                    playerWidth = itemWidth;
                    playerHeight = (int) (itemWidth * 4.0 / 3.0);
                }

                // 设置封面图片容器尺寸
                ViewGroup.LayoutParams coverParams = holder.ivVideoCover.getLayoutParams();
                // The cover, the player and their frame all get the same width and height, so the
                // cover and the player fill the frame exactly.
                coverParams.width = playerWidth;
                coverParams.height = playerHeight;
                holder.ivVideoCover.setLayoutParams(coverParams);

                // 统一设置VideoView的尺寸
                ViewGroup.LayoutParams videoParams = holder.videoView.getLayoutParams();
                videoParams.width = playerWidth;
                videoParams.height = playerHeight;
                holder.videoView.setLayoutParams(videoParams);

                // 统一设置frame_video的尺寸
                ViewGroup.LayoutParams frameParams = holder.frameVideo.getLayoutParams();
                frameParams.width = playerWidth;
                frameParams.height = playerHeight;
                holder.frameVideo.setLayoutParams(frameParams);

                // 强制重新布局
                holder.frameVideo.requestLayout();
                holder.ivVideoCover.requestLayout();
                holder.videoView.requestLayout();

                // 加载视频封面 - 优先使用cover字段，如果没有则使用videoRspList中的firstFrame
                String coverUrl = item.getCover();
                // Falls back to the first frame of the first video entry when the post has no
                // cover of its own. With neither, the cover view keeps its previous image.
                if (TextUtils.isEmpty(coverUrl) && item.getVideoRspList() != null && !item.getVideoRspList().isEmpty()) {
                    coverUrl = item.getVideoRspList().get(0).getFirstFrame();
                }
                if (!TextUtils.isEmpty(coverUrl)) {
                    CCImageViewDisplayExtKt.displayRoundImage(holder.ivVideoCover, coverUrl, RequestOptionsConfig.CCCornerType.ALL);
                }

                // 初始化视频播放器
                initVideoPlayer(item,holder);

                // 设置视频时长显示
                if (item.getVideoRspList() != null && !item.getVideoRspList().isEmpty()) {
                    // Duration comes from the first video entry only and is formatted by
                    // formatDuration. Posts without video entries hide the label, so a recycled
                    // holder never shows another post's time.
                    int duration = item.getVideoRspList().get(0).getDuration();
                    String durationText = formatDuration(duration);
                    holder.tvVideoDuration.setText(durationText);
                    holder.tvVideoDuration.setVisibility(View.VISIBLE);
                } else {
                    holder.tvVideoDuration.setVisibility(View.GONE);
                }

            } else if (item.getImageList() != null && !item.getImageList().isEmpty()) {
                holder.frameMedia.setVisibility(View.VISIBLE);
                holder.frameImage.setVisibility(View.VISIBLE);
                holder.frameVideo.setVisibility(View.GONE);
                // Gallery width is the screen width less 32 dp, capped at maxWidth. Its height
                // follows the first image's proportions, as computed below.
                int maxWidth = DisplayUtil.dp2px(475f);
                // 图片宽度为屏幕宽度减去边距，且不超过最大宽度
                int displayWidth = Math.min(getDisplayWidthInPx(holder.itemView.getContext()) - dp2px(32), maxWidth);
                double ratio = (double) (4) / 3;
                ArrayList<String> imageList = new ArrayList<>();
                if (item.getImageList() != null && !item.getImageList().isEmpty()) {
                    // 使用第一张图片的比例
                    Image firstValidImage = item.getImageList().get(0);
                    // Ratio is height over width and defaults to 4/3. A 1000 x 500 first image
                    // gives 0.5, so a 984 px wide gallery is 492 px high. A 600 x 1200 image gives
                    // 2.0, which is at or above 4/3, so the ratio is reset and the height becomes
                    // 1312 px. Images with a zero size keep the default.
                    if (firstValidImage != null && firstValidImage.getWidth() > 0 && firstValidImage.getHeight() > 0) {
                        ratio = (double) firstValidImage.getHeight() / firstValidImage.getWidth();
                    }
                    if (ratio <= 0 || ratio >= 4.0 / 3) {
                        ratio = (double) (4) / 3;
                    }
                }
                int imageHeight = (int) (displayWidth * ratio);
                // Collects each image's URL in list order. These strings are what the gallery
                // adapter pages through.
                for (int i = 0; i < item.getImageList().size(); i++) {
                    imageList.add(item.getImageList().get(i).getImage());
                }

                // 设置图片容器尺寸
                ViewGroup.LayoutParams frameParams = holder.flDynamicImage.getLayoutParams();
                // The outer image frame and the gallery list both take the computed size, so each
                // page fills the frame.
                frameParams.width = displayWidth;
                frameParams.height = imageHeight;
                holder.flDynamicImage.setLayoutParams(frameParams);

                ViewGroup.LayoutParams vpLayoutParams = holder.collectionVp2.getLayoutParams();
                vpLayoutParams.width = displayWidth;
                vpLayoutParams.height = imageHeight;
                holder.collectionVp2.setLayoutParams(vpLayoutParams);

                // 初始化图片适配器
                if (holder.collectionVp2.getAdapter() == null) {
                    // A holder's gallery is set up once, on its first image-list bind: adapter,
                    // horizontal layout manager, snap helper, and scroll and touch listeners.
                    // Later binds of the same holder take the else branch and only swap data, so
                    // listeners added here outlive this bind. That is why the ones below look the
                    // post up by the holder's current position.
                    ImageAdapter adapter = new ImageAdapter(imageList, item.getImageList(), DensityUtil.dip2px(holder.itemView.getContext(), 5f));
                    adapter.setWidth(displayWidth);
                    adapter.setHeight(imageHeight);
                    adapter.setOnImageClickListener(new Runnable() {
                        @Override
                        public void run() {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(item);
                            }
                        }
                    });
                    holder.collectionVp2.setAdapter(adapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                    holder.collectionVp2.setLayoutManager(linearLayoutManager);
                    // PagerSnapHelper settles each swipe on a single image, turning the plain
                    // horizontal RecyclerView into a page-by-page gallery.
                    PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
                    pagerSnapHelper.attachToRecyclerView(holder.collectionVp2);

                    // 添加滚动监听器来更新图片计数器
                    holder.collectionVp2.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        // Refreshes the counter from the first visible page each time a swipe
                        // comes to rest.
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                updateImageCountIndicator(holder, recyclerView);
                            }
                        }
                    });

                    // 初始化后立即更新计数器
                    updateImageCountIndicator(holder, holder.collectionVp2);

                    // 设置XyPullLayout的actionListener
                    if (holder.xyPullLayout != null) {
                        // A pull action on the gallery opens the post the holder currently shows,
                        // looked up by adapter position rather than captured. finishActionRun is
                        // called whether or not a post was opened.
                        holder.xyPullLayout.setActionListener(new XyPullLayout.ActionListener() {
                            @Override
                            public void onActionTriggered(XyPullLayout.PullAction action) {
                                // 触发点击事件
                                DynamicCommonItem currentItem = getItem(holder.getAdapterPosition());
                                if (onItemClickListener != null && currentItem != null) {
                                    onItemClickListener.onItemClick(currentItem);
                                }
                                // 通知执行完成
                                holder.xyPullLayout.finishActionRun(action);
                            }
                        });
                        
                        // 添加触摸事件监听器来处理父容器拦截
                        holder.xyPullLayout.setOnTouchListener(new View.OnTouchListener() {

                            // On every event, walks up to the root asking each ancestor group to
                            // stop intercepting. This keeps enclosing scrolling containers, such
                            // as the feed list, from taking over the gesture. Returning false
                            // still lets the pull layout handle the event itself.
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                Log.d("arige-event", "XyPullLayout ACTION: " + event.getAction());
                                
                                // 每次触摸时都立即请求父容器不拦截
                                ViewParent parent = v.getParent();
                                while (parent != null) {
                                    if (parent instanceof ViewGroup) {
                                        ((ViewGroup) parent).requestDisallowInterceptTouchEvent(true);
                                        Log.d("arige-event", "Requested parent " + parent.getClass().getSimpleName() + " to not intercept");
                                    }
                                    parent = parent.getParent();
                                }
                                
                                // 不消耗事件，让XyPullLayout自己处理
                                return false;
                            }
                        });
                    }
                    
                    // 给RecyclerView也添加触摸监听器
                    holder.collectionVp2.setOnTouchListener(new View.OnTouchListener() {
                        // Same ancestor request for touches landing on the gallery list itself, so
                        // horizontal swipes reach it.
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            Log.d("arige-event", "CollectionVp2 ACTION: " + event.getAction());
                            // 请求父容器不拦截事件
                            ViewParent parent = v.getParent();
                            while (parent != null) {
                                if (parent instanceof ViewGroup) {
                                    ((ViewGroup) parent).requestDisallowInterceptTouchEvent(true);
                                    Log.d("arige-event", "Requested parent " + parent.getClass().getSimpleName() + " to not intercept");
                                }
                                parent = parent.getParent();
                            }
                            return false;
                        }
                    });

                    // 添加滚动监听器来更新图片计数器和选中位置
                    holder.collectionVp2.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                            super.onScrollStateChanged(recyclerView, newState);
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                View snapView = pagerSnapHelper.findSnapView(linearLayoutManager);
                                if (snapView != null) {
                                    int currentPosition = recyclerView.getChildAdapterPosition(snapView);
                                    if (currentPosition >= 0) {
                                        // 更新计数器显示
                                        DynamicCommonItem currentItem = getItem(holder.getAdapterPosition());
                                        if (currentItem != null && currentItem.getImageList() != null) {
                                            holder.tvImageCount.setText((currentPosition + 1) + "/" + currentItem.getImageList().size());
                                            currentItem.setSelectedIndex(currentPosition);
                                        }
                                    }
                                }
                            }
                        }
                    });

                } else {
                    // Reused holder. The existing adapter's URL list is refilled in place, its
                    // image info and height are replaced, and the click callback is swapped so it
                    // opens this bind's post. notifyDataSetChanged then redraws the pages.
                    ImageAdapter adapter = (ImageAdapter) holder.collectionVp2.getAdapter();
                    adapter.setHeight(imageHeight);
                    adapter.imageList.clear();
                    adapter.imageList.addAll(imageList);
                    adapter.imageInfoList = item.getImageList();

                    adapter.setOnImageClickListener(new Runnable() {
                        @Override
                        public void run() {
                            if (onItemClickListener != null) {
                                onItemClickListener.onItemClick(item);
                            }
                        }
                    });
                    adapter.notifyDataSetChanged();
                    
                    // 为已存在的适配器也添加触摸监听器
                    holder.collectionVp2.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            Log.d("arige-event", "CollectionVp2 ACTION: " + event.getAction());
                            // 请求父容器不拦截事件
                            ViewParent parent = v.getParent();
                            while (parent != null) {
                                if (parent instanceof ViewGroup) {
                                    ((ViewGroup) parent).requestDisallowInterceptTouchEvent(true);
                                    Log.d("arige-event", "Requested parent " + parent.getClass().getSimpleName() + " to not intercept");
                                }
                                parent = parent.getParent();
                            }
                            return false;
                        }
                    });
                }

                // 显示图片计数器（仅当有多张图片时）
                if (item.getImageList().size() > 1) {
                    // The counter starts from the item's saved selectedIndex, so a post left on
                    // its second of four images shows 2/4 when rebound. A single image hides the
                    // counter.
                    holder.tvImageCount.setText(String.valueOf(item.getSelectedIndex() + 1) + "/" +
                            String.valueOf(item.getImageList().size()));
                    holder.tvImageCount.setVisibility(View.VISIBLE);
                } else {
                    holder.tvImageCount.setVisibility(View.GONE);
                }
            } else {
                // With no image list, a non-empty cover is shown as a one-image gallery whose
                // height follows the same width cap and ratio rules, without a counter. With no
                // cover either, the whole media area is hidden.
                if (!TextUtils.isEmpty(item.getCover())) {
                    // 显示图片容器，但只显示一张图片
                    holder.frameMedia.setVisibility(View.VISIBLE);
                    holder.frameImage.setVisibility(View.VISIBLE);
                    holder.frameVideo.setVisibility(View.GONE);

                    // 计算图片显示尺寸
                    int maxWidth = DisplayUtil.dp2px(475f);
                    int displayWidth = Math.min(getDisplayWidthInPx(holder.itemView.getContext()) - dp2px(32), maxWidth);
                    
                    // 默认3:4比例
                    double ratio = (double) (4) / 3;
                    if (item.getImageList() != null && !item.getImageList().isEmpty()) {
                        Image firstValidImage = item.getImageList().get(0);
                        if (firstValidImage != null && firstValidImage.getWidth() > 0 && firstValidImage.getHeight() > 0) {
                            ratio = (double) firstValidImage.getHeight() / firstValidImage.getWidth();
                        }
                        if (ratio <= 0 || ratio >= 4.0 / 3) {
                            ratio = (double) (4) / 3;
                        }
                    }
                    int imageHeight = (int) (displayWidth * ratio);

                    // 设置图片容器高度
                    ViewGroup.LayoutParams frameParams = holder.flDynamicImage.getLayoutParams();
                    frameParams.height = imageHeight;

                    ViewGroup.LayoutParams vpLayoutParams = holder.collectionVp2.getLayoutParams();
                    vpLayoutParams.height = imageHeight;

                    // 创建只包含一张图片的列表
                    ArrayList<String> singleImageList = new ArrayList<>();
                    singleImageList.add(item.getCover());
                    
                    // 初始化图片适配器
                    if (holder.collectionVp2.getAdapter() == null) {
                        // An adapter first created here holds only the cover URL and gets no click
                        // callback. A later bind that reuses it replaces the list and installs the
                        // callback.
                        ImageAdapter adapter = new ImageAdapter(singleImageList);
                        adapter.setHeight(imageHeight);
                        holder.collectionVp2.setAdapter(adapter);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holder.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
                        holder.collectionVp2.setLayoutManager(linearLayoutManager);
                    } else {
                        ImageAdapter adapter = (ImageAdapter) holder.collectionVp2.getAdapter();
                        adapter.setHeight(imageHeight);
                        adapter.imageList.clear();
                        adapter.imageList.addAll(singleImageList);
                        adapter.imageInfoList = item.getImageList();
                        adapter.setOnImageClickListener(new Runnable() {
                            @Override
                            public void run() {
                                if (onItemClickListener != null) {
                                    onItemClickListener.onItemClick(item);
                                }
                            }
                        });
                        adapter.notifyDataSetChanged();
                    }
                    
                    // 不显示图片计数器
                    holder.tvImageCount.setVisibility(View.GONE);
                } else {
                    // 无图片数据，隐藏媒体容器
                    holder.frameMedia.setVisibility(View.GONE);
                    holder.frameImage.setVisibility(View.GONE);
                    holder.frameVideo.setVisibility(View.GONE);
                }
            }

            // 设置交互状态
            holder.imgLike.setSelected(item.isPraise());
            // Like and collect icons and all three counts are refreshed from the item on every
            // bind. This is how the fragment's updates after a confirmed request appear once it
            // calls notifyItemChanged.
            holder.imgLike.setImageResource(item.isPraise() ? R.drawable.cc_square_favor_selected : R.drawable.cc_square_favor);
            CountParseUtil.INSTANCE.setCount(holder.tvLikeCount,  item.getPraiseCount(),  holder.tvLikeCount.getResources().getString(R.string.cc_square_dianzan));

            holder.imgCollect.setSelected(item.isCollect());
            holder.imgCollect.setImageResource(item.isCollect() ? R.drawable.cc_square_collect_selected : R.drawable.cc_square_collect);
            CountParseUtil.INSTANCE.setCount(holder.tvCollectCount, item.getCollectCount(), holder.tvCollectCount.getResources().getString(R.string.cc_square_shoucang));

            CountParseUtil.INSTANCE.setCount(holder.tvCommentCount,  item.getCommentCount(),  holder.tvCommentCount.getResources().getString(R.string.cc_square_pinglun));

            // 设置点击事件
            holder.itemView.setOnClickListener(v -> {
                // Tapping anywhere else on the row opens the post, the same as tapping its title
                // or content.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            });

            // 点赞点击事件
            holder.layoutLike.setOnClickListener(v -> {
                // position is the index at bind time. The fragment uses it to redraw only this row
                // once the request returns.
                if (onLikeClickListener != null) {
                    onLikeClickListener.onLikeClick(item, position);
                }
            });

            // 收藏点击事件
            holder.layoutCollect.setOnClickListener(v -> {
                if (onCollectClickListener != null) {
                    onCollectClickListener.onCollectClick(item, position);
                }
            });

            // 评论点击事件
            holder.layoutComment.setOnClickListener(v -> {
                if (onCommentClickListener != null) {
                    onCommentClickListener.onCommentClick(item);
                }
            });

            // 分享点击事件
            holder.layoutShare.setOnClickListener(v -> {
                if (onShareClickListener != null) {
                    onShareClickListener.onShareClick(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty.
            return feedItems != null ? feedItems.size() : 0;
        }

        private static int getDisplayWidthInPx(Context context) {
            return context.getResources().getDisplayMetrics().widthPixels;
        }

        /**
         * dp转px工具方法
         */
        private static int dp2px(int dp) {
            // Uses the system density rather than a context's. For 32 dp at density 2.75 this
            // gives (int)(88 + 0.5) = 88 px; the added 0.5 rounds to the nearest pixel.
            float density = Resources.getSystem().getDisplayMetrics().density;
            return (int) (dp * density + 0.5f);
        }

        /**
         * 格式化视频时长（秒转换为 MM:SS 或 HH:MM:SS 格式）
         */
        private static String formatDuration(int seconds) {
            // Hours appear only when non-zero, and minutes are counted after whole hours are
            // removed. 3725 s is 1 h, 2 min and 5 s and prints 01:02:05, while 125 s prints 02:05.
            // Every field is zero-padded to two digits.
            int hours = seconds / 3600;
            int minutes = (seconds % 3600) / 60;
            int secs = seconds % 60;

            if (hours > 0) {
                return String.format("%02d:%02d:%02d", hours, minutes, secs);
            } else {
                return String.format("%02d:%02d", minutes, secs);
            }
        }

        /**
         * 初始化视频播放器（静音、循环）
         */
        private void initVideoPlayer(DynamicCommonItem item, FeedViewHolder holder) {
            // 获取视频URL
            String videoUrl = "";
            // Only the first video entry is played, and the video id falls back to the post id
            // when the post has no video info. With no entries the URL stays empty, no video item
            // is set, and the player view is still made visible.
            if (item.getVideoRspList() != null && !item.getVideoRspList().isEmpty()) {
                videoUrl = item.getVideoRspList().get(0).getVideoUrl();
            }

            // 获取视频ID
            String videoId = item.getVideoInfo() != null ? item.getVideoInfo().getVideoId() : item.getId();

            // 设置视频圆角
            int cornerRadius = dp2px(8); // 8dp圆角
            
            // 设置父容器的圆角
            FrameLayout videoContainer = holder.frameVideo;
            // Clips the video frame to a rounded rectangle with 8 dp corners. The outline reads
            // the frame's live size, so it follows the size set in onBindViewHolder.
            videoContainer.setClipToOutline(true);
            videoContainer.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
            });

            // 基础播放功能 - 立即设置并显示
            if (!TextUtils.isEmpty(videoUrl)) {
                // 1. 创建视频项目
                VideoItem videoItem = VideoItem.createUrlItem(videoId, videoUrl, item.getCover());

                // 2. 根据视频类型设置对应的显示比例
                if (item.getVideoType() == 2) { // 竖视频
                    // Vertical posts use width over height but never go narrower than 0.75. A 720
                    // x 1280 source gives 0.5625, which is raised to 0.75. Zero sizes keep the
                    // 0.75 default.
                    float videoRatio = 0.75f; // 默认3:4比例
                    if (item.getVideoType() == 2 && item.getVideoRspList() != null && !item.getVideoRspList().isEmpty()) {
                        int width = item.getVideoRspList().get(0).getWidth();
                        int height = item.getVideoRspList().get(0).getHeight();
                        if (width > 0 && height > 0) {
                            videoRatio = (float) width / height;
                        }
                        if (videoRatio < 0.75f) videoRatio = 0.75f; // 最小3:4比例
                    }
                    holder.videoView.setVideoAspectRatio(videoRatio);
                } else { // 横视频 - 重新检查videoType
                    // Every other post defaults to 16/9 and takes the real width over height only
                    // when its type is 1. A 1920 x 1080 source gives about 1.78.
                    float videoRatio = 16f / 9f; // 默认16:9比例
                    if (item.getVideoType() == 1 && item.getVideoRspList() != null && !item.getVideoRspList().isEmpty()) {
                        int width = item.getVideoRspList().get(0).getWidth();
                        int height = item.getVideoRspList().get(0).getHeight();
                        if (width > 0 && height > 0) {
                            videoRatio = (float) width / height;
                        }
                    }
                    holder.videoView.setVideoAspectRatio(videoRatio);
                }

                // 3. 显示播放器并设置视频
                holder.videoView.setVisibility(View.VISIBLE);
                // The video item is attached first, then looping is turned on, then the posted
                // setup below adjusts display mode, mute and pause.
                holder.videoView.setVideoItem(videoItem);

                // 4. 循环播放
                holder.videoView.setReplayVideo(true);

                // Deferred to a later main-thread pass and skipped if the view is no longer
                // attached by then. It sets the display mode by video type, mutes and pauses;
                // playback starts later from the fragment's centre check. Any exception here is
                // printed and ignored.
                holder.videoView.post(() -> {
                    if (holder.videoView.isAttachedToWindow()) {
                        try {
                            // 获取内部的 VideoView 并设置显示模式
                            VideoView videoViewInner = holder.videoView.getCurrentVideoView();
                            if (videoViewInner != null) {
                                // 根据视频类型设置不同的显示模式
                                if (item.getVideoType() == 2) {
                                    // 竖视频
                                    videoViewInner.setDisplayMode(1);
                                } else {
                                    // 横视频
                                    videoViewInner.setDisplayMode(4);
                                }
                            }
                            
                            // 设置静音状态
                            VideoPlayerManager.INSTANCE.setMute(holder.videoView, true);
                            // 默认暂停播放
                            VideoPlayerManager.INSTANCE.pauseVideo(holder.videoView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // 播放器始终可见，去掉封面显示逻辑
            holder.ivVideoCover.setVisibility(View.GONE);
            // The cover and play button stay hidden on every bind, so their click listeners below
            // only take effect if something shows them again.
            holder.ivPlayButton.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.VISIBLE);
            
            // 打开详情页 - 统一点击事件处理
            View.OnClickListener openDetailListener = v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            };
            
            // 为封面和播放按钮添加点击事件
            holder.ivVideoCover.setOnClickListener(openDetailListener);
            holder.ivPlayButton.setOnClickListener(openDetailListener);

            // 点击遮罩：按下与抬起的距离不超过触摸阈值时视为点击，打开详情页
            int touchSlop = ViewConfiguration.get(holder.itemView.getContext()).getScaledTouchSlop();
            // The mask consumes every touch and counts it as a tap only when the finger lifts
            // within the system touch slop of where it went down, compared as squared distances.
            // With a slop of 24 px, a move of 10 by 20 px gives 100 + 400 = 500 ≤ 576 and opens
            // the post, while a 30 px drag does not. Because it returns true, views underneath get
            // none of these events.
            holder.vCoverClickMask.setOnTouchListener(new View.OnTouchListener() {
                // Finger-down position, held per mask listener and overwritten on each
                // ACTION_DOWN.
                private float touchDownX = 0f;
                private float touchDownY = 0f;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                    } else if (action == MotionEvent.ACTION_UP) {
                        float dx = event.getX() - touchDownX;
                        float dy = event.getY() - touchDownY;
                        if (dx * dx + dy * dy <= touchSlop * touchSlop && onItemClickListener != null) {
                            onItemClickListener.onItemClick(item);
                        }
                    }
                    return true;
                }
            });

            // video_view只有点击播放/暂停功能
            holder.videoView.setOnClickListener(v -> {
                // Tapping the player itself only toggles between playing and paused.
                VideoPlayerManager.INSTANCE.togglePlayPause(holder.videoView);
            });

            // 静音控制
            holder.ivVideoTag.setOnClickListener(v -> {
                // The toggle returns the new mute state, which picks the icon. On every bind the
                // icon is reset to muted, matching the mute applied in the posted setup.
                boolean currentMuted = VideoPlayerManager.INSTANCE.toggleMuteForView(holder.videoView, true);
                updateMuteIcon(holder.ivVideoTag, currentMuted);
            });

            // 初始化静音图标
            updateMuteIcon(holder.ivVideoTag, true);
        }

        /**
         * 更新静音图标状态
         */
        private void updateMuteIcon(ImageView iconView, boolean isMuted) {
            if (isMuted) {
                iconView.setImageResource(R.mipmap.icon_mute);
            } else {
                iconView.setImageResource(R.mipmap.icon_unmute);
            }
        }



        /**
         * 更新图片计数器显示
         */
        private void updateImageCountIndicator(FeedViewHolder holder, RecyclerView recyclerView) {
            // Counts pages from the first page at least partly in view, against the adapter's item
            // count. For five images with the second in view the text is 2/5; zero or one image
            // hides the counter.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) return;

            int currentPosition = layoutManager.findFirstVisibleItemPosition();
            int totalCount = recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : 0;

            if (totalCount > 1) {
                holder.tvImageCount.setText((currentPosition + 1) + "/" + totalCount);
                holder.tvImageCount.setVisibility(View.VISIBLE);
            } else {
                holder.tvImageCount.setVisibility(View.GONE);
            }
        }

        /**
         * Feed条目ViewHolder - 包含所有控件引用
         */
        static class FeedViewHolder extends RecyclerView.ViewHolder {
            // 用户信息
            ImageView ivUserAvatar;
            TextView tvUsername;
            TextView tvTimeLocation;

            // 内容
            TextView tvFeedTitle;
            ExpandableTextView tvFeedContent;

            // 媒体容器
            FrameLayout frameMedia;      // 媒体容器
            FrameLayout frameImage;      // 图片容器
            FrameLayout flDynamicImage;
            RecyclerView collectionVp2;
            XyPullLayout xyPullLayout;   // 图片拖拽容器
            TextView tvImageCount;       // 图片数量计数器

            // 视频容器
            FrameLayout frameVideo;      // 视频容器
            ImageView ivVideoCover;      // 视频封面
            ImageView ivPlayButton;      // 播放按钮
            TextView tvVideoDuration;    // 视频时长
            ImageView ivVideoTag;
            FeedVideoPageView videoView;      // 视频播放器
            View vCoverClickMask;

            // 交互按钮
            LinearLayout layoutLike;
            LinearLayout layoutCollect;
            LinearLayout layoutComment;
            LinearLayout layoutShare;

            // 计数文本
            TextView tvLikeCount;
            TextView tvCollectCount;
            TextView tvCommentCount;

            // 交互图标
            ImageView imgLike;
            ImageView imgCollect;

            /**
             * Each reference is looked up once per holder from the feed item layout. A view absent
             * from that layout comes back null, which onBindViewHolder checks for on xyPullLayout.
             */
            public FeedViewHolder(@NonNull View itemView) {
                super(itemView);

                // 用户信息
                ivUserAvatar = itemView.findViewById(R.id.iv_user_avatar);
                tvUsername = itemView.findViewById(R.id.tv_username);
                tvTimeLocation = itemView.findViewById(R.id.tv_time_location);

                // 内容
                collectionVp2 = itemView.findViewById(R.id.collection_vp2);
                xyPullLayout = itemView.findViewById(R.id.xy_pull_layout);
                tvFeedTitle = itemView.findViewById(R.id.tv_feed_title);
                tvFeedContent = itemView.findViewById(R.id.tv_feed_content);
                
                // 媒体容器
                frameMedia = itemView.findViewById(R.id.frame_media);
                frameImage = itemView.findViewById(R.id.frame_image);
                flDynamicImage = itemView.findViewById(R.id.fl_dynamic_image);
                tvImageCount = itemView.findViewById(R.id.tv_image_count);
                
                // 视频容器
                frameVideo = itemView.findViewById(R.id.frame_video);
                ivVideoCover = itemView.findViewById(R.id.iv_video_cover);
                ivPlayButton = itemView.findViewById(R.id.iv_play_button);
                tvVideoDuration = itemView.findViewById(R.id.tv_video_duration);
                ivVideoTag = itemView.findViewById(R.id.iv_video_tag);
                vCoverClickMask = itemView.findViewById(R.id.v_cover_click_mask);
                videoView = itemView.findViewById(R.id.video_view);

                // 交互按钮
                layoutLike = itemView.findViewById(R.id.layout_like);
                layoutCollect = itemView.findViewById(R.id.layout_collect);
                layoutComment = itemView.findViewById(R.id.layout_comment);
                layoutShare = itemView.findViewById(R.id.layout_share);

                // 计数文本
                tvLikeCount = itemView.findViewById(R.id.tv_like_count);
                tvCollectCount = itemView.findViewById(R.id.tv_collect_count);
                tvCommentCount = itemView.findViewById(R.id.tv_comment_count);

                // 初始化交互图标
                imgLike = itemView.findViewById(R.id.img_like);
                imgCollect = itemView.findViewById(R.id.img_collect);
            }
        }
    }

    /**
     * Feed内容Fragment - 为每个标签页显示不同的内容
     */
    public static class GroupFeedFragment extends Fragment {

        /**
         * Sort key sent to the list API, one of the three values GroupPagerAdapter assigns. It
         * becomes empty when the argument key is missing.
         */
        private String orderType; // 排序类型：综合、最热、最新
        private String groupId; // 小组ID
        FeedAdapter feedAdapter; // Feed适配器


        /**
         * Created once and handed to FeedAdapter by reference. Every load and count update mutates
         * this list in place before notifying the adapter.
         */
        private List<DynamicCommonItem> feedItems = new ArrayList<>(); // 动态数据列表

        private DynamicApi dynamicApi; // API实例

        /**
         * Made visible by updateViews whenever feedItems is empty after a load.
         */
        private View noDataView;

        private PullRefreshLayout pullRefreshLayout; // 下拉刷新布局

        /**
         * Last page merged into feedItems. Load-more asks for currentPage + 1.
         */
        private int currentPage = 1; // 当前页
        private static final int PAGE_SIZE = 20; // 每页加载数量
        /**
         * Guards loadData against overlapping requests. It is set before a request and cleared
         * only in the error and completion callbacks.
         */
        private boolean isLoading = false; // 是否正在加载
        /**
         * Starts true and is recomputed after each page that returns data, from the server's page
         * info or, without it, from how many items came back.
         */
        private boolean hasMore = true; // 是否还有更多数据

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments, orderType and groupId both stay null.
            Bundle args = getArguments();
            if (args != null) {
                orderType = args.getString("orderType", "");
                groupId = args.getString("groupId");
            }
            
            // 初始化API
            dynamicApi = CCRetrofit.createService(DynamicApi.class, RetrofitConfig.getRetrofitConfig().getTokenInterceptor());
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_group_feed, container, false);
            RecyclerView recyclerView = view.findViewById(R.id.rv_feed);
            noDataView = view.findViewById(R.id.layout_no_data);
            pullRefreshLayout = view.findViewById(R.id.pull_refresh_layout);

            // 设置RecyclerView
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            
            // 添加滚动监听器，控制视频播放
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Rechecks which video covers the list centre on every scroll step, and once more
                // when scrolling stops.
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // 检查视频播放状态
                    checkVideoPlayStatus(recyclerView);
                }
                
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 滚动停止时再次检查
                        checkVideoPlayStatus(recyclerView);
                    }
                }
            });

            // 创建适配器并设置点击监听
            feedAdapter = new FeedAdapter(feedItems, false);
            // Opens a player screen only for type 2 posts whose first video entry has a URL.
            // videoType 1 goes to VideoDetailActivity tagged VIDEO, 2 goes to
            // VerticalVideoDetailActivity without a tag, and anything else goes to
            // GraphicDetailActivity tagged VIDEO. All other posts open GraphicDetailActivity with
            // IMAGE for type 1, VIDEO for type 2 without a playable URL, and OTHER otherwise.
            feedAdapter.setOnItemClickListener(item -> {
                // 判断是否为视频类型，并且有视频列表
                boolean isVideoType = item.getType() == 2 && 
                                   item.getVideoRspList() != null && 
                                   !item.getVideoRspList().isEmpty() &&
                                   !TextUtils.isEmpty(item.getVideoRspList().get(0).getVideoUrl());
                
                if (isVideoType) {
                    // 根据视频子类型选择跳转页面
                    Intent intent;
                    switch (item.getVideoType()) {
                        case 1:
                            // 横视频
                            intent = new Intent(requireContext(), VideoDetailActivity.class);
                            intent.putExtra("POST_TYPE", "VIDEO");
                            break;
                        case 2:
                            // 竖视频
                            intent = new Intent(requireContext(), VerticalVideoDetailActivity.class);
                            break;
                        default:
                            // 其他视频类型
                            intent = new Intent(requireContext(), GraphicDetailActivity.class);
                            intent.putExtra("POST_TYPE", "VIDEO");
                            break;
                    }
                    intent.putExtra("dynamicId", item.getId());
                    startActivity(intent);
                } else {
                    // 非可播放视频，跳转图文详情
                    Intent intent = new Intent(requireContext(), GraphicDetailActivity.class);
                    String postType = "OTHER";
                    switch (item.getType()) {
                        case 1:
                            postType = "IMAGE";
                            break;
                        case 2:
                            postType = "VIDEO";
                            break;
                    }
                    intent.putExtra("POST_TYPE", postType);
                    intent.putExtra("dynamicId", item.getId());
                    startActivity(intent);
                }
            });

            // 设置交互监听器
            feedAdapter.setOnLikeClickListener((item, position) -> {
                // Requires a signed-in user as judged by LoginUtils. Otherwise the tap goes no
                // further here.
                if (!LoginUtils.checkLoginStatus(requireContext())) {
                    return;
                }
                // 调用点赞接口
                boolean isLiked = item.isPraise();
                // The current praise flag chooses between cancel and submit. The request carries
                // the post id, the value 1, and the post id again as a string.
                PraiseRequest request = new PraiseRequest(item.getId(), 1, item.getId() + "");
                
                Observable<BaseResponseSingleData<BooleanResult>> observable = 
                    isLiked ? dynamicApi.cancelPraiseObservable(request) : dynamicApi.submitPraiseObservable(request);
                
                observable.subscribeOn(HJExecutorManager.executeScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // The item is changed only after the server confirms. The flag flips and
                        // the count moves by one: 12 becomes 13 on a like or 11 on an unlike. Then
                        // only the bind-time row is redrawn; an unsuccessful response shows a
                        // toast and changes nothing.
                        if (response != null && response.isSuccess()) {
                            // 更新UI
                            item.setPraise(!isLiked);
                            item.setPraiseCount(isLiked ? item.getPraiseCount() - 1 : item.getPraiseCount() + 1);
                            feedAdapter.notifyItemChanged(position);
                        } else {
                            Toast.makeText(requireContext(), "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }, throwable -> {
                        Log.e("GroupFeedFragment", "Like failed: " + throwable.getMessage());
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    });
            });

            feedAdapter.setOnCollectClickListener((item, position) -> {
                if (!LoginUtils.checkLoginStatus(requireContext())) {
                    return;
                }
                // 调用收藏接口
                boolean isCollected = item.isCollect();
                // Collect follows the same flow as like, with a CollectRequest built from the post
                // id and 0.
                CollectRequest request = new CollectRequest(item.getId(), 0);
                
                Observable<BaseResponseSingleData<BooleanResult>> observable = 
                    isCollected ? dynamicApi.cancelCollectObservable(request) : dynamicApi.submitCollectObservable(request);
                
                observable.subscribeOn(HJExecutorManager.executeScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // Same confirm-then-update rule: the collect flag flips, the count moves
                        // by one, and the row is redrawn.
                        if (response != null && response.isSuccess()) {
                            // 更新UI
                            item.setCollect(!isCollected);
                            item.setCollectCount(isCollected ? item.getCollectCount() - 1 : item.getCollectCount() + 1);
                            feedAdapter.notifyItemChanged(position);
                        } else {
                            Toast.makeText(requireContext(), "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    }, throwable -> {
                        Log.e("GroupFeedFragment", "Collect failed: " + throwable.getMessage());
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "操作失败", Toast.LENGTH_SHORT).show();
                        }
                    });
            });

            feedAdapter.setOnCommentClickListener(item -> {
                if (!LoginUtils.checkLoginStatus(requireContext())) {
                    return;
                }
                // 打开评论界面
                Intent intent = new Intent(requireContext(), CommentBottomActivity.class);
                // The comment screen gets the post id, its current comment count, the author id
                // (an empty string without user info), and a false collection flag.
                intent.putExtra("dynamicId", item.getId());
                intent.putExtra("commentCount", item.getCommentCount());
                intent.putExtra("userId", item.getCreateUserInfo() != null ? item.getCreateUserInfo().getUserId() : "");
                intent.putExtra("isCollection", false);
                startActivity(intent);
            });

            // Shares through a new ShareDynamicUtils, anchored on the feed list view.
            feedAdapter.setOnShareClickListener(item -> {
                ShareDynamicUtils shareDynamicUtils = new ShareDynamicUtils();

                // Holds the post creator's user id, or an empty string. It is compared as text
                // with the signed-in account's id to set isGroupCreator.
                String groupId = item.getCreateUserInfo() != null ? item.getCreateUserInfo().getUserId() : "";

                boolean isGroupCreator = String.valueOf(CCAccountSDK.getInstance().getUserId()).equals(groupId);

                // 跳转到分享
                shareDynamicUtils.goToShare(recyclerView, isGroupCreator, item,true);

            });

            // 设置适配器
            recyclerView.setAdapter(feedAdapter);

            // 配置PullRefreshLayout
            initPullRefreshLayout();
            
            // 加载初始数据
            loadData(1);
            //监听评论添加事件
            ClassXDataBus.INSTANCE.<String>with("event_comment_add").observe(getViewLifecycleOwner(), new Observer<String>() {
                // Tied to the view's lifecycle owner. The first item whose id equals the event's
                // id gets one more comment and is redrawn. Later items with the same id and ids
                // not in the list are left alone.
                @Override
                public void onChanged(String dynamicId) {
                    if (feedAdapter == null || feedItems == null) {
                        Log.d("GroupFeedFragment", "feedAdapter 或 feedItems 为 null");
                        return;
                    }
                    
                    Log.d("GroupFeedFragment", "Feed 列表大小: " + feedItems.size());
                    
                    // 遍历 feedItems，找到对应的 dynamicId 并更新评论数+1
                    for (int i = 0; i < feedItems.size(); i++) {
                        DynamicCommonItem item = feedItems.get(i);
                        if (item != null && item.getId() != null) {
                            Log.d("GroupFeedFragment", "对比 dynamicId: " + item.getId() + " vs " + dynamicId);
                            if (item.getId().equals(dynamicId)) {
                                // 评论数+1
                                item.setCommentCount(item.getCommentCount() + 1);
                                feedAdapter.notifyItemChanged(i);
                                Log.d("GroupFeedFragment", "评论添加事件处理成功: dynamicId=" + dynamicId + ", 评论数=" + item.getCommentCount());
                                return;
                            }
                        }
                    }
                }
            });
            
            //监听评论删除事件
            ClassXDataBus.INSTANCE.<String>with("event_comment_delete").observe(getViewLifecycleOwner(), new Observer<String>() {
                @Override
                public void onChanged(String dynamicId) {
                    // Same lookup for deletions. The count is lowered only while it is above zero,
                    // so 0 stays 0, but the matched row is redrawn either way.
                    if (feedAdapter == null || feedItems == null) {
                        Log.d("GroupFeedFragment", "feedAdapter 或 feedItems 为 null");
                        return;
                    }
                    
                    Log.d("GroupFeedFragment", "Feed 列表大小: " + feedItems.size());
                    
                    // 遍历 feedItems，找到对应的 dynamicId 并更新评论数-1
                    for (int i = 0; i < feedItems.size(); i++) {
                        DynamicCommonItem item = feedItems.get(i);
                        if (item != null && item.getId() != null) {
                            Log.d("GroupFeedFragment", "对比 dynamicId: " + item.getId() + " vs " + dynamicId);
                            if (item.getId().equals(dynamicId)) {
                                // 评论数-1
                                if (item.getCommentCount() > 0) {
                                    item.setCommentCount(item.getCommentCount() - 1);
                                }
                                feedAdapter.notifyItemChanged(i);
                                Log.d("GroupFeedFragment", "评论删除事件处理成功: dynamicId=" + dynamicId + ", 评论数=" + item.getCommentCount());
                                return;
                            }
                        }
                    }
                }
            });
            
            return view;
        }

        /**
         * Installs the custom header and footer, then routes pull-down to refreshData and pull-up
         * to loadMoreData. The load-more flag set here is overridden by updateViews after each
         * load.
         */
        private void initPullRefreshLayout() {
            // 设置自定义头部
            SquarePullToRefreshHeader header = new SquarePullToRefreshHeader(requireContext());
            pullRefreshLayout.setHeaderView(header);

            // 设置自定义底部
            LoadMoreFooter footer = new LoadMoreFooter(requireContext());
            pullRefreshLayout.setFooterView(footer);

            // 设置头部和底部显示位置
            pullRefreshLayout.setHeaderShowGravity(6);
            pullRefreshLayout.setFooterShowGravity(6);

            // 设置默认状态
            pullRefreshLayout.setLoadMoreEnable(true);  // 默认开启加载更多功能
            pullRefreshLayout.setRefreshEnable(true);   // 默认开启下拉刷新功能

            // 设置刷新监听器
            pullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshData();
                }

                @Override
                public void onLoading() {
                    Log.d("GroupFeedFragment", "onLoading triggered, hasMore: " + hasMore + ", currentPage: " + currentPage);
                    // 当触发加载更多时调用
                    loadMoreData();
                }
            });
        }

        private void adjustLayoutForNavigationBar(RecyclerView recyclerView, View container) {
            // 检测导航条高度
            if (getActivity() == null) return;

            int navigationBarHeight = getNavigationBarHeight();
            int bottomMarginPx = dpToPx(20); // 额外dp
            recyclerView.setPadding(
                    recyclerView.getPaddingLeft(),
                    recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(),
                    dpToPx(10) // 底部padding
            );

            // 设置容器的底部边距 - 注意要获取LinearLayout
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
            if (params != null) {
                params.bottomMargin = navigationBarHeight;
                container.setLayoutParams(params);
            }
        }

        private int getNavigationBarHeight() {
            if (getActivity() == null) return 0;

            Resources resources = getActivity().getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            int height = 0;

            if (resourceId > 0) {
                height = resources.getDimensionPixelSize(resourceId);
            }

            // 检测系统导航条是否可见
            if (checkNavigationBarVisible()) {
                return height;
            }

            return 0;
        }

        private boolean checkNavigationBarVisible() {
            if (getActivity() == null) return false;

            // 系统UI标志中未设置隐藏导航栏相关标志时，视为导航条可见
            return (getActivity().getWindow().getDecorView().getSystemUiVisibility() & 0x1202) == 0;
        }

        private int dpToPx(int dp) {
            if (getActivity() == null) return dp;

            float density = getActivity().getResources().getDisplayMetrics().density;
            return (int) (dp * density + 0.5f);
        }

        /**
         * 加载数据
         */
        private void loadData(int page) {
            // Drops the call while another load is running, so a refresh or load-more during a
            // request is ignored. The spinner it opened is ended only by the running request's
            // callbacks.
            if (isLoading) return;
            
            isLoading = true;
            dynamicApi.getGroupDynamicList(page, PAGE_SIZE, orderType, groupId, "")
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Page 1 replaces the list and any later page appends, so a refresh discards
                    // every page loaded earlier.
                    if (response != null && response.getData() != null) {
                        GroupDynamicResponse<DynamicCommonItem> groupDynamicResponse = response.getData();
                        List<DynamicCommonItem> newItems = groupDynamicResponse.getList();
                        
                        if (page == 1) {
                            feedItems.clear();
                            feedItems.addAll(newItems);
                        } else {
                            feedItems.addAll(newItems);
                        }
                        
                        // 根据服务器返回的页面信息判断是否还有更多数据
                        if (groupDynamicResponse.getPageInfo() != null) {
                            // Compares how many items the server has paged through with its total.
                            // Page 2 of size 20 with 45 posts gives 40 < 45, so more remain; page
                            // 3 gives 60, so none do. Without page info, a page of 20 or more
                            // items counts as having more.
                            int currentPageIndex = groupDynamicResponse.getPageInfo().getCurrentPageIndex();
                            int totalCount = groupDynamicResponse.getPageInfo().getTotalCount();
                            int pageSize = groupDynamicResponse.getPageInfo().getPageSize();
                            int loadedCount = currentPageIndex * pageSize;
                            hasMore = loadedCount < totalCount;
                            Log.d("GroupFeedFragment", "pageInfo: currentPageIndex=" + currentPageIndex + 
                                ", totalCount=" + totalCount + ", pageSize=" + pageSize + 
                                ", loadedCount=" + loadedCount + ", hasMore=" + hasMore);
                        } else {
                            // 如果没有pageInfo，回退到基于数据量判断
                            hasMore = newItems != null && newItems.size() >= PAGE_SIZE;
                            Log.d("GroupFeedFragment", "no pageInfo: newItems.size()=" + (newItems != null ? newItems.size() : 0) + 
                                ", PAGE_SIZE=" + PAGE_SIZE + ", hasMore=" + hasMore);
                        }
                        // currentPage advances only when a page returns data, so a failed
                        // load-more asks for the same page next time.
                        currentPage = page;
                        
                        feedAdapter.notifyDataSetChanged();
                        updateViews();
                    } else {
                        // 没有数据时也要清空列表并更新视图
                        if (page == 1) {
                            // A response without data clears the list only for page 1. An empty
                            // later page leaves the loaded posts in place.
                            feedItems.clear();
                            feedAdapter.notifyDataSetChanged();
                        }
                        updateViews();
                    }
                }, throwable -> {
                    Log.e("GroupFeedFragment", "loadData error: " + throwable.getMessage());
                    // On error, the loading flag is released and whichever spinner is active is
                    // closed as failed.
                    isLoading = false;
                    if (pullRefreshLayout.isRefreshing()) {
                        pullRefreshLayout.refreshComplete(false);
                    }
                    if (pullRefreshLayout.isLoading()) {
                        pullRefreshLayout.loadMoreComplete(false);
                    }
                    updateViews();
                }, () -> {
                    // Completion releases the loading flag and closes the active spinner as
                    // successful. The data handler above leaves isLoading set, so loads stay
                    // blocked until this callback runs after it.
                    isLoading = false;
                    if (pullRefreshLayout.isRefreshing()) {
                        pullRefreshLayout.refreshComplete(true);
                    }
                    if (pullRefreshLayout.isLoading()) {
                        pullRefreshLayout.loadMoreComplete(true);
                    }
                });
        }
        
        /**
         * 更新视图显示
         */
        private void updateViews() {
            // An empty list shows the no-data view; any posts hide it.
            if (feedItems.isEmpty()) {
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
            }
            
            Log.d("GroupFeedFragment", "updateViews, hasMore: " + hasMore + ", feedItems.size: " + feedItems.size());
            // 设置加载更多的可用状态
            // 判断是否还有更多数据：基于服务器返回的hasMore标志，或者根据数据数量判断
            boolean enableLoadMore = hasMore || feedItems.size() >= PAGE_SIZE;
            Log.d("GroupFeedFragment", "updateViews, enableLoadMore: " + enableLoadMore);
            // Load-more stays enabled while the server reports more, or while the list holds at
            // least 20 posts. With 45 posts and none left it stays on, and loadMoreData then
            // closes the footer at once.
            pullRefreshLayout.setLoadMoreEnable(enableLoadMore);
        }
        
        /**
         * 刷新数据
         */
        private void refreshData() {
            // 刷新时重置所有状态
            pullRefreshLayout.setRefreshEnable(true);
            // Both gestures are re-enabled before page 1 reloads. updateViews sets the load-more
            // flag again once the result arrives.
            pullRefreshLayout.setLoadMoreEnable(true);
            loadData(1);
        }
        
        /**
         * 加载更多数据
         */
        private void loadMoreData() {
            Log.d("GroupFeedFragment", "loadMoreData called, currentPage: " + currentPage + ", hasMore: " + hasMore);
            
            // Loads the next page only when more remain and nothing is in flight. Otherwise an
            // open footer is closed at once so it does not keep spinning.
            if (hasMore && !isLoading) {
                loadData(currentPage + 1);
            } else {
                // 如果没有更多数据或者正在加载，直接结束加载更多状态
                if (pullRefreshLayout.isLoading()) {
                    pullRefreshLayout.loadMoreComplete(false);
                }
            }
        }
        
        /**
         * 调整RecyclerView的底部padding，避免被导航栏遮挡
         */
        private void adjustRecyclerViewPadding(RecyclerView recyclerView) {
            if (getActivity() == null) {
                return;
            }
            
            int navigationBarHeight = getNavigationBarHeight();
            int bottomMarginPx = dpToPx(10); // 额外margin
            
            recyclerView.setPadding(
                recyclerView.getPaddingLeft(),
                recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(),
                navigationBarHeight + bottomMarginPx
            );
        }
        
        /**
         * 检查视频播放状态，控制视频自动播放/暂停
         */
        private void checkVideoPlayStatus(RecyclerView recyclerView) {
            // Looks only at type 2 rows among the visible ones. A video plays when its player's
            // top and bottom, taken in window coordinates, lie on either side of the list's
            // centre, also in window coordinates. All other visible videos are paused.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) return;
            
            // These adapter positions index feedItems directly, because the adapter shares that
            // list.
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            
            // 获取RecyclerView的可见区域的中心点
            int[] listLocation = new int[2];
            recyclerView.getLocationInWindow(listLocation);
            int recyclerViewCenterY = listLocation[1] + recyclerView.getHeight() / 2;
            
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                // Holders are cast to FeedViewHolder, the only holder type FeedAdapter creates.
                // Rows not currently laid out return null and are skipped.
                FeedAdapter.FeedViewHolder viewHolder = (FeedAdapter.FeedViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder != null) {
                    DynamicCommonItem item = feedItems.get(i);
                    if (item.getType() == 2) { // 视频类型
                        // 只处理视频区域的可见性
                        View videoRegion = viewHolder.itemView.findViewById(R.id.video_view);
                        if (videoRegion != null) {
                            // 获取视频区域在窗口中的位置
                            int[] location = new int[2];
                            videoRegion.getLocationInWindow(location);
                            int itemTop = location[1];
                            int itemBottom = itemTop + videoRegion.getHeight();
                            
                            boolean isVideoVisibleAtCenter = itemTop < recyclerViewCenterY && itemBottom > recyclerViewCenterY;
                            
                            if (isVideoVisibleAtCenter) {
                                // 播放这个视频
                                if (viewHolder.videoView != null) {
                                    // 如果是横视频，确保封面被隐藏
                                    if (feedItems.get(i).getVideoType() == 1) {
                                        // For type 1 posts, the cover and play button are hidden
                                        // and the player shown again before playback starts.
                                        viewHolder.ivVideoCover.setVisibility(View.GONE);
                                        viewHolder.ivPlayButton.setVisibility(View.GONE);
                                        viewHolder.videoView.setVisibility(View.VISIBLE);
                                    }
                                    // Playing and pausing go through VideoPlayerManager. The check
                                    // runs on every scroll step, so the same view may receive play
                                    // or pause repeatedly.
                                    VideoPlayerManager.INSTANCE.playVideo(viewHolder.videoView);
                                }
                            } else {
                                // 暂停视频
                                if (viewHolder.videoView != null) {
                                    VideoPlayerManager.INSTANCE.pauseVideo(viewHolder.videoView);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 小组页面的ViewPager适配器
     */
    private static class GroupPagerAdapter extends FragmentPagerAdapter {
        /**
         * Passed to every tab's fragment, so all three tabs list the same group.
         */
        private final String groupId;

        public GroupPagerAdapter(FragmentManager fm, String groupId) {
            super(fm);
            this.groupId = groupId;
        }

        @Override
        public Fragment getItem(int position) {
            // Maps the tab position to a sort key: 0 to empty, 1 to "1", 2 to "2"; any other
            // position would also get empty. A new fragment is built on each call, carrying the
            // group id and key in its arguments.
            String orderType = "";
            switch (position) {
                case 0: // 综合
                    orderType = "";
                    break;
                case 1: // 最热
                    orderType = "1";
                    break;
                case 2: // 最新
                    orderType = "2";
                    break;
            }
            
            GroupFeedFragment fragment = new GroupFeedFragment();
            Bundle args = new Bundle();
            args.putString("orderType", orderType);
            args.putString("groupId", groupId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Three tabs. getPageTitle supplies their titles, and any position outside 0 to 2
            // falls back to the first title.
            return 3; // 综合、最热、最新3个标签页
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "综合";
                case 1:
                    return "最热";
                case 2:
                    return "最新";
                default:
                    return "综合";
            }
        }
    }

}
