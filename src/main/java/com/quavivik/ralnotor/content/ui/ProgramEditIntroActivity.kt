/*
 * Lets the user edit an introduction made of text and up to 20 images. It starts from a RichTextVo
 * JSON passed in the launching intent and reports a rebuilt JSON when the action button is tapped.
 * initData parses the "data" extra into mRichTextVo and fills mImageList and the EditText, and
 * ImageAdapter shows mImageList in a horizontal RecyclerView whose callbacks route add and delete
 * back into the activity. Each image added through insertImageFile becomes an UploadTask keyed by
 * the image's hashCode; it is held in mUploadQueue and moved to mUploadFailQueue on failure.
 * Completion is refused while either queue is non-empty; otherwise generateJson output goes to
 * notifyEditFinished.
 */
package com.quavivik.ralnotor.content.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.Pair
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralnotor.support.tool.Tool
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.content.R
import com.quavivik.ralnotor.content.util.uploader.TaskScheduler
import com.quavivik.ralnotor.content.util.uploader.UploadRequest
import com.quavivik.ralnotor.content.util.uploader.UploadTask
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback
import com.quavivik.ralnotor.core.dialog.DialogUtils
import com.quavivik.ralnotor.core.uitls.ImageUtil
import com.quavivik.ralnotor.imageloader.displayImage
import com.quavivik.ralnotor.model.business.RichTextVo
import com.quavivik.ralnotor.photoselector.PhotoSelector
import com.quavivik.ralnotor.uikit.utils.SoftKeyboardStateWatcher
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils
import com.quavivik.ralnotor.uikit.utils.ViewUsableHeightUtils
import com.quavivik.ralnotor.widget.BottomItemDialog
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.ImagePickerOption

import java.io.ByteArrayOutputStream
import java.io.FileOutputStream

class ProgramEditIntroActivity : BaseActivity(), View.OnClickListener {
    private lateinit var mCountTextView: TextView
    private lateinit var mEditText: EditText
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mImageLayoutView: View
    private lateinit var mAddView: View
    private lateinit var mImageShowView: ImageView
    private lateinit var mImageRedDotView: ImageView
    /**
     * Nullable because it is only created in initView; onDestroy removes the listener through it.
     */
    private var mSoftKeyboardStateWatcher: SoftKeyboardStateWatcher? = null

    private lateinit var mAdapter: ImageAdapter
    /**
     * Set true by any text edit, image insert or image delete and never reset; only
     * handleBackEvent reads it, to decide whether leaving needs confirmation.
     */
    private var hasChange = false
    /**
     * Read from the "identity" extra with 0 as default, and echoed back twice in
     * notifyEditFinished: as the first argument and as the second member of the Pair.
     */
    private var identity = 0
    /**
     * Assigned in initData before any other use; generateJson overwrites its section and contentId
     * but keeps every other field that came in with the input JSON.
     */
    private lateinit var mRichTextVo: RichTextVo
    /**
     * The same list instance is handed to ImageAdapter, so each mutation here must be followed by
     * a matching notify call on mAdapter.
     */
    private val mImageList = mutableListOf<RichTextVo.ImgContentStruct>()

    //本地任务调度中心
    private val myUploadTaskScheduler: TaskScheduler by lazy { createUploadTaskScheduler() }


