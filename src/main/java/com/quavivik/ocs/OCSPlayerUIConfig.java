package com.quavivik.ocs;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.Serializable;

/**
 * What the host app adds to the player's screen: buttons in the top bars, its own views over the
 * video, and which of the player's own buttons show. It travels to the player screen as an intent
 * extra; the bars it is handed are not part of that.
 */
public class OCSPlayerUIConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The top bar's right-hand part and its download part, set when the control view takes this
     * config.
     */
    public transient LinearLayout topRightLayout;
    public transient LinearLayout topDownloadLayout;

    public boolean isShowBack = true;
    public boolean isShowFullScreenBtn = true;
    public boolean isShowSettingBtn = true;
    public boolean isShowTopBarCoverLayer = true;
    public boolean isShowPageUpDownBtn = true;

    public void onTopRightLayoutConfig(Context context, LinearLayout topRightLayout) {
    }

    public void onTopDownloadLayoutConfig(Context context, LinearLayout topDownloadLayout) {
    }

    /**
     * Lets the app put its own views (a logo, a watermark) over the video.
     */
    public void onCustomViewConfig(Context context, RelativeLayout customView) {
    }

    public boolean showNextButton() {
        return false;
    }
}
