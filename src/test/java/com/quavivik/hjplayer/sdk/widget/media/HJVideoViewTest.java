package com.quavivik.hjplayer.sdk.widget.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavivik.hjplayer.sdk.R;
import com.quavivik.hjplayer.sdk.services.MediaPlayerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The video view opens a URL, plays once prepared, and its media controller (the SDK's
 * hj_media_controller layout) pauses and plays it; handed to the background service, the player
 * outlives the view.
 */
@RunWith(RobolectricTestRunner.class)
public class HJVideoViewTest {

    private static final String URL = "http://127.0.0.1/lesson.mp4";

    static class Controller extends AbsMediaController {
        Controller(Context context) {
            super(context);
        }

        @Override
        protected int getControllerResId() {
            return R.layout.hj_media_controller;
        }

        @Override
        protected void initControllerView(View v) {
            mBtnPause = v.findViewById(R.id.pause);
            mProgress = v.findViewById(R.id.progress);
            mCurrentTime = v.findViewById(R.id.current);
            mDurationTime = v.findViewById(R.id.total);
            mBtnFullScreen = v.findViewById(R.id.fullscreen);
        }
    }

    private Activity mActivity;
    private HJVideoView mView;
    private Controller mController;
    private FrameLayout mParent;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mActivity, Uri.parse(URL), null),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        mParent = new FrameLayout(mActivity);
        mActivity.setContentView(mParent);
        mView = new HJVideoView(mActivity);
        mParent.addView(mView);
        mController = new Controller(mActivity);
        mView.setMediaController(mController);
    }

    @After
    public void tearDown() {
        MediaPlayerService.setMediaPlayer(null);
        ShadowMediaPlayer.resetStaticState();
    }

    @Test
    public void playsOncePreparedAndTheControllerPausesAndPlays() {
        final IMediaPlayer[] prepared = new IMediaPlayer[1];
        mView.setOnPreparedListener(mp -> prepared[0] = mp);
        mView.setVideoPath(null, URL, null, 0);
        mView.start();
        assertFalse("not before it is prepared", mView.isPlaying());

        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(prepared[0]);
        assertTrue(mView.isPlaying());
        assertEquals(60000, mView.getDuration());
        assertSame("the controller sits over the video in its parent", mParent, mController.getParent());

        View pause = mController.findViewById(R.id.pause);
        pause.performClick();
        assertFalse(mView.isPlaying());
        pause.performClick();
        assertTrue(mView.isPlaying());

        mView.seekTo(30000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("playing on from the seek", 30000, mView.getCurrentPosition(), 500);
    }

    @Test
    public void theControllersTimeRunsOnAfterPauseAndPlay() {
        mView.setVideoPath(null, URL, null, 0);
        mView.start();
        shadowOf(Looper.getMainLooper()).idle();
        View pause = mController.findViewById(R.id.pause);
        pause.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        pause.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));

        assertTrue(mView.isPlaying());
        assertEquals("00:02", ((TextView) mController.findViewById(R.id.current)).getText().toString());
    }

    @Test
    public void aSeekBeforePreparedIsDoneOncePrepared() {
        mView.setVideoPath(null, URL, null, 0);
        mView.seekTo(12000);
        mView.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mView.isPlaying());
        assertEquals("playing on from the seek", 12000, mView.getCurrentPosition(), 500);
    }

    @Test
    public void theBackgroundServiceKeepsThePlayerAfterTheViewIsReleased() {
        mView.config(new HJVideoView.HJVideoViewConfig().setEnableBackgroundPlay(true));
        mView.setVideoPath(null, URL, null, 0);
        mView.start();
        shadowOf(Looper.getMainLooper()).idle();

        mView.enterBackgroundEx();
        mView.release(true);
        IMediaPlayer player = MediaPlayerService.getMediaPlayer();
        assertNotNull(player);
        assertTrue(player.isPlaying());
        assertFalse("the view no longer owns it", mView.isPlaying());

        MediaPlayerService.setMediaPlayer(null);
        assertNull(MediaPlayerService.getMediaPlayer());
    }
}
