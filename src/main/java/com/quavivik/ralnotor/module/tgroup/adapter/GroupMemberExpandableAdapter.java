/*
 * Shows group members in an expandable list: each group object carries its own list of member
 * children. Group headers show a status name and a member count, and child rows show a display
 * name, an identity badge, an avatar dimmed by status, and a manage button. The caller's own
 * identity in the group is read from the tgroup provider proxy at construction and again in
 * notifyMySelfIdentityChange. hasGroupOperatorAuthority compares that identity with each member's
 * to decide which rows get the manage button. A click on that button hands the member's details to
 * the listener set through setOnGroupAuthoritySettingListener. While isActiveMode is false,
 * headers are squeezed to zero height, and getGroupView copies the list's expanded state back into
 * each group object in both modes.
 */
package com.quavivik.ralnotor.module.tgroup.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.tgroup.member.listener.OnTGroupMemberAuthoritySettingListener;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMemberChildVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMemberGroupVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMyselfInfoVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupUserListItemVo;
import com.quavivik.ralnotor.utils.DensityUtil;
import com.quavivik.ralnotor.utils.VOConvertUtil;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class GroupMemberExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Both positions index straight into this list and each group's getList(), so the group
     * objects supply both levels of the list.
     */
    private List<TGroupMemberGroupVo> mList;

    private Context mContext;

    private LayoutInflater mInflater;

    /**
     * False by default, so headers stay hidden until setIsActiveMode(true). The change only shows
     * once the headers are rebound.
     */
    private  boolean isActiveMode;
    /**
     * Rounded-image options with c_default_icon as placeholder, used for every avatar.
     */
    private DisplayImageOptions mCircleImageLoadOptions = null;

    private OnTGroupMemberAuthoritySettingListener onGroupAuthoritySettingListener;
    private int groupId;
    /**
     * 255 is the fallback when the provider has no info for this group. It matches no case in
     * hasGroupOperatorAuthority, so no member gets a manage button.
     */
    private int mySelfIdentity = 255;

    public GroupMemberExpandableAdapter(Context context, List<TGroupMemberGroupVo> list, int groupId) {
        mInflater = LayoutInflater.from(context);
        this.mList = list;
        this.mContext = context;
        this.groupId = groupId;

        mCircleImageLoadOptions = HJImageLoader.getInstance_v1().getDisplayImageOptionsWithRound(R.drawable.c_default_icon);

        // The lookup uses groupId, so it has to be assigned first, as it is above.
        mySelfIdentity = getMySelfIdentity();
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mList.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public TGroupMemberChildVo getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids; hasStableIds returns false, so the list does not treat them as
        // lasting across data changes.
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
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.list_item_group_member_group, parent, false);
            holder = new GroupHolder();
            holder.parentView = convertView.findViewById(R.id.rl_group_parent);
            holder.ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.textName = (TextView) convertView.findViewById(R.id.tv_group);
            holder.lineUp = convertView.findViewById(R.id.view_frag_address_groop_line_up);
            holder.lineDown = convertView.findViewById(R.id.view_frag_address_groop_line_down);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }


        // Both branches set height, background, arrow and text, because a recycled header may have
        // been drawn in the other mode.
        if (isActiveMode == false) {
            // Collapse the group header to zero height when not in active mode
            AbsListView.LayoutParams params = (AbsListView.LayoutParams)holder.parentView.getLayoutParams();
            // A zero height keeps the header in the list but takes up no space.
            params.height = 0;

            holder.parentView.setLayoutParams(params);
            holder.parentView.setBackgroundResource(R.drawable.item_normal);
            holder.ivArrow.setImageDrawable(null);
            holder.textName.setText("");

            // The expanded flag is written back in both modes, so each group object mirrors what
            // the list last drew.
            mList.get(groupPosition).setIsExpanded(isExpanded);
        }
        else {
            AbsListView.LayoutParams params = (AbsListView.LayoutParams)holder.parentView.getLayoutParams();
            // 40 dp converted to pixels through the application context.
            params.height = DensityUtil.dip2px(SystemContext.getInstance().getContext(), 40);
            holder.parentView.setLayoutParams(params);
            holder.parentView.setBackgroundResource(R.drawable.list_item_normal_selecter);

            TGroupMemberGroupVo groupVo = mList.get(groupPosition);
            mList.get(groupPosition).setIsExpanded(isExpanded);
            if (isExpanded) {
                holder.ivArrow.setImageResource(R.drawable.course_arrow_down);
            } else {
                holder.ivArrow.setImageResource(R.drawable.arrow_right);
            }
            // The header text fills group_member_num with the status name and the number of
            // children, so a group of 3 shows its name and 3.
            holder.textName.setText(SystemContext.getInstance().getContext().getString(R.string.group_member_num,
                    groupVo.getStatusName(),
                    groupVo.getList().size()));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildHolder holder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.list_item_group_member_child, parent, false);
            holder = new ChildHolder();
            holder.ivHeadIcon = (ImageView) convertView.findViewById(R.id.iv_icon_head);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_member_name);
            holder.line = convertView.findViewById(R.id.view_frag_address_child_line);
            holder.ivMemberType = (ImageView) convertView.findViewById(R.id.iv_member_type);
            holder.ivMemberManage = (ImageView) convertView.findViewById(R.id.iv_member_manage);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        // The member is read straight from the group's list, matching what getChild returns.
        TGroupMemberChildVo tGroupMemberChildVo = mList.get(groupPosition).getList().get(childPosition);
        holder.tvName.setText(VOConvertUtil.getShowName(tGroupMemberChildVo));

        // 身份类型
        if (tGroupMemberChildVo.getUserListItemVo().getIdentity() == 2) {
            holder.ivMemberType.setVisibility(View.VISIBLE);
            holder.ivMemberType.setImageResource(R.drawable.group_owner);
        } else if (tGroupMemberChildVo.getUserListItemVo().getIdentity() == 1) {
            holder.ivMemberType.setVisibility(View.VISIBLE);
            holder.ivMemberType.setImageResource(R.drawable.group_manager);
        } else if (tGroupMemberChildVo.getUserListItemVo().getIdentity() == 4) {
            holder.ivMemberType.setVisibility(View.VISIBLE);
            holder.ivMemberType.setImageResource(R.drawable.group_temp_manager);
        } else if ((tGroupMemberChildVo.getUserListItemVo().getIdentity() == 5) ||
                (tGroupMemberChildVo.getUserListItemVo().getIdentity() == 6)){
            holder.ivMemberType.setVisibility(View.VISIBLE);
            holder.ivMemberType.setImageResource(R.drawable.group_guest);
        } else {
            holder.ivMemberType.setVisibility(View.GONE);
        }

        // 管理员
        if (hasGroupOperatorAuthority(tGroupMemberChildVo.getUserListItemVo())) {
            holder.ivMemberManage.setVisibility(View.VISIBLE);
        } else {
            holder.ivMemberManage.setVisibility(View.GONE);
        }

        // The member travels on the button's tag and is read back when the button is clicked, so
        // the handler acts on whichever member the row shows at that moment.
        holder.ivMemberManage.setTag(tGroupMemberChildVo);
        holder.ivMemberManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TGroupMemberChildVo childVo = (TGroupMemberChildVo)v.getTag();
                // Passes the display name, the member's user id, the caller's identity and the
                // member's identity.
                onGroupAuthoritySettingListener.setGroupAuthority(VOConvertUtil.getShowName(childVo),
                        childVo.getUserListItemVo().getUserId(), mySelfIdentity, childVo.getUserListItemVo().getIdentity());
            }
        });

        // 不在线
        if (tGroupMemberChildVo.getUserListItemVo().getStatus() == 0 ||
                tGroupMemberChildVo.getUserListItemVo().getStatus() == 2 ||
                tGroupMemberChildVo.getUserListItemVo().getStatus() == 3 ||
                tGroupMemberChildVo.getUserListItemVo().getStatus() == 4 ||
                tGroupMemberChildVo.getUserListItemVo().getStatus() == 10 ) {
            holder.ivHeadIcon.setAlpha(1f);
        } else {
            holder.ivHeadIcon.setAlpha(0.5f);
        }

        // 头像
        if (!TextUtils.isEmpty(tGroupMemberChildVo.getUserHeadAvatar())) {
            // Both branches use the same rounded options; the only difference is the empty uri
            // when the member has no avatar.
            HJImageLoader.getInstance_v1().displayImage(tGroupMemberChildVo.getUserHeadAvatar(), holder.ivHeadIcon,
                    mCircleImageLoadOptions);
        } else {
            HJImageLoader.getInstance_v1().displayImage("", holder.ivHeadIcon, mCircleImageLoadOptions);
        }

        // 最后一个不显示分割线
        if (childPosition == mList.get(groupPosition).getList().size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Own identity 2 may manage members whose identity is 1, 4 or 0, and own identity 1 may manage
     * 4 or 0. Any other own identity, including the 255 fallback, manages no one. For example, own
     * identity 1 looking at a member with identity 1 gives false.
     */
    private boolean hasGroupOperatorAuthority(TGroupUserListItemVo vo) {
        boolean res = false;
        switch (mySelfIdentity) {
            case 2:
                if (vo.getIdentity() == 1 ||
                        vo.getIdentity() == 4 ||
                        vo.getIdentity() == 0 ) {
                    res = true;
                }
                break;

            case 1:
                if (vo.getIdentity() == 4 ||
                        vo.getIdentity() == 0 ) {
                    res = true;
                }
                break;
        }

        return res;
    }

    /**
     * Asks the provider proxy for the caller's info in groupId; a null result falls back to 255.
     */
    private int getMySelfIdentity() {
        TGroupMyselfInfoVo tGroupMyselfInfoVo = ProxyFactory.getInstance().
                getTGroupProviderProxy().providerMyselfInfoVo(groupId);

        if (null == tGroupMyselfInfoVo) {
            return 255;
        }

        return tGroupMyselfInfoVo.getIdentity();
    }

    /**
     * Call this after the caller's role changes: it re-reads the identity, then redraws so the
     * manage buttons match the new role.
     */
    public void notifyMySelfIdentityChange(){
        mySelfIdentity = getMySelfIdentity();
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Only stores the flag; nothing is redrawn until the list rebinds.
     */
    public void setIsActiveMode(boolean get) {
        isActiveMode = get;
    }

    private class GroupHolder {
        public View parentView;
        public ImageView ivArrow;
        public TextView textName;
        public View lineUp;
        public View lineDown;
    }

    private class ChildHolder {
        public ImageView ivHeadIcon;
        public TextView tvName;
        public View line;
        public ImageView ivMemberType;
        public ImageView ivMemberManage;
    }

    public void setOnGroupAuthoritySettingListener(OnTGroupMemberAuthoritySettingListener onGroupAuthoritySettingListener) {
        this.onGroupAuthoritySettingListener = onGroupAuthoritySettingListener;
    }
}
