/*
 * Shows ArticleShareVO.AssignmentVO entries, each row with its creator's avatar and display name
 * and a created time formatted against the current time with the remote offset. It builds on
 * HFRecyclerViewAdapter by supplying generateViewHolder, bindView and getViewType, and it toggles
 * the footer view from that base class. Two shared click listeners serve all rows. Each bind
 * stores the row position as a tag on the clickable views, so the OnAssignmentClickListener
 * receives only the view and reads the position back from it.
 */
package com.quavivik.ralnotor.group.space.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.comment.remote.model.vo.ArticleShareVO;
import com.quavivik.ralnotor.comment.remote.model.vo.UserVO;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;

import java.util.List;

public class CompleteAssignmentAdapter extends HFRecyclerViewAdapter<ArticleShareVO.AssignmentVO> {

    private Context mContext;
    /**
     * Null until setOnAssignmentClickListener is called, and clicks before then are ignored.
     */
    private OnAssignmentClickListener mListener = null;
    private static final int PLACEHOLDER_HEAD_RESOURCE = R.drawable.cc_core_avatar_default_icon;
    /**
     * getViewType returns 0 for every position, which matches this constant.
     */
    private final int VIEW_TYPE_NORMAL = 0;


    public CompleteAssignmentAdapter(List<ArticleShareVO.AssignmentVO> data, Context c) {
        super(data);
        mContext = c;
    }

    public interface OnAssignmentClickListener {
        void onCheckClick(View v);

        void onAuatarAndNameClick(View v);
    }

    @Override
    public RecyclerView.ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_NORMAL) {
            View rootView = inflater.inflate(R.layout.cc_group_space_complete_assignment_item_layout, parent, false);
            return new ItemViewHolder(rootView);
        }
        return null;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder vh = (ItemViewHolder) holder;

            //reset部分回收复用的对象
            vh.reset();

            // The position is used directly as the index into mDataList.
            ArticleShareVO.AssignmentVO item = mDataList.get(position);
            UserVO userVO = item.getCreatedUser();
            // Without a creator, the row shows the default avatar and an empty name so no stale
            // user appears.
            if (userVO != null) {
                ImageView imageAvatar = vh.imageAvatar;
                CCImageViewDisplayExtKt.displayAvatarImage(imageAvatar, userVO.getAvatar());
                vh.tvName.setText(userVO.getDisplayName());
            } else {
                vh.imageAvatar.setImageResource(PLACEHOLDER_HEAD_RESOURCE);
                vh.tvName.setText("");
            }
            // The created time is first converted out of the server time zone, then formatted
            // relative to the current time with the remote offset.
            String date = DateTimeUtils.dateFormatV6(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), DateTimeUtils.convertServerTimeZoneToOtherLongTime(item.getCreatedTime()));
            vh.tvDate.setText(date);

            // The avatar and name carry the position under the image tag key, while the whole row
            // carries it as its plain tag, so the two listeners read it from different places.
            vh.tvName.setTag(R.id.cc_group_space_detail_image_tag, position);
            vh.tvName.setOnClickListener(mAuatarAndNameClick);

            vh.imageAvatar.setTag(R.id.cc_group_space_detail_image_tag, position);
            vh.imageAvatar.setOnClickListener(mAuatarAndNameClick);

            vh.itemView.setTag(position);
            vh.itemView.setOnClickListener(mcheckClick);
        }

        // This runs on every bind. With getItemCount at 19 the footer is GONE, and at 20 it is
        // VISIBLE.
        getFooterView().setVisibility(getItemCount() < 20 ? View.GONE : View.VISIBLE);
    }


    public void setOnAssignmentClickListener(OnAssignmentClickListener listener) {
        this.mListener = listener;
    }

    private View.OnClickListener mcheckClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onCheckClick(view);
            }
        }
    };
    private View.OnClickListener mAuatarAndNameClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onAuatarAndNameClick(view);
            }
        }
    };

    @Override
    public int getViewType(int position) {
        return 0;
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView imageAvatar;
        private TextView tvDate;

        public ItemViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        private void initView() {
            imageAvatar = itemView.findViewById(R.id.image_avatar_icon);
            tvName = itemView.findViewById(R.id.tv_name);
            tvDate = itemView.findViewById(R.id.tv_date);
        }

        /**
         * Clears the text and image before the new item is bound; resource id 0 removes the image.
         */
        public void reset() {
            tvName.setText("");
            imageAvatar.setImageResource(0);
            tvDate.setText("");

        }
    }
}
