/*
 * Renders the header row of a group's programme list: a count label, a sort-order toggle and a
 * batch-cache entry, all filled from a GroupContentItemCountSortVo. The adapter picks this
 * delegate through isForViewType, inflates the row once per holder in onCreateViewHolder and fills
 * it in onBindViewHolder on every bind. No sorting happens here. A sort tap only reports an
 * analytics event and forwards to the listener given to setSortClickListener, which is expected to
 * change the order and rebind. A cache tap checks the item's cache flag, then the network, then
 * the account state before it opens the download screen.
 */
package com.quavivik.ralnotor.group.ui.content.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCOCSDownloadRouter;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseItemDelegate;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentBaseViewHolder;
import com.quavivik.ralnotor.group.ui.content.delegate.base.GroupContentGroupBaseVo;
import com.quavivik.ralnotor.group.ui.content.delegate.listener.GroupContentSortClickListener;
import com.quavivik.ralnotor.group.ui.content.delegate.model.GroupContentItemCountSortVo;
import com.quavivik.common.util.NetworkUtils;

import java.util.List;

public class GroupContentItemCountSortDelegate extends GroupContentBaseItemDelegate {

    /**
     * Receives sort taps. It is null until setSortClickListener is called, and until then taps are
     * reported but otherwise ignored.
     */
    private GroupContentSortClickListener mSortClickListener;

    public GroupContentItemCountSortDelegate(Context context) {
        super(context);
    }

