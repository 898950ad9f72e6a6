/*
 * Callback that receives a user's new identity as an integer.
 */
package com.quavivik.ralnotor.module.tgroup.member.listener;

/**
 * 修改权限回调接口
 *
 */

public interface OnTGroupMemberModifyAuthorityListener {
    void modifyUserIdentity(int identity);
}
