/*
 * Renders the header of a test-paper card as a vertical LinearLayout and reports taps to one
 * external OnListener. The constructors inflate a fixed layout, then cache child views, then
 * attach click handlers. Callers then push state through the public setters: the tips bar, program
 * source, title, answer-status sections, styled answer statistics, reply list, like state and the
 * avatar grid. setAnswerStatus hides the excellent badge and the reply view, so setIsTopSet and
 * setReplyInfo must run after it. mIsLike, set by setLikeInfo, decides in onClick whether the like
 * animation plays. A handler ends that animation 800 ms after the latest tap.
 */
package com.quavivik.ralnotor.group.space.ui.homework.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.quavivik.ralnotor.comment.remote.model.vo.ArticleShareVO;
import com.quavivik.ralnotor.comment.remote.model.vo.ReplyItemVO;
import com.quavivik.ralnotor.comment.ui.widget.GridDisplayLayout;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.group.space.R;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.CircleImageViewV3;

import java.util.List;

import kotlin.Pair;

/**
 * Implements ReplyView.OnReplyViewListener so the embedded reply view can hand its taps to this
 * header, which forwards them to the same OnListener as its own clicks.
 */
public class TestPaperHeadView extends LinearLayout implements View.OnClickListener, ReplyView.OnReplyViewListener {

    private TextView mTvTipsText;               // 通知栏
    private View mContentRootView;              // 点击区域
    private View mProgramRootView;              // 节目来源区域
    private TextView mTvSourceProgram;          // 节目来源
    private TextView mTvTitle;                  // 标题
    private TextView mTvNotAnswer;              // 未完成
    private TextView mTvNotAnswerTime;          // 未完成时间
    private TextView mTvAlreadyAnswer;          // 完成率
    private TextView mTvAlreadyAnswerTime;      // 答题时间
    private View mAlreadyAnswerRoot;            // 已作答区域
    private View mNotAnswerRootView;            // 未作答区域
    private View mExcellentView;                // 优秀背景
    private ReplyView mReplyView;               // 点评
    private View mModifyAnswerRootView;         // 未作修改区域
    private View mFunctionRootView;             // 功能区域
    private TextView mTvLike;                   // 点赞
    private View mImageCommentView;             // 评论
    private View mImageReplyMore;               // 更多
    private View mRlHomeGroup;                  // 作业区域
    private GridDisplayLayout mBriefLayout;     // 作业头像列表
    private TextView mTvHomeCount;              // 作业条数
    /**
     * Read in onClick right after functionLikeClick returns, so a setLikeInfo call the listener
     * makes inside that callback decides whether the animation plays.
     */
    private boolean mIsLike;                    // 是否点赞
    /**
     * Its drawable must be an AnimationDrawable, because startLikeAnim casts it to one.
     */
    public ImageView mLikeImageAnim;
    private OnListener mOnListener;
    /**
     * Created on the first setHomeWorkListData call that has data, then reused by every adapter
     * built later.
     */
    private HomeWorkListStrategy mHomeWorkListStrategy;// 作业展示策略

    /**
     * Each callback fires only while a listener is set; with no listener, every tap is ignored.
     */
    public interface OnListener {
        // 点击卡片
        void contentClick();

        // 节目信息
        void programClick();
        // 点赞
        void functionLikeClick();
        // 评论
        void functionCommentClick();
        // 更多或者不展开
        void functionReplyMoreClick();
        // 点评点击，其他区域
        void replyViewClick();
        // 昵称
        void onReplyNameClick(View view, int userId);
        // 头像
        void homeWorkGroupClick();
    }

    public void setOnListener(OnListener onListener) {
        this.mOnListener = onListener;
    }

    @Override
    public void onClick(View view) {
        // A tap rejected as too fast is dropped completely, including the like animation.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }

        int id = view.getId();
        if (id == R.id.content_root) {
            if (mOnListener != null) {
                mOnListener.contentClick();
            }
        } else if (id == R.id.program_ll) {
            if (mOnListener != null) {
                mOnListener.programClick();
            }
        } else if (id == R.id.tv_like) {
            if (mOnListener != null) {
                mOnListener.functionLikeClick();
                // The animation plays only when the like state is true once the callback has
                // returned, so it shows on liking and not on unliking.
                if (mIsLike) {
                    startLikeAnim();
                }
            }
        } else if (id == R.id.image_comment) {
            if (mOnListener != null) {
                mOnListener.functionCommentClick();
            }
        } else if (id == R.id.image_reply_more) {
            if (mOnListener != null) {
                mOnListener.functionReplyMoreClick();
            }
        } else if (id == R.id.rl_home_group) {
            if (mOnListener != null) {
                mOnListener.homeWorkGroupClick();
            }
        }
    }


