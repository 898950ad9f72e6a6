/*
 * Binds each reply of a post's detail thread (a CommentReplyItemVO) into one RecyclerView row. A
 * row shows the author's avatar, medal and name, the floor number and date, the like state, the
 * cleaned text body, a rich brief layout, up to two nested replies with clickable names, and a
 * "see all" link. Click handlers are shared and forward the tapped view to a single
 * OnRecyclerClickListener. Most row views carry the row position as a tag, while nested reply
 * TextViews carry their ReplyItemVO, which the name spans read back. On first bind the parsed
 * BriefVO is stored on the bean, and the value set through setType chooses the wording of the
 * visibility notice.
 */
package com.quavivik.ralnotor.group.space.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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

import com.quavivik.ralnotor.comment.remote.model.vo.CommentReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.ReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.UserVO;
import com.quavivik.ralnotor.comment.ui.widget.BriefDisplayLayout;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.ListUtils;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.utils.Utils;
import com.quavivik.ralnotor.group.space.view.PostDetailStrategy;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;
import com.quavivik.ralnotor.widget.span.CenterAlignImageSpan;

import java.util.List;

/**
 * <p>Description:话题详情的Adapter </p>
 */

public class ArticlePostDetailAdapter extends HFRecyclerViewAdapter<CommentReplyItemVO> {

    /**
     * Stays null until setOnRecyclerClickListener is called; every click path checks for null, so
     * taps before then do nothing.
     */
    private OnRecyclerClickListener mListener = null;
    /**
     * Built once from the context and handed to every row's BriefDisplayLayout.setData.
     */
    private PostDetailStrategy mStrategy;

    private Context mContext;
    /**
     * The only view type: getViewType always returns it, and generateViewHolder builds a holder
     * only for this value.
     */
    private final int VIEW_TYPE_NORMAL = 0;

    public ArticlePostDetailAdapter(List<CommentReplyItemVO> datas, Context context) {
        super(datas);
        mContext = context;
        mStrategy = new PostDetailStrategy(context);
    }

