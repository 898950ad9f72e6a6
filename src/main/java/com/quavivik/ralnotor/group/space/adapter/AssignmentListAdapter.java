/*
 * Lists assignments, each with its title, linked program, source group, publish time, and either
 * submission counts or a publish tip. When setEnd(true) has been called, one end row is appended
 * after the data. getItemCount and getItemViewType share the isEnd flag, so the end row sits at
 * the position equal to the data size. Each bind installs fresh click listeners that pass the
 * bound position and item to the AssignmentActionListener given to the constructor. setEnd only
 * flips the flag, so the caller must refresh the adapter for the extra row to appear or vanish.
 */
package com.quavivik.ralnotor.group.space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.remote.model.vo.AssignmentItemVo;
import com.quavivik.ralnotor.group.space.remote.model.vo.SourceInfoVo;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.widget.recyclerview.adapter.BaseRecyclerViewAdapter;

import java.util.List;

public class AssignmentListAdapter extends BaseRecyclerViewAdapter<AssignmentItemVo> {

    private boolean isAll;

    /**
     * View type of an assignment row; TYPE_END marks the trailing end row.
     */
    private final int TYPE_NORMAL = 1;

    private final int TYPE_END = 2;


    /**
     * When true, getItemCount reports one extra row after the data.
     */
    private boolean isEnd = false;


    private AssignmentActionListener mAssignmentActionListener;

    /**
     * The listener may be null; each click handler checks it before calling.
     */
    public AssignmentListAdapter(List<AssignmentItemVo> list, boolean isAll,
                                 AssignmentActionListener assignmentActionListener) {
        super(list);
        this.isAll = isAll;
        mAssignmentActionListener = assignmentActionListener;
    }

