// Stand-in for the JVerification SDK (cn.jiguang.verifysdk), which no registry serves: one-key
// sign-in with the phone number of the SIM, through the mobile operator. Here no operator can be
// reached: the SDK starts, but one-key sign-in is never available.
package cn.jiguang.verifysdk.api;

import android.content.Context;

/**
 * The SDK's entry. Codes as the SDK gives them: 8000 started, 2016 no operator network for a
 * one-key sign-in.
 */
public final class JVerificationInterface {

    private static final int CODE_INIT_OK = 8000;
    private static final int CODE_NO_NETWORK = 2016;

    private static boolean sInitSuccess;
    private static JVerifyUIConfig sUIConfig;

    private JVerificationInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context, RequestCallback<String> callback) {
        sInitSuccess = true;
        if (callback != null) {
            callback.onResult(CODE_INIT_OK, "init success");
        }
    }

    public static boolean isInitSuccess() {
        return sInitSuccess;
    }

    /**
     * Whether the mobile network lets the operator tell the SIM's number: never here.
     */
    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeoutMs, PreLoginListener listener) {
        if (listener != null) {
            listener.onResult(CODE_NO_NETWORK, "no operator network", null);
        }
    }

    public static void clearPreLoginCache() {
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        sUIConfig = config;
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener pageEventListener) {
        if (listener != null) {
            listener.onResult(CODE_NO_NETWORK, "no operator network", null, null);
        }
    }

    public static void dismissLoginAuthActivity() {
    }
}
