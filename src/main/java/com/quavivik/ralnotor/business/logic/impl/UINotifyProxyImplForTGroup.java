/*
 * Routes group notifications from the code that detects them to the callbacks and observables that
 * react to them. Three delivery paths sit side by side. The first is a set of callback maps and
 * sets that notify methods look up and call directly. The second is the inherited
 * ConcurrentPublisher: notify methods publish TGroupNotifySubjectVo envelopes, and subscribers
 * receive them only after passing group, payload-class and identity filters. The third is a set of
 * lazily created observables that notify methods fire only once a getter has built them. For any
 * notification to arrive, the matching register or getter call must come before the notify call,
 * because the maps, set and observables keep no record of earlier notifications.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.util.Log;
import android.util.Pair;

import com.quavivik.ralnotor.api.im.notice.model.NoticeVO;
import com.quavivik.ralnotor.business.HJObservable;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.observable.HideFlowObservable;
import com.quavivik.ralnotor.business.content.observable.NoticeNotifyObservable;
import com.quavivik.ralnotor.business.content.observable.RelayVideoObservable;
import com.quavivik.ralnotor.business.content.observable.ThirdMediaPlayObservable;
import com.quavivik.ralnotor.business.content.vo.ProgramListVo;
import com.quavivik.ralnotor.business.discuss.vo.DiscussActiveNtfVo;
import com.quavivik.ralnotor.business.discuss.vo.DiscussListModifyNtfVo;
import com.quavivik.ralnotor.business.groupmember.object.PrivateNtfVo;
import com.quavivik.ralnotor.business.logic.UINotifyProxyForTGroup;
import com.quavivik.ralnotor.business.logic.object.FlowInfo;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.RestNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupLaserPenNotify;
import com.quavivik.ralnotor.business.logic.object.TGroupPptNotify;
import com.quavivik.ralnotor.business.logic.object.TGroupProgramNotify;
import com.quavivik.ralnotor.business.logic.object.TGroupStopLiveNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupVideoNotify;
import com.quavivik.ralnotor.business.logic.object.TGroupWBAuthorizeNotify;
import com.quavivik.ralnotor.business.logic.object.TGroupWBNotify;
import com.quavivik.ralnotor.business.logic.object.TGroupWhiteBoardNotify;
import com.quavivik.ralnotor.business.tgroup.flower.object.TGroupFlowerBaseVo;
import com.quavivik.ralnotor.business.tgroup.flower.object.TGroupFlowerPresentVo;
import com.quavivik.ralnotor.business.tgroup.flower.object.TGroupRecvResVo;
import com.quavivik.ralnotor.business.tgroup.object.IllegalNotificationVo;
import com.quavivik.ralnotor.business.tgroup.object.LiveOperatorStateVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupAcceptInviteNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupAnnouncementNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupContentUnreadMsgCountNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupHandDownNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteMicCancelNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteMicChangeNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteMicNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteMicrophoneNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInvitePptNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoAnswerNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoCancelNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoListNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteVideoNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupInviteWriteNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupLiveSaleNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicListVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicReplyInviteNotifyVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupNoticeVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupNotifySubjectVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupOpenClassVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRecentlyRecordVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRemainTimeVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupRemindStopLiveVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupSilentListNtfVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupTopToolNtfVO;
import com.quavivik.ralnotor.business.tgroup.object.TGroupUserNumChangedVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoQueueNtfVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoUsableTimeVo;
import com.quavivik.ralnotor.business.tgroup.object.TGroupVideoVisibleVo;
import com.quavivik.ralnotor.business.tgroup.observer.GroupActiveNumObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupActiveObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupAnswerCardOpenObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupAppBitmaskObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupBoardContentObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupDataInfoChangeObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupEngineTypeObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupFlowVisibleObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupFuncUseBitmaskObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupGNickChangeObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupJoinGroupObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupLeaveGroupObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupLeaveWithHangObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupMediaInitedObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupMuteObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupMuteSetObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupMySelfObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupOperateObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupOtherBitmaskObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupPowerObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupProgramListObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupPropsRedDotObservable;
import com.quavivik.ralnotor.business.tgroup.observer.GroupUserKickObservable;
import com.quavivik.ralnotor.business.tgroup.observer.MediaInfoRequestObservable;
import com.quavivik.ralnotor.business.tgroup.ppt.object.PPTInteractSetVo;
import com.quavivik.ralnotor.business.tgroup.quiz.object.ACInfo;
import com.quavivik.ralnotor.business.tgroup.quiz.object.ACOptionInfo;
import com.quavivik.ralnotor.business.tgroup.quiz.object.TGroupQuizBaseVo;
import com.quavivik.ralnotor.business.tgroup.reward.object.TGroupGiftNtfVo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher;
import com.quavivik.ralnotor.model.business.GroupLiveInfoChangedVo;
import com.quavivik.ralnotor.model.business.GroupLiveUsableTimeVo;
import com.quavivik.ralnotor.model.business.group.TGroupActiveInfoVo;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;
import com.quavivik.ralnotor.model.content.ProtectionConfigVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Typing the inherited publisher on TGroupNotifySubjectVo makes publish and subscribe work on
 * envelopes that pair a group id with a payload object. The Filter helpers below compare those
 * envelopes against the group, payload class or identity chosen at registration.
 */
public class UINotifyProxyImplForTGroup extends ConcurrentPublisher<TGroupNotifySubjectVo> implements UINotifyProxyForTGroup {

    /**
     * Declared volatile so that a thread reading a non-null value in getInstance's unlocked first
     * check also sees a fully constructed object, as the Java memory model requires for
     * double-checked locking.
     */
    private static volatile UINotifyProxyImplForTGroup instance;

    /**
     * Log tag; the only use here is the debug line in register_Id_Type.
     */
    private final String TAG = "UINotifyProxyForTGroup";
    /**
     * This zero-length array serves only as a monitor. getInstance and every lazy observable
     * getter lock on it, so all of those creations run one at a time across the whole class.
     */
    private static byte[] lock = new byte[0];

    /**
     * Static, so it outlives any single caller. The key is String.valueOf(groupId), so group 42
     * maps to "42". A map holds one value per key, so a second register for the same group
     * silently replaces the first callback.
     */
    private static Map<String, NotifyCallBack<TGroupOpenClassVo>> groupOpenClassPool = new ConcurrentHashMap<>();

    /**
     * Keyed by the id text, as the other static pools are. The stored value is the object returned
     * by CurrentThread2MainThread, not the caller's callback; unregistering works by id alone, so
     * the caller never needs that returned object.
     */
    private static Map<String, NotifyCallBack<List<TGroupUserVo>>> groupCloseClassPool = new ConcurrentHashMap<>();

    /**
     * This is the only static pool holding several callbacks per key. Its register and unregister
     * methods lock on the map itself so that the read-modify-write of each per-id list is not
     * interleaved.
     */
    private static Map<String, List<NotifyCallBack<Long>>> groupActiveInfoPool = new ConcurrentHashMap<>();

    /**
     * Holds one callback per id; notifyTGroupActiveUpdate passes the id itself as the payload.
     */
    private static Map<String, NotifyCallBack<Long>> groupActiveUpdatePool = new ConcurrentHashMap<>();

    /**
     * Holds one answer-card callback per id, stored through the CurrentThread2MainThread wrapper.
     */
    private static Map<String, NotifyCallBack<TGroupQuizBaseVo>> groupAnswerCardPool = new ConcurrentHashMap<>();

    // 升降麦
    private static Map<String, NotifyCallBack<TGroupHandDownNotifyVo>> handNotifyPool = new ConcurrentHashMap<>();

    /**
     * PPT pool: one wrapped callback per id, replaced on re-registration and removed only by id.
     */
    private static Map<String, NotifyCallBack<TGroupPptNotify>> pptNotifyPool = new ConcurrentHashMap<>();

    /**
     * Laser pen pool, keyed and wrapped the same way as the PPT pool.
     */
    private static Map<String, NotifyCallBack<TGroupLaserPenNotify>> laserPenNotifyPool = new ConcurrentHashMap<>();

    /**
     * Whiteboard pool; it is separate from wbNotifyPool, and each of the two has its own register,
     * unregister and notify trio.
     */
    private static Map<String, NotifyCallBack<TGroupWhiteBoardNotify>> whiteBoardNotifyPool = new ConcurrentHashMap<>();

    // 礼物送出
    private static Map<String, NotifyCallBack<TGroupFlowerBaseVo>> flowerIncSendNotifyPool = new ConcurrentHashMap<>();

    // 礼物接收
    private static Map<String, NotifyCallBack<TGroupRecvResVo>> flowerRecvNotifyPool = new ConcurrentHashMap<>();

    // 礼物赠送
    private static Map<String, NotifyCallBack<TGroupFlowerPresentVo>> flowerPresentNotifyPool = new ConcurrentHashMap<>();

    private static Map<String, NotifyCallBack<TGroupMicListVo>> micNotifyPool = new ConcurrentHashMap<>();

    // 多连麦相关通知
    private static Map<String, NotifyCallBack<TGroupVideoNotify>> videoNotifyPool = new ConcurrentHashMap<>();

    // 自己上麦下麦通知
    private static Map<String, NotifyCallBack<String>> micMeStatusChangedNotifyPool = new ConcurrentHashMap<>();

    // 身份变化通知
    private static Map<String, NotifyCallBack<Long>> userIdentityChangedNotifyPool = new ConcurrentHashMap<>();

    // 是否有最近播放的贴子
    private static Map<String, NotifyCallBack<TGroupRecentlyRecordVo>> recentlyRecordNotifyPool = new ConcurrentHashMap<>();

    private static Vector<NotifyCallBack<TGroupStopLiveNotifyInfo>> groupStopLiveNotifyPool = new Vector<>();

    // 白板相关回调
    private static Map<String, NotifyCallBack<TGroupWBNotify>> wbNotifyPool = new ConcurrentHashMap<>();

    /**
     * Evaluate pool; the boolean passed to notifyShowEvaluate is boxed and handed through
     * unchanged.
     */
    private static Map<String, NotifyCallBack<Boolean>> evaluateNotifyPool = new ConcurrentHashMap<>();

    // 白板授权相关回调
    private static Vector<NotifyCallBack<TGroupWBAuthorizeNotify>> wbAuthorizeNotifyPool = new Vector<>();

    private static Vector<NotifyCallBack<TGroupWBAuthorizeNotify>> wbDeAuthorizeNotifyPool = new Vector<>();

    /**
     * Answer-card open pool. Four separate AC pools hold open, commit, publish and close, so
     * registering for one never subscribes to another.
     */
    private static Map<String, NotifyCallBack<ACInfo>> groupACOpenPool = new ConcurrentHashMap<>();

    /**
     * Holds the callback for the commit events; it has the same ACOptionInfo payload type as the
     * publish pool but is a distinct map.
     */
    private static Map<String, NotifyCallBack<ACOptionInfo>> groupACCommitPool = new ConcurrentHashMap<>();

    /**
     * Holds the callback for the publish events, keyed by group id text.
     */
    private static Map<String, NotifyCallBack<ACOptionInfo>> groupACPublishPool = new ConcurrentHashMap<>();

    /**
     * Holds the close callback, whose payload is a boxed Integer that is passed through as is,
     * null included.
     */
    private static Map<String, NotifyCallBack<Integer>> groupACClosePool = new ConcurrentHashMap<>();

    /**
     * Video usable time pool: one wrapped callback per id.
     */
    private static Map<String, NotifyCallBack<TGroupVideoUsableTimeVo>> videoUsableTimeNotifyPool = new ConcurrentHashMap<>();

    // 收到打赏消息的回调, 用于消息
    private static Map<String, NotifyCallBack<TGroupGiftNtfVo>> receiveGiftForMsgNotifyPool = new ConcurrentHashMap<>();

    // 收到打赏消息的回调, 用于动画
    private static Map<String, NotifyCallBack<TGroupGiftNtfVo>> receiveGiftForAnimationNotifyPool = new ConcurrentHashMap<>();

    // 直播间信息发生变化
    private static Vector<NotifyCallBack<GroupLiveInfoChangedVo>> groupLiveInfoChangedCallBack = new Vector<>();

    // PPT互动设置变化
    private static Map<String, NotifyCallBack<PPTInteractSetVo>> groupPptInteractSetNotifyPool = new ConcurrentHashMap<>();

    /**
     * Full-name setting pool: one wrapped boolean callback per group.
     */
    private static Map<String, NotifyCallBack<Boolean>> groupUserFullNameNotifyPool = new ConcurrentHashMap<>();

