package com.quavivik.account.api.model.resp;

import com.quavivik.account.api.model.base.BasicResponce;

/**
 * Whether the user name can be used.
 */
public class ValidUserNameResponse extends BasicResponce<Boolean> {
}
