/*
 * Concrete poster-share screen: it is started with a PosterShareWebVo extra, derives a business id
 * from the item's URL path, and builds the share page address from the configured base URL.
 */
package com.quavivik.ralnotor.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.quavivik.ralnotor.R
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.model.PosterShareWebVo
import java.io.Serializable

/**
 * 分享活动的Activity
 */
class PosterShareWebActivity : BaseWebPosterShareActivity() {


    override fun getUrl(): String {
        val posterShareWebVo = getIntent().getSerializableExtra(KEY_POSTER_SHARE_VO) as? PosterShareWebVo

        val urlPrefix = when (posterShareWebVo?.businessType) {
            1 -> {
                prevGroups
            }
            4 -> {
                    prevInstitutes
            }
            10 -> {
                prevArts
            }
            else -> null
        }
        val url = posterShareWebVo?.url
        if (posterShareWebVo != null && urlPrefix != null && url != null) {
            val path = Uri.parse(url).path
            val businessId = path?.replace(urlPrefix,"") ?: ""
            posterShareWebVo.businessId = businessId
        }
        val urlSuffix = "businessType=${posterShareWebVo?.businessType}&businessId=${posterShareWebVo?.businessId}"
        return AppConfigContext.getInstance().getConfigValue("m_ralnotor_url") + "share?" + urlSuffix
    }

    override fun getActionTitle(): String {
        return getString(R.string.personal_share_poster)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_poster_share_web
    }

    companion object {
        const val KEY_POSTER_SHARE_VO = "poster_share_web_vo"

        private const val prevGroups = "/m/group/"

        private const val prevInstitutes = "/inst/"

        // 作品分享前缀
        private const val prevArts = "/art/"

        /**
         * The VO travels as a Serializable extra under KEY_POSTER_SHARE_VO, the key getUrl reads
         * back.
         */
        fun startActivity(context: Context, posterShareWebVo: PosterShareWebVo) {
            val intent = Intent(context, PosterShareWebActivity::class.java)
            intent.putExtra(KEY_POSTER_SHARE_VO, posterShareWebVo as Serializable)
            context.startActivity(intent)
        }
    }
}