    /**
     * 频道内容版权控制，权限回调
     */
    private static Map<String, NotifyCallBack<ProtectionConfigVo>> groupContentCopyrightSettingNotifyPool = new ConcurrentHashMap<>();

    // 讨论数量回调
    private static Map<String, NotifyCallBack<Integer>> discussNumNotifyPool = new ConcurrentHashMap<>();

    //群内活跃人数
    private GroupActiveNumObservable userListObservable;
    /**
     * Like most observable fields below, this stays null until its getter creates it under lock.
     * Until then its notify method returns without doing anything.
     */
    private GroupMySelfObservable mySelfObservable;
    /**
     * This is the only observable field marked volatile. As a result, notifyPowerObservers, which
     * reads it without the lock, is guaranteed to see an instance created by getPowerObservable on
     * another thread.
     */
    private volatile GroupPowerObservable powerObservable;
    /**
     * Filled lazily by getActiveObservable; notifyActiveObservers forwards an int to it.
     */
    private GroupActiveObservable activeObservable;
    //群直播界面底部条信息更新
    private HJObservable groupLiveBarObservable;

    /**
     * A plain HJObservable rather than a dedicated subclass. Its notify method therefore accepts
     * any Object value and forwards it untouched.
     */
    private HJObservable groupLiveMediaInfoObservable;

    /**
     * Created by getGroupBoardContentObservable. notifyGroupBoardContentUpdate pushes
     * ProgramListVo values into it.
     */
    private GroupBoardContentObservable groupBoardContentObservable;
    /**
     * Created by getProgramListObservable; it receives TGroupProgramNotify values from
     * notifyProgramListUpdate.
     */
    private GroupProgramListObservable groupProgramListObservable;
    /**
     * Created by getGroupLeaveWithHangObservable; its notify method sends no argument.
     */
    private GroupLeaveWithHangObservable groupLeaveWithHangObservable;
    /**
     * Created by getGroupUserKickObservable; it receives the kicked user's id.
     */
    private GroupUserKickObservable groupUserKickObservable;
    /**
     * Red-dot observable. notifyFlowerIncSend reaches it through a getter that creates it on
     * demand, so it may exist before any UI asks for it.
     */
    private GroupPropsRedDotObservable mGroupPropsRedDotObservable;
    /**
     * Created by getGroupAnswerCardOpenObservable. This class has no notify method for it, so
     * whoever holds the returned object drives it.
     */
    private GroupAnswerCardOpenObservable groupAnswerCardOpenObservable;
    /**
     * Created by getGroupDataInfoChangeObservable; no notify wrapper exists in this class.
     */
    private GroupDataInfoChangeObservable groupDataInfoChangeObservable;

    /**
     * The five fields from here down are created by their getters, and no notify wrapper here
     * fires them.
     */
    private GroupOtherBitmaskObservable otherBitmaskObservable;
    private GroupFuncUseBitmaskObservable funcUseBitmaskObservable;
    private GroupMediaInitedObservable groupMediaInitedObservable;
    private GroupAppBitmaskObservable appBitmaskObservable;
    private GroupEngineTypeObservable engineTypeObservable;

    /**
     * Created by getMediaInfoRequestObservable; no notify wrapper exists for it here.
     */
    private MediaInfoRequestObservable mediaInfoRequestObservable;

    /**
     * Created by getGroupJoinGroupObservable; notifyJoinGroupObservers sends it the group id.
     */
    private GroupJoinGroupObservable groupJoinGroupObservable;
    /**
     * Created by getGroupLeaveGroupObservable; notifyLeaveGroupObservers sends it the group id.
     */
    private GroupLeaveGroupObservable groupLeaveGroupObservable;

    /**
     * A generic HJObservable, so notifyGroupUserVoiceChangeObservers accepts and forwards any
     * Object.
     */
    private HJObservable groupUserVoiceChangeObservable;

    /**
     * Created by getThirdMediaPlayObservable; its notify method sends no argument.
     */
    private ThirdMediaPlayObservable thirdMediaPlayObservable;

    /**
     * Unlike its neighbours, this field is static and so belongs to the class rather than to the
     * instance. It is still created lazily under the same static lock.
     */
    private static GroupFlowVisibleObservable mGroupFlowVisibleObservable;

    //通知消息回调
    private NoticeNotifyObservable noticeNotifyObservable;

    /**
     * Created by getGroupMuteObservable; no notify wrapper exists in this class.
     */
    private GroupMuteObservable groupMuteObservable;

    /**
     * Created by getGroupMuteSetObservableInstance, which is the only method here that touches it.
     */
    private GroupMuteSetObservable groupMuteSetObservable;

    /**
     * Created by getGroupOperateObservable; notifyGroupOperateObservers sends it TGroupNoticeVo
     * values.
     */
    private GroupOperateObservable groupOperateObservable;

    /**
     * Created by getRelayVideoObservable, which is the only method here that touches it.
     */
    private RelayVideoObservable relayVideoObservable;

    /**
     * Created by getHideFlowObservable, which is the only method here that touches it.
     */
    private HideFlowObservable mHideFlowObservable;

    /**
     * Links each caller's NotifyCallBack to the Observer wrapper that register subscribed to the
     * publisher. The caller only holds the callback, so unRegister needs this map to find the
     * object to unsubscribe. Keys are compared with the callback's own equals and hashCode.
     */
    private Map<NotifyCallBack, Observer> observerMap = new ConcurrentHashMap<>();

    /**
     * A copy-on-write set. Adding the same callback twice keeps one entry, and iteration reads a
     * snapshot, so additions and removals during notifyVideoVisible do not disturb the loop.
     */
    private Set<NotifyCallBack<TGroupVideoVisibleVo>> videoVisibleNotifyCallbacks = new CopyOnWriteArraySet<>();

    // 频道中所有讨论中监听消息
    private Map<Long, NotifyCallBack<DiscussActiveNtfVo>> mDiscussActiveChangeMap = new ConcurrentHashMap<>();
    /**
     * An instance map keyed by a boxed Long. Lookups match on numeric value, and a null id throws
     * NullPointerException, because ConcurrentHashMap rejects null keys.
     */
    private Map<Long, NotifyCallBack<DiscussListModifyNtfVo>> mDiscussListModifyMap = new ConcurrentHashMap<>();
    /**
     * Keyed by Long, like the other discuss maps. Its payload is an Android Pair of a Long and an
     * Integer, passed through unchanged.
     */
    private Map<Long, NotifyCallBack<Pair<Long,Integer>>> mDiscussUserCountChangeMap = new ConcurrentHashMap<>();

    // Agora模式变化
    private Map<Long, NotifyCallBack<Integer>> agoraModeChangeMap = new ConcurrentHashMap<>();

    // 全局私聊开启变化
    private Map<Long, NotifyCallBack<PrivateNtfVo>> privateChangeMap = new ConcurrentHashMap<>();

