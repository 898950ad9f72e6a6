/*
 * Shows one product's commission promotion and lets the user set a commission ratio, a member
 * scope and a start/end date for each of the three rank levels, then saves or cancels the
 * promotion through distributionProxy. onCreate runs setView, setData, bindRankRatioView and
 * setBeforeChangeViewValue in that order. setData fills the fields from the intent's
 * PromotersItemVo and seeds mPromoterLevelSendMap, which is the per-level state that focus
 * handlers, member-selection results and save all share. checkSaveAndPromoteBtn compares the
 * current texts with the snapshot taken at load, so the action buttons unlock only after a real
 * change. After a successful save the screen publishes a UIPublisherNotify event, then opens the
 * invitation card, finishes, or returns the updated item as its result.
 */
package com.quavivik.ralnotor.distribution.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCInvitationCardRouter
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.ErrorCodeUtil
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.distribution.R
import com.quavivik.ralnotor.distribution.constant.Constant
import com.quavivik.ralnotor.distribution.kotlin.util.Util
import com.quavivik.ralnotor.distribution.notify.UIPublisherNotify
import com.quavivik.ralnotor.distribution.util.DateTimeUtils
import com.quavivik.ralnotor.distribution.util.PromoteErrorUtils
import com.quavivik.ralnotor.distribution.widget.DaySelectorPopWindow
import com.quavivik.ralnotor.distribution.widget.InputFilterMinMax
import com.quavivik.ralnotor.distribution.widget.PromoteBottomItemDialog
import com.quavivik.ralnotor.distribution.widget.PromoteImageLoader
import com.quavivik.ralnotor.distribution.widget.TimeSelectorPopWindow
import com.quavivik.ralnotor.kotlin.extension.showShortToast
import com.quavivik.ralnotor.model.business.PromotersItemVo
import com.quavivik.ralnotor.model.business.PromotersLevelSendVo
import com.quavivik.ralnotor.model.business.PromotersLevelVo
import com.nostra13.universalimageloader.core.DisplayImageOptions
import java.math.BigDecimal

/**
 * Desc: 佣金推广商品详情页
 */

class PromoteGoodsDetailActivity : BaseActivity(), TimeSelectorPopWindow.DateTimePickerPopListener, View.OnClickListener {
    //region bind member
    private lateinit var promoteItemVo: PromotersItemVo
    /**
     * Read from EXTRA_EDIT. It decides which action views setData shows and which branch
     * savePromoteProduct takes after a successful save.
     */
    private var isEdit: Boolean = false
    /**
     * Product price, assigned near the end of setData. The ratio focus handlers use it to compute
     * the commission as mPrice * percent / 100.
     */
    private var mPrice: Double = 0.0

    /**
     * All view references are bound in setView. Because they are lateinit, reading any of them
     * before setView runs throws.
     */
    private lateinit var mRootView: View
    private lateinit var mIvBack: ImageView
    private lateinit var mIvProductAvatar: ImageView
    private lateinit var mTvProductName : TextView
    private lateinit var mTvProductPrice: TextView
    private lateinit var mTvProductInfo : TextView
    /**
     * The ratio EditTexts hold a percentage as typed. When one loses focus, its handler rewrites
     * the text as the integer part.
     */
    private lateinit var mEtGoldenRatio: EditText
    private lateinit var mTvGoldenPercentage: TextView
    private lateinit var mTvGoldenMember: TextView
    private lateinit var mTvGoldenCommission: TextView
    private lateinit var mEtSliverRatio: EditText
    private lateinit var mTvSilverPercentage: TextView
    private lateinit var mTvSliverMember: TextView
    private lateinit var mTvSliverCommission: TextView
    private lateinit var mEtCropperRatio: EditText
    private lateinit var mTvCropperPercentage: TextView
    private lateinit var mTvCropperMember: TextView
    private lateinit var mTvCropperCommission: TextView
    private lateinit var mTvStartTime: TextView
    private lateinit var mTvEndTime: TextView
    private lateinit var mBtnPromote: Button
    private lateinit var mPromoteCreatePoster: LinearLayout
    private lateinit var mTvCancelPromote: TextView
    /**
     * Focus sink used by placeHolderFocus. Moving focus here makes whichever ratio field was
     * focused run its focus-loss handler.
     */
    private lateinit var mEtPlaceHolder : EditText

    /**
     * These hold the item's server-format times from setData until onFinish replaces both with the
     * text shown in the date views. They are passed as-is to the date checks and to
     * setPromotersInfo.
     */
    private var mStartTime: String? = null
    private var mEndTime: String? = null

    //region 各等级的推广数据
    private var mGoldenLevelPromoteAll: Boolean = false
    /**
     * When true, the level targets all members; when false, only a chosen subset. onActivityResult
     * overwrites it with the member-selection result.
     */
    private var mSilverLevelPromoteAll: Boolean = false
    private var mCropperLevelPromoteAll: Boolean = false
    /**
     * From each level's promoterCount. It is used for the "all members" label and as the level's
     * invite total in updatePromoteAfterSave when the level is promote-all.
     */
    private var mGoldenMemberCount: Int = 0
    private var mSilverMemberCount: Int = 0
    private var mCropperMemberCount: Int = 0
    /**
     * Assigned only when the level was loaded as partial, otherwise left at 0. It is the base that
     * the "partial members" label and updatePromoteAfterSave add selection deltas to.
     */
    private var mGoldenInviteCount: Int = 0
    private var mSilverInviteCount: Int = 0
    private var mCropperInviteCount: Int = 0

    /**
     * Integer percentages used only for the cross-level warning toasts. A value of 0 means not yet
     * set, and the comparisons skip it through their "> 0" guards.
     */
    private var mGoldenRatio: Double = 0.0
    private var mSilverRatio: Double = 0.0
    private var mCropperRatio: Double = 0.0
    //endregion
    //用户编辑或者取消编辑的时候，一些数据的初始值，用于和是否可以点击
    private var mBeforeChangeCropperRatio: String = ""
    /**
     * Snapshot strings filled by setBeforeChangeViewValue. checkSaveAndPromoteBtn compares them
     * with the live texts.
     */
    private var mBeforeChangeSilverRatio: String = ""
    private var mBeforeChangeGoldenRatio: String = ""
    private var mBeforeChangeCropperMember: String = ""
    private var mBeforeChangeSilverMemeber: String = ""
    private var mBeforeChangeGoldenMember: String = ""
    private var mBeforeChangeStartTime: String = ""
    private var mBeforeChangeEndTime: String = ""

    /**
     * Holds one PromotersLevelSendVo per rank level, keyed by level. savePromoteProduct sends its
     * values, and updatePromoteAfterSave matches them back to the item's levels by level.
     */
    private var mPromoterLevelSendMap = HashMap<Int, PromotersLevelSendVo>()
    /**
     * Created on first use in chooseDate and reused for both date fields.
     */
    private var popWindow: DaySelectorPopWindow? = null
    private val circleImageLoadOptions: DisplayImageOptions = PromoteImageLoader.getInstance().displayImageOptionsWithRound

