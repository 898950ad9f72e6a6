/*
 * Choice or true/false question built from an XML item held in the view tag. loadContent inflates
 * the layout and reads the page id, the expected 1-based answer and the question id. It then walks
 * the child elements in order, filling the picture, audio and text prompt areas and collecting
 * option views into mChoiceItems. updateContent places those options, with two picture options per
 * row. Each option reports its 0-based position through mChoicedListener; the first accepted
 * answer disables every option and sends message 18 with the result. At construction, updateAnswer
 * restores a stored answer and posts message 19 with the page id.
 */
package com.quavivik.ocs.player.ui.view.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjplayer.R;
import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.entity.HJXmlAttributes;
import com.quavivik.ocs.player.entity.HJXmlTags;
import com.quavivik.ocs.player.entity.HJXmlValues;
import com.quavivik.ocs.player.utils.AnswerInfo;
import com.quavivik.ocs.player.utils.HJXMLUtils;
import com.quavivik.ocs.player.utils.StringUtils;
import com.quavivik.ocs.player.utils.thirdparty.Html;

import common.utils.observer.impl.CommonSubject;
import common.utils.xml.BaseXMLItem;

import java.util.ArrayList;

import o.AnswerableElement;
import o.AnswerListener;
import o.ElementLifecycle;
import o.PicQuestionView;

public class EleQuestionChoiceView extends RelativeLayout implements ElementLifecycle {
	private RelativeLayout		mImageQuestion	= null;		
	private Bitmap						mBmp						= null;		
	private TextView mTxtQuestion			= null;		
	private LinearLayout					mAudioQuestions	= null;		
	private LinearLayout mChoiceItemsLayout = null; 
	private LinearLayout mCurRowLinearLayout = null; 
	private String						mQuestionId				= null;		
	/**
	 * Expected answer as a 1-based option number read from the XML.
	 */
	private int								mAnswerIndex			= 0;			
	/**
	 * Page id from AnswerInfo for this item's page; it stays -1 when no page item is found.
	 */
	private int								mPageIndex				= -1;			
	/**
	 * Option views in document order; a view's position here is the 0-based index it reports when
	 * chosen.
	 */
	private ArrayList<View>	mChoiceItems			= new ArrayList<View>(); 

	public EleQuestionChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EleQuestionChoiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EleQuestionChoiceView(Context context, Object object) {
		super(context);
		setTag(object);
		loadContent();

		// Restoring a saved answer needs the question id and the option list, so it runs only
		// after loadContent.
		updateAnswer();
	}

	private AnswerListener mChoicedListener = new AnswerListener() {

		@Override
		public void onAnsweredListener(Object params) {
			// When AnswerInfo reports that page mPageIndex + 1 can be skipped, the choice is
			// ignored: the options stay enabled and nothing is reported.
			boolean canSkip = AnswerInfo.getInstance().checkPageCanSkip(mPageIndex + 1);
			if (canSkip) return;

			int index = (Integer) params;
			DebugInfo.logd("mQuestionId:" + mQuestionId);
			DebugInfo.logd("index:" + index);

			disableChoiceItems();

			float score = 0.0f;
			boolean isRight = false;
			// params is 0-based and mAnswerIndex is 1-based. Tapping the second option sends 1,
			// which matches an answer of 2 and earns the base score; any other choice scores 0.
			if (mAnswerIndex == index + 1) { 
				isRight = true;
				score = AnswerInfo.getInstance().getBaseScore();
			}
			// Both answers are sent as 1-based number strings, the form that updateAnswer later
			// reads back.
			notifyAnswerInfo(mQuestionId, "" + mAnswerIndex, "" + (index + 1), score, isRight);
		}
	};

	private void disableChoiceItems() {
		int size = mChoiceItems.size();
		for (int i = 0; i < size; i++) {
			View view = mChoiceItems.get(i);
			// Each answerable option is locked so that no second answer can be given.
			if (view instanceof AnswerableElement) {
				((AnswerableElement) view).disbale();
			}
		}
	}

	private void updateAnswer() {
		Bundle bundle = AnswerInfo.getInstance().getAnswerInfo(mQuestionId);
		if (null != bundle) {
			String answer = bundle.getString("question_key_user_answer");
			// A stored answer of "3" selects the option at position 2. The stored value must map
			// to an existing option, or the list lookup throws.
			int index = StringUtils.string2Int(answer) - 1;
			AnswerableElement view = (AnswerableElement) mChoiceItems.get(index);
			view.setAnswer(answer);

			disableChoiceItems();
			// Message 19 carries the page id once a saved answer has been restored.
			notifyMsg(19, mPageIndex);
		}
	}

