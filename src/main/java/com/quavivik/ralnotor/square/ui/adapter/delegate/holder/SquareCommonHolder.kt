/*
 * Binds the shared parts of a square feed card (cover, title, avatar and user name) and makes a
 * tap on the card open the detail web page for the item's id. It also offers helpers that
 * subclasses can call: a click analytics event, a trace report, showing the largest of several
 * counts with its own string, and turning a trace map into a URL-encoded query fragment. Views are
 * looked up once in init, so the layout must contain all five ids.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.core.uitls.NumberUtils
import com.quavivik.ralnotor.imageloader.displayAvatarImage
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.SquareItemVo
import com.quavivik.ralnotor.square.remote.model.SquareTraceMapVo
import com.quavivik.ralnotor.square.report.SquareReportTraceDataManager
import com.quavivik.ralnotor.square.ui.web.SquareTrendDetailWebActivity

import java.net.URLEncoder

open class SquareCommonHolder(var itemV: View) : RecyclerView.ViewHolder(itemV) {

    val userAvatar: ImageView
    val userName: TextView
    val coverImage: ImageView
    val titleText: TextView
    val desText: TextView

    init {
        userAvatar = itemV.findViewById(R.id.square_item_user_avatar)
        userName = itemV.findViewById(R.id.square_item_user_name)
        coverImage = itemV.findViewById(R.id.square_item_image)
        titleText = itemV.findViewById(R.id.square_item_title)
        desText = itemV.findViewById(R.id.square_item_user_description)
    }

    fun bindCommonData(squareItemVo: SquareItemVo) {
        val cardInfo = squareItemVo.cardInfo
        // When cardInfo is null this block is skipped, and the title and cover views are left as
        // they were.
        cardInfo?.run {
            titleText.text = cardInfo.title
            coverImage.displayRoundImage(cardInfo.coverUrl)
        }

        val userInfo = squareItemVo.userInfo
        userInfo?.run {
            userAvatar.displayAvatarImage(userInfo.avatar)
            // The shown name is nickName, or userName when nickName is empty. Submit-type items
            // format it into a string resource, and other types show it as is.
            if (squareItemVo.itemType == SquareItemVo.SQUARE_TYPE_SUBMIT) {
                this@SquareCommonHolder.userName.text = itemV.context.getString(R.string.square_list_item_user_name,
                        if (TextUtils.isEmpty(userInfo.nickName)) userInfo.userName else userInfo.nickName)
            } else {
                this@SquareCommonHolder.userName.text = if (TextUtils.isEmpty(userInfo.nickName)) userInfo.userName else userInfo.nickName
            }
        }

        // The listener is replaced on each bind, so it always captures the itemId of the item
        // bound last.
        itemV.setOnClickListener {
            SquareTrendDetailWebActivity.start(itemV.context, squareItemVo.itemId)
        }
    }

    fun BIForItemClick(position: Int, itemId: Long, itemType: String, channelId: Int, creatorId: Long) {
        // Builds one "Recommend_item_click" event with five extras and commits it.
        BIReportHammer.create()
                .buildEvent(itemV.context, "Recommend_item_click")
                .addExtData("position", position)
                .addExtData("itemId", itemId)
                .addExtData("itemType", itemType)
                .addExtData("channelId", channelId)
                .addExtData("creatorId", creatorId)
                .commit()
    }

    fun reportTraceData(data: SquareItemVo) {
        SquareReportTraceDataManager.reportTraceData(data.itemId, data.itemType, 2, data.traceMap)
    }

    fun filterMaxNumber(textView: TextView, list: MutableList<SquareNumberVo>) {
        // The list is sorted in place by SquareNumberVo's descending order, so index 0 holds the
        // largest count. For example, [3, 12, 0] becomes [12, 3, 0], and 12 is shown through its
        // own stringSourceId. A zero here means every count is zero, so the text is cleared. The
        // list must not be empty.
        list.sort()
        if (list[0].number == 0) {
            textView.text = ""
        } else {
            textView.text = itemV.context.getString(list[0].stringSourceId, NumberUtils.processCountNumberV2(itemV.context, list[0].number))
        }
    }

    fun buildTraceMapToString(data: List<SquareTraceMapVo>?): String {
        // Null data gives an empty string. Otherwise the list is written as JSON and URL-encoded
        // as UTF-8. An empty list still gives "traceMap=" followed by the encoded "[]".
        data?.let {
            return "traceMap=" + URLEncoder.encode(Gson().toJson(data, object : TypeToken<List<SquareTraceMapVo?>?>() {}.type), "utf-8")
        }
        return ""
    }

}
