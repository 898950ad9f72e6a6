/*
 * Hosts a room's chat area: a two-page pager (chat messages and the mic list), a control bar and
 * an input row for sending text and emoji. Text goes from SendMsgView to sendMessage, which
 * applies room-mode rules and an emoji cap, builds an XML chat message and sends it with
 * JNInf.sendRoomChat. The two page fragments live in static fields shared by every instance; the
 * pager's getItem creates them lazily and onDestroy detaches them and clears them. Until they
 * exist, the public mic and hand-up methods do nothing. Events from the page fragments are relayed
 * to the host through onMicEventListener and onChatClickListener, which the host must set.
 */
package com.quavivik.ralnotor.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quavivik.android.common.utils.ToastUtils;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.MainApplication;
import com.quavivik.ralnotor.chat.ChatManager;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.lib.quiz.model.Teacher;
import com.quavivik.ralnotor.listener.OnChatClickListener;
import com.quavivik.ralnotor.listener.OnChatViewListener;
import com.quavivik.ralnotor.listener.OnMicEventListener;
import com.quavivik.ralnotor.services.ExceuteRoomReceiver;
import com.quavivik.ralnotor.utils.ChatEmoUtils;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.PullParserUtils;
import com.quavivik.ralnotor.utils.RoomModeUtils;
import com.quavivik.ralnotor.vo.UserVo;
import com.quavivik.ralnotor.widget.ChatEmojiView;
import com.quavivik.ralnotor.widget.ChatPanelView;
import com.quavivik.ralnotor.widget.SendMsgView;
import com.quavivik.icek.JNInf;
import com.quavivik.icek.UserRoleManager;

import java.util.HashMap;
import java.util.Hashtable;

import common.StringLimiter;
import common.ToastHelper;

/**
 * Acts as the listener for its own child views and page fragments, so most interface methods below
 * relay their event to the host's listeners.
 */
public class ChatCenterFragment extends BaseChatFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		OnChatViewListener, OnMicEventListener, com.quavivik.ralnotor.widget.SendMsgView.OnChatListener {
	private View v;
	private SendMsgView mChatSendMsgView;
	/**
	 * Static, so an instance that already exists is reused by the next ChatCenterFragment until
	 * onDestroy clears it.
	 */
	private static ChatMessageListFragment messageListFragment = null;
	private static MicListFragment micListFragment = null;
	// 发送消息按钮
	private ImageView btnChat, btnFeed;
	// 互动按钮
	private Button btnFlower;
	// 下面的表情布局
	private LinearLayout mLLChatEmoView;
	private String userName;
	private String nickName;
	// 控制聊天信息
	private CheckBox btnTeacherChat;
	private ImageView first_dot, second_dot;
	private ImageView mIvCourseEvaluate;
	// 是否可发送鲜花
	private boolean isFlowerEnabled = false;
	private View mMiddelLine = null;

	/**
	 * Shared by all instances; onDestroy removes only this instance's two runnables from it.
	 */
	private static Handler handler = new Handler();

	private OnMicEventListener onMicEventListener = null;
	// 当前是否是老师
	public boolean myIsTeacher = false;

	// true = 只显示老师,
	private boolean isOnlyShowTeacher = false;

	private View chatControlBarView = null;
	private OnChatClickListener onChatClickListener = null;

	private ViewPager viewPager = null;
	/**
	 * Its length is the page count, and each entry is both the page title and the cache key in
	 * map; index 0 is the chat page and index 1 the mic page.
	 */
	private static String[] CHAT_LIST_COUNT = { "chat", "mic" };
	private boolean isFirst = true;

	private Teacher currentTeacher = null;

	private boolean isShowTeacherChat = false;

	private String mLang;
	private int mClassID;

	/**
	 * These values only feed the room_post report in sendMessage; until this is called, the class
	 * id is 0 and the language is null.
	 */
	public void setBIData(int classID, String mLang) {
		this.mClassID = classID;
		this.mLang = mLang;
	}

	// 每个页面标题对应的 fragment
	private Hashtable<String, Fragment> map = new Hashtable<String, Fragment>(2);

