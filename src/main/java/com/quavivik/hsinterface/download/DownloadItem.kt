package com.quavivik.hsinterface.download

/** One learning step's download, known by its task id and the step's (sub-task) id. */
open class DownloadItem(var taskId: String? = null, var subTaskId: String? = null)
