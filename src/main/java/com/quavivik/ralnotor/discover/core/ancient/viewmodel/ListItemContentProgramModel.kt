/*
 * Binds a program card model to one of several program card views. parseWith reads the author's
 * display names and avatar from the userInfo object. postBindView then picks the fifth text line
 * by the view's runtime type, sets the click handler, and passes the raw extras data and the model
 * to the view. unbindView tells the view it is disappearing after the base cleanup has run.
 */
package com.quavivik.ralnotor.discover.core.ancient.viewmodel

import android.text.TextUtils
import android.view.View

import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.ListItemContentCustom
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.ListItemContentProgramBase
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.ListItemContentProgramLive
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.ListItemContentProgramReview
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.ListItemContentProgramTrailer
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.ListItemContentProgramTrailerInnerLasted
import com.quavivik.ralnotor.discover.utils.DiscoverTimeUtils
import com.quavivik.ralnotor.discover.utils.NumberUtils
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext

import org.json.JSONObject

open class ListItemContentProgramModel : BaseListItemModel<ListItemContentProgramBase>() {

    /**
     * Stays null until parseWith finds a userInfo object; after that, optString gives an empty
     * string rather than null when the avatar key is missing.
     */
    private var avatarImageUrl: String? = null

    override fun parseWith(data: JSONObject) {
        super.parseWith(data)
        try {
            // getJSONObject throws when userInfo is absent or is not an object; the catch below
            // then leaves nickName, userName and avatarImageUrl as they were.
            val userInfoEntity = mJSONObject.getJSONObject("userInfo")
            this.nickName = userInfoEntity.optString("nickName")
            this.userName = userInfoEntity.optString("userName")
            avatarImageUrl = userInfoEntity.optString("avatar")
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun postBindView(view: ListItemContentProgramBase) {
        super.postBindView(view)
        try {
            // Without a sub-content entity no showView call runs, but the click listener and data
            // calls after this block still do.
            if (subContentListEntityJson != null) {
                // Prefer the nickname, fall back to the user name
                val userName = if (TextUtils.isEmpty(this.nickName)) this.userName else this.nickName
                if (view is ListItemContentProgramLive) {
                    (view as? ListItemContentProgramLive)?.showView(
                        coverUrl,
                        avatarImageUrl,
                        title,
                        userName,
                        view.context.getString(R.string.discover_format_ancient_list_item_content_liveCount).format(
                            NumberUtils.processCountNumber(view.context, liveCount)))
                } else if (view is ListItemContentProgramTrailer
                        || view is ListItemContentProgramTrailerInnerLasted) {
                    // Inside the combined branch the inner-lasted type is tested first, so it is
                    // switched to inner mode and shows a forecast time range built from the
                    // remote-offset clock instead of a reserve count.
                    if (view is ListItemContentProgramTrailerInnerLasted) {
                        view.updateInnerView(true)
                        (view as? ListItemContentProgramTrailerInnerLasted)?.showView(
                            coverUrl,
                            avatarImageUrl,
                            title,
                            userName,
                            DiscoverTimeUtils.mergeTwoDateV9(
                                SPDefaultContext.getInstance().currentTimeWithRemoteOffset,
                                forecastStartDate,
                                forecastEndDate))
                    } else {
                        var reserveCountStr = view.context.getString(R.string.discover_format_ancient_list_item_content_reserveCount).format(
                            NumberUtils.processCountNumber(view.context, reserveCount))
                        // The formatted count is built first and replaced here for zero or
                        // negative counts, e.g. reserveCount 0 shows the none string instead of a
                        // formatted 0.
                        if (reserveCount <= 0) {
                            reserveCountStr = view.context.getString(R.string.discover_content_reservecount_none)
                        }
                        (view as? ListItemContentProgramTrailer)?.showView(
                            coverUrl,
                            avatarImageUrl,
                            title,
                            userName,
                            reserveCountStr
                        )
                    }
                } else if (view is ListItemContentProgramReview) {
                    (view as? ListItemContentProgramReview)?.showView(
                        coverUrl,
                        avatarImageUrl,
                        title,
                        userName,
                        view.context.getString(R.string.discover_format_ancient_list_item_content_play).format(
                            NumberUtils.processCountNumber(view.context, playCount))
                    )
                } else if (view is ListItemContentCustom) {
                    (view as? ListItemContentCustom)?.showView(
                        coverUrl,
                        avatarImageUrl,
                        title,
                        userName,
                        ""
                    )
                }
            }
            // An exception from any showView call above jumps to the catch and skips these three
            // calls; null extras or a missing data object passes null to showAllData.
            setOnClickListener(view as View, type)
            view.showAllData(extras?.optJSONObject("data"))
            view.showAllDataWithModel(this)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun unbindView(view: ListItemContentProgramBase) {
        super.unbindView(view)
        // Runs after the base unbind, so the view hears it is disappearing last.
        view.willDisAppear()
    }
}
