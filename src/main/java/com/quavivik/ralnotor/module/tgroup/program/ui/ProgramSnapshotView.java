/*
 * Shows one program's state as a card. The card shows either the name, time and group details, an
 * error tip, or a loading spinner. setProgramStatus stores the status and redraws the card for it.
 * The same stored status decides what a tap on the card does: it either asks the listener to
 * refresh or to play the video. The name, time and group id are set separately by their own
 * setters and are kept across status changes.
 */
package com.quavivik.ralnotor.module.tgroup.program.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;

public class ProgramSnapshotView extends LinearLayout implements View.OnClickListener {

    public static final int STATUS_FORECAST = 0; // 预告
    public static final int STATUS_REVIEW = 1; // 回顾
    public static final int STATUS_REVIEW_GENERATING = 2; // 正在生成回顾
    public static final int STATUS_NO_REVIEW = 3; // 没有回顾
    public static final int STATUS_NO_PERMISSION = 4; // 没有权限
    public static final int STATUS_NOT_EXIST = 5; // 节目不存在
    public static final int STATUS_LOADING = 6; // 加载中
    public static final int STATUS_LOADING_FAILED_REFRESH = 7; // 加载失败
    public static final int STATUS_REVIEW_IN_GROUP = 8; // 群组存在的回顾状态

    private OnClickActionListener mOnClickActionListener;

    private View mProgramNameContainer;
    private ImageView mBtnOperation;
    private View mAdavanceTag;
    private TextView mProgramName;
    private TextView mTime;
    private TextView mGroupId;

    private View mExceptionView;
    private View mTipImg;
    private TextView mTipText;
    private TextView mTipRefresh;
    private ProgressBar mLoadingView;

    /**
     * Starts at 0, which is STATUS_FORECAST, until setProgramStatus is called. Before that, taps
     * are ignored and no status-specific visibility has been applied yet.
     */
    private int mProgramState;

    public ProgramSnapshotView(Context context) {
        super(context);
        initView(context);
    }

    public ProgramSnapshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProgramSnapshotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with no parent, so the layout attributes on its root are not
        // applied. The root gets this LinearLayout's default params when it is added at the end of
        // this method.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_program_state_info, null);

        mProgramNameContainer = rootView.findViewById(R.id.programNameContainer);
        mBtnOperation = (ImageView) rootView.findViewById(R.id.btnPlay);
        mAdavanceTag = rootView.findViewById(R.id.advanceTag);
        mProgramName = (TextView) rootView.findViewById(R.id.programName);
        mTime = (TextView) rootView.findViewById(R.id.time);

        mExceptionView = rootView.findViewById(R.id.exceptionView);
        mTipImg = rootView.findViewById(R.id.tipImg);
        mTipText = (TextView) rootView.findViewById(R.id.tipText);
        mTipRefresh = (TextView) rootView.findViewById(R.id.tipRefresh);
        mGroupId = (TextView) rootView.findViewById(R.id.tv_groupId);

        mLoadingView = (ProgressBar) rootView.findViewById(R.id.loading);

        // The whole card handles clicks, not only the play button or the refresh text. Any tap
        // anywhere on it goes through onClick.
        this.setOnClickListener(this);

