/*
 * Adapts a list of comment items to RecyclerView rows: avatar and name, floor number and date,
 * like count and icon, body text, a brief media layout, up to two reply previews and an optional
 * "view all" line. Each item's BriefVO is parsed lazily from its JSON simple content and cached
 * back on the item. Row views carry the bound position as a tag, and reply TextViews carry their
 * ReplyItemVO, so every click reaches the listener set through setOnRecyclerClickListener. The
 * clickable name spans read the reply back from that tag.
 */
package com.quavivik.ralnotor.comment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.comment.R;
import com.quavivik.ralnotor.comment.remote.model.vo.CommentReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.ReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.UserVO;
import com.quavivik.ralnotor.comment.ui.widget.BriefDisplayLayout;
import com.quavivik.ralnotor.comment.ui.widget.CommentListStrategy;
import com.quavivik.ralnotor.comment.utils.Utils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.ListUtils;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;

import java.util.List;

public class CommentListAdapter extends HFRecyclerViewAdapter<CommentReplyItemVO> {

    /**
     * Shown when an item has no creating user, so a recycled row never keeps another user's
     * avatar.
     */
    private static final int PLACEHOLDER_HEAD_RESOURCE = R.drawable.cc_core_avatar_default_icon;
    /**
     * Built once and shared by every row's BriefDisplayLayout.
     */
    private CommentListStrategy mStrategy;
    /**
     * Stays null until setOnRecyclerClickListener is called, and every click handler checks it, so
     * clicks before then do nothing.
     */
    private OnRecyclerClickListener mListener = null;
    /**
     * The only view type. getViewType always returns it, so generateViewHolder always takes its
     * inflate branch.
     */
    private final int VIEW_TYPE_NORMAL = 0;
    private Context mContext;

    public CommentListAdapter(List<CommentReplyItemVO> list, Context context) {
        super(list);
        this.mContext = context;
        mStrategy = new CommentListStrategy(context);
    }

