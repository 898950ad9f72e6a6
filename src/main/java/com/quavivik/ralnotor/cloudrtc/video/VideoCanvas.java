package com.quavivik.ralnotor.cloudrtc.video;

import android.view.View;

/**
 * Where the cloud RTC engine renders one user's video: the view (null to unbind), the render
 * mode and the user's id.
 */
public class VideoCanvas {
    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
