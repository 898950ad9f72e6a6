// Stand-in for the JVerification SDK (cn.jiguang.verifysdk), which no registry serves: one-key
// sign-in with the phone number of the SIM, through the mobile operator. Here no operator can be
// reached: the SDK starts, but one-key sign-in is never available.
package cn.jiguang.verifysdk.api;

public interface AuthPageEventListener {

    void onEvent(int code, String message);
}
