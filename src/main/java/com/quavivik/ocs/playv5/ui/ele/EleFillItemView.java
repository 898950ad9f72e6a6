/*
 * Provides one blank of a fill-in question as a single-line text field that can grade itself. The
 * expected answer arrives as the value passed to setAnswerListener. disableItem compares the
 * trimmed expected answer with the trimmed typed text through AnswerUtils.checkFillAnswer, puts
 * the right or wrong icon at the end of the field and disables the field. widgetLayout restores
 * the background and icon size, and it grades the field again while it is disabled.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.utils.AnswerUtils;
import com.quavivik.ocs.playv5.ui.OrderedEditText;
import com.quavivik.ocs.playv5.ui.drawable.DrawableGenerator;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;

public class EleFillItemView extends OrderedEditText implements TextView.OnEditorActionListener,
        EleQuestionItem.IQuestionItem {

    private Drawable mRightDrawable;
    private Drawable mRongDrawable;
    /**
     * Expected answer; setAnswerListener must set it before disableItem runs or widgetLayout runs
     * on a disabled field, because both call trim on it.
     */
    private String mAnswer = null;

    public EleFillItemView(Context context) {
        super(context);
        loadContent();
    }

    private void loadContent() {
        setOnEditorActionListener(this);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        mRightDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ocs_exe_text_right);
        mRongDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ocs_exe_text_wrong);

        this.setHint(R.string.ocs_answer_hint);
        this.setHintTextColor(this.getResources().getColor(R.color.ocs_exe_edit_hint));
        this.setTextColor(this.getResources().getColor(R.color.ocs_exe_option_text));
        setRightDrawable();
    }

    /**
     * Returns the typed text, which setAnswer can also fill in; this is the value that gets
     * graded.
     */
    String getAnswer() {
        return getText() != null ? getText().toString() : null;
    }

    @Override
    public void setAnswer(String answer) {
        setText(answer);
    }

    public void setEditTextOrder(String text) {
        setLabel(text);
    }

    /**
     * Only the end drawable (index 2) is replaced, and the other three are kept; the icons rely on
     * the bounds from setRightDrawable because setCompoundDrawables uses the bounds as they are
     * set.
     */
    void judge(boolean isRight) {
        int margin = OCSPlayerUtils.getScaleSize(getResources().getDimension(R.dimen.ocs_exe_answer_image_right_margin));
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1],
                isRight ? mRightDrawable : mRongDrawable,
                drawables[3]);
        this.setCompoundDrawablePadding(margin);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only an Enter key event hides the keyboard, and returning false leaves the default
        // action handling in place.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            OCSPlayerUtils.hideSoftInput(this);
        }
        return false;
    }

    /**
     * Only the value is kept, cast to String, as the expected answer; the listener is not stored.
     */
    public void setAnswerListener(EleQuestionItem.OnAnsweredListener listener, Object value) {
        mAnswer = (String) value;
    }

    private void setRightDrawable() {
        // Both icons get the same square size, scaled from the dimension resource.
        int sizeRight = OCSPlayerUtils.getScaleSize(this.getResources().getDimension(R.dimen.ocs_exe_answer_image_right_size));
        mRightDrawable.setBounds(0, 0, sizeRight, sizeRight);
        mRongDrawable.setBounds(0, 0, sizeRight, sizeRight);
    }

    @Override
    public void disableItem() {
        String answer = getAnswer();
        // Both strings are trimmed first, so leading and trailing spaces do not affect the
        // grading.
        boolean judge = AnswerUtils.checkFillAnswer(mAnswer.trim(), answer.trim());
        judge(judge);
        // Focus is cleared before the field is disabled, so the disabled field is not left
        // focused.
        clearFocus();
        setEnabled(false);
        setFocusable(false);
        setEnabled(false);
    }

    public void release() {
        setText(null);
        OCSPlayerUtils.hideSoftInput(this);
    }

    @Override
    protected void widgetLayout() {
        super.widgetLayout();

        this.setBackgroundDrawable(DrawableGenerator.getItemBackgroundNormal());
        // The icons are null until loadContent loads them, so layout before that skips them; a
        // disabled field is graded again so that its icon is reapplied with the new bounds.
        if (mRightDrawable != null) {
            setRightDrawable();
            if (!this.isEnabled()) {
                String answer = getAnswer();
                boolean judge = AnswerUtils.checkFillAnswer(mAnswer.trim(), answer.trim());
                judge(judge);
            }
        }
    }

    @Override
    public void setAlpha(float alpha) {
        super.setAlpha(alpha);
        if (alpha == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }
}
