/*
 * Runs the privacy-policy flow from PrivacyPolicyAgent before a login or register action and calls
 * the caller's doLogin only when the user agrees. interceptor() picks a LaunchType from isRegister
 * and the account state, then gives the agent a result callback and a dialog factory. The factory
 * builds one of two dialogs by type and raises the shared isShowPrivacyPolicy flag. Every button
 * of both dialogs lowers the flag again through setShowPrivacyPolicy, which also copies it into
 * LogicStatusManager together with the screen orientation. The update dialog's buttons also send
 * BI click events, and its reject button may log a registered user out and start login again.
 */
package com.quavivik.ralnotor.module.account;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnLogoutCallback;
import com.quavivik.ralnotor.account.pass.OnPassInterceptor;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.dialog.CCAlertDialog;
import com.quavivik.privacypolicy.PrivacyOptions;
import com.quavivik.privacypolicy.PrivacyPolicyAgent;
import com.quavivik.privacypolicy.option.PrivacyPolicyResultCallback;
import com.quavivik.privacypolicy.process.LaunchType;
import com.quavivik.privacypolicy.process.PrivacyData;
import com.quavivik.privacypolicy.process.PrivacyDialogFactory;

import java.util.HashMap;

public class LoginInterceptor {
    /**
     * Set when a privacy dialog is built and cleared by either button of either dialog. While
     * it is true, interceptor() returns without calling back, so repeated login taps do not stack
     * dialogs.
     */
    private boolean isShowPrivacyPolicy = false;

    /**
     * Single shared instance, created lazily by getInstance(). The isShowPrivacyPolicy flag lives
     * on it, so every caller of interceptor() shares one guard.
     */
    private static LoginInterceptor instance;