    /**
     * Double-checked locking. Once the instance exists, the unlocked first check returns it
     * without taking the lock. The second check inside the lock stops two threads that both saw
     * null from each building an instance.
     */
    public static UINotifyProxyImplForTGroup getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UINotifyProxyImplForTGroup();
                }
                return instance;
            }
        } else {
            return instance;
        }
    }


    /**
     * Private, so getInstance is the only place an instance is built.
     */
    private UINotifyProxyImplForTGroup() {
    }

    /**
     * Stores the CurrentThread2MainThread result under the group id text, replacing any callback
     * already registered for that group.
     */
    @Override
    public void registerTGroupOpenClassNotifyCallBack(long groupId, NotifyCallBack<TGroupOpenClassVo> callBack) {
        groupOpenClassPool.put(String.valueOf(groupId), ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    /**
     * Removes by id alone. Any caller can therefore drop the callback that another caller
     * registered for the same group.
     */
    @Override
    public void unregisterTGroupOpenClassNotifyCallBack(long groupId) {
        groupOpenClassPool.remove(String.valueOf(groupId));
    }

    /**
     * A group with no registered callback drops the notification without error. Otherwise the
     * stored object's onNotify is called synchronously from this method.
     */
    @Override
    public void notifyTGroupOpenClass(long groupId, TGroupOpenClassVo vo) {
        NotifyCallBack<TGroupOpenClassVo> callBack = groupOpenClassPool.get(String.valueOf(groupId));
        if (callBack != null) {
            callBack.onNotify(vo);
        }
    }

    /**
     * Same one-per-id scheme as the open-class pool. A second registration for the id displaces
     * the first.
     */
    @Override
    public void registerTGroupCloseClassNotifyCallBack(long id, NotifyCallBack<List<TGroupUserVo>> callBack) {
        groupCloseClassPool.put(String.valueOf(id), ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    @Override
    public void unregisterTGroupCloseClassNotifyCallBack(long id) {
        // Removes whatever callback holds this id; nothing is compared.
        groupCloseClassPool.remove(String.valueOf(id));
    }

    /**
     * The list is handed to the stored callback as is; nothing is copied or checked for null or
     * emptiness here.
     */
    @Override
    public void notifyTGroupCloseClass(long id, List<TGroupUserVo> vo) {
        NotifyCallBack<List<TGroupUserVo>> callBack = groupCloseClassPool.get(String.valueOf(id));
        if (callBack != null) {
            callBack.onNotify(vo);
        }
    }

    /**
     * Unlike the other static pools, callbacks are stored unwrapped and appended to a per-id list.
     * Without the lock, two first-time registrants for one id could each create a list, and one
     * put would discard the other's callback.
     */
    @Override
    public void registerTGroupActiveInfoNotifyCallBack(long id, NotifyCallBack<Long> callBack) {
        synchronized (groupActiveInfoPool) {
            List<NotifyCallBack<Long>> callBacks = groupActiveInfoPool.get(String.valueOf(id));
            if (callBacks == null) {
                // A copy-on-write list is used so that notifyTGroupActiveInfo can iterate without
                // holding this lock.
                callBacks = new CopyOnWriteArrayList<>();
            }

            // Duplicates are allowed: adding the same callback twice makes it fire twice per
            // notification. When the list already existed, the put just stores the same list
            // again.
            callBacks.add(callBack);
            groupActiveInfoPool.put(String.valueOf(id), callBacks);
        }
    }

    /**
     * List.remove drops only the first matching entry, so a callback added twice needs two
     * unregisters. Passing a callback that was never added changes nothing.
     */
    @Override
    public void unregisterTGroupActiveInfoNotifyCallBack(long id, NotifyCallBack<Long> callBack) {
        synchronized (groupActiveInfoPool) {
            List<NotifyCallBack<Long>> callBacks = groupActiveInfoPool.get(String.valueOf(id));
            if (callBacks != null) {
                callBacks.remove(callBack);
                // Deleting the empty list keeps dead ids out of the map. Doing it under the same
                // lock keeps a concurrent register from adding to a list just as it is discarded.
                if (callBacks.size() == 0) {
                    groupActiveInfoPool.remove(String.valueOf(id));
                }
            }
        }
    }

    /**
     * No lock is taken. The for-each walks a snapshot of the copy-on-write list, so a callback
     * that unregisters during the loop causes no ConcurrentModificationException. Each callback
     * receives the id itself as its payload.
     */
    @Override
    public void notifyTGroupActiveInfo(long id) {
        List<NotifyCallBack<Long>> callBacks = groupActiveInfoPool.get(String.valueOf(id));
        if (callBacks != null) {
            for (NotifyCallBack<Long> callBack : callBacks) {
                callBack.onNotify(id);
            }
        }
    }

    /**
     * 发布群活动信息返回数据
     * @param groupId
     * @param tGroupActiveInfoVo
     */
    @Override
    public void onActiveInfoResponse(long groupId, TGroupActiveInfoVo tGroupActiveInfoVo) {
        // Wraps the response with its group id and publishes it. Only observers subscribed through
        // registerActiveInfoResponse for that group pick it up.
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(groupId, tGroupActiveInfoVo);
        publish(subjectVo);
    }

    /**
     * 订阅群活动信息返回数据
     * @param groupId
     * @param observer
     */
    @Override
    public void registerActiveInfoResponse(final long groupId, Observer<TGroupActiveInfoVo> observer) {
        // Subscribes the caller's observer directly, without going through observerMap. It must
        // therefore be removed with unregisterActiveInfoResponse using the same observer, not
        // through unRegister.
        subscribe(observer, new Filter<TGroupNotifySubjectVo>() {
            @Override
            protected boolean accept(TGroupNotifySubjectVo vo) {
                // Uses getClass() ==, an exact-class test. A payload whose class is a subclass of
                // TGroupActiveInfoVo does not pass, even for the right group.
                return vo.getGroupId() == groupId && vo.getData().getClass() == TGroupActiveInfoVo.class;
            }
        });
    }

    /**
     * 取消 registerActiveInfoResponse
     * @param observer
     */
    @Override
    public void unregisterActiveInfoResponse(Observer<TGroupActiveInfoVo> observer) {
        unsubscribe(observer);
    }

    @Override
    public void registerTGroupActiveUpdateNotifyCallBack(long id, NotifyCallBack<Long> callBack) {
        // Stores a wrapped callback for this id; any previous one for the same id is replaced.
        groupActiveUpdatePool.put(String.valueOf(id), ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    @Override
    public void unregisterTGroupActiveUpdateNotifyCallBack(long id) {
        groupActiveUpdatePool.remove(String.valueOf(id));
    }

    /**
     * Passes the id as the payload, matching the Long type of the callback.
     */
    @Override
    public void notifyTGroupActiveUpdate(long id) {
        NotifyCallBack<Long> callBack = groupActiveUpdatePool.get(String.valueOf(id));
        if (callBack != null) {
            callBack.onNotify(id);
        }
    }

    // 答题卡
    @Override
    public void registerTGroupAnswerCardCallBack(long id, NotifyCallBack<TGroupQuizBaseVo> callBack) {
        // Answer-card callbacks are wrapped and keyed by id text, so id 7 lands under "7".
        groupAnswerCardPool.put(String.valueOf(id), ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    @Override
    public void unregisterTGroupAnswerCardCallBack(long id) {
        groupAnswerCardPool.remove(String.valueOf(id));
    }

    /**
     * Delivers the quiz vo to the single callback for this id, if one is present.
     */
    @Override
    public void notifyAnswerCard(long id, TGroupQuizBaseVo vo) {
        NotifyCallBack<TGroupQuizBaseVo> callBack = groupAnswerCardPool.get(String.valueOf(id));
        if (callBack != null) {
            callBack.onNotify(vo);
        }
    }

    /**
     * This pool stores the raw callback without the CurrentThread2MainThread wrapper. onNotify
     * therefore runs on whichever thread calls notifyHand.
     */
    @Override
    public void registerTGroupHandNotifyCallBack(long id, NotifyCallBack<TGroupHandDownNotifyVo> callBack) {
        handNotifyPool.put(String.valueOf(id), callBack);
    }

    @Override
    public void unregisterTGroupHandNotifyCallBack(long id) {
        handNotifyPool.remove(String.valueOf(id));
    }

    /**
     * Looks up the unwrapped callback and calls it in place. If none is registered for the id,
     * nothing happens.
     */
    @Override
    public void notifyHand(long id, TGroupHandDownNotifyVo tGroupHandDownNotifyVo) {
        NotifyCallBack<TGroupHandDownNotifyVo> callBack = handNotifyPool.get(String.valueOf(id));
        if (callBack != null) {
            callBack.onNotify(tGroupHandDownNotifyVo);
        }
    }

    /**
     * Goes through the publisher rather than micNotifyPool: the subscription matches this group
     * and the TGroupMicListVo class. Because register keys on the callback object, reusing one
     * callback for a second group moves it off the first group.
     */
    @Override
    public void registerTGroupMicNotifyCallBack(long id, NotifyCallBack<TGroupMicListVo> callBack) {
        register_Id_Type(id, TGroupMicListVo.class, callBack);
    }

    /**
     * Needs the same callback object that was registered; the id is not consulted.
     */
    @Override
    public void unregisterTGroupMicNotifyCallBack(NotifyCallBack<TGroupMicListVo> callBack) {
        unRegister(callBack);
    }

    /**
     * Publishes rather than looking up a map, so every callback subscribed for this group and
     * payload class receives the list.
     */
    @Override
    public void notifyMic(long id, TGroupMicListVo tGroupMicListVo) {
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(id, tGroupMicListVo);
        publish(subjectVo);
    }

    /**
     * Stores the string callback unwrapped; its onNotify runs on the thread that calls
     * notifyMicMeStatus.
     */
    @Override
    public void registerTGroupMicMeStatusNotifyCallBack(long id, NotifyCallBack<String> callBack) {
        micMeStatusChangedNotifyPool.put(String.valueOf(id), callBack);
    }

    @Override
    public void unregisterTGroupMicMeStatusNotifyCallBack(long id) {
        micMeStatusChangedNotifyPool.remove(String.valueOf(id));
    }

    /**
     * The message string is passed through as is, null included.
     */
    @Override
    public void notifyMicMeStatus(long id, String message) {
        NotifyCallBack<String> callBack = micMeStatusChangedNotifyPool.get(String.valueOf(id));
        if (callBack != null) {
            callBack.onNotify(message);
        }
    }

    /**
     * Wrapped and keyed by id text, replacing any earlier send callback for the id.
     */
    @Override
    public void registerTGroupFlowerIncSendNotifyCall(long id, NotifyCallBack<TGroupFlowerBaseVo> callBack) {
        flowerIncSendNotifyPool.put(String.valueOf(id), ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    @Override
    public void unregisterTGroupFlowerIncSendNotifyCall(long id) {
        flowerIncSendNotifyPool.remove(String.valueOf(id));
    }

    /**
     * First informs the group's registered send callback, if any, and then raises the red-dot
     * signal described below.
     */
    @Override
    public void notifyFlowerIncSend(long id, TGroupFlowerBaseVo tGroupFlowerBaseVo) {
        NotifyCallBack<TGroupFlowerBaseVo> callBack = flowerIncSendNotifyPool.get(String.valueOf(id));
        if (callBack != null) {
            callBack.onNotify(tGroupFlowerBaseVo);
        }

        // Runs even when no send callback is registered. Unlike the notify methods that skip a
        // null observable, this call goes through a getter that creates the red-dot observable
        // when needed, so the true flag is always sent.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupPropsRedDotObservableInstance().notifyObservers(true);
    }

    @Override
    public void registerTGroupFlowerRecvNotifyCall(long id, NotifyCallBack<TGroupRecvResVo> callBack) {
        // Receive callbacks are wrapped and held one per id.
        flowerRecvNotifyPool.put(String.valueOf(id), ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    @Override
    public void unregisterTGroupFlowerRecvNotifyCall(long id) {
        flowerRecvNotifyPool.remove(String.valueOf(id));
    }

    /**
     * Delivers the receive result to this id's callback; with no callback the result is dropped.
     */
    @Override
    public void notifyFlowerRecv(long id, TGroupRecvResVo flowerRecvNotifyVo) {
        NotifyCallBack<TGroupRecvResVo> callBack = flowerRecvNotifyPool.get(String.valueOf(id));
        if (callBack != null) {
            callBack.onNotify(flowerRecvNotifyVo);
        }
    }

    @Override
    public void registerTGroupFlowerPresentNotifyCallBack(long id, NotifyCallBack<TGroupFlowerPresentVo> callBack) {
        // Present callbacks are wrapped and held one per id in a pool separate from send and
        // receive.
        flowerPresentNotifyPool.put(String.valueOf(id), ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    @Override
    public void unregisterTGroupFlowerPresentNotifyCallBack(long id) {
        flowerPresentNotifyPool.remove(String.valueOf(id));
    }

    /**
     * Unlike notifyFlowerIncSend, this sends nothing to the red-dot observable.
     */
    @Override
    public void notifyFlowerPresented(long id, TGroupFlowerPresentVo tGroupFlowerPresentVo) {
        NotifyCallBack<TGroupFlowerPresentVo> callBack = flowerPresentNotifyPool.get(String.valueOf(id));
        if (callBack != null) {
            callBack.onNotify(tGroupFlowerPresentVo);
        }
    }

    /**
     * Creates the observable on first call under the static lock. Every later call returns that
     * same object, so all observers share one instance.
     */
    @Override
    public GroupPowerObservable getPowerObservable() {
        synchronized (lock) {
            if (powerObservable == null) {
                powerObservable = new GroupPowerObservable();
            }
            return powerObservable;
        }
    }

    /**
     * Reads the volatile field without locking. If no one has called getPowerObservable yet, the
     * group id notification is dropped, because there is nobody to hear it.
     */
    @Override
    public void notifyPowerObservers(long groupId) {
        if (powerObservable != null) {
            powerObservable.notifyObservers(groupId);
        }
    }

    /**
     * Lazily creates and caches the active observable under the shared lock.
     */
    @Override
    public GroupActiveObservable getActiveObservable() {
        synchronized (lock) {
            if (activeObservable == null) {
                activeObservable = new GroupActiveObservable();
            }
            return activeObservable;
        }
    }

    /**
     * Forwards the int only when the observable exists. The field is not volatile, so this
     * unlocked read has no visibility guarantee across threads.
     */
    @Override
    public void notifyActiveObservers(int active) {
        if (activeObservable != null) {
            activeObservable.notifyObservers(active);
        }
    }

    /**
     * The observable is kept in the field named userListObservable. Callers obtain it only through
     * this getter.
     */
    @Override
    public GroupActiveNumObservable getActiveNumObservable() {
        synchronized (lock) {
            if (userListObservable == null) {
                userListObservable = new GroupActiveNumObservable();
            }
            return userListObservable;
        }
    }

    /**
     * Sends a notification with no payload. It is skipped while getActiveNumObservable has never
     * been called.
     */
    @Override
    public void notifyActiveNumObservers() {
        if (userListObservable != null) {
            userListObservable.notifyObservers();
        }
    }

    /**
     * Creates the myself observable once under the shared lock and returns it on every call.
     */
    @Override
    public GroupMySelfObservable getGroupMyselfObservable() {
        synchronized (lock) {
            if (mySelfObservable == null) {
                mySelfObservable = new GroupMySelfObservable();
            }
            return mySelfObservable;
        }
    }

    /**
     * Passes the int through only when the observable already exists.
     */
    @Override
    public void notifyGroupMyselfObservers(int value) {
        if (mySelfObservable != null) {
            mySelfObservable.notifyObservers(value);
        }
    }

    /**
     * Creates a plain HJObservable on first use, so observers receive raw Object values that they
     * must interpret themselves.
     */
    @Override
    public HJObservable getGroupLiveBarObservable() {
        synchronized (lock) {
            if (groupLiveBarObservable == null) {
                groupLiveBarObservable = new HJObservable();
            }
            return groupLiveBarObservable;
        }
    }

    /**
     * Any Object, including null, is forwarded untouched once the observable exists.
     */
    @Override
    public void notifyGroupLiveBarObservers(Object value) {
        if (groupLiveBarObservable != null) {
            groupLiveBarObservable.notifyObservers(value);
        }
    }

    /**
     * Another bare HJObservable, created once under the shared lock.
     */
    @Override
    public HJObservable getGroupLiveMediaInfoObservable() {
        synchronized (lock) {
            if (groupLiveMediaInfoObservable == null) {
                groupLiveMediaInfoObservable = new HJObservable();
            }
            return groupLiveMediaInfoObservable;
        }
    }

    /**
     * Drops the value when getGroupLiveMediaInfoObservable has not yet been called.
     */
    @Override
    public void notifyGroupLiveMediaInfoObservers(Object value) {
        if (groupLiveMediaInfoObservable != null) {
            groupLiveMediaInfoObservable.notifyObservers(value);
        }
    }

    @Override
    public void registerTGroupPptNotifyCallBack(long id, NotifyCallBack<TGroupPptNotify> callBack) {
        // PPT callbacks are wrapped and held one per id.
        pptNotifyPool.put(String.valueOf(id), ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    @Override
    public void unregisterTGroupPptNotifyCallBack(long id) {
        pptNotifyPool.remove(String.valueOf(id));
    }

    /**
     * Calls the single PPT callback for the id; if it is absent, the notification is lost.
     */
    @Override
    public void notifyTGroupPpt(long id, TGroupPptNotify vo) {
        NotifyCallBack<TGroupPptNotify> callBack = pptNotifyPool.get(String.valueOf(id));
        if (callBack != null) {
            callBack.onNotify(vo);
        }
    }

    @Override
    public void registerTGroupLaserPenNotifyCallBack(long id, NotifyCallBack<TGroupLaserPenNotify> callBack) {
        // Laser-pen callbacks are wrapped and held one per id.
        laserPenNotifyPool.put(String.valueOf(id), ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    @Override
    public void unregisterTGroupLaserPentNotifyCallBack(long id) {
        // Removes by id regardless of which caller registered.
        laserPenNotifyPool.remove(String.valueOf(id));
    }

    /**
     * Looks up and calls the id's laser-pen callback, if present.
     */
    @Override
    public void notifyTGroupLaserPen(long id, TGroupLaserPenNotify vo) {
        NotifyCallBack<TGroupLaserPenNotify> callBack = laserPenNotifyPool.get(String.valueOf(id));
        if (callBack != null) {
            callBack.onNotify(vo);
        }
    }

    @Override
    public void registerTGroupWhiteBoardNotifyCallBack(long id, NotifyCallBack<TGroupWhiteBoardNotify> callBack) {
        // Whiteboard callbacks are wrapped and held one per id in whiteBoardNotifyPool.
        whiteBoardNotifyPool.put(String.valueOf(id), ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    @Override
    public void unregisterTGroupWhiteBoardNotifyCallBack(long id) {
        whiteBoardNotifyPool.remove(String.valueOf(id));
    }

    @Override
    public void notifyTGroupWhiteBoard(long id, TGroupWhiteBoardNotify vo) {
        // Delivers to the whiteBoardNotifyPool entry only; wbNotifyPool is not consulted.
        NotifyCallBack<TGroupWhiteBoardNotify> callBack = whiteBoardNotifyPool.get(String.valueOf(id));
        if (callBack != null) {
            callBack.onNotify(vo);
        }
    }

    @Override
    public void registerTGroupUserIdentityChangedNotifyCallBack(String userId, long groupId, NotifyCallBack<Long> back) {
        // The composite key lets several users each hold a callback in the same group, which the
        // group-keyed pools cannot do.
        userIdentityChangedNotifyPool.put(getUserIdentityChangedKey(userId, groupId), ThreadTransformUtils.CurrentThread2MainThread(back));
    }

    @Override
    public void unregisterTGroupUserIdentityChangedNotifyCallBack(String userId, long groupId) {
        // Rebuilds the same composite key, so the exact userId and groupId pair used at
        // registration must be passed.
        userIdentityChangedNotifyPool.remove(getUserIdentityChangedKey(userId, groupId));
    }

    /**
     * Registrations are keyed per user and group, so this scans all of them. It fires every entry
     * whose key ends with an underscore and the text of groupId, and each match receives groupId itself. The loop
     * reads a live ConcurrentHashMap view, so registrations added or removed during it may or may
     * not be seen.
     */
    @Override
    public void notifyTGroupUserIdentityChanged(long groupId) {
        for (Map.Entry<String, NotifyCallBack<Long>> entry : userIdentityChangedNotifyPool.entrySet()) {
            if (entry == null) {
                continue;
            }

            String key = entry.getKey();
            NotifyCallBack<Long> callBack = entry.getValue();
            // Entries with a null key or value are skipped, and only entries whose key ends with
            // this group's suffix fire.
            if (key != null && key.endsWith("_" + groupId) && callBack != null) {
                callBack.onNotify(groupId);
            }
        }
    }

    /**
     * Joins the two parts with an underscore: user "u1" in group 42 gives "u1_42". Notifying group
     * 2 then tests for the suffix "_2", which "u1_42" does not end with, so that user is not
     * notified. A null userId becomes the text "null".
     */
    private String getUserIdentityChangedKey(String userId, long groupId) {
        return userId + "_" + groupId;
    }

    /**
     * 修改群名称 修改跑马灯
     */
    private GroupGNickChangeObservable groupGNickChangeObservable;

    /**
     * Creates the nick-change observable once under the shared lock. This class has no notify
     * method for it.
     */
    @Override
    public GroupGNickChangeObservable getGNickChangeObservableInstance() {
        synchronized (lock) {
            if (groupGNickChangeObservable == null) {
                groupGNickChangeObservable = new GroupGNickChangeObservable();
            }
            return groupGNickChangeObservable;
        }
    }

    /**
     * 群聊禁言设置
     */
    @Override
    public GroupMuteSetObservable getGroupMuteSetObservableInstance() {
        // Lazily created under the shared lock and returned as the same object on every call.
        synchronized (lock) {
            if (groupMuteSetObservable == null) {
                groupMuteSetObservable = new GroupMuteSetObservable();
            }
            return groupMuteSetObservable;
        }
    }

    /**
     * Creates the third-party media observable once and caches it.
     */
    @Override
    public ThirdMediaPlayObservable getThirdMediaPlayObservable() {
        synchronized (lock) {
            if (thirdMediaPlayObservable == null) {
                thirdMediaPlayObservable = new ThirdMediaPlayObservable();
            }
            return thirdMediaPlayObservable;
        }
    }

    /**
     * Sends a payload-free notification, but only after the getter has created the observable.
     */
    @Override
    public void notifyThirdMediaPlayObservers() {
        if (thirdMediaPlayObservable != null) {
            thirdMediaPlayObservable.notifyObservers();
        }
    }

    @Override
    public void registerTGroupRecentlyRecordNotifyCallBack(long id, NotifyCallBack<TGroupRecentlyRecordVo> callBack) {
        // Stores the callback unwrapped, so onNotify runs on the thread that calls
        // notifyRecentlyRecord.
        recentlyRecordNotifyPool.put(String.valueOf(id), callBack);
    }

    @Override
    public void unregisterTGroupRecentlyRecordNotifyCallBack(long id) {
        recentlyRecordNotifyPool.remove(String.valueOf(id));
    }

    /**
     * Hands the record vo to this id's callback, if one exists.
     */
    @Override
    public void notifyRecentlyRecord(long id, TGroupRecentlyRecordVo vo) {
        NotifyCallBack<TGroupRecentlyRecordVo> callBack = recentlyRecordNotifyPool.get(String.valueOf(id));
        if (callBack != null) {
            callBack.onNotify(vo);
        }
    }

    @Override
    public void registerGroupStartLiveNotify(long groupId, NotifyCallBack<Long> callBack) {
        // Filters on Long.class because notifyGroupStartLive publishes the group id boxed as a
        // Long. This keeps it apart from the Integer payloads of the viewer-count notification.
        register_Id_Type(groupId, Long.class, callBack);
    }

    @Override
    public void unregisterGroupStartLiveNotify(NotifyCallBack<Long> callBack) {
        // Removes the subscription that register created for this callback object.
        unRegister(callBack);
    }

    @Override
    public void notifyGroupStartLive(long updatedGroupId) {
        // Uses the group id twice, once as the envelope's routing id and once as the Long payload,
        // so the callback receives the id of the group that started.
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(updatedGroupId, Long.valueOf(updatedGroupId));
        publish(subjectVo);
    }

    @Override
    public void registerGroupStopLiveNotify(long id, NotifyCallBack<TGroupStopLiveNotifyInfo> callBack) {
        // Subscribes through the publisher with group and class filters; the static Vector pool is
        // not involved.
        register_Id_Type(id, TGroupStopLiveNotifyInfo.class, callBack);
    }

    @Override
    public void unregisterGroupStopLiveNotify(long id, NotifyCallBack<TGroupStopLiveNotifyInfo> callBack) {
        // The id argument plays no part; only the callback object decides what is removed.
        unRegister(callBack);
    }

    @Override
    public void notifyGroupStopLive(TGroupStopLiveNotifyInfo info) {
        // A null info is dropped silently. Otherwise the routing id comes from the info itself
        // rather than from a separate argument.
        if (info != null) {
            TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(info.getGroupId(), info);
            publish(subjectVo);
        }
    }

    @Override
    public void registerGroupLiveViewerCountChangeNotify(long groupId, NotifyCallBack<Integer> callBack) {
        // Filters on Integer.class, which separates viewer counts from the Long start-live
        // payloads that share the same publisher.
        register_Id_Type(groupId, Integer.class, callBack);
    }

    @Override
    public void unregisterGroupLiveViewerCountChangeNotify(NotifyCallBack<Integer> callBack) {
        unRegister(callBack);
    }

    @Override
    public void notifyGroupLiveViewerCountChange(long groupId, Integer viewerCount) {
        // The boxed count becomes the payload that reaches subscribers for this group.
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(groupId, viewerCount);
        publish(subjectVo);
    }

    @Override
    public GroupUserKickObservable getGroupUserKickObservable() {
        // Creates the kick observable once under the shared lock.
        synchronized (lock) {
            if (groupUserKickObservable == null) {
                groupUserKickObservable = new GroupUserKickObservable();
            }
            return groupUserKickObservable;
        }
    }

    @Override
    public void notifyGroupUserKick(long userId) {
        // Passes the user id to observers, but only once the observable exists.
        if (groupUserKickObservable != null) {
            groupUserKickObservable.notifyObservers(userId);
        }
    }

    @Override
    public GroupProgramListObservable getProgramListObservable() {
        // Creates the program-list observable once under the shared lock.
        synchronized (lock) {
            if (groupProgramListObservable == null) {
                groupProgramListObservable = new GroupProgramListObservable();
            }
            return groupProgramListObservable;
        }
    }

    @Override
    public void notifyProgramListUpdate(TGroupProgramNotify tGroupVideoList) {
        // Drops the update while no getter call has created the observable.
        if (groupProgramListObservable != null) {
            groupProgramListObservable.notifyObservers(tGroupVideoList);
        }
    }

    @Override
    public GroupBoardContentObservable getGroupBoardContentObservable() {
        // Creates the board-content observable once and returns the cached object afterwards.
        synchronized (lock) {
            if (groupBoardContentObservable == null) {
                groupBoardContentObservable = new GroupBoardContentObservable();
            }
            return groupBoardContentObservable;
        }
    }

    @Override
    public void notifyGroupBoardContentUpdate(ProgramListVo vo) {
        // Forwards the program list vo when the observable exists.
        if (groupBoardContentObservable != null) {
            groupBoardContentObservable.notifyObservers(vo);
        }
    }

    @Override
    public GroupLeaveWithHangObservable getGroupLeaveWithHangObservable() {
        // Creates the leave-with-hang observable once under the shared lock.
        synchronized (lock) {
            if (groupLeaveWithHangObservable == null) {
                groupLeaveWithHangObservable = new GroupLeaveWithHangObservable();
            }
            return groupLeaveWithHangObservable;
        }
    }

    @Override
    public void notifyGroupLiveWithHangObserver() {
        // Sends a payload-free notification when the observable exists.
        if (groupLeaveWithHangObservable != null) {
            groupLeaveWithHangObservable.notifyObservers();
        }
    }

    @Override
    public void registerTGroupWBNotifyCallBack(long id, NotifyCallBack<TGroupWBNotify> callBack) {
        // Fills wbNotifyPool, which is a different map from whiteBoardNotifyPool.
        wbNotifyPool.put(String.valueOf(id), ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    @Override
    public void unregisterTGroupWBNotifyCallBack(long id) {
        wbNotifyPool.remove(String.valueOf(id));
    }

    @Override
    public void notifyTGroupWB(long id, TGroupWBNotify wbNotifyVo) {
        // Looks only in wbNotifyPool and calls the callback found there, if any.
        NotifyCallBack<TGroupWBNotify> callBack = wbNotifyPool.get(String.valueOf(id));
        if (callBack != null) {
            callBack.onNotify(wbNotifyVo);
        }
    }

    @Override
    public void registerTGroupMultipleVideoNotifyCallBack(long id, NotifyCallBack<TGroupVideoNotify> callBack) {
        // Publisher-based: group and TGroupVideoNotify class filters, keyed in observerMap by the
        // callback object.
        register_Id_Type(id, TGroupVideoNotify.class, callBack);
    }

    @Override
    public void unregisterTGroupMultipleVideoNotifyCallBack(NotifyCallBack<TGroupVideoNotify> callBack) {
        unRegister(callBack);
    }

    @Override
    public void notifyMultipleVideo(long id, TGroupVideoNotify tGroupVideoNotifyVo) {
        // Every callback subscribed for this group and class receives the same vo instance.
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(id, tGroupVideoNotifyVo);
        publish(subjectVo);
    }

    @Override
    public HJObservable getGroupUserVoiceChangeObservable() {
        // Creates the voice-change HJObservable once and caches it.
        synchronized (lock) {
            if (groupUserVoiceChangeObservable == null) {
                groupUserVoiceChangeObservable = new HJObservable();
            }
            return groupUserVoiceChangeObservable;
        }
    }

    @Override
    public void notifyGroupUserVoiceChangeObservers(Object value) {
        // Forwards any Object once the observable exists.
        if (groupUserVoiceChangeObservable != null) {
            groupUserVoiceChangeObservable.notifyObservers(value);
        }
    }

    @Override
    public void registerShowEvaluateNotifyCallback(long id, NotifyCallBack<Boolean> callBack) {
        // Wrapped boolean callback, one per id.
        evaluateNotifyPool.put(String.valueOf(id), ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    @Override
    public void unregisterShowEvaluateNotifyCallback(long id) {
        evaluateNotifyPool.remove(String.valueOf(id));
    }

    /**
     * The primitive show flag is boxed to Boolean for the callback.
     */
    @Override
    public void notifyShowEvaluate(long groupId, boolean show) {
        NotifyCallBack<Boolean> callBack = evaluateNotifyPool.get(String.valueOf(groupId));
        if (callBack != null) {
            callBack.onNotify(show);
        }
    }

    @Override
    public void registerTGroupWBAuthorizeNotifyCallBack(long id, NotifyCallBack<TGroupWBAuthorizeNotify> callBack) {
        // The identity filter is what separates authorize from de-authorize, since both share the
        // same group and class filters. This one only passes payloads carrying identity 1.
        register(callBack, groupFilter(id), classFilter(TGroupWBAuthorizeNotify.class), identityFilter(1));
    }

    @Override
    public void unregisterTGroupWBAuthorizeNotifyCallBack(long id, NotifyCallBack<TGroupWBAuthorizeNotify> callBack) {
        unRegister(callBack);
    }

    /**
     * Sets identity 1 on the caller's object before publishing; this alters the argument itself.
     * If the same object is later passed to notifyWBDeAuthorize, it is overwritten to 2. A null vo
     * is ignored.
     */
    @Override
    public void notifyWBAuthorize(long id, TGroupWBAuthorizeNotify tGroupWBAuthorizeNotifyVo) {
        if (tGroupWBAuthorizeNotifyVo != null) {
            tGroupWBAuthorizeNotifyVo.setIdentity(1);
            TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(id, tGroupWBAuthorizeNotifyVo);
            publish(subjectVo);
        }
    }

    @Override
    public void registerTGroupWBDeAuthorizeNotifyCallBack(long id, NotifyCallBack<TGroupWBAuthorizeNotify> callBack) {
        // Identical to the authorize registration except for identity 2, so the two callbacks
        // never receive each other's notifications.
        register(callBack, groupFilter(id), classFilter(TGroupWBAuthorizeNotify.class), identityFilter(2));
    }

    @Override
    public void unregisterTGroupWBDeAuthorizeNotifyCallBack(long id, NotifyCallBack<TGroupWBAuthorizeNotify> callBack) {
        unRegister(callBack);
    }

    /**
     * Sets identity 2 on the argument so that only de-authorize subscribers accept it.
     */
    @Override
    public void notifyWBDeAuthorize(long id, TGroupWBAuthorizeNotify tGroupWBAuthorizeNotifyVo) {
        if (tGroupWBAuthorizeNotifyVo != null) {
            tGroupWBAuthorizeNotifyVo.setIdentity(2);
            TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(id, tGroupWBAuthorizeNotifyVo);
            publish(subjectVo);
        }
    }

    /**
     * Like the next several getters, this creates its observable once under the shared lock. No
     * notify wrapper here fires it, so holders of the returned object drive it.
     */
    @Override
    public GroupDataInfoChangeObservable getGroupDataInfoChangeObservable() {
        synchronized (lock) {
            if (groupDataInfoChangeObservable == null) {
                groupDataInfoChangeObservable = new GroupDataInfoChangeObservable();
            }
            return groupDataInfoChangeObservable;
        }
    }

    /**
     * Creates the other-bitmask observable on first call and returns the cached one afterwards.
     */
    @Override
    public GroupOtherBitmaskObservable getOtherBitmaskObservable() {
        synchronized (lock) {
            if (otherBitmaskObservable == null) {
                otherBitmaskObservable = new GroupOtherBitmaskObservable();
            }
            return otherBitmaskObservable;
        }
    }

    /**
     * Creates the function-use bitmask observable once under the shared lock.
     */
    @Override
    public GroupFuncUseBitmaskObservable getGroupFuncUseBitmaskObservable() {
        synchronized (lock) {
            if (funcUseBitmaskObservable == null) {
                funcUseBitmaskObservable = new GroupFuncUseBitmaskObservable();
            }
            return funcUseBitmaskObservable;
        }
    }

    /**
     * Creates the media-inited observable once under the shared lock.
     */
    @Override
    public GroupMediaInitedObservable getGroupMediaInitedObservable() {
        synchronized (lock) {
            if (groupMediaInitedObservable == null) {
                groupMediaInitedObservable = new GroupMediaInitedObservable();
            }
            return groupMediaInitedObservable;
        }
    }

    /**
     * Creates the app bitmask observable once under the shared lock.
     */
    @Override
    public GroupAppBitmaskObservable getGroupAppBitmaskObservable() {
        synchronized (lock) {
            if (appBitmaskObservable == null) {
                appBitmaskObservable = new GroupAppBitmaskObservable();
            }
            return appBitmaskObservable;
        }
    }

    /**
     * Creates the engine type observable once under the shared lock.
     */
    @Override
    public GroupEngineTypeObservable getGroupEngineTypeObservable() {
        synchronized (lock) {
            if (engineTypeObservable == null) {
                engineTypeObservable = new GroupEngineTypeObservable();
            }
            return engineTypeObservable;
        }
    }

    /**
     * Creates the media info request observable once under the shared lock.
     */
    @Override
    public MediaInfoRequestObservable getMediaInfoRequestObservable() {
        synchronized (lock) {
            if (mediaInfoRequestObservable == null) {
                mediaInfoRequestObservable = new MediaInfoRequestObservable();
            }
            return mediaInfoRequestObservable;
        }
    }

    /**
     * Creates the mute observable once under the shared lock.
     */
    @Override
    public GroupMuteObservable getGroupMuteObservable() {
        synchronized (lock) {
            if (groupMuteObservable == null) {
                groupMuteObservable = new GroupMuteObservable();
            }
            return groupMuteObservable;
        }
    }

    @Override
    public void registerTGroupACOpenNotifyCallBack(long groupId, NotifyCallBack<ACInfo> callBack) {
        // Wrapped callback for answer-card open events, one per group.
        groupACOpenPool.put(String.valueOf(groupId), ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    @Override
    public void unregisterTGroupACOpenNotifyCallBack(long groupId) {
        groupACOpenPool.remove(String.valueOf(groupId));
    }

    /**
     * Passes the ACInfo to the group's open callback; an absent callback means the event is
     * dropped.
     */
    @Override
    public void notifyACOpen(long groupId, ACInfo vo) {
        NotifyCallBack<ACInfo> callBack = groupACOpenPool.get(String.valueOf(groupId));
        if (callBack != null) {
            callBack.onNotify(vo);
        }
    }

    @Override
    public void registerTGroupACCommitNotifyCallBack(long groupId, NotifyCallBack<ACOptionInfo> callBack) {
        // Wrapped commit callback, one per group.
        groupACCommitPool.put(String.valueOf(groupId), ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    @Override
    public void unregisterTGroupACCommitNotifyCallBack(long groupId) {
        groupACCommitPool.remove(String.valueOf(groupId));
    }

    /**
     * Delivers commit info only to the commit pool's callback for this group.
     */
    @Override
    public void notifyACCommit(long groupId, ACOptionInfo info) {
        NotifyCallBack<ACOptionInfo> callBack = groupACCommitPool.get(String.valueOf(groupId));
        if (callBack != null) {
            callBack.onNotify(info);
        }
    }

    @Override
    public void registerTGroupACPublishNotifyCallBack(long groupId, NotifyCallBack<ACOptionInfo> callBack) {
        // Wrapped publish callback, one per group.
        groupACPublishPool.put(String.valueOf(groupId), ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    @Override
    public void unregisterTGroupACPublishNotifyCallBack(long groupId) {
        groupACPublishPool.remove(String.valueOf(groupId));
    }

    /**
     * Uses the publish pool even though commit carries the same payload type.
     */
    @Override
    public void notifyACPublish(long groupId, ACOptionInfo vo) {
        NotifyCallBack<ACOptionInfo> callBack = groupACPublishPool.get(String.valueOf(groupId));
        if (callBack != null) {
            callBack.onNotify(vo);
        }
    }

    @Override
    public void registerTGroupACCloseNotifyCallBack(long groupId, NotifyCallBack<Integer> callBack) {
        // Wrapped close callback, one per group.
        groupACClosePool.put(String.valueOf(groupId), ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    @Override
    public void unregisterTGroupACCloseNotifyCallBack(long groupId) {
        groupACClosePool.remove(String.valueOf(groupId));
    }

    /**
     * The Integer is passed as received, so a null reaches the callback as null.
     */
    @Override
    public void notifyACClose(long groupId, Integer info) {
        NotifyCallBack<Integer> callBack = groupACClosePool.get(String.valueOf(groupId));
        if (callBack != null) {
            callBack.onNotify(info);
        }
    }

    @Override
    public void registerVideoUsableTimeNotifyCallBack(long id, NotifyCallBack<TGroupVideoUsableTimeVo> callBack) {
        // Wrapped usable-time callback, one per id.
        videoUsableTimeNotifyPool.put(String.valueOf(id), ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    @Override
    public void unregisterVideoUsableTimeNotifyCallBack(long id) {
        videoUsableTimeNotifyPool.remove(String.valueOf(id));
    }

    /**
     * Hands the usable-time vo to the id's callback, if registered.
     */
    @Override
    public void notifyVideoUsableTime(long id, TGroupVideoUsableTimeVo vo) {
        NotifyCallBack<TGroupVideoUsableTimeVo> callBack = videoUsableTimeNotifyPool.get(String.valueOf(id));
        if (callBack != null) {
            callBack.onNotify(vo);
        }
    }

    /**
     * Captures the id at registration and accepts only envelopes whose group id is equal to it.
     * For example, a filter built for 42 passes group 42 and rejects 43.
     */
    private Filter<TGroupNotifySubjectVo> groupFilter(final long id) {
        return new Filter<TGroupNotifySubjectVo>() {
            @Override
            protected boolean accept(TGroupNotifySubjectVo tGroupNotifySubjectVo) {
                return id == tGroupNotifySubjectVo.getGroupId();
            }
        };
    }

    /**
     * Only GroupNotifyInfo and TGroupWBAuthorizeNotify payloads carry an identity. Any other
     * payload is rejected, so a subscription using this filter without a class filter still sees
     * only those two types. For example, with filter 5, a GroupNotifyInfo set to 5 passes and an
     * authorize payload set to 1 fails.
     */
    private Filter<TGroupNotifySubjectVo> identityFilter(final int identity) {
        return new Filter<TGroupNotifySubjectVo>() {
            @Override
            protected boolean accept(TGroupNotifySubjectVo vo) {
                if (vo.getData() instanceof GroupNotifyInfo) {
                    return identity == ((GroupNotifyInfo) vo.getData()).getIdentity();
                } else if (vo.getData() instanceof TGroupWBAuthorizeNotify) {
                    return identity == ((TGroupWBAuthorizeNotify) vo.getData()).getIdentity();
                }
                return false;
            }
        };
    }

    /**
     * Looks up the wrapper before removing the mapping. Removing first would lose the only
     * reference to the Observer that must be unsubscribed.
     */
    private void unRegister(NotifyCallBack callback) {
        unsubscribe(observerMap.get(callback));
        observerMap.remove(callback);
    }

    @Override
    public void registerTGroupInviteVideoNotify(long groupId, NotifyCallBack<TGroupInviteVideoNotifyVo> back) {
        // This overload limits delivery to one group through group and class filters.
        register_Id_Type(groupId, TGroupInviteVideoNotifyVo.class, back);
    }

    @Override
    public void registerTGroupInviteVideoNotify(NotifyCallBack<TGroupInviteVideoNotifyVo> back) {
        // This overload has no group filter, so every group's invite reaches it. Registering one
        // callback through both overloads leaves only the later subscription, because register
        // drops the earlier one.
        register(back, classFilter(TGroupInviteVideoNotifyVo.class));
    }

    @Override
    public void unRegisterTGroupInviteVideoNotify(NotifyCallBack<TGroupInviteVideoNotifyVo> back) {
        // Removes whichever overload's subscription the callback currently holds.
        unRegister(back);
    }

    /**
     * Published with the group id, so both group-limited and unfiltered invite subscribers can
     * match.
     */
    @Override
    public void notifyTGroupInviteVideo(long groupId, TGroupInviteVideoNotifyVo vo) {
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(groupId, vo);
        publish(subjectVo);
    }

    @Override
    public void registerTGroupInviteVideoCancelNotify(long groupId, NotifyCallBack<TGroupInviteVideoCancelNotifyVo> back) {
        // Group and class filters for invite cancellation.
        register_Id_Type(groupId, TGroupInviteVideoCancelNotifyVo.class, back);
    }

    @Override
    public void unRegisterTGroupInviteVideoCancelNotify(NotifyCallBack<TGroupInviteVideoCancelNotifyVo> back) {
        // Removal depends only on the callback object.
        unRegister(back);
    }

    @Override
    public void registerReceiveGiftForMsgNotifyCallBack(long id, NotifyCallBack<TGroupGiftNtfVo> callBack) {
        // Stored unwrapped, one per id. The message and animation pools are separate maps that are
        // notified independently.
        receiveGiftForMsgNotifyPool.put(String.valueOf(id), callBack);
    }

    @Override
    public void unregisterReceiveGiftForMsgNotifyCallBack(long id) {
        receiveGiftForMsgNotifyPool.remove(String.valueOf(id));
    }

    /**
     * Reaches only the message pool; the animation callback is not called from here.
     */
    @Override
    public void notifyReceiveGiftForMsg(long id, TGroupGiftNtfVo vo) {
        NotifyCallBack<TGroupGiftNtfVo> callBack = receiveGiftForMsgNotifyPool.get(String.valueOf(id));
        if (callBack != null) {
            callBack.onNotify(vo);
        }
    }

    @Override
    public void registerReceiveGiftForAnimationNotifyCallBack(long id, NotifyCallBack<TGroupGiftNtfVo> callBack) {
        // Stored unwrapped, one per id, in the animation pool.
        receiveGiftForAnimationNotifyPool.put(String.valueOf(id), callBack);
    }

    @Override
    public void unregisterReceiveGiftForAnimationNotifyCallBack(long id) {
        receiveGiftForAnimationNotifyPool.remove(String.valueOf(id));
    }

    /**
     * Reaches only the animation pool, so a caller wanting both reactions must call both notify
     * methods.
     */
    @Override
    public void notifyReceiveGiftForAnimation(long id, TGroupGiftNtfVo vo) {
        NotifyCallBack<TGroupGiftNtfVo> callBack = receiveGiftForAnimationNotifyPool.get(String.valueOf(id));
        if (callBack != null) {
            callBack.onNotify(vo);
        }
    }

    @Override
    public GroupPropsRedDotObservable getGroupPropsRedDotObservableInstance() {
        // Creates the red-dot observable once under the shared lock. notifyFlowerIncSend reaches
        // it through ProxyFactory.
        synchronized (lock) {
            if (mGroupPropsRedDotObservable == null) {
                mGroupPropsRedDotObservable = new GroupPropsRedDotObservable();
            }
            return mGroupPropsRedDotObservable;
        }
    }

    @Override
    public void notifyTGroupCancelInviteVideo(long groupId, TGroupInviteVideoCancelNotifyVo vo) {
        // Published on the same bus as invites; subscribers tell them apart by their
        // TGroupInviteVideoCancelNotifyVo class filter.
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(groupId, vo);
        publish(subjectVo);
    }

    @Override
    public void registerTGroupMicReplyInviteNotify(long groupId, NotifyCallBack<TGroupMicReplyInviteNotifyVo> back) {
        // Group and class filters for mic replies to invites.
        register_Id_Type(groupId, TGroupMicReplyInviteNotifyVo.class, back);
    }

    @Override
    public void unRegisterTGroupMicReplyInviteNotify(NotifyCallBack<TGroupMicReplyInviteNotifyVo> back) {
        unRegister(back);
    }

    @Override
    public void notifyTGroupMicReplyInvite(long groupId, TGroupMicReplyInviteNotifyVo vo) {
        // Every subscriber matching this group and reply class receives the vo.
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(groupId, vo);
        publish(subjectVo);
    }

    @Override
    public void registerTGroupInviteVideoListNotify(long groupId, NotifyCallBack<TGroupInviteVideoListNotifyVo> back) {
        // Group and class filters for the invite-video list.
        register_Id_Type(groupId, TGroupInviteVideoListNotifyVo.class, back);
    }

    @Override
    public void unRegisterTGroupInviteVideoListNotify(NotifyCallBack<TGroupInviteVideoListNotifyVo> back) {
        unRegister(back);
    }

    @Override
    public void notifyTGroupInviteVideoList(long groupId, TGroupInviteVideoListNotifyVo vo) {
        // Publishes the list vo under this group id.
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(groupId, vo);
        publish(subjectVo);
    }

    @Override
    public void registerTGroupInviteVideoAnswerNotify(long groupId, NotifyCallBack<TGroupInviteVideoAnswerNotifyVo> back) {
        // Group and class filters for invite-video answers.
        register_Id_Type(groupId, TGroupInviteVideoAnswerNotifyVo.class, back);
    }

    @Override
    public void unRegisterTGroupInviteVideoAnswerNotify(NotifyCallBack<TGroupInviteVideoAnswerNotifyVo> back) {
        unRegister(back);
    }

    @Override
    public void notifyTGroupInviteVideoAnswer(long groupId, TGroupInviteVideoAnswerNotifyVo vo) {
        // Publishes the answer vo under this group id.
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(groupId, vo);
        publish(subjectVo);
    }

    /**
     * The type parameter ties the Class argument to the callback's payload type, so a mismatch is
     * caught at compile time. Each registration also writes a debug log line naming the group and
     * class.
     */
    private <T> void register_Id_Type(long id, Class<T> type, NotifyCallBack<T> callBack) {
        Log.d(TAG, "register_Id_Type group:" + id + " " + type);
        register(callBack, groupFilter(id), classFilter(type));
    }

    /**
     * 注册事件，只接收通过全部过滤器的通知
     *
     * @param notifyCallBack 事件回调
     * @param filters        过滤器
     */
    private <T> void register(final NotifyCallBack<T> notifyCallBack, Filter<TGroupNotifySubjectVo>... filters) {
        // A callback already in observerMap is unsubscribed first, so it never has two live
        // observers and never receives one notification twice. This also means one callback can
        // follow only one filter set at a time.
        if (observerMap.get(notifyCallBack) != null) {
            unRegister(notifyCallBack);
        }

        // A fresh wrapper per registration gives unRegister a distinct object to unsubscribe. It
        // forwards the payload without changing it.
        Observer<T> observer = new Observer<T>() {
            @Override
            public void onNotify(T data) {
                notifyCallBack.onNotify(data);
            }
        };

        // The mapping is stored before subscribing, so the observer can be found again by
        // unRegister as soon as it is live.
        observerMap.put(notifyCallBack, observer);
        subscribe(observer, filters);
    }

    @Override
    public void registerIllegalNotificationNotify(NotifyCallBack<IllegalNotificationVo> back) {
        // Class filter only, so illegal-content notifications from every group reach this
        // callback.
        register(back, classFilter(IllegalNotificationVo.class));
    }

    @Override
    public void unRegisterIllegalNotificationNotify(NotifyCallBack<IllegalNotificationVo> back) {
        unRegister(back);
    }

    /**
     * The vo must be non-null, since its group id is read to build the envelope.
     */
    @Override
    public void notifyIllegalNotification(IllegalNotificationVo vo) {
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(vo.getGroupId(), vo);
        publish(subjectVo);
    }

    @Override
    public void registerTGroupLiveInfoChangedNotify(long groupId, NotifyCallBack<GroupLiveInfoChangedVo> back) {
        // Group and class filters for live-info changes.
        register_Id_Type(groupId, GroupLiveInfoChangedVo.class, back);
    }

    @Override
    public void unRegisterTGroupLiveInfoChangedNotify(NotifyCallBack<GroupLiveInfoChangedVo> back) {
        unRegister(back);
    }

    /**
     * A null vo is ignored; the routing id comes from the vo.
     */
    @Override
    public void notifyTGroupLiveInfoChanged(GroupLiveInfoChangedVo vo) {
        if (vo != null){
            TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(vo.getGroupId(), vo);
            publish(subjectVo);
        }
    }

    @Override
    public void registerLiveOperatorStateNotify(long groupId, NotifyCallBack<LiveOperatorStateVo> back) {
        // Group and class filters for operator state.
        register_Id_Type(groupId, LiveOperatorStateVo.class, back);
    }

    @Override
    public void unRegisterLiveOperatorStateNotify(NotifyCallBack<LiveOperatorStateVo> back) {
        unRegister(back);
    }

    @Override
    public void notifyLiveOperatorState(long groupId, LiveOperatorStateVo vo) {
        // Publishes the operator state under the given group id.
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(groupId, vo);
        publish(subjectVo);
    }

    @Override
    public GroupAnswerCardOpenObservable getGroupAnswerCardOpenObservable() {
        // Creates the answer-card-open observable once under the shared lock.
        synchronized (lock) {
            if (groupAnswerCardOpenObservable == null) {
                groupAnswerCardOpenObservable = new GroupAnswerCardOpenObservable();
            }
            return groupAnswerCardOpenObservable;
        }
    }

    @Override
    public void registerGroupUserNumberNotify(long id, NotifyCallBack<TGroupUserNumChangedVo> back) {
        // Group and class filters for user-count changes.
        register_Id_Type(id, TGroupUserNumChangedVo.class, back);
    }

    @Override
    public void unRegisterGroupUserNumberNotify(NotifyCallBack<TGroupUserNumChangedVo> back) {
        unRegister(back);
    }

    @Override
    public void notifyGroupUserNumberChanged(long id, TGroupUserNumChangedVo vo) {

        // Publishes the count vo under the given id.
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(id, vo);
        publish(subjectVo);
    }

    // 只保留最近注册的一个回调
    private NotifyCallBack<GroupLiveUsableTimeVo> groupLiveUsableTimeChangedNotifyCallBack = null;
    /**
     * Keeps a single slot that ignores the id, so each call overwrites any earlier callback. The
     * field is not volatile, so its visibility across threads is not guaranteed.
     */
    @Override
    public void registerGroupLiveUsableTimeChangedNotify(long id, NotifyCallBack<GroupLiveUsableTimeVo> back) {
        groupLiveUsableTimeChangedNotifyCallBack = back;

    }

    /**
     * Clears the slot whatever callback is passed, including one different from the stored
     * callback.
     */
    @Override
    public void unRegisterGroupLiveUsableTimeChangedNotify(NotifyCallBack<GroupLiveUsableTimeVo> back) {
        groupLiveUsableTimeChangedNotifyCallBack = null;
    }

    @Override
    public void notifyGroupLiveUsableTimeChanged(long id, GroupLiveUsableTimeVo vo) {
        // Copying to a local means the null check and the call use the same value, even if
        // unregister clears the field in between. The id is not used to choose a receiver.
        NotifyCallBack<GroupLiveUsableTimeVo> callBack = groupLiveUsableTimeChangedNotifyCallBack;
        if (callBack != null) {
            callBack.onNotify(vo);
        }
    }

    @Override
    public void registerGroupPPTInteractSetNotify(long groupId, NotifyCallBack<PPTInteractSetVo> callback) {
        // Wrapped PPT interaction callback, one per group.
        groupPptInteractSetNotifyPool.put(String.valueOf(groupId), ThreadTransformUtils.CurrentThread2MainThread(callback));
    }

    @Override
    public void unregisterGroupPPTInteractSetNotify(long groupId) {
        groupPptInteractSetNotifyPool.remove(String.valueOf(groupId));
    }

    /**
     * Passes the setting vo to the group's callback, if present.
     */
    @Override
    public void notifyGroupPPTInteractSetChanged(long groupId, PPTInteractSetVo value) {
        NotifyCallBack<PPTInteractSetVo> callBack = groupPptInteractSetNotifyPool.get(String.valueOf(groupId));
        if (callBack != null) {
            callBack.onNotify(value);
        }
    }

    @Override
    public void registerGroupUserFullNameChangeNotify(long groupId, NotifyCallBack<Boolean> callback) {
        // Wrapped full-name callback, one per group.
        groupUserFullNameNotifyPool.put(String.valueOf(groupId), ThreadTransformUtils.CurrentThread2MainThread(callback));
    }

    @Override
    public void unregisterGroupUserFullNameChangeNotify(long groupId) {
        groupUserFullNameNotifyPool.remove(String.valueOf(groupId));
    }

    @Override
    public void notifyGroupUserFullNameChanged(long groupId, boolean value) {
        // The primitive flag is boxed for the callback.
        NotifyCallBack<Boolean> callBack = groupUserFullNameNotifyPool.get(String.valueOf(groupId));
        if (callBack != null) {
            callBack.onNotify(value);
        }
    }

    @Override
    public void registerTGroupAnnouncementNotify(long groupId, NotifyCallBack<TGroupAnnouncementNotifyVo> back) {
        // Group and class filters for announcements.
        register_Id_Type(groupId, TGroupAnnouncementNotifyVo.class, back);
    }

    @Override
    public void unRegisterTGroupAnnouncementNotify(NotifyCallBack<TGroupAnnouncementNotifyVo> callback) {
        unRegister(callback);
    }

    @Override
    public void notifyTGroupAnnouncement(long groupId, TGroupAnnouncementNotifyVo vo) {
        // Publishes the announcement under the given group id.
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(groupId, vo);
        publish(subjectVo);
    }

    @Override
    public void registerGroupLiveCopyrightSettingChangedNotify(long id, NotifyCallBack<ProtectionConfigVo> back) {
        groupContentCopyrightSettingNotifyPool.put(String.valueOf(id), ThreadTransformUtils.CurrentThread2MainThread(back));
    }

    @Override
    public void unRegisterGroupLiveCopyrightSettingChangedNotify(long id) {
        groupContentCopyrightSettingNotifyPool.remove(String.valueOf(id));
    }

    @Override
    public void notifyGroupLiveCopyrightSettingChanged(long id, ProtectionConfigVo vo) {
        // Delivers the protection config to this id's callback, if registered.
        NotifyCallBack<ProtectionConfigVo> callBack = groupContentCopyrightSettingNotifyPool.get(String.valueOf(id));
        if (callBack != null) {
            callBack.onNotify(vo);
        }
    }

    @Override
    public void registerTGroupMicUpMeRequestNotify(NotifyCallBack<TGroupInviteMicNotifyVo> callback) {//邀请上麦请求通知
        // Class filter only; no group filter is applied.
        register(callback, classFilter(TGroupInviteMicNotifyVo.class));
    }

    @Override
    public void unregisterTGroupMicUpMeRequestNotify(NotifyCallBack<TGroupInviteMicNotifyVo> callback) {
        unRegister(callback);
    }

    @Override
    public void notifyTGroupMicUpMeRequest(long appkeyId, TGroupInviteMicNotifyVo vo) {
        // The appkeyId argument becomes the envelope's group id; this subscription ignores it,
        // since there is no group filter.
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(appkeyId, vo);
        publish(subjectVo);
    }

    @Override
    public void registerGroupLiveNotifyCallBack(long groupId, NotifyCallBack<GroupNotifyInfo> callBack) {
        // Group, class and identity-1 filters. A GroupNotifyInfo published with a different
        // identity for the same group does not reach it.
        register(callBack, groupFilter(groupId), classFilter(GroupNotifyInfo.class), identityFilter(1));
    }

    @Override
    public void unregisterGroupLiveNotifyCallBack(long groupId, NotifyCallBack<GroupNotifyInfo> callBack) {
        unRegister(callBack);
    }

    /**
     * Sets identity 1 on the caller's object and publishes it, with the routing id read from the
     * info; a null info is ignored.
     */
    @Override
    public void notifyGroupLive(GroupNotifyInfo info) {
        if (info != null) {
            info.setIdentity(1);
            TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(info.getGroupId(), info);
            publish(subjectVo);
        }
    }

    @Override
    public void registerGroupStopActivityNotifyCallBack(long groupId, NotifyCallBack<GroupNotifyInfo> callBack) {
        // Same filters as live notifications except for identity 2.
        register(callBack, groupFilter(groupId), classFilter(GroupNotifyInfo.class), identityFilter(2));
    }

    @Override
    public void unregisterGroupStopActivityNotifyCallBack(long groupId, NotifyCallBack<GroupNotifyInfo> callBack) {
        unRegister(callBack);
    }

    @Override
    public void notifyGroupStopActivity(GroupNotifyInfo info) {
        // Overwrites the info's identity with 2 before publishing, so the object passed in is
        // changed.
        if (info != null) {
            info.setIdentity(2);
            TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(info.getGroupId(), info);
            publish(subjectVo);
        }
    }

    @Override
    public void registerTGroupSaleNotify(long groupId, NotifyCallBack<TGroupLiveSaleNotifyVo> back) {
        // Group and class filters for sale notifications.
        register_Id_Type(groupId, TGroupLiveSaleNotifyVo.class, back);
    }

    @Override
    public void unRegisterTGroupSaleNotify(NotifyCallBack<TGroupLiveSaleNotifyVo> callback) {
        unRegister(callback);
    }

    @Override
    public void notifyTGroupSale(long groupId, TGroupLiveSaleNotifyVo vo) {
        // Publishes the sale vo under the given group id.
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(groupId, vo);
        publish(subjectVo);
    }

    @Override
    public void registerRefreshGroupNotifyCallBack(long groupId, NotifyCallBack<GroupNotifyInfo> callBack) {
        // groupId is not used in the filters, so refresh notifications for every group reach this
        // callback.
        register(callBack, classFilter(GroupNotifyInfo.class), identityFilter(3));
    }

    @Override
    public void unregisterRefreshGroupNotifyCallBack(long groupId, NotifyCallBack<GroupNotifyInfo> callBack) {
        unRegister(callBack);
    }

    @Override
    public void notifyRefreshGroup(GroupNotifyInfo info) {
        // Sets identity 3 so that only refresh subscribers accept it.
        if (info != null) {
            info.setIdentity(3);
            TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(info.getGroupId(), info);
            publish(subjectVo);
        }
    }

    @Override
    public void registerClearGroupContentUnreadMsgNotifyCallBack(long groupId, NotifyCallBack<GroupNotifyInfo> callBack) {
        // Group, class and identity-4 filters.
        register(callBack, groupFilter(groupId), classFilter(GroupNotifyInfo.class), identityFilter(4));
    }

    @Override
    public void unregisterClearGroupContentUnreadMsgNotifyCallBack(long groupId, NotifyCallBack<GroupNotifyInfo> callBack) {
        unRegister(callBack);
    }

    @Override
    public void notifyClearGroupContentUnreadMsg(GroupNotifyInfo info) {
        if (info != null) {
            // Sets identity 4 on the argument before publishing.
            info.setIdentity(4);
            TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(info.getGroupId(), info);
            publish(subjectVo);
        }
    }

    @Override
    public void registerRecallGroupMsgNotifyCallBack(long groupId, NotifyCallBack<TGroupContentUnreadMsgCountNotifyVo> callBack) {
        // Group and class filters on the unread-count payload; no identity is involved.
        register(callBack, groupFilter(groupId), classFilter(TGroupContentUnreadMsgCountNotifyVo.class));
    }

    @Override
    public void unregisterRecallGroupMsgNotifyCallBack(long groupId, NotifyCallBack<TGroupContentUnreadMsgCountNotifyVo> callBack) {
        unRegister(callBack);
    }

    @Override
    public void notifyRecallGroupMsg(TGroupContentUnreadMsgCountNotifyVo vo) {
        // A null vo is ignored; the group id is read from the vo.
        if (vo != null) {
            TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(vo.getGroupId(), vo);
            publish(subjectVo);
        }
    }

    @Override
    public void registerGroupUnreadMsgChangeNotifyCallBack(NotifyCallBack<GroupNotifyInfo> callBack) {
        // Identity 5 is the only filter, so notifications from every group arrive here, limited to
        // the two identity-carrying payload types.
        register(callBack, identityFilter(5));
    }

    @Override
    public void unregisterGroupUnreadMsgChangeNotifyCallBack(NotifyCallBack<GroupNotifyInfo> callBack) {
        unRegister(callBack);
    }

    @Override
    public void notifyGroupUnreadMsgChange(GroupNotifyInfo info) {
        if (info != null) {
            info.setIdentity(5);
            // Uses the envelope constructor that takes no group id; the matching registration has
            // no group filter.
            TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(info);
            publish(subjectVo);
        }
    }

    @Override
    public void registerCloseFlowNotifyCallBack(long groupId, NotifyCallBack<FlowInfo> callBack) {
        // Group and class filters for FlowInfo.
        register_Id_Type(groupId, FlowInfo.class, callBack);
    }

    @Override
    public void unregisterCloseFlowNotifyCallBack(NotifyCallBack<FlowInfo> callBack) {
        unRegister(callBack);
    }

    @Override
    public void notifyCloseFlow(FlowInfo info) {
        // A null info is ignored; the group id comes from the info.
        if (info != null) {
            TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(info.getGroupId(), info);
            publish(subjectVo);
        }
    }

    @Override
    public HideFlowObservable getHideFlowObservable() {
        // Creates the hide-flow observable once under the shared lock.
        synchronized (lock) {
            if (mHideFlowObservable == null) {
                mHideFlowObservable = new HideFlowObservable();
            }
            return mHideFlowObservable;
        }
    }

    @Override
    public void registerGroupCardNotifyCallBack(long groupId, NotifyCallBack<GroupNotifyInfo> callBack) {
        // Has no class filter. The identity filter still limits matches to the two
        // identity-carrying types, and in this class only notifyGroupCard sets identity 6.
        register(callBack, groupFilter(groupId), identityFilter(6));
    }

    @Override
    public void unregisterGroupCardNotifyCallBack(NotifyCallBack<GroupNotifyInfo> callBack) {
        unRegister(callBack);
    }

    @Override
    public void notifyGroupCard(GroupNotifyInfo info) {
        if (info != null) {
            // Sets identity 6 on the caller's object before publishing.
            info.setIdentity(6);
            TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(info.getGroupId(), info);
            publish(subjectVo);
        }
    }


    @Override
    public GroupFlowVisibleObservable getFlowVisibleObservable() {
        // Assigns the static field under the same shared lock as the instance fields.
        synchronized (lock) {
            if (mGroupFlowVisibleObservable == null) {
                mGroupFlowVisibleObservable = new GroupFlowVisibleObservable();
            }

            return mGroupFlowVisibleObservable;

        }
    }

    @Override
    public void notifyFlowVisibleObservers() {
        // Sends a payload-free notification once the observable exists.
        if (mGroupFlowVisibleObservable != null) {
            mGroupFlowVisibleObservable.notifyObservers();
        }
    }

    @Override
    public NoticeNotifyObservable getNoticeNotifyObservable() {
        // Creates the notice observable once under the shared lock.
        synchronized (lock) {
            if (this.noticeNotifyObservable == null) {
                this.noticeNotifyObservable = new NoticeNotifyObservable();
            }
            return noticeNotifyObservable;
        }
    }

    @Override
    public void notifyNoticeObservers(NoticeVO noticeVO) {
        // Forwards the NoticeVO when the observable exists.
        if (this.noticeNotifyObservable != null) {
            this.noticeNotifyObservable.notifyObservers(noticeVO);
        }
    }

    @Override
    public GroupJoinGroupObservable getGroupJoinGroupObservable() {
        // Creates the join observable once under the shared lock.
        synchronized (lock) {
            if (this.groupJoinGroupObservable == null) {
                this.groupJoinGroupObservable = new GroupJoinGroupObservable();
            }
            return this.groupJoinGroupObservable;
        }
    }

    @Override
    public void notifyJoinGroupObservers(long groupId) {
        // Sends the group id to observers once the observable exists.
        if (this.groupJoinGroupObservable != null) {
            this.groupJoinGroupObservable.notifyObservers(groupId);
        }
    }

    @Override
    public GroupLeaveGroupObservable getGroupLeaveGroupObservable() {
        // Creates the leave observable once under the shared lock.
        synchronized (lock) {
            if (this.groupLeaveGroupObservable == null) {
                this.groupLeaveGroupObservable = new GroupLeaveGroupObservable();
            }
            return this.groupLeaveGroupObservable;
        }
    }

    @Override
    public void notifyLeaveGroupObservers(long groupId) {
        // Sends the group id once the observable exists.
        if (this.groupLeaveGroupObservable != null) {
            this.groupLeaveGroupObservable.notifyObservers(groupId);
        }
    }

    @Override
    public RelayVideoObservable getRelayVideoObservable() {
        // Creates the relay-video observable once under the shared lock; no notify wrapper exists
        // here.
        synchronized (lock) {
            if (this.relayVideoObservable == null) {
                this.relayVideoObservable = new RelayVideoObservable();
            }
            return this.relayVideoObservable;
        }
    }

    @Override
    public GroupOperateObservable getGroupOperateObservable() {
        // Creates the operate observable once under the shared lock.
        synchronized (lock) {
            if (this.groupOperateObservable == null) {
                this.groupOperateObservable = new GroupOperateObservable();
            }
            return this.groupOperateObservable;
        }
    }

    @Override
    public void notifyGroupOperateObservers(TGroupNoticeVo noticeVo) {
        // Forwards the notice vo when the observable exists.
        if (this.groupOperateObservable != null) {
            this.groupOperateObservable.notifyObservers(noticeVo);
        }
    }

    @Override
    public void registerGroupRemindStopLiveCallback(long groupId, NotifyCallBack<TGroupRemindStopLiveVo> callBack) {
        // Group and class filters for stop-live reminders.
        register(callBack, groupFilter(groupId), classFilter(TGroupRemindStopLiveVo.class));
    }

    @Override
    public void unRegisterGroupRemindStopLiveCallback(NotifyCallBack<TGroupRemindStopLiveVo> callBack) {
        unRegister(callBack);
    }

    @Override
    public void notifyGroupRemindStopLive(TGroupRemindStopLiveVo vo) {
        // A null vo is ignored; the group id is read from the vo.
        if (vo != null) {
            TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(vo.getGroupId(), vo);
            publish(subjectVo);
        }
    }

    @Override
    public void registerGroupRemainLiveTimeCallback(long groupId, NotifyCallBack<TGroupRemainTimeVo> callBack) {
        // Group and class filters for remaining-time updates.
        register(callBack, groupFilter(groupId), classFilter(TGroupRemainTimeVo.class));
    }

    @Override
    public void unRegisterGroupRemainLiveTimeCallback(NotifyCallBack<TGroupRemainTimeVo> callBack) {
        unRegister(callBack);
    }

    @Override
    public void notifyGroupRemainLiveTime(TGroupRemainTimeVo vo) {
        // A null vo is ignored; the group id is read from the vo.
        if (vo != null) {
            TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(vo.getGroupId(), vo);
            publish(subjectVo);
        }
    }

    @Override
    public void registerTGroupInviteWriteNotify(NotifyCallBack<TGroupInviteWriteNotifyVo> callback) {
        // Class filter only, so invitations to write from every group arrive.
        register(callback, classFilter(TGroupInviteWriteNotifyVo.class));
    }

    @Override
    public void unregisterTGroupInviteWriteNotify(NotifyCallBack<TGroupInviteWriteNotifyVo> callback) {
        unRegister(callback);
    }

    @Override
    public void notifyTGroupInviteWrite(long groupId, TGroupInviteWriteNotifyVo vo) {
        // The group id is set on the envelope, though this subscription has no group filter.
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(groupId, vo);
        publish(subjectVo);
    }

    @Override
    public void registerTGroupInvitePptNotify(NotifyCallBack<TGroupInvitePptNotifyVo> callback) {
        // Class filter only, so PPT invitations from every group arrive.
        register(callback, classFilter(TGroupInvitePptNotifyVo.class));
    }

    @Override
    public void unregisterTGroupInvitePptNotify(NotifyCallBack<TGroupInvitePptNotifyVo> callback) {
        unRegister(callback);
    }

    @Override
    public void notifyTGroupInvitePpt(long groupId, TGroupInvitePptNotifyVo vo) {
        // Publishes the PPT invitation under the given group id.
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(groupId, vo);
        publish(subjectVo);
    }

    @Override
    public void registerTGroupAcceptInviteNotify(long groupId, NotifyCallBack<TGroupAcceptInviteNotifyVo> callback) {
        // Group and class filters for accepted invitations.
        register_Id_Type(groupId, TGroupAcceptInviteNotifyVo.class, callback);
    }

    @Override
    public void unregisterTGroupAcceptInviteNotify(NotifyCallBack<TGroupAcceptInviteNotifyVo> callback) {
        unRegister(callback);
    }

    @Override
    public void notifyTGroupAcceptInvite(long groupId, TGroupAcceptInviteNotifyVo vo) {
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(groupId, vo);
        publish(subjectVo);
    }

    @Override
    public void registerTGroupInviteMicCancelNotify(long groupId, NotifyCallBack<TGroupInviteMicCancelNotifyVo> callback) {
        // Group and class filters for cancelled mic invitations.
        register_Id_Type(groupId, TGroupInviteMicCancelNotifyVo.class, callback);
    }

    @Override
    public void unregisterTGroupInviteMicCancelNotify(NotifyCallBack<TGroupInviteMicCancelNotifyVo> callback) {
        unRegister(callback);
    }

    @Override
    public void notifyTGroupCancelInviteMic(long groupId, TGroupInviteMicCancelNotifyVo vo) {
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(groupId, vo);
        publish(subjectVo);
    }

    @Override
    public void registerTGroupInviteMicChangeNotify(long groupId, NotifyCallBack<TGroupInviteMicChangeNotifyVo> callback) {
        // Group and class filters for changed mic invitations.
        register_Id_Type(groupId, TGroupInviteMicChangeNotifyVo.class, callback);
    }

    @Override
    public void unregisterTGroupInviteMicChangeNotify(NotifyCallBack<TGroupInviteMicChangeNotifyVo> callback) {
        unRegister(callback);
    }

    @Override
    public void notifyTGroupChangeInviteMic(long groupId, TGroupInviteMicChangeNotifyVo vo) {
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(groupId, vo);
        publish(subjectVo);
    }

    @Override
    public void registerTGroupInviteMicNotify(long groupId, NotifyCallBack<TGroupInviteMicrophoneNotifyVo> callback) {
        // Group and class filters for TGroupInviteMicrophoneNotifyVo, a type different from the
        // one used by the mic-up request registration.
        register_Id_Type(groupId, TGroupInviteMicrophoneNotifyVo.class, callback);
    }

    @Override
    public void unregisterTGroupInviteMicNotify(NotifyCallBack<TGroupInviteMicrophoneNotifyVo> callback) {
        unRegister(callback);
    }

    @Override
    public void notifyTGroupInviteMic(long groupId, TGroupInviteMicrophoneNotifyVo vo) {
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(groupId, vo);
        publish(subjectVo);
    }

    @Override
    public void registerRestNotifyCallBack(long groupId, NotifyCallBack<RestNotifyInfo> callBack) {
        // Group and class filters for rest notifications.
        register_Id_Type(groupId, RestNotifyInfo.class, callBack);
    }

    @Override
    public void unregisterRestFlowNotifyCallBack(NotifyCallBack<RestNotifyInfo> callBack) {
        unRegister(callBack);
    }

    @Override
    public void notifyRest(RestNotifyInfo info) {
        // The info must be non-null, because its group id is read without a check.
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(info.getGroupId(), info);
        publish(subjectVo);
    }

    @Override
    public void notifyTopToolNtf(TGroupTopToolNtfVO vo) {
        // The vo must be non-null; its group id routes the envelope.
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(vo.getGroupId(), vo);
        publish(subjectVo);
    }

    @Override
    public void registerTopToolNtf(long id, NotifyCallBack<TGroupTopToolNtfVO> callback) {
        // Group and class filters for top-tool notifications.
        register_Id_Type(id, TGroupTopToolNtfVO.class, callback);
    }

    @Override
    public void unregisterTopToolNtf(NotifyCallBack<TGroupTopToolNtfVO> callback) {
        unRegister(callback);
    }

    @Override
    public void registerVideoQueueNtf(long id, NotifyCallBack<TGroupVideoQueueNtfVo> callback) {
        // Group and class filters for video-queue notifications.
        register_Id_Type(id, TGroupVideoQueueNtfVo.class, callback);
    }

    @Override
    public void unregisterVideoQueueNtf(NotifyCallBack<TGroupVideoQueueNtfVo> callback) {
        unRegister(callback);
    }

    @Override
    public void notifyVideoQueue(TGroupVideoQueueNtfVo vo) {
        // The vo must be non-null; its group id routes the envelope.
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(vo.getGroupId(), vo);
        publish(subjectVo);
    }

    @Override
    public void registerSilentListNtf(long groupId, NotifyCallBack<TGroupSilentListNtfVo> callback) {
        // Group and class filters for silent-list notifications.
        register_Id_Type(groupId, TGroupSilentListNtfVo.class, callback);
    }

    @Override
    public void unregisterSilentListNtf(NotifyCallBack<TGroupSilentListNtfVo> callback) {
        unRegister(callback);
    }

    @Override
    public void notifySilentList(TGroupSilentListNtfVo vo) {
        // The vo must be non-null; its group id routes the envelope.
        TGroupNotifySubjectVo subjectVo = new TGroupNotifySubjectVo(vo.getGroupId(), vo);
        publish(subjectVo);
    }

    @Override
    public void registerVideoVisibleNtf(NotifyCallBack<TGroupVideoVisibleVo> callback) {
        // Adds to a set with no group key and no wrapper, so every registered callback hears every
        // visibility change on the caller's thread.
        videoVisibleNotifyCallbacks.add(callback);
    }

    @Override
    public void unregisterVideoVisibleNtf(NotifyCallBack<TGroupVideoVisibleVo> callback) {
        videoVisibleNotifyCallbacks.remove(callback);
    }

    @Override
    public void notifyVideoVisible(TGroupVideoVisibleVo vo) {
        // The iterator reads a snapshot taken when the loop starts. A callback removed during the
        // loop can still be called once in this pass.
        for (NotifyCallBack<TGroupVideoVisibleVo> callback : videoVisibleNotifyCallbacks) {
            callback.onNotify(vo);
        }
    }

    @Override
    public void registerDiscussNumNtf(long id, NotifyCallBack<Integer> callback) {
        // Stored unwrapped, one per id; a new registration replaces the old one.
        discussNumNotifyPool.put(String.valueOf(id), callback);
    }

    @Override
    public void unregisterDiscussNumNtf(long id) {
        discussNumNotifyPool.remove(String.valueOf(id));
    }

    /**
     * The int count is boxed for the callback; an unregistered group is skipped.
     */
    @Override
    public void notifyDiscussNum(long groupId, int num) {
        NotifyCallBack<Integer> back = discussNumNotifyPool.get(String.valueOf(groupId));
        if (back != null) {
            back.onNotify(num);
        }
    }

    @Override
    public void registerDiscussActiveChange(Long id, NotifyCallBack<DiscussActiveNtfVo> callback) {
        // Unlike the static pools, this is an instance map keyed directly by the Long, so no
        // conversion to text takes place.
        mDiscussActiveChangeMap.put(id, callback);
    }

    @Override
    public void unregisterDiscussActiveChange(Long id) {
        mDiscussActiveChangeMap.remove(id);
    }

    /**
     * Looks up by Long value and calls the single callback found, if any.
     */
    @Override
    public void notifyDiscussActiveChange(Long id, DiscussActiveNtfVo vo) {
        NotifyCallBack<DiscussActiveNtfVo> back = mDiscussActiveChangeMap.get(id);
        if (back != null) {
            back.onNotify(vo);
        }
    }

    @Override
    public void registerDiscussListModify(Long id, NotifyCallBack<DiscussListModifyNtfVo> callback) {
        // One callback per Long id, replaced on re-registration.
        mDiscussListModifyMap.put(id, callback);
    }

    @Override
    public void unregisterDiscussListModify(Long id) {
        mDiscussListModifyMap.remove(id);
    }

    /**
     * Delivers the modification vo to this id's callback, if present.
     */
    @Override
    public void notifyDiscussListModify(Long id, DiscussListModifyNtfVo vo) {
        NotifyCallBack<DiscussListModifyNtfVo> back = mDiscussListModifyMap.get(id);
        if (back != null) {
            back.onNotify(vo);
        }
    }

    @Override
    public void registerDiscussItemUserCountChange(Long id, NotifyCallBack<Pair<Long, Integer>> callback) {
        // One callback per Long id for per-item user counts.
        mDiscussUserCountChangeMap.put(id, callback);
    }

    @Override
    public void unregisterDiscussItemUserCountChange(Long id) {
        mDiscussUserCountChangeMap.remove(id);
    }

    @Override
    public void notifyDiscussItemUserCountChange(Long id, Pair<Long, Integer> obj) {
        // The Pair is passed through without being unpacked or checked.
        NotifyCallBack<Pair<Long, Integer>> back = mDiscussUserCountChangeMap.get(id);
        if (back != null) {
            back.onNotify(obj);
        }
    }

    @Override
    public void registerAgoraModeChange(Long id, NotifyCallBack<Integer> callback) {
        // One callback per Long id, stored unwrapped.
        agoraModeChangeMap.put(id, callback);
    }

    @Override
    public void unregisterAgoraModeChange(Long id) {
        agoraModeChangeMap.remove(id);
    }

    /**
     * The int mode is boxed before delivery; an id with no callback is skipped.
     */
    @Override
    public void notifyAgoraModeChange(Long id, int mode) {
        NotifyCallBack<Integer> back = agoraModeChangeMap.get(id);
        if(back != null) {
            back.onNotify(mode);
        }
    }

    @Override
    public void registerPrivateChange(Long id, NotifyCallBack<PrivateNtfVo> callback) {
        // One callback per Long id; registering again replaces the earlier one.
        privateChangeMap.put(id, callback);
    }

    @Override
    public void unregisterPrivateChange(Long id) {
        privateChangeMap.remove(id);
    }

    @Override
    public void notifyPrivateChange(Long id, PrivateNtfVo vo) {
        // Delivers the vo to the id's callback; a null id throws NullPointerException from the map
        // lookup.
        NotifyCallBack<PrivateNtfVo> back = privateChangeMap.get(id);
        if(back != null) {
            back.onNotify(vo);
        }
    }
}
