/*
 * Gives the rating code one process-wide IRating whose every call is forwarded to an
 * implementation supplied at runtime through inject. inject must run before any other member is
 * used, because the delegate is a lateinit property and reading it earlier throws
 * UninitializedPropertyAccessException. Each override passes its arguments through unchanged and
 * returns the delegate's value as is. Callbacks, null results and Boolean decisions therefore all
 * come from the injected object.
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

/**
 * As a Kotlin object it has exactly one instance. Because it also implements IRating, it can be
 * passed anywhere an IRating is expected while inject decides which implementation does the work.
 */
object RatingHammer : IRating {

    /**
     * Has no initial value, so every forwarding method fails until inject assigns it.
     */
    private lateinit var _rating: IRating

    /**
     * Reassigns the delegate each time, so the last injected object receives all later calls.
     * Injecting RatingHammer itself would make every call forward to itself without end.
     */
    fun inject(rating: IRating)
    {
        this._rating = rating
    }

    /**
     * Nothing is returned here; the caller sees the result only when the delegate invokes
     * callback. For example, offset 20 with pageSize 10 reaches the delegate exactly as given.
     */
    override fun getRatings(businessType: Int, contentID: String, offset: Int, pageSize: Int, stick: Int, callback: HSAPICallback<RatingsResult>) {
        _rating.getRatings(businessType, contentID, offset, pageSize, stick, callback)
    }

    override fun getRatingItemDetail(businessType: Int, contentID: String, creator: String, callback: HSAPICallback<RatingUpdateResult>) {
        _rating.getRatingItemDetail(businessType, contentID, creator, callback)
    }

    override fun getMyContentRating(businessType: Int, contentID: String, callback: HSAPICallback<RatingUpdateResult>) {
        _rating.getMyContentRating(businessType, contentID, callback)
    }

    override fun createOrUpdateRating(context: Context, businessType: Int, contentID: String, comment: String, star: Float, tags: List<RatingTag>, callback: HSAPICallback<RatingUpdateResult>) {
        _rating.createOrUpdateRating(context, businessType, contentID, comment, star, tags, callback)
    }

    override fun createOrUpdateRatingReply(context: Context, businessType: Int, contentID: String, reply: String, to: String, callback: HSAPICallback<RatingUpdateResult>) {
        _rating.createOrUpdateRatingReply(context, businessType, contentID, reply, to, callback)
    }

    /**
     * Keeps the out projection from IRating, so whatever IRatingContent subtype the delegate
     * reports is passed to callback unchanged.
     */
    override fun getRatingContent(businessType: Int, groupId: Long?, contentID: String, creatorId: String?, callback: HSAPICallback<RatingContentResult<out IRatingContent>>) {
        _rating.getRatingContent(businessType, groupId, contentID, creatorId, callback)
    }

    override fun gotoFeedback(context: Context) {
        _rating.gotoFeedback(context)
    }

    override fun gotoShare(context: Context, businessType: Int, star: Float, contentID: String) {
        _rating.gotoShare(context, businessType, star, contentID)
    }

    /**
     * The Boolean comes straight from the delegate, and a null contentID is forwarded rather than
     * rejected here.
     */
    override fun checkCondition(context: Context, businessType: Int, contentID: String?): Boolean {
        return _rating.checkCondition(context, businessType, contentID )
    }

    override fun gotoContentDetail(context: Context, businessType: Int, contentID: String) {
        _rating.gotoContentDetail(context, businessType, contentID)
    }

    /**
     * Returns the delegate's value as is, including null when it reports no current user.
     */
    override fun getCurrentUserID(): String? {
        return _rating.getCurrentUserID();
    }

    /**
     * The delegate's Boolean is returned unchanged; this object adds no dialog handling of its
     * own.
     */
    override fun onCloseDialog(businessType: Int, dialog: RatingViewDialog): Boolean {
        return _rating.onCloseDialog(businessType, dialog);
    }

    override fun onRatingDialogCreated(dialog: RatingViewDialog)
    {
        _rating.onRatingDialogCreated(dialog);
    }

    override fun onUserNameClick(view: View, userName: kotlin.String, userID: kotlin.String) {
        _rating.onUserNameClick(view, userName, userID)
    }

    override fun getSupportNestScrollEnable(): Boolean {
        return _rating.getSupportNestScrollEnable();
    }

    override fun stickRating(businessType: Int, ratingUserId: String, contentID: String, callback: HSAPICallback<RatingUpdateResult>) {
        _rating.stickRating(businessType, ratingUserId, contentID, callback);
    }

    override fun unStickRating(businessType: Int, ratingUserId: String, contentID: String, callback: HSAPICallback<RatingUpdateResult>) {
        _rating.unStickRating(businessType, ratingUserId, contentID, callback);
    }

    override fun complainRating(businessType: Int, complainContent: String, complainType: Int, ratingUserId: String, contentID: String, callback: HSAPICallback<RatingUpdateResult>) {
        _rating.complainRating(businessType, complainContent, complainType, ratingUserId, contentID, callback);
    }

    /**
     * No default appears here because Kotlin forbids restating a parameter default in an override.
     * The null default from IRating still applies when callers omit avatar.
     */
    override fun displayCreatorAvatar(headerView: ImageView, avatar: String?) {
        _rating.displayCreatorAvatar(headerView, avatar )
    }

    override fun showReply(businessType: Int, contentID: String) {
        _rating.showReply(businessType, contentID);
    }

    override fun hideReply(businessType: Int, contentID: String) {
        _rating.hideReply(businessType, contentID);
    }

    /**
     * Both flags are forwarded as given; this object neither shows a dialog nor checks login
     * itself.
     */
    override fun checkLogin(context: Context, showDialog: Boolean, includeGuest: Boolean): Boolean {
        return _rating.checkLogin(context, showDialog, includeGuest)
    }

    /**
     * Like the other callback methods, it completes only when the delegate calls callback. If
     * inject never ran, the call throws before any callback can run.
     */
    override fun getRateAbility(businessType: Int, contentID: String, callback: HSAPICallback<RatingAbilityResult>) {
        _rating.getRateAbility(businessType, contentID, callback)
    }

}
