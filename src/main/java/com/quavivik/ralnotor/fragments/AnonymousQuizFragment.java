/*
 * Shows a login prompt card for the anonymous quiz in either a landscape or a portrait layout,
 * chosen from the current screen orientation and chosen again on each configuration change.
 * Tapping the login button in either layout forwards to the OnLiveRoomCallbackListener set by the
 * host and reports a click event. When a result with request code 107 comes back, a host
 * BaseClasswareActivity is asked to run its follow-up action. The listener must be set through the
 * setter before a tap has any effect, and onDestroy clears it.
 */
package com.quavivik.ralnotor.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.activity.BaseClasswareActivity;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.listener.OnLiveRoomCallbackListener;
import com.quavivik.ralnotor.utils.LogUtils;

public class AnonymousQuizFragment extends Fragment {

	/**
	 * Both layouts come from the same inflated view. setLandOrPortraitView makes only one of them
	 * visible at a time.
	 */
	private LinearLayout anonymous_quiz_land;
	private LinearLayout anonymous_quiz_portrait;
	private OnLiveRoomCallbackListener onLiveRoomCallbackListener;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		
		getArguments();
		
        View view = inflater.inflate(R.layout.anonymous_quiz, container, false);
        init(view);
        
        return view;
    }

	private void init(View view) {
		anonymous_quiz_land = (LinearLayout)view.findViewById(R.id.anonymous_quiz_land);
		anonymous_quiz_portrait = (LinearLayout)view.findViewById(R.id.anonymous_quiz_portrait);
		setLandOrPortraitView();
		
		// Each layout has its own button with the same id. The button is therefore looked up
		// inside each container, because a lookup on the root view would return only the first
		// match.
		Button btnLog = (Button)anonymous_quiz_land.findViewById(R.id.btn_login_quiz);
		btnLog.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				callLoginActivity();
			}
		});
		
		btnLog = (Button)anonymous_quiz_portrait.findViewById(R.id.btn_login_quiz);
		btnLog.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				callLoginActivity();
			}
		});
	}
	
	private void callLoginActivity() {
		// Without a listener the tap does nothing, and no analytics event is sent either.
		if (getOnLiveRoomCallbackListener() != null) {
			getOnLiveRoomCallbackListener().callLoginActivity();
			
			BIReportUtils.onEvent(getActivity(), "roomquizcard_loginclick", null);
		}
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// This callback runs when the host handles the configuration change itself, so the
		// existing view has to switch layouts in place.
		setLandOrPortraitView();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Releases the layout references. setLandOrPortraitView dereferences them, so it must not
		// run after this point.
		anonymous_quiz_land = null;
		anonymous_quiz_portrait = null;
		
		setOnLiveRoomCallbackListener(null);
	}

	private void setLandOrPortraitView() {
		if (isLand()) {
			anonymous_quiz_land.setVisibility(View.VISIBLE);
			anonymous_quiz_portrait.setVisibility(View.GONE);
		} else {
			anonymous_quiz_land.setVisibility(View.GONE);
			anonymous_quiz_portrait.setVisibility(View.VISIBLE);
		}
	}
	
	private boolean isLand() {
		Configuration config = getResources().getConfiguration();
		int ori = config.orientation;
		// Only an explicit landscape value counts as landscape; an undefined orientation falls
		// through to the portrait layout.
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Logs every request code, but forwards only code 107, and only when the host is a
		// BaseClasswareActivity. The result code is not examined.
		LogUtils.d("---------------------", "" + requestCode);
		// 107: returning from the login started for the anonymous quiz
		if (requestCode == 107
				&& getActivity() != null 
				&& getActivity() instanceof BaseClasswareActivity) {
			((BaseClasswareActivity)getActivity()).followUpActionAnonymousQuiz();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public OnLiveRoomCallbackListener getOnLiveRoomCallbackListener() {
		return onLiveRoomCallbackListener;
	}

	public void setOnLiveRoomCallbackListener(
			OnLiveRoomCallbackListener onLiveRoomCallbackListener) {
		this.onLiveRoomCallbackListener = onLiveRoomCallbackListener;
	}

}
