/*
 * Hosts a content page's detail, programme-list and rating tabs, or only a detail view when there
 * is nothing else to show. The factory methods put the arguments in a bundle, onCreate reads them,
 * and onViewCreated binds views and, if asked, calls initContent. initContent rebuilds the tab
 * list and then either adds a detail fragment to the overlay container or builds a pager whose
 * fragments match the tabs by index. Child fragments call back through the subscribe,
 * programme-select and dismiss listeners, which open the subscribe and pay dialogs, show a
 * programme picker in the same container, and tell the PageListener to hide or show its bottom
 * view.
 */
package com.quavivik.ralnotor.content.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.ralnotor.business.content.vo.BelongProgrammeListDataVo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeItem2Vo;
import com.quavivik.ralnotor.business.group.object.GroupBaseInfo;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.content.adapter.ContentPagerAdapter;
import com.quavivik.ralnotor.content.constant.ContentBottomState;
import com.quavivik.ralnotor.content.object.ContentInfo;
import com.quavivik.ralnotor.content.ui.widget.ContentExceptionView;
import com.quavivik.ralnotor.core.base.BaseFragment;
import com.quavivik.ralnotor.model.content.ProgramInfoVo;
import com.quavivik.ralnotor.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import o.AccountManager;
import o.CollectionUtils;
import o.ContentTips;
import o.GroupNavigator;
import o.Logger;
import o.PayDialog;
import o.RatingFragmentProvider;
import o.RouteBuilder;
import o.ServiceLocator;
import o.SubscribeClickListener;
import o.SubscribeDialog;
import o.TabInfo;

/**
 * Registers itself as the subscribe listener of the detail and programme fragments, as the select
 * and dismiss listener of the programme picker, and as click listener for the close views.
 */
