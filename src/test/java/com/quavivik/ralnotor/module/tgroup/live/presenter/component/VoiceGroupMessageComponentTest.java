package com.quavivik.ralnotor.module.tgroup.live.presenter.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.quavivik.ralnotor.business.logic.ChatProxy;
import com.quavivik.ralnotor.business.tgroup.live.model.VoiceResourceInfo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.presenter.Event;
import com.quavivik.ralnotor.presenter.IPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The class room's voice downloads, which the worker takes one at a time. */
@RunWith(RobolectricTestRunner.class)
public class VoiceGroupMessageComponentTest {

    @Test
    public void aDownloadWhoseRequestFailsAtOnceFreesTheWorkerForTheNextVoice() throws Exception {
        final List<Integer> events = new CopyOnWriteArrayList<>();
        final VoiceGroupMessageComponent component = new VoiceGroupMessageComponent();
        component.mPresenter = new IPresenter() {
            @Override
            public void register(Object owner) {
            }

            @Override
            public void unRegister(Object owner) {
            }

            @Override
            public void postEvent(Event event) {
                events.add(event.getCode());
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        };
        // as when offline: the parameter request fails before it returns
        component.proxy = (ChatProxy) Proxy.newProxyInstance(ChatProxy.class.getClassLoader(),
                new Class<?>[]{ChatProxy.class}, (proxy, method, args) -> {
                    if (method.getName().equals("requestTGroupDownloadParameter")) {
                        ((ProxyCallBack<?>) args[1]).onFailure(-1, "offline");
                    }
                    return null;
                });
        final VoiceResourceInfo voice = new VoiceResourceInfo();
        voice.key = "voice-1";
        Thread worker = new Thread(() -> component.processVoiceResource(voice));
        worker.setDaemon(true);
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        assertEquals(List.of(65553), events);
    }
}
