package com.quavivik.ralnotor.business.logic.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.logic.TGroupProxy;
import com.quavivik.ralnotor.business.logic.UINotifyProxyForTGroup;
import com.quavivik.ralnotor.business.logic.object.TGroupStopLiveNotifyInfo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import raltedor.pb.tgroup.operationflow.RalteDorTGroupOperationFlow;

/**
 * The live room's pushed start and stop of a live class reach the open pages of that group, as
 * ProxyFactory's group proxy hands them to the group notifications; the pages of another group
 * hear nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TGroupProxyImplTest {

    @Test
    public void aLiveClassStartAndStopReachThePagesOfItsGroup() throws Exception {
        UINotifyProxyForTGroup pages = ProxyFactory.getInstance().getUINotifyProxyForTGroup();
        AtomicReference<Long> started = new AtomicReference<>();
        AtomicReference<TGroupStopLiveNotifyInfo> stopped = new AtomicReference<>();
        AtomicReference<Long> otherGroup = new AtomicReference<>();
        NotifyCallBack<Long> startPage = started::set;
        NotifyCallBack<TGroupStopLiveNotifyInfo> stopPage = stopped::set;
        NotifyCallBack<Long> otherPage = otherGroup::set;
        pages.registerGroupStartLiveNotify(42, startPage);
        pages.registerGroupStopLiveNotify(42, stopPage);
        pages.registerGroupStartLiveNotify(43, otherPage);
        try {
            TGroupProxy proxy = ProxyFactory.getInstance().getTGroupProxy();
            // The pages' subscriptions are attached on the work threads, so the notices are pushed
            // again until they arrive on the main thread.
            for (int i = 0; i < 200 && (started.get() == null || stopped.get() == null); i++) {
                proxy.notifyGroupStartLive(42, RalteDorTGroupOperationFlow.TGroupStartLiveNotify.getDefaultInstance());
                proxy.notifyGroupStopLive(42, RalteDorTGroupOperationFlow.TGroupStopLiveNotify.getDefaultInstance());
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }

            assertEquals(Long.valueOf(42), started.get());
            assertEquals(42, stopped.get().getGroupId());
            assertNull(otherGroup.get());
        } finally {
            pages.unregisterGroupStartLiveNotify(startPage);
            pages.unregisterGroupStopLiveNotify(42, stopPage);
            pages.unregisterGroupStartLiveNotify(otherPage);
        }
    }
}
