/*
 * Defines the two-way contract for creating and editing groups: the view calls Presenter methods
 * to start work, and the presenter answers through the paired success and fail callbacks on View.
 * The view receives its presenter through setPresenter, and onDestroy ends the pairing.
 */
package com.quavivik.ralnotor.group.contract

import android.content.Context
import com.quavivik.ralnotor.business.group.`object`.CreateGroupResultVo
import com.quavivik.ralnotor.group.remote.vo.GroupInfoVo
import com.quavivik.ralnotor.group.remote.vo.SellPointVo
import com.quavivik.ralnotor.model.business.GroupCategoryDetailVo
import com.quavivik.ralnotor.model.business.GroupVo
import com.quavivik.ralnotor.model.business.group.GroupSaleTagVo

interface GroupContract {
    interface Presenter {
        fun createGroup(
            groupName: String,
            category: Int,
            isCharge: Int,
            openType: Int,
            verifyType: Int,
            avatar: String,
            intro: String,
            price: String,
            isPublic: Boolean,
            newIntro: String,
            bannerImage: String,
            sellPoint: List<Int>,
            tagList: List<GroupSaleTagVo>
        )

        /**
         * Unlike createGroup, takes no charge, price, open, verify or public settings, so those
         * cannot be changed through this call.
         */
        fun editGroup(
            groupId: Int,
            groupName: String
            , category: Int
            , avatar: String
            , intro: String
            , newIntro: String
            , bannerImage: String
            , sellPoint: List<Int>
            , tagList: List<GroupSaleTagVo>
        )

        fun getGroupCategory()

        /**
         * uploadType picks the upload endpoint in the presenter (1 or 2) and is passed back
         * unchanged to uploadPicSuccess or uploadPicFail, so the view can tell which image
         * finished.
         */
        fun uploadPic(context: Context, filePath: String, uploadType: Int)

        fun queryGroupInfo(groupId: Long)

        fun querySaleTagInfo()

        fun getSaleTagList(categoryId: Int)

        /**
         * Cancels the presenter's pending requests; call it when the view goes away so no later
         * callback reaches it.
         */
        fun onDestroy()
    }

    interface View {
        /**
         * Called from the presenter's constructor, so the view must be ready to store its
         * presenter before construction returns.
         */
        fun setPresenter(presenter: Presenter)

        fun getGroupInfoSuccess(groupInfoVo: GroupInfoVo?)

        fun getGroupInfoFail()

        fun querySaleTagSuccess(sellPointVo: SellPointVo?)

        fun querySaleTagFail()

        fun getSaleTagListSuccess(groupSaleTagList: List<GroupSaleTagVo?>)

        fun getSaleTagListFail()

        fun createGroupSuccess(createGroupResultVo: CreateGroupResultVo)

        /**
         * GroupPresenter sends -1 as result when the proxy gives no code, and (-1, empty message)
         * when a success arrives without a payload.
         */
        fun createGroupFail(result: Int?, resultMsg: String?)

        fun editGroupSuccess(groupVo: GroupVo?)

        fun editGroupFail(result: Int?, resultMsg: String?)

        fun uploadPicSuccess(avatarUrl: String?, uploadType: Int)

        fun uploadPicFail(result: Int?, resultMsg: String?, uploadType: Int)

        /**
         * Serves both outcomes: GroupPresenter passes the loaded list on success and null on any
         * error.
         */
        fun setGroupCategory(groupCategoryList: List<GroupCategoryDetailVo>?)
    }
}
