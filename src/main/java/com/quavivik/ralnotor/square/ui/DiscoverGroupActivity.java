/*
 * Shows a category list beside a paged list of groups for the selected category. onCreate builds
 * the API service, wires views and adapters, then fetches categories. Two local entries are placed
 * ahead of the server categories (or a fixed local list is used on error), and the first entry is
 * loaded automatically. Tapping a category restarts paging at page 1, and scrolling to the bottom
 * fetches the next page while morePage is true. The first-page and next-page requests share
 * currentPage, isLoading, morePage and groupsDisposable, and their results are handled on the main
 * thread.
 */
package com.quavivik.ralnotor.square.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;
import com.quavivik.ralnotor.square.R;
import com.quavivik.ralnotor.square.remote.api.DynamicApi;
import com.quavivik.ralnotor.square.remote.model.CategoryListItemData;
import com.quavivik.ralnotor.square.remote.model.GroupCategoryData;
import com.quavivik.ralnotor.square.remote.model.Item;
import com.quavivik.ralnotor.square.remote.model.PageItemsData;
import com.quavivik.ralnotor.square.ui.adapter.GroupAdapter;
import com.quavivik.ralnotor.square.ui.adapter.GroupCategoryListAdapter;
import com.quavivik.ralnotor.square.utils.GroupUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发现群组页面
 */
public class DiscoverGroupActivity extends Activity {
    
    private ListView listViewCategories;
    private RecyclerView recyclerViewGroups;

    private GroupCategoryListAdapter categoryAdapter;
    private GroupAdapter groupAdapter;
    /**
     * Null until the category request succeeds or fails, so click handlers must check it;
     * positions here match the category adapter positions, which loadMoreGroups relies on to
     * rebuild the current filter.
     */
    private List<CategoryListItemData> categories;
    /**
     * Reset to 1 by loadGroups and incremented before each next-page request, so the first
     * scroll-triggered request after a category switch sends pageNum 2.
     */
    private int currentPage = 1;
    /**
     * Set true before every group request and cleared in both the success and error handlers; the
     * scroll listener checks it so that a second page request cannot start while one is in flight.
     */
    private boolean isLoading = false;

    private DynamicApi dynamicApi;

    /**
     * Comes from the server's morePage flag and is forced false on an empty or failed response,
     * which stops further scroll paging until the next category load.
     */
    private boolean morePage = false;

