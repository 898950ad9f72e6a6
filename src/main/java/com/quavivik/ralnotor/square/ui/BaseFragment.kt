/*
 * Inflates the subclass's layout into layoutView and runs firstLoadData once, the first time the
 * fragment reaches RESUMED after its activity is created. repeatOnResume launches a coroutine that
 * runs its block every time the lifecycle enters RESUMED and cancels it when the lifecycle drops
 * below that state. On later resumes the block still runs but skips loading, because the flag has
 * been cleared.
 */
package com.quavivik.ralnotor.square.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.quavivik.ralnotor.uikit.AbstractFragment
import kotlinx.coroutines.launch

abstract class BaseFragment : AbstractFragment() {
    /**
     * Because the field is public, setting it back to true makes the next resume call
     * firstLoadData again.
     */
    @Volatile
    var firstLoadData: Boolean = true

    // Subclasses read the page's view as layoutView or getLayoutView(); the property's own getter
    // takes another JVM name so that the function can have this one.
    @get:JvmName("layoutViewProperty")
    protected lateinit var layoutView : View

    fun getLayoutView(): View = layoutView

    abstract fun getLayoutId():Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing false for attachToRoot uses the container only for layout parameters and leaves
        // attaching to the fragment manager.
        layoutView = inflater.inflate(getLayoutId(), container, false)
        return layoutView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        repeatOnResume {
            if (firstLoadData){
                firstLoadData = false
                firstLoadData()
            }
        }
    }

    protected open fun firstLoadData(){

    }

    fun repeatOnResume(block:suspend () -> Unit){
        // Once the view exists, the view lifecycle is used so the loop stops when the view is
        // destroyed; before that, the fragment's own lifecycle is used.
        val owner = if (view != null) viewLifecycleOwner else this
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.RESUMED){
                block.invoke()
            }
        }
    }
}
