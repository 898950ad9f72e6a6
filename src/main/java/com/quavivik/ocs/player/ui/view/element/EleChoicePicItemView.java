/*
 * One option of a picture choice question: a radio button and an image, with right and wrong
 * marker icons. The image is loaded from the stored lesson path at a size scaled through
 * LocalCoordinate. Checking the button shows a marker, plays a feedback sound while enabled, and
 * reports mAnswer to the AnswerListener. setAnswer disables the option first, so the check it
 * makes stays silent and is not reported. pending and resumed do nothing; release frees the bitmap
 * and the sound player.
 */
package com.quavivik.ocs.player.ui.view.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.hjplayer.R;
import com.quavivik.ocs.player.android.HJPlayerViewPager;
import com.quavivik.ocs.player.db.HJCacheInfoStorageHelper;
import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.entity.HJXmlTags;
import com.quavivik.ocs.player.utils.LocalCoordinate;
import com.quavivik.ocs.player.utils.StringUtils;

import common.utils.xml.BaseXMLItem;

import java.util.Locale;

import o.LifecycleElement;
import o.AnswerableElement;
import o.AnswerListener;
import o.BitmapLoader;

public class EleChoicePicItemView extends RelativeLayout implements LifecycleElement, AnswerableElement, HJPlayerViewPager.ViewPagerItem {

    private ImageView mImageView = null;
    /**
     * Owned by this view: recycled before a replacement loads and again in release.
     */
    private Bitmap mBmp = null;

    private ImageView mImgWrong = null;
    private ImageView mImgRight = null;

    private RadioButton mItemView = null;

    /**
     * A boxed Boolean, unboxed in updateAnswer; the constructor always assigns it from a
     * primitive.
     */
    private Boolean mIsAnswer = false;

    private MediaPlayer mPlayer = null;

    private int mAnswer = -1; // 当前选项代表的正确答案选项
    private AnswerListener mListener = null;

    public EleChoicePicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EleChoicePicItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * isAnswer=true marks this option as the correct one. The content is stored as the tag so
     * loadContent can read it.
     */
    public EleChoicePicItemView(Context context, Object content, boolean isAnswer) {
        super(context);

        this.mIsAnswer = isAnswer;

        this.setTag(content);

        loadContent();
    }

    private void loadContent() {
        LayoutInflater coreLayoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = coreLayoutInflater.inflate(R.layout.hjplayer_ele_question_image_item, null);
        this.addView(rootView);

        mImageView = (ImageView) rootView.findViewById(R.id.imgContent);
        mItemView = (RadioButton) rootView.findViewById(R.id.txtOption);
        // Fires on check and on uncheck. submitAnswer reports in both cases; updateAnswer acts
        // only on a check.
        mItemView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                EleChoicePicItemView.this.updateAnswer(isChecked);

                EleChoicePicItemView.this.submitAnswer();
            }
        });
        mImgRight = (ImageView) rootView.findViewById(R.id.imgRight);
        mImgWrong = (ImageView) rootView.findViewById(R.id.imgWrong);
        // The markers start INVISIBLE so their space is kept and the row does not shift when one
        // appears.
        mImgWrong.setVisibility(View.INVISIBLE);
        mImgRight.setVisibility(View.INVISIBLE);

        Object content = this.getTag();
        if (content == null || !(content instanceof BaseXMLItem)) {
            DebugInfo.loge("no content.");
            return;
        }

        BaseXMLItem content1 = (BaseXMLItem) content;

        // Only the image is read from the item; this option shows no text or audio from it.
        updateImageContent(content1);
    }

    private void playSound(boolean isRight) {
        try {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }

            // MediaPlayer.create returns null on failure; the resulting exception on start is
            // caught and printed.
            mPlayer = MediaPlayer.create(getContext(), isRight ? R.raw.hjplayer_right : R.raw.hjplayer_wrong);
            mPlayer.start();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    protected void submitAnswer() {
        // Disabled options never report, so a check made by setAnswer is not sent on.
        if (mItemView.isEnabled() && mListener != null) {
            mListener.onAnsweredListener(mAnswer);
        }
    }

    protected void updateAnswer(boolean isChecked) {
        // The markers appear whatever the enabled state; only the sound needs the option to be
        // enabled.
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

    private void updateImageContent(BaseXMLItem content) {

        BaseXMLItem item = content.getChildByIndex(HJXmlTags.TAG_URL.toString(), 0);
        if (item != null) {
            String url = item.getText();
            url = StringUtils.trim(url);

            DebugInfo.logd("url:" + url);

            if (StringUtils.isBlank(url)) {
                return;
            }

            // A case-insensitive "http" prefix selects remote loading; other text is joined
            // directly to the stored lesson path.
            if (url.toLowerCase(Locale.getDefault()).startsWith("http")) {
                asyncLoadContent(url);
            } else {
                String path = HJCacheInfoStorageHelper.getStringPreference(this.getContext(), "current_lesson_path", null);

                DebugInfo.logd("currentPath:" + path);
                DebugInfo.logd("currentPath + url:" + path + url);

                if (path != null) {
                    // The fixed sizes 246 and 134 pass through getScaledValue and go to
                    // BitmapLoader as the target size.
                    int squareWidth = LocalCoordinate.getInstance(this.getContext()).getScaledValue(246);
                    int squareHeight = LocalCoordinate.getInstance(this.getContext()).getScaledValue(134);

                    // Any earlier bitmap is recycled first, so reloading does not keep two in
                    // memory.
                    if (mBmp != null && !mBmp.isRecycled()) {
                        mBmp.recycle();
                        mBmp = null;
                    }

                    mBmp = BitmapLoader.load(path + url, squareWidth, squareHeight);
                    // If no lesson path is stored, the image view keeps whatever the layout gave
                    // it.
                    mImageView.setImageBitmap(mBmp);
                    mImageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void asyncLoadContent(String url) {

    }

    @Override
    public void release() {
        this.setTag(null);

        // Recycled only if it has not been recycled yet; the field is then cleared.
        if (mBmp != null && !mBmp.isRecycled()) {
            mBmp.recycle();
            mBmp = null;
        }

        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void pending() {

    }

    @Override
    public void resumed() {

    }

    @Override
    public void disbale() {
        this.setEnabled(false);
        mItemView.setEnabled(false);
        mItemView.setFocusable(false);
    }

    @Override
    public void setAnswerListener(AnswerListener listener, Object answer) {
        this.mListener = listener;
        // The answer must be an Integer; null or another type throws when unboxed or cast.
        this.mAnswer = (Integer) answer;
    }

    @Override
    public void setAnswer(String answer) {
        // Disabling first makes the listener's check silent and unreported while it still shows
        // the marker.
        disbale();
        mItemView.setChecked(true);
    }
}
