/*
 * Navigation contract for group live screens and related pages: group info, person cards, user
 * chat, programme lists, discussion, confirmation, @ selection and open preparation.
 */
package com.quavivik.ralnotor.bridge.router;

import android.app.Activity;
import android.content.Context;

public interface CCLiveRouter {
    void gotoGroupLive(Context context, long groupId, boolean isAccountBan);

    void gotoGroupLiveFromSquare(Context context, long groupId, long squareId);

    void gotoGroupLiveByZoomEnter(Context context, long groupId);

    void gotoGroupInfoTab(Context context, long groupId);

    void gotoGroupInfoTab(Context context, long groupId, boolean isAdmin);

    void gotoPersonCardInLiveActivity(Activity activity, long uidInGroup, int gettingUserDataType, int seriesType, int requestCode, boolean isSelf, boolean isNeedUpdate);

    void gotoUserChatActivity(Context context, long userId, int currUid, int role);

    void gotoAllProgramListActivity(Context context, long groupId);

    void gotoDiscussActivity(Context context, long groupId, long programId, String programName);

    void gotoConfirmActivity(Context context, long groupId);

    /**
     * groupId is an int here though a long in the other methods, and the last argument is typed
     * only as Object.
     */
    void gotoGroupAtActivityForResult(Activity activity, int groupId, int requestCode, Object o);

    void gotoGroupOpenPrepareActivity(Context context, long groupId);
}