    @Override
    public RecyclerView.ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_NORMAL) {
            View view = inflater.inflate(R.layout.cc_group_space_article_detail_item_layout, parent, false);
            viewHolder = new DetailItemViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DetailItemViewHolder) {
            final DetailItemViewHolder viewHolder = (DetailItemViewHolder) holder;
            // Holders are recycled, so reset clears text and visibility left over from a previous
            // row before this row's data is applied.
            viewHolder.reset();
            final CommentReplyItemVO bean = mDataList.get(position);
            BriefVO briefVO = bean.getBriefTopicVO();
            // When the bean has no BriefVO yet, its simpleContent JSON is parsed once and stored
            // on the bean. If parsing yields null, an empty BriefVO is stored instead, so the
            // getBriefTopicVO() calls below always have an object.
            if (briefVO == null) {
                BriefVO vo = JSONUtils.fromJsonString(bean.getSimpleContent(), BriefVO.class);
                if (vo == null) {
                    vo = new BriefVO();
                }
                bean.setBriefTopicVO(vo);
            }

            UserVO userVO = bean.getCreatedUser();
            // The medal shows only when the user has a non-empty medal icon; INVISIBLE keeps its
            // space in the layout.
            if (userVO != null && !TextUtils.isEmpty(userVO.getAvatarMedalIcon())) {
                viewHolder.imageMedal.setVisibility(View.VISIBLE);
                CCImageViewDisplayExtKt.displayAvatarImage(viewHolder.imageMedal, userVO.getAvatarMedalIcon());
            } else {
                viewHolder.imageMedal.setVisibility(View.INVISIBLE);
            }

            if (userVO != null) {
                CCImageViewDisplayExtKt.displayAvatarImage(viewHolder.imageAvatar, userVO.getAvatar());
                viewHolder.tvReplyAuthor.setText(userVO.getDisplayName());
            } else {
                // With no user, a placeholder avatar and a blank name replace whatever the
                // recycled row held.
                viewHolder.imageAvatar.setImageResource(PLACEHOLDER_HEAD_RESOURCE);
                viewHolder.tvReplyAuthor.setText("");
            }

            // A topSet of 1 puts a pin icon in front of the text. For example, sequence 3 gives
            // "<icon>  3楼  " plus the converted date; otherwise the text starts at "3楼  ".
            if (bean.getTopSet() == 1) {
                viewHolder.tvDateTime.setText(getImageSpan(R.drawable.cc_group_space_top_icon));
                viewHolder.tvDateTime.append("  " + bean.getSequence() + "楼  "
                        + Utils.getConvertedDate(bean.getCreatedTime()));
            } else {
                viewHolder.tvDateTime.setText(bean.getSequence() + "楼  "
                        + Utils.getConvertedDate(bean.getCreatedTime()));
            }
            // A viewUserLiked of 1 picks the active icon and the app color; any other value picks
            // the plain icon and the grey text color. A count of 0 shows no number, only the icon.
            boolean liked = bean.getViewUserLiked() == 1;
            viewHolder.tvLike.setVisibility(View.VISIBLE);
            viewHolder.tvLike.setText(bean.getLikeCount() == 0 ? "" : String.valueOf(bean.getLikeCount()));
            Drawable drawable;
            int textColorResource;
            if (liked) {
                drawable = mContext.getResources().getDrawable(R.drawable.cc_group_space_like_list_active);
                textColorResource = R.color.cc_richtext_business_base_app_color;
            } else {
                drawable = mContext.getResources().getDrawable(R.drawable.cc_group_space_like_list);
                textColorResource = R.color.cc_richtext_business_base_text_color_three;
            }
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size first; the 1dp gap is converted to pixels.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            int val = DensityUtil.dip2px(mContext, 1);
            viewHolder.tvLike.setCompoundDrawablePadding(val);
            viewHolder.tvLike.setCompoundDrawables(drawable, null, null, null);
            viewHolder.tvLike.setTextColor(mContext.getResources().getColor(textColorResource));

            String content = bean.getBriefTopicVO().getText() == null ? "" : bean.getBriefTopicVO().getText();
            if (!ListUtils.isEmpty(bean.getBriefTopicVO().getImages())) {
                content = content.replaceAll("\\[图片\\]", "").replaceAll("\\u200B", "").trim();
            }
            if (!ListUtils.isEmpty(bean.getBriefTopicVO().getAudios())) {
                content = content.replaceAll("\\[音频\\]", "").replaceAll("\\u200B", "").trim();
            }
            viewHolder.tvReplyContent.setText(content);
            // The text view is hidden when nothing but whitespace remains.
            viewHolder.tvReplyContent.setVisibility(TextUtils.isEmpty(content.trim()) ? View.GONE : View.VISIBLE);
            // The notice shows for viewStatus 1, or for viewStatus 2 when simpleContent is empty.
            // For status 1 the wording depends on whether mType is 2; every other status uses the
            // assignment string.
            viewHolder.rlReply.setVisibility((bean.getViewStatus() == 1 || (bean.getViewStatus() == 2 && TextUtils.isEmpty(bean.getSimpleContent()))) ? View.VISIBLE : View.GONE);
            viewHolder.tvReply.setText(bean.getViewStatus() == 1 ? (mType == 2 ? mContext.getResources().getString(R.string.cc_group_space_detail_replay_two_ter_visible_text) : mContext.getResources().getString(R.string.cc_group_space_detail_replay_two_visible_text)) : mContext.getResources().getString(R.string.cc_group_space_assignment_reply_visible_text));

            // The brief layout gets the position tag and the same item-click handler as the row
            // root.
            viewHolder.mBriefDisplayLayout.setData(bean.getBriefTopicVO(), mStrategy, null);
            viewHolder.mBriefDisplayLayout.setTag(position);
            viewHolder.mBriefDisplayLayout.setOnClickListener(mItemClick);

            //二级回复
            List<ReplyItemVO> commentList = bean.getReplies();
            // At most the first two nested replies are shown; with only one, the second view is
            // hidden. The transparent highlight hides the tap flash, LinkMovementMethod lets the
            // name spans receive clicks, and the ReplyItemVO tag is what those spans read.
            if (commentList != null && commentList.size() > 0) {
                viewHolder.llSecondLevel.setVisibility(View.VISIBLE);

                if (commentList.size() >= 2) {
                    viewHolder.tvReplyOne.setVisibility(View.VISIBLE);
                    viewHolder.tvReplyTwo.setVisibility(View.VISIBLE);
                    viewHolder.tvReplyOne.setText(makeReplyNameTextValue(commentList.get(0)));
                    viewHolder.tvReplyTwo.setText(makeReplyNameTextValue(commentList.get(1)));
                    viewHolder.tvReplyOne.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
                    viewHolder.tvReplyTwo.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
                    viewHolder.tvReplyOne.setMovementMethod(LinkMovementMethod.getInstance());
                    viewHolder.tvReplyTwo.setMovementMethod(LinkMovementMethod.getInstance());
                    viewHolder.tvReplyOne.setTag(commentList.get(0));
                    viewHolder.tvReplyTwo.setTag(commentList.get(1));
                } else {
                    viewHolder.tvReplyTwo.setVisibility(View.GONE);
                    viewHolder.tvReplyOne.setVisibility(View.VISIBLE);
                    viewHolder.tvReplyOne.setText(makeReplyNameTextValue(commentList.get(0)));
                    viewHolder.tvReplyOne.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
                    viewHolder.tvReplyOne.setMovementMethod(LinkMovementMethod.getInstance());
                    viewHolder.tvReplyOne.setTag(commentList.get(0));
                }

            } else {
                viewHolder.llSecondLevel.setVisibility(View.GONE);
            }

            // "See all" appears only when replyCount exceeds the two previews, with the count
            // formatted into the string.
            if (bean.getReplyCount() > 2) {
                viewHolder.tvAllReply.setVisibility(View.VISIBLE);
                viewHolder.tvAllReply.setText(mContext.getString(R.string.cc_group_space_detail_item_look_all_text, bean.getReplyCount()));
            } else {
                viewHolder.tvAllReply.setVisibility(View.GONE);
            }

            // The listener receives only the clicked view, so these position tags are its way back
            // to the row's data.
            viewHolder.llRootGroup.setTag(position);
            viewHolder.llRootGroup.setOnClickListener(mItemClick);

            viewHolder.imageComment.setTag(position);
            viewHolder.imageComment.setOnClickListener(mReplyClick);

            viewHolder.imageReplyMore.setTag(position);
            viewHolder.imageReplyMore.setOnClickListener(mMoreClick);
            viewHolder.tvLike.setTag(position);
            viewHolder.tvLike.setOnClickListener(mLikeClick);

            // The avatar and the name use a keyed tag rather than the plain tag, and both go to
            // the same handler.
            viewHolder.imageAvatar.setTag(R.id.cc_group_space_detail_image_tag, position);
            viewHolder.imageAvatar.setOnClickListener(mAuatarAndNameClick);
            viewHolder.tvReplyAuthor.setTag(R.id.cc_group_space_detail_image_tag, position);
            viewHolder.tvReplyAuthor.setOnClickListener(mAuatarAndNameClick);
        }
        // Recomputed on every bind: the footer shows only once getItemCount() reaches 20.
        getFooterView().setVisibility((getItemCount() >= 20) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getViewType(int position) {
        return VIEW_TYPE_NORMAL;
    }

    /**
     * Builds the text of one nested reply. The author is the nickname, falling back to the
     * username, or "" when there is no user. With parentId > 0 and a parent user, the result is
     * author + the head_comment string + "parent:content", with clickable spans on both names.
     * Otherwise it is "author:content"; for example "Ann" and " hi " give "Ann:hi" with the span
     * over 0..3.
     */
    private SpannableStringBuilder makeReplyNameTextValue(ReplyItemVO bean) {
        String author = "";
        UserVO userVO = bean.getCreatedUser();
        if (userVO != null) {
            author = userVO.getNickName();
            String userName = userVO.getUserName();
            if (TextUtils.isEmpty(author)) {
                author = userName;
            }
        }
        if (bean.getParentId() > 0 && bean.getParentCreatedUser() != null) {
            String parentName;
            SpannableStringBuilder ss;
            SpannableStringBuilder tt;
            UserVO parentUserVO = bean.getParentCreatedUser();
            parentName = parentUserVO.getNickName();
            String userName = parentUserVO.getUserName();
            if (TextUtils.isEmpty(parentName)) {
                parentName = userName;
            }
            String parentNameTextValue = parentName + ":" + bean.getContent().trim();
            ss = new SpannableStringBuilder(parentNameTextValue);
            // The text starts with parentName, so indexOf returns 0 and the span covers exactly
            // the name.
            int parentColon = parentNameTextValue.indexOf(parentName);
            ParentNameClick parentNameClick = new ParentNameClick();
            ss.setSpan(parentNameClick, parentColon, parentColon + parentName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            String defaultNameTextValue = author + mContext.getResources().getString(R.string.cc_group_space_detail_head_comment);
            tt = new SpannableStringBuilder(defaultNameTextValue);
            // With an empty author, indexOf returns 0 and the span has zero length, so no name is
            // clickable.
            int colon = defaultNameTextValue.indexOf(author);
            NameClick nameClick = new NameClick();
            tt.setSpan(nameClick, colon, colon + author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Appending to a SpannableStringBuilder keeps ss's parent-name span, placed at its new
            // offset.
            return tt.append(ss);
        } else {
            String defaultNameTextValue = author + ":" + bean.getContent().trim();
            SpannableStringBuilder tt = new SpannableStringBuilder(defaultNameTextValue);
            int colon = defaultNameTextValue.indexOf(author);
            NameClick nameClick = new NameClick();
            tt.setSpan(nameClick, colon, colon + author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return tt;
        }
    }

    /**
     * Reads the ReplyItemVO from the widget's tag, set in bindView, and reports the parent
     * author's user id. updateDrawState only sets the app color and skips super, so the name is
     * not underlined.
     */
    private class ParentNameClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            if (mListener != null) {
                ReplyItemVO bean = (ReplyItemVO) widget.getTag();
                mListener.onReplyNameClick(widget, bean.getParentCreatedUser().getUserId());
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.cc_richtext_business_base_app_color));
        }
    }

    /**
     * Same as ParentNameClick, but reports the reply author's own id from getCreatedUserId.
     */
    private class NameClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            if (mListener != null) {
                ReplyItemVO bean = (ReplyItemVO) widget.getTag();
                mListener.onReplyNameClick(widget, bean.getCreatedUserId());
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(mContext.getResources().getColor(R.color.cc_richtext_business_base_app_color));
        }
    }

    /**
     * Finds all row views once in the constructor so binds don't repeat the lookups.
     */
    private static class DetailItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageMedal;
        private ImageView imageAvatar;
        private ImageView imageComment;
        private ImageView imageReplyMore;
        private TextView tvReplyAuthor;
        private TextView tvDateTime;
        private TextView tvLike;
        private TextView tvReplyContent;
        private TextView tvReply;
        private View rlReply;
        private View llRootGroup;
        private LinearLayout llSecondLevel;
        private TextView tvReplyOne;
        private TextView tvReplyTwo;
        private TextView tvAllReply;
        private BriefDisplayLayout mBriefDisplayLayout;

        public DetailItemViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            llRootGroup = itemView.findViewById(R.id.ll_root_group);
            imageMedal = itemView.findViewById(R.id.image_avatar_medal);
            imageAvatar = itemView.findViewById(R.id.image_avatar_icon);
            imageComment = itemView.findViewById(R.id.image_comment);
            imageReplyMore = itemView.findViewById(R.id.image_reply_more);
            tvReplyAuthor = itemView.findViewById(R.id.tv_reply_author);
            tvDateTime = itemView.findViewById(R.id.tv_date_time);
            tvLike = itemView.findViewById(R.id.tv_like);
            tvReplyContent = itemView.findViewById(R.id.tv_reply_content);
            rlReply = itemView.findViewById(R.id.rl_reply);
            tvReply = itemView.findViewById(R.id.tv_reply_text);
            llSecondLevel = itemView.findViewById(R.id.ll_second_level);
            tvReplyOne = itemView.findViewById(R.id.tv_second_one);
            tvReplyTwo = itemView.findViewById(R.id.tv_second_two);
            tvAllReply = itemView.findViewById(R.id.tv_all_reply);
            mBriefDisplayLayout = itemView.findViewById(R.id.brief_layout);
        }

        /**
         * Clears text and hides optional sections. The views it leaves out, such as the medal and
         * the two reply lines' visibility, are set on every bind.
         */
        public void reset() {
            llSecondLevel.setVisibility(View.GONE);
            rlReply.setVisibility(View.GONE);
            tvReply.setText("");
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

    private static final int PLACEHOLDER_HEAD_RESOURCE = R.drawable.cc_core_avatar_default_icon;
    private static final int PLACEHOLDER_IMAGE_RESOURCE = R.drawable.cc_core_default_holder_square;

    /**
     * Read only as mType == 2 when the viewStatus 1 notice is chosen; a change shows only on rows
     * bound afterwards.
     */
    private int mType;

    public void setType(int mType) {
        this.mType = mType;
    }

    /**
     * Each callback receives the clicked view, whose tag holds the row position (avatar and name
     * use the keyed tag). onReplyNameClick instead receives the user id taken from a nested reply.
     */
    public interface OnRecyclerClickListener {
        void onItemClick(View view);

        void onAuatarAndNameClick(View view);

        void onReplyClick(View view);

        void onMoreClick(View view);

        void onLikeClick(View view);

        void onReplyNameClick(View view, int userId);
    }

    public void setOnRecyclerClickListener(OnRecyclerClickListener listener) {
        mListener = listener;
    }

    /**
     * This and the four handlers below are shared by every row and only forward to mListener when
     * one is set.
     */
    private View.OnClickListener mItemClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onItemClick(view);
            }
        }
    };

    private View.OnClickListener mReplyClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onReplyClick(view);
            }
        }
    };

    private View.OnClickListener mMoreClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onMoreClick(view);
            }
        }
    };
    private View.OnClickListener mLikeClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onLikeClick(view);
            }
        }
    };
    private View.OnClickListener mAuatarAndNameClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onAuatarAndNameClick(view);
            }
        }
    };

    /**
     * Returns a one-character string whose "." is drawn as the given drawable at its intrinsic
     * size through CenterAlignImageSpan; bindView uses it for the pin icon.
     */
    private SpannableString getImageSpan(int image) {
        SpannableString spannableString = new SpannableString(".");
        Drawable drawable = mContext.getResources().getDrawable(image);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
        spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
