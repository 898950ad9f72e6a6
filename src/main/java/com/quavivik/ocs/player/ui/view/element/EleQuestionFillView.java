/*
 * Shows a fill-in-the-blank question built from the XML element passed in as the tag, and grades
 * the user's answers. loadContent inflates the layout and renders the element's text, picture and
 * audio children. updateContent creates one blank for each "|"-separated part of the answer
 * attribute, and updateAnswer restores a stored answer and locks the view. On submit, validAnswer
 * joins the blanks and judge scores each part. A sound then plays and, unless the next page can be
 * skipped, the result is broadcast as message 18. release and pending free the player, and release
 * also frees the bitmap.
 */
package com.quavivik.ocs.player.ui.view.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjplayer.R;
import com.quavivik.ocs.player.db.HJCacheInfoStorageHelper;
import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.entity.HJXmlAttributes;
import com.quavivik.ocs.player.entity.HJXmlTags;
import com.quavivik.ocs.player.entity.HJXmlValues;
import com.quavivik.ocs.player.utils.AnswerInfo;
import com.quavivik.ocs.player.utils.HJXMLUtils;
import com.quavivik.ocs.player.utils.LocalCoordinate;
import com.quavivik.ocs.player.utils.StringUtils;
import com.quavivik.ocs.player.utils.thirdparty.Html;

import common.utils.observer.impl.CommonSubject;
import common.utils.xml.BaseXMLItem;

import java.util.ArrayList;
import java.util.Locale;

import o.se;
import o.sg;
import o.so;

public class EleQuestionFillView extends RelativeLayout implements se {
	private ImageView mImageQuestion = null;
	private Bitmap mBmp = null;
	private TextView mTxtQuestion = null;
	private LinearLayout mAudioQuestions = null;
	private LinearLayout mOptionLayout = null;
	private LinearLayout mCurRowLinearLayout = null;
	private Button mBtSumbit = null;
	private MediaPlayer mPlayer = null;
	private String mQuestionId = null;
	private String mAnswer = null;
	private String mUserAnswer = null;
	/**
	 * Sum of the per-blank shares earned in the last judge call; judge resets it to zero first.
	 */
	private float mScore = 0f;
	/**
	 * Holds the page id from getPageIdByPageIndex, or -1 when the item has no page data; message
	 * 19 and checkPageCanSkip use it.
	 */
	private int mPageIndex = -1;
	/**
	 * One blank view per answer part, in answer order, so index i matches part i of both mAnswer
	 * and the stored user answer. release sets it to null.
	 */
	private ArrayList<View> mFillItems = new ArrayList<View>();

	public EleQuestionFillView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EleQuestionFillView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Only this constructor builds content; the tag must be set first because loadContent reads
	 * it, and updateAnswer must follow so the blanks already exist.
	 */
	public EleQuestionFillView(Context context, Object obj) {
		super(context);
		setTag(obj);
		loadContent();
		updateAnswer();
	}

