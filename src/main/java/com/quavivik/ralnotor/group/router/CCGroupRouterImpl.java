/*
 * Implements CCGroupRouter by turning each navigation call into an explicit Intent aimed at a
 * group-feature screen, attaching ids and options as extras, and starting it from the given
 * Context. Where the context is an Activity, most methods then apply a right-slide transition
 * through AnimUtils, which takes an Activity; a plain Context launches without it. Extra keys are
 * string literals written inline, so changing a literal changes the key the value is stored under.
 * Two launches are handed to static start helpers on the target screens instead of building an
 * Intent here.
 */
package com.quavivik.ralnotor.group.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavivik.ralnotor.bridge.router.CCGroupRouter;
import com.quavivik.ralnotor.business.group.object.SerializableMap;
import com.quavivik.ralnotor.group.ui.BlackListActivity;
import com.quavivik.ralnotor.group.ui.CreateEditGroupActivity;
import com.quavivik.ralnotor.group.ui.GroupCategoryActivity;
import com.quavivik.ralnotor.group.ui.GroupIntroWebActivity;
import com.quavivik.ralnotor.group.ui.GroupInviteActivity;
import com.quavivik.ralnotor.group.ui.GroupMemberActivity;
import com.quavivik.ralnotor.group.ui.GroupNoticeActivity;
import com.quavivik.ralnotor.group.ui.GroupProgramActivity;
import com.quavivik.ralnotor.group.ui.GroupRequestActivity;
import com.quavivik.ralnotor.group.ui.GroupSettingActivity;
import com.quavivik.ralnotor.group.ui.GroupUserCardActivity;
import com.quavivik.ralnotor.group.ui.SelectGroupTypeActivity;
import com.quavivik.ralnotor.group.ui.content.GroupContentActivity;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;

import java.util.Map;

public class CCGroupRouterImpl implements CCGroupRouter {

