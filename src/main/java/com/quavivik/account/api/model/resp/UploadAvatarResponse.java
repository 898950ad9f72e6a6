package com.quavivik.account.api.model.resp;

import com.quavivik.account.api.model.base.BasicResponce;

/**
 * The address of the uploaded avatar.
 */
public class UploadAvatarResponse extends BasicResponce<String> {
}
