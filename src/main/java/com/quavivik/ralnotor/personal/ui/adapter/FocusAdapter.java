/*
 * Binds a list of followed users to list rows, each showing an avatar, a display name and a
 * relation button. getView reuses rows through a ViewHolder kept in the row's tag, then tags the
 * user-info area and the follow area with the row's FollowUserInfo. A single onClick on the
 * adapter reads that tag back and routes by view id to the OnFocusListener. The list passed to the
 * constructor is kept by reference, so changes to it show up only when the list is rebound.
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

import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.model.business.FollowUserInfo;
import com.quavivik.ralnotor.personal.R;

import java.util.ArrayList;
import java.util.List;

public class FocusAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The empty list is replaced by the constructor's argument, which may be null; getCount treats
     * null as zero rows, while getItem and getView assume a non-null list.
     */
    private List<FollowUserInfo> mList = new ArrayList<FollowUserInfo>();

    private OnFocusListener onActionListener;
    private LayoutInflater mInflater;
    private Context mContext;

    public FocusAdapter(Context cxt, List<FollowUserInfo> data) {
        this.mInflater = LayoutInflater.from(cxt);
        this.mList = data;
        this.mContext = cxt;
    }

    public void setOnActionListener(OnFocusListener onFocusListener) {
        this.onActionListener = onFocusListener;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never asks getView for a position.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the row slot and not the user when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        View view = convertView;
        final FollowUserInfo info = mList.get(position);
        final ViewHolder holder;
        // Viewモデルを定義する
        if (view == null) {
            view = mInflater.inflate(R.layout.cc_personal_item_focus, null);
            holder = new ViewHolder();
            holder.ivUserHead = (ImageView) view.findViewById(R.id.image_head);
            holder.tvNickName = (TextView) view.findViewById(R.id.text_name);
            holder.ivFocusStatus = (ImageView) view.findViewById(R.id.iv_focus);
            holder.tvFocusStatus = (TextView) view.findViewById(R.id.tv_focus);
            holder.userInfoView = view.findViewById(R.id.user_info_view);
            holder.focusView = view.findViewById(R.id.focus_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (!TextUtils.isEmpty(info.getUserAvatar())) {
            // An empty or null avatar takes the else branch, which sets the default drawable
            // explicitly so a recycled row never keeps the previous user's image.
            CCImageViewDisplayExtKt.displayGroupAvatarImage(holder.ivUserHead, info.getUserAvatar());
        } else {
            holder.ivUserHead.setImageResource(R.drawable.cc_core_avatar_default_icon);
        }
        // The remark is passed as the fourth value and the fifth is left empty.
        String nickName = LogicVoConvertUtils.getUserShowName(info.getUserId(), info.getAccount(), info.getNickname(), info.getRemark(), "");
        holder.tvNickName.setText(nickName);

        setRelationView(info.getRelationState(), holder);

        // The adapter itself is the click listener; the tag is rewritten on every bind so a
        // recycled row reports the item now shown, not the one it was inflated for.
        holder.userInfoView.setOnClickListener(this);
        holder.userInfoView.setTag(info);
        holder.focusView.setOnClickListener(this);
        holder.focusView.setTag(info);
        return view;
    }

    /**
     * State 2 picks the mutual-follow icon and text; any other value, such as 0 or 1, shows the
     * cancel-follow icon and text, with the same text color in both cases.
     */
    private void setRelationView(int state, ViewHolder holder) {
        // 2: mutual follow
        if (state == 2) {
            holder.ivFocusStatus.setImageResource(R.drawable.cc_personal_card_focus_mutual_selector);
            holder.tvFocusStatus.setText(R.string.cc_personal_card_btn_mutual_follow);
            holder.tvFocusStatus.setTextColor(mContext.getResources().getColor(R.color.cc_black_color2));
        } else {
            holder.ivFocusStatus.setImageResource(R.drawable.cc_personal_card_focus_selector);
            holder.tvFocusStatus.setText(R.string.cc_personal_card_btn_cancel_follow);
            holder.tvFocusStatus.setTextColor(mContext.getResources().getColor(R.color.cc_black_color2));
        }
    }

    @Override
    public void onClick(View v) {
        // If a view has no tag, data stays null and is still passed to the listener; with no
        // listener set, both branches do nothing.
        int id = v.getId();
        FollowUserInfo data = null;
        if (v.getTag() != null) {
            data = (FollowUserInfo) v.getTag();
        }
        if (id == R.id.user_info_view) {
            if (onActionListener != null) {
                onActionListener.gotoPersonCard(data);
            }
        } else if (id == R.id.focus_view) {
            if (onActionListener != null) {
                onActionListener.focusStatusChange(data);
            }
        }
    }

    /**
     * Caches the child lookups so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        public ImageView ivUserHead;
        public TextView tvNickName;
        public ImageView ivFocusStatus;
        public TextView tvFocusStatus;
        public View userInfoView;
        public View focusView;
    }

    /**
     * gotoPersonCard is called for taps on the user-info area and focusStatusChange for taps on
     * the follow area, each with the row's item.
     */
    public interface OnFocusListener {
        void gotoPersonCard(FollowUserInfo data);

        void focusStatusChange(FollowUserInfo data);
    }
}
