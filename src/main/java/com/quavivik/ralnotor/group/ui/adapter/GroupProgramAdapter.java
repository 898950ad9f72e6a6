/*
 * Binds a RecyclerView of group program series cards, each showing a cover, name, description,
 * subscriber count, update time and a dynamically built list of the latest items. A full bind
 * fills the whole card from the GroupProgramItemVo at that position. A bind with a
 * GroupProgramItemVo payload refreshes only the subscriber count and the subscribe button. A null
 * list entry renders the card in a loading placeholder state. Clicks on the card, the subscribe
 * button and each latest-item row go to the GroupProgramListener given at construction, which
 * reads the data object stored as each view's tag.
 */
package com.quavivik.ralnotor.group.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.business.content.vo.GroupProgramItemVo;
import com.quavivik.ralnotor.business.content.vo.LatestProgramItemVo;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 功能描述: 群直播间列表适配器
 */

public class GroupProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Top margin in dp between consecutive latest-item rows, converted with DensityUtil.dip2px on
     * each bind; the first row gets no margin.
     */
    private static final int MARGIN_TOP = 12;

    /**
     * Compared against LatestProgramItemVo.getContentType(); only CONTENT_TYPE_PROGRAM makes the
     * row icon visible.
     */
    public static final int CONTENT_TYPE_PROGRAM = 1;
    public static final int CONTENT_TYPE_TEACHER = 2;

    private Context context;

    /**
     * The caller's list, read directly by getItemCount and each bind, so the list itself must be
     * non-null. A null entry in it means that card is still loading.
     */
    private List<GroupProgramItemVo> groupProgramItemVoList;

    private GroupProgramListener groupProgramListener;

    /**
     * Built once in the constructor from the square placeholder drawable and reused for every
     * cover load.
     */
    private DisplayImageOptions imageLoadOptions = null;

    private LayoutInflater mInflater;

    public GroupProgramAdapter(Context context, List<GroupProgramItemVo> groupPrograms, GroupProgramListener listener) {
        this.context = context;
        this.groupProgramItemVoList = groupPrograms;
        this.groupProgramListener = listener;
        mInflater = LayoutInflater.from(context);
        imageLoadOptions = HJImageLoader.getInstance_v1().getDisplayImageOptionsWithCorner(R.drawable.cc_core_default_holder_square);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses the same card layout, so viewType is ignored; inflating against
        // parent without attaching keeps the card's layout params.
        return new ContentViewHolder(mInflater.inflate(R.layout.cc_group_item_program, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list, as on a first bind or a notifyItemChanged call without a payload,
        // falls through to the full bind.
        if (payloads.isEmpty()) {
            //没有payload时全量绑定
            onBindViewHolder(holder, position);
        } else {
            // Only the latest payload is used, so earlier merged payloads are dropped; a payload
            // of any other type leaves the view unchanged.
            Object payloadObj = payloads.get(payloads.size() - 1);
            if (payloadObj instanceof GroupProgramItemVo) {
                //局部刷新预约人数和预约状态
                GroupProgramItemVo itemVo = (GroupProgramItemVo) payloadObj;
                ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                updateSubscribeNumView(itemVo, contentViewHolder);
                updateSubscribeView(itemVo, contentViewHolder);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupProgramItemVo itemVo = groupProgramItemVoList.get(position);
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        // A null entry is a loading placeholder and is handled by the else branch below.
        if (itemVo != null) {
            contentViewHolder.tvProgramName.setVisibility(View.VISIBLE);
            contentViewHolder.tvProgramName.setText(itemVo.getSeriesName());
            contentViewHolder.llProgramInfo.setVisibility(View.VISIBLE);
            updateSubscribeNumView(itemVo, contentViewHolder);
            contentViewHolder.tvProgramDate.setText(context.getString(R.string.cc_group_program_update_time,
                    DateTimeUtils.getTimePastFromNow(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), itemVo.getUpdateTime())));
            contentViewHolder.tvDes.setText(itemVo.getSeriesDesc());
            // Clears any loading background that a placeholder bind may have left on this recycled
            // holder.
            contentViewHolder.llGroupProgram.setBackground(null);
            List<LatestProgramItemVo> latestProgramItemVoList = itemVo.getLatestProgramItemVoList();
            // A non-empty latest list rebuilds the child rows, binds their clicks and shows the
            // header and the video count; otherwise all of these are hidden.
            if (latestProgramItemVoList != null && latestProgramItemVoList.size() > 0) {
                createLatestProgramView(contentViewHolder.lLLatestView, latestProgramItemVoList);
                bindLatestClickListener(contentViewHolder.lLLatestView, latestProgramItemVoList);
                contentViewHolder.tvLatestProgram.setVisibility(View.VISIBLE);
                contentViewHolder.lLLatestView.setVisibility(View.VISIBLE);
                contentViewHolder.llLatestProgram.setBackground(null);
                contentViewHolder.tvProgramCount.setVisibility(View.VISIBLE);
                contentViewHolder.tvProgramCount.setText(context.getString(R.string.cc_group_program_num, String.valueOf(itemVo.getVideoCount())));
            } else {
                contentViewHolder.tvLatestProgram.setVisibility(View.GONE);
                contentViewHolder.lLLatestView.setVisibility(View.GONE);
                contentViewHolder.llLatestProgram.setBackground(null);
                contentViewHolder.tvProgramCount.setVisibility(View.GONE);
            }
            // The content text is set to the no-content string on every full bind, whatever the
            // item holds.
            contentViewHolder.tvLatestProgramContent.setText(context.getString(R.string.cc_group_program_latest_no_content));
            // With no description the divider always shows. The empty hint shows only after a
            // request has returned an empty list; a null list, meaning not yet loaded, keeps the
            // hint hidden.
            if (TextUtils.isEmpty(itemVo.getSeriesDesc())) {
                contentViewHolder.tvDes.setVisibility(View.GONE);
                //已请求过最新节目且返回为空时显示空提示
                if (itemVo.isHasRequestedLatestProgram() && latestProgramItemVoList != null
                        && latestProgramItemVoList.size() == 0) {
                    contentViewHolder.latestProgramEmpty.setVisibility(View.VISIBLE);
                } else {
                    contentViewHolder.latestProgramEmpty.setVisibility(View.GONE);
                }
                contentViewHolder.viewLine.setVisibility(View.VISIBLE);
            } else {
                contentViewHolder.tvDes.setVisibility(View.VISIBLE);
                contentViewHolder.latestProgramEmpty.setVisibility(View.GONE);
                // With a description, the divider shows only when latest rows exist; a null list
                // or one of size 0 hides it.
                if (latestProgramItemVoList == null || (latestProgramItemVoList != null && latestProgramItemVoList.size() == 0)) {
                    contentViewHolder.viewLine.setVisibility(View.GONE);
                } else {
                    contentViewHolder.viewLine.setVisibility(View.VISIBLE);
                }
            }

            contentViewHolder.viewSubscribe.setVisibility(View.VISIBLE);
            updateSubscribeView(itemVo, contentViewHolder);
            // The subscribe view and the card share this adapter as their listener. onClick tells
            // them apart by view id and reads the item back from the tags set here.
            contentViewHolder.viewSubscribe.setOnClickListener(this);
            contentViewHolder.viewSubscribe.setTag(itemVo);
            contentViewHolder.parentView.setTag(itemVo);
            contentViewHolder.parentView.setOnClickListener(this);
            // The cover loads asynchronously through the shared loader, using the options built in
            // the constructor.
            HJImageLoader.getInstance_v1().displayImage(itemVo.getCoverUrl(), contentViewHolder.ivProgramCover, imageLoadOptions);
        } else {
            // Loading state: text sections, latest rows, the subscribe button, the empty hint and
            // the divider are hidden, loading backgrounds are applied and the cover is reset to
            // the placeholder, so a recycled holder shows no stale content.
            contentViewHolder.tvProgramName.setVisibility(View.GONE);
            contentViewHolder.llProgramInfo.setVisibility(View.GONE);
            contentViewHolder.tvDes.setVisibility(View.GONE);
            contentViewHolder.llGroupProgram.setBackgroundResource(R.drawable.cc_group_program_loading);
            contentViewHolder.llLatestProgram.setBackgroundResource(R.drawable.cc_group_program_latest_loading);
            contentViewHolder.tvLatestProgram.setVisibility(View.GONE);
            contentViewHolder.lLLatestView.setVisibility(View.GONE);
            contentViewHolder.tvProgramCount.setVisibility(View.GONE);
            contentViewHolder.viewSubscribe.setVisibility(View.GONE);
            contentViewHolder.ivProgramCover.setImageResource(R.drawable.cc_core_default_holder_square);
            contentViewHolder.latestProgramEmpty.setVisibility(View.GONE);
            contentViewHolder.viewLine.setVisibility(View.GONE);
        }
    }

    /**
     * 代码动态生成最近直播或回放内容
     */
    private void createLatestProgramView(LinearLayout container, List<LatestProgramItemVo> latestProgramItemVoList) {
        if (latestProgramItemVoList == null || latestProgramItemVoList.size() == 0) {
            return;
        }
        int count = latestProgramItemVoList.size();
        //每次绑定时先清除view,因为要做复用处理
        container.removeAllViews();
        // Rows are added in list order, so child i of the container matches entry i;
        // bindLatestClickListener relies on this.
        for (int i = 0; i < count; i++) {
            View itemView = createLatestProgramItemView(latestProgramItemVoList.get(i));
            if (i == 0) {
                //第一个不设置margintop=12
                container.addView(itemView);
            } else {
                // Each later row gets fresh wrap-content params with a top margin of MARGIN_TOP
                // passed through DensityUtil.dip2px.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, DensityUtil.dip2px(context, MARGIN_TOP), 0, 0);
                itemView.setLayoutParams(layoutParams);
                container.addView(itemView);
            }
        }
    }

    /**
     * 给最近的直播或回放的动态生成的内容项绑定点击事件
     */
    private void bindLatestClickListener(LinearLayout container, List<LatestProgramItemVo> latestProgramItemVoList) {
        if (latestProgramItemVoList == null || latestProgramItemVoList.size() == 0) {
            return;
        }
        // Walks the container's children, which must match the list one to one, as
        // createLatestProgramView leaves them. Each child carries its entry as its tag, so the
        // click code reads the entry back from the clicked view.
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            child.setTag(latestProgramItemVoList.get(i));
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LatestProgramItemVo latestProgramItemVo = (LatestProgramItemVo) view.getTag();
                    // A click is ignored when there is no listener or no tagged item.
                    if (groupProgramListener != null && latestProgramItemVo != null) {
                        groupProgramListener.gotoContentActivity(latestProgramItemVo);
                    }
                }
            });
        }
    }

    /**
     * 生成最近直播或回放的内容项容器View
     */
    private View createLatestProgramItemView(LatestProgramItemVo latestProgramItemVo) {
        // A null entry yields no view.
        if (latestProgramItemVo == null) {
            return null;
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.cc_group_program_item_latest, null);
        TextView textView = (TextView) itemView.findViewById(R.id.tv_lastest_program); //最新直播或回放内容
        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_lastest_program);
        // The icon is visible only for program content; for other types it is INVISIBLE, which
        // still reserves its space.
        if (latestProgramItemVo.getContentType() == CONTENT_TYPE_PROGRAM) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
        textView.setText(latestProgramItemVo.getVideoName());

        // Live status picks the icon: 0 sets the trailer image, 11 sets the review background and
        // 10 sets the live background. Any other value leaves only the video name set above.
        if (latestProgramItemVo.getLiveStatus() == 0) {
            //显示预告
            imageView.setImageResource(R.drawable.cc_group_program_trailer);
            textView.setText(latestProgramItemVo.getVideoName());
        } else if (latestProgramItemVo.getLiveStatus() == 11) {
            //显示回放
            imageView.setBackgroundResource(R.drawable.cc_group_program_review);
            textView.setText(latestProgramItemVo.getVideoName());

        } else if (latestProgramItemVo.getLiveStatus() == 10) {
            //显示直播
            imageView.setBackgroundResource(R.drawable.cc_group_program_live);
            textView.setText(latestProgramItemVo.getVideoName());
        }

        return itemView;
    }

    /**
     * 更新预约状态
     */
    private void updateSubscribeView(GroupProgramItemVo itemVo, ContentViewHolder contentViewHolder) {
        if (itemVo == null) {
            return;
        }
        // Subscribed items show the subscribed label with no left drawable; other items show the
        // subscribe label with the add icon on the left and the reserve-style background.
        if (itemVo.isHasSubscribe()) {
            contentViewHolder.tvSubscribe.setText(context.getString(R.string.cc_group_program_subscribed));
            contentViewHolder.tvSubscribe.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            contentViewHolder.viewSubscribe.setBackgroundResource(R.drawable.cc_core_btn_un_reserve_content_selecter);
        } else {
            contentViewHolder.tvSubscribe.setText(context.getString(R.string.cc_group_program_subscribe));
            contentViewHolder.tvSubscribe.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cc_group_program_add, 0, 0, 0);
            contentViewHolder.viewSubscribe.setBackgroundResource(R.drawable.cc_core_btn_reserve_content_selecter);
        }
    }

    /***
     * 更新预约人数
     */
    private void updateSubscribeNumView(GroupProgramItemVo itemVo, ContentViewHolder contentViewHolder) {
        if (itemVo == null) {
            return;
        }
        // A count of 0 or less shows the "none" text. A count of 5, for example, is passed as "5"
        // into the count format string.
        if (itemVo.getSubscribeCount() > 0) {
            contentViewHolder.tvSubscribeNum.setText(context.getString(R.string.cc_group_program_subscribe_count_format, String.valueOf(itemVo.getSubscribeCount())));
        } else {
            contentViewHolder.tvSubscribeNum.setText(context.getString(R.string.cc_group_program_subscribe_count_none));
        }
    }

    @Override
    public int getItemCount() {
        // Includes null placeholder entries, because they are rendered as loading cards.
        return groupProgramItemVoList.size();
    }

    @Override
    public void onClick(View view) {
        // The tag holds the GroupProgramItemVo set during the full bind. The subscribe branch
        // forwards it without a null check, while the card branch requires it to be non-null.
        final GroupProgramItemVo itemVo = (GroupProgramItemVo) view.getTag();
        int id = view.getId();
        if (id == R.id.rl_subscribe) {
            if (groupProgramListener != null) {
                groupProgramListener.modifyProgramItemSubscribeStatus(itemVo);
            }
        } else if (id == R.id.parent) {
            if (groupProgramListener != null && itemVo != null) {
                groupProgramListener.gotoProgrammeActivity(itemVo);
            }
        }
    }

    /**
     * Callbacks for changing an item's subscription, opening a latest item and opening a series;
     * each is invoked from a click handler.
     */
    public interface GroupProgramListener {
        void modifyProgramItemSubscribeStatus(GroupProgramItemVo itemVo);

        void gotoContentActivity(LatestProgramItemVo latestProgramItemVo);

        void gotoProgrammeActivity(GroupProgramItemVo itemVo);
    }

    /**
     * Caches the card's subviews, looked up once for each inflated card.
     */
    static class ContentViewHolder extends RecyclerView.ViewHolder {
        public View parentView;
        public View llGroupProgram;
        public View llProgramInfo;
        public View llLatestProgram;
        public ImageView ivProgramCover;
        public TextView tvProgramName;
        public TextView tvSubscribeNum;
        public TextView tvProgramCount;
        public TextView tvProgramDate;
        public TextView tvDes;
        public LinearLayout lLLatestView;
        public View viewSubscribe;
        public TextView tvLatestProgram;
        public TextView tvSubscribe;
        public View viewLine;
        public View latestProgramEmpty;
        public TextView tvLatestProgramContent;

        public ContentViewHolder(View itemView) {
            super(itemView);
            parentView = itemView.findViewById(R.id.parent);

            llGroupProgram = itemView.findViewById(R.id.ll_group_program);
            llProgramInfo = itemView.findViewById(R.id.ll_program_info);
            llLatestProgram = itemView.findViewById(R.id.ll_latest_program);

            ivProgramCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvProgramName = (TextView) itemView.findViewById(R.id.tv_program_name);
            tvSubscribeNum = (TextView) itemView.findViewById(R.id.tv_subscribe_num);
            tvProgramCount = (TextView) itemView.findViewById(R.id.tv_videoCount);
            tvProgramDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvDes = (TextView) itemView.findViewById(R.id.tv_Des);
            lLLatestView = (LinearLayout) itemView.findViewById(R.id.ll_latestProgram);
            viewSubscribe = itemView.findViewById(R.id.rl_subscribe);
            tvLatestProgram = (TextView) itemView.findViewById(R.id.tv_lastest_program);
            tvSubscribe = (TextView) itemView.findViewById(R.id.tv_subscribe);
            viewLine = itemView.findViewById(R.id.latest_program_line);
            latestProgramEmpty = itemView.findViewById(R.id.latestProgram_empty);
            tvLatestProgramContent = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
