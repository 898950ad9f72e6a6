/*
 * Acts as a central switchboard: UI screens register callbacks, and other code pushes
 * notifications to them through one shared object. Callbacks are held in three shapes: single
 * static slots where a new registration replaces the old one, ConcurrentHashMap pools keyed by an
 * id's string form so each id holds one callback, and lists that fan one event out to every
 * listener. Each notify method reads the matching slot, pool entry or list and calls onNotify,
 * doing nothing when nothing is registered. Many registrations store the object returned by
 * ThreadTransformUtils.CurrentThread2MainThread, while the list-based ones store the caller's own
 * object and apply that conversion at notify time. Observable helpers are created lazily by their
 * getters, so their notify methods reach observers only after the matching getter has run once.
 */
package com.quavivik.ralnotor.logic.impl;

import android.util.Pair;

import com.quavivik.ralnotor.common.NotifyCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.logic.UINotifyProxy;
import com.quavivik.ralnotor.logic.object.AccountNotifyInfo;
import com.quavivik.ralnotor.logic.object.ConnectNotifyInfo;
import com.quavivik.ralnotor.logic.object.DiscussNotifyInfo;
import com.quavivik.ralnotor.logic.object.EventNotifyInfo;
import com.quavivik.ralnotor.logic.object.GroupNotifyInfo;
import com.quavivik.ralnotor.business.logic.object.HomeNotifyInfo;
import com.quavivik.ralnotor.logic.object.UserNotifyInfo;
import com.quavivik.ralnotor.module.addressbook.listener.OnRefreshUIListener;
import com.quavivik.ralnotor.module.addressbook.observer.CloseActivityObservable;
import com.quavivik.ralnotor.module.addressbook.observer.NewFriendObservable;
import com.quavivik.ralnotor.module.main.object.RedDotVo;
import com.quavivik.ralnotor.module.main.observable.RedDotsObservable;
import com.quavivik.ralnotor.module.message.observer.SensitiveWordsObservable;
import com.quavivik.ralnotor.module.person.listener.OnAccountChangeListener;
import com.quavivik.ralnotor.module.person.object.CallFollowerNtfVo;
import com.quavivik.ralnotor.module.person.object.ProgramNtfVo;
import com.quavivik.ralnotor.module.person.observer.ClassRemindObserver;
import com.quavivik.ralnotor.module.room.observer.RoomClassEvaluateObservable;
import com.quavivik.ralnotor.module.tgroup.object.UserFollowRelationNotify;
import com.quavivik.ralnotor.module.tgroup.observer.UserFollowRelationObserver;
import com.quavivik.ralnotor.observer.UserNickNameChangeObservable;
import com.quavivik.ralnotor.utils.ChatUitls;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.vo.MessageVo;
import com.quavivik.ralnotor.vo.UserInfoVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Used as a process-wide singleton through getInstance, and the private constructor keeps other
 * code from creating more. Nearly all callback storage is static, so registrations are shared no
 * matter which reference to the class a caller holds.
 */
public class UINotifyProxyImpl implements UINotifyProxy {

    // 初始化锁
    private static byte[] lock = new byte[0];

    /**
     * Set on the first getInstance call and reused after that; the fast path in getInstance reads
     * it without taking the lock.
     */
    private static UINotifyProxyImpl instance = null;

    // 首页刷新回调
    private static NotifyCallBack<HomeNotifyInfo> homeRefreshNotifyCallBack = null;

    // 新朋友界面刷新回调
    private static NotifyCallBack<Boolean> newFriendRefreshNotifyCallBack = null;

    // 语音群组界面刷新回调
    private static NotifyCallBack<Boolean> discussGroupRefreshNotifyCallBack = null;

    // 语音群组卡片刷新回调
    private static Map<String, NotifyCallBack<DiscussNotifyInfo>> discussCardNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<DiscussNotifyInfo>>();

    // 语音群组聊天刷新回调
    private static Map<String, NotifyCallBack<DiscussNotifyInfo>> discussChatNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<DiscussNotifyInfo>>();

    // 文本群卡片刷新回调
    private static Map<String, NotifyCallBack<GroupNotifyInfo>> groupCardNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<GroupNotifyInfo>>();

    // 文本群聊天刷新回调
    private static Map<String, NotifyCallBack<GroupNotifyInfo>> groupChatNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<GroupNotifyInfo>>();

    // 文本群@我刷新回调
    private static Map<String, NotifyCallBack<GroupNotifyInfo>> groupAtNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<GroupNotifyInfo>>();

    // 文本群正在直播刷新回调
    private static Map<String, NotifyCallBack<GroupNotifyInfo>> groupLiveNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<GroupNotifyInfo>>();

    /**
     * Pool keyed by the string form of an id and read by notifyProgram using the notification's
     * group id. Callbacks are stored exactly as passed, without the CurrentThread2MainThread step
     * the neighbouring group pools use, so they run on whatever thread calls notifyProgram.
     */
    private static Map<String, NotifyCallBack<GroupNotifyInfo>> programNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<GroupNotifyInfo>>();

    // 文本群结束活动的刷新回调
    private static Map<String, NotifyCallBack<GroupNotifyInfo>> groupStopActivityNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<GroupNotifyInfo>>();

    // 是否在聊天界面回调
    private static Map<String, NotifyCallBack<Long>> groupInChatNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<Long>>();

    // 删除好友刷新回调
    private static Map<String, NotifyCallBack<Boolean>> deleteUserNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<Boolean>>();

    // 朋友聊天的刷新回调
    private static NotifyCallBack<DiscussNotifyInfo> friendChatRefreshNotifyCallBack = null;

    // 进入group刷新回调
    private static NotifyCallBack<Boolean> enterGroupNotifyCallBack = null;

    // 更新用户卡片的回调
    private static NotifyCallBack<UserNotifyInfo> userCardNotifyCallBack = null;

    // 聊天内容返回的回调
    private static Map<String, NotifyCallBack<List<MessageVo>>> chatNotifyCallBackPool = new ConcurrentHashMap<String, NotifyCallBack<List<MessageVo>>>();

    // 刷新用户昵称
    private static NotifyCallBack<UserInfoVo> userNickNameChangeCallBack = null;

    // 官方账号更新
    private static NotifyCallBack<String> officialAccountInfoCallBack = null;

    //花朵数量回调
    private static NotifyCallBack<Integer> userFlowerChangeCallBack = null;

    //显示toast
    private static NotifyCallBack<String> showToastCallBack = null;

    // 更新是否请求过群聊刷新回调
    private static NotifyCallBack<Boolean> requestGroupListOkCallBack = null;

    // 群组创建完成的回调
    private static Map<String, NotifyCallBack<GroupNotifyInfo>> groupCreateFinishNotifyPool = new ConcurrentHashMap<String, NotifyCallBack<GroupNotifyInfo>>();

    // 登陆结束回调通知
    private static List<NotifyCallBack<Boolean>> loginFinishCallbacks = new CopyOnWriteArrayList<NotifyCallBack<Boolean>>();

