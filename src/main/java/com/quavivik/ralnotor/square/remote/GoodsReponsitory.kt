/*
 * Runs DynamicApi requests for the user's role, collected, sold and bought courses, and the
 * distribution list as suspend functions on the IO dispatcher. Each call passes the response
 * through filter with a new ResponseFilter and returns the same response object. Any exception
 * from the request or the filter becomes a fresh response with code -1 and null data, so callers
 * check code instead of catching. The paged requests all use a page size of 20.
 */
package com.quavivik.ralnotor.square.remote

import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.remote.api.DynamicApi
import com.quavivik.ralnotor.square.remote.model.DistributionList
import com.quavivik.ralnotor.square.remote.model.RoleData
import com.quavivik.ralnotor.square.remote.model.SpuBuyOrSells
import com.quavivik.ralnotor.square.remote.model.SpuCollects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GoodsReponsitory {

    /**
     * Created once per repository from getDynamicApi and shared by every request method.
     */
    private val dynamicApi: DynamicApi = getDynamicApi()

    /**
     * 获取身份角色
     * @return 角色，请求失败时 code 为 -1
     * */
    suspend fun requestRole() = withContext(Dispatchers.IO){
        withContext(Dispatchers.IO) {
            try {
                val result: BaseResponseSingleData<RoleData> = dynamicApi.getRole()
                // The value returned by filter is not used; the original result is returned. If
                // filter throws, the catch below returns the code -1 fallback instead.
                result.filter(ResponseFilter())
                result
            } catch (e: Exception) {
                // The fallback uses the no-argument constructor, so only code and data are set.
                // Catching Exception also catches CancellationException, so a cancelled request
                // returns this fallback too.
                BaseResponseSingleData<RoleData>().apply {
                    code = -1
                    data = null
                }
            }
        }
    }

    /**
     * 获取收藏数据
     * @return 收藏商品集合，请求失败时 code 为 -1
     * */
    suspend fun requestUserCollection(pageIndex: Int) = withContext(Dispatchers.IO){
        withContext(Dispatchers.IO) {
            try {
                val pageCount = 20
                // Passes pageIndex unchanged with a fixed page size of 20; the literal 1 is passed
                // to the API as is.
                val result: BaseResponseSingleData<SpuCollects> = dynamicApi.getCollectLesson(pageIndex, pageCount, 1)
                result.filter(ResponseFilter())
                result
            } catch (e: Exception) {
                BaseResponseSingleData<SpuCollects>().apply {
                    code = -1
                    data = null
                }
            }
        }
    }



    /**
     * 获取用户卖的课
     * @param userId 用户id
     * @return 用户卖的课集合，请求失败时 code 为 -1
     * */
    suspend fun requestUserSeller(pageIndex: Int,userId: String) = withContext(Dispatchers.IO){
        withContext(Dispatchers.IO) {
            try {
                val pageCount = 20
                // Same pattern as the collection request, but it also passes userId through to
                // getSellLesson.
                val result: BaseResponseSingleData<SpuBuyOrSells> = dynamicApi.getSellLesson(pageIndex, pageCount, userId)
                result.filter(ResponseFilter())
                result
            } catch (e: Exception) {
                BaseResponseSingleData<SpuBuyOrSells>().apply {
                    code = -1
                    data = null
                }
            }
        }
    }


    /**
     * 获取用户买的课
     * @param userId 用户id
     * @return 用户买的课集合，请求失败时 code 为 -1
     * */
    suspend fun requestUserBuy(pageIndex: Int,userId: String) = withContext(Dispatchers.IO){
        withContext(Dispatchers.IO) {
            try {
                val pageCount = 20
                // Matches the seller request in shape but calls getBuyLesson.
                val result: BaseResponseSingleData<SpuBuyOrSells> = dynamicApi.getBuyLesson(pageIndex, pageCount, userId)
                result.filter(ResponseFilter())
                result
            } catch (e: Exception) {
                BaseResponseSingleData<SpuBuyOrSells>().apply {
                    code = -1
                    data = null
                }
            }
        }
    }


    /**
     * 查询推广列表
     * @return 推广列表，请求失败时 code 为 -1
     * */
    suspend fun requestDistributionList(pageIndex: Int, distributionType: Int) = withContext(Dispatchers.IO){
        withContext(Dispatchers.IO) {
            val pageCount = 20
            try {
                val result: BaseResponseSingleData<DistributionList> = dynamicApi
                    .getDistributionList(pageIndex.toString(), pageCount.toString(),distributionType,null)
                result.filter(ResponseFilter())
                result
            } catch (e: Exception) {
                BaseResponseSingleData<DistributionList>().apply {
                    code = -1
                    data = null
                }
            }
        }
    }




}
