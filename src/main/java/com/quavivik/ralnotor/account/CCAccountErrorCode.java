/*
 * Adds account-specific codes to the TCP connection error codes and translates low-level login
 * errors into this module's error numbers. It also defines the reasons a session can be logged
 * out, each with its numeric wire value.
 */
package com.quavivik.ralnotor.account;

import com.quavivik.hjaction.client.TcpConnectErrorCode;

public class CCAccountErrorCode extends TcpConnectErrorCode {
    public final static int DNS_ERROR = 3;
    public static final int NOT_NETWORK = 24;
    public static final int NOT_REGISTER = 25;

    /**
     * Unlisted inputs keep the default 90010001. Inputs 3 to 12 map to 90010000 + (input - 1), so
     * 3 gives 90010002 and 12 gives 90010011. The value 13 gives 90010221, 14 gives 90010101, and
     * -10005 and -10002 give 90010012 and 90010013. An unknown value such as 2 gives 90010001.
     */
    public static int matchLoginErrorCode(int error) {
        int ccError = 90010001;
        switch (error) {
            case -10005:
                ccError = 90010012;
                break;
            case -10002:
                ccError = 90010013;
                break;
            case 3:
                ccError = 90010002;
                break;
            case 4:
                ccError = 90010003;
                break;
            case 5:
                ccError = 90010004;
                break;
            case 6:
                ccError = 90010005;
                break;
            case 7:
                ccError = 90010006;
                break;
            case 8:
                ccError = 90010007;
                break;
            case 9:
                ccError = 90010008;
                break;
            case 10:
                ccError = 90010009;
                break;
            case 11:
                ccError = 90010010;
                break;
            case 12:
                ccError = 90010011;
                break;
            case 13:
                ccError = 90010221;
                break;
            case 14:
                ccError = 90010101;
                break;
        }
        return ccError;
    }

    /**
     * The listed values are 0 to 4 and then 1000; nothing here maps an int back to a constant.
     */
    public static enum LogoutReason {
        eLogoutReason_null(0),             //正常logout
        eLogoutReason_yidi(1),               //异地登陆
        eLogoutReason_forbidid(2),               //用户id被封
        eLogoutReason_forbidip(3),               //ip被封禁
        eLogoutReason_changepwd(4),               //用户修改密码，登陆失效
        eLogoutReason_serverkick(1000);               //服务端踢出

        private int value;

        LogoutReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
