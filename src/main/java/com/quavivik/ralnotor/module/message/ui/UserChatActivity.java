/*
 * Runs a one-to-one chat screen for the user whose id, category and domain arrive as intent
 * extras. onCreate creates a ChatPresenter first, because both the ChatFragment (the message list)
 * and the SendMsgViewV2 input bar, driven by SendMsgControl, are injected with it; input callbacks
 * are then forwarded to the fragment. The title comes from the cached user record, a remote lookup
 * and remark-change notifications, and a label strip comes from the person card. Each onResume
 * checks the follow state to show or hide the add-friend header. Voice events posted through the
 * presenter drive an overlay layer that shows recording and volume-reminder views, and onDestroy
 * undoes the account, remark and chat-notify registrations.
 */
package com.quavivik.ralnotor.module.message.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.DiscussNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.UserSimpleInfo;
import com.quavivik.ralnotor.business.message.constant.Constant;
import com.quavivik.ralnotor.business.message.vo.EmoticonStickerElement;
import com.quavivik.ralnotor.business.message.vo.RichText;
import com.quavivik.ralnotor.business.person.object.PersonCardVo;
import com.quavivik.ralnotor.business.person.object.ReportTypeItem;
import com.quavivik.ralnotor.business.person.object.ReportTypeVo;
import com.quavivik.ralnotor.business.person.observer.UserRemarkChangedObservable;
import com.quavivik.ralnotor.business.report.VoiceBI;
import com.quavivik.ralnotor.business.utils.ChatUtils;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.PermissionCallback;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.listener.OnAuthorityListener;
import com.quavivik.ralnotor.listener.OnChatActionListener;
import com.quavivik.ralnotor.listener.OnHidePanelAndKeyboardListener;
import com.quavivik.ralnotor.listener.OnInputPanelStateChangeListener;
import com.quavivik.ralnotor.listener.OnScrollBottomListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.TeacherLabelVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.module.emotion.utils.ChatEmoUtilsV2;
import com.quavivik.ralnotor.module.tgroup.live.model.VoiceEvent;
import com.quavivik.ralnotor.module.tgroup.live.presenter.ChatPresenter;
import com.quavivik.ralnotor.module.tgroup.ui.SendMsgControl;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VoiceDialog;
import com.quavivik.ralnotor.permission.PermissionXCallback;
import com.quavivik.ralnotor.permission.PermissionXUtilKt;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.sharedpreferences.SPUserContext;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils;
import com.quavivik.ralnotor.widget.BottomItemDialog;
import com.quavivik.ralnotor.widget.SendMsgViewV2;
import com.quavivik.ralnotor.widget.TeacherLabelView;
import com.quavivik.ralnotor.widget.popwindow.ListIconPopWindowNoDividerAdapter;
import com.quavivik.ralnotor.widget.popwindow.ListPopWindow;
import com.quavivik.ralnotor.widget.popwindow.OnPopWindowItemClickListener;
import com.quavivik.ralnotor.widget.popwindow.PopWindowIconItem;
import com.quavivik.common.util.ArrayUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observer;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as a click handler, the fragment's action and recall listener, and a java.util.Observer
 * that receives remark-change notifications for the chat partner.
 */
