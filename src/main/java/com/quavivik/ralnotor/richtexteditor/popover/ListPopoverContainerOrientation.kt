package com.quavivik.ralnotor.richtexteditor.popover

/**
 * 列表容器布局方向的枚举
 */
enum class ListPopoverContainerOrientation {
    /**
     * Two layout axes for the list popover container.
     */
    HORIZONTAL,//水平
    VERTICAL//垂直
}
