package com.quavivik.ads;

import com.quavivik.browser.WebBrowserOptions;
import com.quavivik.js.JSEvent;

import lib.DefaultJSEvent;
import lib.WebBrowserListener;

public class HJAdsOptions {
	
	
	public boolean supportShare = true;
	
	
	public boolean isActionBarShown = true;
	
	
	public boolean isPassBack = false;
	
	
	public JSEvent jsEvent = new DefaultJSEvent();
	
	
	public WebBrowserListener mWebBrowserListener;
	
	
	public WebBrowserOptions mWebBrowserOptions;
	
	
	public boolean dealWithClickingEvent = false;
}
