/*
 * Builds a bottom-anchored share dialog over an activity and relays share events to
 * caller-supplied listeners and a report listener. The Builder collects options; create() inflates
 * one of two layouts according to the promote flag, wires the panel buttons and builds the dialog;
 * show() registers this object with ShareManager and then shows the dialog. Panel buttons pass the
 * model and a fixed tag to the callback from ShareOption; share success, failure and cancel
 * callbacks, as well as button clicks, end in dismiss(), which closes the dialog and clears the
 * ShareManager listener. Call create() before show(): show() alone registers the listener but
 * displays nothing.
 */
package com.quavivik.ralnotor.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.share.model.CCShareModel;
import com.quavivik.common.util.ToastUtils;
import com.quavivik.share.ShareChannel;
import com.quavivik.share.ShareManager;
import com.quavivik.share.model.ShareModel;

import java.lang.ref.WeakReference;

public class SharePopWindow extends ShareManager.OnShareListener2 {

    private String shareTitle;

    private CCShareModel shareModel;

    private String extra;

    private OnExtraListener extraListener;

    private OnShareListener shareListener;

    private OnShareReportListener reportListener;

    private OnDismissListener dismissListener;

    private SharePanelView sharePanelView;

    /**
     * Held weakly so the popup does not keep the activity alive. Entry points return early when it
     * is gone, and all but dismiss() also when it is finishing.
     */
    private WeakReference<Activity> weakActivity;

    private View contentView;

    /**
     * Null until create() runs; isShowing(), dismiss() and the cancel handler all null-check it.
     */
    private Dialog dialog;

    /**
     * Set by setBtnPosterEnabled and passed as the second argument of setPromotePosterVisible in
     * create().
     */
    private boolean enabled;

    /**
     * Chooses the layout in create() and whether the reward texts or the plain title are filled
     * in.
     */
    private boolean promote;

    private String reward;

    /**
     * Only assigned when promote is false; null otherwise.
     */
    private TextView shareTitleTextView;

    /**
     * Pushed into ShareManager.instance(activity) during create(), not at show time.
     */
    private boolean defaultSuccessToastEnabled;
    
    /**
     * Only consulted inside the promote branch of create(); with promote off the fund layout is
     * never touched.
     */
    private boolean showAllinPayInfo;

    /**
     * Defaults: promote off, empty reward, success toast on, fund info hidden. If setActivity is
     * never called the weak reference holds null, so create(), show() and dismiss() all return at
     * once.
     */
    public static class Builder {
        Activity activity;

        String shareTitle;

        CCShareModel shareModel;

        String extra;

        OnDismissListener dismissListener;

        OnShareListener shareListener;

        OnExtraListener extraListener;

        OnShareReportListener reportListener;

        boolean enabled;

        boolean promote;

        String reward;

        boolean defaultSuccessToastEnabled;
        
        boolean showAllinPayInfo;

