/*
 * Routes clicks on Tangram cells in the discover trend feed to a navigation target, and records an
 * analytics event for most handled clicks. onClick comes from Tangram's SimpleClickSupport. It
 * first tries a string-type branch for the price-low guess-like cell and otherwise hands the cell
 * to a dispatcher keyed on its integer type. Each branch reads identifiers from the cell's extras
 * or from JSON carried by the clicked view, navigates through IDiscoverOpenService, an activity
 * launcher, SchemeHelper, CCSchemeSDK or the WeChat router, and then calls a BICenter method. The
 * page type, interest id and second-page flag are shared state that the owner sets and clicks only
 * read, so they must be set before the first click to appear in events.
 */
package com.quavivik.ralnotor.discover.core.trend.service

import android.text.TextUtils
import android.util.Log
import android.view.View
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCWXRouter
import com.quavivik.ralnotor.discover.core.ancient.bi.BICenter
import com.quavivik.ralnotor.discover.core.ancient.data.convert.TemplateConstants
import com.quavivik.ralnotor.discover.core.ancient.service.SchemeHelper
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverBusinessService
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverOpenService
import com.quavivik.ralnotor.discover.core.trend.CommentListActivity
import com.quavivik.ralnotor.discover.core.trend.FissionListActivity
import com.quavivik.ralnotor.discover.core.trend.LastedLiveListActivity
import com.quavivik.ralnotor.discover.core.trend.LastedReserveListActivity
import com.quavivik.ralnotor.discover.core.trend.viewmodel.ContentTypeConstants
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.FloorReserveItemView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.GroupFissionSubItemView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.GroupRankSubItemView
import com.quavivik.ralnotor.discover.core.trend.viewmodel.view.GuessLikeSubItemView
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.support.SimpleClickSupport
import org.json.JSONObject

/**
 * An instance holds per-page settings that only the three setters change; nothing in the class
 * resets them between clicks.
 */
class TrendContainerClickSupport : SimpleClickSupport() {
    /**
     * Sent as the page type in most BI events; it stays an empty string until setPageType is
     * called.
     */
    private var mPageType = ""
    /**
     * Starts as "0" and is passed as the interest id in several BI events and to the fission, live
     * and comment list screens.
     */
    private var mInterestId = "0"
    /**
     * Chooses between the second-page BI events and the floor-content events in the fission group
     * and comment branches.
     */
    private var mIsSecondPage = false

    init {
        // Optimized mode is a SimpleClickSupport setting; it is switched on at construction, so it
        // already holds when the first click arrives.
        setOptimizedMode(true)
    }


    fun setPageType(pageType: String) {
        mPageType = pageType
    }

    fun setInterestId(interestId: String) {
        mInterestId = interestId
    }

    fun setSecondPage(isSecondPage: Boolean) {
        mIsSecondPage = isSecondPage
    }

