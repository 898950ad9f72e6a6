/*
 * Declares group-module calls that tag a group's unread-message count, supply a group-info
 * Fragment and refresh it with a new Bundle, and fetch an announcement string bounded by a maximum
 * show count.
 */
package com.quavivik.ralnotor.bridge.service.group.group;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface CCGroupService {

    public void setGroupUnReadMsgCountTag(Context context, long groupId, boolean isOnly);

    public Fragment getGroupInfoFragment();

    public void refreshFragment(Fragment fragment, Bundle args);

    public String getGroupShowAnnouncement(Context context,int maxShowCount);
}
