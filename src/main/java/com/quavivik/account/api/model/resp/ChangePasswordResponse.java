package com.quavivik.account.api.model.resp;

import com.quavivik.account.api.model.base.BasicResponce;

/**
 * The answer to a password change.
 */
public class ChangePasswordResponse extends BasicResponce<Object> {
}
