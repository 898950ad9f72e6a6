/*
 * Extends DownloadStatus with codes 300 to 307 for the unzip and decode stages that follow a
 * download. It also offers static checks that say whether a status code allows pausing or resuming
 * the download, unzip or decode stage. Each check only compares the code against a fixed set and
 * keeps no state, so it can be called with any int.
 */
package com.quavivik.ocs.download;

import com.quavivik.download.DownloadStatus;

public class OCSDownloadStatus extends DownloadStatus {

	/**
	 * 待解压
	 */
	public static final int STATUS_PENDING_UNZIP = 300;
	/**
	 * 解压中
	 */
	public static final int STATUS_UNZIP = 301;
	/**
	 * 解压完成 , 即资源已下载完成
	 */
	public static final int STATUS_UNZIP_COMPLETE = 302;
	/**
	 * 解压错误
	 */
	public static final int STATUS_UNZIP_ERROR = 303;
	/**
	 * 解密中，如果是无解密无需下载，可以跳过该状态
	 */
	public static final int STATUS_DECODE = 304;
	/**
	 * 解密完成
	 */
	public static final int STATUS_ALL_COMPLETE = 305;
	/**
	 * 解密出错
	 */
	public static final int STATUS_DECODE_ERROR = 306;
	/**
	 * 等待解密
	 */
	public static final int STATUS_PENDING_DECODE = 307;

	/**
	 * 是否可以暂停下载
	 * 
	 * @param status
	 * @return
	 */
	public static boolean isPauseDownloadEnable(int status) {
		// Only these four codes allow a download pause. Any other code, including every code in
		// the 300 range, returns false.
		if (status == 188 || status == 190 || status == 191 || status == 192) {
			return true;
		}
		return false;
	}

	/**
	 * 是否可以暂停解压
	 * 
	 * @param status
	 * @return
	 */
	public static boolean isPauseUnzipEnable(int status) {
		if (status == STATUS_PENDING_UNZIP || status == 197) {
			return true;
		}
		return false;
	}

	/**
	 * 是否可以暂停解密
	 * 
	 * @param status
	 * @return
	 */
	public static boolean isPauseDecodeEnable(int status) {
		// 到解密的时候首先是进入到了待解密状态，
		if (status == STATUS_PENDING_DECODE || status == STATUS_UNZIP_COMPLETE) {
			return true;
		}
		return false;
	}

	/**
	 * 是否可以继续下载
	 * 
	 * @param status
	 * @return
	 */
	public static boolean isResumeDownloadEnable(int status) {
		// Resume also accepts -1, besides these three positive codes.
		if (status == 196 || status == 193 || status == -1 || status == 204) {
			return true;
		}
		return false;
	}

	/**
	 * 是否可以继续解压
	 * 
	 * @param status
	 * @return
	 */
	public static boolean isResumeUnzipEnable(int status) {
		// 197 is also accepted by isPauseUnzipEnable, so a true result from one unzip check does
		// not mean the other returns false.
		return status == 197 || status == STATUS_UNZIP_ERROR;
	}

	/**
	 * 是否可以继续解密
	 * 
	 * @param status
	 * @return
	 */
	public static boolean isResumeDecodeEnable(int status) {
		return status == STATUS_UNZIP_COMPLETE || status == STATUS_DECODE_ERROR;
	}
}
