package com.quavivik.ocs;

import static org.junit.Assert.assertEquals;

import com.mitalia.makerx.ocs.decrypt.OCSDecrypter;
import com.quavivik.OCSRunTime;
import com.quavivik.framework.env.HJEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Line switching: when the courseware server can't be reached the player moves to the next host of
 * the list (the last one wraps to the first), and the host it moved to is the one the next start
 * uses; with switching off a URL stays as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class OCSHostManageTest {

    private static final String[] HOSTS = OCSHostManage.COURSEWARE_API_HOSTS;

    @Before
    public void setUp() {
        OCSRunTime.instance().init(RuntimeEnvironment.getApplication(), HJEnvironment.ENV_RELEASE);
    }

    @Test
    public void aSwitchedCoursewareHostIsKeptForTheNextStart() {
        OCSRunTime.instance().setOpenSwitchLine(true);
        OCSHostManage hosts = OCSHostManage.getInstance();

        assertEquals(HOSTS[2], hosts.switchCoursewareApiHost(HOSTS[1] + "/v5.5/courseware_contents/12"));
        assertEquals(HOSTS[0], hosts.switchCoursewareApiHost(HOSTS[2] + "/v5.5/courseware_contents/12"));
        assertEquals(HOSTS[1], hosts.switchHost(HOSTS[0] + "/v5.5/courseware_contents/12"));

        // the next start reads the host it moved to, and the courseware loader asks it
        hosts.init();
        assertEquals(HOSTS[1], hosts.getNowHost(OCSHostManage.parseHost(HOSTS[0] + "/any")));
        assertEquals(HOSTS[1], OCSDecrypter.getInstance().getHost());
    }

    @Test
    public void withSwitchingOffAUrlStays() {
        OCSRunTime.instance().setOpenSwitchLine(false);
        String url = HOSTS[1] + "/v5.5/courseware_contents/12";

        assertEquals(url, OCSHostManage.getInstance().switchHost(url));
        assertEquals(url, OCSHostManage.getInstance().getNowHost(url));
    }
}
