/*
 * Shows a homework's short-answer replies in a RecyclerView with three kinds of rows, chosen by
 * each HMItemVO's item type: comment rows built on HMCommentItemView, a status row for loading,
 * retry, empty or permission states, and title rows. bindView first resets the recycled holder and
 * then fills it from the item's data, cast according to the holder class. Clicks from a comment
 * view and its reply group come back to this adapter with the row position and are forwarded to
 * the ActionListener given at construction. The post creator id stored by setObjectCreateUserId is
 * passed to every reply group bound after it is set.
 */
package com.quavivik.ralnotor.group.space.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.comment.remote.model.vo.CommentReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.ReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.UserVO;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.ListUtils;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.model.HMItemVO;
import com.quavivik.ralnotor.group.space.ui.homework.view.HMCommentItemView;
import com.quavivik.ralnotor.group.space.ui.homework.view.ReplyView;
import com.quavivik.ralnotor.group.space.view.PostDetailStrategy;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.recyclerview.BaseViewHolder;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;

import java.util.List;

public class ShortAnswerHWDetailAdapter extends HFRecyclerViewAdapter<HMItemVO> implements HMCommentItemView.OnHWItemViewListener, ReplyView.OnReplyViewListener, View.OnClickListener {
    /**
     * Receives every forwarded click; it may be null, in which case clicks are dropped.
     */
    private ActionListener mActionListener;
    /**
     * Built once from the constructor's context and shared by the content view of every comment
     * row.
     */
    private PostDetailStrategy mStrategy;
    /**
     * Stays 0 until setObjectCreateUserId is called, and rows bound before that keep the value
     * they were given.
     */
    private long mObjectCreateUserId;
    private Context mContext;


    public ShortAnswerHWDetailAdapter(Context context, List<HMItemVO> list, ActionListener actionListener) {
        super(list);
        mActionListener = actionListener;
        this.mContext = context;
        mStrategy = new PostDetailStrategy(this.mContext);

    }
    public void setObjectCreateUserId(long userId) {
        mObjectCreateUserId = userId;
    }

    /**
     * The type comes straight from the data item, so each item must carry 1, 2 or 3 to get a
     * holder from generateViewHolder.
     */
    @Override
    public int getViewType(int position) {
        HMItemVO homeworkItemVO = mDataList.get(position);
        return homeworkItemVO.getItemType();
    }

    /**
     * Comment rows are created in code with the adapter's context at full width and wrap-content
     * height. Status and title rows are inflated against the parent without attaching, so
     * RecyclerView adds them itself.
     */
    @Override
    public RecyclerView.ViewHolder generateViewHolder(ViewGroup parent, int itemType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseViewHolder viewHolder = null;
        // 1: comment item, 2: status item, 3: title item
        if (itemType == 1) {
            HMCommentItemView itemView = new HMCommentItemView(mContext);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new ItemViewViewHolder(itemView);
        } else if (itemType == 2) {
            View view = inflater.inflate(R.layout.cc_group_space_status_item_view, parent, false);
            viewHolder = new StatusItemViewViewHolder(view);
        } else if (itemType == 3) {
            View view = inflater.inflate(R.layout.cc_group_space_item_title_view, parent, false);
            viewHolder = new TitlteViewViewHolder(view);
        }
        return viewHolder;
    }


    /**
     * Reset runs before every bind so a recycled holder drops the text, images and visibility left
     * by its previous row. The status binder relies on this, since it only turns one root view on
     * and never hides the others.
     */
    @Override
    public void bindView(RecyclerView.ViewHolder holder, int position) {
        HMItemVO homeworkItemVO = mDataList.get(position);
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        viewHolder.reset();
        // The holder class decides how getData() is cast: LoadStatus for status rows,
        // CommentReplyItemVO for comment rows, and its string form for titles.
        if(holder instanceof StatusItemViewViewHolder){
            bindViewToStatusView((StatusItemViewViewHolder) holder,(LoadStatus)homeworkItemVO.getData());
        }else if (holder instanceof ItemViewViewHolder){
            bindViewToItemView((HMCommentItemView) holder.itemView, (CommentReplyItemVO) homeworkItemVO.getData(),position);
        }else if (holder instanceof TitlteViewViewHolder){
            bindViewToTitleView((TitlteViewViewHolder)holder, String.valueOf(homeworkItemVO.getData()));
        }

    }

