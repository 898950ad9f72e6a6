/*
 * Pairs a widget's owner and key (WidgetInfoVo) with its common scene and business info
 * (WidgetCommonInfo); both references start null.
 */
package com.quavivik.ralnotor.business.tgroup.widget.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class WidgetFullObject {
    /**
     * Each of the two objects holds its own widget key, and nothing here keeps the two in step.
     */
    private WidgetInfoVo widgetInfoVo;
    private WidgetCommonInfo widgetCommonInfo;

    public WidgetInfoVo getWidgetInfoVo() {
        return widgetInfoVo;
    }

    public void setWidgetInfoVo(WidgetInfoVo widgetInfoVo) {
        this.widgetInfoVo = widgetInfoVo;
    }

    public WidgetCommonInfo getWidgetCommonInfo() {
        return widgetCommonInfo;
    }

    public void setWidgetCommonInfo(WidgetCommonInfo widgetCommonInfo) {
        this.widgetCommonInfo = widgetCommonInfo;
    }
}
