package com.quavivik.ralnotor.group.ui

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.core.uitls.NumberUtils
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.model.business.GroupPropertyVo
import com.quavivik.ralnotor.model.business.GroupUserVo
import com.quavivik.ralnotor.model.business.GroupVo
import com.quavivik.ralnotor.uikit.AbstractFragment
import java.util.Observer

class GroupSettingFragment : AbstractFragment(), View.OnClickListener, Observer, CCDataChangeListener {

    /**
     * Member limit shown whenever the property request fails.
     */
    private val GROUP_MAX_MEMBER: Int

    private lateinit var mChargePriceView: View
    private lateinit var mSearchedView: View
    private lateinit var mTvPrice: TextView
    private lateinit var mIvCanSearch: ImageView

    private lateinit var mVerifyTypeView: View
    private lateinit var mBottomContactTextView: TextView

    var mGroupPropertyVo: GroupPropertyVo? = null

    /**
     * Stays -1 until handleChargeSearchView runs. It becomes 1 for a non-public group, 2 for a
     * non-charging group and 3 for a charging group.
     */
    private var mGroupType = -1
    /**
     * Stays -1.0 until a charging group's property arrives.
     */
    private var mMaxPrice = -1.0

    /**
     * 群信息
     */
    var groupVo: GroupVo? = null

    /**
     * 是否在群里
     */
    private var isInGroup = false

    /**
     * 公开群或者授权开放搜索的群
     */
    private var isPublicGroup = false

    /**
     * 自己的群级别，0=PlatformMember(普通成员),1=Manager(管理员),2=CreatGroupUser(群主)
     */
    private var userIdentify: Int = 0

    /**
     * 群内个人信息
     */
    private var groupUserVo: GroupUserVo? = null

    private lateinit var userCardView: View
    private lateinit var groupCommentView: View
    private lateinit var groupInfoView: View
    private lateinit var userCardTextView: TextView
    private lateinit var groupAllUsersView: View
    private fun updateGroupDetailInfoView() {
        //群公开或者不公开但用户在其中时可见
        if (isInGroup || isPublicGroup) {
            groupCommentView.visibility = View.VISIBLE
            if (isInGroup) {
                // With no groupUserVo, the card row keeps its earlier visibility.
                if (groupUserVo != null) {
                    if (!TextUtils.isEmpty(groupUserVo!!.userCard)) {
                        userCardTextView.text = groupUserVo!!.userCard
                    } else {
                        // Cleared so the default-card hint shows through.
                        userCardTextView.text = ""
                        userCardTextView.setHint(R.string.cc_group_card_default_text)
                    }
                    userCardView.visibility = View.VISIBLE
                }
            } else {
                userCardView.visibility = View.GONE
            }
            setGroupPropertyView(groupVo)
            groupAllUsersView.visibility = View.VISIBLE
        } else {
            groupCommentView.visibility = View.GONE
            mVerifyTypeView.visibility = View.GONE
            mChargePriceView.visibility = View.GONE
            mSearchedView.visibility = View.GONE
        }
    }

