/*
 * Mirrors the mic seats, raised hands, video and mic invitations of one live group on the client
 * and tells a UI delegate when to redraw. The caller sets the group id first, then calls
 * registerListeners and synchronizeListData: the merged load fills mMicInfo, mHandInfo and the two
 * invite collections, then finishes with a full refresh. After that, pushed notifications patch
 * those same fields in place and ask for partial refreshes. startTimerTask polls voice volume
 * every 300 ms for the users shown in mDataList, which this class only reads and clears. Teardown
 * calls unRegisterListeners and stopTimerTask, and reset empties the cached state.
 */
package com.quavivik.ralnotor.module.tgroup.live.presenter;

import android.content.Context;
import android.util.SparseIntArray;
import android.widget.Toast;

import com.ralnotor.module.group.ActivityInfo;
import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.InviteListCallback;
import com.ralnotor.module.group.UserInfo;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.object.TGroupVideoNotify;
import com.quavivik.ralnotor.business.person.object.PersonFollowResVo;
import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.business.tgroup.object.LiveOperatorStateVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupActiveUserVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupHandDownNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupHandListVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupHandUpNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupHandUpVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteMicCancelNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteMicChangeNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteMicNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteMicrophoneNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoAnswerNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoCancelNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoListNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMediaUserVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicAndHandStatusVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicAndHandUpItemVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicListVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicReplyInviteNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicUpVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoListVo;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.common.utils.VibratorUtil;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;
import com.quavivik.ralnotor.module.tgroup.object.TGroupInviteVideoVo;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.framework.app.RunTimeManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

public class MicListPresenter {

    private final String TAG = "MicListPresenter";
    /**
     * Polling interval in milliseconds for the voice-volume timer in startTimerTask.
     */
    private static final int PERIOD = 300;

    /**
     * 逻辑入口
     */
    private IMicAndHandUpList mDelegate;

    /**
     * 连麦、举手 联动活动
     */
    private int mGroupId;

    /**
     * Not read or written by any method in this class.
     */
    private List<TGroupActiveUserVo> mActiveUsers = new ArrayList<>();

    /**
     * Set to true only at the end of the merged load in synchronizeListData, once every source has
     * completed or failed. It stays true through reset.
     */
    boolean isLoad = false;

    /**
     * 主数据集合  包含 上麦、空麦位、举手
     */
    public List<TGroupMicAndHandUpItemVo> mDataList = new CopyOnWriteArrayList<>();

    /**
     * 麦位信息
     */
    private TGroupMicListVo mMicInfo;

    /**
     * 举手信息
     */
    private TGroupHandListVo mHandInfo;

    /**
     * 大窗口用户信息
     */
    private TGroupMicAndHandUpItemVo mBigWindowUser;

    /**
     * Item shown in the large window. It is checked separately from mDataList by
     * getMicCountInList, the volume timer and getUserStatus.
     */
    public TGroupMicAndHandUpItemVo getBigWindowUser() {
        return mBigWindowUser;
    }

    public void setBigWindowUser(TGroupMicAndHandUpItemVo bigWindowUser) {
        this.mBigWindowUser = bigWindowUser;
    }

    /**
     * 邀请视频
     */
    private Map<Integer, TGroupActiveUserVo> mInviteMap = new ConcurrentHashMap<>();

    /**
     * 邀请麦位
     */
    private CopyOnWriteArraySet<Long> mInviteMicSet = new CopyOnWriteArraySet<>();

    /**
     * 连麦、举手 状态
     */
    private TGroupMicAndHandStatusVo mStatus = new TGroupMicAndHandStatusVo();

    public List<TGroupMicAndHandUpItemVo> getDataListList() {
        return mDataList;
    }

    public TGroupHandListVo getHandInfo() {
        return mHandInfo;
    }

    public void setHandInfo(TGroupHandListVo handInfo) {
        this.mHandInfo = handInfo;
    }

    public TGroupMicListVo getMicInfo() {
        return mMicInfo;
    }

    public void setMicInfo(TGroupMicListVo micInfo) {
        this.mMicInfo = micInfo;
    }

    public TGroupMicAndHandStatusVo getStatus() {
        return mStatus;
    }

