/*
 * All eight codes are negative and are grouped by kind, not by numeric order; HJActionBroken sits
 * well apart from the codes near -10000.
 */
package com.quavivik.hjaction.client;

public class HJActionErrorCode {
	
	public final static int CallbackTimeout = -10002;
	public final static int MessageException = -10003;
	public final static int DataTypeError = -10004;// 后台返回的数据规范错误
	public final static int TcpConnectBroken = -10006; //TCP断开连接错误
	public final static int LoginCanceled = -10007; //登录取消错误
	
	public final static int HJActionBroken = -200;
	
	public final static int InvalidStudyMessage = -10000;
	public final static int InvalidGroupMessage = -10001;
	public final static int InvalidLoginMessage = -10005; //登录命令消息错误

}
