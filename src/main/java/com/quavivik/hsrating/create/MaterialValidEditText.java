/*
 * Material edit text that revalidates each time it gains or loses focus and reports the outcome to
 * an optional listener. The constructor installs its own focus listener on the superclass. That
 * listener records the focus state, runs validate, and then forwards the event to
 * outerFocusChangeListener if one is set. validate uses the submit, star-change and focus flags,
 * set through the setters, to decide whether an error message is shown.
 */
package com.quavivik.hsrating.create;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

/**
 * Package: com.quavivik.hsrating.create
 * Description: 点评EditText
 * @see com.rengwuxian.materialedittext.MaterialEditText
 *
 */
public class MaterialValidEditText extends MaterialEditText {

    private boolean mIsChangeStar;
    private boolean mHasFocus;
    private boolean mIsSubmit;
    private MaterialEditTextValidListener mEditTextValidListener;
    View.OnFocusChangeListener outerFocusChangeListener;
    View.OnFocusChangeListener innerFocusChangeListener;

    public MaterialValidEditText(Context context) {
        this(context, null);
    }

    public MaterialValidEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialValidEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnFocusChangeListener(innerFocusChangeListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                mHasFocus = hasFocus;
                validate();

                if (outerFocusChangeListener != null) {
                    outerFocusChangeListener.onFocusChange(view, hasFocus);
                }
            }
        });
    }

    @Override
    public boolean validate() {

        // With no validators the field counts as valid, and neither the error display nor the
        // listener is touched.
        if (getValidators() == null || getValidators().isEmpty()) return true;

        CharSequence text = getText();
        boolean isEmpty = text.length() == 0;
        boolean allValid = true;
        for (METValidator validator : getValidators()) {
            // Checking stops at the first validator that fails, so only that validator's message
            // can be shown.
            allValid = allValid && validator.isValid(text, isEmpty);
            if (!allValid) {
                // In submit mode the message is always shown. Otherwise it is hidden while the
                // star is changing or the field has focus; for example, losing focus outside
                // submit mode shows it.
                setError(mIsSubmit ? validator.getErrorMessage()
                        : (mIsChangeStar || mHasFocus ? null : validator.getErrorMessage()));
                if (mEditTextValidListener != null) {
                    // On failure the listener receives false here and again after the loop.
                    mEditTextValidListener.onEditTextValid(false);
                }
                break;
            }
        }
        if (allValid) {
            setError(null);
        }
        if (mEditTextValidListener != null) {
            mEditTextValidListener.onEditTextValid(allValid);
        }
        postInvalidate();
        return allValid;
    }

    public void setEditTextValidListener(MaterialEditTextValidListener editTextValidListener) {
        this.mEditTextValidListener = editTextValidListener;
    }

    public void setIsSubmit(boolean isSubmit) {
        this.mIsSubmit = isSubmit;
    }

    public interface MaterialEditTextValidListener {

        void onEditTextValid(boolean isValid);

    }

    public void setIsChangeStar(boolean isChangeStar) {
        this.mIsChangeStar = isChangeStar;
    }


}
