// Stand-in for the CJ ad SDK (cj.mobile), an ad network that no registry serves: the splash's
// listener, as the program implements it.
package cj.mobile.listener;

public interface CJSplashListener {

    void onShow();

    void onClick();

    void onClose();

    void onError(String code, String message);

    void onLoad();
}