    /**
     * Checks the field before and after taking the class lock, so only the first call that finds
     * it null constructs the object; later calls return that same object.
     */
    public static LoginInterceptor getInstance(){
        if (instance == null){
            synchronized (LoginInterceptor.class){
                if (instance == null){
                    instance = new LoginInterceptor();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance() is the only way to get the object.
     */
    private LoginInterceptor(){
    }


    /**
     * When context is not an Activity, no dialog can be shown, so doLogin is called at once if a
     * callback was given. Otherwise login runs only from the agent's result callback with agree
     * true. isRegister true forces CALL_REGISTER whatever the account state.
     */
    public void interceptor(final Context context, boolean isRegister, final OnPassInterceptor.OnLoginInterceptorCallBack onLoginInterceptorCallBack) {
        // A call made while a dialog is open returns here, and the callback passed with that call
        // is never invoked.
        if (isShowPrivacyPolicy) {
            // 隐私弹窗正在展示
            return;
        }
        PrivacyOptions.Builder builder = new PrivacyOptions.Builder();
        builder.setExitApp(false);
        builder.setResultCallback(new PrivacyPolicyResultCallback() {
            @Override
            public void onResult(boolean agree, int i) {
                // A refusal (agree false) and onError both end the flow without calling back, so
                // the caller's login does not run.
                if (agree) {
                    if (onLoginInterceptorCallBack != null) {
                        onLoginInterceptorCallBack.doLogin(context);
                    }
                }
            }

            @Override
            public void onError(int i) {

            }
        });

        PrivacyDialogFactory factory = new PrivacyDialogFactory(new PrivacyDialogFactory.IViewCreate() {
            @Override
            public PrivacyDialogFactory.ViewKeeper createDialog(Activity activity, PrivacyData privacyData, int type, PrivacyDialogFactory.DialogAction dialogAction) {
                Dialog dialog = null;
                PrivacyDialogFactory.ViewKeeper viewKeeper = null;
                // Returns a null ViewKeeper when the activity is finishing or destroyed, so no
                // dialog is attached to it and the busy flag stays unset.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return viewKeeper;
                }
                // Types 1, 3 and 5 get the PrivacyDialog. Types 2, 4, 6 and 12 get the update
                // dialog with needExit false, whose reject path may log out and log in again. Type
                // 11 gets the update dialog with needExit true. Any other type returns null and
                // leaves the flag unchanged.
                switch (type) {
                    case 1:
                    case 3:
                    case 5:
                        dialog = createPrivacyDialog(activity, privacyData.getLocalContent(), dialogAction);
                        viewKeeper = new PrivacyDialogFactory.ViewKeeper(dialog);
                        // Raised only after a dialog has actually been built and shown; that
                        // dialog's buttons lower it again.
                        setShowPrivacyPolicy(true, context);
                        break;
                    case 2:
                    case 4:
                    case 6:
                    case 12:
                        dialog = createPrivacyUpdateDialog(activity, privacyData.getLocalContent(), dialogAction, false);
                        viewKeeper = new PrivacyDialogFactory.ViewKeeper(dialog);
                        setShowPrivacyPolicy(true, context);
                        break;
                    case 11:
                        dialog = createPrivacyUpdateDialog(activity, privacyData.getLocalContent(), dialogAction, true);
                        viewKeeper = new PrivacyDialogFactory.ViewKeeper(dialog);
                        setShowPrivacyPolicy(true, context);
                        break;
                }
                return viewKeeper;
            }
        });
        // CALL_LOGIN is only the starting value, and the branches below always overwrite it.
        // Example: isRegister false with a registered user gives LOGIN; isRegister false with an
        // unregistered user gives CALL_LOGIN.
        LaunchType launchType = LaunchType.CALL_LOGIN;

        if (isRegister) {
            launchType = LaunchType.CALL_REGISTER;
        } else {
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                launchType = LaunchType.LOGIN;
            } else {
                launchType = LaunchType.CALL_LOGIN;
            }
        }
        if (context instanceof Activity) {
            PrivacyPolicyAgent.start((Activity) context, factory, builder.build(), launchType);
        } else if (onLoginInterceptorCallBack != null) {
            onLoginInterceptorCallBack.doLogin(context);
        }
    }

    /**
     * @param dialogAction dialog callback
     * @param context      context
     * @return dialog
     */
    private Dialog createPrivacyDialog(Context context, String localContent, PrivacyDialogFactory.DialogAction dialogAction) {
        // Both buttons clear the busy flag before they forward to dialogAction, so the next
        // interceptor() call is accepted once the user has answered. Each lambda returns null as
        // its callback result.
        PrivacyDialog dialog = new PrivacyDialog(context, () -> {
            setShowPrivacyPolicy(false, context);
            if (dialogAction != null) {
                dialogAction.yesAndCloseDialog();
            }
            return null;
        }, () -> {
            setShowPrivacyPolicy(false, context);
            if (dialogAction != null) {
                dialogAction.noAndCloseDialog();
            }
            return null;
        });
        // Shown here, before the factory wraps it in a ViewKeeper.
        dialog.show();
        return dialog;
    }

    /**
     * @param dialogAction dialog callback
     * @param context      context
     * @param needExit     为 false 时，已登录用户拒绝后会注销并重新登录
     * @return dialog
     */
    private Dialog createPrivacyUpdateDialog(final Context context, String localContent, final PrivacyDialogFactory.DialogAction dialogAction, boolean needExit) {
        // The three term labels are formatted into the confirm message. Each label is then found
        // again in the formatted text, so a clickable span can be placed over it.
        String user = context.getResources().getString(R.string.privacy_user_policy);
        String privacy = context.getResources().getString(R.string.privacy_policy_new);
        String children = context.getResources().getString(R.string.privacy_children_policy);

        String all = context.getResources().getString(R.string.privacy_policy_confirm, user, privacy, children);
        SpannableString spannableString = new SpannableString(all);
        int user_start = 0;
        int user_end = 0;
        // Each span is widened by one character on each side of its label. Example: a label of
        // length 4 found at index 10 gives a span from 9 to 15. If indexOf does not return a
        // positive index, both offsets stay 0 and the span is empty.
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

        // Each of the three spans draws its text in the app color without an underline. On tap it
        // opens the matching agreement page in PrivacyWebActivity, titled with the label, and
        // FastClickLimitUtil drops rapid repeat taps.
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
                PrivacyWebActivity.Companion.start(context, user, PrivacyUtil.URL_AGREEMENT_USER);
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
                PrivacyWebActivity.Companion.start(context, privacy, PrivacyUtil.URL_AGREEMENT_PRIVACY);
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
                PrivacyWebActivity.Companion.start(context, children, PrivacyUtil.URL_AGREEMENT_CHILDREN);
            }
        }, children_start, children_end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Agree and reject each clear the busy flag, forward the choice to dialogAction and send a
        // BI click event.
        Dialog dialog = new CCAlertDialog.Builder()
                .setCancelText(context.getString(R.string.privacy_policy_reject))
                .setTitle(context.getString(R.string.privacy_policy_hj_privacy_policy))
                .setTitleTextSize(context.getResources().getDimension(R.dimen.text_size_20))
                .setTitleTextColor(R.color.privacy_dialog_title_color)
                .setSureText(context.getString(R.string.privacy_policy_agree))
                .setSureTextColor(R.color.app_color)
                .setCancelText(context.getString(R.string.privacy_policy_reject))
                .setDialogListener(new CCAlertDialog.OnDialogListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        setShowPrivacyPolicy(false, context);
                        if (dialogAction != null) {
                            dialogAction.yesAndCloseDialog();
                        }
                        biReportPrivacyPolicyPositive(context);
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        setShowPrivacyPolicy(false, context);
                        if (dialogAction != null) {
                            dialogAction.noAndCloseDialog();
                        }
                        // With needExit false, a registered user who rejects is logged out; once
                        // logout succeeds, login starts again on the application context. With
                        // needExit true, or for an unregistered user, nothing more happens after
                        // the BI event.
                        if (!needExit) {
                            if (CCAccountSDK.getInstance().isRegisterUser()) {
                                CCAccountSDK.getInstance().logout((Application) context.getApplicationContext(), new OnLogoutCallback() {
                                    @Override
                                    public void onLogoutSuccess() {
                                        CCAccountSDK.getInstance().login((Application) context.getApplicationContext(), true, true, null);
                                    }
                                });
                            }

                        }

                        biReportPrivacyPolicyNegative(context);
                    }
                })
                .setMessage(spannableString)
                .setMessageTextSize(context.getResources().getDimension(R.dimen.cc_group_text_size_17))
                .setMessageTextGravity(Gravity.START).create(context);
        dialog.show();
        return dialog;
    }

    /**
     * 设置是否正在展示隐私弹窗
     *
     * @param isShow  是否展示
     * @param context context
     */
    private void setShowPrivacyPolicy(boolean isShow, Context context) {
        // The local flag is always updated. LogicStatusManager is updated only when context is an
        // Activity, and any orientation other than landscape is recorded as portrait.
        isShowPrivacyPolicy = isShow;
        if (context instanceof Activity) {
            LogicStatusManager.getInstance().setShowPrivacyDialog(isShow);
            boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (isLandscape) {
                LogicStatusManager.getInstance().setPrivacyShowOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                LogicStatusManager.getInstance().setPrivacyShowOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    //对话框确认按钮点击
    private void biReportPrivacyPolicyPositive(Context context) {
        // Both report methods send the current user id and the fixed source value android; only
        // the event name differs.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", CCAccountSDK.getInstance().getUserId());
        map.put("source", "android");
        BIReportUtils.onEvent(context, "privacy_pop_agree_click", map);
    }

    //对话框拒绝按钮点击
    private void biReportPrivacyPolicyNegative(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", CCAccountSDK.getInstance().getUserId());
        map.put("source", "android");
        BIReportUtils.onEvent(context, "privacy_pop_disagree_click", map);
    }


}
