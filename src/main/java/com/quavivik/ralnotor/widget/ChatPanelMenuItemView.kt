/*
 * A vertical, centred menu item for a chat panel that shows an icon and a title from its inflated
 * layout, both driven by a ChatPanelView.ChatPanelInfoVo. Calling setChatPanelInfoVo stores the
 * info and at once applies title, icon, dark-mode tint, visibility, enabled state and text colour.
 */
package com.quavivik.ralnotor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.quavivik.ralnotor.live.R

class ChatPanelMenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
        LinearLayout(context, attrs, defStyle) {

    init {
        // The field initialisers below run after this block in declaration order, so the children
        // they look up exist by then.
        LayoutInflater.from(context).inflate(R.layout.live_chat_panel_item_view, this, true)
        orientation = VERTICAL
        gravity = Gravity.CENTER
    }

    private var mIcon: ImageView = findViewById(R.id.item_icon)
    private var mTitle:TextView = findViewById(R.id.item_title)

    /**
     * Set only through setChatPanelInfoVo; setData and getColor throw if they run before it has
     * been called.
     */
    private lateinit var chatPanelInfoVo: ChatPanelView.ChatPanelInfoVo

    /**
     * 数据设置
     * @param chatPanelInfoVo
     */
    fun setChatPanelInfoVo(chatPanelInfoVo: ChatPanelView.ChatPanelInfoVo) {
        this.chatPanelInfoVo = chatPanelInfoVo
        setData()
    }

    private fun setData() {
        // The selected look needs a non-zero selected title resource; otherwise the normal title
        // and image show even when selected.
        if (chatPanelInfoVo.isSelect && chatPanelInfoVo.selectName != 0) {
            mTitle.text = resources.getString(chatPanelInfoVo.selectName)
            mIcon.setBackgroundResource(chatPanelInfoVo.selectImgSource)
        } else {
            mTitle.text = resources.getString(chatPanelInfoVo.name)
            mIcon.setBackgroundResource(chatPanelInfoVo.imgSource)
        }

        if (chatPanelInfoVo.isDarkMode) {
            // Dark mode tints the icon with filterColor; otherwise any tint from an earlier call
            // is cleared.
            mIcon.setColorFilter(ContextCompat.getColor(context, chatPanelInfoVo.filterColor))
        } else {
            mIcon.clearColorFilter()
        }
        visibility = if ( chatPanelInfoVo.isVisible ) View.VISIBLE else View.GONE
        mIcon.setEnabled(chatPanelInfoVo.isEnabled)
        mTitle.setEnabled(chatPanelInfoVo.isEnabled)
        setEnabled(chatPanelInfoVo.isEnabled)
        // getColor yields a color resource id, resolved here to the actual color value.
        mTitle.setTextColor( ContextCompat.getColor(context, getColor(chatPanelInfoVo.isEnabled)) )
    }

    /**
     * 获取文字颜色
     */
    private fun getColor(isEnable: Boolean): Int {
        // In dark mode darkColor is used whether or not the item is enabled.
        return if (chatPanelInfoVo.isDarkMode) {
            //黑暗模式
            chatPanelInfoVo.darkColor
        } else {
            //非黑暗模式
            if (isEnable) chatPanelInfoVo.normalColor else chatPanelInfoVo.disableColor
        }
    }

}
