/*
 * An AztecText editor that parses HTML off the main thread and shows the result on the main
 * thread. It can also emit a numbered event each time a parse result is shown. fromHtmlAsync runs
 * parserHtml on the HJExecutorManager scheduler and hands the result to showHtmlParserResult. If
 * events are enabled and fewer than ten have been sent, showHtmlParserResult pushes the running
 * count into a BehaviorSubject. Key-up events go first to a bound toolbar, which may consume them.
 */
package com.quavivik.ralnotor.richtexteditor

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.View

import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.common.executor.HJExecutorManager

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import org.wordpress.aztec.AztecText
import org.wordpress.aztec.spans.AztecImageSpan

/**
 * 封装内容显示和输入处理
 */
open class RichTextVisualEditor : AztecText {

    /**
     * Only subscribeDisplayHtmlCompletedEvent sets this; while it is false, no event is sent and
     * the count stays put.
     */
    var enableDisplayHtmlCompletedEvent: Boolean = false
    /**
     * The value sent is the count before the increment, so the first event carries 0.
     */
    private var displayCount: Int = 0
    private val displayHtmlCompletedBehaviorSubject: BehaviorSubject<Int> by lazy { BehaviorSubject.create<Int>() }

    /**
     * After ten events (0 through 9), any later result only logs an error.
     */
    private val MAX_DISPLAY_COUNT: Int = 10

    private var mRichTextEditorToolbar: RichTextEditorToolbar? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    fun bindToolbar(richTextEditorToolbar: RichTextEditorToolbar?) {
        mRichTextEditorToolbar = richTextEditorToolbar
    }

    override fun onKeyUp(keyCode: Int, keyEvent: KeyEvent): Boolean {
        // When the toolbar returns true, the key is consumed and AztecText never sees it; with no
        // toolbar bound, the null-safe compare is false.
        if (mRichTextEditorToolbar?.onKeyUp(keyCode, keyEvent) == true) {
            return true
        }
        return super.onKeyUp(keyCode, keyEvent)
    }

    override fun fromHtmlAsync(source: String) {
        val disposable =
                Observable.create(ObservableOnSubscribe<SpannableStringBuilder> {
                    // Emits one item without onComplete, once per fromHtmlAsync call.
                    val newSource = parserHtml(source)
                    it.onNext(newSource)
                }).subscribeOn(HJExecutorManager.executeScheduler())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ showHtmlParserResult(it) }, { it.printStackTrace() })

        // Passes the host Activity found by getActivity, which can be null.
        disposable.bind(getActivity(this))
    }

    override fun showHtmlParserResult(builder: SpannableStringBuilder) {
        // The text is displayed first, so subscribers are notified only after the content is set.
        super.showHtmlParserResult(builder)

        if (!enableDisplayHtmlCompletedEvent) {
            return
        }
        if (displayCount >= MAX_DISPLAY_COUNT) {
            Log.e("RichTextVisualEditor", "showHtmlParserResult displayCount:$displayCount")
            return
        }

        displayHtmlCompletedBehaviorSubject?.onNext(displayCount++)
    }

    fun getAllImageUrl(): List<String> {
        // 按图片在文本中的起始位置排序
        val imageSpans = editableText.getSpans(0, editableText.length, AztecImageSpan::class.java).apply {
            // Subtracting start offsets orders ascending, e.g. starts 12 and 3 give 9, so the span
            // at 3 comes first; a null text counts as offset 0.
            sortWith(
                    Comparator { span, span1 -> (text?.getSpanStart(span) ?: 0) - (text?.getSpanStart(span1) ?: 0) }
            )
        }

        return imageSpans.map { it.source }
    }

    fun subscribeDisplayHtmlCompletedEvent(completedBlock: (Int) -> Unit): Disposable? {
        // Results shown before this call were never counted; a new subscriber gets the latest
        // count at once if one was already sent.
        enableDisplayHtmlCompletedEvent = true
        return displayHtmlCompletedBehaviorSubject?.subscribe {
            completedBlock.invoke(it)
        }
    }


    fun getActivity(view: View): Activity? {
        var context = view.context
        // Follows baseContext through the wrappers until it reaches an Activity; a context that is
        // not a ContextWrapper ends the loop with null.
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

}