public class UserChatActivity extends BaseActivity implements View.OnClickListener, OnChatActionListener, Observer, ChatFragment
        .OnRecallActionListener {
    private static final int UNREAD_MESSAGE_LIMIT = 99;
    private static final String UNREAD_MESSAGE_LIMIT_UPPER = "99+"; // 大于99显示99+

	private static final int FOLLOW_ME = 2;
	/**
	 * Compared only against the locally stored follow state in checkFriendRelation; the server
	 * state is compared against RELATION_STATE_MUTUAL instead.
	 */
	private static final int FOLLOW_MUTUAL = 3;
	private TextView mHomePageText;
	private static final int SYSTEM_NOTIFICATION = 10000;
	/**
	 * 已经关注
	 */
	private static final int RELATION_STATE_MUTUAL = 2;

	/**
	 * Rebuilt from scratch on every tap of the more button; the field only keeps the most recent
	 * instance.
	 */
	private ListPopWindow mMorePopWindow;

	// 修改对方备注
	private TextView mTvTitle;
	private ImageView mIvPersonInfoMore;
	private BottomItemDialog mAccuseDialog;
	private ImageView mIvHeadPhone;

	// 举报弹窗
	private String[] reportTypeName;
	/**
	 * Filled from the same report type as reportTypeName, but without the cancel label appended
	 * there, so the dialog position indexes this list directly and the cancel row falls outside
	 * it.
	 */
	private List<ReportTypeItem> reportTypeItemList;

	private View mAddFriendHeader;
	private ImageButton mImageButtonBack;
	private ChatFragment mChatFragment;

	/**
	 * Holds at most one result dialog; showDialog dismisses any previous one before assigning a
	 * new one.
	 */
	private Dialog mCommonDialog;

	/**
	 * Registered with the lowest priority in addObserver; it closes the chat as soon as the
	 * account is no longer a registered user.
	 */
	private OnAccountChangedListener accountChangeListener = new OnAccountChangedListener(ListenerPriority.LOWEST) {
		@Override
		public void onAccountChanged() {
			if (!CCAccountSDK.getInstance().isRegisterUser()) {
				finish();
			}
		}
	};

	/**
	 * Recording overlay, created on voice code 1 and registered with the presenter so it receives
	 * voice events.
	 */
	private VoiceDialog mVoiceDialog;
	/**
	 * Volume-reminder overlay; it shares mVoiceDialogLayer with the recording view, and each
	 * replaces the other when added.
	 */
	private VoiceDialog mVolumeDialog;
	/**
	 * Set when code 65558 has dismissed the recording view but limitDisappear is still pending; a
	 * new recording start (code 1) clears it and cancels that runnable.
	 */
	private boolean mVoiceDialogLimited;
	private LinearLayout mVoiceDialogLayer;
	private ViewGroup mInputContainer;
	private TeacherLabelView mLabelView;
	private SendMsgViewV2 sendMsgViewV2;
	private SendMsgControl sendMsgControl;
	/**
	 * These three come from the intent extras in initData and are passed on to the fragment
	 * arguments and SendMsgControl, so initData must run before bindChatView.
	 */
	private int mCategory;
	private long mSubjectId;
	private int mSubjectDomain;

	private ChatPresenter mChatPresenter;

	@Override
	protected boolean isConfigNavigationBarColor() {
		setNavigationBarColor(getResources().getColor(R.color.cc_core_page_bg));
		return false;
	}

	@Override
	protected boolean isConfigPadding() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.live_activity_userchat);
		// The presenter must exist before initData and bindChatView inject it into the fragment
		// and the input view, and before the activity registers with it here.
		mChatPresenter = new ChatPresenter(this);
		mChatPresenter.register(this);
		initView();
		initData();
		bindChatView();
		// Runs last because it needs mSubjectId, which is read in initData.
		addObserver();

	}

	private void initView() {
		mImageButtonBack = (ImageButton) findViewById(R.id.igb_msg_detail_back);
		mImageButtonBack.setOnClickListener(this);
		mTvTitle = (TextView) findViewById(R.id.header_mid_ib);

		mIvPersonInfoMore = (ImageView) findViewById(R.id.iv_info_more);
		mIvPersonInfoMore.setOnClickListener(this);

		mAddFriendHeader = findViewById(R.id.head_view);
		mInputContainer = findViewById(R.id.layer_input);
		mVoiceDialogLayer = findViewById(R.id.layer_voice_dialog);
		mIvHeadPhone = (ImageView) findViewById(R.id.iv_headphone);
		// Only where the status bar can be configured, the first content child is made to fit
		// system windows so its content is inset below the system bars.
		if (StatusBarUtils.isSupportSetiing()) {
            ViewGroup contentView = findViewById(android.R.id.content);
            View contentChild = contentView.getChildAt(0);
            contentChild.setFitsSystemWindows(true);
        }
        mLabelView = findViewById(R.id.header_teacher_label);
        // Label icons are loaded through the app's image loader extension rather than by the label
        // view itself.
        mLabelView.setImageLoadListener(new TeacherLabelView.ImageLoadListener() {
            @Override public void loadImage(ImageView iv, String imageUrl) {
                CCImageViewDisplayExtKt.displayNormalImage(iv, imageUrl);
            }
        });

		mHomePageText = (TextView) findViewById(R.id.tv_home_page);
		mHomePageText.setOnClickListener(this);
	}

	private void initData() {
		mChatFragment = new ChatFragment();
		mChatFragment.setOnRecallActionListener(this);
		Bundle bundle = new Bundle();
		// The launching intent must carry extras, because getExtras() is dereferenced directly;
		// absent keys read as 0.
		mCategory = getIntent().getExtras().getInt("extra_category");
		mSubjectId = getIntent().getExtras().getLong("extra_subject_id");
		mSubjectDomain = getIntent().getExtras().getInt("extra_subject_domain");
		
		bundle.putInt("extra_category", mCategory);
		bundle.putLong("extra_subject_id", mSubjectId);
		bundle.putInt("extra_subject_domain", mSubjectDomain);

		mChatFragment.setArguments(bundle);
		mChatFragment.inject(mChatPresenter);
		mChatFragment.setOnHidePanelAndKeyboardListener(new OnHidePanelAndKeyboardListener() {
			@Override
			public void hidePanelAndKeyboard() {
				if (sendMsgViewV2 != null) {
					sendMsgViewV2.hidePanelAndKeyboard();
				}
			}
		});
		mChatFragment.setChatActionListener(this);

		// commitAllowingStateLoss lets the fragment be added even if the activity state has
		// already been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.fr_content, mChatFragment).commitAllowingStateLoss();
		// The long subject id is narrowed to int for every user lookup. If the cached user is
		// missing or has no usable name, the title stays empty and a remote lookup fills it later.
		UserInfoVo user = ProxyFactory.getInstance().getUserProxy().findUser((int) mSubjectId);
		setTitle(user);
		if (TextUtils.isEmpty(mTvTitle.getText().toString())) {
			getUserInfo((int) mSubjectId);
		}
		getTeacherLabelInfo();
	}

	/**
	 * 获取对方的身份标签
	 */
	private void getTeacherLabelInfo() {
		// Unregistered users send an empty token.
		String accessToken = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
		// The callback is moved to the main thread because it changes view visibility. A finishing
		// activity or a null card leaves the label view unchanged, and an empty label list or a
		// failure hides it.
		ProxyFactory.getInstance().getPersonProxy().getPersonCardInfo(accessToken, (int) mSubjectId, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<PersonCardVo>() {
			@Override
			public void onSuccess(PersonCardVo personCardVo) {
				if (isFinishing() || personCardVo == null) {
					return;
				}
				if (!ArrayUtils.isEmpty(personCardVo.getLabelList())) {
					List<TeacherLabelView.LabelURLVo> data = new ArrayList<>();
					for (TeacherLabelVo vo : personCardVo.getLabelList()) {
						data.add(new TeacherLabelView.LabelURLVo(vo.getName(), vo.getIcon()));
					}
					mLabelView.setVisibility(View.VISIBLE);
                    mLabelView.updateView(data);
				} else {
					mLabelView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(Integer code, String msg) {
				mLabelView.setVisibility(View.GONE);
            }
		}));
	}

	private void addObserver() {
		CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangeListener);
		ProxyFactory.getInstance().getUINotifyProxy().getUserRemarkChangedObservable().addObserver(this);
        // The partner id is handed to the notify proxy here and removed again in deleteObserver,
        // so the two calls must stay paired.
        ProxyFactory.getInstance().getUINotifyProxy().addUserChat(mSubjectId);
	}

	private void deleteObserver() {
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangeListener);
        ProxyFactory.getInstance().getUINotifyProxy().getUserRemarkChangedObservable().deleteObserver(this);
        ProxyFactory.getInstance().getUINotifyProxy().removeUserChat(mSubjectId);
	}

	/**
	 * Builds a popup with a single report entry, so only position 0 does anything. Offsets scale
	 * with window width against a 720 base: on a 1080-wide window the x offset is -popupWidth +
	 * anchorWidth/2 + 48, and y is 1080*-5/720 = -7 after integer truncation.
	 */
	private void showMorePopupWindow() {
		// 点击出现举报窗口
		ListPopWindow.ItemConfiguration itemConfiguration = new ListPopWindow.ItemConfiguration();
		itemConfiguration.setLayoutResId(R.layout.live_item_pop_window_no_divider);
		itemConfiguration.setItemClickListener(new OnPopWindowItemClickListener() {

			@Override
			public void onPopWindowItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (parent != null && parent.getAdapter() != null && parent.getAdapter().getItem(position) != null) {
					if (position == 0) {
						showAccusePopWindow();
						sendBITipOffClick(CCAccountSDK.getInstance().getUserId(), (int) mSubjectId);
					}
				}
			}
		});
		ListPopWindow.Builder popWindowBuilder = new ListPopWindow.Builder(this);
		popWindowBuilder.popWindowAdapter(new ListIconPopWindowNoDividerAdapter(R.id.pop_text, R.id.pop_line, R.id.pop_image, R.id.pop_point, R.id.pop_view)).animationStyleResId(android.R.style.Animation_Dialog).backgroundResId(R.drawable.cc_common_pop_bg).windowWidth(115).itemConfiguration(
                itemConfiguration);
		popWindowBuilder.appendListItem(new PopWindowIconItem(R.drawable.live_ic_im_report, getResources().getString(R.string.live_accuse), false));
		mMorePopWindow = popWindowBuilder.build();
		mMorePopWindow.showAsDropDown(mIvPersonInfoMore, -mMorePopWindow.getWidth() + mIvPersonInfoMore.getWidth() / 2 + DensityUtil.getWindowWidth(this) * 32 / 720, DensityUtil.getWindowWidth(this) * -5 / 720);
	}
	
	private void showAccusePopWindow() {
		// The names are built once and then cached. When the stored report configuration yields no
		// names, the field stays null and is rebuilt on the next attempt.
		if (reportTypeName == null || reportTypeName.length == 0) {
			ReportTypeVo reportType = LogicVoConvertUtils.convertJson2ReportType(SPUserContext.getInstance().getUserReportInfo());
			List<String> tmpReportList = LogicVoConvertUtils.getChineseReportTypeName(reportType);
			if (tmpReportList != null && tmpReportList.size() > 0) {
				// A cancel label is appended as the last row. With three report types there are
				// four rows, and position 3 fails the reportTypeItemList size check, so picking it
				// sends nothing.
				tmpReportList.add(getString(R.string.live_action_cancel));
				reportTypeName = tmpReportList.toArray(new String[tmpReportList.size()]);
			}
			if (reportType != null) {
				reportTypeItemList = reportType.getChineseReportTypeList();
			}
		}
		BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
		BottomItemDialog dialog = builder.setContext(this).setTitle(getString(R.string.live_select_accuse_type)).setItems(reportTypeName).setLineHeight(5).setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Guards against the cancel row and against a missing report list; only an
				// in-range position submits a report and logs the type event.
				if (reportTypeItemList != null && reportTypeItemList.size() > position) {
					ReportTypeItem reportTypeItem = reportTypeItemList.get(position);
					userReport(reportTypeItem.getReportType());
					sendBITipOffTypeClick(CCAccountSDK.getInstance().getUserId(), (int) mSubjectId, reportTypeItem.getReportType());
				}
			}
		}).build();
		mAccuseDialog = dialog;
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// The field only tracks a dialog while it is showing.
				mAccuseDialog = null;
			}
		});
		dialog.show();
	}
	
	/**
	 * 举报
	 */
	private void userReport(int reportType) {
		final String token = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
		// The partner is reported with fixed zero or empty values for the remaining arguments. A
		// false result shows nothing, and only a failure produces the toast.
		ProxyFactory.getInstance().getPersonProxy().userReport(token, 0, "", "", reportType, (int) mSubjectId, new ProxyCallBack<Boolean>() {
			@Override
			public void onSuccess(Boolean aBoolean) {
				if (aBoolean) {
					showDialog(getString(R.string.live_accuse_sbumit_success));
				}
			}

			@Override
			public void onFailure(Integer code, String msg) {
				String text = getString(R.string.live_accuse_fail);
				ToastUtils.makeText(UserChatActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void dismissCommonDialog() {
		// The field is cleared only when the dialog was still showing; a dialog that was already
		// dismissed keeps its reference until the next replacement.
		if (mCommonDialog != null && mCommonDialog.isShowing()) {
			mCommonDialog.dismiss();
			mCommonDialog = null;
		}
	}

	/**
	 * A confirmation with a single acknowledge button; both callbacks do nothing, so the dialog
	 * has no follow-up action.
	 */
	private void showDialog(String msg) {
		if (isFinishing()) {
			return;
		}
		dismissCommonDialog();
		mCommonDialog = DialogUtils.showCommonSingleDialog(UserChatActivity.this, msg, getString(R.string.common_known), new CommonDialogCallback() {

            @Override
            public void doPositiveAction() {

            }

            @Override
            public void doNegativeAction() {

            }
        });
	}
	
	private void setTitle(UserInfoVo friendInfoBean) {
		// 显示对方的备注名、昵称或用户名
		if (friendInfoBean != null) {
			setUserName(friendInfoBean.getMarkName(), friendInfoBean.getNickName(), friendInfoBean
                    .getUserName());
		}

		int currentUserId = CCAccountSDK.getInstance().getUserId();
		boolean hasSetHeadPhones = SPDefaultContext.getInstance().getHeadsetMode(currentUserId);
		if (hasSetHeadPhones) {
			mIvHeadPhone.setVisibility(View.VISIBLE);
		} else {
			mIvHeadPhone.setVisibility(View.GONE);
		}
	}

	/**
	 * Picks the first non-empty value in the order remark, nickname, user name. For example ("",
	 * "nick", "acc") shows "nick"; if all three are empty, the previous title text stays.
	 */
	private void setUserName(String markName, String nickName, String userName) {
		if (!TextUtils.isEmpty(markName)) {
			mTvTitle.setText(markName);
		} else if (!TextUtils.isEmpty(nickName)) {
            mTvTitle.setText(nickName);
        } else if (!TextUtils.isEmpty(userName)) {
            mTvTitle.setText(userName);
        }
	}

	private void bindChatView() {
		sendMsgViewV2 = new SendMsgViewV2(this, false);
		sendMsgViewV2.inject(mChatPresenter);
		sendMsgViewV2.setOnChatListener(new SendMsgViewV2.OnChatListener() {

            @Override
            public void sendMessage(RichText content, int expressionType) {
                // Text is cleared only when the fragment reports that the send succeeded, so a
                // failed send keeps the draft; sticker sends never clear anything.
                boolean success = mChatFragment.sendMessage(content, null, expressionType);
                if (success) {
                    sendMsgViewV2.clearEditContent();
                }
            }

            @Override
            public void sendMessage(EmoticonStickerElement stickerElement) {
                mChatFragment.sendMessage(stickerElement, null);
            }
		});

		sendMsgViewV2.setAuthorityListener(new OnAuthorityListener() {
			@Override
			public void requestRecordAuthority(PermissionCallback permissionCallback) {

				// While a group live is running or hanging, recording is refused with a toast and
				// the permission callback is never invoked.
				if (GroupStatusManager.getInstance().isLiveInHang() || GroupStatusManager.getInstance().isGroupLive()) {
					ToastUtils.makeText(UserChatActivity.this, getString(R.string.live_attend_live_send_audio_forbid), Toast.LENGTH_SHORT).show();
				} else {
					requestPermission(permissionCallback);
				}

			}

			@Override
			public boolean checkChatAuthority() {
				// Always returns true, so the input bar places no authority restriction on this
				// chat.
				return true;
			}
		});

		sendMsgViewV2.setScrollBottomListener(new OnScrollBottomListener() {
			@Override
			public void scrollBottom() {

				if (mChatFragment != null) {
					mChatFragment.handleScrollBottom();
				}

			}
		});

		sendMsgViewV2.setOnInputPanelStateChangeListener(new OnInputPanelStateChangeListener() {
			@Override
			public void onKeyboardShowing(boolean isShowing) {
				if (mChatFragment != null) {
					mChatFragment.onKeyboardShowing(isShowing);
				}
			}

			@Override
			public void onInputContentPanelShowing(boolean isShowing) {
				if (mChatFragment != null) {
					mChatFragment.onInputContentPanelShowing(isShowing);
				}
			}
		});
		// SendMsgControl is given the chat identity and forwards picture sends either as raw bytes
		// or as a content string with an original-image flag; its other callbacks are left empty
		// here.
		sendMsgControl = new SendMsgControl(sendMsgViewV2, this, mCategory, mSubjectId, mSubjectDomain);
		sendMsgControl.setOnSendMsgListener(new SendMsgControl.OnSendMsgListener() {
			@Override
			public void sendMessage(byte[] originData) {
				if (mChatFragment != null) {
					mChatFragment.sendMessagePic(originData);
				}
			}

			@Override
			public void sendMessage(String content, boolean orignal) {
				if (mChatFragment != null) {
					mChatFragment.sendMessagePic(content, null, orignal);
				}
			}

			@Override
			public void sendMessage(String content) {

			}

			@Override
			public void setChatAuthority(boolean speeches, boolean teacher, boolean share) {

			}

			@Override
			public void onPrepareLive() {

			}

			@Override
			public void onShowPropsPanel() {

			}

			@Override
			public void onPreCamera() {

			}

			@Override
			public void onFinishCamera() {

			}
		});
		// The control's view setup runs before the bar is inserted at index 0, so the bar comes
		// first in the input container.
		sendMsgControl.initView();
		mInputContainer.addView(sendMsgViewV2, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every activity result is delegated to sendMsgControl, and the base implementation is not
		// called.
		sendMsgControl.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取用户的信息
	 */
	private void getUserInfo(final int useId) {
		// Runs on the shared executor and asks for a one-element id list. The answer is switched
		// to the main thread, only the first entry is used, and the remark slot is passed blank so
		// the nickname wins over the account. Failures are ignored.
		HJExecutorManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				List<Integer> userIdList = new ArrayList<Integer>();
				userIdList.add(useId);

				ProxyFactory.getInstance().getBuddyProxy().getBuddySimpleInfo(userIdList, ThreadTransformUtils
                        .CurrentThread2MainThread(new ProxyCallBack<List<UserSimpleInfo>>() {
                    @Override
                    public void onSuccess(List<UserSimpleInfo> userSimpleInfos) {
                        if (userSimpleInfos == null || userSimpleInfos.size() == 0) {
                            return;
                        }
                        UserSimpleInfo simpleInfo = userSimpleInfos.get(0);
                        setUserName("", simpleInfo.getNk(), simpleInfo.getAcc());
                    }
                    @Override
                    public void onFailure(Integer code, String msg) {

					}
				}));

			}
		});

	}
	
	/**
	 * Reads the local follow state off the main thread. If it is not 2, the server relation is
	 * fetched; if that is also not 2 and the local state is not 3, a user-info request decides the
	 * header: true hides it, false shows it. For example, local 0 and server 0 reach that request,
	 * local 2 stops at once, and local 3 queries the server but changes nothing. A local query
	 * error hides the header.
	 */
	private void checkFriendRelation(final int userId) {
		Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(DaoFactoryUtils.getFollowDao().queryFollowState(userId));
            }
        }).subscribeOn(HJExecutorManager.executeScheduler()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(final Integer relationState) throws Exception {
                        if (relationState != RELATION_STATE_MUTUAL) {
							String accessToken = CCAccountSDK.getInstance().isRegisterUser() ?
                                    CCAccountDataManager.getInstance().getAccessToken() : "";
							ProxyFactory.getInstance().getPersonProxy()
                                    .getRelationWithSinglePerson(accessToken, userId, new ProxyCallBack<Integer>() {
                                        @Override
                                        public void onSuccess(Integer state) {
                                            if (state != RELATION_STATE_MUTUAL && relationState != FOLLOW_MUTUAL) {
                                                ProxyFactory.getInstance().getUserProxy()
                                                        .requestUserInfo(userId, ThreadTransformUtils
                                                                .CurrentThread2MainThread(new ProxyCallBack<Boolean>() {
                                                            @Override
                                                            public void onSuccess(Boolean aBoolean) {
                                                                if (aBoolean) {
                                                                    mAddFriendHeader.setVisibility(View.GONE);
                                                                } else {
                                                                    mAddFriendHeader.setVisibility(View.VISIBLE);
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Integer code, String msg) { }
                                                        }));
                                            }
                                        }

                                        @Override
                                        public void onFailure(Integer code, String msg) { }
                                    });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mAddFriendHeader.setVisibility(View.GONE);
                    }
                });
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the add-friend header reflects follow changes
		// made elsewhere.
		checkFriendRelation((int) mSubjectId);
    }

	@Override
	protected void onStart() {
		super.onStart();
		// A Kickoff notification closes the chat, AddFriend hides the header, and ModifyNickName
		// replaces the title only with a non-empty name; other types are ignored.
		ProxyFactory.getInstance().getUINotifyProxy().registerFriendChatNotifyCallBack(new NotifyCallBack<DiscussNotifyInfo>() {
					@Override
					public void onNotify(DiscussNotifyInfo data) {
                        switch (data.getNotifyType()) {
						case Kickoff:
                            finish();
							break;
						case AddFriend:
							mAddFriendHeader.setVisibility(View.GONE);
							break;
                        case ModifyNickName:
                            String name = data.getMessage();
                            if(!TextUtils.isEmpty(name)) {
                                mTvTitle.setText(name);
                            }
                            break;
                        default:
                            break;
                        }
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the onStart and onCreate registrations; the presenter is unregistered here as
		// well.
		ProxyFactory.getInstance().getUINotifyProxy().unregisterFriendChatNotifyCallBack();
		mChatPresenter.unRegister(this);
		deleteObserver();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.igb_msg_detail_back) {
			finish();
		} else if (id == R.id.iv_info_more) {
			showMorePopupWindow();
		} else if (id == R.id.head_view) {
			// 点击添加好友
		} else if (id == R.id.tv_home_page) {
			// Opening the homepage needs a network connection and is debounced. The click event is
			// logged even if no router service is found.
			if (!DeviceUtils.isNetwork(this)) {
                ToastUtils.makeText(this, getString(R.string.live_load_net_error), Toast.LENGTH_SHORT).show();
				return;
			}
			if (FastClickLimitUtil.isFastClick()) {
				return;
			}

			CCPersonalRouter serviceHome = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
			if (serviceHome != null) {
                serviceHome.gotoHomepage(this, mSubjectId, 7, true);
			}
			sendBIClickUserChat();
		}

	}

	/**
	 * 处理ChatFragment中的事件
	 */
	@Override
	public void onAction(MessageVo message, int type) {
		// Null messages are dropped, and only action types 3 and 6 are handled.
		if (message == null) {
			return;
		}
		switch (type) {
		case 3:
			// 打开个人名片
			if (DeviceUtils.isNetwork(this)) {
				// The card opens only when the sender is in the local user cache and a router
				// service exists; otherwise the tap silently does nothing.
				UserInfoVo userInfoVo = ProxyFactory.getInstance().getUserProxy().findUser((int) message.getFromId());
				if (userInfoVo != null) {
					CCPersonalRouter serviceHome = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
					if (serviceHome != null)
                        serviceHome.gotoPersonCardActivity(this, userInfoVo.getUserId(), 0,
                                true, 6);
				}
            } else {
                ToastUtils.makeText(this, getString(R.string.live_load_net_error), Toast.LENGTH_SHORT).show();
			}
			break;
		case 6: {
			// 播放语音
			if (GroupStatusManager.getInstance().isLiveInHang() || GroupStatusManager.getInstance().isGroupLive()) {
				ToastUtils.makeText(this, getString(R.string.live_live_stop_listen_audio), Toast.LENGTH_SHORT).show();
			} else {
				if (mChatFragment != null) {
					mChatFragment.playVoice(message, true);
				}
			}
		}
		break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press goes to the input view first. If the view consumes it, the screen
		// stays; otherwise the activity finishes. Repeated back events and all other keys fall
		// through to return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (sendMsgViewV2 != null && sendMsgViewV2.onKeyDown(keyCode, event)) {
				return true;
			}
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			// Volume keys post code 65563 so that onVoice removes the volume reminder, and then
			// get normal handling.
			mChatPresenter.postEvent(new VoiceEvent(65563));// 将需呀消失的波浪消失
            return super.onKeyDown(keyCode, event);
        }
		return false;
	}

	@Override
	public void update(java.util.Observable o, Object arg) {
		// Reacts only to remark changes for this partner; the Integer argument is compared with
		// the long id after unboxing. The title update is posted to the UI thread.
		if (o instanceof UserRemarkChangedObservable && arg != null && (Integer) arg == mSubjectId) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// 更新备注名
					UserInfoVo user = ProxyFactory.getInstance().getUserProxy().findUser((int) mSubjectId);
					setTitle(user);
				}
			});
		}
	}

	/**
	 * Receives voice events on the main thread. The first switch resets the input view for its
	 * codes; the second updates the overlay or posts a code 9 event with a VoiceBI payload. Codes
	 * 65544, 65557, 65560 and 65562 pass through both switches.
	 */
	@Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
	public void onVoice(VoiceEvent event) {
		switch (event.getCode()) {
		case 65544:
		case 65557:
		case 65559:
		case 65560:
		case 65562:
		case 65564:
			sendMsgViewV2.reset();
			break;
		default:
			break;
		}

		switch (event.getCode()) {
		case 1:
			// Work is posted to the layer's queue. A pending limited dismissal is cancelled and
			// its view dropped, then a registered recording view is created if needed and attached
			// once, replacing the layer's content.
			mVoiceDialogLayer.post(new Runnable() {
				@Override
				public void run() {
					if (mVoiceDialogLimited) {
						mVoiceDialogLayer.removeCallbacks(limitDisappear);
						mVoiceDialog = null;
						mVoiceDialogLimited = false;
					}
					if (mVoiceDialog == null) {
						mVoiceDialog = new VoiceDialog(getBaseContext());
						mChatPresenter.register(mVoiceDialog);
					}
					if (mVoiceDialog.getParent() != mVoiceDialogLayer) {
						mVoiceDialogLayer.removeAllViews();
						// The overlay is square, 172dp each side; at density 3 that is 516 px.
						int windowHeight = DensityUtil.dip2px(getBaseContext(), 172.0f);
						mVoiceDialog.setLayoutParams(new LinearLayout.LayoutParams(windowHeight, windowHeight));
						mVoiceDialogLayer.addView(mVoiceDialog);
					}
				}
			});
			break;
		case 4: {
			// 发送BI
			VoiceBI vBI = new VoiceBI();
			vBI.sender = CCAccountSDK.getInstance().getUserId();
			vBI.eventId = "voicemessage";
			// BI data is not reported here but posted back through the presenter as code 9.
			mChatPresenter.postEvent(new VoiceEvent(9, vBI));
			break;
		}
		case 65540: {
			// 发送BI
			VoiceBI vBI = new VoiceBI();
			vBI.sender = CCAccountSDK.getInstance().getUserId();
			vBI.eventId = "voice_start";
			vBI.userId = mSubjectId;
			mChatPresenter.postEvent(new VoiceEvent(9, vBI));
			break;
		}
		case 65544:
		case 65557:
		case 65560:
			// Dismisses the recording view, unregisters it from the presenter and empties the
			// layer; it is recreated on the next code 1.
			mVoiceDialogLayer.post(new Runnable() {
				@Override
				public void run() {

					if (mVoiceDialog != null) {
						mVoiceDialog.dismiss();
						mChatPresenter.unRegister(mVoiceDialog);
						mVoiceDialog = null;
					}

					mVoiceDialogLayer.removeAllViews();
				}
			});
			break;
		case 65547:
			// Relayed as code 65563, which removes the volume reminder.
			mChatPresenter.postEvent(new VoiceEvent(65563));
			break;
		case 65556:
			// The payload must be an Integer, since it is cast and unboxed; the countdown event is
			// logged only when it equals 10.
			if ((int) event.getData() == 10) {

				// 发送BI
				VoiceBI vBI = new VoiceBI();
				vBI.sender =
					CCAccountSDK.getInstance().getUserId();
				vBI.eventId = "voice_countdown";
				mChatPresenter.postEvent(new VoiceEvent(9, vBI));
			}
			break;
		case 65558:
			// The recording view is dismissed and unregistered, but its reference is kept for one
			// second. limitDisappear then clears the layer and resets the input, unless code 1 or
			// 65562 cancels it first.
			mVoiceDialogLayer.post(new Runnable() {
				@Override
				public void run() {
					if (mVoiceDialog != null) {
						mChatPresenter.unRegister(mVoiceDialog);
						mVoiceDialog.dismiss();
						mVoiceDialogLimited = true;
						mVoiceDialogLayer.postDelayed(limitDisappear, 1000);
					}
				}
			});
			break;
		case 65562: {
			// Cancels any pending limitDisappear before showing the reminder. The reminder view is
			// not registered with the presenter and replaces whatever the layer holds.
			mVoiceDialogLayer.removeCallbacks(limitDisappear);
			mVoiceDialogLayer.post(new Runnable() {
				@Override
				public void run() {
					if (mVolumeDialog == null) {
						mVolumeDialog = new VoiceDialog(getBaseContext());
						mVolumeDialog.volumeRemind();
					}
					if (mVolumeDialog.getParent() != mVoiceDialogLayer) {
						mVoiceDialogLayer.removeAllViews();
						int windowHeight = DensityUtil.dip2px(getBaseContext(), 172.0f);
						mVolumeDialog.setLayoutParams(new LinearLayout.LayoutParams(windowHeight, windowHeight));
						mVoiceDialogLayer.addView(mVolumeDialog);
					}
				}
			});
		}
			break;
		case 65563:
			// The reminder is detached only if it still sits in the layer, but the reference is
			// always cleared, so the next 65562 builds a fresh one.
			mVoiceDialogLayer.post(new Runnable() {
				@Override
				public void run() {
					if (mVolumeDialog != null) {
						if (mVolumeDialog.getParent() == mVoiceDialogLayer) {
							mVoiceDialogLayer.removeView(mVolumeDialog);
						}
						mVolumeDialog = null;
					}
				}
			});

			break;
		default:
			break;
		}
	}

	/**
	 * Scheduled by code 65558. It clears the layer and resets the input view only if a recording
	 * view reference still exists.
	 */
	private Runnable limitDisappear = new Runnable() {
		@Override
		public void run() {
			if (mVoiceDialog != null) {

				mVoiceDialogLayer.removeAllViews();
				mVoiceDialog = null;
				sendMsgViewV2.reset();
			}
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch-down posts 65563 before normal dispatch, so touching anywhere removes the
		// volume reminder.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mChatPresenter.postEvent(new VoiceEvent(65563));
        }
        return super.dispatchTouchEvent(event);
	}

	private void sendBIClickUserChat() {
		BIReportUtils.onEvent(this, "click_1vs1chat_detail", null);
	}

    /**
     * Both tip-off events carry the same device, source and user-id properties; the type event
     * also adds the chosen report type.
     */
    private void sendBITipOffClick(int tipOffUserId, int tipedOffUserId) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("dev_type", "android");
        props.put("source", "private_chat");
        props.put("tip_off_userid", tipOffUserId);
        props.put("tiped_off_userid", tipedOffUserId);
        BIReportUtils.onEvent(this, "Tip_Off_Click", props);
    }

    private void sendBITipOffTypeClick(int tipOffUserId, int tipedOffUserId, int reportType) {
        HashMap<String, Object> props = new HashMap<>();
        props.put("dev_type", "android");
        props.put("source", "private_chat");
        props.put("tip_off_userid", tipOffUserId);
        props.put("tiped_off_userid", tipedOffUserId);
        props.put("tip_off_type", reportType);
        BIReportUtils.onEvent(this, "Tip_Off_Type_Click", props);
    }

	/**
	 * Wraps the app's PermissionX helper so the input view's callback receives either the grant or
	 * the denial for microphone access.
	 */
	private void requestPermission(final PermissionCallback permissionCallback) {
		PermissionXUtilKt.requestPermissionByPermissionX(this, Manifest.permission.RECORD_AUDIO, new PermissionXCallback() {
			@Override public void permissionGranted() {
				permissionCallback.permissionGranted();
			}

			@Override public void permissionDenied() {
				permissionCallback.permissionDenied();
			}
		});
	}

	/**
	 * Puts a recalled message back into the input. For rich text it uses the display content,
	 * prefixed with the at-all label and a newline when the message mentions everyone. The result
	 * is converted for emoticon display and appended after any existing draft, not replacing it.
	 */
	@Override public void onRecallReeditAction(MessageVo messageVo) {
		String content = messageVo.getContent();
		RichText richText = ChatUtils.getRichText(messageVo);
		if (messageVo.getContentType() == Constant.CONTENT_TYPE_RICH_TEXT
				&& richText != null) {
			content = richText.getDisplayContent();

			if (richText.isAtAll()) {
				content = getString(R.string.live_at_all) + "\n" + content;
			}
		}
		SpannableStringBuilder showStringNoRichText = ChatEmoUtilsV2.getShowString(this, content);

		sendMsgViewV2.append(showStringNoRichText);
	}
}