        public Builder() {
            promote = false;
            reward = "";
            // 默认开启
            defaultSuccessToastEnabled = true;
            showAllinPayInfo = false;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setShareTitle(String shareTitle) {
            this.shareTitle = shareTitle;
            return this;
        }

        public Builder setShareModel(CCShareModel shareModel) {
            this.shareModel = shareModel;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setDismissListener(OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setExtraListener(OnExtraListener extraListener) {
            this.extraListener = extraListener;
            return this;
        }

        public Builder setShareListener(OnShareListener shareListener) {
            this.shareListener = shareListener;
            return this;
        }

        public Builder setReportListener(OnShareReportListener reportListener) {
            this.reportListener = reportListener;
            return this;
        }

        public Builder setBtnPosterEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setPromoteEnabled(boolean promote) {
            this.promote = promote;
            return this;
        }

        public Builder setPromoteReward(String reward) {
            this.reward = reward;
            return this;
        }

        public Builder setDefaultSuccessToastEnabled(boolean defaultSuccessToastEnabled) {
            this.defaultSuccessToastEnabled = defaultSuccessToastEnabled;
            return this;
        }
        
        public Builder setShowAllinPayInfo(boolean showAllinPayInfo) {
            this.showAllinPayInfo = showAllinPayInfo;
            return this;
        }

        public SharePopWindow build() {
            return new SharePopWindow(activity,
                    shareTitle,
                    shareModel,
                    shareListener,
                    dismissListener,
                    extra,
                    extraListener,
                    enabled,
                    promote,
                    reward,
                    defaultSuccessToastEnabled,
                    showAllinPayInfo,
                    reportListener);
        }
    }

    /**
     * Only reachable through Builder.build(); the activity is held only through weakActivity.
     */
    private SharePopWindow(Activity activity,
                           String shareTitle,
                           CCShareModel shareModel,
                           OnShareListener shareListener,
                           OnDismissListener dismissListener,
                           String extra,
                           OnExtraListener extraListener,
                           boolean enabled,
                           boolean promote,
                           String reward, boolean defaultSuccessToastEnabled, boolean showAllinPayInfo,
                           OnShareReportListener reportListener) {
        this.weakActivity = new WeakReference<>(activity);
        this.shareTitle = shareTitle;
        this.shareModel = shareModel;
        this.shareListener = shareListener;
        this.dismissListener = dismissListener;
        this.extra = extra;
        this.extraListener = extraListener;
        this.reportListener = reportListener;
        this.enabled = enabled;
        this.promote = promote;
        this.reward = reward;
        this.defaultSuccessToastEnabled = defaultSuccessToastEnabled;
        this.showAllinPayInfo = showAllinPayInfo;
    }

    /**
     * create view and dialog
     */
    public void create() {

        Activity activity = weakActivity.get();

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // The promote layout must contain the reward title, description and fund views looked up
        // below; the plain layout must contain shareTitleTextView. Both need sharePanelView, or
        // the cast and calls below fail.
        contentView = LayoutInflater.from(activity).inflate(promote ? R.layout.cc_share_pop_windown_share_with_create_poster : R.layout.cc_share_pop_windown_share, null);

        sharePanelView = (SharePanelView) contentView.findViewById(R.id.sharePanelView);

        sharePanelView.setShareModel(activity, CCShareModel.convert(shareModel));

        // Cancel closes the dialog directly; the dialog's dismiss listener set at the end of
        // create() then clears the ShareManager listener.
        sharePanelView.setOnCancelListener(new SharePanelView.OnCancelListener() {
            @Override
            public void onCancel() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        //创生成海报功能
        sharePanelView.setPromotePosterVisible(promote, enabled);
        //设置默认的分享成功回调开关
        ShareManager.instance(activity).setDefaultSuccessToastEnabled(defaultSuccessToastEnabled);

        if (promote) {
            TextView rewardText = (TextView) contentView.findViewById(R.id.share_title_with_reward);
            // The reward string is the format argument for both texts, so an empty reward (the
            // Builder default) yields the templates with nothing substituted.
            rewardText.setText(activity.getString(R.string.cc_share_title_reward, reward));

            TextView description = (TextView) contentView.findViewById(R.id.share_description);
            description.setText(activity.getString(R.string.cc_share_description_text, reward));


            //BI打点
            if (shareModel != null) {
                // The show event is only sent when a model was supplied, since its fields fill the
                // event data.
                BIReportHammer.create().buildEvent(activity, "sharedistriposter_show")
                        .addExtData("contentid", shareModel.contentId)
                        .addExtData("distype", shareModel.distributionType)
                        .commit();
            }
            
            //全民付信息展示
            if(showAllinPayInfo){
            	contentView.findViewById(R.id.share_fund_layout).setVisibility(View.VISIBLE);
            	contentView.findViewById(R.id.share_complete_allin_pay).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    	// The callback is looked up at click time, so a callback registered after
                    	// create() is still used; with none registered the click only dismisses.
                    	OnShareCallbackListener callbackListener = ShareOption.instance().getShareCallbackListener();
                        if (callbackListener != null) {
                            callbackListener.onShare(activity, shareModel, "AllinPayInfo");
                        }
                        dismiss();
                    }
                });
            }else{
            	contentView.findViewById(R.id.share_fund_layout).setVisibility(View.GONE);
            }
        } else {
            shareTitleTextView = (TextView) contentView.findViewById(R.id.shareTitleTextView);
            shareTitleTextView.setText(shareTitle);
        }

        // The copy item is only added when extra is non-empty.
        if (!TextUtils.isEmpty(extra)) {
            View extraView = LayoutInflater.from(activity).inflate(R.layout.cc_share_item_view_for_copy, null);
            sharePanelView.setExtraView(extraView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = processExtraContent(extra);
                    copyExtraToClipboard(content);

                    if (extraListener != null) {
                        extraListener.onExtraSuccess();
                    }

                    if (reportListener != null) {
                        // Reported with a null channel and isCopy true; ShareReportListener turns
                        // that into the platform value "copylink".
                        reportListener.onReportShareSuccess(shareModel, null, true);
                    }

                    ToastUtils.show(activity, R.string.cc_share_copy_tip);

                    dismiss();
                }
            });
        }

