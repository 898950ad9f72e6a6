/*
 * Contract for a chat message store that keeps every added message in a source list and can turn a
 * filter on or off, which decides which of those messages the shown list and its index-based
 * getters expose.
 */
package com.quavivik.ralnotor.module.message.datasource;

import com.quavivik.ralnotor.model.business.MessageVo;

import java.util.List;

public interface ChatListDataSource {

    // 打开筛选
    boolean openFilter();

    // 关闭筛选
    boolean closeFilter();

    boolean add(int index, MessageVo messageVo);

    boolean add(MessageVo messageVo);

    boolean addAll(List<MessageVo> messageVoList);

    boolean addAll(int index, List<MessageVo> messageVoList);

    boolean remove(int index);

    boolean remove(MessageVo messageVo);

    int getMsgListSize();

    // 获取经过过滤后的数据
    MessageVo getMessage(int index);

    // 获取经过过滤后的列表
    List<MessageVo> getMessageList();

    // 获取所有的数据不进行过滤
    MessageVo getSourceMessage(int index);

    int getAllMsgSize();

    boolean isMsgInSourceList(MessageVo messageVo);

    void clearAllMessage();

}
