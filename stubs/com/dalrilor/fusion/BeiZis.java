// Stand-in for the BeiZis ad SDK (com.dalrilor.fusion), an ad network that no registry serves. It
// is not rebuilt: it keeps the app's personalised-ads choice and serves no ads.
package com.dalrilor.fusion;

/**
 * The SDK's settings.
 */
public class BeiZis {

    private static boolean sSupportPersonalized = true;

    public static void setSupportPersonalized(boolean supportPersonalized) {
        sSupportPersonalized = supportPersonalized;
    }
}
