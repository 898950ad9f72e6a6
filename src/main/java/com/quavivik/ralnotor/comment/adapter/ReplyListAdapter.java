/*
 * Binds reply items to RecyclerView rows that show the author's avatar and name, the time, the
 * reply text and a grid of images. On first bind, bindView parses each item's structured JSON into
 * a BriefVO and stores it on the item, and the text and image grid then read that stored object.
 * The reply text can start with a clickable parent-author name when the reply has a parent. Clicks
 * go to one OnRecyclerClickListener, and view tags carry the position or the item so the listener
 * can find its data. The adapter also loads images for the grid cells through its
 * OnLoadImageListener methods.
 */
package com.quavivik.ralnotor.comment.adapter;

import android.content.Context;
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCoreRouter;
import com.quavivik.ralnotor.comment.R;
import com.quavivik.ralnotor.comment.remote.model.vo.ReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.UserVO;
import com.quavivik.ralnotor.comment.ui.widget.BriefDisplayLayout;
import com.quavivik.ralnotor.comment.ui.widget.BriefImageDisplayLayout;
import com.quavivik.ralnotor.comment.ui.widget.GridDisplayLayout;
import com.quavivik.ralnotor.comment.ui.widget.ReplyDetailItemStrategy;
import com.quavivik.ralnotor.comment.utils.Utils;
import com.quavivik.ralnotor.common.utils.JSONUtils;
import com.quavivik.ralnotor.common.utils.ListUtils;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefImageItemVO;
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class ReplyListAdapter extends HFRecyclerViewAdapter<ReplyItemVO> implements BriefImageDisplayLayout.OnLoadImageListener {

    /**
     * Null until setOnRecyclerClickListener is called; every click handler checks for null first,
     * so clicks before then do nothing.
     */
    private OnRecyclerClickListener mListener = null;
    private final int VIEW_TYPE_NORMAL = 0;
    private Context mContext;
    /**
     * Shared by every row and passed to each BriefDisplayLayout.setData call.
     */
    private ReplyDetailItemStrategy mStrategy;
    private static final int PLACEHOLDER_HEAD_RESOURCE = R.drawable.cc_core_avatar_default_icon;
    private static final int PLACEHOLDER_IMAGE_RESOURCE = R.drawable.cc_core_default_holder_square;

    public ReplyListAdapter(List<ReplyItemVO> data, Context context) {
        super(data);
        mContext = context;
        mStrategy = new ReplyDetailItemStrategy(context);
    }

    /**
     * Only VIEW_TYPE_NORMAL is inflated, which is the only value getViewType returns.
     */
    @Override
    public RecyclerView.ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        DetailItemViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_NORMAL) {
            View view = inflater.inflate(R.layout.cc_comment_list_item_layout, parent, false);
            holder = new DetailItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DetailItemViewHolder) {
            DetailItemViewHolder detailHolder = (DetailItemViewHolder) holder;
            // Recycled holders keep old text, so it is cleared before new values are set.
            detailHolder.reset();
            ReplyItemVO itemVO = mDataList.get(position);
            // Parses the JSON once per item and caches it on the item. A null parse result is
            // replaced with an empty BriefVO, so getBriefTopicVO() is non-null from here on for
            // this item.
            if (itemVO.getBriefTopicVO() == null) {
                BriefVO briefVO = JSONUtils.fromJsonString(itemVO.getStructContent(), BriefVO.class);
                if (briefVO == null) {
                    briefVO = new BriefVO();
                }
                itemVO.setBriefTopicVO(briefVO);
            }

            // A missing creator shows the default avatar and an empty name instead of leaving the
            // recycled row's values.
            UserVO userVO = itemVO.getCreatedUser();
            if (userVO != null) {
                CCImageViewDisplayExtKt.displayAvatarImage(detailHolder.imageAvatar, userVO.getAvatar());
                detailHolder.tvReplyAuthor.setText(userVO.getDisplayName());
            } else {
                detailHolder.imageAvatar.setImageResource(PLACEHOLDER_HEAD_RESOURCE);
                detailHolder.tvReplyAuthor.setText("");
            }
            // 时间
            detailHolder.tvDateTime.setText(Utils.getConvertedDate(itemVO.getCreatedTime()));
            // 回复评论
            detailHolder.tvReplyContent.setText(makeReplyNameTextValue(itemVO));
            // An empty result, such as brief text made only of markers, hides the text view.
            detailHolder.tvReplyContent.setVisibility(detailHolder.tvReplyContent.getText() != null && detailHolder.tvReplyContent.getText().length() > 0 ? View.VISIBLE : View.GONE);
            // The transparent highlight hides the pressed background, and LinkMovementMethod is
            // what lets the ClickableSpan receive taps.
            detailHolder.tvReplyContent.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
            detailHolder.tvReplyContent.setMovementMethod(LinkMovementMethod.getInstance());
            // ParentNameClick reads this tag to find the item whose parent author was tapped.
            detailHolder.tvReplyContent.setTag(itemVO);

            // If getImages() returns null, size() throws and the catch skips the grid for this
            // row.
            try {
                int imageSize = itemVO.getBriefTopicVO().getImages().size();
                // Images fill at most three columns, with a minimum of one. For example, 0 images
                // gives 1, 2 gives 2, 5 gives 3, and 4 is overridden to 2 so they form a 2x2 grid.
                int columnCount = imageSize > 3 ? 3 : Math.max(1, imageSize);
                if (imageSize == 4) {
                    columnCount = 2;
                }
                detailHolder.mBriefDisplayLayout.setData(itemVO.getBriefTopicVO(), mStrategy, columnCount, this, new Function2<ArrayList<String>, Integer, Unit>() {
                    @Override
                    public Unit invoke(ArrayList<String> strings, Integer integer) {
                        // On a tapped image, the router service gets the tapped URL,
                        // strings.get(integer), and the full list. If no router is registered,
                        // nothing happens.
                        CCCoreRouter router = BridgeServiceManager.getInstance().getService(CCCoreRouter.class);
                        if (router != null) {
                            router.gotoPhotoViewActivity(mContext, strings.get(integer), strings);
                        }
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The row, comment and more buttons carry the position as their plain tag. The avatar
            // and name use the keyed tag cc_commend_detail_image_tag instead.
            detailHolder.llRootGroup.setTag(position);
            detailHolder.llRootGroup.setOnClickListener(mItemClick);

            detailHolder.imageComment.setTag(position);
            detailHolder.imageComment.setOnClickListener(mReplyClick);

            detailHolder.imageReplyMore.setTag(position);
            detailHolder.imageReplyMore.setOnClickListener(mMoreClick);

            detailHolder.imageAvatar.setTag(R.id.cc_commend_detail_image_tag, position);
            detailHolder.imageAvatar.setOnClickListener(mAuatarAndNameClick);

            detailHolder.tvReplyAuthor.setTag(R.id.cc_commend_detail_image_tag, position);
            detailHolder.tvReplyAuthor.setOnClickListener(mAuatarAndNameClick);
        }
    }

    /**
     * Builds the displayed reply text. Only when the reply has a positive parent id and a parent
     * author does it prefix a string resource and the parent's name plus ":" before the content.
     */
    private SpannableStringBuilder makeReplyNameTextValue(ReplyItemVO replyItemVO) {
        SpannableStringBuilder builder = null;
        UserVO userVO = replyItemVO.getParentCreatedUser();
        if (replyItemVO.getParentId() > 0 && userVO != null) {
            String userName = userVO.getDisplayName();
            String replyNameString = mContext.getResources().getString(R.string.cc_comment_bottom_bar_comment_zero_text) + userName + ":" + getDisplayContent(replyItemVO).trim();
            builder = new SpannableStringBuilder(replyNameString);
            // The span covers the first occurrence of the name in the combined string. For a name
            // "Ann", indexOf gives its start and the span runs three characters from there.
            int findIndex = replyNameString.indexOf(userName);

            // 给关键字着色
            ParentNameClick parentNameClick = new ParentNameClick();
            builder.setSpan(parentNameClick, findIndex, findIndex + userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder = new SpannableStringBuilder(getDisplayContent(replyItemVO).trim());
        }

        return builder;
    }

    /**
     * Returns the raw content only when no BriefVO is cached. Otherwise it returns the brief text.
     */
    private String getDisplayContent(ReplyItemVO replyItemVO) {
        String content = replyItemVO.getContent();
        if(replyItemVO.getBriefTopicVO() == null){
            return  content;
        }
        String briefTopicVO = replyItemVO.getBriefTopicVO().getText();
        // Empty or null brief text gives an empty string. The plain content field is not used as a
        // fallback here.
        if (TextUtils.isEmpty(briefTopicVO)) {
            return "";
        }
        // The literal [图片] and [音频] markers and zero-width spaces (U+200B) are removed only when
        // the matching images or audios list is non-empty, then the result is trimmed.
        if (!ListUtils.isEmpty(replyItemVO.getBriefTopicVO().getImages())) {
            briefTopicVO = briefTopicVO.replaceAll("\\[图片\\]", "").replaceAll("\\u200B","").trim();
        }
        if (!ListUtils.isEmpty(replyItemVO.getBriefTopicVO().getAudios())) {
            briefTopicVO = briefTopicVO.replaceAll("\\[音频\\]", "").replaceAll("\\u200B","").trim();
        }
        return briefTopicVO;
    }

    @Override
    public int getViewType(int position) {
        return VIEW_TYPE_NORMAL;
    }

    /**
     * 给关键词着色
     */
    private class ParentNameClick extends ClickableSpan {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // The view is tvReplyContent, whose tag bindView set to the ReplyItemVO.
                ReplyItemVO replyItemVO = (ReplyItemVO) v.getTag();
                mListener.onReplyNameClick(v, replyItemVO.getParentCreatedUser().getUserId());
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the colour is changed, so the span does not add an underline.
            ds.setColor(mContext.getResources().getColor(R.color.cc_richtext_business_base_app_color));
        }

    }

    /**
     * The View passed to the first four methods carries the row position as a tag.
     * onReplyNameClick instead receives the parent author's user id.
     */
    public static interface OnRecyclerClickListener {

        void onItemClick(View v);

        void onReplyClick(View v);

        void onMoreClick(View v);

        void onAuatarAndNameClick(View v);

        void onReplyNameClick(View empty, int parentId);
    }

    public void setOnRecyclerClickListener(OnRecyclerClickListener listener) {
        mListener = listener;
    }

    /**
     * The four click listeners are created once per adapter and shared by every row. The tag on
     * the clicked view tells them which item was clicked.
     */
    private View.OnClickListener mItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v);
            }
        }
    };

    private View.OnClickListener mReplyClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onReplyClick(v);
            }

        }
    };

    private View.OnClickListener mMoreClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onMoreClick(v);
            }

        }
    };

    private View.OnClickListener mAuatarAndNameClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onAuatarAndNameClick(v);
            }

        }
    };

    /**
     * Colour callbacks from the grid are ignored.
     */
    @Override
    public void onColor(GridDisplayLayout.GridImageItemView view, int index, int mode) {

    }

    /**
     * Grid cells with a null image show the square placeholder; others load from image.getSrc().
     */
    @Override
    public void onLoad(GridDisplayLayout.GridImageItemView view, BriefImageItemVO image) {
        if (image != null) {
            CCImageViewDisplayExtKt.displayImage(view.getImageView(), image.getSrc());
        } else {
            view.getImageView().setImageResource(PLACEHOLDER_IMAGE_RESOURCE);
        }
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding does not repeat
     * the findViewById calls.
     */
    private static class DetailItemViewHolder extends RecyclerView.ViewHolder {
        private View llRootGroup;
        private ImageView imageAvatar;
        private ImageView imageComment;
        private ImageView imageReplyMore;
        private TextView tvReplyAuthor;
        private TextView tvDateTime;
        private TextView tvReplyContent;
        private View dividerView;
        private BriefDisplayLayout mBriefDisplayLayout;


        public DetailItemViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            this.llRootGroup = itemView.findViewById(R.id.ll_root_group);
            this.imageAvatar = (ImageView) itemView.findViewById(R.id.image_avatar_icon);
            this.imageComment = (ImageView) itemView.findViewById(R.id.image_comment);
            this.imageReplyMore = (ImageView) itemView.findViewById(R.id.image_reply_more);
            this.tvReplyAuthor = (TextView) itemView.findViewById(R.id.tv_reply_author);
            this.tvDateTime = (TextView) itemView.findViewById(R.id.tv_date_time);
            this.tvReplyContent = (TextView) itemView.findViewById(R.id.tv_reply_content);
            this.dividerView = itemView.findViewById(R.id.view_divider);
            mBriefDisplayLayout = (BriefDisplayLayout) itemView.findViewById(R.id.brief_layout);
        }


        /**
         * The divider and brief layout are hidden on every bind. Nothing in this adapter sets the
         * divider visible again.
         */
        public void reset() {
            this.tvReplyContent.setText("");
            this.tvDateTime.setText("");
            this.tvReplyAuthor.setText("");
            this.dividerView.setVisibility(View.GONE);
            this.mBriefDisplayLayout.setVisibility(View.GONE);
        }
    }

}
