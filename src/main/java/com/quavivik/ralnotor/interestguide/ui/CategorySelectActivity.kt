/*
 * Lets the user pick sub-tags under top-level roles handed in by the caller, then stores the picks
 * on the server and locally when logged in, or only locally otherwise, and tells the guide flow it
 * is complete. initData builds the row list from the cached category tree: the chosen roles come
 * first, then one empty CategoryVo placeholder at unSelectedIndex, then the remaining roles.
 * Children found in the saved selection are pre-marked and seeded into mSelectCategoryList.
 * initView passes the rows and that index to the adapter, and tag clicks keep mSelectCategoryList
 * in sync and enable the confirm button only while it has entries. A guide-manager observer is
 * registered in onCreate and removed in onDestroy so the guide can close this screen.
 */
package com.quavivik.ralnotor.interestguide.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quavivik.ralnotor.http.model.BaseResponseData
import com.quavivik.ralnotor.interestguide.InterestGuideActivityLifeObserver
import com.quavivik.ralnotor.interestguide.R
import com.quavivik.ralnotor.interestguide.remote.InterestGuideApi
import com.quavivik.ralnotor.interestguide.vo.CategoryVo
import com.quavivik.ralnotor.interestguide.vo.UserTagVo
import com.quavivik.ralnotor.uikit.AbstractActivity
import common.ActivityUtils
import common.CCAccountDataManager
import common.CCAccountSDK
import common.CCRetrofit
import common.InterestGuideDataManager
import common.InterestGuideManager
import common.RxSchedulers
import common.ToastUtil
import common.TrackManager
import common.bindLifecycle
import common.subscribeClick
import common.throttleClicks
import java.util.LinkedList

class CategorySelectActivity : AbstractActivity() {

    private lateinit var mBack: ImageView
    private lateinit var mSkip: TextView
    private lateinit var mSelectNumber: TextView
    private lateinit var mRecyclerView: RecyclerView
    /**
     * Top-level rows the adapter shows, in display order, including the placeholder row.
     */
    private var mSelectRoleList = mutableListOf<CategoryVo>()
    /**
     * Picked child tags, which is what saveUserTags stores; its size drives the confirm button
     * state and the "number" tracking value.
     */
    private var mSelectCategoryList = mutableListOf<CategoryVo>()
    private lateinit var mAdapter: CategorySelectAdapter
    /**
     * Role ids whose children get the blue selector drawable; every other role's children get the
     * red one.
     */
    private lateinit var mBlueResIdArray: MutableList<Int>
    /**
     * Maps role id to its header drawable; initData applies !! to the lookup, so any role id
     * passed in that is not a key here throws.
     */
    private lateinit var mParentResIdArray: MutableMap<Int, Int>
    /**
     * Role ids the caller did not choose; the click listener also uses it to mark a tag as
     * "isothertag".
     */
    private var unSelectRoleList: MutableList<Int> = arrayListOf()
    private val mInterestGuideApi = CCRetrofit.createService(InterestGuideApi::class.java)
    /**
     * True when shown at the start of the guide; it picks the skip button visibility, the button
     * text, and "start" versus "mytab" in every tracking event.
     */
    private var mShowSkip = true
    // 未选择标签开始地方坐标
    private var unSelectedIndex = -1

    private lateinit var mFinishObserver: MyInterestGuideActivityLifeObserver