	/**
	 * Message 1 moves the pager one page back; callMic posts it. The handler is set to null in
	 * onDestroy, which is why callMic checks it first.
	 */
	private Handler mChatHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.chat_message_main, container, false);
		initView(v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The user fields are read here, after the view exists; sendMessage later puts them into
		// the acc and nk attributes.
		UserVo userVO = getUserVO();
		this.userName = userVO.getUserName();
		this.nickName = userVO.getNickName();
		// The chat store is cleared each time the host activity is created for this fragment.
		ChatManager.getInstance().clearChatDB();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isFirst) {

			isFirst = false;
		}
	}

	private void initView(View view) {
		chatControlBarView = view.findViewById(R.id.chat_control_bar);
		mLLChatEmoView = (LinearLayout) view.findViewById(R.id.ll_chatEmoView);
		mMiddelLine = view.findViewById(R.id.middleLine);

		btnChat = (ImageView) view.findViewById(R.id.btnMsg);
		btnChat.setOnClickListener(this);

		btnFeed = (ImageView) view.findViewById(R.id.btnFeed);
		btnFeed.setOnClickListener(this);

		btnFlower = (Button) view.findViewById(R.id.btnFlower);
		btnFlower.setEnabled(false);
		btnFlower.setOnClickListener(this);

		mIvCourseEvaluate = (ImageView) view.findViewById(R.id.ivCourseEvaluate);
		mIvCourseEvaluate.setOnClickListener(this);

		btnTeacherChat = (CheckBox) view.findViewById(R.id.btnShowTeacher);
		btnTeacherChat.setOnCheckedChangeListener(this);

		viewPager = (ViewPager) view.findViewById(R.id.chatViewpager);

		first_dot = (ImageView) view.findViewById(R.id.first_dot);
		second_dot = (ImageView) view.findViewById(R.id.second_dot);

		// Uses the child fragment manager so the page fragments belong to this fragment and not to
		// the activity.
		ChatViewAdapter adapter = new ChatViewAdapter(getChildFragmentManager());

		viewPager.setAdapter(adapter);

		// Only page selection does work: it updates the page dots and which buttons are shown.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showCurrentChatPagePoint(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// The input row is built in code: SendMsgView gets an emoji view and a chat panel
		// registered, is added to the emoji layout, and reports sends back through sendMessage.
		mChatSendMsgView = new SendMsgView(getActivity());
		ChatEmojiView mChatEmojiView = new ChatEmojiView(getActivity());
		mChatSendMsgView.registerChatEmojiView(mChatEmojiView);
		mChatSendMsgView.setOnChatListener(this);
		// 注册聊天板
		ChatPanelView mChatPanelView = new ChatPanelView(getActivity(), null, null);
		mChatSendMsgView.registerChatPanelView(mChatPanelView, false);
		mLLChatEmoView.addView(mChatSendMsgView);
	}

	public void closeChat() {
		hiddenInputEmojiLayout();
		mChatSendMsgView.hideSoftInput();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnFeed:
				if (getOnChatClickListener() != null) {
					getOnChatClickListener().sendFeed(btnFeed);
				}
				break;
			case R.id.ivCourseEvaluate:
				if (getOnChatClickListener() != null) {
					getOnChatClickListener().showCourseEvaluate();
					getOnChatClickListener().sendBICourseCourseEvaluate();
				}
				break;
			case R.id.btnMsg:
				// Logged-in users get the input layout; guests are sent to login and the tap is
				// reported.
				if (isLoginUser()) {
					showInputEmojiLayout();
				} else {
					if (getOnMicEventListener() != null) {
						getOnMicEventListener().callLoginActivity();
					}
					BIReportUtils.onEvent(getCurrentContext(), "msg_post", null);
				}
				break;
			case R.id.btnFlower:
				if (isLoginUser()) {
					if (getOnChatClickListener() != null) {
						getOnChatClickListener().sendFlower();
					}
				} else {
					if (getOnMicEventListener() != null) {
						getOnMicEventListener().callLoginActivity();
					}
					BIReportUtils.onEvent(getCurrentContext(), "room_advocate", null);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Reports one room_post event with the class id, category (the language from setBIData), room
	 * id and message type, which is "text", "face" or "mix".
	 */
	private void createChatSendBIPoint(int classId, String category, int roomId, String type) {
		HashMap<String, Object> kv = new HashMap<String, Object>();
		kv.put("classid", classId);
		kv.put("category", category);
		kv.put("roomid", roomId);
		kv.put("type", type);
		BIReportUtils.onEvent(getCurrentContext(), "room_post", kv);
	}

	/**
	 * Hides the control bar and divider and asks the host to hide its board. The keyboard opens
	 * after 200 ms and the list scrolls to the bottom after 300 ms, so the scroll runs after the
	 * keyboard.
	 */
	public void showInputEmojiLayout() {
		mChatSendMsgView.initInputLayout(true);
		chatControlBarView.setVisibility(View.GONE);
		mMiddelLine.setVisibility(View.GONE);
		setBoardShow(false);
		handler.postDelayed(showKeyboard, 200);

		handler.postDelayed(scrollRunable, 300);

		BIReportUtils.onEvent(getCurrentContext(), "room_postclick", null);
	}

	private Runnable showKeyboard = new Runnable() {
		public void run() {

			mChatSendMsgView.showSoftInputMethod();
		}
	};

	/**
	 * Restores the host's board only when the input was showing; the view null checks let this run
	 * safely from page changes. The list scrolls to the bottom 300 ms later.
	 */
	public void hiddenInputEmojiLayout() {
		if (mChatSendMsgView.isInputVisible()) {
			setBoardShow(true);
		}
		if (null != chatControlBarView) {
			chatControlBarView.setVisibility(View.VISIBLE);
		}
		if (null != mMiddelLine) {
			mMiddelLine.setVisibility(View.VISIBLE);
		}
		handler.postDelayed(scrollRunable, 300);
		mChatSendMsgView.hiddenInputLayout();
		mChatSendMsgView.hideChatPanelRootView();
		mChatSendMsgView.hiddenEmo();
		mChatSendMsgView.hideChatPanel();
	}

	public void setTeacherRole(boolean isTeacher) {
		myIsTeacher = isTeacher;
	}

	public boolean isShowEmo() {
		return mChatSendMsgView.isShowEmo();
	}

	/**
	 * Text of 1000 characters or fewer is returned as is; longer text goes to
	 * StringLimiter.truncate with a limit of 1000 and an empty suffix.
	 */
	private String checkMsg(String str) {
		if (str.length() > 1000) {
			return StringLimiter.truncate(str, 1000, "");
		} else {
			return str;
		}
	}

	public OnChatClickListener getOnChatClickListener() {
		return onChatClickListener;
	}

	public void setOnChatClickListener(OnChatClickListener onChatClickListener) {
		this.onChatClickListener = onChatClickListener;
	}

	/**
	 * Updates the label and then recomputes whether the button can be pressed.
	 */
	public void setFlowerInfo(String flowerNumber) {
		if (btnFlower != null) {
			btnFlower.setText(flowerNumber);
		}

		if (btnFlower != null) {
			notifyChangeFlowerButtonStatus();
		}
	}

	/**
	 * Asks UserRoleManager for the current user's role and passes it to the mic list, if it
	 * exists, and to this fragment.
	 */
	public void setUserIsTeacher() {
		UserVo userVo = getUserVO();
		boolean isTeacher = UserRoleManager.getInstance().isTeacher(userVo.getUserId());
		if (micListFragment != null) {
			micListFragment.setTeacherRole(isTeacher);
		}

		setTeacherRole(isTeacher);
	}

	public void setCurrentTeacher(Teacher currentTeacher) {
		this.currentTeacher = currentTeacher;

	}

	private void createTeacherInfoBIPoint(int type) {
		HashMap<String, Object> kv = new HashMap<String, Object>();
		kv.put("type", type);
		BIReportUtils.onEvent(getCurrentContext(), "room_teacherpost", kv);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reads the state from the checkbox itself; it matches isChecked.
		isOnlyShowTeacher = btnTeacherChat.isChecked();

		// Logged-in users get a room_teacherpost report with type 1 or 0, a toast and an updated
		// message filter. Guests only see the icon follow the checkbox: the filter stays as it
		// was, login is requested and the report has no type.
		if (isLoginUser()) {
			if (isOnlyShowTeacher) {
				createTeacherInfoBIPoint(1);
				btnTeacherChat.setBackgroundResource(R.drawable.icon_teacher);

				ToastUtils.showShortToast(SystemContext.getInstance().getContext(), getResources().getString(R.string.open_teacher_mode));

				if (messageListFragment != null) {
					messageListFragment.setOnlyShowTeacher(true);
					messageListFragment.showTeacherChat();
				}
			} else {
				createTeacherInfoBIPoint(0);
				btnTeacherChat.setBackgroundResource(R.drawable.btn_show_all_chat_selecter);
				ToastUtils.showShortToast(SystemContext.getInstance().getContext(), getResources().getString(R.string.close_teacher_mode));
				if (messageListFragment != null) {
					messageListFragment.setOnlyShowTeacher(false);
					messageListFragment.showAllChat();
				}
			}
		} else {
			if (isOnlyShowTeacher) {
				btnTeacherChat.setBackgroundResource(R.drawable.icon_teacher);
			} else {
				btnTeacherChat.setBackgroundResource(R.drawable.btn_show_all_chat_selecter);
			}
			if (getOnMicEventListener() != null) {
				getOnMicEventListener().callLoginActivity();
			}
			BIReportUtils.onEvent(getCurrentContext(), "room_teacherpost", null);
		}
	}

	public boolean isFlowerEnabled() {
		return isFlowerEnabled;
	}

	/**
	 * Guests always get an enabled button labelled "1", so a tap reaches the login path in
	 * onClick. Logged-in users can press it only when they have more than zero flowers and a
	 * current teacher is set.
	 */
	public void notifyChangeFlowerButtonStatus() {
		if (btnFlower == null) {
			return;
		}
		if (!isLoginUser()) {
			btnFlower.setText("1");
			btnFlower.setEnabled(true);
			btnFlower.setClickable(true);
		} else {
			if (SystemContext.getInstance().getUserVo() != null && SystemContext.getInstance().getUserVo().getFlowerNumber() > 0 && currentTeacher != null) {
				btnFlower.setEnabled(true);
				btnFlower.setClickable(true);
			} else {
				btnFlower.setEnabled(false);
				btnFlower.setClickable(false);
			}
		}
	}

	/**
	 * Page 0 shows the chat and teacher-filter buttons. Any other page hides them and closes the
	 * input layout.
	 */
	private void showCurrentChatPagePoint(int position) {
		if (position == 0) {
			first_dot.setBackgroundResource(R.drawable.point1);
			second_dot.setBackgroundResource(R.drawable.point2);
			btnChat.setVisibility(View.VISIBLE);
			btnTeacherChat.setVisibility(View.VISIBLE);

		} else {
			first_dot.setBackgroundResource(R.drawable.point2);
			second_dot.setBackgroundResource(R.drawable.point1);
			btnChat.setVisibility(View.GONE);
			btnTeacherChat.setVisibility(View.GONE);
			hiddenInputEmojiLayout();
		}
	}

	/**
	 * A state pager adapter whose getItem serves fragments from map, so each page keeps one
	 * instance per ChatCenterFragment.
	 */
	class ChatViewAdapter extends FragmentStatePagerAdapter {

		public ChatViewAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public CharSequence getPageTitle(int position) {

			return CHAT_LIST_COUNT[position];
		}

		public Fragment getItem(int position) {
			Fragment fragment;
			String key = CHAT_LIST_COUNT[position];
			if (map.containsKey(key)) {
				fragment = map.get(key);
			} else {
				switch (position) {
				case 0:
					// A static fragment left by an earlier instance is reused, but its chat is
					// cleared the first time it enters this instance's cache.
					if (messageListFragment == null) {
						messageListFragment = new ChatMessageListFragment();
						messageListFragment.setOnChatViewListener(ChatCenterFragment.this);
					}
					messageListFragment.clearAllChat();
					fragment = messageListFragment;
					break;
				default:
					if (micListFragment == null) {
						micListFragment = new MicListFragment();

						micListFragment.setOnMicEventListener(ChatCenterFragment.this);
					}

					fragment = micListFragment;
					break;
				}

				// Cached, so later calls for this key skip creation and clearing.
				map.put(key, fragment);
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return CHAT_LIST_COUNT.length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			super.destroyItem(container, position, object);
		}
	}

	@Override
	public void sendMessage(String sendText, int index) {
		// Returns without sending for null, empty or whitespace-only text.
		if (TextUtils.isEmpty(sendText) || (!TextUtils.isEmpty(sendText) && TextUtils.isEmpty(sendText.trim()))) {
			return;
		}

		// emoStr[0] is parsed as the emoji count and emoStr[1] as the remaining text. For example,
		// count 2 with empty remaining text gives "face", count 2 with remaining text gives "mix",
		// and count 0 gives "text".
		String[] emoStr = ChatEmoUtils.filterEmoji(sendText);

		// The text and emoji bans from RoomModeUtils apply only to non-teachers.
		if (!RoomModeUtils.isAllowText() && !myIsTeacher) {
			ToastHelper.makeText(getCurrentContext(), getString(R.string.not_allow_text), Toast.LENGTH_SHORT).show();
			return;
		}

		if (!RoomModeUtils.isAllowExpress() && !myIsTeacher && emoStr != null && Integer.parseInt(emoStr[0]) > 0) {
			ToastHelper.makeText(getCurrentContext(), getString(R.string.not_allow_emo), Toast.LENGTH_SHORT).show();
			return;
		}
		// Applies to everyone: with 4 emoji a toast is shown and nothing is sent or reported.
		if (Integer.parseInt(emoStr[0]) > 3) {
			ToastHelper.makeText(getCurrentContext(), getString(R.string.emoji_max_error), Toast.LENGTH_SHORT).show();
			return;
		}
		String type = Integer.parseInt(emoStr[0]) > 0 ? (TextUtils.isEmpty(emoStr[1]) ? "face" : "mix") : "text";
		// The report is sent before truncation and before the keyword check, so it also counts
		// messages that are then not sent.
		createChatSendBIPoint(mClassID, mLang, ExceuteRoomReceiver.currentRoomID, type);
		sendText = checkMsg(sendText);
		// When the keywords contain the text, no message goes out, yet the edit box is still
		// cleared below.
		boolean hasKey = MainApplication.getKeywords().contains(sendText);
		if (!hasKey) {
			// the short text (<ST>) holds at most the first 20 characters
			String shortText = sendText.length() > 20 ? sendText.substring(0, 20) : sendText;

			// The D attribute holds the time from getZCurrentTime. The account and nickname are
			// escaped by escapeXmlAttribute, and the ST and T bodies by PullParserUtils.
			String msg = "<M ftname=\"微软雅黑\" ftsize=\"10\" ftcolor=\"0\" ftStyle=\"0\" ver=\"1\" D=\""
					+ getZCurrentTime() + "\" ";
			msg += "acc=\"" + escapeXmlAttribute(userName) + "\" ";
			msg += "nk=\"" + escapeXmlAttribute(nickName) + "\">";
			msg += "<ST>" + PullParserUtils.convertCharacterAnd2EscapeCharacter(shortText) + "</ST>";
			msg += "<T>" + PullParserUtils.convertCharacterAnd2EscapeCharacter(sendText) + "</T></M>";

			// Sent to the room id held by ExceuteRoomReceiver when this runs.
			JNInf.sendRoomChat(msg, ExceuteRoomReceiver.currentRoomID);
		}
		mChatSendMsgView.clearEditContent();

	}

	/**
	 * Null becomes "". The five XML special characters become entities. For example, a"b&c becomes
	 * a&quot;b&amp;c.
	 */
	private static String escapeXmlAttribute(String value) {
		if (value == null) {
			return "";
		}
		// Starts at the input's length; the builder grows when an entity replaces a character.
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * Kept in a field so the same instance can be removed from the shared handler in onDestroy.
	 */
	private Runnable scrollRunable = new Runnable() {

		@Override
		public void run() {
			scrollBottom();
		}
	};

	public void scrollBottom() {
		if (messageListFragment != null) {
			messageListFragment.scrollBottom();
		}
	}

	public void setBoardShow(boolean isShow) {
		if (getOnChatClickListener() != null) {
			getOnChatClickListener().setBoardShow(isShow);
		}
	}

	/**
	 * Removes pending runnables, drops both host listeners, and detaches and clears the static
	 * page fragments so the next instance creates new ones. Pending chat handler messages are
	 * removed before the handler is cleared.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (null != handler) {
			handler.removeCallbacks(scrollRunable);
			handler.removeCallbacks(showKeyboard);
		}

		onMicEventListener = null;
		onChatClickListener = null;

		if (micListFragment != null) {
			micListFragment.setOnMicEventListener(null);
			micListFragment = null;
		}
		if (messageListFragment != null) {
			messageListFragment.setOnChatViewListener(null);
			messageListFragment = null;
		}
		if (mChatHandler != null) {
			mChatHandler.removeCallbacksAndMessages(null);
			mChatHandler = null;
		}
	}

	/**
	 * Closes the whole input layout only when the emoji view is showing; the keyboard is hidden in
	 * either case.
	 */
	@Override
	public void hiddenInputSoft() {
		if (mChatSendMsgView.isShowEmo()) {
			hiddenInputEmojiLayout();
		}
		mChatSendMsgView.hideSoftInput();
	}

	public OnMicEventListener getOnMicEventListener() {
		return onMicEventListener;
	}

	public void setOnMicEventListener(OnMicEventListener onMicEventListener) {
		this.onMicEventListener = onMicEventListener;
	}

	/**
	 * This and the mic and hand-up methods below do nothing until the mic list fragment has been
	 * created by the pager.
	 */
	public void reqMic() {
		if (micListFragment != null) {
			micListFragment.requestMic();
		}
	}

	public void setRquMicStatus() {
		if (micListFragment != null) {
			micListFragment.setMicStatus();
		}
	}

	public void clearHandupList() {
		if (micListFragment != null) {
			micListFragment.clearHandupList();
		}
	}

	public void managerAddtoMic() {
		if (micListFragment != null) {
			micListFragment.managerAddtoMic();
		}
	}

	public void hiddenMicorHandup() {
		// Message-list actions like this one do nothing until the chat page fragment exists.
		if (messageListFragment != null) {
			messageListFragment.hiddenMicorHandup();
		}

	}

	public void showHandup() {
		if (messageListFragment != null) {
			messageListFragment.showHandup();
		}
	}

	public void showMic() {
		if (messageListFragment != null) {
			messageListFragment.showMic();
		}
	}

	public void setHandupEvent() {
		if (micListFragment != null) {
			micListFragment.setHandUp();
		}
	}

	public void setHandoffEvent() {
		if (micListFragment != null) {
			micListFragment.setHandOff();
		}
	}

	public void setAddMicEvent() {
		if (micListFragment != null) {
			micListFragment.setAddMicQueue();
		}
	}

	public void setLeaveMicEvent() {
		if (micListFragment != null) {
			micListFragment.setLeaveMicQueue();
		}
	}

	/**
	 * This and the relays below pass mic-list events to the host; nothing happens when no listener
	 * is set.
	 */
	@Override
	public void setTimeDelay(String time) {
		if (getOnMicEventListener() != null) {
			getOnMicEventListener().setTimeDelay(time);
		}
	}

	@Override
	public void setMicStatus() {
		if (getOnMicEventListener() != null) {
			getOnMicEventListener().setMicStatus();
		}
	}

	public boolean isEmojiVisible() {
		return mChatSendMsgView.isShowEmo();
	}

	@Override
	public void setHandupSuccess() {
		if (getOnMicEventListener() != null) {
			getOnMicEventListener().setHandupSuccess();
		}
	}

	@Override
	public void setHandOffSuccess(int status) {
		if (getOnMicEventListener() != null) {
			getOnMicEventListener().setHandOffSuccess(status);
		}
	}

	@Override
	public void setAddMicQueueSuccess() {
		if (getOnMicEventListener() != null) {
			getOnMicEventListener().setAddMicQueueSuccess();
		}
	}

	@Override
	public void setLeaveMicQueueSuccess(int status) {
		if (getOnMicEventListener() != null) {
			getOnMicEventListener().setLeaveMicQueueSuccess(status);
		}
	}

	@Override
	public void showCurrentHandInfo(String handInfo) {
		if (getOnMicEventListener() != null) {
			getOnMicEventListener().showCurrentHandInfo(handInfo);
		}
	}

	/**
	 * Status 1 posts message 1 to mChatHandler, so the page moves back one step on a later turn of
	 * the message loop rather than inside this call.
	 */
	@Override
	public void callMic(int status) {
		if (status == 1) {
			if (mChatHandler != null) {
				mChatHandler.sendEmptyMessage(1);
			}
		} else {
			viewPager.setCurrentItem(2);
		}

	}

	@Override
	public void updateRoomMode(int roomMode) {
		if (getOnMicEventListener() != null) {
			getOnMicEventListener().updateRoomMode(roomMode);
		}
	}

	@Override
	public void callLoginActivity() {
		if (getOnMicEventListener() != null) {
			getOnMicEventListener().callLoginActivity();
		}

	}

	// server time shifted back by 8 hours
	public static String getZCurrentTime() {

		// Takes the current time with the remote offset applied, in milliseconds, subtracts the
		// shift and formats it as hour and minute; sendMessage puts the result in the D attribute.
		return DateTimeUtils.getFormatTimeWithHourAndMinute(SystemContext.getInstance().getCurrentTimeWithRemoteOffset() - 28800000L);
	}
}
