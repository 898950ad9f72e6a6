/*
 * A frame layout that inflates a password row holding a clearable text field, a visibility toggle
 * icon and a forgot-password link that starts hidden, and it handles clicks on both. Tapping the
 * toggle flips the field between masked and plain password input, swaps the icon and re-applies
 * the allowed-character filter. Tapping the link, when a listener is set, logs an analytics event
 * and then calls the listener. The visibility flag and the two drawable ids are state shared by
 * the toggle handler and setPasswordControlDrawable.
 */
package com.quavivik.account.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.account.R;
import com.quavivik.account.bi.AccountBIHelper;

public class PasswordEditText extends FrameLayout implements View.OnClickListener {
    /**
     * Starts false, so the field begins masked and the first toggle tap reveals it.
     */
    private boolean isPwdVisible = false;
    private ClearEditText mEditText;
    private ImageView showPassWordBt;
    private TextView forgetView;
    /**
     * These defaults stay in use until setPasswordControlDrawable supplies both ids. The hide icon
     * is shown while the field is masked and the show icon while it is revealed.
     */
    private int showPasswordDrawableId = R.drawable.icon_show_password;
    private int hidePasswordDrawableId = R.drawable.icon_hide_password;

    public PasswordEditText(Context context) {
        super(context);
        initView();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Replaces the icons only when both ids are positive; for example (0, someId) keeps both
     * defaults. In either case the button is set to the hide icon, without changing isPwdVisible.
     */
    public void setPasswordControlDrawable(int showPasswordDrawbleId, int hidePasswordDrawbleId) {
        if (showPasswordDrawbleId > 0 && hidePasswordDrawbleId > 0) {
            this.showPasswordDrawableId = showPasswordDrawbleId;
            this.hidePasswordDrawableId = hidePasswordDrawbleId;
        }
        if (showPassWordBt != null) {
            showPassWordBt.setImageResource(this.hidePasswordDrawableId);
        }
    }

    private void initView() {
        // Inflating with this view as root returns that root, so mRootLayout is this frame itself
        // and the children below are found inside it.
        FrameLayout mRootLayout =
                (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.hj_password_input, this);

        mEditText = (ClearEditText) mRootLayout.findViewById(R.id.password_edittext);
        showPassWordBt = (ImageView) mRootLayout.findViewById(R.id.password_show_bt);
        forgetView = (TextView) mRootLayout.findViewById(R.id.password_input_forget);
        // The forget link starts GONE; callers can reveal it through getForgetView.
        forgetView.setVisibility(View.GONE);
        showPassWordBt.setOnClickListener(this);
        forgetView.setOnClickListener(this);
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public EditText getEditText() {
        return mEditText;
    }

    public TextView getForgetView() {
        return forgetView;
    }

    public ImageView getPasswordVisibleControlBtn() {
        return showPassWordBt;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.password_show_bt) {
            if (isPwdVisible) {
                // The selection is moved to the end after each input-type change so the cursor
                // stays after the last character.
                mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                mEditText.setSelection(mEditText.getText().length());
                showPassWordBt.setImageResource(hidePasswordDrawableId);
                showPassWordBt.setPadding(0, 0, 0, 0);
                isPwdVisible = false;
            } else {
                mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                mEditText.setSelection(mEditText.getText().length());
                showPassWordBt.setImageResource(showPasswordDrawableId);
                showPassWordBt.setPadding(0, 0, 0, 0);
                isPwdVisible = true;
            }
            // setInputType replaces the field's key listener, so the character filter built from
            // the rule_password string is applied again after every toggle. A DigitsKeyListener
            // built from a string accepts only the characters in that string.
            mEditText.setKeyListener(DigitsKeyListener.getInstance(getContext().getString(R.string.rule_password)));
        } else if (v.getId() == R.id.password_input_forget) {
            // With no listener set, the click does nothing, and the analytics event is not sent
            // either.
            if (mListener != null) {
                AccountBIHelper.getInstance().buildEvent(getContext(), "login_find_password")
                        .commit();
                mListener.onForgetPassword();
            }
        }
    }

    private PasswordEditListener mListener;

    public void setListener(PasswordEditListener listener) {
        mListener = listener;
    }

    public void setText(CharSequence text) {
        mEditText.setText(text);
    }

    public Editable getText() {
        return mEditText.getText();
    }

    public void setHint(CharSequence hint) {
        mEditText.setHint(hint);
    }

    public interface PasswordEditListener {
        public void onTextChanged(CharSequence s);

        public void onForgetPassword();
    }
}
