package com.quavivik.trunk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.restvolley.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The trunk file (the user's lesson rights) is fetched from its server into the given file.
 */
@RunWith(RobolectricTestRunner.class)
public class InnerWorkerTest {

    @Test
    public void theTrunkFileIsDownloaded() throws Exception {
        RunTimeManager.instance().setApplication(RuntimeEnvironment.getApplication());
        byte[] trunk = {1, 2, 3, 4, 5};
        try (TestServer server = new TestServer().respond("/trunk", 200, "application/octet-stream", trunk)) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "user.trunk");
            InnerWorker worker = new InnerWorker(server.url("/trunk"), file.getPath());
            assertEquals(-1, worker.getResult());

            worker.run();

            assertEquals(200, worker.getResult());
            assertArrayEquals(trunk, Files.readAllBytes(file.toPath()));
        }
    }
}
