/*
 * Adds paged data handling on top of the swipe-refresh list. It keeps a row list shared with a
 * BaseListAdapter and a PageHelper that holds the total count, offset and page size. refreshData
 * replaces the rows and resets the offset, and addMoreData appends a page and advances the offset;
 * both report hasMore from the helper's page-over check back to the base class, which updates the
 * footer. setAdapter must be called first, because the data methods use mAdapter without a null
 * check.
 */
package com.quavivik.hsrating.legacy.view.swiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import com.quavivik.common.util.ToastUtils;
import com.quavivik.framework.adapter.BaseListAdapter;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.hsrating.legacy.R;
import com.quavivik.hsrating.legacy.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SwipeRefreshPageListView<Item> extends SwipeRefreshListView {
    private static final String TAG = "PageListView";

    /**
     * Created in init, after the base constructor has finished building the list.
     */
    private PageHelper mPageHelper;

    protected BaseListAdapter<Item> mAdapter;

    /**
     * Row list handed to the adapter, or replaced by the adapter's own list in setAdapter.
     */
    protected List<Item> mList = new ArrayList<>();

    public SwipeRefreshPageListView(Context context) {
        super(context);
        init();
    }

    public SwipeRefreshPageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPageHelper = new PageHelper();
    }

    public void setTotalCount(int count) {
        mPageHelper.setTotalCount(count);
    }

    public void setCurrentOffset(int offset) {
        mPageHelper.setCurrentOffset(offset);
    }

    public void setPageSize(int pageSize) {
        mPageHelper.setPageSize(pageSize);
    }

    public int getCurrentOffset() {
        return mPageHelper.getCurrentOffset();
    }

    public int getPageSize() {
        return mPageHelper.getPageSize();
    }

    public int getTotalCount() {
        return mPageHelper.getTotalCount();
    }

    //是否是最后一页
    public boolean isPageOver() {
        return mPageHelper.isPageOver();
    }

    /**
     * Accepts only a BaseListAdapter. An adapter without a list receives mList through setData;
     * otherwise mList is switched to the adapter's list, so later edits go to that list.
     */
    public void setAdapter(ListAdapter adapter) {
        this.getListView().setAdapter(adapter);
        if (adapter instanceof BaseListAdapter) {
            mAdapter = (BaseListAdapter) adapter;
            if (mAdapter.getList() == null) {
                mAdapter.setData(mList);
            } else {
                mList = mAdapter.getList();
            }
            return;
        }
        throw new ClassCastException("adapter is not instance of BaseListAdapter");
    }

    public ListAdapter getAdapter() {
        return this.getListView().getAdapter();
    }

    //适配器中的数据数量，未设置适配器时为0
    public int getDataCount() {
        if (null != mAdapter) {
            return mAdapter.getCount();
        } else {
            return 0;
        }
    }

    public List<Item> getData() {
        return mList;
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    //refresh
    public void refreshData(List<Item> list, int totalCount) {
        // An empty refresh clears the rows and ends with no more data, leaving total count and
        // offset untouched.
        if (ListUtils.isEmpty(list)) {
            mList.clear();
            notifyDataSetChanged();
            onRefreshComplete(false);
            return;
        }
        // The identity check matters: when the caller passes mList itself, clearing it first would
        // also wipe the source before addAll.
        if (mList != list) {
            mList.clear();
            mList.addAll(list);
        }

        mPageHelper.setTotalCount(totalCount);
        // After a refresh the offset equals the number of rows held, for example 20 after a first
        // page of 20.
        setCurrentOffset(mList.size());
        mAdapter.setData(mList);
        mAdapter.notifyDataSetChanged();

        // The footer is enabled only when at least a full page arrived. With a page size of 20, 15
        // rows hide it and 20 rows show it.
        setLoadmoreable(getCurrentOffset() >= getPageSize());
        onRefreshComplete(!isPageOver());
    }

    //loadmore
    public void addMoreData(List<Item> newLst) {
        // An empty page ends loading; the toast shows only when the helper reports the last page.
        if (newLst == null || newLst.isEmpty()) {
            if (mPageHelper.isPageOver()) {
                Context context = RunTimeManager.instance().getApplicationContext();
                ToastUtils.show(context, R.string.no_more_data);
            }
            onLoadMoreComplete(false, true);
            return;
        }
        // When the helper already reports the last page, the incoming rows are dropped and the
        // footer moves to its finished state.
        if (mPageHelper.isPageOver()) {
            Context context = RunTimeManager.instance().getApplicationContext();
            ToastUtils.show(context, R.string.no_more_data);
            onLoadMoreComplete(false, true);
            return;
        }
        mList.addAll(newLst);
        mAdapter.notifyDataSetChanged();
        //由于本地列表可能因为有新添加（调用addItem接口）数据是，本身offset不准，所以总是要累加当前的offset
        mPageHelper.increaseOffset(newLst.size());
        onLoadMoreComplete(!mPageHelper.isPageOver(), true);
    }

    public void addItem(Item item) {
        if (item == null) {
            return;
        }
        // A locally inserted row raises both total and offset by one, so the page-over check and
        // the next page's offset count it.
        mPageHelper.setTotalCount(mPageHelper.getTotalCount() + 1);
        mPageHelper.increaseOffset(1);
        mList.add(item);
        mAdapter.notifyDataSetChanged();
    }

    public enum LoadDataType {
        INIT, //第一次初始化
        REFRESH, //下拉刷新触发
        LOAD_MORE//加载更多触发
    }
}
