/*
 * Shows the chat messages in a list and keeps that list in step with the ChatManager singleton.
 * The list is refilled when a local broadcast arrives, and also when the host switches between
 * teacher-only and all messages. onActivityCreated registers the ChatManager listener and the
 * broadcast receiver, and onDestroy unregisters both, so refreshes arrive only between those two
 * calls. A short tap on the list asks the OnChatViewListener to hide the keyboard, and the voice
 * button asks it for the mic. Callers switch the voice area between a mic image and a hand image.
 */
package com.quavivik.ralnotor.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.adapter.ChatMessageAdapter;
import com.quavivik.ralnotor.chat.ChatManager;
import com.quavivik.ralnotor.chat.MicManager;
import com.quavivik.ralnotor.listener.OnChatViewListener;
import com.quavivik.ralnotor.model.ChatMessageVO;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageListFragment extends BaseChatFragment implements View.OnClickListener {

	private ChatMessageAdapter adapter;

	/**
	 * Handed to the adapter once in initView, then only cleared and refilled in place, never
	 * reassigned.
	 */
	private final List<ChatMessageVO> list = new ArrayList<ChatMessageVO>();

	private ListView msgListView;
	
	/**
	 * Touch coordinates from ACTION_DOWN and ACTION_UP, compared to tell a tap from a scroll.
	 */
	private float startXPoint, startYPoint, endXPoint, endYPoint;

	private OnChatViewListener onChatViewListener = null;
	
	private View voiceCotainer = null;

	private ImageView imgVoice = null;

	private IntentFilter filter;

	LocalBroadcastManager manager = null;

	/**
	 * Chooses which ChatManager list the broadcast refill loads; showTeacherChat and showAllChat
	 * do not change it.
	 */
	private boolean isOnlyShowTeacher = false;

	// 添加新消息成功的广播
	private final BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction()
					.equals("intent_refresh_chat_messages")) {
				// The -1 default marks a missing extra, so a broadcast without a count is ignored;
				// the count is not used beyond that check.
				int newMessagesCount = intent.getIntExtra(
						"key_number_new_messages", -1);
				if (newMessagesCount != -1) {
					list.clear();
					if(isOnlyShowTeacher()){
						list.addAll(ChatManager.getInstance()
								.getTeacherChatMessage());
					}else{
						list.addAll(ChatManager.getInstance()
								.getNewChatMessage());
					}

					if (null != adapter) {
						adapter.notifyDataSetChanged();

						// only follow new messages when the list is near the bottom
						if (list.size() > 0 && msgListView.getLastVisiblePosition() == msgListView
								.getCount() - 2) {
							// With 10 rows after the refresh, this runs only when row 8 is the
							// last one visible; the test is an exact match, so a view showing row
							// 9, or one scrolled further up, stays where it is.
							scrollBottom();
						}
					}
				}
			}
		}
	};

	/**
	 * Does nothing until initView has created the adapter; the next broadcast may replace this
	 * list according to isOnlyShowTeacher.
	 */
	public void showTeacherChat(){
		if(null != list && null!= adapter){
			list.clear();
			list.addAll(ChatManager.getInstance().getTeacherChatMessage());
			adapter.notifyDataSetChanged();
		}
	}

	public void showAllChat(){
		if(null != list && null!= adapter){
			list.clear();
			list.addAll(ChatManager.getInstance().getNewChatMessage());
			adapter.notifyDataSetChanged();
		}
	}

	public void clearAllChat(){
		if(null != list){
			list.clear();
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.include_chat_layout, container,
				false);
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 注册监听器
		ChatManager.getInstance().registerListener();

		// 注册新消息广播
		filter = new IntentFilter();
		filter.addAction("intent_refresh_chat_messages");

		manager = LocalBroadcastManager.getInstance(getCurrentContext());
		manager.registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// manager is only set in onActivityCreated, so this relies on that call having happened
		// first.
		manager.unregisterReceiver(receiver);
		manager = null;
		if (null != adapter) {
			adapter.destroy();
		}
		list.clear();
		onChatViewListener = null;
		// 取消监听器
		ChatManager.getInstance().unregisterListener();
	}

	private void initView(View view) {
		msgListView = (ListView) view.findViewById(R.id.chat_listview);
		msgListView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					startXPoint = event.getX();
					startYPoint = event.getY();
				}
				if(event.getAction() == MotionEvent.ACTION_UP){
					endXPoint = event.getX();
					endYPoint = event.getY();
					
					// a tap (not a scroll) hides the soft keyboard
					if(Math.abs(endXPoint - startXPoint) < 30 && Math.abs(endYPoint - startYPoint) < 30){
						// Movement under 30 pixels on both axes counts as a tap, for example down
						// at (100,200) and up at (120,215) gives 20 and 15.
						if(getOnChatViewListener() != null) {
							getOnChatViewListener().hiddenInputSoft();
						}
					}
				}
				// Returning false leaves the event to the ListView, so scrolling and row clicks
				// still work.
				return false;
			}
		});
		adapter = new ChatMessageAdapter(getActivity(), list, getUserVO()
					.getUserId());
		msgListView.setAdapter(adapter);
		
		voiceCotainer =  view.findViewById(R.id.voice_bg);
		imgVoice = (ImageView)view.findViewById(R.id.iv_voice);
		imgVoice.setOnClickListener(this);
	}
	
	public void hiddenMicorHandup(){
		if(null != voiceCotainer){
			voiceCotainer.setVisibility(View.GONE);
		}
	}

	public void showMic(){
		if(voiceCotainer != null){
			voiceCotainer.setVisibility(View.VISIBLE);
		}
		if(imgVoice != null){
			imgVoice.setImageResource(R.drawable.btn_mic);
		}
	}

	public void showHandup(){
		if(voiceCotainer != null){
			voiceCotainer .setVisibility(View.VISIBLE);
		}

		// The hand image is set only in mode 2; in any other mode the container is shown with
		// whatever image it already had.
		if(MicManager.getCurrentMode() == 2) {
			if(null != imgVoice){
				imgVoice.setImageResource(R.drawable.btn_hand);
			}
		}
	}

	public void scrollBottom() {
		if (msgListView != null && adapter != null && adapter.getCount() > 0) {
			msgListView.setSelection(msgListView.getBottom());
		}
	}

	public OnChatViewListener getOnChatViewListener() {
		return onChatViewListener;
	}

	public void setOnChatViewListener(OnChatViewListener onChatViewListener) {
		this.onChatViewListener = onChatViewListener;
	}

	public boolean isOnlyShowTeacher() {
		return isOnlyShowTeacher;
	}

	public void setOnlyShowTeacher(boolean onlyShowTeacher) {
		isOnlyShowTeacher = onlyShowTeacher;
	}

	@Override
	public void onClick(View v) {
		// iv_voice is the only view that registers this fragment as its click listener.
		switch (v.getId()){
			case R.id.iv_voice:
				if(null != onChatViewListener){
					onChatViewListener.callMic(2);
				}
				break;
			default:
				break;
		}
	}
}
