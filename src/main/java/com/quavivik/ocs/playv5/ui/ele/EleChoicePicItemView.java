/*
 * Shows one picture answer option of a choice question: an image with an overlaid radio button and
 * right or wrong marks. Local image paths are decoded into a bitmap held by this view, which
 * release or the next load recycles. Checking the radio button runs updateAnswer to show the mark,
 * set the image background and play a sound while enabled, then submitAnswer to notify the
 * listener. widgetLayout sizes the square item from scaled dimensions and runs again on
 * onSizeChanged.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.utils.ImageOptimizeUtils;
import com.quavivik.ocs.player.utils.StringUtils;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;

import java.util.Locale;

public class EleChoicePicItemView extends EleBaseChoiceItemView implements EleQuestionItem.IQuestionItem, OCSViewUpdateListener {
    /**
     * Bitmap decoded by updateImageContent; recycled by release or by the next local load.
     */
    private Bitmap mBmp = null;
    private ImageView mImageView = null;

    /**
     * mIsAnswer is set after loadContent; loading never checks the button, so updateAnswer does
     * not run before it is set.
     */
    public EleChoicePicItemView(Context context, String path, boolean isAnswer) {
        super(context);
        loadContent(path);
        this.mIsAnswer = Boolean.valueOf(isAnswer);
    }

    private void loadContent(String path) {
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ocs_player_v5_ele_question_image_item, this);
        setGravity(Gravity.CENTER);
        this.mImageView = (ImageView) findViewById(R.id.imgContent);
        this.mItemView = (RadioButton) findViewById(R.id.txtOption);
        this.mItemView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EleChoicePicItemView.this.updateAnswer(isChecked);
                EleChoicePicItemView.this.submitAnswer();
            }
        });
        this.mImgRight = (ImageView) findViewById(R.id.imgRight);
        this.mImgWrong = (ImageView) findViewById(R.id.imgWrong);
        this.mImgWrong.setVisibility(View.INVISIBLE);
        this.mImgRight.setVisibility(View.INVISIBLE);
        // The image is loaded before widgetLayout, which only sets sizes.
        updateImageContent(path);
        widgetLayout();
    }

    private void widgetLayout() {
        int totalWidth = OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_item_image_size));
        int innerWidth = OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_item_image_inner_size));
        // The whole item is a square of the outer size, and the image and radio button share the
        // inner square, so the button lies over the picture.
        setLayoutParams(new LinearLayout.LayoutParams(totalWidth, totalWidth));
        this.mImageView.getLayoutParams().width = innerWidth;
        this.mImageView.getLayoutParams().height = innerWidth;
        this.mItemView.getLayoutParams().width = innerWidth;
        this.mItemView.getLayoutParams().height = innerWidth;
        int answerSize = OCSPlayerUtils.getScaleSize(getResources().getDimensionPixelSize(R.dimen.ocs_exe_answer_image_right_size));
        this.mImgRight.getLayoutParams().width = answerSize;
        this.mImgRight.getLayoutParams().height = answerSize;
        this.mImgWrong.getLayoutParams().width = answerSize;
        this.mImgWrong.getLayoutParams().height = answerSize;
    }

    protected void submitAnswer() {
        boolean isEnable = this.mItemView.isEnabled();
        if (this.mListener != null) {
            this.mListener.onAnsweredListener(this.mAnswer, isEnable);
        }
    }

    /**
     * Works like the text option, but the image background also changes to the right or wrong
     * drawable; unchecking does nothing.
     */
    protected void updateAnswer(boolean isChecked) {
        boolean isEnable = this.mItemView.isEnabled();
        if (isChecked) {
            if (this.mIsAnswer.booleanValue()) {
                if (isEnable) {
                    playSound(true);
                }
                this.mImgRight.setVisibility(View.VISIBLE);
                this.mImageView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ocs_exe_image_right_bg));
                return;
            }
            if (isEnable) {
                playSound(false);
            }
            this.mImgWrong.setVisibility(View.VISIBLE);
            this.mImageView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ocs_exe_image_wrong_bg));
        }
    }

    private void updateImageContent(String path) {
        if (!TextUtils.isEmpty(path) && !StringUtils.isBlank(path)) {
            if (path.toLowerCase(Locale.getDefault()).startsWith("http")) {
                asyncLoadContent(path);
                return;
            }
            OCSItemEntity entity = OCSPlayerBusiness.instance().getCurrentOCSItem();
            String mediaPath = entity != null ? entity.mMediaPath : "";
            if (!mediaPath.equals("")) {
                String wholepath = mediaPath + "/" + path;
                // Target size for the decoder, scaled like the other dimensions.
                int widthPx = OCSPlayerUtils.getScaleSize(246);
                int heightPx = OCSPlayerUtils.getScaleSize(134);
                // The old bitmap is recycled before decoding, so a reload holds only one bitmap.
                if (this.mBmp != null && !this.mBmp.isRecycled()) {
                    this.mBmp.recycle();
                    this.mBmp = null;
                }
                this.mBmp = ImageOptimizeUtils.getOptimizedBmp(wholepath, widthPx, heightPx);
                this.mImageView.setImageBitmap(this.mBmp);
                this.mImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears the tag and recycles the bitmap when it is not already recycled.
     */
    public void release() {
        setTag(null);
        if (this.mBmp != null && !this.mBmp.isRecycled()) {
            this.mBmp.recycle();
            this.mBmp = null;
        }
    }

    /**
     * The answer must be an Integer, or the cast throws.
     */
    public void setAnswerListener(EleQuestionItem.OnAnsweredListener listener, Object answer) {
        this.mListener = listener;
        this.mAnswer = (Integer) answer;
    }

    /**
     * Disables the item and the radio button; there is no order label to update here.
     */
    @Override
    public void disableItem() {
        setEnabled(false);
        this.mItemView.setEnabled(false);
        this.mItemView.setFocusable(false);
    }

    /**
     * The base class gets the image view, not the radio button, as the item view.
     */
    @Override // com.quavivik.ocs.playv5.ui.ele.EleBaseChoiceItemView
    protected View getItemView() {
        return this.mImageView;
    }

    /**
     * Disabling first means the change listener sees false, so no sound plays and the listener
     * gets false. The background is then set from mIsAnswer directly, which also covers a button
     * that was already checked, where setChecked fires no callback.
     */
    @Override
    public void setAnswer(String answer) {
        disableItem();
        this.mItemView.setChecked(true);
        this.mImageView.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), this.mIsAnswer.booleanValue() ? R.drawable.ocs_exe_image_right_bg : R.drawable.ocs_exe_image_wrong_bg));
    }

    /**
     * Only sizes are applied again; the bitmap is not reloaded.
     */
    @Override // com.quavivik.ocs.playv5.listener.OCSViewUpdateListener
    public void onSizeChanged() {
        widgetLayout();
    }

    /**
     * Zero alpha hides the item with GONE; any other value shows it.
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

    // Remote images are not loaded here
    private void asyncLoadContent(String path) {
    }
}
