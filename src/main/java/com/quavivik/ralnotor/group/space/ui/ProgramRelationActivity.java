/*
 * Shows a paged list of a group's programs from GroupApi and returns the one the user taps as an
 * activity result. onCreate reads the group and video IDs, builds the views and footer, and issues
 * the first NORMAL request. Each request's callback replaces or extends mData and hands it to the
 * inner Adapter, which keeps a reference to the same list. Pull-to-refresh and the error tip's
 * retry restart paging at offset 0, while load-more and the footer retry fetch the page at mStart.
 * The loading indicators, footer and error tip are switched according to the RequestStatus that
 * started each request.
 */
package com.quavivik.ralnotor.group.space.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavivik.ralnotor.comment.remote.GroupApi;
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback;
import com.quavivik.ralnotor.comment.remote.model.GroupProgramListResult;
import com.quavivik.ralnotor.comment.remote.model.vo.GroupProgramListVO;
import com.quavivik.ralnotor.comment.remote.model.vo.GroupProgramVO;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.ListUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.core.widget.CustomTipView;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.recyclerview.LoadMoreRecyclerView;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;
import com.quavivik.ralnotor.widget.recyclerview.listener.OnLoadMoreListener;
import com.quavivik.ralnotor.widget.span.CenterAlignImageSpan;

import java.util.List;

/**
 * <p/>
 * 动态选择课时
 * <p/>
 *
 */

