/*
 * Builds file paths and preference keys for one kit resource from its type name and its name,
 * using fixed prefixes and suffixes. Folder paths are rooted at a "doraemon" directory, either
 * under the app's files directory or as a relative asset path. All methods except
 * getCurrentPreferenceKey return an empty string for some null input.
 */
package com.quavivik.doraemon.util;

import android.content.Context;

import com.quavivik.doraemon.model.HJKitResource;

import java.io.File;

public class PathUtil {

    public static final String TYPE = "type";

    public static String getDoraemonFolderPath(Context context) {
        if (context == null) {
            return "";
        }

        // Goes through the application context, giving for example "<filesDir>/doraemon".
        return context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "doraemon";
    }
	
	public static String getAssetResourcePath(HJKitResource resourceData) {
		if (resourceData == null) {
			return "";
		}

        // Only a null resource is checked here, so a null resource type still throws. Type name
        // "skin" with lowercase name "blue" gives "doraemon/skin/blue".
        return "doraemon" + File.separator + resourceData.getHJKitResourceType().getName() + File.separator + resourceData.getLowerCaseName();	
	}

	private static final String UNDER_LINE = "_";
	
	/**
	 * With no null check, a null resource or type throws a NullPointerException. The result is the
	 * same string that getPreferenceKeyOfCurrentVersion returns.
	 */
	public static String getCurrentPreferenceKey(HJKitResource resourceData) {
		return "current_doraemon_" + resourceData.getHJKitResourceType().getName() + UNDER_LINE + resourceData.getLowerCaseName();	
	}

	public static String getPreferenceKeyOfAssetFolderHistory(HJKitResource resourceData) {
		if (resourceData == null || resourceData.getHJKitResourceType() == null) {
			return "";
		}
		
		// The type name and the original, not lowercased, name are joined with no separator.
		return resourceData.getHJKitResourceType().getName() + resourceData.getOriginalName() + "asset_history";
	}

	public static String getPreferenceKeyOfDataDataFolderHistory(HJKitResource resourceData) {
		if (resourceData == null || resourceData.getHJKitResourceType() == null) {
			return "";
		}
		
		return resourceData.getHJKitResourceType().getName() + resourceData.getOriginalName() + "data_history";
	}
	
	public static String getPreferenceKeyOfCurrentVersionType(HJKitResource resourceData) {
		if (resourceData == null || resourceData.getHJKitResourceType() == null) {
			return "";
		}
		
		// TYPE is appended with no underscore, so "skin" and "blue" give
		// "current_doraemon_skin_bluetype", which keeps it apart from the version key.
		return "current_doraemon_" 
				+ resourceData.getHJKitResourceType().getName()
				+ UNDER_LINE + resourceData.getLowerCaseName() + TYPE;
	}

	public static String getPreferenceKeyOfCurrentVersion(HJKitResource resourceData) {
		if (resourceData == null || resourceData.getHJKitResourceType() == null) {
			return "";
		}
		
		return "current_doraemon_" + resourceData.getHJKitResourceType().getName() + UNDER_LINE + resourceData.getLowerCaseName();
	}
}