    @Override
    public void onReplyNameClick(View view, int userId) {
        if (mOnListener != null) {
            mOnListener.onReplyNameClick(view, userId);
        }
    }

    /**
     * The id is ignored; every tap on the reply group maps to the one replyViewClick callback.
     */
    @Override
    public void replyGroupClick(int id) {
        if (mOnListener != null) {
            mOnListener.replyViewClick();
        }
    }

    public TestPaperHeadView(Context context) {
        super(context);

        // All three constructors lead to the same onCreate, so inflation and wiring never depend
        // on which one the system calls.
        onCreate(context);
    }

    public TestPaperHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        onCreate(context);
    }

    public TestPaperHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        onCreate(context);
    }

    private void onCreate(Context context) {
        // Attaching to this view adds the layout's children directly to this LinearLayout;
        // initView must run afterwards because findViewById searches those children.
        LayoutInflater.from(context).inflate(R.layout.cc_group_space_test_paper_head_view, this, true);
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);
        // Lets children draw beyond their own bounds instead of being clipped by this layout.
        setClipChildren(false);

        initView();

        // Must follow initView, since it calls methods on the fields that initView assigns.
        setOnListener();
    }

    private void initView() {
        mTvTipsText = findViewById(R.id.tv_tips_text);
        mContentRootView = findViewById(R.id.content_root);
        mProgramRootView = findViewById(R.id.program_ll);
        mTvSourceProgram = findViewById(R.id.tv_source_program);
        mTvTitle = findViewById(R.id.tv_title);
        mNotAnswerRootView = findViewById(R.id.not_answer_root);
        mTvNotAnswer = findViewById(R.id.tv_not_answer);
        mTvNotAnswerTime = findViewById(R.id.tv_not_answer_time);
        mAlreadyAnswerRoot = findViewById(R.id.already_answer_root);
        mTvAlreadyAnswer = findViewById(R.id.tv_already_answer);
        mTvAlreadyAnswerTime = findViewById(R.id.tv_already_answer_time);
        mModifyAnswerRootView = findViewById(R.id.modify_answer_root);
        mExcellentView = findViewById(R.id.iv_excellent);
        mReplyView = findViewById(R.id.reply_view);
        mReplyView.isBackground(false);
        mFunctionRootView = findViewById(R.id.function_root);
        mTvLike = findViewById(R.id.tv_like);
        mImageCommentView = findViewById(R.id.image_comment);
        mImageReplyMore = findViewById(R.id.image_reply_more);
        mRlHomeGroup = findViewById(R.id.rl_home_group);
        mBriefLayout = findViewById(R.id.brief_layout);
        mTvHomeCount = findViewById(R.id.tv_home_count);
        mLikeImageAnim = findViewById(R.id.like_anim);
    }

    private void setOnListener() {
        mContentRootView.setOnClickListener(this);
        mProgramRootView.setOnClickListener(this);
        // ReplyView takes its own listener interface rather than a click listener, and reports
        // back through onReplyNameClick and replyGroupClick.
        mReplyView.setListener(this);
        mTvLike.setOnClickListener(this);
        mImageCommentView.setOnClickListener(this);
        mImageReplyMore.setOnClickListener(this);
        mRlHomeGroup.setOnClickListener(this);
    }

    /**
     * 显示通知条
     */
    public void setTipsIsVisible(boolean isVisible) {
        // setTipsText also changes this visibility, so whichever of the two is called last
        // decides.
        mTvTipsText.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * 设置通知条信息
     */
    public void setTipsText(String tipsText) {
        if (!TextUtils.isEmpty(tipsText)) {
            mTvTipsText.setVisibility(VISIBLE);
            mTvTipsText.setText(tipsText);
        } else {
            mTvTipsText.setVisibility(GONE);
        }
    }

    /**
     * 节目信息
     */
    public void setProgramInfo(String sourceProgram) {
        if (!TextUtils.isEmpty(sourceProgram)) {
            mProgramRootView.setVisibility(VISIBLE);
            mTvSourceProgram.setText(sourceProgram);
        } else {
            mProgramRootView.setVisibility(GONE);
            // Clears the old text so a hidden program row never keeps a previous card's source.
            mTvSourceProgram.setText("");
        }
    }

    /**
     * 设置标题
     */
    public void setContentTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setVisibility(VISIBLE);
            mTvTitle.setText(title);
        } else {
            // Hides the title without clearing it; the old text returns if the view is shown by
            // other means.
            mTvTitle.setVisibility(GONE);
        }
    }

    /**
     * 答案状态
     *
     * @see AnswerStatus
     */
    public void setAnswerStatus(AnswerStatus answerStatus) {
        // All six sections are reset first, so switching status never leaves an earlier section
        // visible. ALREADY_ANSWER shows two sections, the function row and the stats block, while
        // DEFAULT leaves all hidden. A null status throws NullPointerException at the switch.
        mExcellentView.setVisibility(GONE);
        mReplyView.setVisibility(GONE);
        mFunctionRootView.setVisibility(GONE);
        mNotAnswerRootView.setVisibility(GONE);
        mAlreadyAnswerRoot.setVisibility(GONE);
        mModifyAnswerRootView.setVisibility(GONE);
        switch (answerStatus) {
            case NO_ANSWER:
                mNotAnswerRootView.setVisibility(VISIBLE);
                break;
            case MODIFY_ANSWER:
                mModifyAnswerRootView.setVisibility(VISIBLE);
                break;
            case ALREADY_ANSWER:
                mFunctionRootView.setVisibility(VISIBLE);
                mAlreadyAnswerRoot.setVisibility(VISIBLE);
                break;
            case DEFAULT:
            default:
                break;
        }
    }

    /**
     * 未作答信息
     *
     * @param questionNum 题
     * @param time        时间
     */
    public void setNotAnswerInfo(int questionNum, long time) {
        // Negative input returns early and leaves both text views showing their previous text.
        if ((questionNum < 0) || (time < 0)) {
            return;
        }
        String formatNum = "";
        // The time is padded on both sides so the same string can be found again with indexOf; for
        // example, time 15 becomes " 15 ". That padded run is then styled as 20 dp white text.
        String postTime = new StringBuffer(" " + time + " ").toString();
        formatNum = getContext().getString(R.string.cc_group_space_test_paper_format_time, postTime);
        // The same color and size span objects are applied to both formatted strings below.
        ForegroundColorSpan ManagerNickColorYellow = new ForegroundColorSpan(Color.WHITE);
        AbsoluteSizeSpan ManagerNickTextSize = new AbsoluteSizeSpan(20, true);
        SpannableString span = new SpannableString(formatNum);
        span.setSpan(ManagerNickTextSize, formatNum.indexOf(postTime), formatNum.indexOf(postTime) + postTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(ManagerNickColorYellow, formatNum.indexOf(postTime), formatNum.indexOf(postTime) + postTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvNotAnswerTime.setText(span);

        // The question count gets the same padding; for example, 3 becomes " 3 ", which is passed
        // into the format resource.
        formatNum = getContext().getString(R.string.cc_group_space_test_paper_format_num, new StringBuilder(" " + String.valueOf(questionNum) + " ").toString());
        SpannableString span1 = new SpannableString(formatNum);
        // Rebuilt with the same padding as the argument above, so indexOf finds the first
        // occurrence of the number in the formatted text.
        String postTime1 = new StringBuffer(" " + questionNum + " ").toString();
        span1.setSpan(ManagerNickTextSize, formatNum.indexOf(postTime1), formatNum.indexOf(postTime1) + postTime1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span1.setSpan(ManagerNickColorYellow, formatNum.indexOf(postTime1), formatNum.indexOf(postTime1) + postTime1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvNotAnswer.setText(span1);
    }

    /**
     * 已作答信息
     *
     * @param rightRate 完成率
     * @param time      答题时间
     */
    public void setAlradyAnswerInfo(String rightRate, long time) {
        // An empty rate or a negative time returns early and leaves both stats unchanged.
        if (TextUtils.isEmpty(rightRate) || (time < 0)) {
            return;
        }
        String formatNum = "";

        // Only a leading space is added here, so the span starts at the space and runs to the end
        // of the formatted duration.
        String postTime = new StringBuffer(" " + DateTimeUtils.formatTimeDuration(time)).toString();
        formatNum = getContext().getString(R.string.cc_group_space_test_paper_right_time_format_num, postTime);
        ForegroundColorSpan ManagerNickColorYellow = new ForegroundColorSpan(Color.WHITE);

        AbsoluteSizeSpan ManagerNickTextSize = new AbsoluteSizeSpan(20, true);

        SpannableString span = new SpannableString(formatNum);

        span.setSpan(ManagerNickColorYellow, formatNum.indexOf(postTime), formatNum.indexOf(postTime) + postTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(ManagerNickTextSize, formatNum.indexOf(postTime), formatNum.indexOf(postTime) + postTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAlreadyAnswerTime.setText(span);

        // The rate is parsed as a float and rounded to a whole percent; for example, "66.6"
        // becomes " 67%". Text that is not a number makes Float.parseFloat throw
        // NumberFormatException.
        String percent = new StringBuffer(" " + Math.round(Float.parseFloat(rightRate)) + "%").toString();

        formatNum = getContext().getString(R.string.cc_group_space_test_paper_right_format_num, percent);
        SpannableString span1 = new SpannableString(formatNum);


        span1.setSpan(ManagerNickColorYellow, formatNum.indexOf(percent), formatNum.indexOf(percent) + percent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span1.setSpan(ManagerNickTextSize, formatNum.indexOf(percent), formatNum.indexOf(percent) + percent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAlreadyAnswer.setText(span1);
    }

    /**
     * 是否优秀
     *
     * @param isTopSet true:优秀
     */
    public void setIsTopSet(boolean isTopSet) {
        // setAnswerStatus hides this badge again for every status, so call this after it.
        mExcellentView.setVisibility(isTopSet ? VISIBLE : GONE);
    }

    /**
     * 点评列表
     *
     * @param replyList       列表
     * @param replyId         当前点评用户id
     * @param replyCount      点评列表展开收起
     */
    public void setReplyInfo(List<ReplyItemVO> replyList, long replyId, int replyCount) {
        // A null or empty list only hides the reply view and does not reset its data.
        if ((replyList != null) && (replyList.size() > 0)) {
            mReplyView.setVisibility(VISIBLE);
            mReplyView.setData(replyList, replyId, replyCount);

        } else {
            mReplyView.setVisibility(GONE);
        }
    }

    /**
     * 点赞信息
     *
     * @param likeCount 点赞条数
     * @param isLike    是否点赞
     */
    public void setLikeInfo(int likeCount, boolean isLike) {
        mIsLike = isLike;
        // Zero likes shows no text, leaving only the icon; for example, 5 shows "5".
        mTvLike.setText(likeCount == 0 ? "" : String.valueOf(likeCount));

        int drawableId = isLike ? R.drawable.cc_group_space_like_list_active : R.drawable.cc_group_space_like_list;

        int colorId = isLike ? R.color.cc_richtext_business_base_app_color : R.color.cc_richtext_business_base_text_color_three;

        Drawable mLikeDrawable = getContext().getResources().getDrawable(drawableId);

        // setCompoundDrawables uses the bounds given here, so they are set explicitly to the
        // drawable's minimum size.
        mLikeDrawable.setBounds(0, 0, mLikeDrawable.getMinimumWidth(), mLikeDrawable.getMinimumHeight());

        // Converts 0 dp, which gives a padding of 0 px.
        int padding = DensityUtil.dip2px(getContext(), 0);

        mTvLike.setCompoundDrawablePadding(padding);

        mTvLike.setCompoundDrawables(mLikeDrawable, null, null, null);

        mTvLike.setTextColor(getContext().getResources().getColor(colorId));
    }

    /**
     * 展开收起
     *
     * @param isShow true :显示
     */
    public void setMoreIsVisibility(boolean isShow) {
        mImageReplyMore.setVisibility(isShow ? VISIBLE : View.GONE);
    }

    /**
     * 作业信息
     *
     * @param assignmentVOList 作业列表
     * @param count            作业总条数
     * @param isShowMark       展示前三名标识
     */
    public void setHomeWorkListData(final List<ArticleShareVO.AssignmentVO> assignmentVOList, int count, final boolean isShowMark) {
        // A null list or a count of zero or less hides the whole group. An empty list with a
        // positive count still shows the group with no avatars. count is shown as the total and
        // may exceed the list size.
        if ((assignmentVOList == null) || (count <= 0)) {
            mRlHomeGroup.setVisibility(GONE);
            return;
        }
        mRlHomeGroup.setVisibility(VISIBLE);
        if (mHomeWorkListStrategy == null) {
            mHomeWorkListStrategy = new HomeWorkListStrategy(getContext());
        }
        // A new adapter is built on every call and captures this call's list and mark flag, so
        // earlier data is not reused.
        mBriefLayout.setAdapter(new GridDisplayLayout.GridDisplayLayoutAdapter() {
            @Override
            public int getCount() {
                // Caps the avatar count at the strategy's maximum; for example, with a maximum of
                // 3 and 5 items, 3 avatars are shown.
                return assignmentVOList.size() > mHomeWorkListStrategy.getMaxDisplayCount() ? mHomeWorkListStrategy.getMaxDisplayCount() : assignmentVOList.size();
            }


            @Override
            public Pair<GridDisplayLayout.GridImageItemView, LinearLayout.LayoutParams> getGridImageItemView(int index, Context context) {
                // Layout params are computed from the full list size, not the capped count,
                // together with the item index.
                return new Pair<GridDisplayLayout.GridImageItemView, LinearLayout.LayoutParams>(mHomeWorkListStrategy.createGridImageItemView(context, index), mHomeWorkListStrategy.getLayoutParams(assignmentVOList.size(), index));
            }

            @Override
            public void displayGridImageItemView(int index, GridDisplayLayout.GridImageItemView gridImageItemView) {
                ArticleShareVO.AssignmentVO assignmentVO = assignmentVOList.get(index);
                ImageView mImageFlag = gridImageItemView.getRootView().findViewById(R.id.mark_icon);
                // Marks appear only when marks are requested and the item's correct status is
                // false. Indices 0, 1 and 2 get the gold, silver and copper icons with matching
                // border colors, while other indices keep the defaults set just above. The cast
                // requires the grid's image view to be a CircleImageViewV3.
                if (isShowMark && !assignmentVO.isCorrectStatus()) {
                    mImageFlag.setVisibility(VISIBLE);
                    int resId = -1;
                    String colorStr = "#FFFFFF";
                    if (index == 0) {
                        resId = R.drawable.cc_group_space_gold_icon;
                        colorStr = "#FFC34A";
                    } else if (index == 1) {
                        resId = R.drawable.cc_group_space_silver_icon;
                        colorStr = "#C6C8CB";
                    } else if (index == 2) {
                        resId = R.drawable.cc_group_space_copper_icon;
                        colorStr = "#E2C8BC";
                    }
                    ((CircleImageViewV3) gridImageItemView.getImageView()).setBorderColor(Color.parseColor(colorStr));
                    mImageFlag.setImageResource(resId);
                } else {
                    // INVISIBLE rather than GONE keeps the mark's space, so marked and unmarked
                    // avatars keep the same layout.
                    mImageFlag.setVisibility(INVISIBLE);
                }
                // When an item has no creator, an empty URL is passed to the image loader.
                CCImageViewDisplayExtKt.displayImage(gridImageItemView.getImageView(), assignmentVO.getCreatedUser() == null ? "" : assignmentVO.getCreatedUser().getAvatar());
            }

            @Override
            public Pair<TextView, LinearLayout.LayoutParams> getTextView(Context context) {
                // Supplies no text view for the grid; the total count is written to mTvHomeCount
                // below instead.
                return null;
            }
        });
        // Fills the string resource with count, the total passed in, not the number of avatars
        // shown.
        mTvHomeCount.setText(getResources().getString(R.string.cc_group_space_home_work_complete_count_text, count));
    }

    /**
     * Schedules animRunnable, which ends the like animation.
     */
    private final WeakHandler mHandler = new WeakHandler();

    /**
     * 点赞动画延时任务
     */
    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            mLikeImageAnim.setVisibility(INVISIBLE);
            mTvLike.setVisibility(VISIBLE);
        }
    };

    /**
     * 点赞
     * 每次点赞播放800毫秒
     */
    private void startLikeAnim() {
        // Swaps the like text for the animation image in place. Stopping before starting restarts
        // the frames from the beginning on repeated taps. Removing the pending runnable first
        // means rapid taps end the animation 800 ms after the latest tap, not the first one.
        mLikeImageAnim.setVisibility(VISIBLE);
        mTvLike.setVisibility(INVISIBLE);
        AnimationDrawable animationDrawable = (AnimationDrawable) mLikeImageAnim.getDrawable();
        animationDrawable.stop();
        animationDrawable.start();
        mHandler.removeCallbacks(animRunnable);
        mHandler.postDelayed(animRunnable, 800);
    }

    /**
     * 答题状态
     * DEFAULT 默认不展示
     * NO_ANSWER 未作答显示
     * ALREADY_ANSWER 已作答显示
     * MODIFY_ANSWER 未作修改显示
     */
    public enum AnswerStatus {
        /**
         * DEFAULT shows no status section, NO_ANSWER shows the unanswered block, ALREADY_ANSWER
         * shows the stats and function row, and MODIFY_ANSWER shows the modify block.
         */
        DEFAULT, NO_ANSWER, ALREADY_ANSWER, MODIFY_ANSWER
    }

}
