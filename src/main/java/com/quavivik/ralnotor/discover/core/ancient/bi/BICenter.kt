/*
 * Turns discover-page and interest-page UI actions into analytics events, with no instance and no
 * shared state. Each method creates a fresh BIReportHammer, names one event, attaches key/value
 * extras, and commits, so calls are independent and can happen in any order. A few methods read
 * their values from Tangram cells through optStringParam or optJsonObjectParam, and try the cell's
 * link before its schemeUrl. onChannelContentItemClick flattens a cell into a string map and
 * passes it to onChannelItemClick for sending. String constants for page types, floor types and
 * parameter keys are declared at the end of the companion.
 */
package com.quavivik.ralnotor.discover.core.ancient.bi

import android.content.Context
import android.text.TextUtils
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.discover.core.ancient.data.convert.TemplateConstants
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.cell.BannerCell
import org.json.JSONObject

/**
 * 埋点上报统一入口
 */
class BICenter {

    /**
     * Every method and constant lives in the companion object, so callers use BICenter.xxx
     * directly. There are no fields, so nothing carries over from one report to the next.
     */
    companion object {

        /**
         * 发现页 banner 位置点击
         */
        fun onBannerEvent(context: Context?, cell: BannerCell?) {
            var url: String? = cell?.optStringParam("link")
            if (TextUtils.isEmpty(url)) {
                url = cell?.optStringParam("schemeUrl")
            }
            // With a null cell every cell?.x lookup yields null, so the event is still committed
            // with those extras null. serial_no comes from cell.pos.
            BIReportHammer.create()
                .buildEvent(context, "ccfind_recmd_zone")
                .addExtData("link", url)
                .addExtData("title", cell?.optStringParam("title"))
                .addExtData("channelid", cell?.optStringParam("channelId"))
                .addExtData("serial_no", cell?.pos)
                .commit()
        }

        /**
         * 发现页 item 项位置点击
         */
        fun onGridItemEvent(context: Context?, cell: BaseCell<*>?) {
            // Uses the same link-then-schemeUrl fallback as onBannerEvent and the same extras.
            // Only the event name differs, so a change to one usually belongs in both.
            var url: String? = cell?.optStringParam("link")
            if (TextUtils.isEmpty(url)) {
                url = cell?.optStringParam("schemeUrl")
            }
            BIReportHammer.create()
                .buildEvent(context, "ccfind_o_icons")
                .addExtData("link", url)
                .addExtData("title", cell?.optStringParam("title"))
                .addExtData("channelid", cell?.optStringParam("channelId"))
                .addExtData("serial_no", cell?.pos)
                .commit()
        }

        /**
         * 发现页 楼层 查看更多 点击
         */
        fun onFloorMoreViewEvent(context: Context?, cell: BaseCell<*>?, fromBottom: Boolean) {
            // The floor's category, channelId and floorId are read from the cell. The Boolean is
            // reported as the text "bottom" or "top".
            BIReportHammer.create()
                .buildEvent(context, "ccfind_morecnt_btn")
                .addExtData("category", cell?.optStringParam("category"))
                .addExtData("channelid", cell?.optStringParam("channelId"))
                .addExtData("floorID", cell?.optStringParam("floorId"))
                .addExtData("position", if (fromBottom) "bottom" else "top")
                .commit()
        }

        /**
         * 发现页 频道 refresh 刷新点击
         */
        fun onRefreshEvent(context: Context?, channelId: String?, name: String) {
            // refresh_by is always the fixed text "refresh_by_pull", whatever the caller passes.
            // Only channelId and name vary.
            BIReportHammer.create()
                .buildEvent(context, "ccfind_tab_refresh")
                .addExtData("channelid", channelId)
                .addExtData("refresh_by", "refresh_by_pull")
                .addExtData("name", name)
                .commit()
        }

        /**
         * 官方频道 tab 点击
         */
        fun onOfficeChannelTabEvent(context: Context?, channelId: String?, category: String, status: String, type: String) {
            // The four caller values are passed through unchanged under their own keys.
            BIReportHammer.create()
                .buildEvent(context, "ccfind_pages_tab")
                .addExtData("channelid", channelId)
                .addExtData("category", category)
                .addExtData("status", status)
                .addExtData("type", type)
                .commit()
        }

        /**
         * 官方频道 更多点击
         */
        fun onOfficeChannelMore(context: Context?, channelId: String?, category: String, isvacancy: Boolean, pn: Int) {
            // isvacancy stays a Boolean and pn stays an Int when handed to addExtData. They are
            // not converted to text here.
            BIReportHammer.create()
                .buildEvent(context, "ccfind_pages_go2find_btn")
                .addExtData("channelid", channelId)
                .addExtData("category", category)
                .addExtData("isvacancy", isvacancy)
                .addExtData("pn", pn)
                .commit()
        }

        /**
         * 发现页 cell item 点击
         */
        fun onChannelContentItemClick(context: Context, type: Int, cell: BaseCell<*>?, target: String = "content") {
            // Every value stored in this map is a non-null String. Each nullable lookup below ends
            // in ?: "", as HashMap<String, String> requires.
            val map = hashMapOf<String, String>()
            // status is declared nullable, but every branch below assigns a non-null literal. It
            // is still null-guarded when it is stored.
            var status: String? = ""
            var infoType = "video"
            // 按 cell 类型区分上报的 type 与 status
            when (type) {
                // For example, TYPE_ITEM_CONTENT_ITEM_PROGRAM_TRAILER gives type "video" and
                // status "announce". Project, user and group cells get an empty status.
                TemplateConstants.TYPE_ITEM_CONTENT_ITEM_PROGRAM_LIVE -> {
                    infoType = "video"
                    status = "live"
                }
                TemplateConstants.TYPE_ITEM_CONTENT_ITEM_PROGRAM_TRAILER -> {
                    infoType = "video"
                    status = "announce"
                }
                TemplateConstants.TYPE_ITEM_CONTENT_ITEM_PROGRAM_REVIEW -> {
                    infoType = "video"
                    status = "review"
                }
                TemplateConstants.TYPE_ITEM_CONTENT_ITEM_PROJECT -> {
                    infoType = "subject"
                    status = ""
                }
                TemplateConstants.TYPE_ITEM_CONTENT_ITEM_USER -> {
                    infoType = "user"
                    status = ""
                }
                TemplateConstants.TYPE_ITEM_CONTENT_ITEM_GROUP -> {
                    infoType = "group"
                    status = ""
                }
                else -> {
                    // Any type not listed here leaves both type and status empty. The click is
                    // still reported, with those fields blank.
                    infoType = ""
                    status = ""
                }
            }
            map["type"] = infoType
            // The cell's "data" object supplies contentId. If the cell or its data is missing,
            // cellData is null and contentid becomes "".
            val cellData = cell?.optJsonObjectParam("data")
            map["contentid"] = cellData?.optString("contentId") ?: ""
            map["target"] = target
            // Only the first entry of subContentList is used. opt(0) on an empty or missing array
            // gives null, and as? JSONObject turns a non-object entry into null, so title and link
            // then fall back to "".
            val subJson = cellData?.optJSONArray("subContentList")?.opt(0) as? JSONObject
            map["title"] = subJson?.optString("title") ?: ""
            // This is the same link-then-schemeUrl fallback as the banner events, applied to the
            // first sub-item rather than to the cell.
            var link = subJson?.optString("link")
            if (TextUtils.isEmpty(link)) {
                link = subJson?.optString("schemeUrl")
            }
            map["link"] = link ?: ""
            map["status"] = status ?: ""
            // pn 固定传 1
            map["pn"] = "1"
            // attachid、algoid 传固定占位值
            map["attachid"] = "attachid"
            map["algoid"] = "algoid"
            // serial_no here is cell.position turned into text, while onBannerEvent and
            // onGridItemEvent read cell.pos.
            map["serial_no"] = cell?.position?.toString() ?: ""
            // The category, channelId and floorId param keys match those read in
            // onFloorMoreViewEvent. floorId also matches the FLOOR_ID constant.
            map["category"] = cell?.optStringParam("category") ?: ""
            map["channelid"] = cell?.optStringParam("channelId") ?: ""
            map["floorID"] = cell?.optStringParam("floorId") ?: ""

            // The built map is sent through onChannelItemClick, so this click is reported under
            // ccfind_cnt_list.
            onChannelItemClick(context, map)
        }

        /**
         * This is the generic sender for a map the caller has built. The whole map is attached in
         * one addExtData call, so its keys become the event's extras as they stand.
         */
        fun onChannelItemClick(context: Context?, hashMap: HashMap<String, String>) {
            BIReportHammer.create()
                .buildEvent(context, "ccfind_cnt_list")
                .addExtData(hashMap)
                .commit()
        }

        /**
         * Works like onChannelItemClick but reports under the display event name. The caller
         * decides which keys the map holds.
         */
        fun onChannelItemDisplay(context: Context?, hashMap: HashMap<String, String>) {
            BIReportHammer.create()
                .buildEvent(context, "ccfind_cnt_list_display")
                .addExtData(hashMap)
                .commit()
        }

        /**
         * An exposure event with no extras; only the context goes with it.
         */
        fun onRecommendDisplay(context: Context?) {
            BIReportHammer.create()
                .buildEvent(context, "D_recommend_exposure")
                .commit()
        }

        /**
         * 点击搜索按钮
         */
        fun onClickSearch(context: Context?) {
            // Takes no parameters beyond the context and attaches no extras.
            BIReportHammer
                    .create()
                    .buildEvent(context, "D_search_click")
                    .commit()
        }

        /**
         * 点击学习记录按钮
         */
        fun onClickStudyRecord(context: Context?) {
            // Takes no parameters beyond the context and attaches no extras.
            BIReportHammer
                    .create()
                    .buildEvent(context, "D_studyrecord_click")
                    .commit()
        }

        /**
         * 点击分类导航
         */
        fun onClickCategoryNav(context: Context?, channelName : String,  channelId: String?) {
            // The channel name is reported under the key categoryname, next to channelid.
            BIReportHammer
                    .create()
                    .buildEvent(context, "D_category_click")
                    .addExtData("categoryname", channelName)
                    .addExtData("channelid", channelId)
                    .commit()
        }

        /**
         * 点击全部分类
         */
        fun onClickAllCategory(context: Context?) {
            // Takes no parameters beyond the context and attaches no extras.
            BIReportHammer
                    .create()
                    .buildEvent(context, "D_allcategory_click")
                    .commit()
        }

        /**
         * 点击全部分类下领域项
         */
        fun onClickCategoryItem(context: Context?, categoryName: String, tagName: String, hotTag: Int, url: String) {
            // hotTag is an Int sent under hotcategory. categoryName is sent under acategory_name.
            BIReportHammer
                    .create()
                    .buildEvent(context, "D_allcategory_tagclick")
                    .addExtData("acategory_name", categoryName)
                    .addExtData("tagname", tagName)
                    .addExtData("hotcategory", hotTag)
                    .addExtData("url", url)
                    .commit()
        }

        /**
         * 点击banner
         */
        fun onClickBanner(context: Context?, bannerName: String, bannerId: String?, position: Int, url: String) {
            // position is an Int here, while onClickBannerFourIconItem takes position as a String.
            BIReportHammer
                    .create()
                    .buildEvent(context, "D_banner_click")
                    .addExtData("bannername", bannerName)
                    .addExtData("bannerid", bannerId)
                    .addExtData("position", position)
                    .addExtData("url", url)
                    .commit()
        }

        /**
         * 点击栏目入口
         */
        fun onClickIcon(context: Context?, iconName: String, position: Int, url: String) {
            // Reports the icon name, its Int position and its target url.
            BIReportHammer
                    .create()
                    .buildEvent(context, "Find_icon_click")
                    .addExtData("iconname", iconName)
                    .addExtData("position", position)
                    .addExtData("url", url)
                    .commit()
        }

        /**
         * 内容排行榜点击tab
         */
        fun onClickContentTrankingTab(context: Context?, tab: Int) {
            // The tab index is sent as an Int. The item event below also carries it, so the two
            // events can be matched by tab.
            BIReportHammer
                    .create()
                    .buildEvent(context, "D_contentranking_tab")
                    .addExtData("tab", tab)
                    .commit()
        }

        /**
         * 内容排行榜点击课程
         */
        fun onClickContentTrankingItem(context: Context?, programName: String, programId: String?, position: Int, tab: Int) {
            // The programme id is nullable, while the name must be non-null.
            BIReportHammer
                    .create()
                    .buildEvent(context, "D_contentranking_content")
                    .addExtData("programname", programName)
                    .addExtData("programid", programId)
                    .addExtData("position", position)
                    .addExtData("tab", tab)
                    .commit()
        }

        /**
         * 点击运营配置课程/入口
         */
        fun onClickOperation(context: Context?, operationName: String, operationId: String?, position: Int, url: String, tagId: Int) {
            // operationName and operationId go under the generic keys name and id. tagId is an Int
            // under tagid.
            BIReportHammer
                    .create()
                    .buildEvent(context, "D_operation_click")
                    .addExtData("name", operationName)
                    .addExtData("id", operationId)
                    .addExtData("position", position)
                    .addExtData("url", url)
                    .addExtData("tagid", tagId)
                    .commit()
        }

        /**
         * 课程直播卡片的项
         */
        fun onClickLiveItem(context: Context?, programName: String, programId: String?, position: Int) {
            // Uses the same three keys as the ranking item event, but a different event name.
            BIReportHammer
                    .create()
                    .buildEvent(context, "D_live_click")
                    .addExtData("programname", programName)
                    .addExtData("programid", programId)
                    .addExtData("position", position)
                    .commit()
        }

        /**
         * 课程直播卡片的查看全部
         */
        fun onClickLiveMore(context: Context?) {
            // Takes no parameters beyond the context and attaches no extras.
            BIReportHammer
                    .create()
                    .buildEvent(context, "D_live_more")
                    .commit()
        }

        /**
         * 课程直播列表切换分类
         */
        fun onClickLiveMoreTab(context: Context?, tab: Int) {
            // tab is an Int here, while the list-item event below takes tab as a String.
            BIReportHammer
                    .create()
                    .buildEvent(context, "D_live_more_tab")
                    .addExtData("tab", tab)
                    .commit()
        }

        /**
         * 课程直播列表直播课条目
         */
        fun onClickLiveMoreItem(context: Context?, programName: String?, programId: String?, position: Int, groupid: String?, tab: String) {
            // onClickLiveMoreItem is overloaded. This six-argument form sends D_livemore_content,
            // and the three-argument form further down sends Find_Floor_MoreClick, so the argument
            // count decides which event goes out.
            BIReportHammer
                    .create()
                    .buildEvent(context, "D_livemore_content")
                    .addExtData("programname", programName)
                    .addExtData("programid", programId)
                    .addExtData("position", position)
                    .addExtData("groupid", groupid)
                    .addExtData("tab", tab)
                    .commit()
        }

        /**
         * 个性化入口曝光上报
         */
        fun onProgramExposure(context: Context?, type: String, contentId: String, page: Int, algotrack: String) {
            // Exposure counterpart of onClickProgramItem. It has the same keys apart from
            // position.
            BIReportHammer
                    .create()
                    .buildEvent(context, "D_self_programex")
                    .addExtData("type", type)
                    .addExtData("contentid", contentId)
                    .addExtData("page", page)
                    .addExtData("algotrack", algotrack)
                    .commit()
        }

        /**
         * 个性化入口点击上报
         */
        fun onClickProgramItem(context: Context?, type: String, contentId: String, page: Int, position: Int, algotrack: String) {
            // Click counterpart of onProgramExposure. It adds the item position.
            BIReportHammer
                    .create()
                    .buildEvent(context, "D_self_program")
                    .addExtData("type", type)
                    .addExtData("contentid", contentId)
                    .addExtData("page", page)
                    .addExtData("position", position)
                    .addExtData("algotrack", algotrack)
                    .commit()
        }

        /**
         * 个性化模块曝光上报
         */
        fun onPersonalizationExposure(context: Context?, type: String, subjectId: String, algotrack: String) {
            // The key for subjectId depends on type: "teacher" gives teacheruserid, "subject"
            // gives subjectname, and any other value gives groupid. For example, type "group" with
            // subjectId "42" sends groupid=42.
            BIReportHammer
                    .create()
                    .buildEvent(context, "D_self_modularex")
                    .addExtData("type", type)
                    .addExtData(
                            when (type) {
                                "teacher" -> "teacheruserid"
                                "subject" -> "subjectname"
                                else -> "groupid"
                            },
                            subjectId)
                    .addExtData("algotrack", algotrack)
                    .commit()
        }

        /**
         * 个性化模块点击上报
         */
        fun onClickPersonalizationItem(context: Context?, type: String, position: Int, subjectId: String, algotrack: String) {
            // Uses the same type-to-key mapping as onPersonalizationExposure. Both when blocks
            // must be kept in step, or exposure and click would report the same item under
            // different keys.
            BIReportHammer
                    .create()
                    .buildEvent(context, "D_self_modular")
                    .addExtData("type", type)
                    .addExtData("position", position)
                    .addExtData(
                            when (type) {
                                "teacher" -> "teacheruserid"
                                "subject" -> "subjectname"
                                else -> "groupid"
                            },
                            subjectId)
                    .addExtData("algotrack", algotrack)
                    .commit()
        }

        /**
         * 发现页页面上拉
         */
        fun onPullUp(context: Context?) {
            // Takes no parameters beyond the context and attaches no extras.
            BIReportHammer
                    .create()
                    .buildEvent(context, "D_downward")
                    .commit()
        }

        /**
         * 微课列表曝光
         */
        fun onWeikeCourseExposure(context: Context?, weiketitle: String, weikeid: String, creatorid: String) {
            // Exposure counterpart of onClickWeikeCourseItem. It carries no status or BelongTab.
            BIReportHammer
                    .create()
                    .buildEvent(context, "weike_DiscoveryPageList_show")
                    .addExtData("weikeid", weikeid)
                    .addExtData("weiketitle", weiketitle)
                    .addExtData("creatorid", creatorid)
                    .commit()
        }

        /**
         * 微课列表点击
         */
        fun onClickWeikeCourseItem(context: Context?, weiketitle: String, weikeid: String,
                                   creatorid: String, status: String, BelongTab: String) {
            // The BelongTab key is sent with a capital B, exactly as written. Key strings are
            // case-sensitive.
            BIReportHammer
                    .create()
                    .buildEvent(context, "weike_DiscoveryPageList")
                    .addExtData("weikeid", weikeid)
                    .addExtData("weiketitle", weiketitle)
                    .addExtData("creatorid", creatorid)
                    .addExtData("status", status)
                    .addExtData("BelongTab", BelongTab)
                    .commit()
        }

        /**
         * 微课筛选点击
         */
        fun onClickWeikeFilterItem(context: Context?) {
            // Takes no parameters beyond the context and attaches no extras.
            BIReportHammer
                    .create()
                    .buildEvent(context, "weike_DiscoveryPageList_choose")
                    .commit()
        }

        /**
         * 微课筛选条目点击
         */
        fun onSelectWeikeFilterItem(context: Context?, name: String?) {
            // The chosen option name may be null and is passed on unchanged.
            BIReportHammer
                    .create()
                    .buildEvent(context, "weike_DiscoveryPageList_choose_option")
                    .addExtData("option", name)
                    .commit()
        }

        /**
         * position is a String here, unlike the Int position in onClickBanner.
         */
        fun onClickBannerFourIconItem(context: Context?, position: String?, url: String?) {
            BIReportHammer
                    .create()
                    .buildEvent(context, "Find_TopicBanner_click")
                    .addExtData("position", position)
                    .addExtData("url", url)
                    .commit()
        }

        /**
         * groupid is sent twice, under groupid and under contentid. The optional parameters
         * default to null and are added regardless of whether they were given.
         */
        fun onClickFloorItem(
                context: Context?,
                floorid: String?,
                groupid: String?,
                floortype: String,
                ruleType: String? = null,
                from: String? = null,
                type: String? = null,
                tagId: Int? = null,
                programType: Int? = null,
                position: String? = null) {
            // This event name is shared with onClickFloorContentItem, which sends a different set
            // of keys. Reports under this name can therefore arrive with either set of keys.
            BIReportHammer
                    .create()
                    .buildEvent(context, "Find_Floor_ContentClick")
                    .addExtData("floortype", floortype)
                    .addExtData("floorid", floorid)
                    .addExtData("groupid", groupid)
                    .addExtData("contentid", groupid)
                    .addExtData("ruletype", ruleType)
                    .addExtData("from", from)
                    .addExtData("type", type)
                    .addExtData("tagid", tagId)
                    .addExtData("ProgramType", programType)
                    .addExtData("position", position)
                    .commit()
        }

        /**
         * 楼层内容点击上报
         */
        fun onClickFloorContentItem(
            context: Context?,
            floorid: String?,
            groupid: String?,
            floortype: String,
            pageType: String? = null,
            interestPageId:String? = null,
            coureseLabel:String?=null,
            position: String? = null) {
            // Uses the key Interest_pageid with a capital I, as do the fission and comment events.
            // The promotion-area and floor-more events use lowercase interest_pageid.
            BIReportHammer
                .create()
                .buildEvent(context, "Find_Floor_ContentClick")
                .addExtData("floortype", floortype)
                .addExtData("floorid", floorid)
                .addExtData("groupid", groupid)
                .addExtData("pageType", pageType)
                .addExtData("Interest_pageid", interestPageId)
                .addExtData("coureseLabel", coureseLabel)
                .addExtData("position", position)
                .commit()
        }

        /**
         * Sends the same extras as onClickFloorContentItem minus floortype and coureseLabel, under
         * its own event name.
         */
        fun onFissionSecondContentClick(
            context: Context?,
            floorid: String?,
            groupid: String?,
            pageType: String? = null,
            interestPageId:String? = null,
            position: String? = null) {
            BIReportHammer
                .create()
                .buildEvent(context, "Find_Activity_ContentClick")
                .addExtData("floorid", floorid)
                .addExtData("groupid", groupid)
                .addExtData("pageType", pageType)
                .addExtData("Interest_pageid", interestPageId)
                .addExtData("position", position)
                .commit()
        }

        /**
         * Has the same parameters and keys as onFissionSecondContentClick. Only the event name
         * differs.
         */
        fun onFindCommentContentClick(
            context: Context?,
            floorid: String?,
            groupid: String?,
            pageType: String? = null,
            interestPageId:String? = null,
            position: String? = null) {
            BIReportHammer
                .create()
                .buildEvent(context, "Find_Comment_ContentClick")
                .addExtData("floorid", floorid)
                .addExtData("groupid", groupid)
                .addExtData("pageType", pageType)
                .addExtData("Interest_pageid", interestPageId)
                .addExtData("position", position)
                .commit()
        }


        /**
         * 点击楼层查看更多
         */
        fun onClickLiveMoreItem(
                context: Context?,
                floorid: String?,
                floortype: String) {
            // This event name is also sent by findFloorMoreClick, which adds pageType and
            // interest_pageid.
            BIReportHammer
                    .create()
                    .buildEvent(context, "Find_Floor_MoreClick")
                    .addExtData("floortype", floortype)
                    .addExtData("floorid", floorid)
                    .commit()
        }

        /**
         * 点击楼层更多
         */
        fun onClickFloorMoreItem(
                context: Context?,
                floorid: String?,
                floortype: String,
                ruleType: String?) {
            // ruleType is required but nullable. The same floortype, floorid and ruletype trio
            // appears in onWantToListClick.
            BIReportHammer
                    .create()
                    .buildEvent(context, "getmoredetails_click")
                    .addExtData("floortype", floortype)
                    .addExtData("floorid", floorid)
                    .addExtData("ruletype", ruleType)
                    .commit()
        }

        /**
         * 点击我想听
         */
        fun onWantToListClick(
                context: Context?,
                floorid: String?,
                floortype: String,
                ruleType: String?,
                from: String? = null) {
            // from defaults to null when callers leave it out.
            BIReportHammer
                    .create()
                    .buildEvent(context, "want2list_click")
                    .addExtData("floortype", floortype)
                    .addExtData("floorid", floorid)
                    .addExtData("ruletype", ruleType)
                    .addExtData("from", from)
                    .commit()
        }

        /**
         * 预约
         */
        fun onReserveSub(
                context: Context?,
                groupid: String?,
                type: String? = null) {
            // groupid is repeated as contentid, as in onClickFloorItem. type is optional.
            BIReportHammer
                    .create()
                    .buildEvent(context, "Find_Floor_subsclick")
                    .addExtData("groupid", groupid)
                    .addExtData("contentid", groupid)
                    .addExtData("type", type)
                    .commit()
        }

        /**
         * 取消预约
         */
        fun onReserveCancel(
                context: Context?,
                groupid: String?,
                type: String? = null) {
            // Mirrors onReserveSub key for key. Only the event name separates subscribe from
            // cancel.
            BIReportHammer
                    .create()
                    .buildEvent(context, "Find_Floor_subscancel")
                    .addExtData("groupid", groupid)
                    .addExtData("contentid", groupid)
                    .addExtData("type", type)
                    .commit()
        }

        /**
         * 抢听直播课
         */
        fun onTakeLessonClick(
                context: Context?,
                activityid: String?,
                groupid: String?,
                from: String,
                index: Int? = null) {
            // index is an optional Int, and from must be non-null.
            BIReportHammer
                    .create()
                    .buildEvent(context, "grabatoncebtn_click")
                    .addExtData("activityid", activityid)
                    .addExtData("groupid", groupid)
                    .addExtData("from", from)
                    .addExtData("index", index)
                    .commit()
        }

        /**
         * 猜你喜欢 课程曝光
         */
        fun onGuessLikeContentShow(
                context: Context?,
                groupid: String?,
                usertag: String?,
                tag: String?,
                page: Int) {
            // Exposure counterpart of onGuessLikeContentClick, with identical keys. page is an
            // Int.
            BIReportHammer
                    .create()
                    .buildEvent(context, "guessulike_show")
                    .addExtData("usertag", usertag)
                    .addExtData("groupid", groupid)
                    .addExtData("tag", tag)
                    .addExtData("page", page)
                    .commit()
        }

        /**
         * 猜你喜欢 课程点击
         */
        fun onGuessLikeContentClick(
                context: Context?,
                groupid: String?,
                usertag: String?,
                tag: String?,
                page: Int) {
            // Has the same keys as the exposure event above, so a shown item and its click can be
            // joined on groupid, tag and page.
            BIReportHammer
                    .create()
                    .buildEvent(context, "guessulike_click")
                    .addExtData("usertag", usertag)
                    .addExtData("groupid", groupid)
                    .addExtData("tag", tag)
                    .addExtData("page", page)
                    .commit()
        }

        /**
         * 裂变课堂入口点击
         */
        fun onFissionClick(context : Context?) {
            // Both extras are fixed literals. The caller supplies only the context.
            BIReportHammer
                    .create()
                    .buildEvent(context, "openWXMiniPrograms")
                    .addExtData("button_position", "discoverpage_fissionclass")
                    .addExtData("type", "click")
                    .commit()
        }

        /**
         * The default page value is sent under the key defaultPage.
         */
        fun onDefaultPageShow(context : Context?, defaultPage : String?) {
            BIReportHammer.create()
                    .buildEvent(context, "Find_defaultPage_show")
                    .addExtData("defaultPage", defaultPage)
                    .commit()
        }

        /**
         * The defaultPage parameter is reported under button_type, not under defaultPage.
         */
        fun onNavigationBarClick(context: Context?, defaultPage : String?) {
            BIReportHammer.create()
                    .buildEvent(context, "Find_NavigationBar_click")
                    .addExtData("button_type", defaultPage)
                    .commit()
        }

        /**
         * Both values are Ints. The label id goes under interest_Labelid.
         */
        fun onInterestLabelClick(context: Context?, position: Int, interestLabelId: Int) {
            BIReportHammer
                    .create()
                    .buildEvent(context, "InterestPage_interestLabel_click")
                    .addExtData("position", position)
                    .addExtData("interest_Labelid", interestLabelId)
                    .commit()
        }

        /**
         * button_type is always "filterButton". interestPageCouresListFilterBottonClick sends the
         * same extra under a different event name.
         */
        fun onCourseListFilterButtonClick(context: Context?) {
            BIReportHammer
                    .create()
                    .buildEvent(context, "InterestPage_CourseList_FilterButton_click")
                    .addExtData("button_type", "filterButton")
                    .commit()
        }

        /**
         * button_type is always the literal "toEdictButton".
         */
        fun onEditMyInterestLabelButtonClick(context: Context?) {
            BIReportHammer
                    .create()
                    .buildEvent(context, "InterestPage_editLMyInterestLabelButton_click")
                    .addExtData("button_type", "toEdictButton")
                    .commit()
        }

        /**
         * position is a nullable Int here.
         */
        fun onFindBannerClick(context: Context?, position: Int?, url: String?) {
            BIReportHammer
                    .create()
                    .buildEvent(context, "Find_Banner_Click")
                    .addExtData("position", position)
                    .addExtData("url", url)
                    .commit()
        }

        /**
         * Sends the same three keys as interestPagePromotionAreaLinkClick, under a different
         * event.
         */
        fun interestPagePromotionAreaBannerClick(context: Context?, interestPageId: String?, position: String?, url: String?) {
            BIReportHammer
                    .create()
                    .buildEvent(context, "InterestPage_promotionAreaBanner_click")
                    .addExtData("interest_pageid", interestPageId)
                    .addExtData("position", position)
                    .addExtData("url", url)
                    .commit()
        }

        /**
         * Has the same keys as the promotion banner click. Only the event name differs.
         */
        fun interestPagePromotionAreaLinkClick(context: Context?, interestPageId: String?, position: String?, url: String?) {
            BIReportHammer
                    .create()
                    .buildEvent(context, "InterestPage_promotionArealink_click")
                    .addExtData("interest_pageid", interestPageId)
                    .addExtData("position", position)
                    .addExtData("url", url)
                    .commit()
        }

        /**
         * Sends the same event name as the three-argument onClickLiveMoreItem. This form adds
         * pageType and interest_pageid.
         */
        fun findFloorMoreClick(context: Context?, floorId: String?, floorType: String?, pageType: String?, interestPageId: String?) {
            BIReportHammer
                    .create()
                    .buildEvent(context, "Find_Floor_MoreClick")
                    .addExtData("pageType", pageType)
                    .addExtData("floortype", floorType)
                    .addExtData("interest_pageid", interestPageId)
                    .addExtData("floorid", floorId)
                    .commit()
        }

        /**
         * Reports a hot-spot position as a String, together with its url.
         */
        fun findHotSpotClick(context: Context?, position: String?, url: String?) {
            BIReportHammer
                    .create()
                    .buildEvent(context, "Find_hotspot_click")
                    .addExtData("position", position)
                    .addExtData("url", url)
                    .commit()
        }

        /**
         * button_type is always "filterButton", the same as onCourseListFilterButtonClick.
         */
        fun interestPageCouresListFilterBottonClick(context: Context?) {
            BIReportHammer
                    .create()
                    .buildEvent(context, "InterestPage_CouresList_FilterBotton_click")
                    .addExtData("button_type", "filterButton")
                    .commit()
        }

        /**
         * buttonType may be null and is passed on unchanged.
         */
        fun interestPageCourseListNavigationBarClick(context: Context?, buttonType: String?) {
            BIReportHammer
                    .create()
                    .buildEvent(context, "InterestPage_CourseListNavigationBar_click")
                    .addExtData("button_type", buttonType)
                    .commit()
        }

        /**
         * Uses the capitalised keys Interest_pageid and CourseLabelid.
         */
        fun interestPageCourseListCourseLabelButtonClick(context: Context?, courseLabelId: String?, interestPageId: String?) {
            BIReportHammer
                    .create()
                    .buildEvent(context, "InterestPage_CourseListCourseLabelButton_click")
                    .addExtData("Interest_pageid", interestPageId)
                    .addExtData("CourseLabelid", courseLabelId)
                    .commit()
        }

        /**
         * Page-type values. No method in this object reads them; callers can pass them as the
         * pageType arguments above.
         */
        const val PAGE_TYPE_DISCOVER = "discoverPage"

        const val PAGE_TYPE_INTEREST = "interestPage"

        /**
         * Floor-type values that callers can pass as floortype.
         */
        const val FLOOR_TYPE_HOT_COURSE = "hotCourseList"

        const val FLOOR_TYPE_NEW_COURSE = "newCourseList"

        /**
         * These are parameter key names. "floorId" is the same string that onFloorMoreViewEvent
         * and onChannelContentItemClick look up with optStringParam.
         */
        const val FLOOR_ID = "floorId"

        const val FLOOR_TYPE = "floorType"

        /**
         * This is a camelCase key name, while the reported extras use Interest_pageid or
         * interest_pageid.
         */
        const val INTEREST_PAGE_ID = "interestPageId"

        /**
         * This is a key name in camelCase. onClickFloorContentItem reports the label under
         * coureseLabel.
         */
        const val COURSE_LABEL = "courseLabel"

    }
}
