package shared;

/**
 * The app's handler of what a Lamar screen's native module throws (LamarSDK).
 */
public interface ExceptionHandler {

    void handleException(Exception e);
}
