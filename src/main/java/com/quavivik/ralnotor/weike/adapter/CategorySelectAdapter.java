/*
 * Binds category rows into a RecyclerView and reports taps by position to one optional listener.
 * The adapter has two looks, fixed at construction by isCategory: category mode marks the selected
 * row with a white background, and the other mode marks it with blue text. A full bind reads each
 * item's isSelect flag. A Boolean payload sent through a partial notify restyles only the
 * selection and leaves the name and click handling as they are.
 */
package com.quavivik.ralnotor.weike.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.course.common.remote.model.vo.CategoryVo;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.widget.recyclerview.adapter.BaseRecyclerViewAdapter;

import java.util.List;

public class CategorySelectAdapter extends BaseRecyclerViewAdapter<CategoryVo> {

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Fixed for the adapter's lifetime; chooses whether selection changes the row background or
     * the name's text colour in both bind paths.
     */
    private boolean mIsCategory;

    private OnItemClickListener mOnItemClickListener;

    public CategorySelectAdapter(List<CategoryVo> dataList, boolean isCategory) {
        super(dataList);
        mIsCategory = isCategory;
    }

    /**
     * Only swaps the list reference and does not notify observers, so the caller must trigger a
     * refresh for the rows to change.
     */
    public void setDataList(List<CategoryVo> dataList) {
        mDataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cc_weike_category_select_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list is RecyclerView's signal for a full bind, so it goes to the
        // superclass; non-Boolean payloads are ignored.
        if (payloads.isEmpty() || payloads.size() == 0) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            for (Object payload : payloads) {
                if (payload instanceof Boolean) {
                    boolean isSelected = (boolean) payload;
                    if (mIsCategory) {
                        // The Boolean is the new selected state and gets the same styling as
                        // isSelect in the full bind; 0 is a fully transparent colour, so an
                        // unselected row shows no background.
                        int color = isSelected ? holder.itemView.getContext().getResources().getColor(R.color.white) : 0;
                        holder.itemView.setBackgroundColor(color);
                    } else {
                        int color = holder.itemView.getContext().getResources().getColor(isSelected ? R.color.cc_weike_blue_color : R.color.cc_weike_title_color);
                        ((ViewHolder) holder).mName.setTextColor(color);
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The listener is replaced on each bind and reports the position this row was bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(position);
                }
            }
        });

        if (holder instanceof ViewHolder) {
            CategoryVo categoryVo = mDataList.get(position);
            ViewHolder targetHolder = (ViewHolder) holder;

            // Recycled holders keep the previous item's colours, so they go back to their defaults
            // before this item is applied.
            targetHolder.reset();
            targetHolder.mName.setText(categoryVo.getCategoryName());
            // The category id goes on the name view as a Long tag, so code that holds the view can
            // read it back.
            targetHolder.mName.setTag(Long.valueOf(categoryVo.getCategoryId()));
            if (mIsCategory) {
                int color = categoryVo.isSelect ? holder.itemView.getContext().getResources().getColor(R.color.white) : 0;
                holder.itemView.setBackgroundColor(color);
            } else {
                int color = holder.itemView.getContext().getResources().getColor(categoryVo.isSelect ? R.color.cc_weike_blue_color : R.color.cc_weike_title_color);
                targetHolder.mName.setTextColor(color);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mName;

        public ViewHolder(View itemView) {
            super(itemView);

            mName = itemView.findViewById(R.id.textview);
        }

        /**
         * Restores the unselected look shared by both modes: transparent background, empty text
         * and title colour.
         */
        public void reset() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
            mName.setText("");
            mName.setTextColor(itemView.getContext().getResources().getColor(R.color.cc_weike_title_color));
        }
    }


}
