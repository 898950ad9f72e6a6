/*
 * Binds one post record to a full-screen short-video page inside a RecyclerView: a player with its
 * overlay layers, plus the author, description, group, course and
 * like/comment/collect/share/follow controls. The constructor builds the view tree and the player
 * once. Each bind call points the mutable listData field at the new item, refreshes every control
 * from it and swaps the player's data source only when the video changed. Click handlers and
 * service callbacks read the listData field at the moment they run, so they act on whatever item
 * was bound last. Their success callbacks change flags and counters in listData and then redraw
 * the affected control.
 */
package com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ComponentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.playerkit.player.playback.PlaybackController;
import com.bytedance.playerkit.player.playback.VideoLayerHost;
import com.bytedance.playerkit.player.playback.VideoView;
import com.bytedance.playerkit.player.source.MediaSource;
import com.bytedance.playerkit.utils.L;
import com.bytedance.volc.vod.scenekit.VideoSettings;
import com.bytedance.volc.vod.scenekit.data.model.ListData;
import com.bytedance.volc.vod.scenekit.data.model.SpuList;
import com.bytedance.volc.vod.scenekit.data.model.VideoItem;
import com.bytedance.volc.vod.scenekit.data.utils.ItemHelper;
import com.bytedance.volc.vod.scenekit.ui.video.layer.LoadingLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.LogLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.PauseLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.PlayErrorLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.PlayerConfigLayer;
import com.bytedance.volc.vod.scenekit.ui.video.layer.SubtitleLayer;
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.layer.ShortVideoBottomShadowLayer;
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.layer.ShortVideoCoverLayer;
import com.bytedance.volc.vod.scenekit.ui.video.scene.shortvideo.layer.ShortVideoProgressBarLayer;
import com.bytedance.volc.vod.scenekit.ui.video.viewholder.VideoViewHolder;
import com.bytedance.volc.vod.scenekit.ui.widgets.ExpandableTextView;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.bridge.router.CCSquareRouter;
import com.quavivik.ralnotor.bridge.service.square.CCSquareService;
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.imageloader.RequestOptionsConfig;
import com.quavivik.ralnotor.playerscenekit.R;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

import java.util.List;

/**
 * A ViewHolder whose itemView must be a FrameLayout, because the constructor casts it and adds the
 * inflated content and player to it.
 */
public class ShortVideoItemViewHolder extends VideoViewHolder {
    public final VideoView videoView; // 单个短视频播放器
    public final FrameLayout videoViewContainer; // 短视频布局容器
    /**
     * Detects double taps on the player for double-tap liking; it is fed by the touch listener set
     * on the video view.
     */
    private GestureDetector gestureDetector;
    private boolean isShare = false;
    /**
     * Set on the first bind so the two comment event observers are added only once per holder,
     * even though bind runs again each time the holder is recycled.
     */
    private boolean commentObserversRegistered = false;

    public ImageView ivLike;
    public TextView tvLikeCount;
    public ImageView ivComment;
    public TextView tvCommentCount;
    public ImageView ivCollect;
    public TextView tvCollectCount;
    public ImageView ivShare;
    public TextView tvShareCount;
    public TextView tvCourseName;
    public TextView tvUsername;

    public ExpandableTextView tvDescription;

    public TextView tv_topic_joins;
    public ImageView ivAvatar;

    public ImageView ivCourseCover;
    public TextView btnFollow;

    public TextView tvGroupName;
    public ImageView ivGroupAvatar;
    public TextView  btnJoin;

    public RelativeLayout llGroupLayout;
    public LinearLayout courseLayout;

    /**
     * The item from the latest bind call; every listener and callback in this class reads this
     * field rather than a captured copy, and it stays null until the first bind.
     */
    public ListData listData;
    /**
     * Playable item built from the first video URL of listData, or null when there is none; bind
     * uses it to decide whether the player keeps, replaces or clears its data source.
     */
    public VideoItem videoItem;