    @Override
    public int getItemCount() {
        // E.g. 5 items with isEnd give 6 rows, position 5 being the end row.
        return isEnd ? mDataList.size() + 1 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // A position equal to the data size is only reachable when isEnd adds the extra row.
        if (position == mDataList.size()) {
            viewType = TYPE_END;
        } else {
            viewType = TYPE_NORMAL;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for unknown view types, which getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .cc_group_space_item_assignment_no_group, parent, false);
            viewHolder = new GroupAssignmentViewHolder(view);
        } else if (viewType == TYPE_END) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .cc_group_space_assignment_item_end, parent, false);
            viewHolder = new EndViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int realPos) {
        // End rows need no binding; only assignment rows are filled.
        if (holder instanceof GroupAssignmentViewHolder) {
            final AssignmentItemVo item = mDataList.get(realPos);
            final GroupAssignmentViewHolder groupHolder = (GroupAssignmentViewHolder) holder;
            final Context context = holder.itemView.getContext();

            // Listeners are replaced on every bind, so the captured realPos and item match the
            // data this holder last showed.
            groupHolder.mBtnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAssignmentActionListener != null) {
                        mAssignmentActionListener.onClickBtnMore(realPos, item);
                    }
                }
            });
            groupHolder.mBtnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAssignmentActionListener != null) {
                        mAssignmentActionListener.onClickBtnShare(realPos, item);
                    }
                }
            });
            groupHolder.mBtnUrge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAssignmentActionListener != null) {
                        mAssignmentActionListener.onClickBtnUrge(realPos, item);
                    }
                }
            });

            groupHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAssignmentActionListener != null) {
                        mAssignmentActionListener.onGoAssignmentDetail(realPos, item);
                    }
                }
            });


            groupHolder.mAssignmentName.setText(item.getTaskTitle());
            // The program line appears only for source type 2 with source info present.
            if (item.getSourceType() == 2 &&
                    item.getSourceInfo() != null) {
                groupHolder.mRelateProgramName.setVisibility(View.VISIBLE);
                groupHolder.mRelateProgramName.setText(
                        context.getString(R.string.cc_group_space_relate_program_format,
                                item.getSourceInfo().getVideoName()));
            } else {
                groupHolder.mRelateProgramName.setVisibility(View.GONE);
            }
            // The group line's text is cleared when hidden, so no old group name stays in a
            // recycled row.
            if (item.getBusinessInfo() != null) {
                groupHolder.mFromGroupNameTv.setVisibility(View.VISIBLE);
                groupHolder.mFromGroupNameTv.setText(
                        context.getString(R.string.cc_group_space_from_group_format,
                                item.getBusinessInfo().getGroupName()));

            } else {
                groupHolder.mFromGroupNameTv.setVisibility(View.GONE);
                groupHolder.mFromGroupNameTv.setText("");
            }

            // The publish time is converted from the server time zone and formatted against the
            // current time adjusted by the stored remote offset.
            String time = DateTimeUtils.dateFormatV6(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(),
                    DateTimeUtils.convertServerTimeZoneToOtherLongTime(item.getPublishTime()));
            groupHolder.mTimeTv.setText(time);

            // Published assignments show share, urge and the counts; unpublished ones hide them
            // and show a tip instead.
            if (item.isPublished()) {//已发布的
                groupHolder.mBtnShare.setVisibility(View.VISIBLE);
                groupHolder.mBtnUrge.setVisibility(View.VISIBLE);

                groupHolder.mPublishedPart.setVisibility(View.VISIBLE);
                groupHolder.mPublishTip.setVisibility(View.GONE);
                groupHolder.mSubmitCountTv.setText(context.getString(
                        R.string.cc_group_space_assignment_submit_count_format,
                        NumberUtils.processCountNumber(context, item.getFinishCount())));
                // The not-submitted count is current joins minus finished, e.g. 30 and 12 give 18.
                // With no initial joins, both it and its divider are INVISIBLE, keeping their
                // space.
                if (item.getInitJoinCount() > 0) {
                    groupHolder.mDividerLine.setVisibility(View.VISIBLE);
                    groupHolder.mNotSubmitCountTv.setVisibility(View.VISIBLE);
                    int count = (item.getCurrentJoinCount() - item.getFinishCount());
                    groupHolder.mNotSubmitCountTv.setText(
                            context.getString(R.string.cc_group_space_assignment_not_submit_count_format,
                                    NumberUtils.processCountNumber(context, count)));
                } else {

                    groupHolder.mDividerLine.setVisibility(View.INVISIBLE);
                    groupHolder.mNotSubmitCountTv.setVisibility(View.INVISIBLE);
                }

                // Urge stays visible but is disabled when the item does not allow calls.
                groupHolder.mBtnUrge.setEnabled(item.isCallEnable());
            } else {
                groupHolder.mBtnShare.setVisibility(View.GONE);
                groupHolder.mBtnUrge.setVisibility(View.GONE);

                groupHolder.mPublishedPart.setVisibility(View.GONE);
                groupHolder.mPublishTip.setVisibility(View.VISIBLE);

                // No source, or a source with live status 0 whose forecast is not valid, gets the
                // no-program tip; a valid forecast or any other live status gets the regular tip.
                SourceInfoVo sourceInfoVo = item.getSourceInfo();
                if(sourceInfoVo == null){
                    groupHolder.mPublishTip.setText(R.string.cc_group_space_publish_tip_no_program);
                }else if (sourceInfoVo.getLiveStatus() == 0) {
                    if(!sourceInfoVo.isValidForecast()){
                        groupHolder.mPublishTip.setText(R.string.cc_group_space_publish_tip_no_program);
                    }else{
                        groupHolder.mPublishTip.setText(R.string.cc_group_space_publish_tip);
                    }
                } else {
                    groupHolder.mPublishTip.setText(R.string.cc_group_space_publish_tip);
                }
            }

            // The comparison uses the data size, so the last assignment hides its bottom padding
            // even when the end row follows it.
            if (realPos == mDataList.size() - 1) {//最后一个隐藏底部间距
                groupHolder.mBottomPaddingView.setVisibility(View.GONE);
            } else {
                groupHolder.mBottomPaddingView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Does not notify the adapter; call notifyDataSetChanged or a similar method afterwards.
     */
    public void setEnd(boolean end) {
        isEnd = end;
    }




    /**
     * Every callback gets the position and item captured when the row was last bound.
     */
    public interface AssignmentActionListener {

        void onClickBtnMore(int position, AssignmentItemVo item);

        void onClickBtnShare(int position, AssignmentItemVo item);

        void onClickBtnUrge(int position, AssignmentItemVo item);

        void onGoAssignmentDetail(int position, AssignmentItemVo item);
    }


    /**
     * Trailing row; its foot_container background is set to gray when it is created.
     */
    private static class EndViewHolder extends RecyclerView.ViewHolder {

        public EndViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.foot_container);
            view.setBackgroundColor(view.getContext().getResources().getColor(R.color.cc_richtext_business_base_gray));
        }

    }

    /**
     * Views of an assignment row, looked up once at creation.
     */
    private static class GroupAssignmentViewHolder extends RecyclerView.ViewHolder {
        TextView mAssignmentName;

        TextView mRelateProgramName;

        TextView mFromGroupNameTv;

        TextView mTimeTv;

        TextView mSubmitCountTv;

        View mDividerLine;

        View mTimeDividerLine;

        TextView mNotSubmitCountTv;

        View mPublishedPart;

        TextView mPublishTip;

        View mBtnMore, mBtnShare, mBtnUrge;

        View mBottomPaddingView;

        public GroupAssignmentViewHolder(View itemView) {
            super(itemView);
            mAssignmentName = (TextView) itemView.findViewById(R.id.assignment_name);
            mRelateProgramName = (TextView) itemView.findViewById(R.id.relate_program_name);

            mFromGroupNameTv = (TextView) itemView.findViewById(R.id.from_group_name);

            mTimeTv = (TextView) itemView.findViewById(R.id.time);

            mSubmitCountTv = (TextView) itemView.findViewById(R.id.submit_count);

            mDividerLine = itemView.findViewById(R.id.divider_line);
            mTimeDividerLine = itemView.findViewById(R.id.divider_line_left);
            mNotSubmitCountTv = (TextView) itemView.findViewById(R.id.not_submit_count);

            mPublishedPart = itemView.findViewById(R.id.published_part);
            mPublishTip = (TextView) itemView.findViewById(R.id.publish_tip);

            mBtnMore = itemView.findViewById(R.id.btn_more);
            mBtnShare = itemView.findViewById(R.id.btn_share);
            mBtnUrge = itemView.findViewById(R.id.btn_urge);

            mBottomPaddingView = itemView.findViewById(R.id.bottom_padding_view);
        }
    }

}
