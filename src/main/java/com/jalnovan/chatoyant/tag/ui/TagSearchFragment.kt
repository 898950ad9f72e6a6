/*
 * Shows a vertical list of tag search results for a typed topic, read first from the fragment
 * arguments and later set through updateTag. Searches go through a TagViewModel scoped to the host
 * activity. The searchTagLiveData observer rebuilds tagList and puts a synthetic "new topic" entry
 * at the top when the topic is not the first result. Picking an entry passes it to
 * tagSelectCallBack and empties the list. Picking the new entry instead asks the view model to add
 * it, and a non-false addTagLiveData value then passes on that first entry. onViewCreated must get
 * the view model before the views, observers and first search are set up.
 */
package com.jalnovan.chatoyant.tag.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.TagInfo
import com.quavivik.ralnotor.square.remote.model.TagResponseBean
import com.quavivik.ralnotor.square.ui.BaseFragment
import com.quavivik.ralnotor.square.ui.adapter.TagSearchAdapter
import com.quavivik.ralnotor.square.ui.web.viewmodel.TagViewModel
import com.quavivik.ralnotor.square.utils.UnifiedToastUtils
import com.quavivik.common.util.LogUtils

/**
 * 标签搜索
 */
class TagSearchFragment : BaseFragment() {

    companion object {

        const val EXTRA_TOPIC = "topic"


        /**
         * Stores topic under EXTRA_TOPIC. A null topic is stored as null, and Bundle.getString
         * with a default turns it into "" in initView.
         */
        fun newInstance(topic: String?): TagSearchFragment = TagSearchFragment().apply {
            arguments = (arguments ?: Bundle()).apply {
                putString(EXTRA_TOPIC, topic)
            }
        }


    }

    /**
     * Looked up once, on first access, from the fragment's layout view.
     */
    val rv_tag_list: RecyclerView by lazy {
        getLayoutView().findViewById<RecyclerView>(R.id.rv_tag_list)
    }

    /**
     * Stays null if there is no activity in onViewCreated, so every use goes through ?. and then
     * does nothing. Because it is scoped to the activity, the instance is shared with anything
     * else using the same activity.
     */
    private var viewModel: TagViewModel? = null
    /**
     * The query the results are compared against. It is replaced by updateTag and set to "" by
     * resetTagView.
     */
    var topic = ""

    /**
     * The adapter holds this same list, so every change is made in place and then followed by
     * notifyDataSetChanged.
     */
    private val tagList = ArrayList<TagInfo>()
    private lateinit var adapter: TagSearchAdapter
    /**
     * Receives the chosen tag, both for direct picks and after a new topic is added.
     */
    var tagSelectCallBack: ((TagInfo) -> Unit)? = null

    override fun getLayoutId() = R.layout.ralnotor_app_fragment_tag_search

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            viewModel = ViewModelProvider(it).get(TagViewModel::class.java)
        }
        initView()
        initLiveData()
        initData()
    }

    private fun initView() {
        topic = arguments?.getString(EXTRA_TOPIC, "") ?: ""
        // Inside apply, tagSelectCallBack names the adapter's property, which is why the
        // fragment's callback needs the this@ qualifier. After forwarding, the list is cleared so
        // the result list disappears.
        adapter = TagSearchAdapter(tagList).apply {
            tagSelectCallBack = {
                this@TagSearchFragment.tagSelectCallBack?.invoke(it)
                resetTagView()

            }
            // Only requests the add. The outcome arrives later in addTagLiveData.
            tagNewAddCallBack = {
                viewModel?.addTag(it.topic)

            }
        }
        rv_tag_list.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rv_tag_list.adapter = adapter
    }

    private fun initLiveData() {
        // Only false shows the failure toast, so true or null goes to the else branch. There, the
        // first entry is forwarded only if it is the synthetic new topic.
        viewModel?.addTagLiveData?.observe(viewLifecycleOwner, Observer {

            if (it == false) {
                UnifiedToastUtils.show(requireContext(), "添加话题失败，请重试")
            } else {
                if (tagList.size > 0 && tagList[0].isNewTopic) {
                    val tag = tagList[0]
                    tagSelectCallBack?.let { callback -> callback(tag) }
                    resetTagView()
                }
            }
        })
        // No results: the list holds only the synthetic entry, or nothing if topic is empty. For
        // example, "abc" becomes [abc(new)]. Results: the synthetic entry is put first only when
        // topic differs from the first result's topic. For example, "ab" with [abc, abd] becomes
        // [ab(new), abc, abd], while "abc" with [abc] stays [abc].
        viewModel?.searchTagLiveData?.observe(viewLifecycleOwner, Observer { it ->
            if (it?.resultData.isNullOrEmpty()) {
                LogUtils.e("Test", "tag result is null or empty")
                tagList.clear()
                if (topic.isNotEmpty()) {
                    val tag = TagInfo(0, topic, 0, 0, "").apply {
                        isNewTopic = true
                    }
                    tagList.add(tag)
                }

            } else {
                LogUtils.e("Test", "tag result is not null or empty")
                tagList.clear()
                tagList.addAll(it.resultData)
                if (topic != it.resultData?.get(0)?.topic && topic.isNotEmpty()) {
                    val tag = TagInfo(0, topic, 0, 0, "").apply {
                        isNewTopic = true
                    }
                    tagList.add(0, tag)
                }
            }
            adapter.notifyDataSetChanged()

        })
    }

    /**
     * First search, using the topic taken from the arguments.
     */
    private fun initData() {
        viewModel?.searchTag(topic)
    }

    /**
     * Null or empty input clears the list without a search and leaves topic as it was. Otherwise
     * topic is stored so the results observer compares against this query.
     */
    fun updateTag(tagName: String?) {
        LogUtils.e("TEST", "tagName=$tagName")
        if (tagName.isNullOrEmpty()) {
            tagList.clear()
            adapter.notifyDataSetChanged()
        } else {
            if (topic != tagName) {
                topic = tagName
            }
            viewModel?.searchTag(tagName)
        }
    }

    fun resetTagView() {
        topic = ""
        tagList.clear()
        adapter.notifyDataSetChanged()

    }

    /**
     * Runs the search again with the current topic, which is "" after resetTagView.
     */
    fun initTagView() {
        viewModel?.searchTag(topic)
    }
}
