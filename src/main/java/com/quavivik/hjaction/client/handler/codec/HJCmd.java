/*
 * Holds short command and subcommand codes; HJProtoUtils dispatches incoming frames on CMD_LOGIN
 * plus SCMD_LOGIN_CHK_BEST_AP_RES or SCMD_LOGIN_ECHO_PING.
 */
package com.quavivik.hjaction.client.handler.codec;

public class HJCmd {

	public static final short CMD_NULL = 0;
	public static final short CMD_LOGIN = 1; // 登陆服务器

	public static final short SCMD_LOGIN_CHK_BEST_AP = 18; // 查询favorite长连接服务地址
	public static final short SCMD_LOGIN_CHK_BEST_AP_RES = 19; // 查询favorite长连接服务地址返回
	public static final short SCMD_LOGIN_ECHO_PING = 20; // 发送PING数据包 (服务器回包)

}
