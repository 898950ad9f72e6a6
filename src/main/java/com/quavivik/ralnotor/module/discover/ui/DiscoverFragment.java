/*
 * Shows a three-tab discover screen whose tabs swap child fragments in one content frame, plus a
 * bar for a group live session kept running in the background. onActivityCreated reads the
 * starting tab from the arguments and runs initView. initView first recovers child fragments by
 * tag, then selects a tab through switchFragment, which restyles the tab labels and, in one
 * transaction, hides the other two child fragments and shows or lazily adds the chosen one. The
 * live bar calls back here to enter or quit the live group or to toggle a loading dialog, and
 * entering or quitting is reported as an analytics event.
 */
package com.quavivik.ralnotor.module.discover.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.fragments.BaseFragment;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.main.ui.MainPagerFragment;
import com.quavivik.ralnotor.module.tgroup.object.TGroupLiveBarInfo;
import com.quavivik.ralnotor.module.tgroup.ui.LiveActivity;
import com.quavivik.ralnotor.module.tgroup.ui.widget.TGroupLiveBarView;
import com.quavivik.ralnotor.services.GroupLiveService;
import com.quavivik.ralnotor.utils.DialogUtils;
import com.quavivik.ralnotor.vo.GroupVo;

import java.util.HashMap;

public class DiscoverFragment extends BaseFragment
	implements View.OnClickListener, TGroupLiveBarView.OnLiveBarListener
{
	private LinearLayout mLiveBarLayout;
	private TGroupLiveBarView mTGroupLiveBarView;

	private TextView mTvHotGroup;
	private TextView mTvCourse;
	private TextView mTvClass;
	private FrameLayout mFrContent;

	/**
	 * Tags under which each child fragment is added; initView looks the fragments up by the same
	 * tags, so a tag change must be made in both places.
	 */
	private static String TAB_TAG_HOT_GROUP = "hot";
	private static String TAB_TAG_MAIN_PAGE_COURSE = "course";
	public static String TAB_TAG_ROOM = "room";

	/**
	 * Each stays null until its tab is first chosen or a restored fragment is found by tag; null
	 * means the fragment has not been added.
	 */
	private HotRecommendedGroupFragment mHotRecommendedGroupFragment;
	private MainPagerFragment mMainPagerFragment;
	private ClassRoomHallFragment mRoomFragment;
	/**
	 * Loading dialog shown for the live bar, or null; a new one is only created after the old one
	 * is dismissed, so at most one is held.
	 */
	private Dialog mCommonDialog;

	/**
	 * Starting tab as mapped in initView: 1 hot group, 2 course, 3 class; any other value selects
	 * no tab.
	 */
	private int whichTabIndex = 1;

	public enum CONTENT_TYPE{
		HOT_GROUP,
		COURSE,
		CLASS
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The root view is kept across view recreation. When it is reused it still hangs under its
		// old parent, and a view that has a parent cannot be attached again, so it alone is
		// removed from that parent.
		if (rootView == null)
		{
			rootView = inflater.inflate(R.layout.frag_discover, container, false);
		}
		else
		{
			ViewGroup vg = (ViewGroup) rootView.getParent();
			if (vg != null)
			{
				vg.removeView(rootView);
			}
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A missing "which" argument falls back to tab 1, but the arguments bundle itself must
		// have been set when the fragment was created.
		whichTabIndex = getArguments().getInt("which", 1);
		initView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Reports a page display each time the fragment changes from hidden to shown.
		if (!hidden) {
			sendBIDiscoverTabPageDisplay();
		}
	}

	@Override
	public void onEnterLiveGroup(int groupId) {
		// A group id of -1 opens nothing and reports nothing.
		if (groupId != -1) {
			LiveActivity.startMyself(getActivity(), groupId, null, true, false, true);
			sendBIEnterLiveGroupFromLiveHangBar(groupId);
		}
	}

	@Override
	public void onQuitLiveGroup(int groupId) {
		// Stops the background group live service, then reports the quit for the same group id.
		Intent stopSerivce = new Intent(getActivity(), GroupLiveService.class);
		GroupLiveService.stopServiceEntry(getActivity(), stopSerivce);
		sendBIQuitLiveGroupFromLiveHangBar(groupId);
	}

	@Override
	public void onLoginLoadingDialog(boolean bShow) {
		// Hiding always proceeds, while showing is only allowed when the fragment is attached, its
		// activity is not finishing and the fragment is not hidden; otherwise the request is
		// dropped. Any old dialog is dismissed first, so a second show replaces rather than stacks
		// dialogs.
		if (!bShow || (isAdded() && !getActivity().isFinishing() && !isHidden())) {
			dismissCommonDialog();

			if (bShow) {
				mCommonDialog = DialogUtils.showLoadingDialog(getCurrentContext(),
						null, true);
			}
		}
	}

	private void initView() {

		// Fragments restored by the framework keep their tags, so finding them here before
		// switching stops enableFragment from adding a second copy beside a restored one.
		mHotRecommendedGroupFragment = (HotRecommendedGroupFragment) getChildFragmentManager().findFragmentByTag(TAB_TAG_HOT_GROUP);
		mMainPagerFragment = (MainPagerFragment) getChildFragmentManager().findFragmentByTag(TAB_TAG_MAIN_PAGE_COURSE);
		mRoomFragment = (ClassRoomHallFragment) getChildFragmentManager().findFragmentByTag(TAB_TAG_ROOM);

		mTvHotGroup = (TextView) rootView.findViewById(R.id.tv_hot_group);
		mTvHotGroup.setOnClickListener(this);

		mTvCourse = (TextView) rootView.findViewById(R.id.tv_course);
		mTvCourse.setOnClickListener(this);

		mTvClass = (TextView) rootView.findViewById(R.id.tv_class);
		mTvClass.setOnClickListener(this);

		mFrContent = (FrameLayout) rootView.findViewById(R.id.content_frame);

		// The switch here also fires the course or class analytics event for the starting tab.
		if (whichTabIndex == 1) {

			switchFragment(CONTENT_TYPE.HOT_GROUP);
		} else if (whichTabIndex == 2) {

			switchFragment(CONTENT_TYPE.COURSE);
		} else if (whichTabIndex == 3) {

			switchFragment(CONTENT_TYPE.CLASS);
		}

		mLiveBarLayout = (LinearLayout) rootView.findViewById(R.id.live_group_hang_bar);
		// When a bar already exists, it is torn down and removed so the layout holds only the new
		// bar.
		if (mTGroupLiveBarView != null) {
			mTGroupLiveBarView.destroyView();
			mLiveBarLayout.removeView(mTGroupLiveBarView);
		}
		mTGroupLiveBarView = new TGroupLiveBarView(getActivity());
		mLiveBarLayout.addView(mTGroupLiveBarView);
		mTGroupLiveBarView.setLiveBarListener(this);

		// If a live session hangs in the background, the bar is filled for that group and shown at
		// once; otherwise it keeps its default state.
		if (SystemContext.getInstance().isLiveInHang()) {
			mTGroupLiveBarView.updateLiveBar(getGroupLiveBarInfo((int) SystemContext.getInstance()
					.getLiveGroupIdInHang()));
			mTGroupLiveBarView.showGroupLiveBarView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume follows onActivityCreated, so initView has already created the bar here.
		updateLiveGroupBarView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed so it does not outlive the fragment.
		dismissCommonDialog();

		if (mTGroupLiveBarView != null) {
			mTGroupLiveBarView.destroyView();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.tv_hot_group:
				switchFragment(CONTENT_TYPE.HOT_GROUP);
				break;
			case R.id.tv_course:
				switchFragment(CONTENT_TYPE.COURSE);
				break;
			case R.id.tv_class:
				switchFragment(CONTENT_TYPE.CLASS);
				break;
			default:
				break;
		}
	}

	public void switchFragment(CONTENT_TYPE contentType)
	{
		setTabBackground(contentType);
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		enableFragment(fragmentTransaction, contentType);
		// commitAllowingStateLoss lets a switch happen after state was saved without throwing, at
		// the cost that such a switch may not survive a restore.
		fragmentTransaction.commitAllowingStateLoss();

	}

	/**
	 * Hides the two fragments not of the given type and leaves the chosen one to enableFragment;
	 * null fragments have not been added yet and are skipped.
	 */
	private void hideFragmentsByType(FragmentTransaction ft, CONTENT_TYPE type) {
		switch (type) {
			case HOT_GROUP:
				if (mMainPagerFragment != null) {
					ft.hide(mMainPagerFragment);
				}
				if (mRoomFragment != null) {
					ft.hide(mRoomFragment);
				}
				break;
			case COURSE:
				if (mHotRecommendedGroupFragment != null) {
					ft.hide(mHotRecommendedGroupFragment);
				}
				if (mRoomFragment != null) {
					ft.hide(mRoomFragment);
				}
				break;
			case CLASS:
				if (mHotRecommendedGroupFragment != null) {
					ft.hide(mHotRecommendedGroupFragment);
				}
				if (mMainPagerFragment != null) {
					ft.hide(mMainPagerFragment);
				}
				break;
			default:
				break;
		}
	}

	private void enableFragment(FragmentTransaction ft, CONTENT_TYPE type)
	{
		// Hiding runs first in the same transaction, so after commit only the chosen fragment is
		// visible. E.g. switching to CLASS with all three created hides hot and course, then shows
		// class.
		hideFragmentsByType(ft, type);

		if (CONTENT_TYPE.HOT_GROUP == type) {
			if (mHotRecommendedGroupFragment == null) {
				mHotRecommendedGroupFragment = new HotRecommendedGroupFragment();
				ft.add(R.id.content_frame, mHotRecommendedGroupFragment, TAB_TAG_HOT_GROUP);
			} else {
				ft.show(mHotRecommendedGroupFragment);
			}
		} else if (CONTENT_TYPE.COURSE == type) {
			if (mMainPagerFragment == null) {
				mMainPagerFragment = new MainPagerFragment();
				ft.add(R.id.content_frame, mMainPagerFragment, TAB_TAG_MAIN_PAGE_COURSE);
			} else {
				ft.show(mMainPagerFragment);
			}
			// The hot group tab sends no event; course sends the class-segment event and class
			// sends the room-segment event.
			sendBIDiscoverTabClassSegment();
		} else if (CONTENT_TYPE.CLASS == type) {
			if (mRoomFragment == null) {
				mRoomFragment = new ClassRoomHallFragment();
				ft.add(R.id.content_frame, mRoomFragment, TAB_TAG_ROOM);
			} else {
				ft.show(mRoomFragment);
			}
			sendBIDiscoverTabRoomSegement();
		}
	}

	private void setTabBackground(CONTENT_TYPE type)
	{
		// Each branch restyles all three labels, so exactly one carries the selected background
		// and app color.
		if (CONTENT_TYPE.HOT_GROUP == type)
		{
			mTvHotGroup.setBackgroundResource(R.drawable.hot_group_selected);
			mTvHotGroup.setTextColor(getResources().getColor(R.color.app_color));

			mTvCourse.setBackgroundResource(R.drawable.course_normal_middle);
			mTvCourse.setTextColor(getResources().getColor(R.color.course_class_normal_color));

			mTvClass.setBackgroundResource(R.drawable.class_normal);
			mTvClass.setTextColor(getResources().getColor(R.color.course_class_normal_color));
		}
		else if (CONTENT_TYPE.COURSE == type)
		{
			mTvCourse.setBackgroundResource(R.drawable.course_selected_middle);
			mTvCourse.setTextColor(getResources().getColor(R.color.app_color));

			mTvHotGroup.setBackgroundResource(R.drawable.hot_group_normal);
			mTvHotGroup.setTextColor(getResources().getColor(R.color.course_class_normal_color));

			mTvClass.setBackgroundResource(R.drawable.class_normal);
			mTvClass.setTextColor(getResources().getColor(R.color.course_class_normal_color));
		} else if (CONTENT_TYPE.CLASS == type)
		{
			mTvClass.setBackgroundResource(R.drawable.class_selected);
			mTvClass.setTextColor(getResources().getColor(R.color.app_color));

			mTvHotGroup.setBackgroundResource(R.drawable.hot_group_normal);
			mTvHotGroup.setTextColor(getResources().getColor(R.color.course_class_normal_color));

			mTvCourse.setBackgroundResource(R.drawable.course_normal_middle);
			mTvCourse.setTextColor(getResources().getColor(R.color.course_class_normal_color));
		}
	}

	/**
	 * Does nothing until the class tab has created its fragment.
	 */
	public void setRoomCurrentTab(String selectTab) {
		if (mRoomFragment != null) {
			mRoomFragment.setCurrentTab(selectTab);
		}
	}

	private void dismissCommonDialog() {
		// The reference is only cleared when the dialog was showing; one no longer showing stays
		// referenced until replaced.
		if (mCommonDialog != null && mCommonDialog.isShowing()) {
			mCommonDialog.dismiss();
			mCommonDialog = null;
		}
	}

	private void updateLiveGroupBarView() {
		// The bar's animation restarts on each resume only while a live session hangs and the bar
		// is visible.
		if (SystemContext.getInstance().isLiveInHang() && mTGroupLiveBarView.getVisibility() == View.VISIBLE) {
			mTGroupLiveBarView.startLiveGifAnimation();
		}
	}

	private TGroupLiveBarInfo getGroupLiveBarInfo(int groupId) {
		// The group id is always set; name and active count are filled only when the provider
		// returns group data, and the count also needs active info.
		TGroupLiveBarInfo tGroupLiveBarInfo = new TGroupLiveBarInfo();
		tGroupLiveBarInfo.setGroupId(groupId);

		GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId);
		if (groupVo != null) {
			// 组名
			tGroupLiveBarInfo.setGroupName(groupVo.getGroupName());
			// 活跃度
			if (groupVo.getBaseActiveInfo() != null) {
				tGroupLiveBarInfo.setGroupActiveNumber(groupVo.getBaseActiveInfo().getActiveNum());
			}
		}

		return tGroupLiveBarInfo;
	}

	/**
	 * 发送BI，发现TAB页展现
	 */
	private void sendBIDiscoverTabPageDisplay() {
		BIReportUtils.onEvent(SystemContext.getInstance().getContext(),
				"discover_tab_page_display", null);
	}

	/**
	 * 发送BI，微课TAB点击
	 */
	private void sendBIDiscoverTabClassSegment() {
		BIReportUtils.onEvent(SystemContext.getInstance().getContext(),
				"click_discover_tab_class_segment", null);
	}

	/**
	 * 发送BI，课堂TAB点击
	 */
	private void sendBIDiscoverTabRoomSegement() {
		BIReportUtils.onEvent(SystemContext.getInstance().getContext(),
				"click_discover_tab_room_segment", null);
	}

	/**
	 * 发送BI，进入直播群页面（点击群直播提示条）
	 */
	private void sendBIEnterLiveGroupFromLiveHangBar(int groupId) {
		// Payload holds the screen name, group id and group name, with an empty name when the
		// provider has no data for the id.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("UI", "discover");
		map.put("grpid", groupId);

		GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId);
		map.put("grpname", groupVo != null ? groupVo.getGroupName() : "");

		BIReportUtils.onEvent(SystemContext.getInstance().getContext(),
				"livehangbar_click_rtnlive", map);
	}

	/**
	 * 发送BI，退出直播群页面（点击群直播提示条）
	 */
	private void sendBIQuitLiveGroupFromLiveHangBar(int groupId) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("UI", "discover");
		map.put("grpid", groupId);

		GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId);
		map.put("grpname", groupVo != null ? groupVo.getGroupName() : "");

		BIReportUtils.onEvent(SystemContext.getInstance().getContext(),
				"livehangbar_click_quitlive", map);
	}
}
