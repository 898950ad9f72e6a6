/*
 * Routes notifications from business logic to UI listeners through one shared hub, using three
 * mechanisms side by side. Single-slot callbacks hold one listener per topic, and registering
 * replaces it. Keyed pools and lists hold callbacks per group id, request code, tag or chat key.
 * Lazily created observables are handed out by getters and fired by the matching notify methods.
 * Senders call a notify method, which looks up the current registration and calls it; many
 * callbacks are passed through ThreadTransformUtils.CurrentThread2MainThread when registered,
 * while others are stored and called as given. A notification sent while nothing is registered, or
 * before an observable's getter has run, is dropped and not queued.
 */
package com.quavivik.ralnotor.business.logic.impl;

import android.util.Pair;

import com.quavivik.ralnotor.business.CommonChangeObservable;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.addressbook.listener.OnRefreshUIListener;
import com.quavivik.ralnotor.business.addressbook.observer.CloseActivityObservable;
import com.quavivik.ralnotor.business.content.observable.CourseStatusChangeObservable;
import com.quavivik.ralnotor.business.content.observable.FunctionPowerChangeObservable;
import com.quavivik.ralnotor.business.content.observable.ProgrammeInfoChangeObservable;
import com.quavivik.ralnotor.business.content.observable.ProgrammeStartObservable;
import com.quavivik.ralnotor.business.content.observable.ProgrammeSubscribeObservable;
import com.quavivik.ralnotor.business.content.vo.CourseStatusChangeNtfVo;
import com.quavivik.ralnotor.business.content.vo.NoticeInfoVo;
import com.quavivik.ralnotor.business.content.vo.OCSPlayerPauseSettingVo;
import com.quavivik.ralnotor.business.content.vo.ProgramReverseNtfVo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeItem2Vo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeStartNtfVo;
import com.quavivik.ralnotor.business.content.vo.ProgrammeSubscribeNtfVo;
import com.quavivik.ralnotor.business.download.observer.DownloadedDataObservable;
import com.quavivik.ralnotor.business.download.observer.DownloadingDataObservable;
import com.quavivik.ralnotor.business.download.vo.OCSDownloadRedDotNotifyVo;
import com.quavivik.ralnotor.business.download.vo.OCSDownloadStatusNotifyVo;
import com.quavivik.ralnotor.business.introandinterestgudie.NotifyDataForUserTags;
import com.quavivik.ralnotor.business.logic.UINotifyProxy;
import com.quavivik.ralnotor.business.logic.object.AlertDialogNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.DiscussNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.EvaluateNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.HomeNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.SingleDialogNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.UserNotifyInfo;
import com.quavivik.ralnotor.business.main.object.RedDotVo;
import com.quavivik.ralnotor.business.main.object.VirtualRewardNtfVo;
import com.quavivik.ralnotor.business.main.observable.AppEvaluationObservable;
import com.quavivik.ralnotor.business.main.observable.CloseEvaluateObservable;
import com.quavivik.ralnotor.business.main.observable.CloseRecordObservable;
import com.quavivik.ralnotor.business.main.observable.HotWordObservable;
import com.quavivik.ralnotor.business.main.observable.RedDotsObservable;
import com.quavivik.ralnotor.business.message.observer.NewMessageCountObservable;
import com.quavivik.ralnotor.business.message.observer.SensitiveWordsObservable;
import com.quavivik.ralnotor.business.person.object.CallFollowerNtfVo;
import com.quavivik.ralnotor.business.person.object.ProgramNtfVo;
import com.quavivik.ralnotor.business.person.observer.ClassRemindObserver;
import com.quavivik.ralnotor.business.person.observer.UserNickNameChangeObservable;
import com.quavivik.ralnotor.business.person.observer.UserRemarkChangedObservable;
import com.quavivik.ralnotor.business.search.observer.CancelSearchObservable;
import com.quavivik.ralnotor.business.search.observer.SearchRetryObservable;
import com.quavivik.ralnotor.business.tgroup.object.UserFollowRelationNotify;
import com.quavivik.ralnotor.business.tgroup.observer.UserFansCountObservable;
import com.quavivik.ralnotor.business.tgroup.observer.UserFollowChangeObservable;
import com.quavivik.ralnotor.business.tgroup.observer.UserFollowRelationObserver;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.model.business.CommonReplyVo;
import com.quavivik.ralnotor.model.business.InvitationCodeInfoVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.RatingCreateVo;
import com.quavivik.ralnotor.model.business.StudyRecordVo;
import com.quavivik.ralnotor.model.business.StudyVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.model.record.CourseBrowseVo;
import com.quavivik.ralnotor.model.search.HotWordData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Reached only through getInstance. Most of its state is static, so every caller shares one set of
 * registrations, and instance fields behave the same way because only one object is ever created.
 */
public class UINotifyProxyImpl implements UINotifyProxy {
    /**
     * Assigned once, inside getInstance under lock, and not reassigned afterwards by any code
     * here.
     */
    private static UINotifyProxyImpl instance = null;
    /**
     * One monitor shared by getInstance, every lazy observable getter and
     * notifyRefreshMobileLiveTimeListener. A zero-length array works because only its identity is
     * used for locking.
     */
    private static byte[] lock = new byte[0];
    /**
     * Single listener for notifyRefresh. It is stored without wrapping, so onRefresh runs on
     * whichever thread calls notifyRefresh.
     */
    private OnRefreshUIListener mOnRefreshUIListener;
    private ClassRemindObserver mClassRemindObserver;
    private CloseActivityObservable closeActivityObservable;
    private SensitiveWordsObservable sensitiveWordsObservable;
    private RedDotsObservable redDotsObservable;
    private NewMessageCountObservable newMessageCountObservable;
    private CancelSearchObservable mCancelSearchObservable;
    private AppEvaluationObservable mAppEvaluationObservable;
    private UserNickNameChangeObservable userNickNameChangeObservable;
    private UserFollowRelationObserver userFollowRelationObserver;
    private NotifyCallBack<InvitationCodeInfoVo> mInvitationNotifyCallback;
    private UserFollowChangeObservable userFollowCountObserver;
    private UserFansCountObservable userFansCountObserver;
    private NotifyCallBack<NoticeInfoVo> mMaintenanceNotifyCallback;
    /**
     * Each observable field starts null and is created by the first call of its getter. Until then
     * the matching notify method finds null and does nothing, so listeners must call the getter
     * before any event they need.
     */
    private static CourseStatusChangeObservable sCourseStatusChangeObservable;
    private static FunctionPowerChangeObservable sFunctionPowerChangeObservable;
    private static CommonChangeObservable sStudyDisturbSettingChangeObservable;
    private static SearchRetryObservable searchRetryObservable;
    private static HotWordObservable hotWordObservable;
    private static ProgrammeInfoChangeObservable programmeInfoChangeObservable;
    private static ProgrammeStartObservable sProgrammeStartObservable;
    private static ProgrammeSubscribeObservable sProgrammeSubscribeObservable;
    private static UserRemarkChangedObservable sUserRemarkChangedObservable;
    private static CommonChangeObservable sMyCacheListItemChangeObservable;
    private static CommonChangeObservable sProgramReverseObservable;
    private static CloseRecordObservable closeRecordObservable;
    private static CloseEvaluateObservable closeEvaluateObservable;
    private static CommonChangeObservable contentCloseEvaluateDialog;
    private static CommonChangeObservable sGroupChatMessageReceiveObservable;
    private static CommonChangeObservable sOCSDownloadStatusObservable;
    private static CommonChangeObservable sOCSDownloadRedDotObservable;
    private static CommonChangeObservable sPhoneAvaiableSizeObservable;
    private static CommonChangeObservable sOCSDownloadDataComplementObservable;
    private static CommonChangeObservable sOCSPlayerPauseSettingObservable;
    private static CommonChangeObservable groupActiveStatusObservable;
    private static CommonChangeObservable contentEvaluateSuccessObservable;
    private static CommonChangeObservable contentPlayNextLessonObservable;
    private static CommonChangeObservable contentEvaluateStateChangeObservable;
    private static CommonChangeObservable earthquakeObservable;
    private static CommonChangeObservable courseCutPriceCountObservable;
    private static CommonChangeObservable courseBrowseRecordChangeObservable;
    private static CommonChangeObservable requestLivePermissionObservable;
    private static CommonChangeObservable schemeUrlObservable;
    private CommonChangeObservable avatarFrameObservable;
    private CommonChangeObservable chatMedalObservable;
    private CommonChangeObservable commonReplyAddObservable;
    private CommonChangeObservable commonReplyDeleteObservable;
    /**
     * The two dialog callbacks are stored as given. notifySingleDialog and notifyAlertDialog move
     * delivery onto the Android main thread with RxJava instead.
     */
    private NotifyCallBack<SingleDialogNotifyInfo> singleDialogNotifyInfoNotifyCallBack = null;
    private NotifyCallBack<AlertDialogNotifyInfo> alertDialogNotifyInfoNotifyCallBack = null;
    /**
     * Collections.synchronizedSet locks on the set object itself, so synchronized blocks on these
     * fields use the same monitor as add and remove. That lets the interest methods copy or loop
     * without another thread changing the set midway.
     */
    final Set<NotifyCallBack<NotifyDataForUserTags>> interestGuideNotifyCallBackSet = Collections.synchronizedSet(new HashSet<NotifyCallBack<NotifyDataForUserTags>>());
    final Set<NotifyCallBack<Boolean>> interestFinishNotifyCallBackSet = Collections.synchronizedSet(new HashSet<NotifyCallBack<Boolean>>());
    /**
     * Read and invoked while holding lock, in notifyRefreshMobileLiveTimeListener.
     */
    private NotifyCallBack<Integer> refreshMobileLiveTimeCallBack = null;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private UINotifyProxyImpl() {
    }

    /**
     * Double-checked creation. The unlocked check avoids taking lock once the object exists, and
     * the second check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static UINotifyProxyImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UINotifyProxyImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 首页刷新通知
     */

    private static NotifyCallBack<HomeNotifyInfo> homeRefreshNotifyCallBack = null;

    /**
     * Keeps one home listener only, so a second register replaces the first. The slot holds
     * whatever CurrentThread2MainThread returns for the given callback, and every home notify
     * method calls that value.
     */
    public void registerHomeRefreshNotifyCallBack(NotifyCallBack<HomeNotifyInfo> notifyCallBack) {
        homeRefreshNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(notifyCallBack);
    }

    /**
     * Clears the slot unconditionally, so an unregister from any caller removes whichever listener
     * is currently registered.
     */
    public void unregisterHomeRefreshNotifyCallBack() {
        homeRefreshNotifyCallBack = null;
    }

    /**
     * Builds a new HomeNotifyInfo of type Reload for each call. When nothing is registered, no
     * object is built at all.
     */
    public void notifyHomeRefresh() {
        if (null != homeRefreshNotifyCallBack) {
            HomeNotifyInfo info = new HomeNotifyInfo();
            info.setNotifyType(HomeNotifyInfo.NotifyType.Reload);
            homeRefreshNotifyCallBack.onNotify(info);
        }
    }

    /**
     * Same path as notifyHomeRefresh but with type CacheChanged, so one listener tells the cases
     * apart with getNotifyType.
     */
    public void notifyHomeCacheChanged() {
        if (null != homeRefreshNotifyCallBack) {
            HomeNotifyInfo info = new HomeNotifyInfo();
            info.setNotifyType(HomeNotifyInfo.NotifyType.CacheChanged);
            homeRefreshNotifyCallBack.onNotify(info);
        }
    }

