package com.quavivik.ralnotor.report;

/**
 * Values of the gift package's BI events (the discover page's gift bubble and dialog): the
 * page's theme ("modal"), the kind of each gift ("gifttype") and why the dialog popped up ("type").
 * The event names and the other keys stand in com.quavivik.ralnotor.utils.BIParameterConst.
 */
public class BIParameterConst {

    /** A gift's itemType: 1 a group, 2 a course, 3 a subject page, 4 a promotion. */
    public static String getGiftItemType(int itemType) {
        switch (itemType) {
            case 1:
                return "group";
            case 2:
                return "course";
            case 3:
                return "topic";
            case 4:
                return "promotion";
            default:
                return String.valueOf(itemType);
        }
    }

    /** The theme of the gift page, as the server numbers it. */
    public static String getModalType(int themeType) {
        return String.valueOf(themeType);
    }

    /** Why the gift dialog popped up, as the server numbers it. */
    public static String getPopUpReason(int popUpReason) {
        return String.valueOf(popUpReason);
    }
}
