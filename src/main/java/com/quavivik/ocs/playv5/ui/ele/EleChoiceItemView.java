/*
 * Shows one text answer option of a choice question as a radio button, with an order label and an
 * optional small audio player. Checking the button runs updateAnswer, which reveals the right or
 * wrong mark and plays a sound only while the button is enabled, and then submitAnswer, which
 * reports the stored answer value and the enabled state to the listener. widgetLayout sizes every
 * child from scaled dimension resources and is run again by onSizeChanged, so all sizing belongs
 * there. Audio is attached later through updateAudioContent, and widgetLayout picks the background
 * and padding from mHasAudio.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavivik.htmlparse.HtmlSpannerHelper;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.AudioElementInfo;
import com.quavivik.ocs.player.djinni.AudioType;
import com.quavivik.ocs.player.utils.StringUtils;
import com.quavivik.ocs.playv5.core.EleMediaManager;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.ui.drawable.DrawableGenerator;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;

public class EleChoiceItemView extends EleBaseChoiceItemView implements EleQuestionItem.IQuestionItem, OCSViewUpdateListener {
    /**
     * Set only by updateAudioContent; widgetLayout reads it to choose the audio or plain
     * background and padding.
     */
    private boolean mHasAudio;
    /**
     * Scale recorded at construction or at the last resize; the version-3 branch of widgetLayout
     * passes this previous value to changeSize.
     */
    private float mOriginalScale;
    private TextView mOrderedText;
    /**
     * Page whose view model receives any audio view created here.
     */
    private int mPageIndex;
    private ViewGroup mPlayerLayout = null;
    /**
     * Option text; on the version-3 path it holds HTML and is rewritten in place.
     */
    private String mTitle;

    /**
     * Fields are stored before loadContent because widgetLayout reads mTitle; mHasAudio is still
     * false here, so the plain background and padding are applied first.
     */
    public EleChoiceItemView(Context context, String title, boolean isAnswer, int pageIndex) {
        super(context);
        this.mIsAnswer = Boolean.valueOf(isAnswer);
        this.mTitle = title;
        this.mPageIndex = pageIndex;
        loadContent();
    }

    private void loadContent() {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ocs_player_v5_ele_question_choice_item, this);
        setGravity(15);
        this.mItemView = (RadioButton) findViewById(R.id.txtOption);
        // The mark is updated before the listener hears of the answer.
        this.mItemView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EleChoiceItemView.this.updateAnswer(isChecked);
                EleChoiceItemView.this.submitAnswer();
            }
        });
        this.mItemView.setGravity(Gravity.CENTER_VERTICAL);
        this.mImgRight = (ImageView) findViewById(R.id.imgRight);
        this.mImgWrong = (ImageView) findViewById(R.id.imgWrong);
        // Both marks start hidden and become visible only through updateAnswer.
        this.mImgWrong.setVisibility(View.INVISIBLE);
        this.mImgRight.setVisibility(View.INVISIBLE);
        this.mPlayerLayout = (RelativeLayout) findViewById(R.id.player_item_layout);
        this.mOrderedText = (TextView) findViewById(R.id.orderText);
        this.mOriginalScale = OCSPlayerUtils.getScale();
        widgetLayout();
    }

    private void widgetLayout() {
        int padding_left;
        if (this.mHasAudio) {
            this.mItemView.setBackgroundDrawable(DrawableGenerator.getAudioItemSelector());
            padding_left = OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_item_text_padding_left_audio));
        } else {
            this.mItemView.setBackgroundDrawable(DrawableGenerator.getItemBackgroundSelector());
            padding_left = OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_item_text_padding_left));
        }
        this.mItemView.setPadding(padding_left, 0, padding_left, 0);
        this.mPlayerLayout.getLayoutParams().width = OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_item_audio_width));
        int order_text_width = OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_order_text_width));
        this.mOrderedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, OCSPlayerUtils.getScaleSize(getResources().getDimension(R.dimen.ocs_exe_order_text_size)));
        this.mOrderedText.getLayoutParams().width = order_text_width;
        this.mOrderedText.getLayoutParams().height = order_text_width;
        ((RelativeLayout.LayoutParams) this.mOrderedText.getLayoutParams()).leftMargin = OCSPlayerUtils.getScaleSize(getResources().getDimension(R.dimen.ocs_exe_order_text_margin));
        int answer_right_size = OCSPlayerUtils.getScaleSize(getResources().getDimension(R.dimen.ocs_exe_answer_image_right_size));
        this.mImgRight.getLayoutParams().width = answer_right_size;
        this.mImgRight.getLayoutParams().height = answer_right_size;
        this.mImgWrong.getLayoutParams().width = answer_right_size;
        this.mImgWrong.getLayoutParams().height = answer_right_size;
        int right_margin = OCSPlayerUtils.getScaleSize(getResources().getDimension(R.dimen.ocs_exe_answer_image_right_margin));
        ((RelativeLayout.LayoutParams) this.mImgRight.getLayoutParams()).rightMargin = right_margin;
        ((RelativeLayout.LayoutParams) this.mImgWrong.getLayoutParams()).rightMargin = right_margin;
        this.mItemView.setMinimumHeight(OCSPlayerUtils.getScaleSize(getResources().getDimension(R.dimen.ocs_exe_text_bg_height)));
        // Version-3 titles are HTML. On the first layout the radio button has no text yet, so the
        // title is rendered through the spanner. On later layouts from onSizeChanged the rendered
        // text is kept and only rescaled, so the title is not rewritten again.
        if (OCSPlayerBusiness.instance().isVersion3()) {
            CharSequence itemText = this.mItemView.getText();
            if (!TextUtils.isEmpty(itemText)) {
                OCSPlayerUtils.changeSize(this.mItemView, this.mOriginalScale);
                return;
            }
            // Render paragraphs as line-broken blocks before handing the HTML to the spanner
            this.mTitle = this.mTitle.replace("<P", "<d").replace("</P>", "</d><br/>");
            // For example "<P>A</P>" reaches the spanner as "<d>A</d><br/>", so each paragraph
            // ends with a line break.
            HtmlSpannerHelper.getInstance().setText(this.mItemView, this.mTitle);
            return;
        }
        // Other versions show the title as plain text at the scaled option size.
        this.mItemView.setText(this.mTitle);
        this.mItemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_option_text_size)));
    }

    /**
     * The answer value must be an Integer, or the cast throws ClassCastException; with a null
     * listener submitAnswer reports nothing.
     */
    public void setAnswerListener(EleQuestionItem.OnAnsweredListener listener, Object answer) {
        this.mAnswer = (Integer) answer;
        this.mListener = listener;
    }

    public void setOrderText(String order) {
        this.mOrderedText.setText(order);
        this.mOrderedText.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ocs_exe_ordertext_bg_selector));
        this.mOrderedText.setTextColor(getResources().getColor(R.color.ocs_text_white));
    }

    /**
     * The enabled flag is read at call time, so after disableItem the listener receives false.
     */
    private void submitAnswer() {
        boolean isEnable = this.mItemView.isEnabled();
        if (this.mListener != null) {
            this.mListener.onAnsweredListener(this.mAnswer, isEnable);
        }
    }

    /**
     * Only checking acts, and unchecking leaves any shown mark in place. The right mark appears
     * when this option is correct, the wrong mark otherwise. A sound plays only while the radio
     * button is enabled.
     */
    private void updateAnswer(boolean isChecked) {
        boolean isEnable = this.mItemView.isEnabled();
        if (isChecked) {
            if (this.mIsAnswer.booleanValue()) {
                if (isEnable) {
                    playSound(true);
                }
                this.mImgRight.setVisibility(View.VISIBLE);
                return;
            }
            if (isEnable) {
                playSound(false);
            }
            this.mImgWrong.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-blank path adds a MIN audio view to the player layout, hides the order label, and
     * switches to the audio background and padding at once, because widgetLayout already ran with
     * mHasAudio false. A blank path only clears the flag and leaves the current views as they are.
     */
    public void updateAudioContent(String path) {
        if (!StringUtils.isBlank(path)) {
            this.mHasAudio = true;
            this.mPlayerLayout.addView(getAudioView(new AudioElementInfo(AudioType.MIN, path, false)));
            this.mOrderedText.setVisibility(View.GONE);
            this.mItemView.setBackgroundDrawable(DrawableGenerator.getAudioItemSelector());
            int padding_left = OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_item_text_padding_left_audio));
            this.mItemView.setPadding(padding_left, 0, padding_left, 0);
            return;
        }
        this.mHasAudio = false;
    }

    /**
     * Registers the new view with the view model of page mPageIndex in the media manager before
     * returning it.
     */
    private EleAudioView getAudioView(AudioElementInfo audioElement) {
        EleAudioView audioView = new EleAudioView(getContext(), audioElement, null, null, null);
        EleMediaManager.getInstance().getPageViewModel(this.mPageIndex).addAudioVideoView(audioView);
        return audioView;
    }

    /**
     * Disables both the row and the radio button, so later checks report false and play no sound;
     * the order label switches to the option text colour.
     */
    @Override
    public void disableItem() {
        setEnabled(false);
        this.mItemView.setEnabled(false);
        this.mItemView.setFocusable(false);
        this.mOrderedText.setEnabled(false);
        this.mOrderedText.setFocusable(false);
        this.mOrderedText.setTextColor(getResources().getColor(R.color.ocs_exe_option_text));
    }

    /**
     * Checking the button fires the change listener, so updateAnswer and submitAnswer run with the
     * radio button's current enabled state; only the container is disabled afterwards. The answer
     * string is not read.
     */
    @Override
    public void setAnswer(String answer) {
        this.mItemView.setChecked(true);
        setEnabled(false);
    }

    /**
     * Lays out again at the new scale; mOriginalScale is refreshed only after widgetLayout, so the
     * version-3 rescale sees the scale in use before this change.
     */
    @Override // com.quavivik.ocs.playv5.listener.OCSViewUpdateListener
    public void onSizeChanged() {
        widgetLayout();
        this.mOriginalScale = OCSPlayerUtils.getScale();
    }

    /**
     * Zero alpha also sets GONE so the item takes no layout space; any other value, even 0.01,
     * makes it visible again.
     */
    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        if (alpha == 0.0f) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }
}
