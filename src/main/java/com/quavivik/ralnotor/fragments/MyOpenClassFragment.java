/*
 * Shows the signed-in user's open classes in a pull-to-refresh list with pinned section headers,
 * and routes taps to a class detail page or a live room. Loading runs in a fixed order:
 * getMyOpenClassTask asks the course proxy for a page, the callback reads the class list from the
 * local database on a background executor, and runInUI hands it to loadSuccess on the main thread.
 * Page state (mCurrPage, mTotalCount, mTotalPage) is shared by the load path and the pull
 * handlers, and is recomputed from the adapter's item count after each load. A broadcast receiver
 * reloads the list when the user changes or a course is cancelled, and users who are not signed in
 * see a login prompt instead of the list.
 */
package com.quavivik.ralnotor.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SchemeConfig;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.LiveRoomActivity;
import com.quavivik.ralnotor.activity.OldRoomDetailActivity;
import com.quavivik.ralnotor.activity.RoomDetailActivity;
import com.quavivik.ralnotor.adapter.MyOpenClassAdapter;
import com.quavivik.ralnotor.common.HJExecutorManager;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.db.DBManager;
import com.quavivik.ralnotor.listener.OnLoadDataListener;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.model.MyOpenClassVOs;
import com.quavivik.ralnotor.model.OpenClassVO;
import com.quavivik.ralnotor.model.RoomVO;
import com.quavivik.ralnotor.module.login.LoginFlow;
import com.quavivik.ralnotor.module.main.ui.IndexActivity;
import com.quavivik.ralnotor.services.AccountService;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.BIUtils;
import com.quavivik.ralnotor.utils.ClassDataUtils;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.HJCustomDialog;
import com.quavivik.ralnotor.utils.HJCustomDialog.Builder;
import com.quavivik.ralnotor.widget.PullToRefreshPinnerHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;

