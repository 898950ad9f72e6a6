/*
 * Carries the tokens, type and reconnect flag for a login, with company fields defaulting to false
 * and 0.
 */
package com.quavivik.hjaction.client.`object`

data class LoginParam(val token: String,
                      val refreshToken: String,
                      val type: Int,
                      val reconnect: Boolean,
                      val isCompanyLogin: Boolean = false,//是否在公司帐号登陆
                      val companyId:Long = 0L)//公司帐号登陆时的公司id
