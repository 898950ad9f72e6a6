/*
 * One option of a choice question: a radio button with HTML-rendered text and right and wrong
 * marks. Checking the button shows the marks, plays the answer sound if the button is enabled, and
 * reports the option's value to the listener. setAnswer replays a stored choice with the button
 * disabled, so no sound plays and the report carries false. updateAudioContent can add a short
 * audio element below the option and register it with the page view model.
 */
package com.quavivik.ocs.player.ui.ele;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.quavivik.htmlparse.HtmlSpanner;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.AudioElementInfo;
import com.quavivik.ocs.player.djinni.AudioType;
import com.quavivik.ocs.player.utils.StringUtils;
import com.quavivik.ocs.player.utils.ViewUtils;

/**
 * 选择题项的控件
 * 
 */
public class EleChoiceItemView extends EleBaseChoiceItemView implements EleQuestionItemView.IQuestionItem {
	/** 布局 */
	private LinearLayout mPlayerLayout = null;

	/**
	 * @param context context
	 * @param content contnet
	 * @param isAnswer is answer
	 */
	public EleChoiceItemView(Context context, String content, boolean isAnswer) {
		super(context);
		mIsAnswer = isAnswer;
		// loadContent must run first, since it assigns mItemView, which updateTextContent writes
		// to.
		loadContent();
		updateTextContent(content);
	}

	/**
	 * 装载控件
	 */
	private void loadContent() {
		/** 加载布局 */
		LayoutInflater mInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.ocs_player_ele_question_choice_item, null);
		addView(view);

		/** 设置button */
		mItemView = (RadioButton) view.findViewById(R.id.txtOption);
		// The listener hears both checking and unchecking, while the marks and sound change only
		// on checking.
		mItemView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateAnswer(isChecked);
				submitAnswer();
			}
		});

		/** 设置错误/正确 图片 */
		mImgRight = (ImageView) view.findViewById(R.id.imgRight);
		mImgWrong = (ImageView) view.findViewById(R.id.imgWrong);
		mImgWrong.setVisibility(View.INVISIBLE);
		mImgRight.setVisibility(View.INVISIBLE);

		/** 布局Layout的id */
		mPlayerLayout = (LinearLayout) view.findViewById(R.id.player_item_layout);

	}

	public void setAnswerListener(OnAnsweredListener listener, Object answer) {
		// The answer must be an Integer. Another type throws ClassCastException, and null throws
		// NullPointerException on unboxing.
		mAnswer = (Integer) answer;
		mListener = listener;
	}

	/**
	 * 提交答案
	 */
	private void submitAnswer() {
		// The enabled flag goes to the listener with the value. setAnswer disables the button
		// before checking it, so a replayed answer reports false.
		boolean isEnabled = mItemView.isEnabled();
		if (mListener != null) {
			mListener.onAnsweredListener(mAnswer, isEnabled);
		}
	}
	
	/**
	 * 更新题目内容信息
	 */
	private void updateTextContent(String content) {
		// Content that is empty, or only whitespace once the HTML is stripped, leaves the layout's
		// own text.
		if(TextUtils.isEmpty(content) || StringUtils.isBlank(StringUtils.replaceHtml(StringUtils.trim(content)))){
			return;
		}
		mItemView.setGravity(Gravity.CENTER_VERTICAL);
		// Uppercase paragraph tags only are renamed to d before parsing, and CRLF breaks become br
		// tags.
		String newContent = content.replace("<P", "<d").replace("</P>", "</d>");
		mItemView.setText(new HtmlSpanner().fromHtml(newContent.replaceAll("\r\n", "<br/>")));
	}
	
	/**
	 * 答案判定
	 * @param isChecked 是否选择正确答案
	 */
	private void updateAnswer(boolean isChecked) {
		boolean isEnable = mItemView.isEnabled();
		if (isChecked) {
			if (mIsAnswer) {
				// The sound depends on the enabled state, but the background and mark change
				// either way.
				if(isEnable){
					playSound(true);
				}
				ViewUtils.setBackgroundResource(mItemView, R.drawable.ocs_btn_qu_choose_right);
				mImgRight.setVisibility(View.VISIBLE);
			} else {
				if(isEnable){
					playSound(false);
				}
				ViewUtils.setBackgroundResource(mItemView, R.drawable.ocs_btn_qu_choose_wrong);
				mImgWrong.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 增加语音
	 * @param audioLossSoundURL audioLossSoundURL
	 */
	public void updateAudioContent(String audioLossSoundURL) {
		if (StringUtils.isBlank(audioLossSoundURL)) {
			return;
		}
		// MIN mode gives the short icon layout. The null layout attributes and effects below mean
		// no positioning and no effect animation.
		AudioElementInfo info = new AudioElementInfo(AudioType.MIN, audioLossSoundURL, false);
		mPlayerLayout.addView(getAudioView(info));
	}

	/**
	 * 创建音频播放Layout
	 * @param info
	 */
	private EleAudioView getAudioView(AudioElementInfo info) {
		EleAudioView audioView = new EleAudioView(getContext(), info, null, null);
		// The page view model keeps the view in its list of audio views.
		OCSPlayerBusiness.instance().getPageViewModel().getEleAudioViews().add(audioView);
		return audioView;
	}

	@Override
	public void disableItem() {
		this.setEnabled(false);
		mItemView.setTextColor(Color.LTGRAY);
		mItemView.setEnabled(false);
		mItemView.setFocusable(false);
	}

	@Override
	public void setAnswer(String answer) {
		// The button is disabled before being checked, so updateAnswer skips the sound.
		mItemView.setEnabled(false);
		mItemView.setChecked(true);
		this.setEnabled(false); // 插入被选中不可用
	}
}
