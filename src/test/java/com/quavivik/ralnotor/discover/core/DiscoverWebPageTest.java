package com.quavivik.ralnotor.discover.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer;
import com.quavivik.ralnotor.discover.R;
import com.quavivik.ralnotor.discover.core.trend.fragment.WebContainerFragment;
import com.quavivik.ralnotor.discover.core.common.service.IDiscoverOpenService;
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl;
import com.quavivik.ralnotor.module.discover.impl.DiscoverOpenServiceImpl;
import com.quavivik.ralnotor.module.live.CCBrowserApiImpl;
import com.quavivik.ralnotor.widget.LoadingStatusLayout;
import com.quavivik.tracetsdk.TracetSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * A web page of the discover tab's pager (WebContainerFragment), as the pager adds it: once shown it
 * puts the module's web fragment into its container, the content of its status layout.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverWebPageTest {

    /** The account SDK's delegates as the program set them, put back after the test. */
    private static final String[] INJECTED = {"hostInfoDelegate", "accountDelegate", "accountEventProcessor", "reconnectStrategy"};
    private final Object[] injected = new Object[INJECTED.length];

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < INJECTED.length; i++) {
            injected[i] = field(INJECTED[i]).get(CCAccountSDK.getInstance());
        }
        RunTimeManager.instance().init(RuntimeEnvironment.getApplication());
        TracetSDK.init(RuntimeEnvironment.getApplication());
        // the host's account as the engine hands it in: a guest; the browser as the app's start
        // injects it
        CCAccountSDK.getInstance().inject(null, new OnCCAccountDelegate() {
            @Override
            public String getAccessToken() {
                return "";
            }

            @Override
            public String getRefreshToken() {
                return "";
            }

            @Override
            public int getTokenType() {
                return NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value();
            }

            @Override
            public boolean enableAnonymous() {
                return true;
            }
        }, null, null);
        CCBrowserHammer.getInstance().inject(new CCBrowserApiImpl());
        // the discover module's open service, as the module's start registers it
        ServiceManagerImpl.INSTANCE.register(IDiscoverOpenService.class, new DiscoverOpenServiceImpl());
    }

    @After
    public void tearDown() throws Exception {
        for (int i = 0; i < INJECTED.length; i++) {
            field(INJECTED[i]).set(CCAccountSDK.getInstance(), injected[i]);
        }
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = CCAccountSDK.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void aWebPageShowsItsContentOnceVisible() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebContainerFragment page = WebContainerFragment.Companion.newInstance("http://127.0.0.1:9/page", 1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(page.getWebAvailable());
        LoadingStatusLayout status = page.getView().findViewById(R.id.loading_status_layout);
        // the web page's container is the status layout's content, the one child shown
        assertEquals(View.VISIBLE, status.findViewById(R.id.fragment_web).getVisibility());
        for (int i = 0; i < status.getChildCount() - 1; i++) {
            assertEquals(View.GONE, status.getChildAt(i).getVisibility());
        }
    }
}
