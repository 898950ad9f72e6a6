/*
 * Notification object holding one mutable Boolean, isOnlyTeacher, set at construction.
 */
package com.quavivik.ralnotor.danmu.ui.vo

class SubscribeOnlyTeacherNotifyVo(var isOnlyTeacher: Boolean)
