/*
 * Holds LoginTokenFromType, which gives each login token source a fixed integer code: 0 for
 * unknown, 2 for account, 4 for third-party and 5 for anonymous.
 */
package com.quavivik.icek;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class NativeEnumType {
    /**
     * 登录枚举
     */
    public enum LoginTokenFromType {
        /**
         * @info LOGIN_ANONYMOUS_TYPE 匿名登录, LOGIN_ACCOUNT_TYPE 账号登录
         *       LOGIN_THIRD_PARTY_TYPE 第三方授权登录
         *        UUNKOWN_TOKEN_TYPE 未知
         */
        UUNKOWN_TOKEN_TYPE(0),
        LOGIN_ACCOUNT_TYPE(2),
        LOGIN_THIRD_PARTY_TYPE(4),
        LOGIN_ANONYMOUS_TYPE(5);

        LoginTokenFromType(int v) {
            nValue = v;
        }

        public int value() {
            return nValue;
        }

        /**
         * Gives the same code as value() by switching on the constant. A null type throws
         * NullPointerException at the switch.
         */
        public static int valueOf(LoginTokenFromType type) {
            int iRet = 0;

            switch (type) {
                case LOGIN_ACCOUNT_TYPE:
                    iRet = 2;
                    break;
                case LOGIN_THIRD_PARTY_TYPE:
                    iRet = 4;
                    break;
                case LOGIN_ANONYMOUS_TYPE:
                    iRet = 5;
                    break;
                default:
                // An unmatched constant and UUNKOWN_TOKEN_TYPE both leave iRet at 0.
                case UUNKOWN_TOKEN_TYPE:
                    break;
            }

            return iRet;
        }

        private int nValue;
    }
}
