/*
 * Builds the end-of-lesson summary page, choosing one of three inflated layouts from the player
 * business singleton's trial-lesson and study-completed flags and from whether the answer model
 * holds questions. The constructor and resumed() both run loadContent(). It clears the children,
 * rereads the flags, records completion in shared preferences, reports to the owner through the
 * INotifyCommand callback, and then inflates and fills the chosen layout. The re-study button
 * resets the answer model and play times before sending a re-study command. The rating helpers
 * send star counts and store a score-over flag in shared preferences.
 */
package com.quavivik.ocs.player.ui.ele;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.bi.OCSBI;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.ui.OCSBaseView;
import com.quavivik.ocs.player.ui.RatingBarView;
import com.quavivik.ocs.player.ui.RoundProgressScoreBar;
import com.quavivik.ocs.player.ui.page.BasePageView;
import com.quavivik.ocs.player.utils.CoordinateUtils;
import com.quavivik.ocs.player.utils.SharedPrefUtils;
import com.quavivik.ocs.player.utils.ViewUtils;

/**
 * 总结页，分为有题目、没有题目和未完成学习三种布局
 */
public class EleSummaryPageView extends RelativeLayout {

    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * 是否已完成学习
     */
    private boolean isStudyStatus;
    /**
     * 是否已提交评分
     */
    private boolean isScoreOver;
    /**
     * 是否是试听课
     */
    private boolean mIsTrialLesson;

    public EleSummaryPageView(Context context, OCSBaseView.INotifyCommand mINotifyCommand) {
        super(context);
        this.mINotifyCommand = mINotifyCommand;
        mContext = context;

        // The trial flag is read only here; loadContent rereads completion and score state on each
        // call but keeps this value, so a later change to the trial flag is not picked up.
        mIsTrialLesson = OCSPlayerBusiness.instance().isTrialLesson();
        isScoreOver = SharedPrefUtils.getBoolean(OCSPlayerBusiness.instance().getScoreOverKey(), false);
        if (isStudyStatus = OCSPlayerBusiness.instance().isStudyCompleted()) {
            SharedPrefUtils.putBoolean(OCSPlayerBusiness.instance().getStudyCompletedKey(), true);
        }
        loadContent();
    }

    /**
     * Rebuilds the whole page from current state, so a completion or answer change made while the
     * page was away shows up as a new layout.
     */
    public void resumed() {
        loadContent();
    }

