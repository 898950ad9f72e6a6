/*
 * Shows a local document inside the activity through a TbsReaderView, using the path and display
 * name passed to start. If either extra is empty, it shows a toast and closes. If the reader
 * cannot handle the type judged from the name, it opens the file through OpenFileUtil instead. The
 * more button offers that same outside open through a bottom dialog, and onDestroy stops the
 * reader and dismisses the dialog.
 */
package com.quavivik.ralnotor.core.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quavivik.ralnotor.FileTypeParse
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.R
import com.quavivik.ralnotor.core.uitls.FileStorageUtils
import com.quavivik.ralnotor.core.uitls.OpenFileUtil
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils
import com.quavivik.ralnotor.widget.BottomItemDialog
import com.tencent.smtt.sdk.TbsReaderView
import java.util.Arrays

/**
 * 文件预览
 */
internal class FileViewActivity: BaseActivity(), View.OnClickListener, TbsReaderView.ReaderCallback{


    /**
     * Extra keys written by start and read back in onCreate, which finishes the activity if either
     * value is missing or empty.
     */
    companion object {
        private const val KEY_FILE_PATH = "key_file_path"
        private const val KEY_FILE_NAME = "key_file_name"

        @JvmStatic
        fun start(context: Context, filePath: String,name:String){
            val intent = Intent(context, FileViewActivity::class.java)
            intent.putExtra(KEY_FILE_PATH,filePath)
            intent.putExtra(KEY_FILE_NAME,name)
            context.startActivity(intent)
        }
    }

    private lateinit var mIvBack:ImageView
    private lateinit var mTvTitle:TextView
    private lateinit var mContent:RelativeLayout
    private lateinit var mIvMore:ImageView

    /**
     * Assigned only in initView, which is skipped when the extras are missing; onDestroy checks
     * isInitialized for that case.
     */
    private lateinit var mTbsReaderView:TbsReaderView

    private var mFilePath = ""
    private var mFileName = ""

    /**
     * Rebuilt on each more click and kept so the item listener and onDestroy can dismiss it.
     */
    private var mDialog: BottomItemDialog? =null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_core_activity_file_view)
        mFilePath = intent.getStringExtra(KEY_FILE_PATH) ?: ""
        mFileName = intent.getStringExtra(KEY_FILE_NAME) ?: ""
        // An empty name fails too, since the name both titles the screen and decides the file
        // type.
        if (TextUtils.isEmpty(mFilePath) || TextUtils.isEmpty(mFileName)){
            ToastUtils.showShortToast(this,getString(R.string.errorCode_1))
            finish()
            return
        }
        initView()
        loadDocument()
    }

    private fun initView() {
        mIvBack = findViewById(R.id.core_view_image_back)
        mIvBack.setOnClickListener(this)
        mTvTitle = findViewById(R.id.core_view_tv_title)
        mTvTitle.text = mFileName
        // Caps the title at half the screen width, for example 540 px on a screen 1080 px wide.
        mTvTitle.maxWidth = ScreenUtils.getScreenSize(this).x / 2
        mContent = findViewById(R.id.core_view_content)
        mIvMore = findViewById(R.id.core_view_more)
        mIvMore.setOnClickListener(this)
        // The activity is passed as the reader callback, and onCallBackAction ignores every
        // action.
        mTbsReaderView = TbsReaderView(this,this)
        mContent.addView(mTbsReaderView, RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT))
    }

    private fun loadDocument() {
        // The type is taken from the display name rather than the path.
        val type = FileTypeParse.getFileType(mFileName)
        // preOpen reports whether the reader can open this type, and only then is openFile called.
        val open = mTbsReaderView.preOpen(type, false)
        if(open){
            var bunble = Bundle()
            bunble.putString("filePath",mFilePath)
            // The reader gets the file path plus a cache folder from FileStorageUtils for its
            // temporary files.
            bunble.putString("tempPath",FileStorageUtils.getGroupFileCachePath(applicationContext))
            mTbsReaderView.openFile(bunble)
        }else{
            ToastUtils.showShortToast(this,getString(R.string.cc_core_open_with_other))
            // The activity stays open behind whatever handles the file.
            OpenFileUtil.openFile(this,mFilePath,mFileName)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.core_view_image_back->{
                finish()
            }
            R.id.core_view_more -> {
                // Items are open-file then cancel, so position 0 opens the file outside the reader
                // and position 1 only dismisses.
                mDialog = BottomItemDialog.Builder()
                    .setContext(this)
                    .setItems(Arrays.asList(getString(
                        R.string.cc_core_file_open_file),getString(R.string.cc_core_cancel)
                    )).setLineHeight(8)
                    .setLineColor(resources.getColor(R.color.cc_core_dialog_fengexin_color))
                    .setOnItemClickListener { position ->
                        mDialog?.dismiss()
                        if(position ==0){
                            OpenFileUtil.openFile(this@FileViewActivity,mFilePath,mFileName)
                        }
                    }
                    .build()
                mDialog?.show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (this::mTbsReaderView.isInitialized){
            // Guarded because onCreate may finish before initView ever creates the reader.
            mTbsReaderView.onStop()
        }
        if (mDialog?.isShowing == true){
            mDialog?.dismiss()
        }
    }

    override fun onCallBackAction(action: Int?, data: Any?, extra: Any?) {

    }
}
