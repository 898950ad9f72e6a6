/*
 * Shows a vertical list of video entries for one group id in a RecyclerView, with a footer whose
 * for-sale section can be shown or hidden. The first entries come from fragment arguments built by
 * newInstance, and the host later pushes whole list replacements through updateVideoList and
 * silent user IDs through updateSilentList. Both methods share mVideoList and mSilentList, and
 * each one recomputes every entry's isSilent flag from mSilentList. mVideoClickCallback must be
 * assigned before onViewCreated, because it is copied to the adapter there.
 */
package com.quavivik.ralnotor.module.tgroup.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.module.tgroup.LiveRefreshEvent
import com.quavivik.ralnotor.module.tgroup.OnLiveEventListener
import com.quavivik.ralnotor.module.tgroup.adapter.VideoListAdapter
import com.quavivik.ralnotor.module.tgroup.live.model.VideoListInfo
import com.quavivik.ralnotor.uikit.AbstractFragment

class VideoListFragment : AbstractFragment(), OnLiveEventListener {

    private lateinit var mVideoListRecyclerView: RecyclerView

    private var mGroupId: Long = 0

    private lateinit var mFooterView: View
    private lateinit var mVideoListFooterForSale: View

    private val mVideoList = mutableListOf<VideoListInfo>()
    /**
     * User IDs currently silent; it is kept even while the video list is empty so the next
     * updateVideoList can apply it.
     */
    private val mSilentList = mutableListOf<Int>()

    private lateinit var mVideoListAdapter: VideoListAdapter

    /**
     * Read only once, in onViewCreated, and cleared in onDestroyView, so a recreated view gets
     * null unless the host sets it again first.
     */
    var mVideoClickCallback: ((Int) -> Unit)? = null

    companion object {
        const val GROUP_ID = "GROUP_ID"
        const val VIDEO_LIST = "VIDEO_LIST"

        fun newInstance(groupId: Long, videoList: ArrayList<VideoListInfo>?): VideoListFragment {
            val args = Bundle().also {
                it.putLong(GROUP_ID, groupId)
                // A null or empty list is left out of the bundle, so onCreate's type check fails
                // and mVideoList starts empty.
                if (!videoList.isNullOrEmpty()) {
                    it.putSerializable(VIDEO_LIST, videoList)
                }
            }
            return VideoListFragment().also {
                it.arguments = args
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLong yields 0 when the key is missing, the same as the fallback used when there are
        // no arguments.
        mGroupId = arguments?.getLong(GROUP_ID) ?: 0
        val serializable = arguments?.getSerializable(VIDEO_LIST)
        if (serializable is ArrayList<*>) {
            @Suppress("UNCHECKED_CAST")
            val videoList = serializable as ArrayList<VideoListInfo>
            if (!videoList.isNullOrEmpty()) {
                mVideoList.addAll(videoList)
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.live_frag_video_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mVideoListRecyclerView = view.findViewById(R.id.video_list)
        mVideoListRecyclerView.layoutManager = LinearLayoutManager(activity).also {
            it.orientation = LinearLayoutManager.VERTICAL
        }
        // The adapter receives this same list instance, and later updates change it in place
        // before notifying.
        mVideoListAdapter = VideoListAdapter(mVideoList)
        mFooterView = LayoutInflater.from(view.context).inflate(R.layout.live_item_video_list_footer, null, false)
        mVideoListFooterForSale = mFooterView.findViewById(R.id.video_list_footer_for_sale)
        mVideoListAdapter.setFooterView(mFooterView)
        mVideoListRecyclerView.adapter = mVideoListAdapter
        mVideoListAdapter.videoClickCallback = mVideoClickCallback

    }

    fun updateVideoList(videoList: List<VideoListInfo>, hasLiveSale: Boolean) {
        // Returns early while the activity is finishing or the fragment is not attached.
        if (isActivityFinished || !isAdded) {
            return
        }
        // Applies silent flags to the incoming entries before storing them; for example, with
        // mSilentList [7], the entry for user 7 arrives with isSilent true.
        videoList.forEach { it.isSilent = mSilentList.contains(it.userID) }
        mVideoList.clear()
        mVideoList.addAll(videoList)
        mVideoListFooterForSale.visibility = if (hasLiveSale) View.VISIBLE else View.GONE
        mVideoListAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        LogUtils.d("MultiVideo","onDestroyView -> ")
        mVideoClickCallback = null
        mVideoList.clear()
        mSilentList.clear()
        super.onDestroyView()
    }

    fun updateSilentList(silentUserIds: List<Int>) {
        if (isActivityFinished || !isAdded) {
            return
        }
        LogUtils.d("MultiVideo","silentListNtfVoNotifyCallBack2 -> ")
        mSilentList.clear()
        mSilentList.addAll(silentUserIds)
        // The new IDs are already stored, so an empty list needs no refresh now.
        if (mVideoList.size == 0) {
            return // do nothing
        }
        // Refresh the list only when some user's silent state actually changed
        var isChange = false
        mVideoList.forEach {
            val isSilent = mSilentList.contains(it.userID)
            // For example, if user 3 was silent and the new list is empty, the flag flips to false
            // and the whole list is redrawn.
            if (it.isSilent != isSilent) {
                isChange = true
            }
            it.isSilent = isSilent
        }
        if (isChange) {
            mVideoListAdapter.notifyDataSetChanged()
        }
    }

    fun resetData() {
        val itemCount = mVideoList.size
        mVideoList.clear()
        mVideoListAdapter.notifyItemRangeRemoved(0, itemCount)
        // After the old rows are reported removed, whatever rows the adapter still reports are
        // marked as changed.
        mVideoListAdapter.notifyItemRangeChanged(0, mVideoListAdapter.itemCount)
    }

    override fun getPath(): String {
        return "https://www.app.example/fake_url/jump_from_app?source=4.7.2"
    }

    override fun onRefreshEvent(refreshInfo: LiveRefreshEvent?) {
    }
}
