/*
 * Opens the personal-module screens for the navigation interface. Most goto methods build an
 * Intent, or call a static starter on the target activity, and then play a slide-in animation when
 * the context is an Activity. The homepage route instead loads the user's web page in the app's X5
 * browser and logs a BI event just before starting. Its browser callback keeps some links inside
 * the current page and hands all others to the scheme SDK. Extras are keyed by Constants and
 * PersonalParameterConst names, plus a few literal keys.
 */
package com.quavivik.ralnotor.personal.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quavivik.browser.X5HJWebBrowserSDK;
import com.quavivik.browser.X5WebBrowserOptions;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.router.CCPersonalRouter;
import com.quavivik.ralnotor.browser.BrowserExtraData;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent;
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.personal.constant.Constants;
import com.quavivik.ralnotor.personal.report.PersonalParameterConst;
import com.quavivik.ralnotor.personal.ui.FocusFansActivity;
import com.quavivik.ralnotor.personal.ui.InviteFansActivity;
import com.quavivik.ralnotor.personal.ui.MyFocusActivity;
import com.quavivik.ralnotor.personal.ui.PersonCardActivity;
import com.quavivik.ralnotor.personal.ui.RemarkEditActivity;
import com.quavivik.ralnotor.personal.ui.SearchFansActivity;
import com.quavivik.ralnotor.personal.ui.SendActivity;
import com.quavivik.ralnotor.personal.ui.UserInfoMoreActivity;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.tencent.smtt.sdk.WebView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CCPersonalRouterImpl implements CCPersonalRouter {
    @Override
    public void gotoHomepage(Context context, long userId, int channel) {
        // Same as the full overload with fromChat set to false.
        gotoHomepage(context, userId, channel, false);
    }

    @Override
    public void gotoHomepage(Context context, long userId, int channel, boolean fromChat) {
        String formatUrl = AppConfigContext.getInstance().getConfigValue("m_ralnotor_url");
        // The config value is joined directly with "u/<id>", and no slash is added. A base ending
        // in "/" with userId 42 becomes base + "u/42", so the configured base must end with a
        // slash.
        String url = formatUrl + String.format("u/%s", userId);
        X5WebBrowserOptions.X5WebBrowserOptionsBuilder builder = CCBrowserHammer.getInstance()
                .getWebBrowserOptionsBuilder(context);
        // This throws before any report is sent or activity started, so a missing builder leaves
        // no half-opened page.
        if (builder == null) {
            throw new IllegalArgumentException("You must implement the method named getWebBrowserOptionsBuilder of CCBrowserApi");
        }
        builder.setIsShareDefaultMenu(false)
                .setIsShowActionBar(true)
                .setIsShowLoadingProgressBar(true)
                .setResponseShareCallback(CCBrowserSDK.getInstance().getDefaultShareCallback())
                .setWebViewCallback(new X5HJWebBrowserSDK.WebViewCallback() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                        // A link to a ralnotor host whose path starts with "/m/u/" or "/u/" stays in
                        // this web view.
                        try {
                            // If parsing fails, the exception is only printed and the code goes on
                            // to the pattern checks below.
                            URL uri = new URL(url);
                            // Returning false lets the web view load the link itself, so
                            // homepage-to-homepage links stay in this page.
                            if (isRalnotorHost(uri.getHost()) &&
                                    (uri.getPath().startsWith("/m/u/") || uri.getPath().startsWith("/u/"))) {
                                //名师主页内部跳转
                                return false;
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }

                        // All three patterns are compiled again on every link. The \w* before
                        // (m|www) lets any word characters come just before "m" or "www" in the
                        // host.
                        Pattern teacher_url = Pattern.compile("^https?://\\w*(m|www)\\.cctalk\\.com/(inst|u)/\\w+",
                                Pattern.CASE_INSENSITIVE);
                        // The lookahead requires the host to be followed by "/", ":", "?", "#" or
                        // the end of the text. This stops a longer host name from matching.
                        Pattern activity_url = Pattern.compile("^https?://\\w*zt\\.cctalk\\.com(?=[/:?#]|$)",
                                Pattern.CASE_INSENSITIVE);
                        Pattern group_url = Pattern.compile("^https?://\\w*(m|www)\\.cctalk\\.com/(m/)?group",
                                Pattern.CASE_INSENSITIVE);
                        // formUrl is the page currently shown; url is the link being opened.
                        String formUrl = webView.getUrl();
                        // Pattern.matcher throws on null input, so a missing current or target URL
                        // goes straight to processLink.
                        if (formUrl == null || url == null) {
                            return CCSchemeSDK.getInstance().processLink(webView.getContext(), url,
                                    false, false);
                        }
                        Matcher matchTeacher = teacher_url.matcher(formUrl);
                        Matcher matchActivity = activity_url.matcher(formUrl);
                        // find() is used with patterns anchored by ^, so only a matching prefix is
                        // needed and the rest of the URL can be anything.
                        Matcher macherGroup = group_url.matcher(url);//目标url

                        // Both parts must hold: the current page is a teacher, institution or
                        // activity page, and the target is a group page. For example, a page on an
                        // m host at /u/abc opening /m/group/7 loads in place and returns false.
                        if ((matchTeacher.find() || matchActivity.find()) && macherGroup.find()) {
                            return false;
                        }
                        // Every other link goes to processLink, and its boolean becomes the
                        // override answer.
                        return CCSchemeSDK.getInstance().processLink(webView.getContext(), url,
                                false, false);
                    }
                });

        CoreWebBrowserJSEvent event = new CoreWebBrowserJSEvent();
        BrowserExtraData extraData = new BrowserExtraData();
        // fromChat travels to the browser inside the JS event's extra data.
        extraData.setFromChat(fromChat);
        event.setExtraData(extraData);
        // The report is sent before the web activity starts. A channel of -1 skips it.
        biEnterUserHomePage(context, userId, channel);
        CCBrowserSDK.getInstance().startWebActivity(context, url, event, builder, null);
    }

    @Override
    public void gotoFocusFansActivity(Context context, int index, int userID) {
        // total defaults to 0.
        gotoFocusFansActivity(context, index, userID, 0);
    }

    @Override
    public void gotoFocusFansActivity(Context context, int index, int userID, int total) {
        Intent intent = null;
        // Only index 1 for the signed-in account's own ID opens MyFocusActivity. Index 2, or any
        // other user's ID, opens FocusFansActivity, which gets the same three extras.
        if (index == 1 && userID == CCAccountSDK.getInstance().getUserId()) {
            intent = new Intent(context, MyFocusActivity.class);
        } else {
            intent = new Intent(context, FocusFansActivity.class);
        }
        intent.putExtra(Constants.EXTRA_INDEX, index);
        intent.putExtra(Constants.EXTRA_USER_ID, userID);
        intent.putExtra(Constants.EXTRA_TOTAL, total);
        context.startActivity(intent);
        // A non-Activity context starts the screen without the slide-in animation.
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    @Override
    public void gotoPersonCardActivity(Context context, int type, int userID, boolean showBtn, int bisource) {
        // anim defaults to true.
        gotoPersonCardActivity(context, type, userID, showBtn, bisource, true);
    }

    @Override
    public void gotoPersonCardActivity(Context context,int type, int userID, boolean showBtn, int bisource, boolean anim) {
        // PersonCardActivity.startActivity takes anim before bisource, the reverse of this
        // method's parameter order.
        PersonCardActivity.startActivity(context,type, userID , showBtn, anim, bisource);
        if (context instanceof Activity) {
            // The bottom slide-in runs here for every Activity context whatever anim is; the flag
            // is only passed on to the starter.
            AnimUtils.startActivityFromBottomAnim((Activity) context);
        }
    }

    @Override
    public void gotoUserInfoMoreActivity(Context context, int type, int targetUserId) {
        // No transition animation is played on this route.
        UserInfoMoreActivity.start(context , type , targetUserId);
    }

    @Override
    public void gotoRemarkEditActivityForResult(Activity activity, int target_user_id,
            String origin, int requestCode) {
        Intent intent = new Intent(activity , RemarkEditActivity.class);
        intent.putExtra(Constants.KEY_TARGET_USER_ID, target_user_id);
        intent.putExtra(Constants.KEY_ORIGIN_TEXT, origin);
        // requestCode comes back to the calling activity's onActivityResult when
        // RemarkEditActivity finishes with a result.
        activity.startActivityForResult(intent, requestCode);
        AnimUtils.startActivityFromRightAnim(activity);
    }

    @Override
    public void gotoInviteFansActivity(Context context, long groupId, String entrance) {
        Intent intent = new Intent();
        intent.setClass(context, InviteFansActivity.class);
        intent.putExtra(PersonalParameterConst.KEY_ENTRANCE, entrance);
        // The group ID goes under the literal key "extra_group_id", not under
        // Constants.EXTRA_GROUP_ID, which is "groupId".
        intent.putExtra("extra_group_id", groupId);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    /**
     * 
     * @param activity
     * @param bundle 传给搜索页面的参数
     * @param requestCode
     */
    @Override
    public void gotoSearchFansActivityForResult(Activity activity, Bundle bundle,
            int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, SearchFansActivity.class);
        // The bundle's entries are copied into the Intent as top-level extras, unlike
        // gotoSendActivity, which nests its bundle.
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
        AnimUtils.startActivityFromRightAnim(activity);
    }

    /**
     * @param context
     * @param bundle
     *            以 "transmit_bundle" 传给 SendActivity
     */
    @Override
    public void gotoSendActivity(Context context, Bundle bundle) {
        // A null context does nothing, and no error is raised.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, SendActivity.class);
        // The whole bundle is stored as one nested extra under "transmit_bundle", not merged into
        // the Intent.
        intent.putExtra("transmit_bundle", bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            AnimUtils.startActivityFromRightAnim((Activity) context);
        }
    }

    /**
     * 打开用户主页埋点，entrance 为 -1 时不上报
     * 
     * @param mContext
     * @param followerId 用户主页的用户Id
     * @param entrance 跳转来源渠道
     */
    private static boolean isRalnotorHost(String host) {
        // A URL without a host never counts as a ralnotor host.
        if (host == null) {
            return false;
        }
        // Locale.ROOT keeps lowercasing the same in every device locale. Only "ralnotor.com" itself
        // or a name ending in ".ralnotor.com" matches, so "xcctalk.com" does not.
        String lowerHost = host.toLowerCase(Locale.ROOT);
        return lowerHost.equals("ralnotor.com") || lowerHost.endsWith(".ralnotor.com");
    }

    private static void biEnterUserHomePage(Context mContext, long followerId, int entrance) {
        // Every entrance except -1 is reported, including 0. The value is sent as decimal text, so
        // 3 becomes "3".
        if (entrance != -1) {
            String channel_source = String.valueOf(entrance);
            // The event carries the user ID as text, type "page", the channel, and the fixed
            // source "android".
            BIReportHammer.create().buildEvent(mContext, PersonalParameterConst.EVENT_RALNOTOR_OPEN_USER_PROFILE)
            .addExtData("userid", String.valueOf(followerId))
            .addExtData(PersonalParameterConst.KEY_TYPE, PersonalParameterConst.VALUE_PAGE)
            .addExtData("channel", channel_source)
            .addExtData("source", "android")
            .commit();
        }
    }

}
