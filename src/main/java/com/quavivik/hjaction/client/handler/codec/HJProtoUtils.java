/*
 * Converts between payload objects and length-prefixed little-endian frames. decoderData
 * serializes a payload into bytes through HJProtoPackageData.array(). encoderData reads the 4-byte
 * length prefix and hands the body to the HJProtoPackageData byte constructor.
 * encoderProtoPackageData then picks the payload class from the command and subcommand. Only the
 * two login payloads named in that switch can be decoded; anything else yields null.
 */
package com.quavivik.hjaction.client.handler.codec;

import com.quavivik.hjaction.client.proto.HJBaseContentData;
import com.quavivik.hjaction.client.proto.HJProtoPackageData;
import com.quavivik.hjaction.client.proto.LoginChkBestApRes;
import com.quavivik.hjaction.client.proto.LoginEchoPing;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class HJProtoUtils {
	/**
	 * Serializes a non-null payload into a whole frame. A null body, as LoginChkBestAp gives,
	 * produces an 8-byte frame whose prefix is 4. A null obj throws a plain Exception.
	 */
	public static <T extends HJBaseContentData> byte[] decoderData(T obj)
			throws Exception {
		if (obj != null) {
			return new HJProtoPackageData(obj.getCmd(), obj.getSCmd(), obj.array() != null ? obj.array() : null).array();
		}

		// 数据有问题抛出异常
		throw new Exception("obj must not be empty");
	}

	public static <T extends HJBaseContentData> T encoderData(byte[] obj) {
		if (obj != null && obj.length >= 4) {
			ByteBuffer buf = ByteBuffer.wrap(obj).order(ByteOrder.LITTLE_ENDIAN);

			int len = buf.getInt();
			// The prefix counts cmd, scmd and content, and bytes past that count are ignored. A
			// negative or too-large prefix yields null. Example: a 20-byte LoginEchoPing frame
			// carries prefix 16, giving a 16-byte body.
			if (len >= 0 && obj.length - 4 >= len) {
				byte[] body = new byte[len];
				buf.get(body, 0, len);
				// A body shorter than 4 bytes leaves cmd at 0, which the dispatch below rejects
				// with null.
				return encoderProtoPackageData(new HJProtoPackageData(body));
			}
		}

		return null;
	}

	/**
	 * Chooses the payload class by cmd, then scmd, and builds it from the content bytes; unknown
	 * pairs return null. The cast to T is unchecked, so a caller assigning the result to a
	 * different payload type fails at its own assignment with ClassCastException.
	 */
	private static <T extends HJBaseContentData> T encoderProtoPackageData(HJProtoPackageData pz) {
		T base = null;

		if (pz != null) {

			switch (pz.getCmd()) {
			case HJCmd.CMD_LOGIN:
				// login
				switch (pz.getScmd()) {
				case HJCmd.SCMD_LOGIN_CHK_BEST_AP_RES:
					base = (T) new LoginChkBestApRes(pz.getContent());

					break;
				case HJCmd.SCMD_LOGIN_ECHO_PING:
					base = (T) new LoginEchoPing(pz.getContent());

					break;
				default:
					return null;
				}

				break;
			default:
				return null;
			}

			return base;
		}

		return null;
	}

}
