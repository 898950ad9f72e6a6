package com.quavivik.supermenu.interf;

import android.widget.PopupWindow;

/**
 * One float window of the super menu (loading, menu, result, no result ...), shown over the view
 * whose text was picked.
 */
public interface IFloatWindow {

    void init(IViewProtocol viewProtocol);

    PopupWindow getFloatWindow();

    boolean isShowing();

    void showAsDropDown(IViewProtocol viewProtocol, int xOff, int yOff, int gravity);

    void showAtLocation(IViewProtocol viewProtocol, int xOff, int yOff, int gravity);

    void update(int x, int y, int width, int height, boolean pendingUpdate);

    int getWidth();

    int getHeight();

    void dismiss();
}
