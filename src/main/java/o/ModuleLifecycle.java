package o;

/**
 * The app's side of a Lamar module (the action sheet): destroyed with the module's JS instance.
 */
public interface ModuleLifecycle {

    void destroy();
}
