/*
 * Routes data-change events to listeners by uuid: notifyDataChange publishes the model wrapped in
 * a DataChangePublisherVo that carries its uuid, and each registered listener is subscribed
 * through a WrapObserver with a uuid filter plus a class filter for DataChangeModel. observerMap
 * is keyed by listener hash code, so it holds at most one subscription per hash. Observers hold
 * listeners only weakly, and every unregistration also sweeps out entries whose listener has been
 * collected.
 */
package com.quavivik.ralnotor.core.observe

import android.util.Log
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeListener
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

class CCDataChangeObserveCenter : ConcurrentPublisher<CCDataChangeObserveCenter.DataChangePublisherVo>(), CCDataChangeObserveService {
    private val TAG = CCDataChangeObserveCenter::class.java.simpleName
    /**
     * Registering the same listener again, even under a different uuid, replaces its earlier
     * subscription rather than adding one.
     */
    private val observerMap: ConcurrentHashMap<Int, WrapObserver> = ConcurrentHashMap()

    override fun notifyDataChange(changeModel: DataChangeModel) {
        // The uuid is copied out of the model so contentFilter can match on it without reading the
        // payload.
        publish(DataChangePublisherVo(changeModel.uuid, changeModel))
    }

    override fun registerListener(uuid: String, listener: CCDataChangeListener) {
        register_Id_Type(uuid, DataChangeModel::class.java, listener)
    }

    override fun unregisterListener(uuid: String, listener: CCDataChangeListener) {
        // The uuid is not consulted; removal goes by the listener's hash code alone.
        unRegister(listener)
    }


    private fun <T> register_Id_Type(uuid: String, t: Class<T>, callBack: CCDataChangeListener) {
        Log.d(TAG, "register_Id_Type uuid:$uuid $t")
        val classFilter = classFilter(t)
        val filters = arrayOf(contentFilter(uuid), classFilter)
        register(callBack, *filters)
    }

    private fun contentFilter(uuid: String): Filter<DataChangePublisherVo> {
        return object : Filter<DataChangePublisherVo>() {
            override fun accept(vo: DataChangePublisherVo): Boolean {
                return uuid == vo.uuid
            }
        }
    }

    private fun register(callBack: CCDataChangeListener, vararg filters: Filter<DataChangePublisherVo>) {
        val hashCode = callBack.hashCode()
        // The old subscription is dropped first so the listener is never subscribed twice.
        if (observerMap[hashCode] != null) {
            unRegister(callBack)
        }
        // The weak reference lets the center avoid keeping the listener alive; cleared entries are
        // removed by removeUnused.
        val observer = WrapObserver(WeakReference(callBack))
        observerMap[hashCode] = observer
        subscribe(observer, *filters)
    }

    private fun unRegister(listener: CCDataChangeListener) {
        val hashCode = listener.hashCode()
        unsubscribe(observerMap[hashCode])
        observerMap.remove(hashCode)
        removeUnused()
    }

    private fun removeUnused() {
        // ConcurrentHashMap iteration tolerates removals made inside the loop.
        for ((key, value) in observerMap) {
            val listenerWR = value.refListener
            if (listenerWR.get() == null) {
                unsubscribe(observerMap[key])
                observerMap.remove(key)
            }
        }
    }

    class DataChangePublisherVo(var uuid: String, data: Any?) : PublishData(data)
    inner class WrapObserver
    constructor(val refListener: WeakReference<CCDataChangeListener>) : Observer<DataChangeModel> {
        override fun onNotify(notify: DataChangeModel) {
            // A collected listener makes this a silent no-op until the next sweep removes the
            // observer.
            val listener = refListener.get()
            listener?.onDataChange(notify)
        }

    }

    companion object {
        const val KEY_DELETE_ATTACHMENT = "DELETE_ATTACHMENT"
    }
}