        // Each panel button below follows the same pattern: pass the model and a fixed tag
        // ("RalnoTor", "Browser", "Poster", "Promote") to the shared callback, then dismiss.
        sharePanelView.setOnRalnoTorClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnShareCallbackListener callbackListener = ShareOption.instance().getShareCallbackListener();
                if (callbackListener != null) {
                    callbackListener.onShare(activity, shareModel, "RalnoTor");
                }
                dismiss();
            }
        });

        sharePanelView.setOnBrowserClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnShareCallbackListener callbackListener = ShareOption.instance().getShareCallbackListener();
                if (callbackListener != null) {
                    callbackListener.onShare(activity, shareModel, "Browser");
                }
                dismiss();
            }
        });

        sharePanelView.setOnPosterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnShareCallbackListener callbackListener = ShareOption.instance().getShareCallbackListener();
                if (callbackListener != null) {
                    callbackListener.onShare(activity, shareModel, "Poster");
                }
                dismiss();
            }
        });

        sharePanelView.setOnPromoteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnShareCallbackListener callbackListener = ShareOption.instance().getShareCallbackListener();
                if (callbackListener != null) {
                    callbackListener.onShare(activity, shareModel, "Promote");
                    // The click event is only sent when a callback exists and the model has a
                    // non-empty promotePosterUrl.
                    if (shareModel != null && !TextUtils.isEmpty(shareModel.promotePosterUrl)) {
                        //BI打点
                        BIReportHammer.create().buildEvent(activity, "sharedistriposter_click")
                                .addExtData("contentid", shareModel.contentId)
                                .addExtData("distype", shareModel.distributionType)
                                .commit();
                    }
                }
                dismiss();
            }
        });

        // Built after all views are wired; the listeners above read the dialog field when clicked,
        // so they see this instance.
        dialog = createDialog(activity, contentView);

        // Runs for every way the dialog closes, including outside touch and back, so the
        // ShareManager listener is cleared even when dismiss() is not the trigger; after dismiss()
        // it is cleared twice.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                ShareManager.instance(activity).clearShareListener2();
            }
        });
    }

    /**
     * show dialog
     */
    public void show() {
        Activity activity = weakActivity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Registered before showing so share events raised from the panel reach this object; this
        // happens even when create() was never called.
        ShareManager.instance(activity).setOnShareListener2(this);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * dismiss
     */
    public void dismiss() {
        Activity activity = weakActivity.get();
        // A finishing activity still gets the dialog closed and the ShareManager listener cleared.
        if (activity == null) {
            return;
        }
        // isShowing() also covers a dialog that was never created.
        if (isShowing()) {
            dialog.dismiss();
        }
        ShareManager.instance(activity).clearShareListener2();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private Dialog createDialog(Context context, View contentView) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.cc_share_pop_window_anim);
        // Transparent window background plus full width, wrap height and bottom gravity make the
        // content view appear as a sheet along the bottom edge.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // An outside touch cancels the dialog, which still fires the dismiss listener from
        // create().
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Rewrites model.link in place before converting, so the passed-in ShareModel carries the
     * tagged link too. This is the only callback that does not dismiss, since the share is still
     * in progress.
     */
    @Override
    public void onShareStart(ShareModel model, ShareChannel channel) {
        // override share link if need
        model.link = processShareLinkUrl(model.link, SharePlatformTool.getCCPlatform(channel));

        // shareListener receives the platform from getPlatform while reportListener receives
        // getCCPlatform; the report always has isCopy false here.
        CCShareModel ccModel = CCShareModel.convert(model);

        if (shareListener != null) {
            shareListener.onShareStart(ccModel, SharePlatformTool.getPlatform(channel));
        }

        if (reportListener != null) {
            reportListener.onReportShareing(ccModel, SharePlatformTool.getCCPlatform(channel), false);
        }
    }

    @Override
    public void onShareSuccess(ShareModel model, ShareChannel channel) {
        CCShareModel ccModel = CCShareModel.convert(model);

        if (shareListener != null) {
            shareListener.onShareSuccess(ccModel, SharePlatformTool.getPlatform(channel));
        }

        if (reportListener != null) {
            reportListener.onReportShareSuccess(ccModel, SharePlatformTool.getCCPlatform(channel), false);
        }

        // Success and failure both dismiss after notifying, which also unregisters this object
        // from ShareManager.
        dismiss();
    }

    @Override
    public void onShareFail(ShareModel model, ShareChannel channel) {
        CCShareModel ccModel = CCShareModel.convert(model);

        if (shareListener != null) {
            shareListener.onShareFail(ccModel, SharePlatformTool.getPlatform(channel));
        }

        if (reportListener != null) {
            reportListener.onReportShareFailed(ccModel, SharePlatformTool.getCCPlatform(channel), false);
        }

        dismiss();
    }

    /**
     * Cancel is passed to shareListener only; no report event is sent.
     */
    @Override
    public void onShareCancel(ShareModel model, ShareChannel channel) {
        CCShareModel ccModel = CCShareModel.convert(model);

        if (shareListener != null) {
            shareListener.onShareCancel(ccModel, SharePlatformTool.getPlatform(channel));
        }

        dismiss();
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnExtraListener {
        void onExtraSuccess();
    }

    private String processExtraContent(String content) {
        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append(content);

        if (!TextUtils.isEmpty(content) && content.contains("http")) {
            String url = content.substring(content.indexOf("http"));

            final String channelKey = "channel=";
            final String platformKey = "platform=android";

            if (url.contains("?")) {
                strBuilder.append("&").append(channelKey).append("copy");
                strBuilder.append("&").append(platformKey);
            } else {
                strBuilder.append("?").append(channelKey).append("copy");
                strBuilder.append("&").append(platformKey);
            }
        }
        return strBuilder.toString();
    }

    /**
     * 0、不修改，如果没有url
     * 1、只加channel
     * 2、只加platform
     * 3、两个都加
     */
    private String processShareLinkUrl(String url, String platform) {
        StringBuilder strBuilder = new StringBuilder();

        strBuilder.append(url);

        if (!TextUtils.isEmpty(url) && url.contains("http")) {
            String substring = url.substring(url.indexOf("http"));

            final String channelKey = "channel=";
            final String platformKey = "platform=";

            boolean isQuestionMarkExist = true;

            if (!substring.contains("?")) {
                strBuilder.append("?");

                isQuestionMarkExist = false;
            }

            if (!substring.contains(channelKey)) {
                // The "&" is left out right after a freshly added "?", so the first parameter
                // follows the "?" directly.
                String tmp = (isQuestionMarkExist ? "&" : "") + channelKey;
                strBuilder.append(tmp).append(platform);
            }
            if (!substring.contains(platformKey)) {
                strBuilder.append("&").append(platformKey).append("android");
            }
        }
        return strBuilder.toString();

    }

    /**
     * 复制
     *
     * @param content 复制内容
     */
    @SuppressWarnings("deprecation")
    private void copyExtraToClipboard(String content) {
        // A missing or finishing activity makes the copy silently do nothing, though the click
        // handler still shows the toast and reports success.
        Activity activity = weakActivity.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Before Honeycomb only the text-based ClipboardManager exists; later versions use
        // ClipData with no label.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(content);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, content);
            clipboard.setPrimaryClip(clip);
        }
    }

}
