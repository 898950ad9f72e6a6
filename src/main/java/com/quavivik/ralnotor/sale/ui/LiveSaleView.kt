/*
 * Shows a sale entry icon and a small pop-up area over a live or replay lesson, fed by a presenter
 * and by group sale notifications. The mode passed to the constructor decides the path: live mode
 * (0) starts the presenter timer, reacts to open, close and buyer notifications, and sends click
 * notices. Replay mode (1) ignores notifications and plays back a list of buyer names. The one
 * container mPopView holds either the course pop view or the buyer-tip pop view, since each show
 * call first removes all its children. Sale details set the shelves type and id, which later
 * clicks on the icon, pop view and product dialog read.
 */
package com.quavivik.ralnotor.sale.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.logic.`object`.ReviewSalesInfo
import com.quavivik.ralnotor.business.logic.`object`.SalesInfo
import com.quavivik.ralnotor.business.logic.`object`.SalesUserInfo
import com.quavivik.ralnotor.business.sales.`object`.ActivityInfoVo
import com.quavivik.ralnotor.business.sales.`object`.ProductInfoVo
import com.quavivik.ralnotor.business.sales.`object`.SalesDetailVo
import com.quavivik.ralnotor.business.tgroup.`object`.TGroupLiveSaleNotifyVo
import com.quavivik.ralnotor.common.callback.NotifyCallBack
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.sale.R
import com.quavivik.ralnotor.sale.SaleType
import com.quavivik.ralnotor.sale.presenter.LiveSalePresenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction

import java.util.concurrent.TimeUnit

/**
 * LiveSale view
 *
 * @property AUTO_PAY_YES auto purchase mode
 * @property AUTO_PAY_NO no auto purchase mode
 */
class LiveSaleView : RelativeLayout, View.OnClickListener, ISaleView {

    /**
     * Passed to gotoProductDetail by the dialog's buy action; item clicks and pop-view clicks pass
     * AUTO_PAY_NO instead.
     */
    val AUTO_PAY_YES = 1
    var AUTO_PAY_NO = 0
        private set

    private var mActiveCourseEntry: ImageView? = null
    private var mPopView: LinearLayout? = null
    private var mCoursePopView: CourseSalePopView? = null
    /**
     * Group whose sale notifications are accepted; it is also sent with presenter requests and
     * click tracking.
     */
    internal var mGroupId: Int = 0
    internal var mMode: Int = 0  //0：直播；1：回放
    private var mLivePopView: LiveSalePopView? = null
    internal var mSalePresenter: LiveSalePresenter? = null
    internal var mLiveSaleReviewShelvesId: Long = 0   // 直播售卖活动ID 回放售卖货架ID

    internal var mProgramId: Long = 0  // 回放售卖专用 课程ID
    private var mIsPortrait = true
    /**
     * Pending buyer records for live mode, read and removed at index 0 by handleSaleQueue;
     * responseSaleInfo inserts at the head, so the newest record is shown first.
     */
    private val mPendingTipsQueue = arrayListOf<SalesUserInfo?>()

