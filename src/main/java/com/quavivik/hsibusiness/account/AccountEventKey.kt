/*
 * Groups string keys for account events: one type key plus three action keys for modify, logout
 * and login.
 */
package com.quavivik.hsibusiness.account

object AccountEventKey {

    val TYPE: String = "type_hsaccount"

    val ACTION_ACCOUNT_ONMODIFY_ACCOUNT: String = "action_account_onmodify_account"

    val ACTION_ACCOUNT_ONLOGOUT: String = "action_account_onlogout"

    val ACTION_ACCOUNT_ONLOGIN: String = "action_account_onlogin"
}
