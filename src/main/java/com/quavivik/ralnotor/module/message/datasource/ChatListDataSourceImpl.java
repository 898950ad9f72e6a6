/*
 * Keeps two lists of chat messages: sourceList holds every message added, and messageList holds
 * what is shown, which is either the same messages or, while the filter is on, only those whose
 * sender has group role 1 to 4. Adds and removes change sourceList first and then messageList,
 * keeping shown messages in source order. Turning the filter on or off rebuilds messageList from
 * sourceList. Lookups and status or profile updates search one list or the other, and
 * clearCacheData trims both lists once the shown list grows large.
 */
package com.quavivik.ralnotor.module.message.datasource;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.business.group.identity.GroupIdentityCenter;
import com.quavivik.ralnotor.business.message.constant.Constant;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天列表数据源
 */
public class ChatListDataSourceImpl implements ChatListDataSource {

    /**
     * The list the chat screen reads; getMessageList returns this same object, so callers see
     * every later change made here.
     */
    private List<MessageVo> messageList = Collections.synchronizedList(new ArrayList<MessageVo>()); // 显示的数据源
    /**
     * Every message added, in insertion order, regardless of the filter; messageList is rebuilt
     * from it whenever the filter is switched.
     */
    private List<MessageVo> sourceList = Collections.synchronizedList(new ArrayList<MessageVo>()); // 原始数据源
    /**
     * When the shown list reaches this size, clearCacheData drops MESSAGE_CLEAR_NUM entries from
     * the front of both lists, e.g. 2000 shown leaves 1000.
     */
    private static final int MESSAGE_MAX_NUM = 2000; // 最高数据 2000
    private static final int MESSAGE_CLEAR_NUM = 1000; // 清除 1000
    /**
     * True while messageList holds only filtered messages; every add path checks it to decide
     * whether a new message also enters messageList.
     */
    private boolean isFilter = false;

    public boolean isOpenFilter() {
        return isFilter;
    }

    @Override
    public boolean openFilter() {
        // Returns false without rebuilding when the filter is already on, so repeated calls leave
        // the shown list alone.
        if (isFilter) {
            return false;
        }
        isFilter = true;
        // The filtered copy is built first and then swapped in with clear and addAll, so
        // messageList stays the same object that callers already hold.
        List<MessageVo> filterMsgList = Collections.synchronizedList(new ArrayList<MessageVo>());
        for (MessageVo messageVo : sourceList) {
            if (isFilterMsg(messageVo)) {
                filterMsgList.add(messageVo);
            }
        }
        messageList.clear();
        messageList.addAll(filterMsgList);
        return true;
    }

    @Override
    public boolean closeFilter() {
        if (!isFilter) {
            return false;
        }
        isFilter = false;
        // Copies the whole source list back, so messages skipped while filtering reappear in their
        // original order.
        if (sourceList != null) {
            messageList.clear();
            messageList.addAll(sourceList);
        }
        return true;
    }

    /**
     * 过滤管理消息
     */
    private boolean isFilterMsg(MessageVo messageVo) {
        // The sender id is narrowed to int before the role lookup in the message's own subject.
        return isManagerOrOwner(messageVo.getSubjectId(), (int) messageVo.getFromId());
    }

    private boolean isManagerOrOwner(long subjectId, int userId) {
        int role = GroupIdentityCenter.INSTANCE.getIdentity(subjectId, userId);
        // Roles 1, 2, 3 and 4 pass the filter; any other value from the lookup keeps the message
        // out of the shown list.
        return (role == 2 || role == 1 || role == 3 || role == 4);
    }

    @Override
    public boolean add(int index, MessageVo messageVo) {
        // With the filter on, the source index has to be mapped to a shown index, because
        // messageList lacks the messages the filter dropped.
        int shownIndex = isFilter ? toShownIndex(index) : index;
        // The message always goes into sourceList, even when the filter keeps it out of the shown
        // list.
        sourceList.add(index, messageVo);
        if (isFilter) {
            if (isFilterMsg(messageVo)) {
                messageList.add(shownIndex, messageVo);
            } else {
                // False here means the message was stored but is not visible, not that adding
                // failed.
                return false;
            }
        } else {
            messageList.add(index, messageVo);
        }
        return true;
    }

    @Override
    public boolean add(MessageVo messageVo) {
        // Appends to the end of both lists; the return value follows the same rule as the indexed
        // add.
        sourceList.add(messageVo);
        if (isFilter) {
            if (isFilterMsg(messageVo)) {
                messageList.add(messageVo);
            } else {
                return false;
            }
        } else {
            messageList.add(messageVo);
        }
        return true;
    }

