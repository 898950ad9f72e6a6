/*
 * Shows one program's details and drives its reservation, intro and download actions. The entry
 * point is bindProgramInfo. It resets every view, then fills the title, time, counts and buttons
 * according to the program's live status, and starts async loads for the creator name, reward
 * count and download state. Views are looked up in initViews during onCreateView, so
 * bindProgramInfo must run after the view exists. A download listener is registered in
 * onCreateView and removed in onDestroyView; with queryDownloadStatus it keeps currentDownloadInfo
 * and the download button in step. Ratings load separately through refreshEvaluateData and share
 * the download area's visibility through hasRating.
 */
package com.quavivik.ralnotor.content.ui;

import android.Manifest;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.account.LoginFlow;
import com.quavivik.ralnotor.business.content.vo.OCSUserSignResVo;
import com.quavivik.ralnotor.business.group.object.GroupBaseInfo;
import com.quavivik.ralnotor.business.person.object.UserBaseInfoVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.RewardUserListVo;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.ui.widget.RichTextView;
import com.quavivik.ralnotor.core.base.BaseFragment;
import com.quavivik.ralnotor.model.business.RatingVo;
import com.quavivik.ralnotor.model.business.RichTextVo;
import com.quavivik.ralnotor.model.ralnotor.download.OCSDownloadExtraVo;
import com.quavivik.ralnotor.model.content.ProgramInfoVo;
import com.quavivik.ralnotor.widget.CenteredImageSpan2;
import com.quavivik.ralnotor.widget.StarRatingBar;
import com.quavivik.ocs.download.OCSDownloadInfo;
import com.quavivik.permissiondispatcher.PermissionItem;

import common.AccountManager;
import common.ServiceLocator;
import common.ProfileNavigator;
import common.GroupNavigator;
import common.GroupDetailNavigator;
import common.SettingsNavigator;
import common.ServiceFactory;
import common.PermissionCallback;
import common.ResultCallback;
import common.RouteBuilder;
import common.CallbackWrapper;
import common.DateFormatter;
import common.ClickUtils;
import common.NetworkUtils;
import common.JsonUtils;
import common.Logger;
import common.ToastUtils;
import common.DownloadSettings;
import common.DownloadSettingsManager;
import common.DownloadQueryManager;
import common.DialogCallback;
import common.DialogUtils;
import common.StorageUtils;
import common.NumberFormatter;
import common.ConfigManager;
import common.DisplayUtils;
import common.DownloadCallbacks;
import common.DownloadGroupInfo;
import common.DownloadCourseInfo;
import common.DownloadListener;
import common.DownloadManager;
import common.PermissionManager;
import common.PermissionListener;

/**
 * One OnClickListener serves the order button, creator, group, intro text, expand-more link and
 * download button, and onClick dispatches on the view id.
 */
public class ContentInfoFragment extends BaseFragment implements View.OnClickListener {
	private final String logTag = "ContentInfoFragment";
	/**
	 * Pixel height of the collapsed intro container, computed from 120dp in onCreateView. Intros
	 * measured taller than this start collapsed.
	 */
	private int collapsedHeight;

	/**
	 * Changed only through setIntroExpanded, which keeps it matched to the container height and
	 * the expand-more visibility.
	 */
	private boolean introExpanded = false;              //简介部分是否展开
	/**
	 * Inflated on the first onCreateView and reused after that, so a second call returns the same
	 * view tree.
	 */
	private View rootView;

	//标题信息
	private TextView titleText;                         //直播标题
	private TextView timeText;                          //时间信息文本
	private View dataInfoView;                          //数据信息视图
	private TextView playCountText;                     //回放次数文本
	private TextView peopleCountText;                   //在线人数文本
	private TextView rewardCountText;                   //打赏人数文本

	//预约／群组信息
	private View chargeTipView;                         //购买提示视图
	private TextView chargeGroupTipText;                //加入购课群提示
	private View orderContainer;                        //预约功能容器
	private View orderButton;                           //预约／取消预约按钮
	private TextView orderButtonText;                   //预约／取消预约按钮文本
	private TextView creatorText;                       //主播文本
	private TextView groupText;                         //群组文本
	private TextView reviewDateText;                    //回放时UI，显示直播日期
	private StarRatingBar ratingBar;                    //评分
	private TextView ratingCountText;                   //评分
	private LinearLayout ratingBarLayout;               //评分

	//简介部分
	private View introPart;                             //简介整体
	private View introContainer;                        //简介容器
	private RichTextView introText;                     //简介内容
	private View introExpandMore;                       //显示更多按钮

	private TextView downloadButton;            //下载
	private TextView downloadForbiddenText;                     //下载禁止提示条
	private View downloadPart;   //下载部分容器

	/**
	 * Set by bindProgramInfo. The order, creator, group and summary handlers dereference it
	 * without a null check, so they rely on a bind having happened first.
	 */
	private ProgramInfoVo programInfo;
	/**
	 * May be null. Group clicks then show a not-exist dialog instead of navigating, and
	 * isChargeRequired treats a null group as not charged.
	 */
	private GroupBaseInfo groupInfo;
	private RichTextVo introVo;
	private int contentFrom = 0; //来源
	/**
	 * Copied from the program on bind; used in the group label, navigation and tracking
	 * parameters.
	 */
	private int groupId;
	/**
	 * Optional. It is told about every order-button refresh, and about a charged order click that
	 * goes to the group.
	 */
	private OrderListener listener;
	/**
	 * True only while a rating bar with at least five ratings is shown. It keeps the download part
	 * visible when the download button itself is hidden by the unset state.
	 */
	private boolean hasRating;

	/**
	 * Set by download listener updates for this program's courseware and by the status query in
	 * queryDownloadStatus. The resume branch in onDownloadClick depends on it being non-null.
	 */
	private OCSDownloadInfo currentDownloadInfo;

	/**
	 * Button states given to updateDownloadButton. unsetValue hides the button and is also what
	 * convertDownloadStatus returns for codes it does not list.
	 */
	private final int unsetValue = -1;
	private final int statusIdle = 0;
	private final int statusResume = 1;
	private final int statusDownloading = 2;
	private final int statusDownloaded = 3;
	private final int statusForbidden = 4;
	/**
	 * 300 * 1024 * 1024 = 314,572,800 bytes, still inside int range before widening to long. This
	 * is the free space a fresh download needs.
	 */
	private final long minFreeSpace = 300 * 1024 * 1024; //剩余空间限制：300M空间