    //当前状态
    private var mPromoteState: Int = -1

    /**
     * One filter per level. A higher level's focus handler lowers the maximum of the filters below
     * it, so a lower rank cannot be typed above a higher one.
     */
    private var mGoldenRatioInputFilterMinMax: InputFilterMinMax? = null
    private var mSilverRatioInputFilterMinMax: InputFilterMinMax? = null
    private var mCropperRatioInputFilterMinMax: InputFilterMinMax? = null
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        // bindRankRatioView runs after setData, so the values setData writes into the ratio fields
        // are not checked by InputFilterMinMax. setBeforeChangeViewValue must come last so the
        // snapshot holds the loaded texts.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.promote_activity_goods_detail)
        setView()
        setData()
        bindRankRatioView()
        setBeforeChangeViewValue()
    }

    /**
     * Binds the views and routes every click to onClick.
     */
    private fun setView() {
        mRootView = findViewById(R.id.root_view)
        mIvBack = findViewById<ImageView>(R.id.igb_msg_detail_back)
        mIvBack.setOnClickListener(this)
        mIvProductAvatar = findViewById(R.id.iv_goods)
        mTvProductName = findViewById(R.id.tv_product_name)
        mTvProductPrice = findViewById(R.id.tv_goods_price)
        mTvProductInfo = findViewById(R.id.tv_goods_info)
        mEtGoldenRatio = findViewById(R.id.et_golden_ratio)
        mTvGoldenPercentage = findViewById(R.id.tv_golden_ratio_percentage)
        mTvGoldenPercentage.setOnClickListener(this)
        mTvGoldenMember = findViewById(R.id.tv_golden_member)
        mTvGoldenMember.setOnClickListener(this)
        mTvGoldenCommission = findViewById(R.id.tv_golden_commission_price)

        mEtSliverRatio = findViewById(R.id.et_silver_ratio)
        mTvSilverPercentage = findViewById(R.id.tv_silver_ratio_percentage)
        mTvSilverPercentage.setOnClickListener(this)
        mTvSliverMember = findViewById(R.id.tv_sliver_member)
        mTvSliverMember.setOnClickListener(this)
        mTvSliverCommission = findViewById(R.id.tv_silver_commission_price)

        mEtCropperRatio = findViewById(R.id.et_cropper_ratio)
        mTvCropperPercentage = findViewById(R.id.tv_cropper_ratio_percentage)
        mTvCropperPercentage.setOnClickListener(this)
        mTvCropperMember = findViewById(R.id.tv_cropper_member)
        mTvCropperMember.setOnClickListener(this)
        mTvCropperCommission = findViewById(R.id.tv_cropper_commission_price)

        mTvStartTime = findViewById(R.id.tv_start_time)
        mTvStartTime.setOnClickListener(this)
        mTvEndTime = findViewById(R.id.tv_end_time)
        mTvEndTime.setOnClickListener(this)
        mBtnPromote = findViewById(R.id.btn_save_promoter)
        mBtnPromote.setOnClickListener(this)
        mPromoteCreatePoster = findViewById(R.id.create_promote_poster) as LinearLayout
        mPromoteCreatePoster.setOnClickListener(this)
        // The poster action starts dimmed and disabled, and the save button starts disabled. Only
        // checkSaveAndPromoteBtn enables them.
        mPromoteCreatePoster.alpha = 0.2f
        mPromoteCreatePoster.isEnabled = false
        mTvCancelPromote = findViewById(R.id.tv_cancel_promoter)
        mTvCancelPromote.setOnClickListener(this)
        mEtPlaceHolder = findViewById(R.id.et_place_holder)

        mBtnPromote.isEnabled = false

    }

    /**
     * For each rank it installs an InputFilterMinMax bounded by MIN_COMISSION_RATIO and
     * MAX_COMISSION_RATIO, plus a focus-loss handler that commits the typed value.
     */
    private fun bindRankRatioView(){
        // onInputListener refreshes the button state on each accepted edit, and onFilterListener
        // passes the value to checkRatioInput for toasts.
        mGoldenRatioInputFilterMinMax = InputFilterMinMax(MIN_COMISSION_RATIO, MAX_COMISSION_RATIO)
        mGoldenRatioInputFilterMinMax?.setOnFilterListener(object : InputFilterMinMax.OnFilterListener {
            override fun onInputListener(value: String) {
                checkSaveAndPromoteBtn()
            }

            override fun onFilterListener(value: String) {
                checkRatioInput(value, Constant.RANK_GOLDEN)
            }
        })
        mEtGoldenRatio.filters = arrayOf<InputFilter>(mGoldenRatioInputFilterMinMax!!)
        // On focus loss with a non-empty field: truncate the value to an integer, store it, cap
        // the lower ranks' filters, recompute the commission, warn if it is out of rank order, and
        // refresh the send map.
        mEtGoldenRatio.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                if (!TextUtils.isEmpty(mEtGoldenRatio.text.toString())) {
                    // Example: "12.5" becomes 12.5, then 12, then 12.0. With mPrice 200 the
                    // commission below is 200 * 12 / 100 = 24.0.
                    val inputedValue = mEtGoldenRatio.text.toString().toDouble().toInt().toDouble()
                    mGoldenRatio = inputedValue
                    //银牌和铜牌的比例上限不能超过金牌的比例
                    mSilverRatioInputFilterMinMax?.setInputFilterMax(inputedValue)
                    // Silver and cropper can now be typed up to the golden value at most.
                    mCropperRatioInputFilterMinMax?.setInputFilterMax(inputedValue)
                    // Rewrites the field with the integer part, so "12.5" shows as "12". The
                    // commission below uses the same integer value 12.
                    mEtGoldenRatio.setText(inputedValue.toInt().toString())
                    val commission = mPrice * inputedValue / 100
                    setCommissionView(commission, mTvGoldenCommission)
                    // Golden must not fall below either lower rank. mSilverRatio and mCropperRatio
                    // are 0 while unset, so they never trigger this check.
                    if (inputedValue < mSilverRatio || inputedValue < mCropperRatio) {
                        showShortToast(R.string.promote_high_rank_level_ratio_toast)
                    }
                    // Stores the ratio read back from the field through getRankRatio, which gives
                    // the same form that setData stored from the server.
                    fillPromoterLevel(Constant.RANK_GOLDEN, getRankRatio(Constant.RANK_GOLDEN), mGoldenLevelPromoteAll)
                }
                // Runs on every focus loss, including when the field is empty, so clearing a ratio
                // disables the actions.
                checkSaveAndPromoteBtn()
            }
        }

        // Silver follows the same pattern, but it caps only the cropper filter and checks against
        // golden above and cropper below.
        mSilverRatioInputFilterMinMax = InputFilterMinMax(MIN_COMISSION_RATIO, MAX_COMISSION_RATIO)
        mSilverRatioInputFilterMinMax?.setOnFilterListener(object : InputFilterMinMax.OnFilterListener {
            override fun onInputListener(value: String) {
                checkSaveAndPromoteBtn()
            }

            override fun onFilterListener(value: String) {
                checkRatioInput(value, Constant.RANK_SLIVER)
            }
        })
        mEtSliverRatio.filters = arrayOf<InputFilter>(mSilverRatioInputFilterMinMax!!)
        mEtSliverRatio.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                if (!TextUtils.isEmpty(mEtSliverRatio.text.toString())) {
                    val inputedValue = mEtSliverRatio.text.toString().toDouble().toInt().toDouble()
                    mSilverRatio = inputedValue
                    mCropperRatioInputFilterMinMax?.setInputFilterMax(inputedValue)
                    mEtSliverRatio.setText(inputedValue.toInt().toString())
                    val commission = mPrice * inputedValue / 100
                    setCommissionView(commission, mTvSliverCommission)
                    // Example: golden 20, silver 25 shows the low-rank toast. When golden is still
                    // 0, only the cropper comparison applies.
                    if (inputedValue > mGoldenRatio && mGoldenRatio > 0) {
                        showShortToast(getString(R.string.promote_low_rank_level_ratio_toast))
                    } else if (inputedValue < mCropperRatio) {
                        showShortToast(R.string.promote_high_rank_level_ratio_toast)
                    }
                }
                // Unlike the golden handler, this call is outside the non-empty check, so it also
                // runs when the field is empty.
                fillPromoterLevel(Constant.RANK_SLIVER, getRankRatio(Constant.RANK_SLIVER), mSilverLevelPromoteAll)
                checkSaveAndPromoteBtn()
            }
        }

        mCropperRatioInputFilterMinMax = InputFilterMinMax(MIN_COMISSION_RATIO, MAX_COMISSION_RATIO)
        mCropperRatioInputFilterMinMax?.setOnFilterListener(object : InputFilterMinMax.OnFilterListener {
            override fun onInputListener(value: String) {
                checkSaveAndPromoteBtn()
            }

            override fun onFilterListener(value: String) {
                checkRatioInput(value, Constant.RANK_CROPPER)
            }
        })
        // Cropper is the lowest rank. It caps no other filter and is checked against silver first,
        // then golden.
        mEtCropperRatio.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                if (!TextUtils.isEmpty(mEtCropperRatio.text.toString())) {
                    val inputedValue = mEtCropperRatio.text.toString().toDouble().toInt().toDouble()
                    mCropperRatio = inputedValue
                    mEtCropperRatio.setText(inputedValue.toInt().toString())
                    val commission = mPrice * inputedValue / 100
                    setCommissionView(commission, mTvCropperCommission)
                    if (inputedValue > mSilverRatio && mSilverRatio > 0) {
                        showShortToast(R.string.promote_low_rank_level_ratio_toast)
                    } else if (inputedValue > mGoldenRatio && mGoldenRatio > 0) {
                        showShortToast(R.string.promote_low_rank_level_ratio_toast)
                    }
                }
                fillPromoterLevel(Constant.RANK_CROPPER, getRankRatio(Constant.RANK_CROPPER), mCropperLevelPromoteAll)
                checkSaveAndPromoteBtn()
            }
        }
        // The cropper filter is attached after its focus listener, while golden and silver attach
        // theirs before.
        mEtCropperRatio.filters = arrayOf<InputFilter>(mCropperRatioInputFilterMinMax!!)

    }

    //判断输入值是否合法
    private fun checkRatioInput(value: String, rankLevel: Int) {
        // Called from the filters' onFilterListener. An empty value or one at or above
        // MAX_COMISSION_RATIO shows a toast. Anything else goes to showRatioToast for the
        // rank-order warnings.
        if (TextUtils.isEmpty(value)) {
            showShortToast(R.string.promote_ratio_input_toast)
        } else {
            try {
                val inputedValue = value.toDouble()
                if (inputedValue >= MAX_COMISSION_RATIO) {
                    showShortToast(getString(R.string.promote_max_min_toast, MAX_COMISSION_RATIO.toString()))
                    return
                }
            }catch (e: NumberFormatException){
                showShortToast(getString(R.string.promote_max_min_toast, MAX_COMISSION_RATIO.toString()))
                return
            }
            showRatioToast(rankLevel, value.toDouble())
        }
    }

    /**
     * Warns only and changes no state. Silver is compared with golden, and cropper with silver and
     * then golden. Each comparison is skipped while the higher rank is still 0.
     */
    private fun showRatioToast(rankLevel: Int, ratio: Double){
        //根据一定逻辑做一些特殊提醒
        if (rankLevel == Constant.RANK_GOLDEN) {
            if (ratio >= MAX_COMISSION_RATIO) {
                showShortToast(getString(R.string.promote_ratio_max_min_toast, MAX_COMISSION_RATIO.toString()))
            }
        } else if (rankLevel == Constant.RANK_SLIVER) {
            if (ratio > mGoldenRatio && mGoldenRatio  > 0) {
                showShortToast(R.string.promote_low_rank_level_ratio_toast)
            }
        } else if (rankLevel == Constant.RANK_CROPPER) {
            if (ratio > mSilverRatio && mSilverRatio  > 0) {
                showShortToast(R.string.promote_low_rank_level_ratio_toast)
            } else if (ratio > mGoldenRatio && mGoldenRatio  > 0) {
                showShortToast(R.string.promote_low_rank_level_ratio_toast)
            }
        }
    }

    /**
     * Fills the screen from the intent's PromotersItemVo. It throws if EXTRA_DATA is missing or of
     * another type, because of the unchecked cast.
     */
    private fun setData() {
        promoteItemVo = intent.getSerializableExtra(EXTRA_DATA) as PromotersItemVo
        isEdit = intent.getBooleanExtra(EXTRA_EDIT, false)
        PromoteImageLoader.getInstance().displayImage(promoteItemVo.productAvatar, mIvProductAvatar, circleImageLoadOptions)
        mTvProductName.text = promoteItemVo.productName
        mTvProductInfo.text = getString(R.string.promote_detail_info, promoteItemVo.productId.toString(), promoteItemVo.memberCount.toString())
        mTvProductPrice.text = getString(R.string.promote_goods_price, promoteItemVo.price.toString())
        // Times are shown only for items already promoted. Otherwise both date views stay empty,
        // which keeps checkSaveAndPromoteBtn from enabling the actions.
        if (promoteItemVo.promoteStatus == Constant.PROMOTE_STATUS_YES) {
            //转换成当前时区的时间显示
            mStartTime = promoteItemVo.beginTime
            mTvStartTime.text = DateTimeUtils.convertTimeZoneToDayTime(mStartTime)
            mEndTime = promoteItemVo.endTime
            mTvEndTime.text = DateTimeUtils.convertTimeZoneToDayTime(mEndTime)
        }
        // Walks the levels in list order. A level value that matches none of the three ranks is
        // ignored.
        var levelList: MutableList<PromotersLevelVo> = promoteItemVo.promotersLevel
        levelList
                .indices
                .asSequence()
                .map { levelList[it] }
                .forEach {
                    when (it.level) {
                        Constant.RANK_GOLDEN -> {
                            // The server ratio is shown through Util.convertRatioToPercentage. The
                            // rank field is then parsed back, so it holds the displayed percentage
                            // rather than the raw ratio.
                            setRatioView(it.ratio, mEtGoldenRatio)
                            // setRatioView leaves the text empty when the ratio is 0 or less, so
                            // this parse is skipped and the rank field stays 0.
                            if (mEtGoldenRatio.text.length > 0) {
                                mGoldenRatio = mEtGoldenRatio.text.toString().toDouble()
                            }
                            setSelection(mEtGoldenRatio)
                            // The loaded commission comes from the server's prePayment, not from
                            // mPrice, which is why mPrice can be assigned after this loop.
                            setCommissionView(it.prePayment, mTvGoldenCommission)
                            mGoldenMemberCount = it.promoterCount
                            setPromoterMemberView(it.promotersType, 0,
                                    it.inviteCount, mGoldenMemberCount, mTvGoldenMember)
                            // Any promotersType other than PROMOTERS_TYPE_ALL is treated as
                            // partial.
                            mGoldenLevelPromoteAll = it.promotersType == Constant.PROMOTERS_TYPE_ALL
                            if (!mGoldenLevelPromoteAll) {
                                mGoldenInviteCount = it.inviteCount
                            }
                            // Seeds the send map with the server ratio as given. Levels the user
                            // never touches are sent with these values.
                            fillPromoterLevel(it.level, it.ratio, mGoldenLevelPromoteAll)
                        }
                        Constant.RANK_SLIVER -> {
                            setRatioView(it.ratio, mEtSliverRatio)
                            if (mEtSliverRatio.text.length > 0) {
                                mSilverRatio = mEtSliverRatio.text.toString().toDouble()
                            }
                            setSelection(mEtSliverRatio)
                            setCommissionView(it.prePayment, mTvSliverCommission)
                            mSilverMemberCount = it.promoterCount
                            setPromoterMemberView(it.promotersType, 0,
                                    it.inviteCount, mSilverMemberCount, mTvSliverMember)
                            mSilverLevelPromoteAll = it.promotersType == Constant.PROMOTERS_TYPE_ALL
                            if (!mSilverLevelPromoteAll) {
                                mSilverInviteCount = it.inviteCount
                            }
                            fillPromoterLevel(it.level, it.ratio, mSilverLevelPromoteAll)
                        }
                        Constant.RANK_CROPPER -> {
                            setRatioView(it.ratio, mEtCropperRatio)
                            if (mEtCropperRatio.text.length > 0) {
                                mCropperRatio = mEtCropperRatio.text.toString().toDouble()
                            }
                            setSelection(mEtCropperRatio)
                            setCommissionView(it.prePayment, mTvCropperCommission)
                            mCropperMemberCount = it.promoterCount
                            setPromoterMemberView(it.promotersType, 0,
                                    it.inviteCount, mCropperMemberCount, mTvCropperMember)
                            mCropperLevelPromoteAll = it.promotersType == Constant.PROMOTERS_TYPE_ALL
                            if (!mCropperLevelPromoteAll) {
                                mCropperInviteCount = it.inviteCount
                            }
                            fillPromoterLevel(it.level, it.ratio, mCropperLevelPromoteAll)
                        }
                    }
                }


        mPrice = promoteItemVo.price
        // A non-edit screen offers only the poster action. An edit screen offers save, and also
        // cancel when the item is currently promoted.
        if (!isEdit) {
            mPromoteCreatePoster.visibility = View.VISIBLE
            mBtnPromote.visibility = View.GONE
            mTvCancelPromote.visibility = View.GONE
        } else {
            mPromoteCreatePoster.visibility = View.GONE
            mBtnPromote.visibility = View.VISIBLE
            if (promoteItemVo.promoteStatus == Constant.PROMOTE_STATUS_YES) {
                mTvCancelPromote.visibility = View.VISIBLE
                mBtnPromote.text = getString(R.string.promote_and_save)
            } else {
                mTvCancelPromote.visibility = View.GONE
                mBtnPromote.text = getString(R.string.promote_save)
            }
        }
        // mPromoteState is fixed at load. It is passed to member selection, drives the post-save
        // branch and is reported to BI.
        mPromoteState = getPromoteStatus(promoteItemVo)
    }

    /**
     * Records the eight texts that checkSaveAndPromoteBtn compares. If the user restores all eight
     * to these values, the actions are disabled again.
     */
    private fun setBeforeChangeViewValue() {
        mBeforeChangeCropperRatio = mEtCropperRatio.text.toString()
        mBeforeChangeCropperMember = mTvCropperMember.text.toString()
        mBeforeChangeGoldenRatio = mEtGoldenRatio.text.toString()
        mBeforeChangeGoldenMember = mTvGoldenMember.text.toString()
        mBeforeChangeSilverRatio = mEtSliverRatio.text.toString()
        mBeforeChangeSilverMemeber = mTvSliverMember.text.toString()
        mBeforeChangeStartTime = mTvStartTime.text.toString()
        mBeforeChangeEndTime = mTvEndTime.text.toString()
    }



    private fun setSelection(editText: EditText) {
        // Moves the cursor to the end of the text. The guard skips empty fields.
        if (editText.text.length > 0) {
            editText.setSelection(editText.text.length)
        }
    }
    //设置partialuser的展示text
    private fun setPromoterMemberView(promoteStatus: Int, newInviteMemberCount: Int = 0,
                                      inviteCount: Int, memberCount: Int, textView: TextView) {
        // Promote-all shows memberCount. Partial shows inviteCount + newInviteMemberCount (for
        // example 3 + 2 shows 5). Any other type leaves the text unchanged.
        if (promoteStatus == Constant.PROMOTERS_TYPE_ALL) {
            textView.text = getString(R.string.promote_all_members, memberCount)
        } else if (promoteStatus == Constant.PROMOTERS_TYPE_PARTIAL) {
            textView.text = getString(R.string.promote_partial_members, inviteCount + newInviteMemberCount)
        }
    }

    private fun setRatioView(ratio: Double, editText: EditText) {
        // A ratio of 0 or less shows only the hint, so the field counts as empty.
        if (ratio > 0) {
            editText.setText(Util.convertRatioToPercentage(ratio).toString())
        } else {
            editText.hint = getString(R.string.promote_ratio_hint)
        }
    }

    private fun setCommissionView(commission: Double, textView: TextView) {
        // A positive commission is shown formatted in red. Zero or a negative value shows a grey
        // placeholder.
        if (commission > 0) {
            textView.text = formatCommission(commission)
            textView.setTextColor(resources.getColor(R.color.promote_color_red))
        } else {
            textView.text = getString(R.string.promote_pre_commission_fee_hint)
            textView.setTextColor(resources.getColor(R.color.promote_grey_color_99))
        }
    }

    private fun getRankRatio(rankLevel: Int): Double {
        // Reads the field text live. Any other rank gives "", and both go through
        // Util.convertPercentageToRatio.
        val ratioStr = when (rankLevel) {
            Constant.RANK_GOLDEN -> mEtGoldenRatio.text.toString()
            Constant.RANK_SLIVER -> mEtSliverRatio.text.toString()
            Constant.RANK_CROPPER -> mEtCropperRatio.text.toString()
            else -> ""
        }
        return Util.convertPercentageToRatio(ratioStr)
    }

    private fun chooseDate(dateTime: String, view: View) {
        // The pop window is created lazily with this activity as listener, so
        // validateSelectDateBeforeDone and onFinish receive its callbacks.
        if (popWindow == null) {
            popWindow = DaySelectorPopWindow(this)
            popWindow!!.setDateTimePickerPopListener(this)
        }
        popWindow?.showPopWin(dateTime, view)
    }

    //点击弹出popwindow之前调用，用来关闭键盘
    private fun closeKeyBoard(){
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mRootView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
    //显示键盘
    private fun showKeyboard(view: View){
        // The field is focused first so the soft keyboard attaches to it.
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }

    override fun validateSelectDateBeforeDone(dataStr: String?, view: View): Boolean {
        // The start date is always accepted. The end date must not be before mStartTime at day
        // precision and must pass compareDateWithCurrentTime, otherwise a toast explains the
        // rejection. Any other view is rejected.
        when (view.id) {
            R.id.tv_start_time -> {
                return true
            }
            R.id.tv_end_time -> {
                if (DateTimeUtils.compareDateWithoutHourMinute(dataStr, mStartTime, 0) != -1) {
                    if (!DateTimeUtils.compareDateWithCurrentTime(dataStr)) {
                        showShortToast(getString(R.string.promote_end_time_before_current_time))
                    } else {
                        return true
                    }
                } else {
                    showShortToast(R.string.promote_end_time_before_start_msg)
                }
            }
        }
        return false
    }

    /**
     * After writing the picked date, both times are reloaded from the text views, so from then on
     * they are in display format rather than server format.
     */
    override fun onFinish(dateStr: String?, view: View?) {
        if (view != null && view is TextView) {
            view.text = dateStr
        }
        mStartTime = mTvStartTime.text.toString()
        mEndTime = mTvEndTime.text.toString()
        checkSaveAndPromoteBtn()
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.igb_msg_detail_back -> finish()
            R.id.tv_golden_member -> {
                // Focus moves off any ratio field before leaving the screen, so its value is
                // committed to the send map first.
                placeHolderFocus()
                gotoPromoterSelectActivity(Constant.RANK_GOLDEN, mGoldenLevelPromoteAll)
            }
            R.id.tv_sliver_member -> {
                placeHolderFocus()
                gotoPromoterSelectActivity(Constant.RANK_SLIVER, mSilverLevelPromoteAll)
            }
            R.id.tv_cropper_member -> {
                placeHolderFocus()
                gotoPromoterSelectActivity(Constant.RANK_CROPPER, mCropperLevelPromoteAll)
            }
            R.id.tv_start_time -> {
                closeKeyBoard()
                placeHolderFocus()
                // The current text is handed to the picker as its starting value, with leading and
                // trailing whitespace and control characters removed.
                chooseDate(mTvStartTime.text.toString().trim({ it <= ' ' }), mTvStartTime)
            }
            R.id.tv_end_time -> {
                closeKeyBoard()
                placeHolderFocus()
                chooseDate(mTvEndTime.text.toString().trim({ it <= ' ' }), mTvEndTime)
            }
            R.id.btn_save_promoter -> {
                // placeHolderFocus must run before savePromoteProduct, or the ratio being edited
                // would not be truncated and stored in the map before it is sent.
                placeHolderFocus()
                savePromoteProduct()
                // The report fires right after the save request is issued, whatever its outcome,
                // and uses the state computed at load.
                BIReportDistributionCommodityClick(promoteItemVo.productId, convertPromoteStatusToBI(mPromoteState))
            }
            R.id.create_promote_poster -> {
                placeHolderFocus()
                savePromoteProduct()
                BIReportDistributionCreatePosterClick(promoteItemVo.productId)
            }
            R.id.tv_cancel_promoter -> {
                // Cancelling happens only after the user confirms in the dialog.
                showCancelPromoteProductConfirmDialog()
                placeHolderFocus()
            }
            R.id.tv_golden_ratio_percentage -> {
                showKeyboard(mEtGoldenRatio)
            }
            R.id.tv_silver_ratio_percentage -> {
                showKeyboard(mEtSliverRatio)
            }
            R.id.tv_cropper_ratio_percentage -> {
                showKeyboard(mEtCropperRatio)
            }
            else -> {
            }
        }
    }

    /**
     * 跳转到裂变卡界面
     */
    private fun gotoFissionCardActivity(item: PromotersItemVo) {
        // The card needs exactly three levels and reads them by index 0, 1 and 2 in list order.
        // Any other shape is logged and skipped.
        if (item.promotersLevel == null || item.promotersLevel.size != 3) {
            LogUtils.d("数据不规范")
            return
        }
        val levelList = item.promotersLevel
        // If no CCInvitationCardRouter service is registered, the safe call starts nothing.
        BridgeServiceManager.getInstance().getService(CCInvitationCardRouter::class.java)?.startProxyPromotionInvitationCardActivity(
                this, item.productAvatar, item.productName, item.productId.toLong(),
                item.price, item.beginTime, item.endTime, levelList[0].level, levelList[0].ratio, levelList[0].prePayment,
                levelList[1].level, levelList[1].ratio, levelList[1].prePayment, levelList[2].level, levelList[2].ratio,
                levelList[2].prePayment, 0, item.realProductId, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //从成员选择页返回
        if (requestCode == Constant.PROMOTER_SELECT_REQUEST_CODE
                && resultCode == Constant.PROMOTER_SELECT_RESULT_CODE) {
            // A null data intent ends handling without changing state.
            val extra = data ?: return
            val selectAll = extra.getBooleanExtra(Constant.EXTRA_BUNDLE_PROMOTERS_ALL, false)
            // A missing rank extra defaults to 0, which matches none of the branches below, so no
            // label changes.
            val rankLevel = extra.getIntExtra(Constant.EXTRA_BUNDLE_PROMOTERS_RANK_LEVEL, 0)
            val selectedPromoterCount = extra.getIntExtra(Constant.EXTRA_BUNDLE_PROMOTERS_PARTIAL_COUNT, 0)
            val addUserIds = extra.getIntArrayExtra(Constant.EXTRA_BUNDLE_PROMOTERS_ADD_USER_ID_LIST)
            val deleteUserIds = extra.getIntArrayExtra(Constant.EXTRA_BUNDLE_PROMOTERS_DELETE_USER_ID_LIST)
            // Each branch stores the new promote-all flag and relabels its level.
            // selectedPromoterCount is added to the loaded invite count only in the partial label.
            if (rankLevel == Constant.RANK_GOLDEN) {
                mGoldenLevelPromoteAll = selectAll
                if (selectAll) {
                    setPromoterMemberView(Constant.PROMOTERS_TYPE_ALL, selectedPromoterCount,
                            mGoldenInviteCount, mGoldenMemberCount, mTvGoldenMember)
                } else {
                    setPromoterMemberView(Constant.PROMOTERS_TYPE_PARTIAL, selectedPromoterCount,
                            mGoldenInviteCount, mGoldenMemberCount, mTvGoldenMember)
                }
            } else if (rankLevel == Constant.RANK_SLIVER) {
                mSilverLevelPromoteAll = selectAll
                if (selectAll) {
                    setPromoterMemberView(Constant.PROMOTERS_TYPE_ALL, selectedPromoterCount,
                            mSilverInviteCount, mSilverMemberCount, mTvSliverMember)
                } else {
                    setPromoterMemberView(Constant.PROMOTERS_TYPE_PARTIAL, selectedPromoterCount,
                            mSilverInviteCount, mSilverMemberCount, mTvSliverMember)
                }
            } else if (rankLevel == Constant.RANK_CROPPER) {
                mCropperLevelPromoteAll = selectAll
                if (selectAll) {
                    setPromoterMemberView(Constant.PROMOTERS_TYPE_ALL, selectedPromoterCount,
                            mCropperInviteCount, mCropperMemberCount, mTvCropperMember)
                } else {
                    setPromoterMemberView(Constant.PROMOTERS_TYPE_PARTIAL, selectedPromoterCount,
                            mCropperInviteCount, mCropperMemberCount, mTvCropperMember)
                }
            }
            // Passes the deleted ids as excludeUserIds and the added ids as includeUserIds, along
            // with the level's current field ratio.
            fillPromoterLevel(rankLevel, getRankRatio(rankLevel), selectAll, deleteUserIds, addUserIds)
            checkSaveAndPromoteBtn()
        }
    }


    /**
     * 填充PromoterMap中的每级member数据
     */
    private fun fillPromoterLevel(rankLevel: Int, ratio: Double, promoteAll: Boolean,
                                  excludeUserIds: IntArray? = IntArray(0), includeUserIds: IntArray? = IntArray(0)) {
        // Reuses the level's entry when one exists, so fields not set here keep their earlier
        // values.
        var item = mPromoterLevelSendMap[rankLevel]
        if (item == null) {
            item = PromotersLevelSendVo()
        }
        // Only the boolean decides the type: true gives ALL and false gives PARTIAL.
        if (promoteAll) {
            item.promotersType = Constant.PROMOTERS_TYPE_ALL
        } else {
            item.promotersType = Constant.PROMOTERS_TYPE_PARTIAL
        }
        // Id lists are replaced only by non-empty arrays. Focus handlers pass the empty defaults,
        // so they keep ids set by an earlier member selection.
        if (excludeUserIds != null && excludeUserIds.isNotEmpty()) {
            item.excludeUserIds = excludeUserIds.toList()
        }
        if (includeUserIds != null && includeUserIds.isNotEmpty()) {
            item.includeUserIds = includeUserIds.toList()
        }
        item.level = rankLevel
        item.ratio = ratio
        mPromoterLevelSendMap.put(rankLevel, item)
    }

      /**
       * 跳转到成员选择页
       */
    private fun gotoPromoterSelectActivity(level: Int, promoteAll: Boolean) {
        // The picked members come back through onActivityResult with PROMOTER_SELECT_REQUEST_CODE.
        PromoterSelectManagerActivity.start(this, level, promoteItemVo.productId, promoteItemVo.productType
                , promoteAll, mPromoteState, Constant.PROMOTER_SELECT_REQUEST_CODE)
    }

    private fun formatCommission(commission: Double): String {
        // The third argument, 1, equals BigDecimal.ROUND_DOWN, the constant passed by name in
        // updatePromoteAfterSave.
        val decimalVal = Util.formatValue(commission, 2, 1)
        return getString(R.string.promote_commission_price, decimalVal.toString())
    }

    private fun getToken(): String {
        // Registered users send their access token. Other users get an empty string.
        if (CCAccountSDK.getInstance().isRegisterUser) {
            return CCAccountDataManager.getInstance().accessToken
        } else {
            //先空着，游客模式
            return ""
        }
    }

    companion object {

        /**
         * Intent keys that start() writes and setData reads.
         */
        val EXTRA_DATA = "extra_data"
        val EXTRA_EDIT = "extra_isEdit"
        /**
         * Percentage bounds for every ratio filter and for the max/min toasts.
         */
        val MIN_COMISSION_RATIO = 1
        val MAX_COMISSION_RATIO = 50

        /**
         * Started through the fragment, so the result set in savePromoteProduct is delivered to
         * that fragment.
         */
        fun start(fragment: PromoteGoodsManageFragment, promotersItemVo: PromotersItemVo, isEdit: Boolean, requestCode: Int) {
            val intent = Intent(fragment.activity, PromoteGoodsDetailActivity::class.java)
            intent.putExtra(EXTRA_DATA, promotersItemVo)
            intent.putExtra(EXTRA_EDIT, isEdit)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    private fun placeHolderFocus(){
        // Taking focus fires onFocusChange(false) on the previously focused ratio field.
        mEtPlaceHolder.requestFocus()
    }

    private fun checkSaveAndPromoteBtn(){
        // Enabled only when all three ratios and both dates are non-empty and at least one of the
        // eight snapshot texts differs. For example, changing only the end date enables the
        // actions, and changing it back disables them.
        val canClick = !TextUtils.isEmpty(mEtGoldenRatio.text.toString()) && !TextUtils.isEmpty(mEtSliverRatio.text.toString())
                && !TextUtils.isEmpty(mEtCropperRatio.text.toString()) && !TextUtils.isEmpty(mTvStartTime.text.toString())
                && !TextUtils.isEmpty(mTvEndTime.text.toString()) && !(mBeforeChangeCropperMember == mTvCropperMember.text.toString()
                && mBeforeChangeCropperRatio == mEtCropperRatio.text.toString() && mBeforeChangeSilverMemeber == mTvSliverMember.text.toString()
                && mBeforeChangeSilverRatio == mEtSliverRatio.text.toString() && mBeforeChangeGoldenMember == mTvGoldenMember.text.toString()
                && mBeforeChangeGoldenRatio == mEtGoldenRatio.text.toString() && mBeforeChangeStartTime == mTvStartTime.text.toString()
                && mBeforeChangeEndTime == mTvEndTime.text.toString())
        // Both save views follow the same flag, and the poster view is also dimmed to 0.2 alpha
        // when disabled.
        mBtnPromote.isEnabled = canClick
        mPromoteCreatePoster.alpha = if (canClick) 1f else 0.2f
        mPromoteCreatePoster.isEnabled = canClick
    }

    private fun showCancelPromoteProductConfirmDialog(){
        // Only the item at index 0 cancels the promotion and sends the cancel report. Any other
        // item just closes the dialog.
        PromoteBottomItemDialog.Builder()
                .setContext(this)
                .setTitle(getString(R.string.promote_cancel_product_title))
                .setItems(resources.getStringArray(R.array.promote_cancel_product_confirm))
                .setLineHeight(5)
                .setOnItemClickListener { index ->
                    if (index == 0) {
                        cancelPromoteProduct()
                        BIReportDistributionCommodityCancelClick(promoteItemVo)
                    }
                }
                .build()
                .show()
    }

    private fun checkLevelRatio(): Boolean{
        // Ratios come from the field texts. Saving requires golden >= silver >= cropper, and equal
        // values pass: 20/20/10 passes, while 15/20/10 fails.
        val goldenRatio = getRankRatio(Constant.RANK_GOLDEN)
        val sliverRatio = getRankRatio(Constant.RANK_SLIVER)
        val cropperRatio = getRankRatio(Constant.RANK_CROPPER)

        if (goldenRatio < sliverRatio || goldenRatio < cropperRatio || sliverRatio < cropperRatio) {
            showShortToast(getString(R.string.promote_high_rank_level_ratio_toast))
            return false
        } else if (sliverRatio > goldenRatio || cropperRatio > goldenRatio || cropperRatio > sliverRatio) {
            showShortToast(getString(R.string.promote_low_rank_level_ratio_toast))
            return false
        }
        return true
    }

    private fun checkBeginEndTime(): Boolean{
        // The end date must not be before the start date at day precision, and it must pass
        // compareDateWithCurrentTime.
        if (DateTimeUtils.compareDateWithoutHourMinute(mEndTime, mStartTime, 0) == -1) {
            showShortToast(getString(R.string.promote_end_time_before_start_msg))
            return false
        } else if (!DateTimeUtils.compareDateWithCurrentTime(mEndTime)) {
            showShortToast(getString(R.string.promote_end_time_before_current_time))
            return false
        }
        return true
    }

    //保存佣金
    private fun savePromoteProduct() {
        // Checks network, rank order and dates in that order. Each failure shows its own toast and
        // sends nothing.
        if (!DeviceUtils.isNetwork(this)) {
            showShortToast(R.string.promote_load_net_error)
            return
        }
        //防止用户填错，在这做判断
        if (!checkLevelRatio()) return

        if(!checkBeginEndTime()) return


        // The callback is wrapped with ThreadTransformUtils.CurrentThread2MainThread before it is
        // handed to the proxy, and it then closes the screen or sets its result.
        val accessToken = getToken()
        ProxyFactory.getInstance().distributionProxy.setPromotersInfo(accessToken, mStartTime, mEndTime, promoteItemVo.productId, promoteItemVo.productType,
                mPromoterLevelSendMap.values.toList(), ThreadTransformUtils.CurrentThread2MainThread(object : ProxyCallBack<Boolean> {
            override fun onSuccess(result: Boolean?) {
                // A null or false result does nothing: no toast, and the screen stays open.
                if (result == null) return
                if (result) {
                    //如果是update操作，需要再处理refresh
                    if (!isEdit) {
                        // A first-time promotion updates the item, notifies listeners, opens the
                        // invitation card and closes. gotoFissionCardActivity skips the card
                        // unless the item has exactly three levels.
                        var newPromoteItemVo: PromotersItemVo = updatePromoteAfterSave(promoteItemVo, mPromoterLevelSendMap.values.toList())
                        UIPublisherNotify.publish(ConcurrentPublisher.PublishData(Unit))
                        gotoFissionCardActivity(newPromoteItemVo)
                        finish()
                    } else {
                        // getPromoteStatus returns only UN_PROMOTE, WILL_PROMOTE or PROMOTING, so
                        // one of these two branches always runs.
                        if (mPromoteState == Constant.STATUS_UN_PROMOTE) {
                            UIPublisherNotify.publish(ConcurrentPublisher.PublishData(Unit))
                            finish()
                        } else if (mPromoteState == Constant.STATUS_PROMOTING || mPromoteState == Constant.STATUS_WILL_PROMOTE) {
                            // An active or scheduled promotion returns the updated item to the
                            // caller with PROMOTE_DETAIL_RESULT_CODE instead of publishing.
                            var intent = Intent()
                            val bundle = Bundle()
                            var newPromoteItemVo = updatePromoteAfterSave(promoteItemVo, mPromoterLevelSendMap.values.toList())
                            bundle.putSerializable(Constant.EXTRA_BUNDLE_PROMOTERS_DETAIL_INFO, newPromoteItemVo)
                            bundle.putInt(Constant.EXTRA_BUNDLE_PROMOTERS_UPDATE, Constant.EXTRA_BUNDLE_PROMOTERS_UPDATE_VALUE)
                            intent.putExtras(bundle)
                            setResult(Constant.PROMOTE_DETAIL_RESULT_CODE, intent)
                            finish()
                        }
                    }
                }
            }

            override fun onFailure(result: Int?, resultMsg: String?) {
                PromoteErrorUtils.handleErrorCodeV2(this@PromoteGoodsDetailActivity, result, resultMsg)
            }
        }))
    }

    //保存成功后更新本地的推广信息
   private  fun updatePromoteAfterSave(promotersItemVo: PromotersItemVo,promotersLevelVo: List<PromotersLevelSendVo>):PromotersItemVo{
       // Changes the given item in place and returns that same object. Each level takes the sent
       // ratio, or keeps its own when no sent entry matches its level.
       val promotersLevel: List<PromotersLevelVo> = promotersItemVo.promotersLevel
       var inviteCount = 0
       promotersLevel.forEach { levelVo ->
           val sendLevelVo = promotersLevelVo.filter { it.level == levelVo.level }.firstOrNull()
           levelVo.ratio = sendLevelVo?.ratio ?: levelVo.ratio
           // prePayment is ratio * price kept to 2 decimals, rounded down. If the ratio holds 0.12
           // and the price is 199.99, then 23.9988 becomes 23.99.
           levelVo.prePayment = Util.formatValue((sendLevelVo?.ratio ?: levelVo.ratio) * promotersItemVo.price, 2, BigDecimal.ROUND_DOWN).toDouble()
           // A level with no sent entry, or with null id lists, counts both deltas as 0.
           val includeUserIdSize = sendLevelVo?.includeUserIds?.size ?: 0
           val excludeUserIdSize = sendLevelVo?.excludeUserIds?.size ?: 0
           when (levelVo.level) {
               Constant.RANK_GOLDEN -> {
                   // A partial level's count is the loaded invite count plus the added ids minus
                   // the removed ones. For example, 4 + 3 - 1 = 6. A promote-all level adds its
                   // promoterCount instead.
                   inviteCount += if (!mGoldenLevelPromoteAll) {
                       levelVo.inviteCount = mGoldenInviteCount + includeUserIdSize - excludeUserIdSize
                       levelVo.inviteCount
                   } else {
                       levelVo.promoterCount
                   }
                   levelVo.promotersType = if (mGoldenLevelPromoteAll) Constant.PROMOTERS_TYPE_ALL else Constant.PROMOTERS_TYPE_PARTIAL

               }
               Constant.RANK_SLIVER -> {
                   inviteCount += if (!mSilverLevelPromoteAll) {
                       levelVo.inviteCount = mSilverInviteCount + includeUserIdSize - excludeUserIdSize
                       levelVo.inviteCount
                   } else {
                       levelVo.promoterCount
                   }
                   levelVo.promotersType = if (mSilverLevelPromoteAll) Constant.PROMOTERS_TYPE_ALL else Constant.PROMOTERS_TYPE_PARTIAL
               }
               Constant.RANK_CROPPER -> {
                   inviteCount += if (!mCropperLevelPromoteAll) {
                       levelVo.inviteCount = mCropperInviteCount + includeUserIdSize - excludeUserIdSize
                       levelVo.inviteCount
                   } else {
                       levelVo.promoterCount
                   }
                   levelVo.promotersType = if (mCropperLevelPromoteAll) Constant.PROMOTERS_TYPE_ALL else Constant.PROMOTERS_TYPE_PARTIAL
               }
           }

       }
       //更新开始和结束时间
       promotersItemVo.beginTime = DateTimeUtils.convertDayTimeToTimeZone(mStartTime)
       // The start and end times go through different DateTimeUtils conversions before they are
       // stored back on the item.
       promotersItemVo.endTime = DateTimeUtils.convertDayAfterOnDay(mEndTime)
       // The total is summed over all levels, whether each is partial or promote-all.
       promotersItemVo.inviteCount = inviteCount
       return promotersItemVo
   }

    /**
     * Requires a network. The result callback goes through the same main-thread wrapper as the
     * save callback.
     */
    private fun cancelPromoteProduct() {
        if (!DeviceUtils.isNetwork(this)) {
            showShortToast(R.string.promote_load_net_error)
            return
        }
        val accessToken = getToken()
        ProxyFactory.getInstance().distributionProxy.cancelPromoteInfo(accessToken, promoteItemVo.productId, promoteItemVo.productType,
                ThreadTransformUtils.CurrentThread2MainThread(object : ProxyCallBack<Boolean> {
                    override fun onSuccess(result: Boolean?) {
                        if (result == null) return
                        // On success it toasts, notifies listeners and closes. A null or false
                        // result does nothing.
                        if (result) {
                            showShortToast(R.string.promote_cancel_product_success)
                            UIPublisherNotify.publish(ConcurrentPublisher.PublishData(Unit))
                            finish()
                        }
                    }

                    // Shows the mapped error text when ErrorCodeUtil has one, otherwise a generic
                    // network toast.
                    override fun onFailure(result: Int?, resultMsg: String?) {
                        val errorDesc = ErrorCodeUtil.getErrorDesc(this@PromoteGoodsDetailActivity, result)
                        if (!TextUtils.isEmpty(errorDesc)) {
                            showShortToast(errorDesc)
                        } else {
                            showShortToast(R.string.promote_network_error_toast)
                        }
                    }
                }))
    }

    /**
     * Defaults to UN_PROMOTE. A promoted item becomes WILL_PROMOTE if it starts in the future, or
     * PROMOTING if it has started and ends in the future. A promoted item whose end has passed
     * stays UN_PROMOTE.
     */
    private fun getPromoteStatus(promotersItemVo: PromotersItemVo): Int {
        var promotersStatus = Constant.STATUS_UN_PROMOTE
        // 1. 先看 他的promote_state 是啥
        if (promotersItemVo.promoteStatus == Constant.PROMOTE_STATUS_YES) {
            val currentTime = System.currentTimeMillis()
            if (DateTimeUtils.convertServerTimeZoneToLongTime(promotersItemVo.beginTime) > currentTime) {
                promotersStatus = Constant.STATUS_WILL_PROMOTE
            } else if (DateTimeUtils.convertServerTimeZoneToLongTime(promotersItemVo.endTime) > currentTime) {
                promotersStatus = Constant.STATUS_PROMOTING
            }
        } else if (promotersItemVo.promoteStatus == Constant.PROMOTE_STATUS_NO) {
            promotersStatus = Constant.STATUS_UN_PROMOTE
        }
        return promotersStatus
    }


    /**
     * Poster click event, tagged with the product id only.
     */
    private fun BIReportDistributionCreatePosterClick(productId: Int) {
        BIReportHammer.create().buildEvent(this, "DistributionPoster_SaveAndMakePosters_click")
                .addExtData("groupid", productId.toString())
                .commit()
    }

    /**
     * The state value comes from convertPromoteStatusToBI, not the raw internal status.
     */
    private fun BIReportDistributionCommodityClick(productId: Int, promoteStatus: Int) {
        BIReportHammer.create().buildEvent(this, "Distribution_Commodity_Click")
                .addExtData("dev_type", "android")
                .addExtData("userid", CCAccountSDK.getInstance().userId)
                .addExtData("groupid", productId.toString())
                .addExtData("state", promoteStatus.toString())
                .commit()
    }

    //取消推广的BI
    private fun BIReportDistributionCommodityCancelClick(promotersItemVo: PromotersItemVo) {
        // Sent only after the user confirms cancel, before the server answers.
        BIReportHammer.create().buildEvent(this, "Distribution_Commodity_Cancel")
                .addExtData("dev_type", "android")
                .addExtData("userid", CCAccountSDK.getInstance().userId)
                .addExtData("groupid", promotersItemVo.productId.toString())
                .commit()
    }

    /**
     * Maps PROMOTING to 1, UN_PROMOTE to 2 and WILL_PROMOTE to 3. Any other value gives -1.
     */
    private fun convertPromoteStatusToBI(promoteStatus: Int): Int {
        when (promoteStatus) {
            Constant.STATUS_PROMOTING -> return 1
            Constant.STATUS_WILL_PROMOTE -> return 3
            Constant.STATUS_UN_PROMOTE -> return 2
            else -> return -1
        }
    }
}
