/*
 * Lets the user choose which program (lesson) an assignment is linked to, then creates, edits or
 * publishes that assignment. There are two entry modes. Mode 0 reads rich-text editor data from
 * RichTextEditorMemory and calls ArticleApi to add or edit. Mode 1 publishes an existing draft
 * thread through AssignmentApi. The paged program list comes from GroupApi and is held in mData,
 * with a "not linked" row placed at the top. The inner Adapter draws each row against
 * mCurrentSelectVideoId, and onItemClick moves that selection. On success the activity opens
 * PublishSuccessActivity or shows a toast, posts a GroupZoneUINotify event and finishes.
 */
package com.quavivik.ralnotor.group.space.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.google.gson.Gson;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputAssignmentExtendData;
import com.quavivik.ralnotor.comment.remote.GroupApi;
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback;
import com.quavivik.ralnotor.comment.remote.model.GroupProgramListResult;
import com.quavivik.ralnotor.comment.remote.model.vo.GroupProgramVO;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.ListUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.core.widget.CustomTipView;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify;
import com.quavivik.ralnotor.group.space.remote.ArticleApi;
import com.quavivik.ralnotor.group.space.remote.AssignmentApi;
import com.quavivik.ralnotor.group.space.remote.model.AddAssignmentResult;
import com.quavivik.ralnotor.group.space.remote.model.ArticleEditResult;
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO;
import com.quavivik.ralnotor.group.space.ui.homework.PublishSuccessActivity;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.http.model.BooleanResponseData;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.http.rxjava.functions.RemoteCommonConsumer;
import com.quavivik.ralnotor.richtext.business.base.ui.RichTextEditorMemory;
import com.quavivik.ralnotor.support.pullrefreshlayout.PullRefreshLayout;
import com.quavivik.ralnotor.support.pullrefreshlayout.footer.LoadMoreFooter;
import com.quavivik.ralnotor.support.pullrefreshlayout.header.PullToRefreshHeader;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.recyclerview.adapter.HFRecyclerViewAdapter;
import com.quavivik.ralnotor.widget.span.CenterAlignImageSpan;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description:    作业-关联课时
 *
 */
