/*
 * Holds one frame's command, subcommand and optional content, and converts it to and from
 * little-endian bytes. The byte constructor parses a body without the length prefix, as
 * HJProtoUtils.encoderData supplies it. array() writes the full frame including the prefix, so the
 * two are not exact inverses.
 */
package com.quavivik.hjaction.client.proto;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class HJProtoPackageData {

	short cmd;
	short scmd;
	/**
	 * Null when the frame carries no bytes after cmd and scmd.
	 */
	byte[] content;

	public short getCmd() {
		return cmd;
	}

	public void setCmd(short cmd) {
		this.cmd = cmd;
	}

	public short getScmd() {
		return scmd;
	}

	public void setScmd(short scmd) {
		this.scmd = scmd;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "HJProtoPackageData [cmd=" + cmd + ", scmd=" + scmd
				+ ", content=" + Arrays.toString(content) + "]";
	}

	public HJProtoPackageData(short cmd, short scmd, byte[] content) {
		super();
		this.cmd = cmd;
		this.scmd = scmd;
		this.content = content;
	}

	/**
	 * Parses cmd, scmd and the remaining bytes as content from a body without the length prefix;
	 * data must be non-null. Under 4 bytes every field stays at its default (0, 0, null), and
	 * exactly 4 leaves content null. Example: 16 bytes give a 12-byte content.
	 */
	public HJProtoPackageData(byte[] data) {
		int len = data.length;
		if (len >= 4) {

			ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
			this.cmd = buf.getShort();
			this.scmd = buf.getShort();
			if (len > 4) {
				byte[] body = new byte[len - 4];
				buf.get(body, 0, len - 4);
				this.content = body;
			} else {
				this.content = null;
			}
		}
	}

	/**
	 * Lays out a 4-byte length, then cmd, scmd and content, all little-endian; the length counts
	 * the 4 header bytes after it plus the content.
	 */
	public byte[] array() {
		int len = content != null ? content.length : 0;
		// Example: 12 content bytes give 20 bytes in all with a length field of 16; null content
		// gives 8 bytes with length 4.
		int wholeLen = len + 4 + 4;
		ByteBuffer buf = ByteBuffer.allocate(wholeLen).order(ByteOrder.LITTLE_ENDIAN);
		((Buffer) buf).clear();
		buf.putInt(len + 4);
		buf.putShort(cmd);
		buf.putShort(scmd);
		if (len > 0) {
			buf.put(content);
		}
		return buf.array();
	}
}
