/*
 * Base for one choice option: it holds the radio button, the right and wrong mark images, whether
 * the option is correct, its answer value and a listener. Subclasses fill these fields. The answer
 * sound goes through the OCSPlayerBusiness singleton.
 */
package com.quavivik.ocs.player.ui.ele;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.quavivik.ocs.OCSPlayerBusiness;

/**
 * 选择题项的控件
 * 
 */
public class EleBaseChoiceItemView extends EleQuestionItemView {
	/**
	 * Stays null until a subclass inflates its layout and assigns it.
	 */
	protected RadioButton mItemView = null;
	/** 错误标记 */
	protected ImageView mImgWrong = null;
	/** 正确标记 */
	protected ImageView mImgRight = null;
	/** 答案 */
	protected Boolean mIsAnswer = false;
	/** 声音选择 */
	protected MediaPlayer mPlayer = null;
	/** 答案 */
	protected int mAnswer = -1;
	/** 监听器 */
	protected OnAnsweredListener mListener = null;

	public EleBaseChoiceItemView(Context context) {
		super(context);
	}

	/**
	 * 点击某一项后播放单独的声音
	 */
	protected void playSound(boolean isRight){
		// The right or wrong sound is played by OCSPlayerBusiness rather than by mPlayer.
		OCSPlayerBusiness.instance().playAnswerSound(isRight);
	}

	protected boolean isRightAnswer(){
		return mIsAnswer;
	}

	/**
	 * The radio button is returned as a plain Button.
	 */
	protected Button getItemView(){
		return mItemView;
	}

	protected ImageView getRightImageView(){
		return mImgRight;
	}
}
