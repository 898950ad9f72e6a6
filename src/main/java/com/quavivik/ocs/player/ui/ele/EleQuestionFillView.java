/*
 * Renders a fill-in-the-blank question: text, image and audio prompts, one input row per blank,
 * and a submit button. Blanks come from splitting the correct answer on "|". Each row is added to
 * mFillItems, which later drives answer collection, restoring a saved answer and locking the
 * inputs. On submit, the typed answers are joined with "|" and graded blank by blank. The grade,
 * score and saved answer go to AnswerModel, and the answer key and analysis are shown. Taps that
 * land on no leaf view ask the host to toggle its control pane.
 */
package com.quavivik.ocs.player.ui.ele;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.activity.OCSPlayerImageActivity;
import com.quavivik.ocs.player.djinni.AudioElementInfo;
import com.quavivik.ocs.player.djinni.AudioType;
import com.quavivik.ocs.player.djinni.QuestionElementInfo;
import com.quavivik.ocs.player.djinni.QuestionItemElementInfo;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.ui.OCSBaseView;
import com.quavivik.ocs.player.utils.AnswerUtils;
import com.quavivik.ocs.player.utils.CoordinateUtils;
import com.quavivik.ocs.player.utils.ImageOptimizeUtils;
import com.quavivik.ocs.player.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EleQuestionFillView extends RelativeLayout {
    private Context mContext;

    private OCSBaseView.INotifyCommand mINotifyCommand;

    private ImageView mImageQuestion = null;

    private Bitmap mBmp = null;

    private TextView mTxtQuestion = null;

    private TextView tvRightKey = null;

    private LinearLayout mAudioQuestions = null;

    private String analysisObj;

    private LinearLayout mOptionLayout = null;

    private Button mBtSubmit = null;

    private String mQuestionId = null;
    private String mAnswer = null;

    private ArrayList<View> mFillItems = new ArrayList<View>();

    private boolean mIsInRange = false;

    private TextView tvAnalysis;

    private LinearLayout analysisLayout;

    private ScrollView mainScrollView;

    private TextView analysisTitle;

    private int mRightCount;

    private int summaryFillCount;


    /**
     * loadContent must run before updateAnswer, because loadContent builds mFillItems at its end
     * and updateAnswer fills those rows from any answer already stored for this question id.
     */
    public EleQuestionFillView(Context context, QuestionElementInfo info, OCSBaseView.INotifyCommand iNotifyCommand) {
        super(context);
        mContext = context;
        mINotifyCommand = iNotifyCommand;
        loadContent(info);
        updateAnswer();
    }


    private void loadContent(final QuestionElementInfo info) {
        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent and then added with addView, so this
        // RelativeLayout's default layout params apply to the root.
        View contentView = inflate.inflate(R.layout.ocs_player_ele_question_fill_layout, null);
        addView(contentView);

        // 题目（图片，文字，音频，答案）
        mImageQuestion = (ImageView) contentView.findViewById(R.id.imgContainer);
        mTxtQuestion = (TextView) contentView.findViewById(R.id.txtTitle);
        mAudioQuestions = (LinearLayout) contentView.findViewById(R.id.audioContainer);
        mOptionLayout = (LinearLayout) contentView.findViewById(R.id.options);
        tvRightKey = (TextView) contentView.findViewById(R.id.tv_right_key);
        analysisLayout = (LinearLayout) contentView.findViewById(R.id.analysisLayout);
        analysisTitle = (TextView) contentView.findViewById(R.id.analysisTitle);
        tvAnalysis = (TextView) contentView.findViewById(R.id.tvAnalysis);
        mainScrollView = (ScrollView) contentView.findViewById(R.id.mainScrollView);

        // mAnswer is the "|"-separated correct answer; it decides how many blanks are created and
        // what the key shows.
        mQuestionId = info.getQuestionId();
        mAnswer = info.getAnswer();

        // 问题的相关要素（如解析、图片、音频等等）
        Map questionItemsMap = info.getQuestionItemsMap();

        // Only the first entry under each key is used; a missing key or empty list leaves that
        // prompt hidden.
        if (questionItemsMap != null && questionItemsMap.size() > 0) {

            // 文字题目，有则显示第一个
            List<QuestionItemElementInfo> txtQuestion = (List<QuestionItemElementInfo>) questionItemsMap.get("questionTxt");
            if (txtQuestion != null && txtQuestion.size() > 0) {
                updateTextQuestion(txtQuestion.get(0).getContentOrUrl());
            }

            // 图片题目，有则显示第一个
            List<QuestionItemElementInfo> picQuestion = (List<QuestionItemElementInfo>) questionItemsMap.get("questionPic");
            if (picQuestion != null && picQuestion.size() > 0) {
                updatePicQuestion(picQuestion.get(0).getContentOrUrl());
            }

            // 音频题目，有则显示第一个
            List<QuestionItemElementInfo> audioQuestion = (List<QuestionItemElementInfo>) questionItemsMap.get("questionAudio");
            if (audioQuestion != null && audioQuestion.size() > 0) {
                updateAudioQuestion(audioQuestion.get(0).getContentOrUrl());
            }

            // 解析，有则取第一个
            List<QuestionItemElementInfo> analysisQuestion = (List<QuestionItemElementInfo>) questionItemsMap.get("questionSolution");
            if (analysisQuestion != null && analysisQuestion.size() > 0) {
                analysisObj = analysisQuestion.get(0).getContentOrUrl();
            }

        }


        // 提交
        mBtSubmit = (Button) contentView.findViewById(R.id.btnSumbit);
        // 如果已作答，设置Submit按钮状态为已提交
        if (AnswerModel.getInstance().getUserAnswer(mQuestionId) != null) {
            mBtSubmit.setText("已提交");
            mBtSubmit.setEnabled(false);
            mBtSubmit.setBackgroundColor(Color.parseColor("#e8e8e8"));
        } else {
            mBtSubmit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBtSubmit.setText("已提交");
                    mBtSubmit.setEnabled(false);
                    mBtSubmit.setBackgroundColor(Color.parseColor("#e8e8e8"));
                    disableFillItems();
                    // judge must run before the score line below, because it sets summaryFillCount
                    // and adds to mRightCount; for example 3 blanks with 2 right scores 2*100/3 =
                    // 66 by integer division.
                    String userAnswer = getUserAnswer();
                    boolean result = judge(mAnswer, userAnswer);
                    OCSPlayerBusiness.instance().playAnswerSound(result);
                    // The question counter and the play-answer-complete command are both used only
                    // when every blank is right; the partial score, saved answer and page pass are
                    // recorded either way.
                    if (result) {
                        AnswerModel.getInstance().increaseQuestionCount();
                    }
                    AnswerModel.getInstance().addUserScore(mRightCount * 100 / summaryFillCount);
                    AnswerModel.getInstance().setUserAnswer(mQuestionId, userAnswer);
                    AnswerModel.getInstance().setPagePass();
                    if(result)
                    mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PLAY_ANSWER_COMPLETE, null, null);
                    showAnswerAnalysis();
                    // The scroll is delayed 200 ms so the newly shown analysis layout is measured
                    // first; scrolling at once would not reach its new bottom.
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mainScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 200);
                }
            });
        }

        updateContentBox();
    }

    private void updateAnswer() {
        String userAnswer = AnswerModel.getInstance().getUserAnswer(mQuestionId);
        if (userAnswer != null) {
            // split without a limit drops trailing empty strings, so "a||" yields ["a"]; the loop
            // is bounded by both lengths, and rows past the data keep their current text.
            String[] data = userAnswer.split("\\|");
            for (int i = 0; i < data.length && i < mFillItems.size(); i++) {
                EleFillItemView view = (EleFillItemView) mFillItems.get(i);
                view.setAnswer(data[i]);
                if (data.length > 1)
                    view.setEditTextOrder((i + 1) + ".");
            }
            disableFillItems();
            showAnswerAnalysis();
        }
    }

    /**
     * Fills the answer key, with blanks one per line, e.g. "cat|dog" shows as "cat" over "dog".
     * Shows the analysis HTML only when analysisObj is non-empty; any exception is printed and the
     * rest of the update is skipped.
     */
    private void showAnswerAnalysis() {
        try {
            analysisLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isBlank(mAnswer)) {
                String[] retArray = mAnswer.split("\\|");
                String result = "";
                for (int i = 0; i < retArray.length; i++) {
                    if (i == 0) {
                        result = retArray[i];
                    } else {
                        result = result + '\n' + retArray[i];
                    }
                }
                tvRightKey.setText(result);
            } else {
                tvRightKey.setText(getResources().getString(R.string.ocs_not));
            }
            if (!TextUtils.isEmpty(analysisObj)) {
                tvAnalysis.setText(Html.fromHtml(analysisObj.replace("\r\n", "<br/>")));
                analysisTitle.setVisibility(View.VISIBLE);
                tvAnalysis.setVisibility(View.VISIBLE);
            } else {
                analysisTitle.setVisibility(View.GONE);
                tvAnalysis.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins each row's answer in row order with "|", e.g. rows "a", "", "c" give "a||c"; with no
     * rows the result is "".
     */
    private String getUserAnswer() {
        String userAnswer = "";

        for (int i = 0; i < mFillItems.size(); i++) {
            String fillItemAnswer = ((EleFillItemView) mFillItems.get(i)).getAnswer();

            if (i > 0) {
                userAnswer += "|";
            }

            userAnswer += fillItemAnswer;
        }

        return userAnswer;
    }

    /**
     * @param rightAnswer 正确答案，多个可接受答案用/分隔
     * @param userAnswer  用户答案
     * @return true(用户答案正确) false(用户答案错误)
     * @Title: checkAnswer
     * @Description: 答案判断，忽略大小写及首尾空白
     */
    protected boolean checkAnswer(String rightAnswer, String userAnswer) {
        String[] array = rightAnswer.split("\\/+");
        int length = array.length;
        for (int i = 0; i < length; i++) {
            String str = array[i].trim();
            if (str.equalsIgnoreCase(userAnswer.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares blank j of the user answer with alternative j of the correct answer through
     * AnswerUtils.checkFillAnswer. It adds one to mRightCount per matching blank and sets
     * summaryFillCount to the number of correct-answer parts.
     */
    private boolean judge(String rightAnswer, String userAnswer) {
        String[] originAnswer = rightAnswer.split("\\|");
        summaryFillCount = originAnswer.length;
        // 保留末尾的空答案，确保每个空都参与判断
        String[] answer = userAnswer.split("\\|", -1);
        int size = answer.length;
        boolean result = size == 0 ? false : true;
        for (int j = 0; j < size; j++) {
            // A user blank with no matching correct-answer part counts as wrong.
            if (j >= originAnswer.length || !AnswerUtils.checkFillAnswer(originAnswer[j], answer[j])) {
                result = false;
            } else {
                mRightCount++;
            }
        }
        return result;
    }

    /**
     * Each row is cast both to EleFillItemView elsewhere and to IQuestionItem here, so every row
     * must be both or these casts throw ClassCastException.
     */
    private void disableFillItems() {
        int size = mFillItems.size();
        for (int i = 0; i < size; i++) {
            ((EleQuestionItemView.IQuestionItem) mFillItems.get(i)).disableItem();
        }

        this.setEnabled(false);
        mBtSubmit.setEnabled(false);
        mBtSubmit.clearFocus();
        mBtSubmit.setFocusable(false);
    }

    /**
     * Builds one EleFillItemView per "|" part of the correct answer, which becomes that row's
     * expected answer. A blank answer creates no rows, and then getUserAnswer returns "".
     */
    private void updateContentBox() {
        String[] answerArray = null;
        if (!StringUtils.isBlank(mAnswer)) {
            answerArray = mAnswer.split("\\|");

        }
        if (answerArray == null) {
            return;
        }
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 10-pixel top and bottom margins are raw pixels, not scaled.
        para.setMargins(0, 10, 0, 10);

        int length = answerArray.length;
        for (int i = 0; i < length; i++) {
            EleFillItemView fillItemView = new EleFillItemView(getContext());

            fillItemView.setAnswerListener(null, answerArray[i]);
            // Rows get "1.", "2." prefixes only when there are at least two blanks.
            if (length > 1)
                fillItemView.setEditTextOrder((i + 1) + ".");
            mFillItems.add(fillItemView);
            mOptionLayout.addView(fillItemView, para);

        }
    }

    private void updateTextQuestion(String textQuestion) {
        if (!StringUtils.isBlank(textQuestion)) {
            mTxtQuestion.setText(Html.fromHtml(textQuestion.replace("\r\n", "<br/>")));
            mTxtQuestion.setVisibility(VISIBLE);
        }
    }

    private void updateAudioQuestion(String audioQuestion) {
        if (!StringUtils.isBlank(audioQuestion)) {

            AudioElementInfo audioElementInfo = new AudioElementInfo(AudioType.EXPAND, audioQuestion, false);

            EleAudioView eav = getAudioQuestionView(audioElementInfo);
            mAudioQuestions.addView(eav);
            mAudioQuestions.setVisibility(VISIBLE);
        } else {
            mAudioQuestions.setVisibility(GONE);
        }
    }

    private EleAudioView getAudioQuestionView(AudioElementInfo audioQuestion) {
        final EleAudioView eav = new EleAudioView(this.getContext(), audioQuestion, null, null);
        // The audio view is added to the page view model's list of audio views as well as to this
        // layout.
        OCSPlayerBusiness.instance().getPageViewModel().getEleAudioViews().add(eav);
        return eav;
    }

    private void updatePicQuestion(String picQuestion) {
        if (!StringUtils.isBlank(picQuestion)) {
            String imageQuestionUrl = picQuestion;
            // Remote URLs are matched by a case-insensitive "http" prefix and loaded through
            // ImageLoader; such images get no click-to-enlarge listener.
            if (imageQuestionUrl.toLowerCase(Locale.getDefault()).startsWith("http")) {
                asyncLoadContent(imageQuestionUrl);
            } else {
                OCSItemEntity entity = OCSPlayerBusiness.instance().getCurrentOCSItem();
                if (entity != null) {
                    // A local path is resolved against the current item's media folder; if there
                    // is no current item, the raw path is used as is.
                    imageQuestionUrl = entity.mMediaPath + File.separator + imageQuestionUrl;
                }

                // The decoded bitmap is bounded by 100 by 75 units scaled for this screen through
                // CoordinateUtils.
                int maxWidth = CoordinateUtils.getInstance(getContext()).getScaledX(100);
                int maxHeight = CoordinateUtils.getInstance(getContext()).getScaledY(75);
                // Any earlier bitmap held by this view is recycled before being replaced, so only
                // one decoded question image is kept.
                if (mBmp != null && !mBmp.isRecycled()) {
                    mBmp.recycle();
                    mBmp = null;
                }

                mBmp = ImageOptimizeUtils.getOptimizedBmp(imageQuestionUrl, maxWidth, maxHeight);
                mImageQuestion.setImageBitmap(mBmp);
                mImageQuestion.setVisibility(VISIBLE);
                final String finalUrl = imageQuestionUrl;
                // Tapping the image opens OCSPlayerImageActivity with the resolved path under the
                // "imgUrl" extra.
                mImageQuestion.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(finalUrl)) {
                            Intent intent = new Intent(mContext, OCSPlayerImageActivity.class);
                            intent.putExtra("imgUrl", finalUrl);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }

        }
    }

    private void asyncLoadContent(String url) {
        ImageLoader.getInstance().displayImage(url, mImageQuestion);
    }

    /*
     * 拦截触屏事件，抬起点不在任何子控件上时通知外层
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The flag is reset on every event, so it reflects only the current ACTION_UP hit test.
        mIsInRange = false;
        int action = ev.getAction();
        float x = ev.getRawX();
        float y = ev.getRawY();
        if (action == MotionEvent.ACTION_UP) {
            judgeCoordinate(this, x, y);
            if (!mIsInRange) {
                mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PANE_TOGGLE, null, null);
            }
        }
        // Returns the superclass result, so touches are only watched here and still reach the
        // children.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Recurses into every ViewGroup and tests only leaf views, setting mIsInRange when the raw
     * screen point lies inside one. Bounds are half-open, e.g. a 100-wide view at x 0 matches 0 to
     * 99.9 but not 100; zero-size leaves never match.
     */
    private void judgeCoordinate(ViewGroup v, float x, float y) {
        int cnt = v.getChildCount();
        View child = null;
        for (int i = 0; i < cnt; i++) {
            child = v.getChildAt(i);
            if (child instanceof ViewGroup) {
                judgeCoordinate((ViewGroup) child, x, y);
            } else if (child != null) {
                int[] location = new int[2];
                child.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                int right = left + child.getWidth();
                int bottom = top + child.getHeight();
                if (x >= left && x < right && y >= top && y < bottom) {
                    mIsInRange = true;
                }
            }
        }
    }


}
