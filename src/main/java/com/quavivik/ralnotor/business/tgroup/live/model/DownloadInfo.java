/*
 * Plain carrier for a download url and its key.
 */
package com.quavivik.ralnotor.business.tgroup.live.model;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class DownloadInfo {
    public String url;
    public String key;
}
