/*
 * Backs a grid of emoticons where each cell toggles a selection mark when tapped and reports the
 * whole current selection to selectCallback after every tap. Selection is stored in a map keyed by
 * the Emoticon itself, so it follows the item rather than its position. Emoticons that are equal
 * by equals/hashCode share one state. cleanSelected empties the map and redraws without calling
 * the callback.
 */
package com.quavivik.ralnotor.emoticon.core.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.quavivik.ralnotor.emoticon.core.R
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon
import com.quavivik.ralnotor.emoticon.core.utils.DisplayUtils
import com.quavivik.ralnotor.emoticon.core.utils.displayEmoticon
import com.quavivik.ralnotor.emoticon.core.utils.find

/**
 * 添加表情的页面适配器
 *
 */
class AddEmoticonStickersAdapter(private val context: Context, private val emotions:List<Emoticon>, private val selectCallback: (List<Emoticon>) -> Unit) : BaseAdapter() {
    /**
     * Entries stay after a deselect with the value false; getSelected keeps only the true ones.
     */
    private val selectItems = HashMap<Emoticon, Boolean>()

    /**
     * Computed once at construction; for example, a 1080px-wide screen gives rows of 270px.
     */
    private val itemHeight: Int = DisplayUtils.getScreenWidthPixels(context) / 4

    override fun getCount(): Int {
        return emotions.size
    }

    override fun getItem(position: Int): Emoticon {
        return emotions[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        var holder: ViewHolder
        if (view == null) {
            // Inflated with a null parent, so the XML root's layout params are dropped; that is
            // why the height is set explicitly below.
            view = LayoutInflater.from(context).inflate(R.layout.cc_emoticon_stickers_add_item, null)
            try {
                // AbsListView.LayoutParams is the type a list-style parent such as GridView
                // expects; it fixes each cell's height to itemHeight.
                view?.layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            holder = ViewHolder(view)
            view?.tag = holder
        } else {
            // A recycled view reuses the holder stored in its tag by the branch above.
            holder = view.tag as ViewHolder
        }
        val item = getItem(position)
        holder.image.displayEmoticon(item)
        // Parses as (selectItems[item] ?: false) == true, so an item with no map entry shows as
        // unselected.
        holder.btnCheckText.isSelected = selectItems[item] ?: false == true
        // Rebound on every getView call, so a recycled view always toggles the item now at its
        // position, not the one it showed before.
        holder.rootView.setOnClickListener {
            Log.d("AddEmoticonStickersAdapter",position.toString())
            val selected=selectItems[item]?:false
            selectItems[item] = !selected
            holder.btnCheckText.isSelected = selectItems[item] ?: false == true
            // A new list is built on each tap; its order follows HashMap iteration, not tap order
            // or grid order.
            selectCallback(getSelected())
        }
        return view!!
    }

    fun cleanSelected(){
        selectItems.clear()
        // Redraws every visible cell so their marks clear; selectCallback is not told the
        // selection is now empty.
        notifyDataSetChanged()
    }

    /**
     * 获取选中的数据
     */
    fun getSelected(): List<Emoticon> {
        return selectItems.filterValues { it }.keys.toList()
    }

    class ViewHolder(rootView: View) {
        var image = rootView.find<ImageView>(R.id.cc_emoticon_add_sticker_item_image)
        var btnCheckText = rootView.find<TextView>(R.id.cb_check_text)
        var rootView = rootView.find<View>(R.id.cc_emoticon_add_sticker_item_root)

    }
}
