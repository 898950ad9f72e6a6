package com.quavivik.ralnotor.content.download.listener;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.content.ocsdownload.R;
import com.quavivik.ralnotor.model.content.CopyrightProtectionVo;
import com.quavivik.ralnotor.widget.SecurityView;
import com.quavivik.common.util.DisplayUtils;
import com.quavivik.common.util.LogUtils;

/**
 * 防录屏工具类
 * 
 */
public class SecurityViewHelper {

    private static volatile SecurityViewHelper instance;

    private SecurityViewHelper() {
    }

    /**
     * Double-checked locking on the volatile field creates the helper once; after release clears
     * it, the next call builds a fresh helper that has no view until createView runs again.
     */
    public static SecurityViewHelper getInstance() {
        if (instance == null) {
            synchronized (SecurityViewHelper.class) {
                if (instance == null) {
                    instance = new SecurityViewHelper();
                }
            }
        }
        return instance;
    }

    private SecurityView securityView;

    /**
     * Replaces any earlier view with a new one sized to fill a RelativeLayout parent; the caller
     * adds the returned view to its layout, and later calls act only on this newest view.
     */
    public SecurityView createView(Context context){
        securityView = new SecurityView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        securityView.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
                DisplayUtils.sp2px(55f),
                DisplayUtils.sp2px(26f));
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        logoParams.leftMargin = DisplayUtils.sp2px(12f);
        logoParams.topMargin = DisplayUtils.sp2px(6f);
        final ImageView logoImage = new ImageView(context);
        logoImage.setImageResource(R.drawable.cc_logo_water_mark);
        logoImage.setLayoutParams(logoParams);
        //不添加公司logo
        return securityView;
    }

    public void setupSecurity(CopyrightProtectionVo copyrightProtectionVo){
        if (securityView == null){
            return;
        }
        // Clears the previous mark before applying new settings; with a null configuration the
        // view stays reset and nothing is shown.
        securityView.reset();
        if (copyrightProtectionVo != null){
            SecurityView.MarkConfig markConfig = new SecurityView.MarkConfig();
            int markType = 0;
            if (copyrightProtectionVo.getCopyrightType() == 0){
                markType = 1;
                markConfig.setFontSize(copyrightProtectionVo.getFontSize());
                markConfig.setAlpha(copyrightProtectionVo.getOpacityRate());
                markConfig.setFreqRate(copyrightProtectionVo.getFreqRate());
                markConfig.setSpeedRate(copyrightProtectionVo.getSpeedRate());
            } else if (copyrightProtectionVo.getCopyrightType() == 1){
                markType = 2;
                markConfig.setFontSize(copyrightProtectionVo.getFontSize());
                markConfig.setAlpha(copyrightProtectionVo.getOpacityRate());
            }
            securityView.setUp(markType, markConfig);
            securityView.setText(CCAccountDataManager.getInstance().getUserName());
            securityView.showWaterMark();
            securityView.startRunMask();
        }
    }

    public void startSecurity(Context context){
        if (securityView == null){
            return;
        }
        //屏蔽截屏 录屏
        if (context instanceof Activity) {
            ((Activity)context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // FLAG_SECURE is already set at this point, so unregistered users still get capture
        // blocking but no watermark.
        if (!CCAccountSDK.getInstance().isRegisterUser()){
            return;
        }
        securityView.setText(CCAccountDataManager.getInstance().getUserName());
        securityView.showWaterMark();
        securityView.startRunMask();
    }

    public void stopSecurity(){
        if (securityView == null){
            return;
        }
        // Unregistered users never had the mask started by startSecurity, so stopping is skipped
        // for them as well.
        if (!CCAccountSDK.getInstance().isRegisterUser()){
            return;
        }
        securityView.stopRunMask();
    }

    public void release(){
        if (securityView == null){
            instance = null;
            return;
        }
        // If stopRunMask throws, the error is logged and both the view and the instance are kept.
        try {
            securityView.stopRunMask();
            securityView = null;
            instance = null;
        } catch (Exception e) {
            LogUtils.e("SecurityViewHelper", e.getMessage());
        }
    }
}
