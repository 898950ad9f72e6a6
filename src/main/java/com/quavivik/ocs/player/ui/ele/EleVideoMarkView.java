/*
 * Reserves a positioned area on a page for video marks: the constructor sets layout params from
 * the element's layout attributes, then inflates a layout and keeps its videoMarkView LinearLayout
 * as the mark container. The view fills nothing itself; resumed hands the container to the command
 * receiver, and pending empties it. It takes part in page animation only through the IAnim calls,
 * and execAnimation does nothing.
 */
package com.quavivik.ocs.player.ui.ele;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.EffectInfo;
import com.quavivik.ocs.player.djinni.LayoutAttributes;
import com.quavivik.ocs.player.djinni.VideoElementInfo;
import com.quavivik.ocs.player.ui.OCSBaseView;
import com.quavivik.ocs.player.ui.page.BasePageView;
import com.quavivik.ocs.player.utils.CoordinateUtils;

import java.util.List;

/**
 * 视频标记控件
 */

public class EleVideoMarkView extends RelativeLayout implements EleBaseView.IAnim {

	private VideoElementInfo mVideoElementInfo;

	private LayoutAttributes mLayoutAttributes;

	private List<EffectInfo> mEffectInfos;

	private boolean mFullScreen = true;

	private OCSBaseView.INotifyCommand mINotifyCommand;

	/**
	 * Set once by initView in the constructor; both pending and resumed use it.
	 */
	private LinearLayout sVideoMarkLayout = null;

	public EleVideoMarkView(Context context, VideoElementInfo videoElementInfo, LayoutAttributes layoutAttributes,
			List<EffectInfo> list, OCSBaseView.INotifyCommand iNotifyCommand) {
		this(context, (AttributeSet) null, videoElementInfo, layoutAttributes, list, iNotifyCommand);
	}

	public EleVideoMarkView(Context context, AttributeSet attributeset, VideoElementInfo videoElementInfo,
			LayoutAttributes layoutAttributes, List<EffectInfo> list, OCSBaseView.INotifyCommand iNotifyCommand) {
		this(context, attributeset, 0, videoElementInfo, layoutAttributes, list, iNotifyCommand);
	}

	public EleVideoMarkView(Context context, AttributeSet attributeset, int i, VideoElementInfo videoElementInfo,
			LayoutAttributes layoutAttributes, List<EffectInfo> list, OCSBaseView.INotifyCommand iNotifyCommand) {
		super(context, attributeset, i);

		mVideoElementInfo = videoElementInfo;
		mLayoutAttributes = layoutAttributes;
		mEffectInfos = list;
		mINotifyCommand = iNotifyCommand;

		// Layout params are set from the attributes first, and the inflated content is added
		// afterwards.
		loadContent();

		initView();
	}

	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.ocs_player_ele_videomark_layout, null);
		addView(view);
		sVideoMarkLayout = (LinearLayout) view.findViewById(R.id.videoMarkView);
	}

	private void loadContent() {

		widgetLayout((int) mLayoutAttributes.getX(), (int) mLayoutAttributes.getY(),
				(int) mLayoutAttributes.getWidth(), (int) mLayoutAttributes.getHeight());
	}

	@Override
	public void execAnimation(int index) {
	}

	@Override
	public void pending() {
		// Removes every child from the mark container.
		sVideoMarkLayout.removeAllViews();
	}

	public void resumed() {
		// Sends the video-mark-resumed command with no second argument and the mark container as
		// the last one.
		mINotifyCommand.notifyCommand(Constant.COMMAND_CONTROL_VIDEOMARK_RESUMED, null, sVideoMarkLayout);
	}

	/**
	 * Converts design coordinates to screen positions and scales the size, in the same way as
	 * EleTextView.
	 */
	private void widgetLayout(int x, int y, int width, int height) {
		setLayoutParams(BasePageView.getLayoutParams(
				CoordinateUtils.getInstance(getContext()).getConvertedX(x),
				CoordinateUtils.getInstance(getContext()).getConvertedY(y),
				CoordinateUtils.getInstance(getContext()).getScaledX(width),
				CoordinateUtils.getInstance(getContext()).getScaledY(height)));
	}
}
