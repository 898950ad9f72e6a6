/*
 * Extends the invite notice with the invitee's reply, stored both as the raw int and as a Result
 * value.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * 回复 邀请麦序 的通知
 * 包括结果
 */
@DoNotStrip
public class TGroupMicReplyInviteNotifyVo extends TGroupInviteMicNotifyVo {
    public enum Result {
        UNKNOWN,
        ACCEPT, //接受
        REFUSE, //拒绝
        TIMEOUT, //超时
    }
    private int result;
    /**
     * 是否是接受邀请
     */
    private Result mResult = Result.UNKNOWN;

    /**
     * Kept apart from Result.TIMEOUT; setResult never changes it.
     */
    boolean timeout;

    public Result getResult(){
        return mResult;
    }

    /**
     * 此处是数字 不是布尔值
     */
    public void setResult(int result) {
        this.result = result;
        // The int is used as an index into the declaration order of Result: 0 UNKNOWN, 1 ACCEPT, 2
        // REFUSE, 3 TIMEOUT. For example 2 gives REFUSE, while -1 or 4 keep the earlier mResult
        // even though the raw value is still stored.
        if(result>=0 && result<Result.values().length){
            mResult = Result.values()[result];
        }
    }
    public boolean isTimeout() {
        return timeout;
    }

    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }

}
