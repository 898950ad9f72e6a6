/*
 * Modal dialog that asks for a discussion's password and checks it with
 * DiscussServiceImpl.checkOpen before letting the user in. Callers chain setGroupId, setDiscussId
 * and setOnConfirmListener, then show(); the ids must be set before the positive button is
 * pressed, because checkPassword reads them at click time. The callback's code becomes an Rx
 * stream, subscribed on the executor scheduler and observed on the main thread. Success or
 * already-entered notifies the listener and dismisses, and an error shows a message chosen by
 * code. Every pending check sits in a CompositeDisposable that dismiss clears.
 */
package com.quavivik.ralnotor.module.discuss.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.ralnotor.module.discuss.CheckOpenCallback
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.rxjava.exception.RxException
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.library.discuss.service.DiscussServiceImpl
import com.quavivik.ralnotor.live.R
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * 讨论室入口密码确认Dialog
 */
class DiscussEntranceConfirmDialog constructor(context: Context): Dialog(context) {

    private lateinit var mEtInput: EditText
    /**
     * Shown for empty input or a failed check, and hidden again before a successful result
     * dismisses the dialog.
     */
    private lateinit var mTvError: TextView
    private var mGroupId: Long = 0
    private var mDiscussId: Long = 0
    /**
     * Optional; when null, both successful outcomes still dismiss the dialog without notifying
     * anyone.
     */
    private var mOnConfirmListener: OnConfirmListener? = null

    /**
     * Holds each in-flight check; clear disposes them but leaves the composite usable for later
     * checks.
     */
    private val mCompositeDisposable = CompositeDisposable()

    /**
     * Codes emitted by the check stream: service retCode 0 maps to CHECK_OPEN_SUCCESS and 32769 to
     * CHECK_OPEN_ALREADY_ENTER.
     */
    internal val CHECK_OPEN_SUCCESS = 0
    internal val CHECK_OPEN_ALREADY_ENTER = 1

    init {
        initDialog()
    }

    private fun initDialog() {
        // Within this class, dismiss is reached only from the negative button or a successful
        // check.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Must run before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        val contentView = LayoutInflater.from(context).inflate(R.layout.live_dialog_discuss_entrance_comfirm, null)
        mEtInput = contentView.findViewById(R.id.live_discuss_et_confirm)
        mTvError = contentView.findViewById(R.id.live_discuss_tv_confirm_error)
        val positiveView = contentView.findViewById<TextView>(R.id.live_discuss_tv_confirm_positive)
        val negativeView = contentView.findViewById<TextView>(R.id.live_discuss_tv_confirm_negative)

        positiveView.setOnClickListener {
            // Trimmed, so whitespace-only input counts as empty and shows the error label without
            // calling the service.
            val inputValue = mEtInput.text.toString().trim()
            if (inputValue.isEmpty()) {
                mTvError.visibility = View.VISIBLE
            } else {
                checkPassword(inputValue)
            }
        }

        negativeView.setOnClickListener {
            dismiss()
        }

        setContentView(contentView)
    }

    override fun onStart() {
        super.onStart()
        val window = window
        if (window != null) {
            val display = window.windowManager.defaultDisplay
            val paramss = window.attributes
            val point = Point()
            display.getSize(point)
            // Width is 72% of the display width; a 1080-pixel display gives 777.6, truncated to
            // 777.
            paramss.width = (point.x * 0.72).toInt()
            window.attributes = paramss
        }
    }

    override fun show() {
        super.show()
        // Deferred 100 ms after super.show() so the window is up before focus and the soft
        // keyboard are requested.
        mEtInput.postDelayed({
            mEtInput.requestFocus()
            val mInputMethodManager = mEtInput.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            mInputMethodManager.showSoftInput(mEtInput, 0)
        }, 100)
    }

    fun setGroupId(groupId: Long) : DiscussEntranceConfirmDialog {
        mGroupId = groupId
        return this
    }

    fun setDiscussId(discussId: Long) : DiscussEntranceConfirmDialog {
        mDiscussId = discussId
        return this
    }

    private fun checkPassword(inputPassword: String) {
        LogUtils.d("DiscussListActivity", "check discuss open group ${mGroupId} discuss ${mDiscussId}")
        // Each click adds a new subscription; earlier ones stay in the composite until dismiss
        // clears it.
        mCompositeDisposable.add(Observable.create(
                ObservableOnSubscribe<Int> { emitter ->
                    DiscussServiceImpl.checkOpen(mDiscussId, mGroupId, inputPassword, object: CheckOpenCallback() {
                        override fun invoke(errCode: Int, retCode: Long) {
                            // After dismiss the emitter is disposed, so a late callback result is
                            // dropped.
                            if (emitter.isDisposed) {
                                return
                            }
                            // Both known codes emit then complete; any other retCode becomes an
                            // error carrying it converted to Int.
                            if (retCode == 0L) {
                                emitter.onNext(CHECK_OPEN_SUCCESS)
                                emitter.onComplete()
                            } else if (retCode == 32769L) {
                                emitter.onNext(CHECK_OPEN_ALREADY_ENTER)
                                emitter.onComplete()
                            } else {
                                emitter.onError(RxException(retCode.toInt(), "check discuss open error ${retCode}"))
                            }
                        }
                    })
                }
        )
        .subscribeOn(HJExecutorManager.executeScheduler())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            // Both known codes hide the error, notify the listener if set, then dismiss, which
            // also clears this subscription.
            integer ->
            when (integer) {
                CHECK_OPEN_SUCCESS -> {
                    mTvError.visibility = View.INVISIBLE
                    mOnConfirmListener?.onConfirmSuccess()
                    dismiss()
                }
                CHECK_OPEN_ALREADY_ENTER -> {
                    mTvError.visibility = View.INVISIBLE
                    mOnConfirmListener?.onAlreadyEnter()
                    dismiss()
                }
            }
        }, { throwable ->
            run {
                throwable.printStackTrace()
                // The RxException result picks the message; for example, 6 shows the
                // wrong-password string, while unlisted codes and other throwables show the
                // default.
                if (throwable is RxException) {
                    val resultStr = throwable.result
                    val errorTip = when (resultStr) {
                        2 -> R.string.live_discuss_confirm_dialog_discuss_not_exist
                        3 -> R.string.live_discuss_confirm_dialog_discuss_no_power
                        4 -> R.string.live_discuss_confirm_dialog_discuss_member_limit
                        6 -> R.string.live_discuss_confirm_dialog_wrong_password
                        else -> R.string.live_discuss_confirm_dialog_discuss_error_default
                    }
                    mTvError.visibility = View.VISIBLE
                    mTvError.setText(errorTip)
                } else {
                    mTvError.visibility = View.VISIBLE
                    mTvError.setText(R.string.live_discuss_confirm_dialog_discuss_error_default)
                }
            }
        }))
    }

    override fun dismiss() {
        // Disposing pending checks first means a late checkOpen callback sees isDisposed and emits
        // nothing to a closed dialog.
        mCompositeDisposable.clear()
        super.dismiss()
    }

    fun setOnConfirmListener(listener: OnConfirmListener) : DiscussEntranceConfirmDialog {
        mOnConfirmListener = listener
        return this
    }

    /**
     * Receives the outcome of a passed check: onConfirmSuccess for code 0, onAlreadyEnter for
     * 32769.
     */
    interface OnConfirmListener {
        fun onConfirmSuccess()
        fun onAlreadyEnter()
    }
}
