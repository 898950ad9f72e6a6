/*
 * Implements DiscoverModule's navigation callbacks by forwarding each one to an app helper: user
 * homepage, group chat, group detail, content detail from a scheme string, and the index screen.
 * DiscoverProcessor creates one of these for each DiscoverModule it builds.
 */
package com.quavivik.ralnotor.module.discover.content;

import android.content.Context;

import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.discovery.DiscoverModule;
import com.quavivik.ralnotor.module.person.homepage.HomepageUtils;
import com.quavivik.ralnotor.module.tgroup.util.GroupOpenUtil;

public class DiscoverAdapter implements DiscoverModule.OnDiscoverAdapter
{
    @Override
    public void gotoUserHomepage(Context context, long uid)
    {
        // 进入用户主页
        HomepageUtils.startUserHomePage(context, uid, -1);
    }

    @Override
    public void gotoGroupChat(Context context, long groupId)
    {
        GroupOpenUtil.openGroup(context, groupId, null);
    }

    @Override
    public void gotoGroupDetail(Context context, long groupId)
    {
        // Group detail opens the group material web activity, not the chat screen that
        // gotoGroupChat opens.
        ActivityRouter.goToGroupMaterialWebActivity(context, groupId);
    }

    @Override
    public void gotoContentDetail(Context context, String schemeContent)
    {
        ActivityRouter.goContentActivity(context, schemeContent);
    }

    @Override
    public void backtoDiscoverIndex(Context context)
    {
        ActivityRouter.goIndexActivity(context, 1);
    }
}
