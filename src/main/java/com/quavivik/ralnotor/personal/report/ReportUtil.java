/*
 * Turns an integer share type code into the page-type string that share reports carry, using the
 * TYPE_SHARE_ constants.
 */
package com.quavivik.ralnotor.personal.report;

public class ReportUtil {
    /**
     * Each listed code picks one constant, and any other code falls through the switch. For
     * example, 103 gives "review" and 1 gives "users", while 3, 0 or 109 match no case. Note that
     * both 2 and the separate VALUE_GROUP constant produce the text "group".
     */
    public static String getSharePageType(int type) {
        // An unlisted code returns this initial empty string, so the result is never null.
        String pageType = "";
        switch (type) {
            case 1:
                pageType = PersonalParameterConst.TYPE_SHARE_CARD;
                break;
            case 2:
                pageType = PersonalParameterConst.TYPE_SHARE_GROUP;
                break;
            case 4:
                pageType = PersonalParameterConst.TYPE_SHARE_GROUPZONE;
                break;
            case 5:
                pageType = PersonalParameterConst.TYPE_SHARE_GROUPINTRO;
                break;
            case 101:
                pageType = PersonalParameterConst.TYPE_SHARE_ANNOUNCE;
                break;
            case 102:
                pageType = PersonalParameterConst.TYPE_SHARE_LIVE;
                break;
            case 103:
                pageType = PersonalParameterConst.TYPE_SHARE_REVIEW;
                break;
            case 104:
                pageType = PersonalParameterConst.TYPE_SHARE_MENU_LIST;
                break;
            case 105:
                pageType = PersonalParameterConst.TYPE_SHARE_THREAD;
                break;
            case 106:
                pageType = PersonalParameterConst.TYPE_SHARE_ASSIGNMENT;
                break;
            case 107:
                pageType = PersonalParameterConst.TYPE_SHARE_ASSIGNMENT_BEIYAN;
                break;
            case 108:
                pageType = PersonalParameterConst.TYPE_SHARE_WEIKE_LESSON;
                break;
        }

        return pageType;
    }
}
