/*
 * Sets up the overlay on the offline video player's controller and reports that a next button is
 * shown. onCustomViewConfig empties the controller and adds two views: a logo image in the
 * top-left corner and a full-size SecurityView showing the account user name. The SecurityView is
 * styled from the stored protection config for the current content id. setContentId must be called
 * before onCustomViewConfig because the config lookup reads mContentId; if it is never set, the
 * lookup uses the default 0.
 */
package com.quavivik.ralnotor.content.ocs.uiconfig;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.model.content.ProtectionConfigVo;
import com.quavivik.ralnotor.widget.SecurityView;
import com.quavivik.ocs.OCSPlayerUIConfig;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.model.content.CopyrightProtectionVo;

import util.DisplayUtils;

public class OfflineOCSPlayerUIConfig extends OCSPlayerUIConfig {
    /**
     * Key for the protection-config lookup in onCustomViewConfig. It stays 0 until setContentId is
     * called.
     */
    private long mContentId;

    @Override
    public boolean showNextButton() {
        return true;
    }

    @Override
    public void onCustomViewConfig(Context context, RelativeLayout videoController) {
        // The superclass setup runs first, but removeAllViews below empties videoController, so
        // any views already in it are discarded.
        super.onCustomViewConfig(context, videoController);

        SecurityView normalSecurityView = new SecurityView(context);
        // The mark view fills the whole controller so its marks can be placed anywhere over the
        // video.
        RelativeLayout.LayoutParams securityViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        normalSecurityView.setLayoutParams(securityViewParams);
        // the user's name, as the online player marks its video when no seller text is set
        normalSecurityView.setText(CCAccountDataManager.getInstance().getUserName());
        ProtectionConfigVo configVo = DaoFactoryUtils.getProtectionConfigDao().queryProjectionConfigVo(mContentId);
        if (configVo != null && configVo.isOpenProtection() && configVo.getCopyrightProtection() != null) {
            CopyrightProtectionVo config = configVo.getCopyrightProtection();
            // Copyright type 0 maps to view type 1 and uses all four settings. Copyright type 1 maps to view
            // type 2 and uses only size and alpha. Any other mark type passes type 0 with an empty
            // config.
            int type = 0;
            SecurityView.MarkConfig markConfig = new SecurityView.MarkConfig();
            if (config.getCopyrightType() == 0) {
                type = 1;
                markConfig.setFontSize(config.getFontSize());
                markConfig.setAlpha(config.getOpacityRate());
                markConfig.setFreqRate(config.getFreqRate());
                markConfig.setSpeedRate(config.getSpeedRate());
            } else if (config.getCopyrightType() == 1) {
                type = 2;
                markConfig.setFontSize(config.getFontSize());
                markConfig.setAlpha(config.getOpacityRate());
            }
            normalSecurityView.setUp(type, markConfig);

        }


        // The logo box is 55 by 26 dp with a 12 dp left and 6 dp top margin, each converted to
        // pixels for this context's display.
        RelativeLayout.LayoutParams logoParam = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 55f),
                DisplayUtils.dpToPx(context, 26f));
        logoParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        logoParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        logoParam.leftMargin = DisplayUtils.dpToPx(context, 12f);
        logoParam.topMargin = DisplayUtils.dpToPx(context, 6f);
        ImageView logoImageView = new ImageView(context);
        logoImageView.setImageResource(R.drawable.cc_logo_water_mark);
        logoImageView.setLayoutParams(logoParam);

        // After clearing, only these two children remain. The security view is added last, so it
        // is drawn above the logo.
        videoController.removeAllViews();
        videoController.addView(logoImageView);
        videoController.addView(normalSecurityView);

        // Marks are started only after the view is attached to the controller.
        normalSecurityView.showSecurityMark();
    }


    /**
     * Must be called before onCustomViewConfig for the protection lookup to use this content.
     */
    public void setContentId(long contentId) {
        mContentId = contentId;
    }
}
