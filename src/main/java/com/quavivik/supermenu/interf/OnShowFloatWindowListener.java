/*
 * Sends every kind of float window view to one show hook, so a subclass can override show to
 * handle all of them, or override a single showXxx method to treat one kind differently. The base
 * show does nothing, so an instance that overrides neither has no effect.
 */
package com.quavivik.supermenu.interf;

import com.quavivik.supermenu.view.DescriptionView;
import com.quavivik.supermenu.view.LoadingView;
import com.quavivik.supermenu.view.MenuView;
import com.quavivik.supermenu.view.NoDataView;
import com.quavivik.supermenu.view.ReadDescriptionView;

/**
 * description 悬浮窗显示监听
 */

public abstract class OnShowFloatWindowListener {

    public void showLoadingView(LoadingView loadingView) {
        show(loadingView);
    }

    public void showReadView(ReadDescriptionView readView) {
        show(readView);
    }

    public void showMenuView(MenuView menuView) {
        show(menuView);
    }

    public void showNoDataView(NoDataView noDataView) {
        show(noDataView);
    }

    public void showContentView(DescriptionView descriptionView) {
        show(descriptionView);
    }

    /**
     * Empty default hook that receives every view passed to the showXxx methods above.
     */
    protected void show(IFloatWindow contentView) {

    }
}
