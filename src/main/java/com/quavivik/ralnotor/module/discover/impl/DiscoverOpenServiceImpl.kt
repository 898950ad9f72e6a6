/*
 * Implements the discover module's outward-facing navigation service by handing each request to
 * another module's router, the link/scheme handler, the browser SDK or the home activity router.
 * Router lookups go through BridgeServiceManager with safe calls, so if a router service cannot be
 * found, that navigation call does nothing. Apart from the network check before group chat and the
 * report after opening content, each method is a single forwarding call. The two buildWebFragment
 * overloads return embeddable web fragments. Only the context-taking overload configures browser
 * options and a URL callback.
 */
package com.quavivik.ralnotor.module.discover.impl

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.quavivik.browser.fragment.X5JSWebViewFragment
import com.quavivik.browser.view.X5HJWebViewFragment
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCContentRouter
import com.quavivik.ralnotor.bridge.router.CCGroupRouter
import com.quavivik.ralnotor.bridge.router.CCLiveRouter
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter
import com.quavivik.ralnotor.bridge.router.CCSearchRouter
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.browser.CCX5WebBrowserLifeCycleCallback
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverOpenService
import com.quavivik.ralnotor.module.ActivityRouter
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.tencent.smtt.sdk.WebView

/**
 * 发现模块对外Api
 */
class DiscoverOpenServiceImpl : IDiscoverOpenService {
    override fun gotoUserHomepage(context: Context, targetId: Long) {
        BridgeServiceManager.getInstance().getService(CCPersonalRouter::class.java)?.gotoHomepage(context, targetId, -1)

    }

    /**
     * Checks connectivity first, so when offline the user sees a network error toast and no group
     * screen is opened.
     */
    override fun gotoGroupChat(context: Context, groupId: Long) {
        if (!DeviceUtils.isNetwork(context)) {
            ToastUtils.showShortToast(context, context.getString(R.string.cc_pubres_network_error_tip))
            return
        }
        BridgeServiceManager.getInstance().getService(CCLiveRouter::class.java)?.gotoGroupOpenPrepareActivity(context, groupId)
    }

    override fun gotoGroupDetail(context: Context, groupId: Long) {
        BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)?.gotoGroupMaterialWebActivity(context, groupId)
    }

    override fun gotoContentDetail(context: Context, contentId: String) {
        BridgeServiceManager.getInstance().getService(CCContentRouter::class.java)?.gotoContentActivity(context, contentId)
        // Reports the opened content id as a BI event right after the navigation request, whether
        // or not a content router was found.
        BIReportHammer.create()
                .buildEvent(context, "undefined_contentId_verify_DiscoverOpenServiceImpl")
                .addExtData("contentId", contentId)
                .commit()
    }

    override fun backToDiscoverIndex(context: Context) {
        ActivityRouter.goIndexActivity(context, 1)
    }

    /**
     * Tries the URL as an in-app link or scheme first and falls back to the web browser only when
     * processLink returns false.
     */
    override fun gotoWebLinkOrScheme(context: Context, linkOrScheme: String) {
        if(!CCSchemeSDK.getInstance().processLink(context, linkOrScheme, false, false)){
            // An empty string that processLink rejects is dropped without opening anything.
            if (!TextUtils.isEmpty(linkOrScheme)) {
                val uri: Uri? = Uri.parse(linkOrScheme)
                var url: String = linkOrScheme
                if (uri != null && uri.getHost() == null) url = "http://$linkOrScheme"
                CCBrowserSDK.getInstance().startWebActivity(context, "", url)
            }
        }
    }

    override fun gotoSearchPage(context: Context) {
        BridgeServiceManager.getInstance().getService(CCSearchRouter::class.java)?.gotoComplexSearchActivity(context, "", "", 0)
    }

    override fun gotoStudyRecordPage(context: Context) {
        BridgeServiceManager.getInstance().getService(CCContentRouter::class.java)?.gotoStudyRecordActivity(context)
    }

    override fun gotoProgramme(context: Context, programmeId: Long) {
        BridgeServiceManager.getInstance().getService(CCContentRouter::class.java)?.gotoProgrammeActivity(context, programmeId)
    }

    /**
     * Builds a plain web fragment with only the core JS event bridge and no browser options,
     * unlike the overload that takes a context.
     */
    override fun buildWebFragment(url: String): Fragment {
        return X5HJWebViewFragment.newInstance(url, CoreWebBrowserJSEvent())
    }

    /**
     * Builds a web fragment whose options turn on the default share menu and set a lifecycle
     * callback and share callback, plus a URL callback that runs for each URL the WebView reports.
     */
    override fun buildWebFragment(context: Context, url: String): Fragment {
        return X5JSWebViewFragment.newInstanse(url, CoreWebBrowserJSEvent(),
                CCBrowserHammer.getInstance().getWebBrowserOptionsBuilder(context)
                        .setWebBrowserLifeCycleCallback(CCX5WebBrowserLifeCycleCallback(null))
                        .setIsShareDefaultMenu(true)
                        .setForbidReloadAfterSyncSameAccount(false)
                        .setResponseShareCallback(CCBrowserSDK.getInstance().getDefaultShareCallback())
                        .setWebViewCallback { view: WebView, url: String ->
                            val onUrlBlockingDelegate = CCBrowserSDK.getInstance().getOnUrlBlockingDelegate()
                            // When a URL-blocking delegate exists and reports the new URL as
                            // blocked from the current page, the callback returns false without
                            // consulting the scheme handler.
                            if (onUrlBlockingDelegate != null &&
                                    onUrlBlockingDelegate.onUrlBlocking(view.getUrl(), url))
                                return@setWebViewCallback false
                            // Otherwise the callback's result is whatever processLink returns for
                            // the URL in the WebView's own context.
                            return@setWebViewCallback CCSchemeSDK.getInstance()
                                    .processLink(view.getContext(), url, false, false)
                        }
                        .build()
        )
    }

    override fun gotoGroupContent(context: Context, groupId: String) {
        // toLong throws NumberFormatException when groupId is not a decimal number, so non-numeric
        // ids fail before any router is called.
        BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)?.gotoGroupContentActivity(context, groupId.toLong())
    }

}
