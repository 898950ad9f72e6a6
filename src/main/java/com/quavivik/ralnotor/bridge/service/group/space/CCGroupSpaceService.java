/*
 * Declares group-space calls that refresh an assignment hot spot, move a fragment to or from the
 * top, and supply, refresh and title a Fragment.
 */
package com.quavivik.ralnotor.bridge.service.group.space;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface CCGroupSpaceService {

    public void refreshAssignmentHotSpot();

    public void moveTop(Fragment mCurrentFragment, boolean top);

    public Fragment getFragment();

    public void refreshFragment(Fragment fragment, Bundle bundle);

    public String getMenuTitle(Fragment fragment);
}
