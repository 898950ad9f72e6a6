/*
 * Deletes leftover BI log files from the root of external storage, one per package ID in a fixed
 * list. Each name is built as BISDK_ plus the package ID with dots replaced by underscores plus
 * .log. For example, com.hj.nce maps to BISDK_com_hj_nce.log.
 */
package com.quavivik.journalbi.journal.util;

import android.os.Environment;
import android.text.TextUtils;

import com.quavivik.common.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 清理无用临时BI文件
 * 如 BISDK_com_hj_nce.log
 */
public class BIClearUnUsedTempFileUtils
{
    public BIClearUnUsedTempFileUtils()
    {

    }

    /**
     * Despite its name this holds a period; it is the character replaced in each package ID.
     */
    private static final String COMMA = ".";
    private static final String DASH = "_";
    private static final String LOG_SUFFIX = ".log";
    private static final String BISDK_STRING = "BISDK";

    public static void deleteOldVersionTempLogs()
    {
        ArrayList<String> tempLogPackageList = new ArrayList<>();
        tempLogPackageList.add("com.hj.dictation");
        tempLogPackageList.add("com.quavivik.dict");
        tempLogPackageList.add("com.quavivik.hjclass");
        tempLogPackageList.add("com.quavivik.ralnotor");
        tempLogPackageList.add("com.hjwordgames");
        tempLogPackageList.add("com.quavivik.normandy");
        tempLogPackageList.add("com.quavivik.krnews");
        tempLogPackageList.add("com.hj.nce");
        tempLogPackageList.add("com.hj.nsj_e");
        tempLogPackageList.add("com.hj.usa");
        tempLogPackageList.add("com.hj.hearing");
        tempLogPackageList.add("com.hj.meiwen");
        tempLogPackageList.add("com.hj.djdry1");
        tempLogPackageList.add("com.hj.skorean");
        tempLogPackageList.add("com.hj.kouyu700");
        tempLogPackageList.add("com.hj.bbc");

        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        for (String packageID : tempLogPackageList)
        {
            if (!TextUtils.isEmpty(packageID))
            {
                // For com.quavivik.dict the path becomes the external storage root followed by
                // /BISDK_com_quavivik_dict.log.
                String pathname = filePath + File.separator + BISDK_STRING + DASH
                        + packageID.replace(COMMA, DASH) + LOG_SUFFIX;
                File file = new File(pathname);
                // Missing files are skipped, and the result of FileUtils.delete is not checked.
                // The closing log message is written whether or not any file was found or deleted.
                if (file.exists())
                {
                    FileUtils.delete(file);
                }
            }

        }

        BILog.i("deleteOldVersionTempLogs success.");
    }
}
