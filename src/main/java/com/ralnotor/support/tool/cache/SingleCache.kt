/*
 * Caches values by key and fetches misses through the subclass's load, handing results to callers
 * either at once or later. Waiting callers subscribe an observer to a shared PublishSubject, and
 * then loading starts. Each finished load emits one key-value wrapper per requested key. The
 * cached map, the in-flight key set and the subject are all guarded by the lock on data.
 */
package com.ralnotor.support.tool.cache

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

abstract class SingleCache<K,V> {
    private var publisher = PublishSubject.create<WrapperV<K,V>>()
    /**
     * Only non-null results are stored, so keys that loaded null or failed are fetched again.
     */
    private val data = HashMap<K,V>()
    /**
     * Keys already being loaded; repeat requests wait on the earlier load's emission.
     */
    private val pendingData = HashSet<K>()

    abstract fun load(ks: List<K>, callback: LoadCallback<K, in V>)

    fun clear(){
        synchronized(data){
            // Completing the old subject disposes every waiting observer without calling its
            // block.
            publisher.onComplete()
            data.clear()
            pendingData.clear()
            publisher = PublishSubject.create<WrapperV<K,V>>()
        }
    }

    fun get(k: K):V?{
        synchronized(data){
            return data[k]
        }
    }

    /**
     * Returns true when block ran at once from the cache; otherwise block runs later with the
     * loaded value, or null.
     */
    fun get(k: K, block: (V?)->Unit): Boolean{
        synchronized(data){
            val v = data[k]
            if(v != null){
                block(v)
                return true
            }

            // Subscribe first: the subject does not replay, so a load that finishes synchronously
            // would otherwise be missed.
            publisher.subscribe(blockObserver(k, block))
            loadData(mutableListOf(k))

            return false
        }
    }

    /**
     * Example: for ks a, b, c with only a cached, this waits for b and c, then calls block once
     * with all three keys.
     */
    fun get(ks:Array<K>, block: (Map<K,V?>) -> Unit):Boolean{
        val map = HashMap<K,V?>()
        val pending = ArrayList<K>()
        synchronized(data){
            for(k: K in ks){
                val v = data[k]
                if(v != null){
                    map[k] = v
                } else{
                    pending.add(k)
                }
            }

            if(pending.isNotEmpty()){
                publisher.subscribe(blockObserverByKeys(pending, map, block))
                loadData(pending)
                return false
            }

            block(map)
            return true
        }
    }

    private fun loadData(ks: List<K>){
        val toLoad = ArrayList<K>()
        ks.forEach { k ->
            synchronized(data){
                val add = pendingData.add(k)
                if(add){
                    toLoad.add(k)
                }
            }
        }

        // Lets callbacks arriving after clear() detect the new subject and return.
        val current = publisher
        load(toLoad, object: LoadCallback<K,V>{
            override fun onSuccess(data: Map<K,V?>) {
                synchronized(this@SingleCache.data){
                    if (publisher !== current) return
                    for (k in toLoad) {
                        // Emits for every requested key, null if missing, while the lock is held,
                        // so observers' blocks run under it.
                        publisher.onNext(WrapperV(k, data[k]))
                        val v = data[k]
                        if (v != null) {
                            this@SingleCache.data[k] = v
                        }

                        pendingData.remove(k)
                    }
                }
            }
            override fun onFail() {
                synchronized(this@SingleCache.data){
                    if (publisher !== current) return
                    for(k in toLoad){
                        publisher.onNext(WrapperV(k, null))
                        pendingData.remove(k)
                    }
                }
            }
        })
    }

    private fun blockObserverByKeys(ks: List<K>, result: HashMap<K, V?>, block: (Map<K,V?>) -> Unit):Observer<WrapperV<K,V>> = object: Observer<WrapperV<K,V>> {
        // Keys still awaited; emissions for other keys are ignored.
        val exclude = LinkedHashSet<K>()
        lateinit var disposable: Disposable

        override fun onNext(t: WrapperV<K, V>) {
            if (exclude.remove(t.k)) {
                result[t.k] = t.v
            }

            if (exclude.isEmpty()) {
                block(result)
                disposable.dispose()
            }
        }

        override fun onComplete() {
            disposable.dispose()
        }

        override fun onSubscribe(d: Disposable) {
            ks.forEach {
                exclude.add(it)
            }
            disposable = d
        }

        override fun onError(e: Throwable) {
            disposable.dispose()
        }
    }

    private fun blockObserver(k: K, block: (V?) -> Unit):Observer<WrapperV<K,V>> = object: Observer<WrapperV<K,V>> {

        lateinit var disposable: Disposable

        override fun onNext(t: WrapperV<K, V>) {
            if (t.k == k) {
                block(t.v)
                disposable.dispose()
            }
        }

        override fun onComplete() {
            disposable.dispose()
        }

        override fun onSubscribe(d: Disposable) {
            disposable = d
        }

        override fun onError(e: Throwable) {
            disposable.dispose()
        }
    }

    /**
     * v is null when loading failed or gave no value.
     */
    data class WrapperV<K,V>(val k: K, val v: V?)
}
