/*
 * Carries one web page mapping read by Gson from the keys Scheme, WebUrl and WebUrlPrefix: a
 * scheme key plus a default URL and a URL prefix.
 */
package com.quavivik.ralnotor.vo;

import com.google.gson.annotations.SerializedName;

/**
 * 一些web页面的存储
 * 
 * 
 */
public class UrlMappingVo {
	/** web页面 schemak key **/
	@SerializedName(value = "Scheme")
	private String scheme;
	/** web页面默认url **/
	@SerializedName(value = "WebUrl")
	private String webUrl;
	/** web页面默认url前缀 **/
	@SerializedName(value = "WebUrlPrefix")
	private String webUrlPrefix;

	/**
	 * Returns the stored prefix as is; nothing here joins it with webUrl or checks either value
	 * for null.
	 */
	public String getWebUrlPrefix() {
		return webUrlPrefix;
	}

	public void setWebUrlPrefix(String webUrlPrefix) {
		this.webUrlPrefix = webUrlPrefix;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}
}
