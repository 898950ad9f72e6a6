/*
 * Turns a template JSON string into a TemplateModel that holds separate lists of text and image
 * elements, or returns null when the input cannot be used. parserTemplate is the only public entry
 * point. It reads the top-level fields, then walks the elements array and sends each entry, by its
 * elementType, to parserTextElement or parserImageElement. It keeps only the entries that pass
 * checkTextModel or checkImageModel. Each element parser fills its model field by field with a
 * fallback value, then calls its rectify method, which resets unrecognised enumerated values to a
 * default.
 */
package com.quavivik.ralnotor.fission.template.parser

import android.text.TextUtils
import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.fission.template.model.TemplateImageModel
import com.quavivik.ralnotor.fission.template.model.TemplateModel
import com.quavivik.ralnotor.fission.template.model.TemplateTextModel
import org.json.JSONObject

@Suppress("SpellCheckingInspection")
class TemplateParser {
    /**
     * The string constants are the JSON keys and the accepted string values the parser compares
     * against, and the Int constants are the accepted numeric codes, so changing one changes what
     * every template is read with.
     */
    companion object {

        //------模板解析字段------
        val TEMPLATE_ID = "templateId"
        val TEMPLATE_NAME = "templateName"
        val DENSITY = "density"
        val BACKGROUND_IMAGE = "backGroundPic" //背景图
        val EXAMPLATE_IMAGE = "exampleImgUrl" //示例图
        val ICON_IMAGE = "iconImgUrl" //icon图

        /**
         * Key of the array whose entries become text or image models; a template without it is
         * rejected.
         */
        val ELEMENTS = "elements"

        val BIND_ID = "bindId"
        val ELEMENT_TYPE = "elementType"
        val X = "x"
        val Y = "y"
        val WIDTH = "width"
        val HEIGHT = "height"
        val MAX_LINES = "maxLines"
        val MAX_LENGTH = "maxLength"
        val PLACEHOLDER = "placeholder"

        val DESCRIPTION = "description" //文字编辑框的说明文字或描述文字

        //当elementType为1时，代表文字类型上述的元素可能用不上，下面的元素可以使用
        val TEXT = "text"
        val TEXT_STYLE = "textStyle"
        /**
         * Only the three style values here are kept in a text model's textStyle set; any other
         * string is logged and dropped.
         */
        val TEXT_STYLE_BOLD = "bold"
        val TEXT_STYLE_NORMAL = "normal"
        val TEXT_STYLE_LINETHROUGH = "linethrough"
        val TEXT_COLOR = "textColor"
        val TEXT_SIZE = "textSize"
        val TEXT_ALIGN = "textAlign"
        val TEXT_ALIGN_CENTER = "center"
        val TEXT_ALIGN_LEFT = "left"
        val TEXT_ALIGN_RIGHT = "right"
        /**
         * Read as an integer; values other than DYNAMIC_NO and DYNAMIC_YES are reset to DYNAMIC_NO
         * by both rectify methods.
         */
        val DYNAMIC = "dynamic"
        //是否动态
        val DYNAMIC_NO = 0
        val DYNAMIC_YES = 1
        /**
         * Any value other than the three below is reset to EDITABLE_NONE in
         * rectifyTemplateTextModel.
         */
        val EDITABLE = "editable"
        val EDITABLE_REQUIRED = "required"
        val EDITABLE_OPTIONAL = "optional"
        val EDITABLE_NONE = "none"

        //当elementType为2时，代表图片类型上述的元素可能用不上，下面的元素可以使用
        val CORNER_RADIUS = "cornerRadius"
        val IMAGE_URL = "imageUrl"

        //数据类型
        //1.文本
        val ELEMENT_TYPE_TEXT = 1
        //2.图片
        val ELEMENT_TYPE_IMAGE = 2

        /**
         * Returns null on a missing or null templateId, on width or height equal to -1, on a
         * missing elements array, or on any exception while reading. Elements that fail their
         * geometry check are skipped, but an entry that is not a JSON object, or whose elementType
         * is not an integer, throws and makes the whole result null.
         */
        fun parserTemplate(templateId: Int, json: String): TemplateModel? {
            LogUtils.d("cc_template_tag", "parserTemplate: json = $json .")

            var parsedModel: TemplateModel? = null

            try {
                val templateModel = TemplateModel(templateId)
                val jsonObject = JSONObject(json)
                //1.解析模板
                //模板id
                val templateIdTemp = if (jsonObject.isNull(TEMPLATE_ID)) null else JSONUtils.getInt(jsonObject, TEMPLATE_ID, 0)
                // A JSON null counts as absent here too, so {"templateId": null} aborts before any
                // other field is read.
                if (templateIdTemp == null) {
                    LogUtils.e("cc_template_tag", "templateId not exist")
                    return null
                }
                templateModel.templateId = templateId
                //模板名称
                val templateName = JSONUtils.getString(jsonObject, TEMPLATE_NAME, "")
                templateModel.templateName = templateName
                //模板宽度
                val width = JSONUtils.getInt(jsonObject, WIDTH, -1)
                // -1 is passed as the fallback and serves as the not-present marker, which is
                // checked further down after the size has been logged.
                templateModel.width = width!!
                //模板高度
                val height = JSONUtils.getInt(jsonObject, HEIGHT, -1)
                templateModel.height = height!!
                //模板背景图
                val backGroundPic = JSONUtils.getString(jsonObject, BACKGROUND_IMAGE, "")
                templateModel.backgroundImage = backGroundPic
                //模板示例图
                val exampleImgUrl = JSONUtils.getString(jsonObject, EXAMPLATE_IMAGE, "")
                templateModel.exampleImage = exampleImgUrl
                //模板icon图
                val iconImgUrl = JSONUtils.getString(jsonObject, ICON_IMAGE, "")
                templateModel.iconImage = iconImgUrl

                LogUtils.d("cc_template_tag", "template(${templateModel.templateId}): " +
                        "(w, h) = (${templateModel.width}, ${templateModel.height})")
                //判断模板宽高合法性
                if (width == -1 || height == -1) {
                    // A template with either dimension at -1 is discarded; for example, JSON
                    // lacking "height" logs (w, h) = (750, -1) and then returns null.
                    return null
                }

                val elements = JSONUtils.getJSONArray(jsonObject, ELEMENTS, null)
                if (elements == null) {
                    // Without an elements array no partial model is returned.
                    return null
                }
                val textModelList = ArrayList<TemplateTextModel>()
                val imageModelList = ArrayList<TemplateImageModel>()
                val elementCount = elements.length()
                // Elements keep their array order within each list, but text and image entries are
                // split, so the order between the two kinds is not recorded.
                for (index in 0 until elementCount) {
                    val element =
                        elements.getJSONObject(index)
                    // An element without an elementType key is skipped silently, with no log.
                    if (element.has(ELEMENT_TYPE)) {
                        val elementType = element.getInt(ELEMENT_TYPE)
                        if (elementType == ELEMENT_TYPE_TEXT) {
                            val textModel = parserTextElement(element)
                            // A model that fails the check is dropped without a log, so a text
                            // element missing x disappears while the rest of the template still
                            // parses.
                            if (checkTextModel(textModel)) {
                                textModelList.add(textModel!!)
                            }
                        } else if (elementType == ELEMENT_TYPE_IMAGE) {
                            val imageModel = parserImageElement(element)
                            if (checkImageModel(imageModel)) {
                                imageModelList.add(imageModel!!)
                            }
                        } else {
                            // Unknown types such as 3 are logged and skipped rather than treated
                            // as errors.
                            LogUtils.w("cc_template_tag", "template: " +
                                    "not support the element(type = ${elementType}).")
                        }
                    }
                }
                templateModel.textModelList = textModelList
                templateModel.imageModelList = imageModelList
                // Assigned only here, so an exception anywhere above leaves parsedModel null.
                parsedModel = templateModel

            } catch (e: Exception) {
                // The exception is swallowed after its stack trace is printed; callers only see
                // the null result.
                e.printStackTrace()
            }

            return parsedModel
        }

        /**
         * Accepts a model only when all four geometry fields differ from the -1 fallback; 0 is a
         * valid value, so an element at (0, 0) passes.
         */
        private fun checkTextModel(model: TemplateTextModel?): Boolean {
            //范围字段不存在时拦截
            return (model != null) &&
                    (model.x != -1) &&
                    (model.y != -1) &&
                    (model.width!! != -1) &&
                    (model.height!! != -1)
        }

        /**
         * Same geometry test as checkTextModel, applied to image models.
         */
        private fun checkImageModel(model: TemplateImageModel?): Boolean {
            //范围字段不存在时拦截
            return (model != null) &&
                    (model.x != -1) &&
                    (model.y != -1) &&
                    (model.width!! != -1) &&
                    (model.height!! != -1)
        }

        //解析文本元素
        private fun parserTextElement(jsonObject: JSONObject?): TemplateTextModel? {

            // Neither caller passes null, but the early return keeps the method usable with a null
            // object.
            jsonObject ?: return null

            val textModel = TemplateTextModel()

            //元素类型
            val bindId = if (jsonObject?.isNull(BIND_ID) != false) null else JSONUtils.getInt(jsonObject, BIND_ID, 0)
            // bindId stays null when the key is missing or holds JSON null, so text models can
            // lack a bind id.
            textModel.bindId = bindId
            // Falls back to ELEMENT_TYPE_TEXT; parserTemplate only calls this method after reading
            // elementType as 1.
            val elementType = JSONUtils.getInt(jsonObject, ELEMENT_TYPE, ELEMENT_TYPE_TEXT)
            textModel.elementType = elementType!!
            //元素宽高坐标
            val width = JSONUtils.getInt(jsonObject, WIDTH, -1)
            // Width and height are stored here without a non-null assertion, unlike x and y;
            // checkTextModel applies !! to them later.
            textModel.width = width
            val height = JSONUtils.getInt(jsonObject, HEIGHT, -1)
            textModel.height = height
            val x = JSONUtils.getInt(jsonObject, X, -1)
            textModel.x = x!!
            val y = JSONUtils.getInt(jsonObject, Y, -1)
            textModel.y = y!!

            LogUtils.d("cc_template_tag", "text(${textModel.bindId}): " +
                    "(x, y) = (${textModel.x}, ${textModel.y}), (w, h) = (${textModel.width}, ${textModel.height})")

            //文字最大行数
            val maxLines = JSONUtils.getInt(jsonObject, MAX_LINES, 1)
            // A missing maxLines means a single line of text.
            textModel.maxLines = maxLines
            //文字最大长度
            val maxLength = JSONUtils.getInt(jsonObject, MAX_LENGTH, Int.MAX_VALUE)
            // With Int.MAX_VALUE as the fallback, the length has no practical limit when the key
            // is absent.
            textModel.maxLength = maxLength

            //文字颜色
            val textColor = JSONUtils.getString(jsonObject, TEXT_COLOR, "#ffffff")
            textModel.textColor = textColor
            //文字字体大小
            val textSize = JSONUtils.getDouble(jsonObject, TEXT_SIZE, 12.0)
            // Read as a double so that fractional sizes such as 13.5 survive, then narrowed to
            // Float; an absent size gives 12.
            textModel.textSize = textSize.toFloat()
            //文字对齐方式 左对齐为默认方式
            val textAlign = JSONUtils.getString(jsonObject, TEXT_ALIGN, TEXT_ALIGN_LEFT)
            textModel.textAlign = textAlign
            //文字编辑框显示的占位符
            val placeholder = JSONUtils.getString(jsonObject, PLACEHOLDER, "")
            textModel.placeHolder = placeholder
            //文字编辑框的说明文字或描述文字
            val description = JSONUtils.getString(jsonObject, DESCRIPTION, "")
            textModel.description = description
            //编辑框属性
            val editable = JSONUtils.getString(jsonObject, EDITABLE, EDITABLE_NONE)
            // A missing editable means not editable; an unrecognised string is reset later by
            // rectifyTemplateTextModel.
            textModel.editable = editable
            val dynamic = JSONUtils.getInt(jsonObject, DYNAMIC, DYNAMIC_NO)
            textModel.dynamic = dynamic!!
            //文字
            val text = JSONUtils.getString(jsonObject, TEXT, "")
            textModel.text = text

            val textStyle = JSONUtils.getJSONArray(jsonObject, TEXT_STYLE, null)
            // textStyle is only assigned when the array exists and is non-empty; otherwise the
            // model keeps whatever value it was constructed with.
            if (textStyle != null && textStyle.length() != 0) {
                // LinkedHashSet keeps first-seen order and collapses repeats, so
                // ["bold","linethrough","bold"] becomes {bold, linethrough}.
                val styleSet = LinkedHashSet<String>()
                val styleCount = textStyle.length()
                for (index in 0 until styleCount) {
                    val style = textStyle.getString(index)
                    if (style == TEXT_STYLE_NORMAL ||
                        style == TEXT_STYLE_BOLD ||
                        style == TEXT_STYLE_LINETHROUGH) {
                        styleSet.add(style)
                    } else {
                        LogUtils.w("cc_template_tag", "text: unknown textStyle( "
                                + style + " ) has been skipped.")
                        // Skips the second add below for unrecognised values.
                        continue
                    }
                    //只要存在就添加
                    if (!TextUtils.isEmpty(style)) {
                        // Reached only for accepted styles, which are non-empty and already in the
                        // set, so this add leaves the set unchanged.
                        styleSet.add(style)
                    }
                }
                // Happens when every entry was unrecognised; for example, ["italic"] yields
                // {normal} instead of an empty set.
                if (styleSet.size == 0) {
                    styleSet.add(TEXT_STYLE_NORMAL)
                }
                textModel.textStyle = styleSet
            }

            //就错策略
            rectifyTemplateTextModel(textModel)

            // Returned even when geometry fields are -1, because rejection is left to
            // checkTextModel in the caller.
            return textModel
        }

        //解析背景元素
        private fun parserImageElement(jsonObject: JSONObject?): TemplateImageModel? {

            jsonObject ?: return null

            val imageModel = TemplateImageModel()
            //元素类型
            val bindId = if (jsonObject?.isNull(BIND_ID) != false) null else JSONUtils.getInt(jsonObject, BIND_ID, 0)
            // Same bindId rule as for text elements: a missing key or JSON null leaves it null.
            imageModel.bindId = bindId
            val elementType = JSONUtils.getInt(jsonObject, ELEMENT_TYPE, ELEMENT_TYPE_IMAGE)
            imageModel.elementType = elementType!!
            // All four geometry values are asserted non-null here, and -1 marks an absent field
            // for checkImageModel.
            val width = JSONUtils.getInt(jsonObject, WIDTH, -1)
            imageModel.width = width!!
            val height = JSONUtils.getInt(jsonObject, HEIGHT, -1)
            imageModel.height = height!!
            val x = JSONUtils.getInt(jsonObject, X, -1)
            imageModel.x = x!!
            val y = JSONUtils.getInt(jsonObject, Y, -1)
            imageModel.y = y!!

            LogUtils.d("cc_template_tag", "backgroundImage(${imageModel.bindId}): " +
                    "(x, y) = (${imageModel.x}, ${imageModel.y}), (w, h) = (${imageModel.width}, ${imageModel.height})")

            //图片圆角
            val cornerRadius = JSONUtils.getInt(jsonObject, CORNER_RADIUS, 0)
            // Falls back to 0 when the template gives no corner radius.
            imageModel.cornerRadius = cornerRadius
            //图片url
            val imageUrl = JSONUtils.getString(jsonObject, IMAGE_URL, "")
            // An absent imageUrl gives an empty string, which still passes checkImageModel because
            // only geometry is checked.
            imageModel.url = imageUrl

            val dynamic = JSONUtils.getInt(jsonObject, DYNAMIC, DYNAMIC_NO)
            imageModel.dynamic = dynamic!!

            //就错策略
            rectifyTemplateImageModel(imageModel)

            return imageModel
        }

        //判断text填入的范围是否合理 否则用默认值代替
        private fun rectifyTemplateTextModel(model: TemplateTextModel) {
            // Runs after every field is filled, so the values checked are exactly what
            // parserTextElement stored, fallbacks included.
            val textAlign = model.textAlign!!
            // The comparison is case-sensitive: "Center" is not accepted and becomes "left", with
            // a warning that names the original value.
            if (!(textAlign == TEXT_ALIGN_LEFT
                        || textAlign == TEXT_ALIGN_CENTER
                        || textAlign == TEXT_ALIGN_RIGHT)) {
                model.textAlign = TEXT_ALIGN_LEFT
                LogUtils.w("cc_template_tag", "text: unknown textAlign( " +
                        "${textAlign} ) has convert to ${TEXT_ALIGN_LEFT}.")
            }
            //判断编辑框属性的合理性
            val editable = model.editable!!
            // Same pattern for editable; for example, "yes" is replaced by "none".
            if (!(editable == EDITABLE_NONE
                        || editable == EDITABLE_OPTIONAL
                        || editable == EDITABLE_REQUIRED)) {
                model.editable = EDITABLE_NONE
                LogUtils.w("cc_template_tag", "text: unknown editable( " +
                        "${editable} ) has convert to $EDITABLE_NONE.")
            }
            //判断动态文字的合理性
            val dynamic = model.dynamic
            // Only 0 and 1 are kept; a JSON value of 2 is logged and then stored as 0, and the log
            // reads the old value because it runs before the reset.
            if (!(dynamic == DYNAMIC_NO || dynamic == DYNAMIC_YES)) {
                LogUtils.w("cc_template_tag", "text: unknown dynamic( " +
                        "${model.dynamic} ) has convert to ${DYNAMIC_NO}.")
                model.dynamic = DYNAMIC_NO
            }
        }

        //判断image填入的范围是否合理 否则用默认值代替
        private fun rectifyTemplateImageModel(model: TemplateImageModel) {
            //判断动态背景的合理性
            val dynamic = model.dynamic
            // Image models only have dynamic to correct; their other fields are checked only
            // through checkImageModel's geometry test.
            if (!(dynamic == DYNAMIC_NO || dynamic == DYNAMIC_YES)) {
                model.dynamic = DYNAMIC_NO
                LogUtils.w("cc_template_tag", "backgroundImage: unknown dynamic( " +
                        "${dynamic} ) has convert to ${DYNAMIC_NO}.")
            }
        }
    }
}
