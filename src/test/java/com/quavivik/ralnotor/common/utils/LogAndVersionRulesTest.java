package com.quavivik.ralnotor.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogAndVersionRulesTest {

    @Test
    public void logLinesWithArgumentsAreFormattedOrGetThemAppended() {
        ShadowLog.clear();
        LogUtils.d("Download", "downloadFail:%s", "a.pdf");
        com.quavivik.ralnotor.utils.LogUtils.d("Media", "enter channel:42", " ip:10.0.0.1");

        assertEquals("downloadFail:a.pdf", ShadowLog.getLogsForTag("Download").get(0).msg);
        assertEquals("enter channel:42 ip:10.0.0.1", ShadowLog.getLogsForTag("Media").get(0).msg);
    }

    @Test
    public void aVersionNameGivesTheEnginesVersionCodeOrTheOneGiven() {
        assertEquals(71500, AppUtils.getLocalVersionCodeName("7.15.0", 1));
        assertEquals(10203, AppUtils.getLocalVersionCodeName("1.2.3", 1));
        assertEquals(99, AppUtils.getLocalVersionCodeName("7.15", 99));
        assertEquals(99, AppUtils.getLocalVersionCodeName("7.150.0", 99));
        assertEquals(99, AppUtils.getLocalVersionCodeName("7.x.0", 99));
        assertEquals(99, AppUtils.getLocalVersionCodeName(null, 99));
    }
}