    @Override
    public int getViewType(int position) {
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        // Any other viewType would return a null holder, but none is ever produced.
        View view = null;
        RecyclerView.ViewHolder holder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == VIEW_TYPE_NORMAL) {
            view = inflater.inflate(R.layout.cc_comment_list_item_layout, parent, false);
            holder = new DetailItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DetailItemViewHolder) {
            DetailItemViewHolder commentHolder = (DetailItemViewHolder) holder;
            // Holders are recycled, so text and visibility left from the previously bound item are
            // cleared before the new values are applied.
            commentHolder.reset();
            CommentReplyItemVO commentReplyItemVO = mDataList.get(position);
            BriefVO mBriefVO = commentReplyItemVO.getBriefTopicVO();
            // The parse happens once per item because the result is stored back on it. A null
            // parse result becomes an empty BriefVO, so the getBriefTopicVO() calls below always
            // get an object.
            if (mBriefVO == null) {
                mBriefVO = JSONUtils.fromJsonString(commentReplyItemVO.getSimpleContent(), BriefVO.class);
                mBriefVO = mBriefVO == null ? new BriefVO() : mBriefVO;
                commentReplyItemVO.setBriefTopicVO(mBriefVO);
            }
            //头像和名字
            UserVO userVO = commentReplyItemVO.getCreatedUser();
            if (userVO != null) {
                CCImageViewDisplayExtKt.displayAvatarImage(commentHolder.imageAvatar, userVO.getAvatar());
                commentHolder.tvReplyAuthor.setText(userVO.getDisplayName());
            } else {
                commentHolder.imageAvatar.setImageResource(PLACEHOLDER_HEAD_RESOURCE);
                commentHolder.tvReplyAuthor.setText("");
            }

            // For example, sequence 3 gives "3楼" followed by two spaces and the converted creation
            // time.
            commentHolder.tvDateTime
                    .setText(commentReplyItemVO.getSequence() + "楼" + "  " + Utils.getConvertedDate(commentReplyItemVO.getCreatedTime()));
            commentHolder.tvLike.setVisibility(View.VISIBLE);
            // A zero like count shows no number, only the icon.
            commentHolder.tvLike.setText(commentReplyItemVO.getLikeCount() == 0 ? "" : String.valueOf(commentReplyItemVO.getLikeCount()));

            Drawable drawable;
            int padding;
            int drawableId = R.drawable.cc_comment_detail_like_normal;
            int colorId = R.color.cc_richtext_business_base_text_color_three;

            // 文本颜色和图标样式
            if (commentReplyItemVO.getViewUserLiked() == 1) {
                drawableId = R.drawable.cc_comment_detail_like_highlight;
                colorId = R.color.cc_richtext_business_base_app_color;
            }
            drawable = mContext.getResources().getDrawable(drawableId);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            padding = DensityUtil.dip2px(mContext, 1);
            commentHolder.tvLike.setCompoundDrawablePadding(padding);

            commentHolder.tvLike.setCompoundDrawables(drawable, null, null, null);
            commentHolder.tvLike.setTextColor(mContext.getResources().getColor(colorId));

            //评论内容
            String content = commentReplyItemVO.getBriefTopicVO().getText() == null ? "" : commentReplyItemVO.getBriefTopicVO().getText();
            // The image and audio placeholder tokens and zero-width spaces are removed only when
            // the brief really has images or audios. For example, "看这个[图片]" plus a zero-width
            // space, with one image, becomes "看这个". Without images the literal token stays.
            if (!ListUtils.isEmpty(commentReplyItemVO.getBriefTopicVO().getImages())) {
                content = content.replaceAll("\\[图片\\]", "").replaceAll("\\u200B", "").trim();
            }
            if (!ListUtils.isEmpty(commentReplyItemVO.getBriefTopicVO().getAudios())) {
                content = content.replaceAll("\\[音频\\]", "").replaceAll("\\u200B", "").trim();
            }

            commentHolder.tvReplyContent.setText(content);
            // Whitespace-only content hides the text view.
            commentHolder.tvReplyContent.setVisibility(TextUtils.isEmpty(content.trim()) ? View.GONE : View.VISIBLE);

            commentHolder.mBriefDisplayLayout.setData(commentReplyItemVO.getBriefTopicVO(), mStrategy, null);

            List<ReplyItemVO> replyItemVOs = commentReplyItemVO.getReplies();
            // At most the first two replies are previewed, however long the list is. A list of one
            // shows only tvReplyOne and hides tvReplyTwo.
            if (replyItemVOs != null && replyItemVOs.size() > 0) {
                commentHolder.llSecondLevel.setVisibility(View.VISIBLE);
                if (replyItemVOs.size() >= 2) {
                    commentHolder.tvReplyOne.setVisibility(View.VISIBLE);
                    commentHolder.tvReplyTwo.setVisibility(View.VISIBLE);

                    SpannableStringBuilder builder = makeReplyNameTextValue(replyItemVOs.get(0));
                    commentHolder.tvReplyOne.setText(builder);

                    SpannableStringBuilder builderAnother = makeReplyNameTextValue(replyItemVOs.get(1));
                    commentHolder.tvReplyTwo.setText(builderAnother);

                    // A transparent highlight keeps a tapped name span from flashing a selection
                    // background.
                    commentHolder.tvReplyOne.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
                    commentHolder.tvReplyTwo.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));

                    // LinkMovementMethod is what delivers touches to the ClickableSpans built by
                    // makeReplyNameTextValue.
                    commentHolder.tvReplyOne.setMovementMethod(LinkMovementMethod.getInstance());
                    commentHolder.tvReplyTwo.setMovementMethod(LinkMovementMethod.getInstance());

                    // NameClick and ParentNameClick read these tags to find which reply was
                    // tapped, so the tag must match the text set above.
                    commentHolder.tvReplyOne.setTag(replyItemVOs.get(0));
                    commentHolder.tvReplyTwo.setTag(replyItemVOs.get(1));

                } else {
                    commentHolder.tvReplyTwo.setVisibility(View.GONE);
                    commentHolder.tvReplyOne.setVisibility(View.VISIBLE);

                    SpannableStringBuilder builder = makeReplyNameTextValue(replyItemVOs.get(0));
                    commentHolder.tvReplyOne.setText(builder);

                    commentHolder.tvReplyOne.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
                    commentHolder.tvReplyOne.setMovementMethod(LinkMovementMethod.getInstance());
                    commentHolder.tvReplyOne.setTag(replyItemVOs.get(0));
                }
            } else {
                commentHolder.llSecondLevel.setVisibility(View.GONE);
            }

            // The total reply count from the item decides this, not the size of the previewed
            // list. For example, a count of 5 shows "view all" with 5, and a count of 2 hides it.
            if (commentReplyItemVO.getReplyCount() > 2) {
                commentHolder.tvAllReply.setVisibility(View.VISIBLE);
                commentHolder.tvAllReply.setText(mContext.getString(R.string.cc_comment_detail_item_look_all_text, commentReplyItemVO.getReplyCount()));
            } else {
                commentHolder.tvAllReply.setVisibility(View.GONE);
            }

            // The position captured at bind time is the tag the listener reads to find the item.
            commentHolder.llRootGroup.setTag(position);
            commentHolder.llRootGroup.setOnClickListener(mItemClick);

            //评论
            commentHolder.imageComment.setTag(position);
            commentHolder.imageComment.setOnClickListener(mReplyClick);

            //评论更多
            commentHolder.imageReplyMore.setTag(position);
            commentHolder.imageReplyMore.setOnClickListener(mMoreClick);

            commentHolder.tvLike.setTag(position);
            commentHolder.tvLike.setOnClickListener(mLikeClick);

            // The avatar and author name store the position under the keyed tag
            // cc_commend_detail_image_tag, not the plain tag. A handler must read it with that id.
            commentHolder.imageAvatar.setTag(R.id.cc_commend_detail_image_tag, position);
            commentHolder.imageAvatar.setOnClickListener(mAuatarAndNameClick);

            commentHolder.tvReplyAuthor.setTag(R.id.cc_commend_detail_image_tag, position);
            commentHolder.tvReplyAuthor.setOnClickListener(mAuatarAndNameClick);
        }
    }

    /**
     * 生成回复文本，回复人昵称可点击；若是对另一条回复的回复，被回复人昵称也可点击
     *
     * @param replyItemVO
     * @return
     */
    private SpannableStringBuilder makeReplyNameTextValue(ReplyItemVO replyItemVO) {
        // The name stays "" when the reply has no creator, which gives a zero-length name span at
        // index 0.
        String name = "";
        String content = "";
        UserVO createUserVO = replyItemVO.getCreatedUser();
        if (createUserVO != null) {
            name = createUserVO.getDisplayName();
        }
        // A reply to another reply shows the creator's name plus the string resource, followed by
        // "parentName:content". Both names are clickable. For example, creator "A" and parent "B"
        // with content " hi " give the name resource text, then "B:hi", with spans over "A" and
        // "B".
        if (replyItemVO.getParentId() > 0 && replyItemVO.getParentCreatedUser() != null) {
            UserVO parentUserVo = replyItemVO.getParentCreatedUser();
            String parentUserName = parentUserVo.getDisplayName();
            content = parentUserName
                    + ":"
                    + replyItemVO.getContent().trim();
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            // indexOf finds the parent name at index 0 because content starts with it.
            int start = content.indexOf(parentUserName);
            builder.setSpan(new ParentNameClick(), start, start + parentUserName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            String zeroCommentContent = name
                    + mContext.getResources().getString(R.string.cc_comment_bottom_bar_comment_zero_text);
            SpannableStringBuilder builderHeader = new SpannableStringBuilder(zeroCommentContent);
            int headerStart = zeroCommentContent.indexOf(name);
            builderHeader.setSpan(new NameClick(), headerStart, headerStart + name.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Appending keeps the spans of the appended builder, so both click targets survive in
            // the returned text.
            builderHeader.append(builder);

            return builderHeader;
        }
        // Plain reply: "name:content" with the trimmed content. For example, "A" and " hi " give
        // "A:hi", with the NameClick span over [0,1).
        content = name
                + ":"
                + replyItemVO.getContent().trim();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        int start = content.indexOf(name);
        builder.setSpan(new NameClick(), start, start + name.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Every handler forwards the clicked view to the matching listener method and does nothing
     * while no listener is set.
     */
    private View.OnClickListener
            mItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v);
            }
        }
    }, mReplyClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onReplyClick(v);
            }
        }
    }, mMoreClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onMoreClick(v);
            }
        }
    }, mLikeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onLikeClick(v);
            }
        }
    }, mAuatarAndNameClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onAuatarAndNameClick(v);
            }
        }
    };

    /**
     * Replaces any earlier listener. Passing null turns off all row and span clicks.
     */
    public void setOnRecyclerClickListener(OnRecyclerClickListener listener) {
        mListener = listener;
    }

    /**
     * The row, reply, more, like and avatar/name methods receive the view whose tag holds the
     * position. onReplyNameClick is called from the name spans with the tapped user's id.
     */
    public interface OnRecyclerClickListener {
        /**
         * item点击
         *
         * @param v
         */
        void onItemClick(View v);

        /**
         * 回复点击
         *
         * @param v
         */
        void onReplyClick(View v);

        /**
         * 单条回复更多操作
         *
         * @param v
         */
        void onMoreClick(View v);

        /**
         * 点赞
         *
         * @param v
         */
        void onLikeClick(View v);

        void onReplyNameClick(View view, int userId);

        void onAuatarAndNameClick(View view);
    }

    /**
     * Reports the reply creator's id. It depends on bindView having set the ReplyItemVO as the
     * TextView's tag before any tap.
     */
    private class NameClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            if (mListener != null) {
                ReplyItemVO replyItemVO = (ReplyItemVO) widget.getTag();
                mListener.onReplyNameClick(widget, replyItemVO.getCreatedUserId());
            }
        }

        /**
         * Only the color is set and super is not called, so the link underline of the default
         * ClickableSpan drawing is not applied.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.cc_richtext_business_base_app_color));
        }
    }

    /**
     * Reports the id of the user being replied to. It is attached only when getParentCreatedUser()
     * was non-null at build time.
     */
    private class ParentNameClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            if (mListener != null) {
                ReplyItemVO replyItemVO = (ReplyItemVO) widget.getTag();
                mListener.onReplyNameClick(widget, replyItemVO.getParentCreatedUser().getUserId());
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.cc_richtext_business_base_app_color));
        }
    }

    /**
     * Looks up every child view once at creation so binding does not repeat findViewById.
     */
    private static class DetailItemViewHolder extends RecyclerView.ViewHolder {

        private View llRootGroup;
        private ImageView imageAvatar, imageComment, imageReplyMore;
        private TextView tvReplyAuthor, tvDateTime, tvLike;
        private TextView tvReplyContent;
        private LinearLayout llSecondLevel;
        private TextView tvReplyOne, tvReplyTwo, tvAllReply;
        private BriefDisplayLayout mBriefDisplayLayout;

        public DetailItemViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            llRootGroup = itemView.findViewById(R.id.ll_root_group);
            imageAvatar = (ImageView) itemView.findViewById(R.id.image_avatar_icon);
            imageComment = (ImageView) itemView.findViewById(R.id.image_comment);
            imageReplyMore = (ImageView) itemView.findViewById(R.id.image_reply_more);
            tvReplyAuthor = (TextView) itemView.findViewById(R.id.tv_reply_author);
            tvDateTime = (TextView) itemView.findViewById(R.id.tv_date_time);
            tvLike = (TextView) itemView.findViewById(R.id.tv_like);
            tvReplyContent = (TextView) itemView.findViewById(R.id.tv_reply_content);
            llSecondLevel = (LinearLayout) itemView.findViewById(R.id.ll_second_level);
            tvReplyOne = (TextView) itemView.findViewById(R.id.tv_second_one);
            tvReplyTwo = (TextView) itemView.findViewById(R.id.tv_second_two);
            tvAllReply = (TextView) itemView.findViewById(R.id.tv_all_reply);
            mBriefDisplayLayout = (BriefDisplayLayout) itemView.findViewById(R.id.brief_layout);
        }

        /**
         * reset does not change the visibility of the reply preview or "view all" views, because
         * bindView sets those explicitly on every bind.
         */
        public void reset() {
            llSecondLevel.setVisibility(View.GONE);
            tvReplyContent.setText("");
            tvLike.setVisibility(View.INVISIBLE);
            tvLike.setText("");
            tvDateTime.setText("");
            tvReplyAuthor.setText("");
            mBriefDisplayLayout.setVisibility(View.GONE);
            tvReplyOne.setText("");
            tvReplyTwo.setText("");
            tvAllReply.setText("");
        }

    }
}
