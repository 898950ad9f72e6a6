package com.quavivik.ralnotor.module.emotion.mmp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quavivik.doraemon.logic.HJKitConfigResourceHandler;
import com.quavivik.doraemon.logic.HJKitResourceType;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.framework.app.RunTimeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The chat emoticons' switch for the bilingual group, read from the app's downloaded config (kept
 * as the offline package SDK keeps a config it downloads): on only where the config says so.
 */
@RunWith(RobolectricTestRunner.class)
public class CCChatEmoticonMMPConfigTest {

    private static void download(Application app, String content) {
        new HJKitConfigResourceHandler().onHandleResource(app,
                new HJKitResource("chat_emoticon_config.json", HJKitResourceType.CONFIG), content);
    }

    @Test
    public void theBilingualGroupFollowsTheDownloadedConfig() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);

        // nothing downloaded, no default: off
        assertFalse(new CCChatEmoticonMMPConfig().isBilingualGroupEnable(app));

        download(app, "{\"config\":{\"chat_emoticon_config\":{\"bilingual_group_enable\":true}}}");
        assertTrue(new CCChatEmoticonMMPConfig().isBilingualGroupEnable(app));

        // a config that does not name the switch: off
        download(app, "{\"config\":{\"chat_emoticon_config\":{\"other\":true}}}");
        assertFalse(new CCChatEmoticonMMPConfig().isBilingualGroupEnable(app));
    }
}
