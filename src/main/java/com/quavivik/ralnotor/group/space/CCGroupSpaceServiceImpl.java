/*
 * Supplies the group space tab to the host: a new GroupZoneFragment on every call, a fixed menu
 * title, and scroll-to-top forwarding, while both refresh hooks do nothing.
 */
package com.quavivik.ralnotor.group.space;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quavivik.ralnotor.bridge.service.group.space.CCGroupSpaceService;
import com.quavivik.ralnotor.group.space.ui.GroupZoneFragment;

public class CCGroupSpaceServiceImpl implements CCGroupSpaceService {
    @Override
    public Fragment getFragment() {
        return new GroupZoneFragment();
    }

    @Override
    public String getMenuTitle(Fragment fragment) {
        return "群空间";
    }

    @Override
    public void moveTop(Fragment fragment, boolean refresh) {
        // Other fragment types are ignored, and the refresh flag is not used.
        if (fragment instanceof GroupZoneFragment) {
            ((GroupZoneFragment) fragment).slideTop();
        }
    }

    @Override
    public void refreshFragment(Fragment fragment, Bundle bundle) {

    }

    @Override
    public void refreshAssignmentHotSpot() {

    }
}
