package com.quavivik.account.api.model.resp;

import com.quavivik.account.api.model.base.BasicResponce;

/**
 * The answer to setting a password.
 */
public class SetPasswordResponse extends BasicResponce<Object> {
}
