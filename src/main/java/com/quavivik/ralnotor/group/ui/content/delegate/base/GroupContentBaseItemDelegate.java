/*
 * Shared base for the group content delegates: it keeps the context and an optional shared view
 * pool, and offers isManager, which looks up the current user's identity in the group through
 * GroupServiceImpl.
 */
package com.quavivik.ralnotor.group.ui.content.delegate.base;

import android.content.Context;
import android.content.res.Resources;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnotor.module.group.GroupSelfInfo;
import com.ralnotor.module.group.UserInfo;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.widget.adapterdelegate.AdapterDelegate;

public abstract class GroupContentBaseItemDelegate extends AdapterDelegate<GroupContentGroupBaseVo> {
    protected Context mContext;
    protected RecyclerView.RecycledViewPool mViewPool;

    public GroupContentBaseItemDelegate(Context context) {
        // The one-argument constructor leaves mViewPool null.
        this(context, null);
    }

    public GroupContentBaseItemDelegate(Context context, RecyclerView.RecycledViewPool viewPool) {
        mContext = context;
        mViewPool = viewPool;
    }

    protected Resources getResource() {
        return this.mContext.getResources();
    }

    private int getUserIdentity(long mGroupId) {
        GroupSelfInfo groupSelfInfo = GroupServiceImpl.INSTANCE.getGroupSelfInfo(mGroupId);
        UserInfo userInfo = null;
        if (groupSelfInfo != null) {
            userInfo = groupSelfInfo.getUser();
        }
        // Missing self info or a missing user yields 255; otherwise the long identity is narrowed
        // to int.
        return userInfo != null ? (int) userInfo.getIdentity() : 255;
    }

    protected boolean isManager(long mGroupId) {
        // The 255 fallback matches none of the listed values, so a user with no self info is never
        // a manager.
        int mIdentity = getUserIdentity(mGroupId);
        // identities 1 to 4 have management rights in the group
        return (mIdentity == 2
                || mIdentity == 1
                || mIdentity == 3
                || mIdentity == 4);
    }
}
