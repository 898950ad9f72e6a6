/*
 * Shows a group introduction web page in a transparent-header browser activity, and refreshes it
 * when the account reconnects or group data changes. initData reads the intent extras and picks a
 * fallback URL when none is given. It then applies host replacement, appends the extra-map query
 * parameters and asks the promote API whether the user has promote power, which decides the share
 * icon. onDoShare reads the promoteInfo stored by that request, so its promote flag and reward
 * stay at defaults until a response arrives. Listeners registered in onViewCreated are removed in
 * onViewDestroyed, and onNewIntent reruns initData and swaps in a freshly built web fragment.
 */
package com.quavivik.ralnotor.group.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.browser.fragment.X5JSWebViewFragment
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnConnectChangedListener
import com.quavivik.ralnotor.api.promote.PromoteApi
import com.quavivik.ralnotor.api.promote.model.PromoteContentType
import com.quavivik.ralnotor.api.promote.model.PromoteInfoVo
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.browser.CCX5WebBrowserLifeCycleCallback
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent
import com.quavivik.ralnotor.browser.activity.AbstractTransparentHeaderWebActivity
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.group.`object`.SerializableMap
import com.quavivik.ralnotor.business.tgroup.observer.GroupDataInfoChangeObservable
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.share.GroupShareImpl
import com.quavivik.ralnotor.group.share.GroupShareVo
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import java.util.Observable
import java.util.Observer

/**
 * Implements Observer so the shared group data change observable can push updates to this screen.
 */
class GroupIntroWebActivity : AbstractTransparentHeaderWebActivity(), Observer {

    /**
     * Stays -1 when the intent carries no group id; used in the fallback URL, the promote request
     * and the share payload.
     */
    private var mGroupId: Long = -1
    private var isBtnHidden: Boolean = false
    private val promoteApi = CCRetrofit.createServiceWithTokenInterceptor(PromoteApi::class.java)
    /**
     * Null until a promote request succeeds; onDoShare substitutes false, 0.0 and 0 for its fields
     * while it is null.
     */
    private var promoteInfo: PromoteInfoVo? = null
    private var mExtraMap:Map<String,String>? = null