    public void setStatus(TGroupMicAndHandStatusVo status) {
        this.mStatus = status;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public void setGroupId(int groupId) {
        this.mGroupId = groupId;
    }

    /**
     * Counts every seat in the cached mic info, including one held by the big-window user, and
     * returns 0 before any mic info has arrived.
     */
    public int getMicCount() {
        if (mMicInfo != null && mMicInfo.getMics() != null) {
            return mMicInfo.getMics().size();
        }
        return 0;
    }

    /**
     * Seats left for the list once the big-window user's seat is taken out. Example: 5 seats with
     * a big-window user who has a mic gives 4. The Math.max clamp keeps the result at 0 when there
     * are 0 seats and the big-window user still reports a mic.
     */
    public int getMicCountInList() {
        int count = 0;
        if (mMicInfo != null && mMicInfo.getMics() != null) {
            count = mMicInfo.getMics().size();
            if (mBigWindowUser != null && mBigWindowUser.isHasMic()) {
                count--;
            }
            count = Math.max(count, 0);
        }
        return count;
    }

    /**
     * 初始化权限
     */
    public void initPowerRelativeInfo() {
        // Reads the group's activity info and permission flags from the group service and copies
        // the mic mode and the two permission checks into mStatus. When the activity info is
        // missing, mStatus keeps its previous values.
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo((long) mGroupId);
        if (activityInfo != null) {
            mStatus.setCurMode(activityInfo.getMicMode());
            boolean canHand = GroupServiceImpl.INSTANCE.hasPower((long) mGroupId, 46);
            boolean canMic = GroupServiceImpl.INSTANCE.hasPower((long) mGroupId, 44);
            mStatus.setCanHand(canHand);
            mStatus.setCanMic(canMic);
        } else {
            LogUtils.d("TAG", "activityInfo is null");
        }
    }

    /**
     * The delegate may be replaced later through setMicAndHandUpListDelegate. Every callback
     * checks it for null before use, so passing null only silences UI updates.
     */
    public MicListPresenter(IMicAndHandUpList micAndHandUpList) {
        this.mDelegate = micAndHandUpList;
    }

    public void setMicAndHandUpListDelegate(IMicAndHandUpList micAndHandUpList) {
        this.mDelegate = micAndHandUpList;
    }

    public boolean isLoad() {
        return isLoad;
    }

    private OnMicListVideoStateChangeListener mVideoStateChangeListener;

    /**
     * 监听切换事件
     */
    public void setVideoStateChangeListener(OnMicListVideoStateChangeListener videoStateChangeListener) {
        this.mVideoStateChangeListener = videoStateChangeListener;
    }

    /**
     * 视频监听类
     */
    public interface OnMicListVideoStateChangeListener {
        void onVideoAdd(TGroupMediaUserVo cloudroomMultipleVideoVo);

        void onVideoLocalAdd(TGroupMediaUserVo cloudroomMultipleVideoVo);

        void onVideoDelete(TGroupMediaUserVo cloudroomMultipleVideoVo);

        void onVideoLocalDelete(TGroupMediaUserVo cloudroomMultipleVideoVo);

        void onVideoRemainUsers(List<TGroupMediaUserVo> users);

        void onVideoInvite(TGroupInviteVideoVo inviteVo);

        void onVideoClick(TGroupMicAndHandUpItemVo item);

        void onUserHeadIconClick(int uid, int type);
    }

    public interface IMicAndHandUpList {
        void followSuccess(PersonFollowResVo personFollowResVo);

        void notifyOnlineState(LiveOperatorStateVo stateVo);

        void recoverMic(boolean inMic);

        void refreshList(boolean all);

        void toastFormat(int resId, Object... args);
    }


    /**
     * Set when the current user's own video stream is known to be on, and cleared on its own
     * VIDEO_OFF, on VIDEO_RESET, by clearLocalVideoData and by reset. hasLocalVideo reads it.
     */
    private TGroupUserVo localVideoUser;

    /**
     * Not moved to the main thread here, so the listener methods run on whatever thread delivers
     * the notify. Nothing happens when there is no listener, because the null check also skips
     * updating localVideoUser.
     */
    NotifyCallBack<TGroupVideoNotify> videoCallBack = new NotifyCallBack<TGroupVideoNotify>() {
        @Override
        public void onNotify(TGroupVideoNotify notify) {
            LogUtils.d(TAG, "videoCallBack");
            if (notify != null && mVideoStateChangeListener != null) {
                TGroupMediaUserVo userVo = notify.getUserVo();
                TGroupVideoListVo videoListVo = notify.getVideoListVo();

                switch (notify.getNotifyType()) {
                    case VIDEO_ON:
                        if (userVo == null) {
                            return;
                        }
                        // The current user's own stream goes to the local-add path and is
                        // remembered in localVideoUser; anyone else's goes to onVideoAdd.
                        if (userVo.getUid() == CCAccountSDK.getInstance().getUserId()) {
                            //当前用户
                            LogUtils.d("MultiVideo", "onVideoLocalAdd -->");
                            localVideoUser = userVo;
                            mVideoStateChangeListener.onVideoLocalAdd(userVo);
                        } else {
                            LogUtils.d("MultiVideo", "onVideoAdd -->");
                            mVideoStateChangeListener.onVideoAdd(userVo);
                        }
                        break;
                    case VIDEO_OFF:

                        if (userVo == null) {
                            return;
                        }
                        if (userVo.getUid() == CCAccountSDK.getInstance().getUserId()) {
                            //当前用户
                            LogUtils.d("MultiVideo", "onVideoLocalDelete -->");
                            localVideoUser = null;
                            mVideoStateChangeListener.onVideoLocalDelete(userVo);
                            TGroupUserVo operator = notify.getOperator();
                            // The toast shows only when someone other than the current user turned
                            // the video off. Turning off your own video stays silent.
                            if (operator != null && operator.getUid() != userVo.getUid()) {//断开视频操作者
                                String name = LogicVoConvertUtils.getUserShowName(operator.getUid(), operator.getAcc(), operator.getNick(), null, operator.getGnick());
                                if (mDelegate != null)
                                    mDelegate.toastFormat(R.string.live_video_finish_by, name);
                            }

                        } else {
                            LogUtils.d("MultiVideo", "onVideoDelete -->");
                            mVideoStateChangeListener.onVideoDelete(userVo);
                        }
                        break;
                    case VIDEO_RESET:
                        if (videoListVo == null) {
                            return;
                        }
                        LogUtils.d("MultiVideo", "onVideoRemainUsers -->");
                        // A reset replaces the whole video set, so the local user is forgotten and
                        // the listener gets the remaining users to rebuild from.
                        localVideoUser = null;
                        List<TGroupMediaUserVo> users = videoListVo.getUsers();
                        mVideoStateChangeListener.onVideoRemainUsers(users);
                        break;
                }
            }
        }
    };

    /**
     * Drops the affected user's video invitation from mInviteMap, keyed by uid.
     */
    NotifyCallBack<TGroupInviteVideoCancelNotifyVo> cancelInviteVideoNotifyCallBack = new NotifyCallBack<TGroupInviteVideoCancelNotifyVo>() {
        @Override
        public void onNotify(TGroupInviteVideoCancelNotifyVo tGroupInviteVideoCancelNotifyVo) {
            TGroupUserVo affectedUser = tGroupInviteVideoCancelNotifyVo.getAffectedUser();
            mInviteMap.remove(affectedUser.getUid());
        }
    };

    /**
     * Replaces the whole invitation map with the pushed list. A duplicate uid in the list keeps
     * the later entry.
     */
    NotifyCallBack<TGroupInviteVideoListNotifyVo> inviteVideoListNotifyCallBack = new NotifyCallBack<TGroupInviteVideoListNotifyVo>() {
        @Override
        public void onNotify(TGroupInviteVideoListNotifyVo tGroupInviteVideoListNotifyVo) {
            List<TGroupActiveUserVo> users = tGroupInviteVideoListNotifyVo.getUsers();
            mInviteMap.clear();
            for (TGroupActiveUserVo vo : users) {
                mInviteMap.put(vo.getUid(), vo);
            }
        }
    };

    /**
     * Builds an active-user record flagged as invited to video from the affected user and stores
     * it under that uid, replacing any earlier entry so isInvitedVideo returns true for them.
     */
    NotifyCallBack<TGroupInviteVideoNotifyVo> inviteVideoNotifyCallBack = new NotifyCallBack<TGroupInviteVideoNotifyVo>() {
        @Override
        public void onNotify(TGroupInviteVideoNotifyVo tGroupInviteVideoNotifyVo) {
            TGroupUserVo affectedUser = tGroupInviteVideoNotifyVo.getAffectedUser();
            int ownerId = affectedUser.getUid();
            int uid = CCAccountSDK.getInstance().getUserId();

            TGroupActiveUserVo vo = new TGroupActiveUserVo();
            vo.setInviteVideo(true);
            vo.setUid(affectedUser.getUid());
            vo.setAcc(affectedUser.getAcc());
            vo.setGnick(affectedUser.getGnick());
            vo.setNick(affectedUser.getNick());
            vo.setIdentity(affectedUser.getIdentity());
            mInviteMap.put(affectedUser.getUid(), vo);
        }
    };

    /**
     * Each answer is shown by its result and then ends the invitation. REFUSE toasts the refusing
     * user's display name. TIMEOUT toasts the group name only when the current user sent the
     * invite, using an empty name if the group cannot be looked up. Every result removes the
     * invite from mInviteMap.
     */
    NotifyCallBack<TGroupInviteVideoAnswerNotifyVo> inviteVideoAnswerNotifyCallBack = new NotifyCallBack<TGroupInviteVideoAnswerNotifyVo>() {
        @Override
        public void onNotify(TGroupInviteVideoAnswerNotifyVo tGroupInviteVideoAnswerNotifyVo) {
            switch (tGroupInviteVideoAnswerNotifyVo.getResult()) {
                case REFUSE:
                    TGroupUserVo affectedUser = tGroupInviteVideoAnswerNotifyVo.getAffectedUser();
                    String name = LogicVoConvertUtils.getUserShowName(affectedUser.getUid(), affectedUser.getAcc(), affectedUser.getNick(), null, affectedUser.getGnick());
                    if (mDelegate != null)
                        mDelegate.toastFormat(R.string.live_video_invite_answer_no, name);
                    break;
                case TIMEOUT:
                    if (tGroupInviteVideoAnswerNotifyVo.getOperator().getUid() == CCAccountSDK.getInstance().getUserId()) {
                        long groupId = tGroupInviteVideoAnswerNotifyVo.getGroupId();
                        GroupVo group = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId);
                        String roomName = group != null ? group.getGroupName() : "";
                        if (mDelegate != null)
                            mDelegate.toastFormat(R.string.live_video_invite_answer_timeout_lecture, roomName);
                    }
                    break;
                default:
                    break;
            }
            mInviteMap.remove(tGroupInviteVideoAnswerNotifyVo.getAffectedUser().getUid());
        }
    };

