package com.quavivik.account.api.model.resp;

import com.quavivik.account.api.model.base.BasicResponce;

/**
 * The answer to a registration.
 */
public class RegisterAccountResponse extends BasicResponce<Object> {
}
