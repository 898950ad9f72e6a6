/*
 * Shows a horizontal strip of people in a live group session: users with video, users on the mic
 * and users with a raised hand, plus the member count, an empty-state prompt and an all-mute icon.
 * The backing list belongs to MicListPresenter. refreshMicAndHandUpList rebuilds that list in
 * place in a fixed order: video items with the lecturer first, then mic users who have no stream,
 * then hand-up users. It then reports the result to OnRefreshUIListener. registerListener must run
 * before onCreateView, because that is where the presenter is created. Whiteboard authority uids
 * and muted uids are kept here and applied to the items on every rebuild.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnotor.module.group.ActivityInfo;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.person.object.PersonFollowResVo;
import com.quavivik.ralnotor.business.person.observer.UserNickNameChangeObservable;
import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.business.tgroup.object.LiveOperatorStateVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupHandListVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicAndHandStatusVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicAndHandUpItemVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicListVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicUpVo;
import com.quavivik.ralnotor.business.tgroup.object.UserFollowRelationNotify;
import com.quavivik.ralnotor.business.tgroup.observer.UserFollowChangeObservable;
import com.quavivik.ralnotor.business.tgroup.observer.UserFollowRelationObserver;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.uitls.NumberUtils;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.live.engine.shell.CCLiveEnableShell;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;
import com.quavivik.ralnotor.model.personal.FullFocusVo;
import com.quavivik.ralnotor.module.tgroup.LiveRefreshEvent;
import com.quavivik.ralnotor.module.tgroup.OnLiveEventListener;
import com.quavivik.ralnotor.module.tgroup.adapter.MicListAdapter;
import com.quavivik.ralnotor.module.tgroup.live.presenter.MicListPresenter;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.common.util.ArrayUtils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class MicAndHandUpListFragment extends BaseLiveFragment implements View.OnClickListener, Observer,
        MicListAdapter.OnItemElementClickListener, MicListPresenter.IMicAndHandUpList, OnLiveEventListener {
    private static final String TAG = "MicAndHandUpListFragment";
    /**
     * 上视频时麦列表容器高度(dp)
     */
    public static final int HEIGHT_OF_MIC_LIST_WITH_VIDEO = 88;
    /**
     * 未上视频时麦列表容器高度(dp)
     */
    public static final int HEIGHT_OF_MIC_LIST_NO_VIDEO = 60;
    /**
     * 用户在整个列表的身份——普通用户
     */
    public static final int USER_STATUS_NORMAL = 0;
    /**
     * 用户在整个列表的身份——讲师
     */
    public static final int USER_STATUS_LECTURE = 1;
    /**
     * 用户在整个列表的身份——上视频
     */
    public static final int USER_STATUS_ON_VIDEO = 2;
    /**
     * 用户在整个列表的身份——上麦
     */
    public static final int USER_STATUS_ON_MIC = 3;
    /**
     * 用户在整个列表的身份——举手
     */
    public static final int USER_STATUS_ON_HANDUP = 4;

    /**
     * True when the lecturer is on the mic without a stream, so a type-1 item sits at index 0. An
     * incremental refresh removes that head item first, and the flag also decides whether to
     * scroll back to the start.
     */
    private boolean isLectureOnlyMicFirstPosition = false;

    /**
     * While either of these locks is set by lockSmallWindowClick, onWholeBoardClick shows a toast
     * instead of switching the video stream.
     */
    private boolean isLockSmallWindowClickByBoard = false;
    private boolean isLockSmallWindowClickByVR = false;

    /**
     * Created in registerListener rather than onCreate. Its getDataListList is the same list
     * instance the adapter draws from, and this fragment edits it in place.
     */
    private MicListPresenter mMicListPresenter;

    private MicListAdapter mAdapter;

    /**
     * Receives the mic count, the rebuilt list and the lecturer id after each rebuild. It is null
     * after unregisterListener, which silences those callbacks.
     */
    private OnRefreshUIListener mListener;

    private TextView mTextEmptyPrompt;

    private TextView mGroupMember;

    /**
     * Value shown in the member-count text. It is set through setAccumulatedNumber and formatted
     * by NumberUtils.
     */
    private int mAccumulatedNumberCount;

    private ImageView mAllMuteView;

    /**
     * Uids, stored as decimal strings, that have whiteboard authority. It can hold uids recorded
     * before the list loaded; they are applied on the next rebuild.
     */
    private Set<String> mAuthorizedSet = new HashSet<>();

    /**
     * Video items last passed to updateVideoContent. resetData and the rebuild lock on this list's
     * own monitor while they touch it.
     */
    private List<TGroupMicAndHandUpItemVo> mVideoInfo = new LinkedList<>();

    /**
     * Read from the "extra_group_id" argument, with -1 when the key is absent. It stays 0 when
     * there is no arguments bundle at all.
     */
    private int mGroupId;

    /**
     * Uids of muted users, replaced as a whole by updateSilentList. Each rebuild reads it to set
     * every item's silent flag.
     */
    private CopyOnWriteArrayList<Integer> mSilentUserList = new CopyOnWriteArrayList<>();

    /**
     * Kept as a field so an incremental refresh can scroll back to position 0.
     */
    private LinearLayoutManager mLayoutManager;

    /**
     * Inflated once and reused when the fragment's view is recreated.
     */
    private View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGroupId = bundle.getInt("extra_group_id", -1);
        }
        // The cached view may still be attached to the container it had before. A view can have
        // only one parent, so it is detached before being returned; otherwise adding it again
        // would throw.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_fragment_mic_list, container, false);
        }
        ViewGroup parent = (ViewGroup)mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        // Depends on registerListener having created the presenter already. The group id is set
        // before init builds the adapter and before the presenter's listeners and timer start.
        mMicListPresenter.setGroupId(mGroupId);
        init(mRootView);
        mMicListPresenter.registerListeners(this);
        mMicListPresenter.startTimerTask();
        return mRootView;
    }

    @Override
    public void onRefreshEvent(LiveRefreshEvent event) {
        // Reloads the permission info and resyncs the list data, then redraws the member count,
        // which may have changed with the event.
        mMicListPresenter.initPowerRelativeInfo();
        mMicListPresenter.synchronizeListData();
        setAccumulatedNumberText();
    }

    /**
     * 注册监听器
     * @param listener 列表数据变化的监听器
     * @param listener2 视频状态变化的监听器
     */
    public void registerListener(OnRefreshUIListener listener,
            MicListPresenter.OnMicListVideoStateChangeListener listener2) {
        // A new presenter is made on every call, so calling this again drops the previous
        // presenter and its list. It has to come before the view is created.
        mListener = listener;
        mMicListPresenter = new MicListPresenter(this);
        mMicListPresenter.setVideoStateChangeListener(listener2);
    }

    /**
     * 反注册监听器
     */
    public void unregisterListener() {
        // The presenter object itself is kept; only its delegate and its video-state callback are
        // cleared here.
        mListener = null;
        mMicListPresenter.setMicAndHandUpListDelegate(null);
        mMicListPresenter.setVideoStateChangeListener(null);
    }

    @Override
    public void onDestroyView() {
        // Local lists are cleared first. Then the timer is stopped and the presenter reset before
        // its listeners are removed, and unregisterListener runs last to drop mListener.
        mSilentUserList.clear();
        mVideoInfo.clear();
        mMicListPresenter.stopTimerTask();
        mMicListPresenter.reset();
        mMicListPresenter.unRegisterListeners(this);
        unregisterListener();
        LogUtils.e("CC_LEAK", "onDestroyView");
        super.onDestroyView();
    }

    /**
     * 动态调整列表的高度，如上视频和不上视频的高度调整
     * @param isShow 是否上了视频
     */
    private void adjustMicListHeightWithVideo(boolean isShow) {
        // Skipped while there is no activity or the activity is finishing, since the context is
        // needed to convert dp to pixels.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The strip is 88 dp tall when at least one video item exists and 60 dp otherwise,
        // converted to pixels by DensityUtil.
        if (isShow) {
            mRootView.getLayoutParams().height =
                    DensityUtil.dip2px(getApplicationContext(), HEIGHT_OF_MIC_LIST_WITH_VIDEO);
        } else {
            mRootView.getLayoutParams().height =
                    DensityUtil.dip2px(getApplicationContext(), HEIGHT_OF_MIC_LIST_NO_VIDEO);
        }
    }

    /**
     * 重置上下麦列表数据
     */
    public void resetData() {
        // Takes the same lock on mVideoInfo as the rebuild, so a rebuild never reads the video
        // list halfway through being cleared.
        synchronized (mVideoInfo) {
            mVideoInfo.clear();
        }
        mSilentUserList.clear();
        mMicListPresenter.reset();
    }

    /**
     * 移除对应位置的表项
     * @param position
     */
    public void removeItem(int position) {
        LogUtils.d(TAG, "removeItem position:" + position);
        // Does nothing when the list is empty or the position is past the end. For example,
        // position 3 on a 3-item list returns early.
        if (mMicListPresenter.getDataListList().size() <= 0
                || position >= mMicListPresenter.getDataListList().size()) {
            return;
        }
        mMicListPresenter.getDataListList().remove(position);
        // Tells the adapter exactly which row went away, so the adapter stays in step with the
        // shared list.
        mAdapter.notifyItemRemoved(position);
    }

    /**
     * 更新视频列表
     * @param list
     */
    public void updateVideoContent(List<TGroupMicAndHandUpItemVo> list) {
        // The passed items are tagged in place and then stored. Type 2 marks a video item, and the
        // authority flag comes from mAuthorizedSet. A full rebuild follows.
        mVideoInfo.clear();
        if (!ArrayUtils.isEmpty(list)) {
            for (TGroupMicAndHandUpItemVo item : list) {
                item.setItemType(2);
                // The set stores strings, so the uid is turned into its decimal string before the
                // lookup.
                boolean hasAuthority = mAuthorizedSet.contains(String.valueOf(item.getUserVo().getUid()));
                item.setAuthority(hasAuthority);
            }
            mVideoInfo.addAll(list);
        }
        refreshMicAndHandUpList(true);
    }

    /**
     * 初始化控件
     * @param root 传入主View
     */
    private void init(View root) {
        RecyclerView recyclerView = (RecyclerView)root.findViewById(R.id.fragment_mic_recycler_view);
        mTextEmptyPrompt = (TextView)root.findViewById(R.id.text_empty_prompt);
        mGroupMember = (TextView)root.findViewById(R.id.text_number);
        // The member count is shown only when the live-count feature reports enabled. Otherwise it
        // is GONE and takes no space.
        CCLiveEnableShell liveEnableShell = BridgeServiceManager.getInstance().getService(CCLiveEnableShell.class);
        boolean isLiveCountEnabled = liveEnableShell.liveCountEnabled();
        if (isLiveCountEnabled) {
            mGroupMember.setVisibility(View.VISIBLE);
        } else {
            mGroupMember.setVisibility(View.GONE);
        }
        mGroupMember.setOnClickListener(this);
        setAccumulatedNumberText();
        mAllMuteView = (ImageView)root.findViewById(R.id.all_mute_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter holds the presenter's list instance itself. Later in-place changes to it
        // appear once the adapter is notified.
        mAdapter = new MicListAdapter(getActivity(), mMicListPresenter.getDataListList());
        recyclerView.setAdapter(mAdapter);
        mAdapter.setClickListener(this);
        // Without an item animator, the frequent notifyDataSetChanged and notifyItemChanged calls
        // redraw rows without change animations.
        recyclerView.setItemAnimator(null);
    }

    /**
     * Anonymous users see the follow button whenever the group grants show power 2. Registered
     * users never see it for themselves, or when FullFocusVo is missing or already contains the
     * uid; otherwise the same power check decides.
     */
    private boolean willShowFollowBtn(int uId) {
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            return GroupServiceImpl.INSTANCE.hasShowPower((long) mGroupId, 2);
        }
        if (uId == CCAccountSDK.getInstance().getUserId()) {
            return false;
        } else {
            FullFocusVo vo = LogicStatusManager.getInstance().getFullFocusVo();
            if (vo != null) {
                if (vo.getData().contains(uId)) {
                    return false;
                } else {
                    return GroupServiceImpl.INSTANCE.hasShowPower((long) mGroupId, 2);
                }
            }
            return false;
        }
    }

    /**
     * Rebuilds the whole list from the video items, the big-window user, the presenter's mic info
     * and its hand-up info. With isWhole false, an incremental refresh, the lecturer head item is
     * dropped first and an insert at 0 is signalled. It is synchronized on the fragment, so two
     * rebuilds never interleave.
     */
    private synchronized void refreshMicAndHandUpList(boolean isWhole) {
        // The previous flag is kept so the list scrolls to the start only when the lecturer head
        // item newly appears.
        final boolean oldLectureOnly = isLectureOnlyMicFirstPosition;
        if (!isWhole) {
            // 增量刷新,可能只有视频发生了变化
            synchronized (mVideoInfo) {
                // The stale lecturer-only item at index 0 is removed, with a notification, before
                // the list is rebuilt.
                if (isLectureOnlyMicFirstPosition) {
                    removeItem(0);
                }
            }
        }
        LinkedList<TGroupMicAndHandUpItemVo> list = new LinkedList<>();
        SparseArray<TGroupUserVo> streamMap = new SparseArray<>();
        // Holds -999 when there is no lecturer. No uid matches it, and because it is not above 0
        // the listener later receives -1.
        int lecturerId = -999;
        ActivityInfo info = GroupServiceImpl.INSTANCE.getActivityInfo((long) mGroupId);
        if (info != null && info.getLecturer() != null) {
            lecturerId = info.getLecturer().getUserId();
        }
        // Cleared here and set again only if the lecturer turns up among the mic users without a
        // stream.
        isLectureOnlyMicFirstPosition = false;
        // 上视频的表项添加到列表
        synchronized (mVideoInfo) {
            for (TGroupMicAndHandUpItemVo item : mVideoInfo) {
                TGroupUserVo userVo = item.getUserVo();
                if (userVo == null) {
                    continue;
                }
                // The lecturer's video item goes first and the others keep their order behind it.
                if (userVo.getUid() == lecturerId) {
                    list.addFirst(item);
                } else {
                    list.addLast(item);
                }
                // A content type whose enum ordinal is video_teacher or higher counts as
                // streaming. Such users go into streamMap so they do not get a second mic item.
                if (item.getContentInfoType().ordinal() >= ContentInfo.Type.video_teacher.ordinal()) {
                    streamMap.put(userVo.getUid(), userVo);
                }
                item.setSilent(isUserInSilentList(userVo.getUid()));
            }
        }
        // Any video item switches the strip to its taller 88 dp height.
        boolean hasVideo = list.size() > 0;
        adjustMicListHeightWithVideo(hasVideo);
        // The big-window user counts as streaming too, even though it is not added to this list.
        TGroupMicAndHandUpItemVo item = mMicListPresenter.getBigWindowUser();
        if (item != null && item.getUserVo() != null
                && item.getContentInfoType().ordinal() >= ContentInfo.Type.video_teacher.ordinal()) {
            streamMap.put(item.getUserVo().getUid(), item.getUserVo());
        }
        // 上麦的表项添加到列表去
        TGroupMicListVo micListVo = mMicListPresenter.getMicInfo();
        if (micListVo != null && micListVo.getUsers() != null) {
            for (TGroupUserVo vo : micListVo.getUsers()) {
                // A mic user who already streams gets hasMic set on their existing items and no
                // new item. Example: uid 7 with a video item and a mic entry ends up as one type-2
                // item with hasMic true.
                if (streamMap.get(vo.getUid()) != null) {
                    if (item != null && item.getUserVo() != null && item.getUserVo().getUid() == vo.getUid()) {
                        item.setHasMic(true);
                    }
                    for (TGroupMicAndHandUpItemVo videoItem : list) {
                        if (videoItem.getUserVo() != null && videoItem.getUserVo().getUid() == vo.getUid()) {
                            videoItem.setHasMic(true);
                        }
                    }
                    continue;
                }
                TGroupMicAndHandUpItemVo mic = new TGroupMicAndHandUpItemVo();
                mic.setUserVo(vo);
                // The lecturer on the mic without a stream becomes a type-1 head item. It carries
                // the follow-button choice and whether any video is showing.
                if (vo.getUid() == lecturerId) {
                    isLectureOnlyMicFirstPosition = true;
                    mic.setItemType(1);
                    mic.setWillShowFollow(willShowFollowBtn(vo.getUid()));
                    mic.setHasSmallVideo(hasVideo);
                    list.addFirst(mic);
                } else {
                    // Every other mic-only user becomes a type-3 item, appended in the order of
                    // the mic list.
                    mic.setItemType(3);
                    list.addLast(mic);
                }
                mic.setSilent(isUserInSilentList(vo.getUid()));
            }
        }
        streamMap.clear();
        // The list is cleared and refilled rather than replaced, because the adapter holds this
        // exact list instance.
        mMicListPresenter.getDataListList().clear();
        mMicListPresenter.getDataListList().addAll(list);
        list.clear();
        // 加上举手的表项
        TGroupHandListVo handup = mMicListPresenter.getHandInfo();
        if (handup != null && handup.getUsers() != null) {
            for (TGroupUserVo vo : handup.getUsers()) {
                TGroupMicAndHandUpItemVo mic = new TGroupMicAndHandUpItemVo();
                mic.setItemType(4);
                mic.setUserVo(vo);
                mMicListPresenter.getDataListList().add(mic);
            }
        }
        int newSize = mMicListPresenter.getDataListList().size();
        // The adapter's offsets are recalculated only after the list holds its final contents,
        // hand-up items included.
        mAdapter.calculateOffset();

        if (mListener != null) {
            if (micListVo != null) {
                // Receives the presenter's mic count, the final list, and the raw mic list, or
                // null when there is no mic info.
                mListener.onRefresh(mMicListPresenter.getMicCountInList(), mMicListPresenter.getDataListList(),
                        micListVo.getMics());
            } else {
                mListener.onRefresh(mMicListPresenter.getMicCountInList(), mMicListPresenter.getDataListList(), null);
            }
            // Any lecturer id that is not positive, the -999 sentinel included, is reported as -1.
            if (lecturerId > 0) {
                mListener.onRefresh(lecturerId);
            } else {
                mListener.onRefresh(-1);
            }
        }
        // Authority flags are applied again, because the items built above are new objects with no
        // flag set.
        if (mAuthorizedSet.size() > 0) {
            resetOrClearDataList(true);
        }
        refreshEmptyPrompt();
        refreshGroupVoMicUserList();
        // A full refresh redraws everything. An incremental one first signals an insert at 0 when
        // the lecturer head item exists, then still redraws the whole list.
        if (isWhole) {
            // 全量刷新
            LogUtils.d(TAG, "refreshWholeList notifyDataSetChanged");
            mAdapter.notifyDataSetChanged();
        } else {
            if (isLectureOnlyMicFirstPosition) {
                // 讲师上麦时插入第一个
                mAdapter.notifyItemInserted(0);
                if (!oldLectureOnly) {
                    LogUtils.d(TAG, "refreshWholeList scrollToPosition");
                    mLayoutManager.scrollToPosition(0);
                }
            }
            // Each of the three size cases ends in the same full redraw.
            if (newSize == 0) {
                mAdapter.notifyDataSetChanged();
            } else if (newSize == 1) {
                // 只有一个表项
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each list item whose uid is in mAuthorizedSet gets authority isReset and a row notification
     * at its index. Matching video items are updated too, so the next rebuild keeps the flag. With
     * false, the set is emptied afterwards.
     */
    private void resetOrClearDataList(boolean isReset) {
        int pos = 0;
        for (TGroupMicAndHandUpItemVo vo : mMicListPresenter.getDataListList()) {
            if (vo != null && vo.getUserVo() != null
                    && mAuthorizedSet.contains(String.valueOf(vo.getUserVo().getUid()))) {
                vo.setAuthority(isReset);
                mAdapter.notifyItemChanged(pos);
            }
            pos++;
        }
        for (TGroupMicAndHandUpItemVo vo : mVideoInfo) {
            if (vo != null && vo.getUserVo() != null
                    && mAuthorizedSet.contains(String.valueOf(vo.getUserVo().getUid()))) {
                vo.setAuthority(isReset);
            }
        }
        if (!isReset) {
            mAuthorizedSet.clear();
        }
    }

    /**
     * 改变某个用户在白板的授权状态
     * @param isAllowed 是否授权
     */
    public void changeWBAuthorityOfDataList(int uid, boolean isAllowed) {
        // Does nothing for a non-positive uid or an empty list, and then the set is not touched
        // either. setWBAuthorityOfDataList records uids for the not-yet-loaded case.
        if (uid <= 0 || (mMicListPresenter.getDataListList() == null
                || mMicListPresenter.getDataListList().size() < 1)) {
            LogUtils.d(TAG, "userId error or mMicListPresenter.getDataListList() size < 0");
            return;
        }
        if (isAllowed) {
            mAuthorizedSet.add(String.valueOf(uid));
        } else {
            mAuthorizedSet.remove(String.valueOf(uid));
        }
        // pos stays 0 when no item matches, so in that case row 0 is the one notified.
        int pos = 0;
        for (int i = 0, size = mMicListPresenter.getDataListList().size(); i < size; i++) {
            TGroupMicAndHandUpItemVo vo = mMicListPresenter.getDataListList().get(i);
            if (vo != null && vo.getUserVo() != null && vo.getUserVo().getUid() == uid) {
                vo.setAuthority(isAllowed);
                pos = i;
                break;
            }
        }
        mAdapter.notifyItemChanged(pos);
        // The stored video copy is updated as well, so the next rebuild from mVideoInfo keeps the
        // new flag.
        for (int i = 0, size = mVideoInfo.size(); i < size; i++) {
            TGroupMicAndHandUpItemVo vo = mVideoInfo.get(i);
            if (vo != null && vo.getUserVo() != null && vo.getUserVo().getUid() == uid) {
                vo.setAuthority(isAllowed);
                break;
            }
        }
    }

    /**
     * 设置用户的白板授权，列表未加载时先记录下来
     * @param userId 用户uid
     */
    public void setWBAuthorityOfDataList(int userId) {
        // A non-positive id means authority is withdrawn from everyone.
        if (userId <= 0) {
            LogUtils.d(TAG, "userId error");
            clearWBAuthorityOfDataList();
            return;
        }
        // Loaded means the presenter reports loaded and the list is non-empty. Otherwise the uid
        // is only recorded, and the rebuild applies it later.
        boolean isLoaded = mMicListPresenter.isLoad()
                && (mMicListPresenter.getDataListList() != null
                && mMicListPresenter.getDataListList().size() > 0);
        if (isLoaded) {
            changeWBAuthorityOfDataList(userId, true);
        } else {
            mAuthorizedSet.add(String.valueOf(userId));
        }
    }

    /**
     * 清空白板授权列表，包括后来进来页面没有处理的用户，也在mAuthorizedSet列表
     */
    public void clearWBAuthorityOfDataList() {
        // Nothing to clear when the set is empty. The clearing notifies the adapter, so it is
        // posted to the UI thread, and only while the activity is alive.
        if (mAuthorizedSet.size() < 1) {
            return;
        }
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetOrClearDataList(false);
            }
        });
    }

    /**
     * UserId在当前白板的授权状态
     * @param uid 用户uid
     * @return true-允许操作
     *          false-不允许操作
     */
    public boolean isUserInWBAuthorityOfDataList(int uid) {
        // Answers from the set alone, so a uid recorded before the list loaded already counts as
        // authorized.
        if (uid <= 0) {
            return false;
        }
        if (mAuthorizedSet.size() < 1) {
            return false;
        }
        return mAuthorizedSet.contains(String.valueOf(uid));
    }

    private void refreshEmptyPrompt() {
        // The viewer's own id is the account id for registered users and the anonymous id for
        // everyone else.
        int myselfUserId;
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            myselfUserId = CCAccountSDK.getInstance().getUserId();
        } else {
            myselfUserId = CCAccountDataManager.getInstance().getAnonymousId();
        }
        int lecturerId = 0;
        boolean hasLectureVideo = false;
        boolean isLectureOnly = false;
        // Here lecturerId is the big-window user's uid, and isLectureOnly tells whether the
        // presenter counts that uid as the lecture owner.
        TGroupMicAndHandUpItemVo bigWindowUser = mMicListPresenter.getBigWindowUser();
        if (bigWindowUser != null && bigWindowUser.getUserVo() != null) {
            lecturerId = bigWindowUser.getUserVo().getUid();
            hasLectureVideo = bigWindowUser.getContentInfoType().ordinal() >= ContentInfo.Type.video_teacher.ordinal();
            isLectureOnly = mMicListPresenter.isLectureOwner(lecturerId);
        }
        // With the lecture owner's video in the big window, the prompt shows to anyone but the
        // owner when the list is empty, or when its only item has uid -1. Example: one item with
        // uid -1 and a viewer who is not the owner shows the prompt.
        if (hasLectureVideo) {
            if (isLectureOnly) {
                // 大窗口是讲师视频
                if (mMicListPresenter.getDataListList().size() == 0) {
                    if (myselfUserId != lecturerId) {
                        mTextEmptyPrompt.setVisibility(View.VISIBLE);
                        updateEmptyPrompt();
                    } else {
                        mTextEmptyPrompt.setVisibility(View.GONE);
                    }
                } else if (mMicListPresenter.getDataListList().size() == 1) {
                    TGroupMicAndHandUpItemVo vo = mMicListPresenter.getDataListList().get(0);
                    // A null item or null user returns early and leaves the prompt's visibility as
                    // it was.
                    if (vo == null || vo.getUserVo() == null) {
                        return;
                    }
                    if (vo.getUserVo().getUid() == -1
                            && myselfUserId != lecturerId) {
                        // 当前用户不是讲师，需要提示
                        mTextEmptyPrompt.setVisibility(View.VISIBLE);
                        updateEmptyPrompt();
                    } else {
                        mTextEmptyPrompt.setVisibility(View.GONE);
                    }
                } else {
                    // 有其它身份可操作者
                    mTextEmptyPrompt.setVisibility(View.GONE);
                }
            } else {
                // 大窗口视频不是讲师，不需要提示
                mTextEmptyPrompt.setVisibility(View.GONE);
            }
        } else {
            // Without a big-window video, the prompt shows for an empty list, or when the single
            // item is the lecture owner and the viewer is someone else; two or more items hide it.
            if (mMicListPresenter.getDataListList().size() == 0) {
                mTextEmptyPrompt.setVisibility(View.VISIBLE);
                updateEmptyPrompt();
            } else if (mMicListPresenter.getDataListList().size() == 1) {
                TGroupMicAndHandUpItemVo vo = mMicListPresenter.getDataListList().get(0);
                if (vo == null || vo.getUserVo() == null) {
                    return;
                }
                if (mMicListPresenter.isLectureOwner(vo.getUserVo().getUid())
                        && myselfUserId != vo.getUserVo().getUid()) {
                    // 只有讲师身份上麦，当自己不是讲师时需要提示
                    mTextEmptyPrompt.setVisibility(View.VISIBLE);
                    updateEmptyPrompt();
                } else {
                    mTextEmptyPrompt.setVisibility(View.GONE);
                }
            } else {
                // 有其它身份可操作者
                mTextEmptyPrompt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Description 当前自己是否在上麦列表
     * @return true, 已上麦; false， 未上麦
     */
    public boolean isMyselfInMicList() {
        return mMicListPresenter.isMyselfInMicList();
    }

    private void updateEmptyPrompt() {
        // Returns once the activity has finished, since the prompt text needs the application
        // context for string lookup.
        if (isActivityFinished()) {
            return;
        }
        TGroupMicAndHandStatusVo micStatus = mMicListPresenter.getStatus();
        // Mode 1 is hand-raise mode. When raising a hand is not allowed, registered users see the
        // forbid text and anonymous users see the call-to-act text.
        if (micStatus.getCurMode() == 1) {
            //当前是举手模式
            String prompt;
            if (micStatus.canHand()) {
                prompt = getApplicationContext().getString(R.string.live_prompt_hand_for_active);
            } else {
                // 当前不能举手
                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    prompt = getApplicationContext().getString(R.string.live_prompt_hand_forbid);
                } else {
                    prompt = getApplicationContext().getString(R.string.live_prompt_hand_for_active);
                }
            }
            mTextEmptyPrompt.setText(prompt);
        } else {
            String prompt;
            // In mic mode, when going on the mic is not allowed, only group members see the forbid
            // text; non-members get the call-to-act text.
            if (micStatus.canMic()) {
                prompt = getApplicationContext().getString(R.string.live_prompt_mic_for_active);
            } else {
                // 当前不能上麦
                if (ProxyFactory.getInstance().getTGroupProxy().isMyselfGroupMember(mGroupId)) {
                    prompt = getApplicationContext().getString(R.string.live_prompt_mic_forbid);
                } else {
                    prompt = getApplicationContext().getString(R.string.live_prompt_mic_for_active);
                }
            }
            mTextEmptyPrompt.setText(prompt);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the member count only shows an explanatory toast.
        if (v.getId() == R.id.text_number) {
            ToastUtils.makeText(getApplicationContext(), R.string.live_program_detail_member, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void update(final Observable observable, final Object data) {
        // Notifications may come from any thread, so the handling is posted to the UI thread, and
        // only while the fragment is added and its activity alive.
        if (isAdded() && !isActivityFinished()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (observable instanceof UserNickNameChangeObservable) {
                        if (data == null) {
                            return;
                        }
                        if (data instanceof UserInfoVo) {
                            UserInfoVo vo = (UserInfoVo)data;
                            updateUserShowName(vo.getUserId());
                        }
                    } else if (observable instanceof UserFollowRelationObserver) {
                        if (data == null) {
                            return;
                        }
                        // The cast assumes this observable always sends a
                        // UserFollowRelationNotify.
                        UserFollowRelationNotify notify = (UserFollowRelationNotify)data;
                        if (mMicListPresenter.isLectureOwner(notify.getUserId())) {
                            updateUserFollowUI(notify.getRelationState());
                        }
                    } else if (observable instanceof UserFollowChangeObservable) {
                        if (data == null) {
                            return;
                        }
                        ActivityInfo info = GroupServiceImpl.INSTANCE.getActivityInfo((long) mGroupId);
                        if (info != null && info.getLecturer() != null) {
                            boolean canShowFollow = willShowFollowBtn(info.getLecturer().getUserId());
                            // Maps the recomputed choice to a relation state: 0 shows the follow
                            // button, and 1 is read by updateUserFollowUI as followed, which hides
                            // it.
                            int relationState = canShowFollow ? 0 : 1;
                            updateUserFollowUI(relationState);
                        }
                    } else {
                        // 刷新权限相关信息
                        mMicListPresenter.initPowerRelativeInfo();
                        refreshEmptyPrompt();
                    }
                }
            });
        }
    }

    @Override
    public void onHeadImageClick(int position) {
        LogUtils.d(TAG, "onHeadImageClick onclick:" + position);
        mMicListPresenter.clickHeadImage(position);
    }

    @Override
    public void onWholeBoardClick(int position) {
        // Rapid repeat taps are dropped before the lock check. When both locks are set, the
        // whiteboard message is the one shown.
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        if (isLockSmallWindowClickByBoard || isLockSmallWindowClickByVR) {
            if (isLockSmallWindowClickByBoard) {
                // 上大白板时不允许切换视频流
                ToastUtils.showLongToast(getApplicationContext(), R.string.live_wb_draw_session_tip);
            } else if (isLockSmallWindowClickByVR) {
                // 上VR视频时不允许切换其它视频流
                ToastUtils.showLongToast(getApplicationContext(), R.string.live_relay_vr_video_lock);
            }
            return;
        }
        mMicListPresenter.clickVideo(position);
    }

    @Override
    public void onAddFollowClick(int uId) {
        LogUtils.d(TAG, "onAddFollowClick handling...");
        // The network check comes before the login check. Anonymous users are sent to login
        // instead of following, and a result comes back through followSuccess.
        if (!DeviceUtils.isNetwork(getApplicationContext())) {
            ToastUtils.makeText(getApplicationContext(),
                    getApplicationContext().getString(R.string.live_load_net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
            return;
        }
        mMicListPresenter.follow(uId, getActivity());
    }

    /**
     * 锁定/解锁切换视频流
     * @param isLocked
     * @param type
     */
    @Deprecated
    public void lockSmallWindowClick(boolean isLocked, WareFragment.Type type) {
        // Only the whiteboard and relay-video types change a lock; any other type is ignored.
        if (type == WareFragment.Type.white_board) {
            isLockSmallWindowClickByBoard = isLocked;
        } else if (type == WareFragment.Type.relay_video) {
            isLockSmallWindowClickByVR = isLocked;
        }
    }

    /**
     * 是否有本地视频
     * @return true: 有本地视频; false: 没有
     */
    public boolean hasLocalVideo() {
        return mMicListPresenter.hasLocalVideo();
    }

    /**
     * 更新运营上下线状态
     * @param vo LiveOperatorStateVo
     */
    public void updateOperatorState(LiveOperatorStateVo vo) {
        // The adapter records the operator's online state, and then only the row at the
        // presenter's position for that uid is redrawn.
        mAdapter.updateOperatorState(vo.getUid(), vo.isOnline());
        mAdapter.notifyItemChanged(mMicListPresenter.getOperatorPosition(vo.getUid()));
    }

    /**
     * userId是否举手
     * @param userId
     * @return
     */
    public boolean isUserHandUp(int userId) {
        return mMicListPresenter.isUserHandUp(userId);
    }

    /**
     * 获得上麦人数
     * @return 上麦人数
     */
    public int getMicCount() {
        return mMicListPresenter.getMicCountInList();
    }

    /**
     * 设置大视频窗口的数据，以方便在列表界面提示模式
     * @param vo
     */
    public void setBigWindowUser(TGroupMicAndHandUpItemVo vo) {
        // Skipped once the activity has finished. The prompt depends on the big-window user, so it
        // is re-evaluated right away.
        if (isActivityFinished()) {
            return;
        }
        mMicListPresenter.setBigWindowUser(vo);
        refreshEmptyPrompt();
    }

    /**
     * 讲师改名需要刷新列表
     * @param uid
     */
    public void updateUserShowName(int uid) {
        // Only a type-1 head item, the lecturer on the mic without a stream, shows the lecturer's
        // name in a way that is refreshed here.
        if (mMicListPresenter.isLectureOwner(uid) && mMicListPresenter.getDataListList().size() > 0
                && mMicListPresenter.getDataListList().get(0).getItemType() == 1) {
            LogUtils.d(TAG, "updateUserShowName notifyItemChanged");
            mAdapter.notifyItemChanged(0);
        }
    }

    /**
     * 关注状态变化刷新列表
     * @param relationState
     */
    private void updateUserFollowUI(int relationState) {
        // Relation states -1, 1 and 3 hide the follow button and any other value shows it; for
        // example 0 shows it and 3 hides it. Nothing changes unless the group grants show power 2.
        boolean isException = relationState == -1;
        boolean isFollowed = relationState == 1;
        boolean isDouble = relationState == 3;
        boolean needHide = isException || isFollowed || isDouble;
        if (!GroupServiceImpl.INSTANCE.hasShowPower((long) mGroupId, 2)) {
            return;
        }
        // The flag is stored on the head item only when that item is the type-1 lecturer item.
        if (mMicListPresenter.getDataListList().size() > 0
                && mMicListPresenter.getDataListList().get(0).getItemType() == 1) {
            mMicListPresenter.getDataListList().get(0).setWillShowFollow(!needHide);
            LogUtils.d(TAG, "updateUserFollowUI notifyItemChanged");
            mAdapter.notifyItemChanged(0);
        }
    }

    public void setAccumulatedNumber(int accumulatedNumber) {
        mAccumulatedNumberCount = accumulatedNumber;
        setAccumulatedNumberText();
    }

    private void setAccumulatedNumberText() {
        // The view and context may not exist before the fragment is attached, so the text update
        // is skipped then. mAccumulatedNumberCount keeps the value for the next call.
        if (!isAdded()) {
            return;
        }
        mGroupMember.setText(getApplicationContext().getString(R.string.live_program_detail_member_count,
                NumberUtils.processCountNumber(getApplicationContext(), mAccumulatedNumberCount)));
    }

    /**
     * 获取userId用户在列表中的状态
     * @param userId
     * @return USER_STATUS_ON_MIC - 该用户是上麦的人
     * USER_STATUS_ON_VIDEO - 该用户是上视频的人
     */
    public int getUserStatus(int userId) {
        return mMicListPresenter.getUserStatus(userId);
    }

    /**
     * 用户是否在邀请上视频列表
     * @param userId
     * @return
     */
    public boolean isInvitedVideo(int userId) {
        return mMicListPresenter.isInvitedVideo(userId);
    }

    /**
     * 用户是否在邀请上麦列表
     * @param userId
     * @return
     */
    public boolean isInInvitedMicList(int userId) {
        return mMicListPresenter.isInInvitedMicList(userId);
    }

    /**
     * 更新静音列表并全量刷新
     */
    public void updateSilentList(List<Integer> list) {
        // The list is replaced as a whole, and the full rebuild then recomputes every item's
        // silent flag from it.
        mSilentUserList.clear();
        mSilentUserList.addAll(list);
        refreshMicAndHandUpList(true);
    }

    /**
     * userId是否在静音名单列表中
     * @param userId
     * @return true-在静音名单列表
     *          false-不在静音名单列表
     */
    public boolean isUserInSilentList(int userId) {
        if (mSilentUserList == null) {
            return false;
        }
        // mSilentUserList中存放的是所有静音用户的uid
        return mSilentUserList.contains(userId);
    }

    /**
     * 班级全员禁言状态的UI更新
     */
    public void updateGroupAllVoiceView(boolean isAllVoice) {
        if (isActivityFinished() || !isAdded()) {
            return;
        }
        if (mAllMuteView != null) {
            // The mute icon shows when all-voice is off, meaning the whole group is muted, and
            // hides when it is on.
            mAllMuteView.setVisibility(isAllVoice ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void refreshList(boolean isWhole) {
        // Lets the presenter trigger a rebuild, full or incremental.
        refreshMicAndHandUpList(isWhole);
    }

    @Override
    public void recoverMic(boolean isOperate) {
        // Forwarded to the UI listener when one is registered; otherwise it is dropped.
        if (mListener != null) {
            mListener.onRecoverMic(isOperate);
        }
    }

    @Override
    public void followSuccess(PersonFollowResVo vo) {
        // Skipped when the fragment is detached, because both the row update and the toast need
        // its context.
        if (!isAdded()) {
            return;
        }
        if (vo != null) {
            updateUserFollowUI(vo.getRelationState());
            ToastUtils.makeText(getApplicationContext(),
                    getApplicationContext().getString(R.string.live_follow_result_success), Toast.LENGTH_SHORT).show();
        }
    }

    private void refreshGroupVoMicUserList() {
        // Copies the presenter's current mic users into the group's shared GroupVo, so other
        // readers of that object see the same mic list.
        GroupVo provider = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);
        if (provider == null) {
            return;
        }
        if (mMicListPresenter.getMicInfo() == null) {
            return;
        }
        provider.setMicUsers(mMicListPresenter.getMicInfo().getUsers());
    }

    @Override
    public void toastFormat(int resId, Object... args) {
        // Formats the string resource with the given arguments and shows it as a short toast.
        ToastUtils.makeText(getApplicationContext(),
                getApplicationContext().getString(resId, args),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notifyOnlineState(LiveOperatorStateVo vo) {
        // The presenter's online-state callback takes the same path as a direct operator-state
        // update.
        updateOperatorState(vo);
    }

    /**
     * 更新列表静音、麦克状态变化UI接口
     */
    public interface OnRefreshUIListener {
        /**
         * UI变化的接口
         * @param micCount 上麦人数
         * @param list 用来驱动列表刷新的数据源
         */
        void onRefresh(int micCount, List<TGroupMicAndHandUpItemVo> list, List<TGroupMicUpVo> tgMicUpVoLis);

        /**
         * 讲师更新接口
         * @param lectureId
         */
        void onRefresh(int lectureId);

        /**
         * 麦克恢复设置变化接口
         * @param isOperate 是否可调控的布尔值
         */
        void onRecoverMic(boolean isOperate);
    }
}
