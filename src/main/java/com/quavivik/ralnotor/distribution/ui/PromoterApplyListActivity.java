/*
 * Shows a paged list of promoter applications and lets the user open one in a detail screen or
 * accept it directly. onCreate builds the views and adapter, then getPromoterApplyList fetches
 * PAGE_SIZE items from offset mStart and appends them to mPromoterList, the list the adapter also
 * reads. mPageState and updatePageState choose which one of the loading, empty, failure or list
 * panels is visible. Opening a detail screen records the row in mOperatePosition and
 * mOperatePromoter, so that onActivityResult can remove or restyle that row according to the
 * returned operate code.
 */
package com.quavivik.ralnotor.distribution.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.distribution.R;
import com.quavivik.ralnotor.distribution.adapter.PromoterApplyListAdapter;
import com.quavivik.ralnotor.distribution.object.PromoterApplyStatusEnum;
import com.quavivik.ralnotor.distribution.util.PromoteErrorUtils;
import com.quavivik.ralnotor.model.business.PromoterPageListVo;
import com.quavivik.ralnotor.model.business.PromoterUserVo;
import com.quavivik.common.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐员申请消息列表
 *
 */
public class PromoterApplyListActivity extends BaseActivity implements View.OnClickListener, PromoterApplyListAdapter.OnItemClickListener, PromoterApplyListAdapter.OnLoadListener, PromoterApplyListAdapter.OnApplyBtnClickListener {
    private static final String TAG = "PromoterApplyListActivity";

    /**
     * Number of items asked for per request; the offset of each request comes from mStart.
     */
    private static final int PAGE_SIZE = 20;

    //页面状态
    private static final int PAGE_STATE_EMPTY_DATA = 0;
    private static final int PAGE_STATE_NET_FAILURE = 1;
    private static final int PAGE_STATE_LOADING = 2;
    private static final int PAGE_STATE_SUCCESS = 3;

    //view
    private int mPageState = PAGE_STATE_LOADING;
    private RecyclerView mPromoterApplyList;
    private LinearLayout mPromoterApplyListEmptyLl;
    private LinearLayout mPromoterApplyNetFailedLl;
    private View mPromoterApplyLoadingView;
    private ImageView mLoadingIv;

    //data
    private PromoterApplyListAdapter mPromoterApplyAdapter;
    /**
     * Same list instance the adapter was built with, so adding or removing items here changes what
     * the adapter shows once it is notified.
     */
    private List<PromoterUserVo> mPromoterList;
    /**
     * Offset of the next request, equal to the number of items loaded so far; 0 means the first
     * page, which is the only case that drives the full-page loading, empty and failure panels.
     */
    private int mStart = 0;
    /**
     * Row last sent to the detail screen; position -1 means no row has been opened yet.
     */
    private PromoterUserVo mOperatePromoter;
    private int mOperatePosition = -1;

