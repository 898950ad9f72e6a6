/*
 * Shows a student's assignment groups as a RecyclerView list whose first row is always a header
 * and whose other rows are group cards. The view type depends only on position, so the list entry
 * at index 0 is never bound as a group, and each card at position i reads mList.get(i). Header
 * taps go to onAllAssignmentClick and card taps go to onGroupClick, both through one
 * OnRecyclerClickListener. The class also implements SwipeAssignmentView.OnSwipeClickListener and
 * forwards its commit, option and content clicks to that same listener.
 */
package com.quavivik.ralnotor.group.space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.remote.model.vo.StuGroupAssignmentItemVO;
import com.quavivik.ralnotor.group.space.view.SwipeAssignmentView;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;

import java.util.List;

public class StuGroupAssignmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements SwipeAssignmentView.OnSwipeClickListener {

    private Context mContext;
    /**
     * Held by reference as passed in. The entry at index 0 still counts toward getItemCount but is
     * never displayed, because that row is the header.
     */
    private List<StuGroupAssignmentItemVO> mList;

    private OnRecyclerClickListener mListener = null;

    /**
     * TOP marks the header row at position 0, and CONTENT marks every other row.
     */
    private static final int TOP = 1;
    private static final int CONTENT = 0;
    private static final int TYPE_GROUP_FREE = 0;
    /**
     * Compared against the int returned by BusinessInfoBean.isCharge(); any other value is treated
     * as not charged.
     */
    private static final int TYPE_GROUP_CHARGE = 1; // 代表付费班组

    private static final String TYPE_GROUP_PUBLIC = "0";
    /**
     * Compared against the string from getOpenType(). Only "1" shows the tag icon; null or any
     * other string hides it.
     */
    private static final String TYPE_GROUP_PRIVATE = "1";

