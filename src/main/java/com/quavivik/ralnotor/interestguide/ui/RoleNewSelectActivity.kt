/*
 * Shows eight role images in a two-column grid, lets the user toggle roles, and passes the chosen
 * and unchosen role ids to CategorySelectActivity. onCreate builds the fixed views first, then
 * initData fetches whichever category lists are not yet cached, saves them through
 * InterestGuideDataManager, and runs a callback that builds role data, places the role views and
 * hides the loading view. mSelectedList is the shared selection state: stored user categories seed
 * it, clicks change it, and updateSelectNumberViewStatus mirrors it on the select-number button.
 * An observer registered with InterestGuideManager lets the guide finish this page; onDestroy
 * unregisters it and disposes the request.
 */
package com.quavivik.ralnotor.interestguide.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Point
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.common.tracker.Tracker
import com.quavivik.ralnotor.common.util.ActivityUtil
import com.quavivik.ralnotor.common.util.CollectionUtil
import com.quavivik.ralnotor.common.util.DisplayUtil
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.model.BaseResponseItemListData
import com.quavivik.ralnotor.interestguide.InterestGuideActivityLifeObserver
import com.quavivik.ralnotor.interestguide.InterestGuideDataManager
import com.quavivik.ralnotor.interestguide.InterestGuideManager
import com.quavivik.ralnotor.interestguide.R
import com.quavivik.ralnotor.interestguide.remote.InterestGuideApi
import com.quavivik.ralnotor.interestguide.vo.CategoryVo
import com.quavivik.ralnotor.interestguide.vo.RoleNewVo
import com.quavivik.ralnotor.uikit.AbstractActivity
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.LinkedList

/**
 * 角色选择页
 */
class RoleNewSelectActivity  : AbstractActivity() {
    /**
     * Assigned anew on each call of getRequestObservable.
     */
    private lateinit var mInterestGuideApi : InterestGuideApi


    /**
     * Holds views in the same index order as mRoleList, so index i in a click listener names both
     * the view and its role.
     */
    private lateinit var mRoleViewList : MutableList<RoleSelectView>

    private lateinit var mContainer : RelativeLayout
    private lateinit var mBack : ImageView
    private lateinit var mSkip : TextView
    private lateinit var mSelectNumber : TextView
    private lateinit var mLoadingView : View
    /**
     * 角色列表的数据
     */
    private lateinit var mRoleList : MutableList<RoleNewVo>

    /**
     * 已选中的roleid列表
     */
    private var mSelectedList = LinkedList<Int>()

    /**
     * Registered in onCreate and unregistered in onDestroy with the same instance.
     */
    private lateinit var mFinishObserver : MyInterestGuideActivityLifeObserver

    /**
     * Stays null when no request is needed, and initData uses that null to run its callback at
     * once.
     */
    private var mRequestDisposable : Disposable? = null

