package com.quavivik.ralnotor.business.logic.observer;

import com.quavivik.ralnotor.business.logic.object.UserRecentListVo;

import io.reactivex.observers.DisposableObserver;

/**
 * Observer of the merged recent-list and user-group requests: keeps the recent list that one of
 * them emits until both have completed.
 */
public abstract class UserRecentAndUserGroupDisposableObserver<T> extends DisposableObserver<T> {

    private UserRecentListVo userRecentListVo;

    public UserRecentListVo getUserRecentListVo() {
        return userRecentListVo;
    }

    public void setUserRecentListVo(UserRecentListVo userRecentListVo) {
        this.userRecentListVo = userRecentListVo;
    }
}
