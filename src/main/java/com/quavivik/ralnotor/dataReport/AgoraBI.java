/*
 * Builds a media error report whose JSON form is one quoted text line rather than a Gson object.
 * The constructor fills the inherited os, version, groupId and errorType fields. toJson overrides
 * the base serialization to quote the joined text, for example a fixed prefix, then android, the
 * version, group 12, SDK_ERROR and the message.
 */
package com.quavivik.ralnotor.dataReport;

import com.quavivik.ralnotor.SystemContext;

import org.json.JSONObject;

public class AgoraBI extends MediaBI {

	public static final String SDK_ERROR = "SDK_ERROR";
	public static final String CB_ERROR = "CB_ERROR";
	public static final String OTHER = "OTHER";
	public static final String CRITICAL = "CRITICAL";

	String message;

	private String build() {
		return "AGORA " + os + " " + version + " " + groupId + " " + errorType
				+ ": " + message;
	}

	@Override
	public String toJson() {
		return JSONObject.quote(build());
	}

	public AgoraBI(int groupId, String errorType, String message) {
		this.message = message;
		this.groupId = groupId;
		this.errorType = errorType;
		this.os = "android";
		this.version = SystemContext.getInstance().appVersion;
	}
}
