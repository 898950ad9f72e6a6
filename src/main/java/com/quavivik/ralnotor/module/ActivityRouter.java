/*
 * Static helpers open app screens, either by building an Intent for a known activity or by handing
 * off to an account, browser or feedback SDK. Many of them call
 * AnimUtils.startActivityFromRightAnim after starting a screen, but only when the given context is
 * an Activity. The home-screen route is blocked while LogicStatusManager reports a kickoff, and an
 * analytics event is sent instead. The order and assignment routes require a registered user and
 * fall back to a foreground login. The guide routes read a preference flag to pick between a
 * first-time guide screen and the real chooser.
 */
package com.quavivik.ralnotor.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quavivik.account.HJAccountSDK;
import com.quavivik.account.MyAccountPageOption;
import com.quavivik.account.app.SecureSettingActivity;
import com.quavivik.account.app.UserDeactivateActivity;
import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.activity.MySettingActivity;
import com.quavivik.ralnotor.activity.SettingActivity;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent;
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.context.environment.IPSettingsActivity;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.model.business.InvitationCodeInfoVo;
import com.quavivik.ralnotor.module.intro.ui.IntroActivityV3;
import com.quavivik.ralnotor.module.invitecode.ui.InvitationCodeActivity;
import com.quavivik.ralnotor.module.main.ui.AppMaintainActivity;
import com.quavivik.ralnotor.module.main.ui.IndexActivity;
import com.quavivik.ralnotor.module.message.ui.StudyActivity;
import com.quavivik.ralnotor.module.poster.ui.PosterGroupChooseActivity;
import com.quavivik.ralnotor.module.poster.ui.PosterMakeGuideActivity;
import com.quavivik.ralnotor.module.tgroup.fission.ui.FissionGuideActivity;
import com.quavivik.ralnotor.module.tgroup.fission.ui.FissionLessonChooseActivity;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.feedback.Feedback;
import com.tencent.smtt.sdk.WebView;

/**
 * App路由操作
 */
public class ActivityRouter {
    /**
     * Used as the log tag when goIndexActivity fails to start the activity.
     */
    private static final String TAG = "ActivityRouter";


    /**
     * 启动设置网络地址的Activity
     *
     * @param from 上下文
     */
    public static void goIPSettingActivity(Context from) {
        // No NEW_TASK flag is added, so from should be an Activity; starting from another kind of
        // Context without that flag is rejected by Android.
        Intent intent = new Intent();
        intent.setClass(from, IPSettingsActivity.class);
        from.startActivity(intent);
    }

    /**
     * 启动主页
     *
     * @param from
     * @param selectedIndex
     */
    public static void goIndexActivity(Context from, int selectedIndex) {
        // Short form with no extra bundle or URI and with search clearing on; goIndexActivity(ctx,
        // 2) writes extra_select_index=2 and extra_cancel_search=true.
        goIndexActivity(from, selectedIndex, null, null, true);
    }

    /**
     * 启动主页
     *
     * @param from
     * @param selectedIndex
     */
    public static void goIndexActivity(Context from, int selectedIndex, Bundle bundle, Uri data, boolean needClearSearch) {
        // While kicked off, no activity starts: the URI and index are logged and a
        // goto_index_kickoff_failure event carrying them is committed, then the method returns.
        if (LogicStatusManager.getInstance().isKickoff()) {
            LogUtils.d("TAG", "goIndexActivity failure because isKickOff = true");
            LogUtils.d("TAG", "goIndexActivity failure because uri = " + ((data == null) ? ("null") : (data.toString())));
            LogUtils.d("TAG", "goIndexActivity failure because index = " + selectedIndex);
            BIReportHammer.create().buildEvent(from, "goto_index_kickoff_failure")
                    .addExtData("uri", ((data == null) ? ("null") : (data.toString())))
                    .addExtData("index", selectedIndex)
                    .commit();
            return;
        }

        // A caller's non-null bundle is written into directly, so the keys below are added to the
        // caller's own object.
        if (bundle == null) {
            bundle = new Bundle();
        }

        // A negative index leaves out the extra entirely, while 0 and above are passed through
        // unchanged.
        if (selectedIndex >= 0) {
            bundle.putInt("extra_select_index", selectedIndex);
        }

        bundle.putBoolean("extra_cancel_search", needClearSearch);

        Intent intent = new Intent(from, IndexActivity.class);

        if (data != null) {
            intent.setData(data);
        }
        // CLEAR_TOP reuses an IndexActivity already in the task and finishes the activities above
        // it; NEW_TASK lets a non-Activity context such as a service start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        // A failure to start is only logged, so the caller gets no sign that navigation did not
        // happen.
        try {
            from.startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(TAG, "goIndexActivity occur error : " + e.getMessage());
        }

    }

