/*
 * Shows up to six square images from a JSON array of strings and reports taps on them. init
 * collects the six inflated ImageViews into mImageViewList in fixed order. showImages binds the
 * non-empty strings to those views by index and reveals mImgSecondLayout past three images. Taps
 * go to imageClickListener, while empty input or any exception hides the whole view.
 */
package com.quavivik.ralnotor.discover.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.quavivik.ralnotor.discover.R
import com.quavivik.imagerequest.utils.ScreenUtils
import com.quavivik.ralnotor.imageloader.displayRoundImage
import org.json.JSONArray

/**
 * desc   : 图片布局控件
 */
class ImageLayout @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyle: Int = 0): LinearLayout(context, attr, defStyle)  {

    fun getImageClickListener(): ((Int,List<String>) -> Unit)? {
        return imageClickListener
    }

    fun setImageClickListener(imageClickListener:((Int,List<String>) -> Unit)?) {
        this.imageClickListener = imageClickListener
    }

    /**
     * Receives the tapped position and the full filtered list, which may hold more than six
     * entries.
     */
    private var imageClickListener:((Int,List<String>) -> Unit)? = null


    private val MAX_COUNT = 6
    /**
     * Image side: screen width minus 16dp per side and three 7dp gaps, divided by 3, computed on
     * first use; e.g. 1080px with dp2px giving 48 and 21 yields (1080 - 96 - 63) / 3 = 307px.
     */
    private val SIZE_MULTIPLE by lazy {
        ((ScreenUtils.getScreenSize(context).x - ScreenUtils.dp2px(
            context, 16F
        ) * 2 - ScreenUtils.dp2px(
            context, 7F
        ) * 3) * 1f / 3).toInt()
    }

    private val mImageViewList: MutableList<ImageView> = arrayListOf()
    private val imgFirst : ImageView
    private val imgSecond : ImageView
    private val imgThree : ImageView
    private val imgFour : ImageView
    private val imgFive : ImageView
    private val imgSix : ImageView
    private val mImgSecondLayout : LinearLayout

    init {
        orientation = HORIZONTAL
        View.inflate(context, R.layout.discover_view_image_layout,this)
        imgFirst = findViewById(R.id.img_first)
        imgSecond= findViewById(R.id.img_second)
        imgThree= findViewById(R.id.img_three)
        imgFour= findViewById(R.id.img_four)
        imgFive= findViewById(R.id.img_five)
        imgSix= findViewById(R.id.img_six)
        mImgSecondLayout = findViewById(R.id.img_second_layout)
        // List position i is the view that shows images[i].
        mImageViewList.add(imgFirst)
        mImageViewList.add(imgSecond)
        mImageViewList.add(imgThree)
        mImageViewList.add(imgFour)
        mImageViewList.add(imgFive)
        mImageViewList.add(imgSix)
    }

    fun showImages(jsonArray: JSONArray?) {
        try {
            if (jsonArray == null || jsonArray.length() == 0) {
                visibility = GONE
                return
            }

            val images = arrayListOf<String>()
            for (index in 0 until jsonArray.length()){
                val content =  jsonArray.get(index)
                // Non-string and empty entries are dropped, so click indexes refer to the filtered
                // list.
                if (content != null && content is String && content.isNotEmpty()){
                    images.add(content)
                }
            }

            if (images.isEmpty()){
                visibility = GONE
                return
            }

            // Hiding all six first clears views left visible by an earlier, longer call.
            for (imageView in mImageViewList) {
                imageView.visibility = GONE
            }

            val count = MAX_COUNT.coerceAtMost(images.size)
            for (index in 0 until count){
                // If a view's params are not LinearLayout params, its size is left unchanged.
                val params = mImageViewList[index].layoutParams as? LayoutParams
                params?.width = SIZE_MULTIPLE
                params?.height = SIZE_MULTIPLE
                mImageViewList[index].displayRoundImage(images[index])
                mImageViewList[index].setOnClickListener {
                    imageClickListener?.invoke(index,images)
                }
                mImageViewList[index].visibility = VISIBLE
            }

            // E.g. four images show the second row, while three hide it.
            mImgSecondLayout.visibility = if (images.size > 3) VISIBLE else GONE
            visibility = VISIBLE
        } catch (e : Exception) {
            visibility = GONE
            e.printStackTrace()
        }
    }
}