public class ContentControlFragment extends BaseFragment implements SubscribeClickListener,
		ContentProgramFragment.SelectProgramListener, ProgramSelectFragment.OnProgrammeItemSelectListener,
		ProgramSelectFragment.OnProgramSelectDismissListener, View.OnClickListener {
	private static final String TAG = ContentControlFragment.class.getSimpleName();

	private ProgramInfoVo programInfo;
	private String videoId;
	private int groupId;
	private GroupBaseInfo groupBaseInfo;
	/**
	 * Either the first item of the belonging programme list or the item handed in by the previous
	 * page; whether it is null decides if a programme tab and fragment exist.
	 */
	private ProgrammeItem2Vo programmeItem;
	/**
	 * True only when the belonging list holds more than one item; it is computed in onCreate and
	 * not changed by updateData.
	 */
	private boolean hasMultipleProgrammes;
	/**
	 * Shown as a count tip on the rating tab only when it is above 5.
	 */
	private int ratingCount;

	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private RelativeLayout liveDetailView;
	private FrameLayout selectProgramContainer;
	private ContentExceptionView exceptionView;
	private ImageView closeButton;
	private ContentPagerAdapter pagerAdapter;
	private Fragment ratingFragment;
	private ContentProgramFragment programFragment;
	private ControlListener controlListener;
	private PageListener pageListener;
	private ContentInfo contentInfo;
	private ContentDetailFragment detailFragment;
	/**
	 * fragments and tabs are filled in the same order, so index i of one matches index i of the
	 * other; both are created in bindViews, so initContent needs bindViews to have run.
	 */
	private List<Fragment> fragments;
	private List<TabInfo> tabs;
	/**
	 * Kept so a listener set before the view exists can still be applied when bindViews runs.
	 */
	private ContentExceptionView.OnClickActionListener exceptionClickListener;

	/**
	 * Defaults to true when the argument is absent; when false, nothing is shown until initContent
	 * or updateData is called.
	 */
	private boolean isSetupView;
	private boolean isLiving;
	// Stays true while there is no tab besides the detail tab
	private boolean useDetailContainer = true;
	/**
	 * Read only while the rating fragment is built, so it must be set before initContent to take
	 * effect.
	 */
	private boolean ratingAvailable;
	/**
	 * "ratinglist" or "programmelist" picks the first page shown; any other value leaves the pager
	 * on page 0.
	 */
	private String assignTab;

	/**
	 * Same as newInstanceWithTab without a tab name, so the pager opens on its first page.
	 */
	public static ContentControlFragment newInstance(ContentInfo contentInfo, boolean isLiving, boolean isSetupView) {
		ContentControlFragment fragment = new ContentControlFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("contentInfo", contentInfo);
		bundle.putBoolean("isLiving", isLiving);
		bundle.putBoolean("isSetupView", isSetupView);
		fragment.setArguments(bundle);
		return fragment;
	}

	public static ContentControlFragment newInstanceWithTab(ContentInfo contentInfo, boolean isLiving,
			boolean isSetupView, String assignTab) {
		ContentControlFragment fragment = new ContentControlFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("contentInfo", contentInfo);
		bundle.putBoolean("isLiving", isLiving);
		bundle.putBoolean("isSetupView", isSetupView);
		bundle.putString("assignTab", assignTab);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			contentInfo = (ContentInfo) bundle.getSerializable("contentInfo");
			if (contentInfo != null) {
				programInfo = contentInfo.getProgramInfoVo();
				groupBaseInfo = contentInfo.getGroupBaseInfo();
				ratingCount = contentInfo.getRatingCount();
				BelongProgrammeListDataVo belongProgrammeListDataVo = contentInfo.getBelongProgrammeListDataVo();
				if (belongProgrammeListDataVo != null && !CollectionUtils.isEmpty(belongProgrammeListDataVo.getItems())) {
					programmeItem = belongProgrammeListDataVo.getItems().get(0);
					hasMultipleProgrammes = belongProgrammeListDataVo.getItems().size() > 1;
				}
				// A programme item passed in by the previous page replaces the first list item,
				// while hasMultipleProgrammes still reflects the list.
				if (contentInfo.getProgrammeItem2Vo() != null) {
					Logger.i(TAG, "显示前一页面带入节目单信息");
					programmeItem = contentInfo.getProgrammeItem2Vo();
				}
			}
			isLiving = bundle.getBoolean("isLiving", false);
			isSetupView = bundle.getBoolean("isSetupView", true);
			assignTab = bundle.getString("assignTab");
		}
		if (programInfo != null) {
			videoId = programInfo.getVideoId();
		}
		if (groupBaseInfo != null) {
			groupId = groupBaseInfo.getGroupId();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return LayoutInflater.from(getActivity()).inflate(R.layout.cc_content_fragment_content_control, null);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
		if (isSetupView) {
			initContent();
		}
	}

	/**
	 * Hides the detail view, picker container and exception view. The close view is visible and
	 * clickable only for live content.
	 */
	private void bindViews(View view) {
		liveDetailView = (RelativeLayout) view.findViewById(R.id.live_content_control_live_detail_view);
		closeButton = (ImageView) view.findViewById(R.id.live_content_live_close);
		liveDetailView.setVisibility(View.GONE);
		closeButton.setOnClickListener(this);
		selectProgramContainer = (FrameLayout) view.findViewById(R.id.live_content_select_program_container);
		selectProgramContainer.setVisibility(View.GONE);
		exceptionView = (ContentExceptionView) view.findViewById(R.id.live_content_exception_view);
		// Applies a listener that setExceptionClickListener may have stored before the views
		// existed.
		exceptionView.setOnClickActionListener(exceptionClickListener);
		exceptionView.setVisibility(View.GONE);
		view.findViewById(R.id.live_content_close).setVisibility(isLiving ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.live_content_close).setOnClickListener(isLiving ? this : null);
		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.live_content_control_tabs);
		viewPager = (ViewPager) view.findViewById(R.id.live_content_control_pager);
		tabs = new ArrayList<>();
		fragments = new ArrayList<>();
	}

	/**
	 * Replaces the programme, group and programme item, then rebuilds everything; both
	 * programInfoVo and groupInfo are dereferenced, so neither may be null.
	 */
	public void updateData(final ProgramInfoVo programInfoVo, final GroupBaseInfo groupInfo, ProgrammeItem2Vo
			programmeItem2Vo) {
		this.programInfo = programInfoVo;
		videoId = programInfo.getVideoId();
		this.groupBaseInfo = groupInfo;
		this.groupId = groupBaseInfo.getGroupId();
		this.programmeItem = programmeItem2Vo;
		initContent();
	}

	public void initContent() {
		// Without programme data, shows the exception view with status 2 and leaves any built tabs
		// as they are.
		if (null == programInfo) {
			showExceptionView(2);
			return;
		}
		exceptionView.setVisibility(View.GONE);
		tabs = buildTabs(programInfo);
		// useDetailContainer starts true and is set false only by buildTabs, never back to true.
		// For example, with a programme item the tabs become detail and programme, the flag turns
		// false, and this and every later call use the pager branch.
		if (useDetailContainer) {
			if (programInfo.isInLive() && programInfo.hasPermission()) {
				liveDetailView.setVisibility(View.VISIBLE);
			}
			selectProgramContainer.setVisibility(View.VISIBLE);
			// Removes the previous detail fragment by tag so that repeated calls do not stack two
			// of them in the container.
			Fragment old = getActivity().getSupportFragmentManager().findFragmentByTag("ContentDetailFragment");
			if (old != null) {
				getActivity().getSupportFragmentManager().beginTransaction().remove(old).commitAllowingStateLoss();
			}
			getActivity().getSupportFragmentManager().beginTransaction().add(R.id.live_content_select_program_container, createDetailFragment(programInfo, groupBaseInfo), "ContentDetailFragment").commitAllowingStateLoss();
		} else {
			fragments = buildFragments(programInfo, groupBaseInfo);
			pagerAdapter = new ContentPagerAdapter(getActivity().getSupportFragmentManager(), tabs, fragments);
			// A limit of 2 keeps all three possible pages alive, so switching tabs does not
			// recreate them.
			viewPager.setOffscreenPageLimit(2);
			viewPager.setAdapter(pagerAdapter);
			tabStrip.setViewPager(viewPager);
			tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {
					trackTabClick(position);
				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
			// Runs after the adapter is set, because selectTab reads the adapter's page count.
			selectTab(assignTab);
		}
	}

	public void showExceptionView(int status) {
		if (exceptionView != null) {
			exceptionView.setVisibility(View.VISIBLE);
			exceptionView.setStatus(status);
		}
	}

	/**
	 * Adds tabs in the order detail, programme, rating, which is the order buildFragments adds
	 * fragments. The rating tab needs the same provider check as its fragment so that the two
	 * lists stay the same length.
	 */
	private List<TabInfo> buildTabs(ProgramInfoVo programInfo) {
		tabs.clear();
		TabInfo detailTab = new TabInfo();
		detailTab.setTitle(getResources().getString(R.string.cc_content_tab_detail));
		tabs.add(detailTab);
		if (programmeItem != null) {
			Logger.d(TAG, " ContentActivity --->  有节目单 ");
			TabInfo programTab = new TabInfo();
			programTab.setTitle(getResources().getString(R.string.cc_content_tab_program));
			tabs.add(programTab);
			useDetailContainer = false;
		}
		if (isReviewing(programInfo)
				&& ServiceLocator.getInstance().getService(RatingFragmentProvider.class) != null) {
			Logger.d(TAG, " ContentActivity --->  有评价 ");
			TabInfo assessmentTab = new TabInfo();
			assessmentTab.setTitle(getResources().getString(R.string.cc_content_tab_evaluate));
			// For example, a count of 6 gets a tip and a count of 5 does not.
			if (ratingCount > 5) {
				assessmentTab.setCountTip(ContentTips.format(getHostContext(), ratingCount));
			}
			tabs.add(assessmentTab);
			useDetailContainer = false;
		}
		return tabs;
	}

	// Live status 11 is the review state; review statuses 20 and 0 have no rating tab
	private boolean isReviewing(ProgramInfoVo programInfo) {
		return programInfo.getLiveStatus() == 11 && programInfo.getReviewStatus() !=
				20 && programInfo.getReviewStatus() !=
				0;
	}

	/**
	 * The detail fragment is always at index 0. The programme fragment is added only with a
	 * programme item, and the rating fragment only for a reviewing programme whose provider is
	 * registered.
	 */
	private List<Fragment> buildFragments(ProgramInfoVo programInfo, GroupBaseInfo groupInfo) {
		fragments.clear();
		if (programmeItem != null) {
			fragments.add(createDetailFragment(programInfo, groupInfo));
			programFragment = ContentProgramFragment.newInstance(this.programInfo, groupBaseInfo, programmeItem,
					videoId, hasMultipleProgrammes);
			programFragment.setSubscribeListener(this);
			programFragment.setSelectProgramListener(this);
			fragments.add(programFragment);
		} else {
			fragments.add(createDetailFragment(programInfo, groupInfo));
		}
		if (isReviewing(programInfo)) {
			RatingFragmentProvider provider = ServiceLocator.getInstance().getService(RatingFragmentProvider.class);
			if (provider != null) {
				// Stored so selectTab can find the rating page's index later.
				ratingFragment = provider.createRatingFragment(videoId, ratingAvailable);
				provider.setRatingAvailable(ratingAvailable);
				fragments.add(ratingFragment);
			}
		}
		return fragments;
	}

	/**
	 * Overwrites detailFragment on each call, so updateDetailStatus and updateDetailInfo always
	 * reach the newest detail fragment.
	 */
	private Fragment createDetailFragment(ProgramInfoVo programInfo, GroupBaseInfo groupInfo) {
		detailFragment = ContentDetailFragment.newInstance(programInfo, groupInfo, programmeItem, isLiving);
		detailFragment.setSubscribeListener(this);
		return detailFragment;
	}

	public void setRatingAvailable(boolean value) {
		this.ratingAvailable = value;
	}

	@Override
	public void onSubscribeClick() {
		// Without a programme item there is nothing to subscribe to, so the click is ignored.
		if (programmeItem == null) {
			Logger.d(TAG, "onSubscribeClick ::  ProgrammeItem2Vo  is  null !!!!");
			return;
		}
		SubscribeDialog cctDialog = new SubscribeDialog(getActivity(), groupId);
		cctDialog.setListener(new SubscribeDialog.OnSubscribeListener() {
			@Override
			public void onSubscribe() {
				// Choosing to subscribe in the subscribe dialog leads on to the group's pay
				// dialog.
				showPayDialog();
			}
		});
		cctDialog.show(programInfo, 0, programmeItem);
	}

	/**
	 * Picks the pay button state by checking stop-sell before full, so a group that is both gets
	 * the pause-presell state. Both of the dialog's buttons open the same group through the
	 * navigator, if one is registered.
	 */
	private void showPayDialog() {
		int applyBtnType = ContentBottomState.PAY_BTN_STATE_INITIAL.getCode();
		if (groupBaseInfo.isGroupStopSell()) {
			applyBtnType = ContentBottomState.PAY_BTN_STATE_PAUSE_PRESELL.getCode();
		} else if (groupBaseInfo.isFull()) {
			applyBtnType = ContentBottomState.PAY_BTN_STATE_NUMBER_FULL.getCode();
		}
		new PayDialog.Builder().
				setContext(getActivity()).
				setTitle(groupBaseInfo.getGroupName()).
				setPrice(groupBaseInfo.getPrice()).
				setButtonState(applyBtnType).
				setListener(new PayDialog.PayClickListener() {
					@Override
					public void onPayClick() {
						GroupNavigator navigator = ServiceLocator.getInstance().getService(GroupNavigator.class);
						if (navigator != null) {
							navigator.navigateToGroup(getActivity(), groupId);
						}
					}

					@Override
					public void onPresellClick() {
						GroupNavigator navigator = ServiceLocator.getInstance().getService(GroupNavigator.class);
						if (navigator != null) {
							navigator.navigateToGroup(getActivity(), groupId);
						}
					}
				}).build().show();
	}

	@Override
	public void onSelectProgram() {
		selectProgramContainer.setVisibility(View.VISIBLE);
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		Fragment old = getActivity().getSupportFragmentManager().findFragmentByTag("ProgrammeSelectFragment");
		if (old != null) {
			ft.remove(old);
		}
		ProgramSelectFragment programSelectFragment = ProgramSelectFragment.newInstance(videoId);
		programSelectFragment.setOnProgrammeItemSelectListener(this);
		programSelectFragment.setOnProgramSelectDismissListener(this);
		ft.add(R.id.live_content_select_program_container, programSelectFragment, "ProgrammeSelectFragment");
		ft.commitAllowingStateLoss();
		Logger.d(TAG, TAG + " --> 隐藏底部view");
		if (pageListener != null) {
			pageListener.onVisibilityChanged(false);
		}
	}

	@Override
	public void onItemSelected(ProgrammeItem2Vo item) {
		// Series ids are compared, and the item is switched and pushed to both child fragments
		// only when a current item exists and the series differs. A null current or selected item
		// is treated like the same series.
		if (programmeItem != null && item != null && programmeItem.getSeriesId() != item.getSeriesId()) {
			programmeItem = item;
			Logger.d(TAG, TAG + " --> onProgramSelected --> 选择不同节目单");
			if (detailFragment != null) {
				detailFragment.updateProgramItem(item);
			}
			if (programFragment != null) {
				programFragment.updateProgramItemView(item);
			}
		} else {
			Logger.d(TAG, TAG + " --> onProgramSelected --> 选择相同节目单");
		}
		// Closes the picker overlay whether or not the item changed.
		onDismiss();
	}

	@Override
	public void onDismiss() {
		// Only hides the container and leaves the picker fragment attached; the next
		// onSelectProgram removes it by tag.
		selectProgramContainer.setVisibility(View.GONE);
		Logger.d(TAG, TAG + " --> 隐藏底部view");
		if (pageListener != null) {
			pageListener.onVisibilityChanged(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Both close views forward the same close request to the control listener.
		if (v.getId() == R.id.live_content_close) {
			if (controlListener != null) {
				controlListener.onCloseRequested();
			}
		} else if (v.getId() == R.id.live_content_live_close) {
			if (controlListener != null) {
				controlListener.onCloseRequested();
			}
		}
	}

	public void updateDetailStatus(int playCount) {
		if (detailFragment != null) {
			detailFragment.updatePlayCount(playCount);
		}
	}

	public void updateDetailInfo(int reservedCount) {
		if (detailFragment != null) {
			detailFragment.onReserveChanged(reservedCount);
		}
	}

	public void setControlListener(ControlListener controlListener) {
		this.controlListener = controlListener;
	}

	public void setPageListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	public void setExceptionClickListener(ContentExceptionView.OnClickActionListener listener) {
		exceptionClickListener = listener;
		if (exceptionView != null) {
			exceptionView.setOnClickActionListener(listener);
		}
	}

	public List<Fragment> getFragments() {
		return fragments;
	}

	/**
	 * A count of 5 or less is stored but leaves the strip's tip unchanged.
	 */
	public void updateRatingCount(int count) {
		this.ratingCount = count;
		if (tabStrip != null && ratingCount > 5) {
			tabStrip.updateContentTips(ContentTips.format(getHostContext(), ratingCount));
		}
	}

	/**
	 * Maps a tab name to its fragment's index. For example, with both a programme item and
	 * ratings, "ratinglist" selects index 2. Unknown names and missing fragments leave the current
	 * page as it is.
	 */
	private void selectTab(String tab) {
		if (CollectionUtils.isEmpty(fragments) || TextUtils.isEmpty(tab)) {
			return;
		}
		if (viewPager != null && viewPager.getAdapter().getCount() > 0) {
			if ("ratinglist".equals(tab)) {
				if (ratingFragment != null && fragments.contains(ratingFragment)) {
					viewPager.setCurrentItem(fragments.indexOf(ratingFragment));
				}
			} else if ("programmelist".equals(tab)) {
				if (programFragment != null && fragments.contains(programFragment)) {
					viewPager.setCurrentItem(fragments.indexOf(programFragment));
				}
			}
		}
	}

	/**
	 * Live is checked first, so a live programme reports "live" whatever its live status; statuses
	 * other than 0 and 11 report an empty status. Index 1 means the programme tab when a programme
	 * item exists and the rating tab otherwise. For example, with no programme item, index 1
	 * reports "evaluation".
	 */
	private void trackTabClick(int index) {
		String programStatus = "";
		if (programInfo.isInLive()) {
			programStatus = "live";
		} else if (programInfo.getLiveStatus() == 0) {
			programStatus = "announce";
		} else if (programInfo.getLiveStatus() == 11) {
			programStatus = "review";
		}
		String tab = "";
		if (index == 0) {
			tab = "detail";
		} else if (index == 1 && programmeItem != null) {
			tab = "menulist";
		} else if (index == 1 || index == 2) {
			tab = "evaluation";
		}
		RouteBuilder.getInstance().route(getActivity(), "program_detail_tab")
				.addParam("userid", AccountManager.getInstance().getUserId())
				.addParam("source", "android")
				.addParam("programid", videoId)
				.addParam("status", programStatus)
				.addParam("type", tab)
				.addParam("groupid", String.valueOf(groupId)).start();
	}

	/**
	 * Lets the host hide its bottom view (false) while the picker is open and show it again (true)
	 * on dismiss.
	 */
	public interface PageListener {
		void onVisibilityChanged(boolean isShow);
	}

	/**
	 * Receives close requests from either close view.
	 */
	public interface ControlListener {
		void onCloseRequested();
	}
}
