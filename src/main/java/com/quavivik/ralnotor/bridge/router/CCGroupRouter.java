/*
 * Navigation contract for group screens: materials, content, notices, invitations, join requests,
 * member and user cards, editing, categories, blacklist, rich-text editing, creation and detail.
 */
package com.quavivik.ralnotor.bridge.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public interface CCGroupRouter {

    /**
     * 圈子材料页面
     */
    void gotoGroupMaterialWebActivity(Context context, long groupId, boolean isAdmin, Map<String,String> params);

    /**
     * Overload without the admin flag and the params map.
     */
    void gotoGroupMaterialWebActivity(Context context, long groupId);

    void gotoGroupContentActivity(Context context, long groupId);

    void gotoGroupContentActivity(Context context, long groupId, boolean isEmpty);

    /**
     * Takes no group ID, unlike most methods here, and gotoGroupMemberActivity likewise takes only
     * a tab position.
     */
    void gotoGroupNoticeList(Context context);

    void gotoGroupInviteCard(Context context, long groupId, int type, long programId);

    void gotoInviteJoinGroup(Context context, String token);

    void gotoRequestJoinGroup(Context context, String token);

    void gotoGroupUserCardActivityForResult(Context context, long groupId, long uidInGroup, String nickName, int requestCode);

    void gotoGroupProgramActivity(Context context, long groupId, String tagName);

    void gotoGroupMemberActivity(Context context, int tabPosition);

    /**
     * groupId is an int in this method and in gotoGroupCategoryActivityForResult but a long
     * elsewhere in this interface, so callers holding a long must narrow it.
     */
    void gotoGroupInfoEditActivityForResult(Activity context, int requestCode, int groupId);

    void gotoGroupCategoryActivityForResult(Activity activity, int requestCode, int groupId, int groupCategory);

    void gotoBlackListActivity(Context context, long groupId, String nickName);

    void gotoRichTextEditorOfGroup(Context context, Bundle bundle);

    void gotoCreateGroup(Activity activity, boolean finish);

    void gotoGroupDetail(Context context, long groupId);
}
