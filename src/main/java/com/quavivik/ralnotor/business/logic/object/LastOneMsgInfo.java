package com.quavivik.ralnotor.business.logic.object;

import com.quavivik.ralnotor.model.business.MessageVo;

import java.util.List;

/**
 * The last message of one group.
 */
public class LastOneMsgInfo {

    private int id;
    private List<MessageVo> messageVoList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<MessageVo> getMessageVoList() {
        return messageVoList;
    }

    public void setMessageVoList(List<MessageVo> messageVoList) {
        this.messageVoList = messageVoList;
    }
}