    /**
     * Adds a uid to the mic-invite set when a mic invitation is pushed. Missing users and uids of
     * 0 or below are ignored, and the set removes duplicates.
     */
    private NotifyCallBack<TGroupInviteMicrophoneNotifyVo> inviteMicNotifyCallBack = new NotifyCallBack<TGroupInviteMicrophoneNotifyVo>() {
        @Override
        public void onNotify(TGroupInviteMicrophoneNotifyVo tGroupInviteMicrophoneNotifyVo) {
            if (tGroupInviteMicrophoneNotifyVo != null && tGroupInviteMicrophoneNotifyVo.getUserVo() != null && tGroupInviteMicrophoneNotifyVo.getUserVo().getUid() > 0) {
                mInviteMicSet.add((long) tGroupInviteMicrophoneNotifyVo.getUserVo().getUid());
            }
        }
    };

    /**
     * Removes a cancelled mic invitation by uid, with the same guards as the add callback.
     */
    private NotifyCallBack<TGroupInviteMicCancelNotifyVo> cancelInviteMicNotifyCallBack = new NotifyCallBack<TGroupInviteMicCancelNotifyVo>() {
        @Override
        public void onNotify(TGroupInviteMicCancelNotifyVo tGroupInviteMicCancelNotifyVo) {
            if (tGroupInviteMicCancelNotifyVo != null && tGroupInviteMicCancelNotifyVo.getUserVo() != null && tGroupInviteMicCancelNotifyVo.getUserVo().getUid() > 0) {
                mInviteMicSet.remove((long) tGroupInviteMicCancelNotifyVo.getUserVo().getUid());
            }
        }
    };

    /**
     * Replaces the mic-invite set with the pushed list. An empty list clears the set; a null list
     * leaves it untouched.
     */
    private NotifyCallBack<TGroupInviteMicChangeNotifyVo> inviteMicChangeNotifyCallBack = new NotifyCallBack<TGroupInviteMicChangeNotifyVo>() {
        @Override
        public void onNotify(TGroupInviteMicChangeNotifyVo tGroupInviteMicChangeNotifyVo) {
            if (tGroupInviteMicChangeNotifyVo != null && tGroupInviteMicChangeNotifyVo.getInvites() != null) {
                mInviteMicSet.clear();
                if (tGroupInviteMicChangeNotifyVo.getInvites().size() > 0) {
                    mInviteMicSet.addAll(tGroupInviteMicChangeNotifyVo.getInvites());
                }
            }
        }
    };

    /**
     * Handles a reply to a mic invitation the same way the video answer callback does. REFUSE
     * toasts the user's name, and TIMEOUT toasts the group name only when the current user was the
     * operator. Either way the uid leaves mInviteMicSet, but only when the reply names a user with
     * a uid above 0.
     */
    private NotifyCallBack<TGroupMicReplyInviteNotifyVo> inviteMicReplyNotifyCallBack = new NotifyCallBack<TGroupMicReplyInviteNotifyVo>() {
        @Override
        public void onNotify(TGroupMicReplyInviteNotifyVo tGroupMicReplyInviteNotifyVo) {
            if (tGroupMicReplyInviteNotifyVo != null && tGroupMicReplyInviteNotifyVo.getUserVo() != null && tGroupMicReplyInviteNotifyVo.getUserVo().getUid() > 0) {
                switch (tGroupMicReplyInviteNotifyVo.getResult()) {
                    case REFUSE:
                        TGroupUserVo userVo = tGroupMicReplyInviteNotifyVo.getUserVo();
                        String name = LogicVoConvertUtils.getUserShowName(userVo.getUid(), userVo.getAcc(), userVo.getNick(), null, userVo.getGnick());
                        if (mDelegate != null)
                            mDelegate.toastFormat(R.string.live_video_invite_mic_answer_no, name);
                        break;
                    case TIMEOUT:
                        if (tGroupMicReplyInviteNotifyVo.getOperatorUserVo().getUid() == CCAccountSDK.getInstance().getUserId()) {
                            long groupId = tGroupMicReplyInviteNotifyVo.getGroupId();
                            GroupVo group = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(groupId);
                            String roomName = group != null ? group.getGroupName() : "";
                            if (mDelegate != null)
                                mDelegate.toastFormat(R.string.live_video_invite_mic_answer_timeout_lecture, roomName);
                        }
                        break;
                    default:
                        break;
                }

                mInviteMicSet.remove((long) tGroupMicReplyInviteNotifyVo.getUserVo().getUid());
            }
        }
    };

