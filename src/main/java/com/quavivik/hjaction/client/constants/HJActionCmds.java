/*
 * Holds three negative int action codes, -1 through -3, as interface constants.
 */
package com.quavivik.hjaction.client.constants;

public interface HJActionCmds {
	public static final int CMD_LOGIN = -1;
	public static final int CMD_LOGINWITHOUTAUTH = -2;
	public static final int CMD_LOGINOFF = -3;
}
