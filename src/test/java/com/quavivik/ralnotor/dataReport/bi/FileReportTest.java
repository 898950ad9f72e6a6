package com.quavivik.ralnotor.dataReport.bi;

import static org.junit.Assert.assertTrue;

import com.quavivik.bisdk.model.reporter.CommonInfo;
import com.quavivik.bisdk.model.reporter.CrashLogInfo;
import com.quavivik.framework.app.RunTimeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A crash log stays on the device until the server says it took it. */
@RunWith(RobolectricTestRunner.class)
public class FileReportTest {

    @Test
    public void aRefusedUploadKeepsTheCrashLog() throws Exception {
        RunTimeManager.instance().setApplication(RuntimeEnvironment.getApplication());
        File log = File.createTempFile("crash", ".log");
        CrashLogInfo info = new CrashLogInfo(new CommonInfo());
        info.setFile(log.getPath());

        new FileReport().onPostExecute(200, "{\"flag\":0}".getBytes("UTF-8"), info);

        assertTrue(log.exists());
    }
}
