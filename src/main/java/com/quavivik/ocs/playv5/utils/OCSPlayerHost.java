/*
 * Builds host-qualified element URLs: getHost picks the OCSHostManage host for a HostType, with
 * MEDIA and ELEMENT sharing one, and getElementPath prefixes relative paths with the current
 * item's media path, which itself gets the element host when playing online.
 */
package com.quavivik.ocs.playv5.utils;

import android.text.TextUtils;

import com.quavivik.ocs.OCSHostManage;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.constant.HostType;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.mitalia.makerx.ocs.decrypt.model.CoursewareModel;

import java.io.File;

public class OCSPlayerHost {
	
	public static String getHost(HostType hostType){
		String host;
		
		switch (hostType) {
		case MEDIA:
		case ELEMENT:
			host = OCSHostManage.getInstance().getNowHJFileHost();
			break;
			
		case UPLOAD:
			host = OCSHostManage.getInstance().getNowUploadHost();
			break;
			
		case DOWNLOAD:
			host = OCSHostManage.getInstance().getDownloadHost();
			break;
			
		default:
			host = OCSHostManage.getInstance().getNowAPIHost();
			break;
		}
		
		return host;
	}
	
	/**
	 * 获取元素路径(有HostName)
	 * @param path
	 * @return
	 */
	public static String getElementPath(String path){
		// Network addresses are returned untouched. Example online: media path "m/1" and path
		// "a.png" give host + "/m/1" + "/a.png"; offline the result is "/m/1/a.png".
		if(!NetWorkUtils.isNetworkAddress(path)){
			OCSItemEntity item = OCSPlayerBusiness.instance().getCurrentOCSItem();
			// Without a current item the base is empty, so the result is just the path with a
			// leading separator, host-prefixed when online.
			String mediaBasePath = item != null ? item.mMediaPath : "";
			mediaBasePath = checkElementPath(mediaBasePath);
			
			if(!TextUtils.isEmpty(path)){
				path = mediaBasePath + checkPathSeparator(path);
			}
		}
		return path;
	}
	
	/**
	 * 检查元素baseUrl
	 * @param basePath
	 * @return
	 */
	public static String checkElementPath(String basePath){
		
		if(OCSPlayerBusiness.instance().isOnline() && !NetWorkUtils.isNetworkAddress(basePath)){
			basePath = basePath == null ? "" : basePath;
			basePath = getHost(HostType.ELEMENT) + checkPathSeparator(basePath);
		}
		
		return basePath;
	}
	
	/**
	 * 分隔符处理
	 * @param path
	 * @return
	 */
	public static String checkPathSeparator(String path){
		String defaultUrl = path;

		// Adds a leading separator unless one is already first; null or empty input is returned
		// unchanged, e.g. "a.png" becomes "/a.png".
		if(!TextUtils.isEmpty(path) && path.indexOf(File.separator) != 0){
			defaultUrl = File.separator + path;
		}
		
		return defaultUrl;
	}
	
	public static void checkHost(CoursewareModel model) {
	}
}