    public StuGroupAssignmentAdapter(Context context, List<StuGroupAssignmentItemVO> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TOP) {
            return new TopViewHolder(inflater.inflate(R.layout.cc_group_space_assignment_item_header, parent, false));
        } else {
            return new ItemViewHolder(inflater.inflate(R.layout.cc_group_space_assignment_item_content_group, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The header needs only its click handler. Any other holder is cast to ItemViewHolder,
        // which holds because onCreateViewHolder creates only these two types.
        RecyclerView.ViewHolder holder = viewHolder;
        if (holder instanceof TopViewHolder) {
            TopViewHolder topHolder = (TopViewHolder) holder;
            topHolder.container.setOnClickListener(onAllAssignmentClickListener);
        } else {
            bindItemData((ItemViewHolder) holder, i);
        }
    }

    /**
     * Fills a group card from mList.get(i). With business info, the avatar is loaded as a circle
     * with the default group drawable as both fallbacks, and the tag icon appears only for private
     * groups: the charge picture when isCharge() is 1, the private icon otherwise. Without
     * business info, every field is reset so a reused card shows nothing from its previous group.
     */
    private void bindItemData(ItemViewHolder viewHolder, int i) {
        StuGroupAssignmentItemVO vo = mList.get(i);
        StuGroupAssignmentItemVO.BusinessInfoBean businessInfoBean = vo.getBusinessInfo();
        if (businessInfoBean != null) {
            CCImageViewDisplayExtKt
                .displayCircleImage(viewHolder.imageAvatar, businessInfoBean.getAvatar(), R.drawable.cc_core_group_message_list,
                    R.drawable.cc_core_group_message_list);

            viewHolder.textGroupName.setText(businessInfoBean.getGroupName());

            if (TYPE_GROUP_PRIVATE.equals(businessInfoBean.getOpenType())) {
                viewHolder.imageTag.setVisibility(View.VISIBLE);
                if (businessInfoBean.isCharge() == TYPE_GROUP_CHARGE) {
                    viewHolder.imageTag.setImageResource(R.drawable.cc_pic_charge);
                } else {
                    viewHolder.imageTag.setImageResource(R.drawable.cc_comment_editor_private_icon);
                }
            } else {
                viewHolder.imageTag.setVisibility(View.GONE);
            }
        } else {
            viewHolder.imageAvatar.setImageResource(R.drawable.cc_core_group_message_list);
            viewHolder.textGroupName.setText("");
            viewHolder.imageTag.setVisibility(View.GONE);
        }

        // Both counts come from the item itself rather than from its business info, so they are
        // shown even when business info is null.
        viewHolder.textWait
            .setText(mContext.getResources().getString(R.string.cc_group_space_assignment_wait_submit_count, vo.getUnfinishCount()));
        viewHolder.textCompletely
            .setText(mContext.getResources().getString(R.string.cc_group_space_assignment_status_committed_count, vo.getFinishCount()));

        // The position tag is the same index used for mList.get(i), so onGroupClick can find the
        // item through getTag.
        viewHolder.rlGroupContainer.setTag(i);
        viewHolder.rlGroupContainer.setOnClickListener(onGroupClickListener);

        // The swipe rows and the more area in this layout are hidden on every bind, so each card
        // shows only the group summary.
        viewHolder.swipeTop.setVisibility(View.GONE);
        viewHolder.swipeBottom.setVisibility(View.GONE);
        viewHolder.rlMoreContainer.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return null != mList ? mList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Position alone decides the type, so a header appears whenever the list has at least one
        // entry, and a null or empty list shows no header.
        if (position == 0) {
            return TOP;
        } else {
            return CONTENT;
        }
    }

    public void setOnRecyclerClickListener(OnRecyclerClickListener listener) {
        mListener = listener;
    }

    private class TopViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;

        TopViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_assignment_header_container);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlGroupContainer;
        ImageView imageAvatar;
        ImageView imageTag;
        TextView textGroupName;
        TextView textWait;
        TextView textCompletely;
        SwipeAssignmentView swipeTop;
        SwipeAssignmentView swipeBottom;
        RelativeLayout rlMoreContainer;

        ItemViewHolder(View itemView) {
            super(itemView);
            rlGroupContainer = itemView.findViewById(R.id.rl_assignment_content_group_container);
            imageAvatar = itemView.findViewById(R.id.image_assignment_content_group_avatar);
            imageTag = itemView.findViewById(R.id.image_assignment_content_group_avatar_tag);
            textGroupName = itemView.findViewById(R.id.text_assignment_content_group_name);
            textWait = itemView.findViewById(R.id.text_assignment_wait_commit);
            textCompletely = itemView.findViewById(R.id.text_assignment_completely);
            swipeTop = itemView.findViewById(R.id.swipe_assignment_view_top);
            swipeBottom = itemView.findViewById(R.id.swipe_assignment_view_bottom);
            rlMoreContainer = itemView.findViewById(R.id.rl_assignment_content_more_container);
        }
    }

    /**
     * Receives clicks with the tapped view; for onGroupClick, that view carries the card position
     * as an Integer tag.
     */
    public interface OnRecyclerClickListener {
        void onAvatarClick(View v);

        void onGroupClick(View v);

        void onAllAssignmentClick(View v);

        void onMoreClick(View v);

        void onCommitClick(View v);

        void onOptClick(View v);

        void onContentClick(View v);
    }

    ///////////////////// 事件部分 ////////////////////////////

    private View.OnClickListener onAvatarClickListener = new View.OnClickListener() {
        // Shared handler instances, one per action; each forwards the view only when mListener is
        // set.
        @Override
        public void onClick(View v) {
            if (null != mListener) {
                mListener.onAvatarClick(v);
            }
        }
    };

    private View.OnClickListener onGroupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mListener) {
                mListener.onGroupClick(v);
            }
        }
    };

    private View.OnClickListener onAllAssignmentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mListener) {
                mListener.onAllAssignmentClick(v);
            }
        }
    };

    private View.OnClickListener onMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != mListener) {
                mListener.onMoreClick(v);
            }
        }
    };

    /**
     * The swipe callbacks use the same null check, so taps before setOnRecyclerClickListener is
     * called are dropped.
     */
    @Override
    public void onCommitClick(View v) {
        if (null != mListener) {
            mListener.onCommitClick(v);
        }
    }

    @Override
    public void onOptClick(View v) {
        if (null != mListener) {
            mListener.onOptClick(v);
        }
    }

    @Override
    public void onContentClick(View v) {
        if (null != mListener) {
            mListener.onContentClick(v);
        }
    }
}