    /**
     * Hides the image panel while the keyboard is up and shows it again when it closes; registered
     * at the end of initView and removed in onDestroy.
     */
    private val softKeyboardStateListener: SoftKeyboardStateWatcher.SoftKeyboardStateListener = object : SoftKeyboardStateWatcher.SoftKeyboardStateListener {
        override fun onSoftKeyboardClosed() {
            // 键盘关闭
            updateImageLayoutArea(true)
        }

        override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
            // 键盘打开
            updateImageLayoutArea(false)
        }

    }

    /**
     * initView must run before initData, because initData writes into mEditText and mAdapter,
     * which are lateinit fields set only in initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_content_activity_program_edit_intro)
        initView()
        initData()
    }

    private fun initView() {
        //检测键盘显示隐藏
        mSoftKeyboardStateWatcher = SoftKeyboardStateWatcher(findViewById(android.R.id.content))

        val backTv1 = findViewById<View>(R.id.btn_back)
        backTv1.setOnClickListener(this)
        findViewById<View>(R.id.action_text).setOnClickListener(this)
        findViewById<View>(R.id.image_show).setOnClickListener(this)
        mAddView = findViewById<View>(R.id.image_add)
        mImageShowView = findViewById<ImageView>(R.id.image_show)
        mImageRedDotView = findViewById<ImageView>(R.id.image_show_red_dot)
        mAddView.setOnClickListener(this)
        mCountTextView = findViewById<TextView>(R.id.count_tv)
        mEditText = findViewById<EditText>(R.id.edit)
        mRecyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        mImageLayoutView = findViewById<View>(R.id.image_layout)
        mRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The delete callback receives the adapter position of the tapped cell. It removes that
        // image, refreshes the list and bottom bar, then drops any upload task stored under the
        // image's hashCode so that a removed image cannot block completion.
        mAdapter = ImageAdapter(this, mImageList, { clickAddImageAction() }, { index ->
            hasChange = true
            // Taken before removal so the removed image's hashCode can still find its upload task
            // afterwards.
            val imgContentStruct = mImageList[index]
            mImageList.removeAt(index)
            // With no images left, getItemCount drops from size + 1 straight to 0 because the add
            // cell goes too, so a single removal notice would not match; the whole list is
            // refreshed instead. Likewise going from 20 to 19 images the add cell comes back, so
            // the count stays 20.
            if (mImageList.isEmpty() || mImageList.size == IMAGE_MAX_COUNT - 1) {
                mAdapter.notifyDataSetChanged()
            } else {
                mAdapter.notifyItemRemoved(index)
            }
            updateBottomImageView()
            // Same key that uploadImageFile used when it put the task into mUploadQueue.
            val id = imgContentStruct.hashCode()
            // A pending task is cancelled as well as dropped, so it does not keep running for an
            // image that is gone.
            if (mUploadQueue.containsKey(id)) {
                mUploadQueue[id]?.cancel()
                mUploadQueue.remove(id)
            }
            if (mUploadFailQueue.containsKey(id)) {
                mUploadFailQueue.remove(id)
            }
        })
        mRecyclerView.adapter = mAdapter
        // The first child of the content view is handed to ViewUsableHeightUtils only when
        // StatusBarUtils reports support.
        if (StatusBarUtils.isSupportSetiing()) {
            ViewUsableHeightUtils.assistActivity((findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0))
        }
        mSoftKeyboardStateWatcher?.addSoftKeyboardStateListener(softKeyboardStateListener)
    }

    /**
     * A null or empty "data" extra, or JSON that fails to parse, both give a fresh RichTextVo.
     * Images from every section are appended in order, and every non-empty txt text is appended
     * with no separator, so sections holding "ab" and "cd" give "abcd".
     */
    private fun initData() {
        identity = intent.getIntExtra("identity", 0)
        val data = intent.getStringExtra("data")
        Log.d("ProgramEditIntro", "initData json: $data")
        if (TextUtils.isEmpty(data)) {
            mRichTextVo = RichTextVo()
        } else {
            mRichTextVo = JSONUtils.fromJsonString(data, RichTextVo::class.java) ?: RichTextVo()
        }
        mRichTextVo.section?.forEach {
            if (it.contentStruct != null && it.contentStruct!!.img != null) {
                it.contentStruct!!.img!!.forEach { img ->
                    mImageList.add(img)
                }
            }
            if (it.contentStruct != null && it.contentStruct!!.txt != null) {
                it.contentStruct!!.txt!!.forEach { txt ->
                    if (!TextUtils.isEmpty(txt.text)) {
                        mEditText.text.append(txt.text)
                    }
                }
            }
        }
        // The list was filled in bulk, so the whole adapter is refreshed rather than single
        // insertions.
        mAdapter.notifyDataSetChanged()
        updateBottomImageView()
        // The image panel starts open only when the loaded content already has images.
        updateImageLayoutArea(mImageList.isNotEmpty())
        // Attached after the prefill above, so appending the loaded text does not itself set
        // hasChange.
        mEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                hasChange = true
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    /**
     * Switches between the lone add button (no images) and the list with its red dot, then
     * rebuilds the colored count label.
     */
    private fun updateBottomImageView() {
        if (mImageList.isEmpty()) {
            mAddView.visibility = View.VISIBLE
            mRecyclerView.visibility = View.GONE
            mImageRedDotView.visibility = View.GONE
        } else {
            mAddView.visibility = View.GONE
            mRecyclerView.visibility = View.VISIBLE
            mImageRedDotView.visibility = View.VISIBLE
        }
        val count = mImageList.size
        val extra = IMAGE_MAX_COUNT - mImageList.size
        val msg = "已选择 $count 张 ，还可以选择 $extra  张"
        val spanString = SpannableString(msg)
        // The label's prefix holds no digits, so the first match is the selected count; with 3
        // images the label reads 3 selected and 17 left, and both numbers are colored.
        val countStart = msg.indexOf(count.toString())
        spanString.setSpan(ForegroundColorSpan(Color.parseColor("#2a83f3")), countStart, countStart + count.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 从已选数量之后开始查找，避免两个数字相同时重复标记同一处
        val extraStart = msg.indexOf(extra.toString(), countStart + count.toString().length)
        spanString.setSpan(ForegroundColorSpan(Color.parseColor("#2a83f3")), extraStart, extraStart + extra.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mCountTextView.text = spanString
    }

    /**
     * true shows the panel and the count label with the pressed icon; false hides both and shows
     * the normal icon.
     */
    private fun updateImageLayoutArea(visible: Boolean) {
        if (visible) {
            mImageLayoutView.visibility = View.VISIBLE
            mCountTextView.visibility = View.VISIBLE
            mImageShowView.setImageResource(R.drawable.cc_content_program_editor_intro_pic_pressed)
        } else {
            mImageLayoutView.visibility = View.GONE
            mCountTextView.visibility = View.GONE
            mImageShowView.setImageResource(R.drawable.cc_content_program_editor_intro_pic_normal)
        }
    }

    /**
     * Reads the activity's image list directly without copying it, and puts an add cell after the
     * images while fewer than IMAGE_MAX_COUNT are present.
     */
    class ImageAdapter(var context: Context,
                       val list: List<RichTextVo.ImgContentStruct>,
                       val addImageClickCallback: () -> Unit,
                       val deleteImageClickCallback: (index: Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var VIEW_TYPE_IMAGE = 0
            private set
        val VIEW_TYPE_ADD = 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == VIEW_TYPE_IMAGE) {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.cc_content_item_program_edit_intro_image, parent, false)
                ImageViewHolder(view)
            } else {
                val view: View = LayoutInflater.from(parent.context).inflate(R.layout.cc_content_item_program_edit_intro_add, parent, false)
                AddViewHolder(view)
            }
        }

        /**
         * Zero images give 0 cells (the activity's separate add view is shown instead), 5 images
         * give 6 cells, and 20 images give 20 cells with no add cell.
         */
        override fun getItemCount(): Int {
            return if (list.size < IMAGE_MAX_COUNT && list.size != 0) {
                list.size + 1
            } else list.size
        }

        /**
         * Image cells index straight into list, which is safe because getItemViewType returns the
         * add type only at position list.size.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ImageViewHolder) {
                val imageView = holder.imageView
                imageView.displayImage(list[position].src)
                holder.deleteView.setOnClickListener {
                    // 删除后其余条目不会重新绑定，需取当前位置
                    val currentPosition = holder.adapterPosition
                    // NO_POSITION means the holder is no longer bound to a live position, for
                    // example while its removal is animating, so the tap is ignored rather than
                    // passing a bad index.
                    if (currentPosition != RecyclerView.NO_POSITION) {
                        deleteImageClickCallback(currentPosition)
                    }
                }
            } else if (holder is AddViewHolder) {
                holder.itemView.setOnClickListener {
                    addImageClickCallback()
                }
            }
        }

        /**
         * With 5 images, positions 0 to 4 are images and position 5 is the add cell; at 20 or more
         * images every position is an image.
         */
        override fun getItemViewType(position: Int): Int {
            if (list.size >= IMAGE_MAX_COUNT) {
                return VIEW_TYPE_IMAGE
            } else if (position == list.size) {
                return VIEW_TYPE_ADD
            }
            return VIEW_TYPE_IMAGE
        }

        class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val imageView: ImageView = itemView.findViewById(R.id.image)
            val deleteView: ImageView = itemView.findViewById(R.id.delete)
        }

        class AddViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> {
                handleBackEvent()
            }
            R.id.image_add -> {
                clickAddImageAction()
            }
            // The image button drops focus from the editor, hides the keyboard and opens the panel
            // directly instead of waiting for the keyboard-closed callback.
            R.id.image_show -> {
                mEditText.clearFocus()
                if (mEditText.parent is ViewGroup) {
                    (mEditText.parent as ViewGroup).requestFocus()
                }
                val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
                updateImageLayoutArea(true)
            }
            R.id.action_text -> {
                // The analytics event is sent on every tap of the action button, before the
                // pending-upload check.
                BIReportHammer.create().buildEvent(this, "CreateGroup_UploadPicture")
                        .addExtData("groupid", intent.getStringExtra("sourceID"))
                        .addExtData("source", intent.getStringExtra("source"))
                        .commit()

                // Completion is blocked while any upload is pending or has failed. Each failed
                // task whose retry flag is false is rescheduled once, and the flag is set true so
                // repeated taps do not schedule it again; a new failure resets the flag.
                if (!mUploadQueue.isEmpty() || !mUploadFailQueue.isEmpty()) {
                    ToastUtils.showLongToast(applicationContext, R.string.cc_content_program_editor_intro_toast_has_upload_task)
                    if (!mUploadFailQueue.isEmpty()) {
                        for (task in mUploadFailQueue.values) {
                            if (!task.retry) {
                                task.retry = true
                                myUploadTaskScheduler.scheduleUpload(task)
                            }
                        }
                    }
                    return
                }
                // generateJson returns an empty string when there is neither text nor an image;
                // that value is passed on as it is.
                val data = generateJson()
                Log.d("ProgramEditIntro", "generateJson: $data")
                ProxyFactory.getInstance().getUINotifyProxy().notifyEditFinished(identity, Pair(data, identity))
                finish()
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed here so the default finish does not skip the discard
        // confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackEvent()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * With no change the screen closes at once; otherwise a dialog asks first, and only its
     * positive button finishes.
     */
    private fun handleBackEvent() {
        if (!hasChange) {
            finish()
        } else {
            DialogUtils.showCommonAlertDialog(this,
                    getString(R.string.cc_content_program_editor_intro_give_up),
                    getString(R.string.cc_pubres_action_ok),
                    getString(R.string.cc_pubres_action_cancel),
                    object : CommonDialogCallback {
                        override fun doPositiveAction() {
                            finish()
                        }

                        override fun doNegativeAction() {
                        }
                    })
        }
    }

    /**
     * Does nothing once 20 images are present. Item 0 opens the multi-select gallery, item 1 opens
     * the camera, and item 2 matches no branch, so it only closes the dialog.
     */
    private fun clickAddImageAction() {
        if (mImageList.size >= IMAGE_MAX_COUNT) {
            return
        }
        val builder = BottomItemDialog.Builder()
        builder.setContext(this)
                .setTitle(getString(R.string.cc_content_program_editor_intro_alert_title))
                .setItems(arrayListOf(
                        getString(R.string.cc_content_program_editor_intro_alert_item_gallery),
                        getString(R.string.cc_content_program_editor_intro_alert_item_camera),
                        getString(R.string.cc_content_program_editor_intro_alert_item_cancel)
                ))
                .setLineHeight(8)
                .setOnItemClickListener(object : BottomItemDialog.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        when (position) {
                            0 -> {
                                val optionBuilder = ImagePickerOption.Builder()
                                optionBuilder.setMultiMode(true).setCrop(false).setShowCamera(false)
                                        .setSelectLimit(IMAGE_MAX_COUNT - mImageList.size)
                                ImagePicker.getInstance().openImagePicker(this@ProgramEditIntroActivity, optionBuilder.build(), photoResultCallBack(this@ProgramEditIntroActivity))
                            }
                            1 -> {
                                PhotoSelector.getInstance().doTakePhoto(this@ProgramEditIntroActivity, false, photoSelectCallback(this@ProgramEditIntroActivity))
                            }
                        }
                    }

                })

        builder.build().show()
    }

    /**
     * Builds one section that replaces every section from the input. A non-empty text adds a txt
     * content, and any images add one img content that lists a ref for each image by its index.
     * For example, text plus 2 images gives contents txt then img, with image refs for indexes 0
     * and 1.
     */
    private fun generateJson(): String {
        var haveValue = false
        var section = RichTextVo.Section()
        section.contentStruct = RichTextVo.ContentStruct()
        var contents = mutableListOf<RichTextVo.Content>()
        if (!TextUtils.isEmpty(mEditText.text.toString())) {
            haveValue = true
            val str = "[\"[!--TXT#0--]\"]"
            val text = RichTextVo.TxtContentStruct()
            text.ref = str
            text.text = mEditText.text.toString()
            section.contentStruct!!.txt = arrayOf(text)
            val content = RichTextVo.Content()
            content.type = "txt"
            content.ref = arrayOf(str)
            contents.add(content)
        }
        if (mImageList.isNotEmpty()) {
            haveValue = true
            val content = RichTextVo.Content()
            content.type = "img"
            var refList = mutableListOf<String>()
            mImageList.forEachIndexed { index, imgContentStruct ->
                imgContentStruct.ref = "[\"[!--IMG#$index--]"
                refList.add("[\"[!--IMG#$index--]")
            }
            content.ref = refList.toTypedArray()
            // Images whose upload succeeded carry the server path in src here, because the success
            // callback replaced it.
            section.contentStruct!!.img = mImageList.toTypedArray()
            contents.add(content)
        }

        if (haveValue) {
            section.contents = contents.toTypedArray()
            // contentId is taken from the "sourceId" extra; the analytics event reads a
            // differently cased key.
            mRichTextVo.contentId = intent.getStringExtra("sourceId")
            mRichTextVo.section = arrayOf(section)
            return JSONUtils.toJsonString(mRichTextVo)
        } else {
            return ""
        }

    }


    /**
     * 插入图片的回调
     */
    internal fun insertImageFile(imageList: List<RichTextVo.ImgContentStruct>?) {
        imageList?.let {
            hasChange = true
            mImageList.addAll(it)
            mAdapter.notifyDataSetChanged()
            // After reaching 3 images the adapter has 4 cells, so this scrolls to position 3.
            mRecyclerView.smoothScrollToPosition(mAdapter.itemCount - 1)
            updateBottomImageView()
            uploadImageFile(it)
        }
    }

    //上传任务集合
    private val mUploadQueue = HashMap<Int, UploadTask>()
    /**
     * Holds tasks whose upload failed. The action button reschedules them, and a later success or
     * a deletion removes them.
     */
    private val mUploadFailQueue = HashMap<Int, UploadTask>()

    /**
     * Each image's current src is uploaded, with the image's hashCode as the request id that both
     * callbacks use to find the image and the queue entries.
     */
    private fun uploadImageFile(imageList: List<RichTextVo.ImgContentStruct>) {
        for (imgContentStruct in imageList) {
            val url = imgContentStruct.src
            val id = imgContentStruct.hashCode()
            //创建上传任务
            val req = UploadRequest(url, IMAGE_UPLOAD_SERVER_URL, id)
            val task = UploadTask(req)
            //设置上传成功回调
            task.successCallback = successCallback@{ backRequest, serverPath ->
                //检测activity是否已关闭
                if (this@ProgramEditIntroActivity.isFinishing) {
                    LogUtils.e("uploadImageFile successCallback callback after activity finish")
                    return@successCallback
                }
                //替换服务器地址
                synchronized(mImageList) {
                    mImageList.firstOrNull { it.hashCode() == backRequest.id }?.src = serverPath
                }
                //删除任务
                this@ProgramEditIntroActivity.mUploadQueue.remove(backRequest.id)
                mUploadFailQueue.remove(backRequest.id)
            }
            //设置失败回调
            task.failCallback = failCallback@{ backRequest, error ->
                //检测activity是否已关闭
                if (this@ProgramEditIntroActivity.isFinishing) {
                    LogUtils.e("uploadImageFile failCallback callback after activity finish")
                    return@failCallback
                }

                //更新状态使能重试
                task.retry = false
                //加入失败队列
                mUploadFailQueue[backRequest.id] = task
                //删除任务
                this@ProgramEditIntroActivity.mUploadQueue.remove(backRequest.id)

                Tool.runOnMain(retryOnMainAction(this@ProgramEditIntroActivity))
            }
            //提交任务
            mUploadQueue[req.id] = task
            myUploadTaskScheduler.scheduleUpload(task)
        }
    }

    /**
     * Decodes the image at a reduced sample size, writes it as JPEG at quality 55 to a new temp
     * file, and returns the decoded width and height as strings with the temp path. A failed
     * decode or any exception gives "0" sizes and an empty path instead.
     */
    fun compressImage(context: Context, filePath: String,
                      minSideLength: Int, maxNumOfPixels: Int): RichTextVo.ImgContentStruct {
        try {
            val tmpFileName = ImageUtil.getTmpFilePath(context, ".jpg")
            val opts = BitmapFactory.Options()
            // The first decode pass only fills the bounds in opts without allocating pixels, so
            // computeSampleSize can choose inSampleSize from the real dimensions.
            opts.inJustDecodeBounds = true
            BitmapFactory.decodeFile(filePath, opts)
            opts.inSampleSize = ImageUtil.computeSampleSize(opts, minSideLength, maxNumOfPixels)
            // The flag must be cleared again, or the second decode would also return no bitmap.
            opts.inJustDecodeBounds = false
            var bitmap: Bitmap? = BitmapFactory.decodeFile(filePath, opts)
                    ?: return RichTextVo.ImgContentStruct("", "0", "0", "")

            val baos = ByteArrayOutputStream()
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 55, baos)
            val fos = FileOutputStream(tmpFileName)
            fos.write(baos.toByteArray())
            fos.flush()
            fos.close()
            var width = 0
            var height = 0
            try {
                width = bitmap!!.width
                height = bitmap.height
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return RichTextVo.ImgContentStruct("", width.toString(), height.toString(), tmpFileName)
        } catch (e: Exception) {
            e.printStackTrace()
            return RichTextVo.ImgContentStruct("", "0", "0", "")
        }
    }

    /**
     * Pending uploads are cancelled and the scheduler is shut down; callbacks that still arrive
     * are dropped by their isFinishing checks.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSoftKeyboardStateWatcher?.removeSoftKeyboardStateListener(softKeyboardStateListener)
        //取消所有上传任务并关闭调度器
        for (task in mUploadQueue.values) {
            task.cancel()
        }
        myUploadTaskScheduler.shutdownNow()
    }

    companion object {
        /**
         * Shared limit for the adapter's add cell, the add guard, the gallery pick limit and the
         * count label.
         */
        const val IMAGE_MAX_COUNT = 20
        const val IMAGE_UPLOAD_SERVER_URL = "https://ccfile.api.example/file/v1/upload_rich_text"

        /**
         * 启动页面
         *
         * @param activity 开启页面的Activity
         * @param bundle   传递数据的bundle
         */
        fun startActivity(activity: Activity, bundle: Bundle) {
            val intent = Intent(activity, ProgramEditIntroActivity::class.java)
            intent.putExtras(bundle)
            activity.startActivity(intent)
        }
    }
}
