package com.quavivik.ralnotor.group.constant.observer;

import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

import java.util.List;

import io.reactivex.observers.DisposableObserver;

/**
 * Receives the merged search results and mute list of a group's member search (GroupMemberFragment)
 * and keeps the last of each that arrived, for the page to read when both are done.
 */
public abstract class GroupSearchAndMuteDisposableObserver<T> extends DisposableObserver<T> {

    private List<TGroupUserVo> groupUserVoList;
    private List<Integer> muteList;

    public List<TGroupUserVo> getGroupUserVoList() {
        return groupUserVoList;
    }

    public void setGroupUserVoList(List<TGroupUserVo> groupUserVoList) {
        this.groupUserVoList = groupUserVoList;
    }

    public List<Integer> getMuteList() {
        return muteList;
    }

    public void setMuteList(List<Integer> muteList) {
        this.muteList = muteList;
    }
}
