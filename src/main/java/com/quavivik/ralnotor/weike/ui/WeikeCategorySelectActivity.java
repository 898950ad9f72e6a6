/*
 * Lets the user pick a category in two levels. It fetches the category tree on a background
 * scheduler, shows the top-level categories in one list, and shows the children of the selected
 * category in a second list. The "categoryId" and "entryCategoryId" intent extras preselect items:
 * initData sets their isSelect flags and records their indexes, so it must run before bindView.
 * Tapping a top-level item moves the selection and rebinds the child list. Tapping a child returns
 * both chosen CategoryVo objects to the caller as the result and closes. A failed request shows a
 * tip view whose action button runs the request again.
 */
package com.quavivik.ralnotor.weike.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.core.widget.CustomTipView;
import com.quavivik.ralnotor.course.common.remote.model.vo.CategoryVo;
import com.quavivik.ralnotor.course.common.remote.rxjava.consumer.BusinessConsumer;
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteListResultFilter;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.weike.WeikeBaseActivity;
import com.quavivik.ralnotor.weike.adapter.CategorySelectAdapter;
import com.quavivik.ralnotor.weike.ui.widget.WeiKeCardNavigationBarView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.List;

/**
 * @class describe 微课卡片类别二级分类页
 */

public class WeikeCategorySelectActivity extends WeikeBaseActivity implements
        View.OnClickListener, CustomTipView.OnTipViewActionListener {

    private WeiKeCardNavigationBarView mNavigationBarView;    //自定义导航栏

    private RecyclerView mCategoryRecyclerView;

    private RecyclerView mEntryRecyclerView;

    private View mloadView;

    private CustomTipView mErrorTipsView;         //服务处理失败的提示页

    private LinearLayoutManager mLinearLayoutManager;

    private int mCurrentCategorySelectIndex = -1;//一级目录当前选中项index

    private int mCurrentEntrySelectIndex = -1;//二级目录当前选中项index

    /**
     * Top-level categories from the last successful request. Each item's getChildren() feeds the
     * second list, and the isSelect flags on these objects are set and cleared here to carry the
     * selection.
     */
    private List<CategoryVo> mData;

    private List<CategoryVo> mEntryData;//二级分类的数据

    /**
     * Copy of the top-level index chosen in initData. The click handlers move
     * mCurrentCategorySelectIndex but leave this one unchanged.
     */
    private int mCategorySelectIndex = -1;

    private CategorySelectAdapter mCategorySelectAdapter;

    private CategorySelectAdapter mEntrySelectAdapter;

    private LinearLayoutManager mEntryLinearLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_weike_activity_weike_category_select);
        initView();
        setlistener();
        initViewStatus();
        // Views and listeners are set up before the request starts, because its callbacks touch
        // mloadView and the tip view.
        startRequestList();
    }

    private void initView() {
        mNavigationBarView = (WeiKeCardNavigationBarView) findViewById(R.id.weike_nav_bar_view);
        mCategoryRecyclerView = (RecyclerView) findViewById(R.id.weike_category_recyclerview);
        mEntryRecyclerView = (RecyclerView) findViewById(R.id.weike_entry_recyclerview);
        mCategoryRecyclerView.setHasFixedSize(true);
        mEntryRecyclerView.setHasFixedSize(true);
        mloadView = findViewById(R.id.weike_global_loading);
        mErrorTipsView = (CustomTipView) findViewById(R.id.weike_fail_tip);
    }

    private void setlistener() {
        mNavigationBarView.setOnSelfClickListener(this);
        mErrorTipsView.setOnActionListener(this);
    }

    private void initViewStatus() {
        mNavigationBarView.setBtnCompleteVisibility(false);
        mNavigationBarView.setTtitle(getString(R.string.cc_weike_category_select_title_text));
    }

    private void bindView() {
        loadCategoryRecyclerView();
        loadEntryRecyclerView();
    }

    //加载一级目录数据
    private void loadCategoryRecyclerView() {
        // The layout manager and adapter are created on the first bind and reused afterwards. A
        // later bind, such as one after a retry succeeds, only swaps the list into the adapter and
        // notifies it.
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            mCategoryRecyclerView.setLayoutManager(mLinearLayoutManager);
        }

        if (mCategorySelectAdapter == null) {
            mCategorySelectAdapter = new CategorySelectAdapter(mData, true);
            mCategorySelectAdapter.setOnItemClickListener(mCateGoryItemClkListener);
            mCategoryRecyclerView.setAdapter(mCategorySelectAdapter);

        } else {
            mCategorySelectAdapter.setDataList(mData);
            mCategorySelectAdapter.notifyDataSetChanged();
        }

        if (mCategoryRecyclerView.getVisibility() != View.VISIBLE) {
            mCategoryRecyclerView.setVisibility(View.VISIBLE);
        }

        // Scrolls so the item preselected from the intent is on screen; -1 means no index was
        // recorded.
        if (mCurrentCategorySelectIndex != -1) {
            mLinearLayoutManager.scrollToPosition(mCurrentCategorySelectIndex);
        }
    }

    //加载二级目录数据
    private void loadEntryRecyclerView() {
            // Needs mCurrentCategorySelectIndex to already hold a valid index. initData or the
            // category click handler sets it before this runs.
            mEntryData = mData.get(mCurrentCategorySelectIndex).getChildren();
            if (mEntryLinearLayoutManager == null) {
                mEntryLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                mEntryRecyclerView.setLayoutManager(mEntryLinearLayoutManager);
            }

            if (mEntrySelectAdapter == null) {
                mEntrySelectAdapter = new CategorySelectAdapter(mEntryData, false);
                mEntrySelectAdapter.setOnItemClickListener(mEntryItemClkListener);
                mEntryRecyclerView.setAdapter(mEntrySelectAdapter);
            } else {
                mEntrySelectAdapter.setDataList(mEntryData);
                mEntrySelectAdapter.notifyDataSetChanged();
            }

            if (mEntryRecyclerView.getVisibility() != View.VISIBLE) {
                mEntryRecyclerView.setVisibility(View.VISIBLE);
            }

            if (mCurrentEntrySelectIndex != -1) {
                mEntryLinearLayoutManager.scrollToPosition(mCurrentEntrySelectIndex);
            }
    }

    private void initData() {
        // A missing categoryId extra reads as 0, so the top-level preselection below runs unless a
        // negative id is passed. A missing entryCategoryId reads as -1, which skips the child
        // preselection.
        long categoryId = getIntent().getLongExtra("categoryId", 0);
        long entryCategoryId = getIntent().getLongExtra("entryCategoryId", -1);

        if (categoryId >= 0) {
            for (int index = 0; index < mData.size(); index++) {
                if (mData.get(index).getCategoryId() == categoryId) {
                    mCurrentCategorySelectIndex = index;
                    break;
                }
            }
            // When no category matched, the first item is used. For example, categoryId 0 with no
            // category of id 0 selects index 0.
            mCurrentCategorySelectIndex = mCurrentCategorySelectIndex == -1 ? 0 : mCurrentCategorySelectIndex;
            mCategorySelectIndex = mCurrentCategorySelectIndex;
            mData.get(mCurrentCategorySelectIndex).isSelect = true;
        }
        // Children are searched only under the chosen top-level category. With no match the entry
        // index stays -1 and no child is marked.
        if (entryCategoryId >= 0) {
            List<CategoryVo> entryArray = mData.get(mCurrentCategorySelectIndex).getChildren();
            for (int index = 0; index < entryArray.size(); index++) {
                if (entryArray.get(index).getCategoryId() == entryCategoryId) {
                    mCurrentEntrySelectIndex = index;
                    break;
                }
            }
            if (mCurrentEntrySelectIndex != -1) {
                mData.get(mCurrentCategorySelectIndex).getChildren().get(mCurrentEntrySelectIndex).isSelect = true;
            }
        }
    }

    private void startRequestList() {
        // The loading view is shown here and hidden again in both the success and the failure
        // callback.
        mloadView.setVisibility(View.VISIBLE); //显示加载动画页
        // RemoteListResultFilter unwraps the list on the background scheduler, and the result is
        // delivered on the main thread, where views can be touched. The subscription is added to
        // the inherited composite disposable.
        mCompositeDisposable.add(mCourseApi.getCategoryList()
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(new RemoteListResultFilter<CategoryVo>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CategoryVo>>() {
                               @Override
                               public void accept(List<CategoryVo> categoryVos) throws Exception {
                                   mloadView.setVisibility(View.GONE); //隐藏加载动画页
                                   mData = categoryVos;
                                   // An empty list leaves both lists unbound and shows no error
                                   // tip.
                                   if (mData.isEmpty()) {
                                       return;
                                   }
                                   initData();
                                   bindView();
                               }
                           }, new BusinessConsumer() {
                               // Any failure swaps the loading view for the tip view with a
                               // refresh action. Tapping that action reaches
                               // onActionButtonClicked, which hides the tip and requests again.
                               @Override
                               public void onFail(int reason, String message) {
                                   mloadView.setVisibility(View.GONE);
                                   mErrorTipsView.setVisibility(View.VISIBLE);
                                   mErrorTipsView.setTipActionText(getResources().getString(R.string.cc_pubres_action_refresh));
                                   mErrorTipsView.setTipImageResource(R.drawable.cc_pubres_vacant_04);
                                   mErrorTipsView.setTipText(getResources().getString(R.string.cc_pubres_network_error_tip));
                               }
                           }
                ));

    }

    private CategorySelectAdapter.OnItemClickListener mCateGoryItemClkListener = new CategorySelectAdapter.OnItemClickListener() {
        @Override
        public void onClick(int index) {
            // Tapping the category that is already selected does nothing, so the child list and
            // its scroll position stay as they are.
            if (index == mCurrentCategorySelectIndex)
                return;

            // Clears the old highlight before setting the new one, so only the tapped item keeps
            // isSelect true. The new state is passed as the change payload for each row.
            if (mCurrentCategorySelectIndex != -1) {
                mData.get(mCurrentCategorySelectIndex).isSelect = false;
                mCategorySelectAdapter.notifyItemChanged(mCurrentCategorySelectIndex, false);
            }

            mData.get(index).isSelect = true;
            mCategorySelectAdapter.notifyItemChanged(index, true);
            mCurrentCategorySelectIndex = index;
            // The child list is rebuilt from the new category's children, and the same adapter is
            // reused.
            loadEntryRecyclerView();
        }
    };

    private CategorySelectAdapter.OnItemClickListener mEntryItemClkListener = new CategorySelectAdapter.OnItemClickListener() {
        @Override
        public void onClick(int index) {

            Intent intent = new Intent();
            // The chosen child and its parent go back as extras under result code 6. The casts
            // need CategoryVo to be Serializable at runtime.
            intent.putExtra("entryCategoryInfo", (Serializable) mEntryData.get(index));
            intent.putExtra("categoryInfo", (Serializable) mData.get(mCurrentCategorySelectIndex));
            setResult(6, intent);
            finish();
            // The exit animation is applied after finish() so it replaces the default close
            // transition.
            AnimUtils.finishActivityFromRightAnim(WeikeCategorySelectActivity.this);
        }
    };


    @Override
    public void onClick(View v) {
        // Returns early when isFastClick reports a repeated tap.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        // Only the back icon is handled; it closes the screen with the same exit animation as a
        // child pick.
        if (v.getId() == R.id.iv_back) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        }
    }

    @Override
    public void onActionButtonClicked() {
        // Hides the tip before requesting again; the request shows the loading view until a
        // callback arrives.
        mErrorTipsView.setVisibility(View.GONE);
        startRequestList();
    }
}
