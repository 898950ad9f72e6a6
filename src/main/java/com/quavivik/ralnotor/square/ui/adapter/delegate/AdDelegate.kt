/*
 * Shows TYPE_RALNOTOR_AD feed items as an image carousel sized to one column. onCreateViewHolder
 * fixes the carousel's height and indicator colors. onBindViewHolder then installs the page
 * adapter and calls create only on a view's first bind. On later binds it reloads pages only when
 * the item's forceRefresh flag is set, and then clears that flag. Each page loads picUrl and
 * passes linkUrl to CCSchemeSDK on a tap.
 */
package com.quavivik.ralnotor.square.ui.adapter.delegate

import com.quavivik.ralnotor.square.ui.adapter.itemType
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.imageloader.displayNormalImage
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.Adv
import com.quavivik.ralnotor.square.remote.model.AdvItem
import com.quavivik.ralnotor.square.remote.model.TYPE_RALNOTOR_AD
import com.quavivik.ralnotor.square.ui.adapter.MutiTypeItem
import com.quavivik.ralnotor.square.utils.DisplayUtil
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class AdDelegate @JvmOverloads constructor(context: Context, viewPool: RecyclerView.RecycledViewPool? = null) :
    SquareNewBaseItemDelegate(context, viewPool) {
    /**
     * This is used as width divided by height, so the height comes out as 4/3 of the width.
     */
    val ratio_169 = 0.75

    /**
     * Takes the screen width minus 24dp, halves it, then subtracts 6dp. For example, on a 1080px
     * screen where dp2px gives 72 and 18, this is (1080 - 72) / 2 - 18 = 486.0.
     */
    val mWidth = (DisplayUtil.getDisplayWidthInPx(mContext) - DisplayUtil.dp2px(24f)) / 2.0 - DisplayUtil.dp2px(6f)
    /**
     * Holds -1 until the first view is created, and is recomputed on every onCreateViewHolder
     * call.
     */
    var mHeight = -1

    override fun isForViewType(item: MutiTypeItem, position: Int): Boolean =
        TYPE_RALNOTOR_AD == item.itemType

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(mContext).inflate(R.layout.ralnotor_item_ad, parent, false)
        val holder = AdHolder(itemView)
        // Continuing the example, 486.0 / 0.75 gives a height of 648px.
        mHeight = (mWidth/ratio_169).toInt()
        (holder.getView(R.id.bv_ad) as BannerViewPager<Adv>).apply {
            layoutParams.height = mHeight
            setIndicatorStyle(4)
                .setIndicatorSliderColor(
                    ResourcesCompat.getColor(
                        this@AdDelegate.resources,
                        R.color.color_99FFFFFF,
                        null
                    ), ResourcesCompat.getColor(this@AdDelegate.resources, R.color.white, null)
                )
        }

        return holder
    }

    override fun onBindViewHolder(
        item: MutiTypeItem,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        // isForViewType checks only itemType, so any item of TYPE_RALNOTOR_AD must be an AdvItem,
        // or this cast throws.
        holder as AdHolder
        item as AdvItem
        (holder.getView(R.id.bv_ad) as BannerViewPager<Adv>).apply {
            // The adapter is null only on a newly created view, so setup and create run once per
            // view; recycled views keep their adapter.
            if (adapter == null) {
                setAdapter(object : BaseBannerAdapter<Adv>() {
                    override fun bindData(
                        holder: BaseViewHolder<Adv>,
                        data: Adv,
                        position: Int,
                        pageSize: Int
                    ) {
                        // The page view is inflated from ralnotor_list_item_image, so that layout
                        // must contain iv_item_pic.
                        holder.findViewById<ImageView>(R.id.iv_item_pic).let { iv ->
                            iv.displayNormalImage(data.picUrl)
                            iv.setOnClickListener {
                                CCSchemeSDK.getInstance().processLink(iv.context,data.linkUrl)
                            }
                        }
                    }


                    override fun getLayoutId(viewType: Int): Int {
                        return R.layout.ralnotor_list_item_image
                    }
                })

                create(item.adList)
            } else {
                // A reused view keeps its current pages unless the item asks for a refresh.
                // Clearing the flag stops later binds of the same item from reloading.
                if(item.forceRefresh){
                    refreshData(item.adList)
                    item.forceRefresh = false
                }
            }
        }
    }
}
