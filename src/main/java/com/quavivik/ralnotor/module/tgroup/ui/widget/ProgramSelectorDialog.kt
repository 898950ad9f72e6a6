/*
 * Shows a dialog anchored to the bottom of the screen that lists programs by series name and
 * reports the tapped row to the caller. The init block inflates the layout, attaches a
 * SelectorAdapter over the given list, and sets the window height from the list size. Each row's
 * container stores its position as its tag and shares one click listener. That listener dismisses
 * the dialog and then passes the row view to OnItemClickListener.onItemClick, so the receiver can
 * read the position from the tag.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.model.content.GroupDefaultProgramListVo
import com.quavivik.ralnotor.uikit.utils.DensityUtil

class ProgramSelectorDialog(
    context: Context,
    programList: List<GroupDefaultProgramListVo.DataBean>,
    listener: OnItemClickListener
) : Dialog(context, R.style.cc_dialog_theme) {
    /**
     * The dp constants are converted to pixels once, for this context's density.
     */
    private val maxHeight: Int = DensityUtil.dip2px(context, MAX_HEIGHT.toFloat())
    private val minHeight: Int = DensityUtil.dip2px(context, MIN_HEIGHT.toFloat())
    private val itemHeight: Int = DensityUtil.dip2px(context, ITEM_HEIGHT.toFloat())
    private var rootView: View
    private var recyclerView: RecyclerView
    private val listener: OnItemClickListener

    interface OnItemClickListener {
        fun onItemClick(view: View)
    }

    /**
     * Declared inner so that binding can reach the dialog's pixel heights and shared click
     * listener.
     */
    inner class SelectorAdapter(private val context: Context, private val list: List<GroupDefaultProgramListVo.DataBean>) :
        RecyclerView.Adapter<ViewHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.live_program_item_layout, parent, false)
            return ItemViewHolder(view)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val itemViewHolder = holder as ItemViewHolder
            itemViewHolder.textTitle.text = list[position].seriesName
            // A lone row takes minHeight, which matches the window height init sets for a single
            // program, so the row fills the dialog; otherwise each row takes 55dp.
            if (itemCount == 1) {
                val ll = itemViewHolder.relativeContainer.layoutParams
                ll.height = minHeight
            } else {
                val ll = itemViewHolder.relativeContainer.layoutParams
                ll.height = itemHeight
            }
            // A selected program shows the check image and a bold title in the selector color;
            // unselected rows are reset explicitly, because recycled holders keep the previous
            // state.
            if (list[position].isSelected) {
                itemViewHolder.imageSelect.visibility = View.VISIBLE
                itemViewHolder.textTitle.paint.isFakeBoldText = true
                itemViewHolder.textTitle.setTextColor(context.resources.getColor(R.color.live_program_selector_bg))
            } else {
                itemViewHolder.imageSelect.visibility = View.GONE
                itemViewHolder.textTitle.paint.isFakeBoldText = false
                itemViewHolder.textTitle.setTextColor(context.resources.getColor(R.color.live_menu_new_back_white))
            }
            // The position is stored as the tag so one shared listener can serve every row.
            itemViewHolder.relativeContainer.tag = position
            itemViewHolder.relativeContainer.setOnClickListener(onItemClickListener)
        }

        private inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            internal var relativeContainer: RelativeLayout = itemView.findViewById(R.id.relative_container)
            internal var textTitle: TextView = itemView.findViewById(R.id.text_title)
            internal var imageSelect: ImageView = itemView.findViewById(R.id.image_select)
        }

    }

    /**
     * Declared before the init block, so it is initialized before init attaches the adapter that
     * uses it.
     */
    private val onItemClickListener: View.OnClickListener = View.OnClickListener { v ->
        dismiss()
        listener.onItemClick(v)
    }

    companion object {
        /**
         * MAX_HEIGHT equals six rows of ITEM_HEIGHT (6 × 55 = 330), so a list of more than six
         * scrolls inside a window exactly six rows tall.
         */
        const val MAX_HEIGHT = 330
        const val MIN_HEIGHT = 110
        const val ITEM_HEIGHT = 55
    }

    init {
        this.listener = listener
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootView = inflater.inflate(R.layout.live_program_selector_dialog, null)
        recyclerView = rootView.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = SelectorAdapter(context, programList)
        this.setCanceledOnTouchOutside(true)
        this.setCancelable(true)
        // Must run before setContentView on the next line, because Android rejects window features
        // requested after content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.setContentView(rootView)
        // The window attributes are changed and then assigned back on the next lines, so the new
        // size and gravity take effect.
        val lp = this.window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        // Height depends on how many programs are listed
        if (programList.size > 6) {
            lp?.height = maxHeight
        } else if (programList.size == 1) {
            lp?.height = minHeight
        } else {
            lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        lp?.gravity = Gravity.BOTTOM
        window?.attributes = lp
        // Removing the decor padding and using a transparent background let the layout reach the
        // screen edges without the theme's frame.
        window?.decorView?.setPadding(0, 0, 0, 0)
        window?.setWindowAnimations(com.quavivik.ralnotor.uikit.R.style.cc_uikit_popup_window_from_bottom)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
