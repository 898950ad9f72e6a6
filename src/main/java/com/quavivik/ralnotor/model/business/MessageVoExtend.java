/*
 * Wraps a MessageVo with an isShowTime flag that stays false until setIsShowTime(true) is called.
 * The no-argument constructor sets no vo, so getVo returns null until setVo is called.
 */
package com.quavivik.ralnotor.model.business;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * 用于标记时间
 */
@DoNotStrip
public class MessageVoExtend {
    private MessageVo vo;
    private boolean isShowTime = false;
    
    
    
    public MessageVoExtend() {
    }

    public MessageVo getVo() {
        return vo;
    }

    public void setVo(MessageVo vo) {
        this.vo = vo;
    }

    public boolean isShowTime() {
        return isShowTime;
    }

    public void setIsShowTime(boolean isShowTime) {
        this.isShowTime = isShowTime;
    }
}
