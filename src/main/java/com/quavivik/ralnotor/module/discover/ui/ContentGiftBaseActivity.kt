/*
 * Hosts a scrolling list of gift items fetched from the remote API for the current request type,
 * and turns taps on each item into a claim, a reminder or a jump to a landing page. Subclasses
 * call initGiftContentView and registerListeners, then requestContentGiftData. The response is
 * stored in mContentGiftInfo, which drives the header image, background, tip text and adapter
 * list, and it is handed to open hooks that subclasses may override. Adapter callbacks read items
 * from that response by position, send claim or remind requests, patch the matching item and
 * refresh only its row. Group join and leave events and interest-tag updates keep the list current
 * until onDestroy removes those listeners.
 */
package com.quavivik.ralnotor.module.discover.ui

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCContentRouter
import com.quavivik.ralnotor.bridge.router.CCLiveRouter
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.introandinterestgudie.NotifyDataForUserTags
import com.quavivik.ralnotor.business.tgroup.observer.GroupJoinGroupObservable
import com.quavivik.ralnotor.business.tgroup.observer.GroupLeaveGroupObservable
import com.quavivik.ralnotor.common.callback.NotifyCallBack
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.dialog.CCAlertDialog
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.model.BooleanResponseData
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.imageloader.displayNormalImage
import com.quavivik.ralnotor.module.discover.adapter.ContentGiftAdapter
import com.quavivik.ralnotor.module.discover.remote.ContentGiftVO
import com.quavivik.ralnotor.module.discover.remote.DiscoverRemoteApi
import com.quavivik.ralnotor.report.BIParameterConst
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.common.util.DisplayUtils
import io.reactivex.functions.Consumer
import java.util.Observable
import java.util.Observer

/**
 * Implements the adapter's ActionListener, so the adapter built in initRecyclerView reports item,
 * claim, already-claimed and remind taps back to the overrides below.
 */
open class ContentGiftBaseActivity  :  BaseActivity(), ContentGiftAdapter.ActionListener {


    /**
     * Values for mRequestType. The chosen value is sent with the recommendation request and given
     * to the adapter, and REQUEST_FROM_DIALOG also rounds the bottom corners of the list
     * background.
     */
    companion object{
        const val REQUEST_FROM_DISCOVER = 0
        const val REQUEST_FROM_DIALOG = 1
        const val REQUEST_FROM_MORE = 2

    }

    /**
     * These lateinit views are bound only in initGiftContentView, so the group observer,
     * loadLayoutData and every click path must run after that call, or reading them throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mRecyclerView :RecyclerView
    protected lateinit var mContentRootView : View
    protected lateinit var mLoadingView :View
    private lateinit var mContentHintView : View
    private lateinit var mContentHintText :TextView
    private lateinit var mPlaceHolder :View
    private lateinit var mThemeHeadImage :ImageView
    /**
     * Holds the last successful response and is null until the first fetch succeeds, so the click
     * handlers reach items through ?. chains and do nothing before data arrives.
     */
    protected var mContentGiftInfo : ContentGiftVO? = null
    /**
     * Must be set before initGiftContentView, because the adapter receives this Int by value when
     * it is constructed. Later changes reach the fetch and the background shape but not the
     * adapter.
     */
    protected var mRequestType : Int = REQUEST_FROM_DISCOVER
    private lateinit var mRequestLoadingView :View//领取和提醒的loading
    /**
     * Created once with the activity instance, using the token interceptor from RetrofitConfig,
     * and shared by the fetch, claim and remind calls.
     */
    private val mDiscoverRemoteApi = CCRetrofit.createService<DiscoverRemoteApi>(DiscoverRemoteApi::class.java, RetrofitConfig.getRetrofitConfig().getTokenInterceptor())
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    private lateinit var mAdapter: ContentGiftAdapter

