/*
 * Parses the body HJProtoUtils passes for CMD_LOGIN / SCMD_LOGIN_CHK_BEST_AP_RES: a flag byte, a
 * little-endian short length and that many string bytes. Serializing is not supported here:
 * array() returns null, so framing it again emits no body.
 */
package com.quavivik.hjaction.client.proto;

import com.quavivik.hjaction.client.handler.codec.HJCmd;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LoginChkBestApRes extends HJBaseContentData {

	boolean needPing;
	String extra;

	public boolean isNeedPing() {
		return needPing;
	}

	public void setNeedPing(boolean needPing) {
		this.needPing = needPing;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public LoginChkBestApRes(byte[] data) {
		if (data != null && data.length >= 3) {

			ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
			// Any nonzero byte counts as true.
			this.needPing = buf.get() != 0;
			int len = buf.getShort();
			// The length must match exactly; otherwise extra stays null while needPing is still
			// set. Example: len 5 needs exactly 8 bytes. A negative short never matches.
			if (data.length == len + 3) {
				if (len > 0) {
					byte[] body = new byte[len];
					buf.get(body, 0, len);
					// Decoded with the platform default charset.
					this.extra = new String(body);
				}
			}
		}
	}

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
		return HJCmd.SCMD_LOGIN_CHK_BEST_AP_RES;
	}

}
