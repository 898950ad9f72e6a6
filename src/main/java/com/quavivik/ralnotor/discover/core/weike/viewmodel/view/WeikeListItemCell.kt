/*
 * Inflates a course list row into itself and fills its cover, avatar, teacher name, study count,
 * update status, lesson count and title from a WeikeListModel. The child views are looked up once
 * in init, so showData only sets content and can run again for each new model.
 */
package com.quavivik.ralnotor.discover.core.weike.viewmodel.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.quavivik.ralnotor.discover.R
import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.SpanHelper
import com.quavivik.ralnotor.discover.core.common.extension.displayListAvatar
import com.quavivik.ralnotor.discover.core.common.extension.displayListCover
import com.quavivik.ralnotor.discover.core.weike.viewmodel.WeikeListModel
import com.quavivik.ralnotor.discover.utils.NumberUtils

/**
 * desc   : 列表元素视图
 */
class WeikeListItemCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Each lateinit view is assigned in init right after inflation, so all are set before showData
     * can be called.
     */
    lateinit var nameTextView : TextView
    lateinit var titleTextView : TextView
    lateinit var countTextView : TextView
    lateinit var updateStatusTextView : TextView
    lateinit var leesonCountTextView : TextView
    lateinit var coverImageView :ImageView
    lateinit var avatarImageView :ImageView

    /**
     * 初始化视图
     */
    init {
        // Passing this as root attaches the layout to this RelativeLayout, which is why the
        // findViewById calls below resolve.
        inflate(context, R.layout.discover_item_weike_list,this)
        coverImageView = findViewById(R.id.list_item_image)
        titleTextView =  findViewById(R.id.list_item_title)
        countTextView = findViewById(R.id.list_item_count_study)
        avatarImageView = findViewById(R.id.list_item_teacher_avatar)
        nameTextView = findViewById(R.id.list_item_teacher_name)
        updateStatusTextView = findViewById(R.id.list_item_content_update_status)
        leesonCountTextView = findViewById(R.id.list_item_lesson_count)
    }

    /**
     * 绑定数据
     */
    fun showData(model : WeikeListModel) {
        // 封面
        coverImageView.displayListCover(model.coverUrl)
        // 头像
        avatarImageView.displayListAvatar(model.avatar)
        // 名称
        nameTextView.text = if (TextUtils.isEmpty(model.nickName)) model.userName else model.nickName
        // 练习数
        countTextView.text = context.getString(R.string.discover_weike_format_count_study,NumberUtils.processCountNumber(context,model.uvCount))
        // 更新状态
        if (model.courseProgress == 1) {
            // Progress 1 means finished and wins over any last lesson name.
            updateStatusTextView.text = context.getString(R.string.discover_weike_update_status_done)
        } else {
            // An unfinished course shows its latest lesson name when there is one, else the
            // generic update text.
            if (TextUtils.isEmpty(model.lastLessonName)) {
                updateStatusTextView.text = context.getString(R.string.discover_weike_update_status_update)
            } else {
                updateStatusTextView.text = context.getString(R.string.discover_weike_update_status_format,model.lastLessonName)
            }
        }
        // 课时
        leesonCountTextView.text = context.getString(R.string.discover_weike_format_count_lesson,model.lessonCount)
        // 标题
        if (model.isTop == 1) {
            // A top course gets a recommend tag image as the title's first span, and append keeps
            // that span while adding a space and the name; for example, isTop 1 with name "A"
            // shows the tag, a space, then "A".
            titleTextView.text = SpanHelper.getImageSpan(context, R.drawable.discover_ancient_tag_recommend)
            titleTextView.append(" ")
            titleTextView.append(model.courseName)
        } else {
            titleTextView.text = model.courseName
        }
    }

    /**
     * 列表元素即将消失时的回调,当前不做任何处理
     */
    fun willDisAppear() {

    }
}
