/*
 * Shows a group's members in a pull-to-refresh expandable list, either as two sections split by
 * each member's activity flag or as one section, and shows keyword search results in the
 * single-section form. requestGroupMemberList merges the member list, the mute list and the
 * private-message list into fields. loadData then builds section objects and hands them to
 * GroupMemberSearchHandler, which swaps them into the list given to the adapter. Names and avatars
 * are fetched lazily for rows that become visible or whose section expands, and are cached by user
 * id so rebuilt rows keep them. Mute and private-message notifications, registered after setup and
 * removed in onDestroy, patch the cached ids and the rows in place.
 */
package com.quavivik.ralnotor.group.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnotor.module.group.ActivityInfo;
import com.ralnotor.module.group.ChatPrivateUserListCallback;
import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.handmark.pulltorefresh.cctalk.PullToRefreshBase;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.groupmember.GroupMemberCenter;
import com.quavivik.ralnotor.business.groupmember.object.PrivateNtfVo;
import com.quavivik.ralnotor.business.groupmute.GroupMutesCenter;
import com.quavivik.ralnotor.business.tgroup.object.TGroupAddMuteNtfVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupDelMuteNtfVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMemberChildVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMemberGroupVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMuteNtfVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupUserListItemVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupUserListVo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.constant.observer.GroupSearchAndMuteDisposableObserver;
import com.quavivik.ralnotor.group.listener.OnTGroupMemberAuthoritySettingListener;
import com.quavivik.ralnotor.group.ui.adapter.GroupMemberExpandableAdapter;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.PullToRefreshPinnedHeaderExpandableListView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderExpandableListView;

/**
 * 群成员列表界面
 */
