/*
 * One option of a text choice question: a radio button with the option text, hidden right and
 * wrong marker icons, and a compact EleAudioView when the option has a URL. Checking the button
 * shows the right or wrong marker, plays a feedback sound while the option is enabled, and then
 * reports mAnswer to the AnswerListener. setAnswer disables the option before checking it. As a
 * result, an answer shown that way gets its marker without a sound and is not reported. pending,
 * resumed and release are passed on to each LifecycleElement child of the audio container.
 */
package com.quavivik.ocs.player.ui.view.element;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.hjplayer.R;
import com.quavivik.ocs.player.android.HJPlayerViewPager;
import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.entity.HJXmlTags;
import com.quavivik.ocs.player.utils.StringUtils;

import common.utils.xml.BaseXMLItem;

import o.LifecycleElement;
import o.AnswerableElement;
import o.AnswerListener;

public class EleChoiceItemView extends RelativeLayout implements LifecycleElement, AnswerableElement, HJPlayerViewPager.ViewPagerItem {

    private RadioButton mItemView = null;
    private ImageView mImgWrong = null;
    private ImageView mImgRight = null;
    private LinearLayout mPlayerLayout = null;

    private boolean mIsAnswer = false; // 如果该选项是正确答案，则该选项为true。其余为false

    /**
     * Plays the right or wrong sound; it is replaced on every play and freed in release.
     */
    private MediaPlayer mPlayer = null;

    private int mAnswer = -1; // 当前选项代表的正确答案选项
    private AnswerListener mListener = null;

    public EleChoiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EleChoiceItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * isAnswer=true marks this option as the correct one. The content is stored as the tag before
     * loadContent reads it.
     */
    public EleChoiceItemView(Context context, Object content, boolean isAnswer) {
        super(context);

        this.mIsAnswer = isAnswer;

        this.setTag(content);

        loadContent();
    }

    @Override
    public void setAnswerListener(AnswerListener listener, Object answer) {
        // The answer must be an Integer. Another type throws ClassCastException, and null throws
        // NullPointerException when unboxed.
        this.mAnswer = (Integer) answer;
        this.mListener = listener;
    }

    private void loadContent() {
        LayoutInflater coreLayoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = coreLayoutInflater.inflate(R.layout.hjplayer_ele_question_choice_item, null);
        this.addView(rootView);

        mItemView = (RadioButton) rootView.findViewById(R.id.txtOption);
        // Fires on both check and uncheck. updateAnswer ignores an uncheck, but submitAnswer still
        // reports mAnswer in both cases.
        mItemView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugInfo.logd("isChecked:" + isChecked);
                EleChoiceItemView.this.updateAnswer(isChecked);

                EleChoiceItemView.this.submitAnswer();
            }
        });
        mImgRight = (ImageView) rootView.findViewById(R.id.imgRight);
        mImgWrong = (ImageView) rootView.findViewById(R.id.imgWrong);
        // INVISIBLE rather than GONE keeps the markers' space in the layout, so the row does not
        // shift when one appears.
        mImgWrong.setVisibility(View.INVISIBLE);
        mImgRight.setVisibility(View.INVISIBLE);
        mPlayerLayout = (LinearLayout) rootView.findViewById(R.id.player_item_layout);

        // The widgets are wired before the content check, so a missing item leaves an empty option
        // that can still be checked.
        Object content = this.getTag();
        if (content == null || !(content instanceof BaseXMLItem)) {
            DebugInfo.loge("no content.");
            return;
        }

        BaseXMLItem content1 = (BaseXMLItem) content;
        updateTextContent(content1);
        updateAudioContent(content1);
    }

    private void playSound(boolean isRight) {
        try {
            // The previous player is freed before a new one is made, so repeated checks do not
            // pile up players.
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }

            // MediaPlayer.create returns null when it cannot create a player; the resulting
            // exception on start is caught below.
            mPlayer = MediaPlayer.create(getContext(), isRight ? R.raw.hjplayer_right : R.raw.hjplayer_wrong);
            mPlayer.start();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    private void submitAnswer() {
        // A disabled option never reports, which is what keeps setAnswer silent.
        if (mItemView.isEnabled() && mListener != null) {
            mListener.onAnsweredListener(mAnswer);
        }
    }

    protected void updateAnswer(boolean isChecked) {
        // The enabled state is read once. The markers show either way; only the sound depends on
        // it.
        boolean enabled = mItemView.isEnabled();

        if (isChecked) {
            if (mIsAnswer) {
                if (enabled) {
                    playSound(true);
                }
                mImgRight.setVisibility(View.VISIBLE);
            } else {
                if (enabled) {
                    playSound(false);
                }
                mImgWrong.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateTextContent(BaseXMLItem content) {
        BaseXMLItem item = content.getChildByIndex(HJXmlTags.TAG_CONTENT.toString(), 0);
        if (item != null) {
            String text = item.getText();
            text = StringUtils.trim(text);
            text = StringUtils.replaceHtml(text);
            if (!StringUtils.isBlank(text)) {
                mItemView.setGravity(Gravity.CENTER_VERTICAL);
                // CRLF pairs become <br/> because Html.fromHtml treats raw line breaks as spaces.
                mItemView.setText(Html.fromHtml(text.replaceAll("\r\n", "<br/>")));
            }
        }
    }

    public void updateAudioContent(BaseXMLItem content) {

        BaseXMLItem item = content.getChildByIndex(HJXmlTags.TAG_URL.toString(), 0);
        if (item != null) {
            String url = item.getText();
            url = StringUtils.trim(url);

            if (!StringUtils.isBlank(url)) {
                // The audio view gets the whole option item, not the URL child, and reads the URL
                // itself; mini=true makes it compact.
                mPlayerLayout.addView(getAudioView(content));
            }
        }
    }

    private EleAudioView getAudioView(BaseXMLItem item) {
        return new EleAudioView(this.getContext(), item, true);
    }

    @Override
    public void release() {
        DebugInfo.logd("");

        setTag(null);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

        if (mPlayerLayout != null) {
            // Frees each lifecycle child; the children stay attached to the layout.
            for (int i = 0; i < mPlayerLayout.getChildCount(); i++) {
                View child = mPlayerLayout.getChildAt(i);
                if (child instanceof LifecycleElement) {
                    ((LifecycleElement) child).release();
                }
            }
        }

        mItemView.setText(null);
    }

    @Override
    public void pending() {

        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }

        if (mPlayerLayout != null) {
            for (int i = 0; i < mPlayerLayout.getChildCount(); i++) {
                View child = mPlayerLayout.getChildAt(i);
                if (child instanceof LifecycleElement) {
                    ((LifecycleElement) child).pending();
                }
            }
        }
    }

    @Override
    public void resumed() {
        if (mPlayerLayout != null) {
            for (int i = 0; i < mPlayerLayout.getChildCount(); i++) {
                View child = mPlayerLayout.getChildAt(i);
                if (child instanceof LifecycleElement) {
                    ((LifecycleElement) child).resumed();
                }
            }
        }
    }

    @Override
    public void disbale() {
        // Both this view and the radio button are disabled, so later checks neither sound nor
        // report.
        this.setEnabled(false);
        mItemView.setEnabled(false);
        mItemView.setFocusable(false);
    }

    @Override
    public void setAnswer(String answer) {
        disbale();
        mItemView.setChecked(true);
    }
}