    public ShortVideoItemViewHolder(@NonNull View itemView) {
        super(itemView); // itemView 是短视频容器，内容布局加载后加入其中
        videoViewContainer = (FrameLayout) itemView;
        // RecyclerView.LayoutParams make each page fill the list viewport, so one video takes the
        // whole screen.
        videoViewContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Inflated with a null parent, so any layout params on the XML root are ignored; the view
        // is added below with explicit MATCH_PARENT params instead.
        View contentView =  LayoutInflater.from(videoViewContainer.getContext()).inflate(R.layout.fragment_new_discover, null, false);
        // Must run before the view lookups only in the sense that the video view either comes from
        // this layout or is added to it here, so the player ends up inside contentView.
        videoView = createVideoView((ViewGroup) contentView);
        llGroupLayout = contentView.findViewById(R.id.ll_group_join);
        ivGroupAvatar = contentView.findViewById(R.id.iv_group_icon);
        tvGroupName = contentView.findViewById(R.id.tv_group_name);
        btnJoin = contentView.findViewById(R.id.btnJoin);
        tv_topic_joins = contentView.findViewById(R.id.tv_topic_joins);
        ivLike = contentView.findViewById(R.id.ivLike);
        tvLikeCount = contentView.findViewById(R.id.tvLikeCount);
        ivComment = contentView.findViewById(R.id.ivComment);
        tvCommentCount = contentView.findViewById(R.id.tvCommentCount);
        ivCollect = contentView.findViewById(R.id.ivFavorite);
        tvCollectCount = contentView.findViewById(R.id.tvFavoriteCount);
        ivShare = contentView.findViewById(R.id.ivShare);
        tvShareCount = contentView.findViewById(R.id.tvShareCount);
        tvCourseName = contentView.findViewById(R.id.tvCourseName);
        ivCourseCover = contentView.findViewById(R.id.course_cover);
        tvDescription = contentView.findViewById(R.id.tvDescription);
        courseLayout = contentView.findViewById(R.id.courseLayout);
        tvUsername = contentView.findViewById(R.id.tvUsername);

        ivAvatar = contentView.findViewById(R.id.ivAvatar);
        btnFollow = contentView.findViewById(R.id.btnFollow);
        videoViewContainer.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        int screenWidth = contentView.getResources().getDisplayMetrics().widthPixels;
        // Only onDoubleTap is overridden; single taps, flings and long presses fall through to the
        // default listener, which handles nothing.
        gestureDetector = new GestureDetector(itemView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                handleDoubleTap();
                return true;
            }
        });
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event is only observed here, and returning false lets the video view and its
                // layers still get the touch (for example the pause layer), so double-tap
                // detection does not block other gestures.
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

    }

    @Override
    public VideoView videoView() {
        return videoView;
    }

    /**
     * Runs for each item that scrolls into this holder, so every view is reset from the new item:
     * visibility is set both ways in most sections, and listeners are set again so they all read
     * the current listData.
     */
    @Override
    public void bind(@NonNull List<Item> items, int position) {
        VideoView videoView = videoView();
        // Never true with the shown constructor, since videoView is final and assigned there; the
        // guard only returns early.
        if (videoView == null) return;
        
        Item item = items.get(position);
        // The cast assumes every item in this adapter's list is a ListData; any other Item type
        // throws ClassCastException here.
        listData = (ListData) item;
        // Only the first entry of the video list is played. An empty or null list, or a blank
        // first URL, leaves videoItem null, and the player is then stopped and cleared at the end
        // of bind.
        if (listData.getVideoRspList() != null && !listData.getVideoRspList().isEmpty() && !TextUtils.isEmpty(listData.getVideoRspList().get(0).getVideoUrl())) {
            videoItem = VideoItem.createUrlItem(listData.getVideoRspList().get(0).getVideoUrl(), listData.getCover());
        } else {
            videoItem = null;
        }

        L.d(ShortVideoItemViewHolder.this, "bind", position, ItemHelper.dump(item));
        // Title and content are joined with one space, so a post with title "A" and content "B"
        // shows "A B"; a null part is rendered as the text "null" by string concatenation.
        String title = listData.getTitle() +  " " + listData.getContent();
        // Set before setText so the expandable text view measures again instead of reusing the
        // width from the item this holder showed before.
        tvDescription.forceReComputeWidth = true; // 强制重新计算宽度
        tvDescription.setText(title);
        
        // 添加调试信息
        android.util.Log.d("ShortVideoItemViewHolder", "title: " + title);

        // 在 View 布局计算后，更新折叠/展开状态和按钮显示状态
        tvDescription.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 移除监听器，避免重复回调（使用兼容旧版本的方法）
                ViewTreeObserver viewTreeObserver = tvDescription.getViewTreeObserver();
                // The listener removes itself on its first callback, so each bind gets exactly one
                // post-layout pass; the older removeGlobalOnLayoutListener name is used only below
                // API 16.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                } else {
                    viewTreeObserver.removeGlobalOnLayoutListener(this);
                }
                
                // 获取 TextView 的宽度（以像素为单位）
                int maxWidthPx = tvDescription.getWidth();
                int measuredHeight = tvDescription.getHeight();

                
                // 如果宽度有效，更新状态
                if (maxWidthPx > 0) {
                    // Rebuilt from listData at callback time rather than reusing title, so if the
                    // holder was rebound before layout, the text matches the newest item.
                    String finalTitle = listData.getTitle() +  " " + listData.getContent();
                    tvDescription.updateForRecyclerView(finalTitle, maxWidthPx);
                    
                    // 强制重新布局文本，确保点击事件正常工作
                    tvDescription.requestLayout();
                    tvDescription.invalidate();
                    
                    // 同时重新布局父容器
                    View parentView = (View) tvDescription.getParent();
                    if (parentView != null) {
                        parentView.requestLayout();
                        parentView.invalidate();
                    }
                }
            }
        });
        // With no group info the whole group row is hidden; the join count text only gets its
        // visibility changed in the branch that shows it.
        if(listData.getSmallGroupInfo() != null) {
            llGroupLayout.setVisibility(View.VISIBLE);
            tv_topic_joins.setVisibility(View.VISIBLE);
            // Shows the member count followed by the "people joined" suffix, for example 12
            // members gives "12人加入"; after a join or leave only the bare number is written back.
            tv_topic_joins.setText(listData.getSmallGroupInfo().getMemberCount()+"人加入");
            updateJoin(listData.getSmallGroupInfo().getIsJoin());
        }else{
            llGroupLayout.setVisibility(View.GONE);
        }
        // Avatar corners are rounded by 5 dp, converted to pixels with the course cover's context,
        // which belongs to the same activity.
        if (listData.getSmallGroupInfo() != null) {
            CCImageViewDisplayExtKt.displayRoundImage(
                    ivGroupAvatar,
                    listData.getSmallGroupInfo().getAvatar(),
                    DensityUtil.dip2px(ivCourseCover.getContext(), 5),
                    RequestOptionsConfig.Companion.getRes_Placeholder_Common(),
                    RequestOptionsConfig.Companion.getRes_Placeholder_Common()
            );
            tvGroupName.setText(listData.getSmallGroupInfo().getTitle());
            // Opens the group detail page for the group id read from listData at click time;
            // nothing happens when the router service is not registered.
            ivGroupAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CCSquareRouter service = BridgeServiceManager.getInstance().getService(CCSquareRouter.class);
                    if (service != null) {
                        service.gotoGroupGroupDetailActivity(ivGroupAvatar.getContext(),listData.getSmallGroupInfo().getSmallGroupId());
                    }
                }
            });

        }

        // 初始化点赞状态 - 这里直接使用listData中的状态
        updateLikeStatus(listData.isPraise());
        // Sends the opposite of the current praise flag, then trusts the state returned in
        // onSuccess rather than assuming the toggle worked; no failure callback is handled here,
        // so a failed request leaves the UI unchanged.
        ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLoginStatus(v)) {
                    return;
                }
                CCSquareService service = BridgeServiceManager.getInstance().getService(CCSquareService.class);
                // The service call needs a ComponentActivity, so a player hosted in any other kind
                // of context silently ignores the tap.
                if (service != null && videoView.getContext() instanceof ComponentActivity) {
                    service.toggleLike((ComponentActivity) videoView.getContext(),
                            listData.getId() + "",
                            !listData.isPraise(),
                            new CCSquareService.ToggleCallback() {
                                @Override
                                public void onSuccess(boolean isFollowingOrFavorite) {
                                    listData.setPraise(isFollowingOrFavorite);
                                    updateLikeStatus(isFollowingOrFavorite);

                                    // 更新点赞数量
                                    if (isFollowingOrFavorite) {
                                        listData.setPraiseCount(listData.getPraiseCount() + 1);
                                    } else {
                                        if (listData.getPraiseCount() > 0) {
                                            listData.setPraiseCount(listData.getPraiseCount() - 1);
                                        }
                                    }
                                    tvLikeCount.setText(formatCount((int) listData.getPraiseCount(), R.string.vevod_dianzan));
                                }

                            });
                }
            }
        });
        
        // Shown as soon as the item is bound; formatCount shows the label text instead of a number
        // when the count is 0.
        tvLikeCount.setText(formatCount((int) listData.getPraiseCount(), R.string.vevod_dianzan));

        // 初始化收藏状态
        updateCollectStatus(listData.isCollect());
        // Mirrors the like flow: request the inverted collect flag, then apply the returned state
        // and move the counter by one, floored at zero.
        ivCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLoginStatus(v)) {
                    return;
                }
                CCSquareService service = BridgeServiceManager.getInstance().getService(CCSquareService.class);
                if (service != null && videoView.getContext() instanceof ComponentActivity) {
                    service.toggleCollect((ComponentActivity) videoView.getContext(),
                            listData.getId() + "",
                            !listData.isCollect(),

                            new CCSquareService.ToggleCallback() {
                                @Override
                                public void onSuccess(boolean isFollowingOrFavorite) {
                                    listData.setCollect(isFollowingOrFavorite);
                                    updateCollectStatus(isFollowingOrFavorite);
                                    // 更新收藏数量
                                    if (isFollowingOrFavorite) {
                                        listData.setCollectCount(listData.getCollectCount() + 1);
                                    } else {
                                        if (listData.getCollectCount() > 0) {
                                            listData.setCollectCount(listData.getCollectCount() - 1);
                                        }
                                    }
                                    tvCollectCount.setText(formatCount((int) listData.getCollectCount(), R.string.vevod_shoucang));
                                }

                            });
                }
            }
        });
        tvCollectCount.setText(formatCount((int) listData.getCollectCount(), R.string.vevod_shoucang));

        // The comment icon is reset on every bind, unlike the like and collect icons, which follow
        // the item's flags.
        ivComment.setImageResource(R.drawable.vevod_comment_white);
        tvCommentCount.setText(formatCount((int) listData.getCommentCount(), R.string.vevod_pinglun));
        ivComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLoginStatus(v)) {
                    return;
                }
                CCSquareRouter service = BridgeServiceManager.getInstance().getService(CCSquareRouter.class);
                if (service != null) {
                    // Opens the comment sheet with the post id, its current comment count and the
                    // author id, or an empty string when the author is unknown; the count shown
                    // here is then changed by the comment event observers below.
                    service.gotoCommentBottomActivity(ivComment.getContext(),listData.getId()+"", listData.getCommentCount(), listData.getCreateUserInfo()!=null?listData.getCreateUserInfo().getUserId()+"":"",false);
                }
            }
        });

        // Share count is only displayed; the share click does not change it.
        tvShareCount.setText(formatCount((int) listData.getShareCount(), R.string.vevod_fenxiang));
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLoginStatus(v)) {
                    return;
                }
                CCSquareRouter service = BridgeServiceManager.getInstance().getService(CCSquareRouter.class);
                if (service != null) {
                    long userId = CCAccountSDK.getInstance().getUserId();
                    // The second argument is true only when the post's author id equals the
                    // logged-in account's id, so the share sheet knows the viewer owns the post.
                    service.goToShare(v,listData.getCreateUserInfo() != null && listData.getCreateUserInfo().getUserId() == userId,listData,true);
                }
            }
        });
        // Prefers the nickname and falls back to the user name when the nickname is null or empty;
        // without author info the name is cleared so a recycled holder does not show the previous
        // author.
        if (listData.getCreateUserInfo() != null) {
            tvUsername.setText(TextUtils.isEmpty(listData.getCreateUserInfo().getNickName())
                    ? listData.getCreateUserInfo().getUserName()
                    : listData.getCreateUserInfo().getNickName());
        } else {
            tvUsername.setText("");
        }

        // Only the first SPU entry is shown, with its product name and a cover rounded by 2 dp; an
        // empty or null list hides both the layout and the name.
        if (listData.getSpuList() != null && listData.getSpuList().size() > 0) {
            courseLayout.setVisibility(View.VISIBLE);
            tvCourseName.setVisibility(View.VISIBLE);
            tvCourseName.setText(listData.getSpuList().get(0).getProductName());

            CCImageViewDisplayExtKt.displayRoundImage(
                    ivCourseCover,
                    listData.getSpuList().get(0).getAvatar(),
                    DensityUtil.dip2px(ivCourseCover.getContext(), 2),
                    RequestOptionsConfig.Companion.getRes_Placeholder_Common(),
                    RequestOptionsConfig.Companion.getRes_Placeholder_Common()
            );
        } else {
            tvCourseName.setVisibility(View.GONE);
            courseLayout.setVisibility(View.GONE);
        }

        // Set even when the layout is hidden, so the click handler checks the SPU list again
        // before using its first entry.
        courseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listData == null || listData.getSpuList() == null || listData.getSpuList().isEmpty()) {
                    return;
                }
                
                SpuList spuItem = listData.getSpuList().get(0);
                
                CCSquareRouter service = BridgeServiceManager.getInstance().getService(CCSquareRouter.class);
                if (service != null && videoView.getContext() instanceof ComponentActivity) {
                    long productId = spuItem.getProductId();
                    // An unknown author is sent as user id 0 instead of skipping the navigation.
                    long userId = listData.getCreateUserInfo() != null ? listData.getCreateUserInfo().getUserId() : 0;

                    
                    service.goToGoodDetail((ComponentActivity) videoView.getContext(),
                        listData.getId(), userId, productId);
                }
            }
        });
        // Join and leave share this one listener; handleJoinGroup reads the current join flag and
        // lets the square service decide which operation to run.
        View.OnClickListener groupClickToggleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLoginStatus(v)) {
                    return;
                }

                // 处理加入/退出小组
                handleJoinGroup(listData);
            }
        };
        btnJoin.setOnClickListener(groupClickToggleListener);
        // 头像点击跳转用户主页，关注按钮处理关注状态
        if(listData.getCreateUserInfo() != null) {
            // The avatar image is only loaded when author info exists, so a recycled holder
            // without an author keeps the previous image.
            CCImageViewDisplayExtKt.displayAvatarImage(ivAvatar,listData.getCreateUserInfo().getAvatar());
        }
        
        // Opens the author's home page; a missing author or a user id of 0 only writes a log entry
        // and navigates nowhere.
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listData != null && listData.getCreateUserInfo() != null) {
                    int userId = listData.getCreateUserInfo().getUserId();
                    if (userId != 0) {
                        android.util.Log.d("ShortVideoItemViewHolder", "头像点击: userId=" + userId);

                        // 跳转到用户主页
                        CCPersonalRouter service = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
                        if (service != null) {
                            service.gotoHomepage(v.getContext(),userId,13);
                        }
                    } else {
                        android.util.Log.w("ShortVideoItemViewHolder", "头像点击: userId为0");
                    }
                } else {
                    android.util.Log.w("ShortVideoItemViewHolder", "头像点击: listData或createUserInfo为null");
                }
            }
        });

        // Draws the follow button from both the numeric follow status and the boolean flag; see
        // updateFollowStatus for how they are combined and when the button is hidden.
        updateFollowStatus(listData.getFollow(),listData.isFollowed(),listData);
        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLoginStatus(v)) {
                    return;
                }
                // Statuses 1 and 2 count as following, as does the local boolean flag; status 3 or
                // 0 with the flag false leads to the follow branch.
                int follow = (int) listData.getFollow();
                boolean isFollowing = listData.isFollowed() || follow == 1 || follow == 2;

                // Unfollowing needs a confirmation dialog first, while following is sent at once.
                if (isFollowing) {
                    CCSquareService service = BridgeServiceManager.getInstance().getService(CCSquareService.class);
                    if (service != null) {

                        service.showCommonDialog(v.getContext(), "取消关注", "确定要取消关注该用户吗？", "确定", "取消", new CCSquareService.OnDialogCallback() {
                            @Override
                            public void onConfirm() {
                                String userId = "";
                                if(listData.getCreateUserInfo() != null){
                                    userId = listData.getCreateUserInfo().getUserId() + "";
                                }
                                CCSquareService service = BridgeServiceManager.getInstance().getService(CCSquareService.class);
                                if (service != null && videoView.getContext() instanceof ComponentActivity) {
                                    service.toggleFollow((ComponentActivity)videoView.getContext(), userId, false, new CCSquareService.ToggleCallback() {
                                        @Override
                                        public void onSuccess(boolean isFollowingOrFavorite) {
                                            listData.setFollowed(isFollowingOrFavorite);
                                            // After a successful unfollow the status is forced to
                                            // 0, so the button shows the plain follow text even if
                                            // the author still follows the viewer.
                                            listData.setFollow(0);
                                            updateFollowStatus(listData.getFollow(),listData.isFollowed(), listData);
                                        }
                                    });
                                }
                            }
                        });
                    }
                } else {
                    String userId = "";
                    if(listData.getCreateUserInfo() != null){
                        userId = listData.getCreateUserInfo().getUserId() + "";
                    }
                    CCSquareService service = BridgeServiceManager.getInstance().getService(CCSquareService.class);
                    if (service != null && videoView.getContext() instanceof ComponentActivity) {
                        service.toggleFollow((ComponentActivity)videoView.getContext(), userId, true, new CCSquareService.ToggleCallback() {
                            @Override
                            public void onSuccess(boolean isFollowingOrFavorite) {
                                listData.setFollowed(isFollowingOrFavorite);
                                // After a successful follow the status is forced to 1 (following
                                // only), not 2, even if the author already followed the viewer
                                // back.
                                listData.setFollow(1);
                                updateFollowStatus(listData.getFollow(),listData.isFollowed(), listData);
                            }
                        });
                    }
                }
            }
        });
 
        // Returning true consumes the long press, so it does not reach any other long-click or
        // context-menu handling on the player.
        videoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });


        // The observers read listData when an event arrives, so they are registered once per holder.
        if (!commentObserversRegistered) {
        // These observers are tied to the item view's context, which must be a LifecycleOwner or
        // the cast throws; they stop when that owner is destroyed, not when the holder is
        // recycled.
        commentObserversRegistered = true;
        // 监听添加评论消息
        ClassXDataBus.INSTANCE.<String>with("event_comment_add").observe((LifecycleOwner) itemView.getContext(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Events carry the post id as a string, and only the item bound at that moment is
                // updated; a comment added on another post leaves this counter alone.
                if (listData != null && s.equals(listData.getId() + "")) {
                    listData.setCommentCount(listData.getCommentCount() + 1);
                    tvCommentCount.setText(formatCount((int) listData.getCommentCount(), R.string.vevod_pinglun));
                }
            }
        });


        // 监听删除评论消息
        ClassXDataBus.INSTANCE.<String>with("event_comment_delete").observe((LifecycleOwner) itemView.getContext(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (listData != null && s.equals(listData.getId() + "")) {
                    // Deleting never takes the comment count below zero, but the text is refreshed
                    // either way.
                    if (listData.getCommentCount() > 0) {
                        listData.setCommentCount(listData.getCommentCount() - 1);
                    }
                    tvCommentCount.setText(formatCount((int) listData.getCommentCount(), R.string.vevod_pinglun));
                }
            }
        });
        }
        // With no playable URL the player is stopped and its source cleared, so a recycled holder
        // does not keep playing the previous video.
        if (videoItem == null) {
            videoView.stopPlayback();
            videoView.bindDataSource(null);
        } else {
            // Decision table: no source bound yet, bind; a different media id, stop and bind; same
            // media id but no player instance, bind again without stopping; same id with a live
            // player, leave it alone so playback is not restarted.
            MediaSource mediaSource = videoView.getDataSource();
            if (mediaSource == null) {
                videoView.bindDataSource(VideoItem.toMediaSource(videoItem));
            } else if (!TextUtils.equals(videoItem.getVid(), mediaSource.getMediaId())) {
                videoView.stopPlayback();
                videoView.bindDataSource(VideoItem.toMediaSource(videoItem));
            } else if (videoView.player() == null) {
                // 同一视频且已有播放器时不重新绑定
                videoView.bindDataSource(VideoItem.toMediaSource(videoItem));
            }
        }


    }

    /**
     * Returns the item from the latest bind, or null before the first bind; the playback code that
     * works on holders reads this.
     */
    @Override
    public Item getBindingItem() {
        return listData;
    }

    /**
     * 更新点赞UI状态
     */
    private void updateLikeStatus(boolean isLiked) {
        android.util.Log.d("ShortVideoItemViewHolder", "updateLikeStatus: isLiked=" + isLiked);
        // Red means liked and white means not liked; this only changes the icon, and the counter
        // text is updated separately by callers.
        if (isLiked) {
            android.util.Log.d("ShortVideoItemViewHolder", "updateLikeStatus: setting liked image");
            ivLike.setImageResource(R.drawable.vevod_favor_red);
        } else {
            android.util.Log.d("ShortVideoItemViewHolder", "updateLikeStatus: setting unliked image");
            ivLike.setImageResource(R.drawable.vevod_favor_white);
        }
        android.util.Log.d("ShortVideoItemViewHolder", "updateLikeStatus: completed");
    }

    /**
     * 更新收藏UI状态
     */
    private void updateCollectStatus(boolean isCollected) {
        android.util.Log.d("ShortVideoItemViewHolder", "updateCollectStatus: isCollected=" + isCollected);
        if (isCollected) {
            android.util.Log.d("ShortVideoItemViewHolder", "updateCollectStatus: setting collected image");
            // Yellow means collected and white means not collected; like updateLikeStatus, this
            // leaves the count text to the caller.
            ivCollect.setImageResource(R.drawable.vevod_collect_yellow);
        } else {
            android.util.Log.d("ShortVideoItemViewHolder", "updateCollectStatus: setting uncollected image");
            ivCollect.setImageResource(R.drawable.vevod_collect_white);
        }
        android.util.Log.d("ShortVideoItemViewHolder", "updateCollectStatus: completed");
    }

    /**
     * 更新关注状态的UI显示
     * 
     * @param followStatus 关注状态：0-未关注, 1-已关注, 2-互相关注, 3-被关注
     * @param isLocalFollowed 本地关注状态（用于其他状态值时的判断）
     */
    private void updateFollowStatus(long followStatus, boolean isLocalFollowed, ListData listData) {
        // 检查是否是自己的内容，如果是则不显示关注按钮
        if(listData != null){
            // The ids are compared as strings; with no author info the empty string never matches
            // an account id, so the button stays visible.
            String userId1 = listData.getCreateUserInfo() != null ?
                    String.valueOf(listData.getCreateUserInfo().getUserId()) :
                    "";
            // Hides the follow button on the viewer's own posts; a null listData argument always
            // shows the button.
            boolean isMyContent = String.valueOf(CCAccountSDK.getInstance().getUserId()).equals(userId1);
            if (isMyContent) {
                btnFollow.setVisibility(View.GONE);
            } else {
                btnFollow.setVisibility(View.VISIBLE);
            }
        }else{
            btnFollow.setVisibility(View.VISIBLE);
        }

        // The default background here is never applied, because every case of the switch assigns
        // backgroundResource before use.
        int followBackground = R.drawable.discover_follow_bg;
        Context context = itemView.getContext();
        String followText;
        int backgroundResource;
        int textColorResource = context.getResources().getColor(R.color.white); // 默认白色文字

        // The long status is cast to int before the switch, so only the listed codes are mapped
        // and any other value falls to the default branch.
        switch ((int) followStatus) {
            case 2: // 互相关注
                followText = context.getResources().getString(R.string.vevod_btn_follow_both);
                backgroundResource = R.drawable.vevod_unfollow_btn;
                textColorResource = context.getResources().getColor(R.color.white);
                break;

            case 1: // 仅已关注
                followText = context.getResources().getString(R.string.vevod_btn_follow);
                backgroundResource = R.drawable.vevod_unfollow_btn;
                textColorResource = context.getResources().getColor(R.color.white);
                break;

            case 0: // 未关注
                followText = context.getResources().getString(R.string.vevod_btn_add_follow);
                backgroundResource = R.drawable.vevod_follow_btn;
                textColorResource = context.getResources().getColor(R.color.white);
                break;
            case 3: // 被关注
                followText = context.getResources().getString(R.string.vevod_btn_follow_back);
                backgroundResource = R.drawable.vevod_follow_btn;
                textColorResource = context.getResources().getColor(R.color.white);
                break;
            // Any unlisted status falls back to the boolean flag: true shows the "following" style
            // and false the "add follow" style, for example status 5 with the flag false shows add
            // follow.
            default:
                followText = context.getResources().getString(isLocalFollowed ? R.string.vevod_btn_follow : R.string.vevod_btn_add_follow);
                backgroundResource = isLocalFollowed ? R.drawable.vevod_unfollow_btn : R.drawable.vevod_follow_btn;
                textColorResource = context.getResources().getColor(R.color.white);
                break;
        }

        // 应用UI状态
        btnFollow.setText(followText);
        btnFollow.setBackgroundResource(backgroundResource);
        btnFollow.setTextColor(textColorResource);
    }

    /**
     * 处理加入小组功能
     */
    private void handleJoinGroup(ListData currentItem) {
        // Without group info there is nothing to join or leave, so the tap does nothing.
        if (currentItem == null || currentItem.getSmallGroupInfo() == null) {
            return;
        }
        
        // The current join flag is passed along so the service can choose between join and leave.
        boolean isJoin = currentItem.getSmallGroupInfo() .getIsJoin();
        String group_id = currentItem.getSmallGroupInfo().getSmallGroupId();

        android.content.Context context = itemView.getContext();
        // Uses the item view's context, which also serves as the Toast context if the operation
        // fails.
        handleGroupOperationByReflection(context, group_id, isJoin);
    }
    
    /**
     * 通过 CCSquareService 处理加入/退出小组
     */
    private void handleGroupOperationByReflection(android.content.Context context, String groupId, boolean isJoined) {
        // If the square service is not registered, the tap has no effect and shows no message.
        CCSquareService service = BridgeServiceManager.getInstance().getService(CCSquareService.class);
        if (service != null) {
            service.handleGroupOperation(
                context,
                groupId,
                isJoined,
                new CCSquareService.OnGroupCallback() {
                    @Override
                    public void onSuccess(boolean isJoined) {
                        // The button is redrawn before the count check, so it reflects the
                        // returned state even when listData was cleared in the meantime.
                        updateJoin(isJoined);
                        // 更新最新参与人数
                        if (listData != null && listData.getSmallGroupInfo() != null) {

                            listData.getSmallGroupInfo().setIsJoin(isJoined);
                            // The count goes up by one on join and down by one on leave, never
                            // below zero: 10 becomes 11 after joining, 0 stays 0 after leaving.
                            int count = listData.getSmallGroupInfo().getMemberCount();
                            if(isJoined){
                                listData.getSmallGroupInfo().setMemberCount(++count);
                            }else{
                                if (count > 0) listData.getSmallGroupInfo().setMemberCount(--count);
                            }
                            // Writes only the number, without the suffix that bind adds, so after
                            // joining a 10-member group the text reads "11".
                            tv_topic_joins.setText(String.valueOf(listData.getSmallGroupInfo().getMemberCount()));
                        }

                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // A null or empty error message is replaced by a generic text so the Toast
                        // is never blank.
                        String msg = (errorMessage == null || errorMessage.isEmpty()) ? "unknown error" : errorMessage;
                        android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
                    }
                }
            );
        }
    }
    
    /**
     * 显示弹框（备用方案）
     */
    private void showFallbackDialog(android.content.Context context, String courseNumber, boolean isJoined) {
        // Changes only local state with no service call: leaving asks for confirmation and lowers
        // the count, floored at zero, while joining is applied at once and raises it.
        if (isJoined) {
            // 已加入，显示确认退出弹框
            new androidx.appcompat.app.AlertDialog.Builder(context)
                .setTitle("退出小组")
                .setMessage("确定要退出该小组吗？")
                .setPositiveButton("确定", (dialog, which) -> {
                    updateJoin(false);
                    if (listData != null && listData.getSmallGroupInfo() != null) {
                        listData.getSmallGroupInfo().setIsJoin(false);
                        int joins = listData.getSmallGroupInfo().getMemberCount();
                        if (joins > 0) listData.getSmallGroupInfo().setMemberCount(--joins);
                        tv_topic_joins.setText(String.valueOf(listData.getSmallGroupInfo().getMemberCount()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        } else {
            // 未加入，直接更新为已加入
            updateJoin(true);
            // Join needs no confirmation, so 4 members become 5 right away once the item has group
            // info.
            if (listData != null && listData.getSmallGroupInfo() != null) {
                listData.getSmallGroupInfo().setIsJoin(true);
                int joins = listData.getSmallGroupInfo().getMemberCount();
                listData.getSmallGroupInfo().setMemberCount(++joins);
                tv_topic_joins.setText(String.valueOf(listData.getSmallGroupInfo().getMemberCount()));
            }
        }
    }

    /**
     * 更新加入小组按钮的UI显示
     * 
     * @param isJoined 是否已加入小组
     */
    private void updateJoin(boolean isJoined) {
        // Joined shows the "joined" text with the action_false background; not joined shows "join"
        // with the action_true background, and the text is white in both cases.
        Context context = itemView.getContext();
        // A missing string, color or drawable resource is caught here, so the button may be left
        // only partly updated instead of crashing the bind.
        try {
            if (isJoined) {
                btnJoin.setText(context.getResources().getString(R.string.vevod_btn_joined));
                btnJoin.setTextColor(context.getResources().getColor(R.color.white));
                btnJoin.setBackgroundResource(R.drawable.vevod_btn_action_false);
            } else {
                btnJoin.setText(context.getResources().getString(R.string.vevod_btn_join));
                btnJoin.setTextColor(context.getResources().getColor(R.color.white));
                btnJoin.setBackgroundResource(R.drawable.vevod_btn_action_true);
            }
        } catch (Resources.NotFoundException e) {
            //can't let the exception bubble up so deal with it here
        }
    }


    /**
     * Guards every action that needs an account: for a user who is not registered it opens the
     * login flow and returns false, and the caller then drops the tap instead of retrying it after
     * login.
     */
    private boolean checkLoginStatus(View v) {
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(v.getContext(), false, null);
            return false;
        }

        return true;
    }

    private String formatCount(int count, int resId) {
        // Zero shows the label string for the action instead of a number, so an empty counter
        // reads as a label.
        if (count == 0)
            return itemView.getContext().getResources().getString(resId);
        // Below 1000 the exact number is shown, from 1000 to 9999 integer thousands with "k+", and
        // from 10000 integer ten-thousands with "w+": 999 gives "999", 1500 gives "1k+", 23456
        // gives "2w+".
        if (count < 1000) {
            return String.valueOf(count);
        } else if (count < 10000) {
            return count / 1000 + "k+";
        } else {
            return count / 10000 + "w+";
        }
    }

    /**
     * Finds the player declared in the inflated layout, or creates one that fills the parent, then
     * sets up its layers, display settings and controller before the holder uses it.
     */
    private static VideoView createVideoView(ViewGroup parent) {
        VideoView videoView = parent.findViewById(R.id.videoView);
        if (videoView == null) {
            videoView = new VideoView(parent.getContext());
            videoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            parent.addView(videoView);
        }
        // Layers are added in a fixed order; the log layer is added only when the debug setting is
        // on, after all the others.
        VideoLayerHost layerHost = new VideoLayerHost(parent.getContext());
        // 手动创建 LayerHost 并加入所需的 Layer 组件
        layerHost.addLayer(new PlayerConfigLayer());
        layerHost.addLayer(new SubtitleLayer());
        layerHost.addLayer(new ShortVideoCoverLayer(false));
        layerHost.addLayer(new ShortVideoBottomShadowLayer());
        layerHost.addLayer(new LoadingLayer());
        layerHost.addLayer(new PauseLayer());
        layerHost.addLayer(new ShortVideoProgressBarLayer());
        layerHost.addLayer(new PlayErrorLayer());
        if (VideoSettings.booleanValue("debug_enable_log_layer")) {
            layerHost.addLayer(new LogLayer());
        }
        // Attached only after all layers are added, so the video view gets the full set at once.
        layerHost.attachToVideoView(videoView);
        videoView.setBackgroundColor(parent.getResources().getColor(android.R.color.black));
        videoView.setDisplayMode(3);

        // A render view type setting of 0 selects display view 0, and any other value selects
        // display view 1.
        if (VideoSettings.intValue("common_render_view_type") == 0) {
            videoView.selectDisplayView(0);
        } else {
            videoView.selectDisplayView(1);
        }
        videoView.setPlayScene(1);

        // The controller is bound here and not kept in a field of this class; from this point the
        // controller works with the video view for playback.
        PlaybackController playbackController = new PlaybackController();
        playbackController.bind(videoView);
        return videoView;
    }

    /**
     * 处理双击事件，实现双击点赞
     */
    private void handleDoubleTap() {
        // Double tap only ever likes and never unlikes: a logged-out user is sent to login, and an
        // already liked post returns at once.
        if (!checkLoginStatus(videoView)) {
            return;
        }
        
        // 如果已经点过赞，不再重复点赞
        if (listData.isPraise()) {
            return;
        }
        
        // 调用点赞接口
        CCSquareService service = BridgeServiceManager.getInstance().getService(CCSquareService.class);
        if (service != null && videoView.getContext() instanceof ComponentActivity) {
            // At this point isPraise is false, so the inverted value sent is always a like
            // request.
            service.toggleLike((ComponentActivity) videoView.getContext(),
                    listData.getId() + "",
                    !listData.isPraise(),
                    new CCSquareService.ToggleCallback() {
                        @Override
                        public void onSuccess(boolean isPraise) {
                            // Same update as the like button: apply the returned state and move
                            // the counter by one, floored at zero.
                            listData.setPraise(isPraise);
                            updateLikeStatus(isPraise);

                            // 更新点赞数量
                            if (isPraise) {
                                listData.setPraiseCount(listData.getPraiseCount() + 1);
                            } else {
                                if (listData.getPraiseCount() > 0) {
                                    listData.setPraiseCount(listData.getPraiseCount() - 1);
                                }
                            }
                            tvLikeCount.setText(formatCount((int) listData.getPraiseCount(), R.string.vevod_dianzan));
                        }
                    });
        }
    }

}
