package com.quavivik.netdiagno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavivik.restvolley.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** A diagnosis of this machine's own address reports its steps and ends with the whole log. */
@RunWith(RobolectricTestRunner.class)
public class LDNetDiagnoServiceTest {

    @Test
    public void diagnosisLogsTheLookupAndFinishesWithTheWholeLog() throws Exception {
        final StringBuilder updates = new StringBuilder();
        final AtomicReference<String> finished = new AtomicReference<>();
        LDNetDiagnoService service = new LDNetDiagnoService(RuntimeEnvironment.getApplication(), "127.0.0.1",
                "app", "App", "1.0", "7", "dev", new LDNetDiagnoListener() {
            @Override
            public void OnNetDiagnoFinished(String log) {
                finished.set(log);
            }

            @Override
            public void OnNetDiagnoUpdated(String log) {
                updates.append(log);
            }
        });
        service.execute();
        TestServer.await(() -> finished.get() != null);

        assertTrue(finished.get().startsWith("Domain: 127.0.0.1\nApp: App (app) 1.0\nUser: 7\nDevice: dev\n"));
        assertTrue(finished.get().contains("DNS ("));
        assertTrue(finished.get().contains("TCP 127.0.0.1:80:"));
        assertEquals(finished.get(), updates.toString());
    }
}