	private void loadContent() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.hjplayer_ele_question_choice_layout, null);
		addView(rootView);

		mImageQuestion = (RelativeLayout) rootView.findViewById(R.id.imgContainer);
		mTxtQuestion = (TextView) rootView.findViewById(R.id.txtTitle);
		mAudioQuestions = (LinearLayout) rootView.findViewById(R.id.audioContainer);

		mChoiceItemsLayout = (LinearLayout) rootView.findViewById(R.id.options);

		Object obj = getTag();
		if (null != obj && obj instanceof BaseXMLItem) {
			BaseXMLItem item = (BaseXMLItem) obj;
			// 获取页下标
			BaseXMLItem pageItem = HJXMLUtils.getPageData(item);
			if (null != pageItem) {
				int pageIndex = HJXMLUtils.getIntAttribute(pageItem, HJXmlAttributes.PAGE_ATTRIBUTE_PAGEINDEX.toString(), 0);
				// AnswerInfo maps the raw pageIndex attribute to a page id.
				mPageIndex = AnswerInfo.getInstance().getPageIdByPageIndex(pageIndex);
			}

			String type = StringUtils.trim(item.getAttrValue(HJXmlAttributes.ELEMENT_ATTRIBUTE_TYPE.toString()));
			HJXmlValues eleType = HJXmlValues.fromString(type);
			// True/false questions swap the title image; other types keep the layout's default.
			if (eleType.equals(HJXmlValues.ELEMENT_TYPE_VALUE_QUESTION_TYPE_BOOLEAN)) {
				ImageView imgtitle = (ImageView) rootView.findViewById(R.id.imgTitle);
				imgtitle.setImageResource(R.drawable.hjplayer_pic_title_dct); 
			}

			mQuestionId = HJXMLUtils.getTrimmedAttribute(item, HJXmlAttributes.ELEMENT_ATTRIBUTE_QUESTIONID.toString());
			String answer = item.getAttrValue(HJXmlAttributes.ELEMENT_ATTRIBUTE_ANSWER.toString());
			mAnswerIndex = StringUtils.string2Int(answer);

			String tag = HJXmlTags.TAG_ELEMENT.toString();
			int count = item.getChildsCount(tag);
			// Children are handled in document order. This matters because an audio option
			// attaches to the option just before it.
			for (int i = 0; i < count; i++) {
				BaseXMLItem child = item.getChildByIndex(tag, i);
				String titleType = child.getAttrValue(HJXmlAttributes.ELEMENT_ATTRIBUTE_TYPE.toString());
				titleType = StringUtils.trim(titleType);

				switch (HJXmlValues.fromString(titleType)) {
					case ELEMENT_TYPE_VALUE_QUESTION_PIC:
						updatePicQuestion(child);
						break;
					case ELEMENT_TYPE_VALUE_QUESTION_AUDIO:
						updateAudioQuestion(child);
						break;
					case ELEMENT_TYPE_VALUE_QUESTION_TITLE:
					case ELEMENT_TYPE_VALUE_QUESTION_TXT:
					case ELEMENT_TYPE_VALUE_QUESTION_TEXTAREA:
						updateTextQuestion(child);
						break;
					case ELEMENT_TYPE_VALUE_QUESTION_AUDIO_OPTION:
						DebugInfo.logd("audio i:" + i);
						updateChoiceAudioItems(child);
						break;
					case ELEMENT_TYPE_VALUE_QUESTION_TXT_OPTION:
						DebugInfo.logd("txt i:" + i);
						updateChoiceItems(child);
						break;
					case ELEMENT_TYPE_VALUE_QUESTION_PIC_OPTION:
						updateChoicePicItems(child);
						break;
					default:
						break;
				}
			}
			// Options are placed only after every child has been read, so the row grouping sees
			// the full list.
			updateContent();
		} else {
			DebugInfo.loge("no content.");
		}
	}

	private void updateContent() {
		// 布局
		int count = mChoiceItems.size();
		int picChoiceCount = 0; 

		DebugInfo.logd("count:" + count);
		for (int i = 0; i < count; i++) {
			View item = mChoiceItems.get(i);

			if (item instanceof EleChoicePicItemView) {
				// Picture options are counted apart from other options. With the sequence pic,
				// pic, text, pic, the first two pictures share a row, the text option goes below,
				// and the third picture starts a new row.
				if (picChoiceCount % 2 == 0) { // 每行两个图片选项，新起一行
					mCurRowLinearLayout = new LinearLayout(getContext());
					mChoiceItemsLayout.addView(mCurRowLinearLayout);
					mCurRowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
				}

				if (null != mCurRowLinearLayout) {
					mCurRowLinearLayout.addView(item);
				}
				picChoiceCount++;
			} else {
				mChoiceItemsLayout.addView(item);
			}
		}
	}

	private void updateChoicePicItems(BaseXMLItem child) {
		int curIndex = mChoiceItems.size();
		// The third argument is true only for the option whose 1-based position equals the
		// expected answer. curIndex becomes the index the option reports back.
		EleChoicePicItemView choiceItem = new EleChoicePicItemView(getContext(), child, mAnswerIndex == curIndex + 1);
		((AnswerableElement) choiceItem).setAnswerListener(mChoicedListener, curIndex);
		mChoiceItems.add(choiceItem);
	}

	private void updateChoiceItems(BaseXMLItem child) {
		int curIndex = mChoiceItems.size();
		EleChoiceItemView choiceItem = new EleChoiceItemView(getContext(), child, mAnswerIndex == curIndex + 1);
		((AnswerableElement) choiceItem).setAnswerListener(mChoicedListener, curIndex);
		mChoiceItems.add(choiceItem);
	}

	private void updateChoiceAudioItems(BaseXMLItem child) {
		int curIndex = mChoiceItems.size();
		// An audio option adds sound to the preceding text option instead of creating a new
		// option, so later options keep their numbers. Removing and re-adding the last item leaves
		// it in the same place. The audio option is ignored when there is no previous option or
		// the previous one is not a text option.
		if (curIndex > 0) { // 获取最后一个
			View lastChoiceItem = mChoiceItems.get(curIndex - 1);
			if (lastChoiceItem instanceof EleChoiceItemView) {
				((EleChoiceItemView) lastChoiceItem).updateAudioContent(child);
				mChoiceItems.remove(curIndex - 1);
				mChoiceItems.add(lastChoiceItem);
			}
		}
	}

	private void updatePicQuestion(BaseXMLItem child) {
		PicQuestionView question = new PicQuestionView(getContext(), child);

		mImageQuestion.addView(question);
		mImageQuestion.setVisibility(View.VISIBLE);
	}

	private void asyncLoadContent(String url) {
	}

	private void updateAudioQuestion(BaseXMLItem child) {
		BaseXMLItem url = child.getChildByIndex(HJXmlTags.TAG_URL.toString(), 0);
		if (null != url) {
			String imgUrl = url.getText();
			imgUrl = StringUtils.trim(imgUrl);
			DebugInfo.logd("url:" + imgUrl);

			// A blank URL adds no audio view.
			if (StringUtils.isBlank(imgUrl)) return;

			mAudioQuestions.addView(getAudioQuestionView(child));
			mAudioQuestions.setVisibility(View.VISIBLE);
		}
	}

	private EleAudioView getAudioQuestionView(BaseXMLItem item) {
		return new EleAudioView(getContext(), item, false);
	}

	private void updateTextQuestion(BaseXMLItem child) {
		BaseXMLItem content = child.getChildByIndex(HJXmlTags.TAG_CONTENT.toString(), 0);
		if (null != content) {
			String question = content.getText();
			question = StringUtils.trim(question);

			if (StringUtils.isBlank(question)) return;

			// Only CRLF pairs become line breaks, since HTML rendering would otherwise treat them
			// as spaces.
			question = question.replace("\r\n", "<br/>"); // 给定字符 换行

			mTxtQuestion.setText(Html.fromHtml(question));
			mTxtQuestion.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void release() {
		setTag(null);

		if (mBmp != null && !mBmp.isRecycled()) {
			mBmp.recycle();
			mBmp = null;
		}

		if (null != mChoiceItems) {
			mChoiceItems.clear();
			// mChoiceItems is null after this, so no option handling or answer restore may run
			// after release.
			mChoiceItems = null;
		}
	}

	@Override
	public void pending() {
		DebugInfo.logd("");
	}

	@Override
	public void resumed() {
		DebugInfo.logd("");
	}

	private void notifyMsg(int msg, int params) {
		CommonSubject.getInstance().notifyObservers(msg, params);
	}

	private void notifyAnswerInfo(String questionId, String correctAnswer, String useAnswer, float score,
			boolean isRight) {
		Message message = Message.obtain();
		Bundle bundle = new Bundle();

		message.what = 18;
		// These keys match the ones updateAnswer reads back, including question_key_user_answer.
		bundle.putString("question_key_question_id", questionId);
		bundle.putString("question_key_answer", correctAnswer);
		bundle.putString("question_key_user_answer", useAnswer);
		bundle.putFloat("question_key_score", score);
		bundle.putBoolean("question_key_status", isRight);
		message.setData(bundle);
		CommonSubject.getInstance().notify(message, 0);
	}
}
