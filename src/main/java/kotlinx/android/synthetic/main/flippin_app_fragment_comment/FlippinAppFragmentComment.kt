// The views of layout flippin_app_fragment_comment as properties of a Fragment, as Kotlin Android
// Extensions (which can't run with Kotlin 2) made them for `import kotlinx.android.synthetic.main.flippin_app_fragment_comment.*`.
package kotlinx.android.synthetic.main.flippin_app_fragment_comment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.square.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

val Fragment.comment_title: LinearLayout get() = requireView().findViewById(R.id.comment_title)
val Fragment.tv_comment_count: TextView get() = requireView().findViewById(R.id.tv_comment_count)
val Fragment.iv_close: ImageView get() = requireView().findViewById(R.id.iv_close)
val Fragment.refresh: SmartRefreshLayout get() = requireView().findViewById(R.id.refresh)
val Fragment.rv_comment: RecyclerView get() = requireView().findViewById(R.id.rv_comment)
val Fragment.ll_empty_comment: LinearLayout get() = requireView().findViewById(R.id.ll_empty_comment)
val Fragment.fl_comment_bottom: View get() = requireView().findViewById(R.id.fl_comment_bottom)
val Fragment.tv_comment: TextView get() = requireView().findViewById(R.id.tv_comment)