        addView(rootView);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps do nothing in every state.
        if (mOnClickActionListener == null) {
            return;
        }
        // Both a review that is still being generated and a failed load are handled as a refresh
        // request. Only STATUS_REVIEW plays the video. Every other status, including
        // STATUS_REVIEW_IN_GROUP and STATUS_FORECAST, ignores the tap.
        if (mProgramState == STATUS_REVIEW_GENERATING || mProgramState == STATUS_LOADING_FAILED_REFRESH) {
            mOnClickActionListener.onRefresh();
        } else if (mProgramState == STATUS_REVIEW) {
            mOnClickActionListener.onPlayVideo();
        }
    }

    public void setProgramStatus(int status) {
        // The status is stored before the views are updated, so onClick always acts on the status
        // whose views are currently shown.
        mProgramState = status;
        updateViewByStatus(status);
    }

    public void setProgramName(String programName) {
        mProgramName.setText(programName);
    }

    public void setProgramTimeInfo(String time) {
        mTime.setText(time);
    }

    public void setGroupId(long groupId){
        // The text comes from the group_number_text format resource, read from the app-wide
        // context. The id is filled in as a decimal string, for example 1024 becomes "1024".
        mGroupId.setText(String.format(SystemContext.getInstance().getContext().
                getString(R.string.group_number_text), String.valueOf(groupId)));
    }
    public void setOnClickActionListener(OnClickActionListener onClickActionListener) {
        mOnClickActionListener = onClickActionListener;
    }

    public static interface OnClickActionListener {
        public void onPlayVideo();

        public void onRefresh();
    }

    /**
     * Applies a status to the views. The views it shows depend only on the status, not on any
     * earlier state.
     */
    private void updateViewByStatus(int status) {
        // Six views are hidden first, so views shown for a previous status never stay visible. The
        // tag, tip image, tip text and refresh text are not reset here. Only the branches that use
        // them set them.
        mBtnOperation.setVisibility(View.GONE);
        mProgramNameContainer.setVisibility(View.GONE);
        mTime.setVisibility(View.GONE);
        mGroupId.setVisibility(View.GONE);
        mExceptionView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);

        // Forecast and STATUS_REVIEW_IN_GROUP show the same views and differ only in the tag
        // drawable.
        if (status == STATUS_FORECAST) {
            mProgramNameContainer.setVisibility(View.VISIBLE);
            mAdavanceTag.setVisibility(View.VISIBLE);
            mTime.setVisibility(View.VISIBLE);
            mGroupId.setVisibility(View.VISIBLE);
            mAdavanceTag.setBackgroundResource(R.drawable.program_advance);
        } else if (status == STATUS_REVIEW) {
            mBtnOperation.setVisibility(View.VISIBLE);
            mProgramNameContainer.setVisibility(View.VISIBLE);
            mAdavanceTag.setVisibility(View.GONE);
            mTime.setVisibility(View.VISIBLE);
            mGroupId.setVisibility(View.VISIBLE);
            mBtnOperation.setBackgroundResource(R.drawable.program_review_play);
        } else if (status == STATUS_REVIEW_GENERATING) {
            mBtnOperation.setVisibility(View.VISIBLE);
            mProgramNameContainer.setVisibility(View.VISIBLE);
            mAdavanceTag.setVisibility(View.GONE);
            mTime.setVisibility(View.VISIBLE);
            mGroupId.setVisibility(View.VISIBLE);
            mBtnOperation.setBackgroundResource(R.drawable.program_review_generating);
        } else if (status == STATUS_NO_REVIEW) {
            mProgramNameContainer.setVisibility(View.VISIBLE);
            mTime.setVisibility(View.VISIBLE);
            mAdavanceTag.setVisibility(View.GONE);
        } else if (status == STATUS_NO_PERMISSION) {
            mExceptionView.setVisibility(View.VISIBLE);
            // The refresh text is hidden here because a tap does not trigger a refresh in this
            // state.
            mTipRefresh.setVisibility(View.GONE);
            mTipImg.setBackgroundResource(R.drawable.program_no_permission);
            mTipText.setText(R.string.program_no_permission);
        } else if (status == STATUS_NOT_EXIST) {
            mExceptionView.setVisibility(View.VISIBLE);
            mTipRefresh.setVisibility(View.GONE);
            mTipText.setText(R.string.program_null_tip);
            mTipImg.setBackgroundResource(R.drawable.program_not_exist);
        } else if (status == STATUS_LOADING_FAILED_REFRESH) {
            mExceptionView.setVisibility(View.VISIBLE);
            // Only the failed-load state shows the refresh text, which matches onClick sending
            // onRefresh for it.
            mTipRefresh.setVisibility(View.VISIBLE);
            mTipText.setText(R.string.program_tip_fail);
            mTipImg.setBackgroundResource(R.drawable.program_refresh);
        } else if (status == STATUS_LOADING) {
            mLoadingView.setVisibility(View.VISIBLE);
        } else if (status == STATUS_REVIEW_IN_GROUP) {
            mProgramNameContainer.setVisibility(View.VISIBLE);
            mAdavanceTag.setVisibility(View.VISIBLE);
            mTime.setVisibility(View.VISIBLE);
            mGroupId.setVisibility(View.VISIBLE);
            // A status value that matches no branch leaves all six reset views hidden and shows an
            // empty card.
            mAdavanceTag.setBackgroundResource(R.drawable.program_review_blackboard);
        }
    }
}
