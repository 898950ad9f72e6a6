package core;

/**
 * A report key with its short alias and its full name.
 */
public interface AnalyticsKey {
    String getAlias();

    String getName();
}
