/*
 * Grid cell view for Tangram that shows an icon above a title. The init block inflates the layout
 * and caches the image and text views. postBindView reads "picUrl" and "title" from the cell's
 * "data" JSON, shows them through showView, then makes the view the cell's click target.
 * postUnBindView only clears that listener and leaves the displayed content as it is.
 */
package com.quavivik.ralnotor.discover.core.ancient.viewmodel.view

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

import org.json.JSONException

class GridTopImageBottomTextItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {

    private var mImageView: ImageView? = null
    private var mTextView: TextView? = null

    init {
        View.inflate(context, R.layout.discover_item_ancient_grid_item_top_image_bottom_text, this)
        mImageView = findViewById<View>(R.id.grid_item_image) as ImageView
        mTextView = findViewById<View>(R.id.grid_item_text) as TextView
    }

    override fun postBindView(cell: BaseCell<*>) {
        try {
            val dataJo = cell.optJsonObjectParam("data")
            val url = dataJo.getString("picUrl")
            // If either key is absent, getString throws before showView runs, so the view keeps
            // whatever it showed before and gets no click listener.
            val title = dataJo.getString("title")
            showView(url, title)
            cell.setOnClickListener(this@GridTopImageBottomTextItem, cell.type)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun cellInited(cell: BaseCell<*>) {

    }

    override fun postUnBindView(cell: BaseCell<*>) {
        cell.clearClickListener(this@GridTopImageBottomTextItem, cell.type)
    }

    fun showView(imgUrl: String, title: String) {
        mImageView?.displayGridIcon(imgUrl)
        mTextView!!.text = title
    }
}
