/*
 * Contract for a player overlay that shows loading, shows an error with a click action, or hides.
 */
package com.quavivik.ocs.playv5.widget.loading;

import android.view.View;

import com.quavivik.ocs.playv5.core.OCSPlayerErrors;

public interface IPlayerLoading {
    void showLoading(String msg);
    void showError(OCSPlayerErrors error, View.OnClickListener listener);
    void hide();
}
