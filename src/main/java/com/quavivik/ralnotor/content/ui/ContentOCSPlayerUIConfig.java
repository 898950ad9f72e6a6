/*
 * Adds a hidden edit button to the player's top-right bar and lets callers show it, measure it and
 * receive its clicks. onTopRightLayoutConfig must run first so the button exists in the inherited
 * topRightLayout. The visibility and measurement methods then find the button at child index 1.
 * Clicks are forwarded to the ContentOCSPlayerUIAction set through the setter.
 */
package com.quavivik.ralnotor.content.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ocs.OCSPlayerUIConfig;

public class ContentOCSPlayerUIConfig extends OCSPlayerUIConfig {

    /**
     * May be null. Edit clicks are dropped until an action is set.
     */
    private ContentOCSPlayerUIAction mContentOCSPlayerUIAction;

    @Override
    public void onTopRightLayoutConfig(Context context, LinearLayout topRightLayout) {
        super.onTopRightLayoutConfig(context, topRightLayout);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 5dp value is used twice: as the right margin between this button and its neighbour,
        // and as the button's inner padding on all sides.
        int padding = DensityUtil.dip2px(context, 5);
        layoutParams.setMargins(0, 0, padding, 0);

        ImageView editButton = new ImageView(context);
        editButton.setImageResource(R.drawable.cc_content_btn_edit_for_ocs);
        editButton.setLayoutParams(layoutParams);
        editButton.setPadding(padding, padding, padding, padding);
        editButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mContentOCSPlayerUIAction != null) {
                    mContentOCSPlayerUIAction.onEdit();
                }
            }
        });
        // The button starts hidden and stays so until setEditButtonVisible(true) is called.
        editButton.setVisibility(View.GONE);
        topRightLayout.addView(editButton);
    }

    public void setContentOCSPlayerUIAction(ContentOCSPlayerUIAction mContentOCSPlayerUIAction) {
        this.mContentOCSPlayerUIAction = mContentOCSPlayerUIAction;
    }

    public void setEditButtonVisible(boolean visible){
        // Treats the child at index 1 as the edit button. If another view sits at that index, that
        // view is toggled instead. getChildAt returns null when the index is out of range, which
        // the check below handles.
        View editButton = topRightLayout.getChildAt(1);
        if (editButton != null) {
            editButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public int getEditViewPaddingRight() {
        int width = 0;
        View editButton = topRightLayout.getChildAt(1);
        if (editButton != null) {
            // Returns the button's right edge plus half its width. For example, right 300 and
            // width 40 give 320. The result is 0 when there is no child at index 1.
            width = editButton.getRight() + editButton.getWidth() / 2;
        }
        return width;
    }

    public int[] getTopRightBarVisibleLeft() {
        int leftOffset = 0;
        for (int i = 0; i < topRightLayout.getChildCount(); i++) {
            View v = topRightLayout.getChildAt(i);
            if (v.getVisibility() == View.VISIBLE) {
                // Only visible children count. Each adds its measured width plus its right margin,
                // so two visible 48px children with 10px margins give 116.
                leftOffset += v.getMeasuredWidth() + ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).rightMargin;
            }
        }
        int topRightBarHeight = topRightLayout.getMeasuredHeight();
        // A zero measured height, as before the first measure pass, falls back to the parent's
        // measured height when the parent is a LinearLayout. Otherwise it stays 0.
        if (topRightBarHeight == 0) {
            ViewParent parent = topRightLayout.getParent();
            if (parent instanceof LinearLayout) {
                topRightBarHeight = ((LinearLayout) parent).getMeasuredHeight();
            }
        }
        return new int[]{leftOffset, topRightBarHeight};
    }

    public int getShareViewPaddingRight() {
        return 0;
    }

    public void setShareViewVisible(boolean visible){
    }

    public void setShareViewResource(int resId){
    }

    @Override
    public boolean showNextButton() {
        return true;
    }

    public interface ContentOCSPlayerUIAction {
        void onEdit();

        void onShare();
    }
}
