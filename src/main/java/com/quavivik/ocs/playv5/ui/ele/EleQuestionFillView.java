/*
 * A scrolling fill-in-the-blank question page. It builds the prompt text, image, audio and one
 * blank per "|"-separated part of the correct answer. It then restores any answer already stored
 * in AnswerModel, or waits for the submit button to score, store and reveal the answer and its
 * analysis. widgetLayout rescales every size and margin whenever the coordinate rate changes, both
 * at construction and from onSizeChanged. Touch handling decides whether a tap landed on an
 * enabled control; only taps elsewhere toggle or double-click the surrounding player pane through
 * mINotifyCommand.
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
import android.widget.Button;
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
import com.quavivik.ocs.player.utils.AnswerUtils;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EleQuestionFillView extends OCSScrollView implements OCSViewUpdateListener {
    private OCSImageScaleDialog mDialog;
    private View mRoot;
    /**
     * Shows either a remote image loaded by ImageUtils or a locally decoded bitmap held in mBmp.
     */
    private ImageView mImageQuestion = null;
    /**
     * Locally decoded question image; recycled before a new one is decoded so only one is held.
     */
    private Bitmap mBmp = null;
    private TextView mTxtQuestion = null;
    private TextView tvRightKey = null;
    private RelativeLayout mAudioQuestions = null;
    private LinearLayout mOptionLayout = null;
    private Button mBtSubmit = null;
    private ViewGroup mBtnLayout = null;
    /**
     * Key under which AnswerModel stores and looks up the submitted answer for this question.
     */
    private String mQuestionId = null;
    /**
     * Correct answer, one part per blank separated by "|"; each part is passed whole to
     * AnswerUtils.checkFillAnswer.
     */
    private String mAnswer = null;
    /**
     * Question text kept here and applied in widgetLayout, so it is re-rendered whenever the scale
     * changes.
     */
    private String mQuestionStr;

    private TextView analysisTitle;
    private TextView tvAnalysis;
    private TextView tvAnswerTitle;
    /**
     * Raw analysis text, shown only after submission or when an answer was already stored.
     */
    private String analysisObj;

    /**
     * Set when the image comes from a local file, so widgetLayout re-derives its height from the
     * scaled width.
     */
    private boolean mIsLocalImageQuestion;

    private Context mContext = null;
    /**
     * Blank views in answer order; index i matches part i of both the correct and the user answer
     * strings.
     */
    private ArrayList<View> mFillItems = new ArrayList<>();
    /**
     * Zero-based page index derived from the one-based page number; selects the page's media view
     * model.
     */
    private int mPageIndex;

    private OCSNotifyCommand mINotifyCommand;
    /**
     * True when the latest ACTION_DOWN landed on a visible, enabled leaf view, which suppresses
     * pane toggling.
     */
    private boolean mIsInRange = false;

    /**
     * Last applied coordinate rate; -1 means no layout has been applied yet.
     */
    private float mRate = -1;
    private GestureDetectorCompat mGestureDetector;
    /**
     * Blanks judged correct; together with summaryFillCount it gives the percentage score added on
     * submit.
     */
    private int mRightCount;
    private int summaryFillCount;
    private LinearLayout analysisLayout;

    public EleQuestionFillView(Context context, PageInfo pageInfo, QuestionElementInfo elementInfo,
            OCSNotifyCommand iNotifyCommand) {
        super(context);
        this.mContext = context;
        // Page numbers start at 1, so page 3 gives index 2.
        this.mPageIndex = pageInfo.getPageNumber() - 1;
        this.mINotifyCommand = iNotifyCommand;

        // loadContent creates the blanks first; updateAnswer indexes mFillItems and would find it
        // empty if the order were swapped.
        loadContent(elementInfo);
        updateAnswer();
        mGestureDetector = new GestureDetectorCompat(context, mOnGestureListener);


        setVerticalScrollBarEnabled(false);

    }

    /**
     * Inflates the layout into this view, fills the prompt from the question item map, then builds
     * the blanks and applies the first scaled layout. For each item kind only the first list entry
     * is used.
     */
    private void loadContent(QuestionElementInfo elementInfo) {
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mContainer = mInflater.inflate(R.layout.ocs_player_v5_ele_question_fill_layout, this);
        this.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRoot = mContainer.findViewById(R.id.choiceLayout);
        setFitsSystemWindows(true);
        mImageQuestion = (ImageView)mContainer.findViewById(R.id.imgContainer);
        mTxtQuestion = (TextView)mContainer.findViewById(R.id.txtTitle);
        mAudioQuestions = (RelativeLayout)mContainer.findViewById(R.id.audioContainer);
        mOptionLayout = (LinearLayout)mContainer.findViewById(R.id.options);
        tvRightKey = (TextView) findViewById(R.id.tv_right_key);
        analysisLayout = (LinearLayout) findViewById(R.id.analysisLayout);
        tvAnalysis = (TextView) findViewById(R.id.tvAnalysis);
        analysisTitle = (TextView) findViewById(R.id.analysisTitle);
        tvAnswerTitle = (TextView) findViewById(R.id.tv_answer_title);
        mQuestionId = elementInfo.getQuestionId();
        mAnswer = elementInfo.getAnswer();
        // The map is keyed by item kind ("questionTxt", "questionPic", "questionAudio",
        // "questionSolution"); missing keys or empty lists simply leave that part hidden or unset.
        Map<String, ? extends List<QuestionItemElementInfo>> questionItems = elementInfo.getQuestionItemsMap();
        if (questionItems != null && questionItems.size() > 0) {
            List<QuestionItemElementInfo> qList = null;
            //题目文本
            qList = questionItems.get("questionTxt");
            if (qList != null && qList.size() > 0) {
                updateTextQuestion(qList.get(0).getContentOrUrl());
            }
            //题目图片
            qList = questionItems.get("questionPic");
            if (qList != null && qList.size() > 0) {
                updatePicQuestion(qList.get(0).getContentOrUrl());
            }
            //题目音频
            qList = questionItems.get("questionAudio");
            if (qList != null && qList.size() > 0) {
                updateAudioQuestion(qList.get(0).getContentOrUrl());
            }
            //题目解析
            qList = questionItems.get("questionSolution");
            if (qList != null && qList.size() > 0) {
                analysisObj = qList.get(0).getContentOrUrl();
            }
        }

        mBtnLayout = (ViewGroup)mContainer.findViewById(R.id.btnLayout);
        mBtSubmit = (Button)mContainer.findViewById(R.id.btnSumbit);
        // A stored answer means the question was already submitted, so the button is disabled with
        // no listener and cannot score twice.
        String submittedAnswer = AnswerModel.getInstance().getUserAnswer(mQuestionId);
        if(submittedAnswer != null) {
            mBtSubmit.setText("已提交");
            mBtSubmit.setEnabled(false);
        } else {
            mBtSubmit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submitting locks the button and blanks first, so the answer is read and
                    // scored only once.
                    mBtSubmit.setText("已提交");
                    mBtSubmit.setEnabled(false);
                    disableFillItems();
                    String userAnswer = getUserAnswer();
                    // judge must run before the score line because it sets summaryFillCount and
                    // mRightCount.
                    boolean isRightOrWrong = judge(mAnswer, userAnswer);
                    OCSPlayerBusiness.instance().playAnswerSound(isRightOrWrong);
                    if (isRightOrWrong) {
                        AnswerModel.getInstance().increaseQuestionCount();
                    }
                    // Partial credit as a whole-number percentage: 1 of 2 blanks right adds
                    // 1*100/2 = 50.
                    AnswerModel.getInstance().addUserScore(mRightCount * 100 / summaryFillCount);
                    // submit the user's answer
                    AnswerModel.getInstance().setUserAnswer(mQuestionId, userAnswer);
                    AnswerModel.getInstance().setPagePass();
                    if (isRightOrWrong) {
                        mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PLAY_ANSWER_COMPLETE, null, null);
                    }
                    showAnswerAnalysis();
                    // The scroll is posted with a delay so it runs after the newly shown analysis
                    // has been laid out.
                    v.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            fullScroll(View.FOCUS_DOWN);
                        }
                    }, 200);
                }
            });
        }

        updateContentBox();

        widgetLayout();
    }

    /**
     * Recomputes every scaled size from CoordinateUtils.getRate() and does nothing if the rate is
     * unchanged. Since mRate starts at -1, the first call applies the layout for any other rate.
     */
    private void widgetLayout() {
        float rate = CoordinateUtils.getRate();
        if (mRate != rate) {
            float oldRate = mRate;
            mRate = rate;

            int paddingLeft = OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_padding_left));
            int paddingTop = OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_padding_top));
            mRoot.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);

            mOptionLayout.setDividerDrawable(new DividerDrawable(OCSPlayerUtils.getScaleSize(24.0F)));
            // In version-3 mode the text is parsed as HTML off the main thread by setText;
            // otherwise it is set as plain text with a scaled size.
            if (OCSPlayerBusiness.instance().isVersion3()) {
                if (mQuestionStr != null) {
                    setText(mTxtQuestion, mQuestionStr);
                }
            } else {
                mTxtQuestion.setText(mQuestionStr);
                mTxtQuestion.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_title_text_size)));
            }

            analysisTitle.setText(getResources().getString(R.string
                    .ocs_exe_analysis_title));
            analysisTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_analysis_title_text_size)));
            // Re-shows the analysis on relayout so a submitted question keeps it visible with the
            // new sizes.
            if (AnswerModel.getInstance().getUserAnswer(mQuestionId) != null) { //答案是否已经被填充
                showAnswerAnalysis();
            }
            tvAnswerTitle.setText(getResources().getString(R.string.ocs_right_key));
            tvAnswerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_answer_text_size)));
            mImageQuestion.getLayoutParams().width = OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_image_width));

            mImageQuestion.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.ocs_exe_image_bg));

            mBtSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX, CoordinateUtils.getInstance().getScaledX(getResources().getDimension(R.dimen.ocs_exe_submit_btn_text_size)));
            mBtSubmit.getLayoutParams().width = OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_submit_btn_width));
            mBtSubmit.getLayoutParams().height = OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_submit_btn_height));

            mBtSubmit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_submit_btn_text_size)));

            ((ViewGroup.MarginLayoutParams) mOptionLayout.getLayoutParams()).setMargins(0, OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_options_top_margin)), OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_options_right_margin)), 0);
            ((ViewGroup.MarginLayoutParams)mAudioQuestions.getLayoutParams()).topMargin = OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_audio_top_margin));
            ((ViewGroup.MarginLayoutParams)mImageQuestion.getLayoutParams()).topMargin = OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_options_top_margin));
            ((ViewGroup.MarginLayoutParams)mBtnLayout.getLayoutParams()).topMargin = OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_submit_btn_top_margin));

            ((MarginLayoutParams)tvRightKey.getLayoutParams()).topMargin = OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_right_key_top_margin));
            ((MarginLayoutParams)analysisTitle.getLayoutParams()).topMargin = OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_analysis_title_top_margin));
            ((MarginLayoutParams)tvAnalysis.getLayoutParams()).topMargin = OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_right_key_top_margin));
            if (mIsLocalImageQuestion) {
                int overrideWidth = OCSPlayerUtils.getScaleSize(100);
                int overrideHeight = OCSPlayerUtils.getScaleSize(75);
                // Keeps the local image at the 100:75 box used to decode it, so a scaled width of
                // 400 gives a height of about 300.
                mImageQuestion.getLayoutParams().height = (int)((float)(mImageQuestion.getLayoutParams().width * overrideHeight) / (float)overrideWidth);
            }

            // The current translation is scaled by the ratio of the new rate to the old one.
            if (oldRate > 0) {
                // Example: translationX 200 with the rate going from 1.0 to 1.5 becomes 200 * 1.5
                // / 1.0 = 300.
                setTranslationX(getTranslationX() * mRate / oldRate);
                setTranslationY(getTranslationY() * mRate / oldRate);
            }
        }
    }

    /**
     * Refills the blanks from a stored answer split on "|", in blank order, and then locks them.
     * Order labels are set only when there is more than one part.
     */
    private void updateAnswer() {
        String submittedAnswer = AnswerModel.getInstance().getUserAnswer(mQuestionId);
        if(submittedAnswer != null) {  //已提交答案，填充
            String[] everyAnswer = submittedAnswer.split("\\|");
            int length = everyAnswer.length;
            for (int i = 0; i < length; i++) {
                EleFillItemView itemView = (EleFillItemView) mFillItems.get(i);
                itemView.setAnswer(everyAnswer[i]);
                if (length > 1) {
                    itemView.setEditTextOrder(String.valueOf(i + 1));
                }
            }
            disableFillItems();
        }
    }

    /**
     * Reveals the correct answer and, when present, the analysis. Any exception is caught and
     * printed, so a rendering failure leaves the page usable.
     */
    private void showAnswerAnalysis() {
        try {
            analysisLayout.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) analysisLayout.getLayoutParams()).topMargin = (int) getResources().getDimension(R.dimen.ocs_exe_analysis_top_margin);
            String answer = "";
            if (!StringUtils.isBlank(mAnswer)) {
                // Joins the parts one per line: "red|blue" becomes "red" and "blue" on two lines.
                String[] Everyanswer=mAnswer.split("\\|");
                for (int i=0;i<Everyanswer.length;i++){
                    if (i==0){
                        answer=Everyanswer[i];
                    }else {
                        answer=answer+"\n"+Everyanswer[i];
                    }
                }
            } else {
                // A blank correct answer shows the ocs_not string instead of an empty line.
                answer = getResources().getString(R.string.ocs_not);
            }
            if (OCSPlayerBusiness.instance().isVersion3()) {
                setText(tvRightKey, answer);
            } else {
                tvRightKey.setText(answer);
                tvRightKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_answer_text_size)));
            }
            if (!TextUtils.isEmpty(analysisObj)) {
                // Windows line breaks become HTML breaks for the HTML path of setText.
                String analysis = analysisObj.replace("\r\n", "<br/>");
                if (OCSPlayerBusiness.instance().isVersion3()) {
                    setText(tvAnalysis, analysis);
                } else {
                    tvAnalysis.setText(analysis);
                    tvAnalysis.setTextSize(TypedValue.COMPLEX_UNIT_PX, OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_answer_text_size)));
                }
                analysisTitle.setVisibility(VISIBLE);
                tvAnalysis.setVisibility(VISIBLE);
            } else {
                // With no analysis both its title and body are hidden.
                analysisTitle.setVisibility(GONE);
                tvAnalysis.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* 生成用户填写的答案字符串 */
    private String getUserAnswer() {
        // Joins each blank's text with "|" in blank order, keeping empty blanks: "x", "" and "z"
        // give "x||z". This is the format judge and updateAnswer split.
        String userAnswer = "";
        for (int i = 0; i < mFillItems.size();i++) {
            String answer = ((EleFillItemView)mFillItems.get(i)).getAnswer();
            if(i > 0) {
                userAnswer += "|";
            }
            userAnswer += answer;
        }
        return userAnswer;
    }
    /**
     * Accepts the user answer if it matches any of the alternatives separated by one or more "/",
     * ignoring case and surrounding spaces. For example, "Colour/color" accepts " COLOR ".
     */
    protected boolean checkAnswer(String answer, String userAnswer){
        String[] param = answer.split("\\/+");
        for (String s : param) {
            if (s.trim().equalsIgnoreCase(userAnswer.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares blank by blank up to the shorter of the two lists, counting hits in mRightCount. It
     * returns true only if every compared blank matched. Example: answer "a|b" and user answer
     * "a|" give summaryFillCount 2; if only the first blank matches, mRightCount is 1 and the
     * result is false.
     */
    private boolean judge(String answer, String userAnswer) {
        String[] answerSplit = answer.split("\\|");
        summaryFillCount = answerSplit.length;
        // The -1 limit keeps trailing empty parts, so blanks left empty at the end are still
        // looped over.
        String[] userAnswerSplit = userAnswer.split("\\|", -1);
        int length = userAnswerSplit.length;
        boolean isRightOrWrong = (length != 0);
        for (int i = 0 ;i < length && i < answerSplit.length;i++) {
            boolean answerBoolean = AnswerUtils.checkFillAnswer(answerSplit[i], userAnswerSplit[i]);
            if (answerBoolean) {
                mRightCount++;
            } else {
                isRightOrWrong = false;
            }
        }
        return isRightOrWrong;
    }

    /* disable的填空项 */
    private void disableFillItems() {
        // Each fill item is disabled through the IQuestionItem interface, then the view and button
        // stop taking input and focus.
        int size = mFillItems.size();
        for (int i = 0;i < size;i++)
            ((EleQuestionItem.IQuestionItem)mFillItems.get(i)).disableItem();
        setEnabled(false);
        mBtSubmit.setEnabled(false);
        mBtSubmit.clearFocus();
        mBtSubmit.setFocusable(false);
    }
    /* 生成填空项的view */
    private void updateContentBox() {
        // Builds one numbered blank per "|"-separated part of the correct answer, so "a|b|c" gives
        // blanks 1, 2 and 3. A null or blank answer gives no blanks.
        String[] answer=null;
        if (!StringUtils.isBlank(mAnswer)){
            answer=mAnswer.split("\\|");
        }
        if (answer==null){
            return;
        }
        for(int i = 0,length=answer.length;i < length;i++){
            EleFillItemView item = new EleFillItemView(getContext());
            item.setAnswerListener(null,answer[i]);
            item.setEditTextOrder(String.valueOf(i+1));
            mFillItems.add(item);
            mOptionLayout.addView(item);
        }

    }
    /*填空项结束*/
    private void updateTextQuestion(String text) {
        // A blank text leaves mQuestionStr null and the title view's visibility untouched.
        if(!StringUtils.isBlank(text)) {
            mQuestionStr = text;
            mTxtQuestion.setVisibility(View.VISIBLE);
        }
    }
    private void updateAudioQuestion(String url) {
        if (!StringUtils.isBlank(url)) {
            // The audio view is registered with the page's media view model under mPageIndex.
            AudioElementInfo audioElementInfo = new AudioElementInfo(AudioType.EXPAND, url, false);
            mAudioQuestions.addView(getAudioQuestionView(audioElementInfo));
            mAudioQuestions.setVisibility(View.VISIBLE);
        } else {
            mAudioQuestions.setVisibility(View.GONE);
        }
    }

    private EleAudioView getAudioQuestionView(AudioElementInfo audioElementInfo) {
        EleAudioView eleAudioView = new EleAudioView(mContext, audioElementInfo, null, null, mINotifyCommand);
        EleMediaManager.getInstance().getPageViewModel(mPageIndex).addAudioVideoView(eleAudioView);
        return eleAudioView;
    }

    private void updatePicQuestion(String url) {
        if (!StringUtils.isBlank(url)) {
            // URLs starting with "http" in any letter case load asynchronously; anything else is
            // taken as a file name under the current item's media path when an item is set.
            if(url.toLowerCase(Locale.getDefault()).startsWith("http")) {
                asyncLoadContent(url);
            } else {
                OCSItemEntity itemEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
                if (itemEntity != null) {
                    url = itemEntity.mMediaPath + File.separator + url;
                }
                final int overrideWidth = OCSPlayerUtils.getScaleSize(100);
                final int overrideHeight = OCSPlayerUtils.getScaleSize(75);
                if (mBmp != null && !mBmp.isRecycled()) {
                    mBmp.recycle();
                    mBmp = null;
                }
                mIsLocalImageQuestion = true;

                int width = overrideWidth;
                int height = overrideHeight;
                final String finalUrl = url;
                // Decodes the image at the scaled 100x75 target size rather than at full
                // resolution.
                mBmp = ImageOptimizeUtils.getOptimizedBmp(finalUrl, width, height);

                mImageQuestion.setImageBitmap(mBmp);
                mImageQuestion.setVisibility(VISIBLE);
                mImageQuestion.getLayoutParams().height = (int)((float)(mImageQuestion.getLayoutParams().width * overrideHeight) / (float)overrideWidth);
                mImageQuestion.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(finalUrl)) {
                            // The zoom dialog is created on the first tap and reused for later
                            // taps with the same path.
                            if(mDialog == null) {
                                mDialog = new OCSImageScaleDialog(mContext, finalUrl);
                            }
                            mDialog.show();
                        }
                    }
                });
            }
        }
    }
    private void asyncLoadContent(String url) {
        ImageUtils.displayImage(url, mImageQuestion);
    }

    /**
     * Both handlers act only when the touch did not start on an enabled control, as decided by
     * judgeCoordinate.
     */
    private GestureDetector.SimpleOnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (!mIsInRange) {
                mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PANE_DOUBLE_CLICK, null, null);
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!mIsInRange) {
                // Toggles the pane only when hideSoftInput returns false; then moves focus to the
                // root container, away from any blank being edited.
                if (!OCSPlayerUtils.hideSoftInput(EleQuestionFillView.this)) {
                    mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PANE_TOGGLE, null, null);
                }
                ViewGroup mContainer = (ViewGroup)EleQuestionFillView.this.getChildAt(0);
                mContainer.setFocusable(true);
                mContainer.setFocusableInTouchMode(true);
                mContainer.requestFocus();
            }
            return super.onSingleTapConfirmed(e);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees every event, but the scroll view still handles it, so
        // scrolling keeps working.
        mGestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The flag is reset on every event and recomputed only on ACTION_DOWN.
        mIsInRange = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            judgeCoordinate(this,ev.getRawX(),ev.getRawY());
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Depth-first hit test on the raw touch point. ViewGroups are only searched through, and the
     * first visible, enabled leaf whose window rectangle contains the point sets mIsInRange and
     * stops the search.
     */
    private void judgeCoordinate(ViewGroup rootView, float x, float y) {
        mIsInRange = false;
        int count = rootView.getChildCount();
        for(int i = 0 ; i < count ; i++) {
            View childAt = rootView.getChildAt(i);
            if(childAt instanceof ViewGroup) {
                judgeCoordinate((ViewGroup) childAt, x, y);
                if (mIsInRange) {
                    return;
                }
            } else if (childAt != null && childAt.getVisibility() == VISIBLE && childAt.isEnabled()) {
                int[] location = new int[2];
                childAt.getLocationInWindow(location);
                if (x >= location[0]
                        && x < location[0] + childAt.getWidth()
                        && y >= location[1]
                        && y < location[1] + childAt.getHeight()) {
                    mIsInRange = true;
                    // A touch on a blank also sends the pane toggle command with argument {0}.
                    if (childAt instanceof EleFillItemView) {
                        mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PANE_TOGGLE,new int[] {0}, null);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onSizeChanged() {
        // widgetLayout returns at once if the rate did not change, so repeated size callbacks are
        // cheap.
        widgetLayout();

        if(mDialog != null) {
            mDialog.changeScreenOriention();
        }
    }

    /**
     * 为文本框设置内容
     */
    private void setText(final TextView mView, String mTxtQuestion) {
        // Rewrites paragraph tags to <d> with a break after each, then turns line breaks into
        // <br/>. "\r\n" is replaced before "\n" so no stray carriage return is left. Example:
        // "<P>a</P>\r\nb" becomes "<d>a</d><br/><br/>b".
        mTxtQuestion = mTxtQuestion.replace("<P", "<d");
        mTxtQuestion = mTxtQuestion.replace("</P>", "</d><br/>");
        mTxtQuestion = mTxtQuestion.replace("\r\n", "<br/>");
        mTxtQuestion = mTxtQuestion.replace("\n", "<br/>");
        final String finalText = mTxtQuestion;
        // HtmlSpanner parsing runs in OCSTask.doInBackground; onSuccess sets the result only if it
        // is a Spanned.
        new OCSTask() {
            @Override
            public Spanned doInBackground() throws Exception {
                return new HtmlSpanner().fromHtml(finalText);
            }

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                if (result instanceof Spanned) {
                    Spanned spanned = (Spanned) result;
                    mView.setText(spanned, TextView.BufferType.SPANNABLE);
                }
            }
        }.execute();
    }

    @Override
    public void setAlpha(float value) {
        super.setAlpha(value);
        // Full transparency removes the page from layout with GONE, and any other alpha makes it
        // visible again.
        if (value == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }
}
