package com.quavivik.account.api.model.resp;

import com.quavivik.account.api.model.base.BasicResponce;

/**
 * The answer to sending the reset SMS code.
 */
public class SendResetPwdValidCodeResponse extends BasicResponce<Object> {
}
