/*
 * Navigation contract for personal screens: followers and fans, remark editing, fan search, user
 * info, sending, person cards, homepage and fan invitations.
 */
package com.quavivik.ralnotor.bridge.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public interface CCPersonalRouter {
    void gotoFocusFansActivity(Context context, int uid, int type);

    void gotoFocusFansActivity(Context context, int uid, int type, int tab);

    void gotoRemarkEditActivityForResult(Activity activity, int uidInGroup, String remark, int requestCode);

    void gotoSearchFansActivityForResult(Activity activity, Bundle bundle, int requestCode);

    void gotoUserInfoMoreActivity(Context context, int uid, int groupId);

    void gotoSendActivity(Context context, Bundle bundle);

    /**
     * The second overload adds isSelf, and its other arguments match this one.
     */
    void gotoPersonCardActivity(Context context, int uidInGroup, int groupId, boolean isFromConversation, int gettingUserDataType);

    void gotoPersonCardActivity(Context context, int uidInGroup, int groupId, boolean isFromConversation, int gettingUserDataType, boolean isSelf);

    /**
     * uid is a long in both gotoHomepage overloads but an int in the other methods of this
     * interface, while currUid stays an int.
     */
    void gotoHomepage(Context context, long uid, int currUid);

    void gotoHomepage(Context context, long uid, int currUid, boolean isFromConversation);

    void gotoInviteFansActivity(Context context, long ownerFId, String role);
}
