package com.quavivik.ralnotor.widget;

/**
 * The bottom list dialog ({@link BottomItemDialog}) under the name the app's files import where
 * the user picks one of the items.
 */
public class BottomSelectItemDialog extends BottomItemDialog {

    public BottomSelectItemDialog(Builder builder) {
        super(builder);
    }

    public static class Builder extends BottomItemDialog.Builder {

        @Override
        public BottomSelectItemDialog build() {
            return new BottomSelectItemDialog(this);
        }
    }
}
