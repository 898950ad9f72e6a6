/*
 * Collects the codes used to tell apart content types, room list sort rules, recommend and floor
 * types, and card and cell view types. Content and rule codes are strings, while most cell and
 * card view types are plain ints. Several card type strings are built as a shared prefix plus the
 * simple name of a card class. A card class rename therefore changes the type string at run time,
 * which any data keyed by the old string would no longer match.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel;

import com.quavivik.ralnotor.discover.core.findclass.card.CustomBgLinearScrollCard;
import com.quavivik.ralnotor.discover.core.trend.card.CustomBannerCard;
import com.quavivik.ralnotor.discover.core.trend.card.GroupRankBannerCard;
import com.quavivik.ralnotor.discover.core.trend.card.IconLinearScrollCard;
import com.quavivik.ralnotor.discover.core.trend.card.WithHeaderLinearScrollCard;

public class ContentTypeConstants {

    /**
     * Content types are digit strings, so they must be compared as strings, with equals rather
     * than as numbers.
     */
    public static final String CONTENT_TYPE_LIVE = "0";

    public static final String CONTENT_TYPE_PROGRAM = "1";

    public static final String CONTENT_TYPE_PROGRAM_LIST = "2";

    public static final String CONTENT_TYPE_GROUP = "3";

    public static final String CONTENT_TYPE_TEACHER = "4";

    public static final String CONTENT_TYPE_PROJECT = "5";

    public static final String CONTENT_TYPE_GROUP_RANK = "6";

    public static final String CONTENT_TYPE_COMMENT = "7";

    public static final String CONTENT_TYPE_FISSION = "8";

    /**
     * Filter and find class banner use codes far outside the 0 to 8 run, so a new content type
     * needs a code that none of these already uses.
     */
    public static final String CONTENT_TYPE_FILTER = "109";

    public static final String CONTENT_TYPE_FIND_CLASS_BANNER = "3009";

    /**
     * 房间列表排序规则 1:价低者得
     */
    public static final String RULE_TYPE_PRICE_LOW = "1";

    /**
     * 房间列表排序规则 2:直播人气
     */
    public static final String RULE_TYPE_LIVE = "2";

    /**
     * 房间列表排序规则 3:最受欢迎
     */
    public static final String RULE_TYPE_RESERVE = "3";

    /**
     * 房间列表排序规则 4:裂变
     */
    public static final String RULE_TYPE_FISSION = "4";

    /**
     * 房间列表排序规则 5:最新开课
     */
    public static final String RULE_TYPE_LIVE_NEW = "5";

    /**
     * Recommend types are container or divider names, not numeric codes.
     */
    public static final String RECOMMEND_TYPE_PROJECT = "container-onePlusN";

    public static final String RECOMMEND_TYPE_HEADER_DIVIDER = "header_divider";

    public static final String RECOMMEND_TYPE_FOOTER_DIVIDER = "footer_divider";

    /**
     * Floor codes are a separate set: "1" here is the same string as CONTENT_TYPE_PROGRAM, so the
     * value alone cannot say which kind of code it is.
     */
    public static final String FLOOR_TYPE_RANK = "1";

    public static final String FLOOR_TYPE_COMMENT = "3";

    public static final int RANK_PAGE_COUNT = 3;

    /**
     * Joined to a card class name, e.g. CustomBannerCard gives "cc_card_CustomBannerCard".
     */
    private static final String CARD_PREFIX = "cc_card_";
    private static final String CELL_PREFIX = "cc_cell_";

    /**
     * card --> LinearScrollBinding
     */
    public static final String TYPE_CARD_LINEAR_SCROLL_CARD = CARD_PREFIX + WithHeaderLinearScrollCard.class.getSimpleName();

    /**
     * card --> CustomBannerBinding
     */
    public static final String TYPE_CARD_BANNER_CARD_CUSTOM = CARD_PREFIX + CustomBannerCard.class.getSimpleName();

    /**
     * card --> LinearScrollCardIconBinding
     */
    public static final String TYPE_CARD_LINEAR_SCROLL_CARD_ICON = CARD_PREFIX + IconLinearScrollCard.class.getSimpleName();

    /**
     * card --> GroupRankBannerBinding
     */
    public static final String TYPE_CARD_BANNER_CARD_GROUP_RANK = CARD_PREFIX + GroupRankBannerCard.class.getSimpleName();

    /**
     * card --> LinearScrollViewBinding，带背景的横向滑动fragment
     */
    public static final String TYPE_CARD_FILTER_SCROLL_VIEW = CARD_PREFIX + CustomBgLinearScrollCard.class.getSimpleName();

    /**
     * cell --> CustomBannerItemBinding
     */
    public static final int TYPE_CELL_BANNER_ITEM = 11;

    /**
     * cell --> GroupRankBannerItemBinding
     */
    public static final int TYPE_CELL_GROUP_RANK_BANNER_ITEM = 12;

    /**
     * cell --> GroupRankBannerItemBinding
     */
    public static final int TYPE_CELL_GROUP_RESERVE_BANNER_ITEM = 13;

    /**
     * cell --> GroupRankBannerItemBinding
     */
    public static final int TYPE_CELL_DSP_BANNER_ITEM = 14;

    /**
     * cell --> the cell in CardBannerGridView one ,left
     */
    public static final int TYPE_CELL_BANNER_PROJECT_ITEM_LEFT = 31;

    /**
     * cell --> the cell in CardBannerGridView one ,right
     */
    public static final int TYPE_CELL_BANNER_PROJECT_ITEM_RIGHT = 32;

    /**
     * cell --> the cell in CardBannerGridView two ,left
     */
    public static final int TYPE_CELL_DSP_BANNER_PROJECT_ITEM_LEFT = 33;

    /**
     * cell --> the cell in CardBannerGridView two ,right
     */
    public static final int TYPE_CELL_DSP_BANNER_PROJECT_ITEM_RIGHT = 34;

    /**
     * cell --> LinearScrollCardIconItemBinding
     */
    public static final int TYPE_CELL_LINEAR_SCROLL_CARD_ICON = 41;

    /**
     * cell --> cellIconFour
     */
    public static final int TYPE_CELL_ICON_FOUR = 51;

    /**
     * cell --> LiveContentItem
     */
    public static final String TYPE_CELL_CONTENT_PRICE_LOW = "type_cell_content_price_low";

    /**
     * Ad variant of the price-low content cell type, kept as its own string so it can map to a
     * different view than the plain one.
     */
    public static final String TYPE_CELL_CONTENT_PRICE_LOW_AD = "type_cell_content_price_low_ad";

    /**
     * Uses a literal name rather than a class name, so it stays "cc_card_CustomBannerView" even if
     * card classes are renamed.
     */
    public static final String TYPE_CARD_BANNER_CARD_VIEW = CARD_PREFIX + "CustomBannerView";

    /**
     * cell --> LiveContentItem
     */
    public static final int TYPE_CELL_PROMOTION = 67;

    /**
     * card --> BannerCardBinding
     */
    public static final int TYPE_CARD_BANNER_CARD = 1;

    /**
     * card --> FiveColumnCardBinding
     */
    public static final int TYPE_CARD_FIVE_COLUMN_CARD = 2;

    /**
     * card --> GroupRankBannerBinding
     */
    public static final String TYPE_CARD_GROUP_RANK_BANNER_CARD_VIEW = CARD_PREFIX + "GroupRankBannerView";

    /**
     * card --> CardFour--footer，类型同时为floor楼层类型
     */
    public static final int TYPE_CARD_FOUR_FOOTER = 2075;

    /**
     * 房间列表item左侧入口,cell --> ChannelExtensionItemBinding
     */
    public static final int TYPE_FIND_CLASS_EXTENSION_CELL_LEFT = 2068;

    /**
     * 房间列表item右侧入口,cell --> ChannelExtensionItemBinding
     */
    public static final int TYPE_FIND_CLASS_EXTENSION_CELL_RIGHT = 2069;

    /**
     * 房间列表filter Header,cell --> FilterItemBinding
     */
    public static final int TYPE_FIND_CLASS_FILTER_HEADER = 2070;

    /**
     * 房间列表filter 标签层,cell --> FilterItemViewLayout
     */
    public static final int TYPE_FIND_CLASS_FILTER_TAG_ITEM = 2071;

    /**
     * 房間列表filter 更多层,cell --FilterItemListBoardLayout
     */
    public static final int TYPE_FIND_CLASS_FILTER_SUB_ITEM = 2072;

    /**
     * 房間列表filter 结果为空后引导清除用户设置,cell --> FilterClearTipView
     */
    public static final int TYPE_FIND_CLASS_FILTER_EMPTY_VIEW = 2073;

    /**
     * 发现课程 平板banner
     */
    public static final int TYPE_FIND_CLASS_TABLET_BANNER_VIEW = 2074;

    /**
     * Banner icon content types are ints, unlike the string content types above, so they are
     * matched against a different kind of value.
     */
    public static final int CONTENT_TYPE_BANNER_ICON_TWO = 22;

    public static final int CONTENT_TYPE_BANNER_ICON = 21;

    /**
     * Key name under which a user tag id is passed.
     */
    public static final String KEY_USER_TAG_ID = "userTagId";

    /**
     * Int content type for DSP entries, set well apart from the small banner icon codes.
     */
    public static final int CONTENT_TYPE_DSP = 99;

    /**
     * card --> CommentListBinding
     */
    public static final int TYPE_CARD_COMMENT_CELL_VIEW = 61;

    /**
     * Values 61 to 67 run in sequence from TYPE_CARD_COMMENT_CELL_VIEW up to TYPE_CELL_PROMOTION.
     * The int constants in this class are all distinct, so a new view type needs a number not
     * already taken here.
     */
    public static final int TYPE_CARD_COMMENT_CELL_HEADER_VIEW = 62;

    public static final int TYPE_CARD_BOTTOM_RIGHT_CELL_FOOTER_VIEW = 63;

    /**
     * The three rank cell views match the live, reserve and fission sort rules by name.
     */
    public static final int TYPE_CARD_RANK_LIVE_CELL_VIEW = 64;

    public static final int TYPE_CARD_RANK_RESERVE_CELL_VIEW = 65;

    public static final int TYPE_CARD_RANK_FISSION_CELL_VIEW = 66;

    /**
     * String container type, while its footer, TYPE_CARD_FOUR_FOOTER, is the int 2075.
     */
    public static final String TYPE_CARD_FOUR = "container-fourColumn";

    /**
     * Key under which a cell's original position is stored.
     */
    public static final String KEY_CELL_POSITION = "cell_origin_position";
}
