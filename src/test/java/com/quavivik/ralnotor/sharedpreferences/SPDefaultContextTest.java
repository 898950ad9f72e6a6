package com.quavivik.ralnotor.sharedpreferences;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SPDefaultContextTest {

    @Test
    public void aGuestsJustDownloadedLessonsStayMarkedPerLessonAfterLogin() {
        SPDefaultContext sp = SPDefaultContext.getInstance();
        sp.init(RuntimeEnvironment.getApplication());
        sp.setLessonJustDownload(0, 42, true);
        sp.setLessonJustDownload(0, 43, true);

        sp.changeLessonJustDownloadForLoginUser(5);

        assertTrue(sp.isLessonJustDownload(5, 42));
        assertTrue(sp.isLessonJustDownload(5, 43));
    }
}
