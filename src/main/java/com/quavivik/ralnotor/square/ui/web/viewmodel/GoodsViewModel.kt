/*
 * Loads goods lists and the user's role through the repository held in model and publishes them to
 * observers as LiveData. Every list request launches in viewModelScope, converts the response
 * items into SpuInfoBean rows on Dispatchers.IO, then posts SpuData(pageIndex, list) back on the
 * launching dispatcher. All list requests share one goods LiveData, so whichever request finishes
 * last sets the value, and observers can only tell pages apart by pageIndex. The role is published
 * separately, with -1 marking a failed lookup.
 */
package com.quavivik.ralnotor.square.ui.web.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quavivik.ralnotor.square.remote.GoodsReponsitory
import com.quavivik.ralnotor.square.remote.model.DistributionList
import com.quavivik.ralnotor.square.remote.model.RoleData
import com.quavivik.ralnotor.square.remote.model.SpuBuyOrSells
import com.quavivik.ralnotor.square.remote.model.SpuCollects
import com.quavivik.ralnotor.square.remote.model.SpuData
import com.quavivik.ralnotor.square.remote.model.SpuInfoBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GoodsViewModel : ViewModel() {


    /**
     * Public, so callers can reach the repository directly as well as through the request methods
     * below.
     */
    val model = GoodsReponsitory()

    /**
     * Single sink for every list request; it is exposed read-only through getGoodsLiveData.
     */
    private val mutableGoodsLiveData: MutableLiveData<SpuData> = MutableLiveData<SpuData>()
    private val mutableRoleLiveData: MutableLiveData<Int> = MutableLiveData<Int>()

    fun getGoodsLiveData(): LiveData<SpuData> {
        return mutableGoodsLiveData
    }

    fun getRoleLiveData(): LiveData<Int> {
        return mutableRoleLiveData
    }

    fun requestRole() {
        viewModelScope.launch {
            val response = model.requestRole()
            if(response.isSuccess) {
                // On success the data is cast to RoleData and only its identity is kept.
                mutableRoleLiveData.value = (response.data as RoleData).identity
            } else {
                // -1 is the failure value observers receive instead of an identity.
                mutableRoleLiveData.value = -1
            }
        }
    }

    private fun convertToSpu(colloects: SpuCollects): java.util.ArrayList<SpuInfoBean> {
        var list = java.util.ArrayList<SpuInfoBean>()
        // Each item is mapped inside its own try, so an item that throws is logged and skipped
        // while the rest are still returned.
        colloects.items.forEach {
            try {
                // A non-numeric groupId becomes productId 0, for example "42" gives 42 and "abc"
                // gives 0. The image falls back from bannerImage to avatar, and a null
                // originalPrice gives price 0.0.
                var spuInfo: SpuInfoBean? = SpuInfoBean(
                    favCount = it.memberCount ?: 0,
                    "",
                    productId = it.groupId.toIntOrNull() ?: 0,
                    productImage = it.bannerImage ?: it.avatar,
                    productName = it.groupName,
                    price = it.originalPrice?.toDouble() ?: 0.0,
                    0,
                    null,
                    null,
                    0,
                    categoryName = it.categoryName
                )
                list.add(spuInfo!!)
            } catch (e: Exception) {
                android.util.Log.e("GoodsViewModel", "转换SpuCollect失败: groupId=${it.groupId}, error=${e.message}")
            }
        }
        return list
    }

    private fun convertToSpu(colloects: SpuBuyOrSells): java.util.ArrayList<SpuInfoBean> {
        var list = java.util.ArrayList<SpuInfoBean>()
        colloects.items.forEach {
            try {
                android.util.Log.d("GoodsViewModel", "=== 转换SpuBuyOrSell ===")
                android.util.Log.d("GoodsViewModel", "groupId=${it.groupId}, groupName=${it.groupName}")
                android.util.Log.d("GoodsViewModel", "category=${it.category}, categoryName=${it.categoryName}")
                android.util.Log.d("GoodsViewModel", "memberCount=${it.memberCount}, price=${it.price}")
                android.util.Log.d("GoodsViewModel", "完整对象: ${it}")

                // The mapping is the same as for collections, except that price comes from the
                // price field instead of originalPrice.
                var spuInfo: SpuInfoBean? = SpuInfoBean(
                    favCount = it.memberCount ?: 0,
                    "",
                    productId = it.groupId.toIntOrNull() ?: 0,
                    productImage = it.bannerImage ?: it.avatar,
                    productName = it.groupName,
                    price = it.price?.toDouble() ?: 0.0,
                    0,
                    null,
                    null,
                    0,
                    categoryName = it.categoryName
                )
                list.add(spuInfo!!)
                android.util.Log.d("GoodsViewModel", "转换后的SpuInfoBean.categoryName=${it.categoryName}")
            } catch (e: Exception) {
                android.util.Log.e("GoodsViewModel", "转换SpuBuyOrSell失败: groupId=${it.groupId}, error=${e.message}")
            }
        }
        return list
    }

    /**
     * Maps distribution items. monthOrderCount fills favCount and a missing price becomes 0.0.
     * cover falls back from bannerImage to productAvatar, then to an empty string. Unlike the
     * other mappers, this one has no per-item catch.
     */
    fun convertDistributionToSpu(distributionList: DistributionList): java.util.ArrayList<SpuInfoBean> {
        var list = java.util.ArrayList<SpuInfoBean>()
        distributionList.items.forEach {
            // This is the only mapper here that passes prePayment. Because there is no per-item
            // catch, one item that throws makes the whole conversion throw, and no SpuData is
            // posted for that page.
            var spuInfo: SpuInfoBean? = SpuInfoBean(
                favCount = it.monthOrderCount ?: 0,
                "",
                productId = it.productId,
                productImage = it.bannerImage?: it.productAvatar.orEmpty(),
                productName = it.productName,
                price = it.price ?: 0.0,
                0,
                null,
                null,
                0,
                categoryName = it.categoryName,  // 设置分销产品的类目名称
                prePayment = it.prePayment  // 设置定金金额
            )
            list.add(spuInfo!!)
        }
        return list
    }

    fun requestUserCollection(pageIndex: Int) {
        viewModelScope.launch {
            val response = model.requestUserCollection(pageIndex)
            // Only the conversion runs on the IO dispatcher, after the response has arrived. The
            // setValue call below runs once withContext has returned to the coroutine's original
            // dispatcher.
            var spuList = withContext(Dispatchers.IO) {
                // A failed response, a null body and an empty item list all produce an empty list,
                // which is still posted so observers see that the page has no rows.
                if (response.isSuccess && response.data != null && response.data.items.isNotEmpty()) {
                    convertToSpu(response.data!!)
                } else {
                    java.util.ArrayList<SpuInfoBean>()
                }
            }
            mutableGoodsLiveData.setValue(SpuData(pageIndex, spuList))
        }
    }

    fun requestUserSeller(pageIndex: Int, userId: String) {
        viewModelScope.launch {
            val response = model.requestUserSeller(pageIndex, userId)
            // This follows the same flow as requestUserCollection, but uses the seller endpoint
            // with a userId.
            var spuList = withContext(Dispatchers.IO) {
                if (response.isSuccess && response.data != null && response.data.items.isNotEmpty()) {
                    convertToSpu(response.data!!)
                } else {
                    java.util.ArrayList<SpuInfoBean>()
                }
            }
            mutableGoodsLiveData.setValue(SpuData(pageIndex, spuList))
        }
    }

    fun requestUserBuy(pageIndex: Int, userId: String) {
        viewModelScope.launch {
            val response = model.requestUserBuy(pageIndex, userId)
            // This follows the same flow, using the buy endpoint; the items go through the
            // SpuBuyOrSells mapper.
            var spuList = withContext(Dispatchers.IO) {
                if (response.isSuccess && response.data != null && response.data.items.isNotEmpty()) {
                    convertToSpu(response.data!!)
                } else {
                    java.util.ArrayList<SpuInfoBean>()
                }
            }
            mutableGoodsLiveData.setValue(SpuData(pageIndex, spuList))
        }
    }

    fun requestDistributionList(pageIndex: Int, distributionType: Int) {
        viewModelScope.launch {
            val response = model.requestDistributionList(pageIndex, distributionType)
            // Distribution items go through convertDistributionToSpu, so prePayment is filled in
            // and a throwing item is not skipped.
            var spuList = withContext(Dispatchers.IO) {
                if (response.isSuccess && response.data != null && response.data.items.isNotEmpty()) {
                    convertDistributionToSpu(response.data!!)
                } else {
                    java.util.ArrayList<SpuInfoBean>()
                }
            }
            mutableGoodsLiveData.setValue(SpuData(pageIndex, spuList))
        }
    }

    fun requestUserCourse(pageIndex: Int, userId: String) {
        viewModelScope.launch {
            // Unlike the other request methods, this one also makes the repository call inside the
            // IO block, and it calls requestUserBuy, so its rows match those of requestUserBuy for
            // the same page and user.
            var spuList = withContext(Dispatchers.IO) {
                val response = model.requestUserBuy(pageIndex, userId)
                if (response.isSuccess && response.data != null && response.data!!.items.isNotEmpty()) {
                    convertToSpu(response.data!!)
                } else {
                    java.util.ArrayList<SpuInfoBean>()
                }
            }
            mutableGoodsLiveData.setValue(SpuData(pageIndex, spuList))
        }
    }
}
