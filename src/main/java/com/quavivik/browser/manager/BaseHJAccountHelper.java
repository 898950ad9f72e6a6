/*
 * Decides whether a URL's host belongs to the app's domains by checking a fixed suffix list and a
 * comma-separated domain list stored in preferences under JS_WEB_VIEW_DOMAINS. It also holds
 * preference key names and callback interfaces for account work. isAppHost checks the fixed list
 * first and falls back to isDomainOfUser. Both reduce the URL to a lowercase host with getHost and
 * compare it with isHostInDomain.
 */
package com.quavivik.browser.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.common.util.LogUtils;

import java.util.Locale;

/**
 * 账号相关Helper父类，提供账号相关的常量、回调接口及domain判断。
 */

public class BaseHJAccountHelper {
	

	/** 关于正则表达式使用中的“，” */
	public static final String REGULAR_EXPRESSION_COMMA = ",";

	/** key：domains*/
	public static final String JS_WEB_VIEW_DOMAINS = "js_web_view_domains";

	/** Token键值 */
	public static final String JS_WEB_VIEW_TOKEN = "js_web_view_token";
	/** 账号Cookie名称键值 */
	public static final String JS_WEB_VIEW_ACCOUNT_COOKIE_NAME = "js_web_view_account_cookie_name";
	/** 账号Cookie过期时间键值 */
	public static final String JS_WEB_VIEW_ACCOUNT_COOKIE_EXPIRE_AT = "js_web_view_account_cookie_expire_at";
	/** 账号Cookie值键值 */
	public static final String JS_WEB_VIEW_ACCOUNT_COOKIE_VALUE = "js_web_view_account_cookie_value";
	
	/** UA key **/
	public static final String HJ_USER_AGENT = "HJUserAgent";

	/** Token失效时的错误页地址 */
	public static final String INVALID_TOKEN_ERROR_URL = "pass.site-a.example/m/expired.aspx";

	/**
	 * 回调接口。
	 */
	public interface Callback {

		/**
		 * 回调
		 */
		void finish();

		/**
		 * 成功
		 */
		void success();
	}

	/**
	 * 关于刷新token回调接口
	 */
	public interface OnRefreshTokenListener {

		/**
		 * 回调。
		 */
		void onComplete();
	}
	
	/**
	 * Fixed domains checked by isAppHost. isHostInDomain drops the leading dot, so each entry
	 * matches both the bare domain and any of its subdomains.
	 */
	public static final String[] DOMAINS = new String[] { ".site-a.example",
			".site-b.example", ".site-c.example", ".site-d.example", ".site-e.example",".site-f.example" };

	/**
	 * 是否某登录用户有效的domain。
	 * 
	 * @param context App Context。
	 * @param url 目标url。
	 * @return 是或否。
	 */
	public static boolean isDomainOfUser(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		} else {
			// The stored value is a comma-separated domain list. An empty default means there are
			// no user domains, so the method falls through to false.
			String domainStr = PreferenceHelper.instance(context).getString(JS_WEB_VIEW_DOMAINS, "");
			
			String host = getHost(url);
			if (!TextUtils.isEmpty(domainStr) && !TextUtils.isEmpty(host)) {
				// split takes a regular expression, but a comma has no special meaning in one, so
				// this splits on each comma. Blank entries are rejected by isHostInDomain.
				String[] domainArray = domainStr.split(REGULAR_EXPRESSION_COMMA);
				for (int index = 0; index < domainArray.length; index++) {
					if (isHostInDomain(host, domainArray[index])) {
						LogUtils.d("kkkk",url+" match domain:"+domainArray[index]);
						return true;
					}
				}
			}
			
		}
		return false;
	}

	/**
	 * The app's own hosts: those under the fixed DOMAINS, and the account cookie's domains.
	 */
	public static boolean isAppHost(Context context, String url) {
		// A null or empty URL, or one with no parsable host, returns false before any preference
		// is read.
		String host = TextUtils.isEmpty(url) ? null : getHost(url);
		if (host == null) {
			return false;
		}
		for (String domain : DOMAINS) {
			if (isHostInDomain(host, domain)) {
				return true;
			}
		}
		return isDomainOfUser(context, url);
	}

	private static String getHost(String url) {
		String host = Uri.parse(url.trim()).getHost();
		if (TextUtils.isEmpty(host)) {
			host = Uri.parse("http://" + url.trim()).getHost();
		}
		// Lowercasing with Locale.US keeps matching independent of the device locale.
		return TextUtils.isEmpty(host) ? null : host.toLowerCase(Locale.US);
	}

	private static boolean isHostInDomain(String host, String domain) {
		if (domain == null) {
			return false;
		}
		String d = domain.trim().toLowerCase(Locale.US);
		if (d.startsWith(".")) {
			d = d.substring(1);
		}
		if (d.isEmpty()) {
			return false;
		}
		// The domain must match exactly or as a dot-delimited suffix. For domain ".b.com", both
		// "a.b.com" and "b.com" match, but "xb.com" does not, because the dot is required.
		return host.equals(d) || host.endsWith("." + d);
	}
	
	/**
	 * 回调接口的简单实现，success默认为空。
	 * 
	 */
	public static abstract class SimpleCallback implements Callback {
		
		/**
		 * 回调
		 */
		@Override
		public abstract void finish();

		/**
		 * 成功
		 */
		@Override
		public void success() {
			
		}
	}
}
