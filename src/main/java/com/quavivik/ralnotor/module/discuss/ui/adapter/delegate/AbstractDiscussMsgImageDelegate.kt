/*
 * Sizes and loads the thumbnail images in the discussion message list. The constructor reads the
 * screen width to set a maximum image side of width / 2.8 and a 40dp minimum, and it builds one
 * set of display options for sent messages and one for received messages. loadImage tags the view
 * with the URL it requested, so the async callbacks can drop results that arrive after a recycled
 * view has been given another URL. When a load completes it records the status on the view and
 * fills in missing picture dimensions from the bitmap. setImageSize uses those dimensions through
 * getDisplayPoint to fit the view between the minimum and maximum sizes.
 */
package com.quavivik.ralnotor.module.discuss.ui.adapter.delegate

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import com.quavivik.ralnotor.business.message.constant.Constant
import com.quavivik.ralnotor.business.message.vo.PictureVo
import com.quavivik.ralnotor.business.utils.ChatUtils
import com.quavivik.ralnotor.core.imageloader.HJImageLoader
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.model.business.MessageVo
import com.quavivik.ralnotor.module.discuss.util.DiscussMsgUtils
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.ralnotor.widget.adapterdelegate.AdapterDelegate
import com.quavivik.common.util.DisplayUtils
import com.quavivik.common.util.JSONUtils
import com.quavivik.common.util.LogUtils
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

abstract class AbstractDiscussMsgImageDelegate(protected val mContext: Context) : AdapterDelegate<MessageVo>() {
    protected val TAG = "DiscussMsgListAdapter"
    /**
     * Status codes that the loader callbacks store in the view's live_id_load_pic_status tag.
     */
    protected val LOAD_PIC_SUCCESS = 0
    protected val LOAD_PIC_FAIL = 1
    protected val LOAD_PIC_LOADING = 2
    protected var mShowName: Boolean = true
    /**
     * Query suffix added to image URLs. If it is empty, getImageThumbnailUrl builds it on first
     * use.
     */
    var mImageThumbnailFix: String = ""
    var mMaxImageSize: Int = 0
    var mMinImageSize: Int = 0
    private val imageLoadOptions: DisplayImageOptions
    private val imageLoadOptionsSend: DisplayImageOptions
    private val smallCorner = DisplayUtils.dp2px(12.0f)
    private val bigCorner = DisplayUtils.dp2px(20.0f)

    init {
        val point = Point()
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        wm.defaultDisplay.getSize(point)

        // On a screen 1080px wide, the maximum side is 1080 / 2.8 = 385.7, truncated to 385px.
        this.mMaxImageSize = (point.x / 2.8).toInt()
        this.mMinImageSize = DensityUtil.dip2px(mContext, 40f)
        this.imageLoadOptions = HJImageLoader.getInstance_v1().getDisplayImageOptions(
                R.drawable.live_image_show_retry, R.drawable.live_image_show_loading, R.drawable.live_image_show_retry)
        this.imageLoadOptionsSend = HJImageLoader.getInstance_v1().getDisplayImageOptions(
                R.drawable.live_image_loading_fail_white, R.drawable.live_image_loading_white, R.drawable.live_image_loading_fail_white)
    }


    fun updateShowUserName(showUserName: Boolean) {
        mShowName = showUserName
    }

    open fun loadImage(messageVo: MessageVo?, imageView: ImageView, isSend: Boolean) {
        // Gets the upload URL, then appends the thumbnail suffix. A null message gives an empty
        // URL, so the result is the suffix alone.
        this.loadImage(messageVo, getImageThumbnailUrl(getPictureUploadUrl(messageVo)), imageView, isSend)
    }

    open fun loadImage(messageVo: MessageVo?, imageUrlTmp: String?, imageView: ImageView, isSend: Boolean) {
        var imageUrl = imageUrlTmp
        if (imageUrl == null) {
            imageUrl = ""
        }

        // Records the URL this view wants now, so the callbacks below can tell a stale result from
        // a current one.
        imageView.setTag(R.id.live_id_image_url, imageUrl)

        HJImageLoader.getInstance_v1().displayImage(imageUrl, imageView, if (isSend) this.imageLoadOptionsSend else this.imageLoadOptions, object : ImageLoadingListener {
            override fun onLoadingStarted(imageUri: String, view: View) {
                DiscussMsgUtils.setLoadStatusViewColor(imageView, false)
            }

            override fun onLoadingFailed(imageUri: String, view: View, failReason: FailReason) {
                view.setTag(R.id.live_id_load_pic_status, LOAD_PIC_FAIL)
                DiscussMsgUtils.setLoadStatusViewColor(imageView, false)
            }

            override fun onLoadingComplete(imageUri: String, view: View, loadedImage: Bitmap) {
                messageVo?.let {
                    // The parsed PictureVo is cached in contentObject, so later binds skip the
                    // JSON parse.
                    if (it.contentType == Constant.CONTENT_TYPE_IMAGEURL || it.contentType == Constant.CONTENT_TYPE_IMAGE) {
                        val vo: PictureVo? = if (it.contentObject != null) {
                            it.contentObject as PictureVo?
                        } else {
                            val pictureVo = JSONUtils.fromJsonString(it.content, PictureVo::class.java)
                            it.contentObject = pictureVo
                            pictureVo
                        }
                        if (vo != null) {
                            // Width and height are taken from the bitmap only when neither is
                            // positive, so a later setImageSize call can fix the view size instead
                            // of using wrap_content.
                            if (vo.width <= 0 && vo.height <= 0) {
                                vo.width = loadedImage.width
                                vo.height = loadedImage.height
                            }
                        }
                    }
                }



                // The bitmap is shown only if the view still asks for this URL. Otherwise a
                // recycled row would show another message's picture.
                if (imageUri == view.getTag(R.id.live_id_image_url)) {
                    imageView.setImageBitmap(loadedImage)
                } else {
                    LogUtils.d(TAG, "imageUrl changed >> current_url: " + imageUri + "; real_url: " + view.getTag(R.id.live_id_image_url))
                }

                imageView.setTag(R.id.live_id_load_pic_status, LOAD_PIC_SUCCESS)
                DiscussMsgUtils.setLoadStatusViewColor(imageView, true)
            }

            override fun onLoadingCancelled(imageUri: String, view: View) {
                if (imageUri == view.getTag(R.id.live_id_image_url)) {
                    // Starts the load again for the same URL when the view still expects it. A
                    // view rebound to a new URL already has its own load running.
                    loadImage(messageVo, imageUri, view as ImageView, isSend)
                } else {
                    LogUtils.d(TAG, "onLoadingCancelled imageUrl changed >> current_url: " + imageUri + "; real_url: " + view.getTag(R.id.live_id_image_url))
                }
            }
        })
    }

