/*
 * Binds a list of user search results into RecyclerView rows. Each row shows a display name with
 * every occurrence of the filter text tinted, the user name, an optional intro, an avatar, a
 * follow button and optional label images. Follow taps, row taps and each bind are passed to
 * nullable callbacks set by the owner, and each is skipped while unset. When labels are present,
 * the name's width is capped after the next layout pass so that the name, labels and follow button
 * share the row. Otherwise the width captured when the holder was built is restored.
 */
package com.quavivik.ralnotor.search.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils
import com.quavivik.ralnotor.imageloader.displayAvatarImage
import com.quavivik.ralnotor.imageloader.displayImage
import com.quavivik.ralnotor.model.search.UserInfoVo
import com.quavivik.ralnotor.search.R
import com.quavivik.ralnotor.widget.TeacherLabelView
import com.quavivik.ralnotor.widget.TeacherLabelView.LabelURLVo
import com.quavivik.ralnotor.widget.TeacherLabelView.LabelVo
import com.quavivik.ralnotor.widget.recyclerview.adapter.BaseRecyclerViewAdapter
import com.quavivik.common.util.ArrayUtils
import com.quavivik.common.util.DisplayUtils
import java.util.regex.Pattern

class SearchRecommendUserAdapter(dataList: List<UserInfoVo>) :
    BaseRecyclerViewAdapter<UserInfoVo>(dataList) {
    /**
     * Text to tint in the display name; null or empty turns tinting off, and matching is literal
     * and case-sensitive.
     */
    var filter: String? = null
    /**
     * Receives the position captured at bind time plus the item; it is never wired for the row of
     * the signed-in account.
     */
    var followCallback: ((position: Int, userInfoVo: UserInfoVo) -> Unit)? = null
    var userClickCallBack: ((userInfoVo: UserInfoVo) -> Unit)? = null
    /**
     * Called at the end of every bind, so the same user can be reported again each time a row is
     * rebound.
     */
    var userShowCallBack: ((userInfoVo: UserInfoVo) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.cc_search_list_item_search_user, parent, false)
        return UserViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is UserViewHolder) {
            val item = mDataList[position]
            var showName = LogicVoConvertUtils.getUserFilterShowName(item.userId, item.userName, item.nickName, item.remark, "", false)
            if (!TextUtils.isEmpty(showName) && !TextUtils.isEmpty(filter) && showName.contains(filter!!)) {
                holder.tvUserShowName.text = highLight(showName, filter!!)
            } else {
                holder.tvUserShowName.text = showName
            }
            holder.tvUserName.text = holder.itemView.context.getString(R.string.cc_search_local_search_name, item.userName)

            if (!TextUtils.isEmpty(item.intro)) {
                holder.tvUserIntro.text = item.intro
                holder.tvUserIntro.visibility = View.VISIBLE
            } else {
                // The intro is cleared as well as hidden because holders are reused and would
                // otherwise keep an earlier user's text.
                holder.tvUserIntro.text = ""
                holder.tvUserIntro.visibility = View.GONE

            }

            // A relationStatus of 1 or 3 shows the followed image; every other value shows the
            // follow image.
            if (item.relationStatus == 1 || item.relationStatus == 3) {
                holder.ivFollow.setImageResource(R.drawable.cc_search_btn_followed)
            } else {
                holder.ivFollow.setImageResource(R.drawable.cc_search_btn_follow)
            }
            // The row of the signed-in account gets no follow button, and its listener is cleared
            // so a recycled holder can't fire the previous row's callback.
            if (item.userId != CCAccountSDK.getInstance().userId) {
                holder.ivFollow.visibility = View.VISIBLE
                holder.ivFollow.setOnClickListener {
                    followCallback?.invoke(position, item)
                }
            } else {
                holder.ivFollow.visibility = View.GONE
                holder.ivFollow.setOnClickListener(null)
            }
            displayAvatarImage(holder.ivUserHead, item.avatar)
            holder.userRootView.setOnClickListener {
                userClickCallBack?.invoke(item)
            }
            if (!ArrayUtils.isEmpty(item.labelList)) {
                // 设置教师标签
                val labelList = mutableListOf<LabelVo>()
                for ((title, url) in item.labelList) {
                    labelList.add(LabelURLVo(title, url))
                }
                holder.tlvLabelView.visibility = View.VISIBLE
                holder.tlvLabelView.updateView(labelList)
                // Window positions are only valid after layout, so the width is computed in a
                // global layout listener that removes itself on its first call.
                holder.userRootView.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {

                    override fun onGlobalLayout() {
                        holder.userRootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val headLocation = IntArray(2).apply {
                            holder.tvUserShowName.getLocationInWindow(this)
                        }
                        val followLocation = IntArray(2).apply {
                            holder.ivFollow.getLocationInWindow(this)
                        }
                        // The width is follow x minus name x, minus labels times label line
                        // height, minus 10dp. For example, follow at 900px, name at 200px, 2
                        // labels of 48px and 10dp as 30px give 900 − 200 − 96 − 30 = 574px.
                        var maxWidth =
                            (followLocation[0].toFloat() - headLocation[0] - labelList.size * holder.tlvLabelView.getLabelLineHeight() - DisplayUtils.dp2px(10f)).toInt()
                        // A zero or negative result falls back to a fixed 100dp, so the name never
                        // collapses to nothing.
                        if (maxWidth <= 0) {
                            maxWidth = DisplayUtils.dp2px(100f)
                        }
                        holder.tvUserShowName.maxWidth = maxWidth
                    }

                })
            } else {
                holder.tlvLabelView.visibility = View.GONE
                // This restores the layout's own width, so a cap set while the holder showed a
                // labelled user doesn't carry over.
                holder.tvUserShowName.maxWidth = holder.showNameDefaultMaxWidth
            }
            userShowCallBack?.invoke(item)
        }
    }

    /**
     * The filter is quoted so characters such as "." match literally. Each non-overlapping match
     * gets its own span; for example, key "aaaa" with filter "aa" yields spans 0–2 and 2–4.
     */
    private fun highLight(key: String, filter: String): SpannableString {
        val spanableInfo = SpannableString(key)
        val p = Pattern.compile(Pattern.quote(filter))
        val m = p.matcher(key)
        while (m.find()) {
            spanableInfo.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF2F5AFF")),
                m.start(),
                m.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spanableInfo
    }

    inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvUserName = itemView.findViewById<TextView>(R.id.tv_user_name)
        val tvUserIntro = itemView.findViewById<TextView>(R.id.tv_user_intro)
        val tvUserShowName = itemView.findViewById<TextView>(R.id.tv_user_show_name)
        /**
         * This is read once at creation, before any bind changes it, so it holds the value from
         * the inflated layout.
         */
        val showNameDefaultMaxWidth = tvUserShowName.maxWidth
        val ivUserHead = itemView.findViewById<ImageView>(R.id.iv_user_head)
        val ivFollow = itemView.findViewById<ImageView>(R.id.iv_follow)
        val tlvLabelView = itemView.findViewById<TeacherLabelView>(R.id.tlv_label_view)
        val userRootView = itemView.findViewById<RelativeLayout>(R.id.user_root_view)

        init {

            // The label view loads its images through this listener, which hands each view and URL
            // to displayImage.
            tlvLabelView.setImageLoadListener(object : TeacherLabelView.ImageLoadListener {
                override fun loadImage(view: ImageView, url: String) {
                    displayImage(view, url)
                }
            })
        }
    }
}
