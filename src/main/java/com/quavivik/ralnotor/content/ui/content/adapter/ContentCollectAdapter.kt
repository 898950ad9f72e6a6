/*
 * Shows collection folders as rows with each folder's name, a public or private line carrying its
 * content count, and a selection indicator. A tap flips the item's own collected flag and the
 * indicator with it. The exception is a folder that isMaxCollect reports full and that is not yet
 * selected: it is drawn in a muted title colour, and a tap shows a toast instead. Because the
 * adapter keeps a reference to the caller's list and changes its elements, whoever holds that list
 * can read the chosen folders from their collected flags.
 */
package com.quavivik.ralnotor.content.ui.content.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.content.ui.collect.remote.vo.ProgramCollectInfoVo
import com.kotlinthree.andex.component.getResColor

class ContentCollectAdapter(var context: Context, collectLists : List<ProgramCollectInfoVo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows read this list by position when binding and counting, and clicks write to the collected
     * field of its elements.
     */
    var collectLists : List<ProgramCollectInfoVo>
    init {
        this.collectLists = collectLists
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.cc_content_item_collect, parent, false)
        return CollectViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates CollectViewHolder.
        val vh = holder as CollectViewHolder
        val programCollectInfoVo = collectLists[position]
        vh.titleText.setText(programCollectInfoVo.collectionName)
        // The choice of string resource follows isPublic, and contentCount is passed as its format
        // argument.
        vh.desText.setText(context.getString(if (programCollectInfoVo.isPublic()) R.string.cc_content_program_collect_public_text else R.string.cc_content_program_collect_private_text, programCollectInfoVo.contentCount))
        vh.checkBoxIv.isSelected = programCollectInfoVo.collected
        // Folders that are full and not yet selected are shown greyed out
        if (programCollectInfoVo.isMaxCollect() && !programCollectInfoVo.collected) {
            vh.titleText.setTextColor(context.getResColor(R.color.cc_content_program_action_enable_false))
        } else {
            vh.titleText.setTextColor(context.getResColor(R.color.cc_content_programme_item_title_color))
        }
        // The listener captures the item bound at this moment, so a recycled row toggles whichever
        // item it was last bound to.
        vh.itemView.setOnClickListener { view ->
            if (programCollectInfoVo.isMaxCollect() && !programCollectInfoVo.collected) {
                ToastUtils.showShortToast(context, context.getString(R.string.cc_content_program_collect_max_num_msg))
            } else {
                // The toggle changes the shared item and the indicator directly, without asking
                // the adapter to rebind the row.
                programCollectInfoVo.collected = !programCollectInfoVo.collected
                vh.checkBoxIv.isSelected = programCollectInfoVo.collected
            }
        }
    }

    override fun getItemCount(): Int {
        return if (collectLists == null) 0 else collectLists.size
    }

  /**
   * Looks up the three views once per inflated row, so binding does not search the view tree
   * again.
   */
  class CollectViewHolder : RecyclerView.ViewHolder{
        constructor(itemView: View) : super(itemView){
            titleText = itemView.findViewById(R.id.cc_content_collect_folder_title)
            desText = itemView.findViewById(R.id.cc_content_collect_folder_des)
            checkBoxIv = itemView.findViewById(R.id.cc_content_collect_folder_select)
        }

        var titleText: TextView
        var desText: TextView
        var checkBoxIv: ImageView
    }
}