    /**
     * Wrapped at creation so mic pushes are handled on the main thread. A null push or a clear
     * type drops all mic info and forces a full refresh. A timeout removes users from the cached
     * lists, and every other type replaces the cache through handleMicNotify.
     */
    NotifyCallBack<TGroupMicListVo> micCallBack = ThreadTransformUtils.CurrentThread2MainThread(new NotifyCallBack<TGroupMicListVo>() {
        @Override
        public void onNotify(TGroupMicListVo tGroupMicListVo) {
            if (tGroupMicListVo == null || tGroupMicListVo.getType() == TGroupMicListVo.Type.clear) {
                mMicInfo = null;
                if (mDelegate != null) {
                    mDelegate.refreshList(true);
                }
            } else if (tGroupMicListVo.getType() == TGroupMicListVo.Type.timeout) {
                handleMicTimeOutNotify(tGroupMicListVo);
            } else {
                handleMicNotify(tGroupMicListVo);
            }
        }
    });

    /**
     * A hand-up push is a subclass of the hand-down type, so the instanceof check tells the two
     * apart. A null push clears all hand info. The instance is wrapped onto the main thread only
     * when registerListeners registers it.
     */
    NotifyCallBack<TGroupHandDownNotifyVo> handCallBack = new NotifyCallBack<TGroupHandDownNotifyVo>() {
        @Override
        public void onNotify(TGroupHandDownNotifyVo tGroupHandDownNotifyVo) {
            if (tGroupHandDownNotifyVo == null) {
                mHandInfo = null;
                if (mDelegate != null) {
                    mDelegate.refreshList(true);
                }
            } else if (tGroupHandDownNotifyVo instanceof TGroupHandUpNotifyVo) {
                handleHandUpNotify((TGroupHandUpNotifyVo) tGroupHandDownNotifyVo);
            } else {
                handleHandDownNotify(tGroupHandDownNotifyVo);
            }
        }
    };

