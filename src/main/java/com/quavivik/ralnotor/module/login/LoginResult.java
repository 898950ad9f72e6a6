/*
 * Holds the integer result codes of a login attempt and turns each into a larger error code
 * through mapResult. Codes 1 to 14 are positive, while the callback-timeout and invalid-message
 * codes are negative.
 */
package com.quavivik.ralnotor.module.login;

/**
 * 登录结果
 */
public class LoginResult
{
	public static final int Failed = 1;
	public static final int Success = 2;
	public static final int InvalidVersion = 3;
	public static final int InvalidIP = 4;
	public static final int InvalidMac = 5;
	public static final int InvalidAccount = 6;
	public static final int InvalidToken = 7;
	public static final int TimeOut = 8;
	public static final int LockedAccount = 9;
	public static final int InvalidPasswd = 10;
	public static final int TooMuchAll = 11;
	public static final int TooMuchSameIp = 12;
	public static final int InvalidRefreshToken = 13;

	public static final int ErrorSocket = 14;

	public static final int CallbackTimeout = -10002; // 回调超时
	public static final int InvalidMessage = -10005; // 非法数据

	/**
	 * Each named failure code has its own case. For example, InvalidPasswd (10) returns 90010009
	 * and CallbackTimeout (-10002) returns 90010013, while any code without a case, including
	 * Failed and Success, returns 90010001.
	 */
	public static int mapResult(int result)
	{
		switch (result)
		{
		case InvalidVersion:
			return 90010002;
		case InvalidAccount:
			return 90010005;
		case InvalidToken:
			return 90010006;
		case TimeOut:
			return 90010007;
		case LockedAccount:
			return 90010008;
		case InvalidPasswd:
			return 90010009;
		case InvalidMac:
			return 90010004;
		case InvalidIP:
			return 90010003;
		case TooMuchAll:
			return 90010010;
		case TooMuchSameIp:
			return 90010011;
		case InvalidRefreshToken:
			return 90010221;
		case ErrorSocket:
			return 90010101;
		case CallbackTimeout:
			return 90010013;
		case InvalidMessage:
			return 90010012;
		default:
			return 90010001;
		}
	}
}
