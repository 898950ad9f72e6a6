package com.quavivik.account.api.model.resp;

import com.quavivik.account.api.model.base.BasicResponce;

/**
 * The answer to a third-party login.
 */
public class ThirdPartLoginResponse extends BasicResponce<Object> {
}
