package com.quavivik.ralnotor.live;

import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.quavivik.ralnotor.live.flow.FlowPresenter;
import com.quavivik.ralnotor.live.flow.FlowStatus;
import com.quavivik.ralnotor.live.flow.model.FlowModel;
import com.quavivik.ralnotor.live.flow.view.FlowLiveLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The small window that keeps a group's live over the app: it shows the live mark while the live
 * plays and the pause mark when it pauses.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFlowWindowTest {

    @Test
    public void theWindowFollowsTheLivesStatus() {
        Context context = RuntimeEnvironment.getApplication();
        FlowLiveLayout window = new FlowLiveLayout(context);
        FlowPresenter presenter = new FlowPresenter(window);
        FlowModel model = new FlowModel();
        model.setGroupId(77L);
        model.setStatus(FlowStatus.LIVE);

        presenter.createFlow(context, model);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View live = window.findViewById(R.id.text_live_flow_status_live);
        View pause = window.findViewById(R.id.image_live_flow_status_pause);
        assertEquals(View.VISIBLE, live.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());

        FlowModel paused = new FlowModel();
        paused.setGroupId(77L);
        paused.setStatus(FlowStatus.PAUSE);
        presenter.updateFlow(paused);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, live.getVisibility());
        assertEquals(View.VISIBLE, pause.getVisibility());
        // the pause mark shows its picture, with a size
        assertNotNull(((ImageView) pause).getDrawable());
        shownWithASize(pause);

        presenter.destroyFlow();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
