/*
 * Extensions that move each response stream onto the Android main thread and then map it through a
 * result filter. Since map comes after observeOn, each filter runs on the main thread. There is
 * one overload per response wrapper: single item, item list and list. Exceptions thrown inside a
 * filter reach the subscriber's error consumer.
 */
package com.quavivik.ralnotor.http.rxjava

import com.quavivik.ralnotor.http.model.BaseResponseItemListData
import com.quavivik.ralnotor.http.model.BaseResponseListData
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.http.rxjava.functions.RemoteItemListResultFilter
import com.quavivik.ralnotor.http.rxjava.functions.RemoteListResultFilter
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultFilter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.Serializable

fun <T:Serializable> Observable<BaseResponseSingleData<T>>.transform(): Observable<T?> = this.observeOn(AndroidSchedulers.mainThread()).map<T>(RemoteResultFilter())

fun <T:Serializable> Observable<BaseResponseItemListData<T>>.transformToListItem():Observable<List<T?>> = this.observeOn(AndroidSchedulers.mainThread()).map<List<T?>>(RemoteItemListResultFilter())

fun <T:Serializable> Observable<BaseResponseListData<T>>.transformToList():Observable<List<T?>> = this.observeOn(AndroidSchedulers.mainThread()).map<List<T?>>(RemoteListResultFilter())