    /**
     * Passes the caller's info through untouched. The caller has already chosen its notify type
     * and contents.
     */
    public void notifyHomeRecallMessageChanged(HomeNotifyInfo info) {
        if (null != homeRefreshNotifyCallBack) {
            homeRefreshNotifyCallBack.onNotify(info);
        }
    }

    /**
     * 聊天首页刷新通知
     */

    private static NotifyCallBack<HomeNotifyInfo> chatListRefreshNotifyCallBack = null;

    /**
     * A separate slot from the home callback, so the chat list and the home page are registered
     * and cleared independently.
     */
    public void registerChatListNotifyCallBack(NotifyCallBack<HomeNotifyInfo> notifyCallBack) {
        chatListRefreshNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(notifyCallBack);
    }

    public void unregisterChatListNotifyCallBack() {
        chatListRefreshNotifyCallBack = null;
    }

    /**
     * Sends a fresh Reload info, the same shape notifyHomeRefresh builds, but only to the
     * chat-list slot.
     */
    public void notifyChatListRefresh() {
        if (null != chatListRefreshNotifyCallBack) {
            HomeNotifyInfo info = new HomeNotifyInfo();
            info.setNotifyType(HomeNotifyInfo.NotifyType.Reload);
            chatListRefreshNotifyCallBack.onNotify(info);
        }
    }

    /**
     * Forwards the caller's info as is, mirroring notifyHomeRecallMessageChanged for the chat-list
     * slot.
     */
    public void notifyChatListRecallMessageChanged(HomeNotifyInfo info) {
        if (null != chatListRefreshNotifyCallBack) {
            chatListRefreshNotifyCallBack.onNotify(info);
        }
    }

    /**
     * Keyed pools map a String key to one callback each. A second register with the same key
     * replaces the earlier callback. ConcurrentHashMap rejects null keys and values with
     * NullPointerException.
     */
    private static Map<String, NotifyCallBack<DiscussNotifyInfo>> discussCardNotifyPool = new ConcurrentHashMap<>();
    private static Map<String, NotifyCallBack<DiscussNotifyInfo>> discussChatNotifyPool = new ConcurrentHashMap<>();
    private static Map<String, NotifyCallBack<GroupNotifyInfo>> groupChatNotifyPool = new ConcurrentHashMap<>();
    private static Map<String, NotifyCallBack<GroupNotifyInfo>> groupAtNotifyPool = new ConcurrentHashMap<>();
    private static Vector<NotifyCallBack<GroupNotifyInfo>> groupLiveNotifyPool = new Vector<>();
    private static Map<String, NotifyCallBack<GroupNotifyInfo>> programNotifyPool = new ConcurrentHashMap<>();
    private static Map<String, NotifyCallBack<GroupNotifyInfo>> groupContentNotifyPool = new ConcurrentHashMap<>();
    private static Vector<NotifyCallBack<GroupNotifyInfo>> groupStopActivityNotifyPool = new Vector<>();
    private static Map<String, NotifyCallBack<Long>> groupInChatNotifyPool = new ConcurrentHashMap<>();
    private static Map<String, NotifyCallBack<Boolean>> deleteUserNotifyPool = new ConcurrentHashMap<>();

    /**
     * 单群聊讨论组添加，且为第一次讨论通知
     */

    private static NotifyCallBack<DiscussNotifyInfo> friendChatRefreshNotifyCallBack = null;

    /**
     * Single slot, wrapped at registration like the home callback.
     */
    public void registerFriendChatNotifyCallBack(NotifyCallBack<DiscussNotifyInfo> notifyCallBack) {
        friendChatRefreshNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(notifyCallBack);
    }

    public void unregisterFriendChatNotifyCallBack() {
        friendChatRefreshNotifyCallBack = null;
    }

    /**
     * The caller's info is forwarded unchanged, and nothing happens while the slot is empty.
     */
    public void notifyFriendChat(DiscussNotifyInfo info) {
        if (null != friendChatRefreshNotifyCallBack) {
            friendChatRefreshNotifyCallBack.onNotify(info);
        }
    }

    /**
     * 群聊讨论组
     */

