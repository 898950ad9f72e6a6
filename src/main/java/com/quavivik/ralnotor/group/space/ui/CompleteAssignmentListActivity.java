/*
 * Shows a paged list of completed assignments for a numeric group id taken from the launching
 * intent, with a count line above it. Every load goes through startRequestAssignmentList: it
 * checks the network, bumps the request serial, shows the loading state for the request kind,
 * calls the leaderboard API with the current sort, filter and offset, and then asks for statistics
 * to update the count line. A successful answer fills mItems for the adapter, and then
 * hideLodingStatus or setErrorStatus switches between the list, the footer and the error panel.
 * Resuming, pull-to-refresh, the filter dialog and the error retry button each reset the offset to
 * 0 before loading, while reaching the end of the list or tapping the footer retry fetches the
 * next page.
 */
package com.quavivik.ralnotor.group.space.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.comment.remote.CommentApi;
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback;
import com.quavivik.ralnotor.comment.remote.model.StatisticsResult;
import com.quavivik.ralnotor.comment.remote.model.vo.ArticleShareVO;
import com.quavivik.ralnotor.comment.remote.model.vo.StatisticsVO;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.adapter.CompleteAssignmentAdapter;
import com.quavivik.ralnotor.group.space.remote.AssignmentApi;
import com.quavivik.ralnotor.group.space.router.CCGroupZoneRouterImpl;
import com.quavivik.ralnotor.group.space.utils.Utils;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.ralnotor.widget.recyclerview.LoadMoreRecyclerView;
import com.quavivik.ralnotor.widget.recyclerview.listener.OnLoadMoreListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/***
 * 作业详情列表
 */

public class CompleteAssignmentListActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, CompleteAssignmentAdapter.OnAssignmentClickListener, SwipeRefreshLayout.OnRefreshListener{

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View mErrorTipsView;
    private ImageView mErrorImage;
    private TextView mErrorTv;
    private TextView mErrorSubTv;
    private Button mErrorTipsbtn;
    private View mLodingView;
    /**
     * Rows handed to the adapter at construction; the code changes this list in place and then
     * calls notifyDataSetChanged, so it must stay the same instance.
     */
    private List<ArticleShareVO.AssignmentVO> mItems;

    /**
     * Kind of the newest request sent; the success callback reads this field rather than a
     * captured value, and the serial check makes sure the two match.
     */
    private RequestStatus mRequestStatus;
    /** Counts the list requests sent; only the answer to the latest one is shown. */
    private int mRequestSerial;

    private LoadMoreRecyclerView mLoadMoreRecyclerView;
    protected LinearLayoutManager mLinearLayoutManager;
    CompleteAssignmentAdapter mAdapter;
    private LinearLayout mLoadMoreView;
    private AnimationDrawable mLoadMoreLoadingAnim;
    private ImageView mLoadMoreLoadingView;
    private ImageView mLoadMoreNoMoreView;
    private View mLoadMoreRetryView;
    private View mLoadMoreEmptyView;
    private ImageView mLoadMoreEmptyImageView;
    private TextView mLoadMoreEmptyText;
    private ImageView mFilterView;
    private TextView mTotalTv;
    private String mThreadId;

    /**
     * Only assigned here in the shown code, so with mDesc false the switch in
     * startRequestAssignmentList always resolves to CATE_TIME_ASC.
     */
    private OrderByEmum mOrderNumber = OrderByEmum.NORMAL;
    private EvaluateFilterEmum mEvaluateFilterEmum = EvaluateFilterEmum.ALL;
    private boolean mDesc = false;
    /**
     * Page size sent to the server, and also the step added to the offset after each accepted
     * page.
     */
    private final int LIMIT = 10;
    /**
     * Offset of the next page to request, 0 meaning the first page; after two accepted pages it is
     * 20. onFail also uses it, where a value above 0 means rows are already shown.
     */
    private  long mLastCommentId = 0;

    private AssignmentApi mAssignmentApi = null;

