/*
 * Payload of seq, timestamp and idc packed as 2 + 8 + 2 = 12 little-endian bytes. array() and the
 * byte constructor use the same field order, so they round-trip. HJProtoUtils decodes it from
 * CMD_LOGIN / SCMD_LOGIN_ECHO_PING frames.
 */
package com.quavivik.hjaction.client.proto;

import com.quavivik.hjaction.client.handler.codec.HJCmd;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LoginEchoPing extends HJBaseContentData {

	private short seq;
	private long timestamp;
	private short idc;

	public short getSeq() {
		return seq;
	}

	public void setSeq(short seq) {
		this.seq = seq;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public short getIdc() {
		return idc;
	}

	public void setIdc(short idc) {
		this.idc = idc;
	}

	public LoginEchoPing(short seq, long timestamp, short idc) {
		super();
		this.seq = seq;
		this.timestamp = timestamp;
		this.idc = idc;
	}

	public LoginEchoPing(byte[] data) {
		// Only a body of exactly 12 bytes is parsed; null or any other length leaves all three
		// fields at 0.
		if (data != null && data.length == sizeof()) {

			ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
			this.seq = buf.getShort();
			this.timestamp = buf.getLong();
			this.idc = buf.getShort();
		}
	}

	@Override
	public String toString() {
		return "LoginEchoPing [seq=" + seq + ", timestamp=" + timestamp + ", idc=" + idc + "]";
	}

	@Override
	public byte[] array() {
		// Framed by HJProtoPackageData.array(), these 12 bytes become a 20-byte frame with length
		// 16.
		ByteBuffer buffer = ByteBuffer.allocate(sizeof()).order(ByteOrder.LITTLE_ENDIAN);
		((Buffer) buffer).clear();
		buffer.putShort(this.seq);
		buffer.putLong(this.timestamp);
		buffer.putShort(this.idc);
		return buffer.array();
	}

	/**
	 * Wire size shared by the parser and the serializer; changing a field's type must change this
	 * sum.
	 */
	private static int sizeof() {
		return 2 + 8 + 2;
	}

	@Override
	public short getCmd() {
		return HJCmd.CMD_LOGIN;
	}

	@Override
	public short getSCmd() {
		return HJCmd.SCMD_LOGIN_ECHO_PING;
	}

}
