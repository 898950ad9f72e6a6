package com.quavivik.ralnotor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.quavivik.ralnotor.activity.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README, "Start"): runs the program with Robolectric as its Android host and
 * does the host's part only. Robolectric creates the application that the manifest names; this
 * launches the launcher activity as the home screen would, runs the main thread, launches each
 * activity that the program starts, and saves a picture of each screen under target/start/. Where
 * a screen waits for its user, it taps what a user taps to go on: agree to the privacy policy, try
 * the app as a guest, skip the interests. The other tests run on a plain Application
 * (robolectric.properties); this one asks for the program's own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = MainApplication.class)
public class ProgramStart {

    static final String APPLICATION = "com.quavivik.ralnotor.activity.MainApplication";
    static final String LAUNCHER = "com.quavivik.ralnotor.LoadingActivity";
    static final String MAIN_SCREEN = "com.quavivik.ralnotor.module.main.ui.IndexActivity";

    /** Ids of the controls a user taps to go on, in the windows of the program. */
    private static final String[] USER_TAPS = {"sureButton", "intro_trial", "text_skip"};

    /** Main-thread time the program gets to go on before the user taps (the splash lasts 4.2 s). */
    private static final Duration STEP = Duration.ofMillis(500);
    private static final int STEPS = 240;
    private static final int QUIET_STEPS_BEFORE_TAP = 12;

    @Test
    public void start() throws Exception {
        List<String> screens = run(new File("target/start"));
        System.out.println("ProgramStart: screens " + screens + ", pictures in target/start");
    }

    /**
     * Runs the program from its launcher until the main screen shows or it stops going on.
     *
     * @return the class names of the activities it showed, in order
     */
    static List<String> run(File pictures) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        if (!APPLICATION.equals(application.getClass().getName())) {
            throw new IllegalStateException("the application is " + application.getClass().getName()
                    + ", not " + APPLICATION + ": run this class with its @Config");
        }
        pictures.mkdirs();
        List<String> screens = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(application, LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityController<? extends Activity> front = launch(intent);
        screens.add(front.get().getClass().getName());
        picture(front.get(), pictures, screens.size());
        int quiet = 0;
        for (int step = 0; step < STEPS && !MAIN_SCREEN.equals(screens.get(screens.size() - 1)); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            Thread.sleep(20); // the program's own threads (network, executors) run in real time
            Intent next = shadowOf(application).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                if (front.get().isFinishing()) {
                    front.pause().stop().destroy();
                } else {
                    front.pause().stop();
                }
                front = launch(next);
                screens.add(front.get().getClass().getName());
                picture(front.get(), pictures, screens.size());
                quiet = 0;
            } else if (++quiet >= QUIET_STEPS_BEFORE_TAP && tapToGoOn(front.get(), pictures, screens.size())) {
                quiet = 0;
            }
        }
        return screens;
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Taps the first control of USER_TAPS shown in the front window (a dialog over the activity first). */
    private static boolean tapToGoOn(Activity activity, File pictures, int screen) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : activity.getWindow().getDecorView();
        for (String name : USER_TAPS) {
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            View control = id == 0 ? null : window.findViewById(id);
            if (control != null && control.isShown()) {
                save(window, new File(pictures, String.format("%02d-%s-%s.png", screen,
                        activity.getClass().getSimpleName(), name)));
                control.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return true;
            }
        }
        return false;
    }

    private static void picture(Activity activity, File pictures, int screen) throws Exception {
        save(activity.getWindow().getDecorView(),
                new File(pictures, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName())));
    }

    private static void save(View root, File file) throws Exception {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            DisplayMetrics metrics = root.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
