/*
 * Reports analytics events for one moment item per activity, and queues each report on a single
 * background thread until the item is known. Callers get an instance by activity, call init, then
 * queue execShow or execClick; updateDynamicCommonItem can supply the item later and wakes the
 * waiting task. Queued tasks block on a shared lock while the item is null and waitingForResponse
 * is true. destroy clears that flag, wakes them, drops the instance from maps and stops its
 * executor.
 */
package com.quavivik.ralnotor.square.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.ArrayMap
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import java.util.concurrent.Executors

class DynamicBI private constructor() {
    /**
     * Every report reads this, so init must run before a queued task builds an event, or reading
     * the lateinit throws.
     */
    private lateinit var from: String

    @Volatile
    private var dynamicCommonItem: DynamicCommonItem? = null
    private lateinit var key: String

    @Volatile
    private var waitingForResponse = true

    /**
     * With one thread, a task that waits for the item also holds back every task queued after it,
     * so reports run in submit order.
     */
    private var execEnv = Executors.newSingleThreadExecutor()
    private val lock = Object()

    fun init(from: String, dynamicCommonItem: DynamicCommonItem?) {
        this.from = from
        this.dynamicCommonItem = dynamicCommonItem
    }

    fun destroy() {
        // Clearing the flag before notifyAll lets waiting tasks leave their loop; if the item is
        // still null, they then report nothing.
        waitingForResponse = false
        synchronized(lock) { lock.notifyAll() }
        // Only an instance still present in maps shuts down its executor, so a second destroy
        // leaves the executor alone.
        maps.remove(key)?.run {
            execEnv.shutdownNow()
        }
    }

    fun updateDynamicCommonItem(tmp: DynamicCommonItem?, waitingForResponse: Boolean) {
        dynamicCommonItem = tmp
        this.waitingForResponse = waitingForResponse
        // notify wakes one waiter, which is enough here because only the executor's single thread
        // can be waiting.
        synchronized(lock) { lock.notify() }
    }


    /**
     * Throws if the application is null. productid comes from the item's first spu only when the
     * list is non-empty.
     */
    private fun getBiBaseInfo(event: String, item: DynamicCommonItem): BIReportHammer {
        return BIReportHammer.create().buildEvent(AppGlobals.get()!!, event)
            .addExtData("uid", CCAccountSDK.getInstance().userId)
            .addExtData("momentid", item.id)
            .addExtData("from", from).also { hammer ->
                if (item.spuList != null && !item.spuList!!.isEmpty()) {
                    hammer.addExtData("productid", item.spuList!!.get(0).productId)
                }
            }
    }

    fun execShow() {
        execEnv.execute {
            synchronized(lock) {
                // The loop checks again after each wake, so a notify that leaves the item null
                // with waiting still true keeps the task blocked.
                while (dynamicCommonItem == null && waitingForResponse) {
                    lock.wait()
                }
            }
            dynamicCommonItem?.run runBlock@ {
                // Type 1 sends two picture show events, one with floor moment and one with floor
                // comment; every other type sends one video show event.
                if (type == 1) {
                    getBiBaseInfo("moments_picmoment_show", this).run {
                        addExtData("floor", "moment").commit()
                    }
                    getBiBaseInfo("moments_picmoment_show", this).run {
                        addExtData("floor", "comment").commit()
                    }
                } else {
                    getBiBaseInfo("moments_videomoment_show", this).run {
                        commit()
                    }
                }
            }
        }
    }

    /**
     * @param floor moment 动态 comment评论
     */
    fun execClick(floor: String, btn: String, info: String = "", extra: HashMap<String, String>? = null) {
        execEnv.execute {
            synchronized(lock) {
                while (dynamicCommonItem == null && waitingForResponse) {
                    lock.wait()
                }
            }
            dynamicCommonItem?.run runBlock@{
                var hammer = if (type == 1) {
                    getBiBaseInfo("moments_picmoment_click", this)
                } else {
                    getBiBaseInfo("moments_videomoment_click", this)
                }
                hammer.addExtData("info", info)
                    .addExtData("floor", floor)
                    .addExtData("btn", btn)
                // Entries in extra are added after info, floor and btn.
                if (extra != null) hammer.addExtData(extra)
                hammer.commit()
            }
        }
    }

    companion object {
        val maps: MutableMap<String, DynamicBI> = ArrayMap<String, DynamicBI>()

        private val recycler = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        }

        fun getInstance(activity: Activity): DynamicBI {
            // Instances are keyed by activity.toString(), so repeated calls for the same activity
            // share one instance until destroy removes it.
            return if (!maps.containsKey(activity.toString())) {
                DynamicBI().also {
                    it.key = activity.toString()
                    maps.put(it.key, it)
                }
            } else maps.get(activity.toString())!!
        }
    }
}