    private void loadContent() {
        // Clearing first keeps each call from stacking another layout over the previous one.
        this.removeAllViews();
        isStudyStatus = OCSPlayerBusiness.instance().isStudyCompleted();
        isScoreOver = SharedPrefUtils.getBoolean(OCSPlayerBusiness.instance().getScoreOverKey(), false);

        if (isStudyStatus) {
            SharedPrefUtils.putBoolean(OCSPlayerBusiness.instance().getStudyCompletedKey(), true);
        }
        // A trial lesson is reported as completed even when it was not studied, and the command is
        // sent again on every call, including each resume.
        if (isStudyStatus || mIsTrialLesson) {
            mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_STUDY_COMPLETED, null, null);
        }
        // Order of the choice: a trial lesson always gets the no-question layout; otherwise an
        // unfinished study gets the uncomplete layout, and a finished one gets the score page when
        // questions exist, else the no-question layout. For example, a finished non-trial lesson
        // with no questions shows the fixed score of 10.
        if (mIsTrialLesson) {
            //试听课
            loadContentView(R.layout.ocs_player_ele_summary_without_question);
        } else {
            if (!isStudyStatus) {
                loadContentView(R.layout.ocs_player_ele_summary_uncomplete);
            } else {
                if (AnswerModel.getInstance().hasQuestion()) {
                    loadContentView(R.layout.ocs_player_ele_summary_page);
                } else {
                    loadContentView(R.layout.ocs_player_ele_summary_without_question);
                }
            }
        }
    }

    /**
     * The view is filled by updateView while still detached and then added as the only child.
     */
    private void loadContentView(int layoutId) {
        View inflateView = ViewUtils.inflateView(this.getContext(), layoutId);
        updateView(layoutId, inflateView);
        this.addView(inflateView);
    }

    private void updateView(int layoutId, View view) {
        if (layoutId == R.layout.ocs_player_ele_summary_page) {
            updatePassedPageWithQuestion(view);
        } else if (layoutId == R.layout.ocs_player_ele_summary_uncomplete) {
            updateUnPassedPage(view);
        } else if (layoutId == R.layout.ocs_player_ele_summary_without_question) {
            updatePassedPageWithoutQuestion(view);
        }
        // All three layouts need a container with this id, since findViewById would otherwise
        // return null and setLayoutParams would throw.
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_summaryPage_container);
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        ll.setLayoutParams(lp);
    }

    private void updatePassedPageWithQuestion(View view) {
        TextView mAccuracy = (TextView) view.findViewById(R.id.tv_summarypage_rate);
        TextView mScore = (TextView) view.findViewById(R.id.tv_summarypage_score);

        RoundProgressScoreBar mProgressBar = (RoundProgressScoreBar) view.findViewById(R.id.round_progress_score);
        // The ring's max is the question count and its progress the number answered correctly, so
        // 8 questions with 6 correct fill three quarters; the percentage text comes from
        // getCorrectRate, not from this ratio.
        int qCount = AnswerModel.getInstance().getQuestionCount();
        mProgressBar.setMax(qCount);

        int correctRate = AnswerModel.getInstance().getCorrectRate();
        int progress = AnswerModel.getInstance().getCorrectQuestionCount();
        mProgressBar.setProgress(progress);
        mAccuracy.setText(correctRate + "%");
        mScore.setText(AnswerModel.getInstance().getScore() + "");
    }

    private void updatePassedPageWithoutQuestion(View view) {
        TextView mScore = (TextView) view.findViewById(R.id.tv_summarypage_score);
        //没有题目的默认给10分
        mScore.setText(String.valueOf(10));
    }

    private void updateUnPassedPage(View view) {
        Button mReStudyButton = (Button) view.findViewById(R.id.btnReStudy);
        mReStudyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新学习 清空做题部分的功能
                AnswerModel.getInstance().release();
                AnswerModel.getInstance().init();//重新得到一个AnswerModel

                // Play times go back to zero together with the fresh answer model from release()
                // and init(), before the owner is told to restart, so the next attempt starts from
                // empty state.
                OCSPlayerBusiness.instance().setRealPlayTime(0);
                OCSPlayerBusiness.instance().setUserPlayTime(0);
                mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_RESTUDY, null, null);
            }
        });
    }

    /**
     * BI  显示评分
     */
    private void biEventShowEvaluation() {
        // Any exception here, such as one from a null current item, is printed and swallowed so
        // the analytics event cannot break the page.
        try {
            OCSBI.eventShowEvaluation(mContext, OCSPlayerBusiness.instance().getCurrentOCSItem().mClassID + "",
                    OCSPlayerBusiness.instance().getCurrentOCSItem().mLessonID + "", OCSPlayerBusiness.instance().getCurrentOCSItem().mUserID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 课程最后评分点击监听事件
     *
     * @param mSummaryPageLayout 总结页布局
     */
    private void submitRatings(View mSummaryPageLayout) {
        // The display event is logged before the three rating bars are made tappable.
        biEventShowEvaluation();
        final RatingBarView ratingBarViewTeacher = (RatingBarView) mSummaryPageLayout.findViewById(R.id.rb_teacher_player);
        final RatingBarView ratingBarViewContent = (RatingBarView) mSummaryPageLayout.findViewById(R.id.rb_content_player);
        final RatingBarView ratingBarViewDesign = (RatingBarView) mSummaryPageLayout.findViewById(R.id.rb_design_player);
        ratingBarViewTeacher.setClickable(true);
        ratingBarViewContent.setClickable(true);
        ratingBarViewDesign.setClickable(true);
        final Button btnSubmit;
        (btnSubmit = (Button) mSummaryPageLayout.findViewById(R.id.btn_submit_player)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored before sending, so the next loadContent reads isScoreOver as
                // true.
                SharedPrefUtils.putBoolean(OCSPlayerBusiness.instance().getScoreOverKey(), true);

                int rating1 = ratingBarViewTeacher.getStarCount();
                int rating2 = ratingBarViewContent.getStarCount();
                int rating3 = ratingBarViewDesign.getStarCount();
                // Ratings go out in the order teacher, content, design as one int array.
                mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PLAY_SUBMIT, new int[]{rating1, rating2, rating3}, null);
                // Disabling the button and the bars blocks a second submit from this view.
                v.setEnabled(false);
                ratingBarViewTeacher.setClickable(false);
                ratingBarViewContent.setClickable(false);
                ratingBarViewDesign.setClickable(false);
                btnSubmit.setText("已提交");
                Toast.makeText(getContext(), "提交成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置调整完大小和位置的View到Layout中
     *
     * @param x 原始坐标中的 X
     * @param y 原始坐标中的 Y
     * @param w 原始坐标中的 宽
     * @param h 原始坐标中的 高
     */
    private void widgetLayout(int x, int y, int w, int h) {
        // Position goes through getConvertedX/Y and size through getScaledX/Y, mapping source
        // coordinates onto this screen.
        setLayoutParams(BasePageView.getLayoutParams(CoordinateUtils.getInstance(getContext()).getConvertedX(x),
                CoordinateUtils.getInstance(getContext()).getConvertedY(y),
                CoordinateUtils.getInstance(getContext()).getScaledX(w),
                CoordinateUtils.getInstance(getContext()).getScaledY(h)));
    }

    /**
     * 验证网络是否可用
     *
     * @return 网络不可用时返回false.
     */
    private boolean isNetworkAvailable() {

        // Returns true at the first network whose state is CONNECTED; a missing manager, a null
        // list or no connected entry gives false.
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] netinfo = cm.getAllNetworkInfo();
            if (netinfo != null) {
                for (NetworkInfo ni : netinfo) {
                    if (ni.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Assigned in the constructor before loadContent runs, which depends on it to send commands.
     */
    private OCSBaseView.INotifyCommand mINotifyCommand;
}
