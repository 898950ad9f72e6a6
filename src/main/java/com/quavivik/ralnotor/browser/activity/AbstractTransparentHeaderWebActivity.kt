/*
 * Hosts an X5 web view fragment under a header bar with close, share and title views, and lets
 * subclasses hook in through abstract callbacks. onCreate inflates the layout and shifts the
 * header controls below the status bar when immersive styling is supported. It then lets the
 * subclass set its data, builds or reuses the browser options and fragment, and registers
 * listeners for action bar changes, share results and share-callback data. The share button takes
 * a screenshot on a background scheduler and hands it to the registered share callback on the main
 * thread. Share results go back to the page through the JS callback name taken from data-change
 * events, and onDestroy unregisters all of this and clears pending Rx work.
 */
package com.quavivik.ralnotor.browser.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.quavivik.browser.ShareInstance
import com.quavivik.browser.X5WebBrowserOptions
import com.quavivik.browser.fragment.X5JSWebViewFragment
import com.quavivik.browser.model.ShareInfo
import com.quavivik.browser.util.ScreenShotUtil
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.browser.CCX5WebBrowserLifeCycleCallback
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent
import com.quavivik.ralnotor.browser.R
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer
import com.quavivik.ralnotor.browser.listener.OnHeaderBarSetImmersive
import com.quavivik.ralnotor.browser.listener.OnToggleHeaderBar
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.rxjava.exception.RxException
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.uikit.AbstractActivity
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils
import com.quavivik.common.storage.HJStorageHelper
import com.quavivik.common.util.LogUtils
import com.quavivik.common.util.NetworkUtils
import com.quavivik.common.util.TimeUtils
import com.quavivik.common.util.ToastUtils
import com.quavivik.js.ActionBarCallbackManager
import com.quavivik.js.JSCallback
import com.quavivik.js.JSEvent
import com.quavivik.js.JSONUtil
import com.quavivik.js.LoadingDialog
import com.quavivik.js.model.NavigatorActionData
import com.quavivik.share.ShareChannel
import com.quavivik.share.ShareManager
import com.quavivik.share.model.ShareModel

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Subclasses supply four hooks. onViewCreated runs inside initView before the status bar offsets
 * are applied. onDataInit runs before the fragment is built, so it is the place to set mUrl or
 * call setWebOptions. onDoShare can take over the share button, and onViewDestroyed runs last in
 * onDestroy.
 */
