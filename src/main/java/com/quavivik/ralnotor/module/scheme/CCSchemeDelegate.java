/*
 * Maps scheme paths to handlers. getSchemeSpecList returns a SchemeSpec for each path it supports,
 * pairing a CCSchemeConfig path with an OnSchemeHandler. Each handler reads values from the
 * incoming Uri and opens a screen, a web page, a router target or an outside app. A handler
 * returns false when a required value is missing or cannot be parsed, usually after a toast.
 * Otherwise it returns true, even when an optional router service was not found. The browser and
 * IM chat handlers pass their work to the private helpers gotoBrowser and gotoImChat.
 */
package com.quavivik.ralnotor.module.scheme;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.activity.RewardDetailActivity;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCLiveRouter;
import com.quavivik.ralnotor.bridge.router.CCSearchRouter;
import com.quavivik.ralnotor.bridge.router.CCWXRouter;
import com.quavivik.ralnotor.browser.CCBrowserSDK;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.module.ActivityRouter;
import com.quavivik.ralnotor.module.message.ui.StudyActivity;
import com.quavivik.ralnotor.module.timetable.ui.CourseTimeTableActivity;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.scheme.OnSchemeDelegate;
import com.quavivik.ralnotor.scheme.OnSchemeHandler;
import com.quavivik.ralnotor.scheme.SchemeSpec;
import com.quavivik.ralnotor.scheme.SchemeUtils;
import com.quavivik.common.preference.PreferenceHelper;

import java.util.Arrays;
import java.util.List;

public class CCSchemeDelegate extends OnSchemeDelegate {

