/*
 * Turns a text element from the XML into HTML content and layout values handed to a listener. It
 * also replaces link spans in a TextView with a span whose clicks handle event: URLs.
 * initTextElement reads position and size, puts in the user name, rewrites paragraph tags, and
 * takes line spacing and alignment from the markup. setTextWithUrlSpans rebuilds each URLSpan as
 * HJURLSpan, so clicks reach its onClick.
 */
package com.quavivik.ocs.player.ui.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quavivik.ocs.player.db.HJCacheInfoStorageHelper;
import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.entity.HJXmlAttributes;
import com.quavivik.ocs.player.entity.HJXmlTags;
import com.quavivik.ocs.player.entity.HJXmlValues;
import com.quavivik.ocs.player.utils.HJXMLUtils;
import com.quavivik.ocs.player.utils.LocalCoordinate;
import com.quavivik.ocs.player.utils.StringUtils;
import com.quavivik.ocs.player.utils.thirdparty.ACSTextUtils;

import common.utils.xml.BaseXMLItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Helper4TextElement {
	public interface OnTextContentInitListener {
		/**
		 * @param content
		 *            文本的html源码
		 * @param leading
		 *            行间距
		 * @param gravity
		 *            对齐方式
		 * @param x
		 *            元素所要显示的区域规格
		 */
		public void onTextContentInit(String content, float leading,
				int gravity, int x, int y, int width, int height);
	}

	public static void initTextElement(Context context,
			final BaseXMLItem textElementXMLItem,
			OnTextContentInitListener listener) {
		// If any argument is null, the listener is never called.
		if (listener == null || context == null || textElementXMLItem == null) {
			return;
		}
		int x = HJXMLUtils.getIntAttribute(textElementXMLItem,
				HJXmlAttributes.ELEMENT_ATTRIBUTE_X.toString(), 0);
		int y = HJXMLUtils.getIntAttribute(textElementXMLItem,
				HJXmlAttributes.ELEMENT_ATTRIBUTE_Y.toString(), 0);
		int width = HJXMLUtils.getIntAttribute(textElementXMLItem,
				HJXmlAttributes.ELEMENT_ATTRIBUTE_WIDTH.toString(), 0);
		// The height is padded by 20 for every element, text or not: an attribute of 100 reports
		// 120.
		int height = HJXMLUtils.getIntAttribute(textElementXMLItem,
				HJXmlAttributes.ELEMENT_ATTRIBUTE_HEIGHT.toString(), 0) + 20;
		String clazz = HJXMLUtils.getTrimmedAttribute(textElementXMLItem,
				HJXmlAttributes.ELEMENT_ATTRIBUTE_TYPE.toString());
		// Types that are not text get null content, leading 1.0 and gravity 0.
		if (!HJXmlValues.ELEMENT_TYPE_VALUE_TEXT.toString().equals(clazz)
				&& !HJXmlValues.ELEMENT_TYPE_VALUE_TEXTAREA.toString().equals(
						clazz)) {
			listener.onTextContentInit(null, 1.0f, 0, x, y, width, height);
			return;
		}
		BaseXMLItem sItem = textElementXMLItem.getChildByIndex(
				HJXmlTags.TAG_CONTENT.toString(), 0);
		// With no content child, the listener is not called at all.
		if (sItem != null) {
			String content = sItem.getText();
			// Blank content is passed on as it is, untrimmed, with leading 1.0 and gravity 0.
			if (StringUtils.isBlank(content)) {
				listener.onTextContentInit(content, 1.0f, 0, x, y, width,
						height);
				return;
			}
			// Puts the stored user name, or "no name", in place of {user}. It also renames P tags
			// to d and adds a line break after each closing tag; the alignment pattern below
			// matches that renamed tag.
			content = StringUtils.trim(content)
					.replace(
							"{user}",
							HJCacheInfoStorageHelper.getStringPreference(
									context,
									"current_user_name",
									"no name"))
					.replace("<P", "<d").replace("</P>", "</d><br/>");
			// Used when no TEXTFORMAT tag is found; only the first match counts, so LEADING="4"
			// gives 4.0f.
			float leading = 2.0f;
			Pattern pattern = Pattern
					.compile("<TEXTFORMAT LEADING=\"(\\d+)\">");
			Matcher matcher = pattern.matcher(content);
			if (matcher.find()) {
				leading = Float.parseFloat(matcher.group(1));
			}
			content = ACSTextUtils.parseFontHTML(content);
			// Only the first aligned paragraph decides the gravity for the whole text, defaulting
			// to left.
			int gravity = 0;
			pattern = Pattern
					.compile("<d ALIGN=\"(LEFT|CENTER|RIGHT)\">");
			matcher = pattern.matcher(content);
			String align = "left";
			if (matcher.find()) {
				align = matcher.group(1);
			}
			if (align.equalsIgnoreCase("LEFT")) {
				gravity = Gravity.LEFT;
				// Left alignment widens the area by 20, center keeps the width, and right
				// alignment scales it through LocalCoordinate.
				width += 20;
			} else if (align.equalsIgnoreCase("CENTER")) {
				gravity = Gravity.CENTER;
			} else if (align.equalsIgnoreCase("RIGHT")) {
				gravity = Gravity.RIGHT;
				width = LocalCoordinate.getInstance(context).getScaledValue(
						width);
			}
			listener.onTextContentInit(content, leading, gravity, x, y, width,
					height);
		}
	}

	private static class HJURLSpan extends URLSpan {

		private String mUrl = null;
		private View mView = null;

		/**
		 * Keeps the view as the anchor and context for the note popup.
		 */
		public HJURLSpan(View view, String url) {
			super(url);
			mView = view;
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			/*
			 * <a href="event:dict||place=TextArea||japan">日語</a>
			 * <a href="event:dict||place=TextArea|共|中文">漢語</a>
			 * <a href="event:wiki||place=TextArea||香港">香港</a>
			 */

			if (mUrl.indexOf("event:dict") != -1) {// 点击为查词，弹出小词典
				DebugInfo.loge("暂时不支持小D查词~");
			} else if (mUrl.indexOf("event:note") != -1) {
				// A note URL needs at least three "||"-separated fields; with fewer, nothing is shown.
				String[] strs = mUrl.split("\\|\\|");
				if (strs.length < 3) {
					return;
				}
				// For "event:note||a||b" the split gives three fields, and "b" is shown in a popup
				// centred on the view.
				DebugInfo.loge("strs[2]:" + strs[2]);
				NotePopupWindow
						.makePopupWindow(mView.getContext(), strs[2])
						.showAtLocation(mView, Gravity.CENTER, 0, 0);
			} else {// 连接为普通超链接，用浏览器打开
				try {
					// The default URLSpan click opens the URL through an intent; if no activity
					// can handle it, the error is only logged.
					super.onClick(widget);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 *
	 * @param textView
	 *            TextView
	 * @param text
	 *            待设置的文本
	 * @param type
	 *            文本的Buffer类型
	 */
	public static void setTextWithUrlSpans(TextView textView,
			CharSequence text, TextView.BufferType type) {
		// 是否需要处理超链接
		if (text instanceof Spannable) {
			// Reached only for Spannable text; any other CharSequence is set as it is.
			int end = text.length();
			Spannable sp = (Spannable) (text);
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

			// 替换URLSpan.如果不设置移动方式,计算得到的位置不精确
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// With no URLSpans, the copy is set unchanged and the movement method is left as it
			// was.
			if (urls.length > 0) {
				// LinkMovementMethod makes the TextView pass touches on link spans to their
				// onClick.
				textView.setMovementMethod(LinkMovementMethod.getInstance());
				// clearSpans removes every span in the copy, not just links, so only the rebuilt
				// link spans remain.
				style.clearSpans();
				for (URLSpan url : urls) {
					HJURLSpan myURLSpan = new HJURLSpan(textView,
							url.getURL());
					// Span bounds come from the original text, because the copy's spans were
					// cleared; EXCLUSIVE_INCLUSIVE lets text inserted at a link's end join the
					// link.
					style.setSpan(
							myURLSpan,
							sp.getSpanStart(url),
							sp.getSpanEnd(url),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
			}
			textView.setText(style, type);
		} else {
			textView.setText(text, type);
		}
	}
}
