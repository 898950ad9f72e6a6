package com.quavivik.ralnotor.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCCourseRouter;
import com.quavivik.ralnotor.course.scheme.CourseSchemeDelegate;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A course link (the app's scheme, path course_detail) opens the course's detail page through the
 * course router; a link whose course id is not a number is refused with a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseLinkTest {

    private final List<String> opened = new ArrayList<>();

    @After
    public void unregister() {
        CCSchemeSDK.getInstance().unregisterSchemeDelegate(CourseSchemeDelegate.class);
        BridgeServiceManager.getInstance().unregister(CCCourseRouter.class);
    }

    @Test
    public void aCourseLinkOpensTheCoursesDetailPage() {
        Context context = RuntimeEnvironment.getApplication();
        CCSchemeSDK.getInstance().registerSchemeDelegate(new CourseSchemeDelegate());
        BridgeServiceManager.getInstance().register(CCCourseRouter.class, new RecordingRouter());

        String link = CCSchemeSDK.getInstance().generateScheme("course_detail", Collections.singletonMap("courseId", "123/"));
        assertTrue(CCSchemeSDK.getInstance().processLink(context, link));
        assertEquals(Collections.singletonList("detail 123"), opened);

        String bad = CCSchemeSDK.getInstance().generateScheme("course_detail", Collections.singletonMap("courseId", "abc"));
        assertFalse(CCSchemeSDK.getInstance().processLink(context, bad));
        assertEquals(1, opened.size());
        assertEquals(context.getString(com.quavivik.ralnotor.R.string.scheme_parameter_lost), ShadowToast.getTextOfLatestToast());
    }

    /** The course pages' router as the course module registers it, recording what it opens. */
    private class RecordingRouter implements CCCourseRouter {
        @Override
        public void gotoCourseDetailActivity(Context context, long courseId) {
            opened.add("detail " + courseId);
        }

        @Override
        public void gotoCourseDetailActivity(Context context, long courseId, long squareId) {
            opened.add("detail " + courseId + " square " + squareId);
        }

        @Override
        public void gotoCourseDetailActivity(Context context, long courseId, int source) {
            opened.add("detail " + courseId + " source " + source);
        }

        @Override
        public void gotoCourseStudyActivity(Context context, long courseId) {
            opened.add("study " + courseId);
        }
    }
}
