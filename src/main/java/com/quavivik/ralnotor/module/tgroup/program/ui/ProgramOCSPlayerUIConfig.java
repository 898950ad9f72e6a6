/*
 * Adds a share button to the player's top-right bar, after the base class has filled that bar.
 * Tapping the button calls the action set through setProgramOCSPlayerUIAction. If no action has
 * been set, the tap does nothing.
 */
package com.quavivik.ralnotor.module.tgroup.program.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.utils.DensityUtil;
import com.quavivik.ocs.OCSPlayerUIConfig;

@Deprecated
public class ProgramOCSPlayerUIConfig extends OCSPlayerUIConfig {

    public static interface ProgramOCSPlayerUIAction {
        public void onShare();
    }

    private ProgramOCSPlayerUIAction mProgramOCSPlayerUIAction;

    @Override
    public void onTopRightLayoutConfig(Context context, LinearLayout rightLayout) {
        // The base layout is filled first, so the share button ends up after the base class's own
        // views.
        super.onTopRightLayoutConfig(context, rightLayout);

        ImageView btnShare = new ImageView(context);
        btnShare.setImageResource(R.drawable.xml_common_btn_share);
        btnShare.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Gives the same padding on all four sides, 11 converted by DensityUtil.dip2px, so the
        // icon gets a larger touch area.
        int padding = DensityUtil.dip2px(context, 11);
        btnShare.setPadding(padding, padding, padding, padding);

        btnShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The action is read when the button is tapped, not when it is built, so an action
                // set after layout still takes effect.
                if (mProgramOCSPlayerUIAction != null) {
                    mProgramOCSPlayerUIAction.onShare();
                }
            }
        });

        rightLayout.addView(btnShare);
    }

    public void setProgramOCSPlayerUIAction(ProgramOCSPlayerUIAction action) {
        mProgramOCSPlayerUIAction = action;
    }

}
