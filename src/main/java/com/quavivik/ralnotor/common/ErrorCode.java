/*
 * Client-side error codes, all negative and grouped by range: -1 to -5 for HTTP and JSON
 * conversion, -200 to -401 for login, parameters and server results, and -10002 to -10004 for
 * message receiving and matching.
 */
package com.quavivik.ralnotor.common;

/**
 * 该类用来记录客户端错误码
 *
 */
public class ErrorCode {

	/**
	 * EC_HTTP_ERROR:HTTP请求错误
	 */
	public static final int EC_HTTP_ERROR = -1;

	/**
	 * EC_HTTP_RES_ISNULL: http返回数据为空
	 */
	public static final int EC_HTTP_RES_ISNULL = -2;

	/**
	 * EC_JSONSTR2OBJ: 将json字符串转化为实体对象出错
	 */
	public static final int EC_JSONSTR2OBJ = -3;

	/**
	 * EC_GETSHAREURL_ISNULL: 活动分说链接为空
	 */
	public static final int EC_GETSHAREURL_ISNULL = -4;

	/**
	 * EC_HTTP_RES_TRANSFORM:http result转化为相应类型错误
	 */
	public static final int EC_HTTP_RES_TRANSFORM = -5;

	/**
	 * 登录协议返回数据为空
	 */
	public static final int EC_TCP_CLIENT_ISNULL = -200;

	public static final int EC_CLIENT_PARAMS_NOTALL = -300;

	/**
	 * -400 marks an empty server result, while -401 marks one that failed to parse.
	 */
	public static final int EC_SERVER_RESULT_ISNULL = -400;

	public static final int EC_SERVER_RESULT_ISPARSEEXCEPTION = -401;

	/**
	 * 消息接收超时
	 */
	public static final int EC_HJACTION_TIMEOUT = -10002;

	/**
	 * 消息异常
	 */
	public static final int EC_HJACTION_MESSAGE_EXCEPTION = -10003;

	/**
	 * 消息类型不匹配
	 */
	public static final int EC_MESSAGETYPE_DONOTMATCH = -10004;

}
