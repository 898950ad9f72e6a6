/*
 * Forwards a FontInfo and an accompanying string to each registered OCSFontObserver's
 * onDownloadComplete, in registration order, through one shared instance created on first request.
 */
package com.quavivik.ocs.playv5.observer;

import com.quavivik.ocs.player.djinni.FontInfo;

public class OCSFontObservable extends OCSObservable<OCSFontObserver>
{
    private static OCSFontObservable mInstance;

    public static OCSFontObservable getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new OCSFontObservable();
        }

        return mInstance;
    }

    public void notifyDownloadComplete(FontInfo fontInfo,String para)
    {
        for (OCSFontObserver observer : observers)
        {
            observer.onDownloadComplete(fontInfo,para);
        }
    }

}
