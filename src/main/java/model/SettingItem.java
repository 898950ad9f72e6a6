package model;

/**
 * One row of a settings or drop-down list: the text it shows.
 */
public class SettingItem {
    private final String text;

    public SettingItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
