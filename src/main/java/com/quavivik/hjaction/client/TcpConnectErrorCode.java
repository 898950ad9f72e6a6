/*
 * Integer codes for TCP connection outcomes, numbered 1 through 15, with Success at 2 rather than
 * 0, declared on a subclass of HJActionErrorCode.
 */
package com.quavivik.hjaction.client;

/**
 * tcp 连接错误码
 * */
public class TcpConnectErrorCode extends HJActionErrorCode {
    public static final int Failed  	= 1;
    public static final int Success     = 2;
    public static final int InvalidVersion  = 3;
    public static final int InvalidIP       = 4;
    public static final int InvalidMac      = 5;
    public static final int InvalidAccount  = 6;
    public static final int InvalidToken    = 7;
    public static final int TimeOut     	= 8;
    public static final int LockedAccount   = 9;
    public static final int InvalidPasswd   = 10;
    public static final int TooMuchAll      = 11;
    public static final int TooMuchSameIp   = 12;
    public static final int InvalidRefreshToken = 13;
    public static final int ErrorSocket = 14;
    public static final int InvalidDeviceID = 15;



    /**
     * Shares the value 14 with ErrorSocket, so a check against either constant matches the same
     * code.
     */
    public final static int NoUpgrade_VALUE 	= 14;

}