    /**
     * Refetches the list without the full-screen loading view when interest-tag data is announced,
     * but only for registered users.
     */
    private val notifyCallBack  =  NotifyCallBack<NotifyDataForUserTags> {
        if(CCAccountSDK.getInstance().isRegisterUser){
            requestContentGiftData(false)
        }
    }
    /**
     * Keeps each row's received flag in line with group membership. The notified argument is read
     * as a Long group id and compared with each item's itemId.
     */
    private val groupStateObserver = Observer{ observable: Observable, arg: Any ->
        if(observable is GroupJoinGroupObservable){
            //加群
            val groupID:Long = arg as Long
            // Scans every row instead of stopping at the first match, so duplicate ids all update.
            // The refresh is posted to the RecyclerView so notifyItemChanged runs on the UI
            // thread, whatever thread notified the observer.
            mAdapter.mDataList.forEachIndexed { index, contentDataBean ->
                if(groupID == contentDataBean.itemId){
                    contentDataBean.received = true
                    mRecyclerView.post {
                        mAdapter.notifyItemChanged(index)
                    }
                }
            }
        }else if(observable is GroupLeaveGroupObservable){
            //退群
            val groupID:Long = arg as Long
            // Mirrors the join branch: leaving a group sets received back to false for each
            // matching row.
            mAdapter.mDataList.forEachIndexed { index, contentDataBean ->
                if(groupID == contentDataBean.itemId){
                    contentDataBean.received = false
                    mRecyclerView.post {
                        mAdapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    /**
     * Must follow initGiftContentView, since both callbacks touch mAdapter and mRecyclerView.
     * onDestroy removes these same three registrations, so the singleton proxies stop holding this
     * activity.
     */
    protected fun registerListeners(){
        ProxyFactory.getInstance().uiNotifyProxy.registerInterestGuideDataCallBack(notifyCallBack)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.groupJoinGroupObservable.addObserver(groupStateObserver)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.groupLeaveGroupObservable.addObserver(groupStateObserver)
    }

    //初始化自己的view
    protected fun initGiftContentView(){
        // The subclass layout must contain each of these ids.
        mContentRootView= findViewById(R.id.contentView)
        mLoadingView = findViewById(R.id.contentLoadingView)
        mThemeHeadImage = findViewById(R.id.themeHeadImage)
        mPlaceHolder = findViewById(R.id.content_placeholder)
        mRecyclerView = findViewById(R.id.recyclerView)
        mContentHintView = findViewById(R.id.contentHintView)
        mContentHintText =findViewById(R.id.contentHintTv)
        mRequestLoadingView =findViewById<View>(R.id.LoadingView)
        // The overlay consumes every touch, so the list beneath cannot be tapped again while a
        // claim or remind call is pending.
        mRequestLoadingView.setOnTouchListener { _, _ -> true }
        initRecyclerView()
    }

    //初始化 recyclerView
    private fun initRecyclerView(){
        mLinearLayoutManager = LinearLayoutManager(this@ContentGiftBaseActivity)
        mLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView.layoutManager = mLinearLayoutManager
        // A zero change duration makes notifyItemChanged after a claim or remind swap the row at
        // once instead of cross-fading it.
        val itemAnimator = mRecyclerView.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }
        val spacesItemDecoration =
            SpacesItemDecoration(DensityUtil.dip2px(this@ContentGiftBaseActivity, 8f))
        mRecyclerView!!.addItemDecoration(spacesItemDecoration)
        // Declares that adapter changes do not resize the RecyclerView itself, so item updates do
        // not trigger a relayout of the list view.
        mRecyclerView!!.setHasFixedSize(true)
        mRecyclerView!!.overScrollMode = RecyclerView.OVER_SCROLL_NEVER

        // Passes this activity as the ActionListener, which is how the overrides below receive
        // their positions.
        mAdapter =  ContentGiftAdapter(this@ContentGiftBaseActivity,mRequestType,this)
        mRecyclerView.adapter = mAdapter
    }



    /**
     * super runs first, then the three registrations made in registerListeners are removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        ProxyFactory.getInstance().uiNotifyProxy.unRegisterInterestGuideDataCallBack(notifyCallBack)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.groupJoinGroupObservable.deleteObserver(groupStateObserver)
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.groupLeaveGroupObservable.deleteObserver(groupStateObserver)
    }


    /**
     * When isLoading is true the content is swapped for the full-screen loading view; when false
     * the data refreshes silently. On success the steps run in order from the same
     * mContentGiftInfo: hide the loading view, store the response, let subclasses adjust the close
     * button, style the header, run the content hook, fill the list, then the marquee. In this
     * onFail override only error code -3150106 is handled: a long toast, setResultCode, finish,
     * then the slide-to-bottom exit animation.
     */
    protected fun requestContentGiftData(isLoading :Boolean){
        if(isLoading){
            showLoadingView()
        }
        mDiscoverRemoteApi.getContentGiftRecommend(mRequestType).transform().subscribe ({
            hideLoadingView()
            mContentGiftInfo = it
            adjustCloseBtn()
            loadLayoutData(mContentGiftInfo?.theme?.backgroundImageUrl,mContentGiftInfo?.theme?.backgroundColor
                ,mContentGiftInfo?.theme?.bottomTips,mContentGiftInfo?.theme?.bottomTipsColor)
            loadContentMore(mContentGiftInfo?.theme)
            loadRecyclerData()
            loadMarqueeView(mContentGiftInfo?.marqueeInfo)
        }, object :RemoteConsumer(){
            override fun onFail(errorCode: Int, message: String?) {
                if(errorCode == -3150106){
                    ToastUtils.showLongToast(this@ContentGiftBaseActivity,getString(R.string.cc_content_gift_over_text))
                    setResultCode()
                    finish()
                    AnimUtils.finishActivityToBottomAnim(this@ContentGiftBaseActivity)
                }
            }
        }).bind(this@ContentGiftBaseActivity)
    }

    /**
     * No-op hooks for subclasses. adjustCloseBtn runs on each successful fetch before the header
     * is styled, loadContentMore runs after it, and setResultCode runs only just before finish on
     * the -3150106 failure.
     */
    open fun loadContentMore( theme: ContentGiftVO.ThemeBean?) {}

    open fun setResultCode(){}

    open fun adjustCloseBtn(){}


    /**
     * Receives the marquee strings, possibly null, after the list has been filled.
     */
    open fun loadMarqueeView(marqueeInfo: MutableList<String>?) {

    }

    //加载顶部布局的数据
    private fun loadLayoutData(headImageUrl: String?, layoutBackgroundColor: String?, bottomTipsText: String?, bottomTipsTextColor: String?) {
        // Color.parseColor throws on a null or unrecognized string, so the theme must supply
        // backgroundColor and bottomTipsColor as parseable colors such as #RRGGBB or #AARRGGBB.
        this.mThemeHeadImage.displayNormalImage(headImageUrl)
        val rvBackground = GradientDrawable().also {
            it.setColor(Color.parseColor(layoutBackgroundColor))
            if(mRequestType == REQUEST_FROM_DIALOG){
                val radius = DisplayUtils.dp2px(10f).toFloat()
                // cornerRadii takes x/y pairs for top-left, top-right, bottom-right and
                // bottom-left. This array therefore leaves the top corners square and rounds both
                // bottom corners by 10 dp.
                val r = floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)
                it.cornerRadii = r
            }
        }
        mRecyclerView.background = rvBackground
        mContentHintText.text = bottomTipsText
        mContentHintText.setTextColor(Color.parseColor(bottomTipsTextColor))
        mContentHintView.setBackgroundColor(Color.TRANSPARENT)
        // The placeholder gets the same theme color as the list background.
        mPlaceHolder.setBackgroundColor(Color.parseColor(layoutBackgroundColor))
    }

    /**
     * Copies every itemList entry into the adapter's list, or leaves it empty when the response
     * has none. addAll adds the same item objects, so flags set through mContentGiftInfo later
     * also show in the adapter rows. notifyDataSetChanged is used because the old and new list
     * sizes can differ.
     */
    private fun loadRecyclerData(){
        mAdapter.mDataList.clear()
        mAdapter.mDataList.addAll(mContentGiftInfo?.itemList ?: arrayListOf())
        mAdapter.notifyDataSetChanged()
    }

    private fun showLoadingView(){
        mLoadingView.visibility = View.VISIBLE
        mContentRootView.visibility = View.GONE

    }

    /**
     * Runs on every successful fetch, including silent ones, where the content is already visible.
     */
    private fun hideLoadingView(){
        mLoadingView.visibility = View.GONE
        mContentRootView.visibility = View.VISIBLE
    }

    private fun showRequestLoadingView(){

        mRequestLoadingView.visibility = View.VISIBLE

    }


    /**
     * Public, unlike showRequestLoadingView, so code outside this class that holds the activity
     * can clear the overlay.
     */
    fun hideRequestLoadingView(){
        mRequestLoadingView.visibility = View.GONE
    }


    /**
     * Ignores taps inside FastClickLimitUtil's window and taps on sold-out items. For promotions,
     * registered users claim directly, while guests are sent to the item's link or group page
     * instead of to login.
     */
    override fun onItemClick(position: Int) {
        if(FastClickLimitUtil.isFastClick()){
            return
        }
        // Indexes the stored response, not the adapter list. The two stay in the same order
        // because loadRecyclerData copies itemList whole.
        val nonNullData = mContentGiftInfo?.itemList?.get(position)
        nonNullData?.let {
            if(!it.isSoldOut){
                val itemType = it.itemType //1-群组 2-项目（课程） 3-专题页 4-促销活动
                when(itemType){
                    1 -> {//群组跳转指定群落地页
                         gotoGroup(it.linkUrl,it.itemId)
                    }
                    2 -> {//项目跳指定项目（课程）落地页
                        // A lesson id of 0 makes gotoProgram open the program page rather than a
                        // lesson.
                        gotoProgram(it.itemId,0)
                    }
                    3 -> {//专题页跳h5
                        gotoSubject(it.itemId)
                    }
                    4 -> {//促销活动
                        if(CCAccountSDK.getInstance().isRegisterUser){
                            sale(position)
                        }else{
                            gotoGroup(it.linkUrl,it.itemId)
                        }
                    }
                    else ->{}
                }
            }
        }

    }

    //群组跳转指定群落地页
    private fun gotoGroup(url : String?,groupId : Long){
        // A null or empty link falls back to the native group prepare screen for groupId.
        // Otherwise the link opens in the web browser with an empty title. If no CCLiveRouter
        // service is registered, the ?. call makes the tap do nothing.
        if (url.isNullOrEmpty()){
            BridgeServiceManager.getInstance().getService(CCLiveRouter::class.java)?.gotoGroupOpenPrepareActivity(this@ContentGiftBaseActivity,groupId)
        }else{
            CCBrowserSDK.getInstance().startWebActivity(this@ContentGiftBaseActivity, "", url)
        }
    }

    //项目跳指定项目（课程）落地页
    private fun gotoProgram(programmeId : Long,firstLessonId: Long){
        // A positive lesson id opens that lesson within the program, with both ids passed as
        // strings; 0 or less opens the program page. Only onAlreadySaleBtnClick passes a real
        // firstLessonId.
        if(firstLessonId>0){
            BridgeServiceManager.getInstance().getService(CCContentRouter::class.java)?.gotoContentActivity(this@ContentGiftBaseActivity,firstLessonId.toString(),programmeId.toString())
        }else{
            BridgeServiceManager.getInstance().getService(CCContentRouter::class.java)?.gotoProgrammeActivity(this@ContentGiftBaseActivity,programmeId)
        }
    }

    //专题页跳h5
    private fun gotoSubject(subjectId:Long){
        // Joins the configured browser base, then m/zhuanti/, then the id with no separator added.
        // For example, a base ending in / and id 42 gives base plus m/zhuanti/42, so the config
        // value must end with a slash.
        val url: String = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6")+"m/zhuanti/"+subjectId
        val optionsBuilder = CCBrowserHammer.getInstance().getWebBrowserOptionsBuilder(this@ContentGiftBaseActivity)

        // The page shows an action bar and a progress bar but not the default share menu. Links
        // the page opens are handed to the scheme handler with both flags false.
        optionsBuilder.setIsShareDefaultMenu(false)
            .setIsShowActionBar(true)
            .setIsShowLoadingProgressBar(true)
            .setActionBarOptions(CCBrowserHammer.getInstance().getActionBarOptions(this@ContentGiftBaseActivity))
            .setResponseShareCallback(CCBrowserSDK.getInstance().getDefaultShareCallback())
            .setWebViewCallback {
                    webView, url -> CCSchemeSDK.getInstance().processLink(webView.context, url, false, false)
            }
        CCBrowserSDK.getInstance().startWebActivity(this@ContentGiftBaseActivity,url,CoreWebBrowserJSEvent(),optionsBuilder,null)

    }


    /**
     * Guests are sent to login instead of claiming. Registered users go on to sale, which checks
     * registration again.
     */
    override fun onSaleBtnClick(position: Int) {
        if(FastClickLimitUtil.isFastClick()){
            return
        }
        if(CCAccountSDK.getInstance().isRegisterUser){
            sale(position)
        }else{
            CCAccountSDK.getInstance().foregroundLogin(this@ContentGiftBaseActivity,false,null)
        }
    }

    /**
     * Starts the claim request, then reports the click right away, before the result arrives. The
     * report carries theme type, gift type, id, remaining count, user tags and pop-up reason.
     */
    private fun sale(position: Int){
        if(CCAccountSDK.getInstance().isRegisterUser){
           mContentGiftInfo?.itemList?.get(position)?.let {
               requestReceiveGift(it.itemId,it.itemType,position)
               BIReportHammer.create().buildEvent(applicationContext, "gift_getbtn_click").addExtData("modal", mContentGiftInfo?.theme?.themeType?.let { themeType -> BIParameterConst.getModalType(themeType) }).addExtData("gifttype", BIParameterConst.getGiftItemType(it.itemType)).addExtData("giftID", it.itemId).addExtData("count",it.remainQuantity).addExtData("tagid", mContentGiftInfo?.userTagList).addExtData("type", mContentGiftInfo?.popUpReason?.let { BIParameterConst.getPopUpReason(it) }).commit()
           }
        }
    }

    //领取礼物
    private fun requestReceiveGift(itemId: Long,itemType : Int,position: Int){
        // Shows the blocking overlay, then sends itemId and itemType. It reads an Int
        // receiveResult from the response map: -1 sets remainQuantity to 0 and shows a toast, and
        // 1 sets anim and, for promotions, opens the group link. Any other value leaves the item
        // unchanged but still refreshes the row, while a missing key skips the refresh.
        val params = mapOf("itemId" to itemId,"itemType" to itemType)
        showRequestLoadingView()
        mDiscoverRemoteApi.receiveGift(params).transform().subscribe (
            Consumer<HashMap<*,*>?>{
                hideRequestLoadingView()
                val receiveResult =it?.get("receiveResult") as Int?
                receiveResult?.let {receiveResult ->
                    val dataBean = mContentGiftInfo?.itemList?.get(position)
                    when(receiveResult){
                        -1 ->{//抢完了
                            dataBean?.remainQuantity = 0
                            ToastUtils.showShortToast(this@ContentGiftBaseActivity,"啊！已经抢完啦")
                        }
                        1 ->{
                            dataBean?.anim = true
                            if(itemType == 4){
                                dataBean?.let { gotoGroup(it.linkUrl,it.itemId) }
                            }
                        }
                        else -> {}
                    }
                    mAdapter.notifyItemChanged(position)
                }
            },ReceiveGiftErrorConsumer(this@ContentGiftBaseActivity, applicationContext)
        ).bind(this@ContentGiftBaseActivity)
    }


    /**
     * For an item already claimed, registered users jump to its target. Programs pass
     * firstLessonId here, so a claimed course can open straight into its first lesson. The study
     * click is reported after navigation starts, including the item's studyTips.
     */
    override fun onAlreadySaleBtnClick(position: Int) {
        if(FastClickLimitUtil.isFastClick()){
            return
        }
        if(CCAccountSDK.getInstance().isRegisterUser){
            mContentGiftInfo?.itemList?.get(position)?.let {
                when(it.itemType){
                    1 -> {//群组跳转指定群落地页
                        gotoGroup(it.linkUrl,it.itemId)
                    }
                    2 -> {//项目跳指定项目（课程）落地页
                        gotoProgram(it.itemId,it.firstLessonId)
                    }
                    3 -> {//专题页跳h5
                        gotoSubject(it.itemId)
                    }
                    4 -> {//促销活动
                        gotoGroup(it.linkUrl,it.itemId)
                    }
                    else ->{}
                }
                BIReportHammer.create().buildEvent(applicationContext, "gift_studybtn_click").addExtData("modal", mContentGiftInfo?.theme?.themeType?.let { themeType -> BIParameterConst.getModalType(themeType) }).addExtData("gifttype", BIParameterConst.getGiftItemType(it.itemType)).addExtData("giftID",it.itemId).addExtData("studyword",it.studyTips).addExtData("tagid", mContentGiftInfo?.userTagList).addExtData("type", mContentGiftInfo?.popUpReason?.let { BIParameterConst.getPopUpReason(it) }).commit()
            }
        }else{
            CCAccountSDK.getInstance().foregroundLogin(this@ContentGiftBaseActivity,false,null)
        }
    }


    /**
     * With notifications allowed, the reminder is requested at once. Otherwise a dialog is shown:
     * its confirm button opens the system notification settings and sends the reminder request
     * straight away, without waiting for the user to enable notifications. The remind click is
     * reported on both paths, using 0 for gift type and id when the item is missing.
     */
    override fun onRemindClick(position: Int, isOpenRemind: Boolean) {
        if(FastClickLimitUtil.isFastClick()){
            return
        }
        if(isOpenRemind){//已开启提醒 不能再次提醒
            return
        }

        if(CCAccountSDK.getInstance().isRegisterUser){
            if(isNotificationEnabled()){//已开通通知 直接请求通知
                mContentGiftInfo?.itemList?.get(position)?.let {
                    requestOpenRemind(it.itemId,it.itemType,position)
                }
            }else{//跳转手机设置方法开通通知
                CCAlertDialog.Builder()
                    .setCancelText(getString(R.string.cc_content_gift_settings_no))
                    .setSureText(getString(R.string.cc_content_gift_settings_pass))
                    .setSureTextColor(R.color.cc_richtext_business_base_app_color)
                    .setDialogListener(object : CCAlertDialog.OnDialogListener {
                        override fun onPositive(dialog: DialogInterface) {
                            dialog.dismiss()
                            openNotificationSetting()
                            mContentGiftInfo?.itemList?.get(position)?.let {
                                requestOpenRemind(it.itemId,it.itemType,position)
                            }
                            BIReportHammer.create().buildEvent(applicationContext,"apppush_tosetupbtn_click").commit()
                        }

                        override fun onNegative(dialog: DialogInterface) {
                            dialog.dismiss()
                            BIReportHammer.create().buildEvent(applicationContext,"apppush_noallowbtn_click").commit()
                        }
                    }).setContent(getString(R.string.cc_content_gift_settings_text))
                    .setMessage(title)
                    .create(this@ContentGiftBaseActivity).show()

                BIReportHammer.create().buildEvent(applicationContext,"apppush_pop_show").commit()
            }
            BIReportHammer.create().buildEvent(applicationContext, "gift_remindbtr_click").addExtData("modal", mContentGiftInfo?.theme?.themeType?.let { themeType -> BIParameterConst.getModalType(themeType)}).addExtData("gifttype", BIParameterConst.getGiftItemType(mContentGiftInfo?.itemList?.get(position)?.itemType ?: 0)).addExtData("giftID", mContentGiftInfo?.itemList?.get(position)?.itemId ?: 0L).addExtData("tagid", mContentGiftInfo?.userTagList).addExtData("type", mContentGiftInfo?.popUpReason?.let {  BIParameterConst.getPopUpReason(it) }).commit()
        }else{
            CCAccountSDK.getInstance().foregroundLogin(this@ContentGiftBaseActivity,false,null)
        }
    }


    /**
     * Only an explicit isSuccess of true sets hasRemind and refreshes the row. A false or null
     * response just hides the overlay.
     */
    private fun requestOpenRemind(itemId: Long,itemType : Int,position: Int){
        val params = mapOf("itemId" to itemId,"itemType" to itemType)
        showRequestLoadingView()
        mDiscoverRemoteApi.remindGift(params).transform().subscribe(
            Consumer<BooleanResponseData?> {
                hideRequestLoadingView()
                if(it?.isSuccess == true){
                    val dataBean = mContentGiftInfo?.itemList?.get(position)
                    dataBean?.hasRemind = true
                    mAdapter.notifyItemChanged(position)
                }
            },OpenRemindErrorConsumer(this@ContentGiftBaseActivity, applicationContext)

        ).bind(this@ContentGiftBaseActivity)
    }

    /**
     * From Android N the compat library answers directly. From KitKat up to M, checkOpNoThrow and
     * OP_POST_NOTIFICATION on AppOpsManager are reached by reflection because they are not in the
     * public SDK, and the mode for this uid and package is compared with MODE_ALLOWED. Any
     * reflection failure, or any version below KitKat, returns false, which leads onRemindClick to
     * the settings dialog.
     */
    @SuppressLint("ObsoleteSdkInt")
    private fun isNotificationEnabled(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return NotificationManagerCompat.from(this).areNotificationsEnabled()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val mAppOps = getSystemService(Context.APP_OPS_SERVICE)
            val appInfo: ApplicationInfo = applicationInfo
            val pkg: String = applicationContext.packageName
            val uid: Int = appInfo.uid
            try {
                val appOpsClass = Class.forName(AppOpsManager::class.java.name)
                val checkOpNoThrowMethod = appOpsClass.getMethod(
                    "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    String::class.java
                )
                val opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
                // The field is static, so the argument passed to get is ignored.
                val value = opPostNotificationValue[Int::class.java] as Int
                return checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) as Int == AppOpsManager.MODE_ALLOWED
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        } else {
            return false
        }
    }


    /**
     * Oreo and later use the public app notification settings action with EXTRA_APP_PACKAGE.
     * Lollipop up to Oreo use the same action string with the app_package and app_uid extras.
     * FLAG_ACTIVITY_NEW_TASK starts settings as its own task.
     */
    @SuppressLint("ObsoleteSdkInt")
    @Suppress("DEPRECATION")
    private fun openNotificationSetting() {
        val localIntent = Intent()
        //直接跳转到应用通知设置的代码：
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localIntent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, this.packageName)
        } else if (Build.VERSION.SDK_INT in Build.VERSION_CODES.LOLLIPOP until Build.VERSION_CODES.O) {
            localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            localIntent.putExtra("app_package", this.packageName)
            localIntent.putExtra("app_uid", this.applicationInfo.uid)
        }

        // This is a separate check, not an else: below Lollipop neither branch above set an
        // action, so the app details page is opened instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            localIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            localIntent.data = Uri.fromParts("package", this.packageName, null)
        }

        localIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(localIntent)
    }

}
