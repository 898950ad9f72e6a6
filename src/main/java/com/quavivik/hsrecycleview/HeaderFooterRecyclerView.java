/*
 * RecyclerView that keeps its own header and footer lists and hands them to its adapter, which
 * must be a HeaderFooterAdapter. Views can be added or removed before or after the adapter is set.
 * Once an adapter is set, each change is followed by the matching notify call with the index of
 * the header or footer.
 */
package com.quavivik.hsrecycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import common.HeaderFooterAdapter;
import common.HeaderFooterAdapter.HeaderFooterItem;

/**
 * 提供header和footer的相关操作
 */
public class HeaderFooterRecyclerView extends RecyclerView {

    private HeaderFooterAdapter headerFooterAdapter;

    private List<HeaderFooterItem> headers;
    private List<HeaderFooterItem> footers;

    public HeaderFooterRecyclerView(Context context) {
        this(context, null, 0);
    }

    public HeaderFooterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderFooterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLists();
    }

    private void initLists() {
        headers = new ArrayList<>();
        footers = new ArrayList<>();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Any other adapter type is rejected, because headers and footers reach the adapter only
        // through HeaderFooterAdapter's setters and notify calls.
        if (!(adapter instanceof HeaderFooterAdapter)) {
            throw new IllegalArgumentException("HeaderFooterRecyclerViewAdapter or extends from it is must ... ");
        }
        super.setAdapter(adapter);
        headerFooterAdapter = (HeaderFooterAdapter) adapter;
        // Headers and footers added before the adapter was set reach it here, with no separate
        // notify calls.
        headerFooterAdapter.setHeaders(headers);
        headerFooterAdapter.setFooters(footers);
    }

    /**
     * 添加一个Header到默认位置
     *
     * @param view
     */
    public void addHeaderView(View view) {
        // The current header count becomes the view type, so the first header added this way gets
        // type 0 and the second type 1.
        addHeaderView(view, headers.size());
    }

    public void addHeaderView(View view, int viewType) {
        headers.add(new HeaderFooterItem(viewType, view));
        if (headerFooterAdapter != null) {
            // The new header is always appended, so its index is the list size minus one.
            headerFooterAdapter.notifyHeaderInserted(headers.size() - 1);
        }
    }

    public void removeHeaderView(View view) {
        for (HeaderFooterItem item : headers) {
            // Views are matched by identity, not equals, and only the first matching entry is
            // removed.
            if (item.getView() == view) {
                int position = headers.indexOf(item);
                headers.remove(item);
                if (headerFooterAdapter != null) {
                    headerFooterAdapter.notifyHeaderRemoved(position);
                }
                // Leaving right after the removal keeps the for-each loop from going on over a
                // list it has just changed.
                break;
            }
        }
    }

    public void addFooterView(View view) {
        // As with headers, the footer count at the time of the call becomes the view type.
        addFooterView(view, footers.size());
    }

    public void addFooterView(View view, int viewType) {
        footers.add(new HeaderFooterItem(viewType, view));
        if (headerFooterAdapter != null) {
            headerFooterAdapter.notifyFooterInserted(footers.size() - 1);
        }
    }

    public void removeFooterView(View view) {
        for (HeaderFooterItem item : footers) {
            if (item.getView() == view) {
                int position = footers.indexOf(item);
                footers.remove(item);
                if (headerFooterAdapter != null) {
                    headerFooterAdapter.notifyFooterRemoved(position);
                }
                break;
            }
        }
    }

}
