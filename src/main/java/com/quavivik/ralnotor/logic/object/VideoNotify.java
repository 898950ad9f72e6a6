package com.quavivik.ralnotor.logic.object;

/**
 * 视频通知
 */
public class VideoNotify {
}
