/*
 * Shows a popup grid of categories that slides down from the top when shown and slides back up
 * when dismissed. The constructor copies the given categories into catalogList and then binds an
 * adapter over that list to the grid. Each cell is highlighted when its category's categoryId
 * equals select. Tapping a cell passes its category to mOnClickItem, if one is set, and then
 * dismisses the popup. select is read each time a cell is built, so it must be set before the grid
 * draws.
 */
package com.quavivik.ralnotor.square.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.TextView

import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.Category

import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.Direction
import razerdp.util.animation.TranslationConfig

class CatalogPopupWindow(context: Context, data: MutableList<Category>) : BasePopupWindow(context) {
    /**
     * Holds a copy of the constructor list, so adding to or removing from the caller's list later
     * does not change the grid.
     */
    val catalogList = mutableListOf<Category>()
    /**
     * categoryId of the highlighted cell; it defaults to 0, so a category with id 0 starts out
     * highlighted.
     */
    var select = 0L
    init {
        // Must run before initData, which finds the grid inside this content view.
        setContentView(R.layout.popup_catalog)
        catalogList.addAll(data)
        initData()
    }
    var mOnClickItem : ((category:Category)->Unit)? = null
    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig().from(Direction.TOP))
            .toShow()
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withTranslation(TranslationConfig().to(Direction.TOP))
            .toDismiss()
    }

    private fun initData(){
        val gird = findViewById<GridView>(R.id.grd_catalog)
        gird.adapter = object :BaseAdapter(){
            override fun getCount(): Int {
                return catalogList.size
            }

            override fun getItem(position: Int): Any {
                return catalogList.get(position)
            }

            override fun getItemId(position: Int): Long {
                // Item ids come from categoryId, the same value that getView compares against
                // select.
                return catalogList.get(position).categoryId
            }

            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

               // A new cell is inflated on every call and convertView is not reused, so each cell
               // gets its own styling and click listener.
               var tv =  LayoutInflater.from(parent!!.context).inflate(R.layout.catalog_item,parent,false) as TextView
                tv.text = catalogList.get(position).alias
                if (catalogList.get(position).categoryId == select){
                    tv.background = parent!!.context.getDrawable(R.drawable.catlog_item_select_bg)
                    tv.setTextColor(parent!!.context.resources.getColor(R.color.ralnotor_app_color_2F5AFF))
                }else{
                    tv.background =parent!!.context.getDrawable(R.drawable.ralnotor_catlog_item_bg)
                    tv.setTextColor(parent!!.context.resources.getColor(R.color.ralnotor_app_color_303D49))
                }
                tv.setOnClickListener {
                    mOnClickItem?.invoke(catalogList.get(position))
                    dismiss()
                }
                return tv
            }

        }
    }
}