    /**
     * Hides all four rows first, so each branch only turns on what it shows. The charge check
     * comes before openType, so a charging group uses the charge rules whatever its openType. A
     * null group returns early and leaves the rows as they were.
     */
    private fun setGroupPropertyView(groupVo: GroupVo?) {
        if (groupVo == null) {
            return
        }
        mVerifyTypeView.visibility = View.GONE
        mChargePriceView.visibility = View.GONE
        mSearchedView.visibility = View.GONE
        groupInfoView.visibility = View.GONE
        if (groupVo.isCharge() == 1) {
            if (userIdentify == 2) {
                mVerifyTypeView.visibility = View.VISIBLE
                mChargePriceView.visibility = View.VISIBLE
                mSearchedView.visibility = View.GONE
                //只有群主能看到
                groupInfoView.visibility = View.VISIBLE
            }

        } else if (groupVo.openType == 1) {
            if (userIdentify == 2) {
                mSearchedView.visibility = View.VISIBLE
                mVerifyTypeView.visibility = View.VISIBLE
                groupInfoView.visibility = View.VISIBLE
            } else if (userIdentify == 1) {
                //管理员
                mVerifyTypeView.visibility = View.VISIBLE
                groupInfoView.visibility = View.VISIBLE
            }
        } else if (groupVo.openType == 0) {
            if (userIdentify == 2 ||
                    userIdentify == 1) {
                mVerifyTypeView.visibility = View.GONE
                groupInfoView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returns silently if the activity is gone or the group is unknown. For an open group, a plain
     * member (identify 0) triggers no request, so the bottom text is not set.
     */
    fun handleChargeSearchView(groupId: Long) {

        if (null == activity || activity!!.isFinishing) {
            return
        }
        groupVo = ProxyFactory.getInstance().tGroupProviderProxy.providerGroupVo(groupId)
        if (null == groupVo) {
            return
        }
        if (groupVo!!.openType == 0) {//非公开群不展示可被搜索、收费两项
            mSearchedView.visibility = View.GONE
            mChargePriceView.visibility = View.GONE
            mGroupType = 1
            requestGroupProperty({ groupPropertyVo -> updateBottomTextView(groupPropertyVo.maxLimitMember) }, {
                updateBottomTextView(GROUP_MAX_MEMBER)
            })

        } else if (userIdentify == 2 ||
                userIdentify == 1) {

            requestGroupProperty({ groupPropertyVo ->
                if (groupPropertyVo.isCharge == 1) {//是收费群
                    // The hint drops the fraction, so 99.9 shows as 99, while mMaxPrice keeps
                    // 99.9.
                    val fee = groupPropertyVo.maxPrice.toInt()
                    mTvPrice.hint = application.getString(R.string.cc_group_price_hint, fee.toString())
                    mMaxPrice = groupPropertyVo.maxPrice
                    mIvCanSearch.isSelected = groupPropertyVo.isPublic() == 1
                    mGroupType = 3
                    mTvPrice.text = NumberUtils.formatPrice(groupPropertyVo.price)
                } else {
                    mIvCanSearch.isSelected = groupPropertyVo.isPublic() == 1
                    mGroupType = 2
                }
                // Re-applied because the request may finish after the rows were first laid out.
                setGroupPropertyView(groupVo)
                updateBottomTextView(groupPropertyVo.maxLimitMember)
            }) {
                mSearchedView.visibility = View.GONE
                mChargePriceView.visibility = View.GONE
                mVerifyTypeView.visibility = View.GONE
                updateBottomTextView(GROUP_MAX_MEMBER)
            }
        }
    }


    /**
     * The group id is narrowed to Int, and 0 is sent when groupVo is null. Exactly one of the two
     * callbacks runs, and only while the activity is alive.
     */
    private fun requestGroupProperty(onSuccess: ((GroupPropertyVo) -> Unit), onFail: () -> Unit) {
        startLoadingAnim(true)
        ProxyFactory.getInstance().tGroupProxy.getGroupProperty(groupVo?.groupId?.toInt() ?: 0,
            object : ProxyCallBack<GroupPropertyVo> {
                override fun onSuccess(result: GroupPropertyVo?) {
                    // The reply can arrive after the activity has finished. Returning here keeps
                    // the callbacks away from views that are gone, though the loading animation is
                    // then left running.
                    if (null == activity || activity!!.isFinishing) {
                        return
                    }
                    startLoadingAnim(false)
                    // Stored before the null check, so a null result clears the previous value and
                    // then neither callback runs, leaving the caller's views unchanged.
                    mGroupPropertyVo = result
                    if (result == null) {
                        return
                    }
                    onSuccess.invoke(result)
                }

                override fun onFailure(result: Int?, resultMsg: String?) {
                    if (null == activity || activity!!.isFinishing) {
                        return
                    }
                    startLoadingAnim(false)
                    mGroupPropertyVo = null
                    onFail.invoke()
                }

            })
    }


    private fun updateBottomTextView(limitMember: Int) {
        val firstStr = application.getString(R.string.cc_group_member_limit, limitMember)
        val lastStr = application.getString(R.string.cc_group_contact)
        // For a 10-char first part and a 4-char second part, the spans cover [0,10) and [10,14),
        // colouring each part separately.
        val ss = SpannableString(firstStr + lastStr)
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#95A1AF")), 0, firstStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(Color.parseColor("#2F5AFF")), firstStr.length, firstStr.length + lastStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mBottomContactTextView.text = ss
    }

}