    @Override
    public boolean addAll(List<MessageVo> messageVoList) {
        // Null or empty input changes nothing and returns false.
        if (messageVoList == null || messageVoList.size() == 0) {
            return false;
        }
        sourceList.addAll(messageVoList);
        List<MessageVo> filterMessageVO = new ArrayList<MessageVo>();
        if (isFilter) {
            for (MessageVo messageVo : messageVoList) {
                if (isFilterMsg(messageVo)) {
                    filterMessageVO.add(messageVo);
                }
            }
            // Returns false when no new message passes the filter, even though all of them were
            // already appended to sourceList.
            if (filterMessageVO.size() == 0) {
                return false;
            }
        } else {
            filterMessageVO.addAll(messageVoList);
        }
        messageList.addAll(filterMessageVO);
        return true;
    }

    @Override
    public boolean addAll(int index, List<MessageVo> messageVoList) {
        if (messageVoList == null || messageVoList.size() == 0) {
            return false;
        }
        // As in the indexed add, the shown position comes from the lists as they stand before this
        // insert.
        int shownIndex = isFilter ? toShownIndex(index) : index;
        sourceList.addAll(index, messageVoList);
        List<MessageVo> filterMessageVO = new ArrayList<MessageVo>();
        if (isFilter) {
            for (MessageVo messageVo : messageVoList) {
                if (isFilterMsg(messageVo)) {
                    filterMessageVO.add(messageVo);
                }
            }
            if (filterMessageVO.size() == 0) {
                return false;
            }
        } else {
            filterMessageVO.addAll(messageVoList);
        }
        // Passing messages go in as one block at the mapped position, keeping their relative
        // order.
        messageList.addAll(shownIndex, filterMessageVO);
        return true;
    }

    /**
     * Converts a sourceList index to the matching position in the shown list.
     */
    private int toShownIndex(int sourceIndex) {
        // Walks source positions before sourceIndex and advances a pointer into messageList each
        // time the shown message at the pointer is the same object as the source message, which
        // relies on messageList holding source messages in source order. Example: source
        // [A,B,C,D], shown [A,C], sourceIndex 3: A matches (1), B does not, C matches (2), so the
        // result is 2.
        int shownIndex = 0;
        for (int i = 0; i < sourceIndex && i < sourceList.size(); i++) {
            if (shownIndex < messageList.size() && messageList.get(shownIndex) == sourceList.get(i)) {
                shownIndex++;
            }
        }
        return shownIndex;
    }

    @Override
    public boolean remove(int index) {
        // The index refers to the shown list; an index at or past its end returns false, while a
        // negative index throws from get.
        if (index >= messageList.size()) {
            return false;
        }
        MessageVo messageVo = messageList.get(index);
        // Delegates so that removal by position and removal by object share the same two-list
        // cleanup.
        return remove(messageVo);
    }

    @Override
    public boolean remove(MessageVo messageVo) {
        if (messageVo == null) {
            return false;
        }
        // First removes by equality; if that message is not in sourceList, falls back to the first
        // source message with the same server message id.
        if (sourceList.contains(messageVo)) {
            sourceList.remove(messageVo);
        } else {
            MessageVo sourceMessageVO = findSourceMessage(messageVo.getServerMsgId());
            if (sourceMessageVO != null) {
                sourceList.remove(sourceMessageVO);
            }
        }
        // The shown list is matched by equality only, without the server id fallback.
        if (messageList.contains(messageVo)) {
            messageList.remove(messageVo);
        }
        // Returns true for any non-null message, whether or not anything was removed.
        return true;
    }

    @Override
    public int getMsgListSize() {
        return this.messageList.size();
    }

    @Override
    public MessageVo getMessage(int index) {
        // Index into the shown list; an out-of-range index throws.
        return messageList.get(index);
    }

    @Override
    public List<MessageVo> getMessageList() {
        return messageList;
    }

    @Override
    public MessageVo getSourceMessage(int index) {
        // Index into the unfiltered list, so it does not match getMessage positions while the
        // filter is on.
        return sourceList.get(index);
    }

    @Override
    public int getAllMsgSize() {
        return this.sourceList.size();
    }

    @Override
    public boolean isMsgInSourceList(MessageVo messageVo) {
        if (messageVo == null) {
            return false;
        }
        return sourceList.contains(messageVo);
    }

    @Override
    public void clearAllMessage() {
        // Empties both lists but leaves the filter state as it is, so messages added later are
        // still filtered.
        sourceList.clear();
        messageList.clear();
    }

    public MessageVo getMaxMessage() {
        // Returns the last entry of the unfiltered list, or null when it is empty.
        int size = sourceList.size();
        if (size > 0) {
            return sourceList.get(size - 1);
        }
        return null;
    }

    public long getStudyLastMsgId(List<MessageVo> messageVoList) {
        // Starts at -1, so the result stays -1 when the list has no non-null message; ids 5, 9 and
        // 7 give 9.
        long studyLastMsgId = -1;
        // A null argument means the whole unfiltered source list is searched.
        List<MessageVo> list = sourceList;
        if (messageVoList != null) {
            list = messageVoList;
        }
        for (MessageVo messageVo : list) {
            if (messageVo == null) {
                continue;
            }
            if (messageVo.getServerMsgId() > studyLastMsgId) {
                studyLastMsgId = messageVo.getServerMsgId();
            }
        }
        return studyLastMsgId;
    }

