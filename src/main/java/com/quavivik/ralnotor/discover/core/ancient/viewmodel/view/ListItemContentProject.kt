package com.quavivik.ralnotor.discover.core.ancient.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.imageloader.displayRoundImage

/** A channel's subject cell: its cover, title and description. */
class ListItemContentProject @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val coverImageView: ImageView
    private val titleTextView: TextView
    private val descTextView: TextView

    init {
        inflate(context, R.layout.discover_item_list_content_project, this)
        coverImageView = findViewById(R.id.list_item_image)
        titleTextView = findViewById(R.id.list_item_title)
        descTextView = findViewById(R.id.list_item_desc)
    }

    fun showView(coverUrl: String?, title: String?, desc: String?) {
        coverImageView.displayRoundImage(coverUrl)
        titleTextView.text = title
        descTextView.text = desc
    }

    /** The cell leaves the screen. */
    fun willDisAppear() {}
}