    /**
     * Returns true when the order web page was opened and false when the user is not registered
     * and a login was started instead.
     */
    public static boolean gotoMyOrderList(Context context) {
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            String configBaseUrl = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6");
            // The path is appended with no separator, so the configured base value must end with
            // "/" for the URL to join correctly.
            String url = configBaseUrl + "m/u/order/";
            X5WebBrowserOptions.X5WebBrowserOptionsBuilder x5HJWebBrowserActivity = CCBrowserHammer.getInstance().getWebBrowserOptionsBuilder(context);
            x5HJWebBrowserActivity
                    .setIsShareDefaultMenu(false)
                    .setIsShowActionBar(true)
                    .setIsShowLoadingProgressBar(true)
                    .setActionBarOptions(CCBrowserHammer.getInstance().getActionBarOptions(context))
                    .setResponseShareCallback(CCBrowserSDK.getInstance().getDefaultShareCallback())
                    .setWebViewCallback(new X5HJWebBrowserSDK.WebViewCallback() {
                        // Each URL the web view is about to load is first passed to
                        // CCSchemeSDK.processLink, and its boolean result is returned as the
                        // override decision.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                            return CCSchemeSDK.getInstance().processLink(webView.getContext(), url, false, false);
                        }
                    });

            CCBrowserSDK.getInstance().startWebActivity(context, url, new CoreWebBrowserJSEvent(), x5HJWebBrowserActivity, null);
            if (context instanceof Activity) {
                AnimUtils.startActivityFromRightAnim((Activity) context);
            }
            return true;
        }

        CCAccountSDK.getInstance().foregroundLogin(context, false, null);
        return false;
    }

    /**
     * Same registered-user gate as gotoMyOrderList, but it uses the shorter startWebActivity
     * overload and returns nothing either way.
     */
    public static void gotoMyAssignmentList(Context context) {
        if (CCAccountSDK.getInstance().isRegisterUser()) {

            String configBaseUrl = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6");
            String url = configBaseUrl + "m/u/exercise/";

            CCBrowserSDK.getInstance().startWebActivity(context, "", url, false);
            if (context instanceof Activity) {
                AnimUtils.startActivityFromRightAnim((Activity) context);
            }
            return;
        }

        CCAccountSDK.getInstance().foregroundLogin(context, false, null);
    }

    /**
     * 跳转到设置页
     *
     * @param from
     */
    public static void goSettings(Context from) {
        Intent it = new Intent(from, SettingActivity.class);
        from.startActivity(it);
        if (from instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) from);
        }
    }

    public static void goMySettings(Context from) {
        Intent it = new Intent(from, MySettingActivity.class);
        from.startActivity(it);
        if (from instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) from);
        }

    }

    /**
     * 跳转到引导页
     *
     * @param from
     */
    public static void gotoIntroActivity(Context from) {
        Intent intent = new Intent();
        intent.setClass(from, IntroActivityV3.class);
        if (from != null) {
            from.startActivity(intent);
        }
    }


    /**
     * 拉新后弹窗 ==》课程列表
     *
     * @param context
     */
    public static void goFissionLessonChooseActivity(Context context) {
        PreferenceHelper preferenceHelper = PreferenceHelper.instance(context);
        // An absent "fission_guide" flag reads as false, so the guide screen opens first; this
        // method only reads the flag and never sets it.
        boolean isShowedGuide = preferenceHelper.getBoolean("fission_guide", false);
        Intent intent;
        if (!isShowedGuide) {
            intent = new Intent(context, FissionGuideActivity.class);
        } else {
            intent = new Intent(context, FissionLessonChooseActivity.class);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }

    }

    /**
     * 生成海报引导页面
     *
     * @param context
     */
    public static void goMakePosterChooseActivity(Context context) {
        PreferenceHelper preferenceHelper = PreferenceHelper.instance(context);
        // Same choice as the fission route, driven by "key_poster_guide": false or absent opens
        // the guide, true opens the group chooser.
        boolean isShowedGuide = preferenceHelper.getBoolean("key_poster_guide", false);
        Intent intent;
        if (!isShowedGuide) {
            //没展示过新人引导
            intent = new Intent(context, PosterMakeGuideActivity.class);
        } else {
            //展示过新人引导
            intent = new Intent(context, PosterGroupChooseActivity.class);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }


    /**
     * 跳转到意见反馈页面
     *
     * @param context
     * @param userId
     * @param userNameF
     */
    public static void gotoFeedBack(final Context context, final int userId, final String userNameF) {
        // The title bar height is set before the screen is shown; any exception from the Feedback
        // calls is caught and printed, so it never reaches the caller.
        try {
            Feedback.setTitleBarHeight(50);
            // The user id and name travel as extra info with the request; both callbacks only log
            // the outcome.
            Feedback.showActivity(Feedback.ExtInfo.create().add("userId", userId).add("userName", userNameF), new Feedback.SuccessCallback() {
                @Override
                public void onSuccess() {
                    LogUtils.i("Feedback", "open feedback success");
                }
            }, new Feedback.FailCallback() {
                @Override
                public void onFail() {
                    LogUtils.i("Feedback", "open feedback fail");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void gotoSecureSetting(Context from) {
        Intent intent = new Intent(from, SecureSettingActivity.class);
        // Every visibility extra passed here is false.
        intent.putExtra("extra_is_avatar_visible", false);
        intent.putExtra("extra_is_user_name_visible", false);
        intent.putExtra("extra_is_secure_setting_visible", false);
        intent.putExtra("extra_is_logout_visible", false);

        intent.putExtra("extra_is_pay_password_visible", false);
        intent.putExtra("extra_is_real_name_visible", false);
        intent.putExtra("extra_is_nick_name_visible", false);
        intent.putExtra("extra_is_user_deactivate_visible", false);
        from.startActivity(intent);

        if (from instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) from);
        }
    }

    public static void gotoLogoffActivityForResult(Activity from) {
        // 9099 is the code given with the start request, so result handling in from must check for
        // that same number.
        UserDeactivateActivity.startActivity(from, 9099);
    }

    public static void gotoInvitationCodeDialogActivity(Context context, InvitationCodeInfoVo vo) {
        Intent intent = new Intent(context, InvitationCodeActivity.class);
        intent.putExtra("invitation_code_info", vo);
        // NEW_TASK is added only for non-Activity contexts, which Android requires; setFlags
        // replaces the flags, but the new intent has none yet.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到学习计划页面
     *
     * @param from
     */
    public static void gotoStudyActivity(Context from, int subjectDomain, int category, long subjectId) {
        // The subject id is put as a long and the domain and category as ints, so the receiving
        // screen must read them with matching types.
        Intent intent = new Intent();
        intent.putExtra("extra_subject_id", subjectId);
        intent.putExtra("extra_subject_domain", subjectDomain);
        intent.putExtra("extra_category", category);
        intent.setClass(from, StudyActivity.class);
        from.startActivity(intent);
        if (from instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) from);
        }
    }

    /**
     * 跳转到应用维护页面
     *
     * @param context
     */
    public static void goAppMaintainActivity(Context context) {

        Intent it = new Intent(context, AppMaintainActivity.class);
        // Same flag pair as goIndexActivity, so the maintenance screen can be opened from any
        // context and clears the activities above it in its task.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    public static void goMyAccountActivity(Context context) {
        MyAccountPageOption.MyAccountOptionBuilder builder = new MyAccountPageOption.MyAccountOptionBuilder();
        // Seven page options are turned off; unlike gotoSecureSetting, no setting for the
        // deactivate entry is made here, so it keeps whatever the builder defaults to.
        builder.setAvatarVisible(false)
                .setUsernameVisible(false)
                .setSecureSettingVisible(false)
                .setLogoutVisible(false)

                .setPayPasswordVisible(false)
                .setRealNameVisible(false)
                .setNickNameVisible(false);

        HJAccountSDK.startMyAccount(context, builder.build());
    }
}
