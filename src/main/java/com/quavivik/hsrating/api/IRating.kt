/*
 * Declares the rating operations and host hooks that RatingHammer forwards to: listing, reading,
 * creating, replying to, pinning and complaining about ratings, plus navigation, login, dialog and
 * avatar hooks. Data operations return Unit and deliver their typed result through an
 * HSAPICallback. Checks such as checkLogin and checkCondition answer synchronously with a Boolean.
 */
package com.quavivik.hsrating.api

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.quavivik.hsinterface.http.HSAPICallback
import com.quavivik.hsrating.create.RatingViewDialog
import com.quavivik.hsrating.model.IRatingContent
import com.quavivik.hsrating.model.RatingAbilityResult
import com.quavivik.hsrating.model.RatingContentResult
import com.quavivik.hsrating.model.RatingTag
import com.quavivik.hsrating.model.RatingUpdateResult
import com.quavivik.hsrating.model.RatingsResult

interface IRating{


    /**
     * The RatingsResult arrives only through callback; offset, pageSize and stick are plain Ints
     * whose paging meaning belongs to the implementation.
     */
    fun getRatings(businessType: Int, contentID: String, offset: Int, pageSize: Int, stick: Int, callback: HSAPICallback<RatingsResult>)


    fun getRatingItemDetail(businessType: Int, contentID: String, creator: String, callback: HSAPICallback<RatingUpdateResult>  )

    fun getMyContentRating( businessType: Int, contentID: String, callback: HSAPICallback<RatingUpdateResult>  )

    fun createOrUpdateRating( context: Context, businessType: Int, contentID: String, comment: String, star: Float, tags: List<RatingTag>, callback: HSAPICallback<RatingUpdateResult>  )


    fun  createOrUpdateRatingReply( context: Context, businessType: Int, contentID: String, reply: String , to: String, callback: HSAPICallback<RatingUpdateResult>)

    /**
     * groupId and creatorId are nullable, so callers may omit them. The out projection lets an
     * implementation report a RatingContentResult of any IRatingContent subtype.
     */
    fun getRatingContent( businessType: Int,  groupId: Long?, contentID: String, creatorId: String?, callback: HSAPICallback<RatingContentResult<out IRatingContent>>)

    fun gotoFeedback( context: Context  )

    fun gotoShare( context: Context, businessType: Int, star: Float, contentID: String  )

    fun checkLogin(context: Context, showDialog: Boolean, includeGuest: Boolean): Boolean

    /**
     * Unlike the other content methods, contentID may be null here, so implementations must handle
     * a missing id.
     */
    fun checkCondition( context: Context, businessType: Int, contentID: String? ): Boolean

    fun gotoContentDetail( context: Context, businessType: Int, contentID: String)

    fun getCurrentUserID( ): String?

    fun onCloseDialog(businessType: Int, dialog: RatingViewDialog): Boolean

    fun onRatingDialogCreated(dialog: RatingViewDialog)

    fun onUserNameClick(view: View, userName: String, userID: String);

    fun getSupportNestScrollEnable(): Boolean

    fun stickRating (businessType: Int, ratingUserId: String, contentID: String, callback: HSAPICallback<RatingUpdateResult>)

    fun unStickRating (businessType: Int, ratingUserId: String, contentID: String, callback: HSAPICallback<RatingUpdateResult>)


    fun complainRating(businessType: Int, complainContent: String, complainType : Int, ratingUserId: String, contentID: String, callback: HSAPICallback<RatingUpdateResult>)

    /**
     * The null default for avatar is declared only here; overrides inherit it and cannot restate
     * it.
     */
    fun displayCreatorAvatar( headerView: ImageView, avatar: String? = null )

    fun showReply(businessType: Int, contentID: String)

    fun hideReply(businessType: Int, contentID: String)

    fun getRateAbility( businessType: Int,contentID: String, callback: HSAPICallback<RatingAbilityResult>)
}
