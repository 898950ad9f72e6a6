/*
 * Notification object holding one mutable Long, progress, set at construction.
 */
package com.quavivik.ralnotor.danmu.ui.vo

class SubscribeProgressChangeNotifyVo(var progress: Long)