    /**
     * Buyer names for replay mode, replaced on each review response and replayed by
     * showReviewSaleTips.
     */
    private val mReviewTipsQueue = ArrayList<String>()
    /**
     * Operator id of the current live sale; checkHasLiveSale treats any value above 0 as an active
     * sale.
     */
    private var mLiveSaleUserId = 0
    /**
     * Nicknames longer than this are cut to this many characters in parseSaleInfo.
     */
    private val USER_NAME_MAX = 8
    /**
     * 1 means a product shelf and 2 means an activity; onClick and handleSalesDetail branch on
     * these values, and any other value does nothing.
     */
    private var mLiveSaleReviewShelvesType = 0
    private var mOnLiveSaleInfoListener: OnLiveSaleInfoListener? = null
    private var mSalesCourseDialog: SalesCourseDialog? = null
    /**
     * Handles the product list dialog; both actions open the product detail with the current
     * shelves id, then send a click notice, which clickNotice drops in replay mode.
     */
    private val mPropsListDialogCallBack: SalesCourseDialog.CourseListDialogCallBack = object : SalesCourseDialog.CourseListDialogCallBack {
        override fun onBuy(propsVo: ProductInfoVo) {
            // Only registered users may buy; others are sent to login and the purchase stops here.
            if (!CCAccountSDK.getInstance().isRegisterUser) {
                CCAccountSDK.getInstance().foregroundLogin(context,false,null)
                return
            }
            //回放售卖 urlParams 从商品信息中获取
            val urlParams = if (mMode == 0) "" else propsVo.urlParams
            mSalePresenter?.gotoProductDetail(AUTO_PAY_YES, propsVo.businessId, propsVo.businessType, mLiveSaleReviewShelvesId, urlParams)
            clickNotice(mLiveSaleReviewShelvesId, propsVo.productId, SaleType.SCENE_TYPE_PRODUCT, SaleType.SHELVES_TYPE_PRODUCT)
        }

        override fun onItemClicked(propsVo: ProductInfoVo) {
            val id = mLiveSaleReviewShelvesId
            //回放售卖 urlParams 从商品信息中获取
            val urlParams = if (mMode == 0) "" else propsVo.urlParams
            mSalePresenter?.gotoProductDetail(AUTO_PAY_NO, propsVo.businessId, propsVo.businessType, id, urlParams)
            clickNotice(id, propsVo.productId, SaleType.SCENE_TYPE_PRODUCT, SaleType.SHELVES_TYPE_PRODUCT)
            //埋点
            if (mMode == 1) {
                // Replay-only tracking, because clickNotice above returns at once in replay mode.
                mSalePresenter?.biForClickProductList(mProgramId, mGroupId, propsVo.productId)
            }
        }
    }

    //回放售卖 商品列表
    private val mReviewProductList = arrayListOf<ProductInfoVo>()

    /**
     * Holds the replay tip subscription so onDestroy can cancel timers still running.
     */
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    constructor(context: Context,mode: Int): this(context, mode, null) {

    }

    constructor(context: Context, mode: Int, attrs: AttributeSet?): this(context, mode, attrs, 0) {
    }

    /**
     * The two shorter constructors delegate here. Property initializers, including
     * liveSaleNotifyCallBack, run before this body, so mode, views and presenter are set up after
     * every field exists.
     */
    constructor(context: Context, mode: Int, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mMode = mode
        initView(context)
        initPresenter()
    }

    /**
     * Init view
     *
     * @param context
     */
    private fun initView(context: Context) {
        val inflater = LayoutInflater.from(context)
        // Inflated without a root and then added to this layout at the end of initView.
        val view = inflater.inflate(R.layout.live_course_sales, null)
        mActiveCourseEntry = view.findViewById<View>(R.id.iv_active_course_entry) as ImageView
        mPopView = view.findViewById<View>(R.id.view_pop) as LinearLayout
        mActiveCourseEntry?.setOnClickListener(this)

        mCoursePopView = CourseSalePopView(context)
        // When the course pop view closes in replay mode, queued buyer names start playing; an
        // empty queue does nothing.
        mCoursePopView?.setDismissListener {
            if (mMode == 1) {   //rePlay
                mReviewTipsQueue.let {
                    if (it.isEmpty()) {
                        return@let
                    }
                    showReviewSaleTips()
                }
            }
        }
        // The tag holds whatever handleActivityInfo or handleProductInfo last stored, so a click
        // opens either the activity link or the first product's detail.
        mCoursePopView?.setOnClickListener {
            val tag = mCoursePopView?.tag
            tag?.let {
                when (it) {
                    is ActivityInfoVo -> {
                        mSalePresenter?.goWebActivity(it.link, mLiveSaleReviewShelvesId, null)
                        clickNotice(mLiveSaleReviewShelvesId, 0, SaleType.SCENE_TYPE_PRODUCT, SaleType.SHELVES_TYPE_ACTIVITY)
                    }
                    is ProductInfoVo -> {
                        val urlParams = if (mMode == 0) "" else it.urlParams
                        mSalePresenter?.gotoProductDetail(AUTO_PAY_NO, it.businessId, it.businessType, mLiveSaleReviewShelvesId, urlParams)
                        clickNotice(mLiveSaleReviewShelvesId, it.productId, SaleType.SCENE_TYPE_PRODUCT, SaleType.SHELVES_TYPE_PRODUCT)
                    }
                }
            }
        }
        // Created once and reused; showLivePopView moves it into mPopView on demand.
        mLivePopView = LiveSalePopView(context)
        addView(view)
    }

