/*
 * Background service that warms up the X5 web core when it is created. It applies TBS settings,
 * starts X5 environment initialization with a callback, and pre-initializes the core if it is not
 * yet inited. The callback records an end event once the core finishes and stops the service when
 * view init finishes.
 */
package com.quavivik.browser.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.quavivik.common.util.LogUtils;
import com.quavivik.framework.bi.BIIntruder;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class PreLoadX5Service extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static String WEB_X5_PRELOAD_START="web_x5_preload_start";
    public static String WEB_X5_PRELOAD_END="web_x5_preload_end";

    @Override
    public void onCreate() {
        super.onCreate();
        initX5();
        preinitX5WebCore();
        BIIntruder.instance().onEvent(getApplicationContext(),WEB_X5_PRELOAD_START,new HashMap<String,String>());
        LogUtils.d("kkkkkkkk","PreLoadX5Service");
    }

    private void initX5()
    {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        QbSdk.initX5Environment(getApplicationContext(), cb);

        // Allows the X5 core to be downloaded on mobile data as well as Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
    }

    QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
        @Override
        public void onViewInitFinished(boolean isX5Core) {
            LogUtils.d("kkkkkkkk", "onViewInitFinished : " + isX5Core);
            // The service stops itself whichever core was loaded, so it lives only until view init
            // finishes.
            if(isX5Core){
                PreLoadX5Service.this.stopSelf();
            } else {
                PreLoadX5Service.this.stopSelf();
            }
        }

        @Override
        public void onCoreInitFinished() {
            LogUtils.d("kkkkkkkk", "onCoreInitFinished ");
            BIIntruder.instance().onEvent(getApplicationContext(),WEB_X5_PRELOAD_END,new HashMap<String,String>());
        }
    };

    private void preinitX5WebCore()
    {

        // The check keeps preInit from running again when the core is already inited.
        if (!QbSdk.isTbsCoreInited())
        {
            // preinit只需要调用一次
            QbSdk.preInit(getApplicationContext(), null);
        }
    }



}
