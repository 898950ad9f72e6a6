/*
 * Builds the end-of-lesson summary screen. Each resume clears the children, rereads completion and
 * trial status from OCSPlayerBusiness, and centers one of two panels: a completed one (image,
 * score, optional correct rate) or an uncompleted one (image, notice, restart control). Completion
 * is stored through SharedPrefUtils and, for completed or trial lessons, reported through the
 * injected OCSNotifyCommand. setViewScale then scales the chosen panel to the CoordinateUtils
 * scale and reruns on size changes. Alpha drives visibility, and becoming visible records that the
 * summary page was entered.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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

public class SummaryPageView extends RelativeLayout implements OCSViewUpdateListener {

    private LinearLayout mLlStudyFinish;// study complete

    private LinearLayout mLlStudyUnFinish;// study uncomplete

    /**
     * The panel built by the latest loadContent. setViewScale scales only this view and does
     * nothing while it is null, which is the case before the first resumed call.
     */
    private View mCurrentView;

    // whether is complete study status
    private boolean isStudyStatus;

    // coordinate update image size
    private int mImageWidth = 373;

    /**
     * Both image dimensions go straight into LinearLayout.LayoutParams in completeView and
     * unCompleteView. They are raw pixels that later scale along with the whole panel in
     * setViewScale.
     */
    private int mImageHeight = 243;

    // media command handle
    private OCSNotifyCommand mINotifyCommand;

    // whether is trial lesson
    private boolean mIsTrialLesson;

    /**
     * Fills the parent and reads the trial and completion status once. The trial flag then stays
     * fixed for the view's lifetime, while loadContent rereads completion on every resume.
     */
    public SummaryPageView(Context context, OCSNotifyCommand mediaCommand) {
        super(context);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        mINotifyCommand = mediaCommand;
        this.mIsTrialLesson = OCSPlayerBusiness.instance().isTrialLesson();
        isStudyStatus = OCSPlayerBusiness.instance().isStudyCompleted();
        if (isStudyStatus) {
            // This class only ever writes true for the completion key, so an incomplete status
            // leaves any stored value untouched.
            SharedPrefUtils.putBoolean(OCSPlayerBusiness.instance()
                    .getStudyCompletedKey(), true);
        }
    }

    /**
     * The panel is rebuilt before scaling so that setViewScale animates the newly added view
     * rather than one that was just removed.
     */
    public void resumed() {
        loadContent();
        setViewScale();
    }

    // load display content
    private void loadContent() {
        // Clearing first keeps repeated resumes from stacking several panels on top of each other.
        removeAllViews();
        isStudyStatus = OCSPlayerBusiness.instance().isStudyCompleted();
        if (isStudyStatus) {
            SharedPrefUtils.putBoolean(OCSPlayerBusiness.instance()
                    .getStudyCompletedKey(), true);
        }
        // Trial lessons send the completed command even when the lesson itself is not completed.
        if (isStudyStatus || mIsTrialLesson) {
            mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_STUDY_COMPLETED,
                    null, null);
        }
        // Trial lessons show the completed panel without the rate line. Only a non-trial lesson
        // that is not completed gets the restart panel.
        if (mIsTrialLesson) {
            completeView(false);
        } else if (!isStudyStatus) {
            unCompleteView();
        } else {
            // A correct rate of 0 hides the rate line. For example, a rate of 0 gives
            // completeView(false), while a rate of 75 gives completeView(true).
            int answerRate = AnswerModel.getInstance().getCorrectRate();
            completeView(answerRate == 0 ? false : true);
        }
    }

    /**
     * study complete
     *
     * @param hasShowRate whether to show the correct rate
     */
    private void completeView(boolean hasShowRate) {
        mLlStudyFinish = new LinearLayout(getContext());
        mLlStudyFinish.setOrientation(LinearLayout.VERTICAL);
        mLlStudyFinish.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView finishedView = new ImageView(getContext());
        finishedView.setImageResource(R.drawable.ocs_summary_finished);
        finishedView.setScaleType(ScaleType.CENTER_INSIDE);
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                mImageWidth, mImageHeight);
        mLlStudyFinish.addView(finishedView, imageViewParams);

        // The score line is always added. The rate line follows it only when there are questions
        // and hasShowRate is true, so the rate always sits below the score.
        getScoreTextView();

        if (AnswerModel.getInstance().hasQuestion() && hasShowRate) {
            getRateTextView();
        }

        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(mLlStudyFinish, params);
        // Remembered so that setViewScale and onSizeChanged can scale this panel.
        mCurrentView = mLlStudyFinish;
    }

    private void getRateTextView() {
        TextView rateTextView = new TextView(getContext());
        rateTextView.setTextColor(Color.parseColor("#333333"));
        rateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(R.dimen.ocs_text_size_9));
        String rateText = getResources().getString(R.string.ocs_study_rate)
                + " " + AnswerModel.getInstance().getCorrectRate() + " %";
        // The highlight runs from character 5 to the end of rateText, so it covers everything
        // after the first five characters of the resource text, including the number and the
        // percent sign.
        setSpannableColor(rateTextView, rateText, 5, rateText.length());
        LinearLayout.LayoutParams rateParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int marginTop = getResources().getDimensionPixelSize(
                R.dimen.ocs_study_margin_note);
        rateParams.setMargins(0, marginTop, 0, 0);
        mLlStudyFinish.addView(rateTextView, rateParams);
    }

    private void getScoreTextView() {
        TextView scoreTextView = new TextView(getContext());
        scoreTextView.setTextColor(Color.parseColor("#333333"));
        scoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(R.dimen.ocs_text_size_9));
        // Without questions the score shown is the fixed string 10. Otherwise the model's score is
        // converted to text by concatenating it with an empty string.
        String score = "10";
        if (AnswerModel.getInstance().hasQuestion()) {
            score = ""
                    + AnswerModel.getInstance()
                    .getScore();
        }
        String scoreText = getResources().getString(R.string.ocs_study_score)
                + " " + score;
        // The green span starts at character 4 here, one earlier than the rate line, and runs to
        // the end of scoreText.
        setSpannableColor(scoreTextView, scoreText, 4, scoreText.length());
        LinearLayout.LayoutParams scoreParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int marginTop = getResources().getDimensionPixelSize(
                R.dimen.ocs_study_margin_note);
        scoreParams.setMargins(0, marginTop, 0, 0);
        mLlStudyFinish.addView(scoreTextView, scoreParams);
    }

    /**
     * Applies a green foreground span to text from start to end and sets the result on the
     * TextView. Both callers pass the full text length as end.
     */
    private void setSpannableColor(TextView textView, String text, int start,
                                   int end) {
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#49B849")),
                start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannable);
    }

    // uncompleted view
    private void unCompleteView() {
        mLlStudyUnFinish = new LinearLayout(getContext());
        mLlStudyUnFinish.setOrientation(LinearLayout.VERTICAL);
        mLlStudyUnFinish.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView finishedView = new ImageView(getContext());
        finishedView.setImageResource(R.drawable.ocs_summary_unfinished);
        finishedView.setScaleType(ScaleType.CENTER_INSIDE);
        LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(
                mImageWidth, mImageHeight);
        mLlStudyUnFinish.addView(finishedView, imageViewParams);

        getUnCompleteNoticeTextView();

        getRestartBtn();

        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(mLlStudyUnFinish, params);
        mCurrentView = mLlStudyUnFinish;
    }

    private void getUnCompleteNoticeTextView() {
        TextView unCompleteNoticeTextView = new TextView(getContext());
        unCompleteNoticeTextView.setTextColor(Color.parseColor("#333333"));
        unCompleteNoticeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources()
                        .getDimensionPixelSize(R.dimen.ocs_text_size_9));
        unCompleteNoticeTextView.setText(R.string.ocs_study_uncomplete_time);
        LinearLayout.LayoutParams noticeTextViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int marginTop = getResources().getDimensionPixelSize(
                R.dimen.ocs_study_margin_note);
        noticeTextViewParams.setMargins(0, marginTop, 0, 0);
        mLlStudyUnFinish.addView(unCompleteNoticeTextView,
                noticeTextViewParams);
    }

    private void getRestartBtn() {
        TextView reStudyTextView = new TextView(getContext());
        reStudyTextView.setTextColor(Color.parseColor("#333333"));
        reStudyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources()
                        .getDimensionPixelSize(R.dimen.ocs_text_size_7));
        reStudyTextView.setText(R.string.ocs_restart_study);
        reStudyTextView.setBackgroundResource(R.drawable.ocs_bg_restart);
        reStudyTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The answers are cleared and the answer model is released and reinitialized. Both
                // play-time counters are then zeroed, all before the restudy command is sent to
                // the player.
                AnswerModel.getInstance().resetUserAnswer();
                AnswerModel.getInstance().release();
                AnswerModel.getInstance().init();
                OCSPlayerBusiness.instance().setRealPlayTime(0);
                OCSPlayerBusiness.instance().setUserPlayTime(0);
                mINotifyCommand.notifyCommand(
                        Constant.COMMAND_CONTROL_RESTUDY, null, null);
            }
        });
        LinearLayout.LayoutParams reStudyParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int marginTop = getResources().getDimensionPixelSize(
                R.dimen.ocs_reStudy_margin_note);
        reStudyParams.setMargins(0, marginTop, 0, 0);
        mLlStudyUnFinish.addView(reStudyTextView, reStudyParams);
    }

    /**
     * Animates scaleX and scaleY of the current panel together from 0 to the CoordinateUtils scale
     * over 1 ms, so the panel effectively jumps to that scale. Both axes use the same factor,
     * which keeps the panel's aspect ratio.
     */
    public void setViewScale() {
        if (mCurrentView != null) {
            float scaleWidth = CoordinateUtils.getInstance().getScale();
            float scaleHeight = scaleWidth;

            ObjectAnimator oaW = ObjectAnimator.ofFloat(mCurrentView,
                    "scaleX", 0, scaleWidth);
            ObjectAnimator oaH = ObjectAnimator.ofFloat(mCurrentView,
                    "scaleY", 0, scaleHeight);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(oaW, oaH);

            set.setDuration(1);
            set.start();
        }
    }

    @Override
    public void onSizeChanged() {
        // Only rescales after a size change; the panel is not rebuilt and the status is not
        // reread.
        setViewScale();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Marks entry into the summary page whenever the page becomes visible, including when
        // setAlpha makes it visible.
        if (visibility == View.VISIBLE) {
            SharedPrefUtils.putBoolean(OCSPlayerBusiness.instance()
                    .getEnterSummaryPageKey(), true);
        }
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // Any nonzero alpha makes the page visible. Exactly 0 sets it to GONE, so it takes no
        // layout space.
        if (alpha == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }
}
