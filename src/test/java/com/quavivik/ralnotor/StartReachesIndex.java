package com.quavivik.ralnotor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The start goes from the launcher to the main screen. Surefire leaves this class out by its name
 * until the start classes are in the build; it then becomes StartReachesIndexTest (README, "Start").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartReachesIndex {

    @Test
    public void theLauncherGoesOnToTheMainScreen() throws Exception {
        List<String> screens = ProgramStart.run(new File("target/start-test"));
        assertEquals(ProgramStart.LAUNCHER, screens.get(0));
        assertEquals(ProgramStart.MAIN_SCREEN, screens.get(screens.size() - 1));
    }
}
