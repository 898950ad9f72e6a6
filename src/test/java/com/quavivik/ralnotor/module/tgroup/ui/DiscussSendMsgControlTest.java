package com.quavivik.ralnotor.module.tgroup.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.ralnotor.widget.DiscussSendMsgView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A discussion's send bar, as DiscussFragment makes it: while the discussion does not let its
 * members send text, the mute bar covers the input box.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussSendMsgControlTest {

    @Test
    public void theMuteBarCoversTheInputWhileTextIsForbidden() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        page.setContentView(new FrameLayout(page));
        SPDefaultContext.getInstance().init(page.getApplication());
        DiscussSendMsgView bar = new DiscussSendMsgView(page);
        DiscussSendMsgControl control = new DiscussSendMsgControl(page, bar);
        control.initView();

        control.updateSendMsgPower(false, true, true);

        assertEquals(View.VISIBLE, bar.getMuteView().getVisibility());
    }
}