    /**
     * Holds the latest group request, from either loader, so that loadGroups can cancel a pending
     * next page or an older first page before clearing the list.
     */
    private Disposable groupsDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // White status bar with dark icons. The light-icon flag only takes effect from API 23,
            // so on API 21–22 the bar is black, under the white icons.
            getWindow().setStatusBarColor(getResources().getColor(
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? android.R.color.white : android.R.color.black));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.cc_group_activity_discover_group);

        // Must exist before loadGroupCategoryList runs at the end of onCreate; it is built with
        // the token interceptor taken from the shared RetrofitConfig.
        dynamicApi = CCRetrofit.createService(
                DynamicApi.class,
                RetrofitConfig.getRetrofitConfig().getTokenInterceptor()
        );

        // Order matters: adapters need the views found here, and the category load needs both
        // adapters to display its result.
        initViews();
        setupAdapters();
        loadGroupCategoryList();
    }

    private void initViews() {
        listViewCategories = findViewById(R.id.rvCategories);
        recyclerViewGroups = findViewById(R.id.rvGroups);

        // 返回按钮
        findViewById(R.id.ibBack).setOnClickListener(v -> finish());

        // 创建群组按钮
        findViewById(R.id.btnCreateGroup).setOnClickListener(v -> {
            // 跳转到创建群组页面
            Intent intent = new Intent(this, CreateGroupActivity.class);
            startActivity(intent);
        });
    }
    
    private void setupAdapters() {
        // 分类列表
        categoryAdapter = new GroupCategoryListAdapter(this);
        listViewCategories.setAdapter(categoryAdapter);
        
        // 群组列表
        groupAdapter = new GroupAdapter(this);
        // The join button delegates to joinGroup, which sends the item's current join state to
        // GroupUtils.
        groupAdapter.setOnJoinGroupClickListener(item -> DiscoverGroupActivity.this.joinGroup(item));

        // 设置数据项点击事件，跳转到群组详情页面
        groupAdapter.setOnItemClickListener(item -> {
            // 跳转到群组详情页面
            android.content.Intent intent = new android.content.Intent(this, GroupGroupDetailActivity.class);
            // The detail screen receives only the group id, under the key "group_id".
            intent.putExtra("group_id", item.getId()); // 群组ID
            startActivity(intent);
        });

        recyclerViewGroups.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewGroups.setAdapter(groupAdapter);
        
        // 分类点击事件
        listViewCategories.setOnItemClickListener((parent, view, position, id) -> {
            // Taps that arrive before the categories have loaded, or that are out of range, are
            // ignored.
            if (categoryAdapter != null && categories != null && position < categories.size()) {
                categoryAdapter.setSelectedPosition(position);
                // Marks the row selected before loading, because loadMoreGroups later reads the
                // selected position back from the adapter.
                loadGroups(categories.get(position));
            }
        });
        
        // 滚动监听
        recyclerViewGroups.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging fires only on downward scrolls with no request pending.
                if (dy > 0 && !isLoading) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                        // With 10 items loaded, indices run 0 to 9, so the request fires once item
                        // 9 is visible (9 >= 10 - 1) and the server reported more pages.
                        if (lastVisibleItem >= groupAdapter.getItemCount() - 1 && morePage) {
                            loadMoreGroups();
                        }
                    }
                }
            }
        });
    }
    
    /**
     * Requests the category list on a background scheduler and always ends by loading the first
     * category's groups, on both success and failure.
     */
    private void loadGroupCategoryList() {
        Disposable disposable = dynamicApi.getCategoryList()
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (Consumer<BaseResponseSingleData<PageItemsData<CategoryListItemData>>>)
                                listRecommend -> {
                                    // 前两个是特殊分类（推荐和新组）
                                    categories = new ArrayList<>();
                                    // The two local entries use type 1 and 2 with category id 0;
                                    // the type value sent with the group request selects them,
                                    // while server categories keep whatever type they carry.
                                    CategoryListItemData recommend = new CategoryListItemData();
                                    recommend.setType(1);
                                    recommend.setCategoryName("推荐");
                                    recommend.setCategoryId(0);
                                    categories.add(recommend);

                                    CategoryListItemData newGroup = new CategoryListItemData();
                                    newGroup.setType(2);
                                    newGroup.setCategoryName("新组");
                                    newGroup.setCategoryId(0);
                                    categories.add(newGroup);

                                    // 添加服务器返回的分类
                                    List<CategoryListItemData> serverCategories = listRecommend.getData().getList();
                                    if (serverCategories != null && serverCategories.size() > 0){
                                        categories.addAll(serverCategories);
                                    }
                                    // 更新分类列表
                                    categoryAdapter.setCategories(categories);
                                    // Setting the adapter again after setCategories makes the
                                    // ListView rebuild its rows from the new list.
                                    listViewCategories.setAdapter(categoryAdapter);

                                    // 默认加载第一个分类（推荐）
                                    loadGroups(categories.get(0));
                                },
                        (Consumer<Throwable>) throwable -> {
                            Log.d("loadGroupCategoryList", throwable.getMessage(), throwable);
                            // 接口调用失败，使用默认的fakedata
                            // 使用默认的分类数据
                            categories = getDefaultCategories();
                            categoryAdapter.setCategories(categories);
                            listViewCategories.setAdapter(categoryAdapter);

                            // 默认加载第一个分类（推荐）
                            loadGroups(categories.get(0));
                        }
                );

        RXExtensionsKt.bind(disposable, this);
    }
    
    /**
     * Builds eight fixed categories with ids 0 to 7 taken from the counter: recommend 0, new group
     * 1, and so on up to 7 for the last entry. Unlike the network path, no type is set on these
     * entries.
     */
    private List<CategoryListItemData> getDefaultCategories() {
        List<CategoryListItemData> categories = new ArrayList<>();
        int id = 0;
        
        // 前两个是特殊分类（推荐和新组）
        CategoryListItemData recommend = new CategoryListItemData();
        recommend.setCategoryId(id++);
        recommend.setCategoryName("推荐");
        categories.add(recommend);
        
        CategoryListItemData newGroup = new CategoryListItemData();
        newGroup.setCategoryId(id++);
        newGroup.setCategoryName("新组");
        categories.add(newGroup);
        
        // 普通分类
        CategoryListItemData hobby = new CategoryListItemData();
        hobby.setCategoryId(id++);
        hobby.setCategoryName("兴趣");
        categories.add(hobby);

        CategoryListItemData exam1 = new CategoryListItemData();
        exam1.setCategoryId(id++);
        exam1.setCategoryName("考公");
        categories.add(exam1);

        CategoryListItemData exam2 = new CategoryListItemData();
        exam2.setCategoryId(id++);
        exam2.setCategoryName("考研");
        categories.add(exam2);

        CategoryListItemData study = new CategoryListItemData();
        study.setCategoryId(id++);
        study.setCategoryName("学习");
        categories.add(study);

        CategoryListItemData life = new CategoryListItemData();
        life.setCategoryId(id++);
        life.setCategoryName("生活");
        categories.add(life);

        CategoryListItemData goods = new CategoryListItemData();
        goods.setCategoryId(id++);
        goods.setCategoryName("好物");
        categories.add(goods);
        
        return categories;
    }
    
    /**
     * Loads page 1 for a category: it resets the paging state, clears the shown groups and then
     * requests pageNum 1 with page size 10.
     */
    private void loadGroups(CategoryListItemData category) {
        currentPage = 1;
        isLoading = true;
        
        // Clearing before the request keeps groups from the previous category out of the new list.
        groupAdapter.clear();

        HashMap<String,Integer> params = new HashMap<>();
        params.put("pageNum", currentPage);
        params.put("pageSize", 10);
        params.put("type", category.getType()); // 特殊分类标识：1=推荐, 2=新组
        params.put("parentCategoryId", category.getCategoryId());

        // Cancels any pending group request, including a next-page request, so that a late
        // response cannot append to the freshly cleared list.
        if (groupsDisposable != null) {
            groupsDisposable.dispose();
        }
        // The subscription is kept both locally, for bind, and in the field, so that the next
        // loadGroups can cancel it.
        Disposable disposable = groupsDisposable = dynamicApi.getCategoryGroupList(params)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        // onNext: 处理成功响应
                        (Consumer<BaseResponseSingleData<GroupCategoryData>>) response -> {
                            if (response != null && response.getData() != null) {
                                List<Item> items = response.getData().getItems();
                                // The server's flag decides whether scrolling to the bottom may
                                // request the next page.
                                morePage = response.getData().getMorePage();
                                groupAdapter.addGroups(items);
                            } else {
                                // 如果返回数据为空，使用fakedata
                                morePage = false;
                                // An empty response shows six placeholder groups and turns off
                                // paging.
                                List<Item> defaultGroups = getDefaultGroups();
                                groupAdapter.addGroups(defaultGroups);
                            }
                            // Cleared only after the list has been updated, so the scroll listener
                            // cannot start a page request in between.
                            isLoading = false;
                        },
                        // onError: 处理错误响应
                        (Consumer<Throwable>) throwable -> {
                            Log.d("loadGroups", throwable.getMessage(), throwable);
                            // 接口调用失败，使用fakedata
                            morePage = false;
                            List<Item> defaultGroups = getDefaultGroups();
                            groupAdapter.addGroups(defaultGroups);
                            isLoading = false;
                        }
                );
        RXExtensionsKt.bind(disposable, this);
    }
    
    /**
     * Requests the next page for the selected category. The page number is increased before the
     * call, and it is not rolled back on failure; instead morePage becomes false, which stops
     * further paging.
     */
    private void loadMoreGroups() {
        currentPage++;
        isLoading = true;
        // 获取当前选中的分类信息
        int type = categories.get(categoryAdapter.getSelectedPosition()).getType();
        int categoryId = categories.get(categoryAdapter.getSelectedPosition()).getCategoryId();
        HashMap<String,Integer> params = new HashMap<>();
        params.put("pageNum", currentPage);
        params.put("pageSize", 10);
        params.put("type", type);
        params.put("parentCategoryId", categoryId);
        // No earlier request is disposed here, because the scroll listener calls this only when
        // isLoading is false. Storing the subscription in the field lets a later category tap
        // cancel this one.
        Disposable disposable = groupsDisposable = dynamicApi.getCategoryGroupList(params)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        // onNext: 处理成功响应
                        (Consumer<BaseResponseSingleData<GroupCategoryData>>) response -> {
                            if (response != null && response.getData() != null) {
                                List<Item> items = response.getData().getItems();
                                morePage = response.getData().getMorePage();
                                groupAdapter.addGroups(items);
                            } else {
                                // 如果返回数据为空，使用fakedata
                                morePage = false;
                                List<Item> defaultGroups = getDefaultGroups();
                                // The placeholders are appended after any pages already shown.
                                groupAdapter.addGroups(defaultGroups);
                            }
                            isLoading = false;
                        },
                        // onError: 处理错误响应
                        (Consumer<Throwable>) throwable -> {
                            Log.d("loadMoreGroups", throwable.getMessage(), throwable);
                            // 接口调用失败，使用fakedata
                            morePage = false;
                            List<Item> defaultGroups = getDefaultGroups();
                            groupAdapter.addGroups(defaultGroups);
                            isLoading = false;
                        }
                );

        RXExtensionsKt.bind(disposable, this);
    }
    
    /**
     * Returns six identical placeholder items with member count 123000 and an empty avatar string;
     * no id or join state is set.
     */
    private List<Item> getDefaultGroups() {
        List<Item> groups = new ArrayList<>();
        
        // 生成6个默认群组
        for (int i = 0; i < 6; i++) {
            Item group = new Item();
            group.setTitle("小组名称小组名称");
            group.setMemberCount(123000L);
            group.setAvatar("");
            groups.add(group);
        }
        
        return groups;
    }

    /**
     * Sends the item's current join state to GroupUtils. On success it stores the returned state
     * on the same item and redraws the whole list; on failure the item is left unchanged.
     */
    private void joinGroup(Item item) {
        GroupUtils.handleGroupOperation(this, item.getId(), item.getIsJoin(), new GroupUtils.GroupOperationCallback() {
            @Override
            public void onSuccess(boolean isJoin) {
                item.setIsJoin(isJoin);
                groupAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

}
