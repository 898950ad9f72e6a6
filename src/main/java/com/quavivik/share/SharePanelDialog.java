/*
 * Shows a share panel as a dialog pinned to the bottom of the screen and full screen width, with
 * an optional fixed height. The constructors load the panel, hand it the share model and channel
 * config, and wire its cancel callback to dismiss. A static flag shared by all instances blocks a
 * second panel dialog from showing while one is already visible. Dismiss, cancel and detach each
 * clear that flag.
 */
package com.quavivik.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.quavivik.share.model.ShareModel;

/**
 * 分享对话框
 *
 */
public class SharePanelDialog extends Dialog
{
    /**
     * Panel loaded from the dialog layout. The model, config and titles are all passed on to it.
     */
    private SharePanelView mSharePanelView;
    /**
     * Set in show and cleared in dismiss, cancel and onDetachedFromWindow. It is static, so one
     * visible panel dialog makes show return early on every other instance.
     */
    private static boolean sIsShown;

    /**
     * Stays 0 unless setHeight is called, which keeps the layout's own height.
     */
    private int mHeight;

    public SharePanelDialog(Activity context)
    {
        this(context, null);
    }

    public SharePanelDialog(Activity context, ShareModel shareModel)
    {
        this(context, shareModel, null);
    }

    public SharePanelDialog(Activity context, ShareModel shareModel, ShareConfig shareConfig)
    {
        // Uses R.style.DialogPanel unless a subclass passes another theme.
        this(context, R.style.DialogPanel, shareModel, shareConfig);
    }

    protected SharePanelDialog(Activity context, int themeResId)
    {
        this(context, themeResId, null, null);
    }

    protected SharePanelDialog(Activity context, int themeResId, ShareModel shareModel, ShareConfig shareConfig)
    {
        super(context, themeResId);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.share_panel_dialog);

        // This lookup only works after setContentView above.
        mSharePanelView = (SharePanelView) findViewById(R.id.share_panel_dialog);
        mSharePanelView.setShareConfig(shareConfig);
        mSharePanelView.setShareModel(context, shareModel);
        // The panel calls onCancel from its cancel view and after each channel tap, so either one
        // closes this dialog.
        mSharePanelView.setOnCancelListener(new SharePanelView.OnCancelListener() {
            @Override
            public void onCancel()
            {
                dismiss();
            }
        });
    }

    /**
     * 设置分享实体
     */
    public void setShareModel(Activity activity, ShareModel shareModel)
    {
        mSharePanelView.setShareModel(activity, shareModel);
    }

    @Override
    public void setTitle(CharSequence title)
    {
        super.setTitle(title);
        mSharePanelView.setShareTitle(title);
    }

    @Override
    public void setTitle(int titleId)
    {
        // A non-positive id skips super.setTitle but is still passed on, so the panel hides its
        // title.
        if (titleId > 0)
        {
            super.setTitle(titleId);
        }
        mSharePanelView.setShareTitle(titleId);
    }

    /**
     * 自定义窗口的高度
     */
    public void setHeight(int height)
    {
        // Only read in show, so it must be set before show to take effect.
        this.mHeight = height;
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        sIsShown = false;
    }

    @Override
    public void cancel()
    {
        super.cancel();
        sIsShown = false;
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        sIsShown = false;
    }

    @Override
    public void show()
    {
        if (sIsShown)
        {
            return;
        }
        Window window = getWindow();
        if (window != null)
        {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogPanelAnimation);

            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // Width comes from the system display metrics, e.g. 1080 on a 1080-pixel-wide screen,
            // whatever the theme's width.
            layoutParams.width = Resources.getSystem().getDisplayMetrics().widthPixels;

            if (mHeight > 0)
            {
                layoutParams.height = mHeight;
            }

            window.setAttributes(layoutParams);
        }

        super.show();
        sIsShown = true;
    }
}
