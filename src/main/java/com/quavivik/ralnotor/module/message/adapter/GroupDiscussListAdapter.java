/*
 * List adapter for group and discussion entries. Each row shows a name and an icon.
 * Discussion-domain entries get a fixed icon. Other entries get their remote avatar over a
 * placeholder, plus a mask badge for charged or type-1 groups. The last row swaps the divider for
 * a bottom line.
 */
package com.quavivik.ralnotor.module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.model.business.GroupDiscussBasicVO;
import com.quavivik.ralnotor.model.business.MessageVo;

import java.util.List;

/**
 * 描述 讨论组
 *
 */
public class GroupDiscussListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<GroupDiscussBasicVO> mGroupDiscussBasicVOList;

    public GroupDiscussListAdapter(Context context, List<GroupDiscussBasicVO> conversationVoList) {
        mInflater = LayoutInflater.from(context);
        this.mGroupDiscussBasicVOList = conversationVoList;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view. getView and getItem index the list directly.
        return mGroupDiscussBasicVOList != null ? mGroupDiscussBasicVOList.size() : 0;
    }

    /**
     * Returns the same list the adapter reads, not a copy, so edits through it change what is
     * displayed.
     */
    public List<GroupDiscussBasicVO> getConversationVoList() {
        return mGroupDiscussBasicVOList;
    }

    @Override
    public GroupDiscussBasicVO getItem(int position) {
        return mGroupDiscussBasicVOList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupDiscussBasicVO groupDiscussBasicVO = mGroupDiscussBasicVOList.get(position);
        ViewHolder vh = null;
        if (convertView == null) {
            // The row is inflated without a parent, so layout params from the root of the row
            // layout are not applied.
            convertView = mInflater.inflate(R.layout.group_discuss_list_item, null);
            vh = new ViewHolder();
            vh.ivIcon = (ImageView) convertView.findViewById(R.id.iv_group_discuss_icon);
            vh.tvName = (TextView) convertView.findViewById(R.id.tv_group_discuss_name);
            vh.line = convertView.findViewById(R.id.view_line);
            vh.lineBottom = convertView.findViewById(R.id.view_line_bottom);
            vh.ivGroupMask = convertView.findViewById(R.id.iv_group_mask);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Recycled rows may still carry the previous row's mask or compound drawables. Resetting
        // both first keeps every row starting from a clean state.
        vh.ivGroupMask.setVisibility(View.GONE);
        vh.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        vh.tvName.setText(groupDiscussBasicVO.getGroupDiscussName());
        // Discussion-domain entries get the fixed discussion icon and never show a mask.
        if (groupDiscussBasicVO.getSubjectDomian() == MessageVo.DOMAIN.Discuss.getValue()) {
            vh.ivIcon.setImageResource(R.drawable.pic_message_discuss);
        } else {
            // The charge badge wins over the VIP badge. A group with isCharge 1 and group type 1
            // shows only the charge badge.
            if (groupDiscussBasicVO.isCharge() == 1) {
                vh.ivGroupMask.setVisibility(View.VISIBLE);
                vh.ivGroupMask.setImageResource(R.drawable.cc_pic_charge);
            } else if (groupDiscussBasicVO.getGroupType() == 1) {
                vh.ivGroupMask.setVisibility(View.VISIBLE);
                vh.ivGroupMask.setImageResource(R.drawable.cc_pic_vip);
            }
            if (!TextUtils.isEmpty(groupDiscussBasicVO.getGroupAvatarUrl())) {
                // The placeholder is set before the async load starts, so a recycled row does not
                // briefly show the previous avatar.
                vh.ivIcon.setImageResource(R.drawable.cc_core_group_message_list);
                CCImageViewDisplayExtKt.displayGroupAvatarImage(vh.ivIcon, groupDiscussBasicVO.getGroupAvatarUrl());
            } else {
                vh.ivIcon.setImageResource(R.drawable.cc_core_group_message_list);
            }
        }
        // The last row shows the full bottom line instead of the inner divider. For example, with
        // 5 items, only position 4 does.
        if (position == mGroupDiscussBasicVOList.size() - 1) {
            vh.lineBottom.setVisibility(View.VISIBLE);
            vh.line.setVisibility(View.GONE);
        } else {
            vh.lineBottom.setVisibility(View.GONE);
            vh.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        View line;
        View lineBottom;
        ImageView ivGroupMask;
    }
}
