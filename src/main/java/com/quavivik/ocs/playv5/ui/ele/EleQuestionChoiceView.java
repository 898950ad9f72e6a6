/*
 * Builds one scrollable multiple-choice question page. loadContent reads the question element's
 * item map and fills in the prompt text, image and audio, the text, picture or audio options, and
 * an optional explanation. It then places the options, restores any stored answer and scales every
 * dimension through widgetLayout. Each option reports a choice to mOnAnsweredListener, which marks
 * the correct option, shows the explanation, and records score and answer in AnswerModel. Taps
 * that do not land on an enabled, visible leaf view are sent to the player as pane toggle or
 * double-click commands, and onSizeChanged reruns the scaling pass.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import com.quavivik.htmlparse.HtmlSpanner;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.AudioElementInfo;
import com.quavivik.ocs.player.djinni.AudioType;
import com.quavivik.ocs.player.djinni.PageInfo;
import com.quavivik.ocs.player.djinni.QuestionElementInfo;
import com.quavivik.ocs.player.djinni.QuestionItemElementInfo;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.utils.ImageOptimizeUtils;
import com.quavivik.ocs.player.utils.StringUtils;
import com.quavivik.ocs.playv5.core.EleMediaManager;
import com.quavivik.ocs.playv5.core.task.OCSTask;
import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.ui.OCSScrollView;
import com.quavivik.ocs.playv5.ui.drawable.DividerDrawable;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.ImageUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;
import com.quavivik.ocs.playv5.widget.OCSImageScaleDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择题布局展示
 */
public class EleQuestionChoiceView extends OCSScrollView implements OCSViewUpdateListener {

    private View mRoot;
    /**
     * Options in answer-index order: position i here is the index each option's listener reports
     * and the index compared with mAnswerIndex.
     */
    private ArrayList<View> mChoiceItems = new ArrayList<View>();
    private LinearLayout mChoiceItemsLayout = null;
    private ImageView mImageQuestion;
    private TextView mTxtQuestion;
    private RelativeLayout mAudioQuestions = null;

    private String mTextQuestion;
    
    private int mPageIndex;
    private QuestionElementInfo mQuestionElementInfo;
    private OCSNotifyCommand mINotifyCommand;
    /**
     * Zero-based index of the correct option, derived from the element's one-based answer.
     */
    private int mAnswerIndex;
    private String mQuestionId;
    /**
     * Result slot for judgeCoordinate; the recursion writes it and the gesture callbacks read it
     * after the call returns.
     */
    private boolean mIsInRange = false;
    private Context mContext;
    private OCSImageScaleDialog mDialog;

    /**
     * Set when the prompt image comes from a local media path; widgetLayout then forces that image
     * to a 4:3 height.
     */
    private boolean mIsLocalImageQuestion;

