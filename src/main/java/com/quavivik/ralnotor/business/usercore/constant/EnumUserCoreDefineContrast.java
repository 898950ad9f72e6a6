/*
 * Integer result codes for user-core operations, held as constant fields of a nested interface:
 * consecutive values from 0 for success and ordinary outcomes, and two high values for
 * response-data and networking errors.
 */
package com.quavivik.ralnotor.business.usercore.constant;

public interface EnumUserCoreDefineContrast {

    /**
     * custom error no.
     */
    public static interface eUserCoreErrNo {

        public static int eUserCoreErrNo_success           = 0;

        public static int eUserCoreErrNo_fail              = 0 + 1;

        public static int eUserCoreErrNo_not_support       = 0 + 2;

        public static int eUserCoreErrNo_invalid_value     = 0 + 3;

        public static int eUserCoreErrNo_user_not_online   = 0 + 4;

        public static int eUserCoreErrNo_reach_limit       = 0 + 5;

        public static int eUserCoreErrNo_value_already_exist = 0 + 6;

        public static int eUserCoreErrNo_value_not_exist = 0 + 7;

        /**
         * 0xFFFD is 65533 and 0xFFFC below is 65532, far above the 0 to 7 range, so these two
         * codes cannot clash with the small consecutive ones.
         */
        public static int eUserCoreErrNo_response_data_error        = 0xFFFD;

        public static int eUserCoreErrNo_networking        = 0xFFFC;
    }
}