    /**
     * Set while an accept request is pending so that repeated taps send nothing.
     */
    private boolean mAcceptBtnClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promote_activity_promoters_apply_list);
        // initView must run first because the request callbacks use the adapter, the list and the
        // state panels it sets up.
        initView();
        getPromoterApplyList();
    }

    private void initView() {
        findViewById(R.id.promoter_apply_list_image_back).setOnClickListener(this);
        mPromoterApplyList = (RecyclerView)findViewById(R.id.promoter_apply_list);
        mPromoterApplyListEmptyLl = (LinearLayout) findViewById(R.id.promoter_apply_list_empty_ll);
        mPromoterApplyNetFailedLl = (LinearLayout) findViewById(R.id.promoter_apply_net_failed_ll);
        findViewById(R.id.promoter_apply_net_retry_tv).setOnClickListener(this);
        mPromoterApplyLoadingView = findViewById(R.id.promoter_apply_loading_bar);
        mLoadingIv = (ImageView) findViewById(R.id.iv_loading);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mPromoterApplyList.setLayoutManager(layoutManager);
        mPromoterList = new ArrayList<>();
        mPromoterApplyAdapter = new PromoterApplyListAdapter(this, mPromoterList);
        mPromoterApplyAdapter.setOnItemClickListener(this);
        mPromoterApplyAdapter.setOnLoadListener(this);
        mPromoterApplyAdapter.setApplyBtnListener(this);
        mPromoterApplyList.setAdapter(mPromoterApplyAdapter);
    }

    /**
     * 获取申请列表
     */
    private void getPromoterApplyList() {
        //第一次的状态为loading
        if(mStart == 0) {
            // Later pages keep the list on screen and report their outcome through the adapter
            // instead.
            mPageState = PAGE_STATE_LOADING;
            updatePageState();
        }
        // A visitor who is not a registered user still sends the request, with an empty token.
        String accToken = "";
        //如果登录了获取登录信息
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            accToken = CCAccountDataManager.getInstance().getAccessToken();
        }
        ProxyFactory.getInstance().getDistributionProxy().getPromotersApplyList(accToken, PAGE_SIZE, mStart, new ProxyCallBack<PromoterPageListVo>() {
            @Override
            public void onSuccess(PromoterPageListVo result) {
                //添加数据
                mPromoterList.addAll(result.getItems());
                // The empty panel is shown only when the first page comes back with no items; an
                // empty later page still counts as success.
                if(mStart == 0 && ArrayUtils.isEmpty(mPromoterList)) {
                    mPageState = PAGE_STATE_EMPTY_DATA;
                } else {
                    mPageState = PAGE_STATE_SUCCESS;
                    // The adapter is told whether the server has another page, which decides
                    // whether it asks for more through onLoadMore.
                    mPromoterApplyAdapter.onSuccess(result.isNextPage());
                    mPromoterApplyAdapter.notifyDataSetChanged();
                }
                //更新状态
                mStart = mPromoterList.size();
                // mStart has just been set to the list size; for example, after two full pages of
                // 20 the next request starts at offset 40.
                updatePageState();
            }
            @Override
            public void onFailure(Integer result, String resultMsg) {
                LogUtils.d(TAG, TAG + "getPromotersList onFailure resultMsg == " + resultMsg + " result == " + result);
                // A failed first page shows the retry panel; a failed later page keeps the list,
                // tells the adapter and redraws its last item.
                if(mStart == 0) {
                    mPageState = PAGE_STATE_NET_FAILURE;
                    updatePageState();
                } else {
                    mPromoterApplyAdapter.onFail();
                    mPromoterApplyAdapter.notifyItemChanged(mPromoterApplyAdapter.getItemCount() - 1);
                }
                // The error code is handled on both paths, after the page state has been updated.
                PromoteErrorUtils.handleErrorCode(PromoterApplyListActivity.this, result);

            }
        });
    }

    /**
     * 更新当前view的显示状态
     */
    private synchronized void updatePageState() {
        // Every panel is hidden first, so exactly one panel is visible after each call.
        resetViewState();
        if (mPageState == PAGE_STATE_EMPTY_DATA) {
            mPromoterApplyListEmptyLl.setVisibility(View.VISIBLE);
        } else if (mPageState == PAGE_STATE_NET_FAILURE) {
            mPromoterApplyNetFailedLl.setVisibility(View.VISIBLE);
        } else if (mPageState == PAGE_STATE_SUCCESS) {
            mPromoterApplyList.setVisibility(View.VISIBLE);
        } else {
            // Covers PAGE_STATE_LOADING and any other value; the cast requires the loading image
            // to hold an AnimationDrawable.
            mPromoterApplyLoadingView.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mLoadingIv.getDrawable()).start();
        }
    }

    private void resetViewState() {
        // The animation is stopped only if the loading panel was showing, before all panels are
        // hidden.
        if(mPromoterApplyLoadingView.getVisibility() == View.VISIBLE) {
            ((AnimationDrawable) mLoadingIv.getDrawable()).stop();
        }
        mPromoterApplyLoadingView.setVisibility(View.GONE);
        mPromoterApplyNetFailedLl.setVisibility(View.GONE);
        mPromoterApplyListEmptyLl.setVisibility(View.GONE);
        mPromoterApplyList.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.promoter_apply_list_image_back) {
            this.finish();
        } else if (v.getId() == R.id.promoter_apply_net_retry_tv) {
            // Without a network connection only a toast is shown and the failure panel stays;
            // otherwise the request reuses mStart, which is still 0 after a failed first page, so
            // the loading panel returns.
            if (!DeviceUtils.isNetwork(this)) {
                ToastUtils.showShortToast(this, R.string.promote_load_net_error);
                return;
            }
            getPromoterApplyList();
        }
    }

    @Override
    public void onItemClick(int position, final PromoterUserVo result) {
        BIReportHammer.create().buildEvent(this, "Distribution_Invite_Apply")
                .addExtData("dev_type", "android")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .commit();

        // Remembered so that the result of the detail screen can be applied to this row.
        mOperatePosition = position;
        mOperatePromoter = result;
        gotoPromoterDetail(result);
    }

    private void gotoPromoterDetail(PromoterUserVo result) {
        Intent intent = new Intent(this, PromoterDetailActivity.class);
        // Writes the apply type into the promoters type on the list item itself, so the row object
        // is changed before the detail screen opens.
        result.setPromotersType(result.getApplyType());
        intent.putExtra("extra_promoter_user_id", result.getUserId());
        intent.putExtra("extra_promoter_user_name", result.getUserName());
        intent.putExtra("extra_promoter_user_nick", result.getNickName());
        intent.putExtra("extra_promoter_user_avatar", result.getAvatar());
        intent.putExtra("extra_promoter_user_mobile", result.getMobile());
        // Request code 1; onActivityResult does not check the request code.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is handled; a missing operate code becomes -1 and
        // falls to the default case, which does nothing.
        if(resultCode == Activity.RESULT_OK && data != null) {
            int operateCode = data.getIntExtra("return_data_operate_code", -1);
            dealWithPromoterApply(operateCode);
        }
    }

    private void dealWithPromoterApply(int operateCode) {
        // Skips the update when no row was recorded or the recorded position is no longer within
        // the adapter's item count.
        if(mOperatePosition < 0 || mOperatePromoter == null || mPromoterApplyAdapter == null || mPromoterApplyAdapter.getItemCount() <= mOperatePosition) {
            return;
        }
        switch (operateCode) {
            // Code 1000 removes the recorded item by object equality and redraws the whole list,
            // because the positions of the rows after it shift.
            case 1000:
                mPromoterList.remove(mOperatePromoter);
                mPromoterApplyAdapter.notifyDataSetChanged();
                break;
            // Codes 2000 and 3000 change the item's status in place and redraw only its row.
            case 2000:
                mOperatePromoter.setApplyStatus(PromoterApplyStatusEnum.ACCEPTED.getId());
                mPromoterApplyAdapter.notifyItemChanged(mOperatePosition);
                break;
            case 3000:
                mOperatePromoter.setApplyStatus(PromoterApplyStatusEnum.REJECTED.getId());
                mPromoterApplyAdapter.notifyItemChanged(mOperatePosition);
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // The caller always gets RESULT_OK, including when the user leaves with the back button.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page from the current mStart offset.
        getPromoterApplyList();
    }

    @Override
    public void onApplyBtnClick(final int position, final PromoterUserVo result) {
        //防止重复点击
        if(mAcceptBtnClicked) {
            return;
        }

        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this, R.string.promote_load_net_error);
            return;
        }

        BIReportHammer.create().buildEvent(this, "Distribution_Distributor_Agree_Click")
                .addExtData("dev_type", "android")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .commit();

        // The flag is set only after the network check passes, so a tap without a network does not
        // block later taps.
        mAcceptBtnClicked = true;
        String accToken = "";
        //如果登录了获取登录信息
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            accToken = CCAccountDataManager.getInstance().getAccessToken();
        }
        // Sends the accepted status id together with the apply id and user id of the tapped row.
        ProxyFactory.getInstance().getDistributionProxy().appleHandler(accToken, result.getApplyId(), PromoterApplyStatusEnum.ACCEPTED.getId(), result.getUserId(), new ProxyCallBack<Integer>() {
            @Override
            public void onSuccess(Integer code) {
                //更新成员UI，并跳转到详情页
                result.setApplyStatus(PromoterApplyStatusEnum.ACCEPTED.getId());
                // After the server accepts, the row is redrawn and recorded the same way
                // onItemClick records a row, so the detail screen's result can update it again.
                mPromoterApplyAdapter.notifyItemChanged(position);
                mOperatePosition = position;
                mOperatePromoter = result;
                gotoPromoterDetail(result);
                // The flag is cleared on success and on failure, so the button works again once
                // the request ends.
                mAcceptBtnClicked = false;
            }

            @Override
            public void onFailure(Integer code, String resultMsg) {
                mAcceptBtnClicked = false;
                PromoteErrorUtils.handleErrorCode(PromoterApplyListActivity.this, code);
            }
        });
    }
}
