/*
 * Turns a deep-link Uri into calls on a SchemeActionCallback. gotoTarget accepts only URIs whose
 * scheme and host equal SchemeConfig's values, strips every slash from the path to get a command
 * name, reads that command's query parameters and passes them to the matching callback method. A
 * missing or unparseable required parameter shows the scheme_parameter_lost toast instead of a
 * call. Unknown commands go to the web view with the fallback URL and then to a plain app launch,
 * while URIs with another scheme or host go straight to the web view. Parsed values are kept in
 * fields and overwritten on each call.
 */
package com.quavivik.ralnotor.module.scheme;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.scheme.SchemeConfig;

import java.util.List;

import com.quavivik.ralnotor.common.utils.ToastUtils;

public class SchemeAction {
    /**
     * When null, every branch except "action" does nothing at all, not even the missing-parameter
     * toast.
     */
    private SchemeActionCallback mCallback = null;

    /**
     * These hold values from the most recent gotoTarget call; they stay set between calls, and
     * each branch overwrites only the ones it reads.
     */
    private String cate;
    private String url;
    private String id;
    private String title;
    /**
     * Starts empty and is set again on every call that passes the scheme and host check.
     */
    private String path = "";
    private String scheme;

    public SchemeAction(SchemeActionCallback callback) {
        mCallback = callback;
    }

