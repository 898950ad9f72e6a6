/*
 * Drives a RecyclerView that shows one header for the current post, followed by a list of related
 * videos. Adapter position 0 is always the header, bound from the post given to setDynamicDetail.
 * Every later position p is bound from items[p - 1]. setItems and clearItems replace or empty the
 * list and redraw every position, while addItems appends and reports only the inserted range.
 * Follow, join, like, collect, comment and row taps are forwarded to listeners registered through
 * the setters. Avatar and group-card taps start a user or group screen directly.
 */
package com.quavivik.ralnotor.square.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.volc.vod.scenekit.ui.video.scene.feedvideo.FeedVideoPageView;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.square.R;
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem;
import com.quavivik.ralnotor.square.remote.model.SmallGroupInfo;
import com.quavivik.ralnotor.square.remote.model.Spu;
import com.quavivik.ralnotor.square.ui.GroupGroupDetailActivity;
import com.quavivik.ralnotor.square.ui.VideoRelatedItem;
import com.quavivik.ralnotor.square.ui.view.ExpandableTextView;
import com.quavivik.ralnotor.square.utils.RalnoTorModuleUtils;
import com.quavivik.ralnotor.square.utils.CountParseUtil;
import com.quavivik.ralnotor.square.utils.DisplayUtil;
import com.quavivik.ralnotor.square.utils.TimeUtils;
import com.quavivik.ralnotor.square.utils.VideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频详情页相关视频列表适配器
 */
