/*
 * Shows the privacy-policy dialogs through PrivacyPolicyAgent for a LaunchType the caller chooses
 * and reports the user's choice to an OnUserPrivacyActionListener. showPrivacyDialog() builds
 * options with a result callback and a dialog factory. The factory picks one of two dialogs by
 * type, and each dialog's buttons forward the choice to the agent's DialogAction.
 * LoginInterceptor's dialogs also use the agreement URL constants. Nothing in this file tracks
 * whether a dialog is already open, and no BI event or logout follows a choice.
 */
package com.quavivik.ralnotor.module.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.privacypolicy.PrivacyOptions;
import com.quavivik.privacypolicy.PrivacyPolicyAgent;
import com.quavivik.privacypolicy.option.PrivacyPolicyResultCallback;
import com.quavivik.privacypolicy.process.LaunchType;
import com.quavivik.privacypolicy.process.PrivacyData;
import com.quavivik.privacypolicy.process.PrivacyDialogFactory;

public class PrivacyUtil {
    /**
     * Agreement pages opened from the clickable terms; the three differ only in the page query
     * value.
     */
    public static final String URL_AGREEMENT_USER = "https://pass.example/m/agreement?page=1&noTitle=true";
    public static final String URL_AGREEMENT_PRIVACY = "https://pass.example/m/agreement?page=2&noTitle=true";
    public static final String URL_AGREEMENT_CHILDREN = "https://pass.example/m/agreement?page=4&noTitle=true";

    /**
     * Receives the outcome: onUserAgree for agreement, and onUserRefuse both for a refusal and for
     * an agent error.
     */
    public interface OnUserPrivacyActionListener {
        void onUserAgree();

