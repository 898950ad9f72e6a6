/*
 * Binds a list of ChargeGroupVo records to rows showing the group name and a summary line of
 * price, member count and group id. A record with an activity gets activity details with share,
 * edit and person-card actions. A record without one gets a create action. Each bind runs three
 * steps in order: reset clears the row, the activity branch turns parts back on, and a final
 * canSet check can hide them again. Row actions go to an OnFissionGroupItemListener set from
 * outside.
 */
package com.quavivik.ralnotor.module.tgroup.fission.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.distribution.util.DateTimeUtils;
import com.quavivik.ralnotor.model.business.group.ChargeGroupVo;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;

import java.util.List;

/**
 * 拼团课程列表 适配器
 */
public class FissionLessonListAdapter extends HFRecyclerViewAdapter<ChargeGroupVo> {

    public FissionLessonListAdapter(List<ChargeGroupVo> dataList) {
        super(dataList);
    }

    @Override
    public int getViewType(int position) {
        return VIEW_TYPE_NORMAL;
    }

    /**
     * Any view type other than VIEW_TYPE_NORMAL yields a null holder, but getViewType only ever
     * returns that one type.
     */
    @Override
    public RecyclerView.ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_NORMAL) {
            View view = inflater.inflate(R.layout.item_charge_group, parent, false);
            holder = new ChargeGroupViewHolder(view);
        }
        return holder;
    }

    @Override
    public void bindView(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ChargeGroupViewHolder) {
            ChargeGroupViewHolder viewHolder = (ChargeGroupViewHolder) holder;
            Context context = holder.itemView.getContext();
            final ChargeGroupVo chargeGroupVo = mDataList.get(position);
            // Holders are reused, so reset hides every optional view and clears the texts before
            // this record is applied. Without it, a recycled row could keep the buttons of the
            // record it showed before.
            viewHolder.reset();
            viewHolder.mGroupNameTextView.setText(chargeGroupVo.getName());
            // 设置小班的内容（包含价格、成员，班号等）
            String priceStr;
            // When current and initial prices match, only one formatted price is shown. Otherwise
            // charge_price_with_init_price gets the current price first and getInitSupervisePrice
            // second.
            if (chargeGroupVo.isInitNowPriceSame()) {
                priceStr = context.getString(R.string.charge_price, NumberUtils.formatPrice(chargeGroupVo.getPrice()));
            } else {
                priceStr = context.getString(R.string.charge_price_with_init_price,
                    NumberUtils.formatPrice(chargeGroupVo.getPrice()),
                    NumberUtils.formatPrice(chargeGroupVo.getInitSupervisePrice()));
            }
            // The summary has three pieces, each formatted by its own string resource: the price
            // text above, then the member count, then the group id, slotted into
            // charge_group_content in that order.
            String groupContent = context.getString(R.string.charge_group_content,
                priceStr,
                context.getString(R.string.charge_group_member_count, chargeGroupVo.getMemberCount()),
                context.getString(R.string.charge_group_id, chargeGroupVo.getGroupId()));
            viewHolder.groupContent.setText(groupContent);
            // 拼课活动
            if (chargeGroupVo.getActivityVo() != null) {
                // 显示拼课活动信息 及 控制操作按钮
                viewHolder.fissionActivityView.setVisibility(View.VISIBLE);
                viewHolder.followedCountTextView.setText(context.getString(R.string.fission_follow_count,
                    chargeGroupVo.getActivityVo().getFollowedCount()));
                viewHolder.endDateTextView.setText(context.getString(R.string.fission_end_date,
                    DateTimeUtils.convertTimeZoneToDayTime(chargeGroupVo.getActivityVo().getEndDate())));
                viewHolder.shareTextView.setVisibility(View.VISIBLE);
                viewHolder.editTextView.setVisibility(View.VISIBLE);
                // The click handlers below do not read these tags. They capture position and
                // chargeGroupVo directly, so a click reports the values from this row's last bind.
                viewHolder.shareTextView.setTag(position);
                viewHolder.editTextView.setTag(position);
                viewHolder.shareTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (fissionGroupItemListener != null) {
                            fissionGroupItemListener.onShareFission(position, chargeGroupVo);
                        }
                    }
                });
                viewHolder.setPersonCardTextView.setVisibility(View.VISIBLE);
                // The label depends on the popup record's activity id. A popup with id 5 shows the
                // modify label, while a null popup or an id of 0 shows the set label.
                if (chargeGroupVo.getActivityPopupInfo() != null && chargeGroupVo.getActivityPopupInfo().getActivityId() > 0) {
                    viewHolder.setPersonCardTextView.setText(R.string.fission_step_title_modify_person_card);
                } else {
                    viewHolder.setPersonCardTextView.setText(R.string.fission_step_title_set_person_card);
                }

                viewHolder.setPersonCardTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (fissionGroupItemListener != null) {
                            fissionGroupItemListener.onSetPersonCardFission(position, chargeGroupVo);
                        }
                    }
                });

                // One listener is shared by the edit button and the whole row, so both report
                // onEditFission for this record.
                View.OnClickListener editClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (fissionGroupItemListener != null) {
                            fissionGroupItemListener.onEditFission(position, chargeGroupVo);
                        }
                    }
                };
                viewHolder.editTextView.setOnClickListener(editClickListener);
                // The row click stays in place even when the edit button is hidden below. Tapping
                // a background-created activity's row still calls onEditFission.
                viewHolder.itemView.setOnClickListener(editClickListener);

                // 后台创建的活动不显示编辑按钮
                if(chargeGroupVo.getActivityVo().isFromBackGround()){
                    viewHolder.editTextView.setVisibility(View.GONE);
                }else {
                    viewHolder.editTextView.setVisibility(View.VISIBLE);
                }

            } else {
                // Without an activity, the row offers only creation: the create button and a tap
                // on the row both call onCreateFission.
                viewHolder.editTextView.setVisibility(View.GONE);
                View.OnClickListener createClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (fissionGroupItemListener != null) {
                            fissionGroupItemListener.onCreateFission(position, chargeGroupVo);
                        }
                    }
                };

                viewHolder.createTextView.setVisibility(View.VISIBLE);
                viewHolder.createTextView.setTag(position);
                viewHolder.createTextView.setOnClickListener(createClickListener);
                // Set explicitly because the canSet check below disables this button and reset
                // does not restore enabled state. Without this line, a recycled holder could stay
                // disabled.
                viewHolder.createTextView.setEnabled(true);
                viewHolder.itemView.setTag(position);
                viewHolder.itemView.setOnClickListener(createClickListener);
            }

            // 不可设置时隐藏活动信息及操作按钮，只显示不可点击的创建按钮
            if (!chargeGroupVo.isCanSet()) {
                // This runs after both branches, so it overrides whatever they set. It also
                // removes the row click listener, so even a row with an activity no longer opens
                // editing.
                viewHolder.fissionActivityView.setVisibility(View.GONE);
                viewHolder.editTextView.setVisibility(View.GONE);
                viewHolder.shareTextView.setVisibility(View.GONE);
                viewHolder.setPersonCardTextView.setVisibility(View.GONE);
                viewHolder.createTextView.setVisibility(View.VISIBLE);
                viewHolder.createTextView.setEnabled(false);
                viewHolder.itemView.setOnClickListener(null);
            }
        }
    }


    private static class ChargeGroupViewHolder extends RecyclerView.ViewHolder {
        TextView mGroupNameTextView;
        TextView groupContent;
        View fissionActivityView;
        TextView followedCountTextView;
        TextView endDateTextView;
        TextView shareTextView;
        TextView editTextView;
        TextView createTextView;
        TextView setPersonCardTextView;

        public ChargeGroupViewHolder(View itemView) {
            super(itemView);
            mGroupNameTextView = (TextView) itemView.findViewById(R.id.group_name);
            fissionActivityView = itemView.findViewById(R.id.fissionActivityView);
            followedCountTextView = (TextView) itemView.findViewById(R.id.followedCountTextView);
            endDateTextView = (TextView) itemView.findViewById(R.id.endDateTextView);
            shareTextView = (TextView) itemView.findViewById(R.id.shareTextView);
            editTextView = (TextView) itemView.findViewById(R.id.editTextView);
            createTextView = (TextView) itemView.findViewById(R.id.createTextView);
            setPersonCardTextView = (TextView) itemView.findViewById(R.id.setPersonCardTextView);
            groupContent = itemView.findViewById(R.id.group_content);
        }

        /**
         * Texts are cleared and optional views hidden, but enabled state and click listeners are
         * left as they were, so bindView must set those itself.
         */
        public void reset() {
            mGroupNameTextView.setText("");
            followedCountTextView.setText("");
            endDateTextView.setText("");
            groupContent.setText("");
            fissionActivityView.setVisibility(View.GONE);
            shareTextView.setVisibility(View.GONE);
            editTextView.setVisibility(View.GONE);
            createTextView.setVisibility(View.GONE);
            setPersonCardTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Every click handler checks this for null, so clicks made before a listener is set are
     * dropped.
     */
    private OnFissionGroupItemListener fissionGroupItemListener;

    /**
     * Handlers read this field when clicked, not when bound, so setting or replacing it after rows
     * are bound still takes effect.
     */
    public void setFissionGroupItemListener(OnFissionGroupItemListener fissionGroupItemListener) {
        this.fissionGroupItemListener = fissionGroupItemListener;
    }

    public interface OnFissionGroupItemListener {
        /**
         * 编辑拼课活动
         */
        void onEditFission(int position, ChargeGroupVo chargeGroupVo);

        /**
         * 分享拼课活动
         */
        void onShareFission(int position, ChargeGroupVo chargeGroupVo);

        /**
         * 创建拼课活动
         */
        void onCreateFission(int position, ChargeGroupVo chargeGroupVo);

        /**
         * 设置拼课人卡片
         */
        void onSetPersonCardFission(int position, ChargeGroupVo chargeGroupVo);
    }

    private final int VIEW_TYPE_NORMAL = 0;

}
