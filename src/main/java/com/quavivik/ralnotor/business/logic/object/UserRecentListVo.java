/*
 * Mutable holder for a user's recent list: buddy entries, patch-group entries and a set of study
 * account ids, each starting empty.
 */
package com.quavivik.ralnotor.business.logic.object;

import com.quavivik.ralnotor.business.tgroup.object.PatchGroupVo;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.model.business.BuddyListInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@DoNotStrip
public class UserRecentListVo {
    private List<BuddyListInfo> buddyList = new ArrayList<BuddyListInfo>();
    private List<PatchGroupVo> patchGroupVoList = new ArrayList<PatchGroupVo>();
    /**
     * A HashSet despite the List name, so ids are unique and their order is not kept; adding the
     * same id twice leaves one entry.
     */
    private HashSet<Integer> studyAccountIdList = new HashSet<Integer>();

    public List<BuddyListInfo> getBuddyList() {
        return buddyList;
    }

    public void setBuddyList(List<BuddyListInfo> buddyList) {
        this.buddyList = buddyList;
    }

    public List<PatchGroupVo> getPatchGroupVoList() {
        return patchGroupVoList;
    }

    public void setPatchGroupVoList(List<PatchGroupVo> patchGroupVoList) {
        this.patchGroupVoList = patchGroupVoList;
    }

    /**
     * Returns the set itself, so callers change this object's state directly.
     */
    public HashSet<Integer> getStudyAccountIdList() {
        return studyAccountIdList;
    }

    public void setStudyAccountIdList(HashSet<Integer> studyAccountIdList) {
        this.studyAccountIdList = studyAccountIdList;
    }
}