    /**
     * Returns the map wrapped in the SerializableMap extra, or null when the extra is absent; any
     * exception, such as a failed cast, is printed and also yields null.
     */
    private fun getExtraMap(intent: Intent?): Map<String, String>? {
        try{
            if(intent?.getSerializableExtra(KEY_EXTRA_MAP) != null){
                var serializableMap = intent.getSerializableExtra(KEY_EXTRA_MAP) as SerializableMap<String>
                return serializableMap.map
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        return null
    }

    private fun requestPromoteInfo() {
        // Cleared first so a share made after onNewIntent never uses the promote data of the
        // previous group.
        promoteInfo = null
        promoteApi.getUserPromotePower(PromoteContentType.GROUP.value, mGroupId)
                .compose(RxJavaHelper.HJ_MAIN())
                .subscribe({data ->
                    if (!isDestroyed && !isFinishing) {
                        promoteInfo = data.data
                        // A null payload counts as having no promote power.
                        if(data.data?.hasPromotePower() ?: false){
                            getShareView().setImageResource(R.drawable.cc_icon_share_promote)
                        }else{
                            getShareView().setImageResource(R.drawable.cc_icon_share_normal)
                        }
                        getShareView().visibility = View.VISIBLE
                    }
                }, { error ->
                    if (!isDestroyed && !isFinishing) {
                        // On failure the normal icon is still shown so sharing stays available,
                        // and promoteInfo remains null.
                        getShareView().setImageResource(R.drawable.cc_icon_share_normal)
                        getShareView().visibility = View.VISIBLE
                    }
                }).bind(this)
    }

    override fun onDataInit() {
        initData()
    }

    override fun onDoShare(): Boolean {
        val vo = GroupShareVo(mGroupId.toInt())
        vo.activity = this
        // With an empty base URL buildUrl returns only the extra parameters; for the map {a=1,b=2}
        // this is "&a=1&b=2", or "" when there is no extra map.
        vo.extraParams = buildUrl(true,"")
        vo.isPromoteShare = promoteInfo?.hasPromotePower() ?: false
        vo.reward = promoteInfo?.promoteEarnPrice ?: 0.0
        vo.distributionType = promoteInfo?.distributionType ?: 0
        vo.shareType = 5
        vo.forbidMiniProgram = true
        GroupShareImpl.shareGroup(vo)
        return true
    }


    override fun onViewCreated() {
        LogUtils.d("injectInitView")
        registerListener()
    }

    override fun onViewDestroyed() {
        unRegisterListener()
    }

    private fun registerListener() {
        CCAccountNotifyManager.getInstance().registerConnectChangedListener(connectChangedListener)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.groupDataInfoChangeObservable.addObserver(this)
    }

    private fun unRegisterListener(){
        CCAccountNotifyManager.getInstance().unregisterConnectChangedListener(connectChangedListener)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.groupDataInfoChangeObservable.deleteObserver(this);
    }

    private fun initData() {
        mUrl = intent.getStringExtra(KEY_URL)
        mGroupId = intent.getLongExtra(KEY_GROUP_ID, -1)
        isBtnHidden = intent.getBooleanExtra(KEY_HIDE_OPERATION_BTN, false)
        mExtraMap = getExtraMap(intent)
        // A null or empty URL falls back to the configured base plus the group path, so group 42
        // becomes base + "m/group/42".
        if(mUrl?.isEmpty() ?: true){
            mUrl = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6") + String.format("m/group/%s",mGroupId)
        }
        // This adds the "?" that buildUrl relies on when it is given btnHidden to decide whether
        // to join the extra parameters with "&".
        if (isBtnHidden) {
            mUrl += "?from=groupDetail"
        }
        if (CCBrowserSDK.getInstance().onReplaceHostDelegate != null) {
            val host = CCBrowserSDK.getInstance().onReplaceHostDelegate.onReplaceHost(mUrl)
            // An empty replacement is ignored and the current URL is kept.
            if (host.isNotEmpty()) {
                mUrl = host
            }
        }
        // For example, "u?from=groupDetail" with the map {a=1,b=2} becomes
        // "u?from=groupDetail&a=1&b=2".
        mUrl = buildUrl(isBtnHidden,mUrl?:"")
        requestPromoteInfo()
    }

    // Appends the extra map entries to the url as query parameters
    private fun buildUrl(btnHidden:Boolean,url:String):String{
        var mUrl = url
        // A null or empty extra map returns the URL unchanged.
        mExtraMap?.let {
            if(it.isNotEmpty()){
                val sb = StringBuilder(mUrl)
                // index counts down from the map size so only the last entry is written without a
                // trailing "&".
                var index = it.size
                if(btnHidden){
                    sb.append("&")
                }else{
                    sb.append("?")
                }
                for((key, value) in it){
                    if(--index == 0){
                        sb.append(key).append("=").append(value)
                    }else{
                        sb.append(key).append("=").append(value).append("&")
                    }
                }
                mUrl = sb.toString()
            }
        }
        return mUrl
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets initData read the new extras instead of the ones from
        // launch.
        setIntent(intent)
        try {
            // The old fragment's onDestroy is called only if it is attached; a thrown exception is
            // printed and the re-initialisation continues.
            if (mFragment != null && mFragment?.isAdded ?: false) {
                mFragment?.onDestroy()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Recomputes mUrl and starts a new promote request before the new fragment is created with
        // that URL.
        initData()
        val build = CCBrowserHammer.getInstance().getWebBrowserOptionsBuilder(this)
                .setWebBrowserLifeCycleCallback(CCX5WebBrowserLifeCycleCallback(null))
                .setIsShareDefaultMenu(true)
                .setResponseShareCallback(CCBrowserSDK.getInstance().defaultShareCallback)
                .setForbidReloadAfterSyncSameAccount(false)
                .setWebViewCallback { webView, url ->
                    var ignore = false
                    // When the blocking delegate reports the URL, the lambda returns false without
                    // processing the link.
                    if (CCBrowserSDK.getInstance().onUrlBlockingDelegate != null) {
                        ignore = CCBrowserSDK.getInstance().onUrlBlockingDelegate.onUrlBlocking(webView.url, url)
                    }
                    if (!ignore) {
                        // Unlike initData, the delegate's result is used here even when it is
                        // empty.
                        val host = if (CCBrowserSDK.getInstance().onReplaceHostDelegate != null)
                            CCBrowserSDK.getInstance().onReplaceHostDelegate.onReplaceHost(url)
                        else
                            url
                        // As the last expression of the branch, the result of processLink becomes
                        // the callback's return value.
                        CCSchemeSDK.getInstance().processLink(webView.context, host, false, false)
                    } else {
                        false
                    }
                }.build()
        setWebOptions(build)
        mFragment = X5JSWebViewFragment.newInstanse(mUrl, CoreWebBrowserJSEvent(), build)
        // commitAllowingStateLoss lets the replacement run even after the activity state has been
        // saved.
        supportFragmentManager.beginTransaction().replace(R.id.fl_content, mFragment!!).commitAllowingStateLoss()
    }


    companion object {

        /**
         * These keys are shared between the start helpers and initData.
         */
        val KEY_URL = "url"
        val KEY_GROUP_ID = "group_id"
        val KEY_HIDE_OPERATION_BTN = "hide_operation_btn"
        val KEY_EXTRA_MAP = "extra_map"

        /**
         * Launches without the hide flag or extra map, so initData uses false and null for them.
         */
        fun start(context: Context, url: String, groupId: Long) {
            val intent = Intent(context, GroupIntroWebActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_GROUP_ID, groupId)
            context.startActivity(intent)
            // The slide-in animation is applied only when the caller is an Activity.
            if (context is Activity) {
                AnimUtils.startActivityFromRightAnim(context)
            }
        }

        /**
         * With hideButton true the page URL gets "?from=groupDetail", and the extraData entries
         * are appended as query parameters.
         */
        fun start(context: Context, url: String, groupId: Long, hideButton: Boolean,extraData:SerializableMap<String>) {
            val intent = Intent(context, GroupIntroWebActivity::class.java)
            intent.putExtra(KEY_URL, url)
            intent.putExtra(KEY_GROUP_ID, groupId)
            intent.putExtra(KEY_HIDE_OPERATION_BTN, hideButton)
            intent.putExtra(KEY_EXTRA_MAP,extraData)
            context.startActivity(intent)
            if (context is Activity) {
                AnimUtils.startActivityFromRightAnim(context)
            }
        }

    }

    /**
     * Registered at the lowest priority; only a completed connection reloads the page, while
     * broken and connecting states are ignored.
     */
    private val connectChangedListener = object : OnConnectChangedListener(ListenerPriority.LOWEST) {
        override fun connected() {
            mFragment?.refreshWebView()
        }

        override fun connectBroken() {
        }

        override fun connectIng() {
        }
    }

    /**
     * The notification can come from another thread, so the fragment is refreshed on the UI
     * thread, and only for the group data observable.
     */
    override fun update(o: Observable?, arg: Any?) {
        runOnUiThread {
            if(o is GroupDataInfoChangeObservable){
                mFragment?.refreshWebView()
            }
        }
    }

    /**
     * Every result is forwarded to the web fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mFragment?.onActivityResult(requestCode, resultCode, data)
    }

}
