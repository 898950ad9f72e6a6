/*
 * Lets the user compose a post with a title, a tag-aware body, a horizontal row of picked images
 * or one video, and an optional cover, group and linked product, then either publish it or keep it
 * as a draft. onCreate reads the launch intent and builds the views, listeners and bus observers.
 * It then fills the form from a chosen draft or the in-progress cache, and an edit-info LiveData
 * result can later overwrite the same fields. mediaList, coverPath, mProductList, selectedGroupId
 * and the two text inputs are shared state: pickers, activity results and bus events write them,
 * and buildRequestBean and buildSaveBean read them when checkPublish hands off to
 * PublishRequestUtil. A publish stays locked by isPublishing until an event_publish_result event
 * reports success, which finishes the screen, or failure, which unlocks the button.
 */
package com.quavivik.ralnotor.square.ui

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.dreamtobe.kpswitch.IPanelHeightTarget
import cn.dreamtobe.kpswitch.util.KeyboardUtil

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.local.EventPublish
import com.quavivik.ralnotor.square.remote.model.EventVideoEditBean
import com.quavivik.ralnotor.square.remote.model.PublishRequestBean
import com.quavivik.ralnotor.square.remote.model.PublishSaveBean
import com.quavivik.ralnotor.square.remote.model.Spu
import com.quavivik.ralnotor.square.remote.model.SpuInfoBean
import com.quavivik.ralnotor.square.ui.adapter.PublishImageAdapter
import com.quavivik.ralnotor.square.ui.view.tag.TagEditTextView
import com.quavivik.ralnotor.square.ui.view.tag.TagKeyListener
import com.quavivik.ralnotor.square.ui.view.tag.TagUtils
import com.quavivik.ralnotor.square.ui.web.viewmodel.PublishViewModel
import com.quavivik.ralnotor.square.ui.widget.dialog.TipDialog
import com.quavivik.ralnotor.square.utils.DebounceUtil
import com.quavivik.ralnotor.square.utils.PublishRequestUtil
import com.quavivik.ralnotor.square.utils.StatusBarUtils
import com.quavivik.ralnotor.square.utils.TagMark
import com.quavivik.ralnotor.square.utils.UnifiedToastUtils
import com.quavivik.ralnotor.square.utils.ViewUtil
import com.quavivik.ralnotor.square.utils.selector.PictureManager
import com.quavivik.ralnotor.uikit.AbstractActivity
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.common.preference.PreferenceHelper
import com.quavivik.common.util.DisplayUtils
import com.quavivik.common.util.LogUtils
import com.quavivik.permissiondispatcher.CheckPermission
import com.quavivik.permissiondispatcher.PermissionItem
import com.quavivik.permissiondispatcher.PermissionListener
import com.jalnovan.chatoyant.tag.ui.TagSearchFragment
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

import java.io.File

/**
 * 发布动态
 */
class PublishDynamicActivity : AbstractActivity(), SavePopupWindow.OnSaveListener {

    /**
     * A value of 0 means a new post. readFromNetwork, onBackPressed, onSaveClick and
     * onNotSaveClick treat any other value as editing an existing post, which requests its edit
     * info and exits without writing a draft.
     */
    var dynamicId: Long? = 0
    /**
     * Topic names from the intent; a comma-separated value becomes several tags that addTopic
     * appends to the body.
     */
    var topicName: String? = ""

    companion object {
        private const val BQ_TAG = "BQ_TRACE"
        // 正文最大长度限制
        private const val MAX_CONTENT_LENGTH = 1000
    }

    /**
     * Holds either images or a single video. PublishImageAdapter keeps a reference to this list,
     * so every place that assigns a new list must call updateImageAdapter to rebind it.
     */
    var mediaList: ArrayList<LocalMedia>? = null
    val ll_root: LinearLayout by lazy { findViewById(R.id.ll_root) }
    /**
     * Only when true do readCache load a draft or the in-progress cache, and addTopic keep
     * existing body text.
     */
    var isEdit = false
    /**
     * Read from the intent and passed unchanged to PublishRequestUtil.uploadDynamic.
     */
    var action: String? = null
    val et_content: TagEditTextView by lazy { findViewById(R.id.et_content) }
    val tv_publish: TextView by lazy { findViewById(R.id.tv_publish) }
    val et_title: EditText by lazy { findViewById(R.id.et_title) }
    val tv_products: TextView by lazy { findViewById(R.id.tv_products) }
    val tv_product_name: TextView by lazy { findViewById(R.id.tv_product_name) }
    val iv_product_arrow: ImageView by lazy { findViewById(R.id.iv_product_arrow) }
    val iv_product_del: TextView by lazy { findViewById(R.id.iv_product_del) }
    val rv_dynamic_image: RecyclerView by lazy { findViewById(R.id.rv_dynamic_image) }
    val iv_back: ImageView by lazy { findViewById(R.id.iv_back) }
    val fl_tag_container: FrameLayout by lazy { findViewById(R.id.fl_tag_container) }
    val ll_content_root: RelativeLayout by lazy { findViewById(R.id.ll_content_root) }
    /**
     * Scoped to this activity through ViewModelProvider, so one instance serves every request and
     * observer registered here.
     */
    private val viewModel: PublishViewModel by lazy {
        ViewModelProvider(this)[PublishViewModel::class.java]
    }
    /**
     * Created on the first tag start in searchTagStart and reused afterwards; later tag starts
     * only re-initialise its view.
     */
    var tagSearchFragment: TagSearchFragment? = null
    val sv_content: ScrollView by lazy { findViewById(R.id.sv_content) }
    val ll_topic: LinearLayout by lazy { findViewById(R.id.ll_topic) }
    /**
     * Only the first element is shown in the product row and sent in the publish request; the
     * whole list is written into drafts.
     */
    var mProductList: ArrayList<SpuInfoBean>? = null
    /**
     * Set while the body watcher truncates the text, because setText calls afterTextChanged again
     * synchronously and that nested call must return without acting.
     */
    private var isAdjustingContentText = false  // 标志位：防止 setText 触发递归

    // 课程、封面、小组等功能区域的控件
    val fl_products: RelativeLayout by lazy { findViewById(R.id.fl_products) }
    val fl_cover: RelativeLayout by lazy { findViewById(R.id.fl_cover) }
    val iv_cover_arrow: ImageView by lazy { findViewById(R.id.iv_cover_arrow) }
    val ll_cover_selected: LinearLayout by lazy { findViewById(R.id.ll_cover_selected) }
    val iv_cover_close: TextView by lazy { findViewById(R.id.iv_cover_close) }
    val fl_group: RelativeLayout by lazy { findViewById(R.id.fl_group) }
    val tv_group: TextView by lazy { findViewById(R.id.tv_group) }
    val iv_group_arrow: ImageView by lazy { findViewById(R.id.iv_group_arrow) }
    val ll_group_selected: LinearLayout by lazy { findViewById(R.id.ll_group_selected) }
    val tv_group_selected_name: TextView by lazy { findViewById(R.id.tv_group_selected_name) }
    val iv_group_clear: TextView by lazy { findViewById(R.id.iv_group_clear) }
    // 控件侧：草稿列表入口
    val ll_draft: LinearLayout by lazy { findViewById(R.id.ll_draft) }

    // 封面路径
    var coverPath: String? = null
    // 当前选中的小组ID
    private var selectedGroupId: Long = -1
    // 图片适配器
    private var imageAdapter: PublishImageAdapter? = null
    // 正在发布时的进度弹窗
    private var publishingDialog: TipDialog? = null
    // 标志：是否正在发布中
    private var isPublishing = false

    // 记录正在编辑的视频 LocalMedia 对象（用于 handleExportedVideo 更新）
    private var editingVideoMedia: LocalMedia? = null

    /**
     * 显示正在发布的等待弹窗
     */
    private fun showPublishingDialog() {
        // Built once and reused. It cannot be cancelled or dismissed by an outside touch, so it
        // stays up until a publish result or an upload exception hides it.
        if (publishingDialog == null) {
            publishingDialog = TipDialog.Builder(this)
                .setIconType(1)
                .setTipWord("发布中")
                .create()
                .apply {
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                }
        }
        publishingDialog?.show()
    }

    /**
     * 隐藏正在发布的等待弹窗
     */
    private fun hidePublishingDialog() {
        // Safe to call when the dialog was never built; onDestroy calls this and then drops the
        // reference.
        publishingDialog?.dismiss()
    }

    // 标志：是否正在编辑图片（防止回调覆盖）
    private var isEditingImage = false
    // 正在编辑的图片位置（用于精确更新）
    private var editingImagePosition = -1

    /**
     * Created on the first back press and then reused, so whichever constructor branch in
     * onBackPressed ran first decides its configuration.
     */
    var savePopupWindow: SavePopupWindow? = null

    override fun isConfigPadding(): Boolean {
        return false
    }
    var mTagList: ArrayList<String>? = null
    /**
     * productId, productName and productImage describe a product supplied to this screen. When
     * productId is greater than 0, addProduct replaces mProductList with a single entry built from
     * them, and the product delete button resets all three.
     */
    var productId = 0
    var productName: String? = null
    var productImage: String? = null
    /**
     * Position in the stored draft list when the screen was opened from it, otherwise -1. It
     * selects which draft readCache loads, saveDraftToList overwrites and a successful publish
     * deletes.
     */
    var draftIndex: Int = -1

