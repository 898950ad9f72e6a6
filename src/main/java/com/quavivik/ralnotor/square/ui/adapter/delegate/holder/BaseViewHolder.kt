package com.quavivik.ralnotor.square.ui.adapter.delegate.holder

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The holder of every row of the square's lists (HeaderFooterMutiAdapter and its delegates): finds
 * a row's views by id once and keeps them; the setters return the holder so calls chain.
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(id: Int): T {
        var view = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id)
                    ?: throw IllegalStateException("No view with id $id in this row")
            views.put(id, view)
        }
        return view as T
    }

    /** The row's view of that id, or null when the row has none. */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getViewOrNull(id: Int): T? {
        var view = views.get(id)
        if (view == null) {
            view = itemView.findViewById(id) ?: return null
            views.put(id, view)
        }
        return view as T
    }

    fun setText(id: Int, text: CharSequence?): BaseViewHolder {
        getView<TextView>(id).text = text
        return this
    }

    /** Hides the view (GONE) when gone is true, else shows it. */
    fun setGone(id: Int, gone: Boolean): BaseViewHolder {
        getView<View>(id).visibility = if (gone) View.GONE else View.VISIBLE
        return this
    }
}
