/*
 * Binds a list of promoter applications to a RecyclerView and adds one trailing footer row that
 * shows the loading or retry state and drives paging. Each data row shows a name, an avatar and a
 * status button; the button's text, colour and background come from the apply status. A scroll
 * listener attached to each RecyclerView asks the load listener for more rows as the end comes
 * near. The owner must then call onSuccess or onFail to clear the loading flag and set the footer
 * state. Item clicks, apply-button clicks and load requests are forwarded to three optional
 * listeners that the owner sets.
 */
package com.quavivik.ralnotor.distribution.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.distribution.R;
import com.quavivik.ralnotor.distribution.object.PromoterApplyStatusEnum;
import com.quavivik.ralnotor.distribution.widget.PromoteImageLoader;
import com.quavivik.ralnotor.model.business.PromoterUserVo;
import com.quavivik.common.util.ArrayUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PromoterApplyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "PromoterApplyListAdapter";

    private Context mContext;

    /**
     * The caller's list is stored as is, so getItemCount and every bind read its current size and
     * contents.
     */
    private List<PromoterUserVo> mData;

    private static final int TYPE_NORMAL = 2;

    /**
     * View type of the last row; every other position maps to TYPE_NORMAL.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    /**
     * Paging fires when totalCount < lastVisible + 2. With 10 items plus the footer (11 rows),
     * last visible 9 gives 11 < 11, which is false; last visible 10 (the footer) gives 11 < 12,
     * which is true.
     */
    private final int VISIBLE_THRESHOLD = 2;

    /**
     * mHasMore shows the spinner and allows paging, mIsLoading blocks repeat requests until
     * onSuccess or onFail, and mIsError shows the retry view. All three start false, so no paging
     * happens before onSuccess(true).
     */
    private boolean mHasMore = false;
    private boolean mIsLoading = false;
    private boolean mIsError = false;

    private DisplayImageOptions mCreatorAvatarOption;

    private OnItemClickListener mOnItemClickListener;
    private OnLoadListener mOnLoadListener;

    private OnApplyBtnClickListener mApplyBtnListener;

    /**
     * Keeps the listener added to each RecyclerView so that onDetachedFromRecyclerView removes
     * exactly that one.
     */
    private final Map<RecyclerView, RecyclerView.OnScrollListener> mScrollListeners = new HashMap<>();

    public PromoterApplyListAdapter(Context context, List<PromoterUserVo> data) {
        this.mContext = context;
        this.mData = data;
        // The round avatar options are fetched once and reused for every row.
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
            View view = inflater.inflate(R.layout.promote_item_promote_promoter_apply, parent, false);
            holder = new NormalHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).reset();

        // reset runs before binding because holders are recycled. It restores the default avatar,
        // or hides every footer view and stops the animation, before the new state is applied.
        if (holder.getItemViewType() == TYPE_FOOTER) {
            bindFooterViewHolder((FooterHolder) holder, position);
        } else if (holder.getItemViewType() == TYPE_NORMAL) {
            bindNormalViewHolder((NormalHolder) holder, position);
        }
    }

    /**
     * Shows the spinner when more pages exist, otherwise the retry view after a failure. When
     * neither flag is set, every footer view stays hidden by reset, because this method never
     * shows mNoMore.
     */
    private void bindFooterViewHolder(FooterHolder holder, int pos) {
        if (mHasMore) {
            holder.mLoadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) holder.mLoadingView.getDrawable()).start();
        } else if (mIsError) {
            holder.mErrorView.setVisibility(View.VISIBLE);
            holder.mErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pos is the position captured at bind time. The check ensures it is still the
                    // footer, that a failure is pending and that no load is running, so repeated
                    // taps request at most one load.
                    if (pos == getItemCount() - 1 && mIsError && !mIsLoading) {
                        if (mOnLoadListener != null) {
                            mOnLoadListener.onLoadMore();
                        }
                        mIsLoading = true;
                    }
                }
            });
        }
    }

    /**
     * The name falls back from the nick name to the user name to the numeric user id. For example,
     * an empty nick name, an empty user name and id 42 show "42".
     */
    private void bindNormalViewHolder(final NormalHolder holder, final int position) {
        final PromoterUserVo promoterUserVo = mData.get(position);
        String name = TextUtils.isEmpty(promoterUserVo.getNickName()) ? promoterUserVo.getUserName() : promoterUserVo.getNickName();
        if (TextUtils.isEmpty(name)) {
            name = String.valueOf(promoterUserVo.getUserId());
        }
        holder.promoter_apply_user_name.setText(name);
        // When the avatar URL is empty, the default icon set by reset stays.
        if (!TextUtils.isEmpty(promoterUserVo.getAvatar())) {
            PromoteImageLoader.getInstance().displayImage(promoterUserVo.getAvatar(), holder.promoter_apply_user_head_photo, mCreatorAvatarOption);
        }
        // The text, colour and background of the status button all come from
        // PromoterApplyStatusEnum lookups on the same status value.
        holder.promoter_apply_accept_btn.setText(PromoterApplyStatusEnum.getDisplayNameId(promoterUserVo.getApplyStatus()));
        holder.promoter_apply_accept_btn.setTextColor(mContext.getResources().getColor(PromoterApplyStatusEnum.getNameColor(promoterUserVo.getApplyStatus())));
        holder.promoter_apply_accept_btn.setBackgroundResource(PromoterApplyStatusEnum.getBgResId(promoterUserVo.getApplyStatus()));

        holder.promoter_apply_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds check guards against the list having shrunk since this row was bound,
                // because position is the value captured at bind time.
                if (position >= 0 && position < mData.size()) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, mData.get(position));
                    }
                }
            }
        });

        // Only rows in the applying state get a click handler. Other rows get a null listener, so
        // a recycled holder does not keep an earlier row's handler.
        if (promoterUserVo.getApplyStatus() == PromoterApplyStatusEnum.APPLYING.getId()) {
            holder.promoter_apply_accept_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mApplyBtnListener != null) {
                        mApplyBtnListener.onApplyBtnClick(position, promoterUserVo);
                    }
                }
            });
        } else {
            holder.promoter_apply_accept_btn.setOnClickListener(null);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast requires a LinearLayoutManager; any other manager type throws
        // ClassCastException here.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // mIsLoading is set even when no load listener exists, so scroll paging stays
                // blocked until onSuccess or onFail is called.
                if (mHasMore && !mIsLoading && totalCount < lastVisibleItem + VISIBLE_THRESHOLD) {
                    if (mOnLoadListener != null) {
                        mOnLoadListener.onLoadMore();
                    }
                    mIsLoading = true;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
        recyclerView.addOnScrollListener(listener);
        mScrollListeners.put(recyclerView, listener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // remove returns null for a RecyclerView this adapter never attached to, and then nothing
        // is removed.
        RecyclerView.OnScrollListener listener = mScrollListeners.remove(recyclerView);
        if (listener != null) {
            recyclerView.removeOnScrollListener(listener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, whatever the data.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, not even the footer. Otherwise there is one extra
        // row for the footer, so 5 items give 6 rows.
        return ArrayUtils.isEmpty(mData) ? 0 : mData.size() + 1;
    }

    /**
     * Must follow every load the adapter requested, or mIsLoading stays true and paging stops. It
     * does not notify the RecyclerView, so the caller must refresh the rows itself.
     */
    public void onSuccess(boolean hasMore) {
        mIsLoading = false;
        mHasMore = hasMore;
        mIsError = false;
    }

    /**
     * Clears hasMore so scrolling cannot start loads, and sets the error flag so the footer shows
     * the retry view on its next bind.
     */
    public void onFail() {
        mIsLoading = false;
        mHasMore = false;
        mIsError = true;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    public void setApplyBtnListener(OnApplyBtnClickListener listener) {
        mApplyBtnListener = listener;
    }

    /**
     * Common parent, so onBindViewHolder can call reset on any holder before binding.
     */
    private abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        abstract void reset();
    }

    private class NormalHolder extends BaseViewHolder {
        ImageView promoter_apply_user_head_photo;
        TextView promoter_apply_user_name;
        TextView promoter_apply_accept_btn;

        LinearLayout promoter_apply_item;

        public NormalHolder(View itemView) {
            super(itemView);
            promoter_apply_user_head_photo = (ImageView) itemView.findViewById(R.id.promoter_apply_user_head_photo);
            promoter_apply_user_name = (TextView) itemView.findViewById(R.id.promoter_apply_user_name);
            promoter_apply_accept_btn = (TextView) itemView.findViewById(R.id.promoter_apply_accept_btn);

            promoter_apply_item = (LinearLayout) itemView.findViewById(R.id.promoter_apply_item);
        }

        @Override
        void reset() {
            // Only the avatar needs resetting, because a row with an empty avatar URL skips the
            // image load and every other field is set on each bind.
            promoter_apply_user_head_photo.setImageResource(R.drawable.cc_core_avatar_default_icon);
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
            // The animation is stopped only when the spinner was visible, which is the only case
            // in which bindFooterViewHolder starts it.
            if (mLoadingView.getVisibility() == View.VISIBLE) {
                ((AnimationDrawable) mLoadingView.getDrawable()).stop();
            }
            mLoadingView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
            mNoMore.setVisibility(View.GONE);
        }
    }

    public interface OnItemClickListener {
        /**
         * 点击
         */
        void onItemClick(int pos, PromoterUserVo promoterUserVo);
    }

    public interface OnLoadListener {
        /**
         * 加载更多
         */
        void onLoadMore();
    }

    public interface OnApplyBtnClickListener {
        /**
         * 按钮点击事件，同意or不同意分销员邀请申请
         */
        void onApplyBtnClick(int pos, PromoterUserVo promoterUserVo);
    }
}
