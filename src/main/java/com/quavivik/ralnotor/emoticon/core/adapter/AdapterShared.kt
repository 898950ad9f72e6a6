/*
 * Turns emoticon groups into the page-set entities that the emoticon panel pages through. For each
 * group it chooses the grid size, the delete or settings button and the page view factory by group
 * type. Listeners and an app context sit in static companion fields that callers set before
 * building pages. The click listeners given to every page only forward through
 * weakEmoticonClickListener, so clicks are dropped once that reference is unset or collected.
 * mainApp supplies the fallback empty-page text, so if mainApp is null, a group without emptyText
 * gets a null empty text.
 */
package com.quavivik.ralnotor.emoticon.core.adapter

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import com.quavivik.ralnotor.emoticon.core.EmoticonConstants
import com.quavivik.ralnotor.emoticon.core.R
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon
import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonGroup
import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonGroupType
import com.quavivik.ralnotor.emoticon.core.data.page.EmoticonPageEntity
import com.quavivik.ralnotor.emoticon.core.data.page.EmoticonPageSetEntity
import com.quavivik.ralnotor.emoticon.core.listener.EmoticonAdapterItemType
import com.quavivik.ralnotor.emoticon.core.listener.EmoticonClickListener
import com.quavivik.ralnotor.emoticon.core.listener.EmoticonDisplayListener
import com.quavivik.ralnotor.emoticon.core.utils.SimpleCommonUtils
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.EmoticonImageLoader
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.PlaceHolderConfig
import com.quavivik.ralnotor.emoticon.core.widget.preview.EmoticonPreviewListener
import java.lang.ref.WeakReference

