/*
 * Singleton router for in-app scheme links. Delegates are registered in a map keyed by their
 * class, and iteration follows registration order. processLink takes a link from another scheme or
 * host through the converter, or passes the original link to the web handler. It then parses the
 * link and offers it to each delegate until one accepts. An accepted link is reported as an
 * open-scheme BI event. The delegate map, converter and web handler are shared state set through
 * the setters; destroy clears the delegates and the web handler but keeps the converter.
 */
package com.quavivik.ralnotor.scheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * CC的scheme
 *
 */
public class CCSchemeSDK
{
    public static final String TAG = "cc_scheme_sdk";

    /**
     * Holder idiom: the instance is created on the first getInstance call, and the JVM's class
     * initialization makes that creation happen once.
     */
    private static class Holder
    {
        public static final CCSchemeSDK instance = new CCSchemeSDK();
    }

    public static CCSchemeSDK getInstance()
    {
        return Holder.instance;
    }
    private CCSchemeSDK()
    {

    }
    private String BI_ACTION_OPEN_SCHEME = "OPEN_SCHEME";
    private String BI_EVENTKEY_SCHEME = "scheme";

    // SchemeDelegate集合
    private Map<Class<? extends OnSchemeDelegate>, OnSchemeDelegate> schemeDelegateMap = new LinkedHashMap<>();

    /**
     * Used only by convertLink2Scheme; while it is null, every conversion yields null.
     */
    private OnSchemeConverter schemeConverter;

    /**
     * 网页处理接口
     * @param webSchemeHandler
     */
    public void setWebSchemeHandler(OnWebSchemeHandler webSchemeHandler)
    {
        this.webSchemeHandler = webSchemeHandler;
    }

    /**
     * Receives links that could not be converted, and explicit openWebActivity calls; null turns
     * both into no-ops.
     */
    private OnWebSchemeHandler webSchemeHandler;
    /**
     * 转换接口
     * @param schemeConverter
     */
    public void setSchemeConverter(OnSchemeConverter schemeConverter)
    {
        this.schemeConverter = schemeConverter;
    }

    /**
     * 注册onSchemeDelegate
     * @param delegate
     */
    public void registerSchemeDelegate(OnSchemeDelegate delegate)
    {
        LogUtils.d(TAG,"register "+delegate.getClass().getSimpleName());
        // Keyed by runtime class, so registering a second instance of the same class replaces the
        // first but keeps the first one's place in LinkedHashMap order.
        schemeDelegateMap.put(delegate.getClass(), delegate);
    }

    /**
     * 反注册onSchemeDelegate
     * @param delegateClass
     */
    public void unregisterSchemeDelegate(Class<? extends OnSchemeDelegate> delegateClass)
    {
        // Removes only the exact class key; a subclass instance registered under its own class
        // stays.
        schemeDelegateMap.remove(delegateClass);
        LogUtils.d(TAG,"unregister "+delegateClass.getSimpleName());
    }

    /**
     * 清空所有的Delegate
     */
    public void destroy()
    {
        schemeDelegateMap.clear();
        // schemeConverter is left in place, so conversions keep working after destroy.
        webSchemeHandler = null;
    }

    /**
     * 生成scheme
     * @param schemePath
     * @param params
     * @return
     */
    public String generateScheme(String schemePath, Map<String, String> params)
    {
        StringBuilder builder = new StringBuilder();
        // Base is SCHEME + "://" + HOST + "/". Example: path "note" with params {id: "1 2"} gives
        // base + "note?id=1%202".
        builder.append(SchemeUtils.getBaseScheme());
        builder.append(schemePath);

        // 携带参数
        if (params != null && !params.isEmpty())
        {
            // Puts "?" before the first pair and "&" before each later one, in the map's iteration
            // order.
            boolean isFirst = true;
            for (String key : params.keySet())
            {
                if (isFirst)
                {
                    builder.append("?");
                    isFirst = false;
                }
                else
                {
                    builder.append("&");
                }
                builder.append(Uri.encode(key)).append("=").append(Uri.encode(params.get(key)));
            }
        }
        return builder.toString();
    }

    @Deprecated
    public boolean processScheme(Context context,Uri uri) {
        return processScheme(context,uri,false);
    }

    /**
     * 处理scheme的接口
     * @param context
     */
    @Deprecated
    public boolean processScheme(Context context,Uri uri, boolean hasStartedApp)
    {
        if (uri == null) {
            LogUtils.e(TAG,"uri = null");
            return false;
        }

        if (TextUtils.isEmpty(uri.getPath())) {
            LogUtils.e(TAG,"uri.getPath() = "+uri.getPath());
            return false;
        }

        // Every slash is removed, so "/a/b" becomes "ab" and a path of only "/" ends here with
        // false.
        String path = uri.getPath().replace("/","");

        if (TextUtils.isEmpty(path))
        {
            LogUtils.e(TAG,"path = "+path);
            return false;
        }

        boolean hasProcessed = false;

        // Scheme and host are checked only after the path checks; equals on the constants returns
        // false for a null scheme or host.
        if (!SchemeConfig.SCHEME.equals(uri.getScheme()) || !SchemeConfig.HOST.equals(uri.getHost()))
        {
            return false;
        }
        LogUtils.i(TAG," Scheme Context hasStartedApp = "+hasStartedApp);
        // The first delegate that returns true wins, and later delegates are not called.
        for (OnSchemeDelegate delegate : schemeDelegateMap.values())
        {
            hasProcessed = delegate.processScheme(context,uri,hasStartedApp);
            if (hasProcessed)
            {
                break;
            }
        }

        if(hasProcessed){
            BIReportHammer.create().
                    buildEvent(context,BI_ACTION_OPEN_SCHEME).
                    addExtData(BI_EVENTKEY_SCHEME,uri.toString())
                    .commit();
        }

        return hasProcessed;
    }


