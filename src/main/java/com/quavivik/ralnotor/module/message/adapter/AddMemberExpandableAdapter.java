/*
 * Expandable list adapter for picking members. Each group is a contact group whose child list
 * holds buddies. Group rows show the group name, the member count and an arrow that follows the
 * expansion state. Child rows show a display name with fallbacks, an avatar and a checkbox image
 * driven by the buddy's type. The adapter reads the caller's list in place, so changes to the list
 * or to buddy types appear once the caller notifies the adapter. The adapter also writes each
 * group's expansion state back into its ContactVo.
 */
package com.quavivik.ralnotor.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.model.business.BuddyVo;
import com.quavivik.ralnotor.model.business.ContactVo;

import java.util.List;

public class AddMemberExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    /**
     * The caller's list is stored by reference. Groups and children are read from it on every
     * call.
     */
    private List<ContactVo> mList;

    public AddMemberExpandableAdapter(Context context, List<ContactVo> list) {
        mInflater = LayoutInflater.from(context);
        this.mList = list;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups. The other accessors index into mList directly, so they
        // are only reached when groups exist.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null reports zero children, so getChild and getChildView are
        // never called for it.
        return  mList.get(groupPosition).getList() != null ? mList.get(groupPosition).getList().size() : 0;
    }

    @Override
    public BuddyVo getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Both ids are plain positions and not stable across data changes, which matches
        // hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // Inflated rows keep their looked-up views in a holder tag, so recycled rows skip the
        // findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_add_member_group, parent, false);
            holder = new GroupHolder();
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.textName = (TextView) convertView.findViewById(R.id.tv_group);
            holder.textNum = (TextView) convertView.findViewById(R.id.tv_group_member_num);
            holder.lineUp = convertView.findViewById(R.id.view_frag_address_groop_line_up);
            holder.lineDown = convertView.findViewById(R.id.view_frag_address_groop_line_down);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        ContactVo contactVo = mList.get(groupPosition);
        // Rendering has a side effect: the model records whether its group is currently expanded.
        mList.get(groupPosition).setIsExpanded(isExpanded);

        holder.textName.setText(contactVo.getGroupName());

        if (isExpanded) {
            holder.ivArrow.setImageResource(R.drawable.course_arrow_down);
        } else {
            holder.ivArrow.setImageResource(R.drawable.arrow_right);
        }

        // Only the last group shows the bottom line. For example, with 3 groups, only position 2
        // shows it.
        if (groupPosition == mList.size() - 1) {
            holder.lineDown.setVisibility(View.VISIBLE);
        } else {
            holder.lineDown.setVisibility(View.GONE);
        }
        holder.textNum.setText(String.valueOf(contactVo.getGroupNumber()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_add_member_child, parent, false);
            holder = new ChildHolder();
            holder.ivHeadIcon = (ImageView) convertView.findViewById(R.id.iv_icon_head);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_member_name);
            holder.line = convertView.findViewById(R.id.view_frag_address_child_line);
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.cb_member_select);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        BuddyVo friendInfoVO = mList.get(groupPosition).getList().get(childPosition);
        // Name falls back from remark to nickname to user name. If all three are empty, the text
        // is cleared.
        if (!TextUtils.isEmpty(friendInfoVO.getRemark())) {
            holder.tvName.setText(friendInfoVO.getRemark());
        } else if (!TextUtils.isEmpty(friendInfoVO.getNickName())) {
            holder.tvName.setText(friendInfoVO.getNickName());
        } else if (!TextUtils.isEmpty(friendInfoVO.getUserName())) {
            holder.tvName.setText(friendInfoVO.getUserName());
        } else {
            holder.tvName.setText("");
        }

        if (!TextUtils.isEmpty(friendInfoVO.getAvatar())) {
            CCImageViewDisplayExtKt.displayAvatarImage(holder.ivHeadIcon, friendInfoVO.getAvatar());
        } else {
            holder.ivHeadIcon.setImageResource(R.drawable.cc_core_avatar_default_icon);
        }

        // Every child except the last in its group shows a divider below it.
        if (childPosition == mList.get(groupPosition).getList().size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }


        // Select shows the pressed checkbox and Disable the disabled one. Any other type shows the
        // normal checkbox.
        if (friendInfoVO.getBuddyType() == BuddyVo.BuddyType.Select) {
            holder.ivSelect.setImageResource(R.drawable.cc_core_checkbox_pressed);
        } else if (friendInfoVO.getBuddyType() == BuddyVo.BuddyType.Disable) {
            holder.ivSelect.setImageResource(R.drawable.cc_core_checkbox_disable);
        } else {
            holder.ivSelect.setImageResource(R.drawable.cc_core_checkbox_normal);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is selectable, so clicks on members reach the list's child-click
        // handling.
        return true;
    }



    private static class GroupHolder {
        ImageView ivArrow;
        TextView textName;
        TextView textNum;
        View lineUp;
        View lineDown;
    }


    private static class ChildHolder {
        ImageView ivHeadIcon;
        TextView tvName;
        View line;
        ImageView ivSelect;

    }
}
