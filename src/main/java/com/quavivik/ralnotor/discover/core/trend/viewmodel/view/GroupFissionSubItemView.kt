/*
 * A LinearLayout item that inflates a layout and keeps references to its title, user name, count,
 * cover, tag and take views for callers to fill. The data field can hold the item's JSON.
 * Subclasses change the layout by overriding getLayoutResId.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.quavivik.ralnotor.discover.R
import com.kotlinthree.andex.view.findView

import org.json.JSONObject

open class GroupFissionSubItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?=null,
    defStyleAttr: Int=0
): LinearLayout(context, attrs, defStyleAttr) {


    var data:JSONObject? = null
    var tv_title:TextView? = null
    var tv_user_name:TextView? = null
    var tv_take_count:TextView? = null
    var iv_cover:ImageView? = null
    var iv_daka:ImageView? = null
    var tv_take:TextView? = null

    init{
        View.inflate(context, getLayoutResId(), this)
        tv_title = findView(R.id.tv_title)
        tv_user_name = findView(R.id.tv_user_name)
        tv_take_count = findView(R.id.tv_take_count)
        iv_cover = findView(R.id.iv_cover)
        iv_daka = findView(R.id.iv_daka_tag)
        tv_take = findView(R.id.tv_take)
    }

    /**
     * init calls this before a subclass's own property initializers run. An override must
     * therefore return a layout containing the ids looked up above, without reading subclass
     * state.
     */
    open fun getLayoutResId():Int{
        return R.layout.discover_item_group_fission
    }
}
