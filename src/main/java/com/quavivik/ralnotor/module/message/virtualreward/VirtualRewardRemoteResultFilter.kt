/*
 * Maps a medal-list response into a HashMap keyed by medal id, for use as an RxJava mapping
 * function. An unsuccessful response throws instead of returning a map.
 */
package com.quavivik.ralnotor.module.message.virtualreward

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException
import com.quavivik.ralnotor.model.Medal
import com.quavivik.ralnotor.model.MedalTypeList
import io.reactivex.functions.Function

class VirtualRewardRemoteResultFilter : Function<BaseResponseSingleData<MedalTypeList>, HashMap<Int, Medal>> {

    override fun apply(responseSingleData: BaseResponseSingleData<MedalTypeList>): HashMap<Int, Medal> {
        // Thrown inside an RxJava operator, this exception reaches subscribers as onError,
        // carrying the response's code and message.
        if (!responseSingleData.isSuccess) {
            throw RemoteResultException(responseSingleData.code, responseSingleData.message)
        }
        val data = responseSingleData.data
        val arrayList = hashMapOf<Int, Medal>()
        val list = data?.list
        // Null data or a null or empty list gives an empty map. If two medals share a medalId, the
        // later one is kept.
        if (list != null && list.size > 0) {
            for (index in 0 until list.size) {
                arrayList[list[index].medalId] = list[index]
            }
        }
        return arrayList
    }
}
