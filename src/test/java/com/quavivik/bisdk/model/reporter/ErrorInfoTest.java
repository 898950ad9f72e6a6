package com.quavivik.bisdk.model.reporter;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorInfoTest {

    @Test
    public void anErrorRecordWithAStackTraceIsJsonThatGivesTheStackTraceBack() throws Exception {
        String stackTrace = Log.getStackTraceString(new IllegalStateException("no \"lesson\" id"));
        ErrorInfo info = new ErrorInfo(new CommonInfo());
        info.setStacktrace(stackTrace);
        info.setActivity("MainActivity");
        info.setUsedAlais(false);

        JSONObject record = new JSONObject(info.toString());
        assertEquals(stackTrace, record.getString("stacktrace"));
        assertEquals("MainActivity", record.getString("activity"));
    }
}
