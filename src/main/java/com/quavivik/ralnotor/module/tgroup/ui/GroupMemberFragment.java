/*
 * Shows a group's members in a pull-to-refresh expandable list with a pinned group header, a
 * search bar header and a loading view. requestGroupMemberList fetches the full member list into
 * mTGroupUserListItem. loadData filters that list and builds one or two groups, and
 * GroupMemberSearchHandler then swaps them into mGroupUserList, expands the non-empty groups and
 * redraws. Names, group nicknames and avatars are fetched lazily: for child rows on screen once
 * scrolling stops, and for the first twenty children of an expanded group. They are kept in
 * mCacheChildUserMap by user id so that rebuilds keep them. Search results, filters and
 * single-member updates reach the screen through the same handler messages, and mGroupID is read
 * in initView before any request is sent.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.fragments.BaseFragment;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.person.homepage.HomepageUtils;
import com.quavivik.ralnotor.module.person.ui.InviteFansActivity;
import com.quavivik.ralnotor.module.tgroup.adapter.GroupMemberExpandableAdapter;
import com.quavivik.ralnotor.module.tgroup.member.listener.OnTGroupMemberAuthoritySettingListener;
import com.quavivik.ralnotor.module.tgroup.object.TGroupBaseActiveInfoVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMemberChildVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMemberGroupVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupMyselfInfoVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupUserListItemVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupUserVo;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.DensityUtil;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.vo.UserHeadInfoVo;
import com.quavivik.ralnotor.widget.PullToRefreshPinnedHeaderExpandableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.ToastHelper;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderExpandableListView;

/**
 * 小组成员列表页Fragment
 */
