package com.quavivik.ralnotor;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.ralnotor.activity.MainApplication;
import com.quavivik.social.sdk.SocialSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The start goes from the launcher to the main screen, on the program's own application.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication.class)
public class StartReachesIndexTest {

    @Test
    public void theLauncherGoesOnToTheMainScreen() throws Exception {
        List<String> screens = ProgramStart.run(new File("target/start-test"));
        assertEquals(ProgramStart.LAUNCHER, screens.get(0));
        assertEquals(ProgramStart.MAIN_SCREEN, screens.get(screens.size() - 1));
        // WeChat's set-up on the way reads the manifest's settings: the pay SDK's key, sign-in's scope and secret
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("YOUR_WEIXIN_KEY", PreferenceHelper.instance(app).getString("wx_app_key", ""));
        assertEquals("YOUR_WEIXIN_SCOPE", SocialSDK.getWeixinScope(app));
        assertEquals("YOUR_WEIXIN_SECRET", SocialSDK.getWeixinSecret(app));
    }
}
