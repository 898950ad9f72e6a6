/*
 * Shows another user's profile card and the actions allowed on it. The launching Intent supplies a
 * user id or a serialized user, plus a group id, an invite status and an origin code. loadData
 * resolves the user from the local store and calls updateUI, which fills in the name, mood and
 * avatar. updateUI then picks the visible buttons from the origin code, the invite status and
 * whether the user is a friend in the local database. Add, delete and accept requests go through
 * proxies, and their outcomes come back through notify callbacks that registerUINotify registers
 * and onDestroy removes.
 */
package com.quavivik.ralnotor.module.add.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.LiveRoomActivity;
import com.quavivik.ralnotor.activity.PhotoViewActivity;
import com.quavivik.ralnotor.activity.SlideActivity;
import com.quavivik.ralnotor.common.HJExecutorManager;
import com.quavivik.ralnotor.common.NotifyCallBack;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.interfaces.CommonDialogCallback;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.object.UserNotifyInfo;
import com.quavivik.ralnotor.module.login.AccountStatus;
import com.quavivik.ralnotor.module.login.LoginFlow;
import com.quavivik.ralnotor.module.main.ui.IndexActivity;
import com.quavivik.ralnotor.module.message.ui.AddMemberActivity;
import com.quavivik.ralnotor.module.message.ui.UserChatActivity;
import com.quavivik.ralnotor.services.AccountService;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.DialogUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.utils.Utils;
import com.quavivik.ralnotor.vo.GroupVo;
import com.quavivik.ralnotor.vo.MessageVo;
import com.quavivik.ralnotor.vo.UserHeadInfoVo;
import com.quavivik.ralnotor.vo.UserInfoVo;
import com.quavivik.ralnotor.vo.UserVo;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import o.ik;
import o.il;

/**
 * 用户信息详情界面
 * 
 */
public class UserDetailActivity extends SlideActivity implements OnClickListener
{
	private static final String TAG = UserDetailActivity.class.getSimpleName();
	private final static int RET_CODE_ACCEPTANDADD = 2;
	private RelativeLayout mRelativeCreateDiscuss;
	private ImageView mImageBack;
	private ProgressBar mProgressBar;
	private TextView mTextTitle;
	private ImageView mImageSearch;

	private ImageView mImageIcon;
	private TextView mTextNick;
	private TextView mTextName;
	private TextView mTextMood;
	private Button mBtnSend;
	private Button mBtnAdd;
	private Button mBtnDelete;
	private Button mBtnAccept;

	/**
	 * Built once in initView with a rounded shape and the default icon as placeholder;
	 * updateUserBasicInfo passes it to every avatar load, so the placeholder stays if the avatar
	 * lookup fails.
	 */
	private DisplayImageOptions mImageLoadOptions = null;
	/**
	 * Stays null when neither intent path yields a user; updateUI then only hides the optional
	 * buttons, and a Refresh notification can replace it later.
	 */
	private UserInfoVo mUser;

	/**
	 * Set to -1 when the Intent has no "userid", which makes loadData fall back to the serialized
	 * "uservo" extra.
	 */
	private int mUserId;
	private int mGroupId;
	/**
	 * loadData overwrites this with an Intent default of 0, so a missing "invite_status" counts as
	 * a pending invite for origins 11 and 12.
	 */
	private int mStatus = -1;
	/**
	 * Recomputed by updateUI for other users only; checkChatAuthority reads it to skip the server
	 * permission check.
	 */
	private boolean isBuddy = false;
	/**
	 * Origin code from "from_where"; it drives button choice in updateUI, the Send behaviour in
	 * onClick, the accept path and the reported UI label.
	 */
	private int fromIndex;

	private AnonymousReceiver anonymousReceiver = null;
	private TextView mTvUserAccuse;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// initView must run before loadData, because loadData calls updateUI, which touches the
		// views. loadData must run before registerUINotify, because the delete-buddy callback is
		// keyed on mUserId.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_detail);
		initView();
		loadData();
		setReceiverSetting();
		registerUINotify();

