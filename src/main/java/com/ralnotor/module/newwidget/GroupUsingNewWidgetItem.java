package com.ralnotor.module.newwidget;

/** 使用中的小站: the type of a widget in use **/
public final class GroupUsingNewWidgetItem {

    /*package*/ final int widgetType;

    public GroupUsingNewWidgetItem(
            int widgetType) {
        this.widgetType = widgetType;
    }

    public int getWidgetType() {
        return widgetType;
    }

    @Override
    public String toString() {
        return "GroupUsingNewWidgetItem{" + "widgetType=" + widgetType + "}";
    }
}
