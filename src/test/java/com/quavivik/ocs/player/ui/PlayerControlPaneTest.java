package com.quavivik.ocs.player.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.quavivik.ocs.OCSPlayerUIConfig;
import com.quavivik.ocs.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The fourth-generation control pane: its play button asks for play or pause by the state the
 * activity last set, it shows the lesson's time and page, and its next-page button (when the
 * host's UI config shows it) asks the screen to turn the page at once.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerControlPaneTest {

    @Test
    public void thePlayButtonFollowsThePlayStateAndTheTimeIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        PlayerControlPane pane = new PlayerControlPane(activity, null, new PlayerControlPane.IControlClick() {
            @Override
            public void onClickPlay() {
                clicks.add("play");
            }

            @Override
            public void onClickPause() {
                clicks.add("pause");
            }
        }, null, null);

        View play = pane.findViewById(R.id.ocs_pane_play);
        play.performClick();
        pane.changeBtnPlayToPauseState();
        play.performClick();
        pane.changeBtnPlayToPlayState();
        play.performClick();
        assertEquals(List.of("play", "play", "pause"), clicks);

        pane.setSeekBarMax(3_725_000);
        pane.updateSeekBarTo(65_500);
        pane.refreshPagePanel(2, 9);
        assertEquals("1:02:05", ((TextView) pane.findViewById(R.id.ocs_pane_total_time)).getText().toString());
        assertEquals("01:05", ((TextView) pane.findViewById(R.id.ocs_pane_current_time)).getText().toString());
        assertEquals(65_500, pane.getCurrentSeekBarProgress());
        assertEquals("2/9", ((TextView) pane.findViewById(R.id.ocs_pane_page)).getText().toString());
        assertEquals(View.GONE, pane.findViewById(R.id.ocs_pane_next_page).getVisibility());
    }

    @Test
    public void theNextPageButtonTurnsThePageAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object[]> commands = new ArrayList<>();
        OCSPlayerUIConfig config = new OCSPlayerUIConfig() {
            @Override
            public boolean showNextButton() {
                return true;
            }
        };
        PlayerControlPane pane = new PlayerControlPane(activity, null, null,
                (groupID, args, params) -> commands.add(new Object[]{groupID, args}), config);

        View next = pane.findViewById(R.id.ocs_pane_next_page);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals(1, commands.size());
        assertEquals(1006, commands.get(0)[0]);
        assertArrayEquals(new int[]{0}, (int[]) commands.get(0)[1]);

        pane.togglePane();
        assertEquals(View.GONE, pane.getVisibility());
        pane.show();
        assertEquals(View.VISIBLE, pane.getVisibility());
    }
}