    @Override
    protected boolean isForViewType(GroupContentGroupBaseVo item, int position) {
        // Matches by runtime type only, so the position plays no part in choosing this delegate.
        return item instanceof GroupContentItemCountSortVo;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        return new GroupContentProgramCountViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cc_group_item_content_count_sort, parent, false));
    }

    @Override
    protected void onBindViewHolder(GroupContentGroupBaseVo item, int position, RecyclerView.ViewHolder viewHolder, List<Object> payloads) {
        final GroupContentItemCountSortVo countItemVo = (GroupContentItemCountSortVo) item;
        GroupContentProgramCountViewHolder holder = (GroupContentProgramCountViewHolder) viewHolder;

        // The indicator and the placeholder view are always shown in opposition: with a programme
        // the indicator is visible and the holder view is gone, and without one the reverse.
        holder.mProgramCountIndicator.setVisibility(countItemVo.isHasProgramme() ? View.VISIBLE : View.GONE);
        holder.mProgramCountHolder.setVisibility(countItemVo.isHasProgramme() ? View.GONE : View.VISIBLE);

        // A zero or negative count hides the whole count-and-sort block. Listeners from an earlier
        // bind stay on the recycled views, but they cannot be tapped while the block is hidden.
        if (countItemVo.getProgramCount() > 0) {
            holder.mCountSortLayout.setVisibility(View.VISIBLE);

            // The selected state mirrors the current order, so a selector drawable can tell
            // ascending from descending.
            holder.mProgramListSort.setSelected(countItemVo.isPositiveSequence());

            // The count is first turned into display text by NumberUtils.processCountNumber and is
            // then placed into the format string.
            holder.mProgramListCount.setText(getResource().getString(R.string.cc_group_content_program_count_format,
                    NumberUtils.processCountNumber(mContext, countItemVo.getProgramCount())));
            // A new listener is set on every bind, so the captured item is the one now shown
            // rather than one from a recycled row.
            holder.mProgramListSort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FastClickLimitUtil.isFastClick()) {
                        return;
                    }
                    // The event reports the order in effect at tap time, before the listener
                    // changes it. The series id is passed in the menu id slot.
                    biForSwitchOrder(countItemVo.getGroupId(), countItemVo.isPositiveSequence(), countItemVo.getSeriesId());
                    if (mSortClickListener != null) {
                        mSortClickListener.onGroupContentSortClick();
                    }
                }
            });

            // Only the icon and the text colour change here. A tap is still accepted when caching
            // is disabled and is answered with a toast further down.
            if (countItemVo.isEnableCache()) {
                holder.mProgramListCacheImage.setImageResource(R.drawable.cc_group_content_program_cache_enable);
                holder.mProgramListCacheText.setTextColor(getResource().getColor(R.color.cc_group_text_color_three));
            } else {
                holder.mProgramListCacheImage.setImageResource(R.drawable.cc_group_content_program_cache_disable);
                holder.mProgramListCacheText.setTextColor(getResource().getColor(R.color.cc_group_cache_disable));
            }

            holder.mProgramCache.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FastClickLimitUtil.isFastClick()) {
                        return;
                    }

                    // The checks run in a fixed order: cache flag, then network, then
                    // registration. An offline tap therefore shows the network toast without
                    // asking the user to log in.
                    if (countItemVo.isEnableCache()) {
                        biForBatchCache(countItemVo.getGroupId());
                        if (!NetworkUtils.isNetWorkAvailable(mContext)) {
                            ToastUtils.showShortToast(mContext, R.string.cc_pubres_network_error_tip);
                        } else {
                            // Unregistered users are sent to login instead of the download screen.
                            if (!CCAccountSDK.getInstance().isRegisterUser()) {
                                CCAccountSDK.getInstance().foregroundLogin(mContext, false, null);
                            } else {
                                // The router is looked up on each tap. If no service is returned,
                                // the tap does nothing further.
                                CCOCSDownloadRouter downloadRouter = BridgeServiceManager.getInstance().getService(CCOCSDownloadRouter.class);
                                if (downloadRouter != null) {
                                    // The order is passed as 0 for a positive sequence and 1
                                    // otherwise, so an ascending list opens the download screen
                                    // with 0.
                                    downloadRouter.gotoProgramDownloadActivity(mContext, countItemVo.getSeriesId(),
                                            countItemVo.isPositiveSequence() ? 0 : 1, true);
                                }
                            }
                        }
                    } else {
                        ToastUtils.showShortToast(mContext, R.string.cc_core_program_content_disable_cache);
                    }
                }
            });
        } else {
            holder.mCountSortLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any earlier listener. Passing null stops forwarding of sort taps.
     */
    public void setSortClickListener(GroupContentSortClickListener listener) {
        this.mSortClickListener = listener;
    }

    /**
     * 内容区 课程列表 切换课程排序
     */
    private void biForSwitchOrder(long groupId, boolean isASC, long menuId) {
        // Builds the event with user, platform, group and order fields. The order is "asc" when
        // isASC is true and "desc" otherwise.
        BIReportHammer hammer = BIReportHammer.create()
                .buildEvent(mContext, "group_switch_order")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("source", "android")
                .addExtData("groupid", groupId)
                .addExtData("type", isASC ? "asc" : "desc");
        // menuid is added only for positive ids, so a series id of 0 produces an event without it.
        if (menuId > 0)
            hammer.addExtData("menuid", menuId);
        hammer.commit();
    }

    /**
     * 小组内容区课程列表 - 批量缓存课程课程入口【课程列表】
     *
     */
    private void biForBatchCache(long groupId) {
        // Sent before the network and login checks, so it is recorded for every accepted tap on an
        // enabled cache entry, even when offline.
        BIReportHammer.create()
                .buildEvent(mContext, "BatchCaching_FromGroup")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("groupid", groupId)
                .commit();
    }

    /**
     * Looks up each child view once at creation, so binds avoid repeated findViewById calls.
     */
    private class GroupContentProgramCountViewHolder extends GroupContentBaseViewHolder {

        private TextView mProgramListCount;

        private ImageView mProgramListCacheImage;

        private ImageView mProgramListSort;

        private ImageView mProgramCountIndicator;

        private View mProgramCountHolder;

        private RelativeLayout mCountSortLayout;

        private LinearLayout mProgramCache;

        private TextView mProgramListCacheText;

        GroupContentProgramCountViewHolder(View itemView) {
            super(itemView);
            mProgramListCount = itemView.findViewById(R.id.cc_group_content_program_count);
            mProgramListCacheImage = itemView.findViewById(R.id.cc_group_content_program_cache_image);
            mProgramListSort = itemView.findViewById(R.id.cc_group_content_program_sort);
            mProgramCountIndicator = itemView.findViewById(R.id.cc_group_content_program_count_indicator);
            mProgramCountHolder = itemView.findViewById(R.id.cc_group_content_program_count_holder);
            mCountSortLayout = itemView.findViewById(R.id.cc_group_content_count_sort_layout);
            mProgramCache = itemView.findViewById(R.id.cc_group_content_program_cache);
            mProgramListCacheText = itemView.findViewById(R.id.cc_group_content_program_cache_text);
        }
    }
}
