/*
 * Names five kinds of server host: interface, media, element, upload and download.
 */
package com.quavivik.ocs.constant;

/**
 * 
 * 域名类型
 * 
 *
 */
public enum HostType {

	INTERFACE,MEDIA,ELEMENT,UPLOAD,DOWNLOAD
}
