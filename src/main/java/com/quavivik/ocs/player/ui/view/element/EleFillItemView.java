/*
 * Fill-in-the-blank answer field: the one-argument constructor inflates a single-line text box
 * with two hidden marks, one for right and one for wrong. setAnswerListener stores the expected
 * answer. disbale compares that answer with the typed text, shows one mark and locks the field.
 * The soft keyboard is hidden on Enter, on pending and on release.
 */
package com.quavivik.ocs.player.ui.view.element;

import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjplayer.R;
import com.quavivik.ocs.player.android.HJPlayerViewPager;
import com.quavivik.ocs.player.debug.DebugInfo;

import o.AnswerableElement;
import o.AnswerListener;
import o.ElementLifecycle;

public class EleFillItemView extends RelativeLayout implements ElementLifecycle, AnswerableElement, TextView.OnEditorActionListener,
		HJPlayerViewPager.PageLifecycle, HJPlayerViewPager.PageListener {
	private EditText mEditText = null; 
	private ImageView mImgWrong = null; 
	private ImageView mImgRight = null; 
	private String mAnswer = null; 

	public EleFillItemView(Context context) {
		super(context);
		// Only this constructor inflates the layout. The attribute constructors leave every view
		// field null, and all other methods depend on these fields.
		loadContent();
	}

	public EleFillItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EleFillItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void loadContent() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.hjplayer_ele_question_fill_item, null);
		addView(rootView);

		mEditText = (EditText) rootView.findViewById(R.id.myTxt);
		mEditText.setOnEditorActionListener(this); 
		mEditText.setSingleLine(true); 

		mImgRight = (ImageView) rootView.findViewById(R.id.imgRight);
		mImgWrong = (ImageView) rootView.findViewById(R.id.imgWrong);
		mImgWrong.setVisibility(View.INVISIBLE);
		mImgRight.setVisibility(View.INVISIBLE);
	}

	String getAnswer() {
		Editable e = mEditText.getText();
		return e != null ? e.toString() : null;
	}

	void judge(boolean isRight) {
		DebugInfo.logd("isRight:" + isRight);
		if (isRight) {
			mImgRight.setVisibility(View.VISIBLE);
		} else {
			mImgWrong.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void release() {
		DebugInfo.logd("");

		mEditText.setText(null); 
		hideSoftInput(getApplicationWindowToken());
	}

	@Override
	public void pending() {
		hideSoftInput(getApplicationWindowToken());
	}

	@Override
	public void resumed() {
	}

	@Override
	public void disbale() {
		String answer = getAnswer();
		// Both sides are trimmed and compared ignoring case. For example, expected " Apple" and
		// typed "apple " reduce to the same word and count as right. setAnswerListener must have
		// run first so that mAnswer is set.
		boolean isRight = mAnswer.trim().equalsIgnoreCase(answer.trim());
		judge(isRight);

		// Focus is dropped and the field is made unfocusable and disabled, so the judged text can
		// no longer change.
		mEditText.clearFocus(); 

		setEnabled(false);
		mEditText.setFocusable(false);
		mEditText.setEnabled(false);
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent kv) {
		// Soft-keyboard action buttons pass a null KeyEvent, so only a real Enter key event hides
		// the keyboard. Returning false leaves the default editor handling in place.
		if (kv != null && kv.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			hideSoftInput(view.getApplicationWindowToken());
		}

		return false;
	}

	@Override
	public void setAnswerListener(AnswerListener listener, Object params) {
		// The listener argument is ignored; params carries the expected answer and must be a
		// String.
		mAnswer = (String) params;
	}

	@Override
	public void setAnswer(String answer) {
		mEditText.setText(answer);
	}

	private void hideSoftInput(IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
		imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