    /**
     * Calls the base handler first, then runs the routing. The service is looked up on every
     * click; when it is null, navigation through it is skipped but BI events still fire.
     */
    override fun onClick(targetView: View?, cell: BaseCell<*>?, eventType: Int) {
        super.onClick(targetView, cell, eventType)
        // Exceptions from the branches end up in this catch, for example a `!!` on a null
        // targetView or toLong on a non-numeric contentId. Whatever the branch had not yet done,
        // usually its BI call, is then skipped.
        try {
            if (onHandleCellStringType(
                    cell,
                    targetView,
                    ServiceManagerImpl.getService(IDiscoverOpenService::class.java)
                )
            ) return
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true only when the price-low cell has no view data; otherwise it returns false, and
     * the result of the integer dispatcher is not passed on.
     */
    private fun onHandleCellStringType(
        cell: BaseCell<*>?,
        targetView: View?,
        serviceImpl: IDiscoverOpenService?
    ): Boolean {
        // This cell is matched by its string type before any integer type is checked, so it never
        // reaches onHandleCellIntType.
        if (cell?.stringType == "type_cell_content_price_low") {
            // The JSON comes from the clicked GuessLikeSubItemView, not from the cell extras. Any
            // other view class gives null data and an early return.
            val view = targetView as? GuessLikeSubItemView
            val data = view?.data
            if (data == null) {
                return true
            }
            // A non-empty linkUrl takes precedence, and only without it is contentId used as a
            // numeric group id. With neither key nothing opens, but the event below is still sent.
            if (data.has("linkUrl") && !TextUtils.isEmpty(
                    data.optString(
                        "linkUrl"
                    )
                )
            ) {
                if (serviceImpl != null) {
                    serviceImpl.gotoWebLinkOrScheme(
                        targetView!!.context,
                        data.optString("linkUrl")
                    )
                }
            } else if (data.has("contentId")) {
                if (serviceImpl != null) {
                    serviceImpl.gotoGroupChat(targetView!!.context, data.optLong("contentId"))
                }
            }

            // Logged with the fixed source "GuessUlike". floorId and contentId become empty
            // strings when absent, as JSONObject.optString returns.
            BICenter.onClickFloorContentItem(
                view!!.context,
                data.optString("floorId"),
                data.optString("contentId"),
                "GuessUlike",
                mPageType
            )

        } else {
            onHandleCellIntType(cell, targetView, serviceImpl)
        }
        return false
    }

    /**
     * Dispatches on cell.type. Branches are checked from top to bottom, so if a named constant
     * shares a value with an earlier literal, the earlier branch wins. A true result marks an
     * early stop before any BI event: a missing view, data or floor field, or an unregistered
     * user.
     */
    private fun onHandleCellIntType(
        cell: BaseCell<*>?,
        targetView: View?,
        serviceImpl: IDiscoverOpenService?
    ): Boolean {
        // A null cell cannot be routed, so only an error log is written.
        if (cell == null) {
            Log.e("ClickSupport", "unknown : null")
            return false
        }

        when (cell.type) {
            0 -> {
                //直播
                if (serviceImpl != null) {
                    // Live content opens the generic content detail page, with contentId passed as
                    // a string.
                    serviceImpl.gotoContentDetail(
                        targetView!!.context,
                        cell.optStringParam("contentId")
                    )
                }
                val sType = cell.optIntParam("contentSmallType")
                // The position param is forwarded as it is, unlike the branches that add one to
                // cell.pos.
                BICenter.onClickFloorContentItem(
                    targetView?.context,
                    cell.optStringParam("floorId"),
                    cell.optStringParam("contentId"),
                    "live",
                    mPageType,
                    mInterestId,
                    null,
                    cell.optStringParam("position")
                )
                return false
            }
            1 -> {
                // For type 1 the contentId is used as a broadcast info id and opened in the
                // content detail page.
                val broadcastInfoId = cell.optStringParam("contentId")
                if (serviceImpl != null) {
                    serviceImpl.gotoContentDetail(targetView!!.context, broadcastInfoId)
                }
                // Page and position from optIntParam go unchanged into the program click event,
                // which uses the source "program".
                val programPage: Int = cell.optIntParam("programPage")
                val programPosition: Int = cell.optIntParam("programPosition")
                var algoTrack = cell.optStringParam("algoTrack")
                BICenter.onClickProgramItem(
                    targetView!!.context,
                    "program",
                    broadcastInfoId,
                    programPage,
                    programPosition,
                    algoTrack
                )
                return false
            }
            2 -> {
                val contentId = cell.optStringParam("contentId")
                if (serviceImpl != null) {
                    // contentId must parse as a Long: "12" opens programme 12. An empty or
                    // non-numeric value throws before the BI event and is caught in onClick.
                    serviceImpl.gotoProgramme(targetView!!.context, contentId.toLong())
                }
                val programPage: Int = cell.optIntParam("programPage")
                val programPosition: Int = cell.optIntParam("programPosition")
                var algoTrack = cell.optStringParam("algoTrack")
                // Same event as type 1, but with the source "programlist".
                BICenter.onClickProgramItem(
                    targetView!!.context,
                    "programlist",
                    contentId,
                    programPage,
                    programPosition,
                    algoTrack
                )
                return false
            }
            3 -> {
                val programme = cell.optStringParam("contentId")
                if (serviceImpl != null) {
                    // Uses the same numeric parse as type 2, and the value is passed as a group
                    // id.
                    serviceImpl.gotoGroupChat(targetView!!.context, programme.toLong())
                }

                // Positions are reported one-based, so a cell at pos 0 is logged as 1.
                BICenter.onClickPersonalizationItem(
                    targetView?.context,
                    "group",
                    cell.pos + 1,
                    programme,
                    cell.optStringParam("algoTrack")
                )
                return false
            }
            4 -> {
                if (serviceImpl != null) {
                    // contentId is used as a user id here and goes through the same Long parse.
                    serviceImpl.gotoUserHomepage(
                        targetView!!.context,
                        cell.optStringParam("contentId").toLong()
                    )
                }

                BICenter.onClickPersonalizationItem(
                    targetView?.context,
                    "teacher",
                    cell.pos + 1,
                    cell.optStringParam("contentId"),
                    cell.optStringParam("algoTrack")
                )
                return false
            }
            5 -> {
                // The link is the configured ct_web_browser_url_v6 value followed by m/zhuanti/
                // and the contentId, so contentId 42 gives the configured base plus m/zhuanti/42.
                val uri = AppConfigContext.getInstance()
                    .getConfigValue("ct_web_browser_url_v6") + "m/zhuanti/" +
                        cell.optStringParam("contentId")
                if (serviceImpl != null) {
                    serviceImpl.gotoWebLinkOrScheme(targetView!!.context, uri)
                }

                // Unlike the other personalization events, this one sends the title instead of an
                // id.
                BICenter.onClickPersonalizationItem(
                    targetView?.context,
                    "subject",
                    cell.pos + 1,
                    cell.optStringParam("title"),
                    cell.optStringParam("algoTrack")
                )
                return false
            }
            // Header and banner cells share one navigation path through
            // SchemeHelper.firCellItemClick, which receives the raw type and extras. Which BI
            // event follows depends on the exact type.
            TemplateConstants.TYPE_ITEM_TREND_HEADER, ContentTypeConstants.CONTENT_TYPE_BANNER_ICON, ContentTypeConstants.TYPE_CELL_BANNER_ITEM, ContentTypeConstants.TYPE_CELL_BANNER_PROJECT_ITEM_LEFT, ContentTypeConstants.TYPE_CELL_BANNER_PROJECT_ITEM_RIGHT -> {
                SchemeHelper.firCellItemClick(
                    cell.type,
                    cell.extras,
                    targetView?.context
                )

                if (cell.type == TemplateConstants.TYPE_ITEM_TREND_HEADER) {
                    // The trend header records only a more-click, with no ids.
                    BICenter.onClickLiveMore(targetView?.context)
                } else {
                    val name = cell.optStringParam("title")
                    val bannerId = cell.optStringParam("bannerId")
                    val pos = cell.pos
                    // schemeUrl wins over linkUrl: with schemeUrl empty and linkUrl "L", the
                    // reported url is "L".
                    val url = if (TextUtils.isEmpty(cell.optStringParam("schemeUrl")))
                        cell.optStringParam("linkUrl") else cell.optStringParam(
                        "schemeUrl"
                    )
                    // Carousel banners log pos + 1, and left or right project items log the raw
                    // pos plus userTagId. The banner icon type sends no event in this branch.
                    if (cell.type == ContentTypeConstants.TYPE_CELL_BANNER_ITEM) {
                        //轮播图
                        BICenter.onClickBanner(
                            targetView?.context,
                            name,
                            bannerId,
                            pos + 1,
                            url
                        )
                    } else if (cell.type != ContentTypeConstants.CONTENT_TYPE_BANNER_ICON && (cell.type == ContentTypeConstants.TYPE_CELL_BANNER_PROJECT_ITEM_LEFT || cell.type == ContentTypeConstants.TYPE_CELL_BANNER_PROJECT_ITEM_RIGHT)) {
                        val userTagId = cell.optIntParam("userTagId")
                        // Operation events carry the unshifted pos, so a project item at pos 0 is
                        // logged as 0.
                        BICenter.onClickOperation(
                            targetView?.context,
                            name,
                            bannerId,
                            pos,
                            url,
                            userTagId
                        )
                    }
                }
                return false
            }
            ContentTypeConstants.TYPE_CELL_ICON_FOUR -> {
                //四张图
                SchemeHelper.firCellItemClick(
                    cell.type,
                    cell.extras,
                    targetView?.context
                )

                // Four-icon cells report a one-based position as a string, so pos 2 becomes "3",
                // together with picUrl.
                BICenter.onClickBannerFourIconItem(
                    targetView?.context,
                    (cell.pos + 1).toString(),
                    cell.optStringParam("picUrl")
                )
                return false
            }
            ContentTypeConstants.TYPE_CELL_GROUP_RESERVE_BANNER_ITEM -> {
                // Reserve-banner data comes from FloorReserveItemView.holderObject; any other view
                // or missing data stops with true.
                val view = targetView as? FloorReserveItemView ?: return true
                val data = view.holderObject
                if (data == null) {
                    return true
                }
                if (serviceImpl != null) {
                    serviceImpl.gotoContentDetail(view.context, data.optString("contentId"))
                }

                // Logged as a ranking floor item with rule type "3", the same value the rank
                // reserve branch sends.
                BICenter.onClickFloorItem(
                    view.context,
                    data.optString("floorId"),
                    data.optString("contentId"),
                    "ranking",
                    "3"
                )

                return false
            }
            8 -> {
                // Fission group cells read their JSON from GroupFissionSubItemView, not from cell
                // extras.
                val view = targetView as? GroupFissionSubItemView ?: return true
                val data = view.data
                if (data == null) {
                    return true
                }

                val context = view.context
                // An unregistered user gets a foreground login prompt and the click stops there,
                // with no navigation and no BI event.
                if (!CCAccountSDK.getInstance().isRegisterUser) {
                    CCAccountSDK.getInstance().foregroundLogin(context, false, null)
                    return true
                }

                // A non-member is sent to the WeChat mini program described by miniInfo when it is
                // present. A member goes to linkUrl or, failing that, to the group content page.
                if (!isMember(data)) {
                    val miniInfo = data.optJSONObject("miniInfo")

                    // Without miniInfo, a non-member click opens nothing and skips onFissionClick,
                    // but the page event further down still fires.
                    miniInfo?.let {
                        // The router comes from BridgeServiceManager and may be absent. In that
                        // case the mini program is not opened, but onFissionClick is still
                        // recorded.
                        BridgeServiceManager.getInstance().getService(CCWXRouter::class.java)
                            ?.gotoWechatMiniProgram(
                                context,
                                it.optString("miniAccountId"),
                                it.optString("pagePath")
                            )

                        BICenter.onFissionClick(view.context)
                    }
                } else {
                    if (data.has("linkUrl") && !TextUtils.isEmpty(
                            data.optString(
                                "linkUrl"
                            )
                        )
                    ) {
                        if (serviceImpl != null) {
                            serviceImpl.gotoWebLinkOrScheme(
                                view.context,
                                data.optString("linkUrl")
                            )
                        }
                    } else if (data.has("contentId")) {
                        if (serviceImpl != null) {
                            // Unlike the comment and rank-banner branches, group content is opened
                            // with contentId as a string.
                            serviceImpl.gotoGroupContent(view.context, data.optString("contentId"))
                        }
                    }


                }

                // Second pages log with interestPageId from the data. First pages log as
                // "activity" with the stored interest id.
                if (mIsSecondPage) {
                    BICenter.onFissionSecondContentClick(
                        view.context,
                        data.optString("floorId"),
                        data.optString("contentId"),
                        mPageType,
                        data.optString("interestPageId")
                    )
                } else {
                    BICenter.onClickFloorContentItem(
                        view.context,
                        data.optString("floorId"),
                        data.optString("contentId"),
                        "activity",
                        mPageType,
                        mInterestId
                    )
                }


                return false
            }
            ContentTypeConstants.CONTENT_TYPE_BANNER_ICON_TWO -> {
                // The JSON is stored as the view's tag under the view's own id, so a view without
                // that tag stops the click.
                if (targetView == null) {
                    return true
                }
                val data = targetView.getTag(targetView.id) as? JSONObject ?: return true
                SchemeHelper.firCellItemClick(cell.type, data, targetView.context)
                val name = data.optString("title")
                val bannerId = data.optString("bannerId")
                val url = if (TextUtils.isEmpty(data.optString("schemeUrl")))
                    data.optString("linkUrl") else data.optString("schemeUrl")
                val isRecommend = data.optBoolean("isRecommend")
                val userTagId = data.optInt("userTagId")
                // The position is cell_origin_position plus one; a missing key gives optInt 0 and
                // therefore position 1.
                BICenter.onClickIcon(
                    targetView.context,
                    name,
                    data.optInt("cell_origin_position") + 1,
                    url
                )
                return false
            }
            ContentTypeConstants.TYPE_CARD_COMMENT_CELL_VIEW -> {
                // linkUrl must be both present and non-empty to win; otherwise a present contentId
                // opens a group chat as a Long.
                if (cell.extras.has("linkUrl") && !TextUtils.isEmpty(
                        cell.optStringParam(
                            "linkUrl"
                        )
                    )
                ) {
                    if (serviceImpl != null) {
                        serviceImpl.gotoWebLinkOrScheme(
                            targetView!!.context,
                            cell.optStringParam("linkUrl")
                        )
                    }
                } else if (cell.extras.has("contentId")) {
                    if (serviceImpl != null) {
                        serviceImpl.gotoGroupChat(
                            targetView!!.context,
                            cell.optLongParam("contentId")
                        )
                    }
                }

                // Comment cells share the second-page split of the fission branch, and both paths
                // send pos + 1 as a string.
                if (mIsSecondPage) {
                    BICenter.onFindCommentContentClick(
                        targetView?.context,
                        cell.optStringParam("floorId"),
                        cell.optStringParam("contentId"),
                        mPageType,
                        mInterestId,
                        (cell.pos + 1).toString()
                    )
                } else {
                    BICenter.onClickFloorContentItem(
                        targetView?.context,
                        cell.optStringParam("floorId"),
                        cell.optStringParam("contentId"),
                        "comment",
                        mPageType,
                        mInterestId,
                        (cell.pos + 1).toString()
                    )
                }
                return false
            }
            ContentTypeConstants.TYPE_CARD_BOTTOM_RIGHT_CELL_FOOTER_VIEW -> {
                // Footer more-cells need floorId and floorType. ruleType falls back to "1" only
                // when the param is null.
                val floorId = cell.optStringParam("floorId")
                if (floorId == null) {
                    return true
                }
                val floorType = cell.optStringParam("floorType")
                if (floorType == null) {
                    return true
                }
                val ruleType = cell.optStringParam("ruleType") ?: "1"

                // With a link, the footer opens it and logs a ranking more-click, whatever
                // floorType and ruleType are.
                if (cell.extras.has("linkUrl") && !TextUtils.isEmpty(
                        cell.optStringParam(
                            "linkUrl"
                        )
                    )
                ) {
                    if (serviceImpl != null) {
                        serviceImpl.gotoWebLinkOrScheme(
                            targetView!!.context,
                            cell.optStringParam("linkUrl")
                        )
                    }

                    BICenter.findFloorMoreClick(
                        targetView!!.context,
                        floorId,
                        "ranking",
                        mPageType,
                        cell.optStringParam("interestPageId")
                    )
                } else {
                    // Without a link, floorType "1" picks a list screen by ruleType: "2" opens the
                    // live list, "3" the reserve list and "4" the fission list, and only "4" sends
                    // a BI event. floorType "3" opens the comment list.
                    if (floorType == "1") {
                        when (ruleType) {
                            "1" -> {
                            }
                            "2" -> {
                                // The interestPageId param is passed in the headTitle slot of the
                                // live list screen.
                                val headTitle = cell.optStringParam("interestPageId")
                                LastedLiveListActivity.startActivity(targetView!!.context, floorId, mPageType, headTitle)
                            }
                            "3" -> {
                                LastedReserveListActivity.startActivity(targetView!!.context, floorId)
                            }
                            "4" -> {
                                // After the `!!` here, targetView is smart-cast to non-null, so
                                // the BI call below uses it directly.
                                FissionListActivity.startActivity(targetView!!.context, floorId, mPageType, mInterestId)

                                BICenter.findFloorMoreClick(
                                    targetView.context, floorId,
                                    "activity",
                                    mPageType,
                                    cell.optStringParam("interestPageId")
                                )
                            }
                        }
                    } else if (floorType == "3") {
                        // A null floorName stops the click before the comment list opens or the
                        // event fires.
                        val floorName = cell.optStringParam("floorName")
                            ?: return true
                        CommentListActivity.startActivity(
                            targetView!!.context,
                            floorId,
                            floorName,
                            mPageType,
                            mInterestId
                        )

                        BICenter.findFloorMoreClick(
                            targetView.context,
                            floorId,
                            "comment",
                            mPageType,
                            mInterestId
                        )
                    }
                }
                return false
            }
            // The live header opens its link when one is present, and otherwise the latest live
            // list for floorId. A null floorId stops the click before any event.
            TemplateConstants.TYPE_ITEM_TREND_HEADER_LIVE -> {
                if (cell.extras.has("linkUrl") && !TextUtils.isEmpty(
                        cell.optStringParam(
                            "linkUrl"
                        )
                    )
                ) {
                    if (serviceImpl != null) {
                        serviceImpl.gotoWebLinkOrScheme(
                            targetView!!.context,
                            cell.optStringParam("linkUrl")
                        )
                    }
                } else {
                    val floorId = cell.optStringParam("floorId")
                        ?: return true

                    // The stored interest id fills the parameter that the footer branch fills with
                    // interestPageId.
                    LastedLiveListActivity.startActivity(targetView!!.context, floorId, mPageType, mInterestId)
                }

                // Logged as a "live" more-click on both paths.
                BICenter.findFloorMoreClick(
                    targetView!!.context,
                    cell.optStringParam("floorId"),
                    "live",
                    mPageType,
                    mInterestId
                )
                return false
            }
            ContentTypeConstants.TYPE_CARD_RANK_LIVE_CELL_VIEW -> {
                //楼层推荐内容
                if (serviceImpl != null) {
                    serviceImpl.gotoContentDetail(
                        targetView!!.context,
                        cell.optStringParam("contentId")
                    )
                }

                // teachType is userTagId only when tab is "1", and null otherwise.
                var teachType = if (cell.optStringParam("tab") == "1")
                    cell.optIntParam("userTagId")
                else
                    null

                // The view source is "live" when floorId is "0" and "floor" otherwise. The int
                // rule type is sent in its string form.
                BICenter.onClickFloorItem(
                    targetView?.context,
                    cell.optStringParam("floorId"),
                    cell.optStringParam("contentId"),
                    "ranking",
                    cell.optIntParam("ruleType").toString(),
                    if (cell.optStringParam("floorId") == "0") "live" else "floor",
                    cell.optStringParam("tab"),
                    teachType
                )
                return false
            }
            ContentTypeConstants.TYPE_CARD_RANK_RESERVE_CELL_VIEW -> {
                val teachType = if (cell.optStringParam("tab") == "1")
                    cell.optIntParam("userTagId")
                else
                    null

                if (serviceImpl != null) {
                    serviceImpl.gotoContentDetail(
                        targetView!!.context,
                        cell.optStringParam("contentId")
                    )
                }

                // Same event as the rank live branch, but with the rule type fixed to "3" and no
                // view source.
                BICenter.onClickFloorItem(
                    targetView?.context,
                    cell.optStringParam("floorId"),
                    cell.optStringParam("contentId"),
                    "ranking",
                    "3",
                    null,
                    cell.optStringParam("tab"),
                    teachType
                )
                return false
            }
            ContentTypeConstants.TYPE_CARD_RANK_FISSION_CELL_VIEW -> {
                // Rank fission reads its JSON from cell extras rather than from the view; it needs
                // a non-null view only for its context.
                val data = cell.extras
                val context = targetView?.context ?: return true
                if (!CCAccountSDK.getInstance().isRegisterUser) {
                    CCAccountSDK.getInstance().foregroundLogin(context, false, null)
                    return true
                }

                // Uses the same gate as type 8: non-members go to the mini program when miniInfo
                // exists, members go to linkUrl or group content.
                if (!isMember(data)) {
                    val miniInfo = data.optJSONObject("miniInfo")

                    miniInfo?.let {
                        BridgeServiceManager.getInstance().getService(CCWXRouter::class.java)
                            ?.gotoWechatMiniProgram(
                                context,
                                it.optString("miniAccountId"),
                                it.optString("pagePath")
                            )

                        BICenter.onFissionClick(targetView.context)
                    }
                } else if (data.has("linkUrl") && !TextUtils.isEmpty(data.optString("linkUrl"))) {
                    if (serviceImpl != null) {
                        serviceImpl.gotoWebLinkOrScheme(
                            targetView.context,
                            data.optString("linkUrl")
                        )
                    }
                } else if (data.has("contentId")) {
                    if (serviceImpl != null) {
                        serviceImpl.gotoGroupContent(targetView.context, data.optString("contentId"))
                    }
                }

                // Logged with the second-page event whatever mIsSecondPage is, with pos + 1 as a
                // string.
                BICenter.onFissionSecondContentClick(
                    targetView.context,
                    data.optString("floorId"),
                    data.optString("contentId"),
                    mPageType,
                    data.optString("interestPageId"),
                    (cell.pos + 1).toString()
                )
                return false
            }
            ContentTypeConstants.TYPE_CELL_PROMOTION -> {
                val linkUrl = cell.optStringParam("linkUrl")
                // Promotion cells go straight to CCSchemeSDK, do not need IDiscoverOpenService,
                // and send no BI event.
                if (!linkUrl.isNullOrEmpty() && targetView != null) {
                    CCSchemeSDK.getInstance().processLink(targetView.context, linkUrl)
                }
                return false
            }
            ContentTypeConstants.TYPE_FIND_CLASS_FILTER_SUB_ITEM -> {
                val obj = cell.extras
                if (obj.has("linkUrl") && !TextUtils.isEmpty(obj.optString("linkUrl"))) {
                    if (serviceImpl != null) {
                        serviceImpl.gotoWebLinkOrScheme(
                            targetView!!.context,
                            obj.optString("linkUrl")
                        )
                    }
                } else if (obj.has("contentId")) {
                    if (serviceImpl != null) {
                        serviceImpl.gotoGroupChat(
                            targetView!!.context,
                            obj.optLong("contentId")
                        )
                    }
                }

                // The BI values all come from extras: floorType is sent as the business type,
                // interestPageId as the head id and courseLabel as the sub-head id. Other
                // floor-content calls pass fixed source names in these places.
                val floorId = obj.optString("floorId")
                val bizId = obj.optString("contentId")
                val bizType = obj.optString("floorType")
                val headId =
                    obj.optString("interestPageId")
                val subheadId = obj.optString("courseLabel")
                val position =
                    obj.optString("position")
                BICenter.onClickFloorContentItem(
                    targetView?.context,
                    floorId,
                    bizId,
                    bizType,
                    mPageType,
                    headId,
                    subheadId,
                    position
                )
                return false
            }
            ContentTypeConstants.TYPE_FIND_CLASS_EXTENSION_CELL_RIGHT -> {
                // The BI event is sent before navigation, so it is recorded even when a null
                // targetView then makes the `!!` below throw.
                BICenter.interestPagePromotionAreaLinkClick(
                    targetView?.context,
                    cell.optStringParam("interestPageId"),
                    cell.optStringParam("pos"),
                    cell.optStringParam("linkUrl")
                )
                val obj = cell.extras
                // Scheme resolution is given null as its type, together with the raw extras.
                SchemeHelper.firCellItemClick(null, obj, targetView!!.context)
                return false
            }
            ContentTypeConstants.TYPE_CELL_GROUP_RANK_BANNER_ITEM -> {
                // Rank banner data comes from GroupRankSubItemView; a missing view or missing data
                // returns true.
                val view = targetView as? GroupRankSubItemView
                val data = view?.data
                if (data == null) {
                    return true
                }
                if (data.has("linkUrl") && !TextUtils.isEmpty(
                        data.optString(
                            "linkUrl"
                        )
                    )
                ) {
                    if (serviceImpl != null) {
                        serviceImpl.gotoWebLinkOrScheme(
                            targetView!!.context,
                            data.optString("linkUrl")
                        )
                    }
                } else if (data.has("contentId")) {
                    if (serviceImpl != null) {
                        serviceImpl.gotoGroupChat(targetView!!.context, data.optLong("contentId"))
                    }
                }

                // headId is interestPageId from the data, not the stored interest id.
                BICenter.onClickFloorContentItem(
                    view?.context,
                    data.optString("floorId"),
                    data.optString("contentId"),
                    "ranking",
                    mPageType,
                    data.optString("interestPageId")
                )
                return false
            }
            else -> {
                // Unmatched types are only logged, with the cell's string form.
                Log.e("ClickSupport", "unknown : $cell")
            }
        }
        return false
    }


    /**
     * 是否是群成员
     */
    private fun isMember(jsonObject: JSONObject?): Boolean {
        // Membership is decided by the business service's isGroupMember. A missing service gives
        // false. A null JSON or a missing contentId yields group id 0, which is then looked up.
        val service = ServiceManagerImpl.getService(IDiscoverBusinessService::class.java)
        val groupId = jsonObject?.optLong("contentId") ?: 0
        return service?.isGroupMember(groupId) ?: false
    }
}
