/*
 * Callback that receives the identity id chosen when changing a member's role.
 */
package com.quavivik.ralnotor.group.listener;

/**
 * 班级修改身份权限监听
 */
public interface OnTGroupMemberModifyAuthorityListener {

    void modifyUserIdentity(int identityId);
}