    /**
     * 处理link
     * <p>默认参数: openWeb = true, hasStartedApp = false</P>
     * @param context
     * @param link url或者scheme
     * @return
     */
    public boolean processLink(Context context, String link)
    {
        return processLink(context,link,true,false);
    }

    /**
     * 处理link
     * <p>默认参数: openWeb = true</P>
     *
     * @param context
     * @param link url或者scheme
     * @param hasStartedApp
     * @return
     */
    public boolean processLink(Context context, String link, boolean hasStartedApp)
    {
        return processLink(context,link,true,hasStartedApp);
    }

    /**
     * 处理link
     * @param context
     * @param link url或者scheme
     * @param openWeb 没有找着做转换,是否用web打开
     * @param hasStartedApp App是否已启动
     * @return
     */
    public boolean processLink(Context context,String link,boolean openWeb, boolean hasStartedApp)
    {
        LogUtils.d(TAG,"link = "+link);
        if (TextUtils.isEmpty(link))
        {
            LogUtils.w(TAG,"link is empty");
            return false;
        }

        Uri uri = Uri.parse(link);

        // TextUtils.equals is null-safe, so a link with no scheme or host takes this branch.
        if (!TextUtils.equals(SchemeConfig.SCHEME, uri.getScheme())
                || !TextUtils.equals(SchemeConfig.HOST, uri.getHost()))
        {
            // 尝试通过schemeConverter转换
            String tmpLink = convertLink2Scheme(context,link);
            // The web fallback opens the original link with an empty title and reports true
            // without any delegate seeing it. Otherwise the converted value, even null, replaces
            // the link and is handled below.
            if(TextUtils.isEmpty(tmpLink)&&openWeb&&webSchemeHandler!=null)
            {
                // 打开web
                webSchemeHandler.openWeb(context,"",link);
                return true;
            }
            link = tmpLink;
        }

        // Uses the String overload, which does not re-check scheme or host, so a converted link
        // from any scheme reaches the delegates.
        return processScheme(context, link,hasStartedApp);
    }

    public String convertLink2Scheme(Context context,String link)
    {
        if(TextUtils.isEmpty(link))return null;
        // Checked before the prefix test, so without a converter even links that already carry the
        // app prefix return null.
        if(schemeConverter==null)return null;
        // indexOf == 0 is a starts-with test.
        if(link.indexOf(SchemeConfig.RALNOTOR_SCHEME_PREFIX)==0)
        {
            return link;
        }
        return schemeConverter.onConvert(context,link);
    }

    public boolean isSchemePath(Context context,String url,String path) {
        Uri uri = Uri.parse(url);
        if (!TextUtils.equals(SchemeConfig.SCHEME, uri.getScheme())
                || !TextUtils.equals(SchemeConfig.HOST, uri.getHost())) {
            if (TextUtils.equals("http", uri.getScheme()) || TextUtils.equals("https", uri.getScheme())) {
                //是http或者https协议链接
                url = convertLink2Scheme(context,url);

            } else {
                //不是支持的协议，无需处理
                url = null;
            }
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String tPath = Uri.parse(url).getPath().replace("/","");

        boolean result = path.equalsIgnoreCase(tPath);
        LogUtils.e(TAG,"path = "+tPath+", result = "+result);
        return result;
    }

    /**
     * Builds the same string as SchemeUtils.getBaseScheme.
     */
    public static String getBaseScheme()
    {
        return new StringBuilder(SchemeConfig.SCHEME).append(SchemeConfig.HTTP_TAG).append(SchemeConfig.HOST)
                .append(SchemeConfig.HTTP_SEPARATOR).toString();
    }

    /**
     * scheme解析
     *
     * @param scheme
     * @return
     */
    private boolean processScheme(Context context,String scheme,boolean hasStartedApp)
    {
        // Unlike the deprecated Uri overload, this one has no scheme/host check; an empty or null
        // string returns false before parsing.
        LogUtils.i(TAG, "processScheme: scheme = " + scheme + ", hasStartedApp = " + hasStartedApp);
        if (TextUtils.isEmpty(scheme)) return false;
        boolean hasProcessed = false;
        Uri uri = Uri.parse(scheme);

        for (OnSchemeDelegate delegate : schemeDelegateMap.values())
        {
            hasProcessed = delegate.processScheme(context,uri,hasStartedApp);
            if (hasProcessed)
            {
                break;
            }
        }

        if(hasProcessed){
            BIReportHammer.create().
                    buildEvent(context,BI_ACTION_OPEN_SCHEME).
                    addExtData(BI_EVENTKEY_SCHEME,scheme)
                    .commit();
        }

        return hasProcessed;
    }

    /**
     * 打开web页面
     * @param context
     * @param title
     * @param url
     */
    public void openWebActivity(Context context, String title , String url) {
        // Does nothing while no web handler is set, for example after destroy.
        if (webSchemeHandler != null) {
            webSchemeHandler.openWeb(context,title, url);
        }
    }

}
