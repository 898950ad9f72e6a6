package com.quavivik.ralnotor.environment;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Without the app manager's provider on the phone the app runs against the release environment
 * and reads its built-in configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConfigContextTest {

    @Test
    public void withoutTheAppManagerTheReleaseDefaultsAreRead() {
        AppConfigContext config = AppConfigContext.getInstance();
        config.init(RuntimeEnvironment.getApplication());

        assertEquals(AppConfigContentProviderHelper.ENV_RELEASE, config.getEnvCode());
        assertEquals(AppConfigPairConstant.VALUE_LOGIN_IP,
                config.getConfigValue(AppConfigPairConstant.KEY_CONFIG_CT_SERVER, "none"));
        assertEquals("none", config.getConfigValue("no_such_key", "none"));
    }
}
