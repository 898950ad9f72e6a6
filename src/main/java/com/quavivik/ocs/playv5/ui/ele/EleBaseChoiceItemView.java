/*
 * Base for one answer option of a choice question: it holds the radio button, the right and wrong
 * marks and whether the option is correct, and it supplies the correctness check and the answer
 * sound through OCSPlayerBusiness.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.quavivik.ocs.OCSPlayerBusiness;

public class EleBaseChoiceItemView extends RelativeLayout {

	/** radionbutton 存放答案*/
	protected RadioButton mItemView = null;

	/** 错误答案标识*/
	protected ImageView mImgWrong = null;

	/** 正确答案标识*/
	protected ImageView mImgRight = null;

	/** 此选项是否正确，用于判断选择选项对错*/
	protected Boolean mIsAnswer = false;

	/** 标识此item是第几个答案*/
	protected int mAnswer = -1;

	protected EleQuestionItem.OnAnsweredListener mListener = null;

	public EleBaseChoiceItemView(Context context) {
		super(context);
	}

	/**
	 * 播放音效
	 * @param bPositiveSound 是否是正确结果音效
	 */
	protected void playSound(boolean bPositiveSound)
	{
		OCSPlayerBusiness.instance().playAnswerSound(bPositiveSound);
	}

	/**
	 * 判断是否是正确答案
	 * @return true: 正确答案; false: 不正确答案
	 */
	protected boolean isRightAnswer()
	{
		// Unboxes the Boolean field, which starts as false.
		return mIsAnswer;
	}

	protected View getItemView()
	{
		return mItemView;
	}

	protected ImageView getRightImageView()
	{
		return mImgRight;
	}
}
