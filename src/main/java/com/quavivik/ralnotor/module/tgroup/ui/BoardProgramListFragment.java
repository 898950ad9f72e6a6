/*
 * Shows a group's program board: a paged list of programs over a blurred cover background, with
 * title, time and creator text for the selected page. updateProgramBoardContent refills
 * mProgramVoList in place, which the adapter holds by reference. It flags upcoming programs as
 * reservable for paying members, scrolls to the last leading live or upcoming item, and refreshes
 * the background and labels. The scroll listener repeats that refresh on each page change. Adapter
 * callbacks come back through the ProgramReviewListener methods, each gated by a fast-click check,
 * to reserve or cancel, open the full list, or open a program. Views are bound in initView from
 * onViewCreated, so updateProgramBoardContent must not be called before the view exists.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.vo.GroupProgramListItemVo;
import com.quavivik.ralnotor.business.content.vo.GroupProgramListVo;
import com.quavivik.ralnotor.business.content.vo.UserInfoVo;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.module.tgroup.adapter.ProgramReviewAdapter;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.widget.HJRecyclerViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BoardProgramListFragment extends AbstractFragment implements ProgramReviewAdapter.ProgramReviewListener {
	/**
	 * Query suffix that convertUrl2BlurUrl puts in place of any existing query string on a cover
	 * URL.
	 */
	private static final String BLUR_SUFFIX = "?imageMogr2/blur/30x20";
	/**
	 * When a response has exactly this many items, a null placeholder is appended to the list and
	 * the pager is told to intercept scrolling past the last item.
	 */
	private static final int MAX_PROGRAM_SIZE = 20;
	/**
	 * -1 when the argument is absent; used for the charge and membership checks, navigation and
	 * report params.
	 */
	private int mGroupId;

	private TextView mTvContentName;
	private TextView mTvContentTime;
	private TextView mTvContentCreator;
	private ViewGroup mParentView;
	private HJRecyclerViewPager mRecyclerView;
	private ProgramReviewAdapter mProgramReviewAdapter;
	/**
	 * This instance is handed to the adapter in initView, so it is cleared and refilled rather
	 * than replaced. Besides the adapter, it is read by index from the scroll listener and
	 * updateProgramItemPartial.
	 */
	private List<GroupProgramListItemVo> mProgramVoList = new CopyOnWriteArrayList<GroupProgramListItemVo>();
	public static final String TAG = "BoardProgramListView";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.live_activity_board_programlist, container, false);
	}

	private ImageView mBoardBackgroundIv;

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		mGroupId = getArguments().getInt("extra_group_id", -1);
		initView(v);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the page listener and releases the adapter when the views go away; onDestroy
		// separately calls removerListener on the pager.
		mRecyclerView.setScrollToItemListener(null);
		mProgramReviewAdapter.destroy();
		LogUtils.e("CC_LEAK", "onDestroyView");
	}

	/**
	 * Null or empty input shows the no-content drawable and hides the pager, leaving
	 * mProgramVoList and the adapter untouched.
	 */
	public void updateProgramBoardContent(GroupProgramListVo programReview) {
		Context context = getApplicationContext();
		if (programReview == null || programReview.getItems() == null || programReview.getItems().size() <= 0) {
			mBoardBackgroundIv.setImageDrawable(context.getResources().getDrawable(R.drawable.live_board_no_content));
			mRecyclerView.setVisibility(View.GONE);
			return;
		}
		mProgramVoList.clear();
		mProgramVoList.addAll(convertGroupProgramListItem(programReview.getItems()));
		// The item count is the real program count, taken before the placeholder is added, so 20
		// items give a list of size 21 but an item count of 20.
		mRecyclerView.setItemCount(programReview.getItems().size());
		if (programReview.getItems().size() == MAX_PROGRAM_SIZE) {
			mProgramVoList.add(null);
			mRecyclerView.setInterceptLastItemScroll(true);
		}
		mProgramReviewAdapter.notifyDataSetChanged();

		// Computed on the raw items, which share indices with mProgramVoList because
		// convertGroupProgramListItem returns the same list. Statuses [10, 0, 0, 11] give position
		// 2.
		int latestPosition = getLatestProgramPosition(programReview.getItems());
		if (mRecyclerView.getVisibility() != View.VISIBLE) {
			mRecyclerView.setVisibility(View.VISIBLE);
		}
		mRecyclerView.scrollToPosition(latestPosition);
		GroupProgramListItemVo ItemVo = programReview.getItems().get(latestPosition);
		setBoardBg(ItemVo);
		setSelectProgramInfoView(ItemVo);
	}

	/**
	 * Mutates the given items in place and returns the same list. Only items with live status 0
	 * are flagged, and only when the group is charged and the user is a member; existing reserve
	 * flags are never cleared here.
	 */
	private List<GroupProgramListItemVo> convertGroupProgramListItem(List<GroupProgramListItemVo> items) {
		if (items == null || items.size() == 0) {
			return items;
		}
		// Evaluated once before the loop, since both checks query group providers.
		boolean enableReserve = isGroupCharge(mGroupId) && isGroupMember(mGroupId);
		int length = items.size();
		for (int i = 0; i < length; i++) {
			GroupProgramListItemVo itemVo = items.get(i);
			if (itemVo.getLiveStatus() == 0 && enableReserve) {
				itemVo.setReserve(true);
			}
		}
		return items;
	}

	private boolean isGroupCharge(int groupId) {
		GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId);
		// False when the provider has no group; otherwise isCharge must equal exactly 1.
		return groupVo != null && groupVo.isCharge() == 1;
	}

	private boolean isGroupMember(int groupId) {
		GroupSelfInfo groupSelfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo((long) groupId);
		UserInfo userInfo = groupSelfInfo != null ? groupSelfInfo.getUser() : null;
		// False when there is no self info or no user; otherwise only identities 1, 3 and 0 pass.
		return userInfo != null && (userInfo.getIdentity() == 1 || userInfo.getIdentity() == 3 || userInfo.getIdentity() == 0);
	}

	/**
	 * A null item changes nothing. An empty cover URL shows the larger placeholder; otherwise the
	 * blurred cover is loaded asynchronously.
	 */
	private void setBoardBg(GroupProgramListItemVo itemVo) {
		Context context = getApplicationContext();
		if (itemVo != null) {
			if (TextUtils.isEmpty(itemVo.getCoverUrl())) {
				mBoardBackgroundIv.setImageDrawable(context.getResources().getDrawable(R.drawable.live_program_placeholder_bigger));
			} else {
				HJImageLoader.getInstance_v2().displayImage(convertUrl2BlurUrl(itemVo.getCoverUrl()), mBoardBackgroundIv, HJImageLoader.getInstance_v2()
                        .getDefaultImageOptions());
			}

			// Applied in both branches, so the placeholder and the loaded cover get the same
			// overlay.
			mBoardBackgroundIv.setColorFilter(context.getResources().getColor(R.color.live_program_board_cover_color), PorterDuff.Mode.SRC_OVER);
		}
	}

	/**
	 * Null or empty input is returned unchanged. For example, "a.jpg?w=100" splits to "a.jpg" and
	 * becomes "a.jpg?imageMogr2/blur/30x20".
	 */
	private String convertUrl2BlurUrl(String url) {
		String result = url;
		if (!TextUtils.isEmpty(result)) {
			String[] subStr = result.split("\\?");
			if (subStr.length > 0) {
				result = subStr[0] + BLUR_SUFFIX;
			} else {
				result += BLUR_SUFFIX;
			}
		}
		return result;
	}

	private void initView(View v) {
		mBoardBackgroundIv = (ImageView) v.findViewById(R.id.board_bg_image);
		mParentView = (ViewGroup) v.findViewById(R.id.board_programlist_content);
		mRecyclerView = (HJRecyclerViewPager) v.findViewById(R.id.contentVp);
		mTvContentName = (TextView) v.findViewById(R.id.tv_content_name);
		mTvContentTime = (TextView) v.findViewById(R.id.tv_content_time);
		mTvContentCreator = (TextView) v.findViewById(R.id.tv_content_author);
		mProgramReviewAdapter = new ProgramReviewAdapter(getActivity(), mProgramVoList, this);
		mRecyclerView.setAdapter(mProgramReviewAdapter);
		// Runs on every page change. The bounds check skips -1 and stale positions. The null
		// placeholder page reaches both setters as null, and each of them returns without changes.
		mRecyclerView.setScrollToItemListener(new HJRecyclerViewPager.ScrollToItemListener() {
			@Override
			public void scrollToItem(int position) {
				int size = mProgramVoList.size();
				if (position != -1 && size > position) {
					GroupProgramListItemVo itemVo = mProgramVoList.get(position);
					setSelectProgramInfoView(itemVo);
					setBoardBg(itemVo);
				}
			}

		});
	}

	/**
	 * No-op until initView has bound mParentView.
	 */
	public void showProgramListContent(boolean isShow) {
		if (mParentView == null) {
			return;
		}
		mParentView.setVisibility(isShow? View.VISIBLE : View.GONE);
	}
	
	/**
	 * The name is always set. Creator and forecast time are shown only for status 0 items and
	 * hidden for every other status. When user info is null, the creator keeps its previous text.
	 */
	private void setSelectProgramInfoView(GroupProgramListItemVo itemVo) {
		if (itemVo == null) {
			return;
		}

		mTvContentName.setText(itemVo.getVideoName());
		if (itemVo.getLiveStatus() == 0) {
			mTvContentCreator.setVisibility(View.VISIBLE);
			mTvContentTime.setVisibility(View.VISIBLE);
			UserInfoVo userInfoVo = itemVo.getUserInfo();
			if (userInfoVo != null) {
				mTvContentCreator.setText(LogicVoConvertUtils.getUserShowName(userInfoVo.getUserId(), userInfoVo
                        .getUserName(), userInfoVo.getNickName(), "", ""));
			}
			mTvContentTime.setText(DateTimeUtils.mergeTwoDate(itemVo.getForecastStartDate(), itemVo.getForecastEndDate()));
		} else {
			mTvContentCreator.setVisibility(View.GONE);
			mTvContentTime.setVisibility(View.GONE);
		}
	}

	/**
	 * 返回列表开头连续的状态为0或10的节目中最后一个的position
	 */
	private int getLatestProgramPosition(List<GroupProgramListItemVo> items) {
		// Example: statuses [0, 10, 11, 0] stop at index 2 and return 1. A first item with any
		// other status returns 0, the same as an empty list.
		int latestPosition = 0;
		if (items == null || items.size() <= 0) {
			return latestPosition;
		}

		for (int i = 0; i < items.size(); i++) {
			GroupProgramListItemVo programListItemVo = items.get(i);
			if (programListItemVo.getLiveStatus() != 0 && programListItemVo.getLiveStatus() != 10) {
				break;
			}
			latestPosition = i;
		}
		return latestPosition;
	}

	/**
	 * Opens the full list screen for mGroupId, then reports the click with type "not live".
	 */
	private void showProgramListPop() {
		BridgeServiceManager.getInstance().getService(CCLiveRouter.class).gotoAllProgramListActivity(getActivity(), mGroupId);
		HashMap<String, Object> params = new HashMap<>();
		params.put("groupid", mGroupId);
		params.put("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()));
		params.put("type", "not live");
		BIReportUtils.onEvent(getActivity(), "Click_GroupProgramList", params);
	}

	@Override
	public void modifyProgramItemReserveStatus(GroupProgramListItemVo itemVo, boolean hasReserve) {

		// hasReserve is the current state, so the inverse is requested. The report fires even when
		// modifyProgramReserveStatus later stops on its guards.
		if (!FastClickLimitUtil.isFastClick()) {
			modifyProgramReserveStatus(itemVo, !hasReserve);
			biReportReserve(!hasReserve);
		}
	}

	@Override
	public void queryProgramList() {
		if (!FastClickLimitUtil.isFastClick()) {
			showProgramListPop();
		}
	}

	/**
	 * Null items and fast repeat clicks do nothing; the router lookup may also return null, in
	 * which case neither navigation nor reporting happens.
	 */
	@Override
	public void gotoProgramActivity(GroupProgramListItemVo itemVo) {
		if (!FastClickLimitUtil.isFastClick()) {
			if (itemVo == null) {
				return;
			}
			final CCContentRouter contentRouter = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
			if (contentRouter != null) {
				contentRouter.gotoContentActivity(getActivity(), String.valueOf(itemVo.getVideoId()));
				BIReportHammer.create().buildEvent(getActivity(), "undefined_contentId_verify_BoardProgramListFragment").addExtData("contentId", Long.valueOf(itemVo.getVideoId())).commit();
				biReportProgramClick(itemVo);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mRecyclerView != null) {
			// Guarded because onDestroy can run for a fragment whose view was never created.
			mRecyclerView.removerListener();
		}
	}

	/**
	 * Guards run in order: null item, live status other than 0, no network (toast), and
	 * unregistered user (login screen opened). The request runs only after all of them pass.
	 */
	private void modifyProgramReserveStatus(final GroupProgramListItemVo programItemVo, final boolean reserve) {
		if (programItemVo == null) {
			return;
		}
		if (programItemVo.getLiveStatus() != 0) {
			return;
		}

		if (!DeviceUtils.isNetwork(getApplicationContext())) {
			ToastUtils.showLongToast(getApplicationContext(), getApplicationContext().getString(R.string.live_network_error));
			return;
		}
		if (!CCAccountSDK.getInstance().isRegisterUser()) {
			CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
			return;
		}
		String strVideoId = String.valueOf(programItemVo.getVideoId());
		String accessToken = "";
		if (CCAccountSDK.getInstance().isRegisterUser()) {
			accessToken = CCAccountDataManager.getInstance().getAccessToken();

		}
		if (reserve) {
			// Callbacks are moved to the main thread because they show toasts and notify the
			// adapter.
			ProxyFactory.getInstance().getContentProxy().doReserve(accessToken, strVideoId, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Pair<Boolean, Boolean>>() {

				@Override
				public void onSuccess(Pair<Boolean, Boolean> result) {
					// Only the first value of the pair decides success; the second is not read.
					if (result.first) {
						ToastUtils.showShortToast(getApplicationContext(), getApplicationContext().getString(R.string.live_reverse_program_success));
						programItemVo.setReserve(true);
						updateProgramItemPartial(programItemVo);
					}
				}

				@Override
				public void onFailure(Integer code, String message) {
					if (!TextUtils.isEmpty(message)) {
						ToastUtils.showLongToast(getApplicationContext(), message);
					}
				}

			}));
		} else {
			// 如果是收费专辑，不能取消预约。
			if (isGroupCharge(mGroupId) && isGroupMember(mGroupId)) {
				// This is the same condition under which convertGroupProgramListItem pre-sets
				// reserve, so those reservations cannot be cleared from this board.
				ToastUtils.showShortToast(getApplicationContext(), getApplicationContext().getString(R.string.live_charge_group_cannot_cancel_reverse));
				return;
			}
			ProxyFactory.getInstance().getContentProxy().cancelReserve(accessToken, strVideoId, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Boolean>() {

				@Override
				public void onSuccess(Boolean result) {
					if (result) {
						ToastUtils.showShortToast(getApplicationContext(), getApplicationContext().getString(R.string.live_cancel_reverse_success));
						programItemVo.setReserve(false);
						updateProgramItemPartial(programItemVo);
					}
				}

				@Override
				public void onFailure(Integer code, String message) {
					if (!TextUtils.isEmpty(message)) {
						ToastUtils.showLongToast(getApplicationContext(), message);
					}
				}
			}));
		}
	}

	/**
	 * Looks the item up by indexOf. If the list was refilled while the request was pending and no
	 * longer contains an equal item, nothing is refreshed. Otherwise one row is updated with the
	 * item as payload.
	 */
	private void updateProgramItemPartial(GroupProgramListItemVo programItemVo) {
		synchronized (mProgramVoList) {
			int position = mProgramVoList.indexOf(programItemVo);
			if (position != -1) {
				mProgramReviewAdapter.notifyItemRangeChanged(position, 1, programItemVo);
			}

		}
	}

	/**
	 * Sends the "btn_reserve_ingroups" event with group, user, source "android" and a type of
	 * "reserve" or "unreserve".
	 */
	private void biReportReserve(boolean reserve) {
		HashMap<String, Object> bundleArgs = new HashMap<>();
		bundleArgs.put("groupid", mGroupId);
		bundleArgs.put("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()));
		bundleArgs.put("source", "android");
		if (reserve) {
			bundleArgs.put("type", "reserve");
		} else {
			bundleArgs.put("type", "unreserve");
		}
		BIReportUtils.onEvent(getActivity(), "btn_reserve_ingroups", bundleArgs);
	}

	/**
	 * Only status 0 (next program) and status 11 (replay) are reported; every other status sends
	 * nothing.
	 */
	private void biReportProgramClick(GroupProgramListItemVo itemVo) {
		if (itemVo == null) {
			return;
		}
		if (itemVo.getLiveStatus() == 0) {
			HashMap<String, Object> bundleArgs = new HashMap<>();
			bundleArgs.put("groupid", mGroupId);
			bundleArgs.put("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()));
			bundleArgs.put("programid", itemVo.getVideoId());
			BIReportUtils.onEvent(getActivity(), "Click_GroupNextProgram", bundleArgs);
		} else if (itemVo.getLiveStatus() == 11) {
			HashMap<String, Object> bundleArgs = new HashMap<>();
			bundleArgs.put("groupid", mGroupId);
			bundleArgs.put("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()));
			bundleArgs.put("programid", itemVo.getVideoId());
			BIReportUtils.onEvent(getActivity(), "Click_GroupReplay", bundleArgs);
		}

	}
}
