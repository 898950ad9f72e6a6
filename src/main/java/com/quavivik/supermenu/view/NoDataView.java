/*
 * Popup that shows a message when no explanation is available, choosing the text from a short
 * status code passed to setContentData.
 */
package com.quavivik.supermenu.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavivik.supermenu.R;
import com.quavivik.supermenu.interf.IViewProtocol;

/**
 * 没有释义弹框
 */
public class NoDataView extends AbsContentView<String> {

	/** 显示内容 */
	private TextView mTvContent;

	@Override
	public void init(IViewProtocol viewProtocol) {
		super.init(viewProtocol);
		View contentView = popupWindow.getContentView();
		mTvContent = (TextView) contentView.findViewById(R.id.sword_text_nodata);
	}

	@Override
	public PopupWindow createFloatWindow(Context context, PopupWindow popWindow) {
		View inflate = View.inflate(context, R.layout.sword_popup_nodata, null);
		// Built as a focusable, touchable window around the inflated no-data layout, and the
		// passed-in window is not used.
		PopupWindow popupwindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupwindow.setTouchable(true);
		return popupwindow;
	}

	/**
	 * @return Return to the content display of controls
	 */
	public TextView getTvContent() {
		return mTvContent;
	}

	@Override
	public void setContentData(String code) {
		// Does nothing until init has found the text view.
		if(mTvContent == null){
			return;
		}
		// "neterror" and "toolong" each get their own message, while "dataerror" and every other
		// code share the same fallback message.
		switch (code) {
			case "neterror":
				mTvContent.setText(R.string.sword_no_neterror);
				break;
			case "dataerror":
				mTvContent.setText(R.string.sword_no_desc_please_change);
				break;
			case "toolong":
				mTvContent.setText(R.string.sword_too_long);
				break;
			default:
				mTvContent.setText(R.string.sword_no_desc_please_change);
				break;
		}
	}


}
