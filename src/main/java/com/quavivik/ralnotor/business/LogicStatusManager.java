package com.quavivik.ralnotor.business;

import com.quavivik.ralnotor.model.business.AppEvaluationInfo;
import com.quavivik.ralnotor.model.business.RecallInfo;
import com.quavivik.ralnotor.model.business.UserDotStatusVo;
import com.quavivik.ralnotor.model.personal.FullFocusVo;
import com.quavivik.ralnotor.model.search.HotWordData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The logic layer's state of this process, kept in memory: whether the account was kicked off,
 * the privacy dialog, the open search pages, the contacts, the followed users, the chats' @
 * messages, recalled messages and last local server ids, the groups' discuss counts, the hot
 * words, the schedule's dots and the app evaluation.
 */
public class LogicStatusManager {

    private static volatile LogicStatusManager sInstance;

    private volatile boolean kickoff;
    private volatile boolean showPrivacyDialog;
    private volatile int privacyShowOrientation;
    private volatile boolean webSearchOpened;
    private volatile boolean groupListOpened;
    private volatile boolean hasEvaluateProgram;
    private volatile HotWordData hotWordData;
    private volatile UserDotStatusVo userDotStatusVo;
    private volatile FullFocusVo fullFocusVo;
    private volatile AppEvaluationInfo appEvaluationInfo;
    private List<Integer> contactList = new ArrayList<>();
    /** subject key -> server message id -> @ type (1 me, 3 all) */
    private final Map<String, Map<Long, Integer>> atUnreadMessages = new ConcurrentHashMap<>();
    private final Map<String, HashMap<Long, RecallInfo>> recallHistory = new ConcurrentHashMap<>();
    /** one-to-one chat subject id -> the newest server id stored locally */
    private final Map<String, Long> localMsgServerIds = new ConcurrentHashMap<>();
    private final Map<Long, Integer> discussNums = new ConcurrentHashMap<>();

    public static LogicStatusManager getInstance() {
        if (sInstance == null) {
            synchronized (LogicStatusManager.class) {
                if (sInstance == null) {
                    sInstance = new LogicStatusManager();
                }
            }
        }
        return sInstance;
    }

    private static String subjectKey(int category, int subjectDomain, long subjectId) {
        return category + "_" + subjectDomain + "_" + subjectId;
    }

    public boolean isKickoff() {
        return kickoff;
    }

    public void setKickoff(boolean kickoff) {
        this.kickoff = kickoff;
    }

    public boolean isShowPrivacyDialog() {
        return showPrivacyDialog;
    }

    public void setShowPrivacyDialog(boolean showPrivacyDialog) {
        this.showPrivacyDialog = showPrivacyDialog;
    }

    public int getPrivacyShowOrientation() {
        return privacyShowOrientation;
    }

    public void setPrivacyShowOrientation(int privacyShowOrientation) {
        this.privacyShowOrientation = privacyShowOrientation;
    }

    public boolean isWebSearchOpened() {
        return webSearchOpened;
    }

    public void setWebSearchOpened(boolean webSearchOpened) {
        this.webSearchOpened = webSearchOpened;
    }

    public boolean isGroupListOpened() {
        return groupListOpened;
    }

    public void setGroupListOpened(boolean groupListOpened) {
        this.groupListOpened = groupListOpened;
    }

    public boolean isHasEvaluateProgram() {
        return hasEvaluateProgram;
    }

    public void setHasEvaluateProgram(boolean hasEvaluateProgram) {
        this.hasEvaluateProgram = hasEvaluateProgram;
    }

    public HotWordData getHotWordData() {
        return hotWordData;
    }

    public void setHotWordData(HotWordData hotWordData) {
        this.hotWordData = hotWordData;
    }

    public UserDotStatusVo getUserDotStatusVo() {
        return userDotStatusVo;
    }

    public void setUserDotStatusVo(UserDotStatusVo userDotStatusVo) {
        this.userDotStatusVo = userDotStatusVo;
    }

    public FullFocusVo getFullFocusVo() {
        return fullFocusVo;
    }

    public void setFullFocusVo(FullFocusVo fullFocusVo) {
        this.fullFocusVo = fullFocusVo;
    }

    /** Adds a followed user to the followed users' ids, once they are loaded. */
    public synchronized void addFocusId(int userId) {
        if (fullFocusVo != null) {
            if (fullFocusVo.getData() == null) {
                fullFocusVo.setData(new HashSet<Integer>());
            }
            fullFocusVo.getData().add(userId);
        }
    }

    public synchronized void removeFocusId(int userId) {
        if (fullFocusVo != null && fullFocusVo.getData() != null) {
            fullFocusVo.getData().remove(userId);
        }
    }

    public AppEvaluationInfo getAppEvaluationInfo() {
        return appEvaluationInfo;
    }

    public void setAppEvaluationInfo(AppEvaluationInfo appEvaluationInfo) {
        this.appEvaluationInfo = appEvaluationInfo;
    }

    /** The contacts' user ids; never null, callers add to it. */
    public synchronized List<Integer> getContactList() {
        return contactList;
    }

    public synchronized void setContactList(List<Integer> contactList) {
        this.contactList = contactList != null ? contactList : new ArrayList<Integer>();
    }

    public void putAtUnreadMessage(int category, int subjectDomain, long subjectId, long messageId, int atType) {
        Map<Long, Integer> messages = atUnreadMessages.get(subjectKey(category, subjectDomain, subjectId));
        if (messages == null) {
            messages = new ConcurrentHashMap<>();
            atUnreadMessages.put(subjectKey(category, subjectDomain, subjectId), messages);
        }
        messages.put(messageId, atType);
    }

    public void removeAtUnreadMessage(int category, int subjectDomain, long subjectId, long messageId) {
        Map<Long, Integer> messages = atUnreadMessages.get(subjectKey(category, subjectDomain, subjectId));
        if (messages != null) {
            messages.remove(messageId);
        }
    }

    /** The recalled messages of one chat by message id, or null until they were requested. */
    public HashMap<Long, RecallInfo> getRecallHistory(int category, int subjectDomain, long subjectId) {
        return recallHistory.get(subjectKey(category, subjectDomain, subjectId));
    }

    public void putRecallHistory(int category, int subjectDomain, long subjectId, HashMap<Long, RecallInfo> history) {
        if (history != null) {
            recallHistory.put(subjectKey(category, subjectDomain, subjectId), history);
        }
    }

    /** Keys are the chats' category_domain_subject keys, as the message DAO builds them. */
    public void putAllLocalMsgServerId(Map<String, Long> chatKeyToServerId) {
        localMsgServerIds.putAll(chatKeyToServerId);
    }

    /** The newest server id stored locally for a one-to-one chat, 0 when none. */
    public long getLocalMsgServerId(int category, int subjectDomain, long subjectId) {
        Long id = localMsgServerIds.get(subjectKey(category, subjectDomain, subjectId));
        return id != null ? id : 0;
    }

    public void saveDiscussNum(long groupId, int discussNum) {
        discussNums.put(groupId, discussNum);
    }

    public int getDiscussNum(long groupId) {
        Integer num = discussNums.get(groupId);
        return num != null ? num : 0;
    }
}
