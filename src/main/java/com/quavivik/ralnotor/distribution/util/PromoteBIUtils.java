/*
 * Holds constant event names, parameter keys and parameter values, grouped in three nested holder
 * classes; it has no behaviour of its own.
 */
package com.quavivik.ralnotor.distribution.util;

public class PromoteBIUtils {
    /**
     * Each value is an exact string, so changing one changes the name every caller passes on.
     */
    public static class EventName {
        public static final String DISTRIBUTION_COMMODITY_CLICK = "Distribution_Commodity_Click";

        public static final String DISTRIBUTION_COMMODITY_CHOOSEDISTRIBUTOR = "Distribution_Commodity_ChooseDistributor";

        public static final String DISTRIBUTION_INVITE_APPLY = "Distribution_Invite_Apply";

        public static final String DISTRIBUTION_DISTRIBUTOR_AGREE_CLICK = "Distribution_Distributor_Agree_Click";

        public static final String DISTRIBUTION_DISTRIBUTOR_DETAIL_CHANGEGRADE = "Distribution_Distributor_Detail_ChangeGrade";

        public static final String DISTRIBUTION_DISTRIBUTOR_DETAIL_TERMINATECLICK = "Distribution_Distributor_Detail_TerminateClick";

        public static final String DISTRIBUTION_DISTRIBUTOR_DETAIL_AGREECLICK = "Distribution_Distributor_Detail_AgreeClick";

        /**
         * 生成海报并保存事件打点
         */
        public static final String DISTRIBUTIONPOSTER_SAVEANDMAKEPOSTERS_CLICK = "DistributionPoster_SaveAndMakePosters_click";

        public static final String DISTRIBUTION_COMMODITY_CANCEL = "Distribution_Commodity_Cancel";


        public static final String DISTRIBUTION_INVITE_HOMEPAGE_CLICK = "Distribution_Invite_Homepage_Click";
    }

    /**
     * Parameter keys, kept apart from the values that go with them.
     */
    public static class ParamName {
        public static final String CHANNEL = "channel";

        public static final String USER_ID = "userid";

        public static final String GROUP_ID = "groupid";

        public static final String DEV_TYPE = "dev_type";

        public static final String CHOOSE = "choose";

        /**
         * 商品状态
         */
        public static final String STATE = "state";
    }

    /**
     * Nothing here ties a value to its key; the pairing exists only by name, such as
     * VALUE_DEV_TYPE with DEV_TYPE or VALUE_CHOOSE_ALL and VALUE_CHOOSE_PART with CHOOSE.
     */
    public static class Constants {

        public static final String VALUE_DEV_TYPE = "android";

        /**
         * The choose values and the state values below both start at 1 and overlap, so a number
         * only has meaning together with its key.
         */
        public static final int VALUE_CHOOSE_ALL = 1;

        public static final int VALUE_CHOOSE_PART = 2;

        /**
         * 推广中
         */

        public static final int VALUE_STATE_PROMOTING = 1;

        /**
         * 未推广
         */
        public static final int VALUE_STATE_UNPROMOTE = 2;

        /**
         * 即将推广
         */
        public static final int VALUE_STATE_WILL_PROMOTE = 3;


        /**
         * These two codes are strings rather than ints like the others, so they must be compared
         * as strings.
         */
        public static final String DISTRIBUTION_DISTRIBUTOR_DETAIL_AGREE = "1";
        public static final String DISTRIBUTION_DISTRIBUTOR_DETAIL_REJECT = "2";
    }

}
