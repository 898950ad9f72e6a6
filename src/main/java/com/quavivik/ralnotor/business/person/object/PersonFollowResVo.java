/*
 * Result holder for a follow request: a success flag, a relation state and a balance. Each value
 * is set through a setter and read back unchanged, with no checks.
 */
package com.quavivik.ralnotor.business.person.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class PersonFollowResVo {
    private boolean mIsSuccess;
    private int mRelationState;
    private int mBalance;

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public void setSuccess(boolean success) {
        mIsSuccess = success;
    }

    public int getRelationState() {
        return mRelationState;
    }

    public void setRelationState(int relationState) {
        mRelationState = relationState;
    }

    public void setBalance(int balance) {
        this.mBalance = balance;
    }

    public int getBalance() {
        return mBalance;
    }
}
