/*
 * Event that carries a ContentInfo with one of four keys, for opening, closing, refreshing or
 * reorienting live content. Listeners read the content back through getContentInfo.
 */
package com.quavivik.ralnotor.module.tgroup.live.model;

import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.presenter.Event;

@DoNotStrip
public class ContentEvent extends Event {
    public static final int CONTENT_OPEN = 1;
    public static final int CONTENT_CLOSE = 2;
    public static final int CONTENT_REFRESH = 3;
    public static final int CONTENT_ORIENTATION = 4;

    /**
     * Package-private, so code in this package can swap the payload after construction.
     */
    ContentInfo contentInfo;

    public ContentEvent(int key, ContentInfo contentInfo) {
        super(key);
        this.contentInfo = contentInfo;
    }

    public ContentInfo getContentInfo() {
        return contentInfo;
    }
}
