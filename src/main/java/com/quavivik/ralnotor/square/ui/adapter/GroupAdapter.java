/*
 * Shows a growing list of group cards, each with a name, description, formatted member count,
 * rounded avatar and a join button whose look follows the item's joined flag. Pages are appended
 * through addGroups, and clear removes them all at once. Row taps and join-button taps go to two
 * optional listeners, which are read at click time, so they can be set before or after binding.
 */
package com.quavivik.ralnotor.square.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.square.R;
import com.quavivik.ralnotor.square.remote.model.Item;
import com.quavivik.ralnotor.square.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {
    /**
     * addGroups copies the incoming items into this list, so later adds or removes on the caller's
     * list are not seen here.
     */
    private List<Item> groups = new ArrayList<>();
    /**
     * Used to inflate rows and to read the strings and colours for the join button.
     */
    private Context context;

    private OnJoinGroupClickListener onJoinGroupClickListener;
    private OnItemClickListener onItemClickListener;

    public GroupAdapter(Context context) {
        this.context = context;
    }

    /* 设置点击事件回调 */
    public void setOnJoinGroupClickListener(OnJoinGroupClickListener onJoinGroupClickListener) {
        this.onJoinGroupClickListener = onJoinGroupClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cc_group_item_group_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Item group = groups.get(position);
        holder.bind(group);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public void addGroups(List<Item> groups) {
        // Reading the old size before addAll makes the insert range start at the first new row: 10
        // existing items plus 5 new ones notify positions 10 to 14.
        int startPosition = this.groups.size();
        this.groups.addAll(groups);
        notifyItemRangeInserted(startPosition, groups.size());
    }

    public void clear() {
        groups.clear();
        notifyDataSetChanged();
    }



    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivGroup;
        TextView tvName;
        TextView tvMembers;
        TextView btnJoin;
        TextView tvGroupDesc;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivGroup = itemView.findViewById(R.id.ivGroup);
            tvName = itemView.findViewById(R.id.tvName);
            tvMembers = itemView.findViewById(R.id.tvMembers);
            btnJoin = itemView.findViewById(R.id.btnJoin);
            tvGroupDesc = itemView.findViewById(R.id.group_desc);
        }

        public void bind(Item groupItem) {
            tvName.setText(groupItem.getTitle());
            tvGroupDesc.setText(groupItem.getDescription());
            long memberCountLong = groupItem.getMemberCount();
            // 格式化人数：k 表示千人，仅保留小数点后一位
            String memberCount;
            // Example traces: 999 gives "999人加入". 1000 formats as "1.0k" and has ".0" stripped to
            // "1k". 12345 gives "12.3k". 150000 reaches the no-decimal branch and gives "150k".
            if (memberCountLong >= 1000) {
                double countInK = memberCountLong / 1000.0;
                // 超过100k时不保留小数点
                if (countInK >= 100) {
                    memberCount = String.format("%.0fk人加入", countInK);
                } else {
                    memberCount = String.format("%.1fk人加入", countInK).replace(".0", "");
                }
            } else {
                memberCount = memberCountLong + "人加入";
            }
            tvMembers.setText(memberCount);
            // The second argument to the display call is 6 dp converted to pixels, and the same
            // drawable is passed for both drawable arguments.
            CCImageViewDisplayExtKt.displayRoundImage(ivGroup, groupItem.getAvatar(), DisplayUtil.dp2px(6.0F), R.drawable.cc_square_rounded_corners_bg, R.drawable.cc_square_rounded_corners_bg);

            // Both branches set the text, colour and background, so a recycled row never keeps the
            // other state's styling.
            if (groupItem.getIsJoin()) {
                btnJoin.setText(context.getResources().getString(R.string.cc_square_btn_joined));
                btnJoin.setTextColor(context.getResources().getColor(R.color.cc_square_text_primary_blue));
                btnJoin.setBackgroundResource(R.drawable.cc_square_btn_action_false);
            } else {
                btnJoin.setText(context.getResources().getString(R.string.cc_square_btn_join));
                btnJoin.setTextColor(context.getResources().getColor(R.color.white));
                btnJoin.setBackgroundResource(R.drawable.cc_square_btn_action_true);
            }

            // Listeners are replaced on every bind and capture this groupItem, so a recycled
            // holder reports the item it currently shows; with a null listener the tap does
            // nothing.
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(groupItem);
                }
            });

            btnJoin.setOnClickListener(v -> {
                if (onJoinGroupClickListener != null) {
                    onJoinGroupClickListener.onJoinGroupClick(groupItem);
                }
            });
        }
    }

    /** Item点击事件回调接口 */
    public interface OnItemClickListener {
        /**
         * Item 被点击时调用
         *
         * @param groupItem 用户选择的分组项
         */
        void onItemClick(Item groupItem);
    }

    /** 加入圈子点击事件回调接口 */
    public interface OnJoinGroupClickListener {
        /**
         * 加入圈子按钮被点击时调用
         *
         * @param groupItem 用户选择的分组项
         */
        void onJoinGroupClick(Item groupItem);
    }
}
