/*
 * Renders a single-line fill-in blank with right and wrong marks. setAnswerListener only stores
 * the expected text. disableItem later compares the trimmed expected text with the trimmed typed
 * text through AnswerUtils.checkFillAnswer, shows one mark and locks the field, so the expected
 * text must be set first. Pressing Enter hides the soft keyboard, and release clears the text and
 * also hides it.
 */
package com.quavivik.ocs.player.ui.ele;

import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.ui.OrderedEditText;
import com.quavivik.ocs.player.utils.AnswerUtils;

public class EleFillItemView extends EleQuestionItemView implements TextView.OnEditorActionListener, EleQuestionItemView.IQuestionItem{
	private OrderedEditText mEditText = null;
	private ImageView mImgWrong = null;
	private ImageView mImgRight = null;
	
	private String mAnswer = null;
	
	public EleFillItemView(Context ctx){
		super(ctx);
		 loadContent();
	}
		
	private void loadContent() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View ret = inflater.inflate(R.layout.ocs_player_ele_question_fill_item, null);
		
		this.addView(ret);

		mEditText = (OrderedEditText)ret.findViewById(R.id.myTxt);
		mEditText.setOnEditorActionListener(this);
		mEditText.setSingleLine(true);
		
		mImgRight = (ImageView)ret.findViewById(R.id.imgRight);
		mImgWrong = (ImageView)ret.findViewById(R.id.imgWrong);
		
		// GONE keeps both marks out of the layout until judge reveals one of them.
		mImgWrong.setVisibility(View.GONE);
		mImgRight.setVisibility(View.GONE);		
	}

	/**
	 * Returns the typed text, or null if the field has no Editable.
	 */
	String getAnswer(){
		Editable editable = mEditText.getText();
		if(null != editable){
			return editable.toString();
		}
		return null;
	}
	
	public void setAnswer(String answer){
		mEditText.setText(answer);
	};
	
	public void setEditTextOrder(String label){
		mEditText.setLabel(label);
	}
	
	/**
	 * Reveals only the mark for this result and leaves the other mark as it was.
	 */
	void judge(boolean result){
		if(result == true){
			mImgRight.setVisibility(View.VISIBLE);
		}else{
			mImgWrong.setVisibility(View.VISIBLE);
		}
	}
	

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME action buttons deliver a null event, so only a real Enter key event hides the
		// keyboard; returning false leaves the default action handling in place.
		if(null != event){
			if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
				IBinder binder = v.getApplicationWindowToken();
				hideSoftInput(binder);
			}
		}
		return false;
	}
	
	public void setAnswerListener(EleQuestionItemView.OnAnsweredListener listener, Object answer) {
		// The listener is not kept; for a fill item the answer object is the expected text and
		// must be a String.
		mAnswer = (String)answer;
	}



	public void disableItem() {
		String answer = getAnswer();
		boolean retVal = AnswerUtils.checkFillAnswer(mAnswer.trim(), answer.trim());
		judge(retVal);
		
		mEditText.clearFocus();
		setEnabled(false);
		mEditText.setFocusable(false);
		mEditText.setEnabled(false);		
	}
	
	public void release() {
		mEditText.setText(null);
		
		IBinder binder = getApplicationWindowToken();
		hideSoftInput(binder);
	}
	
	private void hideSoftInput(IBinder iBinder){
		InputMethodManager inputMgr = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMgr.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);

	}
}
