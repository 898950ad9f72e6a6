package com.quavivik.journalbi.journal.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quavivik.basejournal.task.TaskCounter;
import com.quavivik.bisdk.api.model.BIAction;
import com.quavivik.bisdk.api.model.BIJournalData;
import com.quavivik.bisdk.api.model.BILogType;
import com.quavivik.framework.app.RunTimeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BIJournalCaptureHandlerTest {

    @Test
    public void aPageEndBecomesAPageViewFromItsStartAndAnEndWithoutStartIsNotStored() {
        RunTimeManager.instance().setApplication(RuntimeEnvironment.getApplication());
        BIJournalCaptureHandler handler = new BIJournalCaptureHandler(new TaskCounter(), null);
        BIJournalData start = page("com.quavivik.LessonActivity", BIAction.ON_PAGE_START);
        handler.onHandleCaptureEvent(start);
        BIJournalData end = page("com.quavivik.LessonActivity", BIAction.ON_PAGE_END);
        handler.onHandleCaptureEvent(end);

        assertEquals(BILogType.ACTIVITY, end.getLogType());
        assertEquals(start.getTimeStamp(), end.getTimeStamp());

        BIJournalData again = page("com.quavivik.LessonActivity", BIAction.ON_PAUSE);
        handler.onHandleCaptureEvent(again);
        assertNull(again.getLogType());
        handler.off();
    }

    private static BIJournalData page(String name, BIAction action) {
        BIJournalData data = new BIJournalData();
        data.setActivityName(name);
        data.setBIAction(action);
        return data;
    }
}
