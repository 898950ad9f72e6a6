/*
 * Declares the rating operations: fetching tags, listing and reading ratings, creating and
 * replying to them, pinning and unpinning, and complaints. Each method returns nothing and hands
 * its outcome to a ServiceCallBack, typed either to a rating value object or to a raw String.
 */
package com.quavivik.ralnotor.remote.http;

import com.quavivik.ralnotor.common.callback.ServiceCallBack;
import com.quavivik.ralnotor.model.business.RatingCreateVo;
import com.quavivik.ralnotor.model.business.RatingLimitedListVo;
import com.quavivik.ralnotor.model.business.RatingListVo;
import com.quavivik.ralnotor.model.business.RatingReplyVo;
import com.quavivik.ralnotor.model.business.RatingTagVo;
import com.quavivik.ralnotor.model.business.RatingVo;
import com.quavivik.ralnotor.model.business.UserRatingVo;

import java.util.List;

public interface EvaluateService {

	/**
	 * This is the only method here that takes no token.
	 */
	public void getTags(final ServiceCallBack<RatingTagVo> callback);

	/**
	 * The score is passed as a String here, while createRating takes it as a float.
	 */
	public void replyRating(final String token,final String fakeId,final String rate,final String replyTo,final ServiceCallBack<RatingReplyVo> callback);

	public void createRating(final String token,final String targetId,final float rate,
							 final List<Integer> usedTags,final String content,final boolean isHide,
							 final ServiceCallBack<RatingCreateVo> callback);

	/**
	 * From this method on, the token comes just before the callback instead of first.
	 */
	public void getRatingList(final int type,final int page,final int size,final String targetId,final int count,final String token,final ServiceCallBack<RatingListVo> callback);

	public void getRating(final String ratingId,final boolean isReal,final String token,final ServiceCallBack<RatingVo> callback);

	public void getUserRating(final String userId,final String targetId,final String token,final ServiceCallBack<UserRatingVo> callback);

	public void getLimitedRatingList(final int size,final String token,final ServiceCallBack<RatingLimitedListVo> callback);

	/**
	 * stickRating and unStickRating take identical arguments, so only the method called decides
	 * whether a rating is pinned or unpinned.
	 */
	public void stickRating(final String userId,final String ratingId,final String token,final ServiceCallBack<String> callback);

	public void unStickRating(final String userId,final String ratingId,final String token,final ServiceCallBack<String> callback);

	/**
	 * The complainant is identified by deviceId rather than by a user id.
	 */
	public void complainRating(final String deviceId,final String targetId,final int type,final String reason,final String token,final ServiceCallBack<String> callback);


}
