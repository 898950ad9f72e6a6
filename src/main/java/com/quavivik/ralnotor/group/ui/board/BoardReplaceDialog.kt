/*
 * Shows a list of BoardVo entries in a fixed-width dialog, lets the user pick one, and passes the
 * pick to a callback the caller supplies. showDialog copies the entries into the dialog's own
 * list. The Adapter holds that list by reference, so rows show the copy even when onCreate only
 * runs later, during show(). Tapping a row stores it in the Adapter's selectVo and enables the
 * replace button, which then reads selectVo. The give-up button dismisses the dialog and then
 * fires cancelCallback.
 */
package com.quavivik.ralnotor.group.ui.board

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.group.R
import com.quavivik.ralnotor.group.ui.board.remote.data.BoardVo
import com.quavivik.imagerequest.utils.ScreenUtils

class BoardReplaceDialog(context: Context) : Dialog(context, R.style.cc_dialog_theme) {

    private var mReplaceButton: Button? = null

    private var mGiveUpButton: Button? = null

    /**
     * Shared by reference with the Adapter, so it is cleared and refilled in place rather than
     * reassigned.
     */
    private var list = mutableListOf<BoardVo>()

    var cancelCallback: (() -> Unit)? = null

    private var selectCallback: ((select: BoardVo) -> Unit)? = null

    private var mAdapter: Adapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.cc_group_dialog_board_replace, null)
        mGiveUpButton = view.findViewById(R.id.btn_give_up) as? Button
        mGiveUpButton?.setOnClickListener {
            dismiss()
            cancelCallback?.invoke()
        }
        mReplaceButton = view.findViewById(R.id.btn_replace) as? Button
        // Does not dismiss the dialog; while no row has been tapped, selectVo is null and the
        // click does nothing.
        view.findViewById<View>(R.id.btn_replace).setOnClickListener {
            mAdapter?.selectVo?.let { vo ->
                selectCallback?.invoke(vo)
            }
        }
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        mAdapter = Adapter(list)
        mAdapter?.clickCallback = {
            mReplaceButton?.isEnabled = true
        }
        recyclerView.adapter = mAdapter

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(view)
        val window = window
        val params = window?.attributes
        // 311 dp is converted to pixels for the device density; height follows the content.
        params?.width = ScreenUtils.dp2px(context, 311f)
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params
    }

    fun showDialog(list: List<BoardVo>, selectCallback: ((BoardVo) -> Unit)) {
        this.selectCallback = selectCallback
        this.list.clear()
        this.list.addAll(list)
        // Before the first show() mAdapter is still null, so this does nothing; onCreate then
        // builds the Adapter over the already refilled list.
        mAdapter?.notifyDataSetChanged()
        show()
    }

    class Adapter(
        val list: List<BoardVo>,
    ) : RecyclerView.Adapter<Adapter.ViewHolder>() {

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            var tv = view.findViewById(R.id.tv) as TextView

            fun updateViewState(isSelected: Boolean = false) {
                if (isSelected) {
                    tv.setTextColor(Color.parseColor("#2F5AFF"))
                    tv.background = itemView.context.resources.getDrawable(R.drawable.cc_group_bg_replace_item_select)
                } else {
                    tv.setTextColor(Color.parseColor("#464D5C"))
                    tv.background = itemView.context.resources.getDrawable(R.drawable.cc_group_bg_replace_item_normal)
                }
            }
        }

        var clickCallback: (() -> Unit)? = null

        var selectVo: BoardVo? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.cc_group_board_replace_item, null)
            )
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.tv?.text = list[position].contentName

            // The highlight is decided by == against selectVo, so BoardVo's equals decides which
            // rows look selected.
            holder.updateViewState(selectVo == list[position])
            holder.itemView?.setOnClickListener {
                // Uses the position captured at bind time. After a tap on row 2, selectVo becomes
                // list[2] and the full refresh rebinds every row, so only row 2 matches and the
                // earlier highlight reverts.
                selectVo = list[position]
                clickCallback?.invoke()
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return list.size
        }
    }

}