    /**
     * 初始化事件和监听器
     *
     * @param observer
     */
    public void registerListeners(Observer observer) {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().addObserver(observer);
        ProxyFactory.getInstance().getUINotifyProxy().getUserNickNameChangeObservableInstance().addObserver(observer);
        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowRelationObserver().addObserver(observer);

        // The hand callback is wrapped here rather than at its declaration, which is why
        // unRegisterListeners removes it by group id instead of by instance.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupHandNotifyCallBack(mGroupId, ThreadTransformUtils.CurrentThread2MainThread(handCallBack));
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupMicNotifyCallBack(mGroupId, micCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupMultipleVideoNotifyCallBack(mGroupId, videoCallBack);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupInviteVideoNotify(mGroupId, inviteVideoNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupInviteVideoCancelNotify(mGroupId, cancelInviteVideoNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupInviteVideoListNotify(mGroupId, inviteVideoListNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupInviteVideoAnswerNotify(mGroupId, inviteVideoAnswerNotifyCallBack);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupInviteMicNotify(mGroupId, inviteMicNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupInviteMicCancelNotify(mGroupId, cancelInviteMicNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupInviteMicChangeNotify(mGroupId, inviteMicChangeNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupMicReplyInviteNotify(mGroupId, inviteMicReplyNotifyCallBack);

        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowChangeObserver().addObserver(observer);
    }

    /**
     * 清理事件监听器
     *
     * @param observer
     */
    public void unRegisterListeners(Observer observer) {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getPowerObservable().deleteObserver(observer);
        ProxyFactory.getInstance().getUINotifyProxy().getUserNickNameChangeObservableInstance().deleteObserver(observer);
        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowRelationObserver().deleteObserver(observer);
        // deleteObservers empties the voice-change observable of every observer, not only ones
        // this presenter's caller added.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupUserVoiceChangeObservable().deleteObservers();
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupHandNotifyCallBack(mGroupId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupMicNotifyCallBack(micCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupMultipleVideoNotifyCallBack(videoCallBack);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterTGroupInviteVideoNotify(inviteVideoNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterTGroupInviteVideoCancelNotify(cancelInviteVideoNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterTGroupInviteVideoListNotify(inviteVideoListNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterTGroupInviteVideoAnswerNotify(inviteVideoAnswerNotifyCallBack);

        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupInviteMicNotify(inviteMicNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupInviteMicCancelNotify(cancelInviteMicNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupInviteMicChangeNotify(inviteMicChangeNotifyCallBack);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unRegisterTGroupMicReplyInviteNotify(inviteMicReplyNotifyCallBack);

        ProxyFactory.getInstance().getUINotifyProxy().getUserFollowChangeObserver().deleteObserver(observer);
    }

    private Disposable disposable;

    /**
     * 停止定时获取当前用户语音强度
     */
    public void stopTimerTask() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * 定时获取当前用户语音强度
     */
    public void startTimerTask() {
        // Stopping first keeps a single poller alive when start is called twice.
        stopTimerTask();
        disposable = Observable.interval(PERIOD, TimeUnit.MILLISECONDS)
                .map(new Function<Long, SparseIntArray>() {
                    @Override
                    public SparseIntArray apply(Long along) throws Exception {
                        SparseIntArray intArray = new SparseIntArray();
                        List<Integer> list = new ArrayList<>();
                        try {
                            // With no big-window user or user record the getter chain throws
                            // NullPointerException, which is caught so the tick still covers the
                            // list rows.
                            list.add(mBigWindowUser.getUserVo().getUid());
                        } catch (NullPointerException e) {

                        }
                        for (TGroupMicAndHandUpItemVo vo : mDataList) {
                            if (vo != null && vo.getUserVo() != null && vo.getItemType() != 4) {
                                list.add(vo.getUserVo().getUid());
                            }
                        }
                        for (Integer uid : list) {
                            int volume = getUserRealTimeVoiceVolume(uid);
                            intArray.put(uid, volume);
                        }
                        return intArray;
                    }
                }).subscribeOn(HJExecutorManager.executeScheduler()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<SparseIntArray>() {
                    @Override
                    public void accept(SparseIntArray intArray) throws Exception {
                        // Delivered on the main thread to every observer of the group voice-change
                        // observable, which unRegisterListeners empties.
                        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupUserVoiceChangeObservers(intArray);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Scales the raw audio indication for display. A positive level v becomes (v + 1) * 10, so 3
     * becomes 40. Zero and negative values pass through unchanged.
     */
    private int getUserRealTimeVoiceVolume(int uid) {
        int volume = ProxyFactory.getInstance().getVideoProxy().getAudioIndication(uid);
        if (volume > 0) {
            volume += 1;
            volume *= 10;
        }
        return volume;
    }

    /**
     * 处理麦位推送消息
     */
    private void handleMicNotify(TGroupMicListVo list) {

        // Vibrates and toasts when someone else put the current user on a seat: the push type is
        // otherUp, it names the current user, the user appears in the new seat list, and the local
        // status still says not in mic.
        if (list != null && list.getType() == TGroupMicListVo.Type.otherUp && list.getUserId() == CCAccountSDK.getInstance().getUserId() && isInMicList(list) && !GroupStatusManager.getInstance().isInMic()) {
            VibratorUtil.vibrate(RunTimeManager.instance().getApplicationContext(), 100);
            ToastUtils.makeText(RunTimeManager.instance().getApplicationContext(), R.string.live_toast_mic_up_by_other, Toast.LENGTH_SHORT).show();
        }
        List<TGroupUserVo> tList = new ArrayList<>();
        // Rebuilds the user list in seat order. For seats [A, B] and users [B, C, A] the result is
        // [A, B]. A seat whose user is missing adds nothing, so users can end up shorter than
        // mics.
        if (list != null && list.getMics() != null && list.getMics().size() > 0) {
            List<TGroupMicUpVo> mics = list.getMics();
            int lengthM = mics.size();
            if (list.getUsers() != null && list.getUsers().size() > 0) {
                List<TGroupUserVo> users = list.getUsers();
                int lengthU = users.size();
                for (int i = 0; i < lengthM; i++) {
                    int uid = mics.get(i).getUserid();
                    for (int j = 0; j < lengthU; j++) {
                        if (uid == users.get(j).getUid()) {
                            tList.add(users.get(j));
                            break;
                        }
                    }
                }
                list.setUsers(tList);
            } else {
                // A push with seats but no users leaves an empty seat list, so the cache shows no
                // occupied seats.
                mics.clear();
                list.setMics(mics);
            }
        } else {
            if (list != null) {
                // Without seats the user list is emptied too, keeping the two lists consistent.
                list.setUsers(tList);
            }
        }

        // The pushed object itself becomes the cache, so later timeout pushes edit its lists in
        // place.
        mMicInfo = list;
        if (mDelegate != null)
            mDelegate.refreshList(false);
    }

    /**
     * True when any non-null seat in the given list belongs to the current user. It returns false
     * for a null list or a list without seats.
     */
    private boolean isInMicList(TGroupMicListVo list) {
        boolean careJoined = false;
        int myId = CCAccountSDK.getInstance().getUserId();
        if (list != null && list.getMics() != null) {
            for (TGroupMicUpVo mic : list.getMics()) {
                if (mic != null && myId == mic.getUserid()) {
                    careJoined = true;
                    break;
                }
            }
        }
        return careJoined;
    }

    /**
     * 处理麦位过期消息
     */
    private void handleMicTimeOutNotify(TGroupMicListVo list) {
        // Works on the cached mic info, not the pushed list. With no cached lists there is nothing
        // to remove from, so the whole list is redrawn instead.
        List<TGroupMicUpVo> mics = mMicInfo != null ? mMicInfo.getMics() : null;
        List<TGroupUserVo> users = mMicInfo != null ? mMicInfo.getUsers() : null;

        if (mics == null && users == null) {
            if (mDelegate != null)
                mDelegate.refreshList(true);
            return;
        }

        if (list != null && list.getUsers() != null && list.getUsers().size() > 0) {
            List<TGroupUserVo> userVoList = list.getUsers();

            int length = userVoList.size();

            int len2;

            // For each timed-out uid, removes only the first matching seat and the first matching
            // user. The break after remove also stops the loop from reading past the shortened
            // list.
            for (int i = 0; i < length; i++) {

                int uid = userVoList.get(i).getUid();

                if (mics != null) {
                    len2 = mics.size();
                    for (int j = 0; j < len2; j++) {
                        if (uid == mics.get(j).getUserid()) {
                            mics.remove(j);
                            break;
                        }
                    }
                }
                if (users != null) {
                    len2 = users.size();
                    for (int j = 0; j < len2; j++) {
                        if (uid == users.get(j).getUid()) {
                            users.remove(j);
                            break;
                        }
                    }
                }
            }

        }

        if (mDelegate != null)
            mDelegate.refreshList(false);
    }


    /**
     * 处理放下举手推送消息
     */
    private void handleHandDownNotify(TGroupHandDownNotifyVo tGroupHandDownNotifyVo) {
        // Reuses the cached lists when present and otherwise starts with empty ones. The new lists
        // are written back only when the push carries users, so an empty push just triggers a
        // redraw.
        List<TGroupUserVo> users = mHandInfo != null && mHandInfo.getUsers() != null ? mHandInfo.getUsers() : new ArrayList<TGroupUserVo>();
        List<TGroupHandUpVo> handups = mHandInfo != null && mHandInfo.getHandups() != null ? mHandInfo.getHandups() : new ArrayList<TGroupHandUpVo>();
        if (mHandInfo == null) {
            mHandInfo = new TGroupHandListVo();
        }
        if (tGroupHandDownNotifyVo != null && tGroupHandDownNotifyVo.getUsers() != null && tGroupHandDownNotifyVo.getUsers().size() > 0) {
            List<TGroupUserVo> downUsers = tGroupHandDownNotifyVo.getUsers();

            int downLen = downUsers.size();

            // Removes only the first entry per uid from each list, and the inner loops re-read
            // size after each removal.
            for (int i = 0; i < downLen; i++) {
                int uid = downUsers.get(i).getUid();
                for (int j = 0; j < users.size(); j++) {
                    if (uid == users.get(j).getUid()) {
                        users.remove(j);
                        break;
                    }
                }
                for (int j = 0; j < handups.size(); j++) {
                    if (uid == handups.get(j).getUid()) {
                        handups.remove(j);
                        break;
                    }
                }
            }

            mHandInfo.setUsers(users);
            mHandInfo.setHandups(handups);
        }

        if (mDelegate != null)
            mDelegate.refreshList(false);
    }

    /**
     * 处理举手推送消息
     */
    private void handleHandUpNotify(TGroupHandUpNotifyVo tGroupHandUpNotifyVo) {
        // Appends the raised users without checking for existing entries, so a uid pushed twice
        // shows up twice.
        List<TGroupUserVo> users = mHandInfo != null && mHandInfo.getUsers() != null ? mHandInfo.getUsers() : new ArrayList<TGroupUserVo>();
        List<TGroupHandUpVo> handups = mHandInfo != null && mHandInfo.getHandups() != null ? mHandInfo.getHandups() : new ArrayList<TGroupHandUpVo>();
        if (mHandInfo == null) {
            mHandInfo = new TGroupHandListVo();
        }

        if (tGroupHandUpNotifyVo != null && tGroupHandUpNotifyVo.getUsers() != null && tGroupHandUpNotifyVo.getUsers().size() > 0) {
            List<TGroupUserVo> handUpUsers = tGroupHandUpNotifyVo.getUsers();

            users.addAll(handUpUsers);
            int uidLen = handUpUsers.size();

            // One hand-up record per new user, all sharing the push's micstate.
            for (int i = 0; i < uidLen; i++) {
                TGroupHandUpVo tmp = new TGroupHandUpVo();
                tmp.setMicstate(tGroupHandUpNotifyVo.getMicstate());
                tmp.setUid(handUpUsers.get(i).getUid());
                handups.add(tmp);
            }

            mHandInfo.setUsers(users);
            mHandInfo.setHandups(handups);
        }

        if (mDelegate != null)
            mDelegate.refreshList(false);
    }

    /**
     * Only for an invitation aimed at the current user. It looks up who sent the video invite in
     * the group's self info and re-posts it as a local invite notify. Nothing is posted when the
     * inviter id is 0 or the info is missing.
     */
    private void inviteVideoProcess(TGroupActiveUserVo vo) {
        if (vo.getUid() == CCAccountSDK.getInstance().getUserId()) {
            TGroupInviteVideoNotifyVo notifyVo = new TGroupInviteVideoNotifyVo();
            notifyVo.setGroupId(getGroupId());
            notifyVo.setAffectedUser(vo);

            GroupSelfInfo info = GroupServiceImpl.INSTANCE.getGroupSelfInfo((long) getGroupId());
            int uid = 0;
            UserInfo userInfo = null;
            if (info != null && info.getMvInviteInfo() != null) {
                uid = info.getMvInviteInfo().getInviteId();
                userInfo = info.getMvInviteInfo().getUser();
            }

            if (uid != 0) {
                TGroupUserVo userVo = new TGroupUserVo();
                userVo.setUid(uid);
                if (userInfo != null) {
                    userVo.setAcc(userInfo.getAccount());
                    userVo.setGnick(userInfo.getGroupNick());
                    userVo.setNick(userInfo.getUserNick());
                }
                notifyVo.setOperator(userVo);
                ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupInviteVideo(getGroupId(), notifyVo);
            }
        }
    }

    /**
     * Builds a mic-up request notify from the group's stored mic-invite info and posts it. It is
     * skipped when no inviter id is stored. It is called only after the server list showed the
     * current user invited.
     */
    private void inviteMicProcess() {
        TGroupInviteMicNotifyVo notifyVo = new TGroupInviteMicNotifyVo();
        notifyVo.setGroupId(getGroupId());
        int uid = 0;
        UserInfo userInfo = null;
        GroupSelfInfo info = GroupServiceImpl.INSTANCE.getGroupSelfInfo((long) getGroupId());
        if (info != null && info.getMicInviteInfo() != null) {
            uid = info.getMicInviteInfo().getInviteId();
            userInfo = info.getMicInviteInfo().getUser();
        }

        if (uid != 0) {
            TGroupUserVo userVo = new TGroupUserVo();
            userVo.setUid(uid);
            if (userInfo != null) {
                userVo.setAcc(userInfo.getAccount());
                userVo.setGnick(userInfo.getGroupNick());
                userVo.setNick(userInfo.getUserNick());
            }
            notifyVo.setOperatorUserVo(userVo);
            ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyTGroupMicUpMeRequest(getGroupId(), notifyVo);
        }
    }

    private Observable buildInviteMicListObservable() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> e) throws Exception {
                InviteListCallback callback = new InviteListCallback() {
                    @Override
                    public void invoke(int result, long groupId, ArrayList<Long> inviteIds, ArrayList<UserInfo> inviteUserInfos) {
                        // On success the invite set is replaced with the server list. true is
                        // emitted only if the current user's id is in it, comparing a Long against
                        // an int, so uninvited users emit nothing.
                        if (result == 0 && inviteIds != null) {
                            mInviteMicSet.clear();
                            if (inviteIds.size() > 0) {
                                mInviteMicSet.addAll(inviteIds);
                            }

                            for (Long inviteId : inviteIds) {
                                if (inviteId == CCAccountSDK.getInstance().getUserId()) {
                                    e.onNext(true);
                                    break;
                                }
                            }
                        }
                        // Completes on every result, including errors, so the merged stream in
                        // synchronizeListData can still finish.
                        e.onComplete();
                    }
                };

                GroupServiceImpl.INSTANCE.getMicInviteList((long) getGroupId(), callback);
            }
        });
    }

    /**
     * Loads mic, hand, video-invite and mic-invite lists in parallel. Each source completes even
     * when its request fails, so onComplete normally runs once all four have answered. The video
     * list loads separately and finishes on its own schedule.
     */
    public void synchronizeListData() {
        Observable.mergeArray(buildMicListObservable(),
                buildHandListObservable(),
                buildInviteListObservable(mGroupId),
                buildInviteMicListObservable())
                .subscribeOn(HJExecutorManager.executeScheduler())// 订阅在后台调度器上执行
                .observeOn(AndroidSchedulers.mainThread())// Observable onNext, onCompleted,onError都在Android的主线程（即UI线程）中执行
                .subscribe(new io.reactivex.Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object ability) {
                        // The mic and hand sources already stored their results into fields inside
                        // their callbacks, so only the invite list and the mic-invite flag are
                        // handled here. Other values fall through both branches.
                        if (ability instanceof List) {
                            List<TGroupActiveUserVo> tmpList = (List<TGroupActiveUserVo>) ability;
                            for (TGroupActiveUserVo vo : tmpList) {
                                // Only entries flagged as video invites enter the map, and each
                                // one is checked in case it invites the current user.
                                if (vo.isInviteVideo()) {
                                    mInviteMap.put(vo.getUid(), vo);
                                    inviteVideoProcess(vo);
                                }
                            }
                        } else if (ability instanceof Boolean) {
                            if ((Boolean) ability == true) {
                                inviteMicProcess();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        // Uses the freshly loaded mic info to give the same vibrate-and-toast
                        // alert that handleMicNotify gives, when the server shows the user seated
                        // but the local status does not.
                        boolean isInMic = isInMicList(mMicInfo);
                        if (isInMic && !GroupStatusManager.getInstance().isInMic()) {
                            VibratorUtil.vibrate(RunTimeManager.instance().getApplicationContext(), 100);
                            ToastUtils.makeText(RunTimeManager.instance().getApplicationContext(), R.string.live_toast_mic_up_by_other, Toast.LENGTH_SHORT).show();
                        }

                        if (mDelegate != null) {
                            mDelegate.refreshList(true);

                            // The local in-mic status is written from the server seat list and
                            // handed to the delegate to restore the mic. This happens only when a
                            // delegate is attached.
                            boolean myselfInMic = false;
                            if (mMicInfo != null && mMicInfo.getMics() != null) {
                                for (TGroupMicUpVo mic : mMicInfo.getMics()) {
                                    if (mic.getUserid() == CCAccountSDK.getInstance().getUserId()) {
                                        myselfInMic = true;
                                        break;
                                    }
                                }
                            }
                            GroupStatusManager.getInstance().setInMic(myselfInMic);
                            mDelegate.recoverMic(myselfInMic);
                        }

                        isLoad = true;
                    }
                });

        loadVideoList();
    }

    private void loadVideoList() {
        // Emits the video list only when the request succeeds with a non-null user list. A failure
        // just completes the stream without any video events.
        Observable.create(new ObservableOnSubscribe<TGroupVideoListVo>() {
            @Override
            public void subscribe(final ObservableEmitter<TGroupVideoListVo> e) throws Exception {

                ProxyCallBack<TGroupVideoListVo> callBack = new ProxyCallBack<TGroupVideoListVo>() {
                    @Override
                    public void onSuccess(TGroupVideoListVo cloudroomMultipleVideoListVo) {
                        if (cloudroomMultipleVideoListVo != null && cloudroomMultipleVideoListVo.getUsers() != null) {
                            e.onNext(cloudroomMultipleVideoListVo);
                            e.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(Integer integer, String s) {
                        e.onComplete();
                    }
                };

                ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().getVideoList(mGroupId, callBack);
            }
        }).subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<TGroupVideoListVo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TGroupVideoListVo cloudroomMultipleVideoListVo) {
                        // Forgets the local stream before replaying the list, so a list without
                        // the current user leaves hasLocalVideo false.
                        clearLocalVideoData();

                        List<TGroupMediaUserVo> videoUsers = cloudroomMultipleVideoListVo.getUsers();

                        // Replays each listed stream through the same listener methods the push
                        // path uses, with the current user going to onVideoLocalAdd.
                        for (TGroupMediaUserVo userVo : videoUsers) {
                            if (userVo != null) {
                                if (userVo.getUid() == CCAccountSDK.getInstance().getUserId()) {
                                    localVideoUser = userVo;
                                    if (mVideoStateChangeListener != null) {
                                        mVideoStateChangeListener.onVideoLocalAdd(userVo);
                                    }
                                } else {
                                    if (mVideoStateChangeListener != null) {
                                        mVideoStateChangeListener.onVideoAdd(userVo);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void clearLocalVideoData() {
        localVideoUser = null;
    }

    /**
     * Empties cached list, mic, hand and invite state. mBigWindowUser, mStatus, isLoad and any
     * registered listeners are left as they are.
     */
    public void reset() {
        clearLocalVideoData();
        mDataList.clear();
        mHandInfo = null;
        mMicInfo = null;
        mInviteMap.clear();
        mInviteMicSet.clear();
    }

    private Observable buildMicListObservable() {
        return Observable.create(new ObservableOnSubscribe<TGroupMicListVo>() {
            @Override
            public void subscribe(final ObservableEmitter<TGroupMicListVo> e) throws Exception {
                ProxyCallBack<TGroupMicListVo> callBack = new ProxyCallBack<TGroupMicListVo>() {
                    @Override
                    public void onSuccess(TGroupMicListVo list) {
                        // Stores the result before emitting it, so mMicInfo is already set when
                        // the merged onComplete reads it.
                        mMicInfo = list;
                        e.onNext(list);
                        e.onComplete();
                    }

                    @Override
                    public void onFailure(Integer integer, String s) {
                        e.onComplete();
                    }
                };

                ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().getMicList(mGroupId, callBack);
            }
        });
    }

    private Observable<TGroupHandListVo> buildHandListObservable() {
        return Observable.create(new ObservableOnSubscribe<TGroupHandListVo>() {
            @Override
            public void subscribe(final ObservableEmitter<TGroupHandListVo> e) throws Exception {
                ProxyCallBack<TGroupHandListVo> callBack = new ProxyCallBack<TGroupHandListVo>() {
                    @Override
                    public void onSuccess(TGroupHandListVo list) {
                        // The hand list is likewise cached before it is emitted.
                        mHandInfo = list;
                        e.onNext(list);
                        e.onComplete();
                    }

                    @Override
                    public void onFailure(Integer integer, String s) {
                        e.onComplete();
                    }
                };

                ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().getHandUpList(mGroupId, callBack);
            }
        });
    }

    /**
     * Static and keyed by the given group id, so other code can fetch the invite list without an
     * instance. It emits the list on success and only completes on failure.
     */
    public static Observable<List<TGroupActiveUserVo>> buildInviteListObservable(final int groupId) {
        return Observable.create(new ObservableOnSubscribe<List<TGroupActiveUserVo>>() {
            @Override
            public void subscribe(final ObservableEmitter e) throws Exception {
                ProxyCallBack<List<TGroupActiveUserVo>> callBack = new ProxyCallBack<List<TGroupActiveUserVo>>() {
                    @Override
                    public void onSuccess(List<TGroupActiveUserVo> list) {
                        e.onNext(list);
                        e.onComplete();
                    }

                    @Override
                    public void onFailure(Integer integer, String s) {
                        e.onComplete();
                    }
                };

                ProxyFactory.getInstance().getTGroupMicAndHandUpProxy().getInviteList(groupId, callBack);
            }
        });
    }

    /**
     * 单击头像事件回调
     *
     * @param headIconPosition
     */
    public void clickHeadImage(int headIconPosition) {
        if (mDataList.size() > headIconPosition) {
            TGroupUserVo userVo = mDataList.get(headIconPosition).getUserVo();
            if (userVo != null && mVideoStateChangeListener != null) {
                mVideoStateChangeListener.onUserHeadIconClick(userVo.getUid(), 2);
            }
        }
    }

    /**
     * 单击视频事件回调
     *
     * @param videoPosition
     */
    public void clickVideo(int videoPosition) {
        if (mDataList.size() > videoPosition) {
            LogUtils.d(TAG, "onWholeBoardOnClick onClick:" + videoPosition);

            if (mVideoStateChangeListener != null) {
                mVideoStateChangeListener.onVideoClick(mDataList.get(videoPosition));
            }
        }
    }

    /**
     * Checks run in a fixed order and the first hit wins: the lecturer returns 1, the big-window
     * user returns 2, and then the first row for this uid decides. Item type 3 returns 3, type 4
     * returns 4, other types return 0, and not being found at all also returns 0.
     */
    public int getUserStatus(int uid) {
        if (isLectureOwner(uid)) {
            return 1;
        }

        if (mBigWindowUser != null && mBigWindowUser.getUserVo() != null) {
            int bigUid = mBigWindowUser.getUserVo().getUid();
            if (bigUid == uid) {
                return 2;
            }
        }

        if (mDataList != null) {
            int len = mDataList.size();
            for (int i = 0; i < len; i++) {
                TGroupMicAndHandUpItemVo item = mDataList.get(i);
                if (item != null && item.getUserVo() != null && uid == item.getUserVo().getUid()) {
                    // A type-2 row returns 2 only when its content type is at or after
                    // video_teacher in enum order; any other type-2 row does not return, and the
                    // scan moves on to later rows.
                    if (item.getItemType() == 2) {
                        ContentInfo.Type type = item.getContentInfoType();
                        if (type.ordinal() >= ContentInfo.Type.video_teacher.ordinal()) {
                            return 2;//正在讲课
                        }
                    } else if (item.getItemType() == 3) {
                        return 3;
                    } else if (item.getItemType() == 4) {
                        return 4;
                    } else {
                        return 0;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * True only when the group's activity info names a lecturer whose id equals uid. Missing info
     * returns false.
     */
    public boolean isLectureOwner(int uid) {
        ActivityInfo activityInfo = GroupServiceImpl.INSTANCE.getActivityInfo((long) mGroupId);
        if (activityInfo != null && activityInfo.getLecturer() != null) {
            return uid == activityInfo.getLecturer().getUserId();
        } else {
            return false;
        }
    }

    //Follow this user
    public void follow(int pos, Context context) {
        // Ignores out-of-range positions and rows without a user. The callback is moved to the
        // main thread before reaching the delegate.
        if (mDataList.size() > pos && pos >= 0) {
            TGroupUserVo userVo = mDataList.get(pos).getUserVo();
            if (userVo == null) {
                return;
            }

            int followUserId = userVo.getUid();
            // Registered users send their access token; other users send an empty token.
            String token = (CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "");
            ProxyFactory.getInstance().getPersonProxy().requestFollow(token, followUserId,
                    ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<PersonFollowResVo>() {

                        @Override
                        public void onSuccess(PersonFollowResVo personFollowResVo) {
                            if (mDelegate != null) {
                                mDelegate.followSuccess(personFollowResVo);
                            }
                        }

                        @Override
                        public void onFailure(Integer integer, String s) {
                            LogUtils.d(TAG, "onFailure msg:" + s);
                        }
                    })
            );
            // The analytics event is sent right after the request is issued, whether or not the
            // follow later succeeds.
            HashMap<String, Object> map = new HashMap<>();
            map.put("channel", "live_btn");
            map.put("userid", userVo.getUid());
            map.put("followerid", String.valueOf(CCAccountSDK.getInstance().getUserId()));
            map.put("action", "live_follow");
            map.put("type", "other");
            map.put("source", "android");
            BIReportUtils.onEvent(context, "ralnotor_user_profile_follow_action", map);
        }
    }

    /**
     * Unregistered users are matched by their anonymous id. Any row holding that user counts,
     * whatever its item type.
     */
    public boolean isMyselfInMicList() {
        boolean isMicOn = false;
        int uid = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountSDK.getInstance().getUserId() : CCAccountDataManager.getInstance().getAnonymousId();
        for (TGroupMicAndHandUpItemVo item : mDataList) {
            if (item != null && item.getUserVo() != null) {
                if (uid == item.getUserVo().getUid()) {
                    isMicOn = true;
                    break;
                }
            }
        }
        return isMicOn;
    }

    /**
     * True only when the map has an entry for uid that is flagged as a video invite.
     */
    public boolean isInvitedVideo(int uid) {
        TGroupActiveUserVo vo = mInviteMap.get(uid);
        boolean inVited = vo != null ? vo.isInviteVideo() : false;
        return inVited;
    }

    public boolean isInInvitedMicList(int uid) {
        return mInviteMicSet.contains((long) uid);
    }

    public boolean hasLocalVideo() {
        return localVideoUser != null;
    }

    /**
     * After next(), previousIndex gives the index of the row just returned. A uid not in the list
     * also returns 0, the same as a match in the first row.
     */
    public int getOperatorPosition(int uid) {
        ListIterator<TGroupMicAndHandUpItemVo> iterator = mDataList.listIterator();
        while (iterator.hasNext()) {
            TGroupMicAndHandUpItemVo item = iterator.next();
            if (item != null && item.getUserVo() != null && item.getUserVo().getUid() == uid) {
                return iterator.previousIndex();
            }
        }
        return 0;
    }

    /**
     * Scans the cached hand-up users. It returns false when no hand info has arrived or the list
     * is empty.
     */
    public boolean isUserHandUp(int uid) {
        if (mHandInfo != null) {
            List<TGroupUserVo> handupuserlist = mHandInfo.getUsers();
            if (!ArrayUtils.isEmpty(handupuserlist)) {
                for (TGroupUserVo item : handupuserlist) {
                    if (uid == item.getUid()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
