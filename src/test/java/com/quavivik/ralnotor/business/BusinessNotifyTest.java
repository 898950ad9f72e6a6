package com.quavivik.ralnotor.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quavivik.ralnotor.business.logic.impl.TGroupMediaLifecycleProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.UINotifyProxyForVideoImpl;
import com.quavivik.ralnotor.business.logic.impl.UINotifyProxyForWidgetImpl;
import com.quavivik.ralnotor.business.logic.impl.UINotifyProxyImplForLiveTool;
import com.quavivik.ralnotor.business.logic.object.MediaInfo;
import com.quavivik.ralnotor.business.logic.object.TGroupMediaLifecycleStatusVo;
import com.quavivik.ralnotor.business.newwidget.NewWidgetTimerStartVo;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/** The business layer's notifications reach the pages that observe them, each on its own observable. */
public class BusinessNotifyTest {

    private static class Recorder implements Observer {
        final List<Object> received = new ArrayList<>();
        final List<Integer> kinds = new ArrayList<>();

        @Override
        public void update(Observable o, Object arg) {
            received.add(arg);
            kinds.add(((CommonChangeObservable) o).getType());
        }
    }

    @Test
    public void theLiveMediaLifecycleReachesItsObserversInOrder() {
        TGroupMediaLifecycleProxyImpl proxy = TGroupMediaLifecycleProxyImpl.getInstance();
        Recorder page = new Recorder();
        proxy.getGroupMediaLifecycleChangeObservable().addObserver(page);
        try {
            MediaInfo info = new MediaInfo();
            proxy.notifyMediaInited();
            proxy.notifyMediaChannelEntered(7, info);
            proxy.notifyMediaLeaveChannel();

            assertEquals(3, page.received.size());
            assertEquals(TGroupMediaLifecycleStatusVo.GroupMediaLifecycleStatus_INIT,
                    ((TGroupMediaLifecycleStatusVo) page.received.get(0)).getStatus());
            assertSame(info, ((TGroupMediaLifecycleStatusVo) page.received.get(1)).getInfo());
            assertEquals(TGroupMediaLifecycleStatusVo.GroupMediaLifecycleStatus_LeaveChannel,
                    ((TGroupMediaLifecycleStatusVo) page.received.get(2)).getStatus());
            assertEquals(CommonObservableTypeConstant.GROUP_MEDIA_LIFECYCLE_CHANGE, (int) page.kinds.get(0));
        } finally {
            proxy.getGroupMediaLifecycleChangeObservable().deleteObserver(page);
        }
    }

    @Test
    public void aLiveToolEventGoesOnlyToTheObserversOfItsKind() {
        UINotifyProxyImplForLiveTool proxy = UINotifyProxyImplForLiveTool.INSTANCE;
        Recorder timerPage = new Recorder();
        Recorder closePage = new Recorder();
        proxy.getLiveToolTimerStartObservable().addObserver(timerPage);
        proxy.getLiveToolTimerCloseObservable().addObserver(closePage);
        try {
            NewWidgetTimerStartVo timer = new NewWidgetTimerStartVo();
            proxy.notifyLiveToolTimerStart(timer);

            assertEquals(1, timerPage.received.size());
            assertSame(timer, timerPage.received.get(0));
            assertTrue(closePage.received.isEmpty());

            proxy.notifyLiveToolTimerClose(12L);
            assertEquals(12L, closePage.received.get(0));
            assertTrue(closePage.kinds.get(0) != timerPage.kinds.get(0));
        } finally {
            proxy.getLiveToolTimerStartObservable().deleteObserver(timerPage);
            proxy.getLiveToolTimerCloseObservable().deleteObserver(closePage);
        }
    }

    @Test
    public void anOldSpeakListThatLeavesLateDoesNotSilenceTheNewOne() {
        UINotifyProxyForVideoImpl proxy = UINotifyProxyForVideoImpl.getInstance();
        List<Object> oldList = new ArrayList<>();
        List<Object> newList = new ArrayList<>();
        NotifyCallBack<String> oldPage = oldList::add;
        NotifyCallBack<String> newPage = newList::add;
        // the live room's speak list opens again before the old one is gone
        proxy.addUINotify(4, oldPage);
        proxy.addUINotify(4, newPage);
        proxy.removeUINotify(4, oldPage);
        try {
            proxy.notify(4, "{\"speakers\":[7]}");

            assertEquals(1, newList.size());
            assertTrue(oldList.isEmpty());
        } finally {
            proxy.removeUINotify(4, newPage);
        }
    }

    @Test
    public void anOldWidgetPageThatLeavesLateDoesNotSilenceTheNewOne() {
        UINotifyProxyForWidgetImpl proxy = UINotifyProxyForWidgetImpl.getInstance();
        List<Object> oldList = new ArrayList<>();
        List<Object> newList = new ArrayList<>();
        NotifyCallBack<Object> oldPage = oldList::add;
        NotifyCallBack<Object> newPage = newList::add;
        // the live room's widget listener registers again before the old one is gone
        proxy.addUINotify(2, oldPage);
        proxy.addUINotify(2, newPage);
        proxy.removeUINotify(2, oldPage);
        try {
            proxy.notify(2, "widget end");

            assertEquals(1, newList.size());
            assertTrue(oldList.isEmpty());
        } finally {
            proxy.removeUINotify(2, newPage);
        }
    }
}
