/*
 * Renders the header of a group's content list from one GroupContentBoardVo: a recommended video
 * card (live, upcoming or uploaded), the board list held by GroupContentBoardView, a
 * last-study-record bar, a course tag row with an optional recommend entry, and a punch area in a
 * member or non-member style. resetViewStatus marks the header as loading and hides every section.
 * setupGroupContentData ignores data until updateLoadStatus moves the status off LOADING. It then
 * stores the board and runs the five update methods in a fixed order. The live viewer count
 * request lives in mCompositeDisposable, while countdown timers and the recommend check live in
 * mTimeDownCompositeDisposable; release clears both. Reserve clicks go out through
 * GroupContentHeaderActionListener, and the host reports the result back through
 * updateRecommendVideoReverseStatus.
 */
package com.quavivik.ralnotor.group.ui.content.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.palette.graphics.Palette;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ralnotor.module.group.GroupInfo;
import com.ralnotor.module.group.GroupSelfInfo;
import com.github.florent37.glidepalette.BitmapPalette;
import com.github.florent37.glidepalette.GlidePalette;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.bridge.router.CCWXRouter;
import com.quavivik.ralnotor.bridge.service.content.CCContentService;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.group.object.GroupContentBoardVo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper;
import com.quavivik.ralnotor.common.rxjava.exception.RxException;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.content.delegate.listener.GroupContentRecommendCoverColorListener;
import com.quavivik.ralnotor.group.ui.content.model.GroupContentLoadStatus;
import com.quavivik.ralnotor.group.ui.content.viewmodel.GroupContentViewModel;
import com.quavivik.ralnotor.group.util.GroupSpHelper;
import com.quavivik.ralnotor.imageloader.CCImageLoader;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.StudyRecordVo;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.model.content.ProgramInfoVo;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.CircleImageViewV2;
import com.quavivik.common.util.DisplayUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GroupContentHeaderView extends RelativeLayout {

    private RelativeLayout mRecommendLayout;
    private ImageView mRecommendCoverImg;
    private ImageView mRecommendCoverPlay;
    private TextView mRecommendTitleText;
    private TextView mRecommendDescText;
    private TextView mRecommendSubscribeBtn;
    private ImageView mRecommendTagImg;
    private GroupContentBoardView mBoardView;
    private RelativeLayout mCourseTagLayout;
    private RelativeLayout mCourseTagView;

    private TextView mCourseTag;
    private TextView mCourseTagCount;
    private ImageView mCourseLiveTagAnim;
    private AnimationDrawable mCourseLiveTagAnimDrawable;
    private LinearLayout mRecommendTimeCountLayout;
    private TextView mRecommendTimeCountMinute;
    private TextView mRecommendTimeCountSecond;
    private ImageView mImageMode;
    private RelativeLayout punchLayout;
    private TextView punchTextView;
    private RelativeLayout punchLayoutUnsign;
    private RelativeLayout punchUnsignGuide;
    private CircleImageViewV2 punchUnsignHeader;
    private TextView punchUnsignDelete;
    private ImageView punchUnsignDuck;
    private TextView punchTextViewUnsign;
    private TextView punchCountViewUnsign;
    private TextView punchUnsignAdd;
    /**
     * True while the punch guide bubble and duck are shown by initInAnimator, so each animator
     * runs only when starting from the opposite state.
     */
    private boolean isDakaDuckShow = false;

    private RelativeLayout mStudyRecordLayout;
    private TextView mStudyRecord;
    private RelativeLayout mLoadingLayout;
    private View mPlaceholder;

    /**
     * Holds the live viewer count request; it is cleared only by release, so a fetch for an old
     * board can still update the description text.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Holds the forecast timers and the needShowRecomend subscription; updateRecommendView and
     * both countdown methods clear it before starting new work.
     */
    private CompositeDisposable mTimeDownCompositeDisposable;

    /**
     * Last live viewer count, written by the server fetch in getGroupLiveViewersCount or pushed in
     * through setAccumulatedNumber.
     */
    private int mAccumulatedNumberCount;
    /**
     * Reused buffer that getDistanceTime fills as days, hours, minutes and seconds, so callers
     * must read it before the next tick overwrites it.
     */
    private long[] mDateArray = new long[4];
    /**
     * Seconds left in the final-hour countdown; countDownTime lowers it by one on each tick and
     * updateForecastRestTime reads it.
     */
    private long mRestTimeCount;

    private GroupContentRecommendCoverColorListener mRecCoverColorListener;
    private GroupContentHeaderActionListener mActionListener;
    /**
     * Last board applied; reserve, study-record and recommend-video updates change it in place and
     * then redraw from it.
     */
    private GroupContentBoardVo mContentBoardVo;
    /**
     * Set when a reserve click is forwarded to the listener and cleared by
     * updateRecommendVideoReverseStatus(boolean), so only one reserve request is in flight at a
     * time.
     */
    private boolean mIsReversing;
    private long mGroupId;
    private LinearLayout mCourseRecommendLayout;
    /**
     * Starts as null, so data is accepted before the first resetViewStatus; it blocks
     * setupGroupContentData only while equal to LOADING.
     */
    private GroupContentLoadStatus mHeaderLoadStatus;

    /**
     * Mode reported by the mode-switch click event; only resetChangeMode and backgroundChangeMode
     * change it.
     */
    private GroupContentViewModel.GroupContentMode curMode = GroupContentViewModel.GroupContentMode.MODE_SCROLL;

    /**
     * Both services come from BridgeServiceManager and every use checks them for null, so without
     * a registered service the matching clicks and the recommend check do nothing.
     */
    private CCContentService mContentService = BridgeServiceManager.getInstance().getService(CCContentService.class);
    private CCContentRouter mContentRouter = BridgeServiceManager.getInstance().getService(CCContentRouter.class);

    public GroupContentHeaderView(Context context) {
        this(context, null);
    }

    public GroupContentHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The disposables are created before initView so that no later update finds them null.
     */
    public GroupContentHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCompositeDisposable = new CompositeDisposable();
        mTimeDownCompositeDisposable = new CompositeDisposable();
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true adds the layout's children to this RelativeLayout, so
        // every findViewById below searches this view's own tree.
        View view = LayoutInflater.from(context).inflate(R.layout.cc_group_header_group_content, this, true);
        mRecommendLayout = view.findViewById(R.id.cc_group_recommend_layout);
        mRecommendCoverImg = view.findViewById(R.id.cc_group_content_header_recommend_cover);
        mRecommendCoverPlay = view.findViewById(R.id.cc_group_content_header_recommend_play);
        mRecommendTitleText = view.findViewById(R.id.cc_group_content_header_recommend_title);
        mRecommendDescText = view.findViewById(R.id.cc_group_content_header_recommend_desc);
        mRecommendSubscribeBtn = view.findViewById(R.id.cc_group_content_header_recommend_subscribe);
        mRecommendTagImg = view.findViewById(R.id.cc_group_content_header_recommend_tag);
        mBoardView = view.findViewById(R.id.cc_group_content_board_view);

        mCourseTagLayout = view.findViewById(R.id.cc_group_content_header_course_tag_layout);
        mCourseTagView = view.findViewById(R.id.cc_group_content_header_course_tag_view);
        mCourseTag = view.findViewById(R.id.cc_group_content_header_course_tag);
        mCourseTagCount = view.findViewById(R.id.cc_group_content_header_course_tag_count);
        mCourseRecommendLayout = view.findViewById(R.id.cc_group_content_header_recommend_tag_layout);

        mStudyRecordLayout = view.findViewById(R.id.cc_group_content_study_record_layout);
        mStudyRecord = view.findViewById(R.id.cc_group_content_header_study_record);
        mLoadingLayout = view.findViewById(R.id.cc_group_content_header_loading_layout);
        mPlaceholder = view.findViewById(R.id.cc_group_content_header_placeholder);

        mCourseLiveTagAnim = view.findViewById(R.id.cc_group_content_header_recommend_tag_live_anim);
        // The cast requires the live tag ImageView to carry an AnimationDrawable; a null drawable
        // leaves the field null, and start and stop then do nothing.
        mCourseLiveTagAnimDrawable = (AnimationDrawable) mCourseLiveTagAnim.getDrawable();

        mRecommendTimeCountLayout = view.findViewById(R.id.cc_group_content_header_recommend_time_count_layout);
        mRecommendTimeCountMinute = view.findViewById(R.id.cc_group_content_header_recommend_time_count_minute);
        mRecommendTimeCountSecond = view.findViewById(R.id.cc_group_content_header_recommend_time_count_second);
        mImageMode = view.findViewById(R.id.cc_group_content_image_mode);

        punchLayout = view.findViewById(R.id.cc_group_content_punch_view);
        punchTextView = view.findViewById(R.id.cc_group_content_punch_text_view);

        punchLayoutUnsign = view.findViewById(R.id.cc_group_content_punch_view_unsign);
        punchTextViewUnsign = view.findViewById(R.id.cc_group_content_punch_text_view_unsign);
        punchCountViewUnsign = view.findViewById(R.id.cc_group_content_punch_count_view_unsign);
        punchUnsignAdd = view.findViewById(R.id.cc_group_content_punch_view_unsign_add);
        punchUnsignGuide = view.findViewById(R.id.cc_group_content_punch_guide);
        punchUnsignHeader = view.findViewById(R.id.cc_group_content_punch_guide_icon);
        punchUnsignDelete = view.findViewById(R.id.cc_group_content_punch_guide_delete);
        punchUnsignDuck = view.findViewById(R.id.cc_group_content_punch_guide_duck);
        mImageMode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mActionListener != null) {
                    // The event label is read from curMode before the listener runs: MODE_LIST
                    // reports "crosswise" and any other mode reports "list". The event is sent
                    // only when a listener is set.
                    String mode = curMode == GroupContentViewModel.GroupContentMode.MODE_LIST ? "crosswise" : "list";
                    mActionListener.onClickChangeMode();
                    BIReportHammer.create().buildEvent(getContext(), "click_course_switch")
                            .addExtData("mode", mode)
                            .commit();
                }
            }
        });
    }

    /**
     * Resets only the stored mode; the icon keeps whatever backgroundChangeMode last set.
     */
    public void resetChangeMode() {
        curMode = GroupContentViewModel.GroupContentMode.MODE_SCROLL;
    }

    /**
     * Stores the mode and swaps the icon; only MODE_LIST gets the list selector, and every other
     * mode gets the scroll selector.
     */
    public void backgroundChangeMode(GroupContentViewModel.GroupContentMode mode) {
        curMode = mode;
        if (mode == GroupContentViewModel.GroupContentMode.MODE_LIST) {
            mImageMode.setImageResource(R.drawable.cc_group_bg_content_program_model_list_selector);
        } else {
            mImageMode.setImageResource(R.drawable.cc_group_bg_content_program_model_scroll_selector);
        }
    }

    /**
     * Returns the screen y coordinate of the mode-switch icon, taken from the second slot that
     * getLocationOnScreen fills.
     */
    public int getChangeModeIconYLocation() {
        int[] location = new int[2];
        mImageMode.getLocationOnScreen(location);
        return location[1];
    }

    public boolean isStudyRecordVisible() {
        return mStudyRecordLayout.getVisibility() == VISIBLE;
    }

    public void visibleChangeMode(int visible) {
        mImageMode.setVisibility(visible);
    }

    /**
     * Call this before setupGroupContentData, because the recommend, reserve, punch and report
     * code all read mGroupId.
     */
    public void setGroupId(long groupId) {
        mGroupId = groupId;
        mBoardView.setGroupId(mGroupId);
    }

    /**
     * A null board hides the recommend card, course tag row, study record and punch area, and
     * passes a null list to the board view. The call is dropped entirely while the status is
     * LOADING.
     */
    public void setupGroupContentData(GroupContentBoardVo boardVo) {
        if (mHeaderLoadStatus == GroupContentLoadStatus.GROUP_CONTENT_LOAD_STATUS_LOADING) { // 数据正在刷新，不设置
            return;
        }
        mLoadingLayout.setVisibility(View.GONE);

        this.mContentBoardVo = boardVo;
        // updateRecommendView runs before updateCourseTagView because it clears
        // mTimeDownCompositeDisposable, which the course tag's recommend check then joins for this
        // pass.
        updateRecommendView(mGroupId, boardVo);
        updateBoardView(boardVo);
        updateStudyRecordView(boardVo);
        updateCourseTagView(boardVo);
        updatePunchView(boardVo);
    }

    /**
     * Call this before a refresh. It sets LOADING, so setupGroupContentData is ignored until
     * updateLoadStatus changes the status.
     */
    public void resetViewStatus() {
        mHeaderLoadStatus = GroupContentLoadStatus.GROUP_CONTENT_LOAD_STATUS_LOADING;
        mPlaceholder.setVisibility(VISIBLE);
        mLoadingLayout.setVisibility(VISIBLE);
        mRecommendLayout.setVisibility(GONE);
        mCourseTagLayout.setVisibility(GONE);
        mStudyRecordLayout.setVisibility(GONE);
        visibleChangeMode(GONE);
        mBoardView.resetBoard();
        // Clearing the cover tag forces updateRecommendProgramCover to reload the image even when
        // the next board has the same URL.
        mRecommendCoverImg.setTag(R.id.cc_group_content_header_image_tag, "");
        punchLayout.setVisibility(GONE);
        punchLayoutUnsign.setVisibility(GONE);
        punchUnsignGuide.setVisibility(GONE);
        punchUnsignDuck.setVisibility(GONE);
        // Puts the course tag row back below the member-style punch view, which is the anchor used
        // when no punch data is shown.
        attachToSignView();
    }

    /**
     * With a board, the row is always shown. The count text appears only when the series count is
     * above 1; for example, 3 series gives the format filled with "3", and 1 series leaves the
     * count hidden.
     */
    private void updateCourseTagView(GroupContentBoardVo boardVo) {
        if (boardVo != null) {
            mCourseTagLayout.setVisibility(VISIBLE);
            mCourseTagCount.setVisibility(GONE);
            mCourseTag.setText(getResString(R.string.cc_group_content_course));
            if (boardVo.getBoardCourseItem() != null) {
                if (boardVo.getBoardCourseItem().getSeriesCount() > 1) {
                    mCourseTagCount.setVisibility(VISIBLE);
                    mCourseTagCount.setText(String.format(getResString(R.string.cc_group_content_study_count_format), boardVo.getBoardCourseItem().getSeriesCount() + ""));
                }
            }

            if (mContentService != null) {
                // needShowRecomend answers asynchronously; the click listener is attached on every
                // answer, even false, while an error hides the entry and removes the listener.
                mTimeDownCompositeDisposable.add(mContentService.needShowRecomend(mGroupId).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean needShow) throws Exception {
                        mCourseRecommendLayout.setVisibility(needShow ? VISIBLE : GONE);
                        mCourseRecommendLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Repeated taps inside FastClickLimitUtil's window are dropped
                                // before routing.
                                if (FastClickLimitUtil.isFastClick()) {
                                    return;
                                }
                                if (mContentRouter != null) {
                                    mContentRouter.gotoGroupRecommendActivity(getContext(), mGroupId);
                                }
                            }
                        });
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mCourseRecommendLayout.setVisibility(GONE);
                        mCourseRecommendLayout.setOnClickListener(null);
                    }
                }));
            }
        } else {
            mCourseRecommendLayout.setVisibility(GONE);
            mCourseRecommendLayout.setOnClickListener(null);
        }
    }

    /**
     * The bar appears only when the history has a positive content id and a non-empty name;
     * otherwise the text and click listener are cleared so an old record cannot be opened.
     */
    private void updateStudyRecordView(final GroupContentBoardVo boardVo) {
        if (boardVo != null && boardVo.getRecordHistory() != null && boardVo.getRecordHistory().getContentId() > 0 && !TextUtils.isEmpty(boardVo.getRecordHistory().getContentName())) {
            mStudyRecordLayout.setVisibility(VISIBLE);
            mStudyRecord.setText(String.format(getResString(R.string.cc_group_content_study_record_format), boardVo.getRecordHistory().getContentName()));
            mStudyRecordLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FastClickLimitUtil.isFastClick()) {
                        return;
                    }
                    biForLearningRecordBar(boardVo.getRecordHistory().getContentId());
                    // Content type 1 opens the content screen with the id as a string; every other
                    // type opens the article screen with the numeric id.
                    if (boardVo.getRecordHistory().getContentType() == 1) {
                        if (mContentRouter != null) {
                            mContentRouter.gotoContentActivityFromGroupContentList(getContext(), String.valueOf(boardVo.getRecordHistory().getContentId()), "", -1);
                        }
                    } else {
                        if (mContentRouter != null) {
                            mContentRouter.gotoArticleContent(getContext(), boardVo.getRecordHistory().getContentId());
                        }
                    }
                }
            });
        } else {
            mStudyRecordLayout.setVisibility(GONE);
            mStudyRecord.setText("");
            mStudyRecordLayout.setOnClickListener(null);
        }
    }

    private void updateBoardView(GroupContentBoardVo boardVo) {
        mBoardView.updateData(boardVo != null ? boardVo.getBoardList() : null);
    }

    /**
     * Shows the card only when the board has a recommended video. It picks one of three states:
     * live (viewer count and animated live tag), upcoming with blockStatus 0 (reserve button and
     * forecast time), or any other blockStatus (upload time).
     */
    private void updateRecommendView(long groupId, final GroupContentBoardVo boardVo) {
        if (boardVo != null && boardVo.getRecommendVideo() != null) {
            mRecommendLayout.setVisibility(VISIBLE);
            mPlaceholder.setVisibility(GONE);
            // The click handler reads the recommend video from the captured board when tapped, so
            // later in-place changes to that board are seen.
            mRecommendLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    biForHeadVideo(boardVo.getRecommendVideo().getContentId(), boardVo.getRecommendVideo().isInLiving());
                    if (boardVo.getRecommendVideo().isInLiving()) {
                        if (mActionListener != null) {
                            mActionListener.onJoinLivingClick();
                        }
                    } else {
                        if (mContentRouter != null) {
                            mContentRouter.gotoContentActivityFromGroupContentList(getContext(), String.valueOf(boardVo.getRecommendVideo().getContentId()), null, -1);
                        }
                    }
                }
            });
            updateRecommendProgramCover(boardVo);
            mRecommendTitleText.setText(boardVo.getRecommendVideo().getContentName());
            // The description, timer layout and tag are reset before branching so no text or
            // countdown from the previous board stays on screen.
            mRecommendDescText.setText("");
            mRecommendTimeCountLayout.setVisibility(GONE);
            // Stops countdowns started for the previous board before the branches below may start
            // new ones.
            mTimeDownCompositeDisposable.clear();
            mRecommendTagImg.setVisibility(VISIBLE);
            mRecommendCoverPlay.setVisibility(GONE);
            mCourseLiveTagAnim.setVisibility(boardVo.getRecommendVideo().isInLiving() ? VISIBLE : GONE);
            // Stopping here leaves the animation stopped for non-live videos; the live branch
            // restarts it a few lines later.
            stopCourseLiveTagAnim();
            if (boardVo.getRecommendVideo().isInLiving()) {
                mRecommendSubscribeBtn.setVisibility(GONE);
                mRecommendDescText.setVisibility(VISIBLE);
                // The live description first shows the count carried in the board;
                // getGroupLiveViewersCount replaces it when the server answers.
                mRecommendDescText.setText(String.format(getResString(R.string.cc_group_content_recommend_live_count_format), NumberUtils.processCountNumber(getContext(), boardVo.getRecommendVideo().getLiveCount())));
                // The groupId passed in is used for the viewer count request, not mGroupId.
                getGroupLiveViewersCount(groupId);
                startCourseLiveTagAnim();
                mRecommendTagImg.setImageResource(R.drawable.cc_group_content_recommend_living);
            } else {
                if (boardVo.getRecommendVideo().getBlockStatus() == 0) {
                    mRecommendSubscribeBtn.setVisibility(VISIBLE);
                    // Re-enables the button, which updateRecommendOverForecastTime may have
                    // disabled for an earlier board.
                    mRecommendSubscribeBtn.setEnabled(true);
                    updateRecommendProgramReverseBtn(groupId, boardVo);
                    updateRecommendForecastTime(boardVo.getRecommendVideo().getForecastStartDate(), boardVo.getRecommendVideo().getForecastEndDate(), 0);
                    mRecommendTagImg.setImageResource(R.drawable.cc_group_content_recommend_forecast);
                } else {
                    mRecommendSubscribeBtn.setVisibility(GONE);
                    updateRecommendForecastTime(boardVo.getRecommendVideo().getForecastStartDate(), boardVo.getRecommendVideo().getForecastEndDate(), 1);
                    mRecommendTagImg.setImageResource(R.drawable.cc_group_content_recommend_upload);
                }
            }
        } else {
            // Without a recommended video, the placeholder takes the card's place and the color
            // listener receives white, so the host's header tint resets.
            mPlaceholder.setVisibility(VISIBLE);
            mRecommendLayout.setVisibility(GONE);
            mRecommendLayout.setOnClickListener(null);
            mRecommendCoverImg.setTag(R.id.cc_group_content_header_image_tag, "");
            if (mRecCoverColorListener != null) {
                mRecCoverColorListener.onRecommendCoverColorUpdate(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * restTime is milliseconds until startTime, using the server-time conversion in DateTimeUtils.
     * Under one hour and still ahead starts the per-second countdown; one hour or more shows the
     * date text; zero or less moves to the started state for the given blockStatus.
     */
    private void updateRecommendForecastTime(String startTime, final String endTime, final int blockStatus) {
        long restTime = DateTimeUtils.convertServerTimeZoneToOtherLongTime(startTime) - System.currentTimeMillis();
        if (restTime > 0 && restTime < DateUtils.HOUR_IN_MILLIS) { // 一个小时内，需要展示倒计时
            mRecommendDescText.setVisibility(GONE);
            mRecommendTimeCountLayout.setVisibility(VISIBLE);
            // Seconds until start, rounded down plus one; countDownTime adds one more before
            // ticking.
            mRestTimeCount = getDistanceTimeSecondsCount(startTime);
            countDownTime(startTime, endTime, blockStatus);
        } else if (restTime >= DateUtils.HOUR_IN_MILLIS) { // 一个小时后
            mRecommendTimeCountLayout.setVisibility(GONE);
            mRecommendDescText.setVisibility(VISIBLE);
            if (blockStatus == 0) {
                // blockStatus 0 shows the merged start-to-end range, and any other status shows
                // only the formatted start inside the update-time string.
                mRecommendDescText.setText(DateTimeUtils.mergeTwoDateV4(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), startTime, endTime));
            } else {
                String time = DateTimeUtils.formatData(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), startTime);
                mRecommendDescText.setText(getContext().getResources().getString(R.string.cc_group_program_update_time, time));
            }
            // Waits until the start is one hour away, then re-runs this method to enter the
            // countdown branch. For example, 5,400,000 ms ahead gives 5400 + 1 - 3600 = 1801, and
            // completion fires about 1801 s later, with about 3,599,000 ms left.
            countDownToForecastStart((restTime / 1000 + 1) - DateUtils.HOUR_IN_MILLIS / 1000, startTime, endTime, blockStatus);
        } else {
            if (blockStatus == 0) {
                updateRecommendOverForecastTime(startTime, endTime);
            } else {
                updateRecommendCoverUploadReview(startTime);
            }
        }
    }

    /**
     * Makes the card look like already-uploaded content: the tag image goes INVISIBLE, which keeps
     * its layout space, and the play icon appears.
     */
    private void updateRecommendCoverUploadReview(String startTime) {
        mRecommendTagImg.setVisibility(INVISIBLE);
        mRecommendCoverPlay.setVisibility(VISIBLE);
        mRecommendTimeCountLayout.setVisibility(GONE);
        mRecommendDescText.setVisibility(VISIBLE);
        String time = DateTimeUtils.formatData(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), startTime);
        mRecommendDescText.setText(getContext().getResources().getString(R.string.cc_group_program_update_time, time));
    }

    /**
     * Shows the start-to-end text and leaves the reserve button disabled and unselected in the
     * reserved text color, so it no longer responds to clicks.
     */
    private void updateRecommendOverForecastTime(String startTime, String endTime) {
        mRecommendTimeCountLayout.setVisibility(GONE);
        mRecommendDescText.setVisibility(VISIBLE);
        mRecommendDescText.setText(DateTimeUtils.mergeTwoDateV4(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset(), startTime, endTime));
        mRecommendSubscribeBtn.setTextColor(getContext().getResources().getColor(R.color.cc_group_content_recommend_reserved_text_color));
        mRecommendSubscribeBtn.setSelected(false);
        mRecommendSubscribeBtn.setEnabled(false);
    }

    /**
     * Only completion matters; the tick and error consumers do nothing. take(downSeconds + 1)
     * emits at 0 through downSeconds seconds and completes after the last tick. A non-positive
     * value starts no timer.
     */
    private void countDownToForecastStart(long downSeconds, final String startTime, final String endTime, final int blockStatus) {
        if (downSeconds > 0) {
            mTimeDownCompositeDisposable.clear();
            mTimeDownCompositeDisposable.add(Observable.interval(0, 1, TimeUnit.SECONDS).take(downSeconds + 1)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long s) {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {

                        }
                    }, new Action() {
                        @Override
                        public void run() {
                            updateRecommendForecastTime(startTime, endTime, blockStatus);
                        }
                    }));
        }
    }

    /**
     * With mRestTimeCount at 120, it becomes 121 and take(121) emits at t = 0..120 s. The first
     * tick lowers the count to 120, which shows 02:00, and the last tick lowers it to 0, which
     * shows 00:00. Completion then switches the card to its started state.
     */
    private void countDownTime(final String startTime, final String endTime, final int blockStatus) {
        LogUtils.d("TIME_COUNT_DOWN", "countDownTime --> mRestTimeCount :: " + mRestTimeCount);
        if (mRestTimeCount > 0) {
            // The extra second is used up by the tick emitted at time zero, so the first value
            // shown equals the computed remaining seconds.
            mRestTimeCount += 1;
            mTimeDownCompositeDisposable.clear();
            mTimeDownCompositeDisposable.add(Observable.interval(0, 1, TimeUnit.SECONDS).take(mRestTimeCount)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long s) throws Exception {
                            mRestTimeCount -= 1;
                            updateForecastRestTime();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }, new Action() {
                        @Override
                        public void run() {
                            if (blockStatus == 0) {
                                updateRecommendOverForecastTime(startTime, endTime);
                            } else {
                                updateRecommendCoverUploadReview(startTime);
                            }
                        }
                    }));
        }
    }

    /**
     * Splits mRestTimeCount seconds into days, hours, minutes and seconds. For example, 3725 gives
     * 0, 1, 2 and 5. The method returns the shared array, or null when the count is zero or less.
     */
    private long[] getDistanceTime() {
        long time = mRestTimeCount;
        if (time > 0) {
            mDateArray[0] = time / (24 * 60 * 60);
            mDateArray[1] = (time / (60 * 60) - mDateArray[0] * 24);
            mDateArray[2] = (time / 60 - mDateArray[0] * 24 * 60 - mDateArray[1] * 60);
            mDateArray[3] = (time - mDateArray[0] * 24 * 60 * 60 - mDateArray[1] * 60 * 60 - mDateArray[2] * 60);
        } else {
            return null;
        }
        return mDateArray;
    }

    /**
     * Only the minute and second slots are shown; a null split, when the count has reached zero,
     * shows "00" in both fields.
     */
    private void updateForecastRestTime() {
        long[] reversDate = getDistanceTime();
        LogUtils.d("TIME_COUNT_DOWN", "updateForecastRestTime --> mRestTimeCount :: " + mRestTimeCount);
        if (reversDate != null) {
            mRecommendTimeCountMinute.setText(repairRestTime(reversDate[2]));
            mRecommendTimeCountSecond.setText(repairRestTime(reversDate[3]));
        } else {
            mRecommendTimeCountMinute.setText("00");
            mRecommendTimeCountSecond.setText("00");
        }
    }

    /**
     * Pads to two digits, so 7 becomes "07" and 12 stays "12".
     */
    private String repairRestTime(long data) {
        if (data < 10) {
            return "0" + data;
        } else {
            return String.valueOf(data);
        }
    }

    /**
     * Parses the time as yyyy-MM-dd'T'HH:mm:ss followed by a numeric zone offset, which
     * SimpleDateFormat's Z expects. It returns the absolute difference from the device clock in
     * whole seconds plus one; an empty or unparseable string returns 0.
     */
    private long getDistanceTimeSecondsCount(String time) {
        long result = 0;
        if (TextUtils.isEmpty(time)) {
            return result;
        }
        try {
            // For example, a start 90.4 s ahead gives 90 whole seconds, and the method returns 91.
            long tarTimeSeconds = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA)
                    .parse(time).getTime();
            long curTimeSeconds = new Date().getTime();
            if (tarTimeSeconds < curTimeSeconds) {
                result = (curTimeSeconds - tarTimeSeconds) / 1000;
            } else {
                result = (tarTimeSeconds - curTimeSeconds) / 1000;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return result + 1;
    }

    /**
     * The button is hidden when the current user created the video. For a member of a charging
     * group, the status is forced to reserved (1) before drawing, so such members always see the
     * reserved style.
     */
    private void updateRecommendProgramReverseBtn(long groupId, final GroupContentBoardVo boardVo) {
        if (boardVo == null || boardVo.getRecommendVideo() == null) {
            return;
        }
        if (CCAccountSDK.getInstance().getUserId() != boardVo.getRecommendVideo().getCreateUserId()) {
            mRecommendSubscribeBtn.setVisibility(VISIBLE);
            if (isChargeGroupNumber(groupId)) {
                boardVo.getRecommendVideo().setReserveStatus(1);
            }
            // Background, text and text color all follow isReserved, so any change to the reserve
            // status only needs a call back into this method.
            mRecommendSubscribeBtn.setBackgroundResource(boardVo.getRecommendVideo().isReserved() ? R.drawable.cc_group_bg_content_recommend_subscribed : R.drawable.cc_group_bg_content_recommend_subscribe);
            mRecommendSubscribeBtn.setText(boardVo.getRecommendVideo().isReserved() ? getResString(R.string.cc_group_content_recommend_reserved) : getResString(R.string.cc_group_content_recommend_reserve));
            mRecommendSubscribeBtn.setTextColor(boardVo.getRecommendVideo().isReserved() ? getContext().getResources().getColor(R.color.cc_group_content_recommend_reserved_text_color) : getContext().getResources().getColor(R.color.cc_group_content_recommend_reserve_text_color));
            mRecommendSubscribeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click guards run in order: a non-zero live status ignores the tap, no
                    // network shows a toast, an unregistered user is sent to login, and a
                    // charging-group member gets a toast because the reservation cannot be
                    // cancelled.
                    if (boardVo.getRecommendVideo().getLiveStatus() != 0) {
                        return;
                    }
                    if (!DeviceUtils.isNetwork(getContext())) {
                        ToastUtils.showLongToast(getContext(), getContext().getString(R.string.cc_pubres_network_error_tip));
                        return;
                    }
                    if (!CCAccountSDK.getInstance().isRegisterUser()) {//未登录提示登录
                        CCAccountSDK.getInstance().foregroundLogin(getContext(), false, null);
                        return;
                    }
                    if (isChargeGroupNumber((int) groupId)) {
                        ToastUtils.showShortToast(getContext(), R.string.cc_group_charge_cannot_cancel_reverse);
                        return;
                    }
                    // mIsReversing drops further taps until the host reports back; the current
                    // isReserved value is passed as targetStatus.
                    if (!mIsReversing && mActionListener != null) {
                        mIsReversing = true;
                        mActionListener.onHeaderRecommendReverseClick(boardVo.getRecommendVideo().getContentId(), boardVo.getRecommendVideo().isReserved());
                    }
                }
            });
        } else {
            mRecommendSubscribeBtn.setVisibility(GONE);
        }
    }

    /**
     * True only when the group charges and the current user holds one of the member identities
     * checked in isGroupMember.
     */
    private boolean isChargeGroupNumber(long groupId) {
        return isGroupCharge(groupId) && isGroupMember(groupId);
    }

    /**
     * Reloads only when the cover URL is non-empty and differs from the URL stored in the view
     * tag. The tag is set before loading, so a repeated call with the same URL does no work.
     */
    private void updateRecommendProgramCover(GroupContentBoardVo boardVo) {
        if (!TextUtils.isEmpty(boardVo.getRecommendVideo().getCoverUrl())
                && !boardVo.getRecommendVideo().getCoverUrl().equals(mRecommendCoverImg.getTag(R.id.cc_group_content_header_image_tag))) {
            mRecommendCoverImg.setTag(R.id.cc_group_content_header_image_tag, boardVo.getRecommendVideo().getCoverUrl());


            // Without an image request manager, the default cover and default header color are
            // applied directly and reported to the color listener, and no palette is computed.
            if (CCImageLoader.Companion.getMIImageRequestManager() == null || CCImageLoader.Companion.getMIImageRequestManager().getRequestManager(getContext()) == null) {
                mRecommendCoverImg.setImageResource(R.drawable.cc_course_default_cover);
                int color = getContext().getResources().getColor(R.color.cc_group_content_header_default_color);
                if (mRecCoverColorListener != null) {
                    mRecCoverColorListener.onRecommendCoverColorUpdate(color);
                }
                mRecommendLayout.setBackgroundColor(color);
                return;
            }

            GlidePalette palette = GlidePalette.with(boardVo.getRecommendVideo().getCoverUrl());
            palette.intoCallBack(new BitmapPalette.CallBack() {
                @Override
                public void onPaletteLoaded(Palette palette) {
                    if (palette != null) {
                        // The header color is the mask color drawn over the bitmap's dominant
                        // color, with cc_group_content_bg_color_1 used when no dominant color is
                        // found. The result goes to both the host listener and the card
                        // background.
                        int titleBackColor = ColorUtils.compositeColors(getContext().getResources().getColor(R.color.cc_group_content_mask_color), palette.getDominantColor(getContext().getResources().getColor(R.color.cc_group_content_bg_color_1)));
                        if (mRecCoverColorListener != null) {
                            mRecCoverColorListener.onRecommendCoverColorUpdate(titleBackColor);
                        }
                        mRecommendLayout.setBackgroundColor(titleBackColor);

                    }

                }
            });

            // Glide applies a center crop and 6 dp rounded corners, caches all variants on disk,
            // and uses the default cover as placeholder and error image. Passing the palette as
            // the listener makes the color come from the loaded bitmap.
            CCImageLoader.Companion.getMIImageRequestManager().getRequestManager(getContext())
                    .load(boardVo.getRecommendVideo().getCoverUrl())
                    .apply(new RequestOptions()
                            .transforms(new CenterCrop(), new RoundedCornersTransformation(ScreenUtils.dp2px(getContext(), 6), 0, RoundedCornersTransformation.CornerType.ALL))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.cc_course_default_cover)
                            .error(R.drawable.cc_course_default_cover))
                    .listener(palette)
                    .into(mRecommendCoverImg);
        }
    }

    /**
     * The count is always stored, but the text changes only when the count is positive, the
     * description is visible, and the current recommend video is live.
     */
    public void setAccumulatedNumber(int number) {
        this.mAccumulatedNumberCount = number;
        if (mAccumulatedNumberCount > 0) {
            if (mRecommendDescText.getVisibility() == VISIBLE) {
                if (mContentBoardVo != null && mContentBoardVo.getRecommendVideo() != null && mContentBoardVo.getRecommendVideo().isInLiving()) {
                    mRecommendDescText.setText(String.format(getResString(R.string.cc_group_content_recommend_live_count_format), NumberUtils.processCountNumber(getContext(), mAccumulatedNumberCount)));
                }
            }
        }
    }

    /**
     * Wraps the callback-style viewer count request in an Observable. A null result becomes 0. A
     * failure is passed on only if the emitter is not disposed, and the error consumer just logs
     * it.
     */
    private void getGroupLiveViewersCount(final long groupId) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> emitter) throws Exception {
                ProxyFactory.getInstance().getTGroupProxy().getGroupLiveViewersCount((int) groupId, new ProxyCallBack<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        if (result == null) {
                            result = 0;
                        }
                        emitter.onNext(result);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(Integer errorCode, String message) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new RxException(errorCode == null ? 0 : errorCode, message));
                        }
                    }
                });
            }
        }).compose(RxJavaHelper.<Integer>HJ_MAIN())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) throws Exception {
                        LogUtils.d("GroupContentHeaderView", "getGroupLiveViewersCount onSuccess result= " + result);
                        // Stores the server count so setAccumulatedNumber and this result share
                        // the same field, then rewrites the live description.
                        mAccumulatedNumberCount = result.intValue();
                        mRecommendDescText.setText(String.format(getResString(R.string.cc_group_content_recommend_live_count_format), NumberUtils.processCountNumber(getContext(), mAccumulatedNumberCount)));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (throwable instanceof RxException) {
                            RxException rxException = (RxException) throwable;
                            LogUtils.w("GroupContentHeaderView", "getGroupLiveViewersCount onFailure result= " + rxException.getResult());
                        } else {
                            LogUtils.w("GroupContentHeaderView", "getGroupLiveViewersCount onFailure");
                        }
                    }
                });
        // Added to mCompositeDisposable so release cancels a pending fetch.
        mCompositeDisposable.add(disposable);
    }

    /**
     * Identities 0 through 4 count as membership; any other value, or missing self info or user,
     * means not a member.
     */
    private boolean isGroupMember(long groupId) {
        GroupSelfInfo groupSelfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(groupId);
        boolean isMember = false;
        if (groupSelfInfo != null && groupSelfInfo.getUser() != null) {
            short identity = groupSelfInfo.getUser().getIdentity();
            if (identity == 1
                    || identity == 3
                    || identity == 4
                    || identity == 2
                    || identity == 0) {
                isMember = true;
            }
        }
        return isMember;
    }

    /**
     * Only isCharge equal to 1 counts as charging; a missing GroupVo counts as free.
     */
    private boolean isGroupCharge(long groupId) {
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId);
        if (groupVo != null && groupVo.isCharge() == 1) { // 收费
            return true;
        }
        return false;
    }

    private String getResString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public void setActionListener(GroupContentHeaderActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    /**
     * Applies an outside reserve change only when the program id matches the current recommend
     * video. It sets status 1 or 0 and redraws the button, without touching mIsReversing.
     */
    public void updateRecommendVideoReverseStatus(long programId, boolean isSubscribed) {
        if (mContentBoardVo == null || mContentBoardVo.getRecommendVideo() == null) {
            return;
        }
        if (mContentBoardVo.getRecommendVideo().getContentId() == programId) {
            mContentBoardVo.getRecommendVideo().setReserveStatus(isSubscribed ? 1 : 0);
            updateRecommendProgramReverseBtn(mGroupId, mContentBoardVo);
        }
    }

    /**
     * After the host's reserve request, success flips the stored status, for example reserved
     * becomes 0. mIsReversing is cleared on both success and failure so the button accepts taps
     * again.
     */
    public void updateRecommendVideoReverseStatus(boolean result) {
        if (result) {
            if (mContentBoardVo != null && mContentBoardVo.getRecommendVideo() != null) {
                int reserveStatus = mContentBoardVo.getRecommendVideo().isReserved() ? 0 : 1;
                mContentBoardVo.getRecommendVideo().setReserveStatus(reserveStatus);
                updateRecommendProgramReverseBtn(mGroupId, mContentBoardVo);
            }
        }
        mIsReversing = false;
    }

    /**
     * Callbacks the host implements. targetStatus receives the reserve state at click time, and
     * onJoinLivingClick replaces routing when the recommended video is live.
     */
    public interface GroupContentHeaderActionListener {

        void onHeaderRecommendReverseClick(long programId, boolean targetStatus);

        void onJoinLivingClick();

        void onClickChangeMode();
    }

    public View getCourseTag() {
        return mCourseTagView;
    }

    public View getBoardView() {
        return mBoardView.getBoardTagView();
    }

    /**
     * Stops the live tag animation, cancels every pending request and timer, and releases the
     * board view. The composites are cleared, not disposed, so the view can still take new
     * subscriptions afterwards.
     */
    public void release() {
        stopCourseLiveTagAnim();
        mCompositeDisposable.clear();
        mTimeDownCompositeDisposable.clear();
        if (mBoardView != null) {
            mBoardView.release();
        }
    }

    private void stopCourseLiveTagAnim() {
        if (mCourseLiveTagAnimDrawable == null) {
            return;
        }
        // Stops only a running animation; a null drawable is skipped.
        if (mCourseLiveTagAnimDrawable.isRunning()) {
            mCourseLiveTagAnimDrawable.stop();
        }
    }

    private void startCourseLiveTagAnim() {
        if (mCourseLiveTagAnimDrawable == null) {
            return;
        }
        mCourseLiveTagAnimDrawable.start();
    }

    public GroupContentBoardVo getContentBoardVo() {
        return mContentBoardVo;
    }

    public void setRecCoverColorListener(GroupContentRecommendCoverColorListener recCoverColorListener) {
        this.mRecCoverColorListener = recCoverColorListener;
    }

    /**
     * Re-applies the stored board so reserve, membership and charge-dependent parts are
     * recomputed; it is still ignored while LOADING.
     */
    public void updateUserIdentify() {
        setupGroupContentData(mContentBoardVo);
    }

    /**
     * Only members get a study record. A null record is ignored. Without a board, an empty one is
     * created to hold the record, and only the study record bar is redrawn.
     */
    public void updateStudyRecord(long groupId, StudyRecordVo vo) {
        if (!isGroupMember(groupId)) {
            return;
        }

        if (vo == null) {
            return;
        }

        if (mContentBoardVo == null) {
            mContentBoardVo = new GroupContentBoardVo();
        }
        GroupContentBoardVo.RecordItem recordItem = new GroupContentBoardVo.RecordItem();
        recordItem.setContentId(vo.getContentId());
        recordItem.setContentName(vo.getContentName());
        recordItem.setContentType(vo.getContentType());
        mContentBoardVo.setRecordHistory(recordItem);

        updateStudyRecordView(mContentBoardVo);
    }

    /**
     * Applies only when the program's video id string equals the recommend content id as text. It
     * copies the name and cover, then the forecast start and end when live status is 0, or only
     * the start when blockStatus is 1, and redraws the whole card.
     */
    public void updateRecommendVideo(long groupId, ProgramInfoVo programInfoVo) {
        if (null == mContentBoardVo || null == mContentBoardVo.getRecommendVideo()) {
            return;
        }

        boolean isRouter = programInfoVo.getVideoId().equals("" + mContentBoardVo.getRecommendVideo().getContentId());
        if (!isRouter) {
            return;
        }
        mContentBoardVo.getRecommendVideo().setContentName(programInfoVo.getVideoName());
        mContentBoardVo.getRecommendVideo().setCoverUrl(programInfoVo.getCoverUrl());
        if (programInfoVo.getLiveStatus() == 0) {
            mContentBoardVo.getRecommendVideo().setForecastEndDate(programInfoVo.getForecastEndDate());
            mContentBoardVo.getRecommendVideo().setForecastStartDate(programInfoVo.getForecastStartDate());
        } else if (programInfoVo.getBlockStatus() == 1) {
            mContentBoardVo.getRecommendVideo().setForecastStartDate(programInfoVo.getForecastStartDate());
        }
        updateRecommendView(groupId, mContentBoardVo);
    }

    public void updateLoadStatus(GroupContentLoadStatus status) {
        mHeaderLoadStatus = status;
    }

    /**
     * Without punch info or an account id, the whole area is hidden and the course row
     * re-anchored. Otherwise getEnter 0 with overTime 1 uses the member-style row, getEnter 0
     * otherwise uses the non-member row with counts and a daily guide, and any other getEnter
     * value uses the member-style row.
     */
    private void updatePunchView(final GroupContentBoardVo groupBoardVo) {
        if (groupBoardVo == null || groupBoardVo.getDakaInfo() == null || TextUtils.isEmpty(groupBoardVo.getDakaInfo().getAccountId())) {
            punchLayout.setVisibility(GONE);
            punchTextView.setText("");
            punchLayout.setOnClickListener(null);
            punchLayoutUnsign.setVisibility(GONE);
            punchUnsignGuide.setVisibility(GONE);
            punchUnsignDuck.setVisibility(GONE);
            attachToSignView();
        } else {
            final GroupContentBoardVo.BoardPunchItem punchItem = groupBoardVo.getDakaInfo();
            if (punchItem.getEnter() == 0) {//是否是打卡成员
                if (punchItem.getOverTime() == 1) {//该打卡是否结束
                    punchLayout.setVisibility(VISIBLE);
                    punchLayoutUnsign.setVisibility(GONE);
                    punchUnsignGuide.setVisibility(GONE);
                    punchUnsignDuck.setVisibility(GONE);
                    attachToSignView();
                    punchTextView.setText(punchItem.getDakaName());
                } else {
                    punchLayout.setVisibility(GONE);
                    punchLayoutUnsign.setVisibility(VISIBLE);
                    // The non-member row is taller, so the course tag row is anchored below it
                    // with the extra top margin.
                    attachToUnSignView();
                    punchTextViewUnsign.setText(punchItem.getDakaName());
                    String entryCount = getContext().getResources().getString(R.string.cc_group_entry_count, punchItem.getEnterCount());
                    String dakaCount = getContext().getResources().getString(R.string.cc_group_daka_count, punchItem.getDakaCount());
                    // Joins the entry count and punch count strings with "|".
                    punchCountViewUnsign.setText(entryCount + "|" + dakaCount);

                    // The date stamp uses the device's default zone and locale; storing it per
                    // group in GroupSpHelper limits the guide bubble to one showing per group per
                    // day.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                    String date = sdf.format(new Date());
                    if (date.equals(GroupSpHelper.getDakaBubble(getContext(), mGroupId))) {
                        punchUnsignGuide.setVisibility(GONE);
                        punchUnsignDuck.setVisibility(GONE);
                    } else {
                        GroupSpHelper.setDakaBubble(getContext(), mGroupId, date);
                        punchUnsignGuide.setVisibility(VISIBLE);
                        punchUnsignDuck.setVisibility(VISIBLE);
                        CCImageViewDisplayExtKt.displayImage(punchUnsignDuck, R.drawable.cc_group_gif_duck);
                        initBubbleHead();
                        // The duck image and owner avatar are set before initInAnimator fades them
                        // in from alpha 0.
                        initInAnimator();
                        punchUnsignDelete.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                initOutAnimator();
                            }
                        });
                    }
                }
            } else {
                punchLayout.setVisibility(VISIBLE);
                punchLayoutUnsign.setVisibility(GONE);
                punchUnsignGuide.setVisibility(GONE);
                punchUnsignDuck.setVisibility(GONE);
                attachToSignView();
                // An active punch with a named task shows the task through the format string; an
                // ended punch, or one without a task name, shows the punch name.
                if (punchItem.getOverTime() == 0) {
                    if (punchItem.getTaskInfo() == null || TextUtils.isEmpty(punchItem.getTaskInfo().getTaskName())) {
                        punchTextView.setText(punchItem.getDakaName());
                    } else {
                        String text = getContext().getResources().getString(R.string.cc_group_content_punch_text_format, punchItem.getTaskInfo().getTaskName());
                        punchTextView.setText(text);
                    }
                } else {
                    punchTextView.setText(punchItem.getDakaName());
                }
            }

            // Both rows get the same listener whichever one is visible, so a tap on either opens
            // the punch page and reports the group_daka event.
            punchLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FastClickLimitUtil.isFastClick()) {
                        return;
                    }
                    openDaka(punchItem);
                    biForPunch(punchItem.getDakaId());
                }
            });
            punchLayoutUnsign.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FastClickLimitUtil.isFastClick()) {
                        return;
                    }
                    openDaka(punchItem);
                    biForPunch(punchItem.getDakaId());
                }
            });
            punchUnsignAdd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FastClickLimitUtil.isFastClick()) {
                        return;
                    }
                    // Dismisses the guide bubble before opening, and reports the open event
                    // instead of group_daka.
                    initOutAnimator();
                    openDaka(punchItem);
                    biForOpenDaka(punchItem.getDakaId());
                }
            });

        }
    }

    /**
     * Loads the group owner's small avatar into the guide bubble; the owner id is cast to int for
     * the proxy, and failures leave the current image.
     */
    private void initBubbleHead() {
        GroupInfo groupInfo = GroupServiceImpl.INSTANCE.getGroupInfo(mGroupId);
        if (groupInfo != null) {
            long userId = groupInfo.getOwnerId();
            ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfo((int) userId, false, new ProxyCallBack<UserHeadInfoVo>() {
                @Override
                public void onSuccess(UserHeadInfoVo result) {
                    if (result != null) {
                        CCImageViewDisplayExtKt.displayAvatarImage(punchUnsignHeader, result.getAvatarUrl());
                    }
                }

                @Override
                public void onFailure(Integer errorCode, String message) {
                }
            });
        }
    }

    /**
     * Hands the punch account id and page path to CCWXRouter; nothing happens when that service is
     * not registered.
     */
    private void openDaka(GroupContentBoardVo.BoardPunchItem punchItem) {
        CCWXRouter wxRouter = BridgeServiceManager.getInstance().getService(CCWXRouter.class);
        if (wxRouter != null) {
            wxRouter.gotoWechatMiniProgram(getContext(), punchItem.getAccountId(), punchItem.getPagePath());
        }
    }

    /**
     * Starts both views at alpha 0, then over 500 ms raises the duck by 35 dp while fading it in
     * and fades the guide up to 0.95.
     */
    private void initInAnimator() {
        if (isDakaDuckShow) return;
        isDakaDuckShow = true;
        punchUnsignGuide.setAlpha(0);
        punchUnsignDuck.setAlpha(0);
        ObjectAnimator translationUp = ObjectAnimator.ofFloat(punchUnsignDuck, "translationY", 0, -DensityUtil.dip2px(getContext(), 35));
        ObjectAnimator alphaDuck = ObjectAnimator.ofFloat(punchUnsignDuck, "alpha", 0, 1);
        ObjectAnimator alphaGuide = ObjectAnimator.ofFloat(punchUnsignGuide, "alpha", 0, 0.95f);
        AnimatorSet set = new AnimatorSet();
        set.play(translationUp).with(alphaDuck).with(alphaGuide);
        set.setDuration(500);
        set.start();
    }

    /**
     * Plays the entry animation in reverse. The views stay VISIBLE at alpha 0 afterwards;
     * updatePunchView or resetViewStatus hides them later.
     */
    public void initOutAnimator() {
        if (!isDakaDuckShow) return;
        isDakaDuckShow = false;
        ObjectAnimator translationDown = ObjectAnimator.ofFloat(punchUnsignDuck, "translationY", -DensityUtil.dip2px(getContext(), 35), 0);
        ObjectAnimator alphaDuck = ObjectAnimator.ofFloat(punchUnsignDuck, "alpha", 1, 0);
        ObjectAnimator alphaGuide = ObjectAnimator.ofFloat(punchUnsignGuide, "alpha", 0.95f, 0);
        AnimatorSet setHide = new AnimatorSet();
        setHide.play(translationDown).with(alphaDuck).with(alphaGuide);
        setHide.setDuration(500);
        setHide.start();
    }

    /**
     * RelativeLayout keeps one rule per verb, so adding BELOW here replaces the anchor set by
     * attachToUnSignView. The margins are 16 dp start, 10 dp end and no top gap.
     */
    private void attachToSignView() {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mCourseTagLayout.getLayoutParams();
        layoutParams.addRule(BELOW, R.id.cc_group_content_punch_view);
        layoutParams.setMargins(DisplayUtils.dp2px(16), 0, DisplayUtils.dp2px(10), 0);
        mCourseTagLayout.setLayoutParams(layoutParams);
    }

    /**
     * Same re-anchoring, but below the non-member row with a 5 dp top margin.
     */
    private void attachToUnSignView() {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) mCourseTagLayout.getLayoutParams();
        layoutParams.addRule(BELOW, R.id.cc_group_content_punch_view_unsign);
        layoutParams.setMargins(DisplayUtils.dp2px(16), DisplayUtils.dp2px(5), DisplayUtils.dp2px(10), 0);
        mCourseTagLayout.setLayoutParams(layoutParams);
    }

    /**
     * Reports a card tap with the user, group, program and a type of "live" or "annouce", taken
     * from the live flag.
     */
    private void biForHeadVideo(long contentId, boolean isLiving) {
        BIReportHammer.create().buildEvent(getContext(), "group_head_video")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("source", "android")
                .addExtData("groupid", mGroupId)
                .addExtData("type", isLiving ? "live" : "annouce")
                .addExtData("programid", contentId).commit();
    }

    /**
     * Reports a study record tap with the user, group and program ids.
     */
    private void biForLearningRecordBar(long contentId) {
        BIReportHammer.create().buildEvent(getContext(), "learning_records_bar")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("source", "android")
                .addExtData("groupid", mGroupId)
                .addExtData("programid", contentId).commit();
    }
//==============================================================打卡===========================

    private void biForPunch(long dakaId) {
        // Reports a tap on either punch row with the group and punch ids.
        BIReportHammer.create().buildEvent(getContext(), "group_daka")
                .addExtData("groupid", mGroupId)
                .addExtData("dakaid", dakaId)
                .commit();
    }

    /**
     * Reports the add button's open action, with the group space as its source.
     */
    private void biForOpenDaka(long dakaId) {
        BIReportHammer.create().buildEvent(getContext(), "GroupSpace_opendaka")
                .addExtData("groupid", mGroupId)
                .addExtData("dakaid", dakaId)
                .addExtData("source", "GroupSpace_app")
                .commit();
    }
}