public class GroupMemberFragment extends AbstractFragment implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener, View.OnClickListener,
        PinnedHeaderExpandableListView.OnHeaderUpdateListener, OnTGroupMemberAuthoritySettingListener,
        PullToRefreshBase.OnRefreshListener2<PinnedHeaderExpandableListView>
{
    /**
     * Bundle key under which loadData and buildSearchResult pass the built section list to the
     * handler, which reads it back with the same key.
     */
    private static final String GROUP_MEMEBE_LIST = "group_member_list";

    /**
     * Message codes handled by GroupMemberSearchHandler: complete-refresh ends the pull-to-refresh
     * and then falls through to the same list swap as expand-refresh; sort-refresh re-sorts every
     * section; refresh only redraws.
     */
    private static final int WHAT_COMPLETE_REFRESH = 0x001;
    private static final int WHAT_EXPAND_REFRESH = 0x002;
    private static final int WHAT_SORT_REFRESH = 0x003;
    private static final int WHAT_REFRESH = 0x004;

    /**
     * Upper bound on how many children of a just-expanded section get their details checked and
     * requested at once.
     */
    private static final int DEFAULT_REQUEST_USER_LIST_COUNT = 20;

    /**
     * Kept across view recreation so onCreateView can return the same inflated tree instead of
     * inflating again.
     */
    private View rootView = null;
    private View mParentView;
    private PullToRefreshPinnedHeaderExpandableListView mLvGroupMember;
    private View mHeaderView;
    private EditText mEtSearchContent;
    private View mSearchView;
    /**搜索开关View*/
    private RelativeLayout mRlSearchContainer;
    /**群人员管理成员*/
    private List<TGroupUserListItemVo> mTGroupUserListItem = new ArrayList<TGroupUserListItemVo>();
    /**
     * Sections currently shown. It is updated in place with clear and addAll rather than
     * reassigned, and it is the same list object passed to the adapter's constructor, so code that
     * walks it sees what the adapter was given.
     */
    private ArrayList<TGroupMemberGroupVo> mGroupUserList = new ArrayList<TGroupMemberGroupVo>();
    /**
     * Read from the fragment arguments in initView; the member, search, mute and private-list
     * requests, the permission checks and the listener registration all use it, so they must run
     * after initView.
     */
    private int mGroupID;
    /*** 显示匿名的View**/
    private View mProtectUserHeadView;
    private GroupMemberExpandableAdapter mGroupMemberExpandableAdapter;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment; list
     * swaps, re-sorts and the posted build and update runnables all run there one after another.
     */
    private GroupMemberSearchHandler mHandler = new GroupMemberSearchHandler();
    /**
     * Server totals from the last member-list response. Section headers show these numbers rather
     * than the sizes of the loaded lists, and removeUser decrements the total.
     */
    private int mGroupMemberCount;
    private int mGroupMemberActiveCount;
    /**用户展示数据缓存**/
    private Map<Integer, TGroupMemberChildVo> mCacheChildUserMap = new HashMap<Integer,TGroupMemberChildVo>();
    /**
     * Set in onAttach from the host activity; setGroupAuthority forwards every call to it.
     */
    private OnTGroupMemberAuthoritySettingListener onTGroupMemberAuthoritySettingListener;
    /**展示
     * 群内人员或者群所有人员**/
    private boolean isOnlyInGroup = false;
    /**
     * Empty-result view for searches; searchResultNoData shows it, and a search with results or
     * cancelSearch after an empty search hides it.
     */
    private View mRlSearchEmptyView;
    /**
     * True after a search returned rows; cancelSearch uses it to choose between starting a refresh
     * and only hiding the empty view.
     */
    private boolean hasSearchData = false;

    private TextView mTvSearchEmpty;
    /**
     * Optional callbacks set by the host; each use checks for null first.
     */
    private OnSearchModeListener mOnSearchModeListener;
    private OnUserCountChangedListener mOnUserCountChangedListener;
    private OnLoadingListener mOnLoadingListener;

    /**
     * User ids of muted members. Each member load replaces it, a search replaces it when it
     * returns mute ids, and muteNotifyCallBack edits it; buildGroupMemberList reads it to set each
     * row's mute flag.
     */
    private List<Integer> mMuteCacheList = new ArrayList<>();
    private View mLoadingView;
    private ImageView mIvLoading;
    /**
     * Size value passed with every avatar request in requestUserHeadList.
     */
    private static final int SMALL_USER_HEAD = 96;
    /**
     * Private-message user ids stored as both key and value, so a lookup with default -1 tells
     * whether an id is present. Each member load replaces it and privateNtfVoNotifyCallBack edits
     * it.
     */
    private SparseIntArray mPrivateMsgUserId = new SparseIntArray();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(!(activity instanceof OnTGroupMemberAuthoritySettingListener)) {
            throw new IllegalStateException("Fragment所在的Activity必须实现onTGroupMemberAuthoritySettingListenr接口");
        }
        onTGroupMemberAuthoritySettingListener = (OnTGroupMemberAuthoritySettingListener)activity;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cc_group_frag_member, container, false);
        } else {
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setHeaderView();
        requestGroupMemberList();
        registerListener();
    }

    /**
     * Shows the loading overlay, then runs three sources together on the executor scheduler and
     * delivers their items on the main thread. onComplete hides the overlay and calls loadData
     * only after all three sources complete. An error from any source ends the merge with onError
     * instead, which stops the pull-to-refresh and the overlay but leaves the list as it was.
     */
    public void requestGroupMemberList(){
        handleLoadingDialog(true);
        Observable.merge(getGroupUserListObservable(mGroupID),getMuteListObservable(mGroupID),getPrivateListObservable(mGroupID).map(new Function<ArrayList<Long>, SparseIntArray>() {
                    @Override
                    public SparseIntArray apply(ArrayList<Long> temList) {
                        SparseIntArray privateIds = new SparseIntArray();
                        if (temList != null && temList.size() > 0) {
                            for (int i = 0; i < temList.size(); i++) {
                                privateIds.put(temList.get(i).intValue(), temList.get(i).intValue());
                            }
                        }
                        return privateIds;
                    }
                })).subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object object) {
                        if (object instanceof TGroupUserListVo){
                            TGroupUserListVo tGroupUserListVo = (TGroupUserListVo) object;
                            mGroupMemberCount = tGroupUserListVo.getTotalCount();
                            mGroupMemberActiveCount = tGroupUserListVo.getActiveCount();
                            // Cleared and refilled rather than reassigned, because
                            // getGroupMemberList may hand this same list object onward.
                            mTGroupUserListItem.clear();
                            mTGroupUserListItem.addAll(tGroupUserListVo.getGroupUserListItemVoList());
                            if(null != mOnUserCountChangedListener){
                                mOnUserCountChangedListener.onUserCountChanged(tGroupUserListVo.getTotalCount());
                            }
                        }
                        // 群禁言列表
                        if (object instanceof List) {
                            List<Integer> temList = (List<Integer>) object;
                            mMuteCacheList.clear();
                            mMuteCacheList.addAll(temList);
                        }
                        // 私信列表
                        if (object instanceof SparseIntArray) {
                            mPrivateMsgUserId = (SparseIntArray) object;
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if(!isActivityFinished()) {
                            mLvGroupMember.onRefreshComplete();
                            handleLoadingDialog(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if(!isActivityFinished()) {
                            handleLoadingDialog(false);
                            loadData();
                        }
                    }
                });
    }

    private Observable<TGroupUserListVo> getGroupUserListObservable(final int groupId){
        return GroupMemberCenter.INSTANCE.getGroupMemberSyncObservable(groupId);
    }

    /**
     * Wraps the search proxy call in an Observable. A null result is emitted as an empty list, and
     * a failure completes without emitting anything, so searchGroupMember still reaches onComplete
     * and treats it as no results.
     */
    private Observable<List<TGroupUserVo>> getSearchUserListObservable(final int groupId, final String keyWord){
        return Observable.create(new ObservableOnSubscribe<List<TGroupUserVo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<TGroupUserVo>> emitter) throws Exception {
                ProxyFactory.getInstance().getTGroupProxy().searchGroupMember(mGroupID, keyWord,new ProxyCallBack<List<TGroupUserVo>>() {
                    @Override
                    public void onSuccess(List<TGroupUserVo> tGroupUserVoList) {
                        if (tGroupUserVoList == null) {
                            tGroupUserVoList = new ArrayList<TGroupUserVo>();
                        }
                        emitter.onNext(tGroupUserVoList);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(Integer integer, String s) {
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Emits whatever list the callback receives, regardless of retCode, and then completes; that
     * completion is what lets the merged member request finish.
     */
    private Observable<ArrayList<Long>> getPrivateListObservable( final int groupId){
        return Observable.create(new ObservableOnSubscribe<ArrayList<Long>>() {
            @Override
            public void subscribe(final ObservableEmitter<ArrayList<Long>> emitter) throws Exception {
                GroupServiceImpl.INSTANCE.requestChatPrivateUserList(groupId, new ChatPrivateUserListCallback() {
                    @Override
                    public void invoke(int gid, int retCode, ArrayList<Long> list) {
                        emitter.onNext(list);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Reads the mute list synchronously at subscribe time, which happens on the scheduler given to
     * subscribeOn.
     */
    private Observable<List<Integer>> getMuteListObservable(final int groupId){
        return Observable.create(new ObservableOnSubscribe<List<Integer>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Integer>> emitter) throws Exception {
                emitter.onNext(GroupMutesCenter.getInstance().getMuteLists(groupId));
                emitter.onComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_edit || id == R.id.ll_search) {
            if (mOnSearchModeListener != null) {
                mOnSearchModeListener.searchMode(true);
                showOrHideSearchView(false);
            }
        }
    }

    /**
     * Must run before anything that reads mGroupID or the list, since both are set here. The group
     * id comes from the arguments bundle, where getInt yields 0 when the key is absent, and it is
     * read before the adapter is built because the adapter takes it.
     */
    private void initView(){
        mParentView = rootView.findViewById(R.id.rl_group_member);
        mParentView.setOnClickListener(this);
        mRlSearchEmptyView = rootView.findViewById(R.id.rl_empty);
        mTvSearchEmpty = rootView.findViewById(R.id.tv_empty);
        mLvGroupMember = rootView.findViewById(R.id.lv_group_member_list);
        mLvGroupMember.getRefreshableView().setGroupIndicator(null);

        // 设置头部视图(搜索)
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.cc_group_member_header, null);
        mLvGroupMember.getRefreshableView().addHeaderView(mHeaderView);
        mProtectUserHeadView = mHeaderView.findViewById(R.id.showUserNameProtection);
        mSearchView = mHeaderView.findViewById(R.id.searchView);
        mEtSearchContent = mHeaderView.findViewById(R.id.search_edit);
        // Not focusable, so a tap does not put the cursor in this field but reaches onClick, which
        // switches to search mode.
        mEtSearchContent.setFocusable(false);
        mEtSearchContent.setOnClickListener(this);
        mRlSearchContainer = mHeaderView.findViewById(R.id.ll_search);
        mRlSearchContainer.setOnClickListener(this);

        mGroupID = getArguments().getInt("extra_group_id");

        mGroupMemberExpandableAdapter = new GroupMemberExpandableAdapter(getActivity(), mGroupUserList,mGroupID );
        // Name visibility is set on the adapter before it is attached to the list.
        setFullUserShowName();
        mGroupMemberExpandableAdapter.setOnGroupAuthoritySettingListener(this);
        mLvGroupMember.getRefreshableView().setAdapter(mGroupMemberExpandableAdapter);
        mLvGroupMember.getRefreshableView().setOnChildClickListener(this);
        mLvGroupMember.getRefreshableView().setOnGroupClickListener(this);
        mLvGroupMember.getRefreshableView().setOnHeaderUpdateListener(this);
        mLvGroupMember.getRefreshableView().setOnGroupExpandListener(this);

        // When scrolling stops, the rows between the first and last visible flat positions are
        // checked and only those without cached details are requested, so details load for what
        // the user is looking at rather than for the whole group.
        mLvGroupMember.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    int firstVisiblePosition = mLvGroupMember.getRefreshableView().getFirstVisiblePosition();
                    int lastVisiblePosition = mLvGroupMember.getRefreshableView().getLastVisiblePosition();
                    // 构造需要请求数据数据数据
                    List<TGroupMemberChildVo> requestUserInfoList =  buildRequestUserInfo(firstVisiblePosition,lastVisiblePosition);
                    // Nothing to request when every visible row is cached or the visible range
                    // holds no child rows.
                    if (requestUserInfoList == null || requestUserInfoList.size() == 0) {
                        return;
                    }
                    // 请求群成员信息
                    requestGroupUserInfo(requestUserInfoList);
                    // 请求头像
                    requestUserHeadList(requestUserInfoList);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mLvGroupMember.setOnRefreshListener(this);
        // Only pulling from the top refreshes; onPullUpToRefresh is left empty. Scrolling stays
        // possible while a refresh runs.
        mLvGroupMember.setScrollingWhileRefreshingEnabled(true);
        mLvGroupMember.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mLoadingView = rootView.findViewById(R.id.group_loading_view);
        // Consuming every touch on the loading overlay keeps taps from reaching the list beneath
        // while it is visible.
        mLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mIvLoading = (ImageView) mLoadingView.findViewById(R.id.iv_loading);
    }

    /**
     * Acts only when the image's drawable is an AnimationDrawable; with any other drawable the
     * overlay's visibility is not changed either.
     */
    private void startLoadingAnim(boolean bshow) {
        if (mIvLoading.getDrawable() != null && mIvLoading.getDrawable() instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) mIvLoading.getDrawable();
            if (bshow) {
                mLoadingView.setVisibility(View.VISIBLE);
                anim.start();
            } else {
                mLoadingView.setVisibility(View.GONE);
                anim.stop();
            }
        }
    }

    /**
     * 设置头部
     */
    private void setHeaderView() {
        if (showProtectUserNameView()) {
            mProtectUserHeadView.setVisibility(View.VISIBLE);
        } else {
            mProtectUserHeadView.setVisibility(View.GONE);
        }

        if (showSupportGroupUser()) {
            mSearchView.setVisibility(View.VISIBLE);
        } else {
            mSearchView.setVisibility(View.GONE);
        }
    }

    /**显示用户匿名信息View*/
    private boolean showProtectUserNameView(){
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupID);
        if (groupVo == null || !groupVo.isUserProtection()) {
            return false;
        }

        boolean hasShowUserTrueNamePermission = GroupServiceImpl.INSTANCE.hasShowPower(((long) mGroupID), 10);
        if (hasShowUserTrueNamePermission) {
            return false;
        } else {
            return true;

        }
    }

    /**显示支持群搜索View*/
    private boolean showSupportGroupUser(){
        return GroupServiceImpl.INSTANCE.hasPower((long) mGroupID, 117);
    }

    /**设置群成员是否显示名称的控制信息*/
    private void setFullUserShowName() {
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupID);
        boolean isShowUserTrueName = true;
        if (groupVo != null && groupVo.isUserProtection()) {
            isShowUserTrueName = GroupServiceImpl.INSTANCE.hasShowPower(((long) mGroupID), 10);
        }
        mGroupMemberExpandableAdapter.setShowFullUserName(isShowUserTrueName);
    }

    /**构建需要请求用户数据的集合**/
    private List<TGroupMemberChildVo> buildRequestUserInfo(int sPos,int ePos){
        List<TGroupMemberChildVo> requestUserInfoList = new ArrayList<TGroupMemberChildVo>();

        for (int index = sPos;index <= ePos;index++) {
            long packedPos = mLvGroupMember.getRefreshableView().getExpandableListPosition(index);
            // 只有子项需要请求信息
            if (ExpandableListView.getPackedPositionType(packedPos) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                continue;
            }

            int gp = ExpandableListView.getPackedPositionGroup(packedPos);//获取group位置
            int cp = ExpandableListView.getPackedPositionChild(packedPos);//获取child位置
            TGroupMemberChildVo tGroupMemberChildVo =  mGroupMemberExpandableAdapter.getChild(gp, cp);
            if (mCacheChildUserMap.containsKey(tGroupMemberChildVo.getUserListItemVo().getUserId())) {
                continue;
            }
            requestUserInfoList.add(mGroupMemberExpandableAdapter.getChild(gp, cp));
        }
        return requestUserInfoList;
    }

    /**请求群用户数据信息**/
    private void requestGroupUserInfo(final List<TGroupMemberChildVo> requestUserInfoList) {
        List<Integer> requestUserIdList = buildRequestUserIdList(requestUserInfoList);
        // The callback is wrapped by ThreadTransformUtils.CurrentThread2MainThread before it is
        // passed to the proxy.
        ProxyFactory.getInstance().getTGroupProxy().requestGroupUserInfo(mGroupID, requestUserIdList, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<List<TGroupUserVo>>() {
            @Override
            public void onSuccess(List<TGroupUserVo> result) {
                if (result == null || result.size() == 0) {
                    return;
                }

                for (TGroupUserVo vo : result) {
                    for (TGroupMemberChildVo childVo : requestUserInfoList) {
                        if (vo.getUid() == childVo.getUserListItemVo().getUserId()) {
                            childVo.setGroupName(vo.getGnick());
                            childVo.setNickName(vo.getNick());
                            childVo.setUserName(vo.getAcc());
                            mCacheChildUserMap.put(vo.getUid(), childVo);
                        }
                    }
                }

                mGroupMemberExpandableAdapter.notifyDataSetChanged();

            }

            @Override public void onFailure(Integer code, String msg) {

            }
        }));
    }

    /**请求用户头像**/
    private void requestUserHeadList(final List<TGroupMemberChildVo> requestUserInfoList) {
        List<Integer> requestUserIdList = buildRequestUserIdList(requestUserInfoList);
        ProxyFactory.getInstance().getPersonProxy().getUserHead(requestUserIdList, SMALL_USER_HEAD, new ProxyCallBack<List<UserHeadInfoVo>>() {
            @Override
            public void onSuccess(List<UserHeadInfoVo> result) {
                if (result == null || result.size() == 0) {
                    return;
                }

                for (UserHeadInfoVo vo : result) {
                    for (TGroupMemberChildVo childVo : requestUserInfoList) {
                        if (vo.getUserId() == childVo.getUserListItemVo().getUserId()) {
                            childVo.setUserHeadAvatar(vo.getAvatarUrl());
                        }
                    }
                }

                mGroupMemberExpandableAdapter.notifyDataSetChanged();

            }

            @Override public void onFailure(Integer code, String msg) {
            }
        });
    }

    /** 转换覆盖有禁言的数据到结构体里 **/
    private List<TGroupMemberGroupVo> setGroupUserMuteInfo(List<TGroupMemberGroupVo> groupVos,List<Integer> muteIds) {
        if (groupVos == null || groupVos.size() == 0 || muteIds == null || groupVos.size() == 0) {
            return null;
        }

        ArrayList<TGroupMemberGroupVo> resultGroupVos = new ArrayList<>();
        for (int i = 0; i < groupVos.size(); i++) {
            TGroupMemberGroupVo tGroupMemberGroupVo = groupVos.get(i);
            List<TGroupMemberChildVo> childList = tGroupMemberGroupVo.getList();
            if (childList != null && childList.size() > 0) {
                for (int j = 0; j < childList.size(); j++) {
                    TGroupMemberChildVo child = childList.get(j);
                    if (child.getUserListItemVo() != null && muteIds.contains(child.getUserListItemVo().getUserId())) {
                        child.setMute(true);
                    }
                }
            }
            resultGroupVos.add(tGroupMemberGroupVo);
        }
        return resultGroupVos;
    }

    /**构造请求信息的用户ID集合**/
    private List<Integer> buildRequestUserIdList (List<TGroupMemberChildVo> requestUserInfoList) {
        List<Integer> requestUserIdList = new ArrayList<Integer>();
        for (TGroupMemberChildVo tGroupMemberChildVo : requestUserInfoList) {
            requestUserIdList.add(tGroupMemberChildVo.getUserListItemVo().getUserId());
        }
        return requestUserIdList;
    }

    /**
     * 加载数据
     */
    private void loadData() {
        final boolean isActiveMode = checkGroupActive();
        if (isActiveMode) {
            mGroupMemberExpandableAdapter.setIsActiveMode(true);
            mLvGroupMember.getRefreshableView().setOnGroupClickListener(this);
            mLvGroupMember.getRefreshableView().setOnHeaderUpdateListener(this);
        } else {
            mGroupMemberExpandableAdapter.setIsActiveMode(false);
            mLvGroupMember.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
            mLvGroupMember.getRefreshableView().setOnHeaderUpdateListener(new PinnedHeaderExpandableListView.OnHeaderUpdateListener() {
                @Override
                public View getPinnedHeader() {
                    return null;
                }

                @Override
                public void updatePinnedHeader(View headerView, int expandableGroupPos) {
                }
            });
        }

        // The build runs as a handler task rather than inline. A refresh in progress is ended
        // through WHAT_COMPLETE_REFRESH, which also swaps in the new sections; otherwise
        // WHAT_EXPAND_REFRESH swaps them in without touching the refresh state.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // getGroupMemberList returns null for an empty raw list and buildGroupMemberList
                // passes that null on, which is what the following check catches.
                List<TGroupUserListItemVo> groupUserItems = getGroupMemberList(isOnlyInGroup);
                ArrayList<TGroupMemberGroupVo> groupMemberGroupList = buildGroupMemberList(groupUserItems,isActiveMode);
                // An empty or missing member list only ends a pending refresh, so the adapter keeps
                // its current sections.
                if (groupMemberGroupList == null || groupMemberGroupList.size() == 0) {
                    if (mLvGroupMember.isRefreshing()) {
                        mHandler.sendEmptyMessage(WHAT_COMPLETE_REFRESH);
                    }
                    return;
                }

                // 下拉刷新排序时WHAT_COMPLETE_REFRESH
                if (mLvGroupMember.isRefreshing()) {

                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList(GROUP_MEMEBE_LIST, groupMemberGroupList);
                    message.setData(bundle);
                    message.what = WHAT_COMPLETE_REFRESH;
                    mHandler.sendMessage(message);
                } else {
                    Message message = Message.obtain();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList(GROUP_MEMEBE_LIST, groupMemberGroupList);
                    message.setData(bundle);
                    message.what = WHAT_EXPAND_REFRESH;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Leaves search mode and rebuilds the full list from the stored raw data without a new
     * request. After a search with results, the list is put into refreshing state so that
     * loadData's task ends it through WHAT_COMPLETE_REFRESH; after an empty search only the empty
     * view is hidden. The search header is added back at the end.
     */
    public void cancelSearch(){
        if (hasSearchData) {
            mLvGroupMember.setRefreshing();
            handleLoadingDialog(false);
        } else {
            hideSearchEmptyView();
        }
        boolean isActiveMode = checkGroupActive();
        mGroupMemberExpandableAdapter.setIsActiveMode(isActiveMode);
        loadData();
        showOrHideSearchView(true);
    }

    private void hideSearchEmptyView(){
        mRlSearchEmptyView.setVisibility(View.GONE);
    }

    /**
     * Same as requestGroupMemberList, as a public entry point for the host.
     */
    public void refreshData(){
        requestGroupMemberList();
    }

    /**
     * Type 0 shows all members and type 1 hides identities 5 and 6; both rebuild from the stored
     * list without a request. Any other value still sets refreshing and stops the loading
     * animation but leaves the filter and the data as they were.
     */
    public void filterGroupMemberData(int type) {
        mLvGroupMember.setRefreshing();
        startLoadingAnim(false);
        if (type == 0) {
            isOnlyInGroup = false;
            loadData();
        } else if (type == 1) {
            isOnlyInGroup = true;
            loadData();
        }
    }

    public void updateUserIdentity(final int userId, final int identity) {
        // Posted, so it runs on the handler's looper after any pending list swap. Only the first
        // row with this user id is updated, then a re-sort is requested because the order depends
        // on the row's list item; if no row matches, no message is sent.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                outer:
                for (TGroupMemberGroupVo memberGroupVo : mGroupUserList) {
                    for (TGroupMemberChildVo groupUserListItem : memberGroupVo.getList()) {
                        if (groupUserListItem.getUserListItemVo().getUserId() == userId) {
                            groupUserListItem.getUserListItemVo().setIdentity(identity);
                            mHandler.sendEmptyMessage(WHAT_SORT_REFRESH);
                            break outer;
                        }
                    }
                }
            }
        });
    }

    public void updateUserGnick(final int userId, final String gnick) {
        // Also stores the row in the cache so a later rebuild copies the new group name instead of
        // losing it. WHAT_REFRESH is handled only after this task returns, so the cache write is
        // done before the redraw runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                outer:
                for (TGroupMemberGroupVo memberGroupVo : mGroupUserList) {
                    for (TGroupMemberChildVo groupUserListItem : memberGroupVo.getList()) {
                        if (groupUserListItem.getUserListItemVo().getUserId() == userId) {
                            groupUserListItem.setGroupName(gnick);
                            mHandler.sendEmptyMessage(WHAT_REFRESH);

                            mCacheChildUserMap.put(userId, groupUserListItem);
                            break outer;
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and is not posted. Removing from the child list inside the
     * for-each works only because the labelled break leaves both loops right after; another
     * iteration step would throw ConcurrentModificationException. The total is decremented before
     * it is reported, so 50 is reported as 49.
     */
    public void removeUser(int userId){

        outer:
        for (TGroupMemberGroupVo memberGroupVo : mGroupUserList) {
            List<TGroupMemberChildVo> childList = memberGroupVo.getList();
            for (TGroupMemberChildVo groupUserListItem : childList) {
                if (groupUserListItem.getUserListItemVo().getUserId() == userId) {
                    childList.remove(groupUserListItem);
                    mHandler.sendEmptyMessage(WHAT_REFRESH);
                    if (mOnUserCountChangedListener != null) {
                        mOnUserCountChangedListener.onUserCountChanged(--mGroupMemberCount);
                    }
                    break outer;
                }
            }
        }

    }

    /**
     * 获取成员列表
     *
     * @param isOnlyInGroup
     */
    private List<TGroupUserListItemVo> getGroupMemberList(boolean isOnlyInGroup) {
        List<TGroupUserListItemVo> groupUserListItemResultList = null;
        if (null == mTGroupUserListItem) {
            return null;
        }
        if (mTGroupUserListItem.size() != 0) {
            if (!isOnlyInGroup) {
                groupUserListItemResultList = mTGroupUserListItem;
            } else {
                groupUserListItemResultList = new ArrayList<TGroupUserListItemVo>();
                for (TGroupUserListItemVo userListItem : mTGroupUserListItem) {
                    if (userListItem.getIdentity() != 5 && userListItem.getIdentity() != 6) {
                        groupUserListItemResultList.add(userListItem);
                    }
                }
            }
        } else {
            return null;
        }

        return groupUserListItemResultList;
    }

    /**
     * 根据界面展示的类型构建数据列表
     *
     * @param groupUserItems
     * @param activeServer 当前活动服务是否可用
     */
    private ArrayList<TGroupMemberGroupVo> buildGroupMemberList(List<TGroupUserListItemVo> groupUserItems, boolean activeServer) {
        if (groupUserItems == null) {
            return null;
        }
        // A non-null empty input still yields sections, each with no children.
        ArrayList<TGroupMemberGroupVo> groupUserVos = new ArrayList<TGroupMemberGroupVo>();
        // 当前活动可用，构建活动人员列表和非活动人员列表
        if (activeServer) {
            TGroupMemberGroupVo gv = new TGroupMemberGroupVo();
            List<TGroupMemberChildVo> gci = new ArrayList<TGroupMemberChildVo>();
            TGroupMemberGroupVo gnv = new TGroupMemberGroupVo();
            List<TGroupMemberChildVo> gnuv = new ArrayList<TGroupMemberChildVo>();

            for (TGroupUserListItemVo groupUserItem : groupUserItems) {
                TGroupMemberChildVo childVo = new TGroupMemberChildVo();

                if (mCacheChildUserMap.containsKey(groupUserItem.getUserId())) {
                    TGroupMemberChildVo cacheChild = mCacheChildUserMap.get(groupUserItem.getUserId());
                    childVo.setGroupName(cacheChild.getGroupName());
                    childVo.setNickName(cacheChild.getNickName());
                    childVo.setUserName(cacheChild.getUserName());
                    childVo.setUserHeadAvatar(cacheChild.getUserHeadAvatar());
                }
                if (mMuteCacheList != null && mMuteCacheList.contains(groupUserItem.getUserId())) {
                    childVo.setMute(true);
                } else {
                    childVo.setMute(false);
                }

                // Any stored value other than -1 means the id is present: with {101→101}, user 101
                // reads 101 and is private, while user 102 reads the default -1 and is not.
                if (mPrivateMsgUserId.get(groupUserItem.getUserId(), -1) != -1) {
                    childVo.setPrivate(true);
                } else {
                    childVo.setPrivate(false);
                }

                childVo.setUserListItemVo(groupUserItem);
                if (groupUserItem.getActivity() == 1) {
                    gci.add(childVo);
                } else {
                    gnuv.add(childVo);
                }
            }

            gv.setGroupId(mGroupID);
            gv.setIsExpanded(false);
            gv.setList(gci);
            gv.setMemberStatus(1);
            // Section titles come from string resources through the application context.
            gv.setStatusName(getApplicationContext().getString(R.string.cc_group_attend_in));
            gv.setShowMemberCount(mGroupMemberActiveCount);
            sortGroupMember(gci);
            groupUserVos.add(gv);

            gnv.setGroupId(mGroupID);
            gnv.setIsExpanded(false);
            gnv.setList(gnuv);
            gnv.setMemberStatus(0);
            gnv.setStatusName(getApplicationContext().getString(R.string.cc_group_un_attend_active));
            gnv.setShowMemberCount(mGroupMemberCount - mGroupMemberActiveCount);
            sortGroupMember(gnuv);
            groupUserVos.add(gnv);

        } else {
            TGroupMemberGroupVo gv = new TGroupMemberGroupVo();
            List<TGroupMemberChildVo> gci = new ArrayList<TGroupMemberChildVo>();

            for (TGroupUserListItemVo groupUserItem : groupUserItems) {
                TGroupMemberChildVo childVo = new TGroupMemberChildVo();

                if (mCacheChildUserMap.containsKey(groupUserItem.getUserId())) {
                    TGroupMemberChildVo cacheChild = mCacheChildUserMap.get(groupUserItem.getUserId());
                    childVo.setGroupName(cacheChild.getGroupName());
                    childVo.setNickName(cacheChild.getNickName());
                    childVo.setUserName(cacheChild.getUserName());
                    childVo.setUserHeadAvatar(cacheChild.getUserHeadAvatar());
                }

                if (mMuteCacheList != null && mMuteCacheList.contains(groupUserItem.getUserId())) {
                    childVo.setMute(true);
                } else {
                    childVo.setMute(false);
                }

                if (mPrivateMsgUserId.get(groupUserItem.getUserId(), -1) != -1) {
                    childVo.setPrivate(true);
                } else {
                    childVo.setPrivate(false);
                }

                childVo.setUserListItemVo(groupUserItem);
                gci.add(childVo);
            }
            gv.setGroupId(mGroupID);
            gv.setIsExpanded(true);
            gv.setList(gci);
            gv.setMemberStatus(0);
            gv.setStatusName(getApplicationContext().getString(R.string.cc_group_un_attend_active));
            sortGroupMember(gci);
            groupUserVos.add(gv);

        }
        return groupUserVos;
    }

    /**
     * 检查当前服务的活动是否可用
     * **/
    private boolean checkGroupActive(){
        boolean activeServer = false;
        ActivityInfo activityInfoVo = GroupServiceImpl.INSTANCE.getActivityInfo((long) mGroupID);
        if (null == activityInfoVo) {
            return false;
        }
        if (activityInfoVo.getActivityState() == 1) {
            activeServer = true;
        }
        return activeServer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterListener();

    }

    /**
     * Compares against the logged-in account's user id.
     */
    private boolean isMySelf(int userId){
        if(userId == CCAccountSDK.getInstance().getUserId()){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        TGroupMemberChildVo childVo = mGroupMemberExpandableAdapter.getChild(groupPosition, childPosition);

        if (childVo == null) {
            return false;
        }

        if(childVo.getUserListItemVo().getIdentity() == 6){
            return false;
        }

        if(showProtectUserNameView() && (!isManagerOrOwner(childVo.getUserListItemVo().getIdentity())) && !isMySelf(childVo.getUserListItemVo().getUserId())){
            ToastUtils.makeText(getActivity(), getApplicationContext().getString(R.string.cc_group_username_protect_forbid_homepage), Toast.LENGTH_SHORT)
                    .show();
            return false;
        }

        if (DeviceUtils.isNetwork(getActivity())) {
            CCPersonalRouter service = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
            if (service != null) {
                service.gotoHomepage(getActivity(), childVo.getUserListItemVo().getUserId(), 5);

            }

        } else {
            ToastUtils.makeText(getActivity(), getApplicationContext().getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT)
                    .show();
        }
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // 板块展开时请求对应的数据
        List<TGroupMemberChildVo> requestUserInfoList = new ArrayList<TGroupMemberChildVo>();
        int requestCount = 0;
        if (mGroupMemberExpandableAdapter.getChildrenCount(groupPosition) < DEFAULT_REQUEST_USER_LIST_COUNT) {
            requestCount = mGroupMemberExpandableAdapter.getChildrenCount(groupPosition);
        } else {
            requestCount = DEFAULT_REQUEST_USER_LIST_COUNT;
        }

        for (int index = 0; index < requestCount; index++) {
            TGroupMemberChildVo childVo =  mGroupMemberExpandableAdapter.getChild(groupPosition, index);
            if (mCacheChildUserMap.containsKey(childVo.getUserListItemVo().getUserId())) {
                continue;
            }
            requestUserInfoList.add(childVo);
        }

        if (requestUserInfoList.size() == 0) {
            return;
        }

        requestGroupUserInfo(requestUserInfoList);
        requestUserHeadList(requestUserInfoList);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {
        requestGroupMemberList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {
    }

    /**
     * Returns early when the fragment is not attached, where getActivity would give null.
     */
    public void inviteFans(){
        if(!isAdded()){
            return;
        }
        CCPersonalRouter service = BridgeServiceManager.getInstance().getService(CCPersonalRouter.class);
        if (service != null) {
            service.gotoInviteFansActivity(getActivity(), mGroupID, "funnel");
        }

    }

    /**
     * The model is updated before the adapter is told, so the adapter sees the new identity when
     * it reacts.
     */
    public void notifyMySelfIdentityChange() {
        // 自己身份有更改
        updateMyselfIdentity();

        mGroupMemberExpandableAdapter.notifyMySelfIdentityChange();
    }

    /**
     * Reads the current user's identity from the group self info and writes it into every row with
     * the current user's id. It does nothing when the self info or its user is null, and it does
     * not re-sort the sections.
     */
    private void updateMyselfIdentity() {
        GroupSelfInfo groupSelfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo((long) mGroupID);
        UserInfo userInfo;
        if (null != groupSelfInfo) {
            userInfo = groupSelfInfo.getUser();
        } else {
            userInfo = null;
        }
        if (null == userInfo) {
            return;
        }
        for (TGroupMemberGroupVo memberGroupVo : mGroupUserList) {
            for (TGroupMemberChildVo groupUserListItem : memberGroupVo.getList()) {
                if (groupUserListItem.getUserListItemVo().getUserId() == CCAccountSDK.getInstance().getUserId()) {
                    groupUserListItem.getUserListItemVo().setIdentity(userInfo.getIdentity());
                }
            }
        }

    }

    /**
     * Callbacks the host can set to learn about search mode, member count and loading state; each
     * is optional.
     */
    interface OnSearchModeListener {
        void searchMode(boolean isSearch);
    }

    public void setOnSearchModeListener(OnSearchModeListener onSearchModeListener) {
        mOnSearchModeListener = onSearchModeListener;
    }

    interface OnUserCountChangedListener {
        void onUserCountChanged(int currentCount);
    }

    public void setOnUserCountChangedListener(OnUserCountChangedListener onUserCountChangedListener) {
        mOnUserCountChangedListener = onUserCountChangedListener;
    }

    interface OnLoadingListener {
        void onLoading(boolean isLoading);
    }

    public void setOnLoadingListener(OnLoadingListener onLoadingListener) {
        mOnLoadingListener = onLoadingListener;
    }


    /**
     * Adds or removes the same search header view created in initView.
     */
    private void showOrHideSearchView(boolean isShow) {
        if(isShow){
            mLvGroupMember.getRefreshableView().addHeaderView(mHeaderView);
        } else {
            mLvGroupMember.getRefreshableView().removeHeaderView(mHeaderView);
        }
    }

    /**
     * 搜索群成员
     *
     * @param keyWord
     */
    public void searchGroupMember(final String keyWord) {
        handleLoadingDialog(true);
        Observable.merge(getSearchUserListObservable(mGroupID, keyWord), getMuteListObservable(mGroupID)).
                subscribeOn(HJExecutorManager.executeScheduler()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new GroupSearchAndMuteDisposableObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (o instanceof List) {
                            List list = (List) o;
                            if (list.size() > 0) {
                                if (list.get(0) instanceof TGroupUserVo) {
                                    setGroupUserVoList(list);
                                } else if (list.get(0) instanceof Integer) {
                                    mMuteCacheList.clear();
                                    mMuteCacheList.addAll(list);
                                    setMuteList(list);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isActivityFinished()) {
                            handleLoadingDialog(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!isActivityFinished()) {
                            handleLoadingDialog(false);
                            // Building the search sections runs on the main thread, like
                            // loadData(), because it reads the shared caches and sets the list's
                            // header listener; the result reaches the list through
                            // WHAT_EXPAND_REFRESH.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    buildSearchResult(getGroupUserVoList());
                                }
                            });

                            // Runs at once, before the posted build; both read the same observer
                            // list. No results shows the empty view with the keyword, while
                            // results set hasSearchData and hide the view.
                            if (getGroupUserVoList() == null || getGroupUserVoList().size() == 0) {
                                searchResultNoData(keyWord);
                            } else {
                                hasSearchData = true;
                                hideSearchEmptyView();
                            }
                        }
                    }
                });
    }

    /**
     * Keeps the overlay animation and the host's loading callback in step.
     */
    private void handleLoadingDialog(boolean isLoading){
        startLoadingAnim(isLoading);
        if(mOnLoadingListener != null){
            mOnLoadingListener.onLoading(isLoading);
        }

    }

    /**
     * Fragment has no such callback, so the host must forward keys here. Back hides the loading
     * overlay; the method returns true for every key code, so a caller that uses the result treats
     * each key as consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleLoadingDialog(false);
        }
        return true;
    }

    /**
     * Clears hasSearchData so a later cancelSearch only hides this view instead of starting a
     * refresh.
     */
    private void searchResultNoData(String keyWord){
        handleLoadingDialog(false);
        mRlSearchEmptyView.setVisibility(View.VISIBLE);
        mTvSearchEmpty.setText(keyWord);
        hasSearchData = false;
    }

    /**
     * Converts each search hit into a list item carrying only identity, uid, title and status,
     * then builds the single-section form so rows still get cached names and the mute and private
     * flags. The adapter is switched to inactive mode and the pinned-header listener is removed,
     * since search results have no activity split.
     */
    private void buildSearchResult (final List<TGroupUserVo> result) {
        if (result == null || result.size() == 0) {
            return;
        }

        List<TGroupUserListItemVo> tGroupUserListItemList = new ArrayList<TGroupUserListItemVo>();
        for (TGroupUserVo tGroupUserVo : result) {
            TGroupUserListItemVo tGroupUserListItemVo = new TGroupUserListItemVo();
            tGroupUserListItemVo.setIdentity(tGroupUserVo.getIdentity());
            tGroupUserListItemVo.setUserId(tGroupUserVo.getUid());
            tGroupUserListItemVo.setTitle(tGroupUserVo.getTitle());
            tGroupUserListItemVo.setStatus(tGroupUserVo.getStatus());
            tGroupUserListItemList.add(tGroupUserListItemVo);
        }

        // 构造需要显示的内容
        ArrayList<TGroupMemberGroupVo> groupMemberGroupList = buildGroupMemberList(tGroupUserListItemList, false);
        mGroupMemberExpandableAdapter.setIsActiveMode(false);
        mLvGroupMember.getRefreshableView().setOnHeaderUpdateListener(null);

        if (groupMemberGroupList == null || groupMemberGroupList.size() == 0) {
            return;
        }

        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(GROUP_MEMEBE_LIST, groupMemberGroupList);
        message.setData(bundle);
        message.what = WHAT_EXPAND_REFRESH;
        mHandler.sendMessage(message);
    }

    @Override
    public View getPinnedHeader() {
        if (isActivityFinished()) {
            return null;
        }
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.cc_group_item_member_group, null);
        if (checkGroupActive()) {
            headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(),
                    40f)));
        } else {
            headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getActivity(), 0f)));
        }
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int expandableGroupPos) {
        if (headerView == null) {
            return;
        }

        if (expandableGroupPos < 0 || expandableGroupPos > mGroupUserList.size() - 1) {
            return;
        }
        TGroupMemberGroupVo groupUserVo = (TGroupMemberGroupVo) mGroupMemberExpandableAdapter.getGroup(expandableGroupPos);
        ImageView arrowImageView = (ImageView) headerView.findViewById(R.id.iv_arrow);
        if (groupUserVo.isExpanded()) {
            arrowImageView.setImageResource(R.drawable.cc_arrow_down);
        } else {
            arrowImageView.setImageResource(R.drawable.cc_arrow_right);
        }

        TextView groupNameView = (TextView) headerView.findViewById(R.id.tv_group);
        groupNameView.setText(getApplicationContext().getString(R.string.cc_group_member_num, groupUserVo.getStatusName(),
                String.valueOf(groupUserVo.getShowMemberCount())));
    }

    @Override
    public void setGroupAuthority(final String userName, final int groupId, final int userId, final int userIdentity, final boolean isForbidRequested, final boolean isForbidMessage) {
        onTGroupMemberAuthoritySettingListener.setGroupAuthority(userName, groupId, userId, userIdentity, isForbidRequested, isForbidMessage);
    }
    /**
     * Handles the section swaps, re-sorts and redraws requested by messages, all on the looper the
     * handler was bound to.
     */
    private class GroupMemberSearchHandler extends Handler {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // No break: ending the refresh continues into the list swap below. A message
                // without data, as loadData sends for an empty list, finds no list in its Bundle,
                // so the current sections stay and are only re-expanded and redrawn.
                case WHAT_COMPLETE_REFRESH:
                    mLvGroupMember.onRefreshComplete();
                case WHAT_EXPAND_REFRESH:
                    Bundle bundle = msg.getData();
                    List<TGroupMemberGroupVo> groupMemberGroupList = bundle.getParcelableArrayList(GROUP_MEMEBE_LIST);
                    if (groupMemberGroupList != null && groupMemberGroupList.size() > 0) {
                        mGroupUserList.clear();
                        mGroupUserList.addAll(groupMemberGroupList);
                    }
                    int groupSize = mGroupUserList.size();
                    // Each section with children is expanded, including the second section in
                    // active mode whose isExpanded field is false; expanding calls onGroupExpand,
                    // which requests details for the first rows.
                    for (int i = 0; i < groupSize; i++) {
                        if (mGroupUserList.get(i).getList().size() > 0) {
                            mLvGroupMember.getRefreshableView().expandGroup(i);
                        }
                    }

                    mGroupMemberExpandableAdapter.notifyDataSetChanged();
                    handleLoadingDialog(false);
                    break;
                // Re-sorts each non-empty section in place after an identity change.
                case WHAT_SORT_REFRESH:
                    int count = mGroupUserList.size();
                    for (int position = 0; position < count; position++) {
                        TGroupMemberGroupVo groupVo = mGroupUserList.get(position);
                        if (groupVo.getList().size() > 0) {
                            sortGroupMember(groupVo.getList());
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

    /**
     * 排序规则
     *
     * @param groupUserVos
     */
    private void sortGroupMember(List<TGroupMemberChildVo> groupUserVos) {
        Collections.sort(groupUserVos, new Comparator<TGroupMemberChildVo>() {
            @Override public int compare(TGroupMemberChildVo leftUserItem, TGroupMemberChildVo rightUserItem) {

                if (leftUserItem.getUserListItemVo().compareTo(rightUserItem.getUserListItemVo()) == 0) {
                    if (leftUserItem.isMute()) {
                        return rightUserItem.isMute() ? 0 : -1;
                    } else {
                        return rightUserItem.isMute() ? 1 : 0;
                    }
                } else {
                    return leftUserItem.getUserListItemVo().compareTo(rightUserItem.getUserListItemVo());
                }
            }
        });
    }

    /**判定用户是群主或者群管理**/
    private boolean isManagerOrOwner(int userIdentity){
        if (userIdentity ==2 || userIdentity == 1 || userIdentity == 3 || userIdentity == 4) {
            return true;
        }
        return false;
    }

    /**
     * Runs when GroupMutesCenter reports a mute change for this group. Each matching row in every
     * section gets its flag updated and the adapter is redrawn once; a delete whose id is not
     * cached changes no rows and skips the redraw.
     */
    private NotifyCallBack<TGroupMuteNtfVo> muteNotifyCallBack = new NotifyCallBack<TGroupMuteNtfVo>() {
        @Override
        public void onNotify(TGroupMuteNtfVo tGroupMuteNtfVo) {
            if (tGroupMuteNtfVo == null) {
                return;
            }

            // An add appends the id only if it is not already present. A delete removes one occurrence
            // and only acts when the id is in the cache.
            if (tGroupMuteNtfVo instanceof TGroupAddMuteNtfVo) {
                if (!mMuteCacheList.contains(tGroupMuteNtfVo.getUserId())) {
                    mMuteCacheList.add(tGroupMuteNtfVo.getUserId());
                }
                for (TGroupMemberGroupVo gv : mGroupUserList) {
                    List<TGroupMemberChildVo> tChild = gv.getList();
                    for (TGroupMemberChildVo t : tChild) {
                        if (t.getUserListItemVo().getUserId() == tGroupMuteNtfVo.getUserId()) {
                            t.setMute(true);
                        }
                    }
                }
                mGroupMemberExpandableAdapter.notifyDataSetChanged();
            } else if (tGroupMuteNtfVo instanceof TGroupDelMuteNtfVo) {
                int pos = mMuteCacheList.indexOf(tGroupMuteNtfVo.getUserId());
                if (pos >= 0) {
                    mMuteCacheList.remove(pos);
                    for (TGroupMemberGroupVo gv : mGroupUserList) {
                        List<TGroupMemberChildVo> tChild = gv.getList();
                        for (TGroupMemberChildVo t : tChild) {
                            if (t.getUserListItemVo().getUserId() == tGroupMuteNtfVo.getUserId()) {
                                t.setMute(false);
                            }
                        }
                    }
                    mGroupMemberExpandableAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * 注册监听
     */
    private void registerListener() {
        GroupMutesCenter.getInstance().registerTGroupAddOrDelMuteNotifyCallBack(mGroupID, muteNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerPrivateChange((long)mGroupID, privateNtfVoNotifyCallBack);
    }

    /**
     * 取消监听
     */
    private void unregisterListener() {
        GroupMutesCenter.getInstance().unregisterTGroupAddOrDelMuteNotifyCallBack(muteNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterPrivateChange((long)mGroupID);
    }

    /**
     * Keeps mPrivateMsgUserId in line with set-private and back-to-public notices, then updates
     * each row with that user id. Any other action changes neither the array nor the flags but
     * still redraws on a match. The inner loop stops at the first match in each section, and the
     * adapter is redrawn once per match.
     */
    private final NotifyCallBack<PrivateNtfVo> privateNtfVoNotifyCallBack = new NotifyCallBack<PrivateNtfVo>() {
        @Override public void onNotify(PrivateNtfVo privateNtfVo) {
            if (privateNtfVo == null) {
                return;
            }

            if (privateNtfVo.getAction() == PrivateNtfVo.ACTION_SET_PRIVATE) {
                mPrivateMsgUserId.put(privateNtfVo.getUserid(), privateNtfVo.getUserid());
            } else if (privateNtfVo.getAction() == PrivateNtfVo.ACTION_RECOVER_PUBLIC) {
                mPrivateMsgUserId.delete(privateNtfVo.getUserid());
            }

            for (int i = 0; i < mGroupUserList.size(); i++) {
                List<TGroupMemberChildVo> tChild = mGroupUserList.get(i).getList();
                for (int j = 0; j < tChild.size(); j++) {
                    TGroupMemberChildVo t = tChild.get(j);
                    if (privateNtfVo.getUserid() == t.getUserListItemVo().getUserId()) {
                        if (privateNtfVo.getAction() == PrivateNtfVo.ACTION_SET_PRIVATE) {
                            t.setPrivate(true);
                        } else if (privateNtfVo.getAction() == PrivateNtfVo.ACTION_RECOVER_PUBLIC) {
                            t.setPrivate(false);
                        }

                        mGroupMemberExpandableAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    };


}
