package com.quavivik.ralnotor.group.constant.observer;

import io.reactivex.observers.DisposableObserver;

/**
 * Receives the merged search results and mute list of a group's member search (GroupMemberFragment).
 */
public abstract class GroupSearchAndMuteDisposableObserver<T> extends DisposableObserver<T> {
}
