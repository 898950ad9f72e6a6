/*
 * Hosts a fragment whose class is loaded by name at runtime, inside a FrameLayout that this
 * fragment creates, so no compile-time reference to that class is needed. Because the container id
 * is restored from saved state, onViewCreated can find a restored child and skip adding a second
 * one. The child is added under the tag discover_content. onResume and setUserVisibleHint look it
 * up by that tag to log its state and pass visibility down. The private helpers walk the view
 * hierarchy looking for edit boxes, icons and lists.
 */
package com.quavivik.ralnotor.square.ui

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * 使用容器方式包裹真实的NativeDiscoverFragment
 */
class DiscoverProxyFragment : Fragment() {
    
    /**
     * Generated once and kept in saved state; the child fragment is placed in, and found by, this container id.
     */
    private var containerId: Int = View.generateViewId()
    /**
     * Cached after the first successful Class.forName, so later view recreations skip the lookup.
     * It stays null if the class is missing.
     */
    private var nativeDiscoverFragmentClass: Class<*>? = null
    /**
     * Read only in onResume; while it is false, hideTopBarSafely is called on every resume.
     */
    private var injected = false

    companion object {
        @JvmStatic
        fun newInstance(): DiscoverProxyFragment = DiscoverProxyFragment()

        private const val KEY_CONTAINER_ID = "discover_proxy_container_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The saved id replaces the newly generated one before super.onCreate restores the child
        // fragments. This way the container gets the same id that the restored child was saved
        // under.
        savedInstanceState?.let { containerId = it.getInt(KEY_CONTAINER_ID, containerId) }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 创建一个容器FrameLayout，用于承载真实的NativeDiscoverFragment
        val containerLayout = FrameLayout(requireContext())
        containerLayout.id = containerId
        containerLayout.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        
        return containerLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // After a restore, the child manager has already placed the saved child in this container,
        // so the early return below prevents a second instance from stacking on top of it.
        android.util.Log.d("DiscoverProxyFragment", "onViewCreated: 开始加载NativeDiscoverFragment")
        
        // 检查Fragment是否已经存在
        if (childFragmentManager.findFragmentById(containerId) != null) {
            android.util.Log.d("DiscoverProxyFragment", "onViewCreated: Fragment已存在，跳过")
            return
        }
        
        // 使用反射加载NativeDiscoverFragment
        if (nativeDiscoverFragmentClass == null) {
            try {
                // The fully qualified name is resolved at runtime. A ClassNotFoundException is
                // logged and leaves the container empty.
                nativeDiscoverFragmentClass = Class.forName("com.quavivik.ralnotor.module.discover.ui.NativeDiscoverFragment")
                android.util.Log.d("DiscoverProxyFragment", "onViewCreated: 成功加载NativeDiscoverFragment类")
            } catch (e: ClassNotFoundException) {
                android.util.Log.e("DiscoverProxyFragment", "NativeDiscoverFragment not found", e)
                return
            }
        }
        
        try {
            val cls = nativeDiscoverFragmentClass ?: return
            val ctor = cls.getDeclaredConstructor()
            // Made accessible so that a non-public no-arg constructor also works. A class with no
            // no-arg constructor, or one that is not a Fragment, throws, and the outer Throwable
            // handler logs it.
            ctor.isAccessible = true
            val child = ctor.newInstance() as Fragment
            android.util.Log.d("DiscoverProxyFragment", "onViewCreated: 成功创建NativeDiscoverFragment实例")

            // 将真实的NativeDiscoverFragment添加到容器中，同步提交失败时改用异步提交
            try {
                // commitNow runs the transaction synchronously, so the child is attached when this
                // returns. It throws IllegalStateException if the manager is already executing
                // transactions, and that sends control to the asynchronous commit below.
                childFragmentManager.beginTransaction()
                    .replace(containerId, child, "discover_content")
                    .commitNowAllowingStateLoss()
                android.util.Log.d("DiscoverProxyFragment", "onViewCreated: 使用commitNowAllowingStateLoss()成功")
            } catch (e: Exception) {
                android.util.Log.w("DiscoverProxyFragment", "onViewCreated: commitNowAllowingStateLoss()失败，使用commit()", e)
                // Reuses the same child instance. commitAllowingStateLoss only schedules the
                // transaction, so the child is not yet added when this returns.
                childFragmentManager.beginTransaction()
                    .replace(containerId, child, "discover_content")
                    .commitAllowingStateLoss()
                // Runs on a later main-thread pass, by which time the scheduled transaction may
                // have executed; it only logs whether the tagged child is present.
                view.post {
                    if (childFragmentManager.findFragmentByTag("discover_content") != null) {
                        android.util.Log.d("DiscoverProxyFragment", "onViewCreated: Fragment已通过commit()添加")
                    }
                }
            }
            
            // 使用view.post确保在Fragment添加完成后执行
            view.post {
                // Fails on the asynchronous path if the transaction has not run yet. In that case
                // the child's hint is set only by a later setUserVisibleHint(true) on this
                // fragment.
                if (child.isAdded && child.view != null) {
                    android.util.Log.d("DiscoverProxyFragment", "onViewCreated: 子Fragment已添加且视图已创建")
                    // 确保子Fragment的可见性
                    if (userVisibleHint) {
                        child.setUserVisibleHint(true)
                        android.util.Log.d("DiscoverProxyFragment", "onViewCreated: 设置子Fragment可见")
                    }
                }
            }
            
            android.util.Log.d("DiscoverProxyFragment", "onViewCreated: Fragment已添加到容器")
            
        } catch (e: Throwable) {
            android.util.Log.e("DiscoverProxyFragment", "Failed to create NativeDiscoverFragment", e)
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        android.util.Log.d("DiscoverProxyFragment", "onResume: 检查子Fragment状态")
        // 检查子Fragment的状态
        val child = childFragmentManager.findFragmentByTag("discover_content")
        if (child != null) {
            android.util.Log.d("DiscoverProxyFragment", "onResume: 找到子Fragment，类型=${child.javaClass.simpleName}")
            if (!injected) {
                hideTopBarSafely(child)
            }
            
            if (child.isResumed) {
                android.util.Log.d("DiscoverProxyFragment", "onResume: 子Fragment已resumed")
            } else {
                android.util.Log.w("DiscoverProxyFragment", "onResume: 子Fragment未resumed，尝试手动触发")
            }
        } else {
            android.util.Log.w("DiscoverProxyFragment", "onResume: 未找到子Fragment")
        }
    }

    override fun onStart() {
        super.onStart()
        android.util.Log.d("DiscoverProxyFragment", "onStart")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        android.util.Log.d("DiscoverProxyFragment", "setUserVisibleHint: isVisibleToUser=$isVisibleToUser")
        
        // Only true is forwarded, and only once the child exists. A false hint, or one that
        // arrives before the child is added, reaches nothing.
        if (isVisibleToUser) {
            // 确保子Fragment也被正确设置为可见
            val child = childFragmentManager.findFragmentByTag("discover_content")
            if (child != null) {
                child.setUserVisibleHint(true)
                android.util.Log.d("DiscoverProxyFragment", "setUserVisibleHint: 设置子Fragment可见")
            }
        }
    }

    /**
     * 找到第一个编辑框
     */
    private fun findFirstEditText(root: View): View? {
        // Depth-first in child order. For example, an EditText deep inside the first child's
        // subtree wins over one sitting directly under a later child.
        if (root is android.widget.EditText) return root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                val v = findFirstEditText(root.getChildAt(i))
                if (v != null) return v
            }
        }
        return null
    }

    private fun findNearestParentWithoutRecyclerView(start: View): ViewGroup? {
        // Starts at the parent, so start itself is never tested.
        var current: ViewParent? = start.parent
        // Every ancestor also contains start's subtree, so once one ancestor contains a
        // RecyclerView, every higher one does too. Reaching a non-ViewGroup parent, such as the
        // view root, ends the loop with null.
        while (current is ViewGroup) {
            // 向上找到“未包含列表(RecyclerView)”的最近父容器，避免隐藏列表区
            if (!containsRecyclerView(current)) {
                // 仅当当前父容器直接包含顶部控件(编辑框/图标)，才认为这里就是目标父级。
                if (containsEditTextDirectly(current) || containsIconDirectly(current)) return current
                // 继续向上寻找直到根
            } else {
                // 如果父容器包含RecyclerView，说明再往上也不应该扫，直接停止
                return null
            }
            current = current.parent
        }
        return null
    }

    /**
     * Recurses through the whole subtree, unlike the two direct-children helpers below.
     */
    private fun containsRecyclerView(group: ViewGroup): Boolean {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            if (child is androidx.recyclerview.widget.RecyclerView) return true
            if (child is ViewGroup && containsRecyclerView(child)) return true
        }
        return false
    }

    private fun containsEditTextDirectly(group: ViewGroup): Boolean {
        // 仅检查直接子节点
        for (i in 0 until group.childCount) {
            if (group.getChildAt(i) is android.widget.EditText) return true
        }
        return false
    }

    private fun containsIconDirectly(group: ViewGroup): Boolean {
        for (i in 0 until group.childCount) {
            val child = group.getChildAt(i)
            // Direct children only, so an icon nested one level deeper does not count.
            if (child is android.widget.ImageView || child is android.widget.ImageButton) return true
        }
        return false
    }

    private fun hideTopBarSafely(child: Fragment) {
        // 隐藏逻辑已禁用
    }
    

}
