/*
 * Registers three URI scheme handlers for discover pages. Each SchemeSpec pairs a path with a
 * lambda that takes a context, the URI and a deep-link flag, and returns whether the URI was
 * handled. The openLamar handler parses the whole query into a map, resolves the module through
 * SchemeHelper's scheme map and starts the matching activity with every pair as an extra. The
 * openDiscover handler branches on the page value and forwards to the CCDiscoverRouter service
 * from BridgeServiceManager, or opens the reserve list itself. Missing parameters and caught
 * exceptions show a toast and return false.
 */
package com.quavivik.ralnotor.discover

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCDiscoverRouter
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.discover.core.ancient.extension.getParamsMap
import com.quavivik.ralnotor.discover.core.ancient.service.SchemeHelper
import com.quavivik.ralnotor.discover.core.trend.CategoriesActivity
import com.quavivik.ralnotor.discover.core.trend.LastedLiveListActivity
import com.quavivik.ralnotor.discover.core.trend.LastedReserveListActivity
import com.quavivik.ralnotor.scheme.OnSchemeDelegate
import com.quavivik.ralnotor.scheme.SchemeSpec
import com.quavivik.ralnotor.scheme.SchemeUtils

import java.util.Arrays

class DiscoverSchemeDelegate: OnSchemeDelegate() {

    /**
     * The first group are openLamar query keys and the second are openDiscover keys;
     * DISCOVER_PATH_ALL_CATEGORY serves both as a module value and as a scheme path of its own.
     */
    companion object {
        val LAMAR_PATH_OPEN_LAMAR = "openLamar"
        val LAMAR_PATH_OPEN_LAMAR_BUNDLE = "bundle"
        val LAMAR_PATH_OPEN_LAMAR_MODULE = "module"
        val LAMAR_PATH_OPEN_LAMAR_PARAMS = "params"

        val DISCOVER_PATH_OPEN = "openDiscover"
        val DISCOVER_PATH_PAGE = "page"
        val DISCOVER_PATH_PARAMS = "params"
        val DISCOVER_PATH_ALL_CATEGORY = "all_category"
    }

