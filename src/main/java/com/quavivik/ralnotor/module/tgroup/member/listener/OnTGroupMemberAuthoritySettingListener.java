/*
 * Callback that sets a user's listen, speak and control authority types in a group.
 */
package com.quavivik.ralnotor.module.tgroup.member.listener;

/**
 * 权限设置回调接口
 *
 */

public interface OnTGroupMemberAuthoritySettingListener {
    void setGroupAuthority(String userId, int listenType, int speakType, int controlType);
}
