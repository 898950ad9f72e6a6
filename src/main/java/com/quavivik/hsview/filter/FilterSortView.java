/*
 * Shows a list of sort options from a FilterData: bindData clears the view, stamps each item with
 * the data's key and inflates one title view per entry. The pos field holds the selected index. A
 * click on a different entry updates pos, resets the selected state of every child and reports the
 * item to the current listener.
 */
package com.quavivik.hsview.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.hsview.R;
import com.quavivik.hsview.filter.model.FilterData;
import com.quavivik.hsview.filter.model.FilterItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import util.ViewUtils;

/**
 * 排序item
 */
public final class FilterSortView extends LinearLayout {

    /**
     * 默认位置
     */
    private int pos;
    /**
     * 选中排序item
     */
    @Nullable
    private OnSortItemSelectedListener onSortItemSelectedListener = null;


    public interface OnSortItemSelectedListener {
        /**
         * item 选中
         *
         * @param data 排序bean
         */
        void onSortItemSelected(@NotNull FilterItem data);
    }


    public FilterSortView(@NotNull Context context, @NotNull AttributeSet attrs, int def) {
        super(context, attrs, def);
    }

    public FilterSortView(@NotNull Context context, @NotNull AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public final void setMOnSortItemSelected(@Nullable OnSortItemSelectedListener listener) {
        onSortItemSelectedListener = listener;
    }

    @Nullable
    public final OnSortItemSelectedListener getMOnSortItemSelected() {
        return onSortItemSelectedListener;
    }

    public final void setMPos(int pos) {
        this.pos = pos;
    }

    public final int getPos() {
        return pos;
    }

    public final void bindData(@Nullable FilterData data, @Nullable OnSortItemSelectedListener listener) {
        onSortItemSelectedListener = listener;
        // Old children are removed so repeated binds do not stack. The listener is replaced even
        // when data is null, and pos is kept, so the same index stays selected across rebinds.
        removeAllViews();
        if (data != null) {
            List<FilterItem> list = data.getList();
            if (list != null) {
                int index = 0;
                for (FilterItem filterItem : list) {
                    // position counts every entry, null ones included, so indices match child
                    // order.
                    int position = index++;
                    if (filterItem != null) {
                        filterItem.setKey(data.getKey());
                    }
                    // A null item still gets a child, shown with an empty title and never reported
                    // to the listener.
                    addChildItem(position, filterItem);
                }
            }
        }
    }

    private void addChildItem(final int index, final FilterItem item) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_filter_sort_view, this, false);
        TextView filterTitle = (TextView) ViewUtils.findView(view, R.id.filter_title);
        filterTitle.setText(item != null ? item.getTitle() : "");
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the already selected index does nothing, so the listener fires only on
                // a change.
                if (getPos() == index) return;
                setMPos(index);
                // Selects only the clicked child: after clicking index 2 of 4, children 0, 1 and 3
                // are deselected.
                for (int i = 0, len = getChildCount() - 1; i <= len; i++) {
                    View childView = getChildAt(i);
                    childView.setSelected(getPos() == i);
                }
                OnSortItemSelectedListener listener = getMOnSortItemSelected();
                if (listener != null && item != null) {
                    listener.onSortItemSelected(item);
                }
            }
        });
        // At creation only the title view of the entry matching pos is marked. pos starts at 0, so
        // unless setMPos was called first, the first entry starts highlighted.
        if (pos == index) {
            filterTitle.setSelected(true);
        }
    }
}