    private EleQuestionItem.OnAnsweredListener mOnAnsweredListener = new EleQuestionItem.OnAnsweredListener() {

        @Override
        public void onAnsweredListener(Object answerIndex, boolean isFinal) {
            // The listener reports the chosen option's position in mChoiceItems as a boxed
            // Integer.
            int index = (Integer) answerIndex;
            // On a wrong pick, the correct option reveals its right-mark image, but only when
            // mAnswerIndex is a valid position, so an answer beyond the option count is ignored
            // here.
            if (mAnswerIndex != index && mAnswerIndex >= 0 && mAnswerIndex < mChoiceItems.size()) {
                EleBaseChoiceItemView baseChoicePicItemView = (EleBaseChoiceItemView) mChoiceItems.get(mAnswerIndex);
                ImageView imageView = baseChoicePicItemView.getRightImageView();
                imageView.setVisibility(VISIBLE);
                if (baseChoicePicItemView instanceof EleChoicePicItemView) {
                    // 图片选项背景变化
                    baseChoicePicItemView.getItemView().setBackgroundDrawable(
                            ContextCompat.getDrawable(getContext(), R.drawable.ocs_exe_image_right_bg));
                }
            }
            // The explanation shows on every pick, right or wrong, as long as analysisObj is
            // non-empty.
            showAnswerAnalysis();

            // Score is only given when no answer is stored yet and the pick is correct, so only a
            // first correct answer adds 100 points and a question count.
            if (AnswerModel.getInstance().getUserAnswer(mQuestionId) == null && mAnswerIndex == index) {
                AnswerModel.getInstance().addUserScore(100);
                AnswerModel.getInstance().increaseQuestionCount();
            }
            // A final answer locks all options and stores the zero-based index as a string, which
            // updateAnswer and widgetLayout later parse back. Only a correct final answer fires
            // the answer-complete command.
            if (isFinal) {
                disableChoiceItems();
                AnswerModel.getInstance().setUserAnswer(mQuestionId, String.valueOf(index));
                AnswerModel.getInstance().setPagePass();
                if (mAnswerIndex == index) {
                    mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PLAY_ANSWER_COMPLETE, null, null);
                }
                // The 200 ms delay lets the newly shown explanation be laid out before the scroll
                // to the bottom, so the scroll reaches it.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fullScroll(View.FOCUS_DOWN);
                    }
                }, 200);
            }
        }
    };

    /**
     * -1 means no scaling pass has run yet, so the first widgetLayout call does not return early
     * unless the rate is also -1.
     */
    private float mRate = -1f;
    /**
     * Scale captured at construction and after each size change; setText passes it to changeSize
     * when a text view already holds text.
     */
    private float mOriginalScale;

    /**
     * 题目解析
     */
    private ViewGroup analysisLayout;
    /**
     * 题目解析内容
     */
    private TextView tvAnalysis;
    /**
     * 解析标题
     */
    private TextView analysisTitle;
    /**
     * Raw explanation text from the "questionSolution" item; left null when absent, which keeps
     * the explanation hidden.
     */
    private String analysisObj;

    public EleQuestionChoiceView(Context context, PageInfo page, QuestionElementInfo questionElementInfo,
            OCSNotifyCommand iNotifyCommand) {
        super(context);
        // Page numbers are one-based; the zero-based index is handed to each text option and used
        // to find the page's media model.
        this.mPageIndex = page.getPageNumber() - 1;
        this.mQuestionElementInfo = questionElementInfo;
        this.mINotifyCommand = iNotifyCommand;
        this.mContext = context;
        // The detector must exist before any touch arrives, because onTouchEvent forwards every
        // event to it.
        mGestureDetector = new GestureDetectorCompat(mContext, mOnGestureListener);

        loadContent();
        setVerticalScrollBarEnabled(false);
        // Read after loadContent, so the scale matches the state used for the first layout pass.
        mOriginalScale = OCSPlayerUtils.getScale();
    }

    /**
     * 将所有选项置为不可选
     */
    private void disableChoiceItems() {
        int len = mChoiceItems.size();
        for (int i = 0; i < len; i++) {
            View itemView = mChoiceItems.get(i);
            ((EleQuestionItem.IQuestionItem) itemView).disableItem();
        }
    }

    /**
     * Inflates into this view and reads each item group in a fixed order. Options must all be in
     * mChoiceItems before updateContentBox places them; updateAnswer then locks them, and
     * widgetLayout sizes the result.
     */
    private void loadContent() {
        View rootView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.ocs_player_v5_ele_question_choice_layout, this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        mRoot = rootView.findViewById(R.id.choiceLayout);
        mImageQuestion = (ImageView) rootView.findViewById(R.id.imgContainer);
        mTxtQuestion = (TextView) rootView.findViewById(R.id.txtTitle);
        mAudioQuestions = (RelativeLayout) rootView.findViewById(R.id.audioContainer);
        mChoiceItemsLayout = (LinearLayout) rootView.findViewById(R.id.options);
        analysisLayout = (ViewGroup) rootView.findViewById(R.id.analysisLayout);
        tvAnalysis = (TextView) rootView.findViewById(R.id.tvAnalysis);
        analysisTitle = (TextView) rootView.findViewById(R.id.analysisTitle);

        mQuestionId = mQuestionElementInfo.getQuestionId();
        try {
            // The answer is one-based, e.g. "3" gives index 2; any parse failure, such as a null
            // or non-numeric answer, falls back to the first option.
            mAnswerIndex = Integer.parseInt(mQuestionElementInfo.getAnswer()) - 1;
        } catch (Exception e) {
            mAnswerIndex = 0;
        }

        HashMap<String, ArrayList<QuestionItemElementInfo>> questionItems = mQuestionElementInfo.getQuestionItemsMap();
        if (questionItems != null && questionItems.size() > 0) {
            // Only the first entry of each prompt group is used; option groups use every entry.
            List<QuestionItemElementInfo> questions = questionItems.get("questionTxt");
            if (questions != null && questions.size() > 0) {
                updateTextQuestion(questions.get(0));
            }

            questions = questionItems.get("questionPic");
            if (questions != null && questions.size() > 0) {
                updatePicQuestion(questions.get(0));
            }

            questions = questionItems.get("questionAudio");
            if (questions != null && questions.size() > 0) {
                updateAudioQuestion(questions.get(0));
            }
            questions = questionItems.get("questionTxtOption");
            if (questions != null && questions.size() > 0) {
                QuestionItemElementInfo info;
                for (int i = 0; i < questions.size(); i++) {
                    info = questions.get(i);
                    // Each text option is told whether it is the correct one by comparing its
                    // position with mAnswerIndex.
                    updateTextQuestionOption(info.getContentOrUrl(), i == mAnswerIndex ? true : false, i);
                }
            }
            questions = questionItems.get("questionPicOption");
            if (questions != null && questions.size() > 0) {
                // updateChoicePicItems takes its index from the current list size, so picture
                // options added after text options continue the numbering.
                for (int i = 0; i < questions.size(); i++) {
                    updateChoicePicItems(questions.get(i).getContentOrUrl());
                }
            }
            // Audio options attach to existing options by position. When position i has no option
            // yet, a blank text option is created first, so audio i always lands on item i.
            questions = questionItems.get("questionAudioOption");
            if (questions != null && questions.size() > 0) {
                QuestionItemElementInfo info;
                for (int i = 0; i < questions.size(); i++) {
                    info = questions.get(i);
                    if (mChoiceItems == null || i >= mChoiceItems.size()) {
                        updateTextQuestionOption("", i == mAnswerIndex ? true : false, i);
                    }
                    View view = mChoiceItems.get(i);
                    // Only text-style options take audio; a picture option at the same position is
                    // left without sound.
                    if (view instanceof EleChoiceItemView) {
                        EleChoiceItemView audioOption = (EleChoiceItemView) view;
                        audioOption.updateAudioContent(info.getContentOrUrl());
                    }

                }
            }

            questions = questionItems.get("questionSolution");
            if (questions != null && questions.size() > 0) {
                analysisObj = questions.get(0).getContentOrUrl();
            }

        }
        // Order matters: updateAnswer reads options by index and widgetLayout reads the image
        // visibility set while loading.
        updateContentBox();
        updateAnswer();
        widgetLayout();
    }

    /**
     * 控件适配
     */
    private void widgetLayout() {
        // Every size below is scaled for the current rate. The pass is skipped when the rate has
        // not changed since the last run.
        float rate = CoordinateUtils.getRate();
        if (mRate == rate) {
            return;
        }
        // The previous rate is kept so the existing translation can be rescaled by the ratio of
        // new rate to old.
        float oldRate = mRate;
        mRate = rate;
        int padding_left = OCSPlayerUtils.getScaleSize(getResources().getDimension(R.dimen.ocs_exe_padding_left));
        int padding_top = OCSPlayerUtils.getScaleSize(getResources().getDimension(R.dimen.ocs_exe_padding_top));
        mRoot.setPadding(padding_left, padding_top, padding_left, padding_top);

        mChoiceItemsLayout.setDividerDrawable(new DividerDrawable(OCSPlayerUtils.getScaleSize(24f)));

        ViewGroup.MarginLayoutParams audioContainerLayoutParams = ((ViewGroup.MarginLayoutParams) mAudioQuestions
                .getLayoutParams());
        audioContainerLayoutParams.topMargin = OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(
                R.dimen.ocs_exe_audio_top_margin));

        ViewGroup.MarginLayoutParams choiceItemsLayoutParams = ((ViewGroup.MarginLayoutParams) mChoiceItemsLayout
                .getLayoutParams());
        choiceItemsLayoutParams
                .setMargins(0, OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(
                        R.dimen.ocs_exe_options_top_margin)), OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(
                        R.dimen.ocs_exe_options_right_margin)), 0);

        analysisTitle.setText(getResources().getString(R.string.ocs_exe_analysis_title));
        analysisTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, OCSPlayerUtils.getScaleSize(getResources()
                .getDimensionPixelSize(R.dimen.ocs_exe_analysis_title_text_size)));

        // In the version-3 path the title is rendered as HTML through setText, possibly in the
        // background. The other path sets plain text and a scaled size directly.
        if (OCSPlayerBusiness.instance().isVersion3()) {
            if (mTextQuestion != null) {
                setText(mTxtQuestion, mTextQuestion);
            }
        } else {
            mTxtQuestion.setText(mTextQuestion);
            mTxtQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, OCSPlayerUtils.getScaleSize(getResources()
                    .getDimensionPixelSize(R.dimen.ocs_exe_title_text_size)));
        }

        // The explanation is refreshed, so its scaled margin and text size follow the new rate,
        // when the stored answer was wrong or the explanation is already showing.
        if (AnswerModel.getInstance().getUserAnswer(mQuestionId) != null
                && (Integer.parseInt(AnswerModel.getInstance().getUserAnswer(mQuestionId)) != mAnswerIndex || analysisLayout
                        .getVisibility() == View.VISIBLE)) {
            showAnswerAnalysis();
        }

        ViewGroup.MarginLayoutParams imageQuestionLayoutParams = (ViewGroup.MarginLayoutParams) mImageQuestion
                .getLayoutParams();
        imageQuestionLayoutParams.topMargin = OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(
                R.dimen.ocs_exe_options_top_margin));
        imageQuestionLayoutParams.width = OCSPlayerUtils.getScaleSize(getResources().getDimension(R.dimen.ocs_exe_image_width));
        mImageQuestion.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.ocs_exe_image_bg));
        // Local prompt images get a fixed 4:3 box: height = width × scaled 75 / scaled 100, e.g. a
        // width of 400 px gives about 300 px.
        if (mIsLocalImageQuestion) {
            int optimizedHeight = OCSPlayerUtils.getScaleSize(75);
            int optimizedWidth = OCSPlayerUtils.getScaleSize(100);
            imageQuestionLayoutParams.height = (int) (mImageQuestion.getLayoutParams().width * optimizedHeight * 1.0f / optimizedWidth);
        }
        mImageQuestion.setLayoutParams(imageQuestionLayoutParams);
        // The view's margins come from the player's current scale offsets; these params replace
        // the MATCH_PARENT ones set in loadContent.
        int px = (int) OCSPlayerUtils.getScaleXOffset();
        int py = (int) OCSPlayerUtils.getScaleYOffset();
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rl.setMargins(px, py, px, py);
        setLayoutParams(rl);
        // The existing translation is scaled by the ratio of the new rate to the old one.
        OCSPlayerUtils.rescaleTranslation(this, oldRate, mRate);
    }

    /**
     * 更新音频内容
     *
     * @param questionItemElementByTypeInfo
     */
    private void updateAudioQuestion(QuestionItemElementInfo questionItemElementByTypeInfo) {
        String path = questionItemElementByTypeInfo.getContentOrUrl();
        // A blank path hides the audio area; otherwise one expand-type audio view is added and
        // shown.
        if (!StringUtils.isBlank(path)) {
            AudioElementInfo audioElementInfo = new AudioElementInfo(AudioType.EXPAND, path, false);
            mAudioQuestions.addView(getAudioQuestionView(audioElementInfo));
            mAudioQuestions.setVisibility(View.VISIBLE);
        } else {
            mAudioQuestions.setVisibility(View.GONE);
        }
    }

    /**
     * 如果已做过，则直接显示用户之前的答案
     */
    private void updateAnswer() {
        // A previously answered question starts locked. The stored zero-based index picks which
        // option redraws as chosen.
        if (AnswerModel.getInstance().hasBeenAnswered(mQuestionId)) {
            disableChoiceItems();

            // The stored answer must parse as an in-range index, as written by the answered
            // listener.
            int index = Integer.parseInt(AnswerModel.getInstance().getUserAnswer(mQuestionId));
            ((EleQuestionItem.IQuestionItem) mChoiceItems.get(index)).setAnswer("");
        }
    }

    /**
     * 选择题解析
     */
    private void showAnswerAnalysis() {
        // 选择题解析
        if (!TextUtils.isEmpty(analysisObj)) {
            // Visibility is only changed when needed, but the margin and text are reapplied on
            // every call so they track the current scale.
            if (analysisLayout.getVisibility() != View.VISIBLE) {
                analysisLayout.setVisibility(View.VISIBLE);
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) analysisLayout.getLayoutParams();
            layoutParams.topMargin = OCSPlayerUtils.getScaleSize(getResources().getDimension(R.dimen.ocs_exe_analysis_top_margin));
            // Windows line breaks become <br/> so the HTML renderer keeps them in the version-3
            // path.
            String text = analysisObj.replace("\r\n", "<br/>");
            if (OCSPlayerBusiness.instance().isVersion3()) {
                setText(tvAnalysis, text);
            } else {
                tvAnalysis.setText(text);
                tvAnalysis.setTextSize(TypedValue.COMPLEX_UNIT_PX, OCSPlayerUtils.getScaleSize(getResources()
                        .getDimensionPixelSize(R.dimen.ocs_exe_analysis_title_text_size)));
            }
        }

    }

    /**
     * 更新内容区域
     */
    private void updateContentBox() {
        // Adds options to the options column. Text options go straight in, while picture options
        // are grouped into horizontal rows.
        View v = null;
        int len = mChoiceItems.size();
        int picItemCount = 0;
        LinearLayout openRow = null;
        // picItemCount counts only picture options, so row breaks depend on picture order alone.
        for (int i = 0; i < len; i++) {
            v = mChoiceItems.get(i);
            if (v instanceof EleChoicePicItemView) {
                // 图片选项
                int choicePerRow = 4;
                // Rows hold 4 pictures, or 2 when a prompt image is visible; e.g. 5 pictures
                // beside an image give rows of 2, 2 and 1.
                if (mImageQuestion.getVisibility() == View.VISIBLE) {
                    choicePerRow = 2;
                }
                if (picItemCount % choicePerRow == 0) {
                    openRow = new LinearLayout(getContext());
                    openRow.setOrientation(LinearLayout.HORIZONTAL);
                    DividerDrawable dividerDrawable = new DividerDrawable();
                    openRow.setDividerDrawable(dividerDrawable);
                    mChoiceItemsLayout.addView(openRow);
                }
                if (openRow != null) {
                    openRow.addView(v);
                }
                picItemCount++;
            } else {
                mChoiceItemsLayout.addView(v);
            }
        }
    }

    /**
     * 更新文本题目
     *
     * @param questionItemElementByTypeInfo
     */
    private void updateTextQuestion(QuestionItemElementInfo questionItemElementByTypeInfo) {
        String value = questionItemElementByTypeInfo.getContentOrUrl();
        // Only non-blank text is kept and makes the title visible; the text itself is applied
        // later in widgetLayout.
        if (!StringUtils.isBlank(value)) {
            mTextQuestion = value;
            mTxtQuestion.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加文字选项
     *
     * @param content
     * @param isAnswer
     * @param index
     */
    private void updateTextQuestionOption(String content, boolean isAnswer, int index) {
        // Creates a text option, wires it to the shared answer listener with its index, and labels
        // it one-based, e.g. index 0 shows "1".
        EleBaseChoiceItemView choiceItemView = new EleChoiceItemView(mContext, content, isAnswer, mPageIndex);
        ((EleChoiceItemView) choiceItemView).setAnswerListener(mOnAnsweredListener, index);
        ((EleChoiceItemView) choiceItemView).setOrderText(String.valueOf(index + 1));
        mChoiceItems.add(choiceItemView);
    }

    /**
     * 更新图片题目
     *
     * @param questionItemElementByTypeInfo
     */
    private void updatePicQuestion(QuestionItemElementInfo questionItemElementByTypeInfo) {
        // A null info is treated like an empty URL, so nothing is shown.
        String url = questionItemElementByTypeInfo != null ? questionItemElementByTypeInfo.getContentOrUrl() : "";
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                asyncLoadContent(url);
            } else {
                OCSItemEntity ocsItemEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
                if (ocsItemEntity != null) {
                    url = ocsItemEntity.mMediaPath + File.separator + url;
                }
                if (!TextUtils.isEmpty(url)) {
                    // The flag is set before decoding, so the 4:3 box applies even when the bitmap
                    // cannot be decoded.
                    mIsLocalImageQuestion = true;
                    // The bitmap is decoded at a scaled 100 × 75 size; the image only becomes
                    // visible and clickable when decoding returns a bitmap.
                    Bitmap bitmap = ImageOptimizeUtils.getOptimizedBmp(url, OCSPlayerUtils.getScaleSize(100),
                            OCSPlayerUtils.getScaleSize(75));
                    if (null != bitmap) {
                        mImageQuestion.setImageBitmap(bitmap);
                        mImageQuestion.setVisibility(View.VISIBLE);
                        final String finalUrl = url;
                        mImageQuestion.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(finalUrl)) {
                                    // The zoom dialog is created on the first tap and reused;
                                    // onSizeChanged tells it about orientation changes.
                                    if (mDialog == null) {
                                        mDialog = new OCSImageScaleDialog(mContext, finalUrl);
                                    }
                                    mDialog.show();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 异步加载图片
     *
     * @param url 图片地址
     */
    private void asyncLoadContent(String url) {
        ImageUtils.displayImage(url, mImageQuestion);
    }

    /**
     * 添加图片选项
     *
     * @param contentOrUrl
     */
    private void updateChoicePicItems(String contentOrUrl) {
        // The option's index is its position in mChoiceItems before it is added, so the correct
        // flag and the listener index agree.
        int index = mChoiceItems.size();
        EleBaseChoiceItemView choicePicItemView = new EleChoicePicItemView(getContext(), contentOrUrl,
                mAnswerIndex == index);
        ((EleChoicePicItemView) choicePicItemView).setAnswerListener(mOnAnsweredListener, index);
        mChoiceItems.add(choicePicItemView);
    }

    private EleAudioView getAudioQuestionView(AudioElementInfo audioElementInfo) {
        EleAudioView audioQuestionsView = new EleAudioView(mContext, audioElementInfo, null, null, mINotifyCommand);
        // Audio prompt views are registered with the media model of this page index as well as
        // returned for display.
        EleMediaManager.getInstance().getPageViewModel(mPageIndex).addAudioVideoView(audioQuestionsView);
        return audioQuestionsView;
    }

    private GestureDetector.SimpleOnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The flag is cleared before the search so a stale hit from an earlier tap cannot
            // suppress the command.
            mIsInRange = false;
            judgeCoordinate(EleQuestionChoiceView.this, e.getRawX(), e.getRawY());
            if (!mIsInRange)
                mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PANE_DOUBLE_CLICK, null, null);
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A single tap outside every enabled, visible leaf view toggles the control pane; a
            // tap on one, such as an option, is left to that view.
            mIsInRange = false;
            judgeCoordinate(EleQuestionChoiceView.this, e.getRawX(), e.getRawY());
            if (!mIsInRange)
                mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PANE_TOGGLE, null, null);

            return super.onSingleTapConfirmed(e);
        }
    };

    private GestureDetectorCompat mGestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event, while the scroll view's own handling still decides the
        // return value.
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Depth-first search: containers are searched recursively and leaf views are hit-tested
     * against their window location. The search stops at the first hit, leaving mIsInRange true.
     */
    private void judgeCoordinate(ViewGroup parent, float x, float y) {
        int len = parent.getChildCount();
        mIsInRange = false;
        for (int index = 0; index < len; index++) {
            View v = parent.getChildAt(index);
            if (v instanceof ViewGroup) {
                judgeCoordinate((ViewGroup) v, x, y);
                if (mIsInRange) {
                    return;
                }
            } else if (v != null && v.getVisibility() == View.VISIBLE && v.isEnabled()) {
                int loc[] = new int[2];
                v.getLocationInWindow(loc);
                // Bounds are half-open, so a point on the right or bottom edge belongs to the next
                // view.
                if (x >= loc[0] && x < loc[0] + v.getWidth() && y >= loc[1] && y < loc[1] + v.getHeight()) {
                    mIsInRange = true;
                    return;
                }
            }
        }
    }

    @Override
    public void onSizeChanged() {
        // widgetLayout only rescales if the rate changed; the dialog is updated and the scale
        // refreshed on every call.
        widgetLayout();
        if (mDialog != null) {
            mDialog.changeScreenOriention();
        }
        mOriginalScale = OCSPlayerUtils.getScale();
    }

    private void setText(final TextView view, final String text) {
        // When the view already shows text, it is only resized by the stored scale instead of
        // being parsed again.
        if (!TextUtils.isEmpty(view.getText())) {
            OCSPlayerUtils.changeSize(view, mOriginalScale);
        } else {
            // <P tags are renamed to <d and each </P> is followed by a break, then line breaks
            // become <br/>; e.g. "<P>a</P>\n" becomes "<d>a</d><br/><br/>".
            final String content = text.replace("<P", "<d").replace("</P>", "</d><br/>").replace("\r\n", "<br/>")
                    .replace("\n", "<br/>");
            // HTML parsing runs in doInBackground, and the result is applied to the view only if
            // it is a Spanned.
            new OCSTask() {
                @Override
                public Spanned doInBackground() throws Exception {
                    HtmlSpanner spanner = new HtmlSpanner();
                    Spanned spanned = spanner.fromHtml(content);
                    return spanned;
                }

                @Override
                public void onSuccess(Object result) {
                    super.onSuccess(result);
                    if (result instanceof Spanned) {
                        Spanned spanned = (Spanned) result;
                        view.setText(spanned, TextView.BufferType.SPANNABLE);
                    }
                }
            }.execute();
        }
    }
    
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        // Only an alpha of exactly 0 removes the view from layout with GONE; any other value makes
        // it visible again.
        if (alpha == 0f) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

}
