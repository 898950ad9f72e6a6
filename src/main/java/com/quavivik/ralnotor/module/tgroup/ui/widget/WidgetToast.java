/*
 * Shows a small notice with a title, a text and an icon loaded through HJImageLoader inside a
 * ViewGroup the caller supplies, and removes it after duration milliseconds. show clips the texts,
 * attaches the inflated view, starts the icon load and schedules hideRun. hide cancels a pending
 * icon load and detaches the view.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.live.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class WidgetToast {
	/**
	 * These are character limits; the check methods overwrite the stored fields, so a 20-character
	 * title becomes its first 13 characters and getTitle returns that shortened title after show.
	 */
	private final int MAX_TITLE = 13;
	private final int MAX_CONTENT = 60;

	private long duration;
	private String icon;
	private String title;
	private String content;

	private DisplayImageOptions mImageOptions;
	private View mView;
	private TextView titleTv;
	private TextView contentTv;
	private ImageView iconIv;

	public WidgetToast(Context context, long duration, String icon, String title, String content){
		this.duration = duration;
		this.icon = icon;
		this.title = title;
		this.content = content;

		this.mImageOptions = HJImageLoader.getInstance_v2().getDisplayImageOptions(R.drawable.live_icon_widget);
		mView = LayoutInflater.from(context).inflate(R.layout.live_toast_widget, null);
		titleTv = (TextView) mView.findViewById(R.id.title);
		contentTv = (TextView) mView.findViewById(R.id.content);
		iconIv = (ImageView) mView.findViewById(R.id.icon);
	}

	/**
	 * title must be non-null by the time show runs, or length() throws a NullPointerException; the
	 * same holds for content.
	 */
	private String checkTitleLength(){
		if(title.length() > MAX_TITLE){
			title = title.substring(0, MAX_TITLE);
		}

		return title;
	}

	private String checkContentLength(){
		if(content.length() > MAX_CONTENT){
			content = content.substring(0, MAX_CONTENT);
		}

		return content;
	}

	public long getDuration(){
		return duration;
	}

	public void setDuration(long duration){
		this.duration = duration;
	}

	public String getIcon(){
		return icon;
	}

	public void setIcon(String icon){
		this.icon = icon;
	}

	public String getTitle(){
		return title;
	}

	public void setTitle(String title){
		this.title = title;
	}

	public String getContent(){
		return content;
	}

	public void setContent(String content){
		this.content = content;
	}

	final Handler mHandler = new Handler();

	public void show(ViewGroup vg){
		// Cancelling the pending hide and detaching first make repeated show calls work: the timer
		// restarts, and mView is never added while it still has a parent, which addView would
		// reject.
		mHandler.removeCallbacks(hideRun);

		hide();
		vg.addView(mView);
		titleTv.setText(checkTitleLength());
		contentTv.setText(checkContentLength());

		HJImageLoader.getInstance_v2().displayImage(icon, iconIv, mImageOptions);

		mHandler.postDelayed(hideRun, duration);
	}

	public void hide(){
		HJImageLoader.getInstance_v2().cancelDisplayTask(iconIv);
		// When the view is not attached, hide only cancels the icon load.
		if(mView.getParent() != null){
			((ViewGroup) mView.getParent()).removeAllViews();
		}
	}

	private Runnable hideRun = new Runnable(){
		@Override
		public void run(){
			hide();
		}
	};
}
