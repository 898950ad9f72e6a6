/*
 * Shows one image from a list of images: the URL passed in arguments is loaded into an ImageView
 * through CCImageLoader's request manager with a Glide request listener. When the image at
 * position 0 finishes loading, the fragment tells a live SquareDetailActivity host that loading is
 * done. Tapping the image records a click event. It then opens a photo viewer with every image
 * address, starting at this fragment's position. newInstance writes the list, URL and position
 * into the arguments, and onActivityCreated reads them back under the same keys.
 */
package com.quavivik.ralnotor.square.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCCoreRouter
import com.quavivik.ralnotor.imageloader.CCImageLoader
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.Image
import com.quavivik.ralnotor.square.utils.DynamicBI

class ImageFragment : BaseFragment() {
    /**
     * Stays null if the "imageUrl" argument is missing. In that case onActivityCreated returns
     * before it starts any load or sets the click listener.
     */
    var imageUrl: String? = null
    var position: Int = 0
    /**
     * Filled from the "imageList" argument. On a tap it supplies the addresses passed to the photo
     * viewer.
     */
    var imageList : ArrayList<Image> = arrayListOf()

    /**
     * Looked up in the view returned by getLayoutView() the first time it is used, not when the
     * fragment is built.
     */
    val iv_src: ImageView by lazy {
        getLayoutView().findViewById(R.id.iv_src)
    }

    override fun getLayoutId(): Int {
        return R.layout.ralnotor_square_fragment_image
    }

    @SuppressLint("CheckResult")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // These keys must match the ones written in newInstance.
        arguments?.apply {
            imageUrl = getString("imageUrl")
            position = getInt("position")
            getParcelableArrayList<Image>("imageList")?.apply {
                imageList.addAll(this)
            }
        }
        // With no URL, the image stays empty and tapping it does nothing.
        if (imageUrl == null) {
            return
        }
        CCImageLoader.mIImageRequestManager?.getRequestManager(iv_src.context)
            ?.load(imageUrl)
            ?.listener(object : RequestListener<Drawable> {

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false leaves Glide to finish its own handling of the failure; no
                    // host is notified.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Only the fragment for the first page reports to the activity, so the
                    // activity is signalled when the first image is shown, not for later pages.
                    if (position == 0) {
                        // Once the fragment is detached, activity is null and the callback just
                        // returns.
                        val host = activity ?: return false
                        if (!host.isDestroyed) {
                            if (host is SquareDetailActivity) {
                                host.imageLoadFinished()
                            }
                        }
                    }
                    return false
                }

            })
            ?.into(iv_src)

        iv_src.setOnClickListener {
            // 埋点
            DynamicBI.getInstance(it.context as Activity).execClick("moment", "pic")
            // An empty list leaves nothing to show in the viewer, so the tap only records the
            // event.
            if (imageList.isEmpty()) return@setOnClickListener
            // Maps each Image to its image field, keeping the order. For example, if position is
            // 2, the viewer opens at list[2] within the full list.
            val list = imageList.map { it.image }
            BridgeServiceManager.getInstance().getService(CCCoreRouter::class.java)?.gotoPhotoViewActivity(
                context, list[position], ArrayList(list), false
            )
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(imageList : List<Image>, imageUrl: String, position: Int): ImageFragment {
            return ImageFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("imageUrl", imageUrl)
                    // The list is copied into an ArrayList because putParcelableArrayList only
                    // accepts that type.
                    val arrayList = ArrayList<Image>()
                    arrayList.addAll(imageList)
                    putParcelableArrayList("imageList",arrayList)
                    putInt("position", position)
                }
            }
        }
    }
}