    /**
     * 获取缩略图地址
     */
    protected fun getImageThumbnailUrl(imageUrl: String): String {
        var curImageUrl = imageUrl

        if (TextUtils.isEmpty(mImageThumbnailFix)) {
            // The width is 150dp in pixels, so at a density of 3.0 the suffix reads
            // "?imageMogr2/thumbnail/450x/format/jpg/quality/50".
            mImageThumbnailFix = String.format("?imageMogr2/thumbnail/%sx/format/jpg/quality/50", DisplayUtils.dp2px(150.0f))
        }

        curImageUrl += mImageThumbnailFix
        return curImageUrl
    }

    protected fun getPictureUploadUrl(vo: MessageVo?): String {
        if (vo == null) {
            return ""
        }

        var tmp: String? = null
        // A picture resource's uploadUrl is used first. The raw message content is used only when
        // there is no picture resource, and a null value in either case gives "".
        val pic = ChatUtils.getPictureResource(vo)
        if (pic != null) {
            tmp = pic.uploadUrl
            if (tmp == null) {
                return ""
            }
        } else {
            tmp = vo.content
            if (tmp == null) {
                return ""
            }
        }

        return tmp
    }

    protected fun setImageSize(image: ImageView, pictureVo: PictureVo?) {
        var targetW = 0
        var targetH = 0

        // The logic dimensions are used whenever logicWidth is positive. Otherwise the raw width
        // and height are used, which may have been filled in by onLoadingComplete.
        if (pictureVo == null) {
            targetW = 0
            targetH = 0
        } else if (pictureVo.logicWidth > 0) {
            targetW = pictureVo.logicWidth
            targetH = pictureVo.logicHeight
        } else {
            targetW = pictureVo.width
            targetH = pictureVo.height
        }

        // A fixed size is set only when both sides are positive. Otherwise the view wraps its
        // content, limited by the maximum and minimum sizes, and adjustViewBounds keeps the aspect
        // ratio.
        if (targetW > 0 && targetH > 0) {
            val point = getDisplayPoint(targetW, targetH)

            image.adjustViewBounds = false
            image.layoutParams.width = point.x
            image.layoutParams.height = point.y
        } else {
            image.adjustViewBounds = true
            image.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            image.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            image.maxHeight = this.mMaxImageSize
            image.maxWidth = this.mMaxImageSize
            image.minimumHeight = this.mMinImageSize
            image.minimumWidth = this.mMinImageSize
        }
    }

    /**
     * 原图宽高，根据规则计算出修改后的宽高
     */
    private fun getDisplayPoint(originalWidth: Int, originalHeight: Int): Point {
        val point = Point()
        val originalMaxSize = Math.max(originalWidth, originalHeight)

        // With a maximum of 385 and a minimum of 120, a 1000x500 picture is scaled down to 385x192
        // (385 × 500 / 1000). A square larger than the maximum goes to the second branch and
        // becomes 385x385.
        if (this.mMaxImageSize < originalMaxSize) {
            //大图>> 按比例缩小
            if (originalWidth > originalHeight) {
                point.x = this.mMaxImageSize
                point.y = this.mMaxImageSize * originalHeight / originalWidth
            } else {
                point.x = this.mMaxImageSize * originalWidth / originalHeight
                point.y = this.mMaxImageSize
            }
        } else if (this.mMinImageSize > originalMaxSize) {
            //小图>> 按比例放大
            if (originalWidth < originalHeight) {
                point.x = this.mMinImageSize
                point.y = this.mMinImageSize * originalHeight / originalWidth
            } else {
                point.x = this.mMinImageSize * originalWidth / originalHeight
                point.y = this.mMinImageSize
            }
        } else {
            //正常图片
            point.x = originalWidth
            point.y = originalHeight
        }

        // Each side is raised to the minimum on its own. For example, 2000x100 scales to 385x19,
        // and then its height is raised to 120.
        if (point.x < this.mMinImageSize) {
            point.x = this.mMinImageSize
        }

        if (point.y < this.mMinImageSize) {
            point.y = this.mMinImageSize
        }
        return point
    }

}