    companion object {
        const val UNSELECTED_ROLE_LIST = "unselected_role_list"
        const val SELECTED_ROLE_LIST = "selected_role_list"
        const val SHOW_SKIP_BTN = "SHOW_SKIP_BTN"


        /**
         * LinkedList is Serializable, so putExtra stores the lists as Serializable extras that
         * initData casts back; the slide animation is applied only when the caller is an Activity.
         */
        fun startActivity(context: Context, isShowSkip: Boolean, selectRoleList: LinkedList<Int>, unSelectRoleList: LinkedList<Int>) {
            val intent = Intent(context, CategorySelectActivity::class.java)
            intent.putExtra(SELECTED_ROLE_LIST, selectRoleList)
            intent.putExtra(UNSELECTED_ROLE_LIST, unSelectRoleList)
            intent.putExtra(SHOW_SKIP_BTN, isShowSkip)
            context.startActivity(intent)
            if (context is Activity) {
                ActivityUtils.slideOutAnimation(context)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_category_select)
        // Must run before initView, which hands mSelectRoleList and unSelectedIndex to the
        // adapter.
        initData()
        initView()
        mFinishObserver = MyInterestGuideActivityLifeObserver()
        InterestGuideManager.getInstance().addObserver(mFinishObserver)
    }

    private fun initData(){
        mBlueResIdArray = mutableListOf()
        mBlueResIdArray.add(1)
        mBlueResIdArray.add(10)
        mBlueResIdArray.add(34)
        mBlueResIdArray.add(47)
        mParentResIdArray = mutableMapOf()
        mParentResIdArray[47] = R.drawable.interest_guide_tag_school
        mParentResIdArray[34] = R.drawable.interest_guide_tag_life
        mParentResIdArray[1] = R.drawable.interest_guide_tag_language
        mParentResIdArray[10] = R.drawable.interest_guide_tag_education
        mParentResIdArray[13] = R.drawable.interest_guide_tag_exam
        mParentResIdArray[26] = R.drawable.interest_guide_tag_artist
        mParentResIdArray[42] = R.drawable.interest_guide_tag_parent_child
        mParentResIdArray[19] = R.drawable.interest_guide_tag_workplace
        // Assumes both list extras are present; the casts are unchecked.
        val list = intent.extras.get(SELECTED_ROLE_LIST) as List<Int>
        unSelectRoleList = intent.extras.get(UNSELECTED_ROLE_LIST) as MutableList<Int>
        val dataList = InterestGuideDataManager.getCategoryList(this)
        // With no cached tree, both lists stay empty and unSelectedIndex stays -1.
        if (dataList != null) {
            // Same user-id choice as the save path, so saved picks are read back under the id they
            // were written with.
            val savedList= InterestGuideDataManager.getSelectedCategories(this, if(CCAccountSDK.getInstance().isLogin) CCAccountSDK.getInstance().userId() else CCAccountDataManager.getInstance().userId())
            // The outer loop over the passed ids keeps the caller's order, not the cache's; roles
            // [10, 1] put role 10 in the first row.
            for (role in list) {
                for (category in dataList) {
                    if (role == category.categoryId) {
                        val isLanguage = mBlueResIdArray.contains(role)
                        category.children?.forEach {
                            if (savedList != null) {
                                for (savedTag in savedList) {
                                    if (savedTag.categoryId == it.categoryId) {
                                        it.categorySelected = true
                                        mSelectCategoryList.add(it)
                                    }
                                }
                            }

                            // Children get their selector even when they were not pre-selected.
                            it.categoryResId = if (isLanguage) R.drawable.interest_guide_category_blue_selector else R.drawable.interest_guide_category_red_selector
                        }
                        category.parentResId = mParentResIdArray[category.categoryId]!!
                        mSelectRoleList.add(category)
                    }
                }
            }
            // Example: chosen [1, 34] and unchosen [47] give rows 0 = role 1, 1 = role 34, 2 =
            // placeholder (unSelectedIndex = 2), 3 = role 47.
            if (unSelectRoleList.isNotEmpty()) {
                unSelectedIndex = mSelectRoleList.size
                mSelectRoleList.add(CategoryVo())
                for (role in unSelectRoleList) {
                    for (category in dataList) {
                        if (role == category.categoryId) {
                            val isLanguage = mBlueResIdArray.contains(role)
                            // Children of unchosen roles are not checked against the saved picks,
                            // so they start unselected here.
                            category.children?.forEach {
                                it.categoryResId = if (isLanguage) R.drawable.interest_guide_category_blue_selector else R.drawable.interest_guide_category_red_selector
                            }
                            category.parentResId = mParentResIdArray[category.categoryId]!!
                            mSelectRoleList.add(category)
                        }
                    }
                }
            }
        }
    }

    private fun initView() {
        mBack = findViewById(R.id.image_back)
        mBack.setOnClickListener {
            finish()
        }

        mShowSkip = intent.getBooleanExtra(SHOW_SKIP_BTN, true);
        mSkip = findViewById(R.id.text_skip)
        // Resets the manager before telling the guide to skip; the tracking event is sent even
        // when no guide is set.
        mSkip.setOnClickListener {
            if (InterestGuideManager.getInstance().getGuide() != null) {
                InterestGuideManager.getInstance().reset()
                InterestGuideManager.getInstance().getGuide().skip()
            }

            TrackManager.getInstance()
                    .event(this, "passpage_click")
                    .param("type", "page2")
                    .commit()
        }

        mSkip.visibility = if (mShowSkip) View.VISIBLE else View.GONE

        mSelectNumber = findViewById(R.id.select_number)
        mSelectNumber.text = if (mShowSkip) {
            getString(R.string.interest_guide_category_select_text)
        } else {
            getString(R.string.interest_guide_category_select_simple_text)
        }
        // Throttled so rapid taps do not start several saves; the subscription ends with the
        // activity.
        mSelectNumber.throttleClicks()
                .subscribeClick(View.OnClickListener {
                    saveUserTags()
                })
                .bindLifecycle(this)
        // The button starts enabled when initData pre-selected saved tags.
        updateSelectNumberViewStatus()
        mRecyclerView = findViewById(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView.layoutManager = layoutManager
        mAdapter = CategorySelectAdapter(mSelectRoleList, unSelectedIndex)
        mAdapter.headerView = LayoutInflater.from(this).inflate(R.layout.header_category_select, null)
        mAdapter.footerView = LayoutInflater.from(this).inflate(R.layout.footer_category_select, null)
        // The callback treats categorySelected as the tag's new state: true adds the tag, false
        // removes it and reports iscancel "yes".
        mAdapter.setOnCategoryClickListener {
            var isCancel = "no"
            if(it.categorySelected){
                mSelectCategoryList.add(it)
            }else{
                mSelectCategoryList.remove(it)
                isCancel = "yes"
            }

            var isOtherTag = "no"
            // A tag counts as "other" when its parent is one of the roles the caller did not
            // choose.
            if(unSelectRoleList.contains(it.parentId)){
                isOtherTag = "yes"
            }
            updateSelectNumberViewStatus()

            TrackManager.getInstance()
                    .event(this, "category2page_click")
                    .param("number", mSelectCategoryList.size)
                    .param("tagid", it.categoryId)
                    .param("firsttagid", it.parentId)
                    .param("iscancel", isCancel)
                    .param("isothertag", isOtherTag)
                    .param("from", if (mShowSkip) "start" else "mytab")
                    .commit()
        }
        mRecyclerView.adapter = mAdapter
    }

    private fun saveUserTags(){
        // Nothing is sent with no picks; the button is disabled in that case anyway.
        if(mSelectCategoryList.isEmpty()) return
        // Disabled while a save is running; the request callbacks enable it again.
        mSelectNumber.isEnabled = false
        if(CCAccountSDK.getInstance().isLogin){
            val userTags = mutableListOf<UserTagVo>()
            mSelectCategoryList.forEach { userTags.add(UserTagVo(it.tagId, it.categoryId)) }
            val params = HashMap<String, Any>()
            params["userLikeTagList"] = userTags
            // Sends one UserTagVo (tagId, categoryId) per pick under the "userLikeTagList" key.
            mInterestGuideApi.saveUserTags(params)
                    .subscribeOn(RxSchedulers.io())
                    .subscribe(fun(data: BaseResponseData) {
                        runOnUiThread {
                            // After the server accepts, the same list is saved locally under the
                            // account id, and the guide is reset and completed.
                            InterestGuideDataManager.saveCategories(this, CCAccountSDK.getInstance().userId(), mSelectCategoryList)
                            mSelectNumber.isEnabled = true
                            ToastUtil.showToast(this, R.string.interest_guide_category_select_success)
                            if (InterestGuideManager.getInstance().getGuide() != null) {
                                InterestGuideManager.getInstance().reset()
                                InterestGuideManager.getInstance().getGuide().complete()
                            }
                        }
                    }, {
                        runOnUiThread {
                            ToastUtil.showToast(this, R.string.interest_guide_category_select_failed)
                            mSelectNumber.isEnabled = true
                        }
                    }).bindLifecycle(this)
        }else {
            // Logged out, picks are kept only locally under the device-level user id that initData
            // reads back.
            InterestGuideDataManager.saveCategories(this, CCAccountDataManager.getInstance().userId(), mSelectCategoryList)
            ToastUtil.showToast(this, R.string.interest_guide_category_select_success)

            if (InterestGuideManager.getInstance().getGuide() != null) {
                InterestGuideManager.getInstance().reset()
                InterestGuideManager.getInstance().getGuide().complete()
            }
        }

        // Fired right away, before the network result is known.
        TrackManager.getInstance()
                .event(this, "selectedbtw_click")
                .param("from", if (mShowSkip) "start" else "mytab")
                .commit()
    }

    private fun updateSelectNumberViewStatus(){
        // isSelected styles the button, and isEnabled blocks taps while no tag is picked.
        mSelectNumber.isEnabled = mSelectCategoryList.size > 0
        mSelectNumber.isSelected = mSelectCategoryList.size > 0
    }

    override fun onResume() {
        super.onResume()
        // Sent on each resume, so returning to this screen counts as another show.
        TrackManager.getInstance()
                .event(this, "category2page_show")
                .param("from", if (mShowSkip) "start" else "mytab")
                .commit()
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so the guide stops calling finishActivity on this
        // instance.
        InterestGuideManager.getInstance().removeObserver(mFinishObserver)
        super.onDestroy()
    }

    /**
     * An inner class, so finish() closes this activity when the guide manager calls
     * finishActivity.
     */
    private inner class MyInterestGuideActivityLifeObserver : InterestGuideActivityLifeObserver() {
        override fun finishActivity() {
            finish()
        }
    }

}
