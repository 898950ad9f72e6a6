/*
 * Public fields with no accessors: the file to upload, the url returned on success, and a key.
 */
package com.quavivik.ralnotor.vo;

import java.io.File;

public class PictureUpLoadVo
{
    /**
     * 文件
     */
    public File file;
    /**
     * 上传成功返回的 url
     */
    public String uploadSuccessUrl;
    public String key;
}
