package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivik.hsrating.view.RatingBottomItemDialog;

import java.util.List;

/**
 * The bottom list dialog ({@link BottomItemDialog}) under the name the app's files import where
 * the user picks one of the items; the item set by {@link Builder#setSelectedItem(String)} (the
 * current choice) is shown selected, in its own colour.
 */
public class BottomSelectItemDialog extends BottomItemDialog {

    /** The colour of the selected item's text. */
    private static final int SELECTED_ITEM_COLOR = 0xff2b9bf4;

    public BottomSelectItemDialog(Builder builder) {
        super(builder);
        if (!TextUtils.isEmpty(builder.mSelectedItem) && getWindow() != null) {
            markSelected(getWindow().getDecorView(), builder.mSelectedItem);
        }
    }

    /** The items are TextViews tagged with their index; the one showing the text is selected. */
    private static void markSelected(View view, String selectedItem) {
        if (view instanceof TextView && view.getTag() instanceof Integer) {
            TextView item = (TextView) view;
            if (TextUtils.equals(item.getText(), selectedItem)) {
                item.setSelected(true);
                item.setTextColor(SELECTED_ITEM_COLOR);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                markSelected(group.getChildAt(i), selectedItem);
            }
        }
    }

    public interface OnItemClickListener extends BottomItemDialog.OnItemClickListener {
    }

    public static class Builder extends BottomItemDialog.Builder {

        private String mSelectedItem;

        /** Marks the item of this text as the current choice. */
        public Builder setSelectedItem(String selectedItem) {
            mSelectedItem = selectedItem;
            return this;
        }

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
        public Builder setTitleColor(int titleColor) {
            super.setTitleColor(titleColor);
            return this;
        }

        @Override
        public Builder setItems(String[] items) {
            super.setItems(items);
            return this;
        }

        @Override
        public Builder setItems(List<String> items) {
            super.setItems(items);
            return this;
        }

        @Override
        public Builder setLineHeight(int lineHeight) {
            super.setLineHeight(lineHeight);
            return this;
        }

        @Override
        public Builder setOnItemClickListener(RatingBottomItemDialog.OnItemClickListener impl) {
            super.setOnItemClickListener(impl);
            return this;
        }

        @Override
        public BottomSelectItemDialog build() {
            return new BottomSelectItemDialog(this);
        }
    }
}
