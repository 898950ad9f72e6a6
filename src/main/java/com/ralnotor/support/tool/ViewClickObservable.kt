/*
 * An Observable that emits the view each time it is clicked. It installs a click listener that
 * also serves as the subscription's Disposable. Subscribing off the main thread fails through
 * onError instead.
 */
package com.ralnotor.support.tool

import android.os.Looper
import android.view.View
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable
import io.reactivex.disposables.Disposables

internal class ViewClickObservable (
        private val view : View
) : io.reactivex.Observable<View>(){

    override fun subscribeActual(observer: io.reactivex.Observer<in View>) {
        // A View holds one click listener, so a new subscription replaces the listener of any
        // earlier one.
        if(!checkMainThread(observer))
            return
        val listener = Listener(view, observer)
        // onSubscribe is called before the listener is installed, so the observer can dispose
        // before any click is delivered.
        observer.onSubscribe(listener)
        view.setOnClickListener(listener)
    }

    private fun checkMainThread(observer: Observer<*>) : Boolean{
        if(Looper.myLooper() != Looper.getMainLooper()){
            observer.onSubscribe(Disposables.empty())
            observer.onError(IllegalStateException("Expected to be called on the main thread but was ${Thread.currentThread().name}"))
            return false
        }
        return true
    }

    private class Listener(
            private val view: View,
            private val observer: io.reactivex.Observer<in View>
    ) : MainThreadDisposable(), View.OnClickListener{

        override fun onClick(v: View) {
            // Clicks that arrive after dispose but before the listener is cleared are dropped
            // here.
            if(!isDisposed) {
                observer.onNext(v)
            }
        }

        /**
         * MainThreadDisposable runs this on the main thread; clearing the listener releases the
         * view's reference to the observer.
         */
        override fun onDispose() {
            view.setOnClickListener(null)
        }


    }
}
