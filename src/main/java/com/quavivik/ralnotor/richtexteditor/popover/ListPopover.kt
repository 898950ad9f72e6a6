/*
 * Shows a scrollable list of arbitrary items inside a popup by placing a RecyclerView in the
 * layout that PopoverContainer inflates and wraps. The caller supplies the items and a
 * DataBindCallback. Adapter passes view-holder creation and binding on to that callback, handing
 * it the item at each position. BaseRecyclerViewHolder lets the callback look up child views by
 * id. Rows run horizontally or vertically depending on the orientation argument, and refresh
 * redraws them after the caller changes the list.
 */
package com.quavivik.ralnotor.richtexteditor.popover

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.richtexteditor.R

class ListPopover(context: Context,
                  val orientation: ListPopoverContainerOrientation = ListPopoverContainerOrientation.HORIZONTAL,
                  val data : List<Any>,
                  val bindCallback : DataBindCallback)
    : PopoverContainer(context) {

    /**
     * Items arrive as Any, so each implementation must cast them to the type it expects; the same
     * holder class serves every view type.
     */
    interface DataBindCallback {
        fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : BaseRecyclerViewHolder;
        fun onBindViewHolder(
            holder: BaseRecyclerViewHolder,
            data: Any,
            position: Int
        )
    }

    /**
     * Reads from the caller's list at bind time, so later edits to that list appear only after
     * refresh.
     */
    class Adapter(
        val data: List<Any>,
        val bindCallback : DataBindCallback
    ) : RecyclerView.Adapter<BaseRecyclerViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
            return bindCallback.onCreateViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
            bindCallback.onBindViewHolder(holder, data[position], position)
        }

        override fun getItemCount(): Int {
            return data.size
        }

    }

    class BaseRecyclerViewHolder(view: View) : RecyclerView.ViewHolder(view)  {
        // Caches looked-up child views by id
        private var views = SparseArray<View?>()

        /**
         * Checks the cache first; on a miss it searches itemView and stores the result. An id with
         * no match is stored as null, so it is searched again on every call and then throws
         * TypeCastException. The final cast to T is unchecked, so a wrong T fails only where the
         * view is used.
         */
        fun <T : View?> findView(viewId: Int): T {
            var view = views?.get(viewId)
            if (view == (null as View?))
            {
                view = if (itemView != null) itemView!!.findViewById(viewId) else null
                views?.put(viewId, view as View?)
            }
            if (view == null)
                throw TypeCastException("null cannot be cast to non-null type T")
            else
                return view as T
        }

        fun getTextView(viewId: Int): TextView {
            return findView<TextView>(viewId)
        }

        fun getImageView(viewId: Int): ImageView {
            return findView<ImageView>(viewId)
        }
    }

    private lateinit var recyclerView : RecyclerView

    private lateinit var adapter : Adapter

    /**
     * Runs after the superclass constructor has already inflated rootContainerView, so the
     * recycler view can be found in it here.
     */
    init {
        recyclerView = rootContainerView.findViewById<View>(R.id.recyclerview) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context).apply {
            // HORIZONTAL maps to a horizontal layout; any other value gives a vertical one.
            this.orientation = if (this@ListPopover.orientation == ListPopoverContainerOrientation.HORIZONTAL)
                RecyclerView.HORIZONTAL
            else
                RecyclerView.VERTICAL
        }
        adapter = Adapter(this.data, this.bindCallback)
        recyclerView.adapter = adapter
    }

    fun refresh() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Each call adds another decoration instance to the list.
     */
    fun showVerticalDivider() {
        recyclerView.addItemDecoration(SimpleDividerItemDecoration(this.context))
    }

    /**
     * Called from the superclass constructor before this class's properties are assigned, so only
     * context can be used here.
     */
    override fun initRootContainerView(): View {
        return LayoutInflater.from(context).inflate(R.layout.richtexteditor_listpopover, null)
    }
}
