package com.quavivik.ralnotor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the route tests share around their local server on 127.0.0.1: a JSON answer, a wait
 * that runs the main looper until the page shows what the server answered, the look-up of a
 * shown text, the checks that a shown view has room and where it stands, a finger's tap, a press
 * of Back, a page started as Android starts it, and how far shown words stand from what is drawn
 * behind them.
 */
public final class LocalServerAnswers {

    private LocalServerAnswers() {
    }

    public static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The system hands the page's window a 48px status bar. */
    public static void handStatusBar(Activity page) {
        page.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 48, 0, 0)).build());
    }

    /** A tap on the shown button of the latest dialog that reads words. */
    public static void tapInDialog(String words) {
        View button = shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), words);
        assertTrue(words, button != null);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text view under view that is shown and shows text, or null. */
    public static View shownText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Asserts that the view is shown and laid out with a width and a height above 0. */
    public static View shownWithASize(View view) {
        assertTrue(view.isShown());
        assertTrue(view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    /** The page's view with that id, asserted shown and laid out with a width and a height above 0. */
    public static View shownWithASize(Activity page, int id) {
        View view = page.findViewById(id);
        assertTrue(page.getResources().getResourceEntryName(id),
                view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    /** Where the view's top stands on the screen. */
    public static int topOnScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    /**
     * The page that the intent opens, started as Android starts it: with the orientation that its
     * manifest entry declares requested from its creation on (Robolectric leaves every page's
     * requested orientation unspecified).
     */
    public static <T extends Activity> ActivityController<T> startedAsAndroidStartsIt(Class<T> page, Intent intent)
            throws PackageManager.NameNotFoundException {
        ActivityController<T> controller = Robolectric.buildActivity(page, intent);
        controller.get().setRequestedOrientation(RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), page), 0).screenOrientation);
        return controller.setup();
    }

    /** A press of the device's Back key, as the page's window hands it down. */
    public static void pressBack(Activity page) {
        View window = page.getWindow().getDecorView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the middle of the view, as its window hands it down (so what lies over it takes it). */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger's drag in the window from (x, y) by (dx, dy), in ten moves, as the window hands it down. */
    public static void drag(View window, float x, float y, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x + i * dx / 10, y + i * dy / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * The contrast ratio (1: the same colour, to 21) between the view's words and what the window
     * draws behind them: the window drawn into a picture (kept under target/words), the colour seen
     * most in the view's box taken as the background, the one that stands farthest from it as the
     * words'.
     */
    public static double wordsContrast(View words) throws IOException {
        View window = words.getRootView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File pictures = new File("target/words");
        pictures.mkdirs();
        // words without an id (a list's or grid's cell built in code) are named by what they show
        String name = words.getId() != View.NO_ID ? words.getResources().getResourceEntryName(words.getId())
                : words instanceof TextView ? "words-" + ((TextView) words).getText() : "words";
        try (OutputStream out = new FileOutputStream(new File(pictures, name + ".png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int[] at = new int[2];
        words.getLocationInWindow(at);
        Map<Integer, Integer> seen = new HashMap<>();
        for (int x = Math.max(at[0], 0); x < Math.min(at[0] + words.getWidth(), picture.getWidth()); x++) {
            for (int y = Math.max(at[1], 0); y < Math.min(at[1] + words.getHeight(), picture.getHeight()); y++) {
                seen.merge(picture.getPixel(x, y), 1, Integer::sum);
            }
        }
        double background = luminance(Collections.max(seen.entrySet(), Map.Entry.comparingByValue()).getKey());
        double farthest = 1;
        for (int colour : seen.keySet()) {
            double shade = luminance(colour);
            farthest = Math.max(farthest, (Math.max(shade, background) + 0.05) / (Math.min(shade, background) + 0.05));
        }
        return farthest;
    }

    /** The relative luminance of an opaque colour, as WCAG counts it. */
    public static double luminance(int colour) {
        int[] channels = {Color.red(colour), Color.green(colour), Color.blue(colour)};
        double[] weights = {0.2126, 0.7152, 0.0722};
        double luminance = 0;
        for (int i = 0; i < 3; i++) {
            double c = channels[i] / 255.0;
            luminance += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return luminance;
    }
}
