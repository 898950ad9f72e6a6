/*
 * Builds a non-cancelable privacy-update dialog whose text embeds three policy titles as clickable
 * links. The init block inflates the layout, wires the two buttons to the optional callbacks and
 * formats the content with the three titles. It then finds each title in the result and attaches a
 * ClickableSpan that opens PrivacyWebActivity with that title and its agreement page. Window
 * feature, sizing and content view are applied last, in the order the window requires.
 */
package com.quavivik.ralnotor.module.account

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil
import com.quavivik.ralnotor.widget.weakdialog.WeakDialog
import com.quavivik.common.util.DisplayUtils

/**
 * 隐私政策更新弹框
 */
class PrivacyDialog(context: Context,
                    positiveCallback: (() -> Unit)?,
                    negativeCallback: (() -> Unit)?) : WeakDialog(context, R.style.cc_core_dialog) {

    init {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.dialog_privacy, null)
        val cancelButton = view.findViewById<Button>(R.id.cancelButton)
        cancelButton.setOnClickListener {
            // A supplied callback replaces dismissal entirely, so the callback must close the
            // dialog itself if that is needed.
            if (null != negativeCallback) { negativeCallback() } else { dismiss() }
        }
        val okButton = view.findViewById<Button>(R.id.sureButton)
        okButton.setOnClickListener {
            if (null != positiveCallback) { positiveCallback() } else { dismiss() }
        }
        val contentTextView = view.findViewById<TextView>(R.id.contentTextView)
        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // hides the press background.
        contentTextView.movementMethod = LinkMovementMethod.getInstance()
        contentTextView.highlightColor = Color.TRANSPARENT
        val userPolicy = context.resources.getString(R.string.privacy_user_policy)
        val privacyPolicy = context.resources.getString(R.string.privacy_policy_new)
        val childrenPolicy = context.resources.getString(R.string.privacy_children_policy)
        // The three titles go in as format arguments, and each indexOf below finds the first
        // occurrence of its title in this text.
        val content = context.resources.getString(R.string.privacy_policy_hj_privacy_policy_content, userPolicy, privacyPolicy, childrenPolicy)
        val spannableString = SpannableString(content)
        // Each span starts one character before its title and ends one after it; for example, a
        // four-character title at index 10 gives 9 to 15.
        val indexUser = content.indexOf(userPolicy)
        var indexUserStart = 0
        var indexUserEnd = 0
        // If a title is not found or sits at index 0, both bounds stay at 0.
        if (indexUser > 0) {
            indexUserStart = indexUser - 1
            indexUserEnd = indexUser + userPolicy.length + 1
        }
        val indexPrivacy = content.indexOf(privacyPolicy)
        var indexPrivacyStart = 0
        var indexPrivacyEnd = 0
        if (indexPrivacy > 0) {
            indexPrivacyStart = indexPrivacy - 1
            indexPrivacyEnd = indexPrivacy + privacyPolicy.length + 1
        }
        val indexChildren = content.indexOf(childrenPolicy)
        var indexChildrenStart = 0
        var indexChildrenEnd = 0
        if (indexChildren > 0) {
            indexChildrenStart = indexChildren - 1
            indexChildrenEnd = indexChildren + childrenPolicy.length + 1
        }
        // The user-policy link uses the app color without underline; fast repeat taps are ignored
        // before agreement page 1 opens.
        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context.resources.getColor(R.color.cc_core_app_color)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                if (FastClickLimitUtil.isFastClick()) {
                    return
                }
                PrivacyWebActivity.start(context, userPolicy, "https://pass.vendor.example/m/agreement?page=1&noTitle=true")
            }
        }, indexUserStart, indexUserEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The privacy-policy link has the same styling and opens agreement page 2.
        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context.resources.getColor(R.color.cc_core_app_color)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                if (FastClickLimitUtil.isFastClick()) {
                    return
                }
                PrivacyWebActivity.start(context, privacyPolicy, "https://pass.vendor.example/m/agreement?page=2&noTitle=true")
            }
        }, indexPrivacyStart, indexPrivacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The children-policy link has the same styling and opens agreement page 4.
        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = context.resources.getColor(R.color.cc_core_app_color)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                if (FastClickLimitUtil.isFastClick()) {
                    return
                }
                PrivacyWebActivity.start(context, childrenPolicy, "https://pass.vendor.example/m/agreement?page=4&noTitle=true")
            }
        }, indexChildrenStart, indexChildrenEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentTextView.text = spannableString
        // Neither outside taps nor back close the dialog, so only the buttons can.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // This must run before setContentView, because requesting a window feature after content
        // is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.let {
            val lp = window?.attributes
            // Width is 80% of the screen width, so 1080 px gives 864; height wraps the content.
            lp?.width = (DisplayUtils.getScreenSize().x * 0.8).toInt()
            lp?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = lp
        }
        setContentView(view)
    }
}
