/*
 * A public-field holder that pairs a key and a local File with an upload URL string.
 */
package com.quavivik.ralnotor.model.business;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.File;

@DoNotStrip
public class PictureUpLoadVo {
    public String key;
    public File file;
    public String uploadSuccessUrl;
}
