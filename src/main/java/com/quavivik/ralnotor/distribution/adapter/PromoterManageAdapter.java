/*
 * Binds a list of invited promoters to a RecyclerView and adds a trailing footer row. Each data
 * row shows a name, a level badge, an avatar, a monthly order count, an optional new mark and an
 * optional WeChat name. The first row also shows a total promoter count, which is given to the
 * constructor and can be changed with updatePromoterCount. The footer shows loading, error or
 * no-more from flags set by onSuccess and onFail. This adapter starts no loads itself and handles
 * no clicks.
 */
package com.quavivik.ralnotor.distribution.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.distribution.R;
import com.quavivik.ralnotor.distribution.object.PromoterLevelEnum;
import com.quavivik.ralnotor.distribution.widget.PromoteImageLoader;
import com.quavivik.ralnotor.model.business.PromoterUserVo;
import com.quavivik.common.util.ArrayUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 受邀管理
 */
public class PromoterManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemRealPosition for the footer position.
     */
    private static final int NO_POSITION = -1;

    private Context mContext;

    private List<PromoterUserVo> mItemData;

    /**
     * The total shown on the first row only; it is kept separately from mItemData and can differ
     * from its size.
     */
    private int mPromoterCount;

    private static final int TYPE_NORMAL = 2;

    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    /**
     * Both start false, so the footer shows no-more until onSuccess or onFail changes them.
     */
    private boolean mHasMore;
    private boolean mIsError;

    private DisplayImageOptions mCreatorAvatarOption;

    public PromoterManageAdapter(Context context, List<PromoterUserVo> data, int count) {
        this.mContext = context;
        this.mItemData = data;
        this.mPromoterCount = count;
        mCreatorAvatarOption = PromoteImageLoader.getInstance().getDisplayImageOptionsWithRound();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.promote_footer_item_loading, null);
            holder = new FooterHolder(view);
        } else {
            View view = inflater.inflate(R.layout.promote_item_promote_promoter, null);
            holder = new NormalHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).reset();

        // reset runs first because holders are recycled, clearing the previous avatar or footer
        // state before the new state is bound.
        if (holder.getItemViewType() == TYPE_FOOTER) {
            bindFooterViewHolder((FooterHolder) holder);
        } else if (holder.getItemViewType() == TYPE_NORMAL) {
            bindNormalViewHolder((NormalHolder) holder, position);
        }
    }

    private void bindNormalViewHolder(NormalHolder holder, int position) {
        // For data rows getItemRealPosition returns the position unchanged; it returns -1 only for
        // the footer, which is bound elsewhere.
        PromoterUserVo promoter = mItemData.get(getItemRealPosition(position));
        String name = TextUtils.isEmpty(promoter.getNickName()) ? promoter.getUserName() : promoter.getNickName();
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(promoter.getUserId());
        }
        holder.mUserName.setText(name);
        holder.mUserLevel.setImageResource(PromoterLevelEnum.getResId(promoter.getUserLevel()));
        if (!TextUtils.isEmpty(promoter.getAvatar())) {
            PromoteImageLoader.getInstance().displayImage(promoter.getAvatar(), holder.mUserHeadPhoto, mCreatorAvatarOption);
        }
        holder.mUserPromoteCount.setText(mContext.getString(R.string.promote_total_month_order, promoter.getMonthOrderCount()));
        holder.mPromoterCount.setText(mContext.getString(R.string.promote_total_number, mPromoterCount));
        // Only the first data row shows the total. With 3 items, row 0 shows it and rows 1 and 2
        // hide it.
        holder.mPromoterCount.setVisibility(getItemRealPosition(position) == 0 ? View.VISIBLE : View.GONE);
        holder.mImageNew.setVisibility(promoter.isNew() ? View.VISIBLE : View.GONE);
        holder.mUserWXName.setText(mContext.getString(R.string.promote_wx_name, promoter.getWechatName()));
        // The text is set even when the name is empty, but the view is hidden in that case.
        holder.mUserWXName.setVisibility(TextUtils.isEmpty(promoter.getWechatName()) ? View.GONE : View.VISIBLE);
    }

    /**
     * The footer has exactly three states in priority order: spinner when more pages exist, then
     * error after a failure, else no-more.
     */
    private void bindFooterViewHolder(FooterHolder holder) {
        if (mHasMore) {
            holder.mLoadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) holder.mLoadingView.getDrawable()).start();
        } else if (mIsError) {
            holder.mErrorView.setVisibility(View.VISIBLE);
        } else {
            holder.mNoMore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows and no footer; otherwise there is one extra row for the
        // footer.
        return ArrayUtils.isEmpty(mItemData) ? 0 : mItemData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_NORMAL;
    }

    private abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract void reset();
    }

    private class NormalHolder extends BaseViewHolder {
        TextView mPromoterCount;
        ImageView mUserHeadPhoto;
        ImageView mImageNew;
        TextView mUserName;
        ImageView mUserLevel;
        TextView mUserPromoteCount;
        TextView mUserWXName;

        public NormalHolder(View itemView) {
            super(itemView);
            mPromoterCount = (TextView) itemView.findViewById(R.id.promoter_manage_promoter_count);
            mUserHeadPhoto = (ImageView) itemView.findViewById(R.id.promoter_manage_user_head_photo);
            mImageNew = (ImageView) itemView.findViewById(R.id.promoter_image_new);
            mUserName = (TextView) itemView.findViewById(R.id.promoter_manage_user_name);
            mUserLevel = (ImageView) itemView.findViewById(R.id.promoter_manage_user_level);
            mUserPromoteCount = (TextView) itemView.findViewById(R.id.promoter_manage_user_promote_count);
            mUserWXName = (TextView) itemView.findViewById(R.id.promoter_manage_wx_name);
        }

        @Override
        void reset() {
            // Only the avatar is reset, because every other view is set on each bind.
            mUserHeadPhoto.setImageResource(R.drawable.cc_core_avatar_default_icon);
        }
    }

    private class FooterHolder extends BaseViewHolder {
        ImageView mLoadingView;
        View mErrorView;
        View mNoMore;

        public FooterHolder(View itemView) {
            super(itemView);
            mLoadingView = (ImageView) itemView.findViewById(R.id.promote_bottom_loading);
            mErrorView = itemView.findViewById(R.id.loading_error_view);
            mNoMore = itemView.findViewById(R.id.no_more);
        }

        @Override
        void reset() {
            // The animation is stopped only if it was started, which happens only while the
            // spinner is visible.
            if (mLoadingView.getVisibility() == View.VISIBLE) {
                ((AnimationDrawable) mLoadingView.getDrawable()).stop();
            }
            mLoadingView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
            mNoMore.setVisibility(View.GONE);
        }
    }

    /**
     * Only row 0 shows the total, so only that row is rebound. getItemCount > 1 means at least one
     * data row exists, so position 0 is not the footer.
     */
    public void updatePromoterCount(int count){
        mPromoterCount = count;
        if(getItemCount() > 1) {
            notifyItemChanged(0);
        }
    }

    /**
     * With 4 items getItemCount is 5: positions 0 to 3 map to themselves, and position 4, the
     * footer, gives NO_POSITION.
     */
    private int getItemRealPosition(int position){
        if(position < getItemCount() - 1){
            return position;
        }else{
            return NO_POSITION;
        }
    }

    /**
     * Sets only the footer flags and does not notify the RecyclerView, so the caller must refresh
     * the footer row.
     */
    public void onSuccess(boolean hasMore) {
        mHasMore = hasMore;
        mIsError = false;
    }

    /**
     * Switches the footer to the error view on its next bind; no retry click is wired in this
     * adapter.
     */
    public void onFail() {
        mHasMore = false;
        mIsError = true;
    }
}
