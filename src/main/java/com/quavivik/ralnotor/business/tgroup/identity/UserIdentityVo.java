/*
 * Holds the ids of a group's owner and of its managers, temporary managers and guests as a
 * serializable value object. Each set starts empty. Getters hand back the stored set itself, so
 * adding to a returned set changes this object, and setters replace the reference outright, null
 * included.
 */
package com.quavivik.ralnotor.business.tgroup.identity;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class UserIdentityVo implements Serializable {

    private Integer ownerId;
    private Set<Integer> managerIdSet = new HashSet<>();
    private Set<Integer> tempManagerIdSet = new HashSet<>();
    private Set<Integer> guestIdSet = new HashSet<>();

    public Integer getOwnerId() {
        return this.ownerId;
    }

    public void setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
    }

    public Set<Integer> getManagerIdSet() {
        return this.managerIdSet;
    }

    public void setManagerIdSet(Set<Integer> managerIdSet) {
        this.managerIdSet = managerIdSet;
    }

    public Set<Integer> getTempManagerIdSet() {
        return this.tempManagerIdSet;
    }

    public void setTempManagerIdSet(Set<Integer> tempManagerIdSet) {
        this.tempManagerIdSet = tempManagerIdSet;
    }

    public void setGuestIdSet(Set<Integer> guestIdSet) {
        this.guestIdSet = guestIdSet;
    }

    public Set<Integer> getGuestIdSet() {
        return guestIdSet;
    }
}
