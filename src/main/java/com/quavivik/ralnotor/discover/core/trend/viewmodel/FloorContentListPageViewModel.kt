package com.quavivik.ralnotor.discover.core.trend.viewmodel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.quavivik.ralnotor.discover.core.common.RefreshStatus
import com.quavivik.ralnotor.discover.core.common.service.NetworkResponseCallback
import com.quavivik.ralnotor.discover.core.trend.data.ServerApi
import org.json.JSONArray
import org.json.JSONObject

/**
 * The pages of one floor's "more" list (the latest lives, the reservations, the fission groups,
 * the comments), shared by the list screen and its fragments: one instance per activity and rank
 * type. A page arrives as (success, the refresh status that asked for it, {cards, nextPage}); the
 * floor's top image goes to the screen's bar, tagged with the asking activity and the floor.
 */
class FloorContentListPageViewModel : ViewModel() {

    private val dataForContentListJSON = MutableLiveData<Triple<Boolean, RefreshStatus, JSONObject?>>()

    private val dataForTopImage = MutableLiveData<FloorTopImage>()

    fun getDataForContentListJSONMutableLiveData(): MutableLiveData<Triple<Boolean, RefreshStatus, JSONObject?>> =
        dataForContentListJSON

    fun getDataForTopImageMutableLiveData(): MutableLiveData<FloorTopImage> = dataForTopImage

    /**
     * Asks for the floor's items from [start] (20 a page). [ref] is the asking activity's hash
     * code, which the top image carries back.
     */
    fun loadMoreContentList(
        ref: Int,
        refreshStatus: RefreshStatus,
        floorType: String,
        floorId: String,
        start: Int,
        rankType: String,
        ruleType: String,
        interestPageId: String
    ) {
        ServerApi.getMoreContentList(floorId, start, rankType, object : NetworkResponseCallback<JSONObject> {
            override fun onSuccess(result: JSONObject, fromCache: Boolean) {
                val data = result.optJSONObject("data")
                if (data == null) {
                    dataForContentListJSON.postValue(Triple(false, refreshStatus, null))
                    return
                }
                if (refreshStatus != RefreshStatus.LOAD_MORE) {
                    dataForTopImage.postValue(
                        FloorTopImage(ref, floorId, data.optString("listLinkImg"), data.optString("listLinkUrl"))
                    )
                }
                dataForContentListJSON.postValue(Triple(true, refreshStatus, buildPage(data, floorType, floorId, ruleType)))
            }

            override fun onFail(httpCode: Int?, message: String?) {
                dataForContentListJSON.postValue(Triple(false, refreshStatus, null))
            }
        })
    }

    companion object {
        fun getFloorContentListPageViewModel(activity: FragmentActivity, rankType: String): FloorContentListPageViewModel =
            ViewModelProvider(activity).get(rankType, FloorContentListPageViewModel::class.java)

        /**
         * The cell type of a floor's items, as the list fragment registers them: comments (floor
         * type 3) 61; of the content floors (type 1), lives (rule 2) 64, reservations (rule 3) 65,
         * fission groups (rule 4) 66.
         */
        fun cellType(floorType: String, ruleType: String): Int = when {
            floorType == "3" -> 61
            ruleType == "2" -> 64
            ruleType == "3" -> 65
            ruleType == "4" -> 66
            else -> -1
        }

        /** One card of the page's items, each typed for its cell and tagged with its floor. */
        fun buildPage(data: JSONObject, floorType: String, floorId: String, ruleType: String): JSONObject {
            val items = data.optJSONArray("items") ?: JSONArray()
            val type = cellType(floorType, ruleType)
            for (i in 0 until items.length()) {
                items.optJSONObject(i)?.apply {
                    put("type", type)
                    put("floorId", floorId)
                    put("ruleType", ruleType)
                }
            }
            val card = JSONObject().put("type", "container-oneColumn").put("items", items)
            return JSONObject().put("cards", JSONArray().put(card)).put("nextPage", data.optBoolean("nextPage"))
        }
    }
}
