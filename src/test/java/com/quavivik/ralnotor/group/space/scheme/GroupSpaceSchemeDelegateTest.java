package com.quavivik.ralnotor.group.space.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter;
import com.quavivik.ralnotor.scheme.SchemeSpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The zone's links: a post or an assignment opens through the zone router with its id (slashes
 * dropped), an assignment of type 3 or 4 is left to others, and a link without its id opens
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSpaceSchemeDelegateTest {

    private final List<String> calls = new ArrayList<>();

    @After
    public void tearDown() {
        BridgeServiceManager.getInstance().unregister(CCGroupZoneRouter.class);
    }

    @Test
    public void zoneLinksOpenThroughTheZoneRouter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CCGroupZoneRouter router = (CCGroupZoneRouter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{CCGroupZoneRouter.class}, (proxy, method, args) -> {
                    List<Object> rest = args == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(args));
                    if (!rest.isEmpty() && rest.get(0) == activity) {
                        rest.remove(0);
                    }
                    calls.add(method.getName() + rest);
                    return null;
                });
        BridgeServiceManager.getInstance().register(CCGroupZoneRouter.class, router);
        GroupSpaceSchemeDelegate delegate = new GroupSpaceSchemeDelegate();

        assertTrue(handle(delegate, activity, "postDetail", "postDetail?postId=42/"));
        assertEquals(Arrays.asList("setSubmitAssignmentSource[space]", "gotoDetailActivity[42, -1]"), calls);

        calls.clear();
        assertTrue(handle(delegate, activity, "assignment", "assignment?postId=7"));
        assertEquals("gotoAssignmentPostDetailActivity[7]", calls.get(calls.size() - 1));

        calls.clear();
        assertFalse(handle(delegate, activity, "assignment", "assignment?postId=7&type=3"));
        assertFalse(handle(delegate, activity, "replyDetail", "replyDetail?postId=7"));
        assertEquals(Arrays.asList("setSubmitAssignmentSource[space]"), calls);

        // a type that is no number opens nothing and does not throw
        calls.clear();
        assertFalse(handle(delegate, activity, "assignment", "assignment?postId=7&type=abc"));
        assertFalse(handle(delegate, activity, "assignment_reply", "assignment_reply?postId=7&replyId=8&type=x"));
        assertTrue(calls.isEmpty());
    }

    private static boolean handle(GroupSpaceSchemeDelegate delegate, Activity activity, String path, String link) {
        for (SchemeSpec spec : delegate.getSchemeSpecList()) {
            if (spec.getPath().equals(path)) {
                return spec.getSchemeHandler().onHandleScheme(activity, Uri.parse("exampleapp://app.example/" + link), false);
            }
        }
        throw new AssertionError("no handler for " + path);
    }
}
