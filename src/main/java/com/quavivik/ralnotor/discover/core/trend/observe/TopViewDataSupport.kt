/*
 * Keeps shared state for a top area: a map from position key to an image URL and an optional
 * color, the current page index, a banner size, and scroll listeners held through weak references.
 * Storing a color and changing the page index both look up the color for the current page and,
 * when one exists, push it to the color subject. Because it is a BehaviorSubject, a new subscriber
 * first receives the last color pushed.
 */
package com.quavivik.ralnotor.discover.core.trend.observe

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.subjects.BehaviorSubject
import java.lang.ref.WeakReference

object TopViewDataSupport {
    val topImageUrlChangeBehaviorSubject: BehaviorSubject<String> by lazy {
        BehaviorSubject.create<String>()
    }

    val topBackgroundColorChangeBehaviorSubject: BehaviorSubject<Int> by lazy {
        BehaviorSubject.create<Int>()
    }

    /**
     * Keys are position strings; calling updateColor again for the same key replaces that entry.
     */
    private val topBackgroundColorMap = hashMapOf<String, Pair<String, Int?>>()

    fun updateColor(position: String, imageUrl: String, color: Int?) {
        topBackgroundColorMap[position] = Pair(imageUrl, color)
        // This emits the current page's color, not the one just stored, so updating another
        // position re-emits the current page's color again.
        getColor(currentPageIndex.toString())?.let {
            topBackgroundColorChangeBehaviorSubject?.onNext(it)
        }
    }

    fun getColor(position: String): Int? {
        return topBackgroundColorMap[position]?.second
    }

    fun getColorData(position: String): Pair<String, Int?>? {
        return topBackgroundColorMap[position]
    }

    /**
     * The setter emits only when that index has a stored color; otherwise subscribers keep the
     * previous value.
     */
    var currentPageIndex: Int = 0
        set(value) {
            field = value
            getColor(value.toString())?.let {
                topBackgroundColorChangeBehaviorSubject?.onNext(it)
            }
        }

    var bannerSize: Int = 0

    val mListeners: MutableList<WeakReference<RecyclerView.OnScrollListener>> = arrayListOf()

    fun addListener(listener: RecyclerView.OnScrollListener) {
        mListeners.add(WeakReference(listener))
    }

    /**
     * Compares each reference's target with ==, removes only the first match, and leaves entries
     * whose target has been collected.
     */
    fun removeListener(listener: RecyclerView.OnScrollListener) {
        val iterator = mListeners.listIterator()
        while (iterator.hasNext()) {
            if (iterator.next().get() == listener) {
                iterator.remove()
                break
            }
        }
    }

    fun getLinearGradientColorFrom(startColor: Int, endColor: Int, radio: Float): Int {
        val a1 = Color.alpha(startColor)
        val r1 = Color.red(startColor)
        val b1 = Color.blue(startColor)
        val g1 = Color.green(startColor)

        val a2 = Color.alpha(endColor)
        val r2 = Color.red(endColor)
        val b2 = Color.blue(endColor)
        val g2 = Color.green(endColor)

        // Each channel moves linearly from start to end by radio, and adding 0.5 before toInt
        // rounds the result. Example: alpha 0 to 255 at 0.5 gives 0 + 128.0, which is 128.
        val a = a1 + ((a2 - a1) * radio + 0.5)
        val r = r1 + ((r2 - r1) * radio + 0.5)
        val g = g1 + ((g2 - g1) * radio + 0.5)
        val b = b1 + ((b2 - b1) * radio + 0.5)

        return Color.argb(a.toInt(), r.toInt(), g.toInt(), b.toInt())
    }
}
