package com.quavivik.ralnotor.square.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.quavivik.ralnotor.imageloader.displayImage
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.ui.adapter.VideoCoverThumbnailAdapter
import com.quavivik.ralnotor.square.utils.selector.PictureManager
import com.quavivik.ralnotor.uikit.AbstractActivity
import java.io.File
import java.io.FileOutputStream

/**
 * 视频选封面界面: a row of frames taken evenly over the video, led by an album entry that picks a
 * picture instead. The chosen frame or picture shows large; "完成" returns its file path under
 * [RESULT_COVER_PATH] to the publish page (request code [REQUEST_CODE_SELECT_VIDEO_COVER]).
 */
class VideoCoverSelectActivity : AbstractActivity() {

    /** type 0: the album entry; type 1: a frame of the video, saved at [thumbnailPath]. */
    data class ThumbnailItem(val type: Int, val thumbnailPath: String? = null)

    companion object {
        const val EXTRA_VIDEO_PATH = "extra_video_path"
        const val EXTRA_CURRENT_COVER_PATH = "extra_current_cover_path"
        const val RESULT_COVER_PATH = "result_cover_path"
        const val REQUEST_CODE_SELECT_VIDEO_COVER = 1005
        private const val FRAME_COUNT = 10

        fun start(activity: Activity, videoPath: String, currentCoverPath: String? = null) {
            val intent = Intent(activity, VideoCoverSelectActivity::class.java)
            intent.putExtra(EXTRA_VIDEO_PATH, videoPath)
            intent.putExtra(EXTRA_CURRENT_COVER_PATH, currentCoverPath)
            activity.startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO_COVER)
        }
    }

    private val items = arrayListOf(ThumbnailItem(0))
    private lateinit var adapter: VideoCoverThumbnailAdapter
    private lateinit var ivPreview: ImageView
    private var selectedCoverPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ralnotor_app_activity_video_cover_select)
        ivPreview = findViewById(R.id.iv_preview)
        findViewById<TextView>(R.id.tv_title).text = "选封面"
        findViewById<TextView>(R.id.tv_complete).text = "完成"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_complete).setOnClickListener {
            // Without a frame or picture chosen there is nothing to return.
            val path = selectedCoverPath ?: return@setOnClickListener
            setResult(RESULT_OK, Intent().putExtra(RESULT_COVER_PATH, path))
            finish()
        }
        adapter = VideoCoverThumbnailAdapter(items) { position, item ->
            if (item.type == 0) {
                pickFromAlbum()
            } else {
                adapter.setSelectedPosition(position)
                select(item.thumbnailPath)
            }
        }
        findViewById<RecyclerView>(R.id.rv_thumbnails).apply {
            layoutManager = LinearLayoutManager(this@VideoCoverSelectActivity, RecyclerView.HORIZONTAL, false)
            adapter = this@VideoCoverSelectActivity.adapter
        }
        // The current cover shows first; with none, the first frame is chosen once it is taken.
        select(intent.getStringExtra(EXTRA_CURRENT_COVER_PATH)?.takeIf { File(it).exists() })
        intent.getStringExtra(EXTRA_VIDEO_PATH)?.let { takeFrames(it) }
    }

    private fun select(path: String?) {
        selectedCoverPath = path
        if (path != null) ivPreview.displayImage(path)
    }

    /** Saves [FRAME_COUNT] frames, evenly spaced over the video, under the cache on a worker thread. */
    private fun takeFrames(videoPath: String) {
        val dir = File(cacheDir, "video_cover").apply { mkdirs() }
        Thread {
            val frames = ArrayList<ThumbnailItem>()
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(videoPath)
                val durationUs = (retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?.toLongOrNull() ?: 0L) * 1000
                for (i in 0 until FRAME_COUNT) {
                    val bitmap = retriever.getFrameAtTime(durationUs * i / FRAME_COUNT,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC) ?: continue
                    val file = File(dir, "frame_${System.currentTimeMillis()}_$i.jpg")
                    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                    frames.add(ThumbnailItem(1, file.absolutePath))
                }
            } catch (e: Exception) {
                // An unreadable video leaves only the album entry.
            } finally {
                retriever.release()
            }
            runOnUiThread {
                if (isFinishing) return@runOnUiThread
                items.addAll(frames)
                adapter.notifyDataSetChanged()
                if (selectedCoverPath == null && frames.isNotEmpty()) {
                    adapter.setSelectedPosition(1)
                    select(frames[0].thumbnailPath)
                }
            }
        }.start()
    }

    /** The album entry: the square's cover picker, one picture, as on the picture post's cover page. */
    private fun pickFromAlbum() {
        PictureManager.selectCoverImage(this, object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>) {
                val media = result.firstOrNull() ?: return
                adapter.setSelectedPosition(-1)
                select(media.realPath?.takeIf { it.isNotEmpty() } ?: media.path)
            }

            override fun onCancel() {}
        })
    }
}
