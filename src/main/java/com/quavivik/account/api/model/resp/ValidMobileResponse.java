package com.quavivik.account.api.model.resp;

import com.quavivik.account.api.model.base.BasicResponce;

/**
 * Whether the mobile number can be used.
 */
public class ValidMobileResponse extends BasicResponce<Boolean> {
}
