/*
 * Shows a paged list of charge groups that the user can pick to create, share or edit an
 * invitation card, or to set a personal card for. initView builds the list with a header row and a
 * load-more footer, then starts requestFissionGroupList. mFissionGroupListCallback appends each
 * page to mChargeGroupVoList, advances mRequestStart and mRequestTimeLine, and switches among the
 * loading, empty, refresh and footer views. Row taps arrive through the adapter listener methods,
 * which open card screens for a result. onActivityResult then patches the matching row in place
 * and redraws only that adapter position. A one-time guide overlay is hidden on first touch, and a
 * preference flag remembers this.
 */
package com.quavivik.ralnotor.module.tgroup.fission.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.fission.object.ChargeGroupListResVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.model.business.group.ChargeGroupVo;
import com.quavivik.ralnotor.model.business.group.FissionActivityPopupInfoVo;
import com.quavivik.ralnotor.model.business.group.FissionTeacherCardVo;
import com.quavivik.ralnotor.module.tgroup.fission.adapter.FissionLessonListAdapter;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.widget.recyclerview.LoadMoreRecyclerView;
import com.quavivik.ralnotor.widget.recyclerview.listener.OnLoadMoreListener;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.hsinterface.bi.BIHammer;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the toolbar, refresh, help and footer retry views, and as the
 * adapter's row listener, so every UI event arrives at onClick or at one of the four row
 * callbacks.
 */
public class FissionLessonChooseActivity extends BaseActivity implements View.OnClickListener, FissionLessonListAdapter.OnFissionGroupItemListener {

    /**
     * Tell the two result screens apart in onActivityResult; either result is acted on only when
     * resultCode is RESULT_OK.
     */
    private static final int REQUEST_CODE_FISSION_CARD = 1;
    private static final int REQUEST_CODE_FISSION_TEACHER_CARD = 2;

    /**
     * Footer states applied by setFooterStatus; each shows exactly one of the footer's spinner,
     * no-more view or retry view.
     */
    enum LoadStatus {
        NO_MORE,
        RETRY,
        LOADING
    }

    private ImageView mBtnBack;
    private ImageView mFissionHelp;
    private View fissionGuideView;
    private TextView mTitle;
    private View mBtnCreateGroupTip;
    private View mBtnRefresh;
    private View mEmptyView;
    private View mRefreshView;
    private ImageView mLoadingView;
    private AnimationDrawable mLoadingDrawable;

    /**
     * Taken from the footer spinner's drawable; the cast requires that drawable to be an
     * AnimationDrawable.
     */
    private AnimationDrawable mFooterLoadingAnim;

    private View mFooterNoMoreView;
    private View mFooterRetryView;
    private ImageView mFooterLoadingView;

    private LoadMoreRecyclerView mLoadMoreRecyclerView;
    /**
     * The list the adapter is built with. Rows are only appended by the list callback or patched
     * in place by onActivityResult, so list index i is shown at adapter position i + 1, behind the
     * header.
     */
    private List<ChargeGroupVo> mChargeGroupVoList = new ArrayList<>();
    private FissionLessonListAdapter mAdapter;

