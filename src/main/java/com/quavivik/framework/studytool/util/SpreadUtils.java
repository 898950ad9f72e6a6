/*
 * Holds package-level helpers. It builds a cached User-Agent from the OS release and this app's
 * package name and version, and keeps a cached list of non-system installed packages to look up by
 * name. It also tracks a map of in-progress download keys to numbers and builds temporary and
 * finished APK paths through ApkFileManager. The installed list and the download map are lazily
 * built static state that callers can patch or drop, and the next check or add call rebuilds them.
 */
package com.quavivik.framework.studytool.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import com.quavivik.framework.studytool.download.ApkFileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpreadUtils
{
    private static String APP_INFO;
    private static final String AGENT = "HJApp/Android/" + Build.VERSION.RELEASE + "/";
    
    public static String getHeadUserAgent(Context context)
    {
        // The first result is kept for the rest of the process, so a first call with a null
        // context fixes the value to the prefix with no app part.
        if (APP_INFO != null)
        {
            return APP_INFO;
        }
        
        StringBuilder sb = new StringBuilder();
        sb.append(AGENT);
        if (context != null)
        {
            // For OS release 10, package com.quavivik.dict, version name 2.1 and code 35, the
            // result is HJApp/Android/10/com.quavivik.dict/2.1.35.
            sb.append(SpreadUtils.getAppPackageName(context) + "/" + SpreadUtils.getVersionName(context))
                    .append(".").append(SpreadUtils.getVersionCode(context));
        }
        APP_INFO = sb.toString();
        return APP_INFO;
    }
    
    public static String getAppPackageName(Context context)
    {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        // Returned unchanged when the lookup throws, so callers still get a value.
        String name = "hjclass";
        try
        {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        }
        catch (NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (pi != null)
        {
            name = pi.packageName;
        }
        
        return name;
    }
    
    public static String getVersionCode(Context context)
    {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        // Fallback when the lookup fails; otherwise the version code comes back as a decimal
        // string.
        String code = "0";
        try
        {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        }
        catch (NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (pi != null)
        {
            code = String.valueOf(pi.versionCode);
        }
        
        return code;
    }
    
    public static String getVersionName(Context context)
    {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo;
        try
        {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packInfo.versionName;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Any exception, not only a missing package, yields the empty string.
        return "";
    }
    
    private static volatile List<String> mAppinstalled = null;
    
    /**
     * Dropping the cache makes the next checkProgrameMain call query the package manager again.
     */
    public static void ClearAppinstalledList()
    {
        if (mAppinstalled != null)
        {
            mAppinstalled.clear();
            mAppinstalled = null;
        }
    }
    
    @SuppressWarnings("null")
    public static Boolean checkProgrameMain(Context context, String packagename)
    {
        if (mAppinstalled == null)
        {
            // Builds are serialized across all callers, and the list is published only when complete.
            synchronized (SpreadUtils.class)
            {
                if (mAppinstalled == null)
                {
                    List<String> installed = new ArrayList<String>();
                    List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
                    int count = packages.size();
                    for (int j = 0; j < count; j++)
                    {
                        PackageInfo p = packages.get(j);
                        // Keeps only packages whose FLAG_SYSTEM bit is clear, so system apps never
                        // match.
                        if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)
                        {
                            installed.add(p.applicationInfo.packageName);
                        }
                    }
                    mAppinstalled = installed;
                }
            }
        }
        
        // Exact, case-sensitive equals match by linear search; a null packagename returns false.
        for (int i = 0; i < mAppinstalled.size(); i++)
        {
            if (mAppinstalled.get(i).equals(packagename))
            {
                return true;
            }
        }
        return false;
    }
    
    private static Map<String, Integer> mDownLoadingTaskm = null;
    public static String SUFFIX_TEMP = ".apk.tmp";
    public static String SUFFIX_APK = ".apk";

    public synchronized static void initDownLoadingTaskm()
    {
        if (mDownLoadingTaskm != null)
        {
            return;
        }
        if (mDownLoadingTaskm == null)
        {
            mDownLoadingTaskm = new HashMap<String, Integer>();
        }
    }

    public static boolean addDownLoadingTaskm(String key)
    {
        initDownLoadingTaskm();
        // Returns true only for a new key; a duplicate keeps its number and returns false.
        if (!mDownLoadingTaskm.containsKey(key))
        {
            // Numbers come from the map size at insertion and can repeat after removals: adding a
            // then b gives 1 and 2, and after removing a, adding c gives 2.
            mDownLoadingTaskm.put(key, mDownLoadingTaskm.size() + 1);
            return true;
        }
        return false;
    }

    public static void removeDownLoadingTaskm(String key)
    {
        if (mDownLoadingTaskm != null)
        {
            mDownLoadingTaskm.remove(key);
        }
    }

    /**
     * Returns -1 both when the map was never created or was cleared and when the key is absent.
     */
    public static int getDownLoadingTaskm(String key)
    {
        if (mDownLoadingTaskm != null)
        {
            if (mDownLoadingTaskm.get(key) == null)
            {
                return -1;
            }
            return mDownLoadingTaskm.get(key);
        }
        return -1;
    }

    public static void clearDownLoadingTaskm()
    {
        if (mDownLoadingTaskm != null)
        {
            mDownLoadingTaskm.clear();
            // Setting the field to null makes the next add call create a new map.
            mDownLoadingTaskm = null;
        }
    }
    
    public static void removePackage(String str)
    {
        // Patches only an already built list; before the first check or after
        // ClearAppinstalledList this does nothing, and the next build reads the package manager
        // anyway.
        if (mAppinstalled != null)
        {
            mAppinstalled.remove(str);
        }
    }

    public static void addPackage(String str)
    {
        if (mAppinstalled != null)
        {
            if(!mAppinstalled.contains(str))
            {
                mAppinstalled.add(str);
            }
        }
    }
    
    public static File getAPKDownloadingPath(String pkg)
    {
        // Dots become underscores, so "com.quavivik.dict" maps to "com_quavivik_dict.apk.tmp". The
        // finished file uses ".apk" instead.
        return new File(ApkFileManager.getAPKPath(pkg.replace(".", "_") + SUFFIX_TEMP));
    }
    
    public static File getAPKDownloadedPath(String pkg)
    {
        return new File(ApkFileManager.getAPKPath(pkg.replace(".", "_") + SUFFIX_APK));
    }
}
