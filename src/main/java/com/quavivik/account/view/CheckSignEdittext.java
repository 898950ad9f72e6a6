package com.quavivik.account.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.account.R;

/**
 * The SMS code field with its "get code" button: a click asks the listener for a code; while a
 * code is on its way the button counts the seconds down (60) and cannot be clicked.
 */
public class CheckSignEdittext extends LinearLayout {

    private static final long COUNTDOWN_MS = 60 * 1000;

    /**
     * Asked to send a code.
     */
    public interface CheckSignListener {

        void onGetCheckSign();
    }

    private final EditText mEditText;
    private final TextView mGetButton;
    private CheckSignListener mListener;
    private CountDownTimer mCountDownTimer;

    public CheckSignEdittext(Context context) {
        this(context, null);
    }

    public CheckSignEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.account_check_sign_edittext, this, true);
        mEditText = findViewById(R.id.account_check_sign_edit);
        mGetButton = findViewById(R.id.account_check_sign_get);
        mGetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onGetCheckSign();
                }
            }
        });
    }

    public void setListener(CheckSignListener listener) {
        mListener = listener;
    }

    public EditText getEditText() {
        return mEditText;
    }

    public Editable getText() {
        return mEditText.getText();
    }

    public void startCountdown() {
        endCountdown();
        mGetButton.setEnabled(false);
        mCountDownTimer = new CountDownTimer(COUNTDOWN_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mGetButton.setText(getContext().getString(R.string.account_check_sign_countdown, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                endCountdown();
            }
        };
        mCountDownTimer.start();
    }

    public void endCountdown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        mGetButton.setEnabled(true);
        mGetButton.setText(R.string.account_check_sign_get);
    }

    @Override
    protected void onDetachedFromWindow() {
        endCountdown();
        super.onDetachedFromWindow();
    }
}