    /**
     * initView must run before initData, because the callback's initRoleData calls
     * updateSelectNumberViewStatus on mSelectNumber and the callback hides mLoadingView.
     */
    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_role_select_new)
        initView()
        // The callback ignores its Boolean, so after a failed request the grid is still built from
        // whatever categories are cached.
        initData {
            initRoleData()
            initRoleView()
            mLoadingView.visibility = View.GONE
        }
        mFinishObserver = MyInterestGuideActivityLifeObserver()
        InterestGuideManager.getInstance().registerObserver(mFinishObserver)
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        mContainer = findViewById(R.id.container) as (RelativeLayout)
        // mShowBack is read here, before the back button's visibility and the back-key rule depend
        // on it.
        mShowBack = intent.getBooleanExtra(SHOW_BACK_BTN, true)
        mBack = findViewById(R.id.image_back) as (ImageView)
        mBack.setOnClickListener {
            finish()
        }
        mBack.visibility = if (mShowBack) View.VISIBLE else View.GONE
        mSelectNumber = findViewById(R.id.select_number) as (TextView)
        mSelectNumber.setOnClickListener {
            // Nothing happens until at least one role is chosen. The button is also disabled in
            // that case.
            if (mSelectedList.size > 0) {
                // Unselected ids are collected in mRoleList order, so with roles 13 and 1 chosen
                // the list is 47, 19, 34, 26, 42, 10.
                val unselected = LinkedList<Int>()
                for (role in mRoleList) {
                    if (!mSelectedList.contains(role.roleId)) {
                        unselected.add(role.roleId)
                    }
                }
                // mShowSkip is assigned further down in initView, but it is read only when the
                // click happens, after initView has finished.
                CategorySelectActivity.startActivity(this@RoleNewSelectActivity, mShowSkip, mSelectedList, unselected)
                Tracker.getInstance().event(this@RoleNewSelectActivity, "chosenbtw_click")
                        .param("from", if (mShowSkip) "start" else "mytab")
                        .track()
            }
        }
        // Called before any roles exist, so the button starts at count 0 and disabled.
        updateSelectNumberViewStatus()
        mShowSkip = intent.getBooleanExtra(SHOW_SKIP_BTN, true)
        mSkip = findViewById(R.id.text_skip) as (TextView)
        mSkip.setOnClickListener {
            // The manager is reset and the guide finished only when it holds a life observer. The
            // tracking event below fires either way.
            if (InterestGuideManager.getInstance().getLifeObserver() != null) {
                InterestGuideManager.getInstance().reset()
                InterestGuideManager.getInstance().getLifeObserver().finishActivity()
            }
            Tracker.getInstance().event(this@RoleNewSelectActivity, "passpage_click").param("type", "page1").track()
        }
        mSkip.visibility = if (mShowSkip) View.VISIBLE else View.GONE
        mLoadingView = findViewById(R.id.loading_view)
        mLoadingView.visibility = View.VISIBLE
    }

    /**
     * 初始化数据
     */
    private fun initData(initRoleCallback : (Boolean)->Unit) {
        val requestDataObservable = getRequestObservable()
        mRequestDisposable = requestDataObservable?.subscribeOn(Schedulers.io())
                ?.subscribe({
                    runOnUiThread { initRoleCallback(true) }
                }, {
                    runOnUiThread { initRoleCallback(false) }
                })
        // A null disposable means getRequestObservable returned null, which happens when both
        // category lists were already cached.
        if (mRequestDisposable == null) {
            initRoleCallback(true)
        }

    }

    /**
     * Picks one of four cases. If both cached lists are empty, it zips the user and default
     * requests and saves both. If only one list is empty, it requests that one and saves it in
     * doOnNext. If both are present, it returns null. Saving happens as a side effect inside the
     * stream, before the subscriber's callback runs.
     */
    private fun getRequestObservable() : Observable<BaseResponseItemListData<CategoryVo>>? {
        mInterestGuideApi = CCRetrofit.createService(InterestGuideApi::class.java)
        val defaultCategory = InterestGuideDataManager.getDefaultCategories(this)
        val userCategories = InterestGuideDataManager.getUserCategories(this, CCAccountSDK.getInstance().userId)
        return if (CollectionUtil.isEmpty(defaultCategory) && CollectionUtil.isEmpty(userCategories)) {
            Observable.zip(mInterestGuideApi.requestUserCategories() as ObservableSource<BaseResponseItemListData<CategoryVo>>, mInterestGuideApi.requestDefaultCategories() as ObservableSource<BaseResponseItemListData<CategoryVo>>, BiFunction<BaseResponseItemListData<CategoryVo>, BaseResponseItemListData<CategoryVo>, BaseResponseItemListData<CategoryVo>> {
                t1, t2 ->
                InterestGuideDataManager.saveUserCategories(this@RoleNewSelectActivity, CCAccountSDK.getInstance().userId, t1.data.items)
                InterestGuideDataManager.saveDefaultCategories(this@RoleNewSelectActivity, t2.data.items)
                // Only the user response is passed on. initData's subscriber ignores the value
                // anyway.
                return@BiFunction t1
            })
        } else if (CollectionUtil.isEmpty(defaultCategory)) {
            mInterestGuideApi.requestDefaultCategories().doOnNext {
                data ->
                InterestGuideDataManager.saveDefaultCategories(this@RoleNewSelectActivity, data.data.items)
            }
        } else if (CollectionUtil.isEmpty(userCategories)) {
            mInterestGuideApi.requestUserCategories().doOnNext {
                data ->
                InterestGuideDataManager.saveUserCategories(this@RoleNewSelectActivity, CCAccountSDK.getInstance().userId, data.data.items)
            }
        } else null
    }

    /**
     * 初始化角色数据
     */
    private fun initRoleData() {
        // 8张没选中时的图片
        resArray = ArrayList<Int>()
        // Unselected images, used only to measure intrinsic sizes. Index i here must match index i
        // in resSelectorArray and roleIdArray.
        resArray.add(R.drawable.interest_guide_exam)
        resArray.add(R.drawable.interest_guide_language)
        resArray.add(R.drawable.interest_guide_school)
        resArray.add(R.drawable.interest_guide_workplace)
        resArray.add(R.drawable.interest_guide_life)
        resArray.add(R.drawable.interest_guide_artist)
        resArray.add(R.drawable.interest_guide_parent_child)
        resArray.add(R.drawable.interest_guide_education)
        // 8张选中时的图片
        resSelectorArray = ArrayList<Int>()
        resSelectorArray.add(R.drawable.interest_guide_exam_selector)
        resSelectorArray.add(R.drawable.interest_guide_language_selector)
        resSelectorArray.add(R.drawable.interest_guide_school_selector)
        resSelectorArray.add(R.drawable.interest_guide_workplace_selector)
        resSelectorArray.add(R.drawable.interest_guide_life_selector)
        resSelectorArray.add(R.drawable.interest_guide_artist_selector)
        resSelectorArray.add(R.drawable.interest_guide_parent_child_selector)
        resSelectorArray.add(R.drawable.interest_guide_education_selector)
        // 8张图片对应的roleid
        roleIdArray = ArrayList<Int>()
        roleIdArray.add(13) // 考证考试
        roleIdArray.add(1) // 语言学习
        roleIdArray.add(47) // 学校课业
        roleIdArray.add(19) // 工作职场
        roleIdArray.add(34) // 生活兴趣
        roleIdArray.add(26) // 才艺培养
        roleIdArray.add(42) // 亲子教育
        roleIdArray.add(10) // 留学教育
        // 通过资源的大小，来重新定义尺寸
        mRoleList = ArrayList<RoleNewVo>()
        // Screen width in pixels. 34dp is taken off below as horizontal space the two columns do
        // not share.
        val width = DisplayUtil.getScreenSize().x
        val sizeList = ArrayList<Point>()
        // Steps through the pairs (0,1), (2,3), (4,5), (6,7). Each pair forms one row whose width
        // is split in proportion to the images' intrinsic widths, and each height keeps its
        // image's aspect ratio. With inJustDecodeBounds only the bounds are read, so no bitmap is
        // allocated.
        for (i in 0..6 step 2) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeResource(resources, resArray[i], options)
            val bw = options.outWidth
            val bh = options.outHeight
            val options2 = BitmapFactory.Options()
            options2.inJustDecodeBounds = true
            BitmapFactory.decodeResource(resources, resArray[i+1], options2)
            val bw2 = options2.outWidth
            val bh2 = options2.outHeight
            // Example: an available width of 978px with bw=300 and bw2=500 gives w1 = 978/800*300
            // = 366.75, stored as 366, and height 200*366.75/300 = 244.5, stored as 244 when
            // bh=200. w2 is 611.25, stored as 611.
            val w1 = (width - DisplayUtil.dp(34f)).toFloat() / (bw + bw2) * bw
            val point = Point(w1.toInt(), (bh * w1 / bw).toInt())
            val w2 = (width - DisplayUtil.dp(34f)).toFloat() / (bw + bw2) * bw2
            val point2 = Point(w2.toInt(), (bh2 * w2 / bw2).toInt())
            sizeList.add(point)
            sizeList.add(point2)
        }
        for (i in 0..7) {
            // Each role keeps the selector drawable, not the plain image, and starts unselected.
            // Preselection comes from stored categories below.
            mRoleList.add(RoleNewVo(roleIdArray[i], resSelectorArray[i], sizeList[i].x, sizeList[i].y,false))
        }
        // 遍历数据标志选中的role
        val userId = if (CCAccountSDK.getInstance().isLogin) CCAccountSDK.getInstance().userId else CCAccountDataManager.getInstance()
                .userId
        val list = InterestGuideDataManager.getUserCategories(this, userId)
        if (!CollectionUtil.isEmpty(list)) {
            for (role in mRoleList) {
                for (userCategory in list!!) {
                    // A role counts as chosen when any stored user category has it as parentId.
                    // The contains check keeps one entry when several categories share a parent.
                    if (role.roleId == userCategory.parentId) {
                        role.isSelected = true
                        if (!mSelectedList.contains(role.roleId)) {
                            mSelectedList.add(role.roleId)
                        }
                    }
                }
            }
            // The button text is refreshed only when stored categories were found. Otherwise it
            // keeps the 0 count set in initView.
            updateSelectNumberViewStatus()
        }

    }

    /**
     * 初始化role布局
     */
    private fun initRoleView() {
        // Each view gets its role's computed size, selector drawable and initial state, plus a
        // marker icon. v6 to v8 reuse icons 1, 4 and 2.
        val v1 = RoleSelectView(this, mRoleList[0].width, mRoleList[0].height, mRoleList[0].selectorRes, R.drawable
                .interest_guide_select_icon1, mRoleList[0].isSelected)
        val v2 = RoleSelectView(this, mRoleList[1].width, mRoleList[1].height, mRoleList[1].selectorRes, R.drawable
                .interest_guide_select_icon2, mRoleList[1].isSelected)
        val v3 = RoleSelectView(this, mRoleList[2].width, mRoleList[2].height, mRoleList[2].selectorRes, R.drawable
                .interest_guide_select_icon3, mRoleList[2].isSelected)
        val v4 = RoleSelectView(this, mRoleList[3].width, mRoleList[3].height, mRoleList[3].selectorRes, R.drawable
                .interest_guide_select_icon4, mRoleList[3].isSelected)
        val v5 = RoleSelectView(this, mRoleList[4].width, mRoleList[4].height, mRoleList[4].selectorRes, R.drawable
                .interest_guide_select_icon5, mRoleList[4].isSelected)
        val v6 = RoleSelectView(this, mRoleList[5].width, mRoleList[5].height, mRoleList[5].selectorRes, R.drawable
                .interest_guide_select_icon1, mRoleList[5].isSelected)
        val v7 = RoleSelectView(this, mRoleList[6].width, mRoleList[6].height, mRoleList[6].selectorRes, R.drawable
                .interest_guide_select_icon4, mRoleList[6].isSelected)
        val v8 = RoleSelectView(this, mRoleList[7].width, mRoleList[7].height, mRoleList[7].selectorRes, R.drawable
                .interest_guide_select_icon2, mRoleList[7].isSelected)


        // Even indices form the left column and odd indices, via ALIGN_PARENT_RIGHT, the right
        // one. Each topMargin is the sum of heights above it in its own column, so the columns
        // stack independently. Left heights of 244, 300 and 250 put v7 at 794px.
        val p1 = RelativeLayout.LayoutParams(mRoleList[0].width, mRoleList[0].height)
        val p2 = RelativeLayout.LayoutParams(mRoleList[1].width, mRoleList[1].height)
        val p3 = RelativeLayout.LayoutParams(mRoleList[2].width, mRoleList[2].height)
        val p4 = RelativeLayout.LayoutParams(mRoleList[3].width, mRoleList[3].height)
        val p5 = RelativeLayout.LayoutParams(mRoleList[4].width, mRoleList[4].height)
        val p6 = RelativeLayout.LayoutParams(mRoleList[5].width, mRoleList[5].height)
        val p7 = RelativeLayout.LayoutParams(mRoleList[6].width, mRoleList[6].height)
        val p8 = RelativeLayout.LayoutParams(mRoleList[7].width, mRoleList[7].height)

        v1.layoutParams = p1
        p2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        v2.layoutParams = p2
        p3.topMargin = mRoleList[0].height
        v3.layoutParams = p3
        p4.topMargin = mRoleList[1].height
        p4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        v4.layoutParams = p4
        p5.topMargin = mRoleList[0].height + mRoleList[2].height
        v5.layoutParams = p5
        p6.topMargin = mRoleList[1].height + mRoleList[3].height
        p6.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        v6.layoutParams = p6

        p7.topMargin = mRoleList[0].height + mRoleList[2].height+mRoleList[4].height
        v7.layoutParams = p7
        p8.topMargin = mRoleList[1].height + mRoleList[3].height+mRoleList[5].height
        p8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        v8.layoutParams = p8
        mContainer.addView(v1)
        mContainer.addView(v2)
        mContainer.addView(v3)
        mContainer.addView(v4)
        mContainer.addView(v5)
        mContainer.addView(v6)
        mContainer.addView(v7)
        mContainer.addView(v8)
        // The order must match mRoleList, since listeners look up the role by the same index.
        mRoleViewList = ArrayList<RoleSelectView>()
        mRoleViewList.add(v1)
        mRoleViewList.add(v2)
        mRoleViewList.add(v3)
        mRoleViewList.add(v4)
        mRoleViewList.add(v5)
        mRoleViewList.add(v6)
        mRoleViewList.add(v7)
        mRoleViewList.add(v8)
        for (i in 0..7) {
            // The view's own selected state decides whether the role id is removed or added. The
            // contains guard keeps ids unique in mSelectedList.
            mRoleViewList[i].setOnClickListener {
                var isCancel = "no"
                if (mRoleViewList[i].isRoleSelected) {
                    mSelectedList.remove(mRoleList[i].roleId)
                    isCancel = "yes"
                } else if (!mSelectedList.contains(mRoleList[i].roleId)) {
                    mSelectedList.add(mRoleList[i].roleId)
                }
                // The view is toggled after the list changes, so the view state and the list stay
                // in step, and the tracked number is the count after this click.
                mRoleViewList[i].toggleSelected()
                updateSelectNumberViewStatus()
                Tracker.getInstance().event(this@RoleNewSelectActivity, "category1page_click").param("number", mSelectedList.size).param("tagid", mRoleList[i].roleId).param("iscancel", isCancel).param("from", if (mShowSkip) "start" else "mytab").track()
            }
        }
    }

    /**
     * 更新selectNumber的状态
     */
    private fun updateSelectNumberViewStatus() {
        // 更新显示文字
        mSelectNumber.text = getString(R.string.interest_guide_role_select_number, mSelectedList.size)
        // The button is enabled and shown as selected only while at least one role is chosen.
        mSelectNumber.isEnabled = mSelectedList.size > 0
        mSelectNumber.isSelected = mSelectedList.size > 0
    }

    /**
     * 是否显示返回按钮
     */
    private var mShowBack = true

    /**
     * 当从tab进入时，为false
     */
    private var mShowSkip = true

    /**
     * When the back button is hidden, the back key is consumed, so this page can only be left
     * through skip, continue or the guide observer.
     */
    override fun onKeyDown(keyCode : Int, event : KeyEvent) : Boolean {
        // 不显示返回按钮时，拦截back键
        if (keyCode == KeyEvent.KEYCODE_BACK && !mShowBack) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 角色图片资源及对应的roleid
     */
    private lateinit var resSelectorArray : MutableList<Int>
    /**
     * Role ids by index, kept in the same order as both drawable lists.
     */
    private lateinit var roleIdArray : MutableList<Int>
    private lateinit var resArray : MutableList<Int>

    override fun onResume() {
        super.onResume()
        // Fires on every resume, including a return from CategorySelectActivity.
        Tracker.getInstance().event(this@RoleNewSelectActivity, "category1page_show").param("from", if (mShowSkip) "start" else "mytab").track()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing drops a pending request, so its callbacks are not posted to this destroyed
        // page.
        mRequestDisposable?.dispose()
        // Uses the same instance registered in onCreate.
        InterestGuideManager.getInstance().unregisterObserver(mFinishObserver)
    }

    /**
     * Lets InterestGuideManager close this page from elsewhere in the guide through
     * finishActivity.
     */
    private inner class MyInterestGuideActivityLifeObserver : InterestGuideActivityLifeObserver() {
        /**
         * 完成activity
         */
        public override fun finishActivity() {
            this@RoleNewSelectActivity.finish()
        }
    }

    /**
     * The intent extra keys and a launcher that fills them in.
     */
    companion object {
        /**
         * 是否显示skip按钮键的key
         */
        const val SHOW_SKIP_BTN = "SHOW_SKIP_BTN"

        /**
         * 是否显示返回按钮键的key
         */
        const val SHOW_BACK_BTN = "SHOW_BACK_BTN"

        /**
         * 跳转到页面方法
         * @param context
         * @param isShowBack
         * @param isShowSkip
         */
        fun startActivity(context : Context, isShowBack : Boolean, isShowSkip : Boolean) {
            // Both flags are passed as extras. initView reads them with a default of true, so an
            // intent without them shows both buttons.
            val nextIntent = Intent(context, RoleNewSelectActivity::class.java)
            nextIntent.putExtra(SHOW_SKIP_BTN, isShowSkip)
            nextIntent.putExtra(SHOW_BACK_BTN, isShowBack)
            context.startActivity(nextIntent)
            // The enter animation override is applied only when the context is an Activity.
            if (context is Activity) {
                ActivityUtil.overrideEnterAnim(context)
            }
        }
    }


}
