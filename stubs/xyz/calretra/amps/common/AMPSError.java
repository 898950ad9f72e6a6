// Stand-in for the AMPS ad SDK (xyz.calretra.amps), an ad network that no registry serves. It is
// not rebuilt: the SDK starts, and every ad request answers as a network with no ad to fill.
package xyz.calretra.amps.common;

/**
 * Why an ad did not load.
 */
public class AMPSError {

    /** No ad to fill the request. */
    public static final int CODE_NO_FILL = 204;

    private final int mCode;
    private final String mMessage;

    public AMPSError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "AMPSError{" + mCode + ", " + mMessage + "}";
    }
}
