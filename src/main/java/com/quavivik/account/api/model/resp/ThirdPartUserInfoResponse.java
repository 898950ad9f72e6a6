package com.quavivik.account.api.model.resp;

import com.quavivik.account.api.model.base.BasicResponce;
import java.util.List;

/**
 * The third-party accounts bound to the account.
 */
public class ThirdPartUserInfoResponse extends BasicResponce<List<ThirdPartUserInfoResponseData>> {
}
