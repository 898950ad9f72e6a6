package com.quavivik.account.api.model.resp;

import com.quavivik.account.api.model.base.BasicResponce;

/**
 * The answer to sending the reset mail.
 */
public class ResetPasswordByEmailResponse extends BasicResponce<Object> {
}
