/*
 * Shows a bottom-anchored dialog that lists a group's programs in a RecyclerView with one trailing
 * footer row, fetched in pages of 20. showPopWin stores the group id, registers the window as an
 * observer of the program-list observable and posts a refresh message; the dialog's dismiss
 * listener removes that observer again. Both refresh and next-page loading run only through
 * PopWinHandler, which calls getRefreshData or loadNextPageData. The mIsLoading and mIsError flags
 * are shared by the scroll listener, the item click listener and the adapter's footer binding.
 * Observer updates are moved onto the UI thread and then edit or remove a single list item.
 */
package com.quavivik.ralnotor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.object.TGroupProgramNotify;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.tgroup.observer.GroupProgramListObservable;
import com.quavivik.ralnotor.module.tgroup.program.object.ProgramInfoVo;
import com.quavivik.ralnotor.module.tgroup.program.object.ProgramItemVo;
import com.quavivik.ralnotor.module.tgroup.program.object.ProgramListVo;
import com.quavivik.ralnotor.module.tgroup.ui.LiveActivity;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.DensityUtil;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.utils.Utils;
import com.quavivik.ralnotor.vo.GroupVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 *@function 直播间清单
 */

public class ProgramListPopWindow implements View.OnClickListener, Observer{
    private final static String TAG = ProgramListPopWindow.class.getSimpleName();

    private ViewGroup contentView;

    private ImageView ivDropDown;

    //建立Adapter绑定
    private CustomAdapter mAdapter;
    private RecyclerView mRecyclerView;

    /**
     * The same list instance is handed to CustomAdapter as its data, so every change made here is
     * what the adapter shows once notifyDataSetChanged is called.
     */
    private List<ProgramItemVo> mProgramItemList;

    private Activity mContext;
    private LinearLayoutManager mLayoutManager;
    /**
     * Last visible adapter position, refreshed in onScrolled; it equals mProgramItemList.size()
     * when the footer row is on screen, and dismissPopWin resets it to 0.
     */
    private int mLastVisibleItem;
    /**
     * True while a refresh or next-page request is running; it blocks scroll-triggered paging and
     * makes the footer show its spinner.
     */
    private boolean mIsLoading;
    private View mRlLoadingDialog;
    private Dialog mDialog;
    /**
     * Most recent page response; its remaining count and last timeline decide whether and from
     * where loadNextPageData requests the next page.
     */
    private ProgramListVo mProgramListVo;
    private int mGroupId;
    private View errorPage;
    private View emptyPage;
    /**
     * Set when a next-page request fails and cleared when a new one starts; while set, the footer
     * shows its error view and a tap on the footer retries.
     */
    private boolean mIsError;
    private View refreshView;

    /**
     * Message codes handled by PopWinHandler.
     */
    private static final int WHAT_REFRESH_DATA = 0;
    private static final int WHAT_LOAD_NEXT_PAGE_DATA = 1;

    private Handler mPopWinHandler;

    @Override
    public void onClick(View view) {
        // The refresh button posts a message instead of calling getRefreshData directly, so every
        // load runs through the same handler path.
        switch (view.getId()){
            case R.id.refresh:
                mPopWinHandler.sendEmptyMessage(WHAT_REFRESH_DATA);
                break;
            case R.id.iv_drop_down:
                dismissPopWin();
                break;
        }
    }