		sendBIPersonInfoUIDisplay(fromIndex);
	}

	private void initView()
	{
		mRelativeCreateDiscuss = (RelativeLayout) findViewById(R.id.rl_create_discuss);
		mImageBack = (ImageView) findViewById(R.id.image_back);
		mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
		mTextTitle = (TextView) findViewById(R.id.actionbar_title);
		mImageSearch = (ImageView) findViewById(R.id.search);
		mImageIcon = (ImageView) findViewById(R.id.image_user_icon);
		mImageIcon.setOnClickListener(this);
		mTextNick = (TextView) findViewById(R.id.text_nickname);
		mTextName = (TextView) findViewById(R.id.text_name);
		mTextMood = (TextView) findViewById(R.id.text_mood);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mBtnAdd = (Button) findViewById(R.id.btn_add);
		mBtnDelete = (Button) findViewById(R.id.btn_delete);
		mBtnAccept = (Button) findViewById(R.id.btn_accept);

		mBtnDelete.setOnClickListener(this);
		mBtnAdd.setOnClickListener(this);
		mBtnSend.setOnClickListener(this);
		mBtnAccept.setOnClickListener(this);
		mRelativeCreateDiscuss.setOnClickListener(this);
		mImageBack.setOnClickListener(this);
		mImageBack.setVisibility(View.VISIBLE);
		mImageSearch.setVisibility(View.GONE);
		mTextTitle.setText(getString(R.string.add_user_detail));
		mImageLoadOptions = HJImageLoader.getInstance_v1().getDisplayImageOptionsWithRound(R.drawable.c_default_icon);
		mTvUserAccuse = (TextView) findViewById(R.id.tv_user_accuse);
		mTvUserAccuse.setOnClickListener(this);
	}

	private void setReceiverSetting()
	{
		// Guarded so the receiver is created and registered at most once per instance; onDestroy
		// unregisters it.
		if (anonymousReceiver == null)
		{
			anonymousReceiver = new AnonymousReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("anonymous_login_notify");// 匹配匿名登录通知
			if (anonymousReceiver.getDebugUnregister())
			{
				unregisterReceiver(anonymousReceiver);
			}
			registerReceiver(anonymousReceiver, intentFilter);// 注册广播接收者

		}
	}

	/**
	 * Closes the profile when an "anonymous_login_notify" broadcast arrives; intents with any
	 * other action are ignored.
	 */
	class AnonymousReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent == null)
			{
				return;
			}
			if (intent.getAction().equals("anonymous_login_notify"))
			{
				UserDetailActivity.this.finish();
			}
		}
	}

	private void updateUI()
	{
		// Every optional action is hidden first, so a repeat call after a Refresh starts from a
		// clean state. mBtnSend is not reset here and keeps its previous or layout visibility on
		// the early-return paths.
		mRelativeCreateDiscuss.setVisibility(View.GONE);
		mBtnAdd.setVisibility(View.GONE);
		mBtnDelete.setVisibility(View.GONE);
		mBtnAccept.setVisibility(View.GONE);
		if (isFinishing() || mUser == null)
		{
			return;
		}
		updateUserBasicInfo();
		// On the user's own profile the method stops after the basic info, so no friend actions
		// appear.
		if (mUser.getUserId() != SystemContext.getInstance().getUserVo().getUserId())
		{
			isBuddy = isBuddy(mUser.getUserId());
		}
		else
		{
			return;
		}
		// Example: origin 12 with mStatus 0 shows only Accept, labelled for joining a group, plus
		// Send. With any other status it shows Delete and create-discussion for a friend, or Add
		// for a non-friend, plus Send.
		if (fromIndex == 12)
		{
			if (mStatus == 0)
			{
				mBtnAccept.setVisibility(View.VISIBLE);
				mBtnAccept.setText(R.string.accept_enter_group_text);
			}
			else
			{
				if (isBuddy)
				{
					mBtnDelete.setVisibility(View.VISIBLE);
					mRelativeCreateDiscuss.setVisibility(View.VISIBLE);
				}
				else
				{
					mBtnAdd.setVisibility(View.VISIBLE);
				}
			}
			mBtnSend.setVisibility(View.VISIBLE);
		}
		else if (fromIndex == 11)
		{
			if (mStatus == 0)
			{
				mBtnAccept.setVisibility(View.VISIBLE);
				mBtnAccept.setText(R.string.accept_new_friend_text);
			}
			else
			{
				if (isBuddy)
				{
					mBtnDelete.setVisibility(View.VISIBLE);
					mRelativeCreateDiscuss.setVisibility(View.VISIBLE);
				}
				else
				{
					mBtnAdd.setVisibility(View.VISIBLE);
				}
			}
			mBtnSend.setVisibility(View.VISIBLE);
		}
		else if (fromIndex == 14
				|| fromIndex == 15
				|| fromIndex == 16
				|| fromIndex == 17
				|| fromIndex == 18
				|| fromIndex == 13
				|| fromIndex == 19)
		{
			if (isBuddy)
			{
				mBtnDelete.setVisibility(View.VISIBLE);
				mRelativeCreateDiscuss.setVisibility(View.VISIBLE);
			}
			else
			{
				mBtnAdd.setVisibility(View.VISIBLE);
			}
			mBtnSend.setVisibility(View.VISIBLE);
		}
		else if (fromIndex == 10
				|| fromIndex == 9)
		{
			if (isBuddy)
			{
				mBtnDelete.setVisibility(View.VISIBLE);
				mRelativeCreateDiscuss.setVisibility(View.VISIBLE);
			}
			else
			{
				mBtnAdd.setVisibility(View.VISIBLE);
			}
			mBtnSend.setVisibility(View.GONE);
		}
	}

	private void registerUINotify()
	{
		// A Close notice leaves for the live room or home screen; a Refresh notice rereads the
		// user by mUserId from the local store and redraws.
		ProxyFactory.getInstance().getUINotifyProxy().registerUserCardNotifyCallBack(new NotifyCallBack<UserNotifyInfo>()
		{
			@Override
			public void onNotify(UserNotifyInfo data)
			{
				if (data.getNotifyType() == UserNotifyInfo.NotifyType.Close)
				{
					backToHome();
				}
				else if (data.getNotifyType() == UserNotifyInfo.NotifyType.Refresh)
				{
					mUser = ProxyFactory.getInstance().getUserProxy().findUser(mUserId);
					updateUI();
				}
			}
		});

		// The result arrives after deleteBuddy's confirmed request: true reports the removal under
		// the remark name, or the nickname when there is no remark, and closes the page; false
		// reports failure and stays.
		ProxyFactory.getInstance().getUINotifyProxy().registerDeleteBuddyNotifyCallBack(mUserId, new NotifyCallBack<Boolean>()
		{

			@Override
			public void onNotify(Boolean data)
			{
				if (data == null)
				{
					return;
				}
				if (data)
				{
					String userName = "";
					if (!TextUtils.isEmpty(mUser.getMarkName()))
					{
						userName = mUser.getMarkName();
					}
					else
					{
						userName = mUser.getNickName();
					}
					il.ˊ(SystemContext.getInstance().getContext(), getString(R.string.friend_relationship_remove, userName), 0).show();
					finish();
				}
				else
				{
					il.ˊ(SystemContext.getInstance().getContext(), R.string.delete_buddy_failure, 0).show();
				}

			}
		});

		ProxyFactory.getInstance().getUINotifyProxy().registerAddFriendCallBack(new NotifyCallBack<Integer>()
		{

			@Override
			public void onNotify(Integer data)
			{
				// Only result 4 is handled; it shows the add_friend_my_full text, and every other
				// value is ignored.
				if (data.intValue() == 4)
				{
					Toast.makeText(SystemContext.getInstance().getContext(), getString(R.string.add_friend_my_full), Toast.LENGTH_SHORT).show();
				}

			}

		});
	};

	private void updateUserBasicInfo()
	{

		// With a remark, the formatted text is built from the remark and the nickname. Everything
		// after the remark's length is colored, so this assumes the formatted text begins with the
		// remark. Example: remark "Bob" gives a colored span from index 3 to the end.
		if (!TextUtils.isEmpty(mUser.getMarkName()))
		{
			String nickName = getString(R.string.add_user_remark, mUser.getMarkName(), mUser.getNickName());
			mTextNick.setText(getForegroundColorSpan(nickName, mUser.getMarkName().length()));
		}
		else
		{
			// Without a remark, the nickname is shown, or the account name when the nickname is
			// empty.
			if (!TextUtils.isEmpty(mUser.getNickName()))
			{
				mTextNick.setText(mUser.getNickName());
			}
			else
			{
				mTextNick.setText(mUser.getUserName());
			}
		}

		mTextName.setText(getString(R.string.add_user_name, mUser.getUserName()));
		// An empty mood gets a default line whose wording differs between the user's own profile
		// and someone else's.
		if (TextUtils.isEmpty(mUser.getMood()))
		{
			// 不是自己
			int userId = SystemContext.getInstance().getUserVo().getUserId();
			if (mUser.getUserId() != userId)
			{
				mTextMood.setText(getResources().getString(R.string.user_default_mood));
			}
			// 是自己
			else
			{
				mTextMood.setText(getResources().getString(R.string.user_self_default_mood));
			}
		}
		else
		{
			mTextMood.setText(mUser.getMood());
		}

		// The avatar loads asynchronously; a null result or a failure leaves the placeholder from
		// mImageLoadOptions in place.
		ProxyFactory.getInstance().getUserHeadCacheProxy()
				.getSmallUserHeadInfo(mUser.getUserId(), true, new ProxyCallBack<UserHeadInfoVo>()
				{

					@Override
					public void onSuccess(UserHeadInfoVo result)
					{
						if (result != null)
						{
							HJImageLoader.getInstance_v1().displayImage(result.getAvatarUrl(), mImageIcon, mImageLoadOptions);
						}
					}

					@Override
					public void onFailure(Integer code, String info)
					{

					}
				});
	}

	private void loadData()
	{
		Intent intent = getIntent();
		if (intent != null)
		{
			// An explicit "userid" takes priority and is looked up locally; only its absence falls
			// back to the serialized user carried in the Intent.
			mUserId = intent.getIntExtra("userid", -1);
			mGroupId = intent.getIntExtra("groupid", 0);
			mStatus = intent.getIntExtra("invite_status", 0);
			fromIndex = intent.getIntExtra("from_where", 0);
			if (mUserId == -1)
			{
				mUser = (UserInfoVo) intent.getSerializableExtra("uservo");
				if (mUser != null)
				{
					mUserId = mUser.getUserId();
				}
			}
			else
			{
				mUser = ProxyFactory.getInstance().getUserProxy().findUser(mUserId);
			}
			// The screen is drawn from local data first, then a server refresh is requested in the
			// background.
			updateUI();
			loadDataFromServer(mUser);
		}
	}

	/**
	 * 后台更新用户信息
	 * 
	 * @param userVo
	 */
	private void loadDataFromServer(UserInfoVo userVo)
	{
		// A request needs an id of at least 1 from either the user object or mUserId. Example:
		// mUser null but mUserId 42 sends a request for 42.
		if ((userVo != null && userVo.getUserId() >= 1) || mUserId >= 1)
		{
			// A non-empty mood is taken to mean the local copy is complete, so no request is sent.
			if (userVo != null && !TextUtils.isEmpty(userVo.getMood()))
			{
				return;
			}
			// The request also needs a network connection and a successful login; otherwise
			// nothing is sent and nothing is logged.
			if (DeviceUtils.isNetwork(SystemContext.getInstance().getContext())
					&& AccountService.isAccountStatus(AccountStatus.STATUS_LOGIN_SUCCESS))
			{
				sendResponse(userVo == null ? mUserId : userVo.getUserId());
			}
		}
		else
		{
			LogUtils.d(TAG, "the object of userVO is null or userId is less than one");
		}
	}

	private void sendResponse(final int userId)
	{
		HJExecutorManager.getInstance().execute(new Runnable()
		{

			@Override
			public void run()
			{
				// Runs on the shared executor with a null callback, so this method does not read
				// the result itself.
				ProxyFactory.getInstance().getBuddyProxy().getBuddyInfo(userId, null);
			}
		});
	}

	private SpannableString getForegroundColorSpan(String content, int start)
	{
		// start must lie between 0 and content.length(). The exclusive-exclusive flag keeps text
		// inserted at either edge of the span uncolored.
		SpannableString spanString = new SpannableString(content);
		spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.me_item_sub_name)), start, content.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanString;
	}

	/**
	 * 处理加为好友按钮
	 */
	private void gotoSendBuddyInviteActivity()
	{
		// Ids of 0 or below count as invalid; the same guard appears before opening a chat.
		if (mUser == null || mUser.getUserId() <= 0)
		{
			il.ˊ(this, R.string.user_info_error, 0).show();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("requestId", mUser.getUserId());
		intent.setClass(this, SendBuddyInviteActivity.class);
		startActivity(intent);
		AnimUtils.startActivityFromRightAnim(this);
	}

	/**
	 * 判断是否是好友
	 * 
	 * @param uid
	 *            被判断的userId
	 */
	private boolean isBuddy(int uid)
	{
		// Reads only the local database, with no network call, so it reflects the last synced
		// friend list.
		return ProxyFactory.getInstance().getBuddyProxy().isBuddyInDB(uid);
	}

	/**
	 * 打开私聊界面
	 */
	private void gotoUserChatActivity()
	{
		if (mUser == null || mUser.getUserId() <= 0)
		{
			il.ˊ(this, R.string.user_info_error, 0).show();
			return;
		}
		Intent intent = new Intent();
		// The chat screen reads the subject id as a long, hence the cast.
		intent.putExtra("extra_subject_id", (long) mUser.getUserId());
		intent.putExtra("extra_category", MessageVo.CATEGORY.Chat.getValue());
		intent.putExtra("extra_subject_domain", MessageVo.DOMAIN.User.getValue());
		intent.setClass(this, UserChatActivity.class);
		startActivity(intent);
		AnimUtils.startActivityFromRightAnim(this);
	}

	/**
	 * 删除某个UserId与另外一个Id之间好友关系
	 */
	private void deleteBuddy()
	{
		// Checks a valid user and a network connection first, then asks for confirmation. The
		// outcome arrives later through the delete-buddy callback registered in registerUINotify.
		if (mUser == null || mUser.getUserId() < 1)
		{
			il.ˊ(this, R.string.user_info_error, 0).show();
			return;
		}
		if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext()))
		{
			il.ˊ(SystemContext.getInstance().getContext(), getString(R.string.message_network_warning), 0).show();
			return;
		}
		DialogUtils.showCommonAlertDialog(this, getString(R.string.add_detail_delete_tip), getString(R.string.ok),
				getString(R.string.cancel), new CommonDialogCallback()
				{

					@Override
					public void doPositiveAction()
					{
						ProxyFactory.getInstance().getBuddyProxy()
								.requestDeleteBuddy(SystemContext.getInstance().getUserVo().getUserId(), mUser.getUserId(), true);
					}

					@Override
					public void doNegativeAction()
					{

					}
				});
	}

	private void acceptInvite()
	{
		// Both accept paths need a network connection and a successful login; either failure shows
		// the network warning and leaves the page open.
		if (!DeviceUtils.isNetwork(SystemContext.getInstance().getContext())
				|| !AccountService.isAccountStatus(AccountStatus.STATUS_LOGIN_SUCCESS))
		{
			il.ˊ(SystemContext.getInstance().getContext(), R.string.message_network_warning, 0).show();
			return;
		}
		// Origin 11 answers a friend request using the current account's id, name and nickname.
		if (fromIndex == 11)
		{
			UserVo user = SystemContext.getInstance().getUserVo();
			ProxyFactory.getInstance().getBuddyProxy()
					.answerAddBuddyMessage(mUserId, user.getUserId(), user.getUserName(), user.getNickName(), 2, "");
		}
		else if (fromIndex == 12)
		{
			// Origin 12 refreshes the group's base info, then checks capacity on the main thread
			// before processing the join.
			ProxyFactory.getInstance().getGroupProxy()
					.getGroupBaseInfo(mGroupId, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Boolean>()
					{

						@Override
						public void onSuccess(Boolean result)
						{
							GroupVo group = ProxyFactory.getInstance().getGroupProxy().findGroup(mGroupId);
							// A missing group, a limit of 0 or a full group blocks the join.
							// Example: limit 100 with 100 members shows the limit dialog; with 99
							// members the join request goes out.
							if (group == null || group.getUserLimit() == 0 || group.getMemberCount() >= group.getUserLimit())
							{
								if (ik.ᐝ(UserDetailActivity.this))
								{
									String str = getString(R.string.invite_group_num_limit3);
									DialogUtils.showDialog(UserDetailActivity.this, str, getString(R.string.known));
								}
							}
							else
							{
								ProxyFactory.getInstance().getTGroupProxy()
										.requestProccessGroupJoin(mGroupId, mUserId,
												1,
												0,
												"",
												ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Integer>()
												{

													@Override
													public void onSuccess(Integer result)
													{
														// A nonzero result marks the join as failed.
														if (result.intValue() != 0)
														{// 出错
															il.ˊ(
																	SystemContext
																			.getInstance()
																			.getContext(),
																	getString(R.string.action_fail_tip), 0).show();
														}
													}

													@Override
													public void onFailure(Integer code, String info)
													{
														il.ˊ(
																SystemContext.getInstance()
																		.getContext(),
																getString(R.string.message_network_warning), 0).show();
													}
												}));
							}

						}

						@Override
						public void onFailure(Integer code, String info)
						{
							il.ˊ(SystemContext.getInstance().getContext(), getString(R.string.message_network_warning), 0).show();

						}
					}));
		}

		// The page closes right after the request is dispatched, on every path that passes the
		// initial check, so the group callbacks run while the page is finishing.
		finish();
	}

	@Override
	public void onClick(View v)
	{
		// Final so the asynchronous avatar callback can fill in and start the same Intent.
		final Intent intent = new Intent();
		switch (v.getId())
		{
			case R.id.image_back:
				finish();
				AnimUtils.finishActivityFromRightAnim(this);
				break;
			case R.id.image_user_icon:
				if (mUser == null || mUser.getUserId() <= 0)
				{
					return;
				}
				ProxyFactory.getInstance().getUserHeadCacheProxy()
						.getUserHeadInfo(mUser.getUserId(), 0, true, new ProxyCallBack<UserHeadInfoVo>()
						{
							@Override
							public void onSuccess(UserHeadInfoVo result)
							{
								if (result == null)
								{
									return;
								}
								// The photo viewer gets the avatar both as a single URL and as a
								// one-element list.
								List<String> urlList = new ArrayList<String>();
								String url = result.getAvatarUrl();
								urlList.add(url);
								intent.putExtra("imgUrl", url);
								intent.putStringArrayListExtra("imgUrlArray", (ArrayList<String>) urlList);
								intent.setClass(UserDetailActivity.this, PhotoViewActivity.class);
								startActivity(intent);
								AnimUtils.startActivityAnimFromFade(UserDetailActivity.this);

							}

							@Override
							public void onFailure(Integer code, String info)
							{

							}
						});

				break;
			case R.id.rl_create_discuss:
			{
				intent.putExtra("extra_subject_domain", MessageVo.DOMAIN.Discuss.getValue());
				// The new discussion is seeded with this user's id as the only member.
				intent.putExtra("extra_discuss_member_id_list", String.valueOf(mUserId));
				intent.setClass(this, AddMemberActivity.class);
				startActivity(intent);
				AnimUtils.startActivityFromRightAnim(this);
			}
				break;
			case R.id.btn_send:
				// For origin 10, Send only closes this page.
				if (fromIndex == 10)
				{
					finish();
					AnimUtils.finishActivityFromRightAnim(this);
				}
				else
				{
					// A visitor who is not logged in is sent to manual login instead of to the
					// chat.
					if (!isLoginUser())
					{
						AccountService.login(LoginFlow.FOREGROUND_MANUAL);
						return;
					}
					checkChatAuthority(mUserId);
				}

				break;
			case R.id.btn_add:
				// Only user type 1 goes on to the invite screen; any other type starts manual
				// login.
				if (SystemContext.getInstance().getUserType() == 1)
				{
					gotoSendBuddyInviteActivity();
				}
				else
				{
					AccountService.login(LoginFlow.FOREGROUND_MANUAL);
				}
				break;
			case R.id.btn_delete:
				deleteBuddy();
				break;
			case R.id.btn_accept:
				acceptInvite();
				break;
		}
	}

	private void checkChatAuthority(int userID)
	{
		// Friends open the chat directly. Otherwise the server decides: true opens the chat, false
		// shows the stranger-message notice, and a failure does nothing.
		if (isBuddy)
		{
			gotoUserChatActivity();
			ProxyFactory.getInstance().getUINotifyProxy().closeActivityObservableNotify();
		}
		else
		{
			ProxyFactory.getInstance().getUserProxy()
					.requestUserInfo(userID, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Boolean>()
					{
						@Override
						public void onSuccess(Boolean result)
						{
							if (result)
							{
								gotoUserChatActivity();
								ProxyFactory.getInstance().getUINotifyProxy().closeActivityObservableNotify();
							}
							else
							{
								il.ˊ(UserDetailActivity.this, getString(R.string.forbid_stranger_msg), 0).show();
							}
						}

						@Override
						public void onFailure(Integer code, String info)
						{

						}
					}));
		}
	}

	@Override
	protected void onDestroy()
	{
		// Mirrors registerUINotify; the delete callback is removed with the same mUserId it was
		// registered under.
		ProxyFactory.getInstance().getUINotifyProxy().unregisterUserCardNotifyCallBack();
		ProxyFactory.getInstance().getUINotifyProxy().unregisterDeleteBuddyNotifyCallBack(mUserId);
		if (anonymousReceiver != null)
		{
			unregisterReceiver(anonymousReceiver);
		}
		ProxyFactory.getInstance().getUINotifyProxy().unregisterAddFriendCallBack();
		super.onDestroy();
	}

	/**
	 * 关闭页面，返回直播间或首页
	 */
	private void backToHome()
	{
		Intent intent = new Intent();
		// Utils.isLive chooses the live room; otherwise the home screen is used. CLEAR_TOP applies
		// in both cases before this page finishes.
		if (Utils.isLive)
		{
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, LiveRoomActivity.class);
			startActivity(intent);
		}
		else
		{
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, IndexActivity.class);
			startActivity(intent);
		}
		finish();
	}

	private void sendBIPersonInfoUIDisplay(int pageIndex)
	{
		// Runs once per onCreate. Origins without a case, such as 9, 11, 12, 13 and 19, report an
		// empty UI label.
		HashMap<String, Object> eventMap = new HashMap<String, Object>();
		String UI = "";
		switch (pageIndex)
		{
			case 10:
				UI = "1vs1chat";
				break;
			case 14:
				UI = "groupchat";
				break;
			case 15:
				UI = "discusschat";
				break;
			case 16:
				UI = "roomchat";
				break;
			case 17:
				UI = "PPT";
				break;
			case 18:
				UI = "miclist";
				break;

			default:
				break;
		}
		eventMap.put("UI", UI);

		BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "personal_info_ui_display", eventMap);
	}
}
