/*
 * Feeds a RecyclerView with one fixed all-tasks row followed by one row per
 * AssignmentWithGroupItemVo in mDataList. getItemCount adds one for that leading row,
 * getItemViewType gives position 0 TYPE_ALL_TASK and every later position TYPE_NORMAL, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder shifts positions down by one
 * before reading mDataList. Clicks go to the AssignmentActionListener passed to the constructor:
 * the leading row calls onClickAllTask, and a group row calls onClickGroupInfo with its list
 * index, business id and group name.
 */
package com.quavivik.ralnotor.group.space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.remote.model.vo.AssignmentWithGroupItemVo;
import com.quavivik.ralnotor.group.space.remote.model.vo.GroupInfoVo;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.widget.recyclerview.adapter.BaseRecyclerViewAdapter;

import java.util.List;

public class AssignmentManageListAdapter extends BaseRecyclerViewAdapter<AssignmentWithGroupItemVo>  {
    /**
     * May be null, so each click handler checks it before calling.
     */
    private AssignmentActionListener mAssignmentActionListener;

    /**
     * The view type values that getItemViewType returns and onCreateViewHolder matches.
     */
    private final int TYPE_ALL_TASK = 0;
    private final int TYPE_NORMAL = 1;

    public AssignmentManageListAdapter(List<AssignmentWithGroupItemVo> data, AssignmentActionListener listener){
        super(data);
        mAssignmentActionListener = listener;
    }

    @Override
    public int getItemCount() {
        // The extra one is the leading all-tasks row, so an empty mDataList still yields one row
        // and position p above 0 maps to index p - 1.
        return mDataList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, and getItemViewType
        // returns neither anything else.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_ALL_TASK) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_group_space_item_assignment_all_task, parent, false);
            holder = new AllTaskViewHolder(view);
        } else if(viewType == TYPE_NORMAL){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_group_space_item_assignment, parent, false);
            holder = new GroupAssignmentViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AllTaskViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAssignmentActionListener != null) {
                        mAssignmentActionListener.onClickAllTask();
                    }
                }
            });
        } else if(holder instanceof GroupAssignmentViewHolder){
            // Position 1 is data index 0 because position 0 holds the all-tasks row; realPos is
            // also the pos given to onClickGroupInfo.
            final int realPos = position - 1;
            final AssignmentWithGroupItemVo assignmentItemVo = mDataList.get(realPos);
            GroupAssignmentViewHolder groupAssignmentViewHolder = (GroupAssignmentViewHolder)holder;
            Context context = holder.itemView.getContext();
            GroupInfoVo businessInfo = assignmentItemVo.getBusinessInfo();
            if (businessInfo != null) {
                CCImageViewDisplayExtKt.displayAvatarImage(groupAssignmentViewHolder.mGroupAvatar, assignmentItemVo.getBusinessInfo().getAvatar());
                groupAssignmentViewHolder.mGroupNameTv.setText(assignmentItemVo.getBusinessInfo().getGroupName());

                // A resId of 0 means no badge. A charged group gets the charge drawable, otherwise
                // open type 1 gets the private icon, and charge wins when both hold.
                int resId = 0;
                if (assignmentItemVo.getBusinessInfo().isCharge()) {
                    resId = com.quavivik.ralnotor.comment.R.drawable.cc_pic_charge;
                } else if (assignmentItemVo.getBusinessInfo().getOpenType() == 1) {
                    resId = com.quavivik.ralnotor.comment.R.drawable.cc_comment_editor_private_icon;
                }
                // Visibility is set on every bind because holders are recycled, and a resId of 0
                // hides the icon.
                groupAssignmentViewHolder.mChargeIcon.setVisibility(resId > 0 ? View.VISIBLE : View.GONE);
                groupAssignmentViewHolder.mChargeIcon.setImageResource(resId);
            } else {
                groupAssignmentViewHolder.mGroupNameTv.setText("");
                groupAssignmentViewHolder.mGroupAvatar.setImageResource(R.drawable.cc_imageloader_placeholder_avatar);
                groupAssignmentViewHolder.mChargeIcon.setVisibility(View.GONE);
            }
            groupAssignmentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAssignmentActionListener != null) {
                        // Group info is read again when the click happens, and the name falls back
                        // to empty when the info is null.
                        String groupName = assignmentItemVo.getBusinessInfo() != null ? assignmentItemVo.getBusinessInfo().getGroupName() : "";
                        mAssignmentActionListener.onClickGroupInfo(realPos, assignmentItemVo.getBusinessId(), groupName);
                    }
                }
            });

            // Concatenating with an empty string turns the total count into a String before it
            // fills the format resource.
            groupAssignmentViewHolder.mTotalTaskCountTv.setText(context.getString(R.string.cc_group_space_assignment_total_format_count, assignmentItemVo.getTaskTotalCount() + ""));

        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_ALL_TASK;
        } else{
            return TYPE_NORMAL;
        }
    }

    private static class AllTaskViewHolder extends RecyclerView.ViewHolder {
        public AllTaskViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class GroupAssignmentViewHolder extends RecyclerView.ViewHolder {

        ImageView mGroupAvatar;

        ImageView mChargeIcon;

        TextView mGroupNameTv;

        TextView mTotalTaskCountTv;

        public GroupAssignmentViewHolder(View itemView) {
            super(itemView);


            mGroupAvatar = (ImageView) itemView.findViewById(R.id.group_avatar);
            mChargeIcon = (ImageView) itemView.findViewById(R.id.charge_tip);
            mGroupNameTv = (TextView) itemView.findViewById(R.id.group_name);
            mTotalTaskCountTv = (TextView) itemView.findViewById(R.id.group_total_assignment);

        }

    }

    /**
     * pos in onClickGroupInfo is the data-list index, one less than the adapter position.
     */
    public interface AssignmentActionListener{
        void onClickGroupInfo(int pos, int groupId, String groupName);
        void onClickAllTask();
    }
}
