package com.quavivik.account.api.model.resp;

import com.quavivik.account.api.model.base.BasicResponce;

/**
 * The answer to a reset by SMS code.
 */
public class ResetPasswordByMobileResponse extends BasicResponce<Object> {
}
