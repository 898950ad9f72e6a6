/*
 * A multi-line text element that reuses EleTextView and adds vertical scrolling. The constructor
 * passes null as the second parent argument, enables the vertical scrollbar and installs a
 * scrolling movement method so text longer than the box can be scrolled by touch. On a size change
 * it runs the parent's re-layout and then scales the scrollbar width.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.TxtElementInfo;
import com.quavivik.ocs.playv5.listener.OCSNotifyCommand;
import com.quavivik.ocs.playv5.model.OCSEffectInfo;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;

import java.util.List;

/**
 * 多行文本
 */
public class EleTextAreaView extends EleTextView {

	public EleTextAreaView(Context context, TxtElementInfo txtElementInfo, LayoutAttributes layoutAttributes, List<OCSEffectInfo> effectInfos, OCSNotifyCommand iNotifyCommand, int lineIndex) {
		
		super(context, null, txtElementInfo, layoutAttributes, effectInfos, iNotifyCommand, lineIndex);
		
		// 对滚动条的处理
		this.setVerticalScrollBarEnabled(true);

		// ScrollingMovementMethod.getInstance returns one shared instance, which lets the TextView
		// scroll its content when dragged.
		this.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
	
	/**
	 * Calls only the inherited helper's endAnimation, without calling super.endAnimation.
	 */
	@Override
	public void endAnimation(){
		if(null != mAnimation){
			mAnimation.endAnimation();
		}	
	}
	
	@Override
	public void onSizeChanged() {
		
		// The parent's re-layout runs first; then a design width of 6 is scaled for the scrollbar,
		// only from API 16, where setScrollBarSize exists.
		super.onSizeChanged();
		
		// 对滚动条的处理
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
        	// Android4.1以上的对滚动条进行设置
        	setScrollBarSize(CoordinateUtils.getInstance().getScaledX(6.0F));
        }
	}
	
	@Override
	public void setAlpha(float alpha) {
		
		super.setAlpha(alpha);
		// Keeps visibility tied to alpha: 0 gives GONE, anything else VISIBLE.
		if (alpha == 0f) {
			setVisibility(GONE);
		} else {
			setVisibility(View.VISIBLE);
		}
	}
}
