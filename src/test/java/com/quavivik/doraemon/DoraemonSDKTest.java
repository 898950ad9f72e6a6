package com.quavivik.doraemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.quavivik.bisdk.LocalServer;
import com.quavivik.doraemon.logic.HJKitResourceType;
import com.quavivik.doraemon.model.HJKitConfigAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitHybridAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.framework.app.RunTimeManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DoraemonSDKTest {

    @Test
    public void aNewerOfflinePackageIsDownloadedUnpackedAndFoundByItsName() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        try (LocalServer server = new LocalServer(false)) {
            LocalServer.connectWifi(app);
            Bundle metaData = new Bundle();
            metaData.putString("DORAEMON_SERVER_URL", server.url());
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData = metaData;

            byte[] zip = zip(new String[] {"js/", "mmpconfig.json", "index.html", "js/app.js"},
                    new String[] {null, "{\"main\":\"index.html\",\"entries\":{\"login\":\"index.html#login\"}}",
                            "<h1>lesson 2</h1>", "var lesson = 2;"});
            server.answer("/lesson.zip", 200, zip);
            server.answer("/check_updates/hybrid", 200, ("{\"data\":[{\"name\":\"lesson\",\"version\":\"2\",\"download_url\":\""
                    + server.url() + "/lesson.zip\",\"hash\":\"" + md5(zip) + "\",\"force\":false}]}").getBytes("UTF-8"));

            DoraemonSDK.getInstance().registerResource(app, new HJKitResource("lesson", HJKitResourceType.HYBRID));
            final File unpacked = new File(app.getFilesDir(), "doraemon/hybrid/lesson/2/index.html");
            LocalServer.await(unpacked::exists);
            LocalServer.await(() -> !new File(app.getFilesDir(), "doraemon/hybrid/lesson.zip").exists());
            assertEquals("lesson=", server.requests.get(0).query);

            HJKitHybridAssembledResourceModel model = (HJKitHybridAssembledResourceModel) DoraemonSDK.getInstance()
                    .loadResource(app, new HJKitResource("lesson", HJKitResourceType.HYBRID));
            assertTrue(model.getMainPagePath().startsWith("data:/"));
            assertEquals(unpacked.getCanonicalFile(), new File(model.getMainPagePath().substring("data:/".length())).getCanonicalFile());
            assertEquals("index.html#login", model.getHJKitHybridPackageConfig().getEntries().get("login"));
            assertEquals("var lesson = 2;", new String(Files.readAllBytes(new File(model.getBaseLocalPath()
                    .substring("data:/".length()), "js/app.js").toPath()), "UTF-8"));
        }
    }

    @Test
    public void aConfigFileFromTheServerIsKeptAndReadByItsKeys() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        try (final LocalServer server = new LocalServer(false)) {
            LocalServer.connectWifi(app);
            Bundle metaData = new Bundle();
            metaData.putString("DORAEMON_SERVER_URL", server.url());
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData = metaData;
            server.answer("/check_updates/config", 200,
                    "{\"data\":{\"config\":{\"backup_domains\":{\"api\":\"backup.example\"}}}}".getBytes("UTF-8"));

            HJKitResource resource = new HJKitResource("backup_domains.json", HJKitResourceType.CONFIG);
            DoraemonSDK.getInstance().registerResource(app, resource);
            // Without a default in the assets, nothing loads until the server's config is kept.
            LocalServer.await(() -> DoraemonSDK.getInstance().loadResource(app, resource) != null);

            HJKitConfigAssembledResourceModel model = (HJKitConfigAssembledResourceModel) DoraemonSDK.getInstance()
                    .loadResource(app, resource);
            assertEquals("backup.example", new JSONObject(model.getConfig("backup_domains")).getString("api"));
            assertEquals("doraemon/config/backup_domains/backup_domains.json", model.getPath());
        }
    }

    private static byte[] zip(String[] names, String[] contents) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < names.length; i++) {
                zip.putNextEntry(new ZipEntry(names[i]));
                if (contents[i] != null) {
                    zip.write(contents[i].getBytes("UTF-8"));
                }
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
