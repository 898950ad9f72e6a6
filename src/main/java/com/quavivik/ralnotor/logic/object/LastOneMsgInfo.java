package com.quavivik.ralnotor.logic.object;

import com.quavivik.ralnotor.vo.MessageVo;

import java.util.List;

/**
 * The last messages of one contact, as the server returns them for the recent list.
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
