/*
 * Binds the fans that can be invited, where each item's tag picks either a "no more" footer row or
 * a user row. A user row shows a three-state checkbox image taken from the item's fansType, a
 * badge for mutual follow, a display name that may use the cached group card name for groupId, and
 * an avatar. There is no click handling here, so selection changes are made on the items and show
 * up when the list is rebound. An avatar without a URL is fetched asynchronously and guarded by
 * holder.headKey against reused rows.
 */
package com.quavivik.ralnotor.personal.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.model.personal.FocusFansUserInfoVo;
import com.quavivik.ralnotor.personal.R;

import java.util.List;

/**
 * 邀请好友和粉丝adapter
 */
public class SelectFansAdapter extends BaseAdapter {

    // レコードがない
    private static final int TYPE_NO_DATA = 1;
    // 通常の会員
    private static final int TYPE_USER = 0;
    // タイプをかぞえる
    private static final int TYPE_COUNT = 2;
    private LayoutInflater mInflater;
    /**
     * リストデータ
     */
    private List<FocusFansUserInfoVo> mList;
    private Context context;
    /**
     * Used only to look up each user's cached group card name.
     */
    private long groupId;

    public SelectFansAdapter(Context cxt, List<FocusFansUserInfoVo> data, long groupId) {
        context = cxt;
        this.mInflater = LayoutInflater.from(cxt);
        this.mList = data;
        this.groupId = groupId;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's tag is the view type, so it must be 0 or 1 to stay inside getViewTypeCount.
        return mList.get(position).getTag();
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertView_ = convertView;
        FocusFansUserInfoVo invite = mList.get(position);

        int type = getItemViewType(position);
        ViewHolder holder;
        switch (type) {
            case TYPE_NO_DATA:
                // The footer is inflated fresh each time and has no holder; its own view type
                // keeps it from being recycled into user rows.
                convertView_ = mInflater.inflate(R.layout.cc_personal_item_focus_fans_no_more, null);
                break;

            case TYPE_USER:
                // Because the view types keep layouts apart, a recycled view here is always a user
                // row with a ViewHolder tag.
                if (convertView_ == null) {
                    convertView_ = mInflater.inflate(R.layout.cc_personal_item_select_fans, null);
                    holder = new ViewHolder();
                    holder.ivFansSelect = (ImageView) convertView_.findViewById(R.id.cb_fans_select);
                    holder.ivHead = (ImageView) convertView_.findViewById(R.id.iv_user_head);
                    holder.tvName = (TextView) convertView_.findViewById(R.id.tv_user_name);
                    holder.textUserName = (TextView) convertView_.findViewById(R.id.text_name);
                    holder.line = convertView_.findViewById(R.id.view_line);
                    holder.ivFansFriend = (ImageView) convertView_.findViewById(R.id.iv_fans_friend);
                    convertView_.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView_.getTag();
                }

                // The group card name for this user in groupId is passed as the last argument to
                // getUserShowName.
                String groupCardName = ProxyFactory.getInstance().getTGroupCardCacheProxy().getGroupCardCache(groupId, invite.getUserId());
                String userIdStr = LogicVoConvertUtils.getUserShowName(invite.getUserId(), invite.getUserName(), invite.getNickName(), "", groupCardName);
                // An empty user name falls back to the userId as text; for example userId 1024
                // becomes "1024", which is then formatted into the display string.
                String userName = TextUtils.isEmpty(invite.getUserName()) ? "" + invite.getUserId() : invite.getUserName();

                holder.tvName.setText(userIdStr);
                holder.textUserName.setText(context.getString(R.string.cc_personal_search_fans_display, userName));

                // The divider is set visible on every bind, so a recycled row always shows it.
                holder.line.setVisibility(View.VISIBLE);

                // Select shows the checked image, Disable the disabled image, and any other
                // fansType the normal one.
                if (invite.getFansType() == FocusFansUserInfoVo.FansType.Select) {
                    holder.ivFansSelect.setImageResource(R.drawable.cc_icon_checkbox_select);
                } else if (invite.getFansType() == FocusFansUserInfoVo.FansType.Disable) {
                    holder.ivFansSelect.setImageResource(R.drawable.cc_icon_checkbox_disable);
                } else {
                    holder.ivFansSelect.setImageResource(R.drawable.cc_icon_checkbox_normal);
                }

                // 2: mutual follow
                if (invite.getRelationState() == 2) {
                    holder.ivFansFriend.setVisibility(View.VISIBLE);
                } else {
                    holder.ivFansFriend.setVisibility(View.GONE);
                }

                String imageUrl = invite.getAvatar();
                // The boxed userId is stored on the shared holder; a later bind of the same row
                // overwrites it, so a callback for user 42 arriving after the row shows user 57
                // fails the equals check.
                final Object headKey = invite.getUserId();
                holder.headKey = headKey;
                // With an empty avatar URL, the image is cleared and head info is fetched asynchronously
                // by userId. Only a non-null success result for the user still bound to this row updates it.
                if (TextUtils.isEmpty(imageUrl)) {
                    holder.ivHead.setImageDrawable(null);
                    ProxyFactory.getInstance().getUserHeadCacheProxy().getUserHeadInfo(invite.getUserId(), 0, false, new ProxyCallBack<UserHeadInfoVo>() {
                        @Override
                        public void onSuccess(UserHeadInfoVo vo) {
                            if (vo != null && headKey.equals(holder.headKey)) {
                                CCImageViewDisplayExtKt.displayAvatarImage(holder.ivHead, vo.getAvatarUrl());
                            }
                        }

                        @Override
                        public void onFailure(Integer code, String msg) {

                        }
                    });
                } else {
                    CCImageViewDisplayExtKt.displayAvatarImage(holder.ivHead, imageUrl);
                }
                break;
            default:
                break;
        }

        return convertView_;
    }

    /**
     * headKey records which user the row was last bound to, for the avatar callback.
     */
    static class ViewHolder {
        ImageView ivFansSelect;
        ImageView ivHead;
        TextView tvName;
        TextView textUserName;
        View line;
        ImageView ivFansFriend;
        Object headKey;
    }
}