abstract class AbstractTransparentHeaderWebActivity : AbstractActivity(),View.OnClickListener,
    ActionBarCallbackManager.OnActionBarChangedListener,OnHeaderBarSetImmersive,OnToggleHeaderBar,
    CCDataChangeListener{

    private lateinit var mFrameLayout: FrameLayout
    /**
     * Read only once, when the fragment is first created; a non-empty result from the host-replace
     * delegate overwrites it at that point.
     */
    var mUrl:String? = null
    private lateinit var mHeaderView:View
    private lateinit var mIvClose:ImageView
    private lateinit var mIvShare:ImageView
    private lateinit var mTvTitle:TextView
    /**
     * Created lazily in createFragmentInstance and reused afterwards; every other use checks it
     * for null first.
     */
    var mFragment:X5JSWebViewFragment? = null
    /**
     * When still null at fragment creation, a default set of options is built in its place.
     */
    private var webBrowserOptions:X5WebBrowserOptions? = null
    /**
     * -1 means the status bar height has not been read yet; initView or setHeaderBarImmersive
     * fills it in on first need.
     */
    private var mStatusBar:Int = -1
    /**
     * -1 means not measured yet; the header's height is cached on the first setHeaderBarImmersive
     * call and never re-read.
     */
    private var mHeaderHeight:Int = -1
    /**
     * Window in milliseconds passed to throttleFirst on the screenshot observable.
     */
    private val FAST_CLICK_TIME:Long = 300
    private var mCompositeDisposable = CompositeDisposable()
    /**
     * JS method name that receives share results; it stays empty until onDataChange delivers one
     * addressed to this activity.
     */
    private var callbackString = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transparent_web)
        initView()
        // onDataInit must run before createFragmentInstance so the URL and options it sets are
        // used, and listeners are registered only once the fragment exists.
        onDataInit()
        createFragmentInstance()
        registerListener()
    }


    override fun onDestroy() {
        super.onDestroy()
        unRegisterListener()
        // Disposes any screenshot work still running, so its consumers do not touch the destroyed
        // activity.
        mCompositeDisposable.clear()
        onViewDestroyed()
    }

    private fun initView() {
        mIvClose = findViewById(R.id.iv_close)
        mIvClose.setOnClickListener(this)
        mIvShare = findViewById(R.id.iv_share)
        mIvShare.setOnClickListener(this)
        // Share icon and title start hidden; onActionBarActionChanged shows the icon and
        // setHeaderBarImmersive(false) shows the title.
        mIvShare.visibility = View.GONE
        mHeaderView = findViewById(R.id.header_bar)
        mFrameLayout = findViewById(R.id.fl_content)
        mTvTitle = findViewById(R.id.tv_title)
        mTvTitle.visibility = View.GONE
        onViewCreated()
        // The tag records that the content starts in immersive mode, and setHeaderBarImmersive
        // compares against it. Each header control's top margin grows by the status bar height,
        // e.g. 10 + 72 = 82 px. Without support the tag stays null, so the first
        // setHeaderBarImmersive call always animates.
        if(StatusBarUtils.isSupportSetiing()) {
            mFrameLayout.setTag(R.id.cc_browser_show_immersive,true)
            mStatusBar = StatusBarUtils.getStatusBarHeight(this)
            var closeParam = mIvClose.layoutParams as RelativeLayout.LayoutParams
            closeParam.setMargins(closeParam.leftMargin,closeParam.topMargin + mStatusBar,closeParam.rightMargin,closeParam.bottomMargin)
            var shareParam = mIvShare.layoutParams as RelativeLayout.LayoutParams
            shareParam.setMargins(shareParam.leftMargin,shareParam.topMargin + mStatusBar,shareParam.rightMargin,shareParam.bottomMargin)
            var titleParam = mTvTitle.layoutParams as RelativeLayout.LayoutParams
            titleParam.setMargins(titleParam.leftMargin,titleParam.topMargin + mStatusBar,titleParam.rightMargin,titleParam.bottomMargin)
        }
    }

    protected fun getShareView():ImageView{
        return mIvShare
    }

    abstract fun onViewCreated()

    abstract fun onViewDestroyed()

    abstract fun onDoShare():Boolean

    abstract fun onDataInit()

    /**
     * Only takes effect if called before createFragmentInstance, for example from onDataInit;
     * later calls do not rebuild the fragment.
     */
    fun setWebOptions(webBrowserOptions: X5WebBrowserOptions?){
        this.webBrowserOptions = webBrowserOptions
    }

    private fun createFragmentInstance(){
        if(webBrowserOptions == null) {
            webBrowserOptions = CCBrowserHammer.getInstance().getWebBrowserOptionsBuilder(this)
                // 设置js桥和h5交互
                .setWebBrowserLifeCycleCallback(CCX5WebBrowserLifeCycleCallback(null))
                // 配置默认分享菜单
                .setIsShareDefaultMenu(true)
                .setForbidReloadAfterSyncSameAccount(false)
                .setResponseShareCallback(CCBrowserSDK.getInstance().getDefaultShareCallback())
                .setWebViewCallback { view, url ->
                    val block = CCBrowserSDK.getInstance().onUrlBlockingDelegate?.onUrlBlocking(view.url, url) == true
                    // view.getUrl()是当前页的 域名
                    // url是重定向后的url链接

                    // 这里返回true就是对当前域名下的重定向url进行拦截，不起效果，返回false就是起到拦截效果
                    if (block) {
                        false
                    }else {
                        CCSchemeSDK.getInstance().processLink(view.context, url, false, false)
                    }

                }.build()
        }
        // Host replacement is applied only when the fragment is first made; a null or empty
        // replacement keeps the original mUrl.
        if(mFragment == null) {
            val url = CCBrowserSDK.getInstance().onReplaceHostDelegate?.onReplaceHost(mUrl)
            if (!url.isNullOrEmpty()) {
                mUrl = url
            }
            mFragment = X5JSWebViewFragment.newInstanse(
                mUrl,
                CoreWebBrowserJSEvent(),
                webBrowserOptions
            )
        }
        // commitAllowingStateLoss lets the transaction go through even if the activity state was
        // already saved.
        supportFragmentManager.beginTransaction().replace(R.id.fl_content,mFragment!!).commitAllowingStateLoss()
    }

    private fun registerListener() {
        ActionBarCallbackManager.getInstance().registerObserver(this)
        // The listener is set on the application-wide ShareManager instance and cleared in
        // unRegisterListener; onShare itself does nothing.
        ShareManager.instance(applicationContext).setOnShareListener(object : ShareManager.OnShareListener{
            override fun onShare(shareModel: ShareModel, shareChannel: ShareChannel) {

            }

            override fun onShareSuccess(shareModel: ShareModel, shareChannel: ShareChannel) {
                responseJsCallback(true)
            }

            override fun onShareFail(shareModel: ShareModel, shareChannel: ShareChannel) {
                responseJsCallback(false)
            }

            private fun responseJsCallback(isSuccess: Boolean) {
                if (mFragment == null) {
                    return
                }
                // Success sends status 0 with message "success", failure sends -1 with "fail";
                // both carry platform "android".
                val jsonString = JSONUtil.getInstance().addStatus(if (isSuccess) 0 else -1)
                    .addMessage(if (isSuccess) "success" else "fail")
                    .addExtraData("platform", "android")
                    .build()
                // Uses whatever callbackString holds at the time, which is empty if no matching
                // data-change event has arrived.
                JSEvent.callJSMethod(
                    mFragment!!.webView as JSCallback,
                    callbackString,
                    jsonString,
                    true
                )
            }
        })

        var service = BridgeServiceManager.getInstance().getService(
            CCDataChangeObserveService::class.java)
        // The key must match the one checked in onDataChange and passed to unregisterListener.
        service?.registerListener("service_ralnotorShareInfo",this)
    }

    private fun unRegisterListener() {
        ActionBarCallbackManager.getInstance().unRegisterObserver(this)
        ShareManager.instance(applicationContext).cleanShareListener()
        var service = BridgeServiceManager.getInstance().getService(
            CCDataChangeObserveService::class.java)
        service?.unregisterListener("service_ralnotorShareInfo",this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // Closing is handed to the fragment's back handling instead of finishing the activity
            // here.
            R.id.iv_close-> mFragment?.onBackPressed()

            R.id.iv_share->{
                // A subclass returning true handles sharing itself, which skips the network check
                // and the screenshot.
                if(onDoShare()) {
                    return
                }

                if(!NetworkUtils.isNetWorkAvailable(this)){
                    ToastUtils.show(this,"没有网络，请检查网络设置")
                    return
                }

                // Nothing happens when the web view or its current URL is null.
                val url = mFragment?.webView?.url
                if(url != null) {
                    handleScreenShot(this,url)
                }
            }
        }
    }

    /***
     * 处理截图分享
     */
    private fun handleScreenShot(activity: Activity,url:String) {
    	// The loading dialog is shown before subscribing and dismissed in both the success and
    	// error consumers; the completion action is empty.
    	ToastUtils.show(activity, activity.getString(com.quavivik.commbrowser.R.string.screen_shot_share_ing));
    	var loadingDialog = LoadingDialog.getInstance()
    	loadingDialog.show(activity)
        val disposable = Observable.create<String>(object : ObservableOnSubscribe<String> {
            override fun subscribe(e: ObservableEmitter<String>) {
                //define file path
                val picName = HJStorageHelper.getExternalImageCachePath(activity) + File.separator + TimeUtils.getCurrentYearMonthDayMinuteSecondTime()+".jpg"
                val file = File(picName)

                if (ScreenShotUtil.takeScreenShotToMemory(activity, file)) {
                    val mShareImg = file.getAbsolutePath()
                    e.onNext(mShareImg)
                    e.onComplete()
                } else {
                    // The error is emitted only while a subscriber is still attached.
                    if (!e.isDisposed()) {
                        e.onError(RxException(-1, "takeScreenShotToMemory fail"))
                    }
                }
            }
        }).throttleFirst(FAST_CLICK_TIME, TimeUnit.MILLISECONDS).subscribeOn(HJExecutorManager.executeScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            Consumer<String> {activeUrl ->
            	loadingDialog.dismiss()
                // Share info registered for the page URL wins. Only when none exists is a fallback
                // built from the activity title, with the URL as description and link and the
                // screenshot path as image, so the screenshot is used only in that fallback.
                var shareInfo = ShareInstance.getInstance().getShareInfo(
                    activity,
                    url
                )
                var callback =
                    ShareInstance.getInstance().getShareJsCallBack(
                        activity
                    )
                if (shareInfo == null) {
                    shareInfo = ShareInfo()
                    shareInfo.title = activity.title.toString()
                    shareInfo.description = url
                    shareInfo.link = url
                    shareInfo.imageUrl = activeUrl
                }
                // If no share callback is registered, the screenshot is taken and the dialog
                // dismissed but no share starts.
                if (ShareInstance.getInstance().getShareCallback(
                        activity
                    ) != null
                ) {
                    ShareInstance.getInstance().getShareCallback(
                        activity
                    ).onShare(activity, shareInfo, callback)
                }
            },Consumer<Throwable> {e ->
                loadingDialog.dismiss()
            }, Action {

            })
        //save compositeDisable in order to clear on destroy
        mCompositeDisposable.add(disposable);
    }

    override fun showOrHideHeaderBar(isShow: Boolean) {
        mHeaderView.visibility = if(isShow) View.VISIBLE else View.GONE
    }

    override fun setHeaderBarImmersive(isShow: Boolean) {
        if(mStatusBar == -1){
            mStatusBar = StatusBarUtils.getStatusBarHeight(this)
        }
        if(mHeaderHeight == -1){
            mHeaderHeight = mHeaderView.height
        }
        // The offset is the header height when the header is visible, otherwise the status bar
        // height, minus 1, e.g. a 144 px header gives 143.
        val paddingTop = (if(mHeaderView.visibility == View.VISIBLE) mHeaderHeight else mStatusBar) - 1
        // Immersive mode means a transparent header with no title; non-immersive means a white
        // header with the title shown.
        if(isShow) {
            mTvTitle.visibility = View.GONE
            mHeaderView.setBackgroundColor(Color.TRANSPARENT)
        }else{
            mTvTitle.visibility = View.VISIBLE
            mHeaderView.setBackgroundColor(resources.getColor(R.color.white))
        }

        // The tag holds the last applied mode; a repeated request only updates background and
        // title and skips the animation.
        val isImmersive = mFrameLayout.getTag(R.id.cc_browser_show_immersive)
        if(isImmersive == isShow){
            return
        }
		// Going immersive animates the content's top margin from the offset down to 0 so it slides
		// under the header; leaving it pushes the content back down.
		val animator = if(isShow){
			ValueAnimator.ofInt(paddingTop, 0)
		}else{
			ValueAnimator.ofInt(0, paddingTop)
		}
        animator.addUpdateListener { va ->
            val animatedValue = va.animatedValue as Int
			val layoutParams = mFrameLayout.layoutParams
			// The margin is changed only when the content's layout params support margins.
			if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.topMargin = animatedValue
                mFrameLayout.layoutParams = layoutParams
            }
        }
        animator.duration = 200
        // The tag is updated before the animation starts, so a repeated call while it runs returns
        // early.
        mFrameLayout.setTag(R.id.cc_browser_show_immersive,isShow)
        animator.setTarget(mFrameLayout)
        animator.start()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only back-key presses are taken over and passed to the fragment's back(); every other
        // key goes to the base class.
        if (KeyEvent.KEYCODE_BACK == keyCode && null != event
            && KeyEvent.ACTION_DOWN == event.action) {
            mFragment?.back()
            return true
        }
        return  super.onKeyDown(keyCode, event)
    }

    override fun onActionBarTitleChanged(title: String?) {
        // The update is posted to the UI thread, so it works from any calling thread.
        runOnUiThread { mTvTitle.text = title }
    }

    override fun onActionBarActionChanged(navigatorActionData: NavigatorActionData?) {
        var shareInfos = navigatorActionData?.navigatorInfoList
        // The share icon is shown only when the navigator list is non-null and non-empty.
        if(shareInfos == null || shareInfos.isEmpty()){
            mIvShare.visibility = View.GONE
        }else{
            mIvShare.visibility = View.VISIBLE
        }
    }

    override fun onDataChange(changeModel: DataChangeModel) {
        if("service_ralnotorShareInfo" == changeModel.uuid) {
            // Only events whose changeId equals this activity's hashCode as a string are accepted,
            // so callback names meant for other instances are ignored.
            if(changeModel.changeId == hashCode().toString()) {
                callbackString = changeModel.observeChangeObject.toString()

            }
        }
    }

    override fun isConfigStatusBarColor(): Boolean {
        return false
    }

    override fun isConfigPadding(): Boolean {
        return false
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results go to the fragment whenever it exists; the base class sees them only when there
        // is no fragment.
        if(mFragment != null) {
            LogUtils.d("XBQ -> WebBrowser: requestCode: " + requestCode + ",resultCode: " + resultCode)
            mFragment?.onActivityResult(requestCode, resultCode, data)
        }else{
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
