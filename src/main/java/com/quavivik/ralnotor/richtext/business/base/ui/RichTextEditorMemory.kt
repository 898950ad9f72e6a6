/*
 * Keeps editor content and derived output data in two static maps keyed by the intent option's
 * uniqueDataId, so the entries outlive any single editor instance in the process. The editor
 * stores its latest content with keepDataToEditorInnerMemory. saveEditorOutputData then turns the
 * content stored for that id into RichTextOutputData, which callers read with getEditorOutputData
 * after the editor is gone. Nothing is evicted automatically: entries stay until
 * destroyEditorCache or cleanEditorCachesBy removes them, and a save for an existing id replaces
 * the older entry.
 */
package com.quavivik.ralnotor.richtext.business.base.ui

import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorIntentCategory.*
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputData
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputServerExtendData

class RichTextEditorMemory {

    companion object {

        /**
         * 保持创建过程中的最新的 数据对象（仅在内存中 不备份）
         */
        private var mEditorInnerMemoryCaches = HashMap<String, RichTextEditorContent>()

        /**
         * 最终产生数据缓存，数据生命周期手动管理
         * key uniqueDataId
         */
        private var mEditorOutputManualReferenceCountingCaches = HashMap<String, RichTextOutputData>()

        /**
         * 根据意图 删除对应的缓存
         */
        fun destroyEditorCache(intentOption: RichTextEditorIntentOption?) {
            try {
                // Topic, comment and notice categories drop only the content entry and keep any
                // output entry, while assignment categories drop both. Group-intro and other
                // categories, and a null option, fall into else and remove nothing.
                when (intentOption?.intentCategory) {
                    CREATE_TOPIC,
                    EDIT_TOPIC,
                    EDIT_COMMENT,
                    EDIT_ASSIGNMENT_COMMENT,
                    CREATE_NEWER_NOTICE,
                    CREATE_NOTICE,
                    EDIT_NEWER_NOTICE,
                    EDIT_NOTICE -> {
                        mEditorInnerMemoryCaches.remove(intentOption.uniqueDataId)
                    }
                    CREATE_ASSIGNMENT,
                    EDIT_ASSIGNMENT -> {
                        mEditorInnerMemoryCaches.remove(intentOption.uniqueDataId)
                        mEditorOutputManualReferenceCountingCaches.remove(intentOption.uniqueDataId)
                    }
                    else -> {}
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun keepDataToEditorInnerMemory(intentOption: RichTextEditorIntentOption?, richTextEditorContent: RichTextEditorContent?) {
            // A null option or null content is ignored rather than clearing the entry, so any
            // entry already stored for the id is kept.
            if (intentOption == null) {
                return
            }
            if (richTextEditorContent == null) {
                return
            }
            mEditorInnerMemoryCaches.put(intentOption.uniqueDataId, richTextEditorContent)
        }

        fun getDataFromEditorInnerMemory(intentOption: RichTextEditorIntentOption?): RichTextEditorContent? {
            // Returns the stored object itself, so changes made through it alter the cached entry;
            // copyRichTextEditorContentFromMemory gives a separate object.
            return mEditorInnerMemoryCaches[intentOption?.uniqueDataId]
        }


        /**
         * 进行数据对外输出的结果数据缓存
         * 作业编辑器，需要将当前编辑器的数据同时缓存到编辑器内部缓存
         * [RichTextEditorContent] 和 对外输出的缓存 [RichTextOutputData] 中
         *
         * [RichTextEditorContent] 用于作业编辑器内部使用，编辑器被销毁后，
         * 对外输出的数据以 [RichTextOutputData] 的形式缓存在 [mEditorOutputManualReferenceCountingCaches]，
         * 使用 uniqueDataId 作为 key，使用完毕后调用 cleanEditorCachesBy
         * 根据 uniqueDataId 删除数据
         *
         */
        fun saveEditorOutputData(intentOption: RichTextEditorIntentOption?) {
            if (intentOption == null) {
                return
            }
            // Output is built from the content last kept for this id. If none was kept, bean is
            // null and the output gets a null title and null simple content.
            val bean = mEditorInnerMemoryCaches[intentOption.uniqueDataId]
            // 小组介绍
            val isGroupIntro = intentOption?.intentCategory == CREATE_GROUP_INTRO || intentOption?.intentCategory == EDIT_GROUP_INTRO
            // Group-intro output carries the body HTML as its third value. Every other category
            // carries server extend data holding the content id: a bean with id 15 gives 15, and a
            // missing bean gives 0.
            if (isGroupIntro.not()) {
                mEditorOutputManualReferenceCountingCaches.put(intentOption.uniqueDataId, RichTextOutputData(bean?.title, bean?.simpleContent, RichTextOutputServerExtendData(bean?.id
                        ?: 0, null)))
            } else {
                mEditorOutputManualReferenceCountingCaches.put(intentOption.uniqueDataId, RichTextOutputData(bean?.title, bean?.simpleContent, bean?.bodyHtml))
            }
        }

        fun getEditorOutputData(uniqueDataId: String?): RichTextOutputData? {
            return mEditorOutputManualReferenceCountingCaches[uniqueDataId]
        }

        /**
         * For categories that destroyEditorCache skips, this is the only call that removes their
         * output entry.
         */
        fun cleanEditorCachesBy(uniqueDataId: String) {
            mEditorOutputManualReferenceCountingCaches.remove(uniqueDataId)
            mEditorInnerMemoryCaches.remove(uniqueDataId)
        }

        fun copyRichTextEditorContentFromMemory(uniqueDataId: String?): RichTextEditorContent? {
            // The entry is returned through copy(), so replacing fields on the result leaves the
            // cached entry as it was; an id with no entry gives null.
            return mEditorInnerMemoryCaches[uniqueDataId]?.copy()
        }
    }
}
