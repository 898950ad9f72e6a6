/*
 * Shows the user's joined groups as a paged list with a search box and returns the tapped group to
 * the caller. start launches the screen for a result, and onCreate then reads the preselected id,
 * builds the views and adapter, and requests the first page. Loaded pages build up in groupList.
 * The adapter shares and displays filteredGroupList, which is rebuilt from groupList on every load
 * and every keystroke. A new keyword only filters locally until the next scroll-triggered load,
 * which restarts paging at page 1 for that keyword; isLoading, hasMore, currentPage and
 * loadedKeyword together decide which page, if any, is requested next.
 */
package com.quavivik.ralnotor.square.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.DynamicReponsitory
import com.quavivik.ralnotor.square.remote.model.JoinedSmallGroupItem
import com.quavivik.ralnotor.square.ui.adapter.GroupSelectAdapter
import com.quavivik.ralnotor.square.utils.DebounceUtil
import com.quavivik.ralnotor.square.utils.UnifiedToastUtils
import com.quavivik.ralnotor.uikit.AbstractActivity
import com.quavivik.common.util.LogUtils
import kotlinx.coroutines.launch

/**
 * 选择小组页面
 * 用于从我加入的小组列表中选择一个小组
 */
class GroupSelectActivity : AbstractActivity() {

    companion object {
        private const val TAG = "GroupSelectActivity"
        const val EXTRA_SELECTED_GROUP_ID = "extra_selected_group_id"
        
        // 返回结果标识
        const val REQUEST_CODE_SELECT_GROUP = 1006
        /**
         * Extra keys for the result Intent: the chosen group's id as a Long (-1 when its id text
         * is not numeric) and its title.
         */
        const val RESULT_GROUP_ID = "result_group_id"
        const val RESULT_GROUP_NAME = "result_group_name"
        
        /**
         * 启动页面
         * @param activity 发起启动的Activity
         * @param selectedGroupId 初始选中的小组ID（可选）
         */
        fun start(activity: Activity, selectedGroupId: Long? = null) {
            val intent = Intent(activity, GroupSelectActivity::class.java)
            selectedGroupId?.let {
                intent.putExtra(EXTRA_SELECTED_GROUP_ID, it)
            }
            // The caller receives the result in onActivityResult with REQUEST_CODE_SELECT_GROUP;
            // when no id is given no extra is added, so initData falls back to -1.
            activity.startActivityForResult(intent, REQUEST_CODE_SELECT_GROUP)
        }
    }

    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var etSearch: EditText
    private lateinit var rvGroupList: RecyclerView
    private lateinit var tvEmpty: TextView

    /**
     * Every item loaded so far for loadedKeyword, in page order; it is cleared only when a load
     * for a different keyword succeeds.
     */
    private val groupList = ArrayList<JoinedSmallGroupItem>()
    /**
     * The adapter holds this same list, so it must be changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private val filteredGroupList = ArrayList<JoinedSmallGroupItem>()
    private var groupAdapter: GroupSelectAdapter? = null

    private var selectedGroupId: Long = -1L
    /**
     * Number of pages that returned items; the next request asks for currentPage + 1, so the first
     * load from 0 asks for page 1.
     */
    private var currentPage = 0
    /**
     * The keyword whose pages groupList holds; comparing it with the search text tells
     * loadGroupList whether to restart at page 1.
     */
    private var loadedKeyword = ""
    private val pageSize = 20
    /**
     * Set before a request and cleared once it returns or throws, so the scroll listener cannot
     * start a second request in the meantime.
     */
    private var isLoading = false
    private var hasMore = true

