/*
 * Shows a reward page in the shared web poster-share screen. startActivity stores the page address
 * under the "url" extra, and getUrl reads it back, returning an empty string when the extra is
 * missing.
 */
package com.quavivik.ralnotor.activity

import android.content.Context
import android.content.Intent

import com.quavivik.ralnotor.R

class RewardDetailActivity : BaseWebPosterShareActivity() {


    override fun getActionTitle(): String {
        return getString(R.string.personal_reward)
    }

    override fun getUrl(): String {
        return intent?.getStringExtra("url") ?: ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reward_detail
    }

    companion object{
        fun startActivity(context: Context, url: String) {
            val intent = Intent(context, RewardDetailActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)

        }
    }

}
