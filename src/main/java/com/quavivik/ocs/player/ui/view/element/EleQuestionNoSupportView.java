/*
 * Stands in for a question type that has no dedicated view. It inflates a fixed layout into itself
 * at full size. If the tag is an XML item with page data, it marks that page's status as true in
 * AnswerInfo at construction, with no user input. Its lifecycle methods do nothing.
 */
package com.quavivik.ocs.player.ui.view.element;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.hjplayer.R;
import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.entity.HJXmlAttributes;
import com.quavivik.ocs.player.utils.AnswerInfo;
import com.quavivik.ocs.player.utils.HJXMLUtils;

import common.utils.xml.BaseXMLItem;

import o.sd;
import o.se;

public class EleQuestionNoSupportView extends RelativeLayout implements se {
	private int mPageId = -1;

	public EleQuestionNoSupportView(Context context, Object obj) {
		super(context);
		setTag(obj);
		initView();
		loadContent();
	}

	@Override
	public void release() {
	}

	@Override
	public void pending() {
	}

	@Override
	public void resumed() {
	}
	
	private void initView() {
		// The layout params fill the parent on both axes with zero margins, and they are set
		// before the layout is inflated into this view.
		setLayoutParams(getLocalLayoutParams());
		((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.hjplayer_ele_question_no_support_layout, this);
	}
	
	private void loadContent() {
		final Object obj = getTag();
		if(obj != null && obj instanceof BaseXMLItem) {
			BaseXMLItem xmlItem = (BaseXMLItem) obj;
			BaseXMLItem pageXMLItem = HJXMLUtils.getPageData(xmlItem);
			if(pageXMLItem != null) {
				final int pageIndex = HJXMLUtils.getIntAttribute(pageXMLItem, HJXmlAttributes.PAGE_ATTRIBUTE_PAGEINDEX.toString(),0);
				mPageId = AnswerInfo.getInstance().getPageIdByPageIndex(pageIndex);
				AnswerInfo.getInstance().setPageStatus(mPageId, true);
			}
		} else {
			DebugInfo.loge("no content.");
		}
	}
	
	/**
	 * 获得布局参数
	 * @return RelativeLayout.LayoutParams
	 * */
	private LayoutParams getLocalLayoutParams() {
		final int width = LayoutParams.MATCH_PARENT;
		final int height = LayoutParams.MATCH_PARENT;
		final int leftMargin = 0;
		final int topMargin = 0;
		return sd.ˊ(leftMargin, topMargin, width, height);
	}
}
