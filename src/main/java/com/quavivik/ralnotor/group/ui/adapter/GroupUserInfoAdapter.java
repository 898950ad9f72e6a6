/*
 * Shows group members in a list adapter, one recycled row per member with an avatar and an
 * identity badge. Each new row stores a ViewHolder as its tag, and later binds reuse it. Avatars
 * load asynchronously through the user head cache proxy. The callback writes into the row only if
 * the row still shows the same item, so a recycled row never gets another member's avatar.
 */
package com.quavivik.ralnotor.group.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.object.TGroupUserListItemVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 群详情资料页adapter
 */
public class GroupUserInfoAdapter extends BaseAdapter {

    private List<TGroupUserListItemVo> mUserList = new ArrayList<>();

    private LayoutInflater mInflater;

    private Context context;

    public GroupUserInfoAdapter(Context context, List<TGroupUserListItemVo> userlist) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        // The caller's list reference replaces the initial empty list, so later changes to that
        // list show up through getCount and getItem. A null list makes getCount throw.
        this.mUserList = userlist;
    }

    @Override
    public int getCount() {
        return mUserList.size();
    }

    @Override
    public TGroupUserListItemVo getItem(int i) {
        return mUserList.get(i);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            // Inflating with a null parent means the layout's root layout params are not applied.
            convertView = mInflater.inflate(R.layout.cc_group_item_group_card_userinfo, null);

            viewHolder = new ViewHolder();
            viewHolder.userAvatarImageView = (ImageView) convertView.findViewById(R.id.userAvatarImageView);
            viewHolder.userIdentityImageView = (ImageView) convertView.findViewById(R.id.identity);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final TGroupUserListItemVo itemVo = getItem(i);
        // Records which item this row shows now, so an avatar callback from an earlier bind of the
        // same recycled row can detect it is out of date.
        viewHolder.boundItem = itemVo;

        if (itemVo.getIdentity() == -1) {
            // An identity of -1 marks an entry with no avatar lookup, which gets the add-user
            // drawable instead.
            viewHolder.userAvatarImageView.setImageResource(R.drawable.cc_group_member_add_user);
        } else {

            final ViewHolder holder = viewHolder;
            // The default avatar is set before the async request so a recycled row does not keep
            // the previous member's picture while loading.
            holder.userAvatarImageView.setImageResource(R.drawable.cc_core_avatar_default_icon);
            ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfo(itemVo.getUserId(), false,new ProxyCallBack<UserHeadInfoVo>() {
                @Override
                public void onSuccess(UserHeadInfoVo headInfo) {
                    // A null result leaves the default image in place. Failures are ignored the
                    // same way.
                    if (null != headInfo && holder.boundItem == itemVo) {
                        CCImageViewDisplayExtKt.displayAvatarImage(holder.userAvatarImageView, headInfo.getAvatarUrl());
                    }
                }

                @Override
                public void onFailure(Integer code, String msg) {

                }

            });

        }
        // Visibility is reset first because a recycled row may still be GONE from an earlier bind.
        // Identities 2, 1, 4 and 5 each pick a badge; any other value, including -1 and 3, hides
        // it.
        viewHolder.userIdentityImageView.setVisibility(View.VISIBLE);
        if (itemVo.getIdentity() == 2) {
        	viewHolder.userIdentityImageView.setBackgroundResource(R.drawable.cc_core_member_type_owner);
		}else if (itemVo.getIdentity() == 1) {
			viewHolder.userIdentityImageView.setBackgroundResource(R.drawable.cc_core_member_type_manager);
		}else if(itemVo.getIdentity()==4){
			viewHolder.userIdentityImageView.setBackgroundResource(R.drawable.cc_core_member_type_temp_manager);
		}else if (itemVo.getIdentity() == 5) {
			viewHolder.userIdentityImageView.setBackgroundResource(R.drawable.cc_core_member_type_guest);
		}else {
			viewHolder.userIdentityImageView.setVisibility(View.GONE);
		}
        return convertView;
    }

    /**
     * Holds the row's views and the item last bound to it, kept in the row's tag.
     */
    static class ViewHolder {
        ImageView userAvatarImageView;
        ImageView userIdentityImageView;
        TGroupUserListItemVo boundItem;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }
}
