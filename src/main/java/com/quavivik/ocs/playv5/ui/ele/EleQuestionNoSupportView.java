/*
 * Shows a placeholder for a question element the player cannot render, with a tip text and a
 * button that lets the learner pass the page. A click records the question in the shared
 * AnswerModel singleton with a full score, then tells the player through the injected command
 * callback that answering is complete. The question id and answer are read from the element info
 * during construction, so they are set before any click can happen. The tip text size is reapplied
 * on every size change.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.QuestionElementInfo;
import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;

/**
 * 不支持的题目元素
 */
public class EleQuestionNoSupportView extends LinearLayout implements OCSViewUpdateListener{

	// 提示
	private TextView mTips;
	// 通过本页
	private Button btnPassPage;
	
	// 当前元素信息
	private String mQuestionId;
	private String mUserAnswer;
	
	private OCSNotifyCommand mINotifyCommand;
	
	public EleQuestionNoSupportView(Context context, QuestionElementInfo questionElementInfo, OCSNotifyCommand iNotifyCommand) {
		super(context);
		this.mINotifyCommand = iNotifyCommand;
		initView(questionElementInfo);
	}
	
	/**
	 * Credits the question only when it has an id and no user answer is stored for it yet, so once
	 * a non-null answer is stored a second click adds no more points and no second count. If the
	 * element info was null, mQuestionId stays null and nothing is recorded.
	 */
	private void updateQuestionAndAnswer(){
		
		if(!TextUtils.isEmpty(mQuestionId) && AnswerModel.getInstance().getUserAnswer(mQuestionId) == null){
			AnswerModel.getInstance().addUserScore(100);
			AnswerModel.getInstance().increaseQuestionCount();
			AnswerModel.getInstance().setPagePass();
			AnswerModel.getInstance().setUserAnswer(mQuestionId, mUserAnswer);
		}
	}
	
	/*
	 * 初始化View
	 */
	private void initView(QuestionElementInfo questionElementInfo){
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this view as root the children are attached directly, and the returned view is this
		// layout itself.
		View contentView = mInflater.inflate(R.layout.ocs_player_v5_ele_question_no_support_layout, this);
		
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setGravity(Gravity.CENTER);
		
		mTips = (TextView) contentView.findViewById(R.id.txtTips);
		btnPassPage = (Button) contentView.findViewById(R.id.btn_pass_page);
		
		btnPassPage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				updateQuestionAndAnswer();
				
				// Sent on every click, whether or not the answer was recorded just before.
				mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PLAY_ANSWER_COMPLETE, new int[] { 0 }, null);
			}
		});
		
		if(null != questionElementInfo){
			mQuestionId = questionElementInfo.getQuestionId();
			mUserAnswer = questionElementInfo.getAnswer();
		}
		widgetLayout();
	}
	
	/*
	 * 调整控件位置和大小
	 * 
	 */
	private void widgetLayout(){
		// The size comes in raw pixels from a dimension resource, so it does not follow the
		// CoordinateUtils scale.
		mTips.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ocs_exe_text_no_support));
	}

	@Override
	public void onSizeChanged() {
		
		widgetLayout();
	}

	@Override
	public void setAlpha(float alpha) {
		
		super.setAlpha(alpha);
		// Alpha 0 turns the view GONE so it takes no layout space; any other alpha makes it
		// VISIBLE again, overriding an earlier setVisibility(GONE).
		if (alpha == 0f) {
			setVisibility(GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}
}
