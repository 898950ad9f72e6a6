/*
 * Shows a paged list of promoters fetched from the distribution proxy, with separate loading,
 * empty, network-failure and list views. `initData` resets the offset and requests the first page,
 * while scrolling near the end or tapping the retry footer calls `onLoadMore` for the next page at
 * offset `mStart`. Both paths wrap the proxy callback in an Observable and feed results into
 * `updateListView` and errors into `handleRequestListError`, which share the paging flags. Taps on
 * a row open the detail screen, and its result either removes that promoter or updates its level
 * in place.
 */
package com.quavivik.ralnotor.distribution.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.distribution.R;
import com.quavivik.ralnotor.distribution.adapter.PromoterManageAdapter;
import com.quavivik.ralnotor.distribution.object.PromoteRequestException;
import com.quavivik.ralnotor.distribution.object.PromoterLevelEnum;
import com.quavivik.ralnotor.distribution.router.DistributionInnerRouter;
import com.quavivik.ralnotor.distribution.util.PromoteErrorUtils;
import com.quavivik.ralnotor.model.business.PromoterPageListVo;
import com.quavivik.ralnotor.model.business.PromoterUserVo;
import com.quavivik.ralnotor.widget.RecyclerItemClickListener;
import com.quavivik.common.util.ArrayUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 书推管理列表页
 */
