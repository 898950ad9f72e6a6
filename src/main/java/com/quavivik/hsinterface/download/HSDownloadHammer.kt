/*
 * Acts as a single global entry point for downloads: every IHSDownload call is forwarded unchanged
 * to the implementation given to inject, and network checks go to a separate INetwork. inject must
 * run before any other member, because both delegates are lateinit and reading them earlier throws
 * UninitializedPropertyAccessException. The same inject call also registers the lower-level
 * IDownload with DownloadHammer.
 */
package com.quavivik.hsinterface.download

import com.quavivik.hsinterface.common.download.DownloadHammer
import com.quavivik.hsinterface.common.download.IDownload
import com.quavivik.hsinterface.network.INetwork
import com.quavivik.hsinterface.network.NetworkDefaultImpl

object HSDownloadHammer : IHSDownload, INetwork {

    /**
     * Receives every IHSDownload call; it is assigned only by inject.
     */
    private lateinit var mHSDownload: IHSDownload

    /**
     * Target of both network checks; inject sets it, and setNetwork can replace it later.
     */
    private lateinit var mNetwork: INetwork

    /**
     * JvmOverloads emits a two-argument Java overload that uses a new NetworkDefaultImpl.
     */
    @JvmOverloads
    fun inject(
        hsDownload: IHSDownload,
        download: IDownload,
        network: INetwork = NetworkDefaultImpl()
    ) {
        this.mHSDownload = hsDownload
        // The IDownload goes to DownloadHammer rather than to a field here, so this object keeps
        // no reference to it.
        DownloadHammer.getInstance().inject(download)

        this.mNetwork = network
    }

    override fun queryDownloadItem(taskId: String?, subTaskId: String?): DownloadItem {
        return mHSDownload.queryDownloadItem(taskId, subTaskId)
    }

    override fun queryDownloadItems(subTaskIds: List<Pair<String, String>>?): List<DownloadItem> {
        return mHSDownload.queryDownloadItems(subTaskIds)
    }

    override fun delDownloadItem(taskId: String?, subTaskId: String?) {
        return mHSDownload.delDownloadItem(taskId, subTaskId)
    }

    override fun delDownloadItems(subTaskIds: List<Pair<String, String>>?) {
        return mHSDownload.delDownloadItems(subTaskIds)
    }

    override fun addDownloadItem(item: DownloadItem?) {
        return mHSDownload.addDownloadItem(item)
    }

    override fun addDownloadItems(items: List<DownloadItem>?) {
        return mHSDownload.addDownloadItems(items)
    }

    override fun pauseDownloadItem(item: DownloadItem?) {
        return mHSDownload.pauseDownloadItem(item)
    }

    override fun pauseDownloadItems(items: List<DownloadItem>?) {
        return mHSDownload.pauseDownloadItems(items)
    }

    override fun startDownloadItem(item: DownloadItem?) {
        return mHSDownload.startDownloadItem(item)
    }

    override fun startDownloadItems(items: List<DownloadItem>?) {
        return mHSDownload.startDownloadItems(items)
    }

    override fun queryDownloadTasks(): List<DownloadItem> {
        return mHSDownload.queryDownloadTasks()
    }

    override fun queryDownloadItemsOfTask(taskId: String?): List<DownloadItem> {
        return mHSDownload.queryDownloadItemsOfTask(taskId)
    }

    override fun deleteDownloadItemsOfTask(taskId: String?) {
        return mHSDownload.deleteDownloadItemsOfTask(taskId)
    }

    override fun getDownloadFilePath(taskId: String?, subTaskId: String?, url: String?): String {
        return mHSDownload.getDownloadFilePath(taskId, subTaskId, url)
    }

    override fun registerListener(listener: OnHSDownLoadListener?) {
        return mHSDownload.registerListener(listener)
    }

    override fun unRegisterListener(listener: OnHSDownLoadListener?) {
        return mHSDownload.unRegisterListener(listener)
    }

    override fun clearAllListener() {
        return mHSDownload.clearAllListener()
    }

    override fun exit() {
        return mHSDownload.exit()
    }

    /**
     * Swaps the network checker without touching the download delegates; it only writes the field,
     * so it works even before inject.
     */
    fun setNetwork(network: INetwork) {
        this.mNetwork = network
    }

    override fun checkNetworkUsable(): Boolean = mNetwork.checkNetworkUsable()

    /**
     * The callback is passed straight through, so when and on which thread it runs depends on the
     * INetwork implementation.
     */
    override fun checkNetworkUsableAsync(callback: (Boolean) -> Unit) {
        mNetwork.checkNetworkUsableAsync(callback)
    }
}
