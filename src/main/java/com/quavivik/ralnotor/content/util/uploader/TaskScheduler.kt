/*
 * Runs upload Runnables on a fixed pool of two threads fed by an unbounded FIFO queue; shutdownNow
 * empties the queue and stops the pool for good.
 */
package com.quavivik.ralnotor.content.util.uploader

import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class TaskScheduler{
    private val mUploadQueue: BlockingQueue<Runnable> = LinkedBlockingQueue()

    /**
     * Core and max are both 2, so a third pending task waits in the queue; allowCoreThreadTimeOut
     * lets both threads exit after 5 idle seconds.
     */
    private val UPLOAD_QUEUE_EXECUTOR = ThreadPoolExecutor(2,
            2, 5, TimeUnit.SECONDS, mUploadQueue, TaskThreadFactory("Upload-"))

    init {
        UPLOAD_QUEUE_EXECUTOR.allowCoreThreadTimeOut(true)
    }

    fun scheduleUpload(task: Runnable){
        try {
            // After shutdownNow the executor rejects tasks; the exception is printed here and the
            // task never runs.
            UPLOAD_QUEUE_EXECUTOR.execute(task)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun shutdownNow(){
        try {
            mUploadQueue.clear()
            UPLOAD_QUEUE_EXECUTOR.shutdownNow()
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    class TaskThreadFactory(private val mNameSuffix: String) : ThreadFactory {
        private val threadNumber = AtomicInteger(1)
        override fun newThread(r: Runnable): Thread {
            val thread = Thread(r, "TaskScheduler-" + mNameSuffix + threadNumber.getAndIncrement())
            thread.isDaemon = false
            thread.priority = Thread.MAX_PRIORITY - 1
            return thread
        }
    }
}