class AdapterShared {
    companion object {

        /**
         * Read at click time, not when createPage runs, so replacing it later redirects clicks
         * from pages that were already built.
         */
        var weakEmoticonClickListener: WeakReference<EmoticonClickListener<Emoticon>>? = null
        var weakPreviewListener: WeakReference<EmoticonPreviewListener>? = null

        /**
         * Only read for the fallback empty-page string; it must be set before createPage for that
         * fallback to be non-null.
         */
        var mainApp: Context? = null

        private val mEmoticonClickListener = EmoticonClickListener<Emoticon> { emoticon, actionType -> weakEmoticonClickListener?.get()?.onEmoticonClick(emoticon, actionType) }
        /**
         * Forwards to the same target as mEmoticonClickListener; sticker pages get this instance
         * and text or emoji pages get the other one.
         */
        private val mStickerClickListener = EmoticonClickListener<Emoticon> { emoticon, actionType -> weakEmoticonClickListener?.get()?.onEmoticonClick(emoticon, actionType) }

        /**
         * 创建表情页全部页面实体
         */
        fun createPage(vararg out: EmoticonGroup): List<EmoticonPageSetEntity<*>> {
            // Exactly one page set is added per group, in input order, so the capacity matches the
            // result size; an empty vararg gives an empty list.
            val list = ArrayList<EmoticonPageSetEntity<*>>(out.size)
            for (group in out) {
                // EMOTICON_TEXT and EMOTICON both use setLine(3)/setRow(7) with the delete button
                // on the last page; every other type falls to the else branch with
                // setLine(2)/setRow(4) and no delete button.
                if (group.type == EmoticonGroupType.EMOTICON_TEXT) {
                    // A throwaway entity used only to pass group.emoticons through the builder and
                    // read them back with getEmoticonList; whatever that round trip does to the
                    // list is what the real entity receives.
                    val textEmoticons = EmoticonPageSetEntity(EmoticonPageSetEntity.Builder<Emoticon>().apply { setEmoticonList(group.emoticons) })
                    list.add(
                            EmoticonPageSetEntity.Builder<Emoticon>().setLine(3).setRow(7).setEmoticonGroupType(group.type).setPageSetId(group.id).
                            setEmptyText(group.emptyText?:mainApp?.getString(R.string.cc_emoticon_tx_empty_data)).
                            setEmoticonList(textEmoticons.getEmoticonList()).
                            setIPageViewInstantiateItem(SimpleCommonUtils.getEmoticonTextPageViewInstantiateItem(TextEmoticonsAdapter::class.java, mEmoticonClickListener)).
                            setShowDelBtn(EmoticonPageEntity.DelBtnStatus.LAST).setIconUri(group.icon).build()
                    )
                } else if (group.type == EmoticonGroupType.EMOTICON) {
                    val emojiPageSetEntity = EmoticonPageSetEntity(EmoticonPageSetEntity.Builder<Emoticon>().apply { setEmoticonList(group.emoticons) })
                    list.add(
                            EmoticonPageSetEntity.Builder<Emoticon>().setLine(3).setRow(7).setPageSetId(group.id).setEmoticonGroupType(group.type).
                            setEmptyText(group.emptyText?:mainApp?.getString(R.string.cc_emoticon_tx_empty_data)).
                            setEmoticonList(emojiPageSetEntity.getEmoticonList()).
                            setIPageViewInstantiateItem(SimpleCommonUtils.getDefaultEmoticonPageViewInstantiateItem(object : EmoticonDisplayListener<Any> {
                                override fun onBindView(objectPos: Int, viewGroup: ViewGroup?, viewHolder: EmoticonsAdapter.ViewHolder, `object`: Any?, action: EmoticonAdapterItemType) {
                                    // as? yields null for anything that is not an Emoticon; such a
                                    // cell keeps only the background unless it is a DELETE or
                                    // SETTING cell.
                                    val iconUri = `object` as? Emoticon
                                    viewHolder.iv_emoticon.setBackgroundResource(R.drawable.bg_emoticon)
                                    // The action is checked before the object, so DELETE and
                                    // SETTING cells show their fixed icons whatever object they
                                    // carry.
                                    if (action == EmoticonAdapterItemType.DELETE) {
                                        viewHolder.iv_emoticon.setImageResource(R.drawable.cc_emoticon_pager_action_delete)
                                    } else if (action == EmoticonAdapterItemType.SETTING) {
                                        viewHolder.iv_emoticon.setImageResource(R.drawable.cc_emoticon_pager_action_setting)
                                    } else if (iconUri != null) {
                                        // The thumbnail is preferred; the full icon URI is used
                                        // only when the thumb is null or empty, since
                                        // TextUtils.isEmpty covers both cases.
                                        if (!TextUtils.isEmpty(iconUri.getIconThumbUri())) {
                                            EmoticonImageLoader.displayImage(iconUri.getIconThumbUri(), viewHolder.iv_emoticon, false, PlaceHolderConfig(R.drawable.cc_emoticon_panel_image_emoji_loading, R.drawable.cc_emoticon_panel_image_emoji_load_fail))
                                        } else {
                                            EmoticonImageLoader.displayImage(iconUri.getIconUri(), viewHolder.iv_emoticon, false, PlaceHolderConfig(R.drawable.cc_emoticon_panel_image_emoji_loading, R.drawable.cc_emoticon_panel_image_emoji_load_fail))
                                        }
                                    }
                                }
                            }, mEmoticonClickListener)).setShowDelBtn(EmoticonPageEntity.DelBtnStatus.LAST).setIconUri(group.icon).build()
                    )
                } else {
                    val emojiPageSetEntity = EmoticonPageSetEntity(EmoticonPageSetEntity.Builder<Emoticon>().apply { setEmoticonList(group.emoticons) })
                    list.add(
                            EmoticonPageSetEntity.Builder<Emoticon>().setLine(2).setRow(4).setPageSetId(group.id).setEmoticonGroupType(group.type).
                            setShowSettingButtonAtFirstPage(EmoticonConstants.EMOTICON_GROUP_ID_FAVORITE == group.id).
                            setEmptyText(group.emptyText?:mainApp?.getString(R.string.cc_emoticon_tx_empty_data)).
                            setEmoticonList(emojiPageSetEntity.getEmoticonList()).
                            setIPageViewInstantiateItem(SimpleCommonUtils.getEmoticonStickerPageViewInstantiateItem(if (EmoticonConstants.EMOTICON_GROUP_ID_FAVORITE != group.id &&
                                    EmoticonConstants.EMOTICON_GROUP_ID_RECENT != group.id) BigEmoticonWithHintAdapter::class.java else BigEmoticonsAdapter::class.java, mStickerClickListener)).setIconUri(group.icon).build()
                    )
                }
            }
            // toList returns a read-only copy, so callers cannot add to the internal ArrayList.
            return list.toList()
        }
    }
}
