/*
 * Shows a prompt card inflated from either a portrait or a landscape layout, with a looping
 * loading animation and a tip text chosen by type. Orientation and type must be set before the
 * view is inflated, because inflation reads both.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.live.R;

public class WBPromptView extends LinearLayout implements View.OnClickListener {
	/**
	 * Values compared against mOrientation; anything other than PORTRAIT selects the landscape
	 * layout.
	 */
	public static final String LAND = "land";
	public static final String PORTRAIT = "portrait";
	
	//布局控件
	private RelativeLayout mLayout;
	private TextView writeTipTv;
	private ImageView imageLoading;
	private AnimationDrawable loadingDrawable;
	//当前方向
	private String mOrientation = PORTRAIT;
	
	public interface OnClickPromptListener
	{
		public void onClickPrompt();
	}
	//点击事件回调
	private OnClickPromptListener mListener;
	//提示类型，决定提示文案
	private int mType;
	
	public WBPromptView(Context context, OnClickPromptListener listener
			, String teacherType, int type, String orientation)
	{
		super(context);
		// The setters run before initView because it reads mOrientation and mType.
		setOrientation(orientation);
		setTeacher(teacherType);
		setType(type);
		setOnClickPromptListener(listener);
		initView(context);
	}
	
	public WBPromptView(Context context, String orientation)
	{
		super(context);
		// mType keeps its default of 0, which gives the write-board tip, and no listener is set.
		setOrientation(orientation);
		initView(context);
	}
	
	private void  initView(Context context)
	{
		View root = null;
		if(PORTRAIT.equals(mOrientation)){
			// With a null parent the root's own layout params are dropped; the addView call below
			// supplies MATCH_PARENT instead.
			root = LayoutInflater.from(context).inflate(R.layout.live_wb_prompt_layout, null);
		}else{
			root = LayoutInflater.from(context).inflate(R.layout.live_wb_prompt_layout_land, null);
			
		}
		
		mLayout = (RelativeLayout)root.findViewById(R.id.relative_container);
		writeTipTv = (TextView) root.findViewById(R.id.write_description);
		imageLoading = (ImageView) root.findViewById(R.id.image_loading);
		// The image's drawable must be an AnimationDrawable, or this cast throws.
		loadingDrawable = (AnimationDrawable) imageLoading.getDrawable();
		loadingDrawable.start();
		
		// A type of 2 shows the PPT tip; 1 or any other value shows the write-board tip.
		String mTip = context.getString(R.string.live_invite_write_board_text);
		if (mType == 2) {
			mTip = context.getString(R.string.live_invite_ppt_text);
		} else if (mType == 1) {
			mTip = context.getString(R.string.live_invite_write_board_text);
		}
		writeTipTv.setText(mTip);
		mLayout.setOnClickListener(this);
		addView(root,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
	}

	public void setOnClickPromptListener(OnClickPromptListener listener)
	{
		mListener = listener;
	}
	
	
	public void setTeacher(String teacherType)
	{
	}
	
	public void setOrientation(String orientation)
	{
		mOrientation = orientation;
	}
	
	public void setType(int type)
	{
		mType = type;
	}
	
	/**
	 * Stops the animation and drops the reference.
	 */
	public void destroyAnim() {
		loadingDrawable.stop();
		loadingDrawable = null;
	}
	
	@Override
	public void onClick(View v)
	{
	}

}
