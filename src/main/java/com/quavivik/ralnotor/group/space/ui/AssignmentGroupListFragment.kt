package com.quavivik.ralnotor.group.space.ui

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.space.adapter.AssignmentManageListAdapter
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify
import com.quavivik.ralnotor.group.space.remote.AssignmentApi
import com.quavivik.ralnotor.group.space.remote.model.vo.AssignmentWithGroupItemVo
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer
import com.quavivik.ralnotor.http.rxjava.transform

/**
 * The groups of a teacher's assignment management page, each with its number of assignments, under
 * an "all assignments" row. A group opens its assignment list; the first row opens all of them.
 */
class AssignmentGroupListFragment : AbsAssignmentFragment<AssignmentWithGroupItemVo>(),
        AssignmentManageListAdapter.AssignmentActionListener {

    private val mItems: ArrayList<AssignmentWithGroupItemVo> = ArrayList()
    private val mAssignmentApi: AssignmentApi = CCRetrofit.createService(AssignmentApi::class.java,
            AppConfigContext.getInstance().getConfigValue("rating_base_url"), RetrofitConfig.getRetrofitConfig().getTokenInterceptor())
    /** 业务类型：班级 */
    private val mBusinessType = 1
    private val mLimit = 20
    private val mLimitTaskCount = 0

    private val mRefreshObserver = ConcurrentPublisher.Observer<ZoneNotifyVO> { refreshData() }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        GroupZoneUINotify.getInstance().registerAssignmentHandleSuccessNotify(mRefreshObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        GroupZoneUINotify.getInstance().unregisterAssignmentHandleSuccessNotify(mRefreshObserver)
    }

    override fun getAdapter(): RecyclerView.Adapter<*> = AssignmentManageListAdapter(mItems, this)

    override fun getItems(): List<AssignmentWithGroupItemVo> = mItems

    override fun getHeaderCount(): Int = 1

    override fun onRequest(timeline: Long) {
        mAssignmentApi.getAssignmentBusinessList(mBusinessType, mLimit, mLimitTaskCount, AssignmentApi.VALUE_SOURCE_ANDROID, timeline)
                .transform()
                .subscribe({
                    if (it != null && activity != null && activity?.isFinishing != true) {
                        onSuccess(it.items, it.nextPage, it.timeline)
                    }
                }, object : RemoteConsumer() {
                    override fun onFail(errorCode: Int, message: String?) {
                        onFailure(timeline)
                    }
                })
    }

    override fun onClickGroupInfo(pos: Int, groupId: Int, groupName: String) {
        if (FastClickLimitUtil.isFastClick()) return
        AssignmentListActivity.start(requireActivity(), groupId, groupName)
    }

    override fun onClickAllTask() {
        if (FastClickLimitUtil.isFastClick()) return
        AssignmentListActivity.start(requireActivity(), 0, "")
    }
}
