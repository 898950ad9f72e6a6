/*
 * Binds a grid icon cell. postBindView reads picUrl, title and isRecommend from the cell, passes
 * them to showView and registers this view as the cell's click target. postUnBindView removes that
 * registration. showView fills in the image, the label and the recommend badge.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.common.extension.displayGridIcon
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle

class BannerIconItem: RelativeLayout, ITangramViewLifeCycle {
    private var mImageView : ImageView? = null
    private var mTextView : TextView? = null
    private var mRecommendImageView : ImageView? = null
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):super(context, attrs, defStyleAttr){
        RelativeLayout.inflate(context, R.layout.discover_item_banner, this@BannerIconItem)
        mImageView = findViewById<View>(R.id.grid_item_image) as ImageView
        mTextView = findViewById<View>(R.id.grid_item_text) as TextView
        mRecommendImageView = findViewById<View>(R.id.grid_item_recommend) as ImageView
    }


    override fun cellInited(cell: BaseCell<*>) {
    }

    override fun postBindView(cell: BaseCell<*>) {
        // Any exception from reading the params or showing them is printed and swallowed. In that
        // case the click listener below is not registered.
        try {
            val imgUrl = cell.optStringParam("picUrl")
            val title = cell.optStringParam("title")
            val isRecommend = cell.optBoolParam("isRecommend")

            showView(imgUrl, title, isRecommend)
            cell.setOnClickListener(this, cell.type)
        }catch (e :Exception ){
            e.printStackTrace()
        }
    }

    override fun postUnBindView(cell: BaseCell<*>) {
        // Clears the listener using the same view and cell.type that were used when binding.
        cell.clearClickListener(this, cell.type)
    }

    fun showView(imgUrl : String, title :String ,isRecommend :Boolean){
        mImageView?.displayGridIcon(imgUrl)

        mTextView?.text = title

        // INVISIBLE, unlike GONE, keeps the badge's space in the layout, so the item does not
        // shift when the flag changes.
        mRecommendImageView?.visibility = if (isRecommend) View.VISIBLE else View.INVISIBLE
    }
}
