/*
 * Binds a trend card model to either a live view or a trailer view. parseWith reads display names
 * and avatar from userInfo. postBindView fills the matching view with cover, avatar, title,
 * preferred name and a count line, then sets the click handler and hands over the raw data and the
 * model. Views of neither type skip showView but still get those last three calls.
 */
package com.quavivik.ralnotor.discover.core.ancient.viewmodel

import android.text.TextUtils
import android.view.View

import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.TrendLiveTrailerBaseView
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.TrendLiveTrailerForLiveItem
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.TrendLiveTrailerForTrailerItem
import com.quavivik.ralnotor.discover.utils.NumberUtils

import org.json.JSONObject

open class TrendLiveTrailerModel : BaseListItemModel<TrendLiveTrailerBaseView>() {

    private var avatarImageUrl: String? = null

    override fun parseWith(data: JSONObject) {
        super.parseWith(data)
        try {
            // Throws when userInfo is missing or is not an object; the catch then keeps the
            // earlier values, so avatarImageUrl stays null on a fresh instance.
            val userInfoEntity = mJSONObject.getJSONObject("userInfo")
            this.nickName = userInfoEntity.optString("nickName")
            this.userName = userInfoEntity.optString("userName")
            avatarImageUrl = userInfoEntity.optString("avatar")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun postBindView(view: TrendLiveTrailerBaseView) {
        super.postBindView(view)
        try {
            // No sub-content entity means no showView call, only the calls after this block.
            if (subContentListEntityJson != null) {
                // Prefer the nickname, fall back to the user name
                val userName = if (TextUtils.isEmpty(this.nickName)) this.userName else this.nickName
                if (view is TrendLiveTrailerForLiveItem) {
                    (view as? TrendLiveTrailerForLiveItem)?.showView(
                        coverUrl,
                        avatarImageUrl,
                        title,
                        userName,
                        view.context.getString(R.string.discover_format_ancient_list_item_content_liveCount).format(
                            NumberUtils.processCountNumber(view.context, liveCount))
                    )
                } else if (view is TrendLiveTrailerForTrailerItem) {
                    // Positive counts are formatted, e.g. reserveCount 1 goes through
                    // processCountNumber into the reserve format; zero or negative counts show the
                    // none string.
                    var reserveCountStr = if (reserveCount > 0) {
                        view.context.getString(R.string.discover_format_ancient_list_item_content_reserveCount).format(
                            NumberUtils.processCountNumber(view.context, reserveCount))
                    } else {
                        view.context.getString(R.string.discover_content_reservecount_none)
                    }
                    (view as? TrendLiveTrailerForTrailerItem)?.showView(
                        coverUrl,
                        avatarImageUrl,
                        title,
                        userName,
                        reserveCountStr)
                }
            }
            // Reached even when subContentListEntityJson is null, but skipped if showView throws;
            // null extras or an absent data object passes null.
            setOnClickListener(view as View, type)
            view.showAllData(extras?.optJSONObject("data"))
            view.showAllDataWithModel(this)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun unbindView(view: TrendLiveTrailerBaseView) {
        super.unbindView(view)
        view.willDisAppear()
    }
}
