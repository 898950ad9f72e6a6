package com.quavivik.ralnotor.business.logic.impl;

import raltedor.pb.im.userinfo.RalteDorIMUserInfo;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.ConversationProxy;
import com.quavivik.ralnotor.business.logic.object.StudyItemInfo;
import com.quavivik.ralnotor.business.logic.object.UserSimpleInfo;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.model.ConversationModel;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.RoomVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user's conversations: stored in the local database (the DAO merges a conversation into its
 * stored row and never moves its indexes back), kept in the conversation cache that the providers
 * read, and each with the subject it shows (the user, group or study account), looked up once and
 * cached until {@link #removeSubjectCache} or {@link #clearSubjectCache}.
 * <p>
 * "type" is a conversation's {@link MessageVo.CATEGORY}, "sceneType" its {@link MessageVo.DOMAIN}
 * and "targetId" its subject id, as the callers pass them.
 */
public class ConversationProxyImpl implements ConversationProxy {

    /** conversation_status of a conversation that was deleted */
    private static final int STATUS_DELETED = 2;

    private static final byte[] lock = new byte[0];
    private static ConversationProxyImpl instance;

    /** conversation key -> the user, group or study account the conversation shows */
    private final Map<Long, Object> subjectCache = new ConcurrentHashMap<>();

    private ConversationProxyImpl() {
    }

    public static ConversationProxyImpl getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConversationProxyImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean insertOrUpdate(ConversationVo conversationVo) {
        if (conversationVo == null) {
            return false;
        }
        List<ConversationVo> stored = insertOrUpdate(Arrays.asList(conversationVo));
        return stored != null && !stored.isEmpty();
    }

    @Override
    public List<ConversationVo> insertOrUpdate(List<ConversationVo> list) {
        if (list == null || list.isEmpty()) {
            return list;
        }
        List<ConversationModel> stored = DaoFactoryUtils.getConversationDao()
                .insertOrUpdate(LogicVoConvertUtils.convertConversationListVo2Bo(list));
        List<ConversationVo> result = LogicVoConvertUtils.convertConversationListBo2Vo(stored);
        ProxyFactory.getInstance().getTConversationCacheProxy().put(result);
        return result;
    }

    @Override
    public List<ConversationVo> update(List<ConversationVo> list) {
        if (list == null || list.isEmpty()) {
            return list;
        }
        List<ConversationModel> stored = DaoFactoryUtils.getConversationDao()
                .update(LogicVoConvertUtils.convertConversationListVo2Bo(list));
        List<ConversationVo> result = LogicVoConvertUtils.convertConversationListBo2Vo(stored);
        ProxyFactory.getInstance().getTConversationCacheProxy().put(result);
        return result;
    }

    /** The conversations of one category and domain, newest first. */
    @Override
    public List<ConversationVo> listConversation(int type, int sceneType) {
        List<ConversationVo> result = new ArrayList<>();
        List<ConversationModel> models = DaoFactoryUtils.getConversationDao().listConversation(String.valueOf(type));
        if (models != null) {
            for (ConversationModel model : models) {
                if (model != null && model.getSubjectDomain() != null && model.getSubjectDomain().getValue() == sceneType) {
                    result.add(LogicVoConvertUtils.convertConversationBo2Vo(model));
                }
            }
        }
        return result;
    }

    @Override
    public int getUnReadMessageCount(List<ConversationVo> conversations) {
        int count = 0;
        if (conversations != null) {
            for (ConversationVo conversation : conversations) {
                if (conversation != null && conversation.getUnreadMessageCount() > 0) {
                    count += conversation.getUnreadMessageCount();
                }
            }
        }
        return count;
    }

    /** The stored one-to-one chats. */
    @Override
    public void listBuddyConversation(ProxyCallBack<List<ConversationVo>> callBack) {
        callBack.onSuccess(listConversation(MessageVo.CATEGORY.Chat.getValue(), MessageVo.DOMAIN.User.getValue()));
    }

    @Override
    public void listConversation(ProxyCallBack<List<ConversationVo>> proxyCallBack) {
        listConversation(proxyCallBack, new String[0]);
    }

    /**
     * The conversations that are not deleted, pinned ones first, then by their last operation;
     * only the given categories when there are any.
     */
    @Override
    public void listConversation(ProxyCallBack<List<ConversationVo>> proxyCallBack, String... categories) {
        List<ConversationModel> models = DaoFactoryUtils.getConversationDao().listConversation(categories);
        List<ConversationVo> result = new ArrayList<>();
        if (models != null) {
            for (ConversationModel model : models) {
                if (model != null && model.getConversationStatus() != STATUS_DELETED) {
                    ConversationVo vo = LogicVoConvertUtils.convertConversationBo2Vo(model);
                    vo.setSubjectObject(getSubjectObject(vo));
                    result.add(vo);
                }
            }
        }
        proxyCallBack.onSuccess(result);
    }

    @Override
    public void updateConversationMessage(MessageVo message) {
        if (message != null) {
            updateConversationMessage(Arrays.asList(message));
        }
    }

    /**
     * Each conversation shows the newest of its messages; the messages that the user has not read,
     * not sent and is not looking at add to its unread count.
     */
    @Override
    public void updateConversationMessage(List<MessageVo> messages) {
        writeLastMessages(messages, true);
    }

    /** Like updateConversationMessage, but the unread counts stay as they are. */
    @Override
    public void onlyUpdateConversationMessage(List<MessageVo> messages) {
        writeLastMessages(messages, false);
    }

    private void writeLastMessages(List<MessageVo> messages, boolean countUnread) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        Map<Long, ConversationVo> byKey = new LinkedHashMap<>();
        Map<Long, Integer> unread = new HashMap<>();
        int me = CCAccountSDK.getInstance().getUserId();
        for (MessageVo message : messages) {
            if (message == null || message.getCategory() == null || message.getSubjectDomain() == null) {
                continue;
            }
            long key = ConversationVo.getConversationKey(message.getCategory().getValue(),
                    message.getSubjectDomain().getValue(), message.getSubjectId());
            ConversationVo conversation = byKey.get(key);
            if (conversation == null) {
                conversation = findConversation(message.getCategory().getValue(), message.getSubjectId(),
                        message.getSubjectDomain().getValue());
                if (conversation == null) {
                    conversation = new ConversationVo();
                    conversation.setCategory(message.getCategory());
                    conversation.setSubjectDomain(message.getSubjectDomain());
                    conversation.setSubjectId(message.getSubjectId());
                    conversation.setUnreadMessageCount(0);
                }
                byKey.put(key, conversation);
            }
            if (conversation.getMessageVo() == null || message.getCreateTime() >= conversation.getUpdateTime()) {
                conversation.setMessageVo(message);
                conversation.setUpdateTime(message.getCreateTime());
                if (message.getServerMsgId() > conversation.getLastServerMsgId()) {
                    conversation.setLastServerMsgId(message.getServerMsgId());
                }
            }
            conversation.setConversationStatus(ConversationVo.CONVERSATION_STATUS_NORMAL);
            if (countUnread && message.getReadStatus() == MessageVo.READSTATUS.UnRead && message.getFromId() != me
                    && !ProxyFactory.getInstance().getUINotifyProxy().checkCurrentChat(message.getCategory().getValue(),
                    message.getSubjectDomain().getValue(), (int) message.getSubjectId())) {
                Integer n = unread.get(key);
                unread.put(key, n == null ? 1 : n + 1);
            }
        }
        for (Map.Entry<Long, Integer> added : unread.entrySet()) {
            ConversationVo conversation = byKey.get(added.getKey());
            conversation.setUnreadMessageCount(Math.max(conversation.getUnreadMessageCount(), 0) + added.getValue());
        }
        insertOrUpdate(new ArrayList<>(byKey.values()));
    }

    @Override
    public void updateConversationDeleteStatus(List<ConversationVo> conversations, int isDel) {
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        DaoFactoryUtils.getConversationDao().batchUpdateConversationDeleteStatus(
                LogicVoConvertUtils.convertConversationListVo2Bo(conversations), isDel);
        for (ConversationVo conversation : conversations) {
            dropFromCache(conversation.getCategory().getValue(), conversation.getSubjectDomain().getValue(),
                    conversation.getSubjectId());
        }
    }

    @Override
    public void updateConversationDeleteStatus(int targetId, int type, int sceneType, int isDelete) {
        DaoFactoryUtils.getConversationDao().updateConversationDeleteStatus(targetId, type, sceneType, isDelete);
        dropFromCache(type, sceneType, targetId);
    }

    /** Marks one conversation deleted. */
    @Override
    public boolean deleteConversation(int type, long conversationId, int deleteBy) {
        boolean deleted = DaoFactoryUtils.getConversationDao().deleteConversation(type, conversationId, deleteBy);
        dropFromCache(type, deleteBy, conversationId);
        return deleted;
    }

    @Override
    public boolean deleteConversation(int type, int sceneType) {
        boolean deleted = DaoFactoryUtils.getConversationDao().deleteConversation(type, sceneType);
        Map<Long, ConversationVo> cached = ProxyFactory.getInstance().getTCacheProxy().getConversationCache().getCacheMap();
        if (cached != null) {
            for (Long key : new ArrayList<>(cached.keySet())) {
                if (ConversationVo.getCategory(key) == type && ConversationVo.getDomain(key) == sceneType) {
                    dropFromCache(type, sceneType, ConversationVo.getSubject(key));
                }
            }
        }
        return deleted;
    }

    @Override
    public boolean deleteConversation(int type, int sceneType, List<Long> targetIds) {
        boolean deleted = DaoFactoryUtils.getConversationDao().deleteConversation(type, sceneType, targetIds);
        if (targetIds != null) {
            for (Long targetId : targetIds) {
                dropFromCache(type, sceneType, targetId);
            }
        }
        return deleted;
    }

    private void dropFromCache(int type, int sceneType, long targetId) {
        ProxyFactory.getInstance().getTConversationCacheProxy().removeCache(type, sceneType, targetId);
        subjectCache.remove(ConversationVo.getConversationKey(type, sceneType, targetId));
    }

    /** Buddy conversations from the server's last contacts, dated by their contact time. */
    @Override
    public List<ConversationVo> convertToConversationListForBuddy(
            List<RalteDorIMUserInfo.LastContactListResponse.LastContactListInfo> lastContactList) {
        List<ConversationVo> result = new ArrayList<>();
        if (lastContactList != null) {
            for (RalteDorIMUserInfo.LastContactListResponse.LastContactListInfo contact : lastContactList) {
                ConversationVo conversation = newConversation(MessageVo.CATEGORY.Chat, MessageVo.DOMAIN.User, contact.getUserId());
                conversation.setUpdateTime(contact.getContactTime() * 1000L);
                result.add(conversation);
            }
        }
        return result;
    }

    /** Buddy conversations of the users, dated by the time of the map (the users' last contact). */
    @Override
    public List<ConversationVo> convertToConversationListForBuddy(List<UserSimpleInfo> users, Map<Integer, Long> times) {
        List<ConversationVo> result = new ArrayList<>();
        if (users != null) {
            for (UserSimpleInfo user : users) {
                if (user == null) {
                    continue;
                }
                ConversationVo conversation = newConversation(MessageVo.CATEGORY.Chat, MessageVo.DOMAIN.User, user.getId());
                Long time = times != null ? times.get(user.getId()) : null;
                if (time != null) {
                    conversation.setUpdateTime(time);
                }
                result.add(conversation);
            }
        }
        return result;
    }

    @Override
    public List<ConversationVo> convertToConversationListForRoom(List<RoomVo> myRoomList) {
        List<ConversationVo> result = new ArrayList<>();
        if (myRoomList != null) {
            for (RoomVo room : myRoomList) {
                if (room != null) {
                    result.add(newConversation(MessageVo.CATEGORY.Room, MessageVo.DOMAIN.Room, room.getRoomId()));
                }
            }
        }
        return result;
    }

    @Override
    public List<ConversationVo> convertToConversationListForStudy(List<StudyItemInfo> studyList) {
        List<ConversationVo> result = new ArrayList<>();
        if (studyList != null) {
            for (StudyItemInfo study : studyList) {
                if (study != null) {
                    result.add(newConversation(MessageVo.CATEGORY.Study, MessageVo.DOMAIN.Study, study.getId()));
                }
            }
        }
        return result;
    }

    private static ConversationVo newConversation(MessageVo.CATEGORY category, MessageVo.DOMAIN domain, long subjectId) {
        ConversationVo conversation = new ConversationVo();
        conversation.setCategory(category);
        conversation.setSubjectDomain(domain);
        conversation.setSubjectId(subjectId);
        conversation.setConversationStatus(ConversationVo.CONVERSATION_STATUS_NORMAL);
        return conversation;
    }

    @Override
    public void updateConversationUnreadCount(int type, int sceneType, long targetId, int unreadCount) {
        DaoFactoryUtils.getConversationDao().updateUnreadMessageCount(type, targetId, sceneType, unreadCount);
        ConversationVo cached = ProxyFactory.getInstance().getTCacheProxy().getConversationCache()
                .get(ConversationVo.getConversationKey(type, sceneType, targetId));
        if (cached != null) {
            cached.setUnreadMessageCount(unreadCount);
        }
    }

    @Override
    public void resetConversationUnreadCount(int type, int sceneType, long targetId) {
        updateConversationUnreadCount(type, sceneType, targetId, 0);
    }

    @Override
    public ConversationVo getConversion(int type, long targetId, int sceneType) {
        return findConversation(type, targetId, sceneType);
    }

    private ConversationVo findConversation(int type, long targetId, int sceneType) {
        return LogicVoConvertUtils.convertConversationBo2Vo(
                DaoFactoryUtils.getConversationDao().findConversion(type, targetId, sceneType));
    }

    /** The conversations of rooms the user visited as a guest become the signed-in user's. */
    @Override
    public void migrateVisitorConversationForRoom() {
        List<ConversationVo> rooms = listConversation(MessageVo.CATEGORY.Room.getValue(), MessageVo.DOMAIN.Room.getValue());
        if (!rooms.isEmpty()) {
            for (ConversationVo room : rooms) {
                room.setId(0);
            }
            insertOrUpdate(rooms);
        }
    }

    @Override
    public void updateTopMessageColumn() {
        DaoFactoryUtils.getConversationDao().updateTopMessageColumn();
    }

    @Override
    public void clearSubjectCache() {
        subjectCache.clear();
    }

    @Override
    public void removeSubjectCache(int type, int sceneType, long targetId) {
        subjectCache.remove(ConversationVo.getConversationKey(type, sceneType, targetId));
    }

    /**
     * The user of a chat, the group of a group conversation, the study account of a study
     * conversation; null for other conversations or a subject that is not known yet.
     */
    @Override
    public Object getSubjectObject(ConversationVo conversation) {
        if (conversation == null || conversation.getCategory() == null || conversation.getSubjectDomain() == null) {
            return null;
        }
        long key = ConversationVo.getConversationKey(conversation);
        Object subject = subjectCache.get(key);
        if (subject == null) {
            subject = findSubject(conversation.getSubjectDomain(), conversation.getSubjectId());
            if (subject != null) {
                subjectCache.put(key, subject);
            }
        }
        return subject;
    }

    private static Object findSubject(MessageVo.DOMAIN domain, long subjectId) {
        switch (domain) {
            case User:
                return ProxyFactory.getInstance().getUserProxy().findUser((int) subjectId);
            case Group:
                return ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(subjectId);
            case Study:
                return ProxyFactory.getInstance().getStudyProxy().getStudyVoById(subjectId);
            default:
                return null;
        }
    }
}
