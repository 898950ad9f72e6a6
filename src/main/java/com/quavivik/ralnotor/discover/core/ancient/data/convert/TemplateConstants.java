/*
 * List item view type ids and card type strings for the templates. Content item types sit just
 * above the 1000 offset, while grid items use 200 and 201 and the banner item uses 10001.
 * TYPE_CARD_GRID_THREE and TYPE_CARD_TRIPLE_COLUMN hold the same string, so anything keyed by that
 * string cannot tell them apart.
 */
package com.quavivik.ralnotor.discover.core.ancient.data.convert;

/**
 * 模板相关常量
 */
public class TemplateConstants {
    /**
     * 列表项的样式类型
     */
    public static final int TYPE_ITEM_CONTENT_ITEM_OFFSET = 1000;
    /**
     * Ids are grouped by tens, such as 101x for programs, 102x for custom and 103x for users. Each
     * must stay unique, or two item styles would share one type id.
     */
    public static final int TYPE_ITEM_CONTENT_ITEM_CUSTOM = 1021;
    public static final int TYPE_ITEM_CONTENT_ITEM_PROGRAM_LIVE = 1011;
    public static final int TYPE_ITEM_CONTENT_ITEM_PROGRAM_TRAILER = 1012;
    public static final int TYPE_ITEM_CONTENT_ITEM_PROGRAM_REVIEW = 1013;
    public static final int TYPE_ITEM_CONTENT_ITEM_USER = 1031;
    public static final int TYPE_ITEM_CONTENT_ITEM_GROUP = 1041;
    public static final int TYPE_ITEM_CONTENT_ITEM_PROJECT = 1051;
    public static final int TYPE_ITEM_CONTENT_HEAD = 1061;
    public static final int TYPE_ITEM_CONTENT_FOOTER = 1062;

    /**
     * Trend headers carry on the series at 1071 to 1073, and the guess-like header sits apart at
     * 1085.
     */
    public static final int TYPE_ITEM_TREND_HEADER = 1071;
    public static final int TYPE_ITEM_TREND_HEADER_LIVE = 1072;
    public static final int TYPE_ITEM_TREND_HEADER_CONTENT_LIST = 1073;
    public static final int TYPE_ITEM_TREND_GUESS_LIKE_HEADER = 1085;

    //3等分
    public static final String TYPE_CARD_GRID_THREE = "container-threeColumn";
    //4等分
    public static final String TYPE_CARD_GRID_FOUR = "container-fourColumn";
    //3等分
    public static final String TYPE_CARD_TRIPLE_COLUMN = "container-threeColumn";
    //横向卡片
    public static final String TYPE_CARD_CONTENT = "container-flow";
    //Banner卡片
    public static final String TYPE_CARD_BANNER = "container-banner";


    /**
     * These fall outside the 1000-range content series: 200 and 201 are below the offset and 10001
     * is far above it.
     */
    public static final int TYPE_ITEM_GRID_TOP_IMAGE_BOTTOM_TEXT_ITEM = 200;
    public static final int TYPE_ITEM_GRID_LEFT_IMAGE_RIGHT_TEXT_ITEM = 201;
    public static final int TYPE_ITEM_BANNER_ITEM = 10001;
}
