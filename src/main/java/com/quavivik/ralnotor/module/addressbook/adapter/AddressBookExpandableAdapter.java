/*
 * Drives a two-level contact list. Each top-level ContactVo is a group row with its name, an
 * expand arrow, and an online-over-total count. Each child BuddyVo row shows a display name, a
 * status-plus-mood line and an avatar. Binding a group writes the list's expansion state back into
 * its ContactVo, so the model tracks what was last drawn. Online status codes drive both the
 * status text and the avatar's opacity. Group and child ids are plain positions.
 */
package com.quavivik.ralnotor.module.addressbook.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.model.business.BuddyVo;
import com.quavivik.ralnotor.model.business.ContactVo;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;

import java.util.List;

/**
 * 说明:通讯录一级列表adapter
 *
 */
public class AddressBookExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Size argument passed with the buddy id to the user head cache lookup in getChildView.
     */
    private static final int SMALL_USER_HEAD = 96;
    private LayoutInflater mInflater;
    private Context mContext;
    private List<ContactVo> mList;

    public AddressBookExpandableAdapter(Context context, List<ContactVo> list) {
        mInflater = LayoutInflater.from(context);

        mContext = context;
        mList = list;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getGroupCount() {
        // Only the group count guards against a null list. The other methods are reached only for
        // positions below this count, so they index the list directly.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null reports 0 children, so getChild and getChildView are
        // never asked to index it.
        return mList.get(groupPosition).getList() != null ? mList.get(groupPosition).getList().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No bounds or null check here; this relies on the caller only asking for indices below
        // getChildrenCount.
        return mList.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_frag_address_book_group, parent, false);

            holder = new GroupHolder();
            holder.imageIndicate = convertView.findViewById(R.id.image_frag_address_groop);
            holder.textName = convertView.findViewById(R.id.text_frag_address_groop_name);
            holder.textNum = convertView.findViewById(R.id.text_frag_address_groop_number);

            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // 当前Group的展开状态
        mList.get(groupPosition).setIsExpanded(isExpanded);
        // The arrow is set in both branches, down when expanded and right when collapsed, so a
        // recycled group row never shows a stale arrow.
        if (isExpanded) {
            holder.imageIndicate.setImageResource(R.drawable.cc_arrow_down);
        } else {
            holder.imageIndicate.setImageResource(R.drawable.cc_arrow_right);
        }

        ContactVo item = mList.get(groupPosition);
        holder.textName.setText(item.getGroupName());
        // The format string receives the online count first and then the group total, e.g. 3 and
        // 10.
        holder.textNum.setText(
                mContext.getString(
                        R.string.address_book_online_num,
                        item.getOnLineNumber(),
                        item.getGroupNumber()));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_frag_address_book_child, parent, false);

            holder = new ChildHolder();
            holder.imageIcon = (ImageView) convertView.findViewById(R.id.image_frag_address_child);
            holder.textName = convertView.findViewById(R.id.text_frag_address_child_name);
            holder.textDes = (TextView) convertView.findViewById(R.id.text_frag_address_child_des);
            holder.line = convertView.findViewById(R.id.view_frag_address_child_line);

            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // Display name priority is remark, then nickname, then user name. For example, an empty
        // remark with a nickname set shows the nickname.
        BuddyVo item = mList.get(groupPosition).getList().get(childPosition);
        if (!TextUtils.isEmpty(item.getRemark())) {
            holder.textName.setText(item.getRemark());
        } else if (!TextUtils.isEmpty(item.getNickName())) {
            holder.textName.setText(item.getNickName());
        } else {
            holder.textName.setText(item.getUserName());
        }

        holder.textDes.setText(item.getMood());

        // 没有设置签名
        String des = "";
        // A null or empty mood becomes the empty string, so the formatted line always receives a
        // string for its mood argument.
        if (!TextUtils.isEmpty(item.getMood())) {
            des = item.getMood();
        }
        // Combines the mapped status text with the mood. For example, status 3 gives the busy text
        // followed by the mood.
        holder.textDes.setText(mContext.getResources().getString(R.string.address_book_online_mood, getOnLineStatus(item.getOnLineStatus()), des));
        // 加载头像
        UserHeadInfoVo userHeadInfoVo = ProxyFactory.getInstance().getUserHeadCacheProxy()
                .getUserHeadInfoFromCache(item.getBuddyId(), SMALL_USER_HEAD);
        // The cached head entry only decides whether to load. The image passed to the loader is
        // the buddy's own avatar field, and the default icon is used when there is no entry or its
        // URL is empty.
        if (userHeadInfoVo != null && !TextUtils.isEmpty(userHeadInfoVo.getAvatarUrl())) {
            CCImageViewDisplayExtKt.displayAvatarImage(holder.imageIcon,item.getAvatar());
        } else {
            holder.imageIcon.setImageResource(R.drawable.cc_core_avatar_default_icon);
        }

        // 状态 0、2、3、4、10 的头像不透明,其余半透明
        if (item.getOnLineStatus() == 0
                || item.getOnLineStatus() == 2
                || item.getOnLineStatus() == 3
                || item.getOnLineStatus() == 4
                || item.getOnLineStatus() == 10) {
            // Alpha is set in both branches because child views are recycled between buddies with
            // different statuses.
            holder.imageIcon.setAlpha(1F);
        } else {
            holder.imageIcon.setAlpha(0.5F);
        }

        // 最后一个子项不显示分割线
        if (childPosition == (mList.get(groupPosition).getList().size() - 1)) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private int getOnLineStatusById(int id, int type) {
        return ProxyFactory.getInstance().getCacheProxy().get(id, type);
    }

    /**
     * Maps codes as follows: 0 to 2 are online, 3 is busy, 4 is leave, 5 to 9 are offline, and 10
     * is online on mobile. Any other code yields an empty string. Note that code 1 shows online
     * text even though its avatar is drawn half-transparent.
     */
    private String getOnLineStatus(int status) {
        String retrnIt = "";
        switch (status) {
            case 0:
                retrnIt = mContext.getResources().getString(R.string.online_status_online);
                break;
            case 1:
                retrnIt = mContext.getResources().getString(R.string.online_status_online);
                break;
            case 2:
                retrnIt = mContext.getResources().getString(R.string.online_status_online);
                break;
            case 3:
                retrnIt = mContext.getResources().getString(R.string.online_status_busy);
                break;
            case 4:
                retrnIt = mContext.getResources().getString(R.string.online_status_leave);
                break;
            case 5:
                retrnIt = mContext.getResources().getString(R.string.online_status_offline);
                break;
            case 6:
                retrnIt = mContext.getResources().getString(R.string.online_status_offline);
                break;
            case 7:
                retrnIt = mContext.getResources().getString(R.string.online_status_offline);
                break;
            case 8:
                retrnIt = mContext.getResources().getString(R.string.online_status_offline);
                break;
            case 9:
                retrnIt = mContext.getResources().getString(R.string.online_status_offline);
                break;
            case 10:
                retrnIt = mContext.getResources().getString(R.string.online_status_online_mobile);
                break;
            default:
                break;
        }

        return retrnIt;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, unique only within one group. Because hasStableIds returns false, the
        // list does not rely on them surviving data changes.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /** 一级节点的holder */
    private class GroupHolder {
        public ImageView imageIndicate;
        public TextView textName;
        public TextView textNum;
    }

    /** 二级节点的holder */
    private class ChildHolder {
        public TextView textName;
        public TextView textDes;
        public View line;
        public ImageView imageIcon;

    }
}
