package com.quavivik.account.api.model;

import com.quavivik.account.api.BaseAccountModel;

/**
 * The answer of the finance status request of AccountAPI; its callers read only the status.
 */
public class FinanceStatusResult extends BaseAccountModel {
}
