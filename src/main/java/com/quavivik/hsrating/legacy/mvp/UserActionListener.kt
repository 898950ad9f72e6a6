package com.quavivik.hsrating.legacy.mvp

/**
 * 本模块的所有用户行为的统一接口, 用户后续监听
 */

interface UserActionListener
