/*
 * Lets the user pick a two-level category and returns the choice to the calling screen.
 * getGroupCategory loads the category tree through the proxy, and handleGroupCategoryData fills
 * mGroupCategoryList, preselects the entry whose id matches the incoming "category_id" extra, then
 * fills the top-level list and the entry list. The two click listeners share mGroupCategoryList,
 * mGroupEntryCategoryList and the two selection indices. An entry click returns the entry id, a
 * "parent-entry" name and the bi category id; for group type 3 the result is sent only after a
 * permission request answers with a non-null object. The screen also closes when the account stops
 * being a registered user.
 */
package com.quavivik.ralnotor.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.widget.CustomTipView;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.remote.GroupApi;
import com.quavivik.ralnotor.group.remote.vo.CategoryPermissionVO;
import com.quavivik.ralnotor.group.ui.adapter.GroupCategoryAdapter;
import com.quavivik.ralnotor.group.util.GroupSpHelper;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteCommonConsumer;
import com.quavivik.ralnotor.model.business.GroupCategoryDetailVo;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class GroupCategoryActivity extends BaseActivity implements View.OnClickListener
        , CustomTipView.OnTipViewActionListener {

    /**
     * Sent as the second argument of getCategoryPermission, together with the entry's bi category
     * id.
     */
    private static final int TYPE_CATEGORY = 20;

    private RecyclerView mGroupCategoryRecyclerView;

    private RecyclerView mGroupEntryRecyclerView;

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Both lists use GroupCategoryAdapter; this one is built with true and the entry adapter with
     * false.
     */
    private GroupCategoryAdapter mCategorySelectAdapter = null;

    private GroupCategoryAdapter mEntrySelectAdapter = null;

    /**
     * Top-level categories, each holding its entries in getCategoryDetailVoList. The same instance
     * is given to the category adapter, so it is cleared and refilled on each load rather than
     * replaced.
     */
    private List<GroupCategoryDetailVo> mGroupCategoryList = new ArrayList<>();

    /**
     * Starts from the "category_id" extra, or -1 when absent, and drives the preselection. It is
     * overwritten with the clicked entry's id just before the result is built.
     */
    private int mSelectCategoryId;

    /**
     * Built on entry click as parent name, a dash, then entry name, for example "Sports-Football".
     */
    private String mSelectCategoryName;

    private CustomTipView mGroupFailTipLayout;

    private LinearLayout mGroupContentLayout;

    private ProgressBar mGroupLoadingLayout;

    //选中条目
    private int mCurrentCategorySelectIndex = -1;

    /**
     * Index into mGroupEntryCategoryList, with -1 meaning no entry selected. It is reset to -1
     * whenever another top-level category is picked.
     */
    private int mCurrentEntrySelectIndex = -1;

    private LinearLayoutManager mEntryLinearLayoutManager;

    /**
     * Taken directly from the selected parent item, so setSelect on its elements changes the
     * shared items inside mGroupCategoryList.
     */
    private List<GroupCategoryDetailVo> mGroupEntryCategoryList;


    /**
     * Read from "extra_group_type", defaulting to 1. Only the value 3 routes an entry click
     * through the permission request.
     */
    private int mGroupType = 1;

    private GroupApi mGroupApi = CCRetrofit.createServiceWithTokenInterceptor(GroupApi.class);
    /**
     * Collects permission-request subscriptions so onDestroy can dispose them.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Registered in onCreate and unregistered in onDestroy. It finishes the screen as soon as the
     * account is no longer a registered user.
     */
    private OnAccountChangedListener accountChangeListener = new OnAccountChangedListener(ListenerPriority.LOWEST) {
        @Override
        public void onAccountChanged() {
            if (!CCAccountSDK.getInstance().isRegisterUser()) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_group_activity_category);
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangeListener);
        mSelectCategoryId = getIntent().getIntExtra("category_id", -1);
        mGroupType = getIntent().getIntExtra("extra_group_type", 1);
        // initView must run before getGroupCategory, because showLoadingDialog uses the views that
        // initView looks up.
        initView();
        getGroupCategory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangeListener);
        // Clearing disposes any pending permission request, so its consumer cannot call setResult
        // or finish after the screen is destroyed.
        mCompositeDisposable.clear();
    }

    private void initView() {
        ((TextView) findViewById(R.id.actionbar_title)).setText(getString(R.string.cc_group_group_category_title));
        findViewById(R.id.image_back).setOnClickListener(this);
        mGroupContentLayout = (LinearLayout) findViewById(R.id.cc_group_content);
        mGroupCategoryRecyclerView = (RecyclerView) findViewById(R.id.cc_group_category_recyclerview);
        mGroupEntryRecyclerView = (RecyclerView) findViewById(R.id.cc_group_entry_recyclerview);
        mGroupFailTipLayout = (CustomTipView) findViewById(R.id.cc_group_fail_tip);
        // One tip view serves both an empty result and a failed load. Its action button reruns the
        // load through onActionButtonClicked.
        mGroupFailTipLayout.setTipText(getString(R.string.cc_group_category_empty_text));
        mGroupFailTipLayout.setTipActionText(getResources().getString(R.string.cc_pubres_action_refresh));
        mGroupFailTipLayout.setTipImageResource(R.drawable.cc_pubres_vacant_04);
        mGroupFailTipLayout.setOnActionListener(this);
        mGroupLoadingLayout = (ProgressBar) findViewById(R.id.cc_group_loading);
    }

    /**
     * Creates the layout manager and adapter lazily on the first call; later calls hand over the
     * list and refresh every row. It then scrolls to the selected category so a preselection far
     * down the list is visible.
     */
    private void loadCategoryRecyclerView() {
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mGroupCategoryRecyclerView.setLayoutManager(mLinearLayoutManager);
        }

        if (mCategorySelectAdapter == null) {
            mCategorySelectAdapter = new GroupCategoryAdapter(mGroupCategoryList, true);
            mCategorySelectAdapter.setOnItemClickListener(mCateGoryItemClkListener);
            mGroupCategoryRecyclerView.setAdapter(mCategorySelectAdapter);
        } else {
            mCategorySelectAdapter.setDataList(mGroupCategoryList);
            mCategorySelectAdapter.notifyDataSetChanged();
        }

        if (mGroupCategoryRecyclerView.getVisibility() != View.VISIBLE) {
            mGroupCategoryRecyclerView.setVisibility(View.VISIBLE);
        }

        if (mCurrentCategorySelectIndex != -1) {
            mLinearLayoutManager.scrollToPosition(mCurrentCategorySelectIndex);
        }

    }

    private void loadEntryRecyclerView() {
        // Needs mCurrentCategorySelectIndex to be a valid index. handleGroupCategoryData and the
        // category click listener both set it before calling here.
        mGroupEntryCategoryList = mGroupCategoryList.get(mCurrentCategorySelectIndex).getCategoryDetailVoList();

        if (mEntryLinearLayoutManager == null) {
            mEntryLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mGroupEntryRecyclerView.setLayoutManager(mEntryLinearLayoutManager);
        }

        if (mEntrySelectAdapter == null) {
            mEntrySelectAdapter = new GroupCategoryAdapter(mGroupEntryCategoryList, false);
            mEntrySelectAdapter.setOnItemClickListener(mEntryItemClkListener);
            mGroupEntryRecyclerView.setAdapter(mEntrySelectAdapter);
        } else {
            mEntrySelectAdapter.setDataList(mGroupEntryCategoryList);
            mEntrySelectAdapter.notifyDataSetChanged();
        }

        if (mGroupEntryRecyclerView.getVisibility() != View.VISIBLE) {
            mGroupEntryRecyclerView.setVisibility(View.VISIBLE);
        }

        if (mCurrentEntrySelectIndex != -1) {
            mEntryLinearLayoutManager.scrollToPosition(mCurrentEntrySelectIndex);
        }
    }


    /**
     * A repeat click on the current row does nothing. Otherwise the old row is unmarked and the
     * new row marked, each refreshed with a boolean payload. For example, with row 2 selected and
     * row 5 clicked, row 2 is cleared, row 5 is set, the entry index becomes -1 so the new list
     * does not scroll, and the entry list reloads with row 5's children.
     */
    private GroupCategoryAdapter.OnItemClickListener mCateGoryItemClkListener = new GroupCategoryAdapter.OnItemClickListener() {
        @Override
        public void onClick(int position) {
            if (position == mCurrentCategorySelectIndex) {
                return;
            }
            if (mCurrentCategorySelectIndex != -1) {
                mGroupCategoryList.get(mCurrentCategorySelectIndex).setSelect(false);
                mCategorySelectAdapter.notifyItemChanged(mCurrentCategorySelectIndex, false);
            }
            mGroupCategoryList.get(position).setSelect(true);
            mCategorySelectAdapter.notifyItemChanged(position, true);
            mCurrentCategorySelectIndex = position;
            mCurrentEntrySelectIndex = -1;
            loadEntryRecyclerView();
        }
    };

    private GroupCategoryAdapter.OnItemClickListener mEntryItemClkListener = new GroupCategoryAdapter.OnItemClickListener() {
        @Override
        public void onClick(int position) {
            // These guards drop the click when there is no data or an index is out of range. For
            // example, position 4 in a three-entry list returns without changing anything.
            if (ArrayUtils.isEmpty(mGroupCategoryList)
                    || mCurrentCategorySelectIndex >= mGroupCategoryList.size()) {
                return;
            }
            if (ArrayUtils.isEmpty(mGroupEntryCategoryList)
                    || position >= mGroupEntryCategoryList.size()) {
                return;
            }

            // The old entry is unmarked only while its index still fits the current entry list.
            if (mCurrentEntrySelectIndex != -1 && mCurrentEntrySelectIndex < mGroupEntryCategoryList.size()) {
                mGroupEntryCategoryList.get(mCurrentEntrySelectIndex).setSelect(false);
                mEntrySelectAdapter.notifyItemChanged(mCurrentEntrySelectIndex, false);
            }
            mCurrentEntrySelectIndex = position;
            mGroupEntryCategoryList.get(position).setSelect(true);
            mEntrySelectAdapter.notifyItemChanged(position, true);
            //回到上一页，带回小分类id、"大分类-小分类"名称和bi分类id
            GroupCategoryDetailVo firstCategory;
            GroupCategoryDetailVo groupCategoryDetailVo;
            firstCategory = mGroupCategoryList.get(mCurrentCategorySelectIndex);
            groupCategoryDetailVo = mGroupEntryCategoryList.get(position);
            mSelectCategoryId = groupCategoryDetailVo.getCategoryId();
            mSelectCategoryName = firstCategory.getCategoryName() + "-" + groupCategoryDetailVo.getCategoryName();
            // For group type 3 the screen stays open until the permission call answers. A null
            // body shows a toast and leaves the screen open, a non-null body returns the result,
            // and onFail returns false for every error.
            if (mGroupType == 3) {
                Disposable disposable = TransformsExtKt.transform(mGroupApi.getCategoryPermission(groupCategoryDetailVo.getBiCategoryId(), TYPE_CATEGORY)).subscribe(new Consumer<CategoryPermissionVO>() {
                    @Override
                    public void accept(CategoryPermissionVO categoryPermissionVO) throws Exception {
                        if (categoryPermissionVO == null) {
                            ToastUtils.show(GroupCategoryActivity.this, R.string.cc_group_permission);
                        } else {
                            backToCreateEditGroupActivity(categoryPermissionVO, groupCategoryDetailVo.getBiCategoryId());
                        }
                    }
                }, new RemoteCommonConsumer(getApplicationContext(), "cc_group") {
                    @Override
                    public boolean onFail(int code, String message) {
                        return false;
                    }
                });
                mCompositeDisposable.add(disposable);
            } else {
                // Other group types return straight away without a permission object.
                backToCreateEditGroupActivity(null, groupCategoryDetailVo.getBiCategoryId());
            }
        }
    };

    /**
     * Packs the name, entry id, bi category id and the permission object, which is null outside
     * group type 3, under fixed keys. It then sets RESULT_OK and closes the screen.
     */
    private void backToCreateEditGroupActivity(CategoryPermissionVO categoryPermissionVO, int biCategoryId) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("category_name", mSelectCategoryName);
        bundle.putInt("category_id", mSelectCategoryId);
        bundle.putInt("bi_category_id", biCategoryId);
        bundle.putSerializable("extra_category_info", categoryPermissionVO);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    private void getGroupCategory() {
        // Content and tip are hidden until one of the callbacks runs.
        showLoadingDialog();
        ProxyCallBack<List<GroupCategoryDetailVo>> callBack = new ProxyCallBack<List<GroupCategoryDetailVo>>() {
            @Override
            public void onSuccess(List<GroupCategoryDetailVo> result) {
                hideLoadingDialog();
                handleGroupCategoryData(result);
            }

            @Override
            public void onFailure(Integer errorCode, String msg) {
                hideLoadingDialog();
                mGroupFailTipLayout.setVisibility(View.VISIBLE);
            }
        };

        // The callback is wrapped by CurrentThread2MainThread before the proxy receives it. Both
        // handlers change view visibility.
        ProxyFactory.getInstance().getTGroupProxy().getGroupCategory(ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }


    /**
     * 处理获取到的分类数据
     */
    private void handleGroupCategoryData(List<GroupCategoryDetailVo> data) {
        // An empty result shows the same tip as a failure and leaves the previous list and
        // selection untouched.
        if (ArrayUtils.isEmpty(data)) {
            mGroupFailTipLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Names are saved before the shown list is replaced.
        saveCategoryName2Sp(data);
        mGroupCategoryList.clear();
        mGroupCategoryList.addAll(data);
        mGroupFailTipLayout.setVisibility(View.GONE);
        mGroupContentLayout.setVisibility(View.VISIBLE);
        //找到默认选中的适配器索引值
        boolean isFind = false;
        for (GroupCategoryDetailVo first : mGroupCategoryList) {
            for (GroupCategoryDetailVo second : first.getCategoryDetailVoList()) {
                if (second.getCategoryId() == mSelectCategoryId) {
                    mCurrentCategorySelectIndex = mGroupCategoryList.indexOf(first);
                    mCurrentEntrySelectIndex = first.getCategoryDetailVoList().indexOf(second);
                    second.setSelect(true);
                    first.setSelect(true);
                    isFind = true;
                    break;
                }
            }
            if (isFind) {
                break;
            }
        }
        // Fallbacks when nothing matched: the first category is selected, then entry index 0, with
        // its first child marked only if that list is not empty.
        if (mCurrentCategorySelectIndex == -1) {
            mCurrentCategorySelectIndex = 0;
            mGroupCategoryList.get(0).setSelect(true);
        }
        if (mCurrentEntrySelectIndex == -1) {
            mCurrentEntrySelectIndex = 0;
            List<GroupCategoryDetailVo> categoryDetailVoList = mGroupCategoryList.get(mCurrentCategorySelectIndex).getCategoryDetailVoList();
            if (!ArrayUtils.isEmpty(categoryDetailVoList)) {
                categoryDetailVoList.get(0).setSelect(true);
            }
        }
        // The category list must be loaded first; loadEntryRecyclerView reads the entries of the
        // category at mCurrentCategorySelectIndex.
        loadCategoryRecyclerView();
        loadEntryRecyclerView();

    }


    /**
     * 保存分类id,名称到本地
     */
    private void saveCategoryName2Sp(List<GroupCategoryDetailVo> data) {
        // Stores each entry's id with its "parent-entry" name through GroupSpHelper. Categories
        // whose entry list is empty are skipped.
        for (GroupCategoryDetailVo first : data) {
            if (!ArrayUtils.isEmpty(first.getCategoryDetailVoList())) {
                for (GroupCategoryDetailVo second : first.getCategoryDetailVoList()) {
                    GroupSpHelper.setGroupCategoryName(this, second.getCategoryId(),
                            first.getCategoryName() + "-" + second.getCategoryName());
                }
            }
        }
    }


    /**
     * Only switches visibility: the spinner is shown while content and tip are hidden.
     */
    private void showLoadingDialog() {
        mGroupContentLayout.setVisibility(View.GONE);
        mGroupFailTipLayout.setVisibility(View.GONE);
        mGroupLoadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides only the spinner; each caller decides whether the content or the tip becomes visible.
     */
    private void hideLoadingDialog() {
        mGroupLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the back image has this class as its click listener.
        if (id == R.id.image_back) {
            finish();
        }
    }

    @Override
    public void onActionButtonClicked() {
        // Retry from the tip reruns the whole load, showing the spinner again.
        getGroupCategory();
    }

}
