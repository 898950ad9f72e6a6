/*
 * Holds string keys for the start and end of compression in the camera and photo browser flows;
 * each value equals its constant's name.
 */
package com.quavivik.lamar.imageselector;

/**
 * @Description 相册和拍照的一些缺省常量，常量值的规则为[模块名]_[方法名]_[START/END]
 */
public class Constants {
    public static final String LamarCamera_COMPRESS_START = "LamarCamera_COMPRESS_START";
    public static final String LamarCamera_COMPRESS_END = "LamarCamera_COMPRESS_END";
    public static final String LamarPhotoBrowser_COMPRESS_START = "LamarPhotoBrowser_COMPRESS_START";
    public static final String LamarPhotoBrowser_COMPRESS_END = "LamarPhotoBrowser_COMPRESS_END";
}
