package com.quavivik.account.api.model.resp;

import com.quavivik.account.api.model.base.BasicResponce;

/**
 * The basic information of the account of a token.
 */
public class GetUserBasicInfoResponse extends BasicResponce<GetUserBasicInfoResponseData> {
}
