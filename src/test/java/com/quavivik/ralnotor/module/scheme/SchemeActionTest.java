package com.quavivik.ralnotor.module.scheme;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.scheme.SchemeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app link's path picks the callback's action, with the query's values; a link that lacks
 * them says so and starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeActionTest {

    private final List<String> actions = new ArrayList<>();

    private SchemeAction action() {
        SchemeAction.SchemeActionCallback callback = (SchemeAction.SchemeActionCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{SchemeAction.SchemeActionCallback.class},
                (proxy, method, args) -> {
                    actions.add(method.getName() + Arrays.toString(args));
                    return null;
                });
        return new SchemeAction(callback);
    }

    @Test
    public void linkPathOpensItsTargetAndAnIncompleteLinkOpensNothing() {
        SystemContext.getInstance().initContext(RuntimeEnvironment.getApplication());
        action().gotoTarget(Uri.parse(SchemeConfig.RALNOTOR_SCHEME_PREFIX + "/action?scheme="
                + Uri.encode(SchemeConfig.RALNOTOR_SCHEME_PREFIX + "/room?id=42")), null);
        action().gotoTarget(Uri.parse("https://www.example.com/page"), "https://www.example.com/page");
        action().gotoTarget(Uri.parse(SchemeConfig.RALNOTOR_SCHEME_PREFIX + "/browser"), null);

        assertEquals("[roomAction[42], webViewAction[, https://www.example.com/page]]", actions.toString());
        assertEquals("The link is incomplete", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCallFollowerLinkPassesAUserIdBeyondTheIntRange() {
        SystemContext.getInstance().initContext(RuntimeEnvironment.getApplication());
        action().gotoTarget(Uri.parse(SchemeConfig.RALNOTOR_SCHEME_PREFIX + "/call_follower?userid=3000000000&groupid=7"), null);

        assertEquals("[callFollowerAction[3000000000, 7]]", actions.toString());
    }
}
