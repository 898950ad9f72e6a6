package com.quavivik.ralnotor.weike.constant;

/**
 * 微课其他配置信息
 */

public class CCWeikeConfig
{
    /**
     * 文件上传路径
     */
    public static final String UPLOAD_PATH = "/file/v1/upload_image?type=weike";

    /**
     * 文件上传路径 --- 音频
     */
    public static final String UPLOAD_AUDIO_PATH = "/file/v1/audio?type=weike";

}