	private void playSound(boolean correct) {
		try {
			// The previous player is released first, so at most one is held and repeated submits
			// do not stack players.
			if (mPlayer != null) {
				mPlayer.release();
				mPlayer = null;
			}
			mPlayer = MediaPlayer.create(getContext(), correct ? R.raw.hjplayer_right : R.raw.hjplayer_wrong);
			mPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Locks every blank and the submit button; both restore and submit call it, so a question can
	 * be answered only once.
	 */
	private void disableFillItems() {
		final int size = mFillItems.size();
		for(int i = 0; i < size; ++i) {
			((sg)mFillItems.get(i)).disbale();
		}
		setEnabled(false);
		mBtSumbit.setEnabled(false);
		mBtSumbit.clearFocus();
		mBtSumbit.setFocusable(false);
	}
	
	/**
	 * Restores a stored answer for this question. The parts of the stored user answer, split on
	 * "|", go into the blanks in order. Parts beyond the number of blanks are ignored. The view is
	 * then locked and message 19 is sent with the page id.
	 */
	private void updateAnswer() {
		final Bundle bundle = AnswerInfo.getInstance().getAnswerInfo(mQuestionId);
		if(bundle != null) {
			// For example, the stored value "cat|dog" puts "cat" in blank 0 and "dog" in blank 1.
			final String[] tempAnswer = bundle.getString("question_key_user_answer").split("\\|");
			final int length = Math.min(tempAnswer.length, mFillItems.size());
			for(int i = 0; i < length; ++i) {
				((sg) mFillItems.get(i)).setAnswer(tempAnswer[i]);
			}
			disableFillItems();
			notifyMsg(19, mPageIndex);
		}
	}
	
	/**
	 * Joins the blank texts with "|" into mUserAnswer; for example, "a" and "b" give "a|b". The
	 * first blank that is empty stops the loop, clears mUserAnswer and yields false. With no
	 * blanks it returns true and leaves "".
	 */
	private boolean validAnswer() {
		mUserAnswer = "";
		boolean result = true;
		final int size = mFillItems.size();
		for(int i = 0; i < size; ++i) {
			final EleFillItemView view = (EleFillItemView) mFillItems.get(i);
			final String answer = view.getAnswer();
			if(StringUtils.isBlank(answer)) {
				result = false;
				mUserAnswer = "";
				break;
			}
			if(i > 0) {
				mUserAnswer += "|";
			}
			mUserAnswer += answer;
		}
		return result;
	}
	
	/**
	 * A right answer may list alternatives separated by one or more "/". For example,
	 * "colour//color" accepts " Color " because both sides are trimmed and compared ignoring case.
	 */
	protected boolean checkAnswer(String rightAnswer, final String userAnswer) {
		String[] tempAnswer = rightAnswer.split("\\/+");
		for(int i = 0; i < tempAnswer.length; ++i) {
			if(tempAnswer[i].trim().equalsIgnoreCase(userAnswer.trim())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Each part is compared with checkAnswer, and a correct part adds baseScore / partCount. For
	 * example, with 3 parts where only parts 1 and 3 match, mScore is two thirds of the base score
	 * and the result is false.
	 */
	private boolean judge(String rightAnswer, final String userAnswer) {
		boolean result = true;
		mScore = 0f;
		final String[] tempRight = rightAnswer.split("\\|");
		final String[] tempAnswer = userAnswer.split("\\|");
		final int length = tempRight.length;
		for(int i = 0; i < length; ++i) {
			float tempScore = AnswerInfo.getInstance().getBaseScore() / length;
			if(!checkAnswer(tempRight[i], tempAnswer[i])) {
				result = false;
				tempScore = 0;
			}
			mScore += tempScore;
		}
		return result;
	}

	/**
	 * 加载内容
	 */
	private void loadContent() {
		// The layout is inflated without a parent and then added as this view's only child.
		View view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hjplayer_ele_question_fill_layout, null);
		addView(view);
		mImageQuestion = (ImageView) view.findViewById(R.id.img_bg_container);
		mTxtQuestion = (TextView) view.findViewById(R.id.txtTitle);
		mAudioQuestions = (LinearLayout) view.findViewById(R.id.audioContainer);
		mOptionLayout = (LinearLayout) view.findViewById(R.id.options);
		final Object obj = getTag();
		if(obj != null && obj instanceof BaseXMLItem) {
			BaseXMLItem xmlItem = (BaseXMLItem) obj;
			BaseXMLItem pageXMLItem = HJXMLUtils.getPageData(xmlItem);
			if(pageXMLItem != null) {
				// A missing page index attribute defaults to 0.
				final int pageIndex = HJXMLUtils.getIntAttribute(pageXMLItem, HJXmlAttributes.PAGE_ATTRIBUTE_PAGEINDEX.toString(),0);
				mPageIndex = AnswerInfo.getInstance().getPageIdByPageIndex(pageIndex);
			}
			final String type = StringUtils.trim(xmlItem.getAttrValue(HJXmlAttributes.ELEMENT_ATTRIBUTE_TYPE.toString()));
			mQuestionId = HJXMLUtils.getTrimmedAttribute(xmlItem, HJXmlAttributes.ELEMENT_ATTRIBUTE_QUESTIONID.toString());
			mAnswer = HJXMLUtils.getTrimmedAttribute(xmlItem, HJXmlAttributes.ELEMENT_ATTRIBUTE_ANSWER.toString());
			DebugInfo.loge("mAnswer:" + mAnswer);
			final String elementTag = HJXmlTags.TAG_ELEMENT.toString();
			// Each child element is dispatched by its type attribute, and other types are ignored.
			// A later text child overwrites an earlier one.
			for(int i = 0, count = xmlItem.getChildsCount(elementTag); i < count; ++i) {
				BaseXMLItem tempXMLItem = xmlItem.getChildByIndex(elementTag, i);
				final String tempType = StringUtils.trim(tempXMLItem.getAttrValue(HJXmlAttributes.ELEMENT_ATTRIBUTE_TYPE.toString()));
				switch(HJXmlValues.fromString(tempType)) {
				case ELEMENT_TYPE_VALUE_QUESTION_TXT:
				case ELEMENT_TYPE_VALUE_QUESTION_TEXTAREA:
				case ELEMENT_TYPE_VALUE_QUESTION_TITLE:
					updateTextQuestion(tempXMLItem);
					break;
				case ELEMENT_TYPE_VALUE_QUESTION_PIC:
					updatePicQuestion(tempXMLItem);
					break;
				case ELEMENT_TYPE_VALUE_QUESTION_AUDIO:
					updateAudioQuestion(tempXMLItem);
					break;
				default:
				}
			}
			mBtSumbit = (Button) view.findViewById(R.id.btnSumbit);
			mBtSumbit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener validates the answer, locks the view, judges it and plays the
					// matching sound, in that order.
					if(!validAnswer()) {
						Toast.makeText(getContext(), "请完成题目", Toast.LENGTH_LONG).show();
						return;
					}
					disableFillItems();
					final boolean isCorrect = judge(mAnswer, mUserAnswer);
					playSound(isCorrect);
					// The result is broadcast only when checkPageCanSkip is false for the page id
					// after this one.
					if(!AnswerInfo.getInstance().checkPageCanSkip(mPageIndex + 1)) {
						notifyAnswerInfo(mQuestionId, mAnswer, mUserAnswer, mScore, isCorrect);
					}
				}
			});
			// This call must follow the reading of mAnswer, because the blanks are built from it.
			updateContent();
		} else {
			DebugInfo.loge("no content.");
		}
	}

	/**
	 * A blank or missing answer creates no blanks. The blanks go three per row, starting a new
	 * horizontal row whenever i % 3 == 0; for example, 5 blanks give rows [0,1,2] and [3,4].
	 */
	private void updateContent() {
		String[] tempAnswers = null;
		if(!StringUtils.isBlank(mAnswer)) {
			tempAnswers = mAnswer.split("\\|");
		}
		if(tempAnswers == null) return;
		final int length = tempAnswers.length;
		for(int i = 0; i < length; ++i) {
			EleFillItemView view = new EleFillItemView(getContext());
			// Each blank receives its own expected answer part.
			view.setAnswerListener(null, tempAnswers[i]);
			mFillItems.add(view);
		}
		final int size = mFillItems.size();
		for(int i = 0; i < size; ++i) {
			final View view = mFillItems.get(i);
			if(i % 3 == 0) {
				mCurRowLinearLayout = new LinearLayout(getContext());
				mOptionLayout.addView(mCurRowLinearLayout);
				mCurRowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			}
			if(mCurRowLinearLayout != null) {
				mCurRowLinearLayout.addView(view);
			}
		}
	}

	/**
	 * 图片类题目
	 * */
	private void updatePicQuestion(BaseXMLItem xmlItem) {
		// 无题目文字内容，读取地址
		xmlItem = xmlItem.getChildByIndex(HJXmlTags.TAG_URL.toString(), 0);
		if(xmlItem != null) {
			String url = StringUtils.trim(xmlItem.getText());	
			DebugInfo.logd("url:" + url);
			if(!StringUtils.isBlank(url)) {
				// http开头说明为联网加载
				if(url.toLowerCase(Locale.getDefault()).startsWith("http")) {
					asyncLoadContent(url);
				} else {
					// Relative URLs are appended directly to the stored lesson path. If that path
					// is missing, the image stays hidden.
					final String currentPath = HJCacheInfoStorageHelper.getStringPreference(getContext(), "current_lesson_path", null);
					DebugInfo.logd("currentPath:" + currentPath);
					DebugInfo.logd("currentPath + url:" + (currentPath + url));
					// 本地加载
					if(currentPath != null) {
						int w = LocalCoordinate.getInstance(getContext()).getScaledValue(100);
						int h = LocalCoordinate.getInstance(getContext()).getScaledValue(75);
						// The previous bitmap is recycled before it is replaced, so only one
						// decoded image is held.
						if(mBmp != null && !mBmp.isRecycled()) {
							mBmp.recycle();
							mBmp = null;
						}
						mBmp = so.ˊ(currentPath + url, w, h);
						mImageQuestion.setImageBitmap(mBmp);
						mImageQuestion.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	/**
	 * 音频类题目
	 * */
	private void updateAudioQuestion(BaseXMLItem xmlItem) {
		// 无题目文字内容，读取地址
		BaseXMLItem urlItem = xmlItem.getChildByIndex(HJXmlTags.TAG_URL.toString(), 0);
		// Only the URL child is checked, but the whole element goes to EleAudioView. Each audio
		// element appends its own view.
		if(urlItem != null) {
			String url = StringUtils.trim(urlItem.getText());	
			DebugInfo.logd("url:" + url);
			if(!StringUtils.isBlank(url)) {
				mAudioQuestions.addView(getAudioQuestionView(xmlItem));
				mAudioQuestions.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 联网加载，暂未实现
	 * */
	private void asyncLoadContent(String url) {
	}
	
	private EleAudioView getAudioQuestionView(BaseXMLItem xmlItem) {
		return new EleAudioView(getContext(), xmlItem, false);
	}
	
	/**
	 * 文字类题目
	 * */
	private void updateTextQuestion(BaseXMLItem xmlItem) {
		xmlItem = xmlItem.getChildByIndex(HJXmlTags.TAG_CONTENT.toString(), 0);
		if(xmlItem != null) {
			final String text = StringUtils.trim(xmlItem.getText());
			if(!StringUtils.isBlank(text)) {
				// Windows line breaks become <br/> tags before the text goes through Html.ˊ, so
				// they survive as line breaks.
				mTxtQuestion.setText(Html.ˊ(text.replace("\r\n", "<br/>")));
				mTxtQuestion.setVisibility(VISIBLE);
			}
		}
	}
	
	@Override
	public void release() {
		setTag(null);
		if(mBmp != null && !mBmp.isRecycled()) {
			mBmp.recycle();
			mBmp = null;
		}
		if(mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		if(mFillItems != null) {
			mFillItems.clear();
			mFillItems = null;
		}
	}

	@Override
	public void pending() {
		if(mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	public void resumed() {
	}
	
	private void notifyMsg(final int msg, final int extraArgs) {
		CommonSubject.ˊ().ˋ(msg, extraArgs);
	}
	
	/**
	 * The key "question_key_user_answer" written here is the one updateAnswer reads back from
	 * AnswerInfo to restore a submitted answer.
	 */
	private void notifyAnswerInfo(final String questionId, final String rightAnswer, final String userAnswer, final float score, final boolean isCorrect) {
		final Message msg = Message.obtain();
		final Bundle bundle = new Bundle();
		msg.what = 18;
		bundle.putString("question_key_type", HJXmlValues.ELEMENT_TYPE_VALUE_QUESTION_TYPE_FILL.toString());
		bundle.putString("question_key_question_id", questionId);
		bundle.putString("question_key_answer", rightAnswer);
		bundle.putString("question_key_user_answer", userAnswer);
		bundle.putFloat("question_key_score", score);
		bundle.putBoolean("question_key_status", isCorrect);
		msg.setData(bundle);
		CommonSubject.ˊ().notify(msg, 0);
	}
}
