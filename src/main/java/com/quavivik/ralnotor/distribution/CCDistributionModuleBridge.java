/*
 * Hooks the distribution module into app startup and shutdown. During synchronous init it sets up
 * the shared promote image loader, registers a browser delegate and a scheme delegate with their
 * SDK singletons, and reports how long these steps took. On destroy it unregisters the browser
 * delegate by class.
 */
package com.quavivik.ralnotor.distribution;

import android.app.Application;

import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.BaseModuleBridge;
import com.quavivik.ralnotor.distribution.browser.DistributionBrowserDelegate;
import com.quavivik.ralnotor.distribution.scheme.DistributionSchemeDelegate;
import com.quavivik.ralnotor.distribution.widget.PromoteImageLoader;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;

public class CCDistributionModuleBridge extends BaseModuleBridge {

	@Override
	public void onSyncInit(Application application) {
		final long lStartTime = System.currentTimeMillis();
		super.onSyncInit(application);
		PromoteImageLoader.getInstance().initLimited(application, "headpic");
		initBrowser();
		initScheme();
		// The elapsed time is read again for the log line, so the logged value can be a few
		// milliseconds larger than the one passed to biModuleSyncEvent.
		biModuleSyncEvent( application, ( System.currentTimeMillis() - lStartTime ) );
        LogUtils.d( "CCModuleBridge", "Distribution initTask.onSyncTask use time:" + ( System.currentTimeMillis() - lStartTime ) );
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistration is keyed by the delegate class, so the instance created in initBrowser
		// needs no stored reference.
		CCBrowserSDK.getInstance().unregisterBrowserDelegate(DistributionBrowserDelegate.class);
	}

	private void initBrowser() {
		CCBrowserSDK.getInstance().registerBrowserDelegate(new DistributionBrowserDelegate());
	}

	private void initScheme() {
		CCSchemeSDK.getInstance().registerSchemeDelegate(new DistributionSchemeDelegate());
	}

	@Override
	public String getModuleName() {
		return "distribution";
	}
}
