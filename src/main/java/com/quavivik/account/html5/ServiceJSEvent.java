package com.quavivik.account.html5;

import com.quavivik.browser.WebBrowserJSEvent;

/**
 * The JS events of the account's service pages (pay password, real-name check), which the
 * security settings open in the browser: the browser's own events.
 */
public class ServiceJSEvent extends WebBrowserJSEvent {
}