	/**
	 * Server result codes compared in the reserve and cancel failure callbacks; each selects its
	 * own toast, and any other code gets a generic failure message.
	 */
	private static final int errorStartRetry = -45011;
	private static final int errorProgramDeleted = -45003;
	private static final int errorFinishRetry = -45012;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		Point realSize = new Point();
		getActivity().getWindowManager().getDefaultDisplay().getSize(realSize);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// Inflated with no parent only once. Later calls reuse the tree, but initViews still runs
		// again on it.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.cc_content_fragment_content_info, null);
		}

		// A reused root can still be attached to the previous container. Adding a view that
		// already has a parent throws IllegalStateException, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		Bundle arg = getArguments();
		if (null != arg) {
			contentFrom = arg.getInt("content_from_where", 0);
		}

		// Converts 120dp to pixels for the current screen density; this is the threshold the intro
		// layout listener compares against.
		collapsedHeight = DisplayUtils.dp2px(getHostContext(), 120.0F);

		initViews(rootView);

		// A fresh listener is built on each onCreateView and stored in the field, so onDestroyView
		// removes the one registered most recently.
		downloadListener = new DownloadListener<OCSDownloadInfo>() {
			@Override
			public void handleUpdate(OCSDownloadInfo info) {
				Logger.d(logTag, "onUpdateDownloadStatus : " + info.getDownloadStatus());

				// The download manager reports every task. Only updates whose courseware id
				// matches the bound program are applied, and none are applied before a program is
				// bound. The info is stored so that a later click can resume that task.
				if (programInfo != null && info.getCoursewareId() == programInfo.getCoursewareId()) {
					Logger.d(logTag, "onUpdateDownloadStatus>> current video");
					currentDownloadInfo = info;
					updateDownloadButton(convertDownloadStatus(info.getDownloadStatus()));
				}
			}

			@Override
			public void handleBatchUpdate(OCSDownloadInfo[] infos) {

			}
		};

		DownloadManager.getInstance().addListener(downloadListener);

		return rootView;
	}

	private DownloadListener<OCSDownloadInfo> downloadListener;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DownloadManager.getInstance().removeListener(downloadListener);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_order) {
			onOrderClick();
		} else if (id == R.id.content_intro_rich_text || id == R.id.content_intro_expand_more) {
			toggleSummary();
		} else if (id == R.id.btn_download) {
			// Rapid repeated taps are dropped here, before the network, login and permission
			// checks in onDownloadClick.
			if (!ClickUtils.isFastClick()) {
				onDownloadClick();
			}
		} else if (id == R.id.group) {
			// With group info present, this opens the group detail through the navigator if one is
			// registered, then logs a route event that reads programInfo.
			if (null != groupInfo) {
				GroupDetailNavigator navigator = ServiceLocator.getInstance().getService(GroupDetailNavigator.class);
				if (null != navigator) {
					navigator.open(getHostContext(), groupId, groupInfo.getGroupName());
				}

				RouteBuilder.getInstance().route(getActivity(), "program_go2group")
						.withParam("userid", AccountManager.getInstance().getUserId())
						.withParam("source", "android")
						.withParam("programid", programInfo.getVideoId())
						.withParam("groupid", String.valueOf(groupId))
						.go();

			} else {
				// Without an activity the dialog cannot be built, so the click is ignored.
				if (getActivity() == null) {
					return;
				}
				//群组信息不存在，提示
				DialogUtils.showSimpleDialog(getActivity(),
						getActivity().getString(R.string.cc_content_group_not_exist),
						getActivity().getString(R.string.cc_content_illegal_notification_done),
						new DialogCallback() {
							@Override
							public void onPositive() {

							}

							@Override
							public void onNegative() {

							}
						});
			}
		} else if (id == R.id.creator) {
			openCreatorProfile();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
	}

	private String getStringById(int id) {
		return getHostContext().getString(id);
	}

	private Resources getContextResources() {
		return getHostContext().getResources();
	}

	/**
	 * 初始化所有View对象
	 */
	private void initViews(View rootView) {
		//标题信息
		titleText = (TextView) rootView.findViewById(R.id.content_title);
		timeText = (TextView) rootView.findViewById(R.id.content_time);
		dataInfoView = rootView.findViewById(R.id.content_data_info);
		playCountText = (TextView) rootView.findViewById(R.id.play_count);
		peopleCountText = (TextView) rootView.findViewById(R.id.people_count);
		rewardCountText = (TextView) rootView.findViewById(R.id.reward_count);

		//预约／群组信息
		chargeTipView = rootView.findViewById(R.id.content_info_charge_tip);
		chargeGroupTipText = (TextView) rootView.findViewById(R.id.charge_group_tip);
		orderContainer = rootView.findViewById(R.id.btn_order_container);
		orderButton = rootView.findViewById(R.id.btn_order);
		orderButtonText = (TextView) rootView.findViewById(R.id.btn_order_text);
		ratingBar = (StarRatingBar) rootView.findViewById(R.id.rating_star_bar);
		ratingCountText = (TextView) rootView.findViewById(R.id.text_rating_count);
		ratingBarLayout = (LinearLayout) rootView.findViewById(R.id.ll_star_bar);

		// Each clickable view registers this fragment, so every tap goes through onClick.
		orderButton.setOnClickListener(this);
		creatorText = (TextView) rootView.findViewById(R.id.creator);
		groupText = (TextView) rootView.findViewById(R.id.group);
		reviewDateText = (TextView) rootView.findViewById(R.id.review_date);
		creatorText.setOnClickListener(this);
		groupText.setOnClickListener(this);

		downloadPart = rootView.findViewById(R.id.download_part);
		// The download area starts hidden. Either a download status or a shown rating makes it
		// visible later.
		downloadPart.setVisibility(View.GONE);
		downloadButton = (TextView) rootView.findViewById(R.id.btn_download);
		downloadForbiddenText = (TextView) rootView.findViewById(R.id.tip_download_forbidden);
		downloadButton.setOnClickListener(this);

		//简介部分
		introPart = rootView.findViewById(R.id.content_intro_part);
		introContainer = rootView.findViewById(R.id.content_intro_container);
		introText = (RichTextView) rootView.findViewById(R.id.content_intro_rich_text);
		introText.setOnClickListener(this);
		introExpandMore = rootView.findViewById(R.id.content_intro_expand_more);
		introExpandMore.setOnClickListener(this);


	}

	/**
	 * A one-shot listener. bindProgramInfo attaches it before setting the intro content, it
	 * decides collapsed or expanded from the first measured height, and then it unregisters
	 * itself.
	 */
	private RichTextView.OnRichTextLayoutListener layoutListener = new RichTextView.OnRichTextLayoutListener() {
		@Override
		public void onLayout(int left, int top, int right, int bottom) {
			// 简介高度超过收起高度时默认收起
			if (bottom - top > collapsedHeight) {
				// The collapse is posted rather than done inside the layout callback, so the
				// height change and its requestLayout run after the current layout pass finishes.
				introContainer.post(new Runnable() {
					@Override
					public void run() {
						setIntroExpanded(false);
					}
				});
				Logger.d(logTag, "onViewLayout : expanded false>> ");
			} else {
				// A short intro stays expanded. The text is then disabled, overriding the enable
				// done in setIntroExpanded, so a tap on it cannot collapse it; the expand-more
				// link is already hidden.
				setIntroExpanded(true);
				introText.setEnabled(false);
			}
			// Cleared after the first callback so that later layouts, such as those caused by
			// toggling, do not re-run the height decision.
			introText.setOnRichTextLayoutListener(null);
		}
	};


	/**
	 * Clears and hides the bound fields so nothing from a previously bound program remains. The
	 * creator, group, review date, rating bar and title visibility are not touched here.
	 */
	public void resetViews() {
		titleText.setText("");
		timeText.setText("");

		dataInfoView.setVisibility(View.GONE);
		playCountText.setText("");
		playCountText.setVisibility(View.GONE);
		peopleCountText.setText("");
		peopleCountText.setVisibility(View.GONE);
		rewardCountText.setText("");
		rewardCountText.setVisibility(View.GONE);

		chargeTipView.setVisibility(View.GONE);
		chargeGroupTipText.setText("");
		orderContainer.setVisibility(View.GONE);
		orderButtonText.setText("");

		introText.setContentList(null);
		introText.setOnRichTextLayoutListener(null);
		// Reset to expanded with wrap-content height, so the next layout listener measures the
		// full height of the new text.
		setIntroExpanded(true);
		introPart.setVisibility(View.GONE);

		downloadPart.setVisibility(View.GONE);
		downloadButton.setVisibility(View.GONE);
		downloadForbiddenText.setVisibility(View.GONE);

	}

	/**
	 * Stores the program and group, resets the views, then fills them by live status and starts
	 * the async requests. programInfoVo must not be null, and initViews must already have run.
	 */
	public void bindProgramInfo(ProgramInfoVo programInfoVo, GroupBaseInfo groupInfo) {
		this.programInfo = programInfoVo;
		this.introVo = programInfoVo.getIntro();
		this.groupInfo = groupInfo;
		this.groupId = programInfoVo.getGroupId();

		resetViews();

		// Hidden until loadCreatorName's callback supplies a name.
		creatorText.setVisibility(View.GONE);
		loadCreatorName(programInfoVo.getCreateUserId());
		// The group label is formatted with the numeric group id, not the group name.
		groupText.setText(String.format(getStringById(R.string.cc_content_group), groupId));

		dataInfoView.setVisibility(View.VISIBLE);

		boolean isInForecast = false;
		// Only the live statuses 0, 11 and 10 get specific setup. Any other value leaves the time,
		// review date and download area as they were before this bind.
		if (programInfoVo.getLiveStatus() == 0) { // 未开始

			timeText.setVisibility(View.VISIBLE);
			reviewDateText.setVisibility(View.GONE);

			// Inside the forecast period, the order container and people count are shown, the time
			// becomes a date range, and the order button reflects the reservation state and count.
			if (isInForecastPeriod(programInfoVo.getForecastStartDate(), programInfoVo.getForecastEndDate())) { //预报期,则可以预约
				isInForecast = true;
				if (isChargeRequired()) {
					chargeTipView.setVisibility(View.VISIBLE);
					// Reached only when isChargeRequired is true, and that requires a non-null
					// charged groupInfo, so the dereference here has a value.
					chargeGroupTipText.setText(String.format(getStringById(R.string.cc_content_charge_group_tip), groupInfo.getGroupName()));
				} else {
					chargeTipView.setVisibility(View.GONE);
				}
				orderContainer.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(programInfoVo.getForecastStartDate())) {
					timeText.setText(DateFormatter.formatDateRange(ConfigManager.getInstance().getLocale(), programInfoVo.getForecastStartDate(), programInfoVo.getForecastEndDate()));
				}
				peopleCountText.setVisibility(View.VISIBLE);
				updateOrderButton(programInfoVo.isReserve(), isChargeRequired(), programInfoVo.getReserveCount());
			} else {
				if (!TextUtils.isEmpty(programInfoVo.getForecastStartDate())) {
					timeText.setText(DateFormatter.formatDate(programInfoVo.getForecastStartDate()));
				}
			}

			//自己创建的课程，隐藏预约按钮
			if (programInfo.getCreateUserId() == getCurrentUser().getUserId()) {
				// The creator of the program never gets the reservation button, even inside the
				// forecast period.
				orderContainer.setVisibility(View.GONE);
			}


		} else if (programInfoVo.getLiveStatus() == 11) {

			//回放信息, 人数 播放次数 打赏相关
			timeText.setVisibility(View.GONE);
			// The replay date replaces the time line. Counts appear only when positive, and the
			// download-state lookup starts from this branch.
			reviewDateText.setVisibility(View.VISIBLE);

			if (programInfoVo.getLiveNum() > 0) {
				peopleCountText.setVisibility(View.VISIBLE);
				peopleCountText.setText(String.format(getStringById(R.string.cc_content_review_live_count), NumberFormatter.formatCount(getHostContext(), programInfoVo.getLiveNum())));
			}

			//审核通过&播放次数>0才显示
			if (programInfoVo.getReviewStatus() == 21) {
				// Play count shows only for review status 21 together with a count above zero.
				// Otherwise it stays hidden from resetViews.
				if (programInfoVo.getPlayCount() > 0) {
					playCountText.setVisibility(View.VISIBLE);
					playCountText.setText(String.format(getStringById(R.string.cc_content_program_play_count_format), NumberFormatter.formatCount(getHostContext(), programInfoVo.getPlayCount())));
				}
			}

			if (!TextUtils.isEmpty(programInfoVo.getLiveStartDate())) {
				reviewDateText.setText(DateFormatter.formatDate(programInfoVo.getLiveStartDate()));
			}

			// The reward count is fetched asynchronously and appears only if it is above zero.
			requestRewardUserList();

			// Download state is looked up only when OCS is available, the user has access and the
			// program carries a user sign. Otherwise the unset state hides the button.
			if (programInfoVo.isOCSAvailable() && hasAccess(programInfoVo) && !TextUtils.isEmpty(programInfoVo.getUserSign())) {
				requestOcsUserSign(programInfoVo);
			} else {
				updateDownloadButton(unsetValue);
			}
		} else if (programInfoVo.getLiveStatus() == 10) {
			// 直播信息, 时间

			timeText.setVisibility(View.VISIBLE);
			reviewDateText.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(programInfoVo.getLiveStartDate())) {
				timeText.setText(DateFormatter.formatTime(programInfoVo.getLiveStartDate()));
			}
		}

		// The forecast tag needs the reservable forecast period. The charge tag depends on
		// groupInfo alone, without the permission check used in isChargeRequired.
		setTitleWithTags(programInfoVo.getVideoName(), isInForecast, groupInfo != null && groupInfo.isCharge());

		// 简介信息
		if (introVo != null && introVo.getContentList() != null && introVo.getContentList().size() > 0) {
			introPart.setVisibility(View.VISIBLE);
			// The listener is attached before the content is set, so the first layout of the new
			// text triggers the collapse decision.
			introText.setOnRichTextLayoutListener(layoutListener);
			introText.setContentList(introVo.getContentList());
		} else {
			introPart.setVisibility(View.GONE);
		}

		// Each bind hides the rating. Only a later refreshEvaluateData call can show it again.
		hideRating();
	}

	/**
	 * Asks the program service for an OCS sign. Status 0 leads to a local download-status query
	 * for the returned courseware id. Any other status, or a failure other than the disabled code,
	 * hides the button.
	 */
	private void requestOcsUserSign(final ProgramInfoVo data) {
		if (data == null) {
			return;
		}
		final String token;
		// Only account type 1 sends its token; every other account type sends an empty string.
		if (AccountManager.getInstance().isAccountType(1)) {
			token = AccountManager.getInstance().getAccount().getToken();
		} else {
			token = "";
		}

		ResultCallback<OCSUserSignResVo> callback = new ResultCallback<OCSUserSignResVo>() {
			@Override
			public void onSuccess(OCSUserSignResVo result) {
				onSignResult(result);
			}

			public void onSignResult(OCSUserSignResVo result) {
				if (result.getOcsStatus() == 0) {
					queryDownloadStatus(result.getCoursewareId());
				} else {
					updateDownloadButton(unsetValue);
				}
			}

			@Override
			public void onFailure(Integer code, String message) {
				if (code == -3500090) { // 下载禁用
					updateDownloadButton(statusForbidden);
				} else {
					updateDownloadButton(unsetValue);
				}
			}
		};

		ServiceFactory.getInstance().getProgramService().requestOcsSign(token, data.getVideoId(), data.getCoursewareId(), CallbackWrapper.wrap(callback));
	}

	/**
	 * 评分数据刷新
	 */
	public void refreshEvaluateData(String contentId) {
		// Public entry for reloading ratings. loadEvaluateData ignores empty ids.
		loadEvaluateData(contentId);
	}

	/**
	 * Only the count from the result is used, through showRewardCount. A failure is only logged,
	 * which leaves the count hidden from resetViews.
	 */
	private void requestRewardUserList() {
		if (programInfo == null) {
			return;
		}
		String token = "";
		// The token is sent only for login type 1; otherwise it stays empty.
		if (AccountManager.getInstance().getAccount().getLoginType() == 1) {
			token = AccountManager.getInstance().getAccount().getToken();
		}

		ResultCallback<RewardUserListVo> callback = new ResultCallback<RewardUserListVo>() {
			@Override
			public void onSuccess(RewardUserListVo result) {
				onRewardList(result);
			}

			public void onRewardList(RewardUserListVo vo) {
				showRewardCount(vo);
			}

			@Override
			public void onFailure(Integer code, String message) {
				Logger.d(logTag, "getRewardUserListVo fail..... result :" + code + "; resultMsg :" + message);
			}
		};

		ServiceFactory.getInstance().getRewardService().requestRewardUserList(token, programInfo.getVideoId(), CallbackWrapper.wrap(callback));
	}

	private void showRewardCount(RewardUserListVo result) {
		// A null result or a count of zero hides the text instead of showing a zero count.
		if (result != null && result.getRewardCount() > 0) {
			rewardCountText.setVisibility(View.VISIBLE);
			String rewardCountStr = getHostContext()
					.getString(R.string.cc_content_reward_count_format, NumberFormatter.formatCount(getHostContext(), result.getRewardCount()));
			rewardCountText.setText(rewardCountStr);
		} else {
			rewardCountText.setVisibility(View.GONE);
		}
	}

	/**
	 * Prefers the nickname and falls back to the user name. A null result or a failure keeps the
	 * creator text hidden.
	 */
	private void loadCreatorName(int createUserId) {

		ResultCallback<UserBaseInfoVo> callback = new ResultCallback<UserBaseInfoVo>() {

			@Override
			public void onSuccess(UserBaseInfoVo result) {
				onUserInfo(result);
			}

			public void onUserInfo(UserBaseInfoVo info) {
				if (info != null) {
					String name = !TextUtils.isEmpty(info.getNickName()) ? info.getNickName() : info.getUserName();
					creatorText.setText(name);
					creatorText.setVisibility(View.VISIBLE);
				} else {
					creatorText.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(Integer code, String message) {
				creatorText.setVisibility(View.GONE);

			}
		};

		ServiceFactory.getInstance().getUserService().getUserInfo(createUserId, callback);
	}

	/**
	 * Charged content goes to the group and notifies the listener instead of reserving. Otherwise
	 * the click reserves or cancels according to programInfo.isReserve().
	 */
	public void onOrderClick() {
		if (isChargeRequired()) {
			// 跳购课群
			GroupNavigator navigator = ServiceLocator.getInstance().getService(GroupNavigator.class);
			if (navigator != null) {
				navigator.navigate(getHostContext(), groupId);
			}

			if (listener != null) {
				listener.onOrderAction();
			}
		} else {
			if (!programInfo.isReserve()) { // 预约
				reserveProgram();
			} else {
				cancelReserve(); // 取消预约
			}
		}
	}

	/**
	 * Requires login and a network connection. It logs a tracking route, disables the button, then
	 * calls the reserve service. Both callback paths enable the button again.
	 */
	private void reserveProgram() {
		if (!isLoggedIn()) {
			AccountManager.getInstance().login(LoginFlow.FOREGROUND);
			return;
		}

		if (!NetworkUtils.isNetworkAvailable(getHostContext())) {
			ToastUtils.makeToast(getHostContext(), getStringById(R.string.cc_content_load_net_error), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// 预约埋点
		RouteBuilder.getInstance().route(getActivity(), "Reservation_Class")
				.withParam("dev_type", "app")
				.withParam("programid", programInfo.getVideoId())
				.withParam("userid", AccountManager.getInstance().getUserId())
				.withParam("groupid", String.valueOf(groupId))
				.withParam("res_time", String.valueOf(System.currentTimeMillis()))
				.go();

		// Disabled while the request is pending so a second tap cannot send a duplicate
		// reservation.
		orderButton.setEnabled(false);

		String token = "";
		if (AccountManager.getInstance().getAccount().getLoginType() == 1) {
			token = AccountManager.getInstance().getAccount().getToken();
		}

		ResultCallback<Boolean> callback = new ResultCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean result) {
				onReserveResult(result);
			}

			@Override
			public void onFailure(Integer code, String message) {
				orderButton.setEnabled(true);
				Logger.d(logTag, "code : >>" + code + "  message : >>" + message);

				if (code == errorProgramDeleted) {
					ToastUtils.showToast(getHostContext(), getStringById(R.string.cc_content_program_delete), Toast.LENGTH_SHORT);
				} else if (code == errorStartRetry) {
					ToastUtils.showToast(getHostContext(), getStringById(R.string.cc_content_program_start_retry), Toast.LENGTH_SHORT);
				} else if (code == errorFinishRetry) {
					ToastUtils.showToast(getHostContext(), getStringById(R.string.cc_content_program_finish_retry), Toast.LENGTH_SHORT);
				} else {
					ToastUtils.showToast(getHostContext(), getStringById(R.string.cc_content_reverse_program_fail), Toast.LENGTH_SHORT);
				}
			}

			public void onReserveResult(Boolean result) {
				orderButton.setEnabled(true);
				// A false result only enables the button again; it changes no state and shows no
				// toast.
				if (result) {
					programInfo.setReserve(true);
					int reserveCount = programInfo.getReserveCount();
					// The count is bumped locally, for example from 7 to 8, and the new value is
					// shown without fetching the program again.
					programInfo.setReserveCount(++reserveCount);
					updateOrderButton(true, isChargeRequired(), reserveCount);
					ToastUtils.showToast(getHostContext(), getStringById(R.string.cc_content_reverse_program_success), Toast.LENGTH_SHORT);
				}
			}
		};

		ServiceFactory.getInstance().getProgramService().reserve(token, programInfo.getVideoId(), CallbackWrapper.wrap(callback));
	}

	/**
	 * Mirrors reserveProgram with cancel-specific tracking, service call and messages.
	 */
	private void cancelReserve() {
		if (!isLoggedIn()) {
			AccountManager.getInstance().login(LoginFlow.FOREGROUND);
			return;
		}

		if (!NetworkUtils.isNetworkAvailable(getHostContext())) {
			ToastUtils.makeToast(getHostContext(), getStringById(R.string.cc_content_load_net_error), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// 取消预约埋点
		RouteBuilder.getInstance().route(getActivity(), "Reservation_Cancel")
				.withParam("dev_type", "app")
				.withParam("programid", programInfo.getVideoId())
				.withParam("userid", AccountManager.getInstance().getUserId())
				.withParam("groupid", String.valueOf(groupId))
				.withParam("cancel_time", String.valueOf(System.currentTimeMillis()))
				.go();

		orderButton.setEnabled(false);

		String token = "";
		if (AccountManager.getInstance().getAccount().getLoginType() == 1) {
			token = AccountManager.getInstance().getAccount().getToken();
		}

		ResultCallback<Boolean> callback = new ResultCallback<Boolean>() {
			@Override
			public void onSuccess(Boolean result) {
				onCancelResult(result);
			}

			@Override
			public void onFailure(Integer code, String message) {
				orderButton.setEnabled(true);
				Logger.d(logTag, "code : >>" + code + "  message : >>" + message);

				if (code == errorProgramDeleted) {
					ToastUtils.showToast(getHostContext(), getStringById(R.string.cc_content_program_delete), Toast.LENGTH_SHORT);
				} else if (code == errorStartRetry) {
					ToastUtils.showToast(getHostContext(), getStringById(R.string.cc_content_program_start_refresh), Toast.LENGTH_SHORT);
				} else if (code == errorFinishRetry) {
					ToastUtils.showToast(getHostContext(), getStringById(R.string.cc_content_program_finish_refresh), Toast.LENGTH_SHORT);
				} else {
					ToastUtils.showToast(getHostContext(), getStringById(R.string.cc_content_cancel_reverse_fail), Toast.LENGTH_SHORT);
				}
			}

			public void onCancelResult(Boolean result) {
				orderButton.setEnabled(true);
				if (result) {
					programInfo.setReserve(false);
					int reserveCount = programInfo.getReserveCount();
					// Decremented locally, for example from 8 to 7. Once it reaches 0 or below,
					// updateOrderButton shows the no-reservation text.
					programInfo.setReserveCount(--reserveCount);
					updateOrderButton(false, isChargeRequired(), reserveCount);
					ToastUtils.showToast(getHostContext(), getStringById(R.string.cc_content_cancel_reverse_success), Toast.LENGTH_SHORT);
				}
			}
		};

		ServiceFactory.getInstance().getProgramService().cancelReserve(token, programInfo.getVideoId(), CallbackWrapper.wrap(callback));
	}

	/**
	 * The reserved state shows the ordered text whatever the charge flag. The unreserved state
	 * picks the charge or plain label. A count above zero shows the formatted count, and anything
	 * else shows the no-reservation text.
	 */
	private void updateOrderButton(boolean reserved, boolean isCharge, int reserveCount) {
		if (reserved) {
			orderButtonText.setText(getStringById(R.string.cc_content_ordered));
			orderButton.setBackgroundResource(R.drawable.cc_core_btn_un_reserve_content_selecter);
		} else {
			orderButton.setBackgroundResource(R.drawable.cc_core_btn_reserve_content_selecter);
			if (isCharge) {
				orderButtonText.setText(getStringById(R.string.cc_content_btn_order_charge));
			} else {
				orderButtonText.setText(getStringById(R.string.cc_content_btn_order));
			}
		}
		if (reserveCount > 0) {
			peopleCountText.setText(String.format(getStringById(R.string.cc_content_recommend_reverse_count), NumberFormatter.formatCount(getHostContext(), reserveCount)));
		} else {
			peopleCountText.setText(R.string.cc_content_no_reverse);
		}

		// Called on every refresh, including the first one during bind, so the listener always
		// sees the current state.
		if (listener != null) {
			listener.onOrderStateChanged(reserved, isCharge);
		}
	}

	/**
	 * Opens the creator's profile only if a ProfileNavigator is registered. It reads programInfo,
	 * so a program must be bound.
	 */
	private void openCreatorProfile() {
		int userId = programInfo.getCreateUserId();
		ProfileNavigator navigator = ServiceLocator.getInstance().getService(ProfileNavigator.class);
		if (navigator != null) {
			navigator.openProfile(getActivity(), userId, 16);
		}
	}

	/**
	 * Prepends placeholder letters that image spans replace. With both tags, "c f title" has the
	 * charge icon over index 0 and the forecast icon over index 2, while the spaces at 1 and 3
	 * keep the icons apart from each other and from the title.
	 */
	private void setTitleWithTags(String title, boolean isFlash, boolean isCharge) {
		if (isFlash && isCharge) {
			SpannableString s = new SpannableString("c f " + title);
			CenteredImageSpan2 imageSpan = new CenteredImageSpan2(getHostContext(), R.drawable.cc_content_icon_charge_tag);
			CenteredImageSpan2 imageSpan2 = new CenteredImageSpan2(getHostContext(), R.drawable.cc_content_icon_forecast_tag);
			s.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			s.setSpan(imageSpan2, 2, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			titleText.setText(s);
		} else if (isFlash) {
			SpannableString s = new SpannableString("f " + title);
			CenteredImageSpan2 imageSpan = new CenteredImageSpan2(getHostContext(), R.drawable.cc_content_icon_forecast_tag);
			s.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			titleText.setText(s);
		} else if (isCharge) {
			SpannableString s = new SpannableString("c " + title);
			CenteredImageSpan2 imageSpan = new CenteredImageSpan2(getHostContext(), R.drawable.cc_content_icon_charge_tag);
			s.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			titleText.setText(s);
		} else {
			titleText.setText(title);
		}
	}

	/**
	 * 展开或收起简介部分
	 */
	private void toggleSummary() {
		// Tracking is logged only when the intro is being expanded, not when it collapses.
		if (!introExpanded) {
			RouteBuilder.getInstance().route(getActivity(), "program_summary_pullopen")
					.withParam("userid", AccountManager.getInstance().getUserId())
					.withParam("source", "android")
					.withParam("programid", programInfo.getVideoId())
					.go();
		}
		setIntroExpanded(!introExpanded);
	}

	/**
	 * Collapsing fixes the container at collapsedHeight and shows expand-more, while expanding
	 * uses wrap content. requestLayout is needed because changing the height in the layout params
	 * does not re-measure on its own.
	 */
	private void setIntroExpanded(boolean expanded) {
		Logger.d(logTag, "onViewLayout : expanded >> " + expanded);
		introExpanded = expanded;

		introContainer.getLayoutParams().height = expanded ? LinearLayout.LayoutParams.WRAP_CONTENT : collapsedHeight;
		introExpandMore.setVisibility(expanded ? View.GONE : View.VISIBLE);
		// Collapsed text is disabled, so expand-more is the only way to expand. Once expanded,
		// tapping the text collapses it again.
		introText.setEnabled(expanded);
		introContainer.requestLayout();
	}

	/**
	 * Updates the model and the text but not the visibility, so the count stays hidden if the bind
	 * hid it.
	 */
	public void updatePlayCount(int count) {
		if (null != programInfo) {
			programInfo.setPlayCount(count);
		}
		playCountText.setText(String.format(getStringById(R.string.cc_content_program_play_count_format), NumberFormatter.formatCount(getHostContext(), count)));
	}

	/**
	 * Set while the sign request started by a download click is in flight. Granted clicks return
	 * early until the callback clears it.
	 */
	private boolean downloading = false;

	/**
	 * 下载按钮点击
	 */
	private void onDownloadClick() {
		// The checks run in order: bound program, network, non-guest account, wifi restriction,
		// then the storage permission. The space check and the sign request happen only after
		// permission is granted.
		if (null == programInfo) {
			return;
		}

		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastUtils.makeToast(getHostContext(), getHostContext().getString(R.string.cc_content_load_net_error), Toast.LENGTH_SHORT).show();
			return;
		}

		// 未登录用户
		if (AccountManager.getInstance().isAccountType(2)) {
			AccountManager.getInstance().login(LoginFlow.FOREGROUND);
			return;
		}

		// On a non-wifi connection with download restriction enabled for this user, the wifi
		// settings dialog is offered instead of downloading.
		if (!NetworkUtils.isWifiConnected(getActivity()) && ConfigManager.getInstance().isDownloadRestricted(AccountManager.getInstance().getAccount().getUserId())) {
			showWifiSettingDialog();
			return;
		}
		PermissionCallback callback = new PermissionCallback() {
			@Override
			public void permissionGranted() {
				// Non-type-1 accounts use 0 here, and it selects the storage area for both the
				// space check and the download path.
				int userId = 0;
				if (AccountManager.getInstance().isAccountType(1)) {
					userId = AccountManager.getInstance().getAccount().getUserId();
				}

				//判断存储空间是否足够
				long requiredSpace = minFreeSpace;
				// A partly downloaded task needs only its remaining bytes. For example, 1000 MB
				// total with 900 MB done requires 100 MB free instead of the 300 MB default.
				if (currentDownloadInfo != null && currentDownloadInfo.getDownloadedSize() > 0) {
					requiredSpace = currentDownloadInfo.getTotalSize() - currentDownloadInfo.getDownloadedSize();
				}
				if (StorageUtils.getStorageInfo(getHostContext(), userId).getFreeSize() < requiredSpace) {
					Toast.makeText(getHostContext(),
							getHostContext().getString(R.string.cc_content_sdcard_full),
							Toast.LENGTH_SHORT).show();
					return;
				}

				//设置下载路径
				DownloadManager.getInstance().setDownloadDir(StorageUtils.getDownloadPath(getHostContext(), userId));

				// The guard sits after the space check, so repeated grants still show the
				// low-space toast, but only one sign request is in flight at a time.
				if (downloading) {
					return;
				}

				downloading = true;

				String token;
				if (AccountManager.getInstance().isAccountType(1)) {
					token = AccountManager.getInstance().getAccount().getToken();
				} else {
					token = "";
				}

				ResultCallback<OCSUserSignResVo> callback = new ResultCallback<OCSUserSignResVo>() {
					@Override
					public void onSuccess(OCSUserSignResVo result) {
						onSignResult(result);
					}

					public void onSignResult(OCSUserSignResVo result) {
						downloading = false;

						// A stored task whose status maps to statusResume is resumed in place.
						// Otherwise a new task is built from the sign result.
						if (currentDownloadInfo != null && convertDownloadStatus(currentDownloadInfo.getDownloadStatus()) == statusResume) {
							DownloadManager.getInstance().resumeTask(currentDownloadInfo);
							updateDownloadButton(statusDownloading);
						} else {
							startDownload(programInfo, result);
						}
					}

					@Override
					public void onFailure(Integer code, String message) {
						Logger.d(logTag, " getOCSUserSign fail...");
						downloading = false;

						if (code == -3500092 || code == -3500058) { // 内容授权过期或token失效
							Toast.makeText(getHostContext(),
									getHostContext().getString(R.string.cc_content_ocs_authority_source_invalid),
									Toast.LENGTH_SHORT).show();
						} else if (code == -3500090) { // 下载禁用
							updateDownloadButton(statusForbidden);
						} else {
							Toast.makeText(getHostContext(),
									getHostContext().getString(R.string.cc_content_download_fail),
									Toast.LENGTH_SHORT).show();
						}
					}
				};

				ServiceFactory.getInstance().getProgramService().requestOcsSign(token, programInfo.getVideoId(), programInfo.getCoursewareId(), callback);

			}

			@Override
			public void permissionDenied() {
				Logger.d(logTag, " requestPermissionOfSDCard permissionDenied...");
			}
		};

		// Every step after this waits for the permission result. A denial is only logged and the
		// button is left unchanged.
		requestSdCardPermission(callback);

		Logger.d(logTag, "onDownloadAction...");
	}

	/**
	 * Maps the download library's numeric status to this fragment's button states; any code not
	 * listed becomes unsetValue, which hides the button. For example, 305 gives statusDownloaded,
	 * 193 gives statusResume and 204 gives statusIdle.
	 */
	private int convertDownloadStatus(int ocsDownloadStatus) {

		int status;
		switch (ocsDownloadStatus) {
			case 188:
			case 190:
			case 191:
			case 192:
			case 197:
			case 300:
			case 301:
			case 302:
			case 304:
			case 307:
				status = statusDownloading;
				break;
			case 193:
			case 196:
			case 303:
			case 306:
				status = statusResume;
				break;
			case 204:
				status = statusIdle;
				break;
			case 305:
				status = statusDownloaded;
				break;
			default:
				status = unsetValue;
		}

		Logger.d(logTag, String.format("convertDownloadStatus: ocsDownloadStatus= %d; result status = %d", ocsDownloadStatus, status));
		return status;
	}

	/**
	 * Builds an OCS task from the program and the sign result, marks the button as downloading,
	 * then adds the task, and the add callback corrects the state. It returns silently when
	 * ocsStatus is not 0 or the sign result is null.
	 */
	private void startDownload(ProgramInfoVo programInfo, OCSUserSignResVo signResult) {
		Logger.d(logTag, "onDownloadAction...");
		if (programInfo == null || programInfo.getOcsStatus() != 0) {
			return;
		}

		if (signResult == null) {
			return;
		}

		String url = programInfo.getOcsOfflineUrl();

		// Keyed by the current user's id as a string. The group info carries the program's group
		// id with empty strings, and the course info carries the courseware id and video name.
		OCSDownloadInfo ocsDownloadInfo = new OCSDownloadInfo(url, String.valueOf(AccountManager.getInstance().getAccount().getUserId()), new DownloadGroupInfo(programInfo.getGroupId(), "", ""), new DownloadCourseInfo(programInfo.getCoursewareId(), programInfo.getVideoName(), 0), 0);
		ocsDownloadInfo.setUserSign(signResult.getUserSign());
		ocsDownloadInfo.setTenantId(programInfo.getTenantId());
		ocsDownloadInfo.setGroupId(programInfo.getGroupId());

		OCSDownloadExtraVo extraVo = new OCSDownloadExtraVo();
		extraVo.setContentId(programInfo.getVideoId());
		extraVo.setStatus(0);
		extraVo.setErrorMsg("");

		// Extra data is stored as JSON holding the content id, status 0 and an empty error
		// message.
		ocsDownloadInfo.setExtraData(JsonUtils.toJson(extraVo));

		// The task is listed under the group name when the group is known, and under the video
		// name otherwise.
		if (groupInfo != null)
			ocsDownloadInfo.setDisplayName(groupInfo.getGroupName());
		else
			ocsDownloadInfo.setDisplayName(programInfo.getVideoName());

		ocsDownloadInfo.setDownloadType(5);

		// Policy 0 never slices, 1 always slices, and 2 slices except for charged groups. Any
		// other policy value keeps the false default.
		boolean slice = false;
		DownloadSettings settings = DownloadSettingsManager.getInstance().getSettings(getActivity());
		if (settings.getPolicy() == 0) {
			slice = false;
		} else if (settings.getPolicy() == 1) {
			slice = true;
		} else if (settings.getPolicy() == 2) { //付费课程不分段下载
			if(groupInfo != null && groupInfo.isCharge()){
				slice = false;
			}else{
				slice = true;
			}
		}
		ocsDownloadInfo.setSliceDownload(slice);

		Logger.d(logTag, " ocsDownloadInfo sliceDownload : " + slice);

		// Set before addTask so the button is already disabled while the add is pending.
		updateDownloadButton(statusDownloading);

		DownloadManager.getInstance().addTask(ocsDownloadInfo, new DownloadCallbacks.TaskCallback<OCSDownloadInfo>() {
			@Override
			public boolean onResult(int code, OCSDownloadInfo[] results) {
				switch (code) {
					// Code 0 is the only code that keeps the downloading state through the reset
					// check below.
					case 0:
						updateDownloadButton(statusDownloading);
						Logger.d(logTag, "add download task success...");
						break;
					case 2:
						return true;
					case 6:
						return false;
					case 7:
						return false;
					case 8:
						Toast.makeText(getHostContext(),
								getHostContext().getString(R.string.cc_content_sdcard_invalid),
								Toast.LENGTH_SHORT).show();
						break;
					case 9:
						Toast.makeText(getHostContext(),
								getHostContext().getString(R.string.cc_content_sdcard_full),
								Toast.LENGTH_SHORT).show();
						break;
					case 10:
						Toast.makeText(getHostContext(),
								getHostContext().getString(R.string.cc_content_download_url_add_error),
								Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
				}

				// Codes 8, 9, 10 and codes not listed in the switch reach this reset. Codes 2, 6
				// and 7 return earlier and leave the button in the downloading state set before addTask.
				if (code != 0) {
					updateDownloadButton(statusIdle);
				}

				return true;
			}
		});

		Logger.d(logTag, "add download task...");

		// Falls back to an empty video id if the field is null at this point.
		RouteBuilder.getInstance().route(getActivity(), "ocs_downloadclick")
				.withParam("userid", AccountManager.getInstance().getUserId())
				.withParam("source", "android")
				.withParam("videoid", this.programInfo != null ? this.programInfo.getVideoId() : "")
				.go();
	}

	private void queryDownloadStatus(long coursewareId) {
		// Cleared before querying; the first query record, if any, sets it again along with the
		// button.
		currentDownloadInfo = null;
		int userId = AccountManager.getInstance().getAccount().getUserId();

		DownloadQueryManager.getInstance().queryStatus(userId, coursewareId, new DownloadCallbacks.QueryCallback<OCSDownloadInfo>() {
			@Override
			public boolean onResult(int code, OCSDownloadInfo[] results) {
				boolean result = true;
				// Once the fragment is detached, the callback returns false and leaves the UI and
				// the stored info untouched.
				if (getActivity() == null) {
					return false;
				}

				if (results != null && results.length > 0) {
					// Only the first record is used, and it is also kept for a later resume.
					OCSDownloadInfo ocsDownloadInfo = results[0];
					currentDownloadInfo = ocsDownloadInfo;
					updateDownloadButton(convertDownloadStatus(ocsDownloadInfo.getDownloadStatus()));
				} else {
					// No record for this courseware means the plain download button is shown.
					updateDownloadButton(statusIdle);
				}

				return result;
			}
		});
	}

	/**
	 * The only place that maps a state to the download area. It returns early once the fragment is
	 * detached, because download and network callbacks can arrive after that.
	 */
	private void updateDownloadButton(int status) {
		if (getActivity() == null) {
			return;
		}

		// Hidden first so that only the forbidden state shows the notice.
		downloadForbiddenText.setVisibility(View.GONE);

		if (status == statusIdle) {/** 显示"下载" */
			downloadPart.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setEnabled(true);
			downloadButton.setText(R.string.cc_content_btn_download);
		} else if (status == statusResume) { /** 显示"恢复下载" */
			downloadPart.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setEnabled(true);
			downloadButton.setText(R.string.cc_content_btn_download_resume);
		} else if (status == statusDownloading) { /** 显示"下载中" */
			downloadPart.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setEnabled(false);
			downloadButton.setText(R.string.cc_content_btn_downloading);
		} else if (status == statusDownloaded) { /** 显示"已下载" */
			downloadPart.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton.setEnabled(false);
			downloadButton.setText(R.string.cc_content_btn_downloaded);
		} else if (status == statusForbidden) { /** 隐藏"下载"添加提示 */
			downloadPart.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.GONE);
			downloadForbiddenText.setVisibility(View.VISIBLE);
		} else {
			// The rating code also shows downloadPart when it displays a rating, so here the part
			// stays visible while hasRating is true and hides otherwise.
			if (hasRating) {
				downloadPart.setVisibility(View.VISIBLE);
			} else {
				downloadPart.setVisibility(View.GONE);
			}
			downloadButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 评分数据刷新
	 */
	private void loadEvaluateData(String contentId) {

		// An empty id makes no request, so the rating keeps whatever state it had.
		if (TextUtils.isEmpty(contentId)) {
			return;
		}
		Logger.d("EvaluateTAG", "Header-initEvaluateData-contentId = " + contentId);

		String token = "";
		// The token is sent only for login type 1.
		if (getCurrentUser().getLoginType() == 1) {
			token = getCurrentUser().getToken();
		}

		ResultCallback<RatingVo> callback = new ResultCallback<RatingVo>() {
			@Override
			public void onSuccess(RatingVo result) {
				onRatingResult(result);
			}

			public void onRatingResult(RatingVo ratingVo) {
				Activity activity = getActivity();
				// Results that arrive after the activity is gone or finishing are dropped, because
				// the views may no longer be shown.
				if (null == activity || activity.isFinishing()) {
					return;
				}
				if (ratingVo != null && ratingVo.getData() != null) {
					// Fewer than five ratings hides the bar. For example, 4 ratings stay hidden,
					// while 5 show the average stars and the count.
					if (ratingVo.getData().getRatingCount() < 5) {
						hideRating();
					} else {
						hasRating = true;
						downloadPart.setVisibility(View.VISIBLE);
						ratingBarLayout.setVisibility(View.VISIBLE);
						ratingBar.setStarRate(ratingVo.getData().getStarAvg());
						ratingCountText.setText(getActivity().getString(R.string.cc_content_evaluate_count, "" + ratingVo.getData().getRatingCount()));
					}
				} else {
					hideRating();
				}
			}

			@Override
			public void onFailure(Integer code, String message) {
				Logger.e(logTag, "result = " + code + "; resultMsg = " + message);
				Activity activity = getActivity();
				if (activity == null || activity.isFinishing()) {
					return;
				}
				hideRating();
			}
		};

		ServiceFactory.getInstance().getRatingService().queryRating(token, false, contentId, CallbackWrapper.wrap(callback));
	}

	/**
	 * Clears the flag and hides only the bar. downloadPart is left as it is until the next
	 * updateDownloadButton call.
	 */
	private void hideRating() {
		hasRating = false;
		ratingBarLayout.setVisibility(View.GONE);
	}

	/* 显示打开Wifi设置的对话框 */
	private void showWifiSettingDialog() {
		// The positive button opens wifi settings through the navigator if one is registered; the
		// negative button only closes the dialog.
		DialogUtils.showConfirmDialog(getActivity(),
				getString(R.string.cc_content_wifi_setting),
				getString(R.string.cc_content_go_setting),
				getString(R.string.cc_content_action_cancel),
				new DialogCallback() {
					@Override
					public void onPositive() {
						SettingsNavigator navigator = ServiceLocator.getInstance().getService(SettingsNavigator.class);
						if (null != navigator) {
							navigator.openWifiSettings(getHostContext());
						}
					}

					@Override
					public void onNegative() {

					}
				});
	}

	private void requestSdCardPermission(final PermissionCallback callback) {
		Logger.d("requestPermissionOfSDCard", "requestPermission");
		// Storage read and write and phone state are requested together. The callback's granted or
		// denied method is called from the permission listener's matching method.
		PermissionItem permissionItems = new PermissionItem(
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		// The denial path offers a way to the settings screen, with the text and buttons given
		// here.
		permissionItems.settingText(getString(R.string.cc_core_permission_setting_text))
				.needGotoSetting(true)
				.deniedMessage(getString(R.string.cc_core_permission_download_deny_message))
				.deniedButton(getString(R.string.cc_core_permission_cancel));
		PermissionManager.with(getActivity())
				.request(permissionItems, new PermissionListener() {
					@Override
					public void onGranted() {
						Logger.d("requestPermissionOfSDCard", "permissionGranted");
						callback.permissionGranted();
					}

					@Override
					public void onDenied() {
						Logger.d("requestPermissionOfSDCard", "permissionDenied");
						callback.permissionDenied();
					}
				});
	}

	/**
	 * 判断课程是否正处于预告期
	 */
	private boolean isInForecastPeriod(String forecastStartTime, String forecastEndTime) {
		// Both dates must be non-empty; the range check itself receives the locale and only the
		// end date.
		return !TextUtils.isEmpty(forecastStartTime) && !TextUtils.isEmpty(forecastEndTime) && DateFormatter.isInRange(ConfigManager.getInstance().getLocale(), forecastEndTime);
	}

	/**
	 * 该内容是否可以访问
	 */
	private boolean hasAccess(ProgramInfoVo programInfoVo) {
		// The creator always has access. Other users need permission setting 2 together with group
		// membership, or setting 4; any other setting returns false.
		if (programInfoVo.getCreateUserId() == AccountManager.getInstance().getAccount().getUserId()) {
			return true;
		}

		return (programInfoVo.getPermissionSetting() == 2 && programInfoVo.amIGroupMember()) || (programInfoVo.getPermissionSetting() == 4);
	}

	/**
	 * 是否需要收费
	 *
	 * @return true: 收费； false 不收费
	 */
	private boolean isChargeRequired() {
		// True only when the program is unbound or lacks permission and the group is known and
		// charged. For example, a user with permission in a charged group gets false.
		if (programInfo == null || !programInfo.hasPermission()) {
			// 没有权限
			if (groupInfo != null && groupInfo.isCharge()) {
				return true;
			}
		}

		return false;
	}

	public void setListener(OrderListener listener) {
		this.listener = listener;
	}

	private void trackFollowAction(long userId, boolean followed) {
		if (getActivity() == null) {
			return;
		}

		String channelStr = "";

		// The channel comes from the live status, and any other status sends an empty channel.
		if (programInfo.getLiveStatus() == 0) { // 预约
			channelStr = "announce_btn";
		} else if (programInfo.getLiveStatus() == 10) { // 直播中
			channelStr = "live_btn";
		} else if (programInfo.getLiveStatus() == 11) { // 回放
			channelStr = "review_btn";
		}

		// Sends "live_follow" for a follow and "unfollow" otherwise, alongside the followed user
		// and the current user's id.
		String actionStr = followed ? "live_follow" : "unfollow";
		RouteBuilder.getInstance().route(getActivity(), "ralnotor_user_profile_follow_action")
				.withParam("channel", channelStr)
				.withParam("userid", String.valueOf(userId))
				.withParam("followerid", AccountManager.getInstance().getUserId())
				.withParam("action", actionStr)
				.withParam("type", "other")
				.withParam("source", "android")
				.go();
	}

	/**
	 * onOrderStateChanged fires on every order-button refresh, including the one during bind.
	 * onOrderAction fires when a charged order click navigates to the group.
	 */
	public interface OrderListener {
		void onOrderStateChanged(boolean reserved, boolean charged);

		void onOrderAction();
	}
}