public class AssignmentSettingActivity extends BaseActivity implements View.OnClickListener,
        CustomTipView.OnTipViewActionListener,AdapterView.OnItemClickListener {

    /**
     * Page size sent with each program-list request, and also the step by which mStart advances
     * after each non-empty page.
     */
    private final int LIMIT = 20;
    private TextView mCompleteBtn;
    private ImageView ivBack;
    private View mLoading;
    private CustomTipView mCustomTipView;
    private RecyclerView mRecyclerView;
    private PullRefreshLayout mPullRefreshLayout;
    private Adapter mAdpter;
    private RichTextOutputAssignmentExtendData mEditorData;
    /**
     * Offset of the next page to request. Refresh and retry reset it to 0, and each successful
     * non-empty response adds LIMIT to it.
     */
    private int mStart;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Index in mData of the selected row. onItemClick needs it to redraw the previously selected
     * row before moving the selection.
     */
    private int mCurrentSelectIndex;
    private List<GroupProgramVO> mData;
    private boolean mIsEdit = false;//是编辑还是新建
    private boolean mIsProgramUpdate = false;//编辑时是否可以修改关联课时
    /**
     * This is the key that bindView compares with each row's videoId to draw the selected radio
     * button and the release dot, so it must change before rows are re-bound.
     */
    private long mCurrentSelectVideoId = 0L;//当前选中课时id
    private int mFromType;//来源 0 评论或课程页 1 草稿箱
    private long mThreadId;
    private long mGroupId;
    private View mTipsView;
    private TextView mTipsName;
    /**
     * Used only for analytics and the success page in the draft flow. A value of 3 is reported as
     * "pager" and any other value as "custom".
     */
    private int mThreadType = 2;//作业类型，3 为试卷作业
    /**
     * Created lazily on the first draft publish and reused after that.
     */
    private AssignmentApi assignmentApi;
    /**
     * Full-screen progress shown only while the list loads for the first time or after a retry.
     * mLoading covers submit requests instead.
     */
    private View mGlobalLoading;

    /**
     * Entry point for the editor flow (from type 0). requestCode is the editor-memory id that
     * onCreate reads back under the "objectId" key, and isEdit picks edit rather than add on
     * completion.
     */
    public static void start(Context context, String requestCode, boolean isEdit) {
        Intent intent = new Intent(context, AssignmentSettingActivity.class);
        intent.putExtra("objectId", requestCode);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("key_from_type", 0);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    /**
     * Entry point for publishing a draft (from type 1). businessId becomes the group id and type
     * becomes mThreadType. These extras are read under the same keys in onCreate.
     */
    public static void start(Context context, long threadId, long businessId, int type) {
        Intent intent = new Intent(context, AssignmentSettingActivity.class);
        intent.putExtra("threadId", threadId);
        intent.putExtra("business", businessId);
        intent.putExtra("topicType", type);
        intent.putExtra("key_from_type", 1);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    /**
     * Reads the entry mode from the Intent and sets up the views in a fixed order: the adapter
     * must exist before any request's response calls loadRecyclerView. It then either shows the
     * read-only linked program or fetches the first page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_comment_assigment_setting);

        // A missing extra falls back to 0, so an Intent without "key_from_type" is treated as the
        // editor flow and needs a valid "objectId".
        mFromType = getIntent().getIntExtra("key_from_type", 0);
        if (mFromType == 0) {
            String memoryId = getIntent().getStringExtra("objectId");
            // onItemClick and requestEditArticle later write the chosen source back into this
            // extend-data object.
            mEditorData = (RichTextOutputAssignmentExtendData) RichTextEditorMemory.Companion.getEditorOutputData(memoryId).getExtendData();
            mIsEdit = getIntent().getBooleanExtra("isEdit", false);
        } else {
            mThreadId = getIntent().getLongExtra("threadId", 0L);
            mGroupId = getIntent().getLongExtra("business", 0L);
            mThreadType = getIntent().getIntExtra("topicType", 2);
        }

        // Linking can change in edit mode only when the stored publish status is 0. In every other
        // edit case the page is read-only.
        if (mIsEdit && mEditorData != null) {//编辑模式 只有未发布是可以修改关联课时
            mIsProgramUpdate = mEditorData.getPublishStatus() == 0;
        }

        initView();
        setOnListener();
        initPullRefreshView();
        initRecyclerView();

        // In read-only edit mode no network request is made: the list holds only the current
        // linked program, or a placeholder row.
        if (mIsEdit && !mIsProgramUpdate) {//根据是从什么入口进入，进行内容初始化
            loadEditContentView();
        } else {
            requestGrouProgramList(false,false);
        }
    }

    private void initView() {
        ivBack = findViewById(R.id.left_back);
        mCompleteBtn = findViewById(R.id.complete);
        mLoading =  findViewById(R.id.loading);
        mCustomTipView =  findViewById(R.id.fail_tip);
        mPullRefreshLayout =  findViewById(R.id.pull_refresh_layout);
        mRecyclerView =  findViewById(R.id.recycler_view);
        mGlobalLoading = findViewById(R.id.global_loading);
    }

    private void setOnListener() {
        ivBack.setOnClickListener(this);
        mCompleteBtn.setOnClickListener(this);
        mCustomTipView.setOnActionListener(this);
        // Consumes every touch on the submit overlay, so the list and buttons can't be used while
        // a request is running.
        mLoading.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Colours part of the header tip text with the delete colour. It must run after createHeadView
     * has assigned mTipsView and mTipsName.
     */
    private void initTipsView() {
        mTipsView.setVisibility(View.VISIBLE);
        SpannableStringBuilder style = new SpannableStringBuilder();
        ForegroundColorSpan foreground =
                new ForegroundColorSpan(getResources().getColor(R.color.cc_group_space_assignment_delete));
        String tips;
        int start;
        // Edit mode drops the first 14 characters and colours the whole remainder. New mode keeps
        // the full text and colours from index 14 to the end.
        if (mIsEdit) {
            start = 0;
            tips = mTipsName.getText().toString().substring(14);
        } else {
            start = 14;
            tips = mTipsName.getText().toString();
        }
        style.append(tips);
        style.setSpan(foreground, start, tips.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTipsName.setText(style);
    }

    /**
     * Pull-to-refresh is on for new assignments and for editable edits, which matches the rule in
     * onCreate.
     */
    private void initPullRefreshView() {
        //编辑且不可修改关联课时时，不允许下拉刷新
        mPullRefreshLayout.setRefreshEnable(!mIsEdit||mIsProgramUpdate);
        if (mPullRefreshLayout.isRefreshEnable()) {
            mPullRefreshLayout.setHeaderView(new PullToRefreshHeader(this));
            mPullRefreshLayout.setHeaderShowGravity(6);
        }

        mPullRefreshLayout.setFooterView(new LoadMoreFooter(this));
        // Load-more starts off. Each list response later passes its next-page flag to
        // setHasLoadMoreData or loadMoreCompleted.
        mPullRefreshLayout.setLoadMoreEnable(false);
        mPullRefreshLayout.setAutoLoadingEnable(true);
        mPullRefreshLayout.setFooterShowGravity(6);

        mPullRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging from the first page. The success branch then replaces
                // mData instead of appending to it.
                mStart = 0;
                requestGrouProgramList(false,true);
            }

            @Override
            public void onLoading() {
                requestGrouProgramList(true,false);
            }
        });
    }

    /**
     * Inflates the list header and keeps references to its tip views. initTipsView needs them, so
     * the two findViewById calls must come before it.
     */
    private View createHeadView(){
        View headView = LayoutInflater.from(this).inflate(R.layout.cc_comment_program_relation_head_view, null);
        mTipsView = headView.findViewById(R.id.tips_view);
        mTipsName = headView.findViewById(R.id.tips_name);
        initTipsView();
        return headView;
    }

    /**
     * Configures a vertical layout and turns off change animations, so notifyItemChanged on
     * selection redraws without a crossfade. It then builds the header and prepares the adapter.
     * The adapter is attached to the RecyclerView only later, in loadRecyclerView.
     */
    private void initRecyclerView() {
        if (mLinearLayoutManager == null) {
            mLinearLayoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        }

        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        View v = createHeadView();
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(layoutParams);
        // The adapter is created once. On a later call the current list is handed to it instead.
        if (mAdpter == null) {
            mAdpter = new Adapter(mData);
            mAdpter.setOnRecyclerClickListener(this);
        } else {
            mAdpter.setDataList(mData);
        }
        if (mAdpter != null) {
            mAdpter.setHeaderView(v);
        }
    }

    private void loadMoreCompleted(boolean success, boolean hasMoreData) {
        mPullRefreshLayout.loadMoreCompleted(success, hasMoreData);
    }

    /**
     * Passes the next-page flag from a first-page or refresh response on to the layout.
     */
    private void loadMoreData(boolean hasMoreData) {
        mPullRefreshLayout.setHasLoadMoreData(hasMoreData);
    }

    private void refreshComplete(boolean success) {
        mPullRefreshLayout.refreshComplete(success);
    }

    /**
     * Shows the list again, since setErrorStatus may have hidden it. It attaches the adapter on
     * the first call and notifies a full data change after that.
     */
    private void loadRecyclerView() {
        if (mPullRefreshLayout.getVisibility() != View.VISIBLE) {
            mPullRefreshLayout.setVisibility(View.VISIBLE);
        }
        mAdpter.setDataList(mData);
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mAdpter);
        } else {
            mAdpter.notifyDataSetChanged();
        }
    }

    /**
     * The exit animation is applied right after finish().
     */
    private void finishActivity() {
        finish();
        AnimUtils.finishActivityFromRightAnim(this);
    }

    /**
     * 列表首位插入“不关联课时”，编辑且可修改关联课时时再插入原有关联的课时
     */
    private void initData() {
        // An empty or null server list is left unchanged, so the caller still sees it as empty and
        // shows the empty state instead of a lone "not linked" row.
        if (ListUtils.isEmpty(mData)) {
            return;
        }

        // Placeholder row for choosing no program. Only its name is set.
        GroupProgramVO notRelation = new GroupProgramVO();
        notRelation.setVideoName("不关联课时");
        mData.add(0, notRelation);

        // When an editable assignment already links a program (source type 2), the stored source
        // info is put at index 1 and selected. This way the current link stays visible even if the
        // server list doesn't contain it.
        if (mIsEdit && mIsProgramUpdate) {//编辑操作 且可修改关联课时
            if (mEditorData != null
                    && mEditorData.getSourceId() != null
                    && mEditorData.getSourceId() > 0
                    && mEditorData.getSourceType() != null
                    && mEditorData.getSourceType() == 2) {
                GroupProgramVO courseTemp = new Gson().fromJson(mEditorData.getSourceInfo(), GroupProgramVO.class);
                mData.add(1, courseTemp);
                mCurrentSelectVideoId = courseTemp.getVideoId();
                mCurrentSelectIndex = 1;
            }
        }
    }

    /**
     * Builds a one-row list for read-only edit mode. The row is either the linked program parsed
     * from the source info or a row named with the empty-program string.
     */
    private void loadEditContentView() {
        GroupProgramVO courseTemp = null;
        if (mEditorData != null
                && mEditorData.getSourceId() != null
                && mEditorData.getSourceId() > 0
                && mEditorData.getSourceType() != null
                && mEditorData.getSourceType() == 2) {
            courseTemp = new Gson().fromJson(mEditorData.getSourceInfo(),GroupProgramVO.class);
        } else {
            courseTemp = new GroupProgramVO();
            courseTemp.setVideoName(getString(R.string.cc_comment_assignment_setting_program_empty));
        }

        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(courseTemp);

        loadRecyclerView();
    }

    //返回该课时在列表中最后出现的位置，不存在时返回-1
    private int programIsExist(long videoId) {
        // Scans the whole list and keeps the last match. For example, ids [0, 42, 42] with videoId
        // 42 give 2, which is the server copy after the edit row inserted by initData. If nothing
        // matches, the result is -1.
        int index = -1;
        int current = 0;
        for (GroupProgramVO program : mData) {
            if (program.getVideoId() == videoId) {
                index = current;
            }
            current++;
        }
        return index;
    }

    /**
     * Mode 0 takes the group id from the editor data, so mEditorData must be non-null there. Mode
     * 1 uses the id passed in the Intent.
     */
    private long getFromGroupId() {
        return mFromType == 0 ? mEditorData.getBusinessId() : mGroupId;
    }

    /**
     * Hides the list and shows the tip view for the given state. The state is stored as the view's
     * tag so that onActionButtonClicked can act on it.
     */
    private void setErrorStatus(ErrorStatus status) {
        mPullRefreshLayout.setVisibility(View.GONE);
        mCustomTipView.setVisibility(View.VISIBLE);

        String tip = "";
        String actionText = "";
        int tipIcon = -1;
        // Only NET_WORK_ERROR is stored as a tag. The empty state has no action text and gets a
        // null tag.
        ErrorStatus tag = null;
        switch (status) {
            case NET_WORK_ERROR:
                tip = getResources().getString(R.string.cc_comment_toast_network_error_tip);
                actionText = getResources().getString(R.string.cc_pubres_failed_refresh);
                tipIcon = R.drawable.cc_pubres_vacant_04;
                tag = ErrorStatus.NET_WORK_ERROR;
                break;
            case CONTENT_EMPTY:
                tip = getResources().getString(R.string.cc_comment_assignment_setting_program_empty_tip);
                actionText = "";
                tipIcon = R.drawable.cc_pubres_vacant_05;
                break;
        }

        mCustomTipView.setTipImageResource(tipIcon);
        mCustomTipView.setTipText(tip);
        mCustomTipView.setTipActionText(actionText);
        mCustomTipView.setTag(tag);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps within the throttle window are ignored, so a double tap on "complete"
        // doesn't send two submit requests.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.left_back) {//返回
            finishActivity();
        } else if (id == R.id.complete) {//完成
            // Mode 0 adds or edits through the editor data. Mode 1 publishes the draft thread.
            if (mFromType == 0) {
                if (mIsEdit) {
                    requestEditArticle();
                } else {
                    requestAddArticle();
                }
            } else {
                requestPublishDraftAssignment();
            }
        }
    }

    /**
     * Retry for a network error: hides the tip view and reloads the first page with the
     * full-screen loading shown.
     */
    @Override
    public void onActionButtonClicked() {
        ErrorStatus status = (ErrorStatus) mCustomTipView.getTag();
        switch (status) {
            case NET_WORK_ERROR:
                mCustomTipView.setVisibility(View.GONE);
                mStart = 0;
                requestGrouProgramList(false,false);
                break;
        }
    }

    /**
     * Moves the selection to the tapped row. The position is a data index taken from the row tag
     * that bindView sets.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= mData.size()) {
            return;
        }

        GroupProgramVO program = mData.get(position);
        if (program != null) {
            long videoId = program.getVideoId();
            // Rows already linked to another assignment (taskId > 0) can't be chosen, and tapping
            // the selected row again does nothing.
            if (program.getTaskId() <=0 && videoId != mCurrentSelectVideoId) {
                // Only the editor flow records the choice in mEditorData. The draft flow reads
                // mCurrentSelectVideoId directly when publishing.
                if (mFromType == 0) {
                    mEditorData.setSourceId(videoId);
                    mEditorData.setSourceInfo(new Gson().toJson(program));
                    // Source type is 1 (no program) when the id is not positive, and 2 otherwise.
                    // For example, picking video 42 stores 42, its JSON and type 2.
                    mEditorData.setSourceType(videoId <= 0 ? 1 : 2);
                }
                mCurrentSelectVideoId = videoId;
                // Adapter positions count the header, so data index i is redrawn at i + 1. With a
                // header and the old index 1, row 2 is notified, then the new row. Because
                // mCurrentSelectVideoId is already updated, the old row re-binds as unselected.
                mAdpter.notifyItemChanged(mAdpter.getHeaderView() == null ? mCurrentSelectIndex : (mCurrentSelectIndex + 1));
                mCurrentSelectIndex = position;
                mAdpter.notifyItemChanged(mAdpter.getHeaderView() == null ? mCurrentSelectIndex : (mCurrentSelectIndex + 1));
            }
        }
    }

    /**
     * 加载关联课时
     */
    private void requestGrouProgramList(boolean isLoadMore, boolean isRefresh) {

        // Refresh and load-more show their own indicators. Only the first load and a retry use the
        // full-screen loading.
        if (!isRefresh &&!isLoadMore){
            mGlobalLoading.setVisibility(View.VISIBLE);// 界面无加载状态时，显示loading.普通页面加载
        }

        // Requests LIMIT items starting at mStart for the current group id.
        GroupApi.selfGroupProgramList("1", String.valueOf(getFromGroupId()), LIMIT, mStart,new RemoteServiceCallback<GroupProgramListResult>() {
            @Override
            public void onRemoteServiceSuccess(GroupProgramListResult result) {
                // Responses that arrive while the activity is finishing are dropped.
                if (isFinishing()) {
                    return;
                }

                // A load-more response is appended to the existing list and only ends the footer's
                // loading state.
                if (isLoadMore) {
                    loadMoreCompleted(true, result.getData().isNextPage());
                    mData.addAll(result.getData().getItems());
                } else {
                    loadMoreData(result.getData().isNextPage());
                    refreshComplete(true);
                    mGlobalLoading.setVisibility(View.GONE);
                    // The list is replaced with the server items, and initData then puts the
                    // placeholder and any editable existing link at the top.
                    mData = result.getData().getItems();
                    initData();
                }

                // An empty first page shows the empty state and leaves mStart unchanged.
                if (ListUtils.isEmpty(mData)) {
                    setErrorStatus(ErrorStatus.CONTENT_EMPTY);
                    return;
                }

                // After the first page mStart is 20, so the next load-more asks for offset 20, and
                // then 40.
                mStart += LIMIT;
                loadRecyclerView();

            }

            @Override
            public boolean onRemoteServiceFailure(int i, String s) {
                if (isFinishing()) {
                    return true;
                }

                // A failed load-more only marks the footer as failed and keeps the current list. A
                // failed first load or refresh replaces the list with the network-error tip.
                if (isLoadMore) {
                    loadMoreCompleted(false, true);
                } else {
                    mGlobalLoading.setVisibility(View.GONE);//需先隐藏。再显示错误页面
                    refreshComplete(false);
                    setErrorStatus(ErrorStatus.NET_WORK_ERROR);
                }

                return true;
            }
        });
    }

    /**
     * Creates a new assignment from the editor data plus the chosen program, then opens the
     * success page.
     */
    private void requestAddArticle() {
        mLoading.setVisibility(View.VISIBLE);

        //关联了预告或直播中的课时时为0，其余情况为1
        int publishStatus ;
        // The checks run in order so that mData.get is never called on an empty list or with index
        // -1. A selected program 42 with live status 10 gives 0. Status 11, no selection, or an id
        // missing from the list gives 1.
        if (ListUtils.isEmpty(mData) || programIsExist(mCurrentSelectVideoId) < 0 ||
                ((mData.get(programIsExist(mCurrentSelectVideoId)).getLiveStatus() != 0
                        && mData.get(programIsExist(mCurrentSelectVideoId)).getLiveStatus() != 10)
                        || mCurrentSelectVideoId <=0)) {
            publishStatus = 1;
        } else {
            publishStatus = 0;
        }

        // With a program selected, its id is sent with source type 2. Otherwise the group id is
        // sent with type 1.
        ArticleApi.addArticle(
                getFromGroupId(),
                mEditorData.getBusinessType(),
                mEditorData.getTitle(),
                mEditorData.getContent(),
                mEditorData.getPartContent(),
                publishStatus,
                mEditorData.getCurrentReplyViewStatus().getValue(),
                mEditorData.getSimpleContent(),
                mCurrentSelectVideoId > 0 ? mCurrentSelectVideoId : getFromGroupId() ,
                mCurrentSelectVideoId > 0 ? 2 : 1,
                mEditorData.getType(),
                mEditorData.getViewNeedReply(),
                mEditorData.getCurrentViewStatus().getValue(),
                true ,
                new RemoteServiceCallback<AddAssignmentResult>() {
                    @Override
                    public void onRemoteServiceSuccess(AddAssignmentResult result) {
                        if (isFinishing()) {
                            return;
                        }


                        // The creation source reported to analytics. An empty value is reported as
                        // "space".
                        String sourceStr = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class).getCreateAssignmentSource();

                        //bi上报布置作业成功
                        BIReportHammer.create()
                                .buildEvent(AssignmentSettingActivity.this,"create_assignment_success")
                                .addExtData("groupid",getFromGroupId())
                                .addExtData("type", "assignment")
                                .addExtData("is_replyview",mEditorData.getViewNeedReply().equals("0")?"true":"false")
                                .addExtData("is_synchat","true")
                                .addExtData("related_program",mCurrentSelectVideoId > 0 ?  "yes": "no")
                                .addExtData("assignment_type",mThreadType == 3 ? "pager": "custom")
                                .addExtData("relater_program_status",mCurrentSelectVideoId > 0 && programIsExist(mCurrentSelectVideoId) >= 0 ?
                                        biProgramStatus(mData.get(programIsExist(mCurrentSelectVideoId)).getLiveStatus()):"")
                                .addExtData("creat_source",TextUtils.isEmpty(sourceStr)? "space" : sourceStr)
                                .commit();

                        // The overlay is hidden before the next screen opens.
                        mLoading.setVisibility(View.GONE);

                        // The success page gets an empty url when the response has no data or no
                        // url.
                        String url = "";
                        if(result.getData() != null && result.getData().getUrl() != null){
                            url = result.getData().getUrl();
                        }

                        // The same publish status computed above is forwarded to the success page,
                        // along with the new topic id.
                        PublishSuccessActivity.Companion.start(
                                AssignmentSettingActivity.this,
                                result.getData().getId(),
                                publishStatus,
                                mEditorData.getType(),
                                getFromGroupId(),
                                url
                        );
                        finishActivity();

                        // Make type 1000 tells listeners a new assignment was published, and the
                        // new topic id is included.
                        ZoneNotifyVO notifyVO = new ZoneNotifyVO();
                        notifyVO.setMakeType(1000);//发布作业
                        notifyVO.setTopicId(result.getData().getId());
                        GroupZoneUINotify.getInstance().notifyAssignmentHandleSuccessNotify(notifyVO);

                    }

                    @Override
                    public boolean onRemoteServiceFailure(int i, String s) {
                        if (isFinishing()) {
                            return true;
                        }

                        // The overlay is hidden and false is returned from the callback.
                        mLoading.setVisibility(View.GONE);
                        return false;
                    }
        });
    }


    /**
     * Saves changes to an existing assignment. Its source and publish status come from
     * mEditorData's stored source info, not from the list.
     */
    private void requestEditArticle() {
        mLoading.setVisibility(View.VISIBLE);

        // Parses the chosen program stored by onItemClick or taken from the original assignment.
        // The result can be null.
        GroupProgramVO info = new Gson().fromJson(mEditorData.getSourceInfo(), GroupProgramVO.class);
        int publishStatus = 0;
        // Publish status is 0 only for a parsed program with a positive id whose live status is 0
        // or 10. For example, a program with id 42 and status 11 gives 1.
        if (info == null || ((info.getLiveStatus() != 0 && info.getLiveStatus() != 10) || info.getVideoId() <= 0)) {
            publishStatus = 1;
        }

        // Type 1 and type 0 both send the group id, and type 2 sends the program id. Type 0 is
        // rewritten to 1 so that the request carries 1.
        long sourceId = 0;
        if (mEditorData.getSourceType() == 1) {
            sourceId = getFromGroupId();
        } else if (mEditorData.getSourceType() == 2) {
            sourceId = info.getVideoId();
        } else if (mEditorData.getSourceType() == 0) {//来源为0时按1处理
            sourceId = getFromGroupId();
            mEditorData.setSourceType(1);
        }

        ArticleApi.editArticle(
                mEditorData.getTopicId(),
                mEditorData.getBusinessType(),
                mEditorData.getTitle(),
                mEditorData.getContent(),
                mEditorData.getPartContent(),
                mEditorData.getCurrentReplyViewStatus().getValue(),
                mEditorData.getCurrentViewStatus().getValue(),
                mEditorData.getSimpleContent(),
                mEditorData.getType(),
                mEditorData.getViewNeedReply(),
                publishStatus,
                sourceId,
                mEditorData.getSourceType(),
                new RemoteServiceCallback<ArticleEditResult>() {
                    @Override
                    public void onRemoteServiceSuccess(ArticleEditResult result) {
                        if (isFinishing()) {
                            return;
                        }

                        mLoading.setVisibility(View.GONE);
                        // On success a toast is shown and the page closes. Listeners then get make
                        // type 1001 together with the whole edit result.
                        ToastUtils.showLongToast(AssignmentSettingActivity.this,
                                R.string.cc_richtext_business_base_server_action_success_edit_assignment);
                        finishActivity();

                        ZoneNotifyVO notifyVO = new ZoneNotifyVO();
                        notifyVO.setMakeType(1001);//编辑作业
                        notifyVO.setObject(result);
                        GroupZoneUINotify.getInstance().notifyAssignmentHandleSuccessNotify(notifyVO);

                    }

                    @Override
                    public boolean onRemoteServiceFailure(int i, String s) {
                        if (isFinishing()) {
                            return true;
                        }

                        mLoading.setVisibility(View.GONE);
                        return false;
                    }
        });
    }

    /**
     * Publishes an existing draft thread in mGroupId, linked either to the selected program or to
     * the group.
     */
    private void requestPublishDraftAssignment() {
        mLoading.setVisibility(View.VISIBLE);

        // The Retrofit service uses the configured "rating_base_url" and the shared token
        // interceptor.
        if(assignmentApi == null){
            assignmentApi = CCRetrofit.createService(AssignmentApi.class,
                    AppConfigContext.getInstance().getConfigValue("rating_base_url"),
                    RetrofitConfig.getRetrofitConfig().getTokenInterceptor());
        }

        // This is the same rule as the add flow: a positive selection is sent with type 2, and
        // anything else sends the group id with type 1.
        long ProgramId = 0;
        int fromType = 1;
        if (mCurrentSelectVideoId > 0) {
            ProgramId = mCurrentSelectVideoId;
            fromType = 2;
        } else {
            ProgramId = getFromGroupId();
            fromType = 1;
        }

        int publishStatus ;
        // Same publish-status rule as requestAddArticle: 0 only when the selected positive id is
        // in mData with live status 0 or 10.
        if (ListUtils.isEmpty(mData) || programIsExist(mCurrentSelectVideoId) < 0 ||
                ((mData.get(programIsExist(mCurrentSelectVideoId)).getLiveStatus() != 0
                        && mData.get(programIsExist(mCurrentSelectVideoId)).getLiveStatus() != 10)
                        || mCurrentSelectVideoId <=0)) {
            publishStatus = 1;
        } else {
            publishStatus = 0;
        }
        // This copy is the value passed to the success page inside the subscriber.
        int finalPublishStatus = publishStatus;
        RXExtensionsKt.bind(TransformsExtKt.transform(
                assignmentApi.publishAssignmentDraft(
                        1,
                        mGroupId ,
                        ProgramId,
                        fromType,
                        mThreadId,
                        new HashMap<>()
                ))
                .subscribe(new Consumer<BooleanResponseData>() {
            @Override
            public void accept(BooleanResponseData booleanResponseData) throws Exception {
                // A response that arrives after the activity starts finishing is ignored.
                if(isFinishing()){
                    return;
                }

                String sourceStr = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter.class).getCreateAssignmentSource();

                //bi上报布置作业成功
                BIReportHammer.create()
                        .buildEvent(AssignmentSettingActivity.this,"assign_homework")
                        .addExtData("groupid",getFromGroupId())
                        .addExtData("type", "assignment")
                        .addExtData("related_program",mCurrentSelectVideoId > 0 ? "yes": "no")
                        .addExtData("assignment_type",mThreadType == 3 ? "pager": "custom")
                        .addExtData("relater_program_status",mCurrentSelectVideoId > 0 && programIsExist(mCurrentSelectVideoId) >= 0 ?
                                biProgramStatus(mData.get(programIsExist(mCurrentSelectVideoId)).getLiveStatus()):"")
                        .addExtData("creat_source",TextUtils.isEmpty(sourceStr)? "space" : sourceStr)
                        .commit();

                mLoading.setVisibility(View.GONE);
                // Only a success flag opens the success page, which receives the draft thread id,
                // the thread type and an empty url, and sends notify type 1000.
                if (booleanResponseData.isSuccess()) {
                    PublishSuccessActivity.Companion.start(
                            AssignmentSettingActivity.this,
                            mThreadId,
                            finalPublishStatus,
                            mThreadType,
                            getFromGroupId(),
                            ""
                    );
                    finishActivity();

                    ZoneNotifyVO notifyVO = new ZoneNotifyVO();
                    notifyVO.setMakeType(1000);//发布作业成功
                    notifyVO.setTopicId(mThreadId);
                    GroupZoneUINotify.getInstance().notifyAssignmentHandleSuccessNotify(notifyVO);
                } else {
                    mLoading.setVisibility(View.GONE);
                }

            }
        }, new RemoteCommonConsumer(getApplicationContext(),"cc_group_space_web") {
                    // The overlay is hidden unless the activity is finishing. For code -3310010 a
                    // short toast is shown and true is returned. Any other code returns false.
                    @Override
                    public boolean onFail(int code, String msg) {
                        if(!isFinishing()){
                            mLoading.setVisibility(View.GONE);
                        }
                        if (-3310010 == code) {
                            ToastUtils.showShortToast(AssignmentSettingActivity.this, getString(R.string.cc_group_space_publish_delete_error_msg));
                            return true;
                        }

                        return false;
                    }
                }),this);
    }

    /**
     * Maps live status to an analytics label: 0 to "trailor", 10 to "live", 11 to "review". Any
     * other value gives an empty string.
     */
    private String biProgramStatus(int liveStatus) {
        String status = "";
        if (0 == liveStatus) {
            status = "trailor"; //预览
        } else if (10 == liveStatus) {
            status = "live"; //直播
        } else if (11 == liveStatus) {
            status = "review"; //录播
        }
        return status;
    }

    /**
     * Adapter with a header, drawing one row per program. It reads the activity's selection and
     * edit-mode fields directly, so those fields must be set before a row binds.
     */
    private class Adapter extends HFRecyclerViewAdapter<GroupProgramVO> implements View.OnClickListener{

        /**
         * The only row type. getViewType always returns it, so generateViewHolder always builds a
         * ViewHolder.
         */
        private final int VIEW_TYPE_NORMAL = 0;
        private AdapterView.OnItemClickListener mOnRecyclerClickListener;

        public Adapter(List<GroupProgramVO> dataList) {
            super(dataList);
        }

        /**
         * Swaps the list reference without notifying. loadRecyclerView sends the notification
         * afterwards.
         */
        public void setDataList(List<GroupProgramVO> dataList) {
            this.mDataList = dataList;
        }

        @Override
        public RecyclerView.ViewHolder generateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == VIEW_TYPE_NORMAL) {
                View statusView = inflater.inflate(R.layout.cc_comment_program_relation_item, parent, false);
                viewHolder = new ViewHolder(statusView);
            }

            return viewHolder;
        }

        @Override
        public int getViewType(int position) {
            return VIEW_TYPE_NORMAL;
        }

        /**
         * Binds one program row. The position is a data index into mDataList, and it is also
         * stored as the view tag so that onClick can look up the same item.
         */
        @Override
        public void bindView(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof ViewHolder) {
                ViewHolder contentViewHolder = (ViewHolder) viewHolder;
                contentViewHolder.itemView.setOnClickListener(this);
                Context context = contentViewHolder.itemView.getContext();
                // Holders are recycled, so text and the optional views are cleared first. Then
                // only the branches below turn them back on.
                contentViewHolder.reset();

                GroupProgramVO item = mDataList.get(position);
                contentViewHolder.itemView.setTag(position);

                // The selected radio button is drawn for the row whose videoId equals
                // mCurrentSelectVideoId.
                if (mCurrentSelectVideoId == item.getVideoId()) {
                    contentViewHolder.radioBtn.setBackgroundResource(R.drawable.cc_comment_radio_bg_select);
                } else {
                    contentViewHolder.radioBtn.setBackgroundResource(R.drawable.cc_comment_radio_bg_normal);
                }

                String subText = "";
                int programTimeIcon = 0;
                // Rows with videoId 0 hide the sub text, status and release dot. Otherwise the sub
                // text starts visible.
                if (item.getVideoId() == 0) {
                    contentViewHolder.subText.setVisibility(View.GONE);
                    contentViewHolder.subStatus.setVisibility(View.GONE);
                    contentViewHolder.releaseView.setVisibility(View.GONE);
                } else {
                    contentViewHolder.subText.setVisibility(View.VISIBLE);
                }
                // Status 0 shows the forecast time range with the trailer icon and is the only
                // case that keeps the sub text visible. Status 10 and unknown values use the live
                // count and live icon. Status 11 uses the play count and no icon. The three count
                // cases hide the sub text.
                switch (item.getLiveStatus()){
                    case 0://课程预览
                        subText = DateTimeUtils.mergeTwoDateTime(
                                item.getForecastStartDate(),
                                item.getForecastEndDate()
                        );
                        programTimeIcon = R.drawable.cc_comment_ic_program_trailer;
                        break;
                    case 10://课程直播
                        subText = context.getResources().getString(
                                R.string.cc_comment_program_relation_sub_live_tip,
                                NumberUtils.processCountNumber(context,item.getLiveCount())
                        );
                        programTimeIcon = R.drawable.cc_comment_ic_program_live;
                        contentViewHolder.subText.setVisibility(View.GONE);
                        break;
                    case 11://课程回放
                        subText = context.getResources().getString(
                                R.string.cc_comment_program_relation_sub_play_tip,
                                NumberUtils.processCountNumber(context,item.getPlayCount())
                        );
                        contentViewHolder.subText.setVisibility(View.GONE);
                        break;
                    default:
                        subText = context.getResources().getString(
                                R.string.cc_comment_program_relation_sub_live_tip,
                                NumberUtils.processCountNumber(context,item.getLiveCount())
                        );
                        programTimeIcon = R.drawable.cc_comment_ic_program_live;
                        contentViewHolder.subText.setVisibility(View.GONE);
                        break;
                }

                //设置图标及标题
                if (item.getVideoId() > 0 && programTimeIcon > 0) {
                    // A one-character image span is placed before the name, with two spaces after
                    // it. Status 11 sets no icon, so its name is drawn plain.
                    contentViewHolder.programName.setText(getImageSpan(context,programTimeIcon));
                    contentViewHolder.programName.append("  " + item.getVideoName());
                } else {
                    contentViewHolder.programName.setText(item.getVideoName());
                }
                // After this, the release dot is shown only for the selected row, and only when
                // that row has a positive id, no existing task, and live status 0 or 10.
                contentViewHolder.subText.setText(subText);

                //发布动态点显示
                contentViewHolder.releaseView.setVisibility(
                        (item.getLiveStatus() == 0 || item.getLiveStatus() == 10)
                                && item.getVideoId() > 0
                                && item.getTaskId() <= 0
                                && mCurrentSelectVideoId == item.getVideoId() ?
                                View.VISIBLE : View.GONE);

                //已经关联其他作业的课时
                if (item.getTaskId() > 0) {
                    // A row linked to another assignment gets the disabled radio button and grey
                    // text. Both onClick and onItemClick refuse to select it.
                    contentViewHolder.subStatus.setVisibility(View.VISIBLE);

                    contentViewHolder.radioBtn.setBackgroundResource(R.drawable.cc_comment_radio_bg_not_select);
                    contentViewHolder.programName.setTextColor(
                            context.getResources().getColor(R.color.cc_richtext_business_base_divider_c)
                    );
                    contentViewHolder.subText.setTextColor(context.getResources().getColor(R.color.cc_richtext_business_base_divider_c));
                } else {
                    contentViewHolder.subStatus.setVisibility(View.GONE);
                    contentViewHolder.programName.setTextColor(context.getResources().getColor(R.color.cc_richtext_business_base_text_color));
                    contentViewHolder.subText.setTextColor(context.getResources().getColor(R.color.cc_richtext_business_base_text_color_gry));
                }

                // Read-only edit mode hides the radio button.
                if (mIsEdit && !mIsProgramUpdate) {
                    contentViewHolder.radioBtn.setVisibility(View.GONE);
                }

            }
        }

        public void setOnRecyclerClickListener(AdapterView.OnItemClickListener listener) {
            this.mOnRecyclerClickListener = listener;
        }

        /**
         * Looks up the item by the stored tag and passes the tap on with a null parent. Rows with
         * a task are filtered out here before onItemClick sees them.
         */
        @Override
        public void onClick(View view) {
            int index = (int) view.getTag();
            GroupProgramVO item = mDataList.get(index);
            if (mOnRecyclerClickListener != null && item.getTaskId() <= 0) {
                mOnRecyclerClickListener.onItemClick(null, view, index, item.getVideoId());
            }
        }

        /**
         * Holds the row's radio button, name, sub text, status and release views, all looked up
         * once at construction.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {

            View radioBtn;
            TextView programName;
            TextView subText;
            View subStatus;
            View releaseView;

            public ViewHolder(View itemView) {
                super(itemView);
                initView();
            }

            private void initView() {
                radioBtn = itemView.findViewById(R.id.radio_btn);
                programName = itemView.findViewById(R.id.program_name);
                subText = itemView.findViewById(R.id.sub_text);
                subStatus = itemView.findViewById(R.id.sub_status);
                releaseView = itemView.findViewById(R.id.release_ll);
            }

            /**
             * Clears state that bindView doesn't always set. It runs before every bind.
             */
            public void reset() {
                programName.setText("");
                subText.setText("");
                subStatus.setVisibility(View.GONE);
                releaseView.setVisibility(View.GONE);
            }
        }

        /**
         * Builds a one-character string whose only character is drawn as the icon, sized 28 dp
         * wide and 15 dp high and aligned to the text centre by CenterAlignImageSpan.
         */
        private SpannableString getImageSpan(Context context,int imageResId) {
            int programentryPaddingRight = DensityUtil.dip2px(context,28);
            int height = DensityUtil.dip2px(context,15);

            SpannableString ss = new SpannableString(".");
            Drawable d = context.getResources().getDrawable(imageResId);
            d.setBounds(0, 0, programentryPaddingRight, height);
            ss.setSpan(new CenterAlignImageSpan(d), 0,1, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return ss;
        }
    }

    /**
     * The tip view states: a network error with a retry action, and an empty list with no action.
     */
    private enum ErrorStatus {
        NET_WORK_ERROR,
        CONTENT_EMPTY,
    }
}
