package com.quavivik.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * A downloaded package goes to the installer as a content URI of the app's FileProvider, which the
 * installer may read.
 */
@RunWith(RobolectricTestRunner.class)
public class UriUtilsTest {

    @Test
    public void aDownloadedPackageReachesTheInstallerThroughTheFileProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = new File(app.getExternalFilesDir(null), "update.apk");
        assertTrue(apk.createNewFile());

        AppUtils.installApp(app, apk.getPath());

        Intent install = shadowOf(app).getNextStartedActivity();
        Uri data = install.getData();
        assertEquals("content", data.getScheme());
        assertEquals("com.quavivik.ralnotor.fileProvider", data.getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(apk.getCanonicalPath(), new File(app.getExternalFilesDir(null), data.getLastPathSegment()).getCanonicalPath());
    }
}
