/*
 * Builds request URLs for the discover channel endpoints and passes each one to the app's network
 * service, along with the response class to parse into and the caller's callback. Each method
 * looks up INetworkService through ServiceManagerImpl, fills its template with String.format and
 * starts the request. Nothing is kept between calls.
 */
package com.quavivik.ralnotor.discover.core.ancient.data.remote

import android.text.TextUtils
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.ChannelContentListRequestData
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.ChannelRequestData
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.TopNavRequestData
import com.quavivik.ralnotor.discover.core.common.service.INetworkService
import com.quavivik.ralnotor.discover.core.common.service.NetworkResponseCallback
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl
import com.quavivik.ralnotor.environment.AppConfigContext

class RealServerApi {
  companion object {

    /**
     * Read from AppConfigContext on each access, but the templates below use it only once, when
     * the companion object is initialised, so later config changes do not reach them.
     */
    private val host: String
      get() = AppConfigContext.getInstance().getConfigValue(
        "ct_web_url_v6")

    private val API_TOP_NAV = "${host}content/v1.1/discover/channel_topnav?scene=app"
    private val API_CHANNEL = "${host}content/v1.1/discover/%1s/floor/?floorId=%2\$s&scene=app"

    private val API_CONTENT_LIST = "${host}content/v1.1/discover/%1s/contentlist/?timeline=%2\$s&limit=10&scene=app"

    private val API_OFFICE_CONTENTLIST_HOT = "${host}content/v1.1/discover/%1\$s/office_contentlist/?type=%2\$s&location=%3\$s&pageNo=%4\$s&limit=10&liveVersion=%5\$s"

    /**
     * 获取顶部导航条数据
     *
     * @param callback
     */

    fun getTopNavList(callback: NetworkResponseCallback<TopNavRequestData>) {

      // If the lookup gives null or another type, the safe cast yields null and no request is
      // made, so the callback is never invoked; the other methods behave the same way.
      val ncService = ServiceManagerImpl.getService(INetworkService::class.java) as? INetworkService

      ncService?.excConnect(API_TOP_NAV, true,
          TopNavRequestData::class.java,
          callback)
    }

    fun getChannelFloorData(channelId: String?,
        floorIds: String?,
        callback: NetworkResponseCallback<ChannelRequestData>) {
      val ncService = ServiceManagerImpl.getService(INetworkService::class.java) as? INetworkService
      ncService?.let {
        val url = String.format(API_CHANNEL, channelId, floorIds)
        it.excConnect(url, true, ChannelRequestData::class.java, callback)
      }
    }

    /**
     * 获取频道内容列表
     *
     * @param channelId 频道ID
     * @param callback 回调
     */

    fun getChannelContentList(channelId: String?,
        lastLoadTimeline: String?,
        callback: NetworkResponseCallback<ChannelContentListRequestData>) {

      // Null and empty both become an empty string, so a first load sends timeline= with no value
      // instead of the text null that String.format would write.
      val pageSize = if (TextUtils.isEmpty(lastLoadTimeline)) "" else lastLoadTimeline
      val ncService = ServiceManagerImpl.getService(INetworkService::class.java) as? INetworkService
      ncService?.let {
        val url = String.format(API_CONTENT_LIST, channelId, pageSize)
        it.excConnect(url, true, ChannelContentListRequestData::class.java, callback)
      }
    }

    /**
     * 外部频道内容列表
     *
     */
    fun getChannelOfficeContentList(channelId: String?,
        type: String?,
        location: String,
        pageNumber: Int,
        liveVersion: String?,
        callback: NetworkResponseCallback<ChannelContentListRequestData>) {

      val ncService = ServiceManagerImpl.getService(INetworkService::class.java) as? INetworkService

      ncService?.let {
        // A null channelId, type or liveVersion appears in the URL as the text null; pageNumber is
        // printed in decimal, so 3 gives pageNo=3.
        val url = String.format(API_OFFICE_CONTENTLIST_HOT, channelId, type, location, pageNumber,
            liveVersion)
        it.excConnect(url, true, ChannelContentListRequestData::class.java, callback)
      }
    }

  }


}
