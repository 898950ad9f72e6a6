package com.quavivik.account.api.model.resp;

import com.quavivik.account.api.model.base.BasicResponce;

/**
 * Whether the e-mail can be used.
 */
public class ValidEmailResponse extends BasicResponce<Boolean> {
}
