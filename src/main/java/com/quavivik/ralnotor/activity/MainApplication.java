package com.quavivik.ralnotor.activity;

import com.quavivik.hsbase.HSBaseApplication;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.ad.DspConfig;
import com.quavivik.ralnotor.uitls.SystemProcessUtils;

/**
 * The program's application (the manifest's application android:name). Every process sets up
 * SystemContext (preferences, run time, reporting, host switching, the DSP SDK where its process
 * needs it); the main process also starts the SDKs, the module bridges and the live kit engine
 * (initMainProcess) and reads which splash to show (DspConfig.init).
 */
public class MainApplication extends HSBaseApplication {

    /**
     * The class room engine's mask words, one String: JNICallbackService stores them when the
     * engine sends them (event 64), and ChatCenterFragment does not send a text that they contain.
     * Empty until then.
     */
    private static String keywords = "";

    public static void setKeywords(String words) {
        keywords = words == null ? "" : words;
    }

    public static String getKeywords() {
        return keywords;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SystemContext systemContext = SystemContext.getInstance();
        // initContext first: the other steps read the context it keeps.
        systemContext.initContext(this);
        systemContext.initApplication();
        if (SystemProcessUtils.isMainProcess(this)) {
            systemContext.initMainProcess();
            // After initMainProcess, whose engine set-up opens the preferences that init reads.
            DspConfig.INSTANCE.init(this);
        }
    }
}
