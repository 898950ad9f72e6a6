/*
 * Shows groups with avatar, name and formatted id, and marks at most one row as selected. The
 * selection is a single stored position that the caller sets and reads back; bindView compares
 * each row's position with it. Changing it does not redraw anything, so the caller notifies the
 * adapter after a change.
 */
package com.quavivik.ralnotor.weike.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.course.common.remote.model.vo.GroupListItemVo;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.widget.recyclerview.BaseViewHolder;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;

import java.util.List;

public class GroupListAdapter extends HFRecyclerViewAdapter<GroupListItemVo> {

    /**
     * -1 matches no row position, so no group is selected until setSelectedPosition is called.
     */
    private int mSelectedPosition = -1;

    public GroupListAdapter(List<GroupListItemVo> dataList) {
        super(dataList);
    }

    @Override
    public RecyclerView.ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_weike_item_of_group_list, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof GroupViewHolder) {

            GroupListItemVo groupVo = mDataList.get(position);
            GroupViewHolder targetHolder = (GroupViewHolder) viewHolder;

            CCImageViewDisplayExtKt.displayGroupAvatarImage(targetHolder.mGroupAvatar, groupVo.getAvatar());
            targetHolder.mGroupName.setText(groupVo.getName());
            // The group id is put into a string resource format rather than shown raw.
            targetHolder.mGroupIdTv.setText(viewHolder.itemView.getContext().getString(R.string.cc_weike_group_id_format, groupVo.getGroupId()));
            // Because only one position is stored, every other bound row gets its icon cleared,
            // which keeps the selection single.
            targetHolder.mSelectIcon.setSelected(position == mSelectedPosition);
        }
    }

    /**
     * Only stores the value; rows already on screen keep their old icon state until they are
     * rebound.
     */
    public void setSelectedPosition(int selectedPosition) {
        mSelectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @Override
    public int getViewType(int position) {
        // All rows share one layout, so every position reports the same view type.
        return 0;
    }

    private static class GroupViewHolder extends BaseViewHolder {

        View mSelectIcon;
        ImageView mGroupAvatar;
        TextView mGroupName;
        TextView mGroupIdTv;

        public GroupViewHolder(View itemView) {
            super(itemView);
            mSelectIcon = itemView.findViewById(R.id.icon_select);
            mGroupAvatar = itemView.findViewById(R.id.group_avatar);
            mGroupName = itemView.findViewById(R.id.group_name);
            mGroupIdTv = itemView.findViewById(R.id.group_id);
        }

        @Override
        public void reset() {
            mGroupName.setText("");
            mGroupIdTv.setText("");
        }
    }
}