    private val repository = DynamicReponsitory()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ralnotor_app_activity_group_select)

        initData()
        initView()
        initListener()
        loadGroupList()
    }

    private fun initData() {
        selectedGroupId = intent.getLongExtra(EXTRA_SELECTED_GROUP_ID, -1L)
    }

    private fun initView() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        etSearch = findViewById(R.id.et_search)
        rvGroupList = findViewById(R.id.rv_group_list)
        tvEmpty = findViewById(R.id.tv_empty)

        tvTitle.text = getString(R.string.ralnotor_app_deliver_group)
        etSearch.hint = getString(R.string.ralnotor_app_search_group)

        rvGroupList.layoutManager = LinearLayoutManager(this)
        groupAdapter = GroupSelectAdapter(
            filteredGroupList,
            selectedGroupId,
            { group ->
                val groupId = group.smallGroupId.toLongOrNull() ?: -1L
                // 返回选择结果
                val resultIntent = Intent().apply {
                    // The id comes from toLongOrNull, so a non-numeric id is returned as -1, the
                    // same value used when no group is preselected.
                    putExtra(RESULT_GROUP_ID, groupId)
                    putExtra(RESULT_GROUP_NAME, group.title)
                }
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
        )
        rvGroupList.adapter = groupAdapter

        // 滚动到底部时加载更多
        rvGroupList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                // Loads when the last fully visible row is within three of the end, e.g. with 20
                // rows at position 17 or later; itemCount counts filtered rows, so a narrow search
                // reaches this sooner.
                if (lastVisibleItemPosition >= layoutManager.itemCount - 3
                    && !isLoading
                    && hasMore
                ) {
                    loadGroupList()
                }
            }
        })
    }

    private fun initListener() {
        ivBack.setOnClickListener { 
            // 500ms 内的重复点击忽略
            val key = it.toString()
            val lastClickTime = DebounceUtil.debounce[key]
            if (lastClickTime == null) {
                DebounceUtil.debounce[key] = System.currentTimeMillis()
            } else {
                // A click within 500 ms of the previous one is ignored and still refreshes the
                // stamp, so steady rapid tapping keeps being ignored; the key is the view's string
                // form in the map held by DebounceUtil.
                if (System.currentTimeMillis() - lastClickTime <= 500L) {
                    DebounceUtil.debounce[key] = System.currentTimeMillis()
                    return@setOnClickListener
                }
                DebounceUtil.debounce[key] = System.currentTimeMillis()
            }
            finish()
        }

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Typing re-filters items already loaded; it does not itself start a request.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val keyword = s?.toString() ?: ""
                // Another keyword than the loaded one may have pages of its own; the next load
                // starts it at page 1.
                if (keyword != loadedKeyword) hasMore = true
                filterGroupList(keyword)
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun loadGroupList() {
        if (isLoading) return
        isLoading = true

        lifecycleScope.launch {
            try {
                val keyword = etSearch.text?.toString() ?: ""
                // Page 1 for a keyword other than loadedKeyword, otherwise the page after the last
                // one loaded; at start both keywords are empty, so the first request continues
                // from currentPage 0.
                val isNewQuery = keyword != loadedKeyword
                val response = repository.getMyJoinedSmallGroupList(
                    if (isNewQuery) 1 else currentPage + 1,
                    pageSize,
                    keyword
                )
                // Cleared before the status is checked, so every returned response frees the
                // guard.
                isLoading = false

                if (response.status == 0) {
                    // The old keyword's items are dropped and the screen is refiltered before new
                    // items are appended, so no rows from the previous search remain.
                    if (isNewQuery) {
                        groupList.clear()
                        currentPage = 0
                        loadedKeyword = keyword
                        filterGroupList(keyword)
                    }
                    val newItems = response.data?.items ?: emptyList()
                    if (newItems.isNotEmpty()) {
                        groupList.addAll(newItems)
                        filterGroupList(keyword)  // 重新过滤，支持搜索
                        // currentPage advances only when items arrived; an empty page ends paging
                        // without being counted.
                        currentPage++
                        hasMore = response.data?.morePage ?: false
                    } else {
                        hasMore = false
                    }
                } else {
                    // A non-zero status stops further scroll loads until a different keyword is
                    // typed, which sets hasMore again.
                    hasMore = false
                    UnifiedToastUtils.show(this@GroupSelectActivity, response.message ?: "加载失败，请重试")
                }
                updateEmptyView()
            } catch (e: Exception) {
                isLoading = false
                // A thrown request ends paging the same way as a failed status, and the empty view
                // is refreshed for whatever rows remain.
                hasMore = false
                LogUtils.e(TAG, "加载小组列表失败: ${e.message}")
                e.printStackTrace()
                UnifiedToastUtils.show(this@GroupSelectActivity, "加载失败，请重试")
                updateEmptyView()
            }
        }
    }

    /**
     * 过滤小组列表
     */
    private fun filterGroupList(keyword: String) {
        filteredGroupList.clear()
        // A blank keyword, including whitespace only, shows everything; otherwise titles are
        // matched as case-insensitive substrings, e.g. "ab" keeps "Lab Group".
        if (keyword.isBlank()) {
            filteredGroupList.addAll(groupList)
        } else {
            val lowerKeyword = keyword.lowercase()
            groupList.forEach { group ->
                if (group.title.lowercase().contains(lowerKeyword)) {
                    filteredGroupList.add(group)
                }
            }
        }
        groupAdapter?.notifyDataSetChanged()
        updateEmptyView()
    }

    private fun updateEmptyView() {
        // Chooses by filtered rows, so a search with no matches shows the empty message even when
        // groupList has items.
        if (filteredGroupList.isEmpty()) {
            tvEmpty.visibility = View.VISIBLE
            rvGroupList.visibility = View.GONE
        } else {
            tvEmpty.visibility = View.GONE
            rvGroupList.visibility = View.VISIBLE
        }
    }
}
