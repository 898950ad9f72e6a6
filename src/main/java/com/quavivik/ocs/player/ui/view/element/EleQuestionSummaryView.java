package com.quavivik.ocs.player.ui.view.element;

import static com.quavivik.ocs.player.entity.HJXmlAttributes.ELEMENT_ATTRIBUTE_QUESTIONID;
import static com.quavivik.ocs.player.entity.HJXmlAttributes.ELEMENT_ATTRIBUTE_TYPE;
import static com.quavivik.ocs.player.entity.HJXmlTags.TAG_CONTENT;
import static com.quavivik.ocs.player.entity.HJXmlTags.TAG_ELEMENT;
import static com.quavivik.ocs.player.entity.HJXmlTags.TAG_Q;
import static com.quavivik.ocs.player.entity.HJXmlTags.TAG_QLIST;
import static com.quavivik.ocs.player.entity.HJXmlTags.TAG_URL;
import static com.quavivik.ocs.player.entity.HJXmlValues.ELEMENT_TYPE_VALUE_QUESTION_AUDIO;
import static com.quavivik.ocs.player.entity.HJXmlValues.ELEMENT_TYPE_VALUE_QUESTION_AUDIO_OPTION;
import static com.quavivik.ocs.player.entity.HJXmlValues.ELEMENT_TYPE_VALUE_QUESTION_PIC;
import static com.quavivik.ocs.player.entity.HJXmlValues.ELEMENT_TYPE_VALUE_QUESTION_PIC_OPTION;
import static com.quavivik.ocs.player.entity.HJXmlValues.ELEMENT_TYPE_VALUE_QUESTION_SOLUTION;
import static com.quavivik.ocs.player.entity.HJXmlValues.ELEMENT_TYPE_VALUE_QUESTION_TXT;
import static com.quavivik.ocs.player.entity.HJXmlValues.ELEMENT_TYPE_VALUE_QUESTION_TXT_OPTION;
import static com.quavivik.ocs.player.entity.HJXmlValues.ELEMENT_TYPE_VALUE_QUESTION_TYPE_CHOICE;
import static com.quavivik.ocs.player.entity.HJXmlValues.ELEMENT_TYPE_VALUE_QUESTION_TYPE_FILL;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.hjplayer.R;
import com.quavivik.ocs.player.db.HJCacheInfoStorageHelper;
import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.utils.AnswerInfo;
import com.quavivik.ocs.player.utils.HJXMLUtils;
import com.quavivik.ocs.player.utils.StringUtils;

import common.utils.xml.BaseXMLItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ConcurrentLinkedQueue;

