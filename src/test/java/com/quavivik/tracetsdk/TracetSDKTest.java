package com.quavivik.tracetsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.quavivik.tracetsdk.oaid.OAIDManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TracetSDKTest {

    @Test
    public void withoutAnOaidServiceTheTracetNumberComesFromTheDeviceAndStays() {
        Application app = RuntimeEnvironment.getApplication();
        OAIDManager.getInstance().init(app, "com.quavivik.ralnotor.cert.pem");
        assertEquals(1, OAIDManager.getInstance().getOAIDResult().getStatus());

        String tracetNo = TracetSDK.getTracetNoBaseOAID(app);
        assertFalse(tracetNo.isEmpty());
        assertEquals(tracetNo, TracetSDK.getTracetNoBaseOAID(app));
        assertEquals(tracetNo, TracetSDK.getTraceDecryptedBaseOAID(TracetSDK.getTracetEncryptedBaseOAID(app)));
    }
}