    private View mFooterView;
    /**
     * Offset of the next page to request; 0 means no page has loaded yet. The callbacks use that
     * to choose full-screen views over footer states. It grows by REQUEST_LIMIT after each
     * non-null response.
     */
    private int mRequestStart = 0;
    /**
     * Timeline from the previous response, sent back with the next page request; it is 0 for the
     * first request.
     */
    private long mRequestTimeLine;
    private final int REQUEST_LIMIT = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fission_lesson_choose);
        BIHammer.INSTANCE.buildEvent(this, "tocard").commit();

        initView();
    }

    /**
     * Wires views and listeners, builds the adapter with its header and footer, sets up the
     * one-time guide overlay, and starts the first page load with the full-screen spinner.
     */
    private void initView() {
        mBtnBack =  findViewById(R.id.image_back);
        mTitle =  findViewById(R.id.actionbar_title);
        mFissionHelp =  findViewById(R.id.fissionHelp);

        mBtnBack.setVisibility(View.VISIBLE);
        mTitle.setText(getString(R.string.activity_title_fisson_choose));

        mBtnBack.setOnClickListener(this);
        mFissionHelp.setOnClickListener(this);

        mLoadingView =  findViewById(R.id.loading_view);
        mEmptyView =  findViewById(R.id.empty_view);
        mRefreshView =  findViewById(R.id.refresh_view);

        mBtnRefresh =  findViewById(R.id.btn_refresh);
        mBtnCreateGroupTip =  findViewById(R.id.btn_create_charge_group);

        mBtnCreateGroupTip.setOnClickListener(this);
        mBtnRefresh.setOnClickListener(this);

        mLoadMoreRecyclerView =  findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mLoadMoreRecyclerView.setLayoutManager(manager);

        mAdapter = new FissionLessonListAdapter(mChargeGroupVoList);
        mAdapter.setFissionGroupItemListener(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the layout params set below are what the adapter gets for
        // the footer.
        mFooterView = inflater.inflate(R.layout.footer_load_more, null);

        mFooterLoadingView =  mFooterView.findViewById(R.id.loading_bar);
        mFooterNoMoreView =  mFooterView.findViewById(R.id.no_more);
        mFooterRetryView =  mFooterView.findViewById(R.id.retry);
        // Must be fetched before the setFooterStatus call below, which starts and stops this
        // animation.
        mFooterLoadingAnim = (AnimationDrawable) mFooterLoadingView
                .getDrawable();

        mFooterRetryView.setOnClickListener(this);
        // The footer starts in the no-more state so no spinner shows before the first response
        // decides whether more pages exist.
        setFooterStatus(LoadStatus.NO_MORE);

        mFooterView.setLayoutParams(params);
        mAdapter.setFooterView(mFooterView);

        View headerView = inflater.inflate(R.layout.list_item_header_fission_tip, null);
        headerView.setLayoutParams(params);
        // The header takes adapter position 0, which is why every list index is shifted by one
        // when notifying the adapter.
        mAdapter.setHeaderView(headerView);

        mLoadMoreRecyclerView.setAdapter(mAdapter);

        mLoadMoreRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // Scroll-triggered page load. The footer spinner shows and the list stays marked
                // as loading until the callback calls setLoading(false). The request reuses
                // mRequestStart and mRequestTimeLine from the last success.
                setFooterStatus(LoadStatus.LOADING);
                mLoadMoreRecyclerView.setLoading(true);
                requestFissionGroupList();
            }
        });

        fissionGuideView = findViewById(R.id.fissionGuideView);
        // The "fission_help" flag records whether the guide was dismissed; it defaults to false,
        // so the overlay shows until it is stored.
        boolean isShow = PreferenceHelper.instance(getApplicationContext()).getBoolean("fission_help", false);
        if (!isShow) {
            // Attached only while the guide is unseen. The first touch hides the overlay and
            // stores the flag, so later launches skip it.
            fissionGuideView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    fissionGuideView.setVisibility(View.GONE);
                    PreferenceHelper.instance(getApplicationContext()).putBoolean("fission_help", true);
                    // Returning false leaves the touch unconsumed by this listener.
                    return false;
                }
            });
        }
        fissionGuideView.setVisibility(isShow ? View.GONE : View.VISIBLE);

        // First-page load. The full-screen spinner runs until the callback or onFailure stops it,
        // and both do so only while mRequestStart is still 0.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingDrawable = (AnimationDrawable) mLoadingView.getDrawable();
        mLoadingDrawable.start();
        mLoadMoreRecyclerView.setLoading(true);
        requestFissionGroupList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_FISSION_CARD) {
                if (data.getSerializableExtra("extra_fission_group") != null && mChargeGroupVoList != null) {
                    ChargeGroupVo groupVo = (ChargeGroupVo) data.getSerializableExtra("extra_fission_group");
                    FissionActivityPopupInfoVo popupInfoVo = null;
                    if (data.getSerializableExtra("extra_fission_teacher_card") != null && groupVo.getActivityVo() != null) {
                        popupInfoVo = new FissionActivityPopupInfoVo();
                        popupInfoVo.setActivityId(groupVo.getActivityVo().getActivityId());
                        groupVo.setActivityPopupInfo(popupInfoVo);
                    }

                    // Stays -1 when no row matches, and then no adapter notification is sent.
                    int groupItemIndex = -1;
                    for (int i = 0; i < mChargeGroupVoList.size(); i++) {
                        ChargeGroupVo groupVo1 = mChargeGroupVoList.get(i);
                        if (groupVo1 != null && groupVo1.getGroupId() == groupVo.getGroupId()) {
                            groupVo1.setActivityVo(groupVo.getActivityVo());
                            if (popupInfoVo != null) {
                                groupVo1.setActivityPopupInfo(popupInfoVo);
                            }
                            groupItemIndex = i;
                            break;
                        }
                    }
                    // The +1 skips the header: a group at list index 3 is redrawn at adapter
                    // position 4. The bound check keeps that position inside the adapter's item
                    // count.
                    if (groupItemIndex != -1 && groupItemIndex + 1 < mAdapter.getItemCount()) {
                        mAdapter.notifyItemChanged(groupItemIndex + 1);
                    }
                }
            } else if (requestCode == REQUEST_CODE_FISSION_TEACHER_CARD) {
                if (data != null) {
                    // The personal card screen returns its data under "TeacherCardInfo"; a null
                    // extra leaves the list untouched.
                    FissionTeacherCardVo infoVo = (FissionTeacherCardVo) data.getSerializableExtra("TeacherCardInfo");
                    if (infoVo != null) {
                        int groupItemIndex = -1;
                        for (int i = 0; i < mChargeGroupVoList.size(); i++) {
                            ChargeGroupVo groupVo1 = mChargeGroupVoList.get(i);
                            // Rows without an activity are skipped, since they cannot match an
                            // activity id.
                            if (groupVo1 != null && groupVo1.getActivityVo() != null &&
                                    groupVo1.getActivityVo().getActivityId() == infoVo.getActivityId()) {
                                FissionActivityPopupInfoVo popupInfoVo = new FissionActivityPopupInfoVo();
                                popupInfoVo.setActivityId(infoVo.getActivityId());
                                groupVo1.setActivityPopupInfo(popupInfoVo);
                                groupItemIndex = i;
                                break;
                            }
                        }
                        if (groupItemIndex != -1 && groupItemIndex + 1 < mAdapter.getItemCount()) {
                            mAdapter.notifyItemChanged(groupItemIndex + 1);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
         // Dispatches on view id to the back button, first-page refresh, FAQ link, help link and
         // footer retry.
         int i = v.getId();
        if (i == R.id.image_back) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);

        } else if (i == R.id.btn_refresh) {
            // Reachable only after a failed first page, so mRequestStart is still 0 and the list
            // is empty. The request repeats the first page with the full-screen spinner.
            mRefreshView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingDrawable = (AnimationDrawable) mLoadingView.getDrawable();
            mLoadingDrawable.start();
            mLoadMoreRecyclerView.setLoading(true);
            requestFissionGroupList();

        } else if (i == R.id.btn_create_charge_group) {
            // Builds the FAQ page address from the configured browser base value plus a fixed
            // path.
            String url = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + "faq/100121";
            if (!TextUtils.isEmpty(url)) {
                CCBrowserSDK.getInstance().startWebActivity(this, "", url);
            }

        } else if (i == R.id.fissionHelp) {
            // Tapping help hides the guide for this session only. The preference flag is stored
            // only by the touch listener, so an untouched guide returns on the next launch.
            fissionGuideView.setVisibility(View.GONE);
            String accessToken = "";
            // Unregistered users send an empty token.
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                accessToken = CCAccountDataManager.getInstance().getAccessToken();
            }
            ProxyFactory.getInstance().getOtherProxy().getFissionShortLink(accessToken, 1, new ProxyCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    // The page opens and the event is logged only when the returned link is
                    // non-empty. A failure leaves the screen as it is, with no message.
                    if (!TextUtils.isEmpty(s)) {
                        BIHammer.INSTANCE.buildEvent(FissionLessonChooseActivity.this, "tocard_unknown").commit();
                        CCBrowserSDK.getInstance().startWebActivity(FissionLessonChooseActivity.this, "", s, false);
                    }
                }

                @Override
                public void onFailure(Integer error, String message) {

                }
            });

        } else if (i == R.id.retry) {
            // Footer retry repeats the page that failed. onFailure does not advance mRequestStart,
            // so the same offset and timeline are sent again.
            setFooterStatus(LoadStatus.LOADING);
            mLoadMoreRecyclerView.setLoading(true);
            requestFissionGroupList();

        }
    }

    /**
     * android clevel拼团群列表页面点击事件
     */
    @Override
    public void onCreateFission(int position, ChargeGroupVo chargeGroupVo) {
        // Requires a network connection, then opens the invitation card screen with mode value 0
        // and logs the choice with a one-based position. The result returns to onActivityResult
        // under REQUEST_CODE_FISSION_CARD.
        LogUtils.d("CC_FISSION", "onCreateFission: position = " + position + ", chargeGroupVo = " + chargeGroupVo);
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showLongToast(this, R.string.cc_pubres_load_net_error);
            return;
        }
        if (chargeGroupVo != null) {
            FissionInvitationCardActivity.startForResult(this, chargeGroupVo, 0, REQUEST_CODE_FISSION_CARD);
            BIHammer.INSTANCE.buildEvent(this, "tocard_selectgroup")
                    .addExtData("groupname", chargeGroupVo.getName())
                    .addExtData("groupid", String.valueOf(chargeGroupVo.getGroupId()))
                    .addExtData("groupprice", String.valueOf(chargeGroupVo.getPrice()))
                    .addExtData("position", String.valueOf(position + 1))
                    .addExtData("action", "create").commit();
        }
    }

    /**
     * android clevel拼团群列表页面点击事件
     */
    @Override
    public void onShareFission(int position, ChargeGroupVo chargeGroupVo) {
        // Same flow as onCreateFission, except the card screen gets mode value 2 and the event
        // logs the "share" action.
        LogUtils.d("CC_FISSION", "onShareFission: position = " + position + ", chargeGroupVo = " + chargeGroupVo);
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showLongToast(this, R.string.cc_pubres_load_net_error);
            return;
        }
        if (chargeGroupVo != null) {
            FissionInvitationCardActivity.startForResult(this, chargeGroupVo, 2, REQUEST_CODE_FISSION_CARD);
            BIHammer.INSTANCE.buildEvent(this, "tocard_selectgroup")
                    .addExtData("groupname", chargeGroupVo.getName())
                    .addExtData("groupid", String.valueOf(chargeGroupVo.getGroupId()))
                    .addExtData("groupprice", String.valueOf(chargeGroupVo.getPrice()))
                    .addExtData("position", String.valueOf(position + 1))
                    .addExtData("action", "share").commit();
        }
    }

    /**
     * android clevel拼团群列表页面点击事件
     */
    @Override
    public void onEditFission(int position, ChargeGroupVo chargeGroupVo) {
        // Same flow again, with mode value 1 and the "edit" action in the event.
        LogUtils.d("CC_FISSION", "onEditFission: position = " + position + ", chargeGroupVo = " + chargeGroupVo);
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showLongToast(this, R.string.cc_pubres_load_net_error);
            return;
        }
        if (chargeGroupVo != null) {
            FissionInvitationCardActivity.startForResult(this, chargeGroupVo, 1, REQUEST_CODE_FISSION_CARD);
            BIHammer.INSTANCE.buildEvent(this, "tocard_selectgroup")
                    .addExtData("groupname", chargeGroupVo.getName())
                    .addExtData("groupid", String.valueOf(chargeGroupVo.getGroupId()))
                    .addExtData("groupprice", String.valueOf(chargeGroupVo.getPrice()))
                    .addExtData("position", String.valueOf(position + 1))
                    .addExtData("action", "edit").commit();
        }
    }

    /**
     * android clevel拼团群列表页面点击事件
     */
    @Override
    public void onSetPersonCardFission(int position, ChargeGroupVo chargeGroupVo) {
        // Opens the personal card screen for the group's activity. Without network the user only
        // gets a toast, and FastClickLimitUtil drops rapid repeat taps.
        LogUtils.d("CC_FISSION", "onSetPersonCardFission: position = " + position + ", chargeGroupVo = " + chargeGroupVo);
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showLongToast(this, R.string.cc_pubres_load_net_error);
            return;
        }
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        // The next screen needs an activity id, so a group without an activity is logged and
        // ignored.
        if (chargeGroupVo == null || chargeGroupVo.getActivityVo() == null) {
            LogUtils.e("CC_FISSION", "onSetPersonCardFission: chargeGroupVo or ActivityPopupInfo is Null");
            return;
        }
        // Passes "SourceList" as the source value. The result returns to onActivityResult under
        // REQUEST_CODE_FISSION_TEACHER_CARD and is matched by activity id.
        FissionSetPersonCardActivity.Companion.startForResult(this, chargeGroupVo.getActivityVo().getActivityId(), "SourceList", REQUEST_CODE_FISSION_TEACHER_CARD);
    }

    /**
     * Fetches one page of "charge" groups, at most REQUEST_LIMIT rows from offset mRequestStart,
     * sending an empty token for unregistered users. Callers set up the loading UI first, and the
     * result goes to mFissionGroupListCallback.
     */
    private void requestFissionGroupList() {
        String accessToken = "";
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            accessToken = CCAccountDataManager.getInstance().getAccessToken();
        }

        ProxyFactory.getInstance().getPersonProxy().
                getFissionGroupList(accessToken, mRequestStart, REQUEST_LIMIT, mRequestTimeLine, "charge",
                        ThreadTransformUtils.<ChargeGroupListResVo>CurrentThread2MainThread(mFissionGroupListCallback));
    }

    /**
     * Shared by every page request. Each branch checks mRequestStart to tell the first page, which
     * drives the full-screen views, from later pages, which change only the footer and list.
     */
    private ProxyCallBack<ChargeGroupListResVo> mFissionGroupListCallback = new ProxyCallBack<ChargeGroupListResVo>() {
        @Override
        public void onSuccess(ChargeGroupListResVo chargeGroupListResVo) {
            boolean hasMore = false;
            // The full-screen spinner runs only for the first page, so it is stopped only then.
            if (mRequestStart == 0) {
                mLoadingView.setVisibility(View.GONE);
                mLoadingDrawable.stop();
            }
            if (chargeGroupListResVo != null) {
                List<ChargeGroupVo> items = chargeGroupListResVo.getItems();
                if (items != null && items.size() > 0) {
                    // Rows are added to the adapter's list before the notification, so the
                    // inserted range matches the list contents.
                    mChargeGroupVoList.addAll(items);
                    if (mRequestStart == 0) {
                        if (mRequestStart == 0) {
                            mEmptyView.setVisibility(View.GONE);
                            mLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyItemRangeInserted(1, items.size()); // after the header
                    } else {
                        // The new rows start after the header and the rows already shown.
                        int startItem = mChargeGroupVoList.size() - items.size() + 1;
                        // For example, after a first page of 20 rows and a second page of 20, the
                        // list holds 40 and startItem is 40 - 20 + 1 = 21.
                        mAdapter.notifyItemRangeInserted(startItem, items.size());
                    }

                } else {
                    // An empty first page shows the empty view. An empty later page changes no
                    // views and only updates the paging state below.
                    if (mRequestStart == 0) {
                        mEmptyView.setVisibility(View.VISIBLE);
                        mRefreshView.setVisibility(View.GONE);
                        mLoadMoreRecyclerView.setVisibility(View.GONE);
                    }
                }
                // The offset moves by the page size, not by the count received, so a page with 0
                // items still advances it.
                mRequestStart += REQUEST_LIMIT;

                mRequestTimeLine = chargeGroupListResVo.getTimeline();
                // isNextPage decides whether load-more stays enabled and whether the footer shows
                // the spinner or the no-more state.
                hasMore = chargeGroupListResVo.isNextPage();
            } else {
                // A null response leaves offset and timeline unchanged and hasMore false, so
                // load-more stops.
                if (mRequestStart == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mLoadMoreRecyclerView.setVisibility(View.GONE);
                }
            }
            mLoadMoreRecyclerView.setLoading(false);
            mLoadMoreRecyclerView.setHasMore(hasMore);
            setFooterStatus(hasMore ? LoadStatus.LOADING : LoadStatus.NO_MORE);
        }

        @Override
        public void onFailure(Integer retCode, String msg) {
            // On a first-page error, the spinner, list and empty view are hidden and the refresh
            // view appears; its button requests the first page again. On a later page, the loaded
            // rows stay, the offset is unchanged and the footer offers retry.
            mLoadMoreRecyclerView.setLoading(false);
            if (mRequestStart == 0) {
                mLoadingView.setVisibility(View.GONE);
                mLoadingDrawable.stop();
                mEmptyView.setVisibility(View.GONE);
                mLoadMoreRecyclerView.setVisibility(View.GONE);
                mRefreshView.setVisibility(View.VISIBLE);
            } else {
                setFooterStatus(LoadStatus.RETRY);
            }
        }
    };

    private void setFooterStatus(LoadStatus loadStatus) {
        // The footer animation runs only in LOADING and is stopped whenever the spinner is hidden,
        // so it never runs out of view.
        if (loadStatus == LoadStatus.LOADING) {
            mFooterLoadingView.setVisibility(View.VISIBLE);
            mFooterLoadingAnim.start();
            mFooterNoMoreView.setVisibility(View.GONE);
            mFooterRetryView.setVisibility(View.GONE);
        } else if (loadStatus == LoadStatus.RETRY) {
            mFooterLoadingView.setVisibility(View.GONE);
            mFooterLoadingAnim.stop();
            mFooterNoMoreView.setVisibility(View.GONE);
            mFooterRetryView.setVisibility(View.VISIBLE);
        } else if (loadStatus == LoadStatus.NO_MORE) {
            mFooterLoadingView.setVisibility(View.GONE);
            mFooterLoadingAnim.stop();
            mFooterNoMoreView.setVisibility(View.VISIBLE);
            mFooterRetryView.setVisibility(View.GONE);
        }
    }
}
