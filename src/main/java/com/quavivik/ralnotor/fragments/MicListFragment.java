/*
 * Drives the mic-queue panel of a chat room: a grid of users currently on mic, a hand-raise count
 * and position line, and one button whose label and enabled state follow the room mode (0 mic
 * queue, 1 muted, 2 hand raise, per the code's own comments), the user's isAddedMic and isHandup
 * flags, and whether the user is a teacher or logged in. MicManager pushes list, hand-queue and
 * mode changes through the OnMicStatusListener methods once onActivityCreated registers this
 * fragment. Result callbacks such as setHandUp or setAddMicQueue flip the flags, relabel the
 * button and then forward to the OnMicEventListener. While on mic in mode 0, a 600-second
 * countdown runs and calls exitMic when it reaches zero. The instance, notification, handler,
 * countdown and label strings are static, so every instance of the class shares them.
 */
package com.quavivik.ralnotor.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.adapter.MicUserListAdapter;
import com.quavivik.ralnotor.chat.MicManager;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.interfaces.CommonDialogCallback;
import com.quavivik.ralnotor.listener.OnMicEventListener;
import com.quavivik.ralnotor.listener.OnMicStatusListener;
import com.quavivik.ralnotor.model.MicUserVO;
import com.quavivik.ralnotor.services.ExceuteRoomReceiver;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.DialogUtils;
import com.quavivik.ralnotor.utils.RoomModeUtils;
import com.quavivik.ralnotor.utils.Utils;
import com.quavivik.ralnotor.widget.SpeakNotification;
import com.quavivik.icek.UserRoleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import util.ToastHelper;

/**
 * 麦序列表fragment
 */
public class MicListFragment extends BaseChatFragment implements View.OnClickListener, OnMicStatusListener {
	/**
	 * Lazily created by getInstance; onDestroy does not clear it, so later calls return the same
	 * object.
	 */
	private static MicListFragment fragment = null;

	private GridView gridView = null;
	private MicUserListAdapter adapter = null;

	/**
	 * Created in onCreateView only if missing; cancelled and set to null in onDestroy.
	 */
	private static SpeakNotification speakNotification = null;

	private TextView txtMicDesc = null;

	// 手势队列人数
	private TextView tvHandNum = null;

	/**
	 * Holds whatever list updateMicList last received, by reference rather than a copy; onDestroy
	 * empties it and sets it to null.
	 */
	private LinkedList<MicUserVO> mic_list = new LinkedList<MicUserVO>();
	/**
	 * User ids in hand-raise order, so index i means queue position i + 1; replaced by
	 * updateHandlistByStudent only in mode 2.
	 */
	private List<Integer> hand_list = new ArrayList<Integer>();

	private TextView txtEmptyView = null;

	/**
	 * Filled from string resources in onCreateView; the button-label code reads these, so it must
	 * not run before the view is created.
	 */
	private static String action_mic_open;
	private static String action_hand_open;
	private static String not_allow_hand_full;
	private static String not_allow_hand;
	private static String not_allow_mic;
	private static String no_mic_user;
	private static String no_hand_user;
	private static String mic_list_full;
	private OnMicEventListener onMicEventListener = null;
	private boolean isReq = false;

	public boolean myIsTeacher = false;
	/**
	 * Posts timeRunnable once per second while the mic countdown runs.
	 */
	private static Handler timeHandler = new Handler();

	/**
	 * Seconds left on the mic countdown; startTimer and stopTimer both reset it to 600.
	 */
	private static int timeDelay = 600;
	private Button btnReqMic;
	private static final String SCREEN_PORTRAIT = "portrait";
	private static final String SCREEN_LANDSCAPE = "landscape";

	/**
	 * 1-based hand-queue position set by hasHandupUserID; it keeps its old value (first 1) when
	 * the user is not found.
	 */
	private int myHandQueueNo = 1;

