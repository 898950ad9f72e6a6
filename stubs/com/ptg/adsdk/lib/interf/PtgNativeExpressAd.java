/*
 * Stand-in for the PTG ad SDK (com.ptg.adsdk.lib): no registry serves it, and an ad service is not
 * rebuilt here. Only the members the app calls; the SDK starts, and every ad request answers that
 * no ad is available, so the program page shows no ad.
 */
package com.ptg.adsdk.lib.interf;

import android.view.View;
import android.view.ViewGroup;

import com.ptg.adsdk.lib.model.AdError;

import java.util.List;

public interface PtgNativeExpressAd {

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();

        void onRenderFail(AdError adError);

        void onRenderSuccess(View view);
    }

    boolean isReady();

    boolean isSelfRender();

    void setExpressInteractionListener(AdInteractionListener listener);

    void setVideoAdListener(PtgVideoAdListener listener);

    NativeAdvertData getAdvertData();

    void registerAdvertViews(ViewGroup container, List<View> clickViews, List<View> creativeViews, View closeView);

    View getMediaView();

    View getExpressAdView();

    void render();

    void destroy();
}
