/*
 * Adds an optional header row at position 0 and an optional footer row at the last position around
 * a subclass's data rows. Subclasses supply view holders, binding and view types through three
 * abstract methods. The position they receive is already a data index, shifted down by one when a
 * header exists. Two view types, Integer.MIN_VALUE and the value one above it, are reserved for
 * header and footer, so subclass types must avoid them. The header and footer setters tell
 * RecyclerView exactly which row was inserted, removed or changed.
 */
package com.quavivik.hsrating.recyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * desc   : 支持Header和Footer的RecyclerView的Adapter
 */
public abstract class HFRecyclerViewAdapter<T> extends BaseRecyclerViewAdapter<T> {

    //HeaderView的viewType
    private final int VIEW_TYPE_HEADER = Integer.MIN_VALUE;
    //FooterView的viewType
    private final int VIEW_TYPE_FOOTER = VIEW_TYPE_HEADER + 1;
    //headerView
    private View mHeaderView;
    //footerView
    private View mFooterView;

    public HFRecyclerViewAdapter(List<T> dataList) {
        super(dataList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and footer holders just wrap the single stored view, so each can appear as only
        // one row.
        if (viewType == VIEW_TYPE_HEADER) {//header布局加载
            return new HeaderViewHolder(mHeaderView);
        } else if (viewType == VIEW_TYPE_FOOTER) {//footer布局加载
            return new FooterViewHolder(mFooterView);
        }
        return generateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Header and footer rows are static views and need no binding.
        if (viewType != VIEW_TYPE_HEADER && viewType != VIEW_TYPE_FOOTER) {
            if (mHeaderView != null) {
                // Example: with a header, adapter position 3 is data index 2.
                position = position - 1; //具体视图的position就是当前position-1
            }
            bindView(holder,position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && mHeaderView != null) {//position为0，且存在头模块，为HeaderView
            return VIEW_TYPE_HEADER;
        } else if (position == getItemCount() - 1 && mFooterView != null) {// position为最后一个，且存在尾模块，为FooterView
            return VIEW_TYPE_FOOTER;
        }
        if (mHeaderView != null) {
            position = position - 1; //具体视图的position就是当前position-1
        }
        // The subclass receives the data index, shifted the same way as in onBindViewHolder.
        return getViewType(position);
    }

    @Override
    public int getItemCount() {
        // Data size, or 0 when the list is null, before the header and footer rows are added.
        int itemCount = super.getItemCount();
        if (mHeaderView != null) {
            itemCount += 1;
        }
        if (mFooterView != null) {
            itemCount += 1;
        }
        return itemCount;
    }

    /**
     * 绑定各具体视图
     * @param holder holder
     * @param position position
     */
    public abstract void bindView(RecyclerView.ViewHolder holder, int position);

    /**
     * 生成各具体视图的ViewHolder
     * @param parent parent
     * @param viewType viewType
     * @return RecyclerView.ViewHolder
     */
    public abstract RecyclerView.ViewHolder generateViewHolder(@NonNull ViewGroup parent, int viewType);

    /**
     * 返回各具体视图的类型
     * @param position position
     * @return int
     */
    public abstract int getViewType(int position);

    /**
     * 设置HeaderView
     * @param headerView headerView
     */
    public void setHeaderView(View headerView) {
        boolean hadHeader = mHeaderView != null;
        mHeaderView = headerView;
        // If the header was present both before and after, row 0 changed. If it was only present
        // before, row 0 was removed. Otherwise row 0 was inserted.
        if (hadHeader == (headerView != null)) {
            notifyItemChanged(0);
        } else if (hadHeader) {
            notifyItemRemoved(0);
        } else {
            notifyItemInserted(0);
        }
    }

    /**
     * 返回HeaderView
     * @return View
     */
    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * 设置FooterView
     * @param footerView
     */
    public void setFooterView(View footerView) {
        boolean hadFooter = mFooterView != null;
        mFooterView = footerView;
        // The footer row is at the last position whenever it is present.
        if (hadFooter == (footerView != null)) {
            notifyItemChanged(getItemCount()-1);
        } else if (hadFooter) {
            // mFooterView is already null here, so the count has dropped by one and equals the
            // removed footer's old position. Example: 5 data rows, no header: the footer was at 5
            // and the new count is 5.
            notifyItemRemoved(getItemCount());
        } else {
            // The count now includes the new footer, so its position is count minus 1.
            notifyItemInserted(getItemCount()-1);
        }
    }

    /**
     * 返回FooterView
     * @return View
     */
    public View getFooterView() {
        return mFooterView;
    }

    /**
     * HeaderViewHolder
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * FooterViewHolder
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
