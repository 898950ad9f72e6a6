package shared;

/**
 * The app's listener of Lamar screens coming to the front, leaving it and closing, by the
 * screen's module name (LamarSDK).
 */
public interface LamarLifecycle {

    void onLamarResume(String moduleName);

    void onLamarPause(String moduleName);

    void onLamarDestroy(String moduleName);
}
