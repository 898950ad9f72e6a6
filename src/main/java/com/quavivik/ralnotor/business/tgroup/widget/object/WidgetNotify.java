package com.quavivik.ralnotor.business.tgroup.widget.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

/**
 * A toast that a widget asks the live to show.
 */
@DoNotStrip
public class WidgetNotify {

    private String title;
    private String content;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }
}
