package com.quavivik.ralnotor.environment;

/**
 * One configuration item of the app's environment: its key, value and a description (the
 * description comes from the app manager's provider; the built-in defaults have none).
 */
public class AppConfigInfo {

    private String key;
    private String value;
    private String description;

    public AppConfigInfo() {
    }

    public AppConfigInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
