/*
 * Implements CCGroupService. Only the announcement and unread-flag methods do work, reading group
 * data through the provider proxy and per-group stored values through GroupSpHelper.
 */
package com.quavivik.ralnotor.group;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.quavivik.ralnotor.bridge.service.group.group.CCGroupService;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.data.provider.logic.TGroupProviderProxy;
import com.quavivik.ralnotor.group.util.GroupSpHelper;
import com.quavivik.ralnotor.model.business.GroupVo;

/**
 * 注入接口的实现类
 */
public class CCGroupServiceImpl implements CCGroupService {
    @Override
    public Fragment getGroupInfoFragment() {
        return null;
    }

    @Override
    public void refreshFragment(Fragment fragment, Bundle bundle) {

    }

    @Override
    public String getGroupShowAnnouncement(Context context,int groupId) {
        TGroupProviderProxy mGroupProviderProxy = ProxyFactory.getInstance().getTGroupProviderProxy();
        GroupVo groupVo = mGroupProviderProxy.providerGroupVo((long) groupId);
        // A group the provider cannot find yields "".
        String announcement = "";
        if (groupVo != null) {
            announcement = groupVo.getGroupComment();
        }

        String lastShowAnnouncement = GroupSpHelper.getGroupLastShowAnnouncement(context,(long) groupId);
        // An empty stored value never suppresses the announcement.
        if (!TextUtils.isEmpty(lastShowAnnouncement) && lastShowAnnouncement.equals(announcement)) {
            announcement = "";
        }
        return announcement;
    }

    @Override
    public void setGroupUnReadMsgCountTag(Context context,long groupId, boolean isOpen) {
        GroupSpHelper.setSpIsGroupChatMessageRedDot(context,groupId, isOpen);
    }
}
