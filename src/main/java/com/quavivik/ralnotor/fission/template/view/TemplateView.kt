/*
 * Builds a fixed-size template canvas from a TemplateModel: a background image plus absolutely
 * placed text and image child views, each indexed by its bindId. Assigning templateModel rebuilds
 * every child and refills the shared templateElementModel, sorting text models into required,
 * optional, none and fixed maps and recording the focus order. Only after that rebuild does
 * bindData find anything; before it, every bindId is logged as not existing. bindData then writes
 * text or a URL into both the stored model and its view, while the visibility and focus helpers
 * act on views looked up by bindId or kept in the dynamic set.
 */
package com.quavivik.ralnotor.fission.template.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.fission.template.OnDisplayTemplateImage
import com.quavivik.ralnotor.fission.template.R
import com.quavivik.ralnotor.fission.template.TemplateSDK
import com.quavivik.ralnotor.fission.template.model.TemplateBindModel
import com.quavivik.ralnotor.fission.template.model.TemplateElementModel
import com.quavivik.ralnotor.fission.template.model.TemplateImageModel
import com.quavivik.ralnotor.fission.template.model.TemplateModel
import com.quavivik.ralnotor.fission.template.model.TemplateTextModel
import com.quavivik.ralnotor.fission.template.parser.TemplateParser

/**
 * The layout's own size is set to the template's width and height when a template is bound, and
 * children are placed by the coordinates in their models.
 */
class TemplateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    // 背景
    private val backgroundImageView: ImageView = ImageView(context)
    // 文本TextView集合
    private val textViewMap = mutableMapOf<Int, TemplateTextView>()
    // 图片ImageView集合
    private val imageViewMap = mutableMapOf<Int, TemplateImageView>()
    // 动态元素
    private val dynamicViewSet = mutableSetOf<View>()
    // 模板元素模型
    private val templateElementModel: TemplateElementModel = TemplateElementModel()

    // 模型模板模型
    var templateModel: TemplateModel? = null
        set(value) {
            // The setter rebuilds the layout on every assignment, even when the same model is
            // assigned again; assigning null keeps the current views and notifies nobody.
            field = value
            LogUtils.d("cc_template_tag", "set templateModel: value = ${value}.")
            if (field != null) {
                // The rebuild must come before the callback so the listener receives a
                // templateElementModel already filled for this template.
                bindTemplate(field!!.width, field!!.height, field!!.backgroundImage, field!!.textModelList, field!!.imageModelList)

                LogUtils.d("cc_template_tag", "templateElementModel = ${templateElementModel}.")
                // 通知模板
                templateChangedListener?.onTemplateChanged(templateElementModel)
            }
        }

    // 模板变更回调接口
    var templateChangedListener: OnTemplateChangedListener? = null

    init {
        // 添加背景图片Imageview
        addView(backgroundImageView)
    }

    // 显示/隐藏动态元素
    fun showOrHideDynamicElement(isGone: Boolean) {
        // The set also holds views that have no bindId, so this is the only way to toggle them.
        for (view in dynamicViewSet) {
            view?.visibility = if (isGone) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    // 显示/隐藏元素
    fun showOrHideElement(bindIdList: List<Int>?, isGone: Boolean) {
        bindIdList?.forEach {
            showOrHideElement(it, isGone)
        }
    }

    // 显示/隐藏元素
    fun showOrHideElement(bindId: Int, isGone: Boolean) {
        // A bindId found in both maps has both its text view and its image view toggled.
        textViewMap[bindId]?.apply {
            visibility = if (isGone) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        imageViewMap[bindId]?.apply {
            visibility = if (isGone) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    // 文本元素获取/失去焦点
    fun focusTextElement(bindId: Int, focused: Boolean = false) {
        LogUtils.d("cc_template_tag", "bindId($bindId): focused($focused)")
        // Because focused defaults to false, calling this with only a bindId removes focus.
        textViewMap[bindId]?.changeFocus(focused)
    }

    // 绑定数据
    fun bindData(items: List<TemplateBindModel>) {
        items.forEach {
            bindData(it)
        }
    }

    // 绑定数据
    fun bindData(item: TemplateBindModel) {
        LogUtils.d("cc_template_tag", "bindData: item = $item")
        // Text views are checked first, so a bindId present in both maps is always bound as text
        // and its image is left unchanged.
        if (textViewMap.containsKey(item.bindId)) {
            // 文本
            val templateTextView = textViewMap[item.bindId]
            // The first non-null match wins in the order required, optional, none, fixed; the
            // model is mutated in place, so the listener's copy sees the new text.
            val templateTextModel: TemplateTextModel? = templateElementModel.requiredTextModelMap[item.bindId] ?: templateElementModel.optionalTextModelMap[item.bindId]
            ?: templateElementModel.noneTextModelMap[item.bindId] ?: templateElementModel.fixedTextModelMap[item.bindId]

            if (templateTextModel != null) {
                // 更新模板
                templateTextModel.text = item.text
                // 绑定文本内容
                when (templateTextModel.editable) {
                    // Editable fields keep their placeholder as a hint beside the bound text.
                    TemplateParser.EDITABLE_REQUIRED, TemplateParser.EDITABLE_OPTIONAL -> {
                        // 设置文本内容|设置提示文本
                        templateTextView?.bindTemplate(templateTextModel.placeHolder, templateTextModel.text)
                    }
                    TemplateParser.EDITABLE_NONE -> {
                        // 设置文本内容|清空提示文本
                        templateTextView?.bindTemplate("", templateTextModel.text)
                    }
                    else -> {
                        // 清空文本内容|清空提示内容
                        templateTextView?.bindTemplate("", "")
                    }
                }
            } else {
                LogUtils.w("cc_template_tag", "the text element(${item.bindId})'s model is null.")
            }
        } else if (imageViewMap.containsKey(item.bindId)) {
            // 图片
            val templateTextView = imageViewMap[item.bindId]
            val templateImageModel: TemplateImageModel? = templateElementModel.imageModelMap[item.bindId] ?: templateElementModel.fixedImageModelMap[item.bindId]

            // A missing model and an empty or null URL both take the warning branch and leave the
            // model and the view untouched.
            if (templateImageModel != null && !TextUtils.isEmpty(item.url)) {
                // 更新模板
                templateImageModel.url = item.url!!
                // 绑定图片数据
                templateTextView?.bindTemplate(templateImageModel.url, templateImageModel.cornerRadius)
            } else {
                LogUtils.w("cc_template_tag", "the image element(${item.bindId})'s model is null.")
            }
        } else {
            LogUtils.w("cc_template_tag", "the element(${item.bindId}) is not exist.")
        }
    }


    // 模板布局生成
    private fun bindTemplate(width: Int, height: Int, imageUrl: String?, textModelList: List<TemplateTextModel>?, imageModelList: List<TemplateImageModel>?) {
        // 设置控件大小
        layoutParams.width = width
        layoutParams.height = height
        // FIT_XY stretches the background to exactly the template size, whatever the image's
        // aspect ratio.
        backgroundImageView.layoutParams = RelativeLayout.LayoutParams(width, height)
        backgroundImageView.scaleType = ImageView.ScaleType.FIT_XY
        requestLayout()
        // 移除子view(除去背景View)
        removeAllViews()
        addView(backgroundImageView)
        // 清空数据
        templateElementModel.clear()
        textViewMap.clear()
        imageViewMap.clear()
        dynamicViewSet.clear()

        // 设置背景图片
        TemplateSDK.INSTANCE.templateOptions.displayTemplateImage?.display(backgroundImageView, imageUrl)

        // 控件焦点优先级列表
        val optionalSortTextBindIdList = mutableListOf<Int>()
        // 添加文本控件
        textModelList?.forEach {
            // Views are added in list order, so a later element is drawn over an earlier one when
            // they overlap.
            val templateTextView = TemplateTextView(context)
            addView(templateTextView)
            // 布局内容
            templateTextView.layoutTemplate(it.x, it.y, it.width, it.height, it.textAlign)
            // 样式内容
            templateTextView.styleTemplate(it.maxLines, it.maxLength, Color.parseColor(it.textColor), it.textSize, it.textStyle)
            // 绑定文本内容
            templateTextView.bindTemplate(it.placeHolder, it.text)

            // An element without a bindId is still drawn with its initial content but cannot be
            // bound, focused or toggled by id.
            if (it.bindId != null) {
                // 文本控件缓存到集合中
                textViewMap[it.bindId!!] = templateTextView
                when (it.editable) {
                    TemplateParser.EDITABLE_REQUIRED -> {
                        // Fixed bindIds, as reported by TemplateSDK, are stored apart and never
                        // enter the focus order.
                        if (TemplateSDK.INSTANCE.isFixedBindId(it.bindId!!)) {
                            templateElementModel.fixedTextModelMap[it.bindId!!] = it
                        } else {
                            templateElementModel.requiredTextModelMap[it.bindId!!] = it
                            // Required ids are added right away in model order, while optional ids
                            // wait in a local list.
                            templateElementModel.sortTextBindIdList.add(it.bindId!!)
                        }
                    }
                    TemplateParser.EDITABLE_OPTIONAL -> {
                        if (TemplateSDK.INSTANCE.isFixedBindId(it.bindId!!)) {
                            templateElementModel.fixedTextModelMap[it.bindId!!] = it
                        } else {
                            templateElementModel.optionalTextModelMap[it.bindId!!] = it
                            optionalSortTextBindIdList.add(it.bindId!!)
                        }
                    }
                    TemplateParser.EDITABLE_NONE -> {
                        if (TemplateSDK.INSTANCE.isFixedBindId(it.bindId!!)) {
                            templateElementModel.fixedTextModelMap[it.bindId!!] = it
                        } else {
                            templateElementModel.noneTextModelMap[it.bindId!!] = it
                        }
                    }
                    else -> {
                        LogUtils.d("cc_template_tag", "the bindId(${it.bindId}) is not editable.")
                    }
                }
            }

            // 添加动态控件
            if (it.dynamic == TemplateParser.DYNAMIC_YES) {
                dynamicViewSet.add(templateTextView)
            }
        }
        // Appending the optional ids here puts every required id ahead of every optional one; for
        // texts [optional 5, required 2, optional 7, required 9] the appended ids come out as 2,
        // 9, 5, 7.
        templateElementModel.sortTextBindIdList.addAll(optionalSortTextBindIdList)

        // 添加图片控件
        imageModelList?.forEach {
            val templateImageView = TemplateImageView(context)
            addView(templateImageView)
            // 布局内容
            templateImageView.layoutTemplate(it.x, it.y, it.width, it.height)
            // 绑定图片数据
            templateImageView.bindTemplate(it.url, it.cornerRadius)

            if (it.bindId != null) {
                // 图片控件缓存到集合中
                imageViewMap[it.bindId!!] = templateImageView
                // bindData searches the non-fixed image map first and the fixed one second.
                if (TemplateSDK.INSTANCE.isFixedBindId(it.bindId!!)) {
                    templateElementModel.fixedImageModelMap[it.bindId!!] = it
                } else {
                    templateElementModel.imageModelMap[it.bindId!!] = it
                }
            }

            // 添加动态控件
            if (it.dynamic == TemplateParser.DYNAMIC_YES) {
                dynamicViewSet.add(templateImageView)
            }
        }

        // debug模式
        if (TemplateSDK.INSTANCE.templateOptions.debug) {
            // The overlay is added after every element, so it draws over all of them at the
            // template's full size.
            val debugView = View(context)
            debugView.setBackgroundResource(R.drawable.cc_template_debug_rect_image)
            addView(debugView, RelativeLayout.LayoutParams(width, height))

            // debug点击模板
            backgroundImageView.setOnClickListener {
                // x and y are this view's position, while width and height are the values passed
                // to bindTemplate, captured by the lambda.
                LogUtils.d("cc_template_tag", "(x, y) = ($x, $y), (w ,h)= (${width}, ${height})")
            }
        }
    }

    /**
     * The listener receives the same model instance on every rebuild; it is cleared and refilled
     * each time and changed in place by bindData.
     */
    interface OnTemplateChangedListener {
        // 模板变化
        fun onTemplateChanged(templateElementModel: TemplateElementModel)
    }
}
