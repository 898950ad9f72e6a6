/*
 * Base paged list screen: onCreate builds the list view and its adapter, issues the first load,
 * then registers itself for item clicks and refresh callbacks. Pull-to-refresh and load-more both
 * route through loadData, which picks the page index and hands off to the subclass's requestData.
 */
package com.quavivik.hsbase.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavivik.framework.adapter.BaseListAdapter;
import com.quavivik.hsbase.R;
import com.quavivik.hsview.loading.DataRequestView;
import com.quavivik.hsview.swiperefresh.SwipeRefreshAdapterViewBase;
import com.quavivik.hsview.swiperefresh.SwipeRefreshPageListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个基本的列表页的基类
 * <p/>
 * 需要实现快速的列表展示分页查询，下拉刷新。
 * <p/>
 * 子类需要实现 {@link BasePageListActivity#requestData(com.quavivik.hsview.swiperefresh.SwipeRefreshPageListView.LoadDataType, int, int)} 来完成数据加载， 以及
 * {@link BasePageListActivity#createAdapter(android.content.Context, java.util.List)} 来创建适配器.
 */
public abstract class BasePageListActivity<Item> extends HSBaseActivity implements AdapterView.OnItemClickListener,
        SwipeRefreshAdapterViewBase.OnRefreshListener {

    protected SwipeRefreshPageListView pageListView;
    protected ListView               listView;
    protected DataRequestView        dataRequestView;

    protected BaseListAdapter<Item> adapter;

    /**
     * The list handed to createAdapter in initViews; it starts empty.
     */
    protected List<Item> items;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.page_list_layout);
        // initViews must run before bindListView and loadData, since both read pageListView, which
        // it assigns.
        initViews();
        bindListView();
        // The INIT load is requested before the click and refresh listeners below are attached.
        loadData(SwipeRefreshPageListView.LoadDataType.INIT);
        pageListView.setOnItemClickListener(this);
        pageListView.setOnRefreshListener(this);
    }

    protected void bindListView(){
        listView = pageListView.getListView();
    }

    /**
     * 根据加载数据类型，去加载数据
     * @param type
     */
    protected void loadData(SwipeRefreshPageListView.LoadDataType type){
        // REFRESH always asks for page 0; INIT and LOAD_MORE use the view's current page index,
        // e.g. a refresh calls requestData(REFRESH, 0, pageSize).
        int id = (type == SwipeRefreshPageListView.LoadDataType.REFRESH) ? 0 : pageListView.getPageIndex();
        requestData(type,id,pageListView.getPageSize());
    }

    /**
     * Subclasses fetch one page here; pageIndex is 0 for a refresh.
     */
    protected abstract void requestData(SwipeRefreshPageListView.LoadDataType type, int pageIndex, int pageSize);

    @Override
    public void onLoadMore(SwipeRefreshAdapterViewBase base) {
        loadData(SwipeRefreshPageListView.LoadDataType.LOAD_MORE);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRefresh(SwipeRefreshAdapterViewBase base) {
        loadData(SwipeRefreshPageListView.LoadDataType.REFRESH);
    }

    private void initViews(){
        dataRequestView = (DataRequestView) findViewById(R.id.page_data_request_view);
        pageListView = (SwipeRefreshPageListView) findViewById(R.id.page_list_view);
        items = new ArrayList<Item>();
        // The adapter is created before setAdapter and receives the same items instance held in
        // the field.
        adapter = createAdapter(this,items);
        pageListView.setAdapter(adapter);
    }

    protected abstract BaseListAdapter<Item> createAdapter(Context context,List<Item> items);

}
