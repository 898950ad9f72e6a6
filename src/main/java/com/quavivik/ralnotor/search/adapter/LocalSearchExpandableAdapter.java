/*
 * Expandable-list adapter for local search results. Each group is a ContactVo, and its BuddyVo
 * list supplies the children. A child whose type is "more" gets a simple tip row. Every other
 * child gets a full row whose content depends on the group's index: index 1 fills in contact
 * details and index 2 fills in group-chat details. getChildType decides which layout getChildView
 * inflates or reuses, so the two must stay in agreement.
 */
package com.quavivik.ralnotor.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.model.business.BuddyVo;
import com.quavivik.ralnotor.model.business.ContactVo;
import com.quavivik.ralnotor.search.R;

import java.util.List;

public class LocalSearchExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * getGroupCount tolerates a null list, but the other accessors dereference it directly.
     */
    private List<ContactVo> mList;
    private LayoutInflater mInflater;
    private Context mContext;

    // 当前条目复用的类型
    private static final int TYPE_DEFAULT = 0;
    private static final int TYPE_MORE = 1;
    // 子条目的复用类型个数2个
    private final static int TYPE_COUNT = 2;

    public LocalSearchExpandableAdapter(Context context, List<ContactVo> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mList = data;
    }

    @Override
    public int getGroupCount() {
        if (mList != null) {
            return mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null child list reports zero children, so getChild and getChildType are
        // never asked about it.
        if(mList.get(groupPosition).getList() != null) {
            return mList.get(groupPosition).getList().size();
        } else {
            return 0;
        }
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
        // Ids are just positions, and hasStableIds returns false to match.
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
        GroupHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cc_search_list_item_frag_local_search_group, parent, false);
            holder = new GroupHolder();
            holder.divider = (LinearLayout) convertView.findViewById(R.id.ll_item_divider);
            holder.textName = (TextView) convertView.findViewById(R.id.text_frag_local_search_name);
            holder.textNum = (TextView) convertView.findViewById(R.id.text_frag_local_search_num);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.textName.setText(mList.get(groupPosition).getGroupName());
        // The first group hides its divider, so no line is drawn above the topmost header.
        if(groupPosition == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private void updateItemData(ContactVo vo, ChildHolder holder, int childPosition) {
        BuddyVo buddyVo = vo.getList().get(childPosition);
        // 联系人
        if (vo.getGroupIndex() == 1) {
            String remark = buddyVo.getRemark();
            // The remark is used if present, otherwise the nickname; for example, remark "" with
            // nickname "Bo" shows "Bo".
            if (TextUtils.isEmpty(remark)) {
                remark = buddyVo.getNickName();
            }
            String userId = buddyVo.getUserName();

            holder.textNick.setText(remark);
            holder.textName.setText(mContext.getString(R.string.cc_search_local_search_name, userId));

            // An empty avatar URL falls back to the bundled default avatar, so a recycled row does
            // not keep the previous image.
            if (!TextUtils.isEmpty(buddyVo.getAvatar())) {
                CCImageViewDisplayExtKt.displayAvatarImage(holder.imageIcon,buddyVo.getAvatar());
            } else {
                holder.imageIcon.setImageResource(R.drawable.cc_core_avatar_default_icon);
            }
        } else if (vo.getGroupIndex() == 2) { // 群聊
            String groupName = buddyVo.getNickName();
            int groupId = buddyVo.getBuddyId();
            holder.textNick.setText(groupName);
            // The numeric buddy id is formatted into the group string resource.
            holder.textName.setText(mContext.getString(R.string.cc_search_local_search_group, groupId));

            // The group avatar is passed to the loader without an empty check.
            CCImageViewDisplayExtKt.displayGroupAvatarImage(holder.imageIcon,buddyVo.getAvatar());
        }
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The list hands back a convertView of the same child type, which is what makes each
        // branch's holder cast valid.
        int type = getChildType(groupPosition, childPosition);
        switch (type) {
            case TYPE_DEFAULT:
                ChildHolder holder = null;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.cc_search_list_item_frag_local_search_child, parent, false);
                    holder = new ChildHolder();
                    holder.imageIcon = (ImageView) convertView.findViewById(R.id.image_local_search_child);
                    holder.textNick = (TextView) convertView.findViewById(R.id.text_local_search_child_nick);
                    holder.textName = (TextView) convertView.findViewById(R.id.text_local_search_child_name);
                    holder.line = convertView.findViewById(R.id.view_frag_address_child_line);
                    holder.noMarginLine = convertView.findViewById(R.id.view_frag_address_child_no_margin_line);
                    convertView.setTag(holder);
                } else {
                    holder = (ChildHolder) convertView.getTag();
                }

                ContactVo vo = mList.get(groupPosition);
                updateItemData(vo, holder, childPosition);
                // Example: with 4 children, position 3 shows the full-width line and hides the
                // indented one; the other positions do the reverse.
                if (childPosition == vo.getList().size() - 1) {
                    holder.line.setVisibility(View.GONE);
                    holder.noMarginLine.setVisibility(View.VISIBLE);
                } else {
                    holder.line.setVisibility(View.VISIBLE);
                    holder.noMarginLine.setVisibility(View.GONE);
                }
                break;
            case TYPE_MORE:
                ChildMoreHolder moreHolder = null;
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.cc_search_list_item_frag_local_search_child_more, parent, false);
                    moreHolder = new ChildMoreHolder();
                    moreHolder.textName = (TextView) convertView.findViewById(R.id.text_local_search_child_more);

                    convertView.setTag(moreHolder);
                } else {
                    moreHolder = (ChildMoreHolder) convertView.getTag();
                }

                // The "more" row shows the BuddyVo's nickname as its tip text.
                BuddyVo buddyVo = mList.get(groupPosition).getList().get(childPosition);
                String tip = buddyVo.getNickName();
                moreHolder.textName.setText(tip);

                break;
            default:
                break;
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child, including "more" rows, can be clicked.
        return true;
    }

    private class GroupHolder {
        public LinearLayout divider;
        public TextView textName;
        public TextView textNum;
        public LinearLayout layout;
    }

    private class ChildHolder {
        public ImageView imageIcon;
        public TextView textNick;
        public TextView textName;
        public View line;
        public View noMarginLine;
    }

    private class ChildMoreHolder {
        public TextView textName;
    }

    @Override
    public int getChildTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        BuddyVo buddyVo = mList.get(groupPosition).getList().get(childPosition);
        // The comparison is made on the literal, so a null type falls to TYPE_DEFAULT.
        if ("more".equals(buddyVo.getType())) {
            return TYPE_MORE;
        } else {
            return TYPE_DEFAULT;
        }
    }
}
