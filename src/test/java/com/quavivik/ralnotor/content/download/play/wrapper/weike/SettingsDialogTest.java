package com.quavivik.ralnotor.content.download.play.wrapper.weike;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.quavivik.OCSRunTime;
import com.quavivik.framework.env.HJEnvironment;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.djinni.LessonInfo;
import com.quavivik.ocs.player.djinni.MediaType;
import com.quavivik.ocs.player.djinni.XmlVersion;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ralnotor.content.ocsdownload.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The weike player's settings: the speed that the learner taps is the speed that the player takes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    @Test
    public void theOneAndAQuarterSpeedPlaysAtOneAndAQuarter() {
        Application app = RuntimeEnvironment.getApplication();
        OCSRunTime.instance().init(app, HJEnvironment.ENV_RELEASE);
        // a third-generation lesson with its sound, as the player holds it while it plays
        OCSItemEntity item = new OCSItemEntity();
        item.mLessonID = 22;
        item.mMediaPath = "lesson.mp3";
        OCSPlayerBusiness.instance().setOCSItemEntities(new ArrayList<>(Arrays.asList(item)));
        OCSPlayerBusiness.instance().setLessonInfo(new LessonInfo("3", "22", "Greetings", null, 100d, MediaType.OCS5,
                0, null, XmlVersion.THIRD, null, null, null, null, null, null, null, null, 0d, 0d, null));
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            SettingsDialog settings = new SettingsDialog(host);
            settings.show();
            settings.findViewById(R.id.rb_speed_125).performClick();

            assertEquals(1.25f, shadowOf(app).getNextStartedService().getFloatExtra("EXTRA_KEY", 0f), 0f);
        } finally {
            OCSPlayerBusiness.instance().setLessonInfo(null);
            OCSPlayerBusiness.instance().setOCSItemEntities(null);
        }
    }
}
