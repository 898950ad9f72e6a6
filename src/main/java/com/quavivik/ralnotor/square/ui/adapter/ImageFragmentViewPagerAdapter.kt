package com.quavivik.ralnotor.square.ui.adapter

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.quavivik.ralnotor.square.remote.model.Image
import com.quavivik.ralnotor.square.ui.ImageFragment

// 帖子图片预览界面ViewPager适配器
// ViewPager adapter for post image preview screen
class ImageFragmentViewPagerAdapter(
    fragmentActivity: FragmentActivity,
    val imageList: List<Image>
) : FragmentStateAdapter(fragmentActivity) {

    /**
     * This method should return the number of [Fragment] objects
     * you wish to display.
     *
     * Keep in mind that changing this value later
     * will cause a full reset of the [ViewPager2] instance along with it's content.
     */

    override fun getItemCount(): Int {
        // The page count follows imageList. The list is held by reference, so changes to it need a
        // matching adapter notification.
        return imageList.size
    }

    /**
     * This method should return the [Fragment] to be displayed at [position].
     *
     * @param position Position to create a new [Fragment] for
     * @return The new [Fragment] to be displayed.
     */
    override fun createFragment(position: Int): ImageFragment {
        // Each page receives the full list plus its own URL and index. A null image URL is passed
        // as an empty string.
        return ImageFragment.newInstance(
            imageList, imageList[position].image?:"", position
        )
    }
}