    /**
     * rePlay view 处理多条购买提示信息
     */
    private fun showReviewSaleTips() {
        // The copy lets mReviewTipsQueue be replaced while tips play. The extra empty string marks
        // the end and clears the pop view.
        val tipsInfoList = ArrayList(mReviewTipsQueue)
        tipsInfoList.add("")
        val tipsObservable = Observable.fromIterable(tipsInfoList)
        val intervalObservable = Observable.interval(3, TimeUnit.SECONDS)
        // Zipping with a 3-second interval paces the names. For two names, the first shows at 3 s,
        // the second at 6 s and the empty marker clears at 9 s, after which the zip completes.
        Observable.zip(tipsObservable, intervalObservable, BiFunction<String, Long, String> { t1, t2 -> if (t1.isNotEmpty()) context.getString(R.string.live_sale_already_buy, t1) else t1 })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            if (it.isEmpty()) {
                                //dismiss
                                showLivePopView(it, false)
                            } else {
                                //showNext
                                showLivePopView(it, true)
                                // Keeps the product dialog's buyer line in step with the pop-up
                                // tip.
                                mSalesCourseDialog?.updateBuyInfoView(it)
                            }
                        },
                        {
                            it.message?.let { errorMessage -> LogUtils.e("LiveSaleView-zip", errorMessage) }
                        }
                ).also { mCompositeDisposable.add(it) }
    }

    /**
     * Init presenter
     *
     */
    private fun initPresenter() {
        mSalePresenter = LiveSalePresenter(this, context)
        if (mMode == 0) {   //live
            // Only live mode starts the presenter timer; replay mode relies on explicit requests.
            mSalePresenter?.initTimer()
        }
    }

    fun setOnLiveSaleInfoListener(liveSaleInfoListener: OnLiveSaleInfoListener) {
        mOnLiveSaleInfoListener = liveSaleInfoListener
    }

    /**
     * live(初始)注冊监听,rePlay(Update)先注销后注册
     *
     */
    private fun registerListeners() {
        // Registered under the current group id; setGroupId unregisters first, so changing groups
        // leaves a single registration.
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.registerTGroupSaleNotify(mGroupId.toLong(), liveSaleNotifyCallBack)
    }

    /**
     * @param groupId group id
     */
    fun setGroupId(groupId: Int) {
        // Clears the operator id, moves the notification registration to the new group, then stops
        // and reinitialises the course pop view.
        mGroupId = groupId
        //reset状态
        resetLiveSaleUserId()
        //先注销前一个groupId的监听再重新注册
        unRegisterListener()
        registerListeners()
        mCoursePopView?.onStop()
        mCoursePopView?.initData()
    }

    fun setProgramId(programId: Long) {
        mProgramId = programId
    }

    private fun resetLiveSaleUserId() {
        mLiveSaleUserId = 0
    }

    fun reset() {
        resetLiveSaleUserId()
    }

    /**
     * 点击事件
     *
     * @param v
     */
    override fun onClick(v: View) {
        // Live mode uses the shelves type from the last sale detail: an activity opens its link, a
        // product shelf asks the presenter for the sales detail. Store-entrance tracking is sent
        // for either type.
        if (v.id == R.id.iv_active_course_entry) {
            mMode.let {
                when (it) {
                    0 -> {  //live
                        if (mLiveSaleReviewShelvesType == 2) {
                            val activityInfo = mCoursePopView?.tag
                            if (activityInfo != null && activityInfo is ActivityInfoVo) {
                                mSalePresenter?.goWebActivity(activityInfo.link, mLiveSaleReviewShelvesId, null)
                            }
                            clickNotice(mLiveSaleReviewShelvesId, 0, SaleType.SCENE_TYPE_BAG, SaleType.SHELVES_TYPE_ACTIVITY)
                        } else if (mLiveSaleReviewShelvesType == 1) {
                            mSalePresenter?.getSalesDetail(mLiveSaleReviewShelvesId)
                            clickNotice(mLiveSaleReviewShelvesId, 0, SaleType.SCENE_TYPE_BAG, SaleType.SHELVES_TYPE_PRODUCT)
                        }
                        mSalePresenter?.biForClickStoreEntrance(mLiveSaleReviewShelvesId)
                    }
                    1 -> {
                        // Replay mode opens the dialog only from the cached product list; with an
                        // empty list the click does nothing.
                        if (mReviewProductList.isNotEmpty()) {
                            showSalesCourseDialog(mReviewProductList)
                            mSalePresenter?.biForClickStoreEntrance(mProgramId, mGroupId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Handle quene sale info,show next info
     *
     */
    override fun handleSaleQueue() {
        // Shows one pending buyer tip at a time, only while the course pop view is hidden and the
        // product dialog is not showing. A null course pop view ends the call. With an empty queue
        // the tip view is dismissed.
        if (mPendingTipsQueue.size > 0) {
            if (!(mCoursePopView?.isVisibility() ?: return)) {
                if (mSalesCourseDialog == null || !mSalesCourseDialog!!.isShowing()) {
                    val saleUserInfo = mPendingTipsQueue.removeAt(0)
                    val msg = parseSaleInfo(saleUserInfo)
                    showLivePopView(msg, true)//show tips
                }
            }
        } else {
            mLivePopView?.dismiss()
        }
    }

    /**
     * Response success of sale info
     *
     */
    override fun responseSaleInfo(salesInfo: SalesInfo) {
        // Inserted at the head, so this record is the next one handleSaleQueue takes.
        mPendingTipsQueue.add(0, salesInfo.salesUserInfo)
        mLiveSaleReviewShelvesId = salesInfo.getLiveSaleId()
        // Only a positive sale id tells the listener to show the sale area; otherwise its state is
        // left as is.
        if (mLiveSaleReviewShelvesId > 0) {
            mOnLiveSaleInfoListener?.liveSaleInfoShow(true)
        }
        salesInfo.salesDetailVo?.let { handleSalesDetail(it) }
        mLiveSaleUserId = salesInfo.operatorId
    }

    /**
     * Response success of review sale info
     *
     */
    override fun responseReviewSaleInfo(reviewSaleInfo: ReviewSalesInfo?) {
        // A null response hides the sale area and keeps every earlier value.
        if (reviewSaleInfo == null) {
            mOnLiveSaleInfoListener?.liveSaleInfoShow(false)
        } else {
            mReviewTipsQueue.clear()
            mReviewTipsQueue.addAll(reviewSaleInfo.buyUserList ?: arrayListOf())
            mOnLiveSaleInfoListener?.liveSaleInfoShow(reviewSaleInfo.isShowSale ?: false)
            handleReviewSalesDetail(reviewSaleInfo)
            // A missing shelves id becomes 0.
            mLiveSaleReviewShelvesId = reviewSaleInfo.shelvesId?.toLong() ?: 0
        }
    }

    /**
     * Show live pop view
     *
     * @param lastTips This last tips
     */
    private fun showLivePopView(lastTips: String?, isShow: Boolean) {
        if (isShow) {
            // An empty text keeps whatever the container already shows, so a blank tip never
            // clears a visible pop-up.
            if (lastTips.isNullOrEmpty())
                return
            mPopView?.let {
                it.removeAllViews()
                it.addView(mLivePopView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            mLivePopView?.showSalesActiveInfo(lastTips)

        } else {
            mPopView?.removeAllViews()
        }
    }

    /**
     * Show course pop view
     *
     * @param title Course name
     * @param cover Course cover
     * @param price Course price
     */
    private fun showCoursePopView(title: String?, cover: String?, price: String?, oldPrice: String?, isShow: Boolean) {
        // Puts the course pop view in place of any buyer tip and fills it; oldPrice is shown as
        // the struck price.
        if (isShow) {
            mPopView?.let {
                it.removeAllViews()
                it.addView(mCoursePopView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            mCoursePopView?.showSalesActiveInfo(title, cover, price, oldPrice)

        } else {
            mPopView?.removeAllViews()
        }
    }


    /**
     * Show sale info
     *
     * @param ls_userId Valid user id
     */
    fun showSaleInfo(ls_userId: Int) {
        // A positive user id asks the presenter for sale info; zero or negative hides the sale
        // area and clears the operator id.
        if (ls_userId > 0)
            mSalePresenter?.requestSaleInfo(mGroupId)
        else{
            mOnLiveSaleInfoListener?.liveSaleInfoShow(false)
            resetLiveSaleUserId()
        }
    }

    /**
     * Request review sale info
     *
     */
    fun showReviewSaleInfo() {
        mSalePresenter?.requestReviewSaleInfo(mGroupId)
    }

    /**
     * Handle sales detail
     *
     * @param result Sale detail
     */
    private fun handleSalesDetail(result: SalesDetailVo) {
        // Type 2 shows the activity and type 1 the first product; any other type only updates the
        // stored type.
        mLiveSaleReviewShelvesType = result.getLiveSaleType()
        if (result.liveSaleType == 2) {
            handleActivityInfo(result.activityInfo)
        } else if (result.liveSaleType == 1) {
            handleProductInfo(result.productInfoVoList)
        }
    }

    /**
     * Handle activity info
     *
     * @param activityInfo Activity info
     */
    private fun handleActivityInfo(activityInfo: ActivityInfoVo?) {
        activityInfo?.let {
            // Activities have no old price, so an empty string is passed.
            showCoursePopView(it.title, it.cover, it.price, "", true)
            mCoursePopView?.tag = it
            mActiveCourseEntry?.tag = it
            mActiveCourseEntry?.setImageResource(R.drawable.live_active_entry_icon)
        }
    }

    /**
     * Handle product info
     *
     * @param productList Product list
     */
    private fun handleProductInfo(productList: List<ProductInfoVo>?) {
        productList?.let {
            if (it.isNotEmpty()) {
                mActiveCourseEntry?.setImageResource(R.drawable.live_course_entry_icon)
                // Only the first product fills the pop view and both tags; the full list is shown
                // by the dialog.
                val course = it[0]
                mCoursePopView?.tag = course
                mActiveCourseEntry?.tag = course
                if (mMode == 0) {
                    showCoursePopView(course.title, course.img, course.price, course.oldPrice, true)
                } else {
                    //rePlay
                    if (course.activityPrice.isNullOrEmpty()) {
                        showCoursePopView(course.title, course.img, course.price, "", true)
                    } else {
                        //显示回播的活动价格 原价
                        showCoursePopView(course.title, course.img, course.activityPrice, course.price, true)
                    }
                }
            }
        }
    }

    /**
     * Handle review sales detail
     *
     */
    private fun handleReviewSalesDetail(reviewSaleInfo: ReviewSalesInfo) {
        // A missing shelves type defaults to 1, a product shelf.
        mLiveSaleReviewShelvesType = reviewSaleInfo.shelvesType ?: 1
        if (mLiveSaleReviewShelvesType == 2) {
            handleActivityInfo(reviewSaleInfo.activityItem)
        } else if (mLiveSaleReviewShelvesType == 1) {
            handleProductInfo(reviewSaleInfo.productList)
            mReviewProductList.clear()
            // Cached so a click on the entry icon in replay mode can open the dialog without a new
            // request.
            reviewSaleInfo.productList?.let { mReviewProductList.addAll(it) }
        }
    }

    private fun isPortraitOrientation(): Boolean {
        return mIsPortrait
    }

    /**
     * Show sales course dialog
     *
     */
    private fun showSalesCourseDialog(propsVoList: ArrayList<ProductInfoVo>?) {
        // The dialog is built once with its callback; later calls refresh the list and apply the
        // stored orientation. A showing dialog is dismissed and shown again, and the buyer tip is
        // hidden while it is open.
        if (mSalesCourseDialog == null) {
            mSalesCourseDialog = SalesCourseDialog(context, mMode, propsVoList, isPortraitOrientation())
            mSalesCourseDialog?.setCourseListDialogCallBack(mPropsListDialogCallBack)
        } else {
            mSalesCourseDialog?.refresh(propsVoList)
            mSalesCourseDialog?.reConfig(isPortraitOrientation())
        }
        if (mSalesCourseDialog?.isShowing() == true) {
            mSalesCourseDialog?.dismiss()
        }
        mSalesCourseDialog?.show()
        mLivePopView?.dismiss()
    }

    /**
     * Re config
     *
     * @param isPortrait
     */
    fun reConfig(isPortrait: Boolean) {
        // Only stores the orientation and closes an open dialog; the next showSalesCourseDialog
        // applies it through reConfig.
        mIsPortrait = isPortrait
        if (mSalesCourseDialog?.isShowing() == true) {
            mSalesCourseDialog?.dismiss()
        }
    }

    private fun unRegisterListener() {
        ProxyFactory.getInstance().uiNotifyProxyForTGroup.unRegisterTGroupSaleNotify(liveSaleNotifyCallBack)
    }

    /**
     * Unregisters notifications, stops child views and the presenter, and cancels replay tip
     * timers. The dialog is dropped, so a later show builds a new one.
     */
    fun onDestroy() {
        unRegisterListener()
        mCoursePopView?.onDestroy()
        mLivePopView?.onDestroy()
        mSalePresenter?.onDestroy()
        mCompositeDisposable.clear()
        if (mSalesCourseDialog?.isShowing() == true) {
            mSalesCourseDialog?.dismiss()
        }
        mSalesCourseDialog = null
        mReviewProductList.clear()
    }

    override fun updateSaleView(salesDetailVo: SalesDetailVo) {
        // A detail without a product list leaves the dialog untouched.
        salesDetailVo.productInfoVoList?.let { showSalesCourseDialog(it) }
    }

    private val liveSaleNotifyCallBack = NotifyCallBack<TGroupLiveSaleNotifyVo> { result ->
        if (mMode == 1) {   //非直播逻辑
            return@NotifyCallBack
        }
        when (result?.getLiveSaleType()) {
            1 -> {   //活动开启
                if (mGroupId == result.groupId) {
                    mOnLiveSaleInfoListener?.liveSaleInfoShow(true)
                    // An open event sets the same id, detail and operator as responseSaleInfo but
                    // queues no buyer tip.
                    mLiveSaleReviewShelvesId = result.salesInfo.liveSaleId
                    result.salesInfo.salesDetailVo?.let { handleSalesDetail(it) }
                    mLiveSaleUserId = result.salesInfo.operatorId
                }
            }
            2 -> {   //活动关闭
                if (mGroupId == result.groupId) {
                    mOnLiveSaleInfoListener?.liveSaleInfoShow(false)
                    // The pop container is cleared only when the close event carries a buyer
                    // record; the parsed text is not used when hiding.
                    result.salesInfo.salesUserInfo?.let { showLivePopView(parseSaleInfo(it), false) }
                    //直播售卖关闭时 取消购物dialog
                    if (mSalesCourseDialog?.isShowing() == true) {
                        mSalesCourseDialog?.dismiss()
                    }
                    resetLiveSaleUserId()
                    mCoursePopView?.onStop()
                }
            }
            3 -> {   //购买提示
                if (mGroupId == result.groupId) {
                    val buyInfo = result.salesInfo.salesUserInfo
                    // A buyer notification fills or overwrites the head slot, so bursts of
                    // notifications keep one pending tip rather than a growing queue.
                    if (mPendingTipsQueue.size == 0) {
                        mPendingTipsQueue.add(buyInfo)
                    } else {   //若mPendingTipsQueue已经有一条buyInfo则更新
                        mPendingTipsQueue.set(0, buyInfo)
                    }
                    buyInfo?.let {
                        val msg = parseSaleInfo(it)
                        mSalesCourseDialog?.updateBuyInfoView(msg)
                    }
                }
            }
        }
    }

    /**
     * Builds the buyer tip text. Type 1 and type 2 each choose a single or a counted string
     * depending on whether num is above 1, and any other or null type gives an empty string, which
     * showLivePopView ignores.
     */
    private fun parseSaleInfo(saleUserInfo: SalesUserInfo?): String {
        var msg = ""

        //限制昵称显示长度
        var userName = saleUserInfo?.username
        if (!userName.isNullOrEmpty()) {
            // A 10-character name becomes its first 8 characters followed by "***"; names of 8 or
            // fewer stay unchanged.
            if (userName?.length ?: 0 > USER_NAME_MAX) {
                userName = userName?.substring(0, USER_NAME_MAX) + "***"
            }
        }
        when (saleUserInfo?.type) {
            1 -> {
                if (saleUserInfo.num > 1) {
                    msg = context.getString(R.string.live_sale_many_scan, userName, saleUserInfo.num.toString())
                } else {
                    msg = context.getString(R.string.live_sale_one_scan, userName)
                }
            }
            2 -> {
                if (saleUserInfo.num > 1) {
                    msg = context.getString(R.string.live_sale_many_order, userName, saleUserInfo.num.toString())
                } else {
                    msg = context.getString(R.string.live_sale_one_order, userName)
                }

            }
            else -> {
                msg = ""
            }
        }
        return msg
    }

    /**
     * Click notice
     *
     * @param liveSaleId   Sale id
     * @param productId    Product id
     * @param scene        Scene
     * @param shelvesType  Shelves type
     */
    internal fun clickNotice(liveSaleId: Long, productId: Long, scene: Int, shelvesType: Int) {
        // Click notices go only to the live presenter; replay clicks use the separate tracking
        // calls.
        if (mMode == 1) {  //非直播逻辑
            return
        }
        mSalePresenter?.clickNotice(liveSaleId, productId, scene, shelvesType)
    }

    /**
     * 当前主播是否有商品售卖
     */
    fun checkHasLiveSale(): Boolean {
        // Set from the operator id on a sale response or open event; cleared on group change,
        // reset, close and a non-positive id in showSaleInfo.
        return mLiveSaleUserId > 0
    }

    /**
     * 售卖View 从父View中移除
     */
    fun detachFromParent() {
        val parent = this.parent
        if (parent != null && parent is ViewGroup) {
            parent.removeView(this)
        }
    }

    /**
     * 售卖View 根据isShowSale添加到父View或隐藏父View
     *
     * @param isShowSale
     * @param parent
     */
    fun attachToParent(isShowSale: Boolean, parent: ViewGroup?) {
        // Showing makes the parent visible and adds this view. Hiding sets the parent to GONE and
        // does not remove this view, so detachFromParent is the way to take it out.
        parent?.let {
            if (isShowSale) {
                it.visibility = View.VISIBLE
                it.addView(this)
            } else {
                it.visibility = View.GONE
            }
        }
    }

    interface OnLiveSaleInfoListener {
        fun liveSaleInfoShow(isShow: Boolean)
    }

    companion object {
        /**
         * Values of the mode passed to the constructor and compared against mMode throughout.
         */
        const val MODE_LIVE = 0
        const val MODE_REVIEW = 1
    }
}