import o.BundleUtils;
import o.IElementView;
import o.LayoutUtils;
import o.PageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EleQuestionSummaryView extends RelativeLayout implements
		IElementView {

	private WebView mWebView = null;

	private final static int STATUS_IDLE = 0;
	private final static int STATUS_PRE_LOAD = 1;
	private final static int STATUS_LOADING = 2;
	private final static int STATUS_LOADED = 9;
	private final static int STATUS_LOAD_ERROR = -1;
	private int mWebViewStatus = STATUS_IDLE;

	private final static String LOCAL_PATH = "file:///android_asset/default.html";

	private boolean isFirstInit = true;

	public EleQuestionSummaryView(Context context, Object content) {
		super(context);
		setTag(content);

		loadContent();
	}

	@Override
	public void release() {
		setTag(null);

		clearRequestCache();
		mWebViewStatus = STATUS_IDLE;
	}

	@Override
	public void pending() {
		callJSEvent(mWebView, "pauseAllAudios");
		clearRequestCache();
	}

	@Override
	public void resumed() {
		if (mWebViewStatus == STATUS_PRE_LOAD
				|| mWebViewStatus == STATUS_LOADING) {
			DebugInfo.logd("reset status: " + mWebViewStatus + " -> "
					+ STATUS_IDLE);
			mWebViewStatus = STATUS_IDLE;
		}
		tryToUpdateAnswers();
	}

	private void loadContent() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(
				R.layout.hjplayer_ele_question_summary, this);
		if (null == view) {
			DebugInfo.logd("view==null");
			return;
		}

		mWebViewStatus = STATUS_IDLE;

		mWebView = (WebView) view.findViewById(R.id.webContent);
		mWebView.addJavascriptInterface(new IJSCallback(getContext()),
				"__androidBridge");

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				mWebViewStatus = STATUS_LOAD_ERROR;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				DebugInfo.logd("EleQuestionSummaryView>>>loadUrl, start");

				mWebViewStatus = STATUS_LOADING;
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				DebugInfo.logd("EleQuestionSummaryView>>>loadUrl, finished");
				if (mWebViewStatus != STATUS_LOAD_ERROR) {
					mWebViewStatus = STATUS_LOADED;

					if (!isFirstInit) {
						consumeRequestCache();
					}
				}
				isFirstInit = false;

				super.onPageFinished(view, url);
			}

		});

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");

		loadHTML();
	}

	private void loadHTML() {
		mWebView.loadUrl(LOCAL_PATH + "?"
				+ Calendar.getInstance().getTimeInMillis());
		mWebViewStatus = STATUS_PRE_LOAD;
	}

	private void tryToUpdateAnswers() {
		if (mWebView == null) {
			return;
		}

		DebugInfo.logd("WebViewStatus=" + mWebViewStatus);
		switch (mWebViewStatus) {
		case STATUS_LOAD_ERROR:

		case STATUS_IDLE:

			requestCache.offer("updateAnswers");
			loadHTML();

			break;

		case STATUS_PRE_LOAD:

		case STATUS_LOADING:

			requestCache.offer("updateAnswers");
			break;

		case STATUS_LOADED:

			updateAnswers();
			break;
		}
	}

	private void updateAnswers() {
		DebugInfo.logd("updateAnswers");

		if (mWebView == null) {
			DebugInfo.loge("mWebView==null");
			return;
		}

		Object tag = getTag();
		if (tag != null && tag instanceof BaseXMLItem) {
			// show web-view
			mWebView.setVisibility(View.VISIBLE);

			BaseXMLItem data = (BaseXMLItem) tag;

			// list
			BaseXMLItem itemList = data.getChildByIndex(TAG_QLIST.toString(),
					0);
			if (itemList == null) {
				DebugInfo.logd("No qlist");
			} else {
				// question set
				ArrayList<BaseXMLItem> questionSet = itemList
						.getChildSet(TAG_Q.toString());
				if (questionSet == null || questionSet.isEmpty()) {
					DebugInfo.logd("No qSet");
				} else {
					BaseXMLItem pageItem = HJXMLUtils.getPageData(data);

					try {
						if (questionSet.size() == 1) {
							String type = HJXMLUtils.getTrimmedAttribute(
									questionSet.get(0),
									ELEMENT_ATTRIBUTE_TYPE.toString());
							if (!AnswerInfo.getInstance().supportType(type)) {
								showNoSupportTips();

								DebugInfo.logd("Only no-support one");
								return;
							}
						}
						JSONArray questionArray = buildSupportQuestionSummary(
								pageItem, questionSet);
						if (questionArray != null && questionArray.length() > 0) {
							callJSEvent(mWebView, "getQuestionVO", questionArray);
						} else {
							DebugInfo.logd("empty questionArray");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			DebugInfo.logd("updateAnswers, OK");

		} else {
			DebugInfo.loge("no content.");
		}

	}

	private ConcurrentLinkedQueue<String> requestCache = new ConcurrentLinkedQueue<String>();

	private void consumeRequestCache() {
		if (requestCache == null) {
			return;
		}

		while (true) {
			String request = requestCache.poll();
			if (request != null) {

				if ("updateAnswers".equals(request)) {
					DebugInfo.logd("consume:" + request);
					updateAnswers();
				}

			} else {
				return;
			}
		}
	}

	private synchronized void clearRequestCache() {
		if (requestCache == null) {
			return;
		}

		requestCache.clear();
		DebugInfo.logd("clear, OK");
	}

	private JSONArray buildSupportQuestionSummary(BaseXMLItem pageItem,
			ArrayList<BaseXMLItem> questionSet) throws JSONException {
		if (null == questionSet || 0 == questionSet.size()) {
			return null;
		}

		JSONArray supportQuestions = new JSONArray();
		int itemIndex = 0;

		for (BaseXMLItem questionItem : questionSet) {
			JSONObject summary = null;

			int questionId = HJXMLUtils.getIntAttribute(questionItem,
					ELEMENT_ATTRIBUTE_QUESTIONID.toString(), 0);
			String questionType = HJXMLUtils.getTrimmedAttribute(questionItem,
					ELEMENT_ATTRIBUTE_TYPE.toString());

			DebugInfo.logd("questionId:" + questionId + ", questionType:"
					+ questionType);

			if (AnswerInfo.getInstance().supportType(questionType)) {
				summary = buildSupportQuestionSummaryItem(pageItem, questionId);
			}

			if (null != summary) {
				supportQuestions.put(itemIndex++, summary);
			}
		}
		return supportQuestions;
	}

	private JSONObject buildSupportQuestionSummaryItem(BaseXMLItem pageItem,
			int questionId) throws JSONException {

		if (null == pageItem) {
			return null;
		}

		Bundle data = AnswerInfo.getInstance().getAnswerInfo(questionId + "");
		if (null == data) {
			return null;
		}

		DebugInfo.logd("data:" + data);

		String questionType = BundleUtils//
				.getValue(data, "question_key_type",
						ELEMENT_TYPE_VALUE_QUESTION_TYPE_CHOICE.toString());
		String answer = BundleUtils.getValue(data, "question_key_answer", "");
		String userAnswer = BundleUtils.getValue(data,
				"question_key_user_answer", "");

		int type = StringUtils.string2Int(questionType);
		int pageIndex = BundleUtils.getValue(data, "question_key_page_index",
				Integer.valueOf(-1));

		JSONObject questionObj = new JSONObject();

		int pageId = AnswerInfo.getInstance().getPageIdByPageIndex(pageIndex);
		BaseXMLItem cardFrame = PageUtils.getPageItem(pageItem.getParent(),
				pageId);
		if (cardFrame != null) {
			BaseXMLItem questionItem = cardFrame.getChildByAttribute(
					TAG_ELEMENT.toString(), ELEMENT_ATTRIBUTE_QUESTIONID.toString(),
					String.valueOf(questionId));

			String contextString = getContextString(questionItem);
			String contextAudio = getContextAudio(questionItem);
			String contextImage = getContextImage(questionItem);
			String solution = getSolution(questionItem);

			JSONArray imageArray = getImageArray(questionItem);
			if (imageArray.length() > 0) {
				userAnswer = "";
			}
			JSONArray audioArray = getAudioArray(questionItem);
			JSONArray options = getOptionArray(questionItem);

			if (questionType.equalsIgnoreCase(ELEMENT_TYPE_VALUE_QUESTION_TYPE_FILL
					.toString())) {
				questionObj.put("UserAnswer", parseFillAnswers(userAnswer));
				questionObj.put("Answer", parseFillAnswers(answer));
			} else {
				questionObj.put("UserAnswer", userAnswer);
				questionObj.put("Answer", answer);
			}

			if (!StringUtils.isBlank(solution)) {
				questionObj.put("Solution", solution);
			}

			if (imageArray.length() > 0) {
				questionObj.put("OptionsImage", imageArray);
			}

			if (audioArray.length() > 0) {
				questionObj.put("OptionsAudio", audioArray);
			}

			if (options.length() > 0) {
				questionObj.put("Options", options);
			}

			if (!StringUtils.isBlank(contextAudio)) {
				questionObj.put("ContextAudio", contextAudio);
			}

			if (!StringUtils.isBlank(contextImage)) {
				questionObj.put("ContextImage", contextImage);
			}

			String context = contextString.replace("SIZE=\"24\"", "SIZE=\"\u0004\"");
			context = context.replace("SIZE=\"22\"", "SIZE=\"\u0004\"");

			questionObj.put("Context", context);
			questionObj.put("SourcePath", HJCacheInfoStorageHelper
					.getStringPreference(getContext(), "current_lesson_path", ""));

			// types 1 and 3 are both reported as 1
			questionObj.put("Type", type != 1 && type != 3 ? type : 1);
			questionObj.put("QuestionID", questionId);
		}

		return cardFrame != null ? questionObj : null;
	}

	private JSONArray parseFillAnswers(String answer) {

		JSONArray fillAnswers = new JSONArray();

		if (TextUtils.isEmpty(answer)) {
			return fillAnswers;
		}

		String[] answers = answer.split("\\|");
		for (int index = 0, count = answers.length; index < count; index++) {
			try {
				fillAnswers.put(index,
						answers[index].replaceAll("\\/+", "或者").trim());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return fillAnswers;
	}

	private String getContextString(BaseXMLItem questionItem) {
		if (null == questionItem) {
			return "";
		}

		BaseXMLItem contentItem = questionItem.getChildByAttribute(
				TAG_ELEMENT.toString(), ELEMENT_ATTRIBUTE_TYPE.toString(),
				ELEMENT_TYPE_VALUE_QUESTION_TXT.toString());
		if (contentItem != null) {
			return getTextContent(contentItem, TAG_CONTENT.toString());
		}

		return "";
	}

	private String getContextAudio(BaseXMLItem questionItem) {
		if (null == questionItem) {
			return "";
		}

		BaseXMLItem contentItem = questionItem.getChildByAttribute(
				TAG_ELEMENT.toString(), ELEMENT_ATTRIBUTE_TYPE.toString(),
				ELEMENT_TYPE_VALUE_QUESTION_AUDIO.toString());
		if (contentItem != null) {
			return getTextContent(contentItem, TAG_URL.toString());
		}

		return "";
	}

	private String getContextImage(BaseXMLItem questionItem) {
		if (null == questionItem) {
			return "";
		}

		BaseXMLItem contentItem = questionItem.getChildByAttribute(
				TAG_ELEMENT.toString(), ELEMENT_ATTRIBUTE_TYPE.toString(),
				ELEMENT_TYPE_VALUE_QUESTION_PIC.toString());
		if (contentItem != null) {
			return getTextContent(contentItem, TAG_URL.toString());
		}

		return "";
	}

	private String getSolution(BaseXMLItem questionItem) {
		String solution = "";
		if (null == questionItem) {
			return solution;
		}

		BaseXMLItem contentItem = questionItem.getChildByAttribute(
				TAG_ELEMENT.toString(), ELEMENT_ATTRIBUTE_TYPE.toString(),
				ELEMENT_TYPE_VALUE_QUESTION_SOLUTION.toString());
		if (contentItem != null) {
			solution = getTextContent(contentItem, TAG_CONTENT.toString());
			solution = StringUtils.trim(StringUtils.replaceHtml(solution));
			if (StringUtils.trimmedEqualsIgnoreCase(solution, "null")) {
				solution = null;
			}
		}

		return solution;
	}

	private String getTextContent(BaseXMLItem questionItem, String attr) {
		String result = "";
		if (null == questionItem || TextUtils.isEmpty(attr)) {
			return result;
		}

		BaseXMLItem contentItem = questionItem//
				.getChildByIndex(attr, 0);
		if (contentItem != null) {
			final String text = StringUtils.trim(contentItem.getText());
			if (!StringUtils.isBlank(text)) {
				result = text;
			}
		}

		return result;
	}

	private JSONArray getArray(BaseXMLItem questionItem, String type,
			String attr) {

		JSONArray array = new JSONArray();

		if (null == questionItem) {
			return array;
		}

		ArrayList<BaseXMLItem> contentSet = questionItem
				.getChildSet(TAG_ELEMENT.toString());

		if (contentSet != null) {

			for (BaseXMLItem item : contentSet) {

				if (null != item) {
					String elementType = HJXMLUtils.getTrimmedAttribute(item,
							ELEMENT_ATTRIBUTE_TYPE.toString());

					if (type.equalsIgnoreCase(elementType)) {
						String value = StringUtils.trim(StringUtils
								.replaceHtml(getTextContent(item, attr)));
						array.put(value);
					}
				}
			}
		}

		return array;
	}

	private JSONArray getImageArray(BaseXMLItem questionItem) {
		return getArray(questionItem,
				ELEMENT_TYPE_VALUE_QUESTION_PIC_OPTION.toString(),
				TAG_URL.toString());
	}

	private JSONArray getAudioArray(BaseXMLItem questionItem) {
		return getArray(questionItem,
				ELEMENT_TYPE_VALUE_QUESTION_AUDIO_OPTION.toString(),
				TAG_URL.toString());
	}

	private JSONArray getOptionArray(BaseXMLItem questionItem) {
		return getArray(questionItem,
				ELEMENT_TYPE_VALUE_QUESTION_TXT_OPTION.toString(),
				TAG_CONTENT.toString());
	}

	private RelativeLayout.LayoutParams getLocalLayoutParams() {
		return LayoutUtils.createLayoutParams(0, 0, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
	}

	private void callJSEvent(WebView webview, String method) {
		callJSEvent(webview, method, new JSONArray());
	}

	private void callJSEvent(final WebView webview, String method,
			JSONArray data) {
		final String url = "javascript:__jsBridge.trigger('" + method + "',"
				+ data.toString() + ");";
		webview.loadUrl(url);
		DebugInfo.logd(url);
	}

	private EleQuestionNoSupportView mNoSupportView = null;

	private void showNoSupportTips() {
		mWebView.setVisibility(View.GONE);

		if (mNoSupportView == null) {
			mNoSupportView = new EleQuestionNoSupportView(getContext(), getTag());
			addView(mNoSupportView);
		}
	}

	public class IJSCallback {
		Context mContext;

		public IJSCallback(Context context) {
			mContext = context;
		}

		@JavascriptInterface
		public void onQuestionRendered(String v) {
			DebugInfo.logd(v);
		}

		@JavascriptInterface
		public void onAllAudiosPaused(String v) {
			DebugInfo.logd(v);
		}
	}

}