    @Override
    public void update(Observable o, final Object data) {
        // The observable may notify from any thread, and handling the notice touches the list and
        // adapter, so the work is posted to the activity's UI thread; notices of any other type
        // are ignored.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (o instanceof GroupProgramListObservable && data instanceof TGroupProgramNotify) {
                    LogUtils.d(TAG, "Receive GroupProgramListObservable");
                    TGroupProgramNotify notifyData = (TGroupProgramNotify) data;
                    if (notifyData != null) {
                        handleProgramNotify(notifyData);
                    }
                }
            }
        });
    }

    /**
     * Builds the views and the dialog at once, but nothing is loaded or shown until showPopWin is
     * called.
     */
    public ProgramListPopWindow(Activity context) {
        this.mContext = context;
        initLayout();
    }

    /**
     * Changes the height in the content view's existing layout params; it does nothing if the
     * content view was never inflated.
     */
    public void setHeight(int height) {
        if (contentView != null) {
            contentView.getLayoutParams().height = height;
        }
    }

    /**
     * The group id must be stored before the refresh message is posted, because getRefreshData
     * reads mGroupId when the handler runs it; the observer is added before loading starts so
     * notices arriving during the load still reach the list.
     */
    public void showPopWin(int groupId){
        this.mGroupId = groupId;
        ProxyFactory.getInstance()
                .getUINotifyProxyForTGroup()
                .getProgramListObservable()
                .addObserver(this);
        mPopWinHandler.sendEmptyMessage(WHAT_REFRESH_DATA);
        this.mDialog.show();
    }

    /**
     * Resets the paging state so the next showPopWin starts clean; unregistering the observer
     * happens in the dismiss listener set in initDialog.
     */
    public void dismissPopWin(){
        if (this.mDialog != null) {
            this.mDialog.dismiss();
            this.mIsLoading = false;
            this.mLastVisibleItem = 0;
        }
    }

    /**
     * The order matters: the dialog needs the inflated contentView, and initDialog creates
     * mPopWinHandler, which the listeners set up in the next two calls post to.
     */
    private void initLayout(){
        // 填充ViewGroup布局文件
        this.contentView = (ViewGroup)LayoutInflater.from(this.mContext).
                inflate(R.layout.pop_program_list, null);
        initDialog();
        initRecycleView();
        initOtherView();
    }

    /**
     * The dialog sits at the bottom of the screen at full width with a transparent window
     * background, and a touch outside it cancels it.
     */
    private void initDialog() {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(contentView);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.hjPopUpWindowAnim);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true);
        // The listener runs for every dismissal (drop-down button, item click, outside touch), so
        // the observer is removed however the dialog closes.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtils.d(TAG, "pop window dismissed!");
                ProxyFactory.getInstance()
                        .getUINotifyProxyForTGroup()
                        .getProgramListObservable()
                        .deleteObserver(ProgramListPopWindow.this);
            }
        });
        // Weak references let queued messages be dropped once the activity or this window has been
        // collected.
        mPopWinHandler = new PopWinHandler(mContext, this);
    }

    /**
     * 初始化节目列表
     */
    private void initRecycleView() {
        //找到RecyclerView布局
        this.mRecyclerView = (RecyclerView) this.contentView.
                findViewById(R.id.lv_recycle_view);

        // 创建一个线性布局管理器
        mLayoutManager = new LinearLayoutManager(this.mContext, OrientationHelper.VERTICAL, false);
        // 设置布局管理器
        mRecyclerView.setLayoutManager(mLayoutManager);
        // 如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        mRecyclerView.setHasFixedSize(true);
        RecycleDivider line = new RecycleDivider(
                new ColorDrawable(mContext.getResources().getColor(R.color.list_divider)),
                1);
        line.setMargin(DensityUtil.dip2px(SystemContext.getInstance().getContext(), 15), 0, DensityUtil.dip2px(SystemContext.getInstance().getContext(), 17), 0);
        line.setHeight(1);
        mRecyclerView.addItemDecoration(line);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 创建并设置Adapter
        mProgramItemList = new ArrayList<ProgramItemVo>();
        mAdapter = new CustomAdapter(mContext, mProgramItemList);
        mRecyclerView.setAdapter(mAdapter);
        // Positions below the list size are program rows; the position equal to the list size is
        // the footer row.
        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(mContext) {
                    @Override
                    protected void onItemClick(View view, int position) {
                        if (mProgramItemList != null && mProgramItemList.size() > position) {
                            ProgramItemVo vo = mProgramItemList.get(position);
                            if (vo != null) {
                                String programId = vo.getVideoId();
                                // Status 10 opens the group's live screen; every other status
                                // opens the content screen with the program id and its status;
                                // after either, the dialog closes and a click event is reported.
                                if (vo.getLiveStatus() == 10) {
                                    LiveActivity.startMyself(mContext, mGroupId, null, false, true, false);
                                } else {
                                    ActivityRouter.goContentActivity(mContext, programId, vo.getLiveStatus());
                                }
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }
                                sendBIReportClickProgramItem(vo);
                            }
                        } else if (mProgramItemList != null && mProgramItemList.size() == position) {
                            // A footer tap only retries after a failed page load; while loading,
                            // or after a successful load, tapping the footer does nothing.
                            if (mIsError) {
                                mPopWinHandler.sendEmptyMessage(WHAT_LOAD_NEXT_PAGE_DATA);
                            }
                        }
                    }
                }
        );

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LogUtils.d(TAG, "onScrollStateChanged");
                super.onScrollStateChanged(recyclerView, newState);
                // Paging fires when scrolling stops with the footer visible and no request
                // running; with 20 items the footer is position 20, so it fires once
                // findLastVisibleItemPosition returns 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && mLastVisibleItem == mProgramItemList.size()
                        && !mIsLoading) {
                    mPopWinHandler.sendEmptyMessage(WHAT_LOAD_NEXT_PAGE_DATA);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LogUtils.d(TAG, "onScrolled");
                super.onScrolled(recyclerView, dx, dy);
                // Stored here because onScrollStateChanged does not compute positions itself.
                mLastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                LogUtils.d(TAG, "mLastVisibleItem:" + mLastVisibleItem);
            }
        });
    }

    private void initOtherView() {
        this.ivDropDown = (ImageView)this.contentView.findViewById(R.id.iv_drop_down);
        this.ivDropDown.setOnClickListener(this);
        mRlLoadingDialog = contentView.findViewById(R.id.program_list_loading_dialog);

        errorPage = contentView.findViewById(R.id.error_page);

        emptyPage = contentView.findViewById(R.id.empty_page);

        // Shown inside the error page, this button re-runs the first-page refresh.
        refreshView = contentView.findViewById(R.id.refresh);
        refreshView.setOnClickListener(this);
    }

    /**
     * Swaps the whole list for the full-size loading view and mirrors the state into mIsLoading,
     * so no paging can start during a refresh.
     */
    public void showOrHideLoadingDialog(boolean isShow) {
        mIsLoading = isShow;
        if (isShow) {
            mRecyclerView.setVisibility(View.GONE);
            mRlLoadingDialog.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mRlLoadingDialog.setVisibility(View.GONE);
        }
    }

    /**
     *
     * Viewholder
     */
    public static class CommonViewHolder extends RecyclerView.ViewHolder {
        View mItemView;
        ImageView mProgramIv;

        ImageView mProgramStateIv;

        ImageView mProgramReviewIv;

        TextView mProgramNameTv;

        TextView mProgramTimeTv;

        TextView mProgramOwnerTv;

        public CommonViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;
            mProgramIv = (ImageView) itemView.findViewById(R.id.iv_program_image);
            mProgramStateIv = (ImageView) itemView.findViewById(R.id.image_state);
            mProgramReviewIv = (ImageView) itemView.findViewById(R.id.image_lookback);
            mProgramNameTv = (TextView) itemView.findViewById(R.id.program_name);
            mProgramTimeTv = (TextView) itemView.findViewById(R.id.program_time);
            mProgramOwnerTv = (TextView) itemView.findViewById(R.id.program_owner_name);
        }
    }

    /**
     * Holds the footer's two states: a progress spinner and a load-error view.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {
        View loadingView;

        View errorView;

        public FootViewHolder(View itemView) {
            super(itemView);
            loadingView = itemView.findViewById(R.id.progressBar);
            errorView = itemView.findViewById(R.id.loading_error_view);
        }
    }

    /**
     * Shows the program rows followed by one footer row; dataList is the list passed in, which is
     * mProgramItemList.
     */
    public class CustomAdapter extends RecyclerView.Adapter{
        private Context context;
        private List<ProgramItemVo> dataList = new ArrayList<ProgramItemVo>();

        //Item 类型
        private final static int TYPE_ITEM = 0;

        //footerView的类型
        private final static int TYPE_FOOTER = 1;
        public CustomAdapter(Context context,List<ProgramItemVo> dataList) {
            this.dataList = dataList;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
            //创建一个ViewHolder
            if (viewType == TYPE_ITEM) {
                // Rows are inflated without a parent.
                return new CommonViewHolder(View.inflate(context,R.layout.pop_program_item, null));
            } else {
                return new FootViewHolder(View.inflate(context, R.layout.pop_program_item_loading, null));
            }
        }

        /**
         * Positions below the data size bind a program row; the remaining position binds the
         * footer.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
            //绑定数据
            if (position < dataList.size()) {
                ProgramItemVo vo = dataList.get(position);
                CommonViewHolder cholder = (CommonViewHolder) holder;
                if (vo != null) {
                    HJImageLoader.getInstance_v2().displayImage(vo.getCoverDownloadUrlWidth300(), cholder.mProgramIv,
                            HJImageLoader.getInstance_v2().getDisplayImageOptionsWithCircle(R.drawable.c_default_icon_course));

                    cholder.mProgramNameTv.setText(vo.getVideoName());

                    // The nickname is shown when present, otherwise the user name.
                    String userName = TextUtils.isEmpty(vo.getNickName()) ? vo.getUserName() : vo.getNickName();
                    cholder.mProgramOwnerTv.setText(userName);
                    //预告
                    if (0 == vo.getLiveStatus()) {
                        cholder.mProgramStateIv.setVisibility(View.VISIBLE);
                        cholder.mProgramStateIv.setImageDrawable(SystemContext.getInstance().getContext()
                                .getResources().getDrawable(R.drawable.program_state_preview));
                        cholder.mProgramReviewIv.setVisibility(View.GONE);
                        //没有预测时间时使用直播时间
                        String programTime = "";
                        if (!TextUtils.isEmpty(vo.getForecastStartDate())) {
                            programTime = (11 == vo.getLiveStatus() ?
                                    DateTimeUtils.dateFormatV5(vo.getForecastStartDate()) :
                                    DateTimeUtils.mergeTwoDateV4(vo.getForecastStartDate(), vo.getForecastEndDate()));
                        } else if (!TextUtils.isEmpty(vo.getLiveStartDate())) {
                            programTime = (11 == vo.getLiveStatus() ?
                                    DateTimeUtils.dateFormatV5(vo.getLiveStartDate()) : DateTimeUtils.mergeTwoDateV4(
                                    vo.getLiveStartDate(),
                                    vo.getLiveEndDate()));
                        }
                        cholder.mProgramTimeTv.setText(programTime);
                        //直播
                    } else if (10 == vo.getLiveStatus()) {
                        cholder.mProgramStateIv.setVisibility(View.VISIBLE);
                        cholder.mProgramStateIv.setImageDrawable(SystemContext.getInstance().getContext()
                                .getResources().getDrawable(R.drawable.program_state_live));
                        cholder.mProgramReviewIv.setVisibility(View.GONE);
                        cholder.mProgramTimeTv.setText(String.format(SystemContext.getInstance().getContext()
                                .getString(R.string.active_group_viewer_num), Utils.processCountNumber(vo.getLiveNum())));
                        //回放
                    } else if (11 == vo.getLiveStatus()) {
                        cholder.mProgramStateIv.setVisibility(View.GONE);
                        cholder.mProgramReviewIv.setVisibility(View.VISIBLE);
                        cholder.mProgramReviewIv.setImageDrawable(SystemContext.getInstance().getContext()
                                .getResources().getDrawable(R.drawable.program_state_review));
                        cholder.mProgramTimeTv.setText(String.format(SystemContext.getInstance().getContext()
                                        .getString(R.string.program_play_count_format),
                                Utils.processCountNumber(vo.getPlayCount())));
                        //其他状态信息出错
                    } else {
                        // Any other status hides both badges.
                        cholder.mProgramReviewIv.setVisibility(View.GONE);
                        cholder.mProgramStateIv.setVisibility(View.GONE);
                    }
                }
            } else{
                // The footer shows the spinner while loading, else the error view after a failed
                // page, else nothing; loading wins if both flags are set.
                FootViewHolder cholder = (FootViewHolder) holder;
                if (mIsLoading) {
                    cholder.loadingView.setVisibility(View.VISIBLE);
                    cholder.errorView.setVisibility(View.GONE);
                } else if (mIsError) {
                    cholder.loadingView.setVisibility(View.GONE);
                    cholder.errorView.setVisibility(View.VISIBLE);
                } else {
                    cholder.loadingView.setVisibility(View.GONE);
                    cholder.errorView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // There is always one extra row for the footer, even when the list is empty.
            return dataList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < dataList.size() ? TYPE_ITEM : TYPE_FOOTER;
        }
    }

    /**
     * The event name follows the item's status: 0 is the next-program event, 10 the live event, 11
     * the replay event, and any other status reports nothing; the live event carries no type
     * field.
     */
    private void sendBIReportClickProgramItem(ProgramItemVo vo) {
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy()
                .providerGroupVo(mGroupId);
        boolean isLive = false;
        // isLive stays false when the group or its active info is unavailable.
        if ((groupVo != null) && (groupVo.getActiveInfoVo() != null)) {
            isLive = groupVo.getActiveInfoVo().isLive();
        }
        if (vo.getLiveStatus() == 0) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("groupid", mGroupId);
            params.put("userid", SystemContext.getInstance().getCurrentUserId());
            params.put("programid", vo.getVideoId());
            params.put("type", isLive ? "live" : "not live");
            BIReportUtils.onEvent(mContext, "Click_ProgramListNextProgram", params);
        } else if (vo.getLiveStatus() == 10) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("groupid", mGroupId);
            params.put("userid", SystemContext.getInstance().getCurrentUserId());
            params.put("programid", vo.getVideoId());
            BIReportUtils.onEvent(mContext, "Click_ProgramListLive", params);
        } else if (vo.getLiveStatus() == 11) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("groupid", mGroupId);
            params.put("userid", SystemContext.getInstance().getCurrentUserId());
            params.put("programid", vo.getVideoId());
            params.put("type", isLive ? "live" : "not live");
            BIReportUtils.onEvent(mContext, "Click_ProgramListReplay", params);
        }
    }

    /**
     * Loads the first page of 20 and replaces the whole list; the callback is wrapped so it runs
     * on the main thread, where views can be changed.
     */
    private void getRefreshData() {
        showOrHideLoadingDialog(true);
        ProxyCallBack<ProgramListVo> callBack = new ProxyCallBack<ProgramListVo>() {
            @Override
            public void onSuccess(ProgramListVo result) {
                LogUtils.d(TAG, "requestGroupProgramList onSuccess");
                showOrHideLoadingDialog(false);
                if (result != null) {
                    mProgramListVo = result;
                    // Clearing before adding makes a refresh replace the list instead of appending
                    // to it.
                    mProgramItemList.clear();
                    mProgramItemList.addAll(mProgramListVo.getVideoResponseList());
                    mAdapter.notifyDataSetChanged();
                    errorPage.setVisibility(View.GONE);
                    // An empty first page hides the list and shows the empty page; the list's
                    // footer row is hidden along with it.
                    if (mProgramItemList.size() == 0) {
                        mRecyclerView.setVisibility(View.GONE);
                        emptyPage.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        emptyPage.setVisibility(View.GONE);
                        // Scrolls to the last upcoming or live program when it is past index 1;
                        // for statuses [0, 0, 0, 11] the position is 2, so the list scrolls to row
                        // 2, placed 50dp below the top, while [0, 11] gives 0 and no scroll.
                        int latestPosition = getLatestProgramPosition(mProgramItemList);
                        if (latestPosition > 1) {
                            mLayoutManager.scrollToPositionWithOffset(latestPosition, DensityUtil.dip2px(mContext, 50));
                        }
                    }
                    // Passes the fresh list on to the group board so it shows the same programs.
                    ProxyFactory.getInstance().getUINotifyProxyForTGroup()
                            .notifyGroupBoardContentUpdate(mProgramListVo);
                }
            }

            @Override
            public void onFailure(Integer errorCode, String errorMessage) {
                LogUtils.d(TAG, "onFailure:" + errorMessage);
                showOrHideLoadingDialog(false);
                mRecyclerView.setVisibility(View.GONE);
                errorPage.setVisibility(View.VISIBLE);
            }
        };

        // Requests 20 items with 0 in the argument that loadNextPageData fills with the previous
        // response's last timeline.
        ProxyFactory.getInstance().getProgramProxy().getProgramListByGroupId(
                "", mGroupId, 0, 20, ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    /**
     * Does nothing when the last response reported no remaining items; otherwise it shows the
     * footer spinner rather than the full-size loader, because the existing rows stay visible.
     */
    private void loadNextPageData() {
        if (mProgramListVo.getRemainCount() > 0) {
            LogUtils.d(TAG, "loadNextPageData");
            mIsLoading = true;
            mIsError = false;
            // Rebinds the footer so it switches to the spinner before the request starts.
            mAdapter.notifyDataSetChanged();
            ProxyCallBack<ProgramListVo> callBack = new ProxyCallBack<ProgramListVo>() {
                @Override
                public void onSuccess(ProgramListVo result) {
                    mIsLoading = false;
                    if (result != null) {
                        // Keeping the newest response moves the remaining count and last timeline
                        // forward, so the next call continues from this page.
                        mProgramListVo = result;
                        mProgramItemList.addAll(mProgramListVo.getVideoResponseList());
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(Integer errorCode, String errorMessage) {
                    // Clearing mIsLoading and setting mIsError switches the footer to its error
                    // view, where a tap calls this method again.
                    mIsLoading = false;
                    mIsError = true;
                    mAdapter.notifyDataSetChanged();
                }
            };

            ProxyFactory.getInstance().getProgramProxy().getProgramListByGroupId("", mGroupId, mProgramListVo.getLastTimeline(),
                    20, ThreadTransformUtils.CurrentThread2MainThread(callBack));
        }
    }

    /**
     * 返回第一个非预告/直播节目之前的位置，全部为预告/直播时返回最后一个位置
     */
    private int getLatestProgramPosition(List<ProgramItemVo> programItemList) {
        // For statuses [0, 10, 10, 11] the loop records 0, 1 and 2, then stops at the 11 and
        // returns 2; an empty or null list returns 0.
        int latestPosition = 0;
        if (programItemList != null && programItemList.size() > 0) {
            for (int position = 0; position < programItemList.size(); position++) {
                ProgramItemVo vo = programItemList.get(position);
                int liveStatue = vo.getLiveStatus();
                if (liveStatue != 0 && liveStatue != 10) {
                    return latestPosition;
                }
                latestPosition = position;
            }
        }
        return latestPosition;
    }

    /**
     * Only UPDATE and DELETE notices are handled, and only the first item whose video id matches
     * the notice's program is changed; notices for programs not in the list change nothing.
     */
    private void handleProgramNotify(TGroupProgramNotify notifyData) {
        if (notifyData.getNotifyType() == TGroupProgramNotify.NotifyType.UPDATE ||
                notifyData.getNotifyType() == TGroupProgramNotify.NotifyType.DELETE) {
            ProgramInfoVo vo = notifyData.getProgramInfoVo();
            if (vo != null) {
                String programId = vo.getVideoId();
                Iterator<ProgramItemVo> iterator = mProgramItemList.iterator();
                while (iterator.hasNext()) {
                    ProgramItemVo item = iterator.next();
                    if (item.getVideoId().equals(programId)) {
                        if (notifyData.getNotifyType() == TGroupProgramNotify.NotifyType.UPDATE) {
                            // An update copies the name, cover URL and forecast dates; other
                            // fields keep their values.
                            item.setVideoName(vo.getVideoName());
                            item.setCoverUrlBase(vo.getCoverUrl());
                            item.setForecastStartDate(vo.getForecastStartDate());
                            item.setForecastEndDate(vo.getForecastEndDate());
                        } else {
                            mProgramItemList.remove(item);
                        }
                        mAdapter.notifyDataSetChanged();
                        // The loop must end right after remove, because removing through the list
                        // rather than the iterator would make the next iterator call fail.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Static, so the handler itself holds no strong link to the window; it runs on the looper of
     * the thread that constructs the window, and it drops a message if either reference has been
     * collected.
     */
    private static class PopWinHandler extends Handler {
        private WeakReference<Activity> activityRef;

        private WeakReference<ProgramListPopWindow> popWinRef;

        public PopWinHandler(Activity activity, ProgramListPopWindow popWindow) {
            activityRef = new WeakReference<Activity>(activity);
            popWinRef = new WeakReference<ProgramListPopWindow>(popWindow);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            ProgramListPopWindow window = popWinRef.get();
            if (activity != null && window != null) {
                switch (msg.what) {
                    case WHAT_REFRESH_DATA:
                        window.getRefreshData();
                        break;
                    case WHAT_LOAD_NEXT_PAGE_DATA:
                        window.loadNextPageData();
                        break;
                }
            }
        }
    }
}
