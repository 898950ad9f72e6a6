/*
 * Shows a short, centered custom toast with a title, an optional score line and an optional coin
 * line, inflated from a layout. Both showToast overloads lead to makeToast; the three-argument one
 * passes a coin of 0. Any Exception thrown while building or showing the toast is caught and
 * printed.
 */
package com.quavivik.ralnotor.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import com.quavivik.ralnotor.uikit.R

class SimpleScoreToast {

    companion object {

        /**
         * 显示简单带积分toast
         * @param title       提示文字
         * @param score       显示积分
         */
        fun showToast(context: Context, title: String, score: Int) {
            // A coin of 0 means makeToast never touches the coin text.
            showToast(context, title, score, 0)
        }

        /**
         * 显示简单带积分和象牙toast
         * @param title       提示文字
         * @param score       显示积分
         * @param coin        显示象牙
         */
        fun showToast(context: Context, title: String, score: Int, coin: Int) {
            // Layout or cast problems inside makeToast end here as a printed stack trace, so no
            // toast is shown.
            try {
                makeToast(context, title, score, coin)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        /**
         * 生成toast
         */
        private fun makeToast(context: Context, title: String, score: Int, coin: Int) {
            val toast = Toast(context)
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // Inflated without a parent; the toast takes the root view directly.
            val layout = inflater.inflate(R.layout.cc_uikit_score_toast, null)
            val tvScoreTitle = layout.findViewById<TextView>(R.id.score_title)
            val tvScoreNumber = layout.findViewById<TextView>(R.id.score_number)
            val tvCoinNumber = layout.findViewById<TextView>(R.id.coin_number)

            tvScoreTitle.text = title
            // A zero or negative score hides the score text and clears the coin text's start
            // margin, so the coin line sits flush. For example, score 0 and coin 5 show only the
            // coin line.
            if (score > 0) {
                tvScoreNumber.text = context.resources.getString(R.string.cc_uikit_score, score.toString())
            } else {
                tvScoreNumber.visibility = View.GONE
                val params = tvCoinNumber.layoutParams as ViewGroup.MarginLayoutParams
                // The coin view's layout params must be MarginLayoutParams, or the cast throws and
                // showToast catches it.
                params.marginStart = 0
            }
            // The coin line is only made visible here; for coin ≤ 0 it keeps the visibility set in
            // the layout.
            if (coin > 0) {
                tvCoinNumber.visibility = View.VISIBLE
                tvCoinNumber.text = context.resources.getString(R.string.cc_uikit_coin, coin.toString())
            }

            toast.view = layout

            toast.duration = Toast.LENGTH_SHORT
            // The toast is centered on screen with no x or y offset.
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }
    }
}
