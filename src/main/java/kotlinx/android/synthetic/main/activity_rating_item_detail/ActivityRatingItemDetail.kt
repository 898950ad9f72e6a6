// The views of layout activity_rating_item_detail as properties of an Activity, as Kotlin Android
// Extensions (which can't run with Kotlin 2) made them for `import kotlinx.android.synthetic.main.activity_rating_item_detail.*`.
package kotlinx.android.synthetic.main.activity_rating_item_detail

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.quavivik.hsrating.R
import com.quavivik.hsrating.legacy.view.loading.LoadingView
import com.quavivik.hsrating.view.UserNameView

val Activity.ratingItemDetailLoadingView: LoadingView get() = findViewById(R.id.ratingItemDetailLoadingView)
val Activity.ratingItemActionBarBack: ImageView get() = findViewById(R.id.ratingItemActionBarBack)
val Activity.ratingSourceTitle: TextView get() = findViewById(R.id.ratingSourceTitle)
val Activity.ratingsItemAuthor: UserNameView get() = findViewById(R.id.ratingsItemAuthor)
val Activity.ratingsItemTime: TextView get() = findViewById(R.id.ratingsItemTime)
val Activity.ratingItemContentTV: TextView get() = findViewById(R.id.ratingItemContentTV)
val Activity.ratingsItemStar: RatingBar get() = findViewById(R.id.ratingsItemStar)
val Activity.ratingTeacherReplyTV: TextView get() = findViewById(R.id.ratingTeacherReplyTV)
val Activity.ratingReplyBT: TextView get() = findViewById(R.id.ratingReplyBT)
val Activity.ratingReplyInputCover: View get() = findViewById(R.id.ratingReplyInputCover)
val Activity.ratingsItemAvatar: ImageView get() = findViewById(R.id.ratingsItemAvatar)
val Activity.ratingsItemMore: ImageView get() = findViewById(R.id.ratingsItemMore)
val Activity.ratingsItemStick: ImageView get() = findViewById(R.id.ratingsItemStick)
