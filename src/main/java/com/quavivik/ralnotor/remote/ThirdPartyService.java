package com.quavivik.ralnotor.remote;

import com.quavivik.ralnotor.common.ServiceCallBack;

/**
 * The upload result reaches callBacR as a String, and nothing is returned directly.
 */
public interface ThirdPartyService {
	/**
	 * 用户上传头像
	 * @param filePath
	 * @param skey
	 * @param callBacR
	 */
	public void uploadAvatar(String filePath,String skey, final ServiceCallBack<String> callBacR);
}