    private void bindViewToItemView(HMCommentItemView itemView, CommentReplyItemVO item, int position) {
        // The parsed BriefVO is cached on the item, so later binds of the same row skip JSON
        // parsing. A failed parse yields an empty BriefVO, so the text, image and audio reads
        // below always have an object.
        if(item.getBriefTopicVO() == null){
            BriefVO briefVO = JSONUtils.fromJsonString(item.getSimpleContent(), BriefVO.class); // topicVO 反序列化
            if(briefVO == null){
                briefVO = new BriefVO();
            }
            item.setBriefTopicVO(briefVO);
        }
        UserVO userVO = item.getCreatedUser();

        // The medal shows only when there is a user and its medal icon value is non-empty.
        if (userVO != null && !TextUtils.isEmpty(userVO.getAvatarMedalIcon())) {
            itemView.mAvatarMedal.setVisibility(View.VISIBLE);
            CCImageViewDisplayExtKt.displayImage(itemView.mAvatarMedal,userVO.getAvatarMedalIcon());
        } else {
            itemView.mAvatarMedal.setVisibility(View.GONE);
        }

        // Without a user, the default avatar and an empty name are set explicitly rather than left
        // from the reset.
        if(userVO != null){
            CCImageViewDisplayExtKt.displayAvatarImage(itemView.mAvatarImage,userVO.getAvatar());
            itemView.mTvReplyAuthor.setText(userVO.getDisplayName());
        }else{
            itemView.mAvatarImage.setImageResource(R.drawable.cc_core_avatar_default_icon);
            itemView.mTvReplyAuthor.setText("");
        }

        // A star value of zero or below hides the rating block; for example, 3 shows the block
        // with a rating of 3.
        if(item.getStar() > 0){
            itemView.mStarView.setVisibility(View.VISIBLE);
            itemView.mStarRatingView.setRating(item.getStar());
        }else {
            itemView.mStarView.setVisibility(View.GONE);
        }
        // The created time is converted out of the server time zone and formatted together with
        // the current time, corrected by the stored remote offset.
        itemView.mTvDate.setText(DateTimeUtils.dateFormatV6(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), DateTimeUtils.convertServerTimeZoneToOtherLongTime(item.getCreatedTime())));
        // Only a topSet value of exactly 1 marks the reply as excellent.
        if(item.getTopSet() == 1){
            itemView.mExcellentView.setVisibility(View.VISIBLE);
        }else {
            itemView.mExcellentView.setVisibility(View.GONE);
        }

        // A zero count shows no number, so only the icon appears; for example, a count of 12 shows
        // "12".
        itemView.mTvLike.setText(item.getLikeCount() == 0 ? "" : String.valueOf(item.getLikeCount()));
        itemView.setLikeStatus(item.getViewUserLiked() == 1);
        int likeDrawableResId = R.drawable.cc_group_space_like_list;
        int color = R.color.cc_richtext_business_base_text_color_three;
        // Only a liked flag of exactly 1 switches to the active icon and the app color; any other
        // value keeps the default icon and the third text color.
        if (item.getViewUserLiked() == 1) {
            likeDrawableResId = R.drawable.cc_group_space_like_list_active;
            color = R.color.cc_richtext_business_base_app_color;
        }
        Drawable likeDrawable = mContext.getResources().getDrawable(likeDrawableResId);
        // setCompoundDrawables draws nothing for a drawable without bounds, so its bounds are set
        // to its minimum size first.
        likeDrawable.setBounds(0, 0, likeDrawable.getMinimumWidth(), likeDrawable.getMinimumHeight());
        int padding = DensityUtil.dip2px(mContext, 0);
        itemView.mTvLike.setCompoundDrawablePadding(padding);
        itemView.mTvLike.setCompoundDrawables(likeDrawable, null, null, null);
        itemView.mTvLike.setTextColor(mContext.getResources().getColor(color));