public class PromoterManageActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PromoterManageActivity.class.getSimpleName();
    private RecyclerView mPromoterManageList;
    // Loading页面==============================
    private View mPromoterLoadingView;
    private RelativeLayout mPromoterEmptyRl;
    private LinearLayout mPromoterManageNetFailedLl;
    private ImageView mLoadingIv;
    // Loading页面==============================
    private PromoterManageAdapter mPromotersAdapter;
    private List<PromoterUserVo> mPromoterList;
    /**
     * Offset of the next page to request; it equals the number of promoters already held, so after
     * a first page of 20 the next request starts at 20.
     */
    private int mStart;
    private static final int PAGE_SIZE = 20;
    /**
     * Page state read by updatePageState: 0 empty, 1 network failure, 3 list, and any other value
     * (2 here) shows the loading animation.
     */
    private int mPageState = 2;
    private boolean mHasNextPage;
    /**
     * Number of rows from the end at which the scroll listener starts loading the next page.
     */
    private final int VISIBLE_THRESHOLD = 3;
    private CompositeDisposable mDisposable;
    /**
     * Set when a load-more request failed, so the footer row acts as a retry button.
     */
    private boolean mIsError;
    /**
     * Guards against starting a second load-more while one is in flight.
     */
    private boolean mIsLoading;
    private int mPromoterCount;
    private PromoterUserVo mOperatePromoter;
    /**
     * Adapter position of the row last opened in the detail screen; -1 means none.
     */
    private int mOperatePosition = -1;
    private static final int REQUEST_CODE_DETAIL = 100;
    private static final int REQUEST_CODE_APPLY_LIST = 200;

    {
        // Created in an instance initializer so every subscription added during onCreate has a
        // container ready.
        mDisposable = new CompositeDisposable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promote_activity_promoters_manage);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.promoter_manage_image_back).setOnClickListener(this);
        //PageStyle Page状态相关View初始化 & 方法调用
        mPromoterLoadingView = findViewById(R.id.promoter_loading_bar);
        mLoadingIv = findViewById(R.id.iv_loading);
        mPromoterEmptyRl = findViewById(R.id.promoter_empty_rl);
        findViewById(R.id.promoter_manage_invite_tv).setOnClickListener(this);
        //网络异常
        mPromoterManageNetFailedLl = findViewById(R.id.promoter_manage_net_failed_ll);
        findViewById(R.id.promoter_manage_net_retry_tv).setOnClickListener(this);
        mPromoterManageList = findViewById(R.id.promote_promoter_manage_list);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PromoterManageActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPromoterManageList.setLayoutManager(linearLayoutManager);
        mPromoterList = new ArrayList<>();
        mPromotersAdapter = new PromoterManageAdapter(this, mPromoterList, mPromoterCount);
        mPromoterManageList.setAdapter(mPromotersAdapter);
        mPromoterManageList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 20 items and the last visible at position 18, 20 < 18 + 3 holds
                // and the next page is requested; nothing loads once mHasNextPage is false.
                int totalItem = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                if (mHasNextPage && !mIsLoading
                        && totalItem < (lastVisibleItem + VISIBLE_THRESHOLD)) {
                    onLoadMore();
                    mIsLoading = true;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
        mPromoterManageList.addOnItemTouchListener(new RecyclerItemClickListener(this) {
            @Override
            protected void onItemClick(View view, int position) {
                // Positions below the last one are promoter rows; the last adapter position is
                // treated as the footer row.
                if (position > -1 && position < mPromotersAdapter.getItemCount() - 1) {
                    onRecyclerItemClick(position);
                } else if (position == mPromotersAdapter.getItemCount() - 1 && mIsError && !mIsLoading) {
                    mIsLoading = true;
                    onLoadMore();
                }
            }
        });

    }

    private void initData() {
        // Resetting the offset makes the next response replace the list instead of appending to
        // it.
        mStart = 0;
        // Shows the loading animation before the request starts.
        mPageState = 2;
        updatePageState();
        getPromoterListAndApplyCount();
    }


    private void getPromoterListAndApplyCount() {
        // Requests the first page; the list state is shown either when the stream completes after
        // a success or after an error.
        mDisposable.add(getPromotersListObservable()
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        LogUtils.d(TAG, "onNext object == " + o.toString());
                        if (o instanceof PromoterPageListVo) {
                            updateListView((PromoterPageListVo) o);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.d(TAG, "onError throwable == " + throwable.toString());
                        if (throwable instanceof PromoteRequestException) {
                            PromoteRequestException result = (PromoteRequestException) throwable;
                            // Code 1 marks a failure of the list request itself, which switches to
                            // the network-failure view when the first page was being loaded.
                            if (result.getCode() == 1) {
                                handleRequestListError();
                            }
                            PromoteErrorUtils.handleErrorCode(PromoterManageActivity.this, result.getResult());
                        } else if (throwable instanceof CompositeException) {
                            // Each wrapped error is cast to PromoteRequestException and checked
                            // for the list-request code.
                            List<Throwable> errors = ((CompositeException) throwable).getExceptions();
                            if (!ArrayUtils.isEmpty(errors)) {
                                for (Throwable throwable1 : errors) {
                                    PromoteRequestException exception = (PromoteRequestException) throwable1;
                                    if (exception.getCode() == 1) {
                                        handleRequestListError();
                                    }
                                }
                            }
                        }
                        // Applies whatever page state the error handling chose, such as the
                        // network-failure view for a first page.
                        updatePageState();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        LogUtils.d(TAG, "onComplete");
                        // Success does not refresh the views in onNext; the state set by
                        // updateListView becomes visible here.
                        updatePageState();
                    }
                }));
    }

    private Observable<PromoterPageListVo> getPromotersListObservable() {
        return Observable.create(new ObservableOnSubscribe<PromoterPageListVo>() {
            @Override
            public void subscribe(final ObservableEmitter<PromoterPageListVo> e) throws Exception {
                // Bridges the callback-based proxy call into the Observable: success emits one
                // page then completes, failure emits a PromoteRequestException with code 1 and the
                // server error code.
                ProxyCallBack callBack = new ProxyCallBack<PromoterPageListVo>() {
                    @Override
                    public void onSuccess(PromoterPageListVo data) {
                        LogUtils.d(TAG, "getPromotersListObservable onSetupEnd ----> " + " " + data);
                        e.onNext(data);
                        e.onComplete();
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorMessage) {
                        LogUtils.d(TAG, "getPromotersListObservable onFailure ----> " + " " + errorMessage);
                        e.onError(new PromoteRequestException(1, errorCode.intValue(), errorMessage));
                    }
                };
                // Guests send an empty token; only registered users pass their stored access
                // token.
                String accessToken = "";
                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    accessToken = CCAccountDataManager.getInstance().getAccessToken();
                }
                // mStart is read when the request is subscribed, so the offset is whatever the
                // previous page left behind.
                ProxyFactory.getInstance().getDistributionProxy().getPromotePromotersList(accessToken, PAGE_SIZE, mStart, callBack);
            }
        });
    }

    /**
     * 更新书推列表
     */
    private void updateListView(PromoterPageListVo data) {
        // A zero offset means a fresh load, so old rows are dropped; a later page clears the error
        // and loading flags set for load-more.
        if (mStart == 0) {
            mPromoterList.clear();
        } else {
            mIsError = false;
            mIsLoading = false;
        }
        mPromoterList.addAll(data.getItems());
        mHasNextPage = data.isNextPage();
        // The total from the server is kept separately from the list size and shown by the
        // adapter.
        mPromoterCount = data.getTotal();
        // The empty view is used only when the very first page has no items; an empty later page
        // still shows the list.
        if (mStart == 0 && ArrayUtils.isEmpty(mPromoterList)) {
            //空状态
            mPageState = 0;
        } else {
            //刷新列表
            mPageState = 3;
            mPromotersAdapter.updatePromoterCount(mPromoterCount);
            // Tells the adapter whether more pages follow so the footer can reflect it.
            mPromotersAdapter.onSuccess(mHasNextPage);
            mPromotersAdapter.notifyDataSetChanged();
        }
        // The next page starts after every row now held.
        mStart = mPromoterList.size();
    }

    private void handleRequestListError() {
        if (mStart == 0) {
            //请求第一页的时候失败了
            mPageState = 1;
        } else {
            //加载更多失败， 底部显示"点击重新加载"
            mIsError = true;
            mIsLoading = false;
            // Clearing mHasNextPage stops the scroll listener from retrying automatically; only a
            // footer tap retries.
            mHasNextPage = false;
            mPromotersAdapter.onFail();
            // Refreshes just the footer row so it shows the retry prompt.
            mPromotersAdapter.notifyItemChanged(mPromotersAdapter.getItemCount() - 1);
        }
    }

    private void updatePageState() {
        // Stops the frame animation before the loading view is hidden, so it does not keep running
        // off screen.
        if (mPromoterLoadingView.getVisibility() == View.VISIBLE) {
            ((AnimationDrawable) mLoadingIv.getDrawable()).stop();
        }
        // All four views are hidden first so exactly one is visible afterwards.
        mPromoterLoadingView.setVisibility(View.GONE);
        mPromoterManageNetFailedLl.setVisibility(View.GONE);
        mPromoterEmptyRl.setVisibility(View.GONE);
        mPromoterManageList.setVisibility(View.GONE);
        if (mPageState == 0) {
            mPromoterEmptyRl.setVisibility(View.VISIBLE);
        } else if (mPageState == 1) {
            mPromoterManageNetFailedLl.setVisibility(View.VISIBLE);
        } else if (mPageState == 3) {
            mPromoterManageList.setVisibility(View.VISIBLE);
        } else {
            mPromoterLoadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingIv.getDrawable()).start();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.promoter_manage_image_back) {
            finish();
        } else if (id == R.id.promoter_manage_invite_tv) {
            DistributionInnerRouter.gotoPromoteInvite(this);
        } else if (id == R.id.promoter_manage_net_retry_tv) {
            // Retry from the failure view reloads from the first page.
            initData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_APPLY_LIST) {
                //书推待审核列表修改审核结果之后，刷新列表
                initData();
            } else if (requestCode == REQUEST_CODE_DETAIL && data != null) {
                /**
                 * code == 1000 表示解除了 书推关系，从书推管理列表中移除
                 * code == 4000   书推等级发生了变化 更新书推等级
                 */
                int code = data.getIntExtra("return_data_operate_code", -1);
                // When the detail screen returns no level, the promoter's current level is kept,
                // or the copper level if no promoter was recorded.
                int level = data.getIntExtra("return_data_promoter_level", mOperatePromoter != null ? mOperatePromoter.getUserLevel() : PromoterLevelEnum.COPPER_LEVEL.getLevel());
                LogUtils.d(TAG, "onActivityResult  --->  REQUEST_CODE_DETAIL code == " + code);
                dealWithReleaseRelationship(code, level);
            }
        }
    }

    private void dealWithReleaseRelationship(int code, int level) {
        // Ignores the result when no row was opened or the recorded position is beyond what the
        // adapter now holds.
        if (mOperatePosition <= -1 || mOperatePromoter == null || mPromotersAdapter == null || mPromotersAdapter.getItemCount() <= mOperatePosition) {
            return;
        }
        if (code == 1000) {
            //解除了 书推关系，从书推管理列表中移除
            if (mPromoterList.remove(mOperatePromoter)) {
                mPromoterCount--;
                // The offset is decremented too, so the next page starts at the right server row;
                // for example 40 loaded, one removed, the next request starts at 39.
                mStart--;
            }
            // Removing the last remaining promoter switches to the empty view.
            if (ArrayUtils.isEmpty(mPromoterList)) {
                mPageState = 0;
            } else {
                mPageState = 3;
                mPromotersAdapter.updatePromoterCount(mPromoterCount);
                mPromotersAdapter.notifyDataSetChanged();
            }
            updatePageState();
        } else if (code == 4000) {
            //更新书推等级
            mOperatePromoter.setUserLevel(level);
            // Only the opened row is redrawn, since the level change is made on the same object
            // the list holds.
            mPromotersAdapter.notifyItemChanged(mOperatePosition);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending subscriptions so no callback updates views of a destroyed
        // activity.
        mDisposable.dispose();
        mDisposable.clear();
    }

    public void onRecyclerItemClick(int position) {
        // The position is recorded before the range check, so dealWithReleaseRelationship later
        // checks it again against the adapter.
        mOperatePosition = position;
        if (position >= 0 && position < mPromoterList.size()) {
            LogUtils.d(TAG, "data size = " + mPromoterList.size() + " position = " + position);
            LogUtils.d(TAG, "data userId = " + mPromoterList.get(position).getUserId());
            mOperatePromoter = mPromoterList.get(position);
            Intent intent = new Intent(PromoterManageActivity.this, PromoterDetailActivity.class);
            intent.putExtra("extra_promoter_user_id", mOperatePromoter.getUserId());
            intent.putExtra("extra_promoter_user_name", mOperatePromoter.getUserName());
            intent.putExtra("extra_promoter_user_nick", mOperatePromoter.getNickName());
            intent.putExtra("extra_promoter_user_avatar", mOperatePromoter.getAvatar());
            intent.putExtra("extra_promoter_user_mobile", mOperatePromoter.getMobile());
            // The detail screen returns its outcome through onActivityResult under
            // REQUEST_CODE_DETAIL.
            startActivityForResult(intent, REQUEST_CODE_DETAIL);
        }
    }

    public void onLoadMore() {
        // Loads the next page at the current offset; the list view is already visible, so success
        // only appends rows through updateListView.
        mDisposable.add(getPromotersListObservable()
                .subscribe(new Consumer<PromoterPageListVo>() {
                    @Override
                    public void accept(PromoterPageListVo promoterPageListVo) throws Exception {
                        updateListView(promoterPageListVo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof PromoteRequestException) {
                            // Only PromoteRequestException failures reset the loading flag and
                            // show the retry footer.
                            handleRequestListError();
                            PromoteErrorUtils.handleErrorCode(PromoterManageActivity.this, ((PromoteRequestException) throwable).getResult());
                        }
                    }
                }));
    }

    /**
     * Opens the pending applications list; a successful result there reloads this list from the
     * first page.
     */
    private void gotoPromoterApplyList() {
        Intent intent = new Intent(PromoterManageActivity.this, PromoterApplyListActivity.class);
        startActivityForResult(intent, REQUEST_CODE_APPLY_LIST);
    }

}
