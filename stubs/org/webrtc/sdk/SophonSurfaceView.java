// Stand-in for the Aliyun RTC SDK (com.alivc.rtc, org.webrtc.sdk), which no registry serves: a
// real-time audio and video engine. Only the members that the project calls.
package org.webrtc.sdk;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The view the engine draws a video into.
 */
public class SophonSurfaceView extends SurfaceView {

    public SophonSurfaceView(Context context) {
        super(context);
    }
}