    public MessageVo findVoicePlaceHolderMessage() {
        MessageVo tempMessage = null;
        // Searches the unfiltered list, so a placeholder hidden by the filter is still found;
        // returns the first match or null.
        for (int i = 0; i < sourceList.size(); i++) {
            MessageVo msg = sourceList.get(i);
            // 16: 语音占位消息类型
            if (msg.getContentType() == Constant.CONTENT_TYPE_PLACE_HOLDER) {
                tempMessage = msg;
                break;
            }
        }
        return tempMessage;
    }

    public MessageVo findMessage(long serverMessageId) {
        // Searches the shown list only, so a message hidden by the filter gives null.
        return findMessage(messageList, serverMessageId);
    }

    public int findMessagePosition(MessageVo messageVo) {
        // Position in the shown list, or -1 when the message is absent or hidden by the filter.
        return messageList.indexOf(messageVo);
    }

    /**
     * 查找原始数据源中的数据
     */
    private MessageVo findSourceMessage(long serverMessageId) {
        return findMessage(sourceList, serverMessageId);
    }


    private MessageVo findMessage(List<MessageVo> dataList, long serverMessageId) {
        MessageVo result = null;
        // Skips null entries and returns the first message with a matching server id, or null.
        for (MessageVo msg : dataList) {
            if (msg == null) {
                continue;
            }
            if (msg.getServerMsgId() == serverMessageId) {
                result = msg;
                break;
            }
        }
        return result;
    }


    public MessageVo updateLocalMessageStatus(MessageVo localMessageVo) {
        if (localMessageVo == null
                || sourceList == null
                || sourceList.size() == 0) {
            return null;
        }
        int position = -1;
        // Matches on local id rather than server id, copies the send status onto the stored
        // instance and stops at the first match.
        for (int i = 0, size = sourceList.size(); i < size; i++) {
            MessageVo temp = sourceList.get(i);
            if (temp.getId() == localMessageVo.getId()) {
                temp.setSendStatus(localMessageVo.getSendStatus());
                position = i;
                break;
            }
        }
        MessageVo messageVo = null;
        // The updated instance is returned only if the shown list also holds it, so callers get
        // null for messages that were not found or are hidden by the filter.
        if (position != -1 && messageList.contains(sourceList.get(position))) {
            messageVo = sourceList.get(position);
        }
        return messageVo;
    }

    public void updateSelfAvatarFrame(int frame) {
        // Updates the current user's messages in the unfiltered list; with the filter on, the
        // shown list is walked as well.
        updateAvatarFrame(sourceList, CCAccountSDK.getInstance().getUserId(), frame);
        if (isFilter) {
            updateAvatarFrame(messageList, CCAccountSDK.getInstance().getUserId(), frame);
        }
    }

    private void updateAvatarFrame(List<MessageVo> list, long userId, int frame) {
        for (MessageVo messageVo : list) {
            if (userId == messageVo.getFromId()) {
                // The sender object is cast to UserInfoVo, so any other type throws
                // ClassCastException; messages with no sender object are skipped.
                UserInfoVo userInfoVo = (UserInfoVo) messageVo.getFromObject();
                if (userInfoVo != null) {
                    userInfoVo.setAvatarFrame(frame);
                    messageVo.setFromObject(userInfoVo);
                }
            }
        }
    }

    public void updateSelfChatMedal(int chatMedalId) {
        // Same pattern as updateSelfAvatarFrame, applied to the chat medal.
        updateChatMedal(sourceList, CCAccountSDK.getInstance().getUserId(), chatMedalId);
        if (isFilter) {
            updateChatMedal(messageList, CCAccountSDK.getInstance().getUserId(), chatMedalId);
        }
    }

    private void updateChatMedal(List<MessageVo> list, long userId, int chatMedalId) {
        for (MessageVo messageVo : list) {
            if (userId == messageVo.getFromId()) {
                UserInfoVo userInfoVo = (UserInfoVo) messageVo.getFromObject();
                if (userInfoVo != null) {
                    userInfoVo.setChatMedal(chatMedalId);
                    messageVo.setFromObject(userInfoVo);
                }
            }
        }
    }

    public void clearCacheData() {
        // Triggered by the shown list size, not the source size; at 2000 or more, the first 1000
        // entries of each list are removed.
        if (getMsgListSize() >= MESSAGE_MAX_NUM) {
            // subList(...).clear() removes that range from the backing list in place.
            messageList.subList(0, MESSAGE_CLEAR_NUM).clear();
            sourceList.subList(0, MESSAGE_CLEAR_NUM).clear();
        }
    }

}
