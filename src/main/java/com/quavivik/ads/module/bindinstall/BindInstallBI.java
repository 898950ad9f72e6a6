/*
 * Static helpers that pack event parameters into string maps for BIIntruder, under the two event
 * names below: per-row download choices and the continue click.
 */
package com.quavivik.ads.module.bindinstall;

import java.util.HashMap;

public class BindInstallBI {

	public static final String BI_BIND_DOWNLOAD = "Bi_bind_download";
	public static final String BI_BIND_CLICK = "Bi_bind_click";

	/**
	 * 下载统计.
	 */
	public static HashMap<String, String> getChooseDownloadBIData(String adsId, String adsType, String url, String appname,
			boolean choose, int type) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("ad_id", adsId);
		data.put("ad_type", adsType);
		data.put("app_name", appname);
		// The boolean is sent as "1" or "0".
		data.put("app_choose", choose ? "1" : "0");
		data.put("app_actionurl", url);
		// The action type is sent as its decimal string.
		data.put("app_actiontype", String.valueOf(type));
		return data;
	}

	/**
	 * 点击统计.
	 */
	public static HashMap<String, String> getClickBIData(String adsId, String appNet) {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("ad_id", adsId);
		data.put("app_net", appNet);
		return data;
	}

}