    // 开始直播的回调
    private static NotifyCallBack<Integer> startLiveNotify = null;

    // 直播停止的回调
    private static NotifyCallBack<Integer> stopLiveNotify = null;

    // 网络状态更改的回调
    private static List<NotifyCallBack<Integer>> networkStatusChangeCallbacks = new ArrayList<NotifyCallBack<Integer>>();

    // 账号状态改变的回调
    private static List<NotifyCallBack<AccountNotifyInfo>> accountStatusNotifyCallbacks = new ArrayList<NotifyCallBack<AccountNotifyInfo>>();

    // 连接状态改变的回调
    private static List<NotifyCallBack<ConnectNotifyInfo>> connectStatusNotifyCallbacks = new ArrayList<NotifyCallBack<ConnectNotifyInfo>>();

    // 事件改变的回调
    private static List<NotifyCallBack<EventNotifyInfo>> eventNotifyCallbacks = new ArrayList<NotifyCallBack<EventNotifyInfo>>();

    // 消息列表改变的回调
    private static Map<String, NotifyCallBack<Boolean>> lastMessageNotifyCallBackPool = new ConcurrentHashMap<String, NotifyCallBack<Boolean>>();

    //是否添加好友的回调
    private static NotifyCallBack<Integer> addFriendNotifyCallBack = null;

    //账户改变的回调监听
    private static List<OnAccountChangeListener> mAccountChangeCallbacks = new ArrayList<OnAccountChangeListener>();

    //关注的人正在直播的回调
    private static NotifyCallBack<CallFollowerNtfVo> callFollowerNtfCallBack = null;

    /**
     * Single slot written by registerProgramStartNtfCallBack with the caller's own object, so
     * notifyProgramStart invokes it on the notifying thread. A later registration replaces it.
     */
    private static NotifyCallBack<ProgramNtfVo> programStartNtfCallBack;

    /**
     * Edit-finished callbacks keyed by String.valueOf of an int id. The String and Integer pair is
     * handed to the callback unchanged.
     */
    private static Map<String, NotifyCallBack<Pair<String, Integer>>> editFinishedNotifyPool = new ConcurrentHashMap<>();

    /**
     * Keyed the same way as the edit-finished pool, so at most one callback per id receives the
     * message string.
     */
    private static Map<String, NotifyCallBack<String>> jumpEditNotifyPool = new ConcurrentHashMap<>();

    /**
     * Keyed the same way as the edit-finished pool; a notification for an id with no entry is
     * dropped without error.
     */
    private static Map<String, NotifyCallBack<Pair<Integer, Integer>>> layoutChangedNotifyPool = new ConcurrentHashMap<>();

    //关注 取关监听
    private UserFollowRelationObserver userFollowRelationObserver;

    /**
     * 新朋友通知
     */
    private NewFriendObservable newFriendObservable;

    /**
     * 关闭界面通知
     */
    private CloseActivityObservable closeActivityObservable;

    /**
     * 刷新逻辑
     */
    private OnRefreshUIListener mOnRefreshUIListener;

    /**消息是否包含敏感词*/
    private SensitiveWordsObservable sensitiveWordsObservable;

    /**红点通知*/
    private RedDotsObservable redDotsObservable;
    /**
     * Built lazily by getRoomClassEvaluateObservable under the shared lock. Until then it stays
     * null, which makes notifyRoomClassEvaluate a no-op.
     */
    private RoomClassEvaluateObservable roomClassEvaluateObservable;

    /**课程开课提醒*/
    private ClassRemindObserver mClassRemindObserver;
    /**
     * Built on the first call to getUserNickNameChangeObservableInstance under the shared lock,
     * then returned on every later call.
     */
    private UserNickNameChangeObservable userNickNameChangeObservable;

