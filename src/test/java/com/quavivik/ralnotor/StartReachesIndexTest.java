package com.quavivik.ralnotor;

import static org.junit.Assert.assertEquals;

import com.quavivik.ralnotor.activity.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The start goes from the launcher to the main screen, on the program's own application.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication.class)
public class StartReachesIndexTest {

    @Test
    public void theLauncherGoesOnToTheMainScreen() throws Exception {
        List<String> screens = ProgramStart.run(new File("target/start-test"));
        assertEquals(ProgramStart.LAUNCHER, screens.get(0));
        assertEquals(ProgramStart.MAIN_SCREEN, screens.get(screens.size() - 1));
    }
}
