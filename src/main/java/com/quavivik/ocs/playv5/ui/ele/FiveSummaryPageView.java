/*
 * Builds the course summary page shown at the end of playback. It shows a finished or unfinished
 * image, an optional hint, a correct-rate and score line, and a restart button. resumed() rebuilds
 * all content through loadContent and updateView, then sets its scale through setViewScale.
 * loadContent decides whether the course counts as studied, either by the business flag or by a
 * correct rate of 80 or more, and stores that result. It also records entry into the summary page
 * only while onVisibilityChanged has marked the page visible. The restart button clears answers
 * and play times when the course was not completed, then notifies the upper layer.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.utils.SharedPrefUtils;
import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.DensityUtils;
import com.quavivik.ocs.playv5.widgetcomponent.OCSPracticeAnswer;
import com.quavivik.ocs.playv5.widgetcomponent.OCSPracticeResult;

import java.util.List;

public class FiveSummaryPageView extends RelativeLayout implements OCSViewUpdateListener {
    /**
     * 向上层抛出事件接口
     */
    private OCSNotifyCommand mINotifyCommand;
    /**
     * Raw pixel size of the summary image; it is not scaled here, because the whole content block
     * is scaled in setViewScale.
     */
    private int mImageWidth = 447;
    private int mImageHeight = 292;
    // 是否可能对用户可见。
    private boolean maybeVisibleForUser;
    /**
     * Set by loadContent and read by the restart button's listener, so it holds the status from
     * the last rebuild.
     */
    private boolean isStudyStatus; //是否已达到学习状态
    private LinearLayout contentView;

    public FiveSummaryPageView(Context context, OCSNotifyCommand pINotifyCommand) {
        super(context);
        // The page always fills its parent.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mINotifyCommand = pINotifyCommand;
    }

    /**
     * 当前页显示时，更新当前页内容。
     */
    public void resumed(boolean isSeek) {
        loadContent(isSeek);
        setViewScale();
    }

    /**
     * 加载内容和统计信息。
     */
    private void loadContent(boolean isSeek) {
        // Every call starts from an empty page, so repeated resumes do not stack duplicate
        // content.
        removeAllViews();

        // isAnswerCorrectPass is evaluated before the enter-summary key is written below. On the
        // first visible entry a good rate can pass; once the key is stored, later calls return
        // false from it and the status rests on isStudyCompleted alone.
        isStudyStatus = OCSPlayerBusiness.instance().isStudyCompleted() || isAnswerCorrectPass();

        // 记录每门课程是否已经达到学习状态
        OCSPlayerBusiness.instance().setHasStudyCompleted(isStudyStatus);

        if (maybeVisibleForUser) { // 是否对用户可见。
            // 课程播放完成，记录此课程已经进入复习页
            SharedPrefUtils.putBoolean(OCSPlayerBusiness.instance().getEnterSummaryPageKey(), true);
            // The enter event is not sent when the page was reached by seeking, though the key
            // above is still written.
            if (mINotifyCommand != null && !isSeek) {
                mINotifyCommand.notifyCommand(Constant.COMMAND_ENTER_SUMMARY_PAGE, null, null);
            }
        }

        // 课程学习完成，记录已达到学习状态
        if (isStudyStatus)
            SharedPrefUtils.putBoolean(OCSPlayerBusiness.instance().getStudyCompletedKey(), true);

        updateView(isStudyStatus);
    }

    /**
     * 更新复习页内容
     */
    private void updateView(boolean isSuccessStudyCourse) {
        contentView = new LinearLayout(getContext());
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView summaryImage = new ImageView(getContext());
        // The image choice and the score line below both depend on the same status flag.
        summaryImage.setImageResource(isSuccessStudyCourse ? R.drawable.ocs_summary_finished : R.drawable.ocs_summary_unfinished);
        summaryImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        contentView.addView(summaryImage, new LinearLayout.LayoutParams(mImageWidth, mImageHeight));

        // 未完成时添加提示语。
        if (!isSuccessStudyCourse) {
            TextView uncompleteNotice = getUnCompleteNoticeTextView();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int noticeTopMargin = getResources().getDimensionPixelSize(R.dimen.ocs_study_margin_note);
            lp.setMargins(0, noticeTopMargin, 0, 0);
            contentView.addView(uncompleteNotice, lp);
        }

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView rateTextView = getRateTextView();
        if (null != rateTextView) {
            linearLayout.addView(rateTextView);
        }

        if (isSuccessStudyCourse) {
            TextView scoreTextView = getScoreTextView();
            if (null != scoreTextView) {
                // The 20dp left padding separates the score from the rate. It is applied only when
                // a rate view was already added.
                if (linearLayout.getChildCount() > 0) {
                    scoreTextView.setPadding(DensityUtils.dip2px(getContext(), 20), 0, 0, 0);
                }
                linearLayout.addView(scoreTextView);
            }
        }

        // The row is added only when it has a child. An unfinished course with no valid questions
        // shows no rate or score row.
        if (linearLayout.getChildCount() > 0) {
            int rateShowPadding = DensityUtils.dip2px(getContext(), 5);
            LinearLayout.LayoutParams mLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mLp.setMargins(0, rateShowPadding, 0, 0);
            contentView.addView(linearLayout, mLp);
        }

        TextView restartCourseBtn = getRestartBtn();
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int btnTopMargin = DensityUtils.dip2px(getContext(), 14);
        btnLp.setMargins(0, btnTopMargin, 0, 0);
        contentView.addView(restartCourseBtn, btnLp);

        RelativeLayout.LayoutParams relativeLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        relativeLp.addRule(CENTER_IN_PARENT);
        addView(contentView, relativeLp);
    }

    /**
     * 获取正确率轴信息
     */
    private TextView getRateTextView() {
        // The rate line exists only when hasQuestion() is true.
        if (hasQuestion()) {
            TextView rateTextView = new TextView(getContext());
            rateTextView.setTextColor(Color.parseColor("#333333"));
            rateTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            String rateTitle = getResources().getString(R.string.ocs_study_rate_five);
            // For example, with a correct rate of 75 the text becomes the title followed by " 75
            // %", and the span colors everything after the title, including the leading space.
            String rateTitleFull = rateTitle + " " + AnswerModel.getInstance().getCorrectRate() + " %";
            setSpannableColor(rateTextView, rateTitleFull, rateTitle.length(), rateTitleFull.length());
            return rateTextView;
        }
        return null;
    }

    /**
     * 获取分数轴信息
     */
    private TextView getScoreTextView() {
        TextView scoreTextView = new TextView(getContext());
        scoreTextView.setTextColor(Color.parseColor("#333333"));
        scoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        String scoreTitle = getResources().getString(R.string.ocs_study_score_five);
        // The score is the fixed text " 10", colored in the same way after the title.
        String scoreTitleFull = scoreTitle + " 10";
        setSpannableColor(scoreTextView, scoreTitleFull, scoreTitle.length(), scoreTitleFull.length());
        return scoreTextView;
    }

    // 获取重新开始按钮
    private TextView getRestartBtn() {
        TextView restartBtn = new TextView(getContext());
        restartBtn.setTextColor(Color.parseColor("#333333"));
        restartBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        restartBtn.setText(R.string.ocs_restart_study_five);
        restartBtn.setBackgroundResource(R.drawable.ocs_bg_restart_five);
        restartBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击重新开始按钮，如果没有达到学习状态，则需要把之前的答题痕迹清除
                if (!isStudyStatus) {
                    AnswerModel.getInstance().resetUserAnswer();
                    AnswerModel.getInstance().release();
                    AnswerModel.getInstance().init();
                    OCSPlayerBusiness.instance().setRealPlayTime(0);
                    OCSPlayerBusiness.instance().setUserPlayTime(0);
                }
                if (mINotifyCommand != null) {
                    // The third argument is true exactly when the answer traces were cleared
                    // above.
                    mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_RESTUDY, null, !isStudyStatus);
                }
            }
        });
        return restartBtn;
    }

    /**
     * 设置TextView中后半部分文字的颜色变化
     */
    private void setSpannableColor(TextView txtView, String content, int start, int end) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(content);
        // The span covers the index range start to end of content. The callers pass the title
        // length and the full length, so only the appended value is recolored.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#49B849")), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        txtView.setText(spannable);
    }

    /*
     * 缩放控制
     */
    public void setViewScale() {
        if (contentView != null) {
            // The device scale is reduced to 70% and rounded to one decimal. For example, a scale
            // of 1.5 gives 1.05, times 10 is 10.5, which rounds to 11, giving 1.1.
            float scale = Math.round(CoordinateUtils.getInstance().getScale() * 0.7f * 10) / 10f;
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(contentView, "scaleX", 0.0f, scale);
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(contentView, "scaleY", 0.0f, scale);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorX, animatorY);
            // A 1 ms run from 0 to the target makes this an immediate resize rather than a visible
            // zoom. Without content, nothing happens.
            animatorSet.setDuration(1);
            animatorSet.start();
        }
    }

    /**
     * 获取提示语
     */
    private TextView getUnCompleteNoticeTextView() {
        TextView uncompleteNotice = new TextView(getContext());
        uncompleteNotice.setTextColor(Color.parseColor("#333333"));
        uncompleteNotice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        uncompleteNotice.setText(R.string.ocs_study_uncomplete_time);
        return uncompleteNotice;
    }

    @Override
    public void onSizeChanged() {
        // Only the scale is recomputed on a size change; the content is not rebuilt.
        setViewScale();
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Android also calls this when an ancestor's visibility changes, with changedView set to
        // that ancestor. The flag follows whichever view changed.
        if (visibility == VISIBLE) {
            maybeVisibleForUser = true;
        } else {
            maybeVisibleForUser = false;
        }
    }


    /**
     * 是否存在有效的题目
     */
    public boolean hasQuestion() {

        int allQuestionNum = 0;
        // The total counts regular questions plus widget questions.
        allQuestionNum = AnswerModel.getInstance().getQuestionCount() + AnswerModel.getInstance().getWidgetTotalNum();

        List<OCSPracticeAnswer> userWidgetsResult = AnswerModel.getInstance().getUserWidgetsAnswer();

        int userWidgetsResultCount = userWidgetsResult.size();
        for (int i = 0; i < userWidgetsResultCount; i++) {
            OCSPracticeAnswer widgetPracticeAnswer = userWidgetsResult.get(i);
            int practiceResultCount = widgetPracticeAnswer.getPracticeResults().size();
            for (int j = 0; j < practiceResultCount; j++) {
                OCSPracticeResult practiceResult = widgetPracticeAnswer.getPracticeResults().get(j);
                // A single widget practice result with zero total, zero correct and zero failed
                // makes the method return false, whatever the other counts are.
                if (0 == practiceResult.getTotalQuestionNum() && 0 == practiceResult.getSuccesQuestionNum()
                        && 0 == practiceResult.getFailQuestionNum()) {
                    return false;
                }
            }
        }

        // For example, 3 questions plus 0 widgets, with no all-zero widget result, gives true; a
        // total of 0 gives false.
        return allQuestionNum > 0 ? true : false;
    }

    public boolean isAnswerCorrectPass() {

        boolean isPass = false;

        if (!hasQuestion()) {
            return isPass;
        }

        // Once the summary page has been entered before, a passing rate no longer counts.
        if (SharedPrefUtils.getBoolean(OCSPlayerBusiness.instance().getEnterSummaryPageKey(), false)) {
            return isPass;
        }

        int rate = AnswerModel.getInstance().getCorrectRate();
        // The pass threshold is a correct rate of 80 or more, so 80 passes and 79 does not.
        if (rate >= 80) {
            isPass = true;
        }

        return isPass;

    }

    // 设置全透明时隐藏View
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // Same rule as the other elements: alpha 0 hides the page as GONE, which also clears
        // maybeVisibleForUser through onVisibilityChanged.
        if (alpha == 0) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
    }
}
