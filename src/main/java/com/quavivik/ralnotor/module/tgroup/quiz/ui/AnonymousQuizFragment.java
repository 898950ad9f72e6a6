/*
 * Shows a login prompt where the quiz would be, for users who are not logged in. One layout holds
 * a landscape copy and a portrait copy of the prompt, and only the copy that matches the current
 * orientation is visible. Each copy's login button goes to a listener set by the host and records
 * a click event. The visible copy is picked when the view is built and again on each configuration
 * change, and onDestroy clears the views and the listener.
 */
package com.quavivik.ralnotor.module.tgroup.quiz.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.listener.OnLiveRoomCallbackListener;
import com.quavivik.ralnotor.live.R;

/**
 * 未登录的时候变成登陆框
 */
public class AnonymousQuizFragment extends Fragment{
	/**
	 * Both containers come from the same layout, and exactly one of them is visible at a time.
	 */
	private LinearLayout anonymous_quiz_land;
	private LinearLayout anonymous_quiz_portrait;
	/**
	 * Set by the host; while it is null, login clicks do nothing.
	 */
	private OnLiveRoomCallbackListener onLiveRoomCallbackListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		getArguments();
		View rootView = inflater.inflate(R.layout.live_anonymous_quiz, container, false);
		init(rootView);
		return rootView;
	}

	/**
	 * 横屏与竖屏初始化
	 * @param v
	 */
	private void init(View v) {
		anonymous_quiz_land = (LinearLayout) v.findViewById(R.id.anonymous_quiz_land);
		anonymous_quiz_portrait = (LinearLayout) v.findViewById(R.id.anonymous_quiz_portrait);
		setLandOrPortraitView();
		Button btnLogin = (Button) anonymous_quiz_land.findViewById(R.id.btn_login_quiz);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    callLoginActivity();
			}
		});
		
		// The portrait copy uses the same button id, so the button is looked up inside its own
		// container rather than from the root view.
		Button btnLoginPortrait = (Button) anonymous_quiz_portrait.findViewById(R.id.btn_login_quiz);
		btnLoginPortrait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    callLoginActivity();
			}
		});
	}

    private void callLoginActivity(){
        // The click event is reported only when a listener takes the call, so a click with no
        // listener is neither acted on nor counted.
        if(getOnLiveRoomCallbackListener() != null){
            getOnLiveRoomCallbackListener().callLoginActivity();
            BIReportUtils.onEvent(getActivity(), "roomquizcard_loginclick", null);
        }
    }
	
	/**
	 * 横竖屏切换，控制界面显示
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setLandOrPortraitView();
	}

	/**
	 * 销毁对象
	 */
    public void onDestroy(){
    	super.onDestroy();
    	// Clearing these fields releases the views and the host callback once the fragment is
    	// destroyed.
    	anonymous_quiz_land = null;
    	anonymous_quiz_portrait = null;
    	setOnLiveRoomCallbackListener(null);
    }

	/**
	 * 设置横竖屏的View显示哪一个
	 */
	private void setLandOrPortraitView() {
		// Any orientation other than landscape, including square or undefined, shows the portrait
		// copy.
		if (isLand()) {
			anonymous_quiz_land.setVisibility(View.VISIBLE);
			anonymous_quiz_portrait.setVisibility(View.GONE);
		} else {
		    anonymous_quiz_land.setVisibility(View.GONE);
	        anonymous_quiz_portrait.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 是否是横屏
	 * @return
	 */
	private boolean isLand(){
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        LogUtils.d("---------------------",requestCode+"");
        super.onActivityResult(requestCode,resultCode,data);
    }

    public OnLiveRoomCallbackListener getOnLiveRoomCallbackListener(){
        return onLiveRoomCallbackListener;
    }

    public void setOnLiveRoomCallbackListener(OnLiveRoomCallbackListener onLiveRoomCallbackListener){
        this.onLiveRoomCallbackListener = onLiveRoomCallbackListener;
    }
}