    @Override
    public void gotoGroupMaterialWebActivity(Context context, long groupId) {
        Intent intent = new Intent();
        intent.setClass(context, GroupIntroWebActivity.class);
        // The extra key comes from a getter on the web screen's companion object instead of a
        // literal.
        intent.putExtra(GroupIntroWebActivity.Companion.getKEY_GROUP_ID(), groupId);
        if (null != context) {
            context.startActivity(intent);
        }
        // The transition helper accepts only an Activity, so the instanceof test skips it for
        // application or service contexts.
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    public void gotoGroupMaterialWebActivity(Context context, long groupId, boolean isHideBottom, Map<String, String> params) {
        Intent intent = new Intent();
        intent.setClass(context, GroupIntroWebActivity.class);
        intent.putExtra(GroupIntroWebActivity.Companion.getKEY_GROUP_ID(), groupId);
        intent.putExtra(GroupIntroWebActivity.Companion.getKEY_HIDE_OPERATION_BTN(), isHideBottom);
        // The params map is wrapped in a SerializableMap so it can travel as one extra; when
        // params is null or empty, no map extra is added at all.
        if (params != null && params.size() > 0) {
            SerializableMap map = new SerializableMap();
            map.setMap(params);
            intent.putExtra(GroupIntroWebActivity.Companion.getKEY_EXTRA_MAP(), map);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    public void gotoGroupInviteCard(Context context, long groupId, int source, long inviteUserId) {
    }

    /**
     * Uses startActivityForResult so the chosen category comes back to the caller's result
     * callback under requestCode; pageIndex travels as "category_id".
     */
    @Override
    public void gotoGroupCategoryActivityForResult(Activity context, int pageIndex, int grpType, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, GroupCategoryActivity.class);
        intent.putExtra("category_id", pageIndex);
        intent.putExtra("extra_group_type", grpType);
        context.startActivityForResult(intent, requestCode);
        AnimUtils.startActivityFromRightAnim(context);
    }

    @Override
    public void gotoGroupInfoEditActivityForResult(Activity context, int groupId, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, CreateEditGroupActivity.class);
        // groupId is an int here, so the extra is stored as an int, unlike the long group ids
        // other methods send under the same "extra_group_id" key.
        intent.putExtra("extra_group_id", groupId);
        // 2: edit an existing group
        intent.putExtra("extra_operate_type", 2);
        context.startActivityForResult(intent, requestCode);
        AnimUtils.startActivityFromRightAnim(context);
    }

    @Override
    public void gotoBlackListActivity(Context context, long memberId, String groupName) {
        Intent intent = new Intent();
        intent.setClass(context, BlackListActivity.class);
        intent.putExtra("extra_subject_id", memberId);
        intent.putExtra("extra_add_black_reason", groupName);
        // NEW_TASK is set regardless of the context's type, which lets this screen start from a
        // non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (null != context) {
            context.startActivity(intent);
        }
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    public void gotoGroupUserCardActivityForResult(Context context, long groupId, long userId, String ext, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, GroupUserCardActivity.class);
        intent.putExtra("extra_group_id", groupId);
        intent.putExtra("extra_user_id", userId);
        if (!TextUtils.isEmpty(ext)) {
            intent.putExtra("extra_group_user_card", ext);
        }
        // Only an Activity can receive a result, so a plain Context falls back to a NEW_TASK
        // launch and requestCode is never used.
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, requestCode);
            AnimUtils.startActivityFromRightAnim((Activity) context);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void gotoGroupMemberActivity(Context context, int groupId) {
        Intent intent = new Intent();
        intent.setClass(context, GroupMemberActivity.class);
        intent.putExtra("extra_group_id", groupId);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    public void gotoGroupProgramActivity(Context context, long groupId, String title) {
        Intent intent = new Intent();
        intent.setClass(context, GroupProgramActivity.class);
        intent.putExtra("extra_group_id", groupId);
        // The title string is stored under the key "extra_capture_bitmap"; no transition is played
        // for this screen.
        intent.putExtra("extra_capture_bitmap", title);
        if (null != context) {
            context.startActivity(intent);
        }
    }

    @Override
    public void gotoGroupDetail(Context context, long groupId) {
        // Extras, flags and animation for the settings screen are left to its own start helper.
        GroupSettingActivity.Companion.start(context, groupId);
    }

    @Override
    public void gotoCreateGroup(Activity activity, boolean isGradeGroup) {
        SelectGroupTypeActivity.start(activity, isGradeGroup);
    }

    @Override
    public void gotoRichTextEditorOfGroup(Context context, Bundle bundle) {
    }

    @Override
    public void gotoGroupContentActivity(Context context, long groupId) {
        // The two-argument form always sends false for forbidding auto-join and uses the
        // no-animation helper, and unlike the three-argument form it adds no NEW_TASK flag.
        Intent intent = new Intent(context, GroupContentActivity.class);
        intent.putExtra("extra_group_id", groupId);
        intent.putExtra("group_content_forbid_auto_join_live", false);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityNoAnim((Activity) context);
        }
    }

    @Override
    public void gotoGroupContentActivity(Context context, long groupId, boolean forbidAutoJoinLive) {
        Intent intent = new Intent(context, GroupContentActivity.class);
        intent.putExtra("extra_group_id", groupId);
        intent.putExtra("group_content_forbid_auto_join_live", forbidAutoJoinLive);
        // The type check is evaluated once and drives both decisions: add NEW_TASK for a plain
        // Context, animate only for an Activity.
        boolean isActivity = context instanceof Activity;
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (isActivity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    public void gotoGroupNoticeList(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GroupNoticeActivity.class);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    public void gotoRequestJoinGroup(Context context, String deatilCode) {
        Intent intent = new Intent();
        intent.setClass(context, GroupRequestActivity.class);
        // The request and invite screens both take the code under the same "extra_detail" key and
        // differ only in the target class.
        intent.putExtra("extra_detail", deatilCode);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    public void gotoInviteJoinGroup(Context context, String deatilCode) {
        Intent intent = new Intent();
        intent.setClass(context, GroupInviteActivity.class);
        intent.putExtra("extra_detail", deatilCode);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }
}
