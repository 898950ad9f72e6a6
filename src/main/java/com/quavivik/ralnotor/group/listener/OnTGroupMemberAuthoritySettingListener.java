/*
 * Callback that receives the group's chosen join, price, visibility and search settings.
 */
package com.quavivik.ralnotor.group.listener;

/**
 * 班级权限界面监听
 *
 */
public interface OnTGroupMemberAuthoritySettingListener {
    void setGroupAuthority (String stuAllowAddSec ,int verifyType, int price, int isPublic, boolean searchable, boolean lowestPrice);
}