import toast.ToastHelper;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class MyOpenClassFragment extends BaseFragment implements OnLoadDataListener,
        OnItemClickListener, OnRefreshListener2<PinnedHeaderListView>,
        OnPullEventListener<PinnedHeaderListView>, View.OnClickListener {

    private MyOpenClassAdapter mAdapter = null;

    private PullToRefreshPinnerHeaderListView stickyList = null;

    private View emptyView = null;

    private TextView mTvNoResult = null;

    /**
     * Static, so its value is shared by every instance and kept across instances; when a response
     * reports no classes it is not reassigned and keeps its previous value.
     */
    private static MyOpenClassVOs vos = null;

    /**
     * Server-adjusted time formatted to hours and minutes, refreshed before each request and
     * passed to the database query so classes in progress can be found.
     */
    private String serverTime = null;

    private RefreshMyOpenClassReceiver receiver = null;

    private boolean isFirstLoad = true;

    /**
     * Number of classes per request, also the divisor for every page count computed here.
     */
    private int mPageSize = 20;

    /**
     * One-based page index sent to the server; after each load it is replaced by the page count
     * derived from the items the adapter holds.
     */
    private int mCurrPage = 1;

    /**
     * Total class count parsed from the last successful response; 0 means none reported or reset
     * by a pull-down.
     */
    private int mTotalCount = 0;

    private int mTotalPage = 0;

    private boolean isPullDown = false;

    /**
     * Set by refreshMyOpenClass so that a reload it triggers does not show the "all data loaded"
     * toast in loadSuccess.
     */
    private boolean isRefreshPositived = false;

    private LinearLayout mLinearLayout;

    private ImageView mIvCat;

    private Button mSelectCourse;

    private OpenClassVO currentClassVO = null;

    /**
     * Creation time of the fragment instance in milliseconds.
     */
    long st = System.currentTimeMillis();

    /**
     * User id sent with the request and used as the database key; 0 when nobody is signed in.
     */
    int userID = 0;

    private Button mBtnLogin;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API levels above 9 this lifts every StrictMode thread check, so disk or network
        // access on the main thread is not flagged.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Registers the receiver only once per instance; onDestroy unregisters it from the same
        // context.
        if (receiver == null) {
            receiver = new RefreshMyOpenClassReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("user_changed");
            filter.addAction("com.quavivik.ralnotor.intent.action.COURSE_CANCEL");
            getCurrentContext().registerReceiver(receiver, filter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The adapter must exist before initView, which binds it to the list.
        mAdapter = new MyOpenClassAdapter(getCurrentContext());

        rootView = (ViewGroup) inflater.inflate(R.layout.frag_my_open_class_center, null, false);
        initView(rootView);

        serverTime = DateTimeUtils.getFormatTimeWithHourAndMinute(SystemContext.getInstance()
                .getCurrentTimeWithRemoteOffset());// 需要根据服务器时间展示正在进行中的课程

        // Anonymous users get no request; onResume then swaps in the login prompt.
        if (isLoginUser()) {
            loadMyClassData();
        }

        return rootView;
    }

    private void initView(View view) {

        mLinearLayout = (LinearLayout) view.findViewById(R.id.ll_anonymity_container);
        mBtnLogin = (Button) view.findViewById(R.id.btn_anonymity_login);
        mBtnLogin.setOnClickListener(this);

        stickyList = (PullToRefreshPinnerHeaderListView) view.findViewById(R.id.list);
        stickyList.setOnItemClickListener(this);
        stickyList.setOnRefreshListener(this);
        stickyList.setOnPullEventListener(this);
        emptyView = view.findViewById(R.id.no_result_view);
        mTvNoResult = (TextView) emptyView.findViewById(R.id.search_no_result_text);
        mIvCat = (ImageView) emptyView.findViewById(R.id.iv_course_cat);
        mSelectCourse =  (Button)emptyView.findViewById(R.id.btn_select_course);
        mSelectCourse.setOnClickListener(this);
        // The list shows this view by itself whenever the adapter is empty.
        stickyList.setEmptyView(emptyView);// 绑定列表无数据的空视图

        stickyList.setAdapter(mAdapter);
    }

    private void loadMyClassData() {
        // Guard repeated here because the receiver path and onCreateView both reach this method.
        if (!isLoginUser()) {
            return;
        }
        stickyList.setVisibility(View.VISIBLE);
        mLinearLayout.setVisibility(View.GONE);
        refresh(String.valueOf(getUserVO().getUserId()));
    }

    private void getLoginData() {
        // Only hides the list; showing it again is done by loadMyClassData or the user_changed
        // broadcast.
        if (!isLoginUser()) {
            stickyList.setVisibility(View.GONE);
            mLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on every resume so a user who signed out elsewhere sees the login prompt.
        getLoginData();
    }

    private void refresh(String userId) {
        serverTime = DateTimeUtils.getFormatTimeWithHourAndMinute(SystemContext.getInstance()
                .getCurrentTimeWithRemoteOffset());// 需要根据服务器时间展示正在进行中的课程
        getMyOpenClassTask(serverTime);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate against the same context.
        if (receiver != null) {
            getCurrentContext()
                    .unregisterReceiver(receiver);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception from the item lookup or the cast shows an error toast and stops the tap.
        try {
            currentClassVO = (OpenClassVO) parent.getAdapter().getItem(position);
        } catch (Exception e) {
            ToastHelper.makeText(getCurrentContext(), getString(R.string.load_index_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (currentClassVO == null) {
            return;
        }

        // Classes that are neither ready nor in progress open a detail page; the others try to
        // enter the live room.
        if (!currentClassVO.isReady() && !currentClassVO.isOngoing()) {
            sendUmengCustomEvent(getCurrentContext(), "user_ui_behavior",
                    R.string.event_27);

            createMyClassClickBIPoint(currentClassVO.getClassID(), currentClassVO.getRoomName(),
                    "mypub_classinfo", -1);// 数据统计
            Intent intent = new Intent();
            // 兼容OC老版本没有h5落地页情况
            String linkURL = currentClassVO.getLinkUrl();
            // With no link URL the old native detail page is opened by class id; otherwise the H5
            // page is opened with that URL.
            if (TextUtils.isEmpty(linkURL)) {
                intent.putExtra("class_id", currentClassVO.getClassID());
                intent.putExtra("source", "myOpenClass");
                intent.setClass(getCurrentContext(), OldRoomDetailActivity.class);
            } else {// OC有H5新接口
                intent.setClass(getCurrentContext(), RoomDetailActivity.class);
                intent.putExtra("link_url", currentClassVO.getLinkUrl());
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            AnimUtils.startActivityFromRightAnim((Activity) getCurrentContext());
        } else {
            // Entering a live room needs a network; on Wi-Fi it opens at once, on any other
            // network the user must confirm first.
            if (!DeviceUtils.isNetwork(getCurrentContext())) {
                ToastHelper
                        .makeText(getCurrentContext(), getString(R.string.load_net_error),
                                Toast.LENGTH_SHORT).show();
                return;
            }

            if (DeviceUtils.isWIFINet(getCurrentContext())) {
                createMyClassClickBIPoint(currentClassVO.getClassID(), currentClassVO.getRoomName(),
                        "mypub_enter", currentClassVO.getRoomID());// 数据统计
                gotoLiveRoom(currentClassVO);
            } else {
                showNotWIFIAlertDialog();
            }
        }
    }

    /**
     * Sends a BI event with the class id and room name; the room id is added only for the
     * "mypub_enter" point, so the -1 passed for "mypub_classinfo" is never reported.
     */
    private void createMyClassClickBIPoint(int classID, String roomName, String pointName,
                                           int roomID) {
        HashMap<String, Object> oCDetailData = new HashMap<String, Object>();
        oCDetailData.put("classid", classID);
        oCDetailData.put("category", roomName);
        if (pointName.equals("mypub_enter")) {
            oCDetailData.put("roomid", roomID);
        }
        BIReportUtils.onEvent(getCurrentContext(), pointName, oCDetailData);
    }

    private void showNotWIFIAlertDialog() {
        Builder builder = new HJCustomDialog.Builder(getCurrentContext());
        builder.setMessage(getString(R.string.not_wifi));

        builder.setPositiveButton(getString(R.string.not_wifi_go_on),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Reads the field at click time, so it opens whichever class was last
                        // tapped before the dialog's button.
                        if (currentClassVO != null) {
                            gotoLiveRoom(currentClassVO);
                        }
                    }
                });

        builder.setNegativeButton(getString(R.string.dialog_btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        HJCustomDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Copies the room id, room name, title and start time of the class into a RoomVO passed as the
     * "room_vo" extra; CLEAR_TOP reuses an existing LiveRoomActivity in the task.
     */
    private void gotoLiveRoom(OpenClassVO openClassVO) {
        Intent intent = new Intent();
        intent.setClass(getCurrentContext(), LiveRoomActivity.class);
        RoomVO roomVO = new RoomVO();
        roomVO.setRoomID(openClassVO.getRoomID());
        roomVO.setRoomName(openClassVO.getRoomName());
        roomVO.setEventName(openClassVO.getTitle());
        roomVO.setEventStartTime(openClassVO.getStartTime());
        intent.putExtra("room_vo", roomVO);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        AnimUtils.startActivityFromRightAnim((Activity) getCurrentContext());
    }

    private void getMyOpenClassTask(String serverTime) {
        if (!isLoginUser()) {
            userID = 0;
        } else {
            userID = getUserVO().getUserId();
        }

        // Marks a request in flight; both the success and failure paths clear it.
        isLoadData = true;
        ProxyFactory.getInstance().getCourseProxy()
                .getMyOpenClass(getUserVO().getAccessToken(), mCurrPage, mPageSize, -1,userID ,new ProxyCallBack<String>() {

                    @Override
                    public void onSuccess(final String data) {
                        // Parsing and the database read run off the main thread; only runInUI
                        // touches views.
                        HJExecutorManager.getInstance().execute(new Runnable() {

                            @Override
                            public void run() {
                                isLoadData = false;
                                if (!TextUtils.isEmpty(data)) {
                                    mTotalCount = ClassDataUtils.getInstance().getOpenClassTotal(data);
                                }
                                // Ceiling division: 45 classes with 20 per page gives 45 % 20 = 5,
                                // so 45 / 20 + 1 = 3 pages.
                                if (mTotalCount > 0) {
                                    mTotalPage = mTotalCount % mPageSize == 0 ? mTotalCount
                                            / mPageSize : (mTotalCount / mPageSize) + 1;

                                    // The list shown comes from the local database for this user
                                    // and server time, not directly from the response text.
                                    vos = DBManager.getInstance(getCurrentContext()).getMyOpenClassListByUserId(
                                            userID + "", MyOpenClassFragment.this.serverTime);
                                }
                                runInUI(vos);

                            }

                        });

                    }

                    @Override
                    public void onFailure(Integer code, String postError) {
                        loadFail();
                    }
                });
    }

    private void runInUI(final MyOpenClassVOs myOpenClassVOs) {

        Activity activity = getActivity();
        // A fragment already detached has no activity, so the result is dropped rather than
        // applied to views.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    loadSuccess(myOpenClassVOs);
                }
            });
        }
    }

    private void loadSuccess(MyOpenClassVOs myOpenClassVOs) {
        // A non-empty result replaces the adapter's data and may send the first-load BI event.
        if (myOpenClassVOs != null && myOpenClassVOs.getOpenClassVOList() != null
                && myOpenClassVOs.getOpenClassVOList().size() > 0) {
            mAdapter.setMyOpenClassVOs(myOpenClassVOs);
            sendBIData();
        }
        // Null, an empty list, or a zero total count show the empty view with the "choose a
        // course" button.
        if (myOpenClassVOs == null || myOpenClassVOs.getOpenClassVOList().size() == 0
                || mTotalCount == 0) {
            mAdapter.clear();
            mTvNoResult.setVisibility(View.VISIBLE);
            mTvNoResult.setText(getString(R.string.tip_no_myopenclass_data));

            mIvCat.setImageDrawable(getResources().getDrawable(R.drawable.cat_no_data));
            mSelectCourse.setVisibility(View.VISIBLE);
        }

        stickyList.onRefreshComplete();

        // Page is re-derived from the loaded items, so a failed or partial page does not advance
        // it.
        mCurrPage = getCurrentPage();
        // More pages remain, so pulling up to load the next page is enabled.
        if (mCurrPage < mTotalPage) {
            stickyList.setMode(Mode.BOTH);
        }
        // All pages loaded: only pull-down stays enabled, and the toast is skipped when
        // refreshMyOpenClass started the load.
        if (mAdapter != null && mAdapter.getMyOpenClassVOs() != null && mCurrPage >= mTotalPage) {
            stickyList.setMode(Mode.PULL_FROM_START);
            if (mCurrPage >= 1 && !isRefreshPositived) {
                isRefreshPositived = false;
                ToastHelper
                        .makeText(getCurrentContext(), getString(R.string.tip_load_all_data),
                                Toast.LENGTH_SHORT).show();
            }

        }
        // Tells other components that the user's class list may have changed.
        SystemContext.getInstance().sendBroadcastByMyOpenClassChange();

    }

    private void sendBIData() {
        // Runs only on the first non-empty load of this instance, recording the start time and
        // sending one Umeng event.
        if (isFirstLoad) {
            isFirstLoad = false;
            BIUtils.startTime = System.currentTimeMillis();
            sendUmengCustomEvent(getCurrentContext(), "user_ui_behavior", R.string.event_13);
        }
    }

    /**
     * Counts items across all header groups and rounds up to pages; groups of 12 and 15 give 27
     * items, 27 % 20 = 7, so 27 / 20 + 1 = 2. Returns 0 when the adapter has no data.
     */
    private int getCurrentPage() {
        int totalCount = 0;
        if (mAdapter != null && mAdapter.getMyOpenClassVOs() != null) {
            ArrayList<ArrayList<OpenClassVO>> infoPlanVO = mAdapter.getMyOpenClassVOs()
                    .getOpenClassVOList();
            if (infoPlanVO != null) {
                for (int i = 0, len = infoPlanVO.size(); i < len; i++) {
                    totalCount += infoPlanVO.get(i).size();
                }
                return totalCount % mPageSize == 0 ? totalCount / mPageSize : totalCount / mPageSize
                        + 1;
            }
        }
        return 0;
    }

    private void loadFail() {
        isLoadData = false;
        // Resource lookups such as getString need the fragment attached, so a detached fragment
        // stops here.
        if (!isAdded()) {
            return;
        }

        stickyList.onRefreshComplete();

        mCurrPage = getCurrentPage();
        if (mCurrPage < mTotalPage) {
            stickyList.setMode(Mode.BOTH);
        } else {
            stickyList.setMode(Mode.PULL_FROM_START);
        }

        // With items already shown the error is a toast; with an empty list it is written into the
        // empty view, worded by whether a network exists.
        if (mAdapter != null && mAdapter.getCount() > 0) {
            mTvNoResult.setVisibility(View.GONE);
            if (!DeviceUtils.isNetwork(getCurrentContext())) {
                Toast.makeText(getCurrentContext(), getString(R.string.load_net_error),
                        Toast.LENGTH_SHORT).show();
            } else {
                ToastHelper
                        .makeText(getCurrentContext(), getString(R.string.tips_load_fail),
                                Toast.LENGTH_SHORT).show();
            }
        } else {
            mTvNoResult.setVisibility(View.VISIBLE);
            if (!DeviceUtils.isNetwork(getCurrentContext())) {
                mTvNoResult.setText(getString(R.string.load_net_error));
            } else {
                mTvNoResult.setText(getString(R.string.tips_load_fail));
            }
        }
        // Nothing loaded at all, so the empty-state picture is shown as well.
        if (mCurrPage == 0) {
            mTvNoResult.setVisibility(View.VISIBLE);
            mIvCat.setImageDrawable(getResources().getDrawable(R.drawable.cat_no_data));
        }
    }

    @Override
    public void onPullEvent(final PullToRefreshBase<PinnedHeaderListView> refreshView,
                            State state, Mode direction) {
        // Labels are set each time a pull starts; the proxy for (true, false) is the header used
        // by pull-down, and (false, true) is the footer used by pull-up.
        if (state.equals(State.PULL_TO_REFRESH)) {
            ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(true,
                    false); // 正在刷新时，修改刷新时头部文字
            startLabels.setPullLabel(getString(R.string.pull_down_PullLabel));
            startLabels.setRefreshingLabel(getString(R.string.pull_down_RefreshingLabel));
            startLabels.setReleaseLabel(getString(R.string.pull_down_ReleaseLabel));

            ILoadingLayout endLabels = refreshView.getLoadingLayoutProxy(false, true);
            endLabels.setPullLabel(getString(R.string.pull_up_PullLabel));
            endLabels.setRefreshingLabel(getString(R.string.pull_up_RefreshingLabel));
            endLabels.setReleaseLabel(getString(R.string.pull_up_ReleaseLabel));
        }

    }

    /**
     * Reload from the current mCurrPage, with the "all data loaded" toast suppressed.
     */
    public void refreshMyOpenClass() {
        isRefreshPositived = true;

        serverTime = DateTimeUtils.getFormatTimeWithHourAndMinute(SystemContext.getInstance()
                .getCurrentTimeWithRemoteOffset());// 需要根据服务器时间展示正在进行中的课程
        getMyOpenClassTask(serverTime);
    }

    @Override
    public boolean isLoadingData() {
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
        // Restarts paging from the first page and forgets the old total until the response
        // arrives.
        mCurrPage = 1;
        mTotalCount = 0;
        isPullDown = true;
        serverTime = DateTimeUtils.getFormatTimeWithHourAndMinute(SystemContext.getInstance()
                .getCurrentTimeWithRemoteOffset());// 需要根据服务器时间展示正在进行中的课程
        getMyOpenClassTask(serverTime);
        isRefreshPositived = false;
        // Pulling is disabled while the request runs; loadSuccess and loadFail set the mode again.
        stickyList.setMode(Mode.DISABLED);
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<PinnedHeaderListView> refreshView) {
        serverTime = DateTimeUtils.getFormatTimeWithHourAndMinute(SystemContext.getInstance()
                .getCurrentTimeWithRemoteOffset());// 需要根据服务器时间展示正在进行中的课程

        // With no data in the adapter nothing is requested.
        if (mAdapter != null && mAdapter.getMyOpenClassVOs() != null
                && mAdapter.getMyOpenClassVOs().getOpenClassVOList() != null) {
            // Next page is based on what is loaded; e.g. 40 items give page 2, so page 3 is
            // requested if mTotalPage is 3.
            mCurrPage = getCurrentPage();
            // An unknown total still requests one more page rather than assuming the end.
            if (mTotalCount == 0) {
                mCurrPage = mCurrPage + 1;
                getMyOpenClassTask(serverTime);
                return;
            }
            if (mCurrPage < mTotalPage) {
                mCurrPage = mCurrPage + 1;
                getMyOpenClassTask(serverTime);
            } else {
                // Already at the last page: the indicator is closed here since no request will
                // complete it.
                stickyList.setMode(Mode.PULL_FROM_START);
                stickyList.onRefreshComplete();
                ToastHelper
                        .makeText(getCurrentContext(), getString(R.string.tip_load_all_data),
                                Toast.LENGTH_SHORT).show();
            }
            isRefreshPositived = false;
            isPullDown = false;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_anonymity_login:
                // Starts the manual foreground login flow and records the click.
                AccountService.login(LoginFlow.FOREGROUND_MANUAL);
                BIReportUtils.onEvent(getCurrentContext(), "mylessonschedule_loginclick", null);
                break;
            case R.id.btn_select_course:
                // Opens the main screen with the course discovery tab's scheme URI as data.
                Uri uri = Uri.parse(SchemeConfig.getScheme("tab_discovery_course"));
                Intent intent = new Intent(SystemContext.getInstance().getContext(), IndexActivity.class);
                intent.setData(uri);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Inner class, so it reads and changes the fragment's adapter, views and page state directly.
     */
    class RefreshMyOpenClassReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // On a user change only a signed-in user triggers a reload, after the old user's list
            // is cleared.
            if (action.equals("user_changed")) {
                if (isLoginUser()) {

                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                    stickyList.setVisibility(View.VISIBLE);
                    mLinearLayout.setVisibility(View.GONE);
                    refreshMyOpenClass();
                }

            }else if (action
                    .equalsIgnoreCase("com.quavivik.ralnotor.intent.action.COURSE_CANCEL")) {
                // A cancelled course reloads from the first page.
                mCurrPage = 1;

                refreshMyOpenClass();
            }
        }

    }

}