	@Override
	public List<SchemeSpec> getSchemeSpecList() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove specs from it.
        return Arrays.asList(new SchemeSpec(CCSchemeConfig.PATH_BROWSER, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean fromExternal) {
                String url = SchemeUtils.getSchemeValueFromUri(uri, CCSchemeConfig.QUERY_URL);

                // An empty or absent url value fails the scheme with a toast, and no view intent
                // is sent.
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                    return false;
                }

                // Returns true even if no app can open the URL, because gotoBrowser handles that
                // failure itself with a toast.
                gotoBrowser(context, url);

                return true;
            }
        }), new SchemeSpec(CCSchemeConfig.PATH_ACTIVITY, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean fromExternal) {
                SchemeUtils.getSchemeValueFromUri(uri, "title");
                String url = SchemeUtils.getSchemeValueFromUri(uri, CCSchemeConfig.QUERY_URL);

                if (TextUtils.isEmpty(url)) {
                    ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                    return false;
                }

                // The url value is fed back into the scheme SDK as a new link, with the two flags
                // set to true and false.
                CCSchemeSDK.getInstance().processLink(context, url, true, false);

                return true;
            }
        }), new SchemeSpec(CCSchemeConfig.PATH_IM_CHAT, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean fromExternal) {
                String id = SchemeUtils.getSchemeValueFromUri(uri, "id");
                String domainStr = SchemeUtils.getSchemeValueFromUri(uri, CCSchemeConfig.QUERY_DOMAIN);

                // Slashes are removed only when both values are present. For example, id "1001/"
                // and domain "2/" become "1001" and "2".
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(domainStr)) {
                    id = id.replace("/", "");
                    domainStr = domainStr.replace("/", "");
                }

                // If either value is missing, it fails here with a toast.
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(domainStr)) {
                    ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                    return false;
                }

                int domain = 0;
                long subjectId = 0L;

                // Non-numeric text such as "abc" makes valueOf throw, so the handler toasts and
                // returns false. Domain "2" with id "1001" passes and reaches the group branch of
                // gotoImChat.
                try {
                    domain = Integer.valueOf(domainStr);
                    subjectId = Long.valueOf(id);
                } catch (Exception e) {
                    ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                    return false;
                }

                // The result follows the domain: an unsupported code returns false without a
                // toast.
                return gotoImChat(context, domain, subjectId);
            }
        }), new SchemeSpec(CCSchemeConfig.PATH_ORDERLIST, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean fromExternal) {
                // Index tab 3 is opened first and the order list after it. Tab 3 is the same index
                // that the tab_me path uses.
                ActivityRouter.goIndexActivity(context, 3);
                ActivityRouter.gotoMyOrderList(context);
                return true;
            }
        }), new SchemeSpec(CCSchemeConfig.PATH_APPMAIN, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean fromExternal) {
                // Each tab path passes a fixed index: appmain 2, discovery 1, addressbook 6, me 3,
                // schedule 0.
                ActivityRouter.goIndexActivity(context, 2);
                return true;
            }
        }), new SchemeSpec(CCSchemeConfig.PATH_TAB_DISCOVERY, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean fromExternal) {
                ActivityRouter.goIndexActivity(context, 1);
                return true;
            }
        }), new SchemeSpec(CCSchemeConfig.PATH_MY_COUPON, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean fromExternal) {
                // The config value is used as a prefix, so a base B becomes B + "m/u/coupon/". The
                // web activity is then started with an empty title.
                String strWebBrowserUrl = AppConfigContext.getInstance().getConfigValue("ct_web_browser_url_v6");
                strWebBrowserUrl += "m/u/coupon/";
                CCBrowserSDK.getInstance().startWebActivity(context, "", strWebBrowserUrl, false);
                return true;
            }
        }), new SchemeSpec(CCSchemeConfig.PATH_TAB_DISCOVERY_COURSE, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean fromExternal) {
                // A missing search parameter counts as false. With Android's rule, "false" or "0"
                // also give false, and any other value gives true.
                boolean isSearch = uri.getBooleanQueryParameter("search", false);
                ActivityRouter.goIndexActivity(context, 1);
                // The discovery tab always opens. The search screen opens on top of it only when
                // search is true and the router service is registered.
                if (isSearch) {
                    CCSearchRouter router = BridgeServiceManager.getInstance().getService(CCSearchRouter.class);
                    if (router != null) {
                        router.gotoComplexSearchActivity(context,"","",0);
                    }
                }
                return true;
            }
        }), new SchemeSpec(CCSchemeConfig.PATH_TAB_ADDRESSBOOK, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean fromExternal) {
                ActivityRouter.goIndexActivity(context, 6);
                return true;
            }
        }), new SchemeSpec(CCSchemeConfig.PATH_TAB_ME, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean fromExternal) {
                ActivityRouter.goIndexActivity(context, 3);
                return true;
            }
        }), new SchemeSpec(CCSchemeConfig.PATH_TAB_SCHEDULE, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean fromExternal) {
                ActivityRouter.goIndexActivity(context, 0);
                return true;
            }
        }), new SchemeSpec(CCSchemeConfig.PATH_FEEDBACK, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean fromExternal) {
                // The current account's user id and user name are passed to the feedback screen.
                ActivityRouter.gotoFeedBack(context, CCAccountSDK.getInstance().getUserId(),
                        CCAccountDataManager.getInstance().getUserName());
                return true;
            }
        }), new SchemeSpec(CCSchemeConfig.PATH_MAKE_FISSION_INVITATION_CARD, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean fromExternal) {
                // The card type value 3 is written to preferences before the chooser activity is
                // started.
                PreferenceHelper.instance(context).putInt("seller_create_invite_card_type", 3);
                ActivityRouter.goFissionLessonChooseActivity(context);
                return true;
            }
        }), new SchemeSpec(CCSchemeConfig.PATH_MAKE_MAKE_POSTER, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean fromExternal) {
                // Same pattern as the invitation card, using a separate preference key.
                PreferenceHelper.instance(context).putInt("seller_poster_make_card_type", 3);
                ActivityRouter.goMakePosterChooseActivity(context);
                return true;
            }
        }), new SchemeSpec(CCSchemeConfig.PATH_ACCOUNT_BIND, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean fromExternal) {
                // Users who are not registered get the login flow. Only registered users reach the
                // account screen.
                if (!CCAccountSDK.getInstance().isRegisterUser()) {
                    CCAccountSDK.getInstance().foregroundLogin(context, false, null);
                } else {
                    ActivityRouter.goMyAccountActivity(context);
                }
                return true;
            }
        }), new SchemeSpec(CCSchemeConfig.PATH_REWARD_DETAIL, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean fromExternal) {
                String url = SchemeUtils.getSchemeValueFromUri(uri, CCSchemeConfig.QUERY_URL);
                // Without a url value, it fails with a toast. Otherwise the reward detail page
                // opens for that url.
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.makeText(context, context.getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                    return false;
                }else{
                    RewardDetailActivity.Companion.startActivity(context, url);
                }
                return true;
            }
        }), new SchemeSpec(CCSchemeConfig.PATH_MINI_PROGRAM, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean fromExternal) {
                // Neither value is checked for emptiness before being passed to the router.
                String mUserName = SchemeUtils.getSchemeValueFromUri(uri, CCSchemeConfig.PATH_MINI_PROGRAM_USER_NAME);
                String mPath = SchemeUtils.getSchemeValueFromUri(uri, CCSchemeConfig.PATH_MINI_PROGRAM_PATH);
                CCWXRouter router = BridgeServiceManager.getInstance().getService(CCWXRouter.class);
                if (router != null){
                    router.gotoWechatMiniProgram(context, mUserName, mPath);
                }
                // Returns true whether or not the mini-program router service is registered.
                return true;
            }
        }), new SchemeSpec(CCSchemeConfig.PATH_SCHEDULE, new OnSchemeHandler() {
            @Override
            public boolean onHandleScheme(Context context, Uri uri, boolean fromExternal) {
                CourseTimeTableActivity.Companion.start(context);
                return true;
            }
        }));
	}

	/**
	 * Sends an implicit view intent for the URL, so whichever installed app handles the link opens
	 * it.
	 */
	private void gotoBrowser(Context mContext, String url) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);

		// Only a missing handler activity is caught, which shows a toast. Any other exception from
		// startActivity reaches the caller.
		try {
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtils.makeText(mContext, R.string.browser_url_error, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

    /**
     * Returns false only for a domain code outside 1, 2 and 4. When a router service is missing,
     * the branch does nothing but the result stays true.
     */
    private boolean gotoImChat(Context context, int domain, long subjectId) {
        boolean ret = true;

        switch (domain) {
            case CCSchemeConfig.IM_CHAT_DOMAIN_GROUP: {
                CCLiveRouter router = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
                if (router != null) {
                    router.gotoGroupOpenPrepareActivity(context, subjectId);
                }
                break;
            }
            case CCSchemeConfig.IM_CHAT_DOMAIN_USER: {
                CCLiveRouter router = BridgeServiceManager.getInstance().getService(CCLiveRouter.class);
                if (router != null) {
                    // The domain and category passed on come from MessageVo's User and Chat
                    // values, not from the scheme's domain number.
                    router.gotoUserChatActivity(context, subjectId, MessageVo.DOMAIN.User.getValue(), MessageVo.CATEGORY.Chat.getValue());
                }
                break;
            }
            case CCSchemeConfig.IM_CHAT_DOMAIN_STUDY: {
                // The study chat opens directly through an explicit intent. The subject id and
                // MessageVo's Study domain and category values go in as extras.
                Intent intent = new Intent();
                intent.putExtra("extra_subject_id", subjectId);
                intent.putExtra("extra_subject_domain", MessageVo.DOMAIN.Study.getValue());
                intent.putExtra("extra_category", MessageVo.CATEGORY.Study.getValue());
                intent.setClass(context, StudyActivity.class);
                context.startActivity(intent);

                break;
            }
            default: {
                ret = false;
                break;
            }
        }

        return ret;
    }

}
