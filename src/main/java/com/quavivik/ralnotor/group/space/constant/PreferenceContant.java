/*
 * Names the shared-preferences file for the group space and the keys kept in it. These are a flag
 * for the first hint about adding a notice and two red-dot markers for assignment tasks, one for
 * published work and one for the user's own work.
 */
package com.quavivik.ralnotor.group.space.constant;

public class PreferenceContant {

    /** 最新版本提示添加公告常量 */
    public static final String KEY_FIRST_ADD_NEWER_NOTICE = "first_add_newer_notice";

    /**
     * This is the file name used for these preferences. A key is only an entry name inside a file,
     * so the same key stored under a different file name would be a separate entry.
     */
    public static final String SP_NAME = "group_space";

    /**
     * 额外数据 - 发布作业负责人类型红点
     */
    public static final String KEY_ASSIGNMENT_MANAGE_TASK_HOT
            = "key_assignment_manage_task_hot";

    /**
     * 额外数据 - 我的作业负责人类型红点
     */
    public static final String KEY_ASSIGNMENT_MYSELF_TASK_HOT
            = "key_assignment_myself_task_hot";

}
