package com.quavivik.pay.api.constant;

/**
 * The pay server's statuses that the SDK tells apart.
 */
public class ErrorCode {

    public enum Status {
        SUCCESS(0), SMS_VALID_CODE_ERROR(-20980002), PAY_EXPIRY(-20980003);

        private final int mStatus;

        Status(int status) {
            mStatus = status;
        }

        public int getStatus() {
            return mStatus;
        }
    }
}
