/*
 * Shows a discussion group's card: its member grid, name, member count and notification switch,
 * with actions to edit, chat, quit or add and remove members. onCreate is routed through
 * PermissionAspect's around advice, and when that advice proceeds, OnCreateClosure calls
 * onCreateAroundBody to set the layout, read the intent extras, register the receiver and load the
 * members. loadData rebuilds one shared member list that the adapter renders, and appends add (-1)
 * and delete (-2) entries. Edit mode lives in mIsEditMode and mUserDelStatusList. Refresh, topic
 * and kickoff events arrive through a callback registered in onStart, and an observer and a
 * broadcast receiver can close the screen.
 */
package com.quavivik.ralnotor.module.message.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.aoplib.PermissionAspect;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.BaseActivity;
import com.quavivik.ralnotor.activity.LiveRoomActivity;
import com.quavivik.ralnotor.common.NotifyCallBack;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.object.DiscussNotifyInfo;
import com.quavivik.ralnotor.logic.object.UserSimpleInfo;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.message.adapter.DiscussUserInfodapter;
import com.quavivik.ralnotor.module.person.ui.PersonCardActivity;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.utils.Utils;
import com.quavivik.ralnotor.vo.ConversationVo;
import com.quavivik.ralnotor.vo.DiscussVo;
import com.quavivik.ralnotor.vo.MessageVo;
import com.quavivik.ralnotor.widget.HJGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import o.io_2;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DiscussCardActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		DiscussUserInfodapter.OnDelBuddyListener, Observer,
		HJGridView.OnTouchInvalidPositionListener {

	/**
	 * Static part describing the execution of onCreate(Bundle); it is built once by the static
	 * initializer and passed to Factory.makeJP on every onCreate.
	 */
	private static JoinPoint.StaticPart sOnCreateStaticPart;

	private ImageView mIvMessageNotice;
	private Button mBtnChat;

	private Button mQuitDiscuss;
	private RelativeLayout mRlUserList;
	private RelativeLayout mRlEditDiscuss;

	private DiscussUserInfodapter mDiscussUserInfodapter;
	/**
	 * The list object that the adapter holds: the fetched members, then the -1 add entry and, for
	 * the creator, the -2 delete entry; loadData clears and refills this same object rather than
	 * replacing it.
	 */
	private List<UserSimpleInfo> mDiscussUserInfoList = new ArrayList<UserSimpleInfo>();

	private TextView mTvTitle;
	private TextView mTvDiscussName;
	private TextView mTvMemberCount;
	private ImageView mIvChatTop;
	private ImageView mIvSearch;
	private ImageView mIvBack;
	private HJGridView mGvDiscussMember;

	/** 拼接的讨论组成员id **/
	private String mUserIdList = "";
	/** 显示删除按钮的成员id **/
	private List<Integer> mUserDelStatusList = new ArrayList<Integer>();

	// 默认为非编辑模式
	private boolean mIsEditMode = false;

	/**
	 * Set in initView; when null, the notify switch icon and the invalid-touch listener are never
	 * set, and setDiscussNotify returns at once.
	 */
	private DiscussVo mDiscussVo;

	/**
	 * Fetched again on each loadData; setDiscussNotify writes it back through the conversation
	 * proxy.
	 */
	private ConversationVo mCconversationVo;

	private String mDiscussName;// 讨论组名称

	/**
	 * Comes from the intent and is 0 when absent; addAndDelUser compares it with the current user
	 * id to decide whether to add the -2 delete entry.
	 */
	private long mCreatorId;

	/**
	 * The discussion id from the intent, 0 when absent; it keys member loading, the refresh
	 * callback's register and unregister, and quitDiscuss.
	 */
	private long mMsgSubjectId;

	private int mMsgCategory;
	
	private int mMsgSubjectDomain;

	/**
	 * Created only once by setReceiverSetting; onDestroy unregisters it only when it is non-null.
	 */
	private AnonymousReceiver anonymousReceiver = null;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("DiscussCardActivity.java", DiscussCardActivity.class);
		sOnCreateStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "onCreate",
						"com.quavivik.ralnotor.module.message.ui.DiscussCardActivity",
						"android.os.Bundle", "savedInstanceState", "", "void"), 134);
	}

	/**
	 * This is the real onCreate body, run when the advice proceeds. The order matters:
	 * setContentView must come before initView, which finds views, reads mMsgSubjectId and creates
	 * the adapter, and loadData needs those before it fills the list that notifyDataSetChanged
	 * then shows.
	 */
	static final void onCreateAroundBody(DiscussCardActivity activity,
			Bundle savedInstanceState, JoinPoint joinPoint) {
		// A static method cannot call super.onCreate, so it goes through the instance helper
		// superOnCreate.
		activity.superOnCreate(savedInstanceState);
		activity.setContentView(R.layout.activity_discuss_card);
		activity.initView();
		activity.setReceiverSetting();
		activity.loadData(activity.mMsgSubjectId);
		activity.mDiscussUserInfodapter.notifyDataSetChanged();
	}

	// onCreate 的实际逻辑交由 PermissionAspect 环绕执行
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// The closure state must be in the order OnCreateClosure.run reads it: index 0 the
			// activity, 1 the bundle, 2 the join point.
			JoinPoint joinPoint = Factory.makeJP(sOnCreateStaticPart, this, this, savedInstanceState);
			PermissionAspect aspect = PermissionAspect.aspectOf();
			Object[] closureState = {this, savedInstanceState, joinPoint};
			aspect.adviceOnActivityCreate(new OnCreateClosure(closureState)
					.linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Any Throwable from the advice, including checked ones, propagates unwrapped through
			// rethrow.
			throw rethrow(throwable);
		}
	}

	@Override
	protected void onDestroy() {
		// Removing the observer stops update from calling finish on a destroyed activity, and the
		// refresh callback is unregistered with the same subject id it was registered under.
		ProxyFactory.getInstance().getUINotifyProxy()
				.getCloseActivityObservableInstance().deleteObserver(this);
		super.onDestroy();
		ProxyFactory.getInstance().getUINotifyProxy()
				.unregisterDiscussCardRefreshNotifyCallBack(mMsgSubjectId);
		if (anonymousReceiver != null) {
			unregisterReceiver(anonymousReceiver);
		}
	}

	/**
	 * Finishes this screen when a broadcast with the action "anonymous_login_notify" arrives; a
	 * null intent is ignored.
	 */
	class AnonymousReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null) {
				return;
			}
			if (intent.getAction().equals("anonymous_login_notify")) {
				finish();
			}
		}
	}

	private void setReceiverSetting() {
		// The null check means a second call does not register another receiver.
		if (anonymousReceiver == null) {
			anonymousReceiver = new AnonymousReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("anonymous_login_notify");
			if (anonymousReceiver.getDebugUnregister()) {
				unregisterReceiver(anonymousReceiver);
			}
			registerReceiver(anonymousReceiver, filter);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The callback is keyed by mMsgSubjectId, so it only hears events for this discussion;
		// onDestroy unregisters it.
		ProxyFactory.getInstance().getUINotifyProxy()
				.registerDiscussCardRefreshNotifyCallBack(mMsgSubjectId,
						new NotifyCallBack<DiscussNotifyInfo>() {

							@Override
							public void onNotify(DiscussNotifyInfo pInfo) {		
								switch (pInfo.getNotifyType()) {
									case Refesh:// 刷新
										loadData(mMsgSubjectId);
										// In edit mode, refreshDiscussMemberDelStatus reapplies
										// the delete flags by id and notifies the adapter itself;
										// otherwise only a redraw is needed.
										if (mIsEditMode) {
											refreshDiscussMemberDelStatus();
										} else {
											mDiscussUserInfodapter.notifyDataSetChanged();
										}
										break;
									case ModifyTopic:// 修改主题
										// An empty topic is ignored and the current name stays.
										if (!TextUtils.isEmpty(pInfo.getMessage())) {
											mTvDiscussName.setText(pInfo.getMessage());
										}
										break;
									case Kickoff:   // 被移出讨论组
										backToHome(); // 返回首页
										break;
									default:
										break;
								}
							}
						});
	}

	private void initView() {
		mIvBack = (ImageView) findViewById(R.id.image_back);
		mTvTitle = (TextView) findViewById(R.id.actionbar_title);
		mIvSearch = (ImageView) findViewById(R.id.search);

		mGvDiscussMember = (HJGridView) findViewById(R.id.gv_discuss_members);
		// A colour value of 0 is fully transparent, so tapped grid cells show no highlight.
		mGvDiscussMember.setSelector(new ColorDrawable(0));
		mTvMemberCount = (TextView) findViewById(R.id.tv_memeber_count);
		mTvDiscussName = (TextView) findViewById(R.id.tv_discuss_name_content);
		mIvChatTop = (ImageView) findViewById(R.id.iv_setting_chat_top);
		mIvMessageNotice = (ImageView) findViewById(R.id.iv_setting_notice);
		mIvMessageNotice.setOnClickListener(this);

		mBtnChat = (Button) findViewById(R.id.btn_chat);
		mBtnChat.setOnClickListener(this);

		mQuitDiscuss = (Button) findViewById(R.id.btn_quit_discuss);
		mQuitDiscuss.setOnClickListener(this);
		mRlUserList = (RelativeLayout) findViewById(R.id.rl_members);
		mRlUserList.setOnClickListener(this);

		mRlEditDiscuss = (RelativeLayout) findViewById(R.id.rl_edit_discuss);
		mRlEditDiscuss.setOnClickListener(this);

		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.setOnClickListener(this);
		mIvSearch.setVisibility(View.GONE);
		mTvTitle.setText(getResources().getString(R.string.discuss_card_title));
		mGvDiscussMember.setOnItemClickListener(this);

		Intent intent = getIntent();
		// A missing extra defaults to 0, or to null for the title.
		mMsgCategory = intent.getIntExtra("extra_category", 0);
		mMsgSubjectId = intent.getLongExtra("extra_subject_id",
				0);
		mMsgSubjectDomain = intent.getIntExtra("extra_subject_domain", 0);
		mDiscussName = intent.getStringExtra("extra_title");
		mCreatorId = intent.getLongExtra(
				"extra_discuss_creator_id", 0);

		mTvDiscussName.setText(mDiscussName);
		// The adapter keeps a reference to mDiscussUserInfoList, so later changes to that list
		// show up after notifyDataSetChanged.
		mDiscussUserInfodapter = new DiscussUserInfodapter(this,
				mDiscussUserInfoList);
		mGvDiscussMember.setAdapter(mDiscussUserInfodapter);
		mDiscussUserInfodapter.setOnDelBuddyListener(this);

		mDiscussVo = ProxyFactory.getInstance().getDiscussProxy()
				.getDiscuss(mMsgSubjectId);
		if (mDiscussVo != null) {
			// Any notify type other than NO_NOTIFY shows switch_off, and NO_NOTIFY shows
			// switch_on; setDiscussNotify keeps the same mapping when it toggles.
			if (mDiscussVo.getDiscussNotifyType() != DiscussVo.NOTIFY_TYPE.NO_NOTIFY
					.getValue()) {
				mIvMessageNotice.setImageResource(R.drawable.switch_off);
			} else {
				mIvMessageNotice.setImageResource(R.drawable.switch_on);
			}
			mGvDiscussMember.setOnTouchInvalidPositionListener(this);
		}
		// Paired with deleteObserver in onDestroy; any notification from this observable calls
		// update, which finishes the screen.
		ProxyFactory.getInstance().getUINotifyProxy()
				.getCloseActivityObservableInstance().addObserver(this);

	}

	private void loadData(long pSubjectId) {
		mDiscussUserInfoList.clear();
		List<UserSimpleInfo> discussUserInfos = ProxyFactory.getInstance()
				.getDiscussProxy().getDiscussUserInfo(pSubjectId);

		// The count comes from the fetched list before the -1 and -2 entries are added, so they
		// are not counted: for example, 3 members shows 3 even though the creator's grid holds 5
		// items.
		mTvMemberCount.setText(getResources().getString(
				R.string.discuss_member_count, discussUserInfos.size()));
		mDiscussUserInfoList.addAll(discussUserInfos);

		// 拼接讨论组成员id
		buildDiscussMemberIdList(mDiscussUserInfoList);

		addAndDelUser(mCreatorId);

		mCconversationVo = ProxyFactory
				.getInstance()
				.getConversationProxy()
				.getConversion(mMsgCategory, mMsgSubjectId, mMsgSubjectDomain);

	}

	/**
	 * Each id is followed by the ideographic comma, trailing one included: ids 5 and 9 give
	 * "5、9、". onItemClick passes the result to AddMemberActivity.
	 */
	private void buildDiscussMemberIdList(List<UserSimpleInfo> pDiscussUserInfoList) {
		mUserIdList = "";
		int infoSize = pDiscussUserInfoList.size();
		for (int i = 0; i < infoSize; i++) {
			UserSimpleInfo userSimpleInfo = pDiscussUserInfoList.get(i);
			mUserIdList += userSimpleInfo.getId() + "\u3001";
		}
	}

	/**
	 * 显示群组成员删除按钮
	 */
	private void notifyDiscussMemberDelStatus() {
		// Flags every entry except the current user and the -1 and -2 entries, and records the
		// flagged ids. For example, with [me=7, 12, 15, -1, -2], only 12 and 15 are flagged, and
		// mUserDelStatusList becomes [12, 15].
		mUserDelStatusList.clear();

		int infoSize = mDiscussUserInfoList.size();
		for (int i = 0; i < infoSize; i++) {
			UserSimpleInfo userSimpleInfo = mDiscussUserInfoList.get(i);
			if (userSimpleInfo.getId() != SystemContext.getInstance()
					.getUserVo().getUserId()
					&& (userSimpleInfo.getId() != -2)
					&& (userSimpleInfo.getId() != -1)) {
				userSimpleInfo.setIsDel(true);
				mUserDelStatusList.add(userSimpleInfo.getId());
			} else {
				userSimpleInfo.setIsDel(false);
			}
		}

		mDiscussUserInfodapter.notifyDataSetChanged();
	}

	/**
	 * 取消显示群组成员删除按钮
	 */
	private void notifyDiscussMemberUnDelStatus() {
		int infoSize = mDiscussUserInfoList.size();
		for (int i = 0; i < infoSize; i++) {
			UserSimpleInfo userSimpleInfo = mDiscussUserInfoList.get(i);
			userSimpleInfo.setIsDel(false);
		}
		mUserDelStatusList.clear();
		mDiscussUserInfodapter.notifyDataSetChanged();
	}

	/**
	 * 刷新成员列表后，恢复各成员删除按钮的显示状态
	 */
	private void refreshDiscussMemberDelStatus() {
		// After a reload, only members whose ids were saved stay flagged. For example, with saved
		// [12, 15], if 15 was removed and 20 added, only 12 is flagged; 20 gets no delete button.
		int infoSize = mDiscussUserInfoList.size();
		for (int i = 0; i < infoSize; i++) {
			UserSimpleInfo userSimpleInfo = mDiscussUserInfoList.get(i);
			if (mUserDelStatusList.contains(userSimpleInfo.getId())) {
				userSimpleInfo.setIsDel(true);
			} else {
				userSimpleInfo.setIsDel(false);
			}
		}
		mDiscussUserInfodapter.notifyDataSetChanged();
	}

	/**
	 * 添加以及删除用户
	 * 
	 * @param creatorId 讨论组创建者id
	 */
	private void addAndDelUser(long creatorId) {
		/**
		 * -1表示添加成员的按钮，默认添加一个
		 */
		UserSimpleInfo addUser = new UserSimpleInfo();
		// The -1 entry is always appended; onItemClick treats it as the add-member cell.
		addUser.setId(-1);
		mDiscussUserInfoList.add(addUser);

		/**
		 * 判断當前用戶是否是群組創建者
		 */
		if (SystemContext.getInstance().getUserVo().getUserId() == creatorId) {
			UserSimpleInfo delUser = new UserSimpleInfo();
			delUser.setId(-2);
			mDiscussUserInfoList.add(delUser);
		}
	}

	@Override
	public void onClick(View v) {
		// rl_members leaves edit mode, and btn_chat only finishes this screen.
		switch (v.getId()) {

			case R.id.image_back:
				finish();
				break;
			case R.id.rl_members:// 退出编辑模式
				mIsEditMode = false;
				notifyDiscussMemberUnDelStatus();
				break;
			case R.id.rl_edit_discuss:
				gotoDiscussEdit();
				break;
			case R.id.iv_setting_notice:
				setDiscussNotify();
				break;

			case R.id.btn_chat:
				finish();
				break;

			case R.id.btn_quit_discuss:
				quitDiscuss();
				break;

			default:
				break;
		}
	}

	private void setDiscussNotify() {
		if (mDiscussVo == null) {
			return;
		}
		// Toggles between NO_NOTIFY and NOTIFY, then saves the discussion and the conversation and
		// drops the cached subject for this discussion id in the discuss chat category and domain.
		if (mDiscussVo.getDiscussNotifyType() != DiscussVo.NOTIFY_TYPE.NO_NOTIFY
				.getValue()) {
			mIvMessageNotice.setImageResource(R.drawable.switch_on);
			mDiscussVo.setDiscussNotifyType(DiscussVo.NOTIFY_TYPE.NO_NOTIFY.getValue());
		} else {
			mIvMessageNotice.setImageResource(R.drawable.switch_off);
			mDiscussVo.setDiscussNotifyType(DiscussVo.NOTIFY_TYPE.NOTIFY.getValue());
		}
		ProxyFactory.getInstance().getDiscussProxy().updateDiscuss(mDiscussVo);
		ProxyFactory.getInstance().getConversationProxy()
				.insertOrUpdate(mCconversationVo);
		
		ProxyFactory.getInstance().getConversationProxy()
				.removeSubjectCache(MessageVo.CATEGORY.DiscussChat.getValue(),MessageVo.DOMAIN.Discuss.getValue(), mDiscussVo.getDiscussId());
	}

	private void quitDiscuss() {
		// With no network, the user sees a toast and nothing is changed.
		if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
			io_2.ˊ(
					SystemContext.getInstance().getContext(),
					getString(R.string.load_net_error), 0).show();
			return;
		}

		// 退出讨论组并清理本地数据
		ProxyFactory.getInstance().getDiscussProxy()
				.quitDiscuss(mMsgSubjectId);
		// After the quit call, the local discussion, its members, its conversation and its
		// messages are deleted; message deletion casts the subject id to int.
		ProxyFactory.getInstance().getDiscussProxy()
				.deleteDiscuss(mMsgSubjectId);
		ProxyFactory.getInstance().getDiscussUserProxy()
				.deleteDiscussUser(mMsgSubjectId);
		ProxyFactory.getInstance().getConversationProxy()
				.deleteConversation(mMsgCategory, mMsgSubjectId, mMsgSubjectDomain);
		
		ProxyFactory.getInstance().getMessageProxy()
				.deleteMessage(mMsgCategory, (int) mMsgSubjectId, mMsgSubjectDomain);

		// 发送通知
		DiscussNotifyInfo discussNotifyInfo = new DiscussNotifyInfo();
		// A Kickoff notice for this discussion id is sent to UI listeners before this screen
		// navigates home.
		discussNotifyInfo.setDiscussId(mMsgSubjectId);
		discussNotifyInfo.setNotifyType(DiscussNotifyInfo.NotifyType.Kickoff);
		ProxyFactory.getInstance().getUINotifyProxy()
				.notifyDiscussChat(discussNotifyInfo);

		backToHome();
	}

	private void gotoDiscussEdit() {
		Intent intent = new Intent();
		intent.setClass(this, DiscussEditActivity.class);
		intent.putExtra("extra_subject_id", mMsgSubjectId);
		// Sends the name currently shown, which a ModifyTopic event may have changed, not the
		// intent's original title.
		intent.putExtra("extra_discuss_topic", mTvDiscussName
				.getText().toString());
		startActivity(intent);
		AnimUtils.startActivityFromRightAnim(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		UserSimpleInfo userSimpleInfo = (UserSimpleInfo) parent
				.getItemAtPosition(position);
		// The dispatch uses the entry's id: -1 opens AddMemberActivity, -2 toggles edit mode, and
		// any other id opens that person's card, but only when there is network.
		if (userSimpleInfo.getId() == -1) {// 添加群组成员
			Intent intent = new Intent();
			intent.setClass(this, AddMemberActivity.class);
			intent.putExtra("extra_add_member", -1);
			intent.putExtra("extra_subject_domain", MessageVo.DOMAIN.Discuss.getValue());
			intent.putExtra("extra_subject_id", mMsgSubjectId);
			intent.putExtra("extra_discuss_member_id_list",
					mUserIdList);
			startActivity(intent);
			AnimUtils.startActivityFromRightAnim(this);
		} else if (userSimpleInfo.getId() == -2) {// 删除群组成员
			if (!mIsEditMode) {
				this.mIsEditMode = true;
				notifyDiscussMemberDelStatus();
			} else {
				this.mIsEditMode = false;
				notifyDiscussMemberUnDelStatus();
			}
		} else {
			if (DeviceUtils.isNetwork(this)) {
				// 点击头像跳转个人名片
				PersonCardActivity.startActivity(this, userSimpleInfo.getId(),
						false, 8);
			} else {
				io_2.ˊ(this, getString(R.string.load_net_error),
						0).show();

			}

		}

	}

	@Override
	public void delBuddy(final UserSimpleInfo userSimpleInfo) {
		// Called when a flagged member's delete control is used; with no network, only a toast is
		// shown.
		if (DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
			// 移除群成员
			ProxyFactory.getInstance().getDiscussProxy().removeDiscussMember(
					(int) mMsgSubjectId, userSimpleInfo.getId(),
					ThreadTransformUtils
							.CurrentThread2MainThread(new ProxyCallBack<Integer>() {

								@Override
								public void onSuccess(Integer pParam) {

									// The Integer that the proxy returns is used as the subject id
									// to reload, and refreshDiscussMemberDelStatus then keeps the
									// delete flags on the remaining members.
									loadData(pParam);
									refreshDiscussMemberDelStatus();

								}

								@Override
								public void onFailure(Integer pErrorCode,
										String pErrorMessage) {
									io_2.ˊ(
											DiscussCardActivity.this,
											DiscussCardActivity.this
													.getResources()
													.getString(
															R.string.error_login_tim),
											0)
											.show();

								}

							}));

		} else {

			io_2.ˊ(
					SystemContext.getInstance().getContext(),
					getString(R.string.load_net_error), 0).show();

		}

	}

	@Override
	public void update(Observable observable, Object data) {
		// Any notification from the close-activity observable finishes the screen; its data is
		// ignored.
		finish();
	}

	@Override
	public boolean onTouchInvalidPosition(int position) {
		// A touch on an empty part of the grid leaves edit mode and clears every delete flag.
		notifyDiscussMemberUnDelStatus();
		mIsEditMode = false;
		return false;
	}
	
	private void backToHome() {
		Intent intent = new Intent();
		// When Utils.isLive is set, it returns to LiveRoomActivity with FLAG_ACTIVITY_CLEAR_TOP,
		// which clears the activities above an existing instance; otherwise it routes to the index
		// screen. In both cases this activity finishes.
		if (Utils.isLive) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, LiveRoomActivity.class);
			startActivity(intent);
		}else {
			ActivityRouter.goIndexActivity(this, -1);
		}
		finish();		
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Gives the static onCreateAroundBody access to the superclass onCreate.
	 */
	private void superOnCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
