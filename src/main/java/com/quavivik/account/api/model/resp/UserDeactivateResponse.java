package com.quavivik.account.api.model.resp;

import com.quavivik.account.api.model.base.BasicResponce;

/**
 * The answer to deactivating the account.
 */
public class UserDeactivateResponse extends BasicResponce<Object> {
}
