/*
 * Maps a ToolItemType to a ToolItem for one installable app. The item holds its package name, a
 * scheme constant and a download URL from StudyEntryManager, a localized title and an icon
 * drawable. Each case reads the title and URL through the given context at call time, so every
 * call returns a new object.
 */
package com.quavivik.framework.studytool.entity;

import android.content.Context;

import com.quavivik.framework.studytool.R;
import com.quavivik.framework.studytool.download.StudyEntryManager;

public class ToolItemUtil
{
    public static ToolItem getToolItem(Context context, ToolItemType type)
    {
        ToolItem toolItem = null;
        
        switch (type)
        {
        case RALNOTOR:
            toolItem =
                    new ToolItem("com.quavivik.ralnotor", StudyEntryManager.SCHEME_RALNOTOR_APK,
                            context.getString(R.string.tool_item_ralnotor_title), R.drawable.tool_cc,
                            StudyEntryManager.getRalnoTorDownloadUrl(context));
            break;
        case CICHANG:
            toolItem =
                    new ToolItem("com.hjwordgames", StudyEntryManager.SCHEME_CICHANG,
                            context.getString(R.string.tool_item_cichang_title), R.drawable.tool_cichang,
                            StudyEntryManager.getCichangDownloadUrl(context));
            break;
        case XIAOD:
            toolItem =
                    new ToolItem("com.quavivik.dict", StudyEntryManager.SCHEME_XIAODI,
                            context.getString(R.string.tool_item_xiaod_title), R.drawable.tool_xiaod,
                            StudyEntryManager.getDictDownloadUrl(context));
            break; 
        case WANGXIAO:
            toolItem =
                    new ToolItem("com.quavivik.hjclass", StudyEntryManager.SCHEME_HUJIANGCLASS,
                            context.getString(R.string.tool_item_wangxiao_title), R.drawable.tool_wangxiao,
                            StudyEntryManager.getClassDownloadUrl(context));
            break;
        case DAHUJIANG:
            toolItem =
                    new ToolItem("com.quavivik.normandy", StudyEntryManager.SCHEME_DAHUJIANG,
                            context.getString(R.string.tool_item_dahujiang_title), R.drawable.tool_quavivik,
                            StudyEntryManager.getNormandyDownloadUrl(context));
            break;
        // Only the five listed types get populated items, and any other value yields a ToolItem
        // from the no-argument constructor. The five listed types read a string from context, so
        // it must be non-null for them, while this branch never touches it.
        default:
            toolItem = new ToolItem();
            break;
        }
        return toolItem;
    }
}