@Deprecated
public class ProgramRelationActivity extends BaseActivity implements View.OnClickListener, CustomTipView.OnTipViewActionListener, OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * 返回上一级按钮控件
     */
    private ImageView ivBack;

    /**
     * 动态关联课时列表控件
     */
    private LoadMoreRecyclerView mRecyclerView;
    /**
     * 全局loading控件
     */
    private View mGlobalLoading;
    /**
     * 加载提示或异常提示
     */
    private CustomTipView mCustomTipView;

    /**
     * 下拉刷新控件
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Created in initRecyclerView but attached to mRecyclerView only by the first successful load
     * in loadRecyclerView.
     */
    private Adapter mAdapter;
    /**
     * mRecyclerView Layout 管理器
     */
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Footer views inflated in initRecyclerView; until then they are null, and setFooterStatus
     * does nothing.
     */
    private ImageView mLoadMoreLoadingView;
    private LinearLayout mLoadMoreView;
    private ImageView mLoadMoreNoMoreView;
    private View mLoadMoreRetryView;
    private AnimationDrawable mLoadMoreLoadingAnim;

    /**
     * Null until the first successful NORMAL or REFRESH response. After that it is the same list
     * object the adapter renders, so appending a page here changes the adapter's data directly.
     */
    private List<GroupProgramVO> mData;

    /**
     * 分页请求，每页下载数量
     */
    private final int LIMIT = 20;
    /**
     * Server offset of the next page. It advances by LIMIT after each non-empty response, for
     * example 0, then 20, then 40. It is reset to 0 before a refresh or a network-error retry. The
     * placeholder row prepended locally does not count toward this offset.
     */
    private int mStart = 0;

    /**
     * Result code and extra key of the result contract; the caller reads the chosen GroupProgramVO
     * under KEY_PROGRAM.
     */
    public static final int RESULT_CODE_CHOOSE_TAG_OK = 1000;
    public static final String KEY_PROGRAM = "key_program";

    /**
     * Both IDs default to -1 when the launching intent omits them.
     */
    private long mGroupId;

    /**
     * 当前选中的视频ID
     */
    private long mVideoId;

    /**
     * 页面启动入口
     *
     * @param context   启动上下文
     * @param groupId   小组ID
     * @param videoId   视频ID
     * @param requestId 回调标识ID
     */
    public static void start(Context context, long groupId, long videoId, int requestId) {
        Intent intent = new Intent(context, ProgramRelationActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("videoId", videoId);
        // Only an Activity can receive a result, so for any other context nothing is started.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestId);
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before the first request, because the request sends mGroupId and the
        // adapter compares every row with mVideoId.
        mGroupId = getIntent().getLongExtra("groupId", -1);
        mVideoId = getIntent().getLongExtra("videoId", -1);
        setContentView(R.layout.cc_comment_program_relation);
        initView();
        setOnListener();

        // Must run before the first request, because hideLodingStatus(NORMAL) updates footer views
        // that are created here.
        initRecyclerView();
        requestGrouProgramList(RequestStatus.NORMAL);
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.left_back);

        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recyclerview);
        mGlobalLoading = findViewById(R.id.global_loading);
        mCustomTipView = (CustomTipView) findViewById(R.id.fail_tip);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);

        int color = getResources().getColor(R.color.cc_richtext_business_base_app_color);
        mSwipeRefreshLayout.setColorSchemeColors(color, color);
    }


    private void setOnListener() {
        ivBack.setOnClickListener(this);
        mCustomTipView.setOnActionListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setOnLoadMoreListener(this);
    }

    /**
     * 初始化mRecyclerView
     */
    private void initRecyclerView() {
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the layout params are set explicitly below to make the
        // footer full width.
        mLoadMoreView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.cc_core_footer_load_more, null);
        mLoadMoreLoadingView = (ImageView) mLoadMoreView.findViewById(R.id.loading_bar);
        mLoadMoreNoMoreView = (ImageView) mLoadMoreView.findViewById(R.id.no_more);
        mLoadMoreRetryView = mLoadMoreView.findViewById(R.id.retry);
        // Assumes the footer's loading image holds an AnimationDrawable; setFooterStatus starts
        // and stops it.
        mLoadMoreLoadingAnim = (AnimationDrawable) mLoadMoreLoadingView.getDrawable();
        mLoadMoreRetryView.setOnClickListener(this);
        mLoadMoreView.setLayoutParams(layoutParams);

        mAdapter = new Adapter(mData);
        mAdapter.setFooterView(mLoadMoreView);
        mAdapter.setOnRecyclerClickListener(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
    }

    /**
     * 获取小组课时列表
     *
     * @param requestStatus 请求状态
     */
    private void requestGrouProgramList(final RequestStatus requestStatus) {
        // Shows the indicator that matches the trigger before the asynchronous call; each callback
        // branch calls hideLodingStatus with the same status.
        showLodingStatus(requestStatus);

        GroupApi.selfGroupProgramList("1", String.valueOf(mGroupId), LIMIT, mStart, new RemoteServiceCallback<GroupProgramListResult>() {
            @Override
            public void onRemoteServiceSuccess(GroupProgramListResult item) {
                // The response can arrive after the activity began finishing, so it updates no
                // views in that case.
                if (isFinishing()) {
                    return;
                }
                hideLodingStatus(requestStatus);
                if (requestStatus == RequestStatus.LOAD_MORE) {
                    // The new page is appended to the list the adapter already holds;
                    // loadRecyclerView then only needs to notify.
                    mData.addAll(item.getData().getItems());
                } else {
                    // NORMAL and REFRESH replace the whole list, then initData prepends the
                    // placeholder row.
                    mData = item.getData().getItems();
                    initData();
                }
                // The check covers the accumulated list. A first page with no items shows the
                // empty tip without advancing mStart, while an empty later page still leaves
                // earlier rows on screen.
                if (ListUtils.isEmpty(mData)) {
                    setErrorStatus(ErrorStatus.CONTENT_EMPTY);
                    return;
                }
                mStart = mStart + LIMIT;
                // Whether the list may request another page is decided by the server's next-page
                // flag, not by the page size.
                mRecyclerView.setHasMore(item.getData().isNextPage());
                loadRecyclerView();
            }

            @Override
            public boolean onRemoteServiceFailure(int errorCode, String msg) {
                if (isFinishing()) {
                    return true;
                }
                hideLodingStatus(requestStatus);
                // hideLodingStatus has just cleared the loading flag; it is set again and the
                // footer shows the retry button, whose click in onClick issues the next LOAD_MORE
                // request for the same mStart.
                if (requestStatus == RequestStatus.LOAD_MORE) {
                    mRecyclerView.setLoading(true);
                    setFooterStatus(LoadStatus.RETRY);
                } else {
                    // A failed first load or refresh replaces the list with the network-error tip,
                    // whose action button reloads from offset 0.
                    setErrorStatus(ErrorStatus.NET_WORK_ERROR);
                }
                return true;
            }
        });
    }

    private void loadRecyclerView() {
        // setErrorStatus hides the refresh layout, so a later successful load has to show it
        // again.
        if (mSwipeRefreshLayout.getVisibility() != View.VISIBLE) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        mAdapter.setDataList(mData);
        // The first success attaches the adapter; later loads only notify it of changes.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When the list is non-empty, inserts a row at position 0 that has only its video name set, so
     * the user can choose no program. For example, 5 server items become 6 rows. An empty list
     * stays empty, so the empty tip is still shown.
     */
    private void initData() {
        // 添加一条不关联课时条目
        if (ListUtils.isEmpty(mData)) {
            return;
        }
        GroupProgramVO groupProgramVO = new GroupProgramVO();
        groupProgramVO.setVideoName("不关联课时");
        mData.add(0, groupProgramVO);
    }

    private void finishActivity() {
        finish();
        AnimUtils.finishActivityFromRightAnim(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_back) {
            finishActivity();
        } else if (v.getId() == R.id.retry) {
            // Retry is ignored while a pull-to-refresh is running, so a load-more cannot overlap a
            // refresh that resets mStart.
            if (!mSwipeRefreshLayout.isRefreshing()) {
                requestGrouProgramList(RequestStatus.LOAD_MORE);
            }
        }
    }


    @Override
    public void onActionButtonClicked() {
        // The tag is set in setErrorStatus. Only NET_WORK_ERROR has an action; CONTENT_EMPTY
        // stores no tag and no action text.
        ErrorStatus errorStatus = (ErrorStatus) mCustomTipView.getTag();

        switch (errorStatus) {

            case NET_WORK_ERROR:
                mCustomTipView.setVisibility(View.GONE);
                // Paging restarts at offset 0, and the NORMAL request shows the global loading
                // view again.
                mStart = 0;
                requestGrouProgramList(RequestStatus.NORMAL);
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        requestGrouProgramList(RequestStatus.LOAD_MORE);
    }


    @Override
    public void onRefresh() {
        // Reset before the request, so the refreshed first page replaces mData from offset 0.
        mStart = 0;
        requestGrouProgramList(RequestStatus.REFRESH);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 选择关联课时
        Intent intent = new Intent();
        // position indexes mData, the same list the adapter binds, so position 0 returns the
        // placeholder row. Rows with a positive task ID never reach here because Adapter.onClick
        // filters them.
        intent.putExtra(KEY_PROGRAM, mData.get(position));
        setResult(RESULT_CODE_CHOOSE_TAG_OK, intent);
        finish();
        AnimUtils.finishActivityFromRightAnim(this);
    }

    /**
     * 设置不同请求状态中的loding
     *
     * @param requestStatus 请求状态
     */
    private void showLodingStatus(RequestStatus requestStatus) {
        switch (requestStatus) {

            case NORMAL:
                mGlobalLoading.setVisibility(View.VISIBLE);
                break;
            case LOAD_MORE:
                // Pull-to-refresh is disabled while a page is being appended and re-enabled in
                // hideLodingStatus.
                mSwipeRefreshLayout.setEnabled(false);
                mRecyclerView.setLoading(true);
                setFooterStatus(LoadStatus.LOADING);
                break;
            case REFRESH:
                // A refresh shows only the swipe layout's own spinner, so the footer is left
                // unchanged.
                mRecyclerView.setLoading(true);
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏不同请求状态中的loding
     *
     * @param requestStatus 请求状态
     */
    private void hideLodingStatus(RequestStatus requestStatus) {
        switch (requestStatus) {

            case NORMAL:
                mGlobalLoading.setVisibility(View.GONE);
                // After the first load the footer shows its no-more state; whether it is visible
                // at all is decided in bindView.
                setFooterStatus(LoadStatus.NO_MORE);
                break;
            case LOAD_MORE:
                mSwipeRefreshLayout.setEnabled(true);
                mRecyclerView.setLoading(false);
                setFooterStatus(LoadStatus.NO_MORE);
                break;
            case REFRESH:
                mRecyclerView.setLoading(false);
                // Ends the spinner the user started by pulling.
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            default:
                break;
        }
    }

    /**
     * 不同异常状态提示
     *
     * @param errorStatus
     */
    private void setErrorStatus(ErrorStatus errorStatus) {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mCustomTipView.setVisibility(View.VISIBLE);
        // These defaults remain for any status without a case. Action text stays empty and the tag
        // stays null unless the status is NET_WORK_ERROR.
        int tipImgID = -1;
        String tipText = "";
        String tipActionText = "";
        ErrorStatus tagErrorStatus = null;
        switch (errorStatus) {
            case NET_WORK_ERROR:
                tipImgID = R.drawable.cc_pubres_vacant_04;
                tipText = getResources().getString(R.string.cc_comment_toast_network_error_tip);
                tipActionText = getResources().getString(R.string.cc_pubres_failed_refresh);
                tagErrorStatus = ErrorStatus.NET_WORK_ERROR;
                break;
            case CONTENT_EMPTY:
                tipImgID = R.drawable.cc_pubres_vacant_05;
                tipText = getResources().getString(R.string.cc_core_program_list_empty_text);
                break;
            default:
                break;
        }
        mCustomTipView.setTipImageResource(tipImgID);
        mCustomTipView.setTipText(tipText);
        mCustomTipView.setTipActionText(tipActionText);
        // onActionButtonClicked reads this tag to decide what the action button does.
        mCustomTipView.setTag(tagErrorStatus);
    }

    /**
     * 加载更多FooterView状态
     *
     * @param loadStatus
     */
    private void setFooterStatus(LoadStatus loadStatus) {
        // Guards calls made before initRecyclerView has inflated the footer.
        if (mLoadMoreLoadingView == null
                || mLoadMoreLoadingAnim == null
                || mLoadMoreNoMoreView == null
                || mLoadMoreRetryView == null) {
            return;
        }
        // Exactly one footer child is visible per state, and the animation runs only while
        // LOADING.
        if (loadStatus == LoadStatus.LOADING) {
            mLoadMoreLoadingView.setVisibility(View.VISIBLE);
            mLoadMoreLoadingAnim.start();
            mLoadMoreNoMoreView.setVisibility(View.GONE);
            mLoadMoreRetryView.setVisibility(View.GONE);
        } else if (loadStatus == LoadStatus.RETRY) {
            mLoadMoreLoadingView.setVisibility(View.GONE);
            mLoadMoreLoadingAnim.stop();
            mLoadMoreNoMoreView.setVisibility(View.GONE);
            mLoadMoreRetryView.setVisibility(View.VISIBLE);
        } else if (loadStatus == LoadStatus.NO_MORE) {
            mLoadMoreLoadingView.setVisibility(View.GONE);
            mLoadMoreLoadingAnim.stop();
            mLoadMoreNoMoreView.setVisibility(View.VISIBLE);
            mLoadMoreRetryView.setVisibility(View.GONE);
        }
    }

    /**
     * 请求状态类型
     */
    private enum RequestStatus {
        // 普通请求
        NORMAL,
        // 加载更多
        LOAD_MORE,
        // 下拉刷新
        REFRESH
    }

    /**
     * 异常状态
     */
    private enum ErrorStatus {
        NET_WORK_ERROR,
        CONTENT_EMPTY
    }

    /**
     * 加载状态
     */
    private enum LoadStatus {
        NO_MORE,
        RETRY,
        LOADING
    }

    private class Adapter extends HFRecyclerViewAdapter<GroupProgramVO> implements View.OnClickListener {

        public Adapter(List<GroupProgramVO> list) {
            super(list);
        }

        /**
         * Points the base class's list at the activity's list instead of copying it, so later
         * appends to mData are bound after notifyDataSetChanged.
         */
        public void setDataList(List<GroupProgramVO> dataList) {
            mDataList = dataList;
        }

        private final int VIEW_TYPE_NORMAL = 0;

        @Override
        public RecyclerView.ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            ViewHolder viewHolder = null;
            // getViewType always returns VIEW_TYPE_NORMAL, so this branch always creates the
            // holder.
            if (viewType == VIEW_TYPE_NORMAL) {
                View itemView = layoutInflater.inflate(R.layout.cc_comment_program_relation_item, parent, false);
                viewHolder = new ViewHolder(itemView);
            }
            return viewHolder;
        }

        @Override
        public void bindView(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ViewHolder) {
                ((ViewHolder) holder).itemView.setOnClickListener(this);

                ViewHolder viewHolder = (ViewHolder) holder;
                Context context = viewHolder.itemView.getContext();
                // Holders are recycled, so the text and the subStatus and releaseView visibility
                // left by a previous row are cleared first.
                viewHolder.reset();

                GroupProgramVO groupProgramVO = mDataList.get(position);
                viewHolder.itemView.setTag(position);

                // The row whose video ID equals the one passed at start is drawn as selected. The
                // default of -1 matches no row with a non-negative ID.
                if (mVideoId == groupProgramVO.getVideoId()) {
                    viewHolder.radioBtn.setBackgroundResource(R.drawable.cc_comment_radio_bg_select);
                } else {
                    viewHolder.radioBtn.setBackgroundResource(R.drawable.cc_comment_radio_bg_normal);
                }

                String substText = "";
                int resId = 0;
                // A row with video ID 0, such as a placeholder, shows only its name. The task
                // check further down can still make subStatus visible again.
                if (groupProgramVO.getVideoId() == 0) {
                    viewHolder.subText.setVisibility(View.GONE);
                    viewHolder.subStatus.setVisibility(View.GONE);
                    viewHolder.releaseView.setVisibility(View.GONE);
                } else {
                    viewHolder.subText.setVisibility(View.VISIBLE);
                }

                // Picks the subtitle text and badge icon by live status. Status 0 shows the
                // forecast date range with the trailer icon. Status 10, and any status without a
                // case, shows the live count with the live icon. Status 11 shows the play count
                // with no icon. Except for status 0, these cases hide subText, so subtitle text
                // appears only for status 0 rows with a nonzero video ID.
                switch (groupProgramVO.getLiveStatus()) {
                    // 预告
                    case 0:
                        substText = DateTimeUtils.mergeTwoDateTime(groupProgramVO.getForecastStartDate(), groupProgramVO.getForecastEndDate());
                        resId = R.drawable.cc_comment_ic_program_trailer;
                        break;
                    // 直播
                    case 10:
                        substText = context.getResources().getString(R.string.cc_comment_program_relation_sub_live_tip, NumberUtils.processCountNumber(context, groupProgramVO.getLiveCount()));
                        resId = R.drawable.cc_comment_ic_program_live;
                        viewHolder.subText.setVisibility(View.GONE);
                        break;
                    case 11:
                        substText = context.getResources().getString(R.string.cc_comment_program_relation_sub_play_tip, NumberUtils.processCountNumber(context, groupProgramVO.getPlayCount()));
                        viewHolder.subText.setVisibility(View.GONE);
                        break;
                    default:
                        substText = context.getResources().getString(R.string.cc_comment_program_relation_sub_live_tip, NumberUtils.processCountNumber(context, groupProgramVO.getLiveCount()));
                        resId = R.drawable.cc_comment_ic_program_live;
                        viewHolder.subText.setVisibility(View.GONE);
                        break;
                }
                // The badge is prefixed only when there is an icon and a positive video ID. For
                // example, a status 11 row (resId 0) or a row with video ID 0 gets its plain name.
                if (groupProgramVO.getVideoId() > 0 && resId > 0) {
                    viewHolder.programName.setText(getImageSpan(context, resId));
                    viewHolder.programName.append("  " + groupProgramVO.getVideoName());
                } else {
                    viewHolder.programName.setText(groupProgramVO.getVideoName());
                }

                viewHolder.subText.setText(substText);

                // The release view appears only on the currently selected row when it is a trailer
                // or live program with a positive video ID and no task ID.
                if ((groupProgramVO.getLiveStatus() == 0
                        || groupProgramVO.getLiveStatus() == 10)
                        && groupProgramVO.getVideoId() > 0
                        && groupProgramVO.getTaskId() <= 0
                        && mVideoId == groupProgramVO.getVideoId()) {
                    viewHolder.releaseView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.releaseView.setVisibility(View.GONE);
                }

                // 发布后不可用
                if (groupProgramVO.getTaskId() > 0) {
                    viewHolder.subStatus.setVisibility(View.VISIBLE);
                    viewHolder.radioBtn.setBackgroundResource(R.drawable.cc_comment_radio_bg_not_select);
                    viewHolder.programName.setTextColor(context.getResources().getColor(R.color.cc_richtext_business_base_divider_c));
                    viewHolder.subText.setTextColor(context.getResources().getColor(R.color.cc_richtext_business_base_divider_c));
                } else {
                    viewHolder.subStatus.setVisibility(View.GONE);
                    viewHolder.programName.setTextColor(context.getResources().getColor(R.color.cc_richtext_business_base_text_color));
                    viewHolder.subText.setTextColor(context.getResources().getColor(R.color.cc_richtext_business_base_text_color_gry));
                }
            }
            // Runs for each bound row, hiding the footer while the adapter's item count is below
            // LIMIT. For example, a count of 13 hides it and a count of 21 shows it.
            getFooterView().setVisibility(getItemCount() < LIMIT ? View.GONE : View.VISIBLE);
        }

        /**
         * 加载列表view
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView programName;
            TextView subText;
            View subStatus;
            View releaseView;
            View radioBtn;

            public ViewHolder(View itemView) {
                super(itemView);
                initView();
            }

            private void initView() {
                radioBtn = itemView.findViewById(R.id.radio_btn);
                programName = (TextView) itemView.findViewById(R.id.program_name);
                subText = (TextView) itemView.findViewById(R.id.sub_text);
                subStatus = itemView.findViewById(R.id.sub_status);
                releaseView = itemView.findViewById(R.id.release_ll);
            }

            /**
             * Clears only the texts and the two optional views; bindView sets the colors and radio
             * background on every bind.
             */
            public void reset() {
                programName.setText("");
                subText.setText("");
                subStatus.setVisibility(View.GONE);
                releaseView.setVisibility(View.GONE);
            }
        }


        private AdapterView.OnItemClickListener mOnRecyclerClickListener;

        public void setOnRecyclerClickListener(AdapterView.OnItemClickListener onRecyclerClickListener) {
            mOnRecyclerClickListener = onRecyclerClickListener;
        }

        @Override
        public void onClick(View v) {
            // The tag is the position stored in bindView, so it matches the row at the time of its
            // last bind.
            int position = (int) v.getTag();
            GroupProgramVO obj = mDataList.get(position);
            // Rows with a positive task ID are not selectable. The parent argument is passed as
            // null and the id carries the video ID.
            if (mOnRecyclerClickListener != null && obj.getTaskId() <= 0) {
                mOnRecyclerClickListener.onItemClick(null, v, position, obj.getVideoId());
            }
        }

        /**
         * Builds a one-character string whose single character is drawn as the icon, sized 28 by
         * 15 dp and vertically centered by CenterAlignImageSpan. bindView then appends two spaces
         * and the name after it.
         */
        private SpannableString getImageSpan(Context aContext, int resId) {
            int width = DensityUtil.dip2px(aContext, 28);
            int height = DensityUtil.dip2px(aContext, 15);
            SpannableString spannableString = new SpannableString(".");
            Drawable drawable = aContext.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, width, height);
            CenterAlignImageSpan span = new CenterAlignImageSpan(drawable);
            // The span covers only index 0; INCLUSIVE_EXCLUSIVE means text inserted at its start
            // would take the span, but text appended at its end does not.
            spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        @Override
        public int getViewType(int position) {
            return VIEW_TYPE_NORMAL;
        }
    }
}