    /**
     * A null uri leads to no action. fallbackUrl is used only for unknown commands, where it must
     * be non-empty, and for URIs with another scheme or host, where it is passed on even if null
     * or empty.
     */
    public void gotoTarget(Uri uri, String fallbackUrl) {
        if (uri != null) {
            // Calling equals on the config constants means a URI with a null scheme or host counts
            // as no match.
            if (SchemeConfig.SCHEME.equals(uri.getScheme()) && SchemeConfig.HOST.equals(uri.getHost())) {
                if (!TextUtils.isEmpty(uri.getPath())) {
                    // Removes every slash, not only the leading one: "/webv" becomes "webv" and
                    // "/roomid/123" becomes "roomid123", which the roomid branch below depends on.
                    path = uri.getPath().replace("/", "");
                } else {
                    path = "";
                }

                // Both commands open the in-app web view and need title and url; if either is
                // empty, the toast is shown and nothing opens.
                if ("activity".equals(path) || "webv".equals(path)) {
                    if (mCallback != null) {
                        title = uri.getQueryParameter("title");
                        url = uri.getQueryParameter("url");
                        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
                            // The same toast, built from the context held by SystemContext, is
                            // shown for every missing or bad parameter below.
                            ToastUtils.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                        } else {
                            mCallback.webViewAction(title, url);
                        }
                    }
                } else if ("courselist".equals(path)) {
                    if (mCallback != null) {
                        // The category is required; an empty cate gives the toast.
                        cate = uri.getQueryParameter("cate");
                        if (TextUtils.isEmpty(cate)) {
                            ToastUtils.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                        } else {
                            mCallback.allCourseAction(cate);
                        }
                    }
                } else if ("mycourselist".equals(path)) {
                    if (mCallback != null) {
                        mCallback.userCourseAction();
                    }
                } else if ("orderlist".equals(path)) {
                    if (mCallback != null) {
                        mCallback.orderAction();
                    }
                } else if ("coursedetail".equals(path) || "marketingcoursedetail".equals(path)) {
                    if (mCallback != null) {
                        url = uri.getQueryParameter("url");
                        if (TextUtils.isEmpty(url)) {
                            ToastUtils.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                        } else {
                            mCallback.courseDetailAction(url);
                        }
                    }
                } else if ("browser".equals(path)) {
                    if (mCallback != null) {
                        url = uri.getQueryParameter("url");
                        if (TextUtils.isEmpty(url)) {
                            ToastUtils.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                        } else {
                            mCallback.browserAction(url);
                        }
                    }
                } else if ("groupchat".equals(path)) {
                    if (mCallback != null) {
                        id = uri.getQueryParameter("id");
                        if (TextUtils.isEmpty(id)) {
                            ToastUtils.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                        } else {
                            // Slashes are stripped from the id before the call, e.g. id=77/
                            // becomes "77"; the room, card and page ids further down are passed
                            // unchanged.
                            id = id.replace("/", "");
                            mCallback.groupAction(id);
                        }
                    }
                } else if ("program".equals(path)) {
                    if (mCallback != null) {
                        // The id for this command comes from the videoId parameter, not id.
                        id = uri.getQueryParameter("videoId");
                        if (TextUtils.isEmpty(id)) {
                            ToastUtils.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                        } else {
                            id = id.replace("/", "");
                            mCallback.programAction(id);
                        }
                    }
                } else if ("room".equals(path)) {
                    if (mCallback != null) {
                        id = uri.getQueryParameter("id");
                        if (TextUtils.isEmpty(id)) {
                            ToastUtils.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                        } else {
                            mCallback.roomAction(id);
                        }
                    }
                } else if(!TextUtils.isEmpty(path) && path.contains("roomid")){
                    if(mCallback!=null){
                        List<String> paths = uri.getPathSegments();
                        if(paths!=null && paths.size()>1){
                            id = paths.get(1);
                        }
                        if(TextUtils.isEmpty(id)){
                            ToastUtils.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                        }else{
                            mCallback.roomAction(id);
                        }
                    }
                } else if ("appmain".equals(path)) {
                    if (mCallback != null) {
                        mCallback.mainAction();
                    }
                } else if ("tab_discovery_course".equals(path)) {
                    if (mCallback != null) {
                        // An absent search parameter gives false; Android's Uri reads "false" or
                        // "0" in any case as false and any other value as true.
                        boolean search = uri.getBooleanQueryParameter("search", false);
                        mCallback.tabDiscoveryCourseAction(search);
                    }
                } else if ("roomlist".equals(path)) {
                    if (mCallback != null) {
                        // Same cate parameter as courselist, but routed to
                        // tabDiscoveryClassAction.
                        cate = uri.getQueryParameter("cate");
                        if (TextUtils.isEmpty(cate)) {
                            ToastUtils.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                        } else {
                            mCallback.tabDiscoveryClassAction(cate);
                        }
                    }
                } else if ("tab_addressbook".equals(path)) {
                    if (mCallback != null) {
                        mCallback.tabAddressBookAction();
                    }
                } else if ("tab_me".equals(path)) {
                    if (mCallback != null) {
                        mCallback.tabMeAction();
                    }
                } else if ("imchat".equals(path)) {
                    if (mCallback != null) {
                        String userid = uri.getQueryParameter("id");
                        String domain = uri.getQueryParameter("domain");
                        // Both the user id and the domain are required before any parsing.
                        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(domain)) {
                            ToastUtils.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                        } else {
                            String desUserId = userid.replace("/", "");
                            String desDomain = domain.replace("/", "");
                            // Parsing happens after slash removal, so domain=2/ and id=1001 give
                            // imChatAction(2, 1001); a non-numeric or out-of-range value throws
                            // and shows the toast, and the catch also covers exceptions thrown by
                            // imChatAction itself.
                            try {
                                int d = Integer.valueOf(desDomain);
                                long uid = Long.valueOf(desUserId);
                                mCallback.imChatAction(d, uid);
                            } catch (Exception e) {
                                ToastUtils.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                            }


                        }
                    }
                } else if ("card".equals(path)) {   //名片URL
                    if (mCallback != null) {
                        id = uri.getQueryParameter("id");
                        if (TextUtils.isEmpty(id)) {
                            ToastUtils.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                        } else {
                            mCallback.personalCardAction(id);
                        }
                    }
                } else if ("page".equals(path)) {   //个人主页URL，id 为人员ID
                    if (mCallback != null) {
                        id = uri.getQueryParameter("id");
                        if (TextUtils.isEmpty(id)) {
                            ToastUtils.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                        } else {
                            mCallback.personalPageAction(id);
                        }
                    }
                } else if ("call_follower".equals(path)) {  //呼叫关注者
                    if (mCallback != null) {
                        String userid = uri.getQueryParameter("userid");
                        String groupid = uri.getQueryParameter("groupid");
                        // Both ids must be present and must parse as long after slash removal,
                        // otherwise the toast is shown.
                        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(groupid)) {
                            ToastUtils.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                        } else {
                            String desUserId = userid.replace("/", "");
                            String desGroupId = groupid.replace("/", "");
                            try {
                                long uid = Long.valueOf(desUserId);
                                long gid = Long.valueOf(desGroupId);
                                mCallback.callFollowerAction(uid, gid);
                            } catch (Exception e) {
                                ToastUtils.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }else if("action".equals(path)){
                    // Runs even with a null callback. A scheme value beginning with
                    // SchemeConfig.SCHEME is parsed and sent through gotoTarget again with no
                    // fallback, so it must still pass the exact scheme and host check, or that
                    // nested call hands null to webViewAction. Any other value opens as a web page
                    // with an empty title.
                    scheme = uri.getQueryParameter("scheme");
                    if(TextUtils.isEmpty(scheme)){
                        ToastUtils.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                    }else{
                        if(scheme.startsWith(SchemeConfig.SCHEME)){
                            gotoTarget(Uri.parse(scheme),null);
                        }else{
                            if(mCallback!=null){
                                mCallback.webViewAction("", scheme);
                            }
                        }
                    }
                } else if ("subscribe_start".equals(path)) {
                    if (mCallback != null) {
                        // Only the group id must be numeric; the course id is passed on as a
                        // string after slash removal.
                        String courseId = uri.getQueryParameter("courseid");
                        String groupId = uri.getQueryParameter("groupid");
                        if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(groupId)) {
                            ToastUtils.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                        } else {
                            String desCourseId = courseId.replace("/", "");
                            String desGroupId = groupId.replace("/", "");
                            try {
                                long gid = Long.valueOf(desGroupId);
                                mCallback.programStartAction(desCourseId, gid);
                            } catch (Exception e) {
                                ToastUtils.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else if("openLamar".equals(path)) {
                    if (mCallback != null) {
                        // The bundle parameter fills module and the module parameter fills
                        // component; params is optional, keeps its slashes and may be null.
                        String module = uri.getQueryParameter("bundle");
                        String component = uri.getQueryParameter("module");
                        String param = uri.getQueryParameter("params");
                        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(component)) {
                            ToastUtils.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                        } else {
                            String desModule = module.replace("/", "");
                            String desComponent = component.replace("/", "");
                            // Nothing is parsed here, so the catch only turns an exception thrown
                            // by openLamar into the toast.
                            try {
                                mCallback.openLamar(desModule, desComponent, param);
                            } catch (Exception e) {
                                ToastUtils.makeText(SystemContext.getInstance().getContext(), SystemContext.getInstance().getContext().getString(R.string.scheme_parameter_lost), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    // Unknown command: with a non-empty fallback the web view opens first, and
                    // launchAppAction is then called in either case.
                    if (!TextUtils.isEmpty(fallbackUrl)) {
                        if (mCallback != null) {
                            mCallback.webViewAction("", fallbackUrl);
                        }
                    }
                    if (mCallback != null) {
                        mCallback.launchAppAction();
                    }
                }
            } else {
                // Scheme or host mismatch: fallbackUrl goes to the web view as is, even when null
                // or empty.
                if (mCallback != null) {
                    mCallback.webViewAction("", fallbackUrl);
                }
            }
        }
    }

    /**
     * Callers implement this to carry out each command; one gotoTarget call invokes one method,
     * except for an unknown command with a fallback, which gets webViewAction and then
     * launchAppAction.
     */
    public interface SchemeActionCallback {
        public abstract void launchAppAction();

        public abstract void allCourseAction(String cate);

        public abstract void userCourseAction();

        public abstract void courseDetailAction(String url);

        /**
         * The title is empty for "action" and fallback calls, and the url may be null or empty
         * when it is the fallbackUrl of a URI with another scheme or host.
         */
        public abstract void webViewAction(String title, String url);

        public abstract void orderAction();

        public abstract void browserAction(String url);

        public abstract void groupAction(String id);

        public abstract void programAction(String id);

        public abstract void roomAction(String id);

        public abstract void mainAction();

        public abstract void tabDiscoveryCourseAction(boolean search);

        public abstract void tabDiscoveryClassAction(String cate);

        public abstract void tabAddressBookAction();

        public abstract void tabMeAction();

        /**
         * Receives the parsed domain first and the user id second, both already converted from
         * text.
         */
        public abstract void imChatAction(int domain, long userId);

        public abstract void personalCardAction(String id);

        public abstract void personalPageAction(String id);

        public abstract void callFollowerAction(long userId, long groupId);

        /**
         * The course id stays a string; only the group id is parsed.
         */
        public abstract void programStartAction(String courseId, long groupId);

        public abstract void openLamar(String module, String component, String params);
    }
}