public class VideoDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * getItemViewType returns the header type for position 0 only and the related-video row type
     * for every other position.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    
    /**
     * Related videos in display order. Index i appears at adapter position i + 1 because the
     * header occupies position 0. setItems replaces this with a new ArrayList, so later changes to
     * the caller's list do not reach the adapter.
     */
    private List<VideoRelatedItem> items = new ArrayList<>();
    private OnItemClickListener listener;
    private OnExpandCollapseListener expandCollapseListener;
    private OnFollowClickListener followClickListener;
    private OnLikeClickListener likeClickListener;
    private OnCollectClickListener collectClickListener;
    private OnCommentClickListener commentClickListener;
    private OnJoinGroupClickListener joinGroupClickListener;
    /**
     * Post shown in the header. While it is null, the header row is still created, but none of its
     * views are bound.
     */
    private DynamicCommonItem dynamicDetail;
    private boolean isExpanded = false;
    /**
     * When true, the top bar may show the post's group instead of its author; see the
     * showSmallGroup rule in onBindViewHolder.
     */
    private boolean fromFollowList = false;
    private Lifecycle lifecycle;
    
    public VideoDetailAdapter() {
        // 默认构造函数
    }
    
    public VideoDetailAdapter(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }
    
    /**
     * 设置评论点击监听器
     */
    public void setOnCommentClickListener(OnCommentClickListener listener) {
        this.commentClickListener = listener;
    }
    
    /**
     * Receives the item whose comment area was tapped in a row.
     */
    public interface OnCommentClickListener {
        void onCommentClick(VideoRelatedItem item);
    }
    
    /**
     * 设置列表项点击监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    
    /**
     * 设置展开/收起监听器
     */
    public void setOnExpandCollapseListener(OnExpandCollapseListener listener) {
        this.expandCollapseListener = listener;
    }
    
    /**
     * 设置关注点击监听器
     */
    public void setOnFollowClickListener(OnFollowClickListener listener) {
        this.followClickListener = listener;
    }
    
    /**
     * 设置点赞点击监听器
     */
    public void setOnLikeClickListener(OnLikeClickListener listener) {
        this.likeClickListener = listener;
    }
    
    /**
     * 设置收藏点击监听器
     */
    public void setOnCollectClickListener(OnCollectClickListener listener) {
        this.collectClickListener = listener;
    }
    
    /**
     * 设置加入小组点击监听器
     */
    public void setOnJoinGroupClickListener(OnJoinGroupClickListener listener) {
        this.joinGroupClickListener = listener;
    }
    
    /**
     * Receives the post's group when the header's join button is tapped, whether or not the group
     * is already joined.
     */
    public interface OnJoinGroupClickListener {
        void onJoinGroupClick(SmallGroupInfo smallGroupInfo);
    }
    
    /**
     * 设置是否来自关注列表
     */
    public void setFromFollowList(boolean fromFollowList) {
        // Takes effect only on the next bind of the header. This setter does not notify the
        // adapter, so call it before setDynamicDetail or setItems if the new value should be used
        // immediately.
        this.fromFollowList = fromFollowList;
    }
    
    /**
     * 设置数据
     */
    public void setItems(List<VideoRelatedItem> items) {
        android.util.Log.d("VideoDetailAdapter", "setItems: called, items.size()=" + (items != null ? items.size() : 0));
        // A null argument yields an empty list. Any list is copied, so the adapter owns the
        // ArrayList that addItems and clearItems later change.
        this.items = new ArrayList<>(items != null ? items : new ArrayList<>());
        android.util.Log.d("VideoDetailAdapter", "setItems: items.size() after copy=" + this.items.size() + ", calling notifyDataSetChanged()");
        // A full refresh is used because both the header and every row may change.
        notifyDataSetChanged();
    }
    
    /**
     * 设置动态详情
     */
    public void setDynamicDetail(DynamicCommonItem dynamicDetail) {
        android.util.Log.d("VideoDetailAdapter", "setDynamicDetail: called, dynamicDetail=" + (dynamicDetail != null ? dynamicDetail.getTitle() : "null"));
        // Only position 0 depends on this value, but the whole list is refreshed.
        this.dynamicDetail = dynamicDetail;
        android.util.Log.d("VideoDetailAdapter", "setDynamicDetail: calling notifyDataSetChanged()");
        notifyDataSetChanged();
    }
    
    /**
     * 添加数据
     */
    public void addItems(List<VideoRelatedItem> newItems) {
        // newItems must not be null, because its size is read before anything else.
        android.util.Log.d("VideoDetailAdapter", "addItems: called, adding " + newItems.size() + " items, current items.size()=" + items.size());
        // Adapter position of the first new row. With 5 items already shown at positions 1 to 5,
        // the first new item lands at position 6.
        int startPosition = items.size() + 1; // +1 because of header
        items.addAll(newItems);
        android.util.Log.d("VideoDetailAdapter", "addItems: items.size() after add=" + items.size());
        // Only the appended range is announced, so the header and existing rows keep their bound
        // views.
        notifyItemRangeInserted(startPosition, newItems.size());
        android.util.Log.d("VideoDetailAdapter", "addItems: calling notifyItemRangeInserted, position=" + startPosition + ", count=" + newItems.size());
    }
    
    /**
     * 清空数据
     */
    public void clearItems() {
        android.util.Log.d("VideoDetailAdapter", "clearItems: called, current items.size()=" + items.size());
        // The header remains, since getItemCount always adds one for it. After clearing, the
        // adapter reports exactly one position.
        items.clear();
        android.util.Log.d("VideoDetailAdapter", "clearItems: items.size() after clear=" + items.size() + ", calling notifyDataSetChanged()");
        notifyDataSetChanged();
    }
    
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and rows inflate different layouts. The holder class created here is what
        // onBindViewHolder later tests with instanceof.
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header_video_detail, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_video_related, parent, false);
            return new ItemViewHolder(view);
        }
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding dispatches on the holder class rather than the position: the header branch reads
        // dynamicDetail and the row branch reads items.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            if (dynamicDetail != null) {
                SmallGroupInfo smallGroupInfo = dynamicDetail.getSmallGroupInfo();
                // isFollow treats follow values 1, 2 and 3 as an existing relationship with the
                // author. The follow button below treats only 1 and 2 as already followed.
                boolean isFollow = dynamicDetail.getFollow() == 1 || dynamicDetail.getFollow() == 2 || dynamicDetail.getFollow() == 3;
                // The group replaces the author in the top bar only when all of these hold: the
                // screen was opened from the follow list, the group has a non-blank title, and
                // follow is not 1, 2 or 3. For example, fromFollowList true, title "Runners" and
                // follow 0 give true, while the same values with follow 3 give false.
                boolean showSmallGroup = fromFollowList && smallGroupInfo != null && smallGroupInfo.getTitle() != null && !smallGroupInfo.getTitle().trim().isEmpty()  && !isFollow;
                if(showSmallGroup){
                    // In group mode, an avatar tap opens the group detail screen with the group id
                    // under the key group_id. The title replaces the author name, the subtitle
                    // shows the member count and the follow button is hidden.
                    if (headerHolder.imgAvatar !=null && smallGroupInfo.getAvatar() !=null) {
                        CCImageViewDisplayExtKt.displayAvatarImage(headerHolder.imgAvatar, smallGroupInfo.getAvatar());
                        headerHolder.imgAvatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(v.getContext(),  GroupGroupDetailActivity.class);
                                intent.putExtra("group_id", smallGroupInfo.getSmallGroupId());
                                v.getContext().startActivity(intent);
                            }
                        });
                    }
                    if (headerHolder.tvAuthorName !=null && smallGroupInfo.getTitle() != null) {
                        headerHolder.tvAuthorName.setText(smallGroupInfo.getTitle());
                    }
                    if (headerHolder.tvFunNumber != null) {
                        // The member count is concatenated as it is, so 12 produces "12名成员".
                        headerHolder.tvFunNumber.setText(smallGroupInfo.getMemberCount() + "名成员");
                    }
                    if (headerHolder.btnFollow != null) {
                        headerHolder.btnFollow.setVisibility(View.GONE);
                    }
                }else{
                    //用户信息
                    if (dynamicDetail.getCreateUserInfo() != null) {
                        // In author mode, an avatar tap opens the author's profile with an empty
                        // extra argument. The user id is read from dynamicDetail when the tap
                        // happens, so it reflects whichever post is set at that moment.
                        if (headerHolder.imgAvatar != null) {
                            CCImageViewDisplayExtKt.displayAvatarImage(headerHolder.imgAvatar, dynamicDetail.getCreateUserInfo().getAvatar());
                            headerHolder.imgAvatar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String userId = dynamicDetail.getCreateUserInfo().getUserId();
                                    // 跳转到用户详情页
                                    RalnoTorModuleUtils.INSTANCE.goToUser(headerHolder.imgAvatar.getContext(), userId, "");
                                }
                            });
                        }
                        if (headerHolder.tvAuthorName != null) {
                            headerHolder.tvAuthorName.setText(dynamicDetail.getCreateUserInfo().getNickName());
                        }
                    }
                }
                // Fan count and follow button are bound only in author mode. In group mode the
                // subtitle keeps the member count set above, and the button stays hidden.
                if(dynamicDetail.getCreateUserInfo() != null && !showSmallGroup){
                    if (headerHolder.tvFunNumber != null) {
                        String fansCount = dynamicDetail.getCreateUserInfo().getFansCount() +"粉丝";
                        headerHolder.tvFunNumber.setText(fansCount);
                    }
                    String userId=dynamicDetail.getCreateUserInfo()!=null? dynamicDetail.getCreateUserInfo().getUserId():"";
                    // The signed-in account id is converted to a string so it can be compared with
                    // the author's id. When the two match, the viewer is the author and the follow
                    // button is hidden.
                    String currentUserId =String.valueOf(CCAccountSDK.getInstance().getUserId());
                    //关注按钮
                    if (headerHolder.btnFollow != null) {
                        if(currentUserId.equals(userId)){
                            headerHolder.btnFollow.setVisibility(View.GONE);
                        }else {
                            headerHolder.btnFollow.setVisibility(View.VISIBLE);
                        }
                        // follow selects the label, background and text colour. Values 0 and 3 use
                        // cc_square_bg_follow_btn with white text; 1 and 2 use
                        // cc_square_bg_unfollow_btn with the primary blue. Any other value falls
                        // to the default branch, where isVideoAuthorFollowed is false, so it gets
                        // the add-follow look.
                        int follow = dynamicDetail.getFollow();
                        boolean isVideoAuthorFollowed = follow == 1 || follow == 2;
                        Context context = headerHolder.btnFollow.getContext();
                        String text ;
                        int resId =R.drawable.cc_square_bg_follow_btn;
                        int textColor=context.getResources().getColor(R.color.white);
                        switch (follow){
                            case 0:
                                text = context.getResources().getString(R.string.cc_square_btn_add_follow);
                                resId = R.drawable.cc_square_bg_follow_btn;
                                textColor=context.getResources().getColor(R.color.white);
                                break;
                            case 1:
                                text = context.getResources().getString(R.string.cc_square_btn_follow);
                                resId = R.drawable.cc_square_bg_unfollow_btn;
                                textColor=context.getResources().getColor(R.color.cc_square_text_primary_blue);
                                break;
                            case 2:
                                text = context.getResources().getString(R.string.cc_square_btn_follow_both);
                                resId = R.drawable.cc_square_bg_unfollow_btn;
                                textColor=context.getResources().getColor(R.color.cc_square_text_primary_blue);
                                break;
                            case 3:
                                text = context.getResources().getString(R.string.cc_square_btn_follow_back);
                                resId = R.drawable.cc_square_bg_follow_btn;
                                textColor=context.getResources().getColor(R.color.white);
                                break;
                            default:
                                text = context.getResources().getString(isVideoAuthorFollowed ?  R.string.cc_square_btn_follow : R.string.cc_square_btn_add_follow);
                                resId = isVideoAuthorFollowed ? R.drawable.cc_square_bg_unfollow_btn : R.drawable.cc_square_bg_follow_btn;
                                textColor=context.getResources().getColor(isVideoAuthorFollowed ?  R.color.cc_square_text_primary_blue: R.color.white);
                        }
                        headerHolder.btnFollow.setText(text);
                        headerHolder.btnFollow.setBackgroundResource(resId);
                        headerHolder.btnFollow.setTextColor(textColor);

                        // 创建final变量用于lambda表达式
                        final boolean finalIsVideoAuthorFollowed = isVideoAuthorFollowed;

                        // 关注按钮点击事件
                        headerHolder.btnFollow.setOnClickListener(v -> {
                            // The listener receives the follow state captured at bind time (true
                            // only for follow 1 or 2), not a fresh read. After a follow change,
                            // the header must be rebound, for example through setDynamicDetail,
                            // before the next tap reports the new state.
                            if (followClickListener != null) {
                                followClickListener.onFollowClick(finalIsVideoAuthorFollowed);
                            }
                        });
                    }
                }
                // Title and description are shown when they have text and hidden when they are
                // null or empty, so a rebind does not leave a previous post's text visible.
                if (headerHolder.tvVideoTitle != null  && !TextUtils.isEmpty(dynamicDetail.getTitle())) {
                    headerHolder.tvVideoTitle.setVisibility(View.VISIBLE);
                    headerHolder.tvVideoTitle.setText(dynamicDetail.getTitle());
                }else if( TextUtils.isEmpty(dynamicDetail.getTitle())){
                    headerHolder.tvVideoTitle.setVisibility(View.GONE);
                }
                if (headerHolder.tvDescription != null && !TextUtils.isEmpty(dynamicDetail.getContent())) {
                    headerHolder.tvDescription.setVisibility(View.VISIBLE);
                    headerHolder.tvDescription.setText(dynamicDetail.getContent());
                } else if (TextUtils.isEmpty(dynamicDetail.getContent())) {
                    headerHolder.tvDescription.setVisibility(View.GONE);
                }
                if (headerHolder.tvPublishTime != null) {
                    // 合并发布时间和IP城市
                    StringBuilder publishInfo = new StringBuilder();
                    // Creation time is formatted as yyyy-MM-dd HH:mm and prefixed with 发布于. A
                    // non-empty IP city is appended after one space, giving text of the form
                    // 发布于<time> <city>.
                    String publishTime = TimeUtils.INSTANCE.formatUtcTime(dynamicDetail.getCreateTime(), "yyyy-MM-dd HH:mm");
                    publishInfo.append("发布于").append(publishTime);

                    // 添加IP城市
                    if (!TextUtils.isEmpty(dynamicDetail.getIpCity())) {
                        publishInfo.append(" ").append(dynamicDetail.getIpCity());
                    }
                    headerHolder.tvPublishTime.setText(publishInfo);
                }
                //图片
                if (headerHolder.imgVideoCover != null) {
                    // Cover source priority is the first frame of the first video entry, then the
                    // post cover. If neither is present nothing is loaded, and the view keeps
                    // whatever image it already had.
                    String firstFrame = "";
                    if (dynamicDetail.getVideoRspList() != null && !dynamicDetail.getVideoRspList().isEmpty()) {
                        firstFrame = dynamicDetail.getVideoRspList().get(0).getFirstFrame();
                    }else if(dynamicDetail.getCover() != null && !dynamicDetail.getCover().isEmpty()){
                        firstFrame = dynamicDetail.getCover();
                    }

                    if(!firstFrame.isEmpty()){
                        CCImageViewDisplayExtKt.displayImage(headerHolder.imgVideoCover, firstFrame);
                    }
                }
                // Header counts are raw numbers passed through String.valueOf. Rows instead format
                // their counts through CountParseUtil with a label.
                if (headerHolder.tvLikeCount != null) {
                    headerHolder.tvLikeCount.setText(String.valueOf(dynamicDetail.getPraiseCount()));
                }
                if (headerHolder.tvCollectCount != null) {
                    headerHolder.tvCollectCount.setText(String.valueOf(dynamicDetail.getCollectCount()));
                }
                if (headerHolder.tvCommentCount != null) {
                    headerHolder.tvCommentCount.setText(String.valueOf(dynamicDetail.getCommentCount()));
                }


                //商品卡片
                if(headerHolder.layoutCourse != null){
                    // The product card is shown only when the product list is non-empty, and only
                    // the first product in the list is bound.
                    boolean isShowCard = dynamicDetail.getSpuList() != null && !dynamicDetail.getSpuList().isEmpty();
                    headerHolder.layoutCourse.setVisibility(isShowCard ? View.VISIBLE : View.GONE);
                    if(isShowCard && dynamicDetail.getSpuList().size() > 0){
                        Spu spu = dynamicDetail.getSpuList().get(0);

                        // 设置课程封面
                        if(headerHolder.ivCourseCover != null && spu.getAvatar() != null){
                            // The background is cleared first so only the rounded image shows. The
                            // image uses 8 dp corners converted to pixels, and the same
                            // placeholder drawable is passed for both placeholder arguments.
                            headerHolder.ivCourseCover.setBackground(null);
                            CCImageViewDisplayExtKt.displayRoundImage(headerHolder.ivCourseCover, spu.getAvatar(), DisplayUtil.dp2px(8f), R.drawable.ralnotor_app_placeholder_40, R.drawable.ralnotor_app_placeholder_40);
                        }

                        // 设置课程类别标签
                        TextView tvCategoryTag = headerHolder.layoutCourse.findViewById(R.id.tv_category_tag);
                        // The category tag and buyer count are looked up inside the card layout on
                        // every bind. Each is hidden when its value is missing, empty or not
                        // positive.
                        if(tvCategoryTag != null){
                            if(spu.getCategoryName() != null && !spu.getCategoryName().isEmpty()){
                                tvCategoryTag.setText(spu.getCategoryName());
                                tvCategoryTag.setVisibility(View.VISIBLE);
                            } else {
                                tvCategoryTag.setVisibility(View.GONE);
                            }
                        }

                        // 设置课程标题
                        if(headerHolder.tvCourseName != null && spu.getProductName() != null){
                            headerHolder.tvCourseName.setText(spu.getProductName());
                        }

                        // 设置课程价格
                        if(headerHolder.tvCoursePrice != null){
                            double price = spu.getPrice();
                            String priceText;
                            // Zero, negative amounts and amounts below half a cent print 免费. Any
                            // other amount prints ¥ followed by Java's double text, so 12.5 gives
                            // ¥12.5 and 10 gives ¥10.0.
                            if (price <= 0 || Math.abs(price) < 0.005) {
                                priceText = "免费";
                            } else {
                                priceText = "¥" + price;
                            }
                            headerHolder.tvCoursePrice.setText(priceText);
                        }

                        // 设置课程购买人数
                        TextView tvCourseCount = headerHolder.layoutCourse.findViewById(R.id.tv_course_count);
                        if(tvCourseCount != null){
                            if(spu.getMemberCount() != null && spu.getMemberCount() > 0){
                                // String.format with no locale argument uses the device's default
                                // locale for the %d digits. For example, 37 buyers produces
                                // 37人已购买.
                                tvCourseCount.setText(String.format("%d人已购买", spu.getMemberCount()));
                                tvCourseCount.setVisibility(View.VISIBLE);
                            } else {
                                tvCourseCount.setVisibility(View.GONE);
                            }
                        }

                        // 设置按钮点击事件
                        if(headerHolder.btnWatchContent != null){

                            // The action button hands the first product, captured at bind time, to
                            // handleGoodsClick.
                            headerHolder.btnWatchContent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                   handleGoodsClick(spu);
                                }
                            });
                        }
                    }
                }
                // The group card is visible whenever the post has group info, regardless of
                // fromFollowList. In group mode the group can therefore appear both in the top bar
                // and in this card.
                headerHolder.layoutGroupParent.setVisibility(dynamicDetail.getSmallGroupInfo() != null ? View.VISIBLE : View.GONE);
                // smallGroupInfo is the same value read at the start of header binding. The card
                // tap opens the group detail screen with the id under group_id, matching the
                // top-bar avatar tap.
                if(dynamicDetail.getSmallGroupInfo() != null && smallGroupInfo != null){

                    headerHolder.layoutGroupParent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 跳转到小组详情页
                            Intent intent = new Intent(v.getContext(),GroupGroupDetailActivity.class);
                            intent.putExtra("group_id", smallGroupInfo.getSmallGroupId());
                            v.getContext().startActivity(intent);

                        }
                    });


                    if (headerHolder.ivGroupAvatar != null && smallGroupInfo.getAvatar() != null) {
                        CCImageViewDisplayExtKt.displayRoundImage(headerHolder.ivGroupAvatar, smallGroupInfo.getAvatar(), DisplayUtil.dp2px(8f), R.drawable.ralnotor_app_placeholder_40, R.drawable.ralnotor_app_placeholder_40);
                    }
                    if (headerHolder.tvGroupName != null && smallGroupInfo.getTitle() != null) {
                        headerHolder.tvGroupName.setText(smallGroupInfo.getTitle());
                    }

                    if (headerHolder.tvGroupDesc != null ) {
                        // The member count is concatenated as it is, so 30 produces "30人加入".
                        headerHolder.tvGroupDesc.setText(smallGroupInfo.getMemberCount() + "人加入");
                    }
                    if (headerHolder.btnJoinGroup != null) {
                        Context context = headerHolder.btnJoinGroup.getContext();
                        // Joined groups get the joined label, blue text and the
                        // cc_square_btn_action_false background. Other groups get the join label,
                        // white text and cc_square_btn_action_true.
                        if(smallGroupInfo.isJoin()){
                            headerHolder.btnJoinGroup.setText(context.getResources().getString(R.string.cc_square_btn_joined));
                            headerHolder.btnJoinGroup.setTextColor(context.getResources().getColor(R.color.cc_square_text_primary_blue));
                            headerHolder.btnJoinGroup.setBackgroundResource(R.drawable.cc_square_btn_action_false);
                        }else{
                            headerHolder.btnJoinGroup.setText(context.getResources().getString(R.string.cc_square_btn_join));
                            headerHolder.btnJoinGroup.setTextColor(context.getResources().getColor(R.color.white));
                            headerHolder.btnJoinGroup.setBackgroundResource(R.drawable.cc_square_btn_action_true);
                        }
                        // A tap reports the group to the join listener whatever its joined state.
                        // The button's look changes only after the header is rebound with updated
                        // group info.
                        headerHolder.btnJoinGroup.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 加入小组逻辑
                                if (joinGroupClickListener != null) {
                                    joinGroupClickListener.onJoinGroupClick(smallGroupInfo);
                                }
                            }
                        });
                    }
                }
            }
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Rows are offset by one for the header, so adapter position 3 reads items[2].
            VideoRelatedItem item = items.get(position - 1);
            
            if (itemHolder.imgThumbnail != null) {
                // Rows always show the static thumbnail and hide the video view. The image is
                // loaded only for a non-empty URL, so an empty URL leaves whatever image the
                // recycled view already holds.
                itemHolder.imgThumbnail.setVisibility(View.VISIBLE);
                if(!item.getThumbnailUrl().isEmpty()){
                    CCImageViewDisplayExtKt.displayImage(itemHolder.imgThumbnail, item.getThumbnailUrl()) ;
                }
            }
            
            if (itemHolder.videoView != null) {
                itemHolder.videoView.setVisibility(View.GONE);
            }
            
            if (itemHolder.tvTitle != null) {
                itemHolder.tvTitle.setText(item.getTitle());
            }
            
            if (itemHolder.tvAuthorName != null) {
                itemHolder.tvAuthorName.setText(item.getAuthorName());
            }
            
            // 加载作者头像
            if(!item.getAuthorAvatarUrl().isEmpty()){
                // The author avatar follows the same rule: it loads only for a non-empty URL and
                // otherwise keeps the recycled view's previous image.
                if (itemHolder.imgAuthorAvatar != null) {
                    CCImageViewDisplayExtKt.displayAvatarImage(itemHolder.imgAuthorAvatar, item.getAuthorAvatarUrl());
                }
            }
            
            if (itemHolder.tvLikeCount != null) {
                // Like, collect and comment counts are written through CountParseUtil together
                // with a localized label. Their exact formatting is decided by that helper.
                CountParseUtil.INSTANCE.setCount(itemHolder.tvLikeCount, item.getLikeCount(), itemHolder.tvLikeCount.getContext().getResources().getString( R.string.cc_square_dianzan) );
            }
            
            if (itemHolder.tvCollectCount != null) {
                CountParseUtil.INSTANCE.setCount(itemHolder.tvCollectCount, item.getStarCount(), itemHolder.tvCollectCount.getContext().getResources().getString( R.string.cc_square_shoucang) );
            }
            
            if (itemHolder.tvCommentCount != null) {
                CountParseUtil.INSTANCE.setCount(itemHolder.tvCommentCount, item.getCommentCount(), itemHolder.tvCommentCount.getContext().getResources().getString( R.string.cc_square_pinglun) );
            }
            
            // 设置视频时长
            if (itemHolder.tvVideoDuration != null) {
                // The duration in seconds is shown as mm:ss; see formatDuration.
                String durationText = formatDuration(item.getDuration());
                itemHolder.tvVideoDuration.setText(durationText);
            }
            
            // 设置点赞图标状态
            if (itemHolder.imgLike != null) {
                // Icons are set explicitly on every bind, so a recycled row does not keep the
                // previous item's liked or collected icon.
                itemHolder.imgLike.setSelected(item.isLiked());
                // 根据点赞状态切换图标
                if (item.isLiked()) {
                    itemHolder.imgLike.setImageResource(R.drawable.cc_square_favor_light_selected); // 选中状态
                } else {
                    itemHolder.imgLike.setImageResource(R.drawable.cc_square_favor_light); // 未选中状态
                }
            }
            
            // 设置收藏图标状态
            if (itemHolder.imgCollect != null) {
                itemHolder.imgCollect.setSelected(item.isCollected());
                // 根据收藏状态切换图标
                if (item.isCollected()) {
                    itemHolder.imgCollect.setImageResource(R.drawable.cc_square_collect_light_selected); // 选中状态
                } else {
                    itemHolder.imgCollect.setImageResource(R.drawable.cc_square_collect_light); // 未选中状态
                }
            }
            
            // Each listener captures this bind's item. The adapter never changes like or collect
            // state itself, so the caller must update the item and notify the adapter before the
            // icons change.
            itemHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            });
            
            // 点赞按钮点击
            itemHolder.layoutLike.setOnClickListener(v -> {
                if (likeClickListener != null) {
                    likeClickListener.onLikeClick(item);
                }
            });
            
            // 收藏按钮点击
            itemHolder.layoutCollect.setOnClickListener(v -> {
                if (collectClickListener != null) {
                    collectClickListener.onCollectClick(item);
                }
            });
            
            // 评论按钮点击
            itemHolder.layoutComment.setOnClickListener(v -> {
                if (commentClickListener != null) {
                    commentClickListener.onCommentClick(item);
                }
            });
        }
    }

    /**
     * 通知监听器加入当前动态所属的小组
     */
    private void handleJoinGroup() {
        if (dynamicDetail != null && dynamicDetail.getSmallGroupInfo() != null) {
            if (joinGroupClickListener != null) {
                joinGroupClickListener.onJoinGroupClick(dynamicDetail.getSmallGroupInfo());
            }
        }
    }

    private void handleGoodsClick(Spu spu){
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Only row holders carry a video view; the header has none. The player tied to the view is
        // stopped and released when the row leaves the screen, so the recycled row does not keep
        // it.
        super.onViewRecycled(holder);
        // 在ViewHolder被回收时，释放视频播放器
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            if (itemHolder.videoView != null) {
                // 停止并释放视频播放器实例
                VideoPlayerManager.INSTANCE.stopAndReleaseVideo(itemHolder.videoView);
            }
        }
    }
    
    @Override
    public int getItemCount() {
        // The count is one more than the list size, so an empty list still yields 1 and the header
        // is shown.
        return items.size() + 1; // +1 for header
    }
    
    /**
     * 获取指定位置的项目
     * @param position 位置（不包含header）
     * @return VideoRelatedItem对象，如果位置无效则返回null
     */
    public VideoRelatedItem getItem(int position) {
        // The index is into items and excludes the header, so getItem(0) is the row at adapter
        // position 1. Out-of-range values return null instead of throwing.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }
    
    
    /**
     * 格式化视频时长
     */
    private String formatDuration(int duration) {
        // Seconds are split with integer division and each part is padded to two digits. Minutes
        // are not folded into hours, so 125 gives 02:05 and 3725 gives 62:05.
        int minutes = duration / 60;
        int seconds = duration % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }
    
    /**
     * Header ViewHolder
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Any of these fields may be null when the layout lacks the matching id, which is why most
         * header binding checks a view before using it.
         */
        ImageView imgAvatar;
        TextView tvAuthorName;
        TextView tvFunNumber;
        TextView btnFollow;
        ImageView imgVideoCover;
        TextView tvVideoTitle;
        TextView tvPublishTime;
        TextView tvDescription;
        TextView tvLikeCount;
        TextView tvCollectCount;
        TextView tvCommentCount;
        //课程卡片
        View layoutCourse;
        // 小组卡片相关控件
        View layoutGroupParent;
        ImageView ivGroupAvatar;
        TextView tvGroupName;
        TextView tvGroupDesc;
        TextView btnJoinGroup;

        // 课程卡片相关控件
        ImageView ivCourseCover;
        TextView tvCourseName;
        TextView tvCoursePrice;
        TextView btnWatchContent;
        // 展开收起
        ExpandableTextView tvExpandCollapse;
        
        /**
         * All views are looked up once per holder. The group card and product card views are
         * searched from the whole header view.
         */
        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.img_avatar);
            tvAuthorName = itemView.findViewById(R.id.tv_author_name);
            // The fan or member-count subtitle is the view with id tv_follow_number.
            tvFunNumber = itemView.findViewById(R.id.tv_follow_number);
            btnFollow = itemView.findViewById(R.id.btn_follow);
            imgVideoCover = itemView.findViewById(R.id.iv_top_cover);
            tvVideoTitle = itemView.findViewById(R.id.tv_video_title);
            tvPublishTime = itemView.findViewById(R.id.tv_publish_time);
            tvDescription = itemView.findViewById(R.id.tv_description);
            tvLikeCount = itemView.findViewById(R.id.tv_like_count);
            tvCollectCount = itemView.findViewById(R.id.tv_collect_count);
            tvCommentCount = itemView.findViewById(R.id.tv_comment_count);
            //课程卡片
            layoutCourse =   itemView.findViewById(R.id.l_course_card);
            // 初始化小组卡片控件
            layoutGroupParent = itemView.findViewById(R.id.group_card_container);

            // 获取小组卡片中的控件
            ivGroupAvatar = itemView.findViewById(R.id.img_cover); // 小组封面
            tvGroupName = itemView.findViewById(R.id.tv_name); // 小组名称
            tvGroupDesc = itemView.findViewById(R.id.tv_status); // 小组人数信息
            btnJoinGroup = itemView.findViewById(R.id.btn_join); // 加入按钮

            // 获取课程卡片中的控件
            ivCourseCover = itemView.findViewById(R.id.iv_cover); // 课程封面
            tvCourseName = itemView.findViewById(R.id.tv_course_title); // 课程名称
            tvCoursePrice = itemView.findViewById(R.id.tv_course_price); // 课程价格
            btnWatchContent = itemView.findViewById(R.id.btn_action); // 观看按钮

        }
    }
    
    /**
     * Item ViewHolder
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder. videoView is only hidden during binding and
         * released when the holder is recycled; no source is bound to it here.
         */
        ImageView imgThumbnail;
        FeedVideoPageView videoView;
        TextView tvVideoDuration;
        TextView tvTitle;
        ImageView imgAuthorAvatar;
        TextView tvAuthorName;
        LinearLayout layoutLike;
        ImageView imgLike;
        TextView tvLikeCount;
        LinearLayout layoutCollect;
        ImageView imgCollect;
        TextView tvCollectCount;
        LinearLayout layoutComment;
        TextView tvCommentCount;
        ImageView ivCover;
        
        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            imgThumbnail = itemView.findViewById(R.id.img_thumbnail);
            tvTitle = itemView.findViewById(R.id.tv_video_title);
            imgAuthorAvatar = itemView.findViewById(R.id.img_author_avatar);
            tvAuthorName = itemView.findViewById(R.id.tv_author_name);
            tvLikeCount = itemView.findViewById(R.id.tv_like_count);
            tvCollectCount = itemView.findViewById(R.id.tv_collect_count);
            layoutComment = itemView.findViewById(R.id.layout_comment);
            tvCommentCount = itemView.findViewById(R.id.tv_comment_count);
            layoutLike = itemView.findViewById(R.id.layout_like);
            layoutCollect = itemView.findViewById(R.id.layout_collect);
            imgLike = itemView.findViewById(R.id.img_like);
            imgCollect = itemView.findViewById(R.id.img_collect);
            videoView = itemView.findViewById(R.id.video_view);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvVideoDuration = itemView.findViewById(R.id.tv_video_duration);
        }
    }
    
    /**
     * 点击监听接口
     */
    public interface OnItemClickListener {
        /**
         * Called with the row's item when anywhere else on the row is tapped.
         */
        void onItemClick(VideoRelatedItem item);
    }
    
    /**
     * 展开/收起监听接口
     */
    public interface OnExpandCollapseListener {
        void onExpandCollapse(boolean isExpanded);
    }
    
    /**
     * 关注点击监听接口
     */
    public interface OnFollowClickListener {
        /**
         * Receives whether the author counted as followed (follow 1 or 2) at the time the header
         * was last bound.
         */
        void onFollowClick(boolean isFollowed);
    }
    
    /**
     * 点赞点击监听接口
     */
    public interface OnLikeClickListener {
        /**
         * Receives the tapped row's item. Updating its liked state and rebinding are left to the
         * caller.
         */
        void onLikeClick(VideoRelatedItem item);
    }
    
    /**
     * 收藏点击监听接口
     */
    public interface OnCollectClickListener {
        /**
         * Receives the tapped row's item. Updating its collected state and rebinding are left to
         * the caller.
         */
        void onCollectClick(VideoRelatedItem item);
    }
}
