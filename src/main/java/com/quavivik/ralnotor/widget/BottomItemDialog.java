package com.quavivik.ralnotor.widget;

import android.content.Context;

import com.quavivik.hsrating.view.RatingBottomItemDialog;

import java.util.List;

/**
 * The app's list dialog that rises from the bottom (a title, the items, the last one usually
 * cancel; a tap reports the item's index and closes it): the dialog of
 * {@link RatingBottomItemDialog}, under the name the app's files import.
 */
public class BottomItemDialog extends RatingBottomItemDialog {

    public BottomItemDialog(Builder builder) {
        super(builder);
    }

    public interface OnItemClickListener extends RatingBottomItemDialog.OnItemClickListener {
    }

    public static class Builder extends RatingBottomItemDialog.Builder {

        @Override
        public Builder setContext(Context context) {
            super.setContext(context);
            return this;
        }

        @Override
        public Builder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setItems(String[] items) {
            super.setItems(items);
            return this;
        }

        @Override
        public Builder setItems(String[] items, int[] styles) {
            super.setItems(items, styles);
            return this;
        }

        @Override
        public Builder setItems(List<String> items) {
            super.setItems(items);
            return this;
        }

        @Override
        public Builder setOnItemClickListener(RatingBottomItemDialog.OnItemClickListener impl) {
            super.setOnItemClickListener(impl);
            return this;
        }

        @Override
        public Builder setItemTextSize(int itemTextSize) {
            super.setItemTextSize(itemTextSize);
            return this;
        }

        @Override
        public Builder setTitleColor(int titleColor) {
            super.setTitleColor(titleColor);
            return this;
        }

        @Override
        public Builder setItemColor(int itemColor) {
            super.setItemColor(itemColor);
            return this;
        }

        @Override
        public Builder setLineHeight(int lineHeight) {
            super.setLineHeight(lineHeight);
            return this;
        }

        @Override
        public Builder setLineColor(int lineColor) {
            super.setLineColor(lineColor);
            return this;
        }

        @Override
        public BottomItemDialog build() {
            return new BottomItemDialog(this);
        }
    }
}
