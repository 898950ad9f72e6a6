/*
 * Implements the content router by turning each navigation request into an Activity launch or a
 * web page. Every gotoContentActivity variant funnels into ContentActivity.startActivity and
 * differs only in which positional arguments it fills. The other methods build Intents with named
 * extras, start editors for a result with a slide-in animation, or compose article URLs from the
 * configured base address.
 */
package com.quavivik.ralnotor.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.content.ui.GroupRecommendActivity;
import com.quavivik.ralnotor.content.ui.MySubscribeActivity;
import com.quavivik.ralnotor.content.ui.ProgramEditActivity;
import com.quavivik.ralnotor.content.ui.ProgrammeActivity;
import com.quavivik.ralnotor.content.ui.ProgrammeDescEditActivity;
import com.quavivik.ralnotor.content.ui.ProgrammeNameEditActivity;
import com.quavivik.ralnotor.content.ui.content.ContentActivity;
import com.quavivik.ralnotor.content.ui.content.ProgramDetailActivity;
import com.quavivik.ralnotor.content.ui.record.StudyRecordActivity;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;

public class CCContentRouterImpl implements CCContentRouter {
    @Override
    public void gotoContentActivity(Context context, String contentId) {
        // Defaults shared by these overloads: contentType 0, null in the fourth slot, -1 in the
        // fifth, a null lessonId, both flags false and -1L last; each overload below replaces only
        // some of them.
        ContentActivity.startActivity(context, contentId, 0, null,
                -1, null, false, false, -1L);
    }

    @Override
    public void gotoContentActivity(Context context, String contentId, int contentType) {
        ContentActivity.startActivity(context, contentId, contentType, null,
                -1, null, false, false, -1L);
    }

    @Override
    public void gotoContentActivity(Context context, String contentId, String programmeId) {
        ContentActivity.startActivity(context, contentId, 0, programmeId,
                -1, null, false, false, -1L);
    }

    @Override
    public void gotoContentActivityAndSeek(Context activity, String contentId, int seekTime) {
        // seekTime goes into the same fifth slot that the list overloads use for position.
        ContentActivity.startActivity(activity, contentId, 0, null, seekTime, null, false, false, -1L);
    }

    @Override
    public void gotoContentActivityFromProgramList(Context context, String contentId, String programmeId, int position) {
        // Programme lists put programmeId in the fourth slot and set only the first flag; the
        // group variant below puts groupId there and sets both flags.
        ContentActivity.startActivity(context, contentId, 0, programmeId, position, null, true, false, -1L);
    }

    @Override
    public void gotoContentActivityFromGroupContentList(Context context, String contentId, String groupId, int position) {
        ContentActivity.startActivity(context, contentId, 0, groupId, position, null, true, true, -1L);
    }

    @Override
    public void gotoContentActivityFromSquare(Context context, String contentId, long preLessonId) {
        // preLessonId is the only value this overload changes from the defaults.
        ContentActivity.startActivity(context, contentId, 0, null, -1, null, false, false, preLessonId);
    }

    @Override
    public void gotoContentActivity(Context context, String contentId, String programmeId, String lessonId) {
        // Unlike the other overloads, this one passes contentType -1 rather than 0, along with
        // lessonId.
        ContentActivity.startActivity(context, contentId, -1, programmeId,
                -1, lessonId, false, false, -1L);
    }

    @Override
    public void gotoProgrammeActivity(Context context, long programmeId) {
        ProgrammeActivity.start(context, programmeId);
    }

    @Override
    public void gotoProgramEditActivityForResult(Activity activity, String groupId, int tabKey) {
        Intent intent = new Intent();
        intent.setClass(activity, ProgramEditActivity.class);
        // The group id travels under the content_id key, and tabKey doubles as the request code
        // that comes back in onActivityResult.
        intent.putExtra("content_id", groupId);
        activity.startActivityForResult(intent, tabKey);
        AnimUtils.startActivityFromRightAnim(activity);
    }

    @Override
    public void gotoProgramDetailActivity(Context context, String contentId) {
        // An empty or null id launches nothing; the three-argument overload has no such check.
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        gotoProgramDetailActivity(context, contentId, 0);
    }

    @Override
    public void gotoProgramDetailActivity(Context context, String contentId, int contentHeight) {
        Intent intent = new Intent(context, ProgramDetailActivity.class);
        intent.putExtra("content_id", contentId);
        intent.putExtra("content_height", contentHeight);
        // Starting an Activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, and
        // the bottom slide animation is applied only when an Activity is at hand, since the helper
        // takes one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromBottomAnim((Activity) context);
        }
    }

    @Override
    public void gotoProgrammeNameEditActivityForResult(Activity activity, long programmeId, String originName, int requestCode) {
        Intent intent = new Intent(activity, ProgrammeNameEditActivity.class);
        intent.putExtra("programme_id", programmeId);
        // The name and description editors both use the origin_text key and differ only in the
        // target Activity and the text passed.
        intent.putExtra("origin_text", originName);
        activity.startActivityForResult(intent, requestCode);
        AnimUtils.startActivityFromRightAnim(activity);
    }

    @Override
    public void gotoProgrammeDescEditActivityForResult(Activity activity, long programmeId, String originDesc, int requestCode) {
        Intent intent = new Intent(activity, ProgrammeDescEditActivity.class);
        intent.putExtra("programme_id", programmeId);
        intent.putExtra("origin_text", originDesc);
        activity.startActivityForResult(intent, requestCode);
        AnimUtils.startActivityFromRightAnim(activity);
    }

    @Override
    public void gotoMySubscribeActivity(Context context) {
        // Subtab 0 is the default for the one-argument form, just as tab 0 is for
        // gotoStudyRecordActivity.
        MySubscribeActivity.start(context, 0);
    }

    @Override
    public void gotoMySubscribeActivity(Context context, int subTab) {
        MySubscribeActivity.start(context, subTab);
    }

    @Override
    public void gotoStudyRecordActivity(Context context) {
        gotoStudyRecordActivity(context, 0);
    }

    @Override
    public void gotoStudyRecordActivity(Context context, int tab) {
        StudyRecordActivity.Companion.startActvity(context, tab);
    }

    @Override
    public void gotoGroupRecommendActivity(Context context, long programmeId) {
        GroupRecommendActivity.Companion.start(context, programmeId);
    }

    @Override
    public void gotoArticleContent(Context context, long articleId) {
        // The URL is the configured m_ralnotor_url value followed directly by art/ and the id, so
        // id 42 gives that base plus art/42; no separator is added, so the base must end with a
        // slash. The page opens with an empty title.
        String h5Url = AppConfigContext.getInstance().getConfigValue("m_ralnotor_url") + "art/" + articleId;
        CCBrowserSDK.getInstance().startWebActivity(context, "", h5Url);
    }

    @Override
    public void gotoArticleContentForSquare(Context context, long articleId, String squareIds) {
        // squareIds is appended unchanged after a question mark, so it must already be a query
        // string: with articleId 42 the tail becomes art/42? followed by squareIds.
        String h5Url = AppConfigContext.getInstance().getConfigValue("m_ralnotor_url") + "art/" + articleId + "?" + squareIds;
        CCBrowserSDK.getInstance().startWebActivity(context, "", h5Url);
    }
}
