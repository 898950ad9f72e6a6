/*
 * Test screen that shows the activity_test_page layout, dumps a BaseXMLItem passed in the "xml"
 * serializable extra, and keeps its ViewPager in a field. Its onCreate is routed through
 * PermissionAspect's around advice. The static initializer builds a static join-point description
 * of onCreate, and onCreate packs the activity, bundle and join point into an AroundClosure for
 * the advice. The actual creation steps live in onCreate_aroundBody0, which onCreate never calls
 * directly.
 */
package com.quavivik.ocs.player.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.hjplayer.R;
import com.quavivik.aoplib.PermissionAspect;

import common.utils.xml.BaseXMLItem;

import o.AroundClosure;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class TestPageActivity extends Activity {
    private static /* synthetic */ JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        // The static part must exist before any onCreate builds a join point from it.
        ajc$preClinit();
    }

    ViewPager pager = null;

    private static /* synthetic */ void ajc$preClinit() {
        Factory factory = new Factory("TestPageActivity.java", TestPageActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.quavivik.ocs.player.android.TestPageActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 17);
    }

    /**
     * Lets the body reach Activity.onCreate from outside the onCreate override.
     */
    private /* synthetic */ void org_aspectj_android_support_v4_app_Activity_super_onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * The superclass runs first and the layout is set before findViewById needs it; a missing
     * intent or extra just skips the dump.
     */
    public static final /* synthetic */ void onCreate_aroundBody0(TestPageActivity ajc$this, Bundle savedInstanceState, JoinPoint joinPoint) {
        ajc$this.org_aspectj_android_support_v4_app_Activity_super_onCreate(savedInstanceState);
        ajc$this.setContentView(R.layout.activity_test_page);
        Intent intent = ajc$this.getIntent();
        if (intent != null) {
            BaseXMLItem xmlItem = (BaseXMLItem) intent.getSerializableExtra("xml");
            if (xmlItem != null) {
                xmlItem.dump();
            }
        }
        ajc$this.pager = (ViewPager) ajc$this.findViewById(R.id.viewpager);
    }

    protected void onCreate(Bundle savedInstanceState) {
        try {
            // A fresh join point per call carries this activity and the bundle to the advice.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, (Object) this, savedInstanceState);
            PermissionAspect aspectOf = PermissionAspect.aspectOf();
            aspectOf.adviceOnActivityCreate(new AroundClosure(new Object[]{this, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The throw keyword in front of the call only satisfies Java's reachability rules; the
            // call itself rethrows the original throwable, so checked exceptions from the advice
            // leave onCreate unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the inflated test_page menu.
        getMenuInflater().inflate(R.menu.test_page, menu);
        return true;
    }

    // 不经检查地重新抛出异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
