package com.quavivik.hsinterface.download

import com.quavivik.hsinterface.base.IListenerManager

/** 成长下载器的唯一入口 */
interface IHSDownload : IListenerManager<OnHSDownLoadListener?> {

    /** 根据【学习步骤id】和【成长任务id】查询一个学习步骤的下载项 */
    fun queryDownloadItem(taskId: String?, subTaskId: String?): DownloadItem

    /** 查询一批学习步骤的下载项，如果传入数组为空，则返回所有 */
    fun queryDownloadItems(subTaskIds: List<Pair<String, String>>? = null): List<DownloadItem>

    /** 根据【学习步骤id】和【成长任务id】删除一个学习步骤的下载项 */
    fun delDownloadItem(taskId: String?, subTaskId: String?)

    /** 删除一批学习步骤的下载项 */
    fun delDownloadItems(subTaskIds: List<Pair<String, String>>? = null)

    /** 创建一个【固定路径】的下载项目,(文件路径由调用者指定) */
    fun addDownloadItem(item: DownloadItem?)

    /** 创建一批【固定路径】的下载项目,(文件路径由调用者指定) */
    fun addDownloadItems(items: List<DownloadItem>?)

    /** 暂停一个下载任务 */
    fun pauseDownloadItem(item: DownloadItem?)

    /** 暂停一批下载任务 */
    fun pauseDownloadItems(items: List<DownloadItem>?)

    /** 开始一个下载任务 */
    fun startDownloadItem(item: DownloadItem?)

    /** 开始一批下载任务 */
    fun startDownloadItems(items: List<DownloadItem>?)

    /** 查询所有的任务 */
    fun queryDownloadTasks(): List<DownloadItem>

    /** 根据任务ID查询此任务下的所有步骤 */
    fun queryDownloadItemsOfTask(taskId: String?): List<DownloadItem>

    /** 根据任务ID删除此任务下的所有下载项 */
    fun deleteDownloadItemsOfTask(taskId: String?)

    /**
     * 获取文件的下载路径
     * @param taskId 任务ID
     * @param subTaskId 任务步骤ID
     * @param url 下载的URL
     * @return 下载路径
     */
    fun getDownloadFilePath(taskId: String?, subTaskId: String?, url: String?): String

    /** 销毁所有任务 */
    fun exit()
}
