/*
 * RecyclerView adapter that draws each attachment as a row with name, formatted size, a file-type
 * icon and a delete icon. It holds the caller's mutable list by reference and only reads it, so
 * the owning view makes the edits and the notify calls. The delete flag selects between two size
 * sets, compact editor values and display values, which onBindViewHolder writes into the row's
 * layout params on every bind; changing the flag rebinds all rows. Clicks go through one listener
 * that receives the view, position, attachment and whether the tap counts as a deletion.
 */
package com.quavivik.ralnotor.widget.homework

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.FileTypeParse
import com.quavivik.ralnotor.common.utils.FileSizeFormatUtils
import com.quavivik.ralnotor.uikit.R
import com.quavivik.common.util.DisplayUtils

class HwAttachmentAdapter(private val mAttachments: MutableList<AttachmentInfo>): RecyclerView.Adapter<HwAttachmentAdapter.ViewHolder>()  {

    companion object {
        const val FILE_TYPE_ERROR = -1

        /**
         * Pixel sizes computed once when the companion is first used; the Editor variants apply
         * while delete is true.
         */
        val rootHeight = DisplayUtils.dp2px(112f)
        val rootHeightEditor = DisplayUtils.dp2px(92f)

        val rootMarginV = DisplayUtils.dp2px(12f)
        val rootMarginVEditor = DisplayUtils.dp2px(10f)

        val nameMarginTop = DisplayUtils.dp2px(6f)
        val nameMarginTopEditor = DisplayUtils.dp2px(4f)

        val nameMarginBottom = DisplayUtils.dp2px(6f)
        val nameMarginBottomEditor = DisplayUtils.dp2px(2f)

    }

    /**
     * Setting this rebinds all rows so heights, margins and the delete icon follow the new mode.
     */
    var delete = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Left null, clicks are ignored.
     */
    var itemClickListener: ((v:View,pos:Int,info:AttachmentInfo,isDelete:Boolean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cc_uikit_item_attachment,parent,false)
        // Only sets the starting height; onBindViewHolder writes the height again on each bind.
        if (delete) {
            val root = view.findViewById<FrameLayout>(R.id.cc_uikit_fl_attachment_item_root)
            val lp: ViewGroup.LayoutParams = root.layoutParams
            lp.height = DisplayUtils.dp2px(92f)
        }
        return  ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val data = mAttachments[position]
        // The casts need MarginLayoutParams from both parents, or they throw; because recycled
        // holders keep their old params, every field set in one branch must also be set in the
        // other.
        val rootMarginLayoutParams = (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams)
        val nameMarginLayoutParams = (holder.tvName.layoutParams as ViewGroup.MarginLayoutParams)
        if (delete) {
            rootMarginLayoutParams.height = rootHeightEditor
            rootMarginLayoutParams.topMargin = rootMarginVEditor
            nameMarginLayoutParams.topMargin = nameMarginTopEditor
            nameMarginLayoutParams.bottomMargin = nameMarginBottomEditor
        } else {
            rootMarginLayoutParams.height = rootHeight
            rootMarginLayoutParams.topMargin = rootMarginV
            nameMarginLayoutParams.topMargin = nameMarginTop
            nameMarginLayoutParams.bottomMargin = nameMarginBottom
        }
        // Reassigning the params requests a new layout so the changed height and margins take
        // effect.
        holder.itemView.layoutParams = rootMarginLayoutParams
        holder.tvName.layoutParams = nameMarginLayoutParams

        holder.tvName.text = data.fileName
        holder.tvSize.text = FileSizeFormatUtils.formatFileSize(data.fileSize)

        // A null drawable leaves the ImageView's current image untouched.
        holder.itemView.context.apply {
            val drawable = getFileTypeDrawable(this, data.fileName)
            if (drawable != null) {
                holder.ivIcon.setImageDrawable(drawable)
            }
        }

        // The delete icon is visible only in delete mode.
        holder.ivDelete.visibility = if(delete) View.VISIBLE else View.GONE

    }

    override fun getItemCount(): Int {
        return mAttachments.size
    }

    inner class ViewHolder(itemView:View): RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.cc_uikit_tv_attachment_name)
        val tvSize: TextView = itemView.findViewById(R.id.cc_uikit_tv_attachment_size)
        val ivIcon: ImageView = itemView.findViewById(R.id.cc_uikit_iv_attachment_icon)
        val ivDelete: ImageView = itemView.findViewById(R.id.cc_uikit_iv_attachment_delete)
        init {
            // Row taps always report isDelete as false.
            itemView.setOnClickListener {
                // A holder being removed has no position any more
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    itemClickListener?.invoke(it,pos,mAttachments[pos],false)
                }
            }
            // Passes the current delete flag; the icon is gone outside delete mode, so a tap here
            // normally reports true.
            ivDelete.setOnClickListener {
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    itemClickListener?.invoke(it,pos,mAttachments[pos],delete)
                }
            }
        }
    }

    /**
     * A suffix lookup result of FILE_TYPE_ERROR (-1) means no known type, so the generic
     * unknown-file drawable is used; any other index is resolved by FileTypeParse.
     */
    private fun getFileTypeDrawable(context: Context, fileName: String): Drawable? {
        val fileTypeIndex = FileTypeParse.getFileTypeBySuffix(fileName)
        return if (fileTypeIndex != FILE_TYPE_ERROR) {
            FileTypeParse.getDrawableByFileTypeIndex(
                context,
                fileTypeIndex
            )
        } else {
            ContextCompat.getDrawable(
                context,
                R.drawable.cc_pubres_file_type_unknow
            )
        }
    }

}