    /**
     * The order here matters. Intent fields are read before inflation. The adapter exists before
     * readCache calls updateImageAdapter. The lazy view lookups in readCache and the listeners
     * need the content view to be set first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logged before initData runs, so these values are still the field defaults.
        Log.d(BQ_TAG, "PublishDynamicActivity onCreate, hasInitMedia=${mediaList?.size ?: 0}, coverPath=$coverPath")
        initData()
        setContentView(R.layout.ralnotor_app_activity_publish_dynamic)
        initRecyclerView()
        initListener()
        setupClearButtonsTouchArea()
        initLiveData()
        viewModel.requestTopicRecommend(6)
        readCache()
        readFromNetwork()
        // 初始化封面 UI 状态
        updateCoverSelectedUI(!coverPath.isNullOrEmpty())
        // readCache can assign a list deserialized from JSON, which may be null. This restores a
        // non-null list for the code that dereferences it with !!.
        if (mediaList == null) {
            mediaList = arrayListOf()
        }
        // 设置键盘弹出时自动滚动，解决小屏手机遮挡问题
        setupKeyboardScroll()
    }

    override fun onStart() {
        super.onStart()
        Log.d(BQ_TAG, "PublishDynamicActivity onStart, hasMedia=${!mediaList.isNullOrEmpty()}, coverPath=$coverPath")
    }

    override fun onResume() {
        super.onResume()
        Log.d(BQ_TAG, "PublishDynamicActivity onResume, hasMedia=${!mediaList.isNullOrEmpty()}, coverPath=$coverPath")
    }

    override fun onPause() {
        Log.d(BQ_TAG, "PublishDynamicActivity onPause, hasMedia=${!mediaList.isNullOrEmpty()}, coverPath=$coverPath")
        super.onPause()
    }

    override fun onStop() {
        Log.d(BQ_TAG, "PublishDynamicActivity onStop, hasMedia=${!mediaList.isNullOrEmpty()}, coverPath=$coverPath")
        super.onStop()
    }

    /**
     * 设置键盘弹出时自动滚动，解决小屏手机遮挡问题
     * 焦点移到标题输入框时滚动到可见位置
     */
    private fun setupKeyboardScroll() {
        // 监听 EditText 焦点变化
        et_title.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                // 延迟一下，等待键盘弹出
                view.postDelayed({
                    // Delayed 300 ms so the keyboard has time to open and the scroll view has
                    // resized before the position is measured.
                    scrollToTitleInput()
                }, 300)
            }
        }

        // 监听软键盘弹出/收起
        ll_root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Runs on every layout pass of the root. While the title has focus it can therefore
            // fire many times; scrollToTitleInput skips a scroll when the target equals the
            // current position.
            override fun onGlobalLayout() {
                val rect = Rect()
                ll_root.getWindowVisibleDisplayFrame(rect)
                val screenHeight = ll_root.rootView.height
                // The part of the root view below the visible window frame is taken as the
                // keyboard. For example, with a root height of 2400 and a visible bottom of 1500,
                // the result is 900, which is above 15% (360), so the keyboard counts as shown.
                val keypadHeight = screenHeight - rect.bottom

                // 当键盘弹出且标题输入框有焦点时，滚动到标题
                if (keypadHeight > screenHeight * 0.15) {
                    // 键盘已弹出
                    if (et_title.hasFocus()) {
                        scrollToTitleInput()
                    }
                }
            }
        })
    }

    /**
     * 滚动到标题输入框位置
     * 解决软键盘遮挡标题输入框的问题
     */
    private fun scrollToTitleInput() {
        // Both positions are screen coordinates, so their difference is the title's offset inside
        // the visible viewport.
        val location = IntArray(2)
        et_title.getLocationOnScreen(location)
        val scrollViewLocation = IntArray(2)
        sv_content.getLocationOnScreen(scrollViewLocation)

        // 计算标题输入框相对于 ScrollView 的位置
        val targetScrollY = location[1] - scrollViewLocation[1] + sv_content.scrollY - DisplayUtils.dp2px(16f)

        // 如果当前位置已经在合适范围内，不需要滚动
        if (targetScrollY != sv_content.scrollY) {
            // The scroll is skipped only on an exact match; any other difference, however small,
            // triggers a smooth scroll.
            sv_content.smoothScrollTo(0, targetScrollY)
        }
    }

    /**
     * Guarantees a non-null list, because the adapter is constructed with mediaList!! below.
     */
    private fun initRecyclerView() {
        if (mediaList == null) {
            mediaList = arrayListOf()
        }
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        layoutManager.isItemPrefetchEnabled = false
        rv_dynamic_image.layoutManager = layoutManager
        // Without an item animator, notifyItemChanged after an image edit redraws the cell in
        // place with no change animation.
        rv_dynamic_image.itemAnimator = null
        rv_dynamic_image.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // An adapter position equal to mediaList.size only exists when the adapter shows
                // one more cell than there are media items. That trailing cell gets 16dp on its
                // right; every other cell gets 8dp.
                val position = parent.getChildAdapterPosition(view)
                val isLast = mediaList != null && position == mediaList?.size
                outRect.left = 0
                outRect.right = DisplayUtils.dp2px(if (isLast) 16f else 8f)
                outRect.top = 0
                outRect.bottom = 0
            }
        })
        val activity = this
        // The constructor takes five callbacks in order: open the gallery behind a permission
        // check, preview at a position, remove at an index, preview a video item, and supply the
        // current cover path.
        imageAdapter = PublishImageAdapter(mediaList!!,
            {
                goGalleryWithPermission()
            },
            { position ->
                val currentMediaList = activity.mediaList
                if (currentMediaList != null && currentMediaList.isNotEmpty()) {
                    if (position >= 0 && position < currentMediaList.size) {
                        try {
                            // The previewer receives a copy of the list, so any changes it makes
                            // to that list do not reach mediaList.
                            PictureManager.previewImage(activity, position, ArrayList(currentMediaList))
                        } catch (e: Exception) {
                            LogUtils.e("PublishDynamicActivity", "预览图片失败: ${e.message}")
                            UnifiedToastUtils.show(activity, "预览图片失败，请重试")
                        }
                    }
                }
            },
            { index ->
                val currentMediaList = activity.mediaList
                // Removes the item from the shared list in place, then rebinds and fully refreshes
                // the adapter.
                if (currentMediaList != null && index < currentMediaList.size) {
                    currentMediaList.removeAt(index)
                    activity.updateImageAdapter()
                }
            },
            { video ->
                val currentMediaList = activity.mediaList
                if (currentMediaList != null && currentMediaList.isNotEmpty()) {
                    // indexOf returns -1 when this object is not in the list; coerceAtLeast(0)
                    // then opens the preview at the first item.
                    val startIndex = currentMediaList.indexOf(video).coerceAtLeast(0)
                    if (startIndex < currentMediaList.size) {
                        try {
                            PictureManager.previewImage(activity, startIndex, ArrayList(currentMediaList))
                        } catch (e: Exception) {
                            LogUtils.e("PublishDynamicActivity", "预览视频失败: ${e.message}")
                            UnifiedToastUtils.show(activity, "预览视频失败，请重试")
                        }
                    }
                }
            },
            {
                // Read each time the adapter asks, so the adapter always sees the latest coverPath
                // rather than the value it had at construction.
                coverPath
            })
        // 设置项目尺寸为76dp，增加图片大小便于触摸
        imageAdapter?.setItemSize(DisplayUtils.dp2px(76f))
        // Attaching the adapter after the layout manager and decoration are set means the first
        // layout already uses 76dp items and the spacing rules.
        rv_dynamic_image.adapter = imageAdapter
    }

    /**
     * 更新图片适配器数据
     */
    private fun updateImageAdapter() {

        // Does nothing before initRecyclerView has created the adapter. Otherwise it rebinds the
        // adapter to the current mediaList, which many paths replace with a new list object, and
        // redraws every cell.
        imageAdapter?.let(){

            mediaList?.apply {
                imageAdapter?.mediaList = this
            }
            imageAdapter?.notifyDataSetChanged()

        }
    }

    /**
     * 更新已选小组
     */
    private fun updateSelectedGroup(groupId: Long, groupName: String?) {
        // 更新选中的小组ID
        selectedGroupId = groupId
        // 更新小组名称
        selectedGroupName = groupName

        LogUtils.d("PublishDynamicActivity", "updateSelectedGroup: groupId=$groupId, groupName=$groupName")

        // 更新小组区域UI（显示小组名称代替箭头）
        updateGroupSelectedUI(true)
    }

    // 当前选中的小组名称
    private var selectedGroupName: String? = null

    /**
     * 更新小组选中状态UI
     * @param isSelected 是否已选中小组
     */
    private fun updateGroupSelectedUI(isSelected: Boolean) {
        try {
            LogUtils.d("PublishDynamicActivity", "updateGroupSelectedUI: isSelected=$isSelected, selectedGroupName=$selectedGroupName")
            // A true flag with an empty name falls into the reset branch, so a group without a
            // name is cleared rather than shown. A false flag also clears selectedGroupId, which
            // stops buildRequestBean from sending a group.
            if (isSelected && !selectedGroupName.isNullOrEmpty()) {
                // 显示小组名称和清除按钮，隐藏右箭头
                tv_group_selected_name.text = selectedGroupName
                iv_group_arrow.visibility = View.GONE
                ll_group_selected.visibility = View.VISIBLE
                LogUtils.d("PublishDynamicActivity", "updateGroupSelectedUI: 显示小组名称=$selectedGroupName, 隐藏箭头")
            } else {
                // 恢复默认状态：显示右箭头，隐藏小组名称和清除按钮
                selectedGroupId = -1
                // Clearing the name here, as well as the id, is what makes iv_group_clear fully
                // deselect the group.
                selectedGroupName = null
                tv_group_selected_name.text = ""
                ll_group_selected.visibility = View.GONE
                iv_group_arrow.visibility = View.VISIBLE
                LogUtils.d("PublishDynamicActivity", "updateGroupSelectedUI: 显示箭头，隐藏小组名称")
            }
        } catch (e: Exception) {
            LogUtils.e("PublishDynamicActivity", "updateGroupSelectedUI: 更新UI失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 处理封面路径结果
     * 注意：新路径为空或文件不存在时保留原封面
     * @param selectedCoverPath 新选择的封面路径
     */
    private fun handleCoverPathResult(selectedCoverPath: String?) {
        // A null or blank path, or a file that does not exist, leaves coverPath and the cover UI
        // unchanged, so a cancelled or failed cover pick keeps the previous cover.
        if (!selectedCoverPath.isNullOrBlank()) {
            // 只有当新的封面路径有效时才更新
            val coverFile = File(selectedCoverPath)
            // The existence check runs on the device file system, so only local files are accepted
            // as covers here.
            if (coverFile.exists()) {
                coverPath = selectedCoverPath
                LogUtils.d("PublishDynamicActivity", "handleCoverPathResult: 封面路径已更新 = $selectedCoverPath")
                // 更新封面区域UI（显示"已选"标签代替箭头）
                updateCoverSelectedUI(true)
            } else {
                LogUtils.w("PublishDynamicActivity", "handleCoverPathResult: 封面文件不存在 = $selectedCoverPath，保留原封面状态")
            }
        } else {
            LogUtils.d("PublishDynamicActivity", "handleCoverPathResult: 封面路径为空，保留原封面状态")
        }
    }

    /**
     * 更新封面选中状态UI
     * @param isSelected 是否已选择封面
     */
    private fun updateCoverSelectedUI(isSelected: Boolean) {
        LogUtils.d("PublishDynamicActivity", "updateCoverSelectedUI: isSelected = $isSelected")
        // Posts to the main thread when called from elsewhere. On the main thread, runOnUiThread
        // runs the block immediately.
        runOnUiThread {
            try {
                if (isSelected) {
                    LogUtils.d("PublishDynamicActivity", "updateCoverSelectedUI: 显示已选状态")
                    // 显示"已选"标签，隐藏右箭头
                    iv_cover_arrow.visibility = View.GONE
                    ll_cover_selected.visibility = View.VISIBLE
                } else {
                    LogUtils.d("PublishDynamicActivity", "updateCoverSelectedUI: 显示箭头")
                    // 显示右箭头，隐藏"已选"标签
                    iv_cover_arrow.visibility = View.VISIBLE
                    ll_cover_selected.visibility = View.GONE
                }
                LogUtils.d("PublishDynamicActivity", "updateCoverSelectedUI: UI更新完成，iv_cover_arrow.visibility = ${iv_cover_arrow.visibility}, ll_cover_selected.visibility = ${ll_cover_selected.visibility}")
            } catch (e: Exception) {
                LogUtils.e("PublishDynamicActivity", "updateCoverSelectedUI: 更新UI失败: ${e.message}")
                e.printStackTrace()
            }
        }
    }

    /**
     * 跳转相册（带权限检查）
     */
    private fun goGalleryWithPermission() {

        // From TIRAMISU on, gallery access is requested as separate image and video permissions;
        // older releases use the single storage permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ 使用新的权限
            Log.d(BQ_TAG, "PublishDynamicActivity goGalleryWithPermission READ_MEDIA_*")
            checkPermissionAlert(resources.getString(R.string.ralnotor_app_permission_strorage_alert), listOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"))
        } else {
            // 低版本兼容
            Log.d(BQ_TAG, "PublishDynamicActivity goGalleryWithPermission READ_EXTERNAL_STORAGE")
            checkPermissionAlert(resources.getString(R.string.ralnotor_app_permission_strorage_alert), listOf("android.permission.READ_EXTERNAL_STORAGE"))
        }
    }

    /**
     * 在页面顶部显示权限用途说明并申请权限，授权后跳转相册
     */
    private fun checkPermissionAlert(alert: String, permissions: List<String>) {
        // The explanation banner is added straight onto the window's decor view (cast to
        // FrameLayout), so it floats above the whole layout until one of the listener callbacks
        // removes it.
        val decorView = window.decorView as FrameLayout
        val alertView = TextView(this)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val margin = DensityUtil.dip2px(this, 16f)
        // The banner sits 32dp below the top of the window with 16dp side margins and 16dp
        // padding.
        layoutParams.topMargin = margin * 2
        layoutParams.marginStart = margin
        layoutParams.marginEnd = margin
        alertView.setPadding(margin, margin, margin, margin)
        alertView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        alertView.text = alert
        alertView.setBackgroundColor(Color.LTGRAY)
        alertView.setTextColor(Color.BLACK)
        decorView.addView(alertView, layoutParams)
        alertView.visibility = View.VISIBLE
        // Each call adds its own banner and its own listener, and only that listener removes that
        // banner.
        CheckPermission.instance(this).check(PermissionItem(*permissions.toTypedArray()).needGotoSetting(true), object : PermissionListener {
            override fun permissionGranted() {
                decorView.removeView(alertView)
                // The gallery opens only after the permissions are granted; on denial, only the
                // banner is removed.
                goGallery()
            }

            override fun permissionDenied() {
                decorView.removeView(alertView)
            }
        })
    }

    /**
     * Results are routed by request code. 1007 is a cropped cover, 1005 a video cover, and 1006 is
     * shared by group selection and image cover selection, which are told apart by their extras.
     * 1001 is an image edit. Each handled case returns so no later branch sees the same result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.d("PublishDynamicActivity", "onActivityResult: requestCode = $requestCode, resultCode = $resultCode")
        Log.d(BQ_TAG, "PublishDynamicActivity onActivityResult requestCode=$requestCode, resultCode=$resultCode")

        // 图片裁剪结果 - 所有封面裁剪后更新封面路径
        if (requestCode == 1007 && resultCode == RESULT_OK) {
            val croppedImagePath = data?.getStringExtra("key_cropped_image_path")
            LogUtils.d("PublishDynamicActivity", "onActivityResult: 接收裁剪后的封面路径 = $croppedImagePath")
            // The method returns even when the cropped path is empty, so an empty crop leaves the
            // current cover as it is.
            if (!croppedImagePath.isNullOrEmpty()) {
                handleCoverPathResult(croppedImagePath)
            }
            return
        }
        // 视频封面选择结果
        LogUtils.d("PublishDynamicActivity", "onActivityResult: 检查视频封面选择结果，requestCode = $requestCode, 期望 = 1005, resultCode = $resultCode, RESULT_OK = -1")
        if (requestCode == 1005 && resultCode == RESULT_OK) {
            // This local value shadows the coverPath field; the field changes only inside
            // handleCoverPathResult after its blank and file checks.
            val coverPath = data?.getStringExtra("result_cover_path")
            LogUtils.d("PublishDynamicActivity", "onActivityResult: 接收选择的视频封面路径 = $coverPath")
            handleCoverPathResult(coverPath)
            return
        }
        if (requestCode == 1006 && resultCode == RESULT_OK) {
            // 处理小组选择结果:接收选中的小组ID和名称
            if (data?.hasExtra("result_group_id") == true) {
                // -1 is the default when the extra is missing. The group is applied only if the id
                // is greater than 0 and a name is present; otherwise the result is logged and
                // ignored.
                val groupId = data.getLongExtra("result_group_id", -1L)
                val groupName = data.getStringExtra("result_group_name")

                LogUtils.d("PublishDynamicActivity", "onActivityResult: 处理小组选择结果，groupId=$groupId, groupName=$groupName")

                // 验证小组数据
                if (groupId > 0 && !groupName.isNullOrEmpty()) {
                    updateSelectedGroup(groupId, groupName)
                } else {
                    LogUtils.w("PublishDynamicActivity", "onActivityResult: 小组数据无效，groupId=$groupId, groupName=$groupName")
                }
                return
            }
            // Checked only after the group extra, so a result that carries both is handled as a
            // group selection.
            if (data?.hasExtra("result_cover_path") == true) {
                // 图片封面选择结果（同样使用 requestCode 1006）
                val coverPath = data.getStringExtra("result_cover_path")
                LogUtils.d("PublishDynamicActivity", "onActivityResult: 接收选择的图片封面路径 = $coverPath")
                handleCoverPathResult(coverPath)
                return
            }
        }
        // 处理图片编辑结果（requestCode = 1001）
        if (requestCode == 1001) {
            // 保存并清除位置变量
            val savedPosition = editingImagePosition
            // The edit state is cleared before the result code is checked, so a cancelled edit
            // resets it as well.
            isEditingImage = false
            editingImagePosition = -1

            if (resultCode == RESULT_OK) {
                val editedImagePath = data?.getStringExtra("edited_image_path")
                LogUtils.d("PublishDynamicActivity", "onActivityResult: 接收编辑后的图片路径 = $editedImagePath")
                LogUtils.d("PublishDynamicActivity", "onActivityResult: savedPosition = $savedPosition")

                if (editedImagePath != null) {
                    val file = File(editedImagePath)
                    LogUtils.d("PublishDynamicActivity", "onActivityResult: 文件是否存在 = ${file.exists()}, 文件大小 = ${file.length()}")

                    if (file.exists()) {
                        // 检查位置和 mediaList 是否有效
                        if (savedPosition >= 0 && mediaList != null && savedPosition < mediaList!!.size) {
                            // Updates the existing LocalMedia object in place, so the adapter and
                            // any other holder of this object see the new path without a list
                            // replacement.
                            val oldMedia = mediaList!![savedPosition]
                            LogUtils.d("PublishDynamicActivity", "onActivityResult: 更新图片路径，位置 = $savedPosition, 旧路径 = ${oldMedia.path}, 新路径 = $editedImagePath")

                            // 更新LocalMedia的所有路径
                            oldMedia.apply {
                                // Both path and realPath are set, so whichever of the two later
                                // code reads points at the edited file.
                                path = editedImagePath
                                realPath = editedImagePath
                            }

                            // 更新适配器
                            imageAdapter?.let { adapter ->
                                // 先设置新的 mediaList，确保适配器数据同步
                                adapter.mediaList = mediaList!!
                                // 通知适配器该位置的数据已变更
                                LogUtils.d("PublishDynamicActivity", "onActivityResult: 通知适配器更新位置 $savedPosition")
                                // Only the edited cell is redrawn; the other thumbnails are not
                                // rebound.
                                adapter.notifyItemChanged(savedPosition)
                            }
                        } else {
                            LogUtils.w("PublishDynamicActivity", "onActivityResult: 位置无效或 mediaList 为空，savedPosition = $savedPosition, mediaList.size = ${mediaList?.size}")
                        }
                    } else {
                        LogUtils.w("PublishDynamicActivity", "onActivityResult: 文件不存在，不更新")
                    }
                }
            } else {
                LogUtils.d("PublishDynamicActivity", "onActivityResult: 用户取消了图片编辑")
            }
        }
    }

    /**
     * A missing mediaList extra leaves the field null; initRecyclerView and onCreate replace null
     * with an empty list. A missing draftIndex gives -1, which means the screen was not opened
     * from the draft list.
     */
    private fun initData() {
        mediaList = intent.getParcelableArrayListExtra("mediaList")
        isEdit = intent.getBooleanExtra("isEdit", false)
        topicName = intent.getStringExtra("topicName")
        coverPath = intent.getStringExtra("coverPath")
        action = intent.getStringExtra("action")
        draftIndex = intent.getIntExtra("draftIndex", -1)
    }

    private fun readFromNetwork() {
        // With dynamicId left at 0, no request is made. Otherwise the post's edit info is
        // requested, and it arrives through editPublishLiveData, which then overwrites the form.
        if (dynamicId == null || dynamicId != 0L) {
            viewModel.requestEditInfo(dynamicId!!)
        }
    }

    /**
     * 尝试读取本地缓存，并填充至编辑信息
     * 包括：草稿列表和当前编辑缓存
     */
    private fun readCache() {
        // Body text is collected here but written only through addTopic, so saved tag text is
        // rendered the same way as newly added topics.
        var content: String? = null
        if (isEdit) {
            // 检查是否从草稿列表进入(draftIndex >= 0)
            if (draftIndex >= 0) {
                // 从草稿列表读取指定草稿
                val preferenceHelper = PreferenceHelper.instance(this)
                // Defaults to an empty JSON array when no drafts have been stored yet.
                val draftListJson = preferenceHelper.getString("square_preference", "draft_list", "[]")

                if (!TextUtils.isEmpty(draftListJson)) {
                    try {
                        // A TypeToken keeps the generic element type that Gson needs to build
                        // DraftItem objects instead of generic maps.
                        val typeToken = object : TypeToken<MutableList<DraftListActivity.DraftItem>>() {}.type
                        val draftList = Gson().fromJson<List<DraftListActivity.DraftItem>>(draftListJson, typeToken)

                        // 获取指定索引的草稿
                        if (draftIndex < draftList.size) {
                            // Reached only when draftIndex is inside the list. A stale index, for
                            // example 3 when only 2 drafts remain, leaves the form empty without
                            // an error.
                            val draftItem = draftList[draftIndex]
                            val saveBean = draftItem.publishSaveBean

                            // 填充草稿数据
                            mProductList = saveBean.product
                            mediaList = saveBean.mediaList
                            coverPath = saveBean.coverPath
                            et_title.setText(saveBean.title)
                            if (!saveBean.title.isNullOrBlank()) {
                                // A draft with a non-blank title starts with the publish button
                                // enabled.
                                tv_publish.setEnabled(true)
                            }
                            content = saveBean.content

                            // 填充产品数据
                            if (mProductList != null && mProductList!!.size > 0) {
                                val goodItem = mProductList!![0]
                                tv_products.text = getApplicationContext().getString(R.string.ralnotor_app_related_products)
                                tv_product_name.text = goodItem.productName
                                tv_product_name.setVisibility(View.VISIBLE)
                                iv_product_arrow.setVisibility(View.GONE)
                                iv_product_del.setVisibility(View.VISIBLE)
                            }
                        }
                    } catch (e: Exception) {
                        LogUtils.e("PublishDynamicActivity", "读取草稿失败: ${e.message}")
                        e.printStackTrace()
                    }
                }
            } else {
                // 从当前编辑缓存读取
                val info = PreferenceHelper.instance(this).getString("sp_publish_save_2", "")
                if (!info.isNullOrBlank()) {
                    val saveBean = Gson().fromJson(info, PublishSaveBean::class.java)
                    mProductList = saveBean.product
                    mediaList = saveBean.mediaList
                    coverPath = saveBean.coverPath
                    et_title.setText(saveBean.title)
                    if (!saveBean.title.isNullOrBlank()) {
                        tv_publish.setEnabled(true)
                    }
                    content = saveBean.content
                    if(mProductList!=null&&mProductList!!.size>0){
                        val goodItem = mProductList!![0]
                        tv_products.text = getApplicationContext().getString(R.string.ralnotor_app_related_products)
                        tv_product_name.text = goodItem.productName
                        tv_product_name.setVisibility(View.VISIBLE)
                        iv_product_arrow.setVisibility(View.GONE)
                        iv_product_del.setVisibility(View.VISIBLE)
                    }
                }
            }
        }
        // These three calls run in every mode, so intent topics and products are applied even when
        // nothing was loaded.
        addTopic(isEdit, content)
        addProduct(isEdit)
        updateImageAdapter()
    }

    /**
     * 将话题以标签形式追加到正文
     */
    private fun addTopic(isEdit: Boolean, content: String?) {
        // Without a topic, the body is replaced only in edit mode with non-empty content; a new
        // post without a topic keeps whatever the body already holds.
        if (topicName.isNullOrEmpty()) {
            // 即使没有话题，如果是编辑模式且有content，也需要显示content
            if (isEdit && !content.isNullOrEmpty()) {
                et_content.setText(TagUtils.generateTagDisplayText(this, content))
            }
            return
        }
        
        // In edit mode the saved content comes first and the topic tags follow. For example,
        // content "hi" with topicName "a,b" gives "hi", then the text of tag a, then the text of
        // tag b.
        val stringBuilder = if (isEdit) {
            SpannableStringBuilder(content ?: "")
        } else {
            SpannableStringBuilder("")
        }
        
        // 多个话题以逗号分隔
        if (topicName!!.contains(",")) {
            // Splitting keeps empty pieces, so a value such as "a," also passes an empty name to
            // TagMark.
            val tempSplitList = topicName!!.split(",")
            for (mtext in tempSplitList) {
                val mTagMark = TagMark(this, mtext)
                // Only the plain text of each TagMark span is appended; generateTagDisplayText
                // then builds the displayed text from the combined string.
                stringBuilder.append(mTagMark.getSpannableString().toString())
            }
        } else {
            val mTagMark = TagMark(this, topicName!!)
            stringBuilder.append(mTagMark.getSpannableString().toString())
        }
        
        et_content.setText(
            TagUtils.generateTagDisplayText(this, stringBuilder.toString())
        )
    }

    /**
     * In edit mode, a positive productId replaces any loaded product list with a single entry, and
     * then the first product in the list is shown. In a new post, only a positive productId
     * changes anything.
     */
    private fun addProduct(isEdit: Boolean) {
        if(isEdit){
            // 如果从数据初始化开始传入的productId和相关名/图片，需要添加
            if(productId>0){
                if(mProductList==null){
                    mProductList = arrayListOf()
                }
                mProductList?.clear()
                // Built from the intent-level product fields; a missing image or name becomes an
                // empty string.
                mProductList?.add(SpuInfoBean(0,"",productId,productImage ?: "",productName ?: "",0.0,0,"","",0))
            }

            if(mProductList!=null&&mProductList!!.size>0){
                val goodItem = mProductList!![0]
                tv_products.text = getApplicationContext().getString(R.string.ralnotor_app_related_products)
                tv_product_name.text = goodItem.productName
                tv_product_name.setVisibility(View.VISIBLE)
                iv_product_arrow.setVisibility(View.GONE)
                iv_product_del.setVisibility(View.VISIBLE)
            }
        } else {
            if(productId>0){

                if(mProductList==null){
                    mProductList = arrayListOf()
                } else {
                    mProductList?.clear()
                }
                mProductList?.add(SpuInfoBean(0,"",productId,productImage ?: "",productName ?: "",0.0,0,"","",0))

                tv_products.text = getApplicationContext().getString(R.string.ralnotor_app_related_products)
                tv_product_name.text = productName
                tv_product_name.setVisibility(View.VISIBLE)
                iv_product_arrow.setVisibility(View.GONE)
                iv_product_del.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Subscribes, with this activity as lifecycle owner, to the goods choice, the video edit, the
     * edit-info result, the publish result and the close request. Each of these writes the shared
     * form fields and then refreshes the matching part of the UI.
     */
    private fun initLiveData(){
        // A non-empty choice replaces mProductList and shows its first product; an empty or null
        // choice keeps the current selection.
        ClassXDataBus.with<List<SpuInfoBean>>("event_choose_goods").observe(this, Observer { t ->
            val choice = t as ArrayList<SpuInfoBean>?
            if(choice!=null&&choice.size>0){
                mProductList = choice
                val goodItem = choice[0]
                tv_products.text = getApplicationContext().getString(R.string.ralnotor_app_related_products)
                tv_product_name.text = goodItem.productName
                tv_product_name.setVisibility(View.VISIBLE)
                iv_product_arrow.setVisibility(View.GONE)
                iv_product_del.setVisibility(View.VISIBLE)
            }
        })
        // Replaces the whole media list with the single item carried by the event and takes over
        // its cover path, so a video edit always leaves exactly one item.
        ClassXDataBus.with<EventVideoEditBean>("event_edit_video").observe(this, Observer { t ->
            val info = t as EventVideoEditBean

            if(mediaList==null){
                mediaList = arrayListOf()
            }
            mediaList?.clear()
            mediaList?.add(info.mediaList)
            coverPath = info.coverPath
            updateImageAdapter()
        })
        // Rebuilds the form from the server record. The product list is always replaced, even with
        // an empty list. Type 1 yields images; any other type yields one video item.
        viewModel.editPublishLiveData.observe(this,{ t->
            if(t!=null){
                val ResultBean = t
                val products = arrayListOf<SpuInfoBean>()
                val faerySpuList = ResultBean.faerySpuList
                if (faerySpuList != null) {
                    for (faeryItem in faerySpuList) {
                        // Only the id, image, name, price and shop id come from the server item;
                        // the remaining constructor values are fixed.
                        products.add(SpuInfoBean(0,"",faeryItem.productId.toInt(),faeryItem.avatar ?: "",faeryItem.productName ?: "",faeryItem.price,0,"","",faeryItem.shopId))
                    }
                }
                mProductList = products

                if (ResultBean.type == 1) {
                    val images = arrayListOf<LocalMedia>()
                    val imageList = ResultBean.imageList
                    if (imageList != null) {
                        for (imageItem in imageList) {
                            val localMediaItem = LocalMedia()
                            localMediaItem.mimeType = "image/png"
                            localMediaItem.path = imageItem.image
                            localMediaItem.width = imageItem.width ?: 0
                            localMediaItem.height = imageItem.height ?: 0
                            // The server image id is stored on each item so it travels with the
                            // image into the publish request.
                            localMediaItem.customData = imageItem.imageId
                            images.add(localMediaItem)
                        }
                    }
                    mediaList = images
                } else {
                    val videos = arrayListOf<LocalMedia>()
                    val localMediaItem = LocalMedia()
                    localMediaItem.mimeType = "video/mp4"
                    // A blank videoSign means the original video URL is used; otherwise the first
                    // entry of videoRspList supplies it.
                    if(ResultBean.videoSign.isNullOrBlank()){
                        localMediaItem.path = ResultBean.originalVideo
                    } else {
                        localMediaItem.path = ResultBean.videoRspList!![0]!!.videoUrl
                    }
                    // For a video, the whole server result is kept as JSON on the item, while
                    // images keep only their ids.
                    localMediaItem.customData = Gson().toJson(ResultBean)
                    videos.add(localMediaItem)
                    mediaList = videos
                }
                // The server cover replaces the local cover, but the cover UI is not refreshed
                // here.
                coverPath = ResultBean.cover
                et_title.setText(ResultBean.title)
                if (!ResultBean.title.isNullOrBlank()) {
                    tv_publish.setEnabled(true)
                }

                val draft = ResultBean.content
                if(mProductList!=null&&mProductList!!.size>0){
                    val goodItem = mProductList!![0]
                    tv_products.text = getApplicationContext().getString(R.string.ralnotor_app_related_products)
                    tv_product_name.text = goodItem.productName
                    tv_product_name.setVisibility(View.VISIBLE)
                    iv_product_arrow.setVisibility(View.GONE)
                    iv_product_del.setVisibility(View.VISIBLE)
                }
                // Any intent topic is appended after the server content, just as for a loaded
                // draft.
                addTopic(true, draft)
                // If productId is greater than 0, this replaces the server products that were just
                // shown with the single product given by productId.
                addProduct(true)
                // mediaList was just replaced with a new list, so the adapter has to be rebound.
                updateImageAdapter()
            }
        })
        // Status 0 is handled as success and status 3 as failure. Any other status leaves
        // isPublishing set and the publishing dialog showing.
        ClassXDataBus.with<EventPublish>("event_publish_result").observe(this, Observer { t ->
            val result = t as EventPublish
            when(result.status){
                0 -> {
                    // The draft and the in-progress cache are cleared only once the publish
                    // succeeds. Removing a draft shifts every later draft index down by one.
                    if (draftIndex >= 0) {
                        deleteDraftFromList(draftIndex)
                    }
                    // 清空当前编辑缓存
                    PreferenceHelper.instance(this).putString("sp_publish_save_2", "")
                    // 发布成功，重置标志、恢复按钮、隐藏弹窗并关闭当前界面
                    isPublishing = false
                    // The button is re-enabled before finish so that the screen is consistent if
                    // finishing is delayed.
                    tv_publish.setEnabled(true)
                    hidePublishingDialog()
                    finish()
                }
                3 -> {
                    // 发布失败，重置标志、恢复按钮和隐藏弹窗
                    isPublishing = false
                    tv_publish.setEnabled(true)
                    hidePublishingDialog()
                    // 显示用户友好的错误提示
                    val message = result.message
                    // Keyword matches are checked in order, so a message that contains both a
                    // forbidden-word keyword and a network keyword is shown as the forbidden-word
                    // text. An unmatched message is shown as received.
                    val userFriendlyMessage = when {
                        message.isNullOrEmpty() -> "发布失败，请重试"
                        message.contains("禁用词", ignoreCase = true) ||
                        message.contains("敏感词", ignoreCase = true) ||
                        message.contains("审核不过", ignoreCase = true) ->
                            getString(R.string.ralnotor_app_publish_fail_forbidden_word)
                        message.contains("网络", ignoreCase = true) ||
                        message.contains("network", ignoreCase = true) ||
                        message.contains("连接", ignoreCase = true) ->
                            getString(R.string.ralnotor_app_publish_fail_no_network)
                        else -> message
                    }
                    // The screen stays open after a failure, and the form is left as it was, so
                    // the post can be edited and sent again.
                    UnifiedToastUtils.show(this, userFriendlyMessage)
                    // 保持在页面上，让用户可以修改后重试
                }
            }
        })
        // 关闭发布动态页面
        ClassXDataBus.with<String>("event_close_publish_dynamic").observe(this, Observer { t ->
            finish()
        })
    }
    private fun isFromHome(): Boolean {
        return topicName.isNullOrEmpty() && productName.isNullOrEmpty()
    }

    /**
     * Reads the views at call time, so it must run after the last edit. The body is sent as the
     * plain text of the tag-aware field.
     */
    private fun buildRequestBean(): PublishRequestBean {
        val publishRequestBean = PublishRequestBean()
        publishRequestBean.apply {
            title = et_title.text.toString()
            content = et_content.text.toString()
        }
        if(CCAccountSDK.getInstance().isRegisterUser()){
            // The user id is set only for a registered account; otherwise the bean keeps its
            // default.
            publishRequestBean.currentUserId = CCAccountSDK.getInstance().userId.toLong()
        }
        val currentMediaList = mediaList
        if(currentMediaList != null && currentMediaList.isNotEmpty()){
            if(PictureManager.isImage(currentMediaList)){
                // Type 1 is used when PictureManager classes the list as images; any other
                // non-empty list is sent as type 2, and an empty list leaves the type unset.
                publishRequestBean.type = 1
            } else {
                publishRequestBean.type = 2
            }
        }
        if(mProductList!=null&&mProductList!!.size>0){
            // Only the first linked product is sent, as its id and name.
            publishRequestBean.product = Spu(mProductList!![0].productId.toLong(), mProductList!![0].productName)
        }
        // 向服务端传递tag所需的topicName数组
        val topicList = TagUtils.getTagList(publishRequestBean.content)
        if (!topicList.isNullOrEmpty()) {
            // 去重，防止提交多个重复的话题
            publishRequestBean.topicList = topicList
                .distinct()
                .map { topic ->
                    topic.replace("[ ,\\r,\\n]+".toRegex(), "")
                }.toMutableList()
        }
        // 设置小组ID（如果有选中的小组）
        if (selectedGroupId > 0) {
            // The group is sent only for a positive id, as a string; the reset state -1 sends
            // nothing.
            publishRequestBean.smallGroupId = selectedGroupId.toString()
        }
        // 没有封面路径时显式清空封面信息
        if (coverPath.isNullOrBlank()) {
            // The cover fields are cleared only when there is no local cover path; with a cover,
            // the bean keeps whatever it already holds.
            publishRequestBean.cover = null
            publishRequestBean.coverWidth = null
            publishRequestBean.coverHeight = null
        }
        return publishRequestBean
    }

    /**
     * The empty third argument is passed as is. The media and product lists are those held by this
     * activity at call time.
     */
    private fun buildSaveBean(): PublishSaveBean {
        LogUtils.e("TEST", "save bean content=${et_content.text.toString()}")
        return PublishSaveBean(et_title.text.toString(), et_content.text.toString(), "", mediaList, mProductList, coverPath)
    }

    /**
     * 检查用户是否有有效内容
     * @return true表示用户有标题、正文、图片或商品等内容
     */
    private fun hasContent(): Boolean {
        // A cover alone counts as media. For example, an empty title and body with only a cover
        // still count as content and trigger the save popup on back.
        val title = et_title.text.toString().trim()
        val content = et_content.text.toString().trim()
        val hasMedia = !mediaList.isNullOrEmpty() || !coverPath.isNullOrBlank()
        val hasProducts = !mProductList.isNullOrEmpty()

        // 用户必须至少输入标题、内容、添加了媒体或商品才算"有内容"
        return title.isNotEmpty() || content.isNotEmpty() || hasMedia || hasProducts
    }

    /**
     * 点击防抖：距同一控件上次点击超过 interval 毫秒才返回 true
     */
    private fun View.isNotDebounce(interval: Long): Boolean {
        // Keyed by the view's toString, which differs from one view instance to another, in the
        // map shared through DebounceUtil.debounce.
        val key = toString()
        if (DebounceUtil.debounce[key] == null) {
            DebounceUtil.debounce[key] = System.currentTimeMillis()
            return true
        }
        // Each call stores the current time, rejected calls included, so repeated taps extend the
        // lockout. For example, with a 500 ms interval, taps at 0, 400 and 800 ms give true,
        // false, false, because 800 - 400 = 400 is not above 500.
        if (System.currentTimeMillis() - DebounceUtil.debounce[key]!! <= interval) {
            DebounceUtil.debounce[key] = System.currentTimeMillis()
            return false
        }
        DebounceUtil.debounce[key] = System.currentTimeMillis()
        return true
    }

    /**
     * Each clickable area goes through isNotDebounce(500) before acting, so a double tap opens at
     * most one screen or starts at most one publish.
     */
    private fun initListener() {
        et_title.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        iv_back.setOnClickListener { v ->
            if (v.isNotDebounce(500)) {
                // Routed through onBackPressed so the back icon gets the same empty check and save
                // popup as the system back key.
                onBackPressed()
            }
        }
        // 草稿列表入口点击
        ll_draft.setOnClickListener { v ->
            if (v.isNotDebounce(500)) {
                // 跳转到草稿列表页
                val intent = android.content.Intent(this, DraftListActivity::class.java)
                startActivity(intent)
            }
        }
        tv_publish.setOnClickListener {v->
            if (v.isNotDebounce(500)) {
                // Validation, locking and the upload hand-off all happen inside checkPublish.
                checkPublish()
            }
        }
        fl_products.setOnClickListener { v->
            if (v.isNotDebounce(500)) {
                val activity = this
                // The chosen goods come back through the event_choose_goods bus event, not through
                // an activity result.
                val intent = Intent(activity, GoodsActivity::class.java)
                activity.startActivity(intent)
            }
        }
        // 封面区域：优先检查视频，选择相应的封面选择器
        fl_cover.setOnClickListener { v ->
            if (v.isNotDebounce(500)) {
                // The first item in list order with type 2 decides the flow. If no such item
                // exists, the image cover picker gets only the type 1 items, possibly an empty
                // list, together with the current cover.
                val videoInList = mediaList?.firstOrNull { PictureMimeType.getMimeType(it.mimeType) == 2 }
                if (videoInList == null) {
                    // 图片封面选择 - 从 ImageCoverSelectActivity 启动
                    val images = mediaList?.filter {
                        PictureMimeType.getMimeType(it.mimeType) == 1
                    }
                    ImageCoverSelectActivity.start(
                        this,
                        ArrayList(images.orEmpty()),
                        coverPath
                    )
                } else {
                    // 计算要使用的视频路径（优先使用 realPath，如果为空则使用 path）
                    val videoPathToUse = if (!videoInList.realPath.isNullOrEmpty()) {
                        // realPath is preferred; path is the fallback when realPath is null or
                        // empty.
                        videoInList.realPath
                    } else {
                        videoInList.path
                    }

                    // A video without any usable path shows a toast and does not open the cover
                    // picker.
                    if (TextUtils.isEmpty(videoPathToUse)) {
                        UnifiedToastUtils.show(this, "视频路径无效")
                        return@setOnClickListener
                    }

                    // 视频封面选择
                    VideoCoverSelectActivity.start(
                        this,
                        videoPathToUse,
                        coverPath
                    )
                }
            }
        }
        // 清除封面
        iv_cover_close.setOnClickListener { v ->
            if (v.isNotDebounce(500)) {
                // Clearing coverPath also makes buildRequestBean null the cover fields on the next
                // publish.
                coverPath = null
                LogUtils.d("PublishDynamicActivity", "iv_cover_close: 已清除封面路径，coverPath = null")
                // 恢复封面区域UI为箭头
                updateCoverSelectedUI(false)
            }
        }
        // 小组区域：跳转到小组选择页面
        fl_group.setOnClickListener { v ->
            if (v.isNotDebounce(500)) {
                // 传递已选中的小组ID
                GroupSelectActivity.start(this, if (selectedGroupId > 0) selectedGroupId else null)
            }
        }
        // 清除已选小组
        iv_group_clear.setOnClickListener { v ->
            if (v.isNotDebounce(500)) {
                // The false flag makes updateGroupSelectedUI reset both the id and the name.
                updateGroupSelectedUI(false)
            }
        }
        iv_product_del.setOnClickListener { v->
            if (v.isNotDebounce(500)) {
                // 清除已选的关联课程的所有数据
                mProductList?.clear()
                // The product fields are reset too; otherwise a later addProduct call would
                // rebuild the product that was just removed.
                productId = 0
                productName = null
                productImage = null
                tv_products.text = getApplicationContext().getString(R.string.ralnotor_app_related_products)
                tv_product_name.visibility = View.GONE
                iv_product_del.visibility = View.GONE
                iv_product_arrow.visibility = View.VISIBLE
                LogUtils.d("PublishDynamicActivity", "iv_product_del: 已清空关联课程的所有数据")
            }
        }
        ll_topic.setOnClickListener { v->
            if (v.isNotDebounce(500)) {
                // Goes through TagEditTextView, so any tag flow this starts reaches the
                // TagKeyListener registered below.
                et_content.insertKeyCodePound()
            }
        }
        // 键盘可见时调整布局区域高度,使得标签筛选与内容输入不重叠
        KeyboardUtil.attach(this, object : IPanelHeightTarget {
            override fun refreshHeight(panelHeight: Int) {}

            override fun getHeight() = 0

            override fun onKeyboardShowing(showing: Boolean) {}
        }) { isOpenKeyboard ->
            // 显示键盘时才调整内容区域
            if (isOpenKeyboard) {
                // 仅正文输入框有焦点时上移
                if (et_content.hasFocus()) {
                    // Moves the content up by 170dp only while the body has focus. At a density of
                    // 3, that is -510px over 200 ms.
                    val remainRoom = 0 - DisplayUtils.dp2px(170f)
                    ObjectAnimator.ofFloat(ll_content_root, "translationY", remainRoom.toFloat()).apply {
                        duration = 200L
                    }.start()
                }
            } else {
                // 隐藏键盘时，恢复原来的位置
                ObjectAnimator.ofFloat(ll_content_root, "translationY", 0f).apply {
                    duration = 200L
                }.start()
                // Closing the keyboard also hides the tag search panel, and the content slides
                // back to 0.
                fl_tag_container.visibility = View.GONE
            }
            false
        }
        // A tag start opens or re-initialises the search panel, every change forwards the current
        // query, and an end or dismiss hides the panel and resets the fragment.
        et_content.setTagKeyListener(object : TagKeyListener {
            override fun onTagStart() {
                searchTagStart()
            }

            override fun onTagEnd(tag: String?) {
                fl_tag_container.visibility = View.GONE
                tagSearchFragment?.resetTagView()
            }

            override fun onTagDismiss() {
                fl_tag_container.visibility = View.GONE
                tagSearchFragment?.resetTagView()
            }

            override fun onTagChanged(tag: String) {
                if (tag != null) {
                    tagSearchFragment?.updateTag(tag)
                }
            }

        })
        // Tapping the content area outside the inputs closes the keyboard.
        ll_content_root.setOnClickListener { v: View? -> KeyboardUtil.hideKeyboard(et_content) }
        // 添加文本变化监听器，用于检测和处理超过最大长度的输入
        et_content.addTextChangedListener(object : android.text.TextWatcher {
            // Enforces the body limit after each edit. For example, pasting until the body has
            // 1005 characters keeps the first 1000, puts the cursor at 1000, shows a toast and
            // scrolls to the bottom.
            override fun afterTextChanged(s: Editable?) {
                // 防止 setText 触发递归
                if (isAdjustingContentText) {
                    // Returns during the nested call that setText below triggers, so the
                    // truncation does not run twice.
                    return
                }

                if (s == null) return

                val length = s.length
                if (length > MAX_CONTENT_LENGTH) {
                    // 正确的顺序：1) 标记开始 → 2) 设置文本 → 3) 设置光标 → 4) 标记结束
                    isAdjustingContentText = true

                    // 截取前 MAX_CONTENT_LENGTH 个字符
                    val newText = s.subSequence(0, MAX_CONTENT_LENGTH)
                    // This call re-enters afterTextChanged synchronously, which is why the flag is
                    // set just before it and cleared just after it.
                    et_content.setText(newText)

                    // 设置光标在实际文本的末尾
                    et_content.setSelection(newText.length)

                    // Cleared before the toast and scroll, so edits made afterwards are checked
                    // again.
                    isAdjustingContentText = false

                    // 显示提示
                    UnifiedToastUtils.show(this@PublishDynamicActivity, "正文最多支持${MAX_CONTENT_LENGTH}字")
                    // 自动滚动到底部
                    sv_content.post { sv_content.fullScroll(View.FOCUS_DOWN) }
                } else if (length == MAX_CONTENT_LENGTH) {
                    // At exactly the limit, nothing is cut; the cursor is moved to the end and the
                    // view scrolls down.
                    et_content.setSelection(length)
                    // 自动滚动到底部
                    sv_content.post { sv_content.fullScroll(View.FOCUS_DOWN) }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * 扩大所有清除按钮（封面、小组、课程）的点击区域
     */
    private fun setupClearButtonsTouchArea() {
        // The three clear buttons share the same expansion value, so they all get the same
        // enlarged hit area.
        ViewUtil.expandTouchArea(iv_cover_close, "16")

        ViewUtil.expandTouchArea(iv_group_clear, "16")

        ViewUtil.expandTouchArea(iv_product_del, "16")
    }

    /**
     * 添加tag弹窗
     */
    private fun searchTagStart() {
        // Shows the container first, so it can be laid out and measured by the listener added at
        // the end.
        LogUtils.e("TEST", "onTagStart")
        fl_tag_container.visibility = View.VISIBLE
        if (tagSearchFragment == null) {
            val mTagFragment = TagSearchFragment.newInstance("")
            tagSearchFragment = mTagFragment
            // Picking a tag completes the tag in the body with the chosen topic and closes the
            // panel.
            mTagFragment?.tagSelectCallBack = { tagInfo ->
                et_content.onCompleteTag(tagInfo.topic)
                fl_tag_container.visibility = View.GONE
            }
            supportFragmentManager.beginTransaction().apply {
                // The fragment is added only once; commitAllowingStateLoss lets the commit go
                // through even after the state has been saved.
                add(R.id.fl_tag_container, tagSearchFragment!!)
                show(tagSearchFragment!!)
            }.commitAllowingStateLoss()
        } else {
            tagSearchFragment?.initTagView()
        }
        // Each tag start adds one listener, and the listener removes itself on its first call, so
        // the height is measured once per start.
        fl_tag_container.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    fl_tag_container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // 计算 tag 展示页的可用空间
                    val mCoordinatorLayout =
                        findViewById<View?>(android.R.id.content) as ViewGroup
                    val bottomBoxOfActivity = mCoordinatorLayout.getChildAt(
                        0
                    )
                    val bottomRectOfActivity = Rect()
                    bottomBoxOfActivity.getWindowVisibleDisplayFrame(bottomRectOfActivity)
                    val activityDisplayHeight = bottomRectOfActivity.height()
                    val lv_bottom_location = IntArray(2)
                    et_content.getLocationInWindow(lv_bottom_location)
                    val activityContentBottom =
                        lv_bottom_location[1] + et_content.measuredHeight
                    LogUtils.e("TEST", "activity display height=$activityDisplayHeight")
                    LogUtils.e("TEST", "activity content bottom=$activityContentBottom")
                    // The panel fills the space from the bottom of the body to the bottom of the
                    // visible frame, plus the status bar height. For example, a visible height of
                    // 1500, a body top of 400 with a measured height of 300, and a 60px status bar
                    // give 1500 - 700 + 60 = 860 px.
                    val mFragmentHeight =
                        activityDisplayHeight - activityContentBottom + StatusBarUtils.getStatusBarHeight()
                    val layoutParams = fl_tag_container.layoutParams as RelativeLayout.LayoutParams
                    layoutParams.height = mFragmentHeight
                    fl_tag_container.layoutParams = layoutParams
                }
            })
    }

    /**
     * 处理导出的视频
     * @param exportedVideoPath 导出的视频路径
     */
    private fun handleExportedVideo(exportedVideoPath: String) {
        LogUtils.d("PublishDynamicActivity", "handleExportedVideo: 开始处理导出的视频，路径 = $exportedVideoPath")

        // 检查导出的视频文件是否存在
        val videoFile = File(exportedVideoPath)
        if (!videoFile.exists()) {
            LogUtils.w("PublishDynamicActivity", "handleExportedVideo: 导出视频文件不存在，路径 = $exportedVideoPath")
            UnifiedToastUtils.show(this, "导出视频文件不存在")
            editingVideoMedia = null
            return
        }

        // 通过保存的LocalMedia引用更新路径
        var updateSuccess = false

        if (editingVideoMedia != null) {
            LogUtils.d("PublishDynamicActivity", "handleExportedVideo: 更新视频路径，旧路径 = ${editingVideoMedia!!.path}, 新路径 = $exportedVideoPath")

            // 更新视频路径
            editingVideoMedia!!.apply {
                path = exportedVideoPath
                realPath = exportedVideoPath
                val lastUrlIndex = exportedVideoPath.substringAfterLast("/", "")
                if (lastUrlIndex.isNotEmpty()) {
                    fileName = lastUrlIndex
                }
                size = videoFile.length()
            }

            // 查找并更新 mediaList 中的对应项（用于触发 UI 刷新和持久化）
            mediaList?.let { list ->
                val index = list.indexOf(editingVideoMedia!!)
                if (index >= 0) {
                    // 替换列表中的对象（触发引用更新）
                    list[index] = editingVideoMedia!!

                    imageAdapter?.let {
                        // 只刷新对应位置
                        it.notifyItemChanged(index)
                        updateSuccess = true
                    }

                    LogUtils.d("PublishDynamicActivity", "handleExportedVideo: 已更新 mediaList 中的视频，位置 = $index")
                } else {
                    list.add(editingVideoMedia!!)
                    imageAdapter?.notifyItemInserted(list.size - 1)
                    updateSuccess = true
                    LogUtils.d("PublishDynamicActivity", "handleExportedVideo: 视频不在列表中，已添加")
                }
            }

            // 如果 mediaList 为空，创建新列表并添加视频
            if (!updateSuccess) {

                mediaList = arrayListOf(editingVideoMedia!!)
                updateImageAdapter()
                updateSuccess = true
                LogUtils.d("PublishDynamicActivity", "handleExportedVideo: mediaList 为空，已创建新列表")
            }
        } else {
            LogUtils.w("PublishDynamicActivity", "handleExportedVideo: editingVideoMedia 为空，无法更新")
        }

        // 清空临时变量
        editingVideoMedia = null

        LogUtils.d("PublishDynamicActivity", "handleExportedVideo: 处理完成")
    }

    /**
     * 跳转相册
     */
    fun goGallery() {
        // The current list is passed to the picker. Its result replaces mediaList as a whole, and
        // a cancel leaves the list unchanged.
        Log.d(BQ_TAG, "PublishDynamicActivity goGallery start, currentMediaSize=${mediaList?.size ?: 0}")
        PictureManager.selectPhotoOrVideo(this, mediaList, object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>) {
                // A new list object is assigned here, so updateImageAdapter has to rebind the
                // adapter.
                mediaList = result
                Log.d(BQ_TAG, "PublishDynamicActivity goGallery onResult, resultSize=${result.size}")
                updateImageAdapter()
            }

            override fun onCancel() {
                Log.d(BQ_TAG, "PublishDynamicActivity goGallery onCancel")
            }
        })
    }

    /**
     * 返回是否达到数量上限
     */
    private fun isMax(selectList: ArrayList<LocalMedia>?): Boolean {
        if (selectList == null) {
            return false
        }
        if (selectList.size == 1) {
            val media = selectList.get(0)
            val mimeType = PictureMimeType.getMimeType(media.mimeType)
            return mimeType == 2
        } else {
            return selectList.size == 9 // 图片9张限制
        }
    }

    /**
     * The checks run in order: publish lock, non-blank title, body text or media, network, then
     * forbidden words. Unlike hasContent, a cover alone does not count as media here.
     */
    private fun checkPublish(){
        // 防止重复提交：检查是否正在发布中
        if (isPublishing) {
            LogUtils.d("PublishDynamicActivity", "checkPublish: 正在发布中，忽略重复点击")
            return
        }

        // The title is trimmed first, so a title made only of spaces is rejected.
        val title = et_title.text.toString().trim()
        if (title.isEmpty()) {
            UnifiedToastUtils.show(this, R.string.ralnotor_app_lack_title)
            return
        }
        val content = et_content.text.toString().trim()
        val hasText = content.isNotEmpty()
        val hasMedia = !mediaList.isNullOrEmpty()

        if (!hasText && !hasMedia) {
            UnifiedToastUtils.show(this, R.string.ralnotor_app_need_content_or_media)
            return
        }

        // 检查网络状态
        if (!isNetworkAvailable()) {
            UnifiedToastUtils.show(this, R.string.ralnotor_app_publish_fail_no_network)
            return
        }

        // 检查是否包含禁用词
        if (containsForbiddenWords(title) || containsForbiddenWords(content)) {
            UnifiedToastUtils.show(this, R.string.ralnotor_app_publish_fail_forbidden_word)
            return
        }

        // 所有校验通过，禁用按钮，显示发布中弹窗
        isPublishing = true
        // The lock and the disabled button are released only by a publish-result event or by an
        // exception thrown below.
        tv_publish.setEnabled(false)
        showPublishingDialog()
        // 将上传操作post到主线程队列末尾，确保界面先更新
        tv_publish.post {
            try {
                // Posted to run after the current frame, so the dialog and the disabled button are
                // drawn before the beans are built and the upload starts; both beans read the
                // fields as they are at that moment.
                PublishRequestUtil.uploadDynamic(this@PublishDynamicActivity.mediaList, buildRequestBean(), buildSaveBean(), action)
            } catch (e: Exception) {
                // 重置上传状态，恢复按钮，隐藏弹窗
                isPublishing = false
                // Only a synchronous exception from uploadDynamic or from bean building arrives
                // here; an asynchronous failure is reported through the status 3 event.
                tv_publish.setEnabled(true)
                hidePublishingDialog()
                LogUtils.e("PublishDynamicActivity", "checkPublish: uploadDynamic 异常: ${e.message ?: ""}")
                // 显示用户友好的错误提示
                UnifiedToastUtils.show(this, "发布失败，请重试")
                return@post
            }
        }
    }

    /**
     * The dialog is dismissed and its reference dropped before the activity is destroyed, so no
     * dialog window stays attached to a finished activity.
     */
    override fun onDestroy() {

        // 清理发布中的弹窗
        hidePublishingDialog()
        publishingDialog = null
        Log.d(BQ_TAG, "PublishDynamicActivity onDestroy, hasContent=${hasContent()}, hasMedia=${!mediaList.isNullOrEmpty()}, coverPath=$coverPath")
        super.onDestroy()
    }

    /**
     * 从草稿列表中删除指定索引的草稿
     * @param index 草稿索引，范围 [0, draftList.size)
     */
    private fun deleteDraftFromList(index: Int) {
        // If the stored JSON fails to parse, the list stays empty, the index check fails and
        // nothing is written, so the stored drafts are left unchanged.
        try {
            val preferenceHelper = PreferenceHelper.instance(this)
            val draftListJson = preferenceHelper.getString("square_preference", "draft_list", "[]")

            val draftList = mutableListOf<DraftListActivity.DraftItem>()
            if (!TextUtils.isEmpty(draftListJson)) {
                try {
                    val typeToken = object : TypeToken<MutableList<DraftListActivity.DraftItem>>() {}.type
                    val loaded = Gson().fromJson<List<DraftListActivity.DraftItem>>(draftListJson, typeToken)
                    draftList.addAll(loaded)
                } catch (e: Exception) {
                    LogUtils.e("PublishDynamicActivity", "解析草稿列表失败: ${e.message}")
                    e.printStackTrace()
                }
            }
            // 检查索引范围
            if (index in 0 until draftList.size) {
                // Drafts after the removed one move down by one index.
                draftList.removeAt(index)

                // 保存更新后的草稿列表
                val jsonString = Gson().toJson(draftList)
                preferenceHelper.putString("square_preference", "draft_list", jsonString)

                LogUtils.d("PublishDynamicActivity", "删除草稿，索引 = $index")
            }
        } catch (e: Exception) {
            LogUtils.e("PublishDynamicActivity", "删除草稿失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * With no content, the screen closes without any prompt. Otherwise a bottom popup asks about
     * saving, and the keyboard is hidden so it does not cover the popup.
     */
    override fun onBackPressed() {
        // 检查是否有内容，如果没有则直接返回上一页，不显示弹窗
        if (!hasContent()) {
            finish()
            return
        }

        if (dynamicId == null || dynamicId != 0L) {
            if (savePopupWindow == null) {
                // An existing post gets the exit-editing popup configuration; a new post, in the
                // else branch, gets the default one.
                savePopupWindow = SavePopupWindow(this, this, "退出编辑", true, "", false)
            }
            savePopupWindow?.showAtLocation(ll_root, Gravity.BOTTOM, 0, 0)
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(et_content.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } else {
            if (savePopupWindow == null) {
                savePopupWindow = SavePopupWindow(this, this)
            }
            savePopupWindow?.let { it.showAtLocation(ll_root, Gravity.BOTTOM, 0, 0) }
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(et_content.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * For an existing post, the screen just closes. For a new post, the draft is written first,
     * then the in-progress cache is cleared, so the post lives only in the draft list.
     */
    override fun onSaveClick() {
        if (dynamicId == null || dynamicId != 0L) {
            // 直接退出编辑，不保存草稿
            finish()
        } else {
            // 保存草稿到SharedPreferences（支持多个草稿）
            saveDraftToList()
            PreferenceHelper.instance(this).putString("sp_publish_save_2", "")
            finish()
        }
    }

    /**
     * 将当前编辑保存为草稿，直接追加到草稿列表中
     * 支持：
     * - 从草稿列表编辑一条草稿后再次保存（更新原草稿）
     * - 将当前编辑内容保存为多条草稿
     */
    private fun saveDraftToList() {
        // Does nothing when hasContent is false. The onSaveClick caller still clears the
        // in-progress cache and finishes.
        try {
            // 检查是否有内容
            if (!hasContent()) {
                LogUtils.d("PublishDynamicActivity", "没有内容，不保存草稿")
                return
            }

            // 创建PublishSaveBean
            val saveBean = buildSaveBean()

            // 创建新的草稿项
            val timestamp = System.currentTimeMillis()
            // The draft stores the save time alongside the saved fields.
            val newDraftItem = DraftListActivity.DraftItem(saveBean, timestamp)

            // 读取现有草稿列表
            val preferenceHelper = PreferenceHelper.instance(this)
            val draftListJson = preferenceHelper.getString("square_preference", "draft_list", "[]")

            // 解析现有草稿列表（带解析保护）
            val draftList = mutableListOf<DraftListActivity.DraftItem>()
            if (!TextUtils.isEmpty(draftListJson)) {
                try {
                    val typeToken = object : TypeToken<MutableList<DraftListActivity.DraftItem>>() {}.type
                    val loaded = Gson().fromJson<List<DraftListActivity.DraftItem>>(draftListJson, typeToken)
                    draftList.addAll(loaded)
                } catch (e: Exception) {
                    LogUtils.e("PublishDynamicActivity", "解析草稿列表失败: ${e.message}")
                    e.printStackTrace()
                }
            }

            // 如果是从草稿编辑进入（draftIndex >= 0），则更新原草稿；否则追加新草稿
            if (draftIndex >= 0 && draftIndex < draftList.size) {
                // 替换原草稿（用户再次保存时使用新的数据替换）
                draftList[draftIndex] = newDraftItem
                // The draft opened from the list is overwritten in place. For example, draftIndex
                // 1 in a list of 3 replaces the second entry, while draftIndex 5 in the same list
                // appends a fourth entry.
                LogUtils.d("PublishDynamicActivity", "更新草稿，索引 = $draftIndex")
            } else {
                // 添加新草稿到列表（保存当前编辑内容为新草稿）
                draftList.add(newDraftItem)
                LogUtils.d("PublishDynamicActivity", "新增草稿，总数 = ${draftList.size}")
            }

            // 保存更新后的草稿列表
            val jsonString = Gson().toJson(draftList)
            // The whole list is written back as one JSON string under the same key that readCache
            // and deleteDraftFromList read.
            preferenceHelper.putString("square_preference", "draft_list", jsonString)

            UnifiedToastUtils.show(this, "草稿已保存")
        } catch (e: Exception) {
            LogUtils.e("PublishDynamicActivity", "保存草稿失败: ${e.message}")
            e.printStackTrace()
            UnifiedToastUtils.show(this, "保存草稿失败")
        }
    }

    /**
     * Clears only the in-progress cache for a new post; the draft list is not touched.
     */
    override fun onNotSaveClick() {
        // 删除缓存，不保存草稿
        if (dynamicId == null || dynamicId != 0L) {
            // 直接退出编辑，不保存草稿
            finish()
        } else {
            PreferenceHelper.instance(this).putString("sp_publish_save_2", "")
            finish()
        }
    }

    /**
     * 检查网络是否可用
     * @return true表示网络可用，false表示无网络
     */
    private fun isNetworkAvailable(): Boolean {
        // From M on, the active network counts only if it uses a Wi-Fi, cellular or Ethernet
        // transport. That reports the kind of link, not whether the internet can actually be
        // reached.
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                   capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                   capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        } else {
            // Before M, the deprecated activeNetworkInfo is used, and a network counts only while
            // it is connected.
            @Suppress("DEPRECATION")
            val networkInfo = connectivityManager.activeNetworkInfo
            return networkInfo != null && networkInfo.isConnected
        }
    }

    /**
     * 检查文本是否包含禁用词
     * @param text 待检测的文本
     * @return true表示包含禁用词，false表示不包含
     */
    private fun containsForbiddenWords(text: String): Boolean {
        if (text.isEmpty()) return false

        // 禁用词列表暂为空，始终返回 false
        emptyList<String>()
        return false
    }
}
