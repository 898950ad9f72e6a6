/*
 * Implements IRating by forwarding each call to one of two backing implementations, chosen by
 * businessType. Where a method takes a type, 0 always reaches the first implementation. Type 101
 * goes there only for condition checks, complaints, creating ratings or replies, and pin/unpin.
 * Reading, navigation, reply visibility and dialog closing send 101 to the V2 implementation like
 * any other value. Methods without a type use V2, except getRateAbility, which always uses the
 * first. The wrapper keeps no state beyond the two delegates and passes arguments and callbacks
 * through unchanged.
 */
package com.quavivik.ralnotor.evaluate.impl

import android.app.Application
import android.content.Context
import android.view.View
import android.widget.ImageView

import com.quavivik.hsinterface.http.HSAPICallback
import com.quavivik.hsrating.api.IRating
import com.quavivik.hsrating.create.RatingViewDialog
import com.quavivik.hsrating.model.IRatingContent
import com.quavivik.hsrating.model.RatingAbilityResult
import com.quavivik.hsrating.model.RatingContentResult
import com.quavivik.hsrating.model.RatingTag
import com.quavivik.hsrating.model.RatingUpdateResult
import com.quavivik.hsrating.model.RatingsResult

/**
 * Both delegates get context.applicationContext cast to Application, so construction throws
 * ClassCastException if that context is not an Application; the delegates never receive the passed
 * context itself.
 */
class RatingImplWrapper(context: Context) : IRating {
    private var ratingImpl: EvaluateRatingImpl = EvaluateRatingImpl(context.applicationContext as Application)
    private var ratingV2Impl: EvaluateRatingV2Impl = EvaluateRatingV2Impl(context.applicationContext as Application)

    /**
     * Reassigns both delegates after the property initializers have already created one each, so
     * each implementation is constructed twice per wrapper and only these later instances are
     * used.
     */
    init {
        ratingImpl = EvaluateRatingImpl(context.applicationContext as Application)
        ratingV2Impl = EvaluateRatingV2Impl(context.applicationContext as Application)
    }

    /**
     * Values 101 and 0 go to the first implementation, and every other value, negatives included,
     * goes to V2; the Boolean result is returned as the delegate gives it.
     */
    override fun checkCondition(context: Context, businessType: Int, contentId: String?): Boolean {
        return when (businessType) {
            101,
            0 -> ratingImpl.checkCondition(context, businessType, contentId)
            else -> ratingV2Impl.checkCondition(context, businessType, contentId)
        }
    }

    /**
     * Ignores businessType entirely, so login rules for type 0 content also come from V2.
     */
    override fun checkLogin(context: Context, showDialog: Boolean, includeGuest: Boolean): Boolean {
        return ratingV2Impl.checkLogin(context, showDialog, includeGuest)
    }

    /**
     * Example: a complaint on type 101 content reaches the first implementation, while getRatings
     * for that same content reaches V2.
     */
    override fun complainRating(businessType: Int, complainContent: String, complainType: Int, ratingUserId: String, contentID: String, callback: HSAPICallback<RatingUpdateResult>) {
        when (businessType) {
            101, 0 -> {
                ratingImpl.complainRating(businessType, complainContent, complainType, ratingUserId, contentID, callback)
            }
            else -> {
                ratingV2Impl.complainRating(businessType, complainContent, complainType, ratingUserId, contentID, callback)
            }
        }
    }

    /**
     * Star and tags are not checked here; they reach the chosen delegate exactly as given.
     */
    override fun createOrUpdateRating(context: Context, businessType: Int, contentID: String, comment: String, star: Float, tags: List<RatingTag>, callback: HSAPICallback<RatingUpdateResult>) {
        when (businessType) {
            101, 0 -> {
                ratingImpl.createOrUpdateRating(context, businessType, contentID, comment, star, tags, callback)
            }
            else -> {
                ratingV2Impl.createOrUpdateRating(context, businessType, contentID, comment, star, tags, callback)
            }
        }
    }

    /**
     * Routed like createOrUpdateRating, so a reply on type 101 content uses the first
     * implementation.
     */
    override fun createOrUpdateRatingReply(context: Context, businessType: Int, contentID: String, reply: String, to: String, callback: HSAPICallback<RatingUpdateResult>) {
        when (businessType) {
            101, 0 -> {
                ratingImpl.createOrUpdateRatingReply(context, businessType, contentID, reply, to, callback)
            }
            else -> {
                ratingV2Impl.createOrUpdateRatingReply(context, businessType, contentID, reply, to, callback)
            }
        }
    }

    /**
     * A null avatar is passed on as is; this never depends on a business type.
     */
    override fun displayCreatorAvatar(headerView: ImageView, avatar: String?) {
        ratingV2Impl.displayCreatorAvatar(headerView, avatar)
    }

    override fun getCurrentUserID(): String {
        return ratingV2Impl.getCurrentUserID()
    }

    /**
     * Only 0 uses the first implementation; the 101 branch makes the same V2 call as the else
     * branch, so 101 behaves like any other nonzero type.
     */
    override fun getMyContentRating(businessType: Int, contentID: String, callback: HSAPICallback<RatingUpdateResult>) {
        when (businessType) {
            0 -> {
                ratingImpl.getMyContentRating(businessType, contentID, callback)
            }
            101 -> {
                ratingV2Impl.getMyContentRating(businessType, contentID, callback)
            }
            else -> {
                ratingV2Impl.getMyContentRating(businessType, contentID, callback)
            }
        }
    }

