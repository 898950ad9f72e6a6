package o;

/**
 * The app's side of a Lamar module (environment, report, scheme, share): let go of what it holds
 * when the module's JS instance is destroyed.
 */
public interface ModuleAdapter {

    void release();
}
