/*
 * Implements CCLiveRouter by building Intents with id extras, starting the target activity, and
 * then applying a transition animation when the context is an Activity. Most group-entry methods
 * open GroupComponentActivity with the group id under "extra_subject_id"; they differ only in
 * extra flags and keys. gotoGroupOpenPrepareActivity does not open a fixed screen. It goes through
 * gotoGroup, which chooses between the group chat tab and the group content screen. That choice
 * uses the group-chat switch, the user's membership and the group's type or modality. The class
 * keeps no state between calls.
 */
package com.quavivik.ralnotor.live.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.business.GroupStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.module.discuss.ui.DiscussActivity;
import com.quavivik.ralnotor.module.message.ui.UserChatActivity;
import com.quavivik.ralnotor.module.tgroup.live.GroupComponentActivity;
import com.quavivik.ralnotor.module.tgroup.ui.AddGroupConfirmActivity;
import com.quavivik.ralnotor.module.tgroup.ui.AllProgramListActivity;
import com.quavivik.ralnotor.module.tgroup.ui.GroupAtActivity;
import com.quavivik.ralnotor.module.tgroup.ui.PersonCardInLiveActivity;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;

public class CCLiveRouterImpl implements CCLiveRouter {
    /**
     * When attach is a Fragment, the Fragment starts the activity and receives the result for
     * requestCode; otherwise the activity does.
     */
    @Override
    public void gotoGroupAtActivityForResult(Activity activity, int groupId, int requestCode, Object attach) {
        Intent intent = new Intent(activity, GroupAtActivity.class);
        intent.putExtra("extra_group_id", groupId);

        if (attach != null && attach instanceof Fragment) {
            ((Fragment) attach).startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }

        // The bottom animation is always applied to the activity, even when the Fragment started
        // the intent.
        AnimUtils.startActivityFromBottomAnim(activity);
    }

    @Override
    public void gotoConfirmActivity(Context context, long groupId) {
        Intent intent = new Intent();
        intent.setClass(context, AddGroupConfirmActivity.class);
        intent.putExtra("extra_group_id", groupId);
        if (context != null) {
            context.startActivity(intent);
        }
        // The slide animation is applied only when the context is an Activity; other contexts just
        // start the screen.
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    /**
     * Passes every argument through unchanged.
     */
    @Override
    public void gotoPersonCardInLiveActivity(Activity activity, long userId, int liveId, int source, int type, boolean showMicTimes, boolean isGroupOwner) {
        PersonCardInLiveActivity.startActivity(activity, userId, liveId, source, type, showMicTimes, isGroupOwner);
    }

    /**
     * The user id goes under "extra_subject_id" and the groupId argument under "extra_category".
     */
    @Override
    public void gotoUserChatActivity(Context context, long userId, int subjectDomain, int groupId) {
        Intent intent = new Intent();
        intent.putExtra("extra_subject_id", userId);
        intent.putExtra("extra_subject_domain", subjectDomain);
        intent.putExtra("extra_category", groupId);
        intent.setClass(context, UserChatActivity.class);
        // When a chat with this user already exists, FLAG_ACTIVITY_CLEAR_TOP reuses that screen in
        // the task and closes the activities above it, so no second chat screen is stacked.
        if (ProxyFactory.getInstance().getUINotifyProxy().isUserChatExist(userId)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    public void gotoAllProgramListActivity(Context context, long groupId) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_subject_id", groupId);
        Intent intent = new Intent(context, AllProgramListActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    public void gotoGroupInfoTab(Context context, long groupId) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_subject_id", groupId);
        Intent intent = new Intent(context, GroupComponentActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    /**
     * Same as the two-argument version, plus needSwitchActive under "extra_need_switch_active".
     */
    @Override
    public void gotoGroupInfoTab(Context context, long groupId, boolean needSwitchActive) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_subject_id", groupId);
        bundle.putBoolean("extra_need_switch_active", needSwitchActive);
        Intent intent = new Intent(context, GroupComponentActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    /**
     * The long named url is stored as "square_item_id".
     */
    @Override
    public void gotoGroupLiveFromSquare(Context context, long groupId, long url) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_subject_id", groupId);
        bundle.putLong("square_item_id", url);
        Intent intent = new Intent(context, GroupComponentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    public void gotoGroupLive(Context context, long groupId, boolean isActive) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_subject_id", groupId);
        // isActive is passed on as "extra_notify_start".
        bundle.putBoolean("extra_notify_start", isActive);
        Intent intent = new Intent(context, GroupComponentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    /**
     * Goes through gotoGroup, so the screen opened depends on the group-chat switch and
     * membership.
     */
    @Override
    public void gotoGroupOpenPrepareActivity(Context context, long groupId) {
        gotoGroup(context, groupId);
    }

    /**
     * Opens the same screen as gotoGroupInfoTab(context, groupId) but with a different transition:
     * enter from content, with no exit animation.
     */
    @Override
    public void gotoGroupLiveByZoomEnter(Context context, long groupId) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_subject_id", groupId);
        Intent intent = new Intent(context, GroupComponentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            act.overridePendingTransition(R.anim.live_in_from_content, R.anim.cc_uikit_nothing);
        }
    }

    @Override
    public void gotoDiscussActivity(Context context, long groupId, long discussId, String title) {

        // DiscussActivity exposes start through its Kotlin Companion object.
        DiscussActivity.Companion.start(context, groupId, discussId, title);
    }

    /**
     * For example, with group chat open the info tab opens immediately. With it closed, a
     * non-member gets the content screen. A member whose group has type 4 or modality 2 gets the
     * info tab. Any other member, or one whose lite group is not available, gets the content
     * screen.
     */
    private void gotoGroup(Context context, long groupId) {
        if (GroupStatusManager.getInstance().isGroupChatOpen()) {
            gotoGroupInfoTab(context, groupId);
            LogUtils.d("GROUP_OPTIMIZE", "isGroupChatOpen: true(goto group chat)");
            return;
        }
        if (!checkUserInGroup(groupId)) { // 不是群成员，不进入群聊
            gotoGroupContentActivity(context, groupId);
            LogUtils.d("GROUP_OPTIMIZE", "not group member(goto group content)");
        } else {
            // 群成员：只有特定群类型或形态才进入群聊，其余跳转到群内容详情
            GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerLiteGroupVo(groupId);
            if (groupVo != null && (groupVo.getGroupType() == 4 || groupVo.getModality() == 2)) {
                gotoGroupInfoTab(context, groupId);
                LogUtils.d("GROUP_OPTIMIZE", "goto group chat");
            } else {
                gotoGroupContentActivity(context, groupId);
                LogUtils.d("GROUP_OPTIMIZE", "goto group content");
            }
        }
    }

    private void gotoGroupContentActivity(Context context, long groupId) {
        // If no CCGroupRouter is registered with the bridge, nothing opens and no error is shown.
        CCGroupRouter router = BridgeServiceManager.getInstance().getService(CCGroupRouter.class);
        if (router != null) {
            router.gotoGroupContentActivity(context, groupId, false);
        }
    }

    private boolean checkUserInGroup(long groupId) {
        // Membership is checked for the currently logged-in account's user id.
        return ProxyFactory.getInstance().getUserGroupProxy().isGroupOfUser(CCAccountSDK.getInstance().getUserId(), groupId);
    }
}