    /**
     * Arrays.asList gives a fixed-size list, so adding to or removing from the returned list
     * throws UnsupportedOperationException despite the MutableList type.
     */
    override fun getSchemeSpecList(): MutableList<SchemeSpec> {

        return Arrays.asList(SchemeSpec(LAMAR_PATH_OPEN_LAMAR, { ctx, uri, isFromDeep ->

            //openLamar?bundle=/xxx/&module=/xxx/&params=/xxx/
            val bundle_name = SchemeUtils.getSchemeValueFromUri(uri, LAMAR_PATH_OPEN_LAMAR_BUNDLE)
            val module_name = SchemeUtils.getSchemeValueFromUri(uri, LAMAR_PATH_OPEN_LAMAR_MODULE)
            val params = SchemeUtils.getSchemeValueFromUri(uri, LAMAR_PATH_OPEN_LAMAR_PARAMS)

            // Both bundle and module are required; otherwise a parameter-lost toast is shown and
            // false is returned.
            if(!TextUtils.isEmpty(bundle_name) && !TextUtils.isEmpty(module_name)) {
                // Slashes are stripped because values arrive wrapped as /xxx/, so "/discover/"
                // compares equal to "discover".
                var moduleName = module_name.replace("/", "")
                var bundleName = bundle_name.replace("/", "")

                try {

                    // This pair is declined silently: no toast, and false leaves the URI unhandled
                    // here.
                    if (TextUtils.equals(bundleName, "discover") && TextUtils.equals(moduleName, "study_circle")){
                        return@SchemeSpec false
                    }

                    if (TextUtils.equals(bundleName, "discover") && TextUtils.equals(moduleName, DISCOVER_PATH_ALL_CATEGORY)){
                        val intent = Intent(ctx, CategoriesActivity::class.java)
                        ctx.startActivity(intent)
                        return@SchemeSpec true
                    }

                    // The raw query is split by hand so every pair, not only bundle, module and
                    // params, reaches the map and later the intent extras. Keys stay encoded and
                    // values pass through Uri.decode; for "module=tribe&x=" the trailing empty
                    // piece is dropped, so x maps to "". A repeated key keeps its last value.
                    val str = uri.getEncodedQuery()

                    val kvs = str?.split(regex = "&".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()

                    val params = HashMap<String, String>()
                    kvs?.forEach { kv ->
                        val kv = kv.split(regex = "=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val key = kv[0]
                        val value = if (kv.size > 1 && !TextUtils.isEmpty(kv[1])) {
                            Uri.decode(kv[1])

                        } else {
                            ""
                        }
                        params.put(key, value)
                    }

                    // convertHot runs before the module is read, so any change it makes to the map
                    // is seen by the lookup below. Module values in this map keep any slashes,
                    // unlike moduleName above.
                    SchemeHelper.convertHot(params["module"], params)
                    // Without a module key the handler returns false and shows no toast.
                    val pageName = params["module"] ?: return@SchemeSpec false
                    // 没有module，提示不支持
                    if (params.containsKey("module")) {
                        if (SchemeHelper.getSSchemeMaps().containsKey(pageName)) {
                            val pagePath = params["params"]
                            // A params value containing the third element of
                            // CHANNEL_CONTENT_HOT_LIVE_LIST goes to the live list with "0" instead
                            // of the mapped class.
                            if (pagePath != null && pagePath.contains(SchemeHelper.CHANNEL_CONTENT_HOT_LIVE_LIST.third)) {
                                LastedLiveListActivity.startActivity(ctx, "0")
                            } else {
                                val tribeCls = SchemeHelper.getSSchemeMaps()[params["module"]]
                                if (tribeCls != null) {
                                    val intent = Intent(ctx, tribeCls)
                                    // Every parsed pair, bundle and module included, is copied as
                                    // a string extra.
                                    for ((k, v) in params.entries) {
                                        intent.putExtra(k, v)
                                    }
                                    ctx.startActivity(intent)
                                } else {
                                    //直接兼容不跳转
                                    return@SchemeSpec false
                                }
                            }
                        } else if (TextUtils.equals(pageName, DISCOVER_PATH_ALL_CATEGORY)){
                            val intent = Intent(ctx, CategoriesActivity::class.java)
                            ctx.startActivity(intent)
                            return@SchemeSpec true
                        } else {
                            //走到这儿已经没有 RN 相关页面了，这些scheme都属于老 RN 页面的
                            Log.e("DiscoverSchemeDelegate", "OPTS: Old RN PAGE")
                            ToastUtils.makeText(ctx, R.string.discover_schema_unsupported, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        ToastUtils.makeText(ctx, R.string.discover_schema_unsupported, Toast.LENGTH_SHORT).show()
                    }
                } catch (ex: Exception) {
                    ToastUtils.makeText(ctx, ctx.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show()
                    return@SchemeSpec false
                }
                return@SchemeSpec true
            } else {
                ToastUtils.makeText(ctx, ctx.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show()
                return@SchemeSpec false
            }

        }),

        SchemeSpec(DISCOVER_PATH_OPEN, {ctx, uri, isFromDeep ->
            val page_name = SchemeUtils.getSchemeValueFromUri(uri, DISCOVER_PATH_PAGE)
            // Both page and params must be non-empty, even for pages whose branch never uses
            // params.
            val params = SchemeUtils.getSchemeValueFromUri(uri, DISCOVER_PATH_PARAMS)

            if (!TextUtils.isEmpty(page_name) && !TextUtils.isEmpty(params)){

                try {

                    if (page_name == SchemeHelper.SCHEME_NATIVE_DISCOVER_PAGE_LIVE_TRAILER){

                        // Each router branch looks the service up again; when it is null nothing
                        // opens, yet the handler still returns true.
                        val discoverService = BridgeServiceManager.getInstance().getService(CCDiscoverRouter::class.java)
                        if (discoverService != null) {
                            discoverService.gotoLiveTrailerPage(ctx)
                        }

                    } else if (page_name == SchemeHelper.SCHEME_NATIVE_DISCOVER_PAGE_RANKLIST){


                        val discoverService = BridgeServiceManager.getInstance().getService(CCDiscoverRouter::class.java)
                        if (discoverService != null) {
                            discoverService.gotoRankListPage(ctx)
                        }

                    } else if (page_name == SchemeHelper.SCHEME_NATIVE_DISCOVER_PAGE_CHANNEL){

                        val discoverService = BridgeServiceManager.getInstance().getService(CCDiscoverRouter::class.java)
                        if (discoverService != null) {
                            discoverService.gotoChannelPage(ctx, params)
                        }

                    } else if (page_name == SchemeHelper.SCHEME_NATIVE_DISCOVER_PAGE_CHANNEL_CONTENT){

                        val discoverService = BridgeServiceManager.getInstance().getService(CCDiscoverRouter::class.java)
                        if (discoverService != null) {
                            discoverService.gotoChannelOfficePage(ctx, params)
                        }

                    } else if (page_name == SchemeHelper.SCHEME_NATIVE_DISCOVER_PAGE_WEIKE_LIST){

                        val discoverService = BridgeServiceManager.getInstance().getService(CCDiscoverRouter::class.java)
                        if (discoverService != null) {
                            discoverService.gotoWeikeListPage(ctx)
                        }

                    } else if (page_name == SchemeHelper.SCHEME_NATIVE_DISCOVER_PAGE_LASTEDRESERVELIST){

                        // floorId is read from the params string through getParamsMap; a null map
                        // or missing or empty floorId gives the parameter-lost toast and false.
                        val paramsMap = params.getParamsMap()
                        val floorId = paramsMap?.get("floorId")

                        if (floorId != null && !TextUtils.isEmpty(floorId)){
                            //预约列表
                            LastedReserveListActivity.startActivity(ctx, floorId)
                        } else {
                            ToastUtils.makeText(ctx, ctx.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show()
                            return@SchemeSpec false
                        }

                    } else {
                        // An unknown page shows a not-supported toast but returns true, unlike
                        // missing parameters, which return false.
                        ToastUtils.makeText(ctx, ctx.getString(R.string.discover_scheme_not_support), Toast.LENGTH_SHORT).show()
                        return@SchemeSpec true
                    }
                } catch (ex: Exception) {
                    ToastUtils.makeText(ctx, ctx.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show()
                    return@SchemeSpec false
                }
                return@SchemeSpec true
            } else {
                ToastUtils.makeText(ctx, ctx.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show()
                return@SchemeSpec false
            }
        }),

        // 所有分类
        SchemeSpec(DISCOVER_PATH_ALL_CATEGORY, { ctx, _, _ ->
            try {
                // This spec ignores the URI and the deep-link flag and always targets
                // CategoriesActivity.
                val intent = Intent(ctx, CategoriesActivity::class.java)
                ctx.startActivity(intent)
                return@SchemeSpec true
            } catch (e: Exception) {
                ToastUtils.makeText(ctx, ctx.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show()
                return@SchemeSpec false
            }
        } ))
    }
}
