/*
 * Adds paging bookkeeping and list updates to a pull-to-refresh expandable list whose adapter must
 * be a BaseListAdapter. A PageHelper keeps the total count, page size and current offset.
 * setPageData replaces the adapter's list, appendData adds a loaded page and tells the load-more
 * footer whether pages remain, and the single-item methods change the same list. Every change that
 * reaches the adapter goes through notifyAndExpand, which notifies the adapter and then expands
 * every group.
 */
package com.quavivik.hsview.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.quavivik.hsview.R;

import java.util.ArrayList;
import java.util.List;

import common.AppContext;
import common.BaseListAdapter;
import common.ListItem;
import common.ListUtils;
import common.Logger2;
import common.PageHelper;
import common.ToastUtils;

/**
 * 支持分页以及添加更新的可下拉刷新的列表
 */
public class PageExpandableListView<LevelItem extends ListItem<SubItem>, SubItem> extends
        SwipeRefreshExpandableListView {

    private static final String TAG2 = "PageListView";
    private PageHelper pageHelper;
    protected BaseListAdapter<LevelItem, SubItem> listAdapter;

    public PageExpandableListView(Context context) {
        super(context);
        initPageHelper();
    }

    public PageExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageHelper();
    }

    private void initPageHelper() {
        pageHelper = new PageHelper();
    }

    public void setTotalCount(int totalCount) {
        pageHelper.setTotalCount(totalCount);
    }

    public void setCurrentOffset(int offset) {
        pageHelper.setCurrentOffset(offset);
    }

    public void setPageSize(int pageSize) {
        pageHelper.setPageSize(pageSize);
    }

    /**
     * Returns the pager's current offset; setPageData compares it with smoothScrollToFooter, which
     * returns the total count.
     */
    public int initViews() {
        return pageHelper.getCurrentOffset();
    }

    public int smoothScrollToFooter() {
        return pageHelper.getTotalCount();
    }

    public int initListeners() {
        return pageHelper.getPageSize();
    }

    /**
     * True when PageHelper reports the last page.
     */
    public boolean isListAtBottom() {
        return pageHelper.isLastPage();
    }

    @Override
    public void setAdapter(@SuppressWarnings("rawtypes") BaseListAdapter adapter) {
        super.setAdapter(adapter);
        // The parameter is already typed BaseListAdapter, so this check fails only for null, which
        // throws ClassCastException.
        if (adapter instanceof BaseListAdapter) {
            @SuppressWarnings("unchecked")
            BaseListAdapter<LevelItem, SubItem> tmpAdapter = (BaseListAdapter<LevelItem, SubItem>) adapter;
            listAdapter = tmpAdapter;
            // Gives the adapter an empty list when it has none, so the methods below can add to
            // getData() directly.
            if (listAdapter.getData() == null) {
                listAdapter.setData(new ArrayList<LevelItem>());
            }
        } else {
            throw new ClassCastException("adapter is not instance of BaseListAdapter");
        }
    }

    /**
     * Returns what the adapter's getData gives, and the methods below change that list in place;
     * before any adapter is set it returns null.
     */
    public List<LevelItem> notifyInterceptClick() {
        if (listAdapter != null) {
            return listAdapter.getData();
        }
        return null;
    }

    /**
     * Groups are expanded only after the adapter has been notified, so expandGroup sees the new
     * group count.
     */
    public void notifyAndExpand() {
    	listAdapter.notifyDataSetChanged();
    	
    	shouldLoadMore();
    }

    public void setPageData(List<LevelItem> list, int totalCount) {
        Logger2.debug(TAG2, "totalCount = " + totalCount + " list.size = " + (list != null ? list.size() : 0));
        // A null or empty list, or no adapter yet, leaves the current data and paging state
        // untouched.
        if (ListUtils.isEmpty(list) || listAdapter == null) {
            return;
        }
        List<LevelItem> dataList = notifyInterceptClick();
        // If the caller passes the adapter's own list, the copy is skipped, because clearing it
        // first would empty the source too.
        if (dataList != list) {
            dataList.clear();
            dataList.addAll(list);
        }
        pageHelper.setTotalCount(totalCount);
        // For example, 20 items with a total of 45 set the offset to 20, and 20 < 45 keeps
        // load-more enabled.
        setCurrentOffset(dataList.size());
        listAdapter.setData(dataList);

        notifyAndExpand();

        setHasMore(!isListAtBottom());
        setLoadmoreable(initViews() < smoothScrollToFooter());
    }

    public void appendData(List<LevelItem> list) {
        if (listAdapter == null || list == null || list.isEmpty()) {
            completeLoadMore(false, true);
            return;
        }

        // When the helper already reports the last page, the new items are dropped and a toast is
        // shown.
        if (pageHelper.isLastPage()) {
            ToastUtils.showToast(AppContext.getInstance().getContext(), R.string.no_more_data);
            completeLoadMore(false, true);
            return;
        }

        List<LevelItem> dataList = notifyInterceptClick();
        dataList.addAll(list);

        notifyAndExpand();
        // The offset grows by the number of items actually received, for example 20 + 15 = 35. The
        // footer is told that more remain unless that reached the last page.
        pageHelper.incrementOffset(list.size());
        completeLoadMore(!pageHelper.isLastPage(), true);
    }

    public void appendItem(LevelItem item) {
        if (listAdapter == null || item == null) {
            return;
        }
        // Appending moves the offset by one, while insertItem below leaves the offset unchanged.
        pageHelper.incrementOffset(1);
        List<LevelItem> dataList = notifyInterceptClick();
        dataList.add(item);
        notifyAndExpand();
    }

    public void insertItem(int index, LevelItem item) {
        if (listAdapter == null || item == null) {
            return;
        }
        List<LevelItem> dataList = notifyInterceptClick();
        dataList.add(index, item);
        notifyAndExpand();
    }

    public void removeLastItem() {
        if (listAdapter == null) {
            return;
        }
        List<LevelItem> dataList = notifyInterceptClick();
        // Call this only when the list holds at least one item; the offset drops by one along with
        // the removed item.
        dataList.remove(dataList.size() - 1);
        pageHelper.setCurrentOffset(pageHelper.getCurrentOffset() - 1);
        notifyAndExpand();
    }

    public void shouldLoadMore() {
        if (listAdapter == null) {
            return;
        }
        List<LevelItem> dataList = notifyInterceptClick();
        int size = dataList.size();
        // Each data item is one group, so groups 0 to size - 1 are expanded through the list view
        // cast to ExpandableListView.
        for (int i = 0; i < size; i++) {
            ((ExpandableListView) getListView()).expandGroup(i);
        }
    }

    public void incrementTotalCount() {
        pageHelper.setTotalCount(pageHelper.getTotalCount() + 1);
    }
}
