/*
 * Backs an expandable search-result list in which each ContactVo is a header group and its BuddyVo
 * list provides the child rows. A child whose type is "more" becomes an expand or collapse toggle
 * row. Every other child is an entry row showing an avatar, two text lines and a three-state
 * selection icon. Entry rows render differently by the group's index: 1 uses remark or nickname,
 * user name and avatar, while 2 uses nickname, buddy id and group avatar. Declaring two child view
 * types keeps recycled convertViews matched to the holder class stored in their tag. isMultiple,
 * set from outside, controls whether selection icons are visible.
 */
package com.quavivik.ralnotor.personal.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.model.business.BuddyVo;
import com.quavivik.ralnotor.model.business.ContactVo;
import com.quavivik.ralnotor.personal.R;

import java.util.List;

public class SendSearchExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;

    private Context mContext;

    /**
     * Child view types must stay within 0 to TYPE_COUNT-1. ExpandableListView keeps one recycling
     * pool per type, so a convertView passed in always matches the type being built.
     */
    private static final int TYPE_DEFAULT = 0;

    private static final int TYPE_MORE = 1;

    private static final int TYPE_COUNT = 2;

    /**
     * Each element is one header group, and its getList() supplies the children. The child counts
     * treat a null child list as empty, but they assume mList itself is non-null.
     */
    private List<ContactVo> mList;

    private boolean isMultiple;

    public SendSearchExpandableAdapter(Context context, List<ContactVo> list) {
        super();
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mList = list;
    }

    @Override
    public int getGroupCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null is shown with no children.
        return mList.get(groupPosition).getList() != null ? mList.get(groupPosition).getList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. hasStableIds returns false, so they are not relied on across
        // data changes.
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
        GroupHolder groupHolder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.cc_personal_list_item_group, parent, false);
            groupHolder = new GroupHolder();
            groupHolder.textName = (TextView) convertView.findViewById(R.id.text_title);
            groupHolder.textSpace = (TextView) convertView.findViewById(R.id.text_space);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // Only the first group shows the spacer above its title. The else branch resets recycled
        // headers.
        if (groupPosition == 0) {
            groupHolder.textSpace.setVisibility(View.VISIBLE);
        } else {
            groupHolder.textSpace.setVisibility(View.GONE);
        }
        groupHolder.textName.setText(mList.get(groupPosition).getGroupName());
        return convertView;
    }

    /**
     * updateItemData
     *  @param vo            ContactVo
     * @param holder        ChildHolder
     * @param childPosition int
     */
    private void updateItemData(ContactVo vo, ChildHolder holder, int childPosition) {
        BuddyVo buddyVo = vo.getList().get(childPosition);
        // Select value 1 shows the selecting icon and 0 shows the unselect icon. Any other value,
        // such as 2, shows the selected icon.
        if (buddyVo.getSelect() == 1) {
            holder.imageSelect.setImageResource(R.drawable.cc_personal_selecting);
        } else if (buddyVo.getSelect() == 0) {
            holder.imageSelect.setImageResource(R.drawable.cc_personal_unselect);
        } else {
            holder.imageSelect.setImageResource(R.drawable.cc_personal_selected);
        }
        // Value 2 also switches both text lines to the item-selected color. Every other value
        // restores the default colors, which recycled rows need.
        if (buddyVo.getSelect() == 2) {
            holder.textNick.setTextColor(mContext.getResources().getColor(R.color.cc_personal_item_selected));
            holder.textName.setTextColor(mContext.getResources().getColor(R.color.cc_personal_item_selected));
        } else {
            holder.textNick.setTextColor(mContext.getResources().getColor(R.color.cc_black_color7));
            holder.textName.setTextColor(mContext.getResources().getColor(R.color.cc_personal_item_name));
        }
        if (isMultiple()) {
            holder.imageSelect.setVisibility(View.VISIBLE);
        } else {
            holder.imageSelect.setVisibility(View.GONE);
        }
        // For group index 1, the first line prefers the remark and falls back to the nickname when
        // the remark is empty. For example, remark "" and nickname "Amy" shows "Amy".
        if (vo.getGroupIndex() == 1) {
            String nick = buddyVo.getRemark();
            if (TextUtils.isEmpty(nick)) {
                nick = buddyVo.getNickName();
            }
            String name = buddyVo.getUserName();
            holder.textNick.setText(nick);
            holder.textName.setText(mContext.getString(R.string.cc_personal_search_fans_display,name));
            CCImageViewDisplayExtKt.displayAvatarImage(holder.imageHead, buddyVo.getAvatar());
        } else if (vo.getGroupIndex() == 2) {
            String nick = buddyVo.getNickName();
            holder.textNick.setText(nick);
            holder.textName.setText(mContext.getString(R.string.cc_personal_search_fans_display,""+buddyVo.getBuddyId()));
            CCImageViewDisplayExtKt.displayGroupAvatarImage(holder.imageHead, buddyVo.getAvatar());
        }

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        View childView = null;
        // The type is resolved first so that each branch can safely cast the recycled view's tag
        // to its own holder class.
        int childType = getChildType(groupPosition, childPosition);
        switch (childType) {
            case TYPE_DEFAULT:
                if (null == convertView) {
                    convertView = mInflater.inflate(R.layout.cc_personal_item_send, parent, false);
                    childHolder = new ChildHolder();
                    childHolder.imageSelect = convertView.findViewById(R.id.image_send_select);
                    childHolder.imageHead = convertView.findViewById(R.id.image_send_head);
                    childHolder.textNick = convertView.findViewById(R.id.text_nick_name);
                    childHolder.textName = convertView.findViewById(R.id.text_user_name);
                    childHolder.textTitle = convertView.findViewById(R.id.text_title);
                    convertView.setTag(childHolder);
                } else {
                    childHolder = (ChildHolder) convertView.getTag();
                }
                updateItemData(mList.get(groupPosition), childHolder, childPosition);
                childView = convertView;
                break;
            case TYPE_MORE:
                ChildMoreHolder childMoreHolder;
                if (null == convertView) {
                    convertView = mInflater.inflate(R.layout.cc_personal_list_item_child_more, parent, false);
                    childMoreHolder = new ChildMoreHolder();
                    childMoreHolder.textName = convertView.findViewById(R.id.text_child_more_label);
                    childMoreHolder.image = (ImageView) convertView.findViewById(R.id.image_child_more);
                    childMoreHolder.line = convertView.findViewById(R.id.view_line_bottom);
                    convertView.setTag(childMoreHolder);
                } else {
                    childMoreHolder = (ChildMoreHolder) convertView.getTag();
                }
                // The toggle row's label and icon follow the expanded flag stored on that "more"
                // child itself, not the list's group expansion state.
                boolean isExpanded = mList.get(groupPosition).getList().get(childPosition).isExpanded();
                if (isExpanded) {
                    childMoreHolder.textName.setText(mContext.getResources().getString(R.string.cc_personal_send_search_more_close));
                    childMoreHolder.image.setImageResource(R.drawable.cc_personal_more_close_icon);
                } else {
                    childMoreHolder.textName.setText(mContext.getResources().getString(R.string.cc_personal_send_search_more_open));
                    childMoreHolder.image.setImageResource(R.drawable.cc_personal_more_open_icon);
                }
                // The bottom divider appears only under the "more" row of the last group.
                if (groupPosition == mList.size() - 1) {
                    childMoreHolder.line.setVisibility(View.VISIBLE);
                } else {
                    childMoreHolder.line.setVisibility(View.GONE);
                }
                childView = convertView;
                break;
            default:
                // getChildType returns only the two types above, so this branch just passes
                // convertView through.
                childView = convertView;
                break;
        }
        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is clickable, including the "more" rows, so one click handler can toggle
        // expansion.
        return true;
    }

    @Override
    public int getChildTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        String type = mList.get(groupPosition).getList().get(childPosition).getType();
        // Comparing with the literal first means a null type counts as an entry row and does not
        // throw.
        if ("more".equals(type)) {
            return TYPE_MORE;
        } else {
            return TYPE_DEFAULT;
        }
    }

    public boolean isMultiple() {
        return isMultiple;
    }

    /**
     * Stored only. Rows pick up the new visibility the next time getChildView runs for them.
     */
    public void setMultiple(boolean multiple) {
        isMultiple = multiple;
    }

    /**
     * Header row views, cached in the convertView tag.
     */
    private class GroupHolder {
        TextView textName;
        TextView textSpace;
    }

    /**
     * Entry row views, cached in the convertView tag. textTitle is looked up but not set by
     * updateItemData.
     */
    private class ChildHolder {
        ImageView imageHead;
        ImageView imageSelect;
        TextView textNick;
        TextView textName;
        TextView textTitle;
    }

    /**
     * Views of the "more" toggle row, including the divider that only the last group shows.
     */
    private class ChildMoreHolder {
        TextView textName;
        ImageView image;
        View line;
    }

}
