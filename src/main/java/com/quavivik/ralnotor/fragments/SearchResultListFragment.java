/*
 * Shows search results for a keyword in a pull-to-refresh list, as either live rooms (tag
 * "classes") or open courses (tag "courses"), fetched page by page through the search proxy.
 * onCreateView reads tag and filter from the arguments and wires the views, onActivityCreated runs
 * the first load, and getResultListData sends each load to the room or course loader by tag. Each
 * success callback appends one page and advances mCurrPage, and a pull from the list end loads the
 * next page while mCurrPage <= mTotalPage. refresh() resets the paging state before loading,
 * because mTotalSize == 0 is what marks the first page. mListener hears the total, first-page
 * completion and later-page failures.
 */
package com.quavivik.ralnotor.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.LiveRoomActivity;
import com.quavivik.ralnotor.adapter.OpenClassAdapter;
import com.quavivik.ralnotor.adapter.RoomListAdapter;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.listener.OnLoadDataListener;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.model.CourseItemVO;
import com.quavivik.ralnotor.model.CourseModel;
import com.quavivik.ralnotor.model.RoomModel;
import com.quavivik.ralnotor.model.RoomVO;
import com.quavivik.ralnotor.module.login.LoginFlow;
import com.quavivik.ralnotor.services.AccountService;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.ClassDataUtils;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.HJCustomDialog;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import toast.ToastHelper;

/**
 * @Description 搜索结果
 */
