/*
 * Carries out the native side of the user homepage. UserHomepageModule receives calls from the
 * JavaScript page and forwards them here with the current activity. The navigation methods return
 * early on a null context and start activities with the target id in their extras. Follow and
 * remind changes build notify objects and broadcast them through the UI notify proxy, and the
 * follow path also updates the focus ids kept in SystemContext.
 */
package com.quavivik.ralnotor.module.person.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.message.ui.UserChatActivity;
import com.quavivik.ralnotor.module.person.ui.FocusFansActivity;
import com.quavivik.ralnotor.module.tgroup.object.UserFollowRelationNotify;
import com.quavivik.ralnotor.module.tgroup.object.UserRemindNotify;
import com.quavivik.ralnotor.vo.MessageVo;
import com.quavivik.common.util.LogUtils;

public class HomepageAdapter implements UserHomepageModule.OnHomepageAdapter {
    @Override
    public void showPersonalChat(Context context, long targetId, String displayName, boolean fromPersonalChat) {
        LogUtils.d("showPersonalChat");
        LogUtils.d("context = " + context);
        LogUtils.d("userId = " + targetId);
        LogUtils.d("displayName = " + displayName);
        LogUtils.d("fromPersonalChat = " + fromPersonalChat);

        if (context == null) {
            return;
        }

        // When the page was opened from a personal chat, the homepage activity is finished instead
        // of starting a new chat. The cast requires the context to be an Activity, which
        // getCurrentActivity supplies.
        if (!fromPersonalChat) {
            Intent intent = new Intent();
            // The extras make the target user the chat subject, with the chat category and the
            // user domain.
            intent.putExtra("extra_subject_id", targetId);
            intent.putExtra("extra_category", MessageVo.CATEGORY.Chat.getValue());
            intent.putExtra("extra_subject_domain", MessageVo.DOMAIN.User.getValue());
            intent.setClass(context, UserChatActivity.class);
            context.startActivity(intent);
        } else {
            ((Activity) context).finish();
        }
    }

    @Override
    public void showFollowerList(Context context, long targetId, int total) {
        LogUtils.d("showFollowerList");
        LogUtils.d("context = " + context);

        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, FocusFansActivity.class);
        // Both lists open FocusFansActivity; index 1 here and index 2 in showFansList select which
        // list it shows.
        intent.putExtra("index", 1);
        // Narrowed to int; ids arriving from UserHomepageModule were read with getInt, so nothing
        // is lost on that path.
        intent.putExtra("userID", (int)targetId);
        intent.putExtra("total", total);
        context.startActivity(intent);
    }

    @Override
    public void showFansList(Context context, long targetId, int total) {
        LogUtils.d("showFansList");
        LogUtils.d("context = " + context);

        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, FocusFansActivity.class);
        intent.putExtra("index", 2);
        intent.putExtra("userID", (int)targetId);
        intent.putExtra("total", total);
        context.startActivity(intent);
    }

    @Override
    public void showVideoPlayer(Context context, String videoId) {
        LogUtils.d("showVideoPlayer");
        LogUtils.d("context = " + context);

        if (context == null) {
            return;
        }

        ActivityRouter.goContentActivity(context, videoId);
    }

    @Override
    public void followChanged(Context context, long targetId, String type) {
        // The notify object is assembled first, and assembling it updates SystemContext, so the
        // focus ids already match when the observers are told.
        ProxyFactory.getInstance().getUINotifyProxy().notifyUserFollowRelationObserver(assemblyFollowRelationNotify(targetId, type));
    }

    private UserFollowRelationNotify assemblyFollowRelationNotify(long targetId, String type) {
        UserFollowRelationNotify userFollowRelationNotify = new UserFollowRelationNotify();
        userFollowRelationNotify.setUserId((int)targetId);
        // Only FOLLOW_ADD counts as following; FOLLOW_REMOVE, null or any other type gives state 0
        // and removes the id. equals is called on the constant, so a null type does not throw.
        if (UserHomepageModule.FOLLOW_ADD.equals(type)) {
            userFollowRelationNotify.setRelationState(1);
            SystemContext.getInstance().addFocusId(String.valueOf(targetId));
        } else {
            userFollowRelationNotify.setRelationState(0);
            SystemContext.getInstance().removeFocusId(String.valueOf(targetId));
        }
        return userFollowRelationNotify;
    }

    @Override
    public void remindChanged(Context context, long targetId, boolean openAlert) {
        // Remind changes go straight to the class remind observer's notifyObservers rather than
        // through a dedicated notify method.
        ProxyFactory.getInstance().getUINotifyProxy().getClassRemindObserver().notifyObservers(assemblyUserRemindNotify(targetId, openAlert));
    }

    private UserRemindNotify assemblyUserRemindNotify(long targetId, boolean openAlert) {
        UserRemindNotify userRemindNotify = new UserRemindNotify();
        userRemindNotify.setUserId((int)targetId);
        userRemindNotify.setOpenLiveAlert(openAlert);
        return userRemindNotify;
    }
}
