/*
 * Shows a group's program series as a pager with one page per series and loads them lazily. The
 * list starts as one null placeholder, and the first request for up to five series turns it into
 * real entries padded with nulls up to the server's total. Scrolling onto a null page fetches a
 * batch starting there; scrolling onto a loaded page fetches its latest programs once per series.
 * Subscribe and unsubscribe results are broadcast through the shared UINotifyProxy observables.
 * The activity observes those, along with series-info changes, to patch counts, flags and text in
 * place.
 */
package com.quavivik.ralnotor.group.ui;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.observable.ProgrammeInfoChangeObservable;
import com.quavivik.ralnotor.business.content.observable.ProgrammeSubscribeObservable;
import com.quavivik.ralnotor.business.content.vo.GroupProgramItemVo;
import com.quavivik.ralnotor.business.content.vo.GroupProgramVo;
import com.quavivik.ralnotor.business.content.vo.LatestProgramItemVo;
import com.quavivik.ralnotor.business.content.vo.LatestProgramVo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeItem2Vo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeSubscribeNtfVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.common.utils.rsimagefilter.RSImageUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.uitls.CaptureUtil;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.adapter.GroupProgramAdapter;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.ralnotor.widget.HJRecyclerViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class GroupProgramActivity extends BaseActivity implements View.OnClickListener, GroupProgramAdapter.GroupProgramListener, Observer {
    private final String TAG = GroupProgramActivity.class.toString();
    /**
     * Intent extra holding the key under which CaptureUtil stores the screenshot used as the
     * blurred background.
     */
    public static final String EXTRA_CAPTURE_BITMAP = "extra_capture_bitmap";
    /**
     *  高斯模糊倍率，值越大越模糊
     */
    private static final float BLURRED_VALUE = 25f;
    /**
     * 高斯模糊缩放值（缩小图片）
     */
    private static final float SCALED_VALUE = 0.125f;
    /**
     * 最新节目默认数量
     */
    private static final int LATEST_PROGRAM_COUNT = 2;
    /**
     * 系列课请求的分页数量
     */
    private static final int PAGE_SIZE = 5;

    /**
     * Pager, cover and page counters are bound in initView, which must run before initData because
     * initData adds to the adapter and sets the cover bitmap.
     */
    private HJRecyclerViewPager mHjRecyclerViewPager;
    private ImageView mIvBack;
    private ImageView mIvCoverView;
    private TextView mTvCurrentNum;
    private TextView mTvTotalNum;

    /**
     * One slot per series in the group, in server order. A null slot is a page not yet loaded. The
     * adapter receives this same list in its constructor, so every change here must be followed by
     * an adapter notify.
     */
    private List<GroupProgramItemVo> mGroupProgramItemVoList = new ArrayList<>();
    /**
     * Caches the unfiltered latest-program response per series id. Only containsKey is consulted,
     * to skip refetching. Empty responses are never stored, so such series are requested again
     * each time their page is reached.
     */
    private Map<Long, LatestProgramVo> mLatestProgramVoMap = new HashMap<>();

    private GroupProgramAdapter mGroupProgramAdapter;
    private int mGroupId;
    /**
     * Series of the page last scrolled to or last loaded at the current position.
     * gotoContentActivity sends this, not the clicked item's own series.
     */
    private long mCurrentGroupProgramSeriesId;

    /**
     * Set by any successful group-program response. It decides whether a later failure closes the
     * activity or only shows a toast.
     */
    private boolean mHasRequestSuccess = false;

    /**
     * These three overrides return false. initView applies the status bar padding and the
     * navigation bar colour itself.
     */
    @Override
    protected boolean isConfigStatusBarColor() {
        return false;
    }

    @Override
    protected boolean isConfigPadding() {
        return false;
    }

    @Override
    protected boolean isConfigNavigationBarColor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_group_activity_program);

        // Order matters: initView creates the adapter that initData's placeholder notify uses, and
        // the observers are only registered after the first request is issued.
        initView();
        initData();
        registerListener();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);

        mIvCoverView = findViewById(R.id.board_bg_image);
        // The cover colour is drawn SRC_OVER on top of the blurred screenshot, tinting whatever
        // bitmap initData sets.
        mIvCoverView.setColorFilter(getResources().getColor(R.color.cc_group_pic_cover_color),
                PorterDuff.Mode.SRC_OVER);
        setNavigationBarColor(getResources().getColor(R.color.cc_group_pic_cover_color));
        mHjRecyclerViewPager = findViewById(R.id.programRecyclerViewpager);
        mTvCurrentNum = findViewById(R.id.tv_current_page);
        mTvTotalNum = findViewById(R.id.tv_total_page);

        mGroupProgramAdapter = new GroupProgramAdapter(this, mGroupProgramItemVoList, this);

        // Item animations are off, so in-place replacements of placeholder pages rebind without an
        // animation.
        mHjRecyclerViewPager.setItemAnimator(null);
        mHjRecyclerViewPager.setAdapter(mGroupProgramAdapter);
        mHjRecyclerViewPager.setScrollToItemListener(new HJRecyclerViewPager.ScrollToItemListener() {
            @Override
            public void scrollToItem(int currentPosition) {
                // Guards the window between placeholder and data, and an empty list, where
                // get(currentPosition) would throw.
                if (mGroupProgramItemVoList == null ||  mGroupProgramItemVoList.size() == 0) {
                    return;
                }

                // Positions are 0-based, so page 1 is shown for position 0. The total comes from
                // the list size, placeholders included.
                setPageNum(currentPosition + 1);

                GroupProgramItemVo groupProgramItemVo = mGroupProgramItemVoList.get(currentPosition);
                if (groupProgramItemVo == null) {
                    // A null slot means this page was never loaded. The limit stops the batch
                    // before the next loaded entry so loaded pages are not refetched.
                    int requestLimit = getRequestLimit(currentPosition);
                    requestGroupProgramInfo(currentPosition, requestLimit);
                } else {
                    long seriesId = groupProgramItemVo.getSeriesId();
                    // Latest programs are requested at most once per series that returned items,
                    // since the map check happens before each request.
                    boolean isExistLatestProgram = mLatestProgramVoMap.containsKey(seriesId);
                    if (!isExistLatestProgram) {
                        requestGroupLatestProgram(currentPosition, seriesId);
                    }
                    mCurrentGroupProgramSeriesId = seriesId;
                }
            }
        });

        // When supported, the root is pushed down by the status bar height and the cover is pulled
        // up by the same amount. Example: with a 24px status bar, root top padding grows by 24 and
        // the cover's top margin becomes -24, so the cover fills the area behind the status bar.
        if (StatusBarUtils.isSupportSetiing()) {
            ViewGroup contentView = findViewById(android.R.id.content);
            RelativeLayout rlRoot = (RelativeLayout) contentView.getChildAt(0);
            int topPadding = StatusBarUtils.getStatusBarHeight(this);
            rlRoot.setPadding(rlRoot.getPaddingLeft(), rlRoot.getPaddingTop()+topPadding,
                    rlRoot.getPaddingRight(), rlRoot.getPaddingBottom());
            // Without this, the pager's children would be clipped at the new top padding.
            rlRoot.setClipToPadding(false);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mIvCoverView.getLayoutParams();
            layoutParams.topMargin = -topPadding;
        }
    }

    /**
     * The observables are shared objects reached through ProxyFactory. They hold this activity
     * until unregisterListener removes it in onDestroy.
     */
    private void registerListener() {
        ProxyFactory.getInstance().getUINotifyProxy().getProgrammeSubscribeObservable().addObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getProgrammeInfoChangeObservable().addObserver(this);
    }

    private void unregisterListener() {
        ProxyFactory.getInstance().getUINotifyProxy().getProgrammeSubscribeObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().getProgrammeInfoChangeObservable().deleteObserver(this);
    }

    private void setPageNum(int pageNum) {
        mTvCurrentNum.setText(String.valueOf(pageNum));

        String totalNum = String.valueOf(mGroupProgramItemVoList.size());
        // Total counts every slot, including placeholders. After initProgramList the total equals
        // the server total.
        mTvTotalNum.setText(getString(R.string.cc_group_program_total_num, totalNum));
    }

    /**
     * Assumes the intent carries extras; getExtras() is dereferenced without a check.
     */
    private void initData() {
        showFirstLoadingPlaceHolder();

        // The group id arrives as a long and is narrowed to int for every request and report.
        mGroupId = (int) getIntent().getExtras().getLong("extra_group_id");
        String captureKey = getIntent().getExtras().getString(EXTRA_CAPTURE_BITMAP);
        if (!TextUtils.isEmpty(captureKey)) {
            // Blurs a 1/8-scale copy with radius 25. The original capture is recycled only when
            // the blurred copy was produced and shown.
            Bitmap bitmap = CaptureUtil.getCaptureScreenBitmap(captureKey);
            if (bitmap != null) {
                //进行模糊处理和缩放
                Bitmap captureBmp = RSImageUtils.buildBlurImage(this, BLURRED_VALUE, bitmap, SCALED_VALUE);
                if (captureBmp != null) {
                    mIvCoverView.setImageBitmap(captureBmp);
                    bitmap.recycle();
                }
            }

            // The stored capture is deleted whenever a key was given, whether or not decoding or
            // blurring succeeded.
            CaptureUtil.deleteCaptureScreenBitmap(captureKey);
        }

        // The first batch always starts at position 0. This is what routes the response to
        // initProgramList instead of updateProgramList.
        requestGroupProgramInfo(0, PAGE_SIZE);
    }

    /**
     * A single null entry lets the pager show one loading page before the total is known.
     * initProgramList clears it.
     */
    private void showFirstLoadingPlaceHolder() {
        mGroupProgramItemVoList.add(null);
        mGroupProgramAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the pager's scroll listener and the observable registrations are removed here, so
        // no callbacks reach a destroyed activity through them.
        mHjRecyclerViewPager.removerListener();
        unregisterListener();
    }

    /**
     * Unregistered users get an empty token; requests are still sent with it.
     */
    private String getToken() {
        String token = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            token = CCAccountDataManager.getInstance().getAccessToken();
        }

        return token;
    }

    @Override
    public void modifyProgramItemSubscribeStatus(GroupProgramItemVo groupProgramItemVo) {
        if (groupProgramItemVo == null) {
            return;
        }

        // Unsubscribing needs confirmation through a dialog. Subscribing starts immediately.
        if (groupProgramItemVo.isHasSubscribe()) {
            showUnSubscribeConfirmDialog(groupProgramItemVo);
        } else {
            subscribeProgram(groupProgramItemVo);
        }
    }

    @Override
    public void gotoContentActivity(LatestProgramItemVo latestProgramItemVo) {
        if (latestProgramItemVo == null) {
            return;
        }

        // The router can be absent. Then nothing opens and only the second report is sent.
        CCContentRouter contentRouter = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
        if (contentRouter != null) {
            contentRouter.gotoContentActivity(this, String.valueOf(latestProgramItemVo.getVideoId()), String.valueOf(mCurrentGroupProgramSeriesId));
            BIReportHammer.create().
                    buildEvent(this,"undefined_contentId_verify_GroupProgramActivity")
                    .addExtData("contentId", Long.valueOf(latestProgramItemVo.getVideoId()))
                    .commit();
        }


        // Sent even when no router was found. The type is the live-status label from
        // getLiveStatusDesc.
        BIReportHammer.create().
                buildEvent(this, "program_openProgramList").
                addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId())).
                addExtData("source", "android").
                addExtData("programid", String.valueOf(latestProgramItemVo.getVideoId())).
                addExtData("groupid", String.valueOf(mGroupId)).
                addExtData("type", getLiveStatusDesc(latestProgramItemVo.getLiveStatus())).
                addExtData("module", "ingroups").commit();
    }

    @Override
    public void gotoProgrammeActivity(GroupProgramItemVo groupProgramItemVo) {
        if (groupProgramItemVo == null) {
            return;
        }

        CCContentRouter contentRouter = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
        if (contentRouter != null) {
            contentRouter.gotoProgrammeActivity(this, groupProgramItemVo.getSeriesId());
        }

        // The position is found by equals in the current list and is -1 if the item is gone, which
        // reports as serial number 0.
        int position = findPosition(groupProgramItemVo);
        biReportSendMenuList("item", groupProgramItemVo.getSeriesId(), groupProgramItemVo.getSeriesName(),
                groupProgramItemVo.getOpenType(), position);
    }

    private int findPosition(GroupProgramItemVo groupProgramItemVo) {
        int position = -1;
        // Locks on the list itself. The other methods here read and write it without this lock.
        synchronized (mGroupProgramItemVoList) {
            position = mGroupProgramItemVoList.indexOf(groupProgramItemVo);
        }

        return position;
    }

    /**
     * currentPosition doubles as the server offset and the list index the batch is written to.
     * Position 0 rebuilds the list, and any other position replaces slots in place.
     */
    private void requestGroupProgramInfo(final int currentPosition, final int limit) {
        String token = getToken();
        ProxyFactory.getInstance().getContentProxy().getGroupProgram(token, mGroupId, currentPosition, limit, new ProxyCallBack<GroupProgramVo>() {
            @Override
            public void onSuccess(GroupProgramVo groupProgramVo) {
                // Set before the empty check, so even an empty response stops later failures from
                // finishing the activity.
                mHasRequestSuccess = true;
                if (groupProgramVo == null ||  groupProgramVo.getData() == null || groupProgramVo.getData().size() == 0) {
                    return ;
                }

                if (currentPosition == 0) {
                    initProgramList(groupProgramVo);
                } else {
                    updateProgramList(groupProgramVo, currentPosition);
                }

                // After a successful batch, the slot at currentPosition is assumed loaded, and its
                // latest programs are fetched unless they are already cached.
                GroupProgramItemVo programItemVo = mGroupProgramItemVoList.get(currentPosition);
                long seriesId = programItemVo.getSeriesId();
                boolean isExistLatestProgram = mLatestProgramVoMap.containsKey(seriesId);
                if (!isExistLatestProgram) {
                    requestGroupLatestProgram(currentPosition, seriesId);
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                String errorDesc = ErrorCodeUtil.getErrorDesc(GroupProgramActivity.this, errorCode);
                if (errorDesc != null) {
                    ToastUtils.makeText(GroupProgramActivity.this, errorDesc, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeText(GroupProgramActivity.this, getString(R.string.cc_pubres_load_data_error), Toast.LENGTH_SHORT).show();
                }

                // If no request has ever succeeded, the screen has nothing but the placeholder, so
                // it closes after the toast.
                if (!mHasRequestSuccess) {
                    finish();
                }
            }
        });
    }

    private void requestGroupLatestProgram(final int currentPosition, final long seriesId) {
        String token = getToken();
        ProxyFactory.getInstance().getContentProxy().getLatestProgram(token, mGroupId, seriesId, new ProxyCallBack<LatestProgramVo>() {
            @Override
            public void onSuccess(LatestProgramVo latestProgramVo) {
                // A null response or null item list leaves the page untouched and not marked as
                // requested.
                if (latestProgramVo != null && latestProgramVo.getItems() != null) {
                    if (latestProgramVo.getItems().size() > 0) {
                        // The raw response is cached before filtering, and the filtered copy is
                        // what the page shows.
                        mLatestProgramVoMap.put(seriesId, latestProgramVo);
                        latestProgramVo = filterLatestProgram(latestProgramVo);
                    }

                    // Runs also for an empty item list, so the page is marked as requested with no
                    // latest programs.
                    appendLatestProgramToGroupProgram(latestProgramVo, seriesId);
                    mGroupProgramAdapter.notifyItemRangeChanged(currentPosition, 1);
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                // Rebinds the page even on failure, so it is redrawn with whatever state it
                // already has.
                mGroupProgramAdapter.notifyItemRangeChanged(currentPosition, 1);
            }
        });
    }

    private void initProgramList(GroupProgramVo groupProgramVo) {
        if (groupProgramVo == null ||  groupProgramVo.getData() == null || groupProgramVo.getData().size() == 0) {
            return ;
        }

        int dataCount = 0;
        // Drops the loading placeholder and any earlier content before the first batch is added.
        mGroupProgramItemVoList.clear();
        List<GroupProgramItemVo> groupProgramItemVoList = groupProgramVo.getData();
        dataCount = groupProgramVo.getData().size();

        mGroupProgramItemVoList.addAll(groupProgramItemVoList);

        GroupProgramItemVo programItemVo = mGroupProgramItemVoList.get(0);
        if (programItemVo != null) {
            mCurrentGroupProgramSeriesId = programItemVo.getSeriesId();
        }

        // The list is padded with nulls up to the server total. Example: total 12 with 5 returned
        // gives 5 entries plus 7 nulls, so the pager reports 12 pages.
        int total = groupProgramVo.getTotal();
        mHjRecyclerViewPager.setItemCount(total);
        mHjRecyclerViewPager.setInterceptLastItemScroll(false);

        for (int i = dataCount; i < total; i++) {
            mGroupProgramItemVoList.add(null);
        }

        mGroupProgramAdapter.notifyDataSetChanged();
        setPageNum(1);
    }

    private void updateProgramList(GroupProgramVo groupProgramVo, int currentPosition) {
        if (groupProgramVo == null || groupProgramVo.getData() == null || groupProgramVo.getData().size() == 0) {
            return;
        }

        int dataCount = groupProgramVo.getData().size();
        // Entries are replaced with set, never inserted, so the list size and every other page's
        // position stay the same. The adapter is notified for the whole batch afterwards.
        for (int i = currentPosition; i < currentPosition + dataCount; i++) {
            GroupProgramItemVo groupProgramItemVo = groupProgramVo.getData().get(i - currentPosition);
            mGroupProgramItemVoList.set(i, groupProgramItemVo);

            // Only the first entry of the batch, the page being viewed, becomes the current
            // series.
            if (i == currentPosition) {
                if (groupProgramItemVo != null) {
                    mCurrentGroupProgramSeriesId = groupProgramItemVo.getSeriesId();
                }
            }
        }
        mGroupProgramAdapter.notifyItemRangeChanged(currentPosition, dataCount);
    }

    /**
     * Updates only the first loaded slot with this series id and marks it as requested. It does
     * nothing if that slot was not loaded.
     */
    private void appendLatestProgramToGroupProgram(LatestProgramVo latestProgramVo, long seriesId) {
        for (int i = 0; i < mGroupProgramItemVoList.size(); i++) {
            GroupProgramItemVo programItemVo = mGroupProgramItemVoList.get(i);
            if (programItemVo != null && programItemVo.getSeriesId() == seriesId) {
                programItemVo.setLatestProgramItemVoList(latestProgramVo.getItems());
                programItemVo.setHasRequestedLatestProgram(true);
                mGroupProgramItemVoList.set(i, programItemVo);
                break;
            }
        }
    }

    /**
     * Returns a new value holding, in original order, at most LATEST_PROGRAM_COUNT items whose
     * isShow is true. Example: items hidden, shown, shown, shown keep the second and third. Empty
     * or null input is returned as is.
     */
    private LatestProgramVo filterLatestProgram(LatestProgramVo latestProgramVo) {
        if (latestProgramVo == null || latestProgramVo.getItems() == null
                || latestProgramVo.getItems().size() == 0) {
            return latestProgramVo;
        }

        LatestProgramVo data = new LatestProgramVo();
        int itemCount = latestProgramVo.getItems().size();
        List<LatestProgramItemVo> latestProgramItemVoList = new ArrayList<>();
        for (int i = 0; i < itemCount; i++) {
            LatestProgramItemVo latestProgramItemVo = latestProgramVo.getItems().get(i);
            if (latestProgramItemVo.isShow()){
                latestProgramItemVoList.add(latestProgramItemVo);
            }

            // Checked after each add, so the scan stops as soon as two shown items are collected.
            if (latestProgramItemVoList.size() == LATEST_PROGRAM_COUNT) {
                break;
            }
        }

        data.setItems(latestProgramItemVoList);
        return data;
    }

    private void subscribeProgram(final GroupProgramItemVo groupProgramItemVo) {
        if (groupProgramItemVo == null) {
            return;
        }

        // Unregistered users are sent to login and nothing is requested or reported.
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(this, false, null);
            return;
        }

        // Callbacks go through CurrentThread2MainThread before reaching the toasts and notify
        // below.
        ProxyFactory.getInstance().getContentProxy().subscribeProgramme(getToken(),
                groupProgramItemVo.getSeriesId(),
                ThreadTransformUtils.<Boolean>CurrentThread2MainThread(new ProxyCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean bool) {
                if (bool) {
                    ToastUtils.showShortToast(GroupProgramActivity.this, getString(R.string.cc_group_program_subscribe_success));

                    ProgrammeSubscribeNtfVo subscribeNtfVo = new ProgrammeSubscribeNtfVo();
                    subscribeNtfVo.setProgrammeId(groupProgramItemVo.getSeriesId());
                    subscribeNtfVo.setSubscribe(true);
                    // The broadcast also reaches this activity's own update(), which flips the
                    // flag and adjusts the count. Nothing here changes the item directly.
                    ProxyFactory.getInstance().getUINotifyProxy().notifyProgrammeSubscribeObservers(subscribeNtfVo);
                } else {
                    ToastUtils.showShortToast(GroupProgramActivity.this, getString(R.string.cc_pubres_network_retry_tip));
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                String errorDesc = ErrorCodeUtil.getErrorDesc(GroupProgramActivity.this, errorCode);
                if (errorDesc != null) {
                    ToastUtils.makeText(GroupProgramActivity.this, errorDesc, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeText(GroupProgramActivity.this, getString(R.string.cc_pubres_network_retry_tip), Toast.LENGTH_SHORT).show();
                }
            }
        }));

        // Reported right after the request is issued, before its outcome is known, so failures are
        // counted too.
        int position = findPosition(groupProgramItemVo);
        biReportSendMenuList("subscribe", groupProgramItemVo.getSeriesId(), groupProgramItemVo.getSeriesName(),
                groupProgramItemVo.getOpenType(), position);
    }

    private void unSubscribeProgram(final GroupProgramItemVo groupProgramItemVo) {
        if (groupProgramItemVo == null) {
            return;
        }

        ProxyFactory.getInstance().getContentProxy().unsubscribeProgramme(getToken(),
                groupProgramItemVo.getSeriesId(),
                ThreadTransformUtils.<Boolean>CurrentThread2MainThread(new ProxyCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean bool) {
                // Unlike subscribe, success shows no toast. The page changes only through the
                // broadcast.
                if (bool) {
                    ProgrammeSubscribeNtfVo subscribeNtfVo = new ProgrammeSubscribeNtfVo();
                    subscribeNtfVo.setProgrammeId(groupProgramItemVo.getSeriesId());
                    subscribeNtfVo.setSubscribe(false);
                    ProxyFactory.getInstance().getUINotifyProxy().notifyProgrammeSubscribeObservers(subscribeNtfVo);
                } else {
                    ToastUtils.showShortToast(GroupProgramActivity.this, getString(R.string.cc_pubres_network_retry_tip));
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMsg) {
                String errorDesc = ErrorCodeUtil.getErrorDesc(GroupProgramActivity.this, errorCode);
                if (errorDesc != null) {
                    ToastUtils.makeText(GroupProgramActivity.this, errorDesc, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.makeText(GroupProgramActivity.this, getString(R.string.cc_pubres_network_retry_tip), Toast.LENGTH_SHORT).show();
                }
            }
        }));

        // Reported as "unsub" as soon as the request is sent, independent of the result.
        int position = findPosition(groupProgramItemVo);
        biReportSendMenuList("unsub", groupProgramItemVo.getSeriesId(), groupProgramItemVo.getSeriesName(),
                groupProgramItemVo.getOpenType(), position);
    }

    private void showUnSubscribeConfirmDialog(final GroupProgramItemVo groupProgramItemVo) {
        BottomItemDialog.Builder dialogBuilder = new BottomItemDialog.Builder();
        dialogBuilder.setContext(this)
                .setTitle(getString(R.string.cc_group_unsubscribe_confirm_title))
                .setItems(getResources().getStringArray(R.array.cc_group_program_subscribe_confirm))
                .setLineHeight(5)
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Only the first dialog entry confirms. Any other index does nothing here.
                        if (position == 0) {
                            unSubscribeProgram(groupProgramItemVo);
                        }
                    }
                });

        BottomItemDialog bottomItemDialog = dialogBuilder.build();
        bottomItemDialog.show();
    }

    /**
     * Scans forward from currentPosition to the first loaded slot and returns the distance, capped
     * at PAGE_SIZE. Example: position 7 with the next loaded slot at 10 gives 3, and a gap of 8
     * gives 5. With no loaded slot ahead it returns PAGE_SIZE. Callers pass a null slot, so the
     * result is at least 1.
     */
    private int getRequestLimit(int currentPosition) {
        int requestLimit = PAGE_SIZE;
        int size = mGroupProgramItemVoList.size();
        for (int i = currentPosition; i < size; i++) {
            GroupProgramItemVo groupProgramItemVo = mGroupProgramItemVoList.get(i);
            if (groupProgramItemVo == null) {
                continue;
            }

            int countToEnd = i - currentPosition;
            return countToEnd > PAGE_SIZE ? PAGE_SIZE : countToEnd;
        }

        return requestLimit;
    }

    /**
     * openType 2 is reported as "pay" and every other value as "public". The serial number is the
     * 1-based position.
     */
    private void biReportSendMenuList(String entrance, long menuId, String menuTitle, int openType ,int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()));
        params.put("source", "android");
        params.put("groupid", String.valueOf(mGroupId));
        if(openType == 2){
            params.put("status", "pay");
        }else{
            params.put("status", "public");
        }
        params.put("type", entrance);
        params.put("menuid", String.valueOf(menuId));
        params.put("serial_no", String.valueOf(position + 1));
        params.put("title", menuTitle);
        params.put("module", "ingroups");
        BIReportHammer.create().
                buildEvent(this, "menulist_click").
                addExtData(params).
                commit();
    }

    @Override
    public void update(Observable o, Object arg) {
        // Dispatches on the observable's type. Arguments of an unexpected type, and updates before
        // any slot exists, are ignored.
        if (o instanceof ProgrammeSubscribeObservable) {
            if (!(arg instanceof ProgrammeSubscribeNtfVo)) {
                return;
            }

            if (mGroupProgramItemVoList == null || mGroupProgramItemVoList.size() <= 0) {
                return;
            }

            ProgrammeSubscribeNtfVo ntfVo = (ProgrammeSubscribeNtfVo)arg;
            handleSubscribeNotify(ntfVo.getProgrammeId(), ntfVo.isSubscribe());
        } else if (o instanceof ProgrammeInfoChangeObservable){
            if (!(arg instanceof ProgrammeItem2Vo)) {
                return;
            }

            if (mGroupProgramItemVoList == null || mGroupProgramItemVoList.size() <= 0) {
                return;
            }

            ProgrammeItem2Vo ntfVo = (ProgrammeItem2Vo)arg;
            handleSeriesNotify(ntfVo.getSeriesId(), ntfVo.getCoverUrl(), ntfVo.getSeriesName(), ntfVo.getSeriesDesc());
        }
    }

    /**
     * Changes only the first loaded slot with this series. The count moves only when the flag
     * actually changes. Example: 10 unsubscribed, then subscribe true gives 11, and a repeated
     * true stays 11.
     */
    private void handleSubscribeNotify(long seriesId, boolean hasSubscribe) {
        GroupProgramItemVo programItemVo = null;
        int updatePosition = -1;
        int size = mGroupProgramItemVoList.size();
        for (int i = 0; i < size; i++) {
            GroupProgramItemVo groupProgramItemVo = mGroupProgramItemVoList.get(i);
            if (groupProgramItemVo == null) {
                continue;
            }

            if (seriesId == groupProgramItemVo.getSeriesId() ) {
                programItemVo = groupProgramItemVo;
                updatePosition = i;
                if (hasSubscribe != groupProgramItemVo.isHasSubscribe()) {
                    int subscribeCount = groupProgramItemVo.getSubscribeCount();
                    subscribeCount = hasSubscribe ? (subscribeCount + 1): (subscribeCount - 1);
                    groupProgramItemVo.setSubscribeCount(subscribeCount);
                }

                groupProgramItemVo.setHasSubscribe(hasSubscribe);
                break;
            }
        }

        if (updatePosition >= 0) {
            // Passing the item as payload lets the adapter do a partial bind of that one page.
            mGroupProgramAdapter.notifyItemRangeChanged(updatePosition, 1, programItemVo);
        }
    }

    /**
     * Only non-empty values overwrite the cover, name and description of the first loaded slot
     * with this series. Empty or null fields keep their old values.
     */
    private void handleSeriesNotify(long seriesId, String coverUrl, String seriesName, String seriesDesc) {
        GroupProgramItemVo programItemVo = null;
        int updatePosition = -1;
        int size = mGroupProgramItemVoList.size();
        for (int i = 0; i < size; i++) {
            GroupProgramItemVo groupProgramItemVo = mGroupProgramItemVoList.get(i);
            if (groupProgramItemVo == null) {
                continue;
            }

            if (seriesId == groupProgramItemVo.getSeriesId()) {
                programItemVo = groupProgramItemVo;
                updatePosition = i;

                if (!TextUtils.isEmpty(coverUrl)) {
                    groupProgramItemVo.setCoverUrl(coverUrl);
                }

                if (!TextUtils.isEmpty(seriesName)) {
                    groupProgramItemVo.setSeriesName(seriesName);
                }

                if (!TextUtils.isEmpty(seriesDesc)) {
                    groupProgramItemVo.setSeriesDesc(seriesDesc);
                }

                break;
            }
        }

        if (updatePosition >= 0) {
            mGroupProgramAdapter.notifyItemRangeChanged(updatePosition, 1, programItemVo);
        }
    }

    /**
     * Maps the three known live states to report labels. Any other value is reported as an empty
     * string.
     */
    private String getLiveStatusDesc(int liveStatus) {
        String desc = "";
        switch (liveStatus) {
            case 0:
                desc = "announce";
                break;
            case 10:
                desc = "live";
                break;
            case 11:
                desc = "review";
                break;
        }

        return desc;
    }
}
