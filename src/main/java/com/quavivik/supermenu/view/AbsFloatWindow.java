/*
 * Base for the menu's popups. It wraps a PopupWindow built by the subclass's createFloatWindow,
 * shows it as a drop-down or above the touch point, and measures it even before layout. It can
 * also add a dimming mask window behind it. init must run first, since it sets popupWindow,
 * context and windowManager, and getContext and getString need the content view. A static
 * isShowing flag is shared by all instances of every subclass. The dismiss listener removes the
 * mask, notifies the protocol's listeners and clears that flag.
 */
package com.quavivik.supermenu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.quavivik.supermenu.interf.IFloatWindow;
import com.quavivik.supermenu.interf.IViewProtocol;
import com.quavivik.supermenu.utils.Logger;
import com.quavivik.supermenu.utils.Tools;

public abstract class AbsFloatWindow implements IFloatWindow {

    /**
     * The protocol's context, used for the mask view; getContext returns the content view's
     * context instead.
     */
    private Context context;
    protected WindowManager windowManager;
    protected PopupWindow popupWindow;
    /**
     * Static, so setShowing on any popup changes what isShowing reports for all of them.
     */
    private static boolean isShowing;
    protected View maskView;

    @Override
    public void init(IViewProtocol viewProtocol) {
        context = viewProtocol.getContext();
        // Passes the current window, null on the first init, to the subclass. The result must not
        // be null, because it is used right away.
        popupWindow = createFloatWindow(context, popupWindow);
        // Transparent, so only the content layout's own background is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The mask is removed before listeners run, so they never see it still on screen.
                removeMask();
                for (IViewProtocol.OnDismissListener windowDismissListener : viewProtocol.getOnDismissListener()) {
                    windowDismissListener.onDismiss(AbsFloatWindow.this);
                    // The shared flag is cleared inside the loop, so it is reset only when the
                    // protocol returns at least one dismiss listener.
                    isShowing = false;
                }
            }
        });
    }

    public Context getContext() {
        // Needs init to have run and the window to have a content view.
        return popupWindow.getContentView().getContext();
    }

    public String getString(int id) {
        return getContext().getString(id);
    }

    @Override
    public PopupWindow getFloatWindow() {
        return popupWindow;
    }


    @Override
    public boolean isShowing() {
        // True while the window is on screen, or while the shared flag is set, even if this window
        // is not shown.
        return popupWindow != null && (popupWindow.isShowing() || isShowing);
    }

    /**
     * Reports only this window's real state and ignores the shared flag.
     */
    public boolean windowIsShowing(){
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    @Override
    public void showAsDropDown(IViewProtocol viewProtocol, int xOff, int yOff, int gravity) {

        if (viewProtocol.getContext() instanceof Activity && ((Activity) viewProtocol.getContext()).isFinishing()) {
            return;
        }

        if (popupWindow != null) {
            // The gravity overload of showAsDropDown exists from KitKat on. Below that, gravity is
            // ignored.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                popupWindow.showAsDropDown(viewProtocol.getView(), xOff, yOff);
            }
            else {
                popupWindow.showAsDropDown(viewProtocol.getView(), xOff, yOff, gravity);
            }
        }
    }

    @Override
    public void showAtLocation(IViewProtocol viewProtocol, int xOff, int yOff, int gravity) {
        int[] loc = viewProtocol.getLocationInWindow();
        int height = getHeight();
        int pointX = (int) viewProtocol.getTouchX();
        int pointY = (int) viewProtocol.getTouchY();

        // Same centering as in AbsContentView, but always above the touch. Example: touch window y
        // 600 and height 300 give yOff += 600 - 300 - 40 = 260.
        xOff += pointX + loc[0] - getWidth()/2;
        pointY += loc[1];
        yOff += pointY - height - 40;

        if (viewProtocol.getContext() instanceof Activity && ((Activity) viewProtocol.getContext()).isFinishing()) {
            return;
        }

        if(popupWindow != null){
            popupWindow.showAtLocation(viewProtocol.getView(), gravity, xOff, yOff);
        }
    }

    @Override
    public void update(int x, int y, int width, int height, boolean pendingUpdate) {
        if(popupWindow != null){
            popupWindow.update(x, y, width, height, pendingUpdate);
        }
    }

    /**
     * An explicit positive height is returned as is, and 0 is returned as 0. A negative value (a
     * match- or wrap-parent size) falls back to the content's laid-out height, or to an
     * unconstrained measurement if it has not been laid out yet.
     */
    @Override
    public int getHeight() {
        if (popupWindow == null) {
            return 0;
        }

        int height = popupWindow.getHeight();
        View contentView = null;

        if (height < 0) {
            contentView = popupWindow.getContentView();

            if (contentView == null) {
                return 0;
            }

            height = contentView.getHeight();

            if (height == 0) {
                try {
                    // A measure spec of 0 is UNSPECIFIED, so the content reports the size it
                    // wants. If measuring throws, the error is logged and the last measured
                    // height, possibly 0, is used.
                    contentView.measure(0, 0);
                } catch (Exception ex) {
                    Logger.log("AbsFloatWindow::getHeight()::" + ex.getMessage());
                }

                height = contentView.getMeasuredHeight();
            }
        }

        return height;
    }

    @Override
    public int getWidth() {

        if (popupWindow == null) {
            return 0;
        }

        View contentView = null;
        int width = popupWindow.getWidth();

        // Same rules as getHeight, with a screen-based estimate when the content has no layout
        // params.
        if (width < 0) {
            contentView = popupWindow.getContentView();

            if (contentView == null) {
                return 0;
            }

            width = contentView.getWidth();

            if (width == 0) {
                //没有布局参数时按屏幕宽度估算
                if (contentView.getLayoutParams() == null) {
                    // Example: a 1080 px wide screen gives (int) 960.012 = 960.
                    width = (int) (Tools.getScreenWidth(getContext().getResources()) * 0.8889);
                }
                else {
                    // Unlike getHeight, an exception from measure here is not caught.
                    contentView.measure(0, 0);
                    width = contentView.getMeasuredWidth();
                }
            }
        }

        return width;
    }

    @Override
    public void dismiss() {
        if(popupWindow != null){
            popupWindow.dismiss();
        }
    }

    /**
     * Receives the previous window, or null on the first init, and must return the window to wrap.
     */
    public abstract PopupWindow createFloatWindow(Context context, PopupWindow oldFloatWindow);

    //出现灰色透明背景
    protected void addMask(IBinder token) {
        // Adds a full-screen, half-transparent black panel window; removeMask takes it away on
        // dismiss.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        // A panel window needs the token of an existing window, or addView fails with
        // BadTokenException.
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.token = token;

        maskView = new View(context);

        maskView.setBackgroundColor(Color.parseColor("#80000000"));
        maskView.setFitsSystemWindows(false);

        windowManager.addView(maskView, params);
    }

    private void removeMask() {
        if (maskView != null) {
            // Removed at once rather than queued. Clearing the field makes a second dismiss skip
            // the removal.
            windowManager.removeViewImmediate(maskView);
            maskView = null;
        }
    }

}
