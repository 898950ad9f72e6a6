/*
 * Backs an ExpandableListView of group members, where each group entry is a TGroupMemberGroupVo
 * header holding a list of TGroupMemberChildVo rows. The caller's own identity in the group is
 * read from GroupServiceImpl at construction and again in notifyMySelfIdentityChange. That
 * identity decides which rows show a manage icon, and tapping the icon passes the member's name,
 * id, both identities and mute and private flags to the authority-setting listener. isActiveMode
 * switches headers between a 40dp row with an arrow and a status-and-count label, and a blank 2px
 * strip. Both views reuse recycled rows through holder objects kept as view tags.
 */
package com.quavivik.ralnotor.group.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMemberChildVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMemberGroupVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupUserListItemVo;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.listener.OnTGroupMemberAuthoritySettingListener;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

import java.util.List;

public class GroupMemberExpandableAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean isActiveMode;
    private OnTGroupMemberAuthoritySettingListener onGroupAuthoritySettingListener;
    private List<TGroupMemberGroupVo> mList;
    private boolean mShowFullName;
    /**
     * Also returned by getMySelfIdentity when no self info exists. 255 matches no case in
     * hasGroupOperatorAuthority, so no manage icon is shown.
     */
    private int mySelfIdentity = 255;
    /**
     * Widened to long when looking up self info in GroupServiceImpl.
     */
    private int groupId;
    public GroupMemberExpandableAdapter(Context context, List<TGroupMemberGroupVo> list, int groupId) {
        this.mInflater = LayoutInflater.from(context);
        this.mList = list;
        this.mContext = context;
        this.groupId = groupId;
        // The identity is read once here. Later role changes only take effect after
        // notifyMySelfIdentityChange.
        mySelfIdentity = getMySelfIdentity();
    }

    @Override
    public int getGroupCount() {
        // mList, and each group's inner list, must be non-null, because the count methods
        // dereference them directly.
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
        // Positions double as ids, and hasStableIds reports false, so ids are not kept across data
        // changes.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupHolder groupHolder = null;

        if (view == null) {
            view = mInflater.inflate(R.layout.cc_group_item_member_group, viewGroup, false); //关联布局
            groupHolder = new GroupHolder();    //实例化ViewHolder
            groupHolder.parentView = view.findViewById(R.id.rl_group_parent);
            groupHolder.ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
            groupHolder.textName = (TextView) view.findViewById(R.id.tv_group);
            groupHolder.lineDown = view.findViewById(R.id.view_frag_address_groop_line_down);
            view.setTag(groupHolder);               //放入tag
        } else {
            groupHolder = (GroupHolder) view.getTag();  //通过tag获得GroupHolder
        }

        GroupHolder finalGroupHolder = groupHolder;

        // In inactive mode the header collapses to a 2px (raw pixels, not dp) white strip with no
        // arrow or text.
        if (!isActiveMode) {
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) finalGroupHolder.parentView.getLayoutParams();
            lp.height = 2;
            finalGroupHolder.parentView.setLayoutParams(lp);
            finalGroupHolder.parentView.setBackgroundResource(R.drawable.cc_core_drawable_white);
            finalGroupHolder.ivArrow.setImageDrawable(null);
            finalGroupHolder.textName.setText("");
            // The expansion state is still mirrored into the model in both branches, so it stays
            // current even while headers are hidden.
            mList.get(groupPosition).setIsExpanded(isExpanded);
        }else {
            AbsListView.LayoutParams lp = (AbsListView.LayoutParams) finalGroupHolder.parentView.getLayoutParams();
            // The header is restored to 40dp and the pressable selector background.
            lp.height = DensityUtil.dip2px(mContext,40);
            finalGroupHolder.parentView.setLayoutParams(lp);
            finalGroupHolder.parentView.setBackgroundResource(R.drawable.cc_core_list_item_normal_selecter);
            TGroupMemberGroupVo contactGroup = mList.get(groupPosition);
            mList.get(groupPosition).setIsExpanded(isExpanded);
            if(isExpanded) {
                finalGroupHolder.ivArrow.setImageResource(R.drawable.cc_arrow_down);
            } else {
                finalGroupHolder.ivArrow.setImageResource(R.drawable.cc_arrow_right);
            }
            // The label is formatted from the status name and the member count, with the count
            // passed as a string.
            finalGroupHolder.textName.setText(mContext.getString(R.string.cc_group_member_num,contactGroup.getStatusName(),String.valueOf(contactGroup.getShowMemberCount())));
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildHolder childHolder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cc_group_item_member_child, parent, false); //关联布局
            childHolder = new ChildHolder();    //实例化ViewHolder
            childHolder.ivHeadIcon = (ImageView) convertView.findViewById(R.id.iv_icon_head);
            childHolder.tvName = (TextView) convertView.findViewById(R.id.tv_member_name);
            childHolder.line = convertView.findViewById(R.id.view_frag_address_child_line);
            childHolder.ivMemberType = (ImageView) convertView.findViewById(R.id.iv_member_type);
            childHolder.ivMemberManage = (ImageView) convertView.findViewById(R.id.iv_member_manage);
            childHolder.ivMute = (ImageView) convertView.findViewById(R.id.iv_mute);
            childHolder.ivPrivate = (ImageView) convertView.findViewById(R.id.iv_private);
            convertView.setTag(childHolder);    //放入tag
        } else {
            childHolder = (ChildHolder) convertView.getTag();   //通过tag获得ChildHolder
        }

        // 数据
        TGroupMemberChildVo childVo = mList.get(groupPosition).getList().get(childPosition);
        TGroupUserListItemVo groupUserListItemVo = childVo.getUserListItemVo();
        if(groupUserListItemVo != null){
            // True only when all four hold: the identity is not 1–4, full names are off, the row
            // is not the signed-in user, and the member's group name is empty. For example,
            // identity 0, another user, mShowFullName false and group name "" gives true; the same
            // member with a non-empty group name gives false.
            boolean hideGroupName = !isManagerOrOwner(groupUserListItemVo.getIdentity()) && !mShowFullName && !isMyself(groupUserListItemVo.getUserId()) && TextUtils.isEmpty(childVo.getGroupName());
            childHolder.tvName.setText(LogicVoConvertUtils.getUserFilterShowName(groupUserListItemVo.getUserId(), childVo.getUserName(), childVo.getNickName(), "",childVo.getGroupName(), hideGroupName));
        } else {
            childHolder.tvName.setText("");
        }

        // Identities 2, 1 and 4 each get their own badge, and 5 and 6 share one. Every other value
        // hides the badge, including 3, even though isManagerOrOwner counts it.
        if (childVo.getUserListItemVo().getIdentity() == 2) {
            childHolder.ivMemberType.setVisibility(View.VISIBLE);
            childHolder.ivMemberType.setImageResource(R.drawable.cc_core_member_type_owner);
        } else if (childVo.getUserListItemVo().getIdentity() == 1) {
            childHolder.ivMemberType.setVisibility(View.VISIBLE);
            childHolder.ivMemberType.setImageResource(R.drawable.cc_core_member_type_manager);
        } else if(childVo.getUserListItemVo().getIdentity() == 4){
            childHolder.ivMemberType.setVisibility(View.VISIBLE);
            childHolder.ivMemberType.setImageResource(R.drawable.cc_core_member_type_temp_manager);
        }else if(childVo.getUserListItemVo().getIdentity() == 5 || childVo.getUserListItemVo().getIdentity() == 6) {
            childHolder.ivMemberType.setVisibility(View.VISIBLE);
            childHolder.ivMemberType.setImageResource(R.drawable.cc_core_member_type_guest);
        }else {
            childHolder.ivMemberType.setVisibility(View.GONE);
        }

        if(childVo.isPrivate()){
            childHolder.ivPrivate.setVisibility(View.VISIBLE);
        }else {
            childHolder.ivPrivate.setVisibility(View.GONE);
        }

        // Whether the icon shows depends on the viewer's identity against this member's identity,
        // as decided by hasGroupOperatorAuthority.
        boolean hasOperatorAuthority = hasGroupOperatorAuthority(childVo.getUserListItemVo());
        if(hasOperatorAuthority){
            childHolder.ivMemberManage.setVisibility(View.VISIBLE);
        }else {
            childHolder.ivMemberManage.setVisibility(View.GONE);
        }
        // The bound row is stored on the icon, and the click handler reads the member back from
        // this tag.
        childHolder.ivMemberManage.setTag(childVo);
        childHolder.ivMemberManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TGroupMemberChildVo vo = (TGroupMemberChildVo) v.getTag();
                if(vo == null || vo.getUserListItemVo() == null){
                    return;
                }
                // The click uses the unfiltered display name, with no hide-group-name flag, for
                // the authority dialog.
                String name = LogicVoConvertUtils.getUserShowName(vo.getUserListItemVo().getUserId(), vo.getUserName(), vo.getNickName(), "", vo.getGroupName());
                // The viewer's identity is passed alongside the target's identity so the listener
                // can decide which actions to offer. The listener must be set before any tap.
                onGroupAuthoritySettingListener.setGroupAuthority(name
                        ,vo.getUserListItemVo().getUserId()
                        ,mySelfIdentity
                        ,vo.getUserListItemVo().getIdentity()
                        ,vo.isMute()
                        ,vo.isPrivate());
            }
        });

        int status = childVo.getUserListItemVo().getStatus();
        // Statuses 0, 2, 3, 4 and 10 keep the avatar fully opaque. Any other status dims it to
        // half opacity.
        if(status == 0 || status == 2
                || status == 3 || status == 4
                || status == 10){
            childHolder.ivHeadIcon.setAlpha(1f);
        } else {
            childHolder.ivHeadIcon.setAlpha(0.5f);
        }

        if(!TextUtils.isEmpty(childVo.getUserHeadAvatar())) {
            CCImageViewDisplayExtKt.displayAvatarImage(childHolder.ivHeadIcon,childVo.getUserHeadAvatar());
        } else {
            childHolder.ivHeadIcon.setImageResource(R.drawable.cc_core_avatar_default_icon);
        }

        // The divider is hidden under the last child of each group.
        if (childPosition == mList.get(groupPosition).getList().size() - 1) {
            childHolder.line.setVisibility(View.GONE);
        } else {
            childHolder.line.setVisibility(View.VISIBLE);
        }
        if (childVo.isMute()) {
            childHolder.ivMute.setVisibility(View.VISIBLE);
        } else {
            childHolder.ivMute.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setShowFullUserName(boolean showFullName)
    {
        mShowFullName = showFullName;
    }

    private boolean isMyself(int userId){
        if(CCAccountSDK.getInstance().getUserId() == userId){
            return true;
        }
        return false;
    }

    /**
     * Viewer 2 may manage targets 1, 4 and 0. Viewer 1 may manage 4 and 0, and viewer 4 may manage
     * only 0. Any other viewer identity, including 255, manages nobody. For example, viewer 1 with
     * a target of 1 returns false.
     */
    private boolean hasGroupOperatorAuthority(TGroupUserListItemVo memberInfoVo){
        switch (mySelfIdentity){
            case 2:
                if(memberInfoVo.getIdentity() == 1
                        || memberInfoVo.getIdentity() == 4
                        || memberInfoVo.getIdentity() == 0){
                    return true;
                }
                break;
            case 1:
                if(memberInfoVo.getIdentity() == 4
                        || memberInfoVo.getIdentity() == 0){
                    return true;
                }
                break;
            case 4:
                if(memberInfoVo.getIdentity() == 0){
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Returns 255 when the service has no self info for this group or that info has no user.
     */
    private int getMySelfIdentity(){
        GroupSelfInfo groupSelfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo((long) groupId);
        UserInfo userInfo = null;
        if(groupSelfInfo != null)
        {
            userInfo = groupSelfInfo.getUser();
        }
        if(userInfo == null)
        {
            return 255;
        }
        return userInfo.getIdentity();
    }

    /**
     * Re-reads the viewer's identity and redraws every row, so manage icons follow the new role.
     */
    public void notifyMySelfIdentityChange(){
        mySelfIdentity = getMySelfIdentity();
        notifyDataSetChanged();
    }

    /**
     * @param activeModeEnable 是否是选择模式标志位
     */
    public void setIsActiveMode(boolean activeModeEnable) {
        // Only stores the flag; the caller must refresh the list for headers to switch.
        isActiveMode = activeModeEnable;
    }

    /**
     * @param onGroupAuthoritySettingListener 设置权限监听
     */
    public void setOnGroupAuthoritySettingListener(OnTGroupMemberAuthoritySettingListener onGroupAuthoritySettingListener) {
        this.onGroupAuthoritySettingListener = onGroupAuthoritySettingListener;
    }

    /**
     * Identities 1 through 4 count here.
     */
    private boolean isManagerOrOwner(int identity){
        if(identity == 2
                || identity == 1
                || identity == 3
                || identity == 4){
            return true;
        }
        return false;
    }

    /**
     * Holds the header's views per inflated row, stored as the view tag.
     */
    private class GroupHolder {
        public View parentView;
        public View lineDown;
        public TextView textName;
        public ImageView ivArrow;
    }

    /**
     * Holds the child row's views per inflated row, stored as the view tag.
     */
    private class ChildHolder {
        public ImageView ivHeadIcon;
        public TextView tvName;
        public View line;
        public ImageView ivMemberType;
        public ImageView ivMute;
        public ImageView ivPrivate;
        public ImageView ivMemberManage;
    }

}
