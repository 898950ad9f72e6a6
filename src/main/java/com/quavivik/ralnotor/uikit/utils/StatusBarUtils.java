package com.quavivik.ralnotor.uikit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * The status and navigation bars of a screen: a see-through status bar that the content lays out
 * under, the bars' colours, and dark (light mode) or light (dark mode) icons on them.
 */
public class StatusBarUtils {

    /** Whether the system lets the app colour the bars and pick their icon colour (Android 6+). */
    public static boolean isSupportSetiing() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** The status bar becomes see-through and the content lays out under it. */
    public static void setTransparencyBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** light: dark icons on a light status bar; otherwise light icons. */
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        if (activity == null || !isSupportSetiing()) {
            return;
        }
        setUiFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    /** Light icons on a dark status bar; type names the system's way, which is the same here. */
    public static void setStatusBarDarkMode(Activity activity, int type) {
        setStatusBarLightMode(activity, false);
    }

    /** Dark icons on the navigation bar (Android 8+). */
    public static void setNavigationBarLightMode(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setUiFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, true);
        }
    }

    /**
     * fitSystemWindows: whether the content keeps clear of the status bar (true) or draws under
     * it (false). It works on the content frame, which stands from super.onCreate on (the page's
     * own root comes only with setContentView): true pads the frame by the window's insets as they
     * come and keeps them from the page's views, false takes that padding off again.
     */
    public static void setWindowsPadding(Activity activity, boolean fitSystemWindows) {
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.setOnApplyWindowInsetsListener(fitSystemWindows ? (view, insets) -> {
                view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                        insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                return insets.consumeSystemWindowInsets();
            } : null);
            if (!fitSystemWindows) {
                content.setPadding(0, 0, 0, 0);
            }
            content.requestApplyInsets();
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        if (activity != null) {
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    /** Whether the screen shows a navigation bar: the display is taller than the app's area. */
    public static boolean checkHasNavigationBar(Activity activity) {
        if (activity == null) {
            return false;
        }
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }

    /** Whether the activity's window has a display cutout (Android 9+). */
    public static boolean hasNotch(Context context) {
        if (!(context instanceof Activity) || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    private static void setUiFlag(Activity activity, int flag, boolean on) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    private static int dimen(Context context, String name) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
