package com.quavivik.framework.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.quavivik.common.preference.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RunTimeManagerTest {

    static class SampleRunTime extends BaseRunTime {
        final List<String> calls = new ArrayList<String>();

        @Override
        protected void onLoad(Application application) {
            calls.add("load " + (application != null));
        }

        @Override
        protected void onUnload() {
            calls.add("unload " + (getApplication() != null));
        }
    }

    @Test
    public void loadedRunTimesGetTheApplicationAndLoseItOnUnload() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager manager = RunTimeManager.instance().setApplication(app);
        SampleRunTime runTime = new SampleRunTime();

        manager.load(SampleRunTime.class, runTime);
        assertSame(app, runTime.getApplication());
        manager.unload(SampleRunTime.class);
        manager.unload(SampleRunTime.class);

        assertNull(runTime.getContext());
        assertEquals("[load true, unload true]", runTime.calls.toString());
    }

    @Test
    public void userAndTokenAreKeptInThePreferences() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager manager = RunTimeManager.instance().setApplication(app);
        manager.setUserId(1001L);
        manager.setToken("token-1");

        assertEquals(1001L, PreferenceHelper.instance(app).getLong("pref_user_id", 0));
        assertEquals("token-1", PreferenceHelper.instance(app).getString("pref_access_token", null));
    }
}
