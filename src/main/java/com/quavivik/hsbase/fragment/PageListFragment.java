/*
 * Abstract list page that builds a swipe-refresh list, fills it through a subclass-supplied
 * adapter bound to an internal item list, and turns every refresh, load-more and retry into one
 * doLoad call with an offset and a page size. onCreateView inflates the layout, finds the views,
 * creates the adapter and registers this fragment as the list's click, refresh and load-more
 * listener and as the loading view's click listener. The first load comes from onUserVisible, and
 * only while the item list is empty.
 */
package com.quavivik.hsbase.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavivik.framework.adapter.BaseListAdapter;
import com.quavivik.hsbase.R;
import com.quavivik.hsview.loading.DataRequestView;
import com.quavivik.hsview.loading.LoadingStatus;
import com.quavivik.hsview.swiperefresh.SwipeRefreshAdapterViewBase;
import com.quavivik.hsview.swiperefresh.SwipeRefreshPageListView;

import java.util.ArrayList;
import java.util.List;

import common.PageListCallback;

public abstract class PageListFragment<Item> extends HSBaseFragment implements
        AdapterView
                .OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAdapterViewBase.OnLoadMoreListener, PageListCallback {

    protected BaseListAdapter<Item> adapter;

    protected List<Item> items;

    protected DataRequestView dataRequestView;

    protected SwipeRefreshPageListView pageListView;

    protected ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.page_list_layout, null, false);
        // initViews must run before initListView, which reads the pageListView found there.
        initViews(view);
        initListView();
        pageListView.setOnItemClickListener(this);
        pageListView.setOnRefreshListener(this);
        pageListView.setOnLoadMoreListener(this);
        dataRequestView.setOnLoadingViewClickListener(this);
        return view;
    }

    protected void initListView() {
        listView = pageListView.getListView();
    }

    private void initViews(View view) {
        dataRequestView = (DataRequestView) view.findViewById(R.id.page_data_request_view);
        pageListView = (SwipeRefreshPageListView) view.findViewById(R.id.page_list_view);
        // The list is created before createAdapter, so the adapter factory receives a non-null,
        // empty list.
        items = new ArrayList<>();
        adapter = createAdapter(getActivity(), items);
        pageListView.setAdapter(adapter);
    }

    @Override
    public void onUserVisible() {
        // Loads only when nothing is shown yet; a page that becomes visible again with items keeps
        // its content.
        if (items == null || items.size() <= 0) {
            loadData(SwipeRefreshPageListView.LoadDataType.INIT);
        }
    }

    protected abstract BaseListAdapter<Item> createAdapter(Context context, List<Item> items);

    protected abstract void doLoad(SwipeRefreshPageListView.LoadDataType type, int offset, int
            limit);

    protected void loadData(SwipeRefreshPageListView.LoadDataType type) {
        // REFRESH always starts at offset 0, while INIT and LOAD_MORE use the list view's current
        // page index; every call passes the list view's page size as the limit.
        doLoad(type, type == SwipeRefreshPageListView.LoadDataType.REFRESH ? 0 :
                        pageListView.getPageIndex(),
                pageListView.getPageSize());
    }

    @Override
    public void onRefresh() {
        loadData(SwipeRefreshPageListView.LoadDataType.REFRESH);
    }

    @Override
    public void onLoadMore() {
        loadData(SwipeRefreshPageListView.LoadDataType.LOAD_MORE);
    }

    @Override
    public void onLoadingViewClick(LoadingStatus loadingStatus) {
        // A tap on the loading view restarts with INIT whatever loadingStatus it reports.
        loadData(SwipeRefreshPageListView.LoadDataType.INIT);
    }
}
