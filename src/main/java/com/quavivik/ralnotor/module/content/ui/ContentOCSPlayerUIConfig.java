/*
 * Adds edit and share icon buttons to the top-right bar of the OCS player and passes their taps to
 * a caller-supplied ContentOCSPlayerUIAction. onTopRightLayoutConfig lets the superclass configure
 * the bar first, then appends the edit button, hidden at first, followed by the share button.
 * setEditButtnVisible later shows or hides the edit button.
 */
package com.quavivik.ralnotor.module.content.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.utils.DensityUtil;
import com.quavivik.ocs.OCSPlayerUIConfig;

public class ContentOCSPlayerUIConfig extends OCSPlayerUIConfig {

    public interface ContentOCSPlayerUIAction {
        public void onEdit();

        public void onShare();
    }

    /**
     * Read at click time rather than when the buttons are built, so the action may be set before
     * or after the layout is configured; while it is null, taps do nothing.
     */
    private ContentOCSPlayerUIAction mContentOCSPlayerUIAction;

    @Override
    public void onTopRightLayoutConfig(Context context, LinearLayout topright) {
        super.onTopRightLayoutConfig(context, topright);
        // One LayoutParams object is shared by both buttons, so they always get the same size
        // rules and margins.
        LinearLayout.LayoutParams pbLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 5dp converted to pixels for the current screen density, used as the right margin and as
        // the padding on all four sides of both icons.
        int padding = DensityUtil.dip2px(context, 5);
        pbLayoutParams.setMargins(0, 0, padding, 0);

        ImageView edit = new ImageView(context);
        edit.setImageResource(R.drawable.content_btn_edit_for_ocs);
        edit.setLayoutParams(pbLayoutParams);
        edit.setPadding(padding, padding, padding, padding);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContentOCSPlayerUIAction != null)
                    mContentOCSPlayerUIAction.onEdit();
            }
        });
        // The edit button starts hidden and appears only after setEditButtnVisible(true).
        edit.setVisibility(View.GONE);

        ImageView share = new ImageView(context);
        share.setImageResource(R.drawable.share_for_ocs);
        share.setLayoutParams(pbLayoutParams);
        share.setPadding(padding, padding, padding, padding);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContentOCSPlayerUIAction != null)
                    mContentOCSPlayerUIAction.onShare();
            }
        });
        // Edit is added before share, so edit sits at child index 0 and share at index 1 among the
        // views added here.
        topright.addView(edit);
        topright.addView(share);
    }

    public void setContentOCSPlayerUIAction(ContentOCSPlayerUIAction contentOCSPlayerUIAction) {
        mContentOCSPlayerUIAction = contentOCSPlayerUIAction;
    }

    public void setEditButtnVisible(boolean visibility) {
        // Uses child 0 of the inherited topRightLayout. This toggles the edit button only when
        // that layout is the one filled in onTopRightLayoutConfig and edit is its first child. If
        // the layout has no children, nothing changes.
        View view = topRightLayout.getChildAt(0);
        if (view != null) {
            if (visibility)
                view.setVisibility(View.VISIBLE);
            else
                view.setVisibility(View.GONE);
        }
    }
}
