// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc), which no registry serves: a real-time audio and
// video engine. Only the members that the project calls.
package io.agora.rtc.video;

import android.view.View;

/**
 * Where a user's video is drawn, and how (render mode).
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
