/*
 * Keeps process-wide download settings in static fields that are read back through getters. The
 * database-name and timeout setters ignore empty or non-positive input, so the earlier value
 * stays.
 */
package com.quavivik.download;

import android.text.TextUtils;

/**
 * 下载配置
 *
 */
public class DownloadConfiguration {
	/**
	 * Null until setDBName receives a non-empty name.
	 */
	private static String sDBName;
	private static String sProxyHost;
	private static int sProxyPort;
	/**
	 * Both timeouts start at 60000 and change only to positive values.
	 */
	private static int sConnectTimeout = 60000;
	private static int sResponseTimeout = 60000;
	private static String sUserAgent;
	
	public static void setDBName(String dbName) {
		if (!TextUtils.isEmpty(dbName)) {
			sDBName = dbName;
		}
	}
	
	public static String getDBName() {
		return sDBName;
	}

	/**
	 * Host and port are stored without checks, and stay null and 0 until first set.
	 */
	public static void setProxy(String host, int port) {
		sProxyHost = host;
		sProxyPort = port;
	}
	
	public static int getProxyPort() {
		return sProxyPort;
	}
	
	public static String getProxyHost() {
		return sProxyHost;
	}
	
	public static void setConnectTimeout(int timeout) {
		if (timeout > 0) {
			sConnectTimeout = timeout;
		}
	}
	
	public static void setResponseTimeout(int timeout) {
		if (timeout > 0) {
			sResponseTimeout = timeout;
		}
	}
	
	public static int getConnectTimeout() {
		return sConnectTimeout;
	}
	
	public static int getResponseTimeout() {
		return sResponseTimeout;
	}
	
	public static void setUserAgent(String userAgent) {
		sUserAgent = userAgent;
	}
	
	public static String getUserAgent() {
		return sUserAgent;
	}
}
