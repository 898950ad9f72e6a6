/*
 * A RecyclerView adapter that shows a mixed list of HMItemVO entries as comment cards, load-status
 * rows or title rows, chosen by each item's getItemType value of 1, 2 or 3. bindView first calls
 * the holder's reset() to clear what a recycled view showed before, then the matching bindViewTo
 * method reveals only what the current item needs. mObjectCreateUserId, set through
 * setObjectCreateUserId, decides whether the more button shows and is also passed to reply lists.
 * Clicks from comment cards, reply lists and the retry row come back through the listener
 * interfaces this class implements and are forwarded by position to the ActionListener when one is
 * set.
 */
package com.quavivik.ralnotor.group.space.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.comment.remote.model.vo.CommentReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.PaperWorkExtendVO;
import com.quavivik.ralnotor.comment.remote.model.vo.ReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.UserVO;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.model.HMItemVO;
import com.quavivik.ralnotor.group.space.ui.homework.view.ReplyView;
import com.quavivik.ralnotor.group.space.ui.homework.view.TestPaperCommentItemView;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.recyclerview.BaseViewHolder;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;

import java.util.List;

public class TestPaperHWDetailAdapter extends HFRecyclerViewAdapter<HMItemVO> implements
        ReplyView.OnReplyViewListener, View.OnClickListener, TestPaperCommentItemView.OnHWItemViewListener {

    private ActionListener mActionListener;
    private Context mContext;
    /**
     * Stays 0 until setObjectCreateUserId is called; it is compared with the signed-in account's
     * id on every comment bind.
     */
    private long mObjectCreateUserId;

    public TestPaperHWDetailAdapter(Context context, List<HMItemVO> dataList, ActionListener listener) {
        super(dataList);
        mActionListener = listener;
        mContext = context;
    }

    public void setObjectCreateUserId(long userId) {
        mObjectCreateUserId = userId;
    }

    @Override
    public int getViewType(int position) {
        // The item's own type is the view type, so generateViewHolder only builds a holder for the
        // values 1, 2 and 3.
        return mDataList.get(position).getItemType();
    }

    @Override
    public RecyclerView.ViewHolder generateViewHolder(ViewGroup parent, int type) {
        // Stays null for any type outside 1 to 3.
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // 1: 评论项, 2: 状态项, 3: 标题项
        if (type == 1) {
            // The comment card is built in code from mContext rather than inflated into the
            // parent.
            TestPaperCommentItemView itemView = new TestPaperCommentItemView(mContext);
            holder = new ItemViewViewHolder(itemView);
        } else if (type == 2) {
            View itemView = inflater.inflate(R.layout.cc_group_space_status_item_view,
                    parent, false);
            holder = new StatusItemViewViewHolder(itemView);
        } else if (type == 3) {
            View itemView = inflater.inflate(R.layout.cc_group_space_item_title_view, parent, false);
            holder = new TitlteViewViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, int position) {
        HMItemVO item = mDataList.get(position);
        // Every holder built here extends BaseViewHolder; reset must run first because most bind
        // steps only switch views to VISIBLE and never hide them again.
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        baseViewHolder.reset();
        if (holder instanceof StatusItemViewViewHolder) {
            // The data must match the row type: a type-2 item must hold a LoadStatus and a type-1
            // item a CommentReplyItemVO, otherwise the cast throws; the title row accepts any
            // object through String.valueOf, and null shows as "null".
            bindViewToStatusView((StatusItemViewViewHolder) holder, (LoadStatus) item.getData());
        } else if (holder instanceof ItemViewViewHolder) {
            bindViewToItemView((TestPaperCommentItemView) holder.itemView,
                    (CommentReplyItemVO) item.getData(), position);
        } else if (holder instanceof TitlteViewViewHolder) {
            bindViewToTitleView((TitlteViewViewHolder) holder, String.valueOf(item.getData()));
        }

    }

    private void bindViewToItemView(TestPaperCommentItemView itemView, CommentReplyItemVO feedItemVO, int position) {
        UserVO userVO = feedItemVO.getCreatedUser();
        // The medal is set INVISIBLE rather than GONE, so it keeps its space when there is no
        // icon.
        if (userVO != null && !TextUtils.isEmpty(userVO.getAvatarMedalIcon())) {
            itemView.mAvatarMedal.setVisibility(View.VISIBLE);
            CCImageViewDisplayExtKt.displayAvatarImage(itemView.mAvatarMedal, userVO.getAvatarMedalIcon());
        } else {
            itemView.mAvatarMedal.setVisibility(View.INVISIBLE);
        }
        // With no creator, the card falls back to the default avatar and an empty name.
        if (userVO != null) {
            CCImageViewDisplayExtKt.displayCircleImage(itemView.mAvatarImage, userVO.getAvatar());
            itemView.mTvReplyAuthor.setText(userVO.getDisplayName());
        } else {
            itemView.mAvatarImage.setImageResource(R.drawable.cc_core_avatar_default_icon);
            itemView.mTvReplyAuthor.setText("");
        }
        // The creation time is converted out of the server time zone and then formatted against
        // the current time adjusted by the remote offset.
        itemView.mTvDate.setText(DateTimeUtils.dateFormatV6(SPDefaultContext.getInstance()
                .getCurrentTimeWithRemoteOffset(),
                DateTimeUtils.convertServerTimeZoneToOtherLongTime(feedItemVO.getCreatedTime())));
        PaperWorkExtendVO paperWorkExtendVO = null;
        if (feedItemVO.getExtend() != null) {
            paperWorkExtendVO = feedItemVO.getExtend().getPaperWorkExtend();
        }
        // With no paper-work extension, reset leaves the content, function and correction views
        // GONE and the else branch clears the listeners, so the card shows only avatar, name and
        // date.
        if (paperWorkExtendVO != null) {
            // In correction status only the correction root is shown; likes, replies, accuracy and
            // answer time stay hidden.
            if (paperWorkExtendVO.isCorrectStatus()) {
                itemView.mModdivfyRootView.setVisibility(View.VISIBLE);
            } else {
                itemView.mContentRoot.setVisibility(View.VISIBLE);
                // 操作
                itemView.mFunctionRootView.setVisibility(View.VISIBLE);
                // The more button appears only when the signed-in user's id equals
                // mObjectCreateUserId.
                if (mObjectCreateUserId == CCAccountSDK.getInstance().getUserId()) {
                    itemView.mImageReplyMoreView.setVisibility(View.VISIBLE);
                }
                if (feedItemVO.getTopSet() == 1) {
                    itemView.mExcellentView.setVisibility(View.VISIBLE);
                }
                // A like count of 0 shows an empty label instead of "0".
                itemView.mTvLike.setText(feedItemVO.getLikeCount() != 0 ? String.valueOf(feedItemVO.getLikeCount()) : "");
                itemView.setLikeStatus(feedItemVO.getViewUserLiked() == 1 ? true : false);
                // 点赞
                int resId = feedItemVO.getViewUserLiked() == 1 ? R.drawable.cc_group_space_like_list_active : R.drawable.cc_group_space_like_list;
                int colorId = feedItemVO.getViewUserLiked() == 1 ? R.color.cc_richtext_business_base_app_color : R.color.cc_richtext_business_base_text_color_three;
                Drawable drawable = mContext.getResources().getDrawable(resId);
                // setCompoundDrawables draws nothing without bounds, so the drawable is sized to
                // its minimum width and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // dip2px of 0 gives a padding of 0 pixels.
                int heightInvalid = DensityUtil.dip2px(mContext, 0f);
                itemView.mTvLike.setCompoundDrawablePadding(heightInvalid);
                itemView.mTvLike.setCompoundDrawables(drawable, null, null, null);
                itemView.mTvLike.setTextColor(mContext.getResources().getColor(colorId));

                // 列表
                List<ReplyItemVO> items = feedItemVO.getReplies();
                // Replies are shown only when the list has entries; the total reply count is
                // passed separately from the list itself.
                if (items != null && items.size() > 0) {
                    itemView.mReplyViewGroup.setVisibility(View.VISIBLE);
                    itemView.mReplyViewGroup.setData(items, mObjectCreateUserId, feedItemVO.getReplyCount());
                }
                // 答题用时
                if (!TextUtils.isEmpty(paperWorkExtendVO.getRightAccuracy()) && paperWorkExtendVO.getDealTime() >= 0) {
                    // Two leading spaces separate the value from the label, and the colour and
                    // size spans cover those spaces too.
                    String strTime = new StringBuffer("  " + DateTimeUtils.formatTimeDuration((paperWorkExtendVO.getDealTime()))).toString();
                    String strRegion = mContext.getString(R.string.cc_group_space_test_paper_right_time_format_num, strTime);
                    ForegroundColorSpan ds = new ForegroundColorSpan(mContext.getResources().getColor(R.color.cc_group_space_create_assignment_import_title_enable));
                    // The second argument true makes 20 a size in dp rather than pixels.
                    AbsoluteSizeSpan as = new AbsoluteSizeSpan(Integer.valueOf(20), true);
                    SpannableString sp = new SpannableString(strRegion);
                    // The span range starts at the first place strTime occurs in the formatted
                    // text and runs for its length, e.g. a start of 5 and a length of 8 gives the
                    // range 5 to 13.
                    sp.setSpan(ds, strRegion.indexOf(strTime), strRegion.indexOf(strTime) + strTime.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(as, strRegion.indexOf(strTime), strRegion.indexOf(strTime) + strTime.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    itemView.mTvAlreadyAnswerTime.setText(sp);
                    // 总正确率
                    float accuracy = Float.parseFloat(paperWorkExtendVO.getRightAccuracy());
                    String strAccuracy = new StringBuffer("  " + Math.round(accuracy) + "%").toString();
                    String strcRctLength = mContext.getString(R.string.cc_group_space_test_paper_right_format_num, strAccuracy);
                    SpannableString spcRct = new SpannableString(strcRctLength);
                    // The same colour and size span objects are applied again to the accuracy
                    // text.
                    spcRct.setSpan(ds, strcRctLength.indexOf(strAccuracy), strcRctLength.indexOf(strAccuracy) + strAccuracy.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spcRct.setSpan(as, strcRctLength.indexOf(strAccuracy), strcRctLength.indexOf(strAccuracy) + strAccuracy.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    itemView.mTvAlreadyAnswer.setText(spcRct);
                }
            }
            // Both status branches register the adapter as listener and store the position, so
            // card and reply clicks report the adapter position.
            itemView.setOnHWItemViewListener(this);

            itemView.mReplyViewGroup.setListener(this);
            itemView.mReplyViewGroup.setIndex(position);

            itemView.setmPosition(position);
        } else {
            // Clearing the listeners stops a recycled view from reporting clicks for the item it
            // showed before.
            itemView.setOnHWItemViewListener(null);
            itemView.mReplyViewGroup.setListener(null);
        }
    }

    private void bindViewToTitleView(TitlteViewViewHolder holder, String title) {
        holder.mTvTtitle.setText(title);
    }

    /**
     * reset hides the loading, retry and empty roots, so one of them shows for each status;
     * PERMISSION and REPLY_PERMISSION reuse the empty layout with a lock image.
     */
    private void bindViewToStatusView(StatusItemViewViewHolder holder, LoadStatus status) {
        if (status == LoadStatus.LOADING) {
            holder.mLoadingView.setVisibility(View.VISIBLE);
        } else if (status == LoadStatus.RETRY) {
            holder.mRetryRootView.setVisibility(View.VISIBLE);
            // The retry row routes its clicks to onClick.
            holder.mRetryRootView.setOnClickListener(this);
        } else if (status == LoadStatus.EMPTY) {
            holder.mEmptyRootView.setVisibility(View.VISIBLE);
            holder.mEmptyImage.setImageResource(R.drawable.cc_group_space_empty_icon);
            holder.mEmptyTv.setText(mContext.getResources().getString(R.string.cc_group_space_home_item_empty_text));
        } else if (status == LoadStatus.PERMISSION) {
            holder.mEmptyRootView.setVisibility(View.VISIBLE);
            holder.mEmptyImage.setImageResource(R.drawable.cc_group_space_lock_gray);
            holder.mEmptyTv.setText(mContext.getResources().getString(R.string.cc_group_space_home_item_empty_permission_text));
        } else if (status == LoadStatus.REPLY_PERMISSION) {
            holder.mEmptyRootView.setVisibility(View.VISIBLE);
            holder.mEmptyImage.setImageResource(R.drawable.cc_group_space_lock_gray);
            holder.mEmptyTv.setText(mContext.getResources().getString(R.string.cc_group_space_home_item_reply_permission_text));
        }
    }

    @Override
    public void onReplyNameClick(View v, int position) {
        if (mActionListener != null) {
            mActionListener.onReplyNameClick(v, position);
        }
    }

    @Override
    public void replyGroupClick(int position) {
        if (mActionListener != null) {
            mActionListener.onItemClick(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too soon after the previous one are dropped.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        // The retry view is the only view this adapter registers for onClick.
        if (v.getId() == R.id.retry) {
            if (mActionListener != null) {
                mActionListener.onStatusRetryClick();
            }
        }
    }

    @Override
    public void itemClick(int position) {
        if (mActionListener != null) {
            mActionListener.onItemClick(position);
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
    public void onMoreClick(int position) {
        if (mActionListener != null) {
            mActionListener.onMoreClick(position);
        }
    }


    /**
     * Holds the state of a type-2 status row.
     */
    public enum LoadStatus {
        RETRY,
        LOADING,
        EMPTY,
        PERMISSION,
        REPLY_PERMISSION
    }

    /**
     * Receives every click the adapter forwards, keyed by adapter position except for the retry
     * click.
     */
    public interface ActionListener {
        void onStatusRetryClick();

        void onReplyNameClick(View v, int position);

        void onItemClick(int position);

        void onLikeClick(int position);

        void onReplyClick(int position);

        void onAuatarAndNameClick(int position);

        void onMoreClick(int position);
    }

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
            // Clears the title so a recycled row never shows old text.
            mTvTtitle.setText("");
        }
    }

    private static class ItemViewViewHolder extends BaseViewHolder {

        public ItemViewViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void reset() {
            // Hides every optional section and blanks the text, so bindViewToItemView only has to
            // reveal what applies.
            TestPaperCommentItemView itemView = (TestPaperCommentItemView) this.itemView;
            itemView.mAvatarImage.setImageResource(R.drawable.cc_core_avatar_default_icon);
            itemView.mTvReplyAuthor.setText("");
            itemView.mTvDate.setText("");
            itemView.mTvLike.setText("");
            itemView.mExcellentView.setVisibility(View.GONE);
            itemView.mReplyViewGroup.setVisibility(View.GONE);
            itemView.mFunctionRootView.setVisibility(View.GONE);
            itemView.mModdivfyRootView.setVisibility(View.GONE);
            itemView.mContentRoot.setVisibility(View.GONE);
            itemView.mTvAlreadyAnswer.setText("");
            itemView.mTvAlreadyAnswerTime.setText("");
            itemView.mImageReplyMoreView.setVisibility(View.GONE);
        }
    }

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
            mRetryRootView = itemView.findViewById(R.id.retry);
            mEmptyRootView = itemView.findViewById(R.id.ll_empty);
            mEmptyImage = (ImageView) itemView.findViewById(R.id.empty_image);
            mEmptyTv = (TextView) itemView.findViewById(R.id.empty_tv);
        }

        @Override
        public void reset() {
            mLoadingView.setVisibility(View.GONE);
            mRetryRootView.setVisibility(View.GONE);
            mEmptyRootView.setVisibility(View.GONE);
            // A resource id of 0 clears the image.
            mEmptyImage.setImageResource(0);
            mEmptyTv.setText("");
        }
    }
}
