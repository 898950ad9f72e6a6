package com.quavivik.ralnotor.discover.indicator.view.creator

/**
 * 首页pageItemId和name聚合接口
 */
interface IChannelPagerTitle {

  /**
   * 首页子tab id
   */
  fun getChannelPageId(): Int

  /**
   * 首页子tab name
   */
  fun getChannelPageName(): String
}
