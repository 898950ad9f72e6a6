/*
 * Holds the five integer resource ids for an update dialog: the layout itself and the views for
 * the title, confirm button, cancel button and description. The constructor sets them once and
 * they are only read back through getters.
 */
package com.quavivik.framework.automaticupdate;

public class DialogLayoutConfig {
    private int layoutResId;
    private int titleResId;
    private int confirmResId;
    private int cancelResId;
    private int   descriptionResId;

    /**
     * Nothing is checked here, so a zero or wrong id is passed on unchanged to whatever inflates
     * the dialog.
     */
    public DialogLayoutConfig(int layoutResId, int titleResId, int confirmResId, int cancelResId, int descriptionResId) {
        this.layoutResId = layoutResId;
        this.titleResId = titleResId;
        this.confirmResId = confirmResId;
        this.cancelResId = cancelResId;
        this.descriptionResId = descriptionResId;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public int getCancelResId() {
        return cancelResId;
    }

    public int getConfirmResId() {
        return confirmResId;
    }

    public int getDescriptionResId() {
        return descriptionResId;
    }

    public int getTitleResId() {
        return titleResId;
    }
}
