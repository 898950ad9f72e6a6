/*
 * Lays out one page of a ranking list as three fixed-height rows stacked vertically above a bottom
 * spacer, and fills them from the cell's "items" JSON array each time the cell is bound. Each row
 * is a GroupRankSubItemView rendered with this cell's position as the page index and the row's
 * slot as the in-page index, so rank numbers continue across pages. Unbinding clears the rows'
 * click listeners and detaches this view from its parent.
 */
package com.quavivik.ralnotor.discover.core.trend.viewmodel.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.tmall.wireless.tangram.dataparser.concrete.Style
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle
import org.json.JSONObject

class GroupRankItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ITangramViewLifeCycle {
    /**
     * Holds the three rows in display order; slot i renders items[i].
     */
    private val viewArray = mutableListOf<GroupRankSubItemView>()
    private lateinit var divView: View

    init {
        this.orientation = VERTICAL
        var view: GroupRankSubItemView
        val params = LayoutParams(LayoutParams.MATCH_PARENT, Style.dp2px(120.0))
        for (i in 0 until 3) {
            view = GroupRankSubItemView(context)
            addView(view, params)
            viewArray.add(view)
        }
        divView = View(context)
        addView(divView, LayoutParams(LayoutParams.MATCH_PARENT, 0))
    }

    override fun cellInited(cell: BaseCell<*>) {

    }

    override fun postBindView(cell: BaseCell<*>) {
        try {
            val array = cell.optJsonArrayParam("items")
            viewArray.forEach {
                // Unused slots collapse on the first page but keep their height on later pages.
                // For example, pos 0 with two items hides row three, while pos 2 with two items
                // leaves a blank 120dp slot.
                if (cell.pos == 0 && array.length() < 3) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.INVISIBLE
                }
            }

            for (i in 0 until 3) {
                if (i < array.length()) {
                    viewArray[i].also {
                        it.visibility = View.VISIBLE
                        it.renderItemCell(context, array[i] as JSONObject, it, cell.pos, i, cell)
                    }
                }
            }

            // the bottom spacer is hidden when a link row follows
            if(cell.optIntParam("showLink") == 1){
                divView.layoutParams.height = 0
            }else {
                divView.layoutParams.height = Style.dp2px(24.0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun postUnBindView(cell: BaseCell<*>) {
        try {
            viewArray.forEach {
                cell.clearClickListener(it, cell.type)
            }
            val parent = parent
            (parent as? ViewGroup)?.removeView(this)
        } catch (e: Exception) {

        }

    }
}
