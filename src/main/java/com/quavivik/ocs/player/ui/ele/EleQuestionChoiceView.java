/*
 * Builds a single-choice question screen from a question element's item map (text, picture and
 * audio stem, then text, picture or audio options and an optional solution text) and handles the
 * learner's choice. The constructor inflates the layout, and loadContent fills mChoiceItems in
 * option order, lays them out, then restores any answer already stored in AnswerModel. Option
 * views report back through mOnAnsweredListener with their index, which is compared with
 * mAnswerIndex to highlight the right option, award score, save the answer and notify the host
 * through INotifyCommand. Taps that land outside every leaf view toggle the player's control pane.
 */
package com.quavivik.ocs.player.ui.ele;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.model.AnswerModel;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.activity.OCSPlayerImageActivity;
import com.quavivik.ocs.player.djinni.AudioElementInfo;
import com.quavivik.ocs.player.djinni.AudioType;
import com.quavivik.ocs.player.djinni.QuestionElementInfo;
import com.quavivik.ocs.player.djinni.QuestionItemElementInfo;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.ui.OCSBaseView;
import com.quavivik.ocs.player.utils.CoordinateUtils;
import com.quavivik.ocs.player.utils.ImageOptimizeUtils;
import com.quavivik.ocs.player.utils.StringUtils;
import com.quavivik.ocs.player.utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EleQuestionChoiceView extends RelativeLayout {

	private QuestionElementInfo mQuestionElementInfo;

	private ImageView mImageQuestion;

	private TextView mTxtQuestion;

	private LinearLayout analysisLayout;

	private TextView tvAnalysis;

	/**
	 * Option views in option order, so a view's position here is the index passed to its answer
	 * listener and compared with mAnswerIndex.
	 */
	private ArrayList<View> mChoiceItems = new ArrayList<View>();

	private LinearLayout mAudioQuestions = null;

	private LinearLayout mChoiceItemsLayout = null;

	private ScrollView mainScrollView;

	/**
	 * The horizontal row that the next picture option is added to while updateContentBox groups
	 * picture options in pairs.
	 */
	private LinearLayout mCurRowLinearLayout = null;

	private OCSBaseView.INotifyCommand mINotifyCommand;

	/**
	 * Set by judgeCoordinate during one touch-up and reset at the start of every intercepted
	 * event.
	 */
	private boolean mIsInRange = false;

	/**
	 * Zero-based index of the correct option.
	 */
	private int mAnswerIndex;

	private String mQuestionId;

	private Context mContext;

	/**
	 * Solution text kept from the "questionSolution" item, shown by showAnswerAnalysis when it is
	 * not empty.
	 */
	private String analysisObj;

	public EleQuestionChoiceView(Context context,
			QuestionElementInfo questionElementInfo,
			OCSBaseView.INotifyCommand iNotifyCommand) {
		// The fields are assigned before loadContent because it reads the question info, the
		// command callback and the context.
		super(context);
		mQuestionElementInfo = questionElementInfo;
		mINotifyCommand = iNotifyCommand;
		mContext = context;
		loadContent();
	}

	/**
	 * 禁用所有的item
	 */
	private void disableChoiceItems() {
		int length = mChoiceItems.size();
		for (int i = 0; i < length; i++) {
			EleQuestionItemView.IQuestionItem itemView = (EleQuestionItemView.IQuestionItem) mChoiceItems
					.get(i);
			itemView.disableItem();
		}
	}

	/**
	 * 加载内容
	 */
	private void loadContent() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(
				R.layout.ocs_player_ele_question_choice_layout, null);
		this.addView(view);

		mImageQuestion = (ImageView) view.findViewById(R.id.imgContainer);
		mTxtQuestion = (TextView) view.findViewById(R.id.txtTitle);
		mAudioQuestions = (LinearLayout) view.findViewById(R.id.audioContainer);
		mChoiceItemsLayout = (LinearLayout) view.findViewById(R.id.options);
		analysisLayout = (LinearLayout) view.findViewById(R.id.analysisLayout);
		tvAnalysis = (TextView) view.findViewById(R.id.tvAnalysis);

		mainScrollView = (ScrollView) view.findViewById(R.id.mainScrollView);
		if (mainScrollView != null) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// The scroll view is forced to the full screen width in pixels, whatever width the
			// layout file gives it.
			android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mainScrollView
					.getLayoutParams();
			params.width = dm.widthPixels;
			mainScrollView.setLayoutParams(params);
		}

		mQuestionId = mQuestionElementInfo.getQuestionId();
		// The stored answer is one-based, so "3" becomes index 2; a value that is not an integer
		// throws NumberFormatException here.
		mAnswerIndex = Integer.parseInt(mQuestionElementInfo.getAnswer()) - 1;
		HashMap<String, ArrayList<QuestionItemElementInfo>> items = mQuestionElementInfo
				.getQuestionItemsMap();
		if (items != null && items.size() > 0) {
			// 题目内容（文本）
			List<QuestionItemElementInfo> tmp = items.get("questionTxt");
			if (tmp != null && tmp.size() > 0) {
				updateTextQuestion(tmp.get(0));
			}
			// 题目内容（图片）
			tmp = items.get("questionPic");
			if (tmp != null && tmp.size() > 0) {
				updatePicQuestion(tmp.get(0));
			}
			// 题目音频
			tmp = items.get("questionAudio");
			if (tmp != null && tmp.size() > 0) {
				updateAudioQuestion(tmp.get(0));
			}
			// 构造选择项（文本）
			tmp = items.get("questionTxtOption");
			if (tmp != null && tmp.size() > 0) {
				// Each text option is flagged as correct when its position equals mAnswerIndex and
				// is told that position as its index.
				for (int j = 0; j < tmp.size(); j++) {
					QuestionItemElementInfo info = tmp.get(j);
					updateTextQuestionOption(info.getContentOrUrl(),
							(j == mAnswerIndex), j);
				}
			}
			// 构造选择项（图片）
			tmp = items.get("questionPicOption");
			if (tmp != null && tmp.size() > 0) {
				// Picture options take their index from the current size of mChoiceItems, so after
				// two text options the first picture option gets index 2.
				for (int j = 0; j < tmp.size(); j++) {
					QuestionItemElementInfo info = tmp.get(j);
					updateChoicePicItems(info.getContentOrUrl());
				}
			}
			// 构造选择项（音频）
			tmp = items.get("questionAudioOption");
			if (tmp != null && tmp.size() > 0) {
				for (int j = 0; j < tmp.size(); j++) {
					QuestionItemElementInfo info = tmp.get(j);
					// When there are more audio entries than option views, a blank text option is
					// created first so the audio can attach to it; an existing picture option at
					// that index gets no audio.
					if (mChoiceItems == null || j >= mChoiceItems.size()) {
						updateTextQuestionOption("", (j == mAnswerIndex), j);
					}
					View view2 = mChoiceItems.get(j);
					if (view2 instanceof EleChoiceItemView) {
						EleChoiceItemView choiceItem = (EleChoiceItemView) view2;
						choiceItem.updateAudioContent(info.getContentOrUrl());
					}
				}
			}
			// 构造解析
			tmp = items.get("questionSolution");
			if (tmp != null && tmp.size() > 0) {
				analysisObj = tmp.get(0).getContentOrUrl();
			}
		}
		// Layout happens only after every option view exists, and the stored answer is applied
		// last because it needs those views.
		updateContentBox();
		updateAnswer();
	}

	private void updateAudioQuestion(QuestionItemElementInfo questionItemElementInfo) {
		String url = questionItemElementInfo.getContentOrUrl();
		if (!StringUtils.isBlank(url)) {
			// Only a non-blank URL adds an expandable audio view; otherwise the audio container is
			// hidden.
			AudioElementInfo ele = new AudioElementInfo(AudioType.EXPAND, url,
					false);
			mAudioQuestions.addView(getAudioQuestionView(ele));
			mAudioQuestions.setVisibility(View.VISIBLE);
		} else {
			mAudioQuestions.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新答案
	 */
	private void updateAnswer() {
		// Restores a previous answer: options are locked, the chosen one is marked, and the
		// solution appears only when that choice was wrong.
		if (AnswerModel.getInstance().hasBeenAnswered(mQuestionId)) {
			disableChoiceItems();
			int choiceNumber = Integer.parseInt(AnswerModel.getInstance()
					.getUserAnswer(mQuestionId));
			// The stored choice is used only when it falls inside the option list, so a stale
			// index does not throw.
			if (mChoiceItems != null && mChoiceItems.size() > choiceNumber) {
				((EleQuestionItemView.IQuestionItem) mChoiceItems
						.get(choiceNumber)).setAnswer("");
			}
			if (choiceNumber != mAnswerIndex) {
				showAnswerAnalysis();
			}
		}
	}

	private void showAnswerAnalysis() {
		if (!TextUtils.isEmpty(analysisObj)) {
			analysisLayout.setVisibility(View.VISIBLE);
			// Windows line breaks are turned into <br/> because Html.fromHtml treats raw newlines
			// as ordinary whitespace.
			tvAnalysis.setText(Html.fromHtml(analysisObj.replace("\r\n", "<br/>")));
		}
	}

	/**
	 * 更新答案框
	 */
	private void updateContentBox() {
		int length = mChoiceItems.size();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// One params object is shared by all text options, each full width with 10 px above and
		// below.
		layoutParams.setMargins(0, 10, 0, 10);

		LinearLayout.LayoutParams picLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		picLayoutParams.setMargins(10, 10, 10, 10);
		int picItemCount = 0;
		for (int i = 0; i < length; i++) {
			View itemView = mChoiceItems.get(i);
			if (itemView instanceof EleChoicePicItemView) {
				// Picture options are paired per row: with three pictures, the first and third
				// start new rows, giving rows of two and one.
				if (picItemCount % 2 == 0) {
					mCurRowLinearLayout = new LinearLayout(getContext());
					mChoiceItemsLayout.addView(mCurRowLinearLayout);
					mCurRowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				}
				if (mCurRowLinearLayout != null) {
					mCurRowLinearLayout.addView(itemView, picLayoutParams);
				}
				picItemCount++;
			} else {
				mChoiceItemsLayout.addView(itemView, layoutParams);
			}

		}

	}

	/**
	 * 更新文本题目
	 * 
	 * @param questionItem
	 */
	private void updateTextQuestion(QuestionItemElementInfo questionItem) {
		String title = questionItem.getContentOrUrl();
		if (!StringUtils.isBlank(title)) {
			mTxtQuestion.setText(Html.fromHtml(title.replace("\r\n", "<br/>")));
			mTxtQuestion.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 更新文字选择题目
	 * 
	 * @param optionValue
	 * @param correctAnswer
	 * @param index
	 */
	private void updateTextQuestionOption(String optionValue,
			boolean correctAnswer, int index) {
		EleChoiceItemView tmpContent = new EleChoiceItemView(mContext,
				optionValue, correctAnswer);
		tmpContent.setAnswerListener(mOnAnsweredListener, index);
		mChoiceItems.add(tmpContent);
	}

	/**
	 * 更新图片选择题目内容
	 * 
	 * @param questionItem
	 */
	private void updatePicQuestion(QuestionItemElementInfo questionItem) {
		String url = "";
		if (questionItem != null) {
			url = questionItem.getContentOrUrl();
		}
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("http://")) {
				asyncLoadContent(url);
			} else {
				OCSItemEntity entity = OCSPlayerBusiness.instance()
						.getCurrentOCSItem();
				if (entity != null) {
					url = entity.mMediaPath + File.separator + url;
				}
				if (!TextUtils.isEmpty(url)) {
					// The local image is decoded at a target size of 100 by 75 scaled units; if
					// decoding returns null the image stays unchanged and gets no click handler.
					Bitmap bitmap = ImageOptimizeUtils.getOptimizedBmp(url,
							CoordinateUtils.getInstance(getContext())
									.getScaledX(100), CoordinateUtils
									.getInstance(getContext()).getScaledY(75));
					if (bitmap != null) {
						mImageQuestion.setImageBitmap(bitmap);
						mImageQuestion.setVisibility(View.VISIBLE);
						final String finalUrl = url;
						mImageQuestion.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!TextUtils.isEmpty(finalUrl)) {
									Intent intent = new Intent(mContext,
											OCSPlayerImageActivity.class);
									// Tapping the local image opens the full-size viewer with the
									// resolved path under the "imgUrl" extra.
									intent.putExtra("imgUrl", finalUrl);
									mContext.startActivity(intent);
								}
							}
						});
					}
				}
			}
		}
	}

	/**
	 * 异步加载图片
	 * 
	 * @param url
	 */
	private void asyncLoadContent(final String url) {
		ImageLoader.getInstance().displayImage(url, mImageQuestion);
	}

	/**
	 * 更新图片选择题目
	 * 
	 * @param url
	 */
	private void updateChoicePicItems(String url) {
		int index = mChoiceItems.size();
		EleChoicePicItemView mChoicePicItem = new EleChoicePicItemView(
				getContext(), url, (mAnswerIndex == index));
		mChoicePicItem.setAnswerListener(mOnAnsweredListener, index);
		mChoiceItems.add(mChoicePicItem);
	}

	/**
	 * 获取音频的view
	 * 
	 * @param audioElementInfo
	 */
	private EleAudioView getAudioQuestionView(
			AudioElementInfo audioElementInfo) {
		EleAudioView audio = new EleAudioView(getContext(), audioElementInfo,
				null, null);
		// Each stem audio view is also added to the page view model's audio view list.
		OCSPlayerBusiness.instance().getPageViewModel().getEleAudioViews()
				.add(audio);
		return audio;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Cleared on every event so a hit from an earlier touch cannot suppress the toggle.
		mIsInRange = false;
		int action = ev.getAction();
		float evX = ev.getRawX();
		float evY = ev.getRawY();
		switch (action) {
		case MotionEvent.ACTION_UP:
			judgeCoordinate(this, evX, evY);
			// A touch-up outside every leaf view toggles the control pane; the event is still
			// passed on through super, so option taps keep working.
			if (!mIsInRange) {
				mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PANE_TOGGLE,
						null, null);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * judgeCoordinate:判断触摸坐标是否落在某个子视图内. <br/>
	 * 
	 * 
	 * @param viewGroup
	 * @param x
	 * @param y
	 */
	private void judgeCoordinate(ViewGroup viewGroup, float x, float y) {
		// Walks the view tree depth-first and tests only leaf views, using screen coordinates to
		// match getRawX and getRawY. Bounds are half-open: a touch at exactly left plus width does
		// not count.
		int numItem = viewGroup.getChildCount();
		for (int i = 0; i < numItem; i++) {
			View view2 = viewGroup.getChildAt(i);
			if (view2 instanceof ViewGroup) {
				judgeCoordinate((ViewGroup) view2, x, y);
			} else {
				if (view2 != null) {
					int[] location = new int[2];
					view2.getLocationOnScreen(location);
					if (x >= location[0] && x < location[0] + view2.getWidth()) {
						if (y >= location[1]
								&& y < location[1] + view2.getHeight()) {
							mIsInRange = true;
						}
					}
				}
			}
		}
	}

	private EleQuestionItemView.OnAnsweredListener mOnAnsweredListener = new EleQuestionItemView.OnAnsweredListener() {
		@Override
		public void onAnsweredListener(Object userAnswer, boolean isFinished) {
			final int choiceNumber = (Integer) userAnswer;
			// For a wrong choice the correct option is highlighted and its right-answer icon
			// shown; this casts the view at mAnswerIndex, so that index must hold an
			// EleBaseChoiceItemView.
			if (mAnswerIndex != choiceNumber) {
 				ViewUtils.setBackgroundResource(
						((EleBaseChoiceItemView) mChoiceItems.get(mAnswerIndex)).getItemView(), R.drawable.ocs_btn_qu_choose_right);
				((EleBaseChoiceItemView) mChoiceItems.get(mAnswerIndex))
						.getRightImageView().setVisibility(View.VISIBLE);
			}
			// 弹出解析
			showAnswerAnalysis();
			// Score is added before the answer is saved below, so only a first correct answer with
			// no stored answer earns 100 points and a question count.
			if (AnswerModel.getInstance().getUserAnswer(mQuestionId) == null
					&& mAnswerIndex == choiceNumber) {
				AnswerModel.getInstance().addUserScore(100);
				AnswerModel.getInstance().increaseQuestionCount();
			}
			// Only a finished answer locks the options, saves the choice and marks the page
			// passed; unfinished calls stop after highlighting and scoring.
			if (isFinished) {
				// 选择项禁用
				disableChoiceItems();
				// 保存数据
				AnswerModel.getInstance().setUserAnswer(mQuestionId,
						String.valueOf(choiceNumber));
				AnswerModel.getInstance().setPagePass();
				//回答正确，发送通知
				if(mAnswerIndex == choiceNumber ){
					mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_PLAY_ANSWER_COMPLETE, null, null);
				}
				// 下滚到底部
				mainScrollView.postDelayed(new Runnable() {
					@Override
					public void run() {
						mainScrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				}, 200);
			}
		}
	};
}