        void onUserRefuse();
    }
    /**
     * 展示隐私弹窗，用户同意或拒绝的结果通过 listener 回调
     * @param activity activity
     * @param launchType LaunchType
     */
    public static void showPrivacyDialog(final Activity activity, LaunchType launchType, OnUserPrivacyActionListener listener) {
        // The listener may be null, in which case the outcome is discarded. launchType is passed
        // to the agent unchanged.
        PrivacyOptions.Builder builder = new PrivacyOptions.Builder();
        //表明点击拒绝是否退出应用
        builder.setExitApp(false);
        builder.setResultCallback(new PrivacyPolicyResultCallback() {
            @Override
            public void onResult(boolean agree, int i) {
                if(listener != null){
                    if(agree){
                        listener.onUserAgree();
                    }else{
                        listener.onUserRefuse();
                    }
                }
            }

            @Override
            public void onError(int i) {
                // An error is reported as a refusal, so callers handle only the two interface
                // methods.
                if(listener != null){
                    listener.onUserRefuse();
                }
            }
        });
        PrivacyDialogFactory factory = new PrivacyDialogFactory(new PrivacyDialogFactory.IViewCreate() {
            @Override
            public PrivacyDialogFactory.ViewKeeper createDialog(Activity activity, PrivacyData privacyData, int type, PrivacyDialogFactory.DialogAction dialogAction) {
                Dialog dialog = null;
                PrivacyDialogFactory.ViewKeeper viewKeeper = null;
                // A finishing or destroyed activity gets a null ViewKeeper and no dialog.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return viewKeeper;
                }
                // Types 1, 3 and 5 get the PrivacyDialog, types 2, 4, 6 and 12 get the update
                // dialog with exit false, and type 11 gets it with exit true. Any other type
                // returns null.
                switch (type) {
                    case 1:
                    case 3:
                    case 5:
                        dialog = createPrivacyDialog(activity, privacyData.getLocalContent(), dialogAction);
                        viewKeeper = new PrivacyDialogFactory.ViewKeeper(dialog);
                        break;
                    case 2:
                    case 4:
                    case 6:
                    case 12: dialog = createPrivacyUpdateDialog(activity, privacyData.getLocalContent(), dialogAction, false);viewKeeper = new PrivacyDialogFactory.ViewKeeper(dialog);
                        break;
                    case 11:
                        dialog = createPrivacyUpdateDialog(activity, privacyData.getLocalContent(), dialogAction, true);viewKeeper = new PrivacyDialogFactory.ViewKeeper(dialog);
                        break;
                }
                return viewKeeper;
            }
        });
        PrivacyPolicyAgent.start(activity, factory, builder.build(), launchType);
    }
    /**
     * @param dialogAction
     *            dialog callback
     * @param context
     *            context
     * @return dialog
     */
    private static Dialog createPrivacyDialog(Context context, String localContent, PrivacyDialogFactory.DialogAction dialogAction) {
        // Each button only forwards to dialogAction, and each lambda returns null as its callback
        // result.
        PrivacyDialog dialog = new PrivacyDialog(context, () -> {
            if (dialogAction != null) {
                dialogAction.yesAndCloseDialog();
            }
            return null;
        }, () -> {
            if (dialogAction != null) {
                dialogAction.noAndCloseDialog();
            }
            return null;
        });
        // Shown before it is returned, so the factory receives a dialog that is already visible.
        dialog.show();
        return dialog;
    }

    /**
     * @param dialogAction
     *            dialog callback
     * @param context
     *            context
     * @return dialog
     */
    private static Dialog createPrivacyUpdateDialog(final Context context, String localContent, final PrivacyDialogFactory.DialogAction dialogAction, final boolean exit) {
        // The labels are formatted into the confirm message and then found again in the formatted
        // text to anchor the clickable spans.
        String user = context.getResources().getString(R.string.privacy_user_policy);
        String privacy = context.getResources().getString(R.string.privacy_policy_new);
        String children = context.getResources().getString(R.string.privacy_children_policy);

        String all = context.getResources().getString(R.string.privacy_policy_confirm, user, privacy, children);
        SpannableString spannableString = new SpannableString(all);
        int user_start = 0;
        int user_end = 0;
        // Each span is widened by one character on each side of its label. Example: a label of
        // length 6 at index 3 gives a span from 2 to 10. If indexOf does not return a positive
        // index, both offsets stay 0 and the span is empty.
        if (all.indexOf(user) > 0) {
            user_start = all.indexOf(user) - 1;
            user_end = all.indexOf(user) + user.length() + 1;
        }
        int private_start = 0;
        int private_end = 0;
        if (all.indexOf(privacy) > 0) {
            private_start = all.indexOf(privacy) - 1;
            private_end = all.indexOf(privacy) + privacy.length() + 1;
        }
        int children_start = 0;
        int children_end = 0;
        if (all.indexOf(children) > 0) {
            children_start = all.indexOf(children) - 1;
            children_end = all.indexOf(children) + children.length() + 1;
        }

        // Each of the three spans is drawn in the app color without an underline. On tap it opens
        // its agreement page in PrivacyWebActivity, titled with the label, and FastClickLimitUtil
        // drops rapid repeat taps.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.cc_core_app_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (FastClickLimitUtil.isFastClick()) {
                    return;
                }
                PrivacyWebActivity.Companion.start(context,user,PrivacyUtil.URL_AGREEMENT_USER);
            }
        }, user_start, user_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.cc_core_app_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (FastClickLimitUtil.isFastClick()) {
                    return;
                }
                PrivacyWebActivity.Companion.start(context,privacy,PrivacyUtil.URL_AGREEMENT_PRIVACY);
            }
        }, private_start, private_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.cc_core_app_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (FastClickLimitUtil.isFastClick()) {
                    return;
                }
                PrivacyWebActivity.Companion.start(context,children,PrivacyUtil.URL_AGREEMENT_CHILDREN);
            }
        }, children_start, children_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same layout as LoginInterceptor's update dialog, except that the agree text uses
        // cc_dialog_font_color2. Here the buttons only forward the choice to dialogAction.
        Dialog dialog = new CCAlertDialog.Builder()
                .setCancelText(context.getString(R.string.privacy_policy_reject))
                .setTitle(context.getString(R.string.privacy_policy_hj_privacy_policy))
                .setTitleTextSize(context.getResources().getDimension(R.dimen.text_size_20))
                .setTitleTextColor(R.color.privacy_dialog_title_color)
                .setSureText(context.getString(R.string.privacy_policy_agree))
                .setSureTextColor(R.color.cc_dialog_font_color2)
                .setCancelText(context.getString(R.string.privacy_policy_reject))
                .setDialogListener(new CCAlertDialog.OnDialogListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        if (dialogAction != null) {
                            dialogAction.yesAndCloseDialog();
                        }
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        if (dialogAction != null) {
                            dialogAction.noAndCloseDialog();
                        }
                    }
                })
                .setMessage(spannableString)
                .setMessageTextSize(context.getResources().getDimension(R.dimen.cc_group_text_size_17))
                .setMessageTextGravity(Gravity.START).create(context);
        // Shown here, then returned to the factory to be wrapped in a ViewKeeper.
        dialog.show();
        return dialog;
    }

}
