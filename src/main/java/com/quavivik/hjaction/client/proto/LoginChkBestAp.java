/*
 * Payload with CMD_LOGIN and SCMD_LOGIN_CHK_BEST_AP and no body, so it frames as an 8-byte header.
 */
package com.quavivik.hjaction.client.proto;

import com.quavivik.hjaction.client.handler.codec.HJCmd;

public class LoginChkBestAp extends HJBaseContentData {

	@Override
	public byte[] array() {
		return null;
	}

	@Override
	public short getCmd() {
		return HJCmd.CMD_LOGIN;
	}

	@Override
	public short getSCmd() {
		return HJCmd.SCMD_LOGIN_CHK_BEST_AP;
	}

}
