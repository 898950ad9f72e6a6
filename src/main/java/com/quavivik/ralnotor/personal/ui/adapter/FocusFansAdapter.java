/*
 * Binds a focus or fans list in which each item's tag picks either a "no more" footer row or a
 * user row. User rows show a display name and an avatar, and show a follow-status button only when
 * the adapter tag is 1 and the index is 2, both set through setters by the caller. An avatar
 * without a URL is fetched asynchronously by userId, and a userId stored in the ImageView's tag
 * keeps a late result from painting a reused row. Clicks go to OnActionListener with the item
 * captured when the row was bound.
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

public class FocusFansAdapter extends BaseAdapter {

    // レコードがない
    private static final int TYPE_NO_DATA = 1;
    // 通常の会員
    private static final int TYPE_USER = 0;
    // タイプをかぞえる
    private static final int TYPE_COUNT = 2;

    /**
     * リストデータ
     */
    private List<FocusFansUserInfoVo> mList;

    private OnActionListener mOnActionListener;
    private LayoutInflater mInflater;
    /**
     * Compared with 1 in getView; together with mIndex it decides whether the follow button is
     * shown, so set it before rows are bound or rebind afterwards.
     */
    private int mAdapterTag;
    /**
     * Compared with 2 in getView; it only matters when mAdapterTag is 1.
     */
    private int mIndex;
    private Context context;

    public void setAdapterTag(int tag) {
        mAdapterTag = tag;
    }

    public void setActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    public void setAdapterType(int _index) {
        mIndex = _index;
    }

    /**
     * コンストラクター
     */
    public FocusFansAdapter(Context cxt, List<FocusFansUserInfoVo> userList) {
        this.mInflater = LayoutInflater.from(cxt);
        this.mList = userList;
        context = cxt;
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
        // The item's tag is used directly as the view type, so it must be 0 or 1, inside the range
        // set by getViewTypeCount.
        return mList.get(position).getTag();
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertView_ = convertView;
        final FocusFansUserInfoVo userInfo = mList.get(position);
        int type = getItemViewType(position);
        final ViewHolder holder;

        switch (type) {
            case TYPE_NO_DATA:
                // The footer is inflated fresh on every call and carries no holder; because it has
                // its own view type, the list view never hands it to the user branch.
                convertView_ = mInflater.inflate(R.layout.cc_personal_item_focus_fans_no_more, null);
                break;
            case TYPE_USER:
                // A recycled view arriving here is always a user row, since the view types keep
                // the layouts apart, so its tag is always a ViewHolder.
                if (convertView_ == null) {
                    convertView_ = mInflater.inflate(R.layout.cc_personal_item_fans, null);
                    holder = new ViewHolder();
                    holder.imageHead = (ImageView) convertView_.findViewById(R.id.image_head);
                    holder.textName = (TextView) convertView_.findViewById(R.id.text_name);
                    holder.line = convertView_.findViewById(R.id.view_line);
                    holder.ivFocusStatus = (ImageView) convertView_.findViewById(R.id.iv_focus);
                    holder.tvFocusStatus = (TextView) convertView_.findViewById(R.id.tv_focus);
                    holder.userInfoView = convertView_.findViewById(R.id.user_info_view);
                    holder.focusView = convertView_.findViewById(R.id.focus_view);
                    convertView_.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView_.getTag();
                }

                // New listeners are made on each bind and capture this call's userInfo, so a
                // reused row reports the user it shows now.
                holder.userInfoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnActionListener != null) {
                            mOnActionListener.gotoPersonCard(userInfo);
                        }
                    }
                });

                holder.focusView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnActionListener != null) {
                            mOnActionListener.focusStatusChange(userInfo);
                        }
                    }
                });

                // Only the id, user name and nickname are given; the remark and the last value are
                // empty, unlike FocusAdapter which passes the remark.
                String nickName = LogicVoConvertUtils.getUserShowName(userInfo.getUserId(),
                        userInfo.getUserName(), userInfo.getNickName(), "", "");
                holder.textName.setText(nickName);
                showUserAvatar(holder.imageHead, userInfo.getUserId(), userInfo.getAvatar());

                // For example tag 1 with index 2 shows and styles the button, while tag 1 with
                // index 0, or tag 0 with any index, hides it with GONE.
                if (mAdapterTag == 1 && mIndex == 2) {
                    holder.focusView.setVisibility(View.VISIBLE);
                    setRelationView(userInfo.getRelationState(), holder);
                } else {
                    holder.focusView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        return convertView_;
    }

    /**
     * With a non-empty URL, the image is shown right away. Otherwise the small head info is looked
     * up by userId and shown only on success with a non-null result, if the view is still bound
     * to that userId. Until then, and on failure, the ImageView stays empty.
     */
    private void showUserAvatar(final ImageView userHead, final int userId, String avatorUrl) {
        // The userId is stored under the image_head key so the asynchronous callback can check
        // that the ImageView has not been rebound since.
        userHead.setTag(R.id.image_head, userId);
        if (TextUtils.isEmpty(avatorUrl)) {
            // Clearing the image first keeps a recycled row from showing the previous user's
            // avatar while the lookup runs.
            userHead.setImageDrawable(null);
            ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfo(userId, false, new ProxyCallBack<UserHeadInfoVo>() {
                @Override
                public void onSuccess(UserHeadInfoVo vo) {
                    // The boxed userId is compared with the current tag: if a row bound to user 42
                    // is reused for user 57 before 42's result arrives, the tag holds 57 and the
                    // result is dropped.
                    if (vo != null && Integer.valueOf(userId).equals(userHead.getTag(R.id.image_head))) {
                        CCImageViewDisplayExtKt.displayGroupAvatarImage(userHead, vo.getAvatarUrl());
                    }
                }

                @Override
                public void onFailure(Integer code, String msg) {

                }
            });
        } else {
            CCImageViewDisplayExtKt.displayGroupAvatarImage(userHead, avatorUrl);
        }
    }

    /**
     * State 2 shows the mutual-follow icon and text; any other state shows the unfocus icon and
     * text in the blue color, unlike FocusAdapter's cancel-follow style.
     */
    private void setRelationView(int state, ViewHolder holder) {
        // 2: mutual follow
        if (state == 2) {
            holder.ivFocusStatus.setImageResource(R.drawable.cc_personal_card_focus_mutual_selector);
            holder.tvFocusStatus.setText(R.string.cc_personal_card_btn_mutual_follow);
            holder.tvFocusStatus.setTextColor(context.getResources().getColor(R.color.cc_black_color2));
        } else {
            holder.ivFocusStatus.setImageResource(R.drawable.cc_personal_card_unfocus_selector);
            holder.tvFocusStatus.setText(R.string.cc_personal_card_btn_unfocus);
            holder.tvFocusStatus.setTextColor(context.getResources().getColor(R.color.cc_blue_color1));
        }
    }

    static class ViewHolder {
        ImageView imageHead;
        TextView textName;
        View line;
        ImageView ivFocusStatus;
        TextView tvFocusStatus;
        View userInfoView;
        View focusView;
    }

    /**
     * Called from the user-info area and the follow area of a user row, each with the row's
     * FocusFansUserInfoVo.
     */
    public interface OnActionListener {
        void gotoPersonCard(FocusFansUserInfoVo data);

        void focusStatusChange(FocusFansUserInfoVo data);
    }
}