        String text = item.getBriefTopicVO().getText() == null ? "" : item.getBriefTopicVO().getText();
        // Placeholder markers and zero-width spaces are stripped only when the matching attachment
        // list is non-empty, since those attachments reach the content view below with the rest of
        // the BriefVO. For example, an image placeholder followed by " nice", with one image,
        // becomes "nice"; the same text with no images is kept as is.
        if (!ListUtils.isEmpty(item.getBriefTopicVO().getImages())) {
            text = text.replaceAll("\\[图片\\]", "");
            text = text.replaceAll("\\u200B", "");
            text = text.trim();
        }
        if (!ListUtils.isEmpty(item.getBriefTopicVO().getAudios())) {
            text = text.replaceAll("\\[音频\\]", "");
            text = text.replaceAll("\\u200B", "");
            text = text.trim();
        }

        itemView.mTvReplyContent.setText(text);
        // The text view is hidden when only whitespace remains, which also covers text that held
        // nothing but placeholders.
        itemView.mTvReplyContent.setVisibility(TextUtils.isEmpty(text.trim()) ? View.GONE : View.VISIBLE);
        // Only a viewStatus of 1 shows the reply line.
        int replyLineVisibility = item.getViewStatus() == 1 ? View.VISIBLE : View.GONE;
        itemView.mReplyLineView.setVisibility(replyLineVisibility);
        itemView.mContentView.setData(item.getBriefTopicVO(),mStrategy,null);
        List<ReplyItemVO> replyList = item.getReplies();
        // A null or empty reply list hides the group. Otherwise it gets the replies, the post
        // creator id and the item's reply count.
        if (replyList != null && replyList.size() > 0) {
            itemView.mReplyViewGroup.setVisibility(View.VISIBLE);
            itemView.mReplyViewGroup.setData(replyList, mObjectCreateUserId, item.getReplyCount());
        } else {
            itemView.mReplyViewGroup.setVisibility(View.GONE);
        }
        // Listeners and positions are set on every bind because a recycled view may have served
        // another row. The stored position is what the click callbacks report back.
        itemView.setOnHWItemViewListener(this);
        itemView.mReplyViewGroup.setListener(this);
        itemView.mReplyViewGroup.setIndex(position);
        itemView.setmPosition(position);
    }


    private void bindViewToTitleView(TitlteViewViewHolder holder, String title) {
        holder.mTvTtitle.setText(title);
    }

    private void bindViewToStatusView(StatusItemViewViewHolder holder, LoadStatus status) {
        if(status == LoadStatus.LOADING){//加载中
            holder.mLoadingView.setVisibility(View.VISIBLE);
        }else if(status == LoadStatus.RETRY){//网络错误
            holder.mRetryRootView.setVisibility(View.VISIBLE);
            holder.mRetryRootView.setOnClickListener(this);
        }else if(status == LoadStatus.EMPTY){//空白页面
            holder.mEmptyRootView.setVisibility(View.VISIBLE);
            holder.mEmptyImage.setImageResource(R.drawable.cc_group_space_empty_icon);
            holder.mEmptyTv.setText(mContext.getResources().getString(R.string.cc_group_space_home_item_empty_text));
        }else if(status == LoadStatus.PERMISSION){//权限不足
            holder.mEmptyRootView.setVisibility(View.VISIBLE);
            holder.mEmptyImage.setImageResource(R.drawable.cc_group_space_lock_gray);
            holder.mEmptyTv.setText(mContext.getResources().getString(R.string.cc_group_space_home_item_empty_permission_text));
        }else if(status== LoadStatus.REPLY_PERMISSION){//回复权限不足的时候
            holder.mEmptyRootView.setVisibility(View.VISIBLE);
            holder.mEmptyImage.setImageResource(R.drawable.cc_group_space_lock_gray);
            holder.mEmptyTv.setText(mContext.getResources().getString(R.string.cc_group_space_home_item_reply_permission_text));
        }
    }

    @Override
    public void itemClick(int position) {
        if (mActionListener != null) {
            mActionListener.onItemClick(position);
        }
    }

    @Override
    public void moreClick(int position) {
        if (mActionListener != null) {
            mActionListener.onMoreClick(position);
        }
    }


    @Override
    public void likeClick(int position) {
        if (mActionListener != null) {
            mActionListener.onLikeClick(position);
        }
    }

    @Override
    public void commentClick(int position) {
        if (mActionListener != null) {
            mActionListener.onReplyClick(position);
        }
    }

    @Override
    public void avatarClick(int position) {
        if (mActionListener != null) {
            mActionListener.onAuatarAndNameClick(position);
        }
    }

    @Override
    public void onReplyNameClick(View view, int position) {
        if (mActionListener != null) {
            mActionListener.onReplyNameClick(view, position);
        }
    }

    /**
     * A tap on the reply group counts as a tap on the row and reaches onItemClick.
     */
    @Override
    public void replyGroupClick(int position) {
        if(mActionListener != null){
            mActionListener.onItemClick(position);
        }
    }

    /**
     * Only the retry view is registered with this listener. Clicks that FastClickLimitUtil reports
     * as too fast are ignored before the id is checked.
     */
    @Override
    public void onClick(View v) {
        if (FastClickLimitUtil.isFastClick()) {//防止快速点击相应事件
            return;
        }
        if (v.getId() == R.id.retry) {
            if (mActionListener != null) {
                mActionListener.onStatusRetryClick();
            }
        }
    }

    /**
     * Finds the title text view once when created; reset clears it before each bind.
     */
    private static class TitlteViewViewHolder extends BaseViewHolder {
        private TextView mTvTtitle;

        public TitlteViewViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            mTvTtitle = (TextView) itemView.findViewById(R.id.tv_title);
        }

        @Override
        public void reset() {
            mTvTtitle.setText("");
        }
    }

    /**
     * Caches no views; reset reaches the HMCommentItemView fields directly and restores the
     * default avatar, empty texts and hidden optional parts. The like icon and color are left
     * alone because every bind sets them.
     */
    private static class ItemViewViewHolder extends BaseViewHolder {

        public ItemViewViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void reset() {
            HMCommentItemView itemView = (HMCommentItemView) this.itemView;
            itemView.mAvatarImage.setImageResource(R.drawable.cc_core_avatar_default_icon);
            itemView.mAvatarMedal.setVisibility(View.GONE);
            itemView.mTvReplyAuthor.setText("");
            itemView.mTvReplyContent.setText("");
            itemView.mTvDate.setText("");
            itemView.mTvLike.setText("");
            itemView.mReplyLineView.setVisibility(View.GONE);
            itemView.mExcellentView.setVisibility(View.GONE);
            itemView.mReplyViewGroup.setVisibility(View.GONE);
            itemView.mStarView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the loading, retry and empty views once. Reset hides all three and clears the empty
     * image (resource 0) and its text, so the status binder starts from a blank row.
     */
    private static class StatusItemViewViewHolder extends BaseViewHolder {
        private View mLoadingView;
        private View mRetryRootView;
        private View mEmptyRootView;
        private ImageView mEmptyImage;
        private TextView mEmptyTv;

        public StatusItemViewViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            mLoadingView = itemView.findViewById(R.id.loding_view);
            mRetryRootView =  itemView.findViewById(R.id.retry);
            mEmptyRootView =  itemView.findViewById(R.id.ll_empty);
            mEmptyImage = (ImageView)itemView.findViewById(R.id.empty_image);
            mEmptyTv = (TextView) itemView.findViewById(R.id.empty_tv);
        }

        @Override
        public void reset() {
            mLoadingView.setVisibility(View.GONE);
            mRetryRootView.setVisibility(View.GONE);
            mEmptyRootView.setVisibility(View.GONE);
            mEmptyImage.setImageResource(0);
            mEmptyTv.setText("");
        }
    }

    /**
     * The last three values share the empty layout, and RETRY is the only state whose view becomes
     * clickable.
     */
    public static enum LoadStatus{RETRY,LOADING,EMPTY,PERMISSION,REPLY_PERMISSION} //加载中，网络错误，空白页面，权限不足,回复权限


    /**
     * Every method except onStatusRetryClick gets the adapter position of the row the click came
     * from; onReplyNameClick also gets the clicked view.
     */
    public interface ActionListener {
        void onAuatarAndNameClick(int position);

        void onItemClick(int position);

        void onMoreClick(int position);

        void onLikeClick(int position);

        void onReplyClick(int position);

        void onReplyNameClick(View view, int position);

        void onStatusRetryClick();
    }

}
