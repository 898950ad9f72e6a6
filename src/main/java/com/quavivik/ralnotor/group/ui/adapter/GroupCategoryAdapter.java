/*
 * Shows category rows in a RecyclerView, each with its name as text and its category id as the
 * text view's tag. The selected row is highlighted in one of two styles, chosen in the
 * constructor: a white row background when isCategory is true, or blue instead of dark text
 * otherwise. A full bind resets the holder and then applies the item's isSelect flag. A partial
 * bind with a Boolean payload redraws only the highlight. Clicks report the holder's adapter
 * position at click time to the listener.
 */
package com.quavivik.ralnotor.group.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.model.business.GroupCategoryDetailVo;
import com.quavivik.ralnotor.widget.recyclerview.adapter.BaseRecyclerViewAdapter;

import java.util.List;

public class GroupCategoryAdapter extends BaseRecyclerViewAdapter<GroupCategoryDetailVo> {
    /**
     * True means background highlighting and false means text-colour highlighting; both bind paths
     * check it.
     */
    private boolean mIsCategory;
    private OnItemClickListener mOnItemClickListener;

    public GroupCategoryAdapter(List<GroupCategoryDetailVo> data, boolean isCategory) {
        super(data);
        mIsCategory = isCategory;
    }

    /**
     * Only swaps the list reference and does not notify, so the caller must trigger a refresh
     * afterwards.
     */
    public void setDataList(List<GroupCategoryDetailVo> list) {
        this.mDataList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_group_item_category, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // With no payloads the base class does a full bind. With payloads, only the highlight is
        // redrawn, and the name, tag and click listener stay as last bound.
        if (payloads.isEmpty() || payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            for (Object payload : payloads) {
                // Only Boolean payloads are applied, as the new selection state, and other types
                // are ignored. If several Booleans arrive, the last one decides.
                if (payload instanceof Boolean) {
                    boolean isSelect = (boolean)payload;
                    if (mIsCategory) {
                        int backgroundRes = isSelect ? holder.itemView.getContext().getResources().getColor(R.color.white) : Color.TRANSPARENT;
                        holder.itemView.setBackgroundColor(backgroundRes);
                    } else {
                        int textColorRes = isSelect ? holder.itemView.getContext().getResources().getColor(R.color.cc_blue_color1) : holder.itemView.getContext().getResources().getColor(R.color.cc_black_color7);
                        ((ViewHolder) holder).mName.setTextColor(textColorRes);
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A fresh listener is set on each bind. It reads getAdapterPosition when clicked rather
        // than the bound position, so it stays right after inserts or moves; during a pending
        // layout change it can pass NO_POSITION (-1).
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(holder.getAdapterPosition());
                }
            }
        });

        if (holder instanceof ViewHolder) {
            // reset clears the background, text and colour first, so a recycled row does not keep
            // the previous item's highlight in whichever style this adapter does not set.
            GroupCategoryDetailVo item = mDataList.get(position);
            ((ViewHolder) holder).reset();
            ((ViewHolder) holder).mName.setText(item.getCategoryName());
            ((ViewHolder) holder).mName.setTag(item.getCategoryId());

            if (mIsCategory) {
                int backgroundRes = item.isSelect() ? holder.itemView.getContext().getResources().getColor(R.color.white) : Color.TRANSPARENT;
                holder.itemView.setBackgroundColor(backgroundRes);
            } else {
                int textColorRes = item.isSelect() ? holder.itemView.getContext().getResources().getColor(R.color.cc_blue_color1) : holder.itemView.getContext().getResources().getColor(R.color.cc_black_color7);
                ((ViewHolder) holder).mName.setTextColor(textColorRes);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Holds the name TextView. reset restores the unselected look for both highlight modes: a
     * transparent background and dark text.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName;

        public ViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.textview);
        }

        public void reset() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
            mName.setText("");
            mName.setTextColor(itemView.getContext().getResources().getColor(R.color.cc_black_color7));
        }
    }
}