    /**
     * Private so that getInstance is the only way to get the object. It does no setup, because
     * every static pool and list initialises itself.
     */
    private UINotifyProxyImpl() {

    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test under the lock stops two racing first callers from each building one. The
     * same lock object also guards the lazy observable getters and the account-change listener
     * list, so those calls contend with first-time creation.
     */
    public static UINotifyProxyImpl getInstance() {

        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UINotifyProxyImpl();
                }

                // Returning inside the synchronized block gives the caller whichever instance won
                // the race, whether this thread built it or another thread did.
                return instance;
            }
        }

        return instance;
    }

    /**
     * Replaces any earlier home callback, so only one home listener is held at a time. Both
     * notifyHomeRefresh and notifyHomeCacheChanged deliver to it.
     */
    @Override
    public void registerHomeRefreshNotifyCallBack(
            NotifyCallBack<HomeNotifyInfo> homeCallBack) {
        UINotifyProxyImpl.homeRefreshNotifyCallBack = ThreadTransformUtils
                .CurrentThread2MainThread(homeCallBack);
    }

    @Override
    public void unregisterHomeRefreshNotifyCallBack() {
        // Clears the slot no matter which caller registered the current callback.
        UINotifyProxyImpl.homeRefreshNotifyCallBack = null;
    }

    /**
     * Sends a fresh HomeNotifyInfo of type Reload. Its only difference from notifyHomeCacheChanged
     * is that type, so the receiver has to check it to tell the two apart.
     */
    @Override
    public void notifyHomeRefresh() {
        if (null != UINotifyProxyImpl.homeRefreshNotifyCallBack) {
            HomeNotifyInfo notifyInfo = new HomeNotifyInfo();
            notifyInfo.setNotifyType(HomeNotifyInfo.NotifyType.Reload);

            UINotifyProxyImpl.homeRefreshNotifyCallBack.onNotify(notifyInfo);
        }
    }

    /**
     * Same path as notifyHomeRefresh but tagged CacheChanged, which lets the single home callback
     * tell a cache update apart from a full reload.
     */
    @Override
    public void notifyHomeCacheChanged() {
        if (UINotifyProxyImpl.homeRefreshNotifyCallBack != null) {
            HomeNotifyInfo notifyInfo = new HomeNotifyInfo();
            notifyInfo.setNotifyType(HomeNotifyInfo.NotifyType.CacheChanged);

            UINotifyProxyImpl.homeRefreshNotifyCallBack.onNotify(notifyInfo);
        }
    }

    /**
     * Builds the pool key from all four values and passes the converted callback to the private
     * key-based overload, which stores it in chatNotifyCallBackPool. A second registration with
     * the same four values produces the same key and replaces the first callback.
     */
    @Override
    public void registerChatNotifyCallBack(int chatType, int chatSubType, int messageFlags, long id, NotifyCallBack<List<MessageVo>> chatNotifyCallBack) {
        this.registerChatNotifyCallBack(ChatUitls.generateChatKey(chatType, chatSubType, messageFlags, id), ThreadTransformUtils.CurrentThread2MainThread(chatNotifyCallBack));
    }

    /**
     * Unregistering has to pass the same four values used at registration. The key is rebuilt from
     * them and removed by exact match, unlike the substring match used when notifying.
     */
    @Override
    public void unregisterChatNotifyCallBack(int chatType, int chatSubType, int messageFlags, long id) {
        this.unregisterChatNotifyCallBack(ChatUitls.generateChatKey(chatType, chatSubType, messageFlags, id));
    }

    /**
     * Uses the three-argument key, which has no message flags. Delivery goes to every registered
     * key that contains this string, so one call can reach several registered chats.
     */
    @Override
    public void notifyChat(int chatType, int chatSubType, long id, List<MessageVo> chatContentList) {
        this.notifyChat(ChatUitls.generateChatKey(chatType, chatSubType, id), chatContentList);
    }

    /**
     * Builds the four-part key the same way registration does, then delivers through the same
     * substring scan as the three-part overload.
     */
    @Override
    public void notifyChat(int chatType, int chatSubType, int messageFlags, long id, List<MessageVo> chatContentList) {
        this.notifyChat(ChatUitls.generateChatKey(chatType, chatSubType, messageFlags, id), chatContentList);
    }

    /**
     * Single-slot registration; a new friends screen that registers replaces the previous
     * callback.
     */
    @Override
    public void registerNewFriendRefreshNotifyCallBack(
            NotifyCallBack<Boolean> newFriendCallBack) {
        UINotifyProxyImpl.newFriendRefreshNotifyCallBack = ThreadTransformUtils
                .CurrentThread2MainThread(newFriendCallBack);
    }

    @Override
    public void unregisterNewFriendRefreshNotifyCallBack() {
        UINotifyProxyImpl.newFriendRefreshNotifyCallBack = null;
    }

    /**
     * Always passes true, so the callback learns only that a refresh is due, not what changed.
     */
    @Override
    public void notifyNewFriendRefresh() {
        if (null != UINotifyProxyImpl.newFriendRefreshNotifyCallBack) {
            UINotifyProxyImpl.newFriendRefreshNotifyCallBack.onNotify(true);
        }
    }

    /**
     * Replaces any earlier group-discussion list callback; only the latest one is notified.
     */
    @Override
    public void registerGroupDiscussListRefreshNotifyCallBack(
            NotifyCallBack<Boolean> groupDiscussCallBack) {
        UINotifyProxyImpl.discussGroupRefreshNotifyCallBack = ThreadTransformUtils
                .CurrentThread2MainThread(groupDiscussCallBack);
    }

    @Override
    public void unregisterGroupDiscussListRefreshNotifyCallBack() {
        UINotifyProxyImpl.discussGroupRefreshNotifyCallBack = null;
    }

    /**
     * Signals with a constant true, like notifyNewFriendRefresh.
     */
    @Override
    public void notifyGroupDiscussListRefresh() {
        if (null != UINotifyProxyImpl.discussGroupRefreshNotifyCallBack) {
            UINotifyProxyImpl.discussGroupRefreshNotifyCallBack.onNotify(true);
        }
    }

    /**
     * The long id becomes its decimal string, so 42 is stored under "42", and a later registration
     * for 42 replaces the earlier callback.
     */
    @Override
    public void registerDiscussCardRefreshNotifyCallBack(long id,
                                                         NotifyCallBack<DiscussNotifyInfo> discussCardCallBack) {
        UINotifyProxyImpl.discussCardNotifyPool.put(String.valueOf(id),
                ThreadTransformUtils.CurrentThread2MainThread(discussCardCallBack));
    }

    /**
     * Removes by the same string form; an id with no entry leaves the pool unchanged.
     */
    @Override
    public void unregisterDiscussCardRefreshNotifyCallBack(long id) {
        UINotifyProxyImpl.discussCardNotifyPool.remove(String.valueOf(id));
    }

    /**
     * Routes by the string form of notifyInfo.getDiscussId, so it reaches the callback registered
     * under that number. notifyInfo must be non-null, because its id is read before the lookup.
     */
    @Override
    public void notifyDiscussCard(DiscussNotifyInfo notifyInfo) {
        NotifyCallBack<DiscussNotifyInfo> discussCardCallBack = UINotifyProxyImpl.discussCardNotifyPool
                .get(String.valueOf(notifyInfo.getDiscussId()));
        if (null != discussCardCallBack) {
            discussCardCallBack.onNotify(notifyInfo);
        }
    }

    /**
     * Separate from the card pool, so one discussion id can hold a card callback and a chat
     * callback at the same time.
     */
    @Override
    public void registerDiscussChatNotifyCallBack(long id,
                                                  NotifyCallBack<DiscussNotifyInfo> discussChatCallBack) {
        UINotifyProxyImpl.discussChatNotifyPool.put(String.valueOf(id),
                ThreadTransformUtils.CurrentThread2MainThread(discussChatCallBack));
    }

    @Override
    public void unregisterDiscussChatNotifyCallBack(long id) {
        UINotifyProxyImpl.discussChatNotifyPool.remove(String.valueOf(id));
    }

    /**
     * Looks up only the chat pool; a card callback registered for the same discussion is not
     * called here.
     */
    @Override
    public void notifyDiscussChat(DiscussNotifyInfo notifyInfo) {
        NotifyCallBack<DiscussNotifyInfo> discussChatCallBack = UINotifyProxyImpl.discussChatNotifyPool
                .get(String.valueOf(notifyInfo.getDiscussId()));
        if (null != discussChatCallBack) {
            discussChatCallBack.onNotify(notifyInfo);
        }
    }

    /**
     * Single slot, held by whichever friend chat screen registered last.
     */
    @Override
    public void registerFriendChatNotifyCallBack(
            NotifyCallBack<DiscussNotifyInfo> notifyCallBack) {
        UINotifyProxyImpl.friendChatRefreshNotifyCallBack = ThreadTransformUtils
                .CurrentThread2MainThread(notifyCallBack);
    }

    @Override
    public void unregisterFriendChatNotifyCallBack() {
        UINotifyProxyImpl.friendChatRefreshNotifyCallBack = null;
    }

    /**
     * Passes notifyInfo through without checking its ids, so the one registered friend chat
     * callback receives every friend chat notification.
     */
    @Override
    public void notifyFriendChat(DiscussNotifyInfo notifyInfo) {
        if (UINotifyProxyImpl.friendChatRefreshNotifyCallBack != null) {
            UINotifyProxyImpl.friendChatRefreshNotifyCallBack
                    .onNotify(notifyInfo);
        }
    }

    // 注册聊天内容返回的回调
    private void registerChatNotifyCallBack(String key,
                                            NotifyCallBack<List<MessageVo>> chatNotifyCallBack) {
        // The try catches failures from put, such as the NullPointerException ConcurrentHashMap
        // throws for a null key or value, and logs only the exception message.
        try {
            UINotifyProxyImpl.chatNotifyCallBackPool.put(key, ThreadTransformUtils.CurrentThread2MainThread(chatNotifyCallBack));
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage());
        }
    }

    // 注销聊天内容返回的回调
    private void unregisterChatNotifyCallBack(String key) {
        // Removing a missing key just returns null. The catch turns a null-key failure into a log
        // line instead of a thrown exception.
        try {
            UINotifyProxyImpl.chatNotifyCallBackPool.remove(key);
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage());
        }
    }

    // 通知对应界面聊天内容刷新
    private void notifyChat(String key, List<MessageVo> chatContentList) {
        // An exception thrown by one callback is printed and the loop goes on with the rest, in
        // the map's unspecified iteration order.
        try {
            // Scans every registered key instead of doing a direct get, because matching is by
            // substring: any registered key that contains the given key is notified. The
            // ConcurrentHashMap key set iterator does not throw on concurrent change, so
            // registrations made during the scan may or may not be seen.
            Set<String> set = UINotifyProxyImpl.chatNotifyCallBackPool
                    .keySet();
            Iterator<String> it = set.iterator();
            while (it.hasNext()) {
                String cacheKey = it.next();
                if (cacheKey.contains(key)) {
                    // The key came from the live key set, so get normally finds it. A concurrent
                    // unregister between the two calls makes get return null, and that entry is
                    // skipped.
                    NotifyCallBack<List<MessageVo>> chatCallBack = UINotifyProxyImpl.chatNotifyCallBackPool.get(cacheKey);
                    if (chatCallBack != null) {
                        try {
                            chatCallBack.onNotify(chatContentList);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // This outer catch covers failures in the scan itself, such as a null key passed to
            // contains. It prints the trace, and nothing is rethrown to the notifier.
            ex.printStackTrace();
        }
    }

    /**
     * Creates the observable lazily under the shared lock and returns the same one afterwards.
     * Subscribers have to get it here, because newFriendObservableNotify does nothing while the
     * field is still null.
     */
    @Override
    public NewFriendObservable getNewFriendObservableInstance() {
        synchronized (UINotifyProxyImpl.lock) {
            if (newFriendObservable == null) {
                newFriendObservable = new NewFriendObservable();
            }
            return newFriendObservable;
        }
    }

    /**
     * Reads the field without the lock and passes the status int unchanged to the observable's
     * observers.
     */
    @Override
    public void newFriendObservableNotify(int status) {
        if (newFriendObservable != null) {
            newFriendObservable.notifyObservers(status);
        }
    }

    /**
     * Same lazy, lock-guarded creation as the new-friend observable; every later call returns the
     * same object.
     */
    @Override
    public CloseActivityObservable getCloseActivityObservableInstance() {
        synchronized (UINotifyProxyImpl.lock) {
            if (closeActivityObservable == null) {
                closeActivityObservable = new CloseActivityObservable();
            }
            return closeActivityObservable;
        }
    }

    /**
     * A no-op until getCloseActivityObservableInstance has run; after that it notifies observers
     * with no argument.
     */
    @Override
    public void closeActivityObservableNotify() {
        if (closeActivityObservable != null) {
            closeActivityObservable.notifyObservers();
        }
    }

    /**
     * Single slot; each registration replaces the previous enter-group callback.
     */
    @Override
    public void registerEnterGroupNotifyCallBack(
            NotifyCallBack<Boolean> enterGroupNotifyCallBack) {
        UINotifyProxyImpl.enterGroupNotifyCallBack = ThreadTransformUtils
                .CurrentThread2MainThread(enterGroupNotifyCallBack);
    }

    @Override
    public void unregisterEnterGroupNotifyCallBack() {
        UINotifyProxyImpl.enterGroupNotifyCallBack = null;
    }

    /**
     * Fires with true and carries no group information.
     */
    @Override
    public void notifyEnterGroup() {
        if (null != UINotifyProxyImpl.enterGroupNotifyCallBack) {
            UINotifyProxyImpl.enterGroupNotifyCallBack.onNotify(true);
        }
    }

    /**
     * Returns true as soon as any registered chat key contains the key built from chatType,
     * messageFlags and id by the three-argument generateChatKey overload. It returns false when
     * the pool is empty, when nothing matches, or when the scan throws.
     */
    @Override
    public boolean checkCurrentChat(int chatType, int messageFlags, long id) {
        Set<String> chatKeys;
        try {
            chatKeys = UINotifyProxyImpl.chatNotifyCallBackPool.keySet();
            Iterator<String> it = chatKeys.iterator();
            while (it.hasNext()) {
                String cacheKey = it.next();
                if (cacheKey.contains(ChatUitls.generateChatKey(chatType,
                        messageFlags, id))) {
                    // 找到匹配的聊天，直接返回
                    return true;
                }
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Single slot for the user card callback; the latest registration wins.
     */
    @Override
    public void registerUserCardNotifyCallBack(
            NotifyCallBack<UserNotifyInfo> userCardNotifyCallBack) {
        UINotifyProxyImpl.userCardNotifyCallBack = ThreadTransformUtils
                .CurrentThread2MainThread(userCardNotifyCallBack);
    }

    @Override
    public void unregisterUserCardNotifyCallBack() {
        UINotifyProxyImpl.userCardNotifyCallBack = null;
    }

    /**
     * Reads the same static slot that the register and unregister methods write, and forwards
     * notifyInfo unchanged.
     */
    @Override
    public void notifyUserCard(UserNotifyInfo notifyInfo) {
        if (userCardNotifyCallBack != null) {
            userCardNotifyCallBack.onNotify(notifyInfo);
        }
    }

    /**
     * Group card pool keyed by the id's string form, so group id 7 is stored under "7"; one
     * callback per group.
     */
    @Override
    public void registerGroupCardNotifyCallBack(long id,
                                                NotifyCallBack<GroupNotifyInfo> groupCardCallBack) {
        UINotifyProxyImpl.groupCardNotifyPool.put(String.valueOf(id),
                ThreadTransformUtils.CurrentThread2MainThread(groupCardCallBack));
    }

    @Override
    public void unregisterGroupCardNotifyCallBack(long id) {
        UINotifyProxyImpl.groupCardNotifyPool.remove(String.valueOf(id));
    }

    /**
     * notifyInfo.getGroupId is turned into a string so it matches the key built from the long id
     * at registration.
     */
    @Override
    public void notifyGroupCard(GroupNotifyInfo notifyInfo) {
        NotifyCallBack<GroupNotifyInfo> groupCardCallBack = UINotifyProxyImpl.groupCardNotifyPool
                .get(String.valueOf(notifyInfo.getGroupId()));
        if (null != groupCardCallBack) {
            groupCardCallBack.onNotify(notifyInfo);
        }
    }

    /**
     * Chat pool, kept separate from the card, @ and live pools, so one group id can hold a
     * callback in each.
     */
    @Override
    public void registerGroupChatNotifyCallBack(long id,
                                                NotifyCallBack<GroupNotifyInfo> groupChatCallBack) {
        UINotifyProxyImpl.groupChatNotifyPool.put(String.valueOf(id), ThreadTransformUtils.CurrentThread2MainThread(groupChatCallBack));
    }

    @Override
    public void unregisterGroupChatNotifyCallBack(long id) {
        UINotifyProxyImpl.groupChatNotifyPool.remove(String.valueOf(id));
    }

    /**
     * Delivers first to the group chat callback, then to the live pool, then to the @ pool. The
     * last two are always tried, even when no chat callback is registered. They are reached
     * through ProxyFactory rather than this object, so they go to whatever proxy the factory
     * supplies.
     */
    @Override
    public void notifyGroupChat(GroupNotifyInfo notifyInfo) {
        NotifyCallBack<GroupNotifyInfo> groupChatCallBack = UINotifyProxyImpl.groupChatNotifyPool
                .get(String.valueOf(notifyInfo.getGroupId()));
        if (null != groupChatCallBack) {
            groupChatCallBack.onNotify(notifyInfo);
        }

        // 刷新正在直播
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupLive(notifyInfo);
        // 刷新@我
        ProxyFactory.getInstance().getUINotifyProxy().notifyGroupAt(notifyInfo);
    }

    /**
     * Registers in the @ pool, which notifyGroupAt reads both when called directly and when
     * reached from notifyGroupChat.
     */
    @Override
    public void registerGroupAtNotifyCallBack(long id, NotifyCallBack<GroupNotifyInfo> groupAtCallBack) {
        UINotifyProxyImpl.groupAtNotifyPool.put(String.valueOf(id), ThreadTransformUtils.CurrentThread2MainThread(groupAtCallBack));
    }

    @Override
    public void unregisterGroupAtNotifyCallBack(long id) {
        UINotifyProxyImpl.groupAtNotifyPool.remove(String.valueOf(id));
    }

    /**
     * Looks up the group id string in the @ pool; no entry means no call.
     */
    @Override
    public void notifyGroupAt(GroupNotifyInfo notifyInfo) {
        NotifyCallBack<GroupNotifyInfo> groupAtCallBack = UINotifyProxyImpl.groupAtNotifyPool
                .get(String.valueOf(notifyInfo.getGroupId()));
        if (null != groupAtCallBack) {
            groupAtCallBack.onNotify(notifyInfo);
        }
    }

    /**
     * Registers in the live pool, which each notifyGroupChat also consults.
     */
    @Override
    public void registerGroupLiveNotifyCallBack(long id, NotifyCallBack<GroupNotifyInfo> groupLiveCallBack) {
        UINotifyProxyImpl.groupLiveNotifyPool.put(String.valueOf(id), ThreadTransformUtils.CurrentThread2MainThread(groupLiveCallBack));
    }

    @Override
    public void unregisterGroupLiveNotifyCallBack(long id) {
        UINotifyProxyImpl.groupLiveNotifyPool.remove(String.valueOf(id));
    }

    /**
     * Like notifyGroupAt, this runs both when called directly and when reached from
     * notifyGroupChat.
     */
    @Override
    public void notifyGroupLive(GroupNotifyInfo notifyInfo) {
        NotifyCallBack<GroupNotifyInfo> groupLiveCallBack = UINotifyProxyImpl.groupLiveNotifyPool
                .get(String.valueOf(notifyInfo.getGroupId()));
        if (null != groupLiveCallBack) {
            groupLiveCallBack.onNotify(notifyInfo);
        }
    }

    /**
     * Separate stop-activity pool, which notifyGroupChat does not consult.
     */
    @Override
    public void registerGroupStopActivityNotifyCallBack(long id, NotifyCallBack<GroupNotifyInfo> groupStopActivityCallBack) {
        UINotifyProxyImpl.groupStopActivityNotifyPool.put(String.valueOf(id), ThreadTransformUtils.CurrentThread2MainThread(groupStopActivityCallBack));
    }

    @Override
    public void unregisterGroupStopActivityNotifyCallBack(long id) {
        UINotifyProxyImpl.groupStopActivityNotifyPool.remove(String.valueOf(id));

    }

    /**
     * Runs only when called explicitly; the one callback registered for the group id receives the
     * info.
     */
    @Override
    public void notifyGroupStopActivity(GroupNotifyInfo notifyInfo) {
        NotifyCallBack<GroupNotifyInfo> groupStopActivityCallBack = UINotifyProxyImpl.groupStopActivityNotifyPool
                .get(String.valueOf(notifyInfo.getGroupId()));
        if (null != groupStopActivityCallBack) {
            groupStopActivityCallBack.onNotify(notifyInfo);
        }

    }

    /**
     * Single slot; the latest registration replaces the previous flower-count callback.
     */
    @Override
    public void registerUserFlowerChangeNotifyCallBack(NotifyCallBack<Integer> notifyCallBack) {
        UINotifyProxyImpl.userFlowerChangeCallBack = ThreadTransformUtils.CurrentThread2MainThread(notifyCallBack);

    }

    @Override
    public void unregisterUserFlowerChangeNotifyCallBack() {
        UINotifyProxyImpl.userFlowerChangeCallBack = null;

    }

    /**
     * The int is boxed to Integer for the callback and passed unchanged.
     */
    @Override
    public void notifyUserFlowerChange(int giftCount) {
        if (UINotifyProxyImpl.userFlowerChangeCallBack != null) {
            UINotifyProxyImpl.userFlowerChangeCallBack.onNotify(giftCount);
        }

    }

    /**
     * Single slot for toast requests; a new registration replaces the old one.
     */
    @Override
    public void registerShowToastNotifyCallBack(NotifyCallBack<String> notifyCallBack) {
        UINotifyProxyImpl.showToastCallBack = ThreadTransformUtils.CurrentThread2MainThread(notifyCallBack);

    }

    @Override
    public void unregisterShowToastChangeNotifyCallBack() {
        UINotifyProxyImpl.showToastCallBack = null;

    }

    /**
     * Passes the text as given, null or empty strings included.
     */
    @Override
    public void notifyShowToast(String showToast) {
        if (UINotifyProxyImpl.showToastCallBack != null) {
            UINotifyProxyImpl.showToastCallBack.onNotify(showToast);
        }
    }

    /**
     * Single slot; the latest registration wins.
     */
    @Override
    public void registerRequestGroupListOkNotifyCallBack(NotifyCallBack<Boolean> notifyCallBack) {
        UINotifyProxyImpl.requestGroupListOkCallBack = ThreadTransformUtils.CurrentThread2MainThread(notifyCallBack);

    }

    @Override
    public void unregisterRequestGroupListOkChangeNotifyCallBack() {
        UINotifyProxyImpl.requestGroupListOkCallBack = null;

    }

    /**
     * The boolean is boxed and forwarded; false is delivered too, not filtered out.
     */
    @Override
    public void notifyRequestGroupListOk(boolean isRequestGroupListOk) {
        if (UINotifyProxyImpl.requestGroupListOkCallBack != null) {
            UINotifyProxyImpl.requestGroupListOkCallBack.onNotify(isRequestGroupListOk);
        }

    }

    /**
     * Pool keyed by the group id string, separate from the card and chat pools.
     */
    @Override
    public void registerGroupCreateFinishNotifyCallBack(long id, NotifyCallBack<GroupNotifyInfo> groupCreateFinishCallBack) {
        UINotifyProxyImpl.groupCreateFinishNotifyPool.put(String.valueOf(id),
                ThreadTransformUtils.CurrentThread2MainThread(groupCreateFinishCallBack));

    }

    @Override
    public void unregisterGroupCreateFinishNotifyCallBack(long id) {
        UINotifyProxyImpl.groupCreateFinishNotifyPool.remove(String.valueOf(id));

    }

    /**
     * Matches on notifyInfo.getGroupId, so the registration has to use the id of the group being
     * created.
     */
    @Override
    public void notifyGroupCreateFinish(GroupNotifyInfo notifyInfo) {
        NotifyCallBack<GroupNotifyInfo> groupCreateFinishCallBack = UINotifyProxyImpl.groupCreateFinishNotifyPool
                .get(String.valueOf(notifyInfo.getGroupId()));
        if (null != groupCreateFinishCallBack) {
            groupCreateFinishCallBack.onNotify(notifyInfo);
        }

    }

    /**
     * The int friend id keys the pool through String.valueOf, which gives the same string as a
     * long of equal value: 42 and 42L both become "42".
     */
    @Override
    public void registerDeleteBuddyNotifyCallBack(int friendId, NotifyCallBack<Boolean> deleteBuddyNotifyCallBack) {
        UINotifyProxyImpl.deleteUserNotifyPool.put(String.valueOf(friendId), ThreadTransformUtils.CurrentThread2MainThread(deleteBuddyNotifyCallBack));

    }

    @Override
    public void unregisterDeleteBuddyNotifyCallBack(int friendId) {
        UINotifyProxyImpl.deleteUserNotifyPool.remove(String.valueOf(friendId));

    }

    /**
     * Forwards isDelete unchanged, false or null included; only the callback registered for
     * deleteId runs.
     */
    @Override
    public void notifyDeleteBuddy(int deleteId, Boolean isDelete) {
        NotifyCallBack<Boolean> deleteBuddyNotifyCallBack = UINotifyProxyImpl.deleteUserNotifyPool.get(String.valueOf(deleteId));
        if (null != deleteBuddyNotifyCallBack) {
            deleteBuddyNotifyCallBack.onNotify(isDelete);
        }
    }

    /**
     * Stores the caller's own callback and skips duplicates by equals, so unregister can find it
     * again with the same object. CurrentThread2MainThread is applied at notify time instead.
     */
    @Override
    public void registerAccountStatusListener(NotifyCallBack<AccountNotifyInfo> notifyCallBack) {
        if (!UINotifyProxyImpl.accountStatusNotifyCallbacks.contains(notifyCallBack)) {
            UINotifyProxyImpl.accountStatusNotifyCallbacks.add(notifyCallBack);
        }
    }

    /**
     * Removes by equals; an object that was never registered leaves the list unchanged.
     */
    @Override
    public void unregisterAccountStatusListener(NotifyCallBack<AccountNotifyInfo> notifyCallBack) {
        UINotifyProxyImpl.accountStatusNotifyCallbacks.remove(notifyCallBack);

    }

    /**
     * Calls CurrentThread2MainThread on each listener for every notification and invokes the
     * result, in registration order.
     */
    @Override
    public void notifyAccountStatusChanged(AccountNotifyInfo accountNotifyInfo) {
        for (NotifyCallBack<AccountNotifyInfo> notify : UINotifyProxyImpl.accountStatusNotifyCallbacks) {
            NotifyCallBack<AccountNotifyInfo> mainThreadCallback = ThreadTransformUtils.CurrentThread2MainThread(notify);
            mainThreadCallback.onNotify(accountNotifyInfo);
        }
    }

    /**
     * Same duplicate-checked pattern as the account status listeners.
     */
    @Override
    public void registerConnectStatusListener(NotifyCallBack<ConnectNotifyInfo> notifyCallBack) {
        if (!UINotifyProxyImpl.connectStatusNotifyCallbacks.contains(notifyCallBack)) {
            UINotifyProxyImpl.connectStatusNotifyCallbacks.add(notifyCallBack);
        }

    }

    @Override
    public void unregisterConnectStatusListener(NotifyCallBack<ConnectNotifyInfo> notifyCallBack) {
        UINotifyProxyImpl.connectStatusNotifyCallbacks.remove(notifyCallBack);

    }

    /**
     * Converted per listener and per call, and run in registration order.
     */
    @Override
    public void notifyConnectStatusChanged(ConnectNotifyInfo connectNotifyInfo) {
        for (NotifyCallBack<ConnectNotifyInfo> notify : UINotifyProxyImpl.connectStatusNotifyCallbacks) {
            NotifyCallBack<ConnectNotifyInfo> mainThreadCallback = ThreadTransformUtils.CurrentThread2MainThread(notify);
            mainThreadCallback.onNotify(connectNotifyInfo);
        }

    }

    /**
     * Duplicate-checked like the other list-based listeners, with the raw callback stored.
     */
    @Override
    public void registerEventListener(NotifyCallBack<EventNotifyInfo> notifyCallBack) {
        if (!UINotifyProxyImpl.eventNotifyCallbacks.contains(notifyCallBack)) {
            UINotifyProxyImpl.eventNotifyCallbacks.add(notifyCallBack);
        }

    }

    @Override
    public void unregisterEventListener(NotifyCallBack<EventNotifyInfo> notifyCallBack) {
        UINotifyProxyImpl.eventNotifyCallbacks.remove(notifyCallBack);

    }

    /**
     * Every registered event listener receives the same EventNotifyInfo object.
     */
    @Override
    public void notifyEventChanged(EventNotifyInfo eventNotifyInfo) {
        for (NotifyCallBack<EventNotifyInfo> notify : UINotifyProxyImpl.eventNotifyCallbacks) {
            NotifyCallBack<EventNotifyInfo> mainThreadCallback = ThreadTransformUtils.CurrentThread2MainThread(notify);
            mainThreadCallback.onNotify(eventNotifyInfo);
        }

    }

    /**
     * Created lazily under the shared lock and shared with every caller afterwards.
     */
    @Override
    public UserNickNameChangeObservable getUserNickNameChangeObservableInstance() {
        synchronized (UINotifyProxyImpl.lock) {
            if (userNickNameChangeObservable == null) {
                userNickNameChangeObservable = new UserNickNameChangeObservable();
            }

            return userNickNameChangeObservable;
        }
    }

    /**
     * Single listener held on the instance and stored as passed, so onRefresh runs on whatever
     * thread calls notifyRefresh.
     */
    @Override
    public void registerRefreshUIListener(OnRefreshUIListener listener) {
        mOnRefreshUIListener = listener;
    }

    @Override
    public void unregisterRefreshUIListener() {
        mOnRefreshUIListener = null;
    }

    /**
     * A no-op when nothing is registered; the state int is passed unchanged.
     */
    @Override
    public void notifyRefresh(int state) {
        if (mOnRefreshUIListener != null) {
            mOnRefreshUIListener.onRefresh(state);
        }
    }

    /**
     * The key is built from chatType, chatSubType and id, giving one listener per key that is
     * replaced on re-registration. A NullPointerException from a null key or value is logged, not
     * thrown.
     */
    @Override
    public void registerMessageListChangeListener(int chatType, int chatSubType, long id, NotifyCallBack<Boolean> notifyCallBack) {
        String cacheKey = ChatUitls.generateChatKey(chatType, chatSubType, id);
        try {
            lastMessageNotifyCallBackPool.put(cacheKey, ThreadTransformUtils.CurrentThread2MainThread(notifyCallBack));
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage());
        }
    }

    /**
     * The key is rebuilt from the same three values, so removal must use the values given at
     * registration.
     */
    @Override
    public void unregisterMessageListChangeListener(int chatType, int chatSubType, long id) {
        try {
            String cacheKey = ChatUitls.generateChatKey(chatType, chatSubType, id);
            lastMessageNotifyCallBackPool.remove(cacheKey);
        } catch (Exception ex) {
            LogUtils.e(ex.getMessage());
        }

    }

    /**
     * Exact key lookup, unlike the substring scan in notifyChat, so only a listener registered
     * with these same three values is told. It always receives true.
     */
    @Override
    public void notifyMessageListChanged(int chatType, int chatSubType, long id) {
        String cacheKey = ChatUitls.generateChatKey(chatType, chatSubType, id);
        NotifyCallBack<Boolean> notifyCallBack = lastMessageNotifyCallBackPool.get(cacheKey);
        if (notifyCallBack != null) {
            notifyCallBack.onNotify(true);
        }

    }

    /**
     * No duplicate check: registering the same callback twice means it is notified twice, and it
     * has to be removed twice, because remove drops only the first occurrence.
     */
    @Override
    public void registerLoginFinishNotify(NotifyCallBack<Boolean> callBack) {
        UINotifyProxyImpl.loginFinishCallbacks.add(callBack);

    }

    @Override
    public void unregisterLoginFinishNotify(NotifyCallBack<Boolean> callBack) {
        UINotifyProxyImpl.loginFinishCallbacks.remove(callBack);
    }

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a callback that unregisters itself during
     * the loop does not disturb it. Callbacks are invoked as stored, on the calling thread.
     */
    @Override
    public void notifyLoginFinish(boolean isLoginFinish) {
        for (NotifyCallBack<Boolean> callBack : UINotifyProxyImpl.loginFinishCallbacks) {
            callBack.onNotify(isLoginFinish);
        }
    }


    /**
     * Single slot; each registration replaces the add-friend callback.
     */
    @Override
    public void registerAddFriendCallBack(NotifyCallBack<Integer> notifyCallBack) {
        UINotifyProxyImpl.addFriendNotifyCallBack = ThreadTransformUtils.CurrentThread2MainThread(notifyCallBack);

    }

    @Override
    public void unregisterAddFriendCallBack() {
        UINotifyProxyImpl.addFriendNotifyCallBack = null;

    }

    /**
     * The Integer result is forwarded unchanged, null included.
     */
    @Override
    public void notifyAddFriend(Integer addFriendResult) {
        if (UINotifyProxyImpl.addFriendNotifyCallBack != null) {
            UINotifyProxyImpl.addFriendNotifyCallBack.onNotify(addFriendResult);
        }

    }

    /**
     * Guarded by the shared lock, which also serialises it with the notify loop and with singleton
     * creation; duplicates are skipped by equals.
     */
    @Override
    public void registerAccountChangeListener(OnAccountChangeListener listener) {
        synchronized (UINotifyProxyImpl.lock) {
            if (!UINotifyProxyImpl.mAccountChangeCallbacks.contains(listener)) {
                UINotifyProxyImpl.mAccountChangeCallbacks.add(listener);
            }
        }

    }

    @Override
    public void unregisterAccountChangeListener(OnAccountChangeListener listener) {
        synchronized (UINotifyProxyImpl.lock) {
            UINotifyProxyImpl.mAccountChangeCallbacks.remove(listener);
        }

    }

    /**
     * Listeners run while the shared lock is held, so registration and removal from other threads
     * wait until every onAccountChange has returned.
     */
    @Override
    public void notifyAccountChangeListener() {
        synchronized (UINotifyProxyImpl.lock) {
            for (OnAccountChangeListener listener : UINotifyProxyImpl.mAccountChangeCallbacks) {
                listener.onAccountChange();
            }
        }

    }

    /**
     * Stored as passed, without CurrentThread2MainThread, so notifyFollowingCalling invokes it on
     * the notifying thread.
     */
    @Override
    public void registerCallFollowerNtfCallBack(NotifyCallBack<CallFollowerNtfVo> notify) {
        UINotifyProxyImpl.callFollowerNtfCallBack = notify;

    }

    @Override
    public void unregisterCallFollowerNtfCallBack() {
        UINotifyProxyImpl.callFollowerNtfCallBack = null;
    }

    @Override
    public void notifyFollowingCalling(CallFollowerNtfVo vo) {
        if (UINotifyProxyImpl.callFollowerNtfCallBack != null) {
            UINotifyProxyImpl.callFollowerNtfCallBack.onNotify(vo);
        }
    }

    /**
     * Same lazy, lock-guarded creation as the other observable getters.
     */
    @Override
    public RoomClassEvaluateObservable getRoomClassEvaluateObservable() {
        synchronized (UINotifyProxyImpl.lock) {
            if (roomClassEvaluateObservable == null) {
                roomClassEvaluateObservable = new RoomClassEvaluateObservable();
            }
            return roomClassEvaluateObservable;
        }
    }


    /**
     * Skipped entirely until the observable exists; after that, the chat group id string goes to
     * its observers.
     */
    @Override
    public void notifyRoomClassEvaluate(String chatGroupId) {
        if (roomClassEvaluateObservable != null) {
            roomClassEvaluateObservable.notifyObservers(chatGroupId);
        }
    }

    /**
     * Appends the callback unconverted and without a duplicate check, so a callback added twice
     * hears each change twice.
     */
    @Override
    public void registerNetWorkStatusListener(NotifyCallBack<Integer> notifyCallBack) {
        networkStatusChangeCallbacks.add(notifyCallBack);
    }

    /**
     * Callbacks run on the notifying thread, in registration order.
     */
    @Override
    public void notifyNetWorkChanged(int networkType) {
        for (NotifyCallBack<Integer> notify : networkStatusChangeCallbacks) {
            notify.onNotify(networkType);
        }
    }

    /**
     * Drops only the first occurrence of the callback.
     */
    @Override
    public void unregisterNetWorkStatusListener(NotifyCallBack<Integer> notifyCallBack) {
        networkStatusChangeCallbacks.remove(notifyCallBack);
    }

    /**
     * Stored without thread conversion, unlike the group pools registered through the methods
     * above.
     */
    @Override
    public void registerProgramNotifyCallBack(long id, NotifyCallBack<GroupNotifyInfo> groupChatCallBack) {
        UINotifyProxyImpl.programNotifyPool.put(String.valueOf(id), groupChatCallBack);
    }

    @Override
    public void unregisterProgramNotifyCallBack(long id) {
        UINotifyProxyImpl.programNotifyPool.remove(String.valueOf(id));
    }

    /**
     * Looks up the group id string in the program pool; no entry means no call.
     */
    @Override
    public void notifyProgram(GroupNotifyInfo notifyInfo) {
        NotifyCallBack<GroupNotifyInfo> programCallBack = UINotifyProxyImpl.programNotifyPool
                .get(String.valueOf(notifyInfo.getGroupId()));
        if (null != programCallBack) {
            programCallBack.onNotify(notifyInfo);
        }
    }

    /**
     * Created once under the shared lock; every later call returns the same observer.
     */
    @Override
    public UserFollowRelationObserver getUserFollowRelationObserver() {
        synchronized (UINotifyProxyImpl.lock) {
            if (userFollowRelationObserver == null) {
                userFollowRelationObserver = new UserFollowRelationObserver();
            }
            return userFollowRelationObserver;
        }
    }

    /**
     * A no-op until getUserFollowRelationObserver has created the observer; after that it forwards
     * the notify object to its observers.
     */
    @Override
    public void notifyUserFollowRelationObserver(UserFollowRelationNotify userFollowRelationNotify) {
        if (userFollowRelationObserver != null) {
            userFollowRelationObserver.notifyObservers(userFollowRelationNotify);
        }
    }

    @Override
    public void registerProgramStartNtfCallBack(NotifyCallBack<ProgramNtfVo> notify) {
        UINotifyProxyImpl.programStartNtfCallBack = notify;
    }

    @Override
    public void unregisterProgramStartNtfCallBack() {
        if (UINotifyProxyImpl.programStartNtfCallBack != null) {
            UINotifyProxyImpl.programStartNtfCallBack = null;
        }
    }

    /**
     * Runs the stored callback directly with the ProgramNtfVo, on the calling thread.
     */
    @Override
    public void notifyProgramStart(ProgramNtfVo vo) {
        if (UINotifyProxyImpl.programStartNtfCallBack != null) {
            UINotifyProxyImpl.programStartNtfCallBack.onNotify(vo);
        }
    }

    /**
     * 开课提醒
     */
    @Override
    public ClassRemindObserver getClassRemindObserver() {
        // Created once under the shared lock; every later call returns the same observer.
        synchronized (UINotifyProxyImpl.lock) {
            if (mClassRemindObserver == null) {
                mClassRemindObserver = new ClassRemindObserver();
            }
            return mClassRemindObserver;
        }
    }

    /**
     * 敏感词监听
     */
    @Override
    public SensitiveWordsObservable getSensitiveWordsObserver() {
        // Same lazy creation; notifySensitiveWordsObserver depends on this having run.
        synchronized (UINotifyProxyImpl.lock) {
            if (sensitiveWordsObservable == null) {
                sensitiveWordsObservable = new SensitiveWordsObservable();
            }
            return sensitiveWordsObservable;
        }
    }

    /**
     * Reaches observers only after getSensitiveWordsObserver has created the observable; the
     * MessageVo is passed unchanged.
     */
    @Override
    public void notifySensitiveWordsObserver(MessageVo vo) {
        if (sensitiveWordsObservable != null) {
            sensitiveWordsObservable.notifyObservers(vo);
        }
    }

    @Override
    public RedDotsObservable getRedDotsObservable() {
        // Created once under the shared lock and returned on every later call.
        synchronized (UINotifyProxyImpl.lock) {
            if (redDotsObservable == null) {
                redDotsObservable = new RedDotsObservable();
            }
            return redDotsObservable;
        }
    }

    /**
     * A no-op until getRedDotsObservable has run; after that the RedDotVo goes to its observers.
     */
    @Override
    public void notifyRedDotsObservable(RedDotVo vo) {
        if (redDotsObservable != null) {
            redDotsObservable.notifyObservers(vo);
        }
    }

    /**
     * The int id becomes the key through String.valueOf; re-registering the same id replaces the
     * callback.
     */
    @Override
    public void registerEditFinishedNotifyCallBack(int id, NotifyCallBack<Pair<String, Integer>> editFinishedCallBack) {
        UINotifyProxyImpl.editFinishedNotifyPool.put(String.valueOf(id), ThreadTransformUtils.CurrentThread2MainThread(editFinishedCallBack));
    }

    @Override
    public void unregisterEditFinishedNotifyCallBack(int id) {
        UINotifyProxyImpl.editFinishedNotifyPool.remove(String.valueOf(id));
    }

    @Override
    public void notifyEditFinished(int id, Pair<String, Integer> result) {
        // Looks up by the id argument rather than a field of the payload, so the caller has to
        // pass the id used at registration.
        NotifyCallBack<Pair<String, Integer>> editFinishedCallBack = UINotifyProxyImpl.editFinishedNotifyPool.get(String.valueOf(id));
        if (null != editFinishedCallBack) {
            editFinishedCallBack.onNotify(result);
        }
    }

    @Override
    public void registerJumpEditNotifyCallBack(int id, NotifyCallBack<String> jumpEditCallBack) {
        UINotifyProxyImpl.jumpEditNotifyPool.put(String.valueOf(id), ThreadTransformUtils.CurrentThread2MainThread(jumpEditCallBack));
    }

    @Override
    public void unregisterJumpEditNotifyCallBack(int id) {
        UINotifyProxyImpl.jumpEditNotifyPool.remove(String.valueOf(id));
    }

    @Override
    public void notifyJumpEdit(int id, String message) {
        // Keyed by the caller-supplied id, like the edit-finished lookup; the message is forwarded
        // unchanged.
        NotifyCallBack<String> jumpEditCallBack = UINotifyProxyImpl.jumpEditNotifyPool.get(String.valueOf(id));
        if (null != jumpEditCallBack) {
            jumpEditCallBack.onNotify(message);
        }
    }

    @Override
    public void registerLayoutChangedNotifyCallBack(int id, NotifyCallBack<Pair<Integer, Integer>> layoutChangedCallBack) {
        UINotifyProxyImpl.layoutChangedNotifyPool.put(String.valueOf(id), ThreadTransformUtils.CurrentThread2MainThread(layoutChangedCallBack));
    }

    @Override
    public void unregisterLayoutChangedNotifyCallBack(int id) {
        UINotifyProxyImpl.layoutChangedNotifyPool.remove(String.valueOf(id));
    }

    @Override
    public void notifyLayoutChanged(int id, Pair<Integer, Integer> result) {
        // The pair of integers is forwarded unchanged to the one callback registered for that id.
        NotifyCallBack<Pair<Integer, Integer>> layoutChangedCallBack = UINotifyProxyImpl.layoutChangedNotifyPool.get(String.valueOf(id));
        if (null != layoutChangedCallBack) {
            layoutChangedCallBack.onNotify(result);
        }
    }

}
