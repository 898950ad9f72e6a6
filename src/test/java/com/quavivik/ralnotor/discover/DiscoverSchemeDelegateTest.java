package com.quavivik.ralnotor.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCDiscoverRouter;
import com.quavivik.ralnotor.discover.core.ancient.ChannelActivity;
import com.quavivik.ralnotor.discover.core.trend.LastedReserveListActivity;
import com.quavivik.ralnotor.discover.core.trend.RankListActivity;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The discover links, with the discover router and scheme delegate registered as the discover
 * module's bridge registers them: a page link opens that page through the router, a reserve list
 * takes its floor from the link's params, and a link without its page or params opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverSchemeDelegateTest {

    private Activity activity;

    @Before
    public void setUp() {
        BridgeServiceManager.getInstance().register(CCDiscoverRouter.class, new DiscoverRouterImpl());
        CCSchemeSDK.getInstance().registerSchemeDelegate(new DiscoverSchemeDelegate());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        CCSchemeSDK.getInstance().unregisterSchemeDelegate(DiscoverSchemeDelegate.class);
        BridgeServiceManager.getInstance().unregister(CCDiscoverRouter.class);
    }

    private boolean open(String pathAndQuery) {
        return CCSchemeSDK.getInstance().processLink(activity, "hujiangcctalk://app-host.example/" + pathAndQuery);
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void pageLinksOpenTheirPages() {
        assertTrue(open("openDiscover?page=ranklist&params=%7B%7D"));
        assertEquals(RankListActivity.class.getName(), next().getComponent().getClassName());

        assertTrue(open("openDiscover?page=channel&params=%7B%22channelId%22%3A%225%22%7D"));
        Intent channel = next();
        assertEquals(ChannelActivity.class.getName(), channel.getComponent().getClassName());
        assertEquals("{\"channelId\":\"5\"}", channel.getStringExtra("params"));

        assertTrue(open("openDiscover?page=lastedreservelist&params=%7B%22floorId%22%3A%2212%22%7D"));
        Intent reserve = next();
        assertEquals(LastedReserveListActivity.class.getName(), reserve.getComponent().getClassName());
        assertEquals("12", reserve.getStringExtra("floorId"));
    }

    @Test
    public void linksWithoutWhatTheyNeedOpenNothing() {
        String lost = activity.getString(R.string.scheme_parameter_lost);

        assertFalse(open("openDiscover?page=ranklist"));
        assertEquals(lost, ShadowToast.getTextOfLatestToast());

        assertFalse(open("openDiscover?page=lastedreservelist&params=%7B%22other%22%3A%221%22%7D"));
        assertEquals(lost, ShadowToast.getTextOfLatestToast());

        // a page this version does not know: said so, and taken
        assertTrue(open("openDiscover?page=somewhere&params=%7B%7D"));
        assertEquals(activity.getString(R.string.discover_scheme_not_support), ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }
}
