/*
 * Routes scheme URIs for the square module to screens. getSchemeSpecList pairs each path constant
 * with a lambda that receives a context and the URI, reads query values through SchemeUtils, and
 * then starts a detail activity, calls the router service, or hands values to PublishUtil. The
 * handlers share no state and do not depend on each other. Each returns a Boolean, and only the
 * picture handler can return false, when its item id is missing or empty.
 */
package com.quavivik.ralnotor.square.scheme

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCSquareRouter
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.scheme.OnSchemeDelegate
import com.quavivik.ralnotor.scheme.SchemeSpec
import com.quavivik.ralnotor.scheme.SchemeUtils
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.scheme.SquareSchemeConfig.Companion.PATH_CREATE_DYNAMIC
import com.quavivik.ralnotor.square.scheme.SquareSchemeConfig.Companion.PATH_DYNAMIC_DETAIL_VIDEO
import com.quavivik.ralnotor.square.scheme.SquareSchemeConfig.Companion.PATH_DYNAMIC_GROUP
import com.quavivik.ralnotor.square.scheme.SquareSchemeConfig.Companion.PATH_DYNAMIC_PIC
import com.quavivik.ralnotor.square.scheme.SquareSchemeConfig.Companion.PATH_DYNAMIC_SHORT_VIDEO
import com.quavivik.ralnotor.square.scheme.SquareSchemeConfig.Companion.PATH_SQUARE_DETAIL
import com.quavivik.ralnotor.square.scheme.SquareSchemeConfig.Companion.QUERY_ACTION
import com.quavivik.ralnotor.square.scheme.SquareSchemeConfig.Companion.QUERY_DYNAMIC_ID
import com.quavivik.ralnotor.square.scheme.SquareSchemeConfig.Companion.QUERY_EXTRA
import com.quavivik.ralnotor.square.scheme.SquareSchemeConfig.Companion.QUERY_GROUP_ID
import com.quavivik.ralnotor.square.scheme.SquareSchemeConfig.Companion.QUERY_ITEM_ID
import com.quavivik.ralnotor.square.scheme.SquareSchemeConfig.Companion.QUERY_TOPIC
import com.quavivik.ralnotor.square.ui.GraphicDetailActivity
import com.quavivik.ralnotor.square.ui.GroupGroupDetailActivity
import com.quavivik.ralnotor.square.ui.VerticalVideoDetailActivity
import com.quavivik.ralnotor.square.ui.VideoDetailActivity
import com.quavivik.ralnotor.square.utils.PublishUtil

class SquareSchemeDelegate : OnSchemeDelegate() {

    /**
     * A new list, and new handler lambdas, are built on every call.
     */
    override fun getSchemeSpecList(): List<SchemeSpec> {
            return arrayListOf(
                SchemeSpec(PATH_SQUARE_DETAIL) { context, uri, _ ->
                    var itemId = SchemeUtils.getSchemeValueFromUri(uri, QUERY_ITEM_ID)
                    // Slashes are removed before the numeric check, so "123/" becomes "123" and
                    // "12/34" becomes "1234".
                    if(!TextUtils.isEmpty(itemId)){
                        itemId = itemId!!.replace("/", "")
                    }
                    // A non-numeric id such as "abc" shows the parameter-lost toast but does not
                    // stop the handler; the later toLongOrNull call yields null, so nothing is
                    // opened.
                    if (!TextUtils.isEmpty(itemId)) {
                        if (itemId!!.toLongOrNull() == null) {
                            ToastUtils.makeText(
                                context, context.getString(
                                    R.string.scheme_parameter_lost
                                ), Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        // Reached when itemId is null or empty, which shows the same toast as the
                        // non-numeric case.
                        ToastUtils.makeText(
                            context, context.getString(R.string.scheme_parameter_lost),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    // Only open the detail page when the item id is numeric
                    itemId?.toLongOrNull()?.let { id ->
                        BridgeServiceManager.getInstance().getService(CCSquareRouter::class.java)
                            ?.gotoTrendDetailWebActivity(context, id)
                    }

                    // The handler returns true whether or not a page was opened, and when
                    // getService returns null no navigation happens.
                    true
                },

                SchemeSpec(PATH_DYNAMIC_PIC) { context, uri, _ ->
                    var rst = true
                    // Unlike the detail handler, this id is neither stripped of slashes nor
                    // checked to be numeric.
                    var itemId = SchemeUtils.getSchemeValueFromUri(uri, QUERY_ITEM_ID)
                    if (TextUtils.isEmpty(itemId)){
                        rst = false
                        ToastUtils.makeText(
                            context, context.getString(R.string.scheme_parameter_lost),
                            Toast.LENGTH_SHORT
                        ).show()
                        // The labeled return leaves only this lambda and reports false after the
                        // toast.
                        return@SchemeSpec rst
                    }

                    var intent = Intent(context, GraphicDetailActivity::class.java)
                    // The id is passed on as the raw String under the "dynamicId" extra.
                    intent.putExtra("dynamicId",itemId)
                    context.startActivity(intent)
                    true
                },

                SchemeSpec(PATH_CREATE_DYNAMIC) { context, uri, _ ->
                    Log.e("cmy",uri.toString())
                    // Absent parameters come back as null, and PublishUtil receives all three as
                    // is without any check here.
                    var topic = SchemeUtils.getSchemeValueFromUri(uri, QUERY_TOPIC)
                    var action = SchemeUtils.getSchemeValueFromUri(uri, QUERY_ACTION)
                    var extra = SchemeUtils.getSchemeValueFromUri(uri, QUERY_EXTRA)
                    PublishUtil.publishDynamic(context,topic,action,extra)

                    true
                },

                SchemeSpec(PATH_DYNAMIC_GROUP) { context, uri, _ ->
                    Log.e("cmy",uri.toString())

                    // groupId is not checked, so a URI without it still opens the group page with
                    // a null "group_id" extra.
                    var groupId = SchemeUtils.getSchemeValueFromUri(uri, QUERY_GROUP_ID)

                    var intent = Intent(context,GroupGroupDetailActivity::class.java)
                    intent.putExtra("group_id",groupId)
                    context.startActivity(intent)
                    true
                },

                SchemeSpec(PATH_DYNAMIC_DETAIL_VIDEO) { context, uri, _ ->
                    Log.e("cmy",uri.toString())

                    // No check is made here, so a missing id reaches VideoDetailActivity as a null
                    // "dynamicId" extra.
                    var dynamicId = SchemeUtils.getSchemeValueFromUri(uri, QUERY_DYNAMIC_ID)

                    var intent = Intent(context,VideoDetailActivity::class.java)
                    intent.putExtra("dynamicId",dynamicId)
                    context.startActivity(intent)
                    true
                },

                SchemeSpec(PATH_DYNAMIC_SHORT_VIDEO) { context, uri, _ ->
                    Log.e("cmy",uri.toString())

                    // Same as the video detail handler, except that the target is
                    // VerticalVideoDetailActivity.
                    var dynamicId = SchemeUtils.getSchemeValueFromUri(uri, QUERY_DYNAMIC_ID)

                    var intent = Intent(context,VerticalVideoDetailActivity::class.java)
                    intent.putExtra("dynamicId",dynamicId)
                    context.startActivity(intent)
                    true
                },
            )
        }
}
