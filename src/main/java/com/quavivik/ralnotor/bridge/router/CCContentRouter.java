/*
 * Navigation contract for content, programme, study record, subscription, programme detail and
 * article screens. Content pages open from a String video ID, optionally with a position,
 * signature, duration, or programme, group or square context.
 */
package com.quavivik.ralnotor.bridge.router;

import android.app.Activity;
import android.content.Context;

public interface CCContentRouter {
    void gotoContentActivity(Context context, String CCVideoID);

    void gotoContentActivity(Context context, String CCVideoID, int pos);

    void gotoContentActivityAndSeek(Context context, String CCVideoID, int pos);

    void gotoContentActivity(Context context, String CCVideoID, String sig);

    void gotoContentActivity(Context context, String CCVideoID, String sig, String videoDuration);

    void gotoContentActivityFromProgramList(Context context, String CCVideoID, String programId, int pos);

    void gotoContentActivityFromGroupContentList(Context context, String CCVideoID, String groupId, int pos);

    void gotoContentActivityFromSquare(Context context, String contentId, long referId);

    /**
     * programId is a long here and in the two edit-for-result methods below. It is a String in
     * gotoProgramEditActivityForResult, gotoProgramDetailActivity and
     * gotoContentActivityFromProgramList.
     */
    void gotoProgrammeActivity(Context context, long programId);

    /**
     * Takes an Activity and a requestCode so the implementation can start the editor for a result.
     * The current text is passed along with the ID.
     */
    void gotoProgrammeNameEditActivityForResult(Activity context, long programId, String text, int requestCode);

    void gotoProgrammeDescEditActivityForResult(Activity context, long programId, String text, int requestCode);

    void gotoGroupRecommendActivity(Context context, long squareId);

    void gotoProgramEditActivityForResult(Activity context, String programId, int requestCode);

    void gotoStudyRecordActivity(Context context);

    void gotoStudyRecordActivity(Context context, int selectPos);

    void gotoMySubscribeActivity(Context context);

    void gotoMySubscribeActivity(Context context, int pos);

    void gotoProgramDetailActivity(Context context, String programId);

    void gotoProgramDetailActivity(Context context, String programId, int selectPos);

    void gotoArticleContent(Context context, long articleId);

    void gotoArticleContentForSquare(Context context, long articleId, String groupId);
}
