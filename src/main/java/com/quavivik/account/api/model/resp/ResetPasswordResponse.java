package com.quavivik.account.api.model.resp;

import com.quavivik.account.api.model.base.BasicResponce;

/**
 * The answer to starting a password reset.
 */
public class ResetPasswordResponse extends BasicResponce<Object> {
}
