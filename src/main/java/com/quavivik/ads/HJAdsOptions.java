/*
 * Mutable settings that HJAdsManager.doAction passes to JSWebViewActivity when opening a web ad.
 * When mWebBrowserOptions is set, the separate flags and listener are not passed.
 */
package com.quavivik.ads;

import com.quavivik.browser.JSWebViewActivityListener;
import com.quavivik.browser.WebBrowserJSEvent;
import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.js.JSEvent;

public class HJAdsOptions {
	
	
	public boolean supportShare = true;
	
	
	public boolean isActionBarShown = true;
	
	
	public boolean isPassBack = false;
	
	
	public JSEvent jsEvent = new WebBrowserJSEvent();
	
	
	public JSWebViewActivityListener mWebBrowserListener;
	
	
	public WebBrowserOptions mWebBrowserOptions;
	
	
	public boolean dealWithClickingEvent = false;
}
