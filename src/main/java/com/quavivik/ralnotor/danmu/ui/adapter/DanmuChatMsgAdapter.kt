/*
 * Shows a chat list of messages in a RecyclerView, picking a row layout from each message's type
 * and from the isLand flag. Plain text, picture, emoji and pinned-tip rows each have their own
 * holder, and one bind method per kind fills them. Text rows with emoticon codes are built on a
 * background scheduler and applied on the main thread. onBindViewHolder tags each row with its
 * item so that a late result is dropped if the row was reused. Owners must call release() to
 * dispose of pending work, and clicks are passed on through OnActionListener.
 */
package com.quavivik.ralnotor.danmu.ui.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.danmu.R
import com.quavivik.ralnotor.danmu.ui.vo.MsgVo
import com.quavivik.ralnotor.emoticon.core.EmoticonProxyImpl
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon
import com.quavivik.ralnotor.emoticon.core.resource.EmoticonResourceUtils
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.EmoticonImageLoader
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.PlaceHolderConfig
import com.quavivik.ralnotor.imageloader.displayImage
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.regex.Pattern

/**
 * data is read by index on every bind, so any change to the list must be followed by the matching
 * RecyclerView notify call.
 */
class DanmuChatMsgAdapter(var context: Context,
                          var data: MutableList<MsgVo>,
                          var isLand: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Stays null until setOnActionListener is called, and every callback uses ?. so clicks do
   * nothing before then.
   */
  private var mListener: OnActionListener? = null
  private val mInflater: LayoutInflater = LayoutInflater.from(this.context)
  /**
   * Holds each background subscription started by bindTextEmojiViewHolder until release() clears
   * it.
   */
  private val mCompositeDisposable = CompositeDisposable()

  /**
   * The three badge drawables are picked in setIdentityView by the value of msgVo.i.
   */
  private var managerIdentityResource: Int = R.drawable.cc_content_identity_admin
  private var tManagerIdentityResource: Int = R.drawable.cc_content_identity_temp_admin
  private var ownerIdentityResource: Int = R.drawable.cc_content_identity_owner

  /**
   * Loading and retry drawables passed to EmoticonImageLoader when an emoji row shows its icon
   * image.
   */
  private var mGifPlaceHolderConfig: PlaceHolderConfig = PlaceHolderConfig(R.drawable.cc_content_image_show_loading,
                                                                           R.drawable.cc_content_image_show_retry)

  /**
   * goToPhotoView and goToEmojiView fire only in portrait, because the click handlers return early
   * when isLand is set; copyContent fires only from a long press on a text row that had emoticon
   * codes.
   */
  interface OnActionListener {
    fun goToPhotoView(url: String)
    fun goToEmojiView(filePath: String?)
    fun copyContent(content: String)
  }

  fun setOnActionListener(listener: OnActionListener) {
    this.mListener = listener
  }

  override fun getItemCount(): Int {
    return data.size
  }

  /**
   * A null t maps to type 1, so such messages get a text row.
   */
  override fun getItemViewType(position: Int): Int {
    val type = data[position].t
    return type ?: 1
  }

  /**
   * Types 1 and 3 share TextViewHolder, and unknown types also fall back to it. The land and
   * portrait branches differ only in which layout files they inflate.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    if (isLand) {
      return when (viewType) {
        1,
        3 -> TextViewHolder(mInflater.inflate(R.layout.cc_content_chat_msg_item_txt_land, parent, false))

        2 -> PicViewHolder(mInflater.inflate(R.layout.cc_content_chat_msg_item_pic_land, parent, false))

        4 -> EmojiViewHolder(mInflater.inflate(R.layout.cc_content_chat_msg_item_emoji_land, parent, false))

        99 -> TopTipViewHolder(mInflater.inflate(R.layout.cc_content_chat_msg_item_top_tip_land, parent, false))

        else -> TextViewHolder(mInflater.inflate(R.layout.cc_content_chat_msg_item_txt_land, parent, false))
      }
    }
    else {
      return when (viewType) {
        1,
        3 -> TextViewHolder(mInflater.inflate(R.layout.cc_content_chat_msg_item_txt, parent, false))

        2 -> PicViewHolder(mInflater.inflate(R.layout.cc_content_chat_msg_item_pic, parent, false))

        4 -> EmojiViewHolder(mInflater.inflate(R.layout.cc_content_chat_msg_item_emoji, parent, false))

        99 -> TopTipViewHolder(mInflater.inflate(R.layout.cc_content_chat_msg_item_top_tip, parent, false))

        else -> TextViewHolder(mInflater.inflate(R.layout.cc_content_chat_msg_item_txt, parent, false))
      }
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = data[position]
    // The tag is the identity check that bindTextEmojiViewHolder's async callback compares against
    // with !==, so it must be set before any bind call.
    holder.itemView.setTag(R.id.tv_content, item)
    // Dispatch goes by item.t, not by the holder's class. A null t gets a TextViewHolder in
    // getItemViewType but fails every comparison here, so it reaches the last branch and is bound
    // as plain text.
    if (item.t == 1 || item.t == 3) {
      bindTextViewHolder(item, holder)
    }
    else if (item.t == 4) {
      // emoji
      bindEmojiViewHolder(item, holder)
    }
    else if (item.t == 2) {
      bindPicViewHolder(item, holder)
    }
    else if (item.t == 99) {
      // 置顶
    }
    else if (holder is TextViewHolder) {
      bindOnlyTextViewHolder(item, holder)
    }
  }

  /**
   * Looks up the message's code in the shared emoticon map. If an icon URI is found, the image is
   * shown and the text is hidden; otherwise the raw content is shown as text.
   */
  private fun bindEmojiViewHolder(msgVo: MsgVo, holder: RecyclerView.ViewHolder) {
    if (holder != null && holder is EmojiViewHolder) {
      setIdentityView(msgVo, holder.ivIdentity)

      if (holder.tvName != null) {
        holder.tvName?.text = context.resources.getString(R.string.cc_content_name, msgVo.n)
      }
      // The map key is the content after match() rewrites bracketed codes, not the raw msgVo.c.
      val content = match(msgVo.c ?: "")
      val emoticon = EmoticonProxyImpl.sharedEmoticonProxyImpl.mAllEmoticonMap[content] as Emoticon?
      val iconUri = emoticon?.iconUri
      if (TextUtils.isEmpty(iconUri)) {
        if (holder.tvContent != null) {
          holder.tvContent?.visibility = View.VISIBLE
        }
        if (holder.ivContent != null) {
          holder.ivContent?.visibility = View.GONE
        }
        // The fallback text is the unrewritten msgVo.c, not the matched key.
        holder.tvContent?.text = msgVo.c
      }
      else {
        if (holder.tvContent != null) {
          holder.tvContent?.visibility = View.GONE
        }
        if (holder.ivContent != null) {
          holder.ivContent?.visibility = View.VISIBLE
        }
        EmoticonImageLoader.displayImage(iconUri, holder.ivContent, true, mGifPlaceHolderConfig, null)
      }
      holder.ivContent?.setOnClickListener(View.OnClickListener {
        if (isLand) return@OnClickListener
        // iconUri may be null or empty here when no emoticon was found, and it is passed on as is.
        mListener?.goToEmojiView(iconUri)
      })

      if (!isLand) {
        // 用于计算tvName的最大宽度
        if (!TextUtils.isEmpty(iconUri)) {
          if (holder.tvName != null) {
            // Widths are zero until layout runs, so the listener waits for a positive tvName width
            // and then removes itself to run only once.
            holder.tvName?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
              override fun onGlobalLayout() {
                if ((holder.tvName?.width ?: 0) > 0) {
                  holder.tvName?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                  val containerWidth = (holder.tvName?.parent as ViewGroup).width
                  val ivIdentityWidth = if (holder.ivIdentity?.width != null) {
                    holder.ivIdentity!!.width
                  }
                  else {
                    0
                  }
                  val ivContentWidth = if (holder.ivContent?.width != null) {
                    holder.ivContent!!.width
                  }
                  else {
                    0
                  }
                  // Example: container 600px, badge 40px, image 120px and a 41dp allowance coming
                  // to 82px give a maxWidth of 358px.
                  holder.tvName?.maxWidth = (containerWidth - ivIdentityWidth - ivContentWidth - DensityUtil.dip2px(context,
                                                                                                                    41f))
                }
              }
            })
          }
        }
      }
    }
  }

  /**
   * Loads msgVo.c as an image URL into the picture view and, in portrait, caps the name width the
   * same way as the emoji row.
   */
  private fun bindPicViewHolder(msgVo: MsgVo, holder: RecyclerView.ViewHolder) {
    if (holder != null && holder is PicViewHolder) {
      setIdentityView(msgVo, holder.ivIdentity)

      if (holder.tvName != null) {
        holder.tvName?.text = context.resources.getString(R.string.cc_content_name, msgVo.n)
      }
      if (holder.ivContent != null) {
        holder.ivContent!!.displayImage(msgVo.c)
      }
      holder.ivContent?.setOnClickListener(View.OnClickListener {
        if (isLand) return@OnClickListener
        // A null content is passed as an empty string.
        mListener?.goToPhotoView(msgVo.c ?: "")
      })

      if (!isLand) {
        // 用于计算tvName的最大宽度
        if (holder.tvName != null) {
          holder.tvName?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
              if ((holder.tvName?.width ?: 0) > 0) {
                holder.tvName?.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                val containerWidth = (holder.tvName?.parent as ViewGroup).width
                val ivIdentityWidth = if (holder.ivIdentity?.width != null) {
                  holder.ivIdentity!!.width
                }
                else {
                  0
                }
                val ivContentWidth = if (holder.ivContent?.width != null) {
                  holder.ivContent!!.width
                }
                else {
                  0
                }
                holder.tvName?.maxWidth = (containerWidth - ivIdentityWidth - ivContentWidth - DensityUtil.dip2px(context,
                                                                                                                  41f))
              }
            }
          })
        }
      }
    }
  }

  /**
   * Builds leading filler text for messages whose i value gets a badge (2, 1 or 4). For 2 and 4 it
   * is one cc_content_english string plus two cc_content_chinese strings. For 1 it is one
   * cc_content_half_english string plus three cc_content_chinese strings. Any other value,
   * including null, gives an empty builder.
   */
  private fun appendPlaceHolder(msgVo: MsgVo): SpannableStringBuilder {
    var placeHolder = ""
    var repeatTime: Int
    if (msgVo.i != null && msgVo.i == 2) {
      placeHolder += context.resources.getString(R.string.cc_content_english)
      repeatTime = 2
    }
    else if (msgVo.i != null && msgVo.i == 1) {
      placeHolder += context.resources.getString(R.string.cc_content_half_english)
      repeatTime = 3
    }
    else if (msgVo.i != null && msgVo.i == 4) {
      placeHolder += context.resources.getString(R.string.cc_content_english)
      repeatTime = 2
    }
    else {
      repeatTime = 0
    }

    val chinese = context.resources.getString(R.string.cc_content_chinese)
    for (i in 0 until repeatTime) {
      placeHolder += chinese
    }

    return SpannableStringBuilder(placeHolder)
  }

  private fun bindTextViewHolder(msgVo: MsgVo, holder: RecyclerView.ViewHolder) {
    if (holder != null && holder is TextViewHolder) {
      // Type 1 is bound at once; type 3 goes through the async emoticon path.
      return if (msgVo.t == 1) {
        bindOnlyTextViewHolder(msgVo, holder)
      }
      else {
        bindTextEmojiViewHolder(msgVo, holder)
      }
    }
  }

  /**
   * Builds the text as filler, then the formatted name, then the content, and colours only the
   * name.
   */
  private fun bindOnlyTextViewHolder(msgVo: MsgVo, holder: TextViewHolder) {
    setIdentityView(msgVo, holder.ivIdentity)

    val placeholderView = appendPlaceHolder(msgVo)
    val name = SpannableStringBuilder(context.resources.getString(R.string.cc_content_name, msgVo.n))
    val content = msgVo.c ?: ""

    val spannableString = SpannableStringBuilder()
    spannableString.append(placeholderView).append(name).append(content)

    // The span starts after the filler. Example: filler of length 3 and name of length 5 colour
    // indices 3 to 8.
    val startIndex = placeholderView.length
    spannableString.setSpan(if (isLand) ForegroundColorSpan(Color.parseColor("#FF95A1AF"))
                            else ForegroundColorSpan(Color.parseColor("#FF687583")),
                            startIndex,
                            startIndex + name.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    holder.tvContent?.text = spannableString
  }

  private fun bindTextEmojiViewHolder(msgVo: MsgVo, holder: TextViewHolder) {
    // Rewriting codes and turning them into emoticon spans run on HJExecutorManager's scheduler;
    // the views are updated in the subscriber on the main thread.
    mCompositeDisposable.add(
        Observable.create<Triple<SpannableStringBuilder, SpannableStringBuilder, CharSequence>> { emitter ->
          val placeholderView = appendPlaceHolder(msgVo)
          val name = SpannableStringBuilder(context.resources.getString(R.string.cc_content_name, msgVo.n))
          val content = getShowString(context, match(msgVo.c ?: ""))
          emitter.onNext(Triple(placeholderView, name, content))
          emitter.onComplete()
        }.subscribeOn(HJExecutorManager.executeScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { third ->
                  if (holder.itemView.getTag(R.id.tv_content) !== msgVo) return@subscribe
                  // The badge is set only when the result lands, so a reused row keeps its old
                  // badge until then.
                  setIdentityView(msgVo, holder.ivIdentity)

                  val spannableString = SpannableStringBuilder()
                  spannableString.append(third.first).append(third.second).append(third.third)

                  val startIndex = third.first.length
                  spannableString.setSpan(if (isLand) ForegroundColorSpan(Color.parseColor("#FF95A1AF"))
                                          else ForegroundColorSpan(Color.parseColor("#FF687583")),
                                          startIndex,
                                          startIndex + third.second.length,
                                          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                  holder.tvContent?.text = spannableString
                  holder.tvContent?.setOnLongClickListener(object : View.OnLongClickListener {
                    override fun onLongClick(v: View?): Boolean {
                      // Copies the displayed content string only, without filler or name.
                      mListener?.copyContent(third.third.toString())
                      return true
                    }
                  })

                  // Waits until tvContent has at least one laid-out line, then sets the badge's
                  // top margin once from what the first line holds.
                  holder.ivIdentity?.viewTreeObserver?.addOnGlobalLayoutListener(
                      object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                          if ((holder.tvContent?.layout?.lineCount ?: 0) > 0) {
                            holder.ivIdentity?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            // This index is where the content starts, after filler and name, not
                            // where a line ends.
                            val firstLineEndIndex = third.first.length + third.second.length
                            // getLineEnd(0) is the character offset just past the first visual
                            // line.
                            val firstLineLen = holder.tvContent?.layout?.getLineEnd(0) ?: 0
                            val isFirstLineFullContent: Boolean
                            // The check runs only if content starts on the first line. The end is
                            // capped at the full text length. Example: content starting at 8,
                            // first line ending at 20 and 30 characters in total check characters
                            // 8 to 20 for emoji.
                            if (firstLineEndIndex < firstLineLen) {
                              if (firstLineLen > spannableString.length - 1) {
                                isFirstLineFullContent = EmoticonResourceUtils.containsEmoji(
                                    spannableString.subSequence(firstLineEndIndex,
                                                                spannableString.length).toString())
                              }
                              else {
                                isFirstLineFullContent = EmoticonResourceUtils.containsEmoji(
                                    spannableString.subSequence(firstLineEndIndex, firstLineLen).toString())
                              }
                            }
                            else {
                              isFirstLineFullContent = false
                            }
                            // With an emoji on the first line the badge gets a 12dp top margin,
                            // otherwise 2dp.
                            if (isFirstLineFullContent) {
                              val layoutParams = holder.ivIdentity?.layoutParams as RelativeLayout.LayoutParams
                              layoutParams.topMargin = DensityUtil.dip2px(context, 12f)
                              holder.ivIdentity?.layoutParams = layoutParams
                            }
                            else {
                              val layoutParams = holder.ivIdentity?.layoutParams as RelativeLayout.LayoutParams
                              layoutParams.topMargin = DensityUtil.dip2px(context, 2f)
                              holder.ivIdentity?.layoutParams = layoutParams
                            }
                          }
                        }
                      })
                },
                {
                  // errors are ignored
                }))
  }

  /**
   * Finds each token shaped like [xxxx=yyyy], four word characters on each side, and replaces it
   * with cc_content_code_pre formatted with the four characters after '='. Example: "[abcd=1234]"
   * gives "1234", taken by substring(6, 10).
   */
  private fun match(src: String): String {
    var newStr = src
    val sPattern = Pattern.compile("""\[\w{4}=\w{4}\]""")
    val matcher = sPattern.matcher(newStr)
    // The matcher scans the original src while newStr changes. A repeated token is replaced
    // everywhere on its first match, so later matches of it find nothing left to replace.
    while (matcher.find()) {
      val tmp = matcher.group(0)
      val replaceStr = tmp.substring(6, 10)
      val toStr = context.resources.getString(R.string.cc_content_code_pre, replaceStr)
      newStr = newStr.replace(tmp, toStr, false)
    }
    return newStr
  }

  /**
   * Empty content, or a null result from getDisplayString, yields a plain builder of the same
   * text.
   */
  private fun getShowString(context: Context, content: String): SpannableStringBuilder {
    return if (!TextUtils.isEmpty(content)) {
      EmoticonResourceUtils.getDisplayString(context, content, content.length, false)
          ?: SpannableStringBuilder(content)
    }
    else {
      SpannableStringBuilder(content)
    }
  }

  /**
   * For i values 2, 1 and 4 this shows ownerIdentityResource, managerIdentityResource or
   * tManagerIdentityResource; any other value, including null, hides the badge. A null imageView
   * is skipped.
   */
  private fun setIdentityView(msgVo: MsgVo, imageView: ImageView?) {
    if (msgVo.i != null && msgVo.i == 2) {
      if (imageView != null) {
        imageView.visibility = View.VISIBLE
        imageView.setImageDrawable(context.resources.getDrawable(ownerIdentityResource))
      }
    }
    else if (msgVo.i != null && msgVo.i == 1) {
      if (imageView != null) {
        imageView.visibility = View.VISIBLE
        imageView.setImageDrawable(context.resources.getDrawable(managerIdentityResource))
      }
    }
    else if (msgVo.i != null && msgVo.i == 4) {
      if (imageView != null) {
        imageView.visibility = View.VISIBLE
        imageView.setImageDrawable(context.resources.getDrawable(tManagerIdentityResource))
      }
    }
    else {
      if (imageView != null) {
        imageView.visibility = View.GONE
      }
    }
  }

  /**
   * Rows of type 99 are inflated but have nothing bound.
   */
  class TopTipViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  }

  /**
   * Every view field is nullable, and the bind methods guard or use ?. on each one.
   */
  class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var ivIdentity: ImageView? = itemView.findViewById(R.id.iv_identity)
    var tvContent: TextView? = itemView.findViewById(R.id.tv_content)
  }

  class PicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var ivIdentity: ImageView? = itemView.findViewById(R.id.iv_identity)
    var tvName: TextView? = itemView.findViewById(R.id.tv_name)
    var ivContent: ImageView? = itemView.findViewById(R.id.iv_chatcontent)
  }

  class EmojiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var ivIdentity: ImageView? = itemView.findViewById(R.id.iv_identity)
    var tvName: TextView? = itemView.findViewById(R.id.tv_name)
    var ivContent: ImageView? = itemView.findViewById(R.id.iv_chatcontent)
    var tvContent: TextView? = itemView.findViewById(R.id.tv_content)
  }

  /**
   * Disposes of all pending text-emoji subscriptions so that none of them touches views after this
   * call.
   */
  fun release() {
    mCompositeDisposable.clear()
  }
}
