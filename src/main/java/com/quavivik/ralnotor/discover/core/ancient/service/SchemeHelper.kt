/*
 * Turns a clicked cell's JSON into navigation. A click first uses the cell's schemeUrl, then its
 * linkUrl, then the first entry of subContentList. If none of these gives a link, an id-based link
 * is built from the cell type and its videoId or groupId fields. Every open goes through
 * openWebLinkOrScheme, which prefers the registered IDiscoverOpenService and falls back to an
 * ACTION_VIEW intent. The companion also holds the link templates and a page-name-to-Activity map,
 * and it rewrites some "hot" list requests into channel-content parameters.
 */
package com.quavivik.ralnotor.discover.core.ancient.service

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log

import com.quavivik.ralnotor.discover.core.ancient.ChannelActivity
import com.quavivik.ralnotor.discover.core.ancient.ChannelContentOfficeActivity
import com.quavivik.ralnotor.discover.core.ancient.data.convert.TemplateConstants
import com.quavivik.ralnotor.discover.core.ancient.extension.getParamsMap
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverOpenService
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.ralnotor.scheme.SchemeConfig

import org.json.JSONObject

class SchemeHelper {

    companion object {
        // scheme Maps
        private val sSchemeMaps: HashMap<String, Class<*>> = HashMap()

        private val SCHEME_PREF = "${SchemeConfig.SCHEME}://${SchemeConfig.HOST}"
        val SCHEME_NATIVE_GROUP_CHAT = "$SCHEME_PREF" + "/groupchat?id=%s"
        val SCHEME_NATIVE_PROGRAM = "$SCHEME_PREF" + "/program?videoId=%s"
        private val SCHEME_PREF_MODEL_RN_OPENLAMAR = "$SCHEME_PREF" + "/openLamar"
        /**
         * Takes three format arguments in this order: bundle, module, params. The params value is
         * inserted raw, with no URL encoding.
         */
        val SCHEME_RN_OPENLAMAR = "$SCHEME_PREF_MODEL_RN_OPENLAMAR?bundle=%s&module=%s&params=%s"
        val SCHEME_NATIVE_DISCOVER =  "$SCHEME_PREF" + "/openDiscover?page=%s&params=%s"
        val SCHEME_NATIVE_DISCOVER_PAGE_LIVE_TRAILER = "livetrailer"
        val SCHEME_NATIVE_DISCOVER_PAGE_RANKLIST = "ranklist"
        val SCHEME_NATIVE_DISCOVER_PAGE_WEIKE_LIST = "weikelist"
        val SCHEME_NATIVE_DISCOVER_PAGE_LASTEDRESERVELIST = "lastedreservelist"
        /**
         * Already formatted with an empty JSON object as params, for example
         * "<prefix>/openDiscover?page=livetrailer&params={}". These two links are therefore final
         * strings and not templates.
         */
        val SCHEME_NATIVE_DISCOVER_LIVE_TRAILER = String.format(SCHEME_NATIVE_DISCOVER, SCHEME_NATIVE_DISCOVER_PAGE_LIVE_TRAILER, "{}")
        val SCHEME_NATIVE_DISCOVER_RANKLIST = String.format(SCHEME_NATIVE_DISCOVER, SCHEME_NATIVE_DISCOVER_PAGE_RANKLIST, "{}")
        val SCHEME_NATIVE_WEIKE = "$SCHEME_PREF" + "/weike?courseId=%s"

        /**
         * Discover 栏目RN
         */
        val SCHEME_RN_BUNDLE_DISCOVER = "discover"
        /**
         * User Homepage 栏目RN
         */
        val SCHEME_RN_BUNDLE_USER_HOMEPAGE = "user_homepage"
        val SCHEME_RN_MODULE_USER_HOMEPAGE = "user_homepage"
        val SCHEME_NATIVE_DISCOVER_PAGE_CHANNEL = "channel"
        val SCHEME_NATIVE_DISCOVER_PAGE_CHANNEL_CONTENT = "channel_content"

        /**
         * The target id is inserted without quotes, so it becomes a JSON number. A non-numeric id
         * would give invalid JSON.
         */
        val SCHEME_RN_PARAMS_USER_HOMEPAGE = "{\"targetId\":%1\$s}"
        /**
         * Positional indexes fix the order: title, channelId, contentType, filter. The title goes
         * in as a JSON string (a floor's or channel's name may hold spaces); values are inserted
         * as they are, not escaped, and the link that carries them is not URL-encoded.
         */
        val SCHEME_RN_PARAMS_CHANNEL_CONTENT = "{\"title\":\"%1\$s\",\"channelId\":%2\$s}"
        val SCHEME_RN_PARAMS_CHANNEL_CONTENT_OFFICE = "{\"title\":\"%1\$s\",\"channelId\":%2\$s,\"contentType\":%3\$s, \"filter\":%4\$s}"

        /**
         * The numeric filter value is the one written into the "filter" field of
         * SCHEME_RN_PARAMS_CHANNEL_CONTENT_OFFICE by convertHot.
         */
        enum class CHANNEL_FILTER(val filter: Int) {
            HOT(0),
            NEW(1)
        }


        /**
         * first ： module
         * second ： preset contentType
         * third ： preset title
         */
        val CHANNEL_CONTENT_HOT_LIVE_LIST = Triple("hot_live_list", 2, "全部直播")
        /**
         * convertHot pairs each of these presets with channelId 1 and its own contentType, which
         * is 2, 3 or 4 in these triples.
         */
        val CHANNEL_CONTENT_HOT_PROGRAM_LIST = Triple("hot_program_list", 3, "全部预告")
        val CHANNEL_CONTENT_CHARGE_GROUP_LIST = Triple("charge_group_list", 4, "全部收费群")


        /**
         * Runs when the companion is initialised, so both page names are mapped before
         * getSSchemeMaps can be called.
         */
        init {
            sSchemeMaps["channel"] = ChannelActivity::class.java
            sSchemeMaps["channel_content"] = ChannelContentOfficeActivity::class.java
        }

        /**
         * Returns the shared mutable map itself, not a copy. An entry that a caller adds or
         * removes is seen by every other user.
         */
        fun getSSchemeMaps(): HashMap<String, Class<*>> {
            return sSchemeMaps
        }

        /**
         * 首页item点击跳转
         */
        fun firCellItemClick(cellType: Int?, cellData: JSONObject?, context: Context?) {
            context ?: return
            try {

                var dataSchemeUrl: String? = ""
                var dataLinkUrl: String? = ""

                // optString gives an empty string for a missing key, so the "" fallback only
                // applies when cellData is null. The cell's own links are used first whenever
                // either one is non-empty, and control then jumps to the overload at the end.
                dataSchemeUrl = cellData?.optString("schemeUrl") ?: ""
                dataLinkUrl = cellData?.optString("linkUrl") ?: ""
                if (TextUtils.isEmpty(dataSchemeUrl) && TextUtils.isEmpty(dataLinkUrl)) {
                    // Fallback used only when the cell has no link of its own. Only the first
                    // element of subContentList is looked at. If that element is not a JSON
                    // object, subItem becomes null and both URLs end up empty.
                    if (cellData != null && cellData.has("subContentList")) {
                        val subList = cellData.optJSONArray("subContentList")
                        val subItem = if (subList == null) null else {
                            // On an empty array, this index throws. The outer catch prints the
                            // error, and nothing is opened.
                            val subContent = subList[0]
                            if (subContent is JSONObject) subContent else null
                        }
                        dataSchemeUrl = subItem?.optString("schemeUrl") ?: ""
                        dataLinkUrl = subItem?.optString("linkUrl") ?: ""

                        // subItem
                        when {
                            // The sub-item's schemeUrl is preferred over its linkUrl, the same
                            // precedence the cell itself follows.
                            !TextUtils.isEmpty(dataSchemeUrl) -> firCellItemClick(dataSchemeUrl, "", context)
                            !TextUtils.isEmpty(dataLinkUrl) -> firCellItemClick("", dataLinkUrl, context)
                            else -> {
                                // When the caller gave no type, the outer cell's "type" field
                                // picks the id-based route, but the ids are read from the
                                // sub-item.
                                firListItemClick(cellType
                                        ?: cellData.optInt("type"), subItem, context)
                            }
                        }
                        return
                    } else {
                        // With no subContentList, the type comes from cellType, then from the
                        // cell's "disCoverTypeId", then 0. Type 0 falls to the else branch of
                        // firListItemClick unless it matches one of the named types there.
                        firListItemClick((cellType ?: cellData?.optInt("disCoverTypeId")
                        ?: 0), cellData, context)
                        return
                    }
                }
                // Reached only when at least one of the two URLs is non-empty.
                firCellItemClick(dataSchemeUrl, dataLinkUrl, context)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 首页item点击跳转
         */
        fun firCellItemClick(schemeUrl: String?, linkUrl: String?, context: Context?) {
            context ?: return
            try {
                when {
                    // A non-empty schemeUrl wins. Otherwise linkUrl is opened even if it is empty,
                    // and a null link simply returns without opening anything.
                    !TextUtils.isEmpty(schemeUrl) -> openWebLinkOrScheme(context, schemeUrl ?: return)
                    else -> openWebLinkOrScheme(context, linkUrl ?: return)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun firListItemClick(cellType: Int, cellData: JSONObject?, context: Context) {
            // The service is looked up once per click. When it is present, group and program types
            // go through its typed methods. When it is absent, a native scheme link is built and
            // opened instead.
            val discoverServiceOpenService = ServiceManagerImpl.getService(
                    IDiscoverOpenService::class.java)

            when (cellType) {
                TemplateConstants.TYPE_ITEM_CONTENT_ITEM_GROUP -> {
                    var groupId = cellData?.optLong("groupId")
                    // optLong returns 0 for a missing key, so groupId is null only when cellData
                    // is null. A cell without a groupId therefore goes to group chat with id 0.
                    if (groupId == null) return
                    if (discoverServiceOpenService != null) {
                        discoverServiceOpenService.gotoGroupChat(context, groupId!!)
                    } else {
                        var scheme = String.format(SCHEME_NATIVE_GROUP_CHAT, groupId)
                        openWebLinkOrScheme(context, scheme)
                    }
                }
                TemplateConstants.TYPE_ITEM_CONTENT_ITEM_PROGRAM_LIVE, TemplateConstants.TYPE_ITEM_CONTENT_ITEM_PROGRAM_TRAILER, TemplateConstants.TYPE_ITEM_CONTENT_ITEM_PROGRAM_REVIEW -> {
                    var videoId = cellData?.optLong("videoId")
                    // With no service, the video id is formatted into SCHEME_NATIVE_PROGRAM, for
                    // example id 42 gives "<prefix>/program?videoId=42".
                    if (discoverServiceOpenService != null) {
                        discoverServiceOpenService.gotoContentDetail(context, videoId.toString())
                    } else {
                        var scheme = String.format(SCHEME_NATIVE_PROGRAM, videoId)
                        openWebLinkOrScheme(context, scheme)
                    }
                }
                else -> {
                    // For any other type the fields decide the route. videoId is checked before
                    // groupId, so a cell holding both opens the program. A cell with neither opens
                    // nothing.
                    if (cellData != null && cellData.has("videoId")) {
                        var videoId = cellData.optLong("videoId")
                        var scheme = String.format(SCHEME_NATIVE_PROGRAM, videoId)
                        openWebLinkOrScheme(context, scheme)
                        return
                    }
                    if (cellData != null && cellData.has("groupId")) {
                        var groupId = cellData.optLong("groupId")
                        var scheme = String.format(SCHEME_NATIVE_GROUP_CHAT, groupId)
                        openWebLinkOrScheme(context, scheme)
                        return
                    }
                }
            }

        }

        fun openWebLinkOrScheme(context: Context, linkUrl: String) {
            try {
                Log.d("SchemeHelper", "openWebLinkOrScheme linkUrl:  $linkUrl")
                // When IDiscoverOpenService is registered, it receives the raw link string.
                // Otherwise an implicit ACTION_VIEW intent is started for the parsed URI. A
                // failure, such as no activity handling the link, is caught and printed.
                val discoverServiceOpenService = ServiceManagerImpl.getService(IDiscoverOpenService::class.java)
                if (discoverServiceOpenService != null) {
                    discoverServiceOpenService.gotoWebLinkOrScheme(context, linkUrl)
                } else {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(linkUrl)
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 将部分hot 列表 转换到RN 动态页面
         */
        fun convertHot(module: String?, map: HashMap<String, String>) {

            // Chooses the filter from map["params"]. The exact value "hot" gives HOT and "new"
            // gives NEW. Any other value is parsed as parameters, and its tabKey picks HOT only
            // when it equals "hot", otherwise NEW. A missing params entry, or a parse result of
            // null, falls back to HOT.
            fun getFilter(map: HashMap<String, String>): CHANNEL_FILTER {
                var default = CHANNEL_FILTER.HOT
                return when (map["params"]) {
                    "hot" -> CHANNEL_FILTER.HOT
                    "new" -> CHANNEL_FILTER.NEW
                    else -> {
                        val paramsMap = map["params"]?.getParamsMap() ?: return default
                        if (paramsMap!!["tabKey"] == "hot") CHANNEL_FILTER.HOT else CHANNEL_FILTER.NEW
                    }
                }
            }

            // An unknown or null module leaves the map unchanged. For example, module
            // "hot_live_list" with params "new" gives
            // {"title":"全部直播","channelId":1,"contentType":2, "filter":1}, and module becomes
            // "channel_content".
            when (module) {
                CHANNEL_CONTENT_HOT_LIVE_LIST.first -> {
                    val params = String.format(SCHEME_RN_PARAMS_CHANNEL_CONTENT_OFFICE,
                            CHANNEL_CONTENT_HOT_LIVE_LIST.third, 1,
                            CHANNEL_CONTENT_HOT_LIVE_LIST.second, getFilter(map).filter)
                    // getFilter has already read the old params while the format arguments were
                    // evaluated, so overwriting the entry here does not change the chosen filter.
                    map["params"] = params
                    map["module"] = SCHEME_NATIVE_DISCOVER_PAGE_CHANNEL_CONTENT
                }
                CHANNEL_CONTENT_HOT_PROGRAM_LIST.first -> {
                    val params = String.format(SCHEME_RN_PARAMS_CHANNEL_CONTENT_OFFICE,
                            CHANNEL_CONTENT_HOT_PROGRAM_LIST.third, 1, CHANNEL_CONTENT_HOT_PROGRAM_LIST.second,getFilter(map).filter)
                    map["params"] = params
                    map["module"] = SCHEME_NATIVE_DISCOVER_PAGE_CHANNEL_CONTENT
                }
                CHANNEL_CONTENT_CHARGE_GROUP_LIST.first -> {
                    val params = String.format(SCHEME_RN_PARAMS_CHANNEL_CONTENT_OFFICE,
                            CHANNEL_CONTENT_CHARGE_GROUP_LIST.third, 1, CHANNEL_CONTENT_CHARGE_GROUP_LIST.second,getFilter(map).filter)
                    map["params"] = params
                    map["module"] = SCHEME_NATIVE_DISCOVER_PAGE_CHANNEL_CONTENT
                }
            }
        }

        // Test stack
        private fun logMethodStackTrace() {
            // Logs one line per frame, in the usual "at class.method(file:line)" form, starting
            // from index 1 so that the first frame of the array is skipped.
            var stackTrace = Thread.currentThread().stackTrace
            var traceElement: StackTraceElement? = null
            var stackSize = stackTrace.size
            for (i in 1..stackSize - 1) {
                traceElement = stackTrace[i]
                var stackLog: String =
                        ("\tat " + traceElement!!.className + "." + traceElement!!.methodName
                                + "(" + traceElement!!.fileName + ":" + traceElement!!.lineNumber + ")")

                Log.d("SchemeHelper", "openByBuildVideoIdScheme Trace: $stackLog")
            }
        }

    }

}
