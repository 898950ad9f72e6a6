/*
 * Declares the group live service. Its flow is created for a target id, name and type, can be
 * hidden, shown or destroyed, and reports its group id and whether it displays a given group. It
 * also stops live and hang sessions, manages LiveListener registration and supplies a Fragment.
 * The Fragment-taking methods let a host pass that Fragment back to refresh it, attach a
 * LiveFragmentListener, toggle orientation, and forward key presses, touches and title requests.
 */
package com.quavivik.ralnotor.bridge.service.group.live;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

public interface CCGroupLiveService {

    public void createFlow(Context context, long targetId, String name, int type);

    public void destroyFlow();

    public void stopLive(Context context);

    public void stopHang(Context context);

    public void invisibleFlow();

    public void visibleFlow();

    public long flowGroupId();

    public boolean flowDisplaying(long groupId);

    public void registerLiveListener(LiveListener liveListener);

    public void unRegisterLiveListener(LiveListener liveListener);

    public Fragment getFragment();

    public void refreshFragment(Fragment fragment, Bundle bundle);

    public void setLiveFragmentListener(Fragment fragment, LiveFragmentListener listener);

    public void enableOrientation(Fragment fragment, boolean enable);

    /**
     * Returns a boolean, following the Android onKeyDown convention, so the host can tell whether
     * the fragment consumed the key event.
     */
    public boolean onKeyDownFragment(Fragment fragment, int keyCode, KeyEvent event);

    /**
     * The boolean result tells the caller whether the touch was handled, matching
     * dispatchTouchEvent in Android.
     */
    public boolean dispatchTouchEventFragment(Fragment fragment, MotionEvent ev);

    public String getMenuTitle(Fragment fragment);
}
