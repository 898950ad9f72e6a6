// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc), which no registry serves: a real-time audio and
// video engine. Only the members that the project calls.
package io.agora.rtc;

import android.content.Context;

/**
 * What RtcEngine.create needs: context, app id, event handler and log settings.
 */
public class RtcEngineConfig {

    public Context mContext;

    public String mAppId;

    public IRtcEngineEventHandler mEventHandler;

    public LogConfig mLogConfig;

    public static class LogConfig {

        public String filePath;

        /** KB */
        public int fileSize;
    }
}
