package com.quavivik.lamar.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.quavivik.lamar.core.module.LamarPackage;
import com.quavivik.lamar.core.module.NavigatorModule;
import com.quavivik.lamar.core.module.storage.StorageModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * A Lamar screen as the app opens it: the bundle registered at start is preloaded, the screen
 * hosts that JS instance with the screen's module, and the page's native module calls (storage,
 * close) reach their modules.
 */
@RunWith(RobolectricTestRunner.class)
public class LamarScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static class Processor extends LamarPackage.Processor {
        @Override
        public List<Class<? extends JavaScriptModule>> lamarJSModules() {
            return Collections.emptyList();
        }

        @Override
        public List<NativeModule> lamarNativeModules(ReactApplicationContext reactContext) {
            return Collections.emptyList();
        }

        @Override
        public List<ViewManager> lamarViewManagers(ReactApplicationContext reactContext) {
            return Collections.emptyList();
        }
    }

    private LamarActivity open(Activity from, LamarConfigure configure) {
        LamarSDK.getInstance().startLamarActivity(from, configure);
        return Robolectric.buildActivity(LamarActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aRegisteredBundleOpensWithItsModulesAndAnswersThePage() {
        Bundle options = new Bundle();
        options.putString("userId", "42");
        Processor processor = new Processor();
        LamarConfigure configure = new LamarConfigure.Builder().setBundleName("homepage")
                .setModuleName("Homepage").setOption(options).setProcessor(processor).build();
        LamarSDK.getInstance().registerLamar(app, configure);
        assertEquals("homepage", processor.getBundleName());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LamarActivity screen = open(from, configure);
        LamarView lamarView = (LamarView) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ReactRootView rootView = (ReactRootView) lamarView.getChildAt(0);
        assertEquals("Homepage", rootView.getJSModuleName());
        ReactInstanceManager instance = rootView.getReactInstanceManager();
        assertNotNull(instance);
        ReactContext context = instance.getCurrentReactContext();
        assertSame(screen, context.getCurrentActivity());

        StorageModule storage = context.getNativeModule(StorageModule.class);
        storage.put("draft", "{\"text\":\"hello\"}");
        final Object[] answer = new Object[1];
        storage.get("draft", new Promise() {
            @Override
            public void resolve(Object value) {
                answer[0] = value;
            }

            @Override
            public void reject(String code, String message) {
            }
        });
        assertEquals("{\"text\":\"hello\"}", answer[0]);

        LamarActivity second = open(from, configure);
        assertNotNull("the next screen gets the instance preloaded after the first",
                ((ReactRootView) ((LamarView) ((android.view.ViewGroup) second.findViewById(android.R.id.content))
                        .getChildAt(0)).getChildAt(0)).getReactInstanceManager());

        context.getNativeModule(NavigatorModule.class).close();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePagePuttingNullRemovesTheKeyAndGetAnswersNull() {
        LamarConfigure configure = new LamarConfigure.Builder().setBundleName("notes")
                .setModuleName("Notes").setProcessor(new Processor()).build();
        LamarSDK.getInstance().registerLamar(app, configure);
        LamarActivity screen = open(Robolectric.buildActivity(Activity.class).setup().get(), configure);
        ReactRootView rootView = (ReactRootView) ((LamarView) ((android.view.ViewGroup) screen
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        StorageModule storage = rootView.getReactInstanceManager().getCurrentReactContext().getNativeModule(StorageModule.class);

        storage.put("note", "{\"text\":\"hello\"}");
        storage.put("note", null);
        final Object[] answer = {"no answer"};
        storage.get("note", new Promise() {
            @Override
            public void resolve(Object value) {
                answer[0] = value;
            }

            @Override
            public void reject(String code, String message) {
                answer[0] = "rejected";
            }
        });
        assertEquals(null, answer[0]);
    }
}
