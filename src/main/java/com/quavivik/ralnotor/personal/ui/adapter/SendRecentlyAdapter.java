/*
 * Shows a list of recent conversations in a RecyclerView, where each row is either a one-to-one
 * chat bound from a UserInfoVo or a group chat bound from a GroupVo. A full bind shows a section
 * title and spacer on the first row only, sets the selection icon from the item's flag, and then
 * hands off by category to the user or group binder. A partial bind that carries a Boolean payload
 * changes only the selection flag and its icon. Row clicks go through one shared listener to the
 * registered OnRecyclerClickListener. The row container's tag holds the bound position.
 */
package com.quavivik.ralnotor.personal.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.personal.R;

import java.util.List;

public class SendRecentlyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Read only during a full bind to decide whether the selection icon is visible. Changing it
     * does not refresh rows that are already bound.
     */
    private boolean isMultiple;

    /**
     * Stays null until setOnRecyclerClickListener is called. While it is null, clicks do nothing.
     */
    private OnRecyclerClickListener mListener = null;

    private Context mContext;

    /**
     * Held by reference. getItemCount treats null as empty, but both bind methods index into it
     * directly.
     */
    private List<ConversationVo> mList;

    public SendRecentlyAdapter(Context context, List<ConversationVo> list) {
        super();
        mContext = context;
        mList = list;
    }

    /**
     * Caches the row's child views so that binding does not repeat findViewById lookups. textSpace
     * and textTitle are used only by the first row.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView imageSelect;
        ImageView imageHead;
        TextView textNick;
        TextView textName;
        TextView textTitle;
        TextView textSpace;
        ItemViewHolder(View viewItem) {
            super(viewItem);
            container = viewItem.findViewById(R.id.rl_content_container);
            imageSelect = viewItem.findViewById(R.id.image_send_select);
            imageHead = viewItem.findViewById(R.id.image_send_head);
            textNick = viewItem.findViewById(R.id.text_nick_name);
            textName = viewItem.findViewById(R.id.text_user_name);
            textTitle = viewItem.findViewById(R.id.text_title);
            textSpace = viewItem.findViewById(R.id.text_space);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single view type, so viewType is ignored. attachToRoot is false because
        // RecyclerView adds the view itself.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View rootView = layoutInflater.inflate(R.layout.cc_personal_item_send,
                parent, false);
        return new ItemViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        // With no payload the whole row is rebound. Otherwise only the last payload counts: for
        // example, payloads [true, false] leave the item deselected.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        ConversationVo vo = mList.get(position);
        Object payload = payloads.get(payloads.size() - 1);
        if (payload instanceof Boolean) {
            // The Boolean is written into the item so that a later full bind shows the same state.
            // Payloads that are not Boolean leave the row untouched.
            vo.setSelected((Boolean) payload);
            if (vo.isSelected()) {
                itemViewHolder.imageSelect.setImageResource(R.drawable.cc_personal_selecting);
            } else {
                itemViewHolder.imageSelect.setImageResource(R.drawable.cc_personal_unselect);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // Recycled views may have been the first row earlier, so the else branch has to hide the
        // title and spacer again.
        if (position == 0) {
            itemViewHolder.textSpace.setVisibility(View.VISIBLE);
            itemViewHolder.textTitle.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.textSpace.setVisibility(View.GONE);
            itemViewHolder.textTitle.setVisibility(View.GONE);
        }
        ConversationVo conversationVo = mList.get(position);
        if (conversationVo.isSelected()) {
            itemViewHolder.imageSelect.setImageResource(R.drawable.cc_personal_selecting);
        } else {
            itemViewHolder.imageSelect.setImageResource(R.drawable.cc_personal_unselect);
        }
        // The selection icon is set on every row but shown only in multiple mode.
        if (isMultiple()) {
            itemViewHolder.imageSelect.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.imageSelect.setVisibility(View.GONE);
        }
        bindItemViewData(itemViewHolder, conversationVo);
        // The position is stored at bind time so a click handler can read which row was tapped
        // from the container's tag.
        itemViewHolder.container.setTag(position);
        itemViewHolder.container.setOnClickListener(onItemClickListener);
    }

    /**
     * bindItemViewData
     *
     * @param viewHolder view holder
     * @param item       item
     */
    private void bindItemViewData(ItemViewHolder viewHolder, final ConversationVo item) {
        // Tagging the head image with the bound subject object lets the asynchronous avatar
        // callback check whether this view still shows the same user after recycling.
        Object subjectObj = item.getSubjectObject();
        viewHolder.imageHead.setTag(R.id.image_send_head, subjectObj);
        // Any exception here is only logged, including a ClassCastException when the subject
        // object's type does not match the category.
        try {
            switch (item.getCategory()) {
                case Chat:
                    updateViewHolderForUser(viewHolder, (UserInfoVo) subjectObj);
                    break;
                case GroupChat:
                    updateViewHolderForGroup(viewHolder, (GroupVo) subjectObj);
                    break;
                // Categories other than Chat and GroupChat set no text or avatar.
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * updateViewHolderForUser
     *
     * @param viewHolder view holder
     * @param userVO     user info
     */
    private void updateViewHolderForUser(ItemViewHolder viewHolder, final UserInfoVo userVO) {
        // The display name comes from the shared conversion helper, with empty strings for its
        // last two arguments.
        viewHolder.textNick.setText(
                LogicVoConvertUtils.getUserShowName(userVO.getUserId(), userVO.getUserName(), userVO.getNickName(), "", ""));
        // Falls back to the user id when the user name is empty. For example, an empty name with
        // id 42 gives "42".
        String name = TextUtils.isEmpty(userVO.getUserName()) ? ""+userVO.getUserId() : userVO.getUserName() ;
        viewHolder.textName.setText(mContext.getString(R.string.cc_personal_search_fans_display,name));
        // The image is cleared first so that a recycled row does not show another user's picture
        // while the fetch runs.
        if (TextUtils.isEmpty(userVO.getAvatar())) {
            //拉取头像
            viewHolder.imageHead.setImageDrawable(null);
            ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfo(userVO.getUserId(),
                    false, new ProxyCallBack<UserHeadInfoVo>() {
                        @Override
                        public void onSuccess(UserHeadInfoVo data) {
                            // When data is null, the avatar stays blank. On success the URL is
                            // saved on userVO, so later binds take the direct display branch and
                            // do not fetch again.
                            if (null != data) {
                                userVO.setAvatar(data.getAvatarUrl());
                                // Reference comparison against the tag: the image is drawn only if
                                // this view is still bound to the same object that started the
                                // request.
                                if (viewHolder.imageHead.getTag(R.id.image_send_head) == userVO) {
                                    CCImageViewDisplayExtKt.displayAvatarImage(viewHolder.imageHead,
                                            userVO.getAvatar());
                                }
                            }
                        }
                        // A failed lookup leaves the cleared image blank.
                        @Override
                        public void onFailure(Integer code, String message) {
                        }
                    });
        } else {
            //显示头像
            CCImageViewDisplayExtKt.displayAvatarImage(viewHolder.imageHead, userVO.getAvatar());
        }
    }


    /**
     * updateViewHolderForGroup
     *
     * @param holder view holder
     * @param vo     item info
     */
    private void updateViewHolderForGroup(ItemViewHolder holder, final GroupVo vo) {
        // Group rows show the group name, then the group id in the same format string that user
        // rows use, and load the group avatar directly with no cache lookup.
        holder.textNick.setText(vo.getGroupName());
        holder.textName.setText(mContext.getString(R.string.cc_personal_search_fans_display,""+vo.getGroupId()));
        CCImageViewDisplayExtKt.displayGroupAvatarImage(holder.imageHead, vo.getGroupAvatar());
    }


    /**
     * One listener instance is shared by all rows. It passes on the clicked container, whose tag
     * holds the row position.
     */
    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v);
            }
        }
    };

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public boolean isMultiple() {
        return isMultiple;
    }

    /**
     * Only stores the flag. The caller must trigger a rebind for the selection icons to appear or
     * hide.
     */
    public void setMultiple(boolean multiple) {
        isMultiple = multiple;
    }

    public void setOnRecyclerClickListener(OnRecyclerClickListener listener) {
        mListener = listener;
    }

    public interface OnRecyclerClickListener {
        void onItemClick(View view);
    }

}