    /**
     * The API service is built in the constructor, before onCreate, from the configured rating
     * base URL and the shared token interceptor.
     */
    public CompleteAssignmentListActivity() {
        mAssignmentApi = CCRetrofit.createService(AssignmentApi.class,
                AppConfigContext.getInstance().getConfigValue("rating_base_url"),
                RetrofitConfig.getRetrofitConfig().getTokenInterceptor());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_group_space_activity_complete_assignment_list);
        mThreadId = getIntent().getStringExtra("threadId");
        // A missing or non-numeric id ends the activity here, because both request methods later
        // parse mThreadId with Long.valueOf, which throws on text that is not a number.
        if(TextUtils.isEmpty(mThreadId) || (!Utils.isNumeric(mThreadId))){
            CompleteAssignmentListActivity.this.finish();
            AnimUtils.finishActivityFromRightAnim(this);
            return;
        }
        // Order matters: setOnListener uses views found by initView, and initRecyclerView needs
        // mLoadMoreRecyclerView from initView.
        initView();
        setOnListener();
        initRecyclerView();
        initViewStatus();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground, including the first start, reloads from the first page,
        // so changes made in screens opened from this list show up.
        mLastCommentId = 0;
        startRequestAssignmentList(RequestStatus.NORMAL);
    }

    private void initView(){
        mLoadMoreRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.load_more_recycler_view);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        int communityAppColor = getResources().getColor(R.color.cc_richtext_business_base_app_color);
        // The same color is passed twice, so the refresh spinner uses only the app color.
        mSwipeRefreshLayout.setColorSchemeColors(communityAppColor, communityAppColor);

        mErrorTipsView = findViewById(R.id.ll_anonymity_container);
        mErrorImage = findViewById(R.id.image_anonymity);
        mErrorTv = findViewById(R.id.tv_anonymity_content);
        mErrorSubTv = findViewById(R.id.tv_anonymity_subcontent);
        mErrorTipsbtn = findViewById(R.id.btn_anonymity);
        mLodingView = findViewById(R.id.loding_view);
        mFilterView = findViewById(R.id.tv_status_filter);
        mTotalTv = findViewById(R.id.assignment_total_tv);

    }

    private void initViewStatus() {
        mLastCommentId = 0L;
    }

    private void setOnListener(){
        findViewById(R.id.image_assignment_back).setOnClickListener(this);
        mFilterView.setOnClickListener(this);
        mErrorTipsbtn.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // While the full-screen loading overlay is visible it consumes every touch, so the list
        // underneath cannot be tapped or scrolled during a first load.
        mLodingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    /**
     * Prepares the layout manager, the load-more listener, the footer and the adapter, but does
     * not attach the adapter; the success callback attaches it the first time the list holds rows.
     */
    private void initRecyclerView() {
        if (mLoadMoreRecyclerView == null) {
            return;
        }
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(mLoadMoreRecyclerView.getContext());
        }
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLoadMoreRecyclerView.setLayoutManager(mLinearLayoutManager);
        mLoadMoreRecyclerView.setOnLoadMoreListener(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the footer's own XML layout params are dropped; the params
        // built above are applied to it below to make it full width.
        mLoadMoreView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.cc_core_footer_load_more, null);
        mLoadMoreLoadingView = (ImageView) mLoadMoreView.findViewById(R.id.loading_bar);
        mLoadMoreNoMoreView = (ImageView) mLoadMoreView.findViewById(R.id.no_more);
        mLoadMoreRetryView = mLoadMoreView.findViewById(R.id.retry);

        // The footer's loading image must carry an AnimationDrawable; setFooterStatus starts and
        // stops this animation.
        mLoadMoreLoadingAnim = (AnimationDrawable) mLoadMoreLoadingView.getDrawable();

        mLoadMoreEmptyView = mLoadMoreView.findViewById(R.id.ll_empty);
        mLoadMoreEmptyImageView = mLoadMoreView.findViewById(R.id.empty_image);
        mLoadMoreEmptyText = mLoadMoreView.findViewById(R.id.empty_tv);

        mLoadMoreRetryView.setOnClickListener(this);

        mLoadMoreView.setLayoutParams(params);

        if (mItems == null) {
            mItems = new ArrayList<>();
        }

        if (mAdapter == null) {
            mAdapter = new CompleteAssignmentAdapter(mItems, this);
            mAdapter.setOnAssignmentClickListener(this);
        }
        if (mAdapter != null) {
            mAdapter.setFooterView(mLoadMoreView);
        }
    }

    /**
     * Lists the three filter labels plus a cancel entry; the picked label is matched back to a
     * filter by comparing text, and any real choice, even the current one, resets the offset and
     * reloads.
     */
    private void showFilterDialog() {
        final List<String> items = new ArrayList<>();

        items.add(getResources().getString(EvaluateFilterEmum.ALL.getNameResId()));
        items.add(getResources().getString(EvaluateFilterEmum.YES.getNameResId()));
        items.add(getResources().getString(EvaluateFilterEmum.NO.getNameResId()));
        items.add(getString(R.string.cc_group_space_cancel));

        //展示form dialog
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.setContext(this)
                .setItems(items.toArray(new String[items.size()]))
                .setLineHeight(8)
                .setLineColor(getResources().getColor(R.color.cc_core_dialog_fengexin_color))
                .setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int pos) {
                        // The cancel entry is always last, so tapping it closes the dialog with no
                        // change.
                        if(pos == items.size() - 1){
                            return;
                        }
                        String item = items.get(pos);
                        if(item.equals(getResources().getString(EvaluateFilterEmum.ALL.getNameResId()))){
                            mEvaluateFilterEmum = EvaluateFilterEmum.ALL;
                        }else if(item.equals(getResources().getString(EvaluateFilterEmum.NO.getNameResId()))){
                            mEvaluateFilterEmum = EvaluateFilterEmum.NO;
                        }else if(item.equals(getResources().getString(EvaluateFilterEmum.YES.getNameResId()))){
                            mEvaluateFilterEmum = EvaluateFilterEmum.YES;
                        }
                        // The filter icon shows its selected look whenever a filter other than ALL
                        // is active.
                        if(mEvaluateFilterEmum == EvaluateFilterEmum.ALL) {
                            mFilterView.setImageResource(R.drawable.cc_group_space_btn_filter_selector);
                        } else {
                            mFilterView.setImageResource(R.drawable.cc_group_space_btn_filter_selected_selector);
                        }
                        mLastCommentId = 0L;
                        startRequestAssignmentList(RequestStatus.NORMAL);
                    }
                });
        builder.build().show();
    }

    /**
     * Skipped silently when offline; on failure the count line keeps its old text.
     */
    private void startRequestAssignmentStatistics() {
        if (!DeviceUtils.isNetwork(this)) {
            return;
        }
        CommentApi.getAssignmentStatistics("1", Long.valueOf(mThreadId), new RemoteServiceCallback<StatisticsResult>() {
            @Override
            public void onRemoteServiceSuccess(StatisticsResult result) {
                // The total depends on the active filter: with 30 finished and 12 evaluated, ALL
                // shows 30, YES shows 12 and NO shows 30 - 12 = 18.
                if (result.getData() != null) {
                    if(CompleteAssignmentListActivity.this.isFinishing()) return;
                    StatisticsVO data = result.getData();
                    long total = 0;
                    int  res = R.string.cc_group_space_assignment_total_format_people;
                    if(mEvaluateFilterEmum == EvaluateFilterEmum.ALL){
                        total = data.getFinishCount();
                    }else if (mEvaluateFilterEmum == EvaluateFilterEmum.YES){
                        total = data.getEvaluateUserCount();
                        res= R.string.cc_group_space_complete_assignment_evaluate_format_text;
                    }else {
                        total = data.getFinishCount() - data.getEvaluateUserCount();
                        res= R.string.cc_group_space_complete_assignment_evaluate_no_format_text;
                    }
                    // The format string is picked with the total, so the wording matches the
                    // filter.
                    mTotalTv.setText(getString(res, NumberUtils.processCountNumber(CompleteAssignmentListActivity.this,total)));
                }
            }

            @Override
            public boolean onRemoteServiceFailure(int httpCode, String errorMessage) {
                return true;
            }
        });
    }


    /**
     * Central loader for all three request kinds; the request kind decides how loading, success
     * and failure are shown.
     */
    private void startRequestAssignmentList(final RequestStatus requestStatus) {
        // Offline, a next-page request only turns the footer into a retry button and keeps the
        // loaded rows, while a reload stops the refresh spinner and replaces the list with the
        // network error panel; neither the serial nor mRequestStatus changes.
        if (!DeviceUtils.isNetwork(this)) {
            if(requestStatus == RequestStatus.LOAD_MORE){
                setFooterStatus(LoadStatus.RETRY);
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
                setErrorStatus(ErrorStatus.NET_WORK_ERROR);
            }
            return;
        }
        mRequestStatus = requestStatus;
        // The serial is kept in a final local so the callback can tell whether a newer request was
        // sent after this one.
        final int requestSerial = ++mRequestSerial;
        showLodingStatus(requestStatus);

        OrderByEmum orderByEmum = OrderByEmum.NORMAL;
        switch (mOrderNumber){
            case NORMAL:
            case CATE_TIME:
                // Example: with mOrderNumber NORMAL and mDesc false this picks CATE_TIME_ASC,
                // whose server value is 1.
                orderByEmum = mDesc ? OrderByEmum.CATE_TIME_DESC : OrderByEmum.CATE_TIME_ASC;
                break;
            case CATE_TIME_ASC:
            case CATE_TIME_DESC:
                orderByEmum = mDesc ? OrderByEmum.CATE_TIME_DESC : OrderByEmum.CATE_TIME_ASC;
                break;
            case UPDATE_TIME_ASC:
            case UPDATE_TIME_DESC:
                orderByEmum = mDesc ? OrderByEmum.UPDATE_TIME_DESC : OrderByEmum.UPDATE_TIME_ASC;
                break;
             default:
                 orderByEmum = mDesc ? OrderByEmum.CATE_TIME_DESC : OrderByEmum.CATE_TIME_ASC;
                 break;
        }
        // Trimmed before parsing, while the numeric check in onCreate ran on the untrimmed text.
        long groupId = Long.valueOf(mThreadId.trim());
        // The arguments after groupId are the sort value, a fixed true, the filter value, the page
        // size, a fixed 2 and the offset cast to int.
        RXExtensionsKt.bind(TransformsExtKt.transform(mAssignmentApi.getAssignmentLeaderBoard(1, groupId,
                        orderByEmum.getValue(),
                        true, mEvaluateFilterEmum.getValue(), LIMIT, 2,(int)mLastCommentId))
                        .subscribe(new Consumer<ArticleShareVO.AssignmentListVO>() {
                            @Override
                            public void accept(ArticleShareVO.AssignmentListVO assignmentVO) throws Exception {

                                LogUtils.d("AssignmentListVO = " + assignmentVO.toString());
                                if (CompleteAssignmentListActivity.this == null || CompleteAssignmentListActivity.this.isFinishing()) {
                                    return;
                                }
                                if (assignmentVO == null) {
                                    return;
                                }
                                // A stale answer is dropped: if a pull-to-refresh (serial 3)
                                // starts while a first load (serial 2) is still pending, only the
                                // answer to serial 3 changes the list.
                                if (requestSerial != mRequestSerial) {
                                    return;
                                }

                                mLoadMoreRecyclerView.setHasMore(assignmentVO.isNextPage());
                                // The offset moves by a full page even when fewer than LIMIT rows
                                // come back; the first page moves it from 0 to 10.
                                mLastCommentId += LIMIT;

                                List<ArticleShareVO.AssignmentVO> articles = assignmentVO.getItems();
                                // Reloads replace the rows while a next page appends to them.
                                if (mRequestStatus == RequestStatus.REFRESH
                                        || mRequestStatus == RequestStatus.NORMAL) {
                                    mItems.clear();
                                    mAdapter.notifyDataSetChanged();
                                }
                                if (articles != null && articles.size() > 0) {
                                    mItems.addAll(articles);
                                    mAdapter.notifyDataSetChanged();
                                }
                                // The adapter is attached only once, and only when there is at
                                // least one row; an empty first answer leaves it detached and the
                                // empty panel is shown instead.
                                if (mLoadMoreRecyclerView.getAdapter() == null
                                        && mItems.size() > 0) {
                                    mLoadMoreRecyclerView.setAdapter(mAdapter);
                                }
                                // Needed because setErrorStatus hides the list; a successful
                                // answer brings it back.
                                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                hideLodingStatus(mRequestStatus);
                            }
                        }, new RemoteConsumer() {
                            @Override
                            public void onFail(int code, String msg) {
                                if (CompleteAssignmentListActivity.this == null || CompleteAssignmentListActivity.this.isFinishing()) {
                                    return;
                                }
                                // Every loading indicator is reset here whatever the request kind,
                                // since the failure may follow any of them.
                                mLodingView.setVisibility(View.GONE);
                                mLoadMoreRecyclerView.setLoading(false);
                                mSwipeRefreshLayout.setEnabled(true);
                                mSwipeRefreshLayout.setRefreshing(false);
                                // With rows already loaded, the failure is shown only in the
                                // footer so those rows stay; a reload has reset the offset to 0
                                // and so reaches the full error panel below.
                                if (mLastCommentId > 0){
                                    setFooterStatus(LoadStatus.RETRY);
                                    return;
                                }
                                // The listed server codes each map to their own error screen; any
                                // other code shows the network error screen with its retry button.
                                switch (code) {
                                    case -3310005:
                                        setErrorStatus(ErrorStatus.ARTICLE_NO_EXIST);
                                        break;
                                    case -3310012:
                                        setErrorStatus(ErrorStatus.ARTICLE_NO_PASS);
                                        break;
                                    case -3310010:
                                        setErrorStatus(ErrorStatus.ARTICLE_DELETE);
                                        break;
                                    case -3310050:
                                        setErrorStatus(ErrorStatus.ARTICLE_GROUP_DISMISS);
                                        break;
                                    default:
                                        setErrorStatus(ErrorStatus.NET_WORK_ERROR);
                                        break;
                                }
                            }
                        }), this);
        // Statistics are requested as soon as the list request is sent, not after it returns, so
        // the two run side by side and the count also updates on every next-page request.
        startRequestAssignmentStatistics();
    }

    /**
     * Hides any error panel, then shows the indicator for the request kind: the full-screen
     * overlay for NORMAL, only the list's loading flag for REFRESH (the swipe spinner is already
     * showing), and for LOAD_MORE also the footer animation, with pull-to-refresh turned off until
     * the page returns.
     */
    private void showLodingStatus(RequestStatus requestStatus) {
        mErrorTipsView.setVisibility(View.GONE);
        switch (requestStatus) {
            case NORMAL:
                mLodingView.setVisibility(View.VISIBLE);
                break;
            case REFRESH:
                mLoadMoreRecyclerView.setLoading(true);
                break;
            case LOAD_MORE:
                mSwipeRefreshLayout.setEnabled(false);
                mLoadMoreRecyclerView.setLoading(true);
                setFooterStatus(LoadStatus.LOADING);
                break;
        }
    }

    /**
     * Undoes showLodingStatus after an accepted answer; after a reload an empty list shows the
     * empty panel and otherwise the footer's no-more state, while a next page always leaves the
     * footer in that state.
     */
    private void hideLodingStatus(RequestStatus requestStatus) {
        switch (requestStatus) {
            case NORMAL:
                mLodingView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setEnabled(true);
                mLoadMoreRecyclerView.setLoading(false);
                if (mItems.size() < 1) {
                    setErrorStatus(ErrorStatus.CONTENT_EMPTY);
                } else {
                    setFooterStatus(LoadStatus.NO_MORE);
                }
                break;
            case REFRESH:
                mLoadMoreRecyclerView.setLoading(false);
                mSwipeRefreshLayout.setRefreshing(false);
                if (mItems.size() < 1) {
                    setErrorStatus(ErrorStatus.CONTENT_EMPTY);
                } else {
                    setFooterStatus(LoadStatus.NO_MORE);
                }
                break;
            case LOAD_MORE:
                mSwipeRefreshLayout.setEnabled(true);
                mLoadMoreRecyclerView.setLoading(false);
                setFooterStatus(LoadStatus.NO_MORE);
                break;
        }
    }

    /**
     * Registered users open the author's home page through the router, if that service is
     * registered; others are sent to login.
     */
    private void gotoPersonalHome(int userId){
        if( CCAccountSDK.getInstance().isRegisterUser() ) {
            CCPersonalRouter personalRouter = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
            if( personalRouter != null ) {
                personalRouter.gotoHomepage(this, userId, 13);
            }

        } else {
            gotoLogin();
        }
    }
    private void gotoLogin() {
        // Checks registration again, so calling it for a registered user does nothing.
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(this, false, null);
        }
    }

    /**
     * Does nothing if the footer views were not found; otherwise each state shows one of loading,
     * no-more and retry and hides the empty block.
     */
    private void setFooterStatus(LoadStatus status) {
        if (mLoadMoreLoadingView == null || mLoadMoreLoadingAnim == null
                || mLoadMoreNoMoreView == null || mLoadMoreRetryView == null) {
            return;
        }

        if (status == LoadStatus.LOADING) {
            mLoadMoreLoadingView.setVisibility(View.VISIBLE);
            mLoadMoreLoadingAnim.start();
            mLoadMoreNoMoreView.setVisibility(View.GONE);
            mLoadMoreRetryView.setVisibility(View.GONE);
            mLoadMoreEmptyView.setVisibility(View.GONE);
        } else if (status == LoadStatus.RETRY) {
            mLoadMoreLoadingView.setVisibility(View.GONE);
            mLoadMoreLoadingAnim.stop();
            mLoadMoreNoMoreView.setVisibility(View.GONE);
            mLoadMoreRetryView.setVisibility(View.VISIBLE);
            mLoadMoreEmptyView.setVisibility(View.GONE);
        } else if (status == LoadStatus.NO_MORE) {
            mLoadMoreLoadingView.setVisibility(View.GONE);
            mLoadMoreLoadingAnim.stop();
            mLoadMoreNoMoreView.setVisibility(View.VISIBLE);
            mLoadMoreRetryView.setVisibility(View.GONE);
            mLoadMoreEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the list and all four error widgets, fills in the values for the given status, and
     * then shows only the widgets that received a value.
     */
    private void setErrorStatus(ErrorStatus status){
        mSwipeRefreshLayout.setVisibility(View.GONE);

        // -1 means no image; every status handled below sets a real drawable.
        int errorImageRes = -1;
        String errorContent = "";
        String errorCneterSubcontent = "";
        String errorButtonTitle = "";
        ErrorStatus errorStatus = null;

        mErrorTv.setVisibility(View.GONE);
        mErrorTipsbtn.setVisibility(View.GONE);
        mErrorSubTv.setVisibility(View.GONE);
        mErrorImage.setVisibility(View.GONE);

        switch (status){
            case NET_WORK_ERROR:
                // Only the network error sets a button, and its tag carries the status that
                // onClick reads to reload.
                errorImageRes = R.drawable.cc_pubres_vacant_04;
                errorContent = getResources().getString(R.string.cc_comment_toast_network_error_tip);
                errorButtonTitle = getResources().getString(R.string.cc_pubres_failed_refresh);
                errorStatus = ErrorStatus.NET_WORK_ERROR;
                break;
            case ARTICLE_NO_EXIST:
                errorImageRes = R.drawable.cc_pubres_vacant_12;
                errorContent = getResources().getString(R.string.cc_group_space_post_error_no_exits);
                break;
            case ARTICLE_DELETE:
                errorImageRes = R.drawable.cc_pubres_vacant_12;
                errorContent = getResources().getString(R.string.cc_group_space_post_error_article_delete);
                break;
            case ARTICLE_NO_PASS:
                errorImageRes = R.drawable.cc_pubres_vacant_11;
                errorContent = getResources().getString(R.string.cc_group_space_post_error_article_no_pass);
                break;
            case ARTICLE_GROUP_DISMISS:
                errorImageRes = R.drawable.cc_pubres_vacant_12;
                errorContent = getResources().getString(R.string.cc_group_space_post_error_content_no_read);
                // The group-dismissed case is the only one with a second line of text.
                errorCneterSubcontent = getResources().getString(R.string.cc_group_space_post_error_group_dismiss);
                break;
            case CONTENT_EMPTY:
                errorImageRes = R.drawable.cc_icon_empty;
                // The empty message follows the active filter, so an empty NO filter says
                // something other than an empty ALL list.
                switch (mEvaluateFilterEmum){
                    case ALL:
                        errorContent = getResources().getString(R.string.cc_group_space_assignment_detail_empty_text);
                        break;
                    case NO:
                        errorContent = getResources().getString(R.string.cc_group_space_assignment_detail_empty_text_3);
                        break;

                    case YES:
                        errorContent = getResources().getString(R.string.cc_group_space_assignment_detail_empty_text_2);
                        break;
                    default:
                        errorContent = getResources().getString(R.string.cc_group_space_assignment_detail_empty_text);
                        break;
                }
                break;
            default:
                break;
        }

        // 根据错误文案的可用性设置对应 UI 的状态
        if (!errorContent.isEmpty()) {
            mErrorTv.setVisibility(View.VISIBLE);
            mErrorTv.setText(errorContent);
        }
        if (!errorButtonTitle.isEmpty()) {
            mErrorTipsbtn.setVisibility(View.VISIBLE);
            mErrorTipsbtn.setText(errorButtonTitle);
            mErrorTipsbtn.setTag(errorStatus);
        }
        if (!errorCneterSubcontent.isEmpty()) {
            mErrorSubTv.setVisibility(View.VISIBLE);
            mErrorSubTv.setText(errorCneterSubcontent);
        }
        if (errorImageRes != -1) {
            mErrorImage.setVisibility(View.VISIBLE);
            mErrorImage.setImageDrawable(getResources().getDrawable(errorImageRes));
        }
        // 设置 View 显示
        mErrorTipsView.setVisibility(View.VISIBLE);
    }
    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from the first page and replaces the rows when the answer
        // arrives.
        mLastCommentId = 0L;
        startRequestAssignmentList(RequestStatus.REFRESH);
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.image_assignment_back){
            CompleteAssignmentListActivity.this.finish();
            AnimUtils.finishActivityFromRightAnim(this);
        }else if (v.getId() == R.id.retry) {
            // The footer retry asks again from the current offset; a failed page did not advance
            // it, so the same page is fetched.
            startRequestAssignmentList(RequestStatus.LOAD_MORE);
        } else if (v.getId() == R.id.tv_status_filter) {
            showFilterDialog();
        } else  if (v.getId() == R.id.btn_anonymity) {
            // The tag was set by setErrorStatus, and the button is only visible for the network
            // error, which is the only status that reloads from the first page.
            ErrorStatus errorStatus = (ErrorStatus) v.getTag();
            switch (errorStatus) {
                case NET_WORK_ERROR:
                    mErrorTipsView.setVisibility(View.GONE);
                    mLastCommentId = 0L;
                    startRequestAssignmentList(RequestStatus.NORMAL);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onLoadMore() {
        startRequestAssignmentList(RequestStatus.LOAD_MORE);
    }

    @Override
    public void onAuatarAndNameClick(View v) {
        // The adapter stores the row position under this tag key; a position past the current rows
        // is ignored.
        int position = (Integer) v.getTag(R.id.cc_group_space_detail_image_tag);
        if(position < mItems.size()){
            ArticleShareVO.AssignmentVO assignmentVO = mItems.get(position);
            gotoPersonalHome(assignmentVO.getCreatedUserId());
        }
    }

    @Override
    public void onCheckClick(View v) {
        // Here the position is read from the plain tag, unlike the keyed tag used for the avatar
        // click.
        int position = (int) v.getTag();
        if (position < mItems.size()){
            ArticleShareVO.AssignmentVO assignmentVO = mItems.get(position);
            // Opens the reply detail for this row, passing the group id and the assignment id as
            // strings with the last flag false.
            new CCGroupZoneRouterImpl().gotoShortAnwerReplyDetailActivity(this,mThreadId, String.valueOf(assignmentVO.getId()),false);
        }
    }

    /**
     * 加载的状态
     */
    private enum LoadStatus {
        /**
         * Footer states set by setFooterStatus; RETRY is the only state in which the footer can be
         * tapped to retry.
         */
        NO_MORE, RETRY, LOADING
    }

    /**
     * 请求类型
     */
    private enum RequestStatus {
        /**
         * NORMAL uses the full-screen overlay, REFRESH comes from pull-to-refresh, and LOAD_MORE
         * fetches the next page without clearing the rows.
         */
        NORMAL, LOAD_MORE, REFRESH
    }
    /**
     * 排序类型
     */
    public enum OrderByEmum {
        /**
         * The first number is the value sent to the server; NORMAL and all CATE_TIME constants
         * share 1 and both UPDATE_TIME ones share 2, so the value alone does not tell ascending
         * from descending.
         */
        NORMAL(1, R.string.cc_group_space_complete_assignment_sort_normal),
        CATE_TIME(1, R.string.cc_group_space_complete_assignment_sort_time),
        CATE_TIME_ASC(1, R.string.cc_group_space_complete_assignment_sort_push_asc),
        CATE_TIME_DESC(1, R.string.cc_group_space_complete_assignment_sort_push_desc),
        UPDATE_TIME_ASC(2, R.string.cc_group_space_complete_assignment_sort_update_asc),
        UPDATE_TIME_DESC(2, R.string.cc_group_space_complete_assignment_sort_update_desc);

        OrderByEmum(int value, int resourceId) {
            this.value = value;
            this.nameResId = resourceId;
        }

        int value;
        int nameResId;

        public int getValue() {
            return value;
        }

        int getNameResId() {
            return nameResId;
        }
    }
    /**
     * 点评筛选类型
     */
    public enum EvaluateFilterEmum {
        /**
         * The number is sent as the filter parameter; the label is shown in the filter dialog and
         * compared against the picked item to map the choice back.
         */
        ALL(1, R.string.cc_group_space_complete_assignment_evaluate_all_status_text),
        YES(2, R.string.cc_group_space_complete_assignment_evaluate_status_text),
        NO(3, R.string.cc_group_space_complete_assignment_evaluate_no_status_text);

        EvaluateFilterEmum(int value, int resourceId) {
            this.value = value;
            this.nameResId = resourceId;
        }

        int value;
        int nameResId;

        public int getValue() {
            return value;
        }

        int getNameResId() {
            return nameResId;
        }
    }

    private enum ErrorStatus{
        /**
         * Each value picks an image and texts in setErrorStatus; CONTENT_EMPTY also depends on the
         * active filter, and only NET_WORK_ERROR gets a retry button.
         */
        NET_WORK_ERROR, ARTICLE_DELETE, ARTICLE_NO_EXIST, ARTICLE_NO_PASS,ARTICLE_GROUP_DISMISS, CONTENT_EMPTY
    }

}
