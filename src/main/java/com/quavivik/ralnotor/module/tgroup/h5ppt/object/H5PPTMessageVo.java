package com.quavivik.ralnotor.module.tgroup.h5ppt.object;

/**
 * h5 ppt 要发给群内其他人的动画消息，data 原样转发
 */
public class H5PPTMessageVo extends H5PPTBaseVo<Object> {
}