    /**
     * Nullable groupId and creatorId get no defaults here, and routing matches getMyContentRating.
     */
    override fun getRatingContent(businessType: Int, groupId: Long?, contentID: String, creatorId: String?, callback: HSAPICallback<RatingContentResult<out IRatingContent>>) {
        when (businessType) {
            0 -> {
                ratingImpl.getRatingContent(businessType, groupId, contentID, creatorId, callback)
            }
            101 -> {
                ratingV2Impl.getRatingContent(businessType, groupId, contentID, creatorId, callback)
            }
            else -> {
                ratingV2Impl.getRatingContent(businessType, groupId, contentID, creatorId, callback)
            }
        }
    }

    /**
     * There is no separate 101 branch, but the effect matches the paging methods: only 0 reaches
     * the first implementation.
     */
    override fun getRatingItemDetail(businessType: Int, contentID: String, creator: String, callback: HSAPICallback<RatingUpdateResult>) {
        when (businessType) {
            0 -> {
                ratingImpl.getRatingItemDetail(businessType, contentID, creator, callback)
            }
            else -> {
                ratingV2Impl.getRatingItemDetail(businessType, contentID, creator, callback)
            }
        }
    }

    /**
     * Paging values are not adjusted here; for example type 101 with offset 20 and pageSize 10
     * reaches V2 with exactly those numbers.
     */
    override fun getRatings(businessType: Int, contentID: String, offset: Int, pageSize: Int, stick: Int, callback: HSAPICallback<RatingsResult>) {
        when (businessType) {
            0 -> {
                ratingImpl.getRatings(businessType, contentID, offset, pageSize, stick, callback)
            }
            101 -> {
                ratingV2Impl.getRatings(businessType, contentID, offset, pageSize, stick, callback)
            }
            else -> {
                ratingV2Impl.getRatings(businessType, contentID, offset, pageSize, stick, callback)
            }
        }
    }

    /**
     * A single flag taken from V2, whichever delegate serves the type being shown.
     */
    override fun getSupportNestScrollEnable(): Boolean {
        return ratingV2Impl.getSupportNestScrollEnable()
    }

    /**
     * Navigation for type 101 goes to V2, even though creating a rating for that type goes to the
     * first implementation.
     */
    override fun gotoContentDetail(context: Context, businessType: Int, contentID: String) {
        when (businessType) {
            0 -> {
                ratingImpl.gotoContentDetail(context, businessType, contentID)
            }
            else -> {
                ratingV2Impl.gotoContentDetail(context, businessType, contentID)
            }
        }
    }

    /**
     * No business type is involved, so feedback always goes through V2.
     */
    override fun gotoFeedback(context: Context) {
        ratingV2Impl.gotoFeedback(context);
    }

    override fun gotoShare(context: Context, businessType: Int, star: Float, contentID: String) {
        when (businessType) {
            0 -> {
                ratingImpl.gotoShare(context, businessType, star, contentID)
            }
            else -> {
                ratingV2Impl.gotoShare(context, businessType, star, contentID)
            }
        }
    }

    /**
     * hideReply and showReply share the same 0-only split, so hiding and showing replies for one
     * type always reach the same delegate.
     */
    override fun hideReply(businessType: Int, contentID: String) {
        when (businessType) {
            0 -> {
                ratingImpl.hideReply(businessType, contentID)
            }
            else -> {
                ratingV2Impl.hideReply(businessType, contentID)
            }
        }
    }

    /**
     * The Boolean comes straight from whichever delegate handles the type.
     */
    override fun onCloseDialog(businessType: Int, dialog: RatingViewDialog): Boolean {
        return when (businessType) {
            0 -> ratingImpl.onCloseDialog(businessType, dialog)
            else -> ratingV2Impl.onCloseDialog(businessType, dialog)
        }
    }

    /**
     * Takes no businessType, so a dialog for type 0 content is set up by V2 while onCloseDialog
     * sends its close to the first implementation.
     */
    override fun onRatingDialogCreated(dialog: RatingViewDialog) {
        ratingV2Impl.onRatingDialogCreated(dialog)
    }

    /**
     * Always V2, with no business type to route on.
     */
    override fun onUserNameClick(view: View, userName: String, userID: String) {
        ratingV2Impl.onUserNameClick(view, userName, userID)
    }

    /**
     * Same split as hideReply, so only type 0 uses the first implementation.
     */
    override fun showReply(businessType: Int, contentID: String) {
        when (businessType) {
            0 -> {
                ratingImpl.showReply(businessType, contentID)
            }
            else -> {
                ratingV2Impl.showReply(businessType, contentID)
            }
        }
    }

    /**
     * Pin and unpin share the 101-and-0 split, so a rating pinned through one delegate is unpinned
     * through that same delegate.
     */
    override fun stickRating(businessType: Int, ratingUserId: String, contentID: String, callback: HSAPICallback<RatingUpdateResult>) {
        when (businessType) {
            101, 0 -> {
                ratingImpl.stickRating(businessType, ratingUserId, contentID, callback)
            }
            else -> {
                ratingV2Impl.stickRating(businessType, ratingUserId, contentID, callback)
            }
        }
    }

    /**
     * Mirrors stickRating's routing exactly.
     */
    override fun unStickRating(businessType: Int, ratingUserId: String, contentID: String, callback: HSAPICallback<RatingUpdateResult>) {
        when (businessType) {
            101, 0 -> {
                ratingImpl.unStickRating(businessType, ratingUserId, contentID, callback)
            }
            else -> {
                ratingV2Impl.unStickRating(businessType, ratingUserId, contentID, callback)
            }
        }
    }

    /**
     * Never reaches V2: every businessType, including 101 and any other value, is handled by the
     * first implementation.
     */
    override fun getRateAbility(businessType: Int, contentID: String, callback: HSAPICallback<RatingAbilityResult>) {
        ratingImpl.getRateAbility(businessType, contentID, callback)
    }
}