public class SearchResultListFragment extends BaseFragment implements OnLoadDataListener, OnItemClickListener, OnPullEventListener<ListView>,
        OnRefreshListener2<ListView>, View.OnClickListener {

    /**
     * Backing list of the room adapter; each successful room page is appended here, and it is
     * cleared only on refresh.
     */
    private List<RoomVO> listData = new ArrayList<RoomVO>();

    /**
     * Backing list of the course adapter, filled the same way as listData from parsed course
     * pages.
     */
    private List<CourseItemVO> mCourseList = new ArrayList<CourseItemVO>();

    /**
     * Created on the first successful course response and then reused for later pages.
     */
    private OpenClassAdapter mClassAdapter = null;

    private RoomListAdapter mRoomAdapter = null;

    /**
     * Optional; every call on it checks for null first.
     */
    private onDataLoadListener mListener;

    private PullToRefreshListView listView = null;

    /**
     * Shown by the list while its adapter has no rows; it holds the no-result text and the login
     * prompt.
     */
    private View emptyView = null;

    private TextView mTextView;

    /**
     * Only "classes" and "courses" are acted on; any other value, including null from missing
     * arguments, loads and handles nothing.
     */
    private String tag = "courses";

    /**
     * Search keyword passed unchanged to both search calls.
     */
    private String filter;

    /**
     * Page count taken from the first response; pull-up stops once mCurrPage passes it.
     */
    private int mTotalPage = 0;

    /**
     * Zero means the first page has not loaded, so the success and failure callbacks use it to
     * tell the first page from later ones.
     */
    private int mTotalSize = 0;

    private int mPageSize = 20;

    /**
     * One-based number of the next page to request, moved forward only after a page with data
     * arrives.
     */
    private int mCurrPage = 1;

    private TextView mNoResultText;

    /**
     * Sent with room searches: the logged-in user's id, or 0 for a guest.
     */
    private int userID;

    /**
     * Login prompt added under the room list for guests.
     */
    private View mFooterView;

    private TextView mTextLogin;

    /**
     * Login prompt inside the empty view; shown only for guests searching rooms.
     */
    private LinearLayout mLayout;

    /**
     * Static, so all instances share it; it defers next-page loads out of the pull callback.
     */
    private static Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        // Without arguments the defaults stay; with them, a missing key gives null and replaces
        // the default.
        if (bundle != null) {
            this.tag = bundle.getString("tag");
            this.filter = bundle.getString("filter");
        }

        View curView = inflater.inflate(R.layout.search_list_fragment, container, false);

        // Inflated without a parent so it can later be attached as a list footer.
        mFooterView = inflater.inflate(R.layout.search_foot, null);

        // init looks up the footer's login text, so the footer must be inflated before this call.
        init(curView);

        return curView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load waits until here, after the views from onCreateView exist.
        getResultListData();
    }

    /**
     * 刷新参数
     * @param filter
     * @param tag
     */
    public void refresh(String filter, String tag) {
        // Resetting first is needed: a nonzero mTotalSize would skip the first-page branch, and
        // new results would append after the old ones.
        initRefreshCondition(filter, tag);
        getResultListData();
    }

    /**
     * 获取搜索数据
     */
    private void getResultListData() {

        // The tag decides which loader runs and which prompt is shown.
        if ("classes".equals(tag)) {
            //直播课
            dispalyLogin();
            // Updates the guest prompt and footer before the request goes out.
            loadRoomData();
        } else if ("courses".equals(tag)) {
            //公开课
            mLayout.setVisibility(View.GONE);
            // Course search does not depend on login, so the prompt is hidden.
            loadCourseData();
        }

    }

    /**
     * 初始化搜索刷新的条件
     * @param filter
     * @param tag
     */
    private void initRefreshCondition(String filter, String tag) {
        this.filter = filter;
        this.tag = tag;

        // Clearing and notifying makes the old rows disappear at once, before the new response
        // arrives.
        this.mCourseList.clear();
        this.listData.clear();
        if (mClassAdapter != null) {
            mClassAdapter.notifyDataSetChanged();
        }
        if (mRoomAdapter != null) {
            mRoomAdapter.notifyDataSetChanged();
        }

        // Zero totals re-arm the first-page branch in the callbacks; page 1 and size 20 restart
        // paging.
        this.mTotalPage = 0;
        this.mTotalSize = 0;
        this.mCurrPage = 1;
        this.mPageSize = 20;
    }

    /**
     * @Description 初始化视图
     * @param view
     */
    private void init(View view) {
        listView = (PullToRefreshListView)view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.no_result_view);
        mTextLogin = (TextView) mFooterView.findViewById(R.id.search_foot_login_text);
        mLayout = (LinearLayout) emptyView.findViewById(R.id.search_ll);
        mTextView = (TextView) emptyView.findViewById(R.id.search_login_text);
        mNoResultText = (TextView) emptyView.findViewById(R.id.search_no_result_text);

        ((ViewGroup)view).removeView(emptyView);

        // The list shows this view whenever its adapter is empty, which covers both no results and
        // a failed first load.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        listView.setOnPullEventListener(this);
        listView.setOnRefreshListener(this);
        // Both login texts, in the footer and in the empty view, go to onClick.
        mTextLogin.setOnClickListener(this);
        mTextView.setOnClickListener(this);
    }



    /**
     * 显示登录提示
     */
    private void dispalyLogin() {
        // A logged-in user sees neither prompt, so the footer is taken off the list.
        if (isLoginUser()) {
            mLayout.setVisibility(View.GONE);
            listView.getRefreshableView().removeFooterView(mFooterView);
        } else {
            mLayout.setVisibility(View.VISIBLE);
            // The count check stops repeated loads from adding the footer twice: once it is added
            // the count exceeds 1, so later calls skip it. Passing false keeps the footer from
            // acting as a clickable row.
            if (listView.getRefreshableView().getFooterViewsCount() <= 1) {
                listView.getRefreshableView().addFooterView(mFooterView,
                        null, false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag decides whether rows are RoomVO or CourseItemVO items.
        if ("classes".equals(tag)) {
            //点击直播课
            RoomVO roomVo = (RoomVO)parent.getAdapter().getItem(position);
            // Without a network only a toast is shown and no event is reported.
            if(!DeviceUtils.isNetwork(getCurrentContext())){
                ToastHelper.makeText(getCurrentContext(), getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
            } else {
                if(DeviceUtils.isWIFINet(getCurrentContext())){
                    //进入直播间
                    gotoLiveRoom(roomVo);
                }else{
                    //显示非wifi下观看提示
                    showNotWIFIAlertDialog(roomVo);
                }
                // Room clicks are reported only when a network was available.
                HashMap<String, Object> values = new HashMap<String, Object>();
                values.put("roomid", roomVo.getRoomID());
                BIReportUtils.onEvent(getActivity(),"searchresult_clickroom",values);
            }
        } else if ("courses".equals(tag)) {
            //点击直播中视频的点击，判断是否开始直播，进入直播间
            // 进入直播课
            CourseItemVO itemVo = (CourseItemVO)parent.getAdapter().getItem(position);
            // A course that is neither ongoing nor ready opens its detail page; otherwise it
            // enters the live room, after a confirmation dialog when not on Wi-Fi.
            if(!itemVo.isOngoing() && !itemVo.isReady()){
                // 进入课程详情
                gotoCourse(itemVo);
            } else {
                // The course path checks the network through the application context from
                // SystemContext rather than the fragment's context.
                if(!DeviceUtils.isNetwork(SystemContext.getInstance().getContext())){
                    ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
                }else{
                    // 判断是不是WiFi，并跳转直播课
                    if(!DeviceUtils.isWIFINet(SystemContext.getInstance().getContext())){
                        //显示非wifi下观看提示
                        showNotWIFIAlertDialog(itemVo);
                    }else{
                        gotoLiveRoom(itemVo);
                    }
                }
            }

            // Course clicks are reported in every case, even when no network was found.
            HashMap<String, Object> values = new HashMap<String, Object>();
            values.put("classid", itemVo.getCourseID());
            BIReportUtils.onEvent(getActivity(),"searchresult_clicklesson",values);
        }
    }

    /**
     * 进入直播间
     * @param courseItemVo
     */
    private void gotoLiveRoom(CourseItemVO courseItemVo) {
        // Converts the course into a RoomVO so LiveRoomActivity gets the same "room_vo" extra as
        // the room path.
        Intent intent = new Intent();
        intent.setClass(getActivity(), LiveRoomActivity.class);

        RoomVO roomVO = new RoomVO();
        roomVO.setRoomID(courseItemVo.getRoomID());
        roomVO.setRoomName(courseItemVo.getRoomName());
        roomVO.setEventName(courseItemVo.getCourseName());
        roomVO.setEventStartTime(courseItemVo.getBeginDate());

        intent.putExtra("room_vo", roomVO);

        // CLEAR_TOP: if LiveRoomActivity is already in the task, the activities above it are
        // closed, so no second copy is stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // The slide-in animation is applied after startActivity so it affects that transition.
        AnimUtils.startActivityFromRightAnim(getActivity());
    }

    /**
     * Asks for confirmation before entering a room off Wi-Fi; only the positive button proceeds,
     * and only for a non-null room.
     */
    private void showNotWIFIAlertDialog(final RoomVO roomVO) {
        HJCustomDialog.Builder builder = new HJCustomDialog.Builder(getCurrentContext());
        builder.setMessage(getString(R.string.not_wifi));
        builder.setPositiveButton(getString(R.string.not_wifi_go_on),new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(roomVO != null){
                    gotoLiveRoom(roomVO);
                }
            }
        });
        builder.setNegativeButton(getString(R.string.dialog_btn_cancel),new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 非wifi下弹框提示
     * @param courseItemVo
     */
    private void showNotWIFIAlertDialog(final CourseItemVO courseItemVo) {
        // Same confirmation for a course, built on getActivity() instead of getCurrentContext().
        HJCustomDialog.Builder builder = new HJCustomDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.not_wifi));
        builder.setPositiveButton(getString(R.string.not_wifi_go_on),new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                gotoLiveRoom(courseItemVo);
            }
        });
        builder.setNegativeButton(getString(R.string.dialog_btn_cancel),new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 显示公开课详情
     * @param courseItemVo
     */
    private void gotoCourse(CourseItemVO courseItemVo) {
        // Open courses use the shared detail screen with the "openclass" type.
        goToRoomDeatilActivity(courseItemVo, "openclass");
    }

    /**
     * 进入直播间
     * @param roomVO
     */
    private void gotoLiveRoom(RoomVO roomVO) {

        // Logs the live-room entry event before navigating.
        sendUmengCustomEvent(getCurrentContext(), "user_ui_behavior",
                R.string.event_28);

        Intent intent = new Intent();
        intent.setClass(getCurrentContext(), LiveRoomActivity.class);
        intent.putExtra("room_vo", roomVO);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        // The context is cast to Activity here, so getCurrentContext must return an Activity on
        // this path.
        AnimUtils.startActivityFromRightAnim((Activity)getCurrentContext());

    }

    /**
     * 搜索直播课列表
     */
    private void loadRoomData() {
        // The token is sent even for guests; only userID depends on login.
        String accessToken = SystemContext.getInstance().getUserVo().getAccessToken();
        if (isLoginUser()) {
            userID = getUserVO().getUserId();
        } else {
            userID = 0;
        }
        ProxyFactory.getInstance()
                .getSearchProxy()
                .searchRoomList(accessToken, userID, filter,mPageSize,mCurrPage,ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<RoomModel>() {
                    @Override
                    public void onSuccess(RoomModel roomModel) {
                        // The totals are computed only on the first page; later pages reuse them.
                        if (mTotalSize == 0) {
                            if (roomModel.getRoomData() == null) {
                                mTotalSize = 0;
                            } else {
                                mTotalSize = roomModel.getRoomData().getTotalCount();
                            }
                            // Rounds up: 45 results at 20 per page gives 45 % 20 = 5, so 2 + 1 = 3
                            // pages; 40 gives exactly 2.
                            mTotalPage = (mTotalSize % mPageSize) == 0 ? mTotalSize / mPageSize
                                    : mTotalSize / mPageSize + 1;

                            if(mListener != null && mTotalSize > 0){
                                mListener.onSuccess(tag,mTotalSize);
                                // Pull-up paging is turned on only when the first page reports
                                // results.
                                listView.setMode(Mode.PULL_FROM_END);
                            }

                            // onFinish fires once per first page, whether or not it had results.
                            if(mListener != null){
                                mListener.onFinish(tag);
                            }

                        }

                        // The adapter is bound to listData, so later pages only need an append and
                        // a notify.
                        if(mRoomAdapter == null){
                            mRoomAdapter = new RoomListAdapter(getCurrentContext(), listData,true);
                            listView.setAdapter(mRoomAdapter);
                            listData.clear();
                        }

                        if (roomModel.getRoomData() != null && roomModel.getRoomData().getDatas() != null) {
                            listData.addAll(roomModel.getRoomData().getDatas());
                            mRoomAdapter.notifyDataSetChanged();

                            // The page number moves forward only when rows arrived, so an empty
                            // page makes the next pull ask for the same page again.
                            mCurrPage = mCurrPage + 1;
                        }

                        listView.onRefreshComplete();

                        // No rows at all: drop the login footer, put the no-class text in the
                        // empty view and disable pulling.
                        if (listData.size() <= 0) {
                            listView.getRefreshableView().removeFooterView(mFooterView);
                            mNoResultText.setText(getCurrentContext().getString(R.string.search_no_class));

                            listView.setMode(Mode.DISABLED);
                        }

                    }

                    @Override
                    public void onFailure(Integer errorCode, String msg) {
                        // Ends the loading indicator whether this was the first page or a later
                        // one.
                        listView.onRefreshComplete();
                        // A first-page failure shows its error through the empty view; a
                        // later-page failure keeps the loaded rows and only shows a toast.
                        if (mTotalSize == 0) {
                            mNoResultText.setText(getCurrentContext().getString(R.string.load_data_error));
                            listView.setMode(Mode.DISABLED);

                            if(mListener != null){
                                mListener.onFinish(tag);
                            }

                        } else {
                            if(mListener != null){
                                mListener.onFailure(tag);
                            }
                            ToastHelper.makeText(getCurrentContext(), getCurrentContext().getString(R.string.load_data_error), 0).show();
                        }
                    }
                }));

    }

    /**
     * 搜索公开课列表
     */
    private void loadCourseData() {

        // Course search sends an empty string in the first argument and no user id, so it runs the
        // same for guests and logged-in users.
        ProxyFactory.getInstance().getSearchProxy()
                .searchCourseList("",filter, mPageSize, mCurrPage, true,ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<CourseModel>() {
                    @Override
                    public void onSuccess(CourseModel courseModel) {
                        if (mTotalSize == 0) {
                            if (courseModel.getCourseData() == null) {
                                mTotalSize = 0;
                            } else {
                                mTotalSize = courseModel.getCourseData().getTotalCount();

                            }
                            // Same round-up page count as for rooms: 21 results give 2 pages.
                            mTotalPage = (mTotalSize % mPageSize) == 0 ? mTotalSize
                                    / mPageSize : mTotalSize / mPageSize + 1;

                            if(mListener != null && mTotalSize > 0){
                                mListener.onSuccess(tag,mTotalSize);
                                listView.setMode(Mode.PULL_FROM_END);
                            }

                            if(mListener != null){
                                mListener.onFinish(tag);
                            }

                        }
                        if (mClassAdapter == null) {
                            mClassAdapter = new OpenClassAdapter(getCurrentContext(), mCourseList);
                            listView.setAdapter(mClassAdapter);
                            mCourseList.clear();
                        }

                        if (courseModel.getCourseData() != null && courseModel.getCourseData().getDatas() != null) {
                            // Rows come from ClassDataUtils, which is given the model and the
                            // current hour:minute time taken from the server-offset clock.
                            String currentTime = DateTimeUtils.getFormatTimeWithHourAndMinute(SystemContext
                                    .getInstance().getCurrentTimeWithRemoteOffset());
                            List<CourseItemVO> tmpList = ClassDataUtils.getInstance().parseCourseTimeList(
                                    courseModel, currentTime);
                            mCourseList.addAll(tmpList);
                            mClassAdapter.notifyDataSetChanged();

                            mCurrPage = mCurrPage + 1;
                        }

                        listView.onRefreshComplete();

                        // Unlike the room path, no footer is removed here, since none is added for
                        // courses.
                        if (mCourseList.size() <= 0) {
                            mNoResultText.setText(getCurrentContext().getString(R.string.search_no_course));

                            listView.setMode(Mode.DISABLED);
                        }
                    }

                    @Override
                    public void onFailure(Integer errorCode, String msg) {
                        // Same first-page and later-page split as the room failure handler.
                        listView.onRefreshComplete();
                        if (mTotalSize == 0) {
                            mNoResultText.setText(getCurrentContext().getString(R.string.load_data_error));
                            listView.setMode(Mode.DISABLED);

                            if(mListener != null){
                                mListener.onFinish(tag);
                            }

                        } else {
                            if(mListener != null){
                                mListener.onFailure(tag);
                            }
                            ToastHelper.makeText(getCurrentContext(), getCurrentContext().getString(R.string.load_data_error), 0).show();
                        }
                    }
                }));
    }

    @Override
    public void onPullEvent(PullToRefreshBase<ListView> refreshView, State state, Mode direction) {
        // Labels are set only when the pull enters PULL_TO_REFRESH; other states keep their
        // current text.
        if (state.equals(State.PULL_TO_REFRESH)) {
            refreshView.getLoadingLayoutProxy().setPullLabel(getCurrentContext().getString(R.string.pull_down_PullLabel));
            refreshView.getLoadingLayoutProxy().setReleaseLabel(getCurrentContext().getString(R.string.pull_down_ReleaseLabel));
            refreshView.getLoadingLayoutProxy().setRefreshingLabel(getCurrentContext().getString(R.string.loading));
        }

    }

    @Override
    public boolean isLoadingData() {
        // Reports the isLoadData flag; nothing in this class sets it.
        return isLoadData;
    }

    /**
     * Left empty: the list only ever uses PULL_FROM_END or DISABLED here.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        if ("classes".equals(tag)) {
            // Posted to the handler so the check and the load run after the current pull callback
            // returns.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // After three of three pages mCurrPage is 4, so the all-loaded toast shows;
                    // after a failed first page mTotalPage is 0, so the same toast shows.
                    if (mCurrPage <= mTotalPage) {
                        if (!DeviceUtils.isNetwork(getCurrentContext())) {
                            // onRefreshComplete is needed on every branch that does not load, or
                            // the list would stay in its refreshing state.
                            listView.onRefreshComplete();
                            ToastHelper.makeText(getCurrentContext(), getCurrentContext().getString(R.string.load_net_error), 0)
                                    .show();

                        } else {
                            loadRoomData();
                        }
                    } else {
                        listView.onRefreshComplete();
                        ToastHelper.makeText(getCurrentContext(), getCurrentContext().getString(R.string.tip_load_all_data), 0).show();
                    }
                }
            });
        } else if ("courses".equals(tag)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCurrPage <= mTotalPage) {
                        if (!DeviceUtils.isNetwork(getCurrentContext())) {
                            listView.onRefreshComplete();
                            ToastHelper.makeText(getCurrentContext(), getCurrentContext().getString(R.string.load_net_error), 0)
                                    .show();

                        } else {
                            // Same page guard and network check as the room branch, but this
                            // branch loads the next course page.
                            loadCourseData();
                        }
                    } else {
                        listView.onRefreshComplete();
                        ToastHelper.makeText(getCurrentContext(), getCurrentContext().getString(R.string.tip_load_all_data), 0).show();
                    }
                }
            });
        }

    }

    /**
     * @Description: 提供接口方法，以便外部调用。
     * @param listener
     */
    public void setOnDataLoadListener(onDataLoadListener listener) {
        // Optional; passing null turns off all callbacks.
        mListener = listener;
    }


    /**
     * @Description: 通过接口在外部实现对异步事件的处理
     */
    public interface onDataLoadListener {
        void startLoad();

        void onSuccess(String tag);

        /**
         * Called once per first page, and only when the total is above zero.
         */
        void onSuccess(String tag, int total);

        /**
         * Called only when a page after the first fails.
         */
        void onFailure(String tag);

        /**
         * Called after the first page, whether it succeeded or failed.
         */
        void onFinish(String tag);
    }

    @Override
    public void onClick(View view) {
        // Both the footer prompt and the empty-view prompt start the manual foreground login.
        switch (view.getId()) {
            case R.id.search_foot_login_text:
            case R.id.search_login_text:
                AccountService.login(LoginFlow.FOREGROUND_MANUAL);
                break;
        }
    }
}
