/*
 * A titleless single-field input dialog: the caller sets title, message, hint, initial text and
 * button texts, then reads the entry with getEditTextContent. The dialog watches its own field,
 * showing a clear control while it holds non-blank text and enabling confirm unless the trimmed
 * text equals the initial text. Both buttons only dismiss until the caller replaces their
 * listeners.
 */
package com.quavivik.ralnotor.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.core.uitls.inputfilter.TextLengthFilter;

public class HJInputDialog extends Dialog implements TextWatcher{
	private TextView mTitleTextView;
	private TextView mMessageTextView;
	private TextView mTextClean;
	private EditText mEditText;
	/** 确定按钮*/
	private Button mConfirmBtn;
	/** 取消按钮*/
	private Button mCancelBtn;
	/** 编辑框初始内容*/
	private String mOriginStr;
	private int editStart;
	/**
	 * Default action for both buttons; a listener given to setPositiveListener or
	 * setNegativeListner replaces it, so that listener must dismiss the dialog itself if it should
	 * close.
	 */
	private View.OnClickListener mDismiss = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			dismiss();

		}
	};

	public HJInputDialog(Context context) {
		super(context);
		// requestWindowFeature has to come before setContentView, which would otherwise make it
		// throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		// A ColorDrawable with no color set draws nothing, so only the layout's own background
		// shows.
		getWindow().setBackgroundDrawable(new ColorDrawable());
		setContentView(R.layout.dialog_rename_layout);
		init();
	}

	private void init() {
		mTitleTextView = (TextView) findViewById(R.id.title);
		mMessageTextView = (TextView) findViewById(R.id.message);
		mTextClean = (TextView) findViewById(R.id.rename_cancel_text);
		mEditText = (EditText) findViewById(R.id.edittext);
		mConfirmBtn = (Button)findViewById(R.id.dialog_btn_ok);
		mCancelBtn = (Button)findViewById(R.id.dialog_btn_cancel);
		mConfirmBtn.setOnClickListener(mDismiss);
		mCancelBtn.setOnClickListener(mDismiss);
		mEditText.addTextChangedListener(this);
		mTextClean.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing fires afterTextChanged, which hides this control again.
				mEditText.setText("");
			}
		});

	}

	public void setTitle(String title) {
		mTitleTextView.setText(title);
	}

	public void setMessage (String message) {
		mMessageTextView.setText(message);
	}

	public void setHintText(String content) {
		mEditText.setHint(content);
	}

	public void setEditText(String content) {
		if (!TextUtils.isEmpty(content)) {
			// mOriginStr is set before setText so the afterTextChanged that setText fires already
			// sees a match and disables confirm. Empty content is ignored, leaving the field and
			// mOriginStr as they were.
			mOriginStr = content;
			mEditText.setText(content);
			mEditText.setSelection(content.length());
		}

	}

	public void setEditTextMaxLength(int count) {
		// Replaces every filter set before, including any from the layout.
		InputFilter[] filters = {new TextLengthFilter(count)};
		mEditText.setFilters(filters);
	}

	public String getEditTextContent() {
		return mEditText.getText().toString();
	}

	public void setPositiveBtnText(String text) {
		if(!TextUtils.isEmpty(text)){
			mConfirmBtn.setText(text);
		}
	}

	public void setNegativeBtnText(String text) {
		if(!TextUtils.isEmpty(text)){
			mCancelBtn.setText(text);
		}
	}

	public void setPositiveListener(View.OnClickListener listener) {
		if (listener != null) {
			mConfirmBtn.setOnClickListener(listener);
		}
	}

	public void setNegativeListner(View.OnClickListener listener) {
		if (listener != null) {
			mCancelBtn.setOnClickListener(listener);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if(TextUtils.isEmpty(s.toString().trim())){
			mTextClean.setVisibility(View.GONE);
		}else {
			mTextClean.setVisibility(View.VISIBLE);
		}
		String editStr = s.toString().trim();
		// Example with initial text "abc": "abcd" enables confirm, "abc " trims to "abc" and
		// disables it, and an empty field enables it again. With no initial text mOriginStr is
		// null, so any text enables it.
		if (TextUtils.isEmpty(editStr) || !editStr.equals(mOriginStr)) {
			mConfirmBtn.setEnabled(true);
		} else {
			mConfirmBtn.setEnabled(false);
		}
	}

	public void showSoftInput() {
		// The field is made focusable first; the keyboard request is implicit, so the system may
		// decline to show it.
		mEditText.setFocusable(true);
		mEditText.setFocusableInTouchMode(true);
		InputMethodManager imm = (InputMethodManager)
				mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
	}
}