public class GroupMemberFragment extends BaseFragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnGroupExpandListener, View.OnClickListener, PinnedHeaderExpandableListView.if_,
		OnTGroupMemberAuthoritySettingListener, PullToRefreshBase.OnRefreshListener2<PinnedHeaderExpandableListView> {
	
    /**
     * Handler message codes. WHAT_COMPLETE_REFRESH ends the pull-to-refresh and then runs the same
     * list swap as WHAT_EXPAND_REFRESH.
     */
    private static final int    WHAT_COMPLETE_REFRESH           = 0x01;
	
    private static final int    WHAT_EXPAND_REFRESH             = 0x02;   
    
    /**
     * WHAT_SORT_REFRESH re-sorts every non-empty group in place before redrawing; WHAT_REFRESH
     * only redraws.
     */
    private static final int    WHAT_SORT_REFRESH 				= 0x03;
    
    private static final int    WHAT_REFRESH 					= 0x04;

	/**
	 * Cap on the children of an expanded group whose details onGroupExpand requests; a group of 35
	 * children asks for at most its first 20, fewer when some of them are already cached.
	 */
	private static final int    DEFAULT_REQUEST_USER_LIST_COUNT = 20;
	
	/**
	 * Bundle key under which built group lists travel from loadData and buildSearchResult to the
	 * handler.
	 */
	private static final String GROUP_MEMEBE_LIST               = "group_member_list";
	
	/**
	 * Passed as the second argument of every getUserHead call.
	 */
	private static final int    SMALL_USER_HEAD             	= 96;

	private View   mParentView;
	/** 搜索顶上滑的view */
	private View mHeaderView;
	/** 搜索空view */
	private View             mRlSearchEmptyView;
	/** 搜索不到结果提示 */
	private TextView         mTvSearchEmpty;
	/** Loading对话框 */
	private RelativeLayout   mRlLoadingDialog;
	/** 搜索EditText */
	private EditText         mEtSearchContent;
	/** 搜索容器 */
	private RelativeLayout   mRlSearchContainer;
	/** 成员列表 */
	private PullToRefreshPinnedHeaderExpandableListView mLvGroupMember;
	
	/**
	 * Built in initView from mGroupUserList, which is only cleared and refilled by the handler and
	 * never reassigned, so this adapter keeps holding the current groups. mTGroupUserListItem
	 * holds the last full server list and is the source for filtering and search matching.
	 * mCacheChildUserMap maps user ids to children whose details have arrived.
	 */
	private GroupMemberExpandableAdapter mGroupMemberExpandableAdapter;
	/** 成员列表Item数据 */
	private List<TGroupUserListItemVo>   mTGroupUserListItem = new ArrayList<TGroupUserListItemVo>();
	/** 成员列表数据 */
	private ArrayList<TGroupMemberGroupVo> mGroupUserList = new ArrayList<TGroupMemberGroupVo>();
	/** 搜索结果消息处理 */
	private GroupMemberSearchHandler              mHandler  = new GroupMemberSearchHandler();
	/** Fragment宿主回调 */
	private OnSearchModeListener                  mOnSearchModeListener;
	/** 用户总数改变Listener*/
	private OnUserCountChangedListener            mOnUserCountChangedListener;
	/** 对话框加载监听 */
	private OnLoadingListener                     mOnLoadingListener;
	/** 群组ID */
	private int                                   mGroupID;
	/** 群成员总数 */
	private int mGroupMemberCount;
	/** 已请求到信息的成员缓存 */
	private Map<Integer, TGroupMemberChildVo>     mCacheChildUserMap  = new HashMap<Integer, TGroupMemberChildVo>();
	/** Fragment所被所在Activity的监听回调 */
	private OnTGroupMemberAuthoritySettingListener onTGroupMemberAuthoritySettingListener;

	/**是否只显示群成员成员 */
	private boolean isOnlyInGroup = false;
	
	/**
	 * Set true when a search returns members and false when it returns none; cancelSearch reads it
	 * to choose between restarting the refresh indicator and hiding the empty view.
	 */
	private boolean hasSearchData = false; //是否搜过数据
	
	/**
	 * Stores the host activity as the target of setGroupAuthority, so a host that lacks the
	 * interface fails at attach time rather than on the first authority change.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof OnTGroupMemberAuthoritySettingListener) {
			onTGroupMemberAuthoritySettingListener = (OnTGroupMemberAuthoritySettingListener) activity;
		} else {
			throw new IllegalStateException("Fragment所在的Activity必须实现onTGroupMemberAuthoritySettingListenr接口");
		}
	}

	/**
	 * Keeps one inflated rootView across view recreation; a reused view is first detached from its
	 * old parent because a view can have only one parent, and the container would throw when
	 * adding an attached view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.frag_group_member, container, false);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			 if (parent != null) {
		      parent.removeView(rootView);
			 }
		}
		return rootView;
	}

	/**
	 * initView must run first, because it sets mGroupID and the adapter that the member request
	 * and its callback use.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		requestGroupMemberList();
	}

	/**
	 * 请求群成员列表
	 */
	private void requestGroupMemberList() {
		// Shows the loading view and requests the list with 0 as the second argument. On success
		// the reply replaces mTGroupUserListItem, the listener gets the new size and loadData
		// rebuilds. The refresh indicator and the loading view are then ended by the handler
		// message that loadData sends, not here.
		handleLoadingDialog(true);
		ProxyFactory.getInstance().getTGroupProxy()
				.requestGroupUserList(mGroupID, 0, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<List<TGroupUserListItemVo>>() {

					@Override
					public void onSuccess(List<TGroupUserListItemVo> returnObj) {
						// On an empty or null response the existing list, count and cache stay
						// untouched; only the refresh and the loading view are ended.
						if (null == returnObj || 0 == returnObj.size()) {
							mLvGroupMember.onRefreshComplete();
							handleLoadingDialog(false);
							return;
						}
						mTGroupUserListItem = returnObj;
						if (null != mOnUserCountChangedListener) {
							mOnUserCountChangedListener.onUserCountChanged(returnObj.size());
						}
						loadData();
						// Stored after loadData returns, which only posts the build, so the
						// handler has not yet run; removeUser later counts down from this value.
						mGroupMemberCount = returnObj.size();
					}
					
					@Override
					public void onFailure(Integer code, String message) {
						// A failed request leaves the shown list as it is and only stops the
						// refresh and the loading view.
						mLvGroupMember.onRefreshComplete();
						handleLoadingDialog(false);
					}
				}));
	}

	@Override
	public void onClick(View v) {
		// The read-only search field and its container both enter search mode. The search bar
		// header is removed only when a host listener exists to switch modes, and cancelSearch
		// adds it back.
		switch (v.getId()) {
		case R.id.search_edit://搜索栏
		case R.id.ll_search:
			if (null != mOnSearchModeListener) {
				mOnSearchModeListener.searchMode(true);
				showOrHideSearchView(false);
			}
			break;
		}
	}

	private void initView() { 
		// The search bar is added as a list header before the adapter is set, and mGroupID is read
		// from the arguments before the adapter that receives it is created.
		mRlLoadingDialog  = (RelativeLayout) rootView.findViewById(R.id.loading_dialog);
		mParentView = rootView.findViewById(R.id.rl_group_member);
		mParentView.setOnClickListener(this);
		mRlSearchEmptyView = rootView.findViewById(R.id.rl_empty);
		mTvSearchEmpty = (TextView) rootView.findViewById(R.id.tv_empty);
		mLvGroupMember = (PullToRefreshPinnedHeaderExpandableListView) rootView.findViewById(R.id.lv_group_member_list);
		// A null indicator removes the default expand arrow; updatePinnedHeader draws its own
		// arrow in the pinned header.
		mLvGroupMember.getRefreshableView().setGroupIndicator(null);
		//添加搜索栏
		mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.include_add_member_search_bar,null);
		mLvGroupMember.getRefreshableView().addHeaderView(mHeaderView);
		mEtSearchContent = (EditText) mHeaderView.findViewById(R.id.search_edit);
		// Not focusable, so a tap opens no keyboard here and only reaches onClick, which switches
		// to search mode.
		mEtSearchContent.setFocusable(false);
		mEtSearchContent.setOnClickListener(this);
		mRlSearchContainer = (RelativeLayout) mHeaderView.findViewById(R.id.ll_search);
		mRlSearchContainer.setOnClickListener(this);
		
		//初始化适配器
		mGroupID = getArguments().getInt("extra_group_id");
		mGroupMemberExpandableAdapter = new GroupMemberExpandableAdapter(SystemContext.getInstance().getContext(), mGroupUserList,mGroupID);
		mGroupMemberExpandableAdapter.setOnGroupAuthoritySettingListener(this);
		mLvGroupMember.getRefreshableView().setAdapter(mGroupMemberExpandableAdapter);
		
		//设置ExpandableListView监听
		mLvGroupMember.getRefreshableView().setOnChildClickListener(this);
		mLvGroupMember.getRefreshableView().setOnGroupClickListener(this);
		// loadData replaces the group click and header listeners when the group is not in active
		// mode, and sets them back to this fragment when it is.
		mLvGroupMember.getRefreshableView().setOnHeaderUpdateListener(this);
		mLvGroupMember.getRefreshableView().setOnGroupExpandListener(this);
		mLvGroupMember.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Details are fetched only once scrolling stops, for the rows then on screen, so a
				// fling does not start a request for each row it passes.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					int firstVisiblePosition = mLvGroupMember.getRefreshableView().getFirstVisiblePosition();
					int lastVisiblePosition = mLvGroupMember.getRefreshableView().getLastVisiblePosition();
					List<TGroupMemberChildVo> groupMemberChildList = buildRequestUserInfo(firstVisiblePosition,lastVisiblePosition);
					if(null == groupMemberChildList || 0 == groupMemberChildList.size()){
						return;
					}
					requestGroupUserInfo(groupMemberChildList);
					requestUserHeadList(groupMemberChildList);
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		// Only a pull from the top refreshes, and onPullUpToRefresh stays empty. Scrolling during
		// a refresh is allowed, so the idle handler can still request details while a reload is in
		// flight.
		mLvGroupMember.setOnRefreshListener(this);
		mLvGroupMember.setScrollingWhileRefreshingEnabled(true);
		mLvGroupMember.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}
	
	private List<TGroupMemberChildVo> buildRequestUserInfo(int firstVisiblePosition,int lastVisiblePosition){
		// Walks the flat positions from first to last visible and keeps only child rows whose user
		// id is not cached yet; group rows and list header rows are skipped. Example: positions 0
		// to 6 with a header at 0, a group row at 1 and children at 2 to 6, two of them cached,
		// give three children to request.
		List<TGroupMemberChildVo> groupMemberChild = new ArrayList<TGroupMemberChildVo>();
		for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            long pos = mLvGroupMember.getRefreshableView().getExpandableListPosition(i);
            int groupPosition = ExpandableListView.getPackedPositionGroup(pos);
            int childPosition = ExpandableListView.getPackedPositionChild(pos);
            if (ExpandableListView.getPackedPositionType(pos) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                TGroupMemberChildVo childData = mGroupMemberExpandableAdapter.getChild(groupPosition,childPosition);
                if (mCacheChildUserMap.containsKey(childData.getUserListItemVo().getUserId())) {
                    continue;
                }
                groupMemberChild.add(mGroupMemberExpandableAdapter.getChild(groupPosition, childPosition));
            }
        }
		return groupMemberChild;
	}
	
	/**
	 * 请求群成员信息
	 * 
	 * @param requestUserInfoList
	 */
	private void requestGroupUserInfo(final List<TGroupMemberChildVo> requestUserInfoList) {
		// Sends the ids in list order. For each returned user it copies the group nickname,
		// nickname and account name onto every child with that id and caches that child. Users
		// missing from the reply stay uncached and are asked for again on the next idle scroll or
		// expand, and a failure is ignored.
		final List<Integer> userIds = buildRequestUserIdList(requestUserInfoList);
		ProxyFactory.getInstance().getTGroupProxy().requestGroupUserInfo(mGroupID, userIds, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<List<TGroupUserVo>>() {

							@Override
							public void onSuccess(List<TGroupUserVo> returnObj) {
								if (null == returnObj || 0 == returnObj.size()) {
									return;
								}
								for (TGroupUserVo requestUserInfo : returnObj) {
									for (TGroupMemberChildVo childData : requestUserInfoList) {
										if (requestUserInfo.getUid() == childData.getUserListItemVo().getUserId()) {
											childData.setGroupName(requestUserInfo.getGnick());
											childData.setNickName(requestUserInfo.getNick());
											childData.setUserName(requestUserInfo.getAcc());
											mCacheChildUserMap.put(requestUserInfo.getUid(), childData);
										}
									}
								}
								mGroupMemberExpandableAdapter.notifyDataSetChanged();
							}

							@Override
							public void onFailure(Integer code, String message) {}
						}));
	}

	/**
	 * 请求用户头像信息
	 * 
	 * @param requestUserInfoList
	 */
	private void requestUserHeadList(final List<TGroupMemberChildVo> requestUserInfoList) {
		// Sets avatar URLs on the given child objects by user id without touching
		// mCacheChildUserMap. An avatar therefore survives a rebuild only when the same child
		// object was also cached by requestGroupUserInfo.
		List<Integer> userIds = buildRequestUserIdList(requestUserInfoList);
		ProxyFactory.getInstance().getPersonProxy().getUserHead(userIds, SMALL_USER_HEAD, new ProxyCallBack<List<UserHeadInfoVo>>() {

					@Override
					public void onSuccess(List<UserHeadInfoVo> returnObj) {
						if (null == returnObj || 0 == returnObj.size()) {
							return;
						}
						for (UserHeadInfoVo requestUserHeadInfo : returnObj) {
							for (TGroupMemberChildVo childData : requestUserInfoList) {
								if (requestUserHeadInfo.getUserId() == childData.getUserListItemVo().getUserId()) {
									childData.setUserHeadAvatar(requestUserHeadInfo.getAvatarUrl());
								}
							}
						}
						mGroupMemberExpandableAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(Integer code, String message) {}
				});
	}

	/**
	 * 请求用户id列表构造
	 * 
	 * @param list
	 * @return 用户id列表
	 */
	private List<Integer> buildRequestUserIdList(List<TGroupMemberChildVo> list) {
		// One id per child, in input order; duplicates are kept.
		List<Integer> userIds = new ArrayList<Integer>();
		for (TGroupMemberChildVo childData : list) {
			userIds.add(childData.getUserListItemVo().getUserId());
		}
		return userIds;
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
	    // 检查小站是不是激活小站
		final boolean isActiveMode = checkGroupActive();
		// Active mode, status 1, shows two groups with this fragment's group click and pinned
		// header. Otherwise all members go in one group, group clicks are consumed so that group
		// cannot collapse, and the pinned header is disabled by returning null.
		if (isActiveMode) {
			mGroupMemberExpandableAdapter.setIsActiveMode(true);
			mLvGroupMember.getRefreshableView().setOnGroupClickListener(this);
			mLvGroupMember.getRefreshableView().setOnHeaderUpdateListener(this);
		} else {// 如果不是激活小站，则合并显示所有用户
			mGroupMemberExpandableAdapter.setIsActiveMode(false);
			mLvGroupMember.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
					return true;
				}
			});
			mLvGroupMember.getRefreshableView().setOnHeaderUpdateListener(new PinnedHeaderExpandableListView.if_() {

						@Override
						public View getPinnedHeader() {
							return null;
						}

						@Override
						public void updatePinnedHeader(View headerView, int position) {}
					});
		}
		
		// The list is built on mHandler's thread, the one that constructed the fragment, so the
		// shared lists and caches are not read and written from two threads.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// Uses the current isOnlyInGroup filter. The message code tells the handler
				// whether to end a pull-to-refresh first (WHAT_COMPLETE_REFRESH) or only swap the
				// groups (WHAT_EXPAND_REFRESH).
				List<TGroupUserListItemVo> groupUserList = getGroupMemberList(isOnlyInGroup);
				ArrayList<TGroupMemberGroupVo> tGroupMemberGroupList = buildGroupMemberList(groupUserList,isActiveMode);
				// When nothing could be built, only a pending refresh is ended and the list keeps
				// its previous content.
				if(null == tGroupMemberGroupList||tGroupMemberGroupList.size()==0){
					if(mLvGroupMember.isRefreshing()){
						mHandler.sendEmptyMessage(WHAT_COMPLETE_REFRESH);
					}
					return;
				}
				
				if(mLvGroupMember.isRefreshing()){
					Message refreshMessage = Message.obtain();
	            	Bundle refreshBundle = new Bundle();
	            	refreshBundle.putParcelableArrayList(GROUP_MEMEBE_LIST, tGroupMemberGroupList);  
	            	refreshMessage.setData(refreshBundle);
	            	refreshMessage.what = WHAT_COMPLETE_REFRESH;  
	                mHandler.sendMessage(refreshMessage);
				}else{
					Message refreshMessage = Message.obtain();
	            	Bundle refreshBundle = new Bundle();
	            	refreshBundle.putParcelableArrayList(GROUP_MEMEBE_LIST, tGroupMemberGroupList);  
	            	refreshMessage.setData(refreshBundle);
	            	refreshMessage.what = WHAT_EXPAND_REFRESH;  
	                mHandler.sendMessage(refreshMessage);
				}
			}
		});
	}

	/**
	 * 取消搜索
	 */
	public void cancelSearch() {
		// After a search with results the refresh indicator is started so that the rebuild ends
		// with WHAT_COMPLETE_REFRESH; after an empty search only the empty view is hidden. Either
		// way the full list is rebuilt with the current filter, the search bar header returns and
		// hasSearchData keeps its value.
		if (hasSearchData) {
			mLvGroupMember.setRefreshing();
			handleLoadingDialog(false);
		} else {
			hideSearchEmptyView();
		}
		loadData();
		showOrHideSearchView(true);
	}

	/**
	 * 隐藏搜索空视图
	 */
	private void hideSearchEmptyView() {
		mRlSearchEmptyView.setVisibility(View.GONE);
	}
    
    @Override
    public void refreshData() {
    	requestGroupMemberList();
    }
    
    /**
     * 过滤小组成员
     * @param filterType 0代表全部 1代表群组成员
     */
    public void filterGroupMemberData(int filterType) {
    	// The refresh indicator starts first so that loadData's message ends it; values other than
    	// 0 and 1 change no filter and trigger no rebuild.
    	mLvGroupMember.setRefreshing();
    	showOrHideLoadingDialog(false);
        if (filterType == 0) {
			isOnlyInGroup = false;
			loadData();
        } else if (filterType == 1) {
			isOnlyInGroup = true;
			loadData();
        }
    }
    
	/**
	 * 更新用户身份
	 * 
	 * @param uid
	 * @param identity
	 */
	public void updateUserIdentity(final int uid,final int identity) {
		// The update runs on the handler's thread and changes only the first matching member. The
		// re-sort and redraw then happen on the handler.
		mHandler.post(new Runnable() {

            @Override
            public void run() {
                for (TGroupMemberGroupVo gb : mGroupUserList) {
                    List<TGroupMemberChildVo> list = gb.getList();
                    for (TGroupMemberChildVo cb : list) {
                        if (cb.getUserListItemVo().getUserId() == uid) {
                            // The member's place only changes once WHAT_SORT_REFRESH re-sorts,
                            // because the order comes from the list item's compareTo.
                            cb.getUserListItemVo().setIdentity(identity);
                            mHandler.sendEmptyMessage(WHAT_SORT_REFRESH);
                            return;
                        }
                    }
                }
            }
        });
	}
	
    /**
     * 更新用户群昵称
     *
     * @param uid
     * @param gnick
     */
    public void updateUserGnick(final int uid, final String gnick) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                // Changes only the shown group nickname of the first match; WHAT_REFRESH redraws
                // without re-sorting.
                for (TGroupMemberGroupVo gb : mGroupUserList) {
                    List<TGroupMemberChildVo> list = gb.getList();
                    for (TGroupMemberChildVo cb : list) {
                        if (cb.getUserListItemVo().getUserId() == uid) {
                            cb.setGroupName(gnick);
                            mHandler.sendEmptyMessage(WHAT_REFRESH);
                            return ;
                        }
                    }
                }
            }
        });
    }

	/**
	 * 清出用户
	 * 
	 * @param uid
	 */
	public void removeUser(int uid) {
		// Runs on the caller's thread and removes the first match from the shown groups only;
		// mTGroupUserListItem and the cache keep the user. Returning right after the removal stops
		// the loop from stepping over the list it just changed, which would throw
		// ConcurrentModificationException. The count is decremented before it is sent, so 12
		// members are reported as 11.
		for (TGroupMemberGroupVo gb : mGroupUserList) {
			List<TGroupMemberChildVo> list = gb.getList();
			for (TGroupMemberChildVo cb : list) {
				if (cb.getUserListItemVo().getUserId() == uid) {
					list.remove(cb);
					mHandler.sendEmptyMessage(WHAT_REFRESH);
					if (null != mOnUserCountChangedListener) {
						mOnUserCountChangedListener.onUserCountChanged(--mGroupMemberCount); //成员数减一
					}
					return ;
				}
			}
		}
	}
	
	private List<TGroupUserListItemVo> getGroupMemberList(boolean isOnlyInGroup) {
		// Returns null for a missing or empty list, and buildGroupMemberList passes that on as
		// null. With the filter on, a new list leaves out identities 5 and 6, so identities 1, 5,
		// 2, 6 become 1, 2; with it off the stored list itself is returned.
		if (null == mTGroupUserListItem || 0 == mTGroupUserListItem.size()) {
			return null;
		}
		if (!isOnlyInGroup) {
			return mTGroupUserListItem;
		}
		List<TGroupUserListItemVo> groupMemberList = new ArrayList<TGroupUserListItemVo>();
		for (TGroupUserListItemVo item : mTGroupUserListItem) {
			if (item.getIdentity() == 5 || item.getIdentity() == 6) {
				continue;
			}
			groupMemberList.add(item);
		}
		return groupMemberList;
	}

	private ArrayList<TGroupMemberGroupVo> buildGroupMemberList(List<TGroupUserListItemVo> tGroupUserListItemVoList,boolean isActiveMode) {
		// Builds new child objects each time, copying cached names and the avatar by user id so
		// that details fetched earlier reappear without new requests. Null input gives null, while
		// an empty input still gives groups with no children.
		if(null == tGroupUserListItemVoList){
			return null;
		}
		ArrayList<TGroupMemberGroupVo> groupMemberGroupList = new ArrayList<TGroupMemberGroupVo>();
		if (isActiveMode) {// 组织数据，构造父列表、子列表

			TGroupMemberGroupVo attendGroup = new TGroupMemberGroupVo();// 实例化父元素
			List<TGroupMemberChildVo> attendGroupMemberChildList = new ArrayList<TGroupMemberChildVo>();//实例化已经签到成员
			TGroupMemberGroupVo unAttendGroup = new TGroupMemberGroupVo();// 实例化未参与的父元素
			List<TGroupMemberChildVo> UnAttendGroupMemberChild = new ArrayList<TGroupMemberChildVo>();//实例化未参与的成员

			for (TGroupUserListItemVo tGroupUserListItem : tGroupUserListItemVoList) {// 遍历签到成员
				TGroupMemberChildVo tGroupMemberChild = new TGroupMemberChildVo();// 成员
				if(mCacheChildUserMap.containsKey(tGroupUserListItem.getUserId())){
					TGroupMemberChildVo groupMemberChild = mCacheChildUserMap.get(tGroupUserListItem.getUserId());
					tGroupMemberChild.setGroupName(groupMemberChild.getGroupName());
					tGroupMemberChild.setNickName(groupMemberChild.getNickName());
					tGroupMemberChild.setUserName(groupMemberChild.getUserName());
					tGroupMemberChild.setUserHeadAvatar(groupMemberChild.getUserHeadAvatar());
				}
				tGroupMemberChild.setUserListItemVo(tGroupUserListItem);
				// Active mode: activity 1 goes to the attended group and any other value to the
				// other group. Both groups are always added, attended first, even when empty, each
				// one sorted and flagged not expanded.
				if (tGroupUserListItem.getActivity() == 1) {// 0表示未签到 1表示已经签到
					attendGroupMemberChildList.add(tGroupMemberChild);
				} else {
					UnAttendGroupMemberChild.add(tGroupMemberChild);
				}
			}

			attendGroup.setGroupId(mGroupID);
			attendGroup.setIsExpanded(false);
			attendGroup.setList(attendGroupMemberChildList);
			attendGroup.setMemberStatus(1);
			attendGroup.setStatusName(SystemContext.getInstance().getContext().getString(R.string.attend_in));
			this.sortGroupMember(attendGroupMemberChildList);
			groupMemberGroupList.add(attendGroup);

			unAttendGroup.setGroupId(mGroupID);
			unAttendGroup.setIsExpanded(false);
			unAttendGroup.setList(UnAttendGroupMemberChild);
			unAttendGroup.setMemberStatus(0);
			unAttendGroup.setStatusName(SystemContext.getInstance().getContext().getString(R.string.un_attend_active));
			this.sortGroupMember(UnAttendGroupMemberChild);
			groupMemberGroupList.add(unAttendGroup);
		} else {
			// Inactive mode: a single group holding every member, flagged expanded and labelled
			// with status 0 and the not-attended string.
			TGroupMemberGroupVo unAttendGroup = new TGroupMemberGroupVo();// 实例化父元素
			List<TGroupMemberChildVo> UnAttendGroupMemberChild = new ArrayList<TGroupMemberChildVo>();// 实例化子成员
			for (TGroupUserListItemVo tGroupUserListItem : tGroupUserListItemVoList) {// 遍历成员
				TGroupMemberChildVo tGroupMemberChild = new TGroupMemberChildVo();// 成员
				if(mCacheChildUserMap.containsKey(tGroupUserListItem.getUserId())){
					TGroupMemberChildVo groupMemberChild = mCacheChildUserMap.get(tGroupUserListItem.getUserId());
					tGroupMemberChild.setGroupName(groupMemberChild.getGroupName());
					tGroupMemberChild.setNickName(groupMemberChild.getNickName());
					tGroupMemberChild.setUserName(groupMemberChild.getUserName());
					tGroupMemberChild.setUserHeadAvatar(groupMemberChild.getUserHeadAvatar());
				}
				tGroupMemberChild.setUserListItemVo(tGroupUserListItem);
				UnAttendGroupMemberChild.add(tGroupMemberChild);
			}
			unAttendGroup.setGroupId(mGroupID);
			unAttendGroup.setIsExpanded(true);
			unAttendGroup.setList(UnAttendGroupMemberChild);
			unAttendGroup.setMemberStatus(0);
			unAttendGroup.setStatusName(SystemContext.getInstance().getContext().getString(R.string.un_attend_active));
			this.sortGroupMember(UnAttendGroupMemberChild);
			groupMemberGroupList.add(unAttendGroup);
		}
		return groupMemberGroupList;
	}

	/**
	 * 隐藏或显示Loading对话框
	 * 
	 * @param isClose
	 */
	private void handleLoadingDialog(boolean isClose) {
		// true shows the loading view and false hides it; the same flag goes to the host listener.
		showOrHideLoadingDialog(isClose);
		if (null != mOnLoadingListener) {
			mOnLoadingListener.onLoading(isClose);
		}
	}

	/**
	 * 隐藏或显示Loading对话框
	 * 
	 * @param visibility
	 */
	public void showOrHideLoadingDialog(boolean visibility) {
		if (visibility) {
			mRlLoadingDialog.setVisibility(View.VISIBLE);
		} else {
			mRlLoadingDialog.setVisibility(View.GONE);
		}
	}

	/**
	 * 返回键处理
	 * 
	 * @param keyCode
	 * @param event
	 * @return 总是返回true
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key hides the loading view, and true is returned for every key code.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleLoadingDialog(false);
		}
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 搜索结果无数据回调
	 */
	private void searchResultNoData(String searchContent) {
		// Shows the searched text in the empty view and clears hasSearchData, leaving the shown
		// groups unchanged.
		handleLoadingDialog(false);
		mRlSearchEmptyView.setVisibility(View.VISIBLE);
		mTvSearchEmpty.setText(searchContent);
		hasSearchData = false;
	}
	
	/**
	 * 根据搜索结果集构建关系bean
	 * 
	 * @param returnObjList
	 */
	private void buildSearchResult(final List<TGroupUserVo> returnObjList) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Keeps the members in the order of the search response, using items from the full
				// list and dropping ids missing from mTGroupUserListItem. Response uids 7, 3, 99
				// with local members 3 and 7 give 7 then 3, which buildGroupMemberList then groups
				// and sorts. Results always go out as WHAT_EXPAND_REFRESH, so no refresh indicator
				// is ended.
				List<TGroupUserListItemVo> searchResultList = new ArrayList<TGroupUserListItemVo>();
				for (TGroupUserVo returnObj : returnObjList) {
					for (TGroupUserListItemVo userListItem : mTGroupUserListItem) {
						if (returnObj.getUid() == userListItem.getUserId()) {
							searchResultList.add(userListItem);
							break;
						}
					}
				}
				
				boolean isActiveMode = checkGroupActive();
				ArrayList<TGroupMemberGroupVo> tGroupMemberGroupList = buildGroupMemberList(searchResultList,isActiveMode);
				if(null == tGroupMemberGroupList || tGroupMemberGroupList.size() == 0) {
					return;
				}
				Message refreshMessage = Message.obtain();
            	Bundle refreshBundle = new Bundle();
            	refreshBundle.putParcelableArrayList(GROUP_MEMEBE_LIST, tGroupMemberGroupList);  
            	refreshMessage.setData(refreshBundle);
            	refreshMessage.what = WHAT_EXPAND_REFRESH;  
                mHandler.sendMessage(refreshMessage);
			}
		});
	}
	
	/**
	 * 搜索匹配成员
	 * 
	 * @param searchContent
	 */
	public void searchGroupMember(final String searchContent) {
		// On success the results go to buildSearchResult and the loading view is hidden at once,
		// before the posted build has swapped the groups. An empty reply shows the empty view with
		// the search text, and a failure only hides the loading view.
		handleLoadingDialog(true);
		ProxyFactory.getInstance().getTGroupProxy()
				.searchGroupMember(mGroupID, searchContent, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<List<TGroupUserVo>>() {
							@Override
							public void onSuccess(List<TGroupUserVo> returnObj) {
								if (null == returnObj || returnObj.size() == 0) { // 没有任何搜索结果则显示空视图
									searchResultNoData(searchContent);
									return;
								}
								hasSearchData = true;
								hideSearchEmptyView();
								buildSearchResult(returnObj);
								handleLoadingDialog(false);
							}

							@Override
							public void onFailure(Integer code, String message) {
								handleLoadingDialog(false);
							}
						}));
	}

    /**
     * 检查小组是否是激活模式
     * @return 是否激活
     */
    private boolean checkGroupActive() {
        //主动查询小组状态
    	TGroupBaseActiveInfoVo tGroupBaseActiveInfoVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerBaseActiveInfo(mGroupID);
    	// Missing active info counts as inactive, and status 1 is the only active value.
    	if(null == tGroupBaseActiveInfoVo){
    		return false;
    	}
    	return tGroupBaseActiveInfoVo.getStatus() == 1;
	}
    
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Null children and identity 6 open nothing. Otherwise the member's homepage opens when a
		// network is available, with 5 as the third argument, and a toast shows when it is not;
		// false is returned in every case.
		TGroupMemberChildVo child = mGroupMemberExpandableAdapter.getChild(groupPosition, childPosition);
		if(child == null){
			return false;
		}
		if(child.getUserListItemVo().getIdentity() == 6){
			return false;
		}
		if (DeviceUtils.isNetwork(getActivity())) {
			HomepageUtils.startUserHomePage(getActivity(), child.getUserListItemVo().getUserId(),5);
		} else {
			ToastHelper.makeText(getActivity(),getString(R.string.load_net_error),Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning false leaves expand and collapse to the list; in inactive mode loadData
		// replaces this listener.
		return false;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Requests details for the uncached children among the first
		// DEFAULT_REQUEST_USER_LIST_COUNT of the expanded group. Later children are fetched once
		// they are on screen and scrolling stops, and nothing is sent when all of them are cached.
		List<TGroupMemberChildVo> childList = null;
		childList = new ArrayList<TGroupMemberChildVo>();
		int position = DEFAULT_REQUEST_USER_LIST_COUNT;
		if(mGroupMemberExpandableAdapter.getChildrenCount(groupPosition) < DEFAULT_REQUEST_USER_LIST_COUNT){
			position = mGroupMemberExpandableAdapter.getChildrenCount(groupPosition);
		}
		for (int i = 0; i < position; i++) {
			TGroupMemberChildVo child = mGroupMemberExpandableAdapter.getChild(groupPosition, i);
			if(mCacheChildUserMap.containsKey(child.getUserListItemVo().getUserId())){
				continue;
			}
			childList.add(child);
		}
		if (null == childList || 0 == childList.size()) {
			return;
		}
		requestGroupUserInfo(childList);
		requestUserHeadList(childList);
	}

	/**
	 * 搜索结果消息处理
	 * 
	 */
	private class GroupMemberSearchHandler extends Handler {
		@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_COMPLETE_REFRESH:
                	// There is no break, so after ending the refresh this case also runs the
                	// WHAT_EXPAND_REFRESH steps. Messages sent with sendEmptyMessage carry no
                	// list, so the current groups stay and are only expanded again and redrawn.
                	mLvGroupMember.onRefreshComplete();
                    
                case WHAT_EXPAND_REFRESH:
                	// A non-empty list replaces mGroupUserList in place. Every group with children
                	// is then expanded, so empty groups stay collapsed.
                	List<TGroupMemberGroupVo> tGroupMemberGroupVoList = msg.getData().getParcelableArrayList(GROUP_MEMEBE_LIST);
    	            if(null != tGroupMemberGroupVoList && tGroupMemberGroupVoList.size() > 0){
    	            	mGroupUserList.clear();
    	            	mGroupUserList.addAll(tGroupMemberGroupVoList);
    	            }
    	            int length = mGroupUserList.size();
                    for (int i = 0; i < length; i++) {
                        if (mGroupUserList.get(i).getList().size() > 0) {
                        	((PinnedHeaderExpandableListView) mLvGroupMember.getRefreshableView()).expandGroup(i);
                        }
                    }
                	mGroupMemberExpandableAdapter.notifyDataSetChanged();
                	handleLoadingDialog(false);
                	break;
                case WHAT_SORT_REFRESH:
                	// Sorts each non-empty group in place, as used after updateUserIdentity.
                	int groupSize = mGroupUserList.size();
                	for (int i = 0; i < groupSize; i++) {
                		TGroupMemberGroupVo group = mGroupUserList.get(i);
                		if (group.getList().size() > 0) {
                			sortGroupMember(group.getList());
                		}
                	}
                	mGroupMemberExpandableAdapter.notifyDataSetChanged();
                	break;
                case WHAT_REFRESH:
                    mGroupMemberExpandableAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

	@Override
    public void onPullDownToRefresh(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {
    	// Pull-down reloads the full list from the server. The refresh ends through the handler
    	// message that follows, or through the request's empty-reply and failure branches.
    	requestGroupMemberList();
    }
	
	@Override
    public void onPullUpToRefresh(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {}

	public void inviteFans() {
		// A fragment that is not added has no activity to start from; the group id goes out as a
		// long extra.
		if (!isAdded()) {
			return;
		}
		Intent inviteIntent = new Intent();
		inviteIntent.setClass(getActivity(),InviteFansActivity.class);
		inviteIntent.putExtra("entrance", "funnel");
		inviteIntent.putExtra("extra_group_id",(long)mGroupID);
		startActivity(inviteIntent);
		AnimUtils.startActivityFromRightAnim(getActivity());
	}
	
    /**
     * 通知用户身份发生改变
     */
     public void notifyMySelfIdentityChange(){
    	// 更新我自己的身份
    	updateMyselfIdentity();
    	// The identity is changed on the rows before the adapter hears of the change, so the
    	// adapter sees the new value.
    	mGroupMemberExpandableAdapter.notifyMySelfIdentityChange();
    }
    
     /**
      * 更新自己的身份
      */
	 private void updateMyselfIdentity() {   
		// Missing info leaves every row unchanged. Otherwise every row with the current user's id
		// gets the new identity, without re-sorting.
		TGroupMyselfInfoVo tGroupMyselfInfoVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerMyselfInfoVo(mGroupID);
		if(null == tGroupMyselfInfoVo){
			return;
		}
		// 遍历所有用户，更改我自己的身份
		for (TGroupMemberGroupVo gb : mGroupUserList) {
			List<TGroupMemberChildVo> list = gb.getList();
			for (TGroupMemberChildVo cb : list) {
				if (cb.getUserListItemVo().getUserId() == SystemContext.getInstance().getUserVo().getUserId()) {
					cb.getUserListItemVo().setIdentity(tGroupMyselfInfoVo.getIdentity());
				}
			}
		}
	}
    
	public void setOnSearchModeListener(OnSearchModeListener onSearchModeListener) {
		mOnSearchModeListener = onSearchModeListener;
	}

	public void setOnUserCountChangedListener(OnUserCountChangedListener onUserCountChangedListener) {
		this.mOnUserCountChangedListener = onUserCountChangedListener;
	}
	
	public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
		this.mOnLoadingListener = onLoadingListener;
	}

	private void showOrHideSearchView(boolean show){
		if(show){
			mLvGroupMember.getRefreshableView().addHeaderView(mHeaderView);
		}else{
			mLvGroupMember.getRefreshableView().removeHeaderView(mHeaderView);
		}
	}

	interface OnSearchModeListener {
		void searchMode(boolean isSearchMode);
	}
	
	interface OnLoadingListener {
		void onLoading(boolean isClose);
	}
	
	/**
	 * Receives the list size after each successful load and the counted-down value after each
	 * removeUser.
	 */
	interface OnUserCountChangedListener {
		void onUserCountChanged(int count);
	}

	@Override
	public View getPinnedHeader() {
        // Inflates a new header view on each call, 40 dp tall, converted to pixels with
        // DensityUtil.
        View headerView = LayoutInflater.from(SystemContext.getInstance().getContext()).inflate(R.layout.list_item_group_member_group, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(SystemContext.getInstance().getContext(), 40)));
        return headerView;
    }
	
	@Override
    public void updatePinnedHeader(View headerView, int position) {
		// Ignores positions outside the groups, such as position 2 when there are two groups. The
		// arrow follows the group's isExpanded flag, and the title shows its status name and child
		// count.
		if(position < 0 || position > mGroupUserList.size() - 1){
			return;
			
		}
        TGroupMemberGroupVo firstVisibleGroup = (TGroupMemberGroupVo) mGroupMemberExpandableAdapter.getGroup(position);
        ImageView groupArrow = (ImageView) headerView.findViewById(R.id.iv_arrow);
        if (firstVisibleGroup.isExpanded()) {
        	groupArrow.setImageResource(R.drawable.course_arrow_down);
        } else {
        	groupArrow.setImageResource(R.drawable.arrow_right);
		}
        TextView groupName = (TextView) headerView.findViewById(R.id.tv_group);
        groupName.setText(SystemContext.getInstance().getContext().getString(R.string.group_member_num,firstVisibleGroup.getStatusName(),firstVisibleGroup.getList().size()));
    }

	@Override
	public void setGroupAuthority(String userName, int reserveInt, int identity,int type) {
		// Forwards to the host activity captured in onAttach.
		onTGroupMemberAuthoritySettingListener.setGroupAuthority(userName, reserveInt, identity,type);
	}
	
	 /**
     * 对小组成员进行排序
     * @param list
     */
    private void sortGroupMember(List<TGroupMemberChildVo> list) {
        // 进行排序
        Collections.sort(list, new Comparator<TGroupMemberChildVo>() {
            // Sorts in place by the natural order of TGroupUserListItemVo; the comparator only
            // unwraps the list items.
            @Override
            public int compare(TGroupMemberChildVo lhs, TGroupMemberChildVo rhs) {
                return lhs.getUserListItemVo().compareTo(rhs.getUserListItemVo());
            }
        });
    }
}
