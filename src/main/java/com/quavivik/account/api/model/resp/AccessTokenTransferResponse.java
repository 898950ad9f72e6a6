package com.quavivik.account.api.model.resp;

import com.quavivik.account.api.model.base.BasicResponce;

/**
 * The web login cookie of an access token.
 */
public class AccessTokenTransferResponse extends BasicResponce<AccessTokenTransferResponseData> {
}
