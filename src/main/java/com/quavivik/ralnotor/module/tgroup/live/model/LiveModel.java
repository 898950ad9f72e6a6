/*
 * Thin model that forwards group calls to services from ServiceFactory: a cached group read, a
 * group info load, and a viewer-count load whose callback is wrapped by CallbackWrapper. The two
 * load calls cast the long group id to int.
 */
package com.quavivik.ralnotor.module.tgroup.live.model;

import com.quavivik.ralnotor.model.business.GroupVo;

import o.CallbackWrapper;
import o.ModelAnnotation;
import o.ResultCallback;
import o.ServiceFactory;

@ModelAnnotation
public class LiveModel {

    public GroupVo loadGroupFromCache(long groupId) {
        return ServiceFactory.getInstance().getGroupService().getGroupFromCache(groupId);
    }

    public void loadTGroupInfo(long groupId) {
        ServiceFactory.getInstance().getTGroupService().loadTGroupInfo((int)groupId);
    }

    public void loadGroupLiveViewersCount(long groupId,ResultCallback<Integer> callback) {
        ServiceFactory.getInstance().getTGroupService().loadLiveViewersCount((int) groupId, CallbackWrapper.wrap(callback));
    }



}