    public void registerGroupChatNotifyCallBack(long groupId, NotifyCallBack<GroupNotifyInfo> callBack) {
        // The key is the decimal text of groupId; for example, 1024 becomes "1024".
        // notifyGroupChat finds it by converting info.getGroupId() the same way.
        groupChatNotifyPool.put(String.valueOf(groupId), ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    public void unregisterGroupChatNotifyCallBack(long groupId) {
        // Removes only this group's entry; callbacks for other groups stay.
        groupChatNotifyPool.remove(String.valueOf(groupId));
    }

    /**
     * Needs a non-null info, because getGroupId is read first. It calls the callback for that
     * group if one exists. Then, whether or not one existed, it forwards the same info to
     * notifyGroupLive on the proxy from getUINotifyProxyForTGroup, and to notifyGroupAt on the
     * proxy from getUINotifyProxy. An exception escaping the first callback skips both forwards.
     */
    public void notifyGroupChat(GroupNotifyInfo info) {
        NotifyCallBack<GroupNotifyInfo> notifyCallBack = groupChatNotifyPool.get(String.valueOf(info.getGroupId()));
        if (null != notifyCallBack) {
            notifyCallBack.onNotify(info);
        }
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().notifyGroupLive(info);
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupAt(info);
    }

    public void registerGroupAtNotifyCallBack(long groupId, NotifyCallBack<GroupNotifyInfo> callBack) {
        // Uses its own pool, separate from groupChatNotifyPool, so one screen can listen for
        // at-mentions while another listens to the chat, for the same group id.
        groupAtNotifyPool.put(String.valueOf(groupId), ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    public void unregisterGroupAtNotifyCallBack(long groupId) {
        groupAtNotifyPool.remove(String.valueOf(groupId));
    }

    /**
     * Reached directly and also from notifyGroupChat, so an at listener sees every group chat
     * notification passed through here.
     */
    public void notifyGroupAt(GroupNotifyInfo info) {
        NotifyCallBack<GroupNotifyInfo> notifyCallBack = groupAtNotifyPool.get(String.valueOf(info.getGroupId()));
        if (null != notifyCallBack) {
            notifyCallBack.onNotify(info);
        }
    }

    /**
     * 入群订阅
     */

    private static NotifyCallBack<Boolean> enterGroupNotifyCallBack = null;

    public void registerEnterGroupNotifyCallBack(NotifyCallBack<Boolean> notifyCallBack) {
        // Single slot; a new registration replaces the previous listener.
        enterGroupNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(notifyCallBack);
    }

    public void unregisterEnterGroupNotifyCallBack() {
        enterGroupNotifyCallBack = null;
    }

    public void notifyEnterGroup() {
        if (null != enterGroupNotifyCallBack) {
            // Always delivers the constant true; the notification carries no other data.
            enterGroupNotifyCallBack.onNotify(true);
        }
    }

    /**
     * 用户名片通知(点击自己或好友的头像弹出的用户信息卡)
     */

    private static NotifyCallBack<UserNotifyInfo> userCardNotifyCallBack = null;

    public void registerUserCardNotifyCallBack(NotifyCallBack<UserNotifyInfo> notifyCallBack) {
        // Single slot, wrapped at registration; the notify method forwards the caller's info
        // unchanged.
        userCardNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(notifyCallBack);
    }

    public void unregisterUserCardNotifyCallBack() {
        userCardNotifyCallBack = null;
    }

    public void notifyUserCard(UserNotifyInfo info) {
        if (null != userCardNotifyCallBack) {
            userCardNotifyCallBack.onNotify(info);
        }
    }

    /**
     * 聊天消息通知
     */

    private static Map<String, NotifyCallBack<List<MessageVo>>> chatNotifyCallBackPool = new ConcurrentHashMap<>();

    /**
     * The key comes from generateChatKey, so unregister, notify and checkCurrentChat must pass the
     * same three values. Any exception from building the key, wrapping or put is logged via
     * LogUtils.e and swallowed, so the caller gets no sign that registration failed.
     */
    public void registerChatNotifyCallBack(int msgCategory, int subjectDomain, long subjectId, NotifyCallBack<List<MessageVo>> notifyCallBack) {
        try {
            chatNotifyCallBackPool.put(generateChatKey(msgCategory, subjectDomain, subjectId),
                    ThreadTransformUtils.<List<MessageVo>>CurrentThread2MainThread(notifyCallBack));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Removing a key that was never registered changes nothing.
     */
    public void unregisterChatNotifyCallBack(int msgCategory, int subjectDomain, long subjectId) {
        try {
            chatNotifyCallBackPool.remove(generateChatKey(msgCategory, subjectDomain, subjectId));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Builds the key and hands off to the private overload, which does the lookup and delivery
     * under its own try block.
     */
    public void notifyChat(int msgCategory, int subjectDomain, long subjectId, List<MessageVo> message) {
        String key = generateChatKey(msgCategory, subjectDomain, subjectId);
        notifyChat(key, message);
    }

    /**
     * Exceptions from the lookup or from onNotify are printed and not rethrown, so a failing chat
     * listener does not break the sender's message handling.
     */
    private void notifyChat(String key, List<MessageVo> message) {
        try {
            NotifyCallBack<List<MessageVo>> chat = chatNotifyCallBackPool.get(key);
            if (chat != null) {
                chat.onNotify(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same chat keys as chatNotifyCallBackPool but is a separate map. A chat screen can
     * hold a list callback and a single-message update callback at once, and each is cleared by
     * its own unregister.
     */
    private static Map<String, NotifyCallBack<MessageVo>> chatUpdateNotifyCallBackPool = new ConcurrentHashMap<>();

    public void registerChatUpdateNotifyCallBack(int msgCategory, int subjectDomain, long subjectId, NotifyCallBack<MessageVo> notifyCallBack) {
        try {
            chatUpdateNotifyCallBackPool.put(generateChatKey(msgCategory, subjectDomain, subjectId),
                    ThreadTransformUtils.<MessageVo>CurrentThread2MainThread(notifyCallBack));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    public void unregisterChatUpdateNotifyCallBack(int msgCategory, int subjectDomain, long subjectId) {
        try {
            chatUpdateNotifyCallBackPool.remove(generateChatKey(msgCategory, subjectDomain, subjectId));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Same key scheme and the same catch-and-print handling as notifyChat, but it delivers one
     * MessageVo instead of a list.
     */
    public void notifyChatUpdate(int msgCategory, int subjectDomain, long subjectId, MessageVo message) {
        try {
            String key = generateChatKey(msgCategory, subjectDomain, subjectId);
            NotifyCallBack<MessageVo> chat = chatUpdateNotifyCallBackPool.get(key);
            if (chat != null) {
                chat.onNotify(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通讯录里新朋友的数量变更通知
     */

    private static NotifyCallBack<Boolean> newFriendRefreshNotifyCallBack = null;

    public void registerNewFriendRefreshNotifyCallBack(NotifyCallBack<Boolean> notifyCallBack) {
        // Single slot, wrapped when registered.
        newFriendRefreshNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(notifyCallBack);
    }

    public void unregisterNewFriendRefreshNotifyCallBack() {
        newFriendRefreshNotifyCallBack = null;
    }

    /**
     * Delivers true only, as a signal to refresh.
     */
    public void notifyNewFriendRefresh() {
        if (null != newFriendRefreshNotifyCallBack) {
            newFriendRefreshNotifyCallBack.onNotify(true);
        }
    }

    /**
     * 讨论组刷新通知
     */

    private static NotifyCallBack<Boolean> discussGroupRefreshNotifyCallBack = null;

    /**
     * Single slot; replaced on each register and cleared by any unregister.
     */
    public void registerGroupDiscussListRefreshNotifyCallBack(NotifyCallBack<Boolean> notifyCallBack) {
        discussGroupRefreshNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(notifyCallBack);
    }

    public void unregisterGroupDiscussListRefreshNotifyCallBack() {
        discussGroupRefreshNotifyCallBack = null;
    }

    public void notifyGroupDiscussListRefresh() {
        if (null != discussGroupRefreshNotifyCallBack) {
            discussGroupRefreshNotifyCallBack.onNotify(true);
        }
    }

    /**
     * Activity关闭通知
     */
    public CloseActivityObservable getCloseActivityObservableInstance() {
        // Lazily creates the observable under the shared lock. Later calls return the same
        // instance.
        if (closeActivityObservable == null) {
            synchronized (lock) {
                if (closeActivityObservable == null) {
                    closeActivityObservable = new CloseActivityObservable();
                }
            }
        }
        return closeActivityObservable;
    }

    /**
     * Fires only if the getter has already created the observable. This method never creates it,
     * so events sent before anyone subscribed are lost.
     */
    public void closeActivityObservableNotify() {
        if (closeActivityObservable != null) {
            closeActivityObservable.notifyObservers();
        }
    }

    @Override
    public boolean checkCurrentChat(int msgCategory, int subjectDomain, long subjectId) {
        try {
            return chatNotifyCallBackPool.containsKey(generateChatKey(msgCategory, subjectDomain, subjectId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 刷新名称通知
     */
    private static NotifyCallBack<UserInfoVo> userNickNameChangeCallBack = null;

    /**
     * 公众号信息通知
     */
    private static NotifyCallBack<String> officialAccountInfoCallBack = null;

    /**
     * 刷新我的自己花数量
     */
    private static NotifyCallBack<Integer> userFlowerChangeCallBack = null;

    public void registerUserFlowerChangeNotifyCallBack(NotifyCallBack<Integer> callBack) {
        // Single slot, wrapped at registration.
        userFlowerChangeCallBack = ThreadTransformUtils.CurrentThread2MainThread(callBack);
    }

    public void unregisterUserFlowerChangeNotifyCallBack() {
        userFlowerChangeCallBack = null;
    }

    /**
     * The int count is boxed to Integer when passed to onNotify.
     */
    public void notifyUserFlowerChange(int count) {
        if (null != userFlowerChangeCallBack) {
            userFlowerChangeCallBack.onNotify(count);
        }
    }

    /**
     * 显示Toast
     */
    private static NotifyCallBack<String> showToastCallBack = null;

    public void registerShowToastNotifyCallBack(NotifyCallBack<String> callBack) {
        // Only one toast listener exists at a time; a later register replaces it.
        showToastCallBack = ThreadTransformUtils.CurrentThread2MainThread(callBack);
    }

    public void unregisterShowToastChangeNotifyCallBack() {
        showToastCallBack = null;
    }

    /**
     * The text is passed through unchanged, including null.
     */
    public void notifyShowToast(String text) {
        if (null != showToastCallBack) {
            showToastCallBack.onNotify(text);
        }
    }

    /**
     * 在请求群列表接口后，通知回调
     */
    private static NotifyCallBack<Boolean> requestGroupListOkCallBack = null;

    public void registerRequestGroupListOkNotifyCallBack(NotifyCallBack<Boolean> callBack) {
        // Single slot, wrapped at registration.
        requestGroupListOkCallBack = ThreadTransformUtils.CurrentThread2MainThread(callBack);
    }

    public void unregisterRequestGroupListOkChangeNotifyCallBack() {
        requestGroupListOkCallBack = null;
    }

    /**
     * The boolean result is boxed and passed on; listeners get false as well as true.
     */
    public void notifyRequestGroupListOk(boolean isSucess) {
        if (null != requestGroupListOkCallBack) {
            requestGroupListOkCallBack.onNotify(isSucess);
        }
    }

    /**
     * 群创建结束通知
     */
    private static Map<String, NotifyCallBack<GroupNotifyInfo>> groupCreateFinishNotifyPool = new ConcurrentHashMap<>();

    public void registerGroupCreateFinishNotifyCallBack(long groupId, NotifyCallBack<GroupNotifyInfo> callBack) {
        // The key is the decimal text of groupId, the same form notifyGroupCreateFinish builds
        // from info.getGroupId().
        groupCreateFinishNotifyPool.put(String.valueOf(groupId), ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    public void unregisterGroupCreateFinishNotifyCallBack(long groupId) {
        groupCreateFinishNotifyPool.remove(String.valueOf(groupId));
    }

    /**
     * Needs a non-null info. Only the callback registered under that group's key is called.
     */
    public void notifyGroupCreateFinish(GroupNotifyInfo info) {
        NotifyCallBack<GroupNotifyInfo> notifyCallBack = groupCreateFinishNotifyPool.get(String.valueOf(info.getGroupId()));
        if (null != notifyCallBack) {
            notifyCallBack.onNotify(info);
        }
    }

    public UserNickNameChangeObservable getUserNickNameChangeObservableInstance() {
        // Lazy creation under the shared lock, the same pattern as the other observable getters.
        if (userNickNameChangeObservable == null) {
            synchronized (lock) {
                if (userNickNameChangeObservable == null) {
                    userNickNameChangeObservable = new UserNickNameChangeObservable();
                }
            }
        }
        return userNickNameChangeObservable;
    }

    //删除好友通知
    public void registerDeleteBuddyNotifyCallBack(int userId, NotifyCallBack<Boolean> notifyCallBack) {
        // The key is the decimal text of userId, so there is one callback per user id, and
        // registering again for that id replaces it.
        deleteUserNotifyPool.put(String.valueOf(userId), ThreadTransformUtils.CurrentThread2MainThread(notifyCallBack));
    }

    public void unregisterDeleteBuddyNotifyCallBack(int userId) {
        deleteUserNotifyPool.remove(String.valueOf(userId));
    }

    /**
     * isSucess is a boxed Boolean and is forwarded as given, null included.
     */
    public void notifyDeleteBuddy(int userId, Boolean isSucess) {
        NotifyCallBack<Boolean> notifyCallBack = deleteUserNotifyPool.get(String.valueOf(userId));
        if (null != notifyCallBack) {
            notifyCallBack.onNotify(isSucess);
        }
    }

    /**
     * 刷新通知
     *
     * @param lis 监听者
     */
    public void registerRefreshUIListener(OnRefreshUIListener lis) {
        // Stored unwrapped, unlike most callbacks here; see notifyRefresh for which thread runs
        // it.
        this.mOnRefreshUIListener = lis;
    }

    public void unregisterRefreshUIListener() {
        this.mOnRefreshUIListener = null;
    }

    /**
     * 通知刷新界面
     *
     * @param type 类型
     */
    public void notifyRefresh(int type) {
        // The type value is passed to onRefresh without checking.
        if (mOnRefreshUIListener != null) {
            mOnRefreshUIListener.onRefresh(type);
        }
    }

    /**
     * A chat-keyed pool, separate from the list, update, recall, refresh and group message pools,
     * even though it uses the same keys.
     */
    private static Map<String, NotifyCallBack<Boolean>> lastMessageNotifyCallBackPool = new
            ConcurrentHashMap<>();

    public void registerMessageListChangeListener(int category, int subjectDomain, long subjectId, NotifyCallBack<Boolean> lis) {
        // The key is built before the try block; only wrapping and put are covered by the logged
        // catch.
        String key = generateChatKey(category, subjectDomain, subjectId);
        try {
            lastMessageNotifyCallBackPool.put(key, ThreadTransformUtils.CurrentThread2MainThread(lis));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    public void unregisterMessageListChangeListener(int category, int subjectDomain, long subjectId) {
        try {
            // Errors while building the key or removing are logged and swallowed.
            String key = generateChatKey(category, subjectDomain, subjectId);
            lastMessageNotifyCallBackPool.remove(key);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Unlike notifyChat, there is no try block here, so an exception escaping the callback reaches
     * the caller. It always delivers true.
     */
    public void notifyMessageListChanged(int category, int subjectDomain, long subjectId) {
        String key = generateChatKey(category, subjectDomain, subjectId);
        NotifyCallBack<Boolean> notifyCallBack = lastMessageNotifyCallBackPool.get(key);
        if (null != notifyCallBack) {
            notifyCallBack.onNotify(true);
        }
    }

    /**
     * CopyOnWriteArrayList copies its array on each add or remove, and iteration walks a snapshot.
     * A callback that registers or unregisters during notifyLoginFinish affects only later
     * notifications.
     */
    private static List<NotifyCallBack<Boolean>> loginFinishCallbacks = new CopyOnWriteArrayList<>();

    private static NotifyCallBack<Integer> startLiveNotify = null;
    private static NotifyCallBack<Integer> stopLiveNotify = null;

    public void registerLoginFinishNotify(NotifyCallBack<Boolean> notifyCallBack) {
        // Stored unwrapped, so callbacks run on the thread that calls notifyLoginFinish. Adding
        // the same callback twice keeps two entries.
        loginFinishCallbacks.add(notifyCallBack);
    }

    public void unregisterLoginFinishNotify(NotifyCallBack<Boolean> notifyCallBack) {
        // Removes only the first matching entry, so a callback added twice needs two unregisters.
        loginFinishCallbacks.remove(notifyCallBack);
    }

    /**
     * Delivered in registration order. An exception from one callback stops the rest and
     * propagates to the caller.
     */
    public void notifyLoginFinish(boolean success) {
        for (NotifyCallBack<Boolean> notifyCallBack : loginFinishCallbacks) {
            notifyCallBack.onNotify(success);
        }
    }

    /**
     * 新朋友—添加好友通知
     */
    private static NotifyCallBack<Integer> addFriendNotifyCallBack = null;

    public void registerAddFriendCallBack(NotifyCallBack<Integer> notifyCallBack) {
        // Single slot, wrapped at registration.
        addFriendNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(notifyCallBack);
    }

    public void unregisterAddFriendCallBack() {
        addFriendNotifyCallBack = null;
    }

    /**
     * The boxed userId is forwarded as given, null included.
     */
    public void notifyAddFriend(Integer userId) {
        if (null != addFriendNotifyCallBack) {
            addFriendNotifyCallBack.onNotify(userId);
        }
    }

    /***
     * 被关注者上课提醒通知
     */
    private static List<NotifyCallBack<CallFollowerNtfVo>> callFollowerNtfCallBackList = new ArrayList<>();

    public void registerCallFollowerNtfCallBack(NotifyCallBack<CallFollowerNtfVo> callBack) {
        // Stored unwrapped in a plain ArrayList; duplicates are kept and each is notified.
        callFollowerNtfCallBackList.add(callBack);
    }

    public void unregisterCallFollowerNtfCallBack(NotifyCallBack<CallFollowerNtfVo> callBack) {
        callFollowerNtfCallBackList.remove(callBack);
    }

    @Override
    public void notifyFollowingCalling(CallFollowerNtfVo vo) {
        if (null != callFollowerNtfCallBackList && callFollowerNtfCallBackList.size() > 0) {
            for (int i = 0; i < callFollowerNtfCallBackList.size(); i++) {
                callFollowerNtfCallBackList.get(i).onNotify(vo);
            }
        }
    }

    /**
     * 网络通知
     */
    private static List<NotifyCallBack<Integer>> networkStatusChangeCallbacks = new CopyOnWriteArrayList<>();

    public void registerNetWorkStatusListener(NotifyCallBack<Integer> notifyCallBack) {
        // Stored unwrapped; registering the same callback twice delivers twice.
        networkStatusChangeCallbacks.add(notifyCallBack);
    }

    /**
     * Iterates a snapshot of the list in registration order. A throwing callback stops delivery to
     * those after it.
     */
    public void notifyNetWorkChanged(int status) {
        for (NotifyCallBack<Integer> notifyCallBack : networkStatusChangeCallbacks) {
            notifyCallBack.onNotify(status);
        }
    }

    public void unregisterNetWorkStatusListener(NotifyCallBack<Integer> notifyCallBack) {
        // Removes the first matching entry only.
        networkStatusChangeCallbacks.remove(notifyCallBack);
    }

    /**
     * 节目通知
     */
    public void registerProgramNotifyCallBack(long groupId, NotifyCallBack<GroupNotifyInfo> callBack) {
        // Unlike most keyed pools, the callback is stored unwrapped, so it runs on the thread that
        // calls notifyProgram. A null callback makes put throw NullPointerException.
        programNotifyPool.put(String.valueOf(groupId), callBack);
    }

    public void unregisterProgramNotifyCallBack(long groupId) {
        programNotifyPool.remove(String.valueOf(groupId));
    }

    /**
     * Needs a non-null info; the lookup key is the decimal text of getGroupId.
     */
    public void notifyProgram(GroupNotifyInfo info) {
        NotifyCallBack<GroupNotifyInfo> notifyCallBack = programNotifyPool.get(String.valueOf(info.getGroupId()));
        if (null != notifyCallBack) {
            notifyCallBack.onNotify(info);
        }
    }

    /**
     * 群系列互动环节通知
     */
    public void registerGroupContentNotifyCallBack(long groupId, NotifyCallBack<GroupNotifyInfo> callBack) {
        // Stored unwrapped, as in registerProgramNotifyCallBack. The key is the decimal group id.
        groupContentNotifyPool.put(String.valueOf(groupId), callBack);
    }

    public void unregisterGroupContentNotifyCallBack(long groupId) {
        groupContentNotifyPool.remove(String.valueOf(groupId));
    }

    /**
     * Only the callback for info's group is called, directly on the caller's thread.
     */
    public void notifyGroupContent(GroupNotifyInfo info) {
        NotifyCallBack<GroupNotifyInfo> notifyCallBack = groupContentNotifyPool.get(String.valueOf(info.getGroupId()));
        if (null != notifyCallBack) {
            notifyCallBack.onNotify(info);
        }

    }

    public UserFollowRelationObserver getUserFollowRelationObserver() {
        // Lazy creation under the shared lock. notifyUserFollowRelationObserver does nothing until
        // this has run once.
        if (userFollowRelationObserver == null) {
            synchronized (lock) {
                if (userFollowRelationObserver == null) {
                    userFollowRelationObserver = new UserFollowRelationObserver();
                }
            }
        }
        return userFollowRelationObserver;
    }

    public void notifyUserFollowRelationObserver(UserFollowRelationNotify data) {
        // Forwards data to the observable's notifyObservers when it exists.
        if (userFollowRelationObserver != null) {
            userFollowRelationObserver.notifyObservers(data);
        }
    }

    /**
     * 节目开始
     **/
    private static NotifyCallBack<ProgramNtfVo> programStartNtfCallBack = null;

    public void registerProgramStartNtfCallBack(NotifyCallBack<ProgramNtfVo> callBack) {
        // Stored unwrapped, in a single slot that a later register replaces.
        programStartNtfCallBack = callBack;
    }

    public void unregisterProgramStartNtfCallBack() {
        // The null check only guards the assignment; the slot ends up null either way.
        if (programStartNtfCallBack != null) {
            programStartNtfCallBack = null;
        }
    }

    @Override
    public void notifyProgramStart(ProgramNtfVo vo) {
        // Runs the callback on the caller's thread and forwards vo as given.
        if (null != programStartNtfCallBack) {
            programStartNtfCallBack.onNotify(vo);
        }
    }

    public ClassRemindObserver getClassRemindObserver() {
        // Lazy creation under the shared lock, like the other observable getters.
        if (mClassRemindObserver == null) {
            synchronized (lock) {
                if (mClassRemindObserver == null) {
                    mClassRemindObserver = new ClassRemindObserver();
                }
            }
        }
        return mClassRemindObserver;
    }

    /**
     * 敏感词变更监听
     */
    public SensitiveWordsObservable getSensitiveWordsObserver() {
        // Created on first request; notifySensitiveWordsObserver stays silent until then.
        if (sensitiveWordsObservable == null) {
            synchronized (lock) {
                if (sensitiveWordsObservable == null) {
                    sensitiveWordsObservable = new SensitiveWordsObservable();
                }
            }
        }
        return sensitiveWordsObservable;
    }

    public void notifySensitiveWordsObserver(MessageVo vo) {
        // Passes the message through to the observable's notifyObservers.
        if (sensitiveWordsObservable != null) {
            sensitiveWordsObservable.notifyObservers(vo);
        }
    }

    /**
     * 红点消息通知
     */
    public RedDotsObservable getRedDotsObservable() {
        // Lazily created under the shared lock.
        if (redDotsObservable == null) {
            synchronized (lock) {
                if (redDotsObservable == null) {
                    redDotsObservable = new RedDotsObservable();
                }
            }
        }
        return redDotsObservable;
    }

    public void notifyRedDotsObservable(RedDotVo redDotVo) {
        // Forwards the RedDotVo as given, only once the getter has created the observable.
        if (redDotsObservable != null) {
            redDotsObservable.notifyObservers(redDotVo);
        }
    }

    /**
     * 评论小卖板编辑成功内容
     */
    private static Map<String, NotifyCallBack<Pair<String, Integer>>> editFinishedNotifyPool = new ConcurrentHashMap<>();

    public void registerEditFinishedNotifyCallBack(int reqCode, NotifyCallBack<Pair<String,
            Integer>> callBack) {
        // The key is the request code in decimal, for example 7 becomes "7". The result is an
        // android.util.Pair delivered unchanged.
        editFinishedNotifyPool.put(String.valueOf(reqCode), ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    public void unregisterEditFinishedNotifyCallBack(int reqCode) {
        editFinishedNotifyPool.remove(String.valueOf(reqCode));
    }

    public void notifyEditFinished(int reqCode, Pair<String, Integer> result) {
        // Only the callback registered under the same request code receives the result.
        NotifyCallBack<Pair<String, Integer>> notifyCallBack = editFinishedNotifyPool.get(String.valueOf(reqCode));
        if (null != notifyCallBack) {
            notifyCallBack.onNotify(result);
        }
    }

    /**
     * 跳转评论小卖板编辑
     */
    private static Map<String, NotifyCallBack<String>> jumpEditNotifyPool = new ConcurrentHashMap<>();

    public void registerJumpEditNotifyCallBack(int reqCode, NotifyCallBack<String> notifyCallBack) {
        // Keyed by request code, separately from editFinishedNotifyPool, so the same code can have
        // both an edit-finished and a jump-edit callback.
        jumpEditNotifyPool.put(String.valueOf(reqCode), ThreadTransformUtils.CurrentThread2MainThread(notifyCallBack));
    }

    public void unregisterJumpEditNotifyCallBack(int reqCode) {
        jumpEditNotifyPool.remove(String.valueOf(reqCode));
    }

    public void notifyJumpEdit(int reqCode, String content) {
        // The content string is forwarded unchanged.
        NotifyCallBack<String> notifyCallBack = jumpEditNotifyPool.get(String.valueOf(reqCode));
        if (null != notifyCallBack) {
            notifyCallBack.onNotify(content);
        }
    }

    /**
     * 预览小卖板高度变化通知
     */
    private static Map<String, NotifyCallBack<Pair<Integer, Integer>>> layoutChangedNotifyPool = new ConcurrentHashMap<>();

    public void registerLayoutChangedNotifyCallBack(int reqCode, NotifyCallBack<Pair<Integer,
            Integer>> notifyCallBack) {
        // Keyed by request code in decimal; a later register with the same code replaces the
        // callback.
        layoutChangedNotifyPool.put(String.valueOf(reqCode), ThreadTransformUtils.CurrentThread2MainThread(notifyCallBack));
    }

    public void unregisterLayoutChangedNotifyCallBack(int reqCode) {
        layoutChangedNotifyPool.remove(String.valueOf(reqCode));
    }

    public void notifyLayoutChanged(int reqCode, Pair<Integer, Integer> layout) {
        // The Pair is delivered as given; what its two integers mean is set by the sender.
        NotifyCallBack<Pair<Integer, Integer>> notifyCallBack = layoutChangedNotifyPool.get(String.valueOf(reqCode));
        if (null != notifyCallBack) {
            notifyCallBack.onNotify(layout);
        }
    }

    /**
     * 课程订阅变更监听
     **/
    public ProgrammeSubscribeObservable getProgrammeSubscribeObservable() {
        // Lazily created under the shared lock.
        if (sProgrammeSubscribeObservable == null) {
            synchronized (lock) {
                if (sProgrammeSubscribeObservable == null) {
                    sProgrammeSubscribeObservable = new ProgrammeSubscribeObservable();
                }
            }
        }
        return sProgrammeSubscribeObservable;
    }

    public void notifyProgrammeSubscribeObservers(ProgrammeSubscribeNtfVo vo) {
        // Fires only after getProgrammeSubscribeObservable has run at least once.
        if (sProgrammeSubscribeObservable != null) {
            sProgrammeSubscribeObservable.notifyObservers(vo);
        }
    }

    /**
     * 课程开课变更监听
     **/
    public ProgrammeStartObservable getProgrammeStartObservable() {
        // Lazily created under the shared lock.
        if (sProgrammeStartObservable == null) {
            synchronized (lock) {
                if (sProgrammeStartObservable == null) {
                    sProgrammeStartObservable = new ProgrammeStartObservable();
                }
            }
        }
        return sProgrammeStartObservable;
    }

    public void notifyProgrammeStart(ProgrammeStartNtfVo vo) {
        // Forwards vo to the observable only once it exists.
        if (sProgrammeStartObservable != null) {
            sProgrammeStartObservable.notifyObservers(vo);
        }
    }

    /**
     * 听筒播放通知
     */
    private static NotifyCallBack<Boolean> speakerSettingNotifyCallBack = null;

    public void registerSpeakerSettinghNotifyCallBack(NotifyCallBack<Boolean> notifyCallBack) {
        // Single slot, wrapped at registration.
        speakerSettingNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(notifyCallBack);
    }

    public void unregisterSpeakerSettingNotifyCallBack() {
        // The null check only guards the assignment; the slot ends up null either way.
        if (speakerSettingNotifyCallBack != null) {
            speakerSettingNotifyCallBack = null;
        }
    }

    public void notifySpeakerSetting(boolean callback) {
        // The boolean is boxed and forwarded as given.
        if (null != speakerSettingNotifyCallBack) {
            speakerSettingNotifyCallBack.onNotify(callback);
        }
    }

    /**
     * 语音播放通知
     */
    private static Map<String, NotifyCallBack<Long>> voiceMsgHearSynNotifyCallBack = new ConcurrentHashMap<>();

    public void registerAudioPlayNotifyCallBack(int category, int subjectDomain, long
            subjectId, NotifyCallBack<Long> notifyCallBack) {
        // The key comes from generateChatKey; only wrapping and put are inside the logged try
        // block.
        String key = generateChatKey(category, subjectDomain, subjectId);
        try {
            voiceMsgHearSynNotifyCallBack.put(key, ThreadTransformUtils.CurrentThread2MainThread(notifyCallBack));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    public void unregisterAudioPlayNotifyCallBack(int category, int subjectDomain, long subjectId) {
        try {
            // Key building and removal are both inside the logged catch.
            String key = generateChatKey(category, subjectDomain, subjectId);
            voiceMsgHearSynNotifyCallBack.remove(key);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * There is no try block, so an exception from the callback reaches the caller. createTime is
     * boxed to Long for onNotify.
     */
    public void notifyAudioPlay(int category, int subjectDomain, long subjectId, long createTime) {
        String key = generateChatKey(category, subjectDomain, subjectId);
        NotifyCallBack<Long> notifyCallBack = voiceMsgHearSynNotifyCallBack.get(key);
        if (null != notifyCallBack) {
            notifyCallBack.onNotify(createTime);
        }
    }

    /**
     * 已下载的数据变更监听
     */
    private static DownloadedDataObservable sDownloadedDataObservable = null;

    public DownloadedDataObservable getDownloadedDataObservable() {
        // Lazily created; until then notifyDownloadedDataChanged has no effect.
        if (sDownloadedDataObservable == null) {
            synchronized (lock) {
                if (sDownloadedDataObservable == null) {
                    sDownloadedDataObservable = new DownloadedDataObservable();
                }
            }
        }
        return sDownloadedDataObservable;
    }

    public void notifyDownloadedDataChanged() {
        // Calls the no-argument notifyObservers, so listeners get a change signal with no data.
        if (sDownloadedDataObservable != null) {
            sDownloadedDataObservable.notifyObservers();
        }
    }

    /**
     * 下载中的数据变更监听
     */
    private static DownloadingDataObservable sDownloadingDataObservable = null;

    public DownloadingDataObservable getDownloadingDataObservable() {
        // Lazily created under the shared lock.
        if (sDownloadingDataObservable == null) {
            synchronized (lock) {
                if (sDownloadingDataObservable == null) {
                    sDownloadingDataObservable = new DownloadingDataObservable();
                }
            }
        }
        return sDownloadingDataObservable;
    }

    public void notifyDownloadingDataChanged() {
        // Sends a data-less change signal once the observable exists.
        if (sDownloadingDataObservable != null) {
            sDownloadingDataObservable.notifyObservers();
        }
    }

    /**
     * 取消搜索对象监听
     */
    public CancelSearchObservable getCancelSearchObservableInstance() {
        // Lazy creation under the shared lock, returning the same instance afterwards.
        if (mCancelSearchObservable == null) {
            synchronized (lock) {
                if (mCancelSearchObservable == null) {
                    mCancelSearchObservable = new CancelSearchObservable();
                }
            }
        }
        return mCancelSearchObservable;
    }


    /**
     * 新消息通知对象监听
     */
    public NewMessageCountObservable getNewMessageObservable() {
        // Lazy creation under the shared lock.
        if (newMessageCountObservable == null) {
            synchronized (lock) {
                if (newMessageCountObservable == null) {
                    newMessageCountObservable = new NewMessageCountObservable();
                }
            }
        }
        return newMessageCountObservable;
    }

    private static Map<String, NotifyCallBack<MessageVo>> refreshMsgNotifyCallBack = new ConcurrentHashMap<>();

    /**
     * The key comes from generateChatKey; register, unregister and notify must agree on all three
     * values.
     */
    public void registerChatRefreshMessageNotifyCallBack(int category, int subjectDomain, long subjectId, NotifyCallBack<MessageVo> notifyCallBack) {
        String key = generateChatKey(category, subjectDomain, subjectId);
        try {
            refreshMsgNotifyCallBack.put(key, ThreadTransformUtils.CurrentThread2MainThread(notifyCallBack));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    public void unregisterChatRefreshMessageNotifyCallBack(int category, int subjectDomain, long subjectId) {
        // The key is built outside the try; only the removal is under the logged catch.
        String key = generateChatKey(category, subjectDomain, subjectId);
        try {
            refreshMsgNotifyCallBack.remove(key);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Builds the key from the message itself: category and subject domain through getValue, plus
     * subjectId. For example 1, 2 and 300 give "1_2_300". messageVo, getCategory and
     * getSubjectDomain must all be non-null. There is no try block, so callback exceptions
     * propagate.
     */
    public void notifyRefreshMessage(MessageVo messageVo) {
        String key = generateChatKey(messageVo.getCategory().getValue(), messageVo.getSubjectDomain().getValue(), messageVo.getSubjectId());
        NotifyCallBack<MessageVo> notifyCallBack = refreshMsgNotifyCallBack.get(key);
        if (null != notifyCallBack) {
            notifyCallBack.onNotify(messageVo);
        }
    }

    /**
     * 课程通知对象监听
     **/
    public ProgrammeInfoChangeObservable getProgrammeInfoChangeObservable() {
        // Lazily created under the shared lock.
        if (programmeInfoChangeObservable == null) {
            synchronized (lock) {
                if (programmeInfoChangeObservable == null) {
                    programmeInfoChangeObservable = new ProgrammeInfoChangeObservable();
                }
            }
        }
        return programmeInfoChangeObservable;
    }

    public void notifyProgrammeInfoChangeObservers(ProgrammeItem2Vo vo) {
        // Forwards the item to the observable only once it exists.
        if (programmeInfoChangeObservable != null) {
            programmeInfoChangeObservable.notifyObservers(vo);
        }
    }

    /**
     * Keyed by the caller's own tag string, with no conversion. A null tag makes put, get or
     * remove throw NullPointerException.
     */
    private static Map<String, NotifyCallBack<String>> evaluateNotifyPool = new ConcurrentHashMap<>();

    public void registerEvaluateNotifyCallBack(String tag, NotifyCallBack<String> callBack) {
        // A later register with the same tag replaces the earlier callback.
        evaluateNotifyPool.put(tag, ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    public void unregisterEvaluateNotifyCallBack(String tag) {
        evaluateNotifyPool.remove(tag);
    }

    /**
     * Forwards the remark text to the callback for that tag, if there is one.
     */
    public void notifyEvaluate(String tag, String reamrk) {
        NotifyCallBack<String> notifyCallBack = evaluateNotifyPool.get(tag);
        if (null != notifyCallBack) {
            notifyCallBack.onNotify(reamrk);
        }
    }

    private static Map<String, NotifyCallBack<EvaluateNotifyInfo>> popEvaluateNotifyPool = new ConcurrentHashMap<>();

    /**
     * Keyed by tag, separately from evaluateNotifyPool, so the same tag can hold both kinds of
     * callback.
     */
    public void registerPopEvaluateNotifyCallBack(String tag, NotifyCallBack<EvaluateNotifyInfo> callBack) {
        popEvaluateNotifyPool.put(tag, ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    public void unregisterPopEvaluateNotifyCallBack(String tag) {
        popEvaluateNotifyPool.remove(tag);
    }

    /**
     * Only the callback registered under the tag receives info.
     */
    public void notifyPopEvaluate(String tag, EvaluateNotifyInfo info) {
        NotifyCallBack<EvaluateNotifyInfo> notifyCallBack = popEvaluateNotifyPool.get(tag);
        if (null != notifyCallBack) {
            notifyCallBack.onNotify(info);
        }
    }

    private static Map<String, NotifyCallBack<String>> exitNotifyPool = new ConcurrentHashMap<>();

    public void registerExitNotifyCallBack(String key, NotifyCallBack<String> callBack) {
        // The caller supplies the key, which must not be null.
        exitNotifyPool.put(key, ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    public void unregisterExitNotifyCallBack(String key) {
        exitNotifyPool.remove(key);
    }

    /**
     * The result travels as a String, not a boolean, and is forwarded unchanged.
     */
    public void notifyExit(String key, String success) {
        NotifyCallBack<String> notifyCallBack = exitNotifyPool.get(key);
        if (null != notifyCallBack) {
            notifyCallBack.onNotify(success);
        }
    }

    private static Map<String, NotifyCallBack<RatingCreateVo>> evaluateSuccessNotifyPool = new ConcurrentHashMap<>();

    public void registerEvaluateSuccessNotifyCallBack(String key, NotifyCallBack<RatingCreateVo> callBack) {
        // Wrapped at registration and keyed by the caller's string.
        evaluateSuccessNotifyPool.put(key, ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    public void unregisterEvaluateSuccessNotifyCallBack(String key) {
        evaluateSuccessNotifyPool.remove(key);
    }

    /**
     * The rating object is forwarded as given.
     */
    public void notifyEvaluateSuccess(String key, RatingCreateVo vo) {
        NotifyCallBack<RatingCreateVo> notifyCallBack = evaluateSuccessNotifyPool.get(key);
        if (null != notifyCallBack) {
            notifyCallBack.onNotify(vo);
        }
    }

    private static Map<String, NotifyCallBack<Boolean>> evaluateReplyStatusChangeNotifyPool = new ConcurrentHashMap<>();

    public void registerEvaluateReplyStatusChangeNotifyCallBack(String key, NotifyCallBack<Boolean> callBack) {
        // Wrapped at registration; one callback per key.
        evaluateReplyStatusChangeNotifyPool.put(key, ThreadTransformUtils.CurrentThread2MainThread(callBack));
    }

    public void unregisterEvaluateReplyStatusChangeNotifyCallBack(String key) {
        evaluateReplyStatusChangeNotifyPool.remove(key);
    }

    /**
     * The boolean is boxed and passed to the callback for that key.
     */
    public void notifyEvaluateReplyStatusChange(String key, boolean enable) {
        NotifyCallBack<Boolean> notifyCallBack = evaluateReplyStatusChangeNotifyPool.get(key);
        if (null != notifyCallBack) {
            notifyCallBack.onNotify(enable);
        }
    }

    /**
     * CopyOnWriteArrayList, so notifyAutoExit iterates a snapshot, and register or unregister
     * calls made during delivery affect only later notifications.
     */
    private static List<NotifyCallBack<String>> autoExitNotifyPool = new CopyOnWriteArrayList<>();

    public void registerAutoExitNotifyCallBack(NotifyCallBack<String> callBack) {
        // The callback itself is kept, so unregister finds it; notifyAutoExit wraps it for the
        // main thread. Duplicates are allowed, and each one is notified.
        autoExitNotifyPool.add(callBack);
    }

    public void unregisterAutoExitNotifyCallBack(NotifyCallBack<String> callBack) {
        // Removes the first entry equal to the given callback, which is the unwrapped object that
        // register stored.
        autoExitNotifyPool.remove(callBack);
    }

    /**
     * Each delivery asks CurrentThread2MainThread for a fresh result per callback and calls
     * onNotify on it, in registration order.
     */
    public void notifyAutoExit(String text) {
        for (NotifyCallBack<String> callBack : autoExitNotifyPool) {
            ThreadTransformUtils.CurrentThread2MainThread(callBack).onNotify(text);
        }
    }

    public void registerSingleDialogNotifyCallBack(NotifyCallBack<SingleDialogNotifyInfo> notifyCallBack){
        // Stored unwrapped; the thread switch happens in notifySingleDialog instead.
        this.singleDialogNotifyInfoNotifyCallBack = notifyCallBack;
    }

    /**
     * Clearing before a queued delivery runs affects that delivery, because accept reads the field
     * again.
     */
    public void unregisterSingleDialogNotifyCallBack(){
        this.singleDialogNotifyInfoNotifyCallBack = null;
    }
    /**
     * Observable.just rejects null in RxJava 2, so the info must be non-null.
     * observeOn(AndroidSchedulers.mainThread()) queues delivery, so this method returns before the
     * callback runs. accept reads the field again on the main thread, so the callback used is
     * whichever one is registered at that moment.
     */
    public void notifySingleDialog(final SingleDialogNotifyInfo singleDialogNotifyInfo){
        if(this.singleDialogNotifyInfoNotifyCallBack != null){
            Observable.just(singleDialogNotifyInfo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<SingleDialogNotifyInfo>() {
                        @Override
                        public void accept(SingleDialogNotifyInfo data) throws Exception {
                            singleDialogNotifyInfoNotifyCallBack.onNotify(data);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors from the chain, including any thrown by onNotify, end here
                            // and are printed.
                            throwable.printStackTrace();
                        }
                    });
        }
    }


    public void registerAlertDialogNotifyCallBack(NotifyCallBack<AlertDialogNotifyInfo> notifyCallBack){
        // Stored unwrapped; delivery reaches the main thread through notifyAlertDialog.
        this.alertDialogNotifyInfoNotifyCallBack = notifyCallBack;
    }

    public void unregisterAlertDialogNotifyCallBack(){
        this.alertDialogNotifyInfoNotifyCallBack = null;
    }
    /**
     * Same shape as notifySingleDialog: the info must be non-null, delivery is queued on the
     * Android main thread, and the field is read again when accept runs.
     */
    public void notifyAlertDialog(final AlertDialogNotifyInfo alertDialogNotifyInfo){
        if(this.alertDialogNotifyInfoNotifyCallBack != null){
            Observable.just(alertDialogNotifyInfo)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<AlertDialogNotifyInfo>() {
                        @Override
                        public void accept(AlertDialogNotifyInfo data) throws Exception {
                            alertDialogNotifyInfoNotifyCallBack.onNotify(data);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }
    }



    /**
     * A static slot, written through this in the methods below; stored unwrapped.
     */
    private static NotifyCallBack<Boolean> programDetailNotifyCallback = null;

    public void registerProgramDetailResumeNotifyCallBack(NotifyCallBack<Boolean> notifyCallBack){
        this.programDetailNotifyCallback = notifyCallBack;
    }

    public void unregisterProgramDetailResumeNotifyCallBack(){
        this.programDetailNotifyCallback = null;
    }
    public void notifyProgramDetailResumeNotifyCallBack(){
        // Always delivers true, directly on the caller's thread.
        if(this.programDetailNotifyCallback != null){
            programDetailNotifyCallback.onNotify(true);
        }
    }
    /**
     * 用户备注名修改对象监听
     */
    public UserRemarkChangedObservable getUserRemarkChangedObservable() {
        // Lazily created under the shared lock.
        if (sUserRemarkChangedObservable == null) {
            synchronized (lock) {
                if (sUserRemarkChangedObservable == null) {
                    sUserRemarkChangedObservable = new UserRemarkChangedObservable();
                }
            }
        }
        return sUserRemarkChangedObservable;
    }

    /**
     * Being a set, registering the same callback again keeps one entry. The explicit synchronized
     * block uses the same monitor as the set's own methods.
     */
    public void registerInterestGuideDataCallBack(NotifyCallBack<NotifyDataForUserTags> callBack) {
        synchronized (interestGuideNotifyCallBackSet){
            this.interestGuideNotifyCallBackSet.add(callBack);
        }

    }

    public void unRegisterInterestGuideDataCallBack(NotifyCallBack<NotifyDataForUserTags> callBack) {
        synchronized (interestGuideNotifyCallBackSet){
            this.interestGuideNotifyCallBackSet.remove(callBack);
        }
    }

    /**
     * Copies the set and delivers while still holding its lock, so register or unregister from
     * other threads wait until every callback returns. Each call has its own try, so one failure
     * is logged and the remaining callbacks still run. The order follows HashSet iteration, not
     * registration order.
     */
    public void notifyInterestGuideData(NotifyDataForUserTags data) {
        synchronized (interestGuideNotifyCallBackSet){
            List<NotifyCallBack<NotifyDataForUserTags>> notifyCallBackList = new ArrayList<>(interestGuideNotifyCallBackSet);
            for (NotifyCallBack<NotifyDataForUserTags> notifyCallBack:notifyCallBackList) {
                LogUtils.d("InterestGuide","notifyInterestGuideData notifyCallBack = "+notifyCallBack);
                try{
                    notifyCallBack.onNotify(data);
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtils.d("InterestGuide",e.getMessage());

                }
            }
        }
    }

    public void registerInterestFinishCallback(NotifyCallBack<Boolean> callBack){
        // Relies on the synchronized set's own locking, which uses the same monitor that
        // notifyInterestFinish takes.
        interestFinishNotifyCallBackSet.add(callBack);
    }

    public void unregisterInterestFinishCallback(NotifyCallBack<Boolean> callBack){
        // Removing a callback that is not present changes nothing.
        interestFinishNotifyCallBackSet.remove(callBack);
    }

    public void notifyInterestFinish(boolean finish){
        // This loop walks a copy taken under the set's lock. There is no per-callback catch, so
        // an exception from one callback stops delivery to the rest and reaches the caller.
        List<NotifyCallBack<Boolean>> callBacks;
        synchronized (interestFinishNotifyCallBackSet) {
            callBacks = new ArrayList<>(interestFinishNotifyCallBackSet);
        }
        for (NotifyCallBack<Boolean> callBack:callBacks) {
            callBack.onNotify(finish);
        }
    }

    /**
     *
     * 评价弹窗处理监听
     */
    public AppEvaluationObservable getAppEvaluationObservable(){
        // Lazily created under the shared lock.
        if (mAppEvaluationObservable == null) {
            synchronized (lock) {
                if (mAppEvaluationObservable == null) {
                    mAppEvaluationObservable = new AppEvaluationObservable();
                }
            }
        }
        return mAppEvaluationObservable;
    }

    public void registerRefreshMobileLiveTimeListener(NotifyCallBack<Integer> callBack) {
        // Single slot, stored unwrapped.
        this.refreshMobileLiveTimeCallBack = callBack;
    }

    public void unregisterRefreshMobileLiveimeListener() {
        this.refreshMobileLiveTimeCallBack = null;
    }

    /**
     * Holds the shared lock during onNotify. While the callback runs, getInstance and the lazy
     * observable getters on other threads wait if they need to take that lock.
     */
    public void notifyRefreshMobileLiveTimeListener(Integer duration) {
        synchronized (lock) {
            if (null != refreshMobileLiveTimeCallBack) {
                refreshMobileLiveTimeCallBack.onNotify(duration);
            }
        }
    }

    /**
     * 邀请码弹窗通知对象监听
     */

    @Override
    public void registerInvitationCodeNotify(NotifyCallBack<InvitationCodeInfoVo> callBack) {
        // Stored unwrapped, unlike the maintenance callback below, so it runs on the thread
        // calling notifyInvitationCodeChanged.
        this.mInvitationNotifyCallback = callBack;
    }

    @Override
    public void unRegisterInvitationCodeNotify() {
        this.mInvitationNotifyCallback = null;
    }

    @Override
    public void notifyInvitationCodeChanged(InvitationCodeInfoVo vo) {
        // Forwards vo as given while a listener is set.
        if (null != mInvitationNotifyCallback) {
            mInvitationNotifyCallback.onNotify(vo);
        }
    }


    @Override
    public UserFollowChangeObservable getUserFollowChangeObserver() {
        // Lazily created under the shared lock.
        if (userFollowCountObserver == null) {
            synchronized (lock) {
                if (userFollowCountObserver == null) {
                    userFollowCountObserver = new UserFollowChangeObservable();
                }
            }
        }
        return userFollowCountObserver;
    }

    @Override
    public void notifyUserFollowChangeObserver(Object data) {
        // Passes data to the observable's notifyObservers; the overload below sends no data.
        if (userFollowCountObserver != null) {
            userFollowCountObserver.notifyObservers(data);
        }
    }

    @Override
    public void notifyUserFollowChangeObserver() {
        // The data-less overload, for listeners that only need a signal.
        if (userFollowCountObserver != null) {
            userFollowCountObserver.notifyObservers();
        }
    }

    @Override
    public UserFansCountObservable getUserFansCountObserver() {
        // Lazily created under the shared lock.
        if (userFansCountObserver == null) {
            synchronized (lock) {
                if (userFansCountObserver == null) {
                    userFansCountObserver = new UserFansCountObservable();
                }
            }
        }
        return userFansCountObserver;
    }

    @Override
    public void notifyUserFansCountObserver() {
        // Sends a data-less change signal once the observable exists.
        if (userFansCountObserver != null) {
            userFansCountObserver.notifyObservers();
        }
    }


    @Override
    public void registerMaintenanceNotify(NotifyCallBack<NoticeInfoVo> callBack) {
        // Wrapped at registration, unlike the invitation code callback.
        this.mMaintenanceNotifyCallback = ThreadTransformUtils.CurrentThread2MainThread(callBack);
    }

    @Override
    public void unRegisterMaintenanceNotify() {
        this.mMaintenanceNotifyCallback = null;
    }

    @Override
    public void notifyMaintenance(NoticeInfoVo vo) {
        // Forwards vo to the wrapped callback while one is set.
        if (null != mMaintenanceNotifyCallback) {
            mMaintenanceNotifyCallback.onNotify(vo);
        }
    }

    public CourseStatusChangeObservable getCourseStatusChangeObservable() {
        // Lazily created under the shared lock.
        if (sCourseStatusChangeObservable == null) {
            synchronized (lock) {
                if (sCourseStatusChangeObservable == null) {
                    sCourseStatusChangeObservable = new CourseStatusChangeObservable();
                }
            }
        }
        return sCourseStatusChangeObservable;
    }

    public void notifyCourseStatusChangeObservers(CourseStatusChangeNtfVo vo) {
        // Forwards vo only after getCourseStatusChangeObservable has run.
        if (sCourseStatusChangeObservable != null) {
            sCourseStatusChangeObservable.notifyObservers(vo);
        }
    }

    public FunctionPowerChangeObservable getFunctionPowerChangeObservable() {
        // Lazily created under the shared lock.
        if (sFunctionPowerChangeObservable == null) {
            synchronized (lock) {
                if (sFunctionPowerChangeObservable == null) {
                    sFunctionPowerChangeObservable = new FunctionPowerChangeObservable();
                }
            }
        }
        return sFunctionPowerChangeObservable;
    }

    public void notifyFunctionPowerChangeObservers(int type) {
        // The int type is boxed and passed to notifyObservers.
        if (sFunctionPowerChangeObservable != null) {
            sFunctionPowerChangeObservable.notifyObservers(type);
        }
    }

    /**
     * Many channels share the CommonChangeObservable class, each instance built with its own
     * constant. A listener must subscribe to the instance returned by the matching getter, not to
     * any other CommonChangeObservable.
     */
    public CommonChangeObservable getStudyDisturbSettingChangeObservable() {
        if (sStudyDisturbSettingChangeObservable == null) {
            synchronized (lock) {
                if (sStudyDisturbSettingChangeObservable == null) {
                    sStudyDisturbSettingChangeObservable = new CommonChangeObservable(1);
                }
            }
        }
        return sStudyDisturbSettingChangeObservable;
    }

    public void notifyStudyDisturbSettingChangeObservers(StudyVo vo) {
        // Forwards the StudyVo once the observable exists.
        if (sStudyDisturbSettingChangeObservable != null) {
            sStudyDisturbSettingChangeObservable.notifyObservers(vo);
        }
    }

    public SearchRetryObservable getSearchRetryObservable() {
        // Lazily created under the shared lock.
        if (searchRetryObservable == null) {
            synchronized (lock) {
                if (searchRetryObservable == null) {
                    searchRetryObservable = new SearchRetryObservable();
                }
            }
        }
        return searchRetryObservable;
    }

    public void notifySearchRetryObservers(String searchUrl) {
        // The URL string is forwarded unchanged.
        if (searchRetryObservable != null) {
            searchRetryObservable.notifyObservers(searchUrl);
        }
    }

    public HotWordObservable getHotWordObservable() {
        // Lazily created under the shared lock.
        if (hotWordObservable == null) {
            synchronized (lock) {
                if (hotWordObservable == null) {
                    hotWordObservable = new HotWordObservable();
                }
            }
        }
        return hotWordObservable;
    }

    public void notifyHotWordObservers(HotWordData data) {
        // Forwards the hot word data once the observable exists.
        if (hotWordObservable != null) {
            hotWordObservable.notifyObservers(data);
        }
    }

    public CommonChangeObservable getMyCacheListItemChangeObservable() {
        // Lazily created under the shared lock.
        if (sMyCacheListItemChangeObservable == null) {
            synchronized (lock) {
                if (sMyCacheListItemChangeObservable == null) {
                    sMyCacheListItemChangeObservable = new CommonChangeObservable(3);
                }
            }
        }
        return sMyCacheListItemChangeObservable;
    }

    public void notifyMyCacheListItemChange() {
        // Sends a data-less change signal.
        if (sMyCacheListItemChangeObservable != null) {
            sMyCacheListItemChangeObservable.notifyObservers();
        }
    }

    /**
     * 撤回推送消息通知回调
     */
    private static Map<String, NotifyCallBack<List<MessageVo>>> recallMessageNotifyCallBackPool = new ConcurrentHashMap<>();

    /**
     * Chat-keyed like the other message pools; any exception from key building, wrapping or put is
     * logged and swallowed.
     */
    public void registerRecallMessageNotifyCallBack(int category, int subjectDomain, long subjectId, NotifyCallBack<List<MessageVo>> notifyCallBack) {
        try {
            recallMessageNotifyCallBackPool.put(generateChatKey(category, subjectDomain, subjectId),
                    ThreadTransformUtils.<List<MessageVo>>CurrentThread2MainThread(notifyCallBack));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    public void unregisterRecallMessageNotifyCallBack(int category, int subjectDomain, long subjectId) {
        // Removal failures are logged and not rethrown.
        try {
            recallMessageNotifyCallBackPool.remove(generateChatKey(category, subjectDomain, subjectId));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Catches and prints exceptions from lookup and delivery, as notifyChat does, so the sender
     * continues.
     */
    public void notifyRecallMessage(int category, int subjectDomain, long subjectId, List<MessageVo> recallMessages) {
        try {
            String key = generateChatKey(category, subjectDomain, subjectId);
            NotifyCallBack<List<MessageVo>> chat = recallMessageNotifyCallBackPool.get(key);
            if (chat != null) {
                chat.onNotify(recallMessages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * app维护处理
     */
    private static Set<NotifyCallBack<Boolean>> appMaintainingNotifyCalbacks = new CopyOnWriteArraySet<>();

    public void registerAppMaintainingCallBack(NotifyCallBack<Boolean> callback) {
        if (appMaintainingNotifyCalbacks != null) {
            // This is a set, so registering the same callback twice keeps a single entry. A
            // set also accepts null, which is why notifyAppMaintaining checks each element.
            appMaintainingNotifyCalbacks.add(callback);
        }
    }

    public void unregisterAppMaintainingCallBack(NotifyCallBack<Boolean> callback) {
        if (appMaintainingNotifyCalbacks != null) {
            appMaintainingNotifyCalbacks.remove(callback);
        }
    }

    public void notifyAppMaintaining(boolean maintaining) {
        if (appMaintainingNotifyCalbacks != null) {
            // Callbacks must not depend on being called in any order.
            for (NotifyCallBack<Boolean> callBack : appMaintainingNotifyCalbacks) {
                if (callBack != null) {
                    callBack.onNotify(maintaining);
                }
            }
        }
    }

    /**
     * Joins the three values with underscores, for example (1, 2, 300) gives "1_2_300" and (-1, 2,
     * 5) gives "-1_2_5". The decimal text of an int or long never contains "_", so distinct
     * triples give distinct keys. Every chat-keyed pool and checkCurrentChat rely on this one
     * format.
     */
    private static String generateChatKey(int msgCategory, int subjectDomain, long subjectId) {
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf(msgCategory));
        sb.append("_");
        sb.append(String.valueOf(subjectDomain));
        sb.append("_");
        sb.append(String.valueOf(subjectId));
        return sb.toString();
    }

    /**
     * 单聊页面在前台同步使用
     */
    private static Set<Long> userChatOpenNotifyCallBackSet = new HashSet<>();

    /**
     * Adding the same id twice keeps a single entry, so one removeUserChat clears it even after
     * two adds.
     */
    public void addUserChat(long subjectId) {
        if (userChatOpenNotifyCallBackSet != null) {
            userChatOpenNotifyCallBackSet.add(subjectId);
        }
    }

    public void removeUserChat(long subjectId) {
        // Removing an id that is absent changes nothing.
        if (userChatOpenNotifyCallBackSet != null) {
            userChatOpenNotifyCallBackSet.remove(subjectId);
        }
    }

    /**
     * True while an add for the id has not been followed by a remove.
     */
    public boolean isUserChatExist(long subjectId) {
        if (userChatOpenNotifyCallBackSet != null)
            return userChatOpenNotifyCallBackSet.contains(subjectId);
        else
            return false;
    }

    public CommonChangeObservable getProgramReverseObservable() {
        // Lazily created under the shared lock.
        if (sProgramReverseObservable == null) {
            synchronized (lock) {
                if (sProgramReverseObservable == null) {
                    sProgramReverseObservable = new CommonChangeObservable(7);
                }
            }
        }
        return sProgramReverseObservable;
    }

    public void notifyProgramReverseObserver(ProgramReverseNtfVo ntf) {
        // Forwards the notice once the observable exists.
        if (sProgramReverseObservable != null) {
            sProgramReverseObservable.notifyObservers(ntf);
        }
    }

    /**
     * 群消息通知
     */

    private static Map<String, NotifyCallBack<List<MessageVo>>> groupMsgNotifyCallBackPool = new ConcurrentHashMap<>();

    /**
     * Stored unwrapped, unlike the other chat-keyed pools, so delivery runs on the thread that
     * calls notifyGroupMsgChange. Failures are logged and swallowed.
     */
    public void registerGroupMsgNotifyCallBack(int msgCategory, int subjectDomain, long subjectId, NotifyCallBack<List<MessageVo>> notifyCallBack) {
        try {
            groupMsgNotifyCallBackPool.put(generateChatKey(msgCategory, subjectDomain, subjectId), notifyCallBack);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    public void unregisterGroupMsgNotifyCallBack(int msgCategory, int subjectDomain, long subjectId) {
        try {
            groupMsgNotifyCallBackPool.remove(generateChatKey(msgCategory, subjectDomain, subjectId));
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Exceptions from lookup or delivery are printed, not rethrown.
     */
    public void notifyGroupMsgChange(int msgCategory, int subjectDomain, long subjectId, List<MessageVo> messageVos) {
        try {
            String key = generateChatKey(msgCategory, subjectDomain, subjectId);
            NotifyCallBack<List<MessageVo>> chat = groupMsgNotifyCallBackPool.get(key);
            if (chat != null) {
                chat.onNotify(messageVos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭听课记录
     */
    public CloseRecordObservable getCloseRecordObservable() {
        // Lazily created under the shared lock.
        if (closeRecordObservable == null) {
            synchronized (lock) {
                if (closeRecordObservable == null) {
                    closeRecordObservable = new CloseRecordObservable();
                }
            }
        }
        return closeRecordObservable;
    }

    public void notifyCloseRecordObservers(int type) {
        // The int type is boxed and forwarded.
        if (closeRecordObservable != null) {
            closeRecordObservable.notifyObservers(type);
        }
    }

    /**
     * 关闭评价列表
     */
    public CloseEvaluateObservable getCloseEvaluateObservable() {
        // Lazily created under the shared lock.
        if (closeEvaluateObservable == null) {
            synchronized (lock) {
                if (closeEvaluateObservable == null) {
                    closeEvaluateObservable = new CloseEvaluateObservable();
                }
            }
        }
        return closeEvaluateObservable;
    }

    public void notifyCloseEvaluateObservers() {
        // Sends a data-less signal.
        if (closeEvaluateObservable != null) {
            closeEvaluateObservable.notifyObservers();
        }
    }

    /**
     * Declared beside its accessors, but lazily created like the fields at the top of the class.
     */
    private static CommonChangeObservable sProgramAddStudyRecordObservable;

    public CommonChangeObservable getProgramAddStudyRecordObservable() {
        if (sProgramAddStudyRecordObservable == null) {
            synchronized (lock) {
                if (sProgramAddStudyRecordObservable == null) {
                    sProgramAddStudyRecordObservable = new CommonChangeObservable(8);
                }
            }
        }
        return sProgramAddStudyRecordObservable;
    }

    /**
     * Forwards the study record once the observable exists.
     */
    public void notifyProgramAddStudyRecordObserver(StudyRecordVo info) {
        if (sProgramAddStudyRecordObservable != null) {
            sProgramAddStudyRecordObservable.notifyObservers(info);
        }
    }

    public CommonChangeObservable getGroupChatMessageReceiveObservable() {
        // Lazily created under the shared lock.
        if (sGroupChatMessageReceiveObservable == null) {
            synchronized (lock) {
                if (sGroupChatMessageReceiveObservable == null) {
                    sGroupChatMessageReceiveObservable = new CommonChangeObservable(9);
                }
            }
        }
        return sGroupChatMessageReceiveObservable;
    }

    public void notifyGroupChatMessageReceiveObserver(boolean isAtNotify) {
        // The boolean is boxed and forwarded.
        if (sGroupChatMessageReceiveObservable != null) {
            sGroupChatMessageReceiveObservable.notifyObservers(isAtNotify);
        }
    }

    public CommonChangeObservable getOCSDownloadStatusChangeObservable() {
        // Lazily created under the shared lock.
        if (sOCSDownloadStatusObservable == null) {
            synchronized (lock) {
                if (sOCSDownloadStatusObservable == null) {
                    sOCSDownloadStatusObservable = new CommonChangeObservable(10);
                }
            }
        }
        return sOCSDownloadStatusObservable;
    }

    public void notifyOCSDownloadStatusChange(OCSDownloadStatusNotifyVo vo) {
        // Forwards the status value once the observable exists.
        if (sOCSDownloadStatusObservable != null) {
            sOCSDownloadStatusObservable.notifyObservers(vo);
        }
    }

    public CommonChangeObservable getOCSDownloadRedDotChangeObservable() {
        // Lazily created under the shared lock.
        if (sOCSDownloadRedDotObservable == null) {
            synchronized (lock) {
                if (sOCSDownloadRedDotObservable == null) {
                    sOCSDownloadRedDotObservable = new CommonChangeObservable(11);
                }
            }
        }
        return sOCSDownloadRedDotObservable;
    }

    public void notifyOCSDownloadRedDotChange(OCSDownloadRedDotNotifyVo vo) {
        // Forwards the red dot value once the observable exists.
        if (sOCSDownloadRedDotObservable != null) {
            sOCSDownloadRedDotObservable.notifyObservers(vo);
        }
    }

    public CommonChangeObservable getOCSDownloadDataComplementObservable() {
        // Lazily created under the shared lock.
        if (sOCSDownloadDataComplementObservable == null) {
            synchronized (lock) {
                if (sOCSDownloadDataComplementObservable == null) {
                    sOCSDownloadDataComplementObservable = new CommonChangeObservable(12);
                }
            }
        }
        return sOCSDownloadDataComplementObservable;
    }

    public void notifyOCSDownloadDataComplementChange() {
        // Sends a data-less signal.
        if (sOCSDownloadDataComplementObservable != null) {
            sOCSDownloadDataComplementObservable.notifyObservers();
        }
    }

    public CommonChangeObservable getOCSPlayerPauseSettingObservable() {
        // Lazily created under the shared lock.
        if (sOCSPlayerPauseSettingObservable == null) {
            synchronized (lock) {
                if (sOCSPlayerPauseSettingObservable == null) {
                    sOCSPlayerPauseSettingObservable = new CommonChangeObservable(13);
                }
            }
        }
        return sOCSPlayerPauseSettingObservable;
    }

    public void notifyOCSPlayerPauseSettingChange(OCSPlayerPauseSettingVo vo) {
        // Forwards the setting value once the observable exists.
        if (sOCSPlayerPauseSettingObservable != null) {
            sOCSPlayerPauseSettingObservable.notifyObservers(vo);
        }
    }

    public CommonChangeObservable getPhoneAvaiableSizeChangeObservable() {
        // Lazily created under the shared lock.
        if (sPhoneAvaiableSizeObservable == null) {
            synchronized (lock) {
                if (sPhoneAvaiableSizeObservable == null) {
                    sPhoneAvaiableSizeObservable = new CommonChangeObservable(14);
                }
            }
        }
        return sPhoneAvaiableSizeObservable;
    }

    public void notifyPhoneAvaiableSizeChange() {
        // Sends a data-less signal.
        if (sPhoneAvaiableSizeObservable != null) {
            sPhoneAvaiableSizeObservable.notifyObservers();
        }

    }
    public CommonChangeObservable getGroupActiveStatusObservable() {
        // Lazily created under the shared lock, like the other getters.
        if (groupActiveStatusObservable == null) {
            synchronized (lock) {
                if (groupActiveStatusObservable == null) {
                    groupActiveStatusObservable = new CommonChangeObservable(15);
                }
            }
        }
        return groupActiveStatusObservable;
    }

    public CommonChangeObservable getContentCloseEvaluateObservable() {
        // Lazily created under the shared lock.
        if (contentCloseEvaluateDialog == null) {
            synchronized (lock) {
                if (contentCloseEvaluateDialog == null) {
                    contentCloseEvaluateDialog = new CommonChangeObservable(16);
                }
            }
        }
        return contentCloseEvaluateDialog;
    }

    public void notifyContentCloseEvaluate() {
        // Sends a data-less signal once the observable exists.
        if (contentCloseEvaluateDialog != null) {
            contentCloseEvaluateDialog.notifyObservers();
        }
    }
    public CommonChangeObservable getContentEvaluateSuccessObservable() {
        // Lazily created under the shared lock.
        if (contentEvaluateSuccessObservable == null) {
            synchronized (lock) {
                if (contentEvaluateSuccessObservable == null) {
                    contentEvaluateSuccessObservable = new CommonChangeObservable(17);
                }
            }
        }
        return contentEvaluateSuccessObservable;
    }

    public void notifyContentEvaluateSuccess(RatingCreateVo ratingCreateVo) {
        // Forwards the rating object unchanged.
        if (contentEvaluateSuccessObservable != null) {
            contentEvaluateSuccessObservable.notifyObservers(ratingCreateVo);
        }
    }

    public CommonChangeObservable getContentPlayNextLessonObservable() {
        // Lazily created under the shared lock.
        if (contentPlayNextLessonObservable == null) {
            synchronized (lock) {
                if (contentPlayNextLessonObservable == null) {
                    contentPlayNextLessonObservable = new CommonChangeObservable(18);
                }
            }
        }
        return contentPlayNextLessonObservable;
    }

    public void notifyContentPlayNextLesson() {
        // Sends a data-less signal.
        if (contentPlayNextLessonObservable != null) {
            contentPlayNextLessonObservable.notifyObservers();
        }
    }

    public CommonChangeObservable getContentEvaluateStateChangeObservable() {
        // Lazily created under the shared lock.
        if (contentEvaluateStateChangeObservable == null) {
            synchronized (lock) {
                if (contentEvaluateStateChangeObservable == null) {
                    contentEvaluateStateChangeObservable = new CommonChangeObservable(19);
                }
            }
        }
        return contentEvaluateStateChangeObservable;
    }
    public CommonChangeObservable getEarthQuakeObservable() {
        // Lazily created under the shared lock.
        if (earthquakeObservable == null) {
            synchronized (lock) {
                if (earthquakeObservable == null) {
                    earthquakeObservable = new CommonChangeObservable(20);
                }
            }
        }
        return earthquakeObservable;
    }

    public void notifyEarthQuake(String info) {
        // Forwards the info string unchanged.
        if (earthquakeObservable != null) {
            earthquakeObservable.notifyObservers(info);
        }
    }
    public CommonChangeObservable getCourseCutPriceObservable() {
        // Lazily created under the shared lock.
        if (courseCutPriceCountObservable == null) {
            synchronized (lock) {
                if (courseCutPriceCountObservable == null) {
                    courseCutPriceCountObservable = new CommonChangeObservable(21);
                }
            }
        }
        return courseCutPriceCountObservable;
    }

    public void notifyCourseCutPriceChange(int count) {
        // The count is boxed and passed to notifyObservers.
        if (courseCutPriceCountObservable != null) {
            courseCutPriceCountObservable.notifyObservers(count);
        }
    }
    public CommonChangeObservable getCourseBrowseRecordChangeObservable() {
        // Lazily created under the shared lock.
        if (courseBrowseRecordChangeObservable == null) {
            synchronized (lock) {
                if (courseBrowseRecordChangeObservable == null) {
                    courseBrowseRecordChangeObservable = new CommonChangeObservable(22);
                }
            }
        }
        return courseBrowseRecordChangeObservable;
    }

    public void notifyCourseBrowseRecordChange(CourseBrowseVo courseBrowseVo) {
        // Forwards the browse record once the observable exists.
        if (courseBrowseRecordChangeObservable != null) {
            courseBrowseRecordChangeObservable.notifyObservers(courseBrowseVo);
        }
    }

    public CommonChangeObservable getRequestLivePermissionNotify() {
        // Lazily created under the shared lock.
        if (requestLivePermissionObservable == null) {
            synchronized (lock) {
                if (requestLivePermissionObservable == null) {
                    requestLivePermissionObservable = new CommonChangeObservable(23);
                }
            }
        }
        return requestLivePermissionObservable;
    }

    public void notifyRequestLivePermission() {
        // Sends a data-less signal.
        if (requestLivePermissionObservable != null) {
            requestLivePermissionObservable.notifyObservers();
        }
    }

    public CommonChangeObservable getSchemeUrlObservable() {
        // Lazily created under the shared lock.
        if (schemeUrlObservable == null) {
            synchronized (lock) {
                if (schemeUrlObservable == null) {
                    schemeUrlObservable = new CommonChangeObservable(24);
                }
            }
        }
        return schemeUrlObservable;
    }

    public void notifySchemeUrl(String schemeUrl) {
        // Forwards the scheme URL string unchanged.
        if (schemeUrlObservable != null) {
            schemeUrlObservable.notifyObservers(schemeUrl);
        }
    }

    private static Set<NotifyCallBack<Boolean>> privacyAgreeNotifyCalbacks = new CopyOnWriteArraySet<>();

    public void registerUserPrivacyAgreeCallback(NotifyCallBack<Boolean> callback) {
        if (privacyAgreeNotifyCalbacks != null) {
            // A set, so duplicates collapse to one entry and null is accepted. The callback is
            // stored unwrapped.
            privacyAgreeNotifyCalbacks.add(callback);
        }
    }

    public void unregisterUserPrivacyAgreeCallback(NotifyCallBack<Boolean> callback) {
        // Removing a callback that is absent changes nothing.
        if (privacyAgreeNotifyCalbacks != null) {
            privacyAgreeNotifyCalbacks.remove(callback);
        }
    }

    /**
     * Iterates a snapshot of the set and calls each callback directly on the caller's thread, so
     * an exception from one stops delivery to the rest.
     */
    public void notifyUserPrivacyAgree(boolean isAgree) {
        if (privacyAgreeNotifyCalbacks != null) {
            for (NotifyCallBack<Boolean> callBack : privacyAgreeNotifyCalbacks) {
                if (callBack != null) {
                    callBack.onNotify(isAgree);
                }
            }
        }
    }
    public CommonChangeObservable getVirtualRewardAvatarFrameObservable() {
        // An instance field rather than static, which behaves the same here because there is only
        // one instance. Lazily created under the shared lock.
        if (avatarFrameObservable == null) {
            synchronized (lock) {
                if (avatarFrameObservable == null) {
                    avatarFrameObservable = new CommonChangeObservable(38);
                }
            }
        }
        return avatarFrameObservable;
    }

    public void notifyAvatarFrameChange(VirtualRewardNtfVo virtualRewardNtfVo) {
        // Forwards the reward notice once the observable exists.
        if (avatarFrameObservable != null) {
            avatarFrameObservable.notifyObservers(virtualRewardNtfVo);
        }
    }
    public CommonChangeObservable getVirtualRewardChatMedalObservable() {
        // Lazily created under the shared lock.
        if (chatMedalObservable == null) {
            synchronized (lock) {
                if (chatMedalObservable == null) {
                    chatMedalObservable = new CommonChangeObservable(39);
                }
            }
        }
        return chatMedalObservable;
    }

    public void notifyChatMedalChange(VirtualRewardNtfVo virtualRewardNtfVo) {
        // Forwards the same kind of reward notice as the avatar frame channel, but to a separate
        // observable.
        if (chatMedalObservable != null) {
            chatMedalObservable.notifyObservers(virtualRewardNtfVo);
        }
    }
    public CommonChangeObservable getCommonReplyAddObservable() {
        // Lazily created under the shared lock.
        if (commonReplyAddObservable == null) {
            synchronized (lock) {
                if (commonReplyAddObservable == null) {
                    commonReplyAddObservable = new CommonChangeObservable(42);
                }
            }
        }
        return commonReplyAddObservable;
    }

    public void notifyCommonReplyAdd(CommonReplyVo commonReplyVo) {
        // Forwards the added reply object once the observable exists.
        if (commonReplyAddObservable != null) {
            commonReplyAddObservable.notifyObservers(commonReplyVo);
        }
    }
    public CommonChangeObservable getCommonReplyDeleteObservable() {
        // Lazily created under the shared lock.
        if (commonReplyDeleteObservable == null) {
            synchronized (lock) {
                if (commonReplyDeleteObservable == null) {
                    commonReplyDeleteObservable = new CommonChangeObservable(43);
                }
            }
        }
        return commonReplyDeleteObservable;
    }

    public void notifyCommonReplyDelete(int replyId) {
        // Only the id is sent, boxed to Integer, not the reply object.
        if (commonReplyDeleteObservable != null) {
            commonReplyDeleteObservable.notifyObservers(replyId);
        }
    }
}
