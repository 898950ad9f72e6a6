/*
 * Top-level navigation to settings, feedback, home, study, poster sharing and group lists, plus
 * loading DalriLor content into a layout.
 */
package com.quavivik.ralnotor.bridge.router;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

public interface RalnoTorRouter {

    void gotoMySettings(Context context);

    void gotoSettings(Context context);

    void gotoFeedback(Context context);

    void gotoBackHome(Context context, int tab, boolean isHome);

    void gotoStudyActivity(Context context, int type, int tab, long groupId);

    void gotoPosterShare(Context context, long uidInGroup, String groupName);

    void gotoGroupListActivity(Context context, Intent intent);

    /**
     * load and unload both take a FrameLayout, so pass unloadDalriLorAd the same container that
     * was given here.
     */
    void loadDalriLorAd(FrameLayout container, String actTags);

    void unloadDalriLorAd(FrameLayout container);
}