	/**
	 * True from setAddMicQueue until setLeaveMicQueue; isHandup covers setHandUp until setHandOff
	 * or a leave, and isBackground covers onStop until onResume.
	 */
	private boolean isAddedMic = false;
	private boolean isBackground = false;
	private boolean isHandup = false;

	// 手势队列学生人数
	private int handStudentCount = 0;

	/**
	 * Requested orientation captured in onActivityCreated; the hand up/down analytics events use
	 * it to pick the uimode value.
	 */
	private int mOrient;

	static MicListFragment getInstance() {
		if (fragment == null) {
			fragment = new MicListFragment();
		}
		return fragment;
	}

	public void setTeacherRole(final boolean isTeacher) {
		this.myIsTeacher = isTeacher;
	}

	private AudioManager mAudioManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_mic_layout, container, false);

		action_mic_open = SystemContext.getInstance().getContext().getString(R.string.action_mic_open);
		action_hand_open = SystemContext.getInstance().getContext().getString(R.string.action_hand_open);
		not_allow_hand_full = SystemContext.getInstance().getContext().getString(R.string.not_allow_hand_full);
		not_allow_mic = SystemContext.getInstance().getContext().getString(R.string.not_allow_mic);
		no_mic_user = SystemContext.getInstance().getContext().getString(R.string.no_mic_user);
		no_hand_user = SystemContext.getInstance().getContext().getString(R.string.no_hand_user);
		mic_list_full = SystemContext.getInstance().getContext().getString(R.string.mic_list_full);
		not_allow_hand = SystemContext.getInstance().getContext().getString(R.string.not_allow_hand);

		txtMicDesc = (TextView) v.findViewById(R.id.txtMicDesc);
		txtMicDesc.setVisibility(View.GONE);
		tvHandNum = (TextView) v.findViewById(R.id.tv_online_hand_num);

		btnReqMic = (Button) v.findViewById(R.id.btnMic);
		btnReqMic.setOnClickListener(this);
		btnReqMic.setText(action_mic_open);

		gridView = (GridView) v.findViewById(R.id.micUserList);
		txtEmptyView = (TextView) v.findViewById(R.id.txtEmptyView);
		// The adapter receives the current user's id along with the grid data.
		adapter = new MicUserListAdapter(getActivity(), getUserVO().getUserId());
		gridView.setAdapter(adapter);

		if (speakNotification == null) {
			speakNotification = new SpeakNotification();
		}
		// Used only by setAddMicQueue to check for a wired headset.
		mAudioManager = (AudioManager) getCurrentContext().getSystemService(Context.AUDIO_SERVICE);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stopping the timer first keeps a pending tick from calling exitMic after teardown.
		// Unregistering from MicManager afterwards keeps its callbacks from reaching the nulled
		// adapter and lists.
		stopTimer();
		isAddedMic = false;
		isHandup = false;
		MicManager.clearAll();
		MicManager.unregisterListener();
		MicManager.setOnMicStatusListener(null);
		adapter = null;
		isReq = false;

		if (mic_list != null) {
			mic_list.clear();
			mic_list = null;
		}

		if (hand_list != null) {
			hand_list.clear();
			hand_list = null;
		}

		if (speakNotification != null) {
			speakNotification.cancelNotification();
			speakNotification = null;
		}
		isBackground = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Back in the foreground, so the on-mic notification is no longer needed.
		if (speakNotification != null) {
			speakNotification.cancelNotification();
		}
		isBackground = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		isBackground = true;

		// Shows the notification only if the user is still on mic when the fragment stops.
		execNoticationTip();
	}

	/**
	 * 发送notification提示
	 */
	private void execNoticationTip() {
		if (isAddedMic && speakNotification != null) {
			speakNotification.setActivity(getActivity());
			speakNotification.showNotification();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Registered here rather than in onCreateView, so callbacks arrive only after the views
		// and adapter exist.
		MicManager.registerListener();
		MicManager.setOnMicStatusListener(this);
		Activity ac = getActivity();
		if (ac != null) {
			mOrient = ac.getRequestedOrientation();
		}
	}

	@Override
	public void onClick(View v) {
		// Guests are sent to the login screen instead of requesting; the event is recorded only
		// when a listener is set.
		if (isLoginUser()) {
			requestMic();
		} else { // 游客访问需跳转到登陆界面
			if (getOnMicEventListener() != null) {
				getOnMicEventListener().callLoginActivity();
				BIReportUtils.onEvent(getCurrentContext(), "room_micup", null);
			}
		}

	}

	/**
	 * 释放麦序
	 */
	private void exitMic() {
		// Without a network, a toast is shown and nothing is sent. The same MicManager.exitMic
		// call serves both to leave the mic and to lower a raised hand.
		if (!DeviceUtils.isNetwork(getCurrentContext())) {
			ToastHelper.makeText(getCurrentContext(), SystemContext.getInstance().getContext().getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
			return;
		}
		MicManager.exitMic(ExceuteRoomReceiver.currentRoomID);
	}

	/**
	 *
	 * @param isTeacher
	 *            是否为老师
	 */
	private void requestMic(final boolean isTeacher) {
		if (!DeviceUtils.isNetwork(getCurrentContext())) {
			ToastHelper.makeText(getCurrentContext(), SystemContext.getInstance().getContext().getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
			return;
		}
		// The button stays disabled until a result callback or a list or mode update enables it
		// again.
		disabledButton();
		// A user who is on mic or has a hand up leaves instead, so a second tap toggles.
		if (isHandup || isAddedMic) {
			exitMic();
		} else {
			MicManager.requestMic(isTeacher, ExceuteRoomReceiver.currentRoomID);
		}
	}

	/**
	 * 刷新麦序列表
	 *
	 * @param micList
	 */
	@Override
	public void refreshMicList(final LinkedList<MicUserVO> micList) {
		// Unlike updateMicList, this does not store the list, change the column count or touch the
		// button.
		adapter.setUserData(micList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 更新麦序列表
	 *
	 * @param _mic_list
	 */
	@Override
	public void updateMicList(final LinkedList<MicUserVO> _mic_list) {

		int size = _mic_list.size();

		mic_list = _mic_list;

		// Columns are capped at three: 5 users give 3 columns, 2 users give 2.
		int colum = size > 3 ? 3 : size;
		gridView.setNumColumns(colum);

		adapter.setUserData(_mic_list);
		adapter.notifyDataSetChanged();

		// 检查麦序空位状态
		if (!isAddedMic && !isHandup) {
			if (MicManager.getCurrentMode() == 2) { // 举手模式
				if (RoomModeUtils.isAllowHandup()) {
					// Thirty students is the limit. At or above it, logged-in users get a disabled
					// full label, and guests keep an enabled button so a tap still reaches login.
					if (handStudentCount < 30) {
						enabledButton();
						if (myIsTeacher) {
							btnReqMic.setText(action_mic_open);
						} else {
							btnReqMic.setText(action_hand_open);
						}
					} else {
						if (isLoginUser()) {
							disabledButton();
						} else {
							enabledButton();
						}
						btnReqMic.setText(not_allow_hand_full);
					}
				}
			} else if (MicManager.getCurrentMode() == 0) { // 上麦模式
				if (RoomModeUtils.isAllowJoinmicqueue()) {
					if (MicManager.isAllowRequestMic()) {
						enabledButton();
						btnReqMic.setText(action_mic_open);
					} else {
						disabledButton();
						btnReqMic.setText(mic_list_full);
					}
				} else {
					disabledButton();
					btnReqMic.setText(not_allow_mic);
				}
			}
		}

		if (size == 0) {
			txtEmptyView.setVisibility(View.VISIBLE);
			setTextEmptyInfo();
		} else {
			txtEmptyView.setVisibility(View.GONE);
		}
	}

	private void showToastMessage(String message) {
		ToastHelper.makeText(getCurrentContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 检查我的手势信息
	 */
	private boolean hasHandupUserID() {
		// Scans hand_list for the current user and records the position as a side effect: with
		// hand_list [12, 7, 42] and user 42, myHandQueueNo becomes 3. It returns false without
		// scanning whenever isHandup is false.
		if (!isHandup){

			return false;
		}

		int size = hand_list.size();
		int my_userID = getUserVO().getUserId();

		for (int i = 0; i < size; i++) {
			if (hand_list.get(i) == my_userID) {
				myHandQueueNo = i + 1;
				return true;
			}
		}
		return false;
	}

	@Override
	public void updateRoomMode(int newMode) {
		// 禁言模式
		if (MicManager.getCurrentMode() == 1) {
			disabledButton();
			btnReqMic.setText(not_allow_mic);

			if (getOnMicEventListener() != null) {
				getOnMicEventListener().updateRoomMode(newMode);
			}
			return;
		} else { // 非禁言模式
			// 针对学生
			if (!myIsTeacher) {
				// In any non-muted mode, students lose their hand-up state and go through the full
				// leave path, which relabels the button for the new mode.
				isHandup = false;
				setLeaveMicQueue();
			} else// 针对老师
			if (MicManager.getCurrentMode() == 2) { // 远程降低模式为手势时老师上麦下麦
				if (!isAddedMic){
					enabledButton();
					btnReqMic.setText(action_mic_open);
				}
			}
		}
		setTextEmptyInfo();
	}

	/**
	 * 根据状态设置空信息
	 */
	private void setTextEmptyInfo() {
		// Modes 0 and 1 show the no-mic text, mode 2 the no-hand text; any other value leaves the
		// text unchanged.
		switch (MicManager.getCurrentMode()) {
			case 0:
			case 1:
				txtEmptyView.setText(no_mic_user);
				break;
			case 2:
				txtEmptyView.setText(no_hand_user);
				break;
		}
	}

	/**
	 * 设置手势信息
	 * 
	 * @param no
	 *            第几位置
	 */
	private void showHandInfo(final int no) {
		txtMicDesc.setVisibility(View.VISIBLE);
		txtMicDesc.setText(SystemContext.getInstance().getContext().getString(R.string.mic_list_desc, "" + no));
	}

	private void hiddenHandInfo() {
		txtMicDesc.setVisibility(View.GONE);
	}

	@Override
	public void updateHandList(List<Integer> userHandList) {
		// Teachers ignore hand-queue updates entirely.
		if (!myIsTeacher) {
			updateHandlistByStudent(userHandList);
		}
	}
	/**
	 * Counts hand-queue entries that are not teachers, for example a teacher plus two students
	 * gives 2; teacher ids are only logged. The parameter shadows the field of the same name.
	 */
	private int checkMaxStatus(List<Integer> hand_list){
		int hand = 0;
		int l = hand_list.size();
		for (int i = 0; i < l; i++) {
			if (!UserRoleManager.getInstance().isTeacher(hand_list.get(i))){
				hand++;
			}else{
				Log.i("=======",String.valueOf(hand_list.get(i)) + "");
			}
		}
		return hand;
	}
	/**
	 * 手势队列更新(学生)
	 */
	private void updateHandlistByStudent(List<Integer> _hand_list) {

		if (myIsTeacher) {
			return;
		}

		if (MicManager.getCurrentMode() == 2) { // 举手模式
			// Hand-queue updates are ignored outside mode 2.
			this.hand_list = _hand_list;

			handStudentCount = 0;

			handStudentCount = checkMaxStatus(_hand_list);
			int l = hand_list.size();

			// An empty queue hides both the count and the user's own position.
			if (l == 0) {
				tvHandNum.setVisibility(View.GONE);
				hiddenHandInfo();
			} else if (isHandup && !isAddedMic) { // 手势队列中并且还没上麦
				// The position shows only if the user is actually found; otherwise the previous
				// text stays.
				if (hasHandupUserID()) {
					showHandInfo(myHandQueueNo);
					if (getOnMicEventListener() != null) {
						getOnMicEventListener().showCurrentHandInfo(SystemContext.getInstance().getContext().getString(R.string.mic_list_desc_land, myHandQueueNo + ""));
					}
				}
				if (l > 0) {
					tvHandNum.setVisibility(View.VISIBLE);
					tvHandNum.setText(SystemContext.getInstance().getContext().getString(R.string.online_hand_num, l + ""));
				} else {
					tvHandNum.setVisibility(View.GONE);
				}
			} else if (!isAddedMic && !isHandup) { // 不在上麦中也不在手势列表中
				if (l > 0) {
					tvHandNum.setVisibility(View.VISIBLE);
					tvHandNum.setText(SystemContext.getInstance().getContext().getString(R.string.online_hand_num, l + ""));
				} else {
					tvHandNum.setVisibility(View.GONE);
				}

				if (RoomModeUtils.isAllowHandup()) {
					showHandStatus();
				}
			}
		}
	}

	private void showHandStatus() {
		// At 30 or more students, a logged-in user is blocked with the full label, while a guest
		// gets an enabled raise-hand button that leads to login.
		if (handStudentCount >= 30) {
			if (isLoginUser()) {
				disabledButton();
				btnReqMic.setText(not_allow_hand_full);
			} else {
				enabledButton();
				btnReqMic.setText(action_hand_open);
			}
		} else {
			enabledButton();
			btnReqMic.setText(action_hand_open);
		}
	}

	/**
	 * 麦序控制
	 */
	public void requestMic() {
		// Idle users send a request, users with a hand up must confirm lowering it in a dialog,
		// and users on mic leave directly.
		if (!isAddedMic && !isHandup) {
			requestMic(myIsTeacher);
		} else if (isHandup && !isAddedMic) {
			showHandoffDialog();
		} else if (isAddedMic) {
			exitMic();
		}
	}

	/**
	 * 弹出手势下降的对话框
	 */
	private void showHandoffDialog() {
		DialogUtils.showCommonAlertDialog(getActivity(), getString(R.string.handoff_tips), getString(R.string.handoff), getString(R.string.cancel), new CommonDialogCallback() {
			@Override
			public void doPositiveAction() {
				// Confirming lowers the hand through the same exit call used to leave the mic.
				exitMic();
			}

			@Override
			public void doNegativeAction() {
			}
		});
	}

	/**
	 * 助教可以处理的事情
	 */
	public void managerAddtoMic() {
		// Runs the same path as a confirmed join, flags and countdown included.
		setAddMicQueue();
	}

	// =============================上麦行为结果回调处理===========================//

	public OnMicEventListener getOnMicEventListener() {
		return onMicEventListener;
	}

	public void setOnMicEventListener(OnMicEventListener onMicEventListener) {
		this.onMicEventListener = onMicEventListener;
	}

	private Runnable timeRunnable = new Runnable() {
		@Override
		public void run() {
			// Ticks once per second and reposts itself until the count reaches zero, then exits
			// the mic. The listener gets the remaining time in milliseconds on every tick, zero
			// included: the first tick after startTimer passes 599000.
			timeDelay--;
			if (timeDelay <= 0) {
				exitMic();
			} else {
				timeHandler.postDelayed(timeRunnable, 1000);
			}
            if (getOnMicEventListener() != null) {
                getOnMicEventListener().setTimeDelay(Utils.stringForTime(timeDelay * 1000));
            }
		}
	};

	private void startTimer() {
		timeDelay = 600;
		// Removing any queued tick before posting keeps two runnables from running at once, which
		// would count down twice as fast.
		timeHandler.removeCallbacks(timeRunnable);
		timeHandler.postDelayed(timeRunnable, 1000);
	}

	private void stopTimer() {
		timeDelay = 600;
		timeHandler.removeCallbacks(timeRunnable);
	}

	/**
	 * 设置麦序按钮状态
	 */
	public void setMicStatus() {
		// Only idle students are affected; teachers and users on mic or with a hand up keep their
		// button as it is.
		if (isAddedMic || isHandup || myIsTeacher) { // 上麦、手势队列中、老师身份都不设置
			return;
		}
		if (MicManager.getCurrentMode() == 2) {
			if (!RoomModeUtils.isAllowHandup()) { // 不允许举手
				if (isLoginUser()) {
					disabledButton();
					btnReqMic.setText(not_allow_hand);
				} else {
					enabledButton();
					btnReqMic.setText(action_hand_open);
				}
			} else {
				// The countdown is stopped whenever the mode allows requests, before the button is
				// relabeled.
				stopTimer();
				showHandStatus();
			}
		} else {
			if (!RoomModeUtils.isAllowJoinmicqueue()) { // 学生不允许上麦
				if (isLoginUser()) {
					disabledButton();
					btnReqMic.setText(not_allow_mic);
				} else {
					enabledButton();
					btnReqMic.setText(action_mic_open);
				}
			} else {
				stopTimer();
				if (MicManager.isAllowRequestMic()) {
					enabledButton();
					btnReqMic.setText(action_mic_open);
				} else {
					disabledButton();
					btnReqMic.setText(mic_list_full);
				}
			}
		}

		// Runs on every path that gets past the early return above.
		if (getOnMicEventListener() != null) {
			getOnMicEventListener().setMicStatus();
		}
	}

	private void disabledButton() {
		if (btnReqMic.isEnabled()) {
			btnReqMic.setEnabled(false);
		}
	}

	private void enabledButton() {
		if (!btnReqMic.isEnabled()) {
			btnReqMic.setEnabled(true);
		}
	}

	public void setHandUp() {
		// 埋点横竖屏上报
		String uiMode = SCREEN_PORTRAIT;
		// Any orientation other than landscape, unspecified included, is reported as portrait.
		if (mOrient == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			uiMode = SCREEN_LANDSCAPE;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("uimode", uiMode);
		BIReportUtils.onEvent(getActivity(), "room_handup", map);

		isHandup = true;
		enabledButton();
		// Called only for its side effect on myHandQueueNo. If the user is not yet in hand_list,
		// the previous position is shown.
		hasHandupUserID();
		showHandInfo(myHandQueueNo);
		if (getOnMicEventListener() != null) {
			getOnMicEventListener().showCurrentHandInfo(SystemContext.getInstance().getContext().getString(R.string.mic_list_desc_land, myHandQueueNo + ""));
		}
		// The button stays enabled with the close label so the same button lowers the hand.
		btnReqMic.setText(SystemContext.getInstance().getContext().getString(R.string.action_hand_close));

		if (getOnMicEventListener() != null) {
			getOnMicEventListener().setHandupSuccess();
		}
	}

	public void setHandOff() {
		Log.i("==============>>>>>", "hand off");

		// 埋点横竖屏上报
		String uiMode = SCREEN_PORTRAIT;
		if (mOrient == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			uiMode = SCREEN_LANDSCAPE;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("uimode", uiMode);
		BIReportUtils.onEvent(getActivity(), "room_handdown", map);

		isHandup = false;
		hiddenHandInfo();

		// A user still on mic keeps the close-mic label.
		if (isAddedMic) {
			enabledButton();
			btnReqMic.setText(getCurrentContext().getResources().getString(R.string.action_mic_close));
		} else {
			// Muted mode returns early, so the listener is not told about the hand-off.
			if (MicManager.getCurrentMode() == 1) {
				disabledButton();
				btnReqMic.setText(not_allow_mic);
				return;
			}

			if (RoomModeUtils.isAllowHandup()) {
				showHandStatus();
			} else {
				disabledButton();
				btnReqMic.setText(not_allow_hand);
			}
		}

		if (getOnMicEventListener() != null) {
			getOnMicEventListener().setHandOffSuccess(handStudentCount);
		}
	}

	public void setAddMicQueue() {
		Log.i("==============>>>>>", "add mic");
		// The toast, headset hint and analytics run only on the first call, so a repeated join
		// callback does not repeat them.
		if (!isAddedMic) {
			showToastMessage("你已经上麦!");
			if (!mAudioManager.isWiredHeadsetOn()) {
				ToastHelper.makeToast(getCurrentContext(),SystemContext.getInstance().getContext().getString(R.string.headset_effect_better),Toast.LENGTH_SHORT).show();
			}
			// 我上麦了就上报
			BIReportUtils.onEvent(getCurrentContext(), "room_micup", null);
			isAddedMic = true;
		}

		// If the user joins while the app is in the background, the notification is shown at once.
		if (isBackground) {
			execNoticationTip();
		}
		enabledButton();
		hiddenHandInfo();
		// Each call in mode 0 restarts the countdown at 600 seconds; other modes leave it alone.
		if (MicManager.getCurrentMode() == 0) {
			startTimer();
		}
		btnReqMic.setText(SystemContext.getInstance().getContext().getString(R.string.action_mic_close));

		if (getOnMicEventListener() != null) {
			getOnMicEventListener().setAddMicQueueSuccess();
		}
	}

	public void setLeaveMicQueue() {
		Log.i("==============>>>>>", "leave mic");
		// The toast, analytics and cancelled notification happen only if the user was actually on
		// mic.
		if (isAddedMic) {
			isAddedMic = false;
			showToastMessage("你已经下麦!");
			BIReportUtils.onEvent(getCurrentContext(), "room_micdown", null);
			if (isBackground && speakNotification != null) {
				speakNotification.cancelNotification();
			}
		}
		hiddenHandInfo();
		stopTimer();
		// Both flags are cleared, so a raised hand is dropped as well.
		isHandup = false;

		if (MicManager.getCurrentMode() == 2) { // 举手模式
			if (myIsTeacher) {
				enabledButton();
				btnReqMic.setText(action_mic_open);
			}else if (RoomModeUtils.isAllowHandup()) {
				showHandStatus();
			} else if (isLoginUser()) { // 用户身份
				disabledButton();
				btnReqMic.setText(not_allow_hand);
			} else { // 游客身份
				enabledButton();
				btnReqMic.setText(action_hand_open);
			}
		} else if (MicManager.getCurrentMode() == 0) { // 上麦模式
			if (myIsTeacher) {
				enabledButton();
				btnReqMic.setText(action_mic_open);
			} else if (RoomModeUtils.isAllowJoinmicqueue()) {
				if (MicManager.isAllowRequestMic()) {
					enabledButton();
					btnReqMic.setText(action_mic_open);
				} else {
					disabledButton();
					btnReqMic.setText(mic_list_full);
				}
			} else { // 不允许上麦
				if (isLoginUser()) { // 用户身份
					disabledButton();
					btnReqMic.setText(not_allow_mic);
				} else {
					enabledButton();
					btnReqMic.setText(action_mic_open);
				}

			}
		} else {
			// 禁言模式
			disabledButton();
			btnReqMic.setText(not_allow_mic);
			return;
		}

		if (getOnMicEventListener() != null) {
			getOnMicEventListener().setLeaveMicQueueSuccess(handStudentCount);
		}
	}

	/**
	 * 清空手势队列(学生)
	 */
	public void clearHandupList() {
		if (myIsTeacher) {
			return;
		}

		if (MicManager.getCurrentMode() == 2) { // 远程降低为举手时
			// This clears the same list object that updateHandlistByStudent last stored, so any
			// other holder of that reference sees it emptied.
			hand_list.clear();
			// Hand-off runs only if the user's hand was up.
			if (isHandup) {
				setHandOff();
			}
		}
	}
}
