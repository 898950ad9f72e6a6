/*
 * Extends a video invitation notification with an answer. The answer is set as an int and read
 * back as the Result enum.
 */
package com.quavivik.ralnotor.business.tgroup.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class TGroupInviteVideoAnswerNotifyVo extends TGroupInviteVideoNotifyVo {
    /**
     * The order of constants matters: setResult uses the integer as an index into values().
     */
    public enum Result {
        UNKNOWN, ACCEPT, REFUSE, TIMEOUT
    }

    public TGroupInviteVideoAnswerNotifyVo() {
        super();
    }

    private int result;
    /**
     * Stays UNKNOWN until a valid index is set.
     */
    private Result mResult = Result.UNKNOWN;

    public Result getResult() {
        return mResult;
    }

    /**
     * Example: setResult(2) gives REFUSE. setResult(4) or setResult(-1) stores the raw int but
     * leaves mResult at its previous value.
     */
    public void setResult(int result) {
        this.result = result;
        if (result >= 0 && result < Result.values().length) {
            mResult = Result.values()[result];
        }
    }
}
