package com.quavivik.account.api.model.resp;

import com.quavivik.account.api.model.base.BasicResponce;

/**
 * The answer to binding a mobile number.
 */
public class BindMobilePhoneResponse extends BasicResponce<Object> {
}
