/*
 * Turns the response to a newly created rating into the activity's local rating state. Responses
 * for content other than the one now shown are ignored. Otherwise it builds a rating summary, the
 * rated video's details and the user's own rating entry from the response and the activity's
 * program info, and sets them as the activity's rating data. It then sends the new rating count to
 * the control fragment, marks the shared rating store as updated, and refreshes the evaluation
 * entry.
 */
package com.quavivik.ralnotor.content.ui;

import com.quavivik.ralnotor.model.business.RatingCreateVo;
import com.quavivik.ralnotor.model.business.RatingVo;
import com.quavivik.ralnotor.model.business.UserRatingInfo;

import common.RatingDataStore;
import common.ResultCallback;

class ContentActivity$39 implements ResultCallback {

    final ContentActivity activity;


    ContentActivity$39(ContentActivity contentactivity) {
        activity = contentactivity;
    }

    @Override
    public void onResult(Object result) {
        onRatingCreated((RatingCreateVo) result);
    }

    public void onRatingCreated(RatingCreateVo ratingcreatevo) {
        // Drops the response when its content id is not the content the activity currently shows.
        if (!activity.isCurrentContent(ratingcreatevo.getContentId())) {
        	return;
        }

        // Created only when absent. Any data it already holds is replaced as a whole by setData
        // below.
        if (activity.ratingVo == null) {
            activity.ratingVo = new RatingVo();
        }
        
        // RatingInfo is an inner class of RatingVo, so it needs an outer instance. A new throwaway
        // RatingVo supplies it.
        RatingVo.RatingInfo ratinginfo = new RatingVo().new RatingInfo();
        ratinginfo.setRated(true);
        // The full tag list comes from the shared store, while the chosen tags come from the
        // response.
        ratinginfo.setAllTags(RatingDataStore.getInstance().getAllTags());
        ratinginfo.setTags(ratingcreatevo.getData().getTags());
        ratinginfo.setStarAvg(ratingcreatevo.getData().getStarAvg());
        ratinginfo.setStarSum(ratingcreatevo.getData().getStarSum());
        ratinginfo.setRatingCount(ratingcreatevo.getData().getRatingCount());
        RatingVo.RatingVideoInfo ratingvideoinfo = new RatingVo().new RatingVideoInfo();
        ratingvideoinfo.setVideoId(ratingcreatevo.getContentId());
        ratingvideoinfo.setVideoName(activity.programInfo.getVideoName());
        ratingvideoinfo.setVideoUserId(activity.programInfo.getCreateUserId());
        ratinginfo.setRatingVideo(ratingvideoinfo);
        UserRatingInfo userratinginfo = new UserRatingInfo();
        userratinginfo.setVideoUserId(activity.programInfo.getCreateUserId());
        userratinginfo.setVideoName(activity.programInfo.getVideoName());
        userratinginfo.setVideoId(activity.contentId);
        userratinginfo.setRatingContent(ratingcreatevo.getData().getRatingContent());
        userratinginfo.setCreateTime(ratingcreatevo.getData().getCreateTime());
        userratinginfo.setRatingUserId(ratingcreatevo.getData().getRatingUserId());
        userratinginfo.setStars(ratingcreatevo.getData().getRatingStar());
        userratinginfo.setUpdateTime(ratingcreatevo.getData().getUpdateTime());
        userratinginfo.setTags(ratingcreatevo.getData().getTags());
        ratinginfo.setUserRatingInfo(userratinginfo);
        activity.ratingVo.setData(ratinginfo);
        // When the control fragment does not exist, the new count is kept only in ratingVo.
        if (activity.controlFragment != null) {
            activity.controlFragment.updateRatingCount(ratingcreatevo.getData().getRatingCount());
        }
        // The store-wide flag is set before the evaluation entry is refreshed.
        RatingDataStore.getInstance().setRatingUpdated(true);
        activity.updateEvaluateEntry();
    }
}
